/*
 * Produces driver identification badges on the barcodemot2 template through the
 * ModeloAbstratoRelatorio base class. The two overridden hooks supply the report's inputs:
 * obterFonteDados wraps the beans built by getRelatorio, one per driver, and parametrosRelatorio
 * reads the organ's crest from CONTABIL_ORGAO over the connection taken from Acesso at
 * construction. Every combo item is cast to Valor, whose value becomes the barcode and whose alias
 * becomes the printed name.
 */
package frota;

import componente.Acesso;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoRelatorio;
import eddydata.sql.Valor;

import java.awt.Toolkit;
import java.sql.Connection;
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

public class RptBarcodeMot extends ModeloAbstratoRelatorio {

    private Connection transacao;
    private JComboBox cmbMotorista;
    private Acesso acesso;

    public RptBarcodeMot(Acesso acesso, JComboBox cmbMotorista) {
        super(1, "/rpt/barcodemot2.jasper");
        this.acesso = acesso;
        transacao = acesso.getConexao();
        this.cmbMotorista = cmbMotorista;
    }

    /**
     * Builds a one-driver combo so the same selection logic serves a single badge. The Valor is
     * added twice, and index 0 stays selected because it was the first item added, so getRelatorio
     * takes its all-items branch and loops from index 1, emitting exactly one bean.
     */
    public RptBarcodeMot(Acesso acesso, int barcode, String nome) {
        super(1, "/rpt/barcodemot2.jasper");
        this.acesso = acesso;
        transacao = acesso.getConexao();
        Valor v = new Valor();
        v.setValor(barcode);
        v.setAlias(nome);
        cmbMotorista = new JComboBox();
        cmbMotorista.addItem(v);
        cmbMotorista.addItem(v);
    }

    private List getRelatorio() {
        List lista = new ArrayList();
        // Index 0 acts as an "all" entry and is never printed: the loop starts at 1 and the record
        // count is itemCount minus 1, e.g. 6 items give 5 badges. Any other selected index prints
        // only that item.
        if (cmbMotorista.getSelectedIndex() == 0) {
            super.setQuantidadeRegistro(cmbMotorista.getItemCount() - 1);

            for (int i = 1; i < cmbMotorista.getItemCount(); i++) {
                Tabela tab = new Tabela();

                // The literal "- null" is removed from the alias, so an alias "X - null" prints as
                // "X ".
                tab.setNome(((Valor) cmbMotorista.getItemAt(i)).getAlias().replace("- null", ""));


                // The barcode is the Valor's value turned into text by string concatenation, so a
                // null value prints as "null".
                tab.setBarcode(((Valor) cmbMotorista.getItemAt(i)).getValor() + "");
                lista.add(tab);
                super.incrementarProgresso();
            }

        } else {
            super.setQuantidadeRegistro(1);
            Tabela tab = new Tabela();

            tab.setNome(((Valor) cmbMotorista.getSelectedItem()).getAlias().replace("- null", ""));


            tab.setBarcode(((Valor) cmbMotorista.getSelectedItem()).getValor() + "");
            lista.add(tab);
            super.incrementarProgresso();
        }

        return lista;
    }

    /**
     * Runs one query for the current organ and reads the crest bytes from column 2. If no row
     * matches, getBytes throws, and the SQLException is rethrown unchecked. The logo is set from
     * the bytes only when they exist; otherwise it is the image of a blank ImageIcon. usuario_data
     * is the user name, a dash, and today's date as formatted by Util.parseSqlToBrDate.
     */
    protected void parametrosRelatorio(Map parametros) {
        try {

            String orgao = null;
            ImageIcon brasao = new ImageIcon();
            String sql = "SELECT NOME, BRASAO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
            byte[] brasao_bytes = null;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            orgao = Global.entidade;
            brasao_bytes = qry.getBytes(2);
            String usuario_data = Global.Usuario.nome + " - ";
            usuario_data += Util.parseSqlToBrDate(new Date());
            orgao = orgao.toUpperCase();
            orgao = orgao.replace("MUNICIPAL", "");

            if (brasao_bytes != null) {
                brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
            }

            parametros.put("prefeitura", Global.Orgao.nome);
            parametros.put("logo", brasao.getImage());
            parametros.put("nome", "MOTORISTA:");
            parametros.put("IDENT", "IDENTIFICA\u00C7\u00C3O DO MOTORISTA");
            parametros.put("usuario_data", usuario_data);
            // Closing the statement also closes its result set under JDBC, so the close that
            // follows has no further effect.
            qry.getStatement().close();

            qry.close();
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    protected JRDataSource obterFonteDados() {
        return new JRBeanCollectionDataSource(getRelatorio());
    }

    /**
     * Bean for one badge; the bean data source reads nome and barcode through their getters by
     * property name.
     */
    public class Tabela {

        private String nome;
        private String barcode;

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
    }
}
