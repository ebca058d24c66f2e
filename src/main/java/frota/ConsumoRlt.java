/*
 * Modal dialog that gathers filters and a sort order for a fuel consumption report, turns them
 * into SQL and passes that SQL to RptConsumo (one row per vehicle) or RptConsumoInd (one row per
 * FROTA_CONSUMO record). The constructor builds the widgets, fills every combo from
 * Global.principal models and direct queries, and only then sets inicializado, which the item
 * handlers check before changing which widgets are enabled. Print, preview and close go through
 * eventoF3, eventoF4 and eventoF5, and ok picks RelatorioGeral or RelatorioDetalhado by chkDet.
 * CompletaSql and CompletaSqlDet append the remaining filters and the ORDER BY, and every report
 * run ends by closing the dialog.
 */
package frota;

import componente.Acesso;
import componente.EddyDataSource;
import componente.EddyFormattedTextField;
import componente.HotkeyDialog;
import componente.Util;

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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.border.TitledBorder;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * The widget fields below are created only in initComponents, and the handlers and report builders
 * read their selection state directly, so the combos, boxes and radio buttons are the dialog's
 * whole input model.
 */
public class ConsumoRlt extends HotkeyDialog {

    /**
     * Holds the nine sort radio buttons, so selecting one clears the others; CompletaSql and
     * CompletaSqlDet test them with isSelected in an if/else chain and use the one that is on.
     */
    private ButtonGroup Group;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    /**
     * Holds Retrato, Paisagem and Modelo 2, the layout choice for the detailed report;
     * RelatorioDetalhado takes its landscape query when neither Retrato nor Modelo 2 is selected.
     */
    private ButtonGroup buttonGroup1;
    private JRadioButton cbModelo;
    /**
     * Checked means ok runs RelatorioDetalhado, unchecked RelatorioGeral. Picking a single vehicle
     * or control number checks it from code.
     */
    private JCheckBox chkDet;
    private JComboBox cmbCombustivel;
    /**
     * Consumption kind filter with two Valor items; with no selection neither report builder
     * filters on it.
     */
    private JComboBox cmbConsumo;
    private JComboBox cmbMotorista;
    /**
     * Lists the same vehicles as cmbVeiculo1, by control number; its Valor is used as
     * FROTA_VEICULO.ID_VEICULO by CompletaSqlDet and atualizarCombos.
     */
    private JComboBox cmbNControle;
    private JComboBox cmbPosto;
    /**
     * Primary unit filter: index 0 means every unit, and index -1 is set by the vehicle handlers.
     * Its item handler reloads cmbSetorSec.
     */
    private JComboBox cmbSetorPri;
    /**
     * Secondary sectors loaded by AtualizaSetorSec. Besides being a filter, its loaded items are
     * the sector list that CompletaSql and CompletaSqlDet turn into an OR condition, removing each
     * item as they read it.
     */
    private JComboBox cmbSetorSec;
    private JComboBox cmbTipo;
    private JComboBox cmbVeiculo1;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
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
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JRadioButton jbPaisagem;
    private JRadioButton jbRetrato;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton rdAno;
    private JRadioButton rdConsumo;
    private JRadioButton rdDescricao;
    private JRadioButton rdKmRodados;
    private JRadioButton rdNumControle;
    private JRadioButton rdPlaca;
    private JRadioButton rdSetor;
    private JRadioButton rdTipo;
    private JRadioButton rdValorConsumido;
    /**
     * Start and end of the period. Left empty, RelatorioGeral reports every record up to today and
     * RelatorioDetalhado adds no date filter.
     */
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    /**
     * Database access given by the caller. getConexao serves the lookups, and the same object is
     * passed to the report classes; preencherCombustivel opens its own connection with
     * novaTransacao and closes it.
     */
    private Acesso acesso;

