/* Stand-in for the absent vendor library class eddydata.sql.Valor: a combo-box / grid item that
   shows its alias and keeps a value. Two items are equal when the text of their values is equal
   (JDBC may give Integer, Long or BigDecimal for the same id, and probes are built with Strings). */
package eddydata.sql;

import java.util.Arrays;

public class Valor {

    private Object valor;
    private String alias;

    public Valor() {
    }

    public Object getValor() {
        return valor;
    }

    public void setValor(Object valor) {
        this.valor = valor;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /** Text form of a value, as used for comparisons (arrays element by element). */
    public static String texto(Object v) {
        if (v == null) {
            return null;
        }
        if (v instanceof Object[]) {
            return Arrays.deepToString((Object[]) v);
        }
        return v.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Valor)) {
            return false;
        }
        String a = texto(valor);
        String b = texto(((Valor) o).valor);
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        String a = texto(valor);
        return a == null ? 0 : a.hashCode();
    }

    @Override
    public String toString() {
        return alias == null ? "" : alias;
    }
}
