/*
 * Provides a Swing form that creates or edits one driver row in FROTA_MOTORISTA, built on
 * ModeloCadastro. The constructor builds the components and fills the state, entity and
 * licence-category combos. It then calls iniciarCadastro, which either prepares a new record (next
 * code from getKey, random six-digit barcode) or loads an existing one. After that,
 * verificaFuncionario enables either the chapa or the entity field. Saving runs permitirSalvar,
 * then the generated insert or update, then explicit updates for the checkbox and combo columns,
 * then a commit; any failure rolls the transaction back. The operacao and NControle fields carry
 * state from loading through validation to saving, and a successful save either resets the form
 * through novoRegistro or closes it through fechar.
 */
package frota;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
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
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Form panel for one driver. Most of its SQL runs through the transaction from getTransacao. The
 * barcode uniqueness lookups use acesso.getConexao instead, and the entity list comes from
 * acesso.getMatrizPura.
 */
public class MotoristaCad extends ModeloCadastro
{
    /**
     * Optional hook run by fechar after the form has closed; when it is null nothing is notified.
     */
    private Callback callback;
    /**
     * Access object passed to the constructor, kept for executarUpdate, the entity list, the
     * barcode lookups and the barcode report.
     */
    private Acesso acesso;
    /**
     * Tells whether the current record is being inserted or altered. iniciarCadastro and
     * novoRegistro set it. It chooses the SQL that salvarRegistro generates and turns on the
     * insert-only checks in permitirSalvar.
     */
    private ModeloCadastro.TipoOperacao operacao;

    /**
     * Result set used only by getKey; iniciarCadastro declares its own local variable of the same
     * name.
     */
    private ResultSet qry;

