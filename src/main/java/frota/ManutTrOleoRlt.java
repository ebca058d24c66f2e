/*
 * Shows a modal dialog that collects options for the preventive-maintenance oil-change report,
 * turns them into one SQL query and hands it to RptManutOleo. The constructor builds the form,
 * fills the primary sector list, turns on the initialized flag and then loads the secondary
 * sectors. After that, every change of the primary selection reloads the secondary list from
 * FROTA_VEICULO_SETOR through the connection in acesso. Print and preview both go through ok,
 * which joins vehicles, sectors, mileage records and oil changes, adds the stock, organ and sector
 * filters, groups and orders the rows, runs the report with the tolerance mileage and then
 * disposes the dialog.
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

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.border.TitledBorder;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Dialog for choosing sector filters, a tolerance mileage and a sort order before the oil-change
 * report is printed or previewed; the F3, F4 and F5 actions are overridden from HotkeyDialog.
 */
public class ManutTrOleoRlt extends HotkeyDialog {

    /**
     * One group holds all seven radio buttons, so at most one of them is selected, and ok reads
     * the selected one to pick the ORDER BY clause.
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
    private JRadioButton rdPlaca;
    private JRadioButton rdSetor;
    /**
     * Tolerance mileage typed by the user; ok parses its text as an Integer and passes it to the
     * report as its third argument.
     */
    private EddyNumericField txtPeriodo;

    /**
     * Builds and lays out the form: the title band goes NORTH, the button bar SOUTH and the filter
     * body CENTER. It also wires every listener to the handler methods below, and pack sizes the
     * dialog from these layouts.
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
        txtPeriodo = new EddyNumericField();
        jLabel8 = new JLabel();
        cmbSetorPri = new JComboBox<>();
        jLabel3 = new JLabel();
        cmbSetorSec = new JComboBox<>();
        jLabel6 = new JLabel();

        // rdMotorista4 is created, grouped and selected here but never added to a panel; the later
        // rdPlaca.setSelected(true) takes the selection away from it in the shared group.
        Group.add(rdMotorista4);
        rdMotorista4.setSelected(true);
        rdMotorista4.setText("Marca");
        rdMotorista4.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdMotorista4.setMargin(new Insets(0, 0, 0, 0));
        rdMotorista4.setOpaque(false);

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        // Once the window opens, focus moves to the tolerance field, so keyboard entry starts at
        // the top of the navigation chain.
        addWindowListener(new WindowAdapter() {

            @Override
            public void windowOpened(WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        jPanel1.setBackground(new Color(250, 250, 255));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labTitulo.setFont(new Font("Bitstream Vera Sans", 1, 12));
        labTitulo.setText("MANUTENÇÃO PREVENTIVA - TROCA DE ÓLEO");

        jLabel2.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel2.setText("Selecione as opções para a impressão");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jLabel2).add(GroupLayout.TRAILING, labTitulo, GroupLayout.DEFAULT_SIZE, 359, Short.MAX_VALUE)).addContainerGap()));
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(labTitulo, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jLabel2).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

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
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel4Layout.createSequentialGroup().addContainerGap().add(jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(jSeparator3, GroupLayout.DEFAULT_SIZE, 371, Short.MAX_VALUE).add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup().add(btnImprimir).addPreferredGap(LayoutStyle.RELATED).add(btnVisualizar).addPreferredGap(LayoutStyle.RELATED).add(btnCancelar).add(30, 30, 30)))));
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel4Layout.createSequentialGroup().add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE).add(3, 3, 3).add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE).add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(250, 250, 255));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        jLabel1.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel1.setText("Quilometragem de Tolerância:");

        jPanel3.setBorder(BorderFactory.createTitledBorder(null, "Ordenar por", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Bitstream Vera Sans", 1, 11)));
        jPanel3.setOpaque(false);

        Group.add(rdPlaca);
        rdPlaca.setFont(new Font("Bitstream Vera Sans", 0, 11));
        // Placa is the default sort order, so ok appends ORDER BY FROTA_VEICULO.PLACA unless the
        // user picks another option.
        rdPlaca.setSelected(true);
        rdPlaca.setText("Placa");
        rdPlaca.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdPlaca.setMargin(new Insets(0, 0, 0, 0));
        rdPlaca.setOpaque(false);
        // The six sort options sit in two rows: Placa, Ano and Setor on top, Descrição, Marca and
        // Próxima Troca below. The key handlers move focus around that grid with the arrow keys.
        rdPlaca.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                rdPlacaKeyPressed(evt);
            }
        });

        Group.add(rdDataVencimento);
        rdDataVencimento.setFont(new Font("Bitstream Vera Sans", 0, 11));
        rdDataVencimento.setText("Próxima Troca");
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
                jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel3Layout.createSequentialGroup().addContainerGap().add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(rdPlaca, GroupLayout.PREFERRED_SIZE, 56, GroupLayout.PREFERRED_SIZE).add(rdDescricao, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(rdAno).add(rdMarca, GroupLayout.PREFERRED_SIZE, 62, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(rdSetor, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE).add(rdDataVencimento, GroupLayout.PREFERRED_SIZE, 117, GroupLayout.PREFERRED_SIZE)).add(88, 88, 88)));
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel3Layout.createSequentialGroup().add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE).add(rdPlaca, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE).add(rdAno, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE).add(rdSetor, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE).add(rdDescricao, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE).add(rdMarca, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE).add(rdDataVencimento, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        // The field takes whole numbers only and has an empty decimal format, which keeps its text
        // parseable by new Integer in ok.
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
        // Each change of the primary sector refills the secondary list. During construction the
        // handler does nothing, because inicializado is still false.
        cmbSetorPri.addItemListener(new ItemListener() {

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

        // The icon is loaded from the classpath; getResource returns null if /img/imprimir_48.png
        // is missing, and ImageIcon then throws while the form is being built.
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 383, Short.MAX_VALUE)
                        .add(pnlCorpoLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false)
                                        .add(jLabel3)
                                        .add(cmbSetorSec, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .add(cmbSetorPri, 0, 357, Short.MAX_VALUE)
                                        .add(pnlCorpoLayout.createSequentialGroup()
                                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(jLabel1).add(txtPeriodo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(jLabel8))
                                                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .add(jLabel6)
                                                .add(10, 10, 10)))
                                .addContainerGap(14, Short.MAX_VALUE))
                        .add(GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                                .addContainerGap(34, Short.MAX_VALUE)
                                .add(jPanel3, GroupLayout.PREFERRED_SIZE, 316, GroupLayout.PREFERRED_SIZE)
                                .add(33, 33, 33)));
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
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(17, Short.MAX_VALUE)));

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        // pack computes a size from the layouts, but centralizar_form then overrides it with a
        // fixed 410 by 410.
        pack();
    }

    /**
     * Item events come in pairs, one for the item that is deselected and one for the item that is
     * selected, so the secondary list may be reloaded twice for a single change.
     */
    private void cmbSetorPriItemStateChanged(ItemEvent evt) {
        AtualizaSetorSec();
    }

