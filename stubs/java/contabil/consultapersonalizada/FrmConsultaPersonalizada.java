/* Stand-in for the absent vendor library class contabil.consultapersonalizada.FrmConsultaPersonalizada:
 * editor of the custom queries of one application (table CONSULTA_PERSONALIZADA: name, group from
 * CONSULTA_MENU, SQL text). "Executar" runs the saved query in FrmExibirConsultaPersonalizada.
 * The callback fires only when the user asks to apply the changes to the menu (the main window
 * then logs off, so its Relatório > Consultas Personalizadas menu is rebuilt). */
package contabil.consultapersonalizada;

import componente.Acesso;
import componente.Callback;
import eddydata.auditoria.Auditoria;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

public class FrmConsultaPersonalizada extends JDialog {

    /** Combo item: a CONSULTA_MENU row. */
    private static class Grupo {
        final int id;
        final String nome;

        Grupo(int id, String nome) {
            this.id = id;
            this.nome = nome;
        }

        @Override
        public String toString() {
            return nome;
        }
    }

    private final Frame owner;
    private final Acesso acesso;
    private final int exercicio;
    private final String idAplicativo;
    private final String login;
    private final int mes;
    private final String rodape;
    private final String idOrgao;
    private Callback callback;
    private final DefaultTableModel modelo = new DefaultTableModel(new Object[]{"Código", "Grupo", "Nome"}, 0) {
        @Override
        public boolean isCellEditable(int r, int c) {
            return false;
        }
    };
    private final JTable tabela = new JTable(modelo);
    private final JTextField txtNome = new JTextField(40);
    private final JComboBox<Grupo> cmbGrupo = new JComboBox<Grupo>();
    private final JTextArea txtSql = new JTextArea(12, 60);
    private Integer id; // null = new query

