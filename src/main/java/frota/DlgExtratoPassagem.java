/*
 * Collects filters for a report on FROTA_PASS_PEDAGIO rows (a period, a control number or vehicle,
 * a primary and secondary sector, and a sort order), turns them into SQL text and passes it to
 * RptExtratoPedagio to print or preview. The constructor builds the widgets, centres the window
 * and fills the combos from Global.principal and the database. Only then does it set inicializado,
 * which the vehicle and control-number listeners check, so filling the combos starts no syncing.
 * The vehicle and control-number combos follow each other through atualizarCombos and the ht1/ht2
 * index tables, and the focus flag cmbveiculo decides which combo leads. Print and preview both
 * run RelatorioGeral, which appends vehicle, date and sector clauses plus an ORDER BY taken from
 * the radio group, shows the report and then closes the dialog.
 */
package frota;

import componente.Acesso;
import componente.EddyDataSource;
import componente.EddyFormattedTextField;
import componente.HotkeyDialog;
import componente.Util;

import eddydata.sql.Valor;

import java.awt.BorderLayout;
import java.awt.Color;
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
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

import org.jdesktop.layout.GroupLayout;

/**
 * Subclass of HotkeyDialog that supplies eventoF3, eventoF4 and eventoF5; its own buttons call
 * those same methods, so print, preview and cancel each have a single code path.
 */
public class DlgExtratoPassagem extends HotkeyDialog
{

    private ButtonGroup Group;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private ButtonGroup buttonGroup1;
    /**
     * Lists vehicles by control number using a model taken from Global.principal; ht2 turns a
     * vehicle id into an index in this combo.
     */
    private JComboBox cmbNControle;
    private JComboBox cmbSetorPri;
    private JComboBox cmbSetorSec;
    private JComboBox cmbVeiculo1;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton rdAno;
    private JRadioButton rdData;
    private JRadioButton rdDescricao;
    private JRadioButton rdPlaca;
    private JRadioButton rdPraca;
    private JRadioButton rdSetor;
    /**
     * Both date fields use the mask "##/##/####", so an untouched field reads "  /  /    ", which
     * is the text RelatorioGeral treats as "no period".
     */
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    /**
     * Database access for every query in this class: getConexao for plain statements and newQuery
     * for the per-vehicle active-flag lookup.
     */
    private Acesso acesso;

    /**
     * The order matters. The combos are filled while inicializado is still false, so the vehicle
     * and control-number listeners ignore the item events raised during filling, and
     * AtualizaSetorSec takes its branch that loads every sector. Setting the flag last turns
     * syncing on only for the user's own changes.
     */
    public DlgExtratoPassagem(Acesso acesso) {
        super(null, true);
        this.acesso = acesso;
        initComponents();
        centralizar_form();
        preencherCombos();
        inicializado = true;
    }

    // Synchronises the vehicle and control-number combos with each other
    private void atualizarCombos(int controle)
    {
        // Reads the Valor from the combo that drove the change: 0 means the vehicle combo and 1
        // means the control-number combo. Both combos' values are used as FROTA_VEICULO.ID_VEICULO
        // in the query below.
        Valor valor = new Valor();
        if (controle == 0) {
            valor = (Valor)cmbVeiculo1.getSelectedItem();
        } else if (controle == 1) {
            valor = (Valor)cmbNControle.getSelectedItem();
        }
        Integer km = new Integer(0);
        Statement stmt = null;
        try {
            stmt = acesso.getConexao().createStatement();
            // Fetches the vehicle row so that its ID_VEICULO object can serve as the key into ht1
            // and ht2. Any exception in this block, such as a null from a table lookup being
            // unboxed, ends in the catch, which only clears the control-number selection.
            ResultSet qry = stmt.executeQuery("SELECT ID_VEICULO, ID_COMBUSTIVEL, KM_INICIAL, N_CONTROLE, PLACA, NOME FROM FROTA_VEICULO WHERE ID_VEICULO = " + valor.getValor());
            qry.next();

            if (controle == 0) {
                // On the vehicle side, ht2 turns the vehicle id into the matching cmbNControle
                // index; setting it fires that combo's listener, and its focus-flag check keeps it
                // from calling back into this method.
                cmbNControle.setSelectedIndex(((Integer)ht2.get(qry.getObject(1))).intValue());
            } else {
                // On the control-number side, ht1 gives the cmbVeiculo1 index. cmbVeiculo1's
                // listener then sees cmbveiculo false and skips atualizarCombos, but it still
                // clears and disables the sector combos.
                cmbVeiculo1.setSelectedIndex(((Integer)ht1.get(qry.getObject(1))).intValue());
            }
            km = Integer.valueOf(qry.getInt(3));
            qry.getStatement().close();
        } catch (Exception e) {
            cmbNControle.setSelectedIndex(-1);
        } finally {
            try {
                if (stmt != null) stmt.close();
            } catch (Exception e) {}
        }
    }

    private void preencherCombos()
    {
        // These empty tables are replaced a few lines below by the ones Global.principal returns,
        // so after this method ht1 and ht2 are whatever those calls supply.
        ht1 = new Hashtable();
        ht2 = new Hashtable();
        // Both combos take the model returned by Global.principal's combo getters, and index 0 is
        // selected before the vehicle list loads. A primary-sector item event here reaches
        // AtualizaSetorSec, which loads every sector because inicializado is still false.
        cmbSetorPri.setModel(Global.principal.getComboSetorPri(true).getModel());
        cmbSetorPri.setSelectedIndex(0);
        cmbNControle.setModel(Global.principal.getComboNControle(true).getModel());
        cmbNControle.setSelectedIndex(0);
        ht1 = Global.principal.getHashVeiculo(true);
        ht2 = Global.principal.getHashNControle(true);
        preencherVeiculo();

        // Runs last, still before initialization, so the secondary combo gets every sector and is
        // left with nothing selected.
        AtualizaSetorSec();
    }

    private void fechar()
    {
        // Clearing the flag before dispose makes the vehicle and control-number listeners stop
        // acting while the dialog is torn down.
        inicializado = false;
        dispose();
    }

    public void centralizar_form()
    {
        // The size is set first because the position is derived from it. Example: a 1366x768
        // screen gives x = (1366-445)/2 = 460 and y = (768-585)/2 = 91. The int cast happens
        // before the division, so the half pixel is dropped.
        setSize(445, 585);
        Dimension dimension = getToolkit().getScreenSize();
        int x = (int)(dimension.getWidth() - getSize().getWidth()) / 2;
        int y = (int)(dimension.getHeight() - getSize().getHeight()) / 2;
        setLocation(x, y);
    }

