/*
 * Produces the toll-passage listing from a query string supplied by the caller, mapping each
 * result row to a Tabela bean. There are two routes. exibirRelatorio reads the organ header, fills
 * /rpt/extrato_pedagio.jasper itself and opens a viewer. obterFonteDados hands the same rows to
 * the ModeloAbstratoRelatorio base, which was given the same template path. Both routes depend on
 * the query's fixed column positions.
 */
package frota;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoRelatorio;

import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptExtratoPassagem extends ModeloAbstratoRelatorio {
    private Connection transacao;
    /**
     * Query text whose columns getRelatorio reads by position, 2 through 9.
     */
    private String sql = "";
    private Acesso acesso;
    private int ordenacao = -1;
    private int id_consumo;
    private String data1;
    private String data2;

    public RptExtratoPassagem(Acesso acesso, String sql, int ordenacao, int id_consumo, String data1, String data2) {
        super(1,"/rpt/extrato_pedagio.jasper");
        this.acesso = acesso;
        this.transacao = acesso.getConexao();
        this.sql = sql;        
        this.ordenacao = ordenacao;
        this.id_consumo = id_consumo;
        this.data1 = data1;
        this.data2 = data2;
    }

    /**
     * Positional mapping: 2 plate, 3 name, 4 year, 5 sector, 6 plaza, 7 date (converted with
     * Util.parseSqlToBrDate), 8 time, 9 value. Column 1 is not read. The progress total is the row
     * count, advanced once per row.
     */
    private List getRelatorio(){
        List lista = new ArrayList();
        EddyDataSource.Query qry = acesso.newQuery(sql);
        super.setQuantidadeRegistro(qry.getRowCount());
        while(qry.next()){
            Tabela tab = new Tabela();
            tab.setPlaca(qry.getString(2));
            tab.setNome(qry.getString(3));
            tab.setAno(qry.getInt(4));
            tab.setSetor(qry.getString(5));
            tab.setPraca(qry.getString(6));
            tab.setDt_passagem(Util.parseSqlToBrDate(qry.getString(7)));
            tab.setValor(qry.getDouble(9));
            tab.setHr_passagem(qry.getString(8));
            lista.add(tab);
            super.incrementarProgresso();
        }
        return lista;
    }
    
    /**
     * Self-contained display path. orgao comes from Global.entidade and the logo from the BRASAO
     * bytes if present. The method then builds the rows, fills the parameters and opens a
     * JasperViewer that does not exit the application when closed.
     */
    public void exibirRelatorio() {
        ResultSet qry = null;
        try {
        String orgao = null;
            ImageIcon brasao = new ImageIcon();
            String sql = "SELECT NOME, BRASAO FROM CONTABIL_ORGAO WHERE ID_ORGAO = "+Util.quotarStr(Global.Orgao.id);
            byte[] brasao_bytes = null;
            qry = this.transacao.createStatement().executeQuery(sql);
            qry.next();
            orgao = Global.entidade;
            brasao_bytes = qry.getBytes(2);

        String usuario_data = Global.Usuario.nome+" - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        if(brasao_bytes!=null)
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));

            List lista = this.getRelatorio();
            JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
            Map parametros = new HashMap();
            parametros.put("orgao",orgao);
            parametros.put("logo",brasao.getImage());
            parametros.put("empresa",Global.getRodape());

            parametros.put("usuario_data",usuario_data);
            parametros.put("titulo","Relação de consumo dos veículos");
            parametros.put("exercicio",String.valueOf(Global.exercicio));
            parametros.put("data",Global.getDate());
            // A blank start date prints GERAL. Otherwise the label is "data1 - data2".
            if(!data1.equals("  /  /    ")){
                parametros.put("periodo",this.data1+" - "+this.data2);
            }else{
                parametros.put("periodo","GERAL");
            }

            JasperPrint impressao = null;
            // The template is loaded from the classpath, and the stream is closed in finally even
            // if filling fails.
            InputStream input = this.getClass().getResourceAsStream("/rpt/extrato_pedagio.jasper");
            try{
                impressao = JasperFillManager.fillReport(input,parametros,ds);
            }finally{
                if(input!=null)
                    input.close();
            }

            JasperViewer viewer = new JasperViewer(impressao,false);
            viewer.setVisible(true);
        }catch(Exception e){
            javax.swing.JOptionPane.showMessageDialog(null,"Falha ao gerar relatório!","Erro",javax.swing.JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. "+e);
        }finally{
            if(qry!=null){
                try{
                    qry.getStatement().close();
                    qry.close();
                }catch(Exception ex){
                    System.out.println("Falha ao gerar relatorio. "+ex);
                }
            }
        }
    }

    /**
     * Base-class route, which builds the rows afresh on each call.
     */
    protected JRDataSource obterFonteDados() {
        return new JRBeanCollectionDataSource(getRelatorio());
    }
    /**
     * Row bean read by JRBeanCollectionDataSource through its getters. The template's field names
     * bind to the property names these getters define.
     */
    public class Tabela{

         private String placa;
         private String nome;
         private Integer ano;
         private String setor;
         private String praca;
         private String dt_passagem;
         private String hr_passagem;
         private Double valor;

        public String getPlaca() {
            return placa;
        }

        public void setPlaca(String placa) {
            this.placa = placa;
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

        public String getPraca() {
            return praca;
        }

        public void setPraca(String praca) {
            this.praca = praca;
        }

        public String getSt_passagem() {
            return dt_passagem;
        }

        public void setDt_passagem(String dt_passagem) {
            this.dt_passagem = dt_passagem;
        }

        public String getHr_passagem() {
            return hr_passagem;
        }

        public void setHr_passagem(String hr_passagem) {
            this.hr_passagem = hr_passagem;
        }

        public Double getValor() {
            return valor;
        }

        public void setValor(Double valor) {
            this.valor = valor;
        }
         

     }

    @Override
    protected void parametrosRelatorio(Map parametros) {
         throw new UnsupportedOperationException("Not supported yet.");
    }
}
