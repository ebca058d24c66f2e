/*
 * Builds a side menu panel for vehicles. Top to bottom, an inner panel stacks an "Opções" header,
 * a clickable "Imprimir Etiqueta" link, a "Legendas" header and a legend block with one red
 * "Inativo" entry. The constructor lays everything out first and only then stores the access
 * object and callback. The print link reads the access object only when clicked, so it is set by
 * then. Callers can hide the legend with exibirLegenda and detach the whole panel with fechar.
 */
package frota;

import componente.Acesso;
import componente.EddyLinkLabel;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;

public class Veiculomnu extends JPanel
{

    private Callback callback;

    private Acesso acesso;

    private String id_orgao;

    private int id_exercicio;

    /**
     * Shows or hides only the legend block; the "Legendas" header in jPanel8 is a separate panel
     * and keeps its visibility either way.
     */
    public void exibirLegenda(boolean exibir)
    {
        pnlLegenda.setVisible(exibir);
    }

    public static abstract class Callback
    {
        public abstract int acao();
    }

    /**
     * initComponents runs before the fields are assigned, so layout code must not read acesso or
     * callback. The print handler reads acesso only on a later click, which is why it works.
     */
    public Veiculomnu(Acesso acesso, Callback callback)
    {
        initComponents();

        this.acesso = acesso;
        this.callback = callback;
    }

    /**
     * Detaches this panel from the container holding it; with no parent the call does nothing.
     */
    public void fechar()
    {
        if (getParent() != null)
            getParent().remove(this);
    }

    private void exibirRCMS()
    {

    }

    /**
     * Creates the components and wires the mouse listeners, then builds four GroupLayouts from the
     * inside out: the legend block, the two header bars, the inner panel jPanel2 that stacks them,
     * and finally this panel, which holds jPanel2.
     */
    private void initComponents()
    {

        jPanel2 = new JPanel();
        pnlLegenda = new JPanel();
        jLabel4 = new JLabel();
        jPanel8 = new JPanel();
        jLabel5 = new JLabel();
        labImprimir1 = new EddyLinkLabel();
        jPanel9 = new JPanel();
        jLabel6 = new JLabel();

        jPanel2.setRequestFocusEnabled(false);
        jPanel2.addMouseListener(new java.awt.event.MouseAdapter()
        {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                jPanel2MouseClicked(evt);
            }
        });

        // Not opaque, so the legend draws over jPanel2's background instead of filling its own.
        pnlLegenda.setOpaque(false);

        // Style 0 is Font.PLAIN and style 1, used by the two headers, is Font.BOLD; all three
        // labels are size 11.
        jLabel4.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        jLabel4.setForeground(new java.awt.Color(255, 0, 0));
        // getResource returns null when /img/leg_1.png is missing from the classpath, and building
        // the icon then fails, so the image must ship with the classes.
        jLabel4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/leg_1.png"))); // NOI18N
        jLabel4.setText("Inativo");
        jLabel4.setToolTipText("RCMS não concluído");

        GroupLayout pnlLegendaLayout = new org.jdesktop.layout.GroupLayout(pnlLegenda);
        pnlLegenda.setLayout(pnlLegendaLayout);
        // The legend label gets a fixed preferred width of 80, and a trailing gap of at least 20
        // absorbs extra width. Vertically it sits between a default top gap and a bottom gap that
        // can grow.
        pnlLegendaLayout.setHorizontalGroup(
                pnlLegendaLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(pnlLegendaLayout.createSequentialGroup()
                                .add(jLabel4, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(20, Short.MAX_VALUE))
        );
        pnlLegendaLayout.setVerticalGroup(
                pnlLegendaLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(pnlLegendaLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(jLabel4)
                                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Same beige fill as the "Opções" bar in jPanel9, so both headers look alike.
        jPanel8.setBackground(new java.awt.Color(230, 225, 216));

        jLabel5.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        jLabel5.setText(" Legendas");

        GroupLayout jPanel8Layout = new org.jdesktop.layout.GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        // The header label stretches while a fixed 43-pixel gap stays to its right; its height is
        // preferred 25 and may grow.
        jPanel8Layout.setHorizontalGroup(
                jPanel8Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(jPanel8Layout.createSequentialGroup()
                                .add(jLabel5, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(43, 43, 43))
        );
        jPanel8Layout.setVerticalGroup(
                jPanel8Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(jLabel5, javax.swing.GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
        );

        // The same classpath rule as for the legend icon applies to /img/imprimir_16.png.
        labImprimir1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_16.png"))); // NOI18N
        labImprimir1.setText("Imprimir Etiqueta");
        labImprimir1.setFont(new Font("Dialog", Font.PLAIN, 11));
        labImprimir1.addMouseListener(new java.awt.event.MouseAdapter()
        {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                labImprimir1MouseClicked(evt);
            }
        });

        jPanel9.setBackground(new java.awt.Color(230, 225, 216));

        jLabel6.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        jLabel6.setText("Opções");

        GroupLayout jPanel9Layout = new org.jdesktop.layout.GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        // Unlike jPanel8, the "Opções" label keeps its natural width and a growable container gap
        // fills the rest.
        jPanel9Layout.setHorizontalGroup(
                jPanel9Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(jPanel9Layout.createSequentialGroup()
                                .add(jLabel6)
                                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel9Layout.setVerticalGroup(
                jPanel9Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(jLabel6, javax.swing.GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
        );

        GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // Both header bars span the full width between container gaps. The legend block and the
        // print link share a left-aligned column, with the link at a preferred width of 161. A
        // filler with a minimum of 0 takes the leftover width, so neither of them stretches.
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(jPanel2Layout.createSequentialGroup()
                                .addContainerGap()
                                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                        .add(jPanel9, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .add(jPanel8, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .add(jPanel2Layout.createSequentialGroup()
                                                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                                        .add(pnlLegenda, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .add(labImprimir1, javax.swing.GroupLayout.PREFERRED_SIZE, 161, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                .add(0, 0, Short.MAX_VALUE)))
                                .addContainerGap())
        );
        // Vertical order is "Opções" header, related gap, print link, fixed 15-pixel gap,
        // "Legendas" header, related gap, legend block, then a bottom gap of at least 158 that
        // grows. Changing this sequence changes the visible menu order.
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(jPanel2Layout.createSequentialGroup()
                                .addContainerGap()
                                .add(jPanel9, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(labImprimir1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .add(15, 15, 15)
                                .add(jPanel8, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(pnlLegenda, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(158, Short.MAX_VALUE))
        );

        // The outer layout stretches jPanel2 across the full width but keeps it at its preferred
        // height, so that height includes the 158-pixel bottom gap.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        );
    }

    private void jPanel2MouseClicked(java.awt.event.MouseEvent evt)
    {
    }

    /**
     * Opens the barcode dialog for the "VEICULO" kind, passing the access object stored by the
     * constructor; each click builds a new dialog.
     */
    private void labImprimir1MouseClicked(java.awt.event.MouseEvent evt)
    {
        DlgBarcode dlg = new DlgBarcode(acesso, "VEICULO");
        dlg.setVisible(true);
    }

    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    private componente.EddyLinkLabel labImprimir1;
    /**
     * The only component toggled from outside, through exibirLegenda.
     */
    private javax.swing.JPanel pnlLegenda;

}
