/*
 * Lists the primary sectors stored in FROTA_UNIDADE by code and name. Adding or editing embeds a
 * SetorPriCad form in place of the grid. It follows the same listing pattern as Setor. The
 * difference is that it also refreshes the main window's primary-sector combo after a removal and
 * after every form closes, so sector forms that share that combo's model see the current list.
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

public class SetorPri extends ModeloAbstratoBusca {

    private Callback callback;
    private Acesso acesso;
    private String login;
    private String id_aplicativo;
    private boolean administrador;

    public SetorPri(Acesso acesso, Callback callback, String login, String id_aplicativo, boolean administrador) {
        super(acesso, "Setor Primario");
        // Focus that lands on the panel itself is passed to the search field.
        addFocusListener(new FocusAdapter() {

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

        // Loads the grid during construction, so the list is ready when the screen is shown.
        preencherGrid();
    }

    protected String condicoesSqlGrid() {
        return null;
    }

    protected void inserir() {
        cadastro(ModeloCadastro.TipoOperacao.insercao, null);
    }

    protected void aposRemover(String[] chave) {
        // Rebuilds the shared primary-sector combo once a removal has run.
        Global.principal.preencherComboSetorPri();
    }

    protected void alterar() {
        String[] chave = getChaveSelecao();
        // A null key is treated as no row being selected; only a message is shown.
        if (chave == null) {
            Util.mensagemInformacao("Selecione um item!");
        } else {
            cadastro(ModeloCadastro.TipoOperacao.alteracao, chave);
        }
    }

    /**
     * Insertion passes a null key to SetorPriCad, and alteration passes the selected key.
     */
    protected void cadastro(ModeloCadastro.TipoOperacao operacao, final String[] chave) {
        final SetorPriCad cad;

        if (operacao == ModeloCadastro.TipoOperacao.insercao) {
            cad = new SetorPriCad(acesso, null);
        } else {
            cad = new SetorPriCad(acesso, chave);
        }

        // Besides restoring and reloading the grid, this also rebuilds the shared primary-sector
        // combo, so a new or renamed unit can be chosen in SetorCad.
        cad.setCallback(new Callback() {

            public void acao() {
                remove(cad);
                exibirGrid(true);
                preencherGrid();
                Global.principal.preencherComboSetorPri();

                // A selected row sends focus to the table; with none (-1), the search field takes it.
                if (tblListagem.getSelectedRow() != -1) {
                    tblListagem.requestFocus();
                } else {
                    txtBuscar.requestFocus();
                }
            }
        });

        // Hides the grid before adding the form, so only one of them is shown.
        exibirGrid(false);
        add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    protected void eventoF6() {
        if (super.lblSair.isVisible()) {
            fechar();
        } else {
            ((JFrame) getTopLevelAncestor()).dispose();
        }
    }

    protected String getTabela() {
        return "FROTA_UNIDADE";
    }

    protected String[] getGridColunas() {
        return new String[]{"Codigo", "Nome"};
    }

    protected String getGridSql() {
        // There is no join here, so every FROTA_UNIDADE row is listed.
        return "SELECT ID_UNIDADE, NOME FROM FROTA_UNIDADE";
    }

    protected int[] getGridColunasTamanho() {
        return new int[]{30, 300};
    }

    protected String[] getFiltrarNomes() {
        return getGridColunas();
    }

    protected String[] getFiltrarCampos() {
        // Plain column names are enough here because the query reads a single table; their order
        // matches the grid headers.
        return new String[]{"ID_UNIDADE", "NOME"};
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

    protected String[] getChavePrimaria() {
        // The key is the first selected column, ID_UNIDADE.
        return new String[]{"ID_UNIDADE"};
    }

    protected boolean remover(String[] chave) {
        return true;
    }

    /**
     * Runs the constructor's callback only when one was supplied.
     */
    protected void aoFechar() {
        if (callback != null) {
            callback.acao();
        }
    }
}
