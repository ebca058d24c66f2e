/*
 * Shows a modal dialog for choosing filters and a sort order for a report of vehicle fines, then
 * builds the SQL for that report and passes it to RptMultas to print or preview. The constructor
 * lays out the widgets and fills the primary-sector and type combos with models taken from
 * Global.principal. Only after that does it load the secondary sectors, so that list always
 * follows the chosen primary sector. The Imprimir, Visualizar and Cancelar buttons reach
 * ok(false), ok(true) or fechar through the eventoF3, eventoF4 and eventoF5 hooks. ok reads every
 * control once, joins the chosen conditions into one WHERE clause and closes the dialog.
 */
package frota;

import componente.Acesso;
import componente.HotkeyDialog;
import componente.Util;

import eddydata.sql.Valor;

import java.awt.Dimension;
import java.sql.ResultSet;

/**
 * Dialog whose controls are read only when ok runs; arrow and Enter key handlers move focus
 * through them in a fixed order that matches the layout.
 */
public class MultaRlt extends HotkeyDialog {

    /**
     * Makes the five sort radio buttons exclusive, so the ORDER BY chain in ok sees one selected
     * button, starting with rdPlaca.
     */
    private javax.swing.ButtonGroup Group;

    /**
     * Source of the JDBC connection for the secondary-sector query; ok also passes it to
     * RptMultas.
     */
    private Acesso acesso;

