/*
 * Edits one FROTA_INFRACAO record, keyed by ID_INFRACAO, in a Swing form built on ModeloCadastro.
 * The constructor opens a connection of its own and fills the type, vehicle and expedidor combos
 * from it. It then has the superclass load the record into the named fields of pnlCentro and
 * creates the InfracaoNotificacaoItem and InfracaoProcessoItem objects on that same connection.
 * Focus-lost events on the plate, vehicle and type fields run lookups that fill the read-only
 * value, gravity, points and sector fields. Saving validates the form, runs the superclass INSERT
 * or UPDATE, accepts exactly one affected row and closes; cancelling deletes the row when the
 * record is new.
 */
package frota;

import componente.Acesso;
import componente.Callback;
import componente.EddyFormattedTextField;
import componente.EddyLinkLabel;
import componente.EddyNumericField;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.sql.Valor;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Subclass of ModeloCadastro. The superclass supplies the table binding, primary key, SQL
 * generation, its own transaction (getTransacao, novaTransacao) and fechar, all called below
 * through super or directly.
 */
public class InfracaoCad extends ModeloCadastro {

    private ResultSet qry;
    /**
     * Optional hook. fechar runs it after the superclass closes the form, so the opener is told
     * about every close, whether saved or cancelled.
     */
    private Callback callback;
    /**
     * Kept after the super call because salvarRegistro runs the save SQL through it and the
     * expedidor dialog and both item objects receive it.
     */
    private Acesso acesso;
    private TipoOperacao operacao;
    /**
     * Connection from acesso.novaTransacao(), used by every lookup query, by the delete in
     * cancelar and by both item objects. The save SQL runs on getTransacao() instead. cancelar
     * closes this connection, and so does a save once its statement has run, so no query may use
     * it after either.
     */
    private Connection connection;
    /**
     * Limits the vehicle combo to active vehicles of this orgão. The plate lookup does not filter
     * on it.
     */
    private String idOrgao;
    /**
     * Handles the notification grid. It is built in iniciarCadastro and the notification link
     * labels delegate to it.
     */
    private InfracaoNotificacaoItem notificacaoItem;
    /**
     * Handles the recurso grid. It is built in iniciarCadastro and the recurso link labels
     * delegate to it.
     */
    private InfracaoProcessoItem processoItem;
    /**
     * Set once in the constructor and never changed afterwards. It picks INSERT or UPDATE SQL in
     * salvarRegistro and decides whether cancelar deletes the row.
     */
    private boolean novo;
    /**
     * The primary-key values passed in. Only element 0, the ID_INFRACAO value, is read, both here
     * and in cancelar.
     */
    private String[] chave;

    /**
     * valorChavePrimaria needs at least one element. Order matters: the components must exist
     * before preencherCombos adds entries, and the combo entries must be present before
     * iniciarCadastro runs preencherCampos(true) and the lookups that read the current selections.
     */
    public InfracaoCad(Acesso acesso, String[] valorChavePrimaria, String idOrgao, boolean novo) {
        super(acesso);
        this.acesso = acesso;
        // A new connection for each form instance. It stays open until cancelar or salvarRegistro
        // closes it.
        this.connection = acesso.novaTransacao();
        this.idOrgao = idOrgao;
        this.novo = novo;
        this.chave = valorChavePrimaria;

        initComponents();
        preencherCombos();
        iniciarCadastro(valorChavePrimaria);

    }

    /**
     * Binds the form to its table and key, loads the record, refreshes the derived fields and
     * builds the two item objects. It must run after initComponents and preencherCombos.
     */
    private void iniciarCadastro(String[] valorChavePrimaria) {
        // Registers a single VARCHAR key column, ID_INFRACAO, then the key value, then pnlCentro
        // as the container whose fields the superclass fills in preencherCampos(true).
        super.setTabela("FROTA_INFRACAO");
        super.getChavePrimaria().addCampo("ID_INFRACAO", Types.VARCHAR, null);
        super.setValor(valorChavePrimaria);
        super.addContainer(pnlCentro);
        super.preencherCampos(true);

        String[] chaveValor = valorChavePrimaria;

        // The handler ignores its event, so null is enough. For the loaded type it fills value,
        // points and gravity. With no type selected, or the blank entry selected, it does nothing.
        cmbTipoInfracaoFocusLost(null);

        // Shows the sector of whichever vehicle the load selected. It clears the field when no
        // vehicle is selected.
        adicionarSetorVeiculo();

        // The code field is read-only, so the key is written here directly and shows even for a
        // new record.
        txtCodigo.setText(chaveValor[0]);

        // Util.extrairInteiro turns the text key into the integer the item objects take. Both
        // items share this form's connection and receive the form itself, which exposes their
        // tables and labels through the accessors below.
        notificacaoItem = new InfracaoNotificacaoItem(acesso, Util.extrairInteiro(chaveValor[0]), this, connection);
        processoItem = new InfracaoProcessoItem(acesso, Util.extrairInteiro(chaveValor[0]), this, connection);

    }

