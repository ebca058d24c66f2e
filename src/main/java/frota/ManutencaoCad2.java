/*
 * A Swing form that edits one vehicle maintenance record in FROTA_MANUTENCAO2, with its service
 * items edited in an embedded table. The constructor opens a dedicated transaction. In insert mode
 * it generates a key, writes and commits a stub row at once, and otherwise loads the stored
 * fields. A ManutencaoCad2Item built on the same connection handles the item rows through the link
 * labels under the table. Focus-lost handlers chain lookups: plate to vehicle, vehicle to plate
 * and previous odometer, and OF to expense code and supplier. Saving commits the shared
 * transaction and closes it, while cancelling either deletes the stub row and its items or rolls
 * back, and then closes.
 */
package frota;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.EddyFormattedTextField;
import componente.EddyLinkLabel;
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;

/**
 * Extends ModeloCadastro with table FROTA_MANUTENCAO2 and key column ID_MANUTENCAO2. The
 * components inside pnlCentro, passed to setRoot, are named with setName after that table's
 * columns (ID_VEICULO, DATA, KM_ATUAL, ID_COMPRA, NOTA_FISCAL, VALOR, ANO, ID_FORNECEDOR,
 * PLACA_VEICULO).
 */
public class ManutencaoCad2 extends ModeloCadastro {

    /**
     * Optional hook run by fechar after the base class closes the form; it stays null unless
     * setCallback is called.
     */
    private Callback callback;
    public Acesso acesso;
    private ModeloCadastro.TipoOperacao operacao;

    /**
     * Item editor created at the end of the constructor with the same connection and a reference
     * to this form, so item writes fall inside the transaction this form commits or rolls back.
     */
    private final ManutencaoCad2Item manutencaoCad2Item;
    /**
     * One transaction per form instance, taken from acesso.novaTransacao. Save paths commit and
     * close it; cancelar either commits the deletes or rolls back, and closes it in every branch.
     */
    private final Connection connection;
    private String idOrgao;
    /**
     * Primary key value of the record; in insert mode it is replaced in the constructor by a
     * one-element array holding the generated id.
     */
    private String[] chaveValor;
    /**
     * Set only when the constructor runs in insert mode. It picks the delete path in cancelar and
     * the COMPRA-based query in preencherFornecedor.
     */
    private boolean insert = false;
    /**
     * Expense code of the current OF, written only by carregaDespesa; it stays null when the OF,
     * exercise and organ match no purchase.
     */
    private String idDespesaCompra;
    private JButton btnCancelar;
    private JButton btnSalvarFechar;
    private JButton btnSalvarNovo;
    private JComboBox cmbVeiculo;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator1;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    public EddyLinkLabel lblAlterar;
    public EddyLinkLabel lblCancelar;
    public EddyLinkLabel lblInserir;
    public EddyLinkLabel lblRemover;
    public EddyLinkLabel lblSalvar;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlTopo;
    private JTable tblITens;
    private JTextField txtCodigo;
    private EddyFormattedTextField txtData;
    private EddyNumericField txtExercicio;
    private EddyNumericField txtIdFornecedor;
    private EddyNumericField txtKm;
    private JTextField txtKmAnterior;
    private JTextField txtNDocumento;
    private JTextField txtNomeFornecedor;
    private EddyNumericField txtOF;
    private JTextField txtPlaca;
    private EddyNumericField txtValor;

    /**
     * The order matters. Components must exist before setRoot and before the combo is filled, and
     * the connection must be open before preencherKmAnterior and the stub INSERT use it. The key
     * must be final before the item editor is built.
     */
    public ManutencaoCad2(Acesso acesso, String[] valorChavePrimaria, String idOrgao) {
        super(acesso, "FROTA_MANUTENCAO2", new String[]{"ID_MANUTENCAO2"}, valorChavePrimaria);
        this.acesso = acesso;
        this.idOrgao = idOrgao;

        initComponents();
        chaveValor = valorChavePrimaria;
        setRoot(pnlCentro);
        connection = acesso.novaTransacao();
        // The combo's first entry is a blank CampoValor, so preencherKmAnterior in the edit branch
        // always has a selected item to cast.
        preencheComboVeiculo();

        if (isInsercao()) {

            insert = true;

            // Clears the bound fields before anything is shown, then draws the key from the
            // GEN_FROTA_MANUTENCAO2 generator on acesso.getConexao() rather than on the form's
            // transaction.
            Util.limparCampos(pnlCentro);
            chaveValor = new String[1];
            chaveValor[0] = "" + Acesso.generator(acesso.getConexao(), "GEN_FROTA_MANUTENCAO2");
            super.setChaveValor(chaveValor);

            try {
                java.sql.Statement s = connection.createStatement();
                // Only the key and organ are written, and the commit makes the row exist before
                // the user saves, so items can be attached to it. cancelar deletes this row and
                // its items when the user backs out.
                s.executeUpdate(
                        "INSERT INTO FROTA_MANUTENCAO2  (ID_MANUTENCAO2, ID_ORGAO ) \n"
                        + "VALUES(" + chaveValor[0] + " , " + Util.quotarStr(idOrgao) + ")");
                connection.commit();
            } catch (SQLException ex) {
                // A failure is reported but construction continues with the generated key in the
                // form.
                Util.erro("Falha ao iniciar cadastro", ex);
            }
        } else {
            // Loads stored values first so the selected vehicle is known when the previous
            // odometer is queried.
            inserirValoresCampos();
            preencherKmAnterior();
        }
        // cancelar and preencherFornecedor read the key back from this field, so it must hold the
        // current key.
        txtCodigo.setText(chaveValor[0]);

        manutencaoCad2Item = new ManutencaoCad2Item(acesso, connection, this, idOrgao);
        // In insert mode the OF and exercise fields were just cleared. The supplier is looked up
        // again from txtOFFocusLost once an OF passes the service check.
        preencherFornecedor();
    }

