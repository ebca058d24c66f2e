/*
 * Add/edit form for one FROTA_VEICULO_TIPO row, built on the inherited ModeloCadastro, which
 * generates the insert and update SQL and owns the transaction. The constructor builds the Swing
 * layout. iniciarCadastro then registers the table, the key and the pnlCentro container. For an
 * insert it proposes the next code, max id + 1; for an edit it loads the existing row. Saving
 * checks the name and runs one statement, committing only when exactly one row changed and rolling
 * back otherwise. It then either clears the form for another insert or refreshes the main screen's
 * combo and closes, which fires the callback set by the owner.
 */
package frota;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.ModeloCadastro;

import java.sql.ResultSet;
import java.sql.Types;

public class VeiculoTipoCad extends ModeloCadastro {

    private Callback callback;
    private Acesso acesso;
    /**
     * Chooses insert or update SQL in salvarRegistro. Set by iniciarCadastro and reset to insercao
     * by novoRegistro.
     */
    private ModeloCadastro.TipoOperacao operacao;
    /**
     * Result set of the last next-code lookup. Used only inside getKey.
     */
    private ResultSet qry;

    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnSalvarFechar;
    private javax.swing.JButton btnSalvarNovo;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JSeparator jSeparator6;
    private javax.swing.JPanel pnlBaixo;
    private javax.swing.JPanel pnlCentro;
    private javax.swing.JPanel pnlTopo;
    private javax.swing.JTextField txtCodigo;
    private javax.swing.JTextField txtNome;

