/*
 * Drives the fleet program's fuel screens through their Swing windows and checks the results in
 * the database. Each test first seeds its own fuel, station, driver, sector and vehicle with
 * frota(), opens a screen from the menu with abrir, and starts a new record with one of the
 * incluir helpers. It then types into the form on the event thread, saves with the F4 event and
 * asserts on table rows, listing cells or the messages Sessao recorded. The static counter seq
 * gives each test distinct plates, names and numbers in the same database. Every configuration
 * switch changed through configurar is put back in a finally block, so later tests see the earlier
 * value.
 */
package frota;

import static frota.Sessao.acesso;
import static frota.Sessao.chamar;
import static frota.Sessao.configurar;
import static frota.Sessao.esperarTela;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.util.Hashtable;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.Test;

/**
 * Fuel jobs from the Movimentação menu: refuelling (Consumo), back-dated refuelling (Consumo
 * Anterior), odometer correction, fuel stock entries, fuel invoices and card codes; then the rules
 * they rest on (km bounds, Conf_ToleranciaConsumo tolerance, average consumption, required fields,
 * the requisition printout of Conf_ImprimirRequisicao).
 */
public class AbastecimentoTest {

    /**
     * Bumped once per frota() call and never reset. It suffixes plates, names, the driver code
     * (913000 + seq) and the invoice number, so rows left by earlier tests cannot match a later
     * test's queries.
     */
    private static int seq = 0;

    /** Fuel (5,00/l), station, driver, sector and active vehicle (km inicial 10000) of one test. */
    private static class Frota {
        /**
         * The ids are keys returned by novo. ncontrole is the driver's numeric code typed into
         * txtNControleMot, while the vehicle's own control number is the text field nControle.
         */
        int combustivel, posto, motorista, ncontrole, setor, veiculo;
        String placa, nControle, nome;
    }

    // ---------------------------------------------------------------- jobs

    /** Consumo › Incluir; vehicle by plate, driver and station by code; saved with averages and tyre km. */
    @Test
    public void registraAbastecimento() throws Exception {
        // Each test builds a fresh fleet; the refuelling calls below need its keys.
        Frota f = frota();
        // Seeds a refuelling 10 days ago ending at 12000 km with 50 litres. The form should then
        // offer 12000 as the previous km and 40 as the previous average, because (12000 - 10000) /
        // 50 = 40.
        consumo(f, 10, 10000, 12000, 50);
        // Seeds a tyre at 5000 km and mounts it on the vehicle with uso = 1. The check after the
        // save expects 5500, which is 5000 plus the 500 km from 12000 to 12500.
        Sessao.executar("insert into frota_pneu (id_pneu, km_rodados, codigo) select coalesce(max(id_pneu),0)+1, 5000, 1 from frota_pneu");
        int pneu = ((Number) Sessao.valor("select max(id_pneu) from frota_pneu")).intValue();
        Sessao.executar("insert into frota_vei_pneu (id_pneu, id_veiculo, uso) values (" + pneu + ", " + f.veiculo + ", 1)");
        // Links a new unit to the vehicle's sector; the saved refuelling is expected to carry that
        // id_unidade.
        int unidade = novo("frota_unidade", "id_unidade", "nome", "'H13 Unidade " + seq + "'");
        Sessao.executar("update frota_veiculo_setor set id_unidade = " + unidade + " where id_veiculo_setor = " + f.setor);
        Consumo lista = abrir(Consumo.class, "Consumo");
        ConsumoCadMan cad = incluir(lista);
        // With 12500 km and 40 litres the current average is 500 / 40 = 12,5, and the total is 40
        // × 5,00 = 200 at the fuel's price.
        preencher(cad, f, Global.getDate(), "12500", "40");
        assertEquals("12000", texto(cad, "txtKmAnterior"));
        assertEquals("40", texto(cad, "txtMediaAnterior"));
        assertEquals("12,5", texto(cad, "txtMediaAtual"));
        assertEquals("200", texto(cad, "txtValorTotal"));
        Sessao.texto(cad, "txtNotaFiscal", "NF13");
        salvarEFechar(cad);
        // Exactly one row must match every value typed, including the invoice number and the
        // logged-in user.
        assertEquals(1, Sessao.contar("select 1 from frota_consumo where id_veiculo = " + f.veiculo + " and data = current_date"
                + " and km_anterior = 12000 and km_atual = 12500 and quantidade_litros = 40 and vl_total = 200"
                + " and id_motorista = " + f.motorista + " and id_posto = " + f.posto + " and id_combustivel = " + f.combustivel
                + " and documento = 'NF13' and login_user = 'admin' and id_unidade = " + unidade));
        assertEquals(5500, ((Number) Sessao.valor("select km_rodados from frota_pneu where id_pneu = " + pneu)).intValue());
        // The listing, refreshed after the save, must show the new refuelling's plate.
        assertTrue(linhas(lista).contains(f.placa));
        fechar(lista);
    }

