/*
 * Builds and runs a preventive-maintenance report for a vehicle fleet from a Swing dialog. The
 * user can narrow the report by vehicle, control number, primary sector or secondary sector, tick
 * which kinds of pending item to include, and pick a sort column. RelatorioGeral turns those
 * choices into one SQL text, joining one SELECT per ticked item with UNION, and hands it to
 * RptManutPreventiva. The vehicle and control-number combos keep each other in step through two
 * id-to-index tables, the primary sector combo reloads the secondary one from the database, and an
 * inicializado flag keeps the listeners idle until the combos are filled.
 */
package frota;

import componente.Acesso;
import componente.Util;

import eddydata.sql.Valor;

import java.awt.Dimension;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

/**
 * The F3, F4 and F5 methods near the end print, preview or close, and the three buttons call those
 * same methods. The form's state lives mostly in the Swing components, plus a few control flags
 * declared near the end of the class that the focus and item handlers share.
 */
public class ManutPreventivaRlt extends componente.HotkeyDialog {

    /** Cria o formulário de impressão da manutenção preventiva. */
    public ManutPreventivaRlt(Acesso vg_acesso) {
        super(null, true);
        // The Acesso passed in supplies the database connection for every query in this dialog,
        // and it is also handed on to RptManutPreventiva when a report is emitted.
        acesso = vg_acesso;
        // The components must exist before centralizar_form sizes the window and before
        // preencherCombos replaces the combo models.
        initComponents();

        // This runs after initComponents, so the fixed 430x570 size set here replaces the size
        // that pack() computed from the layouts.
        this.centralizar_form();
        preencherCombos();
        // The flag is set only after preencherCombos because the setModel and setSelectedIndex
        // calls there fire item events. The handlers that check this flag ignore those events
        // while it is still false.
        inicializado = true;
        // Fills the secondary sector list for the primary sector selected in preencherCombos. The
        // call made by the primary combo's item listener during that step returned early, because
        // inicializado was still false then.
        AtualizaSetorSec();
    }

    private void AtualizaSetorSec(){
        // Does nothing before initialisation or when no primary sector is selected (index -1, as
        // the vehicle handlers set it). In those cases the secondary list keeps whatever items it
        // already had.
        if( inicializado && cmbSetorPri.getSelectedIndex() >= 0 ){
             // Reads the sector id and name. The name is shown in the list, and the order by
             // appended below sorts the list by it.
             String SQL = "SELECT ID_VEICULO_SETOR, NOME FROM FROTA_VEICULO_SETOR";
            // The list is cleared before the query runs, so if the query fails the secondary combo
            // is left empty rather than holding stale sectors.
            cmbSetorSec.removeAllItems();
            // Index 0 of the primary combo is treated as no filter, so every secondary sector is
            // listed. Any other index limits the rows to the selected primary's id through
            // ID_UNIDADE.
            if( cmbSetorPri.getSelectedIndex() != 0 )
                SQL += " WHERE ID_UNIDADE=" + ( (Valor)(cmbSetorPri.getSelectedItem()) ).getValor();
            try {
                 SQL += " order by nome";
                 // A new statement is created for each call and closed below through the result
                 // set, before the selection is reset.
                 ResultSet qry = acesso.getConexao().createStatement().executeQuery(SQL);
                 while( qry.next() ) {
                        // Each row becomes a Valor whose alias is the sector name (column 2) and
                        // whose value is the sector id (column 1). RelatorioGeral later reads that
                        // id back with getValor to build its filter.
                        Valor vl = new Valor();
                        vl.setAlias( qry.getString(2) );
                        vl.setValor( qry.getObject(1));
                        cmbSetorSec.addItem(vl);
                 }
                 // *** Fecha Recursos *** //
                 qry.getStatement().close();
                 qry.close();
                 // Leaves no secondary sector chosen, so RelatorioGeral falls through to the
                 // primary-sector branch unless the user picks one. An empty list reports -1
                 // anyway.
                 cmbSetorSec.setSelectedIndex(-1);
             }
             catch( Exception err ) {
                 // The error is shown to the user and not rethrown, so the dialog stays usable,
                 // with an empty secondary list.
                 javax.swing.JOptionPane.showMessageDialog(this, "Erro ao carregar os setores secundários: " + err.getMessage());
             }
        }
    }

    /**
     * Keeps the vehicle combo and the control-number combo pointing at the same vehicle. controle
     * 0 reads the vehicle combo and moves the control-number combo; any other value does the
     * reverse. The id of the selected Valor looks up the FROTA_VEICULO row, and that row's
     * ID_VEICULO is turned into an index of the other combo through ht2 or ht1. With a null
     * selection nothing happens.
     */
    private void atualizarCombos(int controle) {
        Valor vlParam = new Valor();
        ResultSet qry;
        Integer paramInt = 0;

        // Selecting an index on the other combo below fires that combo's item listener. Because
        // cmbveiculo still names the combo the user is in, that listener skips atualizarCombos, so
        // the two combos do not keep resetting each other.
        if (controle == 0) {
            vlParam = (Valor)cmbVeiculo.getSelectedItem();
        } else {
            vlParam = (Valor)cmbNControle.getSelectedItem();
        }

        if (vlParam != null) {
            try {
                //Procura o registro do veiculo selecionado:
                qry = acesso.getConexao().createStatement().executeQuery(
                    "SELECT ID_VEICULO, ID_COMBUSTIVEL, KM_INICIAL, N_CONTROLE, PLACA, NOME, INJETOR, id_consumo FROM FROTA_VEICULO WHERE ID_VEICULO = " +
                    vlParam.getValor()
                );
                //Posiciona o ResultSet no primeiro registro:
                qry.next();
                // Lookup failures for one vehicle are swallowed here. An empty result makes
                // getObject throw, and an id that is not in the table gives null, which fails when
                // unboxed for setSelectedIndex. In both cases the other combo keeps its current
                // selection.
                try {
                    //Se a função é 0 então a chamada vem do cmbVeiculo
                    if (controle == 0) {
                        //Se existe o registro então devemos setar o registro do equipamento
                        cmbNControle.setSelectedIndex((Integer) ht2.get(qry.getObject(1)));
                    } else {
                        //Senão, o contrário
                        cmbVeiculo.setSelectedIndex((Integer) ht1.get(qry.getObject(1)));
                    } // if
                } catch (Exception err) {
                } finally {
                    //fecha o ResultSet
                    qry.getStatement().close();
                    // The finally block closes the statement and the result set whether or not the
                    // index lookup above succeeded.
                    qry.close();
                } // try
            } catch (Exception err) {
                // Only failures of the query itself reach this point, because the lookup errors
                // are swallowed above. They are wrapped unchecked and propagate out of the item
                // handler that called this method.
                throw new RuntimeException(err);
            } // try
        } // if
    }

