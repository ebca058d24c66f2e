/* Stand-in for the absent vendor library class eddydata.usuario.v2.UsuarioCad: the logged-in
 * user edits his own record (USUARIO.NOME and the plain-text SENHA), opened by a click on the user
 * name in the main window's status bar. The current password is asked before any change. */
package eddydata.usuario.v2;

import componente.Acesso;
import eddydata.auditoria.Auditoria;
import java.awt.Frame;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class UsuarioCad {

    public static void alterarCadastroUsuario(Frame owner, Acesso acesso, String idAplicativo, String idOrgao,
            int idUsuario, int perfil) {
        String login, nome, senhaAtual;
        try (Connection c = acesso.novaTransacao()) {
            PreparedStatement ps = c.prepareStatement("select LOGIN, NOME, SENHA from USUARIO where ID_USUARIO = ?");
            ps.setInt(1, idUsuario);
            ResultSet rs = ps.executeQuery();
            if (!rs.next()) {
                c.rollback();
                JOptionPane.showMessageDialog(owner, "Usuário não encontrado.", "Atenção", JOptionPane.WARNING_MESSAGE);
                return;
            }
            login = rs.getString(1);
            nome = rs.getString(2);
            senhaAtual = rs.getString(3);
            c.rollback();
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(owner, "Falha ao ler o usuário.\n" + ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
            return;
        }
        JTextField txtNome = new JTextField(nome, 30);
        JPasswordField txtAtual = new JPasswordField(15);
        JPasswordField txtNova = new JPasswordField(15);
        JPasswordField txtConfirmacao = new JPasswordField(15);
        JPanel p = new JPanel(new GridLayout(0, 2, 4, 4));
        p.add(new JLabel("Login:"));
        p.add(new JLabel(login));
        p.add(new JLabel("Nome:"));
        p.add(txtNome);
        p.add(new JLabel("Senha atual:"));
        p.add(txtAtual);
        p.add(new JLabel("Nova senha (em branco mantém):"));
        p.add(txtNova);
        p.add(new JLabel("Confirmação:"));
        p.add(txtConfirmacao);
        while (true) {
            if (JOptionPane.showConfirmDialog(owner, p, "Alterar cadastro do usuário", JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
                return;
            }
            String nova = new String(txtNova.getPassword());
            if (!new String(txtAtual.getPassword()).equals(senhaAtual == null ? "" : senhaAtual)) {
                JOptionPane.showMessageDialog(owner, "Senha atual incorreta!", "Atenção", JOptionPane.WARNING_MESSAGE);
            } else if (txtNome.getText().trim().isEmpty()) {
                JOptionPane.showMessageDialog(owner, "Informe o nome!", "Atenção", JOptionPane.WARNING_MESSAGE);
            } else if (!nova.equals(new String(txtConfirmacao.getPassword()))) {
                JOptionPane.showMessageDialog(owner, "A confirmação não confere com a nova senha!", "Atenção", JOptionPane.WARNING_MESSAGE);
            } else {
                try (Connection c = acesso.novaTransacao()) {
                    PreparedStatement ps = c.prepareStatement("update USUARIO set NOME = ?, SENHA = ? where ID_USUARIO = ?");
                    ps.setString(1, txtNome.getText().trim());
                    ps.setString(2, nova.isEmpty() ? senhaAtual : nova);
                    ps.setInt(3, idUsuario);
                    ps.executeUpdate();
                    c.commit();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    JOptionPane.showMessageDialog(owner, "Falha ao salvar.\n" + ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                Auditoria.registrar(acesso, "USUARIO", "ALTERACAO");
                JOptionPane.showMessageDialog(owner, "Cadastro alterado.", "Informação", JOptionPane.INFORMATION_MESSAGE);
                return;
            }
        }
    }
}
