/*
 * Drives the fleet program's trip, scheduling, vehicle queue, request, pending-OF, toll and import
 * screens end to end against a live database, then checks the results with SQL counts. Each test
 * opens a screen by its menu path and sets fields on the event thread through edt. It then fires
 * the screen's F-key or button handlers and reads Sessao.mensagens from an index captured just
 * before the action. Actions that open a modal dialog are queued with depois, so the test thread
 * can find the dialog with dialogo and wait on it with esperarFechado. The shared vehicles,
 * drivers and destination are inserted only once, guarded by the static flag dados. Tests that
 * change queue rows or Global.confCad settings put them back in finally blocks.
 */
package frota;

import static frota.Sessao.edt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import frota.Sessao.Acao;
import eddydata.sql.Valor;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.Before;
import org.junit.Test;

/**
 * Trips, requests, the vehicle queue, tolls and imports, and the trips search.
 */
public class ViagemTest {

    // Own records: vehicles, drivers and a destination with ids 15001..15005.
    private static boolean dados;

    /**
     * Runs before every test. Sessao.iniciar is called each time, but the fixed-id inserts run
     * only while dados is still false, so they happen once while the class is loaded.
     */
    @Before
    public void preparar() throws Exception {
        Sessao.iniciar();
        if (!dados) {
            // est is spliced into the SQL as a bare number, and org as a quoted string literal.
            String est = "" + Global.id_estoque;
            String org = "'" + Global.Orgao.id + "'";
            // Each row holds an id, a name and a plate. The id also serves as the driver id and
            // driver control number, so one key such as 15002 selects both "Gol H15" in the
            // vehicle combo and "Motorista Gol H15" in the driver combo.
            String[][] vei = {{"15001", "Kombi H15", "HQA1501"}, {"15002", "Gol H15", "HQB1502"},
                {"15003", "Uno H15", "HQC1503"}, {"15004", "Palio H15", "HQD1504"}, {"15005", "Fox H15", "HQE1505"}};
            for (String[] v : vei) {
                // n_controle is 'H' followed by the id, for example 'H15001'. km_inicial is 1000,
                // which the manual-trip test uses as its previous km.
                Sessao.executar("insert into frota_veiculo (id_veiculo, nome, placa, n_controle, km_inicial, ativo, id_estoque, id_orgao) values ("
                        + v[0] + ", '" + v[1] + "', '" + v[2] + "', 'H" + v[0] + "', 1000, 1, " + est + ", " + org + ")");
                Sessao.executar("insert into frota_motorista (id_motorista, nome, ncontrole, responsavel) values ("
                        + v[0] + ", 'Motorista " + v[1] + "', " + v[0] + ", 'S')");
            }
            // Destination 15001 is the one that escolherValor picks in the trip and scheduling
            // forms.
            Sessao.executar("insert into frota_viagem_destino (id_viagem_destino, nome) values (15001, 'Destino H15')");
            // The main window's combos are refilled on the event thread, so the getHashVeiculo and
            // getHashMotorista lookups used later can find indexes for the rows inserted above.
            edt(new Acao() {
                public void run() {
                    Global.principal.preencherTodosCombos();
                }
            });
            // The flag is set only after every insert has gone through. If an insert throws, dados
            // stays false and the next test runs the inserts again.
            dados = true;
        }
    }

    // ---------------------------------------------------------------- jobs

    /** Gate control, check-out through ViagemPortDlgSai and check-in through ViagemPortDlgCheg. */
    @Test
    public void portariaSaidaEChegada() throws Exception {
        // Opens the gate screen. Every check in this test is limited to vehicle 15002, so other
        // tests' trips do not affect the counts.
        Sessao.menu("Movimentação", "Viagem", "Viagem");
        final ViagemPort port = Sessao.tela(ViagemPort.class);
        // getHashVeiculo(false).get(15002) supplies the combo index for vehicle 15002, and
        // selecionar applies it as an Integer.
        selecionar(port, "cmbVeiculo", Global.principal.getHashVeiculo(false).get(15002));
        // Leaving the vehicle combo loads the vehicle's trips into the grid.
        edt(new Acao() {
            public void run() throws Exception {
                // The private focus handler is called reflectively with a null FocusEvent, because
                // setting the combo programmatically does not move the focus.
                Method m = ViagemPort.class.getDeclaredMethod("cmbVeiculoFocusLost", java.awt.event.FocusEvent.class);
                m.setAccessible(true);
                m.invoke(port, (Object) null);
            }
        });

        // Cancelar (F4) in the check-out dialog records no trip.
        depois(new Acao() {
            public void run() {
                port.eventoF3();
            }
        });
        // This first dialog is only cancelled, to show that cancelling writes no row.
        final ViagemPortDlgSai cancelada = dialogo(ViagemPortDlgSai.class);
        depois(new Acao() {
            public void run() {
                cancelada.eventoF4();
            }
        });
        // The count is taken only once the dialog has closed and Sessao.aguardarEventos has
        // returned.
        esperarFechado(cancelada);
        Sessao.aguardarEventos();
        assertEquals(0, Sessao.contar("select 1 from frota_viagem where id_veiculo = 15002"));

        depois(new Acao() {
            public void run() {
                port.eventoF3();
            }
        });
        final ViagemPortDlgSai sai = dialogo(ViagemPortDlgSai.class);
        // msgs is the index the next message will take, so esperarMensagem compares exactly the
        // first message raised by this save.
        final int msgs = Sessao.mensagens.size();
        edt(new Acao() {
            public void run() throws Exception {
                // Clearing the start km makes the save stop at the null-km check before anything
                // is written.
                Sessao.texto(sai, "txtKmAnterior", "");
            }
        });
        depois(new Acao() {
            public void run() {
                sai.eventoF3();
            }
        });
        esperarMensagem(msgs, "Km inicial não pode ser nulo. Verifique!");
        edt(new Acao() {
            public void run() throws Exception {
                Sessao.texto(sai, "txtKmAnterior", "2000");
                Sessao.texto(sai, "txtDestino", "Centro H15");
                // The driver is chosen by the combo index stored for driver id 15002.
                Sessao.<JComboBox>campo(sai, "cmbMotorista").setSelectedIndex(
                        (Integer) Global.principal.getHashMotorista().get(15002));
            }
        });
        depois(new Acao() {
            public void run() {
                sai.eventoF3();
            }
        });
        esperarFechado(sai);
        Sessao.aguardarEventos();
        // The trip is checked as open: it has today's start date and km_final is still null.
        assertEquals(1, Sessao.contar("select 1 from frota_viagem where id_veiculo = 15002 and km_inicial = 2000"
                + " and destino = 'Centro H15' and id_motorista = 15002 and dt_inicial = current_date and km_final is null"));

        // A second check-out of the same vehicle is refused while the trip is open.
        final int msgs2 = Sessao.mensagens.size();
        // This F3 is run with edt rather than depois because the open trip makes it stop at a
        // message instead of showing the dialog.
        edt(new Acao() {
            public void run() {
                port.eventoF3();
            }
        });
        esperarMensagem(msgs2, "Esse veículo já possui uma viagem em aberto!");
        // The refused check-out leaves exactly the one trip that was already there.
        assertEquals(1, Sessao.contar("select 1 from frota_viagem where id_veiculo = 15002"));

        // F4 opens the check-in dialog for the open trip.
        depois(new Acao() {
            public void run() {
                port.eventoF4();
            }
        });
        final ViagemPortDlgCheg cheg = dialogo(ViagemPortDlgCheg.class);
        final int msgs3 = Sessao.mensagens.size();
        edt(new Acao() {
            public void run() throws Exception {
                // An arrival km of 1999 is one below the 2000 start, so the km check fires and the
                // trip stays open.
                Sessao.texto(cheg, "txtKmChegada", "1999");
            }
        });
        depois(new Acao() {
            public void run() {
                cheg.eventoF3();
            }
        });
        esperarMensagem(msgs3, "Quilometragem final não pode ser menor que a quilometragem inicial");
        edt(new Acao() {
            public void run() throws Exception {
                // An arrival km of 2085 against a start of 2000 records 85 km driven.
                Sessao.texto(cheg, "txtKmChegada", "2085");
            }
        });
        depois(new Acao() {
            public void run() {
                cheg.eventoF3();
            }
        });
        esperarFechado(cheg);
        Sessao.aguardarEventos();
        // Closing the trip fills km_final, dt_final and hr_final on the same row.
        assertEquals(1, Sessao.contar("select 1 from frota_viagem where id_veiculo = 15002 and km_final = 2085"
                + " and dt_final = current_date and hr_final is not null"));
        edt(new Acao() {
            public void run() {
                port.eventoF5();
            }
        });
    }

