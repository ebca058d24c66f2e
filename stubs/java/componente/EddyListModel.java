/* Stand-in for the absent vendor library class componente.EddyListModel: a plain list model. */
package componente;

import javax.swing.DefaultListModel;

public class EddyListModel extends DefaultListModel {
}
