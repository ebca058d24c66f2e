/* Stand-in for the absent vendor library class comum.cadastro.Exercicio: "Abertura de exercício",
 * opens a new fiscal year (a new EXERCICIO row), refusing one that already exists; shown in the
 * main window's body. The órgão argument is kept for the caller's signature: EXERCICIO has no
 * órgão column. */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import eddydata.auditoria.Auditoria;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class Exercicio extends JPanel {

    private final Acesso acesso;
    private final Callback callback;
    private final DefaultListModel<Integer> lista = new DefaultListModel<Integer>();
    private final JTextField txtExercicio = new JTextField(6);

    public Exercicio(Acesso acesso, int exercicio, String idOrgao, Callback callback) {
        this.acesso = acesso;
        this.callback = callback;
        setLayout(new BorderLayout(5, 5));
        setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        JLabel titulo = new JLabel("Abertura de Exercício (exercício atual: " + exercicio + ")");
        titulo.setFont(new Font("SansSerif", Font.BOLD, 14));
        add(titulo, BorderLayout.NORTH);

        JPanel centro = new JPanel(new BorderLayout());
        centro.add(new JLabel("Exercícios existentes:"), BorderLayout.NORTH);
        JScrollPane sp = new JScrollPane(new JList<Integer>(lista));
        sp.setPreferredSize(new java.awt.Dimension(200, 200));
        centro.add(sp, BorderLayout.WEST);
        add(centro, BorderLayout.CENTER);

        JPanel sul = new JPanel(new FlowLayout(FlowLayout.LEFT));
        sul.add(new JLabel("Novo exercício:"));
        sul.add(txtExercicio);
        JButton btnAbrir = new JButton("Abrir exercício");
        JButton btnFechar = new JButton("Fechar");
        sul.add(btnAbrir);
        sul.add(btnFechar);
        add(sul, BorderLayout.SOUTH);

        btnAbrir.addActionListener(e -> abrir());
        btnFechar.addActionListener(e -> {
            if (this.callback != null) this.callback.acao();
        });
        carregar();
        txtExercicio.setText(String.valueOf(lista.isEmpty() ? exercicio + 1 : Math.max(exercicio, lista.lastElement()) + 1));
    }

    private void carregar() {
        lista.clear();
        try (Connection c = acesso.novaTransacao()) {
            ResultSet rs = c.createStatement().executeQuery("select ID_EXERCICIO from EXERCICIO order by ID_EXERCICIO");
            while (rs.next()) {
                lista.addElement(rs.getInt(1));
            }
            c.rollback();
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "Falha ao ler os exercícios.\n" + ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void abrir() {
        String txt = txtExercicio.getText().trim();
        if (!txt.matches("\\d{4}")) {
            JOptionPane.showMessageDialog(this, "Informe o ano do exercício com 4 dígitos!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return;
        }
        int ano = Integer.parseInt(txt);
        if (JOptionPane.showConfirmDialog(this, "Abrir o exercício de " + ano + "?", "Confirmação",
                JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        try (Connection c = acesso.novaTransacao()) {
            PreparedStatement ps = c.prepareStatement("select count(*) from EXERCICIO where ID_EXERCICIO = ?");
            ps.setInt(1, ano);
            ResultSet rs = ps.executeQuery();
            rs.next();
            if (rs.getInt(1) > 0) {
                c.rollback();
                JOptionPane.showMessageDialog(this, "O exercício de " + ano + " já existe!", "Atenção", JOptionPane.WARNING_MESSAGE);
                return;
            }
            ps = c.prepareStatement("insert into EXERCICIO (ID_EXERCICIO) values (?)");
            ps.setInt(1, ano);
            ps.executeUpdate();
            c.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "Falha ao abrir o exercício.\n" + ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
            return;
        }
        Auditoria.registrar(acesso, "EXERCICIO", "INSERCAO");
        carregar();
        JOptionPane.showMessageDialog(this, "Exercício de " + ano + " aberto.", "Informação", JOptionPane.INFORMATION_MESSAGE);
    }
}
