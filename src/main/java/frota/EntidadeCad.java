/*
 * Edits a single FROTA_ENTIDADE row, its description, either inserting a new row or changing the
 * one whose key is passed in. The constructor builds the form, and iniciarCadastro then registers
 * the table, the key and an internal ID_ENTIDADE field with the inherited model and picks the mode
 * from whether a key was given. Saving goes through salvarRegistro, which is reached from the
 * buttons and from eventoF3 and eventoF4. It checks the description, builds the SQL through the
 * model, runs it in the model's transaction and commits only when exactly one row changed. The
 * form then either resets for another insert or closes, and closing runs the caller's callback if
 * one is set.
 */
package frota;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.sql.CampoValor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.sql.Types;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class EntidadeCad extends ModeloCadastro {

//<editor-fold defaultstate="collapsed" desc=" Atributos ">    
    //callback
    private Callback callback;
    private Acesso acesso;
    /**
     * Insert or update; chosen in iniciarCadastro and set back to insert by novoRegistro.
     */
    private TipoOperacao operacao;
    /**
     * Holds the result set of getKey's query, which getKey closes before returning.
     */
    private ResultSet qry;
    /**
     * Internal field for ID_ENTIDADE; on insert it receives the next ID from getKey.
     */
    CampoValor campoId_entidade;

//</editor-fold>    
    
    // <editor-fold defaultstate="" desc="Inicia Componentes Visuais"> 
    private void initComponents() {

        pnlTopo = new JPanel();
        jLabel8 = new JLabel();
        jSeparator6 = new JSeparator();
        pnlCentro = new JPanel();
        jLabel5 = new JLabel();
        txtNome = new JTextField();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvarFechar = new JButton();
        btnCancelar = new JButton();
        btnSalvarNovo = new JButton();

        // Focus given to the panel moves on to the description field.
        addFocusListener(new FocusAdapter() {

            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new BorderLayout());

        pnlTopo.setBackground(new Color(255, 255, 255));
        pnlTopo.setPreferredSize(new Dimension(100, 23));

        jLabel8.setFont(new Font("Bitstream Vera Sans", 1, 11));    // NOI18N
        jLabel8.setText("Dados da Entidade:");

        jSeparator6.setBackground(new Color(238, 238, 238));
        jSeparator6.setForeground(new Color(0, 102, 0));

        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
                pnlTopoLayout.createParallelGroup(GroupLayout.LEADING).add(jSeparator6, GroupLayout.DEFAULT_SIZE, 457, Short.MAX_VALUE).add(pnlTopoLayout.createSequentialGroup().add(jLabel8).addContainerGap(354, Short.MAX_VALUE)));
        pnlTopoLayout.setVerticalGroup(
                pnlTopoLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, pnlTopoLayout.createSequentialGroup().add(jLabel8).addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(jSeparator6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));

        add(pnlTopo, BorderLayout.NORTH);

        pnlCentro.setBackground(new Color(255, 255, 255));

        jLabel5.setFont(new Font("Bitstream Vera Sans", 0, 11));    // NOI18N
        jLabel5.setText("Descrição:");

        txtNome.setFont(new Font("Bitstream Vera Sans", 0, 12));    // NOI18N
        // The name matches the NOME column; the field sits in pnlCentro, the container later
        // passed to addContainer and cleared by Util.limparCampos.
        txtNome.setName("NOME"); // NOI18N
        txtNome.setPreferredSize(new Dimension(67, 21));
        txtNome.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                txtNomeKeyPressed(evt);
            }
        });

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator5.setBackground(new Color(238, 238, 238));
        jSeparator5.setForeground(new Color(0, 102, 0));

        btnSalvarFechar.setBackground(new Color(204, 204, 204));
        btnSalvarFechar.setFont(new Font("Bitstream Vera Sans", 0, 11));    // NOI18N
        // Each button calls the same method as its F3, F4 or F5 handler, so keyboard and mouse
        // follow one path.
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.setText("Salvar & Fechar - F4");
        btnSalvarFechar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnSalvarFecharActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Bitstream Vera Sans", 0, 11));    // NOI18N
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar - F5");
        btnCancelar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnSalvarNovo.setBackground(new Color(204, 204, 204));
        btnSalvarNovo.setFont(new Font("Bitstream Vera Sans", 0, 11));    // NOI18N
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
                pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING).add(jSeparator5).add(pnlBaixoLayout.createSequentialGroup().addContainerGap().add(btnSalvarNovo).addPreferredGap(LayoutStyle.RELATED).add(btnSalvarFechar).addPreferredGap(LayoutStyle.RELATED).add(btnCancelar).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        pnlBaixoLayout.setVerticalGroup(
                pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlBaixoLayout.createSequentialGroup().add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE).add(btnSalvarFechar).add(btnSalvarNovo).add(btnCancelar)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        // pnlBaixo, which holds the buttons, is laid out inside pnlCentro below the description,
        // not as its own BorderLayout region.
        GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(
                pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCentroLayout.createSequentialGroup().addContainerGap().add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(pnlBaixo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(txtNome, GroupLayout.PREFERRED_SIZE, 437, GroupLayout.PREFERRED_SIZE).add(jLabel5)).addContainerGap()));
        pnlCentroLayout.setVerticalGroup(
                pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, pnlCentroLayout.createSequentialGroup().addContainerGap().add(jLabel5).addPreferredGap(LayoutStyle.RELATED).add(txtNome, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED, 23, Short.MAX_VALUE).add(pnlBaixo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap()));

        add(pnlCentro, BorderLayout.CENTER);
    }// </editor-fold>
    
