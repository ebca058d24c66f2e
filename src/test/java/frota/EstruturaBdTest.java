/*
 * Builds the whole schema inside an empty, separate schema by running Atualizacoes2 twice, which
 * checks that the update scripts can be repeated. It then writes known settings into
 * frota_configuracao and checks that Main.atualizaConfiguracao copies them into the Global arrays
 * at the positions the program reads. The three Global arrays are saved at the start and put back
 * at the end because the other tests share them.
 */
package frota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import comum.basedados.Atualizacoes2;
import componente.Acesso;
import java.sql.Connection;
import org.junit.Test;

/** The schema scripts run at every login (twice must do no harm); Main reads the settings by position. */
public class EstruturaBdTest {

    @Test
    public void atualizaDuasVezesELeAConfiguracao() throws Exception {
        Integer[] confCad = Global.confCad;
        String[] confConsumo = Global.confConsumo;
        String[] confSolicitacao = Global.confSolicitacao;
        Sessao.executar("drop schema if exists estrutura cascade");
        Sessao.executar("create schema estrutura");
        Acesso acesso = new Acesso(Sessao.HOST, Integer.parseInt(Sessao.PORTA), Sessao.BANCO, Sessao.USUARIO, Sessao.SENHA);
        Connection c = acesso.getConexao();
        // With search_path pointed at the new schema, this connection sees only that schema, so
        // the tables Atualizacoes2 creates land there and the test database's own tables are left
        // alone.
        c.createStatement().execute("set search_path to estrutura");
        c.commit();
        new Atualizacoes2(acesso);
        new Atualizacoes2(acesso);
        c.createStatement().execute("update frota_configuracao set controle_pneus = 1, intervalo_solicitacao = 45,"
                + " data_consumo_inicio = '2026-01-01', ordem_n_controle_desc = 1 where id_configuracao = 1");
        c.commit();

        Main.atualizaConfiguracao(acesso);

        assertEquals(Integer.valueOf(1), Global.confCad[Constants.Conf_ControlePneus]);
        assertEquals(Integer.valueOf(45), Global.confCad[Constants.Conf_IntervaloSolicitacao]);
        // Index 48 is the last slot of the 49-entry confCad array whose length LoginTest checks.
        assertEquals(Integer.valueOf(1), Global.confCad[48]);
        assertEquals(Integer.valueOf(0), Global.confCad[Constants.Conf_UltimaOF]);
        // confConsumo[0] carries data_consumo_inicio back as text in ISO form, exactly as written
        // by the update above.
        assertEquals("2026-01-01", Global.confConsumo[0]);
        assertNotNull(Global.confConsumo[1]);
        assertNotNull(Global.confSolicitacao[0]);
        // Exactly one admin login after two runs shows that the second run did not seed the user
        // again.
        assertEquals(1, acesso.getPrimeiroValorInt(c, "select count(*) from usuario where login = 'admin'"));
        acesso.desconectar();
        Sessao.executar("drop schema estrutura cascade");
        Global.confCad = confCad;
        Global.confConsumo = confConsumo;
        Global.confSolicitacao = confSolicitacao;
    }
}
