/*
 * Lists the oil records of FROTA_OLEO in a searchable grid and opens an OleoCad editor in place of
 * the grid to insert or change one. The superclass builds the list from the getters below: the
 * SELECT, the column titles and widths, the filter and sort fields, and the key column. cadastro
 * hides the grid and adds the editor. The editor's callback removes it, shows and reloads the
 * grid, and puts focus back. aoFechar passes the close on to the callback the caller supplied.
 */
package frota;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JFrame;

public class Oleo extends ModeloAbstratoBusca {

    private Callback callback;
    private Acesso acesso;
    private String id_aplicativo;
    private String login;
    private boolean administrador;

    /** Creates new form Oleo */
    public Oleo(Acesso acesso, Callback callback, String login, String id_aplicativo, boolean administrador) {
        super(acesso, "Oleos");
        // Focus that reaches the panel goes on to the search field, so the user can type a search
        // straight away.
        addFocusListener(new FocusAdapter(){

            public void focusGained(FocusEvent e) {
                txtBuscar.requestFocus();
            }

        });
        this.login = login;
        this.callback = callback;
        this.id_aplicativo = id_aplicativo;
        this.administrador = administrador;
        this.acesso = acesso;

        preencherGrid();
    }

    protected String condicoesSqlGrid() {
        return null;
    }

    protected void inserir() {
        cadastro(ModeloCadastro.TipoOperacao.insercao, null);
    }

    /**
     * getChaveSelecao gives null when no row is selected; that case only shows a message, and
     * otherwise the selected row's key opens the editor.
     */
    protected void alterar() {
        String[] chave = getChaveSelecao();
        if ( chave == null ) {
            Util.mensagemInformacao("Selecione um item!");
        } else {
            cadastro(ModeloCadastro.TipoOperacao.alteracao, chave);
        }
    }

    /**
     * Insertion throws away any key passed in, so OleoCad gets null and starts a new record;
     * alteration passes the key so the existing row is loaded.
     */
    protected void cadastro(ModeloCadastro.TipoOperacao operacao, String[] chave) {
        if ( operacao == ModeloCadastro.TipoOperacao.insercao ) {
            chave = null;
        }

        final OleoCad cad = new OleoCad(acesso, chave);

        // Runs when the editor closes: it detaches the editor, shows the grid again and reloads it
        // so saved changes appear, then puts focus back.
        cad.setCallback(new Callback(){

            public void acao() {
                remove(cad);
                exibirGrid(true);
                preencherGrid();
                // getSelectedRow is -1 when no row is selected, so only an empty selection sends
                // focus to the search field.
                if (tblListagem.getSelectedRow() != -1) {
                    tblListagem.requestFocus();
                } else {
                    txtBuscar.requestFocus();
                }
            }

        });

        // The grid is hidden before the editor is added so the editor takes its place in this
        // panel.
        exibirGrid(false);

        add(cad);
        cad.setVisible(true);
        cad.requestFocus();

    }

    /**
     * F6 closes through fechar while the exit label is visible; otherwise it disposes the whole
     * window, and the cast fails if the top-level ancestor is not a JFrame.
     */
    protected void eventoF6() {
        if (lblSair.isVisible()) {
            fechar();
        } else {
            ((JFrame) getTopLevelAncestor()).dispose();
        }
    }

    protected String getTabela() {
        return "FROTA_OLEO";
    }

    /**
     * The three titles match, in order, the three SELECT columns and the three widths in
     * getGridColunasTamanho.
     */
    protected String[] getGridColunas() {
        return new String[]{"Código", "Descrição","Duração"};
    }

    protected String getGridSql() {
        return "SELECT ID_OLEO, NOME, DURACAO FROM FROTA_OLEO";
    }

    protected int[] getGridColunasTamanho() {
        return new int[]{30, 200,40};
    }

    /**
     * Filter and sort reuse the grid titles, so getFiltrarCampos must list the matching columns in
     * the same order.
     */
    protected String[] getFiltrarNomes() {
        return getGridColunas();
    }

    protected String[] getFiltrarCampos() {
        return new String[]{"ID_OLEO" , "NOME","DURACAO"};
    }

    protected int[] getFiltrarTipo() {
        return null;
    }

    protected String[] getOrdenarNomes() {
        return getFiltrarNomes();
    }

    protected String[] getOrdenarCampos() {
        return getFiltrarCampos();
    }

    /**
     * ID_OLEO is also the key column that OleoCad declares for loading and saving a row.
     */
    protected String[] getChavePrimaria() {
        return new String[]{"ID_OLEO"};
    }

    protected boolean remover(String[] chave) {

        return true;
    }

    protected void aoFechar() {
        if (callback != null) {
            callback.acao();
        }
    }
   
}
