/* Stand-in for the absent vendor library class eddydata.modelo.Login2: the application's login
 * window. The constructor builds and shows the window, connects to PostgreSQL with the settings
 * of acesso.ini (keys host, porta, banco, usuario, senha of the caller's Propriedades; defaults
 * localhost, 5432, frota, frota, frota), brings the database structure up to date and then calls
 * the hooks: aposInstanciar, aposConectar, and on "Entrar" permitirLogar and aposLogar.
 * Login and password are checked against USUARIO (LOGIN, SENHA in plain text); the profile is
 * the user's USUARIO_SISTEMA row for this application (ID_SISTEMA) with ID_PERFIL <= 0
 * (administrator), else the one whose USUARIO_PERFIL is of this application and órgão. A user
 * with neither has no access. */
package eddydata.modelo;

import componente.Acesso;
import componente.Propriedades;
import componente.Util;
import componente.Versao;

import eddydata.auditoria.Auditoria;
import eddydata.modelo.abstrato.ModeloAtualizarEstruturaBdAbstrato;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

public abstract class Login2 extends JFrame {

    private final Propriedades propriedades;
    private final String idAplicativo;
    private final ModeloAtualizarEstruturaBdAbstrato atualizarEstruturaBd;
    private final JTextField txtLogin = new JTextField(15);
    private final JPasswordField txtSenha = new JPasswordField(15);
    private final JButton btnEntrar = new JButton("Entrar");
    private final JPanel pnlExtra = new JPanel(new BorderLayout());
    private Acesso acesso;
    private String id_orgao;

    public Login2(String titulo, Propriedades propriedades, String idAplicativo, Versao versao,
            Versao versaoMinima, ModeloAtualizarEstruturaBdAbstrato atualizarEstruturaBd, String[] args) {
        super(titulo);
        this.propriedades = propriedades;
        this.idAplicativo = idAplicativo;
        this.atualizarEstruturaBd = atualizarEstruturaBd;
        montarTela(titulo, versao);
        aposInstanciar();
        setLocationRelativeTo(null);
        setVisible(true);
        conectar();
    }

