/* Stand-in for the absent vendor library class eddydata.modelo.tabela.CorTabela: foreground colours
   of a grid row being inserted or edited. */
package eddydata.modelo.tabela;

import java.awt.Color;

public class CorTabela {

    public static Color CorInsercao = new Color(0, 0, 192);
    public static Color CorAlteracao = new Color(176, 80, 0);
}
