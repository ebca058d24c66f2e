/*
 * Builds the trip report per vehicle for /rpt/viagem.jasper. The caller's SQL is run through
 * Acesso, and each trip row becomes a Tabela bean with dates and times formatted by Util and a
 * distance computed from two reading columns. The list is optionally sorted by distance, then
 * wrapped in a JRBeanCollectionDataSource. detalhado decides whether trips without an end date are
 * listed, and ordenacao 0 selects the distance sort. parametrosRelatorio fills the header
 * parameters plus a period label built from data1 and data2.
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
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

@SuppressWarnings("all")
public class RptViagem extends ModeloAbstratoRelatorio
{
  private Connection transacao;
  private String sql = "";
  private int ordenacao = -1;
  private Map parametros;
  private boolean detalhado; 
  private String data1;
  private String data2;
  private Acesso acesso;
  /**
   * ordenacao 0 sorts by distance; any other value keeps the query order. data1 and data2 only
   * feed the period label, and data1 must not be null because it is compared there.
   */
  public RptViagem(Acesso acesso, String sql, int ordenacao, boolean detalhado ,String data1, String data2)
  {
    super(1, "/rpt/viagem.jasper");
    this.acesso = acesso;
    this.transacao = acesso.getConexao();
    this.sql = sql;
    this.ordenacao = ordenacao;
    this.ordenacao = ordenacao; 
    this.detalhado = detalhado;
    this.data1 = data1;
    this.data2 = data2;
  }

  /**
   * Columns by position: 1 and 2 start date and time, 3 and 4 end date and time, 5 and 6 start and
   * end readings, 7 motorista, 8 destino, 9 placa, 10 nome, 11 ano, 12 marca, 13 setor, 14
   * interessado, 15 motivo.
   */
  private List getRelatorio()
  {
    List lista = new ArrayList();
    EddyDataSource.Query qry = acesso.newQuery(sql);
    super.setQuantidadeRegistro(qry.getRowCount());
    while(qry.next())
    {
      // In the simplified mode, rows with a null end date in column 3 are skipped. The inner loop
      // advances until a row has an end date or the result runs out, and running out ends the
      // outer loop. Given rows A (no end) then B (ended), A is passed over and only B is added.
      // Skipped rows do not advance the progress count.
      if (!detalhado) 
      {
          boolean temLinha = true;
          while ((qry.getDate(3)==null)&&(temLinha = qry.next())) ;//para relatorio simplificado
          if (!temLinha) break;
      }
        Tabela tab = new Tabela();
        tab.setDtinicial(Util.parseSqlToBrDate(qry.getDate(1)));
        tab.setHrinicial(Util.parseSqlToBrTime(qry.getObject(2)));
        tab.setDtfinal(Util.parseSqlToBrDate(qry.getDate(3)));
        tab.setHrfinal(Util.parseSqlToBrTime(qry.getObject(4)));
        // Distance is the end reading minus the start reading, e.g. 15320 - 15200 = 120. A zero or
        // negative result leaves km null, which the sort places last.
        int km = qry.getInt(6) - qry.getInt(5);
        if (km > 0) tab.setKm(qry.getInt(6) - qry.getInt(5));
        tab.setMotorista(qry.getString(7));
        tab.setDestino(qry.getString(8));
        tab.setPlaca(qry.getString(9));
        tab.setNome(qry.getString(10));
        tab.setAno(qry.getInt(11));
        tab.setMarca(qry.getString(12));
        tab.setSetor(qry.getString(13));
        tab.setInteressado(qry.getString(14));
        tab.setMotivo(qry.getString(15));
        lista.add(tab);
        super.incrementarProgresso();
    }
    // Sorting runs only after all rows are read. Collections.sort is stable, so trips with equal
    // distance keep their query order.
    if (ordenacao==0) Collections.sort(lista,new Ordenar_Km());
    return lista;
  }

  /**
   * Orders rows by km ascending, with a null km after every non-null one, e.g. 30, 120, null,
   * null. Two nulls compare as equal.
   */
  private class Ordenar_Km implements Comparator 
  {
    public int compare(Object o1, Object o2) 
    {
      Tabela obj1 = (Tabela) o1; 
      Tabela obj2 = (Tabela) o2; 
      if ((obj1.km!=null)&&(obj2.km!=null))
      {
        if (obj1.km.intValue() < obj2.km.intValue()) 
          return -1;
        else if (obj1.km.intValue() == obj2.km.intValue()) 
          return 0; 
        else 
          return 1; 
      }
      else
      {
        if ((obj1.km == null)&&(obj2.km == null)) 
          return 0; 
        else if (obj1.km == null) 
          return 1; 
        else 
          return -1; 
      }   
    }
  }

  /**
   * Bean for one trip row. JRBeanCollectionDataSource reads it through the getters, so the
   * layout's field names must match these property names.
   */
  public class Tabela
  {
    private String dtinicial;
    private String hrinicial;
    private String dtfinal;
    private String hrfinal;
    private Integer km;
    private String motorista;
    private String destino;
    private String placa;
    private String nome;
    private Integer ano;
    private String setor;
    private String marca;
    private String interessado;
    private String motivo;

    public String getDtinicial()
    {
      return dtinicial;
    }
    
    public void setDtinicial(String s)
    {
      dtinicial = s;
    }

    public String getHrinicial()
    {
      return hrinicial;
    }
    
    public void setHrinicial(String s)
    {
      hrinicial = s;
    }

    public String getDtfinal()
    {
      return dtfinal;
    }
    
    public void setDtfinal(String s)
    {
      dtfinal = s;
    }
    
    public String getHrfinal()
    {
      return hrfinal;
    }
    
    public void setHrfinal(String s)
    {
      hrfinal = s;
    }

    public Integer getKm()
    {
      return km;
    }
    
    public void setKm(Integer s)
    {
      km = s;
    }

    public String getMotorista()
    {
      return motorista;
    }
    
    public void setMotorista(String s)
    {
      motorista = s;
    }

    public String getDestino()
    {
      return destino;
    }
    
    public void setDestino(String s)
    {
      destino = s;
    }

    public String getPlaca()
    {
      return placa;
    }
    
    public void setPlaca(String s)
    {
      placa = s;
    }

    public String getNome()
    {
      return nome;
    }
    
    public void setNome(String s)
    {
      nome = s;
    }

    public Integer getAno()
    {
      return ano;
    }
    
    public void setAno(Integer s)
    {
      ano = s;
    }

    public String getSetor()
    {
      return setor;
    }
    
    public void setSetor(String s)
    {
      setor = s;
    }

    public String getMarca()
    {
      return marca;
    }
    
    public void setMarca(String s)
    {
      marca = s;
    }
    
    public String getInteressado()
    {
      return interessado;
    }
    
    public void setInteressado(String s)
    {
      interessado = s;
    }    
    
    public String getMotivo()
    {
      return motivo;
    }
    
    public void setMotivo(String s)
    {
      motivo = s;
    }
  }

  /**
   * Reads the logo of the CONTABIL_ORGAO row for Global.Orgao.id, assuming that row exists, and
   * fills the header keys the layout uses. Any SQLException is rethrown unchecked.
   */
  protected void parametrosRelatorio(Map parametros)
  {
    this.parametros = parametros;
    try
    {
      String orgao = null;
      javax.swing.ImageIcon brasao = new javax.swing.ImageIcon();
      String sql = "SELECT NOME, BRASAO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
      byte[] brasao_bytes = null;
      ResultSet qry = transacao.createStatement().executeQuery(sql);
      qry.next();
      orgao = Global.entidade;
      brasao_bytes = qry.getBytes(2);
      String usuario_data = Global.Usuario.nome + " - ";
      usuario_data += Util.parseSqlToBrDate(new java.util.Date());
      // Without stored logo bytes the icon holds no image, and logo is put as null.
      if (brasao_bytes!=null) 
        brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
      parametros.put("orgao",orgao);
      parametros.put("logo",brasao.getImage());
      parametros.put("empresa",Global.getRodape());
      parametros.put("usuario_data",usuario_data);
      parametros.put("titulo", "Relação de viagens por veículo");
      parametros.put("exercicio",String.valueOf(Global.exercicio));
      parametros.put("data",Global.getDate());
      // The all-blank date mask means no start date was typed, giving the label GERAL. Otherwise
      // the label is data1 and data2 joined by " - ".
      if (!data1.equals("  /  /    ")) 
          parametros.put("periodo",data1 + " - " + data2);
      else
          parametros.put("periodo","GERAL");
      qry.getStatement().close();
      qry.close();
    }
    catch (SQLException ex)
    {
      throw new RuntimeException(ex);
    }
  }

  protected JRDataSource obterFonteDados()
  {
    return new JRBeanCollectionDataSource(getRelatorio());
  }
}
