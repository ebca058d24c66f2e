/*
 * Builds a dialog that collects options for a preventive tyre-change report on fleet vehicles,
 * turns them into an SQL query and hands that query to RptManutPneu for emission. The constructor
 * lays out the widgets and fills the primary sector combo, then loads the secondary sector combo,
 * which is reloaded whenever the primary choice changes. ok() reads the tolerance field, the
 * optional stock/organ restriction, both sector combos and the two radio groups, and turns them
 * into WHERE and ORDER BY clauses plus a seven-flag array for the secondary order. Key handlers
 * move focus through the form in a fixed path so it can be driven from the keyboard. The dialog
 * disposes of itself after each emission or on cancel.
 */
package frota;

import componente.Acesso;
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.ResultSet;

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
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Every widget is built once in initComponents; only ok() and AtualizaSetorSec() read them back.
 * The state that matters is the two sector combos, the tolerance field, the selected radio in each
 * group and the inicializado flag.
 */
public class ManutPneuRlt extends HotkeyDialog {

    /**
     * Radio group for the primary ordering. It holds rdPlaca, rdDescricao, rdAno, rdMarca and
     * rdSetor, and also rdMotorista4, so only one of these six is selected at a time.
     */
    private ButtonGroup Group;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    /**
     * Radio group for the secondary ordering; its seven buttons map one-to-one onto the flags
     * array built in ok().
     */
    private ButtonGroup buttonGroup1;
    /**
     * Primary sector selector. Its model comes from Global.principal, and both AtualizaSetorSec
     * and ok() treat index 0 as applying no sector filter.
     */
    private JComboBox cmbSetorPri;
    /**
     * Secondary sector selector holding Valor items (alias is the sector name, value is its id).
     * No selection (index -1) means every listed sector, and ok() may empty it temporarily to
     * build an OR list.
     */
    private JComboBox cmbSetorSec;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel6;
    private JLabel jLabel8;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton rdAno;
    private JRadioButton rdCodigo;
    private JRadioButton rdData;
    private JRadioButton rdDescricao;
    private JRadioButton rdDuracao;
    private JRadioButton rdKmRestantes;
    private JRadioButton rdKmRodados;
    private JRadioButton rdMarca;
    private JRadioButton rdMarcaPneu;
    private JRadioButton rdMotorista4;
    private JRadioButton rdPlaca;
    private JRadioButton rdPosicao;
    private JRadioButton rdSetor;
    /**
     * Integer tolerance in kilometres; ok() replaces empty text with 0 before parsing it and
     * passing it to the report.
     */
    private EddyNumericField txtPeriodo;

