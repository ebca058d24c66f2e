/* Stand-in for the absent vendor library class eddydata.atualizador.Atualizador: the vendor's
 * self-updater, which fetched new jars from the web. The stand-in collects the entries and
 * updates nothing: there is never a web update. */
package eddydata.atualizador;

import componente.Acesso;
import componente.Versao;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class Atualizador {

    private final Acesso acesso;
    private final Versao versao;
    private final List<AtualizacaoBd> atualizacoes = new ArrayList<AtualizacaoBd>();

    public Atualizador(Acesso acesso, Versao versao) {
        this.acesso = acesso;
        this.versao = versao;
    }

    public Connection getTransacao() {
        return acesso.getConexao();
    }

    public void addAtualizacao(AtualizacaoBd atualizacao) {
        atualizacoes.add(atualizacao);
    }

    /** Nothing to update locally. */
    public void atualizar() throws SQLException, IOException {
    }

    public boolean possuiAtualizacaoWeb() {
        return false;
    }

    public void atualizarViaWeb() {
    }
}