    /** A trip by hand (Viagem Manual) and the search on the trips list. */
    @Test
    public void viagemManualEBusca() throws Exception {
        // The menu entry "Viagem Manual" opens the Viagem list, and inserir on that list opens the
        // ViagemCad form.
        Sessao.menu("Movimentação", "Viagem", "Viagem Manual");
        final Viagem lista = Sessao.tela(Viagem.class);
        edt(new Acao() {
            public void run() {
                lista.inserir();
            }
        });
        final ViagemCad cad = Sessao.tela(ViagemCad.class);
        final int msgs = Sessao.mensagens.size();
        edt(new Acao() {
            public void run() {
                // Because edt runs synchronously, the message from this empty save is already in
                // the list when the next line reads it.
                cad.salvarRegistro(false);
            }
        });
        assertEquals("Informe o veiculo", Sessao.mensagens.get(msgs));
        assertEquals(0, Sessao.contar("select 1 from frota_viagem where id_veiculo = 15001"));

        edt(new Acao() {
            public void run() throws Exception {
                // The vehicle and driver combos use the main window's index hashes, while the
                // destination is looked up by its Valor id.
                Sessao.<JComboBox>campo(cad, "cmbVeiculo").setSelectedIndex((Integer) Global.principal.getHashVeiculo(false).get(15001));
                Sessao.<JComboBox>campo(cad, "cmbMotorista").setSelectedIndex((Integer) Global.principal.getHashMotorista().get(15001));
                escolherValor(Sessao.<JComboBox>campo(cad, "cmbDestino"), 15001);
                Sessao.texto(cad, "txtKmAnterior", "1000");
                // "0730" is typed as hhmm and is expected to be stored as '07:30'.
                Sessao.texto(cad, "txtHrSaida", "0730");
                // 900 is below the previous km of 1000, so the save is refused even though this is
                // a new trip.
                Sessao.texto(cad, "txtKm", "900");
                cad.salvarRegistro(false);
            }
        });
        // an arrival km typed on a new trip gets the arrival checks
        assertEquals("A quilometragem atual deve ser maior que a anterior", Sessao.ultimaMensagem());
        assertEquals(0, Sessao.contar("select 1 from frota_viagem where id_veiculo = 15001"));
        edt(new Acao() {
            public void run() throws Exception {
                // Once the arrival km is cleared, the same form saves and the trip starts at km
                // 1000.
                Sessao.texto(cad, "txtKm", "");
                cad.salvarRegistro(false);
            }
        });
        assertEquals(1, Sessao.contar("select 1 from frota_viagem where id_veiculo = 15001 and id_motorista = 15001"
                + " and id_viagem_destino = 15001 and km_inicial = 1000 and hr_inicial = '07:30' and dt_inicial = current_date"));

        final int msgs2 = Sessao.mensagens.size();
        edt(new Acao() {
            public void run() throws Exception {
                // Index 0 of the filter combo is the one with which the plate text HQA1501 finds
                // the trip.
                Sessao.<JComboBox>campo(lista, "txtFiltrar").setSelectedIndex(0);
                Sessao.texto(lista, "txtBuscar", "HQA1501");
                lista.buscarPressionado();
            }
        });
        JTable grade = Sessao.campo(lista, "tblListagem");
        // The search must raise no message. If it does, the failure text lists the new messages.
        assertEquals(Sessao.mensagens.subList(msgs2, Sessao.mensagens.size()).toString(), msgs2, Sessao.mensagens.size());
        assertEquals(1, grade.getRowCount());
        // Column 0 of the grid holds the plate, and only the trip for vehicle 15001 matches.
        assertEquals("HQA1501", grade.getValueAt(0, 0));
        edt(new Acao() {
            public void run() {
                lista.eventoF6();
            }
        });
    }

