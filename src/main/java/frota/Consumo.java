/*
 * Lists the fuel consumption records of FROTA_CONSUMO in a searchable grid and swaps that grid for
 * a ConsumoCadMan form to insert or edit one record. The overridden hooks supply the joined query,
 * its WHERE clause and the header, width, filter and ordering arrays, which must stay
 * index-aligned with the query's columns. A config flag in Global.confCad, read on every call,
 * picks whether the ninth column is the document or the user login, so each of these arrays
 * switches with it. When the screen closes, control goes back through the callback given to the
 * constructor.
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

public class Consumo extends ModeloAbstratoBusca {

    /**
     * Run by aoFechar when the screen closes; it may be null, and then nothing is notified.
     */
    private Callback callback;
    private Acesso acesso;

    private String login;
    private String id_aplicativo;
    private boolean administrador;

    public Consumo(Acesso acesso, Callback callback,
            String login, String id_aplicativo, boolean administrador) {
        super(acesso, "Consumo");

        // Focus that lands on the panel itself is passed on to the search field, so typing goes
        // straight into the filter.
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

        // Formata as colunas de quantidade e valor total
        addExternalFilter(new EddyTableModel.ExternalFilter() {

            // Indexes follow the grid order, where 3 is Quantidade and 5 is Valor Total. The cell
            // text is parsed as a Brazilian-format number and shown again with the pattern
            // #,##0.00, so a quantity of 40.5 litres is shown with two decimals and a grouping
            // separator.
            public Object filter(EddyTableModel etm, Object value, int row, int col) {

                switch (col) {
                    case 3:
                    case 5:
                        double qtd = Util.parseBrStrToDouble((String) value);
                        return Util.formatarDecimal("#,##0.00", qtd);
                }
                return value;
            }
        });

        // The filter is registered before this first load, so the first rows shown are already
        // formatted.
        this.preencherGrid();


    }

    @Override
    protected String condicoesSqlGrid(){

        // Only rows whose DATA falls in the year held by Global.exercicio are listed.
        String where = "EXTRACT(YEAR FROM DATA) = "+Global.exercicio;

        // If that association config equals 1 and the global administrator flag is off, the rows
        // are also limited to vehicles of the current stock and organ. This reads
        // Global.administrador, not the administrador field from the constructor.
        if (Global.confCad[Constants.Conf_AssociarFrotaAlmoxarifado] == 1 && !Global.administrador){

            where += " and frota_veiculo.id_estoque = "+Global.id_estoque+
                    " and frota_veiculo.id_orgao= "+Util.quotarStr(Global.Orgao.id);
        }

        return where;
    }

    @Override
    protected void inserir() {

        // A null key tells the form to start a new record.
        cadastro(ModeloCadastro.TipoOperacao.insercao, null);
    }

    @Override
    protected void alterar() {

        // Null means no row is selected. A message is shown then, and no form is opened.
        String[] chave = getChaveSelecao();

        if (chave == null) {

            Util.mensagemInformacao("Selecione um item!");

        } else {

            cadastro(ModeloCadastro.TipoOperacao.alteracao, chave);
        }
    }

    /**
     * Exibe o formulário de cadastro no lugar da grid
     *
     * @param chave
     */
    @Override
    protected void cadastro(ModeloCadastro.TipoOperacao operacao, String[] chave) {

        // On insertion the key is dropped even if the caller passed one.
        if (operacao == ModeloCadastro.TipoOperacao.insercao) {

            chave = null;
        }

        final ConsumoCadMan cad =
                new ConsumoCadMan(acesso,
                chave);

        // This local callback hides the field of the same name. It runs when the form finishes:
        // the form is removed, the grid comes back and is reloaded so the saved change appears,
        // and focus goes back to the table or the search box.
        Callback callback = new Callback() {

            @Override
            public void acao() {

                remove(cad);

                exibirGrid(true);

                preencherGrid();

                cad.controle_combos = -1;

                // getSelectedRow returns -1 when nothing is selected; only then does focus go to
                // the search box.
                if (tblListagem.getSelectedRow() != -1) {

                    tblListagem.requestFocus();

                } else {

                    txtBuscar.requestFocus();
                }
            }
        };

        //Insere evento de callback
        cad.setCallback(callback);

        // The grid is hidden before the form is added, so the form takes its place in the same
        // panel.
        exibirGrid(false);

        add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    @Override
    protected void eventoF6() {

        // If the exit label is showing, the screen closes through fechar and aoFechar. Otherwise
        // the whole enclosing window is disposed, which assumes the top-level ancestor is a
        // JFrame.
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

        // A value of 0 shows Documento as the last column, and any other value shows Usuário.
        if (Global.confCad[Constants.Conf_MostrarUser]==0){
            return new String[]{"Placa", "Veiculo", "Motorista", "Quantidade", "Data", "Valor Total", "KM Anterior", "KM atual", "Documento"};
        }

        return new String[]{"Placa", "Veiculo", "Motorista", "Quantidade", "Data", "Valor Total", "KM Anterior", "KM atual", "Usuário"};
    }

    @Override
    protected String getGridSql() {

        // The columns are selected in the same order as the headers. ID_CONSUMO comes after the
        // nine shown columns and is the key named by getChavePrimaria. Because all the joins are
        // INNER, consumption rows with no matching vehicle, driver or fuel station are left out.
        String return_value = "SELECT FROTA_VEICULO.PLACA, FROTA_VEICULO.NOME, FROTA_MOTORISTA.NOME, FROTA_CONSUMO.QUANTIDADE_LITROS, FROTA_CONSUMO.DATA, FROTA_CONSUMO.VL_TOTAL, FROTA_CONSUMO.KM_ANTERIOR, FROTA_CONSUMO.KM_ATUAL, ";

        if (Global.confCad[Constants.Conf_MostrarUser]==0){
            return_value += "FROTA_CONSUMO.DOCUMENTO";
        }else{
            return_value += "FROTA_CONSUMO.LOGIN_USER";
        }

        return_value +=", FROTA_CONSUMO.ID_CONSUMO FROM FROTA_CONSUMO "+
        "INNER JOIN FROTA_VEICULO ON FROTA_CONSUMO.ID_VEICULO = FROTA_VEICULO.ID_VEICULO "+
        "INNER JOIN FROTA_MOTORISTA ON FROTA_CONSUMO.ID_MOTORISTA = FROTA_MOTORISTA.ID_MOTORISTA "+
        "INNER JOIN FROTA_POSTO_ABASTECIMENTO  ON FROTA_CONSUMO.ID_POSTO = FROTA_POSTO_ABASTECIMENTO.ID_POSTO";

        return return_value;
    }

    @Override
    protected int[] getGridColunasTamanho() {
        // Nine widths, one for each header.
        return new int[]{50, 150, 100, 50,50, 50, 50, 50, 50};
    }

    @Override
    protected String[] getFiltrarNomes() {
        // The filter labels reuse the grid headers and pair by index with getFiltrarCampos.
        return this.getGridColunas();
    }

    @Override
    protected String[] getFiltrarCampos() {

        if (Global.confCad[Constants.Conf_MostrarUser]==0){
            return new String[]{"FROTA_VEICULO.PLACA", "FROTA_VEICULO.NOME", "FROTA_MOTORISTA.NOME", "QUANTIDADE_LITROS", "DATA", "VL_TOTAL", "KM_ANTERIOR", "KM_ATUAL", "DOCUMENTO"};
        }
        
        return new String[]{"FROTA_VEICULO.PLACA", "FROTA_VEICULO.NOME", "FROTA_MOTORISTA.NOME", "QUANTIDADE_LITROS", "DATA", "VL_TOTAL", "KM_ANTERIOR", "KM_ATUAL", "LOGIN_USER"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return null;
    }

    @Override
    protected String[] getOrdenarNomes() {

        if (Global.confCad[Constants.Conf_MostrarUser]==0){
            return new String[]{"Placa", "Veiculo", "Motorista", "Quantidade", "Data", "Valor Total", "Documento", "Placa/Data", "Data/Placa"};
        }
        
        return new String[]{"Placa", "Veiculo", "Motorista", "Quantidade", "Data", "Valor Total", "Usuário", "Placa/Data", "Data/Placa"};
    }

    @Override
    protected String[] getOrdenarCampos() {

        if (Global.confCad[Constants.Conf_MostrarUser]==0){
            // Each entry is an ORDER BY expression that pairs by index with getOrdenarNomes. The
            // last two sort by plate then date, and by date then plate.
            return new String[]{"Placa", "FROTA_VEICULO.NOME", "FROTA_MOTORISTA.NOME", "QUANTIDADE_LITROS", "DATA", "VL_TOTAL", "Documento", "PLACA,Data", "Data,Placa"};
        }

        return new String[]{"Placa", "FROTA_VEICULO.NOME", "FROTA_MOTORISTA.NOME", "QUANTIDADE_LITROS", "DATA", "VL_TOTAL", "LOGIN_USER", "Placa,Data", "Data,Placa"};
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_CONSUMO"};
    }

    @Override
    protected boolean remover(String[] chave) {

        return true;
    }

    @Override
    protected void aoFechar() {

        // Notifies the caller that opened this screen, if there is one.
        if (callback != null) {
            callback.acao();
        }
    }
}
