/* Stand-in for the absent vendor library class eddydata.usuario.v2.DlgUsuario: administration of
 * users (USUARIO: login, name, plain-text password), of their profile for this application and
 * órgão (USUARIO_SISTEMA, USUARIO_PERFIL; ID_PERFIL 0 = administrator, as Login2 reads it), and of
 * each profile's rights over the permission tree the main window built (USUARIO_PERFIL_PERMISSAO:
 * one row per component name the profile may use, as FontePermissaoPadrao reads it). A panel of
 * extra per-user data (DadosExtra, e.g. comum.cadastro.UsuarioAdministracaoCad) is saved in the
 * same transaction as the user. */
package eddydata.usuario.v2;

import componente.Acesso;
import eddydata.Permissao;
import eddydata.auditoria.Auditoria;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

public class DlgUsuario extends JDialog {

    /** Panel of extra data kept per user, shown under the user's fields and saved with them. */
    public abstract static class DadosExtra extends JPanel {

        /** Shows the user's data; idUsuario 0 = new user (clear the fields). */
        public abstract void carregar(Connection c, int idUsuario) throws SQLException;

        public abstract void salvar(Connection c, int idUsuario) throws SQLException;

        public abstract void excluir(Connection c, int idUsuario) throws SQLException;
    }

    /** Combo item: a profile (id null = no access). */
    private static class Perfil {
        final Integer id;
        final String nome;

        Perfil(Integer id, String nome) {
            this.id = id;
            this.nome = nome;
        }

        @Override
        public String toString() {
            return nome;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Perfil && (id == null ? ((Perfil) o).id == null : id.equals(((Perfil) o).id));
        }

        @Override
        public int hashCode() {
            return id == null ? 0 : id.hashCode();
        }
    }

    private final Acesso acesso;
    private final Permissao permissao;
    private final String idAplicativo;
    private final int perfilAtual;
    private final String idOrgao;
    private final String login;
    private DadosExtra extra;

    private final DefaultTableModel mdlUsuarios = new DefaultTableModel(new Object[]{"Código", "Login", "Nome", "Perfil"}, 0) {
        @Override
        public boolean isCellEditable(int r, int c) {
            return false;
        }
    };
    private final JTable tblUsuarios = new JTable(mdlUsuarios);
    private final JTextField txtLogin = new JTextField(20);
    private final JTextField txtNome = new JTextField(35);
    private final JPasswordField txtSenha = new JPasswordField(20);
    private final JPasswordField txtConfirmacao = new JPasswordField(20);
    private final JComboBox<Perfil> cmbPerfil = new JComboBox<Perfil>();
    private final JPanel pnlExtra = new JPanel(new BorderLayout());
    private Integer idUsuario; // null = new user

    private final JComboBox<Perfil> cmbPerfilPermissao = new JComboBox<Perfil>();
    private final DefaultTableModel mdlPermissoes = new DefaultTableModel(new Object[]{"Permitido", "Item", "Nome"}, 0) {
        @Override
        public Class<?> getColumnClass(int c) {
            return c == 0 ? Boolean.class : String.class;
        }

        @Override
        public boolean isCellEditable(int r, int c) {
            return c == 0 && getValueAt(r, 2) != null && !"".equals(getValueAt(r, 2));
        }

        @Override
        public void setValueAt(Object valor, int r, int c) {
            // Repeated names share one grant: mark every row of the same name.
            Object nome = getValueAt(r, 2);
            if (nome == null || "".equals(nome)) {
                super.setValueAt(valor, r, c);
                return;
            }
            for (int i = 0; i < getRowCount(); i++) {
                if (nome.equals(getValueAt(i, 2))) {
                    super.setValueAt(valor, i, c);
                }
            }
        }
    };

    public DlgUsuario(Frame owner, Acesso acesso, Permissao permissao, String idAplicativo, int perfilAtual,
            String idOrgao, String login) {
        super(owner, "Usuários e permissões", true);
        this.acesso = acesso;
        this.permissao = permissao;
        this.idAplicativo = idAplicativo;
        this.perfilAtual = perfilAtual;
        this.idOrgao = idOrgao;
        this.login = login;
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        JTabbedPane abas = new JTabbedPane();
        abas.addTab("Usuários", criarAbaUsuarios());
        abas.addTab("Perfis e permissões", criarAbaPermissoes());
        getContentPane().add(abas, BorderLayout.CENTER);
        JPanel sul = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton btnFechar = new JButton("Fechar");
        btnFechar.addActionListener(e -> dispose());
        sul.add(btnFechar);
        getContentPane().add(sul, BorderLayout.SOUTH);

        carregarPerfis();
        carregarUsuarios();
        novoUsuario();
        setSize(800, 620);
        setLocationRelativeTo(owner);
    }

