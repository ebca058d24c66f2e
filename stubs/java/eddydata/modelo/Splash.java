/* Stand-in for the absent vendor library class eddydata.modelo.Splash: a start-up window that
 * shows an image from the classpath for some milliseconds, then closes and calls its callback
 * on the Swing thread. A missing image leaves a small blank window. */
package eddydata.modelo;

import componente.Callback;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.Timer;

public class Splash extends JWindow {

    private final Timer timer;

    public Splash(String caminhoImagem, int milissegundos, final Callback aposExibir) {
        JLabel imagem = new JLabel();
        URL url = getClass().getResource(caminhoImagem);
        if (url != null) {
            imagem.setIcon(new ImageIcon(url));
        } else {
            imagem.setPreferredSize(new Dimension(400, 250));
        }
        getContentPane().add(imagem);
        pack();
        setLocationRelativeTo(null);
        timer = new Timer(milissegundos, new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                dispose();
                aposExibir.acao();
            }
        });
        timer.setRepeats(false);
    }

    @Override
    public void setVisible(boolean b) {
        super.setVisible(b);
        if (b && !timer.isRunning()) {
            timer.start();
        }
    }
}
