/*
 * Search screen over tyre brands in FROTA_PNEU_MARCA (code, name, rim, duration), built on
 * ModeloAbstratoBusca. Insert and change embed a PneuMarcaCad form in place of the grid, and that
 * form's callback swaps the grid back and reloads it. The callback given to this screen is
 * notified when it closes.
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

public class PneuMarca extends ModeloAbstratoBusca {

    private Callback callback;
    private Acesso acesso;
    private String login, id_aplicativo;
    private boolean administrador;

    public PneuMarca(Acesso acesso, Callback callback, String login, String id_aplicativo, boolean administrador) {
        super(acesso, "Marcas de Pneu");
        addFocusListener(new FocusAdapter() {

            @Override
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
        preencherGrid();
    }

    @Override
    protected String condicoesSqlGrid() {
        // No extra condition is added, so every brand row is listed.
        return null;
    }

    @Override
    protected void inserir() {
        cadastro(ModeloCadastro.TipoOperacao.insercao, null);
    }

    @Override
    protected void alterar() {
        String[] chave = getChaveSelecao();
        if (chave == null) {
            Util.mensagemInformacao("Selecione um item!");
        } else {
            cadastro(ModeloCadastro.TipoOperacao.alteracao, chave);
        }
    }

    /**
     * Hides the grid, adds the form into this panel and focuses it; the grid returns only when the
     * form's callback runs.
     */
    protected void cadastro(ModeloCadastro.TipoOperacao operacao, String[] chave) {

        if (operacao == ModeloCadastro.TipoOperacao.insercao) {
            // Insertion always passes no key to the form, whatever key the caller gave.
            chave = null;
        }
        final PneuMarcaCad cad = new PneuMarcaCad(acesso, chave);
        cad.setCallback(new Callback() {

            // Runs when the form finishes. It removes the form, shows and reloads the grid, then
            // focuses the table if a row is still selected, or otherwise the search box.
            public void acao() {
                remove(cad);
                exibirGrid(true);
                preencherGrid();
                if (tblListagem.getSelectedRow() != -1) {
                    tblListagem.requestFocus();
                } else {
                    txtBuscar.requestFocus();
                }
            }
        });
        exibirGrid(false);
        add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    @Override
    protected void eventoF6() {
        // When the exit label is visible the screen closes normally; otherwise the whole top-level
        // window is disposed.
        if (lblSair.isVisible()) {
            fechar();
        } else {
            ((JFrame) getTopLevelAncestor()).dispose();
        }
    }

    @Override
    protected String getTabela() {
        return "FROTA_PNEU_MARCA";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Código", "Descrição",
            "Aro", "Duração"};
    }

    @Override
    protected String getGridSql() {
        return "SELECT ID_PNEU_MARCA, NOME, ARO, DURACAO FROM FROTA_PNEU_MARCA";
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{30, 200, 50, 70};
    }

    @Override
    protected String[] getFiltrarNomes() {
        return getGridColunas();
    }

    @Override
    protected String[] getFiltrarCampos() {
        // These run parallel to the headers, so each filter name maps to the column at the same
        // index.
        return new String[]{"ID_PNEU_MARCA", "NOME",
                    "ARO", "DURACAO"};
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
        return new String[]{"ID_PNEU_MARCA"};
    }

    @Override
    protected boolean remover(String[] chave) {
        return true;
    }

    @Override
    protected void aoFechar() {
        if (callback != null) {
            callback.acao();
        }
    }
}
