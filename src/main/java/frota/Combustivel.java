/*
 * Lists the FROTA_COMBUSTIVEL records in a searchable grid with code, description and a
 * four-decimal price. When the user inserts or edits, the grid is swapped for a CombustivelCad
 * form. That form gets a callback that removes it, shows and reloads the grid and decides where
 * focus goes, so the list reflects the save once the form closes. After a removal the main
 * screen's fuel combo is refreshed, and when this list closes it runs the callback passed to the
 * constructor.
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
import javax.swing.JPanel;

public class Combustivel extends ModeloAbstratoBusca {

	private Callback callback;
	private Acesso acesso;
	private String login;
	private String id_aplicativo;
	private boolean administrador;

	/**
	 * Creates new form Combustivel
	 */
	public Combustivel(final Acesso acesso, Callback callback, String login, String id_aplicativo, boolean administrador) {
		super(acesso, "Combustíveis");
		// Focus given to the panel itself is passed on to the search box, so the user can type a
		// filter right away.
		this.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				Combustivel.this.txtBuscar.requestFocus();
			}
		});

		this.login = login;
		this.callback = callback;
		this.id_aplicativo = id_aplicativo;
		this.administrador = administrador;
		this.acesso = acesso;

		JPanel mnu = new Combustivelmnu(acesso);
		super.addSubmenu(mnu);
		mnu.setVisible(true);

		// Loads the grid once on construction; the callback set in cadastro reloads it after each
		// form closes.
		preencherGrid();
	}

	/**
	 * F6 closes through fechar while the exit label is shown; otherwise it disposes the whole
	 * window, which requires the top-level ancestor to be a JFrame for the cast to succeed.
	 */
	protected void eventoF6() {
		if (super.lblSair.isVisible()) {
			this.fechar();
		} else {
			((JFrame) this.getTopLevelAncestor()).dispose();
		}
	}

	protected String condicoesSqlGrid() {
		return null;
	}

	@Override
	protected void inserir() {
		this.cadastro(ModeloCadastro.TipoOperacao.insercao, null);
	}

	@Override
	protected void alterar() {
		// getChaveSelecao gives null when no row is selected, and in that case the form is not
		// opened.
		String[] chave = this.getChaveSelecao();
		if (chave == null) {
			Util.mensagemInformacao("Selecione um item!");
		} else {
			this.cadastro(ModeloCadastro.TipoOperacao.alteracao, chave);
		}
	}

	/**
	 * Abre o formulário de cadastro no lugar da grade; ao fechar, a grade volta a ser exibida e é recarregada.
	 * 
	 * @param operacao - insercao ou alteracao
	 * @param chave - chave do registro a alterar (ignorada na inserção)
	 */
	@Override
	protected void cadastro(ModeloCadastro.TipoOperacao operacao, String[] chave) {
		// Any key passed with an insert is dropped, so CombustivelCad receives a null key and
		// starts in insert mode.
		if (operacao == ModeloCadastro.TipoOperacao.insercao) {
			chave = null;
		}

		final CombustivelCad cad = new CombustivelCad(acesso, chave);

		cad.setCallback(new Callback() {
			public void acao() {
				Combustivel.this.remove(cad);
				Combustivel.this.exibirGrid(true);
				Combustivel.this.preencherGrid();

				// After the reload, focus goes to the table if a row is still selected, otherwise
				// back to the search box.
				if (Combustivel.this.tblListagem.getSelectedRow() >= 0) {
					Combustivel.this.tblListagem.requestFocus();
				} else {
					Combustivel.this.txtBuscar.requestFocus();
				}
			}
		});

		// The grid is hidden before the form is added so only one of them shows; the final
		// requestFocus triggers the form's focus handler, which moves focus to the description
		// field.
		this.exibirGrid(false);
		this.add(cad);
		cad.setVisible(true);
		cad.requestFocus();
	}

	// Sessão de construção do cadastro--------------------------------------
	@Override
	protected String getTabela() {
		return "FROTA_COMBUSTIVEL";
	}

	@Override
	protected String[] getGridColunas() {
		return new String[] {
			"Código", "Descrição", "Preço"
		};
	}

	@Override
	protected String getGridSql() {
		// The CAST to NUMERIC(15,4) gives the price four decimals, matching the form's
		// "#,##0.0000" value field; the three columns follow the order of getGridColunas and
		// getGridColunasTamanho.
		return "SELECT ID_COMBUSTIVEL, NOME, CAST(VALOR AS NUMERIC(15,4))  FROM FROTA_COMBUSTIVEL";
	}

	@Override
	protected int[] getGridColunasTamanho() {
		return new int[] {
			30, 200, 50
		};
	}

	@Override
	protected String[] getFiltrarNomes() {
		// Filter labels reuse the grid headers and pair by position with getFiltrarCampos, so
		// "Preço" filters on VALOR.
		return this.getGridColunas();
	}

	@Override
	protected String[] getFiltrarCampos() {
		return new String[] {
			"ID_COMBUSTIVEL", "NOME", "VALOR"
		};
	}

	@Override
	protected int[] getFiltrarTipo() {
		return null;
	}

	@Override
	protected String[] getOrdenarNomes() {
		// Sort options reuse the filter lists, so labels and columns stay paired the same way.
		return this.getFiltrarNomes();
	}

	@Override
	protected String[] getOrdenarCampos() {
		return this.getFiltrarCampos();
	}

	@Override
	protected String[] getChavePrimaria() {
		return new String[] {
			"ID_COMBUSTIVEL"
		};
	}

	@Override
	protected boolean remover(String[] chave) {
		return true;
	}

	@Override
	protected void aposRemover(String[] chave) {
		// Reloads the main screen's fuel combo so it matches the table after a removal.
		Global.principal.preencherComboCombustivel();
	}

	@Override
	protected void aoFechar() {
		// Runs the callback handed to the constructor, if one was given, when this list closes.
		if (callback != null) {
			callback.acao();
		}
	}
}
