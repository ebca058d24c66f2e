/*
 * Collects the details of one oil change for a vehicle in a modal dialog and stores them as a new
 * row of frota_oleo_troca. The constructor builds the form and fills the kilometre fields. It
 * prefills quantity and value from the caller's vetOleo list, loads every oil and its duration
 * into the combo box, and reads the highest kilometre already recorded for the vehicle. Choosing
 * an oil sets the next-change kilometre to the current kilometre plus that oil's duration, guarded
 * by the inicializado flag so events raised while the combo is filled are ignored. OK, F3 or Enter
 * in the value field save the row and close the dialog, while Cancel or F4 only close it.
 */
package frota;

import componente.Acesso;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import eddydata.sql.Valor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

import org.jdesktop.layout.GroupLayout;

public class ManutOleoDlg
  extends HotkeyDialog {
  private ButtonGroup Group;
  private JButton btnCancelar;
  private JButton btnImprimir;
  private JComboBox cmbOleo;
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JLabel jLabel3;
  private JLabel jLabel4;
  private JLabel jLabel5;
  private JLabel jLabel6;
  private JLabel jLabel8;
  private JPanel jPanel1;
  private JPanel jPanel2;
  private JPanel jPanel4;
  private JSeparator jSeparator1;
  private JSeparator jSeparator3;
  private JLabel labTitulo;
  private JPanel pnlCorpo;
  private JRadioButton rdMotorista4;
  private EddyNumericField txtKmAnterior;
  private EddyNumericField txtKmAtual;
  private EddyNumericField txtProximaTroca;
  private EddyNumericField txtQuantidade;
  private EddyNumericField txtValor;
  /**
   * Database access taken from whichever caller object the constructor receives; the oil list,
   * both max queries and the insert all run on its connection.
   */
  private Acesso acesso;

  /**
   * Puts the header panel in North, the buttons in South and the form fields in Center, then
   * packs; the constructor later replaces the packed size with the fixed size set in
   * centralizar_form.
   */
  private void initComponents() {
    Group = new ButtonGroup();
    rdMotorista4 = new JRadioButton();
    jPanel1 = new JPanel();
    labTitulo = new JLabel();
    jLabel2 = new JLabel();
    jPanel2 = new JPanel();
    jPanel4 = new JPanel();
    btnCancelar = new JButton();
    btnImprimir = new JButton();
    jSeparator3 = new JSeparator();
    pnlCorpo = new JPanel();
    jSeparator1 = new JSeparator();
    jLabel1 = new JLabel();
    txtKmAtual = new EddyNumericField();
    jLabel8 = new JLabel();
    cmbOleo = new JComboBox();
    txtKmAnterior = new EddyNumericField();
    jLabel4 = new JLabel();
    jLabel5 = new JLabel();
    txtProximaTroca = new EddyNumericField();
    txtQuantidade = new EddyNumericField();
    jLabel3 = new JLabel();
    txtValor = new EddyNumericField();
    jLabel6 = new JLabel();

    Group.add(rdMotorista4);
    rdMotorista4.setSelected(true);
    rdMotorista4.setText("Marca");
    rdMotorista4.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    rdMotorista4.setMargin(new Insets(0, 0, 0, 0));
    rdMotorista4.setOpaque(false);
    // 2 is DISPOSE_ON_CLOSE, so closing from the window frame discards the dialog without saving,
    // just like Cancel.
    setDefaultCloseOperation(2);
    setTitle("Troca de Óleo");
    addWindowListener(new WindowAdapter() {
        public void windowOpened(WindowEvent evt) {
          ManutOleoDlg.this.formWindowOpened(evt);
        }
      });
    jPanel1.setBackground(new Color(250, 250, 255));
    jPanel1.setPreferredSize(new Dimension(100, 65));
    labTitulo.setFont(new Font("Bitstream Vera Sans", 1, 12));
    labTitulo.setText("Detalhes da troca de óleo");
    jLabel2.setFont(new Font("Bitstream Vera Sans", 0, 11));
    jLabel2.setText("Preencha as opções:");

    GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
    jPanel1.setLayout(jPanel1Layout);

    // In these layout calls -1 and -2 ask for a component's default and preferred size and 32767
    // lets it stretch, so only the title grows with the dialog width.
    jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(1)

      .add(jPanel1Layout.createSequentialGroup().addContainerGap()

      .add(jPanel1Layout.createParallelGroup(1).add(jLabel2)
      .add(2, labTitulo, -1, 360, 32767)).addContainerGap()));

    jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(1)

      .add(jPanel1Layout.createSequentialGroup().addContainerGap().add(labTitulo, -2, 26, -2)
      .addPreferredGap(0).add(jLabel2).addContainerGap(-1, 32767)));

    getContentPane().add(jPanel1, "North");

    jPanel2.setPreferredSize(new Dimension(100, 50));
    jPanel2.setLayout(new BorderLayout());

    jPanel4.setBackground(new Color(237, 237, 237));
    jPanel4.setOpaque(false);

    btnCancelar.setFont(new Font("Bitstream Vera Sans", 0, 11));
    btnCancelar.setMnemonic('C');
    btnCancelar.setText("Cancelar - F4");
    btnCancelar.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          ManutOleoDlg.this.btnCancelarActionPerformed(evt);
        }
      });
    btnImprimir.setFont(new Font("Bitstream Vera Sans", 0, 11));
    btnImprimir.setMnemonic('O');
    btnImprimir.setText("OK - F3");
    // Despite its name this is the OK button; it saves through eventoF3 just like the F3 key
    // advertised on its text.
    btnImprimir.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          ManutOleoDlg.this.btnImprimirActionPerformed(evt);
        }
      });
    jSeparator3.setBackground(new Color(238, 238, 238));
    jSeparator3.setForeground(new Color(183, 206, 228));

    GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
    jPanel4.setLayout(jPanel4Layout);

    jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(1)

      .add(jPanel4Layout.createSequentialGroup().add(76, 76, 76).add(btnImprimir)
      .addPreferredGap(0, 65, 32767).add(btnCancelar).add(59, 59, 59))

      .add(2, jSeparator3, -1, 384, 32767));

    jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(1)

      .add(jPanel4Layout.createSequentialGroup().add(jSeparator3, -2, 10, -2).addPreferredGap(0)

      .add(jPanel4Layout.createParallelGroup(3).add(btnImprimir, -1, -1, 32767)
      .add(btnCancelar, -2, 25, -2)).addContainerGap()));

    jPanel2.add(jPanel4, "Center");

    getContentPane().add(jPanel2, "South");

    pnlCorpo.setBackground(new Color(250, 250, 255));
    jSeparator1.setBackground(new Color(239, 243, 231));
    jSeparator1.setForeground(new Color(183, 206, 228));
    jLabel1.setFont(new Font("Bitstream Vera Sans", 0, 11));
    jLabel1.setText("KM atual:");
    // An empty decimal format plus integer-only input keeps kilometres whole; txtValor is the only
    // numeric field left without these two settings.
    txtKmAtual.setDecimalFormat("");
    txtKmAtual.setFont(new Font("Bitstream Vera Sans", 0, 12));
    txtKmAtual.setIntegerOnly(true);
    txtKmAtual.addKeyListener(new KeyAdapter() {
        public void keyPressed(KeyEvent evt) {
          ManutOleoDlg.this.txtKmAtualKeyPressed(evt);
        }
      });
    jLabel8.setFont(new Font("Bitstream Vera Sans", 0, 11));
    jLabel8.setText("Oleo:");
    cmbOleo.setBackground(new Color(250, 250, 255));
    cmbOleo.setFont(new Font("Bitstream Vera Sans", 1, 11));
    cmbOleo.setForeground(new Color(0, 0, 102));
    // Selection changes recompute the next-change kilometre, while key presses only move focus.
    cmbOleo.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent evt) {
          ManutOleoDlg.this.cmbOleoItemStateChanged(evt);
        }
      });
    cmbOleo.addKeyListener(new KeyAdapter() {
        public void keyPressed(KeyEvent evt) {
          ManutOleoDlg.this.cmbOleoKeyPressed(evt);
        }
      });
    // Read-only; the constructor overwrites the value passed in with the highest kilometre already
    // stored for this vehicle.
    txtKmAnterior.setEditable(false);
    txtKmAnterior.setDecimalFormat("");
    txtKmAnterior.setFont(new Font("Bitstream Vera Sans", 0, 12));
    txtKmAnterior.setIntegerOnly(true);
    jLabel4.setFont(new Font("Bitstream Vera Sans", 0, 11));
    jLabel4.setText("KM na última troca:");
    jLabel5.setFont(new Font("Bitstream Vera Sans", 0, 11));
    jLabel5.setText("KM Próxima Troca:");
    txtProximaTroca.setDecimalFormat("");
    txtProximaTroca.setFont(new Font("Bitstream Vera Sans", 0, 12));
    txtProximaTroca.setIntegerOnly(true);
    txtProximaTroca.addKeyListener(new KeyAdapter() {
        public void keyPressed(KeyEvent evt) {
          ManutOleoDlg.this.txtProximaTrocaKeyPressed(evt);
        }
      });
    txtQuantidade.setDecimalFormat("");
    txtQuantidade.setFont(new Font("Bitstream Vera Sans", 0, 12));
    txtQuantidade.setIntegerOnly(true);
    txtQuantidade.addKeyListener(new KeyAdapter() {
        public void keyPressed(KeyEvent evt) {
          ManutOleoDlg.this.txtQuantidadeKeyPressed(evt);
        }
      });
    jLabel3.setFont(new Font("Bitstream Vera Sans", 0, 11));
    jLabel3.setText("Quantidade:");
    txtValor.setFont(new Font("Bitstream Vera Sans", 0, 12));
    txtValor.addKeyListener(new KeyAdapter() {
        public void keyPressed(KeyEvent evt) {
          ManutOleoDlg.this.txtValorKeyPressed(evt);
        }
      });
    jLabel6.setFont(new Font("Bitstream Vera Sans", 0, 11));
    jLabel6.setText("Valor:");

    GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
    pnlCorpo.setLayout(pnlCorpoLayout);

    pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(1)

      .add(2, jSeparator1, -1, 384, 32767)

      .add(pnlCorpoLayout.createSequentialGroup().addContainerGap()

      .add(pnlCorpoLayout.createParallelGroup(1).add(jLabel8)

      .add(pnlCorpoLayout.createSequentialGroup()

      .add(pnlCorpoLayout.createParallelGroup(1).add(txtKmAnterior, -2, -1, -2)
      .add(jLabel4)).addPreferredGap(0)

      .add(pnlCorpoLayout.createParallelGroup(1).add(jLabel1).add(txtKmAtual, -2, -1, -2))))

      .add(6, 6, 6)

      .add(pnlCorpoLayout.createParallelGroup(1).add(jLabel5).add(txtProximaTroca, -2, -1, -2))

      .addContainerGap())

      .add(pnlCorpoLayout.createSequentialGroup().addContainerGap()

      .add(pnlCorpoLayout.createParallelGroup(1).add(jLabel3).add(txtQuantidade, -2, -1, -2))

      .addPreferredGap(0, 118, 32767)

      .add(pnlCorpoLayout.createParallelGroup(1).add(jLabel6).add(txtValor, -2, -1, -2))

      .add(26, 26, 26))

      .add(pnlCorpoLayout.createSequentialGroup().addContainerGap()

      .add(cmbOleo, 0, 360, 32767).addContainerGap()));



    pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(1)

      .add(pnlCorpoLayout.createSequentialGroup().add(jSeparator1, -2, -1, -2).addPreferredGap(0)

      .add(pnlCorpoLayout.createParallelGroup(2)

      .add(pnlCorpoLayout.createSequentialGroup().add(jLabel4).addPreferredGap(0)
      .add(txtKmAnterior, -2, -1, -2))

      .add(pnlCorpoLayout.createSequentialGroup()

      .add(pnlCorpoLayout.createParallelGroup(3).add(jLabel1).add(jLabel5)).addPreferredGap(0)

      .add(pnlCorpoLayout.createParallelGroup(3).add(txtKmAtual, -2, -1, -2)
      .add(txtProximaTroca, -2, -1, -2)))).addPreferredGap(0)

      .add(jLabel8).add(5, 5, 5)

      .add(cmbOleo, -2, -1, -2).addPreferredGap(1)

      .add(pnlCorpoLayout.createParallelGroup(1)

      .add(pnlCorpoLayout.createSequentialGroup().addPreferredGap(0)
      .add(jLabel3).addPreferredGap(0).add(txtQuantidade, -2, -1, -2))

      .add(pnlCorpoLayout.createSequentialGroup().add(jLabel6).addPreferredGap(0)
      .add(txtValor, -2, -1, -2))).add(42, 42, 42)));



    getContentPane().add(pnlCorpo, "Center");

    pack();
  }

  /**
   * Runs for every item event, deselection as well as selection, and always reads the item
   * selected now. Example: current kilometre 45000 and an oil duration of 5000 give a next change
   * at 50000. Editing the current kilometre afterwards does not recompute; only a new selection
   * does. Any exception, such as no item selected or no duration stored under the item's value, is
   * printed and leaves the field unchanged.
   */
  private void cmbOleoItemStateChanged(ItemEvent evt) {
    Valor v = (Valor)this.cmbOleo.getSelectedItem();
    // While the constructor fills the combo, adding the first item selects it and fires this
    // handler; the flag stops a computation with partly loaded data.
    if (this.inicializado) try {
      this.txtProximaTroca.setValue(this.txtKmAtual.getDoubleValue().intValue() + ((Integer)this.duracoes.get(v.getValor())).intValue());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void btnCancelarActionPerformed(ActionEvent evt)
  {
    eventoF4();
  }

  private void btnImprimirActionPerformed(ActionEvent evt) {
    eventoF3();
  }

  /**
   * Right or Enter moves to the next-change field and Down to the oil combo; all other keys are
   * left for typing.
   */
  private void txtKmAtualKeyPressed(KeyEvent evt)
  {
    int code = evt.getKeyCode();
    if ((code == KeyEvent.VK_RIGHT) || (code == KeyEvent.VK_ENTER)) {
      this.txtProximaTroca.requestFocus();
    }
    else if (code == KeyEvent.VK_DOWN)
      this.cmbOleo.requestFocus();
  }

  /**
   * Left returns to the current kilometre; Down or Enter continues to the oil combo.
   */
  private void txtProximaTrocaKeyPressed(KeyEvent evt)
  {
    int code = evt.getKeyCode();
    if (code == KeyEvent.VK_LEFT) {
      this.txtKmAtual.requestFocus();
    }
    else if ((code == KeyEvent.VK_DOWN) || 
      (code == KeyEvent.VK_ENTER)) {
      this.cmbOleo.requestFocus();
    }
  }

  /**
   * Up and Down only leave the combo while its popup is closed, so they still browse the list when
   * it is open; Enter always moves on to the quantity field.
   */
  private void cmbOleoKeyPressed(KeyEvent evt)
  {
    int code = evt.getKeyCode();
    if ((code == KeyEvent.VK_UP) && (!this.cmbOleo.isPopupVisible())) {
      this.txtKmAtual.requestFocus();
    } else {
      // Focus moves to quantity only for Down with the popup closed or for Enter; any other key
      // returns here untouched.
      if (((code != KeyEvent.VK_DOWN) || 
        (this.cmbOleo.isPopupVisible()))) {
        if (code != KeyEvent.VK_ENTER) return;
      }
      this.txtQuantidade.requestFocus();
    }
  }

  private void txtQuantidadeKeyPressed(KeyEvent evt) {
    int code = evt.getKeyCode();
    if (code == KeyEvent.VK_UP) {
      this.cmbOleo.requestFocus();
    } else if ((code == KeyEvent.VK_RIGHT) || 
      (code == KeyEvent.VK_ENTER))
      this.txtValor.requestFocus();
  }

  /**
   * Value is the last field, so Enter here saves exactly as the OK button does.
   */
  private void txtValorKeyPressed(KeyEvent evt)
  {
    int code = evt.getKeyCode();
    if (code == KeyEvent.VK_UP) {
      this.cmbOleo.requestFocus();
    } else if (code == KeyEvent.VK_LEFT) {
      this.txtQuantidade.requestFocus();
    }
    else if (code == KeyEvent.VK_ENTER)
      eventoF3();
  }

  /**
   * Starts the user on the current kilometre, the field the oil choice builds on.
   */
  private void formWindowOpened(WindowEvent evt)
  {
    this.txtKmAtual.requestFocus();
  }

  /**
   * Only the next-change kilometre is checked; quantity and value are saved as the fields report
   * them. The new id is one above the current maximum, e.g. max 17 gives 18, and on an empty table
   * the max is SQL NULL, which getInt reads as 0, so the first id is 1.
   */
  protected void eventoF3() {
    if (this.txtProximaTroca.getText().trim().length() == 0) {
      Util.mensagemErro("Informe a quilometragem para próxima troca de óleo!");
      return;
    }

    String sql = "select max(id_oleo_troca) from frota_oleo_troca";
    try {
      Connection transacao = this.acesso.getConexao();
      ResultSet qry = transacao.createStatement().executeQuery(sql);
      qry.next();
      int id_oleo_troca = qry.getInt(1) + 1;

      Valor valorSelecionado = (Valor)this.cmbOleo.getSelectedItem();
      // The max query's statement is closed before the insert opens a new one on the same
      // connection.
      qry.getStatement().close();
      qry.close();
      // If no oil was selected, valorSelecionado is null and getValor throws. The error is
      // reported, no row is inserted and the dialog stays open.
      sql = "insert into frota_oleo_troca (ID_OLEO_TROCA, ID_VEICULO, ID_OLEO, QUANTIDADE, VALOR, DATA, KM_ATUAL, PROXIMA_TROCA) VALUES ( " + id_oleo_troca + ", " + this.id_veiculo + ", " + valorSelecionado.getValor() + ", " + this.txtQuantidade.getDoubleValue() + ", " + this.txtValor.getDoubleValue() + ", " + Util.parseSqlDate(this.data) + ", " + this.txtKmAtual.getDoubleValue() + ", " + this.txtProximaTroca.getDoubleValue() + ")";

      // Numbers are written through Double's string form, so 45000 km is stored as 45000.0, and
      // the date string is converted by Util.parseSqlDate.
      Statement s = transacao.createStatement();
      s.executeUpdate(sql);
      // The insert becomes permanent only through this explicit commit on the shared connection.
      transacao.commit();
      s.close();
    } catch (Exception e) {
      e.printStackTrace();
      // On failure the driver's message is shown and the method returns before fechar, so the user
      // can correct the form and retry.
      Util.mensagemErro("Não foi possível registrar a troca de óleo: " + e.getMessage());
      return;
    }
    // Reached only when the insert succeeded, so the dialog closes only after the change is
    // recorded.
    fechar();
  }

  /**
   * Cancel path: writes nothing and only disposes the dialog.
   */
  protected void eventoF4() {
    fechar();
  }

  /**
   * False until the oil list is loaded and its selection cleared; gates cmbOleoItemStateChanged.
   */
  private boolean inicializado = false;
  public ManutencaoCad m1;
  /**
   * Maps each oil id, as an Integer, to its DURACAO in kilometres; filled in the constructor and
   * looked up with the selected item's value.
   */
  private Hashtable duracoes = new Hashtable();
  private int id_veiculo;
  /**
   * Date of the change exactly as the caller passed it; it is converted only when building the
   * insert.
   */
  private String data;
  private int id_manutencao;

  /**
   * Either manutencao or importacao supplies both acesso and vetOleo; importacao is used only when
   * manutencao is null, so passing both as null throws a NullPointerException. km_anterior is
   * shown only until the max query at the end replaces it.
   */
  public ManutOleoDlg(int id_manutencao, ManutencaoCad manutencao, int km_atual, int km_anterior, int id_veiculo, String data, ManutImportCad importacao)
  {
    super(null, true);

    this.m1 = manutencao;
    initComponents();
    // Runs after pack, so its fixed 410 by 340 size is the one the dialog opens with.
    centralizar_form();
    this.txtKmAtual.setValue(km_atual);
    this.txtKmAnterior.setValue(km_anterior);
    this.id_veiculo = id_veiculo;
    this.data = data;
    if (manutencao != null)
      this.acesso = manutencao.acesso;
    else {
      this.acesso = importacao.acesso;
    }

    this.id_manutencao = id_manutencao;
    // vetOleo entries 2 and 3 are read as Double quantity and value; any failure, such as a
    // shorter list or another type, is ignored and those fields keep their previous contents.
    try
    {
      if (manutencao != null) {
        this.txtQuantidade.setValue((Double)manutencao.vetOleo.get(2));
        this.txtValor.setValue((Double)manutencao.vetOleo.get(3));
      } else {
        this.txtQuantidade.setValue((Double)importacao.vetOleo.get(2));
        this.txtValor.setValue((Double)importacao.vetOleo.get(3));
      }
    }
    catch (Exception ignored)
    {
    }
    try {
      // Each oil is shown as "id - name" and carries its id object as value; a loading error is
      // rethrown unchecked, so no dialog is built without its oil list.
      ResultSet qry = this.acesso.getConexao().createStatement().executeQuery("SELECT ID_OLEO, NOME, DURACAO FROM FROTA_OLEO order by nome");

      while (qry.next()) {
        Valor valor = new Valor();
        valor.setAlias(qry.getString(1) + " - " + qry.getString(2));
        valor.setValor(qry.getObject(1));
        this.cmbOleo.addItem(valor);
        this.duracoes.put(Integer.valueOf(qry.getInt(1)), Integer.valueOf(qry.getInt(3)));
      }
      qry.getStatement().close();
    }
    catch (Exception e) {
      throw new RuntimeException(e);
    }

    // Undoes the automatic selection of the first item so the user must choose an oil; the event
    // this fires is ignored because inicializado is still false.
    this.cmbOleo.setSelectedIndex(-1);

    // From here on every selection recomputes the next-change kilometre.
    this.inicializado = true;

    // With no earlier change for the vehicle, MAX is NULL and getInt gives 0, so 0 is shown; on
    // error the trace is printed and the caller's km_anterior stays.
    String sql = "select MAX(KM_ATUAL) FROM FROTA_OLEO_TROCA WHERE ID_VEICULO=" + id_veiculo;
    try {
      ResultSet qry = this.acesso.getConexao().createStatement().executeQuery(sql);
      qry.next();
      this.txtKmAnterior.setText(new Integer(qry.getInt(1)).toString());
      qry.getStatement().close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Both the successful save and the cancel path end here.
   */
  private void fechar() {
    dispose();
  }

  /**
   * Fixes the size and centres the dialog; e.g. on a 1920 by 1080 screen x is (1920-410)/2 = 755
   * and y is (1080-340)/2 = 370.
   */
  public void centralizar_form() {
    setSize(410, 340); //Seta o tamanho da Janela para um tamanho específico

    //Comandos para centralizar a Janela na Tela
    Dimension dimension = getToolkit().getScreenSize();
    int x = (int)(dimension.getWidth() - getSize().getWidth()) /2;
    int y = (int)(dimension.getHeight() - getSize().getHeight()) /2;
    setLocation(x, y);
  }
}
