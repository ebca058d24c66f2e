/*
 * Dialog that prints or previews driver identification cards. The constructor builds the widgets,
 * then centralizar_form sizes and centres the window and fills the driver combo from the main
 * window's model; the widgets must exist before that step. The three buttons and the Enter key in
 * the combo all go through eventoF3, eventoF4 and eventoF5, so mouse and keyboard share one path.
 * ok builds the report from the combo and closes the dialog only when emission succeeds.
 */
package frota;

import componente.Acesso;
import componente.HotkeyDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import org.jdesktop.layout.GroupLayout;

/**
 * Dialog for printing driver identification cards: every driver (first item, "Todos") or the one
 * chosen in the combo. F3 prints, F4 previews and F5 closes.
 */
public class MotBarcodeRlt extends HotkeyDialog {
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private JComboBox cmbMotorista;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    /**
     * Passed on to each RptBarcodeMot that ok creates.
     */
    private Acesso acesso;

    private void initComponents() {
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel2 = new JLabel();
        jLabel9 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnCancelar = new JButton();
        btnImprimir = new JButton();
        jSeparator3 = new JSeparator();
        btnVisualizar = new JButton();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        jLabel1 = new JLabel();
        cmbMotorista = new JComboBox();

        // 2 is DISPOSE_ON_CLOSE, matching fechar().
        setDefaultCloseOperation(2);
        setTitle("Imprimir");
        // Focus goes to the combo once the window is shown, so Enter and the arrow keys act on it
        // at once.
        addWindowListener(new WindowAdapter() {

            public void windowOpened(WindowEvent evt) {
                formWindowOpened(evt);
            }
        });
        jPanel1.setBackground(new Color(250, 250, 255));
        jPanel1.setPreferredSize(new Dimension(100, 65));
        labTitulo.setFont(new Font("Bitstream Vera Sans", 1, 12));
        labTitulo.setText("CARTÃO DE IDENTIFICAÇÃO - MOTORISTA(S)");
        jLabel2.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel2.setText("Selecione as opções para a impressão");
        // 0 is SwingConstants.CENTER, centring the icon in the space the header layout gives it.
        jLabel9.setHorizontalAlignment(0);
        jLabel9.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The numeric arguments are the layout library's constants: -1 DEFAULT_SIZE, -2
        // PREFERRED_SIZE and 32767 Short.MAX_VALUE. The icon column takes the leftover width
        // between a 40-pixel gap after the texts and a 20-pixel right margin.
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(1).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(1).add(labTitulo).add(jLabel2)).add(40, 40, 40).add(jLabel9, -1, -1, 32767).add(20, 20, 20)));
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(1).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(1).add(jLabel9).add(jPanel1Layout.createSequentialGroup().add(labTitulo).addPreferredGap(0).add(jLabel2))).addContainerGap(-1, 32767)));
        getContentPane().add(jPanel1, "North");

        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());
        jPanel4.setBackground(new Color(237, 237, 237));
        // Not opaque, so the background set above is not painted and jPanel2 shows through.
        jPanel4.setOpaque(false);
        btnCancelar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });
        btnImprimir.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F3 - Imprimir");
        btnImprimir.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });
        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));
        btnVisualizar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnVisualizar.setMnemonic('V');
        btnVisualizar.setText("F4 - Visualizar");
        btnVisualizar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(1).add(jSeparator3, -1, 460, 32767).add(jPanel4Layout.createSequentialGroup().addContainerGap().add(btnImprimir).addPreferredGap(0).add(btnVisualizar).addPreferredGap(0).add(btnCancelar).addContainerGap(-1, 32767)));
        // The buttons are 25 pixels high and sit 9 pixels above the bottom edge, under a 10-pixel
        // separator.
        jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(1).add(jPanel4Layout.createSequentialGroup().add(jSeparator3, -2, 10, -2).addPreferredGap(0).add(jPanel4Layout.createParallelGroup(3).add(btnVisualizar, -2, 25, -2).add(btnCancelar, -2, 25, -2).add(btnImprimir, -1, -1, 32767)).add(9, 9, 9)));
        jPanel2.add(jPanel4, "Center");
        getContentPane().add(jPanel2, "South");

        pnlCorpo.setBackground(new Color(250, 250, 255));
        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));
        jLabel1.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel1.setText("Motorista:");
        cmbMotorista.setBackground(new Color(250, 250, 255));
        cmbMotorista.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbMotorista.setForeground(new Color(0, 0, 102));
        // Key handling is on the combo itself, so Enter counts only while the combo has focus.
        cmbMotorista.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                cmbMotoristaKeyPressed(evt);
            }
        });
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // The combo prefers 436 pixels and stretches with the dialog between the container
        // margins, under a full-width separator.
        pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(1).add(2, jSeparator1, -1, 460, 32767).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(jLabel1).addContainerGap(-1, 32767)).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(cmbMotorista, 0, 436, 32767).addContainerGap()));
        pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(1).add(pnlCorpoLayout.createSequentialGroup().add(jSeparator1, -2, -1, -2).addPreferredGap(0).add(jLabel1).addPreferredGap(0).add(cmbMotorista, -2, -1, -2).addContainerGap(-1, 32767)));
        getContentPane().add(pnlCorpo, "Center");

        // pack sizes the dialog from these preferences, but centralizar_form then forces it to 480
        // x 220.
        pack();
    }

    private void btnVisualizarActionPerformed(ActionEvent evt) {
        eventoF4();
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        eventoF5();
    }

    private void btnImprimirActionPerformed(ActionEvent evt) {
        eventoF3();
    }

    private void cmbMotoristaKeyPressed(KeyEvent evt) {
        // Enter previews, so the usual check before printing takes one key.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER && !cmbMotorista.isPopupVisible()) {
            // The popup check leaves an Enter that picks an item from the open list to the combo
            // itself, without starting a preview.
            eventoF4();
        }
    }

    private void formWindowOpened(WindowEvent evt) {
        cmbMotorista.requestFocus();
    }

    protected void eventoF3() {
        // false prints directly, while eventoF4 passes true to preview. Both go through ok, so
        // both close the dialog on success.
        ok(false);
    }

    protected void eventoF4() {
        ok(true);
    }

    protected void eventoF5() {
        // Cancel only disposes the dialog; nothing is printed.
        fechar();
    }

    public MotBarcodeRlt(Acesso acesso) {
        super(null, true);
        // acesso is stored before initComponents runs; initComponents does not need it, but ok
        // reads it when a button fires.
        this.acesso = acesso;
        initComponents();
        // Must follow initComponents, because centralizar_form resizes the built dialog and fills
        // cmbMotorista, which would still be null before.
        centralizar_form();
    }

    private void fechar() {
        dispose();
    }

    public void centralizar_form() {
        // A fixed size replaces the packed one, and the centring below uses it. Example: on a 1366
        // x 768 screen, x = (1366 - 480) / 2 = 443 and y = (768 - 220) / 2 = 274.
        this.setSize(480, 220);
        Dimension dimension = this.getToolkit().getScreenSize();
        int x = ((int) (dimension.getWidth() - this.getSize().getWidth())) / 2;
        int y = ((int) (dimension.getHeight() - this.getSize().getHeight())) / 2;
        this.setLocation(x, y);
        // Because the combo is filled here, any later call of this public method also resets the
        // selection to index 0.
        preencherCombo();
    }

    private void preencherCombo() {
        // The model is the main window's own (index 0 "Todos", then each driver with COD_BARRAS
        // as value), so the selection is shared with it.
        cmbMotorista.setModel(Global.principal.getComboMotBarcode().getModel());
        // On an empty model setSelectedIndex(0) would throw an IllegalArgumentException, so the
        // index is set only when items exist. With the shared model, this also moves the main
        // window's selection back to index 0.
        if (cmbMotorista.getItemCount() > 0) {
            cmbMotorista.setSelectedIndex(0);
        }
    }

    private void ok(boolean visualizar) {
        // RptBarcodeMot prints every driver when index 0 is selected, else the selected one.
        RptBarcodeMot rpt = new RptBarcodeMot(acesso, cmbMotorista);
        // Any exception keeps the dialog open with the same choice, so the user can try again;
        // only a normal return reaches fechar.
        try {
            rpt.emitir(visualizar);
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "Erro ao emitir o relatório: " + ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
            return;
        }
        fechar();
    }
}