    /** Scheduling a trip; a second one for the same vehicle and day is refused. */
    @Test
    public void agendamento() throws Exception {
        Sessao.menu("Movimentação", "Viagem", "Agendamento");
        final ViagemAgend lista = Sessao.tela(ViagemAgend.class);
        // Both passes fill the same vehicle, driver, date and time. The first save is accepted,
        // and the second one runs into the same-day check.
        for (int i = 0; i < 2; i++) {
            edt(new Acao() {
                public void run() {
                    lista.inserir();
                }
            });
            // Each pass opens a new form from the list.
            final ViagemAgendCad cad = Sessao.tela(ViagemAgendCad.class);
            final int msgs = Sessao.mensagens.size();
            edt(new Acao() {
                public void run() throws Exception {
                    Sessao.<JComboBox>campo(cad, "cmbVeiculo").setSelectedIndex((Integer) Global.principal.getHashVeiculo(false).get(15003));
                    Sessao.<JComboBox>campo(cad, "cmbMotorista").setSelectedIndex((Integer) Global.principal.getHashMotorista().get(15003));
                    escolherValor(Sessao.<JComboBox>campo(cad, "cmbDestino"), 15001);
                    // Global.getDate supplies today's date text, which matches dt_saida =
                    // current_date in the final count.
                    Sessao.texto(cad, "txtDataSaida", Global.getDate());
                    Sessao.texto(cad, "txtHrSaida", "1400");
                    Sessao.texto(cad, "txtInteressado", "Setor H15");
                    cad.salvarRegistro(false);
                }
            });
            // Only the second pass expects the refusal message. That form stays open, so it is
            // closed by hand.
            if (i == 1) {
                assertEquals("Veículo já possui um agendamento para essa data", Sessao.mensagens.get(msgs));
                edt(new Acao() {
                    public void run() {
                        cad.fechar();
                    }
                });
            }
        }
        // Exactly one schedule exists after both passes, which proves the second one was not
        // saved.
        assertEquals(1, Sessao.contar("select 1 from frota_viagem_agend where id_veiculo = 15003 and id_motorista = 15003"
                + " and id_destino = 15001 and dt_saida = current_date and hr_saida = '14:00' and interessado = 'Setor H15'"));
        edt(new Acao() {
            public void run() {
                lista.eventoF6();
            }
        });
    }

    /** The queue screen inserts a vehicle/driver pair with its shift, saved by F3. */
    @Test
    public void filaAutomatica() throws Exception {
        // Leftover queue rows for 15004 and 15005 are removed first, so the duplicate check sees
        // only the rows this test adds.
        Sessao.executar("delete from frota_fila where id_veiculo in (15004, 15005)");
        Sessao.menu("Cadastro", "Solicitação Eletrônica", "Fila Automática");
        final FilaCad fila = Sessao.tela(FilaCad.class);
        final int msgs = Sessao.mensagens.size();
        // All steps run in one synchronous block. The messages are checked afterwards with
        // contains, so their order is not pinned.
        edt(new Acao() {
            public void run() throws Exception {
                Sessao.<JComboBox>campo(fila, "cmbVeiculo").setSelectedIndex((Integer) Global.principal.getHashVeiculo(false).get(15004));
                Sessao.<JComboBox>campo(fila, "cmbMotorista").setSelectedIndex((Integer) Global.principal.getHashMotorista().get(15004));
                Sessao.texto(fila, "txtInicio", "0800");
                Sessao.texto(fila, "txtSaidaAlmoco", "1200");
                Sessao.texto(fila, "txtVoltaAlmoco", "1300");
                Sessao.texto(fila, "txtFim", "1800");
                // F5 adds the pair with its shift to the screen, and the single F3 at the end
                // saves everything.
                fila.eventoF5();
                // The same vehicle a second time is refused.
                Sessao.<JComboBox>campo(fila, "cmbVeiculo").setSelectedIndex((Integer) Global.principal.getHashVeiculo(false).get(15004));
                Sessao.<JComboBox>campo(fila, "cmbMotorista").setSelectedIndex((Integer) Global.principal.getHashMotorista().get(15004));
                fila.eventoF5();
                // A wrong time is refused; once corrected the pair goes in, and the earlier one stays.
                Sessao.<JComboBox>campo(fila, "cmbVeiculo").setSelectedIndex((Integer) Global.principal.getHashVeiculo(false).get(15005));
                Sessao.<JComboBox>campo(fila, "cmbMotorista").setSelectedIndex((Integer) Global.principal.getHashMotorista().get(15005));
                Sessao.texto(fila, "txtInicio", "0800");
                Sessao.texto(fila, "txtSaidaAlmoco", "1200");
                Sessao.texto(fila, "txtVoltaAlmoco", "1300");
                // "2599" is not a valid clock time because its hour is 25, so this pair is held
                // back until the end time is corrected to 1800.
                Sessao.texto(fila, "txtFim", "2599");
                fila.eventoF5();
                Sessao.texto(fila, "txtFim", "1800");
                fila.eventoF5();
                fila.eventoF3();
            }
        });
        assertTrue(Sessao.mensagens.subList(msgs, Sessao.mensagens.size()).contains("Veículo já se encontra na fila!"));
        assertTrue(Sessao.mensagens.subList(msgs, Sessao.mensagens.size()).contains("Informe corretamente todos os horários!"));
        // The saved row keeps the typed times as hh:mm, is marked available and carries the
        // session's stock id.
        assertEquals(1, Sessao.contar("select 1 from frota_fila where id_veiculo = 15004 and id_motorista = 15004 and disponivel = 1"
                + " and inicio = '08:00' and saida_almoco = '12:00' and volta_almoco = '13:00' and fim = '18:00' and id_estoque = " + Global.id_estoque));
        assertEquals(1, Sessao.contar("select 1 from frota_fila where id_veiculo = 15005 and fim = '18:00'"));
        // The test's queue rows are removed again so that later tests start without them.
        Sessao.executar("delete from frota_fila where id_veiculo in (15004, 15005)");
    }

