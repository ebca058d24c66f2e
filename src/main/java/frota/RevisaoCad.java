/*
 * A Swing form for entering or editing one vehicle revision row in FROTA_REVISAO, built on
 * ModeloCadastro, which generates the insert or update SQL from the named fields in pnlCentro. The
 * constructor builds the widgets, stamps today's date and loads the vehicle and control-number
 * combos from Global.principal. It then either assigns a new key or loads an existing row. The
 * plate field and both combos keep each other in step through ht1 and ht2, which map vehicle ids
 * to combo indexes. Leaving the current-km field checks it against consumption records and derives
 * the next revision km. Saving commits only when exactly one row changed, then clears the form or
 * closes it and runs the callback.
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
import java.awt.event.FocusEvent;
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
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class RevisaoCad extends ModeloCadastro {

    /**
     * Run by fechar after the form closes; when it is null, closing does nothing more.
     */
    private Callback callback;
    private Acesso acesso;
    /**
     * Picks between gerarSqlInsercao and gerarSqlAlteracao in salvarRegistro. iniciarCadastro sets
     * it, and novoRegistro sets it back to insercao after each save-and-new.
     */
    private TipoOperacao operacao;
    /**
     * Shared result set used by getKey and atualizaProximaTroca; the other query methods declare a
     * local qry that shadows this field.
     */
    private ResultSet qry;
    /**
     * Maps a vehicle id to its index in cmbVeiculo. The lookups only line up because cmbVeiculo
     * uses the same model that Global.principal built this map for.
     */
    private Hashtable ht1;
    /**
     * Maps a vehicle id, not a control number, to its index in cmbNControle; atualizarCombos looks
     * it up with the ID_VEICULO read from FROTA_VEICULO.
     */
    private Hashtable ht2;
    private JButton btnCancelar;
    private JButton btnSalvarFechar;
    private JButton btnSalvarNovo;
    private JComboBox cmbNControle;
    private JComboBox cmbVeiculo;
    private JLabel jLabel10;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlTopo;
    private JTextField txtCodigo;
    private EddyFormattedTextField txtDataSaida;
    private EddyNumericField txtKmAtual;
    private JTextArea txtObservacao;
    private JTextField txtPlaca;
    private EddyNumericField txtProximaTroca;

    private void initComponents() {
        
        pnlTopo = new JPanel();
        jLabel8 = new JLabel();
        jSeparator6 = new JSeparator();
        pnlCentro = new JPanel();
        jLabel3 = new JLabel();
        txtCodigo = new JTextField();
        jLabel5 = new JLabel();
        cmbVeiculo = new JComboBox<>();
        jLabel9 = new JLabel();
        jLabel13 = new JLabel();
        jLabel4 = new JLabel();
        cmbNControle = new JComboBox<>();
        txtDataSaida = new EddyFormattedTextField();
        txtKmAtual = new EddyNumericField();
        txtProximaTroca = new EddyNumericField();
        jLabel12 = new JLabel();
        jLabel10 = new JLabel();
        jScrollPane1 = new JScrollPane();
        txtObservacao = new JTextArea();
        txtPlaca = new JTextField();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvarFechar = new JButton();
        btnCancelar = new JButton();
        btnSalvarNovo = new JButton();
        
        // Whenever the form itself gains focus, focus is passed straight on to the plate field,
        // the first field to fill in.
        this.addFocusListener(new java.awt.event.FocusAdapter() { 
            public void focusGained(java.awt.event.FocusEvent evt) 
            { 
                formFocusGained(evt); 
            } 
        }); 
        
        
////// TOP PANEL
        
        setLayout(new BorderLayout());
        pnlTopo.setBackground(new Color(255, 255, 255));
        pnlTopo.setPreferredSize(new Dimension(100, 23));
        // Style 1 is Font.BOLD, so the heading is bold while the field labels below use style 0,
        // plain.
        jLabel8.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel8.setText("Detalhes da Revisão");
        jSeparator6.setBackground(new Color(238, 238, 238));
        jSeparator6.setForeground(new Color(0, 102, 0));
        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
                pnlTopoLayout.createParallelGroup(GroupLayout.LEADING).add(
                        pnlTopoLayout.createSequentialGroup().add(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING).add(jLabel8).add(jSeparator6, GroupLayout.PREFERRED_SIZE, 609, GroupLayout.PREFERRED_SIZE)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        pnlTopoLayout.setVerticalGroup(
                pnlTopoLayout.createParallelGroup(GroupLayout.LEADING).add(
                        pnlTopoLayout.createSequentialGroup().add(jLabel8).addPreferredGap(LayoutStyle.RELATED, 7, Short.MAX_VALUE).add(jSeparator6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));
        add(pnlTopo, BorderLayout.NORTH);
        
        
////// MAIN PANEL
        
        pnlCentro.setBackground(new Color(255, 255, 255));
        jLabel3.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel3.setText("Código:");
        txtCodigo.setEditable(false);
        txtCodigo.setFont(new Font("Bitstream Vera Sans", 0, 12));
        // The name matches the ID_REVISAO key column registered in iniciarCadastro, apart from
        // case; the field is read-only because its value comes from getKey or from the loaded row.
        txtCodigo.setName("ID_revisao");
        txtCodigo.setPreferredSize(new Dimension(128, 21));
        jLabel5.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel5.setText("Veiculo:");
        cmbVeiculo.setBackground(new Color(250, 250, 255));
        cmbVeiculo.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbVeiculo.setForeground(new Color(0, 0, 102));
        cmbVeiculo.setName("ID_VEICULO");
        // When focus leaves the vehicle combo, the control-number combo is moved to the same
        // vehicle.
        cmbVeiculo.addFocusListener(new java.awt.event.FocusAdapter() { 
            public void focusLost(java.awt.event.FocusEvent evt) 
            { 
                cmbVeiculoFocusLost(evt); 
            } 
        }); 
        cmbVeiculo.addKeyListener(new java.awt.event.KeyAdapter() { 
            public void keyPressed(java.awt.event.KeyEvent evt) 
            { 
                cmbVeiculoKeyPressed(evt); 
            } 
        }); 
        jLabel9.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel9.setText("Km. Atual:");
        jLabel13.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel13.setText("Data:");
        jLabel4.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel4.setText("N. de Controle:");
        cmbNControle.setBackground(new Color(250, 250, 255));
        cmbNControle.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbNControle.setForeground(new Color(0, 0, 102));
        cmbNControle.setName("");
        // The mirror of the vehicle combo listener: leaving this combo moves cmbVeiculo to the
        // matching vehicle.
        cmbNControle.addFocusListener(new java.awt.event.FocusAdapter() { 
            public void focusLost(java.awt.event.FocusEvent evt) 
            { 
                cmbNControleFocusLost(evt); 
            } 
        }); 
        cmbNControle.addKeyListener(new java.awt.event.KeyAdapter() { 
            public void keyPressed(java.awt.event.KeyEvent evt) 
            { 
                cmbNControleKeyPressed(evt); 
            } 
        }); 
        txtDataSaida.setFont(new Font("Bitstream Vera Sans", 0, 12));
        // The mask takes two digits, two digits and four digits, which is the dd/MM/yyyy shape
        // that getDate produces, so the default date fits it.
        txtDataSaida.setMask("##/##/####");
        txtDataSaida.setName("DATA");
        txtDataSaida.addKeyListener(new java.awt.event.KeyAdapter() { 
            public void keyPressed(java.awt.event.KeyEvent evt) 
            { 
                txtDataSaidaKeyPressed(evt); 
            } 
        }); 
        txtKmAtual.setText("eddyNumericField1");
        txtKmAtual.setDecimalFormat("");
        txtKmAtual.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtKmAtual.setIntegerOnly(true);
        txtKmAtual.setName("KM_ATUAL");
        // Leaving this field validates the km and, on success, fills in txtProximaTroca.
        txtKmAtual.addFocusListener(new java.awt.event.FocusAdapter() { 
            public void focusLost(java.awt.event.FocusEvent evt) 
            { 
                txtKmAtualFocusLost(evt); 
            } 
        }); 
        txtKmAtual.addKeyListener(new java.awt.event.KeyAdapter() { 
            public void keyPressed(java.awt.event.KeyEvent evt) 
            { 
                txtKmAtualKeyPressed(evt); 
            } 
        }); 
        // Read-only by default because atualizaProximaTroca computes its value; that method makes
        // it editable only when the vehicle has no revision interval.
        txtProximaTroca.setEditable(false);
        txtProximaTroca.setText("eddyNumericField1");
        txtProximaTroca.setDecimalFormat("");
        txtProximaTroca.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtProximaTroca.setIntegerOnly(true);
        txtProximaTroca.setName("PROXIMA_REVISAO");
        // Rejects a next-revision km that is not above the current km, but only when the user
        // actually focuses and leaves this field.
        txtProximaTroca.addFocusListener(new java.awt.event.FocusAdapter() { 
            public void focusLost(java.awt.event.FocusEvent evt) 
            { 
                txtProximaTrocaFocusLost(evt); 
            } 
        }); 
        txtProximaTroca.addKeyListener(new java.awt.event.KeyAdapter() { 
            public void keyPressed(java.awt.event.KeyEvent evt) 
            { 
                txtProximaTrocaKeyPressed(evt); 
            } 
        }); 
        jLabel12.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel12.setText("Proxima Revisão:");
        jLabel10.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel10.setText("Observações:");
        txtObservacao.setColumns(20);
        txtObservacao.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtObservacao.setRows(5);
        txtObservacao.setName("observacao");
        jScrollPane1.setViewportView(txtObservacao);
        txtPlaca.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtPlaca.setName("");
        // Pressing Enter in the plate field fires this action, which looks the vehicle up by
        // plate; the key listener below handles only the arrow keys.
        txtPlaca.addActionListener(new java.awt.event.ActionListener() { 
            public void actionPerformed(java.awt.event.ActionEvent evt) 
            { 
                txtPlacaActionPerformed(evt);
            } 
        });
        txtPlaca.addKeyListener(new java.awt.event.KeyAdapter() { 
            public void keyPressed(java.awt.event.KeyEvent evt) 
            { 
                txtPlacaKeyPressed(evt);
            } 
        }); 
        GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(
                pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(
                        pnlCentroLayout.createSequentialGroup().addContainerGap().add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING).add(jLabel9).add(jLabel5).add(jLabel4).add(jLabel3).add(jLabel13).add(jLabel10).add(jLabel12)).addPreferredGap(LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 487, Short.MAX_VALUE).add(cmbNControle, GroupLayout.PREFERRED_SIZE, 274, GroupLayout.PREFERRED_SIZE).add(txtCodigo, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE).add(pnlCentroLayout.createSequentialGroup().add(txtPlaca, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(cmbVeiculo, 0, 407, Short.MAX_VALUE)).add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING, false).add(GroupLayout.LEADING, txtProximaTroca, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(GroupLayout.LEADING, txtKmAtual, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(GroupLayout.LEADING, txtDataSaida, GroupLayout.DEFAULT_SIZE, 125, Short.MAX_VALUE))).addContainerGap()));
        pnlCentroLayout.setVerticalGroup(
                pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(
                        pnlCentroLayout.createSequentialGroup().addContainerGap().add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE).add(txtCodigo, GroupLayout.PREFERRED_SIZE, 0, GroupLayout.PREFERRED_SIZE).add(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE).add(cmbNControle, 0, 0, Short.MAX_VALUE).add(jLabel4)).addPreferredGap(LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(txtPlaca, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(cmbVeiculo, GroupLayout.PREFERRED_SIZE, 0, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel13).add(txtDataSaida, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).add(6, 6, 6).add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel9).add(txtKmAtual, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)).add(3, 3, 3).add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel12).add(txtProximaTroca, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(jLabel10).add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 52, Short.MAX_VALUE)).addContainerGap()));
        // Forces these five components to share one height, so the rows stay even whatever each
        // widget prefers.
        pnlCentroLayout.linkSize(new Component[] {cmbNControle, cmbVeiculo, txtCodigo, txtDataSaida, txtProximaTroca}, GroupLayout.VERTICAL);
        add(pnlCentro, BorderLayout.CENTER);
        
        
