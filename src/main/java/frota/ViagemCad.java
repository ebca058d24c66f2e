/*
 * A Swing form that creates or edits one FROTA_VIAGEM trip row through ModeloCadastro, which is
 * given the table, the ID_VIAGEM key and pnlCentro, whose fields carry column names. The
 * constructor builds the widgets, puts today's date in the departure field and fills the combos
 * from Global.principal plus a destination query. It then either starts an insertion with a
 * generated key or loads the stored record. The vehicle and control-number combos are kept in step
 * through hashtables that map ids to combo indexes, and the plate and driver-number fields look up
 * ids to select. Saving runs the field checks and the open-trip check, executes the generated SQL
 * on the base transaction and commits only when exactly one row changed, then opens a blank record
 * or closes.
 */
package frota;

import componente.Acesso;
import componente.Callback;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.sql.CampoValor;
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
import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Tela de cadastro de viagem.
 */
public class ViagemCad extends ModeloCadastro {

    /**
     * Set by setCallback; fechar calls its acao after the base close, so it runs on cancel and on
     * save-and-close alike.
     */
    private Callback callback;
    /**
     * Supplies the connection for the plate and driver lookups, runs the generated insert or
     * update, and opens the transaction used by getKey.
     */
    private Acesso acesso;
    /**
     * Set to insercao or alteracao in iniciarCadastro and reset to insercao by novoRegistro;
     * salvarRegistro switches on it to choose between the insert and update SQL.
     */
    private ModeloCadastro.TipoOperacao operacao;
    private CampoValor campoId_setor;
    private ResultSet qry;
    /**
     * ht1 and ht2 map a vehicle id to its index in cmbVeiculo and cmbNControle, and ht3 maps a
     * driver id to its index in cmbMotorista; the lookups cast the result to Integer for
     * setSelectedIndex, so an id missing from a map unboxes null and throws.
     */
    private Hashtable ht1, ht2, ht3;
    /**
     * Index of the vehicle in cmbVeiculo when a stored record is loaded.
     */
    private int indiceVeiculo = -1;

    /**
     * Cancela o registro atual.
     *
     * @param evt ActionEvent
     * @see #cancelar()
     */
    private void btnCancelarActionPerformed(ActionEvent evt) {
        // No save is attempted; closing still goes through the overridden fechar, so the callback
        // fires.
        cancelar();
    } //GEN-LAST:event_btnCancelarActionPerformed

    /**
     * Salva o registro atual e fecha a tela.
     *
     * @param evt ActionEvent
     * @see #salvarRegistro(boolean)
     */
    private void btnSalvarFecharActionPerformed(ActionEvent evt) {
        //Fecha o cadastro
        salvarRegistro(false);
    } //GEN-LAST:event_btnSalvarFecharActionPerformed

    /**
     * Salva o registro atual e abre a interface para um novo registro.
     *
     * @param evt ActionEvent
     * @see #salvarRegistro(boolean)
     */
    private void btnSalvarNovoActionPerformed(ActionEvent evt) {
        // Passing true makes salvarRegistro clear the form and draw a new key after a successful
        // save instead of closing.
        salvarRegistro(true);
    } //GEN-LAST:event_btnSalvarNovoActionPerformed

    /**
     * Muda o foco para o campo veículo.
     *
     * @param evt FocusEvent
     */
    private void formFocusGained(FocusEvent evt) {
        // Focus given to the form as a whole is passed on to the vehicle combo, so entry starts
        // there.
        cmbVeiculo.requestFocus();
    }                                    

    /**
     * Atualiza os campos da combo quando ela perde o foco.
     * 
     * Chama o metodo atualizarCombos
     *
     * @param evt FocusEvent
     *
     * @see #atualizarCombos(int)
     */
    private void cmbVeiculoFocusLost(FocusEvent evt) {
        // Argument 0 makes the vehicle combo the source, so the control-number combo and the
        // departure km follow the chosen vehicle.
        atualizarCombos(0);
    }                                        

    private void txtKmActionPerformed(ActionEvent evt) {
    }

    private void txtKmFocusLost(FocusEvent evt) {
    }    

    private void txtKmAnteriorActionPerformed(ActionEvent evt) {
    }

    /**
     * Atualiza os campos da combo quando ela perde o foco.
     * Chama o metodo atualizarCombos
     * @param evt FocusEvent
     * @see #atualizarCombos(int)
     */
    private void cmbNControleFocusLost(FocusEvent evt) {
        // Argument 1 makes the control-number combo the source, so the vehicle combo is moved to
        // the matching vehicle.
        atualizarCombos(1);
    }

