/*
 * Builds a Swing form for creating or editing one supplier row of FROTA_FORNECEDOR on top of the
 * ModeloCadastro base class, which supplies the transaction, the key handling and the generated
 * INSERT and UPDATE SQL. The constructor builds the widgets, then iniciarCadastro registers the
 * table, its key column and the field panel, fills the UF and person-type combos, and either
 * fetches a new code or loads an existing row. Key handlers move focus around the fields like a
 * grid, and picking a person type swaps the CPF/CNPJ mask and sets the pessoa flag that validation
 * reads later. Saving runs permitirSalvar, executes one statement, commits only when exactly one
 * row changed, and then either clears the form for another insert or closes it and fires the
 * optional callback.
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
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.sql.Types;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * The only state kept beside the widgets is the save mode, the callback, the pessoa flag, the
 * acesso handle and the last key-query result; everything about tables, keys and transactions goes
 * through the base-class calls setTabela, getChavePrimaria, setValor, addContainer,
 * preencherCampos, gerarSqlInsercao, gerarSqlAlteracao, getTransacao, novaTransacao and fechar.
 */
public class FornecedorCad extends ModeloCadastro {

    /**
     * Optional listener run by fechar after the base close; it stays null unless setCallback is
     * called, and fechar then skips it.
     */
    private Callback callback;
    /**
     * Stored apart from the copy passed to super so salvarRegistro can call executarUpdate on it
     * with the base transaction.
     */
    private Acesso acesso;
    /**
     * Either insercao or alteracao; set in iniciarCadastro and reset to insercao by novoRegistro,
     * it decides whether salvarRegistro asks the base for INSERT or UPDATE SQL.
     */
    private TipoOperacao operacao;
    /**
     * Holds the result set of the most recent getKey query; its statement is closed as soon as the
     * single value has been read.
     */
    private ResultSet qry;

    /**
     * Creates every widget, ties each input's key listener to its own navigation handler, and
     * stacks three panels in a BorderLayout: the title on top, pnlCentro with all the inputs in
     * the middle, the buttons at the bottom. It has to run before iniciarCadastro, which reads
     * txtCodigo, txtTipo, txtUF and pnlCentro and would hit null fields otherwise.
     */
    private void initComponents() {
        pnlTopo = new JPanel();
        jLabel8 = new JLabel();
        jSeparator6 = new JSeparator();
        pnlCentro = new JPanel();
        pnlCorpo = new JPanel();
        jLabel15 = new JLabel();
        jLabel16 = new JLabel();
        txtNome = new JTextField();
        txtCodigo = new EddyNumericField();
        txtTipo = new JComboBox<>();
        jLabel24 = new JLabel();
        lblCPFCNPJ = new JLabel();
        txtCPFCNPJ = new EddyFormattedTextField();
        txtFone = new EddyFormattedTextField();
        txtDDD = new EddyFormattedTextField();
        jLabel18 = new JLabel();
        jLabel19 = new JLabel();
        jLabel20 = new JLabel();
        txtEndereco = new JTextField();
        txtNumero = new EddyNumericField();
        jLabel21 = new JLabel();
        txtBairro = new JTextField();
        jLabel22 = new JLabel();
        txtCEP = new EddyFormattedTextField();
        jLabel23 = new JLabel();
        jLabel25 = new JLabel();
        txtCidade = new JTextField();
        txtUF = new JComboBox<>();
        jLabel26 = new JLabel();
        jLabel28 = new JLabel();
        txtAgencia = new EddyFormattedTextField();
        txtConta = new JTextField();
        jLabel29 = new JLabel();
        jLabel32 = new JLabel();
        txtFantasia = new JTextField();
        jLabel33 = new JLabel();
        txtFax = new EddyFormattedTextField();
        jLabel36 = new JLabel();
        txtEmail = new JTextField();
        jLabel37 = new JLabel();
        txtUrl = new JTextField();
        jLabel38 = new JLabel();
        txtInscMunicipal = new JTextField();
        jLabel39 = new JLabel();
        txtInscEstadual = new JTextField();
        jLabel30 = new JLabel();
        txtBancoNome = new JTextField();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvarNovo = new JButton();
        btnSalvarFechar = new JButton();
        btnCancelar = new JButton();

        // Focus that lands on the form container itself is passed on to txtNome by
        // formFocusGained.
        addFocusListener(new java.awt.event.FocusAdapter() {

            @Override
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });

        setLayout(new BorderLayout());

        pnlTopo.setBackground(new Color(255, 255, 255));
        pnlTopo.setPreferredSize(new Dimension(100, 23));

        // In every Font built here the style argument 1 is Font.BOLD and 0 is Font.PLAIN.
        jLabel8.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel8.setForeground(new Color(0, 0, 102));
        jLabel8.setText("Dados do Fornecedor");

        jSeparator6.setBackground(new Color(238, 238, 238));
        jSeparator6.setForeground(new Color(0, 102, 0));

        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
            pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlTopoLayout.createSequentialGroup()
                .add(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel8)
                    .add(jSeparator6, GroupLayout.PREFERRED_SIZE, 625, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pnlTopoLayout.setVerticalGroup(
            pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlTopoLayout.createSequentialGroup()
                .add(jLabel8)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator6, GroupLayout.PREFERRED_SIZE, 3, Short.MAX_VALUE))
        );

        add(pnlTopo, BorderLayout.NORTH);

        pnlCentro.setBackground(new Color(255, 255, 255));

        pnlCorpo.setBackground(new Color(255, 255, 255));

        jLabel15.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel15.setText("C\u00f3digo:");

