/*
 * Lists fuel invoices in a searchable grid, joining each FROTA_NOTA_FISCAL row with its filling
 * station and its fuel, and edits them in a NotaFiscalCad form shown in place of the grid. The
 * overrides give ModeloAbstratoBusca the table, query, titles, widths, filter and sort fields and
 * key column, with the title, filter and sort arrays index-aligned. When the form's callback
 * fires, the form is removed and the grid is shown and refilled. The form's controle_combos is
 * then set to -1. Closing the screen runs the constructor's callback if one was given.
 */
package frota;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

public class NotaFiscal extends ModeloAbstratoBusca
{

    private Callback callback;
    private Acesso acesso;
    private String login;
    private String id_aplicativo;
    private boolean administrador;

    public NotaFiscal(Acesso acesso, Callback callback, String login, String id_aplicativo, boolean administrador)
    {

        super(acesso, "Notas Fiscais");
        // Any focus the panel receives goes to the search field.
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
        preencherGrid();
    }

    @Override
    protected String condicoesSqlGrid()
    {
        // Returns null in every case, so this override adds no condition to the listing for any
        // user.
        return null;
    }

    @Override
    protected void inserir()
    {
        cadastro(ModeloCadastro.TipoOperacao.insercao, null);
    }

    @Override
    protected void alterar()
    {
        String[] chave = getChaveSelecao();
        // With no row selected the user is told to pick one, and no form opens.
        if (chave == null)
        {
            Util.mensagemInformacao("Selecione um item!");
        }
        else
        {
            cadastro(ModeloCadastro.TipoOperacao.alteracao, chave);
        }
    }

    protected void cadastro(ModeloCadastro.TipoOperacao operacao, String[] chave)
    {
        if (operacao == ModeloCadastro.TipoOperacao.insercao)
        {
            // Insertion ignores any key passed in, so NotaFiscalCad opens without a record.
            chave = null;
        }

        final NotaFiscalCad cad = new NotaFiscalCad(acesso, chave);
        cad.setCallback(new Callback()
        {
            @Override
            public void acao()
            {
                // The form leaves the panel before the grid is shown and refilled, so the saved
                // invoice shows up.
                remove(cad);
                exibirGrid(true);
                preencherGrid();

                // The table gets focus only if a row is still selected after the refill; otherwise
                // the search field does.
                if (tblListagem.getSelectedRow() != -1)
                {
                    tblListagem.requestFocus();
                }
                else
                {
                    txtBuscar.requestFocus();
                }
                // Runs last, after the refill and the focus change, on the form that has just been
                // removed.
                cad.controle_combos = -1;
            }
        });
        // Hiding the grid first leaves only the form visible once it is added.
        exibirGrid(false);
        add(cad);
        cad.setVisible(true);
        cad.requestFocus();

    }

    @Override
    protected void eventoF6()
    {
        // Uses fechar when the exit label shows. Otherwise it disposes the window, which needs the
        // top-level ancestor to be a JFrame.
        if (super.lblSair.isVisible())
        {
            fechar();
        }
        else
        {
            ((javax.swing.JFrame) this.getTopLevelAncestor()).dispose();
        }
    }

    @Override
    protected String getTabela()
    {
        return "FROTA_NOTA_FISCAL";
    }

    @Override
    protected String[] getGridColunas()
    {
        return new String[]
                {
                    "Número",
                    "Data",
                    "Combustível",
                    "Posto",
                    "Quantidade",
                    "Valor Total"
                };
    }

    @Override
    protected String getGridSql()
    {
        // getFiltrarCampos refers to the aliases NF, C and P, so renaming one breaks filtering and
        // sorting. ID_NOTA is a seventh column beyond the six titles and matches getChavePrimaria.
        // Inner joins drop invoices with no matching station or fuel.
        return ("SELECT NF.NUMERO, NF.DATA, C.NOME, P.NOME, NF.QUANTIDADE, NF.VALOR, ID_NOTA FROM FROTA_NOTA_FISCAL NF "
                + "INNER JOIN FROTA_POSTO_ABASTECIMENTO P ON NF.ID_POSTO=P.ID_POSTO INNER JOIN FROTA_COMBUSTIVEL C ON NF.ID_COMBUSTIVEL=C.ID_COMBUSTIVEL");
    }

    @Override
    protected int[] getGridColunasTamanho()
    {
        // Six widths, one for each title in order.
        return new int[]
                {
                    50, 50, 50, 150, 50, 50
                };
    }

    @Override
    protected String[] getFiltrarNomes()
    {
        return getGridColunas();
    }

    @Override
    protected String[] getFiltrarCampos()
    {
        // Same order as the titles, so Combustível maps to C.NOME and Posto to P.NOME. The
        // trailing comma adds no element.
        return new String[]
                {
                    "NF.NUMERO",
                    "NF.DATA",
                    "C.NOME",
                    "P.NOME",
                    "NF.QUANTIDADE",
                    "NF.VALOR",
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
        // Repeats the titles of getGridColunas instead of reusing them, so a renamed title has to
        // be changed here too to stay aligned with getOrdenarCampos.
        return new String[]
                {
                    "Número",
                    "Data",
                    "Combustível",
                    "Posto",
                    "Quantidade",
                    "Valor Total"
                };
    }

    @Override
    protected String[] getOrdenarCampos()
    {
        return getFiltrarCampos();
    }

    @Override
    protected String[] getChavePrimaria()
    {
        return new String[]
                {
                    "ID_NOTA"
                };
    }

    @Override
    protected boolean remover(String[] chave)
    {
        return true;
    }

    @Override
    protected void aoFechar()
    {
        // Runs only when a callback was passed to the constructor.
        if (callback != null)
        {
            callback.acao();
        }
    }
}
