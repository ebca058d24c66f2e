/*
 * Records an oil replacement for a vehicle in the FROTA_OLEO_REP table, on top of ModeloCadastro,
 * which supplies the table binding, the primary key, the transaction and the generated insert and
 * update SQL for the central panel. The constructor builds the widgets, fills the vehicle,
 * control-number and oil combos, then either proposes a new key for an insert or loads an existing
 * row for an update. Picking a vehicle by plate, by vehicle combo or by control number keeps the
 * two combos in step through shared index tables, and fills Km Anterior from earlier replacements.
 * Saving validates the form, runs one statement, commits only when exactly one row changed, and
 * then either clears the form or closes it and runs the callback.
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class OleoRepCad extends ModeloCadastro {

    /**
     * Optional hook run by fechar after the form closes; it may stay null, in which case closing
     * does nothing extra.
     */
    private Callback callback;
    private Acesso acesso;
    /**
     * Decides whether salvarRegistro generates an insert or an update; iniciarCadastro sets it
     * from the key passed in, and novoRegistro resets it to insercao after each saved record.
     */
    private TipoOperacao operacao;
    /**
     * Result set field reused by getKey and preencherCombos; txtPlacaActionPerformed and
     * atualizarCombos declare their own local qry instead, so this field is not read across
     * methods.
     */
    private ResultSet qry;
    /**
     * Both map a vehicle's ID_VEICULO to the index of that vehicle in the vehicle or
     * control-number combo model; the handlers pass the looked-up value straight to
     * setSelectedIndex.
     */
    private Hashtable hashVeiculo, hashNControle;

    /**
     * Builds three stacked panels in a BorderLayout (title NORTH, input fields CENTER, buttons
     * SOUTH) and wires every listener to the handlers below; the constructor runs it first because
     * every later step reads these fields.
     */
    private void initComponents() {

        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvarFechar = new JButton();
        btnCancelar = new JButton();
        btnSalvarNovo = new JButton();
        pnlTopo = new JPanel();
        jLabel8 = new JLabel();
        jSeparator6 = new JSeparator();
        pnlCentro = new JPanel();
        jLabel3 = new JLabel();
        txtCodigo = new JTextField();
        jLabel5 = new JLabel();
        cmbVeiculo = new JComboBox<>();
        jLabel6 = new JLabel();
        cmbOleo = new JComboBox<>();
        jLabel9 = new JLabel();
        jLabel13 = new JLabel();
        jLabel4 = new JLabel();
        cmbNControle = new JComboBox<>();
        txtDataSaida = new EddyFormattedTextField();
        jLabel10 = new JLabel();
        txtValor = new EddyNumericField();
        txtKmAtual = new EddyNumericField();
        txtQuantidade = new EddyNumericField();
        jLabel11 = new JLabel();
        txtKmAnterior = new EddyNumericField();
        jLabel12 = new JLabel();
        txtPlaca = new JTextField();

        // Whenever the form itself gains focus, focus is handed to the plate field, which is the
        // entry point of the keyboard navigation chain.
        addFocusListener(new FocusAdapter() {

            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        this.setLayout(new BorderLayout());
        pnlBaixo.setBackground(new Color(255, 255, 255));
        jSeparator5.setBackground(new Color(238, 238, 238));
        jSeparator5.setForeground(new Color(0, 102, 0));
        btnSalvarFechar.setBackground(new Color(204, 204, 204));
        btnSalvarFechar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.setText("Salvar & Fechar - F4");
        btnSalvarFechar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnSalvarFecharActionPerformed(evt);
            }
        });
        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar - F5");
        btnCancelar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });
        btnSalvarNovo.setBackground(new Color(204, 204, 204));
        btnSalvarNovo.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnSalvarNovo.setMnemonic('O');
        btnSalvarNovo.setText("Salvar & Novo - F3");
        btnSalvarNovo.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnSalvarNovoActionPerformed(evt);
            }
        });
        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
                pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING).add(jSeparator5, GroupLayout.DEFAULT_SIZE, 622, Short.MAX_VALUE).add(pnlBaixoLayout.createSequentialGroup().addContainerGap().add(btnSalvarNovo).addPreferredGap(LayoutStyle.RELATED).add(btnSalvarFechar).addPreferredGap(LayoutStyle.RELATED).add(btnCancelar).addContainerGap(197, Short.MAX_VALUE)));
        pnlBaixoLayout.setVerticalGroup(
                pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlBaixoLayout.createSequentialGroup().add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE).add(btnSalvarNovo).add(btnSalvarFechar).add(btnCancelar)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        this.add(pnlBaixo, BorderLayout.SOUTH);
        pnlTopo.setBackground(new Color(255, 255, 255));
        pnlTopo.setPreferredSize(new Dimension(100, 23));
        jLabel8.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel8.setText("Detalhes da Reposição de Oleo");
        jSeparator6.setBackground(new Color(238, 238, 238));
        jSeparator6.setForeground(new Color(0, 102, 0));
        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
                pnlTopoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlTopoLayout.createSequentialGroup().add(jLabel8).addContainerGap(421, Short.MAX_VALUE)).add(jSeparator6, GroupLayout.DEFAULT_SIZE, 622, Short.MAX_VALUE));
        pnlTopoLayout.setVerticalGroup(
                pnlTopoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlTopoLayout.createSequentialGroup().add(jLabel8).addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(jSeparator6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(2, 2, 2)));
        this.add(pnlTopo, BorderLayout.NORTH);
        pnlCentro.setBackground(new Color(255, 255, 255));
        jLabel3.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel3.setText("Código:");
        txtCodigo.setEditable(false);
        txtCodigo.setFont(new Font("Bitstream Vera Sans", 0, 12));
        // Inputs on pnlCentro, the panel iniciarCadastro hands to addContainer, carry uppercase
        // names such as ID_OLEO_REP, the key column registered there; cmbNControle, txtKmAnterior
        // and txtPlaca are given an empty name instead.
        txtCodigo.setName("ID_OLEO_REP");
        txtCodigo.setPreferredSize(new Dimension(128, 21));
        jLabel5.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel5.setText("Veiculo:");
        cmbVeiculo.setBackground(new Color(250, 250, 255));
        cmbVeiculo.setFont(new Font("Bitstream Vera Sans", 1, 11));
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
        jLabel6.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel6.setText("Oleo:");
        cmbOleo.setBackground(new Color(250, 250, 255));
        cmbOleo.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbOleo.setForeground(new Color(0, 0, 102));
        cmbOleo.setName("ID_OLEO");
        cmbOleo.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                cmbOleoKeyPressed(evt);
            }
        });
        jLabel9.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel9.setText("Km Atual:");
        jLabel13.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel13.setText("Data:");
        jLabel4.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel4.setText("N. de Controle:");
        cmbNControle.setBackground(new Color(250, 250, 255));
        cmbNControle.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbNControle.setForeground(new Color(0, 0, 102));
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
        txtDataSaida.setFont(new Font("Bitstream Vera Sans", 0, 12));
        // The mask takes the same dd/MM/yyyy shape that getDate produces, so the default text fits
        // the mask.
        txtDataSaida.setMask("##/##/####");
        txtDataSaida.setName("DATA");
        txtDataSaida.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                txtDataSaidaKeyPressed(evt);
            }
        });
        jLabel10.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel10.setText("Valor:");
        txtValor.setText("eddyNumericField1");
        txtValor.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtValor.setName("VALOR");
        txtValor.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                txtValorKeyPressed(evt);
            }
        });
        txtKmAtual.setText("eddyNumericField1");
        txtKmAtual.setDecimalFormat("");
        txtKmAtual.setFont(new Font("Bitstream Vera Sans", 0, 12));
        // Km values are integer only because permitirSalvar parses them with Integer before
        // comparing them.
        txtKmAtual.setIntegerOnly(true);
        txtKmAtual.setName("KM_ATUAL");
        txtKmAtual.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                txtKmAtualKeyPressed(evt);
            }
        });
        txtQuantidade.setText("eddyNumericField1");
        txtQuantidade.setDecimalFormat("");
        txtQuantidade.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtQuantidade.setName("QUANTIDADE");
        txtQuantidade.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                txtQuantidadeKeyPressed(evt);
            }
        });
        jLabel11.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel11.setText("Quantidade:");
        // Read-only: only atualizarCombos writes this field, and its value is the lower bound that
        // Km Atual has to exceed when saving.
        txtKmAnterior.setEditable(false);
        txtKmAnterior.setText("eddyNumericField1");
        txtKmAnterior.setDecimalFormat("");
        txtKmAnterior.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtKmAnterior.setIntegerOnly(true);
        txtKmAnterior.setName("");
        jLabel12.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel12.setText("Km Anterior:");
        txtPlaca.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtPlaca.setName("");
        // Pressing Enter in the plate field fires this listener, which runs the plate lookup; the
        // key listener below handles only the arrow keys.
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
                pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCentroLayout.createSequentialGroup().add(24, 24, 24).add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING).add(jLabel13).add(jLabel3).add(jLabel4).add(jLabel5).add(jLabel6).add(jLabel11).add(jLabel12).add(jLabel9).add(jLabel10)).addPreferredGap(LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCentroLayout.createSequentialGroup().add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(cmbNControle, GroupLayout.PREFERRED_SIZE, 274, GroupLayout.PREFERRED_SIZE).add(txtCodigo, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE).add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING, false).add(GroupLayout.LEADING, txtValor, GroupLayout.DEFAULT_SIZE, 111, Short.MAX_VALUE).add(GroupLayout.LEADING, txtKmAtual, GroupLayout.DEFAULT_SIZE, 111, Short.MAX_VALUE).add(GroupLayout.LEADING, txtQuantidade, 0, 111, Short.MAX_VALUE).add(GroupLayout.LEADING, txtKmAnterior, GroupLayout.DEFAULT_SIZE, 111, Short.MAX_VALUE).add(GroupLayout.LEADING, txtDataSaida, GroupLayout.DEFAULT_SIZE, 111, Short.MAX_VALUE))).add(238, 238, 238)).add(pnlCentroLayout.createSequentialGroup().add(cmbOleo, 0, 500, Short.MAX_VALUE).addContainerGap()).add(pnlCentroLayout.createSequentialGroup().add(txtPlaca, GroupLayout.PREFERRED_SIZE, 103, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(cmbVeiculo, 0, 391, Short.MAX_VALUE).addContainerGap()))));
        pnlCentroLayout.setVerticalGroup(
                pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCentroLayout.createSequentialGroup().addContainerGap().add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE).add(txtCodigo, GroupLayout.PREFERRED_SIZE, 0, GroupLayout.PREFERRED_SIZE).add(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE).add(cmbNControle, 0, 0, Short.MAX_VALUE).add(jLabel4)).addPreferredGap(LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(txtPlaca, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).add(cmbVeiculo, GroupLayout.PREFERRED_SIZE, 0, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel6).add(cmbOleo, GroupLayout.PREFERRED_SIZE, 0, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel13).add(txtDataSaida, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel11).add(txtQuantidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE).add(txtKmAnterior, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(jLabel12)).add(6, 6, 6).add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel9).add(txtKmAtual, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel10).add(txtValor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).add(27, 27, 27)));
        // Links the vertical size of every input, so combos and text fields share one row height.
        pnlCentroLayout.linkSize(new Component[]{cmbNControle, cmbOleo, cmbVeiculo, txtCodigo, txtDataSaida, txtKmAnterior, txtKmAtual, txtQuantidade, txtValor}, GroupLayout.VERTICAL);
        this.add(pnlCentro, BorderLayout.CENTER);
    }//GEN-END:initComponents

    /**
     * Looks the typed plate up case-insensitively in FROTA_VEICULO, selects the matching vehicle
     * through hashVeiculo and moves focus to the vehicle combo. When focus later leaves that
     * combo, cmbVeiculoFocusLost runs atualizarCombos(0), which fills the control number and Km
     * Anterior. An unknown plate only clears the field. Any failure is printed, and in that case
     * only the statement is closed.
     */
    private void txtPlacaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtPlacaActionPerformed
        PreparedStatement stmt = null;
        try {
            String sql = "select id_veiculo from frota_veiculo where upper(placa)=upper(?)";
            stmt = this.acesso.getConexao().prepareStatement(sql);
            stmt.setString(1, txtPlaca.getText());
            ResultSet qry = stmt.executeQuery();
            if (qry.next()) {
                this.cmbVeiculo.setSelectedIndex((Integer) this.hashVeiculo.get(qry.getInt(1)));
                this.cmbVeiculo.requestFocus();
            } else {
                txtPlaca.setText("");
            }
            qry.getStatement().close();
            qry.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }//GEN-LAST:event_txtPlacaActionPerformed

    private JTextField txtPlaca;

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
     * Leaving the control-number combo syncs from that side: the vehicle is chosen to match and Km
     * Anterior is recomputed.
     */
    private void cmbNControleFocusLost(FocusEvent evt) {//GEN-FIRST:event_cmbNControleFocusLost
        atualizarCombos(1);
    }//GEN-LAST:event_cmbNControleFocusLost

    /**
     * Leaving the vehicle combo syncs from the vehicle side, so the control number follows the
     * chosen vehicle.
     */
    private void cmbVeiculoFocusLost(FocusEvent evt) {//GEN-FIRST:event_cmbVeiculoFocusLost
        atualizarCombos(0);
    }//GEN-LAST:event_cmbVeiculoFocusLost

    private void formFocusGained(FocusEvent evt) {//GEN-FIRST:event_formFocusGained
        txtPlaca.requestFocus();
    }//GEN-LAST:event_formFocusGained

    private void cmbNControleKeyPressed(KeyEvent evt) {//GEN-FIRST:event_cmbNControleKeyPressed
        int code = evt.getKeyCode();
                
        // Down only moves on while the popup is closed; with the list open, Down is left to the
        // combo to step through the items.
        if((code == KeyEvent.VK_DOWN && !cmbNControle.isPopupVisible()) || code == KeyEvent.VK_ENTER) {                    
            txtPlaca.requestFocus();            
        }
    }//GEN-LAST:event_cmbNControleKeyPressed

    /**
     * Arrow keys move around the layout: Up to the control number, Right to the vehicle combo
     * beside the plate, Down to the oil combo. Enter is not handled here, because it fires the
     * action listener lookup instead.
     */
    private void txtPlacaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtPlacaKeyPressed
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_UP) {
            cmbNControle.requestFocus();
        } else if (code == KeyEvent.VK_RIGHT) {
            cmbVeiculo.requestFocus();
        } else if (code == KeyEvent.VK_DOWN) {
            cmbOleo.requestFocus();
        }
    }//GEN-LAST:event_txtPlacaKeyPressed

    private void cmbVeiculoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_cmbVeiculoKeyPressed
        int code = evt.getKeyCode();
        // As in the other combos, Up and Down leave only when the popup is closed; Left returns to
        // the plate field that sits to the left.
        if (code == KeyEvent.VK_UP && !cmbVeiculo.isPopupVisible()) {
            cmbNControle.requestFocus();
        } else if (code == KeyEvent.VK_LEFT) {
            txtPlaca.requestFocus();
        } else if ((code == KeyEvent.VK_DOWN && !cmbVeiculo.isPopupVisible()) || code == KeyEvent.VK_ENTER) {
            cmbOleo.requestFocus();
        }
    }//GEN-LAST:event_cmbVeiculoKeyPressed

    private void cmbOleoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_cmbOleoKeyPressed
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_UP && !cmbOleo.isPopupVisible()) {
            txtPlaca.requestFocus();
        } else if ((code == KeyEvent.VK_DOWN && !cmbOleo.isPopupVisible()) || code == KeyEvent.VK_ENTER) {
            txtDataSaida.requestFocus();
        }
    }//GEN-LAST:event_cmbOleoKeyPressed

    private void txtDataSaidaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtDataSaidaKeyPressed
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_UP) {
            cmbOleo.requestFocus();
        } else if (code == KeyEvent.VK_DOWN || code == KeyEvent.VK_ENTER) {
            txtQuantidade.requestFocus();
        }
    }//GEN-LAST:event_txtDataSaidaKeyPressed

    private void txtQuantidadeKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtQuantidadeKeyPressed
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_UP) {
            txtDataSaida.requestFocus();
        } else if (code == KeyEvent.VK_DOWN || code == KeyEvent.VK_ENTER) {
            txtKmAtual.requestFocus();
        }
    }//GEN-LAST:event_txtQuantidadeKeyPressed

    private void txtKmAtualKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtKmAtualKeyPressed
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_UP) {
            txtQuantidade.requestFocus();
        } else if (code == KeyEvent.VK_DOWN || code == KeyEvent.VK_ENTER) {
            txtValor.requestFocus();
        }
    }//GEN-LAST:event_txtKmAtualKeyPressed

    /**
     * Valor is the last field in the chain: Enter saves and starts a new record, the same as F3 or
     * the Salvar & Novo button.
     */
    private void txtValorKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtValorKeyPressed
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_UP) {
            txtKmAtual.requestFocus();
        } else if (code == KeyEvent.VK_ENTER) {
            eventoF3();
        }
    }//GEN-LAST:event_txtValorKeyPressed

    /**
     * The steps run in a set order. The widgets must exist before the date default is set.
     * preencherCombos must run before iniciarCadastro, because in edit mode iniciarCadastro calls
     * atualizarCombos, and that reads the combo selections and the index tables. A null
     * valorChavePrimaria opens the form for a new record.
     */
    public OleoRepCad(Acesso acesso, String[] valorChavePrimaria) {
        super(acesso);
        this.acesso = acesso;
        initComponents();
        txtDataSaida.setText(getDate());
        preencherCombos();
        iniciarCadastro(valorChavePrimaria);
    }

    /**
     * F3 saves and keeps the form open for another record, F4 saves and closes, F5 closes without
     * saving.
     */
    protected void eventoF3() {
        salvarRegistro(true);
    }

    protected void eventoF4() {
        salvarRegistro(false);
    }

    protected void eventoF5() {
        cancelar();
    }

    /**
     * Registers FROTA_OLEO_REP with ID_OLEO_REP as its key, stores the key value (null for a new
     * record) and adds pnlCentro's fields to the base model. For an insert, the code comes from
     * getKey. For an edit, preencherCampos loads the row, and then atualizarCombos(0) derives the
     * control number and Km Anterior from the loaded vehicle.
     */
    private void iniciarCadastro(String[] valorChavePrimaria) {
        super.setTabela("FROTA_OLEO_REP");
        super.getChavePrimaria().addCampo("ID_OLEO_REP", Types.VARCHAR, null);
        super.setValor(valorChavePrimaria);
        super.addContainer(pnlCentro);

        if (valorChavePrimaria == null) {
            operacao = TipoOperacao.insercao;
            txtCodigo.setText(getKey());
            txtPlaca.requestFocus();
        } else {
            operacao = TipoOperacao.alteracao;
            super.preencherCampos(true);
            atualizarCombos(0);
        }
    }

    /**
     * Cancel goes through this class's fechar, so the callback still runs even though nothing was
     * saved.
     */
    private void cancelar() {
        fechar();
    }

    /**
     * Returns early, with no message of its own, if validation fails. The affected-row count
     * chooses the outcome: 0 throws, 1 commits, more than 1 rolls back and throws. Every throw
     * lands in the catch, which rolls back and shows "Falha ao salvar registro." with the cause.
     * Example: an update touching 2 rows is rolled back, the multiple-rows error is reported, and
     * the form stays open with its values.
     */
    public void salvarRegistro(boolean inserirNovo) {
        if (!permitirSalvar(txtDataSaida.getText())) {
            return;
        }

        // Stays 0 if neither case runs, and 0 is treated as a failed save.
        int registrosAfetados = 0;
        String sql;

        try {
            switch (operacao) {
                case insercao:
                    sql = super.gerarSqlInsercao();
                    registrosAfetados = acesso.executarUpdate(super.getTransacao(), sql);
                    break;

                case alteracao:
                    sql = super.gerarSqlAlteracao();
                    registrosAfetados = acesso.executarUpdate(super.getTransacao(), sql);
                    break;
            }

            // Commits only when exactly one row changed, since the generated statement is meant to
            // address a single key.
            if (registrosAfetados == 0) {
                throw new Exception("O registro não foi salvo.", null);
            } else if (registrosAfetados == 1) {
                super.getTransacao().commit();
            } else if (registrosAfetados > 1) {
                super.getTransacao().rollback();
                throw new Exception("Múltiplos registros afetados.");
            }
        } catch (Exception e) {

            // Rollback runs for every failure, including the multiple-row branch that already
            // rolled back once; a failing rollback is only printed, so the user still sees the
            // save error.
            try {
                super.getTransacao().rollback();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            Util.erro("Falha ao salvar registro.", e);
            return;
        }

        // Reached only after a successful commit; a failed save returns above and leaves the form
        // as it was.
        if (inserirNovo) {
            novoRegistro();
        } else {
            fechar();
        }
    }

    /**
     * Switches back to insert mode and clears the stored key and the inputs on pnlCentro.
     * novaTransacao runs before getKey because getKey queries through getTransacao. The code is
     * written after limparCampos, so the clear does not wipe the new key. Combo models and index
     * tables are kept.
     */
    private void novoRegistro() {
        operacao = TipoOperacao.insercao;
        super.setValor(null);
        Util.limparCampos(pnlCentro);
        super.novaTransacao();
        txtPlaca.requestFocus();
        txtCodigo.setText(getKey());
    }

    /**
     * Every close path (save and close, cancel) comes through here, so the callback runs after the
     * base form closes whichever button was used.
     */
    public void fechar() {
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * Checks run in order, and the first failure shows an alert and returns false; the Km Atual
     * and Valor checks also move focus to the field. Example: with Km Anterior 15000, a Km Atual
     * of 15000 gives dif 0 and is rejected, while 15200 gives 200 and goes on to the date check.
     * If either Km text does not parse as an Integer, the exception is caught and false is
     * returned without an alert.
     */
    private boolean permitirSalvar(String data) {
        if (cmbVeiculo.getSelectedItem() == null) {
            Util.mensagemAlerta("Informe o veiculo que realizará a troca do óleo");
            return false;
        } else if (cmbOleo.getSelectedItem() == null) {
            Util.mensagemAlerta("Informe o oleo a ser colocado no veículo");
            return false;
        } else if (txtKmAtual.getText().length() == 0) {
            Util.mensagemAlerta("Informe a quilometragem atual do veículo");
            txtKmAtual.requestFocus();
            return false;
        } else if (txtValor.getText().length() == 0) {
            Util.mensagemAlerta("Informe o valor do óleo");
            txtValor.requestFocus();
            return false;
        } else {
            try {
                int dif = (new Integer(txtKmAtual.getText())).intValue() - (new Integer(txtKmAnterior.getText())).intValue();
                if (dif <= 0) {
                    Util.mensagemAlerta("A quilometragem atual deve ser maior que a anterior");
                    return false;
                } else {
                    // At this point the date string passed in from txtDataSaida alone decides the
                    // outcome, through Global.testDate.
                    if (Global.testDate(data)) {
                        return true;
                    } else {
                        return false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Proposes the next code as the current maximum plus one, read through the form's own
     * transaction. Example: a maximum of 41 gives "42". Any SQL failure is rethrown as a
     * RuntimeException.
     */
    public String getKey() {
        try {
            String sql = "select max(ID_OLEO_REP) from FROTA_OLEO_REP";
            qry = super.getTransacao().createStatement().executeQuery(sql);
            qry.next();

            // On an empty table MAX returns SQL NULL, which getInt reads as 0, so the first key is
            // "1".
            String s = Integer.toString(qry.getInt(1) + 1);
            qry.getStatement().close();
            qry.close();
            return s;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The vehicle and control-number combos take their models from combos supplied by
     * Global.principal, and the two index tables come from the same place, so their indices line
     * up with those models. Oil items are built here from FROTA_OLEO, sorted by name: each item
     * shows NOME and holds ID_OLEO as its value. A query failure becomes a RuntimeException that
     * escapes the constructor.
     */
    private void preencherCombos() {
        // These fresh tables are replaced a few lines below by the ones Global.principal returns.
        hashVeiculo = new Hashtable();
        hashNControle = new Hashtable();
        cmbVeiculo.setModel(Global.principal.getComboVeiculo(false).getModel());
        cmbVeiculo.setSelectedIndex(-1);
        cmbNControle.setModel(Global.principal.getComboNControle(false).getModel());
        cmbNControle.setSelectedIndex(-1);
        hashVeiculo = Global.principal.getHashVeiculo(false);
        hashNControle = Global.principal.getHashNControle(false);

        try {
            qry = super.getTransacao().createStatement().executeQuery("SELECT ID_OLEO, NOME, DURACAO FROM FROTA_OLEO ORDER BY NOME");
            while (qry.next()) {
                Valor valor = new Valor();
                valor.setAlias(qry.getString(2));
                valor.setValor(qry.getObject(1));
                cmbOleo.addItem(valor);
            }
            qry.getStatement().close();
            qry.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // addItem on an empty combo selects the first item, so the selection is cleared here to
        // make the user choose an oil; permitirSalvar rejects a null selection.
        cmbOleo.setSelectedIndex(-1);
    }

    /**
     * Today's date in dd/MM/yyyy, the format the date field's mask expects; used only as the
     * default for new forms.
     */
    private String getDate() {
        DateFormat dateFormat;
        Date date;
        dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        date = new Date();

        return dateFormat.format(date);
    }

    /**
     * With controle 0, the vehicle is read from cmbVeiculo and N. de Controle is selected to
     * match; any other value does the reverse. Both combos hold Valor items whose value is
     * ID_VEICULO, which the query filters on. Km Anterior then becomes the highest KM_ATUAL
     * already recorded for that vehicle, other than the record in the form. Replacements at 10000
     * and 15000 give 15000; with no replacements and a KM_INICIAL of 8000, it gives 8000.
     */
    private void atualizarCombos(int controle) {
        //atualiza os combos e os campos apenas pelo seletedItem
        Integer km;
        Valor valor = new Valor();

        if (controle == 0) {
            valor = (Valor) cmbVeiculo.getSelectedItem();
        } else {
            valor = (Valor) cmbNControle.getSelectedItem();
        }

        // With nothing selected on the side being read there is nothing to sync, so both combos
        // and Km Anterior keep their current values.
        if (valor == null) {
            return;
        }

        try {
            // Column 3, KM_INICIAL, is kept as the fallback for Km Anterior when the vehicle has
            // no earlier replacement.
            ResultSet qry = super.getTransacao().createStatement().executeQuery("SELECT ID_VEICULO, ID_COMBUSTIVEL, KM_INICIAL, N_CONTROLE, PLACA, NOME FROM FROTA_VEICULO WHERE ID_VEICULO = " + valor.getValor());
            qry.next();
            if (controle == 0) {
                // Column 1 is ID_VEICULO, the key into the index tables. A vehicle without N. de
                // Controle has no entry there, and its Km Anterior is still read below.
                Integer indice = (Integer) hashNControle.get(qry.getObject(1));
                cmbNControle.setSelectedIndex(indice == null ? -1 : indice);
            } else {
                // In the reverse direction the vehicle is chosen from the vehicle index table,
                // using the same ID_VEICULO read from column 1.
                cmbVeiculo.setSelectedIndex((Integer) hashVeiculo.get(qry.getObject(1)));
            }
            km = qry.getInt(3);
            qry.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        try {
            // The current record's own code is excluded, so editing a replacement does not compare
            // Km Atual against itself. GROUP BY makes the query return no row, rather than one
            // NULL row, when the vehicle has no other replacements, and that sends control to the
            // KM_INICIAL branch.
            String s = "SELECT MAX(KM_ATUAL) FROM FROTA_OLEO_REP WHERE ID_VEICULO = " + valor.getValor() + " AND ID_OLEO_REP <> " + Util.extrairInteiro(txtCodigo.getText()) + " GROUP BY ID_VEICULO";
            ResultSet qry = super.getTransacao().createStatement().executeQuery(s);
            if (qry.next()) {
                txtKmAnterior.setValue(qry.getInt(1));
            } else {
                txtKmAnterior.setValue(km);
            }
            qry.getStatement().close();
        } catch (Exception e) {
            // A failure here is only printed, so Km Anterior keeps whatever it held before, while
            // the combos have already been synced above.
            e.printStackTrace();
        }
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnCancelar;
    private JButton btnSalvarFechar;
    private JButton btnSalvarNovo;
    private JComboBox cmbNControle;
    private JComboBox cmbOleo;
    private JComboBox cmbVeiculo;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlTopo;
    private JTextField txtCodigo;
    private EddyFormattedTextField txtDataSaida;
    private EddyNumericField txtKmAnterior;
    private EddyNumericField txtKmAtual;
    private EddyNumericField txtQuantidade;
    private EddyNumericField txtValor;
    // End of variables declaration//GEN-END:variables

}