    /** Consumo Anterior › Incluir; vehicle by control number, a date between two refuellings. */
    @Test
    public void registraAbastecimentoAnterior() throws Exception {
        // Seeds refuellings 20 and 10 days ago. A date 15 days back falls between them, so the
        // previous km must come from day -20 (11000) and the next km from day -10 (12000).
        Frota f = frota();
        consumo(f, 20, 10000, 11000, 50);
        consumo(f, 10, 11000, 12000, 50);
        ConsumoMan lista = abrir(ConsumoMan.class, "Consumo Anterior");
        ConsumoCadMan cad = incluir(lista);
        // The vehicle is picked by its control number first, so preencher skips typing the plate.
        veiculoPorControle(cad, f);
        preencher(cad, f, hoje(-15), "11600", "30");
        assertEquals("11000", texto(cad, "txtKmAnterior"));
        assertEquals("12000", texto(cad, "txtKmPosterior"));
        salvarEFechar(cad);
        // The total is 30 litres × 5,00 = 150.
        assertEquals(1, Sessao.contar("select 1 from frota_consumo where id_veiculo = " + f.veiculo
                + " and data = current_date - 15 and km_anterior = 11000 and km_atual = 11600 and vl_total = 150"));
        fechar(lista);
    }

    /** Modificação de Quilometragem › Alterar; typed value, two confirmations, every row of the vehicle. */
    @Test
    public void corrigeQuilometragem() throws Exception {
        // After the two seeded refuellings, the vehicle's latest km in the listing is 12000.
        Frota f = frota();
        consumo(f, 20, 10000, 11000, 50);
        consumo(f, 10, 11000, 12000, 50);
        final KmManual lista = abrir(KmManual.class, "Modificação de Quilometragem");
        buscar(lista, f.placa);
        // Column 2 of the listing holds the km shown for the vehicle.
        assertEquals("12000", String.valueOf(Sessao.<JTable>campo(lista, "tblListagem").getValueAt(0, 2)));
        // The listener must be armed before alterar opens the input dialog, so that 15000 is in
        // its field when the queued OK is pressed.
        entradaDoProximoDialogo("15000");
        // Queues answers in order: OK for the input dialog, then Sim for each of the two
        // confirmations.
        Sessao.responder(javax.swing.UIManager.getString("OptionPane.okButtonText"), "Sim", "Sim");
        edt(new Callable<Object>() { public Object call() { lista.alterar(); return null; } });
        // Both seeded rows now read 15000 in km_atual and km_anterior, so the correction rewrote
        // every row of the vehicle, not only the latest one.
        assertEquals(2, Sessao.contar("select 1 from frota_consumo where id_veiculo = " + f.veiculo + " and km_atual = 15000 and km_anterior = 15000"));
        assertEquals("15000", String.valueOf(Sessao.<JTable>campo(lista, "tblListagem").getValueAt(0, 2)));
        fechar(lista);
    }

