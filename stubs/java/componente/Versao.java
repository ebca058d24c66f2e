/* Stand-in for the absent vendor library class componente.Versao: a version number made of
   system, revision and correction parts (each 0-99). */
package componente;

public class Versao {

    private int sistema;
    private int revisao;
    private int correcao;

    public Versao(int sistema, int revisao, int correcao) {
        this.sistema = sistema;
        this.revisao = revisao;
        this.correcao = correcao;
    }

    public int getSistema() {
        return sistema;
    }

    public void setSistema(int sistema) {
        this.sistema = sistema;
    }

    public int getRevisao() {
        return revisao;
    }

    public void setRevisao(int revisao) {
        this.revisao = revisao;
    }

    public int getCorrecao() {
        return correcao;
    }

    public void setCorrecao(int correcao) {
        this.correcao = correcao;
    }

    /** One integer per version: sistema*10000 + revisao*100 + correcao (21.5.2 -> 210502). */
    public int getIntValue() {
        return sistema * 10000 + revisao * 100 + correcao;
    }

    /** Display text, e.g. "21.5.02". */
    public String getVersao() {
        return sistema + "." + revisao + "." + (correcao < 10 ? "0" : "") + correcao;
    }

    @Override
    public String toString() {
        return getVersao();
    }
}
