/*
 * Shows a dialog where the user picks a date range, a vehicle or control number, primary and
 * secondary sectors, a vehicle type, a sort order and a set of check boxes. It then builds a
 * SELECT over frota_veiculo from those choices and hands it to RptVeiculoResumo to print or
 * preview. The constructor lays out the widgets and fills the combos from models held by
 * Global.principal. Only after that does it set inicializado, which the item handlers test so that
 * filling the combos does not trigger them. The vehicle and control-number combos are kept in step
 * through atualizarCombos, with the flags cmbveiculo and cmbveiculo1 deciding which side drives
 * and stopping the two handlers from re-entering each other. The primary sector combo reloads the
 * secondary one from the database, and CompletaSql turns the sector, type and vehicle choices into
 * WHERE or AND clauses.
 */
package frota;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.Util;

import eddydata.sql.Valor;

import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

/**
 * The three buttons act only through the protected eventoF3, eventoF4 and eventoF5 methods, so
 * anything else that calls those methods gets the same print, preview and close behaviour as the
 * buttons.
 */
public class VeiculoResumoRlt extends componente.HotkeyDialog  {
    /**
     * Holds the six sort radio buttons, so at most one of them is selected; RelatorioGeral checks
     * them in a fixed order and uses the first selected one.
     */
    private ButtonGroup Group;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private ButtonGroup buttonGroup1;
    private ButtonGroup buttonGroup2;
    /**
     * The four check boxes are read only in RelatorioGeral, where they become the null_values
     * array in the order km, maintenance, consumption, trips.
     */
    private JCheckBox chkConsumos;
    private JCheckBox chkKmRodados;
    private JCheckBox chkManutencoes;
    private JCheckBox chkViagens;
    /**
     * Items are Valor objects whose value atualizarCombos puts into a WHERE ID_VEICULO clause, so
     * each control-number item carries a vehicle id, not the control number itself.
     */
    private JComboBox cmbNControle;
    /**
     * Index 0 is treated as "all units": AtualizaSetorSec then loads every secondary sector, and
     * CompletaSql adds no primary-sector clause for it.
     */
    private JComboBox cmbSetorPri;
    /**
     * Reloaded by AtualizaSetorSec with its selection set to -1. With no selection, CompletaSql
     * falls back to filtering on every item listed here, removing them as it goes.
     */
    private JComboBox cmbSetorSec;
    /**
     * Index 0 adds no type clause in CompletaSql, and index -1, which the vehicle handlers set,
     * adds none either.
     */
    private JComboBox cmbTipo;
    /**
     * Index 0 means no vehicle filter. Choosing any other index syncs cmbNControle and disables
     * the sector and type combos.
     */
    private JComboBox cmbVeiculo;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton rdConsumo;
    private JRadioButton rdKmRodados;
    private JRadioButton rdManutencao;
    private JRadioButton rdNcontrole;
    private JRadioButton rdPlaca;
    private JRadioButton rdQtdViagens;
    /**
     * Masked date fields. An untouched field reads as the mask with blanks, which RelatorioGeral
     * compares against to leave that end of the period open.
     */
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    // End of variables declaration
    private Acesso acesso;
    
