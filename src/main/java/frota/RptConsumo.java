/*
 * Produces the vehicle consumption report on its own, without a report base class. The constructor
 * opens a progress dialog at once. exibirRelatorio then builds the rows from the caller's SQL
 * through getRelatorio and fills /rpt/consumo.jasper with them plus header parameters. It then
 * either shows the result in a viewer or sends it to the printer, and finally disposes the dialog.
 * Each Tabela row derives kilometres from two odometer columns and consumption as kilometres per
 * litre.
 */
package frota;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptConsumo {
    private Connection transacao;
    private String sql = "";
    private Acesso acesso;
    /**
     * true opens the filled report in a viewer; false prints it directly.
     */
    private Boolean ver_tela = true;
    private DlgProgresso progress;
    private int ordenacao = -1;
    /**
     * 0 selects the "MÉDIA (KM/L)" column label; any other value selects "MÉDIA (L/H)".
     */
    private int id_consumo;
    private String titulo = "Consumo";
    private String datas;
    
    /**
     * The progress dialog is shown here, with its maximum set later from the row count.
     * exibirRelatorio must be called to dispose it.
     */
    public RptConsumo(Acesso acesso, String sql, String datas, boolean visualizar, Dialog dlg) {
        this.acesso = acesso;
        this.transacao = acesso.getConexao();
        this.ver_tela = visualizar;
        
        this.sql = sql;    
        this.datas = datas;
        
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText(
            "Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog immediately so the label appears before the long work starts.
        progress.update(progress.getGraphics());
    }
    
    public void exibirRelatorio() {
        
        String cidade = null;
        String secretaria = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        
        // The rows are built first, so the progress bar advances before the header query runs.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO " +
            "WHERE ID_ORGAO = " + 
            Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        
        
        byte[] brasao_bytes = null;
        try {
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        
        }
        catch(Exception e) {
            // A failure reading the organisation is only printed. The report goes on with null
            // header values and no logo.
            System.out.println("Falha ao obter orgao. " + e);
            
        }
        finally {
            try {
                if (qry != null)
                    qry.close();
            }
            catch(Exception e) {
            }
        }
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new java.util.Date());
        
        
        Map parametros = new HashMap();
        
        parametros.put("orgao", orgao);

        parametros.put("logo", brasao.getImage());
        
        parametros.put("empresa", Global.getRodape());
        
        parametros.put("usuario_data", usuario_data);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("titulo", titulo);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        // The data parameter is today's date in dd/MM/yyyy.
        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
        parametros.put("data", formato.format(new Date()));
        parametros.put("periodo", datas);
        
        if (id_consumo == 0)
            parametros.put("consumo", "MÉDIA (KM/L)");
        else
            parametros.put("consumo", "MÉDIA (L/H)");
        
        
        JasperPrint impressao = null;
        
        try {
            
            InputStream input = this.getClass().getResourceAsStream("/rpt/consumo.jasper");
            
            // The template stream is closed in finally whether filling succeeds or fails.
            try {
                impressao = JasperFillManager.fillReport(input,
                                                         parametros,
                                                         ds);
            } finally {
                if (input != null)
                    input.close();
            }
            
            if (ver_tela) {
                // Passing false means closing the viewer window does not exit the application.
                JasperViewer viewer = new JasperViewer(impressao, false);
                
                viewer.setVisible(true);
            }
            else {
                // The dialog is hidden before printing. The false argument sends the job without a
                // print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
            
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, 
                                          "Faolicitante: Clara.lha ao gerar relatório!",
                                          "Erro",
                                          JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
        // The dialog is disposed after success and after a caught failure alike, since the catch
        // does not rethrow.
        progress.dispose();
        
    }
    
    /**
     * Turns each query row into a Tabela. The progress bar maximum is the row count and the bar
     * advances once per row.
     */
    private List getRelatorio() {
        int km_rodados = 0;

        List lista = new ArrayList();
        
        EddyDataSource.Query qry = acesso.newQuery(this.sql);
        
        progress.setMaxProgress(qry.getRowCount());
        int i = 0;
        while (qry.next()) {
            
            Tabela tab = new Tabela();
            
            // Progress receives the value before the increment, so three rows show 0, 1 and 2.
            progress.setProgress(i++);
            
            // The vehicle fields are filled only when column 1 is not null. Otherwise those
            // properties stay null in that bean.
            if (qry.getString(1) != null) {
                tab.setNome(qry.getString(3));
                tab.setPlaca(qry.getString(2));      
                tab.setAno(qry.getInt(4));
                tab.setSetor(qry.getString(9));
                // Kilometres are column 6 minus column 7. For example, 15300 and 15000 give 300.
                tab.setKm(qry.getInt(6) - qry.getInt(7));
                
                tab.setCombustivel(qry.getDouble(5));
                tab.setTipo(qry.getString(12));
                // Litres of zero yield 0.0 instead of a division by zero. Otherwise, with 300 km
                // and 25 litres, the integer difference is divided as a double, giving 12.0 km per
                // litre.
                tab.setConsumo(qry.getDouble(5) == 0 ? 0.0 : (qry.getInt(6) - qry.getInt(7)) / qry.getDouble(5));
            }
            
            tab.setData(Util.parseSqlToBrDate(qry.getDate(2)));
                if (qry.getString(3) != null)
                    tab.setTelefone(Util.mascarar("(##) ####-####",qry.getString(3)));
                else
                    tab.setTelefone("");

            
            
            lista.add(tab);
                
        }
        
        return lista;
        
    }
    
    
    /**
     * Bean read by JRBeanCollectionDataSource through its getters. The property names here are the
     * field names the template must use.
     */
    public class Tabela {
        private String placa;
        private String nome;
        private Integer ano;
        private String setor;
        private Integer km;
        private Double combustivel;
        private Double consumo;
        private Double valor;
        private String tipo;
        private String data;
        private String telefone;
        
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
        public Integer getKm() {
            return km;
        }
        public void setKm(Integer km) {
            this.km = km;
        }
        public Double getCombustivel() {
            return combustivel;
        }
        public void setCombustivel(Double combustivel) {
            this.combustivel = combustivel;
        }
        public Double getConsumo() {
            return consumo;
        }
        public void setConsumo(Double consumo) {
            this.consumo = consumo;
        }
        public Double getValor() {
            return valor;
        }
        public void setValor(Double valor) {
            this.valor = valor;
        }
        public String getData() {
            return data;
        }
        public void setData(String data) {
            this.data = data;
        }
        
        public String getTipo() {
            return tipo;
        }
        public void setTipo(String tipo) {
            this.tipo = tipo;
        }
        public String getTelefone() {
            return telefone;
        }
        public void setTelefone(String telefone) {
            this.telefone = telefone;
        }
        
    }}
