/*
 * Builds the data and header parameters for a fuel consumption report drawn from the fleet tables.
 * getRelatorio sums litres and total value from frota_consumo over the data1–data2 range, for one
 * fuel or for each fuel in frota_combustivel, and returns them as Tabela beans. obterFonteDados
 * wraps those beans for the report template named in the superclass call. parametrosRelatorio
 * fills the header from CONTABIL_ORGAO and Global. All queries run on the single connection taken
 * from Acesso at construction. The two refreshSaldoInicial overloads keep id/balance pairs in the
 * combustiveis vector.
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
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RptCombustivel extends ModeloAbstratoRelatorio {
    private Connection transacao;
    private Acesso acesso;
    private String titulo = "Consumo de Combustíveis";
    private String data1;
    private String data2;
    private int id_combustivel;
    /**
     * Each entry is a two-slot pair of fuel id and balance, stored as Double. The
     * refreshSaldoInicial overloads write to it in place.
     */
    private Vector<Double[]> combustiveis = new Vector<Double[]>();
    
    /**
     * The dates are kept as the typed strings and turned into SQL literals by Util.parseSqlDate
     * only when each query is built. An id_combustivel of -1 selects the all-fuels branch of
     * getRelatorio.
     */
    public RptCombustivel(Acesso acesso, boolean visualizar, int id_combustivel, String data1, String data2) {
        super(1, "/rpt/consumo_combustivel.jasper");
        this.acesso = acesso;
        this.transacao = acesso.getConexao();
        this.id_combustivel = id_combustivel;
        this.data1 = data1;
        this.data2 = data2;
    }
    
    /**
     * Replaces the vector's contents with a single pair for one fuel: litres entered into tanks in
     * the range, minus litres consumed in the same range. For example, 500 entered and 320
     * consumed store 180. A sum over no rows is SQL NULL, which getDouble reads as 0.
     */
    private void refreshSaldoInicial(String data, int id_combustivel, String data2) {
        combustiveis.clear();
        
        Double[] d = new Double[2]; // index 0 = id, index 1 = saldoInicial
        d[0] = new Double(id_combustivel);
        
        String sql = "select sum(quantidade) from frota_tanque where dt_entrada " +
            "BETWEEN  " + Util.parseSqlDate(data) + " and " + Util.parseSqlDate(data2) + " and " + 
           "id_combustivel=" + id_combustivel;
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            double init_quant = qry.getDouble(1);
            
            sql = "select sum(quantidade_litros) from frota_consumo where data "+
            		   "BETWEEN " + Util.parseSqlDate(data) + " and " + Util.parseSqlDate(data2) + " and "+
            		 "id_combustivel=" + id_combustivel;
            ResultSet qry2 = transacao.createStatement().executeQuery(sql);
            qry2.next();
            d[1] = init_quant - qry2.getDouble(1);
            
            qry2.getStatement().close();
            qry2.close();
            
            combustiveis.add(d);
            qry.getStatement().close();
            qry.close();
        } 
        catch(Exception e) {
            e.printStackTrace();
        }
            
    }
    
    /**
     * Rows are matched to the vector by position, not by id. The i-th grouped row, in ascending id
     * order, writes into the i-th existing entry. The vector must already hold one entry per fuel
     * in that same id order.
     */
    private void refreshSaldoInicial(String data, String data2) {
        int i = 0;
        String sql = "select id_combustivel, sum(quantidade) from frota_tanque " +
        		"where " + 
                " dt_entrada BETWEEN  " + Util.parseSqlDate(data) + " and " + Util.parseSqlDate(data2)+
                " group by 1 order by 1";
        
        try {
            
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            while(qry.next()) {
                combustiveis.get(i++)[1] = qry.getDouble(2);
            }
            
            qry.getStatement().close();
            
            // subtrai o saldo com a quantidade lançada de abastecimento
            
            i = 0;
            
            // The sum is the first column and the id the second, hence grouping and ordering by 2.
            // The same positional match then subtracts consumption from each entry.
            sql = "select sum(quantidade_litros), id_combustivel from frota_consumo where data " +
            		   "BETWEEN " + Util.parseSqlDate(data) + " and " + Util.parseSqlDate(data2) + " group by 2 order by 2";
            qry = transacao.createStatement().executeQuery(sql);
            while(qry.next()) {
                combustiveis.get(i)[1] = combustiveis.get(i++)[1] - qry.getDouble(1);
            }
            
            qry.getStatement().close();
            qry.close();
            
        } 
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Returns one Tabela per fuel with the litres and value consumed between data1 and data2. Each
     * underlying query is an aggregate, so it yields exactly one row per fuel even when nothing
     * matches.
     */
    private List getRelatorio() {
        List lista = new ArrayList();

        // sem período informado o relatório fica vazio
        if (!data1.equals("  /  /    ") && !data2.equals("  /  /    ")) {
            // Relatório individual
            if (id_combustivel != -1) {
                try {
                    
                    Double qtdTotalCombustivel = 0.0;
                    Double vlTotalCombustivel = 0.0;
                
                    // When no consumption row matches, both sums are SQL NULL and getDouble turns
                    // them into 0.0. The fuel is then still listed, with 0 litres and 0 value.
                    String sql = "select sum(quantidade_litros), sum (vl_total) from frota_consumo " +
                    		"where data BETWEEN " + Util.parseSqlDate(data1) + " and " + Util.parseSqlDate(data2) + " and "+
                    		"id_combustivel=" + id_combustivel;
                    ResultSet qry = transacao.createStatement().executeQuery(sql);
                    qry.next();
                    qtdTotalCombustivel = qry.getDouble(1);
                    vlTotalCombustivel = qry.getDouble(2);
                    
                    sql = "select nome from frota_combustivel  where id_combustivel = " + id_combustivel;
                    ResultSet qryCombustivel = transacao.createStatement().executeQuery(sql);
                    // If the id does not exist in frota_combustivel, next() returns false and the
                    // getString below throws. That exception is then wrapped at the catch.
                    qryCombustivel.next();
                    
                    Tabela tab = new Tabela();
                    tab.setCombustivel(qryCombustivel.getString("nome"));
                    tab.setQuantidade(qtdTotalCombustivel);
                    // saldo receives the summed vl_total money value, not a stock balance.
                    tab.setSaldo(vlTotalCombustivel);
                    
                    lista.add(tab);
                    
                    qry.getStatement().close();
                    qry.close();
                    qryCombustivel.getStatement().close();
                    qryCombustivel.close();
                    
                    
                } 
                catch(Exception e) {
                    // Failures surface unchecked to whoever asked for the data source, instead of
                    // producing a partial list.
                    throw new RuntimeException(e);
                }
            }
            else {
                try {
                    
                    // There is no ORDER BY, so rows follow the database's order. Every registered
                    // fuel gets a row, even with zero consumption.
                    String sql = "select id_combustivel, nome from frota_combustivel";
                    ResultSet qry = transacao.createStatement().executeQuery(sql);
                    while (qry.next()) {
                        
                        Double qtdTotalCombustivel = 0.0;
                        Double vlTotalCombustivel = 0.0;
                    
                        String sqlConsumo = "select sum(quantidade_litros), sum (vl_total) from frota_consumo " +
                        		"where data BETWEEN " + Util.parseSqlDate(data1) + 
                        		" and " + Util.parseSqlDate(data2) + " and id_combustivel=" + qry.getInt("id_combustivel");
                        // Each inner query uses its own Statement. Re-executing the outer
                        // statement would close the result set the loop is still reading.
                        ResultSet qryConsumo = transacao.createStatement().executeQuery(sqlConsumo);
                        qryConsumo.next();
                        qtdTotalCombustivel = qryConsumo.getDouble(1);
                        vlTotalCombustivel = qryConsumo.getDouble(2);
                        
                        Tabela tab = new Tabela();
                        tab.setCombustivel(qry.getString("nome"));
                        tab.setQuantidade(qtdTotalCombustivel);
                        tab.setSaldo(vlTotalCombustivel);
                        
                        lista.add(tab);
                        
                        // Closed on each pass so that one statement per fuel does not stay open
                        // until the loop ends.
                        qryConsumo.getStatement().close();
                        qryConsumo.close();

                    }
                    
                    qry.getStatement().close();
                    qry.close();
                } 
                catch(Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
           
        // The list is empty when either date is left as the blank mask.
        return lista;
        
    }

    /**
     * Reads the organisation row for the logo and name, then combines it with Global values and
     * the chosen period.
     */
    protected void parametrosRelatorio(Map parametros) {
        try {
            String setor = null;
            String estado = null;
            String orgao = null;
            String cidade = null;
            String endereco = null;
            String nome = null;
            ImageIcon brasao = new ImageIcon();
            String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO " +
                "WHERE ID_ORGAO = " + 
                Util.quotarStr(Global.Orgao.id);
            
            byte[] brasao_bytes = null;
            
            // Assumes the organisation row exists. If next() finds no row, the getters below throw
            // and the SQLException is rethrown unchecked.
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            
            nome = qry.getString(1);
            orgao = Global.entidade;
            brasao_bytes = qry.getBytes(2);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            endereco = qry.getString(5);
            
            String usuario_data = Global.Usuario.nome + " - ";
            usuario_data += Util.parseSqlToBrDate(new Date());
            // Without stored logo bytes the icon stays empty, and that empty icon's image is what
            // goes into logo.
            if (brasao_bytes != null) {
                brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
            }
            
            
            // Here orgao is filled from the NOME column of CONTABIL_ORGAO.
            parametros.put("orgao", nome);
            parametros.put("estado", estado);
            
            parametros.put("logo", brasao.getImage());
            parametros.put("empresa", Global.getRodape());
            parametros.put("usuario_data", usuario_data);
            parametros.put("titulo", titulo);
            parametros.put("exercicio", String.valueOf(Global.exercicio));
            // data and usuario_data carry the same user-plus-today text.
            parametros.put("data", usuario_data);
            // Only data1 is tested. A blank start date labels the period "Geral" whatever data2
            // holds.
            if (data1.equals("  /  /    ")) {
                parametros.put("periodo", "Geral");
            }
            else {
                parametros.put("periodo", data1 + " à " + data2);
            }
            
        
            qry.getStatement().close();
            qry.close();
        }
        catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
        
        
    }

    /**
     * Runs the queries only when the data source is requested.
     */
    protected JRDataSource obterFonteDados() {
        return new JRBeanCollectionDataSource(getRelatorio());
    }
     
    /**
     * JRBeanCollectionDataSource reads fields through these getters, so the template's field names
     * must be combustivel, quantidade and saldo.
     */
    public class Tabela {
        private String combustivel;
        private double quantidade;
        private double saldo;
        
        public String getCombustivel() {
            return combustivel;
        }
        public void setCombustivel(String combustivel) {
            this.combustivel = combustivel;
        }
        
        public double getQuantidade() {
            return quantidade;
        }
        public void setQuantidade(double quantidade) {
            this.quantidade = quantidade;
        }
        public double getSaldo() {
            return saldo;
        }
        public void setSaldo(double saldo) {
            this.saldo = saldo;
        }
        
    }
}
