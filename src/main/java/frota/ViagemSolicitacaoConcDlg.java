/*
 * Closes out a vehicle trip request. The dialog shows the request's requester, destination,
 * reason, vehicle and driver as read-only fields, fills the departure km from the vehicle's latest
 * recorded trip, and lets the user enter the arrival date, time and km. The constructor stores the
 * connection and ids, builds the widgets, binds the combo models from Global.principal and fills
 * the fields. Finishing can be started by the button, by F3 through eventoF3, or by Enter in the
 * arrival km field. It validates the input, inserts a frota_viagem row, marks the request with
 * baixa = 2, marks the matching frota_fila row available, and then commits. All SQL runs on the
 * one Connection passed to the constructor.
 */
package frota;

import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;

public class ViagemSolicitacaoConcDlg extends HotkeyDialog {

    /**
     * Connection owned by the caller and used for every query here. The finish handler calls
     * commit and rollback on it but never closes it, so the caller keeps control of its lifetime.
     */
    private Connection transacao;
    /**
     * Maps a vehicle id to its index in the cmbVeiculo model; it is read once in the constructor
     * to select the request's vehicle.
     */
    private Hashtable ht1;
    /**
     * Maps a driver id to its index in the cmbMotorista model; it is used the same way as ht1.
     */
    private Hashtable ht3;
    /**
     * Together with usuario_nome and Global.id_estoque, this identifies the frota_solicitacao row
     * that is closed and read back in the finish handler.
     */
    private int id_solicitacao;
    private String usuario_nome;
    /**
     * Written as ID_MOTORISTA of the new trip. The queue update instead uses the driver id read
     * back from the request row.
     */
    private int id_motorista;
    /**
     * Written as ID_VEICULO of the new trip, and also used by setarKmInicial to find the vehicle's
     * last km.
     */
    private int id_veiculo;
    /**
     * Stored in the DESTINO_GLOBAL column and used to choose the type label: 1 shows
     * INTERMUNICIPAL, 2 leaves it blank, and any other value shows LOCAL.
     */
    private int destino_global;

    /**
     * Creates and lays out every widget. It must run before the constructor sets combo models or
     * field texts, because those fields are null until it has run.
     */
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
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        txtInteressado = new JTextField();
        txtDestino = new JTextField();
        jLabel10 = new JLabel();
        jLabel11 = new JLabel();
        jLabel12 = new JLabel();
        cmbVeiculo = new JComboBox<>();
        cmbMotorista = new JComboBox<>();
        txtHoraInicial = new EddyFormattedTextField();
        jLabel13 = new JLabel();
        jScrollPane1 = new JScrollPane();
        txtMotivo = new JTextArea();
        jLabel14 = new JLabel();
        jScrollPane2 = new JScrollPane();
        txtObs = new JTextArea();
        jLabel15 = new JLabel();
        txtHoraFinal = new EddyFormattedTextField();
        jLabel16 = new JLabel();
        jLabel17 = new JLabel();
        txtKmChegada = new EddyNumericField();
        txtKmSaida = new EddyNumericField();
        jLabel18 = new JLabel();
        jLabel19 = new JLabel();
        txtDataSaida = new EddyFormattedTextField();
        txtDataChegada = new EddyFormattedTextField();
        lblTipo = new JLabel();
        jLabel20 = new JLabel();

        Group.add(rdMotorista4);
        rdMotorista4.setSelected(true);
        rdMotorista4.setText("Marca");
        rdMotorista4.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdMotorista4.setMargin(new Insets(0, 0, 0, 0));
        rdMotorista4.setOpaque(false);

