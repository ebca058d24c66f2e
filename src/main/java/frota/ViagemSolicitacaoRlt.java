/*
 * Collects filters and a sort order for a report on vehicle trip requests, builds the SQL for it
 * over FROTA_SOLICITACAO left-joined with FROTA_VEICULO, and hands that SQL to
 * RptViagemSolicitacao to be printed or previewed. The constructor builds the form, sizes and
 * centres it, loads the combo models from Global.principal, and only then sets inicializado so the
 * item listeners start reacting. While the user edits, the Veículo and N. de Controle combos are
 * kept pointing at the same vehicle through atualizarCombos and the ht1/ht2 index maps, and
 * choosing a primary sector reloads the secondary-sector combo from the database. The buttons and
 * F5–F7 hotkeys end in ok, which calls RelatorioGeral, then CompletaSql, then VerificaOrdenacao;
 * the dialog closes only after the report is emitted.
 */
package frota;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.HotkeyDialog;
import componente.Util;

import eddydata.sql.Valor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.ResultSet;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;

/**
 * Modal report-options dialog; its behaviour depends on three flag fields (inicializado,
 * cmbveiculo, cmbveiculo1) that the combo listeners read and change while they set each other's
 * selections.
 */
public class ViagemSolicitacaoRlt extends HotkeyDialog {

    /**
     * Supplies the database connection used by the sector query, the vehicle lookup in
     * atualizarCombos and the report itself.
     */
    private Acesso acesso;
    private ButtonGroup Group;
    private ButtonGroup buttonGroup1;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private JComboBox cmbMotorista;
    private JComboBox cmbNControle;
    private JComboBox cmbSetorPri;
    private JComboBox cmbSetorSec;
    private JComboBox cmbTipo;
    private JComboBox cmbVeiculo;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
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
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton rdData;
    private JRadioButton rdDestino;
    private JRadioButton rdInteressado;
    private JRadioButton rdMotorista;
    private JRadioButton rdPlaca;
    private JRadioButton rdVeiculo;
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    private JTextField txtDestino;
    private JTextField txtInteressado;

    /**
     * The order of these calls matters: preencherCombos sets selected indexes, which fires the
     * combo item listeners, so inicializado must still be false while it runs. Otherwise the
     * vehicle-sync and sector-reload handlers would query the database against half-loaded combos.
     */
    public ViagemSolicitacaoRlt(Acesso acesso) {
        super(null, true);
        this.acesso = acesso;

        initComponents();
        centralizar_form();
        preencherCombos();

        inicializado = true;
        // AtualizaSetorSec returned at once while inicializado was false, so it is called again
        // here to fill the secondary sectors for the primary selection preencherCombos left at
        // index 0, which loads every sector.
        AtualizaSetorSec();
        // Gives the Ordenar por group a starting choice, so VerificaOrdenacao always finds a
        // selected button and appends the date and time ordering by default.
        rdData.setSelected(true);

    }

