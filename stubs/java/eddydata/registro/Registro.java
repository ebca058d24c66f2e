/* Stand-in for the absent vendor library class eddydata.registro.Registro: the program's
 * registration (licence) check. The check stays in force: this stand-in has no registration key,
 * so it always refuses with a RegistroException and nothing passes it. Tries and tests start
 * behind it by setting what Main.main would set and calling Main.exibirLogin. */
package eddydata.registro;

public class Registro {

    private String nomeEntidade;
    private int idParceiro;

    public Registro(int codigo, String sistema, int versao) throws RegistroException {
        throw new RegistroException("Registro do sistema não encontrado.");
    }

    public String getNomeEntidade() {
        return nomeEntidade;
    }

    public int getIdParceiro() {
        return idParceiro;
    }
}