    /** Entrada de Combustíveis › Incluir; with Conf_MostrarSetor = 1 also the station. */
    @Test
    public void registraEntradaDeCombustivel() throws Exception {
        // The first entry is made with the default setting, where no station is stored, so
        // id_posto must be null.
        final Frota f = frota();
        Tanque lista = abrir(Tanque.class, "Entrada de Combustíveis");
        TanqueCad cad = incluirTanque(lista);
        selecionar(cad, "cmbCombustivel", Global.principal.getHashCombustivel(), f.combustivel);
        Sessao.texto(cad, "txtQuantidade", "1000");
        Sessao.texto(cad, "txtData", hoje(-1));
        salvarEFechar(cad);
        assertEquals(1, Sessao.contar("select 1 from frota_tanque where id_combustivel = " + f.combustivel
                + " and quantidade = 1000 and dt_entrada = current_date - 1 and id_posto is null"));
        // configurar returns the previous value, which the finally block writes back.
        Object antes = configurar("mostrar_setor", 1);
        try {
            cad = incluirTanque(lista);
            // With mostrar_setor = 1 the station combo shows and the station code can be typed.
            assertTrue(Sessao.<JComboBox>campo(cad, "cmbPosto").isVisible());
            selecionar(cad, "cmbCombustivel", Global.principal.getHashCombustivel(), f.combustivel);
            digitar(cad, "txtPostoCodigo", String.valueOf(f.posto));
            // The quantity is typed with a decimal comma and must be stored as 500.5.
            digitar(cad, "txtQuantidade", "500,5");
            Sessao.texto(cad, "txtData", hoje(0));
            salvarEFechar(cad);
        } finally {
            configurar("mostrar_setor", antes);
        }
        assertEquals(1, Sessao.contar("select 1 from frota_tanque where id_combustivel = " + f.combustivel
                + " and quantidade = 500.5 and dt_entrada = current_date and id_posto = " + f.posto));
        // The listing must show the fuel's name after the second entry.
        assertTrue(linhas(lista).contains(f.nome));
        fechar(lista);
    }

    /** Notas Fiscais de Combustíveis › Incluir. */
    @Test
    public void registraNotaFiscal() throws Exception {
        Frota f = frota();
        NotaFiscal lista = abrir(NotaFiscal.class, "Notas Fiscais de Combustíveis");
        NotaFiscalCad cad = incluirNota(lista);
        // The number 913000 + seq is distinct per test. preencherNota fills a quantity of 1000 and
        // a value of 5000, which the row check expects.
        int numero = 913000 + seq;
        preencherNota(cad, f, numero);
        salvarEFechar(cad);
        assertEquals(1, Sessao.contar("select 1 from frota_nota_fiscal where numero = " + numero + " and data = current_date"
                + " and id_posto = " + f.posto + " and id_combustivel = " + f.combustivel + " and quantidade = 1000 and valor = 5000"));
        fechar(lista);
    }

