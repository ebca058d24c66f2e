/*
 * Builds a dialog that lists vehicles whose licensing expiry date falls before the current date
 * plus a chosen number of months, filtered by sector and sorted by a chosen column. The
 * constructor lays out the form, fills the primary-sector combo, then loads the secondary-sector
 * combo from FROTA_VEICULO_SETOR; every later change of primary sector reloads it. The Imprimir
 * and Visualizar buttons both reach ok, which turns the period, sector choices, stock restriction
 * and sort radio into one SQL string and passes it to RptManutLicenc. The report call differs
 * between the two buttons only in the flag it receives. Arrow and Enter handlers move focus
 * through the fields in the order they are laid out.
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
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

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
 * Report-options dialog that keeps all of its filter state in its Swing components and reads it
 * only when a report is requested.
 */
public class ManutLicencRlt extends HotkeyDialog {

    /**
     * Makes the sort radios mutually exclusive; none is selected at start, so ok adds no ORDER BY
     * unless the user picks one.
     */
    private ButtonGroup Group;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private JComboBox cmbSetorPri;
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
    private JSeparator jSeparator1;    
    private JSeparator jSeparator3;      
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton rdAno;
    private JRadioButton rdDataVencimento;
    private JRadioButton rdDescricao;
    private JRadioButton rdMarca;
    private JRadioButton rdMotorista4;
    private JRadioButton rdNumControle;
    private JRadioButton rdPlaca;
    private JRadioButton rdSetor;
    /**
     * Number of months added to the current date to form the expiry cutoff; an empty value is
     * treated as 0 by ok.
     */
    private EddyNumericField txtPeriodo;

    /**
     * Database access given to the constructor, used both for loading secondary sectors and for
     * running the report.
     */
    private Acesso acesso;

