/*
 * Lists suppliers from FROTA_FORNECEDOR and opens FornecedorCad to insert or edit one. The
 * overrides give the inherited search model its table, grid SQL, column titles and widths, filter
 * and sort fields and primary key. The constructor fills the grid once its own fields are set.
 * cadastro swaps the grid for the form inside this same container, and the form's callback swaps
 * them back and reloads. aoFechar passes the close on to the caller's callback, if there is one.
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

public class Fornecedor extends ModeloAbstratoBusca {


	private Callback callback;
	private Acesso acesso;

	private String login;
	private String id_aplicativo;
	private boolean administrador;

	public Fornecedor(Acesso acesso, Callback callback, String login, String id_aplicativo, boolean administrador) {
		super(acesso, "Fornecedores");
		// Focus given to the panel itself is passed on to the search field.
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
		preencherGrid();

	}

	@Override
	protected String condicoesSqlGrid() {
		return null;
	}

	protected void inserir() { // Responde ao evento do botão Inserir
		cadastro(ModeloCadastro.TipoOperacao.insercao, null);
	}

	protected void alterar() { // Responde ao evento do botão Alterar
		String[] chave = getChaveSelecao();
		if (chave == null) {
			Util.mensagemInformacao("Selecione um item!");
		} else {
			cadastro(ModeloCadastro.TipoOperacao.alteracao, chave);
		}
	}

	protected void cadastro(ModeloCadastro.TipoOperacao operacao, String[] chave) {
		// An insertion always starts from a null key, so the form opens empty whatever key the
		// caller passed.
		if (operacao == ModeloCadastro.TipoOperacao.insercao)
			chave = null;
		final FornecedorCad cad = new FornecedorCad(acesso, chave);
		cad.setCallback(new Callback() {
			// Runs when the form finishes. It removes the form, shows the grid again and reloads
			// it so changes appear. A selected row focuses the table; with none (-1), the search
			// field takes focus.
			public void acao() {
				Fornecedor.this.remove(cad);
				Fornecedor.this.exibirGrid(true);
				Fornecedor.this.preencherGrid();
				if (tblListagem.getSelectedRow() != -1)
					tblListagem.requestFocus();
				else
					txtBuscar.requestFocus();
			}
		});
		exibirGrid(false);
		add(cad);
		cad.setVisible(true);
		cad.requestFocus();
	}

	/**
	 * With lblSair hidden, the top-level window is disposed instead. That window must be a JFrame,
	 * or the cast throws.
	 */
	protected void eventoF6() {
		if (lblSair.isVisible())
			fechar();
		else
			((JFrame) getTopLevelAncestor()).dispose();
	}

	@Override
	protected String getTabela() {
		return "FROTA_FORNECEDOR";
	}

	@Override
	protected String[] getGridColunas() {
		return new String[] { "Código", "Descrição", "Tipo" };
	}

	@Override
	protected String getGridSql() {
		return "SELECT ID_FORNECEDOR, NOME, TIPO FROM FROTA_FORNECEDOR";
	}

	@Override
	protected int[] getGridColunasTamanho() {
		return new int[] { 30, 200, 50 };
	}

	@Override
	protected String[] getFiltrarNomes() {
		// The filter and sort lists reuse the column titles, so titles and fields stay matched by
		// index: "Código" pairs with ID_FORNECEDOR, "Descrição" with NOME and "Tipo" with TIPO.
		return getGridColunas();
	}

	@Override
	protected String[] getFiltrarCampos() {
		return new String[] { "ID_FORNECEDOR", "NOME",  "TIPO" };
	}

	@Override
	protected int[] getFiltrarTipo() {
		return null;
	}

	@Override
	protected String[] getOrdenarNomes() {
		return getFiltrarNomes();
	}

	@Override
	protected String[] getOrdenarCampos() {
		return getFiltrarCampos();
	}

	@Override
	protected String[] getChavePrimaria() {
		return new String[] { "ID_FORNECEDOR" };
	}

	@Override
	protected boolean remover(String[] chave) {
		return true;
	}

	@Override
	protected void aoFechar() {
		if (callback != null)
			callback.acao();
	}

}