    /**
     * Creates the widgets, sets fonts and colours, lays them out with GroupLayout and wires each
     * listener to a private handler method. It must run before preencherCombos, which replaces
     * models and items on these same objects. The header panel goes north, the button bar south
     * and pnlCorpo in the centre.
     */
    private void initComponents() {
        Group = new ButtonGroup();
        buttonGroup1 = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel2 = new JLabel();
        jLabel10 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnCancelar = new JButton();
        btnImprimir = new JButton();
        jSeparator3 = new JSeparator();
        btnVisualizar = new JButton();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        jPanel3 = new JPanel();
        rdPlaca = new JRadioButton();
        rdDescricao = new JRadioButton();
        rdAno = new JRadioButton();
        rdSetor = new JRadioButton();
        rdTipo = new JRadioButton();
        rdValorConsumido = new JRadioButton();
        rdConsumo = new JRadioButton();
        rdKmRodados = new JRadioButton();
        rdNumControle = new JRadioButton();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        cmbSetorSec = new JComboBox<Valor>();
        cmbTipo = new JComboBox();
        cmbVeiculo1 = new JComboBox();
        cmbNControle = new JComboBox();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        txtData2 = new EddyFormattedTextField();
        jLabel7 = new JLabel();
        txtData1 = new EddyFormattedTextField();
        jLabel1 = new JLabel();
        jLabel8 = new JLabel();
        cmbSetorPri = new JComboBox<>();
        chkDet = new JCheckBox();
        cmbConsumo = new JComboBox();
        jLabel9 = new JLabel();
        jbRetrato = new JRadioButton();
        jbPaisagem = new JRadioButton();
        jSeparator2 = new JSeparator();
        cmbPosto = new JComboBox<Valor>();
        jLabel11 = new JLabel();
        jLabel12 = new JLabel();
        cmbMotorista = new JComboBox<Valor>();
        cbModelo = new JRadioButton();
        jLabel13 = new JLabel();
        cmbCombustivel = new JComboBox();

        // Closing the window runs fechar through formWindowClosing, so inicializado is cleared the
        // same way as with F5.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }

            public void windowOpened(WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        jPanel1.setBackground(new Color(250, 250, 255));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labTitulo.setText("DESCRICAO DO CONSUMO ");

        jLabel2.setFont(new Font("Bitstream Vera Sans", 0, 11)); // NOI18N
        jLabel2.setText("Selecione as op\u00e7\u00f5es para a impress\u00e3o");

        jLabel10.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(labTitulo).add(jLabel2)).add(120, 120, 120).add(jLabel10).addContainerGap(117, Short.MAX_VALUE)));
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(labTitulo).addPreferredGap(LayoutStyle.RELATED).add(jLabel2)).add(jLabel10, GroupLayout.PREFERRED_SIZE, 41, GroupLayout.PREFERRED_SIZE)).addContainerGap(21, Short.MAX_VALUE)));

        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setFont(new Font("Bitstream Vera Sans", 0, 11)); // NOI18N
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setFont(new Font("Bitstream Vera Sans", 0, 11)); // NOI18N
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F3 - Imprimir");
        btnImprimir.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));

        btnVisualizar.setFont(new Font("Bitstream Vera Sans", 0, 11)); // NOI18N
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F4 - Visualizar");
        btnVisualizar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 515, Short.MAX_VALUE)
                .add(jPanel4Layout.createSequentialGroup().add(46, 46, 46).add(btnImprimir).addPreferredGap(LayoutStyle.RELATED).add(btnVisualizar).addPreferredGap(LayoutStyle.RELATED).add(btnCancelar).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel4Layout.createSequentialGroup().add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE).add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).add(40, 40, 40)));

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(250, 250, 255));
        pnlCorpo.setMinimumSize(new Dimension(430, 493));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        // jPanel3 holds the nine sort buttons in three columns of three under an "Ordenar por"
        // border.
        jPanel3.setBorder(BorderFactory.createTitledBorder(null, "Ordenar por", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Bitstream Vera Sans", 1, 11))); // NOI18N
        jPanel3.setOpaque(false);

        // Placa starts selected, and chkDetActionPerformed and HabilitarOrdenar return to it, so
        // the sort group starts with a selection.
        Group.add(rdPlaca);
        rdPlaca.setFont(new Font("Bitstream Vera Sans", 0, 11)); // NOI18N
        rdPlaca.setSelected(true);
        rdPlaca.setText("Placa");
        rdPlaca.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdPlaca.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                rdPlacaKeyPressed(evt);
            }
        });

        Group.add(rdDescricao);
        rdDescricao.setFont(new Font("Bitstream Vera Sans", 0, 11)); // NOI18N
        rdDescricao.setText("Descricao");
        rdDescricao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdDescricao.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                rdDescricaoKeyPressed(evt);
            }
        });

        Group.add(rdAno);
        rdAno.setFont(new Font("Bitstream Vera Sans", 0, 11)); // NOI18N
        rdAno.setText("Ano");
        rdAno.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdAno.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                rdAnoKeyPressed(evt);
            }
        });

        Group.add(rdSetor);
        rdSetor.setFont(new Font("Bitstream Vera Sans", 0, 11)); // NOI18N
        rdSetor.setText("Setor");
        rdSetor.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdSetor.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                rdSetorKeyPressed(evt);
            }
        });

        Group.add(rdTipo);
        rdTipo.setFont(new Font("Bitstream Vera Sans", 0, 11)); // NOI18N
        rdTipo.setText("Tipo");
        rdTipo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdTipo.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                rdTipoKeyPressed(evt);
            }
        });

        Group.add(rdValorConsumido);
        rdValorConsumido.setFont(new Font("Bitstream Vera Sans", 0, 11)); // NOI18N
        rdValorConsumido.setText("Valor Cosumido");
        rdValorConsumido.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdValorConsumido.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                rdValorConsumidoKeyPressed(evt);
            }
        });

        Group.add(rdConsumo);
        rdConsumo.setFont(new Font("Bitstream Vera Sans", 0, 11)); // NOI18N
        rdConsumo.setText("Consumo");
        rdConsumo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdConsumo.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                rdConsumoKeyPressed(evt);
            }
        });

        Group.add(rdKmRodados);
        rdKmRodados.setFont(new Font("Bitstream Vera Sans", 0, 11)); // NOI18N
        rdKmRodados.setText("KM Rodados");
        rdKmRodados.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdKmRodados.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                rdKmRodadosKeyPressed(evt);
            }
        });

        Group.add(rdNumControle);
        rdNumControle.setFont(new Font("Bitstream Vera Sans", 0, 11)); // NOI18N
        rdNumControle.setText("Nº Controle");
        rdNumControle.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdNumControle.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                rdNumControleKeyPressed(evt);
            }
        });

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel3Layout.createSequentialGroup().add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(rdPlaca, GroupLayout.PREFERRED_SIZE, 54, GroupLayout.PREFERRED_SIZE).add(rdDescricao).add(rdNumControle, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.UNRELATED).add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(rdAno, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE).add(rdSetor, GroupLayout.PREFERRED_SIZE, 51, GroupLayout.PREFERRED_SIZE).add(rdTipo, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.UNRELATED).add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(rdKmRodados).add(rdValorConsumido, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE).add(rdConsumo, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel3Layout.createSequentialGroup().add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel3Layout.createSequentialGroup().add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE).add(rdPlaca, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE).add(rdTipo, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)).add(6, 6, 6).add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE).add(rdNumControle, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE).add(rdSetor, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE).add(rdDescricao, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE).add(rdAno, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE))).add(jPanel3Layout.createSequentialGroup().add(rdConsumo, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE).add(6, 6, 6).add(rdValorConsumido, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(rdKmRodados, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE))).addContainerGap()));

        jLabel3.setFont(new Font("Bitstream Vera Sans", 0, 11)); // NOI18N
        jLabel3.setText("Setor Secundário:");

        jLabel4.setFont(new Font("Bitstream Vera Sans", 0, 11)); // NOI18N
        jLabel4.setText("Tipo:");

        cmbSetorSec.setBackground(new Color(250, 250, 255));
        cmbSetorSec.setFont(new Font("Bitstream Vera Sans", 1, 11)); // NOI18N
        cmbSetorSec.setForeground(new Color(0, 0, 102));
        cmbSetorSec.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                cmbSetorSecKeyPressed(evt);
            }
        });

        cmbTipo.setBackground(new Color(250, 250, 255));
        cmbTipo.setFont(new Font("Bitstream Vera Sans", 1, 11)); // NOI18N
        cmbTipo.setForeground(new Color(0, 0, 102));
        cmbTipo.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                cmbTipoKeyPressed(evt);
            }
        });

        cmbVeiculo1.setBackground(new Color(250, 250, 255));
        cmbVeiculo1.setFont(new Font("Bitstream Vera Sans", 1, 11)); // NOI18N
        cmbVeiculo1.setForeground(new Color(0, 0, 102));
        cmbVeiculo1.setName("ID_VEICULO"); // NOI18N
        cmbVeiculo1.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                cmbVeiculo1ItemStateChanged(evt);
            }
        });
        cmbVeiculo1.addFocusListener(new FocusAdapter() {

            public void focusGained(FocusEvent evt) {
                cmbVeiculo1FocusGained(evt);
            }
        });
        cmbVeiculo1.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                cmbVeiculo1KeyPressed(evt);
            }
        });

        cmbNControle.setBackground(new Color(250, 250, 255));
        cmbNControle.setFont(new Font("Bitstream Vera Sans", 1, 11)); // NOI18N
        cmbNControle.setForeground(new Color(0, 0, 102));
        cmbNControle.setName("N_CONTROLE"); // NOI18N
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

        jLabel5.setFont(new Font("Bitstream Vera Sans", 0, 11)); // NOI18N
        jLabel5.setText("N. de Controle:");

        jLabel6.setFont(new Font("Bitstream Vera Sans", 0, 11)); // NOI18N
        jLabel6.setText("Veiculo:");

        txtData2.setForeground(new Color(0, 0, 255));
        txtData2.setFont(new Font("Dialog", 1, 11)); // NOI18N
        txtData2.setMask("##/##/####");
        txtData2.setName(""); // NOI18N
        txtData2.setPreferredSize(new Dimension(55, 40));
        txtData2.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                txtData2KeyPressed(evt);
            }
        });

        jLabel7.setFont(new Font("Bitstream Vera Sans", 0, 11)); // NOI18N
        jLabel7.setText("à");

        txtData1.setForeground(new Color(0, 0, 255));
        txtData1.setFont(new Font("Dialog", 1, 11)); // NOI18N
        txtData1.setMask("##/##/####");
        txtData1.setName(""); // NOI18N
        txtData1.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                txtData1KeyPressed(evt);
            }
        });

        jLabel1.setFont(new Font("Bitstream Vera Sans", 0, 11)); // NOI18N
        jLabel1.setText("Período:");

        jLabel8.setFont(new Font("Bitstream Vera Sans", 0, 11)); // NOI18N
        jLabel8.setText("Setor Primario:");

        cmbSetorPri.setBackground(new Color(250, 250, 255));
        cmbSetorPri.setFont(new Font("Bitstream Vera Sans", 1, 11)); // NOI18N
        cmbSetorPri.setForeground(new Color(0, 0, 102));
        cmbSetorPri.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                cmbSetorPriItemStateChanged(evt);
            }
        });
        cmbSetorPri.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                cmbSetorPriKeyPressed(evt);
            }
        });

        chkDet.setFont(new Font("Bitstream Vera Sans", 0, 11)); // NOI18N
        chkDet.setText("Relatório Detalhado");
        chkDet.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkDet.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                chkDetActionPerformed(evt);
            }
        });

        cmbConsumo.setBackground(new Color(250, 250, 255));
        cmbConsumo.setFont(new Font("Bitstream Vera Sans", 1, 11)); // NOI18N
        cmbConsumo.setForeground(new Color(0, 0, 102));
        cmbConsumo.setName("ID_VEICULO"); // NOI18N
        cmbConsumo.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                cmbConsumoKeyPressed(evt);
            }
        });

        jLabel9.setFont(new Font("Bitstream Vera Sans", 0, 11)); // NOI18N
        jLabel9.setText("Consumo:");

        jbRetrato.setBackground(new Color(250, 250, 255));
        buttonGroup1.add(jbRetrato);
        jbRetrato.setFont(new Font("Bitstream Vera Sans", 0, 11)); // NOI18N
        jbRetrato.setText("Retrato");

        jbPaisagem.setBackground(new Color(250, 250, 255));
        buttonGroup1.add(jbPaisagem);
        jbPaisagem.setFont(new Font("Bitstream Vera Sans", 0, 11)); // NOI18N
        jbPaisagem.setText("Paisagem");

        jSeparator2.setBackground(new Color(239, 243, 231));
        jSeparator2.setForeground(new Color(183, 206, 228));

        cmbPosto.setBackground(new Color(250, 250, 255));
        cmbPosto.setFont(new Font("Bitstream Vera Sans", 1, 11)); // NOI18N
        cmbPosto.setForeground(new Color(0, 0, 102));
        cmbPosto.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                cmbPostoKeyPressed(evt);
            }
        });

        jLabel11.setFont(new Font("Bitstream Vera Sans", 0, 11)); // NOI18N
        jLabel11.setText("Posto de Abastecimento:");

        jLabel12.setFont(new Font("Bitstream Vera Sans", 0, 11)); // NOI18N
        jLabel12.setText("Motorista:");

        cmbMotorista.setBackground(new Color(250, 250, 255));
        cmbMotorista.setFont(new Font("Bitstream Vera Sans", 1, 11)); // NOI18N
        cmbMotorista.setForeground(new Color(0, 0, 102));
        cmbMotorista.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                cmbMotoristaKeyPressed(evt);
            }
        });

        cbModelo.setBackground(new Color(250, 250, 255));
        buttonGroup1.add(cbModelo);
        cbModelo.setFont(new Font("Bitstream Vera Sans", 0, 11)); // NOI18N
        cbModelo.setText("Modelo 2");

        jLabel13.setFont(new Font("Bitstream Vera Sans", 0, 11)); // NOI18N
        jLabel13.setText("Combustível:");

        cmbCombustivel.setBackground(new Color(250, 250, 255));
        cmbCombustivel.setFont(new Font("Bitstream Vera Sans", 1, 11)); // NOI18N
        cmbCombustivel.setForeground(new Color(0, 0, 102));
        cmbCombustivel.setName("ID_COMBUSTIVEL"); // NOI18N
        cmbCombustivel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                cmbCombustivelActionPerformed(evt);
            }
        });
        cmbCombustivel.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                cmbCombustivelKeyPressed(evt);
            }
        });

        // The body stacks the period row, then the layout and detail choices beside the
        // control-number combo, then the vehicle, sector, tipo, posto and motorista combos in one
        // column, and finally the consumo and fuel combos beside the sort panel.
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(jSeparator2)
                .add(jSeparator1)
                .add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(cmbVeiculo1, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(2, pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(jLabel5).add(cmbNControle, GroupLayout.PREFERRED_SIZE, 239, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING).add(chkDet).add(pnlCorpoLayout.createSequentialGroup().add(jbRetrato).addPreferredGap(LayoutStyle.UNRELATED).add(jbPaisagem))).addPreferredGap(LayoutStyle.RELATED).add(cbModelo)).add(cmbSetorPri, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(cmbSetorSec, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(cmbTipo, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(cmbPosto, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(cmbMotorista, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(jLabel6).add(jLabel3).add(jLabel4).add(jLabel8).add(pnlCorpoLayout.createSequentialGroup().add(jLabel1).addPreferredGap(LayoutStyle.RELATED).add(txtData1, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jLabel7, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE).add(2, 2, 2).add(txtData2, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)).add(jLabel11).add(jLabel12)).add(0, 242, Short.MAX_VALUE)).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(jLabel9).add(cmbConsumo, GroupLayout.PREFERRED_SIZE, 184, GroupLayout.PREFERRED_SIZE).add(jLabel13).add(cmbCombustivel, GroupLayout.PREFERRED_SIZE, 184, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(jPanel3, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))).addContainerGap()));
        pnlCorpoLayout.setVerticalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlCorpoLayout.createSequentialGroup().add(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel1).add(txtData1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(txtData2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(jLabel7)).addPreferredGap(LayoutStyle.RELATED).add(jSeparator2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(14, 14, 14).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(chkDet).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(jbRetrato).add(jbPaisagem).add(cbModelo))).add(pnlCorpoLayout.createSequentialGroup().add(jLabel5).addPreferredGap(LayoutStyle.RELATED).add(cmbNControle, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jLabel6))).addPreferredGap(LayoutStyle.RELATED).add(cmbVeiculo1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jLabel8).addPreferredGap(LayoutStyle.RELATED).add(cmbSetorPri, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jLabel3).addPreferredGap(LayoutStyle.RELATED).add(cmbSetorSec, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jLabel4).addPreferredGap(LayoutStyle.RELATED).add(cmbTipo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jLabel11).addPreferredGap(LayoutStyle.RELATED).add(cmbPosto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jLabel12).addPreferredGap(LayoutStyle.RELATED).add(cmbMotorista, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(jLabel9).add(3, 3, 3).add(cmbConsumo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jLabel13).addPreferredGap(LayoutStyle.RELATED).add(cmbCombustivel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).add(2, jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        // pack sizes the dialog to its layout, but the constructor then calls centralizar_form,
        // which sets a fixed 530 x 670 size.
        pack();
    }

    private void formWindowClosing(WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        fechar();
    }//GEN-LAST:event_formWindowClosing

    /**
     * Runs only when the user toggles the box, since setSelected on a check box raises no action
     * event; the vehicle handlers therefore set the same widget states themselves. Checked: the
     * km, value and consumption sorts are disabled and the layout choices are enabled with Retrato
     * preselected. Unchecked: those sorts come back and the layout choices are disabled.
     */
    private void chkDetActionPerformed(ActionEvent evt) {//GEN-FIRST:event_chkDetActionPerformed
        if (chkDet.isSelected()) {
            rdKmRodados.setEnabled(false);
            rdValorConsumido.setEnabled(false);
            rdConsumo.setEnabled(false);
            jbRetrato.setEnabled(true);
            jbPaisagem.setEnabled(true);
            cbModelo.setEnabled(true);
            jbRetrato.setSelected(true);
        } else {
            jbRetrato.setSelected(false);
            jbPaisagem.setSelected(false);
            rdKmRodados.setEnabled(true);
            rdValorConsumido.setEnabled(true);
            rdConsumo.setEnabled(true);
            jbRetrato.setEnabled(false);
            jbPaisagem.setEnabled(false);
            cbModelo.setEnabled(false);
        }
        // Reset to Placa in both cases, so the sort in force is one that both report builders
        // order by.
        rdPlaca.setSelected(true);
    }//GEN-LAST:event_chkDetActionPerformed

    /**
     * JComboBox raises an item event for the deselected and for the selected entry, so one change
     * can reload the secondary list twice; each run rebuilds it from an emptied combo, giving the
     * same list.
     */
    private void cmbSetorPriItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_cmbSetorPriItemStateChanged
        AtualizaSetorSec();
    }//GEN-LAST:event_cmbSetorPriItemStateChanged

    private void cmbVeiculo1FocusGained(FocusEvent evt) {//GEN-FIRST:event_cmbVeiculo1FocusGained
        cmbveiculo = true;
    }//GEN-LAST:event_cmbVeiculo1FocusGained

    private void cmbNControleFocusGained(FocusEvent evt) {//GEN-FIRST:event_cmbNControleFocusGained
        cmbveiculo = false;
    }//GEN-LAST:event_cmbNControleFocusGained

    private void cmbVeiculo1ItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_cmbVeiculo1ItemStateChanged
        if (inicializado) {
            if ((cmbVeiculo1.getSelectedIndex() == 0) && cmbveiculo1) {
                cmbSetorPri.setSelectedIndex(-1);
                cmbSetorPri.setEnabled(true);
                cmbSetorSec.setSelectedIndex(-1);
                cmbSetorSec.setEnabled(true);
                cmbTipo.setSelectedIndex(-1);
                cmbTipo.setEnabled(true);
                HabilitarOrdenar(true);
                // cmbveiculo1 is cleared around the programmatic change, so the item event it
                // raises makes cmbNControleItemStateChanged skip its own index-0 branch and not
                // reset cmbVeiculo1 in turn.
                this.cmbveiculo1 = false;
                cmbNControle.setSelectedIndex(0);
                this.cmbveiculo1 = true;
                cmbNControle.setEnabled(true);
                jbRetrato.setEnabled(false);
                jbPaisagem.setEnabled(false);
                cbModelo.setEnabled(false);
                jbRetrato.setSelected(false);
                jbPaisagem.setSelected(false);
            } else {
                // Index -1 turns off the tipo, primary and secondary selections; the
                // AtualizaSetorSec call raised by the primary change then keeps the secondary list
                // as it was loaded.
                cmbTipo.setSelectedIndex(-1);
                cmbSetorPri.setSelectedIndex(-1);
                cmbSetorPri.setEnabled(false);
                cmbTipo.setEnabled(false);
                cmbSetorSec.setSelectedIndex(-1);
                cmbSetorSec.setEnabled(false);
                cmbNControle.setEnabled(false);
                jbRetrato.setEnabled(true);
                jbPaisagem.setEnabled(true);
                cbModelo.setEnabled(true);
                jbRetrato.setSelected(true);
                HabilitarOrdenar(false);
            }
        }
        // A single vehicle forces the detailed report. rdPlaca and then rdNumControle are selected
        // in the same group, so the sort ends on "Nº Controle"; chkDet is set directly because
        // setSelected does not run chkDetActionPerformed.
        if (cmbVeiculo1.getSelectedIndex() > 0) {
            rdKmRodados.setEnabled(false);
            rdValorConsumido.setEnabled(false);
            rdConsumo.setEnabled(false);
            rdPlaca.setSelected(true);
            rdNumControle.setSelected(true);
            chkDet.setSelected(true);
        } else {
            rdKmRodados.setEnabled(true);
            rdValorConsumido.setEnabled(true);
            rdConsumo.setEnabled(true);
            chkDet.setSelected(false);
        }
    }//GEN-LAST:event_cmbVeiculo1ItemStateChanged

    /**
     * Mirror of cmbVeiculo1ItemStateChanged for the control-number combo, with the roles of the
     * two combos swapped; the same cmbveiculo1 flag guards the programmatic reset of cmbVeiculo1.
     */
    private void cmbNControleItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_cmbNControleItemStateChanged
        if (inicializado) {
            if ((cmbNControle.getSelectedIndex() == 0) && cmbveiculo1) {
                cmbSetorPri.setSelectedIndex(-1);
                cmbSetorPri.setEnabled(true);
                cmbSetorSec.setSelectedIndex(-1);
                cmbSetorSec.setEnabled(true);
                cmbTipo.setSelectedIndex(-1);
                cmbTipo.setEnabled(true);
                HabilitarOrdenar(true);
                this.cmbveiculo1 = false;
                cmbVeiculo1.setSelectedIndex(0);
                this.cmbveiculo1 = true;
                cmbVeiculo1.setEnabled(true);
                jbRetrato.setEnabled(false);
                jbPaisagem.setEnabled(false);
                cbModelo.setEnabled(false);
                jbRetrato.setSelected(false);
                jbPaisagem.setSelected(false);
            } else {
                cmbTipo.setSelectedIndex(-1);
                cmbSetorPri.setSelectedIndex(-1);
                cmbSetorPri.setEnabled(false);
                cmbSetorSec.setEnabled(false);
                cmbSetorSec.setSelectedIndex(-1);
                cmbVeiculo1.setEnabled(false);
                cmbTipo.setEnabled(false);
                jbRetrato.setEnabled(true);
                jbPaisagem.setEnabled(true);
                cbModelo.setEnabled(true);
                jbRetrato.setSelected(true);
                HabilitarOrdenar(false);
            }
        }
        // Same forcing of the detailed report and Nº Controle sort as for the vehicle combo.
        if (cmbNControle.getSelectedIndex() > 0) {
            rdKmRodados.setEnabled(false);
            rdValorConsumido.setEnabled(false);
            rdConsumo.setEnabled(false);
            rdPlaca.setSelected(true);
            rdNumControle.setSelected(true);
            chkDet.setSelected(true);
        } else {
            rdKmRodados.setEnabled(true);
            rdValorConsumido.setEnabled(true);
            rdConsumo.setEnabled(true);
            chkDet.setSelected(false);
        }
    }//GEN-LAST:event_cmbNControleItemStateChanged

    /**
     * The buttons only forward to eventoF3, eventoF4 and eventoF5, so print, preview and close
     * each live in one method.
     */
    private void btnVisualizarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnVisualizarActionPerformed
        eventoF4();
    }//GEN-LAST:event_btnVisualizarActionPerformed

    private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        eventoF5();
    }//GEN-LAST:event_btnCancelarActionPerformed

    private void btnImprimirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
        eventoF3();
    }//GEN-LAST:event_btnImprimirActionPerformed

    /**
     * Focus starts on the start date, the first stop of the arrow-key chain built by the
     * KeyPressed handlers.
     */
    private void formWindowOpened(WindowEvent evt) {//GEN-FIRST:event_formWindowOpened
        txtData1.requestFocus();
    }//GEN-LAST:event_formWindowOpened

    /**
     * Right or Enter moves to the end date; Down skips it and goes to the control-number combo.
     */
    private void txtData1KeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtData1KeyPressed
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_RIGHT || code == KeyEvent.VK_ENTER) {
            txtData2.requestFocus();
        } else if (code == KeyEvent.VK_DOWN) {
            cmbNControle.requestFocus();
        }
    }//GEN-LAST:event_txtData1KeyPressed

    private void txtData2KeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtData2KeyPressed
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_LEFT) {
            txtData1.requestFocus();
        } else if (code == KeyEvent.VK_DOWN || code == KeyEvent.VK_ENTER) {
            cmbNControle.requestFocus();
        }
    }//GEN-LAST:event_txtData2KeyPressed

    private void cmbNControleKeyPressed(KeyEvent evt) {//GEN-FIRST:event_cmbNControleKeyPressed
    }//GEN-LAST:event_cmbNControleKeyPressed

    /**
     * && binds tighter than ||, so Down moves on only while the popup is closed (an open popup
     * uses the arrows for its items) but Enter moves on either way. A disabled cmbSetorPri means a
     * single vehicle is chosen, so focus jumps past the sector and tipo combos to cmbConsumo.
     */
    private void cmbVeiculo1KeyPressed(KeyEvent evt) {//GEN-FIRST:event_cmbVeiculo1KeyPressed
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_UP && !cmbVeiculo1.isPopupVisible()) {
            cmbNControle.requestFocus();
        } else if (code == KeyEvent.VK_DOWN && !cmbVeiculo1.isPopupVisible() || code == KeyEvent.VK_ENTER) {
            if (cmbSetorPri.isEnabled()) {
                cmbSetorPri.requestFocus();
            } else {
                cmbConsumo.requestFocus();
            }
        }
    }//GEN-LAST:event_cmbVeiculo1KeyPressed

    /**
     * Same Up/Down/Enter pattern as the vehicle combo, one step along the column.
     */
    private void cmbSetorPriKeyPressed(KeyEvent evt) {//GEN-FIRST:event_cmbSetorPriKeyPressed
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_UP && !cmbSetorPri.isPopupVisible()) {
            cmbVeiculo1.requestFocus();
        } else if (code == KeyEvent.VK_DOWN && !cmbSetorPri.isPopupVisible() || code == KeyEvent.VK_ENTER) {
            cmbSetorSec.requestFocus();
        }
    }//GEN-LAST:event_cmbSetorPriKeyPressed

    private void cmbSetorSecKeyPressed(KeyEvent evt) {//GEN-FIRST:event_cmbSetorSecKeyPressed
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_UP && !cmbSetorSec.isPopupVisible()) {
            cmbSetorPri.requestFocus();
        } else if (code == KeyEvent.VK_DOWN && !cmbSetorSec.isPopupVisible() || code == KeyEvent.VK_ENTER) {
            cmbTipo.requestFocus();
        }
    }//GEN-LAST:event_cmbSetorSecKeyPressed

    /**
     * From tipo, Down or Enter goes straight to cmbConsumo; the posto, motorista and fuel combos
     * have no arrow-key handling of their own.
     */
    private void cmbTipoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_cmbTipoKeyPressed
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_UP && !cmbTipo.isPopupVisible()) {
            cmbSetorSec.requestFocus();
        } else if (code == KeyEvent.VK_DOWN && !cmbTipo.isPopupVisible() || code == KeyEvent.VK_ENTER) {
            cmbConsumo.requestFocus();
        }
    }//GEN-LAST:event_cmbTipoKeyPressed

    /**
     * Up returns to tipo, or to the vehicle combo when tipo is disabled, matching the jump made
     * downwards. Down or Enter enters the sort panel only while rdPlaca is enabled; otherwise
     * focus stays here.
     */
    private void cmbConsumoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_cmbConsumoKeyPressed
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_UP && !cmbConsumo.isPopupVisible()) {
            if (cmbTipo.isEnabled()) {
                cmbTipo.requestFocus();
            } else {
                cmbVeiculo1.requestFocus();
            }
        } else if (code == KeyEvent.VK_DOWN && !cmbConsumo.isPopupVisible() || code == KeyEvent.VK_ENTER) {
            if (rdPlaca.isEnabled()) {
                rdPlaca.requestFocus();
            }
        }
    }//GEN-LAST:event_cmbConsumoKeyPressed

    /**
     * In the sort panel Enter selects the focused button, the arrows move focus between buttons,
     * and Up from the top row goes back to cmbConsumo. Arrows only move focus, so the selection
     * changes only with Enter, Space or a click.
     */
    private void rdPlacaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_rdPlacaKeyPressed
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_ENTER) {
            rdPlaca.setSelected(true);
        } else if (code == KeyEvent.VK_RIGHT) {
            rdSetor.requestFocus();
        } else if (code == KeyEvent.VK_DOWN) {
            rdDescricao.requestFocus();
        } else if (code == KeyEvent.VK_UP) {
            cmbConsumo.requestFocus();
        }
    }//GEN-LAST:event_rdPlacaKeyPressed

    private void rdDescricaoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_rdDescricaoKeyPressed
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_ENTER) {
            rdDescricao.setSelected(true);
        } else if (code == KeyEvent.VK_RIGHT) {
            rdTipo.requestFocus();
        } else if (code == KeyEvent.VK_DOWN) {
            rdAno.requestFocus();
        } else if (code == KeyEvent.VK_UP) {
            rdPlaca.requestFocus();
        }
    }//GEN-LAST:event_rdDescricaoKeyPressed

    private void rdAnoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_rdAnoKeyPressed
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_ENTER) {
            rdAno.setSelected(true);
        } else if (code == KeyEvent.VK_RIGHT) {
            rdKmRodados.requestFocus();
        } else if (code == KeyEvent.VK_UP) {
            rdDescricao.requestFocus();
        }
    }//GEN-LAST:event_rdAnoKeyPressed

    private void rdSetorKeyPressed(KeyEvent evt) {//GEN-FIRST:event_rdSetorKeyPressed
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_ENTER) {
            rdSetor.setSelected(true);
        } else if (code == KeyEvent.VK_RIGHT) {
            rdConsumo.requestFocus();
        } else if (code == KeyEvent.VK_DOWN) {
            rdTipo.requestFocus();
        } else if (code == KeyEvent.VK_UP) {
            cmbConsumo.requestFocus();
        } else if (code == KeyEvent.VK_LEFT) {
            rdPlaca.requestFocus();
        }
    }//GEN-LAST:event_rdSetorKeyPressed

    private void rdTipoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_rdTipoKeyPressed
    }//GEN-LAST:event_rdTipoKeyPressed

    private void rdKmRodadosKeyPressed(KeyEvent evt) {//GEN-FIRST:event_rdKmRodadosKeyPressed
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_ENTER) {
            rdKmRodados.setSelected(true);
        } else if (code == KeyEvent.VK_UP) {
            rdTipo.requestFocus();
        } else if (code == KeyEvent.VK_LEFT) {
            rdAno.requestFocus();
        }
    }//GEN-LAST:event_rdKmRodadosKeyPressed

    private void rdConsumoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_rdConsumoKeyPressed
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_ENTER) {
            rdConsumo.setSelected(true);
        } else if (code == KeyEvent.VK_LEFT) {
            rdSetor.requestFocus();
        } else if (code == KeyEvent.VK_DOWN) {
            rdValorConsumido.requestFocus();
        } else if (code == KeyEvent.VK_UP) {
            cmbConsumo.requestFocus();
        }
    }//GEN-LAST:event_rdConsumoKeyPressed

    private void rdValorConsumidoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_rdValorConsumidoKeyPressed
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_ENTER) {
            rdValorConsumido.setSelected(true);
        } else if (code == KeyEvent.VK_LEFT) {
            rdTipo.requestFocus();
        } else if (code == KeyEvent.VK_UP) {
            rdConsumo.requestFocus();
        }
    }//GEN-LAST:event_rdValorConsumidoKeyPressed

    private void cmbPostoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_cmbPostoKeyPressed
    }//GEN-LAST:event_cmbPostoKeyPressed

    private void rdNumControleKeyPressed(KeyEvent evt) {//GEN-FIRST:event_rdNumControleKeyPressed
    }//GEN-LAST:event_rdNumControleKeyPressed

    private void cmbMotoristaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_cmbMotoristaKeyPressed
    }//GEN-LAST:event_cmbMotoristaKeyPressed

    private void cmbCombustivelKeyPressed(KeyEvent evt) {
    }

    private void cmbCombustivelActionPerformed(ActionEvent evt) {
    }

    /**
     * Reloads cmbSetorSec from FROTA_VEICULO_SETOR. Before inicializado is set, every sector is
     * loaded. Afterwards, index 0 of cmbSetorPri loads every sector, any other index loads only
     * sectors whose ID_UNIDADE equals the chosen Valor, and index -1 (set by the vehicle handlers)
     * leaves the list as it is. The list ends with no selection, so no secondary filter applies
     * until the user picks one. An exception after removeAllItems leaves the combo empty; once
     * inicializado is set it is also shown to the user.
     */
    private void AtualizaSetorSec() {
        if (inicializado && cmbSetorPri.getSelectedIndex() >= 0) {
            String sql = "SELECT ID_VEICULO_SETOR, NOME FROM FROTA_VEICULO_SETOR";
            cmbSetorSec.removeAllItems();
            if (cmbSetorPri.getSelectedIndex() != 0) {
                // The chosen unit's Valor supplies the id, concatenated into the SQL text.
                sql += " WHERE ID_UNIDADE=" + ((Valor) cmbSetorPri.getSelectedItem()).getValor();
            }
            Statement st = null;
            try {
                st = acesso.getConexao().createStatement();
                ResultSet qry = st.executeQuery(sql);
                while (qry.next()) {
                    Valor valor = new Valor();
                    // Alias is the name shown in the list and the value is the ID_VEICULO_SETOR
                    // that the report builders read back with getValor.
                    valor.setAlias(qry.getString(2));
                    valor.setValor(qry.getObject(1));
                    cmbSetorSec.addItem(valor);
                }
                cmbSetorSec.setSelectedIndex(-1);
                qry.getStatement().close();
                qry.close();
            } catch (Exception e) {
                JOptionPane.showMessageDialog(this, "Erro ao carregar os setores secundários: " + e.getMessage());
            } finally {
                if (st != null) {
                    try {
                        st.close();
                    } catch (Exception e) {
                    }
                }
            }
        } else if (!inicializado) {
            // During construction the primary selection is ignored and every sector is loaded, so
            // the report builders start from the full list.
            String sql = "SELECT ID_VEICULO_SETOR, NOME FROM FROTA_VEICULO_SETOR";
            cmbSetorSec.removeAllItems();
            try {
                ResultSet qry = acesso.getConexao().createStatement().executeQuery(sql);
                while (qry.next()) {
                    Valor valor = new Valor();
                    valor.setAlias(qry.getString(2));
                    valor.setValor(qry.getObject(1));
                    cmbSetorSec.addItem(valor);
                }
                cmbSetorSec.setSelectedIndex(-1);
                qry.getStatement().close();
                qry.close();
            } catch (Exception e) {
                JOptionPane.showMessageDialog(this, "Erro ao carregar os setores secundários: " + e.getMessage());
            }
        }
    }

    private void preencherCombustivel() {
        try {
            // novaTransacao gives a separate connection, closed in the finally; the outer catch
            // covers a failure to open or close it.
            Connection c = acesso.novaTransacao();

            try {
                String sql = "SELECT ID_COMBUSTIVEL, NOME FROM FROTA_COMBUSTIVEL";
                ResultSet rs = c.createStatement().executeQuery(sql);
                ArrayList<String> lista = new ArrayList<String>();
                lista.add(0, "Todos".toUpperCase());

                while (rs.next()) {
                    lista.add(rs.getString("NOME"));
                }

                if (lista != null) {
                    for (int i = 0; i < lista.size(); i++) {
                        cmbCombustivel.addItem(lista.get(i));
                    }
                }

            } catch (Exception ex) {
                System.out.println("Erro " + ex);
                if (cmbCombustivel.getItemCount() == 0) {
                    cmbCombustivel.addItem("Todos".toUpperCase());
                }
            } finally {
                c.close();
            }
        } catch (Exception ex) {
            System.out.println("Erro " + ex);
            if (cmbCombustivel.getItemCount() == 0) {
                cmbCombustivel.addItem("Todos".toUpperCase());
            }
        }
    }

    /**
     * Switches seven of the nine sort buttons; rdNumControle and rdValorConsumido keep their
     * state. It then selects rdPlaca, even when disabling, so the group keeps a selection that
     * CompletaSql and CompletaSqlDet both order by.
     */
    private void HabilitarOrdenar(boolean controle) {
        rdPlaca.setEnabled(controle);
        rdDescricao.setEnabled(controle);
        rdAno.setEnabled(controle);
        rdSetor.setEnabled(controle);
        rdTipo.setEnabled(controle);
        rdKmRodados.setEnabled(controle);
        rdConsumo.setEnabled(controle);
        rdPlaca.setSelected(true);
    }

    /**
     * F3 / Imprimir: runs the chosen report with visualizar false.
     */
    protected void eventoF3() {
        ok(false);
    }

    /**
     * F4 / Visualizar: the same path with visualizar true.
     */
    protected void eventoF4() {
        ok(true);
    }

    /**
     * F5 / Cancelar: closes without building a report.
     */
    protected void eventoF5() {
        fechar();
    }
    /**
     * False while the constructor fills the combos and again after fechar. The vehicle item
     * handlers only change enabled states when it is true, and AtualizaSetorSec loads every sector
     * when it is false.
     */
    private boolean inicializado = false;
    /**
     * Set true when the vehicle combo gains focus and false when the control-number combo does.
     */
    private boolean cmbveiculo = true;
    /**
     * Cleared only around the programmatic setSelectedIndex(0) in the two item handlers, so the
     * event that call raises does not take the other handler's index-0 branch.
     */
    private boolean cmbveiculo1 = true;
    /**
     * Starts at -1 and is changed only by CompletaSql: 1 for the km sort, 0 for the consumption
     * sort.
     */
    private int ordenacao = -1;

    /**
     * Creates new form ConsumoRlt
     */
    public ConsumoRlt(Acesso acesso) {
        super(null, true);
        this.acesso = acesso;
        // initComponents must come first. The fill methods then run while inicializado is still
        // false, so item events raised while they select entries skip the handlers' first block
        // and AtualizaSetorSec loads all sectors; a RuntimeException from a fill method aborts
        // construction.
        initComponents();
        centralizar_form();
        preencherCombos();
        preencherCombustivel();
        inicializado = true;
        // CompletaSql reads the same Conf_RelatorioConsumo value to choose between summing litres
        // and summing value, so label and sort agree.
        if (Global.confCad[Constants.Conf_RelatorioConsumo].intValue() == 1) {
            rdValorConsumido.setText("Litros Consumidos");
        } else {
            rdValorConsumido.setText("Valor Consumido");
        }
        // The layout choices wait until chkDet is checked or a single vehicle is picked.
        jbRetrato.setEnabled(false);
        jbPaisagem.setEnabled(false);
        cbModelo.setEnabled(false);
    }
    /**
     * Lookups from Global.principal set in preencherCombos; atualizarCombos reads ht2 by
     * ID_VEICULO to find the entry in cmbNControle and ht1 for cmbVeiculo1, subtracting one from
     * the stored Integer to get the combo index.
     */
    private Hashtable ht1, ht2;

    /**
     * Given 0 (vehicle combo) or 1 (control-number combo), reads the chosen vehicle's row and
     * selects the same vehicle in the other combo. Example: controle 0, ID_VEICULO 17 and ht2
     * mapping 17 to 5 select index 4 of cmbNControle. A failure, such as no row for the id or no
     * hash entry (unboxing null), clears the selection of cmbNControle.
     */
    private void atualizarCombos(int controle) {
        Valor valor = new Valor();
        if (controle == 0) {
            valor = (Valor) cmbVeiculo1.getSelectedItem();
        } else if (controle == 1) {
            valor = (Valor) cmbNControle.getSelectedItem();
        }
        Integer km = new Integer(0);

        //-------------------------------------------CONSULTA_VEICULO---------
        try {
            String sql_v = "SELECT ID_VEICULO, ID_COMBUSTIVEL, KM_INICIAL, N_CONTROLE, PLACA, NOME FROM FROTA_VEICULO WHERE ID_VEICULO = " + valor.getValor();
            ResultSet qry = acesso.getConexao().createStatement().executeQuery(sql_v);
            qry.next();

//---------------------------------SELECIONAR AUTOMATICAMENTE--------------------
            if (controle == 0) {
                System.out.println(ht2.get(qry.getObject(1)));
                int indice = (Integer) ht2.get(qry.getObject(1));
                cmbNControle.setSelectedIndex(indice - 1);
            } else {
                System.out.println(ht1.get(qry.getObject(1)));
                int indice = (Integer) ht1.get(qry.getObject(1));
                cmbVeiculo1.setSelectedIndex(indice - 1);
            }
            km = qry.getInt(3);
            qry.getStatement().close();
            String s = "SELECT MAX(KM_ATUAL) FROM FROTA_CONSUMO WHERE ID_VEICULO = " + valor.getValor() + " GROUP BY ID_VEICULO";
            qry = acesso.getConexao().createStatement().executeQuery(s);
            qry.getStatement().close();
            qry.close();
        } catch (Exception e) {
            cmbNControle.setSelectedIndex(-1);
        }
    }

    /**
     * The sector, tipo, vehicle and control-number combos take the models of combos built by
     * Global.principal, with index 0 selected; preencherVeiculo then clears and refills
     * cmbVeiculo1, so its shown list is the one built there. Posto and motorista are loaded
     * directly, and AtualizaSetorSec runs last, with inicializado still false, so it loads every
     * sector.
     */
    private void preencherCombos() {
        ht1 = new Hashtable();
        ht2 = new Hashtable();

        cmbSetorPri.setModel(Global.principal.getComboSetorPri(true).getModel());
        cmbSetorPri.setSelectedIndex(0);

        cmbTipo.setModel(Global.principal.getComboTipo(true).getModel());
        cmbTipo.setSelectedIndex(0);

        cmbVeiculo1.setModel(Global.principal.getComboVeiculo(true).getModel());
        cmbVeiculo1.setSelectedIndex(0);

        cmbNControle.setModel(Global.principal.getComboNControle(true).getModel());
        cmbNControle.setSelectedIndex(0);

        ht1 = Global.principal.getHashVeiculo(true);
        ht2 = Global.principal.getHashNControle(true);

        // Values 0 and 1 equal the item indexes, which CompletaSqlDet relies on when it filters
        // ID_CONSUMO by index; index -1 leaves both builders without a consumption filter.
        Valor v2 = new Valor();
        v2.setValor(0);
        v2.setAlias("KM / LITRO");
        cmbConsumo.addItem(v2);
        Valor v3 = new Valor();
        v3.setValor(1);
        v3.setAlias("LITROS / HORA");
        cmbConsumo.addItem(v3);
        cmbConsumo.setSelectedIndex(-1);

        preencherVeiculo();
        preencherPosto();
        preencherMotorista();
        AtualizaSetorSec();
    }

    /**
     * Clears inicializado before dispose, so any item event still delivered skips the handlers'
     * first block. Every report run ends here, even after an error; only a failed date check
     * leaves the dialog open.
     */
    private void fechar() {
        inicializado = false;
        dispose();
    }

    /**
     * Fixes the size at 530 x 670 and centres the dialog on the screen. Example: on a 1920 x 1080
     * screen, x = (1920 - 530) / 2 = 695 and y = (1080 - 670) / 2 = 205.
     */
    public void centralizar_form() {
        setSize(530, 670);
        Dimension dimension = this.getToolkit().getScreenSize();
        int x = ((int) (dimension.getWidth() - this.getSize().getWidth())) / 2;
        int y = ((int) (dimension.getHeight() - this.getSize().getHeight())) / 2;
        this.setLocation(x, y);
    }

    /**
     * Summary report: one row per vehicle, or per vehicle and driver when a motorista is chosen,
     * with summed litres and value and the distance driven. The base query already has a WHERE
     * (id_veiculo <> 0), so each added filter starts with AND. The date condition goes in first,
     * then CompletaSql appends its filters, the GROUP BY and the ORDER BY, and RptConsumo renders
     * the result.
     */
    public void RelatorioGeral(boolean visualizar) {
        String sql_almoxarifado = "";
        String sql_consumo = "";

        // When Conf_AssociarFrotaAlmoxarifado is 1 and the user is not an administrator, only
        // vehicles of the current Global.id_estoque and Global.Orgao are reported. preencherVeiculo
        // applies the same rule to the vehicle list.
        if (Global.confCad[Constants.Conf_AssociarFrotaAlmoxarifado].intValue() == 1 && !Global.administrador) {
            sql_almoxarifado = " and frota_veiculo.id_estoque = " + Global.id_estoque
                    + " and frota_veiculo.id_orgao = " + Util.quotarStr(Global.Orgao.id);
        }
        String sql_Combustivel = "";
        if (cmbCombustivel.getSelectedIndex() != 0) {
            sql_Combustivel = " \nAND FROTA_COMBUSTIVEL.NOME = " + Util.quotarStr(cmbCombustivel.getSelectedItem());
        }
        if (cmbTipo.getSelectedIndex() > 0) {
            // the base query already has a WHERE clause
            sql_Combustivel += "\nAND ";
            int id_tipo = (Integer) ((Valor) cmbTipo.getSelectedItem()).getValor();
            sql_Combustivel += " FROTA_VEICULO.ID_VEICULO_TIPO = " + id_tipo;
        }

        // Only filters when a consumption kind is selected; its Valor is 0 or 1 from
        // preencherCombos.
        if (cmbConsumo.getSelectedItem() != null) {
            sql_consumo = " and frota_veiculo.id_consumo="
                    + ((Valor) cmbConsumo.getSelectedItem()).getValor();
        }

        // Without a motorista, columns 6 and 7 are the highest KM_ATUAL and lowest KM_ANTERIOR:
        // records 1000→1200 and 1200→1350 give 1350 − 1000 = 350. With a motorista only that
        // driver's records remain, so MAX − MIN would also count other drivers' trips in between:
        // records 1000→1200 and 1350→1500 give 500, while summing each record's distance gives 200
        // + 150 = 350, and column 7 is then 0.
        String sql
                = " SELECT "
                + " FROTA_CONSUMO.ID_VEICULO, "
                + " FROTA_VEICULO.PLACA, "
                + " FROTA_VEICULO.NOME, "
                + " FROTA_VEICULO.ANO, "
                + " SUM(FROTA_CONSUMO.QUANTIDADE_LITROS), "
                + (cmbMotorista.getSelectedIndex() > 0
                        ? " SUM(FROTA_CONSUMO.KM_ATUAL - FROTA_CONSUMO.KM_ANTERIOR), "
                        : " MAX(FROTA_CONSUMO.KM_ATUAL), ")
                + (cmbMotorista.getSelectedIndex() > 0
                        ? " 0, "
                        : " MIN(FROTA_CONSUMO.KM_ANTERIOR), ")
                + " SUM(FROTA_CONSUMO.VL_TOTAL), "
                + " FROTA_VEICULO_SETOR.NOME, "
                + " frota_veiculo.id_consumo, "
                + " frota_veiculo.N_CONTROLE, "
                + " frota_combustivel.NOME "
                + (cmbMotorista.getSelectedIndex() > 0 ? ", FROTA_CONSUMO.ID_MOTORISTA " : "")
                + " FROM FROTA_CONSUMO "
                + " INNER JOIN FROTA_VEICULO ON FROTA_CONSUMO.ID_VEICULO = FROTA_VEICULO.ID_VEICULO "
                + " INNER JOIN FROTA_COMBUSTIVEL ON FROTA_COMBUSTIVEL.ID_COMBUSTIVEL = FROTA_VEICULO.ID_COMBUSTIVEL "
                + " INNER JOIN FROTA_VEICULO_SETOR ON FROTA_VEICULO.ID_SETOR=FROTA_VEICULO_SETOR.ID_VEICULO_SETOR "
                + " INNER JOIN FROTA_VEICULO_TIPO ON FROTA_VEICULO.ID_VEICULO_TIPO=FROTA_VEICULO_TIPO.ID_VEICULO_TIPO "
                + " where frota_veiculo.id_veiculo <> 0 "
                + sql_almoxarifado
                + sql_consumo
                + sql_Combustivel;
        // Stored in the sqlGroup field and passed to CompletaSql. FROTA_VEICULO_TIPO.NOME is
        // grouped though not selected, so the Tipo sort can order by it; ID_MOTORISTA joins the
        // grouping whenever it joins the select list.
        sqlGroup = " group by"
                + "\n"
                + "FROTA_CONSUMO.ID_VEICULO,\n"
                + " FROTA_VEICULO.PLACA,\n"
                + " FROTA_VEICULO.NOME,\n"
                + " FROTA_VEICULO.ANO,\n"
                + " FROTA_VEICULO_SETOR.NOME,\n"
                + " frota_veiculo.id_consumo,\n"
                + " frota_veiculo.N_CONTROLE,\n"
                + " frota_combustivel.NOME, FROTA_VEICULO_TIPO.NOME "
                + (cmbMotorista.getSelectedIndex() > 0 ? ", FROTA_CONSUMO.ID_MOTORISTA " : "");

        // "  /  /    " is the text of an empty field with mask ##/##/####. Both branches call
        // CompletaSql, which adds the sector, posto and motorista filters, the GROUP BY and the
        // ORDER BY. Tipo and fuel also come through sql_Combustivel.
        if (txtData1.getText().equals("  /  /    ") && txtData2.getText().equals("  /  /    ")) {
            // No period: every record dated up to today.
            sql += " AND FROTA_CONSUMO.DATA <= " + Util.parseSqlDate(new Date());
            sql = CompletaSql(sql, true, sqlGroup);
        } else {
            // Only both fields empty skip validation; one filled and one empty comes here and both
            // go through Global.testDate. On failure the method returns with no report and the
            // dialog stays open.
            if (!Global.testDate(txtData1.getText())) {
                return;
            }
            if (!Global.testDate(txtData2.getText())) {
                return;
            }
            sql += " and FROTA_CONSUMO.DATA BETWEEN " + Util.parseSqlDate(txtData1.getText()) + " AND " + Util.parseSqlDate(txtData2.getText());
            sql = CompletaSql(sql, true, sqlGroup);
        }

        String datas;
        // Both fields filled means a period was given. Otherwise this is the undated branch.
        if (!txtData1.getText().equals("  /  /    ") && !txtData2.getText().equals("  /  /    ")) {
            datas = txtData1.getText() + " a " + txtData2.getText();
        } else {
            datas = "GERAL";
        }

        // The report class gets the finished SQL, the period label and this dialog; an error is
        // shown as a message, and fechar runs in either case.
        RptConsumo rpt = new RptConsumo(acesso, sql, datas, visualizar, this);
        System.out.println(sql);
        try {
            rpt.exibirRelatorio();
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "Erro ao gerar o relatório: " + ex.getMessage());
        }
        fechar();
    }
    /**
     * Written by each report builder before use: RelatorioGeral passes it to CompletaSql,
     * RelatorioDetalhado copies it into order.
     */
    private String sqlGroup = "";

    /**
     * Detailed report: one row per FROTA_CONSUMO record, in one of two query shapes chosen by the
     * layout buttons. Neither query has a WHERE, so the almoxarifado and consumo pieces, and in
     * the grouped shape the fuel and tipo pieces, extend the last join's ON clause; with inner
     * joins that drops rows just as a WHERE would. The date opens a fresh WHERE, CompletaSqlDet
     * adds the other filters and the ordering, and RptConsumoInd renders the result.
     */
    private void RelatorioDetalhado(boolean visualizar) {
        String where = "";
        String sql = "";
        String order = "";
        String sql_consumo = "";
        String sql_almoxarifado = "";
        if (Global.confCad[Constants.Conf_AssociarFrotaAlmoxarifado].intValue() == 1 && !Global.administrador) {
            sql_almoxarifado = " and frota_veiculo.id_estoque = " + Global.id_estoque
                    + " and frota_veiculo.id_orgao = " + Util.quotarStr(Global.Orgao.id);
        }
        String reportPath = "";
        String sql_Combustivel = "";
        if (cmbCombustivel.getSelectedIndex() != 0) {
            sql_Combustivel = " \nAND FROTA_COMBUSTIVEL.NOME = " + Util.quotarStr(cmbCombustivel.getSelectedItem());
        }
        if (cmbConsumo.getSelectedItem() != null) {
            sql_consumo = " and frota_veiculo.id_consumo="
                    + ((Valor) cmbConsumo.getSelectedItem()).getValor();
        }
        if (cmbTipo.getSelectedIndex() > 0) {
            if (!sql_Combustivel.trim().equals("") && sql_Combustivel.trim().length() != 0) {
                sql_Combustivel += "\nAND ";
            } else {
                // No WHERE exists yet; like sql_almoxarifado, this extends the last join's ON.
                sql_Combustivel += "\nAND ";
            }
            int id_tipo = (Integer) ((Valor) cmbTipo.getSelectedItem()).getValor();
            sql_Combustivel += " FROTA_VEICULO.ID_VEICULO_TIPO = " + id_tipo;
        }
        // Paisagem, or no layout selected, takes the ungrouped query, which joins the fuel table
        // on the vehicle's fuel and leaves sql_Combustivel out; CompletaSqlDet still adds fuel and
        // tipo conditions to where.
        if (!jbRetrato.isSelected() && !cbModelo.isSelected()) {

            sql = " SELECT "
                    + "FROTA_VEICULO.PLACA,\n"
                    + "FROTA_VEICULO.NOME,\n"
                    + "FROTA_VEICULO.ANO,\n"
                    + "cast(FROTA_CONSUMO.QUANTIDADE_LITROS as numeric(15,4)),\n"
                    + "FROTA_CONSUMO.VL_TOTAL,\n"
                    + "FROTA_CONSUMO.DATA,\n"
                    + "FROTA_MOTORISTA.NOME,\n"
                    + "FROTA_POSTO_ABASTECIMENTO.NOME,\n"
                    + "frota_veiculo.id_veiculo,\n"
                    + "frota_veiculo.id_consumo,\n"
                    + "frota_consumo.id_combustivel,\n"
                    + "frota_consumo.km_anterior,\n"
                    + "frota_consumo.km_atual,\n"
                    + "frota_consumo.documento,\n"
                    + "frota_consumo.vl_total,\n"
                    + "frota_consumo.desconto,\n"
                    + "frota_veiculo.N_CONTROLE,\n"
                    + "frota_veiculo.marca,\n"
                    + "frota_veiculo_setor.nome,\n"
                    + "frota_combustivel.nome\n"
                    + "FROM FROTA_CONSUMO\n"
                    + "INNER JOIN FROTA_VEICULO ON FROTA_CONSUMO.ID_VEICULO = FROTA_VEICULO.ID_VEICULO\n"
                    + "INNER JOIN FROTA_MOTORISTA ON FROTA_CONSUMO.ID_MOTORISTA=FROTA_MOTORISTA.ID_MOTORISTA\n"
                    + "INNER JOIN FROTA_POSTO_ABASTECIMENTO ON FROTA_CONSUMO.ID_POSTO=FROTA_POSTO_ABASTECIMENTO.ID_POSTO\n"
                    + "inner join frota_veiculo_setor on frota_veiculo_setor.id_veiculo_setor=frota_veiculo.id_setor\n"
                    + "inner join frota_unidade on frota_unidade.id_unidade = frota_veiculo_setor.id_unidade \n"
                    + "inner join frota_veiculo_tipo on frota_veiculo_tipo.id_veiculo_tipo=frota_veiculo.id_veiculo_tipo\n"
                    + "inner join frota_combustivel on frota_combustivel.id_combustivel=frota_veiculo.id_combustivel "
                    + sql_almoxarifado
                    + sql_consumo;
            reportPath = "/rpt/consumo_det_pai_v_2.jasper";
            // An empty sqlGroup makes CompletaSqlDet open a plain ORDER BY.
            sqlGroup = "";

        } else {
            // Retrato and Modelo 2 join the fuel table on the fuel recorded with the consumption
            // rather than the vehicle's, and group by every selected column, which merges records
            // that agree in all of them.
            sql = "SELECT "
                    + " FROTA_VEICULO.PLACA, "
                    + "\nFROTA_VEICULO.NOME, "
                    + "\nFROTA_VEICULO.ANO, "
                    + "\ncast(FROTA_CONSUMO.QUANTIDADE_LITROS as numeric(15,4)),"
                    + "\nFROTA_CONSUMO.VL_TOTAL, "
                    + "\nFROTA_CONSUMO.DATA, "
                    + "\nFROTA_MOTORISTA.NOME, "
                    + "\nFROTA_POSTO_ABASTECIMENTO.NOME, "
                    + "\nfrota_veiculo.id_veiculo, "
                    + "\nfrota_veiculo.id_consumo, "
                    + "\nfrota_consumo.id_combustivel, "
                    + "\nfrota_veiculo.N_CONTROLE, "
                    + "\nFROTA_CONSUMO.KM_ANTERIOR, "
                    + "\nFROTA_CONSUMO.KM_ATUAL, "
                    + "\nFROTA_COMBUSTIVEL.NOME, "
                    + "\nfrota_veiculo.marca, "
                    + "\nfrota_veiculo_setor.nome,\n"
                    + "frota_combustivel.nome \n"
                    + "FROM FROTA_CONSUMO "
                    + "\nINNER JOIN FROTA_VEICULO ON FROTA_CONSUMO.ID_VEICULO = FROTA_VEICULO.ID_VEICULO "
                    + "\nINNER JOIN FROTA_MOTORISTA ON FROTA_CONSUMO.ID_MOTORISTA=FROTA_MOTORISTA.ID_MOTORISTA "
                    + "\nINNER JOIN FROTA_COMBUSTIVEL ON FROTA_COMBUSTIVEL.ID_COMBUSTIVEL = FROTA_CONSUMO.ID_COMBUSTIVEL "
                    + "\nINNER JOIN FROTA_POSTO_ABASTECIMENTO ON FROTA_CONSUMO.ID_POSTO=FROTA_POSTO_ABASTECIMENTO.ID_POSTO "
                    + "\ninner join frota_veiculo_setor on frota_veiculo_setor.id_veiculo_setor=frota_veiculo.id_setor "
                    + "\ninner join frota_unidade on frota_unidade.id_unidade = frota_veiculo_setor.id_unidade "
                    + "\ninner join frota_veiculo_tipo on frota_veiculo_tipo.id_veiculo_tipo=frota_veiculo.id_veiculo_tipo "
                    + sql_almoxarifado
                    + sql_consumo
                    + sql_Combustivel;
            reportPath = "/rpt/consumo_det.jasper";

            sqlGroup = " GROUP BY "
                    + "FROTA_VEICULO.PLACA,"
                    + "\n"
                    + "\nFROTA_VEICULO.NOME,"
                    + "\n"
                    + "\nFROTA_VEICULO.ANO,"
                    + "\n"
                    + "\nFROTA_CONSUMO.QUANTIDADE_LITROS,"
                    + "\n"
                    + "\nFROTA_CONSUMO.VL_TOTAL,"
                    + "\n"
                    + "\nFROTA_CONSUMO.DATA,"
                    + "\n"
                    + "\nFROTA_MOTORISTA.NOME,"
                    + "\n"
                    + "\nFROTA_POSTO_ABASTECIMENTO.NOME,"
                    + "\n"
                    + "\nfrota_veiculo.id_veiculo,"
                    + "\n"
                    + "\nfrota_veiculo.id_consumo,"
                    + "\n"
                    + "\nfrota_consumo.id_combustivel,"
                    + "\n"
                    + "\nfrota_veiculo.N_CONTROLE,"
                    + "\n"
                    + "\nFROTA_CONSUMO.KM_ANTERIOR,"
                    + "\n"
                    + "\nFROTA_CONSUMO.KM_ATUAL,"
                    + "\n"
                    + "\nFROTA_COMBUSTIVEL.NOME,"
                    + "\n "
                    + "\nfrota_veiculo.marca,"
                    + "\n"
                    + "\nfrota_veiculo_setor.nome"
                    + (cmbMotorista.getSelectedIndex() > 0 ? ", FROTA_CONSUMO.ID_MOTORISTA" : "");
            // Modelo 2 runs the same query with its own report file.
            if (cbModelo.isSelected()) {
                reportPath = "/rpt/consumo_modelo2.jasper";
            }

        }
        // Either field filled triggers validation of both, so a half-filled period must also pass
        // Global.testDate for the empty field or the method returns with no report.
        if (!txtData1.getText().equals("  /  /    ") || !txtData2.getText().equals("  /  /    ")) {
            if (!Global.testDate(txtData1.getText())) {
                return;
            }
            if (!Global.testDate(txtData2.getText())) {
                return;
            }

            if (where.trim().length() != 0 && !where.trim().equals("")) {
                where += " AND ";
            } else {
                where += "\nWHERE ";
            }

            where += "\nFROTA_CONSUMO.DATA BETWEEN " + Util.parseSqlDate(txtData1.getText()) + " AND " + Util.parseSqlDate(txtData2.getText());
        }
        // order starts from sqlGroup. In the grouped branch that is the GROUP BY list just built.
        // In the landscape branch it is reset to empty.
        order = sqlGroup;
        sql = CompletaSqlDet(sql, where, order);

        System.out.println("\n\n" + sql);

        String datas;
        if (!txtData1.getText().equals("  /  /    ") && !txtData2.getText().equals("  /  /    ")) {
            datas = txtData1.getText() + " a " + txtData2.getText();
        } else {
            datas = "GERAL";
        }

        // The index of cmbConsumo (-1 when none) goes along with the layout flags and the report
        // file. Errors are only printed, and fechar closes the dialog in every case.
        RptConsumoInd rpt = new RptConsumoInd(acesso, sql, datas, visualizar, this, jbRetrato.isSelected(),
                cbModelo.isSelected(), reportPath,
                cmbConsumo.getSelectedIndex());
        try {
            rpt.exibirRelatorio();
        } catch (Exception ex) {
            ex.printStackTrace();
            System.err.println("Erro ao Gerar!");
        }
        fechar();
    }

    /**
     * chkDet alone decides which builder runs; the vehicle handlers check it whenever a single
     * vehicle is picked.
     */
    private void ok(Boolean visualizar) {
        if (!chkDet.isSelected()) {
            RelatorioGeral(visualizar);
        } else {
            RelatorioDetalhado(visualizar);
        }
    }

    /**
     * Appends to where, in this order, the control-number, vehicle, fuel, sector, consumption,
     * posto, motorista and tipo filters, each opened with WHERE while where is blank and AND
     * afterwards, then builds the ordering and returns sql + where + order. Example: no period and
     * a control number whose Valor is 12 make the first piece WHERE frota_veiculo.id_veiculo = 12.
     */
    public String CompletaSqlDet(String sql, String where, String order) {
        boolean inicio_setor = false;

        if (cmbNControle.getSelectedIndex() > 0) {
            if (!where.trim().equals("") && where.trim().length() != 0) {
                where += "\nAND ";
            } else {
                where += "\nWHERE ";
            }
            where += " frota_veiculo.id_veiculo = " + ((Valor) cmbNControle.getSelectedItem()).getValor();
        }

        if (cmbVeiculo1.getSelectedIndex() > 0) {
            if (!where.trim().equals("") && where.trim().length() != 0) {
                where += "\nAND ";
            } else {
                where += "\nWHERE ";
            }
            where += " frota_veiculo.id_veiculo = " + ((Valor) cmbVeiculo1.getSelectedItem()).getValor();
        }

        if (cmbCombustivel.getSelectedIndex() != 0) {
            if (!where.trim().equals("") && where.trim().length() != 0) {
                where += "\nAND ";
            } else {
                where += "\nWHERE ";
            }
            where += " FROTA_COMBUSTIVEL.NOME = " + Util.quotarStr(cmbCombustivel.getSelectedItem());
        }
        if (cmbSetorSec.getSelectedIndex() >= 0) {
            int id_setor = (Integer) ((Valor) cmbSetorSec.getSelectedItem()).getValor();

            if (!where.trim().equals("") && where.trim().length() != 0) {
                where += "\nAND ";
            } else {
                where += "\nWHERE ";
            }
            where += " FROTA_VEICULO.ID_SETOR = " + id_setor;
        }

        if (cmbSetorPri.getSelectedIndex() > 0) {

            int id_setor_primario = (Integer) ((Valor) cmbSetorPri.getSelectedItem()).getValor();

            if (!where.trim().equals("") && where.trim().length() != 0) {
                where += "\nAND ";
            } else {
                where += "\nWHERE ";
            }
            where += " FROTA_UNIDADE.ID_UNIDADE = " + id_setor_primario;

        } else {
            // These pieces start with AND without checking where, so while where is blank they
            // follow the last join's ON clause. An empty list adds ID_SETOR = -1; otherwise every
            // loaded id is ORed, e.g. ids 4 and 9 give and ( FROTA_VEICULO.ID_SETOR = 4 or
            // FROTA_VEICULO.ID_SETOR = 9). Each item is removed as it is read, leaving cmbSetorSec
            // empty.
            if (cmbSetorSec.getItemCount() == 0) {
                where += " AND FROTA_VEICULO.ID_SETOR = -1";
            } else {
                while (cmbSetorSec.getItemCount() > 0) {
                    if (!inicio_setor) {
                        where += " and (";
                        inicio_setor = true;
                    } else {
                        where += " or ";
                    }
                    where += " FROTA_VEICULO.ID_SETOR = " + ((Valor) cmbSetorSec.getItemAt(0)).getValor();
                    cmbSetorSec.removeItemAt(0);
                }
                where += ")";
            }
        }

        // Uses the index rather than the Valor; the two are equal for the items preencherCombos
        // adds.
        if (cmbConsumo.getSelectedIndex() >= 0) {
            if (!where.trim().equals("") && where.trim().length() != 0) {
                where += "\nAND ";
            } else {
                where += "\nWHERE ";
            }
            where += " FROTA_VEICULO.ID_CONSUMO = " + cmbConsumo.getSelectedIndex();
        }

        if (cmbPosto.getSelectedIndex() > 0) {
            if (!where.trim().equals("") && where.trim().length() != 0) {
                where += "\nAND ";
            } else {
                where += "\nWHERE ";
            }
            int id_posto = (Integer) ((Valor) cmbPosto.getSelectedItem()).getValor();
            where += " FROTA_CONSUMO.ID_POSTO = " + id_posto;
        }

        if (cmbMotorista.getSelectedIndex() > 0) {
            if (!where.trim().equals("") && where.trim().length() != 0) {
                where += "\nAND ";
            } else {
                where += "\nWHERE ";
            }
            int id_motorista = (Integer) ((Valor) cmbMotorista.getSelectedItem()).getValor();
            where += " FROTA_CONSUMO.ID_MOTORISTA = " + id_motorista;
        }

        if (cmbTipo.getSelectedIndex() > 0) {
            if (!where.trim().equals("") && where.trim().length() != 0) {
                where += "\nAND ";
            } else {
                where += "\nWHERE ";
            }
            int id_tipo = (Integer) ((Valor) cmbTipo.getSelectedItem()).getValor();
            where += " FROTA_VEICULO.ID_VEICULO_TIPO = " + id_tipo;
        }

        // order may already hold the GROUP BY list. In that case the sort column is joined to it
        // with a comma, and the same columns then open the ORDER BY below. Km rodados, valor
        // consumido and consumo have no branch here; chkDetActionPerformed disables them while
        // the detailed report is chosen.
        String agrupamento = order;
        if (rdPlaca.isSelected()) {
            if (order.trim().length() == 0) {
                order += "\nORDER BY ";
            } else {
                order += ", ";
            }
            order += " FROTA_VEICULO.PLACA";
        } else if (rdDescricao.isSelected()) {
            if (order.trim().length() == 0) {
                order += "\nORDER BY ";
            } else {
                order += ", ";
            }
            order += " FROTA_VEICULO.NOME, FROTA_VEICULO.PLACA";
        } else if (rdAno.isSelected()) {
            if (order.trim().length() == 0) {
                order += "\nORDER BY ";
            } else {
                order += ", ";
            }
            order += " FROTA_VEICULO.ANO, FROTA_VEICULO.PLACA";
        } else if (rdSetor.isSelected()) {
            if (order.trim().length() == 0) {
                order += "\nORDER BY ";
            } else {
                order += ", ";
            }
            order += " FROTA_VEICULO_SETOR.NOME, FROTA_VEICULO.PLACA";
        } else if (rdTipo.isSelected()) {
            if (order.trim().length() == 0) {
                order += "\nORDER BY ";
            } else {
                order += ", ";
            }
            order += " FROTA_VEICULO_TIPO.NOME, FROTA_VEICULO.PLACA";
        } else if (rdNumControle.isSelected()) {
            if (order.trim().length() == 0) {
                order += "\nORDER BY ";
            } else {
                order += ", ";
            }
            order += " FROTA_VEICULO.N_CONTROLE";
        }

        // The consumption date is always the last sort key, and the only one when no sort branch
        // matched.
        if (order.trim().length() == 0) {
            order += "\nORDER BY FROTA_CONSUMO.DATA";
        } else {
            order += ", FROTA_CONSUMO.DATA";
        }
        // In the grouped shape order is the GROUP BY list plus ",  FROTA_VEICULO.PLACA,
        // FROTA_CONSUMO.DATA". substring(agrupamento.length() + 1) takes what was added after the
        // list and drops its leading comma, so "FROTA_VEICULO.PLACA, FROTA_CONSUMO.DATA" follows
        // ORDER BY while the GROUP BY keeps the same columns at its end.
        if (agrupamento.trim().length() > 0) {
            order += "\nORDER BY" + order.substring(agrupamento.length() + 1);
        }
        System.out.println("SQL = " + sql);
        System.out.println("WHERE = " + where);
        System.out.println("ORDER = " + order);
        return sql + where + order;
    }

    private void preencherVeiculo() {

        cmbVeiculo1.removeAllItems();
        String sql_almoxarifado = "";
        if (Global.confCad[Constants.Conf_AssociarFrotaAlmoxarifado].intValue() == 1 && !Global.administrador) {
            sql_almoxarifado = " where frota_veiculo.id_estoque = " + Global.id_estoque
                    + " and frota_veiculo.id_orgao = " + Util.quotarStr(Global.Orgao.id) + " ";
        }
        String sql = "";
        if (Global.confCad[Constants.Conf_ComboVeiOrdenacao].intValue() == 0) { // CASO NÃO ORDENE S PELO N_CONTROLE, fazer o proximo
            // A non-zero Conf_ComboVeiOrdenacao orders the list by n_controle. Otherwise
            // Conf_ComboVeiPrimeiroCampo picks placa (0) or nome (any other value).
            if (Global.confCad[Constants.Conf_ComboVeiPrimeiroCampo].intValue() == 0) {
                sql = "SELECT ID_VEICULO, NOME, PLACA, N_CONTROLE, CODBARRAS FROM FROTA_VEICULO   "
                        + sql_almoxarifado + " order by placa";
            } else {
                sql = "SELECT ID_VEICULO, NOME, PLACA, N_CONTROLE, CODBARRAS FROM FROTA_VEICULO   "
                        + sql_almoxarifado + " order by nome";
            }
        } else {
            sql = "SELECT ID_VEICULO, NOME, PLACA, N_CONTROLE, CODBARRAS FROM FROTA_VEICULO   " + sql_almoxarifado + " order by n_controle";
        }

        try {

            ResultSet qry = acesso.getConexao().createStatement().executeQuery(sql);
            Valor v1 = new Valor();
            v1.setValor(-1);
            v1.setAlias("Todos");
            cmbVeiculo1.addItem(v1);

            while (qry.next()) {
                String situacao = "";
                // One extra query per vehicle reads ATIVO; 0 adds the inactive marker, while a
                // missing row or any other value shows the vehicle plain.
                String sql_ativo = "SELECT ATIVO FROM FROTA_VEICULO WHERE ID_VEICULO = " + qry.getString(1);
                final EddyDataSource.Query qry_ativo = acesso.newQuery(sql_ativo);

                if (qry_ativo.next() && qry_ativo.getInt(1) == 0) {
                    situacao = " - *** INATIVO *** ";
                }
                Valor v = new Valor();
                // Column 2 is NOME and column 3 is PLACA. With Conf_ComboVeiPlaca = 1 and
                // Conf_ComboVeiDescricao = 1, an inactive vehicle shows as "PLACA - NOME - ***
                // INATIVO *** ". With Conf_ComboVeiPlaca = 1 and Conf_ComboVeiDescricao = 0 only
                // the plate shows; with Conf_ComboVeiPlaca = 0 and Conf_ComboVeiDescricao = 1 only
                // the name; with both 0, plate and name.
                if (Global.confCad[Constants.Conf_ComboVeiPlaca].intValue() == 1) {
                    if (Global.confCad[Constants.Conf_ComboVeiDescricao].intValue() == 1) {
                        v.setAlias(qry.getString(3) + " - " + qry.getString(2) + situacao);
                    } else {
                        v.setAlias(qry.getString(3) + situacao);
                    }

                } else {
                    if (Global.confCad[Constants.Conf_ComboVeiDescricao].intValue() == 1) {
                        v.setAlias(qry.getString(2) + situacao);
                    } else {
                        v.setAlias(qry.getString(3) + " - " + qry.getString(2) + situacao);
                    }
                }
                v.setValor(qry.getObject(1));
                cmbVeiculo1.addItem(v);
            }
            qry.getStatement().close();
            qry.close();
        } catch (Exception e) {
            // Any failure aborts construction of the dialog, unlike AtualizaSetorSec, whose
            // errors leave the dialog open.
            throw new RuntimeException(e);
        }
        cmbVeiculo1.setSelectedIndex(0);
    }

    /**
     * Completes the summary query, whose text already holds a WHERE, by appending AND filters for
     * sector, posto, motorista and tipo, then the sqlGroup passed in and one ORDER BY. The sort
     * comes after the GROUP BY, which lets the value, km and consumption sorts use aggregates.
     */
    public String CompletaSql(String sql, boolean inicio, String sqlGroup) {
        int contarWhile = 1;
        if (cmbSetorSec.getSelectedIndex() >= 0) {
            int id_setor_sec = (Integer) ((Valor) cmbSetorSec.getSelectedItem()).getValor();
            sql += " AND FROTA_VEICULO.ID_SETOR = " + id_setor_sec;
        } else if (cmbSetorPri.getSelectedIndex() > 0) {
            int id_setor_primario = (Integer) ((Valor) cmbSetorPri.getSelectedItem()).getValor();
            // With no sectors loaded, the vehicle's sector must belong to the primary unit.
            if (cmbSetorSec.getItemCount() == 0) {
                sql += " AND FROTA_VEICULO_SETOR.ID_UNIDADE = " + id_setor_primario;
            } else {
                while (cmbSetorSec.getItemCount() > 0) {
                    if (contarWhile == 1) {
                        sql += " and (   FROTA_VEICULO.ID_SETOR = " + ((Valor) cmbSetorSec.getItemAt(0)).getValor();
                    } else {
                        sql += " OR FROTA_VEICULO.ID_SETOR = " + ((Valor) cmbSetorSec.getItemAt(0)).getValor();
                    }
                    cmbSetorSec.removeItemAt(0);
                    contarWhile++;
                }
                sql += " ) ";
            }
        }
        if (cmbPosto.getSelectedIndex() > 0) {
            int id_posto = (Integer) ((Valor) cmbPosto.getSelectedItem()).getValor();
            sql += " AND FROTA_CONSUMO.ID_POSTO = " + id_posto;
        }
        if (cmbMotorista.getSelectedIndex() > 0) {
            int id_motorista = (Integer) ((Valor) cmbMotorista.getSelectedItem()).getValor();
            sql += " AND FROTA_CONSUMO.ID_MOTORISTA = " + id_motorista;
        }
        if (cmbTipo.getSelectedIndex() > 0) {
            int id_tipo = (Integer) ((Valor) cmbTipo.getSelectedItem()).getValor();
            sql += " AND FROTA_VEICULO.ID_VEICULO_TIPO = " + id_tipo;
        }
        sql += sqlGroup;
        // Km as RptConsumo prints it: column 6 minus column 7 of the select above.
        String km = cmbMotorista.getSelectedIndex() > 0
                ? "SUM(FROTA_CONSUMO.KM_ATUAL - FROTA_CONSUMO.KM_ANTERIOR)"
                : "MAX(FROTA_CONSUMO.KM_ATUAL) - MIN(FROTA_CONSUMO.KM_ANTERIOR)";
        // Exactly one branch applies, the one for the selected sort button; Placa and Nº Controle
        // sort by that column alone, the others add the plate as a tie-breaker.
        if (rdPlaca.isSelected()) {
            sql += " ORDER BY FROTA_VEICULO.PLACA";
        } else if (rdNumControle.isSelected()) {
            sql += " ORDER BY FROTA_VEICULO.N_CONTROLE";
        } else if (rdDescricao.isSelected()) {
            sql += " ORDER BY FROTA_VEICULO.NOME, FROTA_VEICULO.PLACA";
        } else if (rdAno.isSelected()) {
            sql += " ORDER BY FROTA_VEICULO.ANO, FROTA_VEICULO.PLACA";
        } else if (rdSetor.isSelected()) {
            sql += " ORDER BY FROTA_VEICULO_SETOR.NOME, FROTA_VEICULO.PLACA";
        } else if (rdTipo.isSelected()) {
            sql += " ORDER BY FROTA_VEICULO_TIPO.NOME, FROTA_VEICULO.PLACA";

        } else if (rdValorConsumido.isSelected()) {
            // This is the same Conf_RelatorioConsumo switch the constructor uses to label
            // rdValorConsumido: 0 sorts by value, 1 by litres, so the sort matches the label shown.
            if (Global.confCad[Constants.Conf_RelatorioConsumo].intValue() == 0) {
                sql += " ORDER BY SUM(FROTA_CONSUMO.VL_TOTAL), FROTA_VEICULO.PLACA";
            } else {
                sql += " ORDER BY SUM(FROTA_CONSUMO.QUANTIDADE_LITROS), FROTA_VEICULO.PLACA";
            }
        } else if (rdKmRodados.isSelected()) {

            // Sorts by the km expression above, e.g. MAX 1350 − MIN 1000 = 350 without a
            // motorista.
            ordenacao = 1;
            sql += " ORDER BY " + km + ", FROTA_VEICULO.PLACA";
        } else if (rdConsumo.isSelected()) {

            // Example: 350 km over 50 litres sorts as 7; a vehicle with 0 litres makes NULLIF
            // return null and COALESCE turns that into 0.
            ordenacao = 0;
            // Consumo is km per litre (column 5), 0 without litres, as RptConsumo prints it.
            sql += " ORDER BY COALESCE((" + km + ") / NULLIF(SUM(FROTA_CONSUMO.QUANTIDADE_LITROS), 0), 0), FROTA_VEICULO.PLACA";
        }

        return sql;
    }

    private void preencherPosto() {
        cmbPosto.removeAllItems();
        String sql = "SELECT ID_POSTO, NOME FROM FROTA_POSTO_ABASTECIMENTO ";
        try {
            ResultSet qry = acesso.getConexao().createStatement().executeQuery(sql);
            Valor v1 = new Valor();
            v1.setValor(-1);
            v1.setAlias("Todos");
            cmbPosto.addItem(v1);
            while (qry.next()) {
                Valor v = new Valor();
                v.setAlias(qry.getString(2));
                v.setValor(qry.getObject(1));
                cmbPosto.addItem(v);
            }
            qry.getStatement().close();
            qry.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        cmbPosto.setSelectedIndex(0);
    }

    private void preencherMotorista() {
        cmbMotorista.removeAllItems();
        String sql = "SELECT ID_MOTORISTA, NOME FROM FROTA_MOTORISTA ";
        try {
            ResultSet qry = acesso.getConexao().createStatement().executeQuery(sql);
            Valor v1 = new Valor();
            v1.setValor(-1);
            v1.setAlias("Todos");
            cmbMotorista.addItem(v1);
            while (qry.next()) {
                Valor v = new Valor();
                v.setAlias(qry.getString(2));
                v.setValor(qry.getObject(1));
                cmbMotorista.addItem(v);
            }
            qry.getStatement().close();
            qry.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        cmbMotorista.setSelectedIndex(0);
    }
}