////// BOTTOM PANEL
        
        pnlBaixo.setBackground(new Color(255, 255, 255));
        jSeparator5.setBackground(new Color(238, 238, 238));
        jSeparator5.setForeground(new Color(0, 102, 0));
        btnSalvarFechar.setBackground(new Color(204, 204, 204));
        btnSalvarFechar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.setText("Salvar & Fechar - F4");
        btnSalvarFechar.addActionListener(new java.awt.event.ActionListener() { 
            public void actionPerformed(java.awt.event.ActionEvent evt) 
            { 
                btnSalvarFecharActionPerformed(evt); 
            } 
        }); 
        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar - F5");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() { 
            public void actionPerformed(java.awt.event.ActionEvent evt) 
            { 
                btnCancelarActionPerformed(evt); 
            } 
        }); 
        btnSalvarNovo.setBackground(new Color(204, 204, 204));
        btnSalvarNovo.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnSalvarNovo.setMnemonic('O');
        btnSalvarNovo.setText("Salvar & Novo - F3");
        btnSalvarNovo.addActionListener(new java.awt.event.ActionListener() { 
            public void actionPerformed(java.awt.event.ActionEvent evt) 
            { 
                btnSalvarNovoActionPerformed(evt); 
            } 
        }); 
        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        // The trailing gap of 196 with no upper bound keeps the three buttons packed on the left
        // as the panel widens.
        pnlBaixoLayout.setHorizontalGroup(
                pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING).add(jSeparator5, GroupLayout.DEFAULT_SIZE, 621, Short.MAX_VALUE).add(pnlBaixoLayout.createSequentialGroup().addContainerGap().add(btnSalvarNovo).addPreferredGap(LayoutStyle.RELATED).add(btnSalvarFechar).addPreferredGap(LayoutStyle.RELATED).add(btnCancelar).addContainerGap(196, Short.MAX_VALUE)));
        pnlBaixoLayout.setVerticalGroup(
                pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlBaixoLayout.createSequentialGroup().add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE).add(btnSalvarNovo).add(btnSalvarFechar).add(btnCancelar)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        add(pnlBaixo, BorderLayout.SOUTH);
    }
    
    
