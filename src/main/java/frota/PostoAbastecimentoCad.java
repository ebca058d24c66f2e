/*
 * Form for creating and editing a fuel station record in FROTA_POSTO_ABASTECIMENTO, built on
 * ModeloCadastro, which receives the table name, the key column and the central panel of named
 * fields. The constructor builds the widgets and fills the state combo, then calls
 * iniciarCadastro, which chooses insertion when no key is given and alteration otherwise. The
 * buttons and the eventoF3, eventoF4 and eventoF5 methods lead to salvarRegistro or cancelar.
 * Saving validates the fields, runs the generated insert or update in the base class's
 * transaction, and commits only when exactly one row changed. Closing goes through fechar, which
 * also fires the optional callback so the caller can react.
 */
package frota;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.ModeloCadastro;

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
import java.sql.Statement;
import java.sql.Types;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class PostoAbastecimentoCad extends ModeloCadastro {
    /**
     * Optional listener set through setCallback and run by fechar after the base close; when it is
     * null nobody is notified.
     */
    private Callback callback;
    /**
     * Same object given to the super constructor; salvarRegistro uses it to send the generated SQL
     * through executarUpdate.
     */
    private Acesso acesso;
    /**
     * Set by iniciarCadastro and reset to insercao by novoRegistro; salvarRegistro switches on it
     * to choose between insert and update SQL.
     */
    private TipoOperacao operacao;
    /**
     * Holds the result set of getKey's last max query; iniciarCadastro declares its own local qry,
     * which hides this field inside that try block.
     */
    private ResultSet qry;

    /**
     * Builds three panels inside a BorderLayout: a title strip at the top, the data fields in the
     * centre and the action buttons at the bottom. Each field gets its key handler and each button
     * its action.
     */
    private void initComponents() {

        pnlTopo = new JPanel();
        jLabel8 = new JLabel();
        jSeparator6 = new JSeparator();
        pnlCentro = new JPanel();
        jLabel3 = new JLabel();
        txtCodigo = new JTextField();
        jLabel5 = new JLabel();
        txtNome = new JTextField();
        txtEndereco = new JTextField();
        jLabel6 = new JLabel();
        txtCidade = new JTextField();
        jLabel7 = new JLabel();
        jLabel9 = new JLabel();
        txtBairro = new JTextField();
        jLabel10 = new JLabel();
        cmbEstados = new JComboBox<>();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvarFechar = new JButton();
        btnCancelar = new JButton();
        btnSalvarNovo = new JButton();

        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new BorderLayout());

        // The top strip is white and shows the section title above a green separator.
        pnlTopo.setBackground(new Color(255, 255, 255));
        pnlTopo.setPreferredSize(new Dimension(100, 23));

        jLabel8.setFont(new Font("Bitstream Vera Sans", Font.BOLD, 11));
        jLabel8.setText("Dados do Posto");

        jSeparator6.setBackground(new Color(238, 238, 238));
        jSeparator6.setForeground(new Color(0, 102, 0));

        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
                pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(jSeparator6, GroupLayout.DEFAULT_SIZE, 453, Short.MAX_VALUE)
                .add(pnlTopoLayout.createSequentialGroup()
                .add(jLabel8)
                .addContainerGap(353, Short.MAX_VALUE))
        );

        pnlTopoLayout.setVerticalGroup(
                pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, pnlTopoLayout.createSequentialGroup()
                .add(jLabel8)
                .addPreferredGap(LayoutStyle.RELATED, 7, Short.MAX_VALUE)
                .add(jSeparator6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        add(pnlTopo, BorderLayout.NORTH);

        pnlCentro.setBackground(new Color(255, 255, 255));

        jLabel3.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        jLabel3.setText("Código:");

        // txtCodigo is read-only; on insertion its text is set by getKey, never typed by the user.
        txtCodigo.setEditable(false);
        txtCodigo.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 12));
        // Component names such as ID_POSTO and ESTADO match columns of the table that
        // iniciarCadastro configures and queries.
        txtCodigo.setName("ID_POSTO");
        txtCodigo.setPreferredSize(new Dimension(128, 21));

        jLabel5.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        jLabel5.setText("Nome:");

        txtNome.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 12));
        txtNome.setName("NOME");
        txtNome.setPreferredSize(new Dimension(67, 21));
        txtNome.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtNomeKeyPressed(evt);
            }
        });

        txtEndereco.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 12));
        txtEndereco.setName("endereco");
        txtEndereco.setPreferredSize(new Dimension(67, 21));
        txtEndereco.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtEnderecoKeyPressed(evt);
            }
        });

        jLabel6.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        jLabel6.setText("Endereço:");

        txtCidade.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 12));
        txtCidade.setName("cidade");
        txtCidade.setPreferredSize(new Dimension(67, 21));
        txtCidade.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtCidadeKeyPressed(evt);
            }
        });

        jLabel7.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        jLabel7.setText("Cidade:");

        jLabel9.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        jLabel9.setText("Estado:");

        txtBairro.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 12));
        txtBairro.setName("bairro");
        txtBairro.setPreferredSize(new Dimension(67, 21));
        txtBairro.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtBairroKeyPressed(evt);
            }
        });

        jLabel10.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        jLabel10.setText("Bairro:");

        cmbEstados.setBackground(new Color(250, 250, 255));
        cmbEstados.setFont(new Font("Bitstream Vera Sans", Font.BOLD, 11));
        cmbEstados.setForeground(new Color(0, 51, 102));
        // The combo's item value is its index, saved in ESTADO. On alteration its value comes
        // from the separate query in iniciarCadastro.
        cmbEstados.setName("ESTADO");
        cmbEstados.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                cmbEstadosKeyPressed(evt);
            }
        });

        // Code, name and address are stacked at full width, and the last row places city, state
        // and district side by side, which is why left and right arrows move between those three.
        GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(
                pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlCentroLayout.createSequentialGroup()
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                .add(jLabel3)
                .add(txtCodigo, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                .add(jLabel5)
                .add(jLabel6)
                .add(pnlCentroLayout.createSequentialGroup()
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                .add(jLabel7)
                .add(txtCidade, GroupLayout.DEFAULT_SIZE, 181, Short.MAX_VALUE))
                .add(18, 18, 18)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                .add(jLabel9)
                .add(cmbEstados, 0, 115, Short.MAX_VALUE))
                .add(18, 18, 18)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlCentroLayout.createSequentialGroup()
                .add(jLabel10)
                .add(58, 58, 58))
                .add(txtBairro, GroupLayout.DEFAULT_SIZE, 97, Short.MAX_VALUE))))
                .addContainerGap())
                .add(GroupLayout.TRAILING, pnlCentroLayout.createSequentialGroup()
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING)
                .add(GroupLayout.LEADING, txtNome, GroupLayout.DEFAULT_SIZE, 429, Short.MAX_VALUE)
                .add(txtEndereco, GroupLayout.DEFAULT_SIZE, 429, Short.MAX_VALUE))
                .addContainerGap())))
        );
        pnlCentroLayout.setVerticalGroup(
                pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel3)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtCodigo, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel5)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtNome, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel6)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtEndereco, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING)
                .add(pnlCentroLayout.createSequentialGroup()
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING)
                .add(jLabel7)
                .add(jLabel9))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(txtCidade, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .add(cmbEstados, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)))
                .add(pnlCentroLayout.createSequentialGroup()
                .add(jLabel10, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtBairro, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)))
                .add(74, 74, 74))
        );

        add(pnlCentro, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator5.setBackground(new Color(238, 238, 238));
        jSeparator5.setForeground(new Color(0, 102, 0));

        btnSalvarFechar.setBackground(new Color(204, 204, 204));
        btnSalvarFechar.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        // The button labels name the function keys whose eventoF methods each button calls, so a
        // button and its key share one path; the Alt mnemonics are F, C and O.
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.setText("Salvar & Fechar - F4");
        btnSalvarFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalvarFecharActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar - F5");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnSalvarNovo.setBackground(new Color(204, 204, 204));
        btnSalvarNovo.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        btnSalvarNovo.setMnemonic('O');
        btnSalvarNovo.setText("Salvar & Novo - F3");
        btnSalvarNovo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalvarNovoActionPerformed(evt);
            }
        });

        // The buttons sit in one row under a separator, in the order Salvar & Novo, Salvar &
        // Fechar, Cancelar.
        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
                pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 453, Short.MAX_VALUE)
                .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnSalvarNovo)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnSalvarFechar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap(28, Short.MAX_VALUE))
        );
        pnlBaixoLayout.setVerticalGroup(
                pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(btnSalvarFechar)
                .add(btnSalvarNovo)
                .add(btnCancelar))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        add(pnlBaixo, BorderLayout.PAGE_END);

    } // </editor-fold>//GEN-END:initComponents

    /**
     * When the form panel itself gains focus, focus is passed on to the name field, the first
     * editable one.
     */
    private void formFocusGained(FocusEvent evt) {//GEN-FIRST:event_formFocusGained
        txtNome.requestFocus();
    }//GEN-LAST:event_formFocusGained

    private void btnSalvarNovoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSalvarNovoActionPerformed
        eventoF3();
    }//GEN-LAST:event_btnSalvarNovoActionPerformed

    private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        eventoF5();
    }//GEN-LAST:event_btnCancelarActionPerformed

    private void btnSalvarFecharActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSalvarFecharActionPerformed
        eventoF4();
    }//GEN-LAST:event_btnSalvarFecharActionPerformed

    /**
     * Down or Enter moves on to the address. There is no Up target because name is the first
     * editable field.
     */
    private void txtNomeKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtNomeKeyPressed
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_DOWN || code == KeyEvent.VK_ENTER){
            txtEndereco.requestFocus();
        }
    }//GEN-LAST:event_txtNomeKeyPressed

    /**
     * Enter or Down goes on to city, and Up goes back to name.
     */
    private void txtEnderecoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtEnderecoKeyPressed
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_DOWN || code == KeyEvent.VK_ENTER){
            txtCidade.requestFocus();
        }
        else if(code == KeyEvent.VK_UP){
            txtNome.requestFocus();
        }
    }//GEN-LAST:event_txtEnderecoKeyPressed

    /**
     * City sits at the left of the bottom row, so Right or Enter moves across to the state combo,
     * while Up returns to the address above.
     */
    private void txtCidadeKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtCidadeKeyPressed
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_RIGHT || code == KeyEvent.VK_ENTER){
            cmbEstados.requestFocus();
        }
        else if(code == KeyEvent.VK_UP){
            txtEndereco.requestFocus();
        }
    }//GEN-LAST:event_txtCidadeKeyPressed

    /**
     * While the combo's list is open, Up changes the selection, so it leaves for the address field
     * only when the popup is closed. Left goes back to city, and Right or Enter goes on to
     * district.
     */
    private void cmbEstadosKeyPressed(KeyEvent evt) {//GEN-FIRST:event_cmbEstadosKeyPressed
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_RIGHT || code == KeyEvent.VK_ENTER){
            txtBairro.requestFocus();
        }
        else if(code == KeyEvent.VK_UP){
            if(!cmbEstados.isPopupVisible()){
                txtEndereco.requestFocus();
            }
        }
        else if(code == KeyEvent.VK_LEFT){
            txtCidade.requestFocus();
        }
    }//GEN-LAST:event_cmbEstadosKeyPressed

    /**
     * District is the last field, so Enter here saves and starts a new record through eventoF3,
     * just like Salvar & Novo. Left returns to the state combo and Up to the address.
     */
    private void txtBairroKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtBairroKeyPressed
        int code = evt.getKeyCode();
        if(code == KeyEvent.VK_LEFT){
            cmbEstados.requestFocus();
        }
        else if(code == KeyEvent.VK_UP){
            txtEndereco.requestFocus();
        }
        else if(code == KeyEvent.VK_ENTER){
            eventoF3();
        }
    }//GEN-LAST:event_txtBairroKeyPressed
