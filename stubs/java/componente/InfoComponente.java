/* Stand-in for the absent vendor library class componente.InfoComponente: identity and version of
   this component library for the update registry. */
package componente;

public class InfoComponente {

    public static String getId_aplicativo() {
        return "COMPONENTE";
    }

    public static Versao getVersaoComponente() {
        return new Versao(1, 0, 0);
    }
}
