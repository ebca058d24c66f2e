/*
 * Lists toll passages, with vehicle, driver and toll plaza, in a search grid, and swaps in a
 * PasPedagioCad form to insert or edit one. ModeloAbstratoBusca calls the overridden hooks to
 * build the grid, its filters and ordering. inserir and alterar both go through cadastro, which
 * hides the grid while the form is shown. The form's callback puts the grid back and refreshes it.
 * The constructor's callback runs from aoFechar on close.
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
public class PasPedagio extends ModeloAbstratoBusca {
	private Callback callback;
	
	private Acesso acesso;
	
	private String login;
	
	private String id_aplicativo;
	
	private boolean administrador;
	
	/**
	 * Fields are set before the final preencherGrid; the focus listener hands any focus received
	 * on to the search field.
	 */
	public PasPedagio(Acesso acesso, Callback callback, String login, String id_aplicativo, boolean administrador) {
		super(acesso, "Passagem por Pedagios");
		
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
	
	@SuppressWarnings("unused")
	@Override
	protected String condicoesSqlGrid() {
		return null;
	}
	
	@Override
	protected void inserir() {
		cadastro(ModeloCadastro.TipoOperacao.insercao, null);
	}

	/**
	 * With no row selected, getChaveSelecao returns null and the user only sees a message; no form
	 * opens.
	 */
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
	 * Insertion always passes a null key to the form, whatever the caller gave. The grid is hidden
	 * before the form is added. On callback the form is removed, the grid is shown and refilled,
	 * and focus goes to the table when it has a selected row, otherwise to the search field.
	 */
	@Override
	protected void cadastro(ModeloCadastro.TipoOperacao operacao, final String[] chave) {
		String[] chaves = null;
		if (operacao == ModeloCadastro.TipoOperacao.insercao) {
			chaves = null;
		}else{
			chaves = chave;
		}
		
		final PasPedagioCad cad = new PasPedagioCad(acesso, chaves);
		cad.setCallback(new Callback() {
			@Override
			public void acao() {
				PasPedagio.this.remove(cad);
				
				PasPedagio.this.exibirGrid(true);
				
				PasPedagio.this.preencherGrid();
				
				if (PasPedagio.this.tblListagem.getSelectedRow() != -1) {
					PasPedagio.this.tblListagem.requestFocus();
				} else {
					PasPedagio.this.txtBuscar.requestFocus();
				}
			}
		});
		
		exibirGrid(false);
		
		super.add(cad);
		cad.setVisible(true);
		cad.requestFocus();
	}
	
	/**
	 * Disposes the whole window when lblSair is hidden; this works only if the top-level ancestor
	 * is a JFrame.
	 */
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
		return "FROTA_PASS_PEDAGIO";
	}

	@SuppressWarnings("unused")
	@Override
	protected String[] getGridColunas() {
		return new String[] {"Placa", "Veículo", "Motorista", "Praça", "Data", "Valor"};
	}

	/**
	 * The INNER JOINs drop passages whose vehicle or plaza has no match, while the LEFT JOIN keeps
	 * passages with no driver, leaving Motorista empty. Seven columns are selected for six names;
	 * the last, ID_PASS_PEDAGIO, is the key getChavePrimaria names.
	 */
	@SuppressWarnings("unused")
	@Override
	protected String getGridSql() {
		return "SELECT FROTA_VEICULO.PLACA, FROTA_VEICULO.NOME, FROTA_MOTORISTA.NOME, FROTA_PEDAGIO.PRACA, FROTA_PASS_PEDAGIO.DATA, FROTA_PASS_PEDAGIO.VALOR, FROTA_PASS_PEDAGIO.ID_PASS_PEDAGIO FROM FROTA_PASS_PEDAGIO INNER JOIN FROTA_VEICULO ON FROTA_PASS_PEDAGIO.ID_VEICULO = FROTA_VEICULO.ID_VEICULO LEFT JOIN FROTA_MOTORISTA ON FROTA_PASS_PEDAGIO.ID_MOTORISTA = FROTA_MOTORISTA.ID_MOTORISTA INNER JOIN FROTA_PEDAGIO ON FROTA_PASS_PEDAGIO.ID_PEDAGIO = FROTA_PEDAGIO.ID_PEDAGIO";
	}

	@SuppressWarnings("unused")
	@Override
	protected int[] getGridColunasTamanho() {
		return new int[] {70, 150, 150, 150, 70, 80};
	}

	@Override
	protected String[] getFiltrarNomes() {
		return getGridColunas();
	}

	/**
	 * Qualified names are needed because FROTA_VEICULO and FROTA_MOTORISTA both have a NOME column
	 * in this join. The order matches getGridColunas index by index.
	 */
	@Override
	protected String[] getFiltrarCampos() {
		return new String[] {"FROTA_VEICULO.PLACA", "FROTA_VEICULO.NOME", "FROTA_MOTORISTA.NOME", "FROTA_PEDAGIO.PRACA", "FROTA_PASS_PEDAGIO.DATA", "FROTA_PASS_PEDAGIO.VALOR"};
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

	@Override
	protected String[] getOrdenarCampos() {
		return getFiltrarCampos();
	}

	@SuppressWarnings("unused")
	@Override
	protected String[] getChavePrimaria() {
		return new String[] {"ID_PASS_PEDAGIO"};
	}

	@SuppressWarnings("unused")
	@Override
	protected boolean remover(String[] chave) {
		return true;
	}
	
	/**
	 * Nothing is called when no callback was given.
	 */
	@Override
	protected void aoFechar() {
		if (callback != null) {
			callback.acao();
		}
	}
}
