/*
 * Lists rows of FROTA_VEICULO_PNEU (placa, nome, n_pneu) in the grid of the inherited search
 * model, which is driven by the table, column, filter and key hooks below. Both insert and edit go
 * through cadastro, which opens a separate VeiculoCadDlgCon dialog with either -1 or the selected
 * id. Removal runs a parameterised delete on the model's transaction and commits it. Closing the
 * screen fires the optional callback so the caller can react.
 */
package frota;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.sql.PreparedStatement;

public class VeiculoPneu extends ModeloAbstratoBusca {

    private Callback callback;
    private Acesso acesso;
    private String login;
    private String id_aplicativo;
    private boolean administrador;

    public VeiculoPneu(Acesso acesso, Callback callback, String login, String id_aplicativo, boolean administrador) {
        super(acesso, "Veiculos");

        // Any focus reaching the panel is handed on to the search field, so typing goes straight
        // into the filter box.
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
        // The grid is loaded only after the display mode is set and every field is assigned.
        preencherGrid();
    }

    //**********************Implementação do modelo abstrato**************************//
    protected String condicoesSqlGrid() {// Where. Sem o Where.
        // Returning null supplies no extra condition text to the grid query.
        return null;
    }

    protected void inserir() {
        cadastro(ModeloCadastro.TipoOperacao.insercao, null);
    }

    protected void alterar() {
        String[] chave = this.getChaveSelecao();
        // A null key from the selection means no row is chosen, so the user gets a message and no
        // dialog opens.
        if (chave == null) {
            Util.mensagemInformacao("Selecione um item!");
            return;
        }
        cadastro(ModeloCadastro.TipoOperacao.alteracao, chave);
    }

    protected void cadastro(ModeloCadastro.TipoOperacao operacao, String[] chave) {
        // For an insert any key passed in is discarded, so the dialog always receives -1 as the
        // id.
        if (operacao == ModeloCadastro.TipoOperacao.insercao) {
            chave = null;
        }
        // The id is chave[0] parsed as an int, so a selected key {"12"} opens the dialog on 12. A
        // non-numeric key would throw NumberFormatException here.
        VeiculoCadDlgCon cad = new VeiculoCadDlgCon(acesso, -1, chave == null ? -1 : Integer.parseInt(chave[0]), -1);
        cad.setVisible(true);
        cad.requestFocus();
    }

    protected void eventoF6() {
        // When the model's exit label is showing, the model closes itself. Otherwise the top-level
        // window is cast to JFrame and disposed, which throws ClassCastException if the panel sits
        // in another kind of window.
        if (super.lblSair.isVisible()) {
            this.fechar();
        } else {
            ((javax.swing.JFrame) this.getTopLevelAncestor()).dispose();
        }
    }

    protected String getTabela() {
        return "FROTA_VEICULO_PNEU";
    }

    protected String[] getGridColunas() {
        return new String[]{"Placa", "Nome", "N. Pneus"};
    }

    protected String getGridSql() {
        return "SELECT PLACA, NOME, N_PNEU";
    }

    protected int[] getGridColunasTamanho() {
        return new int[]{30, 200, 40};
    }

    protected String[] getFiltrarNomes() {
        // Filter labels reuse the grid headers, so label i pairs with field i of getFiltrarCampos.
        // Keep both arrays the same length, three entries.
        return this.getGridColunas();
    }

    protected String[] getFiltrarCampos() {
        return new String[]{"placa", "NOME", "n_pneu"};
    }

    protected int[] getFiltrarTipo() {
        return null;
    }

    protected String[] getOrdenarNomes() {
        return this.getFiltrarNomes();
    }

    /**
     * Ordering reuses the same label and field lists as filtering.
     */
    protected String[] getOrdenarCampos() {
        return this.getFiltrarCampos();
    }

    protected String[] getChavePrimaria() {
        // chave[0] in cadastro and remover is the value of this column.
        return new String[]{"ID_VEICULO"};
    }

    /**
     * Deletes every frota_veiculo_pneu row for the selected id and commits. Any exception is printed
     * and reported as false.
     */
    protected boolean remover(String[] chave) {
        try {
            String sql = "delete from frota_veiculo_pneu where id_veiculo = ?";
            PreparedStatement stmt = getTransacao().prepareStatement(sql);
            try {
                // The id is bound as a string. A key that matches no rows still commits and
                // returns true.
                stmt.setString(1, chave[0]);
                stmt.executeUpdate();
            } finally {
                // The statement is closed in finally, so it is released even when executeUpdate
                // throws. The commit then never runs and the method returns false.
                stmt.close();
            }
            getTransacao().commit();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    protected void aoFechar() {
        if (callback != null) {
            callback.acao();
        }
    }
}
