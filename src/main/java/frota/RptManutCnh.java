/*
 * Fills a Jasper report from a caller-supplied query whose rows carry a name, a date and a phone
 * number, then shows it in a viewer or sends it straight to the printer. The constructor stores
 * the query and opens a progress dialog at once. exibirRelatorio then turns the rows into Tabela
 * beans through getRelatorio, reads the organ's name, crest and state from CONTABIL_ORGAO, fills
 * /rpt/manut_cnh.jasper and disposes the dialog. Because the dialog is opened in the constructor
 * and disposed at the end of exibirRelatorio, each instance serves one report run.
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
import java.sql.SQLException;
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

public class RptManutCnh
{
    /**
     * Raw JDBC connection taken from acesso in the constructor; in this class only
     * parametrosRelatorio opens statements on it.
     */
    private Connection transacao;
    private Acesso acesso;
    /**
     * Caller's query; getRelatorio reads column 1 as the name, 2 as a date and 3 as the phone, so
     * the select list must keep that order.
     */
    private String sql = "";
    /**
     * True opens an on-screen viewer; false prints to the default printer without a print dialog.
     */
    private Boolean ver_tela = true;
    private DlgProgresso progress;
    private String titulo = "Motoristas com CNHs Vencidas e/ou próximas do vencimento";
    private String datas;
    
    
    
    /**
     * The dialog is shown with a maximum of 0, and update(getGraphics()) paints it right away so
     * the label is visible while the caller's thread goes on to the query work.
     */
    public RptManutCnh(Acesso acesso, String sql, String datas, boolean visualizar, Dialog dlg)
    {
        this.acesso = acesso;
        transacao = acesso.getConexao();
        ver_tela = visualizar;
        this.sql = sql;
        this.datas = datas;
        
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }
    
    
    
    public void exibirRelatorio()
    {
    	String cidade = null;
	    String secretaria = null;
	    String setor = null;
	    String estado = null;
        String orgao = null;

        // Rows are read first so the progress dialog tracks them; the organ lookup below runs only
        // after the whole list is built.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO" + 
                    " FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        
        byte[] brasao_bytes = null;
        // Any failure here, including a missing organ row, is only printed, so orgao, estado and
        // the crest stay null and the report is still filled with them.
        try
        {
        	qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        }
        catch (Exception e)
        {
            System.out.println("Falha ao obter orgao. " + e);
        }
        
        // With no crest bytes the icon holds no image, so the "logo" parameter is null.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null)
        {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        Map parametros = new HashMap();

        parametros.put("orgao", orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        // setor is never assigned in this method, so the template always receives null for it.
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        JasperPrint impressao = null;
        
        try
        {
        	InputStream input = getClass().getResourceAsStream("/rpt/manut_cnh.jasper");
        	try
        	{
        		impressao = JasperFillManager.fillReport(input, parametros, ds);
        	}
        	finally
        	{
        		if (input != null)
        		{
        			input.close();
        		}
        	}
            if (ver_tela)
            {
                // The second argument false keeps the application running when the viewer window
                // is closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            }
            else
            {
                // Only the print path hides the dialog early; in viewer mode it stays up until
                // dispose below.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        }
        catch (Exception e)
        {
            // Failures in loading, filling, viewing or printing all end here with a generic
            // message, and dispose still runs afterwards.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
        progress.dispose();
    }
    
    

    /**
     * Sets the dialog maximum to the row count, then reports each row's zero-based index before
     * filling it, so 3 rows show 0, 1 and 2. A null name leaves nome null, a null phone becomes an
     * empty string, and other phones go through the "(##) ####-####" mask.
     */
    private List getRelatorio()
    {
        List lista = new ArrayList();
        EddyDataSource.Query qry = acesso.newQuery(sql);
        progress.setMaxProgress(qry.getRowCount());
        int i = 0;
        while (qry.next())
        {
            Tabela tab = new Tabela();
            progress.setProgress(i++);

            if (qry.getString(1) != null)
            {
                tab.setNome(qry.getString(1));
            }
            
            tab.setData(Util.parseSqlToBrDate(qry.getDate(2)));
            
            if (qry.getString(3) != null)
            {
                tab.setTelefone(Util.mascarar("(##) ####-####", qry.getString(3)));
            }
            else
            {
                tab.setTelefone("");
            }
            lista.add(tab);
        }
        return lista;
    }
      

    
    /**
     * The "orgao" value comes from Global.entidade, not from the queried NOME; only the crest
     * column of the row is read, and any SQLException is rethrown unchecked.
     */
    protected void parametrosRelatorio(Map parametros)
    {
        try
        {
            String orgao = null;
            ImageIcon brasao = new ImageIcon();
            String sql = "SELECT NOME, BRASAO" + 
                         " FROM CONTABIL_ORGAO WHERE ID_ORGAO = " +
                         Util.quotarStr(Global.Orgao.id);
            byte[] brasao_bytes = null;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            orgao = Global.entidade;
            brasao_bytes = qry.getBytes(2);
            
            String usuario_data = Global.Usuario.nome + " - ";
            usuario_data += Util.parseSqlToBrDate(new Date());

            if (brasao_bytes != null)
            {
                brasao.setImage(Toolkit.getDefaultToolkit().
                                createImage(brasao_bytes));
            }
            
            parametros.put("orgao", orgao);
            parametros.put("logo", brasao.getImage());
            parametros.put("empresa", Global.getRodape());
            parametros.put("usuario_data", usuario_data);
            parametros.put("titulo", titulo);
            parametros.put("exercicio", String.valueOf(Global.exercicio));
            SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
            parametros.put("data", formato.format(new Date()));
            parametros.put("periodo", datas);
            
            qry.getStatement().close();
        }
        catch (SQLException ex)
        {
            throw new RuntimeException(ex);
        }
    }
    
    
    
    /**
     * Bean rows for JRBeanCollectionDataSource, which reads them through the getters, so the
     * template's field names must be nome, data and telefone.
     */
    public class Tabela
    {
        private String nome;
        private String data;
        private String telefone;

        public String getTelefone()
        {
            return telefone;
        }

        public void setTelefone(String telefone)
        {
            this.telefone = telefone;
        }

        
        
        public String getNome()
        {
            return nome;
        }

        public void setNome(String nome)
        {
            this.nome = nome;
        }
        
        public String getData()
        {
            return data;
        }
        
        public void setData(String data)
        {
            this.data = data;
        }
    }
}
