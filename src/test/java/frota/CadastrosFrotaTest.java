/*
 * GUI tests that drive the fleet register screens through their menus: drivers, vehicles, traffic
 * infractions, infraction types and barcode labels. Each test opens a list screen with abrir, gets
 * its edit form through novo or alterar, fills fields and triggers saves on the Swing event thread
 * through edt, then checks the database with SQL through Sessao. Answers to confirmation prompts
 * are set with Sessao.responder before the action that asks, and refused saves are checked by the
 * message count and last message text. Shared rows with fixed ids are seeded once in dados, and
 * configuration flags changed by a test are reset in finally blocks.
 */
package frota;

import static frota.Sessao.chamar;
import static frota.Sessao.edt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import frota.Sessao.Acao;
import componente.Acesso;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import java.awt.Window;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Register jobs run from their menus: drivers, vehicles, traffic infractions, infraction types
 * and barcode labels.
 */
public class CadastrosFrotaTest {

    /**
     * Computed once when the class loads, so every test types, and the vehicle test compares, the
     * same date string: today plus two years as dd/MM/yyyy.
     */
    private static final String FUTURO = futuro();

    /**
     * Runs once before any test. The session is started first because every later executar goes
     * through it.
     */
    @BeforeClass
    public static void dados() throws Exception {
        Sessao.iniciar();
        // Each fixture uses the fixed id 91201, and "on conflict do nothing" lets a rerun against
        // a database that still holds these rows go on without a duplicate key failure. The tests
        // pick these rows by name prefix in the combos, so the names must stay as they are.
        Sessao.executar("insert into frota_combustivel (id_combustivel, nome, valor) values (91201, 'H12B DIESEL', 5) on conflict do nothing");
        Sessao.executar("insert into frota_veiculo_tipo (id_veiculo_tipo, nome) values (91201, 'H12B CAMINHAO') on conflict do nothing");
        Sessao.executar("insert into frota_unidade (id_unidade, nome) values (91201, 'H12B UNIDADE') on conflict do nothing");
        // The sector row points at unit 91201, so the unit insert must run before it.
        Sessao.executar("insert into frota_veiculo_setor (id_veiculo_setor, nome, id_unidade) values (91201, 'H12B SETOR', 91201) on conflict do nothing");
        Sessao.executar("insert into frota_entidade (id_entidade, nome) values (91201, 'H12B ENTIDADE') on conflict do nothing");
        Sessao.executar("insert into frota_pneu_marca (id_pneu_marca, nome, duracao, aro) values (91201, 'H12B PNEU', 40000, 15) on conflict do nothing");
        Sessao.executar("insert into frota_tipo_infracao (id_tipo_infracao, tipo_infracao, pontuacao, descricao, valor) values (91201, 'GRAVE', 5, 'H12B AVANCAR SINAL', 195.23) on conflict do nothing");
        Sessao.executar("insert into frota_infracao_expedidor (id_orgao_expedidor, nome) values (91201, 'H12B DETRAN') on conflict do nothing");
    }


    @Test
    public void motoristaIncluiBuscaAlteraExclui() throws Exception {
        // Full round trip: insert with Salvar & Novo and a report, insert again without a report,
        // search, alter, duplicate chapa refused, then delete.
        Motorista tela = abrir(Motorista.class, "Cadastro", "Motorista");
        final MotoristaCad cad = novo(tela, MotoristaCad.class);
        preencherMotorista(cad, "H12B JOAO CARTAO", "912011", "52998224725");
        // "Sim" answers the prompt raised by this save, and the test then expects the previewed
        // report to name the driver.
        Sessao.responder("Sim");
        edt(new Acao() {
            public void run() throws Exception {
                cad.eventoF3(); // Salvar & Novo
            }
        });
        // The same form is reused after Salvar & Novo, so the second fill types into a blank
        // record.
        assertTrue(Sessao.relatorioVisualizado().contains("H12B JOAO CARTAO"));
        preencherMotorista(cad, "H12B JOAO SEGUNDO", "912013", "11144477735");
        // "Nao" declines the report for the second save, so no preview is produced here.
        Sessao.responder("Nao");
        edt(new Acao() {
            public void run() throws Exception {
                cad.eventoF4();
            }
        });
        // Besides the name, the row must carry a cod_barras inside 100000..999999, a value the
        // save fills in because no field for it is typed.
        assertEquals(1, Sessao.contar("select 1 from frota_motorista where nome = 'H12B JOAO SEGUNDO' and cod_barras between 100000 and 999999"));
        // The second driver is removed straight in SQL so the later search for "H12B JOAO" finds
        // exactly the first one.
        Sessao.executar("delete from frota_motorista where nome = 'H12B JOAO SEGUNDO'");
        assertEquals("S", Sessao.valor("select funcionario from frota_motorista where nome = 'H12B JOAO CARTAO'"));
        // preencherMotorista picks category "B" from the combo by prefix, and the stored
        // category_cnh for that choice is expected to be 2.
        assertEquals(2, Sessao.valor("select categoria_cnh from frota_motorista where nome = 'H12B JOAO CARTAO'"));

        buscar(tela, "Nome", "H12B JOAO");
        assertEquals(1, linhas(tela));
        // The search left one row, so alterar opens that driver.
        final MotoristaCad alt = alterar(tela, MotoristaCad.class);
        edt(new Acao() {
            public void run() throws Exception {
                Sessao.texto(alt, "txtNome", "H12B JOAO ALTERADO");
                alt.eventoF4();
            }
        });
        // The chapa 912011 typed at insert must survive the rename, which shows the edit updated
        // the same row.
        assertEquals(1, Sessao.contar("select 1 from frota_motorista where nome = 'H12B JOAO ALTERADO' and ncontrole = 912011"));

        buscar(tela, "Nome", "H12B JOAO ALTERADO");
        // Salvar & Novo from the edit, then a new driver typed with the same chapa is refused
        final MotoristaCad dup = alterar(tela, MotoristaCad.class);
        edt(new Acao() {
            public void run() throws Exception {
                dup.eventoF3();
            }
        });
        preencherMotorista(dup, "H12B JOAO DUPLICADO", "912011", "11144477735");
        // 912011 already belongs to the renamed driver, so saving the new record with that chapa
        // must give exactly this message and add no row.
        salvarComMensagem(dup, "Numero de controle já está cadastrado no banco de dados");
        assertEquals(1, Sessao.contar("select 1 from frota_motorista where ncontrole = 912011"));
        edt(new Acao() {
            public void run() throws Exception {
                // F5 is called on the form left open by the refused save before the list screen is
                // used again.
                dup.eventoF5();
            }
        });
        // The list still shows the renamed driver from the search above, so excluir removes it,
        // and with the second driver gone in SQL no "H12B JOAO" row remains.
        excluir(tela);
        assertEquals(0, Sessao.contar("select 1 from frota_motorista where nome like 'H12B JOAO%'"));
        sair(tela);
    }

