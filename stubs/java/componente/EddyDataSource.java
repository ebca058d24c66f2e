/* Stand-in for the absent vendor library class componente.EddyDataSource: only its nested Query
   (an in-memory cursor over the rows of a SELECT, built by Acesso.newQuery) is used. */
package componente;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EddyDataSource {

    /** All rows of a result, read at once; getters are 1-based like JDBC, labels case-insensitive. */
    public static class Query {

        private final int numColunas;
        private final List<Object[]> valores = new ArrayList<Object[]>();
        private final List<String[]> textos = new ArrayList<String[]>();
        private final Map<String, Integer> colunas = new HashMap<String, Integer>();
        private int linha = 0;

        Query(ResultSet rs) throws SQLException {
            ResultSetMetaData md = rs.getMetaData();
            int n = md.getColumnCount();
            numColunas = n;
            for (int i = n; i >= 1; i--) {
                colunas.put(md.getColumnLabel(i).toUpperCase(), i);
            }
            while (rs.next()) {
                Object[] v = new Object[n];
                String[] t = new String[n];
                for (int i = 0; i < n; i++) {
                    v[i] = rs.getObject(i + 1);
                    t[i] = rs.getString(i + 1);
                }
                valores.add(v);
                textos.add(t);
            }
        }

        int getColumnCount() {
            return numColunas;
        }

        public boolean next() {
            if (linha <= valores.size()) {
                linha++;
            }
            return linha <= valores.size();
        }

        public int getRowCount() {
            return valores.size();
        }

        public boolean isEmpty() {
            return valores.isEmpty();
        }

        /** Current 1-based row number, 0 when not on a row. */
        public int getRow() {
            return noRegistro() ? linha : 0;
        }

        /** True when there is no current row. */
        public boolean isEof() {
            return !noRegistro();
        }

        /** True once next() has moved past the last row. */
        public boolean isEnd() {
            return linha > valores.size();
        }

        public String getString(int coluna) {
            return linhaAtual(textos)[indice(coluna)];
        }

        public String getString(String coluna) {
            return getString(coluna(coluna));
        }

        public Object getObject(int coluna) {
            return linhaAtual(valores)[indice(coluna)];
        }

        public int getInt(int coluna) {
            Object v = getObject(coluna);
            if (v == null) {
                return 0;
            }
            if (v instanceof Number) {
                return ((Number) v).intValue();
            }
            if (v instanceof Boolean) {
                return ((Boolean) v) ? 1 : 0;
            }
            return (int) Double.parseDouble(v.toString().trim());
        }

        public int getInt(String coluna) {
            return getInt(coluna(coluna));
        }

        public double getDouble(int coluna) {
            Object v = getObject(coluna);
            if (v == null) {
                return 0;
            }
            if (v instanceof Number) {
                return ((Number) v).doubleValue();
            }
            return Double.parseDouble(v.toString().trim());
        }

        /** The column as a date (null for SQL NULL); text columns are read as yyyy-MM-dd, other
            text gives null (RptConsumo reads column 2, the plate, as a date). */
        public java.util.Date getDate(int coluna) {
            Object v = getObject(coluna);
            if (v == null || v instanceof java.util.Date) {
                return (java.util.Date) v;
            }
            try {
                return new java.sql.Date(new SimpleDateFormat("yyyy-MM-dd").parse(v.toString()).getTime());
            } catch (ParseException e) {
                return null;
            }
        }

        private boolean noRegistro() {
            return linha >= 1 && linha <= valores.size();
        }

        private <T> T[] linhaAtual(List<T[]> lista) {
            if (!noRegistro()) {
                throw new IllegalStateException("Nenhum registro corrente");
            }
            return lista.get(linha - 1);
        }

        private int indice(int coluna) {
            if (coluna < 1 || coluna > numColunas) {
                throw new IndexOutOfBoundsException("Coluna inexistente: " + coluna);
            }
            return coluna - 1;
        }

        private int coluna(String nome) {
            Integer i = colunas.get(nome.toUpperCase());
            if (i == null) {
                throw new IllegalArgumentException("Coluna inexistente: " + nome);
            }
            return i;
        }
    }
}
