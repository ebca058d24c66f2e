/*
 * Builds a modal dialog where the user sets filters and an ordering for vehicle maintenance
 * records, then prints or previews one of three reports: general, single-vehicle or detailed. The
 * constructor lays out the widgets and fills the combos while inicializado is still false, so the
 * item events fired by that setup are ignored. It then raises the flag and loads the secondary
 * sectors. ok picks the report. The general and detailed builders append stock, period and combo
 * filters and an ORDER BY to a fixed SELECT, and the single-vehicle builder adds only period,
 * vehicle and ordering. Each builder hands the SQL to a report object and closes the dialog. The
 * vehicle and control-number combos keep each other in step through ht1, ht2 and the cmbveiculo
 * flags, and a specific vehicle disables the filters and orderings that do not fit it.
 */
package frota;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.HotkeyDialog;
import componente.Propriedades;
import componente.Util;

import eddydata.sql.Valor;

import java.awt.BorderLayout;
import java.awt.Color;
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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.ResultSet;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.layout.GroupLayout;

public class ManutencaoRlt extends HotkeyDialog {

    /**
     * Holds the eight ordering radio buttons, so selecting one deselects the others;
     * VerificaOrdenacao and CompletaSqlInd read which one is selected.
     */
    private ButtonGroup Group;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private JCheckBox checkDtl;
    private JComboBox cmbDespesa;
    /**
     * Lists vehicles by control number; ht2 gives the index here for a vehicle id, and its item
     * handler treats index 0 as the "no single vehicle" choice.
     */
    private JComboBox cmbNControle;
    /**
     * Index 0 adds no sector filter and makes AtualizaSetorSec list every secondary sector; a
     * higher index narrows cmbSetorSec to that unit's sectors.
     */
    private JComboBox cmbSetorPri;
    /**
     * Filled by AtualizaSetorSec with Valor items (alias is the sector name, valor its id) and
     * left with no selection; a selection here overrides the primary sector in CompletaSql.
     */
    private JComboBox cmbSetorSec;
    private JComboBox cmbTipo;
    /**
     * Index 0 means no single vehicle, so ok runs the general report. Any other index must hold a
     * Valor whose value is an Integer vehicle id.
     */
    private JComboBox cmbVeiculo;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton rdAno;
    private JRadioButton rdData;
    private JRadioButton rdDescricao;
    private JRadioButton rdPlaca;
    private JRadioButton rdSetor;
    private JRadioButton rdTipo;
    private JRadioButton rdTipoDespesa;
    private JRadioButton rdValor;
    /**
     * Start of the period, masked as ##/##/####. When both date fields still show the unfilled
     * mask, no period filter is added.
     */
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    /**
     * When not empty, filters FROTA_MANUTENCAO.N_FISCAL for an exact match, passed through
     * Util.quotarStr.
     */
    private JTextField txtNota;
    /**
     * Supplies the connection for every query in this class, and is passed to the report objects
     * (RptManutencao gets only its connection).
     */
    private Acesso acesso;

    void setPropriedades(Propriedades propriedades) {
        throw new UnsupportedOperationException("Not yet implemented");
    }


