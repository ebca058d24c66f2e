/*
 * Builds the driver listing: each row of the caller's SQL becomes a Tabela bean with control
 * number, name, masked phone, licence number and formatted expiry date. The list is fed to
 * motoristas.jasper through a bean-collection data source. parametrosRelatorio adds header values
 * taken from the organ record and Global, using the connection captured from Acesso in the
 * constructor. Errors while reading the organ record are rethrown unchecked, after the statement
 * is closed.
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

public class RptMotorista extends ModeloAbstratoRelatorio
{
    private Connection transacao;
    private String sql = "";
    private String titulo = "";
    private Acesso acesso;

    public RptMotorista(Acesso acesso, String sql)
    {
        super(1,"/rpt/motoristas.jasper");
        this.acesso = acesso;
        this.transacao = acesso.getConexao();
        this.sql = sql;
        this.titulo = "Listagem de Motoristas";
    }

    @Override
    protected JRDataSource obterFonteDados()
    {
        return new JRBeanCollectionDataSource(getRelatorio());
    }

    private List getRelatorio()
    {
        List lista = new ArrayList();
        // Expected columns are 1 control number, 2 name, 3 phone, 4 licence number, 5 licence
        // expiry date.
        EddyDataSource.Query qry = acesso.newQuery(sql);

        // The total is the full row count, and progress advances once per row, so the two match.
        super.setQuantidadeRegistro(qry.getRowCount());

        while (qry.next())
        {
            Tabela tab = new Tabela();
            tab.setNcontrole(qry.getString(1));
            tab.setNome(qry.getString(2));

            // The phone is masked only when present. A null column leaves the bean's telefone null
            // instead of passing null to Util.mascarar.
            if (qry.getObject(3) != null)
                tab.setTelefone(Util.mascarar("(##)-####-####",qry.getString(3)));

            tab.setCnh(qry.getString(4));
            // Same null check for the expiry date, which is otherwise formatted from the SQL date
            // by Util.parseSqlToBrDate.
            if (qry.getObject(5) != null)
                tab.setValidade(Util.parseSqlToBrDate(qry.getDate(5)));
            
            lista.add(tab);
            super.incrementarProgresso();
        }
        return lista;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void parametrosRelatorio(Map parametros)
    {
        // Declared before the try so the finally block can close it on every path, including when
        // the query throws.
        java.sql.Statement stmt = null;
        try
        {
            String orgao = null;
            ImageIcon brasao = new ImageIcon();

            String sql = "SELECT NOME, BRASAO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
            byte[] brasao_bytes = null;

            stmt = transacao.createStatement();
            java.sql.ResultSet qry = stmt.executeQuery(sql);
            // The result of next() is not checked, so the organ row is expected to exist; only
            // column 2 (BRASAO) is read.
            qry.next();

            orgao = Global.entidade;
            brasao_bytes = qry.getBytes(2);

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

            // User name and today's date as formatted by Util.parseSqlToBrDate, joined by " - ".
            String usuario_data = Global.Usuario.nome + " - ";
            usuario_data += Util.parseSqlToBrDate(new Date());
            parametros.put("usuario_data", usuario_data);

            qry.getStatement().close();
            qry.close();
        }
        catch (SQLException ex)
        {
            throw new RuntimeException(ex);
        }
        finally
        {
            // Errors from closing the statement are ignored, so they cannot hide a SQLException
            // already being rethrown.
            try
            {
                if (stmt != null)
                    stmt.close();
            }
            catch (SQLException ex)
            {
            }
        }
    }

    /**
     * Row bean. JRBeanCollectionDataSource reads it through its getters, so the property names
     * must match the field names in the layout.
     */
    public class Tabela
    {
        private String ncontrole;
        private String nome;
        private String telefone;
        private String cnh;
        private String validade;

        //GET
        public String getNcontrole() { return ncontrole; }
        public String getNome() { return nome; }
        public String getTelefone() { return telefone; }
        public String getCnh() { return cnh; }
        public String getValidade() { return validade; }

        //SET
        public void setNcontrole(String ncontrole) { this.ncontrole = ncontrole; }
        public void setNome(String nome) { this.nome = nome; }
        public void setTelefone(String telefone) { this.telefone = telefone; }
        public void setCnh(String cnh) { this.cnh = cnh; }
        public void setValidade(String validade) { this.validade = validade; }
    }
}
