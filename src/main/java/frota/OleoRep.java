/*
 * Lists oil-change records from FROTA_OLEO_REP joined with FROTA_VEICULO, showing plate, vehicle
 * name, date and odometer reading at the last change. The superclass builds the searchable grid
 * from the getters below. To insert or change a record, an OleoRepCad editor replaces the grid,
 * and the editor's callback removes it, reloads the grid and puts focus back. aoFechar passes the
 * close on to the callback the caller supplied.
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

public class OleoRep extends ModeloAbstratoBusca {

    private Callback callback;
    private Acesso acesso;
    private String id_aplicativo;
    private String login;
    private boolean administrador;

    /** Creates new form OleoRep */
    public OleoRep(Acesso acesso, Callback callback, String login, String id_aplicativo, boolean administrador) {
        super(acesso, "Reposição de Oleos");
        // Focus that reaches the panel goes on to the search field.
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
     * A null key from getChaveSelecao means no row is selected and only shows a message.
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
     * Insertion drops any key so OleoRepCad starts empty; alteration passes the selected
     * ID_OLEO_REP.
     */
    protected void cadastro(ModeloCadastro.TipoOperacao operacao, String[] chave) {
        if ( operacao == ModeloCadastro.TipoOperacao.insercao ) {
            chave = null;
        }

        final OleoRepCad cad = new OleoRepCad(acesso, chave);

        // When the editor closes, it is removed, and the grid is shown and reloaded so the change
        // appears before focus returns.
        cad.setCallback(new Callback(){

            public void acao() {
                remove(cad);
                exibirGrid(true);
                preencherGrid();
                // getSelectedRow is -1 when no row is selected; only then does focus go to the
                // search field.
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

    /**
     * F6 uses fechar while the exit label is visible and otherwise disposes the JFrame that holds
     * this panel.
     */
    protected void eventoF6() {
        if (lblSair.isVisible()) {
            fechar();
        } else {
            ((JFrame) getTopLevelAncestor()).dispose();
        }
    }

    protected String getTabela() {
        return "FROTA_OLEO_REP";
    }

    protected String[] getGridColunas() {
        return new String[]{"Placa", "Veículo","Data da Última Troca", "Quilometragem na última troca"};
    }

    /**
     * The inner join lists only records whose ID_VEICULO matches a vehicle. ID_OLEO_REP is
     * selected after the four shown columns and is the key named in getChavePrimaria.
     */
    protected String getGridSql() {
        return "SELECT FROTA_VEICULO.PLACA, FROTA_VEICULO.NOME, FROTA_OLEO_REP.DATA, " +
                "FROTA_OLEO_REP.KM_ATUAL, ID_OLEO_REP " +
                "FROM FROTA_OLEO_REP INNER JOIN FROTA_VEICULO ON FROTA_OLEO_REP.ID_VEICULO = FROTA_VEICULO.ID_VEICULO";
    }

    protected int[] getGridColunasTamanho() {
        return new int[]{70, 150,150, 150};
    }

    protected String[] getFiltrarNomes() {
        return getGridColunas();
    }

    /**
     * The names are qualified with their table because two tables are joined; the order matches
     * the grid titles used as filter labels.
     */
    protected String[] getFiltrarCampos() {
        return new String[]{"FROTA_VEICULO.PLACA" , "FROTA_VEICULO.NOME", "FROTA_OLEO_REP.DATA", 
                "FROTA_OLEO_REP.KM_ATUAL"};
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
        return new String[]{"ID_OLEO_REP"};
    }

    protected boolean remover(String[] chave) {

        return true;
    }

    /**
     * Passes the close on to the caller's callback when one was given.
     */
    protected void aoFechar() {
        if (callback != null) {
            callback.acao();
        }
    }

}