    private void montarTela(String titulo, Versao versao) {
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e) {
                sair();
            }
        });

        JPanel topo = new JPanel(new BorderLayout());
        topo.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        JLabel lblTitulo = new JLabel(titulo);
        lblTitulo.setFont(lblTitulo.getFont().deriveFont(Font.BOLD, 16f));
        topo.add(lblTitulo, BorderLayout.CENTER);
        topo.add(new JLabel("Versão " + versao.getVersao()), BorderLayout.SOUTH);

        JPanel campos = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(4, 10, 4, 10);
        c.anchor = GridBagConstraints.WEST;
        c.gridx = 0;
        c.gridy = 0;
        campos.add(new JLabel("Usuário:"), c);
        c.gridy = 1;
        campos.add(new JLabel("Senha:"), c);
        c.gridx = 1;
        c.gridy = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        campos.add(txtLogin, c);
        c.gridy = 1;
        campos.add(txtSenha, c);
        c.gridx = 0;
        c.gridy = 2;
        c.gridwidth = 2;
        c.insets = new Insets(0, 0, 0, 0);
        campos.add(pnlExtra, c);

        JButton btnSair = new JButton("Sair");
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btnEntrar);
        botoes.add(btnSair);

        txtLogin.setName("login");
        txtSenha.setName("senha");
        btnEntrar.setName("entrar");
        btnSair.setName("sair");
        btnEntrar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                entrar();
            }
        });
        btnSair.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                sair();
            }
        });
        getRootPane().setDefaultButton(btnEntrar);

        // Ready only once connected (iniciarAnimacao).
        txtLogin.setEnabled(false);
        txtSenha.setEnabled(false);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(topo, BorderLayout.NORTH);
        getContentPane().add(campos, BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        pack();
    }

    private String config(String chave, String padrao) {
        String v = propriedades.getProperty(chave);
        return v == null || v.trim().isEmpty() ? padrao : v.trim();
    }

    /** Connects, updates the structure and calls aposConectar; on failure shows why and stays. */
    private void conectar() {
        try {
            acesso = new Acesso(config("host", "localhost"), Integer.parseInt(config("porta", "5432")),
                    config("banco", "frota"), config("usuario", "frota"), config("senha", "frota"));
        } catch (Exception e) {
            e.printStackTrace();
            Util.mensagemErro("Falha ao conectar ao banco de dados (acesso.ini).\n\n" + e.getMessage());
            return;
        }
        try {
            atualizarEstruturaBd.atualizar(acesso);
            aposConectar(acesso, acesso.getConexao());
        } catch (RuntimeException e) {
            e.printStackTrace();
            Util.mensagemErro("Falha ao preparar o login.\n\n" + e.getMessage());
            acesso.desconectar();
            acesso = null;
        }
    }

    private void entrar() {
        if (acesso == null) {
            conectar();
            return;
        }
        if (!permitirLogar()) {
            return;
        }
        String login = txtLogin.getText().trim();
        String senha = new String(txtSenha.getPassword());
        Connection c = acesso.getConexao();
        int id_usuario;
        Integer id_perfil;
        try {
            PreparedStatement ps = c.prepareStatement("select ID_USUARIO, SENHA from USUARIO where LOGIN = ?");
            ps.setString(1, login);
            ResultSet rs = ps.executeQuery();
            boolean valido = rs.next() && senha.equals(rs.getString(2));
            id_usuario = valido ? rs.getInt(1) : 0;
            ps.close();
            if (!valido) {
                c.rollback();
                Util.mensagemAlerta("Usuário ou senha inválidos!");
                txtSenha.setText("");
                txtSenha.requestFocus();
                return;
            }
            id_perfil = obterPerfil(c, id_usuario);
            if (id_perfil == null) {
                c.rollback();
                Util.mensagemAlerta("Usuário sem acesso a este sistema no órgão selecionado!");
                return;
            }
            ps = c.prepareStatement("update USUARIO set ONLINE = 1 where ID_USUARIO = ?");
            ps.setInt(1, id_usuario);
            ps.executeUpdate();
            ps.close();
            c.commit();
        } catch (SQLException e) {
            desfazer(c);
            Util.erro("Falha ao verificar o usuário.", e);
            return;
        }

        Auditoria.login = login;
        Auditoria.registrar(acesso, "USUARIO", "LOGIN");
        try {
            aposLogar(acesso, c, id_usuario, id_perfil);
        } catch (RuntimeException e) {
            e.printStackTrace();
            desfazer(c);
            Util.mensagemErro("Falha ao entrar no sistema.\n\n" + e.getMessage());
            return;
        }
        dispose();
    }

    /** Administrator row (ID_PERFIL <= 0) first, else the profile of this application and órgão. */
    private Integer obterPerfil(Connection c, int id_usuario) throws SQLException {
        PreparedStatement ps = c.prepareStatement("select S.ID_PERFIL from USUARIO_SISTEMA S"
                + " left join USUARIO_PERFIL P on P.ID_PERFIL = S.ID_PERFIL"
                + " where S.ID_USUARIO = ? and S.ID_SISTEMA = ?"
                + " and (S.ID_PERFIL <= 0 or (P.ID_SISTEMA = ? and P.ID_ORGAO = ?))"
                + " order by 1");
        try {
            ps.setInt(1, id_usuario);
            ps.setString(2, idAplicativo);
            ps.setString(3, idAplicativo);
            ps.setString(4, id_orgao);
            ResultSet rs = ps.executeQuery();
            return rs.next() ? Integer.valueOf(rs.getInt(1)) : null;
        } finally {
            ps.close();
        }
    }

    private void desfazer(Connection c) {
        try {
            c.rollback();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void sair() {
        if (acesso != null) {
            acesso.desconectar();
        }
        dispose();
        System.exit(0);
    }

    /** Called once the window exists and before it is shown and connected. */
    protected void aposInstanciar() {
    }

    /** Called once connected and the structure is up to date. */
    public void aposConectar(Acesso acesso, Connection transacao) {
        iniciarAnimacao();
    }

    /** Asked when the user confirms; false keeps the window open. */
    public boolean permitirLogar() {
        return true;
    }

    /** Called after the credentials are accepted; the window closes afterwards. */
    public void aposLogar(Acesso acesso, Connection c, int id_usuario, int id_perfil) {
    }

    /** Puts an extra panel (e.g. órgão and exercício) under the login fields. */
    protected void setExtra(JComponent extra) {
        pnlExtra.removeAll();
        pnlExtra.add(extra, BorderLayout.CENTER);
        pnlExtra.revalidate();
    }

    /** Makes the login fields ready. */
    protected void iniciarAnimacao() {
        txtLogin.setEnabled(true);
        txtSenha.setEnabled(true);
        txtLogin.requestFocus();
    }

    public Propriedades getPropriedades() {
        return propriedades;
    }

    /** The órgão the profile is looked up for (may be null). */
    public void setId_orgao(String id_orgao) {
        this.id_orgao = id_orgao;
    }
}
