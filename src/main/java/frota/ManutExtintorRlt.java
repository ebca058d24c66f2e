/*
 * Shows a modal dialog that collects options for a report of vehicles whose latest
 * fire-extinguisher expiry has passed or falls within a chosen number of months, builds the
 * report's SQL, and hands it to RptManutExtintor. The constructor builds and lays out the
 * components, centres the window, fills the primary-sector combo, and then loads the secondary
 * sectors once; after that, each change to the primary sector reloads the secondary list. The
 * Imprimir and Visualizar actions both go through ok. It appends the access, period, sector,
 * grouping and ordering clauses in that order, and where_inicializado records whether the next
 * filter must open with WHERE or AND. The dialog disposes itself after every report attempt,
 * whether or not the report failed.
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
import javax.swing.border.TitledBorder;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Each of the three actions is reached both by its button and by the eventoF3/eventoF4/eventoF5
 * overrides of the base dialog, and the button captions tie these to the F3, F4 and F5 keys.
 */
public class ManutExtintorRlt extends HotkeyDialog {

    /**
     * Every sort radio button joins this group, so only one sort is selected at a time. rdPlaca's
     * setSelected(true) runs after the other selection calls, so Placa is the sort in force when
     * the dialog opens.
     */
    private ButtonGroup Group;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    /**
     * Index 0 is treated as "no primary filter" by both AtualizaSetorSec and ok. Every other entry
     * must be a Valor whose value is compared against ID_unidade.
     */
    private JComboBox cmbSetorPri;
    /**
     * Holds Valor items whose alias is the sector name and whose value is ID_VEICULO_SETOR. Index
     * -1 means the user picked no secondary sector, and ok may remove all its items while building
     * the query.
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
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton rdAno;
    private JRadioButton rdDataVencimento;
    private JRadioButton rdDescricao;
    private JRadioButton rdMarca;
    private JRadioButton rdMotorista4;
    private JRadioButton rdPlaca;
    private JRadioButton rdSetor;
    /**
     * Number of months ahead of today used as the expiry cutoff. It accepts whole numbers only, so
     * ok can parse it with new Integer.
     */
    private EddyNumericField txtPeriodo;

    /**
     * Supplies the database connection for the secondary-sector query and is passed on to the
     * report.
     */
    private Acesso acesso;

    @SuppressWarnings("LeakingThisInConstructor")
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
        txtPeriodo = new EddyNumericField();
        jLabel8 = new JLabel();
        cmbSetorPri = new JComboBox<>();
        jLabel3 = new JLabel();
        cmbSetorSec = new JComboBox<>();
        jLabel6 = new JLabel();

        Group.add(rdMotorista4);
        rdMotorista4.setSelected(true);
        rdMotorista4.setText("Marca");
        rdMotorista4.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdMotorista4.setMargin(new Insets(0, 0, 0, 0));
        rdMotorista4.setOpaque(false);