    /**
     * For a new record, deletes the row with key chave[0] and commits on this form's connection.
     * It then closes the connection and the form. A failed delete only shows an alert, and the
     * close still goes ahead. For an existing record nothing is written.
     */
    private void cancelar() {
        if (novo) {
            try {
                // The key is bound as a string, matching the VARCHAR type registered for
                // ID_INFRACAO.
                PreparedStatement s = connection.prepareStatement("DELETE FROM FROTA_INFRACAO WHERE ID_INFRACAO = ?");
                s.setString(1, chave[0]);
                s.executeUpdate();
                connection.commit();
            } catch (SQLException ex) {
                ex.printStackTrace();
                Util.mensagemAlerta("Falha ao remover cadastro!");
            }
        }
        try {
            // Closed before fechar so that every cancel path releases the connection, whether or
            // not the delete ran or failed.
            connection.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        fechar();
    }

    /**
     * A failed validation returns before any SQL runs, so nothing is written and the form stays
     * open. inserirNovo only matters after a successful save.
     */
    public void salvarRegistro(boolean inserirNovo) {

        if (!permitirSalvar()) {
            return;
        }

        int registrosAfetados = 0;
        String sql;
        // novo comes from the constructor: true gives the superclass INSERT, false its UPDATE,
        // both for FROTA_INFRACAO.
        if (novo) {
            sql = super.gerarSqlInsercao();
        } else {
            sql = super.gerarSqlAlteracao();
        }

        try {
            // The row count comes from acesso.executarUpdate on the superclass transaction, not on
            // this form's connection.
            registrosAfetados = acesso.executarUpdate(getTransacao(), sql);
            // The form's own connection is committed and closed right after the statement and
            // before the count is checked. Anything the item objects wrote on it is therefore
            // committed whatever the count turns out to be, and the connection is closed even if
            // the save fails below.
            connection.commit();
            connection.close();

            // Only exactly one affected row counts as success. Example: an UPDATE whose key
            // matches no row returns 0 and reports "O registro não foi salvo."; a statement
            // touching 2 rows is rolled back and reported as "Múltiplos registros afetados.".
            if (registrosAfetados == 0) {
                throw new Exception("O registro não foi salvo.", null);
            } else if (registrosAfetados == 1) {
                // Only this branch commits the superclass transaction, so the saved row becomes
                // permanent only when the count is exactly 1.
                getTransacao().commit();
            } else if (registrosAfetados > 1) {
                getTransacao().rollback();
                throw new Exception("Múltiplos registros afetados.");
            }

        } catch (Exception e) {
            // Reached by SQL errors and by the count exceptions alike. It rolls back the
            // superclass transaction, shows the message and returns before fechar, which leaves
            // the form open.
            try {
                getTransacao().rollback();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            Util.erro("Falha ao salvar registro.", e.getMessage());
            return;
        }

        // This runs only after a successful save, because the catch above returns. Salvar & Novo
        // closes the form too: its id, item grids and connection belong to the saved record.
        if (inserirNovo) {
            novoRegistro();
        }
        fechar();
    }

    /**
     * Switches to insert mode. It clears the superclass key value, empties every field in
     * pnlCentro and starts a new superclass transaction. novo, chave and the two item objects are
     * left unchanged.
     */
    private void novoRegistro() {
        operacao = TipoOperacao.insercao;
        super.setValor(null);

        Util.limparCampos(pnlCentro);

        novaTransacao();
    }

    /**
     * Every save and cancel path ends here. The superclass closes first, then the callback, if one
     * is set, runs so the opener can refresh.
     */
    @Override
    public void fechar() {
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, so the user sees one alert
     * at a time: type, vehicle, local, expedidor, infraction date, identification deadline. An
     * index of -1 means the combo has no selection at all. Due date, hour, auto and processo are
     * not checked.
     */
    private boolean permitirSalvar() {
        if (cmbTipoInfracao.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Selecione um Tipo de Infração");
            return false;
        } else if (cmbVeiculo.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Selecione um Veiculo!");
            return false;
        } else if (txtLocal.getText().trim().isEmpty()) {
            Util.mensagemAlerta("Informe o local da infração!");
            return false;
        } else if (cmbOrgaoExpedidor.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Informe o orgão expedidor!");
            return false;
        } else if (Util.desmascarar(txtData.getMask(), txtData.getText()).trim().isEmpty()) {
            Util.mensagemAlerta("Informe a data da Infração!");
            return false;
        } else if (Util.desmascarar(txtDataIndenficicacao.getMask(), txtDataIndenficicacao.getText()).trim().isEmpty()) {
            Util.mensagemAlerta("Informe a data Limite de Indentificação!");
            return false;
        }

        return true;
    }

    /**
     * Returns the hook set by the opener, or null if none was set.
     */
    public Callback getCallback() {
        return callback;
    }

    /**
     * Set by the opener before the form is used. With null, fechar closes the form without running
     * any action.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Runs once, from the constructor, on this form's connection. Only preencherExpedidor runs
     * again, after the Novo Orgao dialog.
     */
    private void preencherCombos() {
        preencherTipoInfracao();
        preencherVeiculos();
        preencherExpedidor();
    }

    /**
     * Each entry is a Valor whose value is ID_TIPO_INFRACAO, read as the database returns it, and
     * whose alias is column 3, TIPO_INFRACAO. There is no ORDER BY, so entries follow the row
     * order the database returns.
     */
    private void preencherTipoInfracao() {
        try {
            String sql = "SELECT ID_TIPO_INFRACAO, DESCRICAO, TIPO_INFRACAO FROM FROTA_TIPO_INFRACAO";

            Statement s = connection.createStatement();
            ResultSet rs = s.executeQuery(sql);

            // A null first entry lets the combo show no type. cmbTipoInfracaoFocusLost skips the
            // lookup when it is selected.
            cmbTipoInfracao.addItem(null);
            while (rs.next()) {
                Valor valor = new Valor();
                valor.setAlias(rs.getString(3));
                valor.setValor(rs.getObject(1));

                cmbTipoInfracao.addItem(valor);
            }
        } catch (SQLException e) {
            // On error the combo keeps whatever entries were added before the failure, and the
            // constructor carries on.
            Util.erro("Erro ao preencher tipo infração: ", e.getMessage());
        }
    }

    /**
     * Lists only vehicles of idOrgao with ATIVO = 1. Each Valor holds ID_VEICULO as its value and
     * NOME as its alias, after a null first entry.
     */
    private void preencherVeiculos() {
        try {
            String sql = "SELECT ID_VEICULO, NOME \n"
                    + "FROM FROTA_VEICULO \n"
                    + "WHERE ID_ORGAO = ?\n"
                    + "AND ATIVO = 1";

            PreparedStatement s = connection.prepareStatement(sql);
            s.setString(1, idOrgao);
            ResultSet rs = s.executeQuery();

            cmbVeiculo.addItem(null);
            while (rs.next()) {
                Valor valor = new Valor();
                valor.setAlias(rs.getString(2));
                valor.setValor(rs.getObject(1));
                cmbVeiculo.addItem(valor);
            }
        } catch (SQLException e) {
            Util.erro("Erro ao preencher tipo infração: ", e.getMessage());
        }
    }

    /**
     * Precondition: the selected item is a non-null Valor, which cmbTipoInfracaoFocusLost checks
     * before calling. Its value is bound with setObject, so it keeps the type read in
     * preencherTipoInfracao.
     */
    private void buscarTipoInfracao() {
        try {
            Object id = ((Valor) cmbTipoInfracao.getSelectedItem()).getValor();
            String sql = "SELECT ID_TIPO_INFRACAO, VALOR, PONTUACAO, TIPO_INFRACAO \n"
                    + "FROM FROTA_TIPO_INFRACAO\n"
                    + "WHERE ID_TIPO_INFRACAO = ?";
            PreparedStatement s = connection.prepareStatement(sql);
            s.setObject(1, id);
            ResultSet rs = s.executeQuery();

            // Each returned row overwrites the three fields, so if several rows came back the last
            // would win. With no row the fields keep their previous values.
            while (rs.next()) {
                // Value goes into the numeric field as a double. Points and gravity are written as
                // text into read-only fields.
                txtValor.setValue(rs.getDouble(2));
                txtPontuacao.setText(rs.getString(3));
                txtGravidade.setText(rs.getString(4));
            }
            rs.close();
            s.close();

        } catch (SQLException e) {
            Util.erro("Erro ao preencher campo de infração: ", e.getMessage());
        }
    }

    private void preencherVeiculo() {
        try {
            String sql = "SELECT PLACA, MARCA, NOME, ID_VEICULO \n"
                    + "FROM FROTA_VEICULO \n"
                    + "WHERE ID_ORGAO = ?\n"
                    + "AND ATIVO = 1";

            PreparedStatement s = connection.prepareStatement(sql);
            s.setString(1, idOrgao);
            ResultSet rs = s.executeQuery();

            cmbVeiculo.addItem(null);
            while (rs.next()) {
                Valor valor = new Valor();
                valor.setAlias(rs.getString(1) + " - " + rs.getString(2) + "/" + rs.getString(3));
                valor.setValor(rs.getObject(4));
                cmbVeiculo.addItem(valor);
            }
        } catch (SQLException e) {
            Util.erro("Erro ao preencher veiculo: ", e.getMessage());
        }
    }

    /**
     * removeAllItems first makes a rerun after the Novo Orgao dialog rebuild the list without
     * duplicates. A null entry comes first, and the rest are sorted by NOME.
     */
    private void preencherExpedidor() {
        try {
            cmbOrgaoExpedidor.removeAllItems();
            String sql = "SELECT ID_ORGAO_EXPEDIDOR, NOME FROM FROTA_INFRACAO_EXPEDIDOR ORDER BY NOME";

            Statement s = connection.createStatement();
            ResultSet rs = s.executeQuery(sql);

            cmbOrgaoExpedidor.addItem(null);
            while (rs.next()) {
                Valor valor = new Valor();
                valor.setAlias(Util.extrairStr(rs.getString(2)));
                // Unlike the other combos, the id is read with getInt and passed through
                // Util.extrairStr, the same conversion used on the name for the alias.
                valor.setValor(Util.extrairStr(rs.getInt(1)));
                cmbOrgaoExpedidor.addItem(valor);
            }
        } catch (SQLException ex) {
            Util.erro("Erro: ", ex);
        }
    }

    /**
     * Looks up the sector name of the selected vehicle and shows it in the read-only sector field.
     * It runs at load and whenever the vehicle combo loses focus.
     */
    private void adicionarSetorVeiculo() {
        try {
            // With nothing selected, or the null first entry selected, the id 0 is bound instead
            // of null.
            Object idVeiculo = 0;
            if (cmbVeiculo.getSelectedIndex() != -1) {
                Valor v = (Valor) cmbVeiculo.getSelectedItem();
                idVeiculo = v == null || v.getValor() == null ? 0 : v.getValor();
            }
            String sql = "SELECT DISTINCT S.NOME \n"
                    + "FROM FROTA_VEICULO V\n"
                    + "INNER JOIN FROTA_VEICULO_SETOR S ON S.ID_VEICULO_SETOR = V.ID_SETOR\n"
                    + "WHERE V.ID_VEICULO = ?";

            PreparedStatement s = connection.prepareStatement(sql);
            s.setObject(1, idVeiculo);
            ResultSet rs = s.executeQuery();

            // Only the first row is used. When the query returns no row the field is set to null,
            // which clears any sector left from an earlier vehicle.
            if (rs.next()) {
                txtSetorVeiculo.setText(rs.getString(1));
            } else {
                txtSetorVeiculo.setText(null);
            }
            rs.close();
            s.close();

        } catch (SQLException ex) {
            Util.erro("Erro ao buscar veiculo: ", ex);
        }
    }

    /**
     * Matches PLACA exactly as typed, without the ID_ORGAO or ATIVO filters the vehicle combo
     * uses. The sector field is not refreshed here; that happens when the vehicle combo loses
     * focus.
     */
    private void buscarVeiculoPlaca() {
        try {
            String sql = "SELECT PLACA, MARCA, NOME, ID_VEICULO FROM FROTA_VEICULO WHERE PLACA = ?";

            PreparedStatement s = connection.prepareStatement(sql);
            s.setString(1, txtPlaca.getText());
            ResultSet rs = s.executeQuery();

            // A new Valor is built for each row and offered to the combo. A non-editable JComboBox
            // changes its selection only when the object equals an entry already in its list, so
            // the result depends on Valor.equals. With no row the selection is unchanged, and with
            // several the last match wins.
            while (rs.next()) {
                Valor valor = new Valor();
                valor.setAlias(rs.getString(1) + " - " + rs.getString(2) + "/" + rs.getString(3));
                valor.setValor(Util.extrairStr(rs.getInt(4)));
                cmbVeiculo.setSelectedItem(valor);
            }
        } catch (SQLException ex) {
            Util.erro("Erro ao buscar veiculo: ", ex);
        }
    }

    /**
     * Accessors for the two item grids, their scroll panes and both rows of action labels. The
     * form is passed to both item objects, which can reach these components through them.
     */
    public JTable getTableNotificacao() {
        return tableNotificacao;
    }

    public void setTableNotificacao(JTable tableNotificacao) {
        this.tableNotificacao = tableNotificacao;
    }

    public JTable getTableProcesso() {
        return tableProcesso;
    }

    public void setTableProcesso(JTable tableProcesso) {
        this.tableProcesso = tableProcesso;
    }

    public JScrollPane getScrollNotificacao() {
        return scrollNotificacao;
    }

    public void setScrollNotificacao(JScrollPane scrollNotificacao) {
        this.scrollNotificacao = scrollNotificacao;
    }

    public JScrollPane getScrollProcesso() {
        return scrollProcesso;
    }

    public void setScrollProcesso(JScrollPane scrollProcesso) {
        this.scrollProcesso = scrollProcesso;
    }

    public EddyLinkLabel getLblAlterar() {
        return lblAlterar;
    }

    public void setLblAlterar(EddyLinkLabel lblAlterar) {
        this.lblAlterar = lblAlterar;
    }

    public EddyLinkLabel getLblCancelar() {
        return lblCancelar;
    }

    public void setLblCancelar(EddyLinkLabel lblCancelar) {
        this.lblCancelar = lblCancelar;
    }

    public EddyLinkLabel getLblInserir() {
        return lblInserir;
    }

    public void setLblInserir(EddyLinkLabel lblInserir) {
        this.lblInserir = lblInserir;
    }

    public EddyLinkLabel getLblRemover() {
        return lblRemover;
    }

    public void setLblRemover(EddyLinkLabel lblRemover) {
        this.lblRemover = lblRemover;
    }

    public EddyLinkLabel getLblSalvar() {
        return lblSalvar;
    }

    public void setLblSalvar(EddyLinkLabel lblSalvar) {
        this.lblSalvar = lblSalvar;
    }

    public EddyLinkLabel getLblAlterarRecurso() {
        return lblAlterarRecurso;
    }

    public void setLblAlterarRecurso(EddyLinkLabel lblAlterarRecurso) {
        this.lblAlterarRecurso = lblAlterarRecurso;
    }

    public EddyLinkLabel getLblCancelarRecurso() {
        return lblCancelarRecurso;
    }

    public void setLblCancelarRecurso(EddyLinkLabel lblCancelarRecurso) {
        this.lblCancelarRecurso = lblCancelarRecurso;
    }

    public EddyLinkLabel getLblInserirRecurso() {
        return lblInserirRecurso;
    }

    public void setLblInserirRecurso(EddyLinkLabel lblInserirRecurso) {
        this.lblInserirRecurso = lblInserirRecurso;
    }

    public EddyLinkLabel getLblRemoverRecurso() {
        return lblRemoverRecurso;
    }

    public void setLblRemoverRecurso(EddyLinkLabel lblRemoverRecurso) {
        this.lblRemoverRecurso = lblRemoverRecurso;
    }

    public EddyLinkLabel getLblSalvarRecurso() {
        return lblSalvarRecurso;
    }

    public void setLblSalvarRecurso(EddyLinkLabel lblSalvarRecurso) {
        this.lblSalvarRecurso = lblSalvarRecurso;
    }

    /**
     * Creates the widgets, wires their listeners and builds the GroupLayouts, without touching the
     * database. Fields given a column-style name with setName, such as ID_INFRACAO, sit in
     * pnlCentro, the container later passed to addContainer. Value, gravity, points, plate and
     * sector get an empty name.
     */
    private void initComponents() {

        pnlCentro = new JPanel();
        jLabel3 = new JLabel();
        txtCodigo = new JTextField();
        jLabel5 = new JLabel();
        cmbVeiculo = new JComboBox();
        jLabel13 = new JLabel();
        jLabel4 = new JLabel();
        cmbTipoInfracao = new JComboBox();
        txtData = new EddyFormattedTextField();
        jLabel18 = new JLabel();
        txtLocal = new JTextField();
        jLabel10 = new JLabel();
        txtValor = new EddyNumericField();
        jLabel11 = new JLabel();
        txtDataVencimento = new EddyFormattedTextField();
        txtPlaca = new JTextField();
        jLabel12 = new JLabel();
        txtDataIndenficicacao = new EddyFormattedTextField();
        jLabel14 = new JLabel();
        txtGravidade = new JTextField();
        jLabel15 = new JLabel();
        txtPontuacao = new JTextField();
        jLabel7 = new JLabel();
        cmbOrgaoExpedidor = new JComboBox();
        jLabel19 = new JLabel();
        jLabel8 = new JLabel();
        txtSetorVeiculo = new JTextField();
        jLabel9 = new JLabel();
        jLabel17 = new JLabel();
        jLabel20 = new JLabel();
        jScrollPane1 = new JScrollPane();
        txtObs = new JTextArea();
        scrollNotificacao = new JScrollPane();
        tableNotificacao = new JTable();
        lblInserir = new EddyLinkLabel();
        lblAlterar = new EddyLinkLabel();
        lblSalvar = new EddyLinkLabel();
        lblCancelar = new EddyLinkLabel();
        lblRemover = new EddyLinkLabel();
        scrollProcesso = new JScrollPane();
        tableProcesso = new JTable();
        lblInserirRecurso = new EddyLinkLabel();
        lblAlterarRecurso = new EddyLinkLabel();
        lblSalvarRecurso = new EddyLinkLabel();
        lblCancelarRecurso = new EddyLinkLabel();
        lblRemoverRecurso = new EddyLinkLabel();
        jSeparator1 = new JSeparator();
        jLabel21 = new JLabel();
        jLabel22 = new JLabel();
        btnNovoOrgao = new JButton();
        txtHoraInfracao = new EddyFormattedTextField();
        txtAutoInfracao = new JTextField();
        txtProcessoAdministrativo = new EddyFormattedTextField();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvarFechar = new JButton();
        btnCancelar = new JButton();
        btnSalvarNovo = new JButton();

        // When the form gains focus it moves focus to the plate field, so typing a plate is the
        // first step.
        addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }
        });

        pnlCentro.setBackground(new java.awt.Color(255, 255, 255));

        jLabel3.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel3.setText("Código:");

        // Read-only and named after the key column. iniciarCadastro writes the key into it.
        txtCodigo.setEditable(false);
        txtCodigo.setFont(new java.awt.Font("Dialog", 0, 11));
        txtCodigo.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtCodigo.setName("ID_INFRACAO");
        txtCodigo.setPreferredSize(new java.awt.Dimension(128, 21));

        jLabel5.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel5.setText("Veiculo:");

        cmbVeiculo.setFont(new java.awt.Font("Dialog", 1, 11));
        cmbVeiculo.setForeground(new java.awt.Color(0, 0, 102));
        cmbVeiculo.setName("ID_VEICULO");
        // Leaving the vehicle combo refreshes the sector field through adicionarSetorVeiculo.
        cmbVeiculo.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                cmbVeiculoFocusLost(evt);
            }
        });

        jLabel13.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel13.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel13.setText("Data da Infração:");

        jLabel4.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel4.setText("Tipo Infração:");

        cmbTipoInfracao.setFont(new java.awt.Font("Dialog", 1, 11));
        cmbTipoInfracao.setForeground(new java.awt.Color(0, 0, 102));
        cmbTipoInfracao.setName("ID_TIPO_INFRACAO");
        // Leaving the type combo fills value, points and gravity, but only when a real type is
        // selected.
        cmbTipoInfracao.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                cmbTipoInfracaoFocusLost(evt);
            }
        });

        txtData.setFont(new java.awt.Font("Dialog", 0, 11));
        // Two digits, two digits, four digits. permitirSalvar unmasks with this same mask.
        txtData.setMask("##/##/####");
        txtData.setName("DATA_INFRACAO");

        jLabel18.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel18.setText("Local:");

        txtLocal.setFont(new java.awt.Font("Dialog", 0, 11));
        txtLocal.setName("LOCAL");
        txtLocal.setPreferredSize(new java.awt.Dimension(67, 21));

        jLabel10.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel10.setText("Valor:");

        // Read-only. buscarTipoInfracao fills it from the VALOR of the selected type.
        txtValor.setEditable(false);
        txtValor.setFont(new java.awt.Font("Dialog", 0, 11));
        txtValor.setName("");

        jLabel11.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel11.setText("Data do Vencimento:");

        txtDataVencimento.setFont(new java.awt.Font("Dialog", 0, 11));
        txtDataVencimento.setMask("##/##/####");
        txtDataVencimento.setName("DATA_VENCIMENTO");

        txtPlaca.setFont(new java.awt.Font("Dialog", 0, 11));
        txtPlaca.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtPlaca.setName("");
        // Leaving the plate field runs the plate lookup, unless the field is blank.
        txtPlaca.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtPlacaFocusLost(evt);
            }
        });

        jLabel12.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel12.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel12.setText("Data limite Identificação:");

        txtDataIndenficicacao.setFont(new java.awt.Font("Dialog", 0, 11));
        txtDataIndenficicacao.setMask("##/##/####");
        txtDataIndenficicacao.setName("DATA_INDENTIFICACAO");

        jLabel14.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel14.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel14.setText("Gravidade:");

        // Read-only. It shows TIPO_INFRACAO of the selected type.
        txtGravidade.setEditable(false);
        txtGravidade.setFont(new java.awt.Font("Dialog", 0, 11));
        txtGravidade.setName("");
        txtGravidade.setPreferredSize(new java.awt.Dimension(67, 21));

        jLabel15.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel15.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel15.setText("Pontuação:");

        // Read-only. It shows PONTUACAO of the selected type.
        txtPontuacao.setEditable(false);
        txtPontuacao.setFont(new java.awt.Font("Dialog", 0, 11));
        txtPontuacao.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtPontuacao.setName("");
        txtPontuacao.setPreferredSize(new java.awt.Dimension(128, 21));
        txtPontuacao.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtPontuacaoKeyTyped(evt);
            }
        });

        jLabel7.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel7.setText("Expedidor:");

        cmbOrgaoExpedidor.setFont(new java.awt.Font("Dialog", 1, 11));
        cmbOrgaoExpedidor.setForeground(new java.awt.Color(0, 0, 102));
        // Filled by preencherExpedidor, both at start and after the Novo Orgao dialog.
        cmbOrgaoExpedidor.setName("ID_ORGAO_EXPEDIDOR");

        jLabel19.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel19.setText("Hora infração:");

        jLabel8.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel8.setText("Setor:");

        // Read-only and filled only by adicionarSetorVeiculo.
        txtSetorVeiculo.setEditable(false);
        txtSetorVeiculo.setFont(new java.awt.Font("Dialog", 0, 11));
        txtSetorVeiculo.setName("");
        txtSetorVeiculo.setPreferredSize(new java.awt.Dimension(67, 21));

        jLabel9.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel9.setText("Auto Infração:");

        jLabel17.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel17.setText("Processo Administrativo:");

        jLabel20.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel20.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel20.setText("Obs:");

        txtObs.setColumns(20);
        txtObs.setRows(5);
        txtObs.setName("OBSERVACAO");
        jScrollPane1.setViewportView(txtObs);

        scrollNotificacao.setName("");

        // Starts with a model of four rows and no columns. The notification item object is created
        // later with access to this table through the form.
        tableNotificacao.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{
                    {},
                    {},
                    {},
                    {}
                },
                new String[]{

                }
        ));
        scrollNotificacao.setViewportView(tableNotificacao);

        lblInserir.setBackground(new java.awt.Color(255, 255, 255));
        // The icon is loaded from /img on the classpath. getResource returns null for a missing
        // resource, and ImageIcon then fails, so the images must ship with the code.
        lblInserir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/incluir_16.png"))); // NOI18N
        lblInserir.setText("Inserir ");
        lblInserir.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        lblInserir.setName("");
        lblInserir.setOpaque(false);
        // Each notification label delegates its click to notificacaoItem, which exists by the time
        // the form is shown.
        lblInserir.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblInserirMouseClicked(evt);
            }
        });

        lblAlterar.setBackground(new java.awt.Color(255, 255, 255));
        lblAlterar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/alterar_16.png"))); // NOI18N
        lblAlterar.setText("Alterar");
        lblAlterar.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        lblAlterar.setName("");
        lblAlterar.setOpaque(false);
        lblAlterar.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblAlterarMouseClicked(evt);
            }
        });

        lblSalvar.setBackground(new java.awt.Color(255, 255, 255));
        lblSalvar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/salvar_16.png"))); // NOI18N
        lblSalvar.setText("Salvar");
        lblSalvar.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        lblSalvar.setName("");
        lblSalvar.setOpaque(false);
        lblSalvar.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblSalvarMouseClicked(evt);
            }
        });

        lblCancelar.setBackground(new java.awt.Color(255, 255, 255));
        lblCancelar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/cancelar_16.png"))); // NOI18N
        lblCancelar.setText("Cancelar");
        lblCancelar.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        lblCancelar.setName("");
        lblCancelar.setOpaque(false);
        lblCancelar.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblCancelarMouseClicked(evt);
            }
        });

        lblRemover.setBackground(new java.awt.Color(255, 255, 255));
        lblRemover.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/excluir_16.png"))); // NOI18N
        lblRemover.setText("Remover");
        lblRemover.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        lblRemover.setName("");
        lblRemover.setOpaque(false);
        lblRemover.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblRemoverMouseClicked(evt);
            }
        });

        scrollProcesso.setName("");

        // Same empty starting model as the notification table. processoItem works with this grid.
        tableProcesso.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{
                    {},
                    {},
                    {},
                    {}
                },
                new String[]{

                }
        ));
        scrollProcesso.setViewportView(tableProcesso);

        lblInserirRecurso.setBackground(new java.awt.Color(255, 255, 255));
        lblInserirRecurso.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/incluir_16.png"))); // NOI18N
        lblInserirRecurso.setText("Inserir ");
        lblInserirRecurso.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        lblInserirRecurso.setName("");
        lblInserirRecurso.setOpaque(false);
        // The recurso labels mirror the notification row but delegate to processoItem.
        lblInserirRecurso.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblInserirRecursoMouseClicked(evt);
            }
        });

        lblAlterarRecurso.setBackground(new java.awt.Color(255, 255, 255));
        lblAlterarRecurso.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/alterar_16.png"))); // NOI18N
        lblAlterarRecurso.setText("Alterar");
        lblAlterarRecurso.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        lblAlterarRecurso.setName("");
        lblAlterarRecurso.setOpaque(false);
        lblAlterarRecurso.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblAlterarRecursoMouseClicked(evt);
            }
        });

        lblSalvarRecurso.setBackground(new java.awt.Color(255, 255, 255));
        lblSalvarRecurso.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/salvar_16.png"))); // NOI18N
        lblSalvarRecurso.setText("Salvar");
        lblSalvarRecurso.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        lblSalvarRecurso.setName("");
        lblSalvarRecurso.setOpaque(false);
        lblSalvarRecurso.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblSalvarRecursoMouseClicked(evt);
            }
        });

        lblCancelarRecurso.setBackground(new java.awt.Color(255, 255, 255));
        lblCancelarRecurso.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/cancelar_16.png"))); // NOI18N
        lblCancelarRecurso.setText("Cancelar");
        lblCancelarRecurso.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        lblCancelarRecurso.setName("");
        lblCancelarRecurso.setOpaque(false);
        lblCancelarRecurso.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblCancelarRecursoMouseClicked(evt);
            }
        });

        lblRemoverRecurso.setBackground(new java.awt.Color(255, 255, 255));
        lblRemoverRecurso.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/excluir_16.png"))); // NOI18N
        lblRemoverRecurso.setText("Remover");
        lblRemoverRecurso.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        lblRemoverRecurso.setName("");
        lblRemoverRecurso.setOpaque(false);
        lblRemoverRecurso.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblRemoverRecursoMouseClicked(evt);
            }
        });

        jSeparator1.setPreferredSize(new java.awt.Dimension(0, 1));

        jLabel21.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel21.setText("Notificação da infração:");

        jLabel22.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel22.setText("Recurso:");

        btnNovoOrgao.setFont(new java.awt.Font("Dialog", 0, 11));
        btnNovoOrgao.setText("Novo Orgao");
        // Opens the expedidor dialog and may reload the expedidor combo afterwards.
        btnNovoOrgao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNovoOrgaoActionPerformed(evt);
            }
        });

        txtHoraInfracao.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtHoraInfracao.setFont(new java.awt.Font("Dialog", 0, 11));
        // Hour and minute, two digits each.
        txtHoraInfracao.setMask("##:##");
        txtHoraInfracao.setName("HORA_INFRACAO");
        txtHoraInfracao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtHoraInfracaoActionPerformed(evt);
            }
        });

        txtAutoInfracao.setFont(new java.awt.Font("Dialog", 0, 11));
        txtAutoInfracao.setName("AUTO_INFRACAO");
        txtAutoInfracao.setPreferredSize(new java.awt.Dimension(67, 21));

        txtProcessoAdministrativo.setFont(new java.awt.Font("Dialog", 0, 11));
        // Four digits, a slash, then nine digits.
        txtProcessoAdministrativo.setMask("####/#########");
        txtProcessoAdministrativo.setName("PROCESSO_ADMINISTRATIVO");

        // Labels sit in one trailing-aligned column with their fields to the right, and the grids
        // and label rows span the full width below. jSeparator1 is in a parallel group of its own,
        // so it overlays the panel at a fixed offset instead of taking a row.
        GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .add(23, 23, 23)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING)
                            .add(jLabel5)
                            .add(jLabel3)
                            .add(jLabel4)
                            .add(jLabel10)
                            .add(jLabel18)
                            .add(jLabel7)
                            .add(jLabel9)
                            .add(jLabel19)
                            .add(jLabel20))
                        .add(8, 8, 8)
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCentroLayout.createSequentialGroup()
                                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING, false)
                                    .add(txtCodigo, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
                                    .add(txtPlaca, GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(cmbVeiculo, GroupLayout.PREFERRED_SIZE, 393, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel8)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtSetorVeiculo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .add(cmbTipoInfracao, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(txtLocal, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(pnlCentroLayout.createSequentialGroup()
                                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(cmbOrgaoExpedidor, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(pnlCentroLayout.createSequentialGroup()
                                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                                            .add(pnlCentroLayout.createSequentialGroup()
                                                .add(txtValor, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(jLabel14, GroupLayout.PREFERRED_SIZE, 55, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(txtGravidade, GroupLayout.PREFERRED_SIZE, 141, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(jLabel15)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(txtPontuacao, GroupLayout.PREFERRED_SIZE, 37, GroupLayout.PREFERRED_SIZE))
                                            .add(pnlCentroLayout.createSequentialGroup()
                                                .add(txtHoraInfracao, GroupLayout.PREFERRED_SIZE, 56, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(jLabel13)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(txtData, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(jLabel11)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(txtDataVencimento, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(jLabel12)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(txtDataIndenficicacao, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE))
                                            .add(pnlCentroLayout.createSequentialGroup()
                                                .add(txtAutoInfracao, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(jLabel17)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(txtProcessoAdministrativo, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE)))
                                        .add(0, 80, Short.MAX_VALUE)))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(btnNovoOrgao))
                            .add(jScrollPane1)))
                    .add(scrollNotificacao)
                    .add(scrollProcesso)
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCentroLayout.createSequentialGroup()
                                .add(lblInserirRecurso, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(lblAlterarRecurso, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(lblSalvarRecurso, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(lblCancelarRecurso, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(lblRemoverRecurso, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .add(pnlCentroLayout.createSequentialGroup()
                                .add(lblInserir, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(lblAlterar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(lblSalvar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(lblCancelar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(lblRemover, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .add(jLabel21)
                            .add(jLabel22))
                        .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
            .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, pnlCentroLayout.createSequentialGroup()
                    .add(19, 19, 19)
                    .add(jSeparator1, GroupLayout.DEFAULT_SIZE, 809, Short.MAX_VALUE)
                    .addContainerGap()))
        );
        pnlCentroLayout.setVerticalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(txtCodigo, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel5)
                    .add(txtPlaca, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(cmbVeiculo, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel8)
                    .add(txtSetorVeiculo, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(cmbTipoInfracao, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel10)
                    .add(txtValor, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel14)
                    .add(txtGravidade, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel15)
                    .add(txtPontuacao, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel18)
                    .add(txtLocal, 0, 21, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel7)
                    .add(cmbOrgaoExpedidor, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(btnNovoOrgao, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel9)
                    .add(jLabel17)
                    .add(txtAutoInfracao, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(txtProcessoAdministrativo, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel19)
                    .add(jLabel13)
                    .add(txtData, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel11)
                    .add(txtDataVencimento, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel12)
                    .add(txtDataIndenficicacao, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(txtHoraInfracao, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel20)
                    .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(jLabel21)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(scrollNotificacao, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblInserir, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(lblAlterar, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                    .add(lblSalvar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(lblCancelar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(lblRemover, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jLabel22)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(scrollProcesso, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblInserirRecurso, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(lblAlterarRecurso, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                    .add(lblSalvarRecurso, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(lblCancelarRecurso, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(lblRemoverRecurso, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(19, 19, 19))
            .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlCentroLayout.createSequentialGroup()
                    .add(274, 274, 274)
                    .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(291, Short.MAX_VALUE)))
        );

        // Gives these five fields the same height even where their preferred heights differ.
        pnlCentroLayout.linkSize(new java.awt.Component[]{cmbTipoInfracao, cmbVeiculo, txtCodigo, txtData, txtLocal}, GroupLayout.VERTICAL);

        pnlBaixo.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator5.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator5.setForeground(new java.awt.Color(0, 102, 0));

        btnSalvarFechar.setBackground(new java.awt.Color(204, 204, 204));
        btnSalvarFechar.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        // Alt+F saves and closes, Alt+O saves and starts new, and Alt+C cancels.
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.setText("Salvar & Fechar");
        btnSalvarFechar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalvarFecharActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new java.awt.Color(204, 204, 204));
        btnCancelar.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnSalvarNovo.setBackground(new java.awt.Color(204, 204, 204));
        btnSalvarNovo.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        btnSalvarNovo.setMnemonic('O');
        btnSalvarNovo.setText("Salvar & Novo");
        btnSalvarNovo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalvarNovoActionPerformed(evt);
            }
        });

        // The bottom panel holds a separator line above a left-aligned row of the three buttons.
        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator5)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnSalvarNovo)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnSalvarFechar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnSalvarNovo)
                    .add(btnSalvarFechar)
                    .add(btnCancelar))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // pnlCentro sits above pnlBaixo, each at its preferred height and with no gap between
        // them. Both stretch horizontally.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentro, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(pnlBaixo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(pnlCentro, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(0, 0, 0)
                .add(pnlBaixo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
    }

    /**
     * Saves and closes, with no new record afterwards.
     */
    private void btnSalvarFecharActionPerformed(ActionEvent evt) {
        salvarRegistro(false);
    }

    /**
     * Runs cancelar, which deletes the row for a new record and always closes the connection and
     * the form.
     */
    private void btnCancelarActionPerformed(ActionEvent evt) {

        cancelar();
    }

    /**
     * Saves, then runs novoRegistro before closing.
     */
    private void btnSalvarNovoActionPerformed(ActionEvent evt) {
        salvarRegistro(true);
    }

    private void formFocusGained(FocusEvent evt) {
        // Puts the cursor in the plate field each time the form gains focus.
        txtPlaca.requestFocus();
    }

    private void txtPlacaFocusLost(FocusEvent evt) {
        // A blank or whitespace-only plate skips the query, leaving the vehicle selection as it
        // was.
        if (!txtPlaca.getText().trim().isEmpty()) {
            buscarVeiculoPlaca();
        }
    }

    private void cmbTipoInfracaoFocusLost(FocusEvent evt) {
        // Both tests matter: -1 means no selection, and a null item means the blank first entry.
        // Either one would break the cast in buscarTipoInfracao.
        if (cmbTipoInfracao.getSelectedIndex() != -1 && cmbTipoInfracao.getSelectedItem() != null) {
            buscarTipoInfracao();
        }
    }

    private void cmbVeiculoFocusLost(FocusEvent evt) {
        // Runs on every focus loss, even when the selection did not change. A selection cleared to
        // nothing also clears the sector.
        adicionarSetorVeiculo();

    }

    private void lblInserirMouseClicked(MouseEvent evt) {

        // Each notification label hands its action to notificacaoItem, which works on this form's
        // connection.
        notificacaoItem.inserirNotificacaoItem();
    }

    private void lblAlterarMouseClicked(MouseEvent evt) {

        notificacaoItem.alterarNotificacaoItem();
    }

    private void lblSalvarMouseClicked(MouseEvent evt) {

        notificacaoItem.salvarNotificacaoItem();
    }

    private void lblCancelarMouseClicked(MouseEvent evt) {

        notificacaoItem.cancelarNotificacaoItem();
    }

    private void lblRemoverMouseClicked(MouseEvent evt) {

        notificacaoItem.deletarNotificacaoItem();
    }

    private void lblInserirRecursoMouseClicked(MouseEvent evt) {

        // Each recurso label hands its action to processoItem, which works on this form's
        // connection.
        processoItem.inserirProcessooItem();
    }

    private void lblAlterarRecursoMouseClicked(MouseEvent evt) {

        processoItem.alterarProcessoItem();
    }

    private void lblSalvarRecursoMouseClicked(MouseEvent evt) {

        processoItem.salvarProcessoItem();
    }

    private void lblCancelarRecursoMouseClicked(MouseEvent evt) {

        processoItem.cancelarProcessoItem();
    }

    private void lblRemoverRecursoMouseClicked(MouseEvent evt) {

        processoItem.deletarProcessoItem();
    }

    private void btnNovoOrgaoActionPerformed(ActionEvent evt) {

        // The dialog gets acesso, not this form's connection.
        DlgExpedidorOrgao dlgExpedidor = new DlgExpedidorOrgao(acesso);
        // setVisible blocks only for a modal dialog.
        dlgExpedidor.setVisible(true);

        // The combo is reloaded only when the dialog is no longer visible once setVisible returns,
        // so a new expedidor then appears without reopening the form.
        if (!dlgExpedidor.isVisible()) {
            preencherExpedidor();
        }
    }

    private void txtPontuacaoKeyTyped(KeyEvent evt) {
    }

    private void txtHoraInfracaoActionPerformed(ActionEvent evt) {
    }

    private boolean isinsert = false;

    private JButton btnCancelar;
    private JButton btnNovoOrgao;
    private JButton btnSalvarFechar;
    private JButton btnSalvarNovo;
    private JComboBox cmbOrgaoExpedidor;
    private JComboBox cmbTipoInfracao;
    private JComboBox cmbVeiculo;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator1;
    private JSeparator jSeparator5;
    public EddyLinkLabel lblAlterar;
    public EddyLinkLabel lblAlterarRecurso;
    public EddyLinkLabel lblCancelar;
    public EddyLinkLabel lblCancelarRecurso;
    public EddyLinkLabel lblInserir;
    public EddyLinkLabel lblInserirRecurso;
    public EddyLinkLabel lblRemover;
    public EddyLinkLabel lblRemoverRecurso;
    public EddyLinkLabel lblSalvar;
    public EddyLinkLabel lblSalvarRecurso;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JScrollPane scrollNotificacao;
    private JScrollPane scrollProcesso;
    private JTable tableNotificacao;
    private JTable tableProcesso;
    private JTextField txtAutoInfracao;
    private JTextField txtCodigo;
    private EddyFormattedTextField txtData;
    private EddyFormattedTextField txtDataIndenficicacao;
    private EddyFormattedTextField txtDataVencimento;
    private JTextField txtGravidade;
    private EddyFormattedTextField txtHoraInfracao;
    private JTextField txtLocal;
    private JTextArea txtObs;
    private JTextField txtPlaca;
    private JTextField txtPontuacao;
    private EddyFormattedTextField txtProcessoAdministrativo;
    private JTextField txtSetorVeiculo;
    private EddyNumericField txtValor;
}
