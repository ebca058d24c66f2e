/*
 * Integration tests for the fleet report dialogs. dados seeds one fixed data set in the
 * 16000–16999 id range through Sessao.executar. Each test then opens a report dialog with abrir,
 * fills its fields on the event thread through the escolher, digitar, marcar and periodo helpers,
 * and clicks "F4 - Visualizar". It checks the preview text from Sessao.relatorioVisualizado with
 * contem, naoContem or index comparisons. Tests that add rows or change configuration or Global
 * fields undo that in a finally block, so later tests still see the seeded rows. Every seeded
 * movement falls in March 2003, the period that periodo types.
 */
package frota;

import static frota.Sessao.abrir;
import static frota.Sessao.configurar;
import static frota.Sessao.contem;
import static frota.Sessao.edt;
import static frota.Sessao.naoContem;
import static org.junit.Assert.assertTrue;

import frota.Sessao.Acao;
import java.awt.Component;
import java.awt.Window;
import java.util.Arrays;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Report jobs: ID cards, consumption, fuel, invoices and the charts. */
public class RelatoriosConsumoTest {

    /**
     * Runs once before all tests. It first deletes every id in 16000–16999 from each table used,
     * so a rerun after an aborted run starts from the same rows. It then inserts two units, two
     * sectors, two vehicle types, two fuels, one station, two drivers, two vehicles, three
     * refuellings, two invoices, two tank entries and two maintenance records.
     */
    @BeforeClass
    public static void dados() throws Exception {
        Sessao.iniciar();
        Sessao.executar("delete from frota_consumo where id_consumo between 16000 and 16999");
        Sessao.executar("delete from frota_veiculo where id_veiculo between 16000 and 16999");
        Sessao.executar("delete from frota_motorista where id_motorista between 16000 and 16999");
        Sessao.executar("delete from frota_unidade where id_unidade between 16000 and 16999");
        Sessao.executar("delete from frota_veiculo_setor where id_veiculo_setor between 16000 and 16999");
        Sessao.executar("delete from frota_veiculo_tipo where id_veiculo_tipo between 16000 and 16999");
        Sessao.executar("delete from frota_combustivel where id_combustivel between 16000 and 16999");
        Sessao.executar("delete from frota_posto_abastecimento where id_posto between 16000 and 16999");
        Sessao.executar("delete from frota_nota_fiscal where id_nota between 16000 and 16999");
        Sessao.executar("delete from frota_tanque where id_entrada between 16000 and 16999");
        Sessao.executar("delete from frota_manutencao where id_manutencao between 16000 and 16999");
        // Sector 16011 (OBRAS) points to unit 16001 (NORTE) and 16012 (SAUDE) to 16002 (SUL), so
        // the tests pick sector filters by the unit names "H16 UNIDADE NORTE" and "H16 UNIDADE
        // SUL".
        Sessao.executar("insert into frota_unidade values (16001, 'H16 UNIDADE NORTE'), (16002, 'H16 UNIDADE SUL')");
        Sessao.executar("insert into frota_veiculo_setor values (16011, 'H16 SETOR OBRAS', 16001), (16012, 'H16 SETOR SAUDE', 16002)");
        Sessao.executar("insert into frota_veiculo_tipo values (16021, 'H16 CAMINHAO'), (16022, 'H16 AUTOMOVEL')");
        Sessao.executar("insert into frota_combustivel values (16031, 'H16 DIESEL', 6), (16032, 'H16 GASOLINA', 5.5)");
        Sessao.executar("insert into frota_posto_abastecimento (id_posto, nome) values (16041, 'H16 POSTO CENTRAL')");
        // Control numbers 1651 and 1652 are what cartoesMotorista looks for on the printed cards.
        Sessao.executar("insert into frota_motorista (id_motorista, nome, ncontrole, cod_barras, funcionario, inativo) values "
                + "(16051, 'H16 JOAO CONDUTOR', 1651, 165101, 'S', 'N'), (16052, 'H16 MARIA CONDUTORA', 1652, 165201, 'S', 'N')");
        // Both vehicles take the lowest id_orgao in contabil_orgao; graficoConsumoDoEstoque later
        // moves them to Global.Orgao.id.
        String orgao = "(select id_orgao from contabil_orgao order by id_orgao limit 1)";
        // id_estoque 16 is the stock that graficoConsumoDoEstoque sets as Global.id_estoque.
        Sessao.executar("insert into frota_veiculo (id_veiculo, nome, marca, placa, n_controle, id_combustivel, id_veiculo_tipo, id_setor,"
                + " ano, codbarras, id_consumo, ativo, id_estoque, id_orgao) values"
                + " (16061, 'H16 CAMINHAO BASCULANTE', 'VOLVO', 'HSA1601', '1601', 16031, 16021, 16011, 2010, 160601, 0, 1, 16, " + orgao + "),"
                + " (16062, 'H16 CARRO PASSEIO', 'FIAT', 'HSB1602', '1602', 16032, 16022, 16012, 2015, 160602, 0, 1, 16, " + orgao + ")");
        // Totals the tests rely on: HSA1601 (16061) runs 200 + 300 = 500 km on 50 + 60 = 110 l for
        // 660. HSB1602 (16062) runs 1,000 km on 130 l for 220, about 7.69 km/l. Refuelling 16072
        // is the only one by MARIA CONDUTORA (300 km, 60 l).
        Sessao.executar("insert into frota_consumo (id_consumo, id_veiculo, id_motorista, id_posto, id_combustivel, id_unidade, data, documento,"
                + " km_anterior, km_atual, quantidade_litros, vl_combustivel, desconto, vl_total, litros_adicionais) values"
                + " (16071, 16061, 16051, 16041, 16031, 16001, '2003-03-05', 'D16071', 1000, 1200, 50, 6, 0, 300, 0),"
                + " (16072, 16061, 16052, 16041, 16031, 16001, '2003-03-20', 'D16072', 1200, 1500, 60, 6, 0, 360, 0),"
                + " (16073, 16062, 16051, 16041, 16032, 16002, '2003-03-10', 'D16073', 5000, 6000, 130, 1.7, 0, 220, 0)");
        // Invoice numbers 916001 and 916002 are what notasFiscais checks; both dates fall inside
        // the March period.
        Sessao.executar("insert into frota_nota_fiscal values (16081, 16031, 16041, 916001, '2003-03-02', 1000, 6000),"
                + " (16082, 16032, 16041, 916002, '2003-03-03', 500, 2750)");
        // 1000 l of diesel for unit NORTE and 500 l of gasoline for unit SUL. At the fuel prices 6
        // and 5.5 these are worth 6,000 and 2,750.
        Sessao.executar("insert into frota_tanque values (16091, 1000, 16031, '2003-03-02', 16001, 16041),"
                + " (16092, 500, 16032, '2003-03-03', 16002, 16041)");
        Sessao.executar("insert into frota_manutencao (id_manutencao, id_veiculo, id_motorista, valor, data, desconto) values"
                + " (16101, 16061, 16051, 450, '2003-03-15', 0), (16102, 16062, 16052, 120, '2003-03-16', 0)");
        // Refills the main window's combos on the event thread and waits, so the new rows are in
        // the combos before any test opens a dialog.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Global.principal.preencherTodosCombos();
            }
        });
    }

    // ---- helpers ----

    /** Presses F4 "Visualizar" (through the dialog's button) and returns the preview's text. */
    private static String visualizar(final Window dlg) throws Exception {
        marcarF4(dlg);
        return Sessao.relatorioVisualizado();
    }

    private static void marcarF4(final Window dlg) {
        final AbstractButton b = botao(dlg, "F4 - Visualizar");
        // invokeLater only queues the click and returns at once, so the caller goes on while the
        // event thread runs the button's action. For that reason, tests expecting a message poll
        // with Sessao.esperar.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                b.doClick();
            }
        });
    }

    /**
     * Depth-first search of the component tree under raiz for the first button whose text equals
     * texto exactly; returns null when none matches.
     */
    private static AbstractButton botao(Component raiz, String texto) {
        if (raiz instanceof AbstractButton && texto.equals(((AbstractButton) raiz).getText())) {
            return (AbstractButton) raiz;
        }
        if (raiz instanceof java.awt.Container) {
            for (Component c : ((java.awt.Container) raiz).getComponents()) {
                AbstractButton r = botao(c, texto);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** Selects the combo item whose text contains the given text. */
    private static void escolher(final Object tela, final String combo, final String texto) throws Exception {
        edt(new Acao() {
            public void run() throws Exception {
                JComboBox c = Sessao.campo(tela, combo);
                // Takes the first item, in list order, whose String.valueOf text contains texto,
                // so a short texto such as a control number must not also occur in an earlier
                // item. No match fails the test with an AssertionError.
                for (int i = 0; i < c.getItemCount(); i++) {
                    if (String.valueOf(c.getItemAt(i)).contains(texto)) {
                        c.setSelectedIndex(i);
                        return;
                    }
                }
                throw new AssertionError("Item não encontrado em " + combo + ": " + texto);
            }
        });
    }

    /**
     * Replaces the whole text of the named field on the event thread.
     */
    private static void digitar(final Object tela, final String campo, final String texto) throws Exception {
        edt(new Acao() {
            public void run() throws Exception {
                Sessao.<JTextComponent>campo(tela, campo).setText(texto);
            }
        });
    }

    /**
     * Clicks the named button once on the event thread. On a check box this flips its state, so
     * each test calls it once per freshly opened dialog.
     */
    private static void marcar(final Object tela, final String campo) throws Exception {
        edt(new Acao() {
            public void run() throws Exception {
                Sessao.<AbstractButton>campo(tela, campo).doClick();
            }
        });
    }

    /**
     * Dates are dd/MM/yyyy; 01/03 to 31/03/2003 covers every seeded refuelling, invoice, tank
     * entry and maintenance date.
     */
    private static void periodo(Object tela) throws Exception {
        digitar(tela, "txtData1", "01/03/2003");
        digitar(tela, "txtData2", "31/03/2003");
    }

    /** Drops the report dialogs closed by earlier tests, which still listen to the shared combos. */
    @Before
    public void soltarJanelas() throws Exception {
        Sessao.iniciar();
    }

    // ---- jobs ----

    @Test
    public void consumoGeral() throws Exception {
        // With only the period set, both seeded vehicles and the month label must appear.
        ConsumoRlt dlg = abrir(ConsumoRlt.class, "Relatório", "Consumo", "Consumo");
        periodo(dlg);
        String t = visualizar(dlg);
        contem(t, "HSA1601", "HSB1602", "03/2003");
    }

    /**
     * Names first in the driver combo (Conf_ComboMotPrimCampo = 1): the card strips the " - null"
     * of a driver without a control number, as other test classes' drivers are.
     */
    @Test
    public void cartoesMotorista() throws Exception {
        // The setting changes and the combos are refilled before the dialog opens, so its driver
        // combo follows the new order. The finally block sets it back to 0 and refills, so later
        // tests see the usual combos.
        try {
            configurar("combo_mot_primeiro_campo", 1);
            edt(new Acao() {
                public void run() throws Exception {
                    Global.principal.preencherTodosCombos();
                }
            });
            MotBarcodeRlt dlg = abrir(MotBarcodeRlt.class, "Relatório", "Cartões", "Motorista");
            // With no driver chosen, the cards cover both seeded drivers.
            String t = visualizar(dlg);
            contem(t, "1651", "1652", "IDENTIFICAÇÃO DO MOTORISTA");
            // A new dialog is opened for the filtered run; choosing by "1652" must leave out card
            // 1651.
            dlg = abrir(MotBarcodeRlt.class, "Relatório", "Cartões", "Motorista");
            escolher(dlg, "cmbMotorista", "1652");
            t = visualizar(dlg);
            contem(t, "1652");
            naoContem(t, "1651");
        } finally {
            configurar("combo_mot_primeiro_campo", 0);
            edt(new Acao() {
                public void run() throws Exception {
                    Global.principal.preencherTodosCombos();
                }
            });
        }
    }

    /**
     * Selects every list item whose text starts with "HS", then runs the private
     * labTotalParcialMouseClicked handler by reflection before previewing, in place of a click on
     * that label.
     */
    @Test
    public void cartoesVeiculo() throws Exception {
        final VeiBarcodeRlt dlg = abrir(VeiBarcodeRlt.class, "Relatório", "Cartões", "Veículo");
        edt(new Acao() {
            public void run() throws Exception {
                JList l = Sessao.campo(dlg, "listaTotal");
                java.util.List<Integer> sel = new java.util.ArrayList<Integer>();
                for (int i = 0; i < l.getModel().getSize(); i++) {
                    if (String.valueOf(l.getModel().getElementAt(i)).startsWith("HS")) {
                        sel.add(i);
                    }
                }
                int[] idx = new int[sel.size()];
                for (int i = 0; i < idx.length; i++) {
                    idx[i] = sel.get(i);
                }
                l.setSelectedIndices(idx);
                // The event argument is null, which works only while the handler does not read its
                // MouseEvent.
                java.lang.reflect.Method m = VeiBarcodeRlt.class.getDeclaredMethod("labTotalParcialMouseClicked", java.awt.event.MouseEvent.class);
                m.setAccessible(true);
                m.invoke(dlg, (Object) null);
            }
        });
        String t = visualizar(dlg);
        contem(t, "HSA1601", "HSB1602", "H16 UNIDADE NORTE", "H16 CARRO PASSEIO");
        // No vehicle chosen: the cards follow the sector filter (every vehicle was printed).
        VeiBarcodeRlt d = abrir(VeiBarcodeRlt.class, "Relatório", "Cartões", "Veículo");
        escolher(d, "cmbSetorPri", "H16 UNIDADE SUL");
        t = visualizar(d);
        contem(t, "HSB1602");
        naoContem(t, "HSA1601");
    }

    /**
     * Unfiltered, each vehicle appears with its unit. The filtered run uses a newly opened dialog
     * rather than the first one.
     */
    @Test
    public void consumoPorSetor() throws Exception {
        ConsumoSetorRlt dlg = abrir(ConsumoSetorRlt.class, "Relatório", "Consumo", "Consumo por Setor");
        periodo(dlg);
        String t = visualizar(dlg);
        contem(t, "HSA1601", "H16 UNIDADE NORTE", "HSB1602", "H16 UNIDADE SUL");
        // the sector filter keeps one
        dlg = abrir(ConsumoSetorRlt.class, "Relatório", "Consumo", "Consumo por Setor");
        periodo(dlg);
        escolher(dlg, "cmbSetor", "H16 UNIDADE SUL");
        t = visualizar(dlg);
        contem(t, "HSB1602");
        naoContem(t, "HSA1601", "H16 UNIDADE NORTE");
    }

    /**
     * Three vehicles with four refuellings each on interleaved dates (April 2003): the detailed
     * reports show three groups in plate order, each with its whole distance (400). HTZ1605 is a
     * bus (12,500.00 l for 87,500.00): every report prints its totals and the general ones whole.
     */
    @Test
    public void consumoDetalhadoPorPlaca() throws Exception {
        // The plates are inserted as HTZ, HTA, HTM. Groups coming out as HTA, HTM, HTZ therefore
        // show sorting by plate, not by insertion order.
        String[] placas = {"HTZ1605", "HTA1603", "HTM1604"};
        try {
            // Vehicle 16063 + v gets n_controle "16" + v and ativo 0. For v = 0 (HTZ1605) each
            // refuelling is 3,125 l at 7 = 21,875; the others take 90 l for 540.
            for (int v = 0; v < 3; v++) {
                Sessao.executar("insert into frota_veiculo (id_veiculo, nome, placa, n_controle, id_combustivel, id_veiculo_tipo,"
                        + " id_setor, id_consumo, ativo) values (" + (16063 + v) + ", 'H16 VEICULO ABRIL', '" + placas[v] + "', '16"
                        + v + "', 16031, 16021, 16011, 0, 0)");
                for (int i = 0; i < 4; i++) {
                    // date '2003-04-01' + (3i + v) interleaves the days: HTZ on 1, 4, 7 and 10
                    // April, HTA on 2, 5, 8, 11, HTM on 3, 6, 9, 12. Each refuelling runs 100 km,
                    // from 20000→20100 up to 20300→20400, so each vehicle totals 400 km. Ids are
                    // 16110 + 4v + i.
                    Sessao.executar("insert into frota_consumo (id_consumo, id_veiculo, id_motorista, id_posto, id_combustivel,"
                            + " id_unidade, data, km_anterior, km_atual, quantidade_litros, vl_combustivel, desconto, vl_total,"
                            + " litros_adicionais) values (" + (16110 + 4 * v + i) + ", " + (16063 + v) + ", 16051, 16041, 16031,"
                            + " 16001, date '2003-04-01' + " + (3 * i + v) + ", " + (20000 + 100 * i) + ", " + (20100 + 100 * i)
                            + (v == 0 ? ", 3125, 7, 0, 21875, 0)" : ", 90, 6, 0, 540, 0)"));
                }
            }
            // Paisagem, Retrato, by sector, Modelo 2 (detailed); then the general reports, by vehicle and by sector.
            for (int modelo = 0; modelo < 6; modelo++) {
                Window dlg;
                // Modelo 0 is the general dialog detailed in jbPaisagem, 1 detailed in the default
                // layout, and 2 the sector dialog detailed. Modelo 3 is detailed with cbModelo,
                // and 4 and 5 are the non-detailed general and sector reports.
                if (modelo == 2 || modelo == 5) {
                    dlg = abrir(ConsumoSetorRlt.class, "Relatório", "Consumo", "Consumo por Setor");
                } else {
                    dlg = abrir(ConsumoRlt.class, "Relatório", "Consumo", "Consumo");
                }
                digitar(dlg, "txtData1", "01/04/2003");
                digitar(dlg, "txtData2", "30/04/2003");
                if (modelo < 4) {
                    marcar(dlg, "chkDet");
                }
                if (modelo == 0 || modelo == 3) {
                    marcar(dlg, modelo == 0 ? "jbPaisagem" : "cbModelo");
                }
                String t = visualizar(dlg);
                if (modelo < 3) {
                    // Requires plate order HTA, HTM, HTZ, with HTA and HTZ each printed once, so
                    // each vehicle's four refuellings form one group.
                    int a = t.indexOf("HTA1603"), m = t.indexOf("HTM1604"), z = t.indexOf("HTZ1605");
                    assertTrue(t, a >= 0 && a < m && m < z && z == t.lastIndexOf("HTZ1605") && a == t.lastIndexOf("HTA1603"));
                    // split with limit -1 keeps empty trailing parts, so a length of 4 means
                    // exactly three "\n400\n" lines, one per vehicle.
                    assertTrue(t, t.split("\n400\n", -1).length == 4);
                }
                if (modelo < 4) {
                    // HTZ1605: 4 × 3,125 = 12,500 l and 4 × 21,875 = 87,500. Overall: 12,500 + 2 ×
                    // 360 = 13,220 l and 87,500 + 2 × 2,160 = 91,820. %,.2f uses the default
                    // locale, so the separators follow it.
                    contem(t, "Total do veículo\n" + String.format("%,.2f\n%,.2f\n", 12500.0, 87500.0),
                            "Total geral\n" + String.format("%,.2f\n%,.2f\n", 13220.0, 91820.0));
                } else {
                    // Non-detailed: HTZ1605's 12,500 l stands on its own line, and the Total row
                    // shows 3 × 400 = 1,200 km and 13,220 l.
                    contem(t, String.format("\n%,.2f\n", 12500.0), String.format("Total\n%,d\n%,.2f\n", 1200, 13220.0));
                }
            }
        } finally {
            // Removes refuellings 16110 to 16121 and vehicles 16063 to 16065, all added above.
            Sessao.executar("delete from frota_consumo where id_consumo between 16110 and 16121");
            Sessao.executar("delete from frota_veiculo where id_veiculo between 16063 and 16065");
        }
    }

    /** The detailed sector report reads the marca, sector and fuel columns (they were missing). */
    @Test
    public void consumoPorSetorDetalhado() throws Exception {
        // The detailed sector report must name the fuel, here diesel for HSA1601.
        ConsumoSetorRlt dlg = abrir(ConsumoSetorRlt.class, "Relatório", "Consumo", "Consumo por Setor");
        periodo(dlg);
        marcar(dlg, "chkDet");
        String t = visualizar(dlg);
        contem(t, "HSA1601", "HSB1602", "H16 DIESEL");
        // ordered by N. de Controle, two vehicles without one still get one group each
        Sessao.executar("update frota_veiculo set n_controle = null where id_veiculo in (16061, 16062)");
        try {
            dlg = abrir(ConsumoSetorRlt.class, "Relatório", "Consumo", "Consumo por Setor");
            periodo(dlg);
            marcar(dlg, "chkDet");
            marcar(dlg, "rdNumControle");
            t = visualizar(dlg);
            // indexOf equal to lastIndexOf proves HSA1601 is printed exactly once with a null
            // control number.
            assertTrue(t, t.indexOf("HSA1601") >= 0 && t.indexOf("HSA1601") == t.lastIndexOf("HSA1601"));
        } finally {
            // Restores the control numbers seeded in dados.
            Sessao.executar("update frota_veiculo set n_controle = case id_veiculo when 16061 then '1601' else '1602' end"
                    + " where id_veiculo in (16061, 16062)");
        }
    }

    /**
     * Only HSA1601's refuellings 16071 and 16072 use diesel, the chosen fuel.
     */
    @Test
    public void extratoConsumo() throws Exception {
        ConsumoExtratoRlt dlg = abrir(ConsumoExtratoRlt.class, "Relatório", "Consumo", "Extrato de Consumo");
        periodo(dlg);
        escolher(dlg, "cmbCombustivel", "H16 DIESEL");
        String t = visualizar(dlg);
        contem(t, "H16 DIESEL");
    }

    /**
     * Both invoices fall in the period and share the one seeded station.
     */
    @Test
    public void notasFiscais() throws Exception {
        NotaFiscalRlt dlg = abrir(NotaFiscalRlt.class, "Relatório", "Consumo", "Notas Fiscais");
        periodo(dlg);
        String t = visualizar(dlg);
        contem(t, "916001", "916002", "H16 POSTO CENTRAL");
    }

    /**
     * NORTE has only the diesel entry, so gasoline must be absent. The unit name printed before
     * the station name shows the unit heading comes first.
     */
    @Test
    public void entradaCombustivelSetor() throws Exception {
        EntradaCombustivelPorSetorRlt dlg = abrir(EntradaCombustivelPorSetorRlt.class, "Relatório", "Consumo", "Entrada de Combustíveis por Setor");
        periodo(dlg);
        escolher(dlg, "cmbSetor", "H16 UNIDADE NORTE");
        String t = visualizar(dlg);
        contem(t, "H16 DIESEL", "H16 UNIDADE NORTE", "02/03/2003");
        naoContem(t, "H16 GASOLINA");
        assertTrue(t, t.indexOf("H16 UNIDADE NORTE") < t.indexOf("H16 POSTO CENTRAL"));
        // With no period the query ended in a bare "where".
        dlg = abrir(EntradaCombustivelPorSetorRlt.class, "Relatório", "Consumo", "Entrada de Combustíveis por Setor");
        t = visualizar(dlg);
        contem(t, "H16 DIESEL", "H16 GASOLINA");
        // a sector with no period still keeps to that sector
        dlg = abrir(EntradaCombustivelPorSetorRlt.class, "Relatório", "Consumo", "Entrada de Combustíveis por Setor");
        escolher(dlg, "cmbSetor", "H16 UNIDADE SUL");
        t = visualizar(dlg);
        contem(t, "H16 GASOLINA");
        naoContem(t, "H16 DIESEL");
        // Each entry is worth litres × price, totalled by sector (one group each, in sector order) and in all.
        Sessao.executar("insert into frota_tanque values (16093, 250, 16031, '2003-03-04', 16001, 16041)");
        try {
            dlg = abrir(EntradaCombustivelPorSetorRlt.class, "Relatório", "Consumo", "Entrada de Combustíveis por Setor");
            periodo(dlg);
            t = visualizar(dlg);
            int norte = t.indexOf("H16 UNIDADE NORTE");
            assertTrue(t, norte >= 0 && norte == t.lastIndexOf("H16 UNIDADE NORTE") && norte < t.indexOf("H16 UNIDADE SUL"));
            // Entries are 1000 × 6 = 6,000 and 250 × 6 = 1,500. NORTE totals 1,250 l and 7,500,
            // SUL 500 l and 2,750, and all units 1,750 l and 10,250. Each figure must stand alone
            // on a line.
            for (double v : new double[]{6000, 1500, 1250, 7500, 2750, 500, 1750, 10250}) {
                contem(t, "\n" + String.format("%,.2f", v) + "\n");
            }
        } finally {
            // Removes the extra entry so the tank rows match dados again.
            Sessao.executar("delete from frota_tanque where id_entrada = 16093");
        }
    }

    /**
     * Gasoline is used only by HSB1602's refuelling 16073.
     */
    @Test
    public void combustiveis() throws Exception {
        CombustivelRlt dlg = abrir(CombustivelRlt.class, "Relatório", "Consumo", "Combustíveis");
        periodo(dlg);
        escolher(dlg, "cmbCombustivel", "H16 GASOLINA");
        String t = visualizar(dlg);
        contem(t, "H16 GASOLINA");
    }

    /**
     * The chart must label the seeded month.
     */
    @Test
    public void graficoConsumo() throws Exception {
        ConsumoGrafRlt dlg = abrir(ConsumoGrafRlt.class, "Relatório", "Gráficos", "Consumo geral");
        periodo(dlg);
        String t = visualizar(dlg);
        contem(t, "03/2003");
    }

    @Test
    public void graficoConsumoIndividual() throws Exception {
        final ConsumoIndGrafRlt d = abrir(ConsumoIndGrafRlt.class, "Relatório", "Gráficos", "Consumo Individual");
        // With no period and "4,5" typed, the click must bring "Informe uma média mínima!" and
        // leave the dialog open.
        digitar(d, "txtMediaMinima", "4,5");
        marcarF4(d);
        Sessao.esperar(new Sessao.Condicao() {
            public boolean ok() {
                return "Informe uma média mínima!".equals(Sessao.ultimaMensagem());
            }
        });
        assertTrue(d.isShowing());
        periodo(d);
        // With minimum 5, HSB1602 (1,000 km / 130 l ≈ 7.69) is kept and HSA1601 (500 km / 110 l ≈
        // 4.55) is left out.
        digitar(d, "txtMediaMinima", "5");
        String t = visualizar(d);
        contem(t, "03/2003", "HSB1602", "7.69");
        naoContem(t, "HSA1601");
    }

    /**
     * Maintenance records dated 15 and 16/03/2003 put the chart in March.
     */
    @Test
    public void graficoManutencao() throws Exception {
        ManutGrafRlt dlg = abrir(ManutGrafRlt.class, "Relatório", "Gráficos", "Manutenção");
        periodo(dlg);
        String t = visualizar(dlg);
        contem(t, "03/2003");
    }

    /**
     * Each layout must print the dates, driver, station and fuel names of the detailed rows, and
     * never the raw fuel id 16031.
     */
    @Test
    public void consumoDetalhadoTresModelos() throws Exception {
        String[] modelos = {"jbPaisagem", "jbRetrato", "cbModelo"};
        for (String modelo : modelos) {
            ConsumoRlt dlg = abrir(ConsumoRlt.class, "Relatório", "Consumo", "Consumo");
            periodo(dlg);
            marcar(dlg, "chkDet");
            marcar(dlg, modelo);
            String t = visualizar(dlg);
            contem(t, "HSA1601", "HSB1602", "05/03/2003", "20/03/2003", "H16 MARIA CONDUTORA", "H16 POSTO CENTRAL", "H16 DIESEL", "H16 GASOLINA");
            naoContem(t, "16031");
        }
    }

    /** Each filter of the consumption report, and a bad period (the code's own message, no report). */
    @Test
    public void consumoFiltros() throws Exception {
        ConsumoRlt dlg = abrir(ConsumoRlt.class, "Relatório", "Consumo", "Consumo");
        periodo(dlg);
        // HSB1602's only refuelling is on 10/03/2003.
        escolher(dlg, "cmbVeiculo1", "HSB1602");
        String t = visualizar(dlg);
        contem(t, "HSB1602", "10/03/2003");
        naoContem(t, "HSA1601");

        dlg = abrir(ConsumoRlt.class, "Relatório", "Consumo", "Consumo");
        periodo(dlg);
        escolher(dlg, "cmbSetorPri", "H16 UNIDADE SUL");
        t = visualizar(dlg);
        contem(t, "HSB1602");
        naoContem(t, "HSA1601");

        // Both dates empty: the sector filter still applies (it was ignored).
        dlg = abrir(ConsumoRlt.class, "Relatório", "Consumo", "Consumo");
        escolher(dlg, "cmbSetorPri", "H16 UNIDADE SUL");
        t = visualizar(dlg);
        contem(t, "HSB1602");
        naoContem(t, "HSA1601");

        dlg = abrir(ConsumoRlt.class, "Relatório", "Consumo", "Consumo");
        periodo(dlg);
        // Only HSA1601 has type CAMINHAO.
        escolher(dlg, "cmbTipo", "H16 CAMINHAO");
        t = visualizar(dlg);
        contem(t, "HSA1601");
        naoContem(t, "HSB1602");

        dlg = abrir(ConsumoRlt.class, "Relatório", "Consumo", "Consumo");
        periodo(dlg);
        // Only HSB1602 runs on gasoline.
        escolher(dlg, "cmbCombustivel", "H16 GASOLINA");
        t = visualizar(dlg);
        contem(t, "HSB1602");
        naoContem(t, "HSA1601");

        // A driver chosen: km summed per refuelling, the query grouped by the driver too (it failed).
        dlg = abrir(ConsumoRlt.class, "Relatório", "Consumo", "Consumo");
        periodo(dlg);
        escolher(dlg, "cmbMotorista", "H16 MARIA CONDUTORA");
        t = visualizar(dlg);
        // MARIA's only refuelling is 16072: HSA1601, 1,500 − 1,200 = 300 km and 60.00 l.
        contem(t, "HSA1601", "300", "60.00");
        naoContem(t, "HSB1602");

        final ConsumoRlt d = abrir(ConsumoRlt.class, "Relatório", "Consumo", "Consumo");
        // Only the start date is filled. The click must add "Data incorreta!!" to Sessao.mensagens
        // and leave the dialog showing.
        digitar(d, "txtData1", "01/03/2003");
        int antes = Sessao.mensagens.size();
        marcarF4(d);
        Sessao.esperar(new Sessao.Condicao() {
            public boolean ok() {
                return "Data incorreta!!".equals(Sessao.ultimaMensagem());
            }
        });
        assertTrue(Sessao.mensagens.size() > antes && d.isShowing());
        // No report closed this dialog, so it is disposed here on the event thread.
        edt(new Acao() {
            public void run() {
                d.dispose();
            }
        });
    }

    /** Conf_RelatorioConsumo: "valor consumido" orders by summed value (0) or summed litres (1). */
    @Test
    public void ordemPorValorOuLitros() throws Exception {
        // With c = 0, HSB1602's 220 comes before HSA1601's 660; with c = 1, HSA1601's 110 l comes
        // before HSB1602's 130 l. Either way the smaller sum is first, and the radio label follows
        // the setting.
        try {
            for (int c = 0; c <= 1; c++) {
                configurar("relatorio_consumo", c);
                ConsumoRlt dlg = abrir(ConsumoRlt.class, "Relatório", "Consumo", "Consumo");
                AbstractButton rd = Sessao.campo(dlg, "rdValorConsumido");
                assertTrue(rd.getText(), rd.getText().equals(c == 0 ? "Valor Consumido" : "Litros Consumidos"));
                periodo(dlg);
                marcar(dlg, "rdValorConsumido");
                String t = visualizar(dlg);
                // HSB1602: 220,00 for 130 l; HSA1601: 660,00 for 110 l.
                int a = t.indexOf("HSA1601");
                int b = t.indexOf("HSB1602");
                assertTrue(t, a >= 0 && b >= 0 && (c == 0 ? b < a : a < b));
            }
        } finally {
            // Restores the default setting, 0, whatever the loop reached.
            configurar("relatorio_consumo", 0);
        }
    }

    /** KM Rodados and Consumo order both general reports by the km and the km/l they print. */
    @Test
    public void ordemPorKmEConsumo() throws Exception {
        // HSA1601 then runs 8,000 km on 160 l (50 km/l), HSB1602 1,000 km on 130 l: HSB1602 first.
        Sessao.executar("insert into frota_consumo (id_consumo, id_veiculo, id_motorista, id_posto, id_combustivel, id_unidade, data, documento,"
                + " km_anterior, km_atual, quantidade_litros, vl_combustivel, desconto, vl_total, litros_adicionais) values"
                + " (16074, 16061, 16051, 16041, 16031, 16001, '2003-03-25', 'D16074', 1500, 9000, 50, 6, 0, 300, 0)");
        // 16074 adds 9,000 − 1,500 = 7,500 km. All four pairs of order and dialog must put
        // HSB1602, lower in both km and km/l, first.
        try {
            for (String ordem : new String[]{"rdKmRodados", "rdConsumo"}) {
                for (Class<? extends Window> tela : Arrays.asList(ConsumoRlt.class, ConsumoSetorRlt.class)) {
                    Window dlg = abrir(tela, "Relatório", "Consumo", tela == ConsumoRlt.class ? "Consumo" : "Consumo por Setor");
                    periodo(dlg);
                    marcar(dlg, ordem);
                    String t = visualizar(dlg);
                    assertTrue(ordem + t, t.indexOf("HSB1602") >= 0 && t.indexOf("HSB1602") < t.indexOf("HSA1601"));
                }
            }
        } finally {
            // Removes the extra refuelling so HSA1601 is back to 500 km.
            Sessao.executar("delete from frota_consumo where id_consumo = 16074");
        }
    }

    /** Ordering by a column outside the GROUP BY: type (general consumption), sector (by sector). */
    @Test
    public void ordemPorTipoESetor() throws Exception {
        ConsumoRlt dlg = abrir(ConsumoRlt.class, "Relatório", "Consumo", "Consumo");
        periodo(dlg);
        // Type AUTOMOVEL sorts before CAMINHAO, so HSB1602 comes first.
        marcar(dlg, "rdTipo");
        String t = visualizar(dlg);
        assertTrue(t, t.indexOf("HSB1602") >= 0 && t.indexOf("HSB1602") < t.indexOf("HSA1601"));
        ConsumoSetorRlt s = abrir(ConsumoSetorRlt.class, "Relatório", "Consumo", "Consumo por Setor");
        periodo(s);
        // Sector OBRAS under NORTE sorts before SAUDE under SUL, so HSA1601 comes first.
        marcar(s, "rdSetor");
        t = visualizar(s);
        assertTrue(t, t.indexOf("HSA1601") >= 0 && t.indexOf("HSA1601") < t.indexOf("HSB1602"));
    }

    /** Conf_AssociarFrotaAlmoxarifado = 1 for a non-administrator: only the stock's vehicles (the nested join failed). */
    @Test
    public void graficoConsumoDoEstoque() throws Exception {
        // The global values are saved first so the finally block can put them back.
        boolean adm = Global.administrador;
        int estoque = Global.id_estoque;
        try {
            configurar("associar_frota_almoxarifado", 1);
            Global.administrador = false;
            // 16 matches the id_estoque given to both seeded vehicles.
            Global.id_estoque = 16;
            Sessao.executar("update frota_veiculo set id_orgao = '" + Global.Orgao.id + "' where id_veiculo between 16061 and 16062");
            ConsumoGrafRlt dlg = abrir(ConsumoGrafRlt.class, "Relatório", "Gráficos", "Consumo geral");
            periodo(dlg);
            String t = visualizar(dlg);
            // Litres per fuel: diesel 50 + 60 = 110.00, gasoline 130.00.
            contem(t, "H16 DIESEL", "110.00", "H16 GASOLINA", "130.00");
        } finally {
            Global.administrador = adm;
            Global.id_estoque = estoque;
            configurar("associar_frota_almoxarifado", 0);
        }
    }
}
