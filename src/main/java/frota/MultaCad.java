/*
 * Provides a Swing form, built on ModeloCadastro, that inserts or edits one row of the FROTA_MULTA
 * table: vehicle, driver, reason, place, date and time, due date, value, notes and a pending flag.
 * The constructor builds the widgets, loads the vehicle, control-number and driver combos with
 * their id-to-index tables, and then either generates a new key or loads the existing row. The
 * plate and control-number fields and the two linked combos look rows up in the database and move
 * the combo selections to match, while arrow and Enter keys move focus around the grid. Saving
 * validates the fields and runs the insert or update SQL built by the base class in its
 * transaction, committing only when exactly one row changed. It then writes the PENDENTE column
 * separately and either starts a new record or closes and fires the callback.
 */
package frota;

import componente.Acesso;
import componente.Callback;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.sql.Valor;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class MultaCad extends ModeloCadastro {

    /**
     * Optional hook that fechar runs after the base class closes the form, only when it is not
     * null; save-and-close and cancel both reach it.
     */
    private Callback callback;
    /**
     * Database access passed to the constructor. The plate, driver and PENDENTE lookups open
     * statements on its connection outside the form's transaction, while saving runs its updates
     * through it inside getTransacao().
     */
    private Acesso acesso;
    /**
     * Decides whether salvarRegistro asks the base class for insert or update SQL. It is set to
     * insercao for a null key and by novoRegistro, and to alteracao otherwise.
     */
    private TipoOperacao operacao;
    /**
     * Result set used only by getKey; the other methods declare a local qry that hides this field.
     */
    private ResultSet qry;

    /**
     * Maps from a record id to a combo index. ht1 gives the vehicle combo index for an ID_VEICULO,
     * ht2 the control-number combo index for an ID_VEICULO, and ht3 the driver combo index for an
     * id_motorista. A missing key makes get return null, and unboxing that null for
     * setSelectedIndex throws.
     */
    private java.util.Hashtable ht1, ht2, ht3;

    private JButton btnCancelar;
    private JButton btnSalvarFechar;
    private JButton btnSalvarNovo;
    private JCheckBox chkPendente;
    private JComboBox cmbMotorista;
    private JComboBox cmbNControle;
    private JComboBox cmbVeiculo;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel13;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlTopo;
    private JTextField txtCodigo;
    private EddyFormattedTextField txtData;
    private EddyFormattedTextField txtDataVencimento;
    private EddyFormattedTextField txtHora;
    private JTextField txtLocal;
    private JTextField txtMotivo;
    private EddyNumericField txtNControleMot;
    private JTextArea txtObs;
    private JTextField txtPlaca;
    private EddyNumericField txtValor;

    /**
     * Builds three panels: a title strip in the north, the field grid in the centre and the button
     * row in the south. Components named after a FROTA_MULTA column (ID_MULTA, ID_VEICULO, DATA
     * and so on) sit in pnlCentro, which iniciarCadastro registers with the base class. txtPlaca,
     * txtNControleMot and cmbNControle get an empty name and are used only for lookups.
     */
    private void initComponents() {
        pnlTopo = new JPanel();
        jLabel8 = new JLabel();
        jSeparator6 = new JSeparator();
        pnlCentro = new JPanel();
        jLabel3 = new JLabel();
        txtCodigo = new JTextField();
        jLabel5 = new JLabel();
        cmbVeiculo = new JComboBox();
        jLabel6 = new JLabel();
        cmbMotorista = new JComboBox();
        jLabel9 = new JLabel();
        jLabel13 = new JLabel();
        jLabel4 = new JLabel();
        cmbNControle = new JComboBox();
        txtData = new EddyFormattedTextField();
        txtHora = new EddyFormattedTextField();
        jLabel17 = new JLabel();
        txtMotivo = new JTextField();
        jLabel18 = new JLabel();
        txtLocal = new JTextField();
        jLabel10 = new JLabel();
        txtValor = new EddyNumericField();
        jLabel19 = new JLabel();
        jScrollPane1 = new JScrollPane();
        txtObs = new JTextArea();
        jLabel11 = new JLabel();
        txtDataVencimento = new EddyFormattedTextField();
        chkPendente = new JCheckBox();
        txtPlaca = new JTextField();
        txtNControleMot = new EddyNumericField();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvarFechar = new JButton();
        btnCancelar = new JButton();
        btnSalvarNovo = new JButton();

        // Whenever the form itself gains focus, it passes focus on to the plate field, so entry
        // starts with the plate lookup.
        addFocusListener(new java.awt.event.FocusAdapter() {

            @Override
            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new java.awt.BorderLayout());

        pnlTopo.setBackground(new java.awt.Color(255, 255, 255));
        pnlTopo.setPreferredSize(new java.awt.Dimension(100, 23));

        jLabel8.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel8.setText("Detalhes da Multa");

        jSeparator6.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator6.setForeground(new java.awt.Color(0, 102, 0));

        GroupLayout pnlTopoLayout =
                new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlTopoLayout.createSequentialGroup().add(jLabel8).addContainerGap(510, Short.MAX_VALUE)).add(jSeparator6, GroupLayout.DEFAULT_SIZE, 610, Short.MAX_VALUE));
        pnlTopoLayout.setVerticalGroup(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlTopoLayout.createSequentialGroup().add(jLabel8).addPreferredGap(LayoutStyle.RELATED).add(jSeparator6, GroupLayout.DEFAULT_SIZE, 0, Short.MAX_VALUE)));

        add(pnlTopo, java.awt.BorderLayout.NORTH);

        pnlCentro.setBackground(new java.awt.Color(255, 255, 255));

        jLabel3.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel3.setText("C\u00f3digo:");

        // The code is generated by getKey and shown read-only. salvarRegistro reads this text back
        // as the key for its PENDENTE update.
        txtCodigo.setEditable(false);
        txtCodigo.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtCodigo.setName("ID_MULTA"); // NOI18N
        txtCodigo.setPreferredSize(new java.awt.Dimension(128, 21));

        jLabel5.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel5.setText("Veiculo:");

        cmbVeiculo.setBackground(new java.awt.Color(255, 255, 255));
        cmbVeiculo.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        cmbVeiculo.setForeground(new java.awt.Color(0, 0, 102));
        cmbVeiculo.setName("ID_VEICULO"); // NOI18N
        // Leaving the vehicle combo moves the control-number combo to the same vehicle through
        // atualizarCombos(0).
        cmbVeiculo.addFocusListener(new java.awt.event.FocusAdapter() {

            @Override
            public void focusLost(java.awt.event.FocusEvent evt) {
                cmbVeiculoFocusLost(evt);
            }
        });
        cmbVeiculo.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                cmbVeiculoKeyPressed(evt);
            }
        });

        jLabel6.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel6.setText("Motorista:");

        cmbMotorista.setBackground(new java.awt.Color(255, 255, 255));
        cmbMotorista.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        cmbMotorista.setForeground(new java.awt.Color(0, 0, 102));
        cmbMotorista.setName("ID_MOTORISTA"); // NOI18N
        // The driver combo has only a key handler, so choosing a driver changes no other field.
        cmbMotorista.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                cmbMotoristaKeyPressed(evt);
            }
        });

        jLabel9.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel9.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel9.setText("Hora da Infra\u00e7\u00e3o:");

        jLabel13.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel13.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel13.setText("Data da Infra\u00e7\u00e3o:");

        jLabel4.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel4.setText("N. de Controle:");

        cmbNControle.setBackground(new java.awt.Color(255, 255, 255));
        cmbNControle.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        cmbNControle.setForeground(new java.awt.Color(0, 0, 102));
        cmbNControle.setName("");
        // Leaving the control-number combo selects the matching vehicle through
        // atualizarCombos(1). atualizarCombos reads the items in this combo as vehicle ids.
        cmbNControle.addFocusListener(new java.awt.event.FocusAdapter() {

            @Override
            public void focusLost(java.awt.event.FocusEvent evt) {
                cmbNControleFocusLost(evt);
            }
        });
        cmbNControle.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                cmbNControleKeyPressed(evt);
            }
        });

        txtData.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtData.setMask("##/##/####");
        txtData.setName("DATA"); // NOI18N
        txtData.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                txtDataKeyPressed(evt);
            }
        });

        txtHora.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtHora.setMask("##:##");
        txtHora.setName("HORA"); // NOI18N
        txtHora.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                txtHoraKeyPressed(evt);
            }
        });

        jLabel17.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel17.setText("Motivo:");

        txtMotivo.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtMotivo.setName("MOTIVO"); // NOI18N
        txtMotivo.setPreferredSize(new java.awt.Dimension(67, 21));
        txtMotivo.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                txtMotivoKeyPressed(evt);
            }
        });

        jLabel18.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel18.setText("Local:");

        txtLocal.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtLocal.setName("LOCAL"); // NOI18N
        txtLocal.setPreferredSize(new java.awt.Dimension(67, 21));
        txtLocal.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                txtLocalKeyPressed(evt);
            }
        });

        jLabel10.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel10.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel10.setText("Valor:");

        txtValor.setText("eddyNumericField1");
        txtValor.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtValor.setName("VALOR"); // NOI18N
        txtValor.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                txtValorKeyPressed(evt);
            }
        });

        jLabel19.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel19.setText("Observacoes:");

        txtObs.setColumns(20);
        txtObs.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        txtObs.setRows(5);
        txtObs.setName("OBS"); // NOI18N
        // The notes area has no key listener, so the arrow keys move inside the text instead of
        // changing fields.
        jScrollPane1.setViewportView(txtObs);

        jLabel11.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel11.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel11.setText("Data do Vencimento:");

        txtDataVencimento.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtDataVencimento.setMask("##/##/####");
        txtDataVencimento.setName("DATA_VENCIMENTO"); // NOI18N
        txtDataVencimento.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                txtDataVencimentoKeyPressed(evt);
            }
        });

        chkPendente.setBackground(new java.awt.Color(255, 255, 255));
        chkPendente.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        // Starts checked, so a new fine is pending unless the user unchecks it. For an existing
        // row, iniciarCadastro unchecks it only when PENDENTE is 0. No column name is set here, so
        // PENDENTE is read and written by separate SQL.
        chkPendente.setSelected(true);
        chkPendente.setText("PENDENTE");
        chkPendente.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkPendente.setMargin(new Insets(0, 0, 0, 0));
        chkPendente.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                chkPendenteKeyPressed(evt);
            }
        });

        txtPlaca.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtPlaca.setName("");
        // Enter in the plate field runs the plate lookup, which selects the vehicle in cmbVeiculo.
        txtPlaca.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtPlacaActionPerformed(evt);
            }
        });
        txtPlaca.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                txtPlacaKeyPressed(evt);
            }
        });

        // Integer-only with an empty decimal format, because the value is a driver control number
        // that is compared with ncontrole.
        txtNControleMot.setHorizontalAlignment(JTextField.LEFT);
        txtNControleMot.setDecimalFormat("");
        txtNControleMot.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtNControleMot.setIntegerOnly(true);
        txtNControleMot.setName("");
        // Enter here runs the lookup that selects the driver whose control number was typed.
        txtNControleMot.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtNControleMotActionPerformed(evt);
            }
        });
        txtNControleMot.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                txtNControleMotKeyPressed(evt);
            }
        });

        GroupLayout pnlCentroLayout =
                new GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlCentroLayout.createSequentialGroup().addContainerGap().add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING).add(jLabel19).add(jLabel3).add(jLabel4).add(jLabel5).add(jLabel6).add(jLabel17).add(jLabel18)).addPreferredGap(LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(cmbNControle, GroupLayout.PREFERRED_SIZE, 274, GroupLayout.PREFERRED_SIZE).add(pnlCentroLayout.createSequentialGroup().add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING).add(pnlCentroLayout.createSequentialGroup().add(23, 23, 23).add(jLabel13)).add(jLabel11, GroupLayout.DEFAULT_SIZE, 121, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(txtData, GroupLayout.DEFAULT_SIZE, 95, Short.MAX_VALUE).add(txtDataVencimento, GroupLayout.DEFAULT_SIZE, 95, Short.MAX_VALUE)).add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING).add(pnlCentroLayout.createSequentialGroup().add(3, 3, 3).add(jLabel9)).add(pnlCentroLayout.createSequentialGroup().addPreferredGap(LayoutStyle.RELATED).add(jLabel10, GroupLayout.DEFAULT_SIZE, 90, Short.MAX_VALUE))).addPreferredGap(LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, txtValor, GroupLayout.DEFAULT_SIZE, 102, Short.MAX_VALUE).add(GroupLayout.TRAILING, txtHora, GroupLayout.DEFAULT_SIZE, 102, Short.MAX_VALUE)).add(44, 44, 44)).add(pnlCentroLayout.createSequentialGroup().add(txtCodigo, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED, 310, Short.MAX_VALUE).add(chkPendente, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)).add(txtLocal, GroupLayout.DEFAULT_SIZE, 488, Short.MAX_VALUE).add(txtMotivo, GroupLayout.DEFAULT_SIZE, 488, Short.MAX_VALUE).add(pnlCentroLayout.createSequentialGroup().add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING, false).add(txtNControleMot, 0, 0, Short.MAX_VALUE).add(txtPlaca, GroupLayout.DEFAULT_SIZE, 84, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(cmbMotorista, 0, 398, Short.MAX_VALUE).add(cmbVeiculo, 0, 398, Short.MAX_VALUE))).add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 488, Short.MAX_VALUE)).addContainerGap()));
        pnlCentroLayout.setVerticalGroup(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlCentroLayout.createSequentialGroup().addContainerGap().add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(txtCodigo, GroupLayout.PREFERRED_SIZE, 0, GroupLayout.PREFERRED_SIZE).add(chkPendente, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel4).add(cmbNControle, 0, 0, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(txtPlaca, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(cmbVeiculo, GroupLayout.PREFERRED_SIZE, 0, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel6).add(txtNControleMot, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(cmbMotorista, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING, false).add(pnlCentroLayout.createSequentialGroup().add(txtMotivo, 0, 19, Short.MAX_VALUE).addPreferredGap(LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel18).add(txtLocal, 0, 0, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel13).add(jLabel9).add(txtHora, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE).add(txtData, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE, false).add(jLabel11).add(txtDataVencimento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(txtValor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(jLabel10)).add(15, 15, 15)).add(pnlCentroLayout.createSequentialGroup().add(jLabel17).addPreferredGap(LayoutStyle.RELATED))).add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(jLabel19).add(jScrollPane1)).add(9, 9, 9)));
        pnlCentroLayout.linkSize(new Component[]{cmbNControle, cmbVeiculo, txtCodigo, txtData, txtLocal, txtMotivo}, 2);

        add(pnlCentro, java.awt.BorderLayout.CENTER);

        pnlBaixo.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator5.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator5.setForeground(new java.awt.Color(0, 102, 0));

        // The three buttons call eventoF3, eventoF4 and eventoF5, the handlers whose labels name
        // the keys F3, F4 and F5.
        btnSalvarFechar.setBackground(new java.awt.Color(204, 204, 204));
        btnSalvarFechar.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.setText("Salvar & Fechar - F4");
        btnSalvarFechar.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalvarFecharActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new java.awt.Color(204, 204, 204));
        btnCancelar.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar - F5");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnSalvarNovo.setBackground(new java.awt.Color(204, 204, 204));
        btnSalvarNovo.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        btnSalvarNovo.setMnemonic('O');
        btnSalvarNovo.setText("Salvar & Novo - F3");
        btnSalvarNovo.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalvarNovoActionPerformed(evt);
            }
        });

        GroupLayout pnlBaixoLayout =
                new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 610, Short.MAX_VALUE).add(pnlBaixoLayout.createSequentialGroup().addContainerGap().add(btnSalvarNovo).addPreferredGap(LayoutStyle.RELATED).add(btnSalvarFechar).addPreferredGap(LayoutStyle.RELATED).add(btnCancelar).addContainerGap(185, Short.MAX_VALUE)));
        pnlBaixoLayout.setVerticalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlBaixoLayout.createSequentialGroup().add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE).add(btnSalvarNovo).add(btnSalvarFechar).add(btnCancelar)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        add(pnlBaixo, java.awt.BorderLayout.SOUTH);
    }

    /**
     * Finds the driver by control number and selects that driver in cmbMotorista through ht3. The
     * number is read as a double and appended to the SQL, so typing 15 sends ncontrole=15.0. When
     * no driver matches, the field is cleared and keeps focus; any error is only printed.
     */
    private void txtNControleMotActionPerformed(ActionEvent evt) {
        try {
            String sql = "select id_motorista from frota_motorista where ncontrole=" + txtNControleMot.getDoubleValue();
            ResultSet qry = acesso.getConexao().createStatement().executeQuery(sql);
            try {
                if (qry.next()) {
                    // getInt autoboxes the id to an Integer key for ht3; an unknown id throws when
                    // the null result is unboxed, and the catch prints it.
                    cmbMotorista.setSelectedIndex((Integer) ht3.get(qry.getInt(1)));
                } else {
                    txtNControleMot.setText("");
                    txtNControleMot.requestFocus();
                }
            } finally {
                // Closing in finally releases the statement even when the ht3 lookup throws.
                qry.getStatement().close();
                qry.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the vehicle by plate using a bound parameter and compares both sides in upper case, so
     * "abc1234" matches "ABC1234". A match selects the vehicle's index from ht1 and focuses the
     * combo; with no match the plate is cleared.
     */
    private void txtPlacaActionPerformed(ActionEvent evt) {
        try {
            String sql = "select id_veiculo from frota_veiculo where upper(placa)=upper(?)";
            PreparedStatement stmt = acesso.getConexao().prepareStatement(sql);
            stmt.setString(1, txtPlaca.getText());
            ResultSet qry = stmt.executeQuery();
            if (qry.next()) {
                cmbVeiculo.setSelectedIndex((Integer) ht1.get(qry.getInt(1)));
                cmbVeiculo.requestFocus();
            } else {
                txtPlaca.setText("");
            }

            qry.getStatement().close();
            qry.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void btnSalvarFecharActionPerformed(ActionEvent evt) {
        eventoF4();
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        eventoF5();
    }

    private void btnSalvarNovoActionPerformed(ActionEvent evt) {
        eventoF3();
    }

    private void cmbVeiculoFocusLost(FocusEvent evt) {
        atualizarCombos(0);
    }

    private void formFocusGained(FocusEvent evt) {
        txtPlaca.requestFocus();
    }

    private void cmbNControleFocusLost(FocusEvent evt) {
        atualizarCombos(1);
    }

    /**
     * Up and down move focus only while the popup is closed, so the arrows still browse an open
     * list. Enter always moves on to the plate field, and up goes back to the pending checkbox
     * above.
     */
    private void cmbNControleKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_UP && !cmbNControle.isPopupVisible()) {
            chkPendente.requestFocus();
        } else if (code == KeyEvent.VK_DOWN && !cmbNControle.isPopupVisible()
                || code == KeyEvent.VK_ENTER) {
            txtPlaca.requestFocus();
        }
    }

    private void chkPendenteKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_DOWN) {
            cmbNControle.requestFocus();
        }
    }

    /**
     * Maps the keys onto the grid: up goes to the control-number combo, down or Enter to the
     * driver control number below, and right to the vehicle combo beside it. Enter also fires the
     * plate lookup registered as an action listener.
     */
    private void txtPlacaKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_UP) {
            cmbNControle.requestFocus();
        } else if (code == KeyEvent.VK_DOWN || code == KeyEvent.VK_ENTER) {
            txtNControleMot.requestFocus();
        } else if (code == KeyEvent.VK_RIGHT) {
            cmbVeiculo.requestFocus();
        }
    }

    /**
     * Left returns to the plate field. Enter goes to the driver control number rather than the
     * driver combo below.
     */
    private void cmbVeiculoKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_UP && !cmbVeiculo.isPopupVisible()) {
            cmbNControle.requestFocus();
        } else if (code == KeyEvent.VK_DOWN && !cmbVeiculo.isPopupVisible()) {
            cmbMotorista.requestFocus();
        } else if (code == KeyEvent.VK_ENTER) {
            txtNControleMot.requestFocus();
        } else if(code == KeyEvent.VK_LEFT) {
            txtPlaca.requestFocus();
        }
    }

    /**
     * Enter here also fires the driver lookup registered as an action listener.
     */
    private void txtNControleMotKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_UP) {
            txtPlaca.requestFocus();
        } else if (code == KeyEvent.VK_DOWN || code == KeyEvent.VK_ENTER) {
            txtMotivo.requestFocus();
        } else if (code == KeyEvent.VK_RIGHT) {
            cmbMotorista.requestFocus();
        }
    }

    /**
     * As in the other combos, the arrows change fields only while the popup is closed; left goes
     * back to the control-number field beside it.
     */
    private void cmbMotoristaKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_UP && !cmbMotorista.isPopupVisible()) {
            cmbVeiculo.requestFocus();
        } else if (code == KeyEvent.VK_DOWN && !cmbMotorista.isPopupVisible()
                || code == KeyEvent.VK_ENTER) {
            txtMotivo.requestFocus();
        } else if (code == KeyEvent.VK_LEFT) {
            txtNControleMot.requestFocus();
        }
    }

    private void txtMotivoKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_UP) {
            txtNControleMot.requestFocus();
        } else if (code == KeyEvent.VK_DOWN
                || code == KeyEvent.VK_ENTER) {
            txtLocal.requestFocus();
        }
    }

    private void txtLocalKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_UP) {
            txtMotivo.requestFocus();
        } else if (code == KeyEvent.VK_DOWN
                || code == KeyEvent.VK_ENTER) {
            txtData.requestFocus();
        }
    }

    /**
     * On the date row, right or Enter go to the time field beside it and down goes to the due
     * date.
     */
    private void txtDataKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_UP) {
            txtLocal.requestFocus();
        } else if (code == KeyEvent.VK_DOWN) {
            txtDataVencimento.requestFocus();
        } else if (code == KeyEvent.VK_RIGHT
                || code == KeyEvent.VK_ENTER) {
            txtHora.requestFocus();
        }
    }

    /**
     * Up goes to txtLocal because the place field spans the whole row above. Enter continues to
     * the due date on the next row, and down goes to the value below.
     */
    private void txtHoraKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_UP) {
            txtLocal.requestFocus();
        } else if (code == KeyEvent.VK_DOWN) {
            txtValor.requestFocus();
        } else if (code == KeyEvent.VK_LEFT) {
            txtData.requestFocus();
        } else if (code == KeyEvent.VK_ENTER) {
            txtDataVencimento.requestFocus();
        }
    }

    /**
     * Down skips the value field and goes straight to the notes, while right or Enter go to the
     * value beside it.
     */
    private void txtDataVencimentoKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_UP) {
            txtData.requestFocus();
        } else if (code == KeyEvent.VK_DOWN) {
            txtObs.requestFocus();
        } else if (code == KeyEvent.VK_RIGHT
                || code == KeyEvent.VK_ENTER) {
            txtValor.requestFocus();
        }
    }

    /**
     * Down or Enter lead to the notes, the last field in the walk.
     */
    private void txtValorKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_UP) {
            txtHora.requestFocus();
        } else if (code == KeyEvent.VK_DOWN
                || code == KeyEvent.VK_ENTER) {
            txtObs.requestFocus();
        } else if (code == KeyEvent.VK_LEFT) {
            txtDataVencimento.requestFocus();
        }
    }

    /**
     * Creates new form MultaCad
     */
    public MultaCad(Acesso acesso, String[] valorChavePrimaria) {
        // chama construtor da classe mae
        super(acesso);
        // The order matters. acesso is stored before anything uses it, initComponents creates the
        // combos that preencherCombos fills, and the combos have their models before
        // iniciarCadastro loads an existing row or generates a new key.
        this.acesso = acesso;

        // cria componentes
        initComponents();

        // preenche combos
        preencherCombos();

        // inicia objeto
        iniciarCadastro(valorChavePrimaria);


    }

    protected void eventoF3() {
        // Saves and then opens a blank record for another fine.
        salvarRegistro(true);
    }

    protected void eventoF4() {
        // Saves and then closes the form.
        salvarRegistro(false);

    }

    protected void eventoF5() {
        // Closes without saving.
        cancelar();
    }

    /**
     * Sets the base class to FROTA_MULTA with ID_MULTA as its single key field, stores the given
     * key and registers pnlCentro's named components. A null key array means insert; otherwise
     * element 0 is the key of the row to edit.
     */
    private void iniciarCadastro(String[] valorChavePrimaria) {

        // setar nome da tabela
        super.setTabela("FROTA_MULTA");

        // adiciona campo a chave primaria
        super.getChavePrimaria().addCampo("ID_MULTA",
                java.sql.Types.VARCHAR, null);

        // ajusta o valor inicial da chave primaria
        super.setValor(valorChavePrimaria);

        // anexa container ao sistema
        super.addContainer(pnlCentro);

        // verifica se sera operacao de insercao
        if (valorChavePrimaria == null) {
            operacao = TipoOperacao.insercao;

            // A new record gets its key now, as max(ID_MULTA)+1, and shows it in txtCodigo for the
            // later PENDENTE update.
            txtCodigo.setText(getKey());

            // foca no primeiro campo
            cmbVeiculo.requestFocus();
        } else {
            // define operacao como alteracao
            operacao = TipoOperacao.alteracao;

            // preenche campos
            super.preencherCampos(true);

            // PENDENTE is read with its own query because the checkbox has no column name. The key
            // is appended to the SQL. Any failure, including a missing row, leaves the checkbox
            // checked.
            try {
                ResultSet qry = acesso.getConexao().createStatement().executeQuery(
                        "select PENDENTE from FROTA_MULTA where id_MULTA=" + valorChavePrimaria[0]);
                qry.next();
                if (qry.getInt(1) == 0) {
                    chkPendente.setSelected(false);
                }
                    qry.getStatement().close();
                qry.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Cancel only closes through fechar, so the callback still runs even though nothing was saved.
     */
    private void cancelar() {
        fechar();
    }

    /**
     * Public entry point for saving; inserirNovo chooses between opening a blank record and
     * closing afterwards. Nothing is written when permitirSalvar has shown a warning.
     */
    public void salvarRegistro(boolean inserirNovo) {
        // validar operacao
        if (!permitirSalvar()) {
            return;
        }

        // Stays 0 if neither case runs, and the check below turns that into a save failure.
        int registrosAfetados = 0;

        // salvar dados
        try {
            switch (operacao) {

                // insercao
                case insercao:
                    String sql = super.gerarSqlInsercao();
                    // The result is treated as the number of rows changed, which the checks below
                    // require to be exactly 1.
                    registrosAfetados = acesso.executarUpdate(getTransacao(), sql);
                    break;

                // alteracao
                case alteracao:
                    sql = super.gerarSqlAlteracao();
                    registrosAfetados = acesso.executarUpdate(getTransacao(), sql);
                    break;
            }

            // verificando se o registro foi salvo
            if (registrosAfetados == 0) {
                // An insert or update that changed no row ends here; the catch rolls back and
                // shows the message.
                throw new Exception("O registro não foi salvo.", null);
            } else if (registrosAfetados == 1) {
                getTransacao().commit();
            } else if (registrosAfetados > 1) {
                // More than one changed row is undone here, and the catch below also calls
                // rollback before reporting the message.
                getTransacao().rollback();
                throw new Exception("Múltiplos registros afetados.");
            }



        } catch (Exception e) {
            // A rollback failure is only printed, so the user still sees the original save error.
            try {
                // desfazer alteracoes
                getTransacao().rollback();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            Util.erro(
                    "Falha ao salvar registro.",
                    e);
            // Returning keeps the form open with its values, so the user can correct them and save
            // again.
            return;
        }

        // Runs after the main row is committed. It sets PENDENTE to 1 or 0 for the ID_MULTA shown
        // in txtCodigo and commits again. A failure here is only printed; the form still moves on,
        // and the row stays saved with whatever PENDENTE it already had.
        try {
            if (chkPendente.isSelected()) {
                acesso.executarUpdate(getTransacao(),
                        "update FROTA_MULTA set PENDENTE=1 where ID_MULTA=" + txtCodigo.getText());
            } else {
                acesso.executarUpdate(getTransacao(),
                        "update FROTA_MULTA set PENDENTE=0 where ID_MULTA=" + txtCodigo.getText());
            }
            getTransacao().commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // abrir outro cadastro, caso seja solicitado
        if (inserirNovo) {
            novoRegistro();
        } else {
            // fechar cadastro
            fechar();
        }
    }

    /**
     * Resets the form for another insert: it clears the key and pnlCentro's fields, starts a fresh
     * transaction and refocuses the vehicle combo.
     */
    private void novoRegistro() {
        operacao = TipoOperacao.insercao;

        // limpa id
        super.setValor(null);

        // limpa campo inserindo null
        Util.limparCampos(pnlCentro);

        // reinicia transacao
        novaTransacao();

        // foca no primeiro campo
        cmbVeiculo.requestFocus();

        // The key is computed last, after the previous row was committed, so saving 42 shows 43
        // here.
        txtCodigo.setText(getKey());
    }

    @Override
    public void fechar() {
        // The base class closes first, and then the callback runs for save-and-close and cancel
        // alike.
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * Checks the required fields in screen order and stops at the first failure with a warning. A
     * date passes only if something was typed and Global.testDate accepts it; a rejected date is
     * also cleared and focused. The value is checked only for empty text, not parsed.
     */
    private boolean permitirSalvar() {
        // The combos start with no selection, so an untouched combo is caught here as null.
        if (cmbVeiculo.getSelectedItem() == null) {
            Util.mensagemAlerta("Informe o veículo ao qual a multa foi aplicada");
            return false;
        }

        if (cmbMotorista.getSelectedItem() == null) {
            Util.mensagemAlerta("Informe o motorista responsavel");
            return false;
        }

        if (txtMotivo.getText().length() == 0) {
            Util.mensagemAlerta("Informe o motivo causador da multa");
            return false;
        }

        // "  /  /    " is the ##/##/#### mask with no digits typed, meaning an untouched date
        // field.
        if (txtData.getText().equals("  /  /    ")) {
            Util.mensagemAlerta("Informe a data em que a multa foi aplicada");
            return false;
        }

        if (!Global.testDate(txtData.getText())) {
            Util.mensagemAlerta("Data incorreta!");
            txtData.setText("");
            txtData.requestFocus();
            return false;
        }

        if (txtDataVencimento.getText().equals("  /  /    ")) {
            Util.mensagemAlerta("Informe a data de vencimento da multa");
            return false;
        }

        if (!Global.testDate(txtDataVencimento.getText())) {
            Util.mensagemAlerta("Data de vencimento incorreta!");
            txtDataVencimento.setText("");
            txtDataVencimento.requestFocus();
            return false;
        }

        if (txtValor.getText().length() == 0) {
            Util.mensagemAlerta("Informe o valor da multa");
            return false;
        }

        return true;
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Obtém a chave primária nova
     *
     * @return chave primária
     */
    public String getKey() {
        // The next key is max(ID_MULTA)+1, read through the form's transaction. If the largest key
        // is 41 it returns "42"; on an empty table max is NULL, getInt gives 0 and the result is
        // "1".
        try {
            // gera a nova chave primaria
            String sql = "select max(ID_MULTA) from FROTA_MULTA";
            qry = getTransacao().createStatement().executeQuery(sql);
            qry.next();

            String s = Integer.toString(qry.getInt(1) + 1);
            qry.getStatement().close();
            qry.close();

            return s;
        } catch (Exception e) {
            // SQL errors are rethrown unchecked, so during the constructor for a new record they
            // propagate out of the constructor.
            throw new RuntimeException(e);
        }
    }

    /**
     * Each combo takes the model of the matching combo returned by Global.principal and starts
     * with no selection. The id-to-index tables come from Global.principal as well, replacing the
     * empty Hashtables created on the first lines.
     */
    private void preencherCombos() {
        ht1 = new java.util.Hashtable();
        ht2 = new java.util.Hashtable();

        cmbVeiculo.setModel(Global.principal.getComboVeiculo(false).getModel());
        cmbVeiculo.setSelectedIndex(-1);

        cmbNControle.setModel(Global.principal.getComboNControle(false).getModel());
        cmbNControle.setSelectedIndex(-1);

        ht1 = Global.principal.getHashVeiculo(false);
        ht2 = Global.principal.getHashNControle(false);
        
        ht3 = Global.principal.getHashMotorista();
        
        cmbMotorista.setModel(Global.principal.getComboMotorista(false).getModel());
        cmbMotorista.setSelectedIndex(-1);
    }

    /**
     * Keeps the vehicle and control-number combos on the same vehicle. controle 0 reads the
     * vehicle combo and any other value reads the control-number combo; in both cases the item's
     * Valor is used as ID_VEICULO. The query's column 1 then picks the index in the other combo
     * from ht2 or ht1.
     */
    private void atualizarCombos(int controle) {

        // This new Valor is always replaced by the selected item in either branch, and a null
        // selection ends the method below.
        Valor valor = new Valor();
        if (controle == 0) {
            valor = (Valor) cmbVeiculo.getSelectedItem();
        } else {
            valor = (Valor) cmbNControle.getSelectedItem();
        }

        if (valor == null) {
            return;
        }

        try {
            // preenche combos
            ResultSet qry = super.getTransacao().createStatement().executeQuery(
                    "SELECT ID_VEICULO, ID_COMBUSTIVEL, KM_INICIAL, "
                    + "N_CONTROLE, PLACA, NOME FROM FROTA_VEICULO WHERE "
                    + "ID_VEICULO = " + valor.getValor());
            try {
                // If the id matches no vehicle, next() returns false and getObject below throws,
                // which surfaces as a RuntimeException from the focus listener.
                qry.next();



                if (controle == 0) {
                    cmbNControle.setSelectedIndex((Integer) ht2.get(qry.getObject(1)));
                } else {
                    cmbVeiculo.setSelectedIndex((Integer) ht1.get(qry.getObject(1)));
                }
            } finally {
                // Closing in finally also covers a failed lookup.
                qry.getStatement().close();
                qry.close();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
