/* Stand-in for the absent vendor library class eddydata.modelo.janela.DlgProgresso: a non-modal
   progress dialog (message label + progress bar); the work goes on on the caller's thread, so the
   setters paint at once. */
package eddydata.modelo.janela;

import java.awt.BorderLayout;
import java.awt.Dialog;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class DlgProgresso extends JDialog {

    private final JLabel label = new JLabel("Aguarde...");
    private final JProgressBar barra = new JProgressBar();

    public DlgProgresso(Dialog owner) {
        this(owner, 0, 0);
    }

    public DlgProgresso(Dialog owner, int min, int max) {
        super(owner, "Processando", false);
        JPanel p = new JPanel(new BorderLayout(5, 5));
        p.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        p.add(label, BorderLayout.NORTH);
        p.add(barra, BorderLayout.CENTER);
        barra.setStringPainted(true);
        barra.setMinimum(min);
        barra.setMaximum(max);
        setContentPane(p);
        setSize(360, 100);
        setLocationRelativeTo(null);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    }

    public JLabel getLabel() {
        return label;
    }

    public void setMinProgress(int min) {
        barra.setMinimum(min);
        pintar();
    }

    public void setMaxProgress(int max) {
        barra.setMaximum(max);
        pintar();
    }

    public void setProgress(int valor) {
        barra.setValue(valor);
        pintar();
    }

    public void setIndeterminado(boolean indeterminado) {
        barra.setIndeterminate(indeterminado);
        pintar();
    }

    private void pintar() {
        if (isShowing()) {
            getRootPane().paintImmediately(getRootPane().getBounds());
        }
    }
}
