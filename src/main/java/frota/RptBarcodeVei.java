/*
 * Generates vehicle identification badges on the barcodeveiculo template through
 * ModeloAbstratoRelatorio, overriding obterFonteDados and parametrosRelatorio. Three constructors
 * choose where the badge data comes from: fixed values for one vehicle, a caller-written SQL
 * query, or the items of a combo box of Valor entries. getRelatorio checks these sources in that
 * order, because each constructor leaves the fields of the other modes at their defaults. In combo
 * mode it looks up each vehicle's unit name by barcode over the shared connection.
 * parametrosRelatorio adds the organ crest, the captions and the user-and-date line.
 */
package frota;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoRelatorio;
import eddydata.sql.Valor;

import java.awt.Toolkit;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RptBarcodeVei extends ModeloAbstratoRelatorio {
    private Connection transacao;
    private String sql = "";
    private JComboBox cmbMotorista;
    private String sql_relat = "";
    private Acesso acesso;
    /**
     * Set true only by the single-vehicle constructor; it makes getRelatorio return the fixed
     * badge without running any query.
     */
    private boolean individual=false;
    /**
     * Badge values read by getRelatorio only in single-vehicle mode.
     */
    private String nome,setor,placa,prefeitura,barcode;
   
    public RptBarcodeVei(Acesso acesso,JComboBox cmbMotorista) {
        super(1, "/rpt/barcodeveiculo.jasper");
       this.acesso=acesso;
       transacao=acesso.getConexao();
       this.cmbMotorista=cmbMotorista;
    }
    
    /**
     * Single-vehicle mode works from the given connection alone. It leaves acesso and the combo
     * null, so getRelatorio must return before reaching any path that uses them.
     */
    public RptBarcodeVei(Connection transacao,boolean visualizar, String barcode, String nome, String placa, String setor) {
        super(1, "/rpt/barcodeveiculo.jasper");
       this.transacao=transacao;
       this.nome=nome;
       this.barcode=barcode;
       this.setor=setor;
       this.placa=placa;
       individual=true;
    }
    
    
    /**
     * Query mode: sql_relat is run exactly as given. Its result must have at least five columns,
     * in the positions getRelatorio reads.
     */
    public RptBarcodeVei(Acesso acesso,String sql) {
        super(1, "/rpt/barcodeveiculo.jasper");
        this.acesso=acesso;
        transacao=acesso.getConexao();
        this.sql=sql;
        sql_relat=sql;
    }
    
    /**
     * Chooses the mode by checking individual first, then a non-empty sql_relat, and only then the
     * combo. The combo is null in the other two modes, so this order must be kept.
     */
    private List getRelatorio(){
         List lista=new ArrayList();
         if(individual){
                Tabela tab=new Tabela();
                tab.setNome(nome);
                tab.setBarcode(barcode);
                tab.setSetor(setor);
                tab.setPlaca(placa);
                lista.add(tab);
                return lista;
         }
         if(!sql_relat.equals("")){
              EddyDataSource.Query qry=acesso.newQuery(sql_relat);
              super.setQuantidadeRegistro(qry.getRowCount());
              while(qry.next()){
                Tabela tab=new Tabela();

                // Columns are read by position: 1 is the sector, 2 the name and 4 the barcode.
                // Columns 3 and 5 are joined into the plate text, so values X and Y give "X / Y".
                tab.setNome(qry.getString(2));
                tab.setBarcode(qry.getString(4));
                tab.setSetor(qry.getString(1));
                tab.setPlaca(qry.getString(3)+" / "+qry.getString(5));   
                lista.add(tab);
                super.incrementarProgresso();
               }
  
              return lista;
              
         }
        // As in the driver badges, index 0 is an "all" entry: the loop starts at 1 and the record
        // count is itemCount minus 1.
        if(cmbMotorista.getSelectedIndex()==0){
            super.setQuantidadeRegistro(cmbMotorista.getItemCount() - 1);
            
            for(int i=1;i< cmbMotorista.getItemCount();i++){
                Tabela tab=new Tabela();
                
                                   tab.setNome(((Valor)cmbMotorista.getItemAt(i)).getAlias().replace("- null", ""));
                                   
                                   // The raw Valor value is kept so it can be bound with its own
                                   // type to the codbarras parameter, while the bean stores its
                                   // text form.
                                   Object valor=((Valor)cmbMotorista.getItemAt(i)).getValor();
                                    tab.setBarcode(valor+"");
                                    PreparedStatement stmt = null;
                                    try {
                                        // Joins vehicle, vehicle sector and unit to find the unit
                                        // name for this barcode, and reads only the first row. If
                                        // no row matches or the query fails, the exception is
                                        // printed, setor stays null, and the badge is still added.
                                        stmt = transacao.prepareStatement("select frota_unidade.nome from frota_unidade inner join frota_veiculo inner join frota_veiculo_setor on frota_veiculo.id_setor=frota_veiculo_setor.id_veiculo_setor on frota_veiculo_setor.id_unidade = frota_unidade.id_unidade where frota_veiculo.codbarras=?");
                                        stmt.setObject(1, valor);
                                        ResultSet qry = stmt.executeQuery();
                                        qry.next();
                                        tab.setSetor(qry.getString(1));

                                        // The finally block closes the statement again; closing an
                                        // already closed statement has no effect under JDBC.
                                        qry.getStatement().close();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        if (stmt != null) {
                                            try {
                                                stmt.close();
                                            } catch (SQLException ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    }
              
               lista.add(tab);
               super.incrementarProgresso();
            }
          
        }else{
                                   // Single selection builds one bean, using the same unit lookup
                                   // and the same fallback to a null sector when the lookup fails.
                                   Tabela tab=new Tabela();
                                   
                                   tab.setNome(((Valor)cmbMotorista.getSelectedItem()).getAlias().replace("- null", ""));
                                   
                                   Object valor=((Valor)cmbMotorista.getSelectedItem()).getValor();
                                    tab.setBarcode(valor+"");
            super.setQuantidadeRegistro(1);
                                    try{
                                         PreparedStatement stmt=transacao.prepareStatement("select frota_unidade.nome from frota_unidade inner join frota_veiculo inner join frota_veiculo_setor on frota_veiculo.id_setor=frota_veiculo_setor.id_veiculo_setor on frota_veiculo_setor.id_unidade = frota_unidade.id_unidade where frota_veiculo.codbarras=?");
                                         stmt.setObject(1, valor);
                                         ResultSet qry=stmt.executeQuery();   
                                         qry.next();
                                         tab.setSetor(qry.getString(1));
                                            
                                         qry.getStatement().close();
                                    }catch(Exception e){
                                        e.printStackTrace();
                                    }
                                    lista.add(tab);
            super.incrementarProgresso();
        }  
        
         return lista;
    }
    /**
     * Uses the same crest query as the driver badge, but with vehicle captions and an extra setor
     * caption. A missing organ row surfaces as an unchecked exception that wraps the SQLException.
     */
    protected void parametrosRelatorio(Map parametros) {
        try{
        
        String orgao=null;
        ImageIcon brasao = new ImageIcon();
        String sql="SELECT NOME, BRASAO FROM CONTABIL_ORGAO WHERE ID_ORGAO = "+Util.quotarStr(Global.Orgao.id);
        byte[] brasao_bytes=null;
        ResultSet qry=transacao.createStatement().executeQuery(sql);
        qry.next();
        orgao=Global.entidade;
        brasao_bytes=qry.getBytes(2);
        String usuario_data=Global.Usuario.nome+" - ";
        usuario_data+=Util.parseSqlToBrDate(new Date());
        orgao=orgao.toUpperCase();
        orgao=orgao.replace("MUNICIPAL", "");
        
        if(brasao_bytes!=null){
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        parametros.put("prefeitura",Global.Orgao.nome);
        parametros.put("logo",brasao.getImage());
        parametros.put("nome", "VE\u00CDCULO:");
        parametros.put("IDENT","IDENTIFICA\u00C7\u00C3O DO VE\u00CDCULO");
        parametros.put("setor","SETOR:");
        parametros.put("usuario_data",usuario_data);
        qry.getStatement().close();
        qry.close();
        }catch(SQLException ex){
            throw new RuntimeException(ex);
        }
    }
    protected JRDataSource obterFonteDados() {
      return new JRBeanCollectionDataSource(getRelatorio());
    }
    
    /**
     * Bean for one vehicle badge; the bean data source reads nome, barcode, setor, placa and
     * prefeitura through their getters by property name.
     */
    public class Tabela{
        
       private String nome;
       private String barcode;
       private String setor;
       private String placa;
       private String prefeitura;

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }

        public String getBarcode() {
            return barcode;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        public String getSetor() {
            return setor;
        }

        public void setSetor(String setor) {
            this.setor = setor;
        }

        public String getPlaca() {
            return placa;
        }

        public void setPlaca(String placa) {
            this.placa = placa;
        }

        public String getPrefeitura() {
            return prefeitura;
        }

        public void setPrefeitura(String prefeitura) {
            this.prefeitura = prefeitura;
        }

    }
    
}