    /** A request answered by hand (ViagemSolicitacaoDlg), then closed (ViagemSolicitacaoConcDlg). */
    @Test
    public void solicitacaoRespondidaEConcluida() throws Exception {
        String est = "" + Global.id_estoque;
        // Old requests from this requester and the old queue row for 15005 are cleared first.
        Sessao.executar("delete from frota_solicitacao where usuario_nome = 'req_h15'");
        Sessao.executar("delete from frota_fila where id_veiculo = 15005");
        // The queue row for 15005 is available and first in order, with a shift running from 00:00
        // to 23:59, so it is in hours for almost the whole day.
        Sessao.executar("insert into frota_fila (id_veiculo, id_motorista, ordem, disponivel, inicio, saida_almoco, volta_almoco, fim, id_estoque)"
                + " values (15005, 15005, 1, 1, '00:00', '00:01', '00:02', '23:59', " + est + ")");
        // The request is for today at 09:15, and that time is expected to be copied into hora when
        // the request is answered.
        Sessao.executar("insert into frota_solicitacao (id_solicitacao, usuario_nome, id_estoque, interessado, destino, motivo, data_saida, hora_saida, ordem)"
                + " values (1, 'req_h15', " + est + ", 'Interessado H15', 'Hospital H15', 'Consulta', current_date, '09:15', 1)");
        Sessao.menu("Movimentação", "Viagem", "Solicitações");
        final ViagemSolicitacaoResp resp = Sessao.tela(ViagemSolicitacaoResp.class);
        final JTable pendentes = Sessao.campo(resp, "tblItem");
        // The test polls until the pending grid shows the request row.
        Sessao.esperar(new Sessao.Condicao() {
            public boolean ok() {
                return linhaCom(pendentes, "Interessado H15") >= 0;
            }
        });
        edt(new Acao() {
            public void run() {
                // The row is found again on the event thread and selected there, since the grid's
                // row order is not assumed.
                int l = linhaCom(pendentes, "Interessado H15");
                pendentes.setRowSelectionInterval(l, l);
            }
        });
        depois(new Acao() {
            public void run() {
                // F7 opens the answer dialog for the selected request.
                resp.eventoF7();
            }
        });
        final ViagemSolicitacaoDlg dlg = dialogo(ViagemSolicitacaoDlg.class);
        // The available queue pair comes preselected.
        assertEquals(15005, ((Number) ((Valor) Sessao.<JComboBox>campo(dlg, "cmbVeiculo").getSelectedItem()).getValor()).intValue());
        depois(new Acao() {
            public void run() {
                dlg.eventoF3();
            }
        });
        esperarFechado(dlg);
        Sessao.aguardarEventos();
        // Answering sets baixa to 1 without a denial, copies the vehicle and driver, and takes
        // 15005 out of the queue (disponivel 0).
        assertEquals(1, Sessao.contar("select 1 from frota_solicitacao where usuario_nome = 'req_h15' and baixa = 1 and negada is null"
                + " and id_veiculo = 15005 and id_motorista = 15005 and veiculo = 'Fox H15' and hora = '09:15'"));
        assertEquals(0, ((Number) Sessao.valor("select disponivel from frota_fila where id_veiculo = 15005")).intValue());

        // Conclusion, from the "em andamento" tab; the grid cuts the observation into lines.
        final String obs = "Levar cadeira de rodas e um acompanhante";
        // The observation is written straight to the database before the in-progress grid is
        // reloaded.
        Sessao.executar("update frota_solicitacao set obs = '" + obs + "' where usuario_nome = 'req_h15'");
        final JTable andamento = Sessao.campo(resp, "tblItem2");
        edt(new Acao() {
            public void run() throws Exception {
                // The private preencherTabela3 is called reflectively to reload the in-progress
                // tab, and then the request's row is selected there.
                Method m = ViagemSolicitacaoResp.class.getDeclaredMethod("preencherTabela3");
                m.setAccessible(true);
                m.invoke(resp);
                int l = linhaCom(andamento, "Interessado H15");
                andamento.setRowSelectionInterval(l, l);
            }
        });
        depois(new Acao() {
            public void run() {
                // F12 opens the conclusion dialog for the selected row.
                resp.eventoF12();
            }
        });
        final ViagemSolicitacaoConcDlg conc = dialogo(ViagemSolicitacaoConcDlg.class);
        // Even though the grid splits the observation into lines, the dialog shows it as one whole
        // text.
        assertEquals(obs, Sessao.<JTextArea>campo(conc, "txtObs").getText());
        final int msgs = Sessao.mensagens.size();
        edt(new Acao() {
            public void run() throws Exception {
                Sessao.<JTextField>campo(conc, "txtKmSaida").setText("3000");
                // The arrival km of 2990 is below the departure km of 3000, so the first F3 is
                // refused.
                Sessao.<JTextField>campo(conc, "txtKmChegada").setText("2990");
                Sessao.texto(conc, "txtHoraFinal", "1130");
            }
        });
        depois(new Acao() {
            public void run() {
                conc.eventoF3();
            }
        });
        esperarMensagem(msgs, "A quilometragem atual não pode ser menor que a anterior");
        edt(new Acao() {
            public void run() throws Exception {
                // With 3040 against 3000, the trip is saved with 40 km driven and an end time of
                // 11:30.
                Sessao.<JTextField>campo(conc, "txtKmChegada").setText("3040");
            }
        });
        depois(new Acao() {
            public void run() {
                conc.eventoF3();
            }
        });
        esperarFechado(conc);
        Sessao.aguardarEventos();
        // After the conclusion baixa is 2, and a matching trip row exists with the request's
        // interested party and destination.
        assertEquals(2, ((Number) Sessao.valor("select baixa from frota_solicitacao where usuario_nome = 'req_h15'")).intValue());
        assertEquals(1, Sessao.contar("select 1 from frota_viagem where id_veiculo = 15005 and km_inicial = 3000 and km_final = 3040"
                + " and interessado = 'Interessado H15' and destino = 'Hospital H15' and hr_final = '11:30'"));
        // The vehicle returns to the queue as available, with ultima_chegada filled in.
        assertEquals(1, Sessao.contar("select 1 from frota_fila where id_veiculo = 15005 and disponivel = 1 and ultima_chegada is not null"));

        // A message to a requester: the empty text is refused first.
        final int msgs2 = Sessao.mensagens.size();
        edt(new Acao() {
            public void run() throws Exception {
                // The private send handler runs twice. The first time txtMessage is empty. The
                // second time it has text and the login req_h15 has been added to fireUsers.
                Method m = ViagemSolicitacaoResp.class.getDeclaredMethod("jButton1ActionPerformed", java.awt.event.ActionEvent.class);
                m.setAccessible(true);
                m.invoke(resp, (Object) null);
                Sessao.<JTextArea>campo(resp, "txtMessage").setText("Carro a caminho");
                Sessao.<java.util.Vector>campo(resp, "fireUsers").add("req_h15");
                m.invoke(resp, (Object) null);
            }
        });
        // The first message comes from the empty send. The second send stores one unread message
        // (lida = 0) for req_h15.
        assertEquals("Digite a mensagem a ser enviada!", Sessao.mensagens.get(msgs2));
        assertEquals(1, Sessao.contar("select 1 from frota_solicitacao_msg where login = 'req_h15' and mensagem = 'Carro a caminho' and lida = 0"));
        edt(new Acao() {
            public void run() {
                resp.fechar();
            }
        });
        Sessao.executar("delete from frota_fila where id_veiculo = 15005");
    }

