/*
 * Edits one toll-plaza row of FROTA_PEDAGIO (plaza name, city, value) in a form built on
 * ModeloCadastro. The constructor lays out the Swing panels, then iniciarCadastro names the table
 * and its key column ID_PEDAGIO. With no key given it enters insert mode and fills in a fresh code
 * from getKey; with a key it enters edit mode. The save buttons, F3, F4 and Enter on the value
 * field all end in salvarRegistro, which validates the fields, runs the superclass-generated SQL
 * on the current transaction and commits only when exactly one row changed. After a save the form
 * either resets for another insert or closes and notifies the callback.
 */
package frota;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.ModeloCadastro;

import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.sql.Types;

public class PedagioCad extends ModeloCadastro {

    /**
     * Notified by fechar after the superclass closes the form, so the owning screen can react to
     * both save-and-close and cancel; it may stay null.
     */
    private Callback callback;
    private Acesso acesso;
    /**
     * Chooses between the insert and the update SQL in salvarRegistro; set in iniciarCadastro and
     * reset to insertion by novoRegistro.
     */
    private TipoOperacao operacao;
    /**
     * Result set used only inside getKey, which closes it before returning.
     */
    private ResultSet qry;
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
    private javax.swing.JPanel pnlCentro;
    private javax.swing.JPanel pnlTopo;
    private javax.swing.JTextField txtCidade;
    private javax.swing.JTextField txtCodigo;
    private javax.swing.JTextField txtNome;
    private componente.EddyNumericField txtValor;

    /**
     * Builds three stacked panels in a BorderLayout: a header, the field panel pnlCentro that
     * iniciarCadastro hands to the superclass, and a button bar.
     */
    private void initComponents() {
        pnlTopo = new javax.swing.JPanel();
        jLabel8 = new javax.swing.JLabel();
        jSeparator6 = new javax.swing.JSeparator();
        pnlCentro = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        txtCodigo = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        txtNome = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        txtCidade = new javax.swing.JTextField();
        jLabel7 = new javax.swing.JLabel();
        txtValor = new componente.EddyNumericField();
        pnlBaixo = new javax.swing.JPanel();
        jSeparator5 = new javax.swing.JSeparator();
        btnSalvarFechar = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();
        btnSalvarNovo = new javax.swing.JButton();

        // Whenever the form itself receives focus it passes it on to the plaza field, so typing
        // starts there.
        addFocusListener(new java.awt.event.FocusAdapter() {

            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }
        });

        setLayout(new java.awt.BorderLayout());

        pnlTopo.setBackground(new java.awt.Color(255, 255, 255));
        pnlTopo.setPreferredSize(new java.awt.Dimension(100, 23));

        jLabel8.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel8.setText("Dados do Pedágio");

        jSeparator6.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator6.setForeground(new java.awt.Color(0, 102, 0));

