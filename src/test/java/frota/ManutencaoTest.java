/*
 * Drives the maintenance screens of the Movimentação menu end to end, filling fields by component
 * name and checking the rows written with SQL. Most tests first trigger a save that the screen
 * must refuse with a given message, then a valid save. Shared rows with ids around 14001 are
 * seeded once in preparar. Tests that change frota_configuracao keep the old value returned by
 * configurar and restore it in a finally block. Screen work runs through edt; calls that open a
 * dialog are queued with invokeLater, and the dialog is then awaited with janela.
 */
package frota;

import static frota.Sessao.configurar;
import static frota.Sessao.edt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import frota.Sessao.Acao;
import eddydata.sql.Valor;
import java.awt.Component;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import org.junit.Before;
import org.junit.Test;

/** Maintenance jobs, through the Movimentação menu. */
public class ManutencaoTest {

    /**
     * Static, so the fixed-id inserts in preparar run once for the whole class, while
     * Sessao.iniciar still runs before every test.
     */
    private static boolean semeado;

    /**
     * Finds the combo item whose Valor matches id by comparing both sides through String.valueOf,
     * so the Integer 14001 matches an item whose value prints as "14001" whatever its numeric
     * type; fails the test when no item matches.
     */
    private static void selecionar(Object tela, String combo, Object id) throws Exception {
        JComboBox c = Sessao.campo(tela, combo);
        for (int i = 0; i < c.getItemCount(); i++) {
            if (String.valueOf(((Valor) c.getItemAt(i)).getValor()).equals(String.valueOf(id))) {
                c.setSelectedIndex(i);
                return;
            }
        }
        throw new AssertionError("Item " + id + " não está em " + combo);
    }

    private static void txt(Object tela, String campo, String valor) throws Exception {
        Sessao.<JTextComponent>campo(tela, campo).setText(valor);
    }