    /**
     * Builds a header panel (NORTH), the button bar (SOUTH) and the filter body (CENTER), and
     * attaches every listener; the combos get their real models later, in preencherCombos.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        Group = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        labTitulo = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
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
        rdDescricao = new javax.swing.JRadioButton();
        rdMotivo = new javax.swing.JRadioButton();
        rdObs = new javax.swing.JRadioButton();
        rdData = new javax.swing.JRadioButton();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        cmbSetorSec = new javax.swing.JComboBox<>();
        cmbTipo = new javax.swing.JComboBox<>();
        cmbSetorPri = new javax.swing.JComboBox<>();
        jLabel8 = new javax.swing.JLabel();
        chkPendente = new javax.swing.JCheckBox();

        // Closing the window disposes the dialog, the same as fechar does for Cancelar and after a
        // report is issued.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        // On opening, focus goes to the primary-sector combo, the first stop of the keyboard
        // order.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        jPanel1.setBackground(new java.awt.Color(250, 250, 255));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 12));
        labTitulo.setText("RELAÇÃO DE MULTAS");

        jLabel2.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel2.setText("Selecione as opções para a impressão");

        jLabel9.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 83, Short.MAX_VALUE)
                .add(jLabel9)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(labTitulo)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel2)
                .addContainerGap(18, Short.MAX_VALUE))
            .add(2, jPanel1Layout.createSequentialGroup()
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jLabel9)
                .addContainerGap())
        );

        // Header with title, hint text and icon goes at the top of the content pane.
        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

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
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(2, jPanel4Layout.createSequentialGroup()
                .addContainerGap(26, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 379, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(2, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnVisualizar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        // The bar holding the Imprimir, Visualizar and Cancelar buttons goes at the bottom.
        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(250, 250, 255));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Ordenar por", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Bitstream Vera Sans", 1, 11)));
        jPanel3.setOpaque(false);

        // rdPlaca starts selected, so with no other choice the report is sorted by plate.
        Group.add(rdPlaca);
        rdPlaca.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        rdPlaca.setSelected(true);
        rdPlaca.setText("Placa");
        rdPlaca.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdPlaca.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rdPlaca.setOpaque(false);
        rdPlaca.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                rdPlacaKeyPressed(evt);
            }
        });

        Group.add(rdDescricao);
        rdDescricao.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        rdDescricao.setText("Descricao");
        rdDescricao.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdDescricao.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rdDescricao.setOpaque(false);
        rdDescricao.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                rdDescricaoKeyPressed(evt);
            }
        });

        Group.add(rdMotivo);
        rdMotivo.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        rdMotivo.setText("Motivo");
        rdMotivo.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdMotivo.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rdMotivo.setOpaque(false);
        rdMotivo.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                rdMotivoKeyPressed(evt);
            }
        });

        Group.add(rdObs);
        rdObs.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        rdObs.setText("Observação");
        rdObs.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdObs.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rdObs.setOpaque(false);
        rdObs.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                rdObsKeyPressed(evt);
            }
        });

        Group.add(rdData);
        rdData.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        rdData.setText("Data");
        rdData.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdData.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rdData.setOpaque(false);
        rdData.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                rdDataKeyPressed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel3Layout = new org.jdesktop.layout.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(rdPlaca, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 57, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(rdDescricao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 87, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(47, 47, 47)
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel3Layout.createSequentialGroup()
                        .add(rdMotivo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 68, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 64, Short.MAX_VALUE)
                        .add(rdData, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 55, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(rdObs, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 96, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(rdPlaca, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(rdMotivo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(rdData, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(rdDescricao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(rdObs, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
        );

        jLabel3.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel3.setText("Setor Secundário:");

        jLabel4.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel4.setText("Tipo:");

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

        cmbSetorPri.setBackground(new java.awt.Color(250, 250, 255));
        cmbSetorPri.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        cmbSetorPri.setForeground(new java.awt.Color(0, 0, 102));
        // JComboBox sends an item event both for the item being deselected and for the new one, so
        // each change of primary sector rebuilds the secondary list through AtualizaSetorSec.
        cmbSetorPri.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cmbSetorPriItemStateChanged(evt);
            }
        });
        // Each time the primary combo gets focus, the secondary choice is cleared (see
        // cmbSetorPriFocusGained).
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

        jLabel8.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel8.setText("Setor Primário:");

        chkPendente.setBackground(new java.awt.Color(250, 250, 255));
        chkPendente.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        chkPendente.setText("Somente multas pendentes");
        chkPendente.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkPendente.setMargin(new java.awt.Insets(0, 0, 0, 0));
        chkPendente.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                chkPendenteKeyPressed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(2, jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 379, Short.MAX_VALUE)
            .add(2, pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(1, cmbTipo, 0, 355, Short.MAX_VALUE)
                    .add(1, cmbSetorSec, 0, 355, Short.MAX_VALUE)
                    .add(1, cmbSetorPri, 0, 355, Short.MAX_VALUE)
                    .add(1, jLabel3)
                    .add(1, jLabel4)
                    .add(1, jLabel8))
                .addContainerGap())
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(chkPendente, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 184, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(183, Short.MAX_VALUE))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel8)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(cmbSetorPri, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel3)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(cmbSetorSec, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel4)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(cmbTipo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(chkPendente, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(22, Short.MAX_VALUE))
        );

        // The filter body fills the center between the header and the button bar.
        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // pack sizes the dialog to its layout, but the constructor then calls centralizar_form,
        // which sets a fixed 385x410 size.
        pack();
    }//GEN-END:initComponents

    /**
     * Clearing the secondary selection makes ok fall back to the whole chosen unit (or to no
     * sector filter) unless the user picks a secondary sector again after leaving this combo.
     */
    private void cmbSetorPriFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_cmbSetorPriFocusGained
        cmbSetorSec.setSelectedIndex(-1);
    }//GEN-LAST:event_cmbSetorPriFocusGained

    /**
     * Reloads the secondary sectors for the newly chosen unit; while the constructor runs, the
     * inicializado check inside makes this do nothing.
     */
    private void cmbSetorPriItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_cmbSetorPriItemStateChanged
        AtualizaSetorSec();
    }//GEN-LAST:event_cmbSetorPriItemStateChanged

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
     * Down moves on only while the popup is closed, so with the list open the arrow still walks
     * the items; Enter always moves on to the secondary sector.
     */
    private void cmbSetorPriKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_cmbSetorPriKeyPressed
        int code = evt.getKeyCode();
        if ((code == evt.VK_DOWN && !cmbSetorPri.isPopupVisible()) || (code == evt.VK_ENTER)) {
            cmbSetorSec.requestFocus();
        }
    }//GEN-LAST:event_cmbSetorPriKeyPressed

    /**
     * Same rule as the primary combo: Down or Enter goes to the type combo, and Up goes back to
     * the primary one, both only when the popup is closed.
     */
    private void cmbSetorSecKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_cmbSetorSecKeyPressed
        int code = evt.getKeyCode();
        if ((code == evt.VK_DOWN && !cmbSetorSec.isPopupVisible()) || (code == evt.VK_ENTER)) {
            cmbTipo.requestFocus();
        } else if (code == evt.VK_UP && !cmbSetorSec.isPopupVisible()) {
            cmbSetorPri.requestFocus();
        }
    }//GEN-LAST:event_cmbSetorSecKeyPressed

    /**
     * Down or Enter goes to the pending checkbox, Up goes to the secondary sector; the arrows are
     * left to the list while its popup is open.
     */
    private void cmbTipoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_cmbTipoKeyPressed
        int code = evt.getKeyCode();
        if ((code == evt.VK_DOWN && !cmbTipo.isPopupVisible()) || (code == evt.VK_ENTER)) {
            chkPendente.requestFocus();
        } else if (code == evt.VK_UP && !cmbTipo.isPopupVisible()) {
            cmbSetorSec.requestFocus();
        }
    }//GEN-LAST:event_cmbTipoKeyPressed

    /**
     * Enter flips the checkbox, so the keyboard can set it without the space bar; Down enters the
     * sort grid at its first option, rdPlaca.
     */
    private void chkPendenteKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_chkPendenteKeyPressed
        int code = evt.getKeyCode();
        if (code == evt.VK_DOWN) {
            rdPlaca.requestFocus();
        } else if (code == evt.VK_UP) {
            cmbTipo.requestFocus();
        } else if (code == evt.VK_ENTER) {
            chkPendente.setSelected(!chkPendente.isSelected());
        }
    }//GEN-LAST:event_chkPendenteKeyPressed

    /**
     * The sort buttons form a grid as laid out: Placa, Motivo, Data on the top row and Descricao,
     * Observação below the first two. Up from the top row goes back to the checkbox. Because the
     * button is in Group, Enter on an already selected option leaves it selected; on another one
     * it selects it and clears the rest.
     */
    private void rdPlacaKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_rdPlacaKeyPressed
        int code = evt.getKeyCode();
        if (code == evt.VK_UP) {
            chkPendente.requestFocus();
        } else if (code == evt.VK_DOWN) {
            rdDescricao.requestFocus();
        } else if (code == evt.VK_RIGHT) {
            rdMotivo.requestFocus();
        } else if (code == evt.VK_ENTER) {
            rdPlaca.setSelected(!rdPlaca.isSelected());
        }
    }//GEN-LAST:event_rdPlacaKeyPressed

    /**
     * Middle of the top row: Left goes to Placa, Right to Data, Down to Observação, Up to the
     * checkbox.
     */
    private void rdMotivoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_rdMotivoKeyPressed
        int code = evt.getKeyCode();
        if (code == evt.VK_UP) {
            chkPendente.requestFocus();
        } else if (code == evt.VK_DOWN) {
            rdObs.requestFocus();
        } else if (code == evt.VK_RIGHT) {
            rdData.requestFocus();
        } else if (code == evt.VK_ENTER) {
            rdMotivo.setSelected(!rdMotivo.isSelected());
        } else if (code == evt.VK_LEFT) {
            rdPlaca.requestFocus();
        }
    }//GEN-LAST:event_rdMotivoKeyPressed

    /**
     * Top-right corner: there is nothing to its right or below it, so only Up, Left and Enter are
     * handled.
     */
    private void rdDataKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_rdDataKeyPressed
        int code = evt.getKeyCode();
        if (code == evt.VK_UP) {
            chkPendente.requestFocus();
        } else if (code == evt.VK_LEFT) {
            rdMotivo.requestFocus();
        } else if (code == evt.VK_ENTER) {
            rdData.setSelected(!rdData.isSelected());
        }
    }//GEN-LAST:event_rdDataKeyPressed

    /**
     * Bottom-left: Up returns to Placa and Right moves to Observação; Down and Left have no
     * target.
     */
    private void rdDescricaoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_rdDescricaoKeyPressed
        int code = evt.getKeyCode();
        if (code == evt.VK_UP) {
            rdPlaca.requestFocus();
        } else if (code == evt.VK_RIGHT) {
            rdObs.requestFocus();
        } else if (code == evt.VK_ENTER) {
            rdDescricao.setSelected(!rdDescricao.isSelected());
        }
    }//GEN-LAST:event_rdDescricaoKeyPressed

    /**
     * Bottom row, second column: Up goes to Motivo above it and Left to Descricao.
     */
    private void rdObsKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_rdObsKeyPressed
        int code = evt.getKeyCode();
        if (code == evt.VK_UP) {
            rdMotivo.requestFocus();
        } else if (code == evt.VK_LEFT) {
            rdDescricao.requestFocus();
        } else if (code == evt.VK_ENTER) {
            rdObs.setSelected(!rdObs.isSelected());
        }
    }//GEN-LAST:event_rdObsKeyPressed

    /**
     * Puts focus on the first filter once the window is shown.
     */
    private void formWindowOpened(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowOpened
        cmbSetorPri.requestFocus();
    }//GEN-LAST:event_formWindowOpened

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnImprimir;
    private javax.swing.JButton btnVisualizar;
    private javax.swing.JCheckBox chkPendente;
    /**
     * Holds Valor items from a model shared with Global.principal; index 0 is treated as no unit
     * filter, both here and in AtualizaSetorSec.
     */
    private javax.swing.JComboBox cmbSetorPri;
    /**
     * Filled only by AtualizaSetorSec with Valor(alias NOME, value ID_VEICULO_SETOR); index -1
     * means no single sector is chosen, and ok may empty the list while building the query.
     */
    private javax.swing.JComboBox cmbSetorSec;
    /**
     * Vehicle types as Valor items from a model shared with Global.principal; index 0 adds no type
     * condition in ok.
     */
    private javax.swing.JComboBox cmbTipo;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JLabel labTitulo;
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JRadioButton rdData;
    private javax.swing.JRadioButton rdDescricao;
    private javax.swing.JRadioButton rdMotivo;
    private javax.swing.JRadioButton rdObs;
    private javax.swing.JRadioButton rdPlaca;
    // End of variables declaration//GEN-END:variables

    protected void eventoF3() {
        // Imprimir path: the report is emitted with visualizar false.
        ok(false);
    }

    protected void eventoF4() {
        // Visualizar path: the same query is emitted with visualizar true.
        ok(true);
    }

    protected void eventoF5() {
        // Cancelar path: closes the dialog without building a query.
        fechar();
    }

    /**
     * Guards AtualizaSetorSec while the constructor is still setting up the combos, since those
     * steps can fire item events before the connection and models are ready.
     */
    private boolean inicializado = false;

    /**
     * Creates new form MultaRlt
     * @param acesso
     */
    public MultaRlt(Acesso acesso) {
        super(null, true);
        this.acesso = acesso;
        initComponents();
        // Runs after initComponents so the fixed size and centered position replace what pack
        // chose.
        centralizar_form();
        preencherCombos(acesso);
        // The flag is set only after the combos have their models, and the explicit call that
        // follows then does the first load of secondary sectors for the preselected index 0.
        inicializado = true;
        AtualizaSetorSec();
    }

    /**
     * Rebuilds cmbSetorSec from FROTA_VEICULO_SETOR for the selected unit. Index 0 loads every
     * sector; any other index filters on the unit's value. For example, a unit whose value is 7
     * gives "SELECT ID_VEICULO_SETOR, NOME FROM FROTA_VEICULO_SETOR WHERE ID_UNIDADE=7 order by
     * nome". It does nothing before initialization or when no unit is selected.
     */
    private void AtualizaSetorSec()
    {
        if (inicializado && (cmbSetorPri.getSelectedIndex() >= 0)) {
            String sql = "SELECT ID_VEICULO_SETOR, NOME FROM FROTA_VEICULO_SETOR";
            // The old items are removed before the query runs, so if the query fails the list
            // stays empty, and ok then treats the unit as having no sectors.
            cmbSetorSec.removeAllItems();
            if (cmbSetorPri.getSelectedIndex() != 0)
                sql = sql + " WHERE ID_UNIDADE=" + ((Valor)cmbSetorPri.getSelectedItem()).getValor();
            try (java.sql.Statement stm = acesso.getConexao().createStatement()) {
                // Sorting by name fixes the order in which ok later lists the sector ids.
                sql = sql + " order by nome";
                ResultSet qry = stm.executeQuery(sql);
                while (qry.next()) {
                    Valor valor = new Valor();
                    valor.setAlias(qry.getString(2));
                    valor.setValor(qry.getObject(1));
                    cmbSetorSec.addItem(valor);
                }
                // Adding the first item to an empty default combo model selects it automatically,
                // so the selection is reset to none; this way ok uses all sectors of the unit
                // unless the user picks one.
                cmbSetorSec.setSelectedIndex(-1);
                qry.getStatement().close();
                qry.close();
            } catch (Exception e) {
                // Any failure, whether in the connection, the SQL or the reading of rows, only
                // shows a message; the dialog stays usable.
                javax.swing.JOptionPane.showMessageDialog(this, "Falha ao carregar os setores secundários: " + e.getMessage());
            }
        }
    }

    /**
     * setModel makes each combo here share its model, and so its selected item, with the combo in
     * Global.principal it came from; selecting index 0 assumes each model has at least one item.
     */
    private void preencherCombos(Acesso acesso) {
        cmbSetorPri.setModel(Global.principal.getComboSetorPri(true).getModel());
        cmbSetorPri.setSelectedIndex(0);

        cmbTipo.setModel(Global.principal.getComboTipo(true).getModel());
        cmbTipo.setSelectedIndex(0);
    }

    private void fechar() {
        this.dispose();
    }

    /**
     * Sets a fixed 385x410 size and centers it on the screen, for example on a 1920x1080 screen x
     * = (1920-385)/2 = 767 after integer division, and y = (1080-410)/2 = 335.
     */
    public void centralizar_form() {
        setSize(385, 410);
        Dimension dimension = this.getToolkit().getScreenSize();
        int x = (int) (dimension.getWidth() - this.getSize().getWidth()) / 2;
        int y = (int) (dimension.getHeight() - this.getSize().getHeight()) / 2;
        this.setLocation((int) x, (int) y);
    }

    /**
     * Builds the report SQL from fixed SELECT and JOIN text plus optional conditions, in this
     * order: stock and organ, sector, type, pending, then ORDER BY. For example, with no stock
     * filter, a unit whose sectors 4 and 9 are listed with none selected, type id 5, pending
     * checked and Data chosen, the result ends in "WHERE (FROTA_VEICULO.ID_SETOR = 4 OR
     * FROTA_VEICULO.ID_SETOR = 9) AND FROTA_VEICULO.ID_VEICULO_TIPO = 5 AND FROTA_MULTA.PENDENTE =
     * 1 ORDER BY FROTA_MULTA.DATA".
     */
    private void ok(Boolean visualizar) {
        // Records whether WHERE has been written yet, so each later condition knows whether to
        // begin with WHERE or AND.
        boolean inicio = false;
        String sql = "SELECT FROTA_VEICULO.PLACA, FROTA_VEICULO.NOME, FROTA_MULTA.DATA, FROTA_MULTA.MOTIVO, FROTA_MULTA.OBS "
                + "FROM FROTA_VEICULO INNER JOIN FROTA_MULTA ON FROTA_VEICULO.ID_VEICULO = FROTA_MULTA.ID_VEICULO";
        String sql_almoxarifado = "";
        // When Conf_AssociarFrotaAlmoxarifado is 1 and the user is not administrator, only vehicles
        // of the current stock and organ are listed.
        if((Global.confCad[Constants.Conf_AssociarFrotaAlmoxarifado] == 1) && (!Global.administrador)) {
            sql_almoxarifado = " where frota_veiculo.id_estoque = " + Global.id_estoque + " and frota_veiculo.id_orgao = " + Util.quotarStr(Global.Orgao.id);
            inicio = true;
        }
        sql += sql_almoxarifado;
        // A chosen secondary sector takes priority; the primary unit is then ignored, because the
        // sector already belongs to it.
        if (cmbSetorSec.getSelectedIndex() >= 0) {
            // The sector id comes from the Valor built in AtualizaSetorSec and is read here as an
            // Integer.
            int id_setor = (Integer)((Valor)cmbSetorSec.getSelectedItem()).getValor();
            if (inicio)
                sql += " AND FROTA_VEICULO.ID_SETOR = " + id_setor;
            else {
                sql += " WHERE FROTA_VEICULO.ID_SETOR = " + id_setor;
                inicio = true;
            }
        }
        else if (cmbSetorPri.getSelectedIndex() > 0) {
            // If the unit has no sectors, a condition on id -1 is written instead of leaving the
            // sector filter out, which would otherwise list the fines of every unit.
            if (cmbSetorSec.getItemCount() == 0) {
                if (inicio)
                    sql += " AND FROTA_VEICULO.ID_SETOR = -1"; // não existem setores nesta unidade
                else {
                    sql += " WHERE FROTA_VEICULO.ID_SETOR = -1";
                    inicio = true;
                }
            }
            else {
                // todos os setores secundários da unidade, agrupados entre parênteses
                if (inicio)
                    sql += " AND (";
                else {
                    sql += " WHERE (";
                    inicio = true;
                }
                // Writes the first id and then takes items from the front of the list until it is
                // empty, joining the rest with OR; the combo ends up empty, and ok closes the
                // dialog at the end.
                sql += "FROTA_VEICULO.ID_SETOR = " + ((Valor)cmbSetorSec.getItemAt(0)).getValor();
                cmbSetorSec.removeItemAt(0);
                while (cmbSetorSec.getItemCount() > 0) {
                    sql += " OR FROTA_VEICULO.ID_SETOR = " + ((Valor)cmbSetorSec.getItemAt(0)).getValor();
                    cmbSetorSec.removeItemAt(0);
                }
                // The parentheses keep the OR chain from mixing with the AND conditions added
                // before or after it.
                sql += ")";
            }
        }
        // Index 0 of the type combo adds no condition; any other index filters on the Valor's
        // integer value.
        if (cmbTipo.getSelectedIndex() > 0) {
            int id_tipo = (Integer)((Valor)cmbTipo.getSelectedItem()).getValor();
            if (inicio)
                sql += " AND FROTA_VEICULO.ID_VEICULO_TIPO = " + id_tipo;
            else
                sql += " WHERE FROTA_VEICULO.ID_VEICULO_TIPO = " + id_tipo;
            // Set after both branches, so a following pending condition uses AND.
            inicio = true;
        }
        // The last possible condition, so inicio does not need updating here.
        if (chkPendente.isSelected()) {
            if (inicio)
                sql += " AND FROTA_MULTA.PENDENTE = 1";
            else
                sql += " WHERE FROTA_MULTA.PENDENTE = 1";
        }
        // Takes the first selected sort button; Group and rdPlaca's initial selection keep one
        // selected, so ORDER BY is always added.
        if (rdPlaca.isSelected())
            sql += " ORDER BY FROTA_VEICULO.PLACA";
        else if (rdDescricao.isSelected())
            sql += " ORDER BY FROTA_VEICULO.NOME";
        else if (rdMotivo.isSelected())
            sql += " ORDER BY frota_multa.motivo";
        else if (rdObs.isSelected())
            sql += " ORDER BY FROTA_MULTA.OBS";
        else if (rdData.isSelected())
            sql += " ORDER BY FROTA_MULTA.DATA";
        // The finished SQL and the report title are handed to RptMultas, which runs them through
        // the same acesso.
        RptMultas rpt = new RptMultas(acesso, sql, "Relação de multas");
        // A failure to emit is printed and shown to the user; either way the dialog is then
        // closed.
        try {
            rpt.emitir(visualizar);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            javax.swing.JOptionPane.showMessageDialog(this, "Falha ao emitir o relatório: " + ex.getMessage());
        }
        // Disposing here also throws away the secondary-sector list that the OR loop may have
        // emptied.
        fechar();
    }
}