    /**
     * Installs the models of combos that Global.principal builds, so these three combos show those
     * entries. It also takes the id-to-index tables that atualizarCombos uses to move between the
     * vehicle and control-number combos.
     */
    private void preencherCombos() {
        ht1 = new Hashtable();
        ht2 = new Hashtable();

         cmbSetorPri.setModel(Global.principal.getComboSetorPri(true).getModel());
            // Index 0 is the entry that RelatorioGeral and AtualizaSetorSec treat as no sector
            // filter. The item event this fires is ignored, because inicializado is still false.
            cmbSetorPri.setSelectedIndex(0);

        cmbVeiculo.setModel(Global.principal.getComboVeiculo(true).getModel());
        // Index 0 of each vehicle combo means no vehicle filter, both in RelatorioGeral and in the
        // item handlers, which re-enable the sector combos for it.
        cmbVeiculo.setSelectedIndex(0);
        cmbNControle.setModel(Global.principal.getComboNControle(true).getModel());
        cmbNControle.setSelectedIndex(0);

        // ht1 maps a vehicle id to its index in cmbVeiculo and ht2 maps it to its index in
        // cmbNControle, as atualizarCombos uses them. The empty tables created above are replaced
        // here.
        ht1 = Global.principal.getHashVeiculo(true);
        ht2 = Global.principal.getHashNControle(true);
    }

    private void fechar() {
        // Disposes the dialog. It is reached from F5, from the Cancelar button, and after a report
        // has been emitted without an exception.
        this.dispose();
    }

    public void centralizar_form() {
        // Example: on a 1366x768 screen, x = (1366 - 430) / 2 = 468 and y = (768 - 570) / 2 = 99.
        // The int cast applies to the difference, so the division is integer division. A screen
        // smaller than the dialog gives negative coordinates.
        setSize(430, 570);
        Dimension tela = getToolkit().getScreenSize();
        int x = (int) (tela.getWidth() - this.getSize().getWidth()) / 2;
        int y = (int) (tela.getHeight() - this.getSize().getHeight()) / 2;
        setLocation(x, y);
    }

    public static String addDias(int dias){
        // Returns today plus dias days, as the date text that the report queries compare against.
        // Calendar.add on DAY_OF_YEAR carries into the month and year, so adding 30 days late in
        // the year lands in the next year, and a negative value goes back in time.
        Calendar c = Calendar.getInstance();
        Date data = new Date();
        c.setTime(data);
        c.add(c.DAY_OF_YEAR ,dias);
        // The day/month/year text is passed through Util.parseSqlDate, and RelatorioGeral
        // concatenates the result directly after a comparison operator in its SQL.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        return Util.parseSqlDate(format.format(c.getTime()));
    }

