/*
 * Drives the running program from JUnit tests: on the first call in a JVM, iniciar empties the
 * public schema and logs in through the real login window; later calls only detach combos of
 * closed dialogs. A daemon thread started before the login polls the open windows, answers each
 * JOptionPane with the next button text queued by responder or else its first button, and appends
 * the message to mensagens. Components, private fields and methods are reached by reflection;
 * changes to components belong on the event thread, through edt or invokeLater, while esperar
 * polls on the caller's thread for up to 30 seconds. A separate JDBC connection reads and writes
 * the database directly, and a report preview is read as plain text from the JasperPrint behind
 * the open JasperViewer.
 */
package frota;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import componente.Parceiro;
import componente.Propriedades;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import javax.swing.AbstractButton;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Test helper: a fresh database, the login as the program does it behind the registration check
 * (Main.exibirLogin), the main window's menus, and a watcher that answers the program's message
 * boxes and keeps their texts.
 */
public class Sessao {

    /**
     * Each setting comes from a system property, with the default when it is unset; the same
     * values feed the JDBC URL here and the ini file written for the program's own login.
     */
    public static final String HOST = System.getProperty("frota.db.host", "localhost");
    public static final String PORTA = System.getProperty("frota.db.port", "5432");
    public static final String BANCO = System.getProperty("frota.db.name", "frota_test");
    public static final String USUARIO = System.getProperty("frota.db.user", "frota");
    public static final String SENHA = System.getProperty("frota.db.password", "frota");

    /** Texts of the message boxes shown so far. */
    public static final List<String> mensagens = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Button texts queued by responder, consumed one per message box in arrival order; when empty,
     * the watcher clicks the first button.
     */
    private static final ConcurrentLinkedQueue<String> respostas = new ConcurrentLinkedQueue<String>();
    /**
     * Opened lazily by conexao() and kept apart from the program's own connection.
     */
    private static Connection conexao;

    /** Logs in once per run as the seeded administrator, on a database emptied first. */
    public static synchronized void iniciar() throws Exception {
        // A main window already set means an earlier test class logged in; only leftover closed
        // dialogs need handling.
        if (Global.principal != null) {
            soltarJanelasFechadas();
            return;
        }
        // Dropping with cascade removes every table of the public schema, so nothing survives from
        // an earlier run.
        executar("drop schema if exists public cascade");
        executar("create schema public");
        // The watcher starts before the login so that any message box shown while logging in is
        // answered rather than left blocking.
        vigiarDialogos();
        entrar("admin", "admin");
        esperar(new Condicao() {
            public boolean ok() {
                return Global.principal != null && Global.principal.isShowing();
            }
        });
    }

