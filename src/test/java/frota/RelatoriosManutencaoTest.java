/*
 * Seeds one set of rows once for the class, then drives each report dialog as a user would: a menu
 * click opens it, private fields are set on the event thread, a hotkey handler is invoked by
 * reflection, and the text of the resulting JasperReports preview is checked for strings that must
 * and must not appear. Tests that change a FROTA_CONFIGURACAO column keep the former value that
 * Sessao.configurar returns and restore it in a finally block, so later tests see the seeded
 * configuration. Helpers that change components run on the event thread through Sessao.edt, while
 * all waiting happens on the test thread. visualizar fits only handlers that open a preview;
 * otherwise Sessao.esperar gives up after 30 seconds.
 */
package frota;

import static frota.Sessao.abrir;
import static frota.Sessao.configurar;
import static frota.Sessao.contem;
import static frota.Sessao.edt;
import static frota.Sessao.naoContem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import eddydata.sql.Valor;
import java.awt.Window;
import java.lang.reflect.Method;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Report jobs (expiries, maintenance, preventive, oil, tyres, insurance, drivers,
 * vehicles, statistics, trips, requests, trip sheet, fines, fees, toll statement), each opened from
 * its menu and shown with F4 "Visualizar", on rows of its own (ids 91701-91703).
 */
public class RelatoriosManutencaoTest {

    /**
     * Each entry is "TABLE:KEY_COLUMN" and is used only to delete rows in the 91700 to 91799 range
     * before seeding, so a rerun on a database that kept earlier rows does not fail on duplicate
     * keys; FROTA_VEI_PNEU is cleared by its ID_PNEU.
     */
    private static final String[] TABELAS = {"FROTA_VEICULO:ID_VEICULO", "FROTA_MOTORISTA:ID_MOTORISTA",
        "FROTA_UNIDADE:ID_UNIDADE", "FROTA_VEICULO_SETOR:ID_VEICULO_SETOR", "FROTA_VEICULO_TIPO:ID_VEICULO_TIPO",
        "FROTA_COMBUSTIVEL:ID_COMBUSTIVEL", "FROTA_TROCA_EXTINTOR:ID_TROCA_EXTINTOR", "FROTA_DESPESA:ID_DESPESA",
        "FROTA_FORNECEDOR:ID_FORNECEDOR", "FROTA_MANUTENCAO:ID_MANUTENCAO", "FROTA_MANUTENCAO_ITENS:ID_MANUTENCAO_ITENS",
        "FROTA_CONSUMO:ID_CONSUMO", "FROTA_OLEO:ID_OLEO", "FROTA_OLEO_TROCA:ID_OLEO_TROCA", "FROTA_VIAGEM:ID_VIAGEM",
        "FROTA_SOLICITACAO:ID_SOLICITACAO", "FROTA_MULTA:ID_MULTA", "FROTA_TAXA:ID_TAXA", "FROTA_PEDAGIO:ID_PEDAGIO",
        "FROTA_PASS_PEDAGIO:ID_PASS_PEDAGIO", "FROTA_PNEU_MARCA:ID_PNEU_MARCA", "FROTA_PNEU:ID_PNEU",
        "FROTA_VEI_PNEU:ID_PNEU", "FROTA_REVISAO:ID_REVISAO", "FROTA_TROCA_CORREIA:ID_TROCA_CORREIA"};

