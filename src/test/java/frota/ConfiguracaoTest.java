/*
 * Exercises the general settings screen against row 1 of FROTA_CONFIGURACAO. Switches and fields
 * are found by their column names, changed on the Swing event thread and saved through the
 * screen's eventoF3 or eventoF4. The saved values are then checked in the database, in Global's
 * cached settings and in how other screens and the main window's combos behave. Each test writes
 * its columns back in a finally block and reloads the cache with Main.atualizaConfiguracao, so
 * later tests start from the restored values.
 */
package frota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import componente.Acesso;
import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Method;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import org.junit.Test;

/** The settings screen: frota.Configuracao over FROTA_CONFIGURACAO row 1. */
public class ConfiguracaoTest {

    private static Component campo(Container raiz, String coluna) {
        // Components are looked up by the settings column name; a missing one fails at once
        // instead of as a null later on.
        Component c = Sessao.achar(raiz, coluna);
        if (c == null) {
            throw new AssertionError("Campo não encontrado: " + coluna);
        }
        return c;
    }

    private static void ui(Runnable r) throws Exception {
        // invokeAndWait blocks until the event thread has run r, so the checks that follow see the
        // result of the screen's handlers.
        SwingUtilities.invokeAndWait(r);
    }

    /** Ticks (or unticks) a switch and saves with F3, as the user does. */
    private static void salvarComF3(final Configuracao tela, final String coluna, final boolean ligado) throws Exception {
        ui(new Runnable() {
            public void run() {
                ((JCheckBox) campo(tela, coluna)).setSelected(ligado);
                tela.eventoF3();
            }
        });
    }

