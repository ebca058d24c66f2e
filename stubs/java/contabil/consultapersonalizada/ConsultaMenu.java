/* Stand-in for the absent vendor library class contabil.consultapersonalizada.ConsultaMenu: register
 * of the custom-query groups of one application (table CONSULTA_MENU), shown in the main window's body; the groups
 * become the submenus of Relatório > Consultas Personalizadas. */
package contabil.consultapersonalizada;

import comum.cadastro.CadastroNome;
import componente.Acesso;
import componente.Callback;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ConsultaMenu extends CadastroNome {

    private final String idAplicativo;

    public ConsultaMenu(Acesso acesso, Callback callback, String idAplicativo) {
        super(acesso, callback, "Menu de Consultas Personalizadas", "CONSULTA_MENU", "o grupo", "os grupos");
        this.idAplicativo = idAplicativo;
        carregar();
    }

    protected ResultSet consultar(Connection c) throws SQLException {
        PreparedStatement ps = c.prepareStatement("select ID_CONSULTA_MENU, NOME from CONSULTA_MENU where ID_APLICATIVO = ? order by NOME");
        ps.setString(1, idAplicativo);
        return ps.executeQuery();
    }

    protected void escrever(Connection c, Integer id, String nome) throws SQLException {
        PreparedStatement ps;
        if (id == null) {
            ResultSet rs = c.createStatement().executeQuery("select coalesce(max(ID_CONSULTA_MENU), 0) + 1 from CONSULTA_MENU");
            rs.next();
            ps = c.prepareStatement("insert into CONSULTA_MENU (NOME, ID_CONSULTA_MENU, ID_APLICATIVO) values (?, ?, ?)");
            ps.setInt(2, rs.getInt(1));
            ps.setString(3, idAplicativo);
        } else {
            ps = c.prepareStatement("update CONSULTA_MENU set NOME = ?, ID_APLICATIVO = ? where ID_CONSULTA_MENU = ?");
            ps.setString(2, idAplicativo);
            ps.setInt(3, id);
        }
        ps.setString(1, nome);
        ps.executeUpdate();
    }

    protected String remover(Connection c, int id) throws SQLException {
        // A query left without its group would break the menu the main window builds.
        PreparedStatement ps = c.prepareStatement("select count(*) from CONSULTA_PERSONALIZADA where ID_CONSULTA_MENU = ?");
        ps.setInt(1, id);
        ResultSet rs = ps.executeQuery();
        rs.next();
        if (rs.getInt(1) > 0) {
            return "Há consultas neste grupo. Mova-as ou exclua-as antes.";
        }
        ps = c.prepareStatement("delete from CONSULTA_MENU where ID_CONSULTA_MENU = ?");
        ps.setInt(1, id);
        ps.executeUpdate();
        return null;
    }
}
