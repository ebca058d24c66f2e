/*
 * Provides a form for inserting or editing one row of FROTA_PNEU_MARCA, with a read-only code plus
 * name, rim and duration fields. The constructor builds the widgets and then registers the table,
 * its key column and the field panel with the ModeloCadastro base class. A null key starts insert
 * mode with a code worked out as the highest existing key plus one. Any other key starts edit
 * mode, and the base class fills the fields. Saving checks the three inputs, runs the base class's
 * generated INSERT or UPDATE in its transaction and commits only when exactly one row changed. It
 * then either clears the form for another insert or closes it and fires the callback.
 */
package frota;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.ModeloCadastro;

import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.sql.Types;

public class PneuMarcaCad extends ModeloCadastro {

    /**
     * Run by fechar after the form closes so the screen that opened it can refresh itself; when
     * null, nobody is told.
     */
    private Callback callback;
    private Acesso acesso;
    /**
     * Chooses INSERT or UPDATE in salvarRegistro; iniciarCadastro sets it, and novoRegistro resets
     * it to insercao after each save-and-new.
     */
    private TipoOperacao operacao;
    /**
     * Used only inside getKey, which closes both it and its statement before returning, so it
     * holds nothing open between calls.
     */
    private ResultSet qry;

    /** Creates new form PneuMarcaCad */
    public PneuMarcaCad(Acesso acesso, String[] valorChavePrimaria) {
        super(acesso);
        this.acesso = acesso;
        // Must run before iniciarCadastro, which passes pnlCentro to the base class and writes to
        // txtCodigo; both are still null until the widgets are built here.
        initComponents();
        iniciarCadastro(valorChavePrimaria);
    }

