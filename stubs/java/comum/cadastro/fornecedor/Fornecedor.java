/* Stand-in for the absent vendor library class comum.cadastro.fornecedor.Fornecedor: the suite's
 * common supplier register (table FORNECEDOR, per órgão), shown in the main window's body when the
 * purchase integration is on (confCad[15] != 0); the maintenance forms then read this table.
 * The last constructor argument (always 0 in the program) has no visible meaning and is ignored. */
package comum.cadastro.fornecedor;

import comum.cadastro.CadastroNome;
import componente.Acesso;
import componente.Callback;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Fornecedor extends CadastroNome {

    private final String idOrgao;

    public Fornecedor(Callback callback, Acesso acesso, String idOrgao, int tipo) {
        super(acesso, callback, "Fornecedores", "FORNECEDOR", "o fornecedor", "os fornecedores");
        this.idOrgao = idOrgao;
        carregar();
    }

    protected ResultSet consultar(Connection c) throws SQLException {
        PreparedStatement ps = c.prepareStatement("select ID_FORNECEDOR, NOME from FORNECEDOR where ID_ORGAO = ? order by NOME");
        ps.setString(1, idOrgao);
        return ps.executeQuery();
    }

    protected void escrever(Connection c, Integer id, String nome) throws SQLException {
        PreparedStatement ps;
        if (id == null) {
            ps = c.prepareStatement("select coalesce(max(ID_FORNECEDOR), 0) + 1 from FORNECEDOR where ID_ORGAO = ?");
            ps.setString(1, idOrgao);
            ResultSet rs = ps.executeQuery();
            rs.next();
            id = rs.getInt(1);
            ps = c.prepareStatement("insert into FORNECEDOR (NOME, ID_FORNECEDOR, ID_ORGAO) values (?, ?, ?)");
        } else {
            ps = c.prepareStatement("update FORNECEDOR set NOME = ? where ID_FORNECEDOR = ? and ID_ORGAO = ?");
        }
        ps.setString(1, nome);
        ps.setInt(2, id);
        ps.setString(3, idOrgao);
        ps.executeUpdate();
    }

    protected String remover(Connection c, int id) throws SQLException {
        PreparedStatement ps = c.prepareStatement("delete from FORNECEDOR where ID_FORNECEDOR = ? and ID_ORGAO = ?");
        ps.setInt(1, id);
        ps.setString(2, idOrgao);
        ps.executeUpdate();
        return null;
    }
}
