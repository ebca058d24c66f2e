/*
 * Drives the frota main window and the administration screens reached from its menus, against a
 * live database, and checks both the widgets and the stored rows. Each test calls Sessao.iniciar,
 * opens screens by menu path, reads and fills private fields by name, calls screen methods by name
 * through chamar, and then checks results with SQL. Shown messages pile up in the shared
 * Sessao.mensagens list, so tests take its size beforehand and look only at what comes after.
 * Tests that change configuration, users or exercises undo it in finally blocks, often by logging
 * in again as admin, so later tests start from the same state.
 */
package frota;

import static frota.Sessao.acesso;
import static frota.Sessao.botoes;
import static frota.Sessao.chamar;
import static frota.Sessao.esperarTela;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import componente.Acesso;
import componente.Callback;
import contabil.consultapersonalizada.ConsultaMenu;
import contabil.consultapersonalizada.FrmConsultaPersonalizada;
import contabil.consultapersonalizada.FrmExibirConsultaPersonalizada;
import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ContainerEvent;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.JTextComponent;
import org.junit.Test;

/** Main window shell and the administration screens it opens. */
public class AdministracaoTest {

    /**
     * Computed once when the class loads, so every test in a run shares it and names and plates
     * stay apart from earlier runs; it has at most five digits and no zero padding, e.g. a
     * nanoTime of 123456789 gives "56789".
     */
    private static final String SUFIXO = Long.toString(System.nanoTime() % 100000);

    // ---- helpers

    private static void ui(Runnable r) throws Exception {
        // Runs the block on the event dispatch thread and blocks until it ends, so values set
        // inside are in place on return; it must not be called from that thread, where
        // invokeAndWait throws an Error.
        SwingUtilities.invokeAndWait(r);
    }

