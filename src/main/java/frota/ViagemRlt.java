/*
 * Collects filters for a fleet trip report in a Swing dialog, turns them into one SQL SELECT and
 * hands it to RptViagem or RptViagemSimp to print or preview. The constructor builds the widgets,
 * copies combo models and vehicle index maps from Global.principal, and loads the secondary
 * sectors; the inicializado flag keeps the item listeners idle until that setup is done. The
 * Imprimir and Visualizar paths call ok, which picks the report by the separate-by-vehicle
 * checkbox. Each report method writes its own column list and joins, adds the stock restriction
 * and date range, then CompletaSql appends the other filters and VerificaOrdenacao the ORDER BY.
 * The vehicle and control-number combos are kept on the same vehicle through atualizarCombos and
 * two flag fields, and picking one vehicle locks the sector, type and vehicle-ordering controls.
 */
package frota;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.HotkeyDialog;
import componente.Util;

import eddydata.sql.Valor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Modal report dialog whose state lives in the fields below and in the widgets. Each report
 * request rebuilds its SQL string from the current widget values. The secondary-sector combo is
 * the one widget whose contents change as a side effect of building the SQL.
 */
public class ViagemRlt extends HotkeyDialog {
   
    /**
     * inicializado gates the item listeners and AtualizaSetorSec: it is false during construction
     * and after closing, and true only from the end of the constructor until fechar or the window
     * closes. cmbveiculo1 guards against reentry: it is false only while one vehicle combo
     * programmatically resets the other to index 0.
     */
    private boolean inicializado = false, cmbveiculo1;
    /**
     * Last selection seen on chkRelSeparado. It starts true to match the checkbox's initial
     * checked state, so chkRelSeparadoStateChanged regroups the ordering buttons only on a real
     * toggle and not on the other change events a checkbox model fires, such as rollover, arm or
     * press.
     */
    private boolean relSeparadoAnterior = true;
    /**
     * Records which vehicle combo last gained focus: true for cmbVeiculo, false for cmbNControle.
     * Only the combo the user is on runs atualizarCombos, so the programmatic change it makes to
     * the other combo does not start a second query.
     */
    private boolean cmbveiculo;
    /**
     * Ordering code handed to both report classes. It is -1 from the constructor and is set to 0
     * by VerificaOrdenacao when the report is separated by vehicle and ordered by kilometres
     * travelled, the one case in which no ORDER BY is written into the SQL.
     */
    private int ordenacao;
    private Acesso acesso;
    /**
     * Mirrors chkIncluirViagensAberto through that checkbox's change listener and is passed
     * unchanged to both report constructors.
     */
    private boolean detalhado;
    /**
     * Used as id-to-position tables: ht1 gives a vehicle's index in cmbVeiculo and ht2 its index
     * in cmbNControle, both looked up by ID_VEICULO. They are filled in preencherCombos and must
     * match the item order of those combos' models.
     */
    private Hashtable ht1, ht2;
    
    public ViagemRlt(Acesso acesso) {
        // Modal dialog with no owner window.
        super(null, true);
        // The flags are set before initComponents because the widget setup and preencherCombos
        // select items, which fires the item listeners; with inicializado false those listeners do
        // nothing.
        inicializado = false;
        cmbveiculo = true;
        cmbveiculo1 = true;
        ordenacao = -1;
        detalhado = false;
        this.acesso = acesso;
        this.initComponents();
        // Sizing and centring come after initComponents so that the fixed size replaces the size
        // chosen by pack.
        centralizar_form();
        preencherCombos();
        // Listeners only become active here. AtualizaSetorSec is then called directly because the
        // index-0 primary-sector selection made in preencherCombos happened while the listener was
        // still gated, so the secondary list would otherwise stay empty.
        inicializado = true;
        this.AtualizaSetorSec();
        // Picks the default trip ordering (driver) and vehicle ordering (plate). While the
        // separation checkbox is on these buttons sit in two different groups, so both can be
        // selected.
        this.rdMotorista.setSelected(true);
        this.rdPlaca.setSelected(true);
    }
    
    /**
     * Reloads cmbSetorSec from FROTA_VEICULO_SETOR for the current primary sector. It does nothing
     * before initialisation or when the primary combo has no selection. The vehicle handlers
     * create that case by setting the primary combo to -1, and the old secondary items then stay
     * in place. Index 0 of the primary combo lists every secondary sector. Any other index keeps
     * only the rows whose ID_unidade equals the selected item's value.
     */
    private void AtualizaSetorSec(){
        if (inicializado && cmbSetorPri.getSelectedIndex() >= 0){
            String sql="SELECT ID_VEICULO_SETOR, NOME FROM FROTA_VEICULO_SETOR";
            // The list is cleared before querying, and cleared again if the query fails.
            cmbSetorSec.removeAllItems();
            // Index 0 of the primary combo is the unfiltered case and adds no WHERE.
            if (cmbSetorPri.getSelectedIndex()!=0){
                sql+=" WHERE ID_unidade="+((Valor) cmbSetorPri.getSelectedItem()).getValor();
            }
            Statement st = null;
            try{
                st = acesso.getConexao().createStatement();
                ResultSet qry = st.executeQuery(sql);
                // Each row becomes a Valor whose alias is the sector name (column 2) and whose
                // value is the sector id (column 1). CompletaSql later reads those values as the
                // ids to filter on.
                while(qry.next()){
                    Valor valor = new Valor();
                    valor.setAlias(qry.getString(2));
                    valor.setValor(qry.getObject(1));
                    cmbSetorSec.addItem(valor);
                }
                qry.getStatement().close();
                qry.close();
                // No secondary sector is left selected, which CompletaSql reads as every sector
                // listed under the chosen primary sector.
                cmbSetorSec.setSelectedIndex(-1);
            }
            catch(Exception ex){
                cmbSetorSec.removeAllItems();
                JOptionPane.showMessageDialog(this, "Erro ao carregar os setores secundários: " + ex.getMessage());
            }
            finally{
                // Runs on success and on failure, so the statement opened above is released either
                // way.
                fecharStatement(st);
            }
        }
    }
    
    /**
     * Closes a statement if there is one. A null statement, left when createStatement failed, is
     * skipped, and any exception from close is swallowed so that cleanup in a finally block cannot
     * replace the error being handled.
     */
    private static void fecharStatement(Statement st){
        if (st == null) return;
        try { st.close(); } catch (Exception ex) {}
    }
    
    /**
     * Keeps the two vehicle combos on the same vehicle. controle 0 means the user changed
     * cmbVeiculo and cmbNControle must follow; controle 1 means the reverse. The vehicle id comes
     * from the selected Valor, the FROTA_VEICULO row is read, and its ID_VEICULO is looked up in
     * ht2 or ht1 to get the index to select in the other combo. With no selection it returns
     * before touching the database.
     */
    private void atualizarCombos(int controle){
        Valor valor = new Valor();
        if (controle == 0) {
            valor = (Valor)cmbVeiculo.getSelectedItem();
        } else if (controle == 1) {
            valor = (Valor)cmbNControle.getSelectedItem();
        }
        if (valor == null) return;
        
        ResultSet qry;
        Statement st = null;
        String s;
        Integer km = new Integer(0);
        
        try {
            st = acesso.getConexao().createStatement();
            // The id is concatenated into the SQL text and the query selects by ID_VEICULO.
            qry = st.executeQuery("SELECT ID_VEICULO, ID_COMBUSTIVEL, KM_INICIAL, N_CONTROLE, PLACA, NOME FROM FROTA_VEICULO WHERE ID_VEICULO = "+valor.getValor());
            // If no row exists, next returns false and the getObject call that follows throws; the
            // catch below then clears cmbNControle's selection. A key missing from the index map
            // gives a NullPointerException on intValue, with the same outcome.
            qry.next();
            if(controle == 0){
                // Selecting an index here fires the other combo's item listener. Because
                // cmbveiculo still records which combo has focus, that listener skips its own
                // atualizarCombos call and only locks the filter controls.
                cmbNControle.setSelectedIndex(((Integer)ht2.get(qry.getObject(1))).intValue());
            }
            else{
                cmbVeiculo.setSelectedIndex(((Integer)ht1.get(qry.getObject(1))).intValue());
            }
            km=qry.getInt(3);
            qry.getStatement().close();
            s="SELECT MAX(KM_ATUAL) FROM FROTA_CONSUMO WHERE ID_VEICULO = "+valor.getValor()+" GROUP BY ID_VEICULO";
            qry = acesso.getConexao().createStatement().executeQuery(s);
            qry.getStatement().close();
            qry.close();
        }
        catch(Exception ex) {
            // Any failure above, in either direction, including a missing vehicle row or index
            // entry, leaves cmbNControle with no selection.
            cmbNControle.setSelectedIndex(-1);
        }
        finally {
            fecharStatement(st);
        }
    }
    
