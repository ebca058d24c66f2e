/*
 * Prints or previews labels for drivers chosen by a caller-supplied SQL clause, two drivers per
 * bean, on the barcode_tags template. The constructor stores the clause and the preview flag and
 * opens a progress dialog. exibirRelatorio calls getRelatorio, which advances that dialog while
 * reading FROTA_MOTORISTA. It then fills the report, shows it or sends it straight to the printer,
 * and disposes the dialog. Each half of a bean carries the same identifier string as both barcode
 * and visible text.
 */
package frota;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.io.IOException;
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

public class RptBarcodeMotorista {

    private Acesso acesso;
    private DlgProgresso progress;
    private Boolean ver_tela = true;
    private String where = "";

    /**
     * where is appended verbatim after the FROM clause, so it must be empty or a complete SQL
     * fragment such as a WHERE condition. visualizar selects preview (true) or direct printing
     * (false).
     */
    public RptBarcodeMotorista(Acesso acesso, Boolean visualizar, String where) {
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
     * Errors from loading, filling, previewing or printing are shown in a dialog and printed, not
     * rethrown. The finally block closes the template stream and ignores a failure to close it,
     * and the progress dialog is disposed after either outcome.
     */
    public synchronized void exibirRelatorio() {
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        Map parametros = new HashMap();
        parametros.put("orgao", Global.Orgao.nome);
        JasperPrint impressao = null;
        InputStream input = null;
        try {
            input = getClass().getResourceAsStream("/rpt/barcode_tags.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The progress dialog is hidden before printing. The false argument makes
                // printReport send the job without showing a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }

        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relat\u00F3rio!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ex) {
                }
            }
        }
        progress.dispose();
    }

    /**
     * Reads rows in pairs like the other label reports: the first row of each pair fills placa01
     * and texto2, the next fills placa and texto1, and a final unpaired row leaves placa null. For
     * 5 drivers the list holds 3 beans, and the progress position runs 0, 2, 4.
     */
    public List getRelatorio() {
        List lista = new ArrayList();
        String id_motorista = "";
        where += " order by M.ID_MOTORISTA";
        String sql = " SELECT M.NCONTROLE, M.CPF, M.FUNCIONARIO from FROTA_MOTORISTA M " + where;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        progress.setMaxProgress(qry.getRowCount());
        if (qry.getRowCount() == 0) {
            return lista;
        }
        int i = 0;
        while (qry.next()) {
            // Employees (FUNCIONARIO equal to "S") are identified by their control number under
            // the "0000000" mask. Everyone else is identified by the CPF text as stored.
            if (qry.getString("FUNCIONARIO").equals("S")) {
                id_motorista = Util.extrairStr(Util.formatar("0000000", qry.getInt("NCONTROLE")));
            } else {
                id_motorista = qry.getString("CPF");
            }

            progress.setProgress(i);
            i++;
            Tabela tab = new Tabela();
            tab.setPlaca01(id_motorista);
            tab.setTexto2(id_motorista);

            // The second driver of the pair is identified by the same employee-or-CPF rule.
            if (qry.next()) {
                if (qry.getString("FUNCIONARIO").equals("S")) {
                    id_motorista = Util.extrairStr(Util.formatar("0000000", qry.getInt("NCONTROLE")));
                } else {
                    id_motorista = qry.getString("CPF");
                }

                tab.setPlaca(id_motorista);
                tab.setTexto1(id_motorista);
                i++;
            } else {
                tab.setPlaca(null);
            }
            lista.add(tab);
        }
        return lista;
    }

    /**
     * Bean holding two labels; the bean data source reads placa, placa01, texto1 and texto2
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