    private void initComponents() {
        Group = new ButtonGroup();
        buttonGroup1 = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel2 = new JLabel();
        jLabel12 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnCancelar = new JButton();
        btnImprimir = new JButton();
        jSeparator3 = new JSeparator();
        btnVisualizar = new JButton();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        cmbSetorSec = new JComboBox<>();
        cmbTipo = new JComboBox<>();
        cmbVeiculo = new JComboBox<>();
        cmbNControle = new JComboBox<>();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        txtData2 = new EddyFormattedTextField();
        jLabel7 = new JLabel();
        txtData1 = new EddyFormattedTextField();
        jLabel1 = new JLabel();
        jLabel8 = new JLabel();
        cmbSetorPri = new JComboBox<>();
        jLabel9 = new JLabel();
        jLabel10 = new JLabel();
        cmbMotorista = new JComboBox<>();
        jPanel5 = new JPanel();
        rdData = new JRadioButton();
        rdPlaca = new JRadioButton();
        rdMotorista = new JRadioButton();
        rdInteressado = new JRadioButton();
        rdDestino = new JRadioButton();
        rdVeiculo = new JRadioButton();
        txtDestino = new JTextField();
        jLabel11 = new JLabel();
        txtInteressado = new JTextField();

        // 2 is the Swing WindowConstants value for disposing the dialog when its window is closed.
        setDefaultCloseOperation(2);
        setTitle("Imprimir");

        jPanel1.setBackground(new Color(250, 250, 255));
        jPanel1.setPreferredSize(new Dimension(90, 65));

        // In java.awt.Font the style argument 1 is bold and 0 is plain; the same pattern is used
        // for every font in this method.
        labTitulo.setFont(new Font("Bitstream Vera Sans", 1, 12));
        labTitulo.setText("DESCRICAO DAS SOLICITAÇÕES");
        jLabel2.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel2.setText("Selecione as opções para a impressão");
        // 0 is SwingConstants.CENTER, so the printer icon is centred in its label.
        jLabel12.setHorizontalAlignment(0);
        jLabel12.setIcon(new ImageIcon(getClass().
                getResource("/img/imprimir_48.png")));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(labTitulo).add(jLabel2)).add(134, 134, 134).add(jLabel12, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 98, Short.MAX_VALUE).addContainerGap()));
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup().addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(labTitulo).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jLabel2).add(18, 18, 18)).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jLabel12, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 43, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addContainerGap()));

        // The header panel goes North, the button bar South and the filter body Center of the
        // dialog's BorderLayout.
        getContentPane().add(jPanel1, "North");

        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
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
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));

        btnVisualizar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 440, Short.MAX_VALUE).add(jPanel4Layout.createSequentialGroup().add(61, 61, 61).add(btnImprimir).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(btnVisualizar).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(btnCancelar).addContainerGap(76, Short.MAX_VALUE)));
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanel4Layout.createSequentialGroup().add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(btnVisualizar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(btnImprimir, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).add(14, 14, 14)));

        jPanel2.add(jPanel4, "Center");

        getContentPane().add(jPanel2, "South");

        pnlCorpo.setBackground(new Color(250, 250, 255));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        jLabel3.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel3.setText("Setor Secundário:");

        jLabel4.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel4.setText("Tipo:");

        cmbSetorSec.setBackground(new Color(250, 250, 255));
        cmbSetorSec.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbSetorSec.setForeground(new Color(0, 0, 102));

        cmbTipo.setBackground(new Color(250, 250, 255));
        cmbTipo.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbTipo.setForeground(new Color(0, 0, 102));

        cmbVeiculo.setBackground(new Color(250, 250, 255));
        cmbVeiculo.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbVeiculo.setForeground(new Color(0, 0, 102));
        cmbVeiculo.setName("ID_VEICULO");
        cmbVeiculo.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                cmbVeiculoItemStateChanged(evt);
            }
        });

        cmbVeiculo.addFocusListener(new FocusAdapter() {

            public void focusGained(FocusEvent evt) {
                cmbVeiculoFocusGained(evt);
            }

            public void focusLost(FocusEvent evt) {
                cmbVeiculoFocusLost(evt);
            }
        });

        cmbNControle.setBackground(new Color(250, 250, 255));
        cmbNControle.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbNControle.setForeground(new Color(0, 0, 102));
        cmbNControle.setName("N_CONTROLE");
        cmbNControle.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                cmbNControleItemStateChanged(evt);
            }
        });

        cmbNControle.addFocusListener(new FocusAdapter() {

            public void focusGained(FocusEvent evt) {
                cmbNControleFocusGained(evt);
            }

            public void focusLost(FocusEvent evt) {
                cmbNControleFocusLost(evt);
            }
        });

        jLabel5.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel5.setText("N. de Controle:");
        jLabel6.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel6.setText("Veiculo:");

        txtData2.setForeground(new Color(0, 0, 255));
        txtData2.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtData2.setMask("##/##/####");
        txtData2.setName(""); // NOI18N

        jLabel7.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel7.setText("à");

        txtData1.setForeground(new Color(0, 0, 255));
        txtData1.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtData1.setMask("##/##/####");
        txtData1.setName(""); // NOI18N

        jLabel1.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel1.setText("Período:");

        jLabel8.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel8.setText("Setor Primário:");

        cmbSetorPri.setBackground(new Color(250, 250, 255));
        cmbSetorPri.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbSetorPri.setForeground(new Color(0, 0, 102));
        cmbSetorPri.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                cmbSetorPriItemStateChanged(evt);
            }
        });

        cmbSetorPri.addFocusListener(new FocusAdapter() {

            public void focusGained(FocusEvent evt) {
                cmbSetorPriFocusGained(evt);
            }
        });

        jLabel9.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel9.setText("Destino:");

        jLabel10.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel10.setText("Motorista:");

        cmbMotorista.setBackground(new Color(250, 250, 255));
        cmbMotorista.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbMotorista.setForeground(new Color(0, 0, 102));

        // The two zero arguments are the default title justification and position for the titled
        // border.
        jPanel5.setBorder(BorderFactory.createTitledBorder(null, "Ordenar por", 0, 0, new Font("Bitstream Vera Sans", 1, 11)));
        jPanel5.setOpaque(false);

        buttonGroup1.add(rdData);
        rdData.setFont(new Font("Bitstream Vera Sans", 0, 11));
        rdData.setText("Data / Hora");
        rdData.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdData.setMargin(new Insets(0, 0, 0, 0));
        rdData.setOpaque(false);

        buttonGroup1.add(rdPlaca);
        rdPlaca.setFont(new Font("Bitstream Vera Sans", 0, 11));
        rdPlaca.setText("Placa");
        rdPlaca.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdPlaca.setMargin(new Insets(0, 0, 0, 0));
        rdPlaca.setOpaque(false);
        rdPlaca.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                rdPlacaActionPerformed(evt);
            }
        });

        buttonGroup1.add(rdMotorista);
        rdMotorista.setFont(new Font("Bitstream Vera Sans", 0, 11));
        rdMotorista.setText("Motorista");
        rdMotorista.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdMotorista.setMargin(new Insets(0, 0, 0, 0));
        rdMotorista.setOpaque(false);
        rdMotorista.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                rdMotoristaActionPerformed(evt);
            }
        });

        buttonGroup1.add(rdInteressado);
        rdInteressado.setFont(new Font("Bitstream Vera Sans", 0, 11));
        rdInteressado.setText("Interessado");
        rdInteressado.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdInteressado.setMargin(new Insets(0, 0, 0, 0));
        rdInteressado.setOpaque(false);
        rdInteressado.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                rdInteressadoActionPerformed(evt);
            }
        });

        buttonGroup1.add(rdDestino);
        rdDestino.setFont(new Font("Bitstream Vera Sans", 0, 11));
        rdDestino.setText("Destino");
        rdDestino.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdDestino.setMargin(new Insets(0, 0, 0, 0));
        rdDestino.setOpaque(false);
        rdDestino.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                rdDestinoActionPerformed(evt);
            }
        });

        buttonGroup1.add(rdVeiculo);
        rdVeiculo.setFont(new Font("Bitstream Vera Sans", 0, 11));
        rdVeiculo.setText("Veículo");
        rdVeiculo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdVeiculo.setMargin(new Insets(0, 0, 0, 0));
        rdVeiculo.setOpaque(false);
        rdVeiculo.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                rdVeiculoActionPerformed(evt);
            }
        });

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
                jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanel5Layout.createSequentialGroup().addContainerGap().add(jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(rdPlaca, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 87, Short.MAX_VALUE).add(rdData, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 87, Short.MAX_VALUE)).add(38, 38, 38).add(jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(rdVeiculo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 76, Short.MAX_VALUE).add(rdMotorista, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 76, Short.MAX_VALUE)).add(67, 67, 67).add(jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(rdInteressado).add(rdDestino)).add(55, 55, 55)));
        jPanel5Layout.setVerticalGroup(
                jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanel5Layout.createSequentialGroup().add(jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(rdData).add(rdInteressado).add(rdVeiculo)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(rdPlaca).add(jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(rdDestino).add(rdMotorista))).addContainerGap()));

        txtDestino.setFont(new Font("Bitstream Vera Sans", 0, 12));

        jLabel11.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel11.setText("Interessado:");

        txtInteressado.setFont(new Font("Bitstream Vera Sans", 0, 12));

        // The body is a single column: each label sits on its own row above its combo or text
        // field, with the period fields on one row and the sort-order panel last.
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
                pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 440, Short.MAX_VALUE).add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup().addContainerGap().add(jLabel1).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 90, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jLabel7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(2, 2, 2).add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 95, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addContainerGap(180, Short.MAX_VALUE)).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(jLabel5).addContainerGap(359, Short.MAX_VALUE)).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(cmbNControle, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 239, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addContainerGap(191, Short.MAX_VALUE)).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(jLabel6).addContainerGap(391, Short.MAX_VALUE)).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(cmbVeiculo, 0, 420, Short.MAX_VALUE).addContainerGap()).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(jLabel8).addContainerGap(360, Short.MAX_VALUE)).add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup().addContainerGap().add(cmbSetorPri, 0, 420, Short.MAX_VALUE).addContainerGap()).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(jLabel3).addContainerGap(343, Short.MAX_VALUE)).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(cmbSetorSec, 0, 420, Short.MAX_VALUE).addContainerGap()).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(jLabel4).addContainerGap(407, Short.MAX_VALUE)).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(cmbTipo, 0, 420, Short.MAX_VALUE).addContainerGap()).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(jLabel10).addContainerGap(383, Short.MAX_VALUE)).add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup().addContainerGap().add(cmbMotorista, 0, 420, Short.MAX_VALUE).addContainerGap()).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(jLabel9).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(txtDestino, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 376, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addContainerGap(11, Short.MAX_VALUE)).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(jLabel11).addContainerGap(370, Short.MAX_VALUE)).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(txtInteressado, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 420, Short.MAX_VALUE).addContainerGap()).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(jPanel5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()));
        pnlCorpoLayout.setVerticalGroup(
                pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jLabel1).add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jLabel7)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jLabel5).add(1, 1, 1).add(cmbNControle, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jLabel6).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(cmbVeiculo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jLabel8).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(cmbSetorPri, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jLabel3).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(cmbSetorSec, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jLabel4).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(cmbTipo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jLabel10).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(cmbMotorista, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jLabel9).add(txtDestino, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jLabel11).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(txtInteressado, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jPanel5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 66, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addContainerGap(14, Short.MAX_VALUE)));
        // Linked components all take the largest preferred height in the group, so the small fixed
        // heights given to the combos in the vertical layout are raised to match the text fields'
        // default height.
        pnlCorpoLayout.linkSize(new Component[] {cmbMotorista, cmbNControle, cmbSetorPri, cmbSetorSec, cmbTipo, cmbVeiculo, txtDestino, txtInteressado}, org.jdesktop.layout.GroupLayout.VERTICAL);

        getContentPane().add(pnlCorpo, "Center");

        // pack sizes the dialog to the layout, but centralizar_form, called right after in the
        // constructor, replaces that with a fixed 440 by 600 size.
        pack();
    }

    /**
     * The sort-order radio buttons need no action of their own; their state is read only when the
     * SQL is built, in VerificaOrdenacao.
     */
    private void rdVeiculoActionPerformed(ActionEvent evt) {
    }

    private void rdDestinoActionPerformed(ActionEvent evt) {
    }

    private void rdInteressadoActionPerformed(ActionEvent evt) {
    }

    private void rdMotoristaActionPerformed(ActionEvent evt) {
    }

    /**
     * Clearing the secondary selection makes CompletaSql fall back to the primary-sector branch,
     * which filters on every secondary sector of that primary, unless a secondary is picked again.
     */
    private void cmbSetorPriFocusGained(FocusEvent evt) {
        cmbSetorSec.setSelectedIndex(-1);
    }

    /**
     * Runs on every item event, so a selection change reloads the secondary combo for both the
     * deselection and the selection event.
     */
    private void cmbSetorPriItemStateChanged(ItemEvent evt) {
        AtualizaSetorSec();
    }

    private void rdPlacaActionPerformed(ActionEvent evt) {
    }

    /**
     * Records that the Veículo combo last had focus; only a change in the focused combo triggers
     * atualizarCombos, so the selection it sets in the other combo does not start a second lookup
     * back.
     */
    private void cmbVeiculoFocusGained(FocusEvent evt) {
        cmbveiculo = true;
    }

    /**
     * Records that N. de Controle last had focus, the opposite of cmbVeiculoFocusGained.
     */
    private void cmbNControleFocusGained(FocusEvent evt) {
        cmbveiculo = false;
    }

    /**
     * Index 0 in the vehicle combos means no vehicle chosen (CompletaSql adds no filter for it).
     * Picking index 0 resets N. de Controle to 0 and re-enables the sector and type filters;
     * picking a vehicle syncs N. de Controle and disables those filters, since a single vehicle
     * already fixes them.
     */
    private void cmbVeiculoItemStateChanged(ItemEvent evt) {
        if (inicializado) {
            // cmbveiculo1 is cleared around the nested setSelectedIndex so the N. de Controle
            // handler it fires takes its else branch instead of setting Veículo back to 0. That
            // nested call disables the sector and type combos, which is why they are re-enabled
            // only after it returns.
            if ((cmbVeiculo.getSelectedIndex() == 0) && (cmbveiculo1)) {
                cmbveiculo1 = false;
                cmbNControle.setSelectedIndex(0);
                cmbveiculo1 = true;
                cmbSetorPri.setSelectedIndex(-1);
                cmbSetorPri.setEnabled(true);
                cmbSetorSec.setSelectedIndex(-1);
                cmbSetorSec.setEnabled(true);
                cmbTipo.setSelectedIndex(-1);
                cmbTipo.setEnabled(true);
            } else {
                // Only when Veículo has focus is atualizarCombos called; when this change was set
                // programmatically from the N. de Controle side, cmbveiculo is false and the
                // lookup is skipped.
                if (cmbveiculo) {
                    atualizarCombos(0);
                    cmbveiculo = true;
                }
                // Selections are cleared before disabling, so a disabled combo never leaves a
                // stale filter for CompletaSql.
                cmbTipo.setSelectedIndex(-1);
                cmbSetorPri.setSelectedIndex(-1);
                cmbSetorPri.setEnabled(false);
                cmbSetorSec.setSelectedIndex(-1);
                cmbSetorSec.setEnabled(false);
                cmbTipo.setEnabled(false);
            }

        }

    }

    /**
     * Mirror of cmbVeiculoItemStateChanged with the two vehicle combos swapped: index 0 resets
     * Veículo and re-enables the sector and type filters, any other index syncs Veículo through
     * atualizarCombos(1) and disables the filters.
     */
    private void cmbNControleItemStateChanged(ItemEvent evt) {

        if (inicializado) {
            // The same cmbveiculo1 guard stops the Veículo handler, fired by the nested
            // setSelectedIndex(0), from looping back into this combo.
            if ((cmbNControle.getSelectedIndex() == 0) && (cmbveiculo1)) {
                cmbveiculo1 = false;
                cmbVeiculo.setSelectedIndex(0);
                cmbveiculo1 = true;
                cmbSetorPri.setSelectedIndex(-1);
                cmbSetorPri.setEnabled(true);
                cmbSetorSec.setEnabled(true);
                cmbSetorSec.setSelectedIndex(-1);
                cmbTipo.setSelectedIndex(-1);
                cmbTipo.setEnabled(true);
            } else {
                // Runs the lookup only when N. de Controle was the last combo focused, that is
                // when cmbveiculo is false.
                if (!cmbveiculo) {
                    atualizarCombos(1);
                    cmbveiculo = false;
                }
                // Unlike the Veículo handler, this branch clears and disables primary sector and
                // type but leaves the secondary-sector combo's enabled state as it was.
                cmbTipo.setSelectedIndex(-1);
                cmbSetorPri.setSelectedIndex(-1);
                cmbSetorPri.setEnabled(false);

                cmbTipo.setEnabled(false);
            }
        }
    }

    private void cmbNControleFocusLost(FocusEvent evt) {
    }

    private void cmbVeiculoFocusLost(FocusEvent evt) {
    }

    /**
     * Visualizar passes true to ok, which RelatorioGeral hands on to the report's emitir call.
     */
    private void btnVisualizarActionPerformed(ActionEvent evt) {
        ok(true);
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    /**
     * Imprimir passes false to ok, the same path as Visualizar with the opposite visualizar flag.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {
        ok(false);
    }

    /**
     * Hotkey handlers mirror the buttons whose labels carry the key: F5 cancels, F6 prints, F7
     * previews.
     */
    protected void eventoF5() {
        fechar();
    }

    protected void eventoF6() {
        ok(false);
    }

    /**
     * F7 hotkey, same as the Visualizar button.
     */
    protected void eventoF7() {
        ok(true);
    }
    /**
     * False until the constructor has filled the combos; the vehicle and sector handlers do
     * nothing while it is false.
     */
    private boolean inicializado = false;
    /**
     * True when Veículo last had focus, false when N. de Controle did; decides which combo's
     * change runs atualizarCombos.
     */
    private boolean cmbveiculo = true;
    /**
     * Re-entry guard for the index-0 reset; it is false only while one vehicle combo is setting
     * the other to index 0.
     */
    private boolean cmbveiculo1 = true;
    private int ordenacao = -1;
    private int quilometragem = 0;

    private boolean relatorio_simples = false;

    private boolean detalhado = false;

    /**
     * Set by ok just before RelatorioGeral runs and passed to RptViagemSolicitacao.emitir.
     */
    private boolean visualizar = true;

    /**
     * Built by Global.principal; each maps a vehicle id (the first column of FROTA_VEICULO) to an
     * Integer index, ht1 into cmbVeiculo and ht2 into cmbNControle.
     */
    private Hashtable ht1, ht2;

    /**
     * Rebuilds the secondary-sector combo from FROTA_VEICULO_SETOR for the selected primary
     * sector, storing each row as a Valor with NOME as the alias and ID_VEICULO_SETOR as the
     * value. With no primary selection (index -1) the combo is left untouched.
     */
    private void AtualizaSetorSec() {
        if (inicializado) {
            // carrega combo de setores secundarios do setor primario escolhido
            if (cmbSetorPri.getSelectedIndex() >= 0) {
                String sql = "SELECT ID_VEICULO_SETOR, NOME FROM FROTA_VEICULO_SETOR";
                Valor valor;
                // The old items are removed before the query runs. If the query fails, the
                // error is shown and the secondary combo is left empty.
                cmbSetorSec.removeAllItems();
                // Index 0 leaves the query without WHERE, so every sector is listed; otherwise a
                // primary whose Valor holds 5 gives "... FROM FROTA_VEICULO_SETOR WHERE
                // ID_unidade=5".
                if (cmbSetorPri.getSelectedIndex() != 0) {
                    sql += " WHERE ID_unidade=" + ((Valor) cmbSetorPri.getSelectedItem()).getValor();
                }
                try {
                    ResultSet qry = this.acesso.getConexao().createStatement().executeQuery(sql);
                    while (qry.next()) {
                        valor = new Valor();
                        valor.setAlias(qry.getString(2));
                        valor.setValor(qry.getObject(1));
                        cmbSetorSec.addItem(valor);
                    }
                    qry.getStatement().close();
                    qry.close();
                    // Leaves no secondary chosen, so CompletaSql filters by all secondaries of the
                    // primary until the user picks one.
                    cmbSetorSec.setSelectedIndex(-1);

                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(this, "Erro ao carregar os setores secundários: " + ex.getMessage());
                }
            }
        }
    }

    /**
     * Sincroniza os combos Veículo e N. de Controle conforme o veículo escolhido.
     * ENTRADA: Inteiro "controle", 0 equivale ao combo Veículo, 1 equivale ao combo N_Controle. SAÍDA: Nenhum
     */
    private void atualizarCombos(int controle) {
        // The selected Valor of the combo named by controle supplies the vehicle id; both vehicle
        // combos hold the same ids, so either side gives the same lookup.
        Valor valor = new Valor();
        if (controle == 0) {
            valor = (Valor) cmbVeiculo.getSelectedItem();
        } else if (controle == 1) {
            valor = (Valor) cmbNControle.getSelectedItem();
        }
        Integer km = new Integer(0);
        try {
            // Reads the vehicle row by id; only the first column is used for the index maps, plus
            // KM_INICIAL read into km.
            ResultSet qry = this.acesso.getConexao().createStatement().executeQuery("SELECT ID_VEICULO, ID_COMBUSTIVEL, KM_INICIAL, N_CONTROLE, PLACA, NOME FROM FROTA_VEICULO WHERE ID_VEICULO = " + valor.getValor());
            // With no matching row, the getObject call below throws an SQLException, which lands
            // in the catch.
            qry.next();
            if (controle == 0) {
                // Looks up the vehicle id in ht2 to select the same vehicle in N. de Controle; for
                // example id 12 mapped to 4 selects index 4. That selection fires the N. de
                // Controle handler, which skips atualizarCombos because cmbveiculo is still true.
                // An id missing from the map gives null, whose unboxing throws and reaches the
                // catch.
                cmbNControle.setSelectedIndex((Integer) ht2.get(qry.getObject(1)));
            } else {
                cmbVeiculo.setSelectedIndex((Integer) ht1.get(qry.getObject(1)));
            }
            km = qry.getInt(3);
            qry.getStatement().close();
            // The GROUP BY yields at most one row, the highest odometer reading recorded in
            // FROTA_CONSUMO for the vehicle; the result set is closed without being read.
            String s = "SELECT MAX(KM_ATUAL) FROM FROTA_CONSUMO WHERE ID_VEICULO = "
                    + valor.getValor() + " GROUP BY ID_VEICULO";
            qry = this.acesso.getConexao().createStatement().executeQuery(s);
            qry.getStatement().close();
            qry.close();
        } catch (Exception ex) {
            // Any failure, from either direction, ends with N. de Controle cleared.
            cmbNControle.setSelectedIndex(-1);
        }
    }

    /**
     * *************Preenche combos com dados do banco de dados ENTRADA: Nenhuma SAÍDA: Nenhuma ****************
     */
    private void preencherCombos() {
        // Each combo takes its model from the matching combo on Global.principal, and index 0 is
        // selected so no filter is active at the start. The listeners fire here but return at once
        // because inicializado is still false.
        this.cmbSetorPri.setModel(Global.principal.getComboSetorPri(true).getModel());
        this.cmbSetorPri.setSelectedIndex(0);
        this.cmbTipo.setModel(Global.principal.getComboTipo(true).getModel());
        this.cmbTipo.setSelectedIndex(0);
        this.cmbVeiculo.setModel(Global.principal.getComboVeiculo(true).getModel());
        this.cmbVeiculo.setSelectedIndex(0);
        this.cmbNControle.setModel(Global.principal.getComboNControle(true).getModel());
        this.cmbNControle.setSelectedIndex(0);
        // The index maps are loaded after both vehicle combos, and atualizarCombos depends on them
        // for keeping the two combos in step.
        ht1 = Global.principal.getHashVeiculo(true);
        ht2 = Global.principal.getHashNControle(true);
        this.cmbMotorista.setModel(Global.principal.getComboMotorista(true).getModel());
        this.cmbMotorista.setSelectedIndex(0);
    }

    private void fechar() {
        dispose();
    }

    /**
     * centraliza form em tela
     */
    public void centralizar_form() {
        // The fixed 440 by 600 size replaces the size pack chose, and it must be set before the
        // centring below reads getSize.
        setSize(440, 600);
        Dimension dimension = getToolkit().getScreenSize();
        // Centres by halving the leftover space; on a 1280 by 1024 screen x = (1280 - 440) / 2 =
        // 420 and y = (1024 - 600) / 2 = 212.
        int x = (int) (dimension.getWidth() - getSize().getWidth()) / 2;
        int y = (int) (dimension.getHeight() - getSize().getHeight()) / 2;
        setLocation(x, y);
    }

    /**
     * *************Cria string SQL para relatório Geral. A condição de data aparecera apenas se o usuario tiver setado alguma; caso contrário, todos os dados no banco serão mostrados. ****************
     */
    public void RelatorioGeral() {

        // The LEFT JOIN keeps requests with no matching vehicle, though any filter on a V column
        // drops them again.
        String sql = "SELECT V.PLACA, V.NOME, S.DATA_SAIDA, S.HORA, S.MOTORISTA, "
                + "S.DESTINO, S.INTERESSADO FROM FROTA_SOLICITACAO S "
                + "LEFT JOIN FROTA_VEICULO V "
                + "ON S.ID_VEICULO = V.ID_VEICULO ";

        // A masked date field left untouched reads back as its blank pattern. Only when both are
        // blank is there no date condition, so CompletaSql gets inicio false and must open the
        // WHERE clause itself.
        if ((txtData1.getText().equals("  /  /    ")) && (txtData2.getText().equals("  /  /    "))) {
            sql = CompletaSql(sql, false);
        } else {
            // If either date fails Global.testDate the method returns without building the report,
            // and the dialog stays open for correction.
            if (!Global.testDate(txtData1.getText())) {
                return;
            } else if (!Global.testDate(txtData2.getText())) {
                return;
            } else {
                // Both dates are given, so the BETWEEN starts the WHERE clause and CompletaSql is
                // told with true to join its filters using AND.
                sql += " WHERE S.DATA_SAIDA BETWEEN "
                        + Util.parseSqlDate(txtData1.getText()) + " AND "
                        + Util.parseSqlDate(txtData2.getText());
                sql = CompletaSql(sql, true);
            }
        }
        try {
            // The raw period texts are also passed so the report can show them; the boolean
            // argument and emission details belong to RptViagemSolicitacao.
            RptViagemSolicitacao rpt = new RptViagemSolicitacao(acesso.getConexao(), true,
                    sql, txtData1.getText(), txtData2.getText());
            rpt.emitir(visualizar);
        } catch (Exception ex) {
            // Emission errors are printed and shown to the user, and the dialog stays open.
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "Erro ao emitir o relatório: " + ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Reached only after emitir returns normally, so a successful print or preview closes the
        // dialog.
        fechar();
    }

    /* **********************************************Alterar orderBy conforme o radioButton selecionado************************************************ */
    private String VerificaOrdenacao(String sql) {
        new String(sql);

        // buttonGroup1 keeps at most one button selected, and the constructor selects rdData, so
        // exactly one branch below normally adds the sort columns.
        sql += " ORDER BY ";
        if (rdData.isSelected()) {
            // Date then time, so requests leaving on the same day come out in time order.
            sql += "S.DATA_SAIDA, S.HORA";
        } else if (rdPlaca.isSelected()) {
            sql += "V.PLACA";
        } else if (rdVeiculo.isSelected()) {
            sql += "V.NOME";
        } else if (rdMotorista.isSelected()) {
            sql += "S.MOTORISTA";
        } else if (rdDestino.isSelected()) {
            sql += "S.DESTINO";
        } else if (rdInteressado.isSelected()) {
            sql += "S.INTERESSADO";
        }
        return sql;
    }

    /**
     * Pega os dados informados nos campos e envia para emissão dos relatório
     */
    private void ok(Boolean visualizar) {
        // Kept in a field because RelatorioGeral takes no arguments and reads it when calling
        // emitir.
        this.visualizar = visualizar;
        RelatorioGeral();
    }

    /**
     * *************Método para Completar a SQL conforme os campos preenchidos nos filtros no Form, são pesquisadas: SetorPri, SetorSec, Tipo, Motorista, Veiculo, Destino e Interessado ENTRADA: "sql" atual e "inicio" que é um BOOL que controla inclusão do termo "WHERE" SAÍDA: SQL alterada; ****************
     */
    public String CompletaSql(String sql, boolean inicio) {
        // inicio is true once the SQL has a WHERE; every filter appends " AND ..." when it is true
        // and otherwise " WHERE ..." and sets it. Example with no dates, Tipo holding 2 and
        // Motorista holding 9: " WHERE V.ID_VEICULO_TIPO = 2 AND S.ID_MOTORISTA = 9 ORDER BY
        // S.DATA_SAIDA, S.HORA". The selected Valor values are cast to Integer, so the combos must
        // hold Integer ids.
        int id_setor, id_motorista, id_tipo, id_veiculo;

        //FILTRO PARA SETOR SECUNDÁRIO
        if (cmbSetorSec.getSelectedIndex() >= 0) {
            id_setor = (Integer) ((Valor) cmbSetorSec.getSelectedItem()).getValor();
            if (inicio) {
                sql += " AND V.ID_SETOR = " + id_setor;
            } else {
                sql += " WHERE V.ID_SETOR = " + id_setor;
                inicio = true;
            }
        } //FILTRO PARA SETOR PRIAMÁRIO
        else if (cmbSetorPri.getSelectedIndex() > 0) {
            if (cmbSetorSec.getItemCount() == 0) {
                if (inicio) {
                    // The primary has no secondary sectors, so the filter is on ID_SETOR -1
                    // instead of dropping the sector condition altogether.
                    sql += " AND V.ID_SETOR = " + (-1);
                } else {
                    sql += " WHERE V.ID_SETOR = " + (-1);
                    inicio = true;
                }
            } else {
                // setores agrupados entre parenteses para nao anular os demais filtros
                String setores = "";
                // Each item is removed as it is read, so the secondary combo is empty afterwards.
                // The dialog is closed after a successful report anyway. Example: secondaries 3
                // and 7 give " WHERE (V.ID_SETOR = 3 OR V.ID_SETOR = 7)".
                while (cmbSetorSec.getItemCount() > 0) {
                    if (setores.length() > 0) {
                        setores += " OR ";
                    }
                    setores += "V.ID_SETOR = " + ((Valor) cmbSetorSec.getItemAt(0)).getValor();
                    cmbSetorSec.removeItemAt(0);
                }
                if (inicio) {
                    sql += " AND (" + setores + ")";
                } else {
                    sql += " WHERE (" + setores + ")";
                    inicio = true;
                }
            }
        }
        //FILTRO PARA TIPO
        if (cmbTipo.getSelectedIndex() > 0) {
            id_tipo = (Integer) ((Valor) cmbTipo.getSelectedItem()).getValor();
            if (inicio) {
                sql += " AND V.ID_VEICULO_TIPO = " + id_tipo;
            } else {
                sql += " WHERE V.ID_VEICULO_TIPO = " + id_tipo;
                inicio = true;
            }
        }
        //FILTRO PARA MOTORISTA
        if (cmbMotorista.getSelectedIndex() > 0) {
            id_motorista = (Integer) ((Valor) cmbMotorista.getSelectedItem()).getValor();
            if (inicio) {
                sql += " AND S.ID_MOTORISTA = " + id_motorista;
            } else {
                sql += " WHERE S.ID_MOTORISTA = " + id_motorista;
                inicio = true;
            }
        }
        //FILTRO PARA VEICULO
        if (cmbVeiculo.getSelectedIndex() > 0) {
            id_veiculo = (Integer) ((Valor) cmbVeiculo.getSelectedItem()).getValor();
            if (inicio) {
                sql += " AND V.ID_VEICULO = " + id_veiculo;
            } else {
                sql += " WHERE V.ID_VEICULO = " + id_veiculo;
                inicio = true;
            }
        }

        if (txtDestino.getText().length() > 0) {
            // Matching is case-insensitive by upper-casing both sides, and single quotes are
            // doubled for the SQL string literal; for instance D'AGUA becomes LIKE '%D''AGUA%'.
            String destino = txtDestino.getText().toUpperCase().replace("'", "''");
            if (inicio) {
                sql += " AND UPPER(S.DESTINO) LIKE '%" + destino + "%' ";
            } else {
                sql += " WHERE UPPER(S.DESTINO) LIKE '%" + destino + "%' ";
                inicio = true;
            }
        }

        if (txtInteressado.getText().length() > 0) {
            // Same treatment as Destino: upper-cased, quotes doubled, matched anywhere in
            // S.INTERESSADO.
            String interessado = txtInteressado.getText().toUpperCase().replace("'", "''");
            if (inicio) {
                sql += " AND UPPER(S.INTERESSADO) LIKE '%" + interessado + "%' ";
            } else {
                sql += " WHERE UPPER(S.INTERESSADO) LIKE '%" + interessado + "%' ";
                inicio = true;
            }
        }

        // The ORDER BY must come after every WHERE condition, so it is appended last.
        sql = VerificaOrdenacao(sql);

        return sql;
    }
}
