/*
 * Checks the login flow that Sessao.iniciar drives: the administrator reaches the main window with
 * the database's current year as the exercise and a 49-slot settings array, while a wrong password
 * adds an error message mentioning the password and leaves Global.principal unchanged.
 */
package frota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import org.junit.Test;

/** The login job: Main.exibirLogin with the program's CorpoLogin and aposLogar. */
public class LoginTest {

    @Test
    public void administradorChegaAJanelaPrincipal() throws Exception {
        Sessao.iniciar();
        assertNotNull(Global.principal);
        assertTrue(Global.administrador);
        assertEquals("admin", Global.Usuario.login);
        assertEquals(Sessao.valor("select extract(year from current_date)::int"), Global.exercicio);
        assertEquals(49, Global.confCad.length);
    }

    @Test
    public void senhaErradaFicaNoLogin() throws Exception {
        Sessao.iniciar();
        FrmPrincipal antes = Global.principal;
        // The message count is read before the failed login so that the wait below ends only once
        // the refusal has added a new message.
        int mensagens = Sessao.mensagens.size();
        Sessao.entrar("admin", "errada");
        Sessao.esperar(new Sessao.Condicao() {
            public boolean ok() {
                return Sessao.mensagens.size() > mensagens;
            }
        });
        assertTrue(Sessao.ultimaMensagem(), Sessao.ultimaMensagem().toLowerCase().contains("senha"));
        assertTrue(Global.principal == antes);
        // Every login window still showing is disposed, so later tests do not find it left open.
        for (Window w : Window.getWindows()) {
            if (w.isShowing() && Sessao.achar(w, "login") != null) {
                w.dispose();
            }
        }
    }
}