    /** Required fields by switch, the CPF check and the non-employee branch. */
    @Test
    public void motoristaRecusaSemSalvar() throws Exception {
        // Walks the refusals in the order the save checks them; each salvarComMensagem call
        // asserts exactly one new message, so one fault is fixed before the next is provoked.
        Motorista tela = abrir(Motorista.class, "Cadastro", "Motorista");
        final MotoristaCad cad = novo(tela, MotoristaCad.class);
        preencherMotorista(cad, "H12B RECUSADO", "912012", "52998224725");
        // The session's access object is read from the main window so the configuration can be
        // reloaded after each change in the table.
        Acesso acesso = Sessao.campo(Global.principal, "acesso");
        try {
            // Switching motorista_rg on and reloading makes the RG mandatory for this form; the
            // finally block switches it back so other tests see the default.
            Sessao.executar("update frota_configuracao set motorista_rg = 1 where id_configuracao = 1");
            Main.atualizaConfiguracao(acesso);
            salvarComMensagem(cad, "É necessário digitar o RG");
            Sessao.texto(cad, "txtRG", "123");
            // The test expects this number to fail the CPF check while "52998224725" passes it.
            Sessao.texto(cad, "txtCPF", "52998224700");
            salvarComMensagem(cad, "CPF Inválido");
            Sessao.texto(cad, "txtCPF", "");
            edt(new Acao() {
                public void run() throws Exception {
                    // preencherMotorista left the employee box ticked, so this click unticks it
                    // and takes the non-employee branch, which asks for the CPF and then the
                    // Entidade.
                    Sessao.<JCheckBox>campo(cad, "chkFuncionario").doClick();
                }
            });
            salvarComMensagem(cad, "É necessário informar o CPF");
            Sessao.texto(cad, "txtCPF", "52998224725");
            salvarComMensagem(cad, "É necessário informar a Entidade");
            // 31 February does not exist, so once the Entidade is chosen the save stops at the
            // date check.
            Sessao.texto(cad, "txtCNHVal", "31/02/2030");
            selecionar(Sessao.<JComboBox>campo(cad, "cmbEntidade"), "H12B ENTIDADE");
            salvarComMensagem(cad, "Data inválida - Favor informe uma nova data!");
            Sessao.texto(cad, "txtCNHVal", FUTURO);
            // "Nao" declines the report offered after the save that finally goes through.
            Sessao.responder("Nao");
            edt(new Acao() {
                public void run() throws Exception {
                    cad.eventoF4();
                }
            });
        } finally {
            // Runs even when an assertion above fails, so the RG stays optional for the other
            // tests.
            Sessao.executar("update frota_configuracao set motorista_rg = 0 where id_configuracao = 1");
            Main.atualizaConfiguracao(acesso);
        }
        // Although chapa 912012 was typed, the non-employee row is expected with funcionario 'N'
        // and a null ncontrole, linked to entidade 91201.
        assertEquals(91201, Sessao.valor("select id_entidade from frota_motorista where nome = 'H12B RECUSADO' and funcionario = 'N' and ncontrole is null"));
        Sessao.executar("delete from frota_motorista where nome = 'H12B RECUSADO'");
        sair(tela);
    }