//// GERAL
    
    private void txtPlacaActionPerformed(ActionEvent evt) {
        try {
            // Compares upper-cased text on both sides, so "abc1234" matches a stored "ABC1234". If
            // several vehicles share a plate, only the first row returned is used.
            String sql = "select id_veiculo from frota_veiculo where upper(placa)=upper(?)";
            PreparedStatement stmt = acesso.getConexao().prepareStatement(sql);
            stmt.setString(1, txtPlaca.getText());
            ResultSet qry = stmt.executeQuery();
            if(qry.next()) {
                // ht1 maps a vehicle id to its index in cmbVeiculo. An id with no entry gives
                // null, and unboxing it throws; the catch below reports that exception. A
                // plate with no match clears the field.
                cmbVeiculo.setSelectedIndex((Integer) ht1.get(qry.getInt(1)));
                cmbVeiculo.requestFocus();
            } else {txtPlaca.setText("");}
            // The statement is closed before its result set; this works because closing the
            // statement already releases the result set.
            qry.getStatement().close();
            qry.close();
        }
        catch(Exception e) {Util.erro("Falha ao localizar o veículo pela placa.", e);}
    }
    
    /**
     * Both values are truncated to int before comparing. Equal values are rejected too: a current
     * km of 50000 with a next revision of 50000 raises the alert, clears the field and keeps focus
     * here.
     */
    private void txtProximaTrocaFocusLost(FocusEvent evt) {
        try {
            if(txtProximaTroca.getDoubleValue().intValue() <= txtKmAtual.getDoubleValue().intValue()) {
                Util.mensagemAlerta("A quilometragem da proxima troca nao pode ser menor que a quilometragem atual.");
                txtProximaTroca.setText(""); txtProximaTroca.requestFocus();
            }
        }catch(Exception e) {e.printStackTrace();}
    }
    
    /**
     * Requires a selected vehicle. Otherwise it only shows an alert and leaves the km as typed.
     */
    private void txtKmAtualFocusLost(FocusEvent evt) {
        if(cmbVeiculo.getSelectedItem() != null) {
            Valor veiculo = new Valor();
            veiculo = (Valor) cmbVeiculo.getSelectedItem();
            try {
                // The GROUP BY means a vehicle with no consumption rows returns no row at all, so
                // next() is false and the code goes straight to computing the next revision.
                String sql = "SELECT MAX(KM_ATUAL) FROM FROTA_CONSUMO WHERE ID_VEICULO = "+veiculo.getValor()+" GROUP BY ID_VEICULO";
                ResultSet qry = super.getTransacao().createStatement().executeQuery(sql);
                // Example: if the last consumption km is 12000, typing 11500 is cleared with an
                // alert, while 12500 passes. When a row exists, empty km text makes parseInt
                // throw, and the catch rethrows it as a RuntimeException.
                if( qry.next() && Integer.parseInt(txtKmAtual.getText()) < qry.getInt(1)) {
                    Util.mensagemAlerta("A quilometragem atual não pode ser menor que a ultima quilometragem cadastrada no movimento de consumo: "+qry.getInt(1));
                    txtKmAtual.setText("");
                    qry.getStatement().close();
                }else {
                    qry.getStatement().close();
                    qry.close();
                    atualizaProximaTroca(veiculo);
                }
            } catch (Exception e) {throw new RuntimeException(e);}
        }else Util.mensagemAlerta("Favor, informe o veiculo");
    }
    
