/* Stand-in for the absent vendor library class eddydata.modelo.abstrato.ModeloAbstratoRelatorio:
   base of the JasperReports jobs. emitir shows a progress dialog, asks the subclass for its data
   source and parameters, fills the compiled design found on the class path and then previews it
   (JasperViewer, closing does not end the program) or sends it to the default printer. */
package eddydata.modelo.abstrato;

import eddydata.modelo.janela.DlgProgresso;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

public abstract class ModeloAbstratoRelatorio {

    private final String caminhoJasper;
    private int quantidade;
    private int posicao;
    private DlgProgresso progresso;

    /**
     * @param quantidade initial progress maximum
     * @param caminhoJasper class-path resource of the compiled report, e.g. "/rpt/motoristas.jasper"
     */
    public ModeloAbstratoRelatorio(int quantidade, String caminhoJasper) {
        this.quantidade = quantidade;
        this.caminhoJasper = caminhoJasper;
    }

    protected abstract JRDataSource obterFonteDados();

    protected abstract void parametrosRelatorio(Map parametros);

    protected void setQuantidadeRegistro(int quantidade) {
        this.quantidade = quantidade;
        this.posicao = 0;
        if (progresso != null) {
            progresso.setMaxProgress(quantidade);
            progresso.setProgress(0);
        }
    }

    protected void incrementarProgresso() {
        if (posicao < quantidade) {
            posicao++;
        }
        if (progresso != null) {
            progresso.setProgress(posicao);
        }
    }

    /**
     * @param visualizar true = preview on screen, false = print on the default printer
     */
    public void emitir(boolean visualizar) throws Exception {
        progresso = new DlgProgresso(null, 0, quantidade);
        progresso.getLabel().setText("Preparando relatório...");
        progresso.setVisible(true);
        try {
            JRDataSource dados = obterFonteDados();
            Map parametros = new HashMap();
            parametrosRelatorio(parametros);
            progresso.getLabel().setText("Gerando relatório...");
            progresso.setIndeterminado(true);
            InputStream design = getClass().getResourceAsStream(caminhoJasper);
            if (design == null) {
                throw new Exception("Relatório não encontrado: " + caminhoJasper);
            }
            JasperPrint impressao;
            try {
                impressao = JasperFillManager.fillReport(design, parametros, dados);
            } finally {
                design.close();
            }
            if (visualizar) {
                JasperViewer.viewReport(impressao, false);
            } else {
                JasperPrintManager.printReport(impressao, false);
            }
        } finally {
            progresso.dispose();
            progresso = null;
        }
    }
}
