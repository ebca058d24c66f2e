/*
 * Lists fire-extinguisher change records, each joined to its vehicle through ID_VEICULO, as a
 * search screen on ModeloAbstratoBusca; the subclass gives the table, grid SQL, headers, widths,
 * filter and order fields and key column. Insert and edit hide the grid and add a TrocaExtintorCad
 * form to this panel. When the form's callback runs, it removes the form, shows and reloads the
 * grid, and places focus. The extra grid condition comes from shared Global settings, and closing
 * runs the caller's optional callback.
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

public class TrocaExtintor extends ModeloAbstratoBusca {

	private Callback callback;
	private Acesso acesso;
	private String login;
	private String id_aplicativo;
	private boolean administrador;

	public TrocaExtintor(Acesso acesso, Callback callback, String login, String id_aplicativo, boolean administrador) {
		super(acesso, "Troca do Extintor");
		// Focus that reaches the panel is passed on to the search field.
		this.addFocusListener(new FocusAdapter() {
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
		// The grid is filled once here and again each time an edit form closes.
		this.preencherGrid();
		
	}

	protected String condicoesSqlGrid() {
		// Null leaves the grid unfiltered. The filter applies only when Conf_AssociarFrotaAlmoxarifado is
		// 1 and Global.administrador is false; the constructor's administrador argument is not consulted.
		if (Global.confCad[Constants.Conf_AssociarFrotaAlmoxarifado] == 1 && Global.administrador == false) {
			// With Global.id_estoque 3, the text starts "frota_veiculo.id_estoque = 3 and
			// frota_veiculo.id_orgao= " followed by the quoted organ id; frota_veiculo is the
			// table joined in getGridSql.
			return "frota_veiculo.id_estoque = " + Global.id_estoque + " and frota_veiculo.id_orgao= " + Util.quotarStr(Global.Orgao.id);
		} else {
			return null;
		}
	}

	@Override
	protected void inserir() {
		cadastro(ModeloCadastro.TipoOperacao.insercao, null);
	}

	@Override
	protected void alterar() {
		String[] chave = this.getChaveSelecao();
		// A null key means no row is selected, so only a message is shown.
		if (chave == null) {
			Util.mensagemInformacao("Selecione um item!");
		} else {
			cadastro(ModeloCadastro.TipoOperacao.alteracao, chave);
		}
	}

	@Override
	protected void cadastro(ModeloCadastro.TipoOperacao operacao, String[] chave) {
		// An insert forces the key to null so the form opens empty.
		if (operacao == ModeloCadastro.TipoOperacao.insercao) {
			chave = null;
		}
		// Final so the anonymous callback can remove this same form instance.
		final TrocaExtintorCad cad = new TrocaExtintorCad(acesso, chave);
		cad.setCallback(new Callback() {
			public void acao() {
				// Reverses the steps at the end of cadastro: the form goes, the grid returns and
				// is reloaded to show what was saved.
				TrocaExtintor.this.remove(cad);
				TrocaExtintor.this.exibirGrid(true);
				TrocaExtintor.this.preencherGrid();
				// The table takes focus when a row is selected; with none (-1), the search field does.
				if (TrocaExtintor.this.tblListagem.getSelectedRow() != -1) {
					TrocaExtintor.this.tblListagem.requestFocus();
				} else {
					TrocaExtintor.this.txtBuscar.requestFocus();
				}
			}
		});
		// Hiding the grid before adding the form leaves only the form visible; it then takes
		// keyboard focus.
		exibirGrid(false);
		this.add(cad);
		cad.setVisible(true);
		cad.requestFocus();
	}

	@Override
	protected void eventoF6() {
		// F6 calls fechar while the exit label is visible, otherwise it disposes the window, whose
		// top-level ancestor must be a JFrame for the cast.
		if (super.lblSair.isVisible()) {
			this.fechar();
		} else {
			((JFrame) getTopLevelAncestor()).dispose();
		}
	}

	protected String getTabela() {
		return "FROTA_TROCA_EXTINTOR";
	}

	protected String[] getGridColunas() {
		return new String[] { "Placa", "Veículo", "Data da Ultima Troca", "Próxima Troca" };
	}

	@Override
	protected String getGridSql() {
		// The fourth column, DT_VENCIMENTO, fills the "Próxima Troca" header; the fifth,
		// ID_TROCA_EXTINTOR, has no header and is the key column from getChavePrimaria.
		return "SELECT FROTA_VEICULO.PLACA, FROTA_VEICULO.NOME, FROTA_TROCA_EXTINTOR.DATA, FROTA_TROCA_EXTINTOR.DT_VENCIMENTO, ID_TROCA_EXTINTOR FROM FROTA_TROCA_EXTINTOR " +
				"INNER JOIN FROTA_VEICULO ON FROTA_TROCA_EXTINTOR.ID_VEICULO = FROTA_VEICULO.ID_VEICULO";
	}

	protected int[] getGridColunasTamanho() {
		// One width per header, in header order.
		return new int[] { 70, 150, 150, 150 };
	}

	/**
	 * Filter names reuse the headers and pair by position with getFiltrarCampos, so both must keep
	 * the same length and order.
	 */
	protected String[] getFiltrarNomes() {
		return this.getGridColunas();
	}

	protected String[] getFiltrarCampos() {
		return new String[] { "FROTA_VEICULO.PLACA", "FROTA_VEICULO.NOME", "FROTA_TROCA_EXTINTOR.DATA",
				"FROTA_TROCA_EXTINTOR.DT_VENCIMENTO"};
	}

	@Override
	protected int[] getFiltrarTipo() {
		return null;
	}

	/**
	 * Ordering offers the same names and fields as filtering.
	 */
	protected String[] getOrdenarNomes() {
		return this.getFiltrarNomes();
	}

	protected String[] getOrdenarCampos() {
		return this.getFiltrarCampos();
	}

	protected String[] getChavePrimaria() {
		return new String[] { "ID_TROCA_EXTINTOR" };
	}

	@Override
	protected boolean remover(String[] chave) {
		return true;
	}

	@Override
	protected void aoFechar() {
		// The caller's callback is optional and skipped when null.
		if (callback != null) {
			callback.acao();
		}
	}
}
