/*
 * Lists scheduled trips from FROTA_VIAGEM_AGEND with date and time of departure, vehicle plate and
 * name, driver and requester. It feeds the table, SQL, columns, filters and key to the
 * ModeloAbstratoBusca base. Insert and edit replace the grid with a ViagemAgendCad form, whose
 * callback restores and refills the grid, and closing notifies the caller's optional callback.
 * Unlike Viagem, there is no year filter and the query text is fixed.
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

public class ViagemAgend extends ModeloAbstratoBusca
{

    private Callback callback;

    private Acesso acesso;

    private String login,
            id_aplicativo;

    private boolean administrador;

    public ViagemAgend(Acesso acesso, Callback callback, String login, String id_aplicativo, boolean administrador)
    {
        super(acesso, "Agendamento de Viagens");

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
        // Filling runs after partial display is switched on and all fields are assigned.
        preencherGrid();
    }

    /**
     * Returns the bare condition with no leading "and", or null when no restriction applies. The
     * condition is Conf_AssociarFrotaAlmoxarifado == 1 and a non-administrator, as in Viagem.
     */
    protected String condicoesSqlGrid()
    {
        if (Global.confCad[Constants.Conf_AssociarFrotaAlmoxarifado] == 1 && !Global.administrador)
            return "frota_veiculo.id_estoque = " + Global.id_estoque
                    + " and frota_veiculo.id_orgao= " + Util.quotarStr(Global.Orgao.id);
        else
            return null;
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

    protected void cadastro(ModeloCadastro.TipoOperacao operacao, final String[] chave)
    {
        final String[] chaveNova;

        // Insertion passes a null key so the form opens empty; an edit passes the selected row's
        // key.
        if (operacao == ModeloCadastro.TipoOperacao.insercao)
            chaveNova = null;
        else
            chaveNova = chave;

        ViagemAgendCad cad = new ViagemAgendCad(acesso, chaveNova);
        cad.setCallback(new Callback()
        {
            public void acao()
            {
                remove(cad);
                exibirGrid(true);
                // Refilling makes changes saved in the form visible in the grid.
                preencherGrid();

                // With a row selected, focus goes to the table; only with no selection (-1) does
                // it go to the search box.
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
     * which requires a JFrame as top-level ancestor.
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
        return "FROTA_VIAGEM_AGEND";
    }

    protected String[] getGridColunas()
    {
        return new String[]{
                "Data de Saída",
                "Hora de Saída",
                "Placa",
                "Veículo",
                "Motorista",
                "Interessado"
        };
    }

    protected String getGridSql()
    {
        // Six displayed values come first, in the order of getGridColunas and getFiltrarCampos,
        // followed by ID_VIAGEM_AGEND, the key named in getChavePrimaria.
        return "SELECT FROTA_VIAGEM_AGEND.DT_SAIDA, FROTA_VIAGEM_AGEND.HR_SAIDA, FROTA_VEICULO.PLACA, " +
                "FROTA_VEICULO.NOME, FROTA_MOTORISTA.NOME, FROTA_VIAGEM_AGEND.INTERESSADO, ID_VIAGEM_AGEND " +
                "FROM FROTA_VIAGEM_AGEND INNER JOIN FROTA_VEICULO ON FROTA_VIAGEM_AGEND.ID_VEICULO = FROTA_VEICULO.ID_VEICULO " +
                "INNER JOIN FROTA_MOTORISTA ON FROTA_VIAGEM_AGEND.ID_MOTORISTA = FROTA_MOTORISTA.ID_MOTORISTA";
    }

    protected int[] getGridColunasTamanho()
    {
        // One width per grid column, six in all.
        return new int[]{20, 150, 150, 150, 30, 40};
    }

    protected String[] getFiltrarNomes()
    {
        // Filter labels reuse the grid headers, so renaming a header also renames its filter.
        return getGridColunas();
    }

    @Override
    protected String[] getFiltrarCampos()
    {
        // Same order as the headers: position i is the field searched for label i.
        return new String[]{
                "FROTA_VIAGEM_AGEND.DT_SAIDA",
                "FROTA_VIAGEM_AGEND.HR_SAIDA",
                "FROTA_VEICULO.PLACA",
                "FROTA_VEICULO.NOME",
                "FROTA_MOTORISTA.NOME",
                "FROTA_VIAGEM_AGEND.INTERESSADO"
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
        return new String[]{"ID_VIAGEM_AGEND"};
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
