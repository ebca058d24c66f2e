/*
 * Builds the simplified trip list for /rpt/viagem_simp.jasper. Rows from the caller's SQL, run
 * through Acesso, become Tabela beans holding start and end dates, a distance from two reading
 * columns, driver, destination, plate and name. As in RptViagem, detalhado false drops trips
 * lacking an end date, and ordenacao 0 sorts by distance with nulls last. parametrosRelatorio
 * fills the header, including a period label from data1 and data2.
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
public class RptViagemSimp extends ModeloAbstratoRelatorio  {
  private Connection transacao;
  private String sql = "";
  private int ordenacao = -1;
  private Map parametros;
  private boolean detalhado; 
  private String data1;
  private String data2;
  private Acesso acesso;
  /**
   * data1 must be non-null because parametrosRelatorio compares it. Any ordenacao other than 0
   * keeps the query order.
   */
  public RptViagemSimp(Acesso acesso,String sql, int ordenacao, boolean detalhado ,String data1, String data2) 
  {
    super(1, "/rpt/viagem_simp.jasper");
    this.acesso = acesso;
    this.transacao = acesso.getConexao();
    this.sql = sql;
    this.ordenacao = ordenacao; 
    this.detalhado = detalhado;
    this.data1 = data1;
    this.data2 = data2;
  }

  /**
   * Columns by position: 1 start date, 2 end date, 3 start reading, 4 end reading, 5 motorista, 6
   * destino, 7 placa, 8 nome. No times are read here.
   */
  private List getRelatorio()
  {
    List lista = new ArrayList();
    EddyDataSource.Query qry = acesso.newQuery(sql);
    super.setQuantidadeRegistro(qry.getRowCount());
    while(qry.next())
    {
      // When not detailed, the inner loop passes over rows whose column 2 is null, and if the
      // result runs out while skipping, the outer loop ends. Rows (ended, open, open) yield one
      // bean. Only added rows advance the progress count.
      if (!detalhado) 
      {
          boolean temLinha = true;
          while ((qry.getDate(2)==null)&&(temLinha = qry.next())) ;//para relatorio simplificado
          if (!temLinha) break;
      }
        Tabela tab = new Tabela();
        tab.setDtinicial(Util.parseSqlToBrDate(qry.getDate(1)));
        tab.setDtfinal(Util.parseSqlToBrDate(qry.getDate(2)));
        // For example, readings 800 and 845 give 45. Readings 845 and 845 give 0, so km stays null
        // and the row sorts last.
        int km = qry.getInt(4) - qry.getInt(3);
        if (km > 0) tab.setKm(km);
        tab.setMotorista(qry.getString(5));
        tab.setDestino(qry.getString(6));
        tab.setPlaca(qry.getString(7));
        tab.setNome(qry.getString(8));
        lista.add(tab);
        super.incrementarProgresso();
    }
    if (ordenacao==0) Collections.sort(lista,new Ordenar_Km());
    return lista;
  }

  /**
   * Sorts by km ascending with nulls after all numbers, e.g. 5, 45, null. The stable sort keeps
   * ties in query order.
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
   * Row bean read by JRBeanCollectionDataSource through its getters, so layout fields must use
   * these property names.
   */
  public class Tabela {
    private String dtinicial;
    private String dtfinal;
    private Integer km;
    private String motorista;
    private String destino;
    private String placa;
    private String nome;

    public String getDtinicial() {
      return dtinicial;
    }
    
    public void setDtinicial(String s) {
      dtinicial = s;
    }
    
    public String getDtfinal() {
      return dtfinal;
    }
    
    public void setDtfinal(String s) {
      dtfinal = s;
    }
    
    public Integer getKm() {
      return km;
    }
    
    public void setKm(Integer s) {
      km = s;
    }
    
    public String getMotorista() {
      return motorista;
    }
    
    public void setMotorista(String s) {
      motorista = s;
    }
    
    public String getDestino() {
      return destino;
    }
    
    public void setDestino(String s) {
      destino = s;
    }
    
    public String getPlaca() {
      return placa;
    }
    
    public void setPlaca(String s) {
      placa = s;
    }
    public String getNome() {
      return nome;
    }
    
    public void setNome(String s) {
      nome = s;
    }
  }

  /**
   * Performs the same header lookup as the other trip reports. It takes the logo bytes from the
   * CONTABIL_ORGAO row of Global.Orgao.id, which must exist or the SQLException is rethrown
   * unchecked. It then adds the title, the user with today's date, exercicio and data.
   */
  protected void parametrosRelatorio(Map parametros){
    this.parametros = parametros;
    try
    {
      String orgao=null;
      javax.swing.ImageIcon brasao = new javax.swing.ImageIcon();
      String sql = "SELECT NOME, BRASAO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
      byte[] brasao_bytes = null;
      ResultSet qry = transacao.createStatement().executeQuery(sql);
      qry.next();
      orgao = Global.entidade;
      brasao_bytes = qry.getBytes(2);
      String usuario_data = Global.Usuario.nome + " - ";
      usuario_data += Util.parseSqlToBrDate(new java.util.Date());
      if (brasao_bytes!=null) 
        brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
      parametros.put("orgao",orgao);
      parametros.put("logo",brasao.getImage());
      parametros.put("empresa",Global.getRodape());
      parametros.put("usuario_data",usuario_data);
      parametros.put("titulo", "Relação de viagens");
      parametros.put("exercicio",String.valueOf(Global.exercicio));
      parametros.put("data",Global.getDate());
      // The all-blank date mask means no date was typed, so the period reads GERAL. Otherwise
      // data1 and data2 are joined by " - ".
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
