/*
 * A login-screen panel lets the user pick an organ and a fiscal year, and keeps those choices tied
 * to a shared Login2 object. preencherCombos fills both combos from the given connection and then
 * calls selecionarCombos, which restores the last choices saved in the login's properties. Each
 * time the organ is chosen, its id is passed to the login. salvarPropriedades writes the current
 * choices back to the properties. Until preencherCombos has run, getExercicio and getOrgao return
 * null.
 */
package frota;

import componente.Propriedades;
import componente.Util;

import eddydata.modelo.Login2;
import eddydata.modelo.ModeloCadastro;
import eddydata.sql.Valor;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Painel da tela de login com a seleção de órgão e exercício.
 *
 * @see Login2
 */
public class CorpoLogin extends JPanel {

  /**
   * Shared login object: it supplies the properties holding the last selections and receives the
   * selected organ id.
   */
  private Login2 login;
  private JLabel lblExercicio;
  private JLabel lblOrgao;
  private JComboBox txtExercicio;
  private JComboBox txtOrgao;

  /**
   * Cria o painel.
   *
   * @param login
   */
  public CorpoLogin(Login2 login) {
    // The field is set before initComponents attaches the organ listener, because that listener
    // calls login as soon as it fires.
    this.login = login;
    initComponents();
  }

  private void selecionarCombos() {
    Propriedades p = login.getPropriedades();
    ModeloCadastro.selecionarItemCombo(txtExercicio, Util.extrairStr(p.getProperty("ult_exercicio")));
    ModeloCadastro.selecionarItemCombo(txtOrgao, Util.extrairStr(p.getProperty("ult_orgao")));
    // Called directly so the login gets the organ id of whatever ended up selected, even when
    // restoring the saved value fired no event.
    txtOrgaoActionPerformed(null);
  }

  /**
   * Preencher o combo exercício e órgão.
   *
   * @param transacao
   */
  public void preencherCombos(Connection transacao) {
    // Limpar combos
    txtExercicio.removeAllItems();
    txtOrgao.removeAllItems();

    Statement stmt = null;
    try {
      // Exercício
      String sql = "select ID_EXERCICIO from EXERCICIO order by 1";
      // The same variable is reused for both queries; the first statement is closed through
      // rs.getStatement() before reassignment, so the finally block only has the last one left to
      // close.
      stmt = transacao.createStatement();
      ResultSet rs = stmt.executeQuery(sql);
      while (rs.next()) {
        Valor v = new Valor();
        v.setAlias(rs.getString(1));
        // The alias and the value both come from the same column, but the value is read as an int,
        // so getExercicio returns an Integer.
        v.setValor(rs.getInt(1));
        txtExercicio.addItem(v);
      }
      rs.getStatement().close();

      // Órgão
      sql = "select ID_ORGAO, NOME from CONTABIL_ORGAO order by 1";
      stmt = transacao.createStatement();
      rs = stmt.executeQuery(sql);
      while (rs.next()) {
        Valor v = new Valor();
        // The alias masks the id and adds the name; the value keeps the raw id string, which
        // txtOrgaoActionPerformed casts to String.
        v.setAlias(Util.mascarar("##.##.##", rs.getString(1)) + " - " + rs.getString(2));
        v.setValor(rs.getString(1));
        txtOrgao.addItem(v);
      }
      rs.getStatement().close();

    } catch (SQLException ex) {
      // SQL errors are rethrown unchecked, so selecionarCombos is skipped and the combos may be
      // left partly filled.
      throw new RuntimeException(ex);
    } finally {
      if (stmt != null) {
        try {
          stmt.close();
        } catch (SQLException ex) {
          ex.printStackTrace();
        }
      }
    }

    // Saved choices are restored only after both combos have been filled.
    selecionarCombos();
  }

  /**
   * Obter exercício selecionado no combo.
   *
   * @return Exercício selecionado
   */
  public Object getExercicio() {
    // Se nenhum item foi selecionado
    if (txtExercicio.getSelectedItem() == null) {
      // Retornar nulo
      return null;
    }

    // Retornar valor real
    return ((Valor) txtExercicio.getSelectedItem()).getValor();
  }

  /**
   * Obter órgão selecionado no combo.
   *
   * @return Órgão selecionado
   */
  public Object getOrgao() {
    // Se nenhum item foi selecionado
    if (txtOrgao.getSelectedItem() == null) {
      // Retornar nulo
      return null;
    }

    // Retornar valor real
    return ((Valor) txtOrgao.getSelectedItem()).getValor();
  }

  /**
   * Saves the current choices so that the next selecionarCombos call restores them; save errors
   * are only printed and do not stop the caller.
   */
  public void salvarPropriedades() {
    Propriedades p = login.getPropriedades();
    p.setProperty("ult_exercicio", Util.extrairStr(getExercicio()));
    p.setProperty("ult_orgao", Util.extrairStr(getOrgao()));
    try {
      p.salvar();
    } catch (FileNotFoundException ex) {
      ex.printStackTrace();
    } catch (IOException ex) {
      ex.printStackTrace();
    }
  }

  private void initComponents() {
    // Init components
    lblOrgao = new JLabel();
    txtOrgao = new JComboBox();
    lblExercicio = new JLabel();
    txtExercicio = new JComboBox();

    // Set properties
    setOpaque(false);

    // Style 0 is plain; the combos below use 1 for bold.
    lblOrgao.setFont(new Font("Bitstream Vera Sans", 0, 11));
    lblOrgao.setText("Órgão:");

    txtOrgao.setBackground(new Color(250, 250, 255));
    txtOrgao.setFont(new Font("Bitstream Vera Sans", 1, 11));
    txtOrgao.setForeground(new Color(0, 0, 0));
    txtOrgao.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent evt) {
        txtOrgaoActionPerformed(evt);
      }
    });

    lblExercicio.setFont(new Font("Bitstream Vera Sans", 0, 11));
    lblExercicio.setText("Exercício:");

    txtExercicio.setBackground(new Color(250, 250, 255));
    txtExercicio.setFont(new Font("Bitstream Vera Sans", 1, 11));
    txtExercicio.setForeground(new Color(0, 0, 0));
    txtExercicio.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent evt) {
        txtExercicioActionPerformed(evt);
      }
    });

    // Arrumar os componentes
    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    // The labels and combos share one column; the combos start at 123 pixels wide and can stretch
    // to fill the width.
    layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
            .addContainerGap()
            .add(layout.createParallelGroup(GroupLayout.LEADING)
            .add(txtOrgao, 0, 123, Short.MAX_VALUE)
            .add(lblOrgao)
            .add(lblExercicio)
            .add(txtExercicio, 0, 123, Short.MAX_VALUE))
            .addContainerGap()));
    // Each label sits above its combo, organ first; the final gap takes up any extra height.
    layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
            .addContainerGap()
            .add(lblOrgao)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(txtOrgao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(lblExercicio)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(txtExercicio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
  }

  /**
   * A year change has no effect until getExercicio is read.
   */
  private void txtExercicioActionPerformed(ActionEvent evt) {
  }

  /**
   * The value is null when nothing is selected, which also happens after the combos are cleared.
   */
  private void txtOrgaoActionPerformed(ActionEvent evt) {
    // Definir o órgão atual
    login.setId_orgao((String) getOrgao());
  }
}
