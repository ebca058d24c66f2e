/*
 * Lists fuel-consumption records from FROTA_CONSUMO, joined with their vehicle, driver and filling
 * station, in a searchable grid. Creating or editing a record hides the grid and embeds a
 * ConsumoCadMan form in this panel. That form's callback removes it, shows the grid again and
 * refills it. Column headers, SQL columns, filter fields and sort fields are chosen by position,
 * so each list has to keep the same order. The callback passed to the constructor runs only when
 * the screen closes.
 */
package frota;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JFrame;

public class Autorizacao extends ModeloAbstratoBusca {

    /**
     * Run by aoFechar when this screen closes; it may be null, in which case closing notifies
     * nobody.
     */
    private Callback callback;
    private Acesso acesso;
    private String login;
    private String id_aplicativo;
    private boolean administrador;

    public Autorizacao(Acesso acesso, Callback callback, String login, String id_aplicativo, boolean administrador) {
        super(acesso, "Consumo");
        // Focus given to the panel itself is passed on to the search field, so typing can start at
        // once.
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
        // Display-only formatting for column 3 (Quantidade) and column 5 (Valor Total); the other
        // columns pass through unchanged.
        addExternalFilter(new EddyTableModel.ExternalFilter() {

            @Override
            public Object filter(EddyTableModel etm, Object o, int linha, int coluna) {
                switch (coluna) {
                    case 3:
                    case 5:
                        // The cell value is cast to String, so these two columns must reach the
                        // filter as text in Brazilian notation, which is parsed and then redrawn
                        // with grouping and two decimals.
                        double qtd = Util.parseBrStrToDouble((String) o);
                        return Util.formatarDecimal("#,##0.00", qtd);
                    default:
                        return o;
                }
            }
        });

        // Runs after the filter is registered, so the first rows shown already use it.
        preencherGrid();
    }

    protected String condicoesSqlGrid() {
        // Only records from the current exercise year are listed. When
        // Conf_AssociarFrotaAlmoxarifado is 1 and the user is not an administrator, the list is
        // also limited to vehicles of the current stock and organ. This reads Global.administrador,
        // not the field passed to the constructor.
        String where = "EXTRACT(YEAR FROM DATA) = " + Global.exercicio;
        if (Global.confCad[Constants.Conf_AssociarFrotaAlmoxarifado] == 1 && !Global.administrador) {
            where += " and frota_veiculo.id_estoque" + " = " + Global.id_estoque + " and frota_veiculo.id_orgao" + "= " + Util.quotarStr(Global.Orgao.id);
        }

        return where;
    }   

    @Override
    protected void inserir() {
        cadastro(ModeloCadastro.TipoOperacao.insercao, null);
    }

    @Override
    protected void alterar() {
        // A null key means no row is selected, and the user is told to pick one instead of opening
        // an empty edit form.
        String[] chave = getChaveSelecao();
        if (chave == null) {
            Util.mensagemInformacao("Selecione um item!");
        } else {
            cadastro(ModeloCadastro.TipoOperacao.alteracao, chave);
        }
    }

