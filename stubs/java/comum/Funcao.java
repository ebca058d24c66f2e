/* Stand-in for the absent vendor library class comum.Funcao: shared helper functions; only
 * veiculoInativo is used (true when FROTA_VEICULO.ATIVO = 0 for the vehicle). */
package comum;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Funcao {

    public static boolean veiculoInativo(Connection transacao, int idVeiculo) {
        try {
            PreparedStatement ps = transacao.prepareStatement("select ATIVO from FROTA_VEICULO where ID_VEICULO = ?");
            try {
                ps.setInt(1, idVeiculo);
                ResultSet rs = ps.executeQuery();
                return rs.next() && rs.getObject(1) != null && rs.getInt(1) == 0;
            } finally {
                ps.close();
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
}
