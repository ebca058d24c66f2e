/*
 * Lists trip requests for /rpt/viagem_solicitacao.jasper using a plain JDBC Connection instead of
 * Acesso. getRelatorio runs the caller's SQL and turns each row into a Tabela bean with a
 * formatted date and time. JRBeanCollectionDataSource then feeds the list to the layout.
 * parametrosRelatorio reads the logo from CONTABIL_ORGAO and fills the header, including a period
 * label from data1 and data2.
 */
package frota;

import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoRelatorio;

import java.awt.Toolkit;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

@SuppressWarnings("all")
public class RptViagemSolicitacao extends ModeloAbstratoRelatorio
{
  private Connection transacao;
  private String sql = "";
  private String titulo = "";
  private double valor_total = 0;
  private Map parametros;
  private String data1;
  private String data2;
  /**
   * sql is executed verbatim on transacao. data1 must be non-null for the period check in
   * parametrosRelatorio.
   */
  public RptViagemSolicitacao(Connection transacao,boolean visualizar,String sql,String data1, String data2)
  {
    super(1, "/rpt/viagem_solicitacao.jasper");
    this.transacao = transacao;
    this.sql = sql;
    this.titulo = titulo; 
    this.data1 = data1;
    this.data2 = data2;
  }

  /**
   * Columns by position: 1 placa, 2 nome, 3 departure date, 4 time, 5 motorista, 6 destino, 7
   * interessado. A null hora, nome or placa becomes an empty string, while motorista, destino and
   * interessado stay as returned.
   */
  private List getRelatorio()
  {
    try
    {
      List lista = new ArrayList();
      ResultSet qry = transacao.createStatement().executeQuery(sql);
      double valor_total_anterior = 0;
      while (qry.next()) 
      {
        Tabela tab = new Tabela();
        tab.setData_saida(Util.parseSqlToBrDate(qry.getDate(3)));
        tab.setDestino(qry.getString(6));
        tab.setHora(Util.parseSqlToBrTime(qry.getTime(4)));
        if(tab.getHora()==null) tab.setHora("");
        tab.setInteressado(qry.getString(7));
        tab.setMotorista(qry.getString(5));
        tab.setNome(qry.getString(2));
        if(tab.getNome()==null) tab.setNome("");
        tab.setPlaca(qry.getString(1));
        if(tab.getPlaca()==null) tab.setPlaca("");
        lista.add(tab);
      }
      // Progress advances only after every row has been read, once per bean, so 12 rows give 12
      // steps at the end. No record total is set beforehand in this report.
      for (int i = 0; i < lista.size(); i++) super.incrementarProgresso();
      // Closing the statement also closes its result set. A SQLException from the query or the
      // reads is rethrown as a RuntimeException.
      qry.getStatement().close();
      return lista;
    }
    catch (SQLException ex)
    {
      throw new RuntimeException(ex);
    }
  }

  /**
   * Row bean read through its getters by JRBeanCollectionDataSource, so layout fields must match
   * these property names.
   */
  public class Tabela
  {
    private String data_saida;
    private String motorista;
    private String destino;
    private String placa;
    private String nome;
    private String hora;
    private String interessado;
    
    public String getData_saida()
    {
      return data_saida;
    }
    
    public void setData_saida(String s)
    {
      data_saida = s;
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
    
    public String getHora()
    {
      return hora;
    }
      
    public void setHora(String s)
    {
      hora = s;
    } 

    public String getInteressado()
    {
      return interessado;
    }
    
    public void setInteressado(String s)
    {
      interessado = s;
    }    


  }

  protected void parametrosRelatorio(Map parametros)
  {
    this.parametros = parametros;
    try
    {
      String setor = null;
      String estado = null;
      String orgao=null;
      String cidade=null;
      String endereco = null;
      javax.swing.ImageIcon brasao = new javax.swing.ImageIcon();
      // Expects the row for Global.Orgao.id to exist. With no row, the column reads throw, and the
      // error is rethrown unchecked.
      String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
      byte[] brasao_bytes = null;
      ResultSet qry = transacao.createStatement().executeQuery(sql);
      qry.next();
      orgao = Global.entidade;
      brasao_bytes = qry.getBytes(2);
      cidade = qry.getString(3);
      estado = qry.getString(4);
      endereco = qry.getString(5);
      String usuario_data = Global.Usuario.nome + " - ";
      usuario_data += Util.parseSqlToBrDate(new java.util.Date());
      // A null BRASAO column leaves the icon without an image, so logo is put as null.
      if (brasao_bytes!=null) 
        brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
      parametros.put("orgao",orgao);
      parametros.put("logo",brasao.getImage());
      parametros.put("empresa",Global.getRodape());
      parametros.put("usuario_data",usuario_data);
      parametros.put("titulo", "Relação de viagens");
      parametros.put("exercicio",String.valueOf(Global.exercicio));
      parametros.put("data",Global.getDate());
      // The blank date mask means no period was chosen and gives GERAL. Otherwise the label is
      // data1 and data2 joined by " - ".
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
