/*
 * Lists the rows of FROTA_ENTIDADE in a searchable grid and opens an EntidadeCad panel to insert
 * or change one. Most methods only return the table name, grid SQL, column titles and widths,
 * filter and sort fields and key column for the inherited base class. cadastro hides the grid and
 * adds the edit panel, giving it a callback that removes the panel, shows the grid again and
 * reloads it.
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

public class Entidade extends ModeloAbstratoBusca {
    
    /**
     * Run by aoFechar when this screen closes, if one was given.
     */
    private Callback callback;
    private Acesso acesso;
    private String login;
    private String id_aplicativo;
    private boolean administrador;
    
    public Entidade(Acesso acesso, Callback callback, String login, String id_aplicativo, boolean administrador) {
        super(acesso, "Entidades");
        
        //solução focus
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                txtBuscar.requestFocus();
            }
        });

        //variaveis internas
        this.login = login;
        this.callback = callback;
        this.id_aplicativo = id_aplicativo;
        this.administrador = administrador;

        this.acesso = acesso;

        //preencher o grid
        this.preencherGrid();
    }
    
    /**
     * With the exit label visible the screen closes itself; otherwise the whole top-level window
     * is disposed, which requires that ancestor to be a JFrame.
     */
    protected void eventoF6() {
        if (super.lblSair.isVisible()) {
            fechar();
        } else {
            ((JFrame) this.getTopLevelAncestor()).dispose();
        }
    }
    
    protected String condicoesSqlGrid() {
        return null;
    }
    
    protected void inserir() {
        cadastro(ModeloCadastro.TipoOperacao.insercao, null);
    }
    
    protected void alterar() {
        String[] chave = getChaveSelecao();
        // A null key is reported to the user instead of opening the form.
        if (chave == null) {
            Util.mensagemInformacao("Selecione um item!");
        } else {
            cadastro(ModeloCadastro.TipoOperacao.alteracao, chave);
        }
    }

    protected void cadastro(ModeloCadastro.TipoOperacao operacao, String[] chave) {
        // A null key is what makes EntidadeCad start in insert mode.
        if (operacao == ModeloCadastro.TipoOperacao.insercao) {
            chave = null;
        }
        final EntidadeCad cad = new EntidadeCad(acesso, chave);
        cad.setCallback(new Callback() {
            public void acao() {
                // Runs when the edit panel closes, after a save or a cancel; focus goes to the
                // table when a row is selected, else to the search box.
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
    
    protected String getTabela() {
        return "FROTA_ENTIDADE";
    }

    protected String[] getGridColunas() {
        return new String[]{"Código", "Descrição"};
    }
    
    protected String getGridSql() {
        return "SELECT ID_ENTIDADE, NOME FROM FROTA_ENTIDADE";
    }

    protected int[] getGridColunasTamanho() {
        return new int[]{30, 200};
    }

    protected String[] getFiltrarNomes() {
        return getGridColunas();
    }

    protected String[] getFiltrarCampos() {
        // Field names pair by index with getFiltrarNomes, so Código filters on ID_ENTIDADE and
        // Descrição on NOME; sorting reuses the same lists.
        return new String[]{"ID_ENTIDADE", "NOME"};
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
        return new String[]{"ID_ENTIDADE"};
    }

    protected boolean remover(String[] chave) {
        return true;
    }
    
    protected void aposRemover(String[] chave) {
        // After a removal the main window's combo is refilled through Global.principal.
        Global.principal.preencherComboCombustivel();
    }

    protected void aoFechar() {
        if (callback != null) {
            callback.acao();
        }
    }
}