    public FrmConsultaPersonalizada(Frame owner, Acesso acesso, int exercicio, String idAplicativo, String login,
            int mes, String rodape, String idOrgao) {
        super(owner, "Consultas personalizadas", false);
        this.owner = owner;
        this.acesso = acesso;
        this.exercicio = exercicio;
        this.idAplicativo = idAplicativo;
        this.login = login;
        this.mes = mes;
        this.rodape = rodape;
        this.idOrgao = idOrgao;
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        tabela.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tabela.getColumnModel().getColumn(0).setMaxWidth(70);
        tabela.getSelectionModel().addListSelectionListener(e -> {
            int r = tabela.getSelectedRow();
            if (!e.getValueIsAdjusting() && r >= 0) {
                abrir((Integer) modelo.getValueAt(r, 0));
            }
        });

        JPanel form = new JPanel(new BorderLayout(5, 5));
        JPanel campos = new JPanel(new GridBagLayout());
        GridBagConstraints g = new GridBagConstraints();
        g.insets = new Insets(2, 2, 2, 2);
        g.anchor = GridBagConstraints.WEST;
        campos.add(new JLabel("Nome:"), g);
        g.gridx = 1;
        campos.add(txtNome, g);
        g.gridx = 0;
        g.gridy = 1;
        campos.add(new JLabel("Grupo:"), g);
        g.gridx = 1;
        campos.add(cmbGrupo, g);
        form.add(campos, BorderLayout.NORTH);
        txtSql.setFont(new Font("Monospaced", Font.PLAIN, 12));
        JPanel pnlSql = new JPanel(new BorderLayout());
        pnlSql.add(new JLabel("Comando SQL:"), BorderLayout.NORTH);
        pnlSql.add(new JScrollPane(txtSql), BorderLayout.CENTER);
        form.add(pnlSql, BorderLayout.CENTER);

        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(tabela), form);
        split.setDividerLocation(180);
        getContentPane().add(split, BorderLayout.CENTER);

        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.LEFT));
        botoes.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        JButton btnNovo = new JButton("Nova");
        JButton btnSalvar = new JButton("Salvar");
        JButton btnExcluir = new JButton("Excluir");
        JButton btnExecutar = new JButton("Executar");
        JButton btnAplicar = new JButton("Aplicar alterações no menu");
        JButton btnFechar = new JButton("Fechar");
        botoes.add(btnNovo);
        botoes.add(btnSalvar);
        botoes.add(btnExcluir);
        botoes.add(btnExecutar);
        botoes.add(btnAplicar);
        botoes.add(btnFechar);
        getContentPane().add(botoes, BorderLayout.SOUTH);

        btnNovo.addActionListener(e -> novo());
        btnSalvar.addActionListener(e -> salvar());
        btnExcluir.addActionListener(e -> excluir());
        btnExecutar.addActionListener(e -> executar());
        btnAplicar.addActionListener(e -> {
            if (callback != null) callback.acao();
        });
        btnFechar.addActionListener(e -> dispose());

        carregar();
        novo();
        setSize(800, 600);
        setLocationRelativeTo(owner);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private void carregar() {
        modelo.setRowCount(0);
        cmbGrupo.removeAllItems();
        try (Connection c = acesso.novaTransacao()) {
            PreparedStatement ps = c.prepareStatement("select ID_CONSULTA_MENU, NOME from CONSULTA_MENU where ID_APLICATIVO = ? order by NOME");
            ps.setString(1, idAplicativo);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                cmbGrupo.addItem(new Grupo(rs.getInt(1), rs.getString(2)));
            }
            ps = c.prepareStatement("select CP.ID_CONSULTA, CM.NOME, CP.NOME from CONSULTA_PERSONALIZADA CP"
                    + " left join CONSULTA_MENU CM on CM.ID_CONSULTA_MENU = CP.ID_CONSULTA_MENU"
                    + " where CP.ID_APLICATIVO = ? order by CM.NOME, CP.NOME");
            ps.setString(1, idAplicativo);
            rs = ps.executeQuery();
            while (rs.next()) {
                modelo.addRow(new Object[]{rs.getInt(1), rs.getString(2), rs.getString(3)});
            }
            c.rollback();
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "Falha ao ler as consultas.\n" + ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void novo() {
        tabela.clearSelection();
        id = null;
        txtNome.setText("");
        txtSql.setText("");
        cmbGrupo.setSelectedIndex(cmbGrupo.getItemCount() > 0 ? 0 : -1);
        txtNome.requestFocus();
    }

    private void abrir(int idConsulta) {
        try (Connection c = acesso.novaTransacao()) {
            PreparedStatement ps = c.prepareStatement("select NOME, ID_CONSULTA_MENU, SQL_CONSULTA from CONSULTA_PERSONALIZADA where ID_CONSULTA = ?");
            ps.setInt(1, idConsulta);
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                id = idConsulta;
                txtNome.setText(rs.getString(1));
                int grupo = rs.getInt(2);
                cmbGrupo.setSelectedIndex(-1);
                for (int i = 0; i < cmbGrupo.getItemCount(); i++) {
                    if (cmbGrupo.getItemAt(i).id == grupo) {
                        cmbGrupo.setSelectedIndex(i);
                    }
                }
                txtSql.setText(rs.getString(3));
                txtSql.setCaretPosition(0);
            }
            c.rollback();
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "Falha ao ler a consulta.\n" + ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void salvar() {
        String nome = txtNome.getText().trim();
        Grupo grupo = (Grupo) cmbGrupo.getSelectedItem();
        if (nome.isEmpty()) {
            JOptionPane.showMessageDialog(this, "Informe o nome da consulta!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return;
        }
        if (grupo == null) {
            JOptionPane.showMessageDialog(this, "Selecione o grupo (cadastre-o em Manutenção > Menu Consulta)!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return;
        }
        if (txtSql.getText().trim().isEmpty()) {
            JOptionPane.showMessageDialog(this, "Informe o comando SQL!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return;
        }
        boolean insercao = id == null;
        try (Connection c = acesso.novaTransacao()) {
            PreparedStatement ps;
            if (insercao) {
                ResultSet rs = c.createStatement().executeQuery("select coalesce(max(ID_CONSULTA), 0) + 1 from CONSULTA_PERSONALIZADA");
                rs.next();
                id = rs.getInt(1);
                ps = c.prepareStatement("insert into CONSULTA_PERSONALIZADA (NOME, ID_CONSULTA_MENU, SQL_CONSULTA, ID_APLICATIVO, ID_CONSULTA)"
                        + " values (?, ?, ?, ?, ?)");
            } else {
                ps = c.prepareStatement("update CONSULTA_PERSONALIZADA set NOME = ?, ID_CONSULTA_MENU = ?, SQL_CONSULTA = ?, ID_APLICATIVO = ?"
                        + " where ID_CONSULTA = ?");
            }
            ps.setString(1, nome);
            ps.setInt(2, grupo.id);
            ps.setString(3, txtSql.getText().trim());
            ps.setString(4, idAplicativo);
            ps.setInt(5, id);
            ps.executeUpdate();
            c.commit();
        } catch (Exception ex) {
            if (insercao) id = null;
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "Falha ao salvar a consulta.\n" + ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
            return;
        }
        Auditoria.registrar(acesso, "CONSULTA_PERSONALIZADA", insercao ? "INSERCAO" : "ALTERACAO");
        int salvo = id;
        carregar();
        for (int r = 0; r < modelo.getRowCount(); r++) {
            if (((Integer) modelo.getValueAt(r, 0)) == salvo) {
                tabela.setRowSelectionInterval(r, r);
            }
        }
    }

    private void excluir() {
        if (id == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Informação", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        if (JOptionPane.showConfirmDialog(this, "Excluir a consulta selecionada?", "Confirmação",
                JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        try (Connection c = acesso.novaTransacao()) {
            PreparedStatement ps = c.prepareStatement("delete from CONSULTA_PERSONALIZADA where ID_CONSULTA = ?");
            ps.setInt(1, id);
            ps.executeUpdate();
            c.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "Falha ao excluir a consulta.\n" + ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
            return;
        }
        Auditoria.registrar(acesso, "CONSULTA_PERSONALIZADA", "EXCLUSAO");
        carregar();
        novo();
    }

    private void executar() {
        if (id == null) {
            JOptionPane.showMessageDialog(this, "Salve a consulta antes de executá-la.", "Informação", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        new FrmExibirConsultaPersonalizada(owner, acesso, id, exercicio, idAplicativo, login, mes < 0 ? 0 : mes,
                rodape, idOrgao).setVisible(true);
    }
}