    /**
     * Builds the widget tree: a title strip in the north, the button strip in the south and the
     * filter body in the centre, each laid out with org.jdesktop.layout.GroupLayout. It also wires
     * every listener to the private handler named after its component. It loads no data; the
     * combos stay empty until preencherCombos gives them models.
     */
    private void initComponents() {
        Group = new javax.swing.ButtonGroup();
        buttonGroup1 = new javax.swing.ButtonGroup();
        buttonGroup2 = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        labTitulo = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        btnCancelar = new javax.swing.JButton();
        btnImprimir = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JSeparator();
        btnVisualizar = new javax.swing.JButton();
        pnlCorpo = new javax.swing.JPanel();
        jSeparator1 = new javax.swing.JSeparator();
        jPanel3 = new javax.swing.JPanel();
        rdPlaca = new javax.swing.JRadioButton();
        rdKmRodados = new javax.swing.JRadioButton();
        rdManutencao = new javax.swing.JRadioButton();
        rdConsumo = new javax.swing.JRadioButton();
        rdQtdViagens = new javax.swing.JRadioButton();
        rdNcontrole = new javax.swing.JRadioButton();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        cmbSetorSec = new javax.swing.JComboBox();
        cmbTipo = new javax.swing.JComboBox();
        cmbVeiculo = new javax.swing.JComboBox();
        cmbNControle = new javax.swing.JComboBox();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        txtData2 = new componente.EddyFormattedTextField();
        jLabel7 = new javax.swing.JLabel();
        txtData1 = new componente.EddyFormattedTextField();
        jLabel1 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        cmbSetorPri = new javax.swing.JComboBox();
        jPanel5 = new javax.swing.JPanel();
        chkKmRodados = new javax.swing.JCheckBox();
        chkManutencoes = new javax.swing.JCheckBox();
        chkConsumos = new javax.swing.JCheckBox();
        chkViagens = new javax.swing.JCheckBox();
        jLabel9 = new javax.swing.JLabel();

        // Closing the window from its frame disposes it, which is the same effect fechar has for
        // the Cancel button.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        // On first display, focus goes to the start date, which begins the keyboard path through
        // the fields.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        jPanel1.setBackground(new java.awt.Color(250, 250, 255));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 17));

        labTitulo.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 12));
        labTitulo.setText("RESUMO DOS VEÍCULOS:");

        jLabel2.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel2.setText("Selecione as opções para a impressão");

        // The title label and hint label sit on one baseline, left aligned, with the trailing gap
        // absorbing extra width.
        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(labTitulo)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel2)
                .addContainerGap(172, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(labTitulo)
                    .add(jLabel2))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Title strip on top, buttons at the bottom and pnlCorpo in the centre, so the body takes
        // any extra height of the dialog.
        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        // Fixed preferred height of 50 for the bottom strip holding the separator and the three
        // buttons.
        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F3 - Imprimir");
        btnImprimir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        btnVisualizar.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F4 - Visualizar");
        btnVisualizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // The buttons start after a fixed 95-pixel gap and the trailing gap stretches, so widening
        // the dialog pushes free space to the right of Cancel.
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 518, Short.MAX_VALUE)
            .add(jPanel4Layout.createSequentialGroup()
                .add(95, 95, 95)
                .add(btnImprimir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap(120, Short.MAX_VALUE))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnVisualizar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .add(14, 14, 14))
        );

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(250, 250, 255));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        // Titled box "Ordenar por" holding the six sort radios in two columns of three.
        jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Ordenar por", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Bitstream Vera Sans", 1, 11)));
        jPanel3.setOpaque(false);

        // Each radio joins Group so that selecting one clears the others; rdPlaca starts selected,
        // and the constructor selects it again at the end.
        Group.add(rdPlaca);
        rdPlaca.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        rdPlaca.setSelected(true);
        rdPlaca.setText("Placa");
        rdPlaca.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdPlaca.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rdPlaca.setOpaque(false);
        // Key listeners on each radio and check box implement the arrow-key grid navigation
        // handled further down.
        rdPlaca.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                rdPlacaKeyPressed(evt);
            }
        });

        Group.add(rdKmRodados);
        rdKmRodados.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        rdKmRodados.setText("Km Rodados");
        rdKmRodados.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdKmRodados.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rdKmRodados.setOpaque(false);
        rdKmRodados.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                rdKmRodadosKeyPressed(evt);
            }
        });

        Group.add(rdManutencao);
        rdManutencao.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        rdManutencao.setText("Manutenção");
        rdManutencao.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdManutencao.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rdManutencao.setOpaque(false);
        rdManutencao.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                rdManutencaoKeyPressed(evt);
            }
        });

        Group.add(rdConsumo);
        rdConsumo.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        rdConsumo.setText("Consumo");
        rdConsumo.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdConsumo.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rdConsumo.setOpaque(false);
        rdConsumo.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                rdConsumoKeyPressed(evt);
            }
        });

        Group.add(rdQtdViagens);
        rdQtdViagens.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        rdQtdViagens.setText("Qtd. Viagens");
        rdQtdViagens.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdQtdViagens.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rdQtdViagens.setOpaque(false);
        rdQtdViagens.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                rdQtdViagensKeyPressed(evt);
            }
        });

        Group.add(rdNcontrole);
        rdNcontrole.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        rdNcontrole.setText("N. Controle");
        rdNcontrole.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdNcontrole.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rdNcontrole.setOpaque(false);
        rdNcontrole.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                rdNcontroleKeyPressed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel3Layout = new org.jdesktop.layout.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        // Left column holds Placa, Km Rodados and Manutenção; right column holds Qtd. Viagens,
        // Consumo and N. Controle. The key handlers move focus along this same grid.
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, rdManutencao, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 103, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, rdPlaca, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 103, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, rdKmRodados, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 102, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(rdQtdViagens, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 102, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jPanel3Layout.createSequentialGroup()
                        .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(rdConsumo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 93, Short.MAX_VALUE)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, rdNcontrole, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 93, Short.MAX_VALUE))
                        .addContainerGap())))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(rdPlaca, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(rdQtdViagens, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(rdConsumo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(rdKmRodados, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(rdManutencao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(rdNcontrole, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        jLabel3.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel3.setText("Setor Secundário:");

        jLabel4.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel4.setText("Tipo:");

        // The four filter combos share one style; only cmbVeiculo, cmbNControle and cmbSetorPri
        // also get item and focus listeners, because only they drive other combos.
        cmbSetorSec.setBackground(new java.awt.Color(250, 250, 255));
        cmbSetorSec.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        cmbSetorSec.setForeground(new java.awt.Color(0, 0, 102));
        cmbSetorSec.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmbSetorSecKeyPressed(evt);
            }
        });

        cmbTipo.setBackground(new java.awt.Color(250, 250, 255));
        cmbTipo.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        cmbTipo.setForeground(new java.awt.Color(0, 0, 102));
        cmbTipo.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmbTipoKeyPressed(evt);
            }
        });

        cmbVeiculo.setBackground(new java.awt.Color(250, 250, 255));
        cmbVeiculo.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        cmbVeiculo.setForeground(new java.awt.Color(0, 0, 102));
        cmbVeiculo.setName("ID_VEICULO");
        // Swing fires an item event both for the item deselected and for the one selected, and the
        // handler does not look at the state change, so it can run twice per change.
        cmbVeiculo.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cmbVeiculoItemStateChanged(evt);
            }
        });
        // Focus on this combo marks the vehicle side as the one the user is driving;
        // atualizarCombos is only called from the side that has that mark.
        cmbVeiculo.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                cmbVeiculoFocusGained(evt);
            }
        });
        cmbVeiculo.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmbVeiculoKeyPressed(evt);
            }
        });

        cmbNControle.setBackground(new java.awt.Color(250, 250, 255));
        cmbNControle.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        cmbNControle.setForeground(new java.awt.Color(0, 0, 102));
        cmbNControle.setName("N_CONTROLE");
        // Mirror of the vehicle combo wiring: the item handler syncs the vehicle combo, and the
        // focus handler marks this side as the driver.
        cmbNControle.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cmbNControleItemStateChanged(evt);
            }
        });
        cmbNControle.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                cmbNControleFocusGained(evt);
            }
        });
        cmbNControle.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmbNControleKeyPressed(evt);
            }
        });

        jLabel5.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel5.setText("N. de Controle:");

        jLabel6.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel6.setText("Veiculo:");

        txtData2.setForeground(new java.awt.Color(0, 0, 255));
        txtData2.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        // A ten-character date mask. An empty field then reads as two blanks, slash, two blanks,
        // slash, four blanks, and RelatorioGeral compares against exactly that string.
        txtData2.setMask("##/##/####");
        txtData2.setName("");
        txtData2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtData2KeyPressed(evt);
            }
        });

        jLabel7.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel7.setText("à");

        txtData1.setForeground(new java.awt.Color(0, 0, 255));
        txtData1.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtData1.setMask("##/##/####");
        txtData1.setName("");
        txtData1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtData1KeyPressed(evt);
            }
        });

        jLabel1.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel1.setText("Período:");

        jLabel8.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel8.setText("Setor Primário:");

        cmbSetorPri.setBackground(new java.awt.Color(250, 250, 255));
        cmbSetorPri.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        cmbSetorPri.setForeground(new java.awt.Color(0, 0, 102));
        // Any change of the primary sector, including being cleared to -1 by the vehicle handlers,
        // goes through AtualizaSetorSec.
        cmbSetorPri.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cmbSetorPriItemStateChanged(evt);
            }
        });
        cmbSetorPri.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                cmbSetorPriFocusGained(evt);
            }
        });
        cmbSetorPri.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmbSetorPriKeyPressed(evt);
            }
        });

        jPanel5.setBackground(new java.awt.Color(251, 252, 255));
        // Titled box "Informações não Nulas" with the four check boxes in a two-by-two grid.
        jPanel5.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Informações não Nulas", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Bitstream Vera Sans", 1, 11)));

        chkKmRodados.setBackground(new java.awt.Color(251, 252, 255));
        chkKmRodados.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        chkKmRodados.setText("Km Rodados");
        chkKmRodados.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                chkKmRodadosKeyPressed(evt);
            }
        });

        chkManutencoes.setBackground(new java.awt.Color(251, 252, 255));
        chkManutencoes.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        chkManutencoes.setText("Manutenções");
        chkManutencoes.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                chkManutencoesKeyPressed(evt);
            }
        });

        chkConsumos.setBackground(new java.awt.Color(251, 252, 255));
        chkConsumos.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        chkConsumos.setText("Consumos");
        chkConsumos.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                chkConsumosKeyPressed(evt);
            }
        });

        chkViagens.setBackground(new java.awt.Color(251, 252, 255));
        chkViagens.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        chkViagens.setText("Viagens");
        chkViagens.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                chkViagensKeyPressed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel5Layout = new org.jdesktop.layout.GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(chkManutencoes, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 110, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, chkKmRodados, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 110, Short.MAX_VALUE))
                .add(14, 14, 14)
                .add(jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(chkViagens, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 95, Short.MAX_VALUE)
                    .add(chkConsumos, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 95, Short.MAX_VALUE)))
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .add(jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(chkConsumos)
                    .add(chkKmRodados))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(chkManutencoes)
                    .add(chkViagens))
                .addContainerGap(28, Short.MAX_VALUE))
        );

        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // The print icon is looked up on the classpath from its root, so the image has to be
        // packaged with the classes.
        jLabel9.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // Body layout from top to bottom: separator, period row with the icon beside it, control
        // number, vehicle, primary sector, secondary sector, type, and then the sort box and
        // check-box box side by side.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 508, Short.MAX_VALUE)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(12, 12, 12)
                        .add(jPanel3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jPanel5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(19, 19, 19))
                    .add(jLabel6)
                    .add(jLabel8)
                    .add(jLabel4)
                    .add(jLabel3)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(cmbNControle, 0, 192, Short.MAX_VALUE)
                                .add(235, 235, 235))
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(jLabel5)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(jLabel1)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 109, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .add(11, 11, 11)
                                        .add(jLabel7)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 119, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)))
                        .add(jLabel9, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 49, Short.MAX_VALUE)
                        .add(32, 32, 32))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, cmbVeiculo, 0, 498, Short.MAX_VALUE)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, cmbSetorPri, 0, 498, Short.MAX_VALUE)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, cmbSetorSec, 0, 498, Short.MAX_VALUE)
                            .add(cmbTipo, 0, 498, Short.MAX_VALUE))
                        .addContainerGap())))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(10, 10, 10)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jLabel1)
                            .add(jLabel7)
                            .add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .add(8, 8, 8)
                        .add(jLabel5)
                        .add(2, 2, 2)
                        .add(cmbNControle, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jLabel6))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(18, 18, 18)
                        .add(jLabel9)))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(cmbVeiculo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel8)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(cmbSetorPri, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel3)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(cmbSetorSec, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel4)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(cmbTipo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(jPanel5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jPanel3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(27, Short.MAX_VALUE))
        );

        // Forces both date fields to the same height, since only txtData1 has an explicit height
        // of 20 in the vertical group.
        pnlCorpoLayout.linkSize(new java.awt.Component[] {txtData1, txtData2}, org.jdesktop.layout.GroupLayout.VERTICAL);

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // pack computes a size from the layout, but the constructor then calls centralizar_form,
        // which overrides it with a fixed 520 by 510.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Entering the primary combo drops any secondary selection. Unless the user picks a secondary
     * sector again, CompletaSql then uses the branch that ORs every secondary sector of the
     * primary.
     */
    private void cmbSetorPriFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_cmbSetorPriFocusGained
        cmbSetorSec.setSelectedIndex(-1);
    }//GEN-LAST:event_cmbSetorPriFocusGained

    /**
     * AtualizaSetorSec itself ignores calls before inicializado is set and calls where the primary
     * index is -1, so this handler needs no guard of its own.
     */
    private void cmbSetorPriItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_cmbSetorPriItemStateChanged
        AtualizaSetorSec();
    }//GEN-LAST:event_cmbSetorPriItemStateChanged

    private void cmbVeiculoFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_cmbVeiculoFocusGained
        cmbveiculo = true;
    }//GEN-LAST:event_cmbVeiculoFocusGained

    private void cmbNControleFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_cmbNControleFocusGained
        cmbveiculo = false;
    }//GEN-LAST:event_cmbNControleFocusGained

    /**
     * Keeps the vehicle and control-number combos in step and enables or disables the sector and
     * type filters. Example: the user has focus here and picks "all" (index 0). cmbveiculo1 is
     * cleared, and the nested cmbNControle handler then sees index 0 with cmbveiculo1 false. It
     * takes its else branch, skips atualizarCombos because cmbveiculo is true, and disables type
     * and primary sector. Control then returns here, and the lines after the nested call re-enable
     * them.
     */
    private void cmbVeiculoItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_cmbVeiculoItemStateChanged
        if (inicializado) {
        // cmbveiculo1 is tested here so that when the control-number handler resets this combo to
        // 0, this reset branch does not run again and call back into it.
        if (cmbVeiculo.getSelectedIndex() == 0 && cmbveiculo1) {
                cmbveiculo1 = false;
                // Setting the other combo fires its item handler right now, inside this one, while
                // cmbveiculo1 is false.
                cmbNControle.setSelectedIndex(0);
                cmbveiculo1 = true;
                // These clears and enables run after the nested handler has finished, so they
                // override the disabling it just did.
                cmbSetorPri.setSelectedIndex(-1);
                cmbSetorPri.setEnabled(true);

                cmbSetorSec.setSelectedIndex(-1);
                cmbSetorSec.setEnabled(true);

                cmbTipo.setSelectedIndex(-1);
                cmbTipo.setEnabled(true);
            } else {
                // Only the combo the user is on drives the lookup. When this combo is changed from
                // atualizarCombos(1), cmbveiculo is false and the lookup does not echo back.
                if (cmbveiculo) {
                    atualizarCombos(0);
                    cmbveiculo = true;
                }
                // With a specific vehicle, sector and type are cleared to -1 and disabled.
                // CompletaSql then adds only the vehicle clause; for example, vehicle value 12
                // with no earlier WHERE gives " WHERE fv.ID_VEICULO = 12".
                cmbTipo.setSelectedIndex(-1);

                cmbSetorPri.setSelectedIndex(-1);
                cmbSetorPri.setEnabled(false);

                cmbSetorSec.setSelectedIndex(-1);
                cmbSetorSec.setEnabled(false);

                cmbTipo.setEnabled(false);
            }
        }
    }//GEN-LAST:event_cmbVeiculoItemStateChanged

    /**
     * Counterpart of the vehicle item handler, driven from the control-number side. Index 0 resets
     * the vehicle combo and re-enables the filters; any other index syncs the vehicle through
     * atualizarCombos(1) when this combo has focus.
     */
    private void cmbNControleItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_cmbNControleItemStateChanged
        if (inicializado) {
            if (cmbNControle.getSelectedIndex() == 0 && cmbveiculo1) {
                cmbveiculo1 = false;

                // Fires the vehicle item handler inside this one; with cmbveiculo1 false, that
                // handler takes its else branch rather than resetting this combo back.
                cmbVeiculo.setSelectedIndex(0);
                cmbveiculo1 = true;
                cmbSetorPri.setSelectedIndex(-1);
                cmbSetorPri.setEnabled(true);

                cmbSetorSec.setEnabled(true);
                cmbSetorSec.setSelectedIndex(-1);

                cmbTipo.setSelectedIndex(-1);
                cmbTipo.setEnabled(true);
            } else {
                // cmbveiculo is false only after this combo gained focus, so a change made here by
                // atualizarCombos(0) does not start a second lookup.
                if (cmbveiculo == false) {
                    atualizarCombos(1);
                    cmbveiculo = false;
                }
                // Unlike the vehicle handler, this branch leaves cmbSetorSec enabled and its
                // selection untouched.
                cmbTipo.setSelectedIndex(-1);

                cmbSetorPri.setSelectedIndex(-1);
                cmbSetorPri.setEnabled(false);

                cmbTipo.setEnabled(false);
            }
        }
    }//GEN-LAST:event_cmbNControleItemStateChanged

    private void btnVisualizarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnVisualizarActionPerformed
        eventoF4();
    }//GEN-LAST:event_btnVisualizarActionPerformed

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        eventoF5();
    }//GEN-LAST:event_btnCancelarActionPerformed

    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
        eventoF3();
    }//GEN-LAST:event_btnImprimirActionPerformed

    /**
     * Right or Enter moves to the end date, and Down skips straight to the control-number combo.
     */
    private void txtData1KeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtData1KeyPressed
        int code = evt.getKeyCode();
        if (code==evt.VK_RIGHT || code==evt.VK_ENTER) {
            txtData2.requestFocus();
        } else if(code==evt.VK_DOWN) {
            cmbNControle.requestFocus();
        }
    }//GEN-LAST:event_txtData1KeyPressed

    /**
     * Left returns to the start date; Down or Enter continues to the control-number combo.
     */
    private void txtData2KeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtData2KeyPressed
        int code = evt.getKeyCode();
        if(code==evt.VK_LEFT) {
            txtData1.requestFocus();
        } else if(code==evt.VK_DOWN || code==evt.VK_ENTER) {
            cmbNControle.requestFocus();
        }
    }//GEN-LAST:event_txtData2KeyPressed

    /**
     * Up and Down move focus only while the popup is closed, so with the list open the arrows
     * still move through its items; Enter always moves on.
     */
    private void cmbNControleKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_cmbNControleKeyPressed
        int code = evt.getKeyCode();
        if ((code==evt.VK_DOWN && !cmbNControle.isPopupVisible()) || code==evt.VK_ENTER) {
            cmbVeiculo.requestFocus();
        }  else if (code==evt.VK_UP && !cmbNControle.isPopupVisible()) {
            txtData1.requestFocus();
        }
    }//GEN-LAST:event_cmbNControleKeyPressed

    /**
     * Down or Enter goes to the primary sector only while it is enabled. It is disabled once a
     * specific vehicle is chosen, so focus then jumps to the sort radios.
     */
    private void cmbVeiculoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_cmbVeiculoKeyPressed
        int code = evt.getKeyCode();
        if ((code==evt.VK_DOWN && !cmbVeiculo.isPopupVisible()) || code==evt.VK_ENTER) {
            if(cmbSetorPri.isEnabled()) {
                cmbSetorPri.requestFocus();
            } else {
                rdPlaca.requestFocus();
            }
        }  else if (code==evt.VK_UP && !cmbVeiculo.isPopupVisible()) {
            cmbNControle.requestFocus();
        }
    }//GEN-LAST:event_cmbVeiculoKeyPressed

    /**
     * Down or Enter goes to the secondary sector, and Up goes back to the vehicle combo.
     */
    private void cmbSetorPriKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_cmbSetorPriKeyPressed
        int code = evt.getKeyCode();
        if ((code==evt.VK_DOWN && !cmbSetorPri.isPopupVisible()) || code==evt.VK_ENTER) {
            cmbSetorSec.requestFocus();
        }  else if (code==evt.VK_UP && !cmbSetorPri.isPopupVisible()) {
            cmbVeiculo.requestFocus();
        }
    }//GEN-LAST:event_cmbSetorPriKeyPressed

    /**
     * Down or Enter goes to the type combo, and Up goes back to the primary sector.
     */
    private void cmbSetorSecKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_cmbSetorSecKeyPressed
        int code = evt.getKeyCode();
        if ((code==evt.VK_DOWN && !cmbSetorSec.isPopupVisible()) || code==evt.VK_ENTER) {
            cmbTipo.requestFocus();
        }  else if (code==evt.VK_UP && !cmbSetorSec.isPopupVisible()) {
            cmbSetorPri.requestFocus();
        }
    }//GEN-LAST:event_cmbSetorSecKeyPressed

    /**
     * Down or Enter leaves the combos for the first sort radio; Up goes back to the secondary
     * sector.
     */
    private void cmbTipoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_cmbTipoKeyPressed
        int code = evt.getKeyCode();
        if ((code==evt.VK_DOWN && !cmbTipo.isPopupVisible()) || code==evt.VK_ENTER) {
            rdPlaca.requestFocus();
        }  else if (code==evt.VK_UP && !cmbTipo.isPopupVisible()) {
            cmbSetorSec.requestFocus();
        }
    }//GEN-LAST:event_cmbTipoKeyPressed

    /**
     * Arrow keys walk the sort-radio grid, and Enter selects the focused radio. Up leaves the grid
     * for cmbTipo, or for cmbVeiculo when a chosen vehicle has disabled cmbTipo.
     */
    private void rdPlacaKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_rdPlacaKeyPressed
        int code = evt.getKeyCode();
        if (code==evt.VK_RIGHT) {
            rdQtdViagens.requestFocus();
        } else if (code==evt.VK_DOWN) {
            rdKmRodados.requestFocus();
        }  else if (code==evt.VK_UP) {
        if (cmbTipo.isEnabled()) {
                cmbTipo.requestFocus();
            } else {
                cmbVeiculo.requestFocus();
            }
        }  else if (code==evt.VK_ENTER) {
            rdPlaca.setSelected(true);
        }
    }//GEN-LAST:event_rdPlacaKeyPressed

    /**
     * Right from the top of the right radio column crosses into the check-box box at Km Rodados;
     * Left returns to Placa.
     */
    private void rdQtdViagensKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_rdQtdViagensKeyPressed
        int code = evt.getKeyCode();
        if (code==evt.VK_RIGHT) {
            chkKmRodados.requestFocus();
        } else if (code==evt.VK_DOWN) {
            rdConsumo.requestFocus();
        }  else if (code==evt.VK_UP) {
        if (cmbTipo.isEnabled()) {
                cmbTipo.requestFocus();
            } else {
                cmbVeiculo.requestFocus();
            }
        }  else if (code==evt.VK_ENTER) {
            rdQtdViagens.setSelected(true);
        } else if (code==evt.VK_LEFT) {
            rdPlaca.requestFocus();
        }
    }//GEN-LAST:event_rdQtdViagensKeyPressed

    /**
     * Enter toggles the check box, where the radios only select. Left goes back to the radio
     * column and Right moves to Consumos.
     */
    private void chkKmRodadosKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_chkKmRodadosKeyPressed
        int code = evt.getKeyCode();
        if (code==evt.VK_RIGHT) {
            chkConsumos.requestFocus();
        } else if (code==evt.VK_DOWN) {
            chkManutencoes.requestFocus();
        }  else if (code==evt.VK_UP) {
        if (cmbTipo.isEnabled()) {
                cmbTipo.requestFocus();
            } else {
                cmbVeiculo.requestFocus();
            }
        }  else if (code==evt.VK_ENTER) {
            chkKmRodados.setSelected(!chkKmRodados.isSelected());
        } else if (code==evt.VK_LEFT) {
            rdQtdViagens.requestFocus();
        }
    }//GEN-LAST:event_chkKmRodadosKeyPressed

    /**
     * Right-hand top check box, so it has no Right key; Down goes to Viagens and Left goes to Km
     * Rodados.
     */
    private void chkConsumosKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_chkConsumosKeyPressed
        int code = evt.getKeyCode();
        if (code==evt.VK_DOWN) {
            chkViagens.requestFocus();
        }  else if (code==evt.VK_UP) {
        if (cmbTipo.isEnabled()) {
                cmbTipo.requestFocus();
            } else {
                cmbVeiculo.requestFocus();
            }
        }  else if (code==evt.VK_ENTER) {
            chkConsumos.setSelected(!chkConsumos.isSelected());
        } else if (code==evt.VK_LEFT) {
            chkKmRodados.requestFocus();
        }
    }//GEN-LAST:event_chkConsumosKeyPressed

    /**
     * Middle of the left radio column: Up to Placa, Down to Manutenção and Right to Consumo.
     */
    private void rdKmRodadosKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_rdKmRodadosKeyPressed
        int code = evt.getKeyCode();
        if (code==evt.VK_RIGHT) {
            rdConsumo.requestFocus();
        } else if (code==evt.VK_DOWN) {
            rdManutencao.requestFocus();
        }  else if (code==evt.VK_UP) {
        rdPlaca.requestFocus();
        }  else if (code==evt.VK_ENTER) {
            rdKmRodados.setSelected(true);
        }
    }//GEN-LAST:event_rdKmRodadosKeyPressed

    /**
     * Bottom of the left column, so only Up and Enter are handled.
     */
    private void rdManutencaoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_rdManutencaoKeyPressed
        int code = evt.getKeyCode();
        if (code==evt.VK_UP) {
            rdKmRodados.requestFocus();
        }   else if (code==evt.VK_ENTER) {
            rdManutencao.setSelected(true);
        }
    }//GEN-LAST:event_rdManutencaoKeyPressed

    /**
     * Right crosses to the Manutenções check box, Left returns to Km Rodados and Up goes to Qtd.
     * Viagens.
     */
    private void rdConsumoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_rdConsumoKeyPressed
        int code = evt.getKeyCode();
        if(code==evt.VK_RIGHT) {
            chkManutencoes.requestFocus();
        } else if (code==evt.VK_UP) {
            rdQtdViagens.requestFocus();
        }  else if (code==evt.VK_ENTER) {
            rdConsumo.setSelected(true);
        } else if (code==evt.VK_LEFT) {
            rdKmRodados.requestFocus();
        }
    }//GEN-LAST:event_rdConsumoKeyPressed

    /**
     * Bottom-left check box: Left goes back to the Consumo radio, Right to Viagens and Up to Km
     * Rodados.
     */
    private void chkManutencoesKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_chkManutencoesKeyPressed
        int code = evt.getKeyCode();
        if(code==evt.VK_RIGHT) {
            chkViagens.requestFocus();
        } else if (code==evt.VK_UP) {
            chkKmRodados.requestFocus();
        }  else if (code==evt.VK_ENTER) {
            chkManutencoes.setSelected(!chkManutencoes.isSelected());
        } else if (code==evt.VK_LEFT) {
            rdConsumo.requestFocus();
        }
    }//GEN-LAST:event_chkManutencoesKeyPressed

    /**
     * Bottom-right check box: only Up, Left and Enter move or toggle.
     */
    private void chkViagensKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_chkViagensKeyPressed
        int code = evt.getKeyCode();
        if(code==evt.VK_UP) {
            chkConsumos.requestFocus();
        }  else if (code==evt.VK_ENTER) {
            chkViagens.setSelected(!chkViagens.isSelected());
        } else if (code==evt.VK_LEFT) {
            chkManutencoes.requestFocus();
        }
    }//GEN-LAST:event_chkViagensKeyPressed

    private void formWindowOpened(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowOpened
        txtData1.requestFocus();
    }//GEN-LAST:event_formWindowOpened

    private void rdNcontroleKeyPressed(KeyEvent evt) {
    }

    /**
     * Print path: ok(false) asks RelatorioGeral to emit without preview.
     */
    protected void eventoF3() {
        ok(false);
    }

    /**
     * Preview path: ok(true) hands visualizar = true to the report.
     */
    protected void eventoF4() {
        ok(true);
    }
    
    /**
     * Cancel closes the dialog without building any query.
     */
    protected void eventoF5() {
        fechar();
    }
    
    /**
     * False until the constructor has filled the combos. While it is false, the item handlers and
     * AtualizaSetorSec do nothing, so the setSelectedIndex(0) calls in preencherCombos cause no
     * database access or syncing.
     */
    private boolean inicializado = false;
    /**
     * True when the vehicle combo last gained focus and false when the control-number combo did.
     * It starts true, and it decides which item handler may call atualizarCombos.
     */
    private boolean cmbveiculo = true;
    /**
     * Cleared only while one item handler resets the other combo to index 0, so that the nested
     * handler does not run its own reset branch.
     */
    private boolean cmbveiculo1 = true;
    /**
     * Maps a key read from FROTA_VEICULO to an Integer index in cmbVeiculo; ht2 does the same for
     * cmbNControle. Both are filled in preencherCombos.
     */
    private Hashtable ht1;
    private Hashtable ht2;
    
    /**
     * The order matters. The widgets must exist before preencherCombos sets their models, and
     * inicializado is set only afterwards, so the first AtualizaSetorSec call is the one that
     * actually loads the secondary sectors.
     */
    public VeiculoResumoRlt(Acesso acesso) {
        super(null,true);
        this.acesso = acesso;
        initComponents();
        centralizar_form();
        // Sets index 0 on every combo; the item events this fires are ignored because inicializado
        // is still false.
        preencherCombos();
        this.inicializado = true;
        // With the primary combo at index 0, this loads every secondary sector, unfiltered by
        // unit, and leaves none selected.
        AtualizaSetorSec();
        rdPlaca.setSelected(true);
    }

    /**
     * Reloads cmbSetorSec from FROTA_VEICULO_SETOR for the current primary choice. Index 0 loads
     * all sectors. A higher index adds a unit filter; for example, primary value 5 gives "... FROM
     * FROTA_VEICULO_SETOR WHERE ID_unidade=5". Index -1 leaves the secondary combo as it is.
     */
    private void AtualizaSetorSec(){
        if (inicializado) {
            if (cmbSetorPri.getSelectedIndex() >= 0) {
                String sql = "SELECT ID_VEICULO_SETOR, NOME FROM FROTA_VEICULO_SETOR";
                // Items are removed only when a reload will follow. Clearing the primary to -1
                // therefore keeps the old secondary list in place.
                cmbSetorSec.removeAllItems();
                if (cmbSetorPri.getSelectedIndex() != 0) //nao é TODOS
                {
                    sql += " WHERE ID_unidade=" + ((Valor) cmbSetorPri.getSelectedItem()).getValor();

                }
                // Any failure in the query or the loop is reported here, leaving cmbSetorSec with
                // whatever rows were added before it.
                try {
                    // The Statement is not kept in a variable; it is reached through
                    // qry.getStatement() to close it after the loop.
                    ResultSet qry = acesso.getConexao().createStatement().executeQuery(sql);
                    while (qry.next()) {
                        // Each row becomes a Valor with the sector name as alias and the id as
                        // value. CompletaSql later casts that value to Integer.
                        Valor valor = new Valor();
                        valor.setAlias(qry.getString(2));
                        valor.setValor(qry.getObject(1));
                        cmbSetorSec.addItem(valor);
                    }
                    qry.getStatement().close();
                    qry.close();
                    // No secondary sector is preselected, so a later print filters on every sector
                    // just loaded unless the user picks one.
                    cmbSetorSec.setSelectedIndex(-1);
                } catch (Exception erro) {
                    JOptionPane.showMessageDialog(this, "Erro ao carregar os setores secundários: " + erro.getMessage());
                }
            }
        }
    }

    /**
     * Syncs one of the two vehicle combos to the other. controle 0 reads the selected vehicle and
     * sets cmbNControle, and controle 1 does the reverse. Both look up FROTA_VEICULO by the
     * selected value as ID_VEICULO and map column 1 through ht2 or ht1 to an index. Example:
     * vehicle value 7 runs WHERE ID_VEICULO = 7; if ht2.get(7) is 3, cmbNControle moves to index
     * 3. That fires its handler, which skips a reverse lookup because cmbveiculo is true.
     */
    private void atualizarCombos(int controle) {
		Valor valor = new Valor();
		if (controle==0)
			valor = (Valor) cmbVeiculo.getSelectedItem();
		else if (controle==1)
			valor = (Valor) cmbNControle.getSelectedItem();
		Integer km = 0;
		Statement stmt = null;
		try {
			stmt = acesso.getConexao().createStatement();
			ResultSet qry =  stmt.executeQuery("SELECT "
					+ "ID_VEICULO, ID_COMBUSTIVEL, KM_INICIAL, N_CONTROLE, PLACA, NOME "
					+ "FROM FROTA_VEICULO "
					+ "WHERE ID_VEICULO = "+valor.getValor());
			// The result of next() is not checked, so the column reads below assume the id exists;
			// if they fail, the catch block runs.
			qry.next();
			if (controle==0){
				// A key missing from the table yields null, and unboxing it for setSelectedIndex
				// throws, which also lands in the catch block.
				cmbNControle.setSelectedIndex((Integer) ht2.get(qry.getObject(1)));
			} else {
				cmbVeiculo.setSelectedIndex((Integer) ht1.get(qry.getObject(1)));
			}
			km = qry.getInt(3);
			qry.getStatement().close();
			String s = null;
			s = "SELECT MAX(KM_ATUAL) FROM FROTA_CONSUMO "+
					"WHERE ID_VEICULO = "+valor.getValor()+
					" GROUP BY ID_VEICULO";
			qry = acesso.getConexao().createStatement().executeQuery(s);
			qry.getStatement().close();
			qry.close();
		} catch (Exception e){
			// Any failure in the lookup closes the statement if it was created and clears
			// cmbNControle's selection, whichever side was driving.
			try {
				if (stmt != null) stmt.close();
			} catch (Exception ex) {
			}
			cmbNControle.setSelectedIndex(-1);
		}
	}

    /**
     * Each combo adopts the model object of a combo obtained from Global.principal, so selection
     * changes here are made on that same model object.
     */
    private void preencherCombos() {
        cmbSetorPri.setModel(Global.principal.getComboSetorPri(true).getModel());
        cmbSetorPri.setSelectedIndex(0);

        cmbTipo.setModel(Global.principal.getComboTipo(true).getModel());
        cmbTipo.setSelectedIndex(0);

        cmbVeiculo.setModel(Global.principal.getComboVeiculo(true).getModel());
        cmbVeiculo.setSelectedIndex(0);

        cmbNControle.setModel(Global.principal.getComboNControle(true).getModel());
        cmbNControle.setSelectedIndex(0);
                
        // The index tables come from the same source as the models, so the indexes they return
        // line up with the items just installed.
        ht1 = Global.principal.getHashVeiculo(true);
        ht2 = Global.principal.getHashNControle(true);
    
    }
    
    /**
     * Releases the dialog. It is used by Cancel and after a successful emit in RelatorioGeral.
     */
    private void fechar() {
        this.dispose();
    }
    
    /**
     * Fixes the size at 520 by 510 and centres it. On a 1280 by 1024 screen, x = (1280 - 520) / 2
     * = 380 and y = (1024 - 510) / 2 = 257.
     */
    public void centralizar_form() {
        setSize(520, 510);
        Dimension dimension = getToolkit().getScreenSize();
        int x = ( (int) (dimension.getWidth() - this.getSize().getWidth())) / 2;
        int y = ( (int) (dimension.getHeight() - this.getSize().getHeight())) /2;
        this.setLocation(x, y);
    }

    /**
     * Builds the vehicle query from the filters and sort choice, then emits the report and closes
     * the dialog. The order is: optional stock and organ restriction, date checks, CompletaSql,
     * then the sort. The dates themselves are not put into sql; they are passed to the report
     * separately.
     */
    public void RelatorioGeral(boolean visualizar) {
        String  sql = "select "
                + "fv.placa, fv.nome, fv.id_veiculo "
                + "from frota_veiculo fv ";
          // Stays empty unless the restriction below applies, so sql then starts with no WHERE
          // clause.
          String sql_almoxarifado ="";
          boolean where_iniciado = false;
            
        // When Conf_AssociarFrotaAlmoxarifado is 1 and the user is not an administrator, only
        // vehicles of the current stock and organ are listed. This opens the WHERE clause, so
        // where_iniciado tells CompletaSql to continue with AND.
        if(Global.confCad[Constants.Conf_AssociarFrotaAlmoxarifado] == 1 && !Global.administrador)
        {   sql_almoxarifado = " where FV.id_estoque = "+Global.id_estoque+" and FV.id_orgao= "+Util.quotarStr(Global.Orgao.id);
        where_iniciado = true;
        }

        sql += sql_almoxarifado;
        String data1 = null;
        String data2 = null;

        // An invalid date in either field returns at once without emitting, and the dialog stays
        // open.
        if (!Global.testDate(txtData1.getText())) return;
        if (!Global.testDate(txtData2.getText())) return;

        // Only a field left blank keeps its date null; any filled date is converted for SQL by
        // Util.parseSqlDate.
        if (!txtData1.getText().equals("  /  /    ")) {
            data1 = Util.parseSqlDate(txtData1.getText());
        }
        if (!txtData2.getText().equals("  /  /    ")) {
            data2 = Util.parseSqlDate(txtData2.getText());
        }

        // Call this once per emission. In the all-sectors branch it empties cmbSetorSec, so a
        // second call would find no items and add the ID_SETOR = -1 clause instead.
        sql = CompletaSql(sql, where_iniciado);     
        // Stays 0 for Placa and N. Controle, which add their own ORDER BY. Km Rodados, Manutenção,
        // Consumo and Qtd. Viagens set 1 to 4 and add no ORDER BY here; the value goes to
        // RptVeiculoResumo.
        int ordenacao = 0;

        // ordena
        if (rdPlaca.isSelected()) {
             sql += " ORDER BY FV.PLACA";
        } else if (rdKmRodados.isSelected()) {
            ordenacao = 1;
        } else if (rdManutencao.isSelected()) {
            ordenacao = 2;
        } else if (rdConsumo.isSelected()) {
            ordenacao = 3;
        } else if (rdQtdViagens.isSelected()) {
            ordenacao = 4;
        } else if (rdNcontrole.isSelected()) {
             // A configuration flag switches control-number ordering to descending when it equals
             // 1; any other value sorts ascending.
             if (Global.confCad[48] == 1)
                 sql += " ORDER BY n_controle desc";
             else
                 sql += " ORDER BY n_controle asc";
        }
        
        try {
        // Position matters: km, maintenance, consumption and trips, matching the check boxes in
        // that order.
        boolean[] null_values=new boolean[]{chkKmRodados.isSelected(), chkManutencoes.isSelected(), chkConsumos.isSelected(), chkViagens.isSelected()};
        // visualizar goes both to the constructor and to emitir.
        RptVeiculoResumo rpt=new RptVeiculoResumo(this.acesso, visualizar, sql, ordenacao, data1, data2, null_values);
        rpt.emitir(visualizar);
        } catch (Exception ex) {
            ex.printStackTrace();
            // The error is printed and shown, and the early return keeps the dialog open with the
            // filters as they are.
            JOptionPane.showMessageDialog(this, "Erro ao emitir o relatório: " + ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Reached only after a successful emit. A caught exception and the date checks above keep
        // the dialog open.
        fechar();
    }

    /**
     * Receives false from the print path and true from the preview path; the Boolean is unboxed
     * when passed on.
     */
    private void ok(Boolean visualizar) {
        RelatorioGeral(visualizar);
    }
    
    /**
     * Appends sector, type and vehicle filters to sql. inicio says whether a WHERE is already
     * open, so each clause starts with WHERE the first time and AND after that. Sectors are
     * decided first: a chosen secondary sector wins, otherwise a primary above index 0 expands to
     * all its listed secondaries, otherwise nothing is added. Then come type, then vehicle.
     */
    public String CompletaSql(String sql, boolean inicio){       
        if (cmbSetorSec.getSelectedIndex() >= 0) {//nao é TODOS os setores
            // Any selected secondary, including index 0, filters on that one sector id.
            int id_setor = ((Integer) ((Valor)cmbSetorSec.getSelectedItem()).getValor()).intValue();

            if (inicio) {
                sql += " AND fv.ID_SETOR = " + id_setor;

            } else {
                sql += " WHERE fv.ID_SETOR = " + id_setor;
                inicio=true;
            }
        } //se cmbSetorPri nao for zerado(TODOS), cmbSetorSec SOMENTE terá do Setor selecionado
        //se cmbSetorSec vier vazio no caso acima, não é para pegar por nenhum setor
        else if (cmbSetorPri.getSelectedIndex() > 0 ) {
            // A primary unit with no secondary sectors still adds a sector clause, using -1,
            // rather than leaving the vehicles unfiltered by sector.
            if (cmbSetorSec.getItemCount()==0) {
                if (inicio == true) {
                    sql += " AND fv.ID_SETOR = " + -1;
               
                } else {
                   sql += " WHERE fv.ID_SETOR = " + -1;
                   inicio=true;
                }
            } else {
                // iterar sobre os itens de cmbSetorSec
                sql += inicio ? " AND (" : " WHERE (";
                // Inside the parentheses inicio is reused to mark whether the first sector has
                // been written. After the loop it is true again, so later clauses join with AND.
                // Example: sectors 3 and 8 plus type 2 give " WHERE (fv.ID_SETOR = 3 OR
                // fv.ID_SETOR = 8) AND fv.ID_VEICULO_TIPO = 2".
                inicio = false;
                while( cmbSetorSec.getItemCount() > 0)
                { 
                    // Each secondary sector is appended and then removed from the combo, so the
                    // loop ends when cmbSetorSec is empty and the combo stays empty afterwards.
                    // Clauses after the first are joined with OR inside parentheses. Example:
                    // sectors 3 and 8 with no earlier WHERE give
                    // " WHERE (fv.ID_SETOR = 3 OR fv.ID_SETOR = 8)".
                    if (inicio) {
                        sql += " OR fv.ID_SETOR = "+ ((Valor)cmbSetorSec.getItemAt(0)).getValor();
                    } else {
                        sql += " fv.ID_SETOR = "  + ((Valor)cmbSetorSec.getItemAt(0)).getValor() ;
                        inicio = true;
                    }
                  cmbSetorSec.removeItemAt(0);
                }
                sql += ")";
            }
        }

        // Index 0 and -1 both add no type clause; the item value is cast to Integer.
        if (cmbTipo.getSelectedIndex() > 0) {
            int id_tipo = ((Integer)((Valor)cmbTipo.getSelectedItem()).getValor()).intValue();
            if (inicio) {
                sql += " AND fv.ID_VEICULO_TIPO = " + id_tipo ;
            } else {
                sql += " WHERE fv.ID_VEICULO_TIPO = " + id_tipo;
                inicio = true;
            }
        }

        // Added last, so with a vehicle chosen the vehicle clause follows any stock restriction
        // already in sql; the sector and type combos are then at -1 and add nothing.
        if (cmbVeiculo.getSelectedIndex() > 0) {
            int id_veiculo = ((Integer)((Valor)cmbVeiculo.getSelectedItem()).getValor()).intValue();
            if (inicio) {
                sql += " AND fv.ID_VEICULO = " + id_veiculo;
            } else {
                sql += " WHERE fv.ID_VEICULO = " + id_veiculo;
                inicio = true;
            }
        }

        // Returns the extended query; inicio changes only inside this method, and the caller's
        // where_iniciado is not updated.
        return sql;
    }
}
