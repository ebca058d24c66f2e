/*
 * Lists FROTA_VEICULO_TIPO rows (code and name) in the inherited search grid and edits them inside
 * this same panel. cadastro hides the grid and adds a VeiculoTipoCad form. A callback given to
 * that form later removes it, shows and refills the grid, and puts focus back. After a removal,
 * the main screen's type combo is refilled through Global.principal so it matches the table.
 * Closing the screen fires the caller's optional callback.
 */
package frota;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

public class VeiculoTipo extends ModeloAbstratoBusca {

    private Callback callback;
    private Acesso acesso;
    private String login;
    private String id_aplicativo;
    private boolean administrador;

    public VeiculoTipo(Acesso acesso, Callback callback, String login, String id_aplicativo, boolean administrador) {
        super(acesso, "Tipos de Veiculos");

        // Focus reaching the panel is redirected to the search field.
        this.addFocusListener(new FocusAdapter() {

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

    //**********************Implementação do modelo abstrato**************************//
    protected String condicoesSqlGrid() {// Where. Sem o Where.
        return null;
    }

    protected void aposRemover(String[] chave) {
        // Refills the type combo on the main screen so a removed type no longer appears there.
        Global.principal.preencherComboTipo();
    }

    protected void inserir() {
        cadastro(ModeloCadastro.TipoOperacao.insercao, null);
    }

    protected void alterar() {
        String[] chave = this.getChaveSelecao();
        // A null key means no row is selected, so the edit stops with a message.
        if (chave == null) {
            Util.mensagemInformacao("Selecione um item!");
            return;
        }
        cadastro(ModeloCadastro.TipoOperacao.alteracao, chave);
    }

    protected void cadastro(ModeloCadastro.TipoOperacao operacao, String[] chave) {
        // An insert ignores any key, so the form receives null and starts a blank record.
        if (operacao == ModeloCadastro.TipoOperacao.insercao) {
            chave = null;
        }

        // cad is final so the anonymous callback below can refer to it.
        final VeiculoTipoCad cad = new VeiculoTipoCad(acesso, chave);
        // VeiculoTipoCad.fechar calls this callback, so it runs after Save & Close as well as
        // after Cancel. It takes the form out, shows the grid again and reloads it so saved
        // changes appear.
        cad.setCallback(new Callback() {
            public void acao() {
                remove(cad);
                exibirGrid(true);
                preencherGrid();
                // Focus goes to the table when a row is still selected, otherwise to the search
                // box.
                if (tblListagem.getSelectedRow() != -1) {
                    tblListagem.requestFocus();
                } else {
                    txtBuscar.requestFocus();
                }
            }
        });
        // The grid is hidden before the form is added, so only the form shows in the panel. The
        // callback is attached before the form becomes visible, so closing it always restores the
        // grid.
        exibirGrid(false);
        add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    protected void eventoF6() {
        if (super.lblSair.isVisible()) {
            this.fechar();
        } else {
            ((javax.swing.JFrame) this.getTopLevelAncestor()).dispose();
        }
    }

    protected String getTabela() {
        return "FROTA_VEICULO_TIPO";
    }

    protected String[] getGridColunas() {
        return new String[]{"Código", "Tipo"};
    }

    protected String getGridSql() {
        // Unlike the filter hooks, this query names its own table and selects the key plus the
        // name.
        return "SELECT ID_VEICULO_TIPO, NOME FROM FROTA_VEICULO_TIPO";
    }

    protected int[] getGridColunasTamanho() {
        return new int[]{30, 300};
    }

    protected String[] getFiltrarNomes() {
        return this.getGridColunas();
    }

    protected String[] getFiltrarCampos() {
        // Field i filters the column under header i: ID_VEICULO_TIPO for Código, NOME for Tipo.
        return new String[]{"ID_VEICULO_TIPO", "NOME"};
    }

    protected int[] getFiltrarTipo() {
        return null;
    }

    protected String[] getOrdenarNomes() {
        return this.getFiltrarNomes();
    }

    protected String[] getOrdenarCampos() {
        return this.getFiltrarCampos();
    }

    protected String[] getChavePrimaria() {
        // Same key column that VeiculoTipoCad registers for its inserts and updates.
        return new String[]{"ID_VEICULO_TIPO"};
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
