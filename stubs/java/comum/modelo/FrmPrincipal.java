/* Stand-in for the absent vendor library class comum.modelo.FrmPrincipal: the base of an
 * application's main window. It keeps the body panel and the default body; screens are shown
 * in place of the default body (exibirPanel) and the inherited callback brings it back. The
 * constructor calls no overridable method and adds nothing to the content pane. */
package comum.modelo;

import componente.Callback;
import componente.Parceiro;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class FrmPrincipal extends JFrame {

    private final Parceiro parceiro;
    private JPanel corpo;
    private JPanel corpoPadrao;

    /** Handed to screens: returns to the default body. */
    protected Callback callback = new Callback() {

        public void acao() {
            exibirCorpoPadrao();
        }
    };

    public FrmPrincipal(Parceiro parceiro, String titulo) {
        super(titulo);
        this.parceiro = parceiro;
    }

    /** The panel whose content is swapped (a BorderLayout panel). */
    protected void setCorpo(JPanel corpo) {
        this.corpo = corpo;
    }

    protected void setCorpoPadrao(JPanel corpoPadrao) {
        this.corpoPadrao = corpoPadrao;
    }

    public void exibirCorpoPadrao() {
        corpo.removeAll();
        corpo.add(corpoPadrao, BorderLayout.CENTER);
        corpo.revalidate();
        corpo.repaint();
    }

    /** Shows the panel in place of the body's content (titulo: the screen's caption). */
    public void exibirPanel(JPanel panel, String titulo) {
        corpo.removeAll();
        corpo.add(panel, BorderLayout.CENTER);
        corpo.revalidate();
        corpo.repaint();
    }

    /** Centres the window on the screen at its current size. */
    public void centralizar() {
        setLocationRelativeTo(null);
    }
}