    /**
     * The automatic queue as its thread runs it: vehicles locked for lunch and freed again,
     * today's due request assigned to the free queue vehicle, the next one denied with none free.
     */
    @Test
    public void filaAutomaticaEmSegundoPlano() throws Exception {
        String est = "" + Global.id_estoque;
        // The three configuration values this test overrides are saved here and restored in
        // finally.
        Integer[] antes = {Global.confCad[Constants.Conf_HabilitaSolicitacao], Global.confCad[Constants.Conf_TempoAntesTravarVeiculo], Global.confCad[Constants.Conf_UsarFilaAutomatica]};
        Sessao.executar("delete from frota_solicitacao where usuario_nome = 'auto_h15'");
        Sessao.executar("delete from frota_fila where id_veiculo in (15001, 15003)");
        // 15003 is out of hours all day (its shift is a single minute at midnight).
        Sessao.executar("insert into frota_fila (id_veiculo, id_motorista, ordem, disponivel, inicio, saida_almoco, volta_almoco, fim, id_estoque, ultima_chegada)"
                + " values (15003, 15003, 2, 1, '00:00', '00:00:10', '00:00:20', '00:00:30', " + est + ", now())");
        // Vehicle 15001 is third in order, its shift runs until 23:59:59 with lunch from 23:59:50,
        // and it last arrived a day ago.
        Sessao.executar("insert into frota_fila (id_veiculo, id_motorista, ordem, disponivel, inicio, saida_almoco, volta_almoco, fim, id_estoque, ultima_chegada)"
                + " values (15001, 15001, 3, 1, '00:00', '23:59:50', '23:59:55', '23:59:59', " + est + ", now() - interval '1 day')");
        // The two requests are due today at 00:00:01 and 00:00:02, so both are already due
        // whenever the test runs.
        Sessao.executar("insert into frota_solicitacao (id_solicitacao, usuario_nome, id_estoque, interessado, destino, motivo, data_saida, hora_saida, ordem)"
                + " values (1, 'auto_h15', " + est + ", 'Auto A', 'Praca', 'Reuniao', current_date, '00:00:01', 1)");
        Sessao.executar("insert into frota_solicitacao (id_solicitacao, usuario_nome, id_estoque, interessado, destino, motivo, data_saida, hora_saida, ordem)"
                + " values (2, 'auto_h15', " + est + ", 'Auto B', 'Forum', 'Audiencia', current_date, '00:00:02', 2)");
        // agora is the database's clock as HH24:MI:SS, for example "14:05:33". Both lunch methods
        // receive this same string.
        String agora = (String) Sessao.valor("select to_char(localtime, 'HH24:MI:SS')");
        try {
            // Requests are switched on, the lead time before locking is set to 0, and the
            // automatic queue is turned on.
            Global.confCad[Constants.Conf_HabilitaSolicitacao] = 1;
            Global.confCad[Constants.Conf_TempoAntesTravarVeiculo] = 0;
            Global.confCad[Constants.Conf_UsarFilaAutomatica] = 1;
            // The main window's private acesso field supplies a new transaction connection, which
            // is closed in the inner finally.
            componente.Acesso acesso = Sessao.campo(Global.principal, "acesso");
            java.sql.Connection c = acesso.novaTransacao();
            try {
                // After locking, 15003 is expected to be unavailable with break = 1. No assertion
                // is made about 15001 here.
                chamar("travarVeiculosAlmoco", agora, c);
                assertEquals(1, Sessao.contar("select 1 from frota_fila where id_veiculo = 15003 and disponivel = 0 and break = 1"));
                // Moving 15003's end to 23:59:59 puts it back in hours, so liberarVeiculosAlmoco
                // frees it with break = 0.
                Sessao.executar("update frota_fila set fim = '23:59:59' where id_veiculo = 15003");
                chamar("liberarVeiculosAlmoco", agora, c);
                assertEquals(1, Sessao.contar("select 1 from frota_fila where id_veiculo = 15003 and disponivel = 1 and break = 0"));
                // 15003 is then marked unavailable, which leaves 15001 as the only vehicle that
                // can serve the requests.
                Sessao.executar("update frota_fila set disponivel = 0 where id_veiculo = 15003");
            } finally {
                c.close();
            }
            // The main window's solicitacoes list is emptied before verificaRespostas runs.
            Sessao.<List>campo(Global.principal, "solicitacoes").clear();
            int msgs = Sessao.mensagens.size();
            // chamar picks the method by its name and by having no parameters.
            chamar("verificaRespostas");
            // Request 1 receives 15001 ("Kombi H15"). Request 2, which finds no free vehicle, is
            // closed with negada = 1, and 15001 is left unavailable.
            assertEquals(1, Sessao.contar("select 1 from frota_solicitacao where usuario_nome = 'auto_h15' and id_solicitacao = 1"
                    + " and baixa = 1 and negada is null and id_veiculo = 15001 and id_motorista = 15001 and veiculo = 'Kombi H15'"));
            assertEquals(1, Sessao.contar("select 1 from frota_solicitacao where usuario_nome = 'auto_h15' and id_solicitacao = 2"
                    + " and baixa = 1 and negada = 1"));
            assertEquals(0, ((Number) Sessao.valor("select disponivel from frota_fila where id_veiculo = 15001")).intValue());
            assertTrue(Sessao.mensagens.subList(msgs, Sessao.mensagens.size()).contains("Não há veículos disponíveis! Solicitação não atendida."));
        } finally {
            Global.confCad[Constants.Conf_HabilitaSolicitacao] = antes[0];
            Global.confCad[Constants.Conf_TempoAntesTravarVeiculo] = antes[1];
            Global.confCad[Constants.Conf_UsarFilaAutomatica] = antes[2];
            // Setting the config values back and removing both queue rows happens even when an
            // assertion fails.
            Sessao.executar("delete from frota_fila where id_veiculo in (15001, 15003)");
        }
    }

