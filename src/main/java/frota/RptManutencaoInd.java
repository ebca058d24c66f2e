/*
 * Builds the report of one vehicle's maintenances from a Jasper template. obterFonteDados runs the
 * caller's SQL through getRelatorio, which turns each row into a Tabela bean, computes item totals
 * and regroups the rows so each maintenance's items sit together, then wraps the list in a bean
 * data source. parametrosRelatorio fills the header on the shared connection: the crest image, the
 * user and date stamp, title, year and period, plus plate, name, year, make and sector read by
 * id_veiculo. The two methods share only the constructor's fields.
 */
package frota;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoRelatorio;

import java.awt.Toolkit;
import java.sql.Connection;
import java.sql.PreparedStatement;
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
 * Maintenances of one vehicle, grouped by maintenance with its items; the vehicle (placa, name,
 * year, make, sector) is shown in the header.
 */
@SuppressWarnings("all")
public class RptManutencaoInd extends ModeloAbstratoRelatorio {
  /**
   * Taken from acesso and used only by parametrosRelatorio for plain JDBC; the item rows come
   * through acesso.newQuery instead.
   */
  private Connection transacao;
  /**
   * Run unchanged by getRelatorio, so its column positions must match the ones read there.
   */
  private String sql = "";
  /**
   * Used only for the header lookup; nothing here filters the item rows by it, so the SQL must
   * already be limited to this vehicle.
   */
  private int id_veiculo;
  /**
   * data1 and data2 are only printed in the periodo parameter; they never reach a query here.
   */
  private String data1;
  private String data2;
  private Acesso acesso;

  public RptManutencaoInd(Acesso acesso, String sql, int id_veiculo, String data1, String data2)
  {
    super(1, "/rpt/manutencao_ind.jasper");
    this.acesso = acesso;
    this.transacao = acesso.getConexao();
    this.sql = sql;
    this.id_veiculo = id_veiculo;
    this.data1 = data1;
    this.data2 = data2;
  }

  /**
   * Columns by position (individual query of ManutencaoRlt): 1 maintenance id, 2 date, 3 expense,
   * 4 item description, 5 unit, 6 quantity, 7 item unit value, 8 maintenance value, 9 supplier.
   * Items are gathered per maintenance in the order the maintenances first appear.
   */
  private List getRelatorio()
  {
    // Keys are the boxed maintenance ids and insertion order is kept, so rows with ids 5, 7, 5
    // come out as 5, 5, 7: groups in order of first appearance, items in row order within each
    // group.
    Map grupos = new LinkedHashMap();
    EddyDataSource.Query qry = acesso.newQuery(sql);
    // The row count is set before the loop so that each incrementarProgresso call below moves the
    // progress toward that total.
    super.setQuantidadeRegistro(qry.getRowCount());
    while (qry.next())
    {
      Tabela tab = new Tabela();
      tab.setId_manutencao(qry.getInt(1));
      tab.setData(Util.parseSqlToBrDate(qry.getDate(2)));
      tab.setDespesa(qry.getString(3));
      tab.setDescricao(qry.getString(4));
      tab.setUnidade(qry.getString(5));
      // The null checks leave quantity and values null for SQL NULL, instead of whatever getDouble
      // yields, so the template can tell a missing value from zero.
      if (qry.getObject(6) != null)
        tab.setQuantidade(qry.getDouble(6));
      if (qry.getObject(7) != null)
        tab.setValor(qry.getDouble(7));
      if (qry.getObject(8) != null)
        tab.setValor_manutencao(qry.getDouble(8));
      tab.setFornecedor(qry.getString(9));
      // Total exists only when both factors do: quantity 2.5 at 40.0 gives 100.0, while a missing
      // quantity leaves total null.
      if (tab.getValor() != null && tab.getQuantidade() != null)
        tab.setTotal(tab.getValor() * tab.getQuantidade());
      // Lookup by Integer equals, so equal ids from different rows land in the same list even
      // though each getInt result is boxed separately.
      List grupo = (List) grupos.get(tab.getId_manutencao());
      if (grupo == null)
      {
        grupo = new ArrayList();
        grupos.put(tab.getId_manutencao(), grupo);
      }
      grupo.add(tab);
      super.incrementarProgresso();
    }
    // Flattening the groups back into one list gives the data source rows already ordered by
    // maintenance.
    List lista = new ArrayList();
    for (Iterator it = grupos.values().iterator(); it.hasNext();)
      lista.addAll((List) it.next());
    return lista;
  }