    @Test
    public void veiculoIncluiComAgendaAlteraExclui() throws Exception {
        // The menu path has three steps here: Cadastro, Veículo, Veículo.
        Veiculo tela = abrir(Veiculo.class, "Cadastro", "Veículo", "Veículo");
        final VeiculoCad cad = novo(tela, VeiculoCad.class);
        preencherVeiculo(cad, "H12B-0001", "H12B CAMINHAO AZUL");
        // "Sim" accepts the report after this save, checked below by the plate in the preview
        // text.
        Sessao.responder("Sim");
        edt(new Acao() {
            public void run() throws Exception {
                cad.eventoF4();
            }
        });
        String texto = Sessao.relatorioVisualizado();
        assertTrue(texto, texto.contains("H12B-0001"));
        // The generated id is read back by plate so the schedule tables can be checked for this
        // vehicle.
        int id = ((Number) Sessao.valor("select id_veiculo from frota_veiculo where placa = 'H12B-0001'")).intValue();
        assertEquals(1, Sessao.valor("select ativo from frota_veiculo where id_veiculo = " + id));
        // With km 20000 and the values typed in preencherVeiculo, the schedules are expected as:
        // oil 25000 as typed, belt 20000 + 60000 = 80000, revision 20000 + 10000 = 30000.
        assertEquals(25000, Sessao.valor("select proxima_troca from frota_oleo_troca where id_veiculo = " + id));
        assertEquals(80000, Sessao.valor("select proxima_troca from frota_troca_correia where id_veiculo = " + id));
        assertEquals(30000, Sessao.valor("select proxima_revisao from frota_revisao where id_veiculo = " + id));
        // The extinguisher due date is read back as a date and formatted the same way as FUTURO,
        // so both strings must match.
        assertEquals(FUTURO, new SimpleDateFormat("dd/MM/yyyy").format(Sessao.valor("select dt_vencimento from frota_troca_extintor where id_veiculo = " + id)));

        buscar(tela, "Placa", "H12B-0001");
        assertEquals(1, linhas(tela));
        final VeiculoCad alt = alterar(tela, VeiculoCad.class);
        edt(new Acao() {
            public void run() throws Exception {
                Sessao.texto(alt, "txtNome", "H12B CAMINHAO VERDE");
                // Revisão 10000 -> 12000, then entered and left again unchanged: the next revision moves by 2000
                JTextField rev = Sessao.campo(alt, "txtRevisao");
                // The same value is typed twice: the revision interval goes from 10000 to 12000,
                // then the field is entered and left again with no change; the 2000 step must
                // count only once.
                for (String v : new String[] { "12000", "12000" }) {
                    Sessao.digitar(rev, v);
                }
                alt.eventoF4();
            }
        });
        assertEquals("H12B CAMINHAO VERDE", Sessao.valor("select nome from frota_veiculo where id_veiculo = " + id));
        // The newest revision row must read 30000 + 2000 = 32000, not 34000, which shows the
        // unchanged second pass did not add the step again.
        assertEquals(32000, Sessao.valor("select proxima_revisao from frota_revisao where id_veiculo = " + id + " order by id_revisao desc limit 1"));

        excluir(tela);
        assertEquals(0, Sessao.contar("select 1 from frota_veiculo where id_veiculo = " + id));
        // Deleting the vehicle must also remove its oil change schedule.
        assertEquals(0, Sessao.contar("select 1 from frota_oleo_troca where id_veiculo = " + id));
        sair(tela);
    }

    /** Plate already used by an active vehicle, next oil change below the current km (with [5]). */
    @Test
    public void veiculoRecusaSemSalvar() throws Exception {
        // An active vehicle with plate H12B-0009 is seeded so the new one clashes with it.
        Sessao.executar("insert into frota_veiculo (id_veiculo, nome, placa, ativo) values (91201, 'H12B EXISTENTE', 'H12B-0009', 1) on conflict do nothing");
        Veiculo tela = abrir(Veiculo.class, "Cadastro", "Veículo", "Veículo");
        final VeiculoCad cad = novo(tela, VeiculoCad.class);
        // The plate is typed in lower case, yet the save must still find the upper-case plate and
        // refuse.
        preencherVeiculo(cad, "h12b-0009", "H12B REPETIDO");
        salvarComMensagem(cad, "Placa informada já cadastrada em um veículo ativo. Verifique!");
        Sessao.texto(cad, "txtPlaca", "H12B-0010");
        Acesso acesso = Sessao.campo(Global.principal, "acesso");
        try {
            // veiculo_ano on, then the next oil change of 15000 is below the km of 20000 set by
            // preencherVeiculo, so this save must be refused with the km message.
            Sessao.executar("update frota_configuracao set veiculo_ano = 1 where id_configuracao = 1");
            Main.atualizaConfiguracao(acesso);
            Sessao.texto(cad, "txtProximaTroca", "15000");
            salvarComMensagem(cad, "A quilometragem da próxima troca não pode ser menor que a quilometragem atual");
        } finally {
            // Reset in finally so a failed assertion does not leave the flag on for other tests.
            Sessao.executar("update frota_configuracao set veiculo_ano = 0 where id_configuracao = 1");
            Main.atualizaConfiguracao(acesso);
        }
        // Neither refused save may have written a row.
        assertEquals(0, Sessao.contar("select 1 from frota_veiculo where nome = 'H12B REPETIDO'"));
        edt(new Acao() {
            public void run() throws Exception {
                cad.eventoF5();
            }
        });
        Sessao.executar("delete from frota_veiculo where id_veiculo = 91201");
        sair(tela);
    }

