/*
 * Builds a modal dialog that collects options for a driver listing and hands the resulting SQL to
 * RptMotorista. The user picks a driver from a combo that reuses the model of the driver combo on
 * Global.principal, picks one of five sort columns, and may tick "Somente Inativos", which
 * disables the combo. Print and preview both go to ok, which builds the query with CompletaSql and
 * calls emitir with visualizar false or true; cancel only disposes the dialog. Key listeners on
 * the combo and the radio buttons move focus around the option grid with the arrow keys, and Enter
 * selects the focused button.
 */
package frota;

import componente.Acesso;
import componente.HotkeyDialog;

import eddydata.sql.Valor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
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
import javax.swing.JCheckBox;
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

public class MotoristaRlt extends HotkeyDialog{
    private ButtonGroup Group;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private ButtonGroup buttonGroup1;
    private JCheckBox chkInativo;
    private JComboBox cmbMotorista;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton rdCnh;
    private JRadioButton rdNControle;
    private JRadioButton rdNome;
    private JRadioButton rdTelefone;
    private JRadioButton rdValCnh;
    /**
     * Connection object passed on to RptMotorista when the report is emitted.
     */
    private Acesso acesso;

    /**
     * Lays out three regions: a header in the north, the button bar in the south and the options
     * body in the centre. The final pack size is later replaced by the fixed size in
     * centralizar_form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        Group = new ButtonGroup();
        buttonGroup1 = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel2 = new JLabel();
        jLabel9 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnCancelar = new JButton();
        btnImprimir = new JButton();
        jSeparator3 = new JSeparator();
        btnVisualizar = new JButton();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        jLabel1 = new JLabel();
        cmbMotorista = new JComboBox<>();
        jPanel3 = new JPanel();
        rdNControle = new JRadioButton();
        rdNome = new JRadioButton();
        rdTelefone = new JRadioButton();
        rdCnh = new JRadioButton();
        rdValCnh = new JRadioButton();
        chkInativo = new JCheckBox();

        // Closing from the title bar disposes the dialog, the same as fechar.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        // Once the window opens, formWindowOpened puts the focus on the driver combo.
        addWindowListener(
                new WindowAdapter() {
                    public void windowOpened(WindowEvent evt) {
                        formWindowOpened(evt);
                    }
                });
        jPanel1.setBackground(new Color(250, 250, 255));
        jPanel1.setPreferredSize(new Dimension(100, 65));
        labTitulo.setFont(new Font("Bitstream Vera Sans", Font.BOLD, 12));
        labTitulo.setText("LISTAGEM - MOTORISTAS");

        jLabel2.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        jLabel2.setText("Selecione as opções para a impressão");

        // The icon must be on the classpath at this path, since getResource returns null when it
        // is not found.
        jLabel9.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Title and subtitle are stacked on the left, and the icon is pushed to the right by a gap
        // that can grow without limit.
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                                .add(labTitulo)
                                .add(jLabel2))
                        .addPreferredGap(LayoutStyle.RELATED, 108, Short.MAX_VALUE)
                        .add(jLabel9)
                        .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(labTitulo)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel2)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(jLabel9)
                        .addContainerGap())
        );

        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);
        btnCancelar.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        // Each button delegates to its eventoF method (F5 here, F3 and F4 below), so a click and
        // any other call of that method run the same code.
        btnCancelar.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        btnCancelarActionPerformed(evt);
                    }
                });

        btnImprimir.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F3 - Imprimir");
        btnImprimir.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        btnImprimirActionPerformed(evt);
                    }
                });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));

        btnVisualizar.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F4 - Visualizar");
        btnVisualizar.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        btnVisualizarActionPerformed(evt);
                    }
                });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // The separator spans the full width, and the buttons follow it in the order Imprimir,
        // Visualizar, Cancelar, with at least 51 pixels of trailing space.
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 404, Short.MAX_VALUE)
                .add(jPanel4Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(btnImprimir)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(btnVisualizar)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(btnCancelar)
                        .addContainerGap(51, Short.MAX_VALUE))
        );
        // The separator is fixed at 10 pixels high. The buttons share one baseline at 25 pixels,
        // Imprimir may stretch, and 9 pixels close the bottom.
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

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(250, 250, 255));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        jLabel1.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        jLabel1.setText("Motorista:");

        cmbMotorista.setBackground(new Color(250, 250, 255));
        cmbMotorista.setFont(new Font("Bitstream Vera Sans", Font.BOLD, 11));
        cmbMotorista.setForeground(new Color(0, 0, 102));
        // The combo's key handler lets Down or Enter leave the combo for the sort options.
        cmbMotorista.addKeyListener(
                new KeyAdapter() {
                    public void keyPressed(KeyEvent evt) {
                        cmbMotoristaKeyPressed(evt);
                    }
                });

        jPanel3.setBorder(BorderFactory.createTitledBorder(null, "Ordenar por", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Bitstream Vera Sans", Font.BOLD, 11)));
        jPanel3.setOpaque(false);
        // buttonGroup1 holds all five sort buttons, so at most one of them is selected at a time.
        buttonGroup1.add(rdNControle);
        rdNControle.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        rdNControle.setText("N. de Controle");
        rdNControle.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdNControle.setMargin(new Insets(0, 0, 0, 0));
        rdNControle.setOpaque(false);
        rdNControle.addKeyListener(
                new KeyAdapter() {
                    public void keyPressed(KeyEvent evt) {
                        rdNControleKeyPressed(evt);
                    }
                });

        buttonGroup1.add(rdNome);
        rdNome.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        // Nome starts selected, so the report is ordered by nome unless the user picks another
        // button.
        rdNome.setSelected(true);
        rdNome.setText("Nome");
        rdNome.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdNome.setMargin(new Insets(0, 0, 0, 0));
        rdNome.setOpaque(false);
        rdNome.addKeyListener(
                new KeyAdapter() {
                    public void keyPressed(KeyEvent evt) {
                        rdNomeKeyPressed(evt);
                    }
                });

        buttonGroup1.add(rdTelefone);
        rdTelefone.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        rdTelefone.setText("Telefone");
        rdTelefone.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdTelefone.setMargin(new Insets(0, 0, 0, 0));
        rdTelefone.setOpaque(false);
        rdTelefone.addKeyListener(
                new KeyAdapter() {
                    public void keyPressed(KeyEvent evt) {
                        rdTelefoneKeyPressed(evt);
                    }
                });

        buttonGroup1.add(rdCnh);
        rdCnh.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        rdCnh.setText("CNH");
        rdCnh.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdCnh.setMargin(new Insets(0, 0, 0, 0));
        rdCnh.setOpaque(false);
        rdCnh.addKeyListener(
                new KeyAdapter() {
                    public void keyPressed(KeyEvent evt) {
                        rdCnhKeyPressed(evt);
                    }
                });

        buttonGroup1.add(rdValCnh);
        rdValCnh.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        rdValCnh.setText("Validade da CNH");
        rdValCnh.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdValCnh.setMargin(new Insets(0, 0, 0, 0));
        rdValCnh.setOpaque(false);
        rdValCnh.addKeyListener(
                new KeyAdapter() {
                    public void keyPressed(KeyEvent evt) {
                        rdValCnhKeyPressed(evt);
                    }
                });

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        // Two rows of options: N. de Controle, Telefone and Validade da CNH on top, and Nome and
        // CNH below. The 162-pixel gap after CNH keeps it in the middle column under Telefone. The
        // arrow-key handlers follow this grid.
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel3Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                                .add(rdNControle, GroupLayout.DEFAULT_SIZE, 117, Short.MAX_VALUE)
                                .add(rdNome, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                                .add(GroupLayout.TRAILING, jPanel3Layout.createSequentialGroup()
                                        .add(rdTelefone, GroupLayout.DEFAULT_SIZE, 77, Short.MAX_VALUE)
                                        .add(18, 18, 18)
                                        .add(rdValCnh, GroupLayout.PREFERRED_SIZE, 128, GroupLayout.PREFERRED_SIZE))
                                .add(jPanel3Layout.createSequentialGroup()
                                        .add(rdCnh, GroupLayout.DEFAULT_SIZE, 61, Short.MAX_VALUE)
                                        .add(162, 162, 162)))
                        .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel3Layout.createSequentialGroup()
                        .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                                .add(rdValCnh, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                                .add(rdNControle, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                                .add(rdTelefone, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                                .add(rdCnh, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                                .add(rdNome, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE))
                )
        );
        chkInativo.setBackground(new Color(255, 255, 255));
        chkInativo.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        chkInativo.setText("Somente Inativos");
        chkInativo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkInativo.setMargin(new Insets(0, 0, 0, 0));
        // The checkbox toggles whether the driver combo is enabled.
        chkInativo.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        chkInativoActionPerformed(evt);
                    }
                });

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // The separator, the label, the combo and the sort panel fill the width. The checkbox sits
        // on its own row, indented 29 pixels.
        pnlCorpoLayout.setHorizontalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 404, Short.MAX_VALUE)
                .add(pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(jLabel1)
                                        .add(0, 325, Short.MAX_VALUE))
                                .add(cmbMotorista, 0, 380, Short.MAX_VALUE)
                                .add(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addContainerGap())
                .add(pnlCorpoLayout.createSequentialGroup()
                        .add(29, 29, 29)
                        .add(chkInativo, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // From top to bottom: separator, label, combo, sort panel, then the checkbox fixed at 16
        // pixels high.
        pnlCorpoLayout.setVerticalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel1)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(cmbMotorista, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(chkInativo, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(16, Short.MAX_VALUE))
        );
        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents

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
     * Down moves on only while the popup is closed, so with the list open the arrow keys still
     * step through its entries. Enter always moves to the first sort option.
     */
    private void cmbMotoristaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_cmbMotoristaKeyPressed
        int code = evt.getKeyCode();
        if ((code == KeyEvent.VK_DOWN && !cmbMotorista.isPopupVisible()) || code == KeyEvent.VK_ENTER) {
            rdNControle.requestFocus();
        }
    }//GEN-LAST:event_cmbMotoristaKeyPressed

    /**
     * Top-left cell of the sort grid: Down goes to Nome, Right to Telefone and Up back to the
     * combo. Because the button belongs to buttonGroup1, Swing's toggle model ignores the
     * deselect, so Enter selects an unselected button and leaves a selected one selected.
     */
    private void rdNControleKeyPressed(KeyEvent evt) {//GEN-FIRST:event_rdNControleKeyPressed
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_DOWN) {
            rdNome.requestFocus();
        } else if (code == KeyEvent.VK_RIGHT) {
            rdTelefone.requestFocus();
        } else if (code == KeyEvent.VK_UP) {
            cmbMotorista.requestFocus();
        } else if (code == KeyEvent.VK_ENTER) {
            rdNControle.setSelected(!rdNControle.isSelected());
        }
    }//GEN-LAST:event_rdNControleKeyPressed

    /**
     * Top-middle cell: Down goes to CNH, Right to Validade da CNH, Left to N. de Controle and Up
     * to the combo.
     */
    private void rdTelefoneKeyPressed(KeyEvent evt) {//GEN-FIRST:event_rdTelefoneKeyPressed
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_DOWN) {
            rdCnh.requestFocus();
        } else if (code == KeyEvent.VK_RIGHT) {
            rdValCnh.requestFocus();
        } else if (code == KeyEvent.VK_UP) {
            cmbMotorista.requestFocus();
        } else if (code == KeyEvent.VK_ENTER) {
            rdTelefone.setSelected(!rdTelefone.isSelected());
        } else if (code == KeyEvent.VK_LEFT) {
            rdNControle.requestFocus();
        }
    }//GEN-LAST:event_rdTelefoneKeyPressed

    /**
     * Top-right cell: Right and Down are not handled, so focus stays put for those keys.
     */
    private void rdValCnhKeyPressed(KeyEvent evt) {//GEN-FIRST:event_rdValCnhKeyPressed
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_UP) {
            cmbMotorista.requestFocus();
        } else if (code == KeyEvent.VK_ENTER) {
            rdValCnh.setSelected(!rdValCnh.isSelected());
        } else if (code == KeyEvent.VK_LEFT) {
            rdTelefone.requestFocus();
        }
    }//GEN-LAST:event_rdValCnhKeyPressed

    /**
     * Bottom-left cell: Up goes to N. de Controle and Right to CNH. Down is not handled.
     */
    private void rdNomeKeyPressed(KeyEvent evt) {//GEN-FIRST:event_rdNomeKeyPressed
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_UP) {
            rdNControle.requestFocus();
        } else if (code == KeyEvent.VK_ENTER) {
            rdNome.setSelected(!rdNome.isSelected());
        } else if (code == KeyEvent.VK_RIGHT) {
            rdCnh.requestFocus();
        }
    }//GEN-LAST:event_rdNomeKeyPressed

    /**
     * Bottom-middle cell: Up goes to Telefone and Left to Nome. Right and Down are not handled.
     */
    private void rdCnhKeyPressed(KeyEvent evt) {//GEN-FIRST:event_rdCnhKeyPressed
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_UP) {
            rdTelefone.requestFocus();
        } else if (code == KeyEvent.VK_ENTER) {
            rdCnh.setSelected(!rdCnh.isSelected());
        } else if (code == KeyEvent.VK_LEFT) {
            rdNome.requestFocus();
        }
    }//GEN-LAST:event_rdCnhKeyPressed

    private void formWindowOpened(WindowEvent evt) {//GEN-FIRST:event_formWindowOpened
        cmbMotorista.requestFocus();
    }//GEN-LAST:event_formWindowOpened

    /**
     * Ticking the box disables the combo. CompletaSql also skips the driver filter in that mode,
     * so an earlier choice in the combo has no effect.
     */
    private void chkInativoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_chkInativoActionPerformed
        cmbMotorista.setEnabled(!chkInativo.isSelected());
    }//GEN-LAST:event_chkInativoActionPerformed

    /**
     * F3 prints directly by calling ok with visualizar false, while F4 calls ok with true.
     */
    protected void eventoF3() {
        ok(false);
    }

    protected void eventoF4() {
        ok(true);
    }

    protected void eventoF5() {
        fechar();
    }

    /**
     * The dialog has no owner frame and is modal. initComponents has to run before
     * centralizar_form, because that method fills the combo it creates.
     */
    public MotoristaRlt(Acesso acesso) {
        super((Frame) null, true);
        this.acesso = acesso;
        initComponents();
        centralizar_form();
    }

    private void fechar() {
        dispose();
    }

    /**
     * The fixed size replaces the packed size before the position is computed. With a 1366x768
     * screen, x is (1366-383)/2 = 491 and y is (768-305)/2 = 231, both truncated by integer
     * division.
     */
    public void centralizar_form() {
        setSize(383, 305);
        Dimension dimension = this.getToolkit().getScreenSize(); //recupera o tamanho da tela
        int x = (int) (dimension.getWidth() - this.getSize().getWidth()) / 2;
        int y = (int) (dimension.getHeight() - this.getSize().getHeight()) / 2;
        this.setLocation(x, y);
        // preencherCombo already selects index 0, so the next line selects it a second time.
        preencherCombo();
        cmbMotorista.setSelectedIndex(0);
    }

    private void preencherCombo() {
        // The combo reuses the model of the combo returned by
        // Global.principal.getComboMotorista(true). A Swing combo model stores the selected item,
        // so the selection is shared with any other combo on that same model. setSelectedIndex(0)
        // needs at least one item in the model, and index 0 is the entry that CompletaSql treats
        // as no driver filter.
        cmbMotorista.setModel(Global.principal.getComboMotorista(true).getModel());
        cmbMotorista.setSelectedIndex(0);
    }

    private void ok(Boolean visualizar) {
        // The base query selects the five columns the report reads. CompletaSql appends a where
        // clause, which it always adds, an optional driver filter and an order clause.
        String sql = "select ncontrole, nome, telefone, cnh, dt_val_cnh from frota_motorista ";
        sql = CompletaSql(sql);
        RptMotorista usl;
        usl = new RptMotorista(acesso, sql);
        try {
            // A failure while emitting is shown to the user and the dialog stays open.
            usl.emitir(visualizar);
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "Erro ao emitir o relatório: " + ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // The dialog closes only when the report succeeded.
        fechar();
    }

    private String CompletaSql(String sql) {
        // The checkbox picks one of two status clauses: only rows with inativo = 'S', or rows
        // where inativo is null or 'N'.
        if (chkInativo.isSelected()) {
            sql += " where inativo = 'S'";
        } else {
            sql += " where (inativo is null or inativo = 'N') ";
        }
        // The driver filter applies only when an item past index 0 is chosen and inactive mode is
        // off. The selected item is cast to Valor, and its getValor result is appended to the SQL
        // as text. For example, with the box unticked, a driver whose value is 12 and Nome chosen,
        // the query ends with "(inativo is null or inativo = 'N')  and id_motorista=12 order by
        // nome".
        if (cmbMotorista.getSelectedIndex() > 0 && !chkInativo.isSelected()) {
            sql += " and id_motorista=" + ((Valor) cmbMotorista.getSelectedItem()).getValor();
        }
        // Each sort button maps to one column. If none is selected, no order clause is added.
        if (rdNControle.isSelected()) {
            sql += " order by ncontrole";
        } else if (rdNome.isSelected()) {
            sql += " order by nome";
        } else if (rdTelefone.isSelected()) {
            sql += " order by telefone";
        } else if (rdCnh.isSelected()) {
            sql += " order by cnh";
        } else if (rdValCnh.isSelected()) {
            sql += " order by dt_val_cnh";
        }

        return sql;
    }
}