        // Closing from the window frame disposes the dialog just as fechar does, so neither path
        // leaves a hidden dialog behind.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        // Once the window is shown, focus goes to the period field, so keyboard entry starts at
        // the top of the form.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        jPanel1.setBackground(new Color(250, 250, 255));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labTitulo.setFont(new Font("Bitstream Vera Sans", 1, 12));
        labTitulo.setText("VEÍCULOS COM EXTINTORES VENCIDOS / A VENCER");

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
                    .add(GroupLayout.TRAILING, labTitulo, GroupLayout.DEFAULT_SIZE, 377, Short.MAX_VALUE))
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

        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        // The buttons only delegate to the hotkey methods, so a click and a key press follow the
        // same code path.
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
                .add(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 389, Short.MAX_VALUE)
                    .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                        .add(btnImprimir)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(btnVisualizar)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(btnCancelar)
                        .add(30, 30, 30)))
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

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(250, 250, 255));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        jLabel1.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel1.setText("Período para análise (meses):");

        jPanel3.setBorder(BorderFactory.createTitledBorder(null, "Ordenar por", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Bitstream Vera Sans", 1, 11)));
        jPanel3.setOpaque(false);

        Group.add(rdPlaca);
        rdPlaca.setFont(new Font("Bitstream Vera Sans", 0, 11));
        rdPlaca.setSelected(true);
        rdPlaca.setText("Placa");
        rdPlaca.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdPlaca.setMargin(new Insets(0, 0, 0, 0));
        rdPlaca.setOpaque(false);
        // The six sort buttons form a two-row grid: Placa, Ano and Setor on top, and Descrição,
        // Marca and Data de Vencimento below. Each key handler moves focus with the arrow keys and
        // selects its own button on Enter.
        rdPlaca.addKeyListener(new KeyAdapter() {
            @Override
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
            @Override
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
                    .add(rdPlaca, GroupLayout.PREFERRED_SIZE, 57, GroupLayout.PREFERRED_SIZE)
                    .add(rdDescricao, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(rdAno)
                    .add(rdMarca, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(rdSetor, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)
                    .add(rdDataVencimento, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE))
                .add(64, 64, 64))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(rdPlaca, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                    .add(rdAno, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                    .add(rdSetor, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(rdDescricao, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                    .add(rdMarca, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                    .add(rdDataVencimento, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // An empty decimal format and integer-only input keep the text a plain whole number, which
        // new Integer in ok then parses.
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
        // Each item event from the primary combo reloads the secondary list. Events fired while
        // the constructor fills the combo do nothing, because inicializado is still false.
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

        // The icon is loaded from the classpath, so /img/imprimir_48.png must be packaged with the
        // application.
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 401, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(cmbSetorPri, 0, 377, Short.MAX_VALUE)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel1)
                            .add(jLabel8)
                            .add(txtPeriodo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED, 156, Short.MAX_VALUE)
                        .add(jLabel6))
                    .add(jLabel3)
                    .add(cmbSetorSec, 0, 377, Short.MAX_VALUE)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(35, 35, 35)
                        .add(jPanel3, GroupLayout.PREFERRED_SIZE, 323, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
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
                .add(15, 15, 15)
                .add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(17, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        // pack sizes the dialog from the layouts, but the constructor then calls centralizar_form,
        // which replaces that size with a fixed one.
        pack();
    }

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
     * Down or Enter advances to the primary-sector combo. Every other key reaches the field
     * unchanged.
     */
    private void txtPeriodoKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        if ((code == KeyEvent.VK_DOWN)
                || (code == KeyEvent.VK_ENTER)) {
            cmbSetorPri.requestFocus();
        }
    }

    private void cmbSetorPriKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        // Down and Up move focus only while the popup is closed, so the arrows still browse an
        // open list. Enter always advances, even with the popup open.
        if (((code == KeyEvent.VK_DOWN) && (!cmbSetorPri.isPopupVisible()))
                || ((code == KeyEvent.VK_ENTER))) {
            cmbSetorSec.requestFocus();
        } else if ((code == KeyEvent.VK_UP) && (!cmbSetorPri.isPopupVisible())) {
            txtPeriodo.requestFocus();
        }
    }

    /**
     * Same rule as the primary combo. Moving forward leads into the sort grid at Placa, and Up
     * returns to the primary combo.
     */
    private void cmbSetorSecKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        if (((code == KeyEvent.VK_DOWN) && (!cmbSetorSec.isPopupVisible()))
                || ((code == KeyEvent.VK_ENTER))) {
            rdPlaca.requestFocus();
        } else if ((code == KeyEvent.VK_UP) && (!cmbSetorSec.isPopupVisible())) {
            cmbSetorPri.requestFocus();
        }
    }

    /**
     * Placa is the grid's top-left cell: Right goes to Ano, Down to Descrição, and Up leaves the
     * grid for the secondary-sector combo.
     */
    private void rdPlacaKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_RIGHT) {
            rdAno.requestFocus();
        } else if (code == KeyEvent.VK_DOWN) {
            rdDescricao.requestFocus();
        } else if (code == KeyEvent.VK_ENTER) {
            rdPlaca.setSelected(true);
        } else if (code == KeyEvent.VK_UP) {
            cmbSetorSec.requestFocus();
        }
    }

    /**
     * Ano is the top-middle cell: Left and Right reach Placa and Setor, Down reaches Marca, and Up
     * leaves the grid.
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
     * Setor is the top-right cell, so it has no Right move. Down goes to Data de Vencimento.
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
     * Descrição is the bottom-left cell. Up returns to Placa, and Right goes to Marca.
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
     * Marca is the bottom-middle cell, linked to Ano above and to Descrição and Data de Vencimento
     * at its sides.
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
     * Data de Vencimento is the bottom-right cell and can move only up or left.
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

    private void formWindowOpened(WindowEvent evt) {
        txtPeriodo.requestFocus();
    }

    @Override
    protected void eventoF3() {
        // false is passed through to the report for printing, while eventoF4 passes true to
        // preview.
        ok(false);
    }

    @Override
    protected void eventoF4() {
        ok(true);
    }

    @Override
    protected void eventoF5() {
        // Closes without building any query.
        fechar();
    }

    /**
     * Stays false until the primary combo has its model, so AtualizaSetorSec ignores item events
     * fired during construction.
     */
    private boolean inicializado = false;

    /**
     * Cria o diálogo de impressão dos extintores vencidos / a vencer.
     *
     * @param _acesso
     */
    @SuppressWarnings("LeakingThisInConstructor")
    public ManutExtintorRlt(Acesso _acesso) {
        super(null, true);
        acesso = _acesso;
        initComponents();

        centralizar_form();

        preencherCombos();

        inicializado = true;

        AtualizaSetorSec();
    }

    private void fechar() {
        dispose();
    }

    /**
     * Gives the dialog a fixed size of 405 by 398 and places it in the middle of the screen.
     */
    public void centralizar_form() {

        /**
         * ************************
         * Centralizar tela ***********************
         */
        setSize(405, 398);
        Dimension dimension = getToolkit().getScreenSize();
        // The cast applies to the difference before the integer division. On a 1920 by 1080
        // screen, x = (1920 - 405) / 2 = 757 and y = (1080 - 398) / 2 = 341.
        int x = (int) (dimension.getWidth() - this.getSize().getWidth()) / 2;
        int y = (int) (dimension.getHeight() - this.getSize().getHeight()) / 2;
        setLocation(x, y);
    }

    private void preencherCombos() {
        // Installs the ComboBoxModel of the combo returned by
        // Global.principal.getComboSetorPri(true). Since the selection lives in the model,
        // selecting here also changes that model's selection. setSelectedIndex(0) needs at least
        // one entry, because JComboBox rejects an out-of-range index with
        // IllegalArgumentException.
        cmbSetorPri.setModel(Global.principal.getComboSetorPri(true).getModel());
        cmbSetorPri.setSelectedIndex(0);
    }

    private void AtualizaSetorSec() {
        // Skips the reload while constructing and when nothing is selected in the primary combo.
        if (inicializado && cmbSetorPri.getSelectedIndex() >= 0) {
            String sql = "SELECT ID_VEICULO_SETOR, NOME FROM FROTA_VEICULO_SETOR ";
            // The list is cleared before querying, so a failed query leaves it empty rather than
            // stale.
            cmbSetorSec.removeAllItems();

            if (cmbSetorPri.getSelectedIndex() != 0) {
                // For example, a primary entry whose value is 3 gives "SELECT ID_VEICULO_SETOR,
                // NOME FROM FROTA_VEICULO_SETOR  WHERE ID_unidade=3 order by nome". Index 0 leaves
                // out the WHERE and lists every sector.
                sql += (" WHERE ID_unidade=" + ((Valor) cmbSetorPri.getSelectedItem()).getValor());
            }

            try {
                ResultSet qry;
                sql += " order by nome";
                qry = acesso.getConexao().createStatement().executeQuery(sql);
                while (qry.next()) {
                    Valor valor = new Valor();
                    valor.setAlias(qry.getString(2));
                    valor.setValor(qry.getObject(1));
                    cmbSetorSec.addItem(valor);
                }
                // No secondary is preselected, so ok treats the choice as "every secondary under
                // the chosen primary".
                cmbSetorSec.setSelectedIndex(-1);
                qry.getStatement().close();
                qry.close();

            } catch (Exception e) {
                e.printStackTrace();
                JOptionPane.showMessageDialog(this, "Erro ao carregar os setores secundários: " + e.getMessage());
            }
        }
    }

    /**
     * Adds the given number of months to the current date and formats the result as dd/MM/yyyy.
     * Calendar.add clamps the day to the target month's last day when needed, and a negative count
     * moves the date back.
     */
    public static String addMeses(int meses) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.MONTH, meses);
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Builds the report query from the form state and runs the report. Imprimir passes visualizar
     * as false, Visualizar as true.
     */
    private void ok(Boolean visualizar) {
        String datas = "Extintores Vencidos";

        // período vazio é tratado como zero meses
        if (txtPeriodo.getText().length() <= 0) {
            txtPeriodo.setText("0");
        }

        boolean where_inicializado = false;
        String sql_almoxarifado = "";
        /**
         * ********
         * Para restringir o nível de acesso
         * **********
         */
        if (Global.confCad[Constants.Conf_AssociarFrotaAlmoxarifado] == 1 && !Global.administrador) {
            // The stock id is appended as is, while the organ id goes through Util.quotarStr.
            sql_almoxarifado = " where frota_veiculo.id_estoque = " + Global.id_estoque
                    + " and frota_veiculo.id_orgao = " + Util.quotarStr(Global.Orgao.id);
            where_inicializado = true;
        }

        // The inner joins leave out vehicles with no matching sector row or with no extinguisher
        // exchange at all. The sixth column, the latest expiry, is the one ORDER BY 6 refers to.
        String sql = "SELECT FROTA_VEICULO.PLACA, FROTA_VEICULO.NOME, FROTA_VEICULO.MARCA, "
                + "FROTA_VEICULO.ANO, FROTA_VEICULO_SETOR.NOME, MAX(FROTA_TROCA_EXTINTOR.DT_VENCIMENTO) "
                + "FROM FROTA_VEICULO "
                + "INNER JOIN FROTA_VEICULO_SETOR ON FROTA_VEICULO.ID_SETOR = FROTA_VEICULO_SETOR.ID_VEICULO_SETOR "
                + "INNER JOIN FROTA_TROCA_EXTINTOR ON FROTA_VEICULO.ID_VEICULO = FROTA_TROCA_EXTINTOR.ID_VEICULO"
                + sql_almoxarifado;

        if (txtPeriodo.getText().length() > 0) {
            if (where_inicializado) {
                sql += " and ";
            } else {
                sql += " where ";
            }

            // A vehicle is kept when its latest expiry falls before the cutoff of today plus the
            // period. With a period of 2, a vehicle whose extinguisher expires one month from now
            // is listed, and one expiring three months from now is not. A period of 0 keeps only
            // expiries before today.
            sql += " (SELECT MAX(TE.DT_VENCIMENTO) FROM FROTA_TROCA_EXTINTOR TE WHERE TE.ID_VEICULO = FROTA_VEICULO.ID_VEICULO) < " + Util.parseSqlDate(addMeses(new Integer(txtPeriodo.getText())));
            where_inicializado = true;
        }

        //verifica se usuário escolheu um setor secundário
        if (cmbSetorSec.getSelectedIndex() >= 0) {
            // The cast requires that getObject returned an Integer for the ID_VEICULO_SETOR column
            // when the list was loaded.
            int id_setor = (Integer) ((Valor) cmbSetorSec.getSelectedItem()).getValor();
            if (!where_inicializado) {
                sql += " WHERE ";
            } else {
                sql += " AND ";

            }
            sql += "FROTA_VEICULO.ID_SETOR = " + id_setor;
        } else if (cmbSetorPri.getSelectedIndex() > 0) {  //verifica se usuário escolheu um setor primário
            if (cmbSetorSec.getItemCount() == 0) { //verifica se o setor primário não possui setores secundários
                if (!where_inicializado) {
                    sql += " WHERE ";
                } else {
                    sql += " AND ";

                }
                // A primary sector with no secondary sectors restricts the query to setor id -1.
                // This yields no vehicles unless some sector has that id.
                sql += "FROTA_VEICULO.ID_SETOR = -1";
            } else {
                // With secondary ids 4 and 7 in the list, this appends "AND
                // (FROTA_VEICULO.ID_SETOR = 4 OR FROTA_VEICULO.ID_SETOR = 7)". OR goes after every
                // id except the last.
                sql += "AND (";
                // The loop reads and removes item 0 until the list is empty, so the secondary
                // combo ends up with no items. The dialog closes right after the report.
                while (cmbSetorSec.getItemCount() > 0) {
                    sql += "FROTA_VEICULO.ID_SETOR = " + ((Valor) cmbSetorSec.getItemAt(0)).getValor();
                    if (cmbSetorSec.getItemCount() != 1) {
                        sql += " OR ";
                    }
                    cmbSetorSec.removeItemAt(0);
                }
                sql += ")";
            }
        }

        // One row per vehicle. The period clause compares the vehicle's latest expiry among all of
        // its exchanges, so MAX(DT_VENCIMENTO) is that latest expiry.
        sql += " GROUP BY FROTA_VEICULO.PLACA, FROTA_VEICULO.NOME, FROTA_VEICULO.MARCA, FROTA_VEICULO.ANO, FROTA_VEICULO_SETOR.NOME";

        // Exactly one button in the group is selected, so exactly one ORDER BY is appended. For
        // Data de Vencimento it sorts by the sixth selected column, the latest expiry.
        if (rdPlaca.isSelected()) {
            sql += " ORDER BY FROTA_VEICULO.PLACA";
        } else if (rdDescricao.isSelected()) {
            sql += " ORDER BY FROTA_VEICULO.NOME";
        } else if (rdAno.isSelected()) {
            sql += " ORDER BY FROTA_VEICULO.ANO";
        } else if (rdMarca.isSelected()) {
            sql += " ORDER BY FROTA_VEICULO.MARCA";
        }  else if (rdSetor.isSelected()) {
            sql += " ORDER BY FROTA_VEICULO_SETOR.NOME";
        }  else if (rdDataVencimento.isSelected()) {
            sql += " ORDER BY 6";
        }
        
        // Receives the finished SQL, the period text (at least "0"), the print-or-preview flag,
        // and this dialog.
        RptManutExtintor rpt = new RptManutExtintor(acesso, sql, txtPeriodo.getText(), visualizar, this);
        try {
            rpt.exibirRelatorio();
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "Erro ao gerar o relatório: " + ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
        }
        // The dialog closes even when the report threw, after the error has been shown.
        fechar();
    }
}