    /**
     * Today in the dd/MM/yyyy form that the screens' date fields take.
     */
    private static String hoje() {
        return new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date());
    }

    /**
     * Seeds vehicle 14001 with revision, belt (50000) and extinguisher data, vehicle 14002 with
     * zeros, vehicle 14003 carrying four tyres in use at positions 0 to 3, plus one driver, one
     * oil with a duration of 5000 and one expense type. The fuel row gives vehicle 14001 a last km
     * of 10000, which later tests meet as the previous mileage.
     */
    @Before
    public void preparar() throws Exception {
        Sessao.iniciar();
        if (!semeado) {
            Sessao.executar("insert into frota_veiculo (id_veiculo, nome, placa, n_controle, ativo, revisao, correia, km_inicial, vct_extintor, id_orgao, n_pneu, medida_pneu)"
                    + " values (14001, 'VAN H14', 'HQA1401', '1401', 1, 10000, 50000, 1000, current_date + 30, '010100', 4, 14),"
                    + " (14002, 'CAMINHAO H14', 'HQA1402', '1402', 1, 0, 0, 500, null, '010100', 4, 14)");
            Sessao.executar("insert into frota_veiculo (id_veiculo, nome, placa, ativo, id_orgao, n_pneu) values (14003, 'ONIBUS H14', 'HQA1403', 1, '010100', 4)");
            Sessao.executar("insert into frota_pneu_marca (id_pneu_marca, nome, duracao, aro) values (14001, 'MARCA H14', 40000, 14)");
            for (int i = 0; i < 4; i++) {
                Sessao.executar("insert into frota_pneu (id_pneu, id_pneu_marca, km_rodados, codigo) values (" + (14001 + i) + ", 14001, 100, " + (914001 + i) + ")");
                Sessao.executar("insert into frota_vei_pneu (id_pneu, id_veiculo, uso, posicao, posicao_desc, data_entrada) values (" + (14001 + i) + ", 14003, 1, " + i + ", 'POS " + i + "', current_date)");
            }
            Sessao.executar("insert into frota_motorista (id_motorista, nome) values (14001, 'MOTORISTA H14')");
            Sessao.executar("insert into frota_consumo (id_consumo, id_veiculo, id_motorista, data, km_anterior, km_atual) values (14001, 14001, 14001, current_date - 10, 9000, 10000)");
            Sessao.executar("insert into frota_oleo (id_oleo, nome, duracao) values (14001, 'OLEO H14', 5000)");
            Sessao.executar("insert into frota_despesa (id_despesa, nome) values (14001, 'PECAS H14')");
            // The main window's combos are refilled so that the screens opened later list the
            // seeded vehicles, driver and expense.
            edt(() -> {
                Global.principal.preencherCombosVeiculo();
                Global.principal.preencherComboMotorista();
                Global.principal.preencherComboDespesa();
            });
            semeado = true;
        }
    }

    // ------------------------------------------------------------------ Revisão

    @Test
    public void revisaoSalvaEValidaVeiculo() throws Exception {
        // F3 with only the km fields typed must be refused for the missing vehicle and write
        // nothing. After the vehicle is chosen, F4 stores the typed 22000 as the next revision.
        edt(() -> Sessao.menu("Movimentação", "Revisão"));
        Revisao lista = Sessao.tela(Revisao.class);
        edt(() -> lista.inserir());
        RevisaoCad cad = Sessao.tela(RevisaoCad.class);
        edt(() -> {
            txt(cad, "txtKmAtual", "12000");
            txt(cad, "txtProximaTroca", "22000");
            cad.eventoF3();
        });
        assertEquals("Informe o veículo!", Sessao.ultimaMensagem());
        assertEquals(0, Sessao.contar("select 1 from frota_revisao where id_veiculo = 14001"));
        edt(() -> {
            selecionar(cad, "cmbVeiculo", 14001);
            txt(cad, "txtKmAtual", "12000");
            txt(cad, "txtProximaTroca", "22000");
            cad.eventoF4();
        });
        assertEquals(22000, Sessao.valor("select proxima_revisao from frota_revisao where id_veiculo = 14001"));
        edt(() -> lista.eventoF6());
    }

    // ------------------------------------------------------------------ Multa de Transito

    @Test
    public void multaSalvaERecusaDataErrada() throws Exception {
        // 31/02/2020 is not a real date, so the save is refused as "Data incorreta!" with no row
        // written. With today's date, F4 saves, and "130,16" typed with a decimal comma is stored
        // as 130.16.
        edt(() -> Sessao.menu("Movimentação", "Taxa", "Multa de Transito"));
        Multa lista = Sessao.tela(Multa.class);
        edt(() -> lista.inserir());
        MultaCad cad = Sessao.tela(MultaCad.class);
        edt(() -> {
            selecionar(cad, "cmbVeiculo", 14001);
            selecionar(cad, "cmbMotorista", 14001);
            txt(cad, "txtMotivo", "EXCESSO H14");
            txt(cad, "txtData", "31/02/2020");
            txt(cad, "txtDataVencimento", hoje());
            txt(cad, "txtHora", "10:30");
            txt(cad, "txtValor", "130,16");
            cad.eventoF3();
        });
        assertEquals("Data incorreta!", Sessao.ultimaMensagem());
        assertEquals(0, Sessao.contar("select 1 from frota_multa where motivo = 'EXCESSO H14'"));
        edt(() -> {
            txt(cad, "txtData", hoje());
            cad.eventoF4();
        });
        assertEquals(1, Sessao.contar("select 1 from frota_multa where motivo = 'EXCESSO H14' and id_veiculo = 14001 and id_motorista = 14001 and valor = 130.16"));
        edt(() -> lista.eventoF6());
    }

    // ------------------------------------------------------------------ Taxa Geral

    @Test
    public void taxaSalvaEExigeDescricao() throws Exception {
        // F3 is first refused for the missing description. Then IPVA is saved with the typed date
        // and 55,00 stored as 55, and LICENCIAMENTO is saved on the fresh form; both rows are
        // stored active (ativa = 1).
        edt(() -> Sessao.menu("Movimentação", "Taxa", "Taxa Geral"));
        Taxa lista = Sessao.tela(Taxa.class);
        edt(() -> lista.inserir());
        TaxaCad cad = Sessao.tela(TaxaCad.class);
        edt(() -> {
            selecionar(cad, "cmbVeiculo", 14002);
            txt(cad, "txtData", "15/09/2026");
            txt(cad, "txtValor", "55,00");
            cad.eventoF3();
        });
        assertEquals("Informe a descrição da taxa", Sessao.ultimaMensagem());
        // the refused Salvar & Novo keeps the typed due date; the next taxa starts pending, due today
        edt(() -> {
            txt(cad, "txtTaxa", "IPVA H14");
            cad.eventoF3();
            // After F3 saves, the form starts over, so the vehicle must be chosen again; the date
            // is left as the new form sets it.
            selecionar(cad, "cmbVeiculo", 14002);
            txt(cad, "txtTaxa", "LICENCIAMENTO H14");
            txt(cad, "txtValor", "90,00");
            cad.eventoF4();
        });
        assertEquals(1, Sessao.contar("select 1 from frota_taxa where taxa = 'IPVA H14' and id_veiculo = 14002 and valor = 55 and ativa = 1 and data = '2026-09-15'"));
        assertEquals(1, Sessao.contar("select 1 from frota_taxa where taxa = 'LICENCIAMENTO H14' and valor = 90 and ativa = 1 and data = current_date"));
        edt(() -> lista.eventoF6());
    }

    // ------------------------------------------------------------------ Troca de Óleo

    @Test
    public void trocaOleoCalculaProximaPelaDuracao() throws Exception {
        // F3 with only the vehicle is refused for the missing oil. Losing focus on the km field
        // derives the next change from the oil's duration: 11000 + 5000 = 16000, which F4 then
        // stores.
        edt(() -> Sessao.menu("Movimentação", "Troca", "Óleo", "Troca de Óleo"));
        OleoTroca lista = Sessao.tela(OleoTroca.class);
        edt(() -> lista.inserir());
        OleoTrocaCad cad = Sessao.tela(OleoTrocaCad.class);
        edt(() -> {
            selecionar(cad, "cmbVeiculo", 14001);
            cad.eventoF3();
        });
        assertEquals("Informe o oleo a ser colocado no veículo", Sessao.ultimaMensagem());
        edt(() -> {
            selecionar(cad, "cmbOleo", 14001);
            txt(cad, "txtKmAtual", "11000");
            txt(cad, "txtQuantidade", "4");
            txt(cad, "txtValor", "120,00");
        });
        focoPerdido(cad, "txtKmAtual");
        // Dots are removed before comparing, so a value shown with thousands grouping such as
        // "16.000" still matches.
        assertEquals("16000", Sessao.<JTextComponent>campo(cad, "txtProximaTroca").getText().replace(".", ""));
        edt(() -> cad.eventoF4());
        assertEquals(16000, Sessao.valor("select proxima_troca from frota_oleo_troca where id_veiculo = 14001 and km_atual = 11000"));
        edt(() -> lista.eventoF6());
    }

    // ------------------------------------------------------------------ Reposição de Óleo

    @Test
    public void reposicaoOleoExigeKmMaiorQueAnterior() throws Exception {
        // Equal km values (5000 and 5000) are refused because the current km must exceed the
        // previous one; 5350 is accepted. The row is then reopened from the list by plate HQA1402
        // and its value changed to 45, and finding one row with valor 45 shows the edit updated
        // the row instead of adding a second.
        edt(() -> Sessao.menu("Movimentação", "Troca", "Óleo", "Reposição de Oleo"));
        OleoRep lista = Sessao.tela(OleoRep.class);
        edt(() -> lista.inserir());
        OleoRepCad cad = Sessao.tela(OleoRepCad.class);
        edt(() -> {
            selecionar(cad, "cmbVeiculo", 14002);
            selecionar(cad, "cmbOleo", 14001);
            txt(cad, "txtKmAnterior", "5000");
            txt(cad, "txtKmAtual", "5000");
            txt(cad, "txtQuantidade", "1");
            txt(cad, "txtValor", "30,00");
            cad.eventoF3();
        });
        assertEquals("A quilometragem atual deve ser maior que a anterior", Sessao.ultimaMensagem());
        assertEquals(0, Sessao.contar("select 1 from frota_oleo_rep where id_veiculo = 14002"));
        edt(() -> {
            txt(cad, "txtKmAtual", "5350");
            cad.eventoF4();
        });
        assertEquals(1, Sessao.contar("select 1 from frota_oleo_rep where id_veiculo = 14002 and km_atual = 5350 and valor = 30"));
        edt(() -> {
            selecionarLinha(lista, "HQA1402");
            lista.alterar();
        });
        OleoRepCad alt = Sessao.tela(OleoRepCad.class);
        focoPerdido(alt, "cmbVeiculo");
        edt(() -> {
            txt(alt, "txtValor", "45,00");
            alt.eventoF4();
        });
        assertEquals(1, Sessao.contar("select 1 from frota_oleo_rep where id_veiculo = 14002 and km_atual = 5350 and valor = 45"));
        edt(() -> lista.eventoF6());
    }

    // ------------------------------------------------------------------ Correia Dentada

    @Test
    public void trocaCorreiaSalva() throws Exception {
        // F3 is refused while the next-change km is empty. Losing focus on km fills it from
        // vehicle 14001's belt interval: 12500 + 50000 = 62500, which F4 stores.
        edt(() -> Sessao.menu("Movimentação", "Troca", "Correia Dentada"));
        TrocaCorreia lista = Sessao.tela(TrocaCorreia.class);
        edt(() -> lista.inserir());
        TrocaCorreiaCad cad = Sessao.tela(TrocaCorreiaCad.class);
        edt(() -> {
            selecionar(cad, "cmbVeiculo", 14001);
            txt(cad, "txtKmAtual", "12500");
            txt(cad, "txtDescricao", "CORREIA H14");
            txt(cad, "txtValor", "200,00");
            cad.eventoF3();
        });
        assertEquals("Informe a quilometragem para a proxima troca", Sessao.ultimaMensagem());
        focoPerdido(cad, "txtKmAtual");
        edt(() -> cad.eventoF4());
        assertEquals(62500, Sessao.valor("select proxima_troca from frota_troca_correia where descricao = 'CORREIA H14'"));
        edt(() -> lista.eventoF6());
    }

    // ------------------------------------------------------------------ Extintor

    @Test
    public void trocaExtintorRecusaVencimentoAntesDaTroca() throws Exception {
        // A due date earlier than the change date is refused with nothing written; a due date far
        // in the future is then saved, and the query checks it in ISO form.
        edt(() -> Sessao.menu("Movimentação", "Troca", "Extintor"));
        TrocaExtintor lista = Sessao.tela(TrocaExtintor.class);
        edt(() -> lista.inserir());
        TrocaExtintorCad cad = Sessao.tela(TrocaExtintorCad.class);
        edt(() -> {
            selecionar(cad, "cmbVeiculo", 14001);
            txt(cad, "txtDataAtual", hoje());
            txt(cad, "txtDataVct", "01/01/2000");
            txt(cad, "txtKmAtual", "12600");
            txt(cad, "txtDescricao", "EXTINTOR H14");
            txt(cad, "txtValor", "80,00");
            cad.eventoF3();
        });
        assertEquals("Data de vencimento não pode ser menor que a data da troca", Sessao.ultimaMensagem());
        assertEquals(0, Sessao.contar("select 1 from frota_troca_extintor where descricao = 'EXTINTOR H14'"));
        edt(() -> {
            txt(cad, "txtDataVct", "01/01/2099");
            cad.eventoF4();
        });
        assertEquals(1, Sessao.contar("select 1 from frota_troca_extintor where descricao = 'EXTINTOR H14' and dt_vencimento = '2099-01-01'"));
        edt(() -> lista.eventoF6());
    }

    /**
     * Runs the FOCUS_LOST handling of the named component through Sessao.foco on edt, which is how
     * these screens fill derived fields such as the next-change km, the plate or the supplier
     * name.
     */
    private static void focoPerdido(Object tela, String campo) throws Exception {
        final Component c = Sessao.campo(tela, campo);
        edt(() -> Sessao.foco(c, java.awt.event.FocusEvent.FOCUS_LOST));
    }

    /**
     * Selects the first row of tblListagem that holds the text in any column, scanning row by row;
     * fails the test when no row matches.
     */
    private static void selecionarLinha(eddydata.modelo.abstrato.ModeloAbstratoBusca lista, String texto) throws Exception {
        javax.swing.JTable t = Sessao.campo(lista, "tblListagem");
        for (int i = 0; i < t.getRowCount(); i++) {
            for (int j = 0; j < t.getColumnCount(); j++) {
                if (texto.equals(String.valueOf(t.getValueAt(i, j)))) {
                    t.setRowSelectionInterval(i, i);
                    return;
                }
            }
        }
        throw new AssertionError("Linha não listada: " + texto);
    }

    /**
     * Waits through esperar until a showing window of the given class exists, then returns it. The
     * one-slot array carries the window out of the lambda, because a lambda cannot assign a local
     * variable.
     */
    private static <T extends java.awt.Window> T janela(final Class<T> classe) throws Exception {
        final Object[] achada = new Object[1];
        Sessao.esperar(() -> {
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                if (classe.isInstance(w) && w.isShowing()) {
                    achada[0] = w;
                    return true;
                }
            }
            return false;
        });
        return classe.cast(achada[0]);
    }

    // ------------------------------------------------------------------ Troca › Pneu

    @Test
    public void trocaPneuDesabilitadaERecusaContagemErrada() throws Exception {
        // With controle_pneus 0, the menu itself refuses the tyre screen. With 1, the exchange
        // dialog for vehicle 14003 lists its four tyres in use. Removing the fourth row leaves 3
        // against the vehicle's n_pneu of 4, so printing is refused and the dialog stays open;
        // Cancelar then writes nothing, leaving all 4 tyres in use.
        Object antes = configurar("controle_pneus", 0);
        try {
            edt(() -> Sessao.menu("Movimentação", "Troca", "Pneu"));
            assertEquals("Controle de pneus está desabilitado!", Sessao.ultimaMensagem());
            configurar("controle_pneus", 1);
            // Tyre 14009 is put on vehicle 14003 with uso 0 at position 9, standing for a tyre
            // taken off, for the Excluir part below.
            Sessao.executar("insert into frota_pneu (id_pneu, km_rodados) values (14009, 0)");
            Sessao.executar("insert into frota_vei_pneu (id_pneu, id_veiculo, uso, posicao, posicao_desc, data_entrada) values (14009, 14003, 0, 9, 'POS H14 RETIRADO', current_date)");
            edt(() -> Sessao.menu("Movimentação", "Troca", "Pneu"));
            Pneu lista = Sessao.tela(Pneu.class);
            edt(() -> selecionarLinha(lista, "HQA1403"));
            // alterar opens the dialog, so it is queued with invokeLater; the test thread returns
            // at once and waits for the dialog with janela.
            SwingUtilities.invokeLater(() -> lista.alterar());
            VeiculoPneuTroca_1 dlg = janela(VeiculoPneuTroca_1.class);
            javax.swing.JTable grade = Sessao.campo(dlg, "jTable1");
            assertEquals(4, grade.getRowCount());
            // "Sim" is primed before removerItem runs, as the reply to the confirmation it asks
            // for.
            Sessao.responder("Sim");
            edt(() -> {
                grade.setRowSelectionInterval(3, 3);
                // removerItem is private, so it is reached by reflection.
                java.lang.reflect.Method m = VeiculoPneuTroca_1.class.getDeclaredMethod("removerItem");
                m.setAccessible(true);
                m.invoke(dlg);
                Sessao.<javax.swing.JButton>campo(dlg, "btnImprimir").doClick();
            });
            assertEquals("Número de pneus cadastrados é incorreto!", Sessao.ultimaMensagem());
            assertTrue(dlg.isShowing());
            edt(() -> Sessao.<javax.swing.JButton>campo(dlg, "btnCancelar").doClick());
            assertEquals(4, Sessao.contar("select 1 from frota_vei_pneu where id_veiculo = 14003 and uso = 1"));
            // a tyre taken off is listed as not in use, and Excluir on it removes the unused tyres
            edt(() -> selecionarLinha(lista, "POS H14 RETIRADO"));
            // Two "Sim" replies are primed, one for each question the F5 Excluir action asks.
            // Afterwards tyre 14009 is gone from both tables, while the four in-use tyres remain.
            Sessao.responder("Sim", "Sim");
            edt(() -> lista.getActionMap().get("busca.F5").actionPerformed(null));
            assertEquals(0, Sessao.contar("select 1 from frota_vei_pneu where id_pneu = 14009"));
            assertEquals(0, Sessao.contar("select 1 from frota_pneu where id_pneu = 14009"));
            assertEquals(4, Sessao.contar("select 1 from frota_vei_pneu where id_veiculo = 14003 and uso = 1"));
            edt(() -> lista.fechar());
        } finally {
            configurar("controle_pneus", antes);
        }
    }

    /** What the purchasing module leaves behind: a supplier, an OF (COMPRA) with its items and its RCMS. */
    private static void lancarOF(int of, String observacao, String item1, String item2) throws Exception {
        // Inserts, in the current exercise, an OF with id of for supplier 14001 and subelement
        // 14001, an RCMS with the same id holding observacao, and two items: 2 × 50 = 100 and 1 ×
        // 80 = 80. Each caller puts a vehicle plate in observacao.
        int ano = Global.exercicio;
        Sessao.executar("insert into compra (id_compra, id_exercicio, id_orgao, id_fornecedor, id_rcms, data, id_subelemento) values ("
                + of + ", " + ano + ", '010100', 14001, " + of + ", current_date, 14001)");
        Sessao.executar("insert into rcms (id_rcms, id_exercicio, id_orgao, observacao) values (" + of + ", " + ano + ", '010100', '" + observacao + "')");
        Sessao.executar("insert into compra_item (id_compra, id_exercicio, id_orgao, quantidade, unidade, descricao, vl_unitario, valor) values ("
                + of + ", " + ano + ", '010100', 2, 'UN', '" + item1 + "', 50, 100), ("
                + of + ", " + ano + ", '010100', 1, 'UN', '" + item2 + "', 80, 80)");
    }

    // ------------------------------------------------------------------ Importar OFs

    @Test
    public void importarOFsLancaAManutencaoEAvancaUltimaOF() throws Exception {
        // ultima_of is set to 1400000 so that both OFs, 1400001 and 1400002, come after it. The
        // screen opens on vehicle 14001, whose plate is in the first OF's observation, with that
        // OF's two items. Saving without a driver is refused, and ultima_of stays 1400000. With
        // the driver chosen, a maintenance row with km 13000 and both items is written, ultima_of
        // advances to 1400001, and the form moves on to vehicle 14002 of the second OF.
        Sessao.executar("insert into fornecedor (id_fornecedor, id_orgao, nome) select 14001, '010100', 'FORNECEDOR H14' where not exists (select 1 from fornecedor where id_fornecedor = 14001)");
        Sessao.executar("insert into contabil_despesa (id_regdespesa, id_despesa) values (14001, '33903039')");
        lancarOF(1400001, "TROCA DE PECAS DO VEICULO HQA1401", "PASTILHA H14", "DISCO H14");
        lancarOF(1400002, "REPARO DO VEICULO HQA1402", "FILTRO H14", "LAMPADA H14");
        Object tipo = configurar("tipo_manutencao", 1);
        Object ultima = configurar("ultima_of", 1400000);
        try {
            // The combos are refilled with the changed settings in place, and again in the finally
            // block after the settings are restored.
            edt(() -> Global.principal.preencherTodosCombos());
            edt(() -> Sessao.menu("Movimentação", "Manutenção - Importar OFs"));
            ManutImportCad cad = Sessao.tela(ManutImportCad.class);
            assertEquals(14001, ((Valor) Sessao.<JComboBox>campo(cad, "cmbVeiculo").getSelectedItem()).getValor());
            assertEquals(2, Sessao.<javax.swing.JTable>campo(cad, "jTable1").getRowCount());
            edt(() -> {
                txt(cad, "txtKm", "13000");
                selecionar(cad, "cmbDespesa", 14001);
                Sessao.<javax.swing.JButton>campo(cad, "btnSalvarNovo").doClick();
            });
            assertEquals("Informe o motorista responsavel pela manutenção", Sessao.ultimaMensagem());
            assertEquals(1400000, Sessao.valor("select ultima_of from frota_configuracao"));
            edt(() -> {
                selecionar(cad, "cmbMotorista", 14001);
                Sessao.<javax.swing.JButton>campo(cad, "btnSalvarNovo").doClick();
            });
            Object id = Sessao.valor("select id_manutencao from frota_manutencao_of where id_compra = 1400001");
            assertEquals(1, Sessao.contar("select 1 from frota_manutencao where id_manutencao = " + id + " and id_veiculo = 14001 and id_motorista = 14001 and km_atual = 13000"));
            assertEquals(2, Sessao.contar("select 1 from frota_manutencao_itens where id_manutencao = " + id));
            assertEquals(1400001, Sessao.valor("select ultima_of from frota_configuracao"));
            assertEquals(14002, ((Valor) Sessao.<JComboBox>campo(cad, "cmbVeiculo").getSelectedItem()).getValor());
            edt(() -> Sessao.<javax.swing.JButton>campo(cad, "btnCancelar").doClick());
        } finally {
            configurar("ultima_of", ultima);
            configurar("tipo_manutencao", tipo);
            edt(() -> Global.principal.preencherTodosCombos());
        }
    }

    // ------------------------------------------------------------------ Manutenção Peça, itens à mão

    @Test
    public void manutencaoPecaComItensAMaoEDialogoDeOleo() throws Exception {
        // Losing focus on the vehicle already creates the header row, whose id txtCodigo shows. F4
        // without an expense is refused, and txtKmAnterior shows 10000 from the seeded fuel row.
        // One item is typed into the grid, and with chkOleo ticked F4 opens ManutOleoDlg. There an
        // empty next km is refused, and oil 14001 with next change 19000 is then saved along with
        // the maintenance.
        edt(() -> Sessao.menu("Movimentação", "Manutenção Peça"));
        Manutencao lista = Sessao.tela(Manutencao.class);
        edt(() -> lista.inserir());
        ManutencaoCad cad = Sessao.tela(ManutencaoCad.class);
        edt(() -> selecionar(cad, "cmbVeiculo", 14001));
        focoPerdido(cad, "cmbVeiculo");
        String codigo = Sessao.<JTextComponent>campo(cad, "txtCodigo").getText();
        assertEquals(1, Sessao.contar("select 1 from frota_manutencao where id_manutencao = " + codigo));
        edt(() -> {
            selecionar(cad, "cmbMotorista", 14001);
            txt(cad, "txtKm", "14000");
            cad.eventoF4();
        });
        assertEquals("Informe o tipo de despesa referente a essa manutencao", Sessao.ultimaMensagem());
        assertEquals("10000", Sessao.<JTextComponent>campo(cad, "txtKmAnterior").getText());
        javax.swing.JTable grade = Sessao.campo(cad, "jTable1");
        edt(() -> {
            selecionar(cad, "cmbDespesa", 14001);
            cad.eventoF6();
            // The row added by eventoF6 is the last one, so the row count minus one addresses it;
            // "25,50" typed with a decimal comma is stored as 25.5.
            int l = grade.getRowCount() - 1;
            grade.setValueAt("2", l, 0);
            grade.setValueAt("UN", l, 1);
            grade.setValueAt("VELA H14", l, 2);
            grade.setValueAt("25,50", l, 3);
            cad.eventoF8();
            Sessao.<JCheckBox>campo(cad, "chkOleo").setSelected(true);
        });
        // eventoF4 opens the oil dialog, so it is queued with invokeLater and the dialog is
        // awaited with janela.
        SwingUtilities.invokeLater(() -> cad.eventoF4());
        ManutOleoDlg oleo = janela(ManutOleoDlg.class);
        edt(() -> {
            txt(oleo, "txtProximaTroca", "");
            oleo.eventoF3();
        });
        assertEquals("Informe a quilometragem para próxima troca de óleo!", Sessao.ultimaMensagem());
        edt(() -> {
            selecionar(oleo, "cmbOleo", 14001);
            txt(oleo, "txtQuantidade", "4");
            txt(oleo, "txtValor", "90");
            txt(oleo, "txtProximaTroca", "19000");
            oleo.eventoF3();
        });
        // The maintenance save goes on after the oil dialog closes, so the test waits for the
        // updated header instead of reading it at once.
        Sessao.esperar(() -> Sessao.contar("select 1 from frota_manutencao where id_manutencao = " + codigo + " and km_atual = 14000 and id_motorista = 14001 and id_despesa = 14001") == 1);
        assertEquals(1, Sessao.contar("select 1 from frota_oleo_troca where id_veiculo = 14001 and proxima_troca = 19000 and km_atual = 14000"));
        assertEquals(1, Sessao.contar("select 1 from frota_manutencao_itens where id_manutencao = " + codigo + " and descricao = 'VELA H14' and quantidade = 2 and valor = 25.5"));
        Sessao.esperar(() -> !cad.isShowing());
        edt(() -> lista.eventoF6());
    }

    /**
     * Same as selecionar, but for combos holding CampoValor items, matched by comparing getId with
     * the string id.
     */
    private static void selecionarCampoValor(Object tela, String combo, String id) throws Exception {
        JComboBox c = Sessao.campo(tela, combo);
        for (int i = 0; i < c.getItemCount(); i++) {
            if (id.equals(((componente.CampoValor) c.getItemAt(i)).getId())) {
                c.setSelectedIndex(i);
                return;
            }
        }
        throw new AssertionError("Item " + id + " não está em " + combo);
    }

    /**
     * Invokes a private mouse handler by name through reflection with a null MouseEvent, so it
     * only works for handlers that never read their event.
     */
    private static void chamar(Object tela, String metodo) throws Exception {
        java.lang.reflect.Method m = tela.getClass().getDeclaredMethod(metodo, java.awt.event.MouseEvent.class);
        m.setAccessible(true);
        m.invoke(tela, (Object) null);
    }

    // ------------------------------------------------------------------ Manutenção Serviço

    @Test
    public void manutencaoServicoComItemRecusaKmMenor() throws Exception {
        // Inserting already writes a header row in frota_manutencao2 for órgão 010100. Focus lost
        // on the vehicle fills plate HQA1401, and focus lost on OF 1400003 fills the supplier
        // name. Km 9000 is below the previous 10000, so the save is refused and the header keeps
        // no vehicle. After one item of 2 × 40,00 is added, km 15000 saves; the header value is 80
        // (2 × 40), and the form closes.
        int ano = Global.exercicio;
        Sessao.executar("insert into fornecedor (id_fornecedor, id_orgao, nome) select 14001, '010100', 'FORNECEDOR H14' where not exists (select 1 from fornecedor where id_fornecedor = 14001)");
        // 1439001 is the id_subelemento given to OF 1400003 on the next line.
        Sessao.executar("insert into contabil_despesa (id_regdespesa, id_despesa) values (1439001, '33903900')");
        Sessao.executar("insert into compra (id_compra, id_exercicio, id_orgao, id_fornecedor, id_rcms, data, id_subelemento) values (1400003, " + ano + ", '010100', 14001, 1400003, current_date, 1439001)");
        Sessao.executar("insert into frota_despesa_item (id_despesa_item, id_despesa, nome_item) values (14001, 14001, 'MAO DE OBRA H14')");
        edt(() -> Sessao.menu("Movimentação", "Manutenção Serviço"));
        Manutencao2 lista = Sessao.tela(Manutencao2.class);
        edt(() -> lista.inserir());
        ManutencaoCad2 cad = Sessao.tela(ManutencaoCad2.class);
        String codigo = cad.getTxtCodigo().getText();
        assertEquals(1, Sessao.contar("select 1 from frota_manutencao2 where id_manutencao2 = " + codigo + " and id_orgao = '010100'"));
        edt(() -> selecionarCampoValor(cad, "cmbVeiculo", "14001"));
        focoPerdido(cad, "cmbVeiculo");
        assertEquals("HQA1401", Sessao.<JTextComponent>campo(cad, "txtPlaca").getText());
        edt(() -> {
            txt(cad, "txtData", hoje());
            txt(cad, "txtExercicio", String.valueOf(ano));
            txt(cad, "txtOF", "1400003");
        });
        focoPerdido(cad, "txtOF");
        assertEquals("FORNECEDOR H14", Sessao.<JTextComponent>campo(cad, "txtNomeFornecedor").getText());
        edt(() -> {
            txt(cad, "txtNDocumento", "NF H14");
            txt(cad, "txtKm", "9000");
            cad.eventoF4();
        });
        assertEquals("A quilometragem atual não pode ser menor que a anterior.", Sessao.ultimaMensagem());
        assertEquals(0, Sessao.contar("select 1 from frota_manutencao2 where id_manutencao2 = " + codigo + " and id_veiculo is not null"));
        edt(() -> {
            chamar(cad, "lblInserirMouseClicked");
            javax.swing.JTable grade = cad.getTblITens();
            grade.setValueAt("2", 0, 0);
            grade.setValueAt("HR", 0, 1);
            grade.setValueAt("40,00", 0, 2);
            // The item's expense is a CampoValor naming frota_despesa_item 14001, which belongs to
            // despesa 14001; the saved item is expected to carry id_despesa 14001.
            grade.setValueAt(new componente.CampoValor("MAO DE OBRA H14", "14001"), 0, 3);
            grade.setValueAt("ALINHAMENTO H14", 0, 4);
            chamar(cad, "lblSalvarMouseClicked");
            txt(cad, "txtKm", "15000");
            cad.eventoF4();
        });
        assertEquals(1, Sessao.contar("select 1 from frota_manutencao2 where id_manutencao2 = " + codigo
                + " and id_veiculo = 14001 and placa_veiculo = 'HQA1401' and km_atual = 15000 and id_compra = 1400003 and ano = " + ano
                + " and nota_fiscal = 'NF H14' and id_fornecedor = 14001 and valor = 80"));
        assertEquals(1, Sessao.contar("select 1 from frota_manutencao_item2 where id_manutencao2 = " + codigo + " and descricao = 'ALINHAMENTO H14' and quantidade = 2 and valor = 40 and id_despesa = 14001"));
        assertTrue(!cad.isShowing());
        edt(() -> lista.eventoF6());
    }

    // ------------------------------------------------------------------ Manutenção Preventiva

    private static java.util.List<String> pendencias(ManutPrevent lista, String placa) throws Exception {
        // Collects the pending type in column 4 of every row whose plate in column 3 matches,
        // trimmed and sorted so the check does not depend on grid order.
        javax.swing.JTable t = Sessao.campo(lista, "tblListagem");
        java.util.List<String> tipos = new java.util.ArrayList<String>();
        for (int i = 0; i < t.getRowCount(); i++) {
            if (placa.equals(String.valueOf(t.getValueAt(i, 3)))) {
                tipos.add(String.valueOf(t.getValueAt(i, 4)).trim());
            }
        }
        java.util.Collections.sort(tipos);
        return tipos;
    }

    @Test
    public void manutencaoPreventivaSegueAsMargens() throws Exception {
        // Licensing is due in 10 days and a taxa in 3. With margins of 15 and 5, both fall within
        // their margin and are listed. Lowering the licensing margin to 5 leaves 10 days outside
        // it, so only TAXA remains. Filter 0 with "abc" is refused as a wrong code. The row opens
        // its TaxaCad, which shows LICENCA H14 and is closed with F5. Filter 1 on 14004 still
        // lists only TAXA.
        Sessao.executar("insert into frota_veiculo (id_veiculo, nome, placa, ativo, id_orgao, vct_licenciamento) values (14004, 'PREVENT H14', 'HQA1404', 1, '010100', current_date + 10)");
        Sessao.executar("insert into frota_taxa (id_taxa, id_veiculo, data, taxa, valor, ativa) values (14004, 14004, current_date + 3, 'LICENCA H14', 10, 1)");
        Object licenc = configurar("margem_licenciamento", 15);
        Object taxa = configurar("margem_taxa", 5);
        try {
            edt(() -> Sessao.menu("Movimentação", "Manutenção Preventiva"));
            ManutPrevent lista = Sessao.tela(ManutPrevent.class);
            assertEquals(java.util.Arrays.asList("LICENCIAMENTO", "TAXA"), pendencias(lista, "HQA1404"));
            configurar("margem_licenciamento", 5);
            edt(() -> lista.atualizarGrid());
            assertEquals(java.util.Arrays.asList("TAXA"), pendencias(lista, "HQA1404"));
            edt(() -> {
                Sessao.<JComboBox>campo(lista, "txtFiltrar").setSelectedIndex(0);
                Sessao.<JTextComponent>campo(lista, "txtBuscar").setText("abc");
                lista.buscarPressionado();
            });
            assertEquals("Codigo incorreto!", Sessao.ultimaMensagem());
            edt(() -> {
                selecionarLinha(lista, "HQA1404");
                lista.alterar();
            });
            TaxaCad cad = Sessao.tela(TaxaCad.class);
            assertEquals("LICENCA H14", Sessao.<JTextComponent>campo(cad, "txtTaxa").getText());
            edt(() -> cad.eventoF5());
            edt(() -> {
                Sessao.<JComboBox>campo(lista, "txtFiltrar").setSelectedIndex(1);
                Sessao.<JTextComponent>campo(lista, "txtBuscar").setText("14004");
                lista.buscarPressionado();
            });
            assertEquals(java.util.Arrays.asList("TAXA"), pendencias(lista, "HQA1404"));
            edt(() -> lista.eventoF6());
        } finally {
            configurar("margem_licenciamento", licenc);
            configurar("margem_taxa", taxa);
        }
    }

    // ------------------------------------------------------------------ Manutenção Peça, primeiro registro

    @Test
    public void manutencaoPecaPrimeiroRegistroRecusaKmMenorECancelaCabecalho() throws Exception {
        // Km 500 is below the previous 10000, so F4 is refused, the form stays open, and the
        // header row remains with a null km_atual. F5 then cancels and deletes that header.
        edt(() -> Sessao.menu("Movimentação", "Manutenção Peça"));
        Manutencao lista = Sessao.tela(Manutencao.class);
        edt(() -> lista.inserir());
        ManutencaoCad cad = Sessao.tela(ManutencaoCad.class);
        String codigo = Sessao.<JTextComponent>campo(cad, "txtCodigo").getText();
        edt(() -> selecionar(cad, "cmbVeiculo", 14001));
        focoPerdido(cad, "cmbVeiculo");
        edt(() -> {
            selecionar(cad, "cmbMotorista", 14001);
            selecionar(cad, "cmbDespesa", 14001);
            txt(cad, "txtKm", "500");
            cad.eventoF4();
        });
        assertEquals("A quilometragem atual não pode ser menor que a anterior", Sessao.ultimaMensagem());
        assertTrue(cad.isShowing());
        assertEquals(1, Sessao.contar("select 1 from frota_manutencao where id_manutencao = " + codigo + " and km_atual is null"));
        edt(() -> cad.eventoF5());
        assertEquals(0, Sessao.contar("select 1 from frota_manutencao where id_manutencao = " + codigo));
        edt(() -> lista.eventoF6());
    }

    // ------------------------------------------------------------------ Manutenção Peça, itens da OF, correia, extintor, pneu

    @Test
    public void manutencaoPecaPorOFAbreCorreiaExtintorEPneu() throws Exception {
        // OF 1400004 gets a third item of four tyres (4 × 300 = 1200). Unknown OF 1400099 is
        // reported as not found; loading 1400004 lists its 3 items and the supplier and ticks the
        // belt, extinguisher and tyre boxes. F4 then opens, in order, the belt dialog (empty value
        // refused), the extinguisher dialog (an impossible 31 February keeps it open) and the tyre
        // dialog, which is cancelled. The maintenance, its 3 items, the OF link, the belt and the
        // extinguisher rows are saved, and the four in-use tyres are unchanged.
        int ano = Global.exercicio;
        Sessao.executar("insert into fornecedor (id_fornecedor, id_orgao, nome) select 14001, '010100', 'FORNECEDOR H14' where not exists (select 1 from fornecedor where id_fornecedor = 14001)");
        lancarOF(1400004, "PECAS DO ONIBUS HQA1403", "CORREIA DENTADA H14", "EXTINTOR H14");
        Sessao.executar("insert into compra_item (id_compra, id_exercicio, id_orgao, quantidade, unidade, descricao, vl_unitario, valor) values (1400004, " + ano + ", '010100', 4, 'UN', 'PNEU H14', 300, 1200)");
        Object tipo = configurar("tipo_manutencao", 1);
        try {
            edt(() -> Sessao.menu("Movimentação", "Manutenção Peça"));
            Manutencao lista = Sessao.tela(Manutencao.class);
            edt(() -> lista.inserir());
            ManutencaoCad cad = Sessao.tela(ManutencaoCad.class);
            String codigo = Sessao.<JTextComponent>campo(cad, "txtCodigo").getText();
            edt(() -> selecionar(cad, "cmbVeiculo", 14003));
            focoPerdido(cad, "cmbVeiculo");
            edt(() -> txt(cad, "txtOF", "1400099"));
            focoPerdido(cad, "txtOF");
            assertEquals("Ordem de Fornecimento não encontrada!", Sessao.ultimaMensagem());
            edt(() -> txt(cad, "txtOF", "1400004"));
            focoPerdido(cad, "txtOF");
            assertEquals(3, Sessao.<javax.swing.JTable>campo(cad, "jTable1").getRowCount());
            assertEquals("1400004 - FORNECEDOR H14", Sessao.<javax.swing.JList>campo(cad, "lstFornecedor").getModel().getElementAt(0));
            assertTrue(Sessao.<JCheckBox>campo(cad, "chkCorreia").isSelected() && Sessao.<JCheckBox>campo(cad, "chkExtintor").isSelected()
                    && Sessao.<JCheckBox>campo(cad, "chkPneu").isSelected());
            edt(() -> {
                selecionar(cad, "cmbMotorista", 14001);
                selecionar(cad, "cmbDespesa", 14001);
                txt(cad, "txtKm", "2000");
            });
            SwingUtilities.invokeLater(() -> cad.eventoF4());
            ManutCorreiaDlg correia = janela(ManutCorreiaDlg.class);
            assertEquals("CORREIA DENTADA H14", Sessao.<JTextComponent>campo(correia, "txtDescricao").getText());
            edt(() -> {
                txt(correia, "txtValor", "");
                correia.eventoF3();
            });
            assertEquals("Informe o valor da correia!", Sessao.ultimaMensagem());
            edt(() -> {
                txt(correia, "txtValor", "150");
                txt(correia, "txtProximaTroca", "52000");
                correia.eventoF3();
            });
            ManutExtintorDlg extintor = janela(ManutExtintorDlg.class);
            edt(() -> {
                txt(extintor, "txtVencimento", "31/02/2099");
                extintor.eventoF3();
            });
            assertTrue(extintor.isShowing());
            edt(() -> {
                txt(extintor, "txtVencimento", "01/01/2099");
                extintor.eventoF3();
            });
            VeiculoPneuTroca pneu = janela(VeiculoPneuTroca.class);
            edt(() -> Sessao.<javax.swing.JButton>campo(pneu, "btnCancelar").doClick());
            Sessao.esperar(() -> !cad.isShowing());
            assertEquals(1, Sessao.contar("select 1 from frota_manutencao where id_manutencao = " + codigo + " and id_veiculo = 14003 and km_atual = 2000"));
            assertEquals(3, Sessao.contar("select 1 from frota_manutencao_itens where id_manutencao = " + codigo + " and id_compra = 1400004"));
            assertEquals(1, Sessao.contar("select 1 from frota_manutencao_of where id_manutencao = " + codigo + " and id_compra = 1400004"));
            assertEquals(1, Sessao.contar("select 1 from frota_troca_correia where id_veiculo = 14003 and valor = 150 and km_atual = 2000 and proxima_troca = 52000"));
            assertEquals(1, Sessao.contar("select 1 from frota_troca_extintor where id_veiculo = 14003 and descricao = 'EXTINTOR H14' and dt_vencimento = '2099-01-01'"));
            assertEquals(4, Sessao.contar("select 1 from frota_vei_pneu where id_veiculo = 14003 and uso = 1"));
            edt(() -> lista.eventoF6());
        } finally {
            // tipo_manutencao is restored whether or not the assertions pass, since the other
            // tests read the same configuration row.
            configurar("tipo_manutencao", tipo);
        }
    }
}
