/*
 * Supplies rows and parameters for the expiry report /rpt/vct_lcto.jasper through the protected
 * hooks of ModeloAbstratoRelatorio, for one of three kinds picked by controle. obterFonteDados
 * runs the caller's seven-column query into Tabela beans while advancing the base class's
 * progress. parametrosRelatorio reads the organ's crest and state, then chooses the title and
 * period text from controle and meses.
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RptManutLicenc extends ModeloAbstratoRelatorio
{
    private Connection transacao;
    private Acesso acesso;
    private String sql = "";
    /**
     * Title used only when controle is 0; other values get their own title in parametrosRelatorio.
     */
    private String titulo = "Extintores vencidos e / ou a vencer";
    /**
     * Month count as text; "0" selects an expired-only period label, and it must not be null
     * because equals is called on it.
     */
    private String meses;
    private int controle;   // 1=lcto; 0=ext; 2=seguro
    
    
    
    public RptManutLicenc(Acesso acesso, String sql, String meses, int controle)
    {
        super(1, "/rpt/vct_lcto.jasper");
        this.acesso = acesso;
        transacao = acesso.getConexao();
        this.sql = sql;
        this.meses = meses;
        this.controle = controle;
    }
    
    /**
     * Tells the base class the row count first, then advances progress once per row. Column 6 is
     * the date, formatted by Util.parseSqlToBrDate, and column 7 is the tipo, so the select list
     * must keep that order.
     */
    private List getRelatorio()
    {
        List lista = new ArrayList();
        EddyDataSource.Query qry = acesso.newQuery(sql);
        super.setQuantidadeRegistro(qry.getRowCount());
        while (qry.next())
        {
            Tabela tab = new Tabela();
            tab.setPlaca(qry.getString(1));
            tab.setNome(qry.getString(2));
            tab.setMarca(qry.getString(3));
            tab.setAno(qry.getInt(4));
            tab.setSetor(qry.getString(5));
            tab.setTipo(qry.getString(7));
            tab.setDt_vcto(Util.parseSqlToBrDate(qry.getDate(6)));
            lista.add(tab);
            super.incrementarProgresso();
        }
        return lista;
    }
      

    
    protected void parametrosRelatorio(Map parametros)
    {
        try
        {
            String orgao = null;
            String estado = null;
            ImageIcon brasao = new ImageIcon();
            String sql = "SELECT NOME, BRASAO, ESTADO" + 
                         " FROM CONTABIL_ORGAO WHERE ID_ORGAO = " +
                         Util.quotarStr(Global.Orgao.id);
            byte[] brasao_bytes = null;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            // "orgao" is Global.entidade rather than the queried NOME; the row supplies only the
            // state and the crest.
            orgao = Global.entidade;
            estado = qry.getString(3);
            brasao_bytes = qry.getBytes(2);
            
            if (brasao_bytes != null)
            {
                brasao.setImage(Toolkit.getDefaultToolkit().
                                createImage(brasao_bytes));
            }

            parametros.put("orgao", orgao);
            parametros.put("estado", estado);
            parametros.put("logo", brasao.getImage());
            parametros.put("empresa", Global.getRodape());
            parametros.put("data", Global.getDate());
            parametros.put("usuario_data", Global.Usuario.nome + " - " + Global.getDate());
            // Any controle other than 0 or 1, not just 2, gets the insurance title.
            if(controle == 0){
            parametros.put("titulo", titulo);  // extintor
            } else if (controle == 1){
            parametros.put("titulo", "Licenciamentos vencidos e / ou a vencer");
            } else {
            parametros.put("titulo", "Seguros vencidos e / ou a vencer");    
            }
            parametros.put("exercicio", String.valueOf(Global.exercicio));
            SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
            // This put replaces the "data" value set from Global.getDate() above, so the template
            // receives today as dd/MM/yyyy.
            parametros.put("data", formato.format(new Date()));
            // Example: controle 2 with meses "0" gives periodo "Seguros Vencidos", while controle
            // 1 with meses "3" gives "Período de referência: 3 meses".
            if(meses.equals("0")){
                if (controle == 0){
                parametros.put("periodo", "Extintores Vencidos");
                } else if(controle == 1){
                parametros.put("periodo", "Licenc. Vencidos");
                } else {
                parametros.put("periodo", "Seguros Vencidos"); 
                }
            } else {
            parametros.put("periodo", "Período de referência: " + meses + " meses");
            }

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
     * Bean rows for JRBeanCollectionDataSource, read through the getters; the expiry date is
     * exposed to the template as dt_vcto.
     */
    public class Tabela
    {
        private String placa;
        private String nome;
        private String marca;
        private Integer ano;
        private String setor;
        private String tipo;
        private String dt_vcto;

        public String getTipo()
        {
            return tipo;
        }

        public void setTipo(String tipo)
        {
            this.tipo = tipo;
        }

        


        public String getPlaca()
        {
            return placa;
        }

        public void setPlaca(String placa)
        {
            this.placa = placa;
        }

        public String getMarca()
        {
            return marca;
        }

        public void setMarca(String marca)
        {
            this.marca = marca;
        }
    
        public String getNome()
        {
            return nome;
        }

        public void setNome(String nome)
        {
            this.nome = nome;
        }
    
        public Integer getAno()
        {
            return ano;
        }

        public void setAno(Integer ano)
        {
            this.ano = ano;
        }
    
        public String getSetor()
        {
            return setor;
        }
        
        public void setSetor(String setor)
        {
            this.setor = setor;
        }

        
        
        public String getDt_vcto()
        {
            return dt_vcto;
        }

        public void setDt_vcto(String dt_vcto)
        {
            this.dt_vcto = dt_vcto;
        }
    }
}