    /** Geração de Cartões; new 6-digit codes for drivers and vehicles, unique across both. */
    @Test
    public void geraCartoes() throws Exception {
        Frota f = frota();
        // Both codes are set to 13, outside the six-digit range, so the range checks below prove
        // the generation replaced them.
        Sessao.executar("update frota_motorista set cod_barras = 13 where id_motorista = " + f.motorista);
        Sessao.executar("update frota_veiculo set codbarras = 13 where id_veiculo = " + f.veiculo);
        // The menu is opened later on the event thread, while this thread waits for the dialog
        // with esperarTela.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                Sessao.menu("Movimentação", "Geração de Cartões");
            }
        });
        final BarcodeGeracao dlg = esperarTela(BarcodeGeracao.class);
        Sessao.<JCheckBox>campo(dlg, "chkMotoristas").setSelected(true);
        Sessao.<JCheckBox>campo(dlg, "chkVeiculos").setSelected(true);
        // The Sim answer is queued before F3 so the confirmation box is answered as soon as it
        // shows.
        Sessao.responder("Sim");
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                dlg.eventoF3();
            }
        });
        // Generation is taken as finished once the dialog is no longer showing.
        Sessao.esperar(new Sessao.Condicao() {
            public boolean ok() {
                return !dlg.isShowing();
            }
        });
        assertEquals("Tem certeza que deseja criar novos cartões, exlcuindo os atuais?", Sessao.ultimaMensagem());
        // Every driver code must lie between 100000 and 999999 and none may be null.
        assertEquals(0, Sessao.contar("select 1 from frota_motorista where cod_barras is null or cod_barras not between 100000 and 999999"));
        assertEquals(0, Sessao.contar("select 1 from frota_veiculo where codbarras is null or codbarras not between 100000 and 999999"));
        // Driver and vehicle codes are merged with union all and grouped, so any code held twice
        // across both tables would return a row.
        assertEquals(0, Sessao.contar("select c from (select cod_barras c from frota_motorista union all select codbarras from frota_veiculo) x group by c having count(*) > 1"));
        // the driver's card, printed next in the same session, carries the new code
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                Sessao.menu("Relatório", "Cartões", "Motorista");
            }
        });
        final MotBarcodeRlt cartao = esperarTela(MotBarcodeRlt.class);
        final int linha = (Integer) Global.principal.getHashMotorista().get(f.motorista) + 1; // after "Todos"
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    Sessao.<JComboBox>campo(cartao, "cmbMotorista").setSelectedIndex(linha);
                    Sessao.<javax.swing.AbstractButton>campo(cartao, "btnVisualizar").doClick();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        // The code is read after generation, so the check proves the printed card uses the new
        // value and not the seeded 13.
        String codigo = String.valueOf(Sessao.valor("select cod_barras from frota_motorista where id_motorista = " + f.motorista));
        assertTrue(codigo, Sessao.relatorioVisualizado().contains(codigo));
    }

    // ---------------------------------------------------------------- rules

    /**
     * Km below the previous refuelling (Consumo, no later one), outside previous/next (Consumo
     * Anterior) and a jump over Conf_ToleranciaConsumo are refused with the code's messages.
     */
    @Test
    public void quilometragemForaDosLimitesRecusada() throws Exception {
        // Refuellings end at 11000 (day -20) and 12000 (day -10), setting the bounds used by both
        // screens below.
        Frota f = frota();
        consumo(f, 20, 10000, 11000, 50);
        consumo(f, 10, 11000, 12000, 50);
        Consumo atual = abrir(Consumo.class, "Consumo");
        ConsumoCadMan cad = incluir(atual);
        try {
            // The km is first filled as 12600 and then overwritten with 11900, which is below the
            // previous 12000.
            preencher(cad, f, Global.getDate(), "12600", "30");
            Sessao.texto(cad, "txtKm", "11900");
            salvarComErro(cad, "A quilometragem atual deve estar entre a quilometragem anterior e a posterior");
        } finally {
            // cancelar and fechar do nothing if the window already closed, so they are safe to run
            // in finally whatever happened.
            cancelar(cad);
            fechar(atual);
        }
        ConsumoMan lista = abrir(ConsumoMan.class, "Consumo Anterior");
        cad = incluir(lista);
        veiculoPorControle(cad, f);
        preencher(cad, f, hoje(-15), "11600", "30");
        try {
            // On Consumo Anterior for day -15 the bounds are 11000 and 12000; 10900 is below them.
            Sessao.texto(cad, "txtKm", "10900");
            salvarComErro(cad, "A quilometragem atual deve estar entre a quilometragem anterior e a posterior");
            // After the refusal the km field is cleared.
            assertEquals("", texto(cad, "txtKm"));
            // 12100 is above the next refuelling's 12000.
            Sessao.texto(cad, "txtKm", "12100");
            salvarComErro(cad, "A quilometragem atual deve estar entre a quilometragem anterior e a posterior");
            // 11400 lies within 11000–12000, but it is 400 km over the previous value, which
            // exceeds a tolerance of 300.
            Object antes = configurar("tolerancia_consumo", 300);
            try {
                Sessao.texto(cad, "txtKm", "11400");
                salvarComErro(cad, "Diferença entre quilometragem atual e anterior não pode exceder 300 km!");
            } finally {
                configurar("tolerancia_consumo", antes);
            }
            // Only the two seeded rows may exist, proving no refused save wrote anything.
            assertEquals(2, Sessao.contar("select 1 from frota_consumo where id_veiculo = " + f.veiculo));
        } finally {
            cancelar(cad);
            fechar(lista);
        }
    }

    /** Average km/l of the vehicle: all refuellings up to the date, or only the confConsumo period. */
    @Test
    public void mediaDeConsumoDoPeriodo() throws Exception {
        // Seeds 1000 km on 100 litres at day -30 and 600 km on 40 litres at day -10.
        Frota f = frota();
        consumo(f, 30, 10000, 11000, 100);
        consumo(f, 10, 11000, 11600, 40);
        Consumo lista = abrir(Consumo.class, "Consumo");
        ConsumoCadMan cad = incluir(lista);
        try {
            digitar(cad, "txtPlaca", f.placa);
            // (11600 - 10000) km over 140 litres
            assertTrue(texto(cad, "txtMediaAnterior"), texto(cad, "txtMediaAnterior").startsWith("11,428"));
            // A period start 20 days back leaves out the day -30 refuelling.
            // Main.atualizaConfiguracao reloads the settings before the plate is typed again.
            Sessao.executar("update frota_configuracao set data_consumo_inicio = current_date - 20");
            Main.atualizaConfiguracao(acesso());
            // The plate is typed again so the form works out the average once more under the new
            // period.
            digitar(cad, "txtPlaca", f.placa);
            // only the refuelling of the period: (11600 - 11000) km over 40 litres
            assertEquals("15", texto(cad, "txtMediaAnterior"));
        } finally {
            // The order matters: clear the column, drop the cached Global.confConsumo, then
            // reload, so later tests use no period.
            Sessao.executar("update frota_configuracao set data_consumo_inicio = null");
            Global.confConsumo = null;
            Main.atualizaConfiguracao(acesso());
            cancelar(cad);
            fechar(lista);
        }
    }

    /** Required fields of the three forms: the code's message shows and nothing is saved. */
    @Test
    public void camposObrigatorios() throws Exception {
        Frota f = frota();
        Consumo lista = abrir(Consumo.class, "Consumo");
        ConsumoCadMan cad = incluir(lista);
        try {
            digitar(cad, "txtPlaca", f.placa);
            // Only the plate is filled, so the first failure is the missing driver.
            salvarComErro(cad, "Informe o motorista que realizou o abastecimento");
            preencher(cad, f, Global.getDate(), "10100", "10");
            // With travar_documento = 1 an invoice number is required, and txtNotaFiscal is still
            // empty.
            Object antes = configurar("travar_documento", 1);
            try {
                salvarComErro(cad, "Digite o número da nota fiscal!");
            } finally {
                configurar("travar_documento", antes);
            }
            // 31/02/2020 is not a real date. Passing null accepts the save being stopped with or
            // without a message, and the field falls back to its empty mask.
            Sessao.texto(cad, "txtData", "31/02/2020");
            salvarComErro(cad, null);
            assertEquals("/  /", texto(cad, "txtData"));
            // Nothing may be saved for the vehicle after all three refusals.
            assertEquals(0, Sessao.contar("select 1 from frota_consumo where id_veiculo = " + f.veiculo));
        } finally {
            cancelar(cad);
            fechar(lista);
        }

        Tanque tanques = abrir(Tanque.class, "Entrada de Combustíveis");
        TanqueCad tanque = incluirTanque(tanques);
        try {
            selecionar(tanque, "cmbCombustivel", Global.principal.getHashCombustivel(), f.combustivel);
            Sessao.texto(tanque, "txtQuantidade", "777");
            // Fuel and quantity are filled but no date, so the date message must come first.
            salvarComErro(tanque, "Informe a data da entrada do combustível!");
            assertEquals(0, Sessao.contar("select 1 from frota_tanque where quantidade = 777"));
        } finally {
            cancelar(tanque);
            fechar(tanques);
        }

        NotaFiscal notas = abrir(NotaFiscal.class, "Notas Fiscais de Combustíveis");
        NotaFiscalCad nota = incluirNota(notas);
        try {
            // The invoice is filled in full, then its number is cleared so that only the number is
            // missing.
            preencherNota(nota, f, 0);
            Sessao.texto(nota, "txtNumero", "");
            salvarComErro(nota, "Informe o número da nota fiscal!");
            assertEquals(0, Sessao.contar("select 1 from frota_nota_fiscal where id_posto = " + f.posto));
        } finally {
            cancelar(nota);
            fechar(notas);
        }
    }

    /** Conf_ImprimirRequisicao = 1: after the save the requisition is offered and, answered Sim, filled for the refuelling. */
    @Test
    public void requisicaoImpressaQuandoConfigurada() throws Exception {
        Frota f = frota();
        consumo(f, 10, 10000, 12000, 50);
        Consumo lista = abrir(Consumo.class, "Consumo");
        // With imprimir_requisicao = 1 the requisition is offered after the save.
        Object antes = configurar("imprimir_requisicao", 1);
        try {
            ConsumoCadMan cad = incluir(lista);
            preencher(cad, f, Global.getDate(), "12500", "40");
            // The Sim answer is queued before the save so the print question is accepted.
            Sessao.responder("Sim");
            salvarEFechar(cad);
            String rel = Sessao.relatorioVisualizado();
            assertTrue(Sessao.mensagens.contains("Deseja imprimir a requisição?"));
            // The report must name the plate, the upper-cased fuel name and the sector name Setor
            // H13 in capitals.
            assertTrue(rel, rel.contains(f.placa) && rel.contains(f.nome.toUpperCase()) && rel.contains("SETOR H13"));
            assertEquals(1, Sessao.contar("select 1 from frota_consumo where id_veiculo = " + f.veiculo + " and km_atual = 12500"));
        } finally {
            configurar("imprimir_requisicao", antes);
            fechar(lista);
        }
    }

    // ---------------------------------------------------------------- data

    private static Frota frota() throws Exception {
        // Sessao.iniciar runs before any rows are inserted; every test reaches it through this
        // method.
        Sessao.iniciar();
        Frota f = new Frota();
        seq++;
        f.placa = "H13P" + seq;
        f.nControle = "H13C" + seq;
        f.nome = "H13 Diesel " + seq;
        f.ncontrole = 913000 + seq;
        // The fuel price is 5, which every total checked in the tests is based on.
        f.combustivel = novo("frota_combustivel", "id_combustivel", "nome, valor", "'" + f.nome + "', 5");
        f.posto = novo("frota_posto_abastecimento", "id_posto", "nome", "'H13 Posto " + seq + "'");
        f.motorista = novo("frota_motorista", "id_motorista", "nome, ncontrole", "'H13 Motorista " + seq + "', " + f.ncontrole);
        // Every test's sector has the same name, which the requisition test checks as SETOR H13.
        f.setor = novo("frota_veiculo_setor", "id_veiculo_setor", "nome", "'Setor H13'");
        // km_inicial 10000 is the base the first seeded refuelling starts from; ativo 1 marks the
        // vehicle active.
        f.veiculo = novo("frota_veiculo", "id_veiculo", "nome, placa, n_controle, id_combustivel, id_setor, km_inicial, ativo",
                "'H13 Veiculo " + seq + "', '" + f.placa + "', '" + f.nControle + "', " + f.combustivel + ", " + f.setor + ", 10000, 1");
        // The combos are refilled on the event thread so the new rows appear in the forms' combos
        // and in the id-to-index hashes used by selecionar.
        edt(new Callable<Object>() {
            public Object call() {
                Global.principal.preencherTodosCombos();
                return null;
            }
        });
        return f;
    }

    /** Inserts a row with the next key and returns the key. */
    private static int novo(String tabela, String chave, String colunas, String valores) throws Exception {
        // The next key is max + 1 in a single insert-select; coalesce gives key 1 on an empty
        // table. For example, a table whose largest key is 7 gets 8.
        Sessao.executar("insert into " + tabela + " (" + chave + ", " + colunas + ") select coalesce(max(" + chave + "),0)+1, "
                + valores + " from " + tabela);
        // Reads back the largest key, which is the row just inserted as long as nothing else
        // inserts into the table in between.
        return ((Number) Sessao.valor("select max(" + chave + ") from " + tabela)).intValue();
    }

    /** A past refuelling of the vehicle, diasAtras days ago, at 5,00 per litre. */
    private static void consumo(Frota f, int diasAtras, int kmAnterior, int kmAtual, int litros) throws Exception {
        // The price is fixed at 5 and the total is 5 × litres; for example, 50 litres gives 250.
        novo("frota_consumo", "id_consumo", "id_veiculo, id_motorista, id_posto, id_combustivel, data, km_anterior, km_atual,"
                + " quantidade_litros, vl_combustivel, vl_total", f.veiculo + ", " + f.motorista + ", " + f.posto + ", "
                + f.combustivel + ", current_date - " + diasAtras + ", " + kmAnterior + ", " + kmAtual + ", " + litros + ", 5, " + (5 * litros));
    }

    /**
     * Returns today moved by dias days in the dd/MM/yyyy form the date fields take; hoje(-15) is
     * 15 days ago.
     */
    private static String hoje(int dias) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.DATE, dias);
        return new java.text.SimpleDateFormat("dd/MM/yyyy").format(c.getTime());
    }

    // ---------------------------------------------------------------- screens

    private static <T extends Component> T abrir(Class<T> classe, String item) throws Exception {
        // Every screen used here sits under Movimentação › Consumo; esperarTela waits for the
        // window of the given class.
        Sessao.menu("Movimentação", "Consumo", item);
        return esperarTela(classe);
    }

    /**
     * Takes both the Consumo and the Consumo Anterior listings through their common base type;
     * both open a ConsumoCadMan for inclusion.
     */
    private static ConsumoCadMan incluir(final eddydata.modelo.abstrato.ModeloAbstratoBusca lista) throws Exception {
        chamar(lista, "inserir");
        return esperarTela(ConsumoCadMan.class);
    }

    private static TanqueCad incluirTanque(Tanque lista) throws Exception {
        chamar(lista, "inserir");
        return esperarTela(TanqueCad.class);
    }

    private static NotaFiscalCad incluirNota(NotaFiscal lista) throws Exception {
        chamar(lista, "inserir");
        return esperarTela(NotaFiscalCad.class);
    }

    /** Vehicle by plate, driver and station by their codes, then date, km and litres, as typed in the form. */
    private static void preencher(ConsumoCadMan cad, Frota f, String data, String km, String litros) throws Exception {
        // The plate is skipped when a vehicle is already selected, as after veiculoPorControle.
        if (Sessao.<JComboBox>campo(cad, "cmbVeiculo").getSelectedIndex() < 0) {
            digitar(cad, "txtPlaca", f.placa);
        }
        // The driver and station are found by code, and the asserts at the end check the combos
        // resolved to this fleet's ids.
        digitar(cad, "txtNControleMot", String.valueOf(f.ncontrole));
        digitar(cad, "txtPostoCodigo", String.valueOf(f.posto));
        digitar(cad, "txtData", data);
        digitar(cad, "txtKm", km);
        digitar(cad, "txtQuantidade", litros);
        assertEquals(f.veiculo, ((eddydata.sql.Valor) Sessao.<JComboBox>campo(cad, "cmbVeiculo").getSelectedItem()).getValor());
        assertEquals(f.motorista, ((eddydata.sql.Valor) Sessao.<JComboBox>campo(cad, "cmbMotorista").getSelectedItem()).getValor());
        assertEquals(f.posto, ((eddydata.sql.Valor) Sessao.<JComboBox>campo(cad, "cmbPosto").getSelectedItem()).getValor());
    }

    /** Picks the vehicle in the N. de Controle combo, as the form's first field. */
    private static void veiculoPorControle(final ConsumoCadMan cad, Frota f) throws Exception {
        final JComboBox combo = Sessao.campo(cad, "cmbNControle");
        // The hash gives the vehicle's index in the control-number combo; an id missing from it
        // would make unboxing throw NullPointerException.
        final int i = (Integer) Global.principal.getHashNControle(false).get(f.veiculo);
        edt(new Callable<Object>() {
            public Object call() {
                // A focus-gained event is delivered before the selection, as when a user enters
                // the combo.
                Sessao.foco(combo, java.awt.event.FocusEvent.FOCUS_GAINED);
                combo.setSelectedIndex(i);
                return null;
            }
        });
    }

    private static void preencherNota(NotaFiscalCad cad, Frota f, int numero) throws Exception {
        Sessao.texto(cad, "txtNumero", String.valueOf(numero));
        Sessao.texto(cad, "txtData", Global.getDate());
        digitar(cad, "txtPostoCodigo", String.valueOf(f.posto));
        selecionar(cad, "cmbCombustivel", Global.principal.getHashCombustivel(), f.combustivel);
        Sessao.texto(cad, "txtQuantidade", "1000");
        Sessao.texto(cad, "txtValorTotal", "5000");
    }

    private static void selecionar(Object tela, String campo, Hashtable hash, int id) throws Exception {
        final JComboBox combo = Sessao.campo(tela, campo);
        // The hash maps a row id to its combo index; the index is set on the event thread.
        final int i = (Integer) hash.get(id);
        edt(new Callable<Object>() { public Object call() { combo.setSelectedIndex(i); return null; } });
    }

    private static void buscar(Object lista, String texto) throws Exception {
        // Index 0 of the filter combo is chosen before the search text is set and the grid
        // refreshed.
        Sessao.<JComboBox>campo(lista, "txtFiltrar").setSelectedIndex(0);
        Sessao.texto(lista, "txtBuscar", texto);
        chamar(lista, "atualizarGrid");
    }

    /**
     * Joins every cell of the listing with spaces for contains checks; an empty cell appears as
     * null.
     */
    private static String linhas(Object lista) throws Exception {
        JTable t = Sessao.campo(lista, "tblListagem");
        StringBuilder sb = new StringBuilder();
        for (int l = 0; l < t.getRowCount(); l++) {
            for (int c = 0; c < t.getColumnCount(); c++) {
                sb.append(t.getValueAt(l, c)).append(' ');
            }
        }
        return sb.toString();
    }

    private static void salvarEFechar(Object cad) throws Exception {
        // After F4 the pending events are drained so the save, and any window it closes, finish
        // before the database asserts.
        chamar(cad, "eventoF4");
        Sessao.aguardarEventos();
    }

    /** F4 that must stop at a validation box (the given text, or any box when null) and keep the form open. */
    private static void salvarComErro(Object cad, String mensagem) throws Exception {
        // The message count before F4 locates the new message at index n.
        int n = Sessao.mensagens.size();
        chamar(cad, "eventoF4");
        // With a null message no new message is required, only that the form stays open.
        assertTrue(Sessao.mensagens.toString(), Sessao.mensagens.size() > n || mensagem == null);
        if (mensagem != null) {
            assertEquals(mensagem, Sessao.mensagens.get(n));
        }
        // A form still showing means the save was stopped and the inputs are kept for the next
        // attempt.
        assertTrue(((Component) cad).isShowing());
    }

    private static void cancelar(Object cad) throws Exception {
        // Only a form still showing is cancelled, since a successful save may already have closed
        // it.
        if (((Component) cad).isShowing()) {
            chamar(cad, "eventoF5");
        }
    }

    private static void fechar(Object lista) throws Exception {
        // Checked first so finally blocks can call this after a test has already closed the
        // listing.
        if (((Component) lista).isShowing()) {
            chamar(lista, "fechar");
        }
    }

    private static String texto(Object tela, String campo) throws Exception {
        // The text is trimmed so padded or formatted fields compare with plain strings.
        return Sessao.<JTextField>campo(tela, campo).getText().trim();
    }

    /** Fills the text field of the next input dialog before the watcher presses its first button. */
    private static void entradaDoProximoDialogo(final String valor) {
        // Filled while the dialog is being shown (a synchronous hierarchy event), before the
        // watcher's click can run; WINDOW_OPENED is queued and could come after that click.
        Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
            public void eventDispatched(AWTEvent e) {
                // Only shown windows are searched; the first one holding a JOptionPane with a text
                // field is filled.
                if (e.getSource() instanceof Window && ((Window) e.getSource()).isShowing()) {
                    JOptionPane op = Sessao.achar((Window) e.getSource(), JOptionPane.class);
                    JTextField campo = op == null ? null : Sessao.achar(op, JTextField.class);
                    if (campo != null) {
                        campo.setText(valor);
                        // The listener removes itself after one fill so later dialogs are left
                        // alone; while no such dialog shows it stays registered.
                        Toolkit.getDefaultToolkit().removeAWTEventListener(this);
                    }
                }
            }
        }, AWTEvent.HIERARCHY_EVENT_MASK);
    }

    /**
     * Enters the field, types the text and leaves it in one event-thread call, so that no late
     * focus event of the form (formFocusGained moves focus) comes between them.
     */
    private static void digitar(Object tela, String campo, final String texto) throws Exception {
        // The field is looked up here and used inside the event-thread call.
        final JTextField c = Sessao.campo(tela, campo);
        edt(new Callable<Object>() {
            public Object call() {
                Sessao.digitar(c, texto);
                return null;
            }
        });
    }

    /**
     * Runs the callable with invokeAndWait and returns its result on the calling thread. A checked
     * exception thrown inside is kept and rethrown here, so test failures in Swing code surface in
     * the test. It must not be called from the event thread, where invokeAndWait throws an Error.
     */
    private static <T> T edt(final Callable<T> c) throws Exception {
        final AtomicReference<T> r = new AtomicReference<T>();
        final AtomicReference<Exception> erro = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    r.set(c.call());
                } catch (Exception e) {
                    erro.set(e);
                }
            }
        });
        // Rethrown after invokeAndWait returns, so the caller sees the original exception rather
        // than a wrapped one.
        if (erro.get() != null) {
            throw erro.get();
        }
        return r.get();
    }
}
