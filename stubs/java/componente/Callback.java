/* Stand-in for the absent vendor library interface componente.Callback: a plain notification
   ("the form/dialog closed or finished") passed between forms. */
package componente;

public interface Callback {

    void acao();
}
