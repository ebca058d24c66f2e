/* Stand-in for the absent vendor library class comum.cadastro.UsuarioAdministracaoCad: the extra
 * panel of the user administration (eddydata.usuario.v2.DlgUsuario) holding the user's stock for
 * the current exercise (ADMINISTRACAO_USUARIO.ID_ESTOQUE, chosen from ESTOQUE), which the login
 * reads. The órgão argument is kept for the caller's signature. */
package comum.cadastro;

import componente.Acesso;
import eddydata.usuario.v2.DlgUsuario;
import java.awt.FlowLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;

public class UsuarioAdministracaoCad extends DlgUsuario.DadosExtra {

    /** Combo item: an ESTOQUE row (id null = none). */
    private static class Estoque {
        final Integer id;
        final String nome;

        Estoque(Integer id, String nome) {
            this.id = id;
            this.nome = nome;
        }

        @Override
        public String toString() {
            return nome;
        }
    }

    private final int exercicio;
    private final JComboBox<Estoque> cmbEstoque = new JComboBox<Estoque>();

    public UsuarioAdministracaoCad(Acesso acesso, int exercicio, String idOrgao) {
        this.exercicio = exercicio;
        setLayout(new FlowLayout(FlowLayout.LEFT));
        setBorder(BorderFactory.createTitledBorder("Exercício " + exercicio));
        add(new JLabel("Estoque:"));
        add(cmbEstoque);
        cmbEstoque.addItem(new Estoque(null, "(nenhum)"));
        try (Connection c = acesso.novaTransacao()) {
            ResultSet rs = c.createStatement().executeQuery("select ID_ESTOQUE, NOME from ESTOQUE order by NOME");
            while (rs.next()) {
                cmbEstoque.addItem(new Estoque(rs.getInt(1), rs.getString(2)));
            }
            c.rollback();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void carregar(Connection c, int idUsuario) throws SQLException {
        cmbEstoque.setSelectedIndex(0);
        PreparedStatement ps = c.prepareStatement("select ID_ESTOQUE from ADMINISTRACAO_USUARIO where ID_USUARIO = ? and ID_EXERCICIO = ?");
        ps.setInt(1, idUsuario);
        ps.setInt(2, exercicio);
        ResultSet rs = ps.executeQuery();
        if (rs.next()) {
            int estoque = rs.getInt(1);
            for (int i = 1; i < cmbEstoque.getItemCount(); i++) {
                if (cmbEstoque.getItemAt(i).id == estoque) {
                    cmbEstoque.setSelectedIndex(i);
                }
            }
        }
        ps.close();
    }

    @Override
    public void salvar(Connection c, int idUsuario) throws SQLException {
        Estoque e = (Estoque) cmbEstoque.getSelectedItem();
        Integer estoque = e == null ? null : e.id;
        PreparedStatement ps = c.prepareStatement("update ADMINISTRACAO_USUARIO set ID_ESTOQUE = ? where ID_USUARIO = ? and ID_EXERCICIO = ?");
        ps.setObject(1, estoque, java.sql.Types.INTEGER);
        ps.setInt(2, idUsuario);
        ps.setInt(3, exercicio);
        if (ps.executeUpdate() == 0 && estoque != null) {
            ps.close();
            ps = c.prepareStatement("insert into ADMINISTRACAO_USUARIO (ID_USUARIO, ID_EXERCICIO, ID_ESTOQUE) values (?, ?, ?)");
            ps.setInt(1, idUsuario);
            ps.setInt(2, exercicio);
            ps.setInt(3, estoque);
            ps.executeUpdate();
        }
        ps.close();
    }

    @Override
    public void excluir(Connection c, int idUsuario) throws SQLException {
        PreparedStatement ps = c.prepareStatement("delete from ADMINISTRACAO_USUARIO where ID_USUARIO = ?");
        ps.setInt(1, idUsuario);
        ps.executeUpdate();
        ps.close();
    }
}
