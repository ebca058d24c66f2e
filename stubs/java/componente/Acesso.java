/* Stand-in for the absent vendor library class componente.Acesso: the session's database access
   on PostgreSQL (one shared connection with autocommit off, plus new connections handed out to
   callers; all closed by desconectar()). */
package componente;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class Acesso {

    private final String host;
    private final int porta;
    private final String banco;
    private final String usuario;
    private final String senha;
    private Connection conexao;
    private final List<Connection> conexoes = new ArrayList<Connection>();
    private String ultimaMensagem;

    /** Opens the shared connection (autocommit off, DateStyle ISO, DMY). */
    public Acesso(String host, int porta, String banco, String usuario, String senha) throws SQLException {
        this.host = host;
        this.porta = porta;
        this.banco = banco;
        this.usuario = usuario;
        this.senha = senha;
        this.conexao = abrir();
    }

    public String getHost() {
        return host;
    }

    public int getPorta() {
        return porta;
    }

    public String getBanco() {
        return banco;
    }

    public String getUsuario() {
        return usuario;
    }

    public String getSenha() {
        return senha;
    }

    /** A new connection with the session's settings: autocommit off, DateStyle ISO, DMY, and a
        failed statement rolled back alone (autosave), so the transaction goes on after it. */
    private Connection abrir() throws SQLException {
        String url = "jdbc:postgresql://" + host + ":" + porta + "/" + banco + "?stringtype=unspecified&autosave=always";
        Connection c = DriverManager.getConnection(url, usuario, senha);
        Statement st = c.createStatement();
        try {
            st.execute("SET DateStyle TO ISO, DMY");
        } finally {
            st.close();
        }
        c.setAutoCommit(false);
        return c;
    }

    /** The session's shared connection (autocommit off); reopened if a caller closed it
        (DespesaCad, InfracaoCad and ManutencaoCad2 close it after their commit). */
    public Connection getConexao() {
        try {
            if (conexao.isClosed()) {
                conexao = abrir();
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        return conexao;
    }

    /** A new connection in manual-commit mode, owned by the caller. */
    public Connection novaTransacao() {
        try {
            Connection c = abrir();
            synchronized (conexoes) {
                conexoes.add(c);
            }
            return c;
        } catch (SQLException e) {
            ultimaMensagem = e.getMessage();
            throw new RuntimeException(e);
        }
    }

    /** A new independent connection, owned by the caller (commit is the caller's). */
    public Connection novaConexao() {
        return novaTransacao();
    }

    /** Next value of the PostgreSQL sequence of that name. */
    public static int generator(Connection conexao, String generator) {
        try {
            PreparedStatement ps = conexao.prepareStatement("SELECT nextval(?::regclass)");
            try {
                ps.setString(1, generator);
                ResultSet rs = ps.executeQuery();
                rs.next();
                return rs.getInt(1);
            } finally {
                ps.close();
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /** Same as generator. */
    public static int generatorFirebird(Connection conexao, String generator) {
        return generator(conexao, generator);
    }

    /** Runs an INSERT/UPDATE/DELETE on the given connection without committing; returns the row count. */
    public int executarUpdate(Connection conexao, String sql) throws SQLException {
        Statement st = conexao.createStatement();
        try {
            return st.executeUpdate(sql);
        } finally {
            st.close();
        }
    }

    /** Runs a statement on the shared connection and commits; on failure rolls back and returns false. */
    public boolean executarSQL(String sql) {
        Connection conexao = getConexao();
        try {
            Statement st = conexao.createStatement();
            try {
                st.execute(sql);
            } finally {
                st.close();
            }
            conexao.commit();
            return true;
        } catch (SQLException e) {
            ultimaMensagem = e.getMessage();
            try {
                conexao.rollback();
            } catch (SQLException e2) {
                e2.printStackTrace();
            }
            return false;
        }
    }

    /** Text of the last database error. */
    public String getUltimaMensagem() {
        return ultimaMensagem;
    }

    /** Runs the SELECT on the shared connection and reads all its rows. */
    public EddyDataSource.Query newQuery(String sql) {
        Connection conexao = getConexao();
        try {
            Statement st = conexao.createStatement();
            try {
                return new EddyDataSource.Query(st.executeQuery(sql));
            } finally {
                st.close();
            }
        } catch (SQLException e) {
            throw falha(e);
        }
    }

    /** A live ResultSet on the shared connection; the caller closes its statement. */
    public ResultSet getQuery(String sql) {
        Connection conexao = getConexao();
        try {
            return conexao.createStatement().executeQuery(sql);
        } catch (SQLException e) {
            throw falha(e);
        }
    }

    /** All rows of the SELECT, each an Object[] of the column values in select order. */
    public Vector getMatrizPura(String sql) {
        EddyDataSource.Query q = newQuery(sql);
        Vector<Object[]> matriz = new Vector<Object[]>();
        int n = q.getColumnCount();
        while (q.next()) {
            Object[] linha = new Object[n];
            for (int i = 0; i < n; i++) {
                linha[i] = q.getObject(i + 1);
            }
            matriz.add(linha);
        }
        return matriz;
    }

    /** Column 1 of the first row as int; 0 when there is no row. */
    public int getPrimeiroValorInt(Connection conexao, String sql) {
        try {
            Statement st = conexao.createStatement();
            try {
                ResultSet rs = st.executeQuery(sql);
                return rs.next() ? rs.getInt(1) : 0;
            } finally {
                st.close();
            }
        } catch (SQLException e) {
            throw falha(e);
        }
    }

    /** True if a table of that name exists (case-insensitive). */
    public boolean tabelaExiste(String tabela) {
        try {
            PreparedStatement ps = conexao.prepareStatement(
                    "SELECT 1 FROM information_schema.tables WHERE lower(table_name) = lower(?)"
                    + " AND table_schema = ANY (current_schemas(false))");
            try {
                ps.setString(1, tabela);
                return ps.executeQuery().next();
            } finally {
                ps.close();
            }
        } catch (SQLException e) {
            throw falha(e);
        }
    }

    /** Closes the shared connection and every connection handed out. */
    public void desconectar() {
        List<Connection> todas = new ArrayList<Connection>();
        synchronized (conexoes) {
            todas.addAll(conexoes);
            conexoes.clear();
        }
        todas.add(conexao);
        for (Connection c : todas) {
            try {
                c.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /* The failed read was rolled back alone by the driver (autosave), so the transaction goes on. */
    private RuntimeException falha(SQLException e) {
        ultimaMensagem = e.getMessage();
        return new RuntimeException(e);
    }
}