    /** With Conf_ControlePneus the tyre dialog opens with one position per tyre of N. de Pneus. */
    @Test
    public void veiculoComControleDePneusAbrePosicoes() throws Exception {
        Acesso acesso = Sessao.campo(Global.principal, "acesso");
        Veiculo tela = abrir(Veiculo.class, "Cadastro", "Veículo", "Veículo");
        try {
            // With tyre control on, the save opens a tyre dialog instead of finishing at once.
            Sessao.executar("update frota_configuracao set controle_pneus = 1 where id_configuracao = 1");
            Main.atualizaConfiguracao(acesso);
            final VeiculoCad cad = novo(tela, VeiculoCad.class);
            preencherVeiculo(cad, "H12B-0002", "H12B ONIBUS");
            // Five is odd, so the save is refused; six passes the even-count check.
            Sessao.texto(cad, "txtNPneus1", "5");
            salvarComMensagem(cad, "Número de pneus do veículo deve ser PAR! Desconsidere o estepe!");
            Sessao.texto(cad, "txtNPneus1", "6");
            Sessao.texto(cad, "txtMedidaPneu", "175");
            Sessao.responder("Nao");
            // The save opens a modal dialog that blocks the code running the save, so it is posted
            // with invokeLater and the test thread stays free to poll for the dialog.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    cad.eventoF4();
                }
            });
            // A one-slot array because an anonymous class can only read effectively final locals;
            // the condition stores the dialog it finds into slot 0.
            final VeiculoPneuTroca[] dlg = new VeiculoPneuTroca[1];
            Sessao.esperar(new Sessao.Condicao() {
                public boolean ok() {
                    for (Window w : Window.getWindows()) {
                        if (w instanceof VeiculoPneuTroca && w.isShowing()) {
                            dlg[0] = (VeiculoPneuTroca) w;
                            return true;
                        }
                    }
                    return false;
                }
            });
            final JComboBox posicoes = Sessao.campo(dlg[0], "edtPneu");
            // Six tyres give six positions; the last, index 5, is expected to read "PNEU DIREITO
            // 3".
            assertEquals(6, posicoes.getItemCount());
            assertEquals("PNEU DIREITO 3", posicoes.getItemAt(5).toString());
            // the opening row filled in and OK, with no Enter first, saves the tyre
            edt(new Acao() {
                public void run() throws Exception {
                    JTable grade = Sessao.campo(dlg[0], "jTable1");
                    JComboBox tipos = Sessao.campo(dlg[0], "edtTipoPneu");
                    posicoes.setSelectedIndex(0);
                    grade.setValueAt(posicoes.getSelectedItem(), 0, 0);
                    selecionar(tipos, "H12B PNEU");
                    grade.setValueAt(tipos.getSelectedItem(), 0, 2);
                    Sessao.<AbstractButton>campo(dlg[0], "btnImprimir").doClick();
                }
            });
            // The dialog closes and the save finishes on the event thread after the click, so the
            // test waits for both before checking the tyre link.
            Sessao.esperar(new Sessao.Condicao() {
                public boolean ok() throws Exception {
                    return !dlg[0].isShowing() && Sessao.contar("select 1 from frota_veiculo where placa = 'H12B-0002' and n_pneu = 6 and medida_pneu = 175") == 1;
                }
            });
            // The linked tyre must be in use (uso = 1) at position 0, the index chosen above, and
            // use the tyre brand 91201.
            assertEquals(1, Sessao.contar("select 1 from frota_vei_pneu vp join frota_veiculo v on v.id_veiculo = vp.id_veiculo join frota_pneu p on p.id_pneu = vp.id_pneu"
                    + " where v.placa = 'H12B-0002' and vp.uso = 1 and vp.posicao = 0 and p.id_pneu_marca = 91201"));
        } finally {
            // Tyres are found through frota_vei_pneu, so they are deleted before those link rows;
            // in the other order the subquery would find nothing.
            Sessao.executar("delete from frota_pneu where id_pneu in (select id_pneu from frota_vei_pneu where id_veiculo in (select id_veiculo from frota_veiculo where placa = 'H12B-0002'))");
            Sessao.executar("delete from frota_vei_pneu where id_veiculo in (select id_veiculo from frota_veiculo where placa = 'H12B-0002')");
            Sessao.executar("update frota_configuracao set controle_pneus = 0 where id_configuracao = 1");
            Main.atualizaConfiguracao(acesso);
            // The vehicle goes last, after the tyre rows that refer to it.
            Sessao.executar("delete from frota_veiculo where placa = 'H12B-0002'");
        }
        sair(tela);
    }


    @Test
    public void infracaoComNotificacaoRecursoEOrgao() throws Exception {
        // The vehicle is tied to sector 91201 and to the session's Global.Orgao.id, so it can be
        // chosen in the infraction form.
        Sessao.executar("insert into frota_veiculo (id_veiculo, nome, placa, ativo, id_setor, id_orgao) values (91202, 'H12B MULTADO', 'H12B-0003', 1, 91201, '" + Global.Orgao.id + "') on conflict do nothing");
        Sessao.executar("insert into frota_motorista (id_motorista, nome, ncontrole) values (91202, 'H12B INFRATOR', 912020) on conflict do nothing");
        Infracao tela = abrir(Infracao.class, "Cadastro", "Multa de Trânsito", "Aplicação de Infração");
        final InfracaoCad cad = novo(tela, InfracaoCad.class);
        // The form shows the code it will save under; that number is kept to find the infraction
        // and its child rows by SQL.
        final int id = Integer.parseInt(Sessao.<JTextField>campo(cad, "txtCodigo").getText());

        // issuing-body dialog: empty name refused, a new one saved and offered in the combo
        abrirDialogo(cad, "btnNovoOrgao", DlgExpedidorOrgao.class, new Acao() {
            public void run() throws Exception {
            }
        });
        final DlgExpedidorOrgao dlg = Sessao.tela(DlgExpedidorOrgao.class);
        edt(new Acao() {
            public void run() throws Exception {
                // With no name typed, btnCancelar1 acts as the save and must refuse with this
                // message.
                Sessao.<AbstractButton>campo(dlg, "btnCancelar1").doClick();
            }
        });
        assertEquals("Informe um orgão", Sessao.ultimaMensagem());
        edt(new Acao() {
            public void run() throws Exception {
                Sessao.texto(dlg, "txtOrgao", "H12B PRF");
                // btnCancelar1 saves the typed name, then btnCancelar closes the dialog so the new
                // body can be picked in the form combo.
                Sessao.<AbstractButton>campo(dlg, "btnCancelar1").doClick();
                Sessao.<AbstractButton>campo(dlg, "btnCancelar").doClick();
            }
        });
        assertEquals(1, Sessao.contar("select 1 from frota_infracao_expedidor where nome = 'H12B PRF'"));

        edt(new Acao() {
            public void run() throws Exception {
                // Each choice is made by name prefix; "GRAVE" matches the 91201 infraction type
                // seeded in dados.
                selecionar(Sessao.<JComboBox>campo(cad, "cmbTipoInfracao"), "GRAVE");
                selecionar(Sessao.<JComboBox>campo(cad, "cmbVeiculo"), "H12B MULTADO");
                selecionar(Sessao.<JComboBox>campo(cad, "cmbOrgaoExpedidor"), "H12B PRF");
                Sessao.texto(cad, "txtLocal", "H12B RUA A");
                Sessao.texto(cad, "txtData", "10/03/2024");
            }
        });
        // All other fields are set, so the save stops only at the missing identification deadline.
        salvarComMensagem(cad, "Informe a data Limite de Indentificação!");
        Sessao.texto(cad, "txtDataIndenficicacao", "10/04/2024");

        // notification grid: empty date refused, then one saved
        final InfracaoNotificacaoItem notif = Sessao.campo(cad, "notificacaoItem");
        // Cells are written through the model, so no editor has to be started.
        final TableModel mn = Sessao.<JTable>campo(cad, "tableNotificacao").getModel();
        edt(new Acao() {
            public void run() throws Exception {
                notif.inserirNotificacaoItem();
                // Column 1 takes the repasse sector 91201, column 3 the receiver and column 4 the
                // date; the blank date mask must be refused.
                mn.setValueAt("91201", 0, 1);
                mn.setValueAt("H12B FULANO", 0, 3);
                mn.setValueAt("  /  /    ", 0, 4);
                notif.salvarNotificacaoItem();
            }
        });
        assertEquals("Informe uma data,", Sessao.ultimaMensagem());
        edt(new Acao() {
            public void run() throws Exception {
                mn.setValueAt("15/03/2024", 0, 4);
                notif.salvarNotificacaoItem();
            }
        });
        // appeal grid
        final InfracaoProcessoItem proc = Sessao.campo(cad, "processoItem");
        final JTable tp = Sessao.campo(cad, "tableProcesso");
        edt(new Acao() {
            public void run() throws Exception {
                // Appeal row: column 1 takes the second type from the item's own combo, column 2
                // the number 77, column 3 the driver chapa 912020, column 5 the body and column 6
                // the date.
                proc.inserirProcessooItem();
                JComboBox tipos = Sessao.campo(proc, "txtTipo");
                tp.getModel().setValueAt(tipos.getItemAt(1), 0, 1);
                tp.getModel().setValueAt("77", 0, 2);
                tp.getModel().setValueAt("912020", 0, 3);
                tp.getModel().setValueAt("JARI", 0, 5);
                tp.getModel().setValueAt("20/03/2024", 0, 6);
                proc.salvarProcessoItem();
                // Salvar & Fechar writes the infraction together with the grid rows saved in
                // memory above.
                Sessao.<AbstractButton>campo(cad, "btnSalvarFechar").doClick();
            }
        });
        // Each child table is checked by values that came from distinct columns, so a shifted
        // column would fail the match.
        assertEquals("H12B RUA A", Sessao.valor("select local from frota_infracao where id_infracao = " + id + " and id_veiculo = 91202 and id_tipo_infracao = 91201"));
        assertEquals("H12B FULANO", Sessao.valor("select recebedor from frota_infracao_notificacao where id_infracao = " + id + " and id_setor_repasse = 91201"));
        assertEquals("JARI", Sessao.valor("select orgao from frota_infracao_protocolo where id_infracao = " + id + " and chapa_motorista = 912020 and numero = 77"));

        // The search filter "Veiculo" takes the plate, and the new infraction is expected to be
        // the only hit.
        buscar(tela, "Veiculo", "H12B-0003");
        assertEquals(1, linhas(tela));
        final InfracaoCad alt = alterar(tela, InfracaoCad.class);
        // the loaded appeal row altered: its type cell now holds the loader's String
        final InfracaoProcessoItem procAlt = Sessao.campo(alt, "processoItem");
        edt(new Acao() {
            public void run() throws Exception {
                // A row must be selected before alterarProcessoItem; only column 5 is changed, so
                // the save has to accept the type cell as loaded from the database.
                Sessao.<JTable>campo(alt, "tableProcesso").setRowSelectionInterval(0, 0);
                procAlt.alterarProcessoItem();
                Sessao.<JTable>campo(alt, "tableProcesso").getModel().setValueAt("JARI 2", 0, 5);
                procAlt.salvarProcessoItem();
            }
        });
        edt(new Acao() {
            public void run() throws Exception {
                Sessao.texto(alt, "txtLocal", "H12B RUA B");
                Sessao.<AbstractButton>campo(alt, "btnSalvarFechar").doClick();
            }
        });
        assertEquals("H12B RUA B", Sessao.valor("select local from frota_infracao where id_infracao = " + id));
        // The edited body must replace the old one in the same protocol row.
        assertEquals("JARI 2", Sessao.valor("select orgao from frota_infracao_protocolo where id_infracao = " + id));
        // reopened, the selected appeal row removed
        final InfracaoCad del = alterar(tela, InfracaoCad.class);
        // "Sim" answers the prompt raised by deleting the appeal row.
        Sessao.responder("Sim");
        edt(new Acao() {
            public void run() throws Exception {
                Sessao.<JTable>campo(del, "tableProcesso").setRowSelectionInterval(0, 0);
                Sessao.<InfracaoProcessoItem>campo(del, "processoItem").deletarProcessoItem();
                Sessao.<AbstractButton>campo(del, "btnSalvarFechar").doClick();
            }
        });
        // After the delete and save no protocol row is left, so the infraction can be deleted from
        // the list next.
        assertEquals(0, Sessao.contar("select 1 from frota_infracao_protocolo where id_infracao = " + id));
        excluir(tela);
        assertEquals(0, Sessao.contar("select 1 from frota_infracao where id_infracao = " + id));
        sair(tela);
        // The seeded vehicle and driver are removed only after the infraction that points at them
        // is gone.
        Sessao.executar("delete from frota_veiculo where id_veiculo = 91202");
        Sessao.executar("delete from frota_motorista where id_motorista = 91202");
    }


    @Test
    public void tipoInfracaoIncluiBuscaAlteraExclui() throws Exception {
        TipoInfracao tela = abrir(TipoInfracao.class, "Cadastro", "Multa de Trânsito", "Tipo de Infração");
        final TipoInfracaoCad cad = novo(tela, TipoInfracaoCad.class);
        // The code shown by the new form is kept; the second record saved next is expected to get
        // this code + 1.
        final String id = Sessao.<JTextField>campo(cad, "txtCodigo").getText();
        edt(new Acao() {
            public void run() throws Exception {
                selecionar(Sessao.<JComboBox>campo(cad, "cmbGravidade"), "GRAVISSIMA");
                Sessao.texto(cad, "txtPontuacao", "7");
                Sessao.<javax.swing.JTextArea>campo(cad, "txtObs").setText("H12B DIRIGIR SEM CNH");
                // The value is typed with a comma as decimal mark and stored as 880.41.
                Sessao.texto(cad, "txtValor", "880,41");
                // Salvar & Novo saves and leaves the same form ready for a new record, so the next
                // lines fill the second one.
                Sessao.<AbstractButton>campo(cad, "btnSalvarNovo").doClick();
                // the next record, typed after Salvar & Novo, gets the next code
                selecionar(Sessao.<JComboBox>campo(cad, "cmbGravidade"), "LEVE");
                Sessao.<javax.swing.JTextArea>campo(cad, "txtObs").setText("H12B BUZINAR");
                Sessao.<AbstractButton>campo(cad, "btnSalvarFechar").doClick();
            }
        });
        assertEquals(1, Sessao.contar("select 1 from frota_tipo_infracao where id_tipo_infracao = " + id
                + " and tipo_infracao = 'GRAVISSIMA' and pontuacao = 7 and descricao = 'H12B DIRIGIR SEM CNH' and valor = 880.41"));
        // The "+ 1" is added by the database inside the query: with a first code of 40 the second
        // record is expected at 41.
        assertEquals("H12B BUZINAR", Sessao.valor("select descricao from frota_tipo_infracao where id_tipo_infracao = " + id + " + 1"));
        // The second record is removed in SQL so only the first is searched, altered and deleted
        // through the screens.
        Sessao.executar("delete from frota_tipo_infracao where descricao = 'H12B BUZINAR'");
        // The search filter "Código" takes the code kept above.
        buscar(tela, "Código", id);
        final TipoInfracaoCad alt = alterar(tela, TipoInfracaoCad.class);
        edt(new Acao() {
            public void run() throws Exception {
                Sessao.texto(alt, "txtPontuacao", "3");
                Sessao.<AbstractButton>campo(alt, "btnSalvarFechar").doClick();
            }
        });
        assertEquals(3, Sessao.valor("select pontuacao from frota_tipo_infracao where id_tipo_infracao = " + id));
        excluir(tela);
        assertEquals(0, Sessao.contar("select 1 from frota_tipo_infracao where id_tipo_infracao = " + id));
        sair(tela);
    }


    @Test
    public void etiquetasDeMotoristaEVeiculo() throws Exception {
        // Both rows use id 91203 so the label range 91203..91203 covers exactly them.
        Sessao.executar("insert into frota_motorista (id_motorista, nome, ncontrole, funcionario) values (91203, 'H12B ETIQUETA MOT', 912030, 'S') on conflict do nothing");
        Sessao.executar("insert into frota_veiculo (id_veiculo, nome, placa, ativo) values (91203, 'H12B ETIQUETA VEI', 'H12B-0004', 1) on conflict do nothing");
        try {
            Motorista mot = abrir(Motorista.class, "Cadastro", "Motorista");
            // With only the first number typed the dialog must refuse; etiqueta then cancels it
            // and returns null.
            String texto = etiqueta(mot, Motoristamnu.class, "91203", ""); // only the first number
            assertEquals("Selecione o numero inicial e o numero final!", Sessao.ultimaMensagem());
            texto = etiqueta(mot, Motoristamnu.class, "91203", "91203");
            // The preview for driver 91203 is expected to hold "0912030", the chapa 912030 with a
            // leading zero.
            assertTrue(texto, texto.contains("0912030"));
            sair(mot);
            Veiculo vei = abrir(Veiculo.class, "Cadastro", "Veículo", "Veículo");
            texto = etiqueta(vei, Veiculomnu.class, "91203", "91203");
            assertTrue(texto, texto.contains("H12B-0004"));
            sair(vei);
        } finally {
            // In finally so the seeded rows go even when an assertion fails.
            Sessao.executar("delete from frota_motorista where id_motorista = 91203");
            Sessao.executar("delete from frota_veiculo where id_veiculo = 91203");
        }
    }

    // ---------------------------------------------------------------- helpers

    private static <T extends ModeloAbstratoBusca> T abrir(Class<T> classe, final String... menu) throws Exception {
        // The menu is walked on the event thread; then Sessao.tela gets the list screen of the
        // given class that the menu opened.
        edt(new Acao() {
            public void run() throws Exception {
                Sessao.menu(menu);
            }
        });
        return Sessao.tela(classe);
    }

    private static <T extends java.awt.Component> T novo(ModeloAbstratoBusca tela, Class<T> classe) throws Exception {
        // The list's own "inserir" opens the edit form, found inside the list by its class.
        chamar(tela, "inserir");
        return Sessao.achar(tela, classe);
    }

    private static <T extends java.awt.Component> T alterar(ModeloAbstratoBusca tela, Class<T> classe) throws Exception {
        // Opens the edit form for the row selected in the list, so a search must leave the right
        // row first.
        chamar(tela, "alterar");
        return Sessao.achar(tela, classe);
    }

    private static void buscar(final ModeloAbstratoBusca tela, final String filtro, final String texto) throws Exception {
        // Filter column and text are set on the event thread before the search handler runs, so
        // the search reads both.
        edt(new Acao() {
            public void run() throws Exception {
                Sessao.<JComboBox>campo(tela, "txtFiltrar").setSelectedItem(filtro);
                Sessao.<JTextField>campo(tela, "txtBuscar").setText(texto);
            }
        });
        chamar(tela, "buscarPressionado");
    }

    private static int linhas(ModeloAbstratoBusca tela) throws Exception {
        // Rows shown by the list after the last search.
        return Sessao.<JTable>campo(tela, "tblListagem").getRowCount();
    }

    private static void excluir(ModeloAbstratoBusca tela) throws Exception {
        // The answer is set first because excluir asks for confirmation before deleting.
        Sessao.responder("Sim");
        chamar(tela, "excluir");
    }

    private static void sair(ModeloAbstratoBusca tela) throws Exception {
        // F6 closes the list screen, so a test that fails before reaching sair leaves it open.
        chamar(tela, "eventoF6");
    }

    /** Saves (F4 or Salvar & Fechar) and checks the code's own message; the form stays open. */
    private static void salvarComMensagem(final Object cad, String mensagem) throws Exception {
        // Messages already shown are counted first so the check below proves the save raised
        // exactly one new message.
        int antes = Sessao.mensagens.size();
        edt(new Acao() {
            public void run() throws Exception {
                // The infraction form saves through its button; the other forms use a declared
                // eventoF4, found with getDeclaredMethod, which only sees methods declared in the
                // form class itself.
                if (cad instanceof InfracaoCad) {
                    Sessao.<AbstractButton>campo(cad, "btnSalvarFechar").doClick();
                } else {
                    cad.getClass().getDeclaredMethod("eventoF4").invoke(cad);
                }
            }
        });
        assertEquals(antes + 1, Sessao.mensagens.size());
        assertEquals(mensagem, Sessao.ultimaMensagem());
    }

    private static void selecionar(JComboBox combo, String texto) {
        // The first item whose text starts with the prefix is chosen, so "B" takes the first
        // category starting with B; null items are skipped and no match fails the test.
        for (int i = 0; i < combo.getItemCount(); i++) {
            Object o = combo.getItemAt(i);
            if (o != null && o.toString().startsWith(texto)) {
                combo.setSelectedIndex(i);
                return;
            }
        }
        throw new AssertionError("Item não encontrado: " + texto);
    }

    private static void preencherMotorista(final MotoristaCad cad, final String nome, final String chapa, final String cpf) throws Exception {
        edt(new Acao() {
            public void run() throws Exception {
                JCheckBox func = Sessao.campo(cad, "chkFuncionario");
                // Clicked only when unticked, so a form reused after a save or a branch change
                // always ends with the employee box ticked.
                if (!func.isSelected()) {
                    func.doClick();
                }
                // All fields are filled on the event thread in one pass; the CNH validity uses
                // FUTURO so the date check passes.
                Sessao.texto(cad, "txtNControle", chapa);
                Sessao.texto(cad, "txtNome", nome);
                Sessao.texto(cad, "txtCPF", cpf);
                Sessao.texto(cad, "txtCNH", "12345678900");
                Sessao.texto(cad, "txtCNHVal", FUTURO);
                Sessao.texto(cad, "txtTelefone", "(11)3333-4444");
                selecionar(Sessao.<JComboBox>campo(cad, "cmbCategoria"), "B");
            }
        });
    }

    private static void preencherVeiculo(final VeiculoCad cad, final String placa, final String nome) throws Exception {
        edt(new Acao() {
            public void run() throws Exception {
                // With km 20000 the other values give the schedules the vehicle tests check: oil
                // 25000, revision 10000 and belt 60000 as intervals.
                Sessao.texto(cad, "txtPlaca", placa);
                Sessao.texto(cad, "txtNome", nome);
                Sessao.texto(cad, "txtMarca", "H12B MARCA");
                Sessao.texto(cad, "txtAno", "2020");
                selecionar(Sessao.<JComboBox>campo(cad, "cmbCombustivel"), "H12B DIESEL");
                selecionar(Sessao.<JComboBox>campo(cad, "cmbSetorPri"), "H12B UNIDADE");
                selecionar(Sessao.<JComboBox>campo(cad, "cmbSetorSec"), "H12B SETOR");
                selecionar(Sessao.<JComboBox>campo(cad, "cmbTipoVeiculo"), "H12B CAMINHAO");
                Sessao.texto(cad, "txtKmInicial", "20000");
                Sessao.texto(cad, "txtProximaTroca", "25000");
                Sessao.texto(cad, "txtRevisao", "10000");
                Sessao.texto(cad, "txtCorreia", "60000");
                Sessao.texto(cad, "txtVctExtintor", FUTURO);
            }
        });
    }

    /** Opens the list's "Imprimir Etiqueta" link, types the range, Visualizar; returns the preview text. */
    private static String etiqueta(ModeloAbstratoBusca tela, Class<? extends java.awt.Component> menu, final String de, final String ate) throws Exception {
        // The list's menu panel is found by class and its "imprimir" label is the link that opens
        // the label dialog.
        final java.awt.Component mnu = Sessao.achar(tela, menu);
        final Object link = Sessao.campo(mnu, "labImprimir1");
        // The link's mouse listeners are called directly with one synthetic click; this is posted
        // with invokeLater because the dialog it opens may block the caller.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                for (java.awt.event.MouseListener l : ((java.awt.Component) link).getMouseListeners()) {
                    l.mouseClicked(new java.awt.event.MouseEvent((java.awt.Component) link, java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
                }
            }
        });
        // One-slot array so the wait condition can hand back the dialog it finds.
        final DlgBarcode[] dlg = new DlgBarcode[1];
        Sessao.esperar(new Sessao.Condicao() {
            public boolean ok() {
                for (Window w : Window.getWindows()) {
                    if (w instanceof DlgBarcode && w.isShowing()) {
                        dlg[0] = (DlgBarcode) w;
                        return true;
                    }
                }
                return false;
            }
        });
        // Counted after the dialog is up, so only a message raised by Visualizar is waited for.
        final int antes = Sessao.mensagens.size();
        edt(new Acao() {
            public void run() throws Exception {
                Sessao.texto(dlg[0], "txtNumeroI", de);
                Sessao.texto(dlg[0], "txtNumeroF", ate);
                Sessao.<AbstractButton>campo(dlg[0], "btnVisualizar").doClick();
            }
        });
        // An empty bound makes the dialog show a message instead of a preview, so the helper waits
        // for it, cancels the dialog and returns null; otherwise the preview text is returned.
        if (de.isEmpty() || ate.isEmpty()) {
            Sessao.esperar(new Sessao.Condicao() {
                public boolean ok() {
                    return Sessao.mensagens.size() > antes;
                }
            });
            edt(new Acao() {
                public void run() throws Exception {
                    Sessao.<AbstractButton>campo(dlg[0], "btnCancelar").doClick();
                }
            });
            return null;
        }
        return Sessao.relatorioVisualizado();
    }

    /** Clicks a button that opens a modal dialog and waits for the dialog. */
    private static void abrirDialogo(final Object tela, final String botao, final Class<? extends JDialog> classe, Acao depois) throws Exception {
        // The button is read before the click so a wrong name fails on the test thread.
        final AbstractButton b = Sessao.campo(tela, botao);
        // The click is posted with invokeLater because the modal dialog it opens would block a
        // caller that waits for the click to finish.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                b.doClick();
            }
        });
        // Waits until a showing window of the requested class exists; then the callback runs on
        // the test thread.
        Sessao.esperar(new Sessao.Condicao() {
            public boolean ok() {
                for (Window w : Window.getWindows()) {
                    if (classe.isInstance(w) && w.isShowing()) {
                        return true;
                    }
                }
                return false;
            }
        });
        depois.run();
    }

    private static String futuro() {
        Calendar c = Calendar.getInstance();
        // Calendar.add keeps the date valid, so from 29 February the result is 28 February two
        // years later.
        c.add(Calendar.YEAR, 2);
        return new SimpleDateFormat("dd/MM/yyyy").format(c.getTime());
    }
}