    /** Sets the panel of extra per-user data. */
    public void setInterfaceDadosExtra(DadosExtra extra) {
        this.extra = extra;
        pnlExtra.removeAll();
        if (extra != null) {
            pnlExtra.add(extra, BorderLayout.CENTER);
        }
        pnlExtra.revalidate();
        carregarExtra(idUsuario == null ? 0 : idUsuario);
    }

    // ------------------------------------------------------------------ users

    private JComponent criarAbaUsuarios() {
        JPanel aba = new JPanel(new BorderLayout(5, 5));
        aba.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        tblUsuarios.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tblUsuarios.getColumnModel().getColumn(0).setMaxWidth(60);
        tblUsuarios.getSelectionModel().addListSelectionListener(e -> {
            int r = tblUsuarios.getSelectedRow();
            if (!e.getValueIsAdjusting() && r >= 0) {
                abrirUsuario((Integer) mdlUsuarios.getValueAt(r, 0));
            }
        });
        JScrollPane sp = new JScrollPane(tblUsuarios);
        sp.setPreferredSize(new java.awt.Dimension(400, 180));
        aba.add(sp, BorderLayout.CENTER);

        JPanel campos = new JPanel(new GridBagLayout());
        linha(campos, 0, "Login:", txtLogin);
        linha(campos, 1, "Nome:", txtNome);
        linha(campos, 2, "Senha:", txtSenha);
        linha(campos, 3, "Confirmação:", txtConfirmacao);
        linha(campos, 4, "Perfil:", cmbPerfil);
        JPanel sul = new JPanel(new BorderLayout());
        sul.add(campos, BorderLayout.NORTH);
        sul.add(pnlExtra, BorderLayout.CENTER);
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JButton btnNovo = new JButton("Novo");
        JButton btnSalvar = new JButton("Salvar");
        JButton btnExcluir = new JButton("Excluir");
        botoes.add(btnNovo);
        botoes.add(btnSalvar);
        botoes.add(btnExcluir);
        botoes.add(new JLabel("(senha em branco mantém a atual)"));
        sul.add(botoes, BorderLayout.SOUTH);
        aba.add(sul, BorderLayout.SOUTH);
        btnNovo.addActionListener(e -> novoUsuario());
        btnSalvar.addActionListener(e -> salvarUsuario());
        btnExcluir.addActionListener(e -> excluirUsuario());
        return aba;
    }

    private static void linha(JPanel p, int y, String rotulo, JComponent c) {
        GridBagConstraints g = new GridBagConstraints();
        g.gridy = y;
        g.insets = new Insets(2, 2, 2, 2);
        g.anchor = GridBagConstraints.WEST;
        p.add(new JLabel(rotulo), g);
        g.gridx = 1;
        p.add(c, g);
    }

    /** Condition on USUARIO_SISTEMA S (joined to USUARIO_PERFIL P) for this application and órgão,
     *  the same rule as the login; parameters: application, application, órgão. */
    private static final String PERFIL_DESTE_SISTEMA = " S.ID_SISTEMA = ? and (S.ID_PERFIL <= 0 or (P.ID_SISTEMA = ? and P.ID_ORGAO = ?))";