    /**
     * Builds the report SQL from the dialog's choices and emits it. Two filter texts are built
     * side by side. rest_revisao starts with and, for branches that already have a WHERE.
     * restricao starts with where, for the grouped branches that have none. The filter is chosen
     * by priority: a vehicle, then a chosen secondary sector, then every secondary of a chosen
     * primary, then nothing.
     */
    public void RelatorioGeral(boolean visualizar) {
        String restricao = "", rest_revisao = "";
        // where records whether restricao already holds a WHERE, so that later conditions join it
        // with and or OR instead of opening a second clause.
        boolean where = false;

        // Index 0 is the no-vehicle entry. A vehicle picked in either vehicle combo ends up here,
        // because atualizarCombos keeps both combos on the same vehicle.
        if (cmbVeiculo.getSelectedIndex() > 0) {
            // The cast needs getValor to return an Integer. It runs outside the try block at the
            // end, so a value of another type throws out of this method instead of showing the
            // error dialog.
            int id_veic = (Integer) ( (Valor) cmbVeiculo.getSelectedItem()).getValor();
            rest_revisao += " and frota_veiculo.id_veiculo=" + id_veic + " ";
            restricao += " where frota_veiculo.id_veiculo=" + id_veic + " ";
            where     = true;
        } else if (cmbSetorSec.getSelectedIndex() >= 0) {
            // This list has no "all" item, so index 0 is a real sector; -1 means no selection.
            int id_setor = (Integer) ( (Valor) cmbSetorSec.getSelectedItem()).getValor();
            rest_revisao += " and frota_veiculo.id_setor=" + id_setor + " ";
            restricao += " where frota_veiculo.id_setor=" + id_setor + " ";
            where     = true;
        } else if (cmbSetorPri.getSelectedIndex() > 0){
            // Ret marks whether rest_revisao already has its first sector term, and where does the
            // same for restricao; both get the same ids in the same order. For example, with
            // secondaries 4 and 7, rest_revisao becomes and ( FROTA_VEICULO.ID_SETOR = 4 OR
            // FROTA_VEICULO.ID_SETOR = 7) and restricao becomes WHERE (FROTA_VEICULO.ID_SETOR = 4
            // OR FROTA_VEICULO.ID_SETOR = 7).
            Boolean Ret = false;
            rest_revisao += " and (";
            if (cmbSetorSec.getItemCount() == 0) {
                // A primary with no secondary sectors still narrows the report: -1 matches no vehicle.
                rest_revisao += " FROTA_VEICULO.ID_SETOR = -1";
                restricao += " WHERE (FROTA_VEICULO.ID_SETOR = -1";
                where = true;
            }
            while(cmbSetorSec.getItemCount() > 0){
                if( Ret == false ){
                    rest_revisao += " FROTA_VEICULO.ID_SETOR = " + ((Valor)cmbSetorSec.getItemAt(0)).getValor();
                    Ret = true;
                }else{
                    rest_revisao += " OR FROTA_VEICULO.ID_SETOR = " + ((Valor)cmbSetorSec.getItemAt(0)).getValor();
                }
                // On entry to this branch where is still false, because neither the vehicle branch
                // nor the secondary branch ran. So only the first pass opens the WHERE bracket,
                // and every later id is added with OR.
                if( where == false ){
                    restricao += " WHERE (FROTA_VEICULO.ID_SETOR = " + ((Valor)cmbSetorSec.getItemAt(0)).getValor();
                    where = true;
                }else{
                    restricao += " OR FROTA_VEICULO.ID_SETOR = " + ((Valor)cmbSetorSec.getItemAt(0)).getValor();
                }
                where = true;
                // The loop always reads item 0 and removes it, so it consumes the combo;
                // AtualizaSetorSec fills it again right after, for a rerun while the dialog is open.
                cmbSetorSec.removeItemAt(0);
            }
            AtualizaSetorSec();
            // Closes the bracket opened by and ( above. The -1 case opens the same bracket, so the
            // bracket is balanced in both cases.
            rest_revisao += ")";
            if (where) {
                // where is true here in both cases, because either the -1 term or at least one
                // loop pass set it. So the bracket opened in restricao is always closed as well.
                restricao += ")";
            }
        }

        String sql_almoxarifado = "";

        // When Conf_AssociarFrotaAlmoxarifado is 1 and the user is not an administrator, rows are
        // limited to the user's stock and organ. The same text goes into both restricao and
        // rest_revisao.
        if (Global.confCad[Constants.Conf_AssociarFrotaAlmoxarifado] == 1 && !Global.administrador) {
            sql_almoxarifado = " and frota_veiculo.id_estoque = " + Global.id_estoque + " and frota_veiculo.id_orgao = " + Util.quotarStr(Global.Orgao.id)+ " ";
        }

        // Incluir apenas os veículos ativos
        rest_revisao += " and frota_veiculo.ativo = 1" + sql_almoxarifado;
        // restricao gets a WHERE at this point only when no vehicle or sector filter opened one.
        // rest_revisao is always placed after a WHERE that the branch itself writes, so it only
        // appends.
        if (where) {
            restricao += " and frota_veiculo.ativo = 1" + sql_almoxarifado;
        }
        else {
            restricao += " where frota_veiculo.ativo = 1 " + sql_almoxarifado;
        }

        // Each ticked branch adds one SELECT with the same six columns: id text, vehicle name,
        // plate, item label, pending value as text, and sector name. union tells the later
        // branches to prefix union select, and UNION drops rows that are identical across
        // branches. If no box is ticked, the text stays SELECT plus the ORDER BY clause, and it is
        // still handed to the report.
        String SQL = "SELECT ";
        Boolean union = false;

        if( chkLicenciamento.isSelected() ) {
            // union is still false at this first branch, so no prefix is added here. The same
            // guard is repeated in every branch so that any of them can be the first one ticked.
            if( union ) SQL += " union select ";
            // ''|| turns the id and the due date into text. This keeps the UNION column types
            // equal across branches, whatever the underlying column types are. A licence is listed
            // when it falls due on or before today plus Conf_MargemLicenciamento days.
            SQL += "''||ID_VEICULO, frota_veiculo.NOME, PLACA, 'LICENCIAMENTO', ''||VCT_LICENCIAMENTO, frota_VEICULO_setor.nome " +
                    "FROM FROTA_VEICULO LEFT JOIN FROTA_VEICULO_SETOR on FROTA_VEICULO.ID_SETOR=FROTA_VEICULO_SETOR.ID_VEICULO_SETOR where FROTA_VEICULO.VCT_LICENCIAMENTO<=" + addDias( Global.confCad[Constants.Conf_MargemLicenciamento]) + rest_revisao ;
            union = true;
        }

        if( chkSeguro.isSelected() ) {
            if( union ) SQL += " union select ";
            // Insurance uses a strict "<" against today plus Conf_MargemSeguro days, while
            // licensing uses "<=".
            SQL += "''||FROTA_VEICULO.ID_VEICULO, frota_veiculo.NOME, PLACA, 'SEGURO', ''||VCT_SEGURO, FROTA_VEICULO_SETOR.NOME FROM FROTA_VEICULO " +
                "LEFT JOIN FROTA_VEICULO_SETOR on FROTA_VEICULO.ID_SETOR=FROTA_VEICULO_SETOR.ID_VEICULO_SETOR where VCT_SEGURO<" + addDias( Global.confCad[Constants.Conf_MargemSeguro] ) + rest_revisao;
            union = true;
        }

        // The tyre tables are LEFT JOINed, but the WHERE tests their km and uso columns. A vehicle
        // with no tyre rows has nulls there, which satisfy neither condition, so such a vehicle is
        // not listed.
        if( chkPneus.isSelected() ) {
            if( union ) SQL += " union select ";
            // Only tyres in use (uso=1) are listed. A tyre qualifies when its km plus the
            // Conf_MargemPneu margin reaches the brand's duracao. For example, 38000 + 2000 >=
            // 40000 lists it. Column 5 here holds the tyre position, not a date.
            SQL += "''||FROTA_VEICULO.ID_VEICULO, frota_veiculo.NOME, PLACA, 'PNEU', ''||POSICAO_DESC, FROTA_VEICULO_SETOR.NOME FROM FROTA_VEICULO " +
                "left join frota_vei_pneu on frota_veiculo.id_veiculo=frota_vei_pneu.id_veiculo " +
                "left join frota_pneu on frota_vei_pneu.id_pneu=frota_pneu.id_pneu " +
                "left join frota_pneu_marca on frota_pneu_marca.id_pneu_marca = frota_pneu.id_pneu_marca " +
                "LEFT JOIN FROTA_VEICULO_SETOR ON FROTA_VEICULO.ID_SETOR=FROTA_VEICULO_SETOR.ID_VEICULO_SETOR" +
                " WHERE (frota_pneu.km_rodados+" + Global.confCad[Constants.Conf_MargemPneu] + ")>=frota_pneu_marca.duracao" +
                " and frota_vei_pneu.uso=1 " + rest_revisao;
            union = true;
        }

        // The four grouped branches (oil, extinguisher, belt and revision) place restricao before
        // GROUP BY, because they have no WHERE of their own. A vehicle with no consumption rows
        // gets a null MAX(KM_ATUAL), which the HAVING comparison does not accept.
        if( chkTrocaOleo.isSelected() ) {
            if( union ) SQL += " union select ";
            // Column 5 is an aggregate, so the rows are grouped by every other column (1,2,3,4,6).
            // The pending value is the highest next-change km minus the highest current km. With
            // proxima_troca 50000, km_atual 48500 and margin Conf_MargemTrOleo = 2000: 50500 >=
            // 50000, so the vehicle is listed showing 1500.
            SQL += "''||FROTA_VEICULO.ID_VEICULO, frota_veiculo.NOME, PLACA, 'TROCA DE OLEO', ' '||( max(frota_oleo_troca.proxima_troca)-max(frota_consumo.km_atual)), FROTA_VEICULO_SETOR.NOME FROM FROTA_VEICULO " +
                "LEFT JOIN FROTA_OLEO_TROCA ON FROTA_VEICULO.ID_VEICULO=FROTA_OLEO_TROCA.ID_VEICULO " +
                "LEFT JOIN FROTA_CONSUMO ON FROTA_CONSUMO.ID_VEICULO=FROTA_VEICULO.ID_VEICULO " +
                "LEFT JOIN FROTA_VEICULO_SETOR ON FROTA_VEICULO.ID_SETOR=FROTA_VEICULO_SETOR.ID_VEICULO_SETOR" +
                restricao +
                " GROUP BY 1,2,3,4,6" +
                " HAVING ( (MAX(FROTA_CONSUMO.KM_ATUAL)+" + Global.confCad[Constants.Conf_MargemTrOleo] + ")>=MAX(FROTA_OLEO_TROCA.PROXIMA_TROCA))";
            union = true;
        }

        if( chkTaxa.isSelected() ) {
            if( union ) SQL += " union select ";
            // The id column combines vehicle and tax ids, so each tax stays a separate row after
            // the UNION removes duplicates. Only taxes with ativa=1 due by today plus
            // Conf_MargemTaxa days are listed.
            SQL += "frota_veiculo.id_veiculo||' / '||FROTA_TAXA.ID_TAXA, frota_veiculo.NOME, PLACA, 'TAXA', ''||DATA, FROTA_VEICULO_SETOR.NOME FROM FROTA_VEICULO " +
                "LEFT JOIN FROTA_TAXA ON FROTA_TAXA.ID_VEICULO=FROTA_VEICULO.ID_VEICULO " +
                "LEFT JOIN FROTA_VEICULO_SETOR ON FROTA_VEICULO.ID_SETOR=FROTA_VEICULO_SETOR.ID_VEICULO_SETOR " +
                "WHERE ativa=1 and FROTA_TAXA.DATA<=" + addDias( Global.confCad[Constants.Conf_MargemTaxa] ) + rest_revisao;
            union = true;
        }

        if( chkMulta.isSelected() ){
            if( union ) SQL += " union select ";
            // Only fines with pendente=1 whose due date is on or before today plus Conf_MargemMulta
            // days are listed. Each fine keeps its own row through the combined id.
            SQL += "frota_veiculo.id_veiculo||' / '||FROTA_MULTA.ID_MULTA, frota_veiculo.NOME, PLACA, 'MULTA', ''||DATA_vencimento, FROTA_VEICULO_SETOR.NOME FROM FROTA_VEICULO " +
                    "LEFT JOIN FROTA_MULTA ON FROTA_VEICULO.ID_VEICULO=FROTA_MULTA.ID_VEICULO " +
                    "LEFT JOIN FROTA_VEICULO_SETOR ON FROTA_VEICULO.ID_SETOR=FROTA_VEICULO_SETOR.ID_VEICULO_SETOR " +
                    "WHERE DATA_VENCIMENTO<=" + addDias( Global.confCad[Constants.Conf_MargemMulta] ) + " and pendente=1" + rest_revisao;
            union = true;
        }

        if( chkExtintor.isSelected() ) {
            if( union ) SQL += " union select ";
            // Grouped per vehicle, the latest DT_VENCIMENTO among the vehicle's extinguisher
            // records must fall on or before today plus Conf_MargemExtintor days. A vehicle with
            // no extinguisher rows gets a null MAX through the LEFT JOIN, which fails the HAVING
            // test. Its vehicle and sector filter comes from restricao, ahead of GROUP BY.
            SQL += "''||frota_veiculo.ID_VEICULO, frota_veiculo.NOME, FROTA_VEICULO.PLACA, 'EXTINTOR', ''||MAX(DT_VENCIMENTO), FROTA_VEICULO_SETOR.NOME FROM FROTA_VEICULO " +
                "LEFT JOIN FROTA_TROCA_EXTINTOR ON FROTA_VEICULO.ID_VEICULO=FROTA_TROCA_EXTINTOR.ID_VEICULO " +
                "LEFT JOIN FROTA_VEICULO_SETOR ON FROTA_VEICULO.ID_SETOR=FROTA_VEICULO_SETOR.ID_VEICULO_SETOR " +
                restricao +
                " GROUP BY 1,2,3,4,6 HAVING MAX(DT_VENCIMENTO)<=" + addDias( Global.confCad[Constants.Conf_MargemExtintor] );
            union = true;
        }

        if( chkCorreia.isSelected() ) {
            if( union ) SQL += " union select ";
            // The latest next-change value is compared directly with Conf_MargemCorreia, with no
            // addDias offset and no current-km term.
            SQL += "''||FROTA_VEICULO.id_veiculo, frota_veiculo.NOME, FROTA_VEICULO.PLACA, 'CORREIA DENTADA', ' '||MAX(PROXIMA_TROCA), FROTA_VEICULO_SETOR.NOME FROM FROTA_VEICULO " +
                "LEFT JOIN FROTA_TROCA_CORREIA ON FROTA_VEICULO.ID_VEICULO = FROTA_TROCA_CORREIA.ID_VEICULO " +
                "LEFT JOIN FROTA_VEICULO_SETOR ON FROTA_VEICULO.ID_SETOR=FROTA_VEICULO_SETOR.ID_VEICULO_SETOR " +
                restricao +
                " GROUP BY 1,2,3,4,6 HAVING MAX(PROXIMA_TROCA)<=" + Global.confCad[Constants.Conf_MargemCorreia];
            union = true;
        }

        if( chkRevisao.isSelected() ) {
            if( union ) SQL += " union select ";
            // Column 1 comes from frota_revisao, not frota_veiculo. The latest next-revision value
            // is compared directly with Conf_MargemRevisao.
            SQL += "''||frota_revisao.ID_VEICULO, frota_veiculo.NOME, PLACA, 'REVISÃO', ' '||MAX(PROXIMA_REVISAO), FROTA_VEICULO_SETOR.NOME FROM FROTA_VEICULO " +
                "LEFT JOIN FROTA_REVISAO ON FROTA_VEICULO.ID_VEICULO=FROTA_REVISAO.ID_VEICULO " +
                "LEFT JOIN FROTA_VEICULO_SETOR ON FROTA_VEICULO.ID_SETOR=FROTA_VEICULO_SETOR.ID_VEICULO_SETOR " +
                restricao +
                " GROUP BY 1,2,3,4,6 HAVING MAX(PROXIMA_REVISAO) <=" + Global.confCad[Constants.Conf_MargemRevisao];
            union = true;
        }

        // Appends a positional ORDER BY. It applies to the whole UNION result, not only to the
        // last branch, which is why every branch keeps the same column order.
        SQL = VerificaOrdenacao( SQL );

        try{
            // ordenacao is passed with its declared value of -1. The radio choice reaches the
            // report only through the ORDER BY in SQL. emitir(true) is the preview path (F4) and
            // emitir(false) is the print path (F3).
            RptManutPreventiva builder = new RptManutPreventiva(acesso,SQL, ordenacao);
            builder.emitir(visualizar);
            // The dialog closes only after emitir returns normally. Otherwise the exception is
            // printed, a message is shown and the dialog stays open.
            fechar();

        } catch (Exception err) {
            err.printStackTrace();
            javax.swing.JOptionPane.showMessageDialog(this, "Erro ao emitir o relatório: " + err.getMessage());
        }
    }

