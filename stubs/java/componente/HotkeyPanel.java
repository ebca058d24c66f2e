/* Stand-in for the absent vendor library class componente.HotkeyPanel: a panel in which, while the
   focus is inside it, the keys F3, F4, F5, F7, F8 and F12 call the hooks subclasses override. */
package componente;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class HotkeyPanel extends JPanel {

    private static final int[] TECLAS = {3, 4, 5, 7, 8, 12};

    public HotkeyPanel() {
        for (final int tecla : TECLAS) {
            String nome = "hotkeyF" + tecla;
            getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
                    .put(KeyStroke.getKeyStroke(KeyEvent.VK_F1 + tecla - 1, 0), nome);
            getActionMap().put(nome, new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    chamarEvento(tecla);
                }
            });
        }
    }

    private void chamarEvento(int tecla) {
        switch (tecla) {
            case 3: eventoF3(); break;
            case 4: eventoF4(); break;
            case 5: eventoF5(); break;
            case 7: eventoF7(); break;
            case 8: eventoF8(); break;
            default: eventoF12(); break;
        }
    }

    protected void eventoF3() {
    }

    protected void eventoF4() {
    }

    protected void eventoF5() {
    }

    protected void eventoF7() {
    }

    protected void eventoF8() {
    }

    protected void eventoF12() {
    }
}
