/* Stand-in for the absent vendor library class ireport_lib.Info: the version of the report
 * libraries bundled with the program (here JasperReports 6.21.4). */
package ireport_lib;

import componente.Versao;

public class Info {

    public static Versao getVersaoIReport() {
        return new Versao(6, 21, 4);
    }
}
