/*
 * Builds a Jasper report from a caller-supplied six-column query whose rows hold a plate, name,
 * brand, year, setor and a date, and either shows it in a viewer or prints it. It follows the same
 * sequence as RptManutCnh: the constructor opens a progress dialog, and exibirRelatorio turns rows
 * into Tabela beans via getRelatorio, adds the organ's name, crest and state, fills
 * /rpt/vct_extintor.jasper and disposes the dialog. obterFonteDados wraps a fresh getRelatorio run
 * as a data source, and parametrosRelatorio adds the organ, crest, footer, date and period to a
 * caller's map.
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

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptManutExtintor
{
    /**
     * JDBC connection from acesso; only parametrosRelatorio runs a statement on it directly.
     */
    private Connection transacao;
    private Acesso acesso;
    private String sql = "";
    /**
     * Unboxed by the == true test below; true views the report, false prints it with no dialog.
     */
    private Boolean ver_tela = true;
    private String titulo = "Extintores vencidos e / ou a vencer";
    private DlgProgresso progress;
    private String datas;
    
    
    
    /**
     * Shows the progress dialog before any query runs. Its maximum stays 0 until getRelatorio sets
     * the row count, and one exibirRelatorio call per instance is expected, since that call
     * disposes the dialog.
     */
    public RptManutExtintor(Acesso acesso, String sql, String datas, boolean visualizar, Dialog dlg)
    {
        this.acesso = acesso;
        transacao = acesso.getConexao();
        ver_tela = visualizar;
        this.sql = sql;
        this.datas = datas;
        
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatorio...");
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

        // The report rows are gathered before the organ query, so the progress bar covers only the
        // row loop.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO" + 
                    " FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try
        {
        	// If the organ row is absent or a column read fails, the error is printed and the null
        	// values and empty crest are still passed on.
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
        // setor is always null in this method, while estado comes from the organ row when that
        // read succeeded.
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        JasperPrint impressao = null;
        
        try
        {
        	// Loaded from the classpath; the stream is closed in the finally even when filling
        	// throws.
        	InputStream input = getClass().getResourceAsStream("/rpt/vct_extintor.jasper");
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
            if (ver_tela == true)
            {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            }
            else
            {
                // Only the print path hides the dialog early; both paths reach dispose below,
                // including after an error.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        }
        catch (Exception e)
        {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
        progress.dispose();
    }
    
    

    /**
     * Progress gets the zero-based row index before each row is read, so the last value shown is
     * the row count minus one. tipo is never set here, so every bean leaves it null, and dates
     * pass through Util.parseSqlToBrDate as text.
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

            // PLACA, NOME, MARCA, ANO, setor and the expiry date, as both callers select them.
            tab.setPlaca(qry.getString(1));
            tab.setNome(qry.getString(2));
            tab.setMarca(qry.getString(3));
            tab.setAno(qry.getInt(4));
            tab.setSetor(qry.getString(5));
            tab.setData(Util.parseSqlToBrDate(qry.getDate(6)));
            lista.add(tab);
        }
        return lista;
    }
      

    
    /**
     * Fills a caller's map with "orgao" from Global.entidade, "logo" from the crest column, "data"
     * as today in dd/MM/yyyy and "periodo" from datas; a SQLException becomes an unchecked
     * RuntimeException.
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
            
            if (brasao_bytes != null)
            {
                brasao.setImage(Toolkit.getDefaultToolkit().
                                createImage(brasao_bytes));
            }

            parametros.put("orgao", orgao);
            parametros.put("logo", brasao.getImage());
            parametros.put("empresa", Global.getRodape());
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
     * Each call reruns the query and moves the same progress dialog, so calling it twice reads the
     * rows twice.
     */
    protected JRDataSource obterFonteDados()
    {
        return new JRBeanCollectionDataSource(getRelatorio());
    }
    
    
    
    void exibirRelatorio(Boolean visualizar)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    
    
    /**
     * Bean rows read by JRBeanCollectionDataSource through the getters; placa, nome, marca, ano,
     * setor, tipo and data are the property names the template sees.
     */
    public class Tabela
    {
        private String placa;
        private String nome;
        private String marca;
        private Integer ano;
        private String setor;
        private String tipo;
        private String data;

        public String getTipo()
        {
            return tipo;
        }

        public void setTipo(String tipo)
        {
            this.tipo = tipo;
        }

        


        public String getPlaca()
        {
            return placa;
        }

        public void setPlaca(String placa)
        {
            this.placa = placa;
        }

        public String getMarca()
        {
            return marca;
        }

        public void setMarca(String marca)
        {
            this.marca = marca;
        }
    
        public String getNome()
        {
            return nome;
        }

        public void setNome(String nome)
        {
            this.nome = nome;
        }
    
        public Integer getAno()
        {
            return ano;
        }

        public void setAno(Integer ano)
        {
            this.ano = ano;
        }
    
        public String getSetor()
        {
            return setor;
        }
        
        public void setSetor(String setor)
        {
            this.setor = setor;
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
