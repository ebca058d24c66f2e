/*
 * Builds a per-vehicle summary for a Jasper report. For each vehicle from the caller's query,
 * getRelatorio runs four per-vehicle aggregate queries (distance from trips, maintenance cost,
 * fuel use, trips per driver), each narrowed by the optional period in data1/data2. filtroData
 * writes the date placeholders and executarPorVeiculo binds them in the same order. The four
 * constructor flags drop vehicles lacking a required figure, and ordenacao chooses one of four
 * comparators for the final sort. parametrosRelatorio adds the header fields and the period text.
 */
package frota;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoRelatorio;

import java.awt.Toolkit;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RptVeiculoResumo
    extends ModeloAbstratoRelatorio {
  private Connection transacao;
  private Acesso acesso;
  private String sql = "";
  private String titulo = "Resumo dos Veículos";
  /**
   * Values 1 to 4 choose the km, maintenance, fuel or trips comparator. Any other value keeps the
   * order of the caller's query.
   */
  private int ordenacao;
  private String data1, data2;

  /**
   * When a flag is true, a vehicle missing the matching figure is left out of the report.
   */
  private boolean KmRodados, Manutencoes, Consumo, Viagens;

  /**
   * aux must have at least four entries, in the order km, maintenance, fuel, trips. data1 and
   * data2 may each be null, and that removes the matching bound from every per-vehicle query.
   */
  public RptVeiculoResumo(Acesso acesso, boolean visualizar, String sql,
                          int ordenacao, String data1, String data2, boolean[] aux) {
    super(1, "/rpt/resumo.jasper");
    this.acesso = acesso;
    this.transacao = acesso.getConexao();
    this.sql = sql;
    this.ordenacao = ordenacao;
    this.data1 = data1;
    this.data2 = data2;
    this.KmRodados = aux[0];
    this.Manutencoes = aux[1];
    this.Consumo = aux[2];
    this.Viagens = aux[3];
  }

  /**
   * The caller's query must give plate, vehicle description and the integer vehicle id as columns
   * 1 to 3. Progress advances once per vehicle, not per report row.
   */
  private List getRelatorio() {
    try {
      List lista = new ArrayList();

      EddyDataSource.Query qry = acesso.newQuery(sql);

      super.setQuantidadeRegistro(qry.getRowCount());
      while (qry.next()) {
        java.sql.ResultSet qry2 = null;
        Tabela tab = new Tabela();
        tab.setPlaca(qry.getString(1));
        tab.setVeiculo(qry.getString(2));

        // Distance is the spread of odometer readings over the period. For example, a highest
        // km_final of 15300 and a lowest km_inicial of 15000 give 300.
        String sql2 = "select max(km_final)-min(km_inicial) from frota_viagem where id_veiculo=?";

        sql2 += filtroData("dt_inicial");

        sql2 += " group BY ID_VEICULO";
        qry2 = executarPorVeiculo(sql2, qry.getInt(3));

        // A vehicle with no trip row leaves km_rodados null, which is what the KmRodados flag and
        // the comparator test.
        if (qry2.next() && qry2.getObject(1) != null)
          tab.setKm_rodados(qry2.getInt(1));

        qry2.getStatement().close();

        sql2 = "SELECT SUM(FM.VALOR) FROM FROTA_MANUTENCAO FM WHERE FM.ID_VEICULO=?";

        sql2 += filtroData("data");

        sql2 += " group BY FM.ID_VEICULO";
        qry2 = executarPorVeiculo(sql2, qry.getInt(3));

        // The total is stored as text with an "R$ " prefix, and Order_Manutencao parses that
        // prefix back out.
        if (qry2.next() && qry2.getObject(1) != null) {
          tab.setManutencao("R$ " + Util.formatarDecimal("#,##0.00",
              qry2.getDouble(1)));
        }

        qry2.getStatement().close();

        sql2 =
            "SELECT SUM(QUANTIDADE_LITROS), SUM(VL_TOTAL), MAX(KM_ATUAL)-MIN(KM_ANTERIOR) FROM FROTA_CONSUMO WHERE ID_VEICULO=?";
        sql2 += filtroData("data");

        sql2 += " group BY ID_VEICULO";

        qry2 = executarPorVeiculo(sql2, qry.getInt(3));
        // The flag is set from the litres sum alone. Cost and average are filled only when their
        // own columns are non-null.
        if (qry2.next() && qry2.getObject(1) != null) {
          tab.setConsumo(true);
          tab.setConsumo_litros(Util.formatarDecimal("#,##0.00",
              qry2.getDouble(1)));
          if (qry2.getObject(2) != null) {
            tab.setConsumo_moeda("R$ " +
                                 Util.formatarDecimal("#,##0.00", qry2.getDouble(2)));
          }
          if (qry2.getObject(3) != null) {
            // The average divides distance by litres. For example, 500 km over 50 litres gives
            // 10.00 km/l.
            tab.setConsumo_media(Util.formatarDecimal("#,##0.00",
                qry2.getDouble(3) / qry2.getDouble(1)) + " km/l");
          }
        }
        else {
          tab.setConsumo(false);
        }

        qry2.getStatement().close();

        // Grouping by driver name returns one row per driver. The first row fills tab, and any
        // further rows become the extra lines added below.
        sql2 =
            "select count(fv.id_viagem), fm.nome from frota_viagem fv inner join frota_motorista fm on fv.id_motorista=fm.id_motorista where fv.id_veiculo=?";
        sql2 += filtroData("dt_inicial");

        sql2 += " group BY fm.nome";

        qry2 = executarPorVeiculo(sql2, qry.getInt(3));

        // sum_trips accumulates the trips of all drivers for this vehicle, and the total is
        // written to the first row only.
        int sum_trips = 0;
        if (qry2.next() && qry2.getObject(1) != null) {
          tab.setNr_saidas(qry2.getInt(1));
          tab.setSolicitante(qry2.getString(2));
          sum_trips += tab.getNr_saidas();
          tab.setViagem_notnull(true);
          tab.setQtd_saidas(sum_trips);
        }
        else {
          tab.setViagem_notnull(false);
        }

        if ( (KmRodados && tab.getKm_rodados() == null) ||
            (Manutencoes && tab.getManutencao() == null) ||
            (Consumo && tab.getConsumo_litros() == null) ||
            (Viagens && tab.getNr_saidas() == null)) {
          // filtro marcado sem valor correspondente: veículo fica fora do relatório
        }
        else {
          // A vehicle is added only if at least one of the four figures exists, even when no flag
          // is set.
          if (tab.getKm_rodados() != null || tab.getManutencao() != null ||
              tab.getConsumo_litros() != null || tab.getNr_saidas() != null) {
            lista.add(tab);
          }
          // uma linha extra para cada motorista seguinte do veículo
          while (qry2.next()) {
            // Each extra line repeats the vehicle's figures but not the consumo flag or
            // qtd_saidas. Under ordering 4 these lines therefore count as null and sort ahead of
            // rows that have a total.
            Tabela tab2 = new Tabela();
            tab2.setConsumo_litros(tab.getConsumo_litros());
            tab2.setConsumo_media(tab.getConsumo_media());
            tab2.setConsumo_moeda(tab.getConsumo_moeda());
            tab2.setKm_rodados(tab.getKm_rodados());
            tab2.setManutencao(tab.getManutencao());
            tab2.setPlaca(tab.getPlaca());
            tab2.setVeiculo(tab.getVeiculo());

            tab2.setNr_saidas(qry2.getInt(1));
            tab2.setSolicitante(qry2.getString(2));
            tab2.setViagem_notnull(true);
            sum_trips += tab2.getNr_saidas();
            // This updates the first row's total, not tab2, so after the loop tab holds the trips
            // of every driver for the vehicle.
            tab.setQtd_saidas(sum_trips);

            if ( (Viagens && tab2.getNr_saidas() == null)) {
            }
            else {
              lista.add(tab2);
            }
          }
        }
        // qry2 still holds the trips result here, and it is closed together with its statement
        // before the next vehicle.
        qry2.getStatement().close();
        qry2.close();
        super.incrementarProgresso();
      }
      // Every comparator sorts ascending and puts null keys first. Collections.sort is stable, so
      // rows with equal keys keep their query order.
      switch (ordenacao) {
        case 1:
          Collections.sort(lista, new Order_KmRodados());
          break;
        case 2:
          Collections.sort(lista, new Order_Manutencao());
          break;
        case 3:
          Collections.sort(lista, new Order_Consumo());
          break;
        case 4:
          Collections.sort(lista, new Order_Viagens());
          break;
      }
      return lista;
    }
    catch (java.sql.SQLException ex) {
      throw new RuntimeException(ex);
    }
  }

  /**
   * The placeholders written here must match executarPorVeiculo's binding order. Both dates give
   * "between ? and ?", only data1 gives ">?", only data2 gives "<?", and neither adds nothing.
   */
  private String filtroData(String campo) {
    if (data1 != null) {
      if (data2 != null)
        return " and " + campo + " between ? and ?";
      return " and " + campo + ">?";
    }
    else if (data2 != null)
      return " and " + campo + "<?";
    return "";
  }

  /**
   * The vehicle id is always parameter 1. data1 and then data2 follow only when they are non-null,
   * mirroring filtroData.
   */
  private java.sql.ResultSet executarPorVeiculo(String sql2, int idVeiculo) throws
      java.sql.SQLException {
    java.sql.PreparedStatement ps = transacao.prepareStatement(sql2);
    int i = 1;
    ps.setInt(i++, idVeiculo);
    if (data1 != null)
      ps.setString(i++, valorData(data1));
    if (data2 != null)
      ps.setString(i++, valorData(data2));
    return ps.executeQuery();
  }

  /**
   * Strips one pair of enclosing single quotes and turns doubled quotes inside into single ones.
   * For example, 'ab''c' binds as ab'c, while an unquoted value is only trimmed.
   */
  private String valorData(String data) {
    String valor = data.trim();
    if (valor.length() >= 2 && valor.startsWith("'") && valor.endsWith("'"))
      valor = valor.substring(1, valor.length() - 1).replace("''", "'");
    return valor;
  }

  /**
   * Any SQLException is rethrown unchecked, and the finally block closes the statement on both
   * paths.
   */
  protected void parametrosRelatorio(Map parametros) {
    java.sql.Statement st = null;
    try {
      String setor = null;
      String estado = null;
      String orgao = null;
      String cidade = null;
      String endereco = null;
      ImageIcon brasao = new ImageIcon();
      String sql =
          "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = "
          +
          Util.quotarStr(Global.Orgao.id);
      byte[] brasao_bytes = null;
      st = transacao.createStatement();
      java.sql.ResultSet qry = st.executeQuery(sql);
      qry.next();
      orgao = Global.entidade;
      brasao_bytes = qry.getBytes(2);

      cidade = qry.getString(3);
      estado = qry.getString(4);
      endereco = qry.getString(5);

      String usuario_data = Global.Usuario.nome + " - ";
      usuario_data = usuario_data + Util.parseSqlToBrDate(new java.util.Date());
      // Without crest bytes the logo parameter is null.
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
      // Each date, when set, is quoted. substring(1, 11) takes the ten characters after the
      // opening quote, a yyyy-mm-dd date.
      parametros.put("periodo", (data1 != null ? Util.parseSqlToBrDate(data1.substring(1, 11)) : "") +
                     " - " + (data2 != null ? Util.parseSqlToBrDate(data2.substring(1, 11)) : ""));
      qry.getStatement().close();
      qry.close();
    }
    catch (java.sql.SQLException ex) {
      throw new RuntimeException(ex);
    }
    finally {
      if (st != null) {
        try {
          st.close();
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
   * Jasper reads these values through the getters. Number fields are Integer so that a missing
   * figure stays null, which the flag checks and the comparators rely on.
   */
  public class Tabela {

    private String placa;
    private String veiculo;
    private Integer km_rodados;
    private String manutencao;
    private Integer qtd_saidas;
    private Boolean consumo;
    private String consumo_litros;
    private String consumo_moeda;
    private String consumo_media;
    private Integer nr_saidas;
    private String solicitante;
    private Boolean viagem_notnull;

    public String getPlaca() {
      return placa;
    }

    public void setPlaca(String placa) {
      this.placa = placa;
    }

    public String getVeiculo() {
      return veiculo;
    }

    public void setVeiculo(String veiculo) {
      this.veiculo = veiculo;
    }

    public Integer getKm_rodados() {
      return km_rodados;
    }

    public void setKm_rodados(Integer km_rodados) {
      this.km_rodados = km_rodados;
    }

    public String getManutencao() {
      return manutencao;
    }

    public void setManutencao(String manutencao) {
      this.manutencao = manutencao;
    }

    public Integer getQtd_saidas() {
      return qtd_saidas;
    }

    public void setQtd_saidas(Integer qtd_saidas) {
      this.qtd_saidas = qtd_saidas;
    }

    public Boolean getConsumo() {
      return consumo;
    }

    public void setConsumo(Boolean consumo) {
      this.consumo = consumo;
    }

    public String getConsumo_litros() {
      return consumo_litros;
    }

    public void setConsumo_litros(String consumo_litros) {
      this.consumo_litros = consumo_litros;
    }

    public String getConsumo_moeda() {
      return consumo_moeda;
    }

    public void setConsumo_moeda(String consumo_moeda) {
      this.consumo_moeda = consumo_moeda;
    }

    public String getConsumo_media() {
      return consumo_media;
    }

    public void setConsumo_media(String consumo_media) {
      this.consumo_media = consumo_media;
    }

    public Integer getNr_saidas() {
      return nr_saidas;
    }

    public void setNr_saidas(Integer nr_saidas) {
      this.nr_saidas = nr_saidas;
    }

    public String getSolicitante() {
      return solicitante;
    }

    public void setSolicitante(String solicitante) {
      this.solicitante = solicitante;
    }

    public Boolean getViagem_notnull() {
      return viagem_notnull;
    }

    public void setViagem_notnull(Boolean viagem_notnull) {
      this.viagem_notnull = viagem_notnull;
    }

  }

  /**
   * Sorts by distance, with null distances ordered before all others.
   */
  private class Order_KmRodados
      implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
      Tabela obj1 = (Tabela) o1;
      Tabela obj2 = (Tabela) o2;

      if (obj1.km_rodados == null)
        return obj2.km_rodados == null ? 0 : -1;
      else if (obj2.km_rodados == null)
        return 1;
      else {
        if (obj1.km_rodados < obj2.km_rodados) {
          return -1;
        }
        else if (obj1.km_rodados.intValue() == obj2.km_rodados.intValue()) {
          return 0;
        }
        else {
          return 1;
        }
      }
    }
  }

  private class Order_Manutencao
      implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
      Tabela obj1 = (Tabela) o1;
      Tabela obj2 = (Tabela) o2;

      if (obj1.manutencao == null)
        return obj2.manutencao == null ? 0 : -1;
      else if (obj2.manutencao == null)
        return 1;
      else
      {
        // The stored text is turned back into a number. For example, "R$ 1.234,56" loses the
        // prefix and the dot, and the comma becomes a point, giving 1234.56.
        Double m1 = new Double(obj1.manutencao.replace("R$ ", "").replace(".", "").replace(",", "."));
        Double m2 = new Double(obj2.manutencao.replace("R$ ", "").replace(".", "").replace(",", "."));
        return m1.compareTo(m2);
      }
    }
  }

  private class Order_Consumo
      implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
      Tabela obj1 = (Tabela) o1;
      Tabela obj2 = (Tabela) o2;

      if (obj1.consumo_litros == null)
        return obj2.consumo_litros == null ? 0 : -1;
      else if (obj2.consumo_litros == null)
        return 1;
      else {
        // Litres are parsed the same way without the currency prefix. For example, "1.050,25"
        // becomes 1050.25.
        Double c1 = new Double(obj1.consumo_litros.replace(".", "").replace(",",
            "."));
        Double c2 = new Double(obj2.consumo_litros.replace(".", "").replace(",",
            "."));

        if (c1 < c2) {
          return -1;
        }
        else if (c1.doubleValue() == c2.doubleValue()) {
          return 0;
        }
        else {
          return 1;
        }
      }
    }
  }

  private class Order_Viagens
      implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
      Tabela obj1 = (Tabela) o1;
      Tabela obj2 = (Tabela) o2;

      // Sorts by the per-vehicle trip total, which only the first row of each vehicle carries.
      if (obj1.qtd_saidas == null)
        return obj2.qtd_saidas == null ? 0 : -1;
      else if (obj2.qtd_saidas == null)
        return 1;
      else {
        if (obj1.qtd_saidas < obj2.qtd_saidas) {
          return -1;
        }
        else if (obj1.qtd_saidas.intValue() == obj2.qtd_saidas.intValue()) {
          return 0;
        }
        else {
          return 1;
        }
      }
    }
  }
}
