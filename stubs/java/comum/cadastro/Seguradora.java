/* Stand-in for the absent vendor library class comum.cadastro.Seguradora: register of the
 * insurers (table SEGURADORA), shown in the main window's body; the vehicle form's insurer combo
 * reads this table. */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Seguradora extends CadastroNome {

    public Seguradora(Acesso acesso, Callback callback) {
        super(acesso, callback, "Seguradoras", "SEGURADORA", "a seguradora", "as seguradoras");
        carregar();
    }

    protected ResultSet consultar(Connection c) throws SQLException {
        return c.createStatement().executeQuery("select ID_SEGURO, NOME from SEGURADORA order by NOME");
    }

    protected void escrever(Connection c, Integer id, String nome) throws SQLException {
        PreparedStatement ps;
        if (id == null) {
            ResultSet rs = c.createStatement().executeQuery("select coalesce(max(ID_SEGURO), 0) + 1 from SEGURADORA");
            rs.next();
            id = rs.getInt(1);
            ps = c.prepareStatement("insert into SEGURADORA (NOME, ID_SEGURO) values (?, ?)");
        } else {
            ps = c.prepareStatement("update SEGURADORA set NOME = ? where ID_SEGURO = ?");
        }
        ps.setString(1, nome);
        ps.setInt(2, id);
        ps.executeUpdate();
    }

    protected String remover(Connection c, int id) throws SQLException {
        PreparedStatement ps = c.prepareStatement("delete from SEGURADORA where ID_SEGURO = ?");
        ps.setInt(1, id);
        ps.executeUpdate();
        return null;
    }
}