    /**
     * Copies each combo's model from a combo built by Global.principal and selects index 0, which
     * CompletaSql treats as no filter for primary sector, type, vehicle and driver. This runs
     * while inicializado is false, so these selections trigger neither AtualizaSetorSec nor the
     * vehicle synchronisation. The index maps are taken from the same source so that ht1 and ht2
     * give positions in these same models.
     */
    private void preencherCombos() {
        cmbSetorPri.setModel(Global.principal.getComboSetorPri(true).getModel());
        cmbSetorPri.setSelectedIndex(0);
        cmbTipo.setModel(Global.principal.getComboTipo(true).getModel());
        cmbTipo.setSelectedIndex(0);
        cmbVeiculo.setModel(Global.principal.getComboVeiculo(true).getModel());
        cmbVeiculo.setSelectedIndex(0);
        cmbNControle.setModel(Global.principal.getComboNControle(true).getModel());
        cmbNControle.setSelectedIndex(0);
        ht1 = Global.principal.getHashVeiculo(true);
        ht2 = Global.principal.getHashNControle(true);
        cmbMotorista.setModel(Global.principal.getComboMotorista(true).getModel());
        cmbMotorista.setSelectedIndex(0);
    }
    
    /**
     * Clears inicializado before disposing, so item events raised while the window is torn down
     * run none of the listener logic.
     */
    private void fechar() {
        this.inicializado = false;
        this.dispose();
    }
    
    /**
     * Fixes the dialog at 530x590 and centres it on the screen. On a 1920x1080 screen, x =
     * (1920-530)/2 = 695 and y = (1080-590)/2 = 245; on 1366x768, x = 418 and y = 89.
     */
    public void centralizar_form(){
        this.setSize(530,590);
        Dimension d = this.getToolkit().getScreenSize();
        int x = (int)(d.getWidth() - this.getSize().getWidth())/2;
        int y = (int)(d.getHeight() - this.getSize().getHeight())/2;
        this.setLocation(x,y);
    }
    