    /**
     * Creates all widgets, lays them out and wires each listener to its handler. This runs before
     * inicializado is set, so a combo event fired here does not reach the database.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        Group = new ButtonGroup();
        rdMotorista4 = new JRadioButton();
        buttonGroup1 = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel2 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnCancelar = new JButton();
        btnImprimir = new JButton();
        jSeparator3 = new JSeparator();
        btnVisualizar = new JButton();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        jLabel1 = new JLabel();
        jPanel3 = new JPanel();
        rdPlaca = new JRadioButton();
        rdDescricao = new JRadioButton();
        rdAno = new JRadioButton();
        rdMarca = new JRadioButton();
        rdSetor = new JRadioButton();
        txtPeriodo = new EddyNumericField();
        jLabel8 = new JLabel();
        cmbSetorPri = new JComboBox<>();
        jLabel3 = new JLabel();
        cmbSetorSec = new JComboBox<>();
        jPanel5 = new JPanel();
        rdCodigo = new JRadioButton();
        rdMarcaPneu = new JRadioButton();
        rdPosicao = new JRadioButton();
        rdData = new JRadioButton();
        rdDuracao = new JRadioButton();
        rdKmRodados = new JRadioButton();
        rdKmRestantes = new JRadioButton();
        jLabel6 = new JLabel();

        // rdMotorista4 joins the primary group but is never placed in any panel. Because a
        // ButtonGroup keeps at most one button selected, rdPlaca.setSelected(true) further down
        // replaces this initial selection.
        Group.add(rdMotorista4);
        rdMotorista4.setSelected(true);
        rdMotorista4.setText("Marca");
        rdMotorista4.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdMotorista4.setMargin(new Insets(0, 0, 0, 0));
        rdMotorista4.setOpaque(false);

        // Closing the window disposes of it, the same thing fechar() does, so the close button and
        // Cancelar end the dialog alike.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        // On first display the focus goes to the tolerance field. That field starts the keyboard
        // path txtPeriodo → cmbSetorPri → cmbSetorSec → ordering radios.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        // Header band with the title and instructions stacked; it is placed at the north of the
        // content pane.
        jPanel1.setBackground(new Color(250, 250, 255));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labTitulo.setFont(new Font("Bitstream Vera Sans", 1, 12));
        labTitulo.setText("MANUTENÇÃO PREVENTIVA - TROCA DE PNEU");

        jLabel2.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel2.setText("Selecione as opções para a impressão");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                                        .add(jLabel2)
                                        .add(GroupLayout.TRAILING, labTitulo, GroupLayout.DEFAULT_SIZE, 435, Short.MAX_VALUE))
                                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .add(labTitulo, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel2)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        getContentPane().add(jPanel1, BorderLayout.NORTH);

        // Footer holding a separator and the three action buttons; it is placed at the south.
        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        // Each button only delegates to its eventoFn method, so a click and any other call to that
        // method follow one path.
        btnCancelar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F3 - Imprimir");
        btnImprimir.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));

        btnVisualizar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F4 - Visualizar");
        btnVisualizar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel4Layout.createSequentialGroup()
                                .addContainerGap()
                                .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 445, Short.MAX_VALUE))
                        .add(jPanel4Layout.createSequentialGroup()
                                .add(69, 69, 69)
                                .add(btnImprimir)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(btnVisualizar)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(btnCancelar)
                                .addContainerGap(83, Short.MAX_VALUE))
        );
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel4Layout.createSequentialGroup()
                                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                        .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                        .add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .add(9, 9, 9))
        );

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        // Body panel holding the tolerance field, the sector combos, the icon and the two ordering
        // panels; it is placed in the centre.
        pnlCorpo.setBackground(new Color(250, 250, 255));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        jLabel1.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel1.setText("Quilometragem de Tolerância:");

        // Primary ordering panel. Placa and Setor share the first row, and Descrição, Ano and
        // Marca run down the left column; the arrow-key handlers below follow this grid.
        jPanel3.setBorder(BorderFactory.createTitledBorder(null, "Ordenação Primária", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Bitstream Vera Sans", 1, 11)));
        jPanel3.setOpaque(false);

        Group.add(rdPlaca);
        rdPlaca.setFont(new Font("Bitstream Vera Sans", 0, 11));
        rdPlaca.setSelected(true);
        rdPlaca.setText("Placa");
        rdPlaca.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdPlaca.setMargin(new Insets(0, 0, 0, 0));
        rdPlaca.setOpaque(false);
        rdPlaca.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                rdPlacaKeyPressed(evt);
            }
        });

        Group.add(rdDescricao);
        rdDescricao.setFont(new Font("Bitstream Vera Sans", 0, 11));
        rdDescricao.setText("Descrição");
        rdDescricao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdDescricao.setMargin(new Insets(0, 0, 0, 0));
        rdDescricao.setOpaque(false);
        rdDescricao.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                rdDescricaoKeyPressed(evt);
            }
        });

        Group.add(rdAno);
        rdAno.setFont(new Font("Bitstream Vera Sans", 0, 11));
        rdAno.setText("Ano");
        rdAno.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdAno.setMargin(new Insets(0, 0, 0, 0));
        rdAno.setOpaque(false);
        rdAno.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                rdAnoKeyPressed(evt);
            }
        });

        Group.add(rdMarca);
        rdMarca.setFont(new Font("Bitstream Vera Sans", 0, 11));
        rdMarca.setText("Marca");
        rdMarca.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdMarca.setMargin(new Insets(0, 0, 0, 0));
        rdMarca.setOpaque(false);
        rdMarca.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                rdMarcaKeyPressed(evt);
            }
        });

        Group.add(rdSetor);
        rdSetor.setFont(new Font("Bitstream Vera Sans", 0, 11));
        rdSetor.setText("Setor");
        rdSetor.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdSetor.setMargin(new Insets(0, 0, 0, 0));
        rdSetor.setOpaque(false);
        rdSetor.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                rdSetorKeyPressed(evt);
            }
        });

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel3Layout.createSequentialGroup()
                                .addContainerGap()
                                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                                        .add(GroupLayout.TRAILING, jPanel3Layout.createSequentialGroup()
                                                .add(rdPlaca, GroupLayout.DEFAULT_SIZE, 59, Short.MAX_VALUE)
                                                .add(18, 18, 18)
                                                .add(rdSetor, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE))
                                        .add(rdDescricao, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)
                                        .add(rdAno)
                                        .add(rdMarca, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel3Layout.createSequentialGroup()
                                .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(rdPlaca, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                                        .add(rdSetor, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(rdDescricao, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(rdAno, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(rdMarca, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap())
        );

        // Configured with no decimal format and integer-only input, since ok() passes this text to
        // new Integer, which rejects decimals.
        txtPeriodo.setDecimalFormat("");
        txtPeriodo.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtPeriodo.setIntegerOnly(true);
        txtPeriodo.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtPeriodoKeyPressed(evt);
            }
        });

        jLabel8.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel8.setText("Setor Primário:");

        cmbSetorPri.setBackground(new Color(250, 250, 255));
        cmbSetorPri.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbSetorPri.setForeground(new Color(0, 0, 102));
        // Every change of the primary sector reloads the secondary list. Swing fires
        // itemStateChanged for both the deselected and the newly selected item, but each reload
        // clears the list first, so the list ends with one copy of each sector.
        cmbSetorPri.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                cmbSetorPriItemStateChanged(evt);
            }
        });
        cmbSetorPri.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                cmbSetorPriKeyPressed(evt);
            }
        });

        jLabel3.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel3.setText("Setor Secundário:");

        cmbSetorSec.setBackground(new Color(250, 250, 255));
        cmbSetorSec.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbSetorSec.setForeground(new Color(0, 0, 102));
        cmbSetorSec.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                cmbSetorSecKeyPressed(evt);
            }
        });

        // Secondary ordering panel in two columns: Código, Marca, Posição and Data on the left;
        // Duração, KM Rodados and KM Restantes on the right.
        jPanel5.setBorder(BorderFactory.createTitledBorder(null, "Ordenação Secundária", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Bitstream Vera Sans", 1, 11)));
        jPanel5.setOpaque(false);

        buttonGroup1.add(rdCodigo);
        rdCodigo.setFont(new Font("Bitstream Vera Sans", 0, 11));
        // rdCodigo starts selected, so unless the user picks another option, ok() sets the flag at
        // index 0.
        rdCodigo.setSelected(true);
        rdCodigo.setText("Código");
        rdCodigo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdCodigo.setMargin(new Insets(0, 0, 0, 0));
        rdCodigo.setOpaque(false);
        rdCodigo.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                rdCodigoKeyPressed(evt);
            }
        });

        buttonGroup1.add(rdMarcaPneu);
        rdMarcaPneu.setFont(new Font("Bitstream Vera Sans", 0, 11));
        rdMarcaPneu.setText("Marca");
        rdMarcaPneu.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdMarcaPneu.setMargin(new Insets(0, 0, 0, 0));
        rdMarcaPneu.setOpaque(false);
        rdMarcaPneu.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                rdMarcaPneuKeyPressed(evt);
            }
        });

        buttonGroup1.add(rdPosicao);
        rdPosicao.setFont(new Font("Bitstream Vera Sans", 0, 11));
        rdPosicao.setText("Posição");
        rdPosicao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdPosicao.setMargin(new Insets(0, 0, 0, 0));
        rdPosicao.setOpaque(false);
        rdPosicao.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                rdPosicaoKeyPressed(evt);
            }
        });

        buttonGroup1.add(rdData);
        rdData.setFont(new Font("Bitstream Vera Sans", 0, 11));
        rdData.setText("Data");
        rdData.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdData.setMargin(new Insets(0, 0, 0, 0));
        rdData.setOpaque(false);
        rdData.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                rdDataKeyPressed(evt);
            }
        });

        buttonGroup1.add(rdDuracao);
        rdDuracao.setFont(new Font("Bitstream Vera Sans", 0, 11));
        rdDuracao.setText("Duração");
        rdDuracao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdDuracao.setMargin(new Insets(0, 0, 0, 0));
        rdDuracao.setOpaque(false);
        rdDuracao.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                rdDuracaoKeyPressed(evt);
            }
        });

        buttonGroup1.add(rdKmRodados);
        rdKmRodados.setFont(new Font("Bitstream Vera Sans", 0, 11));
        rdKmRodados.setText("KM Rodados");
        rdKmRodados.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdKmRodados.setMargin(new Insets(0, 0, 0, 0));
        rdKmRodados.setOpaque(false);
        rdKmRodados.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                rdKmRodadosKeyPressed(evt);
            }
        });

        buttonGroup1.add(rdKmRestantes);
        rdKmRestantes.setFont(new Font("Bitstream Vera Sans", 0, 11));
        rdKmRestantes.setText("KM Restantes");
        rdKmRestantes.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdKmRestantes.setMargin(new Insets(0, 0, 0, 0));
        rdKmRestantes.setOpaque(false);
        rdKmRestantes.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                rdKmRestantesKeyPressed(evt);
            }
        });

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
                jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel5Layout.createSequentialGroup()
                                .addContainerGap()
                                .add(jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                                        .add(rdCodigo, GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE)
                                        .add(jPanel5Layout.createSequentialGroup()
                                                .add(jPanel5Layout.createParallelGroup(GroupLayout.TRAILING, false)
                                                        .add(GroupLayout.LEADING, rdMarcaPneu, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .add(GroupLayout.LEADING, jPanel5Layout.createSequentialGroup()
                                                                .add(rdPosicao, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                                                                .add(18, 18, 18))
                                                        .add(GroupLayout.LEADING, rdData, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE))
                                                .add(18, 18, 18)
                                                .add(jPanel5Layout.createParallelGroup(GroupLayout.LEADING, false)
                                                        .add(rdDuracao, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)
                                                        .add(rdKmRodados, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .add(rdKmRestantes, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE))))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel5Layout.setVerticalGroup(
                jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel5Layout.createSequentialGroup()
                                .add(jPanel5Layout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(rdCodigo, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                                        .add(rdDuracao, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jPanel5Layout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(rdMarcaPneu, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                                        .add(rdKmRodados, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jPanel5Layout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(rdPosicao, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                                        .add(rdKmRestantes, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(rdData, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap())
        );

        // The icon is loaded from the classpath, so /img/imprimir_48.png must be packaged with the
        // application.
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 455, Short.MAX_VALUE)
                        .add(pnlCorpoLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(18, Short.MAX_VALUE))
                        .add(pnlCorpoLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                        .add(pnlCorpoLayout.createSequentialGroup()
                                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                                        .add(jLabel3)
                                                        .add(pnlCorpoLayout.createSequentialGroup()
                                                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                                                        .add(jLabel1)
                                                                        .add(txtPeriodo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                        .add(jLabel8))
                                                                .addPreferredGap(LayoutStyle.RELATED, 230, Short.MAX_VALUE)
                                                                .add(jLabel6)
                                                                .addPreferredGap(LayoutStyle.RELATED)))
                                                .addContainerGap(25, GroupLayout.PREFERRED_SIZE))
                                        .add(GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING)
                                                        .add(GroupLayout.LEADING, cmbSetorPri, 0, 435, Short.MAX_VALUE)
                                                        .add(cmbSetorSec, 0, 435, Short.MAX_VALUE))
                                                .addContainerGap())))
        );
        pnlCorpoLayout.setVerticalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlCorpoLayout.createSequentialGroup()
                                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                        .add(pnlCorpoLayout.createSequentialGroup()
                                                .add(jLabel1)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(txtPeriodo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(jLabel8))
                                        .add(jLabel6))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(cmbSetorPri, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel3)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(cmbSetorSec, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .add(20, 20, 20)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false)
                                        .add(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .add(jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap(17, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        // pack() sizes the dialog from the layouts, but the constructor then calls
        // centralizar_form(), which sets a fixed 470×460 size.
        pack();
    }//GEN-END:initComponents
    /**
     * Runs for both deselect and select events. AtualizaSetorSec ignores the call until the
     * constructor has set inicializado.
     */
    private void cmbSetorPriItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_cmbSetorPriItemStateChanged
        AtualizaSetorSec();

    }//GEN-LAST:event_cmbSetorPriItemStateChanged

    /**
     * Same path as the Visualizar button's F4 label: ok(true).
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
     * Puts the caret in the tolerance field, the first field in the keyboard path.
     */
    private void formWindowOpened(WindowEvent evt) {//GEN-FIRST:event_formWindowOpened
        txtPeriodo.requestFocus();
    }//GEN-LAST:event_formWindowOpened

    private void txtPeriodoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtPeriodoKeyPressed
        int code = evt.getKeyCode();

        // Enter or Down moves from the tolerance field to the primary sector combo; other keys are
        // left to the field itself.
        if (code == KeyEvent.VK_ENTER || code == KeyEvent.VK_DOWN) {
            cmbSetorPri.requestFocus();
        }
    }//GEN-LAST:event_txtPeriodoKeyPressed

    private void cmbSetorPriKeyPressed(KeyEvent evt) {//GEN-FIRST:event_cmbSetorPriKeyPressed
        int code = evt.getKeyCode();
        // Down leaves the combo only while its popup is closed, so with the list open the arrows
        // still browse items. Enter moves on in every case.
        if ((code == KeyEvent.VK_DOWN && !cmbSetorPri.isPopupVisible()) || code == KeyEvent.VK_ENTER) {
            cmbSetorSec.requestFocus();
        } else if (code == KeyEvent.VK_UP && !cmbSetorPri.isPopupVisible()) {
            txtPeriodo.requestFocus();
        }
    }//GEN-LAST:event_cmbSetorPriKeyPressed

    private void cmbSetorSecKeyPressed(KeyEvent evt) {//GEN-FIRST:event_cmbSetorSecKeyPressed
        int code = evt.getKeyCode();
        // Enter, or Down with the popup closed, moves into the primary ordering radios at rdPlaca;
        // Up with the popup closed returns to the primary combo.
        if ((code == KeyEvent.VK_DOWN && !cmbSetorSec.isPopupVisible()) || code == KeyEvent.VK_ENTER) {
            rdPlaca.requestFocus();
        } else if (code == KeyEvent.VK_UP && !cmbSetorSec.isPopupVisible()) {
            cmbSetorPri.requestFocus();
        }
    }//GEN-LAST:event_cmbSetorSecKeyPressed

    private void rdPlacaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_rdPlacaKeyPressed
        int code = evt.getKeyCode();
        // Arrow keys walk the radio grid as laid out. Right goes to Setor on the same row, Down to
        // Descrição, and Up leaves the panel for the secondary combo. Enter selects the focused
        // radio, because moving focus alone does not change the selection.
        if (code == KeyEvent.VK_RIGHT) {
            rdSetor.requestFocus();
        } else if (code == KeyEvent.VK_DOWN) {
            rdDescricao.requestFocus();
        } else if (code == KeyEvent.VK_ENTER) {
            rdPlaca.setSelected(true);
        } else if (code == KeyEvent.VK_UP) {
            cmbSetorSec.requestFocus();
        }
    }//GEN-LAST:event_rdPlacaKeyPressed

    private void rdSetorKeyPressed(KeyEvent evt) {//GEN-FIRST:event_rdSetorKeyPressed
        int code = evt.getKeyCode();
        // Right crosses from the primary panel into the secondary one at rdCodigo, the button on
        // the same row. Left goes back to rdPlaca.
        if (code == KeyEvent.VK_RIGHT) {
            rdCodigo.requestFocus();
        } else if (code == KeyEvent.VK_ENTER) {
            rdSetor.setSelected(true);
        } else if (code == KeyEvent.VK_UP) {
            cmbSetorSec.requestFocus();
        } else if (code == KeyEvent.VK_LEFT) {
            rdPlaca.requestFocus();
        }
    }//GEN-LAST:event_rdSetorKeyPressed

    private void rdCodigoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_rdCodigoKeyPressed
        int code = evt.getKeyCode();
        // Right moves to rdDuracao in the same panel, and Left returns to rdSetor in the primary
        // panel, mirroring rdSetor's Right.
        if (code == KeyEvent.VK_RIGHT) {
            rdDuracao.requestFocus();
        } else if (code == KeyEvent.VK_DOWN) {
            rdMarcaPneu.requestFocus();
        } else if (code == KeyEvent.VK_LEFT) {
            rdSetor.requestFocus();
        } else if (code == KeyEvent.VK_ENTER) {
            rdCodigo.setSelected(true);
        } else if (code == KeyEvent.VK_UP) {
            cmbSetorSec.requestFocus();
        }
    }//GEN-LAST:event_rdCodigoKeyPressed

    private void rdDuracaoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_rdDuracaoKeyPressed
        int code = evt.getKeyCode();
        // Top of the right secondary column: Left goes back to Código and Down continues to KM
        // Rodados.
        if (code == KeyEvent.VK_LEFT) {
            rdCodigo.requestFocus();
        } else if (code == KeyEvent.VK_DOWN) {
            rdKmRodados.requestFocus();
        } else if (code == KeyEvent.VK_ENTER) {
            rdDuracao.setSelected(true);
        } else if (code == KeyEvent.VK_UP) {
            cmbSetorSec.requestFocus();
        }
    }//GEN-LAST:event_rdDuracaoKeyPressed

    private void rdDescricaoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_rdDescricaoKeyPressed
        int code = evt.getKeyCode();
        // Right jumps to the secondary radio on the same row (Marca), which keeps the rows of the
        // two panels aligned.
        if (code == KeyEvent.VK_RIGHT) {
            rdMarcaPneu.requestFocus();
        } else if (code == KeyEvent.VK_DOWN) {
            rdAno.requestFocus();
        } else if (code == KeyEvent.VK_ENTER) {
            rdDescricao.setSelected(true);
        } else if (code == KeyEvent.VK_UP) {
            rdPlaca.requestFocus();
        }
    }//GEN-LAST:event_rdDescricaoKeyPressed

    private void rdMarcaPneuKeyPressed(KeyEvent evt) {//GEN-FIRST:event_rdMarcaPneuKeyPressed
        int code = evt.getKeyCode();
        // Middle of the left secondary column. Left returns to Descrição in the primary panel and
        // Right goes to KM Rodados in the same row.
        if (code == KeyEvent.VK_RIGHT) {
            rdKmRodados.requestFocus();
        } else if (code == KeyEvent.VK_DOWN) {
            rdPosicao.requestFocus();
        } else if (code == KeyEvent.VK_ENTER) {
            rdMarcaPneu.setSelected(true);
        } else if (code == KeyEvent.VK_UP) {
            rdCodigo.requestFocus();
        } else if (code == KeyEvent.VK_LEFT) {
            rdDescricao.requestFocus();
        }
    }//GEN-LAST:event_rdMarcaPneuKeyPressed

    private void rdKmRodadosKeyPressed(KeyEvent evt) {//GEN-FIRST:event_rdKmRodadosKeyPressed
        int code = evt.getKeyCode();
        // Left returns to the Marca radio of the secondary panel and Down continues to KM
        // Restantes.
        if (code == KeyEvent.VK_LEFT) {
            rdMarcaPneu.requestFocus();
        } else if (code == KeyEvent.VK_DOWN) {
            rdKmRestantes.requestFocus();
        } else if (code == KeyEvent.VK_ENTER) {
            rdKmRodados.setSelected(true);
        } else if (code == KeyEvent.VK_UP) {
            rdDuracao.requestFocus();
        }
    }//GEN-LAST:event_rdKmRodadosKeyPressed

    private void rdAnoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_rdAnoKeyPressed
        int code = evt.getKeyCode();
        // Right jumps to Posição, the secondary radio on the same row.
        if (code == KeyEvent.VK_RIGHT) {
            rdPosicao.requestFocus();
        } else if (code == KeyEvent.VK_DOWN) {
            rdMarca.requestFocus();
        } else if (code == KeyEvent.VK_ENTER) {
            rdAno.setSelected(true);
        } else if (code == KeyEvent.VK_UP) {
            rdDescricao.requestFocus();
        }
    }//GEN-LAST:event_rdAnoKeyPressed

    private void rdMarcaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_rdMarcaKeyPressed
        int code = evt.getKeyCode();
        // rdMarca is the bottom of the left primary column, so Down has no target. Right goes to
        // rdData, the bottom of the secondary panel's left column.
        if (code == KeyEvent.VK_RIGHT) {
            rdData.requestFocus();
        } else if (code == KeyEvent.VK_ENTER) {
            rdMarca.setSelected(true);
        } else if (code == KeyEvent.VK_UP) {
            rdAno.requestFocus();
        }
    }//GEN-LAST:event_rdMarcaKeyPressed

    private void rdPosicaoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_rdPosicaoKeyPressed
        int code = evt.getKeyCode();
        // Right goes to KM Restantes on the same row; Left goes back across to Ano in the primary
        // panel.
        if (code == KeyEvent.VK_RIGHT) {
            rdKmRestantes.requestFocus();
        } else if (code == KeyEvent.VK_DOWN) {
            rdData.requestFocus();
        } else if (code == KeyEvent.VK_ENTER) {
            rdPosicao.setSelected(true);
        } else if (code == KeyEvent.VK_UP) {
            rdMarcaPneu.requestFocus();
        } else if (code == KeyEvent.VK_LEFT) {
            rdAno.requestFocus();
        }
    }//GEN-LAST:event_rdPosicaoKeyPressed

    private void rdKmRestantesKeyPressed(KeyEvent evt) {//GEN-FIRST:event_rdKmRestantesKeyPressed
        int code = evt.getKeyCode();
        // Bottom of the right secondary column: there is no Down or Right target, so only Enter,
        // Up and Left are handled.
        if (code == KeyEvent.VK_ENTER) {
            rdKmRestantes.setSelected(true);
        } else if (code == KeyEvent.VK_UP) {
            rdKmRodados.requestFocus();
        } else if (code == KeyEvent.VK_LEFT) {
            rdPosicao.requestFocus();
        }
    }//GEN-LAST:event_rdKmRestantesKeyPressed

    private void rdDataKeyPressed(KeyEvent evt) {//GEN-FIRST:event_rdDataKeyPressed
        int code = evt.getKeyCode();
        // Last radio in the left secondary column: Left returns to rdMarca on the same row of the
        // primary panel.
        if (code == KeyEvent.VK_ENTER) {
            rdData.setSelected(true);
        } else if (code == KeyEvent.VK_UP) {
            rdPosicao.requestFocus();
        } else if (code == KeyEvent.VK_LEFT) {
            rdMarca.requestFocus();
        }
    }//GEN-LAST:event_rdDataKeyPressed
    /**
     * Path of the Imprimir button: ok with visualizar false.
     */
    protected void eventoF3() {
        ok(false);
    }
    protected void eventoF4() {
        ok(true);
    }
    /**
     * Path of the Cancelar button: closes without building a query or emitting anything.
     */
    protected void eventoF5() {
        fechar();
    }
    /**
     * Keeps AtualizaSetorSec from querying until the constructor has filled the primary combo;
     * once set it stays true for the dialog's life.
     */
    private boolean inicializado = false;
    /**
     * Database access used for the secondary sector query and passed on to the report.
     */
    private Acesso acesso;

    /**
     * Order matters here. acesso is stored before anything queries, and initComponents builds the
     * widgets. preencherCombos installs the primary model while inicializado is still false, so
     * its selection events skip the query. Only then is the flag set and the secondary list loaded
     * once explicitly.
     */
    public ManutPneuRlt(Acesso acesso) {
        super(null, true);
        this.acesso = acesso;
        initComponents();
        centralizar_form();
        preencherCombos(acesso);
        inicializado = true;
        AtualizaSetorSec();
    }

    private void fechar() {
        // Liberando da memoria
        this.dispose();
    }

    /**
     * Sets the size to 470×460 and centres the dialog on the screen. For example, on a 1366×768
     * screen x = (1366−470)/2 = 448 and y = (768−460)/2 = 154. A screen smaller than the dialog
     * gives negative coordinates.
     */
    public void centralizar_form() {
        this.setSize(470, 460);
        Dimension d = this.getToolkit().getScreenSize();
        int x = (int) (d.getWidth() - this.getSize().getWidth()) / 2;
        int y = (int) (d.getHeight() - this.getSize().getHeight()) / 2;

        this.setLocation(x, y);
    }

    private void preencherCombos(Acesso acesso) {
        // cmbSetorPri takes over the model of the combo returned by
        // Global.principal.getComboSetorPri(true).
        cmbSetorPri.setModel(Global.principal.getComboSetorPri(true).getModel());
        // setSelectedIndex(0) needs at least one item in the model, otherwise JComboBox throws
        // IllegalArgumentException.
        cmbSetorPri.setSelectedIndex(0);
    }

    /**
     * Rebuilds the secondary sector list from FROTA_VEICULO_SETOR, sorted by name. With primary
     * index 0 the list is unfiltered; otherwise it keeps only rows whose ID_unidade equals the
     * selected primary value. Nothing runs before initialization or when the primary combo has no
     * selection.
     */
    private void AtualizaSetorSec() {
        if (inicializado && cmbSetorPri.getSelectedIndex() >= 0) {
            String sql = "SELECT ID_VEICULO_SETOR, NOME "
                    + "FROM FROTA_VEICULO_SETOR ";
            // The list is cleared before the query, so if the query fails the list stays empty or
            // partly filled, and ok() then works from that content.
            cmbSetorSec.removeAllItems();
            if (cmbSetorPri.getSelectedIndex() != 0) {
                // The primary value is concatenated into the SQL text. For example, a Valor with
                // value 4 gives "... FROM FROTA_VEICULO_SETOR  WHERE ID_unidade=4 order by nome".
                sql += " WHERE ID_unidade=" + ((Valor) cmbSetorPri.getSelectedItem()).getValor();
            }
            try {
                sql += " order by nome";
                ResultSet qry = acesso.getConexao().createStatement().executeQuery(sql);
                while (qry.next()) {
                    // Each row becomes a Valor: column 2 (NOME) is the displayed alias, and column
                    // 1 (ID_VEICULO_SETOR) is the value that ok() later writes into its filter.
                    Valor valor = new Valor();
                    valor.setAlias(qry.getString(2));
                    valor.setValor(qry.getObject(1));
                    cmbSetorSec.addItem(valor);
                }
                // No item is left selected, which ok() reads as "all sectors in this list" rather
                // than a single sector.
                cmbSetorSec.setSelectedIndex(-1);
                // Under JDBC, closing the Statement also closes its ResultSet, so the qry.close()
                // that follows is a repeat close, which JDBC allows.
                qry.getStatement().close();
                qry.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                JOptionPane.showMessageDialog(this, "Falha ao carregar os setores secundários: " + ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Builds the report query in three parts: an optional stock/organ restriction, a sector filter
     * and a primary ORDER BY. It then builds the secondary order flags, passes everything to
     * RptManutPneu and calls emitir with visualizar.
     */
    private void ok(Boolean visualizar) {

        // An empty tolerance becomes "0" so that new Integer below receives a number.
        if (txtPeriodo.getText().length() <= 0) {
            txtPeriodo.setText("0");
        }
        // inicio records whether a WHERE has already been written, so each later condition can
        // choose between WHERE and AND.
        boolean inicio = false;
        String sql_almoxarifado = "";
        //Verifica se existe alguma configuração a respeito de almoxarifados
        if (Global.confCad[Constants.Conf_AssociarFrotaAlmoxarifado] == 1 && !Global.administrador) {
            //Filtra pelo almoxarifado e órgão do usuario atual
            sql_almoxarifado = " where frota_veiculo.id_estoque = " + Global.id_estoque + " and frota_veiculo.id_orgao = " + Util.quotarStr(Global.Orgao.id);
            // Marks the WHERE as written, so any sector condition below is joined with AND.
            inicio = true;
        }

        // Joins each vehicle to its sector. The columns are plate, name, year, make, sector name
        // and vehicle id, in that order. The restriction, when present, is appended directly and
        // starts with " where".
        String sql = "SELECT FROTA_VEICULO.PLACA, FROTA_VEICULO.NOME, FROTA_VEICULO.ANO, FROTA_VEICULO.MARCA, FROTA_VEICULO_SETOR.NOME, FROTA_VEICULO.ID_VEICULO from frota_veiculo inner join frota_veiculo_setor on frota_veiculo.id_setor=frota_veiculo_setor.id_veiculo_setor" + sql_almoxarifado;

        if (cmbSetorSec.getSelectedIndex() >= 0) {
            // A single secondary sector is chosen, so the filter uses its id; the cast requires
            // that Valor's value to be an Integer. For example, id 5 with no stock restriction
            // yields "... WHERE FROTA_VEICULO.ID_SETOR = 5".
            int id_setor = (Integer) ((Valor) cmbSetorSec.getSelectedItem()).getValor();
            if (inicio) {
                sql += " AND FROTA_VEICULO.ID_SETOR = " + id_setor;
            } else {
                sql += " WHERE FROTA_VEICULO.ID_SETOR = " + id_setor;
                inicio = true;
            }
        } else {
            // No secondary sector is chosen but a specific primary one is (index above 0), so the
            // query is restricted to the sectors currently listed in the secondary combo. With
            // primary index 0, no sector condition is added.
            if (cmbSetorPri.getSelectedIndex() > 0) {
                if (cmbSetorSec.getItemCount() == 0) {
                    if (inicio) {
                        sql += " and ";
                    } else {
                        sql += " where ";
                        inicio = true;
                    }
                    // The primary sector has no secondary sectors, so the condition uses id -1
                    // instead of letting every vehicle through.
                    sql += " FROTA_VEICULO.ID_SETOR = -1";
                } else {
                    if (inicio) {
                        sql += " and ";
                    } else {
                        sql += " where ";
                        inicio = true;
                    }
                    // Parenteses mantem os OR dentro do filtro anterior
                    sql += " (FROTA_VEICULO.ID_SETOR = " + ((Valor) cmbSetorSec.getItemAt(0)).getValor();
                    // Items are read by repeatedly taking index 0 and removing it, which drains
                    // the combo. For example, ids 3, 7 and 9 give " (FROTA_VEICULO.ID_SETOR = 3 OR
                    // FROTA_VEICULO.ID_SETOR = 7 OR  FROTA_VEICULO.ID_SETOR = 9)", with " OR "
                    // added after every item except the last (when the count is 1).
                    cmbSetorSec.removeItemAt(0);
                    if (cmbSetorSec.getItemCount() > 0) {
                        sql += " OR ";
                        while (cmbSetorSec.getItemCount() > 0) {
                            sql += " FROTA_VEICULO.ID_SETOR = " + ((Valor) cmbSetorSec.getItemAt(0)).getValor();
                            if (cmbSetorSec.getItemCount() != 1) {
                                sql += " OR ";
                            }
                            cmbSetorSec.removeItemAt(0);
                        }
                    }
                    sql += ")";
                    // Refills the secondary combo from the database, because the loop above
                    // emptied it.
                    AtualizaSetorSec();
                }
            }
        }

        //Ordena sql
        if (rdPlaca.isSelected()) {
            // The ORDER BY is appended only after every WHERE condition has been written, as SQL
            // requires.
            sql += " ORDER BY FROTA_VEICULO.PLACA";
        } else if (rdDescricao.isSelected()) {
            sql += " ORDER BY FROTA_VEICULO.NOME";
        } else if (rdAno.isSelected()) {
            sql += " ORDER BY FROTA_VEICULO.ANO";
        } else if (rdMarca.isSelected()) {
            sql += " ORDER BY FROTA_VEICULO.MARCA";
        } else if (rdSetor.isSelected()) {
            // Sorting by sector uses the name column of the joined FROTA_VEICULO_SETOR table.
            sql += " ORDER BY FROTA_VEICULO_SETOR.NOME";
        }

        //Vetor de 7 posições, uma para cada ordem da secundária
        //0-Código - 1-Marca - 2-Posição - 3-Data - 4-Duração - 5-KmRodados - 6-KmRestantes
        boolean ordenacao[] = {false, false, false, false, false, false, false};
        // Exactly one flag is set, matching the selected secondary radio, because buttonGroup1
        // starts with rdCodigo selected and nothing clears it. The array is handed to the report
        // as is.
        if (rdCodigo.isSelected()) {
            ordenacao[0] = true;
        } else if (rdMarcaPneu.isSelected()) {
            ordenacao[1] = true;
        } else if (rdPosicao.isSelected()) {
            ordenacao[2] = true;
        } else if (rdData.isSelected()) {
            ordenacao[3] = true;
        } else if (rdDuracao.isSelected()) {
            ordenacao[4] = true;
        } else if (rdKmRodados.isSelected()) {
            ordenacao[5] = true;
        } else if (rdKmRestantes.isSelected()) {
            ordenacao[6] = true;
        }

        // new Integer throws NumberFormatException for text outside the int range. This happens
        // before the try block, so the exception leaves ok() and fechar() is never reached.
        RptManutPneu rpt = new RptManutPneu(acesso, sql, new Integer(txtPeriodo.getText()), ordenacao);

        // Any failure while emitting the report is printed to the console and shown to the user.
        // The dialog is closed either way.
        try {
            // visualizar is passed through unchanged: false from the Imprimir path, true from the
            // Visualizar path.
            rpt.emitir(visualizar);
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "Falha ao emitir o relatório: " + ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
        }
        fechar();
    }
}
