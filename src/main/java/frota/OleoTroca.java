/*
 * Lists oil-change records, each joined to its vehicle, in a search grid, and swaps in an
 * OleoTrocaCad form to insert or edit one. The base ModeloAbstratoBusca drives the screen through
 * the overridden hooks for table, SQL, columns, filters, ordering and key. inserir and alterar
 * both end in cadastro, which hides the grid and shows the form. When the form calls back, the
 * grid is restored and refilled. The callback passed to the constructor is run by aoFechar.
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
public class OleoTroca extends ModeloAbstratoBusca {
	private Callback callback;
	
	private Acesso acesso;
	
	private String login;
	
	private String id_aplicativo;
	
	private boolean administrador;
	
	/**
	 * All fields are assigned before preencherGrid runs as the last step. The focus listener sends
	 * any focus the panel gets on to the search field.
	 */
	public OleoTroca(Acesso acesso, Callback callback, String login, String id_aplicativo, boolean administrador) {
		super(acesso, "Troca de Óleos");
		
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
	 * A row must be selected first: with no selection, getChaveSelecao gives null and only a
	 * message is shown.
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
	 * For insercao the incoming key is dropped and the form gets null; otherwise the key goes
	 * through as passed. The form's callback reverses the setup: it removes the form, shows the
	 * grid and refills it so saved changes appear, then focuses the table if a row is selected,
	 * else the search field.
	 */
	@Override
	protected void cadastro(ModeloCadastro.TipoOperacao operacao, final String[] chave) {
		String[] chaves = null;
		if (operacao == ModeloCadastro.TipoOperacao.insercao) {
			chaves = null;
		}else{
			chaves = chave;
		}
		
		final OleoTrocaCad cad = new OleoTrocaCad(acesso, chaves);
		cad.setCallback(new Callback() {
			@Override
			public void acao() {
				OleoTroca.this.remove(cad);
				
				OleoTroca.this.exibirGrid(true);
				
				OleoTroca.this.preencherGrid();
				
				if (OleoTroca.this.tblListagem.getSelectedRow() != -1) {
					OleoTroca.this.tblListagem.requestFocus();
				} else {
					OleoTroca.this.txtBuscar.requestFocus();
				}
			}
		});
		
		exibirGrid(false);
		
		super.add(cad);
		cad.setVisible(true);
		cad.requestFocus();
	}
	
	/**
	 * When lblSair is hidden, the enclosing window is disposed instead of fechar being called; the
	 * cast requires the top-level ancestor to be a JFrame.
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
		return "FROTA_OLEO_TROCA";
	}

	@SuppressWarnings("unused")
	@Override
	protected String[] getGridColunas() {
		return new String[] {"Placa", "Veículo", "Data da Ultima Troca", "Próxima Troca"};
	}

	/**
	 * The query returns five columns against four names and four widths; the extra last one is
	 * ID_OLEO_TROCA, the column getChavePrimaria names.
	 */
	@SuppressWarnings("unused")
	@Override
	protected String getGridSql() {
		return "SELECT FROTA_VEICULO.PLACA, FROTA_VEICULO.NOME, FROTA_OLEO_TROCA.DATA, FROTA_OLEO_TROCA.PROXIMA_TROCA, ID_OLEO_TROCA FROM FROTA_OLEO_TROCA INNER JOIN FROTA_VEICULO ON FROTA_OLEO_TROCA.ID_VEICULO = FROTA_VEICULO.ID_VEICULO";
	}

	@SuppressWarnings("unused")
	@Override
	protected int[] getGridColunasTamanho() {
		return new int[] {70, 150, 150, 150};
	}

	@Override
	protected String[] getFiltrarNomes() {
		return getGridColunas();
	}

	/**
	 * Each field lines up by index with a label from getGridColunas, which getFiltrarNomes reuses.
	 */
	@Override
	protected String[] getFiltrarCampos() {
		return new String[] {"FROTA_VEICULO.PLACA", "FROTA_VEICULO.NOME", "FROTA_OLEO_TROCA.DATA", "FROTA_OLEO_TROCA.PROXIMA_TROCA"};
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
		return new String[] {"ID_OLEO_TROCA"};
	}

	@SuppressWarnings("unused")
	@Override
	protected boolean remover(String[] chave) {
		return true;
	}
	
	/**
	 * The callback may be null, in which case closing notifies nobody.
	 */
	@Override
	protected void aoFechar() {
		if (callback != null) {
			callback.acao();
		}
	}
}
