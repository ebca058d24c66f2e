/*
 * A Swing form, built on ModeloCadastro, enters or edits one fuel invoice row of
 * FROTA_NOTA_FISCAL: number, date, fuel, posto, quantity and value. The constructor builds the
 * layout, loads the posto and fuel combo models and the posto code table from Global.principal,
 * then iniciarCadastro binds the table and key and chooses insert mode (null key, fresh ID from
 * getKey) or edit mode (fields loaded from the row). Key handlers walk focus through the fields
 * top to bottom. The F3, F4 and F5 buttons route to salvarRegistro(true), salvarRegistro(false) or
 * cancelar. salvarRegistro validates with permitirSalvar, runs the SQL for the current operacao,
 * commits only when exactly one row changed, then either resets for a new record or closes and
 * fires the callback.
 */
package frota;

import componente.Acesso;
import componente.Callback;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.sql.CampoValor;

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
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class NotaFiscalCad extends ModeloCadastro {
         
    /**
     * Optional listener; fechar calls its acao() after the form closes, and only when it is not
     * null.
     */
    private Callback callback;

    private Acesso acesso;

    /**
     * Either insercao or alteracao. It is set in iniciarCadastro and set back to insercao by
     * novoRegistro, and salvarRegistro reads it to choose between insert and update SQL.
     */
    private ModeloCadastro.TipoOperacao operacao;

    /**
     * Holds the result of getKey's max query, which closes its statement and result set before
     * returning.
     */
    private ResultSet qry;

    /*
     * Código do Layout
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        pnlTopo = new JPanel();
        jLabel8 = new JLabel();
        jSeparator6 = new JSeparator();
        pnlCentro = new JPanel();
        pnlTopo1 = new JPanel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLabel7 = new JLabel();
        txtPostoCodigo = new EddyNumericField();
        cmbCombustivel = new JComboBox();
        cmbPosto = new JComboBox();
        jLabel12 = new JLabel();
        txtNumero = new EddyNumericField();
        txtData = new EddyFormattedTextField();
        jLabel9 = new JLabel();
        txtQuantidade = new EddyNumericField();
        jLabel14 = new JLabel();
        txtValorTotal = new EddyNumericField();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvarFechar = new JButton();
        btnCancelar = new JButton();
        btnSalvarNovo = new JButton();

        // Whenever the form itself gains focus, focus is passed on to txtNumero, the first input.
        addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new BorderLayout());

        pnlTopo.setBackground(new Color(255, 255, 255));
        pnlTopo.setPreferredSize(new Dimension(100, 23));

        jLabel8.setFont(new Font("Bitstream Vera Sans", 1, 11)); // NOI18N
        jLabel8.setForeground(new Color(0, 0, 99));
        jLabel8.setText("Detalhes da Nota Fiscal:");

        jSeparator6.setBackground(new Color(238, 238, 238));
        jSeparator6.setForeground(new Color(0, 102, 0));

        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);

        pnlTopo.setLayout(pnlTopoLayout);
        // In these GroupLayout calls, -1 and -2 mean default and preferred size, and 32767 leaves
        // the maximum unbounded so the separator and gap stretch with the panel width.
        pnlTopoLayout.setHorizontalGroup(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlTopoLayout.createSequentialGroup().add(jLabel8).addContainerGap(280, 32767)).add(jSeparator6, -1,  437, 32767));
        pnlTopoLayout.setVerticalGroup(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlTopoLayout.createSequentialGroup().add(jLabel8).addPreferredGap(LayoutStyle.RELATED).add(jSeparator6, -1, 3, 32767)));

        add(pnlTopo, BorderLayout.NORTH);

        pnlCentro.setBackground(new Color(255, 255, 255));
        pnlCentro.setPreferredSize(new Dimension(100, 400));
        pnlCentro.setLayout(new BorderLayout());

        pnlTopo1.setBackground(new Color(255, 255, 255));

        jLabel4.setFont(new Font("Bitstream Vera Sans", 0, 11)); // NOI18N
        jLabel4.setText("Número:");

        jLabel5.setFont(new Font("Bitstream Vera Sans", 0, 11)); // NOI18N
        jLabel5.setText("Data:");

        jLabel7.setFont(new Font("Bitstream Vera Sans", 0, 11)); // NOI18N
        jLabel7.setText("Posto:");

        txtPostoCodigo.setHorizontalAlignment(2);
        txtPostoCodigo.setDecimalFormat("");
        txtPostoCodigo.setFont(new Font("Bitstream Vera Sans", 0, 12)); // NOI18N
        txtPostoCodigo.setIntegerOnly(true);
        txtPostoCodigo.setName(""); // NOI18N
        txtPostoCodigo.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtPostoCodigoFocusLost(evt);
            }
        });
        txtPostoCodigo.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtPostoCodigoKeyPressed(evt);
            }
        });

        cmbCombustivel.setBackground(new Color(250, 250, 255));
        cmbCombustivel.setFont(new Font("Dialog", 1, 11)); // NOI18N
        cmbCombustivel.setForeground(new Color(0, 0, 102));
        cmbCombustivel.setName("ID_COMBUSTIVEL"); // NOI18N
        cmbCombustivel.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                cmbCombustivelKeyPressed(evt);
            }
        });

        cmbPosto.setBackground(new Color(250, 250, 255));
        cmbPosto.setFont(new Font("Dialog", 1, 11)); // NOI18N
        cmbPosto.setForeground(new Color(0, 0, 102));
        cmbPosto.setName("ID_POSTO"); // NOI18N
        cmbPosto.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                cmbPostoKeyPressed(evt);
            }
        });

        jLabel12.setFont(new Font("Bitstream Vera Sans", 0, 11)); // NOI18N
        jLabel12.setText("Combustível:");

        txtNumero.setHorizontalAlignment(2);
        txtNumero.setDecimalFormat("");
        txtNumero.setFont(new Font("Bitstream Vera Sans", 0, 12)); // NOI18N
        txtNumero.setIntegerOnly(true);
        txtNumero.setName("numero"); // NOI18N
        txtNumero.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtNumeroKeyPressed(evt);
            }
        });

        txtData.setFont(new Font("Bitstream Vera Sans", 0, 12)); // NOI18N
        // With this mask an untouched field reads "  /  /    ", which is the exact text
        // permitirSalvar treats as a missing date.
        txtData.setMask("##/##/####");
        txtData.setName("DATA"); // NOI18N
        txtData.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtDataKeyPressed(evt);
            }
        });

        jLabel9.setFont(new Font("Bitstream Vera Sans", 0, 11)); // NOI18N
        jLabel9.setText("Quantidade:");

        txtQuantidade.setFont(new Font("Bitstream Vera Sans", 0, 12)); // NOI18N
        txtQuantidade.setName("quantidade"); // NOI18N
        txtQuantidade.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtQuantidadeKeyPressed(evt);
            }
        });

        jLabel14.setFont(new Font("Bitstream Vera Sans", 0, 11)); // NOI18N
        jLabel14.setForeground(new Color(108, 0, 0));
        jLabel14.setText("Valor:");

        txtValorTotal.setFont(new Font("Bitstream Vera Sans", 0, 12)); // NOI18N
        txtValorTotal.setName("valor"); // NOI18N
        txtValorTotal.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtValorTotalKeyPressed(evt);
            }
        });

        GroupLayout pnlTopo1Layout = new GroupLayout(pnlTopo1);

        pnlTopo1.setLayout(pnlTopo1Layout);
        // Labels sit in a trailing-aligned group, so they right-align against the inputs. The
        // posto row places the 65-pixel code field and the posto combo side by side.
        pnlTopo1Layout.setHorizontalGroup(pnlTopo1Layout.createParallelGroup(GroupLayout.LEADING).add(2, pnlTopo1Layout.createSequentialGroup().addContainerGap().add(pnlTopo1Layout.createParallelGroup(2).add(jLabel5).add(jLabel4).add(jLabel12).add(jLabel7).add(jLabel9).add(jLabel14)).addPreferredGap(LayoutStyle.RELATED).add(pnlTopo1Layout.createParallelGroup(GroupLayout.LEADING).add(pnlTopo1Layout.createParallelGroup(2, false).add(1, txtData, -1,  -1,  32767).add(1, txtNumero, -2, 133, -2)).add(pnlTopo1Layout.createSequentialGroup().addPreferredGap(LayoutStyle.RELATED).add(pnlTopo1Layout.createParallelGroup(2, false).add(1, txtValorTotal, -1,  -1,  32767).add(1, txtQuantidade, -1, 122, 32767)).addContainerGap(217, 32767)).add(pnlTopo1Layout.createSequentialGroup().add(pnlTopo1Layout.createParallelGroup(2).add(1, cmbCombustivel,  0, 327, 32767).add(1, pnlTopo1Layout.createSequentialGroup().add(txtPostoCodigo, -2, 65, -2).addPreferredGap(LayoutStyle.RELATED).add(cmbPosto,  0, 256, 32767))).addContainerGap()))));
        // Each row is a baseline-aligned group (alignment 3) that pairs a label with its
        // 20-pixel-high input, and rows are stacked with related gaps.
        pnlTopo1Layout.setVerticalGroup(pnlTopo1Layout.createParallelGroup(GroupLayout.LEADING).add(pnlTopo1Layout.createSequentialGroup().addContainerGap().add(pnlTopo1Layout.createParallelGroup(3).add(jLabel4).add(txtNumero, -2, 20, -2)).addPreferredGap(LayoutStyle.RELATED).add(pnlTopo1Layout.createParallelGroup(3).add(jLabel5).add(txtData, -2, 20, -2)).addPreferredGap(LayoutStyle.RELATED).add(pnlTopo1Layout.createParallelGroup(3).add(jLabel12).add(cmbCombustivel, -2, 20, -2)).addPreferredGap(LayoutStyle.RELATED).add(pnlTopo1Layout.createParallelGroup(3).add(jLabel7).add(txtPostoCodigo, -2, 20, -2).add(cmbPosto, -2, 20, -2)).addPreferredGap(LayoutStyle.RELATED).add(pnlTopo1Layout.createParallelGroup(3).add(jLabel9).add(txtQuantidade, -2, 20, -2)).addPreferredGap(LayoutStyle.RELATED).add(pnlTopo1Layout.createParallelGroup(3).add(jLabel14).add(txtValorTotal, -2, 20, -2)).addContainerGap(14, 32767)));

        // Links the vertical size of all seven inputs, so the combos and text fields share one
        // height.
        pnlTopo1Layout.linkSize(new Component[] {cmbCombustivel, cmbPosto, txtData, txtNumero, txtPostoCodigo, txtQuantidade, txtValorTotal}, GroupLayout.VERTICAL);

        pnlCentro.add(pnlTopo1, BorderLayout.CENTER);

        add(pnlCentro, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));
        pnlBaixo.setPreferredSize(new Dimension(20, 40));

        jSeparator5.setBackground(new Color(238, 238, 238));
        jSeparator5.setForeground(new Color(0, 102, 0));

        btnSalvarFechar.setBackground(new Color(204, 204, 204));
        btnSalvarFechar.setFont(new Font("Bitstream Vera Sans", 0, 11)); // NOI18N
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.setText("Salvar & Fechar - F4");
        btnSalvarFechar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnSalvarFecharActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Bitstream Vera Sans", 0, 11)); // NOI18N
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar - F5");
        btnCancelar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnSalvarNovo.setBackground(new Color(204, 204, 204));
        btnSalvarNovo.setFont(new Font("Bitstream Vera Sans", 0, 11)); // NOI18N
        btnSalvarNovo.setMnemonic('O');
        btnSalvarNovo.setText("Salvar & Novo - F3");
        btnSalvarNovo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnSalvarNovoActionPerformed(evt);
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);

        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING).add(jSeparator5, -1, 437, 32767).add(pnlBaixoLayout.createSequentialGroup().addContainerGap().add(btnSalvarNovo).addPreferredGap(LayoutStyle.RELATED).add(btnSalvarFechar).addPreferredGap(LayoutStyle.RELATED).add(btnCancelar).addContainerGap(-1, 32767)));
        pnlBaixoLayout.setVerticalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlBaixoLayout.createSequentialGroup().add(jSeparator5, -2, 2, -2).addPreferredGap(LayoutStyle.RELATED).add(pnlBaixoLayout.createParallelGroup(3).add(btnSalvarNovo).add(btnSalvarFechar).add(btnCancelar)).addContainerGap(-1, 32767)));

        add(pnlBaixo, BorderLayout.PAGE_END);
    }

    private void txtQuantidadeKeyPressed(KeyEvent evt) {
        // Enter and Down go to the next field, Up to the previous one.
        if ((evt.getKeyCode() == KeyEvent.VK_ENTER) || (evt.getKeyCode() == KeyEvent.VK_DOWN))
            txtValorTotal.requestFocus();
        else if(evt.getKeyCode() == KeyEvent.VK_UP)
            txtPostoCodigo.requestFocus();
    }

    /**
     * Same scheme as the quantity field: Enter or Down goes forward to the fuel combo, Up goes
     * back to the number.
     */
    private void txtDataKeyPressed(KeyEvent evt) {
        if ((evt.getKeyCode() == KeyEvent.VK_ENTER) || (evt.getKeyCode() == KeyEvent.VK_DOWN))
            cmbCombustivel.requestFocus();
        else if(evt.getKeyCode() == KeyEvent.VK_UP)
            txtNumero.requestFocus();
    }

    /**
     * Besides Up and Down, Right jumps sideways to the posto combo on the same row.
     */
    private void txtPostoCodigoKeyPressed(KeyEvent evt) {
         if ((evt.getKeyCode() == KeyEvent.VK_ENTER) || (evt.getKeyCode() == KeyEvent.VK_DOWN))
            txtQuantidade.requestFocus();
        else if (evt.getKeyCode() == KeyEvent.VK_UP)
            cmbCombustivel.requestFocus();
        else if (evt.getKeyCode() == KeyEvent.VK_RIGHT)
            cmbPosto.requestFocus();
    }

    /**
     * Looks up the typed posto code in ht4 to get the matching combo index. For example, code 12
     * mapped to 3 selects the fourth posto. An unknown code makes get return null, and unboxing it
     * throws. That exception is caught and printed, and the combo keeps its previous selection.
     */
    private void txtPostoCodigoFocusLost(FocusEvent evt) {
        try{
            int i = ((Integer)ht4.get(txtPostoCodigo.getDoubleValue().intValue())).intValue();
            cmbPosto.setSelectedIndex(i);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void formFocusGained(FocusEvent evt) {
        txtNumero.requestFocus();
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
     * The number is the first field, so only Enter and Down are handled here; Up does nothing.
     */
    private void txtNumeroKeyPressed(KeyEvent evt) {
        if ((evt.getKeyCode() == KeyEvent.VK_ENTER) || (evt.getKeyCode() == KeyEvent.VK_DOWN))
            txtData.requestFocus();
    }

    private void cmbCombustivelKeyPressed(KeyEvent evt) {
        // While the dropdown is open, Up and Down stay inside its list, so focus leaves on those
        // keys only when the popup is closed. Enter always moves on to the posto code.
        if ((evt.getKeyCode() == KeyEvent.VK_ENTER) || ((evt.getKeyCode() == KeyEvent.VK_DOWN) && (!cmbCombustivel.isPopupVisible())))
            txtPostoCodigo.requestFocus();
        else if ((evt.getKeyCode() == KeyEvent.VK_UP) && (!cmbCombustivel.isPopupVisible()))
            txtData.requestFocus();
    }

    /**
     * The value is the last field. Enter saves and opens a blank record, just like F3, and Down is
     * not handled.
     */
    private void txtValorTotalKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
            eventoF3();
        else if(evt.getKeyCode() == KeyEvent.VK_UP)
            txtQuantidade.requestFocus();
    }

    /**
     * Up and Down follow the popup rule of the fuel combo; Left returns to the posto code
     * field beside it.
     */
    private void cmbPostoKeyPressed(KeyEvent evt) {
        if ((evt.getKeyCode() == KeyEvent.VK_ENTER) || ((evt.getKeyCode() == KeyEvent.VK_DOWN) && (!cmbPosto.isPopupVisible())))
            txtQuantidade.requestFocus();
        else if ((evt.getKeyCode() == KeyEvent.VK_UP) && (!cmbPosto.isPopupVisible()))
            cmbCombustivel.requestFocus();
        else if (evt.getKeyCode() == KeyEvent.VK_LEFT)
            txtPostoCodigo.requestFocus();
    }

    /**
     * Set back to -1 both when the combos are filled and when the form closes.
     */
    public int controle_combos = -1;

    private Connection transacao;

    /**
     * Internal field for ID_NOTA. It receives a fresh key from getKey whenever the form starts a
     * new record.
     */
    private CampoValor campoId_Nota;

    /**
     * Maps a posto code to that posto's index in cmbPosto. It comes from
     * Global.principal.getHashPosto() and is read when txtPostoCodigo loses focus.
     */
    private Hashtable ht4;

    private JButton btnCancelar;

    private JButton btnSalvarFechar;

    private JButton btnSalvarNovo;

    private JComboBox cmbCombustivel;

    private JComboBox cmbPosto;

    private JLabel jLabel12;

    private JLabel jLabel14;

    private JLabel jLabel4;

    private JLabel jLabel5;

    private JLabel jLabel7;

    private JLabel jLabel8;

    private JLabel jLabel9;

    private JSeparator jSeparator5;

    private JSeparator jSeparator6;

    private JPanel pnlBaixo;

    private JPanel pnlCentro;

    private JPanel pnlTopo;

    private JPanel pnlTopo1;

    private EddyFormattedTextField txtData;

    private EddyNumericField txtNumero;

    private EddyNumericField txtPostoCodigo;

    private EddyNumericField txtQuantidade;

    private EddyNumericField txtValorTotal;

    /*
     * Métodos Construtores
     */
    public NotaFiscalCad(Acesso acesso, String[] valorChavePrimaria){
        // The order matters. initComponents must create the widgets before preencherCombos gives
        // the combos their models, and before iniciarCadastro registers pnlCentro and, in edit
        // mode, calls preencherCampos.
        super(acesso);
        this.acesso = acesso;
        this.transacao = acesso.getConexao();
        initComponents();
        preencherCombos();
        iniciarCadastro(valorChavePrimaria);
        
        // A new record starts with nothing chosen in either combo, so permitirSalvar forces the
        // user to pick a fuel and a posto.
        if (operacao == TipoOperacao.insercao) {
            cmbCombustivel.setSelectedIndex(-1);
            cmbPosto.setSelectedIndex(-1);
        }
    }

    /*
     * Métodos de Ação do Layout
     */
    protected void eventoF3(){
        // F3 saves and, on success, clears the form for another invoice.
        salvarRegistro(true);
    }

    protected void eventoF4(){
        // F4 saves and, on success, closes the form.
        salvarRegistro(false);
    }

    protected void eventoF5(){
        // F5 closes without saving.
        cancelar();
    }

    /*
     * Métodos Privados
     */
    private void iniciarCadastro(String[] valorChavePrimaria){
        // Registers the table, the primary key and the internal ID field, then passes the given
        // key to the model and adds the central panel's inputs as the form's container.
        super.setTabela("FROTA_NOTA_FISCAL");
        super.getChavePrimaria().addCampo("ID_NOTA", Types.VARCHAR, null);
        campoId_Nota = super.addCampoInterno("ID_NOTA", Types.INTEGER, null);
        super.setValor(valorChavePrimaria);
        super.addContainer(pnlCentro);
        // A null key means a new invoice with an ID taken from getKey. Otherwise the existing row
        // is loaded into the fields and later saves run as updates.
        if (valorChavePrimaria == null){
            operacao = TipoOperacao.insercao;
            campoId_Nota.setValor(getKey());
        } else{
            operacao = TipoOperacao.alteracao;
            super.preencherCampos(true);           
        }
    }

    private void cancelar(){
        // Cancelling goes through fechar, so the callback also runs when nothing was saved.
        fechar();
    }

    public void salvarRegistro(boolean inserirNovo){
        // Stops before any SQL runs when a required field is empty; permitirSalvar has already
        // shown the alert.
        if (!permitirSalvar()){
            return;
        }

        int registrosAfetados = 0;
        try{
            // The SQL text comes from the model, built from the bound fields: an INSERT in insert
            // mode, an UPDATE in edit mode.
            switch (operacao){
            case insercao:
                String sql = super.gerarSqlInsercao();
                registrosAfetados = acesso.executarUpdate(getTransacao(), sql);
                break;
            case alteracao:
                sql = super.gerarSqlAlteracao();
                registrosAfetados = acesso.executarUpdate(getTransacao(), sql);
                break;
            }
            // Zero affected rows counts as a failure: the exception lands in the catch, which
            // rolls back and reports.
            if (registrosAfetados == 0)
                throw new Exception("O registro Múltiplos foi salvo.",null);
            // Only exactly one affected row commits. For example, an update that hits two rows is
            // rolled back here, then throws "Múltiplos registros afetados.", and the catch rolls
            // back again and shows the error.
            if (registrosAfetados == 1)
                getTransacao().commit();
            else if (registrosAfetados > 1){
                getTransacao().rollback();
                throw new Exception("Múltiplos registros afetados.");
            }
        } catch (Exception e){
            // The rollback is wrapped in its own try so that a failing rollback is only printed
            // and does not hide the original error passed to Util.erro.
            try{
                getTransacao().rollback();
            } catch (Exception ex){
                ex.printStackTrace();
            }
            Util.erro("Falha ao salvar registro.", e);
            return;
        }       
        // This step runs only after a successful save, because the catch above reports the error
        // and returns, keeping the entered data on the form.
        if (inserirNovo)
            novoRegistro();
        else
            fechar();
    }

    /**
     * Puts the form back in insert mode: the model key is cleared, the panel fields are emptied
     * and novaTransacao is called.
     */
    private void novoRegistro(){
        operacao = TipoOperacao.insercao;
        super.setValor(null);
        Util.limparCampos(pnlCentro);
        novaTransacao();
        txtNumero.requestFocus();
        // The new ID is read after the previous insert was committed, so if the last saved invoice
        // was 7, max(ID_NOTA) returns 7 and this record gets 8.
        campoId_Nota.setValor(getKey());
    }

    @Override
    public void fechar(){
        // Resets the combo counter, closes through the base class, then runs the caller's callback
        // when one is set.
        controle_combos = -1;
        super.fechar();
        if(callback != null){
            callback.acao();
        }
    }

    /**
     * Checks run in a fixed order: number, date, posto, value, fuel, quantity. Only the first
     * empty field gets an alert before the method returns false.
     */
    private boolean permitirSalvar(){
        if (txtNumero.getText().length() == 0){
            Util.mensagemAlerta("Informe o número da nota fiscal!");
            return false;
        }
        // Compares against the blank mask text, since an untouched masked date field is not empty.
        if ("  /  /    ".equals(txtData.getText())){
            Util.mensagemAlerta("Informe a data da nota fiscal");
            return false;
        }
        // A combo counts as filled once any item is selected. The constructor and preencherCombos
        // clear the posto selection, so it stays null until the user chooses one.
        if (cmbPosto.getSelectedItem() == null){
            Util.mensagemAlerta("Informe o posto emitente da nota fiscal");
            return false;
        }
        if (txtValorTotal.getText().length() == 0){
            Util.mensagemAlerta("O Campo Valor da Nota não pode ser nulo");
            return false;
        }
        if (cmbCombustivel.getSelectedItem() == null) {
            Util.mensagemAlerta("Informe o combustível da nota fiscal");
            return false;
        }
        if (txtQuantidade.getText().length() == 0) {
            Util.mensagemAlerta("Informe a quantidade de combustível da nota fiscal");
            return false;
        }        
        return true;
    }

    public Callback getCallback(){
        return callback;
    }

    public void setCallback(Callback callback){
        this.callback = callback;
    }

    /*
     * GERA KEY = Recupera Código
     */
    public String getKey(){
        // Returns one more than the highest stored ID as text. For example, a max of 41 gives
        // "42". On an empty table max is SQL NULL, getInt reads it as 0, and the first key is "1".
        // Any SQL error is rethrown unchecked, so it reaches the constructor or novoRegistro
        // rather than being reported.
        try{
            String sql = "select max(ID_NOTA) from FROTA_NOTA_FISCAL";
            qry = getTransacao().createStatement().executeQuery(sql);
            qry.next();
            String s = Integer.toString(qry.getInt(1)+1);
            qry.getStatement().close();
            qry.close();
            return s;
        } catch (Exception e){
            throw new RuntimeException(e);
        }       
    }

    private void preencherCombos(){
        ht4 = new Hashtable();
        controle_combos = -1;
        // The posto code table replaces the empty Hashtable created just above. It must line up
        // with the combo model set on the next line, because txtPostoCodigoFocusLost uses its
        // values as indexes into cmbPosto.
        ht4 = Global.principal.getHashPosto();       
        // The posto and fuel combos take their models from combos built by Global.principal, with
        // false passed to each builder, so the lists come from there rather than from this form's
        // own queries.
        cmbPosto.setModel(Global.principal.getComboPosto(false).getModel());
        cmbPosto.setSelectedIndex(-1);
        cmbCombustivel.setModel(Global.principal.getComboCombustivel(false).getModel());
        cmbPosto.setSelectedIndex(-1);
    }
}
