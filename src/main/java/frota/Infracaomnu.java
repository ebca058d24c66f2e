/*
 * Builds a Swing panel with a shaded "Opções" header strip and two report links stacked beneath
 * it, each carrying a print icon loaded from the /img resources. The constructor lays out the
 * widgets first and then keeps the Acesso and Callback it is handed. fechar lets the owner take
 * the panel off screen by detaching it from whatever container currently holds it. The nested
 * Callback type is an abstract contract with a single int-returning acao method that the creator
 * supplies.
 */
package frota;

import componente.Acesso;
import javax.swing.JPanel;
import componente.EddyLinkLabel;

public class Infracaomnu extends JPanel {

   /**
    * Contract supplied by whoever creates the panel; a subclass implements acao and returns an
    * int.
    */
   public static abstract class Callback{
    public abstract int acao();
  }

  private Callback callback;
  private Acesso acesso;

  /**
   * initComponents runs before the fields are assigned, so every widget exists by the time the
   * constructor returns; neither argument is checked for null.
   */
  public Infracaomnu(Acesso acesso, Callback callback) {
    initComponents() ;
    this.acesso = acesso;
    this.callback = callback;
  }

  /**
   * When the panel has no parent (never added, or already removed) the call does nothing; the
   * former parent is not revalidated or repainted here.
   */
  public void fechar(){
    if(getParent() != null) {
      getParent().remove(this);
    }
  }

  /**
   * Creates the widgets, wires each mouse listener to a private handler and nests three layouts:
   * jPanel9 holds the header label, jPanel2 holds jPanel9 above the two links, and this panel
   * holds jPanel2.
   */
  private void initComponents() {

    jPanel2 = new javax.swing.JPanel();
    labImprimir1 = new EddyLinkLabel();
    jPanel9 = new javax.swing.JPanel();
    jLabel6 = new javax.swing.JLabel();
    labImprimir2 = new EddyLinkLabel();

    jPanel2.setRequestFocusEnabled(false);
    jPanel2.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        jPanel2MouseClicked(evt);
      }
    });

    // getResource returns null when the image is not on the classpath, and ImageIcon then throws,
    // so /img/imprimir_16.png must be packaged with the classes.
    labImprimir1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_16.png"))); // NOI18N
    labImprimir1.setText("Relatorio de Pontuação");
    // Style 0 is Font.PLAIN at size 11; the header label below uses style 1, Font.BOLD.
    labImprimir1.setFont(new java.awt.Font("Dialog", 0, 11));
    labImprimir1.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        labImprimir1MouseClicked(evt);
      }
    });

    // RGB background that sets the header strip apart from the links below it.
    jPanel9.setBackground(new java.awt.Color(230, 225, 216));

    jLabel6.setFont(new java.awt.Font("Dialog", 1, 11));
    jLabel6.setText("Opções");

    org.jdesktop.layout.GroupLayout jPanel9Layout = new org.jdesktop.layout.GroupLayout(jPanel9);
    jPanel9.setLayout(jPanel9Layout);
    // The header label keeps its preferred width at the left, and a stretchable gap (-1 is the
    // default size) fills the rest of the strip.
    jPanel9Layout.setHorizontalGroup(
      jPanel9Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(jPanel9Layout.createSequentialGroup()
        .add(jLabel6)
        .addContainerGap(-1, Short.MAX_VALUE))
    );
    // The label's preferred height of 25 with an unlimited maximum makes the strip 25 pixels tall
    // unless the container gives it more.
    jPanel9Layout.setVerticalGroup(
      jPanel9Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(jLabel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
    );

    labImprimir2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_16.png"))); // NOI18N
    labImprimir2.setText("Relatorio de CNH");
    labImprimir2.setFont(new java.awt.Font("Dialog", 0, 11));
    labImprimir2.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        labImprimir2MouseClicked(evt);
      }
    });

    org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
    jPanel2.setLayout(jPanel2Layout);
    // Two horizontal rows: the header strip stretched between container gaps, and the links
    // indented by a fixed 28-pixel gap, each fixed at 143 pixels wide.
    jPanel2Layout.setHorizontalGroup(
      jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(jPanel2Layout.createSequentialGroup()
        .addContainerGap()
        .add(jPanel9, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addContainerGap())
      .add(jPanel2Layout.createSequentialGroup()
        .add(28, 28, 28)
        .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
          .add(labImprimir2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 143, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
          .add(labImprimir1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 143, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        .addContainerGap(-1, Short.MAX_VALUE))
    );
    // Top to bottom: container gap, header at preferred height, related gap, first link, related
    // gap, second link fixed at 16 pixels high, then a bottom gap that prefers 127 pixels and can
    // grow.
    jPanel2Layout.setVerticalGroup(
      jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(jPanel2Layout.createSequentialGroup()
        .addContainerGap()
        .add(jPanel9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(labImprimir1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(labImprimir2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        .addContainerGap(127, Short.MAX_VALUE))
    );

    org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
    this.setLayout(layout);
    // jPanel2 may stretch horizontally but is held at its preferred height vertically.
    layout.setHorizontalGroup(
      layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(jPanel2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(jPanel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
    );
  }

  private void jPanel2MouseClicked(java.awt.event.MouseEvent evt) {

  }

  private javax.swing.JLabel jLabel6;
  private javax.swing.JPanel jPanel2;
  private javax.swing.JPanel jPanel9;
  private EddyLinkLabel labImprimir1;
  private EddyLinkLabel labImprimir2;

  private void labImprimir1MouseClicked(java.awt.event.MouseEvent evt) {
  }

  private void labImprimir2MouseClicked(java.awt.event.MouseEvent evt) {
  }

}