    public void RelatorioGeral(boolean visualizar)
    {
        // The fixed condition id_veiculo <> 0 lets every later filter start with AND. All joins
        // are inner joins, so a passage whose vehicle, sector, vehicle type or toll row is missing
        // does not appear in the report.
        String sql = " SELECT " +
                     "FROTA_PASS_PEDAGIO.ID_VEICULO, FROTA_VEICULO.PLACA, FROTA_VEICULO.NOME, " +
                     " FROTA_VEICULO.ANO, FROTA_VEICULO_SETOR.NOME, FROTA_PEDAGIO.PRACA, FROTA_PASS_PEDAGIO.DATA, " +
                     "  FROTA_PASS_PEDAGIO.HORA, FROTA_PASS_PEDAGIO.VALOR " +
                     " FROM FROTA_PASS_PEDAGIO " +
                     "  INNER JOIN FROTA_VEICULO ON FROTA_VEICULO.ID_VEICULO = FROTA_PASS_PEDAGIO.ID_VEICULO " +
                     "  INNER JOIN FROTA_VEICULO_SETOR ON FROTA_VEICULO.ID_SETOR=FROTA_VEICULO_SETOR.ID_VEICULO_SETOR " +
                     "  INNER JOIN FROTA_VEICULO_TIPO ON FROTA_VEICULO.ID_VEICULO_TIPO=FROTA_VEICULO_TIPO.ID_VEICULO_TIPO " +
                     "  INNER JOIN FROTA_PEDAGIO ON FROTA_PEDAGIO.ID_PEDAGIO = FROTA_PASS_PEDAGIO.ID_PEDAGIO " +
                     " where FROTA_PASS_PEDAGIO.id_veiculo <> 0 ";

        if (cmbVeiculo1.getSelectedIndex() > 0) {
            sql = sql + " AND FROTA_PASS_PEDAGIO.id_veiculo = " + ((Valor)cmbVeiculo1.getSelectedItem()).getValor();
        }

        // If both fields are untouched, no period filter is added. If either has text, both must
        // pass Global.testDate; a failure returns with no report and leaves the dialog open.
        if ((txtData1.getText().equals("  /  /    ")) && (txtData2.getText().equals("  /  /    ")))
        {
            // CompletaSql has to run after every WHERE clause because it appends GROUP BY and
            // ORDER BY; while building the sector list it can also empty the secondary-sector
            // combo.
            sql = CompletaSql(sql, false);
        }else{
            if (!Global.testDate(txtData1.getText())) return;
            if (!Global.testDate(txtData2.getText())) return;

            // BETWEEN includes both ends, so a period from 01/03/2020 to 31/03/2020 keeps passages
            // dated on either boundary day.
            sql = sql + " and FROTA_PASS_PEDAGIO.DATA BETWEEN " + Util.parseSqlDate(txtData1.getText()) + " AND " + Util.parseSqlDate(txtData2.getText());
            sql = CompletaSql(sql, true);
        }

        RptExtratoPedagio rpt = new RptExtratoPedagio(acesso,visualizar, sql,ordenacao, (Integer)((Valor)cmbVeiculo1.getSelectedItem()).getValor(), txtData1.getText(), txtData2.getText());
        rpt.exibirRelatorio();
        // The dialog closes once the report call returns, on both the print path and the preview
        // path.
        fechar();
    }

    /**
     * Shared by eventoF3 (false) and eventoF4 (true); the Boolean is unboxed into RelatorioGeral's
     * visualizar flag.
     */
    private void ok(Boolean visualizar) {
        RelatorioGeral(visualizar);
    }

    /**
     * Builds the query tail when the vehicle filter has not yet been added. A specific vehicle
     * takes precedence over any sector; otherwise a chosen secondary sector is used; otherwise
     * every secondary sector of a chosen primary sector. Unlike CompletaSql it adds no GROUP BY,
     * and every clause assumes a WHERE is already present.
     */
    public String CompletaSqlDet(String sql){
        boolean inicio_setor = false;
         if (cmbVeiculo1.getSelectedIndex() > 0) {
            sql = sql + " and frota_veiculo.id_veiculo = " + ((Valor)cmbVeiculo1.getSelectedItem()).getValor();
         }
         else if (cmbSetorSec.getSelectedIndex() >= 0) {
            int id_setor = ((Integer)((Valor)cmbSetorSec.getSelectedItem()).getValor()).intValue();
            sql = sql + " AND FROTA_VEICULO.ID_SETOR = " + id_setor;
       }else if (cmbSetorPri.getSelectedIndex() > 0)
         {
            // A primary sector with no secondary sectors gets ID_SETOR = -1 instead of no filter,
            // so the query does not widen to every sector.
            if (cmbSetorSec.getItemCount() == 0) {
              sql = sql + " AND FROTA_VEICULO.ID_SETOR = -1";
            } else {
              // Each pass reads item 0, appends it and removes it, which drains the combo; it
              // stays empty until AtualizaSetorSec reloads it. Example: items 4 and 7 give " and (
              // FROTA_VEICULO.ID_SETOR = 4 or  FROTA_VEICULO.ID_SETOR = 7)".
              while (cmbSetorSec.getItemCount() > 0)
              {
                if (inicio_setor == false){
                   sql = sql + " and (";
                   inicio_setor = true;
                   }else{
                     sql = sql + " or ";
                }
                sql = sql + " FROTA_VEICULO.ID_SETOR = " + ((Valor)cmbSetorSec.getItemAt(0)).getValor();
                cmbSetorSec.removeItemAt(0);
              }
              sql = sql + ")";

            }
      }

      // The six radios share Group and rdPlaca starts selected, so exactly one ORDER BY is
      // appended. Every choice except Data uses DATA and then HORA as tie-breakers.
      if (rdPlaca.isSelected()) {sql = sql + " ORDER BY FROTA_VEICULO.PLACA, FROTA_PASS_PEDAGIO.DATA, FROTA_PASS_PEDAGIO.HORA ";}
      else if (rdDescricao.isSelected()) {sql = sql + " ORDER BY FROTA_VEICULO.NOME, FROTA_PASS_PEDAGIO.DATA, FROTA_PASS_PEDAGIO.HORA ";}
      else if (rdAno.isSelected()) {sql = sql + " ORDER BY FROTA_VEICULO.ANO, FROTA_PASS_PEDAGIO.DATA, FROTA_PASS_PEDAGIO.HORA  ";}
      else if (rdPraca.isSelected()) {sql = sql + " ORDER BY FROTA_PEDAGIO.PRACA, FROTA_PASS_PEDAGIO.DATA, FROTA_PASS_PEDAGIO.HORA ";}
      else if (rdSetor.isSelected()) {sql = sql + " ORDER BY FROTA_VEICULO_SETOR.NOME, FROTA_PASS_PEDAGIO.DATA, FROTA_PASS_PEDAGIO.HORA ";}
      else if (rdData.isSelected()) {sql = sql + " ORDER BY FROTA_PASS_PEDAGIO.DATA, FROTA_PASS_PEDAGIO.HORA ";}

      return sql;
    }

