/*
 * Lists toll plazas from a single table in a search grid and swaps in a PedagioCad form to insert
 * or edit one. The base search screen asks the overridden hooks for table, SQL, columns, filters
 * and key. Both inserir and alterar open the form through cadastro. The form's callback restores
 * and refreshes the grid. aoFechar passes the close on to the constructor's callback.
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
public class Pedagio extends ModeloAbstratoBusca {
	private Callback callback;
	
	private Acesso acesso;
	
	private String login;
	
	private String id_aplicativo;
	
	private boolean administrador;
	
	/**
	 * preencherGrid runs only after every field is assigned; panel focus is forwarded to the
	 * search field.
	 */
	public Pedagio(Acesso acesso, Callback callback, String login, String id_aplicativo, boolean administrador) {
		super(acesso, "Pedagios");
		
		this.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				txtBuscar.requestFocus();
			}
		});
		
		this.login = login;
		this.callback = callback;
		this.id_aplicativo = id_aplicativo;
		this.administrador = administrador;
		this.acesso = acesso;
		
		super.preencherGrid();
	}
	
	@Override
	protected String condicoesSqlGrid() {
		return null;
	}
	
	@Override
	protected void inserir() {
		cadastro(ModeloCadastro.TipoOperacao.insercao, null);
	}

	@Override
	protected void alterar() {
		String[] chave = getChaveSelecao();
		if (chave == null) {
			Util.mensagemInformacao("Selecione um item!");
		} else {
			cadastro(ModeloCadastro.TipoOperacao.alteracao, chave);
		}
	}

	/**
	 * Insertion hands the form a null key. On callback the form is removed, and the grid is shown
	 * again and refilled. Focus then goes to the table if it has a selected row, else to the
	 * search field.
	 */
	@Override
	protected void cadastro(ModeloCadastro.TipoOperacao operacao, final String[] chave) {
		String[] chaves = null;
		if (operacao == ModeloCadastro.TipoOperacao.insercao) {
			chaves = null;
		}else{
			chaves = chave;
		}
		
		final PedagioCad cad = new PedagioCad(acesso, chaves);
		cad.setCallback(new Callback() {
			@Override
			public void acao() {
				Pedagio.this.remove(cad);
				
				Pedagio.this.exibirGrid(true);
				
				Pedagio.this.preencherGrid();
				
				if (Pedagio.this.tblListagem.getSelectedRow() != -1) {
					Pedagio.this.tblListagem.requestFocus();
				} else {
					Pedagio.this.txtBuscar.requestFocus();
				}
			}
		});
		
		exibirGrid(false);
		
		super.add(cad);
		cad.setVisible(true);
		cad.requestFocus();
	}
	
	@Override
	protected void eventoF6() {
		if (lblSair.isVisible()) {
			fechar();
		} else {
			((JFrame) getTopLevelAncestor()).dispose();
		}
	}

	@SuppressWarnings("unused")
	@Override
	protected String getTabela() {
		return "FROTA_PEDAGIO";
	}

	@SuppressWarnings("unused")
	@Override
	protected String[] getGridColunas() {
		return new String[] {"Código", "Praça", "Cidade", "Preço"};
	}

	/**
	 * A single table needs no qualified names. ID_PEDAGIO is shown as Código and is also the key
	 * that getChavePrimaria returns.
	 */
	@SuppressWarnings("unused")
	@Override
	protected String getGridSql() {
		return "SELECT ID_PEDAGIO, PRACA, CIDADE, VALOR FROM FROTA_PEDAGIO";
	}

	@SuppressWarnings("unused")
	@Override
	protected int[] getGridColunasTamanho() {
		return new int[] {30, 200, 70, 30};
	}

	@Override
	protected String[] getFiltrarNomes() {
		return getGridColunas();
	}

	/**
	 * Matched by index to the labels from getGridColunas.
	 */
	@Override
	protected String[] getFiltrarCampos() {
		return new String[] {"ID_PEDAGIO", "PRACA", "CIDADE", "VALOR"};
	}

	@SuppressWarnings("unused")
	@Override
	protected int[] getFiltrarTipo() {
		return null;
	}

	@SuppressWarnings("unused")
	@Override
	protected String[] getOrdenarNomes() {
		return getFiltrarNomes();
	}

	@SuppressWarnings("unused")
	@Override
	protected String[] getOrdenarCampos() {
		return getFiltrarCampos();
	}

	@SuppressWarnings("unused")
	@Override
	protected String[] getChavePrimaria() {
		return new String[] {"ID_PEDAGIO"};
	}

	@SuppressWarnings("unused")
	@Override
	protected boolean remover(String[] chave) {
		return true;
	}
	
	@Override
	protected void aoFechar() {
		if (callback != null) {
			callback.acao();
		}
	}
}