    /**
     * The pending-OF list; with Conf_TipoManutencao = 1 a finished refresh thread is replaced by a
     * new one when a screen opened from the main window closes.
     */
    @Test
    public void listaDeOfsPendentes() throws Exception {
        // The maintenance type setting is saved here so it can be restored in finally.
        Integer antes = Global.confCad[Constants.Conf_TipoManutencao];
        int ex = Global.exercicio;
        String org = "'" + Global.Orgao.id + "'";
        Sessao.executar("delete from compra where id_compra in (915001, 915002)");
        // Expense record 915001 is inserted only if it is missing. It is used as id_subelemento by
        // both purchases.
        Sessao.executar("insert into contabil_despesa (id_regdespesa, id_despesa) select 915001, '33903039' where not exists (select 1 from contabil_despesa where id_regdespesa = 915001)");
        // The requisition's observation contains the plate written as HQA-1501, and the list entry
        // is expected to read "915001 - HQA1501 - " followed by today's date.
        Sessao.executar("insert into rcms (id_rcms, id_exercicio, id_orgao, observacao) values (915001, " + ex + ", " + org + ", 'Conserto do veiculo HQA-1501')");
        Sessao.executar("insert into compra (id_compra, id_exercicio, id_orgao, id_rcms, data, id_subelemento) values (915001, " + ex + ", " + org + ", 915001, current_date, 915001)");
        final JList lista = Sessao.campo(Global.principal, "listManutOF");
        try {
            Global.confCad[Constants.Conf_TipoManutencao] = 1;
            // The private novaThreadRefresh builds the refresh thread. It is stored in
            // threadRefresh so the main window treats it as current, then it is started and joined
            // for up to 30 seconds.
            Method nova = FrmPrincipal.class.getDeclaredMethod("novaThreadRefresh");
            nova.setAccessible(true);
            Thread t = (Thread) nova.invoke(Global.principal);
            java.lang.reflect.Field f = FrmPrincipal.class.getDeclaredField("threadRefresh");
            f.setAccessible(true);
            f.set(Global.principal, t);
            t.start();
            t.join(30000);
            final String hoje = Global.getDate();
            // If the check fails, the message shows the list content.
            assertTrue(conteudo(lista), conteudo(lista).contains("915001 - HQA1501 - " + hoje));

            // A second purchase is added after the first refresh thread has finished.
            Sessao.executar("insert into rcms (id_rcms, id_exercicio, id_orgao, observacao) values (915002, " + ex + ", " + org + ", 'Pneus HQB1502')");
            Sessao.executar("insert into compra (id_compra, id_exercicio, id_orgao, id_rcms, data, id_subelemento) values (915002, " + ex + ", " + org + ", 915002, current_date, 915001)");
            Sessao.menu("Movimentação", "Viagem", "Viagem Manual");
            final Viagem v = Sessao.tela(Viagem.class);
            edt(new Acao() {
                public void run() {
                    // Closing a screen opened from the main window is the step the javadoc says
                    // replaces the finished refresh thread.
                    v.eventoF6();
                }
            });
            // The test polls until the new purchase appears in the list.
            Sessao.esperar(new Sessao.Condicao() {
                public boolean ok() {
                    return conteudo(lista).contains("915002 - HQB1502 - " + hoje);
                }
            });
            // threadRefresh must now hold a different thread object from t.
            assertTrue(f.get(Global.principal) != t);
        } finally {
            // The setting is put back and both test purchases and requisitions are removed, even
            // on failure.
            Global.confCad[Constants.Conf_TipoManutencao] = antes;
            Sessao.executar("delete from compra where id_compra in (915001, 915002)");
            Sessao.executar("delete from rcms where id_rcms in (915001, 915002)");
        }
    }

