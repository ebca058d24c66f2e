/* Stand-in for the absent vendor library class comum.basedados.Atualizacoes2: brings the database
 * structure up to date at every login (Main.exibirLogin). Runs the class-path scripts
 * /sql/suite.sql (the suite's tables and first-login rows) and /sql/frota.sql (the fleet tables,
 * sequences and configuration row), statement by statement, on the session's connection, and
 * commits. The scripts are idempotent, so running them again changes nothing. */
package comum.basedados;

import componente.Acesso;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class Atualizacoes2 {

    private static final String[] SCRIPTS = {"/sql/suite.sql", "/sql/frota.sql"};

    public Atualizacoes2(Acesso acesso) throws IOException, SQLException {
        Connection c = acesso.getConexao();
        try {
            for (String script : SCRIPTS) {
                for (String sql : comandos(ler(script))) {
                    Statement st = c.createStatement();
                    try {
                        st.execute(sql);
                    } catch (SQLException e) {
                        throw new SQLException("Falha ao atualizar a estrutura do banco de dados ("
                                + script + "): " + e.getMessage() + "\n" + sql, e);
                    } finally {
                        st.close();
                    }
                }
            }
            c.commit();
        } catch (SQLException e) {
            c.rollback();
            throw e;
        }
    }

    private static String ler(String recurso) throws IOException {
        InputStream in = Atualizacoes2.class.getResourceAsStream(recurso);
        if (in == null) {
            throw new IOException("Script não encontrado: " + recurso);
        }
        Reader r = new InputStreamReader(in, "UTF-8");
        try {
            StringBuilder sb = new StringBuilder();
            char[] buf = new char[8192];
            int n;
            while ((n = r.read(buf)) != -1) {
                sb.append(buf, 0, n);
            }
            return sb.toString();
        } finally {
            r.close();
        }
    }

    /** Splits a script at each ';' outside quotes, '--' comments and $$ bodies; drops the comments. */
    static List<String> comandos(String script) {
        List<String> lista = new ArrayList<String>();
        StringBuilder atual = new StringBuilder();
        boolean aspas = false, dolar = false;
        int i = 0;
        while (i < script.length()) {
            char ch = script.charAt(i);
            if (!aspas && !dolar && ch == '-' && script.startsWith("--", i)) {
                int fim = script.indexOf('\n', i);
                i = fim < 0 ? script.length() : fim;
                continue;
            }
            if (!dolar && ch == '\'') {
                aspas = !aspas;
            } else if (!aspas && script.startsWith("$$", i)) {
                dolar = !dolar;
                atual.append("$$");
                i += 2;
                continue;
            } else if (!aspas && !dolar && ch == ';') {
                adicionar(lista, atual);
                i++;
                continue;
            }
            atual.append(ch);
            i++;
        }
        adicionar(lista, atual);
        return lista;
    }

    private static void adicionar(List<String> lista, StringBuilder atual) {
        String sql = atual.toString().trim();
        if (!sql.isEmpty()) {
            lista.add(sql);
        }
        atual.setLength(0);
    }
}