    /**
     * Whenever the form itself gains focus, the caret moves to the first editable field instead of
     * staying on the panel.
     */
    private void formFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_formFocusGained
        txtNome.requestFocus();
    }//GEN-LAST:event_formFocusGained

    private void btnSalvarNovoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSalvarNovoActionPerformed
        this.eventoF3();
    }//GEN-LAST:event_btnSalvarNovoActionPerformed

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        this.eventoF5();
    }//GEN-LAST:event_btnCancelarActionPerformed

    private void btnSalvarFecharActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSalvarFecharActionPerformed
        this.eventoF4();
    }//GEN-LAST:event_btnSalvarFecharActionPerformed

    /**
     * Down or Enter moves on to the rim field, the first step of the keyboard chain name → rim →
     * duration.
     */
    private void txtNomeKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNomeKeyPressed
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_DOWN || code == KeyEvent.VK_ENTER) {
            txtAro.requestFocus();
        }
    }//GEN-LAST:event_txtNomeKeyPressed

    /**
     * Middle of the chain: Down or Enter goes to duration and Up goes back to name; other keys are
     * left to the field.
     */
    private void txtAroKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtAroKeyPressed
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_DOWN || code == KeyEvent.VK_ENTER) {
            txtDuracao.requestFocus();
        } else if (code == KeyEvent.VK_UP) {
            txtNome.requestFocus();
        }
    }//GEN-LAST:event_txtAroKeyPressed

    private void txtDuracaoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDuracaoKeyPressed
        int code = evt.getKeyCode();
        // Enter on the last field saves and starts a new record, exactly like F3 and the "Salvar &
        // Novo" button, so a run of brands can be typed without the mouse.
        if (code == KeyEvent.VK_ENTER) {
            eventoF3();
        } else if (code == KeyEvent.VK_UP) {
            txtAro.requestFocus();
        }
    }//GEN-LAST:event_txtDuracaoKeyPressed

    /**
     * Save and keep the form open for another insert.
     */
    protected void eventoF3() {
        this.salvarRegistro(true);
    }

    /**
     * Save and close the form, which also fires the callback.
     */
    protected void eventoF4() {
        this.salvarRegistro(false);
    }

    /**
     * Closes without saving; any changes typed into the fields are dropped.
     */
    protected void eventoF5() {
        cancelar();
    }

    /**
     * Sets up the table, key and container in the base class before the mode is chosen, because
     * both getKey and preencherCampos depend on that setup.
     */
    private void iniciarCadastro(String[] valorChavePrimaria) {
        super.setTabela("FROTA_PNEU_MARCA");
        // The key is declared as VARCHAR, while getKey builds it as the decimal text of an int,
        // for example "42".
        super.getChavePrimaria().addCampo("ID_PNEU_MARCA", Types.VARCHAR, null);
        super.setValor(valorChavePrimaria);
        super.addContainer(pnlCentro);

        // A null key means a new record: the read-only code field shows the next key at once so
        // the user sees it before saving.
        if (valorChavePrimaria == null) {
            operacao = TipoOperacao.insercao;
            txtCodigo.setText(getKey());
            txtNome.requestFocus();
        } else {
            operacao = TipoOperacao.alteracao;
            // Edit mode leaves filling the fields to the base class, using the key passed to
            // setValor above.
            super.preencherCampos(true);
        }
    }

    private void cancelar() {
        fechar();
    }

    /**
     * Validation runs first, and an empty required field stops the save with nothing sent to the
     * database. Only exactly one affected row is committed. Zero rows, or an exception from SQL
     * generation or execution, reaches the catch, which rolls back, shows an error and keeps the
     * form open with what was typed. For example, an UPDATE that matches no row leaves the count
     * at 0 and the user sees "Falha ao salvar registro.". The new-or-close step is reached only
     * after a commit.
     */
    public void salvarRegistro(boolean inserirNovo) {
        if (!permitirSalvar()) {
            return;
        }
        // Starts at 0, so a mode that matches neither case ends in the "not saved" error instead
        // of a commit.
        int registrosAfetados = 0;

        try {
            switch (operacao) {
                case insercao: {
                    String sql = super.gerarSqlInsercao();
                    registrosAfetados = acesso.executarUpdate(getTransacao(),sql);
                    break;
                }
                case alteracao: {
                    String sql = super.gerarSqlAlteracao();
                    registrosAfetados = acesso.executarUpdate(getTransacao(),sql);
                    break;
                }
            }
            if (registrosAfetados == 0) {
                throw new Exception("O registro não foi salvo.", null);
            }
            if (registrosAfetados == 1) {
                getTransacao().commit();
            } else if (registrosAfetados > 1) {
                getTransacao().rollback();
                throw new Exception("Múltiplos registros afetados.");
            }
        } catch (Exception e) {
            // The rollback sits in its own try, so a failure while rolling back is printed and the
            // error message below is still shown.
            try {
                getTransacao().rollback();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            Util.erro("Falha ao salvar registro.", e);
            // Returning here skips novoRegistro and fechar, so the user can correct the input and
            // save again.
            return;
        }

        if (inserirNovo) {
            this.novoRegistro();
        } else {
            this.fechar();
        }
    }

    /**
     * The order matters. The fields are cleared before the new code is written, or limparCampos
     * would wipe it. A new transaction is opened because the previous one was committed, and
     * getKey, which runs after it, reads through getTransacao().
     */
    private void novoRegistro() {
        operacao = TipoOperacao.insercao;
        super.setValor(null);
        Util.limparCampos(pnlCentro);
        this.novaTransacao();
        txtNome.requestFocus();
        txtCodigo.setText(getKey());
    }

    /**
     * The base class closes the form first; only then does the callback run, so the opener sees
     * the form already closed when it reacts.
     */
    @Override
    public void fechar() {
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * Checks the fields in screen order and stops at the first empty one, showing an alert and
     * moving focus there. For example, with a name typed and the rim empty, only the rim message
     * appears and the result is false. The check is only on length, so a value made of spaces
     * passes.
     */
    private boolean permitirSalvar() {
        if (txtNome.getText().length() == 0) {
            
            Util.mensagemAlerta("E necessario preencher o campo Marca do Pneu");
            txtNome.requestFocus();
            return false;
            
        }else if(txtAro.getText().length() == 0){
            
            Util.mensagemAlerta("E necessario informar o aro do pneu em questão");
            txtAro.requestFocus();
            return false;
            
        }else if(txtDuracao.getText().length() == 0){
            
            Util.mensagemAlerta("E necessario informar a quilometragem de duração do pneu");
            txtDuracao.requestFocus();
            return false;
            
        }else{
            
            return true;
            
        }
        
    }

    /**
     * @return the callback
     */
    public Callback getCallback() {
        return callback;
    }

    /**
     * @param callback the callback to set
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Reads MAX(ID_PNEU_MARCA) in the current transaction and returns it plus one as text: a
     * maximum of 41 gives "42". On an empty table MAX yields SQL NULL, which JDBC getInt turns
     * into 0, so the first key is "1". Any SQL failure is wrapped in a RuntimeException, so it
     * reaches the caller unchecked rather than being reported here.
     */
    public String getKey() {

        try {

            String sql = "select max(ID_PNEU_MARCA) from FROTA_PNEU_MARCA";
            qry = getTransacao().createStatement().executeQuery(sql);
            // An aggregate query with no GROUP BY always returns exactly one row, so next() is
            // called without checking its result.
            qry.next();
            String s = Integer.toString(qry.getInt(1) + 1);
            qry.getStatement().close();
            qry.close();   
            return s;
            

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        

    }
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds a BorderLayout with a title strip at the top, the data fields in the centre and
        // the action buttons at the bottom.
        pnlTopo = new javax.swing.JPanel();
        jLabel8 = new javax.swing.JLabel();
        jSeparator6 = new javax.swing.JSeparator();
        pnlCentro = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        txtCodigo = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        txtNome = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        txtDuracao = new componente.EddyNumericField();
        txtAro = new componente.EddyNumericField();
        pnlBaixo = new javax.swing.JPanel();
        jSeparator5 = new javax.swing.JSeparator();
        btnSalvarFechar = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();
        btnSalvarNovo = new javax.swing.JButton();

        // Routes focus on the form to formFocusGained, which sends the caret to the name field.
        addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new java.awt.BorderLayout());

        pnlTopo.setBackground(new java.awt.Color(255, 255, 255));
        pnlTopo.setPreferredSize(new java.awt.Dimension(100, 23));

        jLabel8.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel8.setText("Dados do Pneu");

        jSeparator6.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator6.setForeground(new java.awt.Color(0, 102, 0));

        org.jdesktop.layout.GroupLayout pnlTopoLayout = new org.jdesktop.layout.GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
            pnlTopoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 437, Short.MAX_VALUE)
            .add(pnlTopoLayout.createSequentialGroup()
                .add(jLabel8)
                .addContainerGap(341, Short.MAX_VALUE))
        );
        pnlTopoLayout.setVerticalGroup(
            pnlTopoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlTopoLayout.createSequentialGroup()
                .add(jLabel8)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 7, Short.MAX_VALUE)
                .add(jSeparator6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );

        add(pnlTopo, java.awt.BorderLayout.NORTH);

        pnlCentro.setBackground(new java.awt.Color(255, 255, 255));

        jLabel3.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel3.setText("Código:");

        // Not editable: its value comes only from getKey in insert mode or from the base class in
        // edit mode.
        txtCodigo.setEditable(false);
        txtCodigo.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        // The component name matches the key column declared in iniciarCadastro; the other data
        // fields are named NOME, duracao and aro in the same way.
        txtCodigo.setName("ID_PNEU_MARCA");
        txtCodigo.setPreferredSize(new java.awt.Dimension(128, 21));

        jLabel5.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel5.setText("Marca:");

        txtNome.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtNome.setName("NOME");
        txtNome.setPreferredSize(new java.awt.Dimension(67, 21));
        txtNome.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtNomeKeyPressed(evt);
            }
        });

        jLabel6.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel6.setText("Aro:");

        jLabel7.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel7.setText("Duração(KM):");

        txtDuracao.setText("eddyNumericField1");
        txtDuracao.setDecimalFormat("");
        txtDuracao.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        // Both numeric fields accept whole numbers only, with no decimal format.
        txtDuracao.setIntegerOnly(true);
        txtDuracao.setName("duracao");
        txtDuracao.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDuracaoKeyPressed(evt);
            }
        });

        txtAro.setText("eddyNumericField1");
        txtAro.setDecimalFormat("");
        txtAro.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtAro.setIntegerOnly(true);
        txtAro.setName("aro");
        txtAro.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtAroKeyPressed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlCentroLayout = new org.jdesktop.layout.GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(
            pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel3)
                    .add(txtCodigo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 90, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtNome, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 413, Short.MAX_VALUE)
                    .add(jLabel5)
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(pnlCentroLayout.createSequentialGroup()
                                .add(jLabel6)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED))
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCentroLayout.createSequentialGroup()
                                .add(jLabel7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 76, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(107, 107, 107)))
                        .add(173, 173, 173))
                    .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                        .add(org.jdesktop.layout.GroupLayout.LEADING, txtAro, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(org.jdesktop.layout.GroupLayout.LEADING, txtDuracao, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
        );
        pnlCentroLayout.setVerticalGroup(
            pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel3)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtCodigo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel5)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtNome, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel6)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtAro, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(5, 5, 5)
                .add(jLabel7)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtDuracao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(35, 35, 35))
        );

        add(pnlCentro, java.awt.BorderLayout.CENTER);

        pnlBaixo.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator5.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator5.setForeground(new java.awt.Color(0, 102, 0));

        btnSalvarFechar.setBackground(new java.awt.Color(204, 204, 204));
        btnSalvarFechar.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        // Alt+F, Alt+C and Alt+O trigger the three buttons, which call eventoF4, eventoF5 and
        // eventoF3 just as the function keys shown on their labels do.
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.setText("Salvar & Fechar - F4");
        btnSalvarFechar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalvarFecharActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new java.awt.Color(204, 204, 204));
        btnCancelar.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar - F5");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnSalvarNovo.setBackground(new java.awt.Color(204, 204, 204));
        btnSalvarNovo.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        btnSalvarNovo.setMnemonic('O');
        btnSalvarNovo.setText("Salvar & Novo - F3");
        btnSalvarNovo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalvarNovoActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlBaixoLayout = new org.jdesktop.layout.GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 437, Short.MAX_VALUE)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnSalvarNovo)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnSalvarFechar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnSalvarFechar)
                    .add(btnSalvarNovo)
                    .add(btnCancelar))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        add(pnlBaixo, java.awt.BorderLayout.PAGE_END);

    }// </editor-fold>//GEN-END:initComponents
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnSalvarFechar;
    private javax.swing.JButton btnSalvarNovo;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JSeparator jSeparator6;
    private javax.swing.JPanel pnlBaixo;
    /**
     * The panel given to addContainer in iniciarCadastro and cleared by Util.limparCampos in
     * novoRegistro, so a field that belongs to the record must be placed inside it.
     */
    private javax.swing.JPanel pnlCentro;
    private javax.swing.JPanel pnlTopo;
    private componente.EddyNumericField txtAro;
    private javax.swing.JTextField txtCodigo;
    private componente.EddyNumericField txtDuracao;
    private javax.swing.JTextField txtNome;
    // End of variables declaration//GEN-END:variables
}
