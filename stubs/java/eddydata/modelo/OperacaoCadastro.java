/* Stand-in for the absent vendor library: holder of the TipoOperacao enum shared by the form base
   (eddydata.modelo.ModeloCadastro) and the search-screen base (ModeloAbstratoBusca); both implement
   this interface, so ModeloCadastro.TipoOperacao and a bare TipoOperacao in either hierarchy are
   the same type. */
package eddydata.modelo;

public interface OperacaoCadastro {

    public enum TipoOperacao {
        insercao, alteracao
    }
}
