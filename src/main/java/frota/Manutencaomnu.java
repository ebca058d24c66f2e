/*
 * Builds a side panel for the maintenance screens: a coloured band, an "Opções" header and a print
 * link, stacked top to bottom in a GroupLayout inside a BorderLayout centre. The constructor lays
 * out the widgets first and then stores the access object and the two list references. A click on
 * the link reads only the stored access object and opens a report dialog. fechar lets the owner
 * take the panel out of its container.
 */
package frota;

import componente.Acesso;
import componente.EddyLinkLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Side panel of the two maintenance lists (Manutencao or Manutencao2; the other one is null), with
 * an Opções header and one link that opens the maintenance report screen.
 */
public class Manutencaomnu extends JPanel {

    /**
     * Handed to every report dialog the link opens; it is read at click time, after the
     * constructor has set it.
     */
    private Acesso acesso;
    private Manutencao manutencao;
    private Manutencao2 manutencao2;

    private JLabel jLabel6;
    private JPanel jPanel10;
    private JPanel jPanel2;
    private JPanel jPanel9;
    private EddyLinkLabel labImprimir1;

    public Manutencaomnu(Acesso acesso, Manutencao manutencao, Manutencao2 manutencao2) {
        // Widgets are built before the fields are set. The order is harmless because
        // initComponents reads none of them, and the listener reads acesso only when clicked.
        initComponents();
        this.acesso = acesso;
        this.manutencao = manutencao;
        this.manutencao2 = manutencao2;
    }

    /**
     * Detaches the panel from its container. Calling it when the panel is already detached does
     * nothing.
     */
    public void fechar(){
        if (this.getParent() != null){
            this.getParent().remove(this);
        }
    }

    private void initComponents() {

        jPanel2 = new JPanel();
        jPanel10 = new JPanel();
        jPanel9 = new JPanel();
        jLabel6 = new JLabel();
        labImprimir1 = new EddyLinkLabel();

        setLayout(new BorderLayout());

        jPanel2.setRequestFocusEnabled(false);

        // Empty band in the header's colour; its size range of 0 to Short.MAX_VALUE lets jPanel2's
        // layout stretch it to the full width.
        jPanel10.setBackground(new Color(230, 225, 216));

        GroupLayout jPanel10Layout = new GroupLayout(jPanel10);
        jPanel10.setLayout(jPanel10Layout);
        jPanel10Layout.setHorizontalGroup(
            jPanel10Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
        );
        jPanel10Layout.setVerticalGroup(
            jPanel10Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
        );

        jPanel9.setBackground(new Color(230, 225, 216));

        // Style 1 is Font.BOLD; the link below uses 0, Font.PLAIN.
        jLabel6.setFont(new Font("Dialog", 1, 11));
        jLabel6.setText("Opções");

        GroupLayout jPanel9Layout = new GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        jPanel9Layout.setHorizontalGroup(
            jPanel9Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel9Layout.createSequentialGroup()
                .add(jLabel6)
                .addContainerGap(-1, Short.MAX_VALUE))
        );
        // The header row is at least its default height, prefers 25 pixels and grows if given more
        // room.
        jPanel9Layout.setVerticalGroup(
            jPanel9Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jLabel6, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
        );

        labImprimir1.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_16.png")));
        labImprimir1.setText("Imprimir Relatório");
        labImprimir1.setFont(new Font("Dialog", 0, 11));
        // A MouseAdapter makes the label act as a link; only a full click runs the handler, and a
        // press alone does nothing.
        labImprimir1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labImprimir1MouseClicked(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // The band and header fill the whole width; the link starts after the container margin,
        // prefers 140 pixels and keeps a fixed 6-pixel gap on the right.
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(GroupLayout.TRAILING, jPanel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(labImprimir1, GroupLayout.DEFAULT_SIZE, 140, Short.MAX_VALUE)
                .add(6, 6, 6))
        );
        // Vertically the three rows keep their preferred heights. The final gap, at least 24
        // pixels and unbounded, absorbs any extra height, so the rows stay at the top.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(jPanel10, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(labImprimir1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(24, Short.MAX_VALUE))
        );

        add(jPanel2, BorderLayout.CENTER);
    }

    private void labImprimir1MouseClicked(MouseEvent evt) {
        // Each click opens a new report screen; the list itself is not consulted.
        ManutencaoRlt rlt = new ManutencaoRlt(acesso);
        rlt.setVisible(true);
    }
}
