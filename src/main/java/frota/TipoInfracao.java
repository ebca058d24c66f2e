/*
 * Lists infraction types in a searchable grid over a single table, with no extra condition, and
 * opens a TipoInfracaoCad form to insert or edit one. The form hides the grid and is added to this
 * container, and its callback removes it and then shows and refills the grid. Closing the listing
 * runs the caller's callback.
 */
package frota;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;

public class TipoInfracao extends ModeloAbstratoBusca {

    private Callback callback;
    private Acesso acesso;

    public TipoInfracao(Acesso acesso, Callback callback) {
        super(acesso, "Tipo Infração");
        // Focus on the panel is forwarded to the search field.
        addFocusListener(new FocusAdapter() {

            @Override
            public void focusGained(FocusEvent e) {
                txtBuscar.requestFocus();
            }
        });
        this.callback = callback;
        this.acesso = acesso;
        preencherGrid();
    }

    @Override
    protected String condicoesSqlGrid() {
        return null;
    }

    @Override
    protected void inserir() {
        try {
            // A null key opens the form in insertion mode with the next code already filled in.
            final TipoInfracaoCad cad = new TipoInfracaoCad(acesso, null);
            // Unlike Taxa, focus is not moved anywhere after the form is removed.
            cad.setCallback(new Callback() {

                public void acao() {
                    remove(cad);
                    exibirGrid(true);
                    preencherGrid();
                }
            });
            exibirGrid(false);
            add(cad);
            cad.setVisible(true);
            cad.requestFocus();
        } catch (SQLException ex) {
            Logger.getLogger(TipoInfracao.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    protected void alterar() {
        String[] chave = getChaveSelecao();
        // No selected row gives a null key and a prompt instead of a form.
        if (chave == null) {
            Util.mensagemInformacao("Selecione um item!");
        } else {
            try {
                final TipoInfracaoCad cad = new TipoInfracaoCad(acesso, chave);
                cad.setCallback(new Callback() {

                    public void acao() {
                        remove(cad);
                        exibirGrid(true);
                        preencherGrid();
                    }
                });
                exibirGrid(false);
                add(cad);
                cad.setVisible(true);
                cad.requestFocus();
            } catch (SQLException ex) {
                Logger.getLogger(TipoInfracao.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    @Override
    protected void eventoF6() {

        // Closes the listing when the exit label is visible. Otherwise it disposes the top-level
        // window, which must be a JFrame.
        if (super.lblSair.isVisible()) {
            fechar();
        } else {
            ((JFrame) this.getTopLevelAncestor()).dispose();
        }
    }

    @Override
    protected String getTabela() {
        return "FROTA_TIPO_INFRACAO";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Código", "Tipo Infração", "Pontuação", "Valor"};
    }

    @Override
    protected String getGridSql() {
        // The first column, ID_TIPO_INFRACAO, is also the primary key. The newline string only
        // splits the statement over two lines.
        return "SELECT ID_TIPO_INFRACAO, TIPO_INFRACAO, PONTUACAO, VALOR" + "\n" + " FROM FROTA_TIPO_INFRACAO";
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{50, 50, 50, 50};
    }

    @Override
    protected String[] getFiltrarNomes() {
        return getGridColunas();
    }

    @Override
    protected String[] getFiltrarCampos() {
        // Unqualified columns suffice because the query reads one table. They line up by index
        // with the grid titles.
        return new String[]{"ID_TIPO_INFRACAO", "TIPO_INFRACAO", "PONTUACAO", "VALOR"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return null;
    }

    @Override
    protected String[] getOrdenarNomes() {
        return getFiltrarNomes();
    }

    @Override
    protected String[] getOrdenarCampos() {
        return getFiltrarCampos();
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_TIPO_INFRACAO"};
    }

    @Override
    protected boolean remover(String[] chave) {
        return true;
    }

    @Override
    protected void aoFechar() {
        // Lets the opener react when this listing closes.
        if (callback != null) {
            callback.acao();
        }
    }
}