        // Bold red label for txtNome, the field permitirSalvar refuses to save while it is empty.
        jLabel16.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel16.setForeground(new Color(255, 0, 0));
        jLabel16.setText("Raz\u00e3o social:");

        txtNome.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtNome.setForeground(new Color(255, 0, 0));
        // Each input gets a setName such as NOME; ID_FORNECEDOR on txtCodigo is the same name
        // iniciarCadastro registers as the key column, and all named inputs sit in pnlCentro, the
        // container passed to addContainer, so keep these names in step with the table when
        // renaming.
        txtNome.setName("NOME");
        txtNome.setPreferredSize(new Dimension(69, 21));
        txtNome.addKeyListener(new java.awt.event.KeyAdapter() {

            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtNomeKeyPressed(evt);
            }
        });

        // Read-only and integer-only; the code comes from getKey when inserting or from the loaded
        // row when editing, never from typing.
        txtCodigo.setEditable(false);
        txtCodigo.setDecimalFormat("");
        txtCodigo.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtCodigo.setIntegerOnly(true);
        txtCodigo.setName("ID_FORNECEDOR");

        txtTipo.setBackground(new Color(250, 250, 255));
        txtTipo.setFont(new Font("Bitstream Vera Sans", 1, 11));
        txtTipo.setForeground(new Color(0, 0, 102));
        txtTipo.setName("TIPO");
        // Every change of the selected person type reruns selecionarMascara, which swaps the
        // CPF/CNPJ mask and updates pessoa.
        txtTipo.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                txtTipoActionPerformed(evt);
            }
        });
        // Enter and Down leave the type combo for the CPF/CNPJ field; see txtTipoKeyPressed for
        // the popup rule.
        txtTipo.addKeyListener(new java.awt.event.KeyAdapter() {

            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtTipoKeyPressed(evt);
            }
        });

        jLabel24.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel24.setText("Tipo de pessoa:");

        lblCPFCNPJ.setFont(new Font("Bitstream Vera Sans", 1, 11));
        lblCPFCNPJ.setText("CPF/CNPJ:");

        txtCPFCNPJ.setFont(new Font("Dialog", 1, 11));
        // Starts with 18 free digit slots, the same length as the formatted CNPJ mask
        // ##.###.###/####-##, until selecionarMascara sets a type-specific mask.
        txtCPFCNPJ.setMask("##################");
        txtCPFCNPJ.setName("CPF_CNPJ");
        txtCPFCNPJ.addFocusListener(new java.awt.event.FocusAdapter() {

            @Override
            public void focusLost(FocusEvent evt) {
                txtCPFCNPJFocusLost(evt);
            }
        });
        txtCPFCNPJ.addKeyListener(new java.awt.event.KeyAdapter() {

            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCPFCNPJKeyPressed(evt);
            }
        });

        txtFone.setFont(new Font("Bitstream Vera Sans", 0, 11));
        txtFone.setName("FONE");
        txtFone.addKeyListener(new java.awt.event.KeyAdapter() {

            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtFoneKeyPressed(evt);
            }
        });

        txtDDD.setFont(new Font("Bitstream Vera Sans", 0, 11));
        txtDDD.setName("FONE_DDD");
        txtDDD.addKeyListener(new java.awt.event.KeyAdapter() {

            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDDDKeyPressed(evt);
            }
        });

        jLabel18.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel18.setText("DDD:");

        jLabel19.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel19.setText("Fone:");

        jLabel20.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel20.setText("Endere\u00e7o:");

        txtEndereco.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtEndereco.setName("ENDERECO");
        txtEndereco.setPreferredSize(new Dimension(69, 21));
        txtEndereco.addKeyListener(new java.awt.event.KeyAdapter() {

            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtEnderecoKeyPressed(evt);
            }
        });

        txtNumero.setDecimalFormat("");
        txtNumero.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtNumero.setIntegerOnly(true);
        txtNumero.setName("NUMERO");
        txtNumero.addKeyListener(new java.awt.event.KeyAdapter() {

            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtNumeroKeyPressed(evt);
            }
        });

        jLabel21.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel21.setText("N\u00famero:");

        txtBairro.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtBairro.setName("BAIRRO");
        txtBairro.setPreferredSize(new Dimension(69, 21));
        txtBairro.addKeyListener(new java.awt.event.KeyAdapter() {

            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtBairroKeyPressed(evt);
            }
        });

        jLabel22.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel22.setText("Bairro:");

        txtCEP.setFont(new Font("Bitstream Vera Sans", 0, 11));
        // CEP mask: five digits, a hyphen, then three digits.
        txtCEP.setMask("#####-###");
        txtCEP.setName("CEP");
        // Unlike the other inputs, CEP navigation listens on keyReleased, so its focus move
        // happens when the key comes up instead of when it goes down.
        txtCEP.addKeyListener(new java.awt.event.KeyAdapter() {

            @Override
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtCEPKeyReleased(evt);
            }
        });

        jLabel23.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel23.setText("CEP:");

        jLabel25.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel25.setText("Cidade:");

        txtCidade.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtCidade.setName("CIDADE");
        txtCidade.setPreferredSize(new Dimension(69, 21));
        txtCidade.addKeyListener(new java.awt.event.KeyAdapter() {

            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCidadeKeyPressed(evt);
            }
        });

        // Filled by preencherUF with the 27 state codes held in UFs.
        txtUF.setBackground(new Color(250, 250, 255));
        txtUF.setFont(new Font("Bitstream Vera Sans", 1, 11));
        txtUF.setForeground(new Color(0, 0, 102));
        txtUF.setName("ESTADO");
        txtUF.addKeyListener(new java.awt.event.KeyAdapter() {

            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtUFKeyPressed(evt);
            }
        });

        jLabel26.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel26.setText("UF:");

        jLabel28.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel28.setText("Banco:");

        txtAgencia.setFont(new Font("Bitstream Vera Sans", 0, 11));
        txtAgencia.setName("BANCO_AGENCIA");
        txtAgencia.addKeyListener(new java.awt.event.KeyAdapter() {

            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtAgenciaKeyPressed(evt);
            }
        });

        txtConta.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtConta.setName("BANCO_CONTA");
        txtConta.setPreferredSize(new Dimension(69, 21));
        txtConta.addKeyListener(new java.awt.event.KeyAdapter() {

            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtContaKeyPressed(evt);
            }
        });

        jLabel29.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel29.setText("Conta:");

        jLabel32.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel32.setText("Fantasia:");

        txtFantasia.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtFantasia.setName("FANTASIA");
        txtFantasia.setPreferredSize(new Dimension(69, 21));
        txtFantasia.addKeyListener(new java.awt.event.KeyAdapter() {

            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtFantasiaKeyPressed(evt);
            }
        });

        jLabel33.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel33.setText("Fax:");

        txtFax.setFont(new Font("Bitstream Vera Sans", 0, 11));
        txtFax.setName("FAX");
        txtFax.addKeyListener(new java.awt.event.KeyAdapter() {

            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtFaxKeyPressed(evt);
            }
        });

        jLabel36.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel36.setText("E-mail:");

        txtEmail.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtEmail.setName("E_MAIL");
        txtEmail.setPreferredSize(new Dimension(69, 21));
        txtEmail.addKeyListener(new java.awt.event.KeyAdapter() {

            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtEmailKeyPressed(evt);
            }
        });

        jLabel37.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel37.setText("Home-page:");

        txtUrl.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtUrl.setName("URL");
        txtUrl.setPreferredSize(new Dimension(69, 21));
        txtUrl.addKeyListener(new java.awt.event.KeyAdapter() {

            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtUrlKeyPressed(evt);
            }
        });

        jLabel38.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel38.setText("Insc. Municipal:");

        txtInscMunicipal.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtInscMunicipal.setName("INS_MUNICIPAL");
        txtInscMunicipal.setPreferredSize(new Dimension(69, 21));
        txtInscMunicipal.addKeyListener(new java.awt.event.KeyAdapter() {

            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtInscMunicipalKeyPressed(evt);
            }
        });

        jLabel39.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel39.setText("Insc. Estadual:");

        txtInscEstadual.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtInscEstadual.setName("INS_ESTADUAL");
        txtInscEstadual.setPreferredSize(new Dimension(69, 21));
        txtInscEstadual.addKeyListener(new java.awt.event.KeyAdapter() {

            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtInscEstadualKeyPressed(evt);
            }
        });

        jLabel30.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel30.setText("Agencia:");

        txtBancoNome.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtBancoNome.setName("banco_nome");
        txtBancoNome.setPreferredSize(new Dimension(69, 21));
        txtBancoNome.addKeyListener(new java.awt.event.KeyAdapter() {

            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtBancoNomeKeyPressed(evt);
            }
        });

        // Two columns: a label column whose entries use alignment 2 (TRAILING in this GroupLayout,
        // so labels line up on their right edge), then the inputs, where alignment 1 is LEADING.
        // Rows holding several inputs, such as Fone/Fax/DDD or Endereco/Numero, are nested
        // sequential groups inside the second column, and the right-hand labels Numero, CEP, UF
        // and Conta form their own small trailing column.
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(2, jLabel15)
                    .add(2, jLabel24)
                    .add(2, lblCPFCNPJ)
                    .add(2, jLabel16)
                    .add(2, jLabel32)
                    .add(2, jLabel19)
                    .add(2, jLabel20)
                    .add(2, jLabel22)
                    .add(2, jLabel25)
                    .add(2, jLabel28)
                    .add(2, jLabel36)
                    .add(2, jLabel38))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(txtCodigo, GroupLayout.DEFAULT_SIZE, 69, Short.MAX_VALUE)
                        .add(452, 452, 452))
                    .add(txtCPFCNPJ, GroupLayout.PREFERRED_SIZE, 202, GroupLayout.PREFERRED_SIZE)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING)
                            .add(1, txtNome, GroupLayout.DEFAULT_SIZE, 500, Short.MAX_VALUE)
                            .add(1, txtFantasia, GroupLayout.DEFAULT_SIZE, 500, Short.MAX_VALUE)
                            .add(1, pnlCorpoLayout.createSequentialGroup()
                                .add(txtFone, GroupLayout.DEFAULT_SIZE, 172, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel33)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtFax, GroupLayout.DEFAULT_SIZE, 177, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel18)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtDDD, GroupLayout.DEFAULT_SIZE, 52, Short.MAX_VALUE))
                            .add(1, pnlCorpoLayout.createSequentialGroup()
                                .add(txtInscMunicipal, GroupLayout.DEFAULT_SIZE, 189, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(jLabel39)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtInscEstadual, GroupLayout.DEFAULT_SIZE, 197, Short.MAX_VALUE))
                            .add(1, txtTipo, 0, 500, Short.MAX_VALUE)
                            .add(1, pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING)
                                            .add(1, txtCidade, GroupLayout.DEFAULT_SIZE, 313, Short.MAX_VALUE)
                                            .add(1, txtBairro, GroupLayout.DEFAULT_SIZE, 313, Short.MAX_VALUE)
                                            .add(1, txtEndereco, GroupLayout.DEFAULT_SIZE, 313, Short.MAX_VALUE))
                                        .add(2, 2, 2))
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(txtBancoNome, GroupLayout.DEFAULT_SIZE, 138, Short.MAX_VALUE)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(jLabel30)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(txtAgencia, GroupLayout.DEFAULT_SIZE, 99, Short.MAX_VALUE)
                                        .add(6, 6, 6)))
                                .add(0, 0, 0)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(2, jLabel21)
                                    .add(2, jLabel23)
                                    .add(2, jLabel26)
                                    .add(2, jLabel29))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(txtCEP, GroupLayout.DEFAULT_SIZE, 124, Short.MAX_VALUE)
                                    .add(txtNumero, GroupLayout.DEFAULT_SIZE, 124, Short.MAX_VALUE)
                                    .add(txtUF, 0, 124, Short.MAX_VALUE)
                                    .add(txtConta, GroupLayout.DEFAULT_SIZE, 124, Short.MAX_VALUE)))
                            .add(1, pnlCorpoLayout.createSequentialGroup()
                                .add(txtEmail, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel37)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtUrl, GroupLayout.DEFAULT_SIZE, 187, Short.MAX_VALUE)))
                        .add(21, 21, 21)))
                .addContainerGap())
        );
        // One baseline-aligned row per line of the form, top to bottom: code, type, CPF/CNPJ,
        // name, fantasia, phones, address and number, bairro and CEP, city and UF, bank, e-mail
        // and URL, inscriptions; apart from the code, Enter walks the inputs in this same order.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel15)
                    .add(txtCodigo, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel24)
                    .add(txtTipo, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblCPFCNPJ)
                    .add(txtCPFCNPJ, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel16)
                    .add(txtNome, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel32)
                    .add(txtFantasia, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel19)
                    .add(jLabel33)
                    .add(jLabel18)
                    .add(txtFone, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(txtFax, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(txtDDD, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel20)
                    .add(txtEndereco, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel21)
                    .add(txtNumero, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel22)
                    .add(txtBairro, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel23)
                    .add(txtCEP, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel25)
                    .add(txtCidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel26)
                    .add(txtUF, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel28)
                    .add(txtBancoNome, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel30)
                    .add(jLabel29)
                    .add(txtConta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(txtAgencia, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel36)
                    .add(txtEmail, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel37)
                    .add(txtUrl, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel38)
                    .add(txtInscMunicipal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel39)
                    .add(txtInscEstadual, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // pnlCentro only wraps pnlCorpo and lets it stretch both ways; pnlCentro is the panel
        // registered with addContainer and cleared by Util.limparCampos.
        GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        pnlCentroLayout.setVerticalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        add(pnlCentro, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator5.setBackground(new Color(238, 238, 238));
        jSeparator5.setForeground(new Color(0, 102, 0));

        // The three buttons call the same eventoF3, eventoF4 and eventoF5 methods their labels
        // name, and their mnemonics O, F and C give them keyboard shortcuts.
        btnSalvarNovo.setBackground(new Color(204, 204, 204));
        btnSalvarNovo.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnSalvarNovo.setMnemonic('O');
        btnSalvarNovo.setText("Salvar & Novo - F3");
        btnSalvarNovo.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                btnSalvarNovoActionPerformed(evt);
            }
        });

        btnSalvarFechar.setBackground(new Color(204, 204, 204));
        btnSalvarFechar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.setText("Salvar & Fechar - F4");
        btnSalvarFechar.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                btnSalvarFecharActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar - F5");
        btnCancelar.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        // The separator stretches across the full width, while the buttons stay at their preferred
        // widths from the left with a flexible gap of at least 212 pixels on the right.
        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 637, Short.MAX_VALUE)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnSalvarNovo)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnSalvarFechar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap(212, Short.MAX_VALUE))
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnSalvarFechar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(btnSalvarNovo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(btnCancelar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        add(pnlBaixo, BorderLayout.SOUTH);
    }

    /**
     * Runs on each combo selection change, including ones made by code, and hands off to
     * selecionarMascara.
     */
    private void txtTipoActionPerformed(ActionEvent evt) {
        selecionarMascara();
    }

    /**
     * Sends focus straight on to txtNome whenever the form itself gains it.
     */
    private void formFocusGained(FocusEvent evt) {
        txtNome.requestFocus();
    }

    /**
     * Save and keep the form open for a new record.
     */
    private void btnSalvarNovoActionPerformed(ActionEvent evt) {
        eventoF3();
    }

    /**
     * Close without saving.
     */
    private void btnCancelarActionPerformed(ActionEvent evt) {
        eventoF5();
    }

    /**
     * Save and close.
     */
    private void btnSalvarFecharActionPerformed(ActionEvent evt) {
        eventoF4();
    }

    /**
     * Since && binds tighter than ||, Enter always moves to txtCPFCNPJ while Down moves only when
     * the drop-down list is closed, so Down can still browse an open list.
     */
    private void txtTipoKeyPressed(java.awt.event.KeyEvent evt) {
        int code = evt.getKeyCode();
        if(code == KeyEvent.VK_ENTER || code == KeyEvent.VK_DOWN && !txtTipo.isPopupVisible()){
            txtCPFCNPJ.requestFocus();
        }
    }

    /**
     * The handlers from here on treat the inputs as a grid: Up and Down move between rows, Left
     * and Right within a row, and Enter steps forward in reading order; here Up goes back to the
     * type combo and Down or Enter go on to the name.
     */
    private void txtCPFCNPJKeyPressed(java.awt.event.KeyEvent evt) {
        int code = evt.getKeyCode();
        if(code == KeyEvent.VK_UP){
            txtTipo.requestFocus();
        }else if(code == KeyEvent.VK_DOWN || code == KeyEvent.VK_ENTER){
            txtNome.requestFocus();
        }
    }

    /**
     * Single-input row: Up returns to CPF/CNPJ, Down and Enter both continue to Fantasia.
     */
    private void txtNomeKeyPressed(java.awt.event.KeyEvent evt) {
        int code = evt.getKeyCode();
        if(code == KeyEvent.VK_UP){
            txtCPFCNPJ.requestFocus();
        }else if(code == KeyEvent.VK_DOWN || code == KeyEvent.VK_ENTER){
            txtFantasia.requestFocus();
        }
    }

    /**
     * Down and Enter lead into the phone row at its left cell, Fone.
     */
    private void txtFantasiaKeyPressed(java.awt.event.KeyEvent evt) {
        int code = evt.getKeyCode();
        if(code == KeyEvent.VK_UP){
            txtNome.requestFocus();
        }else if(code == KeyEvent.VK_DOWN || code == KeyEvent.VK_ENTER){
            txtFone.requestFocus();
        }
    }

    /**
     * Left cell of the phone row: Right and Enter both step to Fax, while Down drops to Endereco
     * at the start of the next row.
     */
    private void txtFoneKeyPressed(java.awt.event.KeyEvent evt) {
        int code = evt.getKeyCode();
        if(code == KeyEvent.VK_UP){
            txtFantasia.requestFocus();
        }else if(code == KeyEvent.VK_DOWN){
            txtEndereco.requestFocus();
        }else if(code == KeyEvent.VK_RIGHT || code == KeyEvent.VK_ENTER){
            txtFax.requestFocus();
        }
    }

    /**
     * Middle cell of the phone row; Up from any cell of this row goes to Fantasia, the
     * single-input row above.
     */
    private void txtFaxKeyPressed(java.awt.event.KeyEvent evt) {
        int code = evt.getKeyCode();
        if(code == KeyEvent.VK_UP){
            txtFantasia.requestFocus();
        }else if(code == KeyEvent.VK_DOWN){
            txtEndereco.requestFocus();
        }else if(code == KeyEvent.VK_RIGHT || code == KeyEvent.VK_ENTER){
            txtDDD.requestFocus();
        }else if(code == KeyEvent.VK_LEFT){
            txtFone.requestFocus();
        }
    }

    /**
     * At the right end of the row Enter and Down part ways: Enter wraps to Endereco at the start
     * of the next row, while Down goes to txtNumero, the cell under DDD.
     */
    private void txtDDDKeyPressed(java.awt.event.KeyEvent evt) {
        int code = evt.getKeyCode();
        if(code == KeyEvent.VK_UP){
            txtFantasia.requestFocus();
        }else if(code == KeyEvent.VK_DOWN){
            txtNumero.requestFocus();
        }else if(code == KeyEvent.VK_LEFT){
            txtFax.requestFocus();
        }else if(code == KeyEvent.VK_ENTER){
            txtEndereco.requestFocus();
        }
    }

    /**
     * Right and Enter both move to Numero in the same row; Up goes to Fone, the left cell of the
     * phone row.
     */
    private void txtEnderecoKeyPressed(java.awt.event.KeyEvent evt) {
        int code = evt.getKeyCode();
        if(code == KeyEvent.VK_UP){
            txtFone.requestFocus();
        }else if(code == KeyEvent.VK_DOWN){
            txtBairro.requestFocus();
        }else if(code == KeyEvent.VK_RIGHT || code == KeyEvent.VK_ENTER){
            txtNumero.requestFocus();
        }
    }

    /**
     * Up reaches DDD directly above; Enter wraps to Bairro at the start of the next row, while
     * Down stays in the right column and goes to CEP.
     */
    private void txtNumeroKeyPressed(java.awt.event.KeyEvent evt) {
        int code = evt.getKeyCode();
        if(code == KeyEvent.VK_UP){
            txtDDD.requestFocus();
        }else if(code == KeyEvent.VK_DOWN){
            txtCEP.requestFocus();
        }else if(code == KeyEvent.VK_LEFT){
            txtEndereco.requestFocus();
        }else if(code == KeyEvent.VK_ENTER){
            txtBairro.requestFocus();
        }
    }

    /**
     * Right and Enter move to CEP beside it; Down goes to Cidade in the left column.
     */
    private void txtBairroKeyPressed(java.awt.event.KeyEvent evt) {
        int code = evt.getKeyCode();
        if(code == KeyEvent.VK_UP){
            txtEndereco.requestFocus();
        }else if(code == KeyEvent.VK_DOWN){
            txtCidade.requestFocus();
        }else if(code == KeyEvent.VK_RIGHT || code == KeyEvent.VK_ENTER){
            txtCEP.requestFocus();
        }
    }

    /**
     * Fires on key release, as wired in initComponents; Down goes to txtUF in the same right
     * column and Enter wraps to Cidade.
     */
    private void txtCEPKeyReleased(java.awt.event.KeyEvent evt) {
        int code = evt.getKeyCode();
        if(code == KeyEvent.VK_UP){
            txtNumero.requestFocus();
        }else if(code == KeyEvent.VK_DOWN){
            txtUF.requestFocus();
        }else if(code == KeyEvent.VK_LEFT){
            txtBairro.requestFocus();
        }else if(code == KeyEvent.VK_ENTER){
            txtCidade.requestFocus();
        }
    }

    /**
     * Down reaches txtBancoNome, the left cell of the bank row, and Right or Enter go to UF in the
     * same row.
     */
    private void txtCidadeKeyPressed(java.awt.event.KeyEvent evt) {
        int code = evt.getKeyCode();
        if(code == KeyEvent.VK_UP){
            txtBairro.requestFocus();
        }else if(code == KeyEvent.VK_DOWN){
            txtBancoNome.requestFocus();
        }else if(code == KeyEvent.VK_RIGHT || code == KeyEvent.VK_ENTER){
            txtUF.requestFocus();
        }
    }

    /**
     * Up and Down move only while the list is closed, leaving them free to browse an open list;
     * Left and Enter are not guarded and leave the combo even when it is open.
     */
    private void txtUFKeyPressed(java.awt.event.KeyEvent evt) {
        int code = evt.getKeyCode();
        if(code == KeyEvent.VK_UP && !txtUF.isPopupVisible()){
            txtCEP.requestFocus();
        }else if(code == KeyEvent.VK_DOWN && !txtUF.isPopupVisible()){
            txtConta.requestFocus();
        }else if(code == KeyEvent.VK_LEFT){
            txtCidade.requestFocus();
        }else if(code == KeyEvent.VK_ENTER){
            txtBancoNome.requestFocus();
        }
    }

    /**
     * Left cell of the bank row: Right and Enter go to Agencia, Down to Email.
     */
    private void txtBancoNomeKeyPressed(java.awt.event.KeyEvent evt) {
        int code = evt.getKeyCode();
        if(code == KeyEvent.VK_UP){
            txtCidade.requestFocus();
        }else if(code == KeyEvent.VK_DOWN){
            txtEmail.requestFocus();
        }else if(code == KeyEvent.VK_RIGHT || code == KeyEvent.VK_ENTER){
            txtAgencia.requestFocus();
        }
    }

    /**
     * Agencia sits between the bank name and the account, so its Up and Down targets are the same
     * left-column cells as txtBancoNome's, Cidade and Email.
     */
    private void txtAgenciaKeyPressed(java.awt.event.KeyEvent evt) {
        int code = evt.getKeyCode();
        if(code == KeyEvent.VK_UP){
            txtCidade.requestFocus();
        }else if(code == KeyEvent.VK_DOWN){
            txtEmail.requestFocus();
        }else if(code == KeyEvent.VK_RIGHT || code == KeyEvent.VK_ENTER){
            txtConta.requestFocus();
        }else if(code == KeyEvent.VK_LEFT){
            txtBancoNome.requestFocus();
        }
    }

    /**
     * Right end of the bank row: Up goes to UF above, Down to Url, and Enter wraps to Email at the
     * start of the next row.
     */
    private void txtContaKeyPressed(java.awt.event.KeyEvent evt) {
        int code = evt.getKeyCode();
        if(code == KeyEvent.VK_UP){
            txtUF.requestFocus();
        }else if(code == KeyEvent.VK_DOWN){
            txtUrl.requestFocus();
        }else if(code == KeyEvent.VK_LEFT){
            txtAgencia.requestFocus();
        }else if(code == KeyEvent.VK_ENTER){
            txtEmail.requestFocus();
        }
    }

    /**
     * Right and Enter move to Url; Down goes to the municipal inscription below.
     */
    private void txtEmailKeyPressed(java.awt.event.KeyEvent evt) {
        int code = evt.getKeyCode();
        if(code == KeyEvent.VK_UP){
            txtBancoNome.requestFocus();
        }else if(code == KeyEvent.VK_DOWN){
            txtInscMunicipal.requestFocus();
        }else if(code == KeyEvent.VK_RIGHT || code == KeyEvent.VK_ENTER){
            txtUrl.requestFocus();
        }
    }

    /**
     * Up returns to Conta, Down goes to the state inscription, and Enter wraps to the municipal
     * inscription.
     */
    private void txtUrlKeyPressed(java.awt.event.KeyEvent evt) {
        int code = evt.getKeyCode();
        if(code == KeyEvent.VK_UP){
            txtConta.requestFocus();
        }else if(code == KeyEvent.VK_DOWN){
            txtInscEstadual.requestFocus();
        }else if(code == KeyEvent.VK_LEFT){
            txtEmail.requestFocus();
        }else if(code == KeyEvent.VK_ENTER){
            txtInscMunicipal.requestFocus();
        }
    }

    /**
     * Last row, so Down has no target; Right and Enter go to the state inscription.
     */
    private void txtInscMunicipalKeyPressed(java.awt.event.KeyEvent evt) {
        int code = evt.getKeyCode();
        if(code == KeyEvent.VK_UP){
            txtEmail.requestFocus();
        }else if(code == KeyEvent.VK_RIGHT || code == KeyEvent.VK_ENTER){
            txtInscEstadual.requestFocus();
        }
    }

    /**
     * Enter on the final field calls eventoF3, so pressing Enter through the whole form ends with
     * a save that opens a fresh record.
     */
    private void txtInscEstadualKeyPressed(java.awt.event.KeyEvent evt) {
        int code = evt.getKeyCode();
        if(code == KeyEvent.VK_UP){
            txtUrl.requestFocus();
        }else if(code == KeyEvent.VK_LEFT){
            txtInscMunicipal.requestFocus();
        }else if(code == KeyEvent.VK_ENTER){
            eventoF3();
        }
    }

    private void txtCPFCNPJFocusLost(FocusEvent evt) {
    }

    /**
     * Written only by selecionarMascara and read by verificarCPFCNPJ to pick CPF or CNPJ checking;
     * while it is 0 the number is not checked at all.
     */
    private int pessoa = 0; // 0-nenhum, 1-fisica, 2-juridica

    /** Creates new form FornecedorCad */
    public FornecedorCad(Acesso acesso, String[] valorChavePrimaria) {
        // The order matters: super(acesso) sets up the base, initComponents creates the widgets,
        // and iniciarCadastro then fills them. A null key array opens an empty insert form, any
        // other array loads that row; the UFs and pessoa field initializers have already run
        // before this body.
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

    /**
     * Sets FROTA_FORNECEDOR as the table with ID_FORNECEDOR as its key column, stores the given
     * key values and hands pnlCentro to the base, then fills both combos before choosing the mode.
     */
    private void iniciarCadastro(String[] valorChavePrimaria) {
        super.setTabela("FROTA_FORNECEDOR");
        super.getChavePrimaria().addCampo("ID_FORNECEDOR", Types.VARCHAR, null);
        super.setValor(valorChavePrimaria);
        super.addContainer(pnlCentro);
        preencherUF();
        preencherTipo();
        // A null key means a new supplier, whose code is pre-filled with max(ID_FORNECEDOR)+1 from
        // getKey; otherwise preencherCampos(true) loads the row, after both combos already hold
        // their items.
        if (valorChavePrimaria == null) {
            operacao = TipoOperacao.insercao;
            txtCodigo.setText(getKey());
            txtNome.requestFocus();
        } else {
            operacao = TipoOperacao.alteracao;
            super.preencherCampos(true);
        }
    }

    /**
     * Adds two Valor items with the stored values "Pessoa Fisica" and "Pessoa Juridica".
     * selecionarMascara recognises the selection only by substrings, so a renamed entry must still
     * contain PESSOA together with JUR and DICA, or with F and SICA, to keep its mask.
     */
    private void preencherTipo() {
        Valor v = new Valor();
        v.setValor("Pessoa Fisica");
        v.setAlias("Pessoa F\u00edsica");
        txtTipo.addItem(v);
        v = new Valor();
        v.setValor("Pessoa Juridica");
        v.setAlias("Pessoa Juridica");
        txtTipo.addItem(v);

    }

    private void selecionarMascara() {
        // Captured before the null check and before any setMask call, so the number already typed
        // can be put back under whichever mask follows.
        String old_val = Util.desmascarar(txtCPFCNPJ.getMask(), txtCPFCNPJ.getText());
        if (txtTipo.getSelectedItem() == null) {
            return;
        }
        String val = txtTipo.getSelectedItem().toString();
        val = val.toUpperCase();
        // Works on the upper-cased toString of the selected item. Example: "Pessoa Juridica"
        // becomes "PESSOA JURIDICA", which holds JUR, DICA and PESSOA, so the 18-character CNPJ
        // mask is set and pessoa becomes 2. The legal-person test runs first; "PESSOA FISICA"
        // fails it, then matches F, SICA and PESSOA, which gives the 14-character CPF mask and
        // pessoa 1.
        if (val.contains("JUR") && val.contains("DICA") && val.contains("PESSOA")) {
            txtCPFCNPJ.setMask("##.###.###/####-##");
            pessoa = 2;
        } else if (val.contains("F") && val.contains("SICA") && val.contains("PESSOA")) {
            txtCPFCNPJ.setMask("###.###.###-##");
            pessoa = 1;
        } else {
            // Any other text gets 18 free '#' slots again, the mask first being cleared with
            // setMask(null); pessoa keeps whatever value it had before.
            String mask = "";
            for (int i = 1; i <= 18; i++) {
                mask += "#";
            }
            txtCPFCNPJ.setMask(null);
            txtCPFCNPJ.setMask(mask);
        }
        // Writes the text captured under the old mask back into the field under the new one.
        txtCPFCNPJ.setText(old_val);
    }

    private void cancelar() {
        // Just closes through fechar, so the callback still fires on cancel.
        fechar();
    }

    /**
     * Salva os dados no banco
     * Sendo insercao ou alteracao
     */
    public void salvarRegistro(boolean inserirNovo) {
        // Validation runs before any SQL is built, so a rejected form never touches the
        // transaction.
        if (!permitirSalvar()) {
            return;
        }
        int registrosAfetados = 0;
        try {
            // operacao picks which SQL the base builds; both branches run it through
            // acesso.executarUpdate on the base transaction and keep the returned row count.
            switch (operacao) {
                case insercao: {
                    String sql = super.gerarSqlInsercao();
                    registrosAfetados = acesso.executarUpdate(getTransacao(), sql);
                    break;
                }
                case alteracao: {
                    String sql = super.gerarSqlAlteracao();
                    registrosAfetados = acesso.executarUpdate(getTransacao(), sql);
                    break;
                }
            }
            // Exactly one changed row is the only success: 0 throws, 1 commits, more than 1 rolls
            // back and throws. Example: an update that changes 2 rows returns 2, so the change is
            // undone and the user sees the error.
            if (registrosAfetados == 0) {
                throw new Exception("O registro n\u00e3o foi salvo.", null);
            } else if (registrosAfetados == 1) {
                getTransacao().commit();
            } else if (registrosAfetados > 1) {
                getTransacao().rollback();
                throw new Exception("M\u00faltiplos registros afetados.");
            }
        } catch (Exception e) {
            // Every failure, including the two thrown above, rolls back again and is reported
            // through Util.erro, then the method returns before the form is reset or closed; a
            // failing rollback is only printed, so the original error is still the one shown.
            try {
                getTransacao().rollback();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            Util.erro("Falha ao salvar registro.", e);
            return;
        }
        // Reached only after a commit: true (F3, or Enter on the last field) clears the form for
        // the next insert, false (F4) closes it.
        if (inserirNovo) {
            novoRegistro();
        } else {
            fechar();
        }
    }

    /**
     * The 27 two-letter state codes for the UF combo, which lists them in this array's order; as a
     * field initializer it is filled before the constructor body calls preencherUF.
     */
    private String[] UFs = {"AC", "AL", "AM", "AP", "BA", "CE", "DF", "ES", "GO", "MA", "MG", "MS", "MT", "PA", "PB", "PE", "PI", "PR", "RJ", "RN", "RS", "RO", "RR", "SC", "SE", "SP", "TO"};

    private JButton btnCancelar;
    private JButton btnSalvarFechar;
    private JButton btnSalvarNovo;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel23;
    private JLabel jLabel24;
    private JLabel jLabel25;
    private JLabel jLabel26;
    private JLabel jLabel28;
    private JLabel jLabel29;
    private JLabel jLabel30;
    private JLabel jLabel32;
    private JLabel jLabel33;
    private JLabel jLabel36;
    private JLabel jLabel37;
    private JLabel jLabel38;
    private JLabel jLabel39;
    private JLabel jLabel8;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JLabel lblCPFCNPJ;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlCorpo;
    private JPanel pnlTopo;
    private EddyFormattedTextField txtAgencia;
    private JTextField txtBairro;
    private JTextField txtBancoNome;
    private EddyFormattedTextField txtCEP;
    private EddyFormattedTextField txtCPFCNPJ;
    private JTextField txtCidade;
    private EddyNumericField txtCodigo;
    private JTextField txtConta;
    private EddyFormattedTextField txtDDD;
    private JTextField txtEmail;
    private JTextField txtEndereco;
    private JTextField txtFantasia;
    private EddyFormattedTextField txtFax;
    private EddyFormattedTextField txtFone;
    private JTextField txtInscEstadual;
    private JTextField txtInscMunicipal;
    private JTextField txtNome;
    private EddyNumericField txtNumero;
    private JComboBox txtTipo;
    private JComboBox txtUF;
    private JTextField txtUrl;

    /**
     * Each code becomes both the value and the alias of its Valor, so the stored ESTADO and the
     * text shown are the same two letters.
     */
    private void preencherUF() {
        for (int i = 0; i < UFs.length; i++) {
            Valor v = new Valor();
            v.setAlias(UFs[i]);
            v.setValor(UFs[i]);
            txtUF.addItem(v);
        }

    }

    private void novoRegistro() {
        // Back to insert mode: the stored key values and every field in pnlCentro are cleared and
        // a new transaction is opened, since the previous one was committed.
        operacao = TipoOperacao.insercao;
        super.setValor(null);
        Util.limparCampos(pnlCentro);
        novaTransacao();
        txtNome.requestFocus();
        // The code is set last because limparCampos would otherwise wipe it, and getKey runs after
        // novaTransacao, so it reads through the transaction getTransacao returns after the
        // switch.
        txtCodigo.setText(getKey());
    }

    @Override
    public void fechar() {
        // Closes through the base first, then runs the callback if one was set, so the callback is
        // only reached after the base close has returned.
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    private boolean verificarCPFCNPJ(String val) {
        // Passes the text through Util.desmascarar with the characters . - / \ and checks it with
        // Util.cpfValido for pessoa 1 or Util.cgcValido for pessoa 2; with pessoa 0 any text, even
        // an empty one, passes.
        if (pessoa == 1) { //fisica
            return Util.cpfValido(Util.desmascarar(".-/\\", val));
        } else if (pessoa == 2) {
            return Util.cgcValido(Util.desmascarar(".-/\\", val));
        }
        //nenhum - continua a inserção
        return true;
    }

    private boolean permitirSalvar() {
        // Checks in order: a non-empty name, a selected person type, then a CPF/CNPJ valid for
        // that type; the first failure shows a warning, moves focus to the name or CPF/CNPJ field
        // when it concerns one, and returns false. Only a zero length counts as empty, so a name
        // made of spaces passes.
        if (txtNome.getText().length() == 0) {
            Util.mensagemAlerta("E necessario digitar uma descri\u00e7\u00e3o para o combust\u00edvel!");
            txtNome.requestFocus();
            return false;
        }
        // selectedIndex is -1 only when nothing is selected in the type combo.
        if (txtTipo.getSelectedIndex() == -1) {
            JOptionPane.showMessageDialog(this, "\u00C9 necessário selecionar um tipo de pessoa!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }

        // The masked text is passed as shown; verificarCPFCNPJ does the unmasking itself.
        if (!verificarCPFCNPJ(txtCPFCNPJ.getText())) {
            Util.mensagemAlerta("CPF / CNPJ Inv\u00e1lido");
            txtCPFCNPJ.requestFocus();
            return false;
        }
        return true;
    }

    public Callback getCallback() {
        // Returns the listener fechar will run, or null if none was set.
        return callback;
    }

    public void setCallback(Callback callback) {
        // Replaces any earlier callback; null turns the notification off.
        this.callback = callback;
    }

    public String getKey() {
        try {
            // Reads max(ID_FORNECEDOR) through the base transaction and returns it plus one as
            // text. Example: a max of 41 gives "42"; an empty table yields SQL NULL, which getInt
            // reports as 0, so the first code is "1".
            String sql = "select max(ID_FORNECEDOR) from FROTA_FORNECEDOR";
            qry = getTransacao().createStatement().executeQuery(sql);
            qry.next();
            int resultado = qry.getInt(1) + 1;
            // Closing the statement also closes qry, its result set.
            qry.getStatement().close();
            return Integer.toString(resultado);
        } catch (Exception e) {
            // Any SQL error becomes a RuntimeException, so if this fails while the constructor
            // runs, the form is never created.
            throw new RuntimeException(e);
        }
    }
}