    /**
     * Creates every component, wires each listener to the handler methods below, and places three
     * panels in the content pane: a title header (north), the filter body (center) and the button
     * bar (south).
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
        btnVisualizar = new JButton();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        jLabel1 = new JLabel();
        jPanel3 = new JPanel();
        rdPlaca = new JRadioButton();
        rdDataVencimento = new JRadioButton();
        rdDescricao = new JRadioButton();
        rdAno = new JRadioButton();
        rdMarca = new JRadioButton();
        rdSetor = new JRadioButton();
        rdNumControle = new JRadioButton();
        txtPeriodo = new EddyNumericField();
        jLabel8 = new JLabel();
        cmbSetorPri = new JComboBox<>();        
        jLabel3 = new JLabel();
        cmbSetorSec = new JComboBox<>();
        jLabel6 = new JLabel();

        Group.add(rdMotorista4);
        rdMotorista4.setText("Marca");
        rdMotorista4.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdMotorista4.setMargin(new Insets(0, 0, 0, 0));
        rdMotorista4.setOpaque(false);

        // Closing the window through its frame releases it the same way fechar does.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        // Only the opening of the window is handled, to put the initial focus on the period field.
        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        jPanel1.setBackground(new Color(250, 250, 255));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labTitulo.setFont(new Font("Bitstream Vera Sans", 1, 11));
        labTitulo.setText("VEÍCULOS COM LICENCIAMENTOS VENCIDOS / A VENCER");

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
                    .add(GroupLayout.TRAILING, labTitulo, GroupLayout.DEFAULT_SIZE, 419, Short.MAX_VALUE))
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

        // Header panel holding the report title and the instruction line.
        getContentPane().add(jPanel1, BorderLayout.NORTH);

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
        btnImprimir.setText("F3 - Imprimir");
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
        btnVisualizar.addActionListener(new ActionListener() {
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
                .add(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 429, Short.MAX_VALUE)
                    .add(jPanel4Layout.createSequentialGroup()
                        .add(39, 39, 39)
                        .add(btnImprimir)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(btnVisualizar)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(btnCancelar)
                        .add(47, 47, 47)))
                )
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .add(3, 3, 3)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        // The button bar sits inside jPanel2, whose preferred height of 50 sizes the south strip.
        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(250, 250, 255));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        jLabel1.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel1.setText("Período para análise (meses):");

        // Titled box grouping the sort-order radios; its layout below places Placa/Ano,
        // Descrição/Marca and Setor/Nº Controle/Data de Vencimento in the same grid that the
        // arrow-key handlers follow.
        jPanel3.setBorder(BorderFactory.createTitledBorder(null, "Ordenar por", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Bitstream Vera Sans", 1, 11)));
        jPanel3.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jPanel3.setOpaque(false);

        // Each sort radio joins Group before it is configured, so selecting one clears whichever
        // was selected before.
        Group.add(rdPlaca);
        rdPlaca.setFont(new Font("Bitstream Vera Sans", 0, 11));
        rdPlaca.setText("Placa");
        rdPlaca.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdPlaca.setMargin(new Insets(0, 0, 0, 0));
        rdPlaca.setOpaque(false);
        rdPlaca.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                rdPlacaKeyPressed(evt);
            }
        });

        Group.add(rdDataVencimento);
        rdDataVencimento.setFont(new Font("Bitstream Vera Sans", 0, 11));
        rdDataVencimento.setText("Data de Vencimento");
        rdDataVencimento.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdDataVencimento.setMargin(new Insets(0, 0, 0, 0));
        rdDataVencimento.setOpaque(false);
        rdDataVencimento.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                rdDataVencimentoKeyPressed(evt);
            }
        });

        Group.add(rdDescricao);
        rdDescricao.setFont(new Font("Bitstream Vera Sans", 0, 11));
        rdDescricao.setText("Descrição");
        rdDescricao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdDescricao.setMargin(new Insets(0, 0, 0, 0));
        rdDescricao.setOpaque(false);
        rdDescricao.addKeyListener(new KeyAdapter() {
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
            public void keyPressed(KeyEvent evt) {
                rdSetorKeyPressed(evt);
            }
        });

        Group.add(rdNumControle);
        rdNumControle.setFont(new Font("Bitstream Vera Sans", 0, 11));
        rdNumControle.setText("Nº Controle");
        rdNumControle.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdNumControle.setMargin(new Insets(0, 0, 0, 0));
        rdNumControle.setOpaque(false);
        // Both listeners of this radio lead to empty handlers, so arrow keys do not move focus
        // away from it the way they do for the other radios.
        rdNumControle.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rdNumControleActionPerformed(evt);
            }
        });
        rdNumControle.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                rdNumControleKeyPressed(evt);
            }
        });

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(rdPlaca, GroupLayout.PREFERRED_SIZE, 55, GroupLayout.PREFERRED_SIZE)
                    .add(rdDescricao, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(rdAno)
                    .add(rdMarca, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel3Layout.createSequentialGroup()
                        .add(rdDataVencimento, GroupLayout.PREFERRED_SIZE, 141, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(71, Short.MAX_VALUE))
                    .add(jPanel3Layout.createSequentialGroup()
                        .add(rdSetor, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED, 66, Short.MAX_VALUE)
                        .add(rdNumControle, GroupLayout.PREFERRED_SIZE, 87, GroupLayout.PREFERRED_SIZE))))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel3Layout.createSequentialGroup()
                        .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(rdPlaca, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                            .add(rdAno, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(rdDescricao, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                            .add(rdMarca, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)))
                    .add(jPanel3Layout.createSequentialGroup()
                        .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(rdSetor, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                            .add(rdNumControle, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(rdDataVencimento, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(12, Short.MAX_VALUE))
        );

        // The period field is limited to whole numbers, which ok relies on when it calls
        // Integer.valueOf on its text.
        txtPeriodo.setDecimalFormat("");
        txtPeriodo.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtPeriodo.setIntegerOnly(true);
        txtPeriodo.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtPeriodoKeyPressed(evt);
            }
        });

        jLabel8.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel8.setText("Setor Primário:");

        cmbSetorPri.setBackground(new Color(250, 250, 255));
        cmbSetorPri.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbSetorPri.setForeground(new Color(0, 0, 102));
        // Any selection change in the primary combo reloads the secondary combo through
        // AtualizaSetorSec.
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

        jLabel3.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel3.setText("Setor Secundário:");

        cmbSetorSec.setBackground(new Color(250, 250, 255));
        cmbSetorSec.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbSetorSec.setForeground(new Color(0, 0, 102));
        cmbSetorSec.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                cmbSetorSecKeyPressed(evt);
            }
        });

        // The icon is loaded from the classpath; if /img/imprimir_48.png cannot be found,
        // getResource returns null and building the ImageIcon fails.
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png"))); 

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // Body layout: period field, primary and secondary combos stacked vertically with the
        // print icon to the right, then the sort box below.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(cmbSetorPri, 0, 419, Short.MAX_VALUE)
                            .add(jLabel3)
                            .add(cmbSetorSec, 0, 419, Short.MAX_VALUE)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(jLabel1)
                                    .add(txtPeriodo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .add(jLabel8))
                                .addPreferredGap(LayoutStyle.RELATED, 206, Short.MAX_VALUE)
                                .add(jLabel6)
                                .add(21, 21, 21))))
                    .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 377, GroupLayout.PREFERRED_SIZE)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(10, 10, 10)
                        .add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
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
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(14, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        // pack sizes the dialog from the layouts, but the constructor later replaces that size
        // with the fixed size set in centralizar_form.
        pack();
    }

    /**
     * Keeps the secondary list in step with the primary choice; the work is skipped until the
     * constructor has set inicializado.
     */
    private void cmbSetorPriItemStateChanged(ItemEvent evt) {
        AtualizaSetorSec();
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
     * Enter or Down moves from the period field to the primary combo, starting the keyboard path
     * through the form.
     */
    private void txtPeriodoKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_ENTER || code == KeyEvent.VK_DOWN) {
            cmbSetorPri.requestFocus();
        }
    }

    private void cmbSetorPriKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        // Down moves on only while the popup is closed, so with the list open the arrow keys still
        // browse items; Enter always moves on.
        if ((code == KeyEvent.VK_DOWN && !cmbSetorPri.isPopupVisible()) || code == KeyEvent.VK_ENTER) {
            cmbSetorSec.requestFocus();
        } else if (code == KeyEvent.VK_UP && !cmbSetorPri.isPopupVisible()) {
            txtPeriodo.requestFocus();
        }
    }

    /**
     * Same rule as the primary combo: Down (popup closed) or Enter goes to the first sort radio,
     * Up returns to the primary combo.
     */
    private void cmbSetorSecKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        if ((code == KeyEvent.VK_DOWN && !cmbSetorSec.isPopupVisible()) || code == KeyEvent.VK_ENTER) {
            rdPlaca.requestFocus();
        } else if (code == KeyEvent.VK_UP && !cmbSetorSec.isPopupVisible()) {
            cmbSetorPri.requestFocus();
        }
    }

    /**
     * Placa is the top-left cell of the radio grid: Right goes to Ano, Down to Descrição, Up back
     * to the secondary combo.
     */
    private void rdPlacaKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_RIGHT) {
            rdAno.requestFocus();
        } else if (code == KeyEvent.VK_DOWN) {
            rdDescricao.requestFocus();
        } else if (code == KeyEvent.VK_ENTER) {
            // Enter selects the focused radio, so a sort order can be picked without the mouse.
            rdPlaca.setSelected(true);
        } else if (code == KeyEvent.VK_UP) {
            cmbSetorSec.requestFocus();
        }
    }

    /**
     * Ano is the top-middle cell: Right to Setor, Down to Marca, Left to Placa, Up to the
     * secondary combo.
     */
    private void rdAnoKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_RIGHT) {
            rdSetor.requestFocus();
        } else if (code == KeyEvent.VK_DOWN) {
            rdMarca.requestFocus();
        } else if (code == KeyEvent.VK_ENTER) {
            rdAno.setSelected(true);
        } else if (code == KeyEvent.VK_LEFT) {
            rdPlaca.requestFocus();
        } else if (code == KeyEvent.VK_UP) {
            cmbSetorSec.requestFocus();
        }
    }

    /**
     * Setor is the top-right cell: Down to Data de Vencimento, Left to Ano, Up to the secondary
     * combo; it has no Right move.
     */
    private void rdSetorKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_DOWN) {
            rdDataVencimento.requestFocus();
        } else if (code == KeyEvent.VK_ENTER) {
            rdSetor.setSelected(true);
        } else if (code == KeyEvent.VK_LEFT) {
            rdAno.requestFocus();
        } else if (code == KeyEvent.VK_UP) {
            cmbSetorSec.requestFocus();
        }
    }

    /**
     * Descrição is the bottom-left cell: Right to Marca, Up to Placa; it has no Down or Left move.
     */
    private void rdDescricaoKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_RIGHT) {
            rdMarca.requestFocus();
        } else if (code == KeyEvent.VK_ENTER) {
            rdDescricao.setSelected(true);
        } else if (code == KeyEvent.VK_UP) {
            rdPlaca.requestFocus();
        }
    }

    /**
     * Marca is the bottom-middle cell: Right to Data de Vencimento, Left to Descrição, Up to Ano.
     */
    private void rdMarcaKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_RIGHT) {
            rdDataVencimento.requestFocus();
        } else if (code == KeyEvent.VK_ENTER) {
            rdMarca.setSelected(true);
        } else if (code == KeyEvent.VK_UP) {
            rdAno.requestFocus();
        } else if (code == KeyEvent.VK_LEFT) {
            rdDescricao.requestFocus();
        }
    }

    /**
     * Data de Vencimento is the last cell: Up to Setor, Left to Marca, Enter selects it.
     */
    private void rdDataVencimentoKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_ENTER) {
            rdDataVencimento.setSelected(true);
        } else if (code == KeyEvent.VK_UP) {
            rdSetor.requestFocus();
        } else if (code == KeyEvent.VK_LEFT) {
            rdMarca.requestFocus();
        }
    }

    /**
     * Starts typing in the period field as soon as the window appears.
     */
    private void formWindowOpened(WindowEvent evt) {
        txtPeriodo.requestFocus();
    }

    private void rdNumControleKeyPressed(KeyEvent evt) {
    }

    private void rdNumControleActionPerformed(ActionEvent evt) {
    }

    /**
     * Handler for the Imprimir button; passes false to ok, which hands that flag to the report's
     * emitir.
     */
    protected void eventoF3() {
        ok(false);
    }

    /**
     * Handler for the Visualizar button; the same query path as eventoF3, with true passed to
     * emitir.
     */
    protected void eventoF4() {
        ok(true);
    }

    /**
     * Handler for the Cancelar button; closes the dialog without building a query.
     */
    protected void eventoF5() {
        fechar();
    }

    /**
     * False until the constructor has filled the primary combo, so selection events fired during
     * that filling do not run the secondary-sector query.
     */
    private boolean inicializado = false;

    /**
     * Order matters: acesso must be set before anything that queries, components must exist before
     * the combos are filled, and inicializado must be true before the explicit AtualizaSetorSec
     * call or that call does nothing.
     */
    public ManutLicencRlt(Acesso parConexao) {
        super(null, true);
        acesso = parConexao;
        initComponents();
        // Called after initComponents so the fixed size replaces the packed size before the window
        // is shown.
        centralizar_form();
        preencherCombos(acesso);
        inicializado = true;
        // Loads the secondary list once for the primary entry selected in preencherCombos, because
        // the events raised during filling were ignored.
        AtualizaSetorSec();
    }

    /**
     * Releases the window; ok calls this after every report attempt, whether it succeeded or
     * failed.
     */
    private void fechar() {
        dispose();
    }

    /**
     * Sets a fixed 450x390 size, then centres it on the screen; for example, on a 1920x1080 screen
     * x is (1920-450)/2 = 735 and y is (1080-390)/2 = 345.
     */
    public void centralizar_form() {
        this.setSize(450, 390);
        Dimension dimension = this.getToolkit().getScreenSize();
        // The difference is cast to int before halving, so an odd difference is rounded down by
        // integer division.
        int x = (int) (dimension.getWidth() - this.getSize().getWidth()) / 2;
        int y = (int) (dimension.getHeight() - this.getSize().getHeight()) / 2;
        this.setLocation(x, y);
    }

    /**
     * Takes the primary combo's model from the main window's combo factory; the parameter is not
     * read.
     */
    private void preencherCombos(Acesso parConexao) {
        cmbSetorPri.setModel(Global.principal.getComboSetorPri(true).getModel());
        // Requires the model to have at least one item, since JComboBox rejects index 0 on an
        // empty model with IllegalArgumentException.
        cmbSetorPri.setSelectedIndex(0);
    }

    /**
     * Reloads cmbSetorSec with every sector (id and name) belonging to the chosen primary entry,
     * sorted by name, and leaves nothing selected.
     */
    private void AtualizaSetorSec() {
        // Runs only after construction and only while some primary entry is selected.
        if (inicializado && cmbSetorPri.getSelectedIndex() >= 0) {
            String sql = "SELECT ID_VEICULO_SETOR, NOME FROM FROTA_VEICULO_SETOR ";

            // The old list is cleared before querying, so if the query fails the secondary combo
            // stays empty.
            cmbSetorSec.removeAllItems();
            // Index 0 of the primary combo adds no WHERE clause, so every sector is listed; any
            // other index filters on ID_unidade using the selected Valor's value.
            if (cmbSetorPri.getSelectedIndex() != 0) {
                sql += " WHERE ID_unidade=" + ((Valor) cmbSetorPri.getSelectedItem()).getValor();
            }
            try (Statement stmt = acesso.getConexao().createStatement()) {
                // The ordering is appended after the optional WHERE so the clause order stays
                // valid in both cases.
                sql += " order by nome";
                ResultSet qry = stmt.executeQuery(sql);

                // Each row becomes a Valor whose alias is the sector name (column 2) and whose
                // value is its id (column 1); ok later reads these values to filter vehicles.
                while (qry.next()) {
                    Valor valor = new Valor();
                    valor.setAlias(qry.getString(2));
                    valor.setValor(qry.getObject(1));
                    cmbSetorSec.addItem(valor);
                }
                // No secondary sector is selected after a reload, which ok reads as meaning every
                // sector under the primary choice.
                cmbSetorSec.setSelectedIndex(-1);
                qry.getStatement().close();
                qry.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                JOptionPane.showMessageDialog(this, "Erro ao carregar os setores secundários: " + ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Returns the current date moved by the given number of months, formatted as dd/MM/yyyy; 0
     * gives today and negative values move backwards.
     */
    public static String addMeses(int meses) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Calendar clamps the day when the target month is shorter, so day 31 plus one month in a
        // 30-day month gives day 30.
        calendar.add(Calendar.MONTH, meses);
        DateFormat outputFormatter = new SimpleDateFormat("dd/MM/yyyy");
        return outputFormatter.format(calendar.getTime());
    }

    /**
     * Builds the report query from the form state and runs the report; visualiza is passed through
     * unchanged to emitir.
     */
    private void ok(Boolean visualiza) {
        // An empty period becomes 0, so Integer.valueOf receives a number and the cutoff becomes
        // the current date.
        if (txtPeriodo.getText().length() <= 0) {
            txtPeriodo.setText("0");
        }
        // Extra condition that stays empty unless the stock-association setting is on.
        String sql_almoxarifado = "";
        // When the configuration flag equals 1 and the user is not an administrator, vehicles are
        // limited to the current stock id and the current organ.
        if (Global.confCad[Constants.Conf_AssociarFrotaAlmoxarifado] == 1 && !Global.administrador) {
            sql_almoxarifado = " and frota_veiculo.id_estoque = " + Global.id_estoque + " and frota_veiculo.id_orgao = " + Util.quotarStr(Global.Orgao.id);
        }
        // Selects plate, name, brand, year, sector name, licensing expiry and control number for
        // vehicles whose expiry is strictly before the cutoff date from addMeses; with a period of
        // 3, the cutoff is three months from today.
        String sql = " SELECT FROTA_VEICULO.PLACA, FROTA_VEICULO.NOME,"
                + " FROTA_VEICULO.MARCA, FROTA_VEICULO.ANO, "
                + " FROTA_VEICULO_SETOR.NOME, FROTA_VEICULO.VCT_LICENCIAMENTO, FROTA_VEICULO.N_CONTROLE"
                + " FROM FROTA_VEICULO "
                + " INNER JOIN FROTA_VEICULO_SETOR ON "
                + " FROTA_VEICULO.ID_SETOR = FROTA_VEICULO_SETOR.ID_VEICULO_SETOR "
                + " WHERE FROTA_VEICULO.VCT_LICENCIAMENTO < " + Util.parseSqlDate(addMeses(Integer.valueOf(txtPeriodo.getText())))
                + sql_almoxarifado;
        // A chosen secondary sector takes precedence: the query filters on that single sector id
        // and the primary choice is ignored.
        if (cmbSetorSec.getSelectedIndex() >= 0) {
            // The Valor's value is the id loaded in AtualizaSetorSec and is cast straight to int.
            int id_setor = (int) ((Valor) cmbSetorSec.getSelectedItem()).getValor();
            sql += " AND FROTA_VEICULO.ID_SETOR = " + id_setor;
        } else if (cmbSetorPri.getSelectedIndex() > 0) {
            if (cmbSetorSec.getItemCount() == 0) {
                // When the primary entry has no sectors, the query filters on id -1 instead of
                // dropping the sector restriction.
                sql += " AND FROTA_VEICULO.ID_SETOR = -1";
            } else {
                // Sem setor secundário escolhido: filtra por todos os setores do setor primário
                sql += " AND (";
                // Drains the secondary combo to build an OR list; for values 4 and 7 the result is
                // (FROTA_VEICULO.ID_SETOR = 4 OR FROTA_VEICULO.ID_SETOR = 7).
                while (cmbSetorSec.getItemCount() > 0) {
                    sql += "FROTA_VEICULO.ID_SETOR = " + ((Valor) cmbSetorSec.getItemAt(0)).getValor();
                    // The item count is checked before the current item is removed, so every item
                    // but the last is followed by OR.
                    if (cmbSetorSec.getItemCount() != 1) {
                        sql += " OR ";
                    }
                    // Removing item 0 each pass is what moves the loop forward and ends it,
                    // leaving the combo empty; the dialog closes right after, so this empty list
                    // is never shown.
                    cmbSetorSec.removeItemAt(0);
                }
                sql += ")";
            }
        }
        // At most one radio can be selected because of Group; if none is, the rows come back in
        // whatever order the database returns.
        if (rdPlaca.isSelected()) {
            sql += " ORDER BY FROTA_VEICULO.PLACA";
        } else if (rdDescricao.isSelected()) {
            sql += " ORDER BY FROTA_VEICULO.NOME";
        } else if (rdAno.isSelected()) {
            sql += " ORDER BY FROTA_VEICULO.ANO";
        } else if (rdMarca.isSelected()) {
            sql += " ORDER BY FROTA_VEICULO.MARCA";
        } else if (rdSetor.isSelected()) {
            sql += " ORDER BY FROTA_VEICULO_SETOR.NOME";
        } else if (rdDataVencimento.isSelected()) {
            sql += " ORDER BY FROTA_VEICULO.VCT_LICENCIAMENTO";
        } else if (rdNumControle.isSelected()) {
            sql += " ORDER BY FROTA_VEICULO.N_CONTROLE";
        }

        // The period text is passed as given, after the empty-to-0 replacement above.
        RptManutLicenc rpt = new RptManutLicenc(acesso, sql, txtPeriodo.getText(), 1);
        // If the report throws, the stack trace is printed, the error is shown and the dialog still
        // closes at the next line.
        try {
            // The same object serves both buttons; only the visualiza flag differs.
            rpt.emitir(visualiza);
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "Erro ao gerar o relatório: " + ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
        }
        // The dialog closes after each attempt, so changing the filters and trying again requires
        // opening it again.
        fechar();
    }

}
