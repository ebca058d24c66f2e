/*
 * Builds the toll-passage statement and either shows it or prints it. It works without the
 * ModeloAbstratoRelatorio base and drives its own progress dialog. The constructor opens the
 * dialog. exibirRelatorio reads the organ header, calls getRelatorio (which advances the dialog
 * per row), fills /rpt/extrato_pedagio.jasper, then opens a viewer or prints, and finally disposes
 * of the dialog.
 */
package frota;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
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

public class RptExtratoPedagio {
    private Acesso acesso;
    /**
     * Created and made visible in the constructor, and disposed at the end of exibirRelatorio.
     */
    private DlgProgresso progress;
    /**
     * true opens the viewer; false sends the filled report straight to the printer.
     */
    private Boolean ver_tela = true;
    /**
     * Caller's query; getRelatorio reads its columns by position.
     */
    private String sql = "";
    private int ordenacao = 0;
    private int id_extrato = 0;
    private String data1 = "";
    private String data2 = "";

    public RptExtratoPedagio(Acesso a, Boolean visualizar, String sql, int ordenacao, int id_extrato, String data1, String data2) {
        acesso = a;
        ver_tela = visualizar;
        this.sql = sql;        
        this.data1 = data1;
        this.data2 = data2;
        this.ordenacao = ordenacao;
        this.id_extrato = id_extrato;
        progress = new DlgProgresso(null);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog synchronously so the label shows before the query work that follows on
        // the same thread.
        progress.update(progress.getGraphics());
    }

    /**
     * Reads the organ header, including the name from the NOME column, builds the parameter map
     * and the rows, then fills and outputs the report.
     */
    public void exibirRelatorio() {
        String cidade = null;
        String endereco = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = "+Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        // A failed organ lookup is only logged. The header values stay null and the report is
        // still filled.
        try{
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            endereco = qry.getString(5);
        }catch(Exception e){
            System.out.println("Falha ao obter orgao. "+e);
        }

        ImageIcon brasao = new ImageIcon();
        if(brasao_bytes!=null){
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = Global.Usuario.nome+" - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        Map parametros = new HashMap();
        parametros.put("orgao",orgao);
        // The "estado" parameter carries city and state joined by " - ".
        parametros.put("estado",cidade+" - "+estado);
        parametros.put("logo",brasao.getImage());
        parametros.put("empresa",Global.getRodape());

        // Here "data" holds the user name plus today's date.
        parametros.put("data",usuario_data);
        parametros.put("exercicio",String.valueOf(Global.exercicio));
        parametros.put("titulo","RELATÓRIO DE EXTRATO DE PASSAGENS");
        // A blank start date prints GERAL. Otherwise the label is "data1 - data2".
        if(!data1.equals("  /  /    ")){
            parametros.put("periodo",this.data1+" - "+this.data2);
        }else{
            parametros.put("periodo","GERAL");
        }

        JasperPrint impressao = null;
        try{            
            InputStream input = this.getClass().getResourceAsStream("/rpt/extrato_pedagio.jasper");
            try{
                impressao = JasperFillManager.fillReport(input,parametros,ds);
            }finally{
                if(input!=null){
                    input.close();
                }
            }

            // In print mode, the progress dialog is hidden first. printReport's false argument
            // prints without showing a print dialog.
            if(ver_tela){
                JasperViewer viewer = new JasperViewer(impressao,false);
                viewer.setVisible(true);
            }else{
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao,false);
            }
        }catch(Exception e){
            // Fill or output failures end in an error dialog and a console line and are not
            // rethrown.
            javax.swing.JOptionPane.showMessageDialog(null,"Falha ao gerar relatório!","Erro",javax.swing.JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. "+e);
        }
        // Runs after both success and failure, since the catch above swallows every exception.
        progress.dispose();
    }

    /**
     * Same positional mapping as the query: 2 plate, 3 name, 4 year, 5 sector, 6 plaza, 7 date, 8
     * time, 9 value. Column 1 is unused. The progress maximum is set to the row count. With zero
     * rows, the method returns the empty list at once.
     */
    public List getRelatorio(){
        List lista = new ArrayList();
        EddyDataSource.Query qry = acesso.newQuery(sql);
        progress.setMaxProgress(qry.getRowCount());
        if(qry.getRowCount()==0){
            return lista;
        }
        int i = 0;
        while(qry.next()){
            // The value is set before incrementing, so for N rows the bar goes from 0 to N-1.
            progress.setProgress(i);
            i++;
            Tabela tab = new Tabela();
            tab.setPlaca(qry.getString(2));
            tab.setNome(qry.getString(3));
            tab.setAno(qry.getInt(4));            
            tab.setSetor(qry.getString(5));
            tab.setPraca(qry.getString(6));
            tab.setDt_passagem(Util.parseSqlToBrDate(qry.getString(7)));
            tab.setVl_passagem(qry.getDouble(9));
            tab.setHr_passagem(qry.getString(8));
            lista.add(tab);
        }        
        return lista;
    }
    /**
     * Row bean read by JRBeanCollectionDataSource. Each getter defines the property name a
     * template field binds to, for example vl_passagem for the passage value.
     */
    public class Tabela{

         private String placa;
         private String nome;
         private Integer ano;
         private String setor;
         private String praca;
         private String dt_passagem;
         private String hr_passagem;
         private Double vl_passagem;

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

        public String getDt_passagem() {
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

        public Double getVl_passagem() {
            return vl_passagem;
        }

        public void setVl_passagem(Double vl_passagem) {
            this.vl_passagem = vl_passagem;
        }



     }
}
