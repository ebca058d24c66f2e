/*
 * Builds the rows of the detailed maintenance report ("/rpt/manutencao_det.jasper") from a
 * caller-supplied SQL query run through the Acesso object. getRelatorio reads each row into a
 * Tabela bean, computes the item total and regroups the items so that all items of one maintenance
 * are adjacent, reporting the count and progress to the base class. parametrosRelatorio loads the
 * header values and the BRASAO image over the connection taken from the same Acesso, and prints
 * the caller's period text unchanged.
 */
package frota;

import componente.Acesso;
import componente.EddyDataSource;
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
 * Detailed maintenance report: each maintenance (vehicle, date, expense, km, driver, invoice,
 * supplier, value) followed by its items.
 */
@SuppressWarnings("all")
public class RptManutencaoDet extends ModeloAbstratoRelatorio {
  /**
   * Taken from acesso in the constructor and used only for the logo query; the rows come from
   * acesso.newQuery.
   */
  private Connection transacao;
  private String sql = "";
  /**
   * Period text printed exactly as the caller passed it.
   */
  private String datas;
  private String data1;
  private String data2;
  private Acesso acesso;

  public RptManutencaoDet(Acesso acesso, String sql, String datas, String data1, String data2, boolean visualizar)
  {
    super(1, "/rpt/manutencao_det.jasper");
    this.acesso = acesso;
    this.transacao = acesso.getConexao();
    this.sql = sql;
    this.datas = datas;
    this.data1 = data1;
    this.data2 = data2;
  }

  /**
   * Columns by position (detailed query of ManutencaoRlt): 1 maintenance id, 2 date, 3 expense,
   * 4 item description, 5 unit, 6 quantity, 7 item unit value, 8 maintenance value, 9 placa,
   * 10 vehicle name, 11 year, 12 make, 13 sector, 14 km, 15 driver, 16 invoice, 17 supplier.
   * Items are gathered per maintenance in the order the maintenances first appear.
   */
  private List getRelatorio()
  {
    Map grupos = new LinkedHashMap();
    EddyDataSource.Query qry = acesso.newQuery(sql);
    // The row count is set before reading, so progress can be tracked against it;
    // incrementarProgresso below adds one per row.
    super.setQuantidadeRegistro(qry.getRowCount());
    while (qry.next())
    {
      Tabela tab = new Tabela();
      tab.setId_manutencao(qry.getInt(1));
      tab.setData(Util.parseSqlToBrDate(qry.getDate(2)));
      tab.setDespesa(qry.getString(3));
      tab.setDescricao(qry.getString(4));
      tab.setUnidade(qry.getString(5));
      // The null checks keep these numeric fields null when the column is SQL NULL, rather than
      // storing whatever getDouble or getInt returns for it.
      if (qry.getObject(6) != null)
        tab.setQuantidade(qry.getDouble(6));
      if (qry.getObject(7) != null)
        tab.setValor(qry.getDouble(7));
      if (qry.getObject(8) != null)
        tab.setValor_manutencao(qry.getDouble(8));
      // Each item row repeats the vehicle, driver, invoice and supplier columns of its
      // maintenance, so every bean carries a full copy of them.
      tab.setPlaca(qry.getString(9));
      tab.setNome(qry.getString(10));
      if (qry.getObject(11) != null)
        tab.setAno(qry.getInt(11));
      tab.setMarca(qry.getString(12));
      tab.setSetor(qry.getString(13));
      if (qry.getObject(14) != null)
        tab.setKm_atual(qry.getInt(14));
      tab.setMotorista(qry.getString(15));
      tab.setN_fiscal(qry.getString(16));
      tab.setFornecedor(qry.getString(17));
      // Example: quantity 3 and unit value 20.0 give total 60.0, while valor_manutencao keeps the
      // maintenance-wide value from column 8.
      if (tab.getValor() != null && tab.getQuantidade() != null)
        tab.setTotal(tab.getValor() * tab.getQuantidade());
      // Keys are Integer ids compared with equals, so ids 7, 9, 7 come out in the order 7, 7, 9,
      // and items inside a maintenance keep the query order.
      List grupo = (List) grupos.get(tab.getId_manutencao());
      if (grupo == null)
      {
        grupo = new ArrayList();
        grupos.put(tab.getId_manutencao(), grupo);
      }
      grupo.add(tab);
      super.incrementarProgresso();
    }
    // Flattening the groups in insertion order gives the bean list the report reads.
    List lista = new ArrayList();
    for (Iterator it = grupos.values().iterator(); it.hasNext();)
      lista.addAll((List) it.next());
    return lista;
  }

  /**
   * Bean that JRBeanCollectionDataSource reads through its getters. Getter names such as
   * getKm_atual define the report field names (km_atual), so they must match the .jasper fields.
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
    private String placa;
    private String nome;
    private Integer ano;
    private String marca;
    private String setor;
    private Integer km_atual;
    private String motorista;
    private String n_fiscal;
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
    public String getPlaca() { return placa; }
    public void setPlaca(String s) { placa = s; }
    public String getNome() { return nome; }
    public void setNome(String s) { nome = s; }
    public Integer getAno() { return ano; }
    public void setAno(Integer i) { ano = i; }
    public String getMarca() { return marca; }
    public void setMarca(String s) { marca = s; }
    public String getSetor() { return setor; }
    public void setSetor(String s) { setor = s; }
    public Integer getKm_atual() { return km_atual; }
    public void setKm_atual(Integer i) { km_atual = i; }
    public String getMotorista() { return motorista; }
    public void setMotorista(String s) { motorista = s; }
    public String getN_fiscal() { return n_fiscal; }
    public void setN_fiscal(String s) { n_fiscal = s; }
    public String getFornecedor() { return fornecedor; }
    public void setFornecedor(String s) { fornecedor = s; }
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
      usuario_data += Util.parseSqlToBrDate(new java.util.Date());
      if (brasao_bytes != null)
        brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
      parametros.put("orgao", Global.entidade);
      parametros.put("logo", brasao.getImage());
      parametros.put("empresa", Global.getRodape());
      parametros.put("usuario_data", usuario_data);
      parametros.put("titulo", "Relação detalhada de manutenções");
      parametros.put("exercicio", String.valueOf(Global.exercicio));
      parametros.put("data", Global.getDate());
      // The caller's text: "Geral" or "dd/MM/yyyy - dd/MM/yyyy".
      parametros.put("periodo", datas);
      // Closing the statement also closes the result set opened on it.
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
    // No try block is needed, because getRelatorio reads through acesso.newQuery and declares no
    // checked exception.
    return new JRBeanCollectionDataSource(getRelatorio());
  }
}
