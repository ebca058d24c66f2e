/* Stand-in for the absent vendor library class componente.HotkeyPanel: a panel in which, while the
   focus is inside it, the keys F3, F4, F5, F7, F8 and F12 (or the keys a subclass names, as
   eddydata.modelo.ModeloCadastro does) call the hooks eventoF1()..eventoF12() subclasses override.
   The binding itself (ligar) also serves componente.HotkeyDialog. */
package componente;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class HotkeyPanel extends JPanel {

    public HotkeyPanel() {
        this(3, 4, 5, 7, 8, 12);
    }

    /** Binds only the given keys (1..12 for F1..F12); the others keep their usual Swing meaning. */
    protected HotkeyPanel(int... teclas) {
        ligar(this, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, teclas, new Runnable[]{
            this::eventoF1, this::eventoF2, this::eventoF3, this::eventoF4, this::eventoF5, this::eventoF6,
            this::eventoF7, this::eventoF8, this::eventoF9, this::eventoF10, this::eventoF11, this::eventoF12});
    }

    /** Binds each key Fn of teclas (no modifier) on alvo, under the input-map condition given, to eventos[n - 1]. */
    static void ligar(JComponent alvo, int condicao, int[] teclas, final Runnable[] eventos) {
        for (final int tecla : teclas) {
            String nome = "hotkeyF" + tecla;
            alvo.getInputMap(condicao).put(KeyStroke.getKeyStroke(KeyEvent.VK_F1 + tecla - 1, 0), nome);
            alvo.getActionMap().put(nome, new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    eventos[tecla - 1].run();
                }
            });
        }
    }

    protected void eventoF1() {
    }

    protected void eventoF2() {
    }

    protected void eventoF3() {
    }

    protected void eventoF4() {
    }

    protected void eventoF5() {
    }

    protected void eventoF6() {
    }

    protected void eventoF7() {
    }

    protected void eventoF8() {
    }

    protected void eventoF9() {
    }

    protected void eventoF10() {
    }

    protected void eventoF11() {
    }

    protected void eventoF12() {
    }
}
