/*
 * Swing dialog that gathers report filters and an ordering choice, builds one SQL SELECT from them
 * and hands it to RptNotaFiscal to print or preview. The filters are a date range, a number range,
 * a Combustível and a Posto combo, and quantity and value ranges; the query reads
 * frota_nota_fiscal joined to frota_combustivel and frota_posto_abastecimento. The constructor
 * builds the widgets, then fixes the window size and centres it, then loads the two combos, and
 * that order matters because each step uses what the one before it created. RelatorioGeral reads
 * the widgets in a fixed order and appends each active filter, with the where_iniciado flag
 * deciding whether a clause opens with WHERE or joins with AND. CompletaSql then adds the ORDER
 * BY, the SQL runs once through acesso to check for rows, and the dialog disposes itself.
 * Per-field key handlers move focus around the form like a grid, using the arrow keys and Enter.
 */
package frota;

import componente.Acesso;
import componente.EddyDataSource;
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

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Report-options dialog. Its buttons reach the eventoF3, eventoF4 and eventoF5 hooks, which map to
 * print, preview and close.
 */
public class NotaFiscalRlt extends HotkeyDialog {

    /**
     * Holds all six ordering radios, so selecting one clears the others and CompletaSql finds at
     * most one selected.
     */
    private ButtonGroup Group;
    private ButtonGroup buttonGroup1;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private JComboBox cmbCombustivel;
    private JComboBox cmbPosto;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel2;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton rdCombustivel;
    private JRadioButton rdNumero;
    private JRadioButton rdPeriodo;
    private JRadioButton rdPosto;
    private JRadioButton rdQuantidade;
    private JRadioButton rdValorTotal;
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    private EddyNumericField txtNumero1;
    private EddyNumericField txtNumero2;
    private EddyNumericField txtQuantidade1;
    private EddyNumericField txtQuantidade2;
    private EddyNumericField txtValor1;
    private EddyNumericField txtValor2;
    /**
     * Set by the constructor. Used to run the row check in RelatorioGeral and passed on to
     * RptNotaFiscal, so it must not be null when a report is requested.
     */
    private  Acesso acesso;
    