    /** A toll passage by hand; a bad date saves nothing. */
    @Test
    public void passagemPorPedagio() throws Exception {
        // Plaza 15001, priced at 7.5, is inserted only if it does not already exist.
        Sessao.executar("insert into frota_pedagio (id_pedagio, praca, valor) select 15001, 'Praca H15', 7.5 where not exists (select 1 from frota_pedagio where id_pedagio = 15001)");
        Sessao.menu("Movimentação", "Passagem por pedágio");
        final PasPedagio lista = Sessao.tela(PasPedagio.class);
        edt(new Acao() {
            public void run() {
                lista.inserir();
            }
        });
        final PasPedagioCad cad = Sessao.tela(PasPedagioCad.class);
        edt(new Acao() {
            public void run() throws Exception {
                Sessao.<JComboBox>campo(cad, "cmbVeiculo").setSelectedIndex((Integer) Global.principal.getHashVeiculo(false).get(15004));
                Sessao.<JComboBox>campo(cad, "cmbMotorista").setSelectedIndex((Integer) Global.principal.getHashMotorista().get(15004));
                JComboBox praca = Sessao.campo(cad, "cmbPedagio");
                escolherValor(praca, 15001);
                // leaving the plaza combo fills in its price
                Sessao.foco(praca, java.awt.event.FocusEvent.FOCUS_LOST);
                // "31022024" is read as ddMMyyyy, and 31 February does not exist, so F4 writes
                // nothing.
                Sessao.texto(cad, "txtDataSaida", "31022024");
                Sessao.texto(cad, "txtHrSaida", "1015");
                cad.eventoF4();
            }
        });
        assertEquals(0, Sessao.contar("select 1 from frota_pass_pedagio where id_veiculo = 15004"));
        edt(new Acao() {
            public void run() throws Exception {
                // "01032024" is stored as '2024-03-01'.
                Sessao.texto(cad, "txtDataSaida", "01032024");
                cad.eventoF4();
            }
        });
        // The value 7.50 saved with the passage comes from the plaza's price, filled in when the
        // combo lost focus.
        assertEquals(1, Sessao.contar("select 1 from frota_pass_pedagio where id_veiculo = 15004 and id_motorista = 15004"
                + " and id_pedagio = 15001 and data = '2024-03-01' and hora = '10:15' and valor = 7.50"));
        edt(new Acao() {
            public void run() {
                lista.eventoF6();
            }
        });
    }

    /** Toll plazas, then toll passages, imported from small text files. */
    @Test
    public void importarPracasEPassagens() throws Exception {
        // Plazas 15101 and 15102 are deleted first so that the import creates them again.
        Sessao.executar("delete from frota_pedagio where id_pedagio in (15101, 15102)");
        // The blank lines in both files are skipped; the records after them are still imported.
        File pracas = arquivo("01XXXXX15101Praca Norte H15", "", "01XXXXX15102Praca Sul H15", "01XXXXXABCDEPraca ruim");
        Sessao.menu("Movimentação", "Importar Arquivos", "Praças de Pedágios");
        ImportarPraca imp = Sessao.tela(ImportarPraca.class);
        importar(imp, pracas, "Importação efetuada com problemas!");
        assertEquals("Praca Norte H15", Sessao.valor("select praca from frota_pedagio where id_pedagio = 15101"));
        assertEquals("Praca Sul H15", Sessao.valor("select praca from frota_pedagio where id_pedagio = 15102"));
        assertTrue(Sessao.<JTextArea>campo(imp, "txtArq").getText().contains("Código = ABCDE"));
        fecharImport(imp);

        // All passages dated 2024-05-10 are deleted first, so the final total counts only this
        // import.
        Sessao.executar("delete from frota_pass_pedagio where data = '2024-05-10'");
        // Line 03: date at 2-10, hhmm at 10-14, plaza at 21-26, reais at 28-39, cents after.
        // A passage is the same one again only for the same vehicle, booth, date and time: the
        // second 08:30 at 15101 is skipped, the 08:30 at 15102 and HQC1503's 08:30 are recorded.
        String norte0830 = "03" + "20240510" + "0830" + "XXXXXXX" + "15101" + "XX" + "00000000012" + "40";
        // The "02" lines name the vehicle for the "03" lines that follow them: HQE1505 is 15005
        // and HQC1503 is 15003. The unknown plate ZZZ9999 is logged, and its 10:00 passage is not
        // saved.
        File passagens = arquivo("02HQE1505", norte0830, "",
                "03" + "20240510" + "0915" + "XXXXXXX" + "15102" + "XX" + "00000000009" + "10",
                "03" + "20240510" + "0830" + "XXXXXXX" + "15102" + "XX" + "00000000009" + "10", norte0830,
                "02HQC1503", norte0830,
                "02ZZZ9999", "03" + "20240510" + "1000" + "XXXXXXX" + "15101" + "XX" + "00000000012" + "40");
        Sessao.menu("Movimentação", "Importar Arquivos", "Passagens por Pedágios");
        ImportarPassagemPraca imp2 = Sessao.tela(ImportarPassagemPraca.class);
        importar(imp2, passagens, "Importação efetuada com problemas!");
        assertEquals(1, Sessao.contar("select 1 from frota_pass_pedagio where id_veiculo = 15005 and id_pedagio = 15101 and data = '2024-05-10' and hora = '08:30' and valor = 12.40"));
        assertEquals(1, Sessao.contar("select 1 from frota_pass_pedagio where id_veiculo = 15005 and id_pedagio = 15102 and hora = '09:15' and valor = 9.10"));
        assertEquals(1, Sessao.contar("select 1 from frota_pass_pedagio where id_veiculo = 15005 and id_pedagio = 15102 and hora = '08:30'"));
        assertEquals(1, Sessao.contar("select 1 from frota_pass_pedagio where id_veiculo = 15003 and id_pedagio = 15101 and hora = '08:30'"));
        // The four saved passages are 15005 at 15101 08:30, 15005 at 15102 09:15, 15005 at 15102
        // 08:30 and 15003 at 15101 08:30.
        assertEquals(4, Sessao.contar("select 1 from frota_pass_pedagio where data = '2024-05-10'"));
        // Plaza 15102's price is expected to end up as 9.10, the amount on its passages.
        assertEquals(9.10, ((Number) Sessao.valor("select valor from frota_pedagio where id_pedagio = 15102")).doubleValue(), 0.001);
        assertTrue(Sessao.<JTextArea>campo(imp2, "txtArq").getText().contains("Veículo ZZZ9999, não foi localizado"));
        fecharImport(imp2);
    }

    // ---------------------------------------------------------------- helpers

