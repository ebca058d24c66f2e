/* Stand-in for the absent vendor library class eddydata.modelo.tabela.ModeloTeclas: keyboard
   driver of an editable grid. Subclasses implement the five actions, each returning the new
   StatusTabela; every change of state goes through setStatusTabela (which subclasses override).
   Keys bound by instalar(JTable): Insert = inserir, Enter = alterar (salvar while inserting or
   editing), Escape = cancelar, Delete = remover. */
package eddydata.modelo.tabela;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

public abstract class ModeloTeclas {

    private StatusTabela statusTabela = StatusTabela.NAVEGACAO;

    public abstract StatusTabela inserir();

    public abstract StatusTabela salvar();

    public abstract StatusTabela cancelar();

    public abstract StatusTabela remover();

    public abstract StatusTabela alterar();

    public StatusTabela getStatusTabela() {
        return statusTabela;
    }

    public void setStatusTabela(StatusTabela statusTabela) {
        this.statusTabela = statusTabela;
    }

    public void invocarInserir() {
        setStatusTabela(inserir());
    }

    public void invocarSalvar() {
        setStatusTabela(salvar());
    }

    public void invocarCancelar() {
        setStatusTabela(cancelar());
    }

    public void invocarAlterar() {
        setStatusTabela(alterar());
    }

    public void invocarRemover() {
        setStatusTabela(remover());
    }

    public void instalar(JTable tabela) {
        InputMap im = tabela.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0), "modeloTeclas.inserir");
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "modeloTeclas.enter");
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "modeloTeclas.cancelar");
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "modeloTeclas.remover");
        tabela.getActionMap().put("modeloTeclas.inserir", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                if (getStatusTabela() == StatusTabela.NAVEGACAO) {
                    invocarInserir();
                }
            }
        });
        tabela.getActionMap().put("modeloTeclas.enter", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                if (getStatusTabela() == StatusTabela.NAVEGACAO) {
                    invocarAlterar();
                } else {
                    invocarSalvar();
                }
            }
        });
        tabela.getActionMap().put("modeloTeclas.cancelar", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                if (getStatusTabela() != StatusTabela.NAVEGACAO) {
                    invocarCancelar();
                }
            }
        });
        tabela.getActionMap().put("modeloTeclas.remover", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                if (getStatusTabela() == StatusTabela.NAVEGACAO) {
                    invocarRemover();
                }
            }
        });
    }
}
