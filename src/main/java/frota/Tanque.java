/*
 * Lists fuel stock entries from FROTA_TANQUE joined to FROTA_COMBUSTIVEL in a searchable grid
 * supplied by ModeloAbstratoBusca, which reads its SQL, headings, column widths, search and sort
 * fields and key from the get methods here. Insert and edit open a TanqueCad form inside this same
 * panel with the grid hidden. When the form closes, its callback removes it, shows and reloads the
 * grid and restores focus. After a removal the main window's fuel combo is refreshed.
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

@SuppressWarnings("serial")
public class Tanque extends ModeloAbstratoBusca
{
    private Callback callback;
    private Acesso acesso;
	private String login;
	private String id_aplicativo;
	private boolean administrador;

    /**
     * The fields are assigned before preencherGrid runs, so the grid is filled only after the
     * panel is fully set up.
     */
    public Tanque(Acesso acesso, Callback callback, String login, String id_aplicativo, boolean administrador)
    {
        super(acesso, "Estoque de Combustíveis");

        addFocusListener
        (
            new FocusAdapter()
            {
                public void focusGained(FocusEvent e)
                {
                    txtBuscar.requestFocus();
                }
            }
        );

        super.setExibirItensParcialmente(true);

        this.login = login;
        this.callback = callback;
        this.id_aplicativo = id_aplicativo;
        this.administrador = administrador;
        this.acesso = acesso;
        preencherGrid();
    }

    protected String condicoesSqlGrid()
    {
        return null;
    }
    
    protected void inserir()
    {
        cadastro(ModeloCadastro.TipoOperacao.insercao, null);
    }

    protected void alterar()
    {
        // A null key means no row is selected, so only a message is shown.
        String[] chave = getChaveSelecao();
        if(chave == null)
            Util.mensagemInformacao("Selecione um item!");
        else
            cadastro(ModeloCadastro.TipoOperacao.alteracao, chave);        
    }

    protected void cadastro(ModeloCadastro.TipoOperacao operacao, String[] chave)
    {
    	// Insertion always passes a null key, so TanqueCad opens in insert mode whatever chave
    	// holds.
    	if(operacao == ModeloCadastro.TipoOperacao.insercao)
            chave = null;
        
    	TanqueCad cad = new TanqueCad(acesso, chave);
		// Runs when the form closes: it removes the form, shows and reloads the grid, then focuses
		// the table if a row is still selected, or the search field otherwise.
		cad.setCallback
        (
            new Callback()
            {
                public void acao()
                {
                	remove(cad);
					exibirGrid(true);

					preencherGrid();
					if(tblListagem.getSelectedRow() != -1)
						tblListagem.requestFocus();
					else
						txtBuscar.requestFocus();
                }
            }
        );
		
        
        // The grid is hidden before the form is added, so only the form shows until its callback
        // restores the grid.
        exibirGrid(false);
        add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    protected void eventoF6()
    {
    	// When lblSair is hidden, the top-level ancestor is assumed to be a JFrame, which is
    	// disposed.
    	if(lblSair.isVisible())
    		fechar();
    	else
    		((JFrame)getTopLevelAncestor()).dispose();
    }

    //---------------------------------------------------------------
    
	//Nome da tabela a ser usada nas operações de remoçao, inserção, etc.
	protected String getTabela()
	{
		return "FROTA_TANQUE";
	}
	
	//Nomes do header da grid
	protected String[] getGridColunas()
	{
		return new String[] {"Data de Entrada", "Combustível", "Quantidade"};
	}

	//Sql a ser usada no preenchimento do grid
	protected String getGridSql()
	{
		// The fourth column, ID_ENTRADA, has no heading in getGridColunas and is the column named
		// by getChavePrimaria.
		return "SELECT FT.DT_ENTRADA, FC.NOME, FT.QUANTIDADE, ID_ENTRADA FROM FROTA_TANQUE FT INNER JOIN FROTA_COMBUSTIVEL FC ON FT.ID_COMBUSTIVEL=FC.ID_COMBUSTIVEL";
	}
	
	//Tamanhos das colunas
	protected int[] getGridColunasTamanho()
	{
		return new int[] {30, 200, 50};
	}
	
	
	//Nomes dos campos de busca
	protected String[] getFiltrarNomes()
	{
		// Search and sort reuse the headings and the qualified field names in the same order, so
		// each option maps to the grid column at the same position.
		return getGridColunas();
	}

	//Campos de busca
	protected String[] getFiltrarCampos()
	{
		return new String[] {"FT.DT_ENTRADA", "FC.NOME", "FT.QUANTIDADE"};
	}

	//Tipo dos campos de busca
	protected int[] getFiltrarTipo()
	{
		return null;
	}

	//Nomes da combo de ordenaçao
	protected String[] getOrdenarNomes()
	{
		return getFiltrarNomes();
	}

	//Campos da combo de ordenaçao
	protected String[] getOrdenarCampos()
	{
		return getFiltrarCampos();
	}

	//Campos da chave primaria
	protected String[] getChavePrimaria()
	{
		return new String[] {"ID_ENTRADA"};
	}

	protected boolean remover(String[] chave)
	{
		return true;
	}
	
	// ação após a remoção de um item no grid
	protected void aposRemover(String[] chave)
	{
		Global.principal.preencherComboCombustivel();
	}
	
	protected void aoFechar()
	{
		// The callback is optional; a null one is skipped.
		if(callback != null)
			callback.acao();
	}
	//---------------------------------------------------------------
}
