/*
 * Shows an entry form for one FROTA_VEICULO_SETOR row, with a read-only code, a primary-sector
 * combo and a name. The constructor builds the widgets and then calls iniciarCadastro. That method
 * registers the table and key with the ModeloCadastro base. For a new record it proposes a code;
 * for an existing one it loads the record. Saving checks the input and runs an insert or update in
 * the form's transaction. It commits only when exactly one row changed, then either clears the
 * form for another record or closes it. Closing calls the owner's callback, which is how the
 * listing screen takes control back.
 */
package frota;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.ModeloCadastro;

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
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class SetorCad extends ModeloCadastro {

    /**
     * Set by the owning screen through setCallback and run on every close.
     */
    private Callback callback;
    private Acesso acesso;
    /**
     * Chooses between insert and update in salvarRegistro. iniciarCadastro sets it, and
     * novoRegistro resets it to insertion.
     */
    private TipoOperacao operacao;
    /**
     * Shared by getKey and the record load in iniciarCadastro; each use closes it before
     * returning.
     */
    private ResultSet qry;

    /**
     * Builds three panels with a BorderLayout: the title at the top, the fields in the center and
     * the buttons at the bottom.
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
        jLabel17 = new JLabel();
        cmbSetorPri = new JComboBox();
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

        pnlTopo.setBackground(new Color(255, 255, 255));
        pnlTopo.setPreferredSize(new Dimension(100, 23));
        jLabel8.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel8.setText("Dados do Setor Secundário");
        jSeparator6.setBackground(new Color(238, 238, 238));
        jSeparator6.setForeground(new Color(0, 102, 0));
        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
                pnlTopoLayout.createParallelGroup(GroupLayout.LEADING).add(jSeparator6, GroupLayout.DEFAULT_SIZE, 437, Short.MAX_VALUE).add(pnlTopoLayout.createSequentialGroup().add(jLabel8).addContainerGap(263, Short.MAX_VALUE)));
        pnlTopoLayout.setVerticalGroup(
                pnlTopoLayout.createParallelGroup(GroupLayout.LEADING).add(2, pnlTopoLayout.createSequentialGroup().add(jLabel8).addPreferredGap(LayoutStyle.RELATED, 7, Short.MAX_VALUE).add(jSeparator6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));
        add(pnlTopo, BorderLayout.NORTH);

        pnlCentro.setBackground(new Color(255, 255, 255));
        jLabel3.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel3.setText("Código:");
        // The code cannot be typed. It comes from getKey for a new record, or from the record
        // being edited.
        txtCodigo.setEditable(false);
        txtCodigo.setFont(new Font("Bitstream Vera Sans", 0, 12));
        // The component name equals the table column ID_VEICULO_SETOR, which is the key column
        // registered in iniciarCadastro.
        txtCodigo.setName("ID_VEICULO_SETOR");
        txtCodigo.setPreferredSize(new Dimension(128, 21));
        jLabel5.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel5.setText("Nome:");
        txtNome.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtNome.setName("NOME");
        txtNome.setPreferredSize(new Dimension(67, 21));
        txtNome.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtNomeKeyPressed(evt);
            }
        });

        jLabel17.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel17.setText("Setor Primário:");
        cmbSetorPri.setBackground(new Color(250, 250, 255));
        cmbSetorPri.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbSetorPri.setForeground(new Color(0, 0, 102));
        // Named after ID_UNIDADE, the column that links a sector to a FROTA_UNIDADE row, as the
        // join in Setor shows.
        cmbSetorPri.setName("ID_UNIDADE");
        cmbSetorPri.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                cmbSetorPriKeyPressed(evt);
            }
        });

        GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(
                pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCentroLayout.createSequentialGroup().addContainerGap().add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(cmbSetorPri, 0, 413, Short.MAX_VALUE).add(jLabel3).add(pnlCentroLayout.createSequentialGroup().add(jLabel17).add(102, 102, 102)).add(txtCodigo, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE).add(txtNome, GroupLayout.DEFAULT_SIZE, 413, Short.MAX_VALUE).add(jLabel5)).addContainerGap()));
        pnlCentroLayout.setVerticalGroup(
                pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCentroLayout.createSequentialGroup().addContainerGap().add(jLabel3).addPreferredGap(LayoutStyle.RELATED).add(txtCodigo, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jLabel17).addPreferredGap(LayoutStyle.RELATED).add(cmbSetorPri, GroupLayout.PREFERRED_SIZE, 9, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jLabel5).addPreferredGap(LayoutStyle.RELATED).add(txtNome, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).addContainerGap(22, Short.MAX_VALUE)));
        // Linking the vertical sizes gives the combo and the name field one shared height, so the
        // combo's preferred height of 9 in the vertical group does not leave it shorter than the
        // name field.
        pnlCentroLayout.linkSize(new Component[]{cmbSetorPri, txtNome}, GroupLayout.VERTICAL);

        add(pnlCentro, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));
        jSeparator5.setBackground(new Color(238, 238, 238));
        jSeparator5.setForeground(new Color(0, 102, 0));
        btnSalvarFechar.setBackground(new Color(204, 204, 204));
        btnSalvarFechar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnSalvarFechar.setMnemonic('F');
        // The F-key in each label is served by eventoF3, eventoF4 or eventoF5; the mnemonics are a
        // second keyboard route.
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
                pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING).add(jSeparator5, GroupLayout.DEFAULT_SIZE, 437, Short.MAX_VALUE).add(pnlBaixoLayout.createSequentialGroup().addContainerGap().add(btnSalvarNovo).addPreferredGap(LayoutStyle.RELATED).add(btnSalvarFechar).addPreferredGap(LayoutStyle.RELATED).add(btnCancelar).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        pnlBaixoLayout.setVerticalGroup(
                pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlBaixoLayout.createSequentialGroup().add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE).add(btnSalvarFechar).add(btnSalvarNovo).add(btnCancelar)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        add(pnlBaixo, BorderLayout.SOUTH);

    }

    private void formFocusGained(FocusEvent evt) {
        txtNome.requestFocus();
    }

    /**
     * All three buttons delegate to the F-key handlers, so a click and the key do the same thing.
     */
    private void btnSalvarNovoActionPerformed(ActionEvent evt) {
        eventoF3();
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        eventoF5();
    }

    private void btnSalvarFecharActionPerformed(ActionEvent evt) {
        eventoF4();
    }

    private void cmbSetorPriKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        // Down moves to the name field only while the popup is closed, so Down still steps through
        // an open list. Enter always moves to the name field.
        if ((code == KeyEvent.VK_DOWN && !cmbSetorPri.isPopupVisible()) || (code == KeyEvent.VK_ENTER)) {
            txtNome.requestFocus();
        }

    }

    private void txtNomeKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        // Up goes back to the combo. Enter saves and starts another record, the same as F3.
        if (code == KeyEvent.VK_UP) {
            cmbSetorPri.requestFocus();
        } else if (code == KeyEvent.VK_ENTER) {
            eventoF3();
        }
    }

    /**
     * A null key opens the form for a new record. initComponents must run first, because
     * iniciarCadastro writes into txtCodigo and the combo and registers pnlCentro.
     */
    public SetorCad(Acesso acesso, String[] valorChavePrimaria) {
        super(acesso);

        this.acesso = acesso;
        initComponents();
        iniciarCadastro(valorChavePrimaria);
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

    private void iniciarCadastro(String[] valorChavePrimaria) {
        // The table and the key column, typed as VARCHAR, are registered with the base before the
        // key value is set.
        super.setTabela("FROTA_VEICULO_SETOR");

        super.getChavePrimaria().addCampo("ID_VEICULO_SETOR", Types.VARCHAR, null);

        super.setValor(valorChavePrimaria);
        super.addContainer(pnlCentro);

        // For a new record, the proposed code is max + 1 and the combo starts on its first entry.
        if (valorChavePrimaria == null) {
            operacao = ModeloCadastro.TipoOperacao.insercao;
            txtCodigo.setText(getKey());
            txtNome.requestFocus();
            preencherCombos(false);
        } else {
            operacao = ModeloCadastro.TipoOperacao.alteracao;
            preencherCombos(true);
            try {
                // Reads the stored ID_UNIDADE for the edited record, so the matching combo entry
                // can be selected before the remaining fields are filled.
                String sql = "select ID_UNIDADE from FROTA_VEICULO_SETOR WHERE ID_VEICULO_SETOR=" + valorChavePrimaria[0];
                qry = getTransacao().createStatement().executeQuery(sql);

                try {
                    qry.next();
                    // The int ID_UNIDADE is autoboxed to an Integer to look up ht1, and the value
                    // found is used as the combo index.
                    cmbSetorPri.setSelectedIndex(((Integer) ht1.get(qry.getInt(1))).intValue());
                } finally {
                    // The finally block closes the statement and the result set even when reading
                    // the row fails.
                    qry.getStatement().close();
                    qry.close();
                }
            } catch (Exception e) {
            }
            super.preencherCampos(true);
        }
    }

    private void preencherCombos(boolean preencherhash) {
        // The combo reuses the model object from the main window's primary-sector combo. When
        // SetorPri refreshes that combo, a later form picks up the change.
        cmbSetorPri.setModel(Global.principal.getComboSetorPri(false).getModel());
        cmbSetorPri.setSelectedIndex(0);
    }

    private void cancelar() {
        fechar();
    }

    /**
     * Returns without touching the database when permitirSalvar rejects the input. The form stays
     * open and focus is on the field to correct.
     */
    public void salvarRegistro(boolean inserirNovo) {
        if (!permitirSalvar()) {
            return;
        }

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

            // Only a count of exactly 1 commits. For example, an update whose key matched 2 rows
            // is rolled back and reported. A count of 0 is reported as not saved, and the catch
            // block rolls back.
            if (registrosAfetados == 0) {
                throw new Exception("O registro não foi salvo.", null);
            } else if (registrosAfetados == 1) {
                getTransacao().commit();
            } else if (registrosAfetados > 1) {
                getTransacao().rollback();
                throw new Exception("Múltiplos registros afetados.");
            }
        } catch (Exception e) {
            // A failed rollback is only printed, so the user still sees the save error and the
            // form keeps the entered data.
            try {
                getTransacao().rollback();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            Util.erro("Falha ao salvar registro.", e);
            return;
        }

        // This point is reached only after a commit. F3 clears the form for another record, and F4
        // closes it.
        if (inserirNovo) {
            novoRegistro();
        } else {
            fechar();
        }
    }

    /**
     * Resets the form for another insertion. novaTransacao runs before getKey, so the proposed
     * code is read through the new transaction and counts the row just committed. For example,
     * after saving code 7 the form proposes 8.
     */
    private void novoRegistro() {
        operacao = ModeloCadastro.TipoOperacao.insercao;

        super.setValor(null);
        Util.limparCampos(pnlCentro);

        novaTransacao();

        txtNome.requestFocus();
        txtCodigo.setText(getKey());
    }

    /**
     * The base close runs first, then the callback. In Setor, the callback removes this form and
     * reloads the grid.
     */
    public void fechar() {
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    private boolean permitirSalvar() {
        // Only an empty name is rejected; a name made only of spaces has length greater than zero
        // and passes.
        if (txtNome.getText().length() == 0) {
            Util.mensagemAlerta("É necessário digitar um nome para o setor");
            txtNome.requestFocus();
            return false;
        }
        // Index -1 means no primary sector is selected.
        if (cmbSetorPri.getSelectedIndex() == -1) {
            Util.mensagemAlerta("É necessário informar um setor primário associado");
            cmbSetorPri.requestFocus();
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

    // Próximo código: maior código existente + 1
    public String getKey() {
        // When the table is empty, max returns SQL NULL, getInt reads it as 0 and the proposed
        // code is "1". Any failure is rethrown unchecked.
        try {
            String sql = "select max(ID_VEICULO_SETOR) from FROTA_VEICULO_SETOR";
            qry = getTransacao().createStatement().executeQuery(sql);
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
     * Read in iniciarCadastro to turn a stored ID_UNIDADE into a combo index.
     */
    private Hashtable ht1 = new Hashtable();

    private JButton btnCancelar;
    private JButton btnSalvarFechar;
    private JButton btnSalvarNovo;
    private JComboBox cmbSetorPri;
    private JLabel jLabel17;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JLabel jLabel8;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlTopo;
    private JTextField txtCodigo;
    private JTextField txtNome;
}
