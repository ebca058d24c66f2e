/*
 * Edits one FROTA_OLEO row through a read-only code field, a description field and a whole-number
 * duration field, each named after its table column. The constructor builds the widgets.
 * iniciarCadastro then registers the table, the ID_OLEO key and the central panel with
 * ModeloCadastro, and either proposes a new code or loads the existing row. salvarRegistro checks
 * the fields, runs the generated INSERT or UPDATE in the base transaction, and commits only when
 * exactly one row changed. After that it either resets the form for another insertion or closes
 * it. Closing runs the callback that the list screen sets.
 */
package frota;

import componente.Acesso;
import componente.Callback;
import componente.EddyNumericField;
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
import java.sql.Types;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class OleoCad extends ModeloCadastro {

    /**
     * Set by the list screen after construction and run from fechar; it may be null, and fechar
     * checks for that.
     */
    private Callback callback;
    private Acesso acesso;
    /**
     * Selects INSERT or UPDATE in salvarRegistro; iniciarCadastro sets it, and novoRegistro resets
     * it to insertion after each save-and-new.
     */
    private TipoOperacao operacao;
    /**
     * Holds only the result of the latest getKey query, which closes it before returning.
     */
    private ResultSet qry;

    public OleoCad(Acesso acesso, final String[] valorChavePrimaria) {
        super(acesso);
        this.acesso = acesso;

        // The widgets must exist before iniciarCadastro, because it registers pnlCentro and writes
        // into txtCodigo.
        initComponents();

        iniciarCadastro(valorChavePrimaria);

    }

    /**
     * F3 saves and keeps the form open for a new record, F4 saves and closes, and F5 closes
     * without saving.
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
     * The table, the key column, the key value and the panel are all registered before
     * preencherCampos is asked to load the row.
     */
    private void iniciarCadastro(String[] valorChavePrimaria) {

        super.setTabela("FROTA_OLEO");

        super.getChavePrimaria().addCampo("ID_OLEO", Types.VARCHAR, null);

        super.setValor(valorChavePrimaria);

        super.addContainer(pnlCentro);

        // A null key means a new record: a code is proposed and focus goes to the description. Any
        // other key loads the stored row for alteration.
        if (valorChavePrimaria == null) {
            operacao = TipoOperacao.insercao;

            // The proposed code is the current highest ID_OLEO plus one, read when the form opens;
            // for example, with 7 as the highest code the field shows 8.
            txtCodigo.setText(getKey());

            txtNome.requestFocus();

        } else {
            operacao = TipoOperacao.alteracao;

            super.preencherCampos(true);
        }
    }

    private void cancelar() {
        fechar();
    }

    /**
     * If validation fails, it returns before any SQL runs. The affected-row count decides the
     * outcome: 0 throws, 1 commits, and more than 1 rolls back and throws. Every exception ends in
     * the catch, which rolls back, reports the error and returns, so the form stays open with its
     * data.
     */
    public void salvarRegistro(boolean inserirNovo) {
        if (!permitirSalvar()) {
            return;
        }

        int registrosAfetados = 0;
        try {
            String sql = null;

            // iniciarCadastro in the constructor and novoRegistro both set operacao, so one of the
            // two cases always runs.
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
            // Zero rows means the statement matched nothing, for example an update whose row no
            // longer exists. It is turned into an exception so the catch rolls back and reports
            // it.
            if (registrosAfetados == 0) {
                throw new Exception("O registro não foi salvo.", null);
            } else if (registrosAfetados == 1) {
                getTransacao().commit();
            } else if (registrosAfetados > 1) {
                getTransacao().rollback();
                throw new Exception("Múltiplos registros afetados.");
            }


        } catch (Exception e) {
            // A failed rollback is only printed, so the original error still reaches the user
            // through Util.erro.
            try {
                getTransacao().rollback();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            Util.erro("Falha ao salvar registro.", e);
            return;
        }

        // Reached only after a commit, so the form keeps the entered data when the save fails.
        if (inserirNovo) {
            novoRegistro();
        } else {
            fechar();
        }
    }

    /**
     * Switches to insertion: it clears the key value and the panel fields, opens a new transaction
     * after the commit, and proposes the next code. The code is written last because limparCampos
     * would otherwise wipe it, and getKey then reads through the transaction that novaTransacao
     * opened.
     */
    private void novoRegistro() {
        operacao = TipoOperacao.insercao;

        super.setValor(null);

        Util.limparCampos(pnlCentro);

        novaTransacao();

        txtNome.requestFocus();

        txtCodigo.setText(getKey());

    }

    /**
     * The base close runs first and then the callback; for the list screen, the callback removes
     * this form and reloads the grid.
     */
    public void fechar() {
        super.fechar();

        if (callback != null) {
            callback.acao();
        }

    }

    /**
     * Only empty text is refused, so a description made only of spaces passes. Focus moves to the
     * first empty field, and false stops the save before any SQL.
     */
    private boolean permitirSalvar() {
        if (txtNome.getText().length() == 0) {
            Util.mensagemAlerta("É necessario digitar uma descrição para o óleo");
            txtNome.requestFocus();
            return false;
        }

        if (txtDuracao.getText().length() == 0) {
            Util.mensagemAlerta("É necessário digitar a duração do óleo");
            txtDuracao.requestFocus();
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
     * Reads the highest ID_OLEO and adds one. On an empty table, max is SQL NULL, getInt returns 0
     * and the first code is 1. Any SQL error is rethrown as an unchecked RuntimeException.
     */
    public String getKey() {
        try {
            String sql = "select max(ID_OLEO) from FROTA_OLEO";
            qry = getTransacao().createStatement().executeQuery(sql);

            // An aggregate query with no GROUP BY always returns exactly one row, so the result of
            // next() is not checked.
            qry.next();

            String s = Integer.toString(qry.getInt(1) + 1);

            // The statement created above is closed along with the result set.
            qry.getStatement().close();
            qry.close();

            return s;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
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
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvarFechar = new JButton();
        btnCancelar = new JButton();
        btnSalvarNovo = new JButton();
        jLabel6 = new JLabel();
        txtDuracao = new EddyNumericField();

        // Focus given to the form as a whole goes on to the description field.
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new BorderLayout());

        pnlTopo.setBackground(new Color(255, 255, 255));
        pnlTopo.setPreferredSize(new Dimension(100, 23));

        jLabel8.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel8.setText("Dados do Oleo");

        jSeparator6.setBackground(new Color(238, 238, 238));
        jSeparator6.setForeground(new Color(0, 102, 0));

        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
            pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator6, GroupLayout.DEFAULT_SIZE, 461, Short.MAX_VALUE)
            .add(pnlTopoLayout.createSequentialGroup()
                .add(jLabel8)
                .addContainerGap(367, Short.MAX_VALUE))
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

        jLabel3.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel3.setText("Código:");

        // Read-only: the value comes from getKey for new records or from the loaded row.
        txtCodigo.setEditable(false);
        txtCodigo.setFont(new Font("Bitstream Vera Sans", 0, 12));
        // Each field in pnlCentro is named after its FROTA_OLEO column: ID_OLEO, NOME and DURACAO.
        txtCodigo.setName("ID_OLEO");
        txtCodigo.setPreferredSize(new Dimension(128, 21));

        jLabel5.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel5.setText("Descrição:");

        txtNome.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtNome.setName("NOME");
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
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 437, Short.MAX_VALUE)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnSalvarNovo)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnSalvarFechar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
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

        jLabel6.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel6.setText("Duracao (KM)");

        txtDuracao.setText("eddyNumericField1");
        txtDuracao.setDecimalFormat("");
        txtDuracao.setFont(new Font("Bitstream Vera Sans", 0, 12));
        // Only whole numbers are accepted, matching the kilometre duration shown in its label.
        txtDuracao.setIntegerOnly(true);
        txtDuracao.setName("DURACAO");
        txtDuracao.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtDuracaoKeyPressed(evt);
            }
        });

        GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel3)
                    .add(txtCodigo, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                    .add(txtNome, GroupLayout.DEFAULT_SIZE, 437, Short.MAX_VALUE)
                    .add(jLabel5)
                    .add(jLabel6)
                    .add(txtDuracao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(pnlBaixo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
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
                .add(txtDuracao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 34, Short.MAX_VALUE)
                .add(pnlBaixo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        add(pnlCentro, BorderLayout.CENTER);

    }// </editor-fold>//GEN-END:initComponents

    private void formFocusGained(FocusEvent evt) {//GEN-FIRST:event_formFocusGained
        txtNome.requestFocus();
    }//GEN-LAST:event_formFocusGained

    /**
     * The buttons call the same handlers as the function keys, so a click and its key do exactly
     * the same thing.
     */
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
     * Enter or the Down arrow moves from the description to the duration field.
     */
    private void txtNomeKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtNomeKeyPressed
       int code = evt.getKeyCode();

        if ( code == KeyEvent.VK_DOWN || code == KeyEvent.VK_ENTER ) {
            txtDuracao.requestFocus();
        }
    }//GEN-LAST:event_txtNomeKeyPressed

    /**
     * Enter in this last field saves and starts a new record, as F3 does; the Up arrow returns to
     * the description.
     */
    private void txtDuracaoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtDuracaoKeyPressed
        int code = evt.getKeyCode();

        if ( code == KeyEvent.VK_ENTER ) {
            eventoF3();
        } else if (code == KeyEvent.VK_UP) {
            txtNome.requestFocus();
        }

    }//GEN-LAST:event_txtDuracaoKeyPressed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnCancelar;
    private JButton btnSalvarFechar;
    private JButton btnSalvarNovo;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel8;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlTopo;
    private JTextField txtCodigo;
    private EddyNumericField txtDuracao;
    private JTextField txtNome;
    // End of variables declaration//GEN-END:variables
}
