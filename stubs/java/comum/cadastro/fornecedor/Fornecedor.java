/* Stand-in for the absent vendor library class comum.cadastro.fornecedor.Fornecedor: the suite's
 * common supplier register (table FORNECEDOR, per órgão), shown in the main window's body when the
 * purchase integration is on (confCad[15] != 0); the maintenance forms then read this table.
 * The last constructor argument (always 0 in the program) has no visible meaning and is ignored. */
package comum.cadastro.fornecedor;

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

public class Fornecedor extends JPanel {

    private final Acesso acesso;
    private final Callback callback;
    private final String idOrgao;
    private final DefaultTableModel modelo = new DefaultTableModel(new Object[]{"Código", "Nome"}, 0) {
        @Override
        public boolean isCellEditable(int r, int c) {
            return false;
        }
    };
    private final JTable tabela = new JTable(modelo);
    private final JTextField txtNome = new JTextField(40);
    private Integer id; // null = new record

    public Fornecedor(Callback callback, Acesso acesso, String idOrgao, int tipo) {
        this.acesso = acesso;
        this.callback = callback;
        this.idOrgao = idOrgao;
        setLayout(new BorderLayout(5, 5));
        setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        JLabel titulo = new JLabel("Fornecedores");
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
            PreparedStatement ps = c.prepareStatement("select ID_FORNECEDOR, NOME from FORNECEDOR where ID_ORGAO = ? order by NOME");
            ps.setString(1, idOrgao);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                modelo.addRow(new Object[]{rs.getInt(1), rs.getString(2)});
            }
            c.rollback();
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "Falha ao ler os fornecedores.\n" + ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void salvar() {
        String nome = txtNome.getText().trim();
        if (nome.isEmpty()) {
            JOptionPane.showMessageDialog(this, "Informe o nome do fornecedor!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return;
        }
        boolean insercao = id == null;
        try (Connection c = acesso.novaTransacao()) {
            PreparedStatement ps;
            if (insercao) {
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
            c.commit();
        } catch (Exception ex) {
            if (insercao) id = null;
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "Falha ao salvar o fornecedor.\n" + ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
            return;
        }
        Auditoria.registrar(acesso, "FORNECEDOR", insercao ? "INSERCAO" : "ALTERACAO");
        carregar();
        novo();
    }

    private void excluir() {
        if (tabela.getSelectedRow() < 0 || id == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Informação", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        if (JOptionPane.showConfirmDialog(this, "Excluir o fornecedor selecionado?", "Confirmação",
                JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        try (Connection c = acesso.novaTransacao()) {
            PreparedStatement ps = c.prepareStatement("delete from FORNECEDOR where ID_FORNECEDOR = ? and ID_ORGAO = ?");
            ps.setInt(1, id);
            ps.setString(2, idOrgao);
            ps.executeUpdate();
            c.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "Falha ao excluir o fornecedor.\n" + ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
            return;
        }
        Auditoria.registrar(acesso, "FORNECEDOR", "EXCLUSAO");
        carregar();
        novo();
    }
}
