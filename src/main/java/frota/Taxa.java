/*
 * Shows tax and insurance records joined to their vehicles in a searchable grid and opens a
 * TaxaCad form to insert or edit one. The overrides hand the inherited search model its table,
 * query, titles, widths, filter and sort fields and key column. An open form replaces the grid in
 * this container until its callback removes the form and refills the grid. Closing the listing
 * runs the caller's callback.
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

public class Taxa extends ModeloAbstratoBusca {

    /**
     * Run by aoFechar when this listing closes; may be null.
     */
    private Callback callback;
    /**
     * Passed on to every TaxaCad this listing opens.
     */
    private Acesso acesso;
    private String login;
    private String id_aplicativo;
    private boolean administrador;

    public Taxa(Acesso acesso, Callback callback, String login, String id_aplicativo, boolean administrador) {
        super(acesso, "Taxas e Seguros");
        // Any focus on the panel is forwarded to the search field.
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
        // Restricts rows to the user's stock and organ only when the configuration flag equals 1
        // and the global administrator flag is off. For example, id_estoque 3 yields
        // "frota_veiculo.id_estoque = 3 and frota_veiculo.id_orgao= " plus the quoted organ id.
        // Otherwise it returns null.
        if (Global.confCad[Constants.Conf_AssociarFrotaAlmoxarifado] == 1 && !Global.administrador) {
            return "frota_veiculo.id_estoque = " + Global.id_estoque + " and frota_veiculo.id_orgao= " + Util.quotarStr(Global.Orgao.id);

        } else {
            return null;
        }
    }

    @Override
    protected void inserir() {
        cadastro(ModeloCadastro.TipoOperacao.insercao, null);
    }

    @Override
    protected void alterar() {

        String[] chave = getChaveSelecao();
        // With no row selected the key is null, and the user is told to select an item instead of
        // getting a form.
        if (chave == null) {
            Util.mensagemInformacao("Selecione um item!");
        } else {
            cadastro(ModeloCadastro.TipoOperacao.alteracao, chave);
        }
    }

    /**
     * Cria a aba de Inclusão / Alteração de Registros
     */
    protected void cadastro(ModeloCadastro.TipoOperacao operacao, String[] chave) {

        // Insertion always starts TaxaCad with a null key, whatever key was passed.
        if (operacao == ModeloCadastro.TipoOperacao.insercao) {
            chave = null;
        }
        final TaxaCad cad = new TaxaCad(acesso, chave);

        cad.setCallback(new Callback() {

            // Removes the form, brings the grid back and refills it so the saved change shows.
            public void acao() {
                remove(cad);
                exibirGrid(true);
                preencherGrid();
                //foco de acordo com a seleção de registro
                if (tblListagem.getSelectedRow() != -1) {
                    tblListagem.requestFocus();
                } else {
                    txtBuscar.requestFocus();
                }
            }
        });
        // The grid is hidden before the form is added to this same container.
        exibirGrid(false);
        add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    @Override
    protected void eventoF6() {
        // With the exit label visible the listing closes itself. Otherwise the whole top-level
        // window is disposed, which needs that ancestor to be a JFrame.
        if (super.lblSair.isVisible()) {
            fechar();
        } else {
            ((JFrame) this.getTopLevelAncestor()).dispose();
        }
    }

    @Override
    protected String getTabela() {
        return "FROTA_TAXA";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Placa", "Veículo", "Taxa", "Data de Venc.", "Valor"};
    }

    @Override
    protected String getGridSql() {
        // ID_TAXA is selected as a sixth column with no title in getGridColunas. It is the column
        // getChavePrimaria names.
        return "SELECT FROTA_VEICULO.PLACA, FROTA_VEICULO.NOME, FROTA_TAXA.TAXA, FROTA_TAXA.DATA, FROTA_TAXA.VALOR, ID_TAXA " +
                "FROM FROTA_TAXA " +
                "INNER JOIN FROTA_VEICULO ON FROTA_TAXA.ID_VEICULO = FROTA_VEICULO.ID_VEICULO";
    }

    @Override
    protected int[] getGridColunasTamanho() {
        // One width per title, in the same order.
        return new int[]{70, 150, 150, 150, 150};
    }

    @Override
    protected String[] getFiltrarNomes() {
        return getGridColunas();
    }

    @Override
    protected String[] getFiltrarCampos() {
        // Qualified names are used because the grid query joins two tables. Each entry lines up by
        // index with the grid titles used as filter names.
        return new String[]{"FROTA_VEICULO.PLACA", "FROTA_VEICULO.NOME", "FROTA_TAXA.TAXA", "FROTA_TAXA.DATA", "FROTA_TAXA.VALOR"};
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
        return new String[]{"ID_TAXA"};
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
