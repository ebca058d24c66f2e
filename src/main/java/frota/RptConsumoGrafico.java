/*
 * Produces a fuel consumption chart through the ModeloAbstratoRelatorio base with template
 * /rpt/grafico_consumo.jasper. The caller supplies the data SQL and two period texts.
 * obterFonteDados runs that SQL and turns each row into a Tabela bean, reporting progress to the
 * base class per row. parametrosRelatorio fills the header values from the organ row and Global.
 */
package frota;

import componente.Acesso;
import componente.EddyDataSource;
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

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RptConsumoGrafico extends ModeloAbstratoRelatorio {

    private Connection transacao;
    private Acesso acesso;
    private String sql = "";
    /**
     * Period texts shown in the header; only data1 is checked for being blank.
     */
    private String data1;
    private String data2;

    public RptConsumoGrafico(Acesso acesso, boolean visualizar, String sql, String data1, String data2) {
        super(1, "/rpt/grafico_consumo.jasper");
        this.acesso = acesso;
        this.transacao = acesso.getConexao();
        this.sql = sql;
        this.data1 = data1;
        this.data2 = data2;
    }

    /**
     * The SQL must return at least four columns: column 1 is the fuel name, columns 3 and 4 are
     * summed, and column 2 is not read.
     */
    private List getRelatorio() {

        List lista = new ArrayList();

        EddyDataSource.Query qry = acesso.newQuery(sql);

        // The row count is set before the loop so the progress total is known before
        // incrementarProgresso is called per row.
        super.setQuantidadeRegistro(qry.getRowCount());

        int i = 1;
        while (qry.next()) {
            Tabela tab = new Tabela();
            tab.setCombustivel(qry.getString(1));
            // A 1-based position in result order, not a database id: the third row gets 3.
            tab.setId_combustivel(i++);
            // Litres are the sum of the two numeric columns, so a row with 40.5 and 10 gives 50.5.
            tab.setLitros(qry.getDouble(3) + qry.getDouble(4));

            super.incrementarProgresso();

            lista.add(tab);
        }
        return lista;
    }

    protected void parametrosRelatorio(Map parametros) {
        ResultSet qry;
        try {
            String setor = null;
            String estado = null;
            String orgao = null;
            String cidade = null;
            String endereco = null;
            ImageIcon brasao = new ImageIcon();
            String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
            byte[] brasao_bytes = null;

            qry = transacao.createStatement().executeQuery(sql);
            // The row is not checked; a missing organ makes getBytes throw, which is rethrown
            // below.
            qry.next();
            orgao = Global.entidade;
            brasao_bytes = qry.getBytes(2);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            endereco = qry.getString(5);


            // The user name, a dash, and today's date as Util.parseSqlToBrDate formats it.
            String usuario_data = Global.Usuario.nome + " - ";
            usuario_data += Util.parseSqlToBrDate(new Date());


            if (brasao_bytes != null) {
                brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
            }

            parametros.put("orgao", orgao);

            parametros.put("logo", brasao.getImage());

            parametros.put("empresa", Global.getRodape());

            parametros.put("usuario_data", usuario_data);

            parametros.put("titulo", "Gráfico de consumo de combustíveis");

            parametros.put("exercicio", String.valueOf(Global.exercicio));

            parametros.put("data", Global.getDate());

            // data1 vazio (máscara sem preenchimento) indica relatório sem período
            if (!data1.equals("  /  /    ")) {
                // data2 is joined without its own check, with " - " between the two texts.
                parametros.put("periodo", data1 + " - " + data2);
            } else {
                parametros.put("periodo", "GERAL");
            }

            qry.getStatement().close();
        } catch (SQLException ex) {
            // Wrapped unchecked, so the failure propagates to the caller of this hook rather than
            // being reported here.
            throw new RuntimeException(ex);
        }
    }

    /**
     * Each call runs the caller's SQL again and builds a new list.
     */
    protected JRDataSource obterFonteDados() {
        return new JRBeanCollectionDataSource(getRelatorio());
    }

    /**
     * Bean read by JRBeanCollectionDataSource through its getters, exposing the fields
     * combustivel, id_combustivel and litros.
     */
    public class Tabela {

        private String combustivel;
        private int id_combustivel;
        private Double litros;

        public String getCombustivel() {
            return combustivel;
        }

        public void setCombustivel(String combustivel) {
            this.combustivel = combustivel;
        }

        public int getId_combustivel() {
            return id_combustivel;
        }

        public void setId_combustivel(int id_combustivel) {
            this.id_combustivel = id_combustivel;
        }

        public Double getLitros() {
            return litros;
        }

        public void setLitros(Double litros) {
            this.litros = litros;
        }
    }
}
