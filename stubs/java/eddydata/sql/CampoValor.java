/* Stand-in for the absent vendor library class eddydata.sql.CampoValor: a column of a form's table
   with its SQL type (java.sql.Types) and a value, written by ModeloCadastro into INSERT/UPDATE. */
package eddydata.sql;

public class CampoValor {

    private final String coluna;
    private final int tipo;
    private Object valor;

    public CampoValor(String coluna, int tipo, Object valor) {
        this.coluna = coluna;
        this.tipo = tipo;
        this.valor = valor;
    }

    public String getColuna() {
        return coluna;
    }

    public int getTipo() {
        return tipo;
    }

    public Object getValor() {
        return valor;
    }

    public void setValor(Object valor) {
        this.valor = valor;
    }
}
