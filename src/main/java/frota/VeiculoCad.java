/*
 * A Swing form that creates or edits one vehicle row in FROTA_VEICULO on top of ModeloCadastro,
 * with ID_VEICULO as the key. The constructor builds the widgets and fills the lookup combos from
 * the database. When given a key, it also loads the stored record, and it chains the primary and
 * secondary sector combos so that picking a unit reloads that unit's sectors. Saving first runs
 * the permitirSalvar checks, then the base class insert or update, then a separate update of three
 * flag columns. After that, an insert seeds four history tables, while an edit shifts the newest
 * belt and revision targets by the km changes typed in the form.
 */
package frota;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.sql.Valor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;

public class VeiculoCad extends ModeloCadastro
{
    /**
     * Maps a FROTA_UNIDADE id to its position in cmbSetorPri. preencherCombos fills it only when
     * preencherhash is true, which happens in edit mode. iniciarCadastro reads it to select the
     * stored vehicle's unit.
     */
    private final Hashtable ht1 = new Hashtable();
    /**
     * Maps a FROTA_VEICULO_SETOR id to its position in cmbSetorSec. atualizaSetorSec clears and
     * refills it on every reload of that combo, so it always matches the list loaded last.
     */
    private final Hashtable ht2 = new Hashtable();
    /**
     * Fuel id to position in cmbCombustivel, in the name order of the query. It is built only when
     * preencherhash is true.
     */
    private final Hashtable ht3 = new Hashtable();
    /**
     * Vehicle type id to position in cmbTipoVeiculo, built in edit mode only.
     */
    private final Hashtable ht4 = new Hashtable();
    private final Hashtable ht5 = new Hashtable();
    /**
     * Optional hook that fechar runs after the form closes. While it is null, closing calls
     * nothing extra.
     */
    private Callback callback;
    private Acesso acesso;
    /**
     * Holds insercao for a new vehicle and alteracao for a stored one. iniciarCadastro sets it and
     * novoRegistro resets it to insercao. It decides which SQL the save generates, whether history
     * rows are inserted or shifted, and whether past dates are refused.
     */
    private TipoOperacao operacao;
    /**
     * Result set shared by iniciarCadastro and getKey. The other methods declare a local of the
     * same name, which hides this field inside them.
     */
    private ResultSet qry;
    /**
     * Gate for atualizaSetorSec. It stays false while the constructor fills the combos and loads
     * the fields, so item events fired then neither query nor clear the secondary list. It becomes
     * true as the constructor's last step.
     */
    private boolean inicializado = false;
    /**
     * The control number as it stood when the constructor finished, which is the stored value when
     * editing. permitirSalvar skips the duplicate search while the field still equals this text.
     */
    private String NControle = "";
    /**
     * Belt km read when txtCorreia gains focus. It is the base that the focus-loss handler
     * subtracts from the new value.
     */
    private int km_correia_antigo = 0;
    /**
     * Revision km read when txtRevisao gains focus, used as the base for the delta added to
     * intervalo_revisao.
     */
    private int km_revisao_antigo = 0;
    /**
     * Running sum of every belt km edit made in this form. For example, 50000 changed to 60000 and
     * later 60000 changed to 55000 gives 10000 - 5000 = 5000. Only an edit save uses it, adding it
     * to the newest FROTA_TROCA_CORREIA target; a sum of zero skips that update.
     */
    private int intervalo_correia = 0;
    /**
     * Running sum of revision km edits. An edit save adds it to PROXIMA_REVISAO of the vehicle's
     * newest FROTA_REVISAO row, and zero skips the update.
     */
    private int intervalo_revisao = 0;
    /**
     * The plate loaded in edit mode, upper-cased; it is null for a new vehicle. While the typed
     * plate still matches it, ignoring case, permitirSalvar skips the duplicate plate query, so a
     * vehicle is not reported as clashing with itself.
     */
    private String placa_antiga = null;
    private JButton btnCancelar;
    private JButton btnSalvarFechar;
    private JButton btnSalvarNovo;
    private JCheckBox chkAtivo;
    private JCheckBox chkInjetor;
    private JCheckBox chkPosto;
    private JComboBox cmbCombustivel;
    private JComboBox cmbConsumo;
    private JComboBox cmbEstoque;
    private JComboBox cmbSeguro;
    private JComboBox cmbSetorPri;
    private JComboBox cmbSetorSec;
    private JComboBox cmbTipoVeiculo;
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
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel23;
    private JLabel jLabel24;
    private JLabel jLabel25;
    private JLabel jLabel26;
    private JLabel jLabel27;
    private JLabel jLabel28;
    private JLabel jLabel29;
    private JLabel jLabel3;
    private JLabel jLabel30;
    private JLabel jLabel31;
    private JLabel jLabel32;
    private JLabel jLabel33;
    private JLabel jLabel34;
    private JLabel jLabel35;
    private JLabel jLabel36;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlTopo;
    private JScrollPane scrCentro;
    private EddyNumericField txtAno;
    private EddyNumericField txtCapacidade;
    private JTextField txtChassis;
    private EddyNumericField txtCodBarras;
    private JTextField txtCodFiltroAr;
    private JTextField txtCodFiltroCombustivel;
    private JTextField txtCodFiltroLubrificante;
    private JTextField txtCodigo;
    private JTextField txtCor1;
    private EddyNumericField txtCorreia;
    private EddyFormattedTextField txtDtAquisicao;
    private EddyNumericField txtKmInicial;
    private JTextField txtMarca;
    private JTextField txtMarca1;
    private EddyNumericField txtMedidaPneu;
    private JTextField txtNControle;
    private EddyNumericField txtNPneus1;
    private JTextField txtNome;
    private JTextField txtPlaca;
    private EddyNumericField txtProximaTroca;
    private JTextField txtRenavam;
    private EddyNumericField txtRevisao;
    private EddyFormattedTextField txtVctExtintor;
    private EddyFormattedTextField txtVctLicenciamento;
    private EddyFormattedTextField txtVctLicenciamento1;
    private EddyFormattedTextField txtVctSeguro;

