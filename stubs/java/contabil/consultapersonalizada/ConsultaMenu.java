/* Stand-in for the absent vendor library class contabil.consultapersonalizada.ConsultaMenu: register
 * of the custom-query groups of one application (table CONSULTA_MENU), shown in the main window's body; the groups
 * become the submenus of Relatório > Consultas Personalizadas. */
package contabil.consultapersonalizada;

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
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

public class ConsultaMenu extends JPanel {

    private final Acesso acesso;
    private final Callback callback;
    private final String idAplicativo;
    private final DefaultTableModel modelo = new DefaultTableModel(new Object[]{"Código", "Nome"}, 0) {
        @Override
        public boolean isCellEditable(int r, int c) {
            return false;
        }
    };
    private final JTable tabela = new JTable(modelo);
    private final JTextField txtNome = new JTextField(40);
    private Integer id; // null = new record

    public ConsultaMenu(Acesso acesso, Callback callback, String idAplicativo) {
        this.acesso = acesso;
        this.callback = callback;
        this.idAplicativo = idAplicativo;
        setLayout(new BorderLayout(5, 5));
        setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        JLabel titulo = new JLabel("Menu de Consultas Personalizadas");
        titulo.setFont(new Font("SansSerif", Font.BOLD, 14));
        add(titulo, BorderLayout.NORTH);

        tabela.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tabela.getColumnModel().getColumn(0).setMaxWidth(80);
        tabela.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                int r = tabela.getSelectedRow();
                if (!e.getValueIsAdjusting() && r >= 0) {
                    id = (Integer) modelo.getValueAt(r, 0);
                    txtNome.setText((String) modelo.getValueAt(r, 1));
                }
            }
        });
        add(new JScrollPane(tabela), BorderLayout.CENTER);

        JPanel sul = new JPanel(new BorderLayout());
        JPanel campos = new JPanel(new FlowLayout(FlowLayout.LEFT));
        campos.add(new JLabel("Nome:"));
        campos.add(txtNome);
        sul.add(campos, BorderLayout.NORTH);
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JButton btnNovo = new JButton("Novo");
        JButton btnSalvar = new JButton("Salvar");
        JButton btnExcluir = new JButton("Excluir");
        JButton btnFechar = new JButton("Fechar");
        botoes.add(btnNovo);
        botoes.add(btnSalvar);
        botoes.add(btnExcluir);
        botoes.add(btnFechar);
        sul.add(botoes, BorderLayout.SOUTH);
        add(sul, BorderLayout.SOUTH);

        btnNovo.addActionListener(e -> novo());
        btnSalvar.addActionListener(e -> salvar());
        btnExcluir.addActionListener(e -> excluir());
        btnFechar.addActionListener(e -> {
            if (this.callback != null) this.callback.acao();
        });
        carregar();
    }

    private void novo() {
        tabela.clearSelection();
        id = null;
        txtNome.setText("");
        txtNome.requestFocus();
    }

    private void carregar() {
        modelo.setRowCount(0);
        try (Connection c = acesso.novaTransacao()) {
            PreparedStatement ps = c.prepareStatement("select ID_CONSULTA_MENU, NOME from CONSULTA_MENU where ID_APLICATIVO = ? order by NOME");
            ps.setString(1, idAplicativo);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                modelo.addRow(new Object[]{rs.getInt(1), rs.getString(2)});
            }
            c.rollback();
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "Falha ao ler os grupos.\n" + ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void salvar() {
        String nome = txtNome.getText().trim();
        if (nome.isEmpty()) {
            JOptionPane.showMessageDialog(this, "Informe o nome do grupo!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return;
        }
        boolean insercao = id == null;
        try (Connection c = acesso.novaTransacao()) {
            PreparedStatement ps;
            if (insercao) {
                ResultSet rs = c.createStatement().executeQuery("select coalesce(max(ID_CONSULTA_MENU), 0) + 1 from CONSULTA_MENU");
                rs.next();
                id = rs.getInt(1);
                ps = c.prepareStatement("insert into CONSULTA_MENU (NOME, ID_CONSULTA_MENU, ID_APLICATIVO) values (?, ?, ?)");
            } else {
                ps = c.prepareStatement("update CONSULTA_MENU set NOME = ?, ID_APLICATIVO = ? where ID_CONSULTA_MENU = ?");
            }
            ps.setString(1, nome);
            if (insercao) {
                ps.setInt(2, id);
                ps.setString(3, idAplicativo);
            } else {
                ps.setString(2, idAplicativo);
                ps.setInt(3, id);
            }
            ps.executeUpdate();
            c.commit();
        } catch (Exception ex) {
            if (insercao) id = null;
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "Falha ao salvar o grupo.\n" + ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
            return;
        }
        Auditoria.registrar(acesso, "CONSULTA_MENU", insercao ? "INSERCAO" : "ALTERACAO");
        carregar();
        novo();
    }

    private void excluir() {
        if (tabela.getSelectedRow() < 0 || id == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Informação", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        if (JOptionPane.showConfirmDialog(this, "Excluir o grupo selecionado?", "Confirmação",
                JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        try (Connection c = acesso.novaTransacao()) {
            // A query left without its group would break the menu the main window builds.
            PreparedStatement ps = c.prepareStatement("select count(*) from CONSULTA_PERSONALIZADA where ID_CONSULTA_MENU = ?");
            ps.setInt(1, id);
            ResultSet rs = ps.executeQuery();
            rs.next();
            if (rs.getInt(1) > 0) {
                c.rollback();
                JOptionPane.showMessageDialog(this, "Há consultas neste grupo. Mova-as ou exclua-as antes.", "Atenção", JOptionPane.WARNING_MESSAGE);
                return;
            }
            ps = c.prepareStatement("delete from CONSULTA_MENU where ID_CONSULTA_MENU = ?");
            ps.setInt(1, id);
            ps.executeUpdate();
            c.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "Falha ao excluir o grupo.\n" + ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
            return;
        }
        Auditoria.registrar(acesso, "CONSULTA_MENU", "EXCLUSAO");
        carregar();
        novo();
    }
}
