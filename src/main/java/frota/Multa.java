/*
 * Lists traffic fines in a searchable grid, joining each FROTA_MULTA row with its vehicle and
 * driver, and opens a MultaCad form in the same panel to insert or edit one. The overrides give
 * ModeloAbstratoBusca the table, query, titles, widths, filter and sort fields and key column. The
 * title, filter and sort arrays are index-aligned, so changing one means changing the others the
 * same way. Editing hides the grid and adds the form; when the form's callback fires, the form is
 * removed and the grid is shown and refilled. Closing runs the callback handed to the constructor.
 */
package frota;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

public class Multa extends ModeloAbstratoBusca
{

    /**
     * Caller's callback, run by aoFechar when the screen closes; it may be null.
     */
    private Callback callback;
    /**
     * Passed on to every MultaCad form opened from cadastro.
     */
    private Acesso acesso;
    private String login;
    private String id_aplicativo;
    private boolean administrador;

    public Multa(Acesso acesso, Callback callback, String login, String id_aplicativo, boolean administrador)
    {

        super(acesso, "Multas");
        // Any focus the panel receives is handed to the search field, so the user can type a
        // search at once.
        addFocusListener(new FocusAdapter()
        {
            @Override
            public void focusGained(FocusEvent e)
            {
                txtBuscar.requestFocus();
            }
        });
        this.login = login;
        this.callback = callback;
        this.id_aplicativo = id_aplicativo;
        this.administrador = administrador;
        this.acesso = acesso;
        // The grid is filled as soon as the screen is built; cadastro refills it each time a form
        // closes.
        preencherGrid();
    }

    @Override
    protected String condicoesSqlGrid()
    {
        // When Conf_AssociarFrotaAlmoxarifado is 1 and the user is not an administrator, rows are
        // limited to the current stock and órgão. The column names rely on FROTA_VEICULO being
        // joined in getGridSql.
        if (Global.confCad[Constants.Conf_AssociarFrotaAlmoxarifado] == 1 && !Global.administrador )
        {
            return "frota_veiculo.id_estoque = " + Global.id_estoque + " and "
                    + "frota_veiculo.id_orgao= " + Util.quotarStr(Global.Orgao.id);
        }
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
        // A null key means no row is selected, so the user gets a message instead of an edit form
        // with no record.
        if (chave == null)
        {
            Util.mensagemInformacao("Selecione um item!");
        }
        else
        {
            cadastro(ModeloCadastro.TipoOperacao.alteracao, chave);
        }
    }

    /**
     * Shared by inserir and alterar: it swaps the grid for a MultaCad form and swaps back when the
     * form signals through its callback.
     */
    protected void cadastro(ModeloCadastro.TipoOperacao operacao, String[] chave)
    {
        if (operacao == ModeloCadastro.TipoOperacao.insercao)
        {
            // Insertion drops any key passed in, so the form always opens without a record to
            // load.
            chave = null;
        }

        final MultaCad cad = new MultaCad(acesso, chave);
        cad.setCallback(new Callback()
        {
            @Override
            public void acao()
            {
                // The form is detached before the grid is shown and refilled, so the saved changes
                // appear in the listing.
                remove(cad);
                exibirGrid(true);
                preencherGrid();

                // Focus goes to the table only if a row is still selected after the refill;
                // otherwise it goes back to the search field.
                if (tblListagem.getSelectedRow() != -1)
                {
                    tblListagem.requestFocus();
                }
                else
                {
                    txtBuscar.requestFocus();
                }
            }
        });
        // The grid is hidden before the form is added, so only the form shows in the panel.
        exibirGrid(false);
        add(cad);
        cad.setVisible(true);
        cad.requestFocus();

    }

    @Override
    protected void eventoF6()
    {
        // When the exit label is visible the screen closes through fechar. Otherwise the whole
        // window is disposed, which needs the top-level ancestor to be a JFrame or the cast
        // throws.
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
        return "FROTA_MULTA";
    }

    @Override
    protected String[] getGridColunas()
    {
        return new String[]
                {
                    "Placa",
                    "Veículo",
                    "Motorista",
                    "Valor",
                    "Data"
                };
    }

    @Override
    protected String getGridSql()
    {
        // ID_MULTA, the sixth selected column, has no title in getGridColunas and matches the key
        // in getChavePrimaria. Inner joins leave out any fine whose vehicle or driver row is
        // missing.
        return ("SELECT FROTA_VEICULO.PLACA, FROTA_VEICULO.NOME, FROTA_MOTORISTA.NOME,"
                + " FROTA_MULTA.VALOR, FROTA_MULTA.DATA, ID_MULTA FROM FROTA_MULTA INNER"
                + " JOIN FROTA_VEICULO ON FROTA_MULTA.ID_VEICULO = FROTA_VEICULO.ID_VEICULO"
                + " INNER JOIN FROTA_MOTORISTA  ON FROTA_MULTA.ID_MOTORISTA = FROTA_MOTORISTA.ID_MOTORISTA");
    }

    @Override
    protected int[] getGridColunasTamanho()
    {
        // One width per title in getGridColunas, in the same order.
        return new int[]
                {
                    70, 150, 150, 150, 70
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
        // Index-aligned with the titles, so entry 0 filters Placa and entry 4 filters Data. These
        // qualified names rely on the joins in getGridSql.
        return new String[]
                {
                    "FROTA_VEICULO.PLACA",
                    "FROTA_VEICULO.NOME",
                    "FROTA_MOTORISTA.NOME",
                    "FROTA_MULTA.VALOR",
                    "FROTA_MULTA.DATA"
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
        // Sorting reuses the filter titles and fields, so all three lists stay in step.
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
        return new String[]
                {
                    "ID_MULTA"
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
        // The callback is optional and runs only when one was given.
        if (callback != null)
        {
            callback.acao();
        }
    }
}