    /**
     * Builds a three-part layout: a title strip on top, the field grid in pnlCentro and the button
     * row at the bottom. It also wires each input's key listener to the arrow and Enter navigation
     * handlers that follow this method.
     */
    private void initComponents()
    {
        pnlTopo = new JPanel();
        jLabel8 = new JLabel();
        jSeparator6 = new JSeparator();
        pnlCentro = new JPanel();
        jLabel3 = new JLabel();
        txtCodigo = new JTextField();
        jLabel5 = new JLabel();
        txtNome = new JTextField();
        jLabel6 = new JLabel();
        txtCNH = new JTextField();
        jLabel7 = new JLabel();
        txtCNHVal = new EddyFormattedTextField();
        txtTelefone = new EddyFormattedTextField();
        jLabel9 = new JLabel();
        jLabel4 = new JLabel();
        txtCPF = new JTextField();
        jLabel10 = new JLabel();
        jLabel11 = new JLabel();
        txtRG = new JTextField();
        jLabel12 = new JLabel();
        txtEndereco = new JTextField();
        jLabel13 = new JLabel();
        txtBairro = new JTextField();
        jLabel14 = new JLabel();
        jLabel15 = new JLabel();
        txtCidade = new JTextField();
        jLabel16 = new JLabel();
        cmbEstado = new JComboBox();
        jLabel17 = new JLabel();
        txtFuncao = new JTextField();
        txtCEP = new EddyFormattedTextField();
        txtNControle = new JTextField();
        jLabel18 = new JLabel();
        txtCodBarras = new EddyNumericField();
        chkAutoriza = new JCheckBox();
        chkFuncionario = new JCheckBox();
        jLabel19 = new JLabel();
        cmbEntidade = new JComboBox();
        cmbCategoria = new JComboBox();
        jLabel20 = new JLabel();
        chkInativo = new JCheckBox();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvarFechar = new JButton();
        btnCancelar = new JButton();
        btnSalvarNovo = new JButton();

        // Whenever the form panel itself gains focus, focus is passed on to txtNome so typing
        // starts in the name field.
        addFocusListener(new FocusAdapter()
            {
                @Override
                public void focusGained(FocusEvent evt)
                {
                    formFocusGained(evt);
                }
            });

        // The three panels are added with the constraint strings "North", "Center" and "Last";
        // "Last" is the value of BorderLayout.PAGE_END, so the buttons sit at the bottom.
        setLayout(new BorderLayout());
        pnlTopo.setBackground(new Color(255, 255, 255));
        pnlTopo.setPreferredSize(new Dimension(100, 23));
        jLabel8.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel8.setText("Dados do Motorista");
        jSeparator6.setBackground(new Color(238, 238, 238));
        jSeparator6.setForeground(new Color(0, 102, 0));

        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator6, GroupLayout.DEFAULT_SIZE, 490, Short.MAX_VALUE)
            .add(pnlTopoLayout.createSequentialGroup().add(jLabel8).addContainerGap(383, Short.MAX_VALUE)));
        pnlTopoLayout.setVerticalGroup(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING,
                 pnlTopoLayout.createSequentialGroup().add(jLabel8)
                     .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                     .add(jSeparator6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));
        add(pnlTopo, "North");

        pnlCentro.setBackground(new Color(255, 255, 255));
        pnlCentro.setName("");

        jLabel3.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel3.setText("Código:");

        // The code is never typed by the user. For new records it comes from getKey, and
        // salvarRegistro uses its text as the ID_MOTORISTA key in its follow-up updates.
        txtCodigo.setEditable(false);
        txtCodigo.setFont(new Font("Bitstream Vera Sans", 0, 12));
        // Component names here are FROTA_MOTORISTA column names (ID_MOTORISTA, NOME, CNH,
        // DT_VAL_CNH, cpf and so on). The checkboxes and the entity and category combos get empty
        // names; their columns are written by the explicit updates in salvarRegistro.
        txtCodigo.setName("ID_MOTORISTA");
        txtCodigo.setPreferredSize(new Dimension(128, 21));

        jLabel5.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel5.setText("Nome:");

        txtNome.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtNome.setHorizontalAlignment(SwingConstants.LEFT);
        txtNome.setName("NOME");
        txtNome.setPreferredSize(new Dimension(67, 21));
        // Every text field forwards key presses to its own handler, and each handler moves focus
        // with the arrow keys and Enter to give a keyboard-only walk through the grid.
        txtNome.addKeyListener(new KeyAdapter()
            {
                @Override
                public void keyPressed(KeyEvent evt)
                {
                    txtNomeKeyPressed(evt);
                }
            });

        jLabel6.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel6.setText("CNH:");

        txtCNH.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtCNH.setName("CNH");
        txtCNH.setPreferredSize(new Dimension(67, 21));
        txtCNH.addKeyListener(new KeyAdapter()
            {
                @Override
                public void keyPressed(KeyEvent evt)
                {
                    txtCNHKeyPressed(evt);
                }
            });

        jLabel7.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel7.setText("Validade:");

        txtCNHVal.setFont(new Font("Bitstream Vera Sans", 0, 12));
        // The mask fixes the typed layout as a day/month/year date. The phone and CEP masks below
        // work the same way, and permitirSalvar compares the phone with its mask's blank form.
        txtCNHVal.setMask("##/##/####");
        txtCNHVal.setName("DT_VAL_CNH");
        txtCNHVal.addKeyListener(new KeyAdapter()
            {
                @Override
                public void keyPressed(KeyEvent evt)
                {
                    txtCNHValKeyPressed(evt);
                }
            });

        txtTelefone.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtTelefone.setMask("(##)####-####");
        txtTelefone.setName("telefone");
        txtTelefone.addKeyListener(new KeyAdapter()
            {
                @Override
                public void keyPressed(KeyEvent evt)
                {
                    txtTelefoneKeyPressed(evt);
                }
            });

        jLabel9.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel9.setText("Telefone:");

        jLabel4.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel4.setText("Chapa:");

        txtCPF.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtCPF.setName("cpf");
        txtCPF.setPreferredSize(new Dimension(67, 21));
        txtCPF.addKeyListener(new KeyAdapter()
            {
                @Override
                public void keyPressed(KeyEvent evt)
                {
                    txtCPFKeyPressed(evt);
                }
            });

        jLabel10.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel10.setText("CPF:");

        jLabel11.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel11.setText("RG:");

        txtRG.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtRG.setName("rg");
        txtRG.setPreferredSize(new Dimension(67, 21));
        txtRG.addKeyListener(new KeyAdapter()
            {
                @Override
                public void keyPressed(KeyEvent evt)
                {
                    txtRGKeyPressed(evt);
                }
            });

        jLabel12.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel12.setText("Endereço:");

        txtEndereco.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtEndereco.setName("endereco");
        txtEndereco.setPreferredSize(new Dimension(67, 21));
        txtEndereco.addKeyListener(new KeyAdapter()
            {
                @Override
                public void keyPressed(KeyEvent evt)
                {
                    txtEnderecoKeyPressed(evt);
                }
            });

        jLabel13.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel13.setText("Bairro:");

        txtBairro.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtBairro.setName("bairro");
        txtBairro.setPreferredSize(new Dimension(67, 21));
        txtBairro.addKeyListener(new KeyAdapter()
            {
                @Override
                public void keyPressed(KeyEvent evt)
                {
                    txtBairroKeyPressed(evt);
                }
            });

        jLabel14.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel14.setText("CEP:");

        jLabel15.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel15.setText("Cidade:");

        txtCidade.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtCidade.setName("cidade");
        txtCidade.setPreferredSize(new Dimension(67, 21));
        txtCidade.addKeyListener(new KeyAdapter()
            {
                @Override
                public void keyPressed(KeyEvent evt)
                {
                    txtCidadeKeyPressed(evt);
                }
            });

        jLabel16.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel16.setText("Estado:");

        cmbEstado.setBackground(new Color(250, 250, 255));
        cmbEstado.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbEstado.setForeground(new Color(0, 0, 102));
        cmbEstado.setName("estado");
        // The state combo takes part in the key walk too, but its handler only leaves on Up or
        // Down while the popup is closed.
        cmbEstado.addKeyListener(new KeyAdapter()
            {
                @Override
                public void keyPressed(KeyEvent evt)
                {
                    cmbEstadoKeyPressed(evt);
                }
            });

        jLabel17.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel17.setText("Função:");

        txtFuncao.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtFuncao.setName("funcao");
        txtFuncao.setPreferredSize(new Dimension(67, 21));
        txtFuncao.addKeyListener(new KeyAdapter()
            {
                @Override
                public void keyPressed(KeyEvent evt)
                {
                    txtFuncaoKeyPressed(evt);
                }
            });

        txtCEP.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtCEP.setMask("#####-###");
        txtCEP.setName("cep");
        txtCEP.addKeyListener(new KeyAdapter()
            {
                @Override
                public void keyPressed(KeyEvent evt)
                {
                    txtCEPKeyPressed(evt);
                }
            });

        txtNControle.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtNControle.setName("ncontrole");
        txtNControle.setPreferredSize(new Dimension(67, 21));
        txtNControle.addKeyListener(new KeyAdapter()
            {
                @Override
                public void keyPressed(KeyEvent evt)
                {
                    txtNControleKeyPressed(evt);
                }
            });

        jLabel18.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel18.setText("Cód. Barras:");

        // The barcode is generated, never typed. The placeholder text is replaced by a random
        // six-digit value in iniciarCadastro or novoRegistro, and permitirSalvar may redraw it if
        // the value is already used.
        txtCodBarras.setEditable(false);
        txtCodBarras.setText("eddyNumericField1");
        txtCodBarras.setDecimalFormat("");
        txtCodBarras.setFont(new Font("Bitstream Vera Sans", 0, 12));
        // Integer-only with an empty decimal format, so the field holds a plain whole number that
        // getDoubleValue later reads back for the uniqueness check.
        txtCodBarras.setIntegerOnly(true);
        txtCodBarras.setName("COD_BARRAS");

        chkAutoriza.setBackground(new Color(255, 255, 255));
        chkAutoriza.setSelected(true);
        chkAutoriza.setText("Autoriza Saída de Veículos");
        chkAutoriza.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    chkAutorizaActionPerformed(evt);
                }
            });

        chkFuncionario.setBackground(new Color(255, 255, 255));
        // Starting as an employee matches cmbEntidade being created disabled just below.
        // verificaFuncionario toggles the chapa and entity fields each time this box changes.
        chkFuncionario.setSelected(true);
        chkFuncionario.setText("Funcionário");
        chkFuncionario.setName("");
        chkFuncionario.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    chkFuncionarioActionPerformed(evt);
                }
            });

        jLabel19.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel19.setText("Entidade:");

        cmbEntidade.setBackground(new Color(250, 250, 255));
        cmbEntidade.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbEntidade.setForeground(new Color(0, 0, 102));
        cmbEntidade.setEnabled(false);
        cmbEntidade.setName("");
        cmbEntidade.addKeyListener(new KeyAdapter()
            {
                @Override
                public void keyPressed(KeyEvent evt)
                {
                    cmbEntidadeKeyPressed(evt);
                }
            });

        cmbCategoria.setBackground(new Color(250, 250, 255));
        cmbCategoria.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbCategoria.setForeground(new Color(0, 0, 102));
        cmbCategoria.setName("");
        cmbCategoria.addKeyListener(new KeyAdapter()
            {
                @Override
                public void keyPressed(KeyEvent evt)
                {
                    cmbCategoriaKeyPressed(evt);
                }
            });

        jLabel20.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel20.setText("Categoria:");

        // chkInativo starts unselected; its value reaches the INATIVO column only through the
        // follow-up update in salvarRegistro.
        chkInativo.setBackground(new Color(255, 255, 255));
        chkInativo.setText("Inativo");

        // GroupLayout from the swing-layout library. Labels form a right-aligned column and inputs
        // a stretching column, with each row aligned on the baseline of its components.
        GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup().addContainerGap()
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING).add(jLabel9).add(jLabel15).add(jLabel6).add(jLabel13)
                    .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlCentroLayout.createSequentialGroup().add(16, 16, 16)
                            .add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING).add(jLabel10).add(jLabel5)))
                        .add(jLabel12))
                    .add(jLabel17))
                .add(10, 10, 10)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(txtEndereco, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(txtCPF, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.RELATED).add(jLabel11).addPreferredGap(LayoutStyle.RELATED)
                        .add(txtRG, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .add(txtNome, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(GroupLayout.TRAILING, pnlCentroLayout.createSequentialGroup()
                        .add(txtBairro, GroupLayout.PREFERRED_SIZE, 234, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED).add(jLabel14).addPreferredGap(LayoutStyle.RELATED)
                        .add(txtCEP, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(chkFuncionario, GroupLayout.PREFERRED_SIZE, 105, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.UNRELATED).add(jLabel3).addPreferredGap(LayoutStyle.RELATED)
                        .add(txtCodigo, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE).add(18, 18, 18).add(jLabel4)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtNControle, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING)
                            .add(GroupLayout.LEADING, txtCNH, GroupLayout.DEFAULT_SIZE, 90, Short.MAX_VALUE)
                            .add(GroupLayout.LEADING, txtCidade, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING).add(jLabel20)
                            .add(jLabel16, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE))
                        .add(10, 10, 10)
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING, false)
                            .add(pnlCentroLayout.createSequentialGroup()
                                .add(cmbCategoria, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED).add(jLabel7).addPreferredGap(LayoutStyle.UNRELATED)
                                .add(txtCNHVal, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE))
                            .add(cmbEstado, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .add(pnlCentroLayout.createSequentialGroup().add(chkAutoriza).addPreferredGap(LayoutStyle.UNRELATED)
                        .add(chkInativo).add(0, 0, Short.MAX_VALUE))
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(txtFuncao, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.UNRELATED).add(jLabel19).addPreferredGap(LayoutStyle.RELATED)
                        .add(cmbEntidade, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(txtTelefone, GroupLayout.DEFAULT_SIZE, 175, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.UNRELATED).add(jLabel18).addPreferredGap(LayoutStyle.UNRELATED)
                        .add(txtCodBarras, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap()));
        pnlCentroLayout.setVerticalGroup(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup().add(14, 14, 14)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(txtNControle, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(jLabel4))
                    .add(txtCodigo, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel3).add(chkFuncionario)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel5)
                    .add(txtNome, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel10)
                    .add(txtCPF, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(jLabel11)
                    .add(txtRG, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel12)
                    .add(txtEndereco, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel13)
                            .add(txtBairro, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(jLabel14))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel15)
                            .add(txtCidade, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(jLabel16)
                            .add(cmbEstado, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel6)
                            .add(txtCNH, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(jLabel7)
                            .add(txtCNHVal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel20)
                            .add(cmbCategoria, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)))
                    .add(txtCEP, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtTelefone, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel9).add(jLabel18)
                    .add(txtCodBarras, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel17)
                    .add(txtFuncao, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(jLabel19)
                    .add(cmbEntidade, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE).add(chkAutoriza).add(chkInativo))
                .addContainerGap(22, Short.MAX_VALUE)));
        // Forces the listed fields to share one height so that rows mixing plain, formatted and
        // combo fields line up.
        pnlCentroLayout.linkSize(new Component[] { cmbEstado, txtBairro, txtCEP, txtCNH, txtCNHVal, txtCPF, txtCidade, txtCodigo, txtEndereco, txtFuncao, txtNome, txtRG, txtTelefone },
                                 GroupLayout.VERTICAL);

        add(pnlCentro, "Center");

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator5.setBackground(new Color(238, 238, 238));
        jSeparator5.setForeground(new Color(0, 102, 0));

        btnSalvarFechar.setBackground(new Color(204, 204, 204));
        btnSalvarFechar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        // Mnemonics give keyboard shortcuts for the three buttons. The F3, F4 and F5 in the labels
        // name the eventoF3, eventoF4 and eventoF5 methods the buttons call.
        btnSalvarFechar.setMnemonic(KeyEvent.VK_F);
        btnSalvarFechar.setText("Salvar & Fechar - F4");
        btnSalvarFechar.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    btnSalvarFecharActionPerformed(evt);
                }
            });

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnCancelar.setMnemonic(KeyEvent.VK_C);
        btnCancelar.setText("Cancelar - F5");
        btnCancelar.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    btnCancelarActionPerformed(evt);
                }
            });

        btnSalvarNovo.setBackground(new Color(204, 204, 204));
        btnSalvarNovo.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnSalvarNovo.setMnemonic(KeyEvent.VK_O);
        btnSalvarNovo.setText("Salvar & Novo - F3");
        btnSalvarNovo.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    btnSalvarNovoActionPerformed(evt);
                }
            });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 480, Short.MAX_VALUE)
                    .add(pnlBaixoLayout.createSequentialGroup().addContainerGap().add(btnSalvarNovo)
                        .addPreferredGap(LayoutStyle.RELATED).add(btnSalvarFechar)
                        .addPreferredGap(LayoutStyle.RELATED).add(btnCancelar)))
                .addContainerGap()));
        pnlBaixoLayout.setVerticalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE).add(btnSalvarFechar).add(btnSalvarNovo).add(btnCancelar))
                .addContainerGap(-1, Short.MAX_VALUE)));
        // The button row goes to the PAGE_END slot of the BorderLayout.
        add(pnlBaixo, "Last");
    }

    /**
     * Focus on the form as a whole is redirected to the name field.
     */
    private void formFocusGained(FocusEvent evt)
    {
        txtNome.requestFocus();
    }

    /**
     * The buttons only delegate to eventoF3, eventoF4 and eventoF5, so they share one save path
     * with other callers of those methods, such as Enter in txtFuncao.
     */
    private void btnSalvarNovoActionPerformed(ActionEvent evt)
    {
        eventoF3();
    }

    private void btnCancelarActionPerformed(ActionEvent evt)
    {
        eventoF5();
    }

    private void btnSalvarFecharActionPerformed(ActionEvent evt)
    {
        eventoF4();
    }

    /**
     * The key handlers walk a grid. Down and Enter go to the next row, Up goes to the previous
     * row, and Left or Right move between fields on the same row. The chapa is the first field, so
     * it only moves down to txtNome.
     */
    private void txtNControleKeyPressed(KeyEvent evt)
    {

        int code = evt.getKeyCode();

        if (code == KeyEvent.VK_DOWN || code == KeyEvent.VK_ENTER)
            txtNome.requestFocus();

    }

    private void txtNomeKeyPressed(KeyEvent evt)
    {

        int code = evt.getKeyCode();

        // From the name, Down and Enter go to the CPF row and Up returns to the chapa.
        if (code == KeyEvent.VK_DOWN || code == KeyEvent.VK_ENTER)
            txtCPF.requestFocus();
        else
            if (code == KeyEvent.VK_UP)
                txtNControle.requestFocus();

    }

    private void txtCPFKeyPressed(KeyEvent evt)
    {

        int code = evt.getKeyCode();

        // CPF and RG share a row, so Enter and Right go to RG first, while Down skips straight to
        // the address.
        if (code == KeyEvent.VK_DOWN)
            txtEndereco.requestFocus();
        else
            if (code == KeyEvent.VK_UP)
                txtNome.requestFocus();
            else
                if ((code == KeyEvent.VK_RIGHT) || (code == KeyEvent.VK_ENTER))
                    txtRG.requestFocus();

    }

    private void txtRGKeyPressed(KeyEvent evt)
    {

        int code = evt.getKeyCode();

        // From RG, Left goes back to CPF, and Down or Enter continue to the address row.
        if (code == KeyEvent.VK_DOWN || code == KeyEvent.VK_ENTER)
            txtEndereco.requestFocus();
        else
            if (code == KeyEvent.VK_UP)
                txtNome.requestFocus();
            else
                if (code == KeyEvent.VK_LEFT)
                    txtCPF.requestFocus();

    }

    private void txtEnderecoKeyPressed(KeyEvent evt)
    {

        int code = evt.getKeyCode();

        if (code == KeyEvent.VK_DOWN || code == KeyEvent.VK_ENTER)
            txtBairro.requestFocus();
        else
            if (code == KeyEvent.VK_UP)
                txtCPF.requestFocus();

    }

    private void txtBairroKeyPressed(KeyEvent evt)
    {

        int code = evt.getKeyCode();

        // Bairro shares its row with CEP, so Enter and Right go to CEP and Down goes to cidade.
        if (code == KeyEvent.VK_DOWN)
            txtCidade.requestFocus();
        else
            if (code == KeyEvent.VK_UP)
                txtEndereco.requestFocus();
            else
                if ((code == KeyEvent.VK_RIGHT) || (code == KeyEvent.VK_ENTER))
                    txtCEP.requestFocus();

    }

    private void txtCEPKeyPressed(KeyEvent evt)
    {

        int code = evt.getKeyCode();

        // CEP sits right of bairro, so Left returns there. Enter continues to txtCidade on the
        // next row, and Down jumps to cmbEstado below.
        if (code == KeyEvent.VK_DOWN)
            cmbEstado.requestFocus();
        else
            if (code == KeyEvent.VK_UP)
                txtEndereco.requestFocus();
            else
                if (code == KeyEvent.VK_LEFT)
                    txtBairro.requestFocus();
                else
                    if (code == KeyEvent.VK_ENTER)
                        txtCidade.requestFocus();

    }

    private void txtCidadeKeyPressed(KeyEvent evt)
    {

        int code = evt.getKeyCode();

        // Cidade shares its row with the state combo; Enter and Right go to the combo and Down
        // goes to the CNH number.
        if (code == KeyEvent.VK_DOWN)
            txtCNH.requestFocus();
        else
            if (code == KeyEvent.VK_UP)
                txtBairro.requestFocus();
            else
                if ((code == KeyEvent.VK_RIGHT) || (code == KeyEvent.VK_ENTER))
                    cmbEstado.requestFocus();

    }

    private void cmbEstadoKeyPressed(KeyEvent evt)
    {

        int code = evt.getKeyCode();

        // Up and Down count as navigation only while the popup is closed; with the list open they
        // are left to the combo for changing the selection. Left and Enter always move focus.
        if ((code == KeyEvent.VK_DOWN) && (cmbEstado.isPopupVisible() == false))
            txtCNHVal.requestFocus();
        else
            if ((code == KeyEvent.VK_UP) && (cmbEstado.isPopupVisible() == false))
                txtCEP.requestFocus();
            else
                if (code == KeyEvent.VK_LEFT)
                    txtCidade.requestFocus();
                else
                    if (code == KeyEvent.VK_ENTER)
                        txtCNH.requestFocus();

    }

    private void txtCNHKeyPressed(KeyEvent evt)
    {

        int code = evt.getKeyCode();

        if (code == KeyEvent.VK_DOWN)
            txtTelefone.requestFocus();
        else
            if (code == KeyEvent.VK_UP)
                txtCidade.requestFocus();
            else
                if ((code == KeyEvent.VK_RIGHT) || (code == KeyEvent.VK_ENTER))
                    txtCNHVal.requestFocus();

    }

    private void txtCNHValKeyPressed(KeyEvent evt)
    {

        int code = evt.getKeyCode();

        // From the validity field, Down goes to txtFuncao and passes the telephone row, while
        // Enter goes to txtTelefone.
        if (code == KeyEvent.VK_DOWN)
            txtFuncao.requestFocus();
        else
            if (code == KeyEvent.VK_UP)
                cmbEstado.requestFocus();
            else
                if (code == KeyEvent.VK_LEFT)
                    txtCNH.requestFocus();
                else
                    if (code == KeyEvent.VK_ENTER)
                        txtTelefone.requestFocus();

    }

    private void txtTelefoneKeyPressed(KeyEvent evt)
    {

        int code = evt.getKeyCode();

        // Telephone: Down and Enter go to the função field, and Up goes back to the CNH number.
        if (code == KeyEvent.VK_DOWN || code == KeyEvent.VK_ENTER)
            txtFuncao.requestFocus();
        else
            if (code == KeyEvent.VK_UP)
                txtCNH.requestFocus();

    }

    private void txtFuncaoKeyPressed(KeyEvent evt)
    {

        int code = evt.getKeyCode();

        // txtFuncao ends the walk. Enter here saves the record and opens a blank one, just as the
        // Salvar & Novo button does.
        if (code == KeyEvent.VK_UP)
            txtTelefone.requestFocus();
        else
            if (code == KeyEvent.VK_ENTER)
                eventoF3();

    }

    private void chkAutorizaActionPerformed(ActionEvent evt)
    {
    }

    /**
     * Re-applies the employee or non-employee field state each time the checkbox is clicked.
     */
    private void chkFuncionarioActionPerformed(ActionEvent evt)
    {
        verificaFuncionario();
    }

    private void cmbEntidadeKeyPressed(KeyEvent evt)
    {
    }

    private void cmbCategoriaKeyPressed(KeyEvent evt)
    {
    }

    /**
     * Holds the chapa the record had when loaded, or 0 for a new record. permitirSalvar skips its
     * duplicate search when the typed chapa equals this value, so an unchanged chapa is not
     * matched against its own row.
     */
    private int NControle = 0;
    private JButton btnCancelar;
    private JButton btnSalvarFechar;
    private JButton btnSalvarNovo;
    private JCheckBox chkAutoriza;
    private JCheckBox chkFuncionario;
    private JCheckBox chkInativo;
    private JComboBox cmbCategoria;
    private JComboBox cmbEntidade;
    private JComboBox cmbEstado;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel20;
    private JLabel jLabel3;
    private JLabel jLabel4;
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
    private EddyFormattedTextField txtCEP;
    private JTextField txtCNH;
    private EddyFormattedTextField txtCNHVal;
    private JTextField txtCPF;
    private JTextField txtCidade;
    private EddyNumericField txtCodBarras;
    private JTextField txtCodigo;
    private JTextField txtEndereco;
    private JTextField txtFuncao;
    private JTextField txtNControle;
    private JTextField txtNome;
    private JTextField txtRG;
    private EddyFormattedTextField txtTelefone;

    /**
     * Inicia o cadastro.
     *
     * @param acesso             Objeto de acesso ao banco de dados.
     * @param valorChavePrimaria Valores da chave primária.
     */
    public MotoristaCad(Acesso acesso, String[] valorChavePrimaria)
    {
        // ModeloCadastro receives the access object first; this class also keeps its own reference
        // for executarUpdate and the lookups.
        super(acesso);

        this.acesso = acesso;

        // Components must exist before the combos are filled and before iniciarCadastro puts
        // values into them.
        initComponents();

        Global.setComboEstados(cmbEstado);

        // Both lookup combos are filled before iniciarCadastro, so a loaded record's entity and
        // category can be selected from them. Each is left with no selection.
        this.preencherEntidade();
        this.preencherCategoria();
        // Index 23 is the default state for a new record; when altering, iniciarCadastro replaces
        // it with the stored estado.
        cmbEstado.setSelectedIndex(23);

        this.iniciarCadastro(valorChavePrimaria);

        // Runs last so the enabled fields follow the loaded FUNCIONARIO value. For a loaded
        // employee this also clears the entity that was just selected.
        this.verificaFuncionario();
    }

    /**
     * Saves, then clears the form for another driver.
     */
    protected void eventoF3()
    {
        salvarRegistro(true);
    }

    /**
     * Saves, then closes the form.
     */
    protected void eventoF4()
    {
        salvarRegistro(false);
    }

    /**
     * Closes without saving.
     */
    protected void eventoF5()
    {
        cancelar();
    }

    /**
     * Switches the form between employee and non-employee. An employee needs a chapa and has no
     * entity, so the entity is cleared and disabled. Otherwise the chapa text is erased and
     * disabled and an entity must be chosen. This matches the chapa, CPF and entity checks in
     * permitirSalvar.
     */
    private void verificaFuncionario()
    {
        if (chkFuncionario.isSelected())
        {
            cmbEntidade.setSelectedIndex(-1);

            cmbEntidade.setEnabled(false);
            txtNControle.setEnabled(true);
        }
        else
        {
            txtNControle.setText("");

            cmbEntidade.setEnabled(true);
            txtNControle.setEnabled(false);
        }
    }

    /**
     * Registers FROTA_MOTORISTA with ID_MOTORISTA as a VARCHAR key and pnlCentro as the field
     * container. It then prepares an insertion when no key is given, or loads the row with the
     * given key.
     */
    private void iniciarCadastro(String[] valorChavePrimaria)
    {
        this.setTabela("FROTA_MOTORISTA");
        this.getChavePrimaria().addCampo("ID_MOTORISTA", Types.VARCHAR, null);
        this.setValor(valorChavePrimaria);
        this.addContainer(pnlCentro);

        if (valorChavePrimaria == null)
        {
            operacao = TipoOperacao.insercao;

            txtCodigo.setText(this.getKey());
            // Draws a barcode in 100000 to 999998. For example, Math.random() of 0.5 gives 100000
            // + 449999.5, which truncates to 549999.
            txtCodBarras.setText((new Integer(new Double(100000d + (899999d * Math.random())).intValue()).toString()));

            txtNControle.requestFocus();
        }
        else
        {
            operacao = TipoOperacao.alteracao;

            // After preencherCampos, the query below reads the remaining columns and applies them
            // to the state combo, the checkboxes and the entity and category combos.
            this.preencherCampos(true);

            // Remembers the loaded chapa so permitirSalvar treats it as the record's own; an empty
            // chapa leaves NControle at 0.
            if (txtNControle.getText().length() > 0)
                NControle = new Integer(txtNControle.getText());

            PreparedStatement ps = null;
            try
            {
                // Columns come back in this order and are read by index: 1 estado, 2 responsavel,
                // 3 funcionario, 4 id_entidade, 5 categoria_cnh, 6 inativo.
                ps = super.getTransacao().prepareStatement("select estado, responsavel, funcionario, id_entidade, categoria_cnh, inativo from frota_motorista where id_motorista=?");
                ps.setString(1, valorChavePrimaria[0]);
                ResultSet qry = ps.executeQuery();
                qry.next();

                // Only a RESPONSAVEL of "S" checks chkAutoriza; any other value, including null,
                // clears it. FUNCIONARIO and INATIVO below follow the same rule.
                if ("S".equals(qry.getString(2)))//AUTORIZA SAIDA DE VEICULOS
                    chkAutoriza.setSelected(true);
                else
                    chkAutoriza.setSelected(false);

                // estado is read as an int and used directly as the cmbEstado index, so 0 selects
                // the first entry placed there by Global.setComboEstados.
                cmbEstado.setSelectedIndex(qry.getInt(1));

                //FUNCIONARIO
                if ((qry.getString(3) != null) && (qry.getString(3).equals("S")))
                    chkFuncionario.setSelected(true);
                else
                    chkFuncionario.setSelected(false);

                //INATIVO
                if ((qry.getString(6) != null) && (qry.getString(6).equals("S")))
                    chkInativo.setSelected(true);
                else
                    chkInativo.setSelected(false);

                // A CampoValor whose campo holds only the stored id, as text, is handed to
                // setSelectedItem to pick the entity. The category is chosen the same way from its
                // stored code.
                CampoValor v = new CampoValor();
                v.setCampo(Util.extrairStr(qry.getInt(4)));
                cmbEntidade.setSelectedItem(v);

                v = new CampoValor();
                v.setCampo(Util.extrairStr(qry.getInt(5)));
                cmbCategoria.setSelectedItem(v);

                qry.getStatement().close();
                qry.close();
            }
            catch (Exception e)
            {
                // Any load failure is reported, and the form stays open with whatever was filled;
                // operacao is already alteracao at this point.
                Util.erro("Falha ao carregar registro.", e);
            }
            finally
            {
                try
                {
                    // Close errors are ignored so they cannot replace the outcome of the load.
                    if (ps != null)
                        ps.close();
                }
                catch (Exception ex)
                {
                }
            }
        }
    }

    private void cancelar()
    {
        // Cancelling writes nothing. It only goes through fechar, which still refreshes the main
        // driver combo and runs the callback.
        this.fechar();
    }

    /**
     * Validates, runs the generated statement, writes the extra columns and commits. For a new
     * driver it then offers to print the barcode card. Finally it either starts a new record or
     * closes, as inserirNovo chooses.
     */
    public void salvarRegistro(boolean inserirNovo)
    {
        // verifica campos obrigatorios
        if (this.permitirSalvar() == false)
        {
            // Each failed check has already shown its message, so the method stops here with
            // nothing written.
            return;
        }
        // Stays 0 unless one of the two cases runs, and 0 is then treated as a failed save.
        int registrosAfetados = 0;

        try
        {
            // operacao is set by iniciarCadastro or novoRegistro before any save. Each case builds
            // its SQL from the form and runs it in this form's transaction.
            switch (operacao)
            {
                case insercao:
                    // gerar SQL de inserção
                    String sql = gerarSqlInsercao();
                    // executar a instrução SQL
                    registrosAfetados = acesso.executarUpdate(this.getTransacao(),
                                                              sql);
                    break;

                case alteracao:
                    // gerar SQL de alteração
                    sql = gerarSqlAlteracao();
                    // executar a instrução SQL
                    registrosAfetados = acesso.executarUpdate(this.getTransacao(),
                                                              sql);
                    break;
            } // fim switch
            // verificar o número de registros afetados
            String inativo;
            // Exactly one row must be affected. Zero rows, or more than one, become exceptions so
            // the catch below rolls back and reports.
            if (registrosAfetados == 0)
            {
                // mensagem genérica
                throw new Exception("O registro n\u00fao foi salvo.", null);
            }

            // A second update keyed by txtCodigo then sets these four columns. Each checkbox maps
            // to "S" or "N"; for example, leaving chkAutoriza unchecked gives RESPONSAVEL = "N".
            if (registrosAfetados == 1)
            {
                String responsavel = "S";
                if (chkAutoriza.isSelected() == false)
                    responsavel = "N";

                // permitirSalvar refuses an empty category, so a selected item exists here; its
                // campo is converted with Util.extrairInteiro for CATEGORIA_CNH.
                CampoValor v = (CampoValor)cmbCategoria.getSelectedItem();
                int categoria = Util.extrairInteiro(v.getCampo());

                String funcionario = (chkFuncionario.isSelected() ? "S" : "N");

                inativo = (chkInativo.isSelected() ? "S" : "N");

                // atualiza responsável, funcionário, inativo e categoria da CNH
                PreparedStatement s = this.getTransacao().prepareStatement("update FROTA_MOTORISTA set "
                                + "RESPONSAVEL = ?"
                                + ", FUNCIONARIO = ?"
                                + ", INATIVO = ?"
                                + ", CATEGORIA_CNH = ?"
                                + " where ID_MOTORISTA = ?");
                s.setString(1, responsavel);
                s.setString(2, funcionario);
                s.setString(3, inativo);
                s.setInt(4, categoria);
                s.setString(5, txtCodigo.getText());
                s.executeUpdate();
                // The commit comes only after the follow-up update, so a failure before it goes to
                // the catch and its rollback.
                this.getTransacao().commit();
                s.close();

                // ID_ENTIDADE is written only for non-employees, who must have picked an entity in
                // permitirSalvar; for employees this update is skipped.
                if (chkFuncionario.isSelected() == false)
                {
                    v = (CampoValor)cmbEntidade.getSelectedItem();
                    int entidade = Util.extrairInteiro(v.getCampo());

                    s = this.getTransacao().prepareStatement("update frota_motorista set ID_ENTIDADE = ? where id_motorista=?");
                    s.setInt(1, entidade);
                    s.setString(2, txtCodigo.getText());
                    s.executeUpdate();
                    this.getTransacao().commit();
                    s.close();
                }
            }
            else
            if (registrosAfetados > 1)
            {
                // desfaz as alterações
                this.getTransacao().rollback();
                throw new Exception("M\u00faltiplos registros afetados.");
            }
        } // fim do try
        catch (Exception e)
        {
            // desfaz as alterações
            try
            {
                // A rollback error is only printed, so the original failure is still the one shown
                // to the user.
                this.getTransacao().rollback();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

            // After an error the form stays open with the user's input, and none of the print,
            // new-record or close steps run.
            Util.erro("Falha ao salvar registro.", e);
            return;
        }

        // Only newly inserted drivers are offered the printed identification card. The report gets
        // the barcode as an int and the driver's name.
        if (operacao == TipoOperacao.insercao)
        {
            String[] opcoes =
                { "Sim", "Nao" };
            if (JOptionPane.showOptionDialog(this,
                                             "Deseja imprimir o cart\u00e3o de identifica\u00e7\u00e3o do motorista?", "Confirmacao",
                                             JOptionPane.YES_NO_OPTION,
                                             JOptionPane.QUESTION_MESSAGE,
                                             null, opcoes, opcoes[0]) == JOptionPane.YES_OPTION)
            {
                RptBarcodeMot rpt = new RptBarcodeMot(acesso,
                                                    new Integer(txtCodBarras.getText()).intValue(), txtNome.getText());

                try
                {
                    // A report error is printed and does not undo the save, which has already been
                    // committed.
                    rpt.emitir(true);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }

        if (inserirNovo)
        {
            this.novoRegistro();
        }
        else
        {
            fechar();
        }
    }

    /**
     * Turns the open form into a blank insertion. NControle goes back to 0, so any chapa typed is
     * checked for duplicates. The key and fields are cleared, and a new transaction is opened
     * before getKey reads the next code through it.
     */
    private void novoRegistro()
    {
        operacao = ModeloCadastro.TipoOperacao.insercao;
        NControle = 0;

        this.setValor(null);

        Util.limparCampos(pnlCentro);
        this.novaTransacao();

        txtNome.requestFocus();
        txtCodigo.setText(this.getKey());
        // A fresh random barcode in the same range as in iniciarCadastro; permitirSalvar redraws
        // it on a collision.
        txtCodBarras.setText((new Integer(new Double(100000d + (899999d * Math.random())).intValue()).toString()));
    }

    /**
     * Fills cmbEntidade with every FROTA_ENTIDADE row, pairing each name with its id as text.
     * There is no ORDER BY, so the list order is whatever the query returns.
     */
    private void preencherEntidade()
    {
        String sql = "SELECT ID_ENTIDADE, NOME FROM FROTA_ENTIDADE";
        Vector matriz = acesso.getMatrizPura(sql);

        for (int i = 0; i < matriz.size(); i++)
        {
            Object[] lin = (Object[])matriz.get(i);
            cmbEntidade.addItem(new CampoValor(Util.extrairStr(lin[1]),
                                               Util.extrairStr(lin[0])));
        }
        // Starts with no entity chosen, which permitirSalvar counts as missing for non-employees.
        cmbEntidade.setSelectedIndex(-1);
    }

    /**
     * Adds nine fixed categories, each built from a label and a numeric text from 1 to 9.
     * salvarRegistro stores the selected item's campo as an int in CATEGORIA_CNH.
     */
    private void preencherCategoria()
    {
        cmbCategoria.addItem(new CampoValor("A", "1"));
        cmbCategoria.addItem(new CampoValor("B", "2"));
        cmbCategoria.addItem(new CampoValor("C", "3"));
        cmbCategoria.addItem(new CampoValor("D", "4"));
        cmbCategoria.addItem(new CampoValor("E", "5"));
        cmbCategoria.addItem(new CampoValor("AB", "6"));
        cmbCategoria.addItem(new CampoValor("AC", "7"));
        cmbCategoria.addItem(new CampoValor("AD", "8"));
        cmbCategoria.addItem(new CampoValor("AE", "9"));
        // Nothing is preselected, so the user must choose a category before permitirSalvar lets a
        // save through.
        cmbCategoria.setSelectedIndex(-1);
    }

    /**
     * Evento disparado ao fechar a janela.
     */
    @Override
    public void fechar()
    {
        // The main window's driver combo is reloaded first, so a driver just saved appears there.
        // The callback runs only after the form itself has closed.
        Global.principal.preencherComboMotorista();

        super.fechar();

        if (callback != null)
            callback.acao();
    }

    /**
     * Runs the save checks in a fixed order and stops at the first failure, showing a message and
     * usually focusing the field. For a new record it also makes sure the barcode is unused.
     * Returns true when saving may go ahead.
     */
    private boolean permitirSalvar()
    {
        ResultSet qryAux;

        // An empty chapa skips the format and duplicate checks; whether a chapa is required is
        // decided later by the employee check.
        if (txtNControle.getText().length() > 0)
        {
            // The chapa is parsed as an integer; non-numeric text stops the save with a message.
            int i;
            try
            {
                i = new Integer(txtNControle.getText());
            }
            catch (NumberFormatException e)
            {
                Util.mensagemAlerta("Chapa inv\u00e1lida");
                txtNControle.requestFocus();
                return false;
            }
            // The duplicate search runs only when the chapa differs from NControle. A new record
            // with chapa 12 is compared against every stored ncontrole; editing a record loaded
            // with 12 and keeping 12 skips the search.
            if (i != NControle)
            {
                try
                {
                    // Reads every stored ncontrole and compares them in Java. A database error
                    // during this search is ignored, and the remaining checks go on.
                    qryAux = super.getTransacao().createStatement().executeQuery("select ncontrole from frota_motorista");
                    while (qryAux.next())
                    {
                        if (qryAux.getInt(1) == i)
                        {
                            Util.mensagemAlerta("Numero de controle j\u00e1 est\u00e1 cadastrado no banco de dados");
                            txtNControle.requestFocus();
                            qryAux.getStatement().close();
                            return false;
                        }
                    }
                    qryAux.getStatement().close();
                    qryAux.close();
                }
                catch (Exception e)
                {
                }
            }
        }

        // The name is required whatever the configuration says.
        if (txtNome.getText().length() == 0)
        {
            Util.mensagemAlerta("E necess\u00e1rio digitar o nome do motorista");
            txtNome.requestFocus();
            return false;
        }

        // Address, CNH number, CNH validity and RG are required only when their Global.confCad
        // entry equals 1; any other value makes them optional.
        if ((txtEndereco.getText().length() == 0) && (Global.confCad[Constants.Conf_MotoristaEndereco] == 1))
        {
            Util.mensagemAlerta("\u00c9 necess\u00e1rio digitar o endere\u00e7o do motorista");
            txtEndereco.requestFocus();
            return false;
        }

        if ((txtCNH.getText().length() == 0) && (Global.confCad[Constants.Conf_MotoristaCNH] == 1))
        {
            Util.mensagemAlerta("\u00c9 necess\u00e1rio digitar o n\u00famero da CNH do motorista");
            txtCNH.requestFocus();
            return false;
        }

        if ((txtCNHVal.getText().length() == 0) && (Global.confCad[Constants.Conf_ValidadeCNH] == 1))
        {
            Util.mensagemAlerta("\u00c9 necess\u00e1rio digitar a data de validade da CNH do motorista");
            txtCNHVal.requestFocus();
            return false;
        }

        // The CPF is validated with ValidaCPF whenever the configuration requires it or some text
        // was typed, so an optional CPF may stay empty but may not be invalid.
        if (((Global.confCad[Constants.Conf_MotoristaCPF] == 1) || (txtCPF.getText().length() > 0)) && ValidaCPF.validaCPF(txtCPF.getText()) == false)
        {
            Util.mensagemAlerta("CPF Inv\u00e1lido");
            txtCPF.requestFocus();
            return false;
        }

        // Employees must have a chapa; verificaFuncionario keeps that field enabled for them.
        if (chkFuncionario.isSelected() && (txtNControle.getText().length() == 0))
        {
            Util.mensagemAlerta("\u00c9 necess\u00e1rio informar a chapa");
            txtNControle.requestFocus();
            return false;
        }

        // Non-employees must give a CPF even when Conf_MotoristaCPF does not demand one.
        if ((chkFuncionario.isSelected() == false) && (txtCPF.getText().length() == 0))
        {
            Util.mensagemAlerta("\u00c9 necess\u00e1rio informar o CPF");
            txtCPF.requestFocus();
            return false;
        }

        // Non-employees must pick an entity; this check shows its message without moving focus.
        if ((chkFuncionario.isSelected() == false) && (cmbEntidade.getSelectedIndex() == -1))
        {
            Util.mensagemAlerta("\u00c9 necess\u00e1rio informar a Entidade");
            return false;
        }

        if ((Global.confCad[Constants.Conf_MotoristaRG] == 1) && (txtRG.getText().length() == 0))
        {
            Util.mensagemAlerta("\u00c9 necess\u00e1rio digitar o RG");
            txtRG.requestFocus();
            return false;
        }

        // The CNH category is always required, and it is also checked without moving focus.
        if (cmbCategoria.getSelectedIndex() == -1)
        {
            Util.mensagemAlerta("\u00c9 necess\u00e1rio informar a Categoria da CNH");
            return false;
        }

        // Unlike the emptiness check above, this is not gated by Conf_ValidadeCNH.
        if (Global.testDate(txtCNHVal.getText()) == false)
        {
            Util.mensagemAlerta("Data inv\u00e1lida - Favor informe uma nova data!");
            txtCNHVal.requestFocus();
            return false;
        }

        // By this point the text has passed Global.testDate, so it is parsed as a day/month/year
        // date and compared with the current moment.
        Date d = Util.parseBrStrToDate(txtCNHVal.getText());
        Date d1 = new Date();

        // An expired validity is refused only for insertions; an existing driver whose CNH has
        // expired can still be edited and saved.
        if ((d.before(d1)) && (operacao == ModeloCadastro.TipoOperacao.insercao))
        {
            Util.mensagemAlerta("A data de validade \u00e9 menor que a data atual. Favor informe uma nova data");
            txtCNHVal.requestFocus();
            return false;
        }

        // The phone is always required. An untouched field reads as its mask with blanks, and this
        // literal is that blank form.
        if (txtTelefone.getText().equals("(  )    -    "))
        {
            Util.mensagemAlerta("\u00c9 necess\u00e1rio digitar o telefone de contato do motorista");
            txtTelefone.requestFocus();
            return false;
        }

        // gera novos códigos de barras até achar um que não esteja em uso por motorista ou veículo
        if (operacao == ModeloCadastro.TipoOperacao.insercao)
            try
            {
                // The loop ends only when the barcode is absent both from
                // FROTA_MOTORISTA.cod_barras and from FROTA_VEICULO.codbarras, so at check time a
                // new driver's code matches no stored driver or vehicle code.
                while (true)
                {
                    // -1 is used when the field's value cannot be read, and it is then searched
                    // like any other code.
                    int codBarras = -1;

                    try
                    {
                        codBarras = txtCodBarras.getDoubleValue().intValue();
                    }
                    catch (Exception e)
                    {
                    }

                    // These lookups use acesso.getConexao rather than the form's transaction, and
                    // the int code is concatenated into the SQL text.
                    qryAux = acesso.getConexao().createStatement().executeQuery("select cod_barras from frota_motorista where cod_barras=" + codBarras);
                    if (qryAux.next() == false)
                    {
                        qryAux.getStatement().close();
                        qryAux = acesso.getConexao().createStatement().executeQuery("select codbarras from frota_veiculo where codbarras=" + codBarras);
                        if (qryAux.next() == false)
                        {
                            qryAux.getStatement().close();
                            return true;
                        }
                        else
                            qryAux.getStatement().close();
                    }
                    else
                        qryAux.getStatement().close();

                    // On a collision, a new value in 100000 to 999998 is drawn and the loop checks
                    // it again.
                    txtCodBarras.setText((new Integer(new Double(100000d
                                                                 + (899999d
                                                                    * Math.random())).intValue()).toString()));
                }
            }
            catch (Exception e)
            {
                // If a lookup itself fails, the error is printed and the save goes ahead with the
                // current barcode.
                e.printStackTrace();
                return true;
            }

        return true;
    }

    public Callback getCallback()
    {
        return callback;
    }

    /**
     * @param callback Objeto Callback
     */
    public void setCallback(Callback callback)
    {
        this.callback = callback;
    }

    /**
     * Returns the next driver code as text: one more than the largest ID_MOTORISTA, so a maximum
     * of 41 gives "42". On an empty table the maximum is SQL NULL, getInt returns 0 and the code
     * is "1". Any database error is rethrown unchecked.
     */
    public String getKey()
    {
        try
        {
            String sql = "select max(ID_MOTORISTA) from FROTA_MOTORISTA";
            // Runs in the current transaction, so after novoRegistro it reads through the
            // transaction just opened.
            qry = this.getTransacao().createStatement().executeQuery(sql);
            qry.next();
            String s = Integer.toString(qry.getInt(1) + 1);
            qry.getStatement().close();
            qry.close();
            return s;
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }
}
