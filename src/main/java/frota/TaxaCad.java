/*
 * Swing form for creating or editing one row of FROTA_TAXA: a fee tied to a vehicle, with
 * description, due date, value, notes and a pending flag. The constructor builds the components,
 * sets the due date to today and loads the vehicle and control-number combos and their id-to-index
 * tables from Global.principal. It then starts either an insert, with a code of max(ID_TAXA)+1, or
 * an edit, where the superclass fills the fields and the pending box is read from column ativa.
 * Choosing a vehicle by plate or by either combo keeps both combos pointing at the same vehicle.
 * Saving validates, writes the generated SQL, commits one affected row, then writes ativa apart
 * and either resets for a new record or closes and fires the callback.
 */
package frota;

import componente.Acesso;
import componente.Callback;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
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
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class TaxaCad extends ModeloCadastro {

    /**
     * Optional listener whose acao() runs after every fechar(), whether reached by Cancel or by
     * Save & Close.
     */
    private Callback callback;
    private Acesso acesso;
    /**
     * insercao or alteracao; picks which SQL salvarRegistro generates, and novoRegistro sets it
     * back to insercao after each Save & New.
     */
    private TipoOperacao operacao;
    /**
     * Only getKey uses this; it holds the max(ID_TAXA) result until that method closes it.
     */
    private ResultSet qry;
    /**
     * Maps a vehicle id to its index in cmbVeiculo's model; txtPlacaActionPerformed and
     * atualizarCombos use it to select a vehicle by id.
     */
    private Hashtable ht1;
    /**
     * Index table for cmbNControle, looked up in atualizarCombos with the ID_VEICULO of the chosen
     * vehicle, so its keys are vehicle ids as well.
     */
    private Hashtable ht2;
    private JButton btnCancelar;
    private JButton btnSalvarFechar;
    private JButton btnSalvarNovo;
    private JCheckBox chkPendente;
    private JComboBox cmbNControle;
    private JComboBox cmbVeiculo;
    private JLabel jLabel10;
    private JLabel jLabel13;
    private JLabel jLabel19;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel8;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlTopo;
    private JTextField txtCodigo;
    private EddyFormattedTextField txtData;
    private JTextArea txtObs;
    private JTextField txtPlaca;
    private JTextField txtTaxa;
    private EddyNumericField txtValor;

    /**
     * Builds three stacked panels: the title bar at NORTH, the data fields at CENTER and the
     * buttons at SOUTH. Each listener only forwards to a handler method below. Fields whose names
     * match FROTA_TAXA columns sit in pnlCentro, the panel that iniciarCadastro passes to the
     * superclass.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        pnlTopo = new JPanel();
        jLabel8 = new JLabel();
        jSeparator6 = new JSeparator();
        pnlCentro = new JPanel();
        jLabel3 = new JLabel();
        txtCodigo = new JTextField();
        jLabel5 = new JLabel();
        cmbVeiculo = new JComboBox();
        jLabel6 = new JLabel();
        jLabel13 = new JLabel();
        jLabel4 = new JLabel();
        cmbNControle = new JComboBox();
        txtData = new EddyFormattedTextField();
        txtTaxa = new JTextField();
        jLabel10 = new JLabel();
        txtValor = new EddyNumericField();
        jLabel19 = new JLabel();
        jScrollPane1 = new JScrollPane();
        txtObs = new JTextArea();
        chkPendente = new JCheckBox();
        txtPlaca = new JTextField();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvarFechar = new JButton();
        btnCancelar = new JButton();
        btnSalvarNovo = new JButton();

        // Whenever the form itself gains focus, focus is passed on to the plate field, the first
        // field of data entry.
        addFocusListener(new FocusAdapter() {

            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });

        setLayout(new BorderLayout());

        pnlTopo.setBackground(new Color(255, 255, 255));
        pnlTopo.setPreferredSize(new Dimension(100, 23));
        jLabel8.setFont(new Font("Bitstream Vera Sans", Font.BOLD, 11));
        jLabel8.setText("Detalhes da Taxa");

        jSeparator6.setBackground(new Color(238, 238, 238));
        jSeparator6.setForeground(new Color(0, 102, 0));
        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
                pnlTopoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlTopoLayout.createSequentialGroup().add(jLabel8).addContainerGap(509, Short.MAX_VALUE)).add(jSeparator6, GroupLayout.DEFAULT_SIZE, 621, Short.MAX_VALUE));
        pnlTopoLayout.setVerticalGroup(
                pnlTopoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlTopoLayout.createSequentialGroup().add(jLabel8).addPreferredGap(LayoutStyle.RELATED, 7, Short.MAX_VALUE).add(jSeparator6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));
        add(pnlTopo, BorderLayout.NORTH);

        pnlCentro.setBackground(new Color(255, 255, 255));
        jLabel3.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        jLabel3.setText("C\u00f3digo:");

        txtCodigo.setEditable(false);
        txtCodigo.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 12));
        // Named after the key column that iniciarCadastro declares; it cannot be edited because
        // getKey fills it.
        txtCodigo.setName("ID_TAXA");
        txtCodigo.setPreferredSize(new Dimension(128, 21));

        jLabel5.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        jLabel5.setText("Veiculo:");

        cmbVeiculo.setBackground(new Color(250, 250, 255));
        cmbVeiculo.setFont(new Font("Bitstream Vera Sans", Font.BOLD, 11));
        cmbVeiculo.setForeground(new Color(0, 0, 102));
        cmbVeiculo.setName("ID_VEICULO");
        cmbVeiculo.addFocusListener(new FocusAdapter() {

            public void focusLost(FocusEvent evt) {
                cmbVeiculoFocusLost(evt);
            }
        });
        cmbVeiculo.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                cmbVeiculoKeyPressed(evt);
            }
        });

        jLabel6.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        jLabel6.setText("Taxa:");

        jLabel13.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        jLabel13.setText("Data de Vencimento:");

        jLabel4.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        jLabel4.setText("N. de Controle:");

        cmbNControle.setBackground(new Color(250, 250, 255));
        cmbNControle.setFont(new Font("Bitstream Vera Sans", Font.BOLD, 11));
        cmbNControle.setForeground(new Color(0, 0, 102));
        // Given an empty name, unlike the fields named after columns; its only job is to pick a
        // vehicle through atualizarCombos.
        cmbNControle.setName("");
        cmbNControle.addFocusListener(new FocusAdapter() {

            public void focusLost(FocusEvent evt) {
                cmbNControleFocusLost(evt);
            }
        });
        cmbNControle.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                cmbNControleKeyPressed(evt);
            }
        });

        txtData.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 12));
        // With no digits typed, the mask text is "  /  /    ", the exact string that
        // permitirSalvar rejects as a missing due date.
        txtData.setMask("##/##/####");
        txtData.setName("DATA");
        txtData.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                txtDataKeyPressed(evt);
            }
        });

        txtTaxa.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 12));
        txtTaxa.setName("TAXA");
        txtTaxa.setPreferredSize(new Dimension(67, 21));
        txtTaxa.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                txtTaxaKeyPressed(evt);
            }
        });

        jLabel10.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        jLabel10.setText("Valor:");

        txtValor.setText("eddyNumericField1");
        txtValor.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 12));
        txtValor.setName("VALOR");
        txtValor.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                txtValorKeyPressed(evt);
            }
        });

        jLabel19.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        jLabel19.setText("Observacoes:");

        txtObs.setColumns(20);
        txtObs.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 12));
        txtObs.setRows(5);
        txtObs.setName("OBS");
        jScrollPane1.setViewportView(txtObs);

        chkPendente.setBackground(new Color(250, 250, 255));
        chkPendente.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        // New records start pending; iniciarCadastro clears the box only when the stored ativa is
        // 0, and salvarRegistro writes the box back as 1 or 0.
        chkPendente.setSelected(true);
        chkPendente.setText("PENDENTE");
        chkPendente.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkPendente.setMargin(new Insets(0, 0, 0, 0));
        // Empty name as well, because the pending state is not saved with the other fields but by
        // a separate update in salvarRegistro.
        chkPendente.setName("");
        chkPendente.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                chkPendenteKeyPressed(evt);
            }
        });

        txtPlaca.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 12));
        txtPlaca.setName("");
        // Enter in the plate field runs the plate lookup in txtPlacaActionPerformed.
        txtPlaca.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                txtPlacaActionPerformed(evt);
            }
        });
        txtPlaca.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                txtPlacaKeyPressed(evt);
            }
        });

        GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(
                pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCentroLayout.createSequentialGroup().addContainerGap().add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING).add(jLabel3).add(jLabel4).add(jLabel5).add(jLabel6).add(jLabel13).add(jLabel10).add(jLabel19)).addPreferredGap(LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCentroLayout.createSequentialGroup().add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING, false).add(txtData, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(txtValor, GroupLayout.DEFAULT_SIZE, 90, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.RELATED, 266, Short.MAX_VALUE).add(chkPendente, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE).add(22, 22, 22)).add(txtCodigo, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE).add(cmbNControle, GroupLayout.PREFERRED_SIZE, 274, GroupLayout.PREFERRED_SIZE).add(txtTaxa, GroupLayout.DEFAULT_SIZE, 448, Short.MAX_VALUE).add(pnlCentroLayout.createSequentialGroup().add(txtPlaca, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(cmbVeiculo, 0, 393, Short.MAX_VALUE)).add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 483, Short.MAX_VALUE)).addContainerGap()));
        pnlCentroLayout.setVerticalGroup(
                pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCentroLayout.createSequentialGroup().addContainerGap().add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(txtCodigo, GroupLayout.PREFERRED_SIZE, 0, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel4).add(cmbNControle, 0, 0, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(txtPlaca, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(cmbVeiculo, GroupLayout.PREFERRED_SIZE, 0, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel6).add(txtTaxa, 0, 0, Short.MAX_VALUE)).add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCentroLayout.createSequentialGroup().addPreferredGap(LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel13).add(txtData, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(txtValor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(jLabel10))).add(pnlCentroLayout.createSequentialGroup().add(20, 20, 20).add(chkPendente, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE))).addPreferredGap(LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 82, Short.MAX_VALUE).add(jLabel19)).addContainerGap()));
        // Gives the combos and text fields one common height so every row of the form lines up.
        pnlCentroLayout.linkSize(new Component[]{cmbNControle, cmbVeiculo, txtCodigo, txtData, txtTaxa, txtValor}, GroupLayout.VERTICAL);

        add(pnlCentro, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));
        jSeparator5.setBackground(new Color(238, 238, 238));
        jSeparator5.setForeground(new Color(0, 102, 0));
        btnSalvarFechar.setBackground(new Color(204, 204, 204));
        btnSalvarFechar.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        // Alt+F gives the same action as eventoF4, the save-and-close path named in the button
        // text.
        btnSalvarFechar.setMnemonic(KeyEvent.VK_F);
        btnSalvarFechar.setText("Salvar & Fechar - F4");
        btnSalvarFechar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnSalvarFecharActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        // Alt+C runs eventoF5, which closes the form without saving.
        btnCancelar.setMnemonic(KeyEvent.VK_C);
        btnCancelar.setText("Cancelar - F5");
        btnCancelar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnSalvarNovo.setBackground(new Color(204, 204, 204));
        btnSalvarNovo.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        // Alt+O runs eventoF3: save, then clear the form for another record.
        btnSalvarNovo.setMnemonic(KeyEvent.VK_O);
        btnSalvarNovo.setText("Salvar & Novo - F3");
        btnSalvarNovo.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnSalvarNovoActionPerformed(evt);
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
                pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING).add(jSeparator5, GroupLayout.DEFAULT_SIZE, 621, Short.MAX_VALUE).add(pnlBaixoLayout.createSequentialGroup().addContainerGap().add(btnSalvarNovo).addPreferredGap(LayoutStyle.RELATED).add(btnSalvarFechar).addPreferredGap(LayoutStyle.RELATED).add(btnCancelar).addContainerGap(196, Short.MAX_VALUE)));
        pnlBaixoLayout.setVerticalGroup(
                pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlBaixoLayout.createSequentialGroup().add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE).add(btnSalvarNovo).add(btnSalvarFechar).add(btnCancelar)).addContainerGap(-1, Short.MAX_VALUE)));
        add(pnlBaixo, BorderLayout.SOUTH);
    }//GEN-END:initComponents

    /**
     * Arrow keys move between fields following the screen layout.
     */
    private void txtPlacaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtPlacaKeyPressed
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_UP) {
            this.cmbNControle.requestFocus();
        } else if (code == KeyEvent.VK_RIGHT) {
            this.cmbVeiculo.requestFocus();
        } else if (code == KeyEvent.VK_DOWN) {
            this.txtTaxa.requestFocus();
        }
    }//GEN-LAST:event_txtPlacaKeyPressed

    /**
     * Looks up the vehicle by plate without regard to case, for example "abc1234" matches
     * "ABC1234". On a match the vehicle combo is selected through ht1 and takes focus. When that
     * focus later leaves, cmbVeiculoFocusLost also selects the matching control number. With no
     * match the plate text is cleared. Any failure, including an id absent from ht1 (the null
     * Integer cannot be unboxed), is caught and reported through Util.erro.
     */
    private void txtPlacaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtPlacaActionPerformed
        PreparedStatement stmt = null;
        try {
            String sql = "select id_veiculo from frota_veiculo where upper(placa)=upper(?)";
            stmt = acesso.getConexao().prepareStatement(sql);
            stmt.setString(1, this.txtPlaca.getText());
            ResultSet qry = stmt.executeQuery();
            if (qry.next()) {
                cmbVeiculo.setSelectedIndex((Integer) ht1.get(qry.getInt(1)));
                cmbVeiculo.requestFocus();
            } else {
                txtPlaca.setText("");
            }
            qry.getStatement().close();
            qry.close();
        } catch (Exception e) {
            e.printStackTrace();
            Util.erro("Falha ao buscar o veiculo pela placa.", e);
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

    }//GEN-LAST:event_txtPlacaActionPerformed

    private void btnSalvarFecharActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSalvarFecharActionPerformed
        eventoF4();
}//GEN-LAST:event_btnSalvarFecharActionPerformed

    private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        eventoF5();
}//GEN-LAST:event_btnCancelarActionPerformed

    private void btnSalvarNovoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSalvarNovoActionPerformed
        eventoF3();
}//GEN-LAST:event_btnSalvarNovoActionPerformed

    /**
     * Once a control number has been chosen, selects the vehicle it belongs to.
     */
    private void cmbNControleFocusLost(FocusEvent evt) {//GEN-FIRST:event_cmbNControleFocusLost
        atualizarCombos(1);
}//GEN-LAST:event_cmbNControleFocusLost

    /**
     * Once a vehicle has been chosen, selects its control number.
     */
    private void cmbVeiculoFocusLost(FocusEvent evt) {//GEN-FIRST:event_cmbVeiculoFocusLost
        atualizarCombos(0);
}//GEN-LAST:event_cmbVeiculoFocusLost

    private void formFocusGained(FocusEvent evt) {//GEN-FIRST:event_formFocusGained
        this.txtPlaca.requestFocus();
    }//GEN-LAST:event_formFocusGained

    private void cmbNControleKeyPressed(KeyEvent evt) {//GEN-FIRST:event_cmbNControleKeyPressed
        int code = evt.getKeyCode();
        // Down moves on only while the popup is closed, so the arrow keys still browse an open
        // list; Enter always moves on.
        if ((code == KeyEvent.VK_DOWN && !cmbNControle.isPopupVisible()) || code == KeyEvent.VK_ENTER) {
            this.txtPlaca.requestFocus();
        }
    }//GEN-LAST:event_cmbNControleKeyPressed

    private void cmbVeiculoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_cmbVeiculoKeyPressed
        int code = evt.getKeyCode();
        // Same popup rule as the control-number combo: Up and Down go to the next fields only when
        // the list is closed, and Left goes back to the plate field beside it.
        if (code == KeyEvent.VK_UP && !cmbVeiculo.isPopupVisible()) {
            this.cmbNControle.requestFocus();
        } else if (code == KeyEvent.VK_LEFT) {
            this.txtPlaca.requestFocus();
        } else if ((code == KeyEvent.VK_DOWN && !cmbVeiculo.isPopupVisible()) || code == KeyEvent.VK_ENTER) {
            this.txtTaxa.requestFocus();
        }
    }//GEN-LAST:event_cmbVeiculoKeyPressed

    private void txtTaxaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtTaxaKeyPressed
        int code = evt.getKeyCode();
        // Taxa spans the full width, so Up goes to the plate field and Down or Enter go to the due
        // date.
        if (code == KeyEvent.VK_DOWN || code == KeyEvent.VK_ENTER) {
            this.txtData.requestFocus();
        } else if (code == KeyEvent.VK_UP) {
            this.txtPlaca.requestFocus();
        }
    }//GEN-LAST:event_txtTaxaKeyPressed

    private void txtDataKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtDataKeyPressed
        int code = evt.getKeyCode();
        // Right leads to the pending box, which sits beside the date and value fields.
        if (code == KeyEvent.VK_DOWN || code == KeyEvent.VK_ENTER) {
            this.txtValor.requestFocus();
        } else if (code == KeyEvent.VK_UP) {
            this.txtTaxa.requestFocus();
        } else if (code == KeyEvent.VK_RIGHT) {
            this.chkPendente.requestFocus();
        }
    }//GEN-LAST:event_txtDataKeyPressed

    private void txtValorKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtValorKeyPressed
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_DOWN || code == KeyEvent.VK_ENTER) {
            this.txtObs.requestFocus();
        } else if (code == KeyEvent.VK_UP) {
            this.txtData.requestFocus();
        } else if (code == KeyEvent.VK_RIGHT) {
            this.chkPendente.requestFocus();
        }
    }//GEN-LAST:event_txtValorKeyPressed

    private void chkPendenteKeyPressed(KeyEvent evt) {//GEN-FIRST:event_chkPendenteKeyPressed
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_DOWN) {
            this.txtObs.requestFocus();
        } else if (code == KeyEvent.VK_UP) {
            this.txtTaxa.requestFocus();
        } else if (code == KeyEvent.VK_LEFT) {
            this.txtValor.requestFocus();
        } else if (code == KeyEvent.VK_ENTER) {
            // Enter toggles the box here and does not move focus; only the arrow keys leave it.
            this.chkPendente.setSelected(!this.chkPendente.isSelected());
        }
    }//GEN-LAST:event_chkPendenteKeyPressed

    /** Creates new form TaxaCad */
    public TaxaCad(Acesso acesso, String[] valorChavePrimaria) {
        // initComponents must run first, since every later step touches components. The due date
        // defaults to today before iniciarCadastro, so an edit replaces it with the stored date.
        // The combos get their models before iniciarCadastro fills the fields.
        super(acesso);
        this.acesso = acesso;
        initComponents();
        txtData.setText(this.getDate());
        preencherCombos();
        iniciarCadastro(valorChavePrimaria);
    }

    /**
     * Save, then clear the form for the next record.
     */
    protected void eventoF3() {
        salvarRegistro(true);
    }

    /**
     * Save, then close.
     */
    protected void eventoF4() {
        salvarRegistro(false);
    }

    /**
     * Close without saving.
     */
    protected void eventoF5() {
        cancelar();
    }

    /**
     * Points the superclass at FROTA_TAXA with key ID_TAXA and hands it pnlCentro. A null key
     * array means a new record: the code comes from getKey. Otherwise the record is edited and its
     * fields are filled by the superclass.
     */
    private void iniciarCadastro(String[] valorChavePrimaria) {
        super.setTabela("FROTA_TAXA");
        super.getChavePrimaria().addCampo("ID_TAXA",
                java.sql.Types.VARCHAR, null);
        super.setValor(valorChavePrimaria);
        super.addContainer(this.pnlCentro);
        if (valorChavePrimaria == null) {
            operacao = TipoOperacao.insercao;
            txtCodigo.setText(this.getKey());
            cmbVeiculo.requestFocus();
        } else {
            operacao = TipoOperacao.alteracao;
            super.preencherCampos(true);
            try {
                PreparedStatement stmt = this.getTransacao().prepareStatement("select ativa from FROTA_TAXA where id_taxa=?");
                // The stored key text is trimmed and parsed as an int, so a key such as " 42"
                // reads as 42.
                stmt.setInt(1, Integer.parseInt(valorChavePrimaria[0].trim()));
                ResultSet qry = stmt.executeQuery();
                // The result of next() is not checked. If the row is missing, getInt throws, and
                // the empty catch leaves the pending box checked.
                qry.next();
                // Only an ativa of exactly 0 clears the box; any other value, 1 included, leaves
                // the record shown as pending.
                if (qry.getInt(1) == 0) {
                    this.chkPendente.setSelected(false);
                }
                qry.getStatement().close();
                qry.close();
            } catch (Exception e) {
            }
        }
    }

    private void cancelar() {
        fechar();
    }

    /**
     * Validates the form, writes the record, then writes the pending flag and either resets the
     * form for a new record (inserirNovo) or closes it. Both the flag update and the close or
     * reset run only when the first block succeeded.
     */
    public void salvarRegistro(boolean inserirNovo) {
        if (!permitirSalvar()) {
            return;
        }
        String sql;
        int registrosAfetados = 0;
        try {
            switch (operacao) {
                case insercao:
                    sql = super.gerarSqlInsercao();
                    registrosAfetados = acesso.executarUpdate(
                            this.getTransacao(),
                            sql);
                    break;

                case alteracao:
                    sql = super.gerarSqlAlteracao();
                    registrosAfetados = acesso.executarUpdate(
                            this.getTransacao(),
                            sql);
                    break;
            }

            // Exactly one affected row is the only outcome that commits. Zero rows throws. More
            // than one rolls back, then throws, and the catch rolls back again. Every failure
            // shows "Falha ao salvar registro." and returns, leaving the form open.
            if (registrosAfetados == 0) {
                throw new Exception("O registro não foi salvo.", null);
            } else if (registrosAfetados == 1) {
                this.getTransacao().commit();
            } else if (registrosAfetados > 1) {
                this.getTransacao().rollback();
                throw new Exception("Múltiplos registros afetados.");
            }
        } catch (Exception e) {
            try {
                this.getTransacao().rollback();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            Util.erro("Falha ao salvar registro.", e);
            return;
        }

        try {
            // ativa is written in its own statement after the main commit, because the pending box
            // has no column name; it gets 1 when checked and 0 otherwise.
            PreparedStatement stmt = this.getTransacao().prepareStatement("update frota_taxa set ativa=? where id_taxa=?");
            if (this.chkPendente.isSelected()) {
                stmt.setInt(1, 1);
            } else {
                stmt.setInt(1, 0);
            }
            // The row is found by the code in txtCodigo, which for an insert is the key that
            // getKey produced.
            stmt.setInt(2, Integer.parseInt(this.txtCodigo.getText().trim()));
            stmt.executeUpdate();
            stmt.close();
            this.getTransacao().commit();
        } catch (Exception e) {
            // Failures here are only printed. The fee row stays saved, and the form still resets
            // or closes below.
            e.printStackTrace();
        }

        if (inserirNovo) {
            novoRegistro();
        } else {
            fechar();
        }
    }

    private void novoRegistro() {
        this.operacao = TipoOperacao.insercao;
        // Clears the key value, as the constructor does for a new record, so a later save is
        // treated as an insert.
        super.setValor(null);
        Util.limparCampos(this.pnlCentro);
        // limparCampos clears every field, so the next record gets the defaults the form opens
        // with: due today and pending.
        this.txtData.setText(this.getDate());
        this.chkPendente.setSelected(true);
        // A new transaction is opened before getKey runs, so the next code is read from the
        // max(ID_TAXA) as of the row that was just committed.
        this.novaTransacao();
        txtPlaca.requestFocus();
        this.txtCodigo.setText(getKey());
    }

    /**
     * Closes through the superclass first, then fires the callback if one is set.
     */
    @Override
    public void fechar() {
        super.fechar();

        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * Checks the fields in screen order. The first one missing shows its alert and blocks the
     * save; later checks do not run.
     */
    private boolean permitirSalvar() {
        if (cmbVeiculo.getSelectedItem() == null) {
            Util.mensagemAlerta("Informe o veiculo.");
            return false;
        }
        if (this.txtTaxa.getText().length() == 0) {
            Util.mensagemAlerta("Informe a descrição da taxa");
            return false;
        }
        // Only a date with no digits at all is rejected; a partly typed date such as "12/  /    "
        // passes this check.
        if (this.txtData.getText().equals("  /  /    ")) {
            Util.mensagemAlerta("Informe a data de vencimento");
            return false;
        }
        // A length test only: any text, even text that is not a number, counts as a value.
        if (this.txtValor.getText().length() == 0) {
            Util.mensagemAlerta("Informe o valor da taxa");
            return false;
        }
        return true;
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Returns the next code as max(ID_TAXA)+1 in text form, read in the current transaction. For
     * example, a max of 41 gives "42". On an empty table the max is SQL NULL, getInt returns 0 and
     * the code is "1". Any SQL failure is wrapped in a RuntimeException that escapes to the
     * constructor or novoRegistro.
     */
    public String getKey() {
        try {
            String sql = "select max(ID_TAXA) from FROTA_TAXA";
            qry = this.getTransacao().createStatement().executeQuery(sql);
            qry.next();
            String s = Integer.toString(qry.getInt(1) + 1);
            qry.getStatement().close();
            qry.close();
            return s;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reuses the models of the combos built by Global.principal and leaves both combos with
     * nothing selected. The index tables come from the same source, so the indexes they hold refer
     * to these models.
     */
    private void preencherCombos() {
        ht1 = new Hashtable();
        ht2 = new Hashtable();
        cmbVeiculo.setModel(Global.principal.getComboVeiculo(false).getModel());
        cmbVeiculo.setSelectedIndex(-1);
        cmbNControle.setModel(Global.principal.getComboNControle(false).getModel());
        cmbNControle.setSelectedIndex(-1);
        ht1 = Global.principal.getHashVeiculo(false);
        ht2 = Global.principal.getHashNControle(false);
    }

    /**
     * Today in dd/MM/yyyy, the layout of txtData's ##/##/#### mask; for example day 5 of month 3
     * gives "05/03/" plus the four-digit year.
     */
    private String getDate() {
        // Instancia um DateFormat com o formato desejado
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

        // Instancia um Date que representa a data atual
        Date date = new Date();

        // Formata a data
        return dateFormat.format(date);
    }

    /**
     * Keeps the two combos on the same vehicle. controle 0 means the vehicle combo changed, and
     * any other value means the control-number combo changed. The selected Valor's value is read
     * as a vehicle id and looked up in FROTA_VEICULO. Its ID_VEICULO then picks the matching index
     * in the other combo through ht2 or ht1. An empty selection returns at once and changes
     * nothing.
     */
    private void atualizarCombos(int controle) {
        Valor valor = new Valor();
        if (controle == 0) {
            valor = (Valor) this.cmbVeiculo.getSelectedItem();
        } else {
            valor = (Valor) this.cmbNControle.getSelectedItem();
        }
        if (valor == null) {
            return;
        }
        PreparedStatement stmt = null;
        try {
            stmt = this.getTransacao().prepareStatement("SELECT ID_VEICULO, ID_COMBUSTIVEL, KM_INICIAL, N_CONTROLE, PLACA, NOME FROM FROTA_VEICULO WHERE ID_VEICULO = ?");
            // The Valor in both combos holds a vehicle id, trimmed and parsed as an int before it
            // is bound.
            stmt.setInt(1, Integer.parseInt(String.valueOf(valor.getValor()).trim()));
            ResultSet qry = stmt.executeQuery();
            // next() is not checked. A missing vehicle, or an id absent from the index table,
            // throws, and the error reaches the focus listener as a RuntimeException after the
            // statement is closed.
            qry.next();
            if (controle == 0) {
                cmbNControle.setSelectedIndex((Integer) ht2.get(qry.getObject(1)));
            } else {
                cmbVeiculo.setSelectedIndex((Integer) ht1.get(qry.getObject(1)));
            }
            // On success the statement is closed through its result set. The catch closes it only
            // on the failure path.
            qry.getStatement().close();
        } catch (Exception e) {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            throw new RuntimeException(e);
        }
    }
}