    /**
     * Builds three panels in a BorderLayout: a title bar at the top, the header fields with the
     * item table and item actions in the centre, and the save and cancel buttons at the bottom.
     * txtKmAnterior and txtNomeFornecedor get an empty name, so they carry no column name.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        pnlTopo = new JPanel();
        jLabel8 = new JLabel();
        jSeparator6 = new JSeparator();
        pnlCentro = new JPanel();
        jLabel3 = new JLabel();
        txtCodigo = new JTextField();
        jLabel5 = new JLabel();
        cmbVeiculo = new JComboBox<Object>();
        jLabel7 = new JLabel();
        jLabel15 = new JLabel();
        jScrollPane1 = new JScrollPane();
        tblITens = new JTable();
        txtOF = new EddyNumericField();
        txtNDocumento = new JTextField();
        jLabel13 = new JLabel();
        jLabel14 = new JLabel();
        txtValor = new EddyNumericField();
        jSeparator1 = new JSeparator();
        jLabel16 = new JLabel();
        txtKmAnterior = new JTextField();
        jLabel12 = new JLabel();
        txtKm = new EddyNumericField();
        jLabel11 = new JLabel();
        txtData = new EddyFormattedTextField();
        txtPlaca = new JTextField();
        lblInserir = new EddyLinkLabel();
        lblAlterar = new EddyLinkLabel();
        lblSalvar = new EddyLinkLabel();
        lblCancelar = new EddyLinkLabel();
        lblRemover = new EddyLinkLabel();
        jLabel17 = new JLabel();
        txtIdFornecedor = new EddyNumericField();
        txtNomeFornecedor = new JTextField();
        txtExercicio = new EddyNumericField();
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
        jLabel8.setForeground(new Color(0, 18, 107));
        jLabel8.setText("Detalhes da Manutenção");
        jLabel8.setAlignmentX(1.0F);
        jSeparator6.setBackground(new Color(238, 238, 238));
        jSeparator6.setForeground(new Color(0, 102, 0));

        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        // In org.jdesktop.layout.GroupLayout, 1 is LEADING, 2 TRAILING and 3 BASELINE; size -1 is
        // DEFAULT_SIZE and -2 PREFERRED_SIZE; gap 0 is RELATED and 1 UNRELATED; 32767 lets a
        // component stretch.
        pnlTopoLayout.setHorizontalGroup(pnlTopoLayout.createParallelGroup(1).add(jSeparator6, -1, 751, 32767).add(pnlTopoLayout.createSequentialGroup().addContainerGap().add(jLabel8).addContainerGap(-1, 32767)));
        pnlTopoLayout.setVerticalGroup(pnlTopoLayout.createParallelGroup(1).add(pnlTopoLayout.createSequentialGroup().add(jLabel8).addPreferredGap(0, -1, 32767).add(jSeparator6, -2, 2, -2)));
        add(pnlTopo, BorderLayout.NORTH);

        pnlCentro.setBackground(new Color(255, 255, 255));
        jLabel3.setFont(new Font("Dialog", 0, 11));
        jLabel3.setText("Código:");
        txtCodigo.setEditable(false);
        txtCodigo.setFont(new Font("Dialog", 0, 11));
        txtCodigo.setHorizontalAlignment(4);
        txtCodigo.setName("ID_MANUTENCAO2");
        txtCodigo.setPreferredSize(new Dimension(128, 21));
        jLabel5.setFont(new Font("Dialog", 0, 11));
        jLabel5.setText("Veiculo:");
        cmbVeiculo.setBackground(new Color(250, 250, 255));
        cmbVeiculo.setFont(new Font("Dialog", 1, 11));
        cmbVeiculo.setForeground(new Color(0, 0, 102));
        cmbVeiculo.setName("ID_VEICULO");
        cmbVeiculo.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                cmbVeiculoFocusLost(evt);
            }
        });

        jLabel7.setFont(new Font("Dialog", 0, 11));
        jLabel7.setText("OF N:");
        jLabel15.setFont(new Font("Dialog", 0, 11));
        jLabel15.setText("Fornecedor:");
        jScrollPane1.setName("");
        // Placeholder model with four empty rows and no columns; the table is exposed through
        // getTblITens.
        tblITens.setModel(new DefaultTableModel(new Object[][]{{}, {}, {}, {}}, new String[]{}

        ));

        jScrollPane1.setViewportView(tblITens);
        txtOF.setForeground(new Color(0, 26, 68));
        txtOF.setDecimalFormat("");
        txtOF.setFont(new Font("Dialog", 0, 11));
        txtOF.setIntegerOnly(true);
        // Bound to ID_COMPRA; leaving the field runs the expense check in txtOFFocusLost, which
        // can clear it.
        txtOF.setName("ID_COMPRA");
        txtOF.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtOFFocusLost(evt);
            }
        });

        txtNDocumento.setFont(new Font("Dialog", 0, 11));
        txtNDocumento.setHorizontalAlignment(4);
        txtNDocumento.setName("NOTA_FISCAL");
        txtNDocumento.setPreferredSize(new Dimension(67, 21));
        jLabel13.setFont(new Font("Dialog", 0, 11));
        jLabel13.setText("N. Fiscal:");
        jLabel14.setFont(new Font("Dialog", 0, 11));
        jLabel14.setText("Valor Total:");
        // Read-only total; the lblSalvar handler asks the item editor to recompute it after each
        // item save, and getTxtValor exposes it.
        txtValor.setEditable(false);
        txtValor.setFont(new Font("Dialog", 0, 11));
        txtValor.setName("VALOR");
        jSeparator1.setPreferredSize(new Dimension(0, 1));
        jLabel16.setFont(new Font("Dialog", 0, 11));
        jLabel16.setText("KM Anterior:");
        // Read-only and unbound; preencherKmAnterior fills it, and salvar uses it as the lower
        // limit for KM_ATUAL.
        txtKmAnterior.setEditable(false);
        txtKmAnterior.setFont(new Font("Dialog", 0, 11));
        txtKmAnterior.setHorizontalAlignment(4);
        txtKmAnterior.setName("");
        txtKmAnterior.setPreferredSize(new Dimension(67, 21));
        jLabel12.setFont(new Font("Dialog", 0, 11));
        jLabel12.setText("KM Atual:");
        txtKm.setDecimalFormat("");
        txtKm.setFont(new Font("Dialog", 0, 11));
        txtKm.setIntegerOnly(true);
        txtKm.setName("KM_ATUAL");
        jLabel11.setFont(new Font("Dialog", 0, 11));
        jLabel11.setText("Data:");
        txtData.setHorizontalAlignment(4);
        txtData.setFont(new Font("Dialog", 0, 11));
        // Day/month/year mask; salvar checks the text with Util.isDate and compares its year with
        // Global.exercicio.
        txtData.setMask("##/##/####");
        txtData.setName("DATA");
        txtPlaca.setFont(new Font("Dialog", 0, 11));
        txtPlaca.setHorizontalAlignment(4);
        txtPlaca.setName("PLACA_VEICULO");
        // Typing a plate and leaving the field selects the matching vehicle through buscaVeiculo.
        txtPlaca.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtPlacaFocusLost(evt);
            }
        });

        lblInserir.setBackground(new Color(255, 255, 255));
        lblInserir.setIcon(new ImageIcon(getClass().getResource("/img/incluir_16.png")));
        lblInserir.setFont(new Font("Bitstream Vera Sans", 0, 11));
        lblInserir.setName("");
        lblInserir.setOpaque(false);
        lblInserir.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblInserirMouseClicked(evt);
            }
        });

        lblAlterar.setBackground(new Color(255, 255, 255));
        lblAlterar.setIcon(new ImageIcon(getClass().getResource("/img/alterar_16.png")));
        lblAlterar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        lblAlterar.setName("");
        lblAlterar.setOpaque(false);
        lblAlterar.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblAlterarMouseClicked(evt);
            }
        });

        lblSalvar.setBackground(new Color(255, 255, 255));
        lblSalvar.setIcon(new ImageIcon(getClass().getResource("/img/salvar_16.png")));
        lblSalvar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        lblSalvar.setName("");
        lblSalvar.setOpaque(false);
        lblSalvar.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblSalvarMouseClicked(evt);
            }
        });

        lblCancelar.setBackground(new Color(255, 255, 255));
        lblCancelar.setIcon(new ImageIcon(getClass().getResource("/img/cancelar_16.png")));
        lblCancelar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        lblCancelar.setName("");
        lblCancelar.setOpaque(false);
        lblCancelar.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblCancelarMouseClicked(evt);
            }
        });

        lblRemover.setBackground(new Color(255, 255, 255));
        lblRemover.setIcon(new ImageIcon(getClass().getResource("/img/excluir_16.png")));
        lblRemover.setText(" ");
        lblRemover.setFont(new Font("Bitstream Vera Sans", 0, 11));
        lblRemover.setName("");
        lblRemover.setOpaque(false);
        lblRemover.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblRemoverMouseClicked(evt);
            }
        });

        jLabel17.setFont(new Font("Dialog", 0, 11));
        jLabel17.setText("Exercicio:");
        // Read-only; only preencherFornecedor writes it, together with the supplier name beside
        // it.
        txtIdFornecedor.setEditable(false);
        txtIdFornecedor.setForeground(new Color(0, 26, 68));
        txtIdFornecedor.setDecimalFormat("");
        txtIdFornecedor.setFont(new Font("Dialog", 0, 11));
        txtIdFornecedor.setIntegerOnly(true);
        txtIdFornecedor.setName("ID_FORNECEDOR");
        txtNomeFornecedor.setEditable(false);
        txtNomeFornecedor.setFont(new Font("Dialog", 0, 11));
        txtNomeFornecedor.setHorizontalAlignment(2);
        txtNomeFornecedor.setName("");
        txtNomeFornecedor.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtNomeFornecedorFocusLost(evt);
            }
        });

        txtExercicio.setForeground(new Color(0, 26, 68));
        txtExercicio.setDecimalFormat("");
        txtExercicio.setFont(new Font("Dialog", 0, 11));
        txtExercicio.setIntegerOnly(true);
        txtExercicio.setName("ANO");

        GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(pnlCentroLayout.createParallelGroup(1).add(pnlCentroLayout.createSequentialGroup().addContainerGap().add(pnlCentroLayout.createParallelGroup(1).add(pnlCentroLayout.createSequentialGroup().add(pnlCentroLayout.createParallelGroup(1).add(jLabel5).add(jLabel11).add(jLabel3).add(jLabel15, -2, 59, -2)).add(8, 8, 8).add(pnlCentroLayout.createParallelGroup(1, false).add(2, txtCodigo, -2, 1, 32767).add(2, txtPlaca).add(txtData, -1, 97, 32767).add(txtIdFornecedor, -1, -1, 32767)).addPreferredGap(1).add(pnlCentroLayout.createParallelGroup(1, false).add(pnlCentroLayout.createSequentialGroup().add(pnlCentroLayout.createParallelGroup(1).add(2, pnlCentroLayout.createSequentialGroup().add(jLabel16).addPreferredGap(0)).add(pnlCentroLayout.createSequentialGroup().add(jLabel17).add(17, 17, 17))).add(pnlCentroLayout.createParallelGroup(2, false).add(txtExercicio, -2, 1, 32767).add(txtKmAnterior, -1, 82, 32767)).addPreferredGap(0).add(pnlCentroLayout.createParallelGroup(1).add(jLabel12).add(jLabel7)).addPreferredGap(0).add(pnlCentroLayout.createParallelGroup(1, false).add(txtKm, -1, -1, 32767).add(txtOF, -2, -1, -2)).addPreferredGap(0).add(jLabel13).addPreferredGap(0).add(txtNDocumento, -2, 75, -2)).add(2, txtNomeFornecedor).add(2, cmbVeiculo, 0, -1, 32767)).add(0, 144, 32767)).add(jSeparator1, -1, 731, 32767).add(2, pnlCentroLayout.createSequentialGroup().add(lblInserir, -2, -1, -2).addPreferredGap(0).add(lblAlterar, -2, -1, -2).addPreferredGap(0).add(lblSalvar, -2, -1, -2).addPreferredGap(0).add(lblCancelar, -2, -1, -2).addPreferredGap(0).add(lblRemover, -2, -1, -2).addPreferredGap(0, -1, 32767).add(jLabel14).addPreferredGap(0).add(txtValor, -2, 83, -2)).add(jScrollPane1, -1, 731, 32767)).addContainerGap()));
        pnlCentroLayout.setVerticalGroup(pnlCentroLayout.createParallelGroup(1).add(pnlCentroLayout.createSequentialGroup().add(9, 9, 9).add(pnlCentroLayout.createParallelGroup(1).add(txtOF, -2, 21, -2).add(pnlCentroLayout.createParallelGroup(3).add(jLabel7).add(txtCodigo, -2, 21, -2).add(jLabel3).add(jLabel17).add(jLabel13).add(txtNDocumento, -2, -1, -2).add(txtExercicio, -2, -1, -2))).addPreferredGap(0).add(pnlCentroLayout.createParallelGroup(3).add(txtData, -2, -1, -2).add(jLabel11).add(jLabel16).add(txtKmAnterior, -2, -1, -2).add(jLabel12).add(txtKm, -2, 8, -2)).addPreferredGap(0).add(pnlCentroLayout.createParallelGroup(3).add(jLabel5).add(cmbVeiculo, -2, -1, -2).add(txtPlaca, -2, 21, -2)).addPreferredGap(0).add(pnlCentroLayout.createParallelGroup(3).add(jLabel15).add(txtNomeFornecedor, -2, 21, -2).add(txtIdFornecedor, -2, -1, -2)).addPreferredGap(0).add(jSeparator1, -2, 1, -2).addPreferredGap(0).add(jScrollPane1, -1, 280, 32767).addPreferredGap(0).add(pnlCentroLayout.createParallelGroup(1).add(pnlCentroLayout.createParallelGroup(3).add(lblInserir, -2, -1, -2).add(lblAlterar, -2, 15, -2).add(lblSalvar, -2, -1, -2).add(lblCancelar, -2, -1, -2).add(lblRemover, -2, -1, -2)).add(pnlCentroLayout.createParallelGroup(3).add(txtValor, -2, -1, -2).add(jLabel14))).addContainerGap()));
        // Axis 2 is VERTICAL, so each linked pair gets the same height.
        pnlCentroLayout.linkSize(new Component[]{txtKm, txtKmAnterior}, 2);

        pnlCentroLayout.linkSize(new Component[]{cmbVeiculo, txtPlaca}, 2);

        add(pnlCentro, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));
        jSeparator5.setBackground(new Color(238, 238, 238));
        jSeparator5.setForeground(new Color(0, 102, 0));
        btnSalvarFechar.setBackground(new Color(204, 204, 204));
        btnSalvarFechar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        // The F3, F4 and F5 in the button texts reach the same handlers through eventoF3, eventoF4
        // and eventoF5.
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
        pnlBaixoLayout.setHorizontalGroup(pnlBaixoLayout.createParallelGroup(1).add(jSeparator5, -1, 751, 32767).add(pnlBaixoLayout.createSequentialGroup().addContainerGap().add(btnSalvarNovo).addPreferredGap(0).add(btnSalvarFechar).addPreferredGap(0).add(btnCancelar).addContainerGap(376, 32767)));
        pnlBaixoLayout.setVerticalGroup(pnlBaixoLayout.createParallelGroup(1).add(pnlBaixoLayout.createSequentialGroup().add(jSeparator5, -2, 2, -2).addPreferredGap(0).add(pnlBaixoLayout.createParallelGroup(3).add(btnSalvarNovo).add(btnSalvarFechar).add(btnCancelar)).addContainerGap(-1, 32767)));
        add(pnlBaixo, BorderLayout.SOUTH);
    }//GEN-END:initComponents

    private void formFocusGained(FocusEvent evt) {

    }

    /**
     * Salvar & Novo and Salvar & Fechar run the same steps: apply, clear the key and fields, commit
     * and close the shared transaction, then close the form.
     */
    private void btnSalvarNovoActionPerformed(ActionEvent evt) {

        // When aplicar fails, an alert appears only if the base class recorded a message;
        // otherwise nothing is shown and the transaction stays open.
        if (aplicar()) {
            novoRegistro();
            try {
                // Commits both the header and every item written through the shared connection,
                // then closes it, so the form cannot be used for further edits afterwards.
                connection.commit();
                connection.close();
                fechar();
            } catch (SQLException ex) {
                Util.erro("Falha ao salvar!", ex);
            }
        } else if (getUltimaMsgErro() != null) {
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {

        cancelar();
    }

    /**
     * Runs the same steps as btnSalvarNovoActionPerformed, so a change to either should be copied
     * to the other to keep F3 and F4 alike.
     */
    private void btnSalvarFecharActionPerformed(ActionEvent evt) {
        if (aplicar()) {
            novoRegistro();
            try {
                connection.commit();
                connection.close();
                fechar();
            } catch (SQLException ex) {
                Util.erro("Falha ao salvar!", ex);
            }
        } else if (getUltimaMsgErro() != null) {
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
    }

    /**
     * The item label handlers only delegate to the item editor, which works on the same open
     * transaction.
     */
    private void lblRemoverMouseClicked(java.awt.event.MouseEvent evt) {
        manutencaoCad2Item.remover();
    }

    private void lblCancelarMouseClicked(java.awt.event.MouseEvent evt) {
        manutencaoCad2Item.cancelar();
    }

    private void lblSalvarMouseClicked(java.awt.event.MouseEvent evt) {
        // The total is recomputed after the item save so txtValor reflects the rows just stored.
        manutencaoCad2Item.salvar();
        manutencaoCad2Item.calculaValorTotalOf();
    }

    private void lblAlterarMouseClicked(java.awt.event.MouseEvent evt) {
        manutencaoCad2Item.alterar();
    }

    private void lblInserirMouseClicked(java.awt.event.MouseEvent evt) {
        manutencaoCad2Item.inserir();
    }

    private void txtPlacaFocusLost(java.awt.event.FocusEvent evt) {
        buscaVeiculo();
    }

    private void txtOFFocusLost(java.awt.event.FocusEvent evt) {
        // carregaDespesa runs first so idDespesaCompra matches the OF and exercise now in the
        // fields.
        carregaDespesa();
        // Characters 2 and 3 of the expense code must be one of 35, 36, 39 or 92; any other value
        // rejects the OF and clears it. carregaDespesa assigns idDespesaCompra only when a row
        // matches, so this check needs a value at least four characters long. With no match, the
        // OF is rejected.
        if (idDespesaCompra != null && ((idDespesaCompra.substring(2, 4).equals("35")) || (idDespesaCompra.substring(2, 4).equals("36")) || (idDespesaCompra.substring(2, 4).equals("39")) || (idDespesaCompra.substring(2, 4).equals("92")))) {
            // The supplier is loaded only when the exercise is also valid; otherwise
            // verificaExercicio shows its alert and the OF is kept.
            if (verificaExercicio()) {
                preencherFornecedor();
            }
        } else {
            Util.mensagemAlerta("OF/Empenho digitada não e de serviço, favor verificar.");
            txtOF.setText(null);
        }

    }

    private void cmbVeiculoFocusLost(java.awt.event.FocusEvent evt) {
        // The previous odometer is refreshed before the plate so both follow the newly chosen
        // vehicle.
        preencherKmAnterior();
        buscarPlaca();
    }

    private void txtNomeFornecedorFocusLost(java.awt.event.FocusEvent evt) {

    }

    protected void eventoF3() {
        // The function keys reuse the button handlers with a null event, which those handlers
        // never read.
        btnSalvarNovoActionPerformed(null);
    }

    protected void eventoF4() {
        btnSalvarFecharActionPerformed(null);
    }

    protected void eventoF5() {
        btnCancelarActionPerformed(null);
    }

    /**
     * Ends the form without saving. For a new record, the stub row committed by the constructor
     * and any items under its key are deleted and committed together. For an existing record,
     * rolling back discards every unsaved header and item change. The form closes even when these
     * steps throw.
     */
    private void cancelar() {

        if (insert) {

            try {
                java.sql.Statement s = connection.createStatement();
                // The key comes from txtCodigo, the same value written in the constructor's
                // INSERT.
                String sql = "DELETE FROM FROTA_MANUTENCAO2 WHERE ID_MANUTENCAO2 = " + txtCodigo.getText();

                s.executeUpdate(sql);

                String sqlItem = "DELETE FROM FROTA_MANUTENCAO_ITEM2 WHERE ID_MANUTENCAO2 = " + txtCodigo.getText();
                s.executeUpdate(sqlItem);
                connection.commit();
                connection.close();
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    // Any failure in the deletes undoes them, and the connection is closed either
                    // way.
                    connection.rollback();
                    connection.close();
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            try {
                connection.rollback();
                connection.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached on every path, so the callback and menu swap in fechar run even after a database
        // error.
        fechar();
    }

    private void novoRegistro() {
        // Clears the base-class key and the bound fields before the connection is committed and
        // the form closes.
        this.setChaveValor(null);
        Util.limparCampos(pnlCentro);

    }

    @Override
    public void fechar() {
        // The base close runs first, then the optional callback, then Global.principal.SwapMenus,
        // in that order on every close.
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
        Global.principal.SwapMenus();
    }

    /**
     * Validates the header in order and stops at the first failure with false, usually after an
     * alert. Vehicle, current odometer, date, exercise, plate, invoice and OF are checked.
     * Example: previous 15200 and typed 15100 is rejected and txtKm is cleared, while 15200 passes
     * because only a smaller value fails.
     */
    public boolean salvar() {
        if (cmbVeiculo.getSelectedItem() == null) {
            Util.mensagemAlerta("Informe o veiculo em que a manutencao foi realizada.");
            return false;
        }

        if (txtKm.getText().length() == 0) {
            Util.mensagemAlerta("Favor, digite a quilometragem atual do veiculo.");
            return false;
        }

        if (Util.extrairInteiro(txtKm.getText()) < Util.extrairInteiro(txtKmAnterior.getText())) {
            Util.mensagemAlerta("A quilometragem atual não pode ser menor que a anterior.");
            txtKm.setText(null);
            return false;
        }
        // An invalid date returns false without an alert of its own here.
        if (!Util.isDate(txtData.getText())) {
            return false;
        }
        // The year of the entered date must equal the working exercise Global.exercicio, not the
        // OF exercise.
        if (Util.getAno(Util.extrairDate(txtData.getText())) != Global.exercicio) {
            Util.mensagemAlerta("Atenção, data não permitida. Verifique!");
            return false;

        }
        if (txtExercicio.getText().trim().isEmpty()) {
            Util.mensagemAlerta("Informe o exercicio da OF");
            return false;
        }
        // Same range as verificaExercicio: at least 2000 and no later than Global.exercicio.
        if (Util.extrairInteiro(txtExercicio.getText()) < 2000 || Util.extrairInteiro(txtExercicio.getText()) > Global.exercicio) {
            Util.mensagemAlerta("Exercicio invalido!");
            return false;
        }
        if (txtPlaca.getText().trim().isEmpty()) {
            Util.mensagemAlerta("Informe a placa do veiculo.");
            return false;

        }
        if (txtNDocumento.getText().trim().isEmpty()) {
            Util.mensagemAlerta("Informe o numero da nota fiscal.");
            return false;

        }
        if (txtOF.getText().trim().isEmpty()) {
            Util.mensagemAlerta("Informe o numero da OF.");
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
     * Finds the supplier. For a new record it comes from the purchase named by OF, exercise and
     * organ, joined to FORNECEDOR of the same organ; for a stored record it is the saved
     * ID_FORNECEDOR. The name is then read by id. Running the name query reuses the Statement and
     * replaces rs, so the outer loop ends after the first id. With no rows both fields keep their
     * text. Any error is rethrown as a RuntimeException to the caller.
     */
    private void preencherFornecedor() {
        try (java.sql.Statement s = connection.createStatement()) {
            String sql = "";
            String where = "";

            if (insert) {
                sql = " SELECT  C.ID_FORNECEDOR FROM COMPRA C \n"
                        + "  INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO \n"
                        + "  WHERE C.ID_COMPRA = " + Util.extrairInteiro(txtOF.getText()) + "\n"
                        + "  AND C.ID_EXERCICIO = " + Util.extrairInteiro(txtExercicio.getText()) + "\n"
                        + "  AND C.ID_ORGAO = " + Util.quotarStr(idOrgao);
            } else {
                sql = "SELECT ID_FORNECEDOR FROM FROTA_MANUTENCAO2 WHERE ID_MANUTENCAO2 = " + Util.extrairInteiro(txtCodigo.getText());
            }

            java.sql.ResultSet rs = s.executeQuery(sql);

            while (rs.next()) {
                where = "WHERE ID_FORNECEDOR = " + rs.getInt(1);
                String sql2 = "SELECT ID_FORNECEDOR, NOME FROM FORNECEDOR " + where + " ORDER BY NOME";
                rs = s.executeQuery(sql2);
                while (rs.next()) {
                    txtIdFornecedor.setText(Util.extrairStr(rs.getInt(1)));
                    txtNomeFornecedor.setText(rs.getString(2));
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The blank first entry is added before the rows, so the combo never starts empty. Each
     * vehicle entry is built from NOME and ID_VEICULO through acesso.getMatrizPura, not the form's
     * transaction.
     */
    private void preencheComboVeiculo() {
        String sql = "SELECT ID_VEICULO, NOME FROM FROTA_VEICULO";
        Vector matriz = acesso.getMatrizPura(sql);
        cmbVeiculo.addItem(new CampoValor());
        for (int i = 0; i < matriz.size(); i++) {
            Object[] lin = (Object[]) matriz.get(i);
            CampoValor cv = new CampoValor(Util.extrairStr(lin[1]), Util.extrairStr(lin[0]));
            cmbVeiculo.addItem(cv);
        }
    }

    /**
     * MAX always returns exactly one row. For a vehicle with no FROTA_CONSUMO rows, getInt turns
     * SQL NULL into 0, which becomes the lower limit salvar applies.
     */
    private void preencherKmAnterior() {
        String sql2 = "SELECT MAX(KM_ATUAL) FROM FROTA_CONSUMO WHERE ID_VEICULO = " + ((CampoValor) cmbVeiculo.getSelectedItem()).getId();
        try (java.sql.Statement s = connection.createStatement()) {
            java.sql.ResultSet rs = s.executeQuery(sql2);
            while (rs.next()) {
                txtKmAnterior.setText(Util.extrairStr(rs.getInt(1)));
            }
        } catch (SQLException ex) {
            Util.erro("Erro ao preencher KM Anterior: ", ex);
        }
    }

    /**
     * Same exercise rules as salvar, applied early when the OF changes so the supplier query gets
     * a valid year.
     */
    private boolean verificaExercicio() {
        if (txtExercicio.getText().trim().isEmpty()) {
            Util.mensagemAlerta("Informe o exercicio da OF");
            return false;
        }
        if (Util.extrairInteiro(txtExercicio.getText()) < 2000 || Util.extrairInteiro(txtExercicio.getText()) > Global.exercicio) {
            Util.mensagemAlerta("Exercicio invalido!");
            return false;
        }
        return true;
    }

    /**
     * A matching plate selects the vehicle with that id, and no match leaves the combo as it is.
     * The previous odometer is recomputed in both cases from whatever vehicle is selected.
     */
    private void buscaVeiculo() {
        String sql = "SELECT ID_VEICULO FROM FROTA_VEICULO WHERE PLACA = " + Util.quotarStr(txtPlaca.getText());
        try (java.sql.Statement s = connection.createStatement()) {
            java.sql.ResultSet rs = s.executeQuery(sql);
            if (rs.next()) {
                CampoValor cv = new CampoValor();
                cv.setCampo(Util.extrairStr(rs.getInt(1)));
                cmbVeiculo.setSelectedItem(cv);
            }
            preencherKmAnterior();
        } catch (SQLException ex) {
            Util.erro("Erro ao buscar veiculo", ex);
        }
    }

    /**
     * Overwrites txtPlaca only when the selected vehicle's id is found; otherwise the typed plate
     * remains.
     */
    private void buscarPlaca() {
        String sql = "SELECT PLACA FROM FROTA_VEICULO WHERE ID_VEICULO = " + ((CampoValor) cmbVeiculo.getSelectedItem()).getId();
        try (java.sql.Statement s = connection.createStatement()) {
            java.sql.ResultSet rs = s.executeQuery(sql);
            if (rs.next()) {
                txtPlaca.setText(rs.getString(1));
            }
        } catch (SQLException ex) {
            Util.erro("Erro ao buscar placa do veiculo", ex);
        }
    }

    /**
     * Resolves the OF to its expense code through the purchase's ID_SUBELEMENTO. Blank OF or
     * exercise text becomes 0, so the SQL always has a number and then matches nothing. The query
     * runs through acesso.newQuery, not the form's transaction.
     */
    public void carregaDespesa() {
        String sql = "SELECT  D.ID_REGDESPESA\n"
                + " FROM COMPRA C\n"
                + " INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = C.ID_SUBELEMENTO\n"
                + " WHERE C.ID_COMPRA = " + Util.extrairInteiro(txtOF.getText().trim().isEmpty() ? 0 : txtOF.getText()) + "\n"
                + " AND C.ID_EXERCICIO = " + Util.extrairInteiro(txtExercicio.getText().isEmpty() ? 0 : txtExercicio.getText()) + "\n"
                + " AND C.ID_ORGAO = " + Util.quotarStr(idOrgao);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        // Reset first so a code left by an earlier OF is never reused; if several rows match, the
        // last one read is kept.
        idDespesaCompra = null;
        while (qry.next()) {
            idDespesaCompra = qry.getString("ID_REGDESPESA");
        }
    }

    /**
     * These accessors expose the item table, its scroll pane, the item link labels and the code,
     * OF and total fields to other classes; the item editor is given this form in the constructor.
     */
    public JTable getTblITens() {
        return tblITens;
    }

    public void setTblITens(JTable tblITens) {
        this.tblITens = tblITens;
    }

    public JScrollPane getjScrollPane1() {
        return jScrollPane1;
    }

    public void setjScrollPane1(JScrollPane jScrollPane1) {
        this.jScrollPane1 = jScrollPane1;
    }

    public EddyLinkLabel getLblAlterar() {
        return lblAlterar;
    }

    public void setLblAlterar(EddyLinkLabel lblAlterar) {
        this.lblAlterar = lblAlterar;
    }

    public EddyLinkLabel getLblCancelar() {
        return lblCancelar;
    }

    public void setLblCancelar(EddyLinkLabel lblCancelar) {
        this.lblCancelar = lblCancelar;
    }

    public EddyLinkLabel getLblInserir() {
        return lblInserir;
    }

    public void setLblInserir(EddyLinkLabel lblInserir) {
        this.lblInserir = lblInserir;
    }

    public EddyLinkLabel getLblRemover() {
        return lblRemover;
    }

    public void setLblRemover(EddyLinkLabel lblRemover) {
        this.lblRemover = lblRemover;
    }

    public EddyLinkLabel getLblSalvar() {
        return lblSalvar;
    }

    public void setLblSalvar(EddyLinkLabel lblSalvar) {
        this.lblSalvar = lblSalvar;
    }

    public JTextField getTxtCodigo() {
        return txtCodigo;
    }

    public void setTxtCodigo(JTextField txtCodigo) {
        this.txtCodigo = txtCodigo;
    }

    public EddyNumericField getTxtOF() {
        return txtOF;
    }

    public void setTxtOF(EddyNumericField txtOF) {
        this.txtOF = txtOF;
    }

    public EddyNumericField getTxtValor() {
        return txtValor;
    }

    public void setTxtValor(EddyNumericField txtValor) {
        this.txtValor = txtValor;
    }

}
