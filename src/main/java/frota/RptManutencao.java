/*
 * Turns the result of a caller-supplied SQL query into rows for the "/rpt/manutencao.jasper"
 * layout, through two protected hooks of the report base class. obterFonteDados runs getRelatorio,
 * which reads each row into a Tabela bean, computes the item total and regroups rows by placa,
 * reporting the row count and progress to the base class. parametrosRelatorio fills the header
 * values, including the BRASAO image read from CONTABIL_ORGAO and the period text. Both hooks use
 * the same connection and rethrow any SQLException as a RuntimeException.
 */
package frota;

import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoRelatorio;

import java.awt.Toolkit;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Maintenance report grouped by vehicle (placa, name, year, sector) with a subtotal per vehicle
 * and a grand total. Used by ManutencaoRlt for the orderings by a vehicle attribute.
 */
@SuppressWarnings("all")
public class RptManutencao extends ModeloAbstratoRelatorio {
  /**
   * Connection supplied by the caller; this class opens and closes its own statements on it but
   * never closes the connection.
   */
  private Connection transacao;
  private String sql = "";
  private int ordenacao = -1;
  private String data1;
  private String data2;

  public RptManutencao(Connection transacao, boolean visualizar, String sql, int ordenacao, String data1, String data2)
  {
    super(1, "/rpt/manutencao.jasper");
    this.transacao = transacao;
    this.sql = sql;
    this.ordenacao = ordenacao;
    this.data1 = data1;
    this.data2 = data2;
  }