    private void erro(String msg, Exception ex) {
        ex.printStackTrace();
        JOptionPane.showMessageDialog(this, msg + "\n" + ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
    }

    private void aviso(String msg) {
        JOptionPane.showMessageDialog(this, msg, "Atenção", JOptionPane.WARNING_MESSAGE);
    }

    private void carregarUsuarios() {
        mdlUsuarios.setRowCount(0);
        try (Connection c = acesso.novaTransacao()) {
            PreparedStatement ps = c.prepareStatement("select U.ID_USUARIO, U.LOGIN, U.NOME,"
                    + " (select case when min(S.ID_PERFIL) <= 0 then 'Administrador' else min(P.NOME) end"
                    + "  from USUARIO_SISTEMA S left join USUARIO_PERFIL P on P.ID_PERFIL = S.ID_PERFIL"
                    + "  where S.ID_USUARIO = U.ID_USUARIO and" + PERFIL_DESTE_SISTEMA + ")"
                    + " from USUARIO U order by U.LOGIN");
            ps.setString(1, idAplicativo);
            ps.setString(2, idAplicativo);
            ps.setString(3, idOrgao);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                mdlUsuarios.addRow(new Object[]{rs.getInt(1), rs.getString(2), rs.getString(3), rs.getString(4)});
            }
            c.rollback();
        } catch (Exception ex) {
            erro("Falha ao ler os usuários.", ex);
        }
    }

