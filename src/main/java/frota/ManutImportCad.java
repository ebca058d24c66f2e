/*
 * Records one vehicle maintenance: a header row in FROTA_MANUTENCAO and its items in
 * FROTA_MANUTENCAO_ITENS. Items are either imported from supply orders (OFs, rows of COMPRA_ITEM)
 * or typed into the grid, as Global.confCad[Conf_TipoManutencao] decides. The constructor inserts
 * a header holding only the key from getKey, then loads the pending OFs and shows the first. Each
 * imported or typed item is written to the database at once. The maps ht3 and ht5 tie grid rows to
 * item keys and OFs and change with every row added or removed. salvarRegistro completes the
 * header, links the OFs, then starts the next record or closes the form.
 */
package frota;

import componente.Acesso;
import componente.Callback;
import componente.EddyNumericField;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.tabela.CorTabela;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;
import eddydata.modelo.tabela.ModeloTeclas;
import eddydata.modelo.tabela.StatusTabela;
import eddydata.sql.Valor;

import java.awt.Color;
import java.awt.Font;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Extends ModeloCadastro, which receives the table, key field and pnlCentro in iniciarCadastro and
 * builds the header update in gerarSqlAlteracao. getTransacao, also inherited, supplies the
 * connection that most queries here run on.
 */
public class ManutImportCad extends ModeloCadastro {

    /**
     * Written as 0 when the placa field or the vehicle combo gains focus, and as 1 when the N
     * controle combo gains focus.
     */
    private int controle_combos = 2;//controle para diferenciar qual combo será adotado como principal
    /**
     * Notified through acao() by fechar once the base class has closed the form; when it is null
     * the call is skipped.
     */
    private Callback callback;
    /**
     * Kept here as well as passed to the base class. executarUpdate is always handed
     * getTransacao() explicitly, while removerItemTabela calls executarSQL and
     * txtNControleMotFocusLost calls getConexao() without it.
     */
    public Acesso acesso;
    /**
     * Holds insercao for a new record and alteracao when iniciarCadastro is given a key. The
     * vehicle and N controle focus handlers insert a header row only outside alteracao, and the KM
     * checks in permitirSalvar and ChecarKm apply only in insercao.
     */
    private ModeloCadastro.TipoOperacao operacao;
    /**
     * Shared result set reused by getKey, preencherCombos, recuperarFornecedor, preencherDados and
     * salvarRegistro. Several other methods declare a local qry that hides this field, so closing
     * one does not touch the other.
     */
    private ResultSet qry;

