/*
 * Provides a Swing form for maintaining the frota_fila rows of the current Global.id_estoque,
 * where each row pairs one vehicle with one driver and holds four working-hour times. The
 * constructor builds the components, loads the combo models and the id-to-index hashtables from
 * Global.principal, then fills the table and records in ht4 which vehicle and driver pair sits at
 * each table row. Picking a row loads its times, and focusing a time field while a row is selected
 * switches the form into edit mode, where Salvar updates that pair. Outside edit mode, Inserir
 * checks for duplicates and adds a new pair. Every statement runs on the one transacao connection,
 * which is committed by Salvar & Fechar or rolled back by Cancelar before the form closes. The
 * controle_combos flag decides whether the vehicle combo or the N. de Controle combo drives the
 * other.
 */
package frota;

import componente.Acesso;
import componente.Callback;
import componente.EddyFormattedTextField;
import componente.EddyLinkLabel;
import componente.EddyNumericField;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;
import eddydata.sql.Valor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * The form keeps its state in its own fields: the shared connection, the lookup hashtables, the
 * ht4 row map and the controle_combos flag. The handlers below read and change these fields in
 * response to focus, key and mouse events.
 */
public class FilaCad extends ModeloCadastro {

    /**
     * Set from outside through setCallback; fechar runs it once, after the form has closed, and
     * only when it is not null.
     */
    private Callback callback;
    private Acesso acesso;
    private TipoOperacao operacao;
    /**
     * Written only by tblItemMouseReleased. The other query methods declare a local qry that hides
     * this field, so they never touch it.
     */
    private ResultSet qry;

    /**
     * Builds three panels (title, form, bottom buttons) inside a BorderLayout and routes each
     * listener to a handler method. It must run before preencherCombos and iniciarTabela, because
     * both of them use the components created here.
     */
    private void initComponents(){

        pnlTopo = new JPanel();
        jLabel8 = new JLabel();
        jSeparator6 = new JSeparator();
        pnlCentro = new JPanel();
        jLabel5 = new JLabel();
        cmbVeiculo = new JComboBox();
        jLabel6 = new JLabel();
        cmbMotorista = new JComboBox();
        jLabel4 = new JLabel();
        cmbNControle = new JComboBox();
        txtPlaca = new JTextField();
        txtNControleMot = new EddyNumericField();
        scrlItem = new JScrollPane();
        tblItem = new JTable();
        lblInserir = new EddyLinkLabel();
        lblRemover = new EddyLinkLabel();
        jPanel1 = new JPanel();
        txtInicio = new EddyFormattedTextField();
        jLabel7 = new JLabel();
        jLabel9 = new JLabel();
        txtSaidaAlmoco = new EddyFormattedTextField();
        jLabel10 = new JLabel();
        txtVoltaAlmoco = new EddyFormattedTextField();
        jLabel11 = new JLabel();
        txtFim = new EddyFormattedTextField();
        lblSalvar = new EddyLinkLabel();
        lblCancelar = new EddyLinkLabel();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvarFechar = new JButton();
        btnCancelar = new JButton();

        // Focus that lands on the form itself is passed straight on to cmbNControle, through
        // formFocusGained.
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new BorderLayout());

        pnlTopo.setBackground(new Color(255, 255, 255));
        pnlTopo.setPreferredSize(new Dimension(100, 23));
        jLabel8.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel8.setForeground(new Color(0, 0, 99));
        jLabel8.setText("Detalhes da Fila para Atendimento Automático das Solicitações");