  /**
   * Bean read by JRBeanCollectionDataSource through its getters, so each getter name must match a
   * field of the compiled template; renaming one breaks that field.
   */
  public class Tabela {
    private Integer id_manutencao;
    private String data;
    private String despesa;
    private String descricao;
    private String unidade;
    private Double quantidade;
    private Double valor;
    private Double total;
    private Double valor_manutencao;
    private String fornecedor;

    public Integer getId_manutencao() { return id_manutencao; }
    public void setId_manutencao(Integer i) { id_manutencao = i; }
    public String getData() { return data; }
    public void setData(String s) { data = s; }
    public String getDespesa() { return despesa; }
    public void setDespesa(String s) { despesa = s; }
    public String getDescricao() { return descricao; }
    public void setDescricao(String s) { descricao = s; }
    public String getUnidade() { return unidade; }
    public void setUnidade(String s) { unidade = s; }
    public Double getQuantidade() { return quantidade; }
    public void setQuantidade(Double d) { quantidade = d; }
    public Double getValor() { return valor; }
    public void setValor(Double d) { valor = d; }
    public Double getTotal() { return total; }
    public void setTotal(Double d) { total = d; }
    public Double getValor_manutencao() { return valor_manutencao; }
    public void setValor_manutencao(Double d) { valor_manutencao = d; }
    public String getFornecedor() { return fornecedor; }
    public void setFornecedor(String s) { fornecedor = s; }
  }

  protected void parametrosRelatorio(Map parametros)
  {
    try
    {
      javax.swing.ImageIcon brasao = new javax.swing.ImageIcon();
      // The organ id is quoted with Util.quotarStr and concatenated into the text rather than
      // bound as a parameter.
      String sql = "SELECT NOME, BRASAO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
      byte[] brasao_bytes = null;
      // Only the crest bytes in column 2 are used; when no row matches they stay null.
      ResultSet qry = transacao.createStatement().executeQuery(sql);
      if (qry.next())
        brasao_bytes = qry.getBytes(2);
      qry.getStatement().close();
      String usuario_data = Global.Usuario.nome + " - ";
      usuario_data += Util.parseSqlToBrDate(new java.util.Date());
      // With no crest the ImageIcon has no image, so the logo parameter is null.
      if (brasao_bytes != null)
        brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
      parametros.put("orgao", Global.entidade);
      parametros.put("logo", brasao.getImage());
      parametros.put("empresa", Global.getRodape());
      parametros.put("usuario_data", usuario_data);
      parametros.put("titulo", "Relação de manutenções do veículo");
      parametros.put("exercicio", String.valueOf(Global.exercicio));
      parametros.put("data", Global.getDate());
      // The blank date mask means no period was typed, so the header prints GERAL; otherwise it
      // reads "dd/mm/yyyy - dd/mm/yyyy" from the two fields.
      if (!data1.equals("  /  /    "))
        parametros.put("periodo", data1 + " - " + data2);
      else
        parametros.put("periodo", "GERAL");

      // The vehicle is not in the item query, so its data is read here by id.
      PreparedStatement ps = transacao.prepareStatement("SELECT V.PLACA, V.NOME, V.ANO, V.MARCA, S.NOME "
          + "FROM FROTA_VEICULO V LEFT JOIN FROTA_VEICULO_SETOR S ON S.ID_VEICULO_SETOR = V.ID_SETOR "
          + "WHERE V.ID_VEICULO = ?");
      ps.setInt(1, id_veiculo);
      qry = ps.executeQuery();
      // When the id matches no vehicle, none of the five vehicle parameters is put.
      if (qry.next())
      {
        parametros.put("placa", qry.getString(1));
        parametros.put("veiculo", qry.getString(2));
        // The year is checked through getObject so a NULL year stays null instead of printing as
        // "0".
        parametros.put("ano", qry.getObject(3) == null ? null : String.valueOf(qry.getInt(3)));
        parametros.put("marca", qry.getString(4));
        parametros.put("setor", qry.getString(5));
      }
      ps.close();
    }
    catch (SQLException ex)
    {
      // The hook declares no checked exception, so SQL failures surface as an unchecked
      // RuntimeException carrying the cause.
      throw new RuntimeException(ex);
    }
  }

  protected JRDataSource obterFonteDados()
  {
    // Each call re-runs the query and builds a fresh list.
    return new JRBeanCollectionDataSource(getRelatorio());
  }
}
