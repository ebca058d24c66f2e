/* Stand-in for the absent vendor library class eddydata.registro.RegistroException: the checked
 * refusal of the registration (licence) check. */
package eddydata.registro;

public class RegistroException extends Exception {

    public RegistroException(String mensagem) {
        super(mensagem);
    }
}
