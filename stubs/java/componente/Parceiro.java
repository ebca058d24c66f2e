/* Stand-in for the absent vendor library class componente.Parceiro: the partner (reseller) whose
   name appears in the report footers. */
package componente;

public class Parceiro {

    public enum Parceiria {
        eddydata
    }

    private final Parceiria parceria;

    public Parceiro(Parceiria parceria) {
        this.parceria = parceria;
    }

    /** Footer text of the reports: the partner's name. */
    @Override
    public String toString() {
        return parceria.name();
    }
}
