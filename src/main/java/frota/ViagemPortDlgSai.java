/*
 * Modal Swing dialog that gathers a trip's departure date, hour, starting km, driver, destination
 * and responsible person. The constructor fills date, hour and km from its arguments and gives the
 * driver combo the model of the combo from Global.principal.getComboMotorista(false). It selects
 * the driver index already chosen in the ViagemPort passed in, and loads the responsible names
 * from frota_motorista through the given Connection. Key handlers pass focus from field to field.
 * On OK (the button, eventoF3, or Enter/Down on the responsible combo) the date, hour and km are
 * checked, then the values are written into v1 and Global.id_responsavel_saida before the dialog
 * disposes; Cancelar and eventoF4 dispose without writing.
 */
package frota;

import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import eddydata.sql.Valor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;

/**
 * Modal dialog that collects the departure data of a trip. On OK it copies the values into the
 * fields of the ViagemPort it was opened from and marks itself confirmado, then closes.
 */
public class ViagemPortDlgSai extends HotkeyDialog
{
    private ButtonGroup Group;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JComboBox cmbMotorista;
    private JComboBox cmbResp;
    private JLabel jLabel10;
    private JLabel jLabel13;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton rdMotorista4;
    private EddyFormattedTextField txtDataSaida;
    private JTextField txtDestino;
    private EddyFormattedTextField txtHrSaida;
    private EddyNumericField txtKmAnterior;
    /**
     * Receives the values on OK; the constructor also reads its edtMotorista index to preselect
     * the driver here.
     */
    public ViagemPort v1;
    /**
     * Used only by preencherResponsavel to run the responsible query; the dialog creates and
     * closes its own Statement but never closes this connection.
     */
    private Connection transacao;
    // Set by OK once the values are copied into v1; Cancelar and closing leave it false.
    boolean confirmado;