    protected void cadastro(ModeloCadastro.TipoOperacao operacao, String[] chave) {
        // An insert ignores any key it is given, so ConsumoCadMan always opens blank for a new
        // record.
        if (operacao == ModeloCadastro.TipoOperacao.insercao) {
            chave = null;
        }
        final ConsumoCadMan cad = new ConsumoCadMan(acesso, chave);
        cad.setCallback(new Callback() {

            @Override
            public void acao() {
                // The form is removed before the grid is shown and refilled, so the two never
                // share the panel.
                remove(cad);
                exibirGrid(true);
                preencherGrid();
                cad.controle_combos = -1;
                // The table gets focus when a row is selected; with none (-1), the search field does.
                if(tblListagem.getSelectedRow() != -1) {
                    tblListagem.requestFocus();
                }else{
                    txtBuscar.requestFocus();
                }
            }
        });
        // The grid is hidden before the form is added, and the form takes focus so keyboard entry
        // goes straight to it.
        exibirGrid(false);
        add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    @Override
    protected void eventoF6() {
        // F6 closes this screen while lblSair is visible; otherwise it disposes the whole
        // top-level window, which must be a JFrame for the cast to succeed.
        if (lblSair.isVisible()) {
            fechar();
        } else {
            ((JFrame) getTopLevelAncestor()).dispose();
        }
    }
    @Override
    protected String getTabela() {
        return "FROTA_CONSUMO";
    }

    @Override
    protected String[] getGridColunas() {
        // Conf_MostrarUser picks the seventh column: 0 shows Documento, anything else shows the
        // user login. getGridSql, getFiltrarCampos and both ordering lists follow the same switch
        // and have to stay aligned with this one.
        if (Global.confCad[Constants.Conf_MostrarUser]== 0){
            return new String[]{"Placa", "Veiculo", "Motorista", "Quantidade", "Data", "Valor Total", "Documento"};
        }
        return new String[]{"Placa", "Veiculo", "Motorista", "Quantidade", "Data", "Valor Total", "Usuário"};
    }
    @Override
    protected String getGridSql() {
        // Selects eight columns: seven match the grid headers by position, and the eighth,
        // ID_CONSUMO, is the key named in getChavePrimaria.
        String return_value = "SELECT FROTA_VEICULO.PLACA, FROTA_VEICULO.NOME, FROTA_MOTORISTA.NOME, FROTA_CONSUMO.QUANTIDADE_LITROS, FROTA_CONSUMO.DATA, FROTA_CONSUMO.VL_TOTAL,";
        if (Global.confCad[Constants.Conf_MostrarUser]== 0){
            return_value += "FROTA_CONSUMO.DOCUMENTO";
        }else{
            return_value += "FROTA_CONSUMO.LOGIN_USER";
        }
        // The inner join with FROTA_POSTO_ABASTECIMENTO adds no columns, but rows whose ID_POSTO
        // has no matching station are left out.
        return_value += ", FROTA_CONSUMO.ID_CONSUMO FROM FROTA_CONSUMO INNER JOIN FROTA_VEICULO ON FROTA_CONSUMO.ID_VEICULO = FROTA_VEICULO.ID_VEICULO INNER JOIN FROTA_MOTORISTA ON FROTA_CONSUMO.ID_MOTORISTA = FROTA_MOTORISTA.ID_MOTORISTA INNER JOIN FROTA_POSTO_ABASTECIMENTO  ON FROTA_CONSUMO.ID_POSTO = FROTA_POSTO_ABASTECIMENTO.ID_POSTO";
        return return_value;
    } 
    @Override
    protected int[] getGridColunasTamanho() {
        // One width per visible header, seven in all; ID_CONSUMO gets none.
        return new int[]{50, 150, 100, 50, 50, 50, 50};
    }
    @Override
    protected String[] getFiltrarNomes() {
        // Filter labels reuse the headers, so they line up by index with getFiltrarCampos.
        return getGridColunas();
    }
    @Override
    protected String[] getFiltrarCampos() {
        if (Global.confCad[Constants.Conf_MostrarUser]== 0){
            return new String[]{"FROTA_VEICULO.PLACA", "FROTA_VEICULO.NOME", "FROTA_MOTORISTA.NOME", "QUANTIDADE_LITROS", "DATA", "VL_TOTAL", "DOCUMENTO"};
        }
        return new String[]{"FROTA_VEICULO.PLACA", "FROTA_VEICULO.NOME", "FROTA_MOTORISTA.NOME", "QUANTIDADE_LITROS", "DATA", "VL_TOTAL", "LOGIN_USER"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return null;
    }
    @Override
    protected String[] getOrdenarNomes() {
        if (Global.confCad[Constants.Conf_MostrarUser]== 0){
            return new String[]{"Placa", "Veiculo", "Motorista", "Quantidade", "Data", "Valor Total", "Documento", "Placa/Data", "Data/Placa"};
        }
        return new String[]{"Placa", "Veiculo", "Motorista", "Quantidade", "Data", "Valor Total", "Usuário", "Placa/Data", "Data/Placa"};
    }
    @Override
    protected String[] getOrdenarCampos() {
        // Nine entries: the seven columns plus two combined orders, plate then date and date then
        // plate, matching getOrdenarNomes by index.
        if (Global.confCad[Constants.Conf_MostrarUser]== 0){
            return new String[]{"Placa", "FROTA_VEICULO.NOME", "FROTA_MOTORISTA.NOME", "QUANTIDADE_LITROS", "DATA", "VL_TOTAL", "Documento", "PLACA,Data", "Data,Placa"};
        }
        return new String[]{"Placa", "FROTA_VEICULO.NOME", "FROTA_MOTORISTA.NOME", "QUANTIDADE_LITROS", "DATA", "VL_TOTAL", "LOGIN_USER", "Placa,Data", "Data,Placa"};
    }
    @Override
    protected String[] getChavePrimaria() {
        // ID_CONSUMO is the key that getChavePrimaria returns for alterar to pass to
        // ConsumoCadMan.
        return new String[]{"ID_CONSUMO"};
    }

    @Override
    protected boolean remover(String[] chave) {
        return true;
    }

    @Override
    protected void aoFechar() {
        // Runs the caller's callback only if one was supplied.
        if (callback != null) {
            callback.acao();
        }
    }
}
