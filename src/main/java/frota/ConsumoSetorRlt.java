/*
 * Shows a modal dialog that collects filters for a fleet fuel-consumption report and turns them
 * into SQL. The filters are a date range, a vehicle chosen by control number or from a vehicle
 * list, a sector, a consumption kind, a sort order and a detailed flag. The constructor builds the
 * widgets, sizes and centres the window and fills the combos. Only then does it set inicializado,
 * which switches on the coupled reset logic in the vehicle combo listeners. The Imprimir,
 * Visualizar and Cancelar buttons route to ok(false), ok(true) and fechar. ok picks the
 * per-vehicle summary (RelatorioGeral, then CompletaSql and RptConsumo) or the per-fuelling
 * listing (RelatorioDetalhado, then CompletaSqlDet and RptConsumoInd).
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
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * The Imprimir, Visualizar and Cancelar buttons call eventoF3, eventoF4 and eventoF5 directly, so
 * these three protected methods are the single entry points for printing, previewing and closing.
 */
public class ConsumoSetorRlt extends HotkeyDialog {

    /**
     * Stays false while the constructor fills the combos, so the item events fired by setModel and
     * setSelectedIndex there skip the coupled-combo block of the two vehicle listeners. It is set
     * true as the constructor's last step and false again in fechar.
     */
    private boolean inicializado = false;
    private Acesso acesso;
    /**
     * Records which vehicle combo last gained keyboard focus: true after cmbVeiculo1 gains focus,
     * false after cmbNControle does.
     */
    private boolean cmbveiculo = true;
    /**
     * Re-entrancy guard for the two vehicle combos. A listener that resets the other combo to
     * index 0 first sets this to false. The nested item event then fails the "index 0 and flag"
     * test and takes its else branch instead of resetting the first combo back, so the combos do
     * not keep setting each other.
     */
    private boolean cmbveiculo1 = true;
    /**
     * Starts at -1 and is set by CompletaSql only for the two derived sorts: 1 for km driven, 0
     * for km per litre. Every other sort leaves the previous value.
     */
    private int ordenacao = -1;
    /**
     * Filled from Global.principal.getHashVeiculo. atualizarCombos looks a vehicle id up here and
     * uses the stored number minus one as the cmbVeiculo1 index, so a stored 5 selects index 4.
     */
    private Hashtable ht1;
    /**
     * Filled from Global.principal.getHashNControle and read the same way as ht1, but to position
     * cmbNControle: the stored number minus one becomes its selected index.
     */
    private Hashtable ht2;

    /**
     * The order of the calls matters. initComponents must create the widgets before anything
     * touches them. centralizar_form must run after the pack() inside initComponents, or pack
     * would override the fixed size. preencherCombos needs the combos to exist, and inicializado
     * goes true only after all of that.
     */
    public ConsumoSetorRlt(Acesso acesso) {
        super(null, true);
        this.acesso = acesso;
        initComponents();
        centralizar_form();
        preencherCombos();
        this.inicializado = true;

        // This label follows the same Conf_RelatorioConsumo switch that CompletaSql uses. With 1,
        // sorting is by summed litres; otherwise it is by summed value.
        if (Global.confCad[Constants.Conf_RelatorioConsumo] == 1) {
            rdValorConsumido.setText("Litros Consumidos");
        } else {
            rdValorConsumido.setText("Valor Consumido");
        }
    }

    /**
     * Given which combo changed (0 for cmbVeiculo1, 1 for cmbNControle), loads that vehicle's row
     * and selects the same vehicle in the other combo through ht2 or ht1. Any other controle
     * leaves valor as a fresh Valor. Any exception on the way is caught and clears cmbNControle,
     * whichever combo was the source.
     */
    private void atualizarCombos(int controle) {
        Valor valor = new Valor();

        if (controle == 0) {
            valor = (Valor) cmbVeiculo1.getSelectedItem();
        } else if (controle == 1) {
            valor = (Valor) cmbNControle.getSelectedItem();
        }

        Integer km = 0;

        try {
            int indice;
            // The result of qry.next() is not checked. When no row matches the id, the next
            // getObject call throws, and the catch below handles it.
            String sql_v = "SELECT ID_VEICULO, ID_COMBUSTIVEL, KM_INICIAL, N_CONTROLE, PLACA, NOME FROM FROTA_VEICULO WHERE ID_VEICULO = " + valor.getValor();
            ResultSet qry = acesso.getConexao().createStatement().executeQuery(sql_v);
            qry.next();
            if (controle == 0) {
                System.out.println(ht2.get(qry.getObject(1)));
                // A vehicle id missing from ht2 yields null, and unboxing it into the int indice
                // throws NullPointerException, which also ends in the catch.
                indice = (Integer) ht2.get(qry.getObject(1));
                // Subtracting one turns the stored position into the combo index. Setting the
                // index fires cmbNControle's item listener.
                cmbNControle.setSelectedIndex(indice - 1);
            } else {
                System.out.println(ht1.get(qry.getObject(1)));
                // Mirror of the branch above for the other direction: the id is looked up in ht1
                // and the result moves cmbVeiculo1.
                indice = (Integer) ht1.get(qry.getObject(1));
                cmbVeiculo1.setSelectedIndex(indice - 1);
            }

            // Column 3 of the first query is KM_INICIAL, the vehicle's starting odometer reading.
            km = qry.getInt(3);

            // The first statement is closed before the second query reuses the qry variable.
            qry.getStatement().close();

            // GROUP BY ID_VEICULO with a single-vehicle WHERE yields at most one row, holding the
            // highest odometer reading recorded in consumption entries for that vehicle.
            String s = "SELECT MAX(KM_ATUAL) FROM FROTA_CONSUMO WHERE ID_VEICULO = "
                    + valor.getValor() + " GROUP BY ID_VEICULO";

            qry = acesso.getConexao().createStatement().executeQuery(s);


            qry.getStatement().close();
            qry.close();
        } catch (Exception e) {
            // setSelectedIndex(-1) leaves cmbNControle with no selection. This also fires its item
            // listener with index -1.
            cmbNControle.setSelectedIndex(-1);
        }
    }

    /**
     * Fills every combo. The sector and control-number combos take the models of combos built by
     * Global.principal, the consumption kind combo gets two fixed items, and the vehicle combo is
     * loaded from the database by preencherVeiculo. It runs while inicializado is still false.
     */
    private void preencherCombos() {
        ht1 = new Hashtable();
        ht2 = new Hashtable();
        // Takes the model of the combo that Global.principal.getComboSetorPri(true) returns.
        // CompletaSql and CompletaSqlDet treat index 0 of this model as "no sector filter".
        cmbSetor.setModel(Global.principal.getComboSetorPri(true).getModel());//preenche o combo de setores
        // JComboBox.setSelectedIndex throws IllegalArgumentException for index 0 on an empty
        // model, so this needs at least one sector item.
        cmbSetor.setSelectedIndex(0);//posiciona no primeiro item
        cmbNControle.setModel(Global.principal.getComboNControle(true).getModel());//preenche o combo de numeros de controle
        // This fires cmbNControleItemStateChanged. Because inicializado is false, only its lower
        // block runs, which enables or disables the three aggregate sort buttons.
        cmbNControle.setSelectedIndex(0);//posiciona no primeiro item

        // These two maps replace the empty Hashtables created just above and are what
        // atualizarCombos reads.
        ht1 = Global.principal.getHashVeiculo(true);
        ht2 = Global.principal.getHashNControle(true);

        // Value 0 goes into the frota_veiculo.id_consumo filter of both reports. Index 0 of this
        // combo is also passed on to RptConsumoInd.
        Valor v2 = new Valor();
        v2.setValor(0);
        v2.setAlias("KM / LITRO");
        cmbConsumo.addItem(v2);

        // Value 1 selects vehicles whose id_consumo is 1. The item sits at index 1, so the index
        // and the value agree for both items.
        Valor v3 = new Valor();
        v3.setValor(1);
        v3.setAlias("LITROS / HORA");
        cmbConsumo.addItem(v3);

        cmbConsumo.setSelectedIndex(0);
        preencherVeiculo();
    }