    /**
     * Builds the header (north), the button bar (south) and the form body (center). The bare
     * numbers are GroupLayout constants: 1 leading, 2 trailing, 3 baseline, -1 default size, -2
     * preferred size, 32767 unlimited growth, and addPreferredGap(0) is the related-component gap.
     * Font style 1 is bold and 0 is plain.
     */
    private void initComponents()
    {
        Group = new ButtonGroup();
        rdMotorista4 = new JRadioButton();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel2 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnCancelar = new JButton();
        btnImprimir = new JButton();
        jSeparator3 = new JSeparator();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        jLabel8 = new JLabel();
        cmbMotorista = new JComboBox();
        jLabel3 = new JLabel();
        txtKmAnterior = new EddyNumericField();
        jLabel4 = new JLabel();
        jLabel13 = new JLabel();
        txtDataSaida = new EddyFormattedTextField();
        jLabel9 = new JLabel();
        txtHrSaida = new EddyFormattedTextField();
        txtDestino = new JTextField();
        jLabel10 = new JLabel();
        cmbResp = new JComboBox();
        Group.add(rdMotorista4);
        rdMotorista4.setSelected(true);
        rdMotorista4.setText("Marca");
        rdMotorista4.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdMotorista4.setMargin(new Insets(0, 0, 0, 0));
        rdMotorista4.setOpaque(false);
        // Value 2 is DISPOSE_ON_CLOSE, so the window close box ends the dialog just as Cancelar
        // does.
        setDefaultCloseOperation(2);
        setTitle("Saída de Veículo");
        // Once the window is shown, formWindowOpened puts the first focus on the driver combo.
        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        jPanel1.setBackground(new Color(250, 250, 255));
        jPanel1.setPreferredSize(new Dimension(100, 65));
        labTitulo.setFont(new Font("Bitstream Vera Sans", 1, 12));
        labTitulo.setText("SAÍDA DE VEÍCULO");
        jLabel2.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel2.setText("Preencha as opções:");
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(1)
        .add(jPanel1Layout.createSequentialGroup()
        .addContainerGap()
        .add(jPanel1Layout.createParallelGroup(1)
        .add(jLabel2)
        .add(2, labTitulo, -1, 331, 32767))
        .addContainerGap()));
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(1)
        .add(jPanel1Layout.createSequentialGroup()
        .addContainerGap()
        .add(labTitulo, -2, 26, -2)
        .addPreferredGap(0)
        .add(jLabel2)
        .addContainerGap(-1, 32767)));
        getContentPane().add(jPanel1, "North");
        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());
        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);
        btnCancelar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar - F4");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setFont(new Font("Bitstream Vera Sans", 0, 11));
        // eventoF3 below runs the same handler as this button, so keyboard confirmation goes
        // through the same checks.
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("OK - F3");
        btnImprimir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(1)
        .add(jPanel4Layout.createSequentialGroup()
        .addContainerGap()
        .add(btnImprimir)
        .addPreferredGap(0)
        .add(btnCancelar)
        .addContainerGap(169, 32767))
        .add(2, jSeparator3, -1, 351, 32767));
        jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(1)
        .add(jPanel4Layout.createSequentialGroup()
        .add(jSeparator3, -2, 10, -2)
        .addPreferredGap(0)
        .add(jPanel4Layout.createParallelGroup(3)
        .add(btnImprimir, -1, -1, 32767)
        .add(btnCancelar, -2, 25, -2))
        .addContainerGap()));
        jPanel2.add(jPanel4, "Center");
        getContentPane().add(jPanel2, "South");
        pnlCorpo.setBackground(new Color(250, 250, 255));
        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));
        jLabel8.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel8.setText("Motorista:");
        cmbMotorista.setBackground(new Color(250, 250, 255));
        cmbMotorista.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbMotorista.setForeground(new Color(0, 0, 102));
        cmbMotorista.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                cmbMotoristaKeyPressed(evt);
            }
        });

        jLabel3.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel3.setText("Solicitante / Destino:");
        // An empty decimal format together with integer-only keeps the km a whole number, matching
        // the int prefill from the constructor.
        txtKmAnterior.setDecimalFormat("");
        txtKmAnterior.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtKmAnterior.setIntegerOnly(true);
        txtKmAnterior.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtKmAnteriorKeyPressed(evt);
            }
        });

        jLabel4.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel4.setText("KM anterior:");
        jLabel13.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel13.setText("Data de Saída:");
        txtDataSaida.setFont(new Font("Bitstream Vera Sans", 0, 12));
        // OK rejects the date when its text equals the blank form of this mask, "  /  /    ".
        txtDataSaida.setMask("##/##/####");
        txtDataSaida.setName("DT_INICIAL");
        txtDataSaida.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtDataSaidaKeyPressed(evt);
            }
        });

        jLabel9.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel9.setText("Hora de Saída:");
        txtHrSaida.setFont(new Font("Bitstream Vera Sans", 0, 12));
        // The blank form of this mask, "  :  ", is one of the two empty cases OK rejects for the
        // hour.
        txtHrSaida.setMask("##:##");
        txtHrSaida.setName("HR_INICIAL");
        txtHrSaida.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtHrSaidaKeyPressed(evt);
            }
        });

        txtDestino.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtDestinoKeyPressed(evt);
            }
        });

        jLabel10.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel10.setText("Responsável:");
        cmbResp.setBackground(new Color(250, 250, 255));
        cmbResp.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbResp.setForeground(new Color(0, 0, 102));
        cmbResp.setName("ID_RESPONSAVEL");
        cmbResp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbRespActionPerformed(evt);
            }
        });

        cmbResp.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                cmbRespKeyPressed(evt);
            }
        });

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // Date, hour and km share one row; the driver, destination and responsible widgets each
        // take a full-width row below, stretching from 331 pixels with the dialog.
        pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(1)
        .add(2, jSeparator1, -1, 351, 32767)
        .add(pnlCorpoLayout.createSequentialGroup()
        .addContainerGap()
        .add(pnlCorpoLayout.createParallelGroup(1, false)
        .add(txtDataSaida, -1, -1, 32767)
        .add(jLabel13, -1, -1, 32767))
        .add(18, 18, 18)
        .add(pnlCorpoLayout.createParallelGroup(1)
        .add(txtHrSaida, -2, 63, -2)
        .add(jLabel9))
        .add(14, 14, 14)
        .add(pnlCorpoLayout.createParallelGroup(1)
        .add(jLabel4)
        .add(txtKmAnterior, -2, 81, -2))
        .addContainerGap(87, 32767))
        .add(pnlCorpoLayout.createSequentialGroup()
        .addContainerGap()
        .add(jLabel8)
        .addContainerGap(294, 32767))
        .add(pnlCorpoLayout.createSequentialGroup()
        .addContainerGap()
        .add(jLabel3)
        .addContainerGap(244, 32767))
        .add(pnlCorpoLayout.createSequentialGroup()
        .addContainerGap()
        .add(txtDestino, -1, 331, 32767)
        .addContainerGap())
        .add(2, pnlCorpoLayout.createSequentialGroup()
        .addContainerGap()
        .add(cmbMotorista, 0, 331, 32767)
        .addContainerGap())
        .add(pnlCorpoLayout.createSequentialGroup()
        .addContainerGap()
        .add(pnlCorpoLayout.createParallelGroup(1)
        .add(pnlCorpoLayout.createSequentialGroup()
        .add(cmbResp, 0, 331, 32767)
        .addContainerGap())
        .add(pnlCorpoLayout.createSequentialGroup()
        .add(jLabel10)
        .add(275, 275, 275)))));
        pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(1)
        .add(pnlCorpoLayout.createSequentialGroup()
        .add(jSeparator1, -2, -1, -2)
        .addPreferredGap(0)
        .add(pnlCorpoLayout.createParallelGroup(1)
        .add(pnlCorpoLayout.createSequentialGroup()
        .add(jLabel13)
        .addPreferredGap(0)
        .add(txtDataSaida, -2, -1, -2)
        .addPreferredGap(0)
        .add(jLabel8))
        .add(pnlCorpoLayout.createParallelGroup(3)
        .add(jLabel4)
        .add(jLabel9))
        .add(pnlCorpoLayout.createSequentialGroup()
        .add(21, 21, 21)
        .add(pnlCorpoLayout.createParallelGroup(3)
        .add(txtKmAnterior, -2, -1, -2)
        .add(txtHrSaida, -2, -1, -2))))
        .addPreferredGap(0)
        .add(cmbMotorista, -2, 20, -2)
        .addPreferredGap(0)
        .add(jLabel3)
        .addPreferredGap(0)
        .add(txtDestino, -2, -1, -2)
        .add(12, 12, 12)
        .add(jLabel10)
        .addPreferredGap(0)
        .add(cmbResp, -2, 20, -2)
        .addContainerGap(17, 32767)));
        getContentPane().add(pnlCorpo, "Center");
        // The size chosen by pack is replaced straight after by the fixed size set in
        // centralizar_form.
        pack();
    }

    private void btnCancelarActionPerformed(ActionEvent evt)
    {
        fechar();
    }

    private void btnImprimirActionPerformed(ActionEvent evt)
    {
        // Only the fully empty mask is refused; a partly typed date such as "12/0 /    " passes
        // and is copied to v1 as typed.
        if (txtDataSaida.getText().equals("  /  /    ")) {
            Util.mensagemErro("Data não pode ser nula. Verifique!");
            return;
        }

        // An untouched hour field shows the "##:##" mask with blanks; km is checked only for
        // empty text. A partly typed hour passes.
        if (txtHrSaida.getText().equals("  :  ") || txtHrSaida.getText().length() == 0) {
            Util.mensagemErro("Hora não pode ser nula. Verifique!");
            return;
        }

        if (txtKmAnterior.getText().length() == 0) {
            Util.mensagemErro("Km inicial não pode ser nulo. Verifique!");
            return;
        }

        // Nothing is written to v1 until all three checks pass, so a rejected OK leaves the trip
        // untouched and the dialog open.
        v1.edtDestino.setText(txtDestino.getText());
        int indice_m = cmbMotorista.getSelectedIndex();
        int indice_r = cmbResp.getSelectedIndex();
        // The driver is transferred by position, so it is right only if v1.edtMotorista lists the
        // same entries in the same order; -1 (no driver) passes through as a cleared selection.
        v1.edtMotorista.setSelectedIndex(indice_m);
        v1.edtDataSaida.setText(txtDataSaida.getText());
        v1.edtHoraSaida.setText(txtHrSaida.getText());
        v1.edtKmInicial.setText(txtKmAnterior.getText());

        // The index is -1 when no responsible was picked, since preencherResponsavel leaves the
        // combo unselected; 0 then means "none". Otherwise the stored id is the id_motorista
        // object read from the query, cast to Integer, so the column must come back from JDBC as
        // an Integer or a ClassCastException is thrown.
        if (indice_r > -1) {
            Global.id_responsavel_saida = (Integer) ((Valor) cmbResp.getSelectedItem()).getValor();
        } else {
            Global.id_responsavel_saida = 0;
        }

        // Set before fechar so the flag already reads true once the modal dialog has closed.
        confirmado = true;
        fechar();
    }

    private void formWindowOpened(WindowEvent evt)
    {
        // Date, hour and km arrive prefilled, so focus starts on the driver, which the user
        // usually has to choose.
        cmbMotorista.requestFocus();
    }

    /**
     * Enter and the arrows move through the fields in this order: date, hour, km, driver, destination,
     * responsible, confirm.
     */
    private void txtDataSaidaKeyPressed(KeyEvent evt)
    {
        int code = evt.getKeyCode();
        // Down skips the hour and km fields and goes straight to the driver row.
        if ((code == KeyEvent.VK_RIGHT) || (code == KeyEvent.VK_ENTER))
            txtHrSaida.requestFocus();
        else if (code == KeyEvent.VK_DOWN) {
            cmbMotorista.requestFocus();
        }
    }

    private void txtHrSaidaKeyPressed(KeyEvent evt)
    {
        int code = evt.getKeyCode();
        // Left goes back to the date; Up is not handled here.
        if ((code == KeyEvent.VK_RIGHT) || (code == KeyEvent.VK_ENTER))
            txtKmAnterior.requestFocus();
        else if (code == KeyEvent.VK_DOWN) {
            cmbMotorista.requestFocus();
        } else if (code == KeyEvent.VK_LEFT)
            txtDataSaida.requestFocus();
    }

    private void txtKmAnteriorKeyPressed(KeyEvent evt)
    {
        int code = evt.getKeyCode();
        // Right and Up do nothing on the km field; Enter moves on to the driver as Down does.
        if (code == KeyEvent.VK_LEFT)
            txtHrSaida.requestFocus();
        else if ((code == KeyEvent.VK_DOWN) || (code == KeyEvent.VK_ENTER))
            cmbMotorista.requestFocus();
    }

    private void cmbMotoristaKeyPressed(KeyEvent evt)
    {
        int code = evt.getKeyCode();
        // Up and Down move focus only while the popup is closed, so the arrows still browse an
        // open list; Enter always advances to the destination. Up returns to the date, not the km.
        if ((code == KeyEvent.VK_UP) && (!cmbMotorista.isPopupVisible()))
            txtDataSaida.requestFocus();
        else if (((code == KeyEvent.VK_DOWN) && (!cmbMotorista.isPopupVisible())) || (code == KeyEvent.VK_ENTER))
            txtDestino.requestFocus();
    }

    private void txtDestinoKeyPressed(KeyEvent evt)
    {
        int code = evt.getKeyCode();
        // Down is not handled here, so only Enter moves forward from the destination.
        if (code == KeyEvent.VK_ENTER)
            cmbResp.requestFocus();
        else if (code == KeyEvent.VK_UP)
            cmbMotorista.requestFocus();
    }

    private void cmbRespKeyPressed(KeyEvent evt)
    {
        int code = evt.getKeyCode();
        // Enter, or Down with the popup closed, runs the OK handler; if a check fails the error
        // message shows and focus stays in this combo.
        if ((code == KeyEvent.VK_UP) && (!cmbResp.isPopupVisible()))
            txtDestino.requestFocus();
        else if (((code == KeyEvent.VK_DOWN) && (!cmbResp.isPopupVisible())) || (code == KeyEvent.VK_ENTER))
            eventoF3();
    }

    private void cmbRespActionPerformed(ActionEvent evt)
    {
    }

    protected void eventoF3()
    {
        // A null event is passed, which works because btnImprimirActionPerformed never reads its
        // argument.
        btnImprimirActionPerformed(null);
    }

    protected void eventoF4()
    {
        fechar();
    }

    /**
     * The components must exist before the size, text or models are set, so initComponents has to
     * run first. The km int becomes text by concatenation, e.g. 1250 gives "1250".
     */
    public ViagemPortDlgSai(Connection transacao, ViagemPort v, String data, String hora, int km_inicial)
    {
        super(null, true);
        v1 = v;
        this.transacao = transacao;
        initComponents();
        centralizar_form();
        txtKmAnterior.setText(km_inicial + "");
        txtDataSaida.setText(data);
        txtHrSaida.setText(hora);

        // The driver combo shows the model of the combo returned by getComboMotorista(false).
        cmbMotorista.setModel(Global.principal.getComboMotorista(false).getModel());
        try {
            // If v's index is out of range for this model, setSelectedIndex throws and the catch
            // clears the selection, leaving no driver chosen.
            cmbMotorista.setSelectedIndex(v.edtMotorista.getSelectedIndex());
        } catch (Exception e) {
            cmbMotorista.setSelectedIndex(-1);
        }

        // The responsible list is filled last, and once filled it has no item selected.
        preencherCombos();
    }

    private void preencherCombos() {
        preencherResponsavel();
    }

    /**
     * Lists drivers whose responsavel flag is 'S' or null. Each row becomes a Valor whose alias is
     * the name from column 2 and whose value is the id from column 1, and these are appended to
     * cmbResp in the order the database returns them.
     */
    private void preencherResponsavel()
    {
        Statement stmt = null;
        try
        {
            String sql = "SELECT id_motorista, nome FROM frota_motorista where (responsavel = 'S' or responsavel is null) ";

            stmt = transacao.createStatement();
            ResultSet qry = stmt.executeQuery(sql);

            while (qry.next()) {
                Valor valor = new Valor();
                valor.setAlias(qry.getString(2));
                valor.setValor(qry.getObject(1));
                cmbResp.addItem(valor);
            }
        } catch (Exception e) {
            // Any SQL failure is rethrown unchecked, so the constructor fails and the dialog is
            // never shown.
            throw new RuntimeException(e);
        } finally {
            // Closing the Statement also closes its ResultSet, and an error while closing is
            // ignored so it cannot hide the result.
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e) {
                }
            }
        }

        // Adding items to an empty JComboBox selects the first one automatically. Resetting to -1
        // stops a responsible from being chosen silently, which would otherwise reach
        // Global.id_responsavel_saida.
        cmbResp.setSelectedIndex(-1);
    }

    private void fechar()
    {
        dispose();
    }

    public void centralizar_form()
    {
        // Replaces the packed size with a fixed 400x380 and centers it. On a 1920x1080 screen x =
        // (1920 - 400) / 2 = 760 and y = (1080 - 380) / 2 = 350.
        setSize(400, 380);
        Dimension dimension = getToolkit().getScreenSize();
        int x = (int)(dimension.getWidth() - getSize().getWidth()) / 2;
        int y = (int)(dimension.getHeight() - getSize().getHeight()) / 2;
        setLocation(x, y);
    }
}