/** Creates new form PostoAbastecimentoCad */
    public PostoAbastecimentoCad(Acesso acesso, String[] valorChavePrimaria) {
        // Both the super constructor and the field get acesso. initComponents must run before the
        // combo is filled and its default index is set.
        super(acesso);
        this.acesso = acesso;
        initComponents();
        Global.setComboEstados(cmbEstados);
        // setSelectedIndex throws IllegalArgumentException if the combo holds 23 items or fewer,
        // so this default depends on how many entries Global.setComboEstados adds.
        cmbEstados.setSelectedIndex(23); //estado selecionado por padrao
        // Runs last so that, on alteration, the stored state read here replaces the default index
        // set just above.
        iniciarCadastro(valorChavePrimaria);

    }

    /**
     * Saves, then keeps the form open for another insertion.
     */
    protected void eventoF3() {
        salvarRegistro(true);
    }

    /**
     * Saves, then refreshes the main window's station combo and closes.
     */
    protected void eventoF4() {
        salvarRegistro(false);
    }

    /**
     * Closes without saving anything.
     */
    protected void eventoF5() {
        cancelar();
    }

    /**
     * Configures the base class before any data is read: the table, a VARCHAR key column ID_POSTO,
     * the key values (null for a new record) and the centre panel whose fields it handles.
     */
    private void iniciarCadastro(String[] valorChavePrimaria) {
        super.setTabela("FROTA_POSTO_ABASTECIMENTO");
        super.getChavePrimaria().addCampo("ID_POSTO", Types.VARCHAR, null);
        super.setValor(valorChavePrimaria);
        super.addContainer(pnlCentro);
        // A null key array means insertion, and the displayed code comes from getKey. Otherwise
        // the record is loaded with preencherCampos and the state is fetched by the query below.
        if (valorChavePrimaria == null) {
            operacao = TipoOperacao.insercao;
            txtCodigo.setText(getKey());
            txtNome.requestFocus();
        } else {
            operacao = TipoOperacao.alteracao;
            super.preencherCampos(true);
            try (Statement stm = super.getTransacao ().createStatement();
                 ResultSet qry = stm.executeQuery("select estado from frota_posto_abastecimento where id_posto="+valorChavePrimaria[0])){
                // If no row matches, next returns false and the following getInt throws. The
                // exception is rethrown as RuntimeException, so the constructor fails.
                qry.next ();
                // The stored int is used directly as the combo index, so 5 selects the sixth
                // entry. A value outside the list makes setSelectedIndex throw
                // IllegalArgumentException.
                cmbEstados.setSelectedIndex(qry.getInt(1));
            }
            catch(Exception e){
                throw new RuntimeException(e);
            }
        }
    }

    private void cancelar() {
        fechar();
    }

    public void salvarRegistro(boolean inserirNovo) {
        // Returns without touching the database when validation fails; permitirSalvar has already
        // shown the alert and moved the focus.
        if (!permitirSalvar()) {
            return;
        }
        int registrosAfetados = 0;
        //grava o registro
        try {
            // Both branches send SQL built by the base class from the current field values,
            // through acesso on the base transaction; the returned row count decides below between
            // commit and rollback.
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
            // Exactly one affected row is the only success: 0 raises an error, 1 commits, and more
            // than 1 rolls back and raises.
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
            // Every failure, including the two exceptions thrown above, rolls the transaction back
            // here and shows the error. A failure of this rollback is only printed, so the
            // original exception still reaches Util.erro, and the form stays open with its data.
            try {
                getTransacao().rollback();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            Util.erro("Falha ao salvar registro.", e);
            return;
        }
        // Reached only after a commit: save & new resets the form, while save & close refreshes
        // the station combo on the main window and then closes.
        if (inserirNovo) {
            novoRegistro();
        } else {
            Global.principal.preencherComboPosto();
            fechar();
        }
    }

    /**
     * Resets the form to a blank insertion. The new transaction is opened before getKey so that
     * the next code is read in it. txtCodigo is filled only after the centre fields are cleared,
     * so the new code is kept.
     */
    private void novoRegistro() {
        operacao = TipoOperacao.insercao;
        super.setValor(null);
        Util.limparCampos(pnlCentro);
        novaTransacao();
        txtNome.requestFocus();
        txtCodigo.setText(getKey());
    }

    @Override
    public void fechar() { //sobrescreve o metodo fechar do ModeloCadastro
        // Runs the base close first, then notifies the callback if setCallback supplied one.
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * Checks name, address and city in that order and stops at the first empty one, alerting and
     * focusing it. A value made only of spaces passes, because only length 0 is rejected; district
     * and state are not checked.
     */
    private boolean permitirSalvar() {

        if (txtNome.getText().length() == 0) {
            Util.mensagemAlerta("É necessario digitar o nome do posto");
            txtNome.requestFocus();
            return false;
        }

        if (txtEndereco.getText().length() == 0) {
            Util.mensagemAlerta("É necessario digitar o endereço do posto");
            txtEndereco.requestFocus();
            return false;
        }

        if (txtCidade.getText().length() == 0) {
            Util.mensagemAlerta("É necessario informar a cidade em que se localiza o posto");
            txtCidade.requestFocus();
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
     * The next code is the highest ID_POSTO plus one in the current transaction, so a max of 41
     * gives "42". On an empty table max is SQL NULL, getInt returns 0 and the code is "1". Any SQL
     * error becomes a RuntimeException.
     */
    public String getKey() {
        try {
            String sql = "select max(ID_POSTO) from FROTA_POSTO_ABASTECIMENTO";
            qry = super.getTransacao().createStatement().executeQuery(sql);
            qry.next();
            String s = Integer.toString(qry.getInt(1) + 1);
            //fecha o resultset e o statement
            qry.getStatement().close();
            qry.close();
            return s;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnCancelar;
    private JButton btnSalvarFechar;
    private JButton btnSalvarNovo;
    private JComboBox cmbEstados;
    private JLabel jLabel10;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlTopo;
    private JTextField txtBairro;
    private JTextField txtCidade;
    private JTextField txtCodigo;
    private JTextField txtEndereco;
    private JTextField txtNome;
    // End of variables declaration//GEN-END:variables
}