    /**
     * Resets inicializado before disposing, so the coupled-combo block of the item listeners stays
     * off once closing has started. Every path that finishes a report, cancels or closes the
     * window comes through here.
     */
    private void fechar() {
        inicializado = false;
        dispose();
    }

    /**
     * Fixes the window at 455x600 and centres it with integer halves. On a 1920x1080 screen, x =
     * (1920 - 455) / 2 = 732 and y = (1080 - 600) / 2 = 240.
     */
    public void centralizar_form() {
        int x, y;
        this.setSize(455, 600);
        Dimension dimension = getToolkit().getScreenSize();
        x = (int) (dimension.getWidth() - getSize().getWidth()) / 2;
        y = (int) (dimension.getHeight() - getSize().getHeight()) / 2;
        this.setLocation(x, y);
    }

    /**
     * Builds the per-vehicle summary query: litres and value summed, highest current and lowest
     * previous odometer, and the unit, type and control number, then hands it to RptConsumo.
     * visualizar comes from ok and is true for preview, false for print. The method returns early,
     * leaving the dialog open, when either date fails Global.testDate.
     */
    public void RelatorioGeral(boolean visualizar) {
        String sql_almoxarifado = "";
        // Se o sistema for usar controle de estoque
        if (Global.confCad[Constants.Conf_AssociarFrotaAlmoxarifado] == 1 && !Global.administrador) {
            // Only non-administrators with Conf_AssociarFrotaAlmoxarifado at 1 are limited to
            // vehicles of their own stock and organ. The organ id is quoted with Util.quotarStr,
            // while the stock id is appended unquoted.
            sql_almoxarifado = " and frota_veiculo.id_estoque = " + Global.id_estoque + " and frota_veiculo.id_orgao = " + Util.quotarStr(Global.Orgao.id);
        }

        // The WHERE always starts with "frota_veiculo.id_veiculo <> 0", so each later filter can
        // begin with "and". The inner joins drop consumption rows whose vehicle has no matching
        // unit, sector or type row. The sector join is needed even without a sector filter,
        // because CompletaSql groups and may sort by FROTA_VEICULO_SETOR.NOME.
        String sql = " SELECT "
                + " FROTA_CONSUMO.ID_VEICULO, "
                + " FROTA_VEICULO.PLACA, "
                + " FROTA_VEICULO.NOME, "
                + " FROTA_VEICULO.ANO, "
                + " SUM(FROTA_CONSUMO.QUANTIDADE_LITROS), "
                + " MAX(FROTA_CONSUMO.KM_ATUAL), "
                + " MIN(FROTA_CONSUMO.KM_ANTERIOR), "
                + " SUM(FROTA_CONSUMO.VL_TOTAL), "
                + " FROTA_UNIDADE.NOME, "
                + " frota_veiculo.id_consumo, "
                + " frota_veiculo.N_CONTROLE, "
                + " frota_veiculo_tipo.nome "
                + " FROM FROTA_CONSUMO "
                + " INNER JOIN FROTA_VEICULO ON FROTA_CONSUMO.ID_VEICULO = FROTA_VEICULO.ID_VEICULO "
                + " INNER JOIN FROTA_UNIDADE ON FROTA_CONSUMO.ID_UNIDADE = FROTA_UNIDADE.ID_UNIDADE "
                + " INNER JOIN FROTA_VEICULO_SETOR ON FROTA_VEICULO_SETOR.ID_VEICULO_SETOR=FROTA_VEICULO.ID_SETOR "
                + "INNER JOIN FROTA_VEICULO_TIPO ON FROTA_VEICULO.ID_VEICULO_TIPO=FROTA_VEICULO_TIPO.ID_VEICULO_TIPO where frota_veiculo.id_veiculo <> 0 " + sql_almoxarifado + " and frota_veiculo.id_consumo=" + ((Valor) this.cmbConsumo.getSelectedItem()).getValor();


        // "  /  /    " is the text of an untouched ##/##/#### mask. The date filter is skipped
        // only when both fields are untouched. If only one is filled, the other is still passed to
        // Global.testDate.
        if (txtData1.getText().equals("  /  /    ") && txtData2.getText().equals("  /  /    ")) {
            sql = CompletaSql(sql, false);
        } else {
            if (Global.testDate(txtData1.getText()) == false) {
                // A rejected date ends the method before any report is built and before fechar, so
                // the dialog stays open for correction.
                return;
            }
            if (Global.testDate(txtData2.getText()) == false) {
                return;
            }

            // SQL BETWEEN includes both limits, so entries dated on the first and the last typed
            // day are counted. Util.parseSqlDate turns each typed text into the literal placed in
            // the query.
            sql = sql + " and FROTA_CONSUMO.DATA BETWEEN " + Util.parseSqlDate(txtData1.getText()) + " AND " + Util.parseSqlDate(txtData2.getText());

            // Vehicle, sector, GROUP BY and ORDER BY are appended by CompletaSql after the date
            // condition, so they always come after every WHERE term.
            sql = CompletaSql(sql, true);
        }

        String datas = null;
        // RptConsumo receives the finished SQL, the preview flag and this dialog. The datas
        // argument is passed as null.
        RptConsumo rpt = new RptConsumo(acesso, sql, datas, visualizar, this);

        try {
            rpt.exibirRelatorio();
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "Erro ao gerar o relatório: " + ex.getMessage());
        }
        // The dialog closes after the report, even when exibirRelatorio threw, once the error
        // has been shown.
        fechar();
    }

    /**
     * Builds the per-fuelling listing, one row per FROTA_CONSUMO entry and without GROUP BY, and
     * hands it to RptConsumoInd along with the report file path and the consumption kind index. An
     * invalid date returns early with the dialog open. Errors from the report are only printed,
     * and the dialog then closes.
     */
    private void RelatorioDetalhado(boolean visualizar) {
        String sql_almoxarifado = "";
        // Se o sistema for usar controle de estoque
        if (Global.confCad[Constants.Conf_AssociarFrotaAlmoxarifado] == 1 && !Global.administrador) {
            sql_almoxarifado = " and frota_veiculo.id_estoque = " + Global.id_estoque + " and frota_veiculo.id_orgao = " + Util.quotarStr(Global.Orgao.id);
        }

        String data1 = null;
        String data2 = null;
        String sql = "";
        String reportPath = "";

        // The inner joins with driver and fuel station mean a fuelling without a matching driver
        // or station row is left out of this listing. The sector and type joins are there for the
        // sector filter and the setor and tipo sorts in CompletaSqlDet. Column 15 is the total
        // minus its discount, for example 250.00 - 10.00 = 240.00.
        sql =
                "SELECT "
                + "FROTA_VEICULO.PLACA, "
                + "FROTA_VEICULO.NOME, "
                + "FROTA_VEICULO.ANO, "
                + "FROTA_CONSUMO.QUANTIDADE_LITROS, "
                + "FROTA_CONSUMO.VL_TOTAL, "
                + "FROTA_CONSUMO.DATA, "
                + "FROTA_MOTORISTA.NOME, "
                + "FROTA_POSTO_ABASTECIMENTO.NOME, "
                + "frota_veiculo.id_veiculo, "
                + "frota_veiculo.id_consumo, "
                + "frota_consumo.id_combustivel,"
                + "frota_consumo.km_anterior, "
                + "frota_consumo.km_atual, "
                + "frota_consumo.documento, "
                + "frota_consumo.vl_total-frota_consumo.desconto, "
                + "frota_veiculo.N_CONTROLE, "
                + "frota_veiculo.N_CONTROLE, frota_veiculo.marca, frota_veiculo_setor.nome, frota_combustivel.nome "
                + " FROM FROTA_CONSUMO"
                + " INNER JOIN FROTA_COMBUSTIVEL ON FROTA_COMBUSTIVEL.ID_COMBUSTIVEL = FROTA_CONSUMO.ID_COMBUSTIVEL"
                + " INNER JOIN FROTA_VEICULO ON FROTA_CONSUMO.ID_VEICULO = FROTA_VEICULO.ID_VEICULO"
                + " INNER JOIN FROTA_MOTORISTA ON FROTA_CONSUMO.ID_MOTORISTA=FROTA_MOTORISTA.ID_MOTORISTA"
                + " INNER JOIN FROTA_POSTO_ABASTECIMENTO ON FROTA_CONSUMO.ID_POSTO=FROTA_POSTO_ABASTECIMENTO.ID_POSTO "
                + "inner join frota_veiculo_setor on frota_veiculo_setor.id_veiculo_setor=frota_veiculo.id_setor "
                + "inner join frota_veiculo_tipo on frota_veiculo_tipo.id_veiculo_tipo=frota_veiculo.id_veiculo_tipo"
                + " where frota_veiculo.id_veiculo <> 0 " + sql_almoxarifado + " and frota_veiculo.id_consumo=" + ((Valor) this.cmbConsumo.getSelectedItem()).getValor();

        // Classpath location of the compiled report that RptConsumoInd receives.
        reportPath = "/rpt/consumo_det_pai.jasper";

        // Same empty-mask test as in RelatorioGeral, negated: the date range is added only when at
        // least one field holds a date.
        if (!(txtData1.getText().equals("  /  /    ") && txtData2.getText().equals("  /  /    "))) {
            if (Global.testDate(txtData1.getText()) == false) {
                return;
            }
            if (Global.testDate(txtData2.getText()) == false) {
                return;
            }

            sql = sql + " and FROTA_CONSUMO.DATA BETWEEN " + Util.parseSqlDate(txtData1.getText()) + " AND " + Util.parseSqlDate(txtData2.getText());

            data1 = txtData1.getText();
            data2 = txtData2.getText();
        }

        // CompletaSqlDet appends the vehicle and sector filters and the sort. It adds no GROUP BY,
        // since every row here is a single fuelling.
        sql = CompletaSqlDet(sql);
        // The last argument is the consumption kind index: 0 for KM / LITRO and 1 for LITROS /
        // HORA, the order in which preencherCombos added them.
        RptConsumoInd rpt = new RptConsumoInd(acesso, sql, null, visualizar, this, false, false, reportPath, this.cmbConsumo.getSelectedIndex());
        try {
            rpt.exibirRelatorio();
        } catch (Exception ex) {
            // Unlike the summary report, a failure here is only printed to the error stream and no
            // message dialog is shown. fechar still runs afterwards.
            ex.printStackTrace();
        }
        fechar();
    }

    /**
     * Single dispatch point for print and preview. chkDet decides which builder runs, and
     * visualizar is passed through unchanged (true from F4, false from F3).
     */
    private void ok(Boolean visualizar) {
        if (this.chkDet.isSelected() == false) {
            RelatorioGeral(visualizar);
        } else {
            RelatorioDetalhado(visualizar);
        }
    }

    /**
     * Appends the vehicle filter, the sector filter and the ORDER BY to the detailed query.
     * cmbNControle takes precedence: cmbVeiculo1 is looked at only when cmbNControle is at index 0
     * or has no selection.
     */
    public String CompletaSqlDet(String sql) {
        boolean inicio_setor = false;

        // Index 0 is the first item and means no filter. With no selection, getSelectedIndex
        // returns -1, which also skips the filter.
        if (this.cmbNControle.getSelectedIndex() > 0) {
            sql += " and frota_veiculo.id_veiculo = " + ((Valor) cmbNControle.getSelectedItem()).getValor();
        } else if (this.cmbVeiculo1.getSelectedIndex() > 0) {
            sql += " and frota_veiculo.id_veiculo = " + ((Valor) cmbVeiculo1.getSelectedItem()).getValor();
        }
        if (this.cmbSetor.getSelectedIndex() > 0) {
            // The cast needs the sector item's value to be an Integer, otherwise it throws
            // ClassCastException. The id is matched against FROTA_VEICULO_SETOR.ID_UNIDADE, which
            // is available through the sector join in the base query.
            int id_setor = (Integer) ((Valor) this.cmbSetor.getSelectedItem()).getValor();
            sql += " AND FROTA_VEICULO_SETOR.ID_UNIDADE = " + id_setor;
        }
        // Only one radio button in Group can be selected, so at most one of these branches
        // matches. If the selected one has no branch here, the final else gives the plate order.
        if (this.rdPlaca.isSelected()) {
            sql += " ORDER BY FROTA_VEICULO.PLACA";
        } else if (this.rdDescricao.isSelected()) {
            // Plate is the tie-breaker for every non-unique key, for example vehicles sharing a
            // name or year.
            sql += " ORDER BY FROTA_VEICULO.NOME, FROTA_VEICULO.PLACA";
        } else if (this.rdAno.isSelected()) {
            sql += " ORDER BY FROTA_VEICULO.ANO, FROTA_VEICULO.PLACA";
        } else if (this.rdSetor.isSelected()) {
            sql += " ORDER BY FROTA_VEICULO_SETOR.NOME, FROTA_VEICULO.PLACA";
        } else if (this.rdTipo.isSelected()) {
            sql += " ORDER BY FROTA_VEICULO_TIPO.NOME, FROTA_VEICULO.PLACA";
        } else if (this.rdNumControle.isSelected()) {
            // The plate keeps each vehicle's rows together where control numbers tie or are empty.
            sql += " ORDER BY FROTA_VEICULO.N_CONTROLE, FROTA_VEICULO.PLACA";
        } else {
            sql += " ORDER BY FROTA_VEICULO.PLACA";
        }

        // This sort key is appended after whichever ORDER BY the branches above produced. Sorts
        // with no branch of their own (rdKmRodados, rdValorConsumido and rdConsumo) fall back to
        // the plate order; chkDet also disables them and reselects rdPlaca.
        sql += ",FROTA_CONSUMO.DATA";

        // The returned string always ends with ORDER BY ..., FROTA_CONSUMO.DATA, so nothing
        // further can be appended to it as a WHERE term.
        return sql;
    }

    private void preencherVeiculo() {
        this.cmbVeiculo1.removeAllItems();



        String sql_almoxarifado = "";
        // Se o sistema for usar controle de estoque
        if (Global.confCad[Constants.Conf_AssociarFrotaAlmoxarifado] == 1 && !Global.administrador) {
            // The base query has no WHERE of its own, so this filter starts with " where ".
            // Without the stock restriction the query reads every vehicle.
            sql_almoxarifado = " where frota_veiculo.id_estoque=" + Global.id_estoque + " and frota_veiculo.id_orgao = " + Util.quotarStr(Global.Orgao.id) + " ";
        }
        String sql = "";

        // Se o parametro for diferente de 0 o combo sera ordenado por numero de controle
        if (Global.confCad[Constants.Conf_ComboVeiOrdenacao] == 0) {

            // Ordena pela placa
            if (Global.confCad[Constants.Conf_ComboVeiPrimeiroCampo] == 0) {
                sql = "SELECT ID_VEICULO, NOME, PLACA, N_CONTROLE, CODBARRAS FROM FROTA_VEICULO   "
                        + sql_almoxarifado + " order by placa";
            } else {
                // Ordena pelo nome
                sql = "SELECT ID_VEICULO, NOME, PLACA, N_CONTROLE, CODBARRAS FROM FROTA_VEICULO   "
                        + sql_almoxarifado + " order by nome";
            }
        } else {
            // Ordena pelo numero de controle
            sql = "SELECT ID_VEICULO, NOME, PLACA, N_CONTROLE, CODBARRAS FROM FROTA_VEICULO   "
                    + sql_almoxarifado + " order by n_controle";
        }


        try {
            // This statement stays open while the loop below runs one further query per vehicle.
            // It is closed only after the last row.
            ResultSet qry = acesso.getConexao().createStatement().executeQuery(sql);
            Valor v1 = new Valor();
            v1.setValor(-1);
            v1.setAlias("Todos");
            this.cmbVeiculo1.addItem(v1);

            String sql_ativo = "";

            while (qry.next()) {
                String situacao = "";
                // One extra query per vehicle reads ATIVO. Only an ATIVO of 0 adds the " - ***
                // INATIVO *** " suffix. A missing row, or any other value, leaves the label plain.
                sql_ativo = "SELECT ATIVO FROM FROTA_VEICULO WHERE ID_VEICULO = " + qry.getString(1);
                EddyDataSource.Query qry_ativo = acesso.newQuery(sql_ativo);
                if (qry_ativo.next()) {
                    if (qry_ativo.getInt(1) == 0) {
                        situacao = " - *** INATIVO *** ";
                    }
                }

                Valor v = new Valor();
                // Conf_ComboVeiPlaca and Conf_ComboVeiDescricao choose the label format, where
                // column 3 is PLACA and column 2 is NOME. With 1/1 the label is "PLACA - NOME",
                // with 1/0 only PLACA, with 0/1 only NOME, and with 0/0 again "PLACA - NOME".
                if (Global.confCad[Constants.Conf_ComboVeiPlaca] == 1) {
                    if (Global.confCad[Constants.Conf_ComboVeiDescricao] == 1) {
                        v.setAlias(qry.getString(3) + " - " + qry.getString(2) + situacao);
                    } else {
                        v.setAlias(qry.getString(3) + situacao);
                    }
                } else {
                    if (Global.confCad[Constants.Conf_ComboVeiDescricao] == 1) {
                        v.setAlias(qry.getString(2) + situacao);
                    } else {
                        v.setAlias(qry.getString(3) + " - " + qry.getString(2) + situacao);
                    }
                }
                // The raw ID_VEICULO object becomes the item value. CompletaSql appends it to
                // "frota_veiculo.id_veiculo = " as text.
                v.setValor(qry.getObject(1));
                this.cmbVeiculo1.addItem(v);
            }

            qry.getStatement().close();
            qry.close();
        } catch (Exception e) {
            // Wrapping into RuntimeException lets the checked SQL exception leave a method that
            // declares none.
            throw new RuntimeException(e);

        }
        cmbVeiculo1.setSelectedIndex(0);
    }

    /**
     * Appends the vehicle and sector filters, the GROUP BY and the ORDER BY to the summary query.
     * The inicio argument is not read in this body. cmbNControle takes precedence over
     * cmbVeiculo1, exactly as in CompletaSqlDet.
     */
    public String CompletaSql(String sql, boolean inicio) {
        if (this.cmbNControle.getSelectedIndex() > 0) {
            sql += " and frota_veiculo.id_veiculo = " + ((Valor) cmbNControle.getSelectedItem()).getValor();
        } else if (this.cmbVeiculo1.getSelectedIndex() > 0) {
            sql += " and frota_veiculo.id_veiculo = " + ((Valor) cmbVeiculo1.getSelectedItem()).getValor();
        }
        if (this.cmbSetor.getSelectedIndex() > 0) {
            int id_setor = (Integer) ((Valor) this.cmbSetor.getSelectedItem()).getValor();
            sql += " AND FROTA_VEICULO_SETOR.ID_UNIDADE = " + id_setor;
        }

        // Every non-aggregated column of the SELECT must be listed here. FROTA_VEICULO_SETOR.NOME
        // is also grouped so that the sector sort below can use it. Removing a column from this
        // list while keeping it in the SELECT or ORDER BY makes the database reject the query.
        sql += " GROUP BY FROTA_CONSUMO.ID_VEICULO, "
                + "FROTA_VEICULO.PLACA, "
                + "FROTA_VEICULO.NOME, "
                + "FROTA_VEICULO.ANO,  "
                + "FROTA_UNIDADE.NOME, "
                + "frota_veiculo.id_consumo, "
                + "FROTA_VEICULO.N_CONTROLE, "
                + "FROTA_VEICULO_TIPO.NOME, FROTA_VEICULO_SETOR.NOME";

        if (this.rdPlaca.isSelected()) {
            sql += " ORDER BY FROTA_VEICULO.PLACA";
        } else if (this.rdNumControle.isSelected()) {
            // Unlike the detailed query, this sorts by control number alone, with no plate
            // tie-breaker.
            sql += " ORDER BY FROTA_VEICULO.N_CONTROLE";
        } else if (this.rdDescricao.isSelected()) {
            sql += " ORDER BY FROTA_VEICULO.NOME, FROTA_VEICULO.PLACA";
        } else if (this.rdAno.isSelected()) {
            sql += " ORDER BY FROTA_VEICULO.ANO, FROTA_VEICULO.PLACA";
        } else if (this.rdSetor.isSelected()) {
            sql += " ORDER BY FROTA_VEICULO_SETOR.NOME, FROTA_VEICULO.PLACA";
        } else if (this.rdTipo.isSelected()) {
            sql += " ORDER BY FROTA_VEICULO_TIPO.NOME, FROTA_VEICULO.PLACA";
        } else if (this.rdValorConsumido.isSelected()) {
            // With Conf_RelatorioConsumo at 0 the sort uses the summed value, otherwise the summed
            // litres. This matches the label set in the constructor.
            if (Global.confCad[Constants.Conf_RelatorioConsumo] == 0) {
                // For example, a vehicle with entries of 120.00 and 80.00 sorts at 200.00.
                // Vehicles with equal totals fall back to plate order.
                sql += " ORDER BY SUM(FROTA_CONSUMO.VL_TOTAL), FROTA_VEICULO.PLACA";
            } else {
                // With two fillings of 30 and 25 litres, the vehicle sorts at 55. Ties again fall
                // back to plate order.
                sql += " ORDER BY SUM(FROTA_CONSUMO.QUANTIDADE_LITROS), FROTA_VEICULO.PLACA";
            }
        } else if (this.rdKmRodados.isSelected()) {
            // Km and consumo as RptConsumo prints them: MAX(KM_ATUAL) - MIN(KM_ANTERIOR), and km
            // per litre, 0 without litres.
            this.ordenacao = 1;
            // Sorts by the same expression RptConsumo prints. With a highest KM_ATUAL of 15300 and
            // a lowest KM_ANTERIOR of 15000, the key is 300.
            sql += " ORDER BY MAX(FROTA_CONSUMO.KM_ATUAL) - MIN(FROTA_CONSUMO.KM_ANTERIOR), FROTA_VEICULO.PLACA";
        } else if (this.rdConsumo.isSelected()) {
            this.ordenacao = 0;
            // Worked example: 300 km over 40 litres gives 7.5. With 0 litres, NULLIF turns the
            // divisor into NULL, so the quotient is NULL and COALESCE yields 0 instead of a
            // division-by-zero error.
            sql += " ORDER BY COALESCE((MAX(FROTA_CONSUMO.KM_ATUAL) - MIN(FROTA_CONSUMO.KM_ANTERIOR)) / NULLIF(SUM(FROTA_CONSUMO.QUANTIDADE_LITROS), 0), 0), FROTA_VEICULO.PLACA";
        }
        return sql;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Group holds all nine sort radio buttons, so selecting one deselects the previous one.
        // rdPlaca starts selected.
        Group = new ButtonGroup();
        buttonGroup1 = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel2 = new JLabel();
        jLabel10 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnCancelar = new JButton();
        btnImprimir = new JButton();
        jSeparator3 = new JSeparator();
        btnVisualizar = new JButton();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        jPanel3 = new JPanel();
        rdPlaca = new JRadioButton();
        rdDescricao = new JRadioButton();
        rdAno = new JRadioButton();
        rdSetor = new JRadioButton();
        rdTipo = new JRadioButton();
        rdValorConsumido = new JRadioButton();
        rdConsumo = new JRadioButton();
        rdKmRodados = new JRadioButton();
        rdNumControle = new JRadioButton();
        cmbVeiculo1 = new JComboBox();
        cmbNControle = new JComboBox();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        jLabel1 = new JLabel();
        jLabel8 = new JLabel();
        cmbSetor = new JComboBox();
        cmbConsumo = new JComboBox();
        jLabel9 = new JLabel();
        jSeparator2 = new JSeparator();
        txtData2 = new EddyFormattedTextField();
        chkDet = new JCheckBox();
        txtData1 = new EddyFormattedTextField();

        // DISPOSE_ON_CLOSE disposes the window on close, and the windowClosing handler below also
        // calls fechar, which resets inicializado first.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }

            // When the window opens, focus goes to the first date field, where the keyboard
            // navigation chain begins.
            public void windowOpened(WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        jPanel1.setBackground(new Color(250, 250, 255));
        jPanel1.setPreferredSize(new Dimension(100, 65));
        labTitulo.setText("DESCRICAO DO CONSUMO POR SETOR");

        jLabel2.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel2.setText("Selecione as opções para a impressão");

        jLabel10.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
        .add(jPanel1Layout.createSequentialGroup()
        .addContainerGap()
        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
        .add(jLabel2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .add(labTitulo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        .add(120, 120, 120).add(jLabel10).addContainerGap(61, Short.MAX_VALUE)));
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
        .add(jPanel1Layout.createSequentialGroup()
        .addContainerGap()
        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup()
        .add(labTitulo).addPreferredGap(LayoutStyle.RELATED).add(jLabel2))
        .add(jLabel10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 41, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        .addContainerGap(13, Short.MAX_VALUE)));
        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);
        btnCancelar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        // Alt+C triggers Cancelar. The buttons' labels name F5, F3 and F4, the keys that map to
        // eventoF5, eventoF3 and eventoF4.
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        jPanel4.add(btnCancelar);

        btnImprimir.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F3 - Imprimir");
        btnImprimir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jPanel4.add(btnImprimir);

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));
        jPanel4.add(jSeparator3);

        btnVisualizar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F4 - Visualizar");
        btnVisualizar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        jPanel4.add(btnVisualizar);

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(250, 250, 255));
        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));
        // The titled "Ordenar por" panel holds the sort buttons. Which of them are enabled is
        // changed at runtime by chkDet, HabilitarOrdenar and the two vehicle listeners.
        jPanel3.setBorder(BorderFactory.createTitledBorder(null, "Ordenar por", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Bitstream Vera Sans", 1, 11)));
        jPanel3.setOpaque(false);
        Group.add(rdPlaca);
        rdPlaca.setFont(new Font("Bitstream Vera Sans", 0, 11));
        // rdPlaca is the default sort, and it is reselected by chkDetActionPerformed and
        // HabilitarOrdenar.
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

        Group.add(rdValorConsumido);
        rdValorConsumido.setFont(new Font("Bitstream Vera Sans", 0, 11));
        // This text never reaches the user: the constructor replaces it with "Litros Consumidos"
        // or "Valor Consumido".
        rdValorConsumido.setText("Valor Cosumido");
        rdValorConsumido.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdValorConsumido.setMargin(new Insets(0, 0, 0, 0));
        rdValorConsumido.setOpaque(false);
        rdValorConsumido.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                rdValorConsumidoKeyPressed(evt);
            }
        });

        Group.add(rdConsumo);
        rdConsumo.setFont(new Font("Bitstream Vera Sans", 0, 11));
        rdConsumo.setText("Consumo");
        rdConsumo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdConsumo.setMargin(new Insets(0, 0, 0, 0));
        rdConsumo.setOpaque(false);
        rdConsumo.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                rdConsumoKeyPressed(evt);
            }
        });

        Group.add(rdKmRodados);
        rdKmRodados.setFont(new Font("Bitstream Vera Sans", 0, 11));
        rdKmRodados.setText("KM Rodados");
        rdKmRodados.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdKmRodados.setMargin(new Insets(0, 0, 0, 0));
        rdKmRodados.setOpaque(false);
        rdKmRodados.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                rdKmRodadosKeyPressed(evt);
            }
        });

        Group.add(rdNumControle);
        rdNumControle.setFont(new Font("Bitstream Vera Sans", 0, 11));
        rdNumControle.setText("Nº Controle");
        rdNumControle.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdNumControle.setMargin(new Insets(0, 0, 0, 0));
        rdNumControle.setOpaque(false);
        rdNumControle.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                rdNumControleKeyPressed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel3Layout = new org.jdesktop.layout.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
        .add(jPanel3Layout.createSequentialGroup()
        .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
        .add(rdPlaca, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 54, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        .add(rdDescricao).add(rdNumControle, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 91, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.UNRELATED)
        .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
        .add(rdAno, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 67, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        .add(rdSetor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 51, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        .add(rdTipo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 68, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.UNRELATED)
        .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
        .add(rdKmRodados)
        .add(rdValorConsumido, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 101, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        .add(rdConsumo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        .addContainerGap(-1, Short.MAX_VALUE)));
        jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
        .add(jPanel3Layout.createSequentialGroup()
        .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanel3Layout.createSequentialGroup()
        .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
        .add(rdPlaca, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        .add(rdTipo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        .add(6, 6, 6)
        .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
        .add(rdNumControle, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        .add(rdSetor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.RELATED)
        .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
        .add(rdDescricao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        .add(rdAno, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
        .add(jPanel3Layout.createSequentialGroup().add(rdConsumo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        .add(6, 6, 6).add(rdValorConsumido, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.RELATED).add(rdKmRodados, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
        .addContainerGap()));
        cmbVeiculo1.setBackground(new Color(250, 250, 255));
        cmbVeiculo1.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbVeiculo1.setForeground(new Color(0, 0, 102));
        cmbVeiculo1.setName("ID_VEICULO");
        // The item listener runs for both the DESELECTED and the SELECTED event of a single
        // change, since it does not test evt.getStateChange().
        cmbVeiculo1.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cmbVeiculo1ItemStateChanged(evt);
            }
        });
        cmbVeiculo1.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                cmbVeiculo1FocusGained(evt);
            }
        });
        cmbVeiculo1.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                cmbVeiculo1KeyPressed(evt);
            }
        });

        cmbNControle.setBackground(new Color(250, 250, 255));
        cmbNControle.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbNControle.setForeground(new Color(0, 0, 102));
        cmbNControle.setName("N_CONTROLE");
        // The same applies here: one change of selection runs cmbNControleItemStateChanged twice,
        // once per event.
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
        jLabel7.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel7.setText("à");
        jLabel1.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel1.setText("Período:");
        jLabel8.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel8.setText("Setor:");
        cmbSetor.setBackground(new Color(250, 250, 255));
        cmbSetor.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbSetor.setForeground(new Color(0, 0, 102));
        cmbSetor.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cmbSetorItemStateChanged(evt);
            }
        });
        cmbSetor.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                cmbSetorKeyPressed(evt);
            }
        });

        cmbConsumo.setBackground(new Color(250, 250, 255));
        cmbConsumo.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbConsumo.setForeground(new Color(0, 0, 102));
        cmbConsumo.setName("ID_VEICULO");
        cmbConsumo.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                cmbConsumoKeyPressed(evt);
            }
        });

        jLabel9.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel9.setText("Consumo:");
        jSeparator2.setBackground(new Color(239, 243, 231));
        jSeparator2.setForeground(new Color(183, 206, 228));
        txtData2.setForeground(new Color(0, 0, 255));
        txtData2.setFont(new Font("Dialog", 1, 11));
        // With this mask an untouched field reads "  /  /    ", the exact text the report builders
        // compare against.
        txtData2.setMask("##/##/####");
        txtData2.setName("");
        txtData2.setPreferredSize(new Dimension(55, 40));
        txtData2.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtData2KeyPressed(evt);
            }
        });

        chkDet.setFont(new Font("Bitstream Vera Sans", 0, 11));
        chkDet.setText("Relatório Detalhado");
        chkDet.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkDet.setMargin(new Insets(0, 0, 0, 0));
        chkDet.setOpaque(false);
        // The action fires on user clicks, not on programmatic setSelected calls, so the sort
        // buttons change state only when the user toggles the box.
        chkDet.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkDetActionPerformed(evt);
            }
        });

        txtData1.setForeground(new Color(0, 0, 255));
        txtData1.setFont(new Font("Dialog", 1, 11));
        txtData1.setMask("##/##/####");
        txtData1.setName("");
        txtData1.setPreferredSize(new Dimension(55, 40));
        txtData1.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtData1KeyPressed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
        .add(jSeparator2)
        .add(jSeparator1)
        .add(pnlCorpoLayout.createSequentialGroup()
        .addContainerGap()
        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
        .add(jLabel6)
        .add(jLabel8)
        .add(pnlCorpoLayout.createSequentialGroup()
        .add(jLabel1).addPreferredGap(LayoutStyle.RELATED).add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 95, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(jLabel7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 95, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)) .add(jLabel9)
        .add(cmbConsumo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 115, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
        .add(org.jdesktop.layout.GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup()
        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
        .add(jLabel5)
        .add(cmbNControle, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 239, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(chkDet)) .add(org.jdesktop.layout.GroupLayout.LEADING, cmbSetor, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .add(org.jdesktop.layout.GroupLayout.LEADING, cmbVeiculo1, 0, 403, Short.MAX_VALUE)) .add(jPanel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        .addContainerGap(17, Short.MAX_VALUE)));
        pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
        .add(pnlCorpoLayout.createSequentialGroup()
        .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
        .add(jLabel1)
        .add(jLabel7)
        .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        .add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.RELATED)
        .add(jSeparator2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        .add(14, 14, 14)
        .add(jLabel5)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
        .add(cmbNControle, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        .add(chkDet))
        .addPreferredGap(LayoutStyle.RELATED)
        .add(jLabel6)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(cmbVeiculo1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(jLabel8)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(cmbSetor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(jLabel9)
        .add(3, 3, 3)
        .add(cmbConsumo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        .add(18, 18, 18)
        .add(jPanel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        .addContainerGap(61, Short.MAX_VALUE)));
        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Closing with the window button goes through the same fechar as F5.
     */
    private void formWindowClosing(WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        fechar();
    }//GEN-LAST:event_formWindowClosing

    /**
     * Selecting a sector triggers no extra behaviour. The sector is read only when the SQL is
     * assembled.
     */
    private void cmbSetorItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_cmbSetorItemStateChanged
    }//GEN-LAST:event_cmbSetorItemStateChanged

    /**
     * Only records which vehicle combo has focus.
     */
    private void cmbVeiculo1FocusGained(FocusEvent evt) {//GEN-FIRST:event_cmbVeiculo1FocusGained
        cmbveiculo = true;
    }//GEN-LAST:event_cmbVeiculo1FocusGained

    private void cmbNControleFocusGained(FocusEvent evt) {//GEN-FIRST:event_cmbNControleFocusGained
        cmbveiculo = false;
    }//GEN-LAST:event_cmbNControleFocusGained

    private void cmbVeiculo1ItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_cmbVeiculo1ItemStateChanged
        if (inicializado == true) {
            if (this.cmbVeiculo1.getSelectedIndex() == 0 && cmbveiculo1) {
                // setSelectedIndex(-1) leaves the sector combo with no selection, which
                // CompletaSql treats like index 0: no sector filter.
                cmbSetor.setSelectedIndex(-1);
                cmbSetor.setEnabled(true);
                cmbNControle.setEnabled(true);
                HabilitarOrdenar(true);
                // Lowered around the call below so that cmbNControle's listener takes its else
                // branch instead of resetting cmbVeiculo1 again. JComboBox fires nothing when
                // index 0 is already selected.
                cmbveiculo1 = false;
                cmbNControle.setSelectedIndex(0);
                cmbveiculo1 = true;
            } else {
                cmbNControle.setEnabled(false);
                HabilitarOrdenar(false);
            }
        }

        // A single vehicle yields one summary row, so the three sorts on aggregated values are
        // disabled. Index 0 or no selection enables them again.
        if (this.cmbVeiculo1.getSelectedIndex() > 0) {
            this.rdKmRodados.setEnabled(false);
            this.rdValorConsumido.setEnabled(false);
            this.rdConsumo.setEnabled(false);

            this.rdPlaca.setSelected(true);
            // Both buttons belong to Group, so the later call wins: rdNumControle is the one left
            // selected.
            this.rdNumControle.setSelected(true);
        } else {
            this.rdKmRodados.setEnabled(true);
            this.rdValorConsumido.setEnabled(true);
            this.rdConsumo.setEnabled(true);
        }
    }//GEN-LAST:event_cmbVeiculo1ItemStateChanged

    /**
     * Mirror of cmbVeiculo1ItemStateChanged. Returning to index 0 re-enables the sector and
     * vehicle combos and the sort group, and resets cmbVeiculo1 under the guard. Any other index,
     * or a nested call, clears and disables the sector combo, disables cmbVeiculo1 and disables
     * the sort group.
     */
    private void cmbNControleItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_cmbNControleItemStateChanged
        if (inicializado == true) {
            if (this.cmbNControle.getSelectedIndex() == 0 && cmbveiculo1) {
                cmbSetor.setSelectedIndex(-1);
                cmbSetor.setEnabled(true);
                cmbVeiculo1.setEnabled(true);
                HabilitarOrdenar(true);
                cmbveiculo1 = false;
                cmbVeiculo1.setSelectedIndex(0);
                cmbveiculo1 = true;
            } else {
                // A chosen control number already pins a single vehicle, so the sector filter is
                // cleared and locked here, unlike in the cmbVeiculo1 listener's else branch.
                cmbSetor.setSelectedIndex(-1);
                cmbSetor.setEnabled(false);
                cmbVeiculo1.setEnabled(false);
                HabilitarOrdenar(false);
            }
        }


        // Same rule as for cmbVeiculo1: a specific control number disables the three aggregate
        // sorts and leaves rdNumControle selected.
        if (this.cmbNControle.getSelectedIndex() > 0) {
            this.rdKmRodados.setEnabled(false);
            this.rdValorConsumido.setEnabled(false);
            this.rdConsumo.setEnabled(false);

            this.rdPlaca.setSelected(true);
            this.rdNumControle.setSelected(true);
        } else {
            this.rdKmRodados.setEnabled(true);
            this.rdValorConsumido.setEnabled(true);
            this.rdConsumo.setEnabled(true);
        }
    }//GEN-LAST:event_cmbNControleItemStateChanged

    /**
     * Visualizar maps to the same path as F4, so the button and the key share ok(true).
     */
    private void btnVisualizarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnVisualizarActionPerformed
        eventoF4();
    }//GEN-LAST:event_btnVisualizarActionPerformed

    private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        eventoF5();
    }//GEN-LAST:event_btnCancelarActionPerformed

    private void btnImprimirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
        eventoF3();
    }//GEN-LAST:event_btnImprimirActionPerformed

    /**
     * Puts the caret in the start date as soon as the dialog appears.
     */
    private void formWindowOpened(WindowEvent evt) {//GEN-FIRST:event_formWindowOpened
        txtData1.requestFocus();
    }//GEN-LAST:event_formWindowOpened

    /**
     * Right or Enter moves to the end date. Down skips the end date and goes straight to the
     * control-number combo.
     */
    private void txtData1KeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtData1KeyPressed
        int code = evt.getKeyCode();
        if ((code == KeyEvent.VK_RIGHT) || ((code == KeyEvent.VK_ENTER))) {
            txtData2.requestFocus();
        } else if (code == KeyEvent.VK_DOWN) {
            cmbNControle.requestFocus();
        }
    }//GEN-LAST:event_txtData1KeyPressed

    /**
     * No navigation is bound here, so keys keep the combo's default behaviour.
     */
    private void cmbNControleKeyPressed(KeyEvent evt) {//GEN-FIRST:event_cmbNControleKeyPressed
    }//GEN-LAST:event_cmbNControleKeyPressed

    private void cmbVeiculo1KeyPressed(KeyEvent evt) {//GEN-FIRST:event_cmbVeiculo1KeyPressed
        int code = evt.getKeyCode();
        // Arrow keys move focus only while the popup is closed. With the list open they keep
        // moving the highlighted item.
        if ((code == KeyEvent.VK_UP) && (!cmbVeiculo1.isPopupVisible())) {
            cmbNControle.requestFocus();
        } else if (((code == KeyEvent.VK_DOWN) && (!cmbVeiculo1.isPopupVisible())) || (code == KeyEvent.VK_ENTER)) {
            // A disabled sector combo cannot take focus, so focus goes on to cmbConsumo instead.
            if (cmbSetor.isEnabled()) {
                cmbSetor.requestFocus();
            } else {
                cmbConsumo.requestFocus();
            }
        }
    }//GEN-LAST:event_cmbVeiculo1KeyPressed

    /**
     * Only Up is handled. Down and Enter in the sector combo keep the default combo behaviour.
     */
    private void cmbSetorKeyPressed(KeyEvent evt) {//GEN-FIRST:event_cmbSetorKeyPressed
        int code = evt.getKeyCode();
        if ((code == KeyEvent.VK_UP) && (!cmbSetor.isPopupVisible())) {
            cmbVeiculo1.requestFocus();
        }
    }//GEN-LAST:event_cmbSetorKeyPressed

    private void cmbConsumoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_cmbConsumoKeyPressed
        int code = evt.getKeyCode();
        if ((code == KeyEvent.VK_UP) && (!cmbConsumo.isPopupVisible())) {
            cmbVeiculo1.requestFocus();
        } else if (((code == KeyEvent.VK_DOWN) && (!cmbConsumo.isPopupVisible())) || (code == KeyEvent.VK_ENTER)) {
            // rdPlaca is disabled after HabilitarOrdenar(false), so focus stays on cmbConsumo in
            // that case.
            if (rdPlaca.isEnabled()) {
                rdPlaca.requestFocus();
            }
        }
    }//GEN-LAST:event_cmbConsumoKeyPressed

    /**
     * The sort buttons form a grid for the arrow keys: Placa, Descricao and Ano run down the first
     * column, Setor and Tipo sit to the right, and Up from the top row returns to cmbConsumo.
     * Enter selects the focused button.
     */
    private void rdPlacaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_rdPlacaKeyPressed
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_ENTER) {
            rdPlaca.setSelected(true);
        } else if (code == KeyEvent.VK_RIGHT) {
            rdSetor.requestFocus();
        } else if (code == KeyEvent.VK_DOWN) {
            rdDescricao.requestFocus();
        } else if (code == KeyEvent.VK_UP) {
            cmbConsumo.requestFocus();
        }
    }//GEN-LAST:event_rdPlacaKeyPressed

    private void rdDescricaoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_rdDescricaoKeyPressed
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_ENTER) {
            rdDescricao.setSelected(true);
        } else if (code == KeyEvent.VK_RIGHT) {
            rdTipo.requestFocus();
        } else if (code == KeyEvent.VK_DOWN) {
            rdAno.requestFocus();
        } else if (code == KeyEvent.VK_UP) {
            rdPlaca.requestFocus();
        }
    }//GEN-LAST:event_rdDescricaoKeyPressed

    /**
     * Right moves to rdKmRodados, and Up moves to rdDescricao. Down is not handled here.
     */
    private void rdAnoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_rdAnoKeyPressed
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_ENTER) {
            rdAno.setSelected(true);
        } else if (code == KeyEvent.VK_RIGHT) {
            rdKmRodados.requestFocus();
        } else if (code == KeyEvent.VK_UP) {
            rdDescricao.requestFocus();
        }

    }//GEN-LAST:event_rdAnoKeyPressed

    /**
     * Right leads to rdConsumo, Left back to rdPlaca, Down to rdTipo and Up to cmbConsumo.
     */
    private void rdSetorKeyPressed(KeyEvent evt) {//GEN-FIRST:event_rdSetorKeyPressed
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_ENTER) {
            rdSetor.setSelected(true);
        } else if (code == KeyEvent.VK_RIGHT) {
            rdConsumo.requestFocus();
        } else if (code == KeyEvent.VK_DOWN) {
            rdTipo.requestFocus();
        } else if (code == KeyEvent.VK_UP) {
            cmbConsumo.requestFocus();
        } else if (code == KeyEvent.VK_LEFT) {
            rdPlaca.requestFocus();
        }
    }//GEN-LAST:event_rdSetorKeyPressed

    /**
     * No keys are bound, so arrow navigation stops at rdTipo.
     */
    private void rdTipoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_rdTipoKeyPressed
    }//GEN-LAST:event_rdTipoKeyPressed

    /**
     * Enter selects km-driven sorting. Up moves to rdTipo and Left to rdAno.
     */
    private void rdKmRodadosKeyPressed(KeyEvent evt) {//GEN-FIRST:event_rdKmRodadosKeyPressed
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_ENTER) {
            rdKmRodados.setSelected(true);
        } else if (code == KeyEvent.VK_UP) {
            rdTipo.requestFocus();
        } else if (code == KeyEvent.VK_LEFT) {
            rdAno.requestFocus();

        }
    }//GEN-LAST:event_rdKmRodadosKeyPressed

    /**
     * Enter selects, Left goes to rdSetor, Down to rdValorConsumido and Up back to cmbConsumo.
     */
    private void rdConsumoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_rdConsumoKeyPressed
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_ENTER) {
            rdConsumo.setSelected(true);
        } else if (code == KeyEvent.VK_LEFT) {
            rdSetor.requestFocus();
        } else if (code == KeyEvent.VK_DOWN) {
            rdValorConsumido.requestFocus();
        } else if (code == KeyEvent.VK_UP) {
            cmbConsumo.requestFocus();
        }
    }//GEN-LAST:event_rdConsumoKeyPressed

    /**
     * Enter selects, Left goes to rdTipo and Up to rdConsumo.
     */
    private void rdValorConsumidoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_rdValorConsumidoKeyPressed
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_ENTER) {
            rdValorConsumido.setSelected(true);
        } else if (code == KeyEvent.VK_LEFT) {
            rdTipo.requestFocus();
        } else if (code == KeyEvent.VK_UP) {
            rdConsumo.requestFocus();
        }
    }//GEN-LAST:event_rdValorConsumidoKeyPressed

    private void rdNumControleKeyPressed(KeyEvent evt) {//GEN-FIRST:event_rdNumControleKeyPressed
    }//GEN-LAST:event_rdNumControleKeyPressed

    /**
     * Right, Enter and Down all move on to the control-number combo. Left returns to the start
     * date.
     */
    private void txtData2KeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtData2KeyPressed
        int code = evt.getKeyCode();
        if ((code == KeyEvent.VK_RIGHT) || ((code == KeyEvent.VK_ENTER)) || (code == KeyEvent.VK_DOWN)) {
            cmbNControle.requestFocus();
        } else if (code == KeyEvent.VK_LEFT) {
            txtData1.requestFocus();
        }
    }//GEN-LAST:event_txtData2KeyPressed

    /**
     * Unchecking enables the three aggregate sorts again without looking at the vehicle combos.
     * Reselecting rdPlaca in both branches keeps a disabled sort from staying selected.
     */
    private void chkDetActionPerformed(ActionEvent evt) {//GEN-FIRST:event_chkDetActionPerformed
        if (this.chkDet.isSelected()) {
            this.rdKmRodados.setEnabled(false);
            this.rdValorConsumido.setEnabled(false);
            this.rdConsumo.setEnabled(false);

        } else {
            this.rdKmRodados.setEnabled(true);
            this.rdValorConsumido.setEnabled(true);
            this.rdConsumo.setEnabled(true);
        }
        this.rdPlaca.setSelected(true);
    }//GEN-LAST:event_chkDetActionPerformed

    /**
     * Enables or disables seven of the nine sort buttons. rdNumControle and rdValorConsumido are
     * not touched here. rdPlaca is selected in both cases, even when it has just been disabled.
     */
    private void HabilitarOrdenar(boolean controle) {
        this.rdPlaca.setEnabled(controle);
        this.rdDescricao.setEnabled(controle);
        this.rdAno.setEnabled(controle);
        this.rdSetor.setEnabled(controle);
        this.rdTipo.setEnabled(controle);
        this.rdKmRodados.setEnabled(controle);
        this.rdConsumo.setEnabled(controle);

        this.rdPlaca.setSelected(true);
    }

    /**
     * Print path (visualizar false) for F3 and the Imprimir button.
     */
    protected void eventoF3() {
        ok(false);
    }

    /**
     * Preview path (visualizar true) for F4 and the Visualizar button.
     */
    protected void eventoF4() {
        ok(true);
    }

    /**
     * Cancel closes without building any SQL.
     */
    protected void eventoF5() {
        fechar();
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    /**
     * Holds the two consumption kinds, whose value filters id_consumo and whose index is passed to
     * RptConsumoInd.
     */
    private JComboBox cmbConsumo;
    /**
     * Control-number combo. When its index is above 0, its vehicle id overrides the cmbVeiculo1
     * choice in both SQL builders.
     */
    private JComboBox cmbNControle;
    /**
     * Sector combo. Index 0 or no selection means all sectors, and any other item adds a
     * FROTA_VEICULO_SETOR.ID_UNIDADE filter.
     */
    private JComboBox cmbSetor;
    private JComboBox cmbVeiculo1;
    /**
     * Selects the detailed listing in ok. While it is checked, the three aggregate sorts are
     * disabled.
     */
    private JCheckBox chkDet;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel2;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JRadioButton rdAno;
    private JRadioButton rdConsumo;
    private JRadioButton rdDescricao;
    private JRadioButton rdKmRodados;
    private JRadioButton rdNumControle;
    private JRadioButton rdPlaca;
    private JRadioButton rdSetor;
    private JRadioButton rdTipo;
    private JRadioButton rdValorConsumido;
    /**
     * Start date. Together with txtData2 it is either left untouched or must pass Global.testDate
     * before a report is built.
     */
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    private JPanel pnlCorpo;
    private JLabel labTitulo;
    /**
     * Button group of all nine sort options. CompletaSql and CompletaSqlDet read the selected one
     * to pick the ORDER BY.
     */
    private ButtonGroup Group;
    private ButtonGroup buttonGroup1;
    // End of variables declaration//GEN-END:variables
}
