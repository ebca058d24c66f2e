/* Stand-in for the absent vendor library class componente.HotkeyDialog: a dialog (modal by default)
   in which the keys F1..F12 call the hooks eventoF1()..eventoF12() that subclasses override. */
package componente;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

public class HotkeyDialog extends JDialog {

    /** A modal dialog without owner. */
    public HotkeyDialog() {
        this((Frame) null, true);
    }

    public HotkeyDialog(Frame owner, boolean modal) {
        super(owner, modal);
        for (int i = 1; i <= 12; i++) {
            final int tecla = i;
            String nome = "hotkeyF" + i;
            getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                    .put(KeyStroke.getKeyStroke(KeyEvent.VK_F1 + i - 1, 0), nome);
            getRootPane().getActionMap().put(nome, new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    chamarEvento(tecla);
                }
            });
        }
    }

    private void chamarEvento(int tecla) {
        switch (tecla) {
            case 1: eventoF1(); break;
            case 2: eventoF2(); break;
            case 3: eventoF3(); break;
            case 4: eventoF4(); break;
            case 5: eventoF5(); break;
            case 6: eventoF6(); break;
            case 7: eventoF7(); break;
            case 8: eventoF8(); break;
            case 9: eventoF9(); break;
            case 10: eventoF10(); break;
            case 11: eventoF11(); break;
            default: eventoF12(); break;
        }
    }

    /** Centres the dialog on the screen at its current size. */
    public void centralizar() {
        setLocationRelativeTo(null);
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