    @Test
    public void ligarControleDePneusPelaTela() throws Exception {
        Sessao.iniciar();
        Acesso acesso = Sessao.campo(Global.principal, "acesso");
        Sessao.menu("Manutenção", "Configuração Geral");
        Configuracao tela = Sessao.tela(Configuracao.class);
        try {
            // The checkbox must start in step with the cached setting in Global.confCad.
            assertEquals(Global.confCad[Constants.Conf_ControlePneus] == 1, ((JCheckBox) campo(tela, "CONTROLE_PNEUS")).isSelected());
            salvarComF3(tela, "CONTROLE_PNEUS", true);
            assertEquals(1, Sessao.valor("select CONTROLE_PNEUS from FROTA_CONFIGURACAO where ID_CONFIGURACAO = 1"));
            // One F3 save updates both the database row and the cached value.
            assertEquals(Integer.valueOf(1), Global.confCad[Constants.Conf_ControlePneus]);
            ui(new Runnable() {
                public void run() {
                    // With the switch on, the tyre screen opens from the menu and is closed
                    // straight away.
                    Sessao.menu("Movimentação", "Troca", "Pneu");
                }
            });
            Pneu pneu = Sessao.tela(Pneu.class);
            pneu.fechar();

            // the dashboard link opens the same screen
            final FrmPrincipal p = Global.principal;
            ui(new Runnable() {
                public void run() {
                    try {
                        // The dashboard link handler is private, so it is called by reflection
                        // with a null event.
                        Method m = FrmPrincipal.class.getDeclaredMethod("labLink16MouseClicked", java.awt.event.MouseEvent.class);
                        m.setAccessible(true);
                        m.invoke(p, (Object) null);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            });
            tela = Sessao.tela(Configuracao.class);
            assertTrue(((JCheckBox) campo(tela, "CONTROLE_PNEUS")).isSelected());
            salvarComF3(tela, "CONTROLE_PNEUS", false);
            assertEquals(Integer.valueOf(0), Global.confCad[Constants.Conf_ControlePneus]);
            int antes = Sessao.mensagens.size();
            // With the switch off, the same menu path gives the disabled message instead of the
            // screen.
            Sessao.menu("Movimentação", "Troca", "Pneu");
            assertEquals("Controle de pneus está desabilitado!", Sessao.mensagens.get(antes));
        } finally {
            Sessao.executar("update FROTA_CONFIGURACAO set CONTROLE_PNEUS = 0 where ID_CONFIGURACAO = 1");
            Main.atualizaConfiguracao(acesso);
        }
        final Configuracao aberta = tela;
        ui(new Runnable() {
            public void run() {
                // The screen still open after the restore is closed through its F5 event.
                aberta.eventoF5();
            }
        });
    }

    @Test
    public void combosSoComPlacaEPeriodoDeConsumo() throws Exception {
        Sessao.iniciar();
        Acesso acesso = Sessao.campo(Global.principal, "acesso");
        // A suffix of up to five digits keeps the plate distinct between runs; the id is max + 1,
        // worked out inside the same insert.
        String sufixo = Long.toString(System.nanoTime() % 100000);
        Sessao.executar("insert into FROTA_VEICULO (ID_VEICULO, NOME, PLACA, ATIVO) select coalesce(max(ID_VEICULO), 0) + 1, 'CARRO CONF', 'CFG"
                + sufixo + "', 1 from FROTA_VEICULO");
        Sessao.menu("Manutenção", "Configuração Geral");
        final Configuracao tela = Sessao.tela(Configuracao.class);
        try {
            ui(new Runnable() {
                public void run() {
                    ((JCheckBox) campo(tela, "COMBO_VEI_PLACA")).setSelected(true);
                    ((JCheckBox) campo(tela, "COMBO_VEI_DESCRICAO")).setSelected(false);
                    ((JTextComponent) campo(tela, "DATA_CONSUMO_INICIO")).setText("01/02/2020");
                    ((JTextComponent) campo(tela, "DATA_CONSUMO_FIM")).setText("31/12/2020");
                    tela.eventoF4();
                }
            });
            JComboBox cmb = Global.principal.getComboVeiculo(false);
            String itens = "";
            for (int i = 0; i < cmb.getItemCount(); i++) {
                itens += cmb.getItemAt(i) + "|";
            }
            // Items are joined with a trailing |, so the plate must stand as a whole item, either
            // first or between two separators, which shows the combo lists the plate alone.
            assertTrue(itens, itens.contains("|CFG" + sufixo + "|") || itens.startsWith("CFG" + sufixo + "|"));
            // The dates typed as dd/MM/yyyy are cached in ISO form: 01/02/2020 becomes 2020-02-01.
            assertEquals("2020-02-01", Global.confConsumo[0]);
            assertEquals("2020-12-31", Global.confConsumo[1]);

            int antes = Sessao.mensagens.size();
            Sessao.menu("Manutenção", "Configuração Geral");
            final Configuracao outra = Sessao.tela(Configuracao.class);
            ui(new Runnable() {
                public void run() {
                    ((JTextComponent) campo(outra, "DATA_CONSUMO_INICIO")).setText("31/02/2020");
                    // 31/02/2020 is not a real date, so this save must fail with a message and
                    // leave the stored start date unchanged.
                    outra.eventoF3();
                }
            });
            assertTrue(Sessao.mensagens.get(antes), Sessao.mensagens.get(antes).startsWith("Falha ao salvar registro."));
            assertEquals("2020-02-01", Sessao.valor("select DATA_CONSUMO_INICIO::text from FROTA_CONFIGURACAO where ID_CONFIGURACAO = 1"));
            ui(new Runnable() {
                public void run() {
                    outra.eventoF5();
                }
            });
        } finally {
            Sessao.executar("update FROTA_CONFIGURACAO set COMBO_VEI_PLACA = 0, COMBO_VEI_DESCRICAO = 0, DATA_CONSUMO_INICIO = null,"
                    + " DATA_CONSUMO_FIM = null where ID_CONFIGURACAO = 1");
            Main.atualizaConfiguracao(acesso);
            // The cached consumption period is cleared and every combo of the main window is
            // refilled, so later tests see the restored settings.
            Global.confConsumo = null;
            ui(new Runnable() {
                public void run() {
                    Global.principal.preencherTodosCombos();
                }
            });
        }
    }
}
