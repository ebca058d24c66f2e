/*
 * Builds the tyre report. For each vehicle returned by the caller's SQL, it runs a second query
 * for the tyres currently mounted on that vehicle and keeps those whose remaining life in km is
 * within the interval. Each kept tyre becomes a Tabela bean for the pneus.jasper layout. The
 * ordenacao flags choose the tyre order: either an ORDER BY on the per-vehicle query or an
 * in-memory sort by km left. Either way, rows stay grouped by vehicle in the outer query's order.
 * parametrosRelatorio fills the header from the organ record and Global, using the same connection
 * captured in the constructor.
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
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RptManutPneu extends ModeloAbstratoRelatorio
{
    private Acesso acesso;
    private Connection transacao;
    private String sql = "";
    private String titulo = "Pneus vencidos e/ou a vencer";
    private int intervalo;
    /**
     * Sort flags by index: 0 tyre code, 1 tyre brand, 2 position, 3 entry date, 4 brand duration,
     * 5 km run, 6 km left (sorted in Java). Indexes 0 to 6 are read.
     */
    private boolean[] ordenacao;

    public RptManutPneu(Acesso acesso, String sql, int intervalo, boolean[] ordenacao)
    {
        super(1,"/rpt/pneus.jasper");
        this.acesso = acesso;
        this.transacao = acesso.getConexao();
        this.sql = sql;
        this.intervalo = intervalo;
        this.ordenacao = ordenacao;
    }

    @Override
    protected JRDataSource obterFonteDados()
    {
        return new JRBeanCollectionDataSource(getRelatorio());
    }

    private List getRelatorio()
    {
        try
        {
            List lista = new ArrayList();
            List lista2 = new ArrayList();

            // Expected outer columns are 1 plate, 2 name, 3 year, 4 vehicle brand, 5 sector, 6
            // vehicle id.
            EddyDataSource.Query qry = acesso.newQuery(sql);            
            // The total is the vehicle count. Progress advances once per vehicle in the loop and
            // again once per kept tyre afterwards, so the number of advances equals vehicles plus
            // kept tyres.
            super.setQuantidadeRegistro(qry.getRowCount());
            
            while (qry.next())
            {
                // Selects the tyres in use (uso=1) on this vehicle, joined to their brand to get
                // the expected duration. The vehicle id from column 6 is concatenated into the
                // text as an int.
                String sql2 = "select FROTA_PNEU.CODIGO, FROTA_PNEU_MARCA.NOME, FROTA_VEI_PNEU.POSICAO_DESC, "
                            + "FROTA_PNEU.KM_RODADOS, frota_pneu_marca.duracao, frota_vei_pneu.data_entrada "
                            + "FROM FROTA_VEI_PNEU, FROTA_PNEU, frota_pneu_marca where "
                            + "FROTA_VEI_PNEU.ID_VEICULO="+qry.getInt(6)+" and "
                            + "FROTA_VEI_PNEU.ID_PNEU=FROTA_PNEU.ID_PNEU and "
                            + "FROTA_PNEU_MARCA.ID_PNEU_MARCA = FROTA_PNEU.ID_PNEU_MARCA and "
                            + "frota_vei_pneu.uso=1";

                // When flag 6 is false, the first true flag among 0 to 5 picks the ORDER BY
                // column, so a lower index wins when several are set.
                if (this.ordenacao[6] == false)
                {
                    sql2 = sql2 + " ORDER BY ";

                    if (this.ordenacao[0] == true) sql2 = sql2 + "FROTA_PNEU.CODIGO";
                    else if (this.ordenacao[1] == true) sql2 = sql2 + "FROTA_PNEU_MARCA.NOME";
                    else if (this.ordenacao[2] == true) sql2 = sql2 + "FROTA_vei_PNEU.POSICAO_DESC";
                    else if (this.ordenacao[3] == true) sql2 = sql2 + "FROTA_VEI_PNEU.DATA_ENTRADA";
                    else if (this.ordenacao[4] == true) sql2 = sql2 + "FROTA_PNEU_MARCA.DURACAO";
                    else if (this.ordenacao[5] == true) sql2 = sql2 + "FROTA_PNEU.KM_RODADOS";
                }

                java.sql.ResultSet qry2 = transacao.createStatement().executeQuery(sql2);

                while (qry2.next())
                {
                    // Km left is brand duration minus km run. For example, 40000 - 38500 = 1500,
                    // which is kept when intervalo is 1500 or more. With intervalo 0, only tyres
                    // with 0 or fewer km left are kept.
                    if (((qry2.getInt(5) - qry2.getInt(4)) <= intervalo))
                    {
                        Tabela tab = new Tabela();
                        // Vehicle fields come from the outer row and are repeated on every tyre
                        // row of that vehicle.
                        tab.setPlaca(qry.getString(1));
                        tab.setNome(qry.getString(2));
                        tab.setAno(qry.getInt(3));
                        tab.setMarca(qry.getString(4));
                        tab.setSetor(qry.getString(5));

                        tab.setCodigo(qry2.getInt(1));
                        tab.setMarca_pneu(qry2.getString(2));
                        tab.setPosicao(qry2.getString(3));
                        tab.setKm_rodados(qry2.getInt(4));
                        tab.setDuracao(qry2.getInt(5));
                        // Stores the same difference the filter tested.
                        tab.setKm_restantes((qry2.getInt(5) - qry2.getInt(4)));
                        tab.setId_veiculo(qry.getInt(6));
                        tab.setData(Util.parseSqlToBrDate(qry2.getDate(6)));
                        lista2.add(tab);
                    }
                }
                // Each per-vehicle statement is closed before the next vehicle's query is opened.
                qry2.getStatement().close();
                qry2.close();

                // lista2 holds only this vehicle's kept tyres. Sorting it orders tyres within one
                // vehicle without mixing vehicles.
                if (this.ordenacao[6] == true) Collections.sort(lista2, new Ordenar_KmRestantes());                
                lista.addAll(lista2);
                // lista2 is reused for the next vehicle. Without clearing it, earlier vehicles'
                // tyres would be appended to lista again.
                lista2.clear();

                super.incrementarProgresso();
            }
            // One extra progress step per kept tyre, run after all vehicles are read.
            for (int i=0;i<lista.size();i++)
            {
                super.incrementarProgresso();
            }
            
            return lista;                    
        }
        catch (SQLException ex)
        {
            // SQL errors from the outer or per-vehicle queries are rethrown unchecked, which ends
            // the building of the list.
            throw new RuntimeException(ex);
        }
    }

    /**
     * Sorts ascending by km left, so the most overdue tyres come first; for example, -200 sorts
     * before 1500. Every bean built in getRelatorio sets km_restantes from an int, so the unboxing
     * here meets no null for those beans.
     */
    private class Ordenar_KmRestantes implements Comparator
    {
        public int compare(Object o1, Object o2)
        {
            Tabela obj1 = (Tabela) o1;
            Tabela obj2 = (Tabela) o2;

            if ((obj1.km_restantes).intValue() < (obj2.km_restantes).intValue()) return -1;
            else if ((obj1.km_restantes).intValue() == (obj2.km_restantes).intValue()) return 0;
            else return 1;
        }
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

            // A nonzero interval prints the km threshold. For 0, it prints "Pneus vencidos",
            // matching the filter, which then keeps only tyres with no km left.
            if (this.intervalo != 0) parametros.put("periodo", this.intervalo+"  quilômetros");
            else parametros.put("periodo", "Pneus vencidos");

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
        private String marca;
        private String setor;
        private Integer codigo;
        private String marca_pneu;
        private String posicao;
        private String data;
        private Integer duracao;
        private Integer km_rodados;
        private Integer km_restantes;
        private Integer id_veiculo;

        //GET
        public String getPlaca() { return placa; }
        public String getNome() { return nome; }
        public Integer getAno() { return ano; }
        public String getMarca() { return marca; }
        public String getSetor() { return setor; }
        public Integer getCodigo() { return codigo; }
        public String getMarca_pneu() { return marca_pneu; }
        public String getPosicao() { return posicao; }
        public String getData() { return data; }
        public Integer getDuracao() { return duracao; }
        public Integer getKm_rodados() { return km_rodados; }
        public Integer getKm_restantes() { return km_restantes; }
        public Integer getId_veiculo() { return id_veiculo; }

        //SET
        public void setPlaca(String placa) { this.placa = placa; }
        public void setNome(String nome) { this.nome = nome; }
        public void setAno(Integer ano) { this.ano = ano; }
        public void setMarca(String marca) { this.marca = marca; }
        public void setSetor(String setor) { this.setor = setor; }
        public void setCodigo(Integer codigo) { this.codigo = codigo; }
        public void setMarca_pneu(String marca_pneu) { this.marca_pneu = marca_pneu; }
        public void setPosicao(String posicao) { this.posicao = posicao; }
        public void setData(String data) { this.data = data; }
        public void setDuracao(Integer duracao) { this.duracao = duracao; }
        public void setKm_rodados(Integer km_rodados) { this.km_rodados = km_rodados; }
        public void setKm_restantes(Integer km_restantes) { this.km_restantes = km_restantes; }
        public void setId_veiculo(Integer id_veiculo) { this.id_veiculo = id_veiculo; }
    }
}
