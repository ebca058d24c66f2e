/*
 * Produces the rows and header for a Jasper report of invoices from a query the caller supplies.
 * getRelatorio turns each result row into a Tabela bean, formatting the date and the two amounts
 * as text, and obterFonteDados wraps the list for Jasper. parametrosRelatorio fills the shared
 * header keys (organ name, logo, footer, user and date, title, year) from CONTABIL_ORGAO and
 * Global, using the connection taken from Acesso in the constructor.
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

public class RptNotaFiscal
    extends ModeloAbstratoRelatorio {
  private Connection transacao;
  private String sql = "";
  private String titulo;
  private Acesso acesso;

  public RptNotaFiscal(Acesso acesso, String sql, String titulo) {
    super(1, "/rpt/notasfiscais.jasper");
    this.acesso = acesso;
    this.transacao = acesso.getConexao();
    this.sql = sql;
    this.titulo = titulo;
  }

  /**
   * The query must return number, date, fuel, station, quantity and total as columns 1 to 6, in
   * that order. Progress is sized from getRowCount and advanced once per row.
   */
  private List getRelatorio() {
    List lista = new ArrayList();
    EddyDataSource.Query qry = acesso.newQuery(sql);
    super.setQuantidadeRegistro(qry.getRowCount());
    while (qry.next()) {
      Tabela tab = new Tabela();
      tab.setNumero(qry.getString(1));
      // The date is fetched with getObject rather than getString, and Util.parseSqlToBrDate
      // receives that raw value.
      tab.setData(Util.parseSqlToBrDate(qry.getObject(2)));
      tab.setCombustivel(qry.getString(3));
      tab.setPosto(qry.getString(4));
      // Both amounts go through the pattern #,##0.00, which always gives two decimals and grouped
      // thousands. For example 1234.5 is rendered with a grouping separator and ending in 50. The
      // bean stores only this text, so sorting or summing must be done in the query.
      tab.setQuantidade(Util.formatarDecimal("#,##0.00", qry.getDouble(5)));
      tab.setValor_total(Util.formatarDecimal("#,##0.00", qry.getDouble(6)));

      lista.add(tab);
      super.incrementarProgresso();
    }
    return lista;
  }

  /**
   * Any SQLException is rethrown unchecked, so the report fails rather than printing an empty
   * header. The finally block closes the statement on success and on failure.
   */
  protected void parametrosRelatorio(Map parametros) {
    java.sql.Statement stm = null;
    try {
      String orgao = null;
      ImageIcon brasao = new ImageIcon();
      String sql = "SELECT NOME, BRASAO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " +
          Util.quotarStr(Global.Orgao.id);
      byte[] brasao_bytes = null;
      stm = transacao.createStatement();
      java.sql.ResultSet qry = stm.executeQuery(sql);
      qry.next();
      orgao = Global.entidade;
      brasao_bytes = qry.getBytes(2);

      String usuario_data = Global.Usuario.nome + " - ";
      usuario_data = usuario_data + Util.parseSqlToBrDate(new java.util.Date());

      // With no crest bytes the ImageIcon stays empty and the logo parameter is null.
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
      if (stm != null) {
        try {
          stm.close();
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
   * Jasper reads these getters by property name, so the template fields must be numero, data,
   * combustivel, posto, quantidade and valor_total.
   */
  public class Tabela {

    private String numero;
    private String data;
    private String combustivel;
    private String posto;
    private String quantidade;
    private String valor_total;

    public String getNumero() {
      return numero;
    }

    public void setNumero(String numero) {
      this.numero = numero;
    }

    public String getData() {
      return data;
    }

    public void setData(String data) {
      this.data = data;
    }

    public String getCombustivel() {
      return combustivel;
    }

    public void setCombustivel(String combustivel) {
      this.combustivel = combustivel;
    }

    public String getPosto() {
      return posto;
    }

    public void setPosto(String posto) {
      this.posto = posto;
    }

    public String getQuantidade() {
      return quantidade;
    }

    public void setQuantidade(String quantidade) {
      this.quantidade = quantidade;
    }

    public String getValor_total() {
      return valor_total;
    }

    public void setValor_total(String valor_total) {
      this.valor_total = valor_total;
    }
  }

}
