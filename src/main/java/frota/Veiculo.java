/*
 * Lists vehicles as a search screen on ModeloAbstratoBusca and paints the rows of inactive
 * vehicles red after each fill. Insert and edit swap the grid for a VeiculoCad form on this panel,
 * and the form's callback restores and reloads the grid. A Veiculomnu submenu asks this screen for
 * the selected vehicle's id. Removal deletes the vehicle's frota_oleo_troca rows and commits, then
 * the main window's vehicle combos are refreshed; grid conditions and sort direction come from
 * shared Global settings.
 */
package frota;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import comum.Funcao;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.List;

import javax.swing.JFrame;

public class Veiculo extends ModeloAbstratoBusca {

	private Callback callback;
	private Acesso acesso;
	private String login;
	private String id_aplicativo;
	private boolean administrador;

	public Veiculo(Acesso acesso, Callback callback, String login, String id_aplicativo, boolean administrador) {
		super(acesso, "Veiculos");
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

		// The colouring hook is set before the first preencherGrid call below.
		super.setCalcularGrid(new CalcularGrid() {
			@Override
			public void calcular(EddyTableModel eddyModel, List chaves) {
				for (int i = 0; i < chaves.size(); i++) {
					// Key i belongs to model row i; the key has one field, ID_VEICULO, so c[0] is
					// the vehicle id and must parse as an int.
					String[] c = (String[]) chaves.get(i);
					int id_veiculo = Integer.parseInt(c[0]);
					// One inactivity check per row, run on this screen's transaction;
					// fireTableRowsUpdated(i, i) repaints just that row.
					if (Funcao.veiculoInativo(getTransacao(), id_veiculo)) {
						eddyModel.getRow(i).setRowForeground(new Color(255, 0, 0));
						eddyModel.fireTableRowsUpdated(i, i);
					}
				}
			}
		});

		this.preencherGrid();
		// The submenu gets the selected vehicle's ID_VEICULO, or -1 when no row is selected.
		Veiculomnu mnu = new Veiculomnu(acesso, new Veiculomnu.Callback() {
			@Override
			public int acao() {
				String[] c = Veiculo.this.getChaveSelecao();
				if (c != null) {
					return Integer.parseInt(c[0]);
				} else {
					return -1;
				}
			}
		});
		this.addSubmenu(mnu);
		
	}

	protected String condicoesSqlGrid() {
		if (Global.confCad[Constants.Conf_AssociarFrotaAlmoxarifado] == 1 && Global.administrador == false) {
			// With Global.id_estoque 3, the condition starts "frota_veiculo.id_estoque = 3", then
			// filters on the quoted organ id.
			return "frota_veiculo.id_estoque = " + Global.id_estoque + " and frota_veiculo.id_orgao= " + Util.quotarStr(Global.Orgao.id);
		} else {
			return null;
		}
	}

	@Override
	protected void aposRemover(String[] chave) {
		// After a removal, the main window's vehicle combos are rebuilt.
		Global.principal.preencherCombosVeiculo();
	}

	@Override
	protected void inserir() {
		cadastro(ModeloCadastro.TipoOperacao.insercao, null);
	}

	@Override
	protected void alterar() {
		String[] chave = this.getChaveSelecao();
		// A null key means no row is selected, so the form does not open.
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
		final VeiculoCad cad = new VeiculoCad(acesso, chave);
		cad.setCallback(new Callback() {
			public void acao() {
				// Reverses the steps at the end of cadastro: the form is removed, and the grid is
				// shown and reloaded.
				Veiculo.this.remove(cad);
				Veiculo.this.exibirGrid(true);
				Veiculo.this.preencherGrid();
				// The table takes focus when a row is selected; with none (-1), the search field does.
				if (Veiculo.this.tblListagem.getSelectedRow() != -1) {
					Veiculo.this.tblListagem.requestFocus();
				} else {
					Veiculo.this.txtBuscar.requestFocus();
				}
			}
		});
		// The grid is hidden before the form is added; the form then takes focus.
		exibirGrid(false);
		this.add(cad);
		cad.setVisible(true);
		cad.requestFocus();
	}

	@Override
	protected void eventoF6() {
		// F6 calls fechar while the exit label is visible, otherwise it disposes the top-level
		// window, which must be a JFrame.
		if (super.lblSair.isVisible()) {
			this.fechar();
		} else {
			((JFrame) getTopLevelAncestor()).dispose();
		}
	}

	protected String getTabela() {
		return "FROTA_VEICULO";
	}

	protected String[] getGridColunas() {
		return new String[] { "Num Controle", "Codigo", "Nome", "Marca", "Placa", "Ano", "Cor", "Chassis" };
	}

	@Override
	protected String getGridSql() {
		// Eight columns match the eight headers; ID_VEICULO, the second, is also the key column.
		return "SELECT n_controle, ID_VEICULO, NOME, MARCA, PLACA, ANO, COR, CHASSIS FROM FROTA_VEICULO";
	}

	protected int[] getGridColunasTamanho() {
		// One width per header, in header order.
		return new int[] { 30, 30, 200, 40, 30, 10, 10, 30 };
	}

	protected String[] getFiltrarNomes() {
		return this.getGridColunas();
	}

	protected String[] getFiltrarCampos() {
		return new String[] { "n_controle", "ID_VEICULO", "NOME", "MARCA", "PLACA", "ANO", "COR", "CHASSIS" };
	}

	@Override
	protected int[] getFiltrarTipo() {
		return null;
	}

	protected String[] getOrdenarNomes() {
		return this.getFiltrarNomes();
	}

	protected String[] getOrdenarCampos() {
		// Only the first entry differs from getFiltrarCampos: n_controle sorts descending when
		// confCad[48] is 1, otherwise ascending. Entries pair by position with getOrdenarNomes.
		return new String[] { Global.confCad[48] == 1 ? "n_controle desc" : "n_controle asc", "ID_VEICULO", "NOME", "MARCA",
				"PLACA", "ANO", "COR", "CHASSIS" };
	}

	protected String[] getChavePrimaria() {
		return new String[] { "ID_VEICULO" };
	}

	@Override
	protected boolean remover(String[] chave) {
		try {
			// chave[0] is the ID_VEICULO of the row being removed, concatenated straight into the
			// delete.
			String sql = "delete from frota_oleo_troca where id_veiculo = " + chave[0];
			acesso.executarUpdate(getTransacao(), sql);
			// The commit runs on the same transaction the delete used.
			getTransacao().commit();
		} catch (Exception e) {
			// Any failure in the delete or the commit is printed and reported as false.
			e.printStackTrace();
			return false;
		}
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
