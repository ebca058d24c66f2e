/*
 * A Swing form records fuel entries in the FROTA_TANQUE table: the user picks a fuel and, when
 * configured, a sector and a station, then types a quantity and a date. It builds on
 * ModeloCadastro. The constructor builds the components, loads the station combo and its code
 * lookup, then binds the table, the ID_ENTRADA key and the pnlCentro fields to the base class.
 * Then it chooses insert or update mode. Saving starts from the F3 or F4 buttons or from Enter in
 * the date field. It runs salvarRegistro, which validates, runs the generated SQL and commits only
 * when exactly one row changed. It then either resets the form for another entry or closes it and
 * notifies the callback.
 */
package frota;

import componente.Acesso;
import componente.Callback;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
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

public class TanqueCad extends ModeloCadastro {

    /**
     * Optional listener notified by fechar after the base class closes the form; when it is null,
     * closing skips the notification.
     */
    private Callback callback;
    private Acesso acesso;
    /**
     * Chooses insert or update SQL in salvarRegistro; the constructor always sets it through
     * iniciarCadastro, and novoRegistro sets it back to insercao.
     */
    private ModeloCadastro.TipoOperacao operacao;
    /**
     * Result set used only inside getKey for the max-plus-one query.
     */
    private ResultSet qry;
    /**
     * Maps a station code typed in txtPostoCodigo to the index of that station in cmbPosto; it is
     * filled in preencherCombos and read on focus loss.
     */
    private Hashtable ht1;