    /**
     * The Visualizar, Cancelar and Imprimir buttons call the same eventoF4, eventoF5 and eventoF3
     * methods that the base dialog overrides, so the button and the hotkey share one path.
     */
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
     * Down or Enter in the tolerance field moves focus to the primary sector; it is the first step
     * of the keyboard chain, which runs field, primary, secondary, then the sort options.
     */
    private void txtPeriodoKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_DOWN || code == KeyEvent.VK_ENTER) {
            cmbSetorPri.requestFocus();
        }

    }

    private void cmbSetorPriKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        // Down and Up only move focus while the popup is closed, so with the list open these keys
        // still move through its items; Enter always moves on to the secondary combo.
        if ((code == KeyEvent.VK_DOWN && !cmbSetorPri.isPopupVisible())
                || code == KeyEvent.VK_ENTER) {
            cmbSetorSec.requestFocus();
        } else if (code == KeyEvent.VK_UP && !cmbSetorPri.isPopupVisible()) {
            txtPeriodo.requestFocus();
        }
    }

    /**
     * Down or Enter leaves the secondary combo for the first sort option, and Up goes back to the
     * primary combo; with the popup open, Up and Down are left to the list.
     */
    private void cmbSetorSecKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        if ((code == KeyEvent.VK_DOWN && !cmbSetorSec.isPopupVisible())
                || code == KeyEvent.VK_ENTER) {
            rdPlaca.requestFocus();
        } else if (code == KeyEvent.VK_UP && !cmbSetorSec.isPopupVisible()) {
            cmbSetorPri.requestFocus();
        }
    }

    /**
     * From Placa (top left), Right goes to Ano, Down to Descrição, Up back to the secondary combo,
     * and Enter selects Placa.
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
     * Ano is top middle: Left goes to Placa, Right to Setor, Down to Marca, Up to the secondary
     * combo, and Enter selects Ano.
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
     * Setor is top right, so it has no Right move; Down goes to Próxima Troca, Left to Ano, Up to
     * the secondary combo.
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
     * Descrição is bottom left: Right goes to Marca and Up to Placa. It has no Down or Left move.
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
     * Marca is bottom middle: Left goes to Descrição, Right to Próxima Troca, and Up to Ano.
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
     * Próxima Troca is bottom right, the end of the chain: only Up (to Setor), Left (to Marca) and
     * Enter are handled.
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
    /**
     * Database access given to the constructor. It supplies the connection for the
     * secondary-sector query and is passed on to the report.
     */
    private Acesso acesso;

    /**
     * Print: ok(false) sends false to the report's emitir.
     */
    @Override
    protected void eventoF3() {
        ok(false);
    }

    /**
     * Preview: ok(true) sends true to emitir; the rest of the query building is the same as for
     * printing.
     */
    @Override
    protected void eventoF4() {
        ok(true);
    }

    /**
     * Cancel only disposes the dialog; no query is built.
     */
    @Override
    protected void eventoF5() {
        fechar();
    }
    /**
     * Stays false until the combos are filled in the constructor, so AtualizaSetorSec skips any
     * item event fired while the form is still being built.
     */
    private boolean inicializado = false;

    /**
     * The order matters here: the components must exist before they are centred and filled, the
     * primary model must be set before the flag is raised, and the explicit AtualizaSetorSec then
     * loads the secondary list for the first primary item.
     */
    public ManutTrOleoRlt(Acesso acesso) {
        // No owner frame is given, and true makes the dialog modal.
        super(null, true);
        this.acesso = acesso;
        initComponents();
        centralizar_form();
        preencherCombos(acesso);
        inicializado = true;
        AtualizaSetorSec();
    }

    private void fechar() {
        dispose();
    }

    /**
     * Sets a fixed 410 by 410 size and centres it on the screen. With a 1920 by 1080 screen, x =
     * (1920 - 410) / 2 = 755 and y = (1080 - 410) / 2 = 335.
     */
    public void centralizar_form() {

        setSize(410, 410);
        Dimension dimension = this.getToolkit().getScreenSize();
        // The cast applies to the difference and the division is done in integers, so an odd
        // remainder is dropped.
        int x = (int) (dimension.getWidth() - this.getSize().getWidth()) / 2;
        int y = (int) (dimension.getHeight() - this.getSize().getHeight()) / 2;
        this.setLocation(x, y);

    }

    /**
     * The primary list reuses the model of the combo returned by
     * Global.principal.getComboSetorPri(true), and index 0 is selected. That first entry is the
     * one AtualizaSetorSec and ok treat as "no unit filter".
     */
    private void preencherCombos(Acesso acesso) {
        cmbSetorPri.setModel(Global.principal.getComboSetorPri(true).getModel());
        // setSelectedIndex throws if the shared model is empty, because index 0 would then be out
        // of range.
        cmbSetorPri.setSelectedIndex(0);
    }

    /**
     * Reloads the secondary sectors for the current primary selection. Index 0 loads every sector,
     * and any other index loads only the sectors whose ID_unidade equals the Valor of the chosen
     * item. The list is left with nothing selected.
     */
    private void AtualizaSetorSec() {
        if (inicializado) {
            if (cmbSetorPri.getSelectedIndex() >= 0) {
                String sql = "SELECT ID_VEICULO_SETOR, NOME FROM FROTA_VEICULO_SETOR ";
                // The old entries are cleared before the query runs, so if the query fails the
                // list stays empty rather than showing sectors from the previous unit.
                cmbSetorSec.removeAllItems();
                // Index 0 is the entry that means all units, so no WHERE clause is added and every
                // sector is loaded.
                if (cmbSetorPri.getSelectedIndex() != 0) {
                    // The item's value is appended as it is, with no quoting, so it must be a
                    // number in SQL.
                    sql += " WHERE ID_unidade=" + ((Valor) cmbSetorPri.getSelectedItem()).getValor();
                }
                // Any failure while loading is shown to the user and leaves the secondary list with
                // whatever was added before it.
                try {
                    sql += " order by nome";
                    java.sql.ResultSet qry = acesso.getConexao().createStatement().executeQuery(sql);
                    while (qry.next()) {
                        Valor valor = new Valor();
                        // Each row becomes a Valor whose alias is the sector name (column 2) and
                        // whose value is the sector id (column 1); ok later reads the id back from
                        // these objects.
                        valor.setAlias(qry.getString(2));
                        valor.setValor(qry.getObject(1));
                        cmbSetorSec.addItem(valor);
                    }
                    // Nothing is left selected, so by default ok filters on every sector of the
                    // unit instead of a single one.
                    cmbSetorSec.setSelectedIndex(-1);
                    // The statement is taken from the result set and closed first; this only
                    // happens when no exception is thrown.
                    qry.getStatement().close();
                    qry.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    JOptionPane.showMessageDialog(this, "Erro ao carregar os setores secundários: " + e.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }

    /**
     * Builds the report query in this order: the SELECT for the configured mileage source, the
     * optional stock and organ filter, the sector filter, GROUP BY, then ORDER BY. It runs the
     * report and disposes the dialog even if the report fails.
     */
    private void ok(Boolean visualizar) {
        // An empty tolerance field becomes "0", so the later new Integer call does not fail on an
        // empty string.
        if (txtPeriodo.getText().length() <= 0) {
            txtPeriodo.setText("0");
        }

        // Tracks whether a WHERE has already been written, so each later condition is joined with
        // "and" instead of opening a second "where".
        boolean inicio = false;
        String sql_almoxarifado = "";
        // When Conf_AssociarFrotaAlmoxarifado is 1, users who are not administrators only see
        // vehicles of their own stock and organ, and the WHERE clause starts here.
        if (Global.confCad[Constants.Conf_AssociarFrotaAlmoxarifado].intValue() == 1 && !Global.administrador) { // restringe ao almoxarifado do usuário
            sql_almoxarifado = " where frota_veiculo.id_estoque = " + Global.id_estoque
                    + " and frota_veiculo.id_orgao = " + Util.quotarStr(Global.Orgao.id) + " ";
            inicio = true;
        }
        // The two SELECTs differ only in where column 5 comes from; both join with INNER JOIN, so
        // a vehicle with no mileage row or no oil-change row is left out of the report.
        String sql = "";
        // Conf_KMRelatorios picks the source of the current mileage: the largest KM_ATUAL from
        // FROTA_CONSUMO when 0, otherwise the largest KM_FINAL from FROTA_VIAGEM; either way it is
        // column 5 of the result.
        if (Global.confCad[Constants.Conf_KMRelatorios].intValue() == 0) {
            sql = "SELECT FROTA_VEICULO.PLACA, FROTA_VEICULO.NOME, FROTA_VEICULO.ANO, FROTA_VEICULO_SETOR.NOME, MAX(FROTA_CONSUMO.KM_ATUAL), MAX(FROTA_OLEO_TROCA.PROXIMA_TROCA), FROTA_VEICULO.KM_INICIAL"
                    + " FROM FROTA_VEICULO INNER JOIN FROTA_VEICULO_SETOR ON FROTA_VEICULO.ID_SETOR = FROTA_VEICULO_SETOR.ID_VEICULO_SETOR INNER JOIN "
                    + "FROTA_CONSUMO ON FROTA_CONSUMO.ID_VEICULO=FROTA_VEICULO.ID_VEICULO INNER JOIN FROTA_OLEO_TROCA ON FROTA_OLEO_TROCA.ID_VEICULO="
                    + "FROTA_VEICULO.ID_VEICULO" + sql_almoxarifado;
        } else {
            sql = "SELECT FROTA_VEICULO.PLACA, FROTA_VEICULO.NOME, FROTA_VEICULO.ANO, FROTA_VEICULO_SETOR.NOME, MAX(FROTA_VIAGEM.KM_FINAL), "
                    + "MAX(FROTA_OLEO_TROCA.PROXIMA_TROCA), FROTA_VEICULO.KM_INICIAL"
                    + " FROM FROTA_VEICULO INNER JOIN FROTA_VEICULO_SETOR ON FROTA_VEICULO.ID_SETOR = FROTA_VEICULO_SETOR.ID_VEICULO_SETOR INNER JOIN "
                    + "FROTA_VIAGEM ON FROTA_VIAGEM.ID_VEICULO=FROTA_VEICULO.ID_VEICULO INNER JOIN FROTA_OLEO_TROCA ON "
                    + "FROTA_OLEO_TROCA.ID_VEICULO=FROTA_VEICULO.ID_VEICULO" + sql_almoxarifado;
        }

        // A single selected secondary sector takes priority over the primary unit and filters on
        // that one sector id.
        if (cmbSetorSec.getSelectedIndex() >= 0) {
            // The cast requires the value stored by AtualizaSetorSec, from getObject on column 1,
            // to be an Integer.
            int id_setor = (Integer) ((Valor) cmbSetorSec.getSelectedItem()).getValor();
            if (inicio) {
                sql += " and ";
            } else {
                sql += " where";
            }
            sql += " FROTA_VEICULO.ID_SETOR = " + id_setor;
            inicio = true;
        } else {
            // With no secondary sector selected, a primary index above 0 restricts the report to
            // all sectors loaded for that unit; at index 0 no sector filter is added.
            if (cmbSetorPri.getSelectedIndex() > 0) {
                if (inicio) {
                    sql += " and ";
                } else {
                    sql += " where";
                }
                // A unit with no loaded sectors filters on sector id -1, which replaces the unit
                // condition.
                if (cmbSetorSec.getItemCount() == 0) {
                    sql += " FROTA_VEICULO.ID_SETOR = -1";
                    inicio = true;
                } else {
                    // parênteses mantêm o filtro de almoxarifado aplicado a todos os setores
                    sql += " (FROTA_VEICULO.ID_SETOR = " + ((Valor) cmbSetorSec.getItemAt(0)).getValor();
                    // The OR list is built by taking items off the combo, so the secondary list is
                    // empty afterwards until AtualizaSetorSec fills it again below.
                    cmbSetorSec.removeItemAt(0);
                    // With secondary ids 3, 7 and 9, this part produces "(FROTA_VEICULO.ID_SETOR =
                    // 3 OR  FROTA_VEICULO.ID_SETOR = 7 OR  FROTA_VEICULO.ID_SETOR = 9)", because 3
                    // is written before the loop and removed.
                    if (cmbSetorSec.getItemCount() > 0) {
                        sql += " OR ";
                        while (cmbSetorSec.getItemCount() > 0) {
                            sql += " FROTA_VEICULO.ID_SETOR = " + ((Valor) cmbSetorSec.getItemAt(0)).getValor();
                            // The trailing OR is skipped only for the last remaining item, so no
                            // operator is left dangling before the closing parenthesis.
                            if (cmbSetorSec.getItemCount() != 1) {
                                sql += " OR ";
                            }
                            cmbSetorSec.removeItemAt(0);
                        }
                    }
                    sql += ")";
                    // Reloads the secondary list emptied by the loop, for the same primary unit.
                    // The dialog is disposed right afterwards, so this only matters if the report
                    // fails to close it.
                    AtualizaSetorSec();
                }
            }
        }
        // Every column that is not aggregated in the SELECT is listed here, and MARCA for the
        // ordering by brand.
        sql += " GROUP BY FROTA_VEICULO.PLACA, FROTA_VEICULO.NOME, FROTA_VEICULO.ANO, FROTA_VEICULO_SETOR.NOME, FROTA_VEICULO.KM_INICIAL, FROTA_VEICULO.MARCA";
        // Exactly one ORDER BY is appended, for the selected radio button; if none of the six is
        // selected, the rows come out in no defined order.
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
            // Column 6 of both SELECTs is MAX(FROTA_OLEO_TROCA.PROXIMA_TROCA), so this sorts
            // vehicles by their latest next-change value.
            sql += " ORDER BY 6";
        }
        // new Integer throws NumberFormatException before the try block if the text does not
        // parse, and the dialog then stays open.
        RptManutOleo rpt = new RptManutOleo(acesso, sql, new Integer(txtPeriodo.getText()));
        try {
            // A report failure is printed to the error stream and shown, and the dialog still closes.
            rpt.emitir(visualizar);
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "Erro ao gerar o relatório: " + ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
        }

        // The dialog closes after every report attempt, whether it succeeded or not.
        fechar();
    }
}