        jSeparator6.setBackground(new Color(238, 238, 238));
        jSeparator6.setForeground(new Color(0, 102, 0));
        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
            pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlTopoLayout.createSequentialGroup()
                .add(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel8)
                    .add(jSeparator6, GroupLayout.PREFERRED_SIZE, 609, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(185, Short.MAX_VALUE))
        );
        pnlTopoLayout.setVerticalGroup(
            pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlTopoLayout.createSequentialGroup()
                .add(jLabel8)
                .addPreferredGap(LayoutStyle.RELATED, 7, Short.MAX_VALUE)
                .add(jSeparator6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        add(pnlTopo, BorderLayout.NORTH);

        pnlCentro.setBackground(new Color(255, 255, 255));
        jLabel5.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel5.setText("Veiculo:");

        cmbVeiculo.setBackground(new Color(250, 250, 255));
        cmbVeiculo.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbVeiculo.setForeground(new Color(0, 0, 102));
        cmbVeiculo.setName("ID_VEICULO");
        // Item events run atualizarCombos only while controle_combos is 0, which means the vehicle
        // combo is the one driving.
        cmbVeiculo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cmbVeiculoItemStateChanged(evt);
            }
        });
        cmbVeiculo.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                cmbVeiculoFocusGained(evt);
            }
        });
        cmbVeiculo.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                cmbVeiculoKeyPressed(evt);
            }
        });

        jLabel6.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel6.setText("Motorista:");

        cmbMotorista.setBackground(new Color(250, 250, 255));
        cmbMotorista.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbMotorista.setForeground(new Color(0, 0, 102));
        cmbMotorista.setName("ID_MOTORISTA");
        // Focus loss copies the chosen driver's ncontrole into txtNControleMot, the reverse of the
        // lookup done in txtNControleMotFocusLost.
        cmbMotorista.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                cmbMotoristaFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                cmbMotoristaFocusLost(evt);
            }
        });
        cmbMotorista.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                cmbMotoristaKeyPressed(evt);
            }
        });

        jLabel4.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel4.setText("N. de Controle:");

        cmbNControle.setBackground(new Color(250, 250, 255));
        cmbNControle.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbNControle.setForeground(new Color(0, 0, 102));
        cmbNControle.setName("");
        // Item events run atualizarCombos only while controle_combos is 1, which means the N. de
        // Controle combo is the one driving.
        cmbNControle.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cmbNControleItemStateChanged(evt);
            }
        });
        cmbNControle.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                cmbNControleFocusGained(evt);
            }
        });
        cmbNControle.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                cmbNControleKeyPressed(evt);
            }
        });

        txtPlaca.setName("");
        // Focus loss looks the typed plate up and selects the matching vehicle. Focus gain makes
        // the vehicle side the driver of the combo sync.
        txtPlaca.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtPlacaFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtPlacaFocusLost(evt);
            }
        });
        txtPlaca.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtPlacaKeyPressed(evt);
            }
        });

        txtNControleMot.setHorizontalAlignment(SwingConstants.LEFT);
        txtNControleMot.setDecimalFormat("");
        // Accepts whole numbers only. On focus loss the value is looked up as a driver's
        // ncontrole.
        txtNControleMot.setIntegerOnly(true);
        txtNControleMot.setName("");
        txtNControleMot.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtNControleMotFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtNControleMotFocusLost(evt);
            }
        });
        txtNControleMot.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtNControleMotKeyPressed(evt);
            }
        });

        // Placeholder model only: iniciarTabela replaces it with the EddyTableModel before any
        // data is shown.
        tblItem.setModel(new DefaultTableModel(
                new Object [][] {
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null}
                },
                new String [] {
                    "Título 1", "Título 2", "Título 3", "Título 4"
            }));
        // Mouse release is used so that the click has already moved the selection when the times
        // are loaded for it.
        tblItem.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                tblItemMouseReleased(evt);
            }
        });
        tblItem.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                tblItemKeyReleased(evt);
            }
        });
        scrlItem.setViewportView(tblItem);

        lblInserir.setBackground(new Color(255, 255, 255));
        lblInserir.setIcon(new ImageIcon(getClass().getResource("/img/incluir_16.png")));
        lblInserir.setText("Inserir - F5");
        lblInserir.setFont(new Font("Bitstream Vera Sans", 0, 11));
        lblInserir.setName("");
        lblInserir.setOpaque(false);
        lblInserir.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblInserirMouseClicked(evt);
            }
        });

        lblRemover.setBackground(new Color(255, 255, 255));
        lblRemover.setIcon(new ImageIcon(getClass().getResource("/img/excluir_16.png")));
        lblRemover.setText("Remover - F6");
        lblRemover.setFont(new Font("Bitstream Vera Sans", 0, 11));
        lblRemover.setName("");
        lblRemover.setOpaque(false);
        lblRemover.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblRemoverMouseClicked(evt);
            }
        });

        jPanel1.setBackground(new Color(255, 255, 255));
        jPanel1.setBorder(BorderFactory.createTitledBorder(null, "Funcionamento", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Bitstream Vera Sans", 1, 11)));

        // Each of the four time fields uses the same ##:## mask. The handlers reset them to "  :
        // ", the mask with no digits, or to "".
        txtInicio.setMask("##:##");
        txtInicio.setName("DATA");
        // Gaining focus on any time field is what starts edit mode, and only while a table row is
        // selected.
        txtInicio.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtInicioFocusGained(evt);
            }
        });
        txtInicio.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtInicioKeyPressed(evt);
            }
        });

        jLabel7.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel7.setText("Início do Expediente");

        jLabel9.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel9.setText("Saída Almoço:");

        txtSaidaAlmoco.setMask("##:##");
        txtSaidaAlmoco.setName("DATA");
        txtSaidaAlmoco.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtSaidaAlmocoFocusGained(evt);
            }
        });
        txtSaidaAlmoco.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtSaidaAlmocoKeyPressed(evt);
            }
        });

        jLabel10.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel10.setText("Retorno Almoço");

        txtVoltaAlmoco.setMask("##:##");
        txtVoltaAlmoco.setName("DATA");
        txtVoltaAlmoco.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtVoltaAlmocoFocusGained(evt);
            }
        });
        txtVoltaAlmoco.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtVoltaAlmocoKeyPressed(evt);
            }
        });

        jLabel11.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel11.setText("Final do Expediente");

        txtFim.setMask("##:##");
        txtFim.setName("DATA");
        txtFim.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtFimFocusGained(evt);
            }
        });
        txtFim.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtFimKeyPressed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(txtInicio, GroupLayout.DEFAULT_SIZE, 82, Short.MAX_VALUE)
                        .add(31, 31, 31))
                    .add(jLabel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .add(23, 23, 23)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(txtSaidaAlmoco, GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE)
                        .add(1, 1, 1)))
                .add(26, 26, 26)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(txtVoltaAlmoco, GroupLayout.DEFAULT_SIZE, 89, Short.MAX_VALUE)
                    .add(jLabel10))
                .add(31, 31, 31)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel11, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(txtFim, GroupLayout.DEFAULT_SIZE, 82, Short.MAX_VALUE)
                        .add(28, 28, 28)))
                .add(24, 24, 24))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jLabel7)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtInicio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jLabel9)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtSaidaAlmoco, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jLabel10)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtVoltaAlmoco, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jLabel11)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtFim, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );

        lblSalvar.setBackground(new Color(255, 255, 255));
        lblSalvar.setIcon(new ImageIcon(getClass().getResource("/img/salvar_16.png")));
        lblSalvar.setText("Salvar - F7");
        // Salvar and Cancelar start disabled. They are enabled only by the time-field focus
        // handlers and are disabled again on save or cancel, always in the opposite state to
        // Inserir and Remover.
        lblSalvar.setEnabled(false);
        lblSalvar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        lblSalvar.setName("");
        lblSalvar.setOpaque(false);
        lblSalvar.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblSalvarMouseClicked(evt);
            }
        });

        lblCancelar.setBackground(new Color(255, 255, 255));
        lblCancelar.setIcon(new ImageIcon(getClass().getResource("/img/cancelar_16.png")));
        lblCancelar.setText("Cancelar - F8");
        lblCancelar.setEnabled(false);
        lblCancelar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        lblCancelar.setName("");
        lblCancelar.setOpaque(false);
        lblCancelar.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblCancelarMouseClicked(evt);
            }
        });

        GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(jLabel4)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(cmbNControle, GroupLayout.PREFERRED_SIZE, 239, GroupLayout.PREFERRED_SIZE))
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING)
                            .add(GroupLayout.LEADING, pnlCentroLayout.createSequentialGroup()
                                .add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING)
                                    .add(jLabel6)
                                    .add(jLabel5))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING, false)
                                    .add(txtPlaca)
                                    .add(txtNControleMot, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING, false)
                                    .add(cmbVeiculo, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(cmbMotorista, 0, 569, Short.MAX_VALUE)))
                            .add(pnlCentroLayout.createSequentialGroup()
                                .add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING)
                                    .add(GroupLayout.LEADING, scrlItem, GroupLayout.DEFAULT_SIZE, 749, Short.MAX_VALUE)
                                    .add(pnlCentroLayout.createSequentialGroup()
                                        .add(24, 24, 24)
                                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING, false)
                                            .add(lblSalvar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .add(lblInserir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                                            .add(lblRemover, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                            .add(lblCancelar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .add(35, 35, 35)
                                        .add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                                .add(30, 30, 30)))
                        .add(3, 3, 3)))
                .addContainerGap())
        );
        pnlCentroLayout.setVerticalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(cmbNControle, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .add(8, 8, 8)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel5)
                    .add(txtPlaca, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(cmbVeiculo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel6)
                    .add(txtNControleMot, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(cmbMotorista, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(20, 20, 20)
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(lblRemover, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(lblInserir, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(lblSalvar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(lblCancelar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(6, 6, 6)
                        .add(jPanel1, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(scrlItem, GroupLayout.DEFAULT_SIZE, 142, Short.MAX_VALUE)
                .addContainerGap())
        );

        add(pnlCentro, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));
        jSeparator5.setBackground(new Color(238, 238, 238));
        jSeparator5.setForeground(new Color(0, 102, 0));
        btnSalvarFechar.setBackground(new Color(204, 204, 204));
        btnSalvarFechar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.setText("Salvar & Fechar - F3");
        // Ends the whole form through eventoF3, which commits the connection and closes.
        btnSalvarFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalvarFecharActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar - F4");
        // Ends the whole form through eventoF4, which rolls the connection back and closes.
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 794, Short.MAX_VALUE)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnSalvarFechar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap(516, Short.MAX_VALUE))
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnSalvarFechar)
                    .add(btnCancelar))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        add(pnlBaixo, BorderLayout.PAGE_END);
    }

    /**
     * Runs on key release, when the table has already moved the selection, so the times are loaded
     * for the new row. Up on the first row leaves the table for txtInicio.
     */
    private void tblItemKeyReleased(KeyEvent evt) { // GEN-FIRST:event_tblItemKeyReleased
        if (evt.getKeyCode() == KeyEvent.VK_DOWN || evt.getKeyCode() == KeyEvent.VK_UP){
            tblItemMouseReleased(null);

            if (evt.getKeyCode() == KeyEvent.VK_UP && tblItem.getSelectedRow() == 0) {
                txtInicio.requestFocus();
            }
        }
    }// GEN-LAST:event_tblItemKeyReleased

    /**
     * Loads the four times of the selected row into the time fields. It also serves the arrow
     * keys: tblItemKeyReleased calls it with a null event, and the event is never read.
     */
    private void tblItemMouseReleased(MouseEvent evt) { // GEN-FIRST:event_tblItemMouseReleased
        int linha = tblItem.getSelectedRow();

        // If edit mode is still open, it is cancelled first. lblCancelarMouseClicked selects row
        // 0, so the row the user actually picked is selected again right after.
        if (lblCancelar.isEnabled()){
            lblCancelarMouseClicked(null);

            if (linha != -1){
                tblItem.setRowSelectionInterval(linha, linha);
            }
        }

        // The fields are blanked before the lookup, so a pair with no frota_fila row shows empty
        // times instead of the previous row's times.
        txtInicio.setText("  :  ");
        txtSaidaAlmoco.setText("  :  ");
        txtVoltaAlmoco.setText("  :  ");
        txtFim.setText("  :  ");

        // ht4 is keyed by the table row index. With no selection, linha is -1, no key matches, and
        // the method stops with the fields blank.
        Integer[] vetor = (Integer[]) ht4.get(linha);

        if (vetor == null){
            return;
        }

        // For example, if row 2 maps to {7, 3}, the query reads the times where id_veiculo=7 and
        // id_motorista=3. Both values are Integers taken from ht4.
        String sql = "select inicio, saida_almoco, volta_almoco, fim "
                   + "from frota_fila "
                   + "where id_veiculo=" + vetor[0]
                   + " and id_motorista=" + vetor[1];

        try {
            qry = transacao.createStatement().executeQuery(sql);

            if (qry.next()){
                txtInicio.setText(qry.getString(1));
                txtSaidaAlmoco.setText(qry.getString(2));
                txtVoltaAlmoco.setText(qry.getString(3));
                txtFim.setText(qry.getString(4));
            }

            // The statement is closed through the result set, because the Statement created inline
            // has no variable of its own.
            qry.getStatement().close();
            qry.close();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }// GEN-LAST:event_tblItemMouseReleased

    /**
     * Leaves edit mode without writing anything. The row selection moves to row 0, and the button
     * states swap back to Inserir and Remover.
     */
    private void lblCancelarMouseClicked(MouseEvent evt) { // GEN-FIRST:event_lblCancelarMouseClicked
        try {
            tblItem.setRowSelectionInterval(0, 0);

            lblSalvar.setEnabled(false);
            lblCancelar.setEnabled(false);
            lblInserir.setEnabled(true);
            lblRemover.setEnabled(true);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }// GEN-LAST:event_lblCancelarMouseClicked

    /**
     * Writes the four typed times to the frota_fila row of the selected pair. The selection is
     * guaranteed by the way edit mode is entered, because the time-field focus handlers enable
     * Salvar only while a row is selected.
     */
    private void lblSalvarMouseClicked(MouseEvent evt) { // GEN-FIRST:event_lblSalvarMouseClicked
        Integer[] vetor = (Integer[]) ht4.get(tblItem.getSelectedRow());

        // The times are bound as parameters and stored exactly as typed, including any unfilled
        // mask positions. The two ids come from ht4.
        String sql = "update frota_fila set "
                   + "inicio=?, "
                   + "saida_almoco=?, "
                   + "volta_almoco=?, "
                   + "fim=? "
                   + "where id_veiculo=" + vetor[0]
                   + " and id_motorista=" + vetor[1];

        try {
            PreparedStatement s = transacao.prepareStatement(sql);
            s.setString(1, txtInicio.getText());
            s.setString(2, txtSaidaAlmoco.getText());
            s.setString(3, txtVoltaAlmoco.getText());
            s.setString(4, txtFim.getText());

            s.executeUpdate();

            s.close();
        }
        catch (Exception e){
            e.printStackTrace();
        }

        txtInicio.setText("");
        txtSaidaAlmoco.setText("");
        txtVoltaAlmoco.setText("");
        txtFim.setText("");

        lblSalvar.setEnabled(false);
        lblCancelar.setEnabled(false);
        lblInserir.setEnabled(true);
        lblRemover.setEnabled(true);

        // Focus returns to the first field of the form, ready for the next pair.
        cmbNControle.requestFocus();
    }// GEN-LAST:event_lblSalvarMouseClicked

    /**
     * Enter on the last time field finishes the current action. It inserts when Inserir is
     * enabled, which means no edit is open; otherwise it saves the edit through eventoF7.
     */
    private void txtFimKeyPressed(KeyEvent evt) { // GEN-FIRST:event_txtFimKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER){
            if (lblInserir.isEnabled()){
                eventoF5();
            }
            else {
                eventoF7();
            }
        }
        else if (evt.getKeyCode() == KeyEvent.VK_UP){
            cmbMotorista.requestFocus();
        }
        else if (evt.getKeyCode() == KeyEvent.VK_LEFT){
            txtVoltaAlmoco.requestFocus();
        }
        else if (evt.getKeyCode() == KeyEvent.VK_DOWN){
            tblItem.requestFocus();

            if (tblItem.getRowCount() > 0){
                tblItem.setRowSelectionInterval(0, 0);
            }
        }
    }// GEN-LAST:event_txtFimKeyPressed

    /**
     * Right or Enter moves on to txtFim, Left goes back to txtSaidaAlmoco, Up returns to the
     * driver combo, and Down enters the table.
     */
    private void txtVoltaAlmocoKeyPressed(KeyEvent evt) { // GEN-FIRST:event_txtVoltaAlmocoKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_RIGHT || evt.getKeyCode() == KeyEvent.VK_ENTER){
            txtFim.requestFocus();
        }
        else if (evt.getKeyCode() == KeyEvent.VK_UP){
            cmbMotorista.requestFocus();
        }
        else if (evt.getKeyCode() == KeyEvent.VK_LEFT){
            txtSaidaAlmoco.requestFocus();
        }
        else if (evt.getKeyCode() == KeyEvent.VK_DOWN){
            tblItem.requestFocus();

            if (tblItem.getRowCount() > 0){
                tblItem.setRowSelectionInterval(0, 0);
            }
        }
    }// GEN-LAST:event_txtVoltaAlmocoKeyPressed

    /**
     * Same arrow scheme as the other time fields: forward to txtVoltaAlmoco, back to txtInicio.
     */
    private void txtSaidaAlmocoKeyPressed(KeyEvent evt) { // GEN-FIRST:event_txtSaidaAlmocoKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_RIGHT || evt.getKeyCode() == KeyEvent.VK_ENTER){
            txtVoltaAlmoco.requestFocus();
        }
        else if (evt.getKeyCode() == KeyEvent.VK_UP){
            cmbMotorista.requestFocus();
        }
        else if (evt.getKeyCode() == KeyEvent.VK_LEFT){
            txtInicio.requestFocus();
        }
        else if (evt.getKeyCode() == KeyEvent.VK_DOWN){
            tblItem.requestFocus();

            if (tblItem.getRowCount() > 0){
                tblItem.setRowSelectionInterval(0, 0);
            }
        }
    }// GEN-LAST:event_txtSaidaAlmocoKeyPressed

    /**
     * The first time field has no Left target. Right or Enter moves to txtSaidaAlmoco.
     */
    private void txtInicioKeyPressed(KeyEvent evt) { // GEN-FIRST:event_txtInicioKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_RIGHT || evt.getKeyCode() == KeyEvent.VK_ENTER){
            txtSaidaAlmoco.requestFocus();
        }
        else if (evt.getKeyCode() == KeyEvent.VK_UP){
            cmbMotorista.requestFocus();
        }
        else if (evt.getKeyCode() == KeyEvent.VK_DOWN){
            tblItem.requestFocus();

            if (tblItem.getRowCount() > 0){
                tblItem.setRowSelectionInterval(0, 0);
            }
        }
    }// GEN-LAST:event_txtInicioKeyPressed

    /**
     * Deletes the selected pair after a confirmation dialog. The dialog returns 0 for the first
     * option, "Sim"; any other answer, or closing the dialog, leaves the row in place.
     */
    private void lblRemoverMouseClicked(MouseEvent evt) { // GEN-FIRST:event_lblRemoverMouseClicked
        String[] opcoes = {"Sim", "Nao"};

        if (JOptionPane.showOptionDialog(this, "Deseja apagar o veículo da fila?", "Confirmacao", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]) == 0) {
            // With no row selected, ht4.get(-1) returns null and nothing is deleted.
            Integer[] vetor = (Integer[]) ht4.get(tblItem.getSelectedRow());

            if (vetor == null){
                return;
            }

            String sql = "delete from frota_fila "
                       + "where id_veiculo=" + vetor[0]
                       + " and id_motorista=" + vetor[1];

            try {
                Statement s = transacao.createStatement();

                s.executeUpdate(sql);

                s.close();
            }
            catch (Exception e){
                e.printStackTrace();
            }

            // Reloading rebuilds ht4 together with the rows, so the row indexes match again after
            // the deleted row is gone.
            preencherTabela();
        }
    }// GEN-LAST:event_lblRemoverMouseClicked

    /**
     * Adds the chosen vehicle and driver as a new frota_fila row with the typed times. It runs
     * only after permitirSalvar rejects missing choices and duplicates.
     */
    private void lblInserirMouseClicked(MouseEvent evt) { // GEN-FIRST:event_lblInserirMouseClicked
        if (!permitirSalvar()){
            return;
        }

        // ordem is the highest ordem across the whole table plus one. For example, a maximum of 4
        // gives 5. An empty table makes max return NULL, which getInt reads as 0, so the first row
        // gets 1. A failed query is swallowed and also leaves 1.
        int ordem = 1;

        try {
            String sql = "select max (ordem) from frota_fila";
            ResultSet qry = transacao.createStatement().executeQuery(sql);

            qry.next();

            ordem = qry.getInt(1) + 1;

            qry.getStatement().close();
        }
        catch (Exception e){}

        // The new row always starts with disponivel 1, which preencherTabela shows as
        // "Disponível". It is tied to the current Global.id_estoque.
        String sql = "insert into frota_fila (id_veiculo, id_motorista, ordem, disponivel, "
                   + "inicio, saida_almoco, volta_almoco, fim, id_estoque) "
                   + "values (" + ((Valor) cmbVeiculo.getSelectedItem()).getValor()
                   + ", " + ((Valor) cmbMotorista.getSelectedItem()).getValor()
                   + ", " + ordem
                   + ", 1, "
                   + "?, "
                   + "?, "
                   + "?, "
                   + "?, "
                   + "" + Global.id_estoque
                   + ")";

        try {
            PreparedStatement s = transacao.prepareStatement(sql);
            s.setString(1, txtInicio.getText());
            s.setString(2, txtSaidaAlmoco.getText());
            s.setString(3, txtVoltaAlmoco.getText());
            s.setString(4, txtFim.getText());

            s.executeUpdate();

            s.close();
        }
        catch (Exception e){
            // A failure whose message contains a colon is reported as badly typed times, and the
            // method returns with every input kept so the user can correct them. Any other failure
            // is only printed, and the form is cleared and reloaded anyway.
            if (e.getMessage().contains(":")){
                Util.mensagemErro("Informe corretamente todos os horários!");
                return;
            }
            else {
                e.printStackTrace();
            }
        }

        txtPlaca.setText("");
        txtNControleMot.setText("");
        // Setting the combos to -1 fires item events, but atualizarCombos then finds no selected
        // item and does nothing.
        cmbVeiculo.setSelectedIndex(-1);
        cmbMotorista.setSelectedIndex(-1);
        cmbNControle.setSelectedIndex(-1);
        txtInicio.setText("");
        txtSaidaAlmoco.setText("");
        txtVoltaAlmoco.setText("");
        txtFim.setText("");

        preencherTabela();
    }// GEN-LAST:event_lblInserirMouseClicked

    /**
     * Entering the plate field starts a new entry. It sets the vehicle side as the driver of the
     * combo sync, closes any open edit, and clears the table selection. Because of that, the time
     * fields no longer start edit mode, and Enter on txtFim inserts.
     */
    private void txtPlacaFocusGained(FocusEvent evt) { // GEN-FIRST:event_txtPlacaFocusGained
        controle_combos=0;

        if (lblCancelar.isEnabled()){
            lblCancelarMouseClicked(null);
        }

        tblItem.clearSelection();
    }// GEN-LAST:event_txtPlacaFocusGained

    /**
     * Enter or Down goes to the first time field, Up to the plate, and Right to the driver combo.
     */
    private void txtNControleMotKeyPressed(KeyEvent evt) { // GEN-FIRST:event_txtNControleMotKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_DOWN){
            txtInicio.requestFocus();
        }
        else if (evt.getKeyCode() == KeyEvent.VK_UP){
            txtPlaca.requestFocus();
        }
        else if (evt.getKeyCode() == KeyEvent.VK_RIGHT){
            cmbMotorista.requestFocus();
        }
    }// GEN-LAST:event_txtNControleMotKeyPressed

    /**
     * Finds an active vehicle by plate, ignoring case. ht1 turns its id_veiculo into the index of
     * cmbVeiculo. A plate with no match clears the field. An id missing from ht1 ends in the catch
     * block.
     */
    private void txtPlacaFocusLost(FocusEvent evt) { // GEN-FIRST:event_txtPlacaFocusLost
        try {
            String sql = "select id_veiculo from frota_veiculo where upper(placa)=upper(?) and frota_veiculo.ativo=1";
            PreparedStatement ps = transacao.prepareStatement(sql);
            ps.setString(1, txtPlaca.getText());
            ResultSet qry = ps.executeQuery();

            if (qry.next()){
                cmbVeiculo.setSelectedIndex((Integer) ht1.get(qry.getInt(1)));
                // The explicit call runs the combo sync even when the vehicle was already
                // selected, because an unchanged selection fires no item event. It acts only while
                // controle_combos is 0, which txtPlacaFocusGained has just set.
                cmbVeiculoItemStateChanged(null);
            } else {
                txtPlaca.setText("");
            }

            qry.getStatement().close();
            qry.close();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }// GEN-LAST:event_txtPlacaFocusLost

    /**
     * Finds the driver whose ncontrole equals the typed number, then selects that driver through
     * ht3, which maps id_motorista to a combo index. An empty field does nothing, and an unknown
     * number clears the field.
     */
    private void txtNControleMotFocusLost(FocusEvent evt) { // GEN-FIRST:event_txtNControleMotFocusLost
        try {
            if (txtNControleMot.getText().length() == 0){
                return;
            }

            String sql = "select id_motorista "
                       + "from frota_motorista "
                       + "where ncontrole=" + txtNControleMot.getDoubleValue();
            ResultSet qry = transacao.createStatement().executeQuery(sql);

            if (qry.next()) {
                cmbMotorista.setSelectedIndex((Integer) ht3.get(qry.getInt(1)));
            }
            else {
                txtNControleMot.setText("");
            }

            qry.getStatement().close();
            qry.close();
        }
        catch (Exception e){
            // A failure whose message contains "um double" is shown as an invalid driver code. Any
            // other failure is only printed.
            if (e.getMessage().contains("um double")){
                Util.mensagemErro("Informe um código de motorista válido!");
                return;
            }
            else {
                e.printStackTrace();
            }
        }
    }// GEN-LAST:event_txtNControleMotFocusLost

    /**
     * Fills txtNControleMot with the ncontrole of the driver now selected. With no driver selected
     * it does nothing, and if no frota_motorista row matches, the field keeps its previous text.
     */
    private void cmbMotoristaFocusLost(FocusEvent evt) { // GEN-FIRST:event_cmbMotoristaFocusLost
        try {
            if (cmbMotorista.getSelectedIndex() == -1){
                return;
            }

            String sql = "select ncontrole "
                       + "from frota_motorista "
                       + "where id_motorista=" + (Integer) ((Valor) cmbMotorista.getSelectedItem()).getValor();
            ResultSet qry = transacao.createStatement().executeQuery(sql);

            if (qry.next()){
                txtNControleMot.setText(qry.getString(1));
            }

            qry.getStatement().close();
            qry.close();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }// GEN-LAST:event_cmbMotoristaFocusLost

    /**
     * Enter and Down both go to txtNControleMot, Right to the vehicle combo, and Up to
     * cmbNControle.
     */
    private void txtPlacaKeyPressed(KeyEvent evt) { // GEN-FIRST:event_txtPlacaKeyPressed
        int code = evt.getKeyCode();

        if (code == KeyEvent.VK_ENTER){
            txtNControleMot.requestFocus();
        }
        else if (code == KeyEvent.VK_RIGHT){
            cmbVeiculo.requestFocus();
        }
        else if (code == KeyEvent.VK_DOWN){
            txtNControleMot.requestFocus();
        }
        else if (code == KeyEvent.VK_UP){
            cmbNControle.requestFocus();
        }
    }// GEN-LAST:event_txtPlacaKeyPressed

    /**
     * A JComboBox fires one item event for the deselected item and one for the newly selected
     * item. Both events reach this handler, and atualizarCombos reads the current selection each
     * time, so both runs set the same result.
     */
    private void cmbVeiculoItemStateChanged(ItemEvent evt) { // GEN-FIRST:event_cmbVeiculoItemStateChanged
        if(controle_combos == 0){
            atualizarCombos(0);
        }
    }// GEN-LAST:event_cmbVeiculoItemStateChanged

    /**
     * Entering the vehicle combo makes it the driver of the sync (flag 0), closes any edit, and
     * clears the table selection so a new pair can be typed.
     */
    private void cmbVeiculoFocusGained(FocusEvent evt) { // GEN-FIRST:event_cmbVeiculoFocusGained
        controle_combos=0;

        if (lblCancelar.isEnabled()){
            lblCancelarMouseClicked(null);
        }

        tblItem.clearSelection();
    }// GEN-LAST:event_cmbVeiculoFocusGained

    private void cmbNControleFocusGained(FocusEvent evt) { // GEN-FIRST:event_cmbNControleFocusGained
        // Flag 1 lets this combo drive the vehicle combo. When atualizarCombos then sets
        // cmbVeiculo, the item event that follows sees a flag other than 0 and does not sync back
        // the other way.
        controle_combos=1;

        if (lblCancelar.isEnabled()){
            lblCancelarMouseClicked(null);
        }

        tblItem.clearSelection();
    }// GEN-LAST:event_cmbNControleFocusGained

    private void cmbNControleItemStateChanged(ItemEvent evt) { // GEN-FIRST:event_cmbNControleItemStateChanged
        if(controle_combos == 1){
            atualizarCombos(1);
        }
    }// GEN-LAST:event_cmbNControleItemStateChanged

    /**
     * Sends focus to the first field of the form whenever the form itself receives focus.
     */
    private void formFocusGained(FocusEvent evt) { // GEN-FIRST:event_formFocusGained
        cmbNControle.requestFocus();
    }// GEN-LAST:event_formFocusGained

    private void btnCancelarActionPerformed(ActionEvent evt) { // GEN-FIRST:event_btnCancelarActionPerformed
      eventoF4();
    }// GEN-LAST:event_btnCancelarActionPerformed

    private void btnSalvarFecharActionPerformed(ActionEvent evt) { // GEN-FIRST:event_btnSalvarFecharActionPerformed
      eventoF3();
    }// GEN-LAST:event_btnSalvarFecharActionPerformed

    private void cmbNControleKeyPressed(KeyEvent evt) { // GEN-FIRST:event_cmbNControleKeyPressed
      // Down moves on only while the popup is closed, so with the list open it still steps through
      // the items.
      if ((evt.getKeyCode() == KeyEvent.VK_DOWN && !(cmbNControle.isPopupVisible())) || evt.getKeyCode() == KeyEvent.VK_ENTER) {
          txtPlaca.requestFocus();
      }
    }// GEN-LAST:event_cmbNControleKeyPressed

    /**
     * Up and Down leave the combo only while its popup is closed.
     */
    private void cmbVeiculoKeyPressed(KeyEvent evt) { // GEN-FIRST:event_cmbVeiculoKeyPressed
        int code = evt.getKeyCode();

        if (code == KeyEvent.VK_ENTER){
            txtNControleMot.requestFocus();
        }
        else if (code == KeyEvent.VK_LEFT){
            txtPlaca.requestFocus();
        }
        else if (code == KeyEvent.VK_DOWN && cmbVeiculo.isPopupVisible() == false){
            cmbMotorista.requestFocus();
        }
        else if (code == KeyEvent.VK_UP && cmbVeiculo.isPopupVisible() == false){
            cmbNControle.requestFocus();
        }
    }// GEN-LAST:event_cmbVeiculoKeyPressed

    /**
     * Enter or Down goes to the first time field, Left to txtNControleMot, and Up to the vehicle
     * combo. Up and Down count only while the popup is closed, so with the list open they still
     * move through the drivers.
     */
    private void cmbMotoristaKeyPressed(KeyEvent evt) { // GEN-FIRST:event_cmbMotoristaKeyPressed
        int code = evt.getKeyCode();

        if (code == KeyEvent.VK_ENTER){
            txtInicio.requestFocus();
        }
        else if (code == KeyEvent.VK_LEFT){
            txtNControleMot.requestFocus();
        }
        else if (code == KeyEvent.VK_DOWN && !(cmbMotorista.isPopupVisible())){
            txtInicio.requestFocus();
        }
        else if (code == KeyEvent.VK_UP && !(cmbMotorista.isPopupVisible())){
            cmbVeiculo.requestFocus();
        }
    }// GEN-LAST:event_cmbMotoristaKeyPressed

    /**
     * Starts edit mode for the selected row: Salvar and Cancelar become enabled, and Inserir and
     * Remover become disabled. Nothing changes when no row is selected, or when edit mode is
     * already on.
     */
    private void txtInicioFocusGained(FocusEvent evt) { // GEN-FIRST:event_txtInicioFocusGained
        if (!lblSalvar.isEnabled()){
            if (tblItem.getSelectedRow() != -1){
                lblSalvar.setEnabled(true);
                lblCancelar.setEnabled(true);
                lblInserir.setEnabled(false);
                lblRemover.setEnabled(false);
            }
        }
    }// GEN-LAST:event_txtInicioFocusGained

    /**
     * Same rule as txtInicioFocusGained, applied when this time field gains focus.
     */
    private void txtSaidaAlmocoFocusGained(FocusEvent evt) { // GEN-FIRST:event_txtSaidaAlmocoFocusGained
        if (!lblSalvar.isEnabled()){
            if (tblItem.getSelectedRow() != -1){
                lblSalvar.setEnabled(true);
                lblCancelar.setEnabled(true);
                lblInserir.setEnabled(false);
                lblRemover.setEnabled(false);
            }
        }
    }// GEN-LAST:event_txtSaidaAlmocoFocusGained

    /**
     * Same rule as txtInicioFocusGained, applied when this time field gains focus.
     */
    private void txtVoltaAlmocoFocusGained(FocusEvent evt) { // GEN-FIRST:event_txtVoltaAlmocoFocusGained
        if (!lblSalvar.isEnabled()){
            if (tblItem.getSelectedRow() != -1){
                lblSalvar.setEnabled(true);
                lblCancelar.setEnabled(true);
                lblInserir.setEnabled(false);
                lblRemover.setEnabled(false);
            }
        }
    }// GEN-LAST:event_txtVoltaAlmocoFocusGained

    /**
     * Same rule as txtInicioFocusGained. Together with txtFimKeyPressed, this decides whether
     * Enter saves the edit or inserts.
     */
    private void txtFimFocusGained(FocusEvent evt) { // GEN-FIRST:event_txtFimFocusGained
        if (!lblSalvar.isEnabled()){
            if (tblItem.getSelectedRow() != -1){
                lblSalvar.setEnabled(true);
                lblCancelar.setEnabled(true);
                lblInserir.setEnabled(false);
                lblRemover.setEnabled(false);
            }
        }
    }// GEN-LAST:event_txtFimFocusGained

    /**
     * Closes any open edit and drops the table selection. Unlike the combo and plate handlers, it
     * leaves controle_combos as it was.
     */
    private void txtNControleMotFocusGained(FocusEvent evt) { // GEN-FIRST:event_txtNControleMotFocusGained
        if (lblCancelar.isEnabled()){
            lblCancelarMouseClicked(null);
        }

        tblItem.clearSelection();
    }// GEN-LAST:event_txtNControleMotFocusGained

    /**
     * Closes any open edit and drops the table selection, and leaves controle_combos unchanged.
     */
    private void cmbMotoristaFocusGained(FocusEvent evt) { // GEN-FIRST:event_cmbMotoristaFocusGained
        if (lblCancelar.isEnabled()){
            lblCancelarMouseClicked(null);
        }

        tblItem.clearSelection();
    }// GEN-LAST:event_cmbMotoristaFocusGained

    /**
     * Holds -1 while no combo drives the sync, 0 while the vehicle combo drives cmbNControle, and
     * 1 while cmbNControle drives the vehicle combo. preencherCombos and fechar set it to -1 so
     * their combo changes do not run the sync.
     */
    public int controle_combos = -1;
  /**
   * Every query, update, commit and rollback in the form goes through this connection, except
   * atualizarCombos, which asks acesso for its connection again.
   */
  private Connection transacao;
  private EddyTableModel eddyModel;
  /**
   * Maps id_veiculo to an index of cmbVeiculo.
   */
  private Hashtable ht1;
  /**
   * Maps id_veiculo to an index of cmbNControle. atualizarCombos looks it up with the ID_VEICULO
   * column.
   */
  private Hashtable ht2;
  /**
   * Maps id_motorista to an index of cmbMotorista.
   */
  private Hashtable ht3;
    /**
     * The order matters. The connection must be set before anything queries it, components must
     * exist before the combos and table are filled, and the table needs the components as well as
     * the connection. SwapMenus is called here and once more in fechar.
     */
    public FilaCad(Acesso acesso) {
        super(acesso);
    
        this.acesso= acesso;
        transacao = acesso.getConexao();

        // Esta chamada é necessária para criar os componentes gráficos
        initComponents();

        preencherCombos();
        if (operacao == TipoOperacao.insercao) {
            cmbVeiculo.setSelectedIndex(-1);
            cmbNControle.setSelectedIndex(-1);
        }

        Global.principal.SwapMenus();

        iniciarTabela();
    }

    /**
     * The F-key handlers forward to the same actions as the buttons and labels whose captions name
     * those keys.
     */
    protected void eventoF3 () {
        salvarRegistro();
    }

    protected void eventoF4 () {
        cancelar();
    }

    protected void eventoF5 () {
        lblInserirMouseClicked(null);
    }

    protected void eventoF6 () {
        lblRemoverMouseClicked(null);
    }

    protected void eventoF7 () {
        lblSalvarMouseClicked(null);
    }

    protected void eventoF8 () {
        lblCancelarMouseClicked(null);
    }

    /**
     * Replaces the placeholder model with three VARCHAR columns: vehicle, driver and availability.
     * It then loads the data.
     */
    private void iniciarTabela(){

    eddyModel = new EddyTableModel();
    tblItem.setFont(new Font("Dialog", Font.PLAIN, 11));
    EddyTableModel.Column c = new EddyTableModel.Column();

    c.setColumn("Veículo");
    c.setAlign(SwingConstants.LEFT);
    c.setDataType(Types.VARCHAR);
    eddyModel.addColumn(c);

    c = new EddyTableModel.Column();
    c.setColumn("Motorista");
    c.setAlign(SwingConstants.LEFT);
    c.setDataType(Types.VARCHAR);
    eddyModel.addColumn(c);

    c = new EddyTableModel.Column();
    c.setColumn("Disponível");
    c.setAlign(SwingConstants.LEFT);
    c.setDataType(Types.VARCHAR);
    eddyModel.addColumn(c);

    tblItem.setModel(eddyModel);

    // Widths are matched to columns by index, so the array needs at least as many entries as the
    // model has columns.
    int[] tamanhoColunas = {200, 200, 20};

    for (int i = 0; i < tblItem.getColumnModel().getColumnCount(); i++) {
      tblItem.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
      tblItem.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
    }

    preencherTabela();
  }

  /**
   * Reloads the table for the current Global.id_estoque. ht4 and the rows are cleared together, so
   * table row i and ht4 key i always describe the same pair.
   */
  private void preencherTabela(){
    ht4.clear();
    eddyModel.clearRows();

    // Inner joins mean that a frota_fila row whose vehicle or driver no longer exists is neither
    // shown nor placed in ht4.
    String sql = "select fv.placa, fv.nome, fm.ncontrole, fm.nome, ff.disponivel, ff.id_veiculo, ff.id_motorista "
                + "from frota_fila ff "
                + "inner join frota_veiculo fv on ff.id_veiculo=fv.id_veiculo "
                + "inner join frota_motorista fm on ff.id_motorista=fm.id_motorista "
                + "where ff.id_estoque=" + Global.id_estoque;

    try {
        ResultSet qry = transacao.createStatement().executeQuery(sql);

        EddyTableModel.Row r;
        int i=0;

        while (qry.next()) {
            r = eddyModel.addRow();
            // Cells read "placa / nome" and "ncontrole - nome". For example, ABC1234 and Van give
            // "ABC1234 / Van".
            r.setCellData(0, qry.getString(1) + " / " + qry.getString(2));
            r.setCellData(1, qry.getString(3) + " - " + qry.getString(4));

            // Only disponivel 1 reads as "Disponível"; every other value, including 0, shows "Em
            // uso".
            if (qry.getInt(5) == 1){
                r.setCellData(2, "Disponível");
            }
            else {
                r.setCellData(2, "Em uso");
            }

            Integer[] vetor = new Integer[2];

            vetor[0] = qry.getInt(6);
            vetor[1] = qry.getInt(7);

            // Keys start at 0 and follow the order of the result rows, matching the index of the
            // row just added.
            ht4.put(i++, vetor);
        }

        qry.getStatement().close();
        qry.close();
    }
    catch (Exception e){
        e.printStackTrace();
    }
  }

  /**
   * Discards everything written on transacao since the last commit, then closes the form. The form
   * closes even if the rollback throws.
   */
  private void cancelar(){
    try {
        transacao.rollback();
    }
    catch (Exception e){
        e.printStackTrace();
    }

    fechar();
  }

  /**
   * Commits the inserts, updates and deletes made in this form, then closes it. A failed commit is
   * only printed, and the form still closes.
   */
  public void salvarRegistro(){
    try {
        transacao.commit();
    }
    catch (Exception e){
        e.printStackTrace();
    }

    fechar();
  }

  @Override
  public void fechar(){
    controle_combos=-1;

    Global.principal.SwapMenus();

    super.fechar();

    if (callback != null) {
        callback.acao();
    }
  }

  /**
   * Allows an insert only when a vehicle and a driver are chosen and neither already has a
   * frota_fila row, checked across every id_estoque. If a query fails, the error is printed and
   * the insert is allowed.
   */
  private boolean permitirSalvar(){
      // A combo left at index -1 has no selected item, which is the state after preencherCombos or
      // after a successful insert.
      if (cmbVeiculo.getSelectedItem() == null || cmbMotorista.getSelectedItem() == null){
          Util.mensagemErro("Informe o veículo e o motorista!");
          return false;
      }

      int id_veiculo = (Integer) ((Valor) cmbVeiculo.getSelectedItem()).getValor();
      int id_motorista = (Integer) ((Valor) cmbMotorista.getSelectedItem()).getValor();

      // The vehicle is checked before the driver, so when both are already in the queue only the
      // vehicle message appears.
      String sql = "select id_veiculo from frota_fila where id_veiculo=" + id_veiculo;

      try {
          ResultSet qry = transacao.createStatement().executeQuery(sql);

          if (qry.next()){
              Util.mensagemErro("Veículo já se encontra na fila!");

              // Each early return closes its statement and result set before leaving.
              qry.getStatement().close();
              qry.close();

              return false;
          }

          qry.getStatement().close();
          qry.close();

          sql = "select id_motorista from frota_fila where id_motorista=" + id_motorista;

          qry = transacao.createStatement().executeQuery(sql);

          if (qry.next()){
              Util.mensagemErro("Motorista já se encontra na fila!");

              qry.getStatement().close();
              qry.close();

              return false;
          }

          qry.getStatement().close();
          qry.close();
      }
      catch (Exception e){
          e.printStackTrace();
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
   * Hands the combos the models from Global.principal together with the matching hashtables. The
   * flag is set to -1 first, so the index changes made here never reach atualizarCombos.
   */
  private void preencherCombos(){
      ht1 = new Hashtable();
      ht2 = new Hashtable();
      ht3 = new Hashtable();

      controle_combos = -1;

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
   * Keeps the vehicle and N. de Controle combos pointing at the same vehicle. controle 0 reads the
   * vehicle combo and sets cmbNControle; 1 does the reverse. In both cases the selected Valor is
   * used as an ID_VEICULO.
   */
  private void atualizarCombos(int controle){
      Valor valor = new Valor();

      if (controle == 0)
         valor = (Valor)cmbVeiculo.getSelectedItem();
      else
         valor = (Valor)cmbNControle.getSelectedItem();

      // A null selection, as after setSelectedIndex(-1), skips the whole lookup.
      if (valor != null){

          try {
            ResultSet qry = acesso.getConexao().createStatement().executeQuery(

            "SELECT ID_VEICULO, ID_COMBUSTIVEL, KM_INICIAL, N_CONTROLE, PLACA, NOME, "
            + "INJETOR, id_consumo "
            + "FROM FROTA_VEICULO "
            + "WHERE ID_VEICULO = "+valor.getValor()
            );

            // Only column 1 (ID_VEICULO) is read. If no vehicle matches, getObject fails and the
            // inner catch swallows it, so neither combo changes.
            qry.next();

            try {
                // For example, if vehicle 12 is chosen and ht2 maps 12 to 5, cmbNControle moves to
                // index 5. A key missing from the map fails quietly in the empty catch.
                if (controle == 0)
                    cmbNControle.setSelectedIndex((Integer)ht2.get(qry.getObject(1)));
                else
                    cmbVeiculo.setSelectedIndex((Integer)ht1.get(qry.getObject(1)));
            } catch(Exception e){}

            qry.getStatement().close();

          } catch (Exception e){
            e.printStackTrace();
          }
      }
  }

   /**
    * Maps a table row index to an Integer[2] holding {id_veiculo, id_motorista}. preencherTabela
    * rebuilds it, and every handler that acts on a selected row reads it.
    */
   private Hashtable ht4 = new Hashtable();
    // Variables declaration - do not modify
    private JButton btnCancelar;
    private JButton btnSalvarFechar;
    private JComboBox cmbMotorista;
    private JComboBox cmbNControle;
    private JComboBox cmbVeiculo;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    public EddyLinkLabel lblCancelar;
    public EddyLinkLabel lblInserir;
    public EddyLinkLabel lblRemover;
    public EddyLinkLabel lblSalvar;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlTopo;
    private JScrollPane scrlItem;
    private JTable tblItem;
    private EddyFormattedTextField txtFim;
    private EddyFormattedTextField txtInicio;
    private EddyNumericField txtNControleMot;
    private JTextField txtPlaca;
    private EddyFormattedTextField txtSaidaAlmoco;
    private EddyFormattedTextField txtVoltaAlmoco;
    // End of variables declaration
}