  /**
   * Columns by position (general maintenance query of ManutencaoRlt): 1 placa, 2 vehicle name,
   * 3 year, 4 sector, 5 date, 6 expense, 7 item unit value, 8 maintenance id, 10 supplier,
   * 11 invoice, 12 quantity. Rows are gathered per placa in the order the vehicles first appear,
   * so every vehicle forms one group even when the query order (year, sector, type) mixes them.
   */
  private List getRelatorio() throws SQLException
  {
    Map grupos = new LinkedHashMap();
    // A scrollable result set lets last() and getRow() give the row count for progress before any
    // row is read. beforeFirst() then rewinds the cursor, so next() starts at the first row.
    ResultSet qry = transacao.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY).executeQuery(sql);
    qry.last();
    super.setQuantidadeRegistro(qry.getRow());
    qry.beforeFirst();
    while (qry.next())
    {
      Tabela tab = new Tabela();
      tab.setPlaca(qry.getString(1));
      tab.setNome(qry.getString(2));
      // getInt returns 0 for SQL NULL, so the null check keeps ano null instead of giving year 0;
      // columns 7 and 12 are handled the same way.
      if (qry.getObject(3) != null)
        tab.setAno(qry.getInt(3));
      tab.setSetor(qry.getString(4));
      tab.setData(Util.parseSqlToBrDate(qry.getDate(5)));
      tab.setDespesa(qry.getString(6));
      if (qry.getObject(7) != null)
        tab.setValor(qry.getDouble(7));
      tab.setId_manutencao(qry.getInt(8));
      tab.setFornecedor(qry.getString(10));
      tab.setN_fiscal(qry.getString(11));
      if (qry.getObject(12) != null)
        tab.setQuantidade(qry.getDouble(12));
      // Item total = quantity x unit value, as the maintenance form adds it up.
      if (tab.getValor() != null && tab.getQuantidade() != null)
        tab.setTotal(tab.getValor() * tab.getQuantidade());
      // Grouping by placa turns rows with placas A, B, A into the order A, A, B, and rows inside a
      // group keep the query order. A null placa is a valid LinkedHashMap key, so such rows form
      // one group of their own.
      List grupo = (List) grupos.get(tab.getPlaca());
      if (grupo == null)
      {
        grupo = new ArrayList();
        grupos.put(tab.getPlaca(), grupo);
      }
      grupo.add(tab);
      super.incrementarProgresso();
    }
    // Closing the statement also closes its result set.
    qry.getStatement().close();
    List lista = new ArrayList();
    for (Iterator it = grupos.values().iterator(); it.hasNext();)
      lista.addAll((List) it.next());
    return lista;
  }

  /**
   * Bean that JRBeanCollectionDataSource reads through its getters, so each getter name sets the
   * field name the report uses (getN_fiscal gives n_fiscal). Renaming a getter breaks the matching
   * report field.
   */
  public class Tabela {
    private String placa;
    private String nome;
    private Integer ano;
    private String setor;
    private String data;
    private String despesa;
    private Double valor;
    private Integer id_manutencao;
    private String fornecedor;
    private String n_fiscal;
    private Double quantidade;
    private Double total;

    public String getPlaca() { return placa; }
    public void setPlaca(String s) { placa = s; }
    public String getNome() { return nome; }
    public void setNome(String s) { nome = s; }
    public Integer getAno() { return ano; }
    public void setAno(Integer i) { ano = i; }
    public String getSetor() { return setor; }
    public void setSetor(String s) { setor = s; }
    public String getData() { return data; }
    public void setData(String s) { data = s; }
    public String getDespesa() { return despesa; }
    public void setDespesa(String s) { despesa = s; }
    public Double getValor() { return valor; }
    public void setValor(Double d) { valor = d; }
    public Integer getId_manutencao() { return id_manutencao; }
    public void setId_manutencao(Integer i) { id_manutencao = i; }
    public String getFornecedor() { return fornecedor; }
    public void setFornecedor(String s) { fornecedor = s; }
    public String getN_fiscal() { return n_fiscal; }
    public void setN_fiscal(String s) { n_fiscal = s; }
    public Double getQuantidade() { return quantidade; }
    public void setQuantidade(Double d) { quantidade = d; }
    public Double getTotal() { return total; }
    public void setTotal(Double d) { total = d; }
  }

  protected void parametrosRelatorio(Map parametros)
  {
    try
    {
      javax.swing.ImageIcon brasao = new javax.swing.ImageIcon();
      String sql = "SELECT NOME, BRASAO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
      byte[] brasao_bytes = null;
      ResultSet qry = transacao.createStatement().executeQuery(sql);
      // Without a matching row, or with a NULL BRASAO, the icon gets no image, and the logo
      // parameter carries whatever the empty icon returns.
      if (qry.next())
        brasao_bytes = qry.getBytes(2);
      String usuario_data = Global.Usuario.nome + " - ";
      // Printed user stamp: the user's name, a dash, then today's date in the format Util
      // produces.
      usuario_data += Util.parseSqlToBrDate(new java.util.Date());
      if (brasao_bytes != null)
        brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
      parametros.put("orgao", Global.entidade);
      parametros.put("logo", brasao.getImage());
      parametros.put("empresa", Global.getRodape());
      parametros.put("usuario_data", usuario_data);
      parametros.put("titulo", "Relação de manutenções por veículo");
      parametros.put("exercicio", String.valueOf(Global.exercicio));
      parametros.put("data", Global.getDate());
      // Only the blank mask "  /  /    " prints GERAL.
      if (!data1.equals("  /  /    "))
        parametros.put("periodo", data1 + " - " + data2);
      else
        parametros.put("periodo", "GERAL");
      qry.getStatement().close();
    }
    catch (SQLException ex)
    {
      // parametrosRelatorio declares no checked exceptions, so SQL errors leave as a
      // RuntimeException that keeps the original as its cause.
      throw new RuntimeException(ex);
    }
  }

  protected JRDataSource obterFonteDados()
  {
    try
    {
      // The whole list is built in memory before the report reads it.
      return new JRBeanCollectionDataSource(getRelatorio());
    }
    catch (SQLException ex)
    {
      throw new RuntimeException(ex);
    }
  }
}