    /**
     * Maps the selected radio button to a column of the six-column SELECT: Placa 3, Descricao 2,
     * Setor 6, Tipo 4, Pendência 5. The buttons share one ButtonGroup with rdPlaca selected at
     * start, so one of them is always selected and an ORDER BY is always added. Column 5 is text
     * in every branch, so Pendência sorts as text: 1500 comes before 300, and values with a
     * leading space come before values without one.
     */
    private String VerificaOrdenacao(String SQL){
        if( rdPlaca.isSelected() )
            SQL += " ORDER BY 3";
        else if( rdDescricao.isSelected() )
            SQL += " ORDER BY 2";
        else if( rdSetor.isSelected() )
            SQL += " ORDER BY 6";
        else if( rdTipo.isSelected() )
            SQL += " ORDER BY 4";
        else if( rdPendencia.isSelected() )
            SQL += " ORDER BY 5";
        return SQL;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Group holds the five sort radio buttons, so selecting one of them clears the others.
        Group = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        labTitulo = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        btnCancelar = new javax.swing.JButton();
        btnImprimir = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JSeparator();
        btnVisualizar = new javax.swing.JButton();
        pnlCorpo = new javax.swing.JPanel();
        jSeparator1 = new javax.swing.JSeparator();
        jPanel3 = new javax.swing.JPanel();
        rdPlaca = new javax.swing.JRadioButton();
        rdDescricao = new javax.swing.JRadioButton();
        rdSetor = new javax.swing.JRadioButton();
        rdTipo = new javax.swing.JRadioButton();
        rdPendencia = new javax.swing.JRadioButton();
        jLabel3 = new javax.swing.JLabel();
        cmbSetorSec = new javax.swing.JComboBox();
        cmbVeiculo = new javax.swing.JComboBox();
        cmbNControle = new javax.swing.JComboBox();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        cmbSetorPri = new javax.swing.JComboBox();
        jPanel5 = new javax.swing.JPanel();
        chkLicenciamento = new javax.swing.JCheckBox();
        chkSeguro = new javax.swing.JCheckBox();
        chkExtintor = new javax.swing.JCheckBox();
        chkPneus = new javax.swing.JCheckBox();
        chkTrocaOleo = new javax.swing.JCheckBox();
        chkRevisao = new javax.swing.JCheckBox();
        chkCorreia = new javax.swing.JCheckBox();
        chkMulta = new javax.swing.JCheckBox();
        chkTaxa = new javax.swing.JCheckBox();

        // Closing the window disposes it, which has the same effect as F5 going through fechar.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        // When the window opens, focus goes to cmbVeiculo, which is where the keyboard path set up
        // by the key handlers below begins.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        jPanel1.setBackground(new java.awt.Color(250, 250, 255));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));
        labTitulo.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 12));
        labTitulo.setText("MANUTENÇÃO PREVENTIVA");

        jLabel2.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel2.setText("Selecione as opções para a impressão");

        jLabel7.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png")));

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 119, Short.MAX_VALUE)
                .add(jLabel7)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel7)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(labTitulo)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jLabel2)))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);
        btnCancelar.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        // The three buttons go through eventoF5, eventoF3 and eventoF4, the same methods that the
        // F-key labels on them name.
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F3 - Imprimir");
        btnImprimir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));
        btnVisualizar.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F4 - Visualizar");
        btnVisualizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 415, Short.MAX_VALUE)
            .add(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .add(btnImprimir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap(62, Short.MAX_VALUE))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(3, 3, 3)
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnVisualizar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(250, 250, 255));
        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));
        jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Ordenar por", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Bitstream Vera Sans", 1, 11)));
        jPanel3.setOpaque(false);
        Group.add(rdPlaca);
        rdPlaca.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        // rdPlaca starts selected, so the report sorts by plate (column 3) unless the user picks
        // another order.
        rdPlaca.setSelected(true);
        rdPlaca.setText("Placa");
        rdPlaca.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdPlaca.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rdPlaca.setOpaque(false);
        rdPlaca.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                rdPlacaKeyPressed(evt);
            }
        });

        Group.add(rdDescricao);
        rdDescricao.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        rdDescricao.setText("Descricao");
        rdDescricao.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdDescricao.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rdDescricao.setOpaque(false);
        rdDescricao.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                rdDescricaoKeyPressed(evt);
            }
        });

        Group.add(rdSetor);
        rdSetor.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        rdSetor.setText("Setor");
        rdSetor.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdSetor.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rdSetor.setOpaque(false);
        rdSetor.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                rdSetorKeyPressed(evt);
            }
        });

        Group.add(rdTipo);
        rdTipo.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        rdTipo.setText("Tipo de Manutenção");
        rdTipo.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdTipo.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rdTipo.setOpaque(false);
        rdTipo.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                rdTipoKeyPressed(evt);
            }
        });

        Group.add(rdPendencia);
        rdPendencia.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        rdPendencia.setText("Pendência");
        rdPendencia.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdPendencia.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rdPendencia.setOpaque(false);
        rdPendencia.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                rdPendenciaKeyPressed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel3Layout = new org.jdesktop.layout.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(rdPlaca, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 57, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(rdDescricao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 82, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(rdSetor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 57, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel3Layout.createSequentialGroup()
                        .add(rdPendencia, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 86, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())
                    .add(rdTipo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 143, Short.MAX_VALUE))
            )
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(rdPlaca, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(rdTipo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(rdDescricao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(rdPendencia, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rdSetor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jLabel3.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel3.setText("Setor Secundário:");

        cmbSetorSec.setBackground(new java.awt.Color(250, 250, 255));
        cmbSetorSec.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        cmbSetorSec.setForeground(new java.awt.Color(0, 0, 102));
        cmbSetorSec.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmbSetorSecKeyPressed(evt);
            }
        });

        cmbVeiculo.setBackground(new java.awt.Color(250, 250, 255));
        cmbVeiculo.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        cmbVeiculo.setForeground(new java.awt.Color(0, 0, 102));
        cmbVeiculo.setName("ID_VEICULO");
        // Item, focus and key listeners are all attached. Focus records which vehicle combo the
        // user is in (cmbveiculo), and an item change then moves the other combo through
        // atualizarCombos.
        cmbVeiculo.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cmbVeiculoItemStateChanged(evt);
            }
        });
        cmbVeiculo.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                cmbVeiculoFocusGained(evt);
            }
        });
        cmbVeiculo.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmbVeiculoKeyPressed(evt);
            }
        });

        cmbNControle.setBackground(new java.awt.Color(250, 250, 255));
        cmbNControle.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        cmbNControle.setForeground(new java.awt.Color(0, 0, 102));
        cmbNControle.setName("N_CONTROLE");
        cmbNControle.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cmbNControleItemStateChanged(evt);
            }
        });
        cmbNControle.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                cmbNControleFocusGained(evt);
            }
        });
        cmbNControle.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmbNControleKeyPressed(evt);
            }
        });

        jLabel5.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel5.setText("N. de Controle:");

        jLabel6.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel6.setText("Veiculo:");

        jLabel8.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel8.setText("Setor Primário:");

        cmbSetorPri.setBackground(new java.awt.Color(250, 250, 255));
        cmbSetorPri.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        cmbSetorPri.setForeground(new java.awt.Color(0, 0, 102));
        // A change of primary sector reloads the secondary list through
        // cmbSetorPriItemStateChanged, and focus on this combo clears the secondary choice.
        cmbSetorPri.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cmbSetorPriItemStateChanged(evt);
            }
        });
        cmbSetorPri.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                cmbSetorPriFocusGained(evt);
            }
        });
        cmbSetorPri.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmbSetorPriKeyPressed(evt);
            }
        });

        jPanel5.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Manutenções", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Bitstream Vera Sans", 1, 11)));
        jPanel5.setOpaque(false);
        chkLicenciamento.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        // Every maintenance box starts ticked, so by default all nine SELECT branches go into the
        // UNION.
        chkLicenciamento.setSelected(true);
        chkLicenciamento.setText("Licenciamento");
        chkLicenciamento.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkLicenciamento.setMargin(new java.awt.Insets(0, 0, 0, 0));
        chkLicenciamento.setOpaque(false);
        chkLicenciamento.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                chkLicenciamentoKeyPressed(evt);
            }
        });

        chkSeguro.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        chkSeguro.setSelected(true);
        chkSeguro.setText("Seguro");
        chkSeguro.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkSeguro.setMargin(new java.awt.Insets(0, 0, 0, 0));
        chkSeguro.setOpaque(false);
        chkSeguro.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                chkSeguroKeyPressed(evt);
            }
        });

        chkExtintor.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        chkExtintor.setSelected(true);
        chkExtintor.setText("Extintor");
        chkExtintor.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkExtintor.setMargin(new java.awt.Insets(0, 0, 0, 0));
        chkExtintor.setOpaque(false);
        chkExtintor.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                chkExtintorKeyPressed(evt);
            }
        });

        chkPneus.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        chkPneus.setSelected(true);
        chkPneus.setText("Pneus");
        chkPneus.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkPneus.setMargin(new java.awt.Insets(0, 0, 0, 0));
        chkPneus.setOpaque(false);
        chkPneus.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                chkPneusKeyPressed(evt);
            }
        });

        chkTrocaOleo.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        chkTrocaOleo.setSelected(true);
        chkTrocaOleo.setText("Troca de Óleo");
        chkTrocaOleo.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkTrocaOleo.setMargin(new java.awt.Insets(0, 0, 0, 0));
        chkTrocaOleo.setOpaque(false);
        chkTrocaOleo.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                chkTrocaOleoKeyPressed(evt);
            }
        });

        chkRevisao.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        chkRevisao.setSelected(true);
        chkRevisao.setText("Revisão");
        chkRevisao.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkRevisao.setMargin(new java.awt.Insets(0, 0, 0, 0));
        chkRevisao.setOpaque(false);
        chkRevisao.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                chkRevisaoKeyPressed(evt);
            }
        });

        chkCorreia.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        chkCorreia.setSelected(true);
        chkCorreia.setText("Correia Dentada");
        chkCorreia.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkCorreia.setMargin(new java.awt.Insets(0, 0, 0, 0));
        chkCorreia.setOpaque(false);
        chkCorreia.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                chkCorreiaKeyPressed(evt);
            }
        });

        chkMulta.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        chkMulta.setSelected(true);
        chkMulta.setText("Multa");
        chkMulta.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkMulta.setMargin(new java.awt.Insets(0, 0, 0, 0));
        chkMulta.setOpaque(false);
        chkMulta.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                chkMultaKeyPressed(evt);
            }
        });

        chkTaxa.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        chkTaxa.setSelected(true);
        chkTaxa.setText("Taxa");
        chkTaxa.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkTaxa.setMargin(new java.awt.Insets(0, 0, 0, 0));
        chkTaxa.setOpaque(false);
        chkTaxa.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                chkTaxaKeyPressed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel5Layout = new org.jdesktop.layout.GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(chkCorreia, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 120, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(chkExtintor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 72, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(chkLicenciamento, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(chkPneus, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(chkMulta, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jPanel5Layout.createSequentialGroup()
                        .add(chkRevisao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 75, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(18, 18, 18)))
                .add(18, 18, 18)
                .add(jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(chkTrocaOleo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 108, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(chkTaxa)
                    .add(chkSeguro, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 67, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
            )
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .add(jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(chkCorreia, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(chkSeguro, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(chkMulta, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(chkExtintor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(chkTaxa, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(chkPneus, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(chkTrocaOleo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(chkRevisao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(chkLicenciamento, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(2, jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 415, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel5)
                .addContainerGap(317, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(cmbNControle, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 239, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(164, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel6)
                .addContainerGap(359, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(cmbVeiculo, 0, 391, Short.MAX_VALUE)
                .addContainerGap())
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel8)
                .addContainerGap(316, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(cmbSetorPri, 0, 391, Short.MAX_VALUE)
                .addContainerGap())
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel3)
                .addContainerGap(300, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(cmbSetorSec, 0, 391, Short.MAX_VALUE)
                .addContainerGap())
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(75, 75, 75)
                .add(jPanel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(87, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(36, Short.MAX_VALUE))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel5)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(cmbNControle, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel6)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(cmbVeiculo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel8)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(cmbSetorPri, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel3)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(cmbSetorSec, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(19, Short.MAX_VALUE))
        );
        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        pack();
    }

    private void cmbSetorPriFocusGained(java.awt.event.FocusEvent evt) {
        // Entering the primary combo drops any secondary choice, so RelatorioGeral filters by the
        // whole primary sector unless a secondary sector is picked again.
        cmbSetorSec.setSelectedIndex(-1);
    }

    private void cmbSetorPriItemStateChanged(java.awt.event.ItemEvent evt) {
        // ItemListener receives separate events for the item deselected and the item selected, and
        // this handler does not check which one it got, so one change can reload the secondary
        // list twice.
        AtualizaSetorSec();
    }

    private void cmbVeiculoFocusGained(java.awt.event.FocusEvent evt) {
        // cmbveiculo true means the user is in the vehicle combo. cmbVeiculoItemStateChanged syncs
        // only when it is true, and cmbNControleItemStateChanged syncs only when it is false, so a
        // change made in code to the other combo does not bounce back.
        cmbveiculo = true;
    }

    private void cmbNControleFocusGained(java.awt.event.FocusEvent evt) {
        cmbveiculo = false;
    }

    /**
     * Index 0 (no vehicle) re-enables both sector combos and resets the control-number combo to
     * its own index 0. Any other index moves the control-number combo if this combo has focus,
     * then clears and disables the sector combos, because a vehicle filter takes priority over
     * sectors in RelatorioGeral.
     */
    private void cmbVeiculoItemStateChanged(java.awt.event.ItemEvent evt) {
        if (inicializado) {
            //Vamos verificar se é o primeiro item
            if (cmbVeiculo.getSelectedIndex() == 0 && cmbveiculo1 == true) {
                cmbSetorPri.setSelectedIndex(-1);
                cmbSetorPri.setEnabled(true);
                cmbSetorSec.setSelectedIndex(-1);
                cmbSetorSec.setEnabled(true);
                cmbveiculo1 = false; //caso não haja essa linha, o evento fica em recursão
                // cmbveiculo1 is false while this call fires cmbNControleItemStateChanged, so that
                // handler takes its else branch instead of resetting cmbVeiculo back to this
                // method.
                cmbNControle.setSelectedIndex(0);
                cmbveiculo1 = true; //caso não haja essa linha, o evento fica em recursão
            } else {
                if (cmbveiculo) {
                    atualizarCombos(0);
                    cmbveiculo = true;
                }
                // Setting the primary index to -1 fires its item listener, and AtualizaSetorSec
                // then returns early because no primary sector is selected.
                cmbSetorPri.setSelectedIndex(-1);
                cmbSetorPri.setEnabled(false);
                cmbSetorSec.setSelectedIndex(-1);
                cmbSetorSec.setEnabled(false);
            }
        }
    }

    /**
     * Mirrors cmbVeiculoItemStateChanged for the control-number combo. It moves the vehicle combo
     * through atualizarCombos(1) only when cmbveiculo is false, that is, when this combo was the
     * last of the two to gain focus. Its else branch clears and disables the primary sector combo.
     */
    private void cmbNControleItemStateChanged(java.awt.event.ItemEvent evt) {
        if (inicializado) {
            //Vamos verificar se é o primeiro item
            if (cmbNControle.getSelectedIndex() == 0 && cmbveiculo1 == true) {
                cmbSetorPri.setSelectedIndex(-1);
                cmbSetorPri.setEnabled(true);
                cmbSetorSec.setEnabled(true);
                cmbSetorSec.setSelectedIndex(-1);
                cmbveiculo1 = false; //caso não haja essa linha, o evento fica em recursão
                // The vehicle combo's handler sees cmbveiculo1 as false and takes its else branch,
                // so it does not reset this combo again.
                cmbVeiculo.setSelectedIndex(0);
                cmbveiculo1 = true; //caso não haja essa linha, o evento fica em recursão
            } else {
                if (!cmbveiculo) {
                    atualizarCombos(1);
                    cmbveiculo = false;
                }
                cmbSetorPri.setSelectedIndex(-1);
                cmbSetorPri.setEnabled(false);
            }
        }
    }

    private void btnVisualizarActionPerformed(java.awt.event.ActionEvent evt) {
        eventoF4();
    }
    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {
        eventoF5();
    }

    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {
        eventoF3();
    }

    /**
     * Because focus starts on the vehicle combo, cmbVeiculoFocusGained sets cmbveiculo to true
     * before the user makes any choice.
     */
    private void formWindowOpened(java.awt.event.WindowEvent evt) {
        cmbVeiculo.requestFocus();
    }

    //Eventos acionados pelas combos
    private void cmbNControleKeyPressed(java.awt.event.KeyEvent evt){
        // Enter, or Down while the list is closed, moves focus to the vehicle combo. While the
        // popup is open, Down is left to the combo so it can move through the list.
        int cod = evt.getKeyCode();

        if( cod == evt.VK_ENTER || (cod == evt.VK_DOWN && !cmbNControle.isPopupVisible()) )
            cmbVeiculo.requestFocus();
    }

    private void cmbVeiculoKeyPressed(java.awt.event.KeyEvent evt){
        int cod = evt.getKeyCode();
        // When the sector combos are disabled because a vehicle is chosen, focus skips past them
        // to chkCorreia, the first maintenance box.
        if( cod == evt.VK_ENTER || (cod == evt.VK_DOWN && !cmbVeiculo.isPopupVisible()) ){
            if( cmbSetorPri.isEnabled() )
                 cmbSetorPri.requestFocus();
            else
                 chkCorreia.requestFocus();
        }else if( cod == evt.VK_UP && !cmbVeiculo.isPopupVisible() )
           cmbNControle.requestFocus();
    }

    private void cmbSetorPriKeyPressed(java.awt.event.KeyEvent evt){
        int cod = evt.getKeyCode();
        if( cod == evt.VK_ENTER || (cod == evt.VK_DOWN  && !cmbSetorPri.isPopupVisible()) )
            cmbSetorSec.requestFocus();
        else if( cod == evt.VK_UP && !cmbSetorPri.isPopupVisible() )
            cmbVeiculo.requestFocus();
    }

    private void cmbSetorSecKeyPressed(java.awt.event.KeyEvent evt){
        int cod = evt.getKeyCode();
        // Enter, or Down with the list closed, leaves the sector combos for chkCorreia, the
        // top-left box of the maintenance grid.
        if( cod == evt.VK_ENTER || (cod == evt.VK_DOWN  && !cmbSetorSec.isPopupVisible()) )
            chkCorreia.requestFocus();
        else if( cod == evt.VK_UP && !cmbSetorSec.isPopupVisible() )
            cmbSetorPri.requestFocus();
    }

    //Eventos acionados pelos check boxes
    private void chkCorreiaKeyPressed(java.awt.event.KeyEvent evt){
        // Arrow keys move focus through the maintenance boxes as a three-by-three grid: Correia,
        // Multa and Seguro on the top row; Extintor, Pneus and Taxa in the middle; Licenciamento,
        // Revisao and TrocaOleo at the bottom. Up from the top row returns to cmbSetorSec, or to
        // cmbVeiculo when the sector combos are disabled. Enter toggles the box.
        int cod = evt.getKeyCode();
        if( cod == evt.VK_UP ){
            if( cmbSetorSec.isEnabled() )
                cmbSetorSec.requestFocus();
            else
                cmbVeiculo.requestFocus();
        }else if( cod == evt.VK_RIGHT )
            chkMulta.requestFocus();
        else if( cod == evt.VK_DOWN )
            chkExtintor.requestFocus();
        else if( cod == evt.VK_ENTER )
            chkCorreia.setSelected(!chkCorreia.isSelected());
    }

    /**
     * Top-middle box of the grid: Left and Right move along the top row, and Down moves to Pneus
     * below it.
     */
    private void chkMultaKeyPressed(java.awt.event.KeyEvent evt){
        int cod = evt.getKeyCode();
        if( cod == evt.VK_UP ){
            if( cmbSetorSec.isEnabled() )
                cmbSetorSec.requestFocus();
            else
                cmbVeiculo.requestFocus();
        }else if( cod == evt.VK_RIGHT )
            chkSeguro.requestFocus();
        else if( cod == evt.VK_DOWN  )
            chkPneus.requestFocus();
        else if( cod == evt.VK_ENTER )
            chkMulta.setSelected(!chkMulta.isSelected());
        else if( cod == evt.VK_LEFT )
            chkCorreia.requestFocus();
    }

    /**
     * Top-right box of the grid. No Right move is handled here, so Right leaves focus on this box.
     */
    private void chkSeguroKeyPressed(java.awt.event.KeyEvent evt){
        int cod = evt.getKeyCode();
        if( cod == evt.VK_UP ){
            if( cmbSetorSec.isEnabled() )
                 cmbSetorSec.requestFocus();
            else
                 cmbVeiculo.requestFocus();
        }
        else if( cod == evt.VK_DOWN )
            chkTaxa.requestFocus();
        else if( cod == evt.VK_ENTER )
            chkSeguro.setSelected(!chkSeguro.isSelected());
         else if( cod == evt.VK_LEFT )
            chkMulta.requestFocus();
    }

    /**
     * Left column, middle row: Down moves to Licenciamento on the bottom row, and Up moves back to
     * Correia.
     */
    private void chkExtintorKeyPressed(java.awt.event.KeyEvent evt){
        int cod = evt.getKeyCode();
        if( cod == evt.VK_UP )
            chkCorreia.requestFocus();
        else if( cod == evt.VK_RIGHT )
            chkPneus.requestFocus();
        else if( cod == evt.VK_DOWN )
            chkLicenciamento.requestFocus();
        else if( cod == evt.VK_ENTER )
            chkExtintor.setSelected(!chkExtintor.isSelected());
    }

    private void chkPneusKeyPressed(java.awt.event.KeyEvent evt){
        int cod = evt.getKeyCode();
        if( cod == evt.VK_UP )
            chkMulta.requestFocus();
        else if( cod == evt.VK_RIGHT )
            chkTaxa.requestFocus();
        else if( cod == evt.VK_DOWN )
            chkRevisao.requestFocus();
        else if( cod == evt.VK_ENTER )
            chkPneus.setSelected(!chkPneus.isSelected());
         else if( cod == evt.VK_LEFT )
            chkExtintor.requestFocus();
    }

    private void chkTaxaKeyPressed(java.awt.event.KeyEvent evt){
        int cod = evt.getKeyCode();
        if( cod == evt.VK_UP )
            chkSeguro.requestFocus();
        else if( cod == evt.VK_DOWN )
            chkTrocaOleo.requestFocus();
        else if( cod == evt.VK_ENTER )
            chkTaxa.setSelected(!chkTaxa.isSelected());
        else if( cod == evt.VK_LEFT )
            chkPneus.requestFocus();
    }

    /**
     * The bottom-row boxes lead Down into the sort buttons: Licenciamento and Revisao go to
     * rdPlaca, and TrocaOleo goes to rdTipo.
     */
    private void chkLicenciamentoKeyPressed(java.awt.event.KeyEvent evt){
        int cod = evt.getKeyCode();
        if( cod == evt.VK_UP )
            chkExtintor.requestFocus();
        else if( cod == evt.VK_RIGHT )
            chkRevisao.requestFocus();
        else if( cod == evt.VK_DOWN )
            rdPlaca.requestFocus();
        else if( cod == evt.VK_ENTER )
            chkLicenciamento.setSelected(!chkLicenciamento.isSelected());
    }

    private void chkRevisaoKeyPressed(java.awt.event.KeyEvent evt){
        int cod = evt.getKeyCode();
        if( cod == evt.VK_UP )
            chkPneus.requestFocus();
        else if( cod == evt.VK_RIGHT )
            chkTrocaOleo.requestFocus();
        else if( cod == evt.VK_DOWN )
            rdPlaca.requestFocus();
        else if( cod == evt.VK_ENTER )
            chkRevisao.setSelected(!chkRevisao.isSelected());
        else if( cod == evt.VK_LEFT )
            chkLicenciamento.requestFocus();
    }

    private void chkTrocaOleoKeyPressed(java.awt.event.KeyEvent evt){
        int cod = evt.getKeyCode();
        if( cod == evt.VK_UP )
            chkTaxa.requestFocus();
        else if( cod == evt.VK_DOWN )
            rdTipo.requestFocus();
        else if( cod == evt.VK_ENTER )
            chkTrocaOleo.setSelected(!chkTrocaOleo.isSelected());
        else if( cod == evt.VK_LEFT )
            chkRevisao.requestFocus();
    }

    /**
     * The sort buttons form two columns: rdPlaca, rdDescricao and rdSetor on the left, and rdTipo
     * and rdPendencia on the right. Enter selects the focused button, and the ButtonGroup then
     * clears the previous choice.
     */
    private void rdPlacaKeyPressed(java.awt.event.KeyEvent evt){
        int cod = evt.getKeyCode();
        if( cod == evt.VK_UP )
            chkLicenciamento.requestFocus();
        else if( cod == evt.VK_RIGHT )
            rdTipo.requestFocus();
        else if( cod == evt.VK_DOWN )
            rdDescricao.requestFocus();
        else if( cod == evt.VK_ENTER )
            rdPlaca.setSelected(true);
    }

    private void rdDescricaoKeyPressed(java.awt.event.KeyEvent evt){
        int cod = evt.getKeyCode();
        if( cod == evt.VK_UP )
            rdPlaca.requestFocus();
        else if( cod == evt.VK_RIGHT )
            rdPendencia.requestFocus();
        else if( cod == evt.VK_DOWN )
            rdSetor.requestFocus();
        else if( cod == evt.VK_ENTER )
            rdDescricao.setSelected(true);
    }

    /**
     * rdSetor is the last stop on the keyboard path, and only Up and Enter are handled here.
     */
    private void rdSetorKeyPressed(java.awt.event.KeyEvent evt){
        int cod = evt.getKeyCode();
        if( cod == evt.VK_UP )
            rdDescricao.requestFocus();
        else if( cod == evt.VK_ENTER )
            rdSetor.setSelected(true);
    }

    /**
     * Up from rdTipo returns to the maintenance grid at chkRevisao, and Left crosses over to
     * rdPlaca.
     */
    private void rdTipoKeyPressed(java.awt.event.KeyEvent evt){
        int cod = evt.getKeyCode();
        if( cod == evt.VK_UP )
            chkRevisao.requestFocus();
        else if( cod == evt.VK_DOWN )
            rdPendencia.requestFocus();
        else if( cod == evt.VK_ENTER )
            rdTipo.setSelected(true);
        else if( cod == evt.VK_LEFT )
            rdPlaca.requestFocus();
    }

    /**
     * Up returns to rdTipo, and Right moves focus to rdDescricao.
     */
    private void rdPendenciaKeyPressed(java.awt.event.KeyEvent evt){
        int cod = evt.getKeyCode();
        if( cod == evt.VK_UP )
            rdTipo.requestFocus();
        else if( cod == evt.VK_RIGHT )
            rdDescricao.requestFocus();
        else if( cod == evt.VK_ENTER )
            rdPendencia.setSelected(true);
    }
    // Métodos HotKeys
    protected void eventoF3() {
        // F3 prints: ok(false) makes RelatorioGeral call emitir(false).
        ok(false);
    }

    protected void eventoF4() {
        // F4 previews: ok(true) passes true on to emitir.
        ok(true);
    }

    protected void eventoF5() {
        // F5 closes the dialog without building or emitting any report.
        fechar();
    }

    /** Variaveis de controle*/
    private boolean inicializado = false;
    /**
     * Records which vehicle combo the user entered last: true for cmbVeiculo, false for
     * cmbNControle. The focus handlers set it, and the item handlers read it to decide which combo
     * moves the other.
     */
    private boolean cmbveiculo   = true;
    /**
     * Re-entry guard. It is lowered around the reset of the other vehicle combo in code, so the
     * nested item handler skips its own reset branch.
     */
    private boolean cmbveiculo1  = true;
    /**
     * Passed to RptManutPreventiva with each report.
     */
    private int ordenacao = -1;
    /**
     * Id-to-index tables from Global.principal: ht1 for cmbVeiculo and ht2 for cmbNControle. They
     * are keyed by the ID_VEICULO object read from JDBC, so a lookup matches only when the stored
     * keys have the same type.
     */
    private Hashtable ht1, ht2;

    /**
     * Source of the connection for the queries in this dialog and for the report.
     */
    private Acesso acesso;

    // Componentes do formulário
    private javax.swing.ButtonGroup Group;
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnImprimir;
    private javax.swing.JButton btnVisualizar;
    private javax.swing.JCheckBox chkCorreia;
    private javax.swing.JCheckBox chkExtintor;
    private javax.swing.JCheckBox chkLicenciamento;
    private javax.swing.JCheckBox chkMulta;
    private javax.swing.JCheckBox chkPneus;
    private javax.swing.JCheckBox chkRevisao;
    private javax.swing.JCheckBox chkSeguro;
    private javax.swing.JCheckBox chkTaxa;
    private javax.swing.JCheckBox chkTrocaOleo;
    private javax.swing.JComboBox cmbNControle;
    private javax.swing.JComboBox cmbSetorPri;
    /**
     * Holds Valor items loaded by AtualizaSetorSec. RelatorioGeral empties it and refills it when
     * it filters by a primary sector.
     */
    private javax.swing.JComboBox cmbSetorSec;
    private javax.swing.JComboBox cmbVeiculo;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JLabel labTitulo;
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JRadioButton rdDescricao;
    private javax.swing.JRadioButton rdPendencia;
    private javax.swing.JRadioButton rdPlaca;
    private javax.swing.JRadioButton rdSetor;
    private javax.swing.JRadioButton rdTipo;

    /**
     * The Boolean is unboxed when passed on to RelatorioGeral. The F3 and F4 handlers pass the
     * literals false and true, so it is never null there.
     */
    private void ok(Boolean visualizar) {
        RelatorioGeral(visualizar);
    }
}
