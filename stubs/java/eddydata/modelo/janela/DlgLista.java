/* Stand-in for the absent vendor library class eddydata.modelo.janela.DlgLista: a modal pick list;
   the callback gets the chosen index into the model, or -1 when the dialog is cancelled. */
package eddydata.modelo.janela;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

public class DlgLista extends JDialog {

    public interface Callback {
        void acao(int indice);
    }

    private final JList lista;
    private final Callback callback;
    private boolean respondido;

    public DlgLista(Frame owner, boolean modal, ListModel model, Callback cb, String titulo) {
        super(owner, titulo, modal);
        this.callback = cb;
        lista = new JList(model);
        lista.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        if (model.getSize() > 0) {
            lista.setSelectedIndex(0);
        }
        JButton ok = new JButton("OK");
        JButton cancelar = new JButton("Cancelar");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                responder(lista.getSelectedIndex());
            }
        });
        cancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                responder(-1);
            }
        });
        lista.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    responder(lista.getSelectedIndex());
                }
            }
        });
        lista.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "escolher");
        lista.getActionMap().put("escolher", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                responder(lista.getSelectedIndex());
            }
        });
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancelar");
        getRootPane().getActionMap().put("cancelar", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                responder(-1);
            }
        });
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                responder(-1);
            }
        });
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(ok);
        botoes.add(cancelar);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(lista), BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        setSize(320, 360);
        setLocationRelativeTo(owner);
    }

    private void responder(int indice) {
        if (respondido) {
            return;
        }
        respondido = true;
        dispose();
        if (callback != null) {
            callback.acao(indice);
        }
    }
}