    /**
     * Builds the three panels of the BorderLayout: the title bar on top, the fields in the centre
     * and the save/cancel buttons at the bottom, and wires each control's key or action handler.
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
        jLabel6 = new JLabel();
        txtQuantidade = new EddyNumericField();
        cmbCombustivel = new JComboBox();
        txtData = new EddyFormattedTextField();
        jLabel11 = new JLabel();
        cmbSetor = new JComboBox();
        lblSetor = new JLabel();
        lblPosto = new JLabel();
        cmbPosto = new JComboBox();
        txtPostoCodigo = new EddyNumericField();
        // Whenever the form itself gets focus, the handler sends it to the fuel combo, the first
        // field of the keyboard path.
        addFocusListener(new FocusAdapter() {

            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });

        setLayout(new BorderLayout());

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
            .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 530, Short.MAX_VALUE)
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

        add(pnlBaixo, java.awt.BorderLayout.PAGE_END);

        pnlTopo.setBackground(new Color(255, 255, 255));
        pnlTopo.setPreferredSize(new Dimension(100, 23));
        jLabel8.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel8.setText("Dados da Entrada de Combust\u00edvel");
        jSeparator6.setBackground(new Color(238, 238, 238));
        jSeparator6.setForeground(new Color(0, 102, 0));
        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
            pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator6, GroupLayout.DEFAULT_SIZE, 530, Short.MAX_VALUE)
            .add(pnlTopoLayout.createSequentialGroup()
            .add(jLabel8)
            .addContainerGap(346, Short.MAX_VALUE))
        );
        pnlTopoLayout.setVerticalGroup(
            pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlTopoLayout.createSequentialGroup()
            .add(jLabel8)
            .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jSeparator6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        add(pnlTopo, java.awt.BorderLayout.NORTH);

        pnlCentro.setBackground(new Color(255, 255, 255));
        jLabel3.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel3.setText("C\u00f3digo:");
        txtCodigo.setEditable(false);
        txtCodigo.setFont(new Font("Bitstream Vera Sans", 0, 12));
        // Read-only; its text is the next code from getKey on insert, or the loaded key on edit,
        // and its name matches the primary key field registered in iniciarCadastro.
        txtCodigo.setName("ID_ENTRADA");
        txtCodigo.setPreferredSize(new Dimension(128, 21));
        jLabel5.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel5.setText("Descri\u00e7\u00e3o:");
        jLabel6.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel6.setText("Quantidade:");
        txtQuantidade.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtQuantidade.setName("QUANTIDADE");
        txtQuantidade.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                txtQuantidadeKeyPressed(evt);
            }
        });

        cmbCombustivel.setBackground(new Color(250, 250, 255));
        cmbCombustivel.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbCombustivel.setForeground(new Color(0, 0, 102));
        cmbCombustivel.setName("ID_COMBUSTIVEL");
        cmbCombustivel.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                cmbCombustivelKeyPressed(evt);
            }
        });

        txtData.setFont(new Font("Bitstream Vera Sans", 0, 12));
        // With this mask an untouched field reads "  /  /    ", which is the exact text
        // permitirSalvar checks to detect a missing date.
        txtData.setMask("##/##/####");
        txtData.setName("DT_ENTRADA");
        txtData.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                txtDataKeyPressed(evt);
            }
        });

        jLabel11.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel11.setText("Data:");
        cmbSetor.setBackground(new Color(250, 250, 255));
        cmbSetor.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbSetor.setForeground(new Color(0, 0, 102));
        cmbSetor.setName("ID_UNIDADE");
        cmbSetor.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                cmbSetorKeyPressed(evt);
            }
        });

        lblSetor.setFont(new Font("Bitstream Vera Sans", 0, 11));
        lblSetor.setText("Setor:");
        lblPosto.setFont(new Font("Bitstream Vera Sans", 1, 11));
        lblPosto.setText("Posto:");
        cmbPosto.setBackground(new Color(250, 250, 255));
        cmbPosto.setFont(new Font("Dialog", 1, 11));
        cmbPosto.setForeground(new Color(0, 0, 102));
        cmbPosto.setName("ID_POSTO");
        cmbPosto.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                cmbPostoKeyPressed(evt);
            }
        });

        txtPostoCodigo.setHorizontalAlignment(JTextField.LEFT);
        txtPostoCodigo.setDecimalFormat("");
        txtPostoCodigo.setFont(new Font("Bitstream Vera Sans", 0, 12));
        // Integer-only input, because focus loss turns the value into an int key for the ht1
        // lookup.
        txtPostoCodigo.setIntegerOnly(true);
        txtPostoCodigo.setName("");
        txtPostoCodigo.addFocusListener(new FocusAdapter() {

            public void focusLost(FocusEvent evt) {
                txtPostoCodigoFocusLost(evt);
            }
        });

        txtPostoCodigo.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                txtPostoCodigoKeyPressed(evt);
            }
        });

        GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
            .addContainerGap()
            .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
            .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jLabel6)
            .add(jLabel3)
            .add(txtCodigo, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
            .add(txtQuantidade, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
            .add(jLabel11)
            .add(txtData, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE))
            .add(360, 360, 360))
            .add(GroupLayout.TRAILING, pnlCentroLayout.createSequentialGroup()
            .add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING)
            .add(lblSetor)
            .add(jLabel5)
            .add(lblPosto))
            .addPreferredGap(LayoutStyle.RELATED)
            .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(cmbSetor, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(cmbCombustivel, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(pnlCentroLayout.createSequentialGroup()
            .add(txtPostoCodigo, GroupLayout.PREFERRED_SIZE, 58, GroupLayout.PREFERRED_SIZE)
            .add(12, 12, 12)
            .add(cmbPosto, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))))
            .addContainerGap())
        );
        pnlCentroLayout.setVerticalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
            .addContainerGap()
            .add(jLabel3)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(txtCodigo, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
            .add(23, 23, 23)
            .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
            .add(cmbCombustivel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .add(jLabel5))
            .add(4, 4, 4)
            .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
            .add(lblSetor)
            .add(cmbSetor, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.RELATED)
            .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
            .add(lblPosto)
            .add(txtPostoCodigo, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
            .add(cmbPosto, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.RELATED, 14, Short.MAX_VALUE)
            .add(jLabel6)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(txtQuantidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(jLabel11)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(txtData, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addContainerGap())
        );
        // Forces these four controls to share one height so the column of inputs lines up.
        pnlCentroLayout.linkSize(new Component[] {
            cmbCombustivel, txtCodigo, txtData, txtQuantidade
        }, GroupLayout.VERTICAL);

        add(pnlCentro, java.awt.BorderLayout.CENTER);

    }

    /**
     * Puts the cursor on the fuel combo whenever the panel gains focus.
     */
    private void formFocusGained(FocusEvent evt) {
        cmbCombustivel.requestFocus();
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

    /**
     * Enter in the last field saves and starts a new entry, the same as F3; Up returns to the
     * quantity.
     */
    private void txtDataKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_ENTER) {
            eventoF3();
        } else if (code == KeyEvent.VK_UP) {
            txtQuantidade.requestFocus();
        }
    }

    private void cmbCombustivelKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        // Since && binds tighter than ||, Enter always moves on, but Down moves only while the
        // popup is closed, so Down inside an open list still walks its items.
        if (code == KeyEvent.VK_ENTER || code == KeyEvent.VK_DOWN && cmbCombustivel.isPopupVisible() == false) {
            cmbSetor.requestFocus();
        }
    }

    /**
     * Up goes back to fuel; Down or Enter goes on to the date.
     */
    private void txtQuantidadeKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_UP) {
            cmbCombustivel.requestFocus();
        } else if (code == KeyEvent.VK_DOWN || code == KeyEvent.VK_ENTER) {
            txtData.requestFocus();
        }
    }

    /**
     * Same rule as the fuel combo: Enter or a Down with the popup closed moves to the quantity
     * field.
     */
    private void cmbSetorKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_ENTER || code == KeyEvent.VK_DOWN && cmbSetor.isPopupVisible() == false) {
            txtQuantidade.requestFocus();
        }
    }

    /**
     * Enter or a Down with the list closed goes to the fuel combo, and Left jumps back to the
     * station code box.
     */
    private void cmbPostoKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_ENTER || code == KeyEvent.VK_DOWN && cmbPosto.isPopupVisible() == false) {
            cmbCombustivel.requestFocus();
        } else if (code == KeyEvent.VK_UP && cmbPosto.isPopupVisible() == false) {
        } else if (code == KeyEvent.VK_LEFT) {
            txtPostoCodigo.requestFocus();
        }
    }

    // Seleciona no combo o posto correspondente ao código digitado
    private void txtPostoCodigoFocusLost(FocusEvent evt) {
        try {
            // Example: typing 7 looks up key 7 in ht1 and selects the stored index. An unknown
            // code gives null, and unboxing it throws, so the catch leaves the current selection
            // unchanged.
            int i = (Integer) ht1.get(txtPostoCodigo.getDoubleValue().intValue());
            cmbPosto.setSelectedIndex(i);
        } catch (Exception e) {
        }
    }

    /**
     * Down goes to the fuel combo and Right to the station combo; the compound test on Right is
     * true only for VK_RIGHT, and Enter does nothing.
     */
    private void txtPostoCodigoKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
        } else if (evt.getKeyCode() == KeyEvent.VK_DOWN) {
            cmbCombustivel.requestFocus();
        } else if (evt.getKeyCode() != KeyEvent.VK_UP && evt.getKeyCode() == KeyEvent.VK_RIGHT) {
            cmbPosto.requestFocus();
        }
    }

    /**
     * Order matters: the components must exist before preencherCombos installs models and clears
     * selections, and the models must be in place before iniciarCadastro loads an existing record,
     * so the loaded values are not cleared afterwards.
     */
    public TanqueCad(Acesso acesso, final String[] valorChavePrimaria) {
        super(acesso);
        this.acesso = acesso;
        initComponents();
        preencherCombos();
        iniciarCadastro(valorChavePrimaria);
    }

    /**
     * F3 saves and keeps the form open for another entry.
     */
    protected void eventoF3() {
        salvarRegistro(true);
    }

    /**
     * F4 saves and closes the form.
     */
    protected void eventoF4() {
        salvarRegistro(false);
    }

    /**
     * F5 discards the input and closes through fechar, which still fires the callback.
     */
    protected void eventoF5() {
        cancelar();
    }

    private void iniciarCadastro(final String[] valorChavePrimaria) {
        super.setTabela("FROTA_TANQUE"); //$NON-NLS$
        // The key column is ID_ENTRADA, typed VARCHAR, the same name txtCodigo carries.
        super.getChavePrimaria().addCampo("ID_ENTRADA", Types.VARCHAR, null); //$NON-NLS$
        super.setValor(valorChavePrimaria);
        super.addContainer(pnlCentro);

        // The fuel and sector models are installed here, after preencherCombos, so preencherCampos
        // below runs with both lists already filled.
        cmbCombustivel.setModel(Global.principal.getComboCombustivel(false).getModel());
        cmbSetor.setModel(Global.principal.getComboSetorPri(false).getModel());


        // A null key array means a new entry: insert mode and a code from getKey. Any other value
        // loads the existing row and switches to update mode.
        if (valorChavePrimaria == null) {
            operacao = ModeloCadastro.TipoOperacao.insercao;
            txtCodigo.setText(getKey());

        } else {
            operacao = ModeloCadastro.TipoOperacao.alteracao;
            super.preencherCampos(true);
        }

        // exibir setor quando a configuração estiver ativa
        final boolean mostrarSetor = (Global.confCad[Constants.Conf_MostrarSetor].intValue() == 1);
        lblSetor.setVisible(mostrarSetor);
        cmbSetor.setVisible(mostrarSetor);
        lblPosto.setVisible(mostrarSetor);
        cmbPosto.setVisible(mostrarSetor);
        txtPostoCodigo.setVisible(mostrarSetor);

    }

    private void preencherCombos() {
        ht1 = new Hashtable();
        // The index values in this table are applied to cmbPosto, so they must match the order of
        // the model installed on the next line.
        ht1 = Global.principal.getHashPosto();
        cmbPosto.setModel(Global.principal.getComboPosto(false).getModel());

        // Index -1 leaves each combo with no selection, which permitirSalvar treats as a missing
        // fuel.
        cmbCombustivel.setSelectedIndex(-1);
        cmbSetor.setSelectedIndex(-1);
        cmbPosto.setSelectedIndex(-1);
    }

    private void cancelar() {
        fechar();
    }

    /**
     * inserirNovo is true for save-and-new (F3, Enter on date) and false for save-and-close (F4).
     */
    public void salvarRegistro(boolean inserirNovo) {

        // Validation failures show their own message and leave the form and transaction untouched.
        if (!permitirSalvar()) {
            return;
        }

        // Starts at zero so that, if neither case runs, the check below reports the record as not
        // saved.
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

            // Only exactly one affected row commits. Zero throws into the catch, which rolls back.
            // Two or more roll back here and throw, so the catch rolls back a second time and
            // prints any error from that.
            if (registrosAfetados == 0) {
                throw new Exception("O registro n\u00e3o foi salvo.", null);
            } else if (registrosAfetados == 1) {
                getTransacao().commit();
            } else if (registrosAfetados > 1) {
                getTransacao().rollback();
                throw new Exception("M\u00faltiplos registros afetados.");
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

        // Reached only after a successful commit.
        if (inserirNovo) {
            novoRegistro();
        } else {
            fechar();
        }

    }

    /**
     * The order is needed: the fields are cleared before the new code is written, or limparCampos
     * would wipe it, and getKey runs after novaTransacao because it queries through the current
     * transaction.
     */
    private void novoRegistro() {
        operacao = ModeloCadastro.TipoOperacao.insercao;
        super.setValor(null);
        Util.limparCampos(pnlCentro);
        novaTransacao();
        cmbCombustivel.requestFocus();

        txtCodigo.setText(getKey());
    }

    /**
     * The base class closes first; the callback, if set, runs afterwards.
     */
    public void fechar() {
        super.fechar();
        if (this.callback != null) {
            this.callback.acao();
        }
    }

    /**
     * The checks run in order: fuel, then quantity, then date. The first failure shows a message
     * and returns false; the fuel check does not move focus, while the other two do.
     */
    private boolean permitirSalvar() {

        if (cmbCombustivel.getSelectedIndex() == -1) {
            Util.mensagemAlerta("E necessario informar o combust\u00edvel!");
            return false; 
        }
        
        // An empty quantity text is rejected; any non-empty text passes this check.
        if (txtQuantidade.getText().length() == 0) {
            Util.mensagemErro("Informe a quantidade de combust\u00edvel que entrou no estoque!");
            txtQuantidade.requestFocus();
            return false;
        }

        // Only the fully blank mask is rejected here; any other text, including a partly typed
        // date, passes this check.
        if (txtData.getText().equals("  /  /    ")) {
            Util.mensagemErro("Informe a data da entrada do combust\u00edvel!");
            txtData.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Returns the listener set by setCallback, or null if none was set.
     */
    public Callback getCallback() {
        return callback;
    }

    /**
     * The callback is run by fechar, on both cancel and save-and-close.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private JButton btnCancelar;
    private JButton btnSalvarFechar;
    private JButton btnSalvarNovo;
    private JComboBox cmbCombustivel;
    private JComboBox cmbPosto;
    private JComboBox cmbSetor;
    private JLabel jLabel11;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel8;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JLabel lblPosto;
    private JLabel lblSetor;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlTopo;
    private JTextField txtCodigo;
    private EddyFormattedTextField txtData;
    private EddyNumericField txtPostoCodigo;
    private EddyNumericField txtQuantidade;

    // Próximo código de entrada disponível
    public String getKey() {
        try {
            final String sql = "select max(ID_ENTRADA) from FROTA_TANQUE"; //$NON-NLS$
            qry = getTransacao().createStatement().executeQuery(sql);
            qry.next();
            final String s = Integer.toString(qry.getInt(1) + 1);
            // The statement is closed before the result set, and both are closed before the value
            // is returned.
            qry.getStatement().close();
            qry.close();
            return s;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
