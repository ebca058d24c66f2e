/*
 * Modal dialog that gives new barcode numbers to all drivers and to vehicles, replacing the
 * current ones, after the user picks which groups to process and confirms. Each picked group runs
 * as its own phase on the connection taken from Acesso. A phase draws random six-digit codes,
 * keeps only those not yet used by any driver or vehicle, writes them row by row, and commits at
 * the end. The vehicle phase runs even if the driver phase failed. Afterwards the main window's
 * driver and vehicle combos are refilled and the dialog closes. Arrow keys, Enter, F3 and F4 give
 * full keyboard control.
 */
package frota;

import componente.Acesso;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class BarcodeGeracao extends HotkeyDialog {

    private ButtonGroup Group;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JCheckBox chkMotoristas;
    private JCheckBox chkVeiculos;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    private JPanel pnlCorpo;

    /**
     * Builds a three-part layout: a title strip in the north, the two checkboxes in the centre,
     * and the OK and Cancel buttons in the south.
     */
    private void initComponents() {
        Group = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnCancelar = new JButton();
        btnImprimir = new JButton();
        jSeparator3 = new JSeparator();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        chkMotoristas = new JCheckBox();
        chkVeiculos = new JCheckBox();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Cartões");
        // Each time the window is activated, focus returns to the Motoristas checkbox.
        addWindowListener(new java.awt.event.WindowAdapter() {

            public void windowActivated(java.awt.event.WindowEvent evt) {
                formWindowActivated(evt);
            }
        });

        jPanel1.setBackground(new java.awt.Color(250, 250, 255));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 35));

        labTitulo.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 12));
        labTitulo.setText("GERAÇÃO DE CARTÕES:");

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(labTitulo)
                .addContainerGap(43, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(labTitulo)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        // Both buttons forward clicks and key presses to the handlers below, so mouse, mnemonic,
        // Enter and function keys all lead to the same code.
        btnCancelar.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar - F4");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });
        btnCancelar.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyPressed(java.awt.event.KeyEvent evt) {
                btnCancelarKeyPressed(evt);
            }
        });

        btnImprimir.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("OK - F3");
        btnImprimir.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });
        btnImprimir.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyPressed(java.awt.event.KeyEvent evt) {
                btnImprimirKeyPressed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 214, Short.MAX_VALUE)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .add(btnImprimir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(btnCancelar)
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .add(9, 9, 9))
        );

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(250, 250, 255));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        // The checkboxes get an empty border and zero margin so that only their text sets their
        // size in the row.
        chkMotoristas.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        chkMotoristas.setText("Motoristas");
        chkMotoristas.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkMotoristas.setMargin(new Insets(0, 0, 0, 0));
        chkMotoristas.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyPressed(java.awt.event.KeyEvent evt) {
                chkMotoristasKeyPressed(evt);
            }
        });

        chkVeiculos.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        chkVeiculos.setText("Veículos");
        chkVeiculos.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkVeiculos.setMargin(new Insets(0, 0, 0, 0));
        chkVeiculos.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyPressed(java.awt.event.KeyEvent evt) {
                chkVeiculosKeyPressed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 214, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(chkMotoristas)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 41, Short.MAX_VALUE)
                .add(chkVeiculos)
                .add(20, 20, 20))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(chkMotoristas)
                    .add(chkVeiculos))
                .addContainerGap(21, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // The packed size is replaced later by the fixed size set in centralizar_form.
        pack();
    }

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {
        fechar();
    }

    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {
        // At least one group must be chosen; otherwise the user is warned and nothing is read or
        // written.
        if (!chkMotoristas.isSelected() && !chkVeiculos.isSelected()) {
            Util.mensagemAlerta("Selecione ao menos um ítem!");
        } else {
            String[] opcoes = {"Sim", "Nao"};
            // showOptionDialog returns the index of the chosen option, so 0 means "Sim". "Nao" and
            // closing the prompt give other values and leave everything unchanged.
            if (JOptionPane.showOptionDialog(this, "Tem certeza que deseja criar novos cartões, exlcuindo os atuais?", "ATENÇÃO", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]) == 0) {
                // Wait cursors mark the work as running. They are never restored, because the
                // dialog is disposed when it ends.
                jPanel1.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                jPanel2.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                pnlCorpo.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                // The window's close button is ignored from here on, so the dialog cannot be
                // closed by it halfway through a phase.
                this.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

                try {
                    if (chkMotoristas.isSelected()) {
                        // Every driver is processed, with no filter by stock or organ, in
                        // ascending id order.
                        ResultSet qry = transacao.createStatement().executeQuery("select id_motorista from frota_motorista order by 1");
                        int codbarras = 0;
                        while (qry.next()) {
                            while (true) {
                                // Math.random() is in [0, 1), so the value lies between 100000 and
                                // 999998 and always has six digits; for example, 0.5 gives 100000
                                // + 449999.5, which truncates to 549999.
                                codbarras = Integer.valueOf((int) (100000 + 899999 * Math.random()));
                                // One union query checks both tables, so a code is unique across
                                // drivers and vehicles together. It runs on the same connection as
                                // the updates, so codes written earlier in the loop are already
                                // seen.
                                ResultSet qry2 = transacao.createStatement().executeQuery("select cod_barras from frota_motorista where cod_barras=" + codbarras + " union select codbarras from frota_veiculo where codbarras=" + codbarras);
                                if (!qry2.next()) {
                                    Statement s = transacao.createStatement();
                                    // The statement is closed right after the update, and the
                                    // lookup's statement before leaving the retry loop, so no
                                    // statement stays open for each row.
                                    s.executeUpdate("update frota_motorista set cod_barras=" + codbarras + " where id_motorista=" + qry.getInt(1));
                                    s.close();
                                    qry2.getStatement().close();
                                    qry2.close();
                                    break;
                                } else {
                                    qry2.getStatement().close();
                                    qry2.close();
                                }
                            }
                        }
                        // One commit for the whole phase: either every driver's new code is saved,
                        // or an error before this point leaves all of them uncommitted.
                        transacao.commit();
                        qry.getStatement().close();
                        qry.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // On failure the phase is rolled back. Any second error is only printed, and
                    // the driver alert is always shown.
                    try {
                        transacao.rollback();
                        ResultSet qry = transacao.createStatement().executeQuery("select max(id_motorista) from frota_motorista");
                        int codbarras = 0;
                        while (qry.next()) {
                            while (true) {
                                codbarras = Integer.valueOf((int) (100000 + 899999 * Math.random()));
                                ResultSet qry2 = transacao.createStatement().executeQuery("select cod_barras from frota_motorista where cod_barras=" + codbarras + " union select codbarras from frota_veiculo where codbarras=" + codbarras);
                                if (!qry2.next()) {
                                    Statement s = transacao.createStatement();
                                    s.executeUpdate("update frota_motorista set cod_barras=" + codbarras + " where id_motorista=" + qry.getInt(1));
                                    s.close();
                                    qry2.getStatement().close();
                                    qry2.close();
                                    break;
                                } else {
                                    qry2.getStatement().close();
                                    qry2.close();
                                }
                            }
                        }
                        transacao.commit();
                        qry.getStatement().close();
                        qry.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    Util.mensagemAlerta("Erro ao gerar cartões dos motoristas!");
                }

                // Separate try block, so a failure in the driver phase does not stop the vehicle
                // phase.
                try {
                    if (chkVeiculos.isSelected()) {
                        String sql_almoxarifado = "";
                        // The same rule the consumption grid uses: with
                        // Conf_AssociarFrotaAlmoxarifado set to 1 and a user who is not an
                        // administrator, only vehicles of the current stock and organ get new
                        // codes.
                        if (Global.confCad[Constants.Conf_AssociarFrotaAlmoxarifado] == 1 && !Global.administrador) {
                            sql_almoxarifado = " where id_estoque" + " = " + Global.id_estoque + " and id_orgao" + " = " + Util.quotarStr(Global.Orgao.id);
                        }
                        ResultSet qry = transacao.createStatement().executeQuery("select id_veiculo from frota_veiculo " + sql_almoxarifado + " order by 1");
                        int codbarras = 0;
                        int id_veiculo = 0;
                        while (qry.next()) {
                            // The id is read before the retry loop, because the loop runs other
                            // queries while this result set is still open.
                            id_veiculo = qry.getInt(1);
                            while (true) {
                                codbarras = Integer.valueOf((int) (100000 + 899999 * Math.random()));
                                ResultSet qry2 = transacao.createStatement().executeQuery("select cod_barras from frota_motorista where cod_barras=" + codbarras + " union select codbarras from frota_veiculo where codbarras=" + codbarras);
                                if (!qry2.next()) {
                                    Statement s = transacao.createStatement();
                                    // Vehicles store the code in the column codbarras, drivers in
                                    // cod_barras; the uniqueness query uses both names.
                                    s.executeUpdate("update frota_veiculo set codbarras=" + codbarras + " where id_veiculo=" + id_veiculo);
                                    s.close();
                                    qry2.getStatement().close();
                                    qry2.close();
                                    break;
                                } else {
                                    qry2.getStatement().close();
                                    qry2.close();
                                }
                            }
                        }
                        // Commits the vehicle phase on its own. A committed driver phase is
                        // therefore kept even if this phase fails.
                        transacao.commit();
                        qry.getStatement().close();
                        qry.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The vehicle recovery path rebuilds the same stock-and-organ condition before
                    // rolling back. Any second error is only printed, and the vehicle alert is
                    // always shown.
                    try {
                        String sql_almoxarifado = "";
                        if (Global.confCad[Constants.Conf_AssociarFrotaAlmoxarifado] == 1 && !Global.administrador) {
                            sql_almoxarifado = " where id_estoque" + " = " + Global.id_estoque + " and id_orgao" + " = " + Util.quotarStr(Global.Orgao.id);
                        }
                        transacao.rollback();
                        ResultSet qry = transacao.createStatement().executeQuery("select max(id_veiculo) from frota_veiculo " + sql_almoxarifado);
                        int codbarras = 0;
                        int id_veiculo = 0;
                        while (qry.next()) {
                            id_veiculo = qry.getInt(1);
                            while (true) {
                                codbarras = Integer.valueOf((int) (100000 + 899999 * Math.random()));
                                ResultSet qry2 = transacao.createStatement().executeQuery("select cod_barras from frota_motorista where cod_barras=" + codbarras + " union select codbarras from frota_veiculo where codbarras=" + codbarras);
                                if (!qry2.next()) {
                                    Statement s = transacao.createStatement();
                                    s.executeUpdate("update frota_veiculo set codbarras=" + codbarras + " where id_veiculo=" + id_veiculo);
                                    s.close();
                                    qry2.getStatement().close();
                                    qry2.close();
                                    break;
                                } else {
                                    qry2.getStatement().close();
                                    qry2.close();
                                }
                            }
                        }
                        transacao.commit();
                        qry.getStatement().close();
                        qry.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    Util.mensagemAlerta("Erro ao gerar cartões dos veículos!");
                }
                // Reached whether or not either phase failed. Errors are printed and shown. The main
                // window's combos, which the card reports read, take up the new codes.
                Global.principal.preencherComboMotorista();
                Global.principal.preencherCombosVeiculo();
                fechar();
            }

        }
    }

    /**
     * Arrow keys move focus around a two-by-two grid: Motoristas and Veículos on top, OK and
     * Cancelar below. Enter toggles the focused checkbox.
     */
    private void chkMotoristasKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_RIGHT) {
            chkVeiculos.requestFocus();
        } else if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            chkMotoristas.setSelected(!chkMotoristas.isSelected());
        } else if (evt.getKeyCode() == KeyEvent.VK_DOWN) {
            btnImprimir.requestFocus();
        }
    }

    /**
     * Down from Veículos goes to Cancelar, the button under it, and Left goes back to Motoristas.
     */
    private void chkVeiculosKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
            chkMotoristas.requestFocus();
        } else if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            chkVeiculos.setSelected(!chkVeiculos.isSelected());
        } else if (evt.getKeyCode() == KeyEvent.VK_DOWN) {
            btnCancelar.requestFocus();
        }
    }

    /**
     * Enter on a focused button calls its handler directly with a null event, which the handlers
     * never read.
     */
    private void btnCancelarKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_UP) {
            chkVeiculos.requestFocus();
        } else if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
            btnImprimir.requestFocus();
        } else if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            btnCancelarActionPerformed(null);
        }
    }

    /**
     * Up from OK returns to Motoristas, Right moves to Cancelar, and Enter runs the generation.
     */
    private void btnImprimirKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_UP) {
            chkMotoristas.requestFocus();
        } else if (evt.getKeyCode() == KeyEvent.VK_RIGHT) {
            btnCancelar.requestFocus();
        } else if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            btnImprimirActionPerformed(null);
        }
    }

    private void formWindowActivated(java.awt.event.WindowEvent evt) {
        chkMotoristas.requestFocus();
    }

    //OPERAÇÕES
    @Override
    protected void eventoF3() {
        // Runs the same handler as the OK button, whose label names F3.
        btnImprimirActionPerformed(null);
    }

    @Override
    protected void eventoF4() {
        // Runs the same handler as the Cancel button, whose label names F4.
        btnCancelarActionPerformed(null);
    }

    private boolean inicializado = false;
    private Acesso acesso;
    /**
     * Connection used for every query, update, commit and rollback in the dialog; it comes from
     * Acesso when the dialog is built.
     */
    private Connection transacao;

    /**
     * The connection is taken before the components are built, and the window is sized and centred
     * only after initComponents has packed it.
     */
    public BarcodeGeracao(Acesso acesso) {
        super(null, true);
        this.acesso = acesso;
        this.transacao = acesso.getConexao();
        initComponents();
        centralizar_form();
        inicializado = true;
    }

    private void fechar() {
        dispose();
    }    

    public void centralizar_form() {
        // A fixed 220 by 150 size replaces the packed one before the position is worked out.
        setSize(220, 150);
        Dimension dimension = getToolkit().getScreenSize();
        // Centres on the screen; for example, on a 1366 by 768 screen, x = (1366 − 220) / 2 = 573
        // and y = (768 − 150) / 2 = 309.
        int x = (int) (dimension.getWidth() - getSize().getWidth()) / 2;
        int y = (int) (dimension.getHeight() - getSize().getHeight()) / 2;
        setLocation(x, y);
    }
}
