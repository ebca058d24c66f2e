/*
 * Modal dialog that records a vehicle's arrival for the ViagemPort screen held in v1. The
 * constructor builds the form and then fills it: the previous kilometre reading goes in a
 * read-only field, the destination is prefilled, and the driver combo takes its model from
 * Global.principal and the same selected index as the parent. The user types the current reading,
 * and the keys chain focus from kilometres to driver to destination. Confirming with the OK
 * button, F3 or Enter in the destination field checks that the reading is not below the previous
 * one. It then copies the values and the current date and time into v1's fields, asks v1 to save
 * and refresh its grid, and disposes the dialog.
 */
package frota;

import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class ViagemPortDlgCheg extends HotkeyDialog {

    private ButtonGroup Group;
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnImprimir;
    private javax.swing.JComboBox cmbMotorista;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JLabel labTitulo;
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JRadioButton rdMotorista4;
    private javax.swing.JTextField txtDestino;
    private componente.EddyNumericField txtKmAnterior;
    private componente.EddyNumericField txtKmChegada;
    /**
     * Parent screen whose edit fields receive the arrival data; it must be set, because confirming
     * writes to its fields and calls its save and grid methods.
     */
    public ViagemPort v1;
    private Connection transacao;

    private void initComponents() {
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
        jLabel1 = new JLabel();
        txtKmChegada = new EddyNumericField();
        jLabel8 = new JLabel();
        cmbMotorista = new JComboBox<String>();
        jLabel3 = new JLabel();
        txtKmAnterior = new EddyNumericField();
        jLabel4 = new JLabel();
        txtDestino = new JTextField();

        Group.add(rdMotorista4);
        rdMotorista4.setSelected(true);
        rdMotorista4.setText("Marca");
        rdMotorista4.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdMotorista4.setMargin(new Insets(0, 0, 0, 0));
        rdMotorista4.setOpaque(false);

        // Closing the window disposes it exactly like Cancel, so nothing is written to v1.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Chegada de Veículo");
        // Once the window opens, its handler puts focus in the current-kilometre field, so the
        // user can type straight away.
        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        jPanel1.setBackground(new Color(250, 250, 255));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labTitulo.setFont(new Font("Bitstream Vera Sans", 1, 12));
        labTitulo.setText("CHEGADA DE VEÍCULO");

        jLabel2.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel2.setText("Preencha as opções:");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jLabel2).add(GroupLayout.TRAILING, labTitulo, GroupLayout.DEFAULT_SIZE, 322, Short.MAX_VALUE)).addContainerGap()));
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(labTitulo, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jLabel2).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F4 - Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F3 - OK");
        btnImprimir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel4Layout.createSequentialGroup().addContainerGap().add(btnImprimir).addPreferredGap(LayoutStyle.RELATED).add(btnCancelar).addContainerGap(144, Short.MAX_VALUE)).add(GroupLayout.TRAILING, jSeparator3, GroupLayout.DEFAULT_SIZE, 346, Short.MAX_VALUE));
        jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel4Layout.createSequentialGroup().add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE).add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)).addContainerGap()));

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(250, 250, 255));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        jLabel1.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel1.setText("KM atual:");

        txtKmChegada.setDecimalFormat("");
        txtKmChegada.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtKmChegada.setIntegerOnly(true);
        // The key listeners on the three inputs form the keyboard path kilometres, then driver,
        // then destination, then confirm.
        txtKmChegada.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtKmChegadaKeyPressed(evt);
            }
        });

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
        jLabel3.setText("Destino:");

        // Read-only because it shows the starting reading passed to the constructor, which is the
        // lower bound the OK handler checks against.
        txtKmAnterior.setEditable(false);
        txtKmAnterior.setDecimalFormat("");
        txtKmAnterior.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtKmAnterior.setIntegerOnly(true);

        jLabel4.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel4.setText("KM anterior:");

        txtDestino.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtDestinoKeyPressed(evt);
            }
        });

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 346, Short.MAX_VALUE).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(jLabel3).add(jLabel8).add(cmbMotorista, 0, 322, Short.MAX_VALUE).add(GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(txtKmAnterior, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(pnlCorpoLayout.createSequentialGroup().add(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(45, 45, 45))).add(94, 94, 94).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false).add(jLabel1, GroupLayout.DEFAULT_SIZE, 114, Short.MAX_VALUE).add(txtKmChegada, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))).addContainerGap()).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(txtDestino, GroupLayout.DEFAULT_SIZE, 322, Short.MAX_VALUE).addContainerGap()));
        pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel1).add(jLabel4)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(txtKmChegada, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(txtKmAnterior, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(jLabel8).addPreferredGap(LayoutStyle.RELATED).add(cmbMotorista, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jLabel3).addPreferredGap(LayoutStyle.RELATED).add(txtDestino, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(27, Short.MAX_VALUE)));

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        pack();
    }

    
    /**
     * Discards the dialog without touching v1, the same as F4 or closing the window.
     */
    private void btnCancelarActionPerformed(ActionEvent evt) {                                            
        fechar();
    }                                           

    /**
     * Confirm path shared by the OK button, F3 and Enter in the destination field; the event
     * argument is never read, so callers may pass null.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {                                            
        try{
            // An empty reading or one below the previous reading stops here with an alert; both
            // sides are truncated to int, so with a previous 1500, 1499 is rejected and 1500 is
            // accepted, since equal values are allowed.
            if (txtKmChegada.getText().equals("") || (txtKmChegada.getDoubleValue().intValue() < txtKmAnterior.getDoubleValue().intValue())) {
                Util.mensagemAlerta("Quilometragem final não pode ser menor que a quilometragem inicial");
                return;
            }                
            // Written only after the check passes; an exception thrown inside the try is caught,
            // this line is skipped, and the remaining fields below are still copied and saved.
            v1.edtKmChegada.setText(txtKmChegada.getText());
        }catch(Exception e){}
        v1.edtDestino.setText(txtDestino.getText());
        // Copies the driver by position, so it relies on both combos listing drivers in the same
        // order, as the constructor does when it copies the index the other way.
        v1.edtMotorista.setSelectedIndex(cmbMotorista.getSelectedIndex());        
        v1.edtDataChegada.setText(Global.getDate());
        // The arrival time is taken from the clock at the moment of confirming, in 24-hour hours
        // and minutes, for example 14:05.
        DateFormat dateFormat = new SimpleDateFormat("HH:mm");
        Date data = new Date();
        String hora = dateFormat.format(data);
        v1.edtHoraChegada.setText(hora);
        // All of v1's arrival fields are filled before this call so the save sees them, and the
        // grid is refreshed afterwards so it shows the saved row before the dialog closes.
        v1.salvarItem(false,1);
        v1.preencherGrid();              
        fechar();
    }                                           

    private void formWindowOpened(WindowEvent evt) {                                  
        this.txtKmChegada.requestFocus();
    }                                 

    /**
     * The down arrow and Enter both move focus to the motorist combo.
     */
    private void txtKmChegadaKeyPressed(KeyEvent evt) {                                        
        // Down or Enter moves on to the driver combo; other keys are left to the field.
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_DOWN || code==KeyEvent.VK_ENTER) {            
            this.cmbMotorista.requestFocus();
        }
    }                                       

    private void cmbMotoristaKeyPressed(KeyEvent evt) {                                        
        int code = evt.getKeyCode();
        // Up and Down move focus only while the list is closed, so they still browse items when it
        // is open; Enter binds outside the && and moves to the destination even with the list
        // open.
        if (code == KeyEvent.VK_UP && !cmbMotorista.isPopupVisible()) {            
            this.txtKmChegada.requestFocus();
        } else if (code == KeyEvent.VK_DOWN && !cmbMotorista.isPopupVisible() || code==KeyEvent.VK_ENTER) {            
            txtDestino.requestFocus();
        }
    }                                       

    /**
     * Enter confirms the whole dialog, the same as F3. Up goes back to the motorist
     * combo.
     */
    private void txtDestinoKeyPressed(KeyEvent evt) {                                      
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_ENTER) {
            eventoF3();
        } else if (code == KeyEvent.VK_UP) {
            cmbMotorista.requestFocus();
        }
    }                                     

    /**
     * HotkeyDialog hook for F3, matching the OK button's label; it reuses the button's handler
     * instead of duplicating the save logic.
     */
    @Override
    protected void eventoF3() {
        btnImprimirActionPerformed(null);
    }

    /**
     * HotkeyDialog hook for F4, matching the Cancel button's label.
     */
    @Override
    protected void eventoF4() {
        fechar();
    }
    
    /**
     * The caller supplies the parent screen, the starting kilometre reading, the current driver id
     * and the destination. Of these, only the reading and the destination are placed in fields,
     * and the driver selection is copied from v's combo by index.
     */
    public ViagemPortDlgCheg(Connection transacao, ViagemPort v,int km_inicial,int id_motorista_atual,String destino) {
        super(null, true);        
        this.v1 = v;
        this.transacao = transacao;
        // The components must exist before they are centred and filled, so this runs first.
        initComponents();
        centralizar_form();
        txtKmAnterior.setValue(km_inicial);
        // The model must be in place before an index is selected; otherwise the index would point
        // into an empty list.
        cmbMotorista.setModel(Global.principal.getComboMotorista(false).getModel()); 
        txtDestino.setText(destino);      
        try{
            // If v's index cannot be applied, for example because it is outside the shared model's
            // range, the catch falls back to the first driver.
            cmbMotorista.setSelectedIndex(v.edtMotorista.getSelectedIndex());
        }catch(Exception e){
            cmbMotorista.setSelectedIndex(0);
        }
    }

    private void fechar() {
        this.dispose();
    }

    /**
     * Sets a fixed 350 by 300 size that replaces the size chosen by pack, then centres the window
     * on the screen; on a 1920 by 1080 screen, x = (1920 - 350) / 2 = 785 and y = (1080 - 300) / 2
     * = 390.
     */
    public void centralizar_form() {
        setSize(350, 300);
        Dimension d = getToolkit().getScreenSize();
        // The size must be set before this line because the offset is computed from the window's
        // current size.
        int x = (int) (d.getWidth() - this.getSize().getWidth()) / 2;
        int y = (int) (d.getHeight() - this.getSize().getHeight()) / 2;
        this.setLocation(x, y);
    }
}