    /**
     * Report dialogs closed by earlier tests still listen to the main window's shared combo
     * models; a later refill would run their handlers. Each test starts without them.
     */
    private static void soltarJanelasFechadas() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (Window w : Window.getWindows()) {
                    // Windows that are no longer displayable have been disposed, which is how
                    // closed dialogs are told apart from open ones.
                    if (!w.isDisplayable()) {
                        soltarCombos(w);
                    }
                }
            }
        });
    }

    /**
     * A combo is handled without descending into its own children; every other container is
     * searched recursively.
     */
    private static void soltarCombos(Component c) {
        if (c instanceof JComboBox) {
            JComboBox combo = (JComboBox) c;
            for (ItemListener l : combo.getItemListeners()) {
                combo.removeItemListener(l);
            }
            for (ActionListener l : combo.getActionListeners()) {
                combo.removeActionListener(l);
            }
            // An empty model of its own detaches the combo from any model it shared, so later
            // refills no longer reach it.
            combo.setModel(new DefaultComboBoxModel());
        } else if (c instanceof Container) {
            for (Component f : ((Container) c).getComponents()) {
                soltarCombos(f);
            }
        }
    }

    /** What main does before the login, behind the registration check; then types and enters. */
    public static void entrar(final String login, final String senha) throws Exception {
        // A temporary ini file stands in for the program's access file and is removed when the JVM
        // exits.
        File ini = File.createTempFile("acesso", ".ini");
        ini.deleteOnExit();
        Propriedades p = new Propriedades(ini.getPath());
        p.setProperty("host", HOST);
        p.setProperty("porta", PORTA);
        p.setProperty("banco", BANCO);
        p.setProperty("usuario", USUARIO);
        p.setProperty("senha", SENHA);
        p.setProperty("url_atualizacao", "http://localhost:9");
        p.salvar();
        Global.entidade = "Teste";
        // The partner is built from the first constant of Parceiria.
        Global.setParceiro(new Parceiro(Parceiro.Parceiria.values()[0]));
        Global.propriedades = p;
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Main.exibirLogin(p);
            }
        });
        // The login window is the first showing window with a component named "login", matched
        // case-insensitively.
        final Window janela = esperarJanelaCom("login");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ((JTextComponent) achar(janela, "login")).setText(login);
                ((JTextComponent) achar(janela, "senha")).setText(senha);
            }
        });
        // The click is queued with invokeLater so the test thread is not held while the login
        // handler runs; iniciar then waits for the main window.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ((AbstractButton) achar(janela, "entrar")).doClick();
            }
        });
    }

    /** Clicks a menu item of the main window by its texts, e.g. menu("Cadastro", "Combustível"). */
    public static void menu(String... caminho) {
        Container atual = Global.principal.getJMenuBar();
        JMenuItem item = null;
        for (String texto : caminho) {
            item = null;
            // A JMenu keeps its items in its popup, so getMenuComponents is needed there instead
            // of getComponents.
            Component[] filhos = atual instanceof JMenu ? ((JMenu) atual).getMenuComponents() : atual.getComponents();
            for (Component c : filhos) {
                // There is no break: if two items at one level share a text, the last one is
                // taken.
                if (c instanceof JMenuItem && texto.equals(((JMenuItem) c).getText())) {
                    item = (JMenuItem) c;
                }
            }
            if (item == null) {
                throw new AssertionError("Item de menu não encontrado: " + texto);
            }
            atual = item;
        }
        // Only the final item is clicked; intermediate menus are never opened. This must run on
        // the event thread, which is why callers queue it.
        item.doClick();
    }

    /** The first component of the given class inside the open windows. */
    public static <T extends Component> T tela(Class<T> classe) {
        // Windows are tried in getWindows order, and only showing ones count.
        for (Window w : Window.getWindows()) {
            if (w.isShowing()) {
                T t = achar(w, classe);
                if (t != null) {
                    return t;
                }
            }
        }
        throw new AssertionError("Tela não aberta: " + classe.getSimpleName());
    }

    /** Waits until a screen of the given class is open, then lets its pending events run. */
    public static <T extends Component> T esperarTela(final Class<T> classe) throws Exception {
        final List<T> achada = new ArrayList<T>();
        esperar(new Condicao() {
            public boolean ok() {
                try {
                    achada.add(tela(classe));
                    return true;
                } catch (AssertionError e) {
                    return false;
                }
            }
        });
        // Once found, pending events are flushed so anything queued while the screen opened has
        // already run.
        aguardarEventos();
        return achada.get(0);
    }

    /** Clicks the menu item later (its handler opens a modal dialog) and returns the dialog once shown. */
    public static <T extends Window> T abrir(final Class<T> classe, final String... caminho) throws Exception {
        // Queued with invokeLater because showing a modal dialog blocks the click's handler until
        // the dialog closes.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                menu(caminho);
            }
        });
        final List<T> achada = new ArrayList<T>();
        esperar(new Condicao() {
            public boolean ok() {
                for (Window w : Window.getWindows()) {
                    // The first showing instance wins, so a still-open older dialog of the same
                    // class would be returned too.
                    if (classe.isInstance(w) && w.isShowing()) {
                        achada.add(classe.cast(w));
                        return true;
                    }
                }
                return false;
            }
        });
        return achada.get(0);
    }

    /** Runs a (private or inherited) method of the screen, found by name and argument count, on the event thread. */
    public static Object chamar(final Object tela, final String metodo, final Object... args) throws Exception {
        final Object[] r = new Object[1];
        edt(new Acao() {
            public void run() throws Exception {
                // The search goes from the concrete class up, so private methods of superclasses
                // are found; matching uses only name and argument count, and getDeclaredMethods
                // returns methods in no particular order, so same-count overloads are ambiguous.
                for (Class<?> c = tela.getClass(); c != null; c = c.getSuperclass()) {
                    for (Method m : c.getDeclaredMethods()) {
                        if (m.getName().equals(metodo) && m.getParameterTypes().length == args.length) {
                            m.setAccessible(true);
                            r[0] = m.invoke(tela, args);
                            return;
                        }
                    }
                }
                // Thrown on the event thread, captured by edt and rethrown on the caller's thread.
                throw new NoSuchMethodException(metodo);
            }
        });
        return r[0];
    }

    /** The main window's connection. */
    public static componente.Acesso acesso() throws Exception {
        return campo(Global.principal, "acesso");
    }

    @SuppressWarnings("unchecked")
    public static <T extends Component> T achar(Component raiz, Class<T> classe) {
        // The root itself counts; the search is depth-first in component order.
        if (classe.isInstance(raiz)) {
            return (T) raiz;
        }
        if (raiz instanceof Container) {
            for (Component c : ((Container) raiz).getComponents()) {
                T t = achar(c, classe);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The component with the given name below raiz. */
    public static Component achar(Component raiz, String nome) {
        // Case-insensitive; a component with no name never matches.
        if (nome.equalsIgnoreCase(raiz.getName())) {
            return raiz;
        }
        if (raiz instanceof Container) {
            for (Component c : ((Container) raiz).getComponents()) {
                Component r = achar(c, nome);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** A private field of a screen, e.g. campo(cad, "txtNome"). */
    @SuppressWarnings("unchecked")
    public static <T> T campo(Object tela, String nome) throws Exception {
        // The first declaration found from the concrete class upward wins, so a subclass field
        // hides a superclass field of the same name; a wrong T only fails when the caller uses the
        // result.
        for (Class<?> c = tela.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(nome);
                f.setAccessible(true);
                return (T) f.get(tela);
            } catch (NoSuchFieldException e) {
                // next superclass
            }
        }
        throw new NoSuchFieldException(nome);
    }

    /** Entering (FOCUS_GAINED) or leaving (FOCUS_LOST) a field, as its focus listeners see it; on the event thread. */
    public static void foco(Component c, int id) {
        // Listeners are called directly, with no real focus change; any id other than FOCUS_GAINED
        // goes to focusLost.
        for (FocusListener l : c.getFocusListeners()) {
            if (id == FocusEvent.FOCUS_GAINED) {
                l.focusGained(new FocusEvent(c, id));
            } else {
                l.focusLost(new FocusEvent(c, id));
            }
        }
    }

    /** Entering the field, typing the text and leaving it, as its focus listeners see it; on the event thread. */
    public static void digitar(JTextField c, String texto) {
        // The order matters: gain handlers run on the old text, and lost handlers, which often
        // validate or look things up, see the new one.
        foco(c, FocusEvent.FOCUS_GAINED);
        c.setText(texto);
        foco(c, FocusEvent.FOCUS_LOST);
    }

    public static void texto(Object tela, String campo, String valor) throws Exception {
        // Not wrapped in edt, so the caller must already be on the event thread.
        Sessao.<JTextField>campo(tela, campo).setText(valor);
    }

    /** The next message boxes are answered with these buttons (default: the first button). */
    public static void responder(String... botoes) {
        // Appended after any answers still queued; each is used by the next message box in turn.
        for (String b : botoes) {
            respostas.add(b);
        }
    }

    public static String ultimaMensagem() {
        // Locking the list keeps the emptiness check and the read together while the watcher
        // thread may be adding.
        synchronized (mensagens) {
            return mensagens.isEmpty() ? null : mensagens.get(mensagens.size() - 1);
        }
    }

    private static void vigiarDialogos() {
        Thread t = new Thread() {
            public void run() {
                while (true) {
                    try {
                        Thread.sleep(50);
                        for (Window w : Window.getWindows()) {
                            if (w instanceof JDialog && w.isShowing()) {
                                final JOptionPane op = achar(w, JOptionPane.class);
                                // The client property marks a pane as handled, so a box still
                                // showing on the next poll is neither recorded nor answered twice.
                                if (op != null && op.getClientProperty("respondido") == null) {
                                    op.putClientProperty("respondido", Boolean.TRUE);
                                    // String.valueOf also records messages that are not strings,
                                    // by their text.
                                    mensagens.add(String.valueOf(op.getMessage()));
                                    // The answer is taken now, on the watcher thread, though the
                                    // click happens later on the event thread.
                                    final String r = respostas.poll();
                                    final JDialog d = (JDialog) w;
                                    SwingUtilities.invokeLater(new Runnable() {
                                        public void run() {
                                            AbstractButton escolhido = null;
                                            for (AbstractButton b : botoes(d)) {
                                                // The first button whose text equals the answer is
                                                // chosen, or simply the first button when no answer
                                                // was queued.
                                                if (escolhido == null && (r == null || r.equals(b.getText()))) {
                                                    escolhido = b;
                                                }
                                            }
                                            if (escolhido != null) {
                                                escolhido.doClick();
                                            } else {
                                                // An answer that matches no button closes the dialog
                                                // without clicking anything.
                                                d.dispose();
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Errors are printed and polling goes on; the loop never ends, and being a
                        // daemon the thread does not keep the JVM alive.
                        e.printStackTrace();
                    }
                }
            }
        };
        t.setDaemon(true);
        t.start();
    }

    /**
     * Buttons are collected depth-first in component order; a button's own children are not
     * searched.
     */
    static List<AbstractButton> botoes(Container c) {
        List<AbstractButton> l = new ArrayList<AbstractButton>();
        for (Component f : c.getComponents()) {
            if (f instanceof AbstractButton) {
                l.add((AbstractButton) f);
            } else if (f instanceof Container) {
                l.addAll(botoes((Container) f));
            }
        }
        return l;
    }

    private static Window esperarJanelaCom(final String nome) throws Exception {
        final Window[] achada = new Window[1];
        esperar(new Condicao() {
            public boolean ok() {
                for (Window w : Window.getWindows()) {
                    if (w.isShowing() && achar(w, nome) != null) {
                        achada[0] = w;
                        return true;
                    }
                }
                return false;
            }
        });
        return achada[0];
    }

    public interface Condicao {
        boolean ok() throws Exception;
    }

    public static void esperar(Condicao c) throws Exception {
        // Every wait shares this 30-second limit, polled every 50 ms on the calling thread; an
        // exception from the condition ends the wait at once.
        long fim = System.currentTimeMillis() + 30000;
        while (!c.ok()) {
            if (System.currentTimeMillis() > fim) {
                // The recorded messages are included because an unexpected message box is a common
                // reason for a wait to run out.
                throw new AssertionError("Tempo esgotado; mensagens: " + mensagens);
            }
            Thread.sleep(50);
        }
    }

    public interface Acao {
        void run() throws Exception;
    }

    /** Runs on the event thread, as a click would; its exception is thrown here. */
    public static void edt(final Acao a) throws Exception {
        final Exception[] erro = new Exception[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    a.run();
                } catch (Exception e) {
                    // Only Exceptions are captured; an Error such as AssertionError leaves
                    // invokeAndWait wrapped in InvocationTargetException.
                    erro[0] = e;
                }
            }
        });
        if (erro[0] != null) {
            throw erro[0];
        }
    }

    /** Lets the event queue run what is pending. */
    public static void aguardarEventos() throws Exception {
        // invokeAndWait on an empty task returns only after every event queued before it has run.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    // ---- database, read directly ----

    public static Connection conexao() throws Exception {
        // A closed connection is replaced, so callers may close it without breaking later calls.
        if (conexao == null || conexao.isClosed()) {
            conexao = DriverManager.getConnection("jdbc:postgresql://" + HOST + ":" + PORTA + "/" + BANCO, USUARIO, SENHA);
        }
        return conexao;
    }

    public static void executar(String sql) throws Exception {
        Statement s = conexao().createStatement();
        s.execute(sql);
        s.close();
    }

    /** First column of the first row, or null. */
    public static Object valor(String sql) throws Exception {
        Statement s = conexao().createStatement();
        ResultSet rs = s.executeQuery(sql);
        // null when the query returns no rows.
        Object o = rs.next() ? rs.getObject(1) : null;
        s.close();
        return o;
    }

    public static int contar(String sql) throws Exception {
        // PostgreSQL requires an alias on a subquery in FROM, hence the x.
        return ((Number) valor("select count(*) from (" + sql + ") x")).intValue();
    }

    /** Sets a FROTA_CONFIGURACAO column and reloads Global.confCad; returns the former value. */
    public static Object configurar(String coluna, Object valor) throws Exception {
        // The column and value are pasted into the SQL text via toString, so a string value must
        // carry its own quotes, and null becomes SQL null; only the row with id 1 is read and
        // changed.
        Object antes = valor("select " + coluna + " from frota_configuracao where id_configuracao = 1");
        executar("update frota_configuracao set " + coluna + " = " + valor + " where id_configuracao = 1");
        // The reload goes through the main window's connection, so dialogs opened afterwards see
        // the new setting.
        Main.atualizaConfiguracao(acesso());
        return antes;
    }

    // ---- reports ----

    /** The text of the report last opened in a preview window, which is then closed. */
    public static String relatorioVisualizado() throws Exception {
        final JasperViewer[] v = new JasperViewer[1];
        esperar(new Condicao() {
            public boolean ok() {
                for (Frame f : Frame.getFrames()) {
                    // The first showing viewer in getFrames order is taken.
                    if (f instanceof JasperViewer && f.isShowing()) {
                        v[0] = (JasperViewer) f;
                        return true;
                    }
                }
                return false;
            }
        });
        // The private fields viewer and viewerContext are read by reflection, and getJasperPrint
        // is called by name, so the context's class need not be known at compile time.
        Object viewer = campo(v[0], "viewer");
        Object contexto = campo(viewer, "viewerContext");
        JasperPrint print = (JasperPrint) contexto.getClass().getMethod("getJasperPrint").invoke(contexto);
        // The window is disposed before the text is built; the JasperPrint was already taken from
        // it.
        v[0].dispose();
        return texto(print);
    }

    public static void contem(String texto, String... partes) {
        for (String p : partes) {
            // A failure quotes the whole report text, so the message shows what the report did
            // contain.
            assertTrue("falta '" + p + "' em:\n" + texto, texto.contains(p));
        }
    }

    public static void naoContem(String texto, String... partes) {
        for (String p : partes) {
            assertFalse("sobra '" + p + "' em:\n" + texto, texto.contains(p));
        }
    }

    public static String texto(JasperPrint print) {
        StringBuilder sb = new StringBuilder();
        for (JRPrintPage p : print.getPages()) {
            juntar(p.getElements(), sb);
        }
        return sb.toString();
    }

    private static void juntar(List<JRPrintElement> elementos, StringBuilder sb) {
        for (JRPrintElement e : elementos) {
            if (e instanceof JRPrintText) {
                // Each text element becomes one line, so adjacent fields appear on consecutive
                // lines, as in "Total geral\n520.00"; images, lines and other non-text elements
                // add nothing.
                sb.append(((JRPrintText) e).getFullText()).append('\n');
            } else if (e instanceof net.sf.jasperreports.engine.JRPrintFrame) {
                // Frames are entered recursively, so text nested inside them is kept in place.
                juntar(((net.sf.jasperreports.engine.JRPrintFrame) e).getElements(), sb);
            }
        }
    }
}
