/*
 * Supplies the rows and parameters for a chart report over /rpt/grafico_manutencao.jasper, as the
 * two protected hooks of ModeloAbstratoRelatorio. obterFonteDados runs the caller's query on the
 * given connection and keeps at most quantidade name/value pairs, reporting the count and each row
 * to the base class's progress. parametrosRelatorio reads the organ's crest and adds titles, the
 * scale label, the date and the period. The caller's SQL decides which rows count as the top ones,
 * since only the first rows in query order are kept.
 */
package frota;

import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoRelatorio;

import java.awt.Toolkit;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RptManutGrafico extends ModeloAbstratoRelatorio
{
	private Connection transacao;
	private String sql = "";
	/**
	 * Upper bound on the rows kept; it is also passed to the base class as the expected record
	 * count.
	 */
	private int quantidade = 10;
    private String periodo;
    
	
	
    public RptManutGrafico(Connection transacao, String sql, int quantidade, String periodo)
    {
        super(1, "/rpt/grafico_manutencao.jasper");
        this.transacao = transacao;
        this.sql = sql;
        this.quantidade = quantidade;
        this.periodo = periodo;
    }
    

    
    /**
     * The loop tests qry.next() before the limit, so at the limit one more row is advanced but not
     * read. With quantidade 10 and 25 rows, 10 beans result; with 4 rows only 4, though the base
     * class was told 10; with 0 or less the list is empty.
     */
    private List getRelatorio()
    {
    	try
    	{
    		List lista = new ArrayList();
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            super.setQuantidadeRegistro(quantidade);
            int i = 0;
            try
            {
            	while (qry.next() && i < quantidade)
                {

                    Tabela tab = new Tabela();
                    tab.setNome(qry.getString(1));
                    tab.setValor(qry.getDouble(2));

                    lista.add(tab);
                    i++;
                    super.incrementarProgresso();
                } 
            }
            catch (Exception e)
            {
            	// The statement is closed before rethrowing so that a bad row does not leave it
            	// open.
            	qry.getStatement().close();
            	throw new RuntimeException(e);
            }
            qry.getStatement().close();
    		return lista;
    	}
    	catch(SQLException ex)
    	{
    		throw new RuntimeException(ex);
    	}
    }
      

    
    /**
     * "orgao" comes from Global.entidade, and only the crest column of the organ row is read; the
     * statement and result set are both closed on success.
     */
    protected void parametrosRelatorio(Map parametros)
    {
        try
        {
            String orgao = null;
            ImageIcon brasao = new ImageIcon();
            String sql = "SELECT NOME, BRASAO" + 
                         " FROM CONTABIL_ORGAO WHERE ID_ORGAO = " +
                         Util.quotarStr(Global.Orgao.id);
            byte[] brasao_bytes = null;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            orgao = Global.entidade;
            brasao_bytes = qry.getBytes(2);
            
            String usuario_data = Global.Usuario.nome + " - ";
            usuario_data += Util.parseSqlToBrDate(new Date());

            if (brasao_bytes != null)
            {
                brasao.setImage(Toolkit.getDefaultToolkit().
                                createImage(brasao_bytes));
            }

            parametros.put("orgao", orgao);
            parametros.put("logo", brasao.getImage());
            parametros.put("empresa", Global.getRodape());
            parametros.put("usuario_data", usuario_data);
            parametros.put("titulo", "Relação de manutenção dos veículos");
            parametros.put("exercicio", String.valueOf(Global.exercicio));
            parametros.put("data", Global.getDate());
            parametros.put("titulo_grafico", "Manutenção de veículos");
            // Fixed unit label for the chart's values.
            parametros.put("escala", "REAIS");
            parametros.put("periodo", periodo);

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
    

    
    /**
     * Bean for JRBeanCollectionDataSource; valor comes from JDBC getDouble, which returns 0 for
     * SQL NULL, so it is never null.
     */
    public class Tabela
    {
        private String nome;
        private Double valor;
    
        public String getNome()
        {
            return nome;
        }

        public void setNome(String nome)
        {
            this.nome = nome;
        }
        
        public Double getValor()
        {
            return valor;
        }
        
        public void setValor(Double valor)
        {
            this.valor = valor;
        }
    }
}
