/*
 * Builds the oil-change report by running the caller's SQL through Acesso and keeping the vehicles
 * whose kilometres left until the next change fall within the given interval. Each kept row
 * becomes a Tabela bean, and the list is handed to the vct_oleo.jasper layout through a
 * bean-collection data source. parametrosRelatorio fills the header values from the organ record
 * and Global. Both overrides share the connection taken from Acesso in the constructor, and the
 * caller's SQL must return the columns in the positions getRelatorio reads.
 */
package frota;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoRelatorio;

import java.awt.Toolkit;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RptManutOleo extends ModeloAbstratoRelatorio
{
    private Connection transacao;
    private String sql = "";
    private String titulo = "Descrição dos veículos cujo óleo deve ser trocado";
    /**
     * Kilometre threshold. Rows with at most this many km left are listed, so 0 keeps only changes
     * that are due or overdue, matching the "Trocas vencidas" label.
     */
    private int intervalo;
    private Acesso acesso;

    public RptManutOleo(Acesso acesso, String sql, int intervalo)
    {
        super(1,"/rpt/vct_oleo.jasper");
        this.acesso = acesso;
        this.transacao = acesso.getConexao();
        this.sql = sql;
        this.intervalo = intervalo;
    }

    @Override
    protected JRDataSource obterFonteDados()
    {
        return new JRBeanCollectionDataSource(getRelatorio());
    }

    private List getRelatorio()
    {
        List lista = new ArrayList();
        // Expected columns are 1 plate, 2 name, 3 year, 4 sector, 5 current km (0 when absent), 6
        // km of the next change, and 7 the km used instead of column 5 when that is 0.
        EddyDataSource.Query qry = acesso.newQuery(sql);

        // The total is the full row count, but progress advances only for rows that pass the
        // filter, so it can finish below this total.
        super.setQuantidadeRegistro(qry.getRowCount());

        // Km left is column 6 minus column 5, or minus column 7 when column 5 is 0. For example,
        // 50000 with column 5 = 0 and column 7 = 48500 gives 1500, which is listed when intervalo
        // is 1500 or more. Negative results (overdue) pass whenever intervalo is 0 or more.
        while (qry.next())
            if (((qry.getInt(6) - (qry.getInt(5) != 0 ? qry.getInt(5) : qry.getInt(7))) <= intervalo))
            {
                Tabela tab = new Tabela();
                tab.setPlaca(qry.getString(1));
                tab.setNome(qry.getString(2));
                tab.setAno(qry.getInt(3));
                tab.setSetor(qry.getString(4));

                // Same fallback as the filter, so kmrestantes holds exactly the value that was
                // tested.
                if (qry.getInt(5) != 0)
                {
                    tab.setKmatual(qry.getInt(5));
                    tab.setKmrestantes((qry.getInt(6) - qry.getInt(5)));
                }
                else
                {
                    tab.setKmatual(qry.getInt(7));
                    tab.setKmrestantes((qry.getInt(6) - qry.getInt(7)));
                }
                tab.setProximatroca(qry.getInt(6));

                lista.add(tab);
                super.incrementarProgresso();
            }
        return lista;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void parametrosRelatorio(Map parametros)
    {
        try
        {
            String orgao = null;
            ImageIcon brasao = new ImageIcon();

            // Only column 2 (BRASAO) is read; the organ name comes from Global.entidade.
            String sql = "SELECT NOME, BRASAO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
            byte[] brasao_bytes = null;

            java.sql.ResultSet qry = transacao.createStatement().executeQuery(sql);
            // The result of next() is not checked, so the organ row is expected to exist.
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
            // Null when no coat of arms is stored, since the no-argument ImageIcon holds no image.
            parametros.put("logo", brasao.getImage());
            parametros.put("empresa", Global.getRodape());
            parametros.put("data", Global.getDate());
            parametros.put("titulo", titulo);
            parametros.put("exercicio", String.valueOf(Global.exercicio));
            parametros.put("usuario_data", usuario_data);

            if (this.intervalo != 0) parametros.put("periodo", this.intervalo+"  quilômetros");
            else parametros.put("periodo", "Trocas vencidas");

            qry.getStatement().close();
            qry.close();
        }
        catch (SQLException ex)
        {
            throw new RuntimeException(ex);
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
        private Integer ano;
        private String setor;
        private Integer kmatual;
        private Integer proximatroca;
        private Integer kmrestantes;

        //GET
        public String getPlaca() { return placa; }
        public String getNome() { return nome; }
        public Integer getAno() { return ano; }
        public String getSetor() { return setor; }
        public Integer getKmatual() { return kmatual; }
        public Integer getProximatroca() { return proximatroca; }
        public Integer getKmrestantes() { return kmrestantes; }

        //SET
        public void setPlaca(String placa) { this.placa = placa; }
        public void setNome(String nome) { this.nome = nome; }
        public void setAno(Integer ano) { this.ano = ano; }
        public void setSetor(String setor) { this.setor = setor; }
        public void setKmatual(Integer kmatual) { this.kmatual = kmatual; }
        public void setProximatroca(Integer proximatroca) { this.proximatroca = proximatroca; }
        public void setKmrestantes(Integer kmrestantes) { this.kmrestantes = kmrestantes; }
    }
}