    /** For actions that open a modal dialog. */
    private static void depois(final Acao a) {
        // invokeLater returns at once, so a modal dialog opened by the action does not block the
        // test thread. Exceptions are only printed, which means a failed action shows up later as
        // a wait that never completes.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    a.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The test polls every window for a showing instance of the class and returns the first one
     * found. A one-element array is used because the anonymous class cannot assign a local
     * variable.
     */
    private static <T extends Window> T dialogo(final Class<T> classe) throws Exception {
        final Object[] achado = new Object[1];
        Sessao.esperar(new Sessao.Condicao() {
            public boolean ok() {
                for (Window w : Window.getWindows()) {
                    if (classe.isInstance(w) && w.isShowing()) {
                        achado[0] = w;
                        return true;
                    }
                }
                return false;
            }
        });
        return classe.cast(achado[0]);
    }

    /**
     * The test polls until the window is no longer showing, whether it was hidden or disposed.
     */
    private static void esperarFechado(final Window w) throws Exception {
        Sessao.esperar(new Sessao.Condicao() {
            public boolean ok() {
                return !w.isShowing();
            }
        });
    }

    /**
     * The test waits for at least one message after antes and compares only the first of them. For
     * example, with antes = 3 it checks mensagens.get(3).
     */
    private static void esperarMensagem(final int antes, String texto) throws Exception {
        Sessao.esperar(new Sessao.Condicao() {
            public boolean ok() {
                return Sessao.mensagens.size() > antes;
            }
        });
        assertEquals(texto, Sessao.mensagens.get(antes));
    }

    /**
     * indice must be an Integer combo index, such as a value from getHashVeiculo, and it is set on
     * the event thread.
     */
    private static void selecionar(final Object tela, final String campo, final Object indice) throws Exception {
        edt(new Acao() {
            public void run() throws Exception {
                Sessao.<JComboBox>campo(tela, campo).setSelectedIndex((Integer) indice);
            }
        });
    }

    /**
     * Items are matched by the numeric id in Valor.getValor. If several items match, the last one
     * stays selected. If none matches, the selection is left as it was.
     */
    private static void escolherValor(JComboBox cmb, int id) {
        for (int i = 0; i < cmb.getItemCount(); i++) {
            Valor v = (Valor) cmb.getItemAt(i);
            if (((Number) v.getValor()).intValue() == id) {
                cmb.setSelectedIndex(i);
            }
        }
    }

    /**
     * The search returns the first row in which any cell's String.valueOf contains the text, so a
     * null cell is read as "null". It returns -1 if no row matches.
     */
    private static int linhaCom(JTable t, String texto) {
        for (int l = 0; l < t.getRowCount(); l++) {
            for (int c = 0; c < t.getColumnCount(); c++) {
                if (String.valueOf(t.getValueAt(l, c)).contains(texto)) {
                    return l;
                }
            }
        }
        return -1;
    }

    /**
     * The list model is joined with one element per line, which is used both for contains checks
     * and as failure text.
     */
    private static String conteudo(JList lista) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lista.getModel().getSize(); i++) {
            sb.append(lista.getModel().getElementAt(i)).append('\n');
        }
        return sb.toString();
    }

    /**
     * The method is chosen by name and argument count only, so the argument types must already
     * match. If there are overloads with the same count, the one chosen depends on the order
     * getDeclaredMethods returns.
     */
    private static Object chamar(String metodo, Object... args) throws Exception {
        for (Method m : FrmPrincipal.class.getDeclaredMethods()) {
            if (m.getName().equals(metodo) && m.getParameterTypes().length == args.length) {
                m.setAccessible(true);
                return m.invoke(Global.principal, args);
            }
        }
        throw new NoSuchMethodException(metodo);
    }

    /**
     * Each string is written followed by "\n", so an empty string becomes a blank line. The file
     * uses FileWriter's default charset and is deleted when the JVM exits.
     */
    private static File arquivo(String... linhas) throws Exception {
        File f = File.createTempFile("h15", ".txt");
        f.deleteOnExit();
        FileWriter w = new FileWriter(f);
        for (String l : linhas) {
            w.write(l + "\n");
        }
        w.close();
        return f;
    }

    /** "Abrir arquivo" through its file chooser, then "Importar"; waits for the log's last line. */
    private static void importar(final Object tela, final File f, String fim) throws Exception {
        // btnAbrir is clicked through depois because it opens a modal file chooser.
        depois(new Acao() {
            public void run() throws Exception {
                Sessao.<AbstractButton>campo(tela, "btnAbrir").doClick();
            }
        });
        // dialogoCom finds the showing JDialog that contains a JFileChooser.
        final JDialog d = (JDialog) dialogoCom(JFileChooser.class);
        edt(new Acao() {
            public void run() {
                JFileChooser fc = Sessao.achar(d, JFileChooser.class);
                // approveSelection accepts the temporary file, and the test then waits for the
                // chooser dialog to close before importing.
                fc.setSelectedFile(f);
                fc.approveSelection();
            }
        });
        esperarFechado(d);
        edt(new Acao() {
            public void run() throws Exception {
                Sessao.<AbstractButton>campo(tela, "btnImportar").doClick();
            }
        });
        final JTextArea log = Sessao.campo(tela, "txtArq");
        Sessao.esperar(new Sessao.Condicao() {
            public boolean ok() {
                // The test waits for "-> Importação efetuada", which appears with both endings,
                // and then checks fim to tell success from problems.
                return log.getText().contains("-> Importação efetuada");
            }
        });
        assertTrue(log.getText(), log.getText().contains(fim));
    }

    /**
     * The test polls for a showing JDialog that contains a component of the given class, and
     * returns the first one found.
     */
    private static Window dialogoCom(final Class<? extends java.awt.Component> classe) throws Exception {
        final Window[] achado = new Window[1];
        Sessao.esperar(new Sessao.Condicao() {
            public boolean ok() {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && Sessao.achar(w, classe) != null) {
                        achado[0] = w;
                        return true;
                    }
                }
                return false;
            }
        });
        return achado[0];
    }

    private static void fecharImport(final Object tela) throws Exception {
        edt(new Acao() {
            public void run() throws Exception {
                // eventoF12 is looked up on the screen's runtime class and called reflectively, so
                // the screen's own class must declare it.
                Method m = tela.getClass().getDeclaredMethod("eventoF12");
                m.setAccessible(true);
                m.invoke(tela);
            }
        });
    }
}