    /**
     * Builds the SQL for the summary report, RptViagemSimp, which ok uses when the report is not
     * separated by vehicle, and emits it. visualizar is true from the Visualizar path and false
     * from Imprimir.
     */
    public void RelatorioGeral(boolean visualizar){
        // The sector and type tables are joined although none of their columns is selected,
        // because CompletaSql's filters and VerificaOrdenacao's ORDER BY can name
        // FROTA_VEICULO_SETOR.NOME or FROTA_VEICULO_TIPO.NOME. The inner joins also drop trips
        // whose driver, vehicle, sector or type row is missing.
        String sql="SELECT FROTA_VIAGEM.DT_INICIAL, "+
                   "FROTA_VIAGEM.DT_FINAL, "+
                   "FROTA_VIAGEM.KM_INICIAL, "+
                   "FROTA_VIAGEM.KM_FINAL, "+
                   "FROTA_MOTORISTA.NOME, "+
                   "FROTA_VIAGEM.DESTINO, "+
                   "FROTA_VEICULO.PLACA, "+
                   "FROTA_VEICULO.NOME, "+
                   "FROTA_VIAGEM.INTERESSADO "+
                "FROM FROTA_VIAGEM INNER JOIN FROTA_MOTORISTA ON FROTA_VIAGEM.ID_MOTORISTA = FROTA_MOTORISTA.ID_MOTORISTA "+
                     "INNER JOIN FROTA_VEICULO ON FROTA_VIAGEM.ID_VEICULO = FROTA_VEICULO.ID_VEICULO "+
                     "INNER JOIN FROTA_VEICULO_SETOR ON FROTA_VEICULO.ID_SETOR=FROTA_VEICULO_SETOR.ID_VEICULO_SETOR "+
                     "INNER JOIN FROTA_VEICULO_TIPO ON FROTA_VEICULO.ID_VEICULO_TIPO=FROTA_VEICULO_TIPO.ID_VEICULO_TIPO ";
        // Tracks whether a WHERE has been written, so later conditions are joined with AND instead
        // of opening a second WHERE.
        boolean where_iniciado = false;
        //se esta configurado que usa almoxarifado
        String sql_almoxarifado = "";
        // When the fleet is configured to be tied to the stock module and the user is not an
        // administrator, only vehicles of the current stock and organ are reported. The organ id
        // goes through Util.quotarStr, while the stock id is appended as it is.
        if(Global.confCad[Constants.Conf_AssociarFrotaAlmoxarifado].intValue() == 1 && !Global.administrador){
            sql_almoxarifado = " where frota_veiculo.id_estoque = " + Global.id_estoque + " and frota_veiculo.id_orgao= " + Util.quotarStr(Global.Orgao.id);
            where_iniciado = true;
        }
        sql = sql + sql_almoxarifado;
        // Both date fields still showing the empty mask text means no date filter. Otherwise both
        // must pass Global.testDate. If either fails, the method returns with no report and the
        // dialog stays open.
        if (txtData1.getText().equals("  /  /    ") && txtData2.getText().equals("  /  /    ")){
            sql = this.CompletaSql(sql, where_iniciado);
        }
        else{
            if (!Global.testDate(txtData1.getText())) return;
            if (!Global.testDate(txtData2.getText())) return;
            if (where_iniciado) sql += " and ";
            else sql += " where ";
            // Filters on the trip's start date only, and BETWEEN includes both ends. The call
            // below passes true because a WHERE is certain to exist by then.
            sql += " FROTA_VIAGEM.DT_INICIAL BETWEEN "+Util.parseSqlDate(txtData1.getText())+
                    " AND "+Util.parseSqlDate(txtData2.getText());
            sql = this.CompletaSql(sql, true);
        }
        try{
            // The date texts are handed over as typed, together with the SQL, the ordering code
            // and the open-trips flag.
            RptViagemSimp rpt = new RptViagemSimp(acesso, sql, ordenacao, detalhado, txtData1.getText(), txtData2.getText());
            rpt.emitir(visualizar);
        }
        catch(Exception ex) {
            // On failure the stack trace is printed, the message is shown, and the dialog stays
            // open.
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "Erro ao emitir o relatório: " + ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // The dialog closes after the report, only when emitir did not throw.
        this.fechar();
    }
    
    /**
     * Same structure as RelatorioGeral, but with fifteen columns instead of nine: start and end
     * times, vehicle year and make, sector name and reason are added. The result is emitted
     * through RptViagem, which ok uses when the report is separated by vehicle.
     */
    private void RelatorioDetalhado(boolean visualizar){
        String sql="SELECT FROTA_VIAGEM.DT_INICIAL, "+
                   "FROTA_VIAGEM.HR_INICIAL, "+
                   "FROTA_VIAGEM.DT_FINAL, "+
                   "FROTA_VIAGEM.HR_FINAL, "+
                   "FROTA_VIAGEM.KM_INICIAL, "+
                   "FROTA_VIAGEM.KM_FINAL, "+
                   "FROTA_MOTORISTA.NOME, "+
                   "FROTA_VIAGEM.DESTINO, "+
                   "FROTA_VEICULO.PLACA, "+
                   "FROTA_VEICULO.NOME, "+
                   "FROTA_VEICULO.ANO, "+
                   "FROTA_VEICULO.MARCA, "+
                   "FROTA_VEICULO_SETOR.NOME, "+
                   "FROTA_VIAGEM.INTERESSADO, "+
                   "frota_viagem.motivo "+
                "FROM FROTA_VIAGEM INNER JOIN FROTA_MOTORISTA ON FROTA_VIAGEM.ID_MOTORISTA = FROTA_MOTORISTA.ID_MOTORISTA "+
                     "INNER JOIN FROTA_VEICULO ON FROTA_VIAGEM.ID_VEICULO = FROTA_VEICULO.ID_VEICULO "+
                     "INNER JOIN FROTA_VEICULO_SETOR ON FROTA_VEICULO.ID_SETOR=FROTA_VEICULO_SETOR.ID_VEICULO_SETOR "+
                     "INNER JOIN FROTA_VEICULO_TIPO ON FROTA_VEICULO.ID_VEICULO_TIPO=FROTA_VEICULO_TIPO.ID_VEICULO_TIPO ";
        // Same WHERE bookkeeping as in RelatorioGeral. The stock restriction, date range and
        // CompletaSql call must stay in this order so that WHERE and AND land in the right places.
        boolean where_iniciado = false;
        //se esta configurado que usa almoxarifado
        String sql_almoxarifado = "";
        if(Global.confCad[Constants.Conf_AssociarFrotaAlmoxarifado].intValue() == 1 && !Global.administrador){
            sql_almoxarifado = " where frota_veiculo.id_estoque = " + Global.id_estoque + " and frota_veiculo.id_orgao= " + Util.quotarStr(Global.Orgao.id);
            where_iniciado = true;
        }
        sql = sql + sql_almoxarifado;        
        // The blank-mask test and date checks match RelatorioGeral; changing one without the other
        // makes the two report types filter differently.
        if (txtData1.getText().equals("  /  /    ") && txtData2.getText().equals("  /  /    ")){
            sql = this.CompletaSql(sql, where_iniciado);
        }
        else{
            if (!Global.testDate(txtData1.getText())) return;
            if (!Global.testDate(txtData2.getText())) return;
            if (where_iniciado) sql += " and ";
            else sql += " where ";
            sql += " FROTA_VIAGEM.DT_INICIAL BETWEEN "+Util.parseSqlDate(txtData1.getText())+
                    " AND "+Util.parseSqlDate(txtData2.getText());
            sql = this.CompletaSql(sql, true);
        }
        // The report object is created before the try, so only failures thrown by emitir are
        // caught and shown here.
        RptViagem rpt = new RptViagem(acesso, sql, ordenacao, detalhado, txtData1.getText(), txtData2.getText());
        try{
            rpt.emitir(visualizar);
        }
        catch(Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "Erro ao emitir o relatório: " + ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
            return;
        }
        this.fechar();
    }
    
    /**
     * Appends the ORDER BY for the current radio selection and returns the new SQL. When the
     * report is separated by vehicle, the vehicle column from Group comes first and the trip
     * column from buttonGroup1 second: plate plus driver gives " ORDER BY FROTA_VEICULO.PLACA,
     * FROTA_MOTORISTA.NOME". When it is not separated, all ten buttons share Group, so only one of
     * the two chains adds a column and no comma is written, for example " ORDER BY
     * FROTA_VIAGEM.DESTINO".
     */
    private String VerificaOrdenacao(String sql){
        // Copy of the SQL without ORDER BY, returned unchanged in the kilometres-travelled case.
        String sql_anterior=new String(sql);
        sql+=" ORDER BY ";
        if (rdPlaca.isSelected()) sql+="FROTA_VEICULO.PLACA";
        else if (rdDescricao.isSelected()) sql+="FROTA_VEICULO.NOME";
        else if (rdAno.isSelected()) sql+="FROTA_VEICULO.ANO";
        else if (rdSetor.isSelected()) sql+="FROTA_VEICULO_SETOR.NOME";
        else if (rdTipo.isSelected()) sql+="FROTA_VEICULO_TIPO.NOME";
        // Separated by vehicle and ordered by kilometres travelled: the SQL gets no ORDER BY and
        // ordenacao 0 is handed to the report instead.
        if (chkRelSeparado.isSelected()){
            if (rdKmPercorridos.isSelected()){
                ordenacao = 0;
                return sql_anterior;
            }
            else sql+=", ";
        }
        if (rdMotorista.isSelected()) sql+="FROTA_MOTORISTA.NOME";
        else if (rdDestino.isSelected()) sql+="FROTA_VIAGEM.DESTINO";
        else if (rdDataSaida.isSelected()) sql+="FROTA_VIAGEM.DT_INICIAL";
        else if (rdDataRetorno.isSelected()) sql+="FROTA_VIAGEM.DT_FINAL";
        else if (rdKmPercorridos.isSelected()) sql+="FROTA_VIAGEM.KM_FINAL - FROTA_VIAGEM.KM_INICIAL";
        return sql;
    }
    
    /**
     * Chooses the report by the separate-by-vehicle checkbox: checked gives the detailed RptViagem
     * and unchecked gives the summary RptViagemSimp.
     */
    private void ok(Boolean visualizar){
        if (this.chkRelSeparado.isSelected()){
            this.RelatorioDetalhado(visualizar);
        }
        else{
            this.RelatorioGeral(visualizar);
        }
    }
    
    /**
     * Appends the widget filters to a query that already has its FROM clause. inicio says whether
     * a WHERE is already present. Each filter writes WHERE the first time and AND afterwards, then
     * sets inicio so that later filters use AND. The ORDER BY is added last. The sector step
     * empties cmbSetorSec as a side effect, so this is meant to run once per report.
     */
    public String CompletaSql(String sql, boolean inicio){
        // A chosen secondary sector takes precedence over the primary one, and only vehicles of
        // that exact sector are kept. The Valor's value is cast to Integer here.
        if (this.cmbSetorSec.getSelectedIndex()>=0){
            int id_setor=((Integer)((Valor)cmbSetorSec.getSelectedItem()).getValor()).intValue();
            if (inicio) sql+=" AND FROTA_VEICULO.ID_SETOR = " + id_setor;
            else{
                sql+=" WHERE FROTA_VEICULO.ID_SETOR = " + id_setor;
                inicio=true;
            }
        }
        else{
            // No secondary sector chosen but a real primary sector, meaning an index above 0: the
            // filter covers the secondary sectors loaded for it. A primary index of 0 or -1 adds
            // no sector condition.
            if (this.cmbSetorPri.getSelectedIndex()>0){
                // The primary sector has no secondary sectors loaded, so the filter becomes
                // ID_SETOR = -1, which matches only vehicles whose sector id is -1.
                if (this.cmbSetorSec.getItemCount()==0){
                    if (inicio) sql+=" AND FROTA_VEICULO.ID_SETOR = " + -1;
                    else{
                        sql+=" WHERE FROTA_VEICULO.ID_SETOR = " + -1;
                        inicio=true;
                    }
                }
                else{
                    // setores alternativos entre parenteses para nao misturar com os demais filtros
                    sql+= inicio ? " AND (" : " WHERE (";
                    inicio=true;
                    boolean primeiro=true;
                    // Writes one equality per listed sector joined by OR, inside the parentheses
                    // opened above. With ids 4 and 7 loaded the result is " AND
                    // (FROTA_VEICULO.ID_SETOR = 4 OR FROTA_VEICULO.ID_SETOR = 7)". Each item is
                    // removed as it is read, so cmbSetorSec is empty afterwards until
                    // AtualizaSetorSec runs again.
                    while(this.cmbSetorSec.getItemCount()>0){
                        if (!primeiro) sql+=" OR ";
                        sql+="FROTA_VEICULO.ID_SETOR = " + ((Valor)cmbSetorSec.getItemAt(0)).getValor();
                        primeiro=false;
                        cmbSetorSec.removeItemAt(0);
                    }
                    sql+=")";
                }
            }
        }
        // Index 0 of the type, driver and vehicle combos means no filter, as set up in
        // preencherCombos. Index -1, which the vehicle handlers set on cmbTipo, also adds nothing.
        if (this.cmbTipo.getSelectedIndex()>0){
            int id_tipo=((Integer)((Valor)cmbTipo.getSelectedItem()).getValor());
            if (inicio) sql+=" AND FROTA_VEICULO.ID_VEICULO_TIPO = " + id_tipo;
            else{
                sql+=" WHERE FROTA_VEICULO.ID_VEICULO_TIPO = " + id_tipo;
                inicio=true;
            }
        }
        if (this.cmbMotorista.getSelectedIndex()>0){
            int id_motorista = ((Integer)((Valor) this.cmbMotorista.getSelectedItem()).getValor());
            if (inicio) sql+=" AND FROTA_VIAGEM.ID_MOTORISTA = " + id_motorista;
            else{
                sql+=" WHERE FROTA_VIAGEM.ID_MOTORISTA = " + id_motorista;
                inicio=true;
            }
        }
        // The destination and interested-party filters are case-insensitive substring matches.
        // Single quotes are doubled so the text stays inside the SQL literal, so o'x becomes
        // '%o''x%'. An empty field adds no condition, while text made only of spaces still does.
        if (this.txtDestino.getText().length()>0){
            if (inicio) sql+=" AND upper(FROTA_VIAGEM.DESTINO) like upper('%"+this.txtDestino.getText().replace("'", "''")+"%')";
            else{
                sql+=" WHERE upper(FROTA_VIAGEM.DESTINO) like upper('%"+this.txtDestino.getText().replace("'", "''")+"%')";
                inicio=true;
            }
        }
        if (this.txtInteressado.getText().length()>0){
            if (inicio) sql+=" AND upper(FROTA_VIAGEM.interessado) like upper('%"+this.txtInteressado.getText().replace("'", "''")+"%')";
            else{
                sql+=" WHERE upper(FROTA_VIAGEM.interessado) like upper('%"+this.txtInteressado.getText().replace("'", "''")+"%')";
                inicio=true;
            }
        }
        // cmbNControle adds no condition of its own; atualizarCombos moves cmbVeiculo to the
        // vehicle chosen there, and this filter then applies.
        if (this.cmbVeiculo.getSelectedIndex()>0){
            int id_veiculo=((Integer)((Valor)cmbVeiculo.getSelectedItem()).getValor()).intValue();
            if (inicio) sql+=" AND FROTA_VIAGEM.ID_VEICULO = " + id_veiculo;
            else{
                sql+=" WHERE FROTA_VIAGEM.ID_VEICULO = " + id_veiculo;
                inicio=true;
            }
        }
        // Trip type: Local keeps DESTINO_GLOBAL 0, Intermunicipal keeps 1, and Todas, the default,
        // adds nothing.
        if (this.rdLocal.isSelected()){
            if (inicio) sql+=" AND FROTA_VIAGEM.DESTINO_GLOBAL = 0";
            else{
                sql+=" WHERE FROTA_VIAGEM.DESTINO_GLOBAL = 0";
                inicio = true;
            }
        }
        else if (this.rdIntermunicipal.isSelected()){
            if (inicio) sql+=" AND FROTA_VIAGEM.DESTINO_GLOBAL = 1";
            else{
                sql+=" WHERE FROTA_VIAGEM.DESTINO_GLOBAL = 1";
                inicio = true;
            }
        }
        // ORDER BY must follow every WHERE condition, so the ordering is appended only after all
        // filters.
        sql=VerificaOrdenacao(sql);
        return sql;
    }
    
    /**
     * Enables or disables the five vehicle-ordering buttons; the vehicle handlers disable them
     * when a single vehicle is chosen. Re-enabling also reselects plate. Disabling leaves their
     * selection unchanged, so VerificaOrdenacao still writes the selected vehicle column.
     */
    private void HabilitarOrdenar(boolean controle){
        this.rdPlaca.setEnabled(controle);
        this.rdDescricao.setEnabled(controle);
        this.rdAno.setEnabled(controle);
        this.rdSetor.setEnabled(controle);
        this.rdTipo.setEnabled(controle);
        if (controle) this.rdPlaca.setSelected(true);
    }
    
    
    /**
     * Creates and lays out the widgets and wires each listener to the handler methods below. Group
     * holds the vehicle-ordering buttons, buttonGroup1 holds the trip-ordering buttons while the
     * report is separated by vehicle, and buttonGroup2 holds the trip type. The item listeners
     * wired here do nothing until the constructor sets inicializado.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        Group = new ButtonGroup();
        buttonGroup1 = new ButtonGroup();
        buttonGroup2 = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel2 = new JLabel();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        jPanel3 = new JPanel();
        rdPlaca = new JRadioButton();
        rdDescricao = new JRadioButton();
        rdAno = new JRadioButton();
        rdSetor = new JRadioButton();
        rdTipo = new JRadioButton();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        cmbSetorSec = new JComboBox();
        cmbTipo = new JComboBox();
        cmbVeiculo = new JComboBox();
        cmbNControle = new JComboBox();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        txtData2 = new EddyFormattedTextField();
        jLabel7 = new JLabel();
        txtData1 = new EddyFormattedTextField();
        jLabel1 = new JLabel();
        chkIncluirViagensAberto = new JCheckBox();
        jLabel8 = new JLabel();
        cmbSetorPri = new JComboBox();
        jLabel9 = new JLabel();
        jLabel10 = new JLabel();
        cmbMotorista = new JComboBox();
        jPanel5 = new JPanel();
        rdMotorista = new JRadioButton();
        rdDestino = new JRadioButton();
        rdDataSaida = new JRadioButton();
        rdDataRetorno = new JRadioButton();
        rdKmPercorridos = new JRadioButton();
        chkRelSeparado = new JCheckBox();
        txtDestino = new JTextField();
        txtInteressado = new JTextField();
        jLabel11 = new JLabel();
        jPanel6 = new JPanel();
        rdLocal = new JRadioButton();
        rdIntermunicipal = new JRadioButton();
        rdTodas = new JRadioButton();
        jLabel12 = new JLabel();
        jPanel4 = new JPanel();
        btnCancelar = new JButton();
        btnImprimir = new JButton();
        jSeparator3 = new JSeparator();
        btnVisualizar = new JButton();

        // Closing the window disposes it. formWindowClosing clears inicializado first, and
        // formWindowOpened puts focus on the first date field.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
            public void windowOpened(WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        jPanel1.setBackground(new Color(250, 250, 255));
        jPanel1.setPreferredSize(new Dimension(100, 17));
        labTitulo.setFont(new Font("Bitstream Vera Sans", 1, 12));
        labTitulo.setText("DESCRICAO DAS VIAGENS:");
        jLabel2.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel2.setText("Selecione as opções para a impressão");
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(labTitulo)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel2)
                .addContainerGap(128, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(labTitulo)
                    .add(jLabel2))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        getContentPane().add(jPanel1, BorderLayout.NORTH);

        pnlCorpo.setBackground(new Color(250, 250, 255));
        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));
        jPanel3.setBorder(BorderFactory.createTitledBorder(null, "Ordenar por", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Bitstream Vera Sans", 1, 11)));
        jPanel3.setOpaque(false);
        // rdPlaca is selected here and again in the constructor, so Group starts with plate
        // ordering.
        Group.add(rdPlaca);
        rdPlaca.setFont(new Font("Bitstream Vera Sans", 0, 11));
        rdPlaca.setSelected(true);
        rdPlaca.setText("Placa");
        rdPlaca.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdPlaca.setMargin(new Insets(0, 0, 0, 0));
        rdPlaca.setOpaque(false);
        rdPlaca.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                rdPlacaKeyPressed(evt);
            }
        });

        Group.add(rdDescricao);
        rdDescricao.setFont(new Font("Bitstream Vera Sans", 0, 11));
        rdDescricao.setText("Descricao");
        rdDescricao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdDescricao.setMargin(new Insets(0, 0, 0, 0));
        rdDescricao.setOpaque(false);
        rdDescricao.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                rdDescricaoKeyPressed(evt);
            }
        });

        Group.add(rdAno);
        rdAno.setFont(new Font("Bitstream Vera Sans", 0, 11));
        rdAno.setText("Ano");
        rdAno.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdAno.setMargin(new Insets(0, 0, 0, 0));
        rdAno.setOpaque(false);
        rdAno.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                rdAnoKeyPressed(evt);
            }
        });

        Group.add(rdSetor);
        rdSetor.setFont(new Font("Bitstream Vera Sans", 0, 11));
        rdSetor.setText("Setor");
        rdSetor.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdSetor.setMargin(new Insets(0, 0, 0, 0));
        rdSetor.setOpaque(false);
        rdSetor.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                rdSetorKeyPressed(evt);
            }
        });

        Group.add(rdTipo);
        rdTipo.setFont(new Font("Bitstream Vera Sans", 0, 11));
        rdTipo.setText("Tipo");
        rdTipo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdTipo.setMargin(new Insets(0, 0, 0, 0));
        rdTipo.setOpaque(false);
        rdTipo.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                rdTipoKeyPressed(evt);
            }
        });

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .add(jPanel3Layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, rdAno, GroupLayout.DEFAULT_SIZE, 89, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, rdPlaca, GroupLayout.DEFAULT_SIZE, 89, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, rdDescricao, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(rdTipo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(rdSetor, GroupLayout.DEFAULT_SIZE, 60, Short.MAX_VALUE)))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(rdPlaca, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                    .add(rdSetor, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(rdDescricao, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                    .add(rdTipo, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rdAno, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jLabel3.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel3.setText("Setor Secundário:");
        jLabel4.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel4.setText("Tipo:");
        cmbSetorSec.setBackground(new Color(250, 250, 255));
        cmbSetorSec.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbSetorSec.setForeground(new Color(0, 0, 102));
        cmbSetorSec.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                cmbSetorSecKeyPressed(evt);
            }
        });

        cmbTipo.setBackground(new Color(250, 250, 255));
        cmbTipo.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbTipo.setForeground(new Color(0, 0, 102));
        cmbTipo.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                cmbTipoKeyPressed(evt);
            }
        });

        cmbVeiculo.setBackground(new Color(250, 250, 255));
        cmbVeiculo.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbVeiculo.setForeground(new Color(0, 0, 102));
        cmbVeiculo.setName("ID_VEICULO");
        // Item events drive the vehicle synchronisation, and focus events record which of the two
        // vehicle combos the user is on.
        cmbVeiculo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cmbVeiculoItemStateChanged(evt);
            }
        });
        cmbVeiculo.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                cmbVeiculoFocusGained(evt);
            }
        });
        cmbVeiculo.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                cmbVeiculoKeyPressed(evt);
            }
        });

        cmbNControle.setBackground(new Color(250, 250, 255));
        cmbNControle.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbNControle.setForeground(new Color(0, 0, 102));
        cmbNControle.setName("N_CONTROLE");
        cmbNControle.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cmbNControleItemStateChanged(evt);
            }
        });
        cmbNControle.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                cmbNControleFocusGained(evt);
            }
        });
        cmbNControle.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                cmbNControleKeyPressed(evt);
            }
        });

        jLabel5.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel5.setText("N. de Controle:");
        jLabel6.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel6.setText("Veiculo:");
        txtData2.setForeground(new Color(0, 0, 255));
        txtData2.setFont(new Font("Bitstream Vera Sans", 0, 12));
        // The report methods treat the text "  /  /    ", this mask with no digits, as an empty
        // date.
        txtData2.setMask("##/##/####");
        txtData2.setName("");
        txtData2.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtData2KeyPressed(evt);
            }
        });

        jLabel7.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel7.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel7.setText("à");
        txtData1.setForeground(new Color(0, 0, 255));
        txtData1.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtData1.setMask("##/##/####");
        txtData1.setName("");
        txtData1.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtData1KeyPressed(evt);
            }
        });

        jLabel1.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel1.setText("Período:");
        chkIncluirViagensAberto.setBackground(new Color(255, 255, 255));
        chkIncluirViagensAberto.setFont(new Font("Bitstream Vera Sans", 0, 11));
        chkIncluirViagensAberto.setText("Incluir Viagens em Aberto");
        chkIncluirViagensAberto.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkIncluirViagensAberto.setMargin(new Insets(0, 0, 0, 0));
        // The checkbox state is copied into detalhado on every change event.
        chkIncluirViagensAberto.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                chkIncluirViagensAbertoStateChanged(evt);
            }
        });
        chkIncluirViagensAberto.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                chkIncluirViagensAbertoKeyPressed(evt);
            }
        });

        jLabel8.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel8.setText("Setor Primário:");
        cmbSetorPri.setBackground(new Color(250, 250, 255));
        cmbSetorPri.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbSetorPri.setForeground(new Color(0, 0, 102));
        // Any item change of the primary sector reloads the secondary list once inicializado is
        // true.
        cmbSetorPri.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cmbSetorPriItemStateChanged(evt);
            }
        });
        cmbSetorPri.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                cmbSetorPriFocusGained(evt);
            }
        });
        cmbSetorPri.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                cmbSetorPriKeyPressed(evt);
            }
        });

        jLabel9.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel9.setText("Destino:");
        jLabel10.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel10.setText("Motorista:");
        cmbMotorista.setBackground(new Color(250, 250, 255));
        cmbMotorista.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbMotorista.setForeground(new Color(0, 0, 102));
        cmbMotorista.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                cmbMotoristaKeyPressed(evt);
            }
        });

        jPanel5.setBorder(BorderFactory.createTitledBorder(null, "Ordenar por", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Bitstream Vera Sans", 1, 11)));
        jPanel5.setOpaque(false);
        buttonGroup1.add(rdMotorista);
        rdMotorista.setFont(new Font("Bitstream Vera Sans", 0, 11));
        rdMotorista.setText("Motorista");
        rdMotorista.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdMotorista.setMargin(new Insets(0, 0, 0, 0));
        rdMotorista.setOpaque(false);
        rdMotorista.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                rdMotoristaKeyPressed(evt);
            }
        });

        buttonGroup1.add(rdDestino);
        rdDestino.setFont(new Font("Bitstream Vera Sans", 0, 11));
        rdDestino.setText("Destino");
        rdDestino.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdDestino.setMargin(new Insets(0, 0, 0, 0));
        rdDestino.setOpaque(false);
        rdDestino.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                rdDestinoKeyPressed(evt);
            }
        });

        buttonGroup1.add(rdDataSaida);
        rdDataSaida.setFont(new Font("Bitstream Vera Sans", 0, 11));
        rdDataSaida.setText("Data de Saida");
        rdDataSaida.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdDataSaida.setMargin(new Insets(0, 0, 0, 0));
        rdDataSaida.setOpaque(false);
        rdDataSaida.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                rdDataSaidaKeyPressed(evt);
            }
        });

        buttonGroup1.add(rdDataRetorno);
        rdDataRetorno.setFont(new Font("Bitstream Vera Sans", 0, 11));
        rdDataRetorno.setText("Data de Retorno");
        rdDataRetorno.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdDataRetorno.setMargin(new Insets(0, 0, 0, 0));
        rdDataRetorno.setOpaque(false);
        rdDataRetorno.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                rdDataRetornoKeyPressed(evt);
            }
        });

        buttonGroup1.add(rdKmPercorridos);
        rdKmPercorridos.setFont(new Font("Bitstream Vera Sans", 0, 11));
        rdKmPercorridos.setText("Km Percorridos");
        rdKmPercorridos.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdKmPercorridos.setMargin(new Insets(0, 0, 0, 0));
        rdKmPercorridos.setOpaque(false);
        rdKmPercorridos.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                rdKmPercorridosKeyPressed(evt);
            }
        });

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .add(jPanel5Layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, rdDestino, GroupLayout.DEFAULT_SIZE, 103, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, rdMotorista, GroupLayout.DEFAULT_SIZE, 103, Short.MAX_VALUE))
                .add(jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel5Layout.createSequentialGroup()
                        .add(rdKmPercorridos, GroupLayout.DEFAULT_SIZE, 111, Short.MAX_VALUE)
                        .add(4, 4, 4))
                    .add(rdDataRetorno, GroupLayout.DEFAULT_SIZE, 115, Short.MAX_VALUE)))
            .add(jPanel5Layout.createSequentialGroup()
                .add(rdDataSaida, GroupLayout.PREFERRED_SIZE, 107, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .add(jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel5Layout.createSequentialGroup()
                        .add(rdMotorista, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(rdDestino, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE))
                    .add(jPanel5Layout.createSequentialGroup()
                        .add(rdDataRetorno, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(rdKmPercorridos, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rdDataSaida, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Starts checked, matching relSeparadoAnterior's initial true, so the two ordering groups
        // begin separate.
        chkRelSeparado.setBackground(new Color(255, 255, 255));
        chkRelSeparado.setFont(new Font("Bitstream Vera Sans", 0, 11));
        chkRelSeparado.setSelected(true);
        chkRelSeparado.setText("Relatório separado por veículo");
        chkRelSeparado.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkRelSeparado.setMargin(new Insets(0, 0, 0, 0));
        chkRelSeparado.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                chkRelSeparadoStateChanged(evt);
            }
        });
        chkRelSeparado.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                chkRelSeparadoKeyPressed(evt);
            }
        });

        txtDestino.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtDestino.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtDestinoKeyPressed(evt);
            }
        });

        txtInteressado.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtInteressado.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtInteressadoKeyPressed(evt);
            }
        });

        jLabel11.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel11.setText("Interessado:");
        jPanel6.setBackground(new Color(251, 252, 255));
        jPanel6.setBorder(BorderFactory.createTitledBorder(null, "Tipo", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Bitstream Vera Sans", 1, 11)));
        buttonGroup2.add(rdLocal);
        rdLocal.setFont(new Font("Bitstream Vera Sans", 0, 11));
        rdLocal.setText("Local");
        rdLocal.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdLocal.setMargin(new Insets(0, 0, 0, 0));
        rdLocal.setOpaque(false);
        rdLocal.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                rdLocalKeyPressed(evt);
            }
        });

        buttonGroup2.add(rdIntermunicipal);
        rdIntermunicipal.setFont(new Font("Bitstream Vera Sans", 0, 11));
        rdIntermunicipal.setText("Intermunicipal");
        rdIntermunicipal.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdIntermunicipal.setMargin(new Insets(0, 0, 0, 0));
        rdIntermunicipal.setOpaque(false);
        rdIntermunicipal.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                rdIntermunicipalKeyPressed(evt);
            }
        });

        buttonGroup2.add(rdTodas);
        rdTodas.setFont(new Font("Bitstream Vera Sans", 0, 11));
        // Todas starts selected, so by default no trip-type condition is added.
        rdTodas.setSelected(true);
        rdTodas.setText("Todas");
        rdTodas.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdTodas.setMargin(new Insets(0, 0, 0, 0));
        rdTodas.setOpaque(false);
        rdTodas.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                rdTodasKeyPressed(evt);
            }
        });

        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel6Layout.createSequentialGroup()
                .add(jPanel6Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(rdTodas, GroupLayout.DEFAULT_SIZE, 97, Short.MAX_VALUE)
                    .add(rdLocal, GroupLayout.DEFAULT_SIZE, 97, Short.MAX_VALUE))
                .addContainerGap())
            .add(rdIntermunicipal, GroupLayout.DEFAULT_SIZE, 109, Short.MAX_VALUE)
        );
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel6Layout.createSequentialGroup()
                .add(rdLocal, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rdIntermunicipal, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rdTodas, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jLabel12.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel12.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator1, GroupLayout.DEFAULT_SIZE, 548, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel9)
                .addContainerGap(489, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel11)
                .addContainerGap(464, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel10)
                .addContainerGap(479, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(chkRelSeparado, GroupLayout.DEFAULT_SIZE, 213, Short.MAX_VALUE)
                .add(15, 15, 15)
                .add(chkIncluirViagensAberto)
                .add(145, 145, 145))
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(jLabel1)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtData1, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE)
                                .add(3, 3, 3)
                                .add(jLabel7, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtData2, GroupLayout.PREFERRED_SIZE, 119, GroupLayout.PREFERRED_SIZE))
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(jLabel5)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(cmbNControle, GroupLayout.PREFERRED_SIZE, 153, GroupLayout.PREFERRED_SIZE)))
                        .add(137, 137, 137)
                        .add(jLabel12, GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE))
                    .add(jLabel6)
                    .add(jLabel8))
                .addContainerGap())
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel3)
                .addContainerGap(433, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(cmbSetorPri, 0, 524, Short.MAX_VALUE)
                .addContainerGap())
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(cmbVeiculo, 0, 524, Short.MAX_VALUE)
                    .add(cmbSetorSec, 0, 524, Short.MAX_VALUE)
                    .add(GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                        .add(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jPanel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jLabel4)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(cmbTipo, 0, 484, Short.MAX_VALUE))
                    .add(txtDestino, GroupLayout.DEFAULT_SIZE, 524, Short.MAX_VALUE)
                    .add(cmbMotorista, 0, 524, Short.MAX_VALUE)
                    .add(txtInteressado, GroupLayout.DEFAULT_SIZE, 524, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Gives the combos and entry fields the same height.
        pnlCorpoLayout.linkSize(new Component[] {cmbMotorista, cmbNControle, cmbSetorPri, cmbSetorSec, cmbTipo, cmbVeiculo, txtData1, txtData2, txtDestino}, GroupLayout.VERTICAL);

        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel1)
                            .add(txtData1, GroupLayout.PREFERRED_SIZE, 9, GroupLayout.PREFERRED_SIZE)
                            .add(txtData2, GroupLayout.PREFERRED_SIZE, 9, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel7))
                        .add(8, 8, 8)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel5)
                            .add(cmbNControle, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel6))
                    .add(jLabel12))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(cmbVeiculo, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel8)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(cmbSetorPri, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel3)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(cmbSetorSec, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(cmbTipo, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel9)
                .add(2, 2, 2)
                .add(txtDestino, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel11)
                .add(2, 2, 2)
                .add(txtInteressado, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel10)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(cmbMotorista, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(chkRelSeparado, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                    .add(chkIncluirViagensAberto, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false)
                        .add(jPanel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap(22, Short.MAX_VALUE))
        );
        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);
        btnCancelar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F3 - Imprimir");
        btnImprimir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));
        btnVisualizar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F4 - Visualizar");
        btnVisualizar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 548, Short.MAX_VALUE)
            .add(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .add(btnImprimir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap(195, Short.MAX_VALUE))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .add(3, 3, 3)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        getContentPane().add(jPanel4, BorderLayout.SOUTH);

        // pack sizes the dialog to the layout, and centralizar_form later replaces that size.
        pack();
    }//GEN-END:initComponents

   /**
    * Entering the primary sector combo clears the secondary choice. Unless the user picks one
    * again, the report covers every secondary sector listed.
    */
   private void cmbSetorPriFocusGained(FocusEvent evt) {//GEN-FIRST:event_cmbSetorPriFocusGained
      cmbSetorSec.setSelectedIndex(-1);
   }//GEN-LAST:event_cmbSetorPriFocusGained
   
   /**
    * Regroups the five trip-ordering buttons. When unchecked, they join Group, so one choice among
    * all ten buttons decides a single ORDER BY column, and plate is selected. When checked, they
    * return to buttonGroup1, which gives one vehicle choice and one trip choice, reset to plate
    * and driver. The comparison with relSeparadoAnterior stops regrouping on change events that do
    * not alter the selection.
    */
   private void chkRelSeparadoStateChanged(ChangeEvent evt) {//GEN-FIRST:event_chkRelSeparadoStateChanged
      if(this.chkRelSeparado.isSelected()==this.relSeparadoAnterior) return;
      this.relSeparadoAnterior=this.chkRelSeparado.isSelected();
      if(!this.chkRelSeparado.isSelected()){
         this.buttonGroup1.remove(rdMotorista);
         this.buttonGroup1.remove(rdDestino);
         this.buttonGroup1.remove(rdDataSaida);
         this.buttonGroup1.remove(rdDataRetorno);
         this.buttonGroup1.remove(rdKmPercorridos);
         this.Group.add(rdMotorista);
         this.Group.add(rdDestino);
         this.Group.add(rdDataSaida);
         this.Group.add(rdDataRetorno);
         this.Group.add(rdKmPercorridos);
         this.rdPlaca.setSelected(true);
      }
      else{
         this.Group.remove(rdMotorista);
         this.Group.remove(rdDestino);
         this.Group.remove(rdDataSaida);
         this.Group.remove(rdDataRetorno);
         this.Group.remove(rdKmPercorridos);
         this.buttonGroup1.add(rdMotorista);
         this.buttonGroup1.add(rdDestino);
         this.buttonGroup1.add(rdDataSaida);
         this.buttonGroup1.add(rdDataRetorno);
         this.buttonGroup1.add(rdKmPercorridos);
         this.rdPlaca.setSelected(true);
         this.rdMotorista.setSelected(true);
      }
   }//GEN-LAST:event_chkRelSeparadoStateChanged
   
   private void chkIncluirViagensAbertoStateChanged(ChangeEvent evt) {//GEN-FIRST:event_chkIncluirViagensAbertoStateChanged
      this.detalhado=this.chkIncluirViagensAberto.isSelected();
   }//GEN-LAST:event_chkIncluirViagensAbertoStateChanged
   
   /**
    * Runs for both the deselect and select events of a change. AtualizaSetorSec checks
    * inicializado and that an item is selected, so the -1 set by the vehicle handlers reloads
    * nothing.
    */
   private void cmbSetorPriItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_cmbSetorPriItemStateChanged
      this.AtualizaSetorSec();
   }//GEN-LAST:event_cmbSetorPriItemStateChanged
   
