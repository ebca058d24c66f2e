/* Stand-in for the absent vendor library class componente.CampoValor: a combo-box item made of a
   label (shown) and a key; two items are equal when their keys are equal. */
package componente;

public class CampoValor {

    private String label;
    private String campo;

    public CampoValor() {
    }

    public CampoValor(String label, String campo) {
        this.label = label;
        this.campo = campo;
    }

    public String getId() {
        return campo;
    }

    public String getCampo() {
        return campo;
    }

    public void setCampo(String campo) {
        this.campo = campo;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CampoValor)) {
            return false;
        }
        String outro = ((CampoValor) o).campo;
        return campo == null ? outro == null : campo.equals(outro);
    }

    @Override
    public int hashCode() {
        return campo == null ? 0 : campo.hashCode();
    }

    @Override
    public String toString() {
        return label == null ? "" : label;
    }
}
