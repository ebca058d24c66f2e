/*
 * Builds a vehicle listing for /rpt/veiculos.jasper. The SQL passed to the constructor is run
 * through Acesso, and each row becomes a Tabela bean. The bean list is wrapped in a
 * JRBeanCollectionDataSource. parametrosRelatorio separately fills the header parameters:
 * Global.entidade, the logo from CONTABIL_ORGAO, footer, user with today's date, title, exercicio
 * and data. The caller's SQL must return its columns in the positions getRelatorio reads.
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
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RptVeiculos extends ModeloAbstratoRelatorio {
    private Connection transacao;
    private String sql = "";
    private String titulo="Listagem dos veículos";
    private Acesso acesso;
    /**
     * Keeps the Acesso for the listing query and its connection for the header lookup. sql is
     * executed as given, so it alone decides which vehicles appear and in what order.
     */
    public RptVeiculos(Acesso acesso, String sql) {
        super(1, "/rpt/veiculos.jasper");
        this.acesso = acesso;
        this.transacao = acesso.getConexao();
        this.sql = sql;
    }

    /**
     * Reads columns by position: 1 placa, 2 nome, 3 marca, 4 ano, 5 setor, 6 tipo, 7 combustivel.
     * The row count is given to the base class before the loop, and progress advances once per
     * row, so a 40-row result reports 40 steps.
     */
    private List getRelatorio() {
        List lista = new ArrayList();
        EddyDataSource.Query qry = acesso.newQuery(sql);
        super.setQuantidadeRegistro(qry.getRowCount());
        while (qry.next()){
                Tabela tab = new Tabela();
                tab.setPlaca(qry.getString(1));
                tab.setNome(qry.getString(2));
                tab.setMarca(qry.getString(3));
                tab.setAno(qry.getInt(4));
                tab.setSetor(qry.getString(5));
                tab.setTipo(qry.getString(6));
                // A null fuel column is stored as an empty string; the other text columns keep
                // whatever the query returns.
                tab.setCombustivel( (qry.getString(7)!=null ? qry.getString(7) : "") );
            lista.add(tab);
            super.incrementarProgresso();
        }
        
        return lista;
    }

  

    /**
     * Bean for one report row. JRBeanCollectionDataSource reads it through these getters, so the
     * layout's field names must match the property names.
     */
    public class Tabela{
        private String placa;
        private String nome;
        private String marca;
        private Integer ano;
        private String setor;
        private String tipo;
        private String combustivel;

        public String getPlaca() {
            return placa;
        }
        public void setPlaca(String placa) {
            this.placa = placa;
        }   
        public String getMarca() {
            return marca;
        }
        public void setMarca(String marca) {
            this.marca = marca;
        }
        public String getNome() {
            return nome;
        }
        public void setNome(String nome) {
            this.nome = nome;
        }
        public Integer getAno() {
            return ano;
        }
        public void setAno(Integer ano) {
            this.ano = ano;
        }
        public String getSetor() {
            return setor;
        }
        public void setSetor(String setor) {
            this.setor = setor;
        }
        public String getTipo() {
            return tipo;
        }
        public void setTipo(String tipo) {
            this.tipo = tipo;
        }
        public String getCombustivel() {
            return combustivel;
        }
        public void setCombustivel(String combustivel) {
            this.combustivel = combustivel;
        }
        
    }

    /**
     * Reads the logo bytes of the CONTABIL_ORGAO row whose ID_ORGAO is Global.Orgao.id and puts
     * the header values under the keys the layout expects.
     */
    protected void parametrosRelatorio(Map parametros) {
       try
       {
            String orgao=null;
            ImageIcon brasao = new javax.swing.ImageIcon();
            String sql = "SELECT NOME, BRASAO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
            byte[] brasao_bytes = null;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            // Assumes the row exists. With no row, getBytes throws SQLException, which is rethrown
            // below as an unchecked RuntimeException.
            qry.next();
            orgao = Global.entidade;
            brasao_bytes = qry.getBytes(2);
            String usuario_data = Global.Usuario.nome + " - ";
            usuario_data += Util.parseSqlToBrDate(new Date());
            // Without stored logo bytes the icon holds no image, so the logo parameter is null.
            if (brasao_bytes != null) brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
            parametros.put("orgao", orgao);
            parametros.put("logo", brasao.getImage());
            parametros.put("empresa", Global.getRodape());
            parametros.put("usuario_data", usuario_data);
            parametros.put("titulo", titulo);
            parametros.put("exercicio",String.valueOf(Global.exercicio));
            parametros.put("data",Global.getDate());
        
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