   /**
    * Focus flags that the item handlers read to tell a user choice from the programmatic change
    * made by atualizarCombos.
    */
   private void cmbVeiculoFocusGained(FocusEvent evt) {//GEN-FIRST:event_cmbVeiculoFocusGained
      cmbveiculo=true;
   }//GEN-LAST:event_cmbVeiculoFocusGained
   
   private void cmbNControleFocusGained(FocusEvent evt) {//GEN-FIRST:event_cmbNControleFocusGained
      cmbveiculo=false;
   }//GEN-LAST:event_cmbNControleFocusGained
   
   /**
    * Reacts to cmbVeiculo changes after initialisation. Index 0, which adds no vehicle filter,
    * re-enables sector, type, separation and vehicle ordering, clears their selections and moves
    * cmbNControle to 0 too. Any other index, when the user is on this combo, moves cmbNControle to
    * the same vehicle, then locks the sector and type filters, forces separation by vehicle and
    * disables vehicle ordering. The event's state is not checked, so the handler runs for both the
    * deselect and select events of one change.
    */
   private void cmbVeiculoItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_cmbVeiculoItemStateChanged
      if (inicializado){
         if(cmbVeiculo.getSelectedIndex()==0 && cmbveiculo1){
            cmbSetorPri.setSelectedIndex(-1);
            cmbSetorPri.setEnabled(true);
            cmbSetorSec.setSelectedIndex(-1);
            cmbSetorSec.setEnabled(true);
            chkRelSeparado.setEnabled(true);
            cmbTipo.setSelectedIndex(-1);
            cmbTipo.setEnabled(true);
            // cmbveiculo1 is false while the twin combo is set to 0, so the twin's handler runs
            // neither branch for this change.
            cmbveiculo1=false;
            cmbNControle.setSelectedIndex(0);
            cmbveiculo1=true;
            HabilitarOrdenar(true);
         }
         else if(cmbveiculo1){
            if(cmbveiculo) {
               this.atualizarCombos(0);
               cmbveiculo=true;
            }
            // Type and primary sector are cleared and locked while one vehicle is chosen. Setting
            // cmbSetorPri to -1 fires its item listener, which does nothing for an empty
            // selection.
            cmbTipo.setSelectedIndex(-1);
            cmbSetorPri.setSelectedIndex(-1);
            cmbSetorPri.setEnabled(false);
            // With no secondary selection and the primary combo at -1, CompletaSql adds no sector
            // condition at all.
            cmbSetorSec.setSelectedIndex(-1);
            cmbSetorSec.setEnabled(false);
            cmbTipo.setEnabled(false);
            chkRelSeparado.setEnabled(false);
            // Forcing the checkbox on fires chkRelSeparadoStateChanged, which regroups the
            // ordering buttons if the checkbox was off.
            chkRelSeparado.setSelected(true);
            HabilitarOrdenar(false);
         }
      }
   }//GEN-LAST:event_cmbVeiculoItemStateChanged
   
   /**
    * Mirrors cmbVeiculoItemStateChanged for cmbNControle, with two differences. With a vehicle
    * chosen it locks only the primary sector and type, leaving cmbSetorSec and the separation
    * checkbox enabled. It also syncs cmbVeiculo only when the user is on cmbNControle.
    */
   private void cmbNControleItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_cmbNControleItemStateChanged
      if(inicializado){
         if(cmbNControle.getSelectedIndex()==0 && cmbveiculo1){
            cmbSetorPri.setSelectedIndex(-1);
            cmbSetorPri.setEnabled(true);
            cmbSetorSec.setEnabled(true);
            cmbSetorSec.setSelectedIndex(-1);
            chkRelSeparado.setEnabled(true);
            cmbTipo.setSelectedIndex(-1);
            cmbTipo.setEnabled(true);
            // The guard is lowered so that cmbVeiculo's handler ignores the reset to 0 made here.
            cmbveiculo1=false;
            cmbVeiculo.setSelectedIndex(0);
            cmbveiculo1=true;
            HabilitarOrdenar(true);
         }
         else if(cmbveiculo1){
            if(!cmbveiculo) {
               this.atualizarCombos(1);
               cmbveiculo=false;
            }
            cmbTipo.setSelectedIndex(-1);
            cmbSetorPri.setSelectedIndex(-1);
            cmbSetorPri.setEnabled(false);
            cmbTipo.setEnabled(false);
            HabilitarOrdenar(false);
         }
      }
   }//GEN-LAST:event_cmbNControleItemStateChanged
   
   /**
    * Each button calls the matching eventoF method, so a click and a direct call of that method
    * share one path.
    */
   private void btnVisualizarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnVisualizarActionPerformed
      this.eventoF4();
   }//GEN-LAST:event_btnVisualizarActionPerformed
   
   private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
      this.eventoF5();
   }//GEN-LAST:event_btnCancelarActionPerformed
   
   private void btnImprimirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
      this.eventoF3();
   }//GEN-LAST:event_btnImprimirActionPerformed
   
   /**
    * The key handlers below move focus with the arrow keys and Enter, in the order dates, control
    * number, vehicle, sectors, type, destination, interested party, driver, checkboxes, then the
    * ordering and trip-type buttons.
    */
   private void txtData1KeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtData1KeyPressed
      int code = evt.getKeyCode();
      if(code==KeyEvent.VK_RIGHT || code==KeyEvent.VK_ENTER) this.txtData2.requestFocus();
      else if(code==KeyEvent.VK_DOWN) this.cmbNControle.requestFocus();
   }//GEN-LAST:event_txtData1KeyPressed
   
   private void txtData2KeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtData2KeyPressed
      int code = evt.getKeyCode();
      if(code==KeyEvent.VK_LEFT) this.txtData1.requestFocus();
      else if(code==KeyEvent.VK_DOWN || code==KeyEvent.VK_ENTER) this.cmbNControle.requestFocus();
   }//GEN-LAST:event_txtData2KeyPressed
   
   private void cmbNControleKeyPressed(KeyEvent evt) {//GEN-FIRST:event_cmbNControleKeyPressed
      int code = evt.getKeyCode();
      // Up and Down move focus only when the list is closed, so the arrows still browse an open
      // popup; Enter always moves on.
      if(code==KeyEvent.VK_UP && !this.cmbNControle.isPopupVisible()) this.txtData1.requestFocus();
      else if((code==KeyEvent.VK_DOWN && !this.cmbNControle.isPopupVisible()) || code==KeyEvent.VK_ENTER) this.cmbVeiculo.requestFocus();
   }//GEN-LAST:event_cmbNControleKeyPressed
   
   private void cmbVeiculoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_cmbVeiculoKeyPressed
      int code = evt.getKeyCode();
      // When the sector combos are disabled because a vehicle is chosen, Down or Enter skips to
      // the destination field.
      if(code==KeyEvent.VK_UP && !this.cmbVeiculo.isPopupVisible()) this.cmbNControle.requestFocus();
      else if((code==KeyEvent.VK_DOWN && !this.cmbVeiculo.isPopupVisible()) || code==KeyEvent.VK_ENTER) if(this.cmbSetorPri.isEnabled()) this.cmbSetorPri.requestFocus(); else this.txtDestino.requestFocus();
   }//GEN-LAST:event_cmbVeiculoKeyPressed
   
   private void cmbSetorPriKeyPressed(KeyEvent evt) {//GEN-FIRST:event_cmbSetorPriKeyPressed
      int code = evt.getKeyCode();
      if(code==KeyEvent.VK_UP && !this.cmbSetorPri.isPopupVisible()) this.cmbVeiculo.requestFocus();
      else if((code==KeyEvent.VK_DOWN && !this.cmbSetorPri.isPopupVisible()) || code==KeyEvent.VK_ENTER) this.cmbSetorSec.requestFocus();
   }//GEN-LAST:event_cmbSetorPriKeyPressed
   
   private void cmbSetorSecKeyPressed(KeyEvent evt) {//GEN-FIRST:event_cmbSetorSecKeyPressed
      int code = evt.getKeyCode();
      if(code==KeyEvent.VK_UP && !this.cmbSetorSec.isPopupVisible()) this.cmbSetorPri.requestFocus();
      else if((code==KeyEvent.VK_DOWN && !this.cmbSetorSec.isPopupVisible()) || code==KeyEvent.VK_ENTER) this.cmbTipo.requestFocus();
   }//GEN-LAST:event_cmbSetorSecKeyPressed
   
   private void cmbTipoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_cmbTipoKeyPressed
      int code = evt.getKeyCode();
      if(code==KeyEvent.VK_UP && !this.cmbTipo.isPopupVisible()) this.cmbSetorSec.requestFocus();
      else if((code==KeyEvent.VK_DOWN && !this.cmbTipo.isPopupVisible()) || code==KeyEvent.VK_ENTER) this.txtDestino.requestFocus();
   }//GEN-LAST:event_cmbTipoKeyPressed
   
   private void txtDestinoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtDestinoKeyPressed
      int code = evt.getKeyCode();
      // Up skips the type combo when it is disabled.
      if(code==KeyEvent.VK_UP){ if(this.cmbTipo.isEnabled()) this.cmbTipo.requestFocus(); else this.cmbVeiculo.requestFocus();}
      else if(code==KeyEvent.VK_DOWN || code==KeyEvent.VK_ENTER) this.txtInteressado.requestFocus();
   }//GEN-LAST:event_txtDestinoKeyPressed
   
   private void txtInteressadoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtInteressadoKeyPressed
      int code = evt.getKeyCode();
      if(code==KeyEvent.VK_UP) this.txtDestino.requestFocus();
      else if(code==KeyEvent.VK_DOWN || code==KeyEvent.VK_ENTER) this.cmbMotorista.requestFocus();
   }//GEN-LAST:event_txtInteressadoKeyPressed
   
   private void cmbMotoristaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_cmbMotoristaKeyPressed
      int code = evt.getKeyCode();
      // Skips the separation checkbox when a chosen vehicle has disabled it.
      if(code==KeyEvent.VK_UP && !this.cmbMotorista.isPopupVisible()) this.txtInteressado.requestFocus();
      else if((code==KeyEvent.VK_DOWN && !this.cmbMotorista.isPopupVisible()) || code==KeyEvent.VK_ENTER) if(this.chkRelSeparado.isEnabled()) this.chkRelSeparado.requestFocus(); else this.chkIncluirViagensAberto.requestFocus();
   }//GEN-LAST:event_cmbMotoristaKeyPressed
   
   /**
    * Enter toggles the checkbox, which fires chkRelSeparadoStateChanged just like a mouse click.
    */
   private void chkRelSeparadoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_chkRelSeparadoKeyPressed
      int code = evt.getKeyCode();
      if(code==KeyEvent.VK_UP) this.cmbMotorista.requestFocus();
      else if(code==KeyEvent.VK_RIGHT) this.chkIncluirViagensAberto.requestFocus();
      else if(code==KeyEvent.VK_DOWN) this.rdPlaca.requestFocus();
      else if(code==KeyEvent.VK_ENTER) this.chkRelSeparado.setSelected(!this.chkRelSeparado.isSelected());
   }//GEN-LAST:event_chkRelSeparadoKeyPressed
   
   private void chkIncluirViagensAbertoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_chkIncluirViagensAbertoKeyPressed
      int code = evt.getKeyCode();
      if(code==KeyEvent.VK_UP) this.cmbMotorista.requestFocus();
      else if(code==KeyEvent.VK_LEFT) {if(this.chkRelSeparado.isEnabled()) this.chkRelSeparado.requestFocus();}
      else if(code==KeyEvent.VK_DOWN) this.rdMotorista.requestFocus();
      else if(code==KeyEvent.VK_ENTER) this.chkIncluirViagensAberto.setSelected(!this.chkIncluirViagensAberto.isSelected());
   }//GEN-LAST:event_chkIncluirViagensAbertoKeyPressed
   
   /**
    * On the ordering buttons, Enter selects the focused one, and the arrows follow the on-screen
    * grid from the vehicle panel to the trip panel and on to the type panel.
    */
   private void rdPlacaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_rdPlacaKeyPressed
      int code = evt.getKeyCode();
      if(code==KeyEvent.VK_UP) this.chkRelSeparado.requestFocus();
      else if(code==KeyEvent.VK_RIGHT) this.rdSetor.requestFocus();
      else if(code==KeyEvent.VK_DOWN) this.rdDescricao.requestFocus();
      else if(code==KeyEvent.VK_ENTER) this.rdPlaca.setSelected(true);
   }//GEN-LAST:event_rdPlacaKeyPressed
   
   private void rdSetorKeyPressed(KeyEvent evt) {//GEN-FIRST:event_rdSetorKeyPressed
      int code = evt.getKeyCode();
      if(code==KeyEvent.VK_UP) this.chkRelSeparado.requestFocus();
      else if(code==KeyEvent.VK_RIGHT) this.rdMotorista.requestFocus();
      else if(code==KeyEvent.VK_DOWN) this.rdTipo.requestFocus();
      else if(code==KeyEvent.VK_LEFT) this.rdPlaca.requestFocus();
      else if(code==KeyEvent.VK_ENTER) this.rdSetor.setSelected(true);
   }//GEN-LAST:event_rdSetorKeyPressed
   
   /**
    * Left returns to the vehicle panel only when its buttons are enabled.
    */
   private void rdMotoristaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_rdMotoristaKeyPressed
      int code = evt.getKeyCode();
      if(code==KeyEvent.VK_UP) this.chkIncluirViagensAberto.requestFocus();
      else if(code==KeyEvent.VK_RIGHT) this.rdDataRetorno.requestFocus();
      else if(code==KeyEvent.VK_DOWN) this.rdDestino.requestFocus();
      else if(code==KeyEvent.VK_LEFT) {if(this.rdSetor.isEnabled()) this.rdSetor.requestFocus();}
      else if(code==KeyEvent.VK_ENTER) this.rdMotorista.setSelected(true);
   }//GEN-LAST:event_rdMotoristaKeyPressed
   
   private void rdDataRetornoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_rdDataRetornoKeyPressed
      int code = evt.getKeyCode();
      if(code==KeyEvent.VK_UP) this.chkIncluirViagensAberto.requestFocus();
      else if(code==KeyEvent.VK_RIGHT) this.rdLocal.requestFocus();
      else if(code==KeyEvent.VK_DOWN) this.rdKmPercorridos.requestFocus();
      else if(code==KeyEvent.VK_LEFT) this.rdMotorista.requestFocus();
      else if(code==KeyEvent.VK_ENTER) this.rdDataRetorno.setSelected(true);
   }//GEN-LAST:event_rdDataRetornoKeyPressed
   
   private void rdLocalKeyPressed(KeyEvent evt) {//GEN-FIRST:event_rdLocalKeyPressed
      int code = evt.getKeyCode();
      if(code==KeyEvent.VK_UP) this.chkIncluirViagensAberto.requestFocus();
      else if(code==KeyEvent.VK_DOWN) this.rdIntermunicipal.requestFocus();
      else if(code==KeyEvent.VK_LEFT) this.rdDataRetorno.requestFocus();
      else if(code==KeyEvent.VK_ENTER) this.rdLocal.setSelected(true);
   }//GEN-LAST:event_rdLocalKeyPressed
   
   private void rdDescricaoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_rdDescricaoKeyPressed
      int code = evt.getKeyCode();
      if(code==KeyEvent.VK_UP) this.rdPlaca.requestFocus();
      else if(code==KeyEvent.VK_RIGHT) this.rdTipo.requestFocus();
      else if(code==KeyEvent.VK_DOWN) this.rdAno.requestFocus();
      else if(code==KeyEvent.VK_ENTER) this.rdDescricao.setSelected(true);
   }//GEN-LAST:event_rdDescricaoKeyPressed
   
   private void rdTipoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_rdTipoKeyPressed
      int code = evt.getKeyCode();
      if(code==KeyEvent.VK_UP) this.rdSetor.requestFocus();
      else if(code==KeyEvent.VK_RIGHT) this.rdDestino.requestFocus();
      else if(code==KeyEvent.VK_LEFT) this.rdDescricao.requestFocus();
      else if(code==KeyEvent.VK_ENTER) this.rdTipo.setSelected(true);
   }//GEN-LAST:event_rdTipoKeyPressed
   
   private void rdDestinoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_rdDestinoKeyPressed
      int code = evt.getKeyCode();
      if(code==KeyEvent.VK_UP) this.rdMotorista.requestFocus();
      else if(code==KeyEvent.VK_RIGHT) this.rdKmPercorridos.requestFocus();
      else if(code==KeyEvent.VK_DOWN) this.rdDataSaida.requestFocus();
      else if(code==KeyEvent.VK_LEFT) {if(this.rdTipo.isEnabled()) this.rdTipo.requestFocus();}
      else if(code==KeyEvent.VK_ENTER) this.rdDestino.setSelected(true);
   }//GEN-LAST:event_rdDestinoKeyPressed
   
   private void rdKmPercorridosKeyPressed(KeyEvent evt) {//GEN-FIRST:event_rdKmPercorridosKeyPressed
      int code = evt.getKeyCode();
      if(code==KeyEvent.VK_UP) this.rdDataRetorno.requestFocus();
      else if(code==KeyEvent.VK_RIGHT) this.rdIntermunicipal.requestFocus();
      else if(code==KeyEvent.VK_LEFT) this.rdDestino.requestFocus();
      else if(code==KeyEvent.VK_ENTER) this.rdKmPercorridos.setSelected(true);
   }//GEN-LAST:event_rdKmPercorridosKeyPressed
   
   private void rdIntermunicipalKeyPressed(KeyEvent evt) {//GEN-FIRST:event_rdIntermunicipalKeyPressed
      int code = evt.getKeyCode();
      if(code==KeyEvent.VK_UP) this.rdLocal.requestFocus();
      else if(code==KeyEvent.VK_DOWN) this.rdTodas.requestFocus();
      else if(code==KeyEvent.VK_LEFT) this.rdKmPercorridos.requestFocus();
      else if(code==KeyEvent.VK_ENTER) this.rdIntermunicipal.setSelected(true);
   }//GEN-LAST:event_rdIntermunicipalKeyPressed
   
   private void rdAnoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_rdAnoKeyPressed
      int code = evt.getKeyCode();
      if(code==KeyEvent.VK_UP) this.rdDescricao.requestFocus();
      else if(code==KeyEvent.VK_RIGHT) this.rdDataSaida.requestFocus();
      else if(code==KeyEvent.VK_ENTER) this.rdAno.setSelected(true);
   }//GEN-LAST:event_rdAnoKeyPressed
   
   private void rdDataSaidaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_rdDataSaidaKeyPressed
      int code = evt.getKeyCode();
      if(code==KeyEvent.VK_UP) this.rdDestino.requestFocus();
      else if(code==KeyEvent.VK_RIGHT) this.rdTodas.requestFocus();
      else if(code==KeyEvent.VK_LEFT) {if(this.rdAno.isEnabled()) this.rdAno.requestFocus();}
      else if(code==KeyEvent.VK_ENTER) this.rdDataSaida.setSelected(true);
   }//GEN-LAST:event_rdDataSaidaKeyPressed
   
   private void rdTodasKeyPressed(KeyEvent evt) {//GEN-FIRST:event_rdTodasKeyPressed
      int code = evt.getKeyCode();
      if(code==KeyEvent.VK_UP) this.rdIntermunicipal.requestFocus();
      else if(code==KeyEvent.VK_LEFT) this.rdDataSaida.requestFocus();
      else if(code==KeyEvent.VK_ENTER) this.rdTodas.setSelected(true);
   }//GEN-LAST:event_rdTodasKeyPressed
   
   /**
    * Closing through the window frame also clears inicializado, as fechar does.
    */
   private void formWindowClosing(WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
      this.inicializado=false;
   }//GEN-LAST:event_formWindowClosing
   
   /**
    * Focus starts on the first date field.
    */
   private void formWindowOpened(WindowEvent evt) {//GEN-FIRST:event_formWindowOpened
      this.txtData1.requestFocus();
   }//GEN-LAST:event_formWindowOpened
   
   /**
    * F3 is the Imprimir path (visualizar false), F4 the Visualizar path (visualizar true), and F5
    * closes without a report.
    */
   protected void eventoF3(){this.ok(false);}
   protected void eventoF4(){this.ok(true);}
   protected void eventoF5(){this.fechar();}
   
   // Variables declaration - do not modify//GEN-BEGIN:variables
    private ButtonGroup Group;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    /**
     * Holds the trip-ordering buttons only while the report is separated by vehicle; otherwise
     * they are moved into Group.
     */
    private ButtonGroup buttonGroup1;
    /**
     * Trip type choice among Local, Intermunicipal and Todas.
     */
    private ButtonGroup buttonGroup2;
    private JCheckBox chkIncluirViagensAberto;
    /**
     * Checked selects RptViagem with two-level ordering and unchecked selects RptViagemSimp with
     * one ordering column; cmbVeiculo's handler forces it on when a vehicle is chosen.
     */
    private JCheckBox chkRelSeparado;
    private JComboBox cmbMotorista;
    /**
     * Lists vehicles by control number and is kept on the same vehicle as cmbVeiculo; it is never
     * filtered on directly.
     */
    private JComboBox cmbNControle;
    private JComboBox cmbSetorPri;
    /**
     * Items are Valor objects holding sector ids. CompletaSql empties this combo and
     * AtualizaSetorSec refills it.
     */
    private JComboBox cmbSetorSec;
    private JComboBox cmbTipo;
    private JComboBox cmbVeiculo;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton rdAno;
    private JRadioButton rdDataRetorno;
    private JRadioButton rdDataSaida;
    private JRadioButton rdDescricao;
    private JRadioButton rdDestino;
    private JRadioButton rdIntermunicipal;
    private JRadioButton rdKmPercorridos;
    private JRadioButton rdLocal;
    private JRadioButton rdMotorista;
    private JRadioButton rdPlaca;
    private JRadioButton rdSetor;
    private JRadioButton rdTipo;
    private JRadioButton rdTodas;
    /**
     * Start and end of the range applied to each trip's start date.
     */
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    private JTextField txtDestino;
    private JTextField txtInteressado;
    // End of variables declaration//GEN-END:variables
    
}