    private void initComponents() {

        pnlTopo = new javax.swing.JPanel();
        jLabel8 = new javax.swing.JLabel();
        jSeparator6 = new javax.swing.JSeparator();
        pnlCentro = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        txtCodigo = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        txtNome = new javax.swing.JTextField();
        pnlBaixo = new javax.swing.JPanel();
        jSeparator5 = new javax.swing.JSeparator();
        btnSalvarFechar = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();
        btnSalvarNovo = new javax.swing.JButton();

        addFocusListener(new java.awt.event.FocusAdapter() {

            // Focus given to the form goes to the name field, the only editable input.
            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new java.awt.BorderLayout());

        pnlTopo.setBackground(new java.awt.Color(255, 255, 255));
        pnlTopo.setPreferredSize(new java.awt.Dimension(100, 23));

        jLabel8.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel8.setText("Tipo do Veiculo");

        jSeparator6.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator6.setForeground(new java.awt.Color(0, 102, 0));

        org.jdesktop.layout.GroupLayout pnlTopoLayout = new org.jdesktop.layout.GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
            pnlTopoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jSeparator6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 437, Short.MAX_VALUE).add(pnlTopoLayout.createSequentialGroup().add(jLabel8).addContainerGap(338, Short.MAX_VALUE))
        );
        pnlTopoLayout.setVerticalGroup(
            pnlTopoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(2, pnlTopoLayout.createSequentialGroup().add(jLabel8).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 7, Short.MAX_VALUE).add(jSeparator6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );
        add(pnlTopo, java.awt.BorderLayout.NORTH);

        pnlCentro.setBackground(new java.awt.Color(255, 255, 255));

        jLabel3.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel3.setText("Código:");

        txtCodigo.setEditable(false);
        txtCodigo.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        // The component name equals the key column registered in iniciarCadastro. The field is
        // read-only because getKey computes the code instead of the user typing it.
        txtCodigo.setName("ID_VEICULO_TIPO");
        txtCodigo.setPreferredSize(new java.awt.Dimension(128, 21));

        jLabel5.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel5.setText("Tipo de Veiculo:");

        txtNome.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        // The component name matches the NOME column of the table.
        txtNome.setName("NOME");
        txtNome.setPreferredSize(new java.awt.Dimension(67, 21));
        txtNome.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtNomeKeyPressed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlCentroLayout = new org.jdesktop.layout.GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(
            pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(pnlCentroLayout.createSequentialGroup().addContainerGap().add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jLabel3).add(txtCodigo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 90, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jLabel5).add(txtNome, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 413, Short.MAX_VALUE)).addContainerGap())
        );
        pnlCentroLayout.setVerticalGroup(
            pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(pnlCentroLayout.createSequentialGroup().addContainerGap().add(jLabel3).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(txtCodigo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jLabel5).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(txtNome, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addContainerGap(17, Short.MAX_VALUE))
        );
        add(pnlCentro, java.awt.BorderLayout.CENTER);

        pnlBaixo.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator5.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator5.setForeground(new java.awt.Color(0, 102, 0));

        btnSalvarFechar.setBackground(new java.awt.Color(204, 204, 204));
        btnSalvarFechar.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.setText("Salvar & Fechar - F4");
        // Each button delegates to eventoF3, F4 or F5, so mouse clicks and function keys share one
        // path.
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
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(pnlBaixoLayout.createSequentialGroup().add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(pnlBaixoLayout.createSequentialGroup().addContainerGap().add(btnSalvarNovo).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(btnSalvarFechar).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(btnCancelar)).add(jSeparator5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 425, Short.MAX_VALUE)).addContainerGap())
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(pnlBaixoLayout.createSequentialGroup().add(jSeparator5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(btnSalvarFechar).add(btnSalvarNovo).add(btnCancelar)).addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        add(pnlBaixo, java.awt.BorderLayout.PAGE_END);
    }

    private void formFocusGained(java.awt.event.FocusEvent evt) {
        txtNome.requestFocus();
    }

    private void btnSalvarNovoActionPerformed(java.awt.event.ActionEvent evt) {
        eventoF3();
    }

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {
        eventoF5();
    }

    private void btnSalvarFecharActionPerformed(java.awt.event.ActionEvent evt) {
        eventoF4();
    }

    private void txtNomeKeyPressed(java.awt.event.KeyEvent evt) {
        // Enter in the name field saves and starts a new record, the same as Salvar & Novo.
        if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
            eventoF3();
        }

    }

    //**********************Implementação do modelo abstrato**************************//
    public VeiculoTipoCad(Acesso acesso, String[] valorChavePrimaria) {
        super(acesso);
        this.acesso = acesso;
        // initComponents must run before iniciarCadastro, which uses pnlCentro, txtCodigo and
        // txtNome. A null key means insert.
        initComponents();
        this.iniciarCadastro(valorChavePrimaria);
    }

    protected void eventoF3() {
        salvarRegistro(true);
    }

    protected void eventoF4() {
        salvarRegistro(false);
    }

    protected void eventoF5() {
        cancelar();
    }

    //**********************Implementação de métodos específicos da classe**************************//
    private void iniciarCadastro(String[] valorChavePrimaria) {
        super.setTabela("FROTA_VEICULO_TIPO");
        // The key is registered as VARCHAR, so key values travel as strings, like the arrays that
        // come from the grid.
        super.getChavePrimaria().addCampo("ID_VEICULO_TIPO", Types.VARCHAR, null);
        // Null here for an insert. For an edit it is the selected row's key.
        super.setValor(valorChavePrimaria);
        super.addContainer(pnlCentro);

        if (valorChavePrimaria == null) {
            operacao = ModeloCadastro.TipoOperacao.insercao;
            // Pre-fills the next code: a current max of 7 gives "8". On an empty table max is SQL
            // NULL, getInt returns 0, and the code is "1".
            txtCodigo.setText(getKey());
            txtNome.requestFocus();
        } else {
            operacao = ModeloCadastro.TipoOperacao.alteracao;
            // Edit mode: the inherited preencherCampos fills the form using the key set above.
            super.preencherCampos(true);
        }
    }

    private void cancelar() {
        fechar();
    }

    public void salvarRegistro(boolean inserirNovo) {
        // Validation runs first, so an empty name never touches the database.
        if (!permitirSalvar()) {
            return;
        }

        int registrosAfetados = 0;

        try {
            // operacao is always set by iniciarCadastro or novoRegistro before a save can run.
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

            // Zero affected rows counts as failure: the exception goes to the catch, which rolls
            // back and shows the error. Exactly one row commits. More than one row rolls back,
            // then throws, and the catch rolls back again.
            if (registrosAfetados == 0) {
                throw new Exception("O registro não foi salvo.", null);
            } else if (registrosAfetados == 1) {
                getTransacao().commit();
            } else if (registrosAfetados > 1) {
                getTransacao().rollback();
                throw new Exception("Múltiplos registros afetados.");
            }
        } catch (Exception e) {
            // A failing rollback is only printed, so the user still sees the original save error.
            // The return leaves the form open for another try.
            try {
                getTransacao().rollback();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            Util.erro("Falha ao salvar registro.", e);
            return;
        }
        // Runs only after a successful save. Salvar & Novo resets the form; Salvar & Fechar
        // refreshes the main screen's type combo and then closes.
        if (inserirNovo) {
            // Reached only after a successful commit.
            novoRegistro();
        } else {
            Global.principal.preencherComboTipo();
            fechar();
        }
    }

    private void novoRegistro() {
        operacao = ModeloCadastro.TipoOperacao.insercao;
        // The key value and fields are cleared and a fresh transaction is started before getKey
        // runs. After saving code 8, the form proposes 9.
        super.setValor(null);
        Util.limparCampos(pnlCentro);
        super.novaTransacao();
        txtNome.requestFocus();
        txtCodigo.setText(getKey());
    }

    @Override
    public void fechar() {
        // super.fechar runs before the callback, so the owner (VeiculoTipo) reacts only once the
        // form has closed. cancelar also comes here, so Cancel fires the callback too.
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    private boolean permitirSalvar() {
        // Only an empty name is rejected. A name of spaces passes this check.
        if (txtNome.getText().length() == 0) {
            Util.mensagemAlerta("É necessário digitar uma descrição do tipo de veículo");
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

    public String getKey() {
        try {
            String sql = "select max(ID_VEICULO_TIPO) from FROTA_VEICULO_TIPO";
            // The next code is read through the form's current transaction at the moment the form
            // opens or resets, not at save time.
            this.qry = getTransacao().createStatement().executeQuery(sql);
            qry.next();
            String resultado = Integer.toString(qry.getInt(1) + 1);
            // The statement is closed through the result set before the result set itself. Any SQL
            // failure is wrapped in RuntimeException and reaches the constructor or novoRegistro.
            qry.getStatement().close();
            qry.close();
            return resultado;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
