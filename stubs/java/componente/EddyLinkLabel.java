/* Stand-in for the absent vendor library class componente.EddyLinkLabel: a clickable label (hand
   cursor) that delivers no mouse clicks while disabled. */
package componente;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import javax.swing.JLabel;

public class EddyLinkLabel extends JLabel {

    public EddyLinkLabel() {
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    @Override
    protected void processMouseEvent(MouseEvent e) {
        if (!isEnabled()) {
            return;
        }
        super.processMouseEvent(e);
    }
}
