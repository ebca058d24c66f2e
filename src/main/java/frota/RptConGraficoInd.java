/*
 * Feeds a chart report of average vehicle consumption from a query the caller supplies.
 * getRelatorio keeps at most quantidade rows, turning columns 1 and 2 into a "a | b" label and
 * column 3 into the plotted value. obterFonteDados wraps those beans for the chart template.
 * parametrosRelatorio adds the logo, titles, the KM / Litro scale and the period text.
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
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RptConGraficoInd extends ModeloAbstratoRelatorio {
    private Connection transacao;
    private Acesso acesso;
    /**
     * The caller builds this SQL, so the column order matters: columns 1 and 2 form the label and
     * column 3 must be numeric.
     */
    private String sql = "";
    private int quantidade = 10;
    private String periodo;
    
    
    /**
     * quantidade caps how many rows reach the chart. periodo is passed through unchanged as the
     * period parameter.
     */
    public RptConGraficoInd(Acesso acesso, boolean visualizar, String sql, int quantidade, String periodo) {
        super(1, "/rpt/grafico_manutencao.jasper");
        this.acesso = acesso;
        this.transacao = acesso.getConexao();
        this.sql = sql;
        this.quantidade = quantidade;
        this.periodo = periodo;

    }
    
    private List getRelatorio() {
        List lista = new ArrayList();
        
        EddyDataSource.Query qry = acesso.newQuery(sql);
        
        // The cap is reported to the base class before the loop, and each added row calls
        // incrementarProgresso.
        super.setQuantidadeRegistro(quantidade);
        
        try {
            int i = 0;
            // The loop ends at the cap or at the end of the data, whichever comes first. With
            // quantidade 10 and 25 result rows, 10 bars are produced; with quantidade 0, none are.
            while (qry.next() && i < quantidade) {
                Tabela tab = new Tabela();
                tab.setNome(qry.getString(1)+" | "+qry.getString(2));
                tab.setValor(qry.getDouble(3));
                
                super.incrementarProgresso();
                lista.add(tab);
                
                i++;
            }
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
        
        
        return lista;
  
    }

    protected void parametrosRelatorio(Map parametros) {
        try {
            String orgao = null;
            
            ImageIcon brasao = new ImageIcon();
            // This local sql hides the field, so the caller's chart query is left untouched.
            String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO " +
                "WHERE ID_ORGAO = " + 
                Util.quotarStr(Global.Orgao.id);
            
            byte[] brasao_bytes = null;
            
            Statement stmt = transacao.createStatement();
            try {
            ResultSet qry = stmt.executeQuery(sql);
            qry.next();
            
            // Here orgao is filled from Global.entidade; the NOME column is fetched but not read.
            orgao = Global.entidade;
            brasao_bytes = qry.getBytes(2);
            
            String usuario_data = Global.Usuario.nome + " - ";
            usuario_data += Util.parseSqlToBrDate(new Date());
            if (brasao_bytes != null) {
                brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
            }
            
            
            parametros.put("orgao", orgao);
            
            parametros.put("logo", brasao.getImage());
            parametros.put("empresa", Global.getRodape());
            parametros.put("usuario_data", usuario_data);
            parametros.put("titulo", "Gráfico de consumo dos veículos");
            parametros.put("exercicio", String.valueOf(Global.exercicio));
            // data comes from Global.getDate, while usuario_data is built from the current date.
            parametros.put("data", Global.getDate());
            parametros.put("titulo_grafico", "Consumo médio de veículos");
            parametros.put("escala", "KM / Litro");
            parametros.put("periodo", periodo);
            
                
            qry.getStatement().close();
            qry.close();
            } finally {
                stmt.close();
            }
        }
        catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
        
    
    }

    protected JRDataSource obterFonteDados() {
        return new JRBeanCollectionDataSource(getRelatorio());
    }
 
    /**
     * Bean read by JRBeanCollectionDataSource through its getters, giving the template the fields
     * nome and valor.
     */
    public class Tabela {
        private String nome;
        private Double valor;
        
        public String getNome() {
            return nome;
        }
        public void setNome(String nome) {
            this.nome = nome;
        }
        
        public Double getValor() {
            return valor;
        }
        public void setValor(Double valor) {
            this.valor = valor;
        }
    }
}
