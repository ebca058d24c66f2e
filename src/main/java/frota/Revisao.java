/*
 * Search screen that lists vehicle revisions from FROTA_REVISAO joined to FROTA_VEICULO, built on
 * ModeloAbstratoBusca, which takes the grid SQL, columns, filters and key from the overrides here.
 * Inserting or altering hides the grid and embeds a RevisaoCad form in this panel. The form's
 * callback removes the form, shows the grid again, reloads it and restores focus.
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

public class Revisao extends ModeloAbstratoBusca {
    public Revisao(Acesso acesso, Callback callback, String login, String id_aplicativo, boolean administrador) {        
        super(acesso, "Revisão de Veículo");

        this.addFocusListener(new FocusAdapter() {

            @Override
            public void focusGained(FocusEvent evt) {
                txtBuscar.requestFocus();
            }
        });
        this.setExibirItensParcialmente(true);

        this.login = login;
        this.callback = callback;
        this.id_aplicativo = id_aplicativo;
        this.administrador = administrador;
        this.acesso = acesso;

        // The grid is filled only once all the constructor arguments are stored.
        preencherGrid();
    }
    
    /**
     * When the configuration flag equals 1 and the user is not an administrator, rows are limited
     * to the current stock and organ; null adds no condition. The check reads
     * Global.administrador, not the field passed in. Only the organ id is quoted by
     * Util.quotarStr.
     */
    protected String condicoesSqlGrid() {
        //se a configuração indicar para o usuario cadastrar somente referentes
        // ao orgão a qual é associado
        if (Global.confCad[Constants.Conf_AssociarFrotaAlmoxarifado] == 1 && !Global.administrador){
            return "frota_veiculo.id_estoque = " + Global.id_estoque +" and frota_veiculo.id_orgao= " + Util.quotarStr(Global.Orgao.id);
        }
        return null;
    }
    
    @Override
    protected void inserir() {
        cadastro(TipoOperacao.insercao, null);
    }
    
    @Override
    protected void alterar() {
        String[] chave = getChaveSelecao();
        if (chave == null) {
            Util.mensagemInformacao("Selecione um item!");
        } else {
            cadastro(TipoOperacao.alteracao, chave);
        }
    }
    /**
     * Insertion always passes a null key to RevisaoCad, whatever chave was given.
     */
    protected void cadastro(final TipoOperacao operacao, String[] chave) {

        if (operacao == TipoOperacao.insercao) {
            chave = null;
        }
        final RevisaoCad cad = new RevisaoCad(acesso, chave);
        cad.setCallback(new Callback() {

            @Override
            public void acao() {
                remove(cad);
                exibirGrid(true);
                preencherGrid();
                // getSelectedRow returns -1 when nothing is selected; then the search field takes
                // focus instead of the table.
                if(tblListagem.getSelectedRow() != -1){
                    tblListagem.requestFocus();
                }
                else{
                    txtBuscar.requestFocus();
                }
            }
        });

        // The grid is hidden before the form is added, so the form takes its place until the
        // callback reverses this.
        exibirGrid(false);

        add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    @Override
    protected void eventoF6() {
        // When the exit label is hidden, the top-level window is disposed instead; the cast throws
        // ClassCastException if that window is not a JFrame.
        if (super.lblSair.isVisible()) {
            fechar();
        } else {
            ((JFrame) getTopLevelAncestor()).dispose();
        }
    }
    
    protected String getTabela() {
        return "FROTA_REVISAO";
    }
    
    protected String[] getGridColunas() {
        return new String[]{"Placa", "Veículo", "Data da Ultima Revisão", "Próxima Revisão"};
    }

    protected String getGridSql() {
        // ID_REVISAO is selected as a fifth column after the four displayed ones, matching
        // getChavePrimaria.
        return "SELECT FROTA_VEICULO.PLACA, FROTA_VEICULO.NOME, FROTA_REVISAO.DATA, FROTA_REVISAO.PROXIMA_revisao, ID_REVISAO FROM FROTA_REVISAO INNER JOIN FROTA_VEICULO ON FROTA_REVISAO.ID_VEICULO = FROTA_VEICULO.ID_VEICULO";
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{70, 150, 150, 150};
    }

    /**
     * The filter and sort options reuse the display names, which map by position to the fields in
     * getFiltrarCampos.
     */
    protected String[] getFiltrarNomes() {
        return (getGridColunas());
    }

    protected String[] getFiltrarCampos() {
        return new String[]{"FROTA_VEICULO.PLACA", "FROTA_VEICULO.NOME", "FROTA_REVISAO.DATA", "FROTA_REVISAO.proxima_revisao"};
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
        return new String[]{"ID_REVISAO"};
    }

    protected boolean remover(String[] chave) {
        return true;
    }

    /**
     * Notifies the caller's callback, if any, when the screen closes.
     */
    protected void aoFechar() {
        if (callback != null) {
            callback.acao();
        }
    }
    private Callback callback;
    private Acesso acesso;
    private String login;
    private String id_aplicativo;
    private boolean administrador;
}