        // DISPOSE_ON_CLOSE makes the window's close box behave like Cancel: the dialog goes away
        // and nothing is written to the database.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Finalização da Solicitação");
        // On first display, focus moves to the departure km field, which is where keyboard entry
        // starts.
        addWindowListener(new java.awt.event.WindowAdapter() {

            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        jPanel1.setBackground(new Color(250, 250, 255));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labTitulo.setFont(new Font("Bitstream Vera Sans", 1, 12));
        labTitulo.setText("Finalização de Solicitação");

        jLabel2.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel2.setText("Preencha as opções:");

        // Header panel holding the bold title and the one-line hint, placed at the top of the
        // BorderLayout.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jLabel2).add(org.jdesktop.layout.GroupLayout.TRAILING, labTitulo, GroupLayout.DEFAULT_SIZE, 433, Short.MAX_VALUE)).addContainerGap()));
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(labTitulo, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jLabel2).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        // The content pane uses BorderLayout: the header goes north, the button bar south, and the
        // form body center.
        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar - F4");
        // Cancel only disposes the dialog. It issues no rollback, so the connection is left
        // exactly as it was.
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("Finalizar Solicitação - F3");
        // Despite its name, this button runs the finish flow, the same one that F3 and Enter in
        // the arrival km field reach.
        btnImprimir.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator3, GroupLayout.DEFAULT_SIZE, 453, Short.MAX_VALUE).add(jPanel4Layout.createSequentialGroup().add(21, 21, 21).add(btnImprimir).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(btnCancelar).addContainerGap(180, Short.MAX_VALUE)));
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel4Layout.createSequentialGroup().add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE).add(3, 3, 3).add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE).add(btnImprimir).add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)).addContainerGap()));

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(250, 250, 255));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        jLabel8.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel8.setText("Motorista:");

        jLabel9.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel9.setText("Interessado:");

        // Requester and destination are display-only here. Their texts are copied unchanged into
        // the INTERESSADO and DESTINO columns of the new trip.
        txtInteressado.setEditable(false);
        txtInteressado.setFont(new Font("Bitstream Vera Sans", 0, 12));

        txtDestino.setEditable(false);
        txtDestino.setFont(new Font("Bitstream Vera Sans", 0, 12));

        jLabel10.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel10.setText("Destino:");

        jLabel11.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel11.setText("Hora Saída");

        jLabel12.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel12.setText("Veículo:");

        cmbVeiculo.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbVeiculo.setForeground(new Color(0, 0, 102));
        // Vehicle and driver combos are disabled and unfocusable, so the user cannot change them.
        // The ids saved come from the constructor arguments, not from the selected items.
        cmbVeiculo.setEnabled(false);
        cmbVeiculo.setFocusable(false);
        cmbVeiculo.setName("ID_VEICULO");
        cmbVeiculo.setVerifyInputWhenFocusTarget(false);

        cmbMotorista.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbMotorista.setForeground(new Color(0, 0, 102));
        cmbMotorista.setEnabled(false);
        cmbMotorista.setFocusable(false);
        cmbMotorista.setName("ID_MOTORISTA");
        cmbMotorista.setVerifyInputWhenFocusTarget(false);

        txtHoraInicial.setFont(new Font("Bitstream Vera Sans", 0, 12));
        // The finish handler treats the exact text "  :  " in a field with this mask as a time
        // that has not been filled.
        txtHoraInicial.setMask("##:##");
        txtHoraInicial.setName("DATA");
        txtHoraInicial.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtHoraInicialKeyPressed(evt);
            }
        });

        jLabel13.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel13.setText("Motivo:");

        // Reason is read-only with a gray background; its text goes into the MOTIVO column.
        txtMotivo.setBackground(new Color(238, 238, 238));
        txtMotivo.setColumns(20);
        txtMotivo.setEditable(false);
        txtMotivo.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtMotivo.setRows(5);
        jScrollPane1.setViewportView(txtMotivo);

        jLabel14.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel14.setText("Observação:");

        txtObs.setColumns(20);
        txtObs.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtObs.setRows(5);
        jScrollPane2.setViewportView(txtObs);

        jLabel15.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel15.setText("KM Saída:");

        txtHoraFinal.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtHoraFinal.setMask("##:##");
        txtHoraFinal.setName("DATA");
        txtHoraFinal.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtHoraFinalKeyPressed(evt);
            }
        });

        jLabel16.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel16.setText("Hora Chegada:");

        jLabel17.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel17.setText("KM Chegada:");

        // Both km fields accept integers only. The finish handler compares them and stores them
        // through getDoubleValue.
        txtKmChegada.setDecimalFormat("");
        txtKmChegada.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtKmChegada.setIntegerOnly(true);
        txtKmChegada.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtKmChegadaKeyPressed(evt);
            }
        });

        txtKmSaida.setDecimalFormat("");
        txtKmSaida.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtKmSaida.setIntegerOnly(true);
        txtKmSaida.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtKmSaidaKeyPressed(evt);
            }
        });

        jLabel18.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel18.setText("Data Saída:");

        jLabel19.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel19.setText("Data Chegada:");

        txtDataSaida.setFont(new Font("Bitstream Vera Sans", 0, 12));
        // Date fields use a dd/mm/yyyy style mask. The finish handler splits the arrival date on
        // "/" to rebuild it for the queue update.
        txtDataSaida.setMask("##/##/####");
        txtDataSaida.setName("DATA");
        txtDataSaida.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDataSaidaKeyPressed(evt);
            }
        });

        txtDataChegada.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtDataChegada.setMask("##/##/####");
        txtDataChegada.setName("DATA");
        txtDataChegada.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDataChegadaKeyPressed(evt);
            }
        });

        // Left empty here; the constructor fills it according to destino_global.
        lblTipo.setFont(new Font("Bitstream Vera Sans", 1, 12));
        lblTipo.setForeground(new Color(102, 0, 0));

        jLabel20.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel20.setHorizontalAlignment(JLabel.RIGHT);
        jLabel20.setText("Tipo:");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // The form lists the read-only request data first, then the vehicle and driver, type and
        // observation. At the bottom come two rows: departure date, time and km on top, and
        // arrival date, time and km below.
        pnlCorpoLayout.setHorizontalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 453, Short.MAX_VALUE).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(jLabel9).addContainerGap(383, Short.MAX_VALUE)).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(jLabel10).addContainerGap(404, Short.MAX_VALUE)).add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup().addContainerGap().add(txtInteressado, GroupLayout.DEFAULT_SIZE, 433, Short.MAX_VALUE).addContainerGap()).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(jLabel13).addContainerGap(409, Short.MAX_VALUE)).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(txtDestino, GroupLayout.DEFAULT_SIZE, 433, Short.MAX_VALUE).addContainerGap()).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 433, Short.MAX_VALUE).addContainerGap()).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false).add(pnlCorpoLayout.createSequentialGroup().add(3, 3, 3).add(jLabel20, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING).add(jLabel12).add(jLabel8))).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(cmbMotorista, 0, 380, Short.MAX_VALUE).add(cmbVeiculo, 0, 380, Short.MAX_VALUE).add(lblTipo, GroupLayout.PREFERRED_SIZE, 210, GroupLayout.PREFERRED_SIZE)).addContainerGap()).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(jLabel14).add(216, 216, 216)).add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 433, Short.MAX_VALUE).add(pnlCorpoLayout.createSequentialGroup().add(29, 29, 29).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(jLabel18).add(71, 71, 71)).add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING).add(org.jdesktop.layout.GroupLayout.LEADING, txtDataSaida, GroupLayout.DEFAULT_SIZE, 144, Short.MAX_VALUE).add(org.jdesktop.layout.GroupLayout.LEADING, jLabel19).add(txtDataChegada, GroupLayout.DEFAULT_SIZE, 144, Short.MAX_VALUE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED))).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(jLabel11).add(40, 40, 40)).add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING).add(org.jdesktop.layout.GroupLayout.LEADING, txtHoraInicial, GroupLayout.DEFAULT_SIZE, 110, Short.MAX_VALUE).add(jLabel16, GroupLayout.DEFAULT_SIZE, 110, Short.MAX_VALUE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)).add(pnlCorpoLayout.createSequentialGroup().add(txtHoraFinal, GroupLayout.DEFAULT_SIZE, 110, Short.MAX_VALUE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED))).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(jLabel15).add(jLabel17).add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING).add(org.jdesktop.layout.GroupLayout.LEADING, txtKmChegada, GroupLayout.DEFAULT_SIZE, 95, Short.MAX_VALUE).add(txtKmSaida, GroupLayout.DEFAULT_SIZE, 95, Short.MAX_VALUE))).add(43, 43, 43))).addContainerGap()));
        pnlCorpoLayout.setVerticalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jLabel9).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(txtInteressado, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jLabel10).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(txtDestino, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jLabel13).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 49, GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel12).add(cmbVeiculo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).add(10, 10, 10).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(cmbMotorista, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(jLabel8)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(jLabel20).add(lblTipo, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jLabel14).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jScrollPane2, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(20, 20, 20).add(txtKmSaida, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel18).add(jLabel11).add(jLabel15)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(txtHoraInicial, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(txtDataSaida, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))).add(5, 5, 5).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(1, 1, 1).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel16).add(jLabel17))).add(pnlCorpoLayout.createSequentialGroup().add(jLabel19).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(txtDataChegada, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(txtHoraFinal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(txtKmChegada, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))).add(31, 31, 31)));

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        pack();
    }

    /**
     * The date, time and km fields form two rows, with departure above and arrival below. Up and down move
     * between the rows, Enter (and right in most fields) moves forward, and left moves back.
     */
    private void txtDataChegadaKeyPressed(java.awt.event.KeyEvent evt) {
        // First field of the arrival row. Up goes to the departure date; left has no handler
        // because nothing precedes this field.
        int code = evt.getKeyCode();
        if (code == java.awt.event.KeyEvent.VK_UP) {
            txtDataSaida.requestFocus();
        } else if (code == java.awt.event.KeyEvent.VK_RIGHT || code == java.awt.event.KeyEvent.VK_ENTER) {
            txtHoraFinal.requestFocus();
        }

    }

    /**
     * First field of the departure row. Down moves to the arrival date; up and left are not
     * handled.
     */
    private void txtDataSaidaKeyPressed(java.awt.event.KeyEvent evt) {
        int code = evt.getKeyCode();
        if (code == java.awt.event.KeyEvent.VK_RIGHT || code == java.awt.event.KeyEvent.VK_ENTER) {
            txtHoraInicial.requestFocus();
        } else if (code == java.awt.event.KeyEvent.VK_DOWN) {
            txtDataChegada.requestFocus();
        }
    }

    /**
     * Arrival time sits between arrival date on the left and arrival km on the right, with
     * departure time above it.
     */
    private void txtHoraFinalKeyPressed(java.awt.event.KeyEvent evt) {
        int code = evt.getKeyCode();
        if (code == java.awt.event.KeyEvent.VK_UP) {
            txtHoraInicial.requestFocus();
        } else if (code == java.awt.event.KeyEvent.VK_RIGHT || code == java.awt.event.KeyEvent.VK_ENTER) {
            txtKmChegada.requestFocus();
        } else if (code == java.awt.event.KeyEvent.VK_LEFT) {
            txtDataChegada.requestFocus();
        }

    }

    /**
     * Departure time sits between departure date and departure km, with arrival time below it.
     */
    private void txtHoraInicialKeyPressed(java.awt.event.KeyEvent evt) {
        int code = evt.getKeyCode();
        if (code == java.awt.event.KeyEvent.VK_RIGHT || code == java.awt.event.KeyEvent.VK_ENTER) {
            txtKmSaida.requestFocus();
        } else if (code == java.awt.event.KeyEvent.VK_DOWN) {
            txtHoraFinal.requestFocus();
        } else if (code == java.awt.event.KeyEvent.VK_LEFT) {
            txtDataSaida.requestFocus();
        }
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    /**
     * Validates the arrival fields and writes the trip, the request status and the queue
     * availability in that order. It then commits and closes the dialog; on any failure it rolls
     * back and stays open. The evt argument is never read, which is why eventoF3 can pass null.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {
        try {
            // Only a completely blank mask is rejected here. A partly typed date passes this check
            // and reaches the parsing steps below.
            if (txtDataChegada.getText().equals("  /  /    ")) {
                Util.mensagemAlerta("Preencha a data de chegada!");
                return;
            }

            if (txtHoraFinal.getText().equals("  :  ")) {
                Util.mensagemAlerta("Preencha a hora de chegada!");
                return;
            }

            // Any exception while reading either km value is reported as missing km. Equal values
            // are accepted: departure 1500 and arrival 1500 pass, but arrival 1490 is rejected.
            try {
                if (txtKmChegada.getDoubleValue() < txtKmSaida.getDoubleValue()) {
                    Util.mensagemAlerta("A quilometragem atual não pode ser menor que a anterior");
                    return;
                }
            } catch (Exception e) {
                Util.mensagemAlerta("Preencha as quilometragens!");
                return;
            }


            // The new trip id is the current maximum plus one: a maximum of 57 gives 58. On an
            // empty table, max returns SQL NULL, getInt returns 0, and chave becomes 1.
            int chave = 1;
            String sql = "select max(id_viagem) from frota_viagem";
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                chave = qry.getInt(1) + 1;
            }
            // Closes the statement created inline on the line that ran the query, since no other
            // variable holds it.
            qry.getStatement().close();
            qry.close();

            // Ids, km and dates are placed in the text, while the five question marks map in order
            // to HR_INICIAL, HR_FINAL, DESTINO, INTERESSADO and MOTIVO. The setString calls below
            // must follow that same order. ID_VIAGEM_DESTINO is always null here.
            sql = "insert into frota_viagem (ID_VIAGEM, ID_MOTORISTA, ID_VIAGEM_DESTINO, ID_VEICULO, KM_INICIAL,  KM_FINAL, DT_INICIAL, DT_FINAL, HR_INICIAL, HR_FINAL, DESTINO, INTERESSADO, MOTIVO, DESTINO_GLOBAL) "
                    + " values ("
                    + chave + ", " + id_motorista + ", null, " + id_veiculo + ", " + txtKmSaida.getDoubleValue() + ", " + txtKmChegada.getDoubleValue() + ", " + Util.parseSqlDate(txtDataSaida.getText()) + ", " + Util.parseSqlDate(txtDataChegada.getText()) + ", ?, ?, ?, ?, ?," + destino_global + ")";
            System.out.println(sql);
            PreparedStatement ps = transacao.prepareStatement(sql);
            try {
                // Times are stored as the masked text exactly as typed, for example "08:15".
                ps.setString(1, txtHoraInicial.getText());
                ps.setString(2, txtHoraFinal.getText());
                ps.setString(3, txtDestino.getText());
                ps.setString(4, txtInteressado.getText());
                ps.setString(5, txtMotivo.getText());
                ps.executeUpdate();
            } finally {
                ps.close();
            }

            // Sets baixa to 2 only on the row that matches the request id, the user name and the
            // current Global.id_estoque.
            sql = "update frota_solicitacao set  baixa = 2 WHERE ID_SOLICITACAO = " + id_solicitacao + " and USUARIO_NOME = ? and id_estoque=" + Global.id_estoque;
            ps = transacao.prepareStatement(sql);
            try {
                ps.setString(1, usuario_nome);
                ps.executeUpdate();
            } finally {
                ps.close();
            }


            /*
             * Libera o veículo e o motorista da solicitação na fila
             */
            sql = "select id_veiculo, id_motorista from frota_solicitacao where id_solicitacao=" + id_solicitacao + " and usuario_nome = ?  and id_estoque=" + Global.id_estoque;
            // Reads the vehicle and driver back from the request row itself, so the queue row that
            // is freed is the one recorded on the request.
            ps = transacao.prepareStatement(sql);
            ps.setString(1, usuario_nome);
            qry = ps.executeQuery();

            // If the request row is not found, the queue is left untouched, but the trip and
            // status update are still committed below.
            if (qry.next()) {
                /*
                 * Converte a data para o formato do banco
                 */
                String[] split_data = txtDataChegada.getText().split("/");
                // Reorders the dd/mm/yyyy text into yyyy-mm-dd. A missing part raises
                // ArrayIndexOutOfBoundsException, which is caught by the outer handler and rolls
                // everything back.
                String sql_date = split_data[2] + "-" + split_data[1] + "-" + split_data[0];

                // Marks the vehicle and driver pair as available again and stamps ultima_chegada
                // with the arrival date and time joined by a space, for example "yyyy-mm-dd
                // 17:40".
                sql = "update frota_fila set disponivel = 1, ultima_chegada=? where id_veiculo = " + qry.getInt(1) + " and id_motorista = " + qry.getInt(2) + " and id_estoque=" + Global.id_estoque;
                PreparedStatement s = transacao.prepareStatement(sql);
                s.setString(1, sql_date + " " + txtHoraFinal.getText());
                s.executeUpdate();
                s.close();
            }
            qry.getStatement().close();
            qry.close();

            // The insert and both updates above run on the same connection and are committed
            // together here. Any exception before this point skips the commit and the counter
            // update, rolls the connection back, and keeps the dialog open.
            transacao.commit();
            // Decremented only after a successful commit, so a failed or rolled-back attempt
            // leaves the shared counter unchanged.
            Global.quantidade_antiga--;
        } catch (Exception e) {
            // Errors from any step, including a failed rollback, end with the same alert, and the
            // dialog stays open so the user can retry.
            e.printStackTrace();
            try {
                transacao.rollback();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            Util.mensagemAlerta("Não foi possível finalizar a solicitação!");
            return;
        }
        // Reached only after success. The validation returns and the error path above skip it,
        // so the user can correct the fields with the dialog still open.
        fechar();
    }

    /**
     * Enter here jumps down to the start of the arrival row instead of moving right, because
     * departure km is the last field of its row.
     */
    private void txtKmSaidaKeyPressed(java.awt.event.KeyEvent evt) {
        int code = evt.getKeyCode();
        if (code == java.awt.event.KeyEvent.VK_ENTER) {
            txtDataChegada.requestFocus();
        } else if (code == java.awt.event.KeyEvent.VK_DOWN) {
            txtKmChegada.requestFocus();
        } else if (code == java.awt.event.KeyEvent.VK_LEFT) {
            txtHoraInicial.requestFocus();
        }

    }

    /**
     * Enter in the last field runs the whole finish flow, the same as pressing F3.
     */
    private void txtKmChegadaKeyPressed(java.awt.event.KeyEvent evt) {
        int code = evt.getKeyCode();
        if (code == java.awt.event.KeyEvent.VK_UP) {
            txtKmSaida.requestFocus();
        } else if (code == java.awt.event.KeyEvent.VK_ENTER) {
            eventoF3();
        } else if (code == java.awt.event.KeyEvent.VK_LEFT) {
            txtHoraFinal.requestFocus();
        }

    }

    /**
     * Starts the user at departure km, which setarKmInicial has usually already filled from the
     * vehicle's previous trip.
     */
    private void formWindowOpened(java.awt.event.WindowEvent evt) {
        txtKmSaida.requestFocus();
    }

    /**
     * F3 entry point for finishing; it passes a null event, which btnImprimirActionPerformed
     * ignores.
     */
    protected void eventoF3() {
        btnImprimirActionPerformed(null);
    }

    /**
     * F4 entry point, equivalent to Cancel.
     */
    protected void eventoF4() {
        fechar();
    }

    /**
     * Order matters here. The ids and connection are stored first, initComponents then creates the
     * widgets, and only after that are the models, texts and departure km set. interessado,
     * destino, hora_desejada, motivo, observacao and data_saida are only shown in fields; the
     * finish handler reads them back from those fields.
     */
    public ViagemSolicitacaoConcDlg(Connection transacao, String interessado, String destino, int id_solicitacao, String usuario_nome, String hora_desejada, String motivo, int id_motorista, int id_veiculo, String observacao, String data_saida, int destino_global) {
        super(null, true);

        this.transacao = transacao;
        this.usuario_nome = usuario_nome;
        this.id_solicitacao = id_solicitacao;
        this.id_veiculo = id_veiculo;
        this.id_motorista = id_motorista;
        this.destino_global = destino_global;

        initComponents();
        centralizar_form();

        // Setando o modelo do combobox de veiculos
        cmbVeiculo.setModel(Global.principal.getComboVeiculo(false).getModel());
        ht1 = Global.principal.getHashVeiculo(false);
        // The id is autoboxed to an Integer key. If the map has no entry for it, the null result
        // makes intValue throw NullPointerException, and the constructor fails before the dialog
        // is shown.
        cmbVeiculo.setSelectedIndex(((Integer) ht1.get(id_veiculo)).intValue());

        // Setando o modelo do combobox de motoristas
        cmbMotorista.setModel(Global.principal.getComboMotorista(false).getModel());
        ht3 = Global.principal.getHashMotorista();
        cmbMotorista.setSelectedIndex(((Integer) ht3.get(id_motorista)).intValue());

        txtInteressado.setText(interessado);
        txtDestino.setText(destino);
        txtHoraInicial.setText(hora_desejada);
        txtMotivo.setText(motivo);
        txtObs.setText(observacao);
        txtDataSaida.setText(data_saida);
        // Arrival date starts as the value from Util.hoje() and can be edited before finishing.
        txtDataChegada.setText(Util.hoje());

        // Must come after initComponents because it writes into txtKmSaida. Any error inside it is
        // only printed, so the dialog still opens.
        setarKmInicial();
        // Chooses the type label from destino_global: 2 blank, 1 INTERMUNICIPAL, anything else
        // LOCAL.
        if (destino_global == 2) {

            lblTipo.setText("");
        } else if (destino_global == 1) {//Intermunicipal
            lblTipo.setText("INTERMUNICIPAL");
        } else {
            lblTipo.setText("LOCAL");

        }

    }

    /**
     * Takes km_final from the vehicle's trip with the highest id. If the vehicle has no trips, the
     * inner max is NULL, the outer query matches no row, and the field keeps its initial value.
     */
    private void setarKmInicial() {
        String sql = "select km_final from frota_viagem where id_viagem = " + "(select max(id_viagem) from frota_viagem where id_veiculo=" + id_veiculo + ")";
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                // The value is read as an int, which fits the integer-only departure km field.
                txtKmSaida.setValue(qry.getInt(1));
            }

            qry.getStatement().close();
            qry.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only disposes the window. It never commits or rolls back, so any pending database state is
     * left to the caller.
     */
    private void fechar() {
        dispose();
    }

    /**
     * Replaces the size set by pack with a fixed 500x610 and centers the dialog on the screen. On
     * a 1920x1080 screen this gives x = (1920 - 500) / 2 = 710 and y = (1080 - 610) / 2 = 235.
     */
    public void centralizar_form() {
        this.setSize(500, 610);
        // A linha abaixo centraliza no Desktop o formulário
        Dimension dimension = this.getToolkit().getScreenSize();
        int x = (int) (dimension.getWidth() - this.getSize().getWidth()) / 2;
        int y = (int) (dimension.getHeight() - this.getSize().getHeight()) / 2;
        this.setLocation(x, y);
    }


        private ButtonGroup Group;
    private JButton btnCancelar;
    private JButton btnImprimir;
    /**
     * Raw combo types; their models are replaced in the constructor with the ones provided by
     * Global.principal.
     */
    private JComboBox cmbMotorista;
    private JComboBox cmbVeiculo;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel2;
    private JLabel jLabel20;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    private JLabel lblTipo;
    private JPanel pnlCorpo;
    private JRadioButton rdMotorista4;
    private EddyFormattedTextField txtDataChegada;
    private EddyFormattedTextField txtDataSaida;
    private JTextField txtDestino;
    private EddyFormattedTextField txtHoraFinal;
    private EddyFormattedTextField txtHoraInicial;
    private JTextField txtInteressado;
    /**
     * The two km fields are compared and saved by the finish handler; txtKmSaida is also prefilled
     * by setarKmInicial.
     */
    private EddyNumericField txtKmChegada;
    private EddyNumericField txtKmSaida;
    private JTextArea txtMotivo;
    private JTextArea txtObs;

}
