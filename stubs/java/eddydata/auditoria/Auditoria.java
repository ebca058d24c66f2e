/* Stand-in for the absent vendor library class eddydata.auditoria.Auditoria: the audit trail.
 * One row in AUDITORIA per change the framework makes on the user's behalf (form insert/update,
 * grid delete, login, the suite screens' saves); read by comum.consulta.DlgConsultaRotinaUsuario. */
package eddydata.auditoria;

import componente.Acesso;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;

public class Auditoria {

    /** Login of the user of this session; set by Login2 after a successful login. */
    public static String login;

    /** Records one row (user, now, application, table or screen, operation) on its own connection.
     *  Errors are printed and swallowed: auditing never stops the caller's work. */
    public static void registrar(Acesso acesso, String tabela, String operacao) {
        Connection c = null;
        try {
            c = acesso.novaTransacao();
            PreparedStatement ps = c.prepareStatement(
                    "insert into AUDITORIA (LOGIN, DATA, ID_APLICATIVO, TABELA, OPERACAO) values (?, ?, ?, ?, ?)");
            ps.setString(1, login);
            ps.setTimestamp(2, new Timestamp(System.currentTimeMillis()));
            ps.setString(3, "FROTA");
            ps.setString(4, tabela);
            ps.setString(5, operacao);
            ps.executeUpdate();
            ps.close();
            c.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (c != null) c.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
