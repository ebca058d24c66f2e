/*
 * Shows a dialog where the user picks a primary sector, a secondary sector, a vehicle type, a
 * pending-only flag and a sort column, then builds a SQL query over vehicles joined to their fees
 * and hands it to RptMultas. The constructor first lays out the widgets, sizes and centers the
 * window, and copies the primary-sector and type models from Global.principal. Only then does it
 * set inicializado, so that AtualizaSetorSec starts reloading secondary sectors from the database
 * through acesso. Changing the primary sector refills cmbSetorSec. ok reads every control, joins
 * the filters with one WHERE followed by ANDs, and closes the dialog once the report call returns
 * or fails. Arrow and Enter keys move focus along the form in a fixed chain.
 */
package frota;

import componente.Acesso;
import componente.HotkeyDialog;
import componente.Util;

import eddydata.sql.Valor;

import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;

/**
 * Implements eventoF3, eventoF4 and eventoF5 on top of HotkeyDialog, and the three buttons call
 * them as well.
 */
public class TaxaRlt extends HotkeyDialog {

    /**
     * Database access passed in by the caller: AtualizaSetorSec takes its connection for the
     * sector query, and ok passes it on to RptMultas.
     */
    private Acesso acesso;

    /**
     * Builds the widget tree with org.jdesktop GroupLayout: a title header in the NORTH, the three
     * action buttons in the SOUTH and the filter body in the CENTER. It only creates and wires
     * components; the combos get their contents later from preencherCombos and AtualizaSetorSec.
     */
    private void initComponents() {

        // Group makes the five sort radio buttons mutually exclusive, so ok finds at most one of
        // them selected when it picks the ORDER BY column.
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
        cmbSetorSec = new javax.swing.JComboBox();
        cmbTipo = new javax.swing.JComboBox();
        cmbSetorPri = new javax.swing.JComboBox();
        jLabel8 = new javax.swing.JLabel();
        chkPendente = new javax.swing.JCheckBox();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        // When the window opens, formWindowOpened puts focus on cmbSetorPri, the first link of the
        // keyboard chain.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        jPanel1.setBackground(new java.awt.Color(250, 250, 255));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        labTitulo.setText("RELAÇÃO DE TAXAS");

        jLabel2.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel2.setText("Selecione as opções para a impressão");

        jLabel9.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png")));

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(labTitulo).add(jLabel2)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 76, Short.MAX_VALUE).add(jLabel9).addContainerGap()));
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jLabel9).add(jPanel1Layout.createSequentialGroup().add(labTitulo).addPreferredGap(0).add(jLabel2))).addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        btnCancelar.setMnemonic('C');
        // The F-key text on the three buttons matches eventoF3, eventoF4 and eventoF5, which the
        // button handlers below delegate to.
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
                jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup().addContainerGap(19, Short.MAX_VALUE).add(btnImprimir).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(btnVisualizar).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(btnCancelar).addContainerGap()).add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 372, Short.MAX_VALUE));
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup().add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(btnVisualizar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(btnImprimir, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(250, 250, 255));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        // Sort choice panel; ok maps each radio button in it to exactly one ORDER BY column.
        jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Ordenar por", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Bitstream Vera Sans", 1, 11)));
        jPanel3.setOpaque(false);

        Group.add(rdPlaca);
        rdPlaca.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        // Plate is the starting sort, so if the user changes nothing the report is ordered by
        // FROTA_VEICULO.PLACA.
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
        // rdMotivo carries the label Valor, and ok maps it to FROTA_TAXA.VALOR.
        rdMotivo.setText("Valor");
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
                jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanel3Layout.createSequentialGroup().addContainerGap().add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(rdPlaca, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 60, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(rdDescricao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 86, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).add(48, 48, 48).add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanel3Layout.createSequentialGroup().add(rdMotivo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 66, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 59, Short.MAX_VALUE).add(rdData, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 55, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).add(rdObs, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 99, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addContainerGap()));
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanel3Layout.createSequentialGroup().add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(rdPlaca, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(rdMotivo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(rdData, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(rdDescricao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(rdObs, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))));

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
        // cmbSetorPri has three listeners. A selection change reloads the secondary sectors,
        // gaining focus clears the secondary selection, and key presses move focus onward.
        cmbSetorPri.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cmbSetorPriItemStateChanged(evt);
            }
        });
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
        // When this is checked, ok adds the filter FROTA_TAXA.ATIVA = 1.
        chkPendente.setText("Somente taxas pendentes");
        chkPendente.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkPendente.setMargin(new java.awt.Insets(0, 0, 0, 0));
        chkPendente.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                chkPendenteKeyPressed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // The three combos grow with the window from a 348-pixel minimum, while chkPendente and
        // the sort panel keep their preferred widths.
        pnlCorpoLayout.setHorizontalGroup(
                pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 372, Short.MAX_VALUE).add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup().addContainerGap().add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING).add(org.jdesktop.layout.GroupLayout.LEADING, cmbTipo, 0, 348, Short.MAX_VALUE).add(org.jdesktop.layout.GroupLayout.LEADING, cmbSetorSec, 0, 348, Short.MAX_VALUE).add(org.jdesktop.layout.GroupLayout.LEADING, cmbSetorPri, 0, 348, Short.MAX_VALUE).add(org.jdesktop.layout.GroupLayout.LEADING, jLabel3).add(org.jdesktop.layout.GroupLayout.LEADING, jLabel4).add(org.jdesktop.layout.GroupLayout.LEADING, jLabel8)).addContainerGap()).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(jPanel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(chkPendente, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 179, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addContainerGap(181, Short.MAX_VALUE)));
        pnlCorpoLayout.setVerticalGroup(
                pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jLabel8).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(cmbSetorPri, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jLabel3).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(cmbSetorSec, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jLabel4).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(cmbTipo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(chkPendente, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jPanel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addContainerGap(22, Short.MAX_VALUE)));

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // pack computes a preferred size, but the constructor then calls centralizar_form, which
        // replaces it with a fixed 385 by 410.
        pack();
    }

    /**
     * Clearing the secondary selection changes what ok does. With index -1, ok filters by every
     * sector listed for the chosen primary sector instead of by a single secondary sector. This
     * also runs when formWindowOpened moves focus here.
     */
    private void cmbSetorPriFocusGained(java.awt.event.FocusEvent evt) {
        cmbSetorSec.setSelectedIndex(-1);
    }

    /**
     * Swing fires this for the deselected item as well as the newly selected one, so
     * AtualizaSetorSec may run twice per change. It empties cmbSetorSec before each fill, so the
     * entries do not pile up.
     */
    private void cmbSetorPriItemStateChanged(java.awt.event.ItemEvent evt) {
        this.AtualizaSetorSec();
    }

    private void btnVisualizarActionPerformed(java.awt.event.ActionEvent evt) {
        eventoF4();
    }

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {
        eventoF5();
    }

    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {
        this.eventoF3();
    }

    /**
     * Down moves focus to cmbSetorSec only while the popup is closed, so the arrow still scrolls
     * an open list; Enter moves focus there at any time. Up is not handled because this is the
     * first field.
     */
    private void cmbSetorPriKeyPressed(java.awt.event.KeyEvent evt) {

        int code = evt.getKeyCode();
        if (((code == KeyEvent.VK_DOWN) && (!cmbSetorPri.isPopupVisible())) || (code == KeyEvent.VK_ENTER)) {
            cmbSetorSec.requestFocus();
        }

    }

    /**
     * Same pattern one step further: Down or Enter go on to cmbTipo and Up goes back to
     * cmbSetorPri. Both arrows are ignored while the popup is open.
     */
    private void cmbSetorSecKeyPressed(java.awt.event.KeyEvent evt) {

        int code = evt.getKeyCode();
        if (((code == KeyEvent.VK_DOWN) && (!cmbSetorSec.isPopupVisible())) || (code == KeyEvent.VK_ENTER)) {
            cmbTipo.requestFocus();
        } else {
            if ((code == KeyEvent.VK_UP) && (!cmbSetorSec.isPopupVisible())) {
                cmbSetorPri.requestFocus();
            }
        }

    }

    /**
     * Down or Enter go to chkPendente and Up goes back to cmbSetorSec, with the arrows again
     * ignored while the popup is open.
     */
    private void cmbTipoKeyPressed(java.awt.event.KeyEvent evt) {

        int code = evt.getKeyCode();
        if (((code == KeyEvent.VK_DOWN) && (!cmbTipo.isPopupVisible())) || (code == KeyEvent.VK_ENTER)) {
            chkPendente.requestFocus();
        } else {
            if ((code == KeyEvent.VK_UP) && (!cmbTipo.isPopupVisible())) {
                cmbSetorSec.requestFocus();
            }
        }

    }

    /**
     * A check box has no popup, so Down and Up move focus without a condition, to rdPlaca and
     * cmbTipo. Enter flips the check mark, standing in for a click from the keyboard.
     */
    private void chkPendenteKeyPressed(java.awt.event.KeyEvent evt) {

        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_DOWN) {
            rdPlaca.requestFocus();
        } else {
            if (code == KeyEvent.VK_UP) {
                cmbTipo.requestFocus();
            } else {
                if (code == KeyEvent.VK_ENTER) {
                    chkPendente.setSelected(!chkPendente.isSelected());
                }
            }
        }

    }

    /**
     * The radio buttons form a two-row grid: Placa, Valor and Data on the top row, Descricao and
     * Observação below. Up from any top-row button returns to chkPendente. Enter passes the
     * opposite state to setSelected, but ButtonGroup ignores a request to deselect its selected
     * button, so Enter can only select this one.
     */
    private void rdPlacaKeyPressed(java.awt.event.KeyEvent evt) {

        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_UP) {
            chkPendente.requestFocus();
        } else if (code == KeyEvent.VK_DOWN) {
            rdDescricao.requestFocus();
        } else if (code == KeyEvent.VK_RIGHT) {
            rdMotivo.requestFocus();
        } else if (code == KeyEvent.VK_ENTER) {
            rdPlaca.setSelected(!rdPlaca.isSelected());
        }

    }

    /**
     * Middle of the top row: Left returns to rdPlaca, Right moves to rdData, and Down drops to
     * rdObs beneath it.
     */
    private void rdMotivoKeyPressed(java.awt.event.KeyEvent evt) {

        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_UP) {
            chkPendente.requestFocus();
        } else if (code == KeyEvent.VK_DOWN) {
            rdObs.requestFocus();
        } else if (code == KeyEvent.VK_RIGHT) {
            rdData.requestFocus();
        } else if (code == KeyEvent.VK_ENTER) {
            rdMotivo.setSelected(!rdMotivo.isSelected());
        } else if (code == KeyEvent.VK_LEFT) {
            rdPlaca.requestFocus();
        }

    }

    /**
     * Right end of the top row, so Right and Down have no target here; Left goes back to rdMotivo.
     */
    private void rdDataKeyPressed(java.awt.event.KeyEvent evt) {

        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_UP) {
            chkPendente.requestFocus();
        } else if (code == KeyEvent.VK_LEFT) {
            rdMotivo.requestFocus();
        } else if (code == KeyEvent.VK_ENTER) {
            rdData.setSelected(!rdData.isSelected());
        }

    }

    /**
     * Left end of the bottom row: Up goes to rdPlaca above and Right to rdObs. Down has no
     * handling here.
     */
    private void rdDescricaoKeyPressed(java.awt.event.KeyEvent evt) {

        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_UP) {
            rdPlaca.requestFocus();
        } else if (code == KeyEvent.VK_RIGHT) {
            rdObs.requestFocus();
        } else if (code == KeyEvent.VK_ENTER) {
            rdDescricao.setSelected(!rdDescricao.isSelected());
        }

    }

    /**
     * Right end of the bottom row: Up goes to rdMotivo above it and Left goes to rdDescricao.
     */
    private void rdObsKeyPressed(java.awt.event.KeyEvent evt) {

        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_UP) {
            rdMotivo.requestFocus();
        } else if (code == KeyEvent.VK_LEFT) {
            rdDescricao.requestFocus();
        } else if (code == KeyEvent.VK_ENTER) {
            rdObs.setSelected(!rdObs.isSelected());
        }

    }

    /**
     * Sets the starting focus. This also fires cmbSetorPriFocusGained, so the dialog opens with no
     * secondary sector selected.
     */
    private void formWindowOpened(java.awt.event.WindowEvent evt) {

        cmbSetorPri.requestFocus();

    }

    /**
     * Runs ok with visualizar false; btnImprimir reaches the same path.
     */
    protected void eventoF3() {

        ok(false);

    }

    /**
     * Runs ok with visualizar true; btnVisualizar reaches the same path.
     */
    protected void eventoF4() {

        ok(true);

    }

    /**
     * Closes the dialog without building any query or report.
     */
    protected void eventoF5() {

        fechar();

    }

    private javax.swing.ButtonGroup Group;
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnImprimir;
    private javax.swing.JButton btnVisualizar;
    private javax.swing.JCheckBox chkPendente;
    private javax.swing.JComboBox cmbSetorPri;
    private javax.swing.JComboBox cmbSetorSec;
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
    /**
     * Stays false while the constructor fills the combos. Item events fired by setModel and
     * setSelectedIndex in preencherCombos therefore return early in AtualizaSetorSec instead of
     * querying. The constructor then calls AtualizaSetorSec itself.
     */
    private boolean inicializado = false;

    /**
     * The order of steps matters. Components must exist before centralizar_form sizes the window
     * and before preencherCombos installs models. inicializado is set only after cmbSetorPri has a
     * selection, so the explicit AtualizaSetorSec call loads the first secondary list.
     */
    public TaxaRlt(Acesso acesso) {

        super(null, true);
        this.acesso = acesso;
        initComponents();
        centralizar_form();
        preencherCombos(acesso);
        inicializado = true;
        this.AtualizaSetorSec();

    }

    /**
     * Reloads cmbSetorSec from FROTA_VEICULO_SETOR for the primary sector chosen in cmbSetorPri,
     * and does nothing before construction ends or while cmbSetorPri has no selection. Index 0
     * loads every sector with no WHERE. Any other index filters on ID_UNIDADE, so a Valor holding
     * 12 gives "... WHERE ID_UNIDADE=12 order by nome". Each row becomes a Valor with NOME as its
     * alias and ID_VEICULO_SETOR as its value.
     */
    private void AtualizaSetorSec() {

        if (inicializado && cmbSetorPri.getSelectedIndex() >= 0) {

            String sql = "SELECT ID_VEICULO_SETOR, NOME FROM FROTA_VEICULO_SETOR";

            // The list is cleared before the query runs, so a failed query leaves it empty rather
            // than showing the previous primary sector's entries. ok then treats the empty list as
            // a primary sector with no sectors.
            cmbSetorSec.removeAllItems();

            if (cmbSetorPri.getSelectedIndex() != 0) {
                sql += " WHERE ID_UNIDADE=" + ((Valor) cmbSetorPri.getSelectedItem()).getValor();
            }

            try {

                //Ordena os setores por nome
                sql += " order by nome";

                java.sql.Statement stm = acesso.getConexao().createStatement();
                try {
                    ResultSet qry = stm.executeQuery(sql);

                    while (qry.next()) {

                        Valor valor = new Valor();
                        valor.setAlias(qry.getString(2));
                        // getObject keeps the driver's type for the id. ok later casts this value
                        // to Integer when a single secondary sector is chosen, so the column has
                        // to come back as an Integer.
                        valor.setValor(qry.getObject(1));

                        cmbSetorSec.addItem(valor);

                    }

                    qry.close();
                } finally {
                    // Closing the statement also releases its result set, even when reading fails.
                    stm.close();
                }

                //Deixa o setor secundário sem seleção
                cmbSetorSec.setSelectedIndex(-1);

            } catch (Exception e) {
                // The error is printed and shown in a message box, and cmbSetorSec stays empty.
                e.printStackTrace();
                javax.swing.JOptionPane.showMessageDialog(this, "Erro ao carregar os setores secundários: " + e.getMessage(), "Erro", javax.swing.JOptionPane.ERROR_MESSAGE);
            }

        }

    }

    /**
     * Takes each combo's model from the combos that Global.principal builds, so the dialog lists
     * the same primary sectors and types as those. It then selects the first entry of each. These
     * selections fire item events, but inicializado is still false, so AtualizaSetorSec returns at
     * once.
     */
    private void preencherCombos(Acesso acesso) {

        cmbSetorPri.setModel(Global.principal.getComboSetorPri(true).getModel());
        cmbSetorPri.setSelectedIndex(0);

        cmbTipo.setModel(Global.principal.getComboTipo(true).getModel());
        cmbTipo.setSelectedIndex(0);

    }

    /**
     * Disposes the dialog; eventoF5 calls this on cancel, and ok calls it at its end.
     */
    private void fechar() {

        this.dispose();

    }

    /**
     * Fixes the window at 385 by 410 and centers it on the screen. For a 1024 by 768 screen, x =
     * (1024 - 385) / 2 = 319, with integer division dropping the .5, and y = (768 - 410) / 2 =
     * 179.
     */
    public void centralizar_form() {

        setSize(385, 410);

        Dimension dimensao = getToolkit().getScreenSize();
        int x = (((int) (dimensao.getWidth() - this.getSize().getWidth())) / 2);
        int y = (((int) (dimensao.getHeight() - this.getSize().getHeight())) / 2);
        setLocation(x, y);

    }

    /**
     * Builds the report query from the form and hands it to RptMultas. inicio records whether a
     * WHERE has already been written, so each filter starts with WHERE if it is the first and with
     * AND otherwise. Example with no warehouse restriction, secondary sector 7, type 3, pending
     * checked and sort by plate: base query + " WHERE FROTA_VEICULO.ID_SETOR = 7 AND
     * FROTA_VEICULO.ID_VEICULO_TIPO = 3 AND FROTA_TAXA.ATIVA = 1 ORDER BY FROTA_VEICULO.PLACA".
     */
    private void ok(Boolean visualizar) {

        boolean inicio = false;

        // Each result row is one fee joined to its vehicle. The INNER JOIN leaves out vehicles
        // without fees and fees without a matching vehicle row.
        String sql = "SELECT FROTA_VEICULO.PLACA, FROTA_VEICULO.NOME, FROTA_TAXA.DATA, FROTA_TAXA.TAXA, FROTA_TAXA.OBS FROM FROTA_VEICULO INNER JOIN FROTA_TAXA ON FROTA_VEICULO.ID_VEICULO = FROTA_TAXA.ID_VEICULO";


        String sql_almoxarifado = ("");


        // When Conf_AssociarFrotaAlmoxarifado is 1 and the user is not administrator, vehicles are
        // restricted to the current Global.id_estoque and Global.Orgao.id. This is the only place
        // the query can start with WHERE before the sector filters.
        if (Global.confCad[Constants.Conf_AssociarFrotaAlmoxarifado] == 1 && !Global.administrador) {
            sql_almoxarifado = " where frota_veiculo.id_estoque = " + Global.id_estoque + " and frota_veiculo.id_orgao= " + Util.quotarStr(Global.Orgao.id);
            inicio = true;
        }
        // sql_almoxarifado is an empty string unless the restriction applied, and in that case
        // this append leaves the query unchanged.
        sql = sql + sql_almoxarifado;

        // A chosen secondary sector takes precedence: only that sector's id is filtered, and the
        // primary sector is not used.
        if (cmbSetorSec.getSelectedIndex() >= 0) {

            //Condição de setor
            int id_setor = ((Integer) ((Valor) cmbSetorSec.getSelectedItem()).getValor()).intValue();

            if (inicio == true)
                sql += " AND FROTA_VEICULO.ID_SETOR = " + id_setor;
            else {
                sql += " WHERE FROTA_VEICULO.ID_SETOR = " + id_setor;
                inicio = true;
            }


        } else {

            // With no secondary sector chosen, a primary sector at any index above 0 expands to
            // all secondary sectors currently listed in cmbSetorSec. Index 0 adds no sector filter
            // at all.
            if (cmbSetorPri.getSelectedIndex() > 0) {

                // An empty list means the primary sector has no secondary sectors or the reload
                // failed. In that case the query keeps a sector filter, with id -1, instead of
                // leaving it out, which would return fees for every sector.
                if (cmbSetorSec.getItemCount() == 0) {
                    if (inicio == true)
                        sql += " AND FROTA_VEICULO.ID_SETOR = -1";
                    else {
                        sql += " WHERE FROTA_VEICULO.ID_SETOR = -1";
                        inicio = true;
                    }
                } else {
                    //Aceita qualquer setor secundário do setor primário escolhido
                    if (inicio == true)
                        sql += " AND (";
                    else {
                        sql += " WHERE (";
                        inicio = true;
                    }
                    boolean primeiro = true;
                    // Builds an OR list from the combo's entries, taking item 0 and removing it on
                    // each pass until the combo is empty. With ids 4 and 9 the result is
                    // "(FROTA_VEICULO.ID_SETOR = 4 OR FROTA_VEICULO.ID_SETOR = 9)". The do-while
                    // can run its first pass without a check because the branch above has already
                    // seen at least one entry. The combo is left empty, and ok closes the dialog
                    // at its end.
                    do {
                        if (!primeiro)
                            sql += " OR ";
                        sql += "FROTA_VEICULO.ID_SETOR = " + ((Valor) cmbSetorSec.getItemAt(0)).getValor();
                        primeiro = false;
                        cmbSetorSec.removeItemAt(0);
                    } while (cmbSetorSec.getItemCount() > 0);
                    sql += ")";
                }

            }

        }

        // Index 0 of cmbTipo adds no type filter. Any other entry must hold an Integer value, or
        // the cast below fails.
        if (cmbTipo.getSelectedIndex() > 0) {

            int id_tipo = ((Integer) ((Valor) cmbTipo.getSelectedItem()).getValor()).intValue();

            if (inicio == true)
                sql += " AND FROTA_VEICULO.ID_VEICULO_TIPO = " + id_tipo;
            else
                sql += " WHERE FROTA_VEICULO.ID_VEICULO_TIPO = " + id_tipo;
            inicio = true;
        }

        // This is the last filter, so inicio is not updated after it.
        if (chkPendente.isSelected()) {

            if (inicio == true)
                sql += " AND FROTA_TAXA.ATIVA = 1";
            else
                sql += " WHERE FROTA_TAXA.ATIVA = 1";

        }

        // Group lets only one of these be selected at a time; if none is selected, no ORDER BY is
        // appended.
        if (rdPlaca.isSelected()) {
            sql += " ORDER BY FROTA_VEICULO.PLACA";
        } else if (rdDescricao.isSelected()) {
            sql += " ORDER BY FROTA_VEICULO.NOME";
        } else if (rdMotivo.isSelected()) {
            sql += " ORDER BY FROTA_TAXA.VALOR";
        } else if (rdObs.isSelected()) {
            sql += " ORDER BY FROTA_TAXA.OBS";
        } else if (rdData.isSelected()) {
            sql += " ORDER BY FROTA_TAXA.DATA";
        }

        //Emite o relatório
        RptMultas rpt = new RptMultas(this.acesso, sql, "Relação de taxas");
        // Errors while emitting the report are printed and shown to the user. The dialog still
        // closes afterwards.
        try {
            // visualizar is true when the call comes from eventoF4 and false when it comes from
            // eventoF3; RptMultas already holds the finished SQL and the title.
            rpt.emitir(visualizar);
        } catch (Exception ex) {
            ex.printStackTrace();
            Util.mensagemErro("Erro ao emitir o relatório!");
        }

        this.fechar();

    }
}