    /**
     * Builds the three regions of the form and wires each component's listeners to the handler
     * methods that follow: the title bar goes north, the data panel center and the buttons south.
     * setName labels the data components; ID_MANUTENCAO, for example, is the key field registered
     * in iniciarCadastro. pnlCentro, which holds these components, is handed to the base class
     * through addContainer.
     */
    private void initComponents() {

        pnlTopo = new javax.swing.JPanel();
        jLabel8 = new javax.swing.JLabel();
        jSeparator6 = new javax.swing.JSeparator();
        pnlCentro = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        lstFornecedor = new javax.swing.JList();
        txtCodigo = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        cmbVeiculo = new javax.swing.JComboBox();
        jLabel6 = new javax.swing.JLabel();
        cmbMotorista = new javax.swing.JComboBox();
        jLabel7 = new javax.swing.JLabel();
        jLabel15 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        cmbNControle = new javax.swing.JComboBox();
        jLabel9 = new javax.swing.JLabel();
        cmbDespesa = new javax.swing.JComboBox();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();
        txtOF = new componente.EddyNumericField();
        txtNDocumento = new javax.swing.JTextField();
        jLabel13 = new javax.swing.JLabel();
        jLabel14 = new javax.swing.JLabel();
        txtValor = new componente.EddyNumericField();
        jSeparator1 = new javax.swing.JSeparator();
        jLabel17 = new javax.swing.JLabel();
        cmbFornecedor = new javax.swing.JComboBox();
        jLabel16 = new javax.swing.JLabel();
        txtKmAnterior = new javax.swing.JTextField();
        jLabel12 = new javax.swing.JLabel();
        txtKm = new componente.EddyNumericField();
        jLabel11 = new javax.swing.JLabel();
        txtData = new componente.EddyFormattedTextField();
        jPanel1 = new javax.swing.JPanel();
        chkOleo = new javax.swing.JCheckBox();
        chkCorreia = new javax.swing.JCheckBox();
        chkExtintor = new javax.swing.JCheckBox();
        chkPneu = new javax.swing.JCheckBox();
        txtPlaca = new javax.swing.JTextField();
        txtNControleMot = new componente.EddyNumericField();
        pnlBaixo = new javax.swing.JPanel();
        jSeparator5 = new javax.swing.JSeparator();
        btnSalvarFechar = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();
        btnSalvarNovo = new javax.swing.JButton();
        btnSalvarFechar1 = new javax.swing.JButton();

        setPreferredSize(new java.awt.Dimension(700, 500));
        addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(
                    java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }
        });

        setLayout(new java.awt.BorderLayout());

        pnlTopo.setBackground(new java.awt.Color(255, 255, 255));
        pnlTopo.setPreferredSize(new java.awt.Dimension(635, 23));

        jLabel8.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel8.setForeground(new java.awt.Color(0, 18, 107));
        jLabel8.setText("Detalhes da Manutenção");
        jLabel8.setAlignmentX(1.0F);

        jSeparator6.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator6.setForeground(new java.awt.Color(0, 102, 0));

        org.jdesktop.layout.GroupLayout pnlTopoLayout = new org.jdesktop.layout.GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
                pnlTopoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(pnlTopoLayout.createSequentialGroup().add(jLabel8).addContainerGap(467, Short.MAX_VALUE)).add(jSeparator6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 627, Short.MAX_VALUE));
        pnlTopoLayout.setVerticalGroup(
                pnlTopoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(pnlTopoLayout.createSequentialGroup().add(jLabel8).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 7, Short.MAX_VALUE).add(jSeparator6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)));

        add(pnlTopo, java.awt.BorderLayout.NORTH);

        pnlCentro.setBackground(new java.awt.Color(255, 255, 255));

        jLabel3.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel3.setText("Código:");

        lstFornecedor.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        lstFornecedor.setName(""); // NOI18N
        lstFornecedor.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(
                    java.awt.event.MouseEvent evt) {
                lstFornecedorMousePressed(evt);
            }
        });
        lstFornecedor.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                lstFornecedorKeyPressed(evt);
            }
        });
        jScrollPane2.setViewportView(lstFornecedor);

        // Read-only, because the value comes from getKey in iniciarCadastro and novoRegistro. It
        // is the key for the header insert and for every item written.
        txtCodigo.setEditable(false);
        txtCodigo.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        // Same name as the key field that iniciarCadastro registers with getChavePrimaria.
        txtCodigo.setName("ID_MANUTENCAO");
        txtCodigo.setPreferredSize(new java.awt.Dimension(128, 21));

        jLabel5.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel5.setText("Veiculo:");

        cmbVeiculo.setBackground(new java.awt.Color(250, 250, 255));
        cmbVeiculo.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        cmbVeiculo.setForeground(new java.awt.Color(0, 0, 102));
        cmbVeiculo.setName("ID_VEICULO"); // NOI18N
        cmbVeiculo.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(
                    java.awt.event.ItemEvent evt) {
                cmbVeiculoItemStateChanged(evt);
            }
        });
        // The item listener's handler is empty, so a new selection takes effect only when focus
        // leaves the combo. cmbVeiculoFocusLost then syncs N controle, KM anterior and the Pneu
        // box and, outside alteracao, inserts the header row.
        cmbVeiculo.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(
                    java.awt.event.FocusEvent evt) {
                cmbVeiculoFocusGained(evt);
            }

            public void focusLost(java.awt.event.FocusEvent evt) {
                cmbVeiculoFocusLost(evt);
            }
        });

        jLabel6.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel6.setText("Motorista:");

        cmbMotorista.setBackground(new java.awt.Color(250, 250, 255));
        cmbMotorista.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        cmbMotorista.setForeground(new java.awt.Color(0, 0, 102));
        cmbMotorista.setName("ID_MOTORISTA"); // NOI18N

        jLabel7.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel7.setForeground(new java.awt.Color(108, 0, 0));
        jLabel7.setText("OF N:");

        jLabel15.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel15.setText("Fornecedor:");

        jLabel4.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel4.setText("N. de Controle:");

        cmbNControle.setBackground(new java.awt.Color(250, 250, 255));
        cmbNControle.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        cmbNControle.setForeground(new java.awt.Color(0, 0, 102));
        cmbNControle.setName("N_CONTROLE"); // NOI18N
        cmbNControle.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(
                    java.awt.event.ItemEvent evt) {
                cmbNControleItemStateChanged(evt);
            }
        });
        // Mirrors the vehicle combo: leaving it looks the vehicle up from the N controle selection
        // and moves cmbVeiculo to the same vehicle.
        cmbNControle.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(
                    java.awt.event.FocusEvent evt) {
                cmbNControleFocusGained(evt);
            }

            public void focusLost(java.awt.event.FocusEvent evt) {
                cmbNControleFocusLost(evt);
            }
        });

        jLabel9.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel9.setText("Despesa:");

        cmbDespesa.setBackground(new java.awt.Color(250, 250, 255));
        cmbDespesa.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        cmbDespesa.setForeground(new java.awt.Color(0, 0, 102));
        cmbDespesa.setName("ID_DESPESA"); // NOI18N

        jScrollPane1.setName(""); // NOI18N
        jScrollPane1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(
                    java.awt.event.MouseEvent evt) {
                jScrollPane1MouseClicked(evt);
            }
        });
        jScrollPane1.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(
                    java.awt.event.FocusEvent evt) {
                jScrollPane1FocusGained(evt);
            }
        });

        // Placeholder with four empty rows and no columns; iniciarGrid replaces it with the
        // four-column EddyTableModel during construction.
        jTable1.setModel(new javax.swing.table.DefaultTableModel(
                new Object [][] {
                    {},
                    {},
                    {},
                    {}
                },
                new String [] {

                }
        ));
        jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(
                    java.awt.event.MouseEvent evt) {
                jTable1MouseClicked(evt);
            }
        });
        jTable1.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(
                    java.awt.event.FocusEvent evt) {
                jTable1FocusGained(evt);
            }
        });
        jScrollPane1.setViewportView(jTable1);

        txtOF.setForeground(new java.awt.Color(0, 26, 68));
        txtOF.setDecimalFormat("");
        txtOF.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        // Whole numbers only, because the value typed is an OF id that preencherDados reads back
        // with getDoubleValue().intValue().
        txtOF.setIntegerOnly(true);
        txtOF.setName(""); // NOI18N
        txtOF.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(
                    java.awt.event.FocusEvent evt) {
                txtOFFocusGained(evt);
            }

            public void focusLost(java.awt.event.FocusEvent evt) {
                txtOFFocusLost(evt);
            }
        });
        txtOF.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtOFKeyPressed(evt);
            }
        });

        txtNDocumento.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtNDocumento.setName("N_FISCAL");
        txtNDocumento.setPreferredSize(new java.awt.Dimension(67, 21));
        txtNDocumento.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyPressed(
                    java.awt.event.KeyEvent evt) {
                txtNDocumentoKeyPressed(evt);
            }
        });

        jLabel13.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel13.setText("N. Fiscal:");

        jLabel14.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel14.setForeground(new java.awt.Color(97, 0, 0));
        jLabel14.setText("Valor Total:");

        // Not editable, because the total is kept by code: preencherDados and salvarItem raise it
        // and removerItemTabela lowers it.
        txtValor.setEditable(false);
        txtValor.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtValor.setName("VALOR"); // NOI18N
        txtValor.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtValorFocusLost(evt);
            }
        });

        jSeparator1.setPreferredSize(new java.awt.Dimension(0, 1));

        jLabel17.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel17.setText("Fornecedor M:");

        cmbFornecedor.setBackground(new java.awt.Color(250, 250, 255));
        cmbFornecedor.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        cmbFornecedor.setForeground(new java.awt.Color(0, 0, 102));
        // Two comma-separated names, matching the two-element value {id_fornecedor, id_orgao} that
        // preencherCombos stores in each item. iniciarCadastro clears this name in OF mode, where
        // the combo is left empty.
        cmbFornecedor.setName("id_fornecedor,id_orgao"); // NOI18N

        jLabel16.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel16.setText("KM Anterior:");

        // Filled only by atualizarCombos, from the vehicle's highest consumption KM or else its
        // initial KM. The KM checks compare txtKm against this value.
        txtKmAnterior.setEditable(false);
        txtKmAnterior.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtKmAnterior.setName(""); // NOI18N
        txtKmAnterior.setPreferredSize(new java.awt.Dimension(67, 21));
        txtKmAnterior.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(
                    java.awt.event.ActionEvent evt) {
                txtKmAnteriorActionPerformed(evt);
            }
        });

        jLabel12.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel12.setText("KM Atual:");

        txtKm.setDecimalFormat("");
        txtKm.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        // Whole numbers only, since ChecarKm and salvarRegistro parse this text with
        // Integer.parseInt and new Integer.
        txtKm.setIntegerOnly(true);
        txtKm.setName("KM_ATUAL");
        txtKm.addFocusListener(new java.awt.event.FocusAdapter() {

            public void focusLost(
                    java.awt.event.FocusEvent evt) {
                txtKmFocusLost(evt);
            }
        });
        txtKm.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyPressed(
                    java.awt.event.KeyEvent evt) {
                txtKmKeyPressed(evt);
            }
        });

        jLabel11.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel11.setText("Data:");

        txtData.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        // The mask matches the dd/MM/yyyy text produced by getDate and by Util.parseSqlToBrDate in
        // nextOF.
        txtData.setMask("##/##/####");
        txtData.setName("DATA"); // NOI18N
        txtData.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyPressed(
                    java.awt.event.KeyEvent evt) {
                txtDataKeyPressed(evt);
            }
        });

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        // Holds the four preventive-maintenance boxes. atualizaManutPrevent checks them from item
        // descriptions, and salvarRegistro acts on each box that is both checked and enabled.
        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Manutenção preventiva", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Bitstream Vera Sans", 1, 11)));
        jPanel1.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(
                    java.awt.event.MouseEvent evt) {
                jPanel1MouseClicked(evt);
            }
        });

        chkOleo.setBackground(new java.awt.Color(250, 250, 255));
        chkOleo.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        chkOleo.setText("Óleo");
        chkOleo.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkOleo.setMargin(new java.awt.Insets(0, 0, 0, 0));
        chkOleo.setName(""); // NOI18N
        chkOleo.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(
                    java.awt.event.MouseEvent evt) {
                chkOleoMouseClicked(evt);
            }
        });

        chkCorreia.setBackground(new java.awt.Color(250, 250, 255));
        chkCorreia.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        chkCorreia.setText("Correia");
        chkCorreia.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkCorreia.setMargin(new java.awt.Insets(0, 0, 0, 0));
        chkCorreia.setName(""); // NOI18N
        chkCorreia.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(
                    java.awt.event.MouseEvent evt) {
                chkCorreiaMouseClicked(evt);
            }
        });

        chkExtintor.setBackground(new java.awt.Color(250, 250, 255));
        chkExtintor.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        chkExtintor.setText("Extintor");
        chkExtintor.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkExtintor.setMargin(new java.awt.Insets(0, 0, 0, 0));
        chkExtintor.setName(""); // NOI18N
        chkExtintor.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(
                    java.awt.event.MouseEvent evt) {
                chkExtintorMouseClicked(evt);
            }
        });

        chkPneu.setBackground(new java.awt.Color(250, 250, 255));
        chkPneu.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        chkPneu.setText("Pneu");
        chkPneu.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkPneu.setMargin(new java.awt.Insets(0, 0, 0, 0));
        chkPneu.setName(""); // NOI18N
        chkPneu.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(
                    java.awt.event.MouseEvent evt) {
                chkPneuMouseClicked(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(chkOleo).add(chkCorreia)).add(12, 12, 12).add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(chkExtintor).add(chkPneu)).addContainerGap(30, Short.MAX_VALUE)));
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(chkOleo).add(chkPneu)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(chkCorreia).add(chkExtintor)).addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        // Plate entry. On focus loss txtPlacaFocusLost selects the matching vehicle or clears the
        // text; nextOF also fills this field from the RCMS observacao.
        txtPlaca.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtPlaca.setName(""); // NOI18N
        txtPlaca.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(
                    java.awt.event.ActionEvent evt) {
                txtPlacaActionPerformed(evt);
            }
        });
        txtPlaca.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(
                    java.awt.event.FocusEvent evt) {
                txtPlacaFocusGained(evt);
            }

            public void focusLost(java.awt.event.FocusEvent evt) {
                txtPlacaFocusLost(evt);
            }
        });
        txtPlaca.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtPlacaKeyPressed(evt);
            }
        });

        // 2 is SwingConstants.LEFT.
        txtNControleMot.setHorizontalAlignment(2);
        txtNControleMot.setDecimalFormat("");
        txtNControleMot.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtNControleMot.setIntegerOnly(true);
        txtNControleMot.setName(""); // NOI18N
        txtNControleMot.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                txtNControleMotActionPerformed(evt);
            }
        });
        txtNControleMot.addFocusListener(new java.awt.event.FocusAdapter()
        {
            public void focusLost(java.awt.event.FocusEvent evt)
            {
                txtNControleMotFocusLost(evt);
            }
        });
        txtNControleMot.addInputMethodListener(new java.awt.event.InputMethodListener()
        {
            public void caretPositionChanged(java.awt.event.InputMethodEvent evt)
            {
            }

            public void inputMethodTextChanged(java.awt.event.InputMethodEvent evt)
            {
                txtNControleMotInputMethodTextChanged(evt);
            }
        });
        txtNControleMot.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                txtNControleMotKeyPressed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlCentroLayout = new org.jdesktop.layout.GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(
                pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(pnlCentroLayout.createSequentialGroup().addContainerGap().add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(pnlCentroLayout.createSequentialGroup().add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 603, Short.MAX_VALUE).addContainerGap()).add(pnlCentroLayout.createSequentialGroup().add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING).add(org.jdesktop.layout.GroupLayout.LEADING, jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 615, Short.MAX_VALUE).add(pnlCentroLayout.createSequentialGroup().add(jLabel14).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(txtValor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(14, 14, 14)).add(pnlCentroLayout.createSequentialGroup().add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING).add(jLabel9).add(jLabel15).add(jLabel6).add(jLabel5).add(jLabel3).add(jLabel17)).add(12, 12, 12).add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCentroLayout.createSequentialGroup().add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING,
                false).add(txtPlaca).add(txtNControleMot, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
                Short.MAX_VALUE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(cmbMotorista, 0, 195, Short.MAX_VALUE).add(cmbVeiculo, 0, 195, Short.MAX_VALUE))).add(pnlCentroLayout.createSequentialGroup().add(txtCodigo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 72, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jLabel4).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(cmbNControle, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 133, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).add(jScrollPane2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 315, Short.MAX_VALUE).add(cmbFornecedor, 0, 315, Short.MAX_VALUE).add(cmbDespesa, 0, 315, Short.MAX_VALUE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(pnlCentroLayout.createSequentialGroup().add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(org.jdesktop.layout.GroupLayout.TRAILING, jLabel13).add(org.jdesktop.layout.GroupLayout.TRAILING, jLabel11).add(org.jdesktop.layout.GroupLayout.TRAILING, jLabel12)
                .add(org.jdesktop.layout.GroupLayout.TRAILING, jLabel16).add(org.jdesktop.layout.GroupLayout.TRAILING, jLabel7)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                .add(txtNDocumento, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(txtData, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                .add(txtKmAnterior, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                .add(txtOF, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                .add(txtKm, 0, 0, Short.MAX_VALUE)))
                .add(pnlCentroLayout.createSequentialGroup().add(12, 12, 12).add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))).add(12, 12, 12)))
                .add(0, 0, 0)))));
        pnlCentroLayout.setVerticalGroup(
                pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(pnlCentroLayout.createSequentialGroup().add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(pnlCentroLayout.createSequentialGroup().add(12, 12, 12).add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jLabel4).add(cmbNControle, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(txtCodigo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jLabel3)).add(6, 6, 6).add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jLabel5).add(txtPlaca, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(cmbVeiculo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 11, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jLabel6).add(txtNControleMot, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
                org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(cmbMotorista, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 12, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jScrollPane2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 70, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jLabel15)).add(6, 6, 6).add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(cmbFornecedor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jLabel17)).add(4, 4, 4).add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(cmbDespesa, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 13, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jLabel9))).add(pnlCentroLayout.createSequentialGroup().addContainerGap().add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jLabel7).add(txtOF, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jLabel16).add(txtKmAnterior, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 13, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jLabel12).add(txtKm, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jLabel11).add(txtData, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jLabel13).add(txtNDocumento, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 0, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 59, Short.MAX_VALUE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jLabel14).add(txtValor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addContainerGap()));

        // Gives the KM atual, KM anterior and OF fields one shared height.
        pnlCentroLayout.linkSize(new java.awt.Component[]{txtKm, txtKmAnterior, txtOF}, org.jdesktop.layout.GroupLayout.VERTICAL);

        // Gives the four combos one shared height.
        pnlCentroLayout.linkSize(new java.awt.Component[]{cmbDespesa, cmbFornecedor, cmbMotorista, cmbVeiculo}, org.jdesktop.layout.GroupLayout.VERTICAL);

        add(pnlCentro, java.awt.BorderLayout.CENTER);

        pnlBaixo.setBackground(new java.awt.Color(255, 255, 255));
        pnlBaixo.setPreferredSize(new java.awt.Dimension(635, 40));

        jSeparator5.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator5.setForeground(new java.awt.Color(0, 102, 0));

        btnSalvarFechar.setBackground(new java.awt.Color(204, 204, 204));
        btnSalvarFechar.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.setText("Salvar & Fechar");
        btnSalvarFechar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(
                    java.awt.event.ActionEvent evt) {
                btnSalvarFecharActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new java.awt.Color(204, 204, 204));
        btnCancelar.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(
                    java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnSalvarNovo.setBackground(new java.awt.Color(204, 204, 204));
        btnSalvarNovo.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        btnSalvarNovo.setMnemonic('O');
        btnSalvarNovo.setText("Salvar & Próximo");
        btnSalvarNovo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(
                    java.awt.event.ActionEvent evt) {
                btnSalvarNovoActionPerformed(evt);
            }
        });

        btnSalvarFechar1.setBackground(new java.awt.Color(204, 204, 204));
        btnSalvarFechar1.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        btnSalvarFechar1.setMnemonic('F');
        // Skips the current OF: the handler deletes what was recorded under this key, opens a new
        // record and shows the next pending OF.
        btnSalvarFechar1.setText("Próximo Registro");
        btnSalvarFechar1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(
                    java.awt.event.ActionEvent evt) {
                btnSalvarFechar1ActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlBaixoLayout = new org.jdesktop.layout.GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
                pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(pnlBaixoLayout.createSequentialGroup().addContainerGap().add(btnSalvarNovo).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(btnSalvarFechar).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(btnSalvarFechar1).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 95, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addContainerGap(111, Short.MAX_VALUE)).add(jSeparator5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 627, Short.MAX_VALUE));
        pnlBaixoLayout.setVerticalGroup(
                pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(pnlBaixoLayout.createSequentialGroup().add(jSeparator5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(btnSalvarNovo).add(btnSalvarFechar)).add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(btnSalvarFechar1).add(btnCancelar))).addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        add(pnlBaixo, java.awt.BorderLayout.PAGE_END);

    }

    /**
     * Enter moves along the entry order: placa, driver number,
     * OF, KM, data, nº fiscal, despesa.
     */
    private void txtNDocumentoKeyPressed(java.awt.event.KeyEvent evt) {

        if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
            cmbDespesa.requestFocus();
        }
    }

    private void txtDataKeyPressed(java.awt.event.KeyEvent evt) {

        if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
            txtNDocumento.requestFocus();
        }
    }

    private void txtKmKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
            txtData.requestFocus();
        }
    }

    /**
     * Enter on the driver number skips the vehicle combos and goes to the OF field. There, Enter
     * either imports an OF or moves on to KM.
     */
    private void txtNControleMotKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
            txtOF.requestFocus();
        }
    }

    private void txtPlacaFocusGained(java.awt.event.FocusEvent evt) {
        controle_combos = 0;
    }

    private void txtPlacaFocusLost(java.awt.event.FocusEvent evt) {
        // Matches the typed plate case-insensitively through a bound parameter. On a hit, ht1
        // (vehicle id to combo index) gives the index to select in cmbVeiculo; with no hit the
        // text is cleared. An id absent from ht1 unboxes null and ends in the catch, which only
        // prints the trace.
        try {
            String sql = "select id_veiculo from frota_veiculo where upper(placa)=upper(?)";
            PreparedStatement ps = getTransacao().prepareStatement(sql);
            ps.setString(1, txtPlaca.getText());
            ResultSet qry = ps.executeQuery();
            if (qry.next()) {
                cmbVeiculo.setSelectedIndex((Integer) ht1.get(qry.getInt(1)));
            } else {
                txtPlaca.setText("");
            }
            qry.getStatement().close();
            qry.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void txtNControleMotInputMethodTextChanged(java.awt.event.InputMethodEvent evt)
    {
    }

    private void txtNControleMotFocusLost(java.awt.event.FocusEvent evt)
    {
        try
        {
            // Looks the driver up by control number through acesso's own connection rather than
            // getTransacao(). getDoubleValue yields a Double, so a typed 12 is concatenated as
            // ncontrole=12.0. A hit selects cmbMotorista through ht7 (driver id to combo index);
            // no hit clears the field.
            String sql = "select id_motorista from frota_motorista where ncontrole=" + txtNControleMot.getDoubleValue();
            ResultSet qry = acesso.getConexao().createStatement().executeQuery(sql);
            if (qry.next())
            {
                cmbMotorista.setSelectedIndex((Integer) ht7.get(qry.getInt(1)));
            } else
            {
                txtNControleMot.setText("");
            }
            qry.getStatement().close();
            qry.close();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void txtNControleMotActionPerformed(java.awt.event.ActionEvent evt)
    {
    }

    private void txtPlacaKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
            cmbVeiculo.requestFocus();
            txtNControleMot.requestFocus();
        }
    }

    private void txtPlacaActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void chkPneuMouseClicked(java.awt.event.MouseEvent evt) {
    }

    private void chkExtintorMouseClicked(java.awt.event.MouseEvent evt) {
        // chkOleo's enabled state stands for all four boxes. iniciarCadastro disables every box
        // when an existing record is opened, so clicking Óleo, Correia, Extintor or the panel then
        // only shows this alert.
        if (!chkOleo.isEnabled()) {
            Util.mensagemAlerta("Alterações dos dados de troca devem ser feitas manualente pelo menu Movimentações -> Trocas");
        }
    }

    private void chkCorreiaMouseClicked(java.awt.event.MouseEvent evt) {
        if (!chkOleo.isEnabled()) {
            Util.mensagemAlerta("Alterações dos dados de troca devem ser feitas manualente pelo menu Movimentações -> Trocas");
        }
    }

    private void chkOleoMouseClicked(java.awt.event.MouseEvent evt) {
        if (!chkOleo.isEnabled()) {
            Util.mensagemAlerta("Alterações dos dados de troca devem ser feitas manualente pelo menu Movimentações -> Trocas");
        }
    }

    private void jPanel1MouseClicked(java.awt.event.MouseEvent evt) {
        if (!chkOleo.isEnabled()) {
            Util.mensagemAlerta("Alterações dos dados de troca devem ser feitas manualente pelo menu Movimentações -> Trocas");
        }
    }

    private void cmbNControleFocusGained(java.awt.event.FocusEvent evt) {
        controle_combos = 1;
    }

    private void cmbVeiculoFocusGained(java.awt.event.FocusEvent evt) {
        controle_combos = 0;
    }

    private void cmbVeiculoItemStateChanged(java.awt.event.ItemEvent evt) {
    }

    private void cmbNControleItemStateChanged(java.awt.event.ItemEvent evt) {
    }

    private void txtOFKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
            // A non-empty OF imports its items, and the field is emptied while keeping focus, so
            // several OFs can be entered in a row. Enter on an empty field ends OF entry and moves
            // to KM. gridInicializado is already true here, so the items are appended to the
            // current grid.
            if (txtOF.getText().length() > 0) {
                preencherGrid1(gridInicializado);
                txtOF.setText("");
                txtOF.requestFocus();
            } else {
                txtKm.requestFocus();
            }
        }
    }

    private void jScrollPane1MouseClicked(java.awt.event.MouseEvent evt) {
        // Manual mode only. Clicking the empty area of an empty grid opens an insertion row and
        // puts the key model in INSERCAO, so the next salvarItem inserts rather than updates.
        if (Global.confCad[Constants.Conf_TipoManutencao] == 0 && m.getRowCount() == 0) {
            inserirItem(true);
            modeloTeclas.setStatusTabela(StatusTabela.INSERCAO);
            jTable1.requestFocusInWindow();
            edtQuantidade.requestFocus();
        }
    }

    private void jTable1MouseClicked(java.awt.event.MouseEvent evt) {
    }

    private void jScrollPane1FocusGained(java.awt.event.FocusEvent evt) {
    }

    private void lstFornecedorMousePressed(java.awt.event.MouseEvent evt) {
        // OF mode only. The entry text is "id - NOME", and the part before the first '-' is the OF
        // id: "1234 - NOME" gives 1234. ht5 holds that OF's grid rows in ascending order, so
        // selecting from its first to its last index highlights the whole block.
        if (Global.confCad[Constants.Conf_TipoManutencao] != 0) {
            String linha = (String) lstFornecedor.getSelectedValue();
            if (linha == null) {
                return;
            }
            String teste[] = linha.split("-");
            int id_of = new Integer(teste[0].trim());
            Vector aux = new Vector();
            aux = (Vector) ht5.get(id_of);
            jTable1.setRowSelectionInterval((Integer) aux.get(0), (Integer) aux.get(aux.size() - 1));
        }
    }

    /**
     * Delete: after confirmation, all grid rows of the selected OF are
     * removed. A list entry must be selected; the OF id is the text before the first '-' of "id -
     * nome".
     */
    private void lstFornecedorKeyPressed(java.awt.event.KeyEvent evt) {
        String linha = (String) lstFornecedor.getSelectedValue();
        if (linha == null) {
            return;
        }
        String teste[] = linha.split("-");
        int id_of = new Integer(teste[0].trim());
        Vector aux = new Vector();
        aux = (Vector) ht5.get(id_of);
        if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_DELETE) {
            try {
                final String[] opcoes = {"Sim", "Nao"};
                if (JOptionPane.showOptionDialog(this, "Deseja remover os itens selecionados?", "Confirmacao", JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]) == 0) {
                    int linhagrid = 0;
                    int tamanho = aux.size();
                    // Each pass removes the OF's current first row. The rows below move up one,
                    // and RefreshHashMaps drops the last index of this same shared Vector, so
                    // aux.get(0) again names the next row. Rows [2,3,4] become [2,3], then [2],
                    // then the OF's map entry and link row go. tamanho is taken before the loop
                    // because aux shrinks.
                    for (int indice = 0; indice < tamanho; indice++) {
                        jTable1.setRowSelectionInterval((Integer) aux.get(0), (Integer) aux.get(0));
                        // false skips the per-row question; the supplier list is refreshed once
                        // after the loop instead.
                        removerItem(false);
                    }
                    AtualizarListaFornecedores();
                } else {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void jTable1FocusGained(java.awt.event.FocusEvent evt) {
    }

    private void txtKmFocusLost(java.awt.event.FocusEvent evt) {
        ChecarKm();
    }

    private void txtOFFocusGained(java.awt.event.FocusEvent evt) {
    }

    private void txtValorFocusLost(java.awt.event.FocusEvent evt) {
    }

    private void txtOFFocusLost(java.awt.event.FocusEvent evt) {
        // Imports the typed OF and empties the field either way. nextOF calls this directly after
        // setting the value; the field is then empty, so a later real focus-loss event imports
        // nothing a second time.
        if (txtOF.getText().length() > 0) {
            preencherGrid1(gridInicializado);
        }
        txtOF.setText("");
    }

    private void cmbNControleFocusLost(java.awt.event.FocusEvent evt) {
        // atualizarCombos(1) selects the vehicle that matches the N controle choice; it needs a
        // selected item and throws without one. Outside alteracao, each focus loss repeats the
        // header insert for txtCodigo's key, and errors from that insert are only printed.
        atualizarCombos(1);
        if (operacao != ModeloCadastro.TipoOperacao.alteracao) {
            salvarRegistroNovo();
        }
    }

    private void txtKmAnteriorActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void cmbVeiculoFocusLost(java.awt.event.FocusEvent evt) {
        // Same sync from the vehicle side. The constructor and novoRegistro also call this with a
        // null event to run the combo's logic directly.
        atualizarCombos(0);
        if (operacao != ModeloCadastro.TipoOperacao.alteracao) {
            salvarRegistroNovo();
        }
    }

    private void formFocusGained(java.awt.event.FocusEvent evt) {
        txtPlaca.requestFocus();
    }

    private void btnSalvarNovoActionPerformed(java.awt.event.ActionEvent evt) {
        // The 1 goes to salvarRegistro's id_compra parameter, and any exception from the save is
        // dropped here.
        try {
            salvarRegistro(true, 1);
        } catch (Exception e) {
        }
    }

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {
        // Deletes what was stored under the current key before closing, because items and the
        // header reach the database while the form is still open.
        cancelar();
        fechar();
    }

    private void btnSalvarFecharActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            salvarRegistro(false, 1);
        } catch (Exception e) {
        }
    }

    private void btnSalvarFechar1ActionPerformed(java.awt.event.ActionEvent evt) {
        // Discards the current record from the database, opens a new one and shows the next
        // pending OF. nextOF already removed the skipped OF from currentOFs, and Conf_UltimaOF is
        // not raised. loadOFs therefore brings the skipped OF back only if no higher OF is saved
        // before the form is built again.
        cancelar();
        novoRegistro();
        nextOF();
    }
    /**
     * Tyre count of the selected vehicle from FROTA_VEICULO.N_PNEU, set by atualizarCombos.
     * salvarRegistro opens the tyre exchange only when this is not 0.
     */
    private int n_pneus = 0;

    /**
     * Order matters. Components are built first, then the combo models and the maps the vehicle
     * handlers read. iniciarCadastro(null) then sets txtCodigo from getKey before the header
     * insert below uses it. loadOFs runs before nextOF, which reads the list it fills.
     */
    public ManutImportCad(Acesso acesso, Callback callback) {
        super(acesso);
        this.acesso = acesso;
        this.callback = callback;
        initComponents();
        linhasGrid = 0;
        txtData.setText(getDate());
        preencherCombos();
        iniciarCadastro(null);

        if (Global.confCad[Constants.Conf_ControlePneus] == 0) { //desabilita o pneu conforme a config inicial
            chkPneu.setEnabled(false);
        }
        // Conf_TipoManutencao 1 is OF mode: items come from OFs, and the supplier list is built
        // from them. Any other value is manual mode, with items typed into the grid.
        if (Global.confCad[Constants.Conf_TipoManutencao] == 1) {
            cmbFornecedor.setEnabled(false);//desabilita o fornecedor manual
        } else {
            txtOF.setEnabled(false);//desabilita a ordem de fornecimento
            lstFornecedor.setEnabled(false);//desabilita a lista de fornecedores
        }

        // Set before the handler calls below, which insert the header only when operacao is not
        // alteracao.
        operacao = ModeloCadastro.TipoOperacao.insercao;
        // The combo model comes from Global.principal and may already carry a selection. The
        // handlers then sync the other fields and insert the header row, since operacao is not
        // alteracao here. Without a selection the header row is inserted directly.
        if (cmbVeiculo.getSelectedIndex() > -1) {
            cmbVeiculoFocusGained(null);
            cmbVeiculoFocusLost(null);
        } else {
            salvarRegistroNovo();
        }
        // Clears the vehicle so that the next plate entry or nextOF makes the choice; the header
        // row is already inserted by then.
        cmbVeiculo.setSelectedIndex(-1);

        loadOFs(); //carrega na memória as ordens de fornecimento ainda não lançadas

        nextOF(); //lança a primeira ordem de fornecimento na tela, automaticamente

    }

    /**
     * Each entry is {id_compra, id_rcms, data} as strings. Index 0 is the OF shown next, and
     * nextOF removes it after use.
     */
    private Vector<String[]> currentOFs = new Vector();

    /**
     * Loads, once in the constructor, the OFs still to be entered: compras of the current
     * exercicio matching the despesa filter with id_compra above Conf_UltimaOF. They come in
     * ascending order, so index 0 is the lowest pending OF. Saves update Conf_UltimaOF but do not
     * reload this list; nextOF only removes the head.
     */
    private void loadOFs() {
        //recupera as próximas OFs a serem lançadas
        currentOFs.clear();
        // SUBSTRING(x FROM 7 FOR 2) takes characters 7 and 8 of ID_DESPESA, and FROM 5 FOR 4 takes
        // characters 5 to 8. A row qualifies when that pair is '39' or those four characters are
        // '3919'. The strict '>' leaves out the OF stored as the last one saved.
        String sql = "select id_compra, id_rcms, c.data from compra c "
                + "inner join CONTABIL_DESPESA d on d.ID_REGDESPESA = c.ID_SUBELEMENTO where "
                + "(SUBSTRING(d.ID_DESPESA from 7 for 2) = '39' "
                + " OR SUBSTRING(D.ID_DESPESA FROM 5 FOR 4) = '3919') "
                + "and id_exercicio = " + Global.exercicio + " "
                + "and id_compra >" + Global.confCad[Constants.Conf_UltimaOF]
                + " order by 1";

        try {
            ResultSet qry = getTransacao().createStatement().executeQuery(sql);
            // The vector is cleared before the query, so a failure mid-read leaves only the rows
            // read up to that point.
            while (qry.next()) { //Armazena em um Vector todas as OFs cadastráveis
                String[] aux = new String[3];
                aux[0] = qry.getString(1); //id_compra
                aux[1] = qry.getString(2); //id_rcms
                aux[2] = qry.getString(3); //data
                currentOFs.add(aux);
            }
            qry.getStatement().close();
            qry.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when currentOFs is empty. Otherwise fills the date and OF from the
     * head entry, then looks for a plate in the RCMS observacao and falls back to a vehicle
     * control number.
     */
    private void nextOF() {
        // Plate pattern: a whole word of three word characters, one optional separator of any
        // kind, then four digits. "ABC-1234" and "ABC1234" both match inside the observacao text.
        Pattern standard = Pattern.compile("\\b\\w{3}.?\\d{4}\\b");
        // Control-number pattern: two word characters, an optional separator and two digits, such
        // as "ab-12". It is tried only when no plate is found.
        Pattern standard_NControl = Pattern.compile("\\b\\w{2}.?\\d{2}\\b");

        if (currentOFs.isEmpty()) {
            return;
        }
        // Both ids are parsed from the strings loadOFs stored. The third field becomes the form's
        // date in dd/MM/yyyy.
        int id_compra = new Integer(currentOFs.get(0)[0]);
        int id_rcms = new Integer(currentOFs.get(0)[1]);

        txtData.setText(Util.parseSqlToBrDate(currentOFs.get(0)[2]));

        // The import runs through the direct txtOFFocusLost call, not through the focus change,
        // and that call clears txtOF afterwards.
        txtOF.requestFocus();
        txtOF.setValue(id_compra);
        txtOFFocusLost(null); //informo qual é a ordem de fornecimento

        txtPlaca.requestFocus();
        // RCMS is looked up by the OF's id_rcms, the current exercicio and the orgao, and only
        // observacao is read. The result of next() is not checked, so a missing row ends in the
        // catch.
        String sql = "select observacao from RCMS where id_rcms = " + id_rcms + " and id_exercicio=" + Global.exercicio + " and id_orgao=" + Util.quotarStr(Global.Orgao.id);
        try {
            ResultSet qry = getTransacao().createStatement().executeQuery(sql);
            qry.next();
            if (qry.getObject(1) != null) {
                Matcher match = standard.matcher(qry.getString(1));
                if (match.find()) {
                    // The match is passed through Util.desmascarar with space, dot and hyphen
                    // before it becomes the plate text.
                    String placa = Util.desmascarar(" .-", match.group());
                    txtPlaca.setText(placa);
                    // txtPlacaFocusLost only sets the combo index, and the combo's item listener
                    // does nothing. atualizarCombos therefore refreshes KM anterior, N controle
                    // and the tyre count, and the KM is filled here by getCurrentKm.
                    txtPlacaFocusLost(null); //informo qual é a placa do veiculo
                    atualizarCombos(0);
                    //mudar o foco para o número do motorista:
                    txtNControleMot.requestFocus();
                    //checar a quilometragem no DB e informa-la
                    getCurrentKm((Integer) ((Valor) cmbVeiculo.getSelectedItem()).getValor());

                } else {
                    Matcher match2 = standard_NControl.matcher(qry.getString(1));

                    if (match2.find()) {
                        // The match is upper-cased before being compared with UPPER(N_Controle),
                        // so case differences do not matter. A vehicle found this way is then
                        // handled exactly like a plate match.
                        String nControle = Util.desmascarar(" .-", match2.group().toUpperCase());
                        //encontrar nControle e selecionar a placa correspondente
                        sql = "select placa from frota_veiculo where UPPER(N_Controle)=" + Util.quotarStr(nControle);
                        ResultSet qry2 = getTransacao().createStatement().executeQuery(sql);
                        if (qry2.next()) {
                            txtPlaca.setText(qry2.getString(1));
                            txtPlacaFocusLost(null); //informo qual é a placa do veiculo
                            atualizarCombos(0);
                            txtNControleMot.requestFocus();
                            getCurrentKm((Integer) ((Valor) cmbVeiculo.getSelectedItem()).getValor());
                        }
                        qry2.getStatement().close();
                        qry2.close();
                    }
                }
            }

            qry.getStatement().close();
            qry.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This sits outside the try, so the head OF is consumed even when the RCMS lookup or
        // vehicle match fails; plate and vehicle are then left for the user.
        currentOFs.remove(0);
    }

    /**
     * Fills txtKm with the highest km_atual in frota_consumo. With no consumption the grouped
     * query returns no row, and the vehicle's km_inicial is used.
     */
    private void getCurrentKm(int id_veiculo) {

        // With GROUP BY, a vehicle without consumption rows returns no row at all instead of a
        // NULL maximum. That empty result is what sends control to the km_inicial branch.
        String sql = "select max(km_atual) from frota_consumo where id_veiculo=" + id_veiculo + " group by id_veiculo";

        try {

            ResultSet qry2;

            qry2 = getTransacao().createStatement().executeQuery(sql);
            if (qry2.next()) {
                txtKm.setValue(qry2.getInt(1));
                // Removes any '.' left in the text after setValue, so 12.345 becomes 12345 and
                // Integer.parseInt in ChecarKm can read it. KM atual is filled from the same
                // sources as KM anterior, so it starts equal to it, a difference of 0 that the KM
                // checks accept.
                txtKm.setText(txtKm.getText().replace(".", ""));
            } else {
                // Closes the first statement before qry2 is reassigned, since the close after the
                // if reaches only the second one.
                qry2.getStatement().close();

                sql = "select km_inicial from frota_veiculo where id_veiculo=" + id_veiculo;
                qry2 = getTransacao().createStatement().executeQuery(sql);
                if (qry2.next()) {
                    txtKm.setValue(qry2.getInt(1));
                    txtKm.setText(txtKm.getText().replace(".", ""));
                } else {
                    txtKm.setValue(0L);
                }
            }
            qry2.getStatement().close();

            qry2.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Claims the key shown in txtCodigo by inserting a header row that holds only ID_MANUTENCAO.
     * It is committed at once, so later items have a header and the next getKey returns a higher
     * number. salvarRegistro writes the remaining columns later. id_manutencao, used by salvarItem
     * and RefreshHashMaps, is set only when the insert succeeds.
     */
    private void salvarRegistroNovo() {
        Integer i = new Integer(txtCodigo.getText().toString());
        try {
            String sql = "insert into frota_manutencao (ID_MANUTENCAO) values (" + i + ")";
            acesso.executarUpdate(getTransacao(), sql);
            getTransacao().commit();
            id_manutencao = i;
            edtQuantidade.requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Registers FROTA_MANUTENCAO and its key ID_MANUTENCAO with the base class and builds the
     * grid, then branches. null prepares a new record with a fresh key. A key loads that record's
     * fields and disables the preventive boxes. It then rebuilds the grid, ht3, ht5 and the
     * supplier list from the stored items.
     */
    private void iniciarCadastro(String[] valorChavePrimaria) {
        super.setTabela("FROTA_MANUTENCAO");
        super.getChavePrimaria().addCampo("ID_MANUTENCAO", Types.VARCHAR, null);
        super.setValor(valorChavePrimaria);
        super.addContainer(pnlCentro);
        btnCancelar.setVisible(false);
        m = iniciarGrid();
        gridInicializado = true;
        if (valorChavePrimaria == null) {
            chkOleo.setEnabled(true);
            chkCorreia.setEnabled(true);
            chkExtintor.setEnabled(true);
            chkPneu.setEnabled(true);
            txtCodigo.setText(getKey());
            txtValor.setValue(0L);
            cmbVeiculo.requestFocus();

            txtPlaca.requestFocus();
            btnCancelar.setVisible(true);
        } else {
            // In OF mode (Conf_TipoManutencao not 0) cmbFornecedor has no items, because
            // preencherCombos fills it only when Conf_TipoManutencao is 0. Its name, which
            // otherwise lists id_fornecedor,id_orgao, is cleared before atualizarContainers and
            // preencherCampos run.
            if (Global.confCad[Constants.Conf_TipoManutencao] != 0) {
                cmbFornecedor.setName("");
                super.atualizarContainers();
            }
            operacao = ModeloCadastro.TipoOperacao.alteracao;
            super.preencherCampos(true);
            id_manutencao = new Integer(valorChavePrimaria[0]);
            // Disabled boxes mark an existing record. salvarRegistro opens the Óleo, Correia and
            // Extintor dialogs only for enabled boxes, and the click handlers show the Trocas
            // alert instead.
            chkOleo.setEnabled(false);
            chkCorreia.setEnabled(false);
            chkExtintor.setEnabled(false);
            chkPneu.setEnabled(false);
            double valor;

            try {
                valor = txtValor.getDoubleValue();
            } catch (Exception e) {
                valor = 0;
            }

            int id_manutencao_itens = 0;
            Vector aux = new Vector();
            try {
                // Reads this maintenance's links to OFs. v gets the id_compra values in the order
                // returned, and v1 is a copy walked later when grouping the items.
                String sql = "SELECT ID_MANUTENCAO, ID_COMPRA FROM FROTA_MANUTENCAO_OF WHERE ID_MANUTENCAO = " + id_manutencao + " AND ID_ORGAO="
                        + "'" + Global.Orgao.id + "'" + " AND ID_EXERCICIO = " + Global.exercicio;
                ResultSet qry2 = super.getTransacao().createStatement().executeQuery(sql);
                Vector v = new Vector();
                while (qry2.next()) {
                    v.add(qry2.getInt(2));
                }
                qry2.getStatement().close();
                int aux_ind_vector = 0;
                int id_compra = 0;
                Vector numero_itens = new Vector();
                Vector v1 = new Vector();
                v1 = (Vector) v.clone();
                try
                {
                    // For each linked OF, adds its "id - NOME" entry to the supplier list and
                    // records how many items it has, so numero_itens lines up with v1 by position.
                    while (!v.isEmpty())
                    {
                        id_compra = (Integer) v.get(0);
                        aux_ind_vector++;
                        recuperarFornecedor(id_compra);
                        qry2 = super.getTransacao().createStatement().executeQuery(
                                "SELECT COUNT(*) FROM FROTA_MANUTENCAO_ITENS WHERE ID_COMPRA = "
                                + id_compra + " AND ID_MANUTENCAO=" + id_manutencao);
                        try {
                            qry2.next();
                            numero_itens.add(qry2.getInt(1));
                            v.remove(0);
                            qry2.getStatement().close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    qry2 = super.getTransacao().createStatement().executeQuery(
                            "SELECT COUNT(*) FROM FROTA_MANUTENCAO_ITENS WHERE ID_COMPRA = "
                            + -1 + " AND ID_MANUTENCAO=" + id_manutencao);
                    qry2.next();
                    int i = qry2.getInt(1);
                    qry2.getStatement().close();
                } catch (Exception e) {
                }
                // Reads every item of the maintenance, both manual (ID_COMPRA -1) and imported.
                // The grouping below expects each OF's items to arrive as one block, in the same
                // order as v1.
                qry2 = super.getTransacao().createStatement().executeQuery(
                        "SELECT QUANTIDADE, VALOR, DESCRICAO, UNIDADE, ID_MANUTENCAO_ITENS, ID_COMPRA FROM FROTA_MANUTENCAO_ITENS WHERE ID_MANUTENCAO = " + id_manutencao);
                int indice_vector = 0;
                int i = 0;
                try
                {
                    // i is the number of rows still expected for the current OF. With no OFs, i
                    // falls back to 1 and id_compra1 to -1.
                    i = (Integer) numero_itens.get(indice_vector++);
                } catch (Exception e)
                {
                    i = 1;
                }
                int id_compra1 = 0;
                try
                {
                    id_compra1 = (Integer) v1.get(0);
                } catch (Exception e)
                {
                    id_compra1 = -1;
                }
                // Each row goes to the grid and to ht3. While i is positive, OF rows join aux;
                // when i reaches 0, aux is stored in ht5 under the finished OF and the next count
                // starts. For example, OFs [10, 20] with counts [2, 1] and rows 10, 10, 20 give
                // ht5 {10:[0,1], 20:[2]}. In ht3, rows 0 and 1 are tagged 10 and row 2 is tagged
                // 20.
                while (qry2.next())
                {
                    EddyTableModel.Row r = m.addRow();
                    r.setCellData(0, qry2.getDouble(1));
                    r.setCellData(1, qry2.getString(4));
                    r.setCellData(2, qry2.getString(3));
                    r.setCellData(3, qry2.getDouble(2));
                    id_manutencao_itens = qry2.getInt(5);//*********** armazena ultimo item cadastrado
                    if (i > 0)
                    {
                        if (qry2.getInt(6) != -1)
                        {
                            aux.add(linhasGrid);
                            i--;
                        } else
                        {
                            // A manual row inside the walk is tagged -1 in ht3, and id_compra1 is
                            // taken from v1 again right after the put.
                            id_compra1 = -1;
                        }
                    } else
                    {
                        ht5.put(id_compra1, new Vector(aux));
                        try
                        {
                            i = (Integer) numero_itens.get(indice_vector);
                        } catch (Exception e)
                        {
                            i = 1;
                        }
                        aux.clear();
                        if (qry2.getInt(6) != -1)
                        {
                            aux.add(linhasGrid);
                            i--;
                            indice_vector++;
                            id_compra1 = (Integer) v1.get(1);
                        } else
                        {
                            id_compra1 = -1;
                        }
                        try
                        {
                            v1.remove(0);
                        } catch (Exception e)
                        {
                        }
                    }
                    ht3.put(linhasGrid++, new int[] {id_manutencao_itens, id_compra1});
                    try
                    {
                        id_compra1 = (Integer) v1.get(0);
                    } catch (Exception e)
                    {
                    }
                }
                // Stores the final OF's block, since its i == 0 branch would only run on a
                // following row. With no OFs, v1.get(0) throws and nothing is stored.
                try
                {
                    id_compra = (Integer) v1.get(0);
                    ht5.put(id_compra1, new Vector(aux));
                    aux.clear();
                    v1.remove(0);
                } catch (Exception e)
                {
                }
                lstFornecedor.requestFocus();
                qry.getStatement().close();
                qry2.getStatement().close();
            }
            catch (Exception e)
            {
            }
        }
    }

    /**
     * Deletes the items before the header, so no item row is left pointing at a removed header.
     * Each delete is committed separately, and a failure is only printed.
     */
    private void cancelar() {
        try {
            String sql = "delete from frota_manutencao_itens where ID_MANUTENCAO = " + txtCodigo.getText();
            acesso.executarUpdate(getTransacao(), sql);
            getTransacao().commit();
            sql = "delete from frota_manutencao where ID_MANUTENCAO = " + txtCodigo.getText();
            acesso.executarUpdate(getTransacao(), sql);
            getTransacao().commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected void antesInserir() {
    }

    /**
     * Saves the header through gerarSqlAlteracao and links every OF present in the grid to this
     * maintenance. It then records the highest OF in frota_configuracao and Conf_UltimaOF, and
     * opens the preventive dialogs for boxes that are both checked and enabled. inserirNovo true
     * moves on to a new record and the next OF; false closes the form. id_compra only feeds the
     * COMPRA_ITEM query below.
     */
    public void salvarRegistro(boolean inserirNovo, int id_compra) {
        // Validation comes first: if any check fails, nothing is written and the form stays open.
        if (!permitirSalvar(txtData.getText())) {
            return;
        }
        // The key goes to the base class both as the value and as the key value before
        // gerarSqlAlteracao builds the header SQL.
        super.setValor(new String[] {txtCodigo.getText()});
        super.setChaveValor(new String[] {txtCodigo.getText()});
        int registrosAfetados = 0;

        try {
            PreparedStatement ps = super.getTransacao().prepareStatement("SELECT ID_EXERCICIO, ID_ORGAO, ID_COMPRA, QUANTIDADE, "
                    + "UNIDADE, DESCRICAO, VL_UNITARIO FROM COMPRA_ITEM WHERE "
                    + "(ID_COMPRA = ?) AND (ID_EXERCICIO=? AND ID_ORGAO=?)");
            ps.setInt(1, id_compra);
            ps.setInt(2, Global.exercicio);
            ps.setString(3, Global.Orgao.id);
            qry = ps.executeQuery();

        } catch (Exception e) {
            e.printStackTrace();
        }

        int id_of = 0;


        try {
            String sql = super.gerarSqlAlteracao();

            // The header is written and committed before the OF links, so the links below refer to
            // a completed header.
            registrosAfetados = acesso.executarUpdate(getTransacao(), sql);
            getTransacao().commit();

            int linhaGrid = 0;
            int id_of_anterior = 0;
            id_of = 0;
            int ultima_of = (int) Global.confCad[Constants.Conf_UltimaOF];
            // Consumes ht3 from row 0 upward, leaving it empty. Consecutive rows of one OF insert
            // one link, -1 rows insert none, and ultima_of keeps the largest id. Rows tagged 10,
            // 10, -1, 20 insert links for 10 and 20; with a stored marker of 15, ultima_of becomes
            // 20. A failed link insert is dropped silently.
            while (!ht3.isEmpty()) {
                id_of = ((int[]) ht3.get(linhaGrid))[1];
                ht3.remove(linhaGrid++);
                if (id_of != id_of_anterior && id_of != -1) {
                    id_of_anterior = id_of;
                    if (id_of > ultima_of) {
                        ultima_of = id_of;
                    }

                    try {
                        sql = "insert into frota_manutencao_of (ID_MANUTENCAO, ID_EXERCICIO, ID_ORGAO, ID_COMPRA) "
                                + "values (" + new Integer(txtCodigo.getText()) + ", "
                                + Global.exercicio + ", '" + Global.Orgao.id + "', "
                                + id_of + ")";
                        System.out.println("SQL -> " + sql);
                        acesso.executarUpdate(getTransacao(), sql);
                        getTransacao().commit();
                    } catch (Exception e) {
                    }
                }
            }

            //atualiza a ultima ordem de fornecimento salva
            sql = "update frota_configuracao set ultima_of =" + ultima_of;
            // ultima_of holds the largest OF in the grid, or the previous marker when no OF in
            // the grid is higher. loadOFs uses Conf_UltimaOF as its lower bound, but only when the
            // form is next constructed.
            Statement s = getTransacao().createStatement();
            // The statement has no WHERE clause, so every row of frota_configuracao gets the new
            // ultima_of.
            s.executeUpdate(sql);
            s.close();
            // Kept in step with the table, so a later save in this session compares against the
            // new value.
            Global.confCad[Constants.Conf_UltimaOF] = ultima_of;

            //Salva a manutenção de óleo
            if (chkOleo.isSelected() && chkOleo.isEnabled()) {
                Valor veiculo = (Valor) cmbVeiculo.getSelectedItem();
                ManutOleoDlg manutdlg = new ManutOleoDlg(new Integer(txtCodigo.getText()), null, new Integer(txtKm.getText()), new Integer(txtKmAnterior.getText()), (Integer) veiculo.getValor(), txtData.getText(), this);
                manutdlg.setVisible(true);
            }
            //Salva a manutenção de correia
            if (chkCorreia.isSelected() && chkCorreia.isEnabled()) {
                Valor veiculo = (Valor) cmbVeiculo.getSelectedItem();
                ManutCorreiaDlg manutdlg = new ManutCorreiaDlg(new Integer(txtCodigo.getText()), null, new Integer(txtKm.getText()), new Integer(txtKmAnterior.getText()), (Integer) veiculo.getValor(), txtData.getText(), this);
                manutdlg.setVisible(true);
            }
            //Salva a manutenção de extintor
            if (chkExtintor.isSelected() && chkExtintor.isEnabled()) {
                Valor veiculo = (Valor) cmbVeiculo.getSelectedItem();
                ManutExtintorDlg manutdlg = new ManutExtintorDlg(new Integer(txtCodigo.getText()), null, new Integer(txtKm.getText()), new Integer(txtKmAnterior.getText()), (Integer) veiculo.getValor(), txtData.getText(), this);
                manutdlg.setVisible(true);
            }
            // The tyre exchange needs three conditions: Pneu checked, Pneu enabled (the vehicle
            // has a row in frota_vei_pneu) and a tyre count other than 0.
            if (chkPneu.isSelected()) {
                if (chkPneu.isEnabled()) {
                    if (n_pneus != 0) {
                        Valor veiculo = (Valor) cmbVeiculo.getSelectedItem();
                        new VeiculoPneuTroca(acesso, n_pneus, (Integer) veiculo.getValor(), new Integer(txtKm.getText()));
                    }
                }
            }


        } catch (Exception e) {
            // Anything thrown after the header commit lands here. The rollback reaches only work
            // not yet committed, and the error is shown to the user.
            try {
                getTransacao().rollback();
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            Util.erro("Falha ao salvar registro.", e);
        }

        // Runs after a failed save as well as a successful one: true opens a new record and shows
        // the next OF, while false closes the form.
        if (inserirNovo) {
            novoRegistro();
            nextOF();
        } else {
            fechar();
        }
    }

    /**
     * Resets the form for the next maintenance. It clears the grid maps and row count, empties the
     * fields, resets the boxes, takes a new key from getKey and returns operacao to insercao. The
     * database is touched only through the header insert fired at the end.
     */
    private void novoRegistro() {
        linhasGrid = 0;
        Integer i = new Integer(txtCodigo.getText().toString());
        ht3.clear();
        ht4.clear();
        ht5.clear();
        Util.limparCampos(pnlCentro);
        txtData.setText(getDate());
        // Removes rows from the last index down, so each remaining index still points at an
        // existing row.
        for (int j = (int) jTable1.getRowCount() - 1; j > -1; j--) {
            m.removeRow(j);
        }
        fornecedor.removeAllElements();
        lstFornecedor.setListData(fornecedor);
        chkOleo.setEnabled(true);
        chkCorreia.setEnabled(true);
        chkExtintor.setEnabled(true);
        chkOleo.setSelected(false);
        chkCorreia.setSelected(false);
        chkExtintor.setSelected(false);
        if (Global.confCad[Constants.Conf_ControlePneus] == 0) { //desabilita o pneu conforme a config inicial
            chkPneu.setEnabled(false);
        } else {
            chkPneu.setEnabled(true);
            chkPneu.setSelected(false);
        }
        // The previous record's header is already stored, so max+1 yields an unused key.
        txtCodigo.setText(getKey());
        txtValor.setValue(0L);
        operacao = ModeloCadastro.TipoOperacao.insercao;
        btnCancelar.setVisible(true);

        // dispara os eventos do combo de veiculo para atualizar os demais campos
        cmbVeiculo.setSelectedIndex(0);
        // Index 0 is selected first because atualizarCombos needs a selected vehicle. The
        // focus-lost call also inserts the header for the new key, and the selection is cleared
        // afterwards.
        cmbVeiculoFocusGained(null);
        cmbVeiculoFocusLost(null);
        cmbVeiculo.setSelectedIndex(-1);
    }

    @Override
    public void fechar() {
        // Closes through the base class first, then lets the caller react.
        super.fechar();

        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * Checks run in order: vehicle, driver, KM atual present, KM not below KM anterior (new
     * records only), despesa, ChecarKm, then Global.testDate on the date. The first failure shows
     * its alert and returns false. Any exception, such as new Integer on an empty KM anterior, is
     * reported as a validation failure and also returns false.
     */
    private boolean permitirSalvar(String data) {

        try {

            if (cmbVeiculo.getSelectedItem() == null) {
                Util.mensagemAlerta("Informe o veiculo em que a manutencao foi realizada");
                return false;
            }

            if (cmbMotorista.getSelectedItem() == null) {
                Util.mensagemAlerta("Informe o motorista responsavel pela manutenção");
                return false;
            }

            if (txtKm.getText().length() == 0) {
                Util.mensagemAlerta("Favor, digite a quilometragem atual do veiculo");
                return false;
            }


            // KM anterior 15000 and KM atual 14900 give -100, so the field is cleared and
            // refocused. In alteracao a lower KM passes.
            if ((txtKm.getDoubleValue() - (new Integer(txtKmAnterior.getText())).intValue()) < 0 && operacao == ModeloCadastro.TipoOperacao.insercao) {
                Util.mensagemAlerta("A quilometragem atual não pode ser menor que a anterior");
                txtKm.setText("");
                txtKm.requestFocus();
                return false;
            }


            if (cmbDespesa.getSelectedItem() == null) {
                Util.mensagemAlerta("Informe o tipo de despesa referente a essa manutencao");
                return false;
            }

            // Repeats the comparison with parseInt on the trimmed texts and also clears txtKm on
            // failure.
            if (!ChecarKm()) {
                return false;
            }

            if (!Global.testDate(data)) {
                return false;
            }
            return true;
        } catch (Exception e) {
            Util.erro("Falha ao validar registro.", e);
        }

        return false;

    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
//recupera o pr\u00f3ximo código de manutencao

    public String getKey() {
        // The next key is the current maximum plus one. On an empty table MAX is NULL, getInt
        // returns 0 and the key is "1". The number is only taken once salvarRegistroNovo inserts
        // it. Failures are rethrown unchecked.
        try {
            String sql = "select max(ID_MANUTENCAO) from FROTA_MANUTENCAO";
            qry = getTransacao().createStatement().executeQuery(sql);
            qry.next();
            String s = Integer.toString(qry.getInt(1) + 1);

            qry.getStatement().close();
            qry.close();
            return s;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Shares the combo models and id-to-index maps held by Global.principal. ht1 and ht2 map a
     * vehicle id to its index in cmbVeiculo and cmbNControle, and ht7 maps a driver id to its
     * index in cmbMotorista. The supplier combo is filled here only in manual mode; OF mode takes
     * suppliers from the OFs.
     */
    private void preencherCombos() {
        ht1 = new Hashtable();
        ht2 = new Hashtable();

        cmbVeiculo.setModel(Global.principal.getComboVeiculo(false).getModel());
        cmbNControle.setModel(Global.principal.getComboNControle(false).getModel());

        ht1 = Global.principal.getHashVeiculo(false);
        ht2 = Global.principal.getHashNControle(false);

        ht7 = Global.principal.getHashMotorista();
        cmbMotorista.setModel(Global.principal.getComboMotorista(false).getModel());

        cmbDespesa.setModel(Global.principal.getComboDespesa(false).getModel());
        cmbDespesa.setSelectedIndex(-1);

        if (Global.confCad[Constants.Conf_TipoManutencao] == 0) {
            try {
                qry = super.getTransacao().createStatement().executeQuery("SELECT ID_ORGAO, ID_FORNECEDOR, NOME FROM FROTA_FORNECEDOR order by nome");
                while (qry.next()) {
                    Valor valor = new Valor();
                    // The alias shows name, supplier id and orgao id joined by " - ". The value
                    // carries {id_fornecedor, id_orgao}, in the order of the two names set on
                    // cmbFornecedor.
                    valor.setAlias(qry.getString(3) + " - " + qry.getString(2) + " - " + qry.getString(1));
                    Object[] vetor = new Object[2];
                    vetor[0] = qry.getObject(2);//id_fonecedor
                    vetor[1] = qry.getObject(1);//codigo de orgao id_orgao
                    valor.setValor(vetor);
                    cmbFornecedor.addItem(valor);
                }
                qry.getStatement().close();
                qry.close();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            cmbFornecedor.setSelectedIndex(-1);
        }
    }

    /**
     * Returns today's date as dd/MM/yyyy, the format of txtData's mask.
     */
    private String getDate() {
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date date;
        date = new Date();
        return dateFormat.format(date);
    }

    /**
     * Runs on KM focus loss and again from permitirSalvar. Both fields are parsed as plain
     * integers, which is why getCurrentKm strips dots. In insercao a negative difference, such as
     * 14900 - 15000, clears KM atual and returns false; in alteracao the difference is not
     * checked.
     */
    private boolean ChecarKm() {
        if ((Integer.parseInt(txtKm.getText().trim()) - Integer.parseInt(txtKmAnterior.getText().trim()) < 0) && operacao == ModeloCadastro.TipoOperacao.insercao) {
            Util.mensagemAlerta("A quilometragem atual não ser menor que a quilometragem anterior");
            txtKm.setText("");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Syncs the form from one vehicle. controle 0 reads cmbVeiculo and 1 reads cmbNControle, whose
     * items also carry id_veiculo since the value is queried as ID_VEICULO. It selects the same
     * vehicle in the other combo, sets n_pneus and KM anterior, and enables Pneu only for a
     * vehicle with tyre rows. A null selection or a missing vehicle row ends in a
     * RuntimeException.
     */
    private void atualizarCombos(int controle) {

        Valor valor = new Valor();
        if (controle == 0) {
            valor = (Valor) cmbVeiculo.getSelectedItem();
        } else if (controle == 1) {
            valor = (Valor) cmbNControle.getSelectedItem();
        }
        Integer km = new Integer(0);
        try {
            ResultSet qry = super.getTransacao().createStatement().executeQuery(
                    "SELECT ID_VEICULO, ID_COMBUSTIVEL, KM_INICIAL, "
                    + "N_CONTROLE, PLACA, NOME, N_PNEU FROM FROTA_VEICULO "
                    + "WHERE ID_VEICULO = " + valor.getValor());
            qry.next();
            try {
                if (controle == 0) {
                    // Both combos have empty item listeners, so setting one from the other does
                    // not call back into this method. A vehicle missing from the map is ignored by
                    // the inner catch.
                    cmbNControle.setSelectedIndex((Integer) ht2.get(qry.getObject(1)));//seleciona o indice correspondente no outro combo
                } else {
                    cmbVeiculo.setSelectedIndex((Integer) ht1.get(qry.getObject(1)));
                }
            } catch (Exception e) {
            }
            km = (qry.getInt(3));
            n_pneus = qry.getInt(7);

            String s = "SELECT MAX(KM_ATUAL) FROM FROTA_CONSUMO WHERE ID_VEICULO = "
                    + valor.getValor() + " GROUP BY ID_VEICULO";
            qry.getStatement().close();
            qry = super.getTransacao().createStatement().executeQuery(s);
            if (qry.next()) {
                // The highest recorded consumption KM is used. Without consumption rows the GROUP
                // BY returns no row, and km_inicial is used instead.
                txtKmAnterior.setText(qry.getString(1));
            } else {
                txtKmAnterior.setText(km.toString());
            }
            qry.getStatement().close();

            // Pneu is enabled only when the vehicle has a row in frota_vei_pneu. This runs after
            // the Conf_ControlePneus setting in the constructor and novoRegistro, so the vehicle
            // decides the final state.
            chkPneu.setEnabled(true);

            try {
                qry = super.getTransacao().createStatement().executeQuery("select id_veiculo from frota_vei_pneu where id_veiculo=" + valor.getValor());
                if (!qry.next()) {
                    chkPneu.setEnabled(false);
                }
                qry.getStatement().close();
                qry.close();
            } catch (Exception e) {
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Acesso getAcesso() {
        return acesso;
    }
//<editor-fold defaultstate="collapsed" desc="montarGrid">

    private EddyTableModel iniciarGrid() {
        // Builds a fresh four-column model and installs it with its key model, fonts, editors and
        // renderer. The widths array must hold one entry per column made by GridSetColumns:
        // quantity 50, unit 50, description 200 and value 90.
        alterarStatusGrid(StatusGrid.NAVEGACAO);
        EddyTableModel model = new EddyTableModel();
        definirFormatacao();
        model = GridSetColumns(model);
        jTable1.setModel(model);
        GridSetModel();
        GridSetFonts();
        GridSetEditors();
        jTable1.setDefaultRenderer(Object.class, new EddyTableCellRenderer());
        int tamanhoColunas[] = {50, 50, 200, 90};
        for (int i = 0; i < jTable1.getColumnModel().getColumnCount(); i++) {
            jTable1.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
        gridInicializado = true;
        return model;

    }

    /**
     * false starts a new grid before importing, while true appends the OF's items to the current
     * one. Callers pass gridInicializado, which iniciarCadastro has already set to true.
     */
    private void preencherGrid1(boolean inicio) {
        if (!inicio) {
            m = iniciarGrid();
            preencherDados(m);
        } else {
            preencherDados(m);
        }
    }

    /**
     * Looks up the supplier name of an OF in the current exercicio and orgao and appends "id -
     * NOME" to the list, the format the list handlers split on '-'. With no match next() is false
     * and getString throws. The method then alerts, clears txtOF and returns false, which stops
     * preencherDados before any item is written.
     */
    private boolean recuperarFornecedor(int id_compra) {
        try {
            PreparedStatement ps = super.getTransacao().prepareStatement("SELECT COMPRA.ID_EXERCICIO, COMPRA.ID_ORGAO, COMPRA.ID_COMPRA, "
                    + "COMPRA.ID_FORNECEDOR, FORNECEDOR.ID_FORNECEDOR, FORNECEDOR.NOME FROM COMPRA, FORNECEDOR WHERE "
                    + "COMPRA.ID_COMPRA = ? AND COMPRA.ID_EXERCICIO = ? AND COMPRA.ID_ORGAO = ?"
                    + " AND COMPRA.ID_FORNECEDOR = FORNECEDOR.ID_FORNECEDOR");
            ps.setInt(1, id_compra);
            ps.setInt(2, Global.exercicio);
            ps.setString(3, Global.Orgao.id);
            qry = ps.executeQuery();
            qry.next();
            fornecedor.add(id_compra + " - " + qry.getString(6));
            lstFornecedor.setListData(fornecedor);
            qry.getStatement().close();
            qry.close();
            return true;
        } catch (Exception e) {
            Util.mensagemAlerta("Ordem de Fornecimento não encontrada!");
            txtOF.setText(null);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Values stored by alterarStatusGrid, whose switch takes no action in any case.
     */
    enum StatusGrid {

        INSERCAO, ALTERACAO, NAVEGACAO
    }
    /**
     * Cell editors for columns 0 to 3. GridSetEditors binds them, and setFields copies a row into
     * them before an alteration.
     */
    private final EddyNumericField edtQuantidade = new EddyNumericField();
    private final JTextField edtUnidade = new JTextField();
    private final JTextField edtDescricao = new JTextField();
    private final EddyNumericField edtValor = new EddyNumericField();
    /**
     * Index of the row being altered or removed; it stays -1 until alterarItem or
     * removerItemTabela sets it.
     */
    private int posicaoEdicao = -1;

    private StatusGrid statusGrid;
    /**
     * Copy of the row taken by alterarItem. cancelarItem uses it to restore the cells, and
     * salvarItem uses it to subtract the old amount from the total.
     */
    private EddyTableModel.Row linhaAntiga;

    private void alterarStatusGrid(StatusGrid statusGrid) {
        this.statusGrid = statusGrid;

        switch (statusGrid) {
            case INSERCAO:
                break;
            case ALTERACAO:
                break;
            case NAVEGACAO:
                break;
        }
    }

    private void definirFormatacao() {
        edtValor.setDecimalFormat("#,##0.00");
    }

    /**
     * Indexes 0 to 3, used by every setCellData, getCell and GridSetEditors call in this form,
     * follow the order in which the columns are added here.
     */
    private EddyTableModel GridSetColumns(EddyTableModel model) {
        // quantidade, unidade, descricao, valor
        EddyTableModel.Column c1 = new EddyTableModel.Column();
        c1.setColumn("Quantidade");
        c1.setAlign(JLabel.LEFT);
        // The Valor column gets no type.
        c1.setDataType(Types.NUMERIC);
        model.addColumn(c1);
        EddyTableModel.Column c2 = new EddyTableModel.Column();
        c2.setColumn("Unidade");
        c2.setAlign(JLabel.LEFT);
        c2.setDataType(Types.VARCHAR);
        model.addColumn(c2);
        EddyTableModel.Column c3 = new EddyTableModel.Column();
        c3.setColumn("Descricao");
        c3.setAlign(JLabel.LEFT);
        c3.setDataType(Types.VARCHAR);
        model.addColumn(c3);
        EddyTableModel.Column c4 = new EddyTableModel.Column();
        c4.setColumn("Valor");
        c4.setAlign(JLabel.LEFT);
        model.addColumn(c4);
        return model;
    }

    /**
     * Imports one OF. It rejects an OF already in ht5 and adds its supplier entry. Every
     * COMPRA_ITEM row of that OF is then written as a grid row and a FROTA_MANUTENCAO_ITENS row,
     * recorded in ht3 and ht5, and added to the total.
     */
    private void preencherDados(EddyTableModel m) {

        int id_compra = 0;
        try {
            // An empty or unreadable OF field gives 0, which recuperarFornecedor will not find.
            id_compra = txtOF.getDoubleValue().intValue();
        } catch (Exception e) {
            id_compra = 0;
        }
        double valor;
        try {
            valor = txtValor.getDoubleValue();
        } catch (Exception e) {
            valor = 0;
        }
        // Checked before recuperarFornecedor, so a repeated OF adds no second list entry.
        if (!ht5.isEmpty() && ht5.get(id_compra) != null) {
            Util.mensagemAlerta("OF ja cadastrada!");
            return;
        }
        if (!recuperarFornecedor(id_compra)) {
            return;
        }
        try {
            //recupera o ultimo codigo cadastrado
            PreparedStatement ps = super.getTransacao().prepareStatement("SELECT MAX(ID_MANUTENCAO_ITENS) FROM FROTA_MANUTENCAO_ITENS");
            qry = ps.executeQuery();
            int id_manutencao_itens = 0;
            // Reads the highest item id once and counts up locally. With a maximum of 40, three
            // items get 41, 42 and 43; an empty table gives 0 from the NULL maximum and starts at
            // 1.
            if (qry.next()) {
                id_manutencao_itens = qry.getInt(1) + 1;
            }
            ps.close();

            ps = super.getTransacao().prepareStatement("SELECT ID_EXERCICIO, ID_ORGAO, ID_COMPRA, QUANTIDADE, "
                    + "UNIDADE, DESCRICAO, VL_UNITARIO, VALOR FROM COMPRA_ITEM WHERE "
                    + "(ID_COMPRA = ?) AND (ID_EXERCICIO=? AND ID_ORGAO=?)");
            ps.setInt(1, id_compra);
            ps.setInt(2, Global.exercicio);
            ps.setString(3, Global.Orgao.id);
            qry = ps.executeQuery();

            Integer id_manutencao = new Integer(txtCodigo.getText().toString());
            int linhas = 0;
            // ht4 now names the same Hashtable as ht3, not a copy.
            ht4 = ht3;
            Vector aux = new Vector();

            while (qry.next()) {
                EddyTableModel.Row r = m.addRow();
                r.setCellData(0, qry.getDouble(4));
                r.setCellData(1, qry.getString(5));
                r.setCellData(2, qry.getString(6));
                r.setCellData(3, qry.getDouble(7));
                // The grid's column 3 shows VL_UNITARIO, while the total adds COMPRA_ITEM.VALOR.
                // For example, 2 units at 10.00 with VALOR 20.00 add 20.00.
                valor += qry.getDouble(8);

                //salva no DB
                PreparedStatement ps2 = super.getTransacao().prepareStatement("INSERT INTO FROTA_MANUTENCAO_ITENS"
                        + " (ID_MANUTENCAO_ITENS, ID_MANUTENCAO, QUANTIDADE, VALOR, DESCRICAO, UNIDADE, ID_COMPRA) "
                        + " VALUES ( ?, ?, ?, ?, ?, ?, ?)");
                ps2.setInt(1, id_manutencao_itens);
                ps2.setInt(2, id_manutencao);
                ps2.setDouble(3, qry.getDouble(4));
                ps2.setDouble(4, qry.getDouble(7));
                ps2.setString(5, qry.getString(6));
                ps2.setString(6, qry.getString(5));
                ps2.setInt(7, id_compra);
                ps2.executeUpdate();
                ps2.close();

                //armazena posicao no vector e valores de id_comra e id_manutencao_itens
                aux.add(linhasGrid);
                // linhasGrid counts every grid row, so it equals the index of the row just added.
                // The entry holds {item id, OF id}.
                ht3.put(linhasGrid++, new int[] {id_manutencao_itens, id_compra});
                id_manutencao_itens++;
                linhas++;

                //vefifica descricao pra lan\u00e7ar manutencao preventiva
                atualizaManutPrevent(true, qry.getString(6), qry.getDouble(4), qry.getDouble(7));

            }

            // Indexes of this OF's rows, contiguous and ascending, used later to select, remove
            // and reindex the block.
            ht5.put(id_compra, aux);

            // One commit covers all items. txtValor is set even when an exception cut the import
            // short, and then holds what was added up to that point.
            super.getTransacao().commit();
            qry.getStatement().close();
            qry.close();

        } catch (NullPointerException e) {
            Util.mensagemAlerta("Ordem de Fornecimento não encontrada!");
            txtOF.setText(null);
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        txtValor.setValue(valor);
    }
    /**
     * Vehicle id to index in cmbVeiculo's model, taken from Global.principal.
     */
    private Hashtable ht1 = new Hashtable();
    /**
     * Vehicle id to index in cmbNControle's model.
     */
    private Hashtable ht2 = new Hashtable();
    /**
     * Driver id to index in cmbMotorista's model.
     */
    private Hashtable ht7;
    /**
     * Checked by alterarItem and removerItem: while it is true, they return the current status
     * unchanged.
     */
    private boolean somenteLeitura = false;
    private boolean gridInicializado = false;
    /**
     * Current grid model, replaced only by iniciarGrid.
     */
    private EddyTableModel m;

    /**
     * Maps the grid's key actions onto this form. In OF mode, insert, save, cancel and alter
     * answer NAVEGACAO, so imported rows cannot be edited and no rows can be typed in. Removal
     * works in both modes.
     */
    private void GridSetModel() {
        modeloTeclas = new ModeloTeclas() {
            @Override
            public StatusTabela inserir() {

                if (Global.confCad[Constants.Conf_TipoManutencao] == 0) {
                    return inserirItem(false);
                } else {
                    return StatusTabela.NAVEGACAO;
                }
            }

            @Override
            public StatusTabela salvar() {
                if (Global.confCad[Constants.Conf_TipoManutencao] == 0) {
                    return salvarItem();
                } else {
                    return StatusTabela.NAVEGACAO;
                }
            }

            @Override
            public StatusTabela cancelar() {
                if (Global.confCad[Constants.Conf_TipoManutencao] == 0) {
                    return cancelarItem();
                } else {
                    return StatusTabela.NAVEGACAO;
                }

            }

            @Override
            public StatusTabela remover() {
                return removerItem(true);
            }

            @Override
            public StatusTabela alterar() {
                if (Global.confCad[Constants.Conf_TipoManutencao] == 0) {

                    return alterarItem();
                } else {
                    return StatusTabela.NAVEGACAO;
                }
            }
        };
        modeloTeclas.instalar(jTable1);
    }

    /**
     * Abandons the row being inserted or altered, and editCellAt(-1, -1) leaves cell editing. An
     * insertion row is dropped from the model. An altered row gets its cells back from linhaAntiga
     * and loses its highlight. The database is not touched, since neither case was saved.
     */
    private StatusTabela cancelarItem() {
        if (linhaEdicao != null) {
            jTable1.editCellAt(-1, -1);
            if (modeloTeclas.getStatusTabela() != StatusTabela.ALTERACAO) {
                m.removeRow(m.getRowIndex(linhaEdicao));
                System.out.println("LINHA CANCELADA -> " + m.getRowIndex(linhaEdicao));
            } else {
                EddyTableModel.Row row = linhaEdicao;
                for (int i = 0; i < linhaAntiga.getCellCount(); i++) {
                    row.setCellData(i, linhaAntiga.getCell(i).getData());
                }
                m.fireTableDataChanged();
                row.setRowEditable(false);
                row.setRowBackground(null);
                row.setRowForeground(null);
                int idx_edicao = m.getRowIndex(linhaEdicao);
                m.fireTableRowsUpdated(idx_edicao, idx_edicao);
            }
            // A manual grid left empty gets a fresh insertion row straight away, kept as the
            // row being edited.
            if (m.getRowCount() == 0) {
                return inserirItem(true);
            }
            linhaEdicao = null;
        }
        return StatusTabela.NAVEGACAO;
    }

    /**
     * Appends an editable row at the end, selects it and makes it linhaEdicao. It returns
     * INSERCAO, the status salvarItem checks to insert rather than update.
     */
    private StatusTabela inserirItem(boolean forcado) {
        linhaEdicao = m.addRow();
        int posicao = (int) jTable1.getRowCount() - 1;
        linhaEdicao.setRowForeground(CorTabela.CorInsercao);
        m.fireTableRowsInserted(posicao, posicao);
        jTable1.setRowSelectionInterval(posicao, posicao);
        jTable1.setEditingRow(posicao);
        linhaEdicao.setRowEditable(true);
        m.fireTableRowsUpdated(jTable1.getEditingRow(), jTable1.getEditingRow());
        edtQuantidade.requestFocus();
        return StatusTabela.INSERCAO;
    }

    /**
     * Copies the row at posicaoEdicao into the cell editors. Quantity and value go through
     * toString and new Double, so those cells must hold numbers.
     */
    private void setFields() {
        edtQuantidade.setValue(new Double(m.getValueAt(posicaoEdicao, 0).toString()));
        edtUnidade.setText((String) m.getValueAt(posicaoEdicao, 1));
        edtDescricao.setText((String) m.getValueAt(posicaoEdicao, 2));
        edtValor.setValue(new Double((m.getValueAt(posicaoEdicao, 3).toString())));//verificar formato
    }

    /**
     * Snapshots the selected row into linhaAntiga before anything changes, highlights it and
     * returns ALTERACAO. With no selected row, the status stays as it was.
     */
    private StatusTabela alterarItem() {
        if (somenteLeitura) {
            return modeloTeclas.getStatusTabela();
        }
        if (jTable1.getSelectedRow() != -1) {
            EddyTableModel.Row row = m.getRow(posicaoEdicao = jTable1.getSelectedRow());
            linhaAntiga = new EddyTableModel.Row(row.getCellCount());
            for (int i = 0; i < row.getCellCount(); i++) {
                linhaAntiga.setCellData(i, row.getCell(i).getData());
            }
            setFields();
            row.setRowBackground(Color.YELLOW);
            row.setRowForeground(Color.BLACK);
            linhaEdicao = row;
            jTable1.setRowSelectionInterval(posicaoEdicao, posicaoEdicao);
            jTable1.setEditingRow(posicaoEdicao);
            return StatusTabela.ALTERACAO;
        } else {
            return modeloTeclas.getStatusTabela();
        }
    }

    /**
     * Stopping the cell editor first pushes a value still being typed into the model; the
     * exception when no editor is active is ignored. The four cells are then read from
     * linhaEdicao.
     */
    private StatusTabela salvarItem() {

        try {
            jTable1.getCellEditor().stopCellEditing();
        } catch (Exception e) {
        }
        String sql = null;

        double quantidade = new Double(linhaEdicao.getCell(0).getData().toString());
        String unidade = (String) linhaEdicao.getCell(1).getData();
        String descricao = (String) linhaEdicao.getCell(2).getData();
        double valor = new Double(linhaEdicao.getCell(3).getData().toString());

        // A new row gets item id max+1, ID_COMPRA -1 and this form's id_manutencao. The total
        // rises by valor × quantidade, so 3 × 12.50 adds 37.50.
        if (modeloTeclas.getStatusTabela() == StatusTabela.INSERCAO) {
            //recupera o ultimo codido de itens salvo
            int id_manutencao_itens = 0;
            try {
                ResultSet qry = getTransacao().createStatement().executeQuery("select max(ID_MANUTENCAO_ITENS) from FROTA_MANUTENCAO_ITENS");
                qry.next();
                id_manutencao_itens = qry.getInt(1) + 1;

                qry.getStatement().close();
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                PreparedStatement ps2 = super.getTransacao().prepareStatement("INSERT INTO FROTA_MANUTENCAO_ITENS"
                        + " (ID_MANUTENCAO_ITENS, ID_MANUTENCAO, QUANTIDADE, VALOR, DESCRICAO, UNIDADE, ID_COMPRA) "
                        + " VALUES ( ?, ?, ?, ?, ?, ?, ?)");
                ps2.setInt(1, id_manutencao_itens);
                ps2.setInt(2, id_manutencao);
                ps2.setDouble(3, quantidade);
                ps2.setDouble(4, valor);
                ps2.setString(5, descricao);
                ps2.setString(6, unidade);
                ps2.setInt(7, -1);
                ps2.executeUpdate();
                super.getTransacao().commit();

                //aumenta o valor manualmente.
                txtValor.setValue(txtValor.getDoubleValue() + valor * quantidade);

                //Marcador de id_compra marcado com -1
                ht3.put(linhasGrid++, new int[] {id_manutencao_itens, -1});


                //checa pra manutenção preventiva
                atualizaManutPrevent(true, descricao, quantidade, valor);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (modeloTeclas.getStatusTabela() == StatusTabela.ALTERACAO) {
            //Efetuo um updateItem no DB
            int chave = ((int[]) ht3.get(jTable1.getSelectedRow()))[0];
            // An altered row keeps the item id stored in ht3 for the selected row and is updated
            // in place. The total changes by the new amount minus the old: 2 × 10.00 changed to 3
            // × 10.00 adds 10.00.
            sql = "UPDATE FROTA_MANUTENCAO_ITENS SET QUANTIDADE = ?,"
                    + " UNIDADE = ?, DESCRICAO = ?,"
                    + " VALOR = ?"
                    + " WHERE ID_MANUTENCAO_ITENS = ?";
            System.out.println("SQL para alterar ITEM: " + sql);
            try {
                PreparedStatement ps = super.getTransacao().prepareStatement(sql);
                ps.setDouble(1, quantidade);
                ps.setString(2, unidade);
                ps.setString(3, descricao);
                ps.setDouble(4, valor);
                ps.setInt(5, chave);
                ps.executeUpdate();
                super.getTransacao().commit();
                txtValor.setValue(txtValor.getDoubleValue() + valor * quantidade
                        - new Double(linhaAntiga.getCell(3).getData().toString())
                        * new Double(linhaAntiga.getCell(0).getData().toString()));
            } catch (Exception e) {
                Util.erro("Falha ao salvar item.", e);
            }
        }
        // In every case the row returns to plain, read-only display and the edit ends.
        EddyTableModel.Row row = m.getRow(m.getRowIndex(linhaEdicao));
        row.setRowEditable(false);
        row.setRowBackground(null);
        row.setRowForeground(null);
        m.fireTableRowsUpdated(m.getRowIndex(linhaEdicao), m.getRowIndex(linhaEdicao));
        linhaEdicao = null;

        return StatusTabela.NAVEGACAO;
    }
    /**
     * Each of these three flat vectors grows by groups of four elements per matching item: the
     * inserir flag, descricao, quantidade and valor.
     */
    public Vector vetOleo = new Vector();
    public Vector vetCorreia = new Vector();
    public Vector vetExtintor = new Vector();

    /**
     * Marks a preventive box from an item description by comparing the upper-cased text with
     * several spellings per group; one description can match more than one group. Óleo, Correia
     * and Extintor also append the item to their vector, while Pneu only checks its box. Boxes are
     * only checked here, never cleared.
     */
    private void atualizaManutPrevent(boolean inserir, String descricao, double quantidade, double valor) {
        //verifica a descricao e marca a manutenção preventiva correspondente
        if (descricao.toUpperCase().contains("ÓLEO") || descricao.toUpperCase().contains("OLEO") || descricao.toUpperCase().contains("OLIO") || descricao.toUpperCase().contains("OLIEO")) {
            chkOleo.setSelected(true);

            vetOleo.addElement(inserir);
            vetOleo.addElement(descricao);
            vetOleo.addElement(quantidade);
            vetOleo.addElement(valor);

        }
        if (descricao.toUpperCase().contains("CORREIA") || descricao.toUpperCase().contains("CORREA") || descricao.toUpperCase().contains("COREIA") || descricao.toUpperCase().contains("DENTADA")) {
            chkCorreia.setSelected(true);

            vetCorreia.addElement(inserir);
            vetCorreia.addElement(descricao);
            vetCorreia.addElement(quantidade);
            vetCorreia.addElement(valor);
        }
        if (descricao.toUpperCase().contains("EXTINTOR") || descricao.toUpperCase().contains("ESTINTOR") || descricao.toUpperCase().contains("EXT") || descricao.toUpperCase().contains("EXTINT")) {
            chkExtintor.setSelected(true);


            vetExtintor.addElement(inserir);
            vetExtintor.addElement(descricao);
            vetExtintor.addElement(quantidade);
            vetExtintor.addElement(valor);
        }

        if (descricao.toUpperCase().contains("PNEU") || descricao.toUpperCase().contains("PNNEU") || descricao.toUpperCase().contains("PENEU") || descricao.toUpperCase().contains("PINEU")) {
            chkPneu.setSelected(true);
        }
    }

    /**
     * Puts the table back into its scroll pane and gives the four editors an 11-point plain Dialog
     * font. edtValor shows two decimals with grouping.
     */
    private void GridSetFonts() {
        jScrollPane1.setViewportView(jTable1);
        edtQuantidade.setFont(new Font("Dialog", Font.PLAIN, 11));
        edtUnidade.setFont(new Font("Dialog", Font.PLAIN, 11));
        edtDescricao.setFont(new Font("Dialog", Font.PLAIN, 11));
        edtValor.setFont(new Font("Dialog", Font.PLAIN, 11));
        edtValor.setDecimalFormat("#,##0.00");
        edtValor.setMaximumFractionDigits(2);
    }

    /**
     * Binds column i to editor i, in the column order of GridSetColumns.
     */
    private void GridSetEditors() {
        jTable1.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(edtQuantidade));
        jTable1.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(edtUnidade));
        jTable1.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(edtDescricao));
        jTable1.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(edtValor));
    }

    /**
     * Asks for confirmation only when the grid is neither inserting nor altering and perguntar is
     * true; on Sim it removes the row and refreshes the supplier list. Without the question the
     * row is removed and the list is left as is, for the caller to refresh, as
     * lstFornecedorKeyPressed does after its loop.
     */
    private StatusTabela removerItem(boolean perguntar) {
        int id_compra = 0;
        try {
            id_compra = txtOF.getDoubleValue().intValue();
        } catch (Exception e) {
            id_compra = 0;
        }

        if (somenteLeitura) {
            return modeloTeclas.getStatusTabela();
        }
        if (modeloTeclas.getStatusTabela() != StatusTabela.INSERCAO && modeloTeclas.getStatusTabela() != StatusTabela.ALTERACAO && perguntar) {
            final String[] opcoes = {"Sim", "Nao"};
            if (JOptionPane.showOptionDialog(this, "Deseja remover o item selecionado?", "Confirmacao", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]) == 0) {

                removerItemTabela();
                AtualizarListaFornecedores();
                return StatusTabela.NAVEGACAO;
            } else {
                return StatusTabela.NAVEGACAO;
            }
        } else {
            removerItemTabela();
            return StatusTabela.NAVEGACAO;
        }
    }

    private void removerItemTabela() {
        // Removes the selected row. Its item id comes from ht3, the total drops by value ×
        // quantity and the item is deleted through acesso.executarSQL. ht3, ht5 and linhasGrid are
        // shifted before the model row goes.
        int chave = ((int[]) ht3.get(jTable1.getSelectedRow()))[0];
        //pega o row e o valor de coluna e verifica na linha de inser\u00e7\u00e3o no DB pra reduzir o "valor total"

        posicaoEdicao = (jTable1.getSelectedRow());
        linhaEdicao = m.getRow(posicaoEdicao);
        Double decrementaTotal = new Double(linhaEdicao.getCell(3).getData().toString());
        System.out.println("VALOR TOTAL CORRIGIDO -> " + decrementaTotal);

        try {
            txtValor.setValue(txtValor.getDoubleValue()
                    - (decrementaTotal
                    * (new Double(linhaEdicao.getCell(0).getData().toString())).doubleValue()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        String sql = "DELETE FROM FROTA_MANUTENCAO_ITENS WHERE ID_MANUTENCAO_ITENS = " + chave;

        System.out.println("SQL para remover retencao: " + sql);
        System.out.println("POSICAO EDICAO = " + posicaoEdicao);
        // A failed delete is reported, but the grid row is still removed.
        if (!acesso.executarSQL(sql)) {
            Util.erro("Falha ao remover item.", acesso.getUltimaMensagem());
        }
        jTable1.editCellAt(-1, -1);
        // The OF of the selected row is read from ht3 before RefreshHashMaps shifts the entries,
        // so the correct OF block loses an index.
        RefreshHashMaps(posicaoEdicao, ((int[]) ht3.get(jTable1.getSelectedRow()))[1]);
        m.removeRow(posicaoEdicao, true);

        jTable1.requestFocus();
    }

    /**
     * Removes list entries for OFs that no longer have grid rows. v collects OF ids in grid order,
     * skipping -1 and repeats of the previous id, behind a 0 seed removed afterwards. Rows tagged
     * 10, 10, -1, 20 give [10, 20].
     */
    private void AtualizarListaFornecedores() {
        int i = 0;
        Vector v = new Vector();
        v.add(0);

        while (i < ht3.size()) {
            int j = ((int[]) ht3.get(i))[1];
            if (((Integer) v.get(v.size() - 1)) != j && j != -1) {
                v.add(j);
            }
            i++;
        }
        v.remove(0);

        int a = fornecedor.size();
        System.out.println("FORNECEDOR -> " + fornecedor.size());
        System.out.println("V -> " + v.size());

        // Only when the counts differ are entries compared position by position with v. A mismatch
        // removes the entry, and i-- checks the same position again. A list of 10, 15, 20 with v
        // [10, 20] drops 15 and keeps the rest.
        if (fornecedor.size() != v.size()) {
            for (i = 0; i < a; i++) {
                lstFornecedor.setSelectedIndex(i);

                String linha = (String) lstFornecedor.getSelectedValue();
                System.out.println("linha " + linha);
                try {
                    String teste[] = linha.split("-");

                    int id_of = new Integer(teste[0].trim());
                    System.out.println("OF" + id_of);
                    System.out.println("v.get" + v.get(i));
                    int id_of_aux = (Integer) v.get(i);
                    try {
                        if (id_of_aux != id_of) {
                            //remover da lista
                            fornecedor.remove(lstFornecedor.getSelectedValue());
                            lstFornecedor.setListData(fornecedor);
                            i--;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (fornecedor.size() != v.size()) {
                            fornecedor.remove(lstFornecedor.getSelectedValue());
                            lstFornecedor.setListData(fornecedor);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (fornecedor.size() != v.size()) {
                        fornecedor.remove(lstFornecedor.getSelectedValue());
                        lstFornecedor.setListData(fornecedor);
                    }
                }
            }
        }
    }

    /**
     * Keeps ht3 and ht5 aligned with the grid when row posicaoEdicao goes. ht3 entries above it
     * move down one key. ht5 blocks after the removed row's OF drop each index by one. That OF
     * loses its last index, or its link row and map entry when none remain, which relies on each
     * OF's rows being contiguous. Removing row 1 from OFs 10, 10, 20, 20 turns {10:[0,1],
     * 20:[2,3]} into {10:[0], 20:[1,2]}.
     */
    private Vector RefreshHashMaps(int posicaoEdicao, int id_of) {
        int i = ht3.size() - 1;
        int aux[] = new int[2];
        aux[0] = 0;
        aux[1] = 0;
        Vector v = new Vector();
        v.add(0);
        int linha = posicaoEdicao - 1;
        while (posicaoEdicao < i) {
            aux[0] = ((int[]) ht3.get(posicaoEdicao + 1))[0];
            aux[1] = ((int[]) ht3.get(posicaoEdicao + 1))[1];
            // clone() gives each key its own array. aux is reused on every pass, so storing it
            // directly would make all moved keys share the last values written.
            ht3.put(posicaoEdicao, aux.clone());
            posicaoEdicao++;
        }
        ht3.remove(ht3.size() - 1);

        //Adicionar nova posicao
        Enumeration e = ht5.keys();
        int chave = 0;
        int novo_indice = 0;
        // For a manual row (-1), the threshold is the row above it, so every block below the
        // removed row shifts. Removing row 1 from rows 10, -1, 20 gives a threshold of 0, and 20's
        // [2] becomes [1].
        if (id_of != -1) {
            Vector auxV = (Vector) ht5.get(id_of);
            novo_indice = (Integer) auxV.get(Integer.valueOf(auxV.size()).intValue() - 1);
        } else {
            Vector auxV = new Vector();
            auxV.add(new Integer(linha));
            novo_indice = (Integer) auxV.get(Integer.valueOf(auxV.size()).intValue() - 1);
        }

        while (e.hasMoreElements()) {
            chave = (Integer) e.nextElement();
            Vector auxV = (Vector) ht5.get(chave);
            int j;

            if ((Integer) auxV.get(auxV.size() - 1) > novo_indice) {
                for (j = 0; j < auxV.size(); j++) {
                    auxV.set(j, (Integer) auxV.get(j) - 1);
                }
            }

            if (chave == id_of) {
                auxV.remove(auxV.size() - 1);
                if (auxV.size() > 0) {
                    ht5.put(chave, auxV);
                } else {
                    try {
                        // Once an OF has no rows left, its FROTA_MANUTENCAO_OF link for this
                        // maintenance is deleted; a failure there is ignored.
                        String sql = "delete from frota_manutencao_of where id_manutencao=" + id_manutencao + " AND id_compra=" + chave;
                        System.out.println("SQL -> " + sql);
                        acesso.executarUpdate(getTransacao(), sql);
                        getTransacao().commit();
                    } catch (Exception ex) {
                    }
                    ht5.remove(chave);
                }
            }
        }

        ht3.remove(posicaoEdicao);
        // linhasGrid falls with the row count, so the next added row gets the next free ht3 key.
        linhasGrid--;
        v.remove(0);
        return v;
    }
//</editor-fold>
    private Hashtable ht3 = new Hashtable();
    /**
     * preencherDados sets this to the same table as ht3, and novoRegistro clears it.
     */
    private Hashtable ht4 = new Hashtable();
    /**
     * Maps an OF id to a Vector of its grid row indexes, contiguous and ascending. It also rejects
     * an OF imported twice.
     */
    private Hashtable ht5 = new Hashtable();
    private Hashtable ht6 = new Hashtable();
    /**
     * Installed on jTable1 by GridSetModel. Its StatusTabela tells salvarItem, cancelarItem and
     * removerItem whether a row is being inserted or altered.
     */
    private ModeloTeclas modeloTeclas;
    /**
     * Number of grid rows and the next ht3 key. ht3 maps each row index from 0 to linhasGrid-1 to
     * {item id, OF id or -1}, so every add and remove must update both.
     */
    private int linhasGrid = new Integer(0);
    /**
     * Row currently being inserted or altered, otherwise null; cancelarItem and salvarItem end its
     * edit.
     */
    private EddyTableModel.Row linhaEdicao;
    /**
     * Entries "id - NOME" shown in lstFornecedor, one per imported OF.
     */
    private Vector fornecedor = new Vector();
    /**
     * Key of the header row inserted by salvarRegistroNovo or loaded by iniciarCadastro.
     * salvarItem and RefreshHashMaps write with it instead of reading txtCodigo.
     */
    private int id_manutencao;

    // Variables declaration - do not modify                     
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnSalvarFechar;
    private javax.swing.JButton btnSalvarFechar1;
    private javax.swing.JButton btnSalvarNovo;
    private javax.swing.JCheckBox chkCorreia;
    private javax.swing.JCheckBox chkExtintor;
    private javax.swing.JCheckBox chkOleo;
    private javax.swing.JCheckBox chkPneu;
    private javax.swing.JComboBox cmbDespesa;
    private javax.swing.JComboBox cmbFornecedor;
    private javax.swing.JComboBox cmbMotorista;
    private javax.swing.JComboBox cmbNControle;
    private javax.swing.JComboBox cmbVeiculo;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JSeparator jSeparator6;
    private javax.swing.JTable jTable1;
    private javax.swing.JList lstFornecedor;
    private javax.swing.JPanel pnlBaixo;
    private javax.swing.JPanel pnlCentro;
    private javax.swing.JPanel pnlTopo;
    private javax.swing.JTextField txtCodigo;
    private componente.EddyFormattedTextField txtData;
    private componente.EddyNumericField txtKm;
    private javax.swing.JTextField txtKmAnterior;
    private componente.EddyNumericField txtNControleMot;
    private javax.swing.JTextField txtNDocumento;
    private componente.EddyNumericField txtOF;
    private javax.swing.JTextField txtPlaca;
    private componente.EddyNumericField txtValor;
    // End of variables declaration                   
}
