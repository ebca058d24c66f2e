/*
 * Builds the fuel statement report: for one fuel or for every fuel, an opening balance row
 * followed by dated consumption and tank-entry rows that carry a running balance. The constructor
 * seeds the shared combustiveis list when all fuels are requested. getRelatorio, reached through
 * obterFonteDados, sets opening balances through one of the refreshSaldoInicial overloads and then
 * queries movements fuel by fuel. parametrosRelatorio supplies the header values for the compiled
 * template. The list must be seeded before getRelatorio runs, because the all-fuels balance pass
 * only updates entries that already exist.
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

public class RptExtratoConsumo extends ModeloAbstratoRelatorio{
    private Connection transacao;
    private Acesso acesso;
    /**
     * Passed to the template as the "titulo" parameter.
     */
    private String titulo = "Extrato de Consumo de Combustíveis";
    /**
     * Start date as typed text. When it equals the blank mask "  /  /    ", no opening balance is
     * queried and the period reads Geral.
     */
    private String data1;
    private String data2;
    /**
     * Fuel id to report, or -1 for every fuel in frota_combustivel.
     */
    private int id_combustivel;
    /**
     * One entry per reported fuel. Index 0 is the fuel id held as a Double; index 1 is its opening
     * balance, tank entries minus consumption before the start date.
     */
    private Vector<Double[]> combustiveis = new Vector<Double[]>();

    public RptExtratoConsumo(Acesso acesso, boolean visualizar, int id_combustivel, String data1, String data2){
        super(1,"/rpt/extrato_consumo.jasper");
        this.acesso = acesso;
        this.transacao = this.acesso.getConexao();
        this.id_combustivel = id_combustivel;
        this.data1 = data1;
        this.data2 = data2;
        try{
            // Only the all-fuels case is seeded here, with each fuel starting at 0.0. For a single
            // fuel, the entry is created later by getRelatorio or refreshSaldoInicial.
            if(id_combustivel == -1){
                 String sql = "select id_combustivel from frota_combustivel order by 1";
                 ResultSet qry = transacao.createStatement().executeQuery(sql);
                 while(qry.next()){
                    Double[] d1 = new Double[2];
                    d1[0] = qry.getDouble(1);
                    d1[1] = 0.0;
                    this.combustiveis.add(d1);
                 }
                 qry.getStatement().close();
                 qry.close();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Single-fuel opening balance. It discards all existing entries and stores one entry: tank
     * entries before data minus consumption before data. For example, 500 L entered and 320 L
     * consumed gives 180.
     */
    private void refreshSaldoInicial(String data, int id_combustivel){
        combustiveis.clear();
        Double[] d1 = new Double[2];
        d1[0] = new Double(id_combustivel);
        String sql = "select sum(quantidade) from frota_tanque where dt_entrada <"+Util.parseSqlDate(data)+" and id_combustivel="+id_combustivel;
         try{
             ResultSet qry = transacao.createStatement().executeQuery(sql);
             // sum() yields one row even when nothing matches, and JDBC getDouble reads its SQL
             // NULL as 0, so a fuel with no earlier entries starts from 0.
             qry.next();
             double init_quant = qry.getDouble(1);
             sql = "select sum(quantidade_litros) from frota_consumo where data<"+Util.parseSqlDate(data)+" and id_combustivel="+id_combustivel;
             ResultSet qry2 = transacao.createStatement().executeQuery(sql);
             qry2.next();
             d1[1] = init_quant - qry2.getDouble(1);
             qry2.getStatement().close();
             qry2.close();
             // The entry is added only after both queries succeed. On an exception the list stays
             // empty and no fuel is reported.
             combustiveis.add(d1);
             qry.getStatement().close();
             qry.close();
             }catch(Exception e){
               e.printStackTrace();
             }
        }

    /**
     * All-fuels opening balance. It writes each fuel's pre-date tank total into the entry seeded
     * by the constructor, then subtracts that fuel's pre-date consumption. Fuels with no earlier
     * rows keep 0.0 from the constructor. getCombustivel only finds existing entries, so the
     * constructor must have filled the list first.
     */
    private void refreshSaldoInicial(String data){
         String sql = "select id_combustivel, sum(quantidade) from frota_tanque where dt_entrada<"+Util.parseSqlDate(data)+" group by 1 order by 1";
         try{
             ResultSet qry = transacao.createStatement().executeQuery(sql);
             int i = 0;
             while(qry.next()){
                 // This is an assignment, not an addition: this pass overwrites the balance, and
                 // the consumption pass below subtracts from that value.
                 getCombustivel(qry.getDouble(1))[1] = qry.getDouble(2);
             }
             qry.getStatement().close();
             i = 0;
             sql = "select sum(quantidade_litros), id_combustivel from frota_consumo where data<"+Util.parseSqlDate(data)+" group by 2 order by 2";
             qry = transacao.createStatement().executeQuery(sql);
             while(qry.next()){
                 // The columns are reversed in this query (sum first, id second), so the id is
                 // read from column 2.
                 getCombustivel(qry.getDouble(2))[1] -= qry.getDouble(1);
             }
             qry.getStatement().close();
             qry.close();
         }catch(Exception e){
             e.printStackTrace();
         }
    
    }

    /**
     * Linear search by fuel id. Ids are compared as doubles because they are stored in Double
     * arrays. Returns null when no entry has that id.
     */
    private Double[] getCombustivel(double id){
         for(Double[] d : this.combustiveis){
             if(d[0].doubleValue() == id){
                 return d;
             }
         }
         return null;
    }

    /**
     * Builds the bean rows. It first settles opening balances. Then, for each fuel, it looks up
     * the name, adds a "== SALDO INICIAL ==" row dated data1, and walks that fuel's consumption
     * and entries in date order, carrying the balance from row to row.
     */
    private List getRelatorio(){
         try{
             // With no start date, a single fuel gets a fresh zero-balance entry, and the
             // all-fuels case keeps the zero balances from the constructor.
             if(!this.data1.equals("  /  /    ")){
                if(this.id_combustivel != -1){
                     refreshSaldoInicial(this.data1,this.id_combustivel);
                 }else{
                     refreshSaldoInicial(this.data1);
                 }
             }else{
                 if(this.id_combustivel != -1){
                    Double[] d2 = new Double[2];
                    d2[0] = new Double(this.id_combustivel);
                    d2[1] = 0.0;
                    this.combustiveis.add(d2);
                 }
             }
             
             List lista = new ArrayList();
             String sql;
             ResultSet qry;
             // Progress is counted per fuel, not per movement row. incrementarProgresso is called
             // once at the end of each fuel's pass.
             super.setQuantidadeRegistro(this.combustiveis.size());
             for(int i=0;i<this.combustiveis.size();i++){
                 sql = "select nome from frota_combustivel where id_combustivel="+this.combustiveis.get(i)[0];
                 qry = transacao.createStatement().executeQuery(sql);
                 qry.next();
                 String nomeCombustivel = qry.getString(1);
                 qry.getStatement().close();
                 double saldo = this.combustiveis.get(i)[1];

                 //Linha de inicialização da tabela do relatório
                 Tabela tab = new Tabela();
                 tab.setNome_combustivel(nomeCombustivel);
                 tab.setData(this.data1);
                 tab.setSaldo(saldo);
                 tab.setOperacao("== SALDO INICIAL ==");
                 lista.add(tab);

                 // With an end date, movements are limited to data1 through data2 inclusive (SQL
                 // BETWEEN). Without one, every movement of the fuel is listed.
                 if(!this.data2.equals("  /  /    ")){
                        // Consumption is summed per day with flag 0 and tank entries per day with
                        // flag 1. The flag column keeps a consumption row and an entry row with
                        // the same date and total from being merged by UNION. ORDER BY 2
                        // interleaves the two kinds by date.
                        sql ="select sum(quantidade_litros), data, 0 from frota_consumo where id_combustivel="+this.combustiveis.get(i)[0]+" and data between"+Util.parseSqlDate(this.data1)+" and "+Util.parseSqlDate(this.data2)+" group by 2 "
                            + "union select sum(quantidade), DT_ENTRADA, 1 from frota_tanque where id_combustivel="+this.combustiveis.get(i)[0]+" and DT_ENTRADA between"+Util.parseSqlDate(this.data1)+" and "+Util.parseSqlDate(this.data2)+" group by 2 "
                            + "ORDER BY 2";                 
                 }else{
                        sql ="select sum(quantidade_litros), data, 0 from frota_consumo where id_combustivel="+this.combustiveis.get(i)[0]+" group by 2 "
                            + "union select sum(quantidade), DT_ENTRADA, 1 from frota_tanque where id_combustivel="+this.combustiveis.get(i)[0]+" group by 2 "
                            + "ORDER BY 2";
                 }
                 qry = transacao.createStatement().executeQuery(sql);
                 while(qry.next()){
                        Tabela tab1 = new Tabela();
                        tab1.setNome_combustivel(nomeCombustivel);
                        tab1.setData(Util.parseSqlToBrDate(qry.getDate(2)));
                                         // Flag 0 is consumption: the balance drops by the day's
                                         // litres and the day's price detail is fetched. Flag 1 is
                                         // a tank entry and raises the balance.
                                         if(qry.getInt(3)==0){
                                             // Groups that day's consumption of this fuel by unit
                                             // price, in ascending order.
                                             String sql_valor = "select FCN.vl_combustivel, sum(FCN.vl_total), sum(FCN.quantidade_litros) from frota_consumo FCN\n"+
                                                                " where FCN.id_combustivel = "+this.combustiveis.get(i)[0]+"\n"+
                                                                " and  FCN.data = "+Util.parseSqlDate(qry.getDate(2))+"\n"+
                                                                " GROUP BY 1\n" +
                                                                " ORDER BY 1";                                          
                                                        ResultSet qry_valor = transacao.createStatement().executeQuery(sql_valor);
                                             Double vl_combustivel = 0.00;
                                             Double vl_total = 0.00;
                                             // vl_combustivel ends as the last price, which is the
                                             // highest, after Util.truncarValor to 2 places.
                                             // vl_total sums that adjusted price times the litres
                                             // of each price group. For prices already at two
                                             // decimals, 5.40 × 10 L plus 5.60 × 5 L gives
                                             // vl_total 82.0 and vl_combustivel 5.60.
                                             while(qry_valor.next()){        
                                                        vl_combustivel = Util.truncarValor(qry_valor.getDouble(1),2);                                                                                    
                                                        vl_total += vl_combustivel * qry_valor.getDouble(3);
                                            }
                                             qry_valor.getStatement().close();
                                             tab1.setVlCombustivel(vl_combustivel);
                                             tab1.setVlTotal(vl_total);
                                            tab1.setOperacao("Consumo");
                                            // Running balance example: from an opening 180 L, a 50
                                            // L consumption leaves 130, and a following 200 L
                                            // entry brings it to 330.
                                            saldo -= qry.getDouble(1);
                                            tab1.setSaldo(saldo);
                                            tab1.setQuantidade(qry.getDouble(1));
                                        }else{
                                            tab1.setOperacao("Entrada");
                                            saldo += qry.getDouble(1);
                                            tab1.setSaldo(saldo);
                                            tab1.setQuantidade(qry.getDouble(1));
                                        }
                        lista.add(tab1);                               
                                    }
                     qry.getStatement().close();
                     super.incrementarProgresso();
                                }
                                // Rows come out grouped by fuel in the order of combustiveis,
                                // which is ascending id on the all-fuels path.
                                return lista;
           }catch(SQLException ex){
            throw new RuntimeException(ex);
        }
    }
    
    /**
     * Rounds half up at the given number of decimals. It reads the digit just past the last kept
     * place and, if that digit is 5 or more, adds 0.0…05 before passing the value to
     * Util.truncarValor. Example with 3.4567 and 2 places: valorAux is 0.005, 3.4567 × 1000 =
     * 3456.7 casts to 3456, the digit is 6, so 3.4617 is passed on. Negative values give a
     * non-positive digit and are never bumped.
     */
    public static Double arredondarValor(Double valor,Integer casasDecimais)                                                                                                                                                 {                                                                              
        String valor_aux = "0.";                                                                                                                          
        for(int i = 0; i<casasDecimais; i++){                                                                                               
            valor_aux += "0";                                                                                                             
        }                                                                                                                                           
        valor_aux += "5";                                                                                                                           
        double valorAux = Double.parseDouble(valor_aux);                                                                              
                                                                                   
        int digito = (int) (valor * Math.pow(10,casasDecimais+1)) % 10;                                                                                         
                                                                                  
        if(digito>=5){                                                                                                                               
            return Util.truncarValor((valor + valorAux),casasDecimais);                                                                             
        }else{
            return Util.truncarValor((valor),casasDecimais);
        }
    }


    /**
     * Header values for the template: the entity name from Global.entidade, the organ's coat of
     * arms, the footer, the user and current date, the title, the fiscal year and the period
     * label. Only the first organ row is read. If none exists, reading its columns throws an
     * SQLException, which is rethrown unchecked.
     */
    @Override
    protected void parametrosRelatorio(Map parametros) {
         try{
             String setor = null;
             String estado = null;
             String orgao = null;
             String cidade = null;
             String endereco = null;
            ImageIcon brasao = new ImageIcon();            
             String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = "+Util.quotarStr(Global.Orgao.id);
            byte[] brasao_bytes = null;
             ResultSet qry = this.transacao.createStatement().executeQuery(sql);
            qry.next();
            orgao = Global.entidade;
            brasao_bytes = qry.getBytes(2);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            endereco = qry.getString(5);
            String usuario_data = Global.Usuario.nome+" - ";
            usuario_data += Util.parseSqlToBrDate(new Date());

            // Without stored bytes, the "logo" parameter is the image of an empty ImageIcon, which
            // is null.
            if(brasao_bytes!=null){
                brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
            }

            parametros.put("orgao",orgao);
            parametros.put("logo",brasao.getImage());
            parametros.put("empresa",Global.getRodape());
            parametros.put("usuario_data",usuario_data);
            parametros.put("titulo",this.titulo);
            parametros.put("exercicio",String.valueOf(Global.exercicio));
            parametros.put("data",Global.getDate());

            // A blank start date labels the period Geral. Otherwise the label is "data1 à data2".
            if(data1.equals("  /  /    ")){
                    parametros.put("periodo","Geral");
            }else{
                    parametros.put("periodo",data1+" à "+data2);
            }

         qry.getStatement().close();
         qry.close();
         }catch(SQLException ex){
            throw new RuntimeException(ex);
        }
    }

    /**
     * The base class pulls rows through here, and each call reruns every query in getRelatorio.
     */
    @Override
    protected JRDataSource obterFonteDados() {
         return new JRBeanCollectionDataSource(getRelatorio());
    }

    /**
     * Bean for one report row. JRBeanCollectionDataSource reads template fields through these
     * getters, so the property names must match the template's field names. The opening row leaves
     * quantidade, vlCombustivel and vlTotal null, and entry rows leave the two value fields null.
     */
    public class Tabela{

         private String data;
         private Double quantidade;
         private String operacao;
         private Double saldo;
         private String nome_combustivel;
         private Double vlCombustivel;
         private Double vlTotal;
         
        public Double getVlCombustivel() {
            return vlCombustivel;
        }

        public void setVlCombustivel(Double vlCombustivel) {
            this.vlCombustivel = vlCombustivel;
        }

        public Double getVlTotal() {
            return vlTotal;
        }

        public void setVlTotal(Double vlTotal) {
            this.vlTotal = vlTotal;
        }
         
         public String getData() {
             return data;
         }

         public void setData(String data) {
             this.data = data;
         }

         public Double getQuantidade() {
             return quantidade;
         }

         public void setQuantidade(Double quantidade) {
             this.quantidade = quantidade;
         }

         public String getOperacao() {
             return operacao;
         }

         public void setOperacao(String operacao) {
             this.operacao = operacao;
         }

         public Double getSaldo() {
             return saldo;
         }

         public void setSaldo(Double saldo) {
             this.saldo = saldo;
         }

         public String getNome_combustivel() {
             return nome_combustivel;
         }

         public void setNome_combustivel(String nome_combustivel) {
             this.nome_combustivel = nome_combustivel;
         }




    }



}