////// BOTOES
    
    private void btnSalvarFecharActionPerformed(ActionEvent evt) {eventoF4();}
    private void btnCancelarActionPerformed(ActionEvent evt) {eventoF5();}
    private void btnSalvarNovoActionPerformed(ActionEvent evt) {eventoF3();}
    
    
////// FOCUS LOST - ATUALIZA COMBOBOXES
    
    private void cmbNControleFocusLost(FocusEvent evt) {atualizarCombos(1);}
    private void cmbVeiculoFocusLost(FocusEvent evt) {atualizarCombos(0);}
    
    
////// FOCUS GAINED - REQUEST FOCUS 
    
    private void formFocusGained(FocusEvent evt) {txtPlaca.requestFocus();}
    
    
////// KEY PRESSED - ORDER OF NAVEGATION WITHIN THE FORM

    private void cmbNControleKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();

        // Down moves on only while the drop-down list is closed, so the arrow keys still move
        // through an open list. Enter always moves on.
        if( (code == KeyEvent.VK_DOWN && !cmbNControle.isPopupVisible()) || code == KeyEvent.VK_ENTER) txtPlaca.requestFocus();
    }
    
    private void txtPlacaKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        
        // Up goes to the control number, Right to the vehicle combo beside the plate, and Down to
        // the date. Enter is left to the action listener, whose lookup moves focus to cmbVeiculo.
        if(code == KeyEvent.VK_UP) cmbNControle.requestFocus();
        else if(code == KeyEvent.VK_RIGHT) cmbVeiculo.requestFocus();
        else if(code == KeyEvent.VK_DOWN) txtDataSaida.requestFocus();
    }
    
    private void cmbVeiculoKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();

        // As in the other combo, Up and Down leave the field only while the list is closed; Left
        // returns to the plate field on its left.
        if(code == KeyEvent.VK_UP && !cmbVeiculo.isPopupVisible()) cmbNControle.requestFocus();
        else if(code == KeyEvent.VK_LEFT )txtPlaca.requestFocus();
        else if( (code == KeyEvent.VK_DOWN && !cmbVeiculo.isPopupVisible()) ||  (code  == KeyEvent.VK_ENTER)) txtDataSaida.requestFocus();
    }
    
    private void txtDataSaidaKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        
        if( code == KeyEvent.VK_UP) txtPlaca.requestFocus();
        else if( code == KeyEvent.VK_DOWN || code == KeyEvent.VK_ENTER) txtKmAtual.requestFocus();
    }
    
    private void txtKmAtualKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        
        // Down or Enter skips txtProximaTroca, which is usually read-only, and goes straight to
        // the observation area.
        if( code == KeyEvent.VK_UP) txtDataSaida.requestFocus();
        else if( code == KeyEvent.VK_DOWN || code == KeyEvent.VK_ENTER) txtObservacao.requestFocus();        
    }
    
    private void txtProximaTrocaKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        
        // Reached only when focus is in txtProximaTroca, either by mouse or after it was made
        // editable for a vehicle without a revision interval.
        if( code == KeyEvent.VK_UP) txtKmAtual.requestFocus();
        else if( code == KeyEvent.VK_DOWN || code == KeyEvent.VK_ENTER) txtObservacao.requestFocus();        
    }
    
    
