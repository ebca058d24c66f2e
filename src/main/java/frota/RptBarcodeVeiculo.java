/*
 * Prints or previews plate labels for vehicles chosen by a caller-supplied SQL clause, two plates
 * per bean, on the barcode_tags template. The constructor opens a progress dialog, getRelatorio
 * advances it while reading FROTA_VEICULO, and exibirRelatorio disposes it once the report has
 * been shown, printed or has failed. Each plate serves as both the barcode and the visible text of
 * its half of the bean.
 */
package frota;

import componente.Acesso;
import componente.EddyDataSource;

import eddydata.modelo.janela.DlgProgresso;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptBarcodeVeiculo {

    private Acesso acesso;
    private DlgProgresso progress;
    private Boolean ver_tela = true;
    private String where = "";

    /**
     * where is appended verbatim after the FROM clause, so it must be empty or a complete SQL
     * fragment such as a WHERE condition. visualizar selects preview (true) or direct printing
     * (false).
     */
    public RptBarcodeVeiculo(Acesso acesso, Boolean visualizar, String where) {
        this.acesso = acesso;
        ver_tela = visualizar;
        this.where = where;
        progress = new DlgProgresso(null);
        progress.getLabel().setText("Preparando relat\u00F3rio...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    /**
     * The template stream is closed right after filling. Preview or printing without a print
     * dialog follows according to ver_tela, and any failure is reported in a dialog and on
     * standard output without being rethrown.
     */
    public synchronized void exibirRelatorio() {
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        Map parametros = new HashMap();
        parametros.put("orgao", Global.Orgao.nome);
        JasperPrint impressao = null;
        try {
            InputStream input = getClass().getResourceAsStream("/rpt/barcode_tags.jasper");
            try {
                impressao = JasperFillManager.fillReport(input, parametros, ds);
            } finally {
                if (input != null) {
                    input.close();
                }
            }
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }

        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relat\u00F3rio!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        progress.dispose();
    }

    /**
     * Pairs consecutive plates into one bean: the first fills placa01 and texto2, the next fills
     * placa and texto1. Four vehicles give two full beans, while one vehicle gives a single bean
     * with placa null. The progress position advances by the number of rows consumed.
     */
    public List getRelatorio() {
        List lista = new ArrayList();
        where += " order by V.ID_VEICULO ";
        String sql = " SELECT V.PLACA from FROTA_VEICULO V " + where;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        progress.setMaxProgress(qry.getRowCount());
        if (qry.getRowCount() == 0) {
            return lista;
        }
        int i = 0;
        while (qry.next()) {
            progress.setProgress(i);
            i++;
            Tabela tab = new Tabela();
            tab.setPlaca01(qry.getString("PLACA"));
            tab.setTexto2(qry.getString("PLACA"));

            // Reads ahead for the second plate. When no row remains, placa is set to null and
            // texto1 is left unset.
            if (qry.next()) {
                tab.setPlaca(qry.getString("PLACA"));
                tab.setTexto1(qry.getString("PLACA"));
                i++;
            } else {
                tab.setPlaca(null);
            }
            lista.add(tab);
        }
        return lista;
    }

    /**
     * Bean holding two plate labels; the bean data source reads placa, placa01, texto1 and texto2
     * through their getters by property name.
     */
    public class Tabela {

        private String placa;
        private String placa01;
        private String texto1;
        private String texto2;

        public String getTexto1() {
            return texto1;
        }

        public void setTexto1(String texto1) {
            this.texto1 = texto1;
        }

        public String getTexto2() {
            return texto2;
        }

        public void setTexto2(String texto2) {
            this.texto2 = texto2;
        }

        public String getPlaca() {
            return placa;
        }

        public void setPlaca(String placa) {
            this.placa = placa;
        }

        public String getPlaca01() {
            return placa01;
        }

        public void setPlaca01(String placa01) {
            this.placa01 = placa01;
        }
    }
}
