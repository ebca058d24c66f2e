/*
 * Edits or inserts one FROTA_TIPO_INFRACAO row through a form built on ModeloCadastro. The
 * constructor lays out the panels and fills the severity combo. It then registers the table, the
 * key column and pnlCentro, whose inputs carry column names, with the base class. With no key the
 * form shows the next code as the highest existing code plus one, and with a key it loads the row
 * through preencherCampos. salvarRegistro runs the base-generated insert or update and commits
 * only when exactly one row changes, then resets for another insert or closes, and closing runs
 * the listing's callback.
 */
package frota;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyNumericField;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.sql.Valor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class TipoInfracaoCad extends ModeloCadastro {

    /**
     * Last next code computed in iniciarCadastro, as text.
     */
    private String cod = "";
    /**
     * Run after fechar. The listing sets it right after construction so it can take the form down.
     */
    private Callback callback;
    /**
     * Chooses between the insert and the update SQL in salvarRegistro. It is set by
     * iniciarCadastro and reset to insertion by novoRegistro.
     */
    private TipoOperacao operacao;
    private final Acesso acesso;
    /**
     * Key passed to the constructor, null for a new record.
     */
    private String[] chave;

    /**
     * Builds a white header with the title, the centre panel with the inputs and a bottom bar with
     * three buttons. These are placed north, centre and south of a BorderLayout.
     */
    private void initComponents() {

        pnlTopo = new JPanel();
        jLabel8 = new JLabel();
        jSeparator6 = new JSeparator();
        pnlCentro = new JPanel();
        jLabel3 = new JLabel();
        txtCodigo = new JTextField();
        jLabel4 = new JLabel();
        cmbGravidade = new JComboBox();
        jLabel17 = new JLabel();
        txtPontuacao = new JTextField();
        jLabel18 = new JLabel();
        jLabel19 = new JLabel();
        jScrollPane1 = new JScrollPane();
        txtObs = new JTextArea();
        txtValor = new EddyNumericField();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvarFechar = new JButton();
        btnCancelar = new JButton();
        btnSalvarNovo = new JButton();

        addFocusListener(new FocusAdapter() {

            @Override
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new BorderLayout());

        pnlTopo.setBackground(new Color(255, 255, 255));
        pnlTopo.setPreferredSize(new Dimension(100, 23));

        // Font style 1 is Font.BOLD. The style 0 used on the other labels and inputs is
        // Font.PLAIN.
        jLabel8.setFont(new Font("Dialog", 1, 11));
        jLabel8.setText("Tipo de Infração");

        jSeparator6.setBackground(new Color(238, 238, 238));
        jSeparator6.setForeground(new Color(0, 102, 0));

        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
                pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlTopoLayout.createSequentialGroup()
                .add(jLabel8)
                .addContainerGap(522, Short.MAX_VALUE))
                .add(jSeparator6, GroupLayout.DEFAULT_SIZE, 610, Short.MAX_VALUE));
        pnlTopoLayout.setVerticalGroup(
                pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlTopoLayout.createSequentialGroup()
                .add(jLabel8)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator6, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)));

        add(pnlTopo, BorderLayout.NORTH);

        pnlCentro.setBackground(new Color(255, 255, 255));

        jLabel3.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel3.setText("Código:");

        // Read-only, because the code is filled in by iniciarCadastro or novoRegistro rather than
        // by the user.
        txtCodigo.setEditable(false);
        txtCodigo.setFont(new Font("Dialog", 0, 11));
        // Each input's name is the column it stands for. pnlCentro is the container handed to
        // addContainer in iniciarCadastro.
        txtCodigo.setName("ID_TIPO_INFRACAO");
        txtCodigo.setPreferredSize(new Dimension(128, 21));

        jLabel4.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel4.setText("Gravidade:");

        cmbGravidade.setFont(new Font("Dialog", 0, 11));
        cmbGravidade.setForeground(new Color(0, 0, 102));
        // Named for TIPO_INFRACAO, the column the listing titles Tipo Infração.
        cmbGravidade.setName("TIPO_INFRACAO");

        jLabel17.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel17.setText("Pontuação:");

        txtPontuacao.setFont(new Font("Dialog", 0, 11));
        txtPontuacao.setHorizontalAlignment(JTextField.RIGHT);
        txtPontuacao.setName("PONTUACAO");
        txtPontuacao.setPreferredSize(new Dimension(67, 21));
        // Key filter that drops every typed character except digits.
        txtPontuacao.addKeyListener(new KeyAdapter() {

            @Override
            public void keyTyped(KeyEvent evt) {
                txtPontuacaoKeyTyped(evt);
            }
        });

        jLabel18.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel18.setText("Valor:");

        jLabel19.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel19.setText("Descrição:");

        txtObs.setColumns(20);
        txtObs.setFont(new Font("Dialog", 0, 11));
        txtObs.setRows(5);
        txtObs.setName("DESCRICAO");
        jScrollPane1.setViewportView(txtObs);

        txtValor.setFont(new Font("Dialog", 0, 11));
        // EddyNumericField for the amount, named for the VALOR column.
        txtValor.setName("VALOR");

        GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(
                pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING)
                .add(jLabel19)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING)
                .add(jLabel3)
                .add(jLabel4))
                .add(GroupLayout.TRAILING, jLabel17))
                .add(jLabel18))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                .add(cmbGravidade, GroupLayout.PREFERRED_SIZE, 131, GroupLayout.PREFERRED_SIZE)
                .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 391, GroupLayout.PREFERRED_SIZE)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING, false)
                .add(GroupLayout.LEADING, txtValor, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(GroupLayout.LEADING, txtPontuacao, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(GroupLayout.LEADING, txtCodigo, GroupLayout.DEFAULT_SIZE, 90, Short.MAX_VALUE)))
                .addContainerGap(151, Short.MAX_VALUE)));
        pnlCentroLayout.setVerticalGroup(
                pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(txtCodigo, GroupLayout.PREFERRED_SIZE, 0, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel4)
                .add(cmbGravidade, 0, 0, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(txtPontuacao, 0, 19, Short.MAX_VALUE)
                .add(jLabel17))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel18)
                .add(txtValor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                .add(jLabel19)
                .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(118, 118, 118)));

        // Forces the code field, combo and score field to share one height.
        pnlCentroLayout.linkSize(new Component[]{cmbGravidade, txtCodigo, txtPontuacao}, GroupLayout.VERTICAL);

        add(pnlCentro, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator5.setBackground(new Color(238, 238, 238));
        jSeparator5.setForeground(new Color(0, 102, 0));

        btnSalvarFechar.setBackground(new Color(204, 204, 204));
        btnSalvarFechar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        // Alt+F, Alt+C and Alt+O trigger the three buttons.
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.setText("Salvar & Fechar");
        btnSalvarFechar.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                btnSalvarFecharActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar");
        btnCancelar.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnSalvarNovo.setBackground(new Color(204, 204, 204));
        btnSalvarNovo.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnSalvarNovo.setMnemonic('O');
        btnSalvarNovo.setText("Salvar & Novo");
        btnSalvarNovo.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                btnSalvarNovoActionPerformed(evt);
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
                pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 610, Short.MAX_VALUE)
                .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnSalvarNovo)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnSalvarFechar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap(301, Short.MAX_VALUE)));
        pnlBaixoLayout.setVerticalGroup(
                pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(btnSalvarNovo)
                .add(btnSalvarFechar)
                .add(btnCancelar))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        add(pnlBaixo, BorderLayout.SOUTH);

    }

    private void btnSalvarFecharActionPerformed(ActionEvent evt) {
        // false means the form closes after a successful save.
        salvarRegistro(false);
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        cancelar();
    }

    private void btnSalvarNovoActionPerformed(ActionEvent evt) {
        // true keeps the form open and resets it for another insertion after a successful save.
        salvarRegistro(true);
    }

    private void formFocusGained(FocusEvent evt) {
    }

    // aceita apenas dígitos
    private void txtPontuacaoKeyTyped(KeyEvent evt) {
        // The key char plus "" becomes a one-letter string for contains. So '7' passes, while 'a'
        // or '-' is consumed and never reaches the field.
        String caracteres = "0987654321";
        if (!caracteres.contains(evt.getKeyChar() + "")) {
            evt.consume();
        }

    }
    private JButton btnCancelar;
    private JButton btnSalvarFechar;
    private JButton btnSalvarNovo;
    private JComboBox cmbGravidade;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel8;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlTopo;
    private JTextField txtCodigo;
    private JTextArea txtObs;
    private JTextField txtPontuacao;
    private EddyNumericField txtValor;


    /**
     * Order matters here. initComponents creates the panels and fields that preencherCombo fills
     * and iniciarCadastro registers, and the combo already holds its items when preencherCampos
     * loads an edited row. SQLException comes from opening or closing the transaction used for the
     * next code.
     */
    public TipoInfracaoCad(Acesso acesso, String[] chave) throws SQLException {
        super(acesso);
        this.acesso = acesso;

        initComponents();
        preencherCombo();


        this.chave = chave;
        iniciarCadastro(chave);
    }

    private void iniciarCadastro(String[] valorChavePrimaria) throws SQLException {
        super.setTabela("FROTA_TIPO_INFRACAO");
        // Registers ID_TIPO_INFRACAO as the single key column, typed VARCHAR.
        super.getChavePrimaria().addCampo("ID_TIPO_INFRACAO", Types.VARCHAR, null);

        // The key goes to the base class before pnlCentro is registered; for an insertion it is
        // null.
        super.setValor(valorChavePrimaria);
        super.addContainer(pnlCentro);

        if (valorChavePrimaria == null) {
            // A separate transaction from acesso serves only the next-code query. It is closed in
            // finally, whether the query worked or not.
            Connection transacao = acesso.novaTransacao();
            operacao = TipoOperacao.insercao;

            valorChavePrimaria = new String[1];
            // próximo código: maior existente + 1
            String sql = "SELECT MAX(ID_TIPO_INFRACAO) FROM FROTA_TIPO_INFRACAO";
            try {
                PreparedStatement ps = transacao.prepareStatement(sql);
                ResultSet rs = ps.executeQuery();
                // MAX always returns one row. On an empty table it is NULL, getInt gives 0 and the
                // first code is 1, while a highest code of 12 makes the next one 13.
                rs.next();
                cod = Util.extrairStr(rs.getInt(1) + 1);

                valorChavePrimaria[0] = Util.extrairStr(cod);

                int teste = rs.getInt(1) + 1;

                System.out.println("\nTeste ID: " + teste);
                txtCodigo.setText(valorChavePrimaria[0]);

            } catch (SQLException ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                transacao.close();
            }
            operacao = TipoOperacao.insercao;

        } else {
            // Edit mode loads the existing row's values into the registered fields.
            operacao = TipoOperacao.alteracao;
            super.preencherCampos(true);

        }
    }

    private void preencherCombo() {
        // Four severities, each a Valor whose alias and value are the same text.
        String tipo[] = {"LEVE", "MÉDIA", "GRAVE", "GRAVISSIMA"};

        // A leading null item leaves a blank choice at the top.
        cmbGravidade.addItem(null);
        for (String tipo1 : tipo) {
            Valor valor = new Valor();
            valor.setAlias(Util.extrairStr(tipo1));
            valor.setValor(Util.extrairStr(tipo1));
            cmbGravidade.addItem(valor);
        }
    }

    /**
     * Cancel only closes, so nothing is saved and the callback still runs through fechar.
     */
    private void cancelar() {
        fechar();
    }

    public void salvarRegistro(boolean novo) {
        // permitirSalvar returns true, so the save always proceeds.
        if (permitirSalvar()) {
            int registrosAfetados = 0;
            try {
                // Insert or update SQL comes from the base class and runs in the form's own
                // transaction from getTransacao.
                switch (operacao) {
                    case insercao:

                        String sql = super.gerarSqlInsercao();
                        registrosAfetados = acesso.executarUpdate(getTransacao(), sql);

                        break;
                    case alteracao:

                        sql = super.gerarSqlAlteracao();
                        registrosAfetados = acesso.executarUpdate(getTransacao(), sql);

                        break;
                }

                // Exactly one changed row commits. Zero rows throws, and more than one rolls back
                // and throws; for example, an update touching two rows shows "Múltiplos registros
                // afetados."
                if (registrosAfetados == 0) {
                    throw new Exception("O registro não foi salvo.", null);
                } else if (registrosAfetados == 1) {
                    getTransacao().commit();
                } else if (registrosAfetados > 1) {
                    getTransacao().rollback();
                    throw new Exception("Múltiplos registros afetados.");
                }


            } catch (Exception e) {
                // Every failure lands here. The transaction is rolled back (a second time after
                // the multiple-row case), a rollback error is only printed, and the error dialog
                // shows the message.
                try {
                    getTransacao().rollback();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                Util.erro("Falha ao salvar registro.", e.getMessage());
                // Returning keeps the form open with its values, so neither novoRegistro nor
                // fechar runs.
                return;
            }

            // This runs only after a successful save, and then closes or resets the form.
            if (novo) {
                novoRegistro();
            } else {
                fechar();
            }
        }
    }

    /**
     * Prepares the next insertion by clearing the key and fields and opening a fresh transaction,
     * since the previous one ended in commit or rollback. The next code is the highest + 1, as in
     * iniciarCadastro.
     */
    private void novoRegistro() {
        operacao = TipoOperacao.insercao;
        super.setValor(null);
        Util.limparCampos(pnlCentro);
        novaTransacao();
        try {
            // Unlike iniciarCadastro, the next-code query runs in the form's fresh transaction.
            // The statement is closed in finally even when the query fails.
            PreparedStatement ps = getTransacao().prepareStatement("SELECT MAX(ID_TIPO_INFRACAO) FROM FROTA_TIPO_INFRACAO");
            try {
                ResultSet rs = ps.executeQuery();
                rs.next();
                // Same rule as on insertion: after saving code 13 the field shows 14.
                txtCodigo.setText(Util.extrairStr(rs.getInt(1) + 1));
                rs.close();
            } finally {
                ps.close();
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void fechar() {
        // The base class closes first, then the callback lets the listing remove this form and
        // refill its grid.
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    private boolean permitirSalvar() {
        return true;
    }

    public Callback getCallback() {
        return callback;
    }

    /**
     * Must be set before the form closes for the listing to get its grid back.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public CampoValor[] camposExtrasSalvar() {
        // Returns null, supplying no CampoValor values beyond the registered fields.
        return null;
    }
}
