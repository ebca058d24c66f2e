/* Stand-in for the absent vendor library class comum.Contabilizacao: the accounting module's
 * cash recalculation. The accounting module is not part of this program (its only callers are
 * never called), so the stand-in refuses with an exception instead of pretending to work. */
package comum;

import componente.Acesso;

public class Contabilizacao {

    public static void atualizarCaixa(Acesso acesso, String data, String tipo, String idOrgao, int exercicio) {
        throw new UnsupportedOperationException("Contabilização não disponível neste sistema.");
    }
}