    /**
     * Creates every widget, connects each listener to its handler method and lays the form out in
     * a BorderLayout. The header pnlTopo goes north, the scrollable white field grid pnlCentro
     * goes in the center and the button bar pnlBaixo goes south. It has to run before
     * iniciarCadastro, which fills and reads these widgets.
     */
    private void initComponents()
    {
        this.scrCentro = new JScrollPane();
        this.pnlCentro = new JPanel();
        this.jLabel3 = new JLabel();
        this.jLabel6 = new JLabel();
        this.jLabel5 = new JLabel();
        this.jLabel7 = new JLabel();
        this.jLabel10 = new JLabel();
        this.jLabel11 = new JLabel();
        this.jLabel12 = new JLabel();
        this.jLabel13 = new JLabel();
        this.jLabel14 = new JLabel();
        this.jLabel15 = new JLabel();
        this.jLabel16 = new JLabel();
        this.jLabel4 = new JLabel();
        this.jLabel17 = new JLabel();
        this.jLabel18 = new JLabel();
        this.jLabel19 = new JLabel();
        this.jLabel20 = new JLabel();
        this.jLabel21 = new JLabel();
        this.jLabel22 = new JLabel();
        this.jLabel24 = new JLabel();
        this.jLabel25 = new JLabel();
        this.jLabel26 = new JLabel();
        this.jLabel27 = new JLabel();
        this.jLabel28 = new JLabel();
        this.jLabel29 = new JLabel();
        this.jLabel9 = new JLabel();
        this.jLabel30 = new JLabel();
        this.jLabel31 = new JLabel();
        this.jLabel23 = new JLabel();
        this.txtCodigo = new JTextField();
        this.txtNome = new JTextField();
        this.txtMarca = new JTextField();
        this.txtPlaca = new JTextField();
        this.txtChassis = new JTextField();
        this.txtNControle = new JTextField();
        this.txtCodFiltroAr = new JTextField();
        this.cmbCombustivel = new JComboBox();
        this.cmbTipoVeiculo = new JComboBox();
        this.cmbSetorSec = new JComboBox();
        this.cmbSetorPri = new JComboBox();
        this.txtVctExtintor = new EddyFormattedTextField();
        this.txtVctSeguro = new EddyFormattedTextField();
        this.txtVctLicenciamento = new EddyFormattedTextField();
        this.txtRevisao = new EddyNumericField();
        this.txtCorreia = new EddyNumericField();
        this.txtProximaTroca = new EddyNumericField();
        this.jSeparator1 = new JSeparator();
        this.txtKmInicial = new EddyNumericField();
        this.jSeparator2 = new JSeparator();
        this.txtAno = new EddyNumericField();
        this.txtCodBarras = new EddyNumericField();
        this.txtMedidaPneu = new EddyNumericField();
        this.cmbConsumo = new JComboBox();
        this.cmbEstoque = new JComboBox();
        this.chkPosto = new JCheckBox();
        this.txtCapacidade = new EddyNumericField();
        this.cmbSeguro = new JComboBox();
        this.jSeparator3 = new JSeparator();
        this.txtMarca1 = new JTextField();
        this.txtVctLicenciamento1 = new EddyFormattedTextField();
        this.txtDtAquisicao = new EddyFormattedTextField();
        this.jLabel32 = new JLabel();
        this.txtRenavam = new JTextField();
        this.jLabel33 = new JLabel();
        this.txtNPneus1 = new EddyNumericField();
        this.jLabel34 = new JLabel();
        this.jLabel35 = new JLabel();
        this.jLabel36 = new JLabel();
        this.txtCor1 = new JTextField();
        this.txtCodFiltroLubrificante = new JTextField();
        this.txtCodFiltroCombustivel = new JTextField();
        this.pnlTopo = new JPanel();
        this.jLabel8 = new JLabel();
        this.pnlBaixo = new JPanel();
        this.btnSalvarFechar = new JButton();
        this.btnCancelar = new JButton();
        this.btnSalvarNovo = new JButton();
        this.chkAtivo = new JCheckBox();
        this.chkInjetor = new JCheckBox();

        // Focus given to the form itself is passed on to the plate field, which starts the
        // keyboard typing order.
        addFocusListener(new FocusAdapter()
        {
            public void focusGained(FocusEvent evt)
            {
                formFocusGained(evt);
            }
        });
        setLayout(new BorderLayout());

        this.pnlCentro.setBackground(new Color(255, 255, 255));
        this.jLabel3.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        this.jLabel3.setText("Código:");

        this.jLabel6.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        this.jLabel6.setText("Marca:");

        this.jLabel5.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        this.jLabel5.setText("Descrição:");

        this.jLabel7.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        this.jLabel7.setForeground(new Color(88, 0, 0));
        this.jLabel7.setText("Placa:");

        this.jLabel10.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        this.jLabel10.setText("Chassis:");

        this.jLabel11.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        this.jLabel11.setText("Ano:");

        this.jLabel12.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        // Horizontal alignment 2 is SwingConstants.LEFT. Elsewhere in this method, 4 is RIGHT and
        // 0 is CENTER.
        this.jLabel12.setHorizontalAlignment(2);
        this.jLabel12.setText("Km. Inicial:");

        this.jLabel13.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        this.jLabel13.setText("Cor:");

        this.jLabel14.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        this.jLabel14.setHorizontalAlignment(2);
        this.jLabel14.setText("Combustivel:");

        this.jLabel15.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        this.jLabel15.setHorizontalAlignment(2);
        this.jLabel15.setText("Tipo de Veículo:");

        this.jLabel16.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        this.jLabel16.setHorizontalAlignment(2);
        this.jLabel16.setText("Setor Secundário:");

        this.jLabel4.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        this.jLabel4.setText("N. de Controle:");

        this.jLabel17.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        this.jLabel17.setHorizontalAlignment(2);
        this.jLabel17.setText("Setor Primário:");

        this.jLabel18.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        this.jLabel18.setText("Vecto. do Extintor:");

        this.jLabel19.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        this.jLabel19.setText("Vecto. do Seguro DPVAT.:");

        this.jLabel20.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        this.jLabel20.setText("Licenciamento:");

        this.jLabel21.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        this.jLabel21.setHorizontalAlignment(4);
        this.jLabel21.setText("Revisão (KM):");

        this.jLabel22.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        this.jLabel22.setHorizontalAlignment(4);
        this.jLabel22.setText("Primeira troca de oleo (KM):");

        this.jLabel24.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        this.jLabel24.setText("Código de Barras:");

        this.jLabel25.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        this.jLabel25.setText("N. de Pneus:");

        this.jLabel26.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        this.jLabel26.setText("Consumo:");

        this.jLabel27.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        this.jLabel27.setHorizontalAlignment(2);
        this.jLabel27.setText("Almoxarifado:");

        this.jLabel28.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        this.jLabel28.setHorizontalAlignment(2);
        this.jLabel28.setText("Capacidade Tanque (Litros):");

        this.jLabel29.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        this.jLabel29.setText("Seguradora:");

        this.jLabel9.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        this.jLabel9.setText("Nº. Apólice:");

        this.jLabel30.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        this.jLabel30.setText("Vcto. Seguro:");

        this.jLabel31.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        this.jLabel31.setText("Data Aquisição:");

        this.jLabel23.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        this.jLabel23.setHorizontalAlignment(4);
        this.jLabel23.setText("Correia Dentada (KM)");

        // The id is read-only. It comes from getKey on a new record and from the stored row when
        // editing.
        this.txtCodigo.setEditable(false);
        this.txtCodigo.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 12));
        // Several setName values are the same column names used in this file's SQL. Examples are
        // ID_VEICULO, the key registered in iniciarCadastro, and PLACA and N_CONTROLE, which
        // permitirSalvar queries.
        this.txtCodigo.setName("ID_VEICULO");
        this.txtCodigo.setPreferredSize(new Dimension(128, 21));

        this.txtNome.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 12));
        this.txtNome.setName("NOME");
        this.txtNome.setPreferredSize(new Dimension(67, 21));
        this.txtNome.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                txtNomeKeyPressed(evt);
            }
        });
        this.txtMarca.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 12));
        this.txtMarca.setName("MARCA");
        this.txtMarca.setPreferredSize(new Dimension(67, 21));
        this.txtMarca.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                txtMarcaKeyPressed(evt);
            }
        });
        this.txtPlaca.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 12));
        this.txtPlaca.setForeground(new Color(88, 0, 0));
        this.txtPlaca.setName("PLACA");
        this.txtPlaca.setPreferredSize(new Dimension(67, 21));
        this.txtPlaca.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                txtPlacaKeyPressed(evt);
            }
        });
        this.txtChassis.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 12));
        this.txtChassis.setName("CHASSIS");
        this.txtChassis.setPreferredSize(new Dimension(67, 21));
        this.txtChassis.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                txtChassisKeyPressed(evt);
            }
        });
        this.txtNControle.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 12));
        this.txtNControle.setName("N_CONTROLE");
        this.txtNControle.setPreferredSize(new Dimension(67, 21));
        this.txtNControle.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                txtNControleKeyPressed(evt);
            }
        });
        this.txtCodFiltroAr.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 12));
        this.txtCodFiltroAr.setName("CODIGO_FILTRO_AR");
        this.txtCodFiltroAr.setPreferredSize(new Dimension(67, 21));
        this.txtCodFiltroAr.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                txtCodFiltroArKeyPressed(evt);
            }
        });
        // Every lookup combo holds Valor items whose alias is the shown name and whose value is
        // the row id. preencherCombos puts them there.
        this.cmbCombustivel.setBackground(new Color(250, 250, 255));
        this.cmbCombustivel.setFont(new Font("Bitstream Vera Sans", Font.BOLD, 11));
        this.cmbCombustivel.setForeground(new Color(0, 0, 102));
        this.cmbCombustivel.setName("ID_COMBUSTIVEL");
        this.cmbCombustivel.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                cmbCombustivelKeyPressed(evt);
            }
        });
        this.cmbTipoVeiculo.setBackground(new Color(250, 250, 255));
        this.cmbTipoVeiculo.setFont(new Font("Bitstream Vera Sans", Font.BOLD, 11));
        this.cmbTipoVeiculo.setForeground(new Color(0, 0, 102));
        this.cmbTipoVeiculo.setName("ID_VEICULO_TIPO");
        this.cmbTipoVeiculo.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                cmbTipoVeiculoKeyPressed(evt);
            }
        });
        this.cmbSetorSec.setBackground(new Color(250, 250, 255));
        this.cmbSetorSec.setFont(new Font("Bitstream Vera Sans", Font.BOLD, 11));
        this.cmbSetorSec.setForeground(new Color(0, 0, 102));
        // This name matches the ID_SETOR column that iniciarCadastro reads from FROTA_VEICULO. The
        // primary combo holds no column of its own; its value is derived from that sector's
        // ID_UNIDADE.
        this.cmbSetorSec.setName("ID_SETOR");
        this.cmbSetorSec.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                cmbSetorSecKeyPressed(evt);
            }
        });
        this.cmbSetorPri.setBackground(new Color(250, 250, 255));
        this.cmbSetorPri.setFont(new Font("Bitstream Vera Sans", Font.BOLD, 11));
        this.cmbSetorPri.setForeground(new Color(0, 0, 102));
        this.cmbSetorPri.setName("");
        // A change of primary unit reloads the secondary sector list through atualizaSetorSec,
        // which does nothing until inicializado is true.
        this.cmbSetorPri.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent evt)
            {
                cmbSetorPriItemStateChanged(evt);
            }
        });
        this.cmbSetorPri.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                cmbSetorPriKeyPressed(evt);
            }
        });
        this.txtVctExtintor.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 12));
        // With this mask, a blank date reads as two spaces, a slash, two spaces, a slash and four
        // spaces. permitirSalvar and testaData compare against exactly that text to recognise an
        // empty date.
        this.txtVctExtintor.setMask("##/##/####");
        this.txtVctExtintor.setName("VCT_EXTINTOR");
        // A click matters only while the field is disabled. The handler then shows where the
        // extinguisher due date is meant to be changed.
        this.txtVctExtintor.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                txtVctExtintorMouseClicked(evt);
            }
        });
        this.txtVctExtintor.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                txtVctExtintorKeyPressed(evt);
            }
        });
        this.txtVctSeguro.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 12));
        this.txtVctSeguro.setMask("##/##/####");
        this.txtVctSeguro.setName("VCT_SEGURO");
        this.txtVctSeguro.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                txtVctSeguroKeyPressed(evt);
            }
        });
        this.txtVctLicenciamento.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 12));
        this.txtVctLicenciamento.setMask("##/##/####");
        this.txtVctLicenciamento.setName("VCT_LICENCIAMENTO");
        this.txtVctLicenciamento.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                txtVctLicenciamentoKeyPressed(evt);
            }
        });
        this.txtRevisao.setText("eddyNumericField1");
        this.txtRevisao.setDecimalFormat("");
        this.txtRevisao.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 12));
        // Whole numbers only. The focus pair below records the value on entry and adds the change
        // on exit to intervalo_revisao.
        this.txtRevisao.setIntegerOnly(true);
        this.txtRevisao.setName("revisao");
        this.txtRevisao.addFocusListener(new FocusAdapter()
        {
            public void focusGained(FocusEvent evt)
            {
                txtRevisaoFocusGained(evt);
            }

            public void focusLost(FocusEvent evt)
            {
                txtRevisaoFocusLost(evt);
            }
        });
        this.txtRevisao.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                txtRevisaoKeyPressed(evt);
            }
        });
        this.txtCorreia.setText("eddyNumericField1");
        this.txtCorreia.setDecimalFormat("");
        this.txtCorreia.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 12));
        this.txtCorreia.setIntegerOnly(true);
        this.txtCorreia.setName("correia");
        // Same entry and exit pair as the revision field, feeding intervalo_correia.
        this.txtCorreia.addFocusListener(new FocusAdapter()
        {
            public void focusGained(FocusEvent evt)
            {
                txtCorreiaFocusGained(evt);
            }

            public void focusLost(FocusEvent evt)
            {
                txtCorreiaFocusLost(evt);
            }
        });
        this.txtCorreia.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                txtCorreiaKeyPressed(evt);
            }
        });
        this.txtProximaTroca.setText("eddyNumericField1");
        this.txtProximaTroca.setDecimalFormat("");
        this.txtProximaTroca.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 12));
        this.txtProximaTroca.setIntegerOnly(true);
        this.txtProximaTroca.setName("");
        // iniciarCadastro disables this field in edit mode, so the click handler can tell the user
        // where the next oil change is edited instead.
        this.txtProximaTroca.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                txtProximaTrocaMouseClicked(evt);
            }
        });
        this.txtProximaTroca.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                txtProximaTrocaKeyPressed(evt);
            }
        });
        this.txtKmInicial.setDecimalFormat("");
        this.txtKmInicial.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 12));
        this.txtKmInicial.setIntegerOnly(true);
        this.txtKmInicial.setName("km_inicial");
        this.txtKmInicial.addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent evt)
            {
                txtKmInicialFocusLost(evt);
            }
        });
        this.txtKmInicial.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                txtKmInicialKeyPressed(evt);
            }
        });
        this.txtAno.setText("eddyNumericField1");
        this.txtAno.setDecimalFormat("");
        this.txtAno.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 12));
        this.txtAno.setIntegerOnly(true);
        this.txtAno.setName("ANO");
        this.txtAno.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                txtAnoKeyPressed(evt);
            }
        });
        // The barcode is never typed. A new record draws it at random, and permitirSalvar redraws
        // it until neither drivers nor vehicles already use it.
        this.txtCodBarras.setEditable(false);
        this.txtCodBarras.setText("eddyNumericField1");
        this.txtCodBarras.setDecimalFormat("");
        this.txtCodBarras.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 12));
        this.txtCodBarras.setIntegerOnly(true);
        this.txtCodBarras.setName("codbarras");

        this.txtMedidaPneu.setText("eddyNumericField1");
        this.txtMedidaPneu.setDecimalFormat("");
        this.txtMedidaPneu.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 12));
        this.txtMedidaPneu.setIntegerOnly(true);
        this.txtMedidaPneu.setName("MEDIDA_PNEU");
        this.txtMedidaPneu.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                txtMedidaPneuKeyPressed(evt);
            }
        });
        this.cmbConsumo.setBackground(new Color(250, 250, 255));
        this.cmbConsumo.setFont(new Font("Bitstream Vera Sans", Font.BOLD, 11));
        this.cmbConsumo.setForeground(new Color(0, 0, 102));
        this.cmbConsumo.setName("ID_CONSUMO");
        this.cmbConsumo.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                cmbConsumoKeyPressed(evt);
            }
        });
        this.cmbEstoque.setBackground(new Color(250, 250, 255));
        this.cmbEstoque.setFont(new Font("Bitstream Vera Sans", Font.BOLD, 11));
        this.cmbEstoque.setForeground(new Color(0, 0, 102));
        this.cmbEstoque.setName("id_estoque");
        this.cmbEstoque.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                cmbEstoqueKeyPressed(evt);
            }
        });
        // Written to KM_POSTO by the flag update in salvarRegistro and ticked by iniciarCadastro
        // when the stored value is 1.
        this.chkPosto.setBackground(new Color(255, 255, 255));
        this.chkPosto.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        this.chkPosto.setText("Controle - KM Posto");
        this.chkPosto.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.chkPosto.setHorizontalAlignment(0);
        this.chkPosto.setMargin(new Insets(0, 0, 0, 0));
        this.chkPosto.setName("");
        this.chkPosto.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                chkPostoKeyPressed(evt);
            }
        });
        this.txtCapacidade.setHorizontalAlignment(2);
        this.txtCapacidade.setDecimalFormat("");
        this.txtCapacidade.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 12));
        this.txtCapacidade.setIntegerOnly(true);
        this.txtCapacidade.setName("CAPACIDADE_TANQUE");
        this.txtCapacidade.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                txtCapacidadeKeyPressed(evt);
            }
        });
        this.cmbSeguro.setBackground(new Color(250, 250, 255));
        this.cmbSeguro.setFont(new Font("Bitstream Vera Sans", Font.BOLD, 11));
        this.cmbSeguro.setForeground(new Color(0, 0, 102));
        this.cmbSeguro.setName("id_seguro");
        this.cmbSeguro.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                cmbSeguroKeyPressed(evt);
            }
        });
        this.txtMarca1.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 12));
        this.txtMarca1.setName("N_APOLICE");
        this.txtMarca1.setPreferredSize(new Dimension(67, 21));
        this.txtMarca1.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                txtMarca1KeyPressed(evt);
            }
        });
        this.txtVctLicenciamento1.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 12));
        this.txtVctLicenciamento1.setMask("##/##/####");
        this.txtVctLicenciamento1.setName("DT_TERMINO_SEGURO");
        this.txtVctLicenciamento1.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                txtVctLicenciamento1KeyPressed(evt);
            }
        });
        this.txtDtAquisicao.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 12));
        this.txtDtAquisicao.setMask("##/##/####");
        this.txtDtAquisicao.setName("DT_AQUISICAO");
        this.txtDtAquisicao.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                txtDtAquisicaoMouseClicked(evt);
            }
        });
        this.txtDtAquisicao.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                txtDtAquisicaoKeyPressed(evt);
            }
        });
        this.jLabel32.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        this.jLabel32.setText("Renavam:");

        this.txtRenavam.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 12));
        this.txtRenavam.setName("RENAVAM");
        this.txtRenavam.setPreferredSize(new Dimension(67, 21));
        this.txtRenavam.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                txtRenavamKeyPressed(evt);
            }
        });
        this.jLabel33.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        this.jLabel33.setText("Medida de Pneus:");

        this.txtNPneus1.setText("eddyNumericField1");
        this.txtNPneus1.setDecimalFormat("");
        this.txtNPneus1.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 12));
        this.txtNPneus1.setIntegerOnly(true);
        this.txtNPneus1.setName("N_PNEU");
        this.txtNPneus1.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                txtNPneus1KeyPressed(evt);
            }
        });
        this.jLabel34.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        this.jLabel34.setText("Código do Filtro de ar:");

        this.jLabel35.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        this.jLabel35.setText("Código do Filtro de lubrificante:");

        this.jLabel36.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        this.jLabel36.setText("Código do Filtro de conbustivel:");

        this.txtCor1.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 12));
        this.txtCor1.setName("COR");
        this.txtCor1.setPreferredSize(new Dimension(67, 21));
        this.txtCor1.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                txtCor1KeyPressed(evt);
            }
        });
        this.txtCodFiltroLubrificante.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 12));
        this.txtCodFiltroLubrificante.setName("codigo_filtro_lubrificante");
        this.txtCodFiltroLubrificante.setPreferredSize(new Dimension(67, 21));
        this.txtCodFiltroLubrificante.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                txtCodFiltroLubrificanteKeyPressed(evt);
            }
        });
        this.txtCodFiltroCombustivel.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 12));
        this.txtCodFiltroCombustivel.setName("CODIGO_FILTRO_COMBUSTIVEL");
        this.txtCodFiltroCombustivel.setPreferredSize(new Dimension(67, 21));
        this.txtCodFiltroCombustivel.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                txtCodFiltroCombustivelKeyPressed(evt);
            }
        });
        // In these groups, -2 means preferred size, -1 means default size and 32767 is an
        // unbounded maximum, so parts given 32767 stretch with the window. From top to bottom, the
        // horizontal group arranges these rows: key with plate and control number; insurer and
        // policy; description, brand, chassis and Renavam; the lookup combos; the km fields; and
        // the dates with the filter codes.
        GroupLayout pnlCentroLayout = new GroupLayout(this.pnlCentro);
        this.pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(this.jSeparator3)
            .add(this.jSeparator1)
            .add(GroupLayout.TRAILING, this.jSeparator2)
            .add(GroupLayout.TRAILING, pnlCentroLayout.createSequentialGroup().addContainerGap()
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, pnlCentroLayout.createSequentialGroup().add(this.jLabel3).add(21, 21, 21).add(this.txtCodigo, -2, 87, -2).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(this.jLabel7).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(this.txtPlaca, -2, 110, -2).addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED).add(this.jLabel4).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(this.txtNControle, -1, -1, 32767))
                    .add(GroupLayout.LEADING, pnlCentroLayout.createSequentialGroup().add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(this.jLabel9).add(this.jLabel29)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlCentroLayout.createSequentialGroup().add(this.txtMarca1, -2, 233, -2).addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED).add(this.jLabel30).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(this.txtVctLicenciamento1, -1, -1, 32767))
                        .add(this.cmbSeguro, 0, -1, 32767)))
                    .add(GroupLayout.LEADING, pnlCentroLayout.createSequentialGroup().add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(this.jLabel5).add(this.jLabel6)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlCentroLayout.createSequentialGroup().add(this.txtMarca, -2, 202, -2).addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED).add(this.jLabel10, -2, 42, -2).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(this.txtChassis, -1, -1, 32767).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(this.jLabel32, -2, 57, -2).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(this.txtRenavam, -2, 328, -2))
                        .add(this.txtNome, GroupLayout.DEFAULT_SIZE, -1, 32767)))
                    .add(GroupLayout.LEADING, pnlCentroLayout.createSequentialGroup().add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING, false)
                        .add(this.jLabel27, -1, -1, 32767)
                        .add(this.jLabel15, -1, -1, 32767)
                        .add(this.jLabel16, -1, 90, 32767)
                        .add(GroupLayout.LEADING, this.jLabel14, -1, -1, 32767)
                        .add(GroupLayout.LEADING, this.jLabel17, -1, -1, 32767)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlCentroLayout.createSequentialGroup().add(this.cmbCombustivel, -2, 185, -2).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(this.jLabel11).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(this.txtAno, -2, 46, -2).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(this.jLabel13).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(this.txtCor1, -1, -1, 32767))
                        .add(pnlCentroLayout.createSequentialGroup().add(this.cmbTipoVeiculo, 0, -1, 32767).add(10, 10, 10).add(this.chkPosto))
                        .add(this.cmbEstoque, 0, -1, 32767)
                        .add(pnlCentroLayout.createSequentialGroup().add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCentroLayout.createSequentialGroup().add(this.cmbSetorSec, -2, 337, -2).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(this.jLabel25)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(this.txtNPneus1, -1, 286, 32767))
                            .add(this.cmbSetorPri, 0, -1, 32767))
                            .add(26, 26, 26).add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING)
                                .add(this.jLabel26)
                                .add(this.jLabel33))
                            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                                .add(this.cmbConsumo, 0, -1, 32767)
                                .add(this.txtMedidaPneu, -1, 288, 32767)))))
                    .add(GroupLayout.LEADING, pnlCentroLayout.createSequentialGroup().add(this.jLabel12).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(this.txtKmInicial, -2, 80, -2).addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED).add(this.jLabel22).addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED).add(this.txtProximaTroca, -2, 80, -2).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(this.jLabel21).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(this.txtRevisao, -2, 80, -2).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, -1, 32767).add(this.jLabel23, -2, 113, -2).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(this.txtCorreia, -2, 80, -2))
                    .add(GroupLayout.LEADING, pnlCentroLayout.createSequentialGroup().add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(this.jLabel28, -2, 145, -2).add(this.jLabel24)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING, false).add(this.txtCodBarras, -1, 98, 32767).add(this.txtCapacidade, -2, 1, 32767)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(this.jLabel34).add(this.jLabel20, -2, 88, -2)).addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED).add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING, false).add(this.txtVctLicenciamento, -1, 107, 32767).add(this.txtCodFiltroAr, -1, -1, 32767)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(this.jLabel35).add(this.jLabel18)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING, false).add(this.txtCodFiltroLubrificante, -1, -1, 32767).add(this.txtVctExtintor, -2, 99, -2)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(this.jLabel36).add(this.jLabel31)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING, false).add(this.txtDtAquisicao, -1, 98, 32767).add(this.txtCodFiltroCombustivel, -1, -1, 32767)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 6, 32767).add(this.jLabel19).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(this.txtVctSeguro, -2, 66, -2)))
                .addContainerGap()));
        // Rows stack in the same order. Each row is a baseline group, so labels line up with their
        // fields, and separators set the insurer block and the km block apart.
        pnlCentroLayout.setVerticalGroup(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup().addContainerGap()
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(this.jLabel3).add(this.txtCodigo, -2, 22, -2)
                    .add(this.jLabel7).add(this.txtPlaca, -2, 22, -2)
                    .add(this.jLabel4).add(this.txtNControle, -2, 22, -2))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(this.jLabel5).add(this.txtNome, -2, 22, -2))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(this.jLabel6).add(this.txtMarca, -2, 22, -2)
                    .add(this.jLabel10).add(this.txtChassis, -2, 22, -2)
                    .add(this.jLabel32).add(this.txtRenavam, -2, 22, -2))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(this.jLabel14).add(this.cmbCombustivel, -2, 22, -2)
                    .add(this.jLabel11).add(this.txtAno, -2, -1, -2)
                    .add(this.jLabel13).add(this.txtCor1, -2, 22, -2))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(this.jLabel17).add(this.cmbSetorPri, -2, 22, -2)
                    .add(this.jLabel26).add(this.cmbConsumo, -2, 22, -2))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(this.jLabel16).add(this.cmbSetorSec, -2, 22, -2)
                    .add(this.jLabel25).add(this.txtMedidaPneu, -2, -1, -2)
                    .add(this.jLabel33).add(this.txtNPneus1, -2, -1, -2))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(this.jLabel15).add(this.cmbTipoVeiculo, -2, 22, -2)
                    .add(this.chkPosto, -2, 16, -2))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(this.jLabel27).add(this.cmbEstoque, -2, -1, -2))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(this.jSeparator3, -2, -1, -2)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(this.jLabel29).add(this.cmbSeguro, -2, -1, -2))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(this.jLabel9).add(this.txtMarca1, -2, -1, -2).add(this.jLabel30).add(this.txtVctLicenciamento1, -2, -1, -2))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(this.jSeparator1, -2, -1, -2)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(this.jLabel12).add(this.txtKmInicial, -2, -1, -2).add(this.jLabel22)
                    .add(this.txtProximaTroca, -2, -1, -2)
                    .add(this.txtRevisao, -2, -1, -2)
                    .add(this.jLabel21)
                    .add(this.jLabel23)
                    .add(this.txtCorreia, -2, -1, -2))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(this.jSeparator2, -2, 2, -2)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE).add(this.jLabel31).add(this.txtVctExtintor, -2, -1, -2))
                    .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(this.jLabel28).add(this.txtCapacidade, -2, -1, -2)
                        .add(this.jLabel20)
                        .add(this.txtVctLicenciamento, -2, -1, -2)
                        .add(this.txtVctSeguro, -2, -1, -2)
                        .add(this.jLabel19)
                        .add(this.jLabel18)
                        .add(this.txtDtAquisicao, -2, -1, -2))).add(18, 18, 18)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(this.txtCodBarras, -2, -1, -2)
                        .add(this.jLabel34)
                        .add(this.jLabel35)
                        .add(this.jLabel36)
                        .add(this.txtCodFiltroAr, -2, 22, -2)
                        .add(this.txtCodFiltroLubrificante, -2, 22, -2)
                        .add(this.txtCodFiltroCombustivel, -2, 22, -2))
                    .add(this.jLabel24)).addContainerGap(127, 32767)));

        // Gives all the listed combos and fields one shared height.
        pnlCentroLayout.linkSize(new Component[] { this.cmbCombustivel, this.cmbEstoque, this.cmbSeguro, this.cmbSetorPri, this.cmbSetorSec, this.cmbTipoVeiculo, this.txtCodigo, this.txtKmInicial, this.txtMarca, this.txtMarca1, this.txtNome, this.txtRevisao }, GroupLayout.VERTICAL);

        // The grid sits inside a scroll pane, so every field stays reachable when the window is
        // smaller than the layout.
        this.scrCentro.setViewportView(this.pnlCentro);

        add(this.scrCentro, "Center");

        this.pnlTopo.setBackground(new Color(255, 255, 255));
        this.pnlTopo.setPreferredSize(new Dimension(100, 23));

        this.jLabel8.setFont(new Font("Bitstream Vera Sans", Font.BOLD, 11));
        this.jLabel8.setText("Dados do Veículo");

        GroupLayout pnlTopoLayout = new GroupLayout(this.pnlTopo);
        this.pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlTopoLayout.createSequentialGroup().addContainerGap().add(this.jLabel8).addContainerGap(936, 32767)));

        pnlTopoLayout.setVerticalGroup(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlTopoLayout.createSequentialGroup().add(this.jLabel8).add(0, 8, 32767)));

        add(this.pnlTopo, "North");

        this.pnlBaixo.setBackground(new Color(255, 255, 255));

        this.btnSalvarFechar.setBackground(new Color(204, 204, 204));
        this.btnSalvarFechar.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        // The mnemonics let Alt+F, Alt+C and Alt+O press these buttons. The F3 to F5 in the labels
        // match the eventoF3 to eventoF5 methods that the buttons call.
        this.btnSalvarFechar.setMnemonic('F');
        this.btnSalvarFechar.setText("Salvar & Fechar - F4");
        this.btnSalvarFechar.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnSalvarFecharActionPerformed(evt);
            }
        });
        this.btnCancelar.setBackground(new Color(204, 204, 204));
        this.btnCancelar.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        this.btnCancelar.setMnemonic('C');
        this.btnCancelar.setText("Cancelar - F5");
        this.btnCancelar.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnCancelarActionPerformed(evt);
            }
        });
        this.btnSalvarNovo.setBackground(new Color(204, 204, 204));
        this.btnSalvarNovo.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        this.btnSalvarNovo.setMnemonic('O');
        this.btnSalvarNovo.setText("Salvar & Novo - F3");
        this.btnSalvarNovo.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnSalvarNovoActionPerformed(evt);
            }
        });
        this.chkAtivo.setBackground(new Color(255, 255, 255));
        this.chkAtivo.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        // New vehicles start as active. iniciarCadastro clears the tick only when the stored ATIVO
        // is 0.
        this.chkAtivo.setSelected(true);
        this.chkAtivo.setText("Ativo");
        this.chkAtivo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.chkAtivo.setMargin(new Insets(0, 0, 0, 0));
        this.chkAtivo.setName("");

        this.chkInjetor.setBackground(new Color(255, 255, 255));
        this.chkInjetor.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
        this.chkInjetor.setText("Injetor");
        this.chkInjetor.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.chkInjetor.setMargin(new Insets(0, 0, 0, 0));
        this.chkInjetor.setName("");
        GroupLayout pnlBaixoLayout = new GroupLayout(this.pnlBaixo);
        this.pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup().add(10, 10, 10).add(this.btnSalvarNovo).add(7, 7, 7).add(this.btnSalvarFechar).add(7, 7, 7).add(this.btnCancelar).add(18, 18, 18).add(this.chkAtivo).add(11, 11, 11).add(this.chkInjetor).addContainerGap()));

        pnlBaixoLayout.setVerticalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup().addContainerGap().add(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING).add(this.btnSalvarNovo).add(this.btnSalvarFechar).add(this.btnCancelar).add(2, pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING).add(this.chkAtivo).add(this.chkInjetor))).addContainerGap(-1, 32767)));

        add(this.pnlBaixo, "South");
    }

    /**
     * An enabled field ignores the click and is edited normally. Only a disabled one answers with
     * the hint about where the extinguisher date is changed.
     */
    private void txtVctExtintorMouseClicked(MouseEvent evt)
    {
        if(!txtVctExtintor.isEnabled())
        {
            Util.mensagemAlerta("Caso seja necessário alterar a data de vencimento do extintor, modifique os valores em movimentaï¿½ï¿½o --> troca --> extintor");
        }
    }

    private void txtKmInicialFocusLost(FocusEvent evt)
    {
        // An empty initial km becomes 0 when focus leaves the field. Later, the history inserts
        // and the tyre dialog's new Integer parse this text as a number.
        if(txtKmInicial.getText().length() == 0)
        {
            txtKmInicial.setText("0");
        }
    }

    /**
     * Adds the difference between the value on leaving and the value on entering, e.g. 10000 to
     * 12000 adds 2000 and leaving it unchanged adds 0. A negative total lowers the stored next
     * revision.
     */
    private void txtRevisaoFocusLost(FocusEvent evt)
    {
        try
        {
            intervalo_revisao += txtRevisao.getDoubleValue().intValue() - km_revisao_antigo;
        }
        catch(Exception e)
        {
        }
    }

    /**
     * Stores the revision km present on entry, which txtRevisaoFocusLost subtracts later. If the
     * text cannot be read as a number, the exception is swallowed and the previous base stays.
     */
    private void txtRevisaoFocusGained(FocusEvent evt)
    {
        try
        {
            km_revisao_antigo = txtRevisao.getDoubleValue().intValue();
        }
        catch(Exception e)
        {
        }
    }

    /**
     * Adds the change since focus was gained to intervalo_correia. For example, 40000 on entry and
     * 45000 on exit adds 5000, while leaving the field unchanged adds 0. An unreadable value adds
     * nothing, because the exception is swallowed.
     */
    private void txtCorreiaFocusLost(FocusEvent evt)
    {
        try
        {
            intervalo_correia += txtCorreia.getDoubleValue().intValue() - km_correia_antigo;
        }
        catch(Exception e)
        {
        }
    }

    /**
     * Records the belt km on entry as the base for the next focus-loss delta. An unreadable value
     * leaves the previous base.
     */
    private void txtCorreiaFocusGained(FocusEvent evt)
    {
        try
        {
            km_correia_antigo = txtCorreia.getDoubleValue().intValue();
        }
        catch(Exception e)
        {
        }
    }

    /**
     * This hint appears only while the field is disabled, which iniciarCadastro sets in edit mode.
     * novoRegistro enables the field again.
     */
    private void txtProximaTrocaMouseClicked(MouseEvent evt)
    {
        if(!txtProximaTroca.isEnabled())
        {
            Util.mensagemAlerta("Caso seja necessário alterar a próxima troca, modifique os valores em movimentação --> troca --> troca de óleos");
        }
    }

    /**
     * Calls atualizaSetorSec on every item event of the primary combo. The inicializado gate
     * inside it decides whether the reload happens.
     */
    private void cmbSetorPriItemStateChanged(ItemEvent evt)
    {
        atualizaSetorSec();
    }

    /**
     * Whenever the form panel itself gains focus, the plate field takes it.
     */
    private void formFocusGained(FocusEvent evt)
    {
        txtPlaca.requestFocus();
    }

    /**
     * Saves, then clears the form for another vehicle, the same as the F3 entry point.
     */
    private void btnSalvarNovoActionPerformed(ActionEvent evt)
    {
        eventoF3();
    }

    /**
     * Leaves without saving, the same as the F5 entry point.
     */
    private void btnCancelarActionPerformed(ActionEvent evt)
    {
        eventoF5();
    }

    /**
     * Saves, then closes the form, the same as the F4 entry point.
     */
    private void btnSalvarFecharActionPerformed(ActionEvent evt)
    {
        eventoF4();
    }

    /**
     * Each handler moves focus to the field lying that way in the grid, and Enter
     * follows the typing order.
     */
    private void txtPlacaKeyPressed(KeyEvent evt)
    {
        int code = evt.getKeyCode();

        if((code == KeyEvent.VK_DOWN))
        {
            txtNome.requestFocus();
        }
        else
        {
            if((code == KeyEvent.VK_RIGHT) || (code == KeyEvent.VK_ENTER))
            {
                txtNControle.requestFocus();
            }
        }
    }

    private void txtNControleKeyPressed(KeyEvent evt)
    {
        // The control number ends the first row, so Enter wraps down to the description and Left
        // goes back to the plate.
        int code = evt.getKeyCode();

        if(((code == KeyEvent.VK_DOWN) || (code == KeyEvent.VK_ENTER)))
        {
            txtNome.requestFocus();
        }
        else
        {
            if(code == KeyEvent.VK_LEFT)
            {
                txtPlaca.requestFocus();
            }
        }
    }

    private void txtNomeKeyPressed(KeyEvent evt)
    {
        int code = evt.getKeyCode();
        if((code == KeyEvent.VK_DOWN) || (code == KeyEvent.VK_ENTER))
        {
            txtMarca.requestFocus();
        }
        else if(code == KeyEvent.VK_UP)
        {
            txtPlaca.requestFocus();
        }
    }

    private void txtMarcaKeyPressed(KeyEvent evt)
    {
        // Right and Enter continue along the brand row to the chassis. Down skips the rest of the
        // row and lands on the fuel combo.
        int code = evt.getKeyCode();
        if(code == KeyEvent.VK_DOWN)
        {
            cmbCombustivel.requestFocus();
        }
        else if(code == KeyEvent.VK_UP)
        {
            txtNome.requestFocus();
        }
        else if((code == KeyEvent.VK_RIGHT) || (code == KeyEvent.VK_ENTER))
        {
            txtChassis.requestFocus();
        }
    }

    private void txtChassisKeyPressed(KeyEvent evt)
    {
        // Enter on the chassis starts the next row at the fuel combo. Down jumps to the air filter
        // code, and Left returns to the brand.
        int code = evt.getKeyCode();
        if(code == KeyEvent.VK_DOWN)
        {
            txtCodFiltroAr.requestFocus();
        }
        else if(code == KeyEvent.VK_UP)
        {
            txtNome.requestFocus();
        }
        else if(code == KeyEvent.VK_LEFT)
        {
            txtMarca.requestFocus();
        }
        else if(code == KeyEvent.VK_ENTER)
        {
            cmbCombustivel.requestFocus();
        }
    }

    private void cmbCombustivelKeyPressed(KeyEvent evt)
    {
        int code = evt.getKeyCode();
        // Up and Down move focus only while the list is closed. With the popup open, they stay
        // with the combo and change its selection, and every combo handler here uses the same
        // guard. Right and Enter move on either way.
        if((code == KeyEvent.VK_DOWN) && (!cmbCombustivel.isPopupVisible()))
        {
            cmbSetorPri.requestFocus();
        }
        else if((code == KeyEvent.VK_UP) && (!cmbCombustivel.isPopupVisible()))
        {
            txtMarca.requestFocus();
        }
        else if((code == KeyEvent.VK_RIGHT) || (code == KeyEvent.VK_ENTER))
        {
            txtAno.requestFocus();
        }
    }

    private void txtAnoKeyPressed(KeyEvent evt)
    {
        // The year's Down goes to the primary sector, which lies below the fuel combo. Right and
        // Enter go on to the air filter code, and Left goes back to fuel.
        int code = evt.getKeyCode();
        if(code == KeyEvent.VK_DOWN)
        {
            cmbSetorPri.requestFocus();
        }
        else if(code == KeyEvent.VK_UP)
        {
            txtChassis.requestFocus();
        }
        else if((code == KeyEvent.VK_RIGHT) || (code == KeyEvent.VK_ENTER))
        {
            txtCodFiltroAr.requestFocus();
        }
        else if(code == KeyEvent.VK_LEFT)
        {
            cmbCombustivel.requestFocus();
        }
    }

    private void txtCodFiltroArKeyPressed(KeyEvent evt)
    {

        int code = evt.getKeyCode();
        // Enter from the air filter code moves to the primary sector, the start of the following
        // row. Down goes to the consumption combo.
        if(code == KeyEvent.VK_DOWN)
        {
            cmbConsumo.requestFocus();
        }
        else if(code == KeyEvent.VK_UP)
        {
            txtChassis.requestFocus();
        }
        else if(code == KeyEvent.VK_ENTER)
        {
            cmbSetorPri.requestFocus();
        }
        else if(code == KeyEvent.VK_LEFT)
        {
            txtAno.requestFocus();
        }
    }

    private void cmbSetorPriKeyPressed(KeyEvent evt)
    {
        int code = evt.getKeyCode();
        if((code == KeyEvent.VK_DOWN) && (!cmbSetorPri.isPopupVisible()))
        {
            cmbSetorSec.requestFocus();
        }
        else if((code == KeyEvent.VK_UP) && (!cmbSetorPri.isPopupVisible()))
        {
            cmbCombustivel.requestFocus();
        }
        else if((code == KeyEvent.VK_RIGHT) || (code == KeyEvent.VK_ENTER))
        {
            cmbConsumo.requestFocus();
        }
    }

    private void cmbConsumoKeyPressed(KeyEvent evt)
    {
        // Left returns to the primary sector beside this combo, and Enter drops to the secondary
        // sector, which begins the next row. Up reaches the air filter code only while the popup
        // is closed.
        int code = evt.getKeyCode();
        if((code == KeyEvent.VK_DOWN) && (!cmbConsumo.isPopupVisible()))
        {
            txtMedidaPneu.requestFocus();
        }
        else if((code == KeyEvent.VK_UP) && (!cmbConsumo.isPopupVisible()))
        {
            txtCodFiltroAr.requestFocus();
        }
        else if(code == KeyEvent.VK_LEFT)
        {
            cmbSetorPri.requestFocus();
        }
        else if(code == KeyEvent.VK_ENTER)
        {
            cmbSetorSec.requestFocus();
        }
    }

    private void cmbSetorSecKeyPressed(KeyEvent evt)
    {
        int code = evt.getKeyCode();
        if((code == KeyEvent.VK_DOWN) && (!cmbSetorSec.isPopupVisible()))
        {
            cmbTipoVeiculo.requestFocus();
        }
        else if((code == KeyEvent.VK_UP) && (!cmbSetorSec.isPopupVisible()))
        {
            cmbSetorPri.requestFocus();
        }
        else if((code == KeyEvent.VK_RIGHT) || (code == KeyEvent.VK_ENTER))
        {
            txtMedidaPneu.requestFocus();
        }
    }

    private void txtMedidaPneuKeyPressed(KeyEvent evt)
    {
        // Enter from the tyre size moves to the vehicle type row, and Down goes to the km-posto
        // box.
        int code = evt.getKeyCode();

        if(code == KeyEvent.VK_DOWN)
        {
            chkPosto.requestFocus();
        }
        else if(code == KeyEvent.VK_UP)
        {
            cmbConsumo.requestFocus();
        }
        else if(code == KeyEvent.VK_ENTER)
        {
            cmbTipoVeiculo.requestFocus();
        }
        else if(code == KeyEvent.VK_LEFT)
        {
            cmbSetorSec.requestFocus();
        }
    }

    private void txtCapacidadeKeyPressed(KeyEvent evt)
    {
    }

    private void cmbSeguroKeyPressed(KeyEvent evt)
    {
    }

    private void cmbTipoVeiculoKeyPressed(KeyEvent evt)
    {
        // Right and Enter go to the km-posto check box beside the type combo. Down goes to the
        // stock combo when the list is closed.
        int code = evt.getKeyCode();
        if((code == KeyEvent.VK_DOWN) && (!cmbTipoVeiculo.isPopupVisible()))
        {
            cmbEstoque.requestFocus();
        }
        else if((code == KeyEvent.VK_UP) && (!cmbTipoVeiculo.isPopupVisible()))
        {
            cmbSetorSec.requestFocus();
        }
        else if((code == KeyEvent.VK_RIGHT) || (code == KeyEvent.VK_ENTER))
        {
            chkPosto.requestFocus();
        }
    }

    private void chkPostoKeyPressed(KeyEvent evt)
    {
        int code = evt.getKeyCode();
        if(code == KeyEvent.VK_DOWN)
        {
            cmbEstoque.requestFocus();
        }
        else if(code == KeyEvent.VK_UP)
        {
            txtMedidaPneu.requestFocus();
        }
        else if(code == KeyEvent.VK_ENTER)
        {
            // Enter flips the box instead of moving focus, so leaving it by keyboard takes Down,
            // Up or Left.
            chkPosto.setSelected(!chkPosto.isSelected());
        }
        else if(code == KeyEvent.VK_LEFT)
        {
            cmbTipoVeiculo.requestFocus();
        }
    }

    private void txtKmInicialKeyPressed(KeyEvent evt)
    {
        int code = evt.getKeyCode();
        if(code == KeyEvent.VK_DOWN)
        {
            txtRevisao.requestFocus();
        }
        else if(code == KeyEvent.VK_UP)
        {
            cmbEstoque.requestFocus();
        }
        else if(code == KeyEvent.VK_ENTER)
        {
            // Enter and Right skip the first oil change field while it is disabled, as in edit
            // mode. In that case Enter falls through to the revision field and Right does nothing.
            if(txtProximaTroca.isEnabled())
            {
                txtProximaTroca.requestFocus();
            }
            else
            {
                txtRevisao.requestFocus();
            }
        }
        else if(code == KeyEvent.VK_RIGHT)
        {
            if(txtProximaTroca.isEnabled())
            {
                txtProximaTroca.requestFocus();
            }
        }
    }

    private void cmbEstoqueKeyPressed(KeyEvent evt)
    {
        int code = evt.getKeyCode();
        // Enter moves to the initial km even while the list is open, unlike Down, which waits for
        // the popup to close.
        if(((code == KeyEvent.VK_DOWN) && (!cmbEstoque.isPopupVisible())) || (code == KeyEvent.VK_ENTER))
        {
            txtKmInicial.requestFocus();
        }
        else if((code == KeyEvent.VK_UP) && (!cmbEstoque.isPopupVisible()))
        {
            cmbTipoVeiculo.requestFocus();
        }
    }

    private void txtProximaTrocaKeyPressed(KeyEvent evt)
    {
        int code = evt.getKeyCode();
        // From the first oil change field, Down goes to the belt km, Enter goes to the revision km
        // next in the row, and Left goes back to the initial km.
        if(code == KeyEvent.VK_DOWN)
        {
            txtCorreia.requestFocus();
        }
        else if(code == KeyEvent.VK_UP)
        {
            cmbEstoque.requestFocus();
        }
        else if(code == KeyEvent.VK_ENTER)
        {
            txtRevisao.requestFocus();
        }
        else if(code == KeyEvent.VK_LEFT)
        {
            txtKmInicial.requestFocus();
        }
    }

    private void txtRevisaoKeyPressed(KeyEvent evt)
    {
        int code = evt.getKeyCode();
        if(code == KeyEvent.VK_DOWN)
        {
            // Down picks the extinguisher date when it is enabled, otherwise the insurance date
            // next to it.
            if(txtVctExtintor.isEnabled())
            {
                txtVctExtintor.requestFocus();
            }
            else
            {
                txtVctSeguro.requestFocus();
            }
        }
        else if(code == KeyEvent.VK_UP)
        {
            txtKmInicial.requestFocus();
        }
        else if((code == KeyEvent.VK_ENTER) || (code == KeyEvent.VK_RIGHT))
        {
            txtCorreia.requestFocus();
        }
    }

    private void txtCorreiaKeyPressed(KeyEvent evt)
    {
        int code = evt.getKeyCode();
        if(code == KeyEvent.VK_DOWN)
        {
            txtVctLicenciamento.requestFocus();
        }
        else if(code == KeyEvent.VK_UP)
        {

            // Up falls back to the stock combo while the oil change field above is disabled.
            if(txtProximaTroca.isEnabled())
            {
                txtProximaTroca.requestFocus();
            }
            else
            {
                cmbEstoque.requestFocus();
            }
        }
        else if(code == KeyEvent.VK_ENTER)
        {

            // Enter follows the same choice as the revision field's Down: the extinguisher date if
            // enabled, else the insurance date.
            if(txtVctExtintor.isEnabled())
            {
                txtVctExtintor.requestFocus();
            }
            else
            {
                txtVctSeguro.requestFocus();
            }
        }
        else if(code == KeyEvent.VK_LEFT)
        {
            txtRevisao.requestFocus();
        }
    }

    private void txtVctExtintorKeyPressed(KeyEvent evt)
    {
        int code = evt.getKeyCode();
        if(code == KeyEvent.VK_UP)
        {
            txtRevisao.requestFocus();
        }
        else if((code == KeyEvent.VK_ENTER) || (evt.getKeyCode() == KeyEvent.VK_RIGHT))
        {
            // Enter and Right move along the date row to the insurance date, and Up goes back to
            // the revision field.
            txtVctSeguro.requestFocus();
        }
    }

    private void txtVctSeguroKeyPressed(KeyEvent evt)
    {
        int code = evt.getKeyCode();
        if(code == KeyEvent.VK_UP)
        {
            txtRevisao.requestFocus();
        }
        else if((code == KeyEvent.VK_ENTER) || (code == KeyEvent.VK_RIGHT))
        {
            txtVctLicenciamento.requestFocus();
        }
        else if(code == KeyEvent.VK_LEFT)
        {
            // Left goes to the extinguisher date only when that field is enabled; otherwise the
            // key does nothing here.
            if(txtVctExtintor.isEnabled())
            {
                txtVctExtintor.requestFocus();
            }
        }
    }

    private void txtVctLicenciamentoKeyPressed(KeyEvent evt)
    {
        int code = evt.getKeyCode();
        if(code == KeyEvent.VK_UP)
        {
            txtCorreia.requestFocus();
        }
        else if(code == KeyEvent.VK_ENTER)
        {
            // Enter on the licensing date, the end of the typing order, saves and clears for a new
            // vehicle, the same as F3.
            eventoF3();
        }
        else if(code == KeyEvent.VK_LEFT)
        {
            txtVctSeguro.requestFocus();
        }
    }

    private void txtMarca1KeyPressed(KeyEvent evt)
    {
    }

    private void txtVctLicenciamento1KeyPressed(KeyEvent evt)
    {
    }

    private void txtDtAquisicaoMouseClicked(MouseEvent evt)
    {
    }

    private void txtDtAquisicaoKeyPressed(KeyEvent evt)
    {
    }

    private void txtRenavamKeyPressed(KeyEvent evt)
    {
    }

    private void txtNPneus1KeyPressed(KeyEvent evt)
    {
    }

    private void txtCor1KeyPressed(KeyEvent evt)
    {
    }

    private void txtCodFiltroLubrificanteKeyPressed(KeyEvent evt)
    {
    }

    private void txtCodFiltroCombustivelKeyPressed(KeyEvent evt)
    {
    }

    /**
     * The order of steps matters. The widgets are built first; iniciarCadastro then fills the
     * combos and, for an existing key, loads the record. The control number is then captured as
     * loaded, and only at the end is inicializado set, so later primary sector changes reload the
     * secondary list. In edit mode a load error escapes as a RuntimeException and no form is
     * built.
     */
    public VeiculoCad(Acesso acesso, String[] valorChavePrimaria)
    {
        super(acesso);
        this.acesso = acesso;
        initComponents();
        iniciarCadastro(valorChavePrimaria);

        // Saved as the unchanged-value reference that lets permitirSalvar skip the duplicate
        // search for the vehicle's own number.
        this.NControle = new String(txtNControle.getText());
        this.inicializado = true;
    }

    /**
     * salvarRegistro(true) clears the form for a new vehicle after a successful save. If
     * validation or the main write fails, the form keeps its contents.
     */
    protected void eventoF3()
    {
        salvarRegistro(true);
    }

    protected void eventoF4()
    {
        // false makes a successful save close the form through fechar.
        salvarRegistro(false);
    }

    protected void eventoF5()
    {
        // Closes without saving. fechar still refreshes the main window's vehicle combos and runs
        // any callback.
        cancelar();
    }

    /**
     * Reloads cmbSetorSec with the FROTA_VEICULO_SETOR rows whose ID_UNIDADE equals the chosen
     * unit's value, and rebuilds ht2 to match. It does nothing before the constructor finishes or
     * while no unit is selected. The list ends with no selection, so after every unit change the
     * user has to pick a secondary sector again, which permitirSalvar demands. A query error is
     * shown and leaves the list empty or partly filled.
     */
    private void atualizaSetorSec()
    {
        if(this.inicializado && (this.cmbSetorPri.getSelectedIndex() >= 0))
        {
            int i = 0;
            String sql = "SELECT ID_VEICULO_SETOR, NOME FROM FROTA_VEICULO_SETOR";
            // The old sectors are removed before the query runs, so a failed query cannot leave
            // sectors from the previous unit in the list.
            this.cmbSetorSec.removeAllItems();
            if(this.cmbSetorPri.getSelectedIndex() > -1)
            {
                sql = sql + " WHERE ID_UNIDADE=?";
            }
            try
            {
                PreparedStatement ps = this.acesso.getConexao().prepareStatement(sql);
                if(this.cmbSetorPri.getSelectedIndex() > -1)
                {
                    // preencherCombos stores unit values as Integer, so this binds an integer id.
                    ps.setObject(1, ((Valor) this.cmbSetorPri.getSelectedItem()).getValor());
                }
                ResultSet qry = ps.executeQuery();
                i = 0;
                this.ht2.clear();
                while(qry.next())
                {
                    Valor valor = new Valor();
                    valor.setAlias(qry.getString(2));
                    valor.setValor(qry.getObject(1));
                    this.cmbSetorSec.addItem(valor);
                    // The key is the sector id and the value is the combo position, so the third
                    // row read maps to index 2.
                    this.ht2.put(qry.getInt(1), i++);
                }
                qry.getStatement().close();
                qry.close();
                // No sector stays selected after a reload, so a stale secondary choice cannot be
                // saved under a new unit.
                this.cmbSetorSec.setSelectedIndex(-1);
            }
            catch(SQLException e)
            {
                Util.erro("Falha ao preencher setor!", e);
            }
        }
    }

    /**
     * Registers FROTA_VEICULO with the VARCHAR key ID_VEICULO in the base class, hands it the
     * field panel and sets the form up in one of two modes. A null key means a new vehicle;
     * otherwise the stored vehicle is loaded. The combos have to be filled before stored values
     * can be selected in them. The sector pair is set by hand because its values come partly from
     * FROTA_VEICULO_SETOR.
     */
    private void iniciarCadastro(String[] valorChavePrimaria)
    {
        super.setTabela("FROTA_VEICULO");
        super.getChavePrimaria().addCampo("ID_VEICULO",
                java.sql.Types.VARCHAR,
                null);
        super.setValor(valorChavePrimaria);
        super.addContainer(this.pnlCentro);

        if(valorChavePrimaria == null)
        {
            this.operacao = TipoOperacao.insercao;

            preencherCombos(false);

            // Fills the next id from getKey and a random six-digit barcode. The barcode ranges
            // from 100000 up to 999998, because Math.random stays below 1 and intValue truncates;
            // permitirSalvar redraws it if it is taken.
            this.txtCodigo.setText(getKey());
            this.txtCodBarras.setText(Integer.valueOf(Double.valueOf(100000.0D + 899999.0D * Math.random()).intValue()).toString());

            this.txtPlaca.requestFocus();
            this.txtKmInicial.setText("0");
        }
        else
        {
            this.operacao = TipoOperacao.alteracao;
            // true builds the id-to-position maps that the stored-value selection below needs.
            preencherCombos(true);

            // The first oil change km is entered only when a vehicle is created. Afterwards it is
            // edited elsewhere, as the click hint says.
            this.txtProximaTroca.setEnabled(false);

            try
            {
                String sql = "select ID_SETOR, ID_veiculo_TIPO, ID_COMBUSTIVEL, ATIVO, INJETOR, KM_POSTO from FROTA_VEICULO WHERE ID_VEICULO=?";

                PreparedStatement psVeiculo = getTransacao().prepareStatement(sql);
                psVeiculo.setString(1, valorChavePrimaria[0]);
                this.qry = psVeiculo.executeQuery();
                // Expects a row for this key to exist: the columns are read right after next().
                this.qry.next();
                // getInt gives 0 for a NULL sector, and the id_setor > 0 test below then leaves
                // the secondary combo empty.
                int id_setor = this.qry.getInt(1);

                // Flags are stored as 0/1 integers. Only ATIVO = 0 clears the box that starts
                // ticked, and only a value of 1 ticks injetor or posto.
                if(this.qry.getInt(4) == 0)
                {
                    this.chkAtivo.setSelected(false);
                }

                if(this.qry.getInt(5) == 1)
                {
                    this.chkInjetor.setSelected(true);
                }

                if(this.qry.getInt(6) == 1)
                {
                    this.chkPosto.setSelected(true);
                }

                this.qry.getStatement().close();

                // The sector row supplies ID_UNIDADE, the unit shown in the primary combo.
                sql = "select NOME, ID_UNIDADE FROM FROTA_VEICULO_SETOR WHERE ID_VEICULO_SETOR=" + id_setor;

                this.qry = getTransacao().createStatement().executeQuery(sql);
                if(this.qry.next())
                {
                    // ht1 turns the unit id into its combo position; for example, a unit read
                    // fourth in name order becomes index 3.
                    this.cmbSetorPri.setSelectedIndex((Integer) this.ht1.get(Integer.valueOf(this.qry.getInt(2))));
                }
                // inicializado is still false during construction. It is raised briefly so
                // atualizaSetorSec loads this unit's sectors, then lowered so the field loading
                // below does not reload and clear them.
                this.inicializado = true;
                atualizaSetorSec();
                this.inicializado = false;

                if(id_setor > 0)
                {
                    // ht2 was rebuilt by the call just above, so it maps the stored sector to its
                    // position in the freshly loaded list.
                    this.cmbSetorSec.setSelectedIndex((Integer) this.ht2.get(Integer.valueOf(id_setor)));
                }

                this.qry.getStatement().close();
                this.qry.close();
            }
            catch(Exception e)
            {
                // Any load error aborts construction as an unchecked exception.
                throw new RuntimeException(e);
            }

            // The base class loads the remaining fields of the record.
            super.preencherCampos(true);

            // Kept upper-case so the comparison in permitirSalvar ignores case.
            this.placa_antiga = this.txtPlaca.getText().toUpperCase();
        }
    }

    private void cancelar()
    {
        fechar();
    }

    /**
     * Saves the form. It returns false when validation fails or when the main write is rolled back
     * with an error shown; otherwise the vehicle row is committed. The main row and its three
     * flags are committed together before any history row is touched, so errors in the later steps
     * are only reported and do not undo the save. inserirNovo chooses between clearing the form
     * for another vehicle and closing it.
     */
    public boolean salvarRegistro(boolean inserirNovo)
    {
        // Validation runs first. On failure, permitirSalvar has already shown the message and
        // placed the focus.
        if(!permitirSalvar())
        {
            return false;
        }

        int registrosAfetados = 0;

        String sql;
        int km_posto;
        try
        {
            // The base class builds the INSERT or UPDATE statement, which runs inside the form's
            // transaction.
            switch(this.operacao)
            {
                case insercao:
                    sql = super.gerarSqlInsercao();

                    registrosAfetados = this.acesso.executarUpdate(getTransacao(), sql);
                    break;

                case alteracao:
                    sql = super.gerarSqlAlteracao();

                    registrosAfetados = this.acesso.executarUpdate(getTransacao(), sql);

                    break;
            }
            // Zero affected rows is turned into an exception, so the catch below rolls back and
            // shows the message.
            if(registrosAfetados == 0)
            {
                throw new Exception("O registro não foi salvo.", null);
            }
            if(registrosAfetados == 1)
            {
                // The three check boxes are written apart from the generated statement. Unticked
                // ativo gives 0, and ticked injetor and posto give 1, matching how iniciarCadastro
                // reads them back.
                int ativo = 1;
                int injetor = 0;
                km_posto = 1;
                if(!this.chkAtivo.isSelected())
                {
                    ativo = 0;
                }
                if(this.chkInjetor.isSelected())
                {
                    injetor = 1;
                }
                if(!this.chkPosto.isSelected())
                {
                    km_posto = 0;
                }
                PreparedStatement s = getTransacao().prepareStatement("update frota_veiculo set ativo=?, injetor=?, km_posto=? where id_veiculo=?");
                s.setInt(1, ativo);
                s.setInt(2, injetor);
                s.setInt(3, km_posto);
                // txtCodigo holds the id of the row just inserted or updated.
                s.setString(4, this.txtCodigo.getText());
                s.executeUpdate();
                // This commit covers both the generated statement and the flag update.
                getTransacao().commit();
                s.close();
            }
            else if(registrosAfetados > 1)
            {
                getTransacao().rollback();
                throw new Exception("Múltiplos registros afetados.");
            }
        }
        catch(Exception e)
        {
            // If the rollback itself fails, that is only printed. The user sees the original
            // error, and the method returns false.
            try
            {
                getTransacao().rollback();
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
            Util.erro("Falha ao salvar registro.", e);
            return false;
        }

        // A new vehicle gets one starting row in each of four history tables, all dated
        // Global.getDate() at the initial km. Each block takes its id as the table's max plus one
        // and runs separately, so a failure in one is reported and the rest still run.
        if(this.operacao == TipoOperacao.insercao)
        {
            try
            {
                ResultSet rs = getTransacao().createStatement().executeQuery("select max(id_oleo_troca) FROM FROTA_OLEO_TROCA");
                rs.next();
                // An empty table yields a NULL max, which getInt reads as 0, so the first id is 1.
                int id_prox_troca = rs.getInt(1) + 1;
                // The oil row stores txtProximaTroca as an absolute km. The belt and revision rows
                // below instead add their interval to the initial km.
                sql = "INSERT INTO FROTA_OLEO_TROCA (ID_OLEO_TROCA, ID_VEICULO, DATA, KM_ATUAL, PROXIMA_TROCA) VALUES (" + id_prox_troca + ", " + Util.extrairInteiro(this.txtCodigo.getText()) + ", " + Util.parseSqlDate(Global.getDate()) + ", " + Util.extrairInteiro(this.txtKmInicial.getText()) + ", " + Util.extrairInteiro(this.txtProximaTroca.getText()) + ")";

                if(!this.acesso.executarSQL(sql))
                {
                    Util.erro("Falha ao salvar item.", this.acesso.getUltimaMensagem());
                }
                rs.getStatement().close();
            }
            catch(Exception e)
            {
                Util.erro("Falha ao salvar item.", this.acesso.getUltimaMensagem());
            }

            try
            {
                ResultSet rs = getTransacao().createStatement().executeQuery("select max(id_troca_correia) FROM FROTA_TROCA_CORREIA");
                rs.next();
                int id_prox_troca = rs.getInt(1) + 1;
                // Belt target = belt interval + initial km. For example, 60000 + 12000 = 72000.
                sql = "INSERT INTO FROTA_TROCA_CORREIA (ID_TROCA_CORREIA, ID_VEICULO, DATA, KM_ATUAL, PROXIMA_TROCA) VALUES (" + id_prox_troca + ", " + Util.extrairInteiro(this.txtCodigo.getText()) + ", " + Util.parseSqlDate(Global.getDate()) + ", " + Util.extrairInteiro(this.txtKmInicial.getText()) + ", " + (Util.extrairInteiro(this.txtCorreia.getText()) + Util.extrairInteiro(this.txtKmInicial.getText())) + ")";

                rs.getStatement().close();
                if(!this.acesso.executarSQL(sql))
                {
                    Util.erro("Falha ao salvar item.", this.acesso.getUltimaMensagem());
                }
            }
            catch(Exception e)
            {
                Util.erro("Falha ao salvar item.", e);
            }

            try
            {
                ResultSet rs = getTransacao().createStatement().executeQuery("select max(ID_REVISAO) FROM FROTA_REVISAO");
                rs.next();
                int id_prox_troca = rs.getInt(1) + 1;
                // Revision target = revision interval + initial km. For example, 10000 + 12000 =
                // 22000.
                sql = "INSERT INTO FROTA_REVISAO (ID_REVISAO, ID_VEICULO, DATA, KM_ATUAL, PROXIMA_REVISAO) VALUES (" + id_prox_troca + ", " + Util.extrairInteiro(this.txtCodigo.getText()) + ", " + Util.parseSqlDate(Global.getDate()) + ", " + Util.extrairInteiro(this.txtKmInicial.getText()) + ", " + (Util.extrairInteiro(this.txtRevisao.getText()) + Util.extrairInteiro(this.txtKmInicial.getText())) + ")";

                rs.getStatement().close();
                if(!this.acesso.executarSQL(sql))
                {
                    Util.erro("Falha ao salvar item.", this.acesso.getUltimaMensagem());
                }
            }
            catch(Exception e)
            {
                Util.erro("Falha ao salvar item.", e);
            }

            // A blank or invalid extinguisher date is written as NULL instead of a date.
            String data_extintor = null;
            if(Util.isDate(this.txtVctExtintor.getText()))
            {
                data_extintor = this.txtVctExtintor.getText();
            }
            try
            {
                ResultSet rs = getTransacao().createStatement().executeQuery("select max(ID_TROCA_EXTINTOR) FROM FROTA_TROCA_EXTINTOR");
                rs.next();
                int id_prox_troca = rs.getInt(1) + 1;
                sql = "INSERT INTO FROTA_TROCA_EXTINTOR (ID_TROCA_EXTINTOR, ID_VEICULO, DATA, KM_ATUAL, DT_VENCIMENTO) VALUES (" + id_prox_troca + ", " + Util.extrairInteiro(this.txtCodigo.getText()) + ", " + Util.parseSqlDate(Global.getDate()) + ", " + Util.extrairInteiro(this.txtKmInicial.getText()) + ", " + (data_extintor != null ? Util.parseSqlDate(this.txtVctExtintor.getText()) : "NULL") + ")";

                rs.getStatement().close();
                if(!this.acesso.executarSQL(sql))
                {
                    Util.erro("Falha ao salvar item.", this.acesso.getUltimaMensagem());
                }
            }
            catch(Exception e)
            {
                Util.erro("Falha ao salvar item.", e);
            }
        }
        else
        {
            // An edit writes no new history. A nonzero belt delta is added to PROXIMA_TROCA of the
            // vehicle's highest-id belt row; for example, a target of 72000 with a delta of -2000
            // becomes 70000. Each of these updates commits on its own.
            if(this.intervalo_correia != 0)
            {
                try
                {
                    PreparedStatement s = super.getTransacao().prepareStatement("update frota_troca_correia set proxima_troca=(proxima_troca+" + this.intervalo_correia + ") where id_troca_correia = (select max(id_troca_correia) from frota_troca_correia where id_veiculo=?)");
                    s.setString(1, this.txtCodigo.getText());
                    s.executeUpdate();
                    super.getTransacao().commit();
                    s.close();
                }
                catch(Exception e)
                {
                    Util.erro("Falha ao salvar item.", e);
                }
            }
            // The revision delta is applied the same way to the newest FROTA_REVISAO row of this
            // vehicle.
            if(this.intervalo_revisao != 0)
            {
                try
                {
                    PreparedStatement s = super.getTransacao().prepareStatement("update frota_revisao set PROXIMA_REVISAO=(PROXIMA_REVISAO+" + this.intervalo_revisao + ") where id_revisao = (select max(id_revisao) from frota_revisao where id_veiculo=?)");
                    s.setString(1, this.txtCodigo.getText());
                    s.executeUpdate();
                    super.getTransacao().commit();
                    s.close();
                }
                catch(Exception e)
                {
                    Util.erro("Falha ao salvar item.", e);
                }
            }
        }

        if(this.operacao == TipoOperacao.insercao)
        {
            String[] opcoes = {"Sim", "Nao"};
            // A return of 0 means the first option, "Sim". The card shows the barcode, description,
            // plate and the name of the primary sector.
            if(JOptionPane.showOptionDialog(this, "Deseja imprimir o cartão de identificação do veículo?", "Confirmacao", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]) == 0)
            {
                // permitirSalvar has already required a primary sector, so the selected item is
                // present and its alias is the unit name.
                RptBarcodeVei rpt = new RptBarcodeVei(this.acesso.getConexao(), false, this.txtCodBarras.getText(), this.txtNome.getText(), this.txtPlaca.getText(), ((Valor) this.cmbSetorPri.getSelectedItem()).getAlias());
                try
                {
                    rpt.emitir(true);
                }
                catch(Exception ex)
                {
                    Util.erro("Falha ao salvar item.", ex);
                }
            }
        }

        // When Conf_ControlePneus is 1 the tyre dialog opens. On insert it always opens. On edit
        // it opens only if the vehicle has no row in frota_vei_pneu yet.
        if(Global.confCad[Constants.Conf_ControlePneus] == 1)
        {
            if(this.operacao == TipoOperacao.alteracao)
            {
                try
                {
                    PreparedStatement psPneu = this.acesso.getConexao().prepareStatement("select id_veiculo from frota_vei_pneu where id_veiculo = ?");
                    psPneu.setString(1, this.txtCodigo.getText());
                    ResultSet rs = psPneu.executeQuery();
                    if(!rs.next())
                    {
                        // Tyre count, vehicle id and initial km are parsed with new Integer. When
                        // this setting is on, permitirSalvar has already required a nonzero, even
                        // tyre count.
                        new VeiculoPneuTroca(this.acesso, new Integer(this.txtNPneus1.getText()), new Integer(this.txtCodigo.getText()), new Integer(this.txtKmInicial.getText()));
                    }
                    rs.getStatement().close();
                    rs.close();
                }
                catch(Exception e)
                {
                    Util.erro("Falha ao salvar item.", e);
                }
            }
            else
            {
                new VeiculoPneuTroca(this.acesso, new Integer(this.txtNPneus1.getText()), new Integer(this.txtCodigo.getText()), new Integer(this.txtKmInicial.getText()));
            }
        }

        // true keeps the form open on a fresh record. Otherwise fechar closes it and runs the
        // callback.
        if(inserirNovo)
        {
            novoRegistro();
            return true;
        }

        fechar();
        return true;
    }

    /**
     * Puts the form back into insert mode after a save. It clears the key and the field panel,
     * opens a new transaction for the next save, and applies the same defaults as the insert
     * branch of iniciarCadastro: next id, random barcode, km 0 and an enabled first oil change
     * field.
     */
    private void novoRegistro()
    {
        this.operacao = TipoOperacao.insercao;
        super.setValor(null);
        Util.limparCampos(this.pnlCentro);
        this.placa_antiga = null;
        // getKey reads through getTransacao, so the new transaction is opened before the next id
        // is fetched.
        novaTransacao();

        this.txtPlaca.requestFocus();

        this.txtCodigo.setText(getKey());
        this.txtCodBarras.setText(Integer.valueOf(Double.valueOf(100000.0D + 899999.0D * Math.random()).intValue()).toString());
        this.txtKmInicial.setText("0");
        this.txtProximaTroca.setEnabled(true);
    }

    /**
     * Refreshes the main window's vehicle combos first, so a saved vehicle shows up there. It then
     * closes through the base class and runs the callback if one was set.
     */
    public void fechar()
    {
        Global.principal.preencherCombosVeiculo();
        super.fechar();
        if(this.callback != null)
        {
            this.callback.acao();
        }
    }

    /**
     * Runs the save checks in a fixed order. The first failure shows a message, moves focus to the
     * field concerned and returns false. Checks tied to a Global.confCad flag are skipped unless
     * that flag is 1. On a new record, once every check passes, it also redraws the barcode until
     * it is unused. Database errors inside the duplicate checks are shown but do not block the
     * save; in the barcode loop they abort with a RuntimeException.
     */
    private boolean permitirSalvar()
    {
        if(this.txtNControle.getText().length() > 0)
        {
            String i = this.txtNControle.getText();
            // An unchanged control number is not checked again, so an edited vehicle does not
            // clash with its own row.
            if(!i.equals(this.NControle))
            {
                try
                {
                    // Fetches every active vehicle's number and compares each in Java with
                    // case-sensitive equals. Numbers held by inactive vehicles are not counted.
                    ResultSet qry = super.getTransacao().createStatement().executeQuery("select n_controle from frota_veiculo where ativo =1");
                    while(qry.next())
                    {
                        if(i.equals(qry.getString(1)))
                        {
                            Util.mensagemAlerta("Número de controle já está cadastrado no banco de dados");
                            this.txtNControle.requestFocus();
                            qry.getStatement().close();
                            return false;
                        }
                    }
                    qry.getStatement().close();
                }
                catch(Exception e)
                {
                    Util.erro("Falha ao salvar item.", e);
                }
            }
        }
        else if(Global.confCad[Constants.Conf_NControle] == 1)
        {
            // A blank control number is refused only when the Conf_NControle setting is 1;
            // otherwise it passes.
            Util.mensagemAlerta("É obrigatorio informar o número de controle do veículo");
            this.txtNControle.requestFocus();
            return false;
        }

        if(this.txtPlaca.getText().length() == 0)
        {
            Util.mensagemAlerta("É necessario digitar a placa do veículo");
            this.txtPlaca.requestFocus();
            return false;
        }

        // Runs on a new record, when placa_antiga is null, or when the plate changed. For example,
        // a stored ABC1234 retyped as abc1234 compares equal after upper-casing and skips the
        // query.
        if((this.placa_antiga == null) || (!this.placa_antiga.equals(this.txtPlaca.getText().toUpperCase())))
        {
            try
            {
                // Both sides are upper-cased, so the match ignores case. Only active vehicles
                // count, so an inactive vehicle's plate can be reused.
                String sql = "select id_veiculo from frota_veiculo where upper(placa)=? and ativo=1";

                PreparedStatement psPlaca = getTransacao().prepareStatement(sql);
                psPlaca.setString(1, this.txtPlaca.getText().toUpperCase());
                ResultSet qry = psPlaca.executeQuery();

                if(qry.next())
                {
                    Util.mensagemErro("Placa informada já cadastrada em um veículo ativo. Verifique!");
                    qry.getStatement().close();
                    qry.close();
                    return false;
                }
                qry.getStatement().close();
            }
            catch(Exception e)
            {
                Util.erro("Falha ao salvar item.", e);
            }
        }

        if(this.txtNome.getText().length() == 0)
        {
            Util.mensagemAlerta("É necessario informar uma descrição para o veículo");
            this.txtNome.requestFocus();
            return false;
        }
        // Renavam and tyre size must pass Util.isNumeric regardless of any setting.
        if(!Util.isNumeric(this.txtRenavam.getText()))
        {
            Util.mensagemAlerta("Renavam é de valor numerico");
            this.txtRenavam.requestFocus();
            return false;
        }

        if(!Util.isNumeric(this.txtMedidaPneu.getText()))
        {
            Util.mensagemAlerta("Medida Pneu é de valor numerico");
            this.txtMedidaPneu.requestFocus();
            return false;
        }

        if((this.txtMarca.getText().length() == 0) && (Global.confCad[Constants.Conf_VeiculoMarca] == 1))
        {
            Util.mensagemAlerta("É necessario informar a marca do veículo");
            this.txtMarca.requestFocus();
            return false;
        }

        // Fuel, primary sector, secondary sector and type are required under any setting.
        if(this.cmbCombustivel.getSelectedIndex() == -1)
        {
            Util.mensagemAlerta("É necessario informar o combustível do veículo");
            this.cmbCombustivel.requestFocus();
            return false;
        }

        if((this.txtAno.getText().length() == 0) && (Global.confCad[Constants.Conf_VeiculoAno] == 1))
        {
            Util.mensagemAlerta("É necessario informar o ano do veículo");
            this.txtAno.requestFocus();
            return false;
        }

        if(this.cmbSetorPri.getSelectedIndex() == -1)
        {
            Util.mensagemAlerta("É necessario informar o setor primário do veículo");
            this.cmbSetorPri.requestFocus();
            return false;
        }

        // The secondary list is left without a selection after each unit change, so this catches a
        // unit picked without then choosing a sector.
        if(this.cmbSetorSec.getSelectedIndex() < 0)
        {
            Util.mensagemAlerta("Favor, preencha o setor secundário ao qual o veículo pertence");
            this.cmbSetorSec.requestFocus();
            return false;
        }

        if(this.cmbTipoVeiculo.getSelectedIndex() == -1)
        {
            Util.mensagemAlerta("É necessario informar o tipo do veículo");
            this.cmbTipoVeiculo.requestFocus();
            return false;
        }

        // The first oil change km is required only on insert, since the field is disabled on edit.
        // Conf_VeiculoTroca switches the check on.
        if((this.txtProximaTroca.getText().length() == 0) && (this.operacao == TipoOperacao.insercao) && (Global.confCad[Constants.Conf_VeiculoTroca] == 1))
        {
            Util.mensagemAlerta("Favor, preencha o campo indicando a quilometragem da primeira troca de oleo do veiculo");
            this.txtProximaTroca.requestFocus();
            return false;
        }
        // Required only under Conf_VeiculoKMInicial, although the focus handler already turns a
        // blank initial km into 0 when the field is left.
        if((this.txtKmInicial.getText().length() == 0) && (Global.confCad[Constants.Conf_VeiculoKMInicial] == 1))
        {
            Util.mensagemAlerta("Favor, preencha o campo indicando a quilometragem atual do veiculo");
            this.txtKmInicial.requestFocus();
            return false;
        }
        // This comparison is switched by the Conf_VeiculoAno flag. For example, a next change of
        // 10000 with a current km of 15000 is refused, while an empty next change field is not
        // compared.
        if(Global.confCad[Constants.Conf_VeiculoAno] == 1)
        {
            try
            {
                if((!this.txtProximaTroca.getText().equals("")) && (this.txtProximaTroca.getDoubleValue().intValue() < this.txtKmInicial.getDoubleValue().intValue()))
                {
                    Util.mensagemAlerta("A quilometragem da próxima troca não pode ser menor que a quilometragem atual");
                    this.txtProximaTroca.requestFocus();
                    return false;
                }
            }
            catch(Exception e)
            {
                Util.erro("Falha ao salvar item.", e);
            }
        }

        if((this.txtRevisao.getText().length() == 0) && (Global.confCad[Constants.Conf_VeiculoKMrevisao] == 1))
        {
            Util.mensagemAlerta("É necessario informar a quilometragem entre as revisões");
            this.txtRevisao.requestFocus();
            return false;
        }

        if((this.txtCorreia.getText().length() == 0) && (Global.confCad[Constants.Conf_VeiculoKMCorreia] == 1))
        {
            Util.mensagemAlerta("Favor, preencha o campo indicando a quilometragem suportada pela correia dentada");
            this.txtCorreia.requestFocus();
            return false;
        }

        // Each of the three dates follows the same rule. A blank date passes unless its setting
        // requires it. Otherwise testaData must not return 0 (invalid), and on a new record it
        // must not return 1 (in the past). When editing, past dates are accepted.
        if(this.txtVctExtintor.getText().equals("  /  /    "))
        {
            if(Global.confCad[Constants.Conf_VeiculoExtintor] == 1)
            {
                Util.mensagemAlerta("É necessário informar a data de vencimento do extintor");
                this.txtVctExtintor.requestFocus();
                return false;
            }
        }
        else
        {
            if(testaData(this.txtVctExtintor.getText()) == 0)
            {
                Util.mensagemAlerta("Data de vencimento do extintor incorreta");
                this.txtVctExtintor.requestFocus();
                return false;
            }

            if((testaData(this.txtVctExtintor.getText()) == 1) && (this.operacao != TipoOperacao.alteracao))
            {
                Util.mensagemAlerta("Data de vencimento do extintor nï¿½o pode ser menor que a data atual");
                this.txtVctExtintor.requestFocus();
                return false;
            }
        }

        if(this.txtVctSeguro.getText().equals("  /  /    "))
        {
            if(Global.confCad[Constants.Conf_VeiculoSeguro] == 1)
            {
                Util.mensagemAlerta("É necessário informar a data de vencimento do seguro");
                this.txtVctSeguro.requestFocus();
                return false;
            }
        }
        else
        {
            if(testaData(this.txtVctSeguro.getText()) == 0)
            {
                Util.mensagemAlerta("Data de vencimento do seguro incorreta");
                this.txtVctSeguro.requestFocus();
                return false;
            }

            if((testaData(this.txtVctSeguro.getText()) == 1) && (this.operacao != TipoOperacao.alteracao))
            {
                Util.mensagemAlerta("Data de vencimento do seguro não pode ser menor que a data atual");
                this.txtVctSeguro.requestFocus();
                return false;
            }
        }

        if(this.txtVctLicenciamento.getText().equals("  /  /    "))
        {
            if(Global.confCad[Constants.Conf_VeiculoLicenciamento] == 1)
            {
                Util.mensagemAlerta("É necessário informar a data de vencimento do licenciamento");
                this.txtVctLicenciamento.requestFocus();
                return false;
            }
        }
        else
        {
            if(testaData(this.txtVctLicenciamento.getText()) == 0)
            {
                Util.mensagemAlerta("Data de vencimento do licenciamento incorreta");
                this.txtVctLicenciamento.requestFocus();
                return false;
            }

            if((testaData(this.txtVctLicenciamento.getText()) == 1) && (this.operacao != TipoOperacao.alteracao))
            {
                Util.mensagemAlerta("Data de vencimento do licenciamento não pode ser menor que a data atual");
                this.txtVctLicenciamento.requestFocus();
                return false;
            }
        }

        // With Conf_ControlePneus set, the tyre count from txtNPneus1 must be nonzero and even. 4
        // or 6 pass, while 0 and 5 fail.
        if(Global.confCad[Constants.Conf_ControlePneus] == 1)
        {
            if(this.txtNPneus1.getText().length() == 0)
            {
                Util.mensagemErro("Favor, informe o número de pneus do veículo!");
                this.txtNPneus1.requestFocus();
                return false;
            }

            try
            {
                // The count is read through getDoubleValue and truncated. If it cannot be read,
                // the save is blocked.
                Integer n_pneus = new Integer(this.txtNPneus1.getDoubleValue().intValue());
                if(n_pneus == 0)
                {
                    Util.mensagemErro("Número de pneus do veículo não pode ser nulo!");
                    this.txtNPneus1.requestFocus();
                    return false;
                }
                if((n_pneus % 2) != 0)
                {
                    Util.mensagemErro("Número de pneus do veículo deve ser PAR! Desconsidere o estepe!");
                    this.txtNPneus1.requestFocus();
                    return false;
                }
            }
            catch(Exception e)
            {
                Util.erro("Falha ao salvar item.", e);
                return false;
            }

        }

        if(this.operacao == TipoOperacao.insercao)
        {
            // sorteia um novo código de barras até não colidir com motoristas nem veículos
            while (true)
            {
                try
                {
                    // If the field cannot be read, codBarras stays -1 and that value is looked up.
                    int codBarras = -1;
                    try
                    {
                        codBarras = this.txtCodBarras.getDoubleValue().intValue();
                    }
                    catch(Exception e)
                    {
                    }
                    // Driver barcodes are checked first, then vehicle barcodes, through the plain
                    // connection instead of the form's transaction. The loop ends only when
                    // neither table has the number; otherwise a new number is drawn and tested
                    // again.
                    ResultSet qry = this.acesso.getConexao().createStatement().executeQuery("select cod_barras from frota_motorista where cod_barras=" + codBarras);
                    if(!qry.next())
                    {
                        qry.getStatement().close();
                        qry = this.acesso.getConexao().createStatement().executeQuery("select codbarras from frota_veiculo where codbarras=" + codBarras);
                        if(!qry.next())
                        {
                            qry.getStatement().close();
                            break;
                        }
                    }
                    // Same draw as for a new record, giving 100000 to 999998.
                    this.txtCodBarras.setText(Integer.valueOf(Double.valueOf(100000.0D + 899999.0D * Math.random()).intValue()).toString());
                    qry.getStatement().close();
                }
                catch(Exception e)
                {
                    Util.erro("Falha ao salvar item.", e);
                    throw new RuntimeException(e);
                }
            }

        }

        return true;
    }

    /**
     * Classifies a date typed in the mask. It returns 0 when Global.testDate rejects the text, 1
     * when the text parses to a moment before now, and -1 when it is blank or not in the past.
     * permitirSalvar treats 0 as an error in every mode and 1 as an error only on insert.
     */
    public int testaData(String d1)
    {
        if(!d1.equals("  /  /    "))
        {
            if(!Global.testDate(d1))
            {
                return 0;
            }
            Date d = Util.parseBrStrToDate(d1);

            if(d.before(new Date()))
            {
                return 1;
            }
        }
        return -1;
    }

    public Callback getCallback()
    {
        return this.callback;
    }

    /**
     * The callback has to be set before the form closes for fechar to run it.
     */
    public void setCallback(Callback callback)
    {
        this.callback = callback;
    }

    /**
     * Returns the next vehicle id as text: the highest ID_VEICULO plus one, read through the
     * form's transaction. For example, a highest id of 41 gives 42, and an empty table, whose NULL
     * max reads as 0, gives 1. A failure is shown and rethrown unchecked.
     */
    public String getKey()
    {
        try
        {
            String sql = "select max(ID_VEICULO) from FROTA_VEICULO";
            this.qry = getTransacao().createStatement().executeQuery(sql);
            this.qry.next();

            String s = Integer.toString(this.qry.getInt(1) + 1);
            this.qry.getStatement().close();
            this.qry.close();

            return s;
        }
        catch(Exception e)
        {
            Util.erro("Falha ao salvar item.", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Loads the fuel, vehicle type, stock, insurer and unit lookups into their combos as Valor
     * items (alias = name, value = id) and clears each selection. With preencherhash true, it also
     * records each id's combo position in the maps that edit mode needs. The consumption combo
     * gets two fixed entries afterwards. Any query error is shown and rethrown, which aborts
     * construction.
     */
    private void preencherCombos(boolean preencherhash)
    {
        // i counts positions only while the maps are being built, and it restarts at 0 for each
        // table.
        int i = 0;
        try
        {
            ResultSet qry = super.getTransacao().createStatement().executeQuery("SELECT ID_COMBUSTIVEL, NOME FROM FROTA_COMBUSTIVEL order by nome");
            while(qry.next())
            {
                Valor valor = new Valor();
                valor.setAlias(qry.getString(2));
                valor.setValor(qry.getObject(1));
                this.cmbCombustivel.addItem(valor);
                if(preencherhash)
                {
                    this.ht3.put(qry.getInt(1), i++);
                }
            }
            qry.getStatement().close();
            this.cmbCombustivel.setSelectedIndex(-1);

            i = 0;
            qry = super.getTransacao().createStatement().executeQuery("SELECT ID_VEICULO_TIPO, NOME FROM FROTA_VEICULO_TIPO order by nome");
            while(qry.next())
            {
                Valor valor = new Valor();
                valor.setAlias(qry.getString(2));
                valor.setValor(qry.getObject(1));
                this.cmbTipoVeiculo.addItem(valor);
                if(preencherhash)
                {
                    this.ht4.put(qry.getInt(1), i++);
                }
            }
            qry.getStatement().close();
            this.cmbTipoVeiculo.setSelectedIndex(-1);

            i = 0;
            qry = super.getTransacao().createStatement().executeQuery("SELECT ID_ESTOQUE, NOME FROM ESTOQUE order by ID_ESTOQUE");
            while(qry.next())
            {
                Valor valor = new Valor();
                valor.setAlias(qry.getString(2));
                valor.setValor(qry.getObject(1));
                this.cmbEstoque.addItem(valor);
                if(preencherhash)
                {
                    this.ht5.put(qry.getInt(1), i++);
                }
            }
            qry.getStatement().close();
            this.cmbEstoque.setSelectedIndex(-1);

            i = 0;
            qry = super.getTransacao().createStatement().executeQuery("SELECT ID_SEGURO, NOME FROM SEGURADORA order by ID_SEGURO");
            while(qry.next())
            {
                Valor valor = new Valor();
                valor.setAlias(qry.getString(2));
                valor.setValor(qry.getObject(1));
                this.cmbSeguro.addItem(valor);
                if(preencherhash)
                {
                    this.ht5.put(qry.getInt(1), i++);
                }
            }
            qry.getStatement().close();
            this.cmbSeguro.setSelectedIndex(-1);

            i = 0;
            qry = super.getTransacao().createStatement().executeQuery("SELECT ID_UNIDADE, NOME FROM FROTA_UNIDADE order by nome");
            while(qry.next())
            {
                Valor valor = new Valor();
                valor.setAlias(qry.getString(2));
                // Unit ids are stored as Integer through getInt, while the other combos use
                // getObject. atualizaSetorSec binds this value in its WHERE clause.
                valor.setValor(qry.getInt(1));
                this.cmbSetorPri.addItem(valor);
                if(preencherhash)
                {
                    this.ht1.put(qry.getInt(1), i++);
                }
            }
            qry.getStatement().close();
        }
        catch(Exception e)
        {
            Util.erro("Falha ao salvar item.", e);
            throw new RuntimeException(e);
        }
        // Adding the first unit to the empty combo selected it, so the selection is cleared and
        // the primary sector starts blank.
        this.cmbSetorPri.setSelectedIndex(-1);
        Valor v = new Valor();
        v.setValor(0);
        v.setAlias("KM");
        // Fixed consumption options: KM with value 0 and Horimetro with value 1. No reset follows,
        // so KM, the first one added, stays selected.
        this.cmbConsumo.addItem(v);

        Valor v1 = new Valor();
        v1.setValor(1);
        v1.setAlias("Horimetro");
        this.cmbConsumo.addItem(v1);
    }

    /**
     * Returns a single CampoValor that pairs the current Global.Orgao.id with the name ID_ORGAO.
     */
    protected CampoValor[] camposExtrasSalvar()
    {
        CampoValor[] campos = new CampoValor[1];

        campos[0] = new CampoValor(Global.Orgao.id, "ID_ORGAO");

        return campos;
    }
}
