/* Stand-in for the absent vendor library class eddydata.FontePermissaoPadrao: the rights of a
 * profile, read from USUARIO_PERFIL_PERMISSAO (one row per permission-tree item, i.e. component
 * name, the profile may use, for the profile's own application USUARIO_PERFIL.ID_SISTEMA).
 * An administrator profile (perfil <= 0) may use everything and reads nothing. */
package eddydata;

import componente.Acesso;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

public class FontePermissaoPadrao {

    private final int perfil;
    private final Set<String> itens = new HashSet<String>();

    public FontePermissaoPadrao(Acesso acesso, int perfil) {
        this.perfil = perfil;
        if (perfil <= 0) {
            return;
        }
        try {
            PreparedStatement ps = acesso.getConexao().prepareStatement("select PP.ITEM"
                    + " from USUARIO_PERFIL_PERMISSAO PP"
                    + " join USUARIO_PERFIL P on P.ID_PERFIL = PP.ID_PERFIL and P.ID_SISTEMA = PP.ID_APLICATIVO"
                    + " where PP.ID_PERFIL = ?");
            try {
                ps.setInt(1, perfil);
                ResultSet rs = ps.executeQuery();
                while (rs.next()) {
                    itens.add(rs.getString(1));
                }
            } finally {
                ps.close();
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /** True when the profile may use the item of that component name. */
    public boolean permitido(String item) {
        return perfil <= 0 || itens.contains(item);
    }
}