        org.jdesktop.layout.GroupLayout pnlTopoLayout = new org.jdesktop.layout.GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
                pnlTopoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jSeparator6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 437, Short.MAX_VALUE).add(pnlTopoLayout.createSequentialGroup().add(jLabel8).addContainerGap(321, Short.MAX_VALUE)));
        pnlTopoLayout.setVerticalGroup(
                pnlTopoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, pnlTopoLayout.createSequentialGroup().add(jLabel8).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 7, Short.MAX_VALUE).add(jSeparator6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)));

        add(pnlTopo, java.awt.BorderLayout.NORTH);

        pnlCentro.setBackground(new java.awt.Color(255, 255, 255));

        jLabel3.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel3.setText("Código:");

        // Read-only because its value comes from getKey for a new record or from the stored row
        // when editing.
        txtCodigo.setEditable(false);
        txtCodigo.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        // This component name equals the key column registered in iniciarCadastro.
        txtCodigo.setName("ID_PEDAGIO");
        txtCodigo.setPreferredSize(new java.awt.Dimension(128, 21));

        jLabel5.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel5.setText("Praça:");

        txtNome.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtNome.setName("PRACA");
        txtNome.setPreferredSize(new java.awt.Dimension(67, 21));
        // Enter or Down in each field moves to the next one (plaza, city, value) and Up moves
        // back, so the form can be filled without the mouse.
        txtNome.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtNomeKeyPressed(evt);
            }
        });

        jLabel6.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel6.setText("Valor:");

        txtCidade.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtCidade.setName("cidade");
        txtCidade.setPreferredSize(new java.awt.Dimension(67, 21));
        txtCidade.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCidadeKeyPressed(evt);
            }
        });

        jLabel7.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel7.setText("Cidade:");

        txtValor.setText("eddyNumericField1");
        txtValor.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtValor.setName("valor");
        txtValor.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtValorKeyPressed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlCentroLayout = new org.jdesktop.layout.GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(
                pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(pnlCentroLayout.createSequentialGroup().addContainerGap().add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jLabel3).add(txtCodigo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 90, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jLabel5).add(txtNome, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 413, Short.MAX_VALUE).add(jLabel7).add(txtCidade, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 190, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jLabel6).add(txtValor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 134, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addContainerGap()));
        pnlCentroLayout.setVerticalGroup(
                pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(pnlCentroLayout.createSequentialGroup().addContainerGap().add(jLabel3).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(txtCodigo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jLabel5).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(txtNome, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jLabel7).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(txtCidade, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING).add(txtValor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(pnlCentroLayout.createSequentialGroup().add(jLabel6).add(26, 26, 26))).add(79, 79, 79)));

        add(pnlCentro, java.awt.BorderLayout.CENTER);

        pnlBaixo.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator5.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator5.setForeground(new java.awt.Color(0, 102, 0));

        btnSalvarFechar.setBackground(new java.awt.Color(204, 204, 204));
        btnSalvarFechar.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        btnSalvarFechar.setMnemonic('F');
        // The F4 in this label matches the eventoF4 override that this button calls; the other two
        // buttons pair with F5 and F3 in the same way.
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
                pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jSeparator5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 437, Short.MAX_VALUE).add(pnlBaixoLayout.createSequentialGroup().addContainerGap().add(btnSalvarNovo).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(btnSalvarFechar).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(btnCancelar).addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        pnlBaixoLayout.setVerticalGroup(
                pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(pnlBaixoLayout.createSequentialGroup().add(jSeparator5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(btnSalvarFechar).add(btnSalvarNovo).add(btnCancelar)).addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        add(pnlBaixo, java.awt.BorderLayout.SOUTH);

    }

    private void formFocusGained(java.awt.event.FocusEvent evt)
    {
        txtNome.requestFocus();
    }

    private void btnSalvarNovoActionPerformed(java.awt.event.ActionEvent evt)
    {
        eventoF3();
    }

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt)
    {
        eventoF5();
    }

    private void btnSalvarFecharActionPerformed(java.awt.event.ActionEvent evt)
    {
        eventoF4();
    }

    /**
     * Plaza is the first field in the chain, so Up is not handled here.
     */
    private void txtNomeKeyPressed(java.awt.event.KeyEvent evt)
    {
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_DOWN || code == KeyEvent.VK_ENTER) {
            txtCidade.requestFocus();
        }
    }

    private void txtCidadeKeyPressed(java.awt.event.KeyEvent evt)
    {
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_DOWN || code == KeyEvent.VK_ENTER) {
            txtValor.requestFocus();
        } else if (code == KeyEvent.VK_UP) {
            txtNome.requestFocus();
        }
    }

    /**
     * This is the last field in the chain, so Enter saves and starts a new record, the same as F3,
     * instead of moving focus.
     */
    private void txtValorKeyPressed(java.awt.event.KeyEvent evt)
    {
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_ENTER) {
            eventoF3();
        } else if (code == KeyEvent.VK_UP) {
            txtCidade.requestFocus();
        }
    }

    /**
     * Creates new form PedagioCad
     */
    public PedagioCad(componente.Acesso acesso, String[] valorChavePrimaria) {
        // acesso is also kept in this class because salvarRegistro runs its updates through it.
        super(acesso);
        this.acesso = acesso;
        // Must run before iniciarCadastro, which uses pnlCentro, txtCodigo and txtNome.
        initComponents();
        iniciarCadastro(valorChavePrimaria);
    }

    /**
     * F3 saves and keeps the form open for another insert; F4 saves and closes it.
     */
    @Override
    protected void eventoF3() {
        salvarRegistro(true);
    }

    @Override
    protected void eventoF4() {
        salvarRegistro(false);
    }

    /**
     * Cancel writes nothing and goes through fechar, so the callback still fires.
     */
    @Override
    protected void eventoF5() {
        cancelar();
    }

    private void iniciarCadastro(String[] valorChavePrimaria) {
        super.setTabela("FROTA_PEDAGIO");
        // Declares ID_PEDAGIO as the single key field, typed VARCHAR even though getKey produces
        // its value from an integer.
        super.getChavePrimaria().addCampo("ID_PEDAGIO", Types.VARCHAR, null);
        super.setValor(valorChavePrimaria);
        super.addContainer(pnlCentro);
        // A null key array means a new record; any array means an existing row to edit.
        if (valorChavePrimaria == null) {
            operacao = TipoOperacao.insercao;
            // The code is taken when the form opens: with a highest stored ID of 41 the field
            // shows 42 before the user types anything.
            txtCodigo.setText(getKey());
            txtNome.requestFocus();
        } else {
            operacao = TipoOperacao.alteracao;
            // Edit mode keeps the stored code instead of generating one and relies on this
            // superclass call for the field values.
            super.preencherCampos(true);
        }
    }

    private void cancelar() {
        fechar();
    }

    /**
     * Called by the buttons and function keys. When inserirNovo is true the form resets after a
     * successful save; when it is false the form closes.
     */
    public void salvarRegistro(boolean inserirNovo) {
        if (!permitirSalvar()) {
            return;
        }
        // Stays 0 when neither branch runs, which then counts as a failed save.
        int registrosAfetados = 0;
        try {
            switch (operacao) {
                case insercao:
                    String sql = super.gerarSqlInsercao();
                    registrosAfetados = acesso.executarUpdate(getTransacao(), sql);
                    break;
                case alteracao:
                    sql = super.gerarSqlAlteracao();
                    registrosAfetados = acesso.executarUpdate(getTransacao(), sql);
                    break;
            }
            // An update that matches no row, for example because the record was removed in the
            // meantime, returns 0 and is reported as an error. Two or more affected rows are
            // rolled back.
            if (registrosAfetados == 0) {
                throw new Exception("O registro não foi salvo.", null);
            } else if (registrosAfetados == 1) {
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
        // Reached only after a commit that changed exactly one row.
        if (inserirNovo) {
            novoRegistro();
        } else {
            fechar();
        }
    }

    /**
     * Prepares the same form for another insert after a committed save.
     */
    private void novoRegistro() {
        operacao = TipoOperacao.insercao;
        super.setValor(null);
        // Clears every field of pnlCentro, including the code, so the new code must be written
        // only afterwards.
        Util.limparCampos(pnlCentro);
        // A fresh transaction is needed because the previous one was committed, and getKey below
        // queries through getTransacao.
        novaTransacao();
        txtNome.requestFocus();
        txtCodigo.setText(getKey());
    }

    @Override
    public void fechar() {
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * Checks plaza, city and value in that order. The first empty field gets an alert and focus,
     * and the save is refused. Only an empty text counts, so a field of spaces passes. Example:
     * plaza "Norte" with an empty city shows the city alert and returns false.
     */
    private boolean permitirSalvar() {
        if (txtNome.getText().length() == 0) {
            Util.mensagemAlerta("É necessario digitar a praça do pedágio");
            txtNome.requestFocus();
            return false;
        } else if (txtCidade.getText().length() == 0) {
            Util.mensagemAlerta("É necessario digitar a cidade de localização do pedágio");
            txtCidade.requestFocus();
            return false;
        } else if (txtValor.getText().length() == 0) {
            Util.mensagemAlerta("É necessario digitar o valor do pedágio");
            txtValor.requestFocus();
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

    // Next code: highest existing ID_PEDAGIO plus one
    public String getKey() {
        // On an empty table max returns SQL NULL, which getInt reads as 0, so the first code is
        // "1". Any SQL error is rethrown unchecked and propagates out of iniciarCadastro or
        // novoRegistro.
        try {
            String sql = "select max(ID_PEDAGIO) from FROTA_PEDAGIO";
            qry = getTransacao().createStatement().executeQuery(sql);
            qry.next();
            String s = Integer.toString((qry.getInt(1) + 1));
            qry.getStatement().close();
            qry.close();
            return s;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
