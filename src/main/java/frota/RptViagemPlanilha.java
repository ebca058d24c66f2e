/*
 * Produces the trip worksheet from /rpt/planilhaViagens.jasper without any query data. The data
 * source holds one placeholder bean so that the layout is filled once. parametrosRelatorio
 * supplies only the orgao, logo and empresa header values.
 */
package frota;

import componente.Acesso;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoRelatorio;

import java.awt.Toolkit;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RptViagemPlanilha extends ModeloAbstratoRelatorio {
    private Connection transacao;
    private Map parametros;
    public class Tabela{
        private String aux;

        public String getAux() {
            return aux;
        }

        public void setAux(String aux) {
            this.aux = aux;
        }
        
    }
    public RptViagemPlanilha(Acesso acesso) {
        super(1, "/rpt/planilhaViagens.jasper");
        transacao = acesso.getConexao();
    }

    /**
     * Holds a single bean whose aux is a space. That one row lets the layout's detail section
     * print once, while the rest of the page comes from the layout and the parameters.
     */
    private List getRelatorio() {
        List lista = new ArrayList();
        Tabela t = new Tabela();
        t.setAux(" ");
        lista.add(t);
        return lista;
        
    }


    protected void parametrosRelatorio(Map parametros) {
        this.parametros = parametros;
        try
        {
            String orgao=null;
            ImageIcon brasao = new javax.swing.ImageIcon();
            String sql = "SELECT NOME, BRASAO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
            byte[] brasao_bytes = null;
            // Assumes the CONTABIL_ORGAO row for Global.Orgao.id exists; a missing row makes
            // getBytes throw, and the error is rethrown below as a RuntimeException. A null logo
            // column leaves the logo parameter null.
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            orgao = Global.entidade;
            brasao_bytes = qry.getBytes(2);
            if(brasao_bytes!=null) brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
            parametros.put("orgao", orgao);
            parametros.put("logo", brasao.getImage());
            parametros.put("empresa", Global.getRodape());
            qry.getStatement().close();
            qry.close();
        } 
        catch (SQLException ex) 
        {
         throw new RuntimeException(ex);
        }
    }

    protected JRDataSource obterFonteDados() {
        return new JRBeanCollectionDataSource(getRelatorio());
    }

}
