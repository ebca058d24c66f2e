/*
 * Fills a single-page request report entirely from parameters. The caller passes nine strings in a
 * fixed order, and the data source holds one dummy row so the detail band prints exactly once.
 */
package frota;

import eddydata.modelo.abstrato.ModeloAbstratoRelatorio;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RptSolicitacao
    extends ModeloAbstratoRelatorio {
  private String[] param_vet;
  private Map parametros;

  public RptSolicitacao(boolean visualizar, String[] param_vet) {
    super(1, "/rpt/solicitacao.jasper");
    this.param_vet = param_vet;
  }

  /**
   * The one element "ABC" is never read as a field. It only makes the data source non-empty.
   */
  private List getRelatorio() {
    try {
      List lista = new ArrayList();
      lista.add("ABC");

      return lista;
    }
    catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * param_vet needs at least nine entries, mapped by index 0 to 8. A shorter array throws
   * ArrayIndexOutOfBoundsException, which is rethrown as a RuntimeException.
   */
  protected void parametrosRelatorio(Map parametros) {
    this.parametros = parametros;
    try {
      parametros.put("data", param_vet[0]);
      parametros.put("interessado", param_vet[1]);
      parametros.put("destino", param_vet[2]);
      parametros.put("motivo", param_vet[3]);
      parametros.put("veiculo", param_vet[4]);
      parametros.put("motorista", param_vet[5]);
      parametros.put("hora", param_vet[6]);
      parametros.put("observacao", param_vet[7]);
      parametros.put("kmInicial", param_vet[8]);

    }
    catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  protected JRDataSource obterFonteDados() {
    return new JRBeanCollectionDataSource(getRelatorio());
  }
}
