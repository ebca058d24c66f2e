/* Stand-in for the absent vendor library class componente.HotkeyDialog: a dialog (modal by default)
   in which the keys F1..F12 call the hooks eventoF1()..eventoF12() that subclasses override. */
package componente;

import java.awt.Frame;
import javax.swing.JComponent;
import javax.swing.JDialog;

public class HotkeyDialog extends JDialog {

    /** A modal dialog without owner. */
    public HotkeyDialog() {
        this((Frame) null, true);
    }

    public HotkeyDialog(Frame owner, boolean modal) {
        super(owner, modal);
        HotkeyPanel.ligar(getRootPane(), JComponent.WHEN_IN_FOCUSED_WINDOW, new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12}, new Runnable[]{
            this::eventoF1, this::eventoF2, this::eventoF3, this::eventoF4, this::eventoF5, this::eventoF6,
            this::eventoF7, this::eventoF8, this::eventoF9, this::eventoF10, this::eventoF11, this::eventoF12});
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
