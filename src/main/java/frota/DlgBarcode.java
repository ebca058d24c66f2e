/*
 * Asks for an initial and a final numeric code, builds an inclusive BETWEEN filter on driver or
 * vehicle id depending on tipo, and passes it to the matching barcode report, which is either
 * previewed or printed. The Imprimir, Visualizar and Cancelar buttons and the F6, F7 and F5 keys
 * call ok(false), ok(true) and fechar. Components are built only by the (Acesso, String)
 * constructor. The (parent, modal) constructor alone leaves every field null.
 */
package frota;

import componente.Acesso;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import org.jdesktop.layout.GroupLayout;

public class DlgBarcode extends HotkeyDialog
{

    /**
     * Moves focus to the next component, as Tab does, unless the focused component's class is
     * exactly JButton; subclasses of JButton still pass focus on.
     */
    private class EventoENTER extends AbstractAction
    {

        public void actionPerformed(ActionEvent e)
        {
            Component c = getFocusOwner();
            if(c.getClass() != JButton.class)
                c.transferFocus();
        }
    }

    private ButtonGroup GroupOrdem;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private EddyNumericField txtNumeroF;
    private EddyNumericField txtNumeroI;

    /**
     * Builds the dialog: a header panel at North, a button bar at South and a body with the two
     * code fields at Center. pack then sizes the window to the preferred sizes.
     */
    private void initComponents()
    {
        GroupOrdem = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel2 = new JLabel();
        jLabel6 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnCancelar = new JButton();
        btnImprimir = new JButton();
        jSeparator3 = new JSeparator();
        btnVisualizar = new JButton();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        jLabel3 = new JLabel();
        txtNumeroI = new EddyNumericField();
        txtNumeroF = new EddyNumericField();
        jLabel7 = new JLabel();
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        jPanel1.setBackground(new Color(247, 247, 220));
        jPanel1.setPreferredSize(new Dimension(100, 65));
        labTitulo.setFont(new Font("Dialog", 1, 14));
        labTitulo.setText("IMPRIMIR");
        jLabel2.setFont(new Font("Dialog", 0, 12));
        jLabel2.setText("Selecione as opções para impressão...");
        // The icon must be on the classpath at this path, because ImageIcon fails on the null URL
        // that getResource returns for a missing resource.
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));
        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // In this GroupLayout, 32767 is the maximum size, which lets the gap between the titles
        // and the icon stretch as the dialog widens.
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(1).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(1).add(labTitulo).add(jLabel2)).addPreferredGap(0, 69, 32767).add(jLabel6).addContainerGap()));
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(1).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(1).add(jLabel6, -2, 43, 32767).add(jPanel1Layout.createSequentialGroup().add(labTitulo).addPreferredGap(0).add(jLabel2))).addContainerGap()));
        getContentPane().add(jPanel1, "North");
        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());
        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt)
            {
                btnCancelarActionPerformed(evt);
            }

        });
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt)
            {
                btnImprimirActionPerformed(evt);
            }

        });
        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt)
            {
                btnVisualizarActionPerformed(evt);
            }

        });
        org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // A trailing group with a stretchable leading gap pushes the three buttons to the right
        // edge of the bar.
        jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(1).add(2, jPanel4Layout.createSequentialGroup().addContainerGap(42, 32767).add(btnImprimir).addPreferredGap(0).add(btnVisualizar).addPreferredGap(0).add(btnCancelar).addContainerGap()).add(jSeparator3, -1, 353, 32767));
        jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(1).add(2, jPanel4Layout.createSequentialGroup().add(jSeparator3, -2, 10, -2).addPreferredGap(0).add(jPanel4Layout.createParallelGroup(3).add(btnVisualizar, -2, 25, -2).add(btnCancelar, -2, 25, -2).add(btnImprimir, -1, -1, 32767)).addContainerGap()));
        jPanel2.add(jPanel4, "Center");
        getContentPane().add(jPanel2, "South");
        pnlCorpo.setBackground(new Color(247, 247, 220));
        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));
        jLabel3.setFont(new Font("Dialog", 0, 12));
        jLabel3.setText("Código Inicial:");
        // Left-aligned integer-only field with no decimal format; ok checks only that its text is
        // not empty.
        txtNumeroI.setHorizontalAlignment(2);
        txtNumeroI.setDecimalFormat("");
        txtNumeroI.setFont(new Font("Dialog", 1, 11));
        txtNumeroI.setIntegerOnly(true);
        txtNumeroI.setName("ID_FORNECEDOR");
        txtNumeroF.setHorizontalAlignment(2);
        txtNumeroF.setDecimalFormat("");
        txtNumeroF.setFont(new Font("Dialog", 1, 11));
        txtNumeroF.setIntegerOnly(true);
        txtNumeroF.setName("ID_FORNECEDOR");
        jLabel7.setFont(new Font("Dialog", 0, 12));
        jLabel7.setText("Código Final:");
        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // Both fields share one non-resizable column, so the initial field takes the final field's
        // width of 98.
        pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(1).add(jSeparator1, -1, 353, 32767).add(pnlCorpoLayout.createSequentialGroup().add(66, 66, 66).add(pnlCorpoLayout.createParallelGroup(2).add(jLabel3).add(jLabel7)).addPreferredGap(0).add(pnlCorpoLayout.createParallelGroup(1, false).add(txtNumeroI, -2, 1, 32767).add(txtNumeroF, -2, 98, -2)).addContainerGap(107, 32767)));
        pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(1).add(pnlCorpoLayout.createSequentialGroup().add(jSeparator1, -2, 4, -2).addPreferredGap(1).add(pnlCorpoLayout.createParallelGroup(3).add(jLabel3).add(txtNumeroI, -2, 21, -2)).add(13, 13, 13).add(pnlCorpoLayout.createParallelGroup(3).add(jLabel7).add(txtNumeroF, -2, -1, -2)).addContainerGap()));
        getContentPane().add(pnlCorpo, "Center");
        pack();
    }

    /**
     * Visualizar previews the report, which is why it passes true.
     */
    private void btnVisualizarActionPerformed(ActionEvent evt)
    {
        ok(true);
    }

    private void btnCancelarActionPerformed(ActionEvent evt)
    {
        fechar();
    }

    /**
     * Imprimir passes false, selecting print instead of preview.
     */
    private void btnImprimirActionPerformed(ActionEvent evt)
    {
        ok(false);
    }

    /**
     * F5, F6 and F7 mirror the Cancelar, Imprimir and Visualizar buttons.
     */
    protected void eventoF5()
    {
        fechar();
    }

    protected void eventoF6()
    {
        ok(false);
    }

    protected void eventoF7()
    {
        ok(true);
    }
    /**
     * Built in the base constructor.
     */
    private EventoENTER evENTER;
    private Acesso acesso;
    /**
     * Exactly "MOTORISTA" selects the driver report; any other value selects the vehicle report.
     */
    private String tipo;

    
    /**
     * Creates only the ENTER action; components come from initComponents in the other constructor.
     */
    public DlgBarcode(java.awt.Frame parent, boolean modal)
    {
        super(parent, modal);
        evENTER = new EventoENTER();
    }

    /**
     * Opens as an ownerless modal dialog; the components must exist before the focus request and
     * centralizar.
     */
    public DlgBarcode(Acesso acesso, String tipo)
    {
        this(null, true);
        initComponents();
        this.acesso = acesso;
        this.tipo = tipo;
        txtNumeroI.requestFocus();
        centralizar();
    }

    private void fechar()
    {
        dispose();
    }
    /**
     * Builds the id filter from both fields and runs the chosen report, then closes the dialog.
     * For example, 10 and 25 with tipo MOTORISTA give " WHERE M.ID_MOTORISTA BETWEEN 10 AND 25",
     * which includes both 10 and 25.
     */
    private void ok(Boolean visualizar)
    {
        String where = "";

        // The range is refused when either field is empty.
        if (txtNumeroI.getText().length() == 0 || txtNumeroF.getText().length() == 0)
        {
            Util.mensagemAlerta("Selecione o numero inicial e o numero final!");
            return;
        }
        else
            if (tipo.equals("MOTORISTA"))
                where = " WHERE M.ID_MOTORISTA BETWEEN "+txtNumeroI.getText()+" AND "+txtNumeroF.getText() ;
            else
                where = " WHERE V.ID_VEICULO BETWEEN "+txtNumeroI.getText()+" AND "+txtNumeroF.getText() ;



        // The report receives the visualizar flag and the filter; the dialog is disposed only
        // after exibirRelatorio returns.
        if (tipo.equals("MOTORISTA"))
        {
            RptBarcodeMotorista rpt = new RptBarcodeMotorista(acesso, visualizar, where);
            rpt.exibirRelatorio();
            fechar();
        }
        else
        {
            RptBarcodeVeiculo rpt = new RptBarcodeVeiculo(acesso, visualizar, where);
            rpt.exibirRelatorio();
            fechar();
        }

    }
}