//<editor-fold defaultstate="collapsed" desc=" Componentes Visuais ">
    private JButton btnCancelar;
    private JButton btnSalvarFechar;
    private JButton btnSalvarNovo;
    private JLabel jLabel5;
    private JLabel jLabel8;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlTopo;
    private JTextField txtNome;
//</editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Eventos dos componentes">
    private void formFocusGained(FocusEvent evt) {
        txtNome.requestFocus();
    }

    private void btnSalvarNovoActionPerformed(ActionEvent evt) {
        eventoF3();
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        eventoF5();
    }

    private void btnSalvarFecharActionPerformed(ActionEvent evt) {
        eventoF4();
    }

    private void txtNomeKeyPressed(KeyEvent evt) {
    }
    // </editor-fold>
    
    public EntidadeCad(Acesso acesso, String[] valorChavePrimaria){
        super(acesso);
        this.acesso = acesso;
        // initComponents must come before iniciarCadastro, which uses pnlCentro and txtNome.
        initComponents();
        iniciarCadastro(valorChavePrimaria);
    }
    
    //<editor-fold defaultstate="collapsed" desc=" Eventos Teclado ">
    protected void eventoF3() {
        // F3 saves and keeps the form open for a new record; F4 saves and closes; F5 closes
        // without saving.
        salvarRegistro(true);
    }

    protected void eventoF4() {
        salvarRegistro(false);
    }

    protected void eventoF5() {
        cancelar();
    }
    //</editor-fold>

    private void iniciarCadastro(String[] valorChavePrimaria) {

        //define cabeçalho
        super.setTabela("FROTA_ENTIDADE");

        //adiciona campos de acordo com a tabela
        this.getChavePrimaria().addCampo("ID_ENTIDADE", Types.VARCHAR, null);

        campoId_entidade = super.addCampoInterno("ID_ENTIDADE", Types.INTEGER, null);

        //define o valor inical
        super.setValor(valorChavePrimaria);

        //define o container de controles para associar os eventos automaticamente
        super.addContainer(pnlCentro);

        //opção inserção
        if (valorChavePrimaria == null) {
            // A null key means insert, so nothing is loaded and the form starts empty.
            operacao = TipoOperacao.insercao;
            //foco nome
            txtNome.requestFocus();
        } else {
            // With a key the existing row is changed; preencherCampos loads its current values
            // into the form.
            operacao = TipoOperacao.alteracao;
            //prenche os valores no System ou dialog cad
            super.preencherCampos(true);
        }
    }

    private void cancelar() {
        fechar();
    }

    //salvar e fechar ou salvar e novo
    public void salvarRegistro(boolean inserirNovo) {

        // An empty description stops the save before any SQL runs.
        if (!permitirSalvar()) {
            return;
        }

        // Rows changed by the statement; after the switch, 0 raises an error, 1 commits, and more
        // than 1 rolls back and raises an error.
        int registrosAfetados = 0;
        //insert or update by operation mode
        try {
            switch (operacao) {
                case insercao:
                    // getKey runs first, so the new ID is already in the internal field when the
                    // insert SQL is generated.
                    campoId_entidade.setValor(getKey());
                    String sql = super.gerarSqlInsercao();
                    // The statement runs in the model's transaction and is not committed until the
                    // row count is checked.
                    registrosAfetados = acesso.executarUpdate(getTransacao(), sql);
                    break;
                case alteracao:
                    //atrelar o modo de edição
                    sql = super.gerarSqlAlteracao();
                    registrosAfetados = acesso.executarUpdate(getTransacao(), sql);
                    break;
            }
            //verificar
            if (registrosAfetados == 0) {
                //Exception
                throw new Exception("O registro não foi salvo.", null);
            } else if (registrosAfetados == 1) {
                //commit
                getTransacao().commit();
            } else if (registrosAfetados > 1) {
                //rollback
                getTransacao().rollback();
                // This exception, like the zero-row one and any failure in getKey, the update or
                // the commit, ends in the catch below.
                throw new Exception("Múltiplos registros afetados.");
            }
        } catch (Exception e) {
            // Every failure rolls the transaction back; a failing rollback is only printed, so the
            // user still sees the error message.
            try {
                getTransacao().rollback();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            //envia erro
            Util.erro("Falha ao salvar registro.", e);
            // Returning here leaves the form open with the typed values, so the user can retry or
            // cancel.
            return;
        }
        //restarurar transação, ou fechar
        if (inserirNovo) {
            // This branch runs only after a successful save. Salvar & Novo clears the form
            // and starts a new transaction.
            novoRegistro();
        } else {
            // On save and close the main window's combo is refilled first; fechar then runs the
            // callback.
            Global.principal.preencherComboCombustivel();
            this.fechar();
        }
    }

    /**
     * Resets the form for another insert after a committed save: the mode goes back to insert, the
     * key is cleared, pnlCentro's fields are emptied and a fresh transaction is opened through
     * novaTransacao.
     */
    private void novoRegistro() {
        //definir modo para inserção
        operacao = TipoOperacao.insercao;

        //remover valor fk&pk
        super.setValor(null);


        //limpar campos
        Util.limparCampos(pnlCentro);

        //inicia uma nova transação
        this.novaTransacao();

        //focar primeiro campo
        txtNome.requestFocus();
    }

    @Override
    public void fechar() {
        // The inherited close runs first, then the callback; cancelar also ends here, so the
        // callback runs after a cancel as well as after a save.
        super.fechar();
        //usado para recarregar a tabela após operação
        if (callback != null) {
            callback.acao();
        }
    }

    //<editor-fold defaultstate="collapsed" desc=" critica de dados ">
    private boolean permitirSalvar() {
        //verifica campos
        if (txtNome.getText().length() == 0) {
            // Only zero-length text is rejected; a description of a single space has length 1 and
            // passes.
            Util.mensagemAlerta("E necessario digitar uma descrição para a entidade!");
            txtNome.requestFocus();
            return false;
        } else {
            return true;
        }
    }
    //</editor-fold>

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public String getKey() {
        try {
            // The next ID is the current maximum plus one, read in the save's transaction; with a
            // maximum of 41 the result is "42".
            String sql = "select max(ID_ENTIDADE) from FROTA_ENTIDADE";
            qry = getTransacao().createStatement().executeQuery(sql);
            qry.next();
            // On an empty table MAX yields SQL NULL, which getInt reads as 0, so the first ID is
            // 1.
            String s = Integer.toString(qry.getInt(1) + 1);
            // Any failure here is rethrown unchecked and caught by salvarRegistro's catch, which
            // rolls back.
            qry.getStatement().close();
            qry.close();
            return s;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
