/* Stand-in for the absent vendor library class
 * eddydata.modelo.abstrato.ModeloAtualizarEstruturaBdAbstrato: the application's database
 * structure updater, which Login2 calls right after connecting. */
package eddydata.modelo.abstrato;

import componente.Acesso;

public abstract class ModeloAtualizarEstruturaBdAbstrato {

    public abstract void atualizar(Acesso acesso);
}
