/*
 * Lists rows of FROTA_POSTO_ABASTECIMENTO on a ModeloAbstratoBusca search screen. It supplies the
 * grid query, column titles, widths, filter and sort fields and the key column. Insert and edit
 * both open a PostoAbastecimentoCad inside this same panel with the grid hidden. When that form
 * finishes, its callback removes it, shows and reloads the grid and puts focus back. Closing the
 * listing runs the caller's callback.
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

/**
 * Listagem de postos de abastecimento.
 */
public class PostoAbastecimento extends ModeloAbstratoBusca {

    private Callback callback;
    private Acesso acesso;
    private String login;
    private String id_aplicativo;
    private boolean administrador;

    public PostoAbastecimento(Acesso acesso, final Callback callback, String login, String id_aplicativo, boolean administrador) {
        super(acesso,"Postos de Abastecimento");
        // When the panel itself gains focus, the caret goes straight to the search box.
        this.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                txtBuscar.requestFocus();
            }
        });
        super.setExibirItensParcialmente(true);
        this.login = login;
        this.callback = callback;
        this.id_aplicativo = id_aplicativo;
        this.administrador = administrador;
        this.acesso = acesso;
        // Runs last, after every field above has been set.
        preencherGrid();
    }


    @Override
    protected String condicoesSqlGrid() {
        return null;
    }

    protected void inserir() {
        cadastro(ModeloCadastro.TipoOperacao.insercao, null);
    }

    /**
     * After a row is removed, asks Global.principal to refill its posto combo so it no longer
     * lists that row.
     */
    protected void aposRemover(String[] chave) {
        Global.principal.preencherComboPosto();
    }

    protected void alterar() {
        // A null key means no grid row is selected, so the user is asked to pick one instead of an
        // edit form being opened.
        String[] chave = getChaveSelecao();
        if (chave == null) {
            Util.mensagemInformacao("Selecione um item!");
        } else {
            cadastro(ModeloCadastro.TipoOperacao.alteracao, chave);
        }
    }

    protected void cadastro(ModeloCadastro.TipoOperacao operacao, String[] chave) {
        if (operacao == ModeloCadastro.TipoOperacao.insercao) {
            // An insert always opens the form with a null key, whatever key was passed in.
            chave = null;
        }
        final PostoAbastecimentoCad cad;
        cad = new PostoAbastecimentoCad(acesso, chave);
        cad.setCallback(new Callback() {

            // Runs when the form closes. It takes the form out of this panel, shows and reloads
            // the grid, and focuses the table if a row is still selected, otherwise the search
            // box.
            public void acao() {
                PostoAbastecimento.this.remove(cad);
                exibirGrid(true);
                preencherGrid();
                if(tblListagem.getSelectedRow() != -1){
                    tblListagem.requestFocus();
                }else{
                    txtBuscar.requestFocus();
                }
            }
        });
        exibirGrid(false);
        this.add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    @Override
    protected void eventoF6() {
        // With lblSair visible the listing closes through the base class, which runs aoFechar.
        // Otherwise the whole top-level window is disposed.
        if (lblSair.isVisible()) {
            fechar();
        } else {
            ((JFrame) this.getTopLevelAncestor()).dispose();
        }
    }

    @Override
    protected String getTabela() {
        return "FROTA_POSTO_ABASTECIMENTO";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Código","Nome","Cidade"};
    }

    @Override
    protected String getGridSql() {
        return "SELECT ID_POSTO, NOME, CIDADE FROM FROTA_POSTO_ABASTECIMENTO";
    }

    @Override
    protected int[] getGridColunasTamanho() {
        // One width for each of the three grid columns, in the same order.
        return new int[]{30,200,100};
    }

    @Override
    protected String[] getFiltrarNomes() {
        // Filtering and sorting reuse the grid titles and the same three columns, so
        // getGridColunas and getFiltrarCampos must keep the same length and order.
        return getGridColunas();
    }

    @Override
    protected String[] getFiltrarCampos() {
        return new String[]{"ID_POSTO","NOME","CIDADE"};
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
        return new String[]{"ID_POSTO"};
    }

    @Override
    protected boolean remover(String[] chave) {
        return true;
    }

    /**
     * Called when the listing closes; lets the screen that opened it react, and does nothing when
     * no callback was given.
     */
    @Override
    protected void aoFechar() {
        if (callback != null) {
            callback.acao();
        }
    }


}