    @BeforeClass
    public static void dados() throws Exception {
        // On the first test class in the JVM this empties the schema and logs in; on later classes
        // it only detaches combos of dialogs that are already closed.
        Sessao.iniciar();
        for (String t : TABELAS) {
            String[] p = t.split(":");
            // Splitting on ':' gives the table and its key column; the range covers every id this
            // class inserts.
            Sessao.executar("delete from " + p[0] + " where " + p[1] + " between 91700 and 91799");
        }
        // Rows whose ids later inserts carry (unit, sectors, types, fuel) are inserted before the
        // vehicles, maintenance and other rows that use them.
        Sessao.executar("insert into frota_unidade values (91701, 'UNIDADE H17')");
        Sessao.executar("insert into frota_veiculo_setor values (91701, 'SETOR H17 A', 91701), (91702, 'SETOR H17 B', 91701)");
        Sessao.executar("insert into frota_veiculo_tipo values (91701, 'TIPO H17 CARRO'), (91702, 'TIPO H17 ONIBUS')");
        Sessao.executar("insert into frota_combustivel values (91701, 'GASOLINA H17', 5.5)");
        // Dates are relative to current_date so the split stays valid on any day: vehicle 91701 is
        // past due on extinguisher (-10), insurance (-20) and licensing (-30), while 91702 is due
        // later (+20, +25, +35).
        Sessao.executar("insert into frota_veiculo (id_veiculo, nome, marca, placa, n_controle, id_combustivel,"
                + " id_veiculo_tipo, id_setor, vct_extintor, vct_seguro, vct_licenciamento, km_inicial, ano, ativo,"
                + " dt_aquisicao, revisao, correia, n_pneu) values"
                + " (91701, 'H17 VEICULO UM', 'MARCA H17 B', 'HHH1701', '9171', 91701, 91701, 91701, current_date - 10,"
                + " current_date - 20, current_date - 30, 1000, 2015, 1, '2015-01-10', 10000, 50000, 4),"
                + " (91702, 'H17 VEICULO DOIS', 'MARCA H17 A', 'HHH1702', '9172', 91701, 91702, 91702, current_date + 20,"
                + " current_date + 25, current_date + 35, 2000, 2018, 1, '2018-03-05', 10000, 50000, 4)");
        // Driver UM's licence expired 5 days ago, DOIS's runs 40 more days with a null inativo,
        // and INATIVO is marked 'S'; the driver reports must list the first two and leave the
        // third out.
        Sessao.executar("insert into frota_motorista (id_motorista, nome, cnh, dt_val_cnh, telefone, ncontrole, inativo) values"
                + " (91701, 'H17 MOTORISTA UM', '917011', current_date - 5, '1111-1701', 9171, 'N'),"
                + " (91702, 'H17 MOTORISTA DOIS', '917012', current_date + 40, '1111-1702', 9172, null),"
                + " (91703, 'H17 MOTORISTA INATIVO', '917013', current_date - 50, '1111-1703', 9173, 'S')");
        Sessao.executar("insert into frota_troca_extintor values (91701, 91701, current_date - 400, 50, 1000, 'EXTINTOR H17', current_date - 10),"
                + " (91702, 91702, current_date - 300, 60, 2000, 'EXTINTOR H17', current_date + 20)");
        Sessao.executar("insert into frota_despesa values (91701, 'DESPESA H17 PECAS'), (91702, 'DESPESA H17 SERVICOS')");
        Sessao.executar("insert into frota_fornecedor (id_fornecedor, nome) values (91701, 'FORNECEDOR H17')");
        Sessao.executar("insert into frota_manutencao values"
                + " (91701, 91701, 91701, 1, 91701, 'NF1701', 300, 91701, null, 4400, current_date - 15, 'OBS H17', 0),"
                + " (91702, 91702, 91702, 2, 91702, 'NF1702', 120, 91701, null, 8100, current_date - 5, 'OBS H17', 0)");
        Sessao.executar("insert into frota_manutencao_itens values (91701, 91701, 2, 100, 'PECA H17 FILTRO', 'UN', null),"
                + " (91702, 91701, 1, 100, 'PECA H17 CORREIA', 'UN', null), (91703, 91702, 1, 120, 'SERVICO H17 ALINHAMENTO', 'SV', null)");
        // km_atual 8200 of vehicle 91702 is the figure the oil-change report shows when
        // km_relatorios is 0.
        Sessao.executar("insert into frota_consumo (id_consumo, id_veiculo, id_motorista, id_combustivel, data, documento,"
                + " km_anterior, km_atual, quantidade_litros, vl_combustivel, desconto, vl_total) values"
                + " (91701, 91701, 91701, 91701, current_date - 20, 'DOC1701', 4000, 4500, 40, 5.5, 0, 220),"
                + " (91702, 91702, 91702, 91701, current_date - 20, 'DOC1702', 8000, 8200, 30, 5.5, 0, 165)");
        Sessao.executar("insert into frota_oleo values (91701, 'OLEO H17', 5000)");
        Sessao.executar("insert into frota_oleo_troca values (91701, 91701, 91701, current_date - 100, 80, 4000, 4, 4600),"
                + " (91702, 91702, 91701, current_date - 100, 80, 3000, 4, 8100)");
        // km_final 8350 of vehicle 91702 is the figure the oil-change report shows when
        // km_relatorios is 1.
        Sessao.executar("insert into frota_viagem (id_viagem, id_veiculo, id_motorista, km_inicial, km_final, dt_inicial,"
                + " dt_final, hr_inicial, hr_final, destino, interessado, motivo, destino_global) values"
                + " (91701, 91701, 91701, 4500, 4700, current_date - 3, current_date - 3, '08:00', '12:00', 'DESTINO H17 A', 'INTERESSADO H17 A', 'MOTIVO H17', 0),"
                + " (91702, 91702, 91702, 8200, 8350, current_date - 2, current_date - 2, '09:00', '17:00', 'DESTINO H17 B', 'INTERESSADO H17 B', 'MOTIVO H17', 1)");
        Sessao.executar("insert into frota_solicitacao (id_solicitacao, usuario_nome, id_estoque, interessado, destino, motivo,"
                + " data_saida, hora_saida, hora, baixa, negada, destino_global, motorista, veiculo, id_veiculo, id_motorista) values"
                + " (91701, 'admin', 1, 'SOLICITANTE H17 A', 'DESTINO SOL H17 A', 'MOTIVO SOL', current_date - 1, '09:00', '08:50', 1, 0, 0, 'H17 MOTORISTA UM', 'H17 VEICULO UM', 91701, 91701),"
                + " (91702, 'admin', 1, 'SOLICITANTE H17 B', 'DESTINO SOL H17 B', 'MOTIVO SOL', current_date - 1, '14:00', '13:50', 1, 0, 1, 'H17 MOTORISTA DOIS', 'H17 VEICULO DOIS', 91702, 91702)");
        // The last column is 1 for the speeding fine and 0 for the parking fine; with chkPendente
        // checked the report is expected to keep only the first.
        Sessao.executar("insert into frota_multa values (91701, 91701, 91701, current_date - 30, '10:00', 'MULTA H17 VELOCIDADE', 'RUA H17', 130.16, 'OBS MULTA H17', current_date + 10, 1),"
                + " (91702, 91702, 91702, current_date - 40, '11:00', 'MULTA H17 ESTACIONAR', 'AV H17', 88.38, 'OBS MULTA H17', current_date - 10, 0)");
        // Same split as the fines: only the IPVA row, with 1 in the last column, is expected in
        // the pending-only report.
        Sessao.executar("insert into frota_taxa values (91701, 91701, current_date - 30, 'TAXA H17 IPVA', 500, 'OBS TAXA H17', 1),"
                + " (91702, 91702, current_date - 20, 'TAXA H17 VISTORIA', 80, 'OBS TAXA H17', 0)");
        Sessao.executar("insert into frota_pedagio values (91701, 'PRACA H17', 'CIDADE H17', 8.5)");
        // Both passes belong to vehicle 91701, so its statement totals 8.5 + 9.25 = 17.75, the
        // figure checked in extratoDePassagens.
        Sessao.executar("insert into frota_pass_pedagio values (91701, 91701, 91701, 91701, current_date - 2, '10:00', 8.5),"
                + " (91702, 91701, 91701, 91701, current_date - 1, '11:30', 9.25)");
        Sessao.executar("insert into frota_pneu_marca values (91701, 'PNEU H17', 40000, 14)");
        Sessao.executar("insert into frota_pneu values (91701, 91701, 0, 917011), (91702, 91701, 0, 917012)");
        Sessao.executar("insert into frota_vei_pneu (id_pneu, id_veiculo, uso, posicao, posicao_desc, data_entrada, id_pneu_marca, duracao, km_final) values"
                + " (91701, 91701, 1, 1, 'DIANTEIRO ESQ', current_date - 100, 91701, 40000, 4000),"
                + " (91702, 91702, 1, 2, 'DIANTEIRO DIR', current_date - 100, 91701, 40000, 3000)");
        Sessao.executar("insert into frota_revisao values (91701, 91701, current_date - 60, 4000, 4400, 'REVISAO H17')");
        Sessao.executar("insert into frota_troca_correia values (91701, 91702, 'CORREIA H17', 90, current_date - 60, 3000, 8000)");
        // invokeAndWait makes the refill finish before the first test, so the combos the dialogs
        // take from the main window already list the rows inserted above.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Global.principal.preencherTodosCombos();
            }
        });
    }

    // ---- helpers ----

    /** Calls a hotkey method (eventoF4...) of the dialog on the event thread, without waiting. */
    private static void tecla(final Object tela, final String metodo) {
        // invokeLater keeps the test thread free, since the handler can stay blocked while a
        // preview or message box is open; an exception from the handler is rethrown on the event
        // thread, so the test only sees it as a timeout.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    // getDeclaredMethod looks only at the concrete dialog class and only for a
                    // no-argument method, so the hotkey handler must be declared there, not
                    // inherited.
                    Method m = tela.getClass().getDeclaredMethod(metodo);
                    m.setAccessible(true);
                    m.invoke(tela);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /** F4 "Visualizar": the text of the preview; the dialog closes itself afterwards. */
    private static String visualizar(final Window tela) throws Exception {
        tecla(tela, "eventoF4");
        // The preview is read and closed first; only then is the dialog expected to close itself.
        String texto = Sessao.relatorioVisualizado();
        Sessao.esperar(new Sessao.Condicao() {
            public boolean ok() {
                return !tela.isShowing();
            }
        });
        return texto;
    }

    private static void marcar(final Object tela, final String... campos) throws Exception {
        marcar(tela, true, campos);
    }

    /**
     * setSelected fires item and change events but no action event; for radio buttons in a group
     * it also deselects the others, which is how the ordering options are switched.
     */
    private static void marcar(final Object tela, final boolean valor, final String... campos) throws Exception {
        edt(() -> {
            for (String c : campos) {
                Sessao.<AbstractButton>campo(tela, c).setSelected(valor);
            }
        });
    }

    private static void texto(final Object tela, final String campo, final String valor) throws Exception {
        // The text is set without any focus events, unlike Sessao.digitar.
        edt(() -> Sessao.<JTextComponent>campo(tela, campo).setText(valor));
    }

    /** Selects in the combo the item whose Valor holds the id (or whose text is the given one). */
    private static void escolher(final Object tela, final String campo, final Object id) throws Exception {
        edt(() -> {
            JComboBox cmb = Sessao.campo(tela, campo);
            for (int i = 0; i < cmb.getItemCount(); i++) {
                Object o = cmb.getItemAt(i);
                // Comparing string forms lets an Integer id match whatever number or text type
                // Valor holds; plain items are compared by their text, and the first match wins.
                if (o instanceof Valor ? id.toString().equals(String.valueOf(((Valor) o).getValor()))
                        : id.toString().equals(String.valueOf(o))) {
                    cmb.setSelectedIndex(i);
                    return;
                }
            }
            // AssertionError is not an Exception, so edt does not capture it; invokeAndWait wraps
            // it in InvocationTargetException, and the test fails either way.
            throw new AssertionError("Item " + id + " não está em " + campo);
        });
    }


    @Test
    public void cnhVencidasEAVencer() throws Exception {
        // With a period of 2 both active drivers appear, ordered by expiry date (UM at -5 before
        // DOIS at +40), and the inactive one stays out although its licence expired too.
        ManutCnhRlt d = abrir(ManutCnhRlt.class, "Relatório", "Manutenção", "CNHs vencidas / a vencer");
        texto(d, "txtPeriodo", "2");
        marcar(d, "rdDataVencimento");
        String t = visualizar(d);
        contem(t, "H17 MOTORISTA UM", "H17 MOTORISTA DOIS");
        naoContem(t, "H17 MOTORISTA INATIVO");
        assertTrue(t.indexOf("H17 MOTORISTA UM") < t.indexOf("H17 MOTORISTA DOIS"));
        // A new dialog with its defaults is expected to list only the already expired licence.
        d = abrir(ManutCnhRlt.class, "Relatório", "Manutenção", "CNHs vencidas / a vencer");
        t = visualizar(d);
        contem(t, "H17 MOTORISTA UM");
        naoContem(t, "H17 MOTORISTA DOIS");
    }

    @Test
    public void extintores() throws Exception {
        ManutExtintorRlt d = abrir(ManutExtintorRlt.class, "Relatório", "Manutenção", "Extintores");
        // A period of 1 is expected to take in both the past-due extinguisher and the one due in
        // 20 days.
        texto(d, "txtPeriodo", "1");
        String t = visualizar(d);
        contem(t, "HHH1701", "H17 VEICULO UM", "HHH1702");
        // a primary sector with its secondary sectors (the "AND (" branch)
        d = abrir(ManutExtintorRlt.class, "Relatório", "Manutenção", "Extintores");
        // The period is cleared so only the sector choice decides which vehicles appear.
        texto(d, "txtPeriodo", "");
        escolher(d, "cmbSetorPri", 91701);
        marcar(d, "rdDataVencimento");
        t = visualizar(d);
        contem(t, "HHH1701");
        naoContem(t, "HHH1702");
    }

    @Test
    public void licenciamentos() throws Exception {
        ManutLicencRlt d = abrir(ManutLicencRlt.class, "Relatório", "Manutenção", "Licenciamentos");
        // With a period of 2 the licence due in 35 days appears next to the one 30 days overdue;
        // with the defaults, in the second dialog, only the overdue one does.
        texto(d, "txtPeriodo", "2");
        String t = visualizar(d);
        contem(t, "HHH1701", "HHH1702", "H17 VEICULO DOIS");
        d = abrir(ManutLicencRlt.class, "Relatório", "Manutenção", "Licenciamentos");
        t = visualizar(d);
        contem(t, "HHH1701");
        naoContem(t, "HHH1702");
    }

    @Test
    public void manutencaoGeral() throws Exception {
        ManutencaoRlt d = abrir(ManutencaoRlt.class, "Relatório", "Manutenção", "Manutenção");
        String t = visualizar(d);
        contem(t, "HHH1701", "HHH1702", "DESPESA H17 PECAS", "FORNECEDOR H17", "NF1702");
        // F3 "Imprimir" sends the full and the detailed report to the printer: no preview opens
        Object tipo = configurar("tipo_manutencao", 1);
        try {
            for (String detalhado : new String[]{"rdPlaca", "checkDtl"}) {
                final ManutencaoRlt p = abrir(ManutencaoRlt.class, "Relatório", "Manutenção", "Manutenção");
                marcar(p, detalhado);
                tecla(p, "eventoF3");
                // F3 is expected to close the dialog; the check below then proves that no
                // JasperViewer was left showing for either choice.
                Sessao.esperar(() -> !p.isShowing());
                for (java.awt.Frame f : java.awt.Frame.getFrames()) {
                    assertFalse(detalhado, f instanceof net.sf.jasperreports.view.JasperViewer && f.isShowing());
                }
            }
        } finally {
            configurar("tipo_manutencao", tipo);
        }
    }

    /** Two items of one maintenance at the same quantity and value both count in the totals. */
    @Test
    public void manutencaoItensIguaisSomados() throws Exception {
        // The added item has the same quantity and value as item 91702, so maintenance 91701 sums
        // to 2×100 + 100 + 100 = 400, and with 120 from maintenance 91702 the total is expected to
        // be 520.
        Sessao.executar("insert into frota_manutencao_itens values (91704, 91701, 1, 100, 'PECA H17 VELA', 'UN', null)");
        Object tipo = configurar("tipo_manutencao", 1);
        try {
            for (int simples = 0; simples <= 1; simples++) {
                // Pass 0 sets tipo_manutencao to 1 and pass 1 sets it to 0, so both report layouts
                // are checked.
                configurar("tipo_manutencao", simples == 0 ? 1 : 0);
                String t = visualizar(abrir(ManutencaoRlt.class, "Relatório", "Manutenção", "Manutenção"));
                // "Total geral" and the amount are separate text elements, which Sessao.texto
                // joins with a newline.
                contem(t, "Total geral\n520.00");
            }
        } finally {
            configurar("tipo_manutencao", tipo);
            // The extra item is removed even on failure, so the other maintenance tests see only
            // the seeded totals.
            Sessao.executar("delete from frota_manutencao_itens where id_manutencao_itens = 91704");
        }
    }

    @Test
    public void manutencaoTodasAsOrdenacoes() throws Exception {
        String[] ordens = {"rdPlaca", "rdDescricao", "rdAno", "rdSetor", "rdTipo", "rdData", "rdTipoDespesa", "rdValor"};
        Object tipo = configurar("tipo_manutencao", 1);
        try {
            for (int simples = 0; simples <= 1; simples++) {
                configurar("tipo_manutencao", simples == 0 ? 1 : 0);
                for (String ordem : ordens) {
                    // geral
                    ManutencaoRlt d = abrir(ManutencaoRlt.class, "Relatório", "Manutenção", "Manutenção");
                    marcar(d, ordem);
                    contem(visualizar(d), "HHH1701", "HHH1702");
                    // With tipo_manutencao 0 only the general report is checked for each ordering.
                    if (simples == 1) {
                        continue;
                    }
                    // por veículo
                    d = abrir(ManutencaoRlt.class, "Relatório", "Manutenção", "Manutenção");
                    // Vehicle 91701 has only maintenance 91701, whose items are FILTRO and
                    // CORREIA; the ALINHAMENTO item belongs to the other vehicle.
                    escolher(d, "cmbVeiculo", 91701);
                    marcar(d, ordem);
                    String t = visualizar(d);
                    contem(t, "PECA H17 FILTRO", "PECA H17 CORREIA");
                    naoContem(t, "SERVICO H17 ALINHAMENTO");
                    // detalhado
                    d = abrir(ManutencaoRlt.class, "Relatório", "Manutenção", "Manutenção");
                    marcar(d, ordem, "checkDtl");
                    contem(visualizar(d), "PECA H17 FILTRO", "SERVICO H17 ALINHAMENTO", "H17 MOTORISTA DOIS");
                }
            }
        } finally {
            configurar("tipo_manutencao", tipo);
        }
    }

    @Test
    public void dataIncorreta() throws Exception {
        ManutencaoRlt d = abrir(ManutencaoRlt.class, "Relatório", "Manutenção", "Manutenção");
        // A day and year with blank month must be rejected.
        texto(d, "txtData1", "10/  /2020");
        texto(d, "txtData2", "01/03/2020");
        // Counting first lets the wait notice a new message rather than one left by an earlier
        // test.
        int n = Sessao.mensagens.size();
        tecla(d, "eventoF4");
        Sessao.esperar(() -> Sessao.mensagens.size() > n);
        assertEquals("Data incorreta!!", Sessao.ultimaMensagem());
        // After the error the dialog stays open; F5 is then expected to close it.
        assertTrue(d.isShowing());
        tecla(d, "eventoF5");
        Sessao.esperar(() -> !d.isShowing());
    }

    @Test
    public void manutencaoPreventiva() throws Exception {
        ManutPreventivaRlt d = abrir(ManutPreventivaRlt.class, "Relatório", "Manutenção", "Manutenção Preventiva");
        String t = visualizar(d);
        contem(t, "HHH1701", "HHH1702");
    }

    @Test
    public void trocasDeOleoPelasDuasFontesDeKm() throws Exception {
        // km_relatorios picks where the current km comes from; both values are tried and the
        // original is restored.
        Object km = configurar("km_relatorios", 0);
        try {
            for (int fonte = 0; fonte <= 1; fonte++) {
                configurar("km_relatorios", fonte);
                ManutTrOleoRlt d = abrir(ManutTrOleoRlt.class, "Relatório", "Manutenção", "Trocas de Óleo");
                texto(d, "txtPeriodo", "200");
                marcar(d, "rdMarca");
                String t = visualizar(d);
                // Dots and commas are stripped so "8.200" or "8,200" still match the plain number.
                contem(t.replaceAll("[.,]", ""), "HHH1701", "HHH1702", fonte == 0 ? "8200" : "8350");
            }
        } finally {
            configurar("km_relatorios", km);
        }
    }

    @Test
    public void desgasteDePneus() throws Exception {
        Object pneus = configurar("controle_pneus", 0);
        try {
            int n = Sessao.mensagens.size();
            // With tire control off, the menu item is expected to show a message box instead of
            // the dialog; the Sessao watcher answers and records it.
            SwingUtilities.invokeLater(() -> Sessao.menu("Relatório", "Manutenção", "Pneu"));
            Sessao.esperar(() -> Sessao.mensagens.size() > n);
            assertEquals("Controle de pneus está desabilitado!", Sessao.ultimaMensagem());
            configurar("controle_pneus", 1);
            ManutPneuRlt d = abrir(ManutPneuRlt.class, "Relatório", "Manutenção", "Pneu");
            texto(d, "txtPeriodo", "40000");
            String t = visualizar(d);
            contem(t, "HHH1701", "PNEU H17");
        } finally {
            configurar("controle_pneus", pneus);
        }
    }

    @Test
    public void seguros() throws Exception {
        ManutSeguroRlt d = abrir(ManutSeguroRlt.class, "Relatório", "Manutenção", "Seguros");
        // A period of 2 takes in the insurance due in 25 days; with the defaults only the one 20
        // days overdue is expected.
        texto(d, "txtPeriodo", "2");
        String t = visualizar(d);
        contem(t, "HHH1701", "HHH1702");
        d = abrir(ManutSeguroRlt.class, "Relatório", "Manutenção", "Seguros");
        t = visualizar(d);
        contem(t, "HHH1701");
        naoContem(t, "HHH1702");
    }

    @Test
    public void motoristas() throws Exception {
        MotoristaRlt d = abrir(MotoristaRlt.class, "Relatório", "Motorista");
        String t = visualizar(d);
        // 917012 is driver DOIS's licence number, so the check also covers a column beyond the
        // name.
        contem(t, "H17 MOTORISTA UM", "H17 MOTORISTA DOIS", "917012");
        naoContem(t, "H17 MOTORISTA INATIVO");
        d = abrir(MotoristaRlt.class, "Relatório", "Motorista");
        // chkInativo is expected to switch the list to inactive drivers only.
        marcar(d, "chkInativo");
        t = visualizar(d);
        contem(t, "H17 MOTORISTA INATIVO");
        naoContem(t, "H17 MOTORISTA UM");
    }

    @Test
    public void veiculos() throws Exception {
        VeiculoRlt d = abrir(VeiculoRlt.class, "Relatório", "Veículos", "Lista de Veículos");
        String t = visualizar(d);
        contem(t, "HHH1701", "HHH1702", "H17 VEICULO DOIS");
        d = abrir(VeiculoRlt.class, "Relatório", "Veículos", "Lista de Veículos");
        // Only vehicle 91702 has type 91702.
        escolher(d, "cmbTipo", 91702);
        t = visualizar(d);
        contem(t, "HHH1702");
        naoContem(t, "HHH1701");
    }

    @Test
    public void estatisticasDeVeiculos() throws Exception {
        String[] ordens = {"rdPlaca", "rdKmRodados", "rdManutencao", "rdConsumo", "rdQtdViagens", "rdNcontrole"};
        for (String ordem : ordens) {
            VeiculoResumoRlt d = abrir(VeiculoResumoRlt.class, "Relatório", "Veículos", "Estatísticas de Veículos");
            // The range covers every seeded date, so all orderings see both vehicles.
            texto(d, "txtData1", "01/01/2000");
            texto(d, "txtData2", "31/12/2099");
            marcar(d, ordem);
            contem(visualizar(d), "HHH1701", "HHH1702");
        }
    }

    @Test
    public void viagens() throws Exception {
        // "Relatório separado por veículo" comes checked: the full report (RptViagem)
        ViagemRlt d = abrir(ViagemRlt.class, "Relatório", "Viagens", "Viagens");
        String t = visualizar(d);
        contem(t, "Relação de viagens por veículo", "HHH1701 - H17 VEICULO UM", "DESTINO H17 A", "DESTINO H17 B");
        d = abrir(ViagemRlt.class, "Relatório", "Viagens", "Viagens");
        // false unchecks the box, giving the single "Relação de viagens" report without
        // per-vehicle grouping.
        marcar(d, false, "chkRelSeparado");
        t = visualizar(d);
        contem(t, "Relação de viagens", "HHH1701", "HHH1702", "DESTINO H17 B");
        naoContem(t, "por veículo");
        // not split, ordered by Km Percorridos
        d = abrir(ViagemRlt.class, "Relatório", "Viagens", "Viagens");
        marcar(d, false, "chkRelSeparado");
        marcar(d, "rdKmPercorridos");
        contem(visualizar(d), "Relação de viagens", "HHH1701", "HHH1702");
    }

    @Test
    public void viagensDeUmVeiculo() throws Exception {
        // choosing the vehicle also selects its control number (the query with "GROUP BY")
        ViagemRlt d = abrir(ViagemRlt.class, "Relatório", "Viagens", "Viagens");
        escolher(d, "cmbVeiculo", 91702);
        JComboBox controle = Sessao.campo(d, "cmbNControle");
        // Choosing vehicle 91702 must also move cmbNControle to the entry whose Valor is 91702.
        assertEquals("91702", String.valueOf(((Valor) controle.getSelectedItem()).getValor()));
        String t = visualizar(d);
        contem(t, "HHH1702", "DESTINO H17 B");
        naoContem(t, "DESTINO H17 A");
    }

    @Test
    public void solicitacoesDeTransporte() throws Exception {
        ViagemSolicitacaoRlt d = abrir(ViagemSolicitacaoRlt.class, "Relatório", "Viagens", "Solicitação Eletrônica de Transporte");
        // F7 opens the preview directly; the dialog is not waited on afterwards.
        tecla(d, "eventoF7");
        String t = Sessao.relatorioVisualizado();
        contem(t, "SOLICITANTE H17 A", "DESTINO SOL H17 B");
    }

    @Test
    public void planilhaDeViagens() throws Exception {
        // This item opens a preview without any report dialog, so there is nothing to fill before
        // reading it.
        SwingUtilities.invokeLater(() -> Sessao.menu("Relatório", "Viagens", "Planilha de Viagens"));
        String t = Sessao.relatorioVisualizado();
        contem(t, "Planilha de Viagens", "Motorista", "Km saída", "Assinatura");
    }

    @Test
    public void multas() throws Exception {
        MultaRlt d = abrir(MultaRlt.class, "Relatório", "Taxa", "Multa de trânsito");
        String t = visualizar(d);
        contem(t, "MULTA H17 VELOCIDADE", "MULTA H17 ESTACIONAR", "HHH1701");
        d = abrir(MultaRlt.class, "Relatório", "Taxa", "Multa de trânsito");
        // chkPendente is expected to keep only the fine with 1 in its last column.
        marcar(d, "chkPendente");
        t = visualizar(d);
        contem(t, "MULTA H17 VELOCIDADE");
        naoContem(t, "MULTA H17 ESTACIONAR");
    }

    @Test
    public void taxas() throws Exception {
        TaxaRlt d = abrir(TaxaRlt.class, "Relatório", "Taxa", "Taxa");
        String t = visualizar(d);
        contem(t, "TAXA H17 IPVA", "TAXA H17 VISTORIA");
        d = abrir(TaxaRlt.class, "Relatório", "Taxa", "Taxa");
        marcar(d, "chkPendente");
        t = visualizar(d);
        contem(t, "TAXA H17 IPVA");
        naoContem(t, "TAXA H17 VISTORIA");
    }

    @Test
    public void extratoDePassagens() throws Exception {
        DlgExtratoPassagem d = abrir(DlgExtratoPassagem.class, "Relatório", "Pedágio", "Extrato de Passagens");
        escolher(d, "cmbVeiculo1", 91701);
        String t = visualizar(d);
        contem(t, "PRACA H17", "HHH1701");
        // (?s) lets . cross the newlines between elements; 17.75 is 8.5 + 9.25, with a dot or
        // comma as the decimal sign.
        assertTrue(t, t.matches("(?s).*17[.,]75.*"));
    }
}