    private void preencherVeiculo()
    {
        // Cleared first so that a repeated call rebuilds the list instead of appending to it.
        cmbVeiculo1.removeAllItems();
        String sql_almoxarifado = "";
        // When Conf_AssociarFrotaAlmoxarifado is 1, non-administrators see only the vehicles of
        // their own stock and organ.
        if ((Global.confCad[Constants.Conf_AssociarFrotaAlmoxarifado].intValue() == 1) && (!Global.administrador)) {
            sql_almoxarifado = " where frota_veiculo.id_estoque=" + Global.id_estoque + " and frota_veiculo.id_orgao = " + Util.quotarStr(Global.Orgao.id) + " ";
        }
        String sql = "";
        // Sort order is n_controle when Conf_ComboVeiOrdenacao is not 0, otherwise nome when
        // Conf_ComboVeiPrimeiroCampo is not 0, otherwise placa.
        if(Global.confCad[Constants.Conf_ComboVeiOrdenacao].intValue() == 0){
            if(Global.confCad[Constants.Conf_ComboVeiPrimeiroCampo].intValue() == 0){
                sql = "SELECT ID_VEICULO, NOME, PLACA, N_CONTROLE, CODBARRAS FROM FROTA_VEICULO   " + sql_almoxarifado + " order by placa";
            }else{
                sql = "SELECT ID_VEICULO, NOME, PLACA, N_CONTROLE, CODBARRAS FROM FROTA_VEICULO   " + sql_almoxarifado + " order by nome";
            }
        }else{
            sql = "SELECT ID_VEICULO, NOME, PLACA, N_CONTROLE, CODBARRAS FROM FROTA_VEICULO   " + sql_almoxarifado + " order by n_controle";
        }
        try {
            // The statement is closed through qry.getStatement() after the loop finishes.
            ResultSet qry = acesso.getConexao().createStatement().executeQuery(sql);
            Valor v1 = new Valor();
            v1.setValor(-1);
            v1.setAlias("Todos");
            cmbVeiculo1.addItem(v1);

            String sql_ativo = "";
            while (qry.next()) {
                String situacao = "";
                // One extra query per vehicle reads ATIVO. A value of 0 adds the inactive suffix;
                // a missing row or any other value leaves the suffix empty. Inactive vehicles stay
                // in the list.
                sql_ativo = "SELECT ATIVO FROM FROTA_VEICULO WHERE ID_VEICULO = " + qry.getString(1);
                EddyDataSource.Query qry_ativo = acesso.newQuery(sql_ativo);
                if (qry_ativo.next()) {
                    if (qry_ativo.getInt(1) == 0) {
                        situacao = " - *** INATIVO *** ";
                    }
                }
                Valor v = new Valor();
                // Text layout follows Conf_ComboVeiPlaca and Conf_ComboVeiDescricao. Both 1 gives
                // "placa - nome", only Conf_ComboVeiPlaca gives placa, only Conf_ComboVeiDescricao
                // gives nome, and neither also gives "placa - nome". For example, plate ABC1234,
                // name Van, inactive gives "ABC1234 - Van - *** INATIVO *** ".
                if (Global.confCad[Constants.Conf_ComboVeiPlaca].intValue() == 1) {
                    if (Global.confCad[Constants.Conf_ComboVeiDescricao].intValue() == 1) {
                        v.setAlias(qry.getString(3) + " - " + qry.getString(2) + situacao);
                    }
                    else {
                        v.setAlias(qry.getString(3) + situacao);
                    }
                }
                else if (Global.confCad[Constants.Conf_ComboVeiDescricao].intValue() == 1) {
                    v.setAlias(qry.getString(2) + situacao);
                }
                else {
                    v.setAlias(qry.getString(3) + " - " + qry.getString(2) + situacao);
                }

                // The item's value is the ID_VEICULO object, which atualizarCombos and the report
                // filter read back.
                v.setValor(qry.getObject(1));
                cmbVeiculo1.addItem(v);
            }

            qry.getStatement().close();
            qry.close();
        } catch (Exception e) {
            // Any failure while loading is rethrown unchecked; called from the constructor, this
            // means the dialog is never built.
            throw new RuntimeException(e);
        }
        cmbVeiculo1.setSelectedIndex(0);
      }

