/*
 * Lists the sector records of FROTA_VEICULO_SETOR and lets the user add or edit them. Each row is
 * joined to FROTA_UNIDADE, so the grid shows the code, the name and the name of the linked primary
 * sector. Inserting or altering hides the grid and embeds a SetorCad form in its place. The form's
 * callback removes the form, shows the grid again, reloads it and moves focus. Closing this screen
 * runs the callback passed to the constructor.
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

public class Setor extends ModeloAbstratoBusca {

    private Callback callback;
    private Acesso acesso;
    private String login;
    private String id_aplicativo;
    private boolean administrador;

    public Setor(Acesso acesso, Callback callback, String login, String id_aplicativo, boolean administrador) {
        super(acesso, "Setores");
        // Focus that lands on the panel itself is passed to the search field, so the user can type
        // a search right away.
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

        // Loads the grid during construction, so the list is already filled when the screen is
        // shown.
        preencherGrid();
    }

    protected String condicoesSqlGrid() {
        return null;
    }

    protected void inserir() {
        cadastro(ModeloCadastro.TipoOperacao.insercao, null);
    }

    protected void alterar() {
        String[] chave = getChaveSelecao();
        // A null key is treated as no row being selected, so no form is opened.
        if (chave == null) {
            Util.mensagemInformacao("Selecione um item!");
        } else {
            cadastro(ModeloCadastro.TipoOperacao.alteracao, chave);
        }
    }

    /**
     * Only the key passed to SetorCad changes with the operation: null starts a new record, and
     * the selected key loads that record for editing.
     */
    protected void cadastro(ModeloCadastro.TipoOperacao operacao, final String[] chave) {
        final SetorCad cad;

        if (operacao == ModeloCadastro.TipoOperacao.insercao) {
            cad = new SetorCad(acesso, null);
        } else {
            cad = new SetorCad(acesso, chave);
        }

        // SetorCad runs this callback from its fechar. It undoes the swap below and reloads the
        // grid so a saved change is listed.
        cad.setCallback(new Callback() {

            public void acao() {
                remove(cad);
                exibirGrid(true);
                preencherGrid();

                // Focus goes to the table when a row is selected, and to the search field when
                // nothing is selected.
                if (tblListagem.getSelectedRow() != -1) {
                    tblListagem.requestFocus();
                } else {
                    txtBuscar.requestFocus();
                }
            }
        });

        // The grid is hidden before the form is added, so only one of them is shown. Focusing the
        // form lets its own focus listener move focus on to the name field.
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
        return "FROTA_VEICULO_SETOR";
    }

    protected String[] getGridColunas() {
        return new String[]{"Código", "Nome", "Setor Primário"};
    }

    protected String getGridSql() {
        // Because this is an inner join, a sector whose ID_UNIDADE has no matching FROTA_UNIDADE
        // row does not appear in the list.
        return "SELECT FROTA_VEICULO_SETOR.ID_VEICULO_SETOR, FROTA_VEICULO_SETOR.NOME, FROTA_UNIDADE.NOME FROM FROTA_VEICULO_SETOR INNER JOIN FROTA_UNIDADE ON FROTA_VEICULO_SETOR.ID_UNIDADE=FROTA_UNIDADE.ID_UNIDADE";
    }

    protected int[] getGridColunasTamanho() {
        // Widths line up by index with the three column headers.
        return new int[]{30, 150, 150};
    }

    protected String[] getFiltrarNomes() {
        return getGridColunas();
    }

    protected String[] getFiltrarCampos() {
        // These are in the same order as the grid headers, so index i in both arrays refers to the
        // same column. Each name is qualified with its table because both tables have a NOME
        // column.
        return new String[]{"FROTA_VEICULO_SETOR.ID_VEICULO_SETOR", "FROTA_VEICULO_SETOR.NOME", "FROTA_UNIDADE.NOME"};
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
        // The key is the first selected column, ID_VEICULO_SETOR.
        return new String[]{"ID_VEICULO_SETOR"};
    }

    protected boolean remover(String[] chave) {
        return true;
    }

    /**
     * Runs the callback only when the owner supplied one.
     */
    protected void aoFechar() {
        if (callback != null) {
            callback.acao();
        }
    }
}