    /**
     * Creates every widget, wires its listeners and lays out three regions in the content pane: a
     * header (NORTH), the filter body (CENTER) and the button bar (SOUTH). It must run before
     * preencherCombos and centralizar_form, because both work on the components created here.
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
        rdPeriodo = new JRadioButton();
        rdNumero = new JRadioButton();
        rdCombustivel = new JRadioButton();
        rdPosto = new JRadioButton();
        rdQuantidade = new JRadioButton();
        rdValorTotal = new JRadioButton();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        txtData2 = new EddyFormattedTextField();
        jLabel7 = new JLabel();
        txtData1 = new EddyFormattedTextField();
        jLabel1 = new JLabel();
        jSeparator2 = new JSeparator();
        txtNumero1 = new EddyNumericField();
        jLabel11 = new JLabel();
        txtNumero2 = new EddyNumericField();
        cmbCombustivel = new JComboBox();
        cmbPosto = new JComboBox();
        jLabel6 = new JLabel();
        jLabel8 = new JLabel();
        txtQuantidade1 = new EddyNumericField();
        jLabel12 = new JLabel();
        txtQuantidade2 = new EddyNumericField();
        jLabel13 = new JLabel();
        txtValor1 = new EddyNumericField();
        jLabel14 = new JLabel();
        txtValor2 = new EddyNumericField();

        // Closing from the title bar disposes the dialog. The windowClosing listener below also
        // routes through fechar, so the inicializado flag is cleared on that path too.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        // Opening puts focus on the first date field. Closing goes through the same fechar used by
        // Cancelar and by RelatorioGeral.
        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }

            public void windowOpened(WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        // Header panel holding the title, the hint text and the printer icon, placed at the top of
        // the dialog.
        jPanel1.setBackground(new Color(250, 250, 255));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setText("DESCRIÇÃO DAS NOTAS FISCAIS");

        jLabel2.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel2.setText("Selecione as opções para a impressão");

        // The icon is loaded from the classpath. If the resource is missing, getResource returns
        // null and the ImageIcon constructor throws, so the dialog cannot be built.
        jLabel10.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(labTitulo).add(jLabel2)).add(120, 120, 120).add(jLabel10).addContainerGap(83, Short.MAX_VALUE)));
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(labTitulo).addPreferredGap(LayoutStyle.RELATED).add(jLabel2)).add(jLabel10, GroupLayout.PREFERRED_SIZE, 41, GroupLayout.PREFERRED_SIZE)).addContainerGap(13, Short.MAX_VALUE)));

        // Header goes NORTH; the button bar and the filter body are added SOUTH and CENTER further
        // down.
        getContentPane().add(jPanel1, BorderLayout.NORTH);

        // Bottom bar. jPanel4 fills its centre with a separator line above the three action
        // buttons.
        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        // Cancelar closes the dialog through eventoF5 without building any SQL.
        btnCancelar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F3 - Imprimir");
        // Imprimir calls eventoF3, which runs RelatorioGeral with visualizar false.
        btnImprimir.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));

        btnVisualizar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F4 - Visualizar");
        // Visualizar calls eventoF4, which runs RelatorioGeral with visualizar true, so the report
        // is previewed instead of printed directly.
        btnVisualizar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(jSeparator3, GroupLayout.DEFAULT_SIZE, 449, Short.MAX_VALUE).add(jPanel4Layout.createSequentialGroup().add(44, 44, 44).add(btnImprimir).addPreferredGap(LayoutStyle.RELATED).add(btnVisualizar).addPreferredGap(LayoutStyle.RELATED).add(btnCancelar).addContainerGap(102, Short.MAX_VALUE)));
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel4Layout.createSequentialGroup().add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE).add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).add(9, 9, 9)));

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(250, 250, 255));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        // Titled box that holds the six ordering radios. It is transparent so the body's
        // background shows through.
        jPanel3.setBorder(BorderFactory.createTitledBorder(null, "Ordenar por", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Bitstream Vera Sans", 1, 11)));
        jPanel3.setOpaque(false);

        // Adding each radio to Group makes the six mutually exclusive. CompletaSql tests them in a
        // fixed order and appends only the first one that is selected.
        Group.add(rdPeriodo);
        rdPeriodo.setFont(new Font("Bitstream Vera Sans", 0, 11));
        // Preselected, so unless the user picks another radio the report is ordered by fn.data.
        rdPeriodo.setSelected(true);
        rdPeriodo.setText("Data");
        rdPeriodo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdPeriodo.setMargin(new Insets(0, 0, 0, 0));
        rdPeriodo.setOpaque(false);
        // Each radio's key listener moves focus to its neighbours in the two-row grid below, and
        // Enter toggles its selection.
        rdPeriodo.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                rdPeriodoKeyPressed(evt);
            }
        });

        Group.add(rdNumero);
        rdNumero.setFont(new Font("Bitstream Vera Sans", 0, 11));
        rdNumero.setText("Número");
        rdNumero.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdNumero.setMargin(new Insets(0, 0, 0, 0));
        rdNumero.setOpaque(false);
        rdNumero.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                rdNumeroKeyPressed(evt);
            }
        });

        Group.add(rdCombustivel);
        rdCombustivel.setFont(new Font("Bitstream Vera Sans", 0, 11));
        rdCombustivel.setText("Combustível");
        rdCombustivel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdCombustivel.setMargin(new Insets(0, 0, 0, 0));
        rdCombustivel.setOpaque(false);
        rdCombustivel.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                rdCombustivelKeyPressed(evt);
            }
        });

        Group.add(rdPosto);
        rdPosto.setFont(new Font("Bitstream Vera Sans", 0, 11));
        rdPosto.setText("Posto");
        rdPosto.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdPosto.setMargin(new Insets(0, 0, 0, 0));
        rdPosto.setOpaque(false);
        rdPosto.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                rdPostoKeyPressed(evt);
            }
        });

        Group.add(rdQuantidade);
        rdQuantidade.setFont(new Font("Bitstream Vera Sans", 0, 11));
        rdQuantidade.setText("Quantidade");
        rdQuantidade.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdQuantidade.setMargin(new Insets(0, 0, 0, 0));
        rdQuantidade.setOpaque(false);
        rdQuantidade.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                rdQuantidadeKeyPressed(evt);
            }
        });

        Group.add(rdValorTotal);
        rdValorTotal.setFont(new Font("Bitstream Vera Sans", 0, 11));
        rdValorTotal.setText("Valor Total");
        rdValorTotal.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdValorTotal.setMargin(new Insets(0, 0, 0, 0));
        rdValorTotal.setOpaque(false);
        rdValorTotal.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                rdValorTotalKeyPressed(evt);
            }
        });

        // Lays the radios in three columns of two rows: Data and Número, Posto and Combustível,
        // Quantidade and Valor Total. The first row is Data, Posto, Quantidade and the second is
        // Número, Combustível, Valor Total; the radio key handlers follow this grid.
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel3Layout.createSequentialGroup().addContainerGap().add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(rdNumero, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE).add(rdPeriodo, GroupLayout.PREFERRED_SIZE, 55, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(rdPosto, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE).add(rdCombustivel, GroupLayout.PREFERRED_SIZE, 102, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(rdValorTotal, GroupLayout.DEFAULT_SIZE, 102, Short.MAX_VALUE).add(rdQuantidade, GroupLayout.DEFAULT_SIZE, 102, Short.MAX_VALUE))));
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel3Layout.createSequentialGroup().add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE).add(rdPosto, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE).add(rdQuantidade, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE).add(rdPeriodo, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE).add(rdNumero, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE).add(rdCombustivel, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE).add(rdValorTotal, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        jLabel4.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel4.setText("Combustível:");

        jLabel5.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel5.setText("Número:");

        txtData2.setForeground(new Color(0, 0, 255));
        txtData2.setFont(new Font("Dialog", 1, 11));
        // Date mask for the period end. RelatorioGeral compares the field text with the mask's
        // blank form to decide whether the date filter is in use.
        txtData2.setMask("##/##/####");
        txtData2.setName("");
        txtData2.setPreferredSize(new java.awt.Dimension(55, 40));
        txtData2.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                txtData2KeyPressed(evt);
            }
        });

        jLabel7.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel7.setText("à");

        // Period start. formWindowOpened gives it focus first, and its Right or Enter key moves to
        // txtData2.
        txtData1.setForeground(new Color(0, 0, 255));
        txtData1.setFont(new Font("Dialog", 1, 11));
        txtData1.setMask("##/##/####");
        txtData1.setName("");
        txtData1.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                txtData1KeyPressed(evt);
            }
        });

        jLabel1.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("Período:");

        jSeparator2.setBackground(new Color(239, 243, 231));
        jSeparator2.setForeground(new Color(183, 206, 228));

        // Integer-only number field with an empty decimal format. RelatorioGeral applies the
        // number filter only when this field's text is non-empty and reads it with getDoubleValue.
        txtNumero1.setHorizontalAlignment(EddyNumericField.LEFT);
        txtNumero1.setDecimalFormat("");
        txtNumero1.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtNumero1.setIntegerOnly(true);
        txtNumero1.setName("numero");
        txtNumero1.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                txtNumero1KeyPressed(evt);
            }
        });

        jLabel11.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel11.setText("à");

        txtNumero2.setHorizontalAlignment(EddyNumericField.LEFT);
        txtNumero2.setDecimalFormat("");
        txtNumero2.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtNumero2.setIntegerOnly(true);
        txtNumero2.setName("numero");
        txtNumero2.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                txtNumero2KeyPressed(evt);
            }
        });

        cmbCombustivel.setBackground(new Color(250, 250, 255));
        cmbCombustivel.setFont(new Font("Dialog", 1, 11));
        cmbCombustivel.setForeground(new Color(0, 0, 102));
        // The combo model is replaced in preencherCombos. Index 0 of that model is treated as "no
        // filter" by RelatorioGeral.
        cmbCombustivel.setName("ID_COMBUSTIVEL");
        cmbCombustivel.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                cmbCombustivelKeyPressed(evt);
            }
        });

        cmbPosto.setBackground(new Color(250, 250, 255));
        cmbPosto.setFont(new Font("Dialog", 1, 11));
        cmbPosto.setForeground(new Color(0, 0, 102));
        cmbPosto.setName("ID_POSTO");
        cmbPosto.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                cmbPostoKeyPressed(evt);
            }
        });

        jLabel6.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel6.setText("Posto:");

        jLabel8.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel8.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel8.setText("Quantidade:");

        // Quantity lower bound. Like the other numeric fields, it creates a filter only when
        // non-empty, and without an upper bound it becomes a strict greater-than test.
        txtQuantidade1.setHorizontalAlignment(EddyNumericField.LEFT);
        txtQuantidade1.setDecimalFormat("");
        txtQuantidade1.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtQuantidade1.setIntegerOnly(true);
        txtQuantidade1.setName("numero");
        txtQuantidade1.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                txtQuantidade1KeyPressed(evt);
            }
        });

        jLabel12.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel12.setText("à");

        txtQuantidade2.setHorizontalAlignment(EddyNumericField.LEFT);
        txtQuantidade2.setDecimalFormat("");
        txtQuantidade2.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtQuantidade2.setIntegerOnly(true);
        txtQuantidade2.setName("numero");
        txtQuantidade2.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                txtQuantidade2KeyPressed(evt);
            }
        });

        jLabel13.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel13.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel13.setText("Valor Total:");

        // Value lower bound. It is set to integer-only like the number and quantity fields, and
        // feeds the fn.valor clause in RelatorioGeral.
        txtValor1.setHorizontalAlignment(EddyNumericField.LEFT);
        txtValor1.setDecimalFormat("");
        txtValor1.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtValor1.setIntegerOnly(true);
        txtValor1.setName("numero");
        txtValor1.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                txtValor1KeyPressed(evt);
            }
        });

        jLabel14.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel14.setText("à");

        txtValor2.setHorizontalAlignment(EddyNumericField.LEFT);
        txtValor2.setDecimalFormat("");
        txtValor2.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtValor2.setIntegerOnly(true);
        txtValor2.setName("numero");
        txtValor2.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                txtValor2KeyPressed(evt);
            }
        });

        // Body rows from top to bottom: Período, Número, Combustível, Posto, Quantidade, Valor
        // Total, and then the ordering box. Each range row pairs a first field, the label "à" and
        // a second field.
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(jSeparator1, GroupLayout.PREFERRED_SIZE, 303, GroupLayout.PREFERRED_SIZE).add(GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup().addContainerGap().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(jLabel1, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE).add(jLabel5, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING, false).add(txtData1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(txtNumero1, GroupLayout.DEFAULT_SIZE, 93, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(jLabel7, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE).add(jLabel11, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false).add(txtNumero2, 0, 0, Short.MAX_VALUE).add(txtData2, GroupLayout.DEFAULT_SIZE, 89, Short.MAX_VALUE)).add(41, 41, 41).add(jSeparator2, GroupLayout.DEFAULT_SIZE, 0, Short.MAX_VALUE).add(25, 25, 25))).add(61, 61, 61)).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING, false).add(GroupLayout.LEADING, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(GroupLayout.LEADING, jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).add(jLabel8, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(txtQuantidade1, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jLabel12, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(txtQuantidade2, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE)).add(cmbCombustivel, 0, 350, Short.MAX_VALUE).add(cmbPosto, 0, 350, Short.MAX_VALUE)).addContainerGap()).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(jLabel13, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(txtValor1, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jLabel14, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(txtValor2, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE).addContainerGap(148, Short.MAX_VALUE)).add(pnlCorpoLayout.createSequentialGroup().add(54, 54, 54).add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(75, Short.MAX_VALUE)));
        pnlCorpoLayout.setVerticalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel7).add(jLabel1).add(txtData1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(txtData2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))).add(jSeparator2, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel11).add(jLabel5).add(txtNumero1, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).add(txtNumero2, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel4).add(cmbCombustivel, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel6).add(cmbPosto, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel8).add(txtQuantidade1, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).add(jLabel12).add(txtQuantidade2, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(jLabel13).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(txtValor1, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).add(jLabel14).add(txtValor2, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))).add(18, 18, 18).add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(12, Short.MAX_VALUE)));

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        // Packs to preferred sizes. The constructor then calls centralizar_form, which replaces
        // this size with a fixed 460 by 410.
        pack();
    }

    /**
     * Both the title-bar close and Cancelar end in fechar.
     */
    private void formWindowClosing(WindowEvent evt) {

        fechar();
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

    /**
     * Focus moves through the form as a grid of rows. Right and Enter go to the paired upper-bound
     * field, Down goes to the row below, and other keys are left to the field.
     */
    private void txtData1KeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_RIGHT || code == KeyEvent.VK_ENTER) {
            txtData2.requestFocus();
        } else if (code == KeyEvent.VK_DOWN) {
            txtNumero1.requestFocus();
        }
    }

    /**
     * Left returns to txtData1 and Down goes to txtNumero2, the field under it. Enter goes to
     * txtNumero1 instead, the start of the next row, so pressing Enter repeatedly walks each row
     * left to right.
     */
    private void txtData2KeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_LEFT) {
            txtData1.requestFocus();
        } else if (code == KeyEvent.VK_DOWN) {
            txtNumero2.requestFocus();
        } else if (code == KeyEvent.VK_ENTER) {
            txtNumero1.requestFocus();
        }
    }

    /**
     * Up goes back to the start of the date row and Down goes to the Combustível combo, which
     * spans the full width.
     */
    private void txtNumero1KeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_RIGHT || code == KeyEvent.VK_ENTER) {
            txtNumero2.requestFocus();
        } else if (code == KeyEvent.VK_DOWN) {
            cmbCombustivel.requestFocus();
        } else if (code == KeyEvent.VK_UP) {
            txtData1.requestFocus();
        }
    }

    /**
     * Here Enter and Down both go to cmbCombustivel, because the next row has only one control.
     */
    private void txtNumero2KeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_LEFT) {
            txtNumero1.requestFocus();
        } else if (code == KeyEvent.VK_DOWN || code == KeyEvent.VK_ENTER) {
            cmbCombustivel.requestFocus();
        } else if (code == KeyEvent.VK_UP) {
            txtData2.requestFocus();
        }
    }

    /**
     * Arrow keys move focus only while the popup is closed, so Up and Down still scroll the list
     * once it is open. Enter always moves on to cmbPosto.
     */
    private void cmbCombustivelKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        if ((code == KeyEvent.VK_DOWN && !cmbCombustivel.isPopupVisible()) || code == KeyEvent.VK_ENTER) {
            cmbPosto.requestFocus();
        } else if (code == KeyEvent.VK_UP && !cmbCombustivel.isPopupVisible()) {
            txtNumero1.requestFocus();
        }
    }

    /**
     * Same popup rule as cmbCombustivelKeyPressed. Down or Enter goes to txtQuantidade1 and Up
     * goes back to cmbCombustivel.
     */
    private void cmbPostoKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();

        if ((code == KeyEvent.VK_DOWN && !cmbPosto.isPopupVisible()) || code == KeyEvent.VK_ENTER) {
            txtQuantidade1.requestFocus();
        } else if (code == KeyEvent.VK_UP && !cmbPosto.isPopupVisible()) {
            cmbCombustivel.requestFocus();
        }
    }

    /**
     * Quantity row start. Up leaves the row for the single-control Posto combo, and Down goes to
     * the start of the value row.
     */
    private void txtQuantidade1KeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_RIGHT || code == KeyEvent.VK_ENTER) {
            txtQuantidade2.requestFocus();
        } else if (code == KeyEvent.VK_DOWN) {
            txtValor1.requestFocus();
        } else if (code == KeyEvent.VK_UP) {
            cmbPosto.requestFocus();
        }
    }

    /**
     * Up also goes to cmbPosto, since that combo sits above both quantity fields. Enter goes to
     * the start of the value row rather than straight down.
     */
    private void txtQuantidade2KeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_LEFT) {
            txtQuantidade1.requestFocus();
        } else if (code == KeyEvent.VK_DOWN) {
            txtValor2.requestFocus();
        } else if (code == KeyEvent.VK_UP) {
            cmbPosto.requestFocus();
        } else if (code == KeyEvent.VK_ENTER) {
            txtValor1.requestFocus();
        }
    }

    /**
     * Down and Enter lead off the last field row into the ordering radios. Down lands on rdPeriodo
     * and Right or Enter lands on txtValor2.
     */
    private void txtValor1KeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_RIGHT || code == KeyEvent.VK_ENTER) {
            txtValor2.requestFocus();
        } else if (code == KeyEvent.VK_DOWN) {
            rdPeriodo.requestFocus();
        } else if (code == KeyEvent.VK_UP) {
            txtQuantidade1.requestFocus();
        }
    }

    /**
     * Down goes to rdPosto, the radio in the column below. Enter goes to rdPeriodo, the first
     * radio.
     */
    private void txtValor2KeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_LEFT) {
            txtValor1.requestFocus();
        } else if (code == KeyEvent.VK_DOWN) {
            rdPosto.requestFocus();
        } else if (code == KeyEvent.VK_UP) {
            txtQuantidade2.requestFocus();
        } else if (code == KeyEvent.VK_ENTER) {
            rdPeriodo.requestFocus();
        }
    }

    /**
     * First-row, first-column radio. Right goes to rdPosto, Down to rdNumero, and Up returns to
     * the value row.
     */
    private void rdPeriodoKeyPressed(KeyEvent evt) {

        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_DOWN) {
            rdNumero.requestFocus();
        } else if (code == KeyEvent.VK_UP) {
            txtValor1.requestFocus();
        } else if (code == KeyEvent.VK_ENTER) {
            // Enter flips this radio's selected state directly instead of relying on the space-bar
            // action of the look and feel. Because of Group, selecting it clears the others.
            rdPeriodo.setSelected(!rdPeriodo.isSelected());
        } else if (code == KeyEvent.VK_RIGHT) {
            rdPosto.requestFocus();
        }
    }

    /**
     * Middle column of the first row. Left goes to rdPeriodo, Right to rdQuantidade and Down to
     * rdCombustivel; Up returns to txtValor1.
     */
    private void rdPostoKeyPressed(KeyEvent evt) {

        int code = evt.getKeyCode();

        if (code == KeyEvent.VK_DOWN) {
            rdCombustivel.requestFocus();
        } else if (code == KeyEvent.VK_UP) {
            txtValor1.requestFocus();
        } else if (code == KeyEvent.VK_ENTER) {
            rdPosto.setSelected(!rdPosto.isSelected());
        } else if (code == KeyEvent.VK_RIGHT) {
            rdQuantidade.requestFocus();
        } else if (code == KeyEvent.VK_LEFT) {
            rdPeriodo.requestFocus();
        }
    }

    /**
     * Right column of the first row. Up goes to txtValor2, Down to rdValorTotal and Left to
     * rdPosto; there is no Right target.
     */
    private void rdQuantidadeKeyPressed(KeyEvent evt) {

        int code = evt.getKeyCode();

        if (code == KeyEvent.VK_DOWN) {
            rdValorTotal.requestFocus();
        } else if (code == KeyEvent.VK_UP) {
            txtValor2.requestFocus();
        } else if (code == KeyEvent.VK_ENTER) {
            rdQuantidade.setSelected(!rdQuantidade.isSelected());
        } else if (code == KeyEvent.VK_LEFT) {
            rdPosto.requestFocus();
        }
    }

    /**
     * Second-row start. Up goes to rdPeriodo and Right to rdCombustivel; Down and Left are not
     * handled.
     */
    private void rdNumeroKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();

        if (code == KeyEvent.VK_UP) {
            rdPeriodo.requestFocus();
        } else if (code == KeyEvent.VK_ENTER) {
            rdNumero.setSelected(!rdNumero.isSelected());
        } else if (code == KeyEvent.VK_RIGHT) {
            rdCombustivel.requestFocus();
        }
    }

    /**
     * Second-row middle. Up goes to rdPosto, Left to rdNumero and Right to rdValorTotal.
     */
    private void rdCombustivelKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_UP) {
            rdPosto.requestFocus();
        } else if (code == KeyEvent.VK_ENTER) {
            rdCombustivel.setSelected(!rdCombustivel.isSelected());
        } else if (code == KeyEvent.VK_RIGHT) {
            rdValorTotal.requestFocus();
        } else if (code == KeyEvent.VK_LEFT) {
            rdNumero.requestFocus();
        }
    }

    /**
     * Last radio. Up goes to rdQuantidade and Left to rdCombustivel, Enter toggles it, and there
     * are no Down or Right targets.
     */
    private void rdValorTotalKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_UP) {
            rdQuantidade.requestFocus();
        } else if (code == KeyEvent.VK_ENTER) {
            rdValorTotal.setSelected(!rdValorTotal.isSelected());
        }
        if (code == KeyEvent.VK_LEFT) {
            rdCombustivel.requestFocus();
        }
    }

    /**
     * Focus starts on the period start field, which is the top-left of the navigation grid.
     */
    private void formWindowOpened(WindowEvent evt) {
        txtData1.requestFocus();

    }

    /**
     * Print path: the report is emitted without a preview.
     */
    protected void eventoF3() {
        RelatorioGeral(false);
    }

    /**
     * Preview path: the same query and report, with visualizar true.
     */
    protected void eventoF4() {
        RelatorioGeral(true);
    }

    /**
     * Close without building a report.
     */
    protected void eventoF5() {
        fechar();
    }
    /**
     * Set true at the end of the constructor and cleared by fechar.
     */
    private boolean inicializado = false;

    /**
     * Creates new form NotaFiscalRlt
     */
    public NotaFiscalRlt(Acesso acesso) {
        super(null, true);
       this.acesso = acesso;
        // Order matters here: widgets must exist before sizing and before preencherCombos sets the
        // combo models and indexes.
        initComponents();
        centralizar_form();
        preencherCombos();
        inicializado = true;
    }

    /**
     * Puts the models returned by Global.principal into the two combos and selects index 0 of
     * each. RelatorioGeral reads index 0 as "no filter", so the first entry of each model stands
     * for "all". If a returned model is empty, setSelectedIndex(0) throws IllegalArgumentException
     * and construction fails.
     */
    private void preencherCombos() {
        cmbPosto.setModel(Global.principal.getComboPosto(true).getModel());
        cmbPosto.setSelectedIndex(0);

        cmbCombustivel.setModel(Global.principal.getComboCombustivel(true).getModel());
        cmbCombustivel.setSelectedIndex(0);


    }

    /**
     * Clears inicializado and disposes the dialog. RelatorioGeral calls it after every run that
     * gets past the date check, so the dialog is used for only one report.
     */
    private void fechar() {
        inicializado = false;
        dispose();
    }

    /**
     * Fixed size, centred on the primary screen size reported by the toolkit. A window larger than
     * the screen gets a negative origin.
     */
    public void centralizar_form() {
        // Set size of the window.
        int WIDTH = 460;
        int HEIGHT = 410;
        setSize(WIDTH, HEIGHT);

        // Center the window.
        Dimension dimension = getToolkit().getScreenSize();
        // Example: on a 1366 by 768 screen, x = (1366 - 460) / 2 = 453 and y = (768 - 410) / 2 =
        // 179.
        int x = ((int) dimension.getWidth() - (int) getSize().getWidth()) / 2;
        int y = ((int) dimension.getHeight() - (int) getSize().getHeight()) / 2;
        setLocation(x, y);


    }

    /**
     * Builds the SQL from the widgets and tests it for rows. It then emits the report, or reports
     * that there are no pages, and closes the dialog. Filters are appended in a fixed order: date,
     * number, quantity, value, Combustível, Posto. ORDER BY comes last through CompletaSql. Only
     * an invalid date returns early and leaves the dialog open for correction.
     */
    public void RelatorioGeral(boolean visualizar) {
        
        // Inner joins keep only invoices that have a matching Combustível row and a matching Posto
        // row. The six selected columns are the ones handed, as SQL text, to RptNotaFiscal.
        String sql = "select fn.numero, fn.data, fc.nome, "
                + "fp.nome, fn.quantidade, fn.valor "
                + "from frota_nota_fiscal fn "
                + " inner join frota_combustivel fc on fn.id_combustivel=fc.id_combustivel "
                + " inner join frota_posto_abastecimento fp on fn.id_posto=fp.id_posto";

        // False until the first filter is written. The first clause opens with " where" and every
        // later one uses " and". Example: a date range plus Posto id 3 gives "... where fn.DATA
        // BETWEEN d1 AND d2 and fn.id_posto=3".
        boolean where_iniciado = false;
        // The date filter is used if either field differs from the blank mask text. Once used,
        // both dates must pass Global.testDate, so a single date cannot be entered alone.
        if ((!txtData1.getText().equals("  /  /    ")) || (!txtData2.getText().equals("  /  /    "))) {
            // An invalid date aborts without building the report or calling fechar, so the dialog
            // stays open.
            if (!Global.testDate(txtData1.getText())) {
                return;
            }

            if (!Global.testDate(txtData2.getText())) {
                return;
            }

            // BETWEEN includes both ends. The values from Util.parseSqlDate are concatenated
            // straight into the SQL text.
            sql += " where fn.DATA BETWEEN " + Util.parseSqlDate(txtData1.getText()) + " AND " + Util.parseSqlDate(txtData2.getText());
            where_iniciado = true;

        }

        try {
            // The number filter depends on the lower bound only. Both filled gives BETWEEN, only
            // the lower filled gives a strict greater-than, and only the upper filled adds
            // nothing.
            if (txtNumero1.getText().length() > 0) {
                if (txtNumero2.getText().length() > 0) {
                    if (where_iniciado) {
                        // getDoubleValue is concatenated as a double. For example, 10 and 20 give
                        // " and fn.numero BETWEEN 10.0 and 20.0".
                        sql += " and fn.numero BETWEEN " + txtNumero1.getDoubleValue() + " and " + txtNumero2.getDoubleValue();
                    } else {
                        sql += " where fn.numero BETWEEN " + txtNumero1.getDoubleValue() + " and " + txtNumero2.getDoubleValue();
                        where_iniciado = true;
                    }

                } else {
                    if (where_iniciado) {
                        // Lower bound alone is exclusive. Example: txtNumero1 = 5 appends " and
                        // fn.numero > 5.0", which leaves out invoice 5 itself.
                        sql += " and fn.numero > " + txtNumero1.getDoubleValue();
                    } else {
                        sql += " where fn.numero > " + txtNumero1.getDoubleValue();
                        where_iniciado = true;
                    }

                }



            }
        } catch (Exception e) {
            // If getDoubleValue throws, the += is never completed, so sql and where_iniciado stay
            // as they were and this filter is dropped. Building continues with the next filter.
            e.printStackTrace();
        }

        try {
            // Same rules as the number filter, applied to fn.quantidade: it is driven by
            // txtQuantidade1, uses BETWEEN when both are filled and a strict greater-than when
            // only the lower is filled.
            if (txtQuantidade1.getText().length() > 0) {
                if (txtQuantidade2.getText().length() > 0) {
                    if (where_iniciado) {
                        sql += " and fn.quantidade BETWEEN " + txtQuantidade1.getDoubleValue() + " and " + txtQuantidade2.getDoubleValue();
                    } else {
                        sql += " where fn.quantidade BETWEEN " + txtQuantidade1.getDoubleValue() + " and " + txtQuantidade2.getDoubleValue();
                        where_iniciado = true;
                    }

                } else {
                    if (where_iniciado) {
                        sql += " and fn.quantidade > " + txtQuantidade1.getDoubleValue();
                    } else {
                        sql += " where fn.quantidade > " + txtQuantidade1.getDoubleValue();
                        where_iniciado = true;
                    }

                }



            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Same pattern for fn.valor. The value fields are integer-only, so the bounds appended
            // here are whole numbers printed in double form.
            if (txtValor1.getText().length() > 0) {
                if (txtValor2.getText().length() > 0) {
                    if (where_iniciado) {
                        sql += " and fn.valor BETWEEN " + txtValor1.getDoubleValue() + " and " + txtValor2.getDoubleValue();
                    } else {
                        sql += " where fn.valor BETWEEN " + txtValor1.getDoubleValue() + " and " + txtValor2.getDoubleValue();
                        where_iniciado = true;
                    }

                } else {
                    if (where_iniciado) {
                        sql += " and fn.valor > " + txtValor1.getDoubleValue();
                    } else {
                        sql += " where fn.valor > " + txtValor1.getDoubleValue();
                        where_iniciado = true;
                    }

                }



            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Index 0 is the "all" entry set by preencherCombos, so any higher index adds an equality
        // filter on the combo's value.
        if (cmbCombustivel.getSelectedIndex() > 0) {
            if (where_iniciado) {
                // Items beyond index 0 must be Valor instances, or this cast throws
                // ClassCastException. getValor is concatenated unquoted, as an id value.
                sql += " and fn.id_combustivel=" + ((Valor) cmbCombustivel.getSelectedItem()).getValor();
            } else {
                sql += " where fn.id_combustivel=" + ((Valor) cmbCombustivel.getSelectedItem()).getValor();
                where_iniciado = true;
            }
        }

        if (cmbPosto.getSelectedIndex() > 0) {
            if (where_iniciado) {
                sql += " and fn.id_posto=" + ((Valor) cmbPosto.getSelectedItem()).getValor();
            } else {
                sql += " where fn.id_posto=" + ((Valor) cmbPosto.getSelectedItem()).getValor();
                where_iniciado = true;
            }
        }
        // ORDER BY is appended only after every WHERE clause, since SQL requires it at the end.
        sql = CompletaSql(sql);
         // The full SQL is run once here only to learn whether it returns any row. The report
         // itself receives the SQL text, not this result.
         EddyDataSource.Query qry = acesso.newQuery(sql);
        if (!qry.isEmpty()) {


            // The report gets the same connection holder, the same SQL and a fixed title.
            RptNotaFiscal rpt = new RptNotaFiscal(acesso,sql, "Notas Fiscais de Combustíveis");
            // A failure while emitting is printed to the console and shown to the user. The dialog
            // still closes below.
            try {
                rpt.emitir(visualizar);
            } catch (Exception ex) {
                ex.printStackTrace();
                Util.mensagemErro("Erro ao emitir o relatório!");
            }

        } else {
            // No matching rows: the user is told there are no pages and nothing is emitted. The
            // dialog still closes below.
            Util.mensagemErro("Documento não possui paginas!");
        }
        // Reached after an emit, an emit error or an empty result, so the dialog closes in every
        // case except an invalid date.
        fechar();

    }

    /**
     * Appends one ORDER BY for the first selected ordering radio, checked in the order Data,
     * Número, Combustível, Posto, Quantidade, Valor Total. The column aliases fc.nome and fp.nome
     * come from the joins in RelatorioGeral's base query. If no radio is selected, the SQL is
     * returned unchanged and unordered.
     */
    public String CompletaSql(String sql) {

        if (rdPeriodo.isSelected()) {
            sql += " ORDER BY fn.data";
        } else if (rdNumero.isSelected()) {
            sql += " ORDER BY fn.numero";
        } else if (rdCombustivel.isSelected()) {
            sql += " ORDER BY fc.nome";
        } else if (rdPosto.isSelected()) {
            sql += " ORDER BY fp.nome";
        } else if (rdQuantidade.isSelected()) {
            sql += " ORDER BY fn.quantidade";
        } else if (rdValorTotal.isSelected()) {
            sql += " ORDER BY fn.valor";
        }
        return sql;
    }
}
