/* Stand-in for the absent vendor library class eddydata.atualizador.AtualizacaoBd: one entry of
 * the self-updater (application id, jar path, version). The stand-in only holds the values. */
package eddydata.atualizador;

import java.sql.Connection;

public class AtualizacaoBd {

    private final Connection transacao;
    private final String idAplicativo;
    private final String caminhoJar;
    private final int versao;

    public AtualizacaoBd(Connection transacao, String idAplicativo, String caminhoJar, int versao) {
        this.transacao = transacao;
        this.idAplicativo = idAplicativo;
        this.caminhoJar = caminhoJar;
        this.versao = versao;
    }
}