    /** Clicks a menu item later, for items that open modal dialogs. */
    private static void menuDepois(final String... caminho) {
        // Posted without waiting because a modal dialog opened by the item would keep
        // invokeAndWait from returning until it closed; the test then waits for the dialog with
        // esperarTela.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                Sessao.menu(caminho);
            }
        });
    }

    /**
     * antes is the size of Sessao.mensagens taken before the action, so the wait ends at the first
     * new message; aguardarEventos then lets events already queued run before the caller asserts.
     */
    private static void esperarMensagem(final int antes) throws Exception {
        Sessao.esperar(new Sessao.Condicao() {
            public boolean ok() {
                return Sessao.mensagens.size() > antes;
            }
        });
        Sessao.aguardarEventos();
    }

    /** Logs off through the menu ("Sim") and logs in again as login/senha on the login window it opens. */
    static void relogar(String login, String senha) throws Exception {
        // Kept so entrarNaJanelaAberta can tell the new main window from the old one.
        final FrmPrincipal antiga = Global.principal;
        // The answer is registered before the click is posted, so it is ready when the logoff
        // confirmation appears.
        Sessao.responder("Sim");
        menuDepois("Manutenção", "Fazer logoff");
        entrarNaJanelaAberta(antiga, login, senha);
    }

    /**
     * Finds the showing window that has a component named "login", fills it, submits it and waits
     * for a new main window; the one-element array lets the anonymous class hand the found window
     * back to the method.
     */
    private static void entrarNaJanelaAberta(final FrmPrincipal antiga, final String login, final String senha) throws Exception {
        final Window[] janela = new Window[1];
        Sessao.esperar(new Sessao.Condicao() {
            public boolean ok() {
                for (Window w : Window.getWindows()) {
                    if (w.isShowing() && Sessao.achar(w, "login") != null) {
                        janela[0] = w;
                        return true;
                    }
                }
                return false;
            }
        });
        // The fields are filled synchronously so both texts are set before the click below is
        // queued.
        ui(new Runnable() {
            public void run() {
                ((JTextComponent) Sessao.achar(janela[0], "login")).setText(login);
                ((JTextComponent) Sessao.achar(janela[0], "senha")).setText(senha);
            }
        });
        // The click is posted without waiting because logging in can show a modal message, as the
        // "usuário sem estoque" case in logoffEEntrarDeNovo does, which would otherwise block the
        // test thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ((AbstractButton) Sessao.achar(janela[0], "entrar")).doClick();
            }
        });
        // Done only when Global.principal is a different, non-null window that is on screen, so
        // the old window still being set does not end the wait.
        Sessao.esperar(new Sessao.Condicao() {
            public boolean ok() {
                return Global.principal != antiga && Global.principal != null && Global.principal.isShowing();
            }
        });
        Sessao.aguardarEventos();
    }

    /**
     * Gives back the first direct child whose text is exactly texto, or null. A JMenu keeps its
     * items in its popup, so getMenuComponents is used; for a menu bar getComponents yields the
     * top menus. In chained calls such as item(item(bar, "X"), "Y"), a missing "X" reaches
     * menu.getComponents() with null and fails with a NullPointerException.
     */
    private static JMenuItem item(Container menu, String texto) {
        Component[] filhos = menu instanceof JMenu ? ((JMenu) menu).getMenuComponents() : menu.getComponents();
        for (Component c : filhos) {
            if (c instanceof JMenuItem && texto.equals(((JMenuItem) c).getText())) {
                return (JMenuItem) c;
            }
        }
        return null;
    }


    /**
     * Checks the status bar labels against Global, then inserts one active and one inactive
     * vehicle and confirms that refreshing the combos lists only the active one.
     */
    @Test
    public void barraDeStatusECombos() throws Exception {
        Sessao.iniciar();
        FrmPrincipal p = Global.principal;
        assertEquals(Global.Usuario.nome, Sessao.<JLabel>campo(p, "lblUsuario").getText());
        assertEquals("Exercício de " + Global.exercicio, Sessao.<JLabel>campo(p, "lblCompetencia").getText());
        assertEquals(componente.Util.hoje(), Sessao.<JLabel>campo(p, "lblData").getText());
        assertFalse(Sessao.<JLabel>campo(p, "lblEstoque").getText().isEmpty());

        // The ids sit from 70000 to 70999; for SUFIXO "56789" the active vehicle gets 70789 and
        // the inactive one 70790.
        int id = 70000 + Integer.parseInt(SUFIXO) % 1000;
        Sessao.executar("insert into FROTA_VEICULO (ID_VEICULO, NOME, PLACA, ATIVO) values (" + id + ", 'ATIVO H6', 'HSA" + SUFIXO + "', 1)");
        Sessao.executar("insert into FROTA_VEICULO (ID_VEICULO, NOME, PLACA, ATIVO) values (" + (id + 1) + ", 'INATIVO H6', 'HSI" + SUFIXO + "', 0)");
        ui(new Runnable() {
            public void run() {
                p.preencherTodosCombos();
            }
        });
        // The items are joined with "|" so a failing assertion prints the whole combo contents as
        // its message.
        String itens = "";
        JComboBox cmb = p.getComboVeiculo(false);
        for (int i = 0; i < cmb.getItemCount(); i++) {
            itens += cmb.getItemAt(i) + "|";
        }
        assertTrue(itens, itens.contains("HSA" + SUFIXO + " - ATIVO H6"));
        assertFalse(itens, itens.contains("HSI" + SUFIXO));
    }


    /**
     * Opens the current user's own edit dialog, fills name and password while the dialog is being
     * built, and checks that both were written to USUARIO; the old name is put back afterwards.
     */
    @Test
    public void alterarProprioUsuario() throws Exception {
        Sessao.iniciar();
        final String nomeAntes = (String) Sessao.valor("select NOME from USUARIO where LOGIN = 'admin'");
        // The dialog's fields are filled as its panel is put into the message box, before it shows.
        AWTEventListener preencher = new AWTEventListener() {
            public void eventDispatched(AWTEvent e) {
                if (e.getID() == ContainerEvent.COMPONENT_ADDED && ((ContainerEvent) e).getChild() instanceof JPanel) {
                    JPanel p = (JPanel) ((ContainerEvent) e).getChild();
                    List<JTextField> campos = new ArrayList<JTextField>();
                    for (Component c : p.getComponents()) {
                        if (c instanceof JTextField) {
                            campos.add((JTextField) c);
                        }
                    }
                    // The dialog's panel is recognised by holding exactly four text fields with
                    // the second a password field; JPasswordField extends JTextField, so it is
                    // counted in campos.
                    if (campos.size() == 4 && campos.get(1) instanceof JPasswordField) {
                        campos.get(0).setText("Administrador H6");
                        campos.get(1).setText("admin");
                    }
                }
            }
        };
        // Registered before the dialog is opened, because the panel is added while the dialog is
        // built, before the test thread could reach it.
        Toolkit.getDefaultToolkit().addAWTEventListener(preencher, AWTEvent.CONTAINER_EVENT_MASK);
        try {
            int antes = Sessao.mensagens.size();
            final FrmPrincipal p = Global.principal;
            // The private mouse handler is called by reflection with a null event, posted without
            // waiting because it opens a modal dialog; a reflection failure is rethrown on the
            // event thread.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    try {
                        Method m = FrmPrincipal.class.getDeclaredMethod("lblUsuarioMouseClicked", java.awt.event.MouseEvent.class);
                        m.setAccessible(true);
                        m.invoke(p, (Object) null);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            });
            Sessao.esperar(new Sessao.Condicao() {
                public boolean ok() {
                    return Sessao.mensagens.contains("Cadastro alterado.");
                }
            });
            assertEquals("Administrador H6", Sessao.valor("select NOME from USUARIO where LOGIN = 'admin'"));
            assertEquals("admin", Sessao.valor("select SENHA from USUARIO where LOGIN = 'admin'"));
        } finally {
            // Removed in finally so the listener cannot fill dialogs in later tests; the password
            // stays "admin", which the other tests use to log in.
            Toolkit.getDefaultToolkit().removeAWTEventListener(preencher);
            // Single quotes in the saved name are doubled so it stays a valid SQL string literal.
            Sessao.executar("update USUARIO set NOME = '" + nomeAntes.replace("'", "''") + "' where LOGIN = 'admin'");
        }
    }


    /**
     * Logs off and on again, then checks that the old window was disposed, that the old Acesso's
     * connection (read from its private field) was closed, and that the confirmation was asked.
     */
    @Test
    public void logoffEEntrarDeNovo() throws Exception {
        Sessao.iniciar();
        FrmPrincipal antiga = Global.principal;
        Acesso acessoAntigo = acesso();
        relogar("admin", "admin");
        assertFalse(antiga.isDisplayable());
        assertTrue(Sessao.<java.sql.Connection>campo(acessoAntigo, "conexao").isClosed());
        assertTrue(Global.administrador);
        assertEquals("admin", Global.Usuario.login);
        assertTrue(Sessao.mensagens.contains("Deseja efetuar logoff?"));
        // then into an exercise in which the user has no stock: the previous one is not kept
        int ano = Global.exercicio;
        // "on conflict do nothing" lets the insert succeed when 2031 already exists from an
        // earlier run.
        Sessao.executar("insert into EXERCICIO (ID_EXERCICIO) values (2031) on conflict do nothing");
        // The next login opens the exercise named by ult_exercicio, as the assertion on
        // Global.exercicio shows; no stock is set up for admin in 2031, so the login warns and
        // leaves id_estoque at 0.
        Global.propriedades.setProperty("ult_exercicio", "2031");
        int antes = Sessao.mensagens.size();
        try {
            relogar("admin", "admin");
            assertEquals(2031, Global.exercicio);
            assertEquals(0, Global.id_estoque);
            // Only messages shown after antes are searched, so the warning must come from this
            // login and not from an earlier one.
            assertTrue(Sessao.mensagens.subList(antes, Sessao.mensagens.size()).contains("Atenção, usuário sem estoque definido!"));
        } finally {
            // The old exercise is restored and a new login takes place, so later tests run in the
            // original exercise again.
            Global.propriedades.setProperty("ult_exercicio", "" + ano);
            relogar("admin", "admin");
        }
    }


    @Test
    public void fornecedorDoSistemaComum() throws Exception {
        Sessao.iniciar();
        // TIPO_MANUTENCAO is set to 1 and the configuration is reloaded so the shared supplier
        // screen is reached from the Cadastro menu; finally puts back 0 and reloads.
        Sessao.executar("update FROTA_CONFIGURACAO set TIPO_MANUTENCAO = 1 where ID_CONFIGURACAO = 1");
        Main.atualizaConfiguracao(acesso());
        try {
            Sessao.menu("Cadastro", "Fornecedor");
            comum.cadastro.fornecedor.Fornecedor tela = Sessao.tela(comum.cadastro.fornecedor.Fornecedor.class);
            int antes = Sessao.mensagens.size();
            chamar(tela, "salvar");
            // Saving with an empty name must give this message as the first new one.
            assertEquals("Informe o nome do fornecedor!", Sessao.mensagens.get(antes));
            Sessao.texto(tela, "txtNome", "FORNECEDOR COMUM H6 " + SUFIXO);
            chamar(tela, "salvar");
            Sessao.texto(tela, "txtNome", "OUTRO FORNECEDOR H6 " + SUFIXO);
            chamar(tela, "salvar");
            // The LIKE pattern matches both saved names, "FORNECEDOR COMUM H6 n" and "OUTRO
            // FORNECEDOR H6 n", so 2 means both saves inserted a row for the current órgão.
            assertEquals(2, Sessao.contar("select 1 from FORNECEDOR where NOME like '%FORNECEDOR%H6 " + SUFIXO
                    + "' and ID_ORGAO = '" + Global.Orgao.id + "'"));
            Sessao.<Callback>campo(tela, "callback").acao();
        } finally {
            Sessao.executar("update FROTA_CONFIGURACAO set TIPO_MANUTENCAO = 0 where ID_CONFIGURACAO = 1");
            Main.atualizaConfiguracao(acesso());
        }
    }


    /**
     * Saves one insurer by name and checks that exactly one row with that name exists.
     */
    @Test
    public void seguradora() throws Exception {
        Sessao.iniciar();
        Sessao.menu("Cadastro", "Seguradora");
        comum.cadastro.Seguradora tela = Sessao.tela(comum.cadastro.Seguradora.class);
        Sessao.texto(tela, "txtNome", "SEGURADORA H6 " + SUFIXO);
        chamar(tela, "salvar");
        assertEquals(1, Sessao.contar("select 1 from SEGURADORA where NOME = 'SEGURADORA H6 " + SUFIXO + "'"));
        Sessao.<Callback>campo(tela, "callback").acao();
    }


    @Test
    public void orgaoComBrasao() throws Exception {
        Sessao.iniciar();
        // The code is "97" plus SUFIXO mod 10000 padded to four digits; SUFIXO "56789" gives
        // "976789".
        String codigo = "97" + String.format("%04d", Integer.parseInt(SUFIXO) % 10000);
        try {
            Sessao.menu("Cadastro", "Órgão Público");
            comum.cadastro.OrgaoPublico tela = Sessao.tela(comum.cadastro.OrgaoPublico.class);
            byte[] imagem = Files.readAllBytes(Paths.get(AdministracaoTest.class.getResource("/img/carro.jpg").toURI()));
            // The code is typed split by dots, "97.67.89" in that example, while the queries look
            // it up as the plain six digits, so the screen must strip the dots before saving.
            Sessao.<JTextField>campo(tela, "txtCodigo").setText(codigo.substring(0, 2) + "." + codigo.substring(2, 4) + "." + codigo.substring(4));
            Sessao.texto(tela, "txtNome", "ÓRGÃO H6");
            Sessao.texto(tela, "txtCidade", "CIDADE H6");
            // Entered in lower case; the check below expects "SP" in the database.
            Sessao.texto(tela, "txtEstado", "sp");
            chamar(tela, "exibirBrasao", imagem);
            chamar(tela, "salvar");
            assertEquals("SP", Sessao.valor("select ESTADO from CONTABIL_ORGAO where ID_ORGAO = '" + codigo + "'"));
            // Only the length of the stored BRASAO is compared with the image file passed to
            // exibirBrasao.
            assertEquals(imagem.length, ((byte[]) Sessao.valor("select BRASAO from CONTABIL_ORGAO where ID_ORGAO = '" + codigo + "'")).length);
            Sessao.<Callback>campo(tela, "callback").acao();
        } finally {
            Sessao.executar("delete from CONTABIL_ORGAO where ID_ORGAO = '" + codigo + "'");
        }
    }


    /**
     * The screen must offer the year after the highest in EXERCICIO; opening it twice must create
     * one row and show the "already exists" message the second time.
     */
    @Test
    public void aberturaDeExercicio() throws Exception {
        Sessao.iniciar();
        Sessao.menu("Cadastro", "Abertura de exercício");
        comum.cadastro.Exercicio tela = Sessao.tela(comum.cadastro.Exercicio.class);
        String ano = Sessao.<JTextField>campo(tela, "txtExercicio").getText();
        try {
            // The sum is cast to text because the field's content is compared as a string.
            assertEquals(Sessao.valor("select (max(ID_EXERCICIO) + 1)::text from EXERCICIO"), ano);
            int antes = Sessao.mensagens.size();
            chamar(tela, "abrir");
            assertEquals(1, Sessao.contar("select 1 from EXERCICIO where ID_EXERCICIO = " + ano));
            chamar(tela, "abrir");
            assertEquals("O exercício de " + ano + " já existe!", Sessao.ultimaMensagem());
            assertEquals(1, Sessao.contar("select 1 from EXERCICIO where ID_EXERCICIO = " + ano));
            Sessao.<Callback>campo(tela, "callback").acao();
        } finally {
            Sessao.executar("delete from EXERCICIO where ID_EXERCICIO = " + ano);
        }
    }


    @Test
    public void consultaPersonalizadaNoMenuRelatorio() throws Exception {
        Sessao.iniciar();
        final String grupo = "GRUPO H6 " + SUFIXO;
        // The new id is max + 1 with coalesce, so an empty table gives 1; both queries below find
        // their group again by name.
        Sessao.executar("insert into CONSULTA_MENU (ID_CONSULTA_MENU, NOME, ID_APLICATIVO) select coalesce(max(ID_CONSULTA_MENU), 0) + 1, '"
                + grupo + "', 'FROTA' from CONSULTA_MENU");
        Sessao.executar("insert into CONSULTA_PERSONALIZADA (ID_CONSULTA, NOME, ID_CONSULTA_MENU, ID_APLICATIVO, SQL_CONSULTA)"
                + " select coalesce(max(ID_CONSULTA), 0) + 1, 'Placas H6', (select max(ID_CONSULTA_MENU) from CONSULTA_MENU where NOME = '" + grupo
                + "'), 'FROTA', 'select placa, nome from frota_veiculo' from CONSULTA_PERSONALIZADA");
        // A query on a table that does not exist, used to reach the error path when it is run.
        Sessao.executar("insert into CONSULTA_PERSONALIZADA (ID_CONSULTA, NOME, ID_CONSULTA_MENU, ID_APLICATIVO, SQL_CONSULTA)"
                + " select coalesce(max(ID_CONSULTA), 0) + 1, 'Errada H6', (select max(ID_CONSULTA_MENU) from CONSULTA_MENU where NOME = '" + grupo
                + "'), 'FROTA', 'select nada from tabela_inexistente' from CONSULTA_PERSONALIZADA");
        try {
            // The session is restarted so the main window builds its Relatório menu again and
            // picks up the rows just inserted.
            relogar("admin", "admin");
            final JMenu consultas = (JMenu) item(item(Global.principal.getJMenuBar(), "Relatório"), "Consultas Personalizadas");
            // Waits until the group submenu exists and holds both queries.
            Sessao.esperar(new Sessao.Condicao() {
                public boolean ok() {
                    return item(consultas, grupo) != null && ((JMenu) item(consultas, grupo)).getMenuComponentCount() == 2;
                }
            });
            // Counted before the query runs so its row count can be compared with the table it
            // shows.
            int veiculos = Sessao.contar("select 1 from frota_veiculo");
            ui(new Runnable() {
                public void run() {
                    item(item(consultas, grupo), "Placas H6").doClick();
                }
            });
            final FrmExibirConsultaPersonalizada dlg = esperarTela(FrmExibirConsultaPersonalizada.class);
            Sessao.esperar(new Sessao.Condicao() {
                public boolean ok() {
                    return dlg.getTitle().endsWith("Placas H6");
                }
            });
            Sessao.aguardarEventos();
            javax.swing.JTable tabela = Sessao.campo(dlg, "tabela");
            assertEquals(2, tabela.getColumnCount());
            // Column names come out as written in the stored SQL, in lower case.
            assertEquals("placa", tabela.getColumnName(0));
            assertEquals(veiculos, tabela.getRowCount());
            ui(new Runnable() {
                public void run() {
                    dlg.dispose();
                }
            });
            int antes = Sessao.mensagens.size();
            ui(new Runnable() {
                public void run() {
                    item(item(consultas, grupo), "Errada H6").doClick();
                }
            });
            // The broken query must put up an error message and still open the display window,
            // which is then closed.
            esperarMensagem(antes);
            assertTrue(Sessao.ultimaMensagem(), Sessao.ultimaMensagem().startsWith("Erro ao executar a consulta."));
            final FrmExibirConsultaPersonalizada errada = esperarTela(FrmExibirConsultaPersonalizada.class);
            ui(new Runnable() {
                public void run() {
                    errada.dispose();
                }
            });
        } finally {
            Sessao.executar("delete from CONSULTA_PERSONALIZADA where NOME in ('Placas H6', 'Errada H6')");
            Sessao.executar("delete from CONSULTA_MENU where NOME = '" + grupo + "'");
        }
    }

    /**
     * Creates a profile allowed only to log off and open "Combustível", creates a user with that
     * profile and a stock, logs in as that user and checks which menus show.
     */
    @Test
    public void usuarioComPerfilRestritoEEstoque() throws Exception {
        Sessao.iniciar();
        final String perfil = "PERFIL H6 " + SUFIXO;
        final String login = "h6_" + SUFIXO;
        // greatest(..., 0) keeps the new id at 1 or above, even when the table is empty or its
        // highest id is below zero.
        Sessao.executar("insert into USUARIO_PERFIL (ID_PERFIL, NOME, ID_SISTEMA, ID_ORGAO) select greatest(coalesce(max(ID_PERFIL), 0), 0) + 1, '"
                + perfil + "', 'FROTA', '" + Global.Orgao.id + "' from USUARIO_PERFIL");
        // The lowest stock id; the user's stock choice further down is checked against it.
        final int idEstoque = ((Number) Sessao.valor("select min(ID_ESTOQUE) from ESTOQUE")).intValue();
        try {
            menuDepois("Manutenção", "Usuário");
            final eddydata.usuario.v2.DlgUsuario dlg = esperarTela(eddydata.usuario.v2.DlgUsuario.class);
            // Rights: only "Fazer logoff" (LOGOFF) and "Combustível" of the Cadastro menu.
            final JComboBox cmbPerfilPermissao = Sessao.campo(dlg, "cmbPerfilPermissao");
            final DefaultTableModel permissoes = Sessao.campo(dlg, "mdlPermissoes");
            // The permission key of "Combustível" is its menu item's component name, taken from
            // the live menu bar.
            final String combustivel = item(item(Global.principal.getJMenuBar(), "Cadastro"), "Combustível").getName();
            ui(new Runnable() {
                public void run() {
                    for (int i = 0; i < cmbPerfilPermissao.getItemCount(); i++) {
                        if (perfil.equals(cmbPerfilPermissao.getItemAt(i).toString())) {
                            cmbPerfilPermissao.setSelectedIndex(i);
                        }
                    }
                    // In the permissions model column 2 holds the permission name and column 0 the
                    // granted flag; only the two wanted rows are ticked.
                    for (int r = 0; r < permissoes.getRowCount(); r++) {
                        Object nome = permissoes.getValueAt(r, 2);
                        if ("LOGOFF".equals(nome) || combustivel.equals(nome)) {
                            permissoes.setValueAt(Boolean.TRUE, r, 0);
                        }
                    }
                }
            });
            chamar(dlg, "salvarPermissoes");
            // Exactly two permission rows must be stored for the new profile.
            assertEquals(2, Sessao.contar("select 1 from USUARIO_PERFIL_PERMISSAO PP join USUARIO_PERFIL P on P.ID_PERFIL = PP.ID_PERFIL where P.NOME = '" + perfil + "'"));

            final JComboBox cmbPerfil = Sessao.campo(dlg, "cmbPerfil");
            final comum.cadastro.UsuarioAdministracaoCad extra = Sessao.campo(dlg, "extra");
            final JComboBox cmbEstoque = Sessao.campo(extra, "cmbEstoque");
            int antes = Sessao.mensagens.size();
            Sessao.texto(dlg, "txtLogin", login);
            chamar(dlg, "salvarUsuario");
            // A login without a name must be refused with this message before anything is saved.
            assertEquals("Informe o login e o nome do usuário!", Sessao.mensagens.get(antes));
            Sessao.texto(dlg, "txtNome", "USUÁRIO RESTRITO H6");
            Sessao.texto(dlg, "txtSenha", "s" + SUFIXO);
            Sessao.texto(dlg, "txtConfirmacao", "s" + SUFIXO);
            ui(new Runnable() {
                public void run() {
                    for (int i = 0; i < cmbPerfil.getItemCount(); i++) {
                        if (perfil.equals(cmbPerfil.getItemAt(i).toString())) {
                            cmbPerfil.setSelectedIndex(i);
                        }
                    }
                    // Index 1 is picked; the assertion below expects it to be the stock with the
                    // lowest id.
                    cmbEstoque.setSelectedIndex(1);
                }
            });
            chamar(dlg, "salvarUsuario");
            // The stock choice is stored per user and exercise, so it is read for the current
            // Global.exercicio.
            assertEquals(idEstoque, ((Number) Sessao.valor("select A.ID_ESTOQUE from ADMINISTRACAO_USUARIO A join USUARIO U on U.ID_USUARIO = A.ID_USUARIO"
                    + " where U.LOGIN = '" + login + "' and A.ID_EXERCICIO = " + Global.exercicio)).intValue());
            ui(new Runnable() {
                public void run() {
                    dlg.dispose();
                }
            });

            relogar(login, "s" + SUFIXO);
            FrmPrincipal p = Global.principal;
            assertFalse(Global.administrador);
            assertEquals(idEstoque, Global.id_estoque);
            // The status label shows the stock as "id - ...", which is checked by its prefix.
            assertTrue(Sessao.<JLabel>campo(p, "lblEstoque").getText().startsWith(idEstoque + " - "));
            JMenuItem cadastro = item(p.getJMenuBar(), "Cadastro");
            JMenuItem manutencao = item(p.getJMenuBar(), "Manutenção");
            assertTrue(cadastro.isVisible());
            assertTrue(item(cadastro, "Combustível").isVisible());
            assertFalse(item(cadastro, "Veículo").isVisible());
            assertFalse(item(p.getJMenuBar(), "Movimentação").isVisible());
            assertTrue(item(manutencao, "Fazer logoff").isVisible());
            assertFalse(item(manutencao, "Usuário").isVisible());
            assertFalse(item(manutencao, "Configuração Geral").isVisible());
        } finally {
            // The admin session comes back only if the restricted user is still logged in, so a
            // failure before that relogin does not log in twice.
            if (!Global.administrador) {
                relogar("admin", "admin");
            }
            // Rows are removed by subqueries on LOGIN and on the profile NOME, so USUARIO and
            // USUARIO_PERFIL go last; deleting them first would leave those subqueries matching
            // nothing.
            Sessao.executar("delete from ADMINISTRACAO_USUARIO where ID_USUARIO in (select ID_USUARIO from USUARIO where LOGIN = '" + login + "')");
            Sessao.executar("delete from USUARIO_SISTEMA where ID_USUARIO in (select ID_USUARIO from USUARIO where LOGIN = '" + login + "')");
            Sessao.executar("delete from USUARIO where LOGIN = '" + login + "'");
            Sessao.executar("delete from USUARIO_PERFIL_PERMISSAO where ID_PERFIL in (select ID_PERFIL from USUARIO_PERFIL where NOME = '" + perfil + "')");
            Sessao.executar("delete from USUARIO_PERFIL where NOME = '" + perfil + "'");
        }
        // Checked after finally so the test fails if the admin session was not restored.
        assertTrue(Global.administrador);
    }


    /**
     * Saves an insurer, then opens the audit dialog and expects that insert in its first row, then
     * checks that an impossible start date is refused.
     */
    @Test
    public void auditoria() throws Exception {
        Sessao.iniciar();
        Sessao.menu("Cadastro", "Seguradora");
        comum.cadastro.Seguradora seg = Sessao.tela(comum.cadastro.Seguradora.class);
        Sessao.texto(seg, "txtNome", "SEGURADORA AUDITADA H6 " + SUFIXO);
        chamar(seg, "salvar");
        Sessao.<Callback>campo(seg, "callback").acao();

        menuDepois("Manutenção", "Auditoria");
        final comum.consulta.DlgConsultaRotinaUsuario dlg = esperarTela(comum.consulta.DlgConsultaRotinaUsuario.class);
        Sessao.aguardarEventos();
        DefaultTableModel modelo = Sessao.campo(dlg, "modelo");
        assertTrue(modelo.getRowCount() > 0);
        assertEquals(Global.Usuario.login, modelo.getValueAt(0, 1));
        assertEquals("SEGURADORA", modelo.getValueAt(0, 2));
        assertEquals("INSERCAO", modelo.getValueAt(0, 3));
        int antes = Sessao.mensagens.size();
        // 31/02/2020 has the right shape but is not a real date, so the check rejects more than
        // the pattern.
        Sessao.texto(dlg, "txtInicio", "31/02/2020");
        chamar(dlg, "consultar");
        assertEquals("Informe o período no formato dd/mm/aaaa!", Sessao.mensagens.get(antes));
        ui(new Runnable() {
            public void run() {
                dlg.dispose();
            }
        });
    }


    /**
     * Opens the release notes dialog and checks that the notes start with the running version and
     * that a memory label is shown.
     */
    @Test
    public void notasDeVersao() throws Exception {
        Sessao.iniciar();
        menuDepois("Manutenção", "Notas de versão");
        final DlgNotaVersao dlg = esperarTela(DlgNotaVersao.class);
        Sessao.aguardarEventos();
        String notas = Sessao.<JTextComponent>campo(dlg, "txtNotas").getText();
        assertTrue(notas, notas.startsWith("Versão " + Global.versao.getVersao()));
        assertTrue(Sessao.<JLabel>campo(dlg, "lblMemoria").getText().startsWith("Memória disponível: "));
        ui(new Runnable() {
            public void run() {
                dlg.dispose();
            }
        });
    }


    /**
     * Creates a query group on its own screen, then saves a custom query into it and asks the main
     * window to apply the menu changes.
     */
    @Test
    public void grupoEConsultaPersonalizada() throws Exception {
        Sessao.iniciar();
        final String grupo = "MENU H6 " + SUFIXO;
        try {
            Sessao.menu("Manutenção", "Menu Consulta");
            ConsultaMenu menu = Sessao.tela(ConsultaMenu.class);
            Sessao.texto(menu, "txtNome", grupo);
            chamar(menu, "salvar");
            assertEquals(1, Sessao.contar("select 1 from CONSULTA_MENU where NOME = '" + grupo + "' and ID_APLICATIVO = 'FROTA'"));
            Sessao.<Callback>campo(menu, "callback").acao();

            menuDepois("Manutenção", "Consulta Personalizada");
            final FrmConsultaPersonalizada frm = esperarTela(FrmConsultaPersonalizada.class);
            final JComboBox cmbGrupo = Sessao.campo(frm, "cmbGrupo");
            int antes = Sessao.mensagens.size();
            chamar(frm, "salvar");
            // Saving without a name must be refused first.
            assertEquals("Informe o nome da consulta!", Sessao.mensagens.get(antes));
            Sessao.texto(frm, "txtNome", "Veículos H6 " + SUFIXO);
            Sessao.<JTextComponent>campo(frm, "txtSql").setText("select placa, nome from frota_veiculo");
            ui(new Runnable() {
                public void run() {
                    for (int i = 0; i < cmbGrupo.getItemCount(); i++) {
                        if (grupo.equals(cmbGrupo.getItemAt(i).toString())) {
                            cmbGrupo.setSelectedIndex(i);
                        }
                    }
                }
            });
            chamar(frm, "salvar");
            assertEquals("select placa, nome from frota_veiculo", Sessao.valor("select CP.SQL_CONSULTA from CONSULTA_PERSONALIZADA CP"
                    + " join CONSULTA_MENU CM on CM.ID_CONSULTA_MENU = CP.ID_CONSULTA_MENU where CM.NOME = '" + grupo + "' and CP.ID_APLICATIVO = 'FROTA'"));
            // "Aplicar alterações no menu" fires the main window's callback, which offers the logoff.
            antes = Sessao.mensagens.size();
            // "Não" turns down the logoff that applying the menu changes offers, so the same main
            // window must still be showing afterwards.
            Sessao.responder("Não");
            // Posted without waiting because the click leads to a modal confirmation.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    for (AbstractButton b : botoes(frm)) {
                        if ("Aplicar alterações no menu".equals(b.getText())) {
                            b.doClick();
                        }
                    }
                }
            });
            esperarMensagem(antes);
            assertEquals("Deseja efetuar logoff?", Sessao.mensagens.get(antes));
            assertTrue(Global.principal.isShowing());
            ui(new Runnable() {
                public void run() {
                    frm.dispose();
                }
            });
        } finally {
            // Both rows are found again by their SUFIXO names, so rows left by other runs are not
            // touched.
            Sessao.executar("delete from CONSULTA_PERSONALIZADA where NOME = 'Veículos H6 " + SUFIXO + "'");
            Sessao.executar("delete from CONSULTA_MENU where NOME = '" + grupo + "'");
        }
    }
}