    /**
     * Pesquisa o registro com a placa digitada no campo placa.
     * @param evt FocusEvent
     */
    private void txtPlacaFocusLost(FocusEvent evt) {
        try {
            // Matches the plate ignoring case and only among vehicles with ativo=1; the typed text
            // goes in as a bound parameter.
            String sql = "select id_veiculo from frota_veiculo where upper(placa)=upper(?) and frota_veiculo.ativo=1";
            PreparedStatement stmt = acesso.getConexao().prepareStatement(sql);
            stmt.setString(1, txtPlaca.getText());
            ResultSet qry = stmt.executeQuery();
            if (qry.next()) {
                // The vehicle id is turned into a combo index through ht1; an id absent from ht1
                // makes the unboxing throw, and the catch below only prints it.
                cmbVeiculo.setSelectedIndex((Integer) ht1.get(qry.getInt(1)));
                // Brings the control-number combo and the departure km in line with the vehicle
                // just selected.
                atualizarCombos(0);
            } else {
                // An unknown plate is cleared, and the vehicle combo keeps its previous selection.
                txtPlaca.setText("");
            }
            qry.getStatement().close();
            qry.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Cria o objeto e inicia os componentes.
     *
     * @param acesso Objeto de acesso ao banco de dados.
     * @param valorChavePrimaria Array com a chave primária do registro.
     *
     * @see #preencherCombos()
     * @see #iniciarCadastro(String[])
     *
     */
    public ViagemCad(Acesso acesso, String[] valorChavePrimaria) {

        // The base class receives the same Acesso; it owns the transaction that getTransacao
        // returns for queries and saves.
        super(acesso);
        this.acesso = acesso;
        // The widgets must exist before any of the following steps touch them.
        initComponents();
        // Written before iniciarCadastro, so loading a stored record can replace this default; the
        // dd/MM/yyyy text fits the field's ##/##/#### mask.
        txtDataSaida.setText(getDate());
        // Combos and id-to-index maps have to be filled before iniciarCadastro, so a stored record
        // has items to select and indiceVeiculo reads a real index.
        preencherCombos();
        iniciarCadastro(valorChavePrimaria);

    }

    /**
     * Método para definir TABELA e CAMPO_CHAVE_PRIM da classe
     * ModeloCadastro.
     *
     * @param valorChavePrimaria String[]
     * @see ModeloCadastro
     */
    private void iniciarCadastro(String[] valorChavePrimaria) {

        //Definindo a tabela
        super.setTabela("FROTA_VIAGEM");
        // Declares ID_VIAGEM as the single key column; setValor then supplies the key values,
        // which are null for a new record.
        super.getChavePrimaria().addCampo("ID_VIAGEM", java.sql.Types.VARCHAR, null);
        super.setValor(valorChavePrimaria);
        // pnlCentro is the container whose fields the base class reads and fills; their names
        // (ID_VEICULO, KM_FINAL, DT_FINAL and so on) match the FROTA_VIAGEM columns queried in
        // verificaViagemAberto.
        super.addContainer(pnlCentro);
        // A null key array means a new trip; any other array loads an existing one.
        if (valorChavePrimaria == null) {
            operacao = ModeloCadastro.TipoOperacao.insercao;
            // The key is taken from the generator as soon as the form opens and is shown in the
            // read-only code field.
            txtCodigo.setText(getKey());
            cmbVeiculo.requestFocus();
        } else {
            operacao = ModeloCadastro.TipoOperacao.alteracao;
            super.preencherCampos(true);
            // Taken after preencherCampos so that salvarRegistro can tell whether the user
            // switched to another vehicle before saving.
            indiceVeiculo = cmbVeiculo.getSelectedIndex();
        }
    }

    /**
     * Cancela o registro atual.
     *
     * @see #fechar()
     */
    private void cancelar() {
        fechar();
    }

    /**
     * Método chamado automaticamente pelo mécanismo de herança.
     *
     */
    protected void antesInserir() {
    }
    /**
     * Método que verifica se há viagens em aberto com o veiculo
     * selecionado na tela.
     * @param saida
     * @return inteiro indicando se há viagens em aberto.
     */
    private int verificaViagemAberto(boolean saida){
       
        // salvarRegistro reaches this only after permitirSalvar(false) has rejected an empty
        // vehicle, so the selection is not null here.
        Valor v = (Valor)cmbVeiculo.getSelectedItem();
        try {
            // The trip with the highest ID_VIAGEM for the vehicle is treated as its latest; with
            // no trips max() yields NULL, which getInt reads as 0.
            ResultSet qry = getTransacao().createStatement().executeQuery("select max(ID_VIAGEM) from FROTA_VIAGEM WHERE ID_VEICULO="+(Integer)v.getValor());
            qry.next();
            int idViagem = qry.getInt(1);
            qry.getStatement().close();
            // Reads the closing data of that latest trip; when the vehicle had no trips the lookup
            // is for ID_VIAGEM=0.
            qry = getTransacao().createStatement().executeQuery("SELECT KM_FINAL, DT_FINAL, HR_FINAL FROM FROTA_VIAGEM WHERE ID_VIAGEM="+idViagem);
            if(qry.next()){
                // A trip counts as open while any of final km, final date or final hour is NULL; a
                // last trip with KM_FINAL 15230 but no DT_FINAL still blocks the vehicle.
                if(qry.getObject(1)==null || qry.getObject(2)==null || qry.getObject(3)==null){                
                    // The alert appears only when saida is false, and both callers pass false; the
                    // return of 0 is what stops the save.
                    if(!saida) Util.mensagemAlerta("Esse veículo já possui uma viagem em aberto!");
                    qry.getStatement().close();
                    return 0;
                }                 
            }
            qry.getStatement().close();
            return 1;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            // A failed query is printed and answered with 1, so an error here lets the save go on.
            return 1;
           }       
    }

    /**
     * Salva o registro atual.
     *
     * @param inserirNovo Define se uma nova inserção será realizada após a
     * inserção deste registro.
     */
    public void salvarRegistro(boolean inserirNovo) {
        // Departure checks (vehicle, driver, destination, departure hour) run first for both
        // insertion and update.
        if (!permitirSalvar(false)) {
            return;
        }

        int registrosAfetados = 0;
        try {

            switch (operacao) {
                case insercao:
                    // A new trip is refused while the chosen vehicle still has an open one.
                    if(verificaViagemAberto(false)==0)return;
                    // Arrival checks run on insertion only when some arrival data is present: km
                    // typed, or date or hour differing from the blank mask texts "  /  /    " and
                    // "  :  ". A trip saved with empty km and untouched arrival masks skips them.
                    if(((txtKm.getText().length()>0)||(!txtDataChegada.getText().equals("  /  /    ")||(!txtHrChegada.getText().equals("  :  "))))){
                        if(!permitirSalvar(true))return;
                    }
                    // The base class builds the INSERT from the fields registered through
                    // addContainer.
                    String sql = super.gerarSqlInsercao();
                    // Runs on the base transaction, which stays uncommitted until the row count
                    // below is checked.
                    registrosAfetados = acesso.executarUpdate(getTransacao(), sql);
                    break;

                case alteracao:
                        // In an update, the open-trip test runs only when the selected vehicle
                        // index differs from the one the record was loaded with.
                        if(indiceVeiculo != cmbVeiculo.getSelectedIndex()){                    
                       if(verificaViagemAberto(false)==0)return;
                    }
                    // Every update must pass the arrival checks (km, date and time), while an
                    // insertion gets them only when some arrival data is filled in.
                    if(!permitirSalvar(true))return;

                    // The UPDATE is built by the base class in the same way, using the key set
                    // when the record was loaded.
                    sql = super.gerarSqlAlteracao();
                    registrosAfetados = acesso.executarUpdate(getTransacao(), sql);
                    break;
            }

            // Zero rows counts as a failure and ends in the rollback of the catch block; exactly
            // one row commits.
            if (registrosAfetados == 0) {
                throw new Exception("O registro não foi salvo.", null);
            } else if (registrosAfetados == 1) {
                getTransacao().commit();
            } else if (registrosAfetados > 1) {
                // More than one changed row is undone before the error is raised.
                getTransacao().rollback();
                throw new Exception("Múltiplos registros afetados.");
            }

        } catch (Exception e) {
            // The rollback sits in its own try, so a failure there is only printed and the
            // original error still reaches Util.erro.
            try {
                getTransacao().rollback();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            Util.erro("Falha ao salvar registro.", e);
            // Returning here leaves the form open with the user's input.
            return;
        }

        // Reached only after a successful save; a failed one keeps the form as it was.
        if (inserirNovo) {
            novoRegistro();
        } else {
            fechar();
        }
    }

    /**
     * Realiza a inserção de um novo registro.
     */
    private void novoRegistro() {
        // Always back to insertion, even after editing; indiceVeiculo is only read in alteracao,
        // so its old value does no harm.
        operacao = ModeloCadastro.TipoOperacao.insercao;
        // Clears the key so the next save builds an INSERT rather than an UPDATE.
        super.setValor(null);
        Util.limparCampos(pnlCentro);
        // The previous transaction was committed, so the next record works in a fresh one.
        novaTransacao();
        cmbVeiculo.requestFocus();
        // A new generator key is drawn and shown, as in iniciarCadastro for a new trip.
        txtCodigo.setText(getKey());
    }

    /**
     * Fecha a tela.
     *
     */
    @Override
    public void fechar() {
        // The base close runs first and the callback after it, so the owner is notified once this
        // form has closed.
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * Testa acoes na saida ou na abertura da viagem <br><br> Na digitação de
     * uma saída verifica se o campo de quilometragem <br> foi preenchido,
     * verifica se a quilometragem atual é maior que a <br> anterior e se a data
     * de chegada informada é igual ou superior <br> à data de saída. Impede que
     * seja possível informar a data de chegada porém não a <br> hora de
     * chegada.
     *
     * @param saida Indica que uma saída está sendo realizada.
     */
    private boolean permitirSalvar(boolean saida) {
        // true selects the arrival checks (km, date, hour); false selects the departure checks in
        // the else branch.
        if (saida) {
            try {
                if (txtKm.getText().length() == 0) {
                    Util.mensagemAlerta("Favor, digite a quilometragem atual do veiculo");
                    return false;
                }
                // A text like "12.5", or an empty txtKmAnterior, makes these conversions throw,
                // and the catch below then holds the save back.
                int km2 = new Integer(txtKm.getText()).intValue();
                // Departure km comes from txtKmAnterior, which atualizarCombos fills from the
                // consumption history or the vehicle's initial km.
                int km1 = new Integer(txtKmAnterior.getText()).intValue();

                // Arrival km must be strictly greater: with 15230 at departure, 15230 is refused
                // and 15231 is accepted.
                if ((km2 - km1) <= 0) {
                    Util.mensagemAlerta("A quilometragem atual deve ser maior que a anterior");
                    return false;
                }
                
                // An arrival date rejected by Global.testDate is cleared and gets the focus, so
                // the user retypes it.
                if (!Global.testDate(txtDataChegada.getText())){
               
                    Util.mensagemAlerta("Data Incorreta");
                    txtDataChegada.setText("");
                    txtDataChegada.requestFocus();
                    return false;
                }                
                // Both texts are parsed in the Brazilian dd/MM/yyyy form so they can be compared
                // as dates.
                Date d1 = Util.parseBrStrToDate(txtDataSaida.getText());
                Date d2 = Util.parseBrStrToDate(txtDataChegada.getText());
                
                // Only an arrival strictly before departure is refused here.
                if (d2.before(d1)) {
                    Util.mensagemAlerta("Data de chegada menor que data de saída");
                    txtDataChegada.setText("");
                    txtDataChegada.requestFocus();
                    return false;
                }
                // The hour is only checked for being filled in; any text other than the blank mask
                // "  :  " passes.
                if (!txtHrChegada.getText().equals("  :  ")) {                  
                    return true;
                }
                Util.mensagemAlerta("Informe o horário de chegada da viagem");
                txtHrChegada.setText("");
                txtHrChegada.requestFocus();
                return false;               

            } catch (Exception e) {
                // Any exception in these checks holds the save back.
                e.printStackTrace();
                // Parse errors from the km fields or from date parsing all end here with a general
                // alert.
                Util.mensagemAlerta("Quilometragem ou data de chegada inválida");
                return false;
            }
        } else {
            // Each departure check shows its own alert and stops at the first missing value, in
            // the order vehicle, driver, destination, hour.
            if (cmbVeiculo.getSelectedItem() == null) {
                Util.mensagemAlerta("Informe o veiculo");
                return false;
            }
            if (cmbMotorista.getSelectedItem() == null) {
                Util.mensagemAlerta("Informe o motorista responsável pela viagem");
                return false;
            }
            if (cmbDestino.getSelectedItem() == null) {
                Util.mensagemAlerta("Informe o destino da viagem");
                return false;
            }
            // "  :  " is the departure hour field's text when nothing was typed.
            if (txtHrSaida.getText().equals("  :  ")) {                  
                    Util.mensagemAlerta("Informe o horário de saída da viagem");
                    txtHrSaida.setText("");
                    txtHrSaida.requestFocus();
                    return false;
            }
        }
        return true;
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public String getKey() {
        // The next value of the GEN_ID_FROTA_VIAGEM generator is fetched on a transaction newly
        // opened through acesso and turned into a String by concatenation.
        return Acesso.generatorFirebird(acesso.novaTransacao(), "GEN_ID_FROTA_VIAGEM") + "";
    }

    /**
     * Preenche os componentes ComboBox.
     */
    private void preencherCombos() {
        ht1 = new Hashtable();
        ht2 = new Hashtable();
        // The vehicle list comes from Global.principal; index -1 leaves the combo empty, so
        // permitirSalvar can catch a vehicle that was never chosen.
        cmbVeiculo.setModel((Global.principal.getComboVeiculo(false)).getModel());
        cmbVeiculo.setSelectedIndex(-1);

        cmbNControle.setModel((Global.principal.getComboNControle(false)).getModel());
        cmbNControle.setSelectedIndex(-1);
        
        // These maps come from the same source as the combo models, so the indexes they hold line
        // up with the items the combos show.
        ht1 = Global.principal.getHashVeiculo(false);
        ht2 = Global.principal.getHashNControle(false);
        // ht3 is the map the driver-number lookups use to select in cmbMotorista.
        ht3 = Global.principal.getHashMotorista();      
        
        cmbMotorista.setModel((Global.principal.getComboMotorista(false)).getModel());
        cmbMotorista.setSelectedIndex(-1);

        try {
            // Destinations are read on the base transaction sorted by name, each wrapped in a
            // Valor with the name as alias and ID_VIAGEM_DESTINO as value.
            ResultSet qry = super.getTransacao().createStatement().executeQuery("SELECT ID_VIAGEM_DESTINO, NOME FROM FROTA_VIAGEM_DESTINO order by nome");
            while (qry.next()) {
                Valor valor = new Valor();
                valor.setAlias(qry.getString(2));
                valor.setValor(qry.getObject(1));
                cmbDestino.addItem(valor);
            }
            qry.getStatement().close();
            qry.close();
        } catch (Exception e) {
            // A failed query is printed and leaves the destination list empty or partial, and the
            // form opens anyway.
            e.printStackTrace();
        }
        // Cleared after loading so a destination has to be picked on purpose.
        cmbDestino.setSelectedIndex(-1);
    }

    /**
     * Retorna a data atual no formato dd/MM/yyyy.
     * @return String data
     */
    private String getDate() {
        // Produces the same dd/MM/yyyy layout that the departure date mask and
        // Util.parseBrStrToDate expect.
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * Atualiza os campos dos combos sincronizando os valores dos campos de acordo
     * com o valor selecionado. <br> Pega a KM anterior através da tabela
     * FROTA_CONSUMO ou, na falta, da tabela FROTA_VEICULO
     *
     * @param controle Indica qual combo usar como referência.
     */
    private void atualizarCombos(int controle) {
        Valor valor = new Valor();
        if (controle == 0) {
            valor = (Valor) cmbVeiculo.getSelectedItem();
        } else {
            valor = (Valor) cmbNControle.getSelectedItem();
        }

        // Leaving a combo with nothing selected changes nothing.
        if (valor == null) {
            return;
        }
        Integer km = new Integer(0);        
        try {
            // Only ID_VEICULO and KM_INICIAL from this row are used; the vehicle id is joined into
            // the SQL text.
            ResultSet qry = super.getTransacao().createStatement().executeQuery("SELECT ID_VEICULO, ID_COMBUSTIVEL, KM_INICIAL, N_CONTROLE, PLACA, NOME FROM FROTA_VEICULO WHERE ID_VEICULO = " + valor.getValor());            
            // The result of next() is not tested, so a missing vehicle row makes the reads below
            // throw, which ends in the RuntimeException.
            qry.next();
            if (controle == 0) {
                // Whichever combo was the source, the other one is moved to the same vehicle
                // through its id-to-index map.
                cmbNControle.setSelectedIndex((Integer) ht2.get(qry.getObject(1)));
            } else {                
                cmbVeiculo.setSelectedIndex((Integer) ht1.get(qry.getObject(1)));
            }
            // KM_INICIAL is kept as the fallback departure km for a vehicle without consumption
            // records.
            km = qry.getInt(3);
            qry.getStatement().close();        
            // Highest KM_ATUAL recorded in FROTA_CONSUMO for the vehicle; the GROUP BY returns no
            // row when there are none. Records of 15230 and 15400 give 15400, and none gives
            // KM_INICIAL, say 12000.
            String s = "SELECT MAX(KM_ATUAL) FROM FROTA_CONSUMO WHERE ID_VEICULO = " + valor.getValor() + " GROUP BY ID_VEICULO";
            qry = super.getTransacao().createStatement().executeQuery(s);
            if (qry.next()) {
                txtKmAnterior.setText(qry.getString(1));
            } else {
                txtKmAnterior.setText(km.toString());
            }
            qry.getStatement().close();
            qry.close();
        }
        catch (Exception e) {
            // Errors are rethrown unchecked; from the combo focus listeners they escape, while
            // txtPlacaFocusLost catches and prints them.
            throw new RuntimeException(e);
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        pnlTopo = new JPanel();
        jLabel8 = new JLabel();
        jSeparator6 = new JSeparator();
        pnlCentro = new JPanel();
        jLabel3 = new JLabel();
        txtCodigo = new JTextField();
        jLabel5 = new JLabel();
        cmbVeiculo = new JComboBox<>();
        jLabel6 = new JLabel();
        cmbMotorista = new JComboBox<>();
        jLabel7 = new JLabel();
        cmbDestino = new JComboBox<>();
        jLabel9 = new JLabel();
        jLabel10 = new JLabel();
        jLabel11 = new JLabel();
        jLabel12 = new JLabel();
        txtKm = new JTextField();
        jLabel13 = new JLabel();
        jLabel16 = new JLabel();
        txtKmAnterior = new JTextField();
        txtDataChegada = new EddyFormattedTextField();
        jLabel4 = new JLabel();
        cmbNControle = new JComboBox<>();
        txtDataSaida = new EddyFormattedTextField();
        txtHrSaida = new EddyFormattedTextField();
        txtHrChegada = new EddyFormattedTextField();
        txtPlaca = new JTextField();
        txtNControleMot = new EddyNumericField();
        jLabel1 = new JLabel();
        jScrollPane1 = new JScrollPane();
        txtObservacao = new JTextArea();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvarFechar = new JButton();
        btnCancelar = new JButton();
        btnSalvarNovo = new JButton();

        // Focus arriving at the form is handed to the vehicle combo through formFocusGained.
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new BorderLayout());

        pnlTopo.setBackground(new Color(255, 255, 255));
        pnlTopo.setPreferredSize(new Dimension(100, 23));

        jLabel8.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel8.setText("Detalhes da Viagem");

        jSeparator6.setBackground(new Color(238, 238, 238));
        jSeparator6.setForeground(new Color(0, 102, 0));

        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
            pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlTopoLayout.createSequentialGroup()
                .add(jLabel8)
                .addContainerGap(537, Short.MAX_VALUE))
            .add(jSeparator6, GroupLayout.DEFAULT_SIZE, 665, Short.MAX_VALUE)
        );
        pnlTopoLayout.setVerticalGroup(
            pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlTopoLayout.createSequentialGroup()
                .add(jLabel8)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator6))
        );

        add(pnlTopo, BorderLayout.NORTH);

        pnlCentro.setBackground(new Color(255, 255, 255));

        jLabel3.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel3.setText("Código:");

        // Read-only because the key always comes from the generator through getKey.
        txtCodigo.setEditable(false);
        txtCodigo.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtCodigo.setName("ID_VIAGEM");
        txtCodigo.setPreferredSize(new Dimension(128, 21));

        jLabel5.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel5.setText("Veiculo:");

        cmbVeiculo.setBackground(new Color(250, 250, 255));
        cmbVeiculo.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbVeiculo.setForeground(new Color(0, 0, 102));
        // Bound to ID_VEICULO; leaving the combo syncs the control number and departure km through
        // atualizarCombos(0).
        cmbVeiculo.setName("ID_VEICULO");
        cmbVeiculo.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                cmbVeiculoFocusLost(evt);
            }
        });

