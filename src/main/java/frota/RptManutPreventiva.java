/*
 * Builds the preventive maintenance report: each row of the caller's SQL becomes a Tabela bean
 * with plate, name, sector, maintenance type and a pending text. The list is fed to
 * manutprevent.jasper through a bean-collection data source. The pending column is shown as a date
 * reformatted by Util.parseSqlToBrDate when it reads as yyyy-MM-dd, and as the raw column text
 * otherwise. parametrosRelatorio fills the header from the organ record and Global, and prints any
 * failure instead of passing it on.
 */
package frota;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoRelatorio;

import java.awt.Toolkit;
import java.sql.Connection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RptManutPreventiva extends ModeloAbstratoRelatorio 
{
    private Connection transacao;
    private String sql = "";
    private int ordenacao = -1;
    private Acesso acesso;
       
    public RptManutPreventiva(Acesso acesso, String sql, int ordenacao)
    {
        super(1,"/rpt/manutprevent.jasper");
        this.acesso = acesso;
        this.transacao = acesso.getConexao();
        this.sql = sql;
        this.ordenacao = ordenacao;
    }

    @Override
    protected JRDataSource obterFonteDados() 
    {
        return new JRBeanCollectionDataSource(getRelatorio());
    }

    private List getRelatorio()
    {
        List lista = new ArrayList();
        // Expected columns are 2 name, 3 plate, 4 type, 5 pending date or text, and 6 sector.
        // Column 1 is not read.
        EddyDataSource.Query qry = acesso.newQuery(sql);

        super.setQuantidadeRegistro(qry.getRowCount());

        // One formatter is reused for every row. Its parse reads only a leading yyyy-MM-dd, so a
        // value followed by a time part still converts.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        Date dt;
        String pendencia = "";

        while (qry.next())
        {
            Tabela tab = new Tabela();
            tab.setPlaca(qry.getString(3));
            tab.setNome(qry.getString(2));
            tab.setSetor(qry.getString(6));
            tab.setTipo(qry.getString(4));

            try 
            {
                // A null column becomes the text "null" through String.valueOf, which fails to
                // parse and goes to the fallback branch.
                dt = sf.parse(String.valueOf(qry.getObject(5)));
                pendencia = Util.parseSqlToBrDate(dt);
            } 
            catch (ParseException ex) 
            {
                // Values that do not start with a yyyy-MM-dd date are shown as the column's text.
                pendencia = qry.getString(5);
            }
            // pendencia is reassigned on both paths, so no value carries over from the previous
            // row.
            tab.setPendencia(pendencia);
            
            lista.add(tab);
            super.incrementarProgresso();
        }
        return lista;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void parametrosRelatorio(Map parametros)
    {
        // Declared outside the try so the finally block can close it even when the query fails.
        java.sql.Statement st = null;
        try
        {
            String orgao = null;
            ImageIcon brasao = new ImageIcon();

            String sql = "SELECT NOME, BRASAO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
            byte[] brasao_bytes = null;

            st = transacao.createStatement();
            java.sql.ResultSet qry = st.executeQuery(sql);
            qry.next();

            orgao = Global.entidade;
            brasao_bytes = qry.getBytes(2);
            String usuario_data = Global.Usuario.nome + " - ";
            usuario_data += Util.parseSqlToBrDate(new Date());
            
            //Verifica se o brasão está cadastrado
            if (brasao_bytes != null)
            {
                brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
            }
            parametros.put("orgao", orgao);
            parametros.put("logo", brasao.getImage());
            parametros.put("empresa", Global.getRodape());
            parametros.put("usuario_data", usuario_data);
            // The title is fixed here, and this layout gets no periodo parameter.
            parametros.put("titulo", "Manutenções preventivas");
            parametros.put("exercicio", String.valueOf(Global.exercicio));            
            parametros.put("data", Global.getDate());

            qry.getStatement().close();
            qry.close();
        }
        catch(Exception ex)
        {
            // Any failure is only printed and the method returns normally. Parameters put before
            // the failure stay in the map; the rest are absent.
            ex.printStackTrace();
        }
        finally
        {
            try { if (st != null) st.close(); } catch (Exception e) { e.printStackTrace(); }
        }
    }

    /**
     * Row bean. JRBeanCollectionDataSource reads it through its getters, so the property names
     * must match the field names in the layout.
     */
    public class Tabela
    {
        private String placa;
        private String nome;
        private String setor;
        private String tipo;
        private String pendencia;

        //GET
        public String getPlaca() { return placa; }
        public String getNome() { return nome; }
        public String getSetor() { return setor; }
        public String getTipo() { return tipo; }
        public String getPendencia() { return pendencia; }

        //SET
        public void setPlaca(String placa) { this.placa = placa; }
        public void setNome(String nome) { this.nome = nome; }
        public void setSetor(String setor) { this.setor = setor; }
        public void setTipo(String tipo) { this.tipo = tipo; }
        public void setPendencia(String pendencia) { this.pendencia = pendencia; }
    }
}