    /**
     * Uses the same sector logic as CompletaSqlDet, minus the vehicle branch, and then adds a
     * GROUP BY over all nine selected columns. Only rows that match in every column are merged
     * into one.
     */
    public String CompletaSql(String sql, boolean inicio){
        boolean inicio_setor = false;
        // A specific vehicle sets both sector combos to -1, so neither branch runs and the report
        // gets no sector filter.
        if (cmbSetorSec.getSelectedIndex() >= 0) {
            int id_setor = ((Integer)((Valor)cmbSetorSec.getSelectedItem()).getValor()).intValue();
            sql = sql + " AND FROTA_VEICULO.ID_SETOR = " + id_setor;
       }else if (cmbSetorPri.getSelectedIndex() > 0)
         {
              // Reached only for a primary index above 0, because index 0 adds no sector filter. A
              // primary sector with no secondary sectors gets ID_SETOR = -1 instead of no filter.
              if (cmbSetorSec.getItemCount() == 0) {
                sql = sql + " AND FROTA_VEICULO.ID_SETOR = -1";
              } else {
                // Restrict to every secondary sector of the chosen primary sector
                while (cmbSetorSec.getItemCount() > 0)
                {
                  if (inicio_setor == false){
                     sql = sql + " AND (";
                     inicio_setor = true;
                  }else{
                     sql = sql + " OR ";
                  }
                  // Removing item 0 on each pass drains the secondary combo; RelatorioGeral closes
                  // the dialog right after the report, so the emptied list is not shown again.
                  sql = sql + " FROTA_VEICULO.ID_SETOR = " + ((Valor)cmbSetorSec.getItemAt(0)).getValor();
                  cmbSetorSec.removeItemAt(0);
                }
                sql = sql + ")";
              }
      }
      sql = sql + " GROUP BY FROTA_PASS_PEDAGIO.ID_VEICULO, FROTA_VEICULO.PLACA, FROTA_VEICULO.NOME, FROTA_VEICULO.ANO, " + 
                    " FROTA_VEICULO_SETOR.NOME, FROTA_PEDAGIO.PRACA, FROTA_PASS_PEDAGIO.DATA, " +
                    "  FROTA_PASS_PEDAGIO.HORA, FROTA_PASS_PEDAGIO.VALOR";
      // One ORDER BY is appended from the selected radio, with DATA and HORA as tie-breakers,
      // exactly as in CompletaSqlDet.
      if (rdPlaca.isSelected()) {sql = sql + " ORDER BY FROTA_VEICULO.PLACA, FROTA_PASS_PEDAGIO.DATA, FROTA_PASS_PEDAGIO.HORA ";}
      else if (rdDescricao.isSelected()) {sql = sql + " ORDER BY FROTA_VEICULO.NOME, FROTA_PASS_PEDAGIO.DATA, FROTA_PASS_PEDAGIO.HORA ";}
      else if (rdAno.isSelected()) {sql = sql + " ORDER BY FROTA_VEICULO.ANO, FROTA_PASS_PEDAGIO.DATA, FROTA_PASS_PEDAGIO.HORA  ";}
      else if (rdPraca.isSelected()) {sql = sql + " ORDER BY FROTA_PEDAGIO.PRACA, FROTA_PASS_PEDAGIO.DATA, FROTA_PASS_PEDAGIO.HORA ";}
      else if (rdSetor.isSelected()) {sql = sql + " ORDER BY FROTA_VEICULO_SETOR.NOME, FROTA_PASS_PEDAGIO.DATA, FROTA_PASS_PEDAGIO.HORA ";}
      else if (rdData.isSelected()) {sql = sql + " ORDER BY FROTA_PASS_PEDAGIO.DATA, FROTA_PASS_PEDAGIO.HORA ";}

      return sql;
    }

    private void initComponents()
    {
        this.Group = new ButtonGroup();
        this.buttonGroup1 = new ButtonGroup();
        this.jPanel1 = new JPanel();
        this.labTitulo = new JLabel();
        this.jLabel2 = new JLabel();
        this.jLabel10 = new JLabel();
        this.jPanel2 = new JPanel();
        this.jPanel4 = new JPanel();
        this.btnCancelar = new JButton();
        this.btnImprimir = new JButton();
        this.jSeparator3 = new JSeparator();
        this.btnVisualizar = new JButton();
        this.pnlCorpo = new JPanel();
        this.jSeparator1 = new JSeparator();
        this.jPanel3 = new JPanel();
        this.rdPlaca = new JRadioButton();
        this.rdDescricao = new JRadioButton();
        this.rdAno = new JRadioButton();
        this.rdSetor = new JRadioButton();
        this.rdData = new JRadioButton();
        this.rdPraca = new JRadioButton();
        this.jLabel3 = new JLabel();
        this.cmbSetorSec = new JComboBox();
        this.cmbVeiculo1 = new JComboBox();
        this.cmbNControle = new JComboBox();
        this.jLabel5 = new JLabel();
        this.jLabel6 = new JLabel();
        this.txtData2 = new EddyFormattedTextField();
        this.jLabel7 = new JLabel();
        this.txtData1 = new EddyFormattedTextField();
        this.jLabel1 = new JLabel();
        this.jLabel8 = new JLabel();
        this.cmbSetorPri = new JComboBox();

        // 2 is WindowConstants.DISPOSE_ON_CLOSE; the windowClosing handler also calls fechar, so
        // inicializado is cleared on that path too.
        setDefaultCloseOperation(2);
        setTitle("Imprimir");
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent evt)
            {
                DlgExtratoPassagem.this.formWindowClosing(evt);
            }