    /**
     * Only creates the widgets, lays them out and wires each listener to a private handler. The
     * combos stay empty until preencherCombos gives them models, so any handler that reads a combo
     * must not run before the constructor finishes.
     */
    private void initComponents()
    {
        Group = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel2 = new JLabel();
        jLabel9 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnCancelar = new JButton();
        btnImprimir = new JButton();
        jSeparator3 = new JSeparator();
        btnVisualizar = new JButton();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        jPanel3 = new JPanel();
        rdPlaca = new JRadioButton();
        rdDescricao = new JRadioButton();
        rdAno = new JRadioButton();
        rdSetor = new JRadioButton();
        rdTipo = new JRadioButton();
        rdValor = new JRadioButton();
        rdTipoDespesa = new JRadioButton();
        rdData = new JRadioButton();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        cmbSetorSec = new JComboBox();
        cmbTipo = new JComboBox();
        cmbVeiculo = new JComboBox();
        cmbNControle = new JComboBox();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        txtData2 = new EddyFormattedTextField();
        jLabel7 = new JLabel();
        txtData1 = new EddyFormattedTextField();
        jLabel1 = new JLabel();
        checkDtl = new JCheckBox();
        jLabel8 = new JLabel();
        cmbSetorPri = new JComboBox();
        jLabel10 = new JLabel();
        txtNota = new JTextField();
        jLabel11 = new JLabel();
        cmbDespesa = new JComboBox();

        // 2 is WindowConstants.DISPOSE_ON_CLOSE, so closing the window disposes the dialog and
        // leads to windowClosed.
        setDefaultCloseOperation(2);
        setTitle("Imprimir");
        // windowOpened starts keyboard entry at the start date, and windowClosed clears
        // inicializado so that no late item event runs the combo logic.
        addWindowListener(new WindowAdapter()  {

            public void windowClosed(WindowEvent evt)  {
               ManutencaoRlt.this.formWindowClosed(evt);
            }

            public void windowOpened(WindowEvent evt) {
               ManutencaoRlt.this.formWindowOpened(evt);
            }
        }
       );
       jPanel1.setBackground(new Color(250, 250, 255));
       jPanel1.setPreferredSize(new Dimension(100, 65));
       labTitulo.setFont(new Font("Bitstream Vera Sans", 1, 12));
       labTitulo.setText("DESCRICAO DAS MANUTENÇÕES");
       jLabel2.setFont(new Font("Bitstream Vera Sans", 0, 11));
       jLabel2.setText("Selecione as opções para a impressão");
       jLabel9.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));

       // In this GroupLayout code, alignment 1 is LEADING, 2 TRAILING and 3 BASELINE; sizes -1 and
       // -2 are DEFAULT_SIZE and PREFERRED_SIZE, 32767 lets a gap or component grow, and
       // addPreferredGap(0) is a RELATED gap.
       GroupLayout jPanel1Layout = new GroupLayout(jPanel1);

       jPanel1.setLayout(jPanel1Layout);
       jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(1)
       .add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(1)
       .add(labTitulo).add(jLabel2)).addPreferredGap(0, 109, 32767).add(jLabel9)
       .add(35, 35, 35)));
       jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(1)
       .add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(1)
       .add(jPanel1Layout.createSequentialGroup().add(labTitulo).addPreferredGap(0).add(jLabel2)
       .add(0, 0, 32767)).add(2, jPanel1Layout.createSequentialGroup().add(0, 0, 32767).add(jLabel9)))
       .addContainerGap()));
       // The header sits north, the button bar south and the filter body in the center of the
       // content pane.
       getContentPane().add(jPanel1, "North");
       jPanel2.setPreferredSize(new Dimension(100, 50));
       jPanel2.setLayout(new BorderLayout());
       jPanel4.setBackground(new Color(237, 237, 237));
       jPanel4.setOpaque(false);
       btnCancelar.setFont(new Font("Bitstream Vera Sans", 0, 11));
       btnCancelar.setMnemonic('C');
       btnCancelar.setText("F5 - Cancelar");
       btnCancelar.addActionListener(new ActionListener()  {

           public void actionPerformed(ActionEvent evt) {
              ManutencaoRlt.this.btnCancelarActionPerformed(evt);
           }
       }
      );
      btnImprimir.setFont(new Font("Bitstream Vera Sans", 0, 11));
      btnImprimir.setMnemonic('O');
      btnImprimir.setText("F3 - Imprimir");
      // The print path calls ok(false), the same call eventoF3 makes.
      btnImprimir.addActionListener(new ActionListener()  {

          public void actionPerformed(ActionEvent evt) {
             ManutencaoRlt.this.btnImprimirActionPerformed(evt);
          }
      }
     );
     jSeparator3.setBackground(new Color(238, 238, 238));
     jSeparator3.setForeground(new Color(183, 206, 228));
     btnVisualizar.setFont(new Font("Bitstream Vera Sans", 0, 11));
     btnVisualizar.setMnemonic('O');
     btnVisualizar.setText("F4 - Visualizar");
     btnVisualizar.addMouseListener(new MouseAdapter()  {

         public void mouseClicked(MouseEvent evt) {
            ManutencaoRlt.this.btnVisualizarMouseClicked(evt);
         }
     }
    );
    // The preview path calls ok(true), the same call eventoF4 makes.
    btnVisualizar.addActionListener(new ActionListener()    {

         public void actionPerformed(ActionEvent evt) {
            ManutencaoRlt.this.btnVisualizarActionPerformed(evt);
         }
     }
    );
    GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
    jPanel4.setLayout(jPanel4Layout);
    jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(1).add(jSeparator3, -1, 390, 32767)
    .add(jPanel4Layout.createSequentialGroup().add(50, 50, 50).add(btnImprimir).addPreferredGap(0)
    .add(btnVisualizar).addPreferredGap(0).add(btnCancelar).addContainerGap(37, 32767)));
    jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(1)
    .add(jPanel4Layout.createSequentialGroup().add(jSeparator3, -2, 10, -2).addPreferredGap(0)
    .add(jPanel4Layout.createParallelGroup(3)
    .add(btnVisualizar, -2, 25, -2)
    .add(btnCancelar, -2, 25, -2)
    .add(btnImprimir, -1, -1, 32767))
    .add(13, 13, 13)));
    jPanel2.add(jPanel4, "Center");
    getContentPane().add(jPanel2, "South");
    pnlCorpo.setBackground(new Color(250, 250, 255));
    jSeparator1.setBackground(new Color(239, 243, 231));
    jSeparator1.setForeground(new Color(183, 206, 228));
    jPanel3.setBorder(BorderFactory.createTitledBorder(null, "Ordenar por", 0, 0, new Font("Bitstream Vera Sans", 1, 11)));
    jPanel3.setOpaque(false);
    // Placa starts selected; habilitarOrdenar(true) and checkDtlStateChanged also return the
    // selection to it.
    Group.add(rdPlaca);
    rdPlaca.setFont(new Font("Bitstream Vera Sans", 0, 11));
    rdPlaca.setSelected(true);
    rdPlaca.setText("Placa");
    rdPlaca.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    rdPlaca.setMargin(new Insets(0, 0, 0, 0));
    rdPlaca.setOpaque(false);
    // Every radio key handler selects its own button on Enter and moves focus with the arrows
    // across the grid built in jPanel3Layout.
    rdPlaca.addKeyListener(new KeyAdapter() {

        public void keyPressed(KeyEvent evt) {
           ManutencaoRlt.this.rdPlacaKeyPressed(evt);
        }
    }
   );
   Group.add(rdDescricao);
   rdDescricao.setFont(new Font("Bitstream Vera Sans", 0, 11));
   rdDescricao.setText("Descricao");
   rdDescricao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
   rdDescricao.setMargin(new Insets(0, 0, 0, 0));
   rdDescricao.setOpaque(false);
   rdDescricao.addKeyListener(new KeyAdapter() {

       public void keyPressed(KeyEvent evt) {
          ManutencaoRlt.this.rdDescricaoKeyPressed(evt);
       }
   }
  );
  Group.add(rdAno);
  rdAno.setFont(new Font("Bitstream Vera Sans", 0, 11));
  rdAno.setText("Ano");
  rdAno.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
  rdAno.setMargin(new Insets(0, 0, 0, 0));
  rdAno.setOpaque(false);
  rdAno.addKeyListener(new KeyAdapter() {

      public void keyPressed(KeyEvent evt) {
         ManutencaoRlt.this.rdAnoKeyPressed(evt);
      }
  }
 );
 Group.add(rdSetor);
 rdSetor.setFont(new Font("Bitstream Vera Sans", 0, 11));
 rdSetor.setText("Setor");
 rdSetor.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
 rdSetor.setMargin(new Insets(0, 0, 0, 0));
 rdSetor.setOpaque(false);
 rdSetor.addKeyListener(new KeyAdapter() {

     public void keyPressed(KeyEvent evt) {
        ManutencaoRlt.this.rdSetorKeyPressed(evt);
     }
 }
);
Group.add(rdTipo);
rdTipo.setFont(new Font("Bitstream Vera Sans", 0, 11));
rdTipo.setText("Tipo");
rdTipo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
rdTipo.setMargin(new Insets(0, 0, 0, 0));
rdTipo.setOpaque(false);
rdTipo.addKeyListener(new KeyAdapter() {

    public void keyPressed(KeyEvent evt) {
       ManutencaoRlt.this.rdTipoKeyPressed(evt);
    }
}
);
Group.add(rdValor);
rdValor.setFont(new Font("Bitstream Vera Sans", 0, 11));
rdValor.setText("Valor");
rdValor.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
rdValor.setMargin(new Insets(0, 0, 0, 0));
rdValor.setOpaque(false);
rdValor.addKeyListener(new KeyAdapter() {

    public void keyPressed(KeyEvent evt) {
       ManutencaoRlt.this.rdValorKeyPressed(evt);
    }
}
);
Group.add(rdTipoDespesa);
rdTipoDespesa.setFont(new Font("Bitstream Vera Sans", 0, 11));
rdTipoDespesa.setText("Tipo de Despesa");
rdTipoDespesa.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
rdTipoDespesa.setMargin(new Insets(0, 0, 0, 0));
rdTipoDespesa.setOpaque(false);
rdTipoDespesa.addKeyListener(new KeyAdapter() {

    public void keyPressed(KeyEvent evt) {
       ManutencaoRlt.this.rdTipoDespesaKeyPressed(evt);
    }
}
);
Group.add(rdData);
rdData.setFont(new Font("Bitstream Vera Sans", 0, 11));
rdData.setText("Data");
rdData.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
rdData.setMargin(new Insets(0, 0, 0, 0));
rdData.setOpaque(false);
rdData.addKeyListener(new KeyAdapter() {

    public void keyPressed(KeyEvent evt) {
       ManutencaoRlt.this.rdDataKeyPressed(evt);
    }
}
);
GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
jPanel3.setLayout(jPanel3Layout);
// The ordering buttons form three rows: Placa/Setor/Valor, Descricao/Tipo/Data and Ano/Tipo de
// Despesa, with Tipo de Despesa spanning the last two columns. The arrow-key handlers follow this
// grid.
jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(1)
.add(jPanel3Layout.createSequentialGroup().addContainerGap().add(jPanel3Layout.createParallelGroup(1)
.add(rdPlaca, -2, 55, -2)
.add(rdDescricao, -2, 83, -2)
.add(rdAno, -2, 48, -2)).addPreferredGap(0).add(jPanel3Layout.createParallelGroup(1)
.add(jPanel3Layout.createSequentialGroup().add(jPanel3Layout.createParallelGroup(1)
.add(rdSetor, -2, 64, -2)
.add(rdTipo, -2, 53, -2)).add(62, 62, 62).add(jPanel3Layout.createParallelGroup(1)
.add(rdData, -1, 51, 32767)
.add(rdValor, -1, 51, 32767)))
.add(rdTipoDespesa, -2, 122, -2)).addContainerGap()));
jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(1)
.add(jPanel3Layout.createSequentialGroup().add(jPanel3Layout.createParallelGroup(3)
.add(rdPlaca, -2, 16, -2)
.add(rdSetor, -2, 16, -2)
.add(rdValor, -2, 16, -2)).addPreferredGap(0).add(jPanel3Layout.createParallelGroup(3)
.add(rdDescricao, -2, 16, -2)
.add(rdTipo, -2, 16, -2)
.add(rdData, -2, 16, -2)).addPreferredGap(0).add(jPanel3Layout.createParallelGroup(3)
.add(rdAno, -2, 16, -2)
.add(rdTipoDespesa, -2, 16, -2))));
jLabel3.setFont(new Font("Bitstream Vera Sans", 0, 11));
jLabel3.setText("Setor Secundário:");
jLabel4.setFont(new Font("Bitstream Vera Sans", 0, 11));
jLabel4.setText("Tipo de Veículo:");
cmbSetorSec.setBackground(new Color(250, 250, 255));
cmbSetorSec.setFont(new Font("Bitstream Vera Sans", 1, 11));
cmbSetorSec.setForeground(new Color(0, 0, 102));
cmbSetorSec.addKeyListener(new KeyAdapter()  {

   public void keyPressed(KeyEvent evt) {
      ManutencaoRlt.this.cmbSetorSecKeyPressed(evt);
   }
}
);
cmbTipo.setBackground(new Color(250, 250, 255));
cmbTipo.setFont(new Font("Bitstream Vera Sans", 1, 11));
cmbTipo.setForeground(new Color(0, 0, 102));
cmbTipo.addKeyListener(new KeyAdapter() {

    public void keyPressed(KeyEvent evt) {
       ManutencaoRlt.this.cmbTipoKeyPressed(evt);
    }
}
);
cmbVeiculo.setBackground(new Color(250, 250, 255));
cmbVeiculo.setFont(new Font("Bitstream Vera Sans", 1, 11));
cmbVeiculo.setForeground(new Color(0, 0, 102));
cmbVeiculo.setName("ID_VEICULO");
// Three listeners share the vehicle sync: focus marks this combo as the active one, item changes
// mirror the choice into cmbNControle, and keys move focus.
cmbVeiculo.addItemListener(new ItemListener() {

    public void itemStateChanged(ItemEvent evt)  {
       ManutencaoRlt.this.cmbVeiculoItemStateChanged(evt);
    }
}
);
// Setting cmbveiculo true here lets cmbVeiculoItemStateChanged call atualizarCombos(0) and stops
// cmbNControleItemStateChanged from calling atualizarCombos(1).
cmbVeiculo.addFocusListener(new FocusAdapter()  {

   public void focusGained(FocusEvent evt) {
      ManutencaoRlt.this.cmbVeiculoFocusGained(evt);
   }
}
);
cmbVeiculo.addKeyListener(new KeyAdapter() {

    public void keyPressed(KeyEvent evt)   {
       ManutencaoRlt.this.cmbVeiculoKeyPressed(evt);
    }
}
);
cmbNControle.setBackground(new Color(250, 250, 255));
cmbNControle.setFont(new Font("Bitstream Vera Sans", 1, 11));
cmbNControle.setForeground(new Color(0, 0, 102));
cmbNControle.setName("N_CONTROLE");
// Mirrors cmbVeiculo's wiring; the flag handling in the two item handlers keeps them from driving
// each other in a loop.
cmbNControle.addItemListener(new ItemListener() {

    public void itemStateChanged(ItemEvent evt)   {
       ManutencaoRlt.this.cmbNControleItemStateChanged(evt);
    }
}
);
cmbNControle.addFocusListener(new FocusAdapter()   {

   public void focusGained(FocusEvent evt)  {
      ManutencaoRlt.this.cmbNControleFocusGained(evt);
   }
}
);
cmbNControle.addKeyListener(new KeyAdapter() {

    public void keyPressed(KeyEvent evt) {
       ManutencaoRlt.this.cmbNControleKeyPressed(evt);
    }
}
);
jLabel5.setFont(new Font("Bitstream Vera Sans", 0, 11));
jLabel5.setText("N. de Controle:");
jLabel6.setFont(new Font("Bitstream Vera Sans", 0, 11));
jLabel6.setText("Veiculo:");
txtData2.setForeground(new Color(0, 0, 255));
txtData2.setFont(new Font("Bitstream Vera Sans", 0, 12));
// With this mask, the text of an empty field is two spaces, slash, two spaces, slash, four spaces,
// and the report methods compare against exactly that string.
txtData2.setMask("##/##/####");
txtData2.setName("");
txtData2.addKeyListener(new KeyAdapter()   {

   public void keyPressed(KeyEvent evt)  {
      ManutencaoRlt.this.txtData2KeyPressed(evt);
   }
}
);
jLabel7.setFont(new Font("Bitstream Vera Sans", 0, 11));
jLabel7.setText("à");
txtData1.setForeground(new Color(0, 0, 255));
txtData1.setFont(new Font("Bitstream Vera Sans", 0, 12));
txtData1.setMask("##/##/####");
txtData1.setName("");
txtData1.addKeyListener(new KeyAdapter()   {

   public void keyPressed(KeyEvent evt)  {
      ManutencaoRlt.this.txtData1KeyPressed(evt);
   }
}
);
jLabel1.setFont(new Font("Bitstream Vera Sans", 0, 11));
jLabel1.setText("Período:");
checkDtl.setBackground(new Color(250, 250, 255));
checkDtl.setFont(new Font("Bitstream Vera Sans", 0, 11));
checkDtl.setText("Relatorio Detalhado");
checkDtl.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
checkDtl.setMargin(new Insets(0, 0, 0, 0));
// The ItemEvent is wrapped in a ChangeEvent only to reuse checkDtlStateChanged, which runs once
// for each check or uncheck.
checkDtl.addItemListener(new ItemListener()   {

   public void itemStateChanged(ItemEvent evt)  {
      ManutencaoRlt.this.checkDtlStateChanged(new ChangeEvent(evt.getSource()));
   }
}
);
checkDtl.addKeyListener(new KeyAdapter() {

    public void keyPressed(KeyEvent evt)   {
       ManutencaoRlt.this.checkDtlKeyPressed(evt);
    }
}
);
jLabel8.setFont(new Font("Bitstream Vera Sans", 0, 11));
jLabel8.setText("Setor Primário:");
cmbSetorPri.setBackground(new Color(250, 250, 255));
cmbSetorPri.setFont(new Font("Bitstream Vera Sans", 1, 11));
cmbSetorPri.setForeground(new Color(0, 0, 102));
cmbSetorPri.addItemListener(new ItemListener() {

    public void itemStateChanged(ItemEvent evt)   {
       ManutencaoRlt.this.cmbSetorPriItemStateChanged(evt);
    }
}
);
// Gaining focus clears the secondary sector choice; see cmbSetorPriFocusGained.
cmbSetorPri.addFocusListener(new FocusAdapter() {

    public void focusGained(FocusEvent evt)   {
       ManutencaoRlt.this.cmbSetorPriFocusGained(evt);
    }
}
);
cmbSetorPri.addKeyListener(new KeyAdapter() {

    public void keyPressed(KeyEvent evt) {
       ManutencaoRlt.this.cmbSetorPriKeyPressed(evt);
    }
}
);
jLabel10.setFont(new Font("Bitstream Vera Sans", 0, 11));
jLabel10.setText("Nota Fiscal:");
txtNota.setFont(new Font("Dialog", 1, 11));
txtNota.addActionListener(new ActionListener() {

    public void actionPerformed(ActionEvent evt) {
       ManutencaoRlt.this.txtNotaActionPerformed(evt);
    }
}
);
txtNota.addFocusListener(new FocusAdapter()  {

   public void focusLost(FocusEvent evt) {
      ManutencaoRlt.this.txtNotaFocusLost(evt);
   }
}
);
jLabel11.setFont(new Font("Bitstream Vera Sans", 0, 11));
jLabel11.setText("Despesa:");
cmbDespesa.setBackground(new Color(250, 250, 255));
cmbDespesa.setFont(new Font("Bitstream Vera Sans", 1, 11));
cmbDespesa.setForeground(new Color(0, 0, 102));
cmbDespesa.addKeyListener(new KeyAdapter() {

    public void keyPressed(KeyEvent evt) {
       ManutencaoRlt.this.cmbDespesaKeyPressed(evt);
    }
}
);
// The labels form one right-aligned column, the combos share one stretchable width, and the
// ordering panel sits below at a fixed indent.
GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
pnlCorpo.setLayout(pnlCorpoLayout);
pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(1)
.add(2, jSeparator1)
.add(pnlCorpoLayout.createSequentialGroup()
.add(pnlCorpoLayout.createParallelGroup(1)
.add(pnlCorpoLayout.createSequentialGroup().addContainerGap()
.add(pnlCorpoLayout.createParallelGroup(1)
.add(pnlCorpoLayout.createSequentialGroup().add(jLabel1).addPreferredGap(0).add(txtData1, -2, 91, -2))
.add(pnlCorpoLayout.createSequentialGroup().add(158, 158, 158).add(jLabel7).addPreferredGap(0).add(txtData2, -2, 105, -2))))
.add(pnlCorpoLayout.createSequentialGroup().addContainerGap()
.add(pnlCorpoLayout.createParallelGroup(2)
.add(jLabel4)
.add(jLabel6)
.add(jLabel5)
.add(jLabel8)
.add(jLabel3)
.add(jLabel10)
.add(jLabel11))
.addPreferredGap(0).add(pnlCorpoLayout.createParallelGroup(1)
.add(pnlCorpoLayout.createSequentialGroup().add(cmbNControle, -2, 133, -2).add(18, 18, 18).add(checkDtl, -2, 128, -2))
.add(pnlCorpoLayout.createParallelGroup(2, false)
.add(1, cmbTipo, 0, -1, 32767)
.add(1, cmbSetorSec, 0, -1, 32767)
.add(1, cmbSetorPri, 0, -1, 32767)
.add(1, cmbVeiculo, 0, 261, 32767)
.add(1, cmbDespesa, 0, -1, 32767))
.add(txtNota, -2, 168, -2)))
.add(pnlCorpoLayout.createSequentialGroup().add(63, 63, 63).add(jPanel3, -2, -1, -2)))
.addContainerGap(-1, 32767)));
pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(1)
.add(pnlCorpoLayout.createSequentialGroup().add(jSeparator1, -2, -1, -2).addPreferredGap(0)
.add(pnlCorpoLayout.createParallelGroup(3)
.add(jLabel1)
.add(txtData1, -2, 21, -2)
.add(txtData2, -2, 21, -2)
.add(jLabel7)).add(18, 18, 18)
.add(pnlCorpoLayout.createParallelGroup(3)
.add(jLabel5)
.add(cmbNControle, -2, -1, -2)
.add(checkDtl, -2, 16, -2)).addPreferredGap(0)
.add(pnlCorpoLayout.createParallelGroup(3)
.add(jLabel6)
.add(cmbVeiculo, -2, -1, -2)).addPreferredGap(0)
.add(pnlCorpoLayout.createParallelGroup(3)
.add(jLabel8)
.add(cmbSetorPri, -2, -1, -2)).addPreferredGap(0)
.add(pnlCorpoLayout.createParallelGroup(3)
.add(jLabel3)
.add(cmbSetorSec, -2, -1, -2)).addPreferredGap(0)
.add(pnlCorpoLayout.createParallelGroup(3)
.add(jLabel4)
.add(cmbTipo, -2, -1, -2)).addPreferredGap(0)
.add(pnlCorpoLayout.createParallelGroup(3)
.add(jLabel11)
.add(cmbDespesa, -2, -1, -2)).add(8, 8, 8)
.add(pnlCorpoLayout.createParallelGroup(3)
.add(txtNota, -2, 21, -2)
.add(jLabel10)).add(18, 18, 18)
.add(jPanel3, -2, -1, -2).addContainerGap(25, 32767)));
getContentPane().add(pnlCorpo, "Center");
// pack computes a size that centralizar_form then replaces with a fixed one.
pack();
     }

     /**
      * Clears the flag after the window has closed, so item events that follow are ignored.
      */
     private void formWindowClosed(WindowEvent evt)   {
        inicializado = false;
     }

     /**
      * Preview and print differ only in the flag passed to ok, which the report's emitir receives.
      */
     private void btnVisualizarActionPerformed(ActionEvent evt)    {
       ok(true);
    }

    private void btnCancelarActionPerformed(ActionEvent evt)  {
       fechar();
    }

    private void btnImprimirActionPerformed(ActionEvent evt)  {
       ok(false);
    }

    /**
     * txtData1 is the top of the focus chain the arrow-key handlers move along.
     */
    private void formWindowOpened(WindowEvent evt)  {
       txtData1.requestFocus();
    }

    private void btnVisualizarMouseClicked(MouseEvent evt)  {   }

    /**
     * Up and Down move focus only while the popup is closed, so the arrows still step through an
     * open list, and Enter always moves on; the other combo handlers follow the same pattern.
     */
    private void cmbDespesaKeyPressed(KeyEvent evt)   {
       int code = evt.getKeyCode();
       if(code == KeyEvent.VK_UP && !cmbDespesa.isPopupVisible())
         cmbTipo.requestFocus();
       else if((code == KeyEvent.VK_DOWN && !cmbDespesa.isPopupVisible()) || code == KeyEvent.VK_ENTER)
             txtNota.requestFocus();
    }

    private void txtNotaFocusLost(FocusEvent evt)  {  }

    private void txtNotaActionPerformed(ActionEvent evt)  {  }

    /**
     * Up goes to cmbVeiculo, and Down or Enter goes to cmbSetorSec.
     */
    private void cmbSetorPriKeyPressed(KeyEvent evt)  {
       int code = evt.getKeyCode();
       if(code == KeyEvent.VK_UP && !cmbSetorPri.isPopupVisible())
         cmbVeiculo.requestFocus();
       else if((code == KeyEvent.VK_DOWN && !cmbSetorPri.isPopupVisible()) || code == KeyEvent.VK_ENTER)
             cmbSetorSec.requestFocus();
    }

    /**
     * Clears the secondary choice on entry, so CompletaSql falls back to the primary sector's
     * whole list unless a secondary sector is picked again.
     */
    private void cmbSetorPriFocusGained(FocusEvent evt)  {
        cmbSetorSec.setSelectedIndex(-1);
    }

    /**
     * Each change of primary sector reloads cmbSetorSec from the database, once inicializado is
     * set.
     */
    private void cmbSetorPriItemStateChanged(ItemEvent evt)  {
       AtualizaSetorSec();
    }

    /**
     * Enter toggles the box in code, which fires the item listener and so checkDtlStateChanged, as
     * a mouse click would.
     */
    private void checkDtlKeyPressed(KeyEvent evt)  {
       int code = evt.getKeyCode();
       if(code == KeyEvent.VK_ENTER)
         checkDtl.setSelected(!checkDtl.isSelected());
       else if(code == KeyEvent.VK_DOWN)
             cmbVeiculo.requestFocus();
       else if(code == KeyEvent.VK_UP)
             txtData2.requestFocus();
       else if(code == KeyEvent.VK_LEFT)
             cmbNControle.requestFocus();
    }

    /**
     * Flips the three buttons instead of setting them, so their state depends on one call per
     * change. Starting from enabled, checking disables Tipo de Despesa, Valor and Data, and
     * unchecking enables them again. Placa is then reselected.
     */
    private void checkDtlStateChanged(ChangeEvent evt)  {
       rdTipoDespesa.setEnabled(!rdTipoDespesa.isEnabled());
       rdValor.setEnabled(!rdValor.isEnabled());
       rdData.setEnabled(!rdData.isEnabled());
       rdPlaca.setSelected(true);
    }

    /**
     * Right or Enter goes to the end date, and Down skips to the control-number combo.
     */
    private void txtData1KeyPressed(KeyEvent evt)   {
       int code = evt.getKeyCode();
       if(code == KeyEvent.VK_RIGHT || code == KeyEvent.VK_ENTER)
         txtData2.requestFocus();
       else if(code == KeyEvent.VK_DOWN)
             cmbNControle.requestFocus();
    }

    /**
     * Left returns to the start date, and Down or Enter goes to the control-number combo.
     */
    private void txtData2KeyPressed(KeyEvent evt)  {
       int code = evt.getKeyCode();
       if(code == KeyEvent.VK_LEFT)
         txtData1.requestFocus();
       else if(code == KeyEvent.VK_DOWN || code == KeyEvent.VK_ENTER)
             cmbNControle.requestFocus();
    }

    /**
     * Right jumps to the Relatorio Detalhado box on the same row.
     */
    private void cmbNControleKeyPressed(KeyEvent evt)  {
       int code = evt.getKeyCode();
       if(code == KeyEvent.VK_UP && !cmbNControle.isPopupVisible())
         txtData1.requestFocus();
       else
           if((code == KeyEvent.VK_DOWN && !cmbNControle.isPopupVisible()) || code == KeyEvent.VK_ENTER)
             cmbVeiculo.requestFocus();
           else
               if(code == KeyEvent.VK_RIGHT)
                  checkDtl.requestFocus();
    }

    /**
     * Marks the control-number combo as the one being driven, so only its item handler calls
     * atualizarCombos.
     */
    private void cmbNControleFocusGained(FocusEvent evt)  {
      cmbveiculo = false;
    }

    /**
     * Runs for both the DESELECTED and SELECTED events of a change and reads the current index
     * each time. At index 0 with cmbveiculo1 true, it re-enables every filter, resets cmbVeiculo
     * to 0 with cmbveiculo1 cleared so the nested event cannot take this branch, and restores the
     * orderings. Otherwise, if this combo has focus, atualizarCombos(1) selects the same vehicle
     * in cmbVeiculo; then primary sector, type and expense are cleared and disabled and the
     * orderings are limited.
     */
    private void cmbNControleItemStateChanged(ItemEvent evt)  {
       if(inicializado)
         if(cmbNControle.getSelectedIndex() == 0 && cmbveiculo1)
         {
           cmbSetorPri.setSelectedIndex(-1);
           cmbSetorPri.setEnabled(true);
           cmbSetorSec.setEnabled(true);
           cmbSetorSec.setSelectedIndex(-1);
           cmbTipo.setSelectedIndex(-1);
           cmbTipo.setEnabled(true);
           cmbDespesa.setSelectedIndex(-1);
           cmbDespesa.setEnabled(true);
           cmbveiculo1 = false;
           cmbVeiculo.setSelectedIndex(0);
           cmbveiculo1 = true;
           habilitarOrdenar(true);
         } else
         {
           if(!cmbveiculo)
           {
             atualizarCombos(1);
             cmbveiculo = false;
           }
           cmbTipo.setSelectedIndex(-1);
           cmbDespesa.setSelectedIndex(-1);
           cmbSetorPri.setSelectedIndex(-1);
           cmbSetorPri.setEnabled(false);
           cmbTipo.setEnabled(false);
           cmbDespesa.setEnabled(false);
           habilitarOrdenar(false);
         }
    }

    /**
     * Down or Enter moves on only while cmbSetorPri is enabled, that is, while no single vehicle
     * is chosen.
     */
    private void cmbVeiculoKeyPressed(KeyEvent evt)  {
       int code = evt.getKeyCode();
       if(code == KeyEvent.VK_UP && !cmbVeiculo.isPopupVisible())
         cmbNControle.requestFocus();
       else
           if(((code == KeyEvent.VK_DOWN && !cmbVeiculo.isPopupVisible()) || code == KeyEvent.VK_ENTER) && cmbSetorPri.isEnabled())
             cmbSetorPri.requestFocus();
    }

    /**
     * The counterpart of cmbNControleFocusGained: while this combo has focus, only the vehicle
     * item handler calls atualizarCombos.
     */
    private void cmbVeiculoFocusGained(FocusEvent evt)  {
      cmbveiculo = true;
    }

    /**
     * Same logic as cmbNControleItemStateChanged with the roles swapped, except that a specific
     * vehicle also clears and disables cmbSetorSec. Example: with focus here, picking a vehicle
     * calls atualizarCombos(0), which sets cmbNControle to that vehicle's index from ht2. That
     * combo's handler sees cmbveiculo true and does not call back.
     */
    private void cmbVeiculoItemStateChanged(ItemEvent evt) {
       if(inicializado)
         if(cmbVeiculo.getSelectedIndex() == 0 && cmbveiculo1)
         {
           cmbSetorPri.setSelectedIndex(-1);
           cmbSetorPri.setEnabled(true);
           cmbSetorSec.setSelectedIndex(-1);
           cmbSetorSec.setEnabled(true);
           cmbTipo.setSelectedIndex(-1);
           cmbTipo.setEnabled(true);
           cmbDespesa.setSelectedIndex(-1);
           cmbDespesa.setEnabled(true);
           cmbveiculo1 = false;
           cmbNControle.setSelectedIndex(0);
           cmbveiculo1 = true;
           habilitarOrdenar(true);
         } else
         {
           if(cmbveiculo)
           {
             atualizarCombos(0);
             cmbveiculo = true;
           }
           cmbTipo.setSelectedIndex(-1);
           cmbDespesa.setSelectedIndex(-1);
           cmbSetorPri.setSelectedIndex(-1);
           cmbSetorPri.setEnabled(false);
           cmbSetorSec.setSelectedIndex(-1);
           cmbSetorSec.setEnabled(false);
           cmbTipo.setEnabled(false);
           cmbDespesa.setEnabled(false);
           habilitarOrdenar(false);
         }
    }

    /**
     * Up goes to cmbSetorSec, and Down or Enter goes to cmbDespesa.
     */
    private void cmbTipoKeyPressed(KeyEvent evt)   {
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_UP && !cmbTipo.isPopupVisible()) {
            cmbSetorSec.requestFocus();
        } else if ((code == KeyEvent.VK_DOWN && !cmbTipo.isPopupVisible()) || code == KeyEvent.VK_ENTER) {
            cmbDespesa.requestFocus();
        }
    }

    /**
     * Up goes to cmbSetorPri, and Down or Enter goes to cmbTipo.
     */
    private void cmbSetorSecKeyPressed(KeyEvent evt) {
       int code = evt.getKeyCode();
       if (code == KeyEvent.VK_UP && !cmbSetorSec.isPopupVisible())
           cmbSetorPri.requestFocus();
       else if ((code == KeyEvent.VK_DOWN && !cmbSetorSec.isPopupVisible()) || code == KeyEvent.VK_ENTER)
           cmbTipo.requestFocus();
    }

    /**
     * Data sits in the middle row of the right column, so Left goes to Tipo and Up to Valor.
     */
    private void rdDataKeyPressed(KeyEvent evt) {
       int code = evt.getKeyCode();
       if (code == KeyEvent.VK_ENTER)
           rdData.setSelected(true);
       else if (code == KeyEvent.VK_LEFT)
           rdTipo.requestFocus();
       else if (code == KeyEvent.VK_UP)
           rdValor.requestFocus();
    }

    /**
     * Bottom row: Up goes to Tipo and Left to Ano.
     */
    private void rdTipoDespesaKeyPressed(KeyEvent evt) {
       int code = evt.getKeyCode();
       if (code == KeyEvent.VK_ENTER)
           rdTipoDespesa.setSelected(true);
       else if (code == KeyEvent.VK_UP)
           rdTipo.requestFocus();
       else if (code == KeyEvent.VK_LEFT)
           rdAno.requestFocus();
    }

    /**
     * Top row of the right column: Up leaves the panel for cmbTipo.
     */
    private void rdValorKeyPressed(KeyEvent evt){
       int code = evt.getKeyCode();
       if (code == KeyEvent.VK_ENTER)
           rdValor.setSelected(true);
       else if (code == KeyEvent.VK_LEFT)
           rdSetor.requestFocus();
       else if (code == KeyEvent.VK_DOWN)
           rdData.requestFocus();
       else if (code == KeyEvent.VK_UP)
           cmbTipo.requestFocus();
    }

    /**
     * Middle cell, so all four arrows lead to a neighbour.
     */
    private void rdTipoKeyPressed(KeyEvent evt)  {
       int code = evt.getKeyCode();
       if (code == KeyEvent.VK_ENTER)
           rdTipo.setSelected(true);
       else if (code == KeyEvent.VK_RIGHT)
           rdData.requestFocus();
       else if (code == KeyEvent.VK_DOWN)
           rdTipoDespesa.requestFocus();
       else if (code == KeyEvent.VK_UP)
           rdSetor.requestFocus();
       else if (code == KeyEvent.VK_LEFT)
           rdDescricao.requestFocus();
    }

    /**
     * Top row: Up leaves the panel for cmbTipo, and Left goes to Placa.
     */
    private void rdSetorKeyPressed(KeyEvent evt) {
       int code = evt.getKeyCode();
       if (code == KeyEvent.VK_ENTER)
           rdSetor.setSelected(true);
       else if (code == KeyEvent.VK_RIGHT)
           rdValor.requestFocus();
       else if (code == KeyEvent.VK_DOWN)
           rdTipo.requestFocus();
       else if (code == KeyEvent.VK_UP)
           cmbTipo.requestFocus();
       else if (code == KeyEvent.VK_LEFT)
           rdPlaca.requestFocus();
    }

    /**
     * Bottom-left cell: Right goes to Tipo de Despesa and Up to Descricao.
     */
    private void rdAnoKeyPressed(KeyEvent evt){
       int code = evt.getKeyCode();
       if (code == KeyEvent.VK_ENTER)
           rdAno.setSelected(true);
       else if (code == KeyEvent.VK_RIGHT)
           rdTipoDespesa.requestFocus();
       else if (code == KeyEvent.VK_UP)
           rdDescricao.requestFocus();
    }

    /**
     * Middle-left cell: Right goes to Tipo, and Up and Down stay in the column.
     */
    private void rdDescricaoKeyPressed(KeyEvent evt) {
       int code = evt.getKeyCode();
       if (code == KeyEvent.VK_ENTER)
           rdDescricao.setSelected(true);
       else if (code == KeyEvent.VK_RIGHT)
           rdTipo.requestFocus();
       else if (code == KeyEvent.VK_DOWN)
           rdAno.requestFocus();
       else if (code == KeyEvent.VK_UP)
           rdPlaca.requestFocus();
    }

    /**
     * Top-left cell: Up leaves the panel for cmbTipo.
     */
    private void rdPlacaKeyPressed(KeyEvent evt) {
       int code = evt.getKeyCode();
       if (code == KeyEvent.VK_ENTER)
         rdPlaca.setSelected(true);
       else if (code == KeyEvent.VK_RIGHT)
           rdSetor.requestFocus();
       else if (code == KeyEvent.VK_DOWN)
           rdDescricao.requestFocus();
       else if (code == KeyEvent.VK_UP)
           cmbTipo.requestFocus();
    }



    /**
     * Does the same as the "F3 - Imprimir" button.
     */
    @Override
    protected void eventoF3() {
      ok(false);
    }

    /**
     * Does the same as the "F4 - Visualizar" button.
     */
    @Override
    protected void eventoF4() {
       ok(true);
    }

    /**
     * Does the same as the "F5 - Cancelar" button.
     */
    @Override
    protected void eventoF5() {
        fechar();
    }

    /**
     * False until the constructor has filled the combos, and false again once the dialog closes;
     * the combo item handlers and AtualizaSetorSec do nothing while it is false.
     */
    private boolean inicializado = false;
    // true while the vehicle combo has focus, false while the control number combo has it
    private boolean cmbveiculo = true;
    /**
     * Cleared only around the mirrored setSelectedIndex(0) in the item handlers, so the nested
     * event cannot take the index-0 branch again.
     */
    private boolean cmbveiculo1 = true;
    private int ordenacao = -1;
    /**
     * Period text for the detailed report: "Geral" unless dates are given, in which case it
     * becomes "start - end".
     */
    private String datas = "Geral";
    /**
     * Set by VerificaOrdenacao when Data, Tipo de Despesa or Valor decides the order;
     * RelatorioGeral then uses RptManutencaoSimp.
     */
    private boolean relatorio_simples = false;
    /**
     * ht1 maps a vehicle id to its Integer index in cmbVeiculo, and ht2 does the same for
     * cmbNControle; atualizarCombos uses them to select the same vehicle in the other combo.
     */
    private Hashtable ht1;
    private Hashtable ht2;

    /** Creates new form ManutencaoRlt
     * @param acesso  */
    public ManutencaoRlt(Acesso acesso)
    {        
        super(null, true);
        
        this.acesso  = acesso;

        // Order matters: the widgets must exist before preencherCombos sets models. Selecting
        // index 0 there fires item events that are ignored only because inicializado is still
        // false. After the flag is raised, the secondary sectors are loaded for the primary sector
        // now at index 0.
        initComponents();
        centralizar_form();
        preencherCombos();
        inicializado = true;
        AtualizaSetorSec();
    }

     /**
      * Rebuilds cmbSetorSec from FROTA_VEICULO_SETOR. Index 0 of the primary combo lists every
      * sector, and any other index keeps those whose ID_UNIDADE equals its Valor. Items are sorted
      * by name and none is selected. With no primary selection (index -1) the list is left as it
      * is. On error a message box appears and the list keeps whatever was added before the
      * failure.
      */
     private void AtualizaSetorSec() {
        if (inicializado && cmbSetorPri.getSelectedIndex() >= 0) {
            String sql = "SELECT ID_VEICULO_SETOR, NOME FROM FROTA_VEICULO_SETOR";
            cmbSetorSec.removeAllItems();
            if (cmbSetorPri.getSelectedIndex() != 0) {
                sql += " WHERE ID_UNIDADE=" + ((Valor) cmbSetorPri.getSelectedItem()).getValor();
            }

            try {
                sql+=" order by nome";
                // Each row becomes a Valor with the name as alias and the id as value; CompletaSql
                // casts that value to Integer.
                ResultSet qry = acesso.getConexao().createStatement().executeQuery(sql);
                while (qry.next()) {
                    Valor valor = new Valor();
                    valor.setAlias(qry.getString(2));
                    valor.setValor(qry.getObject(1));
                    cmbSetorSec.addItem(valor);
                }
                cmbSetorSec.setSelectedIndex(-1);
                qry.getStatement().close();
                qry.close();
            } catch (Exception e) {
                javax.swing.JOptionPane.showMessageDialog(this, "Erro ao carregar os setores secundários: " + e.getMessage());
            }
        }
    }


     /**
      * controle 0 means the change came from cmbVeiculo and 1 from cmbNControle. The selected
      * vehicle's id is read back from FROTA_VEICULO and used as the key into ht2 or ht1 to select
      * the same vehicle in the other combo.
      */
     private void atualizarCombos(int controle) {
        Valor valor = new Valor();
        if (controle == 0)
            valor = (Valor) cmbVeiculo.getSelectedItem();
        else if (controle == 1)
            valor = (Valor) cmbNControle.getSelectedItem();

        try {
            ResultSet qry = acesso.getConexao().createStatement().executeQuery("SELECT ID_VEICULO, ID_COMBUSTIVEL, KM_INICIAL, N_CONTROLE, PLACA, NOME FROM FROTA_VEICULO WHERE ID_VEICULO = " + valor.getValor());
            qry.next();
            Object chave = qry.getObject(1);
            qry.getStatement().close();

            // If the id is missing from the table, get returns null and unboxing throws, which the
            // catch below handles like an empty result.
            if (controle == 0)
                cmbNControle.setSelectedIndex((Integer) ht2.get(chave));
            else
                 cmbVeiculo.setSelectedIndex((Integer) ht1.get(chave));

            String s = "SELECT MAX(KM_ATUAL) FROM FROTA_CONSUMO WHERE ID_VEICULO = " + valor.getValor() + " GROUP BY ID_VEICULO";
            qry = acesso.getConexao().createStatement().executeQuery(s);
            qry.getStatement().close();
            qry.close();
        } catch (Exception e) {
            // Any failure, including no matching row (getObject after a false next), clears
            // cmbNControle's selection, whichever combo started the call.
            cmbNControle.setSelectedIndex(-1);
        }
    }

    /**
     * Each combo takes the model of a combo returned by Global.principal, so selections made here
     * are made on those models; index 0 is selected in each while inicializado is still false.
     */
    private void preencherCombos() {
        ht1 = new Hashtable();
        ht2 = new Hashtable();

        cmbSetorPri.setModel(Global.principal.getComboSetorPri(true).getModel());
        cmbSetorPri.setSelectedIndex(0);

        cmbTipo.setModel(Global.principal.getComboTipo(true).getModel());
        cmbTipo.setSelectedIndex(0);

        cmbDespesa.setModel(Global.principal.getComboDespesa(true).getModel());
        cmbDespesa.setSelectedIndex(0);

        cmbVeiculo.setModel(Global.principal.getComboVeiculo(true).getModel());
        cmbVeiculo.setSelectedIndex(0);

        cmbNControle.setModel(Global.principal.getComboNControle(true).getModel());
        cmbNControle.setSelectedIndex(0);

        // These replace the empty tables created above with the maps that match the combo models
        // just set.
        ht1 = Global.principal.getHashVeiculo(true);
        ht2 = Global.principal.getHashNControle(true);
    }

    /**
     * Clears inicializado before dispose so that item events fired during teardown are ignored.
     * Every report method ends here unless a date fails Global.testDate.
     */
    private void fechar()
    {
        inicializado = false;
        this.dispose();
    }

    /**
     * Replaces the packed size with 430x545 and centers it. On a 1366x768 screen, x = (1366-430)/2
     * = 468 and y = (768-545)/2 = 111, because the int division drops the half.
     */
    public void centralizar_form() {
        this.setSize(430, 545);

        Dimension tela = getToolkit().getScreenSize();

        int x = (int) (tela.getWidth() - this.getSize().getWidth()) / 2;
        int y = (int) (tela.getHeight() - this.getSize().getHeight()) / 2;

        this.setLocation(x, y);
    }

    /**
     * One row for each maintenance item; the left join keeps a maintenance that has no items as a
     * single row. The supplier is the FORNECEDOR name reached through the purchase, or else the
     * FROTA_FORNECEDOR name. Clauses are appended in order: stock and orgao, then period, then
     * CompletaSql's combo filters and ORDER BY.
     */
    public void RelatorioGeral(boolean visualizar)
    {
        String sql = " SELECT DISTINCT FROTA_VEICULO.PLACA, \n FROTA_VEICULO.NOME, \n FROTA_VEICULO.ANO, \n FROTA_VEICULO_SETOR.NOME, \n FROTA_MANUTENCAO.DATA, \n FROTA_DESPESA.NOME, \n FMI.VALOR, \n FROTA_MANUTENCAO.ID_MANUTENCAO, \n FROTA_MANUTENCAO.ID_ORGAO, \n COALESCE(F.NOME, FF.NOME) AS FORNECEDOR,\n FROTA_MANUTENCAO.N_FISCAL \n ,FMI.QUANTIDADE, FROTA_VEICULO_TIPO.NOME, FROTA_MANUTENCAO.VALOR, FMI.ID_COMPRA, FMI.ID_MANUTENCAO_ITENS \n FROM FROTA_MANUTENCAO INNER JOIN FROTA_VEICULO ON FROTA_MANUTENCAO.ID_VEICULO = FROTA_VEICULO.ID_VEICULO \n INNER JOIN FROTA_VEICULO_SETOR ON FROTA_VEICULO.ID_SETOR = FROTA_VEICULO_SETOR.ID_VEICULO_SETOR \n LEFT JOIN FROTA_DESPESA ON FROTA_MANUTENCAO.ID_DESPESA = FROTA_DESPESA.ID_DESPESA \n INNER JOIN FROTA_VEICULO_TIPO ON FROTA_VEICULO.ID_VEICULO_TIPO=FROTA_VEICULO_TIPO.ID_VEICULO_TIPO \n LEFT JOIN FROTA_MANUTENCAO_ITENS FMI ON FMI.ID_MANUTENCAO = FROTA_MANUTENCAO.ID_MANUTENCAO \n LEFT JOIN FROTA_MANUTENCAO_OF MO ON MO.ID_MANUTENCAO = FROTA_MANUTENCAO.ID_MANUTENCAO \n LEFT JOIN COMPRA C ON C.ID_COMPRA = MO.ID_COMPRA AND C.ID_EXERCICIO = MO.ID_EXERCICIO AND C.ID_ORGAO = MO.ID_ORGAO \n LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO \n LEFT JOIN FROTA_FORNECEDOR FF ON FF.ID_FORNECEDOR = FROTA_MANUTENCAO.ID_FORNECEDOR\n"; 

        System.out.println(sql);
        boolean where_iniciado = false;

        String sql_almoxarifado = "";
        // When Conf_AssociarFrotaAlmoxarifado is 1 and the user is not an administrator, rows are
        // limited to the user's stock and orgao. where_iniciado records that a WHERE now exists, so
        // later clauses join with AND.
        if (Global.confCad[Constants.Conf_AssociarFrotaAlmoxarifado].intValue() == 1 && !Global.administrador) {
            sql_almoxarifado = " where frota_veiculo.id_estoque = " + Global.id_estoque + " and frota_veiculo.id_orgao= " + Util.quotarStr(Global.Orgao.id);
            where_iniciado = true;
        }
         sql += sql_almoxarifado;

        // Both date fields must still show the bare mask for the period to be skipped. If either
        // has text, both must pass Global.testDate, or the method returns with no report and the
        // dialog stays open.
        if(txtData1.getText().equals("  /  /    ") && txtData2.getText().equals("  /  /    "))
        {
          sql =CompletaSql(sql, where_iniciado);
          System.out.println(sql);
        }
        else
        {
         if(!Global.testDate(txtData1.getText()))
           return;
         if(!Global.testDate(txtData2.getText()))
           return;

         if (where_iniciado)
            sql += " and ";
         else
            sql += " where ";

         // BETWEEN includes both ends of the period.
         sql += " FROTA_MANUTENCAO.DATA BETWEEN " + Util.parseSqlDate(txtData1.getText()) + " AND "
                + Util.parseSqlDate(txtData2.getText());
         // true because a WHERE always exists by this point.
         sql = CompletaSql(sql, true);
       }
       try {
           System.out.println(sql);
           // relatorio_simples can be read here only because CompletaSql, through
           // VerificaOrdenacao, has already run. The full report is used only when the ordering
           // left that flag false and Conf_TipoManutencao is nonzero.
           if(!relatorio_simples && Global.confCad[Constants.Conf_TipoManutencao].intValue() != 0)
           {
             // RptManutencao receives only the connection, while the simple report receives acesso
             // itself.
             RptManutencao rpt = new RptManutencao(acesso.getConexao(), true, sql, ordenacao, txtData1.getText(), txtData2.getText());
             rpt.emitir(visualizar);
           }
           else
           {
             RptManutencaoSimp rpt = new RptManutencaoSimp(acesso, sql, ordenacao, txtData1.getText(), txtData2.getText());
             rpt.emitir(visualizar);
           }
        } catch(Exception ex) {
            Util.erro("Falha ao gerar relatório! erro: ", ex);
        }
       // Reached after success or after an error reported by Util.erro.
       fechar();
    }

    /**
     * Per-item report for one vehicle, used when the detailed box is unchecked and a vehicle other
     * than index 0 is chosen. Only the period, the vehicle id and the ordering are applied. The
     * inner join to FROTA_DESPESA leaves out items whose maintenance has no expense type.
     */
    private void RelatorioIndividual(int id_veiculo, boolean visualizar)
    {
      String sql = " SELECT DISTINCT FROTA_MANUTENCAO_ITENS.ID_MANUTENCAO, \nFROTA_MANUTENCAO.DATA, \nFROTA_DESPESA.NOME, \nFROTA_MANUTENCAO_ITENS.DESCRICAO, \nFROTA_MANUTENCAO_ITENS.UNIDADE, \nFROTA_MANUTENCAO_ITENS.QUANTIDADE, \nFROTA_MANUTENCAO_ITENS.VALOR, \nFROTA_MANUTENCAO.VALOR, \nF.NOME AS FORNECEDOR, FROTA_MANUTENCAO_ITENS.ID_COMPRA \nFROM FROTA_MANUTENCAO_ITENS INNER JOIN FROTA_MANUTENCAO ON FROTA_MANUTENCAO_ITENS.ID_MANUTENCAO = FROTA_MANUTENCAO.ID_MANUTENCAO \nINNER JOIN FROTA_DESPESA ON FROTA_MANUTENCAO.ID_DESPESA = FROTA_DESPESA.ID_DESPESA \nLEFT JOIN FROTA_MANUTENCAO_OF MO ON MO.ID_MANUTENCAO = FROTA_MANUTENCAO.ID_MANUTENCAO \nLEFT JOIN COMPRA C ON C.ID_COMPRA = MO.ID_COMPRA AND C.ID_EXERCICIO = MO.ID_EXERCICIO AND C.ID_ORGAO = MO.ID_ORGAO \nLEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO ";
      if(txtData1.getText().equals("  /  /    ") && txtData2.getText().equals("  /  /    "))
          sql = CompletaSqlInd(sql, false, id_veiculo);
      else
      {
         if(!Global.testDate(txtData1.getText()))
           return;
         if(!Global.testDate(txtData2.getText()))
           return;

        // WHERE is written directly because no earlier clause exists here.
        sql += " WHERE FROTA_MANUTENCAO.DATA BETWEEN " + Util.parseSqlDate(txtData1.getText()) +
               " AND " + Util.parseSqlDate(txtData2.getText());
        datas = txtData1.getText() + " - " + txtData2.getText();
        // true tells CompletaSqlInd to append the vehicle condition with AND.
        sql = CompletaSqlInd(sql, true, id_veiculo);
      }      
      RptManutencaoInd rpt = new RptManutencaoInd(acesso, sql, id_veiculo, txtData1.getText(), txtData2.getText());
      try {
        rpt.emitir(visualizar);
      }
      catch(Exception ex)
      {
        Util.erro("Falha ao gerar relatório! erro: ",ex);
      }
      fechar();
    }

    /**
     * Runs whenever Relatorio Detalhado is checked, whatever the vehicle combo shows; a chosen
     * vehicle still applies through CompletaSql's ID_VEICULO filter. Rows start from
     * FROTA_MANUTENCAO_ITENS, so a maintenance with no items gives no row, and the driver and km
     * come from the maintenance record.
     */
    private void RelatorioDetalhado(boolean visualizar)
    {
        String sql = " SELECT DISTINCT \nFROTA_MANUTENCAO_ITENS.ID_MANUTENCAO, \nFROTA_MANUTENCAO.DATA, \nFROTA_DESPESA.NOME, \nFROTA_MANUTENCAO_ITENS.DESCRICAO, \nFROTA_MANUTENCAO_ITENS.UNIDADE, \nFROTA_MANUTENCAO_ITENS.QUANTIDADE, \nFROTA_MANUTENCAO_ITENS.VALOR, \nFROTA_MANUTENCAO.VALOR, \nFROTA_VEICULO.PLACA, \nFROTA_VEICULO.NOME, \nFROTA_VEICULO.ANO, \nFROTA_VEICULO.MARCA, \nFROTA_VEICULO_SETOR.NOME, \nFROTA_MANUTENCAO.KM_ATUAL, \nFROTA_MOTORISTA.NOME, \nFROTA_MANUTENCAO.N_FISCAL, \n COALESCE(F.NOME, FF.NOME) AS FORNECEDOR, FROTA_VEICULO_TIPO.NOME, FROTA_MANUTENCAO_ITENS.ID_COMPRA \n FROM FROTA_MANUTENCAO_ITENS \n INNER JOIN FROTA_MANUTENCAO ON FROTA_MANUTENCAO_ITENS.ID_MANUTENCAO = FROTA_MANUTENCAO.ID_MANUTENCAO \n INNER JOIN FROTA_VEICULO ON FROTA_MANUTENCAO.ID_VEICULO = FROTA_VEICULO.ID_VEICULO \n INNER JOIN FROTA_VEICULO_SETOR ON FROTA_VEICULO.ID_SETOR=FROTA_VEICULO_SETOR.ID_VEICULO_SETOR \n INNER JOIN FROTA_VEICULO_TIPO ON FROTA_VEICULO.ID_VEICULO_TIPO=FROTA_VEICULO_TIPO.ID_VEICULO_TIPO \n LEFT JOIN FROTA_DESPESA ON FROTA_MANUTENCAO.ID_DESPESA = FROTA_DESPESA.ID_DESPESA \n LEFT JOIN FROTA_MOTORISTA ON FROTA_MOTORISTA.ID_MOTORISTA = FROTA_MANUTENCAO.ID_MOTORISTA \n LEFT JOIN FROTA_MANUTENCAO_OF MO ON MO.ID_MANUTENCAO = FROTA_MANUTENCAO.ID_MANUTENCAO \n LEFT JOIN COMPRA C ON C.ID_COMPRA = MO.ID_COMPRA AND C.ID_EXERCICIO = MO.ID_EXERCICIO AND C.ID_ORGAO = MO.ID_ORGAO \n LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO \n LEFT JOIN FROTA_FORNECEDOR FF ON FF.ID_FORNECEDOR = FROTA_MANUTENCAO.ID_FORNECEDOR";

        boolean where_iniciado = false;

        String sql_almoxarifado = "";
        // The same stock and orgao restriction as in RelatorioGeral.
        if (Global.confCad[Constants.Conf_AssociarFrotaAlmoxarifado].intValue() == 1 && !Global.administrador) {
            sql_almoxarifado = " where frota_veiculo.id_estoque = " + Global.id_estoque + " and frota_veiculo.id_orgao= " + Util.quotarStr(Global.Orgao.id);
            where_iniciado = true;
        }
         sql += sql_almoxarifado;
        
        if(txtData1.getText().equals("  /  /    ") && txtData2.getText().equals("  /  /    "))
            sql = CompletaSql(sql,where_iniciado);
        else
        {
         if(!Global.testDate(txtData1.getText()))
           return;
         if(!Global.testDate(txtData2.getText()))
           return;

         if (where_iniciado)
            sql += " and ";
         else
            sql += " where ";
         
          sql += " FROTA_MANUTENCAO.DATA BETWEEN " + Util.parseSqlDate(txtData1.getText()) +
               " AND " + Util.parseSqlDate(txtData2.getText());
         // Only this path changes datas, so without a period the report receives "Geral".
         datas = txtData1.getText() + " - " + txtData2.getText();
         sql = CompletaSql(sql, true);
        }

        System.out.println(sql);
        // The visualizar flag goes both to the constructor and to emitir.
        RptManutencaoDet rpt = new RptManutencaoDet(acesso, sql, datas, txtData1.getText(), txtData2.getText(), visualizar);
        try {
          rpt.emitir(visualizar);
        } catch (Exception ex) {
            Util.erro("Falha ao gerar relatório! erro: ", ex);
        }
        fechar();
    }

    /**
     * where_inicializado says whether the period WHERE is already present, which decides between
     * WHERE and AND for the vehicle id. For example, with no dates and vehicle 12 the SQL ends in
     * " WHERE FROTA_MANUTENCAO.ID_VEICULO=12 ORDER BY FROTA_MANUTENCAO.DATA" when a vehicle-based
     * ordering is selected.
     */
    private String CompletaSqlInd(String sql, boolean where_inicializado, int id_veiculo)
    {
       if(!where_inicializado)
         sql += " WHERE FROTA_MANUTENCAO.ID_VEICULO=" + id_veiculo;
       else
         sql += " AND FROTA_MANUTENCAO.ID_VEICULO=" + id_veiculo;

      // One vehicle: its own orderings (placa, descrição, ano, setor, tipo) come down to the date.
      if (rdData.isSelected() || rdTipoDespesa.isSelected() || rdValor.isSelected())
        sql = VerificaOrdenacao(sql);
      else
        sql += " ORDER BY FROTA_MANUTENCAO.DATA";
      return sql;
    }


    /**
     * Appends exactly one ORDER BY, for the first selected button in this order, or nothing if
     * none is selected. The five vehicle-based choices use DATA as the second key. The last three
     * use ID_COMPRA as the second key and set relatorio_simples. For example, Valor gives " ORDER
     * BY FROTA_MANUTENCAO.VALOR, ID_COMPRA".
     */
    private String VerificaOrdenacao(String sql)
    {
    if (rdPlaca.isSelected()){
        sql += " ORDER BY FROTA_VEICULO.PLACA, FROTA_MANUTENCAO.DATA";
        }
    else if (rdDescricao.isSelected())
        sql += " ORDER BY FROTA_VEICULO.NOME, FROTA_MANUTENCAO.DATA";
    else if (rdAno.isSelected())
        sql += " ORDER BY FROTA_VEICULO.ANO, FROTA_MANUTENCAO.DATA";
    else if (rdSetor.isSelected())
        sql += " ORDER BY FROTA_VEICULO_SETOR.NOME, FROTA_MANUTENCAO.DATA";
    else if (rdTipo.isSelected())
        sql += " ORDER BY FROTA_VEICULO_TIPO.NOME, FROTA_MANUTENCAO.DATA";
    else if (rdData.isSelected()) {
        sql += " ORDER BY FROTA_MANUTENCAO.DATA, ID_COMPRA";
        relatorio_simples = true;
        } else if (rdTipoDespesa.isSelected()) {
        sql += " ORDER BY FROTA_DESPESA.NOME, ID_COMPRA";
        relatorio_simples = true;
        } else if (rdValor.isSelected()) {
        sql += " ORDER BY FROTA_MANUTENCAO.VALOR, ID_COMPRA";
        relatorio_simples = true;
          }
    return sql;
    }


   /**
    * The detailed report takes precedence. Otherwise index 0 of cmbVeiculo gives the general
    * report, and any other index unboxes the selected Valor as an Integer vehicle id, so a
    * non-Integer value throws here.
    */
   private void ok(Boolean visualizar)
    {
      if(checkDtl.isSelected())
         RelatorioDetalhado(visualizar);
      
      else
      if(cmbVeiculo.getSelectedIndex() == 0)
         RelatorioGeral(visualizar);
      else
         RelatorioIndividual((Integer)((Valor)cmbVeiculo.getSelectedItem()).getValor(), visualizar);
    }

   /**
    * inicio says whether a WHERE is already present. Each filter appends with AND or WHERE, and
    * inicio becomes true once any filter writes WHERE. The filters come in a fixed order: sector,
    * vehicle type, expense, invoice and vehicle, then VerificaOrdenacao adds the ORDER BY.
    */
   public String CompletaSql(String sql, boolean inicio)
   {
     int id_despesa, id_tipo, id_setor, id_veiculo;

     // A chosen secondary sector wins over the primary one and filters on that single id.
     if(cmbSetorSec.getSelectedIndex() >= 0)
     {
       id_setor = ((Integer)((Valor)cmbSetorSec.getSelectedItem()).getValor()).intValue();
       if(inicio)
         sql += " AND FROTA_VEICULO.ID_SETOR = " + id_setor;
       else
       {
         sql += " WHERE FROTA_VEICULO.ID_SETOR = " + id_setor;
         inicio = true;
       }
     }
     else
     if(cmbSetorPri.getSelectedIndex() > 0)
     {
        // A primary sector with no secondary sectors still adds an ID_SETOR condition (-1) instead
        // of dropping the sector filter.
        if(cmbSetorSec.getItemCount() == 0)
        {
          if(inicio)
            sql += " AND FROTA_VEICULO.ID_SETOR = -1";
          else
            {
              sql += " WHERE FROTA_VEICULO.ID_SETOR = -1";
              inicio = true;
            }
        }
        else
        {
          // filter by every secondary sector of the chosen primary sector, emptying the combo
          String setores = "(";
          // Collects and removes every remaining item. For ids 3 and 7 the string grows to "(3, 7,
          // ", and the trim below drops the last ", " and closes it as "(3, 7)". The combo is left
          // empty afterwards.
          while(cmbSetorSec.getItemCount()>0)
          {
            setores += ((Valor)cmbSetorSec.getItemAt(0)).getValor() + ", ";
            cmbSetorSec.removeItemAt(0);
          }

          if(setores.contains(","))
          {
            setores = setores.substring(0, setores.length()-2);
            setores += ")";
            if(inicio)
               sql += " AND FROTA_VEICULO.ID_SETOR IN " + setores;
            else
              {
               sql += " WHERE FROTA_VEICULO.ID_SETOR IN " + setores;
               inicio = true;
              }
          }
        }
     }

     // Index 0 of the type, expense and vehicle combos adds no filter; any other index casts the
     // Valor to Integer.
     if(cmbTipo.getSelectedIndex() > 0)
     {
       id_tipo = ((Integer)((Valor)cmbTipo.getSelectedItem()).getValor()).intValue();
       if(inicio)
         sql += " AND FROTA_VEICULO.ID_VEICULO_TIPO = " + id_tipo;
       else
       {
         sql += " WHERE FROTA_VEICULO.ID_VEICULO_TIPO = " + id_tipo;
         inicio = true;
       }
     }
     if (cmbDespesa.getSelectedIndex() > 0) {
         id_despesa = ((Integer) ((Valor) cmbDespesa.getSelectedItem()).getValor()).intValue();
         if (inicio) {
             sql += " AND FROTA_MANUTENCAO.ID_DESPESA = " + id_despesa;
         } else {
             sql += " WHERE FROTA_MANUTENCAO.ID_DESPESA = " + id_despesa;
             inicio = true;
         }
     }
      // Any non-empty text counts, including spaces only.
      if (txtNota.getText().length() != 0) {         
          if (inicio) {
              sql += " AND FROTA_MANUTENCAO.N_FISCAL = " + Util.quotarStr(txtNota.getText());
          } else {
              sql += " WHERE FROTA_MANUTENCAO.N_FISCAL = " + Util.quotarStr(txtNota.getText());
              inicio = true;
          }
      }
      // RelatorioGeral runs only when cmbVeiculo is at index 0, so this filter takes effect only
      // in the detailed report.
      if (cmbVeiculo.getSelectedIndex() > 0) {
          id_veiculo = ((Integer) ((Valor) cmbVeiculo.getSelectedItem()).getValor()).intValue();
          if (inicio) {
              sql += " AND FROTA_VEICULO.ID_VEICULO = " + id_veiculo;
          } else {
              sql += " WHERE FROTA_VEICULO.ID_VEICULO = " + id_veiculo;
              inicio = true;
          }
      }
       sql = VerificaOrdenacao(sql);

       return sql;
   }

   /**
    * Enables or disables the five vehicle-based orderings together. Disabling selects Data, which
    * lies outside the set it disables, so the selection never rests on a disabled button. Enabling
    * reselects Placa.
    */
   private void habilitarOrdenar(boolean controle)
   {
     rdPlaca.setEnabled(controle);
     rdDescricao.setEnabled(controle);
     rdAno.setEnabled(controle);
     rdSetor.setEnabled(controle);
     rdTipo.setEnabled(controle);
     if(controle)
        rdPlaca.setSelected(true);
     else
         rdData.setSelected(true);
   }

}