        jLabel6.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel6.setText("Motorista:");

        cmbMotorista.setBackground(new Color(250, 250, 255));
        cmbMotorista.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbMotorista.setForeground(new Color(0, 0, 102));
        // Bound to ID_MOTORISTA; it can also be set by typing the driver's control number in
        // txtNControleMot.
        cmbMotorista.setName("ID_MOTORISTA");

        jLabel7.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel7.setText("Destino:");

        cmbDestino.setBackground(new Color(250, 250, 255));
        cmbDestino.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbDestino.setForeground(new Color(0, 0, 102));
        cmbDestino.setName("ID_VIAGEM_DESTINO");

        jLabel9.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel9.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel9.setText("Hora de Saída:");

        jLabel10.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel10.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel10.setText("Hora de Chegada:");

        jLabel11.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel11.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel11.setText("Data de Chegada:");

        jLabel12.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel12.setText("KM Chegada:");

        txtKm.setFont(new Font("Bitstream Vera Sans", 0, 12));
        // Arrival km (KM_FINAL); an empty value is what lets a new trip be saved without the
        // arrival checks.
        txtKm.setName("KM_FINAL");
        txtKm.setPreferredSize(new Dimension(67, 21));
        txtKm.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtKmActionPerformed(evt);
            }
        });
        txtKm.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtKmFocusLost(evt);
            }
        });

        jLabel13.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel13.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel13.setText("Data de Saída:");

        jLabel16.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel16.setText("KM Saída:");

        txtKmAnterior.setFont(new Font("Bitstream Vera Sans", 0, 12));
        // Departure km (KM_INICIAL), filled by atualizarCombos and used as the lower bound in
        // permitirSalvar.
        txtKmAnterior.setName("KM_INICIAL");
        txtKmAnterior.setPreferredSize(new Dimension(67, 21));
        txtKmAnterior.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtKmAnteriorActionPerformed(evt);
            }
        });

        txtDataChegada.setFont(new Font("Bitstream Vera Sans", 0, 12));
        // The arrival date's untouched text is compared with "  /  /    " in salvarRegistro to
        // decide whether arrival data was entered.
        txtDataChegada.setMask("##/##/####");
        txtDataChegada.setName("DT_FINAL");

        jLabel4.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel4.setText("N. de Controle:");

        cmbNControle.setBackground(new Color(250, 250, 255));
        cmbNControle.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbNControle.setForeground(new Color(0, 0, 102));
        cmbNControle.setName("");
        // This combo only serves to pick the vehicle: leaving it calls atualizarCombos(1), which
        // selects the matching vehicle.
        cmbNControle.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                cmbNControleFocusLost(evt);
            }
        });

        txtDataSaida.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtDataSaida.setMask("##/##/####");
        // Departure date (DT_INICIAL), defaulted to today in the constructor and compared with the
        // arrival date when saving.
        txtDataSaida.setName("DT_INICIAL");

        txtHrSaida.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtHrSaida.setMask("##:##");
        txtHrSaida.setName("HR_INICIAL");

        txtHrChegada.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtHrChegada.setMask("##:##");
        txtHrChegada.setName("HR_FINAL");

        txtPlaca.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtPlaca.setName("");
        // Enter and leaving the field both run a plate lookup that selects the vehicle; the
        // key-press handler does nothing.
        txtPlaca.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtPlacaActionPerformed(evt);
            }
        });
        txtPlaca.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtPlacaFocusLost(evt);
            }
        });
        txtPlaca.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtPlacaKeyPressed(evt);
            }
        });

        txtNControleMot.setHorizontalAlignment(SwingConstants.LEFT);
        txtNControleMot.setDecimalFormat("");
        txtNControleMot.setFont(new Font("Bitstream Vera Sans", 0, 12));
        // Integer-only input for a driver's control number, used by the lookups that select
        // cmbMotorista.
        txtNControleMot.setIntegerOnly(true);
        txtNControleMot.setName("");
        txtNControleMot.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtNControleMotActionPerformed(evt);
            }
        });
        txtNControleMot.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtNControleMotFocusLost(evt);
            }
        });
        // Only text changes from an input method are forwarded, and that handler is empty.
        txtNControleMot.addInputMethodListener(new InputMethodListener() {
            public void caretPositionChanged(InputMethodEvent evt) {
            }
            public void inputMethodTextChanged(InputMethodEvent evt) {
                txtNControleMotInputMethodTextChanged(evt);
            }
        });

        jLabel1.setText("Observações:");

        txtObservacao.setColumns(20);
        txtObservacao.setRows(5);
        // Free-text notes stored in OBSERVACAO.
        txtObservacao.setName("OBSERVACAO");
        jScrollPane1.setViewportView(txtObservacao);

        GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(jLabel1)
                    .add(jLabel3)
                    .add(jLabel4)
                    .add(jLabel5)
                    .add(jLabel6)
                    .add(jLabel7)
                    .add(jLabel16)
                    .add(jLabel12))
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(12, 12, 12)
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCentroLayout.createSequentialGroup()
                                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING, false)
                                    .add(txtKm, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(txtKmAnterior, GroupLayout.DEFAULT_SIZE, 76, Short.MAX_VALUE))
                                .add(30, 30, 30)
                                .add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING)
                                    .add(jLabel13, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(jLabel11, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(txtDataSaida, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
                                    .add(txtDataChegada, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE))
                                .add(28, 28, 28)
                                .add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING)
                                    .add(jLabel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(jLabel10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(txtHrSaida, GroupLayout.DEFAULT_SIZE, 144, Short.MAX_VALUE)
                                    .add(txtHrChegada, GroupLayout.DEFAULT_SIZE, 144, Short.MAX_VALUE))
                                .add(17, 17, 17))
                            .add(cmbDestino, 0, 543, Short.MAX_VALUE)
                            .add(pnlCentroLayout.createSequentialGroup()
                                .add(cmbNControle, 0, 322, Short.MAX_VALUE)
                                .add(221, 221, 221))
                            .add(txtCodigo, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                            .add(pnlCentroLayout.createSequentialGroup()
                                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING, false)
                                    .add(txtNControleMot, 0, 1, Short.MAX_VALUE)
                                    .add(txtPlaca, GroupLayout.DEFAULT_SIZE, 85, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(cmbVeiculo, 0, 452, Short.MAX_VALUE)
                                    .add(cmbMotorista, 0, 452, Short.MAX_VALUE)))))
                    .add(pnlCentroLayout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(jScrollPane1)))
                .addContainerGap())
        );
        pnlCentroLayout.setVerticalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(txtCodigo, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .add(6, 6, 6)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(cmbNControle, GroupLayout.PREFERRED_SIZE, 0, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel5)
                    .add(txtPlaca, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(cmbVeiculo, 0, 0, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel6)
                    .add(cmbMotorista, 0, 0, Short.MAX_VALUE)
                    .add(txtNControleMot, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel7)
                    .add(cmbDestino, 0, 0, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jLabel16)
                        .add(txtKmAnterior, 0, 0, Short.MAX_VALUE))
                    .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(txtHrSaida, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(jLabel9))
                    .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(txtDataSaida, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(jLabel13)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jLabel12)
                        .add(txtKm, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE)
                        .add(txtDataChegada, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(jLabel10)
                        .add(jLabel11))
                    .add(txtHrChegada, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel1)
                    .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            ));

        // Gives the combos and the date, hour and km fields the same height.
        pnlCentroLayout.linkSize(new Component[] {cmbDestino, cmbMotorista, cmbNControle, cmbVeiculo, txtDataChegada, txtDataSaida, txtHrChegada, txtHrSaida, txtKm, txtKmAnterior}, GroupLayout.VERTICAL);

        add(pnlCentro, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator5.setBackground(new Color(238, 238, 238));
        jSeparator5.setForeground(new Color(0, 102, 0));

        btnSalvarFechar.setBackground(new Color(204, 204, 204));
        btnSalvarFechar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.setText("Salvar & Fechar");
        // Each button delegates to a handler that calls salvarRegistro or cancelar; the mnemonics
        // F, C and O allow them to be pressed from the keyboard.
        btnSalvarFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalvarFecharActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnSalvarNovo.setBackground(new Color(204, 204, 204));
        btnSalvarNovo.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnSalvarNovo.setMnemonic('O');
        btnSalvarNovo.setText("Salvar & Novo");
        btnSalvarNovo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalvarNovoActionPerformed(evt);
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 665, Short.MAX_VALUE)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnSalvarNovo)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnSalvarFechar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(304, Short.MAX_VALUE))
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnCancelar)
                    .add(btnSalvarNovo)
                    .add(btnSalvarFechar))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        add(pnlBaixo, BorderLayout.PAGE_END);
    }// </editor-fold>//GEN-END:initComponents

    private void txtNControleMotInputMethodTextChanged(InputMethodEvent evt) {
    }

    private void txtNControleMotFocusLost(FocusEvent evt) {
        try {
            // Looks the driver up by control number, with the field's value joined into the SQL
            // text.
            String sql = "select id_motorista from frota_motorista where ncontrole=" + txtNControleMot.getDoubleValue();
            ResultSet qry = acesso.getConexao().createStatement().executeQuery(sql);
            if (qry.next()) {
                // The driver id is turned into a cmbMotorista index through ht3; a missing id or
                // any SQL error is ignored by the empty catch, with no message.
                cmbMotorista.setSelectedIndex((Integer)ht3.get(qry.getInt(1)));                
            }
            else{            
                // An unknown control number is cleared and the driver combo keeps its previous
                // selection.
                txtNControleMot.setText("");
            }
            qry.getStatement().close();
            qry.close();
        }
        catch (Exception ex) {
        }
    }

    private void txtNControleMotActionPerformed(ActionEvent evt) {
        try {
            // Same lookup as on focus lost, but on a miss the field is also cleared and given
            // focus again, and errors are printed.
            String sql = "select id_motorista from frota_motorista where ncontrole=" + txtNControleMot.getDoubleValue();
            ResultSet qry = acesso.getConexao().createStatement().executeQuery(sql);
            if (qry.next()) {
                cmbMotorista.setSelectedIndex((Integer)ht3.get(qry.getInt(1)));                
            }
            else{
                txtNControleMot.setText("");
                txtNControleMot.requestFocus();
            }
            qry.getStatement().close();
            qry.close();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void txtPlacaKeyPressed(KeyEvent evt) {
    }

    private void txtPlacaActionPerformed(ActionEvent evt) {
        try {
            // Unlike the focus-lost lookup, this query does not filter on ativo, so an inactive
            // vehicle's plate can match, provided its id is in ht1.
            String sql = "select id_veiculo from frota_veiculo where upper(placa)=upper(?)";
            PreparedStatement stmt = acesso.getConexao().prepareStatement(sql);
            stmt.setString(1, txtPlaca.getText());
            ResultSet qry = stmt.executeQuery();
            if (qry.next()) {
                // Only the vehicle combo is set here; the control number and departure km follow
                // when the focus-lost lookup on this field calls atualizarCombos(0).
                cmbVeiculo.setSelectedIndex((Integer)ht1.get(qry.getInt(1)));
                cmbVeiculo.requestFocus();
                txtPlaca.requestFocus();             
            }else{
                // A plate that matches nothing is cleared and keeps the focus for another try.
                txtPlaca.setText("");
                txtPlaca.requestFocus();
            }
            qry.getStatement().close();
            qry.close();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnCancelar;
    private JButton btnSalvarFechar;
    private JButton btnSalvarNovo;
    /**
     * Filled with Valor items by preencherCombos; bound to ID_VIAGEM_DESTINO.
     */
    private JComboBox cmbDestino;
    private JComboBox cmbMotorista;
    /**
     * Shares its vehicle ids with cmbVeiculo through ht2 and ht1.
     */
    private JComboBox cmbNControle;
    private JComboBox cmbVeiculo;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel16;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlTopo;
    private JTextField txtCodigo;
    private EddyFormattedTextField txtDataChegada;
    private EddyFormattedTextField txtDataSaida;
    private EddyFormattedTextField txtHrChegada;
    private EddyFormattedTextField txtHrSaida;
    private JTextField txtKm;
    /**
     * Departure km, the lower bound checked against txtKm when arrival data is saved.
     */
    private JTextField txtKmAnterior;
    /**
     * Driver control number entry; its value reaches the record only through cmbMotorista.
     */
    private EddyNumericField txtNControleMot;
    private JTextArea txtObservacao;
    /**
     * Plate entry used only to select a vehicle in cmbVeiculo.
     */
    private JTextField txtPlaca;
    // End of variables declaration//GEN-END:variables

}