            public void windowOpened(WindowEvent evt)
            {
                DlgExtratoPassagem.this.formWindowOpened(evt);
            }
        });
        this.jPanel1.setBackground(new Color(250, 250, 255));
        this.jPanel1.setPreferredSize(new Dimension(100, 65));
        this.labTitulo.setText("DESCRICAO DA PASSAGEM ");

        this.jLabel2.setFont(new Font("Bitstream Vera Sans", 0, 11));
        this.jLabel2.setText("Selecione as opções para a impressão");

        this.jLabel10.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));
        // In these GroupLayout calls, the sizes -1 and -2 are the DEFAULT_SIZE and PREFERRED_SIZE
        // markers, and 32767 lets a gap or component stretch. Group alignment 1 is LEADING, 2 is
        // TRAILING and 3 is BASELINE.
        GroupLayout jPanel1Layout = new GroupLayout(this.jPanel1);
        this.jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(1).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(1).add(this.labTitulo).add(this.jLabel2)).add(120, 120, 120).add(this.jLabel10).addContainerGap(83, 32767)));

        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(1).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(1).add(jPanel1Layout.createSequentialGroup().add(this.labTitulo).addPreferredGap(0).add(this.jLabel2)).add(this.jLabel10, -2, 41, -2)).addContainerGap(13, 32767)));

        getContentPane().add(this.jPanel1, "North");
        this.jPanel2.setPreferredSize(new Dimension(100, 50));
        this.jPanel2.setLayout(new BorderLayout());
        this.jPanel4.setBackground(new Color(237, 237, 237));
        this.jPanel4.setOpaque(false);
        // Font style 0 is plain and 1 is bold, both here and in the calls below.
        this.btnCancelar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        this.btnCancelar.setMnemonic('C');
        this.btnCancelar.setText("F5 - Cancelar");
        // The button handlers call eventoF5, eventoF3 and eventoF4, the methods named by the F-key
        // labels.
        this.btnCancelar.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                DlgExtratoPassagem.this.btnCancelarActionPerformed(evt);
            }
        });
        this.btnImprimir.setFont(new Font("Bitstream Vera Sans", 0, 11));
        this.btnImprimir.setMnemonic('O');
        this.btnImprimir.setText("F3 - Imprimir");
        this.btnImprimir.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                DlgExtratoPassagem.this.btnImprimirActionPerformed(evt);
            }
        });
        this.jSeparator3.setBackground(new Color(238, 238, 238));
        this.jSeparator3.setForeground(new Color(183, 206, 228));
        this.btnVisualizar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        this.btnVisualizar.setMnemonic('O');
        this.btnVisualizar.setText("F4 - Visualizar");
        this.btnVisualizar.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                DlgExtratoPassagem.this.btnVisualizarActionPerformed(evt);
            }
        });
        GroupLayout jPanel4Layout = new GroupLayout(this.jPanel4);
        this.jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(1).add(this.jSeparator3, -1, 449, 32767).add(jPanel4Layout.createSequentialGroup().add(46, 46, 46).add(this.btnImprimir).addPreferredGap(0).add(this.btnVisualizar).addPreferredGap(0).add(this.btnCancelar).addContainerGap(100, 32767)));

        jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(1).add(jPanel4Layout.createSequentialGroup().add(this.jSeparator3, -2, 10, -2).addPreferredGap(0).add(jPanel4Layout.createParallelGroup(3).add(this.btnVisualizar, -2, 25, -2).add(this.btnCancelar, -2, 25, -2).add(this.btnImprimir, -1, -1, 32767)).add(9, 9, 9)));

        this.jPanel2.add(this.jPanel4, "Center");
        getContentPane().add(this.jPanel2, "South");
        this.pnlCorpo.setBackground(new Color(250, 250, 255));
        this.jSeparator1.setBackground(new Color(239, 243, 231));
        this.jSeparator1.setForeground(new Color(183, 206, 228));
        this.jPanel3.setBorder(BorderFactory.createTitledBorder(null, "Ordenar por", 0, 0, new Font("Bitstream Vera Sans", 1, 11)));
        this.jPanel3.setOpaque(false);
        // Adding all six radios to Group makes them mutually exclusive; rdPlaca is selected up
        // front, which guarantees that CompletaSql always appends an ORDER BY.
        this.Group.add(this.rdPlaca);
        this.rdPlaca.setFont(new Font("Bitstream Vera Sans", 0, 11));
        this.rdPlaca.setSelected(true);
        this.rdPlaca.setText("Placa");
        this.rdPlaca.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.rdPlaca.setMargin(new Insets(0, 0, 0, 0));
        this.rdPlaca.setOpaque(false);
        // The radios sit in two rows: Placa, Ano, Praça on top and Descricao, Setor, Data below.
        // The key handlers move focus between them by hand.
        this.rdPlaca.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                DlgExtratoPassagem.this.rdPlacaKeyPressed(evt);
            }
        });
        this.Group.add(this.rdDescricao);
        this.rdDescricao.setFont(new Font("Bitstream Vera Sans", 0, 11));
        this.rdDescricao.setText("Descricao");
        this.rdDescricao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.rdDescricao.setMargin(new Insets(0, 0, 0, 0));
        this.rdDescricao.setOpaque(false);
        this.rdDescricao.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                DlgExtratoPassagem.this.rdDescricaoKeyPressed(evt);
            }
        });
        this.Group.add(this.rdAno);
        this.rdAno.setFont(new Font("Bitstream Vera Sans", 0, 11));
        this.rdAno.setText("Ano");
        this.rdAno.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.rdAno.setMargin(new Insets(0, 0, 0, 0));
        this.rdAno.setOpaque(false);
        this.rdAno.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                DlgExtratoPassagem.this.rdAnoKeyPressed(evt);
            }
        });
        this.Group.add(this.rdSetor);
        this.rdSetor.setFont(new Font("Bitstream Vera Sans", 0, 11));
        this.rdSetor.setText("Setor");
        this.rdSetor.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.rdSetor.setMargin(new Insets(0, 0, 0, 0));
        this.rdSetor.setOpaque(false);
        this.rdSetor.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                DlgExtratoPassagem.this.rdSetorKeyPressed(evt);
            }
        });
        this.Group.add(this.rdData);
        this.rdData.setFont(new Font("Bitstream Vera Sans", 0, 11));
        this.rdData.setText("Data");
        this.rdData.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.rdData.setMargin(new Insets(0, 0, 0, 0));
        this.rdData.setOpaque(false);
        this.rdData.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                DlgExtratoPassagem.this.rdDataActionPerformed(evt);
            }
        });
        this.rdData.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                DlgExtratoPassagem.this.rdDataKeyPressed(evt);
            }
        });
        this.Group.add(this.rdPraca);
        this.rdPraca.setFont(new Font("Bitstream Vera Sans", 0, 11));
        this.rdPraca.setText("Praça");
        this.rdPraca.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.rdPraca.setMargin(new Insets(0, 0, 0, 0));
        this.rdPraca.setOpaque(false);
        this.rdPraca.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                DlgExtratoPassagem.this.rdPracaActionPerformed(evt);
            }
        });
        this.rdPraca.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                DlgExtratoPassagem.this.rdPracaKeyPressed(evt);
            }
        });
        GroupLayout jPanel3Layout = new GroupLayout(this.jPanel3);
        this.jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(1).add(jPanel3Layout.createSequentialGroup().addContainerGap().add(jPanel3Layout.createParallelGroup(1, false).add(this.rdPlaca, -1, -1, 32767).add(this.rdDescricao, -1, 81, 32767)).addPreferredGap(0).add(jPanel3Layout.createParallelGroup(1).add(this.rdAno, -1, 61, 32767).add(this.rdSetor, -1, 61, 32767)).addPreferredGap(0).add(jPanel3Layout.createParallelGroup(1).add(this.rdData, -2, 54, -2).add(this.rdPraca)).add(21, 21, 21)));

        jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(1).add(jPanel3Layout.createSequentialGroup().add(jPanel3Layout.createParallelGroup(3).add(this.rdPlaca, -2, 16, -2).add(this.rdAno, -2, 16, -2).add(this.rdPraca, -2, 16, -2)).addPreferredGap(0).add(jPanel3Layout.createParallelGroup(3).add(this.rdDescricao, -2, 16, -2).add(this.rdSetor, -2, 16, -2).add(this.rdData, -2, 16, -2)).addContainerGap()));

        this.jLabel3.setFont(new Font("Bitstream Vera Sans", 0, 11));
        this.jLabel3.setText("Setor Secundário:");
        this.cmbSetorSec.setBackground(new Color(250, 250, 255));
        this.cmbSetorSec.setFont(new Font("Bitstream Vera Sans", 1, 11));
        this.cmbSetorSec.setForeground(new Color(0, 0, 102));
        this.cmbSetorSec.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                DlgExtratoPassagem.this.cmbSetorSecKeyPressed(evt);
            }
        });
        this.cmbVeiculo1.setBackground(new Color(250, 250, 255));
        this.cmbVeiculo1.setFont(new Font("Bitstream Vera Sans", 1, 11));
        this.cmbVeiculo1.setForeground(new Color(0, 0, 102));
        this.cmbVeiculo1.setName("ID_VEICULO");
        // The item listener does the syncing. The focus listener marks this combo as the leader,
        // so only a change the user makes here drives atualizarCombos(0).
        this.cmbVeiculo1.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent evt)
            {
                DlgExtratoPassagem.this.cmbVeiculo1ItemStateChanged(evt);
            }
        });
        this.cmbVeiculo1.addFocusListener(new FocusAdapter()
        {
            public void focusGained(FocusEvent evt)
            {
                DlgExtratoPassagem.this.cmbVeiculo1FocusGained(evt);
            }
        });
        this.cmbVeiculo1.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                DlgExtratoPassagem.this.cmbVeiculo1KeyPressed(evt);
            }
        });
        this.cmbNControle.setBackground(new Color(250, 250, 255));
        this.cmbNControle.setFont(new Font("Bitstream Vera Sans", 1, 11));
        this.cmbNControle.setForeground(new Color(0, 0, 102));
        this.cmbNControle.setName("N_CONTROLE");
        // Mirror of the vehicle combo: gaining focus makes this combo the leader, and its item
        // listener drives atualizarCombos(1).
        this.cmbNControle.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent evt)
            {
                DlgExtratoPassagem.this.cmbNControleItemStateChanged(evt);
            }
        });
        this.cmbNControle.addFocusListener(new FocusAdapter()
        {
            public void focusGained(FocusEvent evt)
            {
                DlgExtratoPassagem.this.cmbNControleFocusGained(evt);
            }
        });
        this.cmbNControle.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                DlgExtratoPassagem.this.cmbNControleKeyPressed(evt);
            }
        });
        this.jLabel5.setFont(new Font("Bitstream Vera Sans", 0, 11));
        this.jLabel5.setText("N. de Controle:");
        this.jLabel6.setFont(new Font("Bitstream Vera Sans", 0, 11));
        this.jLabel6.setText("Veiculo:");
        this.txtData2.setForeground(new Color(0, 0, 255));
        this.txtData2.setFont(new Font("Dialog", 1, 11));
        // The empty form of this mask, "  /  /    ", is the text RelatorioGeral compares against.
        this.txtData2.setMask("##/##/####");
        this.txtData2.setName("");
        this.txtData2.setPreferredSize(new Dimension(55, 40));
        this.txtData2.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                DlgExtratoPassagem.this.txtData2KeyPressed(evt);
            }
        });
        this.jLabel7.setFont(new Font("Bitstream Vera Sans", 0, 11));
        this.jLabel7.setText("à");
        this.txtData1.setForeground(new Color(0, 0, 255));
        this.txtData1.setFont(new Font("Dialog", 1, 11));
        this.txtData1.setMask("##/##/####");
        this.txtData1.setName("");
        this.txtData1.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                DlgExtratoPassagem.this.txtData1KeyPressed(evt);
            }
        });
        this.jLabel1.setFont(new Font("Bitstream Vera Sans", 0, 11));
        this.jLabel1.setText("Período:");
        this.jLabel8.setFont(new Font("Bitstream Vera Sans", 0, 11));
        this.jLabel8.setText("Setor Primario:");
        this.cmbSetorPri.setBackground(new Color(250, 250, 255));
        this.cmbSetorPri.setFont(new Font("Bitstream Vera Sans", 1, 11));
        this.cmbSetorPri.setForeground(new Color(0, 0, 102));
        // Any primary change reloads the secondary list through AtualizaSetorSec.
        this.cmbSetorPri.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent evt)
            {
                DlgExtratoPassagem.this.cmbSetorPriItemStateChanged(evt);
            }
        });
        this.cmbSetorPri.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                DlgExtratoPassagem.this.cmbSetorPriKeyPressed(evt);
            }
        });
        GroupLayout pnlCorpoLayout = new GroupLayout(this.pnlCorpo);
        this.pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(1).add(this.jSeparator1, -1, 449, 32767).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(pnlCorpoLayout.createParallelGroup(2).add(1, this.jLabel6).add(1, this.jLabel5).add(1, this.cmbNControle, -2, 239, -2).add(1, this.jLabel3).add(1, this.jLabel8).add(1, pnlCorpoLayout.createParallelGroup(2, false).add(1, this.cmbSetorSec, 0, -1, 32767).add(1, this.cmbSetorPri, 0, -1, 32767).add(1, this.cmbVeiculo1, 0, 403, 32767)).add(1, pnlCorpoLayout.createSequentialGroup().add(this.jLabel1).addPreferredGap(0).add(this.txtData1, -2, 89, -2).addPreferredGap(0).add(this.jLabel7, -2, 16, -2).add(2, 2, 2).add(this.txtData2, -2, 95, -2))).addContainerGap(36, 32767)).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(this.jPanel3, -2, -1, -2).addContainerGap(188, 32767)));

        // The vertical group stacks period, control number, vehicle, primary sector, secondary
        // sector and the sort panel, the same order the arrow-key handlers follow.
        pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(1).add(pnlCorpoLayout.createSequentialGroup().add(this.jSeparator1, -2, 2, -2).addPreferredGap(0).add(pnlCorpoLayout.createParallelGroup(3).add(this.jLabel1).add(this.txtData1, -2, 21, -2).add(this.txtData2, -2, 21, -2).add(this.jLabel7)).add(14, 14, 14).add(this.jLabel5).addPreferredGap(0).add(this.cmbNControle, -2, -1, -2).addPreferredGap(0).add(this.jLabel6).addPreferredGap(0).add(this.cmbVeiculo1, -2, -1, -2).addPreferredGap(0).add(this.jLabel8).addPreferredGap(0).add(this.cmbSetorPri, -2, -1, -2).addPreferredGap(0).add(this.jLabel3).addPreferredGap(0).add(this.cmbSetorSec, -2, -1, -2).addPreferredGap(1).add(this.jPanel3, -2, 70, -2).addContainerGap(18, 32767)));

        getContentPane().add(this.pnlCorpo, "Center");
        // pack sizes the dialog to its preferred size, but the constructor then calls
        // centralizar_form, which resets it to 445x585.
        pack();
    }

    private void formWindowClosing(WindowEvent evt) {
        fechar();
    }

    /**
     * JComboBox fires an item event for both the deselected and the selected item, so the reload
     * can run twice per change. A -1 set by the vehicle listeners reaches AtualizaSetorSec, which
     * does nothing for -1 after initialization.
     */
    private void cmbSetorPriItemStateChanged(ItemEvent evt) {
        AtualizaSetorSec();
    }

    private void cmbVeiculo1FocusGained(FocusEvent evt) {
        // Marks the vehicle combo as the one the user is working in, which lets its item listener
        // call atualizarCombos.
        this.cmbveiculo = true;
    }

    private void cmbNControleFocusGained(FocusEvent evt) {
        // Marks the control-number combo as the leader, which lets its listener call
        // atualizarCombos and stops the vehicle listener from doing so.
        this.cmbveiculo = false;
    }

    private void cmbVeiculo1ItemStateChanged(ItemEvent evt) {
        if (this.inicializado) {
            if ((this.cmbVeiculo1.getSelectedIndex() == 0) && (this.cmbveiculo1)) {
                // Suppress the recursive reset from the other combo's listener
                this.cmbveiculo1 = false;
                this.cmbNControle.setSelectedIndex(0);
                this.cmbveiculo1 = true;
                this.cmbSetorPri.setSelectedIndex(-1);
                this.cmbSetorPri.setEnabled(true);
                this.cmbSetorSec.setSelectedIndex(-1);
                this.cmbSetorSec.setEnabled(true);
            } else {
                // Only the combo that last gained focus calls atualizarCombos. When this listener
                // fires because atualizarCombos(1) set the index, cmbveiculo is false and the call
                // is skipped, so the two combos do not keep driving each other.
                if (this.cmbveiculo) {
                    atualizarCombos(0);
                    this.cmbveiculo = true;
                }
                this.cmbSetorPri.setSelectedIndex(-1);
                this.cmbSetorPri.setEnabled(false);
                this.cmbSetorSec.setSelectedIndex(-1);
                this.cmbSetorSec.setEnabled(false);
            }
        }
    }

    /**
     * Mirror of cmbVeiculo1ItemStateChanged, with the leader test reversed: this side syncs only
     * when cmbveiculo is false.
     */
    private void cmbNControleItemStateChanged(ItemEvent evt) {
        if (this.inicializado) {
            if ((this.cmbNControle.getSelectedIndex() == 0) && (this.cmbveiculo1)) {
                this.cmbveiculo1 = false;
                this.cmbVeiculo1.setSelectedIndex(0);
                this.cmbveiculo1 = true;
                this.cmbSetorPri.setSelectedIndex(-1);
                this.cmbSetorPri.setEnabled(true);
                this.cmbSetorSec.setSelectedIndex(-1);
                this.cmbSetorSec.setEnabled(true);
            }
            else {
                if (!this.cmbveiculo) {
                    atualizarCombos(1);
                    this.cmbveiculo = false;
                }
                this.cmbSetorPri.setSelectedIndex(-1);
                this.cmbSetorPri.setEnabled(false);

                this.cmbSetorSec.setEnabled(false);
                this.cmbSetorSec.setSelectedIndex(-1);
            }
        }
    }

    private void btnVisualizarActionPerformed(ActionEvent evt) {
        eventoF4();
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        eventoF5();
    }

    private void btnImprimirActionPerformed(ActionEvent evt) {
        eventoF3();
    }

    private void formWindowOpened(WindowEvent evt) {
        // Focus starts in the period fields, at the top of the navigation chain.
        this.txtData1.requestFocus();
    }

    private void txtData1KeyPressed(KeyEvent evt)
    {
        // Right and Enter move to the end date; Down skips ahead to the control-number combo.
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_RIGHT) {
            this.txtData2.requestFocus();
        }else if(code == KeyEvent.VK_DOWN) {
            this.cmbNControle.requestFocus();
        }else if(code == KeyEvent.VK_ENTER) {
            this.txtData2.requestFocus();
        }
    }

    private void txtData2KeyPressed(KeyEvent evt)
    {
        // Left goes back to the start date; Down and Enter continue to the control-number combo.
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_LEFT) {
            this.txtData1.requestFocus();
        }else if(code == KeyEvent.VK_DOWN) {
            this.cmbNControle.requestFocus();
        }else if(code == KeyEvent.VK_ENTER) {
            this.cmbNControle.requestFocus();
        }
    }

    private void cmbNControleKeyPressed(KeyEvent evt)
    {
        int code = evt.getKeyCode();
        // Up and Down move focus only while the popup is closed, so they still browse an open
        // list. Because && binds tighter than ||, Enter moves on even when the popup is open.
        if ((code == KeyEvent.VK_UP) && (!this.cmbNControle.isPopupVisible())) {
            this.txtData1.requestFocus();
        }else if(((code == KeyEvent.VK_DOWN) && (!this.cmbNControle.isPopupVisible())) || (code == KeyEvent.VK_ENTER)) {
            this.cmbVeiculo1.requestFocus();
        }
    }

    private void cmbVeiculo1KeyPressed(KeyEvent evt)
    {
        int code = evt.getKeyCode();
        if ((code == KeyEvent.VK_UP) && (!this.cmbVeiculo1.isPopupVisible())) {
            this.cmbNControle.requestFocus();
        }else if((code == KeyEvent.VK_DOWN) && (!this.cmbVeiculo1.isPopupVisible()) || (code == KeyEvent.VK_ENTER)) {
            if (this.cmbSetorPri.isEnabled()){
                this.cmbSetorPri.requestFocus();
            }

        }
    }

    private void cmbSetorPriKeyPressed(KeyEvent evt)
    {
        int code = evt.getKeyCode();
        // Same popup rule: Up returns to the vehicle combo, and Down or Enter go to the secondary
        // combo.
        if ((code == KeyEvent.VK_UP) && (!this.cmbSetorPri.isPopupVisible())) {
            this.cmbVeiculo1.requestFocus();
        }else if((code == KeyEvent.VK_DOWN) && (!this.cmbSetorPri.isPopupVisible()) || (code == KeyEvent.VK_ENTER))
            this.cmbSetorSec.requestFocus();
    }

    private void cmbSetorSecKeyPressed(KeyEvent evt)
    {
        int code = evt.getKeyCode();
        // Up returns to the primary combo while the popup is closed; this is the last combo in the
        // chain.
        if ((code == KeyEvent.VK_UP) && (!this.cmbSetorSec.isPopupVisible())) {
            this.cmbSetorPri.requestFocus();
        }else if((code == KeyEvent.VK_DOWN) && (!this.cmbSetorSec.isPopupVisible()) || (code == KeyEvent.VK_ENTER))
        {
        }
    }

    private void rdPlacaKeyPressed(KeyEvent evt)
    {
        // Enter selects this radio. Right jumps to Setor in the lower row, and Down goes to
        // Descricao.
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_ENTER) {
            this.rdPlaca.setSelected(true);
        } else if (code == KeyEvent.VK_RIGHT) {
            this.rdSetor.requestFocus();
        } else if (code == KeyEvent.VK_DOWN) {
            this.rdDescricao.requestFocus();
        }
    }

    private void rdDescricaoKeyPressed(KeyEvent evt)
    {
        // Enter selects Descricao. Down jumps to Ano at the top of the middle column, and Up
        // returns to Placa.
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_ENTER) {
            this.rdDescricao.setSelected(true);
        } else if (code == KeyEvent.VK_RIGHT) {
        }
        else if (code == KeyEvent.VK_DOWN) {
            this.rdAno.requestFocus();
        } else if (code == KeyEvent.VK_UP) {
            this.rdPlaca.requestFocus();
        }
    }

    private void rdAnoKeyPressed(KeyEvent evt)
    {
        // Enter selects Ano. Right goes to Praça, and Up goes back to Descricao.
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_ENTER) {
            this.rdAno.setSelected(true);
        } else if (code == KeyEvent.VK_RIGHT) {
            this.rdPraca.requestFocus();
        } else if (code == KeyEvent.VK_UP) {
            this.rdDescricao.requestFocus();
        }
    }

    private void rdSetorKeyPressed(KeyEvent evt)
    {
        // Enter selects Setor. Right goes to Data, and Left goes back to Placa.
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_ENTER) {
            this.rdSetor.setSelected(true);
        } else if (code == KeyEvent.VK_RIGHT) {
            this.rdData.requestFocus();
        } else if (code == KeyEvent.VK_DOWN) {
        } else if (code == KeyEvent.VK_UP)
        {
        } else if (code == KeyEvent.VK_LEFT) {
            this.rdPlaca.requestFocus();
        }
    }

    private void rdPracaKeyPressed(KeyEvent evt)
    {
        // Enter selects Praça; Left returns to Ano.
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_ENTER) {
            this.rdPraca.setSelected(true);
        } else if (code == KeyEvent.VK_UP) {
        }
        else if (code == KeyEvent.VK_LEFT) {
            this.rdAno.requestFocus();
        }
    }

    private void rdDataKeyPressed(KeyEvent evt)
    {
        // Enter selects Data; Left returns to Setor.
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_ENTER) {
            this.rdData.setSelected(true);
        } else if (code == KeyEvent.VK_LEFT) {
            this.rdSetor.requestFocus();
        }
    }

    private void rdPracaActionPerformed(ActionEvent evt)
    {
    }

    private void rdDataActionPerformed(ActionEvent evt)
    {
    }

    /**
     * Reloads the secondary-sector combo from FROTA_VEICULO_SETOR, storing each row's id as the
     * value and its name as the alias.
     */
    private void AtualizaSetorSec(){
        // After initialization, a primary index of -1 (set by the vehicle listeners) leaves the
        // list unchanged. Index 0 loads every sector, and any higher index loads only the sectors
        // whose ID_UNIDADE equals the primary item's value.
        if((inicializado) && (cmbSetorPri.getSelectedIndex() >= 0)){
            String sql="SELECT ID_VEICULO_SETOR, NOME FROM FROTA_VEICULO_SETOR";

            // The list is cleared before the query runs, so a failed query leaves it empty.
            cmbSetorSec.removeAllItems();
            if (cmbSetorPri.getSelectedIndex() != 0) {
                sql = sql + " WHERE ID_UNIDADE=" + ((Valor)cmbSetorPri.getSelectedItem()).getValor();
            }
            try
            {
                ResultSet qry = this.acesso.getConexao().createStatement().executeQuery(sql);
                while (qry.next()) {
                    Valor valor = new Valor();
                    valor.setAlias(qry.getString(2));
                    valor.setValor(qry.getObject(1));
                    cmbSetorSec.addItem(valor);
                }
                // Leaving the selection at -1 means CompletaSql uses the primary-sector branch
                // until the user picks a secondary sector.
                cmbSetorSec.setSelectedIndex(-1);
                qry.getStatement().close();
                qry.close();
            } catch (Exception e) {
                // Load errors are shown in a message box and the dialog stays open.
                javax.swing.JOptionPane.showMessageDialog(this, "Erro ao carregar os setores secundários: " + e.getMessage());
            }
        }else if (inicializado == false){
            String sql="SELECT ID_VEICULO_SETOR, NOME FROM FROTA_VEICULO_SETOR";

            cmbSetorSec.removeAllItems();
            try
            {
                ResultSet qry = this.acesso.getConexao().createStatement().executeQuery(sql);
                while (qry.next()) {
                    Valor valor = new Valor();
                    valor.setAlias(qry.getString(2));
                    valor.setValor(qry.getObject(1));
                    cmbSetorSec.addItem(valor);
                }
                cmbSetorSec.setSelectedIndex(-1);
                qry.getStatement().close();
                qry.close();
            } catch (Exception e) {
                javax.swing.JOptionPane.showMessageDialog(this, "Erro ao carregar os setores secundários: " + e.getMessage());
            }
        }
    }

    /**
     * Enables or disables all six sort radios together and always resets the choice to Placa, so
     * even a disabled group still produces the placa ORDER BY.
     */
    private void HabilitarOrdenar(boolean controle){
        rdPlaca.setEnabled(controle);
        rdDescricao.setEnabled(controle);
        rdAno.setEnabled(controle);
        rdSetor.setEnabled(controle);
        rdPraca.setEnabled(controle);
        rdData.setEnabled(controle);
        rdPlaca.setSelected(true);
    }

    protected void eventoF3()
    {
        // The "F3 - Imprimir" path passes visualizar false to RelatorioGeral.
        ok(Boolean.valueOf(false));
    }

    protected void eventoF4()
    {
        // The "F4 - Visualizar" path passes visualizar true.
        ok(Boolean.valueOf(true));
    }

    protected void eventoF5()
    {
        // The "F5 - Cancelar" path closes the dialog without building a report.
        fechar();
    }

    /**
     * Gate for the vehicle and control-number listeners and for AtualizaSetorSec's filtered
     * branch; it is true only between the end of the constructor and fechar.
     */
    private boolean inicializado = false;
    /**
     * True when the vehicle combo last gained focus (and initially), false when the control combo
     * did; it picks which combo drives atualizarCombos.
     */
    private boolean cmbveiculo = true;

    /**
     * Cleared only while one combo resets the other to index 0, so the other listener does not
     * repeat the reset.
     */
    private boolean cmbveiculo1 = true;

    /**
     * Passed unchanged to RptExtratoPedagio.
     */
    private int ordenacao = -1;

    /**
     * From Global.principal.getHashVeiculo: maps a vehicle id object to an Integer index in
     * cmbVeiculo1.
     */
    private Hashtable ht1;

    /**
     * From Global.principal.getHashNControle: maps a vehicle id object to an Integer index in
     * cmbNControle.
     */
    private Hashtable ht2;
}
