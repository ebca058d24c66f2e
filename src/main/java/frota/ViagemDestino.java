/*
 * Lists trip destinations, as code and place name, from FROTA_VIAGEM_DESTINO through the
 * ModeloAbstratoBusca base. Insert and edit show a ViagemDestinoCad form in place of the grid.
 * When the form finishes, its callback removes it, shows the grid again and refills it, but unlike
 * Viagem it moves no focus. Closing notifies the caller's optional callback.
 */
package frota;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;

public class ViagemDestino extends ModeloAbstratoBusca
{

    private Callback callback;

    private Acesso acesso;

    private String login,
            id_aplicativo;

    private boolean administrador;

    public ViagemDestino(Acesso acesso, Callback callback, String login, String id_aplicativo, boolean administrador)
    {
        super(acesso, "Destinos das Viagens");

        this.login = login;
        this.callback = callback;
        this.id_aplicativo = id_aplicativo;
        this.administrador = administrador;
        this.acesso = acesso;
        preencherGrid();
    }

    protected String condicoesSqlGrid()
    {
        // Returns null, the same value ViagemAgend returns when no restriction applies, so every
        // destination is listed.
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

        ViagemDestinoCad cad = new ViagemDestinoCad(acesso, chaveNova);
        cad.setCallback(new Callback()
        {
            public void acao()
            {
                remove(cad);
                exibirGrid(true);
                // Refilling makes changes saved in the form visible in the grid.
                preencherGrid();
            }
        });

        // The grid is hidden before the form is added, so only one of them shows at a time.
        exibirGrid(false);
        add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    protected String getTabela()
    {
        return "FROTA_VIAGEM_DESTINO";
    }

    protected String[] getGridColunas()
    {
        return new String[]{
                "Código",
                "Local"
        };
    }

    protected String getGridSql()
    {
        // The code column is also the key named in getChavePrimaria.
        return "SELECT ID_VIAGEM_DESTINO, NOME FROM FROTA_VIAGEM_DESTINO";
    }

    protected int[] getGridColunasTamanho()
    {
        return new int[]{30, 300};
    }

    protected String[] getFiltrarNomes()
    {
        return getGridColunas();
    }

    @Override
    protected String[] getFiltrarCampos()
    {
        // Parallel to the headers: "Código" searches ID_VIAGEM_DESTINO and "Local" searches NOME.
        return new String[]{
                "ID_VIAGEM_DESTINO",
                "NOME"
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
        return new String[]{"ID_VIAGEM_DESTINO"};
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
