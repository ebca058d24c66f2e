/* Stand-in for the absent vendor library enum eddydata.modelo.tabela.StatusTabela: state of an
   editable grid driven by ModeloTeclas. */
package eddydata.modelo.tabela;

public enum StatusTabela {
    INSERCAO, ALTERACAO, NAVEGACAO
}