////// METODOS GENERICOS
    
    public RevisaoCad(Acesso acesso, String[] valorChavePrimaria) {
        // The order matters. The widgets must exist before anything touches them, and the date
        // default and combo models are set before iniciarCadastro, so a loaded record is written
        // over them.
        super(acesso);
        this.acesso = acesso;
        initComponents();
        txtDataSaida.setText(getDate());
        preencherCombos();
        iniciarCadastro(valorChavePrimaria);
    }

    @Override
    protected void eventoF3() {salvarRegistro(true);}

    @Override
    protected void eventoF4() {salvarRegistro(false);}

    @Override
    protected void eventoF5() {cancelar();}
    
    private void iniciarCadastro(String[] valorChavePrimaria) {
        // Registers FROTA_REVISAO with ID_REVISAO as a VARCHAR key. pnlCentro is the container
        // whose named fields the superclass reads and fills.
        super.setTabela("FROTA_REVISAO");
        super.getChavePrimaria().addCampo("ID_REVISAO", Types.VARCHAR, null);
        super.setValor(valorChavePrimaria);
        super.addContainer(pnlCentro);

        // A null key array means a new record, which gets the next key from getKey. Any other
        // value loads that row's fields and switches to update mode.
        if (valorChavePrimaria == null) {
            operacao = TipoOperacao.insercao;
            txtCodigo.setText(getKey());

        } else {
            operacao = TipoOperacao.alteracao;
            super.preencherCampos(true);
        }
    }
    
    private void cancelar() { fechar(); }

    public void salvarRegistro(boolean inserirNovo) {
        String sql;
        int registrosAfetados = 0;
        // Nothing is written unless a vehicle is chosen, the next-revision km is filled in and the
        // date passes Global.testDate.
        if(!permitirSalvar(txtDataSaida.getText())) {return;}

        txtProximaTroca.setText(txtProximaTroca.getText().replace("//.", ""));
 
        try {
            // Both branches run the generated SQL in the inherited transaction, and the
            // affected-row count decides what happens next.
            switch (operacao) {
                case insercao:
                    sql = super.gerarSqlInsercao();
                    
                    registrosAfetados = acesso.executarUpdate(getTransacao(), sql);
                    break;

                case alteracao:
                    sql = super.gerarSqlAlteracao();
                    registrosAfetados = acesso.executarUpdate(getTransacao(), sql);
                    break;
            }
            
            // A count of 0 becomes an exception that the catch turns into a rollback and an error
            // message; more than one row is rolled back before the throw, and the catch rolls back
            // again.
            if (registrosAfetados == 0) {
                throw new Exception("O registro não foi salvo.",null);

            } else if (registrosAfetados == 1) {
                // Commit happens only on exactly one affected row, so the insert or update is
                // never partly kept.
                getTransacao().commit();

            } else if (registrosAfetados > 1) {
                getTransacao().rollback();
                throw new Exception("Múltiplos registros afetados.");
            }
        } catch (Exception e) {
            try {
                getTransacao().rollback();                
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            Util.erro("Falha ao salvar registro.", e);
            return;
        }

        // This runs only after the save committed. A failed save returns from the catch above,
        // so the form keeps what was typed, and the error has already been shown by
        // Util.erro.
        if (inserirNovo)
            novoRegistro();
        else
            fechar();
    }

    
    /**
     * Fields are cleared before the date default is set, or limparCampos would wipe it. getKey
     * runs after novaTransacao, so the new key is read inside the fresh transaction.
     */
    private void novoRegistro() {
        operacao = TipoOperacao.insercao;
        super.setValor(null);
        Util.limparCampos(pnlCentro);
        novaTransacao();
        txtDataSaida.setText(getDate());
        txtPlaca.requestFocus();
        txtCodigo.setText(getKey());
    }

    @Override
    public void fechar() {
        // The superclass closes the form first; only then does the callback, if any, run.
        super.fechar();

        if (callback!=null) callback.acao();
    }
    
    /**
     * Checks run in order and stop at the first failure. Only a bad date clears its field and
     * moves focus back to it.
     */
    private boolean permitirSalvar(String data) {
        if(cmbVeiculo.getSelectedItem() == null) {
            Util.mensagemAlerta("Informe o veículo!");
            return false;
        }
        if(txtProximaTroca.getText().length() == 0) {
            Util.mensagemAlerta("Informe a quilometragem para a proxima revisão");
            return false;
        }
        if(!Global.testDate(data)) {txtDataSaida.setText(""); txtDataSaida.requestFocus(); return false;}
        return true;
    }
    
    /**
     * The caller sets this after construction; it stays null unless set.
     */
    public Callback getCallback() { return callback; }
    public void setCallback(Callback callback) { this.callback = callback; }
    
    /** Retorna a maior chave da tabela + 1, como texto.
     */
    public String getKey() {
        // On an empty table MAX returns NULL, getInt reads it as 0, and the key is "1"; with a
        // maximum of 41 the result is "42". The query runs in the form's current transaction.
        try {
            String chave;
            String sql = "select max(ID_REVISAO) from FROTA_REVISAO";
            qry = getTransacao().createStatement().executeQuery(sql);
            qry.next();
            
            chave = Integer.toString( qry.getInt( 1 ) + 1 );
            qry.getStatement().close();
            qry.close();
            return chave;
        }
        catch(Exception e) {throw new RuntimeException(e);}
    }
    
    /**
     * Each combo takes the model object of a combo built by Global.principal. Index -1 leaves both
     * with nothing selected until the user or a loaded record picks one.
     */
    private void preencherCombos() {
        ht1 = new Hashtable(); ht2 = new Hashtable();
        
        cmbVeiculo.setModel( Global.principal.getComboVeiculo(false).getModel() );
        cmbVeiculo.setSelectedIndex(-1);
        
        cmbNControle.setModel( Global.principal.getComboNControle(false).getModel() );
        cmbNControle.setSelectedIndex(-1);
        
        ht1 = Global.principal.getHashVeiculo(false);
        ht2 = Global.principal.getHashNControle(false);
    }

    private String getDate() {
        // Today's date as day, month and four-digit year, zero-padded, which is the same shape the
        // date field's mask and permitirSalvar work with.
        DateFormat formatoData = new SimpleDateFormat("dd/MM/yyyy");
        return formatoData.format(new Date());
    }
    
    /**
     * The item selected in either combo holds a vehicle id, since that id is used directly as
     * ID_VEICULO in the query. A null selection returns early without touching the other combo.
     */
    private void atualizarCombos(int controle) {
        Valor aux = new Valor();
        if(controle == 0) aux = (Valor) cmbVeiculo.getSelectedItem();
        else aux = (Valor) cmbNControle.getSelectedItem();
        if(aux == null) return;
        try {
            ResultSet qry = super.getTransacao().createStatement().executeQuery("SELECT ID_VEICULO, ID_COMBUSTIVEL, KM_INICIAL, N_CONTROLE, PLACA, NOME FROM FROTA_VEICULO WHERE ID_VEICULO = "+aux.getValor());
            // next() is not checked. An id with no vehicle row, or one missing from the hashtable,
            // throws, and the catch rethrows it as a RuntimeException.
            qry.next();
            
            // When the vehicle changed (0), the control-number combo is moved through ht2; when
            // the control number changed, the vehicle combo is moved through ht1.
            if(controle == 0) cmbNControle.setSelectedIndex((Integer)ht2.get(qry.getObject(1)));
            else cmbVeiculo.setSelectedIndex((Integer)ht1.get(qry.getObject(1)));
            
            qry.getStatement().close(); qry.close();
        }
        catch(Exception e) {throw new RuntimeException(e);}
    }
    
    private void atualizaProximaTroca(Valor veiculo) {
        // The field is locked again first, so a field unlocked for an earlier vehicle without an
        // interval does not stay editable.
        txtProximaTroca.setEditable(false);
        try {
            qry = super.getTransacao().createStatement().executeQuery("SELECT revisao FROM FROTA_veiculo WHERE ID_veiculo = " + (Integer)veiculo.getValor());
            qry.next();
            // With empty km text nothing is computed. Otherwise next revision = interval + current
            // km: an interval of 10000 and a km of 45000 give 55000.
            if(txtKmAtual.getText().length() > 0) {
                if(qry.getInt(1) != 0) {
                    txtProximaTroca.setText( ( Integer.valueOf( qry.getInt(1) + Integer.parseInt(txtKmAtual.getText()) ) ).toString().replace(".", "") );
                }else {Util.mensagemAlerta("Veículo sem informação de revisão. Favor informe manualmente.");txtProximaTroca.setEditable(true);}
            }
            qry.getStatement().close(); qry.close();
        } catch (Exception e) {throw new RuntimeException(e);}
    }
}
