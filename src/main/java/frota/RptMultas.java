/*
 * Builds the row data and header fields for a Jasper report of fines from a query the caller
 * supplies. obterFonteDados runs that query through getRelatorio and wraps the resulting Tabela
 * beans in a JRBeanCollectionDataSource. parametrosRelatorio reads the crest from CONTABIL_ORGAO
 * over the same Acesso connection and takes the remaining header values from Global.
 */
package frota;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoRelatorio;

import java.awt.Toolkit;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RptMultas
    extends ModeloAbstratoRelatorio {
  private Connection transacao;
  private String sql = "";
  private String titulo;
  private Acesso acesso;

  public RptMultas(Acesso acesso, String sql, String titulo) {
    super(1, "/rpt/Multas.jasper");
    this.acesso = acesso;
    this.transacao = acesso.getConexao();
    this.sql = sql;
    this.titulo = titulo;
  }

  /**
   * The query must return plate, name, date, reason and note as columns 1 to 5, in that order. The
   * record total is set from getRowCount before the loop, and incrementarProgresso runs once per
   * fetched row.
   */
  private List getRelatorio() {
    List lista = new ArrayList();
    EddyDataSource.Query qry = acesso.newQuery(sql);
    super.setQuantidadeRegistro(qry.getRowCount());
    while (qry.next()) {
      Tabela tab = new Tabela();
      tab.setPlaca(qry.getString(1));
      tab.setNome(qry.getString(2));
      // Column 3 is read as text and passed through Util.parseSqlToBrDate, so the bean holds an
      // already formatted date string rather than a date.
      tab.setData(Util.parseSqlToBrDate(qry.getString(3)));
      tab.setMotivo(qry.getString(4));
      tab.setObservacao(qry.getString(5));

      lista.add(tab);
      super.incrementarProgresso();
    }
    return lista;
  }

  /**
   * Any SQLException is rethrown as a RuntimeException, so a failed header query stops the report.
   * The finally block closes the statement on both paths.
   */
  protected void parametrosRelatorio(Map parametros) {
    java.sql.Statement stmt = null;
    try {
      String orgao = null;
      ImageIcon brasao = new ImageIcon();
      String sql = "SELECT NOME, BRASAO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " +
          Util.quotarStr(Global.Orgao.id);
      byte[] brasao_bytes = null;
      stmt = transacao.createStatement();
      java.sql.ResultSet qry = stmt.executeQuery(sql);
      qry.next();
      orgao = Global.entidade;
      brasao_bytes = qry.getBytes(2);

      String usuario_data = Global.Usuario.nome + " - ";
      usuario_data = usuario_data + Util.parseSqlToBrDate(new java.util.Date());

      // When BRASAO is null the ImageIcon never gets an image and getImage() returns null, so the
      // report receives a null logo.
      if (brasao_bytes != null) {
        brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
      }

      parametros.put("orgao", orgao);
      parametros.put("logo", brasao.getImage());
      parametros.put("empresa", Global.getRodape());
      parametros.put("usuario_data", usuario_data);
      parametros.put("titulo", titulo);
      parametros.put("exercicio", String.valueOf(Global.exercicio));
      parametros.put("data", Global.getDate());

      qry.getStatement().close();
    }
    catch (java.sql.SQLException ex) {
      throw new RuntimeException(ex);
    }
    finally {
      if (stmt != null) {
        try {
          stmt.close();
        }
        catch (java.sql.SQLException ex) {
        }
      }
    }
  }

  protected JRDataSource obterFonteDados() {
    return new JRBeanCollectionDataSource(getRelatorio());
  }

  /**
   * JRBeanCollectionDataSource reads this bean through its getters, so the report's field names
   * must match placa, nome, data, motivo and observacao.
   */
  public class Tabela {
    private String placa;
    private String nome;
    private String data;
    private String motivo;
    private String observacao;

    public String getPlaca() {
      return placa;
    }

    public void setPlaca(String placa) {
      this.placa = placa;
    }

    public String getNome() {
      return nome;
    }

    public void setNome(String nome) {
      this.nome = nome;
    }

    public String getData() {
      return data;
    }

    public void setData(String data) {
      this.data = data;
    }

    public String getMotivo() {
      return motivo;
    }

    public void setMotivo(String motivo) {
      this.motivo = motivo;
    }

    public String getObservacao() {
      return observacao;
    }

    public void setObservacao(String observacao) {
      this.observacao = observacao;
    }
  }

}
