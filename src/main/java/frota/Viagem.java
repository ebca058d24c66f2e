/*
 * Lists trips from FROTA_VIAGEM joined with their vehicle and driver, limited to the current
 * exercise year. It hands the table name, SQL, columns, filters and key to the ModeloAbstratoBusca
 * base class. Insert and edit swap the grid for a ViagemCad form, and the form's callback removes
 * it, restores and refills the grid and moves focus. The query text lives in the mutable sql
 * field, which buscarPressionado replaces before refreshing. Closing the screen notifies the
 * optional callback passed in by the caller.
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

public class Viagem extends ModeloAbstratoBusca
{

    private Callback callback;

    private Acesso acesso;

    private String login, id_aplicativo;

    private boolean administrador;

    /**
     * Selects the seven displayed values and then ID_VIAGEM, the column named by getChavePrimaria.
     * getGridSql returns whatever this field holds at the moment it is called.
     */
    private String sql = "SELECT FROTA_VEICULO.PLACA, FROTA_VEICULO.NOME, FROTA_MOTORISTA.NOME, FROTA_VIAGEM.DT_INICIAL," +
            " FROTA_VIAGEM.HR_INICIAL, FROTA_VIAGEM.DT_FINAL, FROTA_VIAGEM.HR_FINAL, id_viagem " +
            "FROM FROTA_VIAGEM INNER JOIN FROTA_VEICULO ON FROTA_VIAGEM.ID_VEICULO = FROTA_VEICULO.ID_VEICULO " +
            "INNER JOIN FROTA_MOTORISTA ON FROTA_VIAGEM.ID_MOTORISTA = FROTA_MOTORISTA.ID_MOTORISTA";

    public Viagem(Acesso acesso, Callback callback, String login, String id_aplicativo, boolean administrador)
    {
        super(acesso, "Viagens");

        // Focus given to the screen itself is passed on to the search box.
        addFocusListener(new FocusAdapter()
        {

            @Override
            public void focusGained(FocusEvent e)
            {
                txtBuscar.requestFocus();
            }
        });

        super.setExibirItensParcialmente(true);
        this.login = login;
        this.callback = callback;
        this.id_aplicativo = id_aplicativo;
        this.administrador = administrador;
        this.acesso = acesso;
        // The grid is filled last, after partial display is switched on and every field is
        // assigned.
        preencherGrid();
    }

    @Override
    protected String getOrderGroupBy()
    {
        return "";
    }

    protected String condicoesSqlGrid()
    {
        String sql = "";

        // Reads Global.administrador, not the administrador argument stored by the constructor.
        // When the setting equals 1 and the user is not an administrator, only vehicles of the
        // current stock and organ are listed.
        if (Global.confCad[Constants.Conf_AssociarFrotaAlmoxarifado] == 1 && !Global.administrador)
            sql = " and frota_veiculo.id_estoque = " + Global.id_estoque
                    + " and frota_veiculo.id_orgao= " + Util.quotarStr(Global.Orgao.id);

        // Index 0 of the filter combo is "Placa", and with non-empty text the plate must equal it
        // exactly. These indexes follow the order of getFiltrarNomes, so reordering that array
        // changes which filter gets these rules.
        if (super.txtFiltrar.getSelectedIndex() == 0 && !txtBuscar.getText().equals(""))
            sql += "and FROTA_VEICULO.PLACA = " + Util.quotarStr(txtBuscar.getText());

        // Index 6 is "Hora Chegada". It keeps only vehicles that have no trip with a null
        // HR_FINAL, then compares the end time with the typed text.
        if (super.txtFiltrar.getSelectedIndex() == 6 && !txtBuscar.getText().equals(""))
            sql += "and frota_viagem.id_veiculo not in (SELECT frota_viagem.id_veiculo from frota_viagem " +
                    "where frota_viagem.hr_final is null group by frota_viagem.id_veiculo) " +
                    "and FROTA_VIAGEM.HR_FINAL = " + Util.quotarStr(txtBuscar.getText());

        // A trip counts for the exercise when either its start or its end date falls in that year.
        // A trip that starts in one year and ends in the next therefore appears under both.
        return "((extract(year from dt_inicial) = " + Global.exercicio + ") or (extract(year from dt_final) = " + Global.exercicio + ") )" + sql;
    }

    protected void inserir()
    {
        cadastro(ModeloCadastro.TipoOperacao.insercao, null);
    }

    protected void alterar()
    {
        // captura a chave da linha selecionada
        String[] chave = getChaveSelecao();

        // se for nulo, nenhuma linha foi selecionada
        if (chave == null) {
            Util.mensagemInformacao("Selecione um item!");
        } else {
            // se houver selecao, fazer alteracao
            cadastro(ModeloCadastro.TipoOperacao.alteracao, chave);
        }
    }

    /**
     * Insertion passes a null key so ViagemCad opens empty; an edit passes the key of the selected
     * row.
     */
    protected void cadastro(ModeloCadastro.TipoOperacao operacao, final String[] chave)
    {
        final String[] chaveNova;

        if (operacao == ModeloCadastro.TipoOperacao.insercao)
            chaveNova = null;
        else
            chaveNova = chave;

        ViagemCad cad = new ViagemCad(acesso, chaveNova);
        // Refilling after the form finishes makes saved changes show in the grid.
        cad.setCallback(new Callback()
        {
            public void acao()
            {
                remove(cad);
                exibirGrid(true);
                preencherGrid();

                // getSelectedRow is -1 when nothing is selected. Only then does focus go to the
                // search box; otherwise it goes to the table.
                if (tblListagem.getSelectedRow() != -1)
                    tblListagem.requestFocus();
                else
                    txtBuscar.requestFocus();
            }
        });

        // The grid is hidden before the form is added, so only one of them shows at a time.
        exibirGrid(false);
        add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    /**
     * Closes through fechar when the exit label is visible. Otherwise it disposes the window,
     * which requires the top-level ancestor to be a JFrame.
     */
    protected void eventoF6()
    {
        if (super.lblSair.isVisible())
            fechar();
        else
            ((JFrame) getTopLevelAncestor()).dispose();
    }

    protected String getTabela()
    {
        return "FROTA_VIAGEM";
    }

    protected String[] getGridColunas()
    {
        return new String[]{
                "Placa",
                "Veículo",
                "Motorista",
                "Data Saída",
                "Hora Saída",
                "Data Chegada",
                "Hora Chegada"
        };
    }

    protected String getGridSql()
    {
        return sql;
    }

    protected int[] getGridColunasTamanho()
    {
        return new int[]{50, 100, 100, 50, 30, 50, 30};
    }

    protected String[] getFiltrarNomes()
    {
        return new String[]{
                "Placa",
                "Veículo",
                "Motorista",
                "Data Saída",
                "Hora Saída",
                "Data Chegada",
                "Hora Chegada"
        };
    }

    @Override
    protected void buscarPressionado()
    {
        // Keeps the same columns in the same order as the initial query, written as nested joins.
        // The new text stays in the field and is used by later refills.
        sql = "SELECT FROTA_VEICULO.PLACA, FROTA_VEICULO.NOME, FROTA_MOTORISTA.NOME, FROTA_VIAGEM.DT_INICIAL, " +
                "FROTA_VIAGEM.HR_INICIAL, FROTA_VIAGEM.DT_FINAL, FROTA_VIAGEM.HR_FINAL, ID_VIAGEM " +
                "FROM FROTA_MOTORISTA INNER JOIN FROTA_VIAGEM INNER JOIN FROTA_VEICULO " +
                "ON FROTA_VIAGEM.ID_VEICULO = FROTA_VEICULO.ID_VEICULO " +
                "ON FROTA_VIAGEM.ID_MOTORISTA = FROTA_MOTORISTA.ID_MOTORISTA";

        super.atualizarGrid();
    }

    @Override
    protected String[] getFiltrarCampos()
    {
        // Parallel to getFiltrarNomes: position i here is the column searched for label i.
        return new String[]{
                "FROTA_VEICULO.PLACA",
                "FROTA_VEICULO.NOME",
                "FROTA_MOTORISTA.NOME",
                "FROTA_VIAGEM.DT_INICIAL",
                "FROTA_VIAGEM.HR_INICIAL",
                "FROTA_VIAGEM.DT_FINAL",
                "FROTA_VIAGEM.HR_FINAL"
        };
    }

    @Override
    protected int[] getFiltrarTipo()
    {
        return null;
    }

    @Override
    protected String[] getOrdenarNomes()
    {
        return getFiltrarNomes();
    }

    @Override
    protected String[] getOrdenarCampos()
    {
        return getFiltrarCampos();
    }

    @Override
    protected String[] getChavePrimaria()
    {
        return new String[]{"ID_VIAGEM"};
    }

    @Override
    protected boolean remover(String[] chave)
    {
        // Reports success without running any statement in this method.
        return true;
    }

    @Override
    protected void aoFechar()
    {
        // The callback is optional; when it is null, nobody is notified.
        if (callback != null)
            callback.acao();
    }

}