    private void carregarPerfis() {
        cmbPerfil.removeAllItems();
        cmbPerfilPermissao.removeAllItems();
        cmbPerfil.addItem(new Perfil(null, "(sem acesso)"));
        if (perfilAtual <= 0) {
            cmbPerfil.addItem(new Perfil(0, "Administrador"));
        }
        try (Connection c = acesso.novaTransacao()) {
            PreparedStatement ps = c.prepareStatement("select ID_PERFIL, NOME from USUARIO_PERFIL"
                    + " where ID_PERFIL > 0 and ID_SISTEMA = ? and ID_ORGAO = ? order by NOME");
            ps.setString(1, idAplicativo);
            ps.setString(2, idOrgao);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                Perfil p = new Perfil(rs.getInt(1), rs.getString(2));
                cmbPerfil.addItem(p);
                cmbPerfilPermissao.addItem(p);
            }
            c.rollback();
        } catch (Exception ex) {
            erro("Falha ao ler os perfis.", ex);
        }
    }

    private void carregarExtra(int id) {
        if (extra == null) {
            return;
        }
        try (Connection c = acesso.novaTransacao()) {
            extra.carregar(c, id);
            c.rollback();
        } catch (Exception ex) {
            erro("Falha ao ler os dados do usuário.", ex);
        }
    }

    private void novoUsuario() {
        tblUsuarios.clearSelection();
        idUsuario = null;
        txtLogin.setText("");
        txtNome.setText("");
        txtSenha.setText("");
        txtConfirmacao.setText("");
        cmbPerfil.setSelectedIndex(0);
        carregarExtra(0);
        txtLogin.requestFocus();
    }

    private void abrirUsuario(int id) {
        try (Connection c = acesso.novaTransacao()) {
            PreparedStatement ps = c.prepareStatement("select LOGIN, NOME from USUARIO where ID_USUARIO = ?");
            ps.setInt(1, id);
            ResultSet rs = ps.executeQuery();
            if (!rs.next()) {
                c.rollback();
                return;
            }
            idUsuario = id;
            txtLogin.setText(rs.getString(1));
            txtNome.setText(rs.getString(2));
            txtSenha.setText("");
            txtConfirmacao.setText("");
            ps = c.prepareStatement("select S.ID_PERFIL from USUARIO_SISTEMA S left join USUARIO_PERFIL P on P.ID_PERFIL = S.ID_PERFIL"
                    + " where S.ID_USUARIO = ? and" + PERFIL_DESTE_SISTEMA + " order by 1");
            ps.setInt(1, id);
            ps.setString(2, idAplicativo);
            ps.setString(3, idAplicativo);
            ps.setString(4, idOrgao);
            rs = ps.executeQuery();
            Integer perfil = rs.next() ? Integer.valueOf(rs.getInt(1) <= 0 ? 0 : rs.getInt(1)) : null;
            cmbPerfil.setSelectedIndex(0);
            for (int i = 0; i < cmbPerfil.getItemCount(); i++) {
                Integer p = cmbPerfil.getItemAt(i).id;
                if (p != null && p.equals(perfil)) {
                    cmbPerfil.setSelectedIndex(i);
                }
            }
            c.rollback();
        } catch (Exception ex) {
            erro("Falha ao ler o usuário.", ex);
        }
        carregarExtra(id);
    }

    private void salvarUsuario() {
        String novoLogin = txtLogin.getText().trim();
        String nome = txtNome.getText().trim();
        String senha = new String(txtSenha.getPassword());
        if (novoLogin.isEmpty() || nome.isEmpty()) {
            aviso("Informe o login e o nome do usuário!");
            return;
        }
        if (idUsuario == null && senha.isEmpty()) {
            aviso("Informe a senha do novo usuário!");
            return;
        }
        if (!senha.equals(new String(txtConfirmacao.getPassword()))) {
            aviso("A confirmação não confere com a senha!");
            return;
        }
        Perfil perfil = (Perfil) cmbPerfil.getSelectedItem();
        boolean insercao = idUsuario == null;
        int id;
        try (Connection c = acesso.novaTransacao()) {
            try {
                PreparedStatement ps = c.prepareStatement("select count(*) from USUARIO where LOGIN = ? and ID_USUARIO <> ?");
                ps.setString(1, novoLogin);
                ps.setInt(2, insercao ? -1 : idUsuario);
                ResultSet rs = ps.executeQuery();
                rs.next();
                if (rs.getInt(1) > 0) {
                    aviso("Já existe um usuário com o login " + novoLogin + "!");
                    c.rollback();
                    return;
                }
                if (insercao) {
                    rs = c.createStatement().executeQuery("select coalesce(max(ID_USUARIO), 0) + 1 from USUARIO");
                    rs.next();
                    id = rs.getInt(1);
                    ps = c.prepareStatement("insert into USUARIO (ID_USUARIO, LOGIN, NOME, SENHA, ONLINE) values (?, ?, ?, ?, 0)");
                    ps.setInt(1, id);
                    ps.setString(2, novoLogin);
                    ps.setString(3, nome);
                    ps.setString(4, senha);
                } else {
                    id = idUsuario;
                    ps = c.prepareStatement("update USUARIO set LOGIN = ?, NOME = ?, SENHA = coalesce(?, SENHA) where ID_USUARIO = ?");
                    ps.setString(1, novoLogin);
                    ps.setString(2, nome);
                    ps.setString(3, senha.isEmpty() ? null : senha);
                    ps.setInt(4, id);
                }
                ps.executeUpdate();
                if (perfil != null) {
                    ps = c.prepareStatement("delete from USUARIO_SISTEMA S where S.ID_USUARIO = ? and S.ID_SISTEMA = ?"
                            + " and (S.ID_PERFIL <= 0 or S.ID_PERFIL in (select P.ID_PERFIL from USUARIO_PERFIL P"
                            + " where P.ID_SISTEMA = ? and P.ID_ORGAO = ?))");
                    ps.setInt(1, id);
                    ps.setString(2, idAplicativo);
                    ps.setString(3, idAplicativo);
                    ps.setString(4, idOrgao);
                    ps.executeUpdate();
                    if (perfil.id != null) {
                        ps = c.prepareStatement("insert into USUARIO_SISTEMA (ID_USUARIO, ID_SISTEMA, ID_PERFIL) values (?, ?, ?)");
                        ps.setInt(1, id);
                        ps.setString(2, idAplicativo);
                        ps.setInt(3, perfil.id);
                        ps.executeUpdate();
                    }
                }
                if (extra != null) {
                    extra.salvar(c, id);
                }
                c.commit();
            } catch (Exception ex) {
                c.rollback();
                throw ex;
            }
        } catch (Exception ex) {
            erro("Falha ao salvar o usuário.", ex);
            return;
        }
        Auditoria.registrar(acesso, "USUARIO", insercao ? "INSERCAO" : "ALTERACAO");
        carregarUsuarios();
        for (int r = 0; r < mdlUsuarios.getRowCount(); r++) {
            if (((Integer) mdlUsuarios.getValueAt(r, 0)) == id) {
                tblUsuarios.setRowSelectionInterval(r, r);
            }
        }
    }

    private void excluirUsuario() {
        if (idUsuario == null) {
            JOptionPane.showMessageDialog(this, "Selecione um usuário!", "Informação", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        if (login != null && login.equals(txtLogin.getText().trim())) {
            aviso("O usuário conectado não pode ser excluído!");
            return;
        }
        if (JOptionPane.showConfirmDialog(this, "Excluir o usuário " + txtLogin.getText().trim() + "?", "Confirmação",
                JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        try (Connection c = acesso.novaTransacao()) {
            try {
                if (extra != null) {
                    extra.excluir(c, idUsuario);
                }
                PreparedStatement ps = c.prepareStatement("delete from USUARIO_SISTEMA where ID_USUARIO = ?");
                ps.setInt(1, idUsuario);
                ps.executeUpdate();
                ps = c.prepareStatement("delete from USUARIO where ID_USUARIO = ?");
                ps.setInt(1, idUsuario);
                ps.executeUpdate();
                c.commit();
            } catch (Exception ex) {
                c.rollback();
                throw ex;
            }
        } catch (Exception ex) {
            erro("Falha ao excluir o usuário.", ex);
            return;
        }
        Auditoria.registrar(acesso, "USUARIO", "EXCLUSAO");
        carregarUsuarios();
        novoUsuario();
    }

    // ------------------------------------------------------------------ profiles and rights

    private JComponent criarAbaPermissoes() {
        JPanel aba = new JPanel(new BorderLayout(5, 5));
        aba.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        JPanel topo = new JPanel(new FlowLayout(FlowLayout.LEFT));
        topo.add(new JLabel("Perfil:"));
        topo.add(cmbPerfilPermissao);
        JButton btnNovo = new JButton("Novo perfil");
        JButton btnExcluir = new JButton("Excluir perfil");
        topo.add(btnNovo);
        topo.add(btnExcluir);
        aba.add(topo, BorderLayout.NORTH);

        JTable tabela = new JTable(mdlPermissoes);
        tabela.getColumnModel().getColumn(0).setMaxWidth(80);
        tabela.getColumnModel().getColumn(1).setPreferredWidth(350);
        aba.add(new JScrollPane(tabela), BorderLayout.CENTER);
        if (permissao != null) {
            for (Permissao.Item i : permissao.getItens()) {
                int nivel = 0;
                for (Permissao.Item p = i.getPai(); p != null && p.getPai() != null; p = p.getPai()) {
                    nivel++;
                }
                StringBuilder recuo = new StringBuilder();
                for (int k = 0; k < nivel; k++) {
                    recuo.append("      ");
                }
                mdlPermissoes.addRow(new Object[]{Boolean.FALSE, recuo + (i.getDescricao() == null ? "" : i.getDescricao()), i.getNome()});
            }
        }

        JPanel sul = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JButton btnSalvar = new JButton("Salvar permissões");
        sul.add(btnSalvar);
        sul.add(new JLabel("(um menu aparece quando algum item dele é permitido)"));
        aba.add(sul, BorderLayout.SOUTH);

        cmbPerfilPermissao.addActionListener(e -> carregarPermissoes());
        btnNovo.addActionListener(e -> novoPerfil());
        btnExcluir.addActionListener(e -> excluirPerfil());
        btnSalvar.addActionListener(e -> salvarPermissoes());
        return aba;
    }

    private void carregarPermissoes() {
        Perfil p = (Perfil) cmbPerfilPermissao.getSelectedItem();
        Set<String> permitidos = new HashSet<String>();
        if (p != null) {
            try (Connection c = acesso.novaTransacao()) {
                PreparedStatement ps = c.prepareStatement("select ITEM from USUARIO_PERFIL_PERMISSAO where ID_PERFIL = ? and ID_APLICATIVO = ?");
                ps.setInt(1, p.id);
                ps.setString(2, idAplicativo);
                ResultSet rs = ps.executeQuery();
                while (rs.next()) {
                    permitidos.add(rs.getString(1));
                }
                c.rollback();
            } catch (Exception ex) {
                erro("Falha ao ler as permissões.", ex);
            }
        }
        for (int r = 0; r < mdlPermissoes.getRowCount(); r++) {
            mdlPermissoes.setValueAt(permitidos.contains(mdlPermissoes.getValueAt(r, 2)), r, 0);
        }
    }

    private void novoPerfil() {
        String nome = JOptionPane.showInputDialog(this, "Nome do novo perfil:", "Novo perfil", JOptionPane.QUESTION_MESSAGE);
        if (nome == null || nome.trim().isEmpty()) {
            return;
        }
        int id;
        try (Connection c = acesso.novaTransacao()) {
            ResultSet rs = c.createStatement().executeQuery("select greatest(coalesce(max(ID_PERFIL), 0), 0) + 1 from USUARIO_PERFIL");
            rs.next();
            id = rs.getInt(1);
            PreparedStatement ps = c.prepareStatement("insert into USUARIO_PERFIL (ID_PERFIL, NOME, ID_SISTEMA, ID_ORGAO) values (?, ?, ?, ?)");
            ps.setInt(1, id);
            ps.setString(2, nome.trim());
            ps.setString(3, idAplicativo);
            ps.setString(4, idOrgao);
            ps.executeUpdate();
            c.commit();
        } catch (Exception ex) {
            erro("Falha ao criar o perfil.", ex);
            return;
        }
        Auditoria.registrar(acesso, "USUARIO_PERFIL", "INSERCAO");
        Object perfilUsuario = cmbPerfil.getSelectedItem();
        carregarPerfis();
        cmbPerfil.setSelectedItem(perfilUsuario);
        for (int i = 0; i < cmbPerfilPermissao.getItemCount(); i++) {
            if (cmbPerfilPermissao.getItemAt(i).id == id) {
                cmbPerfilPermissao.setSelectedIndex(i);
            }
        }
    }

    private void excluirPerfil() {
        Perfil p = (Perfil) cmbPerfilPermissao.getSelectedItem();
        if (p == null) {
            return;
        }
        if (JOptionPane.showConfirmDialog(this, "Excluir o perfil " + p.nome + "?", "Confirmação",
                JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        try (Connection c = acesso.novaTransacao()) {
            PreparedStatement ps = c.prepareStatement("select count(*) from USUARIO_SISTEMA where ID_PERFIL = ?");
            ps.setInt(1, p.id);
            ResultSet rs = ps.executeQuery();
            rs.next();
            if (rs.getInt(1) > 0) {
                c.rollback();
                aviso("Há usuários com este perfil!");
                return;
            }
            ps = c.prepareStatement("delete from USUARIO_PERFIL_PERMISSAO where ID_PERFIL = ?");
            ps.setInt(1, p.id);
            ps.executeUpdate();
            ps = c.prepareStatement("delete from USUARIO_PERFIL where ID_PERFIL = ?");
            ps.setInt(1, p.id);
            ps.executeUpdate();
            c.commit();
        } catch (Exception ex) {
            erro("Falha ao excluir o perfil.", ex);
            return;
        }
        Auditoria.registrar(acesso, "USUARIO_PERFIL", "EXCLUSAO");
        carregarPerfis();
        carregarPermissoes();
    }

    private void salvarPermissoes() {
        Perfil p = (Perfil) cmbPerfilPermissao.getSelectedItem();
        if (p == null) {
            aviso("Crie ou selecione um perfil!");
            return;
        }
        Set<String> permitidos = new LinkedHashSet<String>();
        for (int r = 0; r < mdlPermissoes.getRowCount(); r++) {
            Object nome = mdlPermissoes.getValueAt(r, 2);
            if (Boolean.TRUE.equals(mdlPermissoes.getValueAt(r, 0)) && nome != null && !"".equals(nome)) {
                permitidos.add((String) nome);
            }
        }
        try (Connection c = acesso.novaTransacao()) {
            try {
                PreparedStatement ps = c.prepareStatement("delete from USUARIO_PERFIL_PERMISSAO where ID_PERFIL = ? and ID_APLICATIVO = ?");
                ps.setInt(1, p.id);
                ps.setString(2, idAplicativo);
                ps.executeUpdate();
                ps = c.prepareStatement("insert into USUARIO_PERFIL_PERMISSAO (ID_PERFIL, ID_APLICATIVO, ITEM) values (?, ?, ?)");
                for (String item : permitidos) {
                    ps.setInt(1, p.id);
                    ps.setString(2, idAplicativo);
                    ps.setString(3, item);
                    ps.executeUpdate();
                }
                c.commit();
            } catch (Exception ex) {
                c.rollback();
                throw ex;
            }
        } catch (Exception ex) {
            erro("Falha ao salvar as permissões.", ex);
            return;
        }
        Auditoria.registrar(acesso, "USUARIO_PERFIL_PERMISSAO", "ALTERACAO");
        JOptionPane.showMessageDialog(this, "Permissões salvas. Valem a partir do próximo login do usuário.",
                "Informação", JOptionPane.INFORMATION_MESSAGE);
    }
}
