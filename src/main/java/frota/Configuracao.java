/*
 * Builds a tabbed settings screen from the CAMPOS table and saves it as the single row keyed "1"
 * in FROTA_CONFIGURACAO. The constructor first lays out one labelled field per CAMPOS row, each
 * named after its column. It then hands the panel holding them to the ModeloCadastro base with the
 * table and key, and asks it to fill the fields. Saving goes through salvarRegistro, which commits
 * the update and only then reloads the configuration and the main window's combos. eventoF4 after
 * a successful save and eventoF5 both close through fechar, which then runs the optional callback.
 */
package frota;

import componente.Acesso;
import componente.Callback;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.Util;

import eddydata.modelo.ModeloCadastro;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.sql.Types;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * Configurações gerais do sistema. Edita a única linha de FROTA_CONFIGURACAO
 * (ID_CONFIGURACAO = 1), que Main.atualizaConfiguracao lê por posição ao entrar no sistema e que
 * preenche Global.confCad, Global.confConsumo e Global.confSolicitacao.
 */
public class Configuracao extends ModeloCadastro {

	/**
	 * Grupo, coluna, tipo (S: liga/desliga 0/1, N: número inteiro, D: data, T: texto) e descrição de
	 * cada configuração. Cada componente leva o nome da sua coluna.
	 */
	private static final String[][] CAMPOS = {
		{"Motorista", "MOTORISTA_ENDERECO", "S", "Exigir o endereço do motorista"},
		{"Motorista", "MOTORISTA_CNH", "S", "Exigir o número da CNH"},
		{"Motorista", "VALIDADE_CNH", "S", "Exigir a validade da CNH"},
		{"Motorista", "MOTORISTA_RG", "S", "Exigir o RG"},
		{"Motorista", "MOTORISTA_CPF", "S", "Exigir o CPF"},
		{"Veículo", "N_CONTROLE", "S", "Exigir o número de controle"},
		{"Veículo", "VEICULO_MARCA", "S", "Exigir a marca"},
		{"Veículo", "VEICULO_ANO", "S", "Exigir o ano"},
		{"Veículo", "VEICULO_TROCA", "S", "Exigir o km da primeira troca de óleo"},
		{"Veículo", "VEICULO_KM_INICIAL", "S", "Exigir o km inicial"},
		{"Veículo", "VEICULO_KM_REVISAO", "S", "Exigir o km entre revisões"},
		{"Veículo", "VEICULO_KM_CORREIA", "S", "Exigir o km da troca de correia"},
		{"Veículo", "VEICULO_EXTINTOR", "S", "Exigir o vencimento do extintor"},
		{"Veículo", "VEICULO_SEGURO", "S", "Exigir o vencimento do seguro"},
		{"Veículo", "VEICULO_LICENCIAMENTO", "S", "Exigir o vencimento do licenciamento"},
		{"Consumo", "IMPRIMIR_REQUISICAO", "S", "Oferecer a impressão da requisição após o abastecimento"},
		{"Consumo", "TOLERANCIA_CONSUMO", "N", "Km máximo entre abastecimentos (0 = sem limite)"},
		{"Consumo", "POSTO_PRE_FIXADO", "S", "Posto de abastecimento pré-fixado"},
		{"Consumo", "RELATORIO_CONSUMO", "S", "Relatórios de consumo ordenados por litros (desmarcado: por valor)"},
		{"Consumo", "TRAVAR_DOCUMENTO", "S", "Exigir o documento (nota fiscal) no abastecimento"},
		{"Consumo", "MOSTRAR_USER", "S", "Mostrar o usuário em vez do documento nas listas de consumo"},
		{"Consumo", "DATA_CONSUMO_INICIO", "D", "Início do período para a média de consumo"},
		{"Consumo", "DATA_CONSUMO_FIM", "D", "Fim do período para a média de consumo"},
		{"Manutenção", "KM_RELATORIOS", "S", "Km atual dos relatórios pelas viagens (desmarcado: pelos abastecimentos)"},
		{"Manutenção", "TIPO_MANUTENCAO", "S", "Manutenção por ordens de fornecimento (compras)"},
		{"Manutenção", "ULTIMA_OF", "N", "Última ordem de fornecimento importada"},
		{"Manutenção", "KM_ANTERIOR_ATE_DATA", "S", "Km anterior somente de abastecimentos até a data da manutenção"},
		{"Pneus", "CONTROLE_PNEUS", "S", "Controle de pneus"},
		{"Margens", "MARGEM_LICENCIAMENTO", "N", "Licenciamento (dias)"},
		{"Margens", "MARGEM_SEGURO", "N", "Seguro (dias)"},
		{"Margens", "MARGEM_EXTINTOR", "N", "Extintor (dias)"},
		{"Margens", "MARGEM_TAXA", "N", "Taxa (dias)"},
		{"Margens", "MARGEM_MULTA", "N", "Multa (dias)"},
		{"Margens", "MARGEM_TROCA_OLEO", "N", "Troca de óleo (km)"},
		{"Margens", "MARGEM_PNEU", "N", "Pneu (km)"},
		{"Margens", "MARGEM_CORREIA", "N", "Correia (km)"},
		{"Margens", "MARGEM_REVISAO", "N", "Revisão (km)"},
		{"Combos", "COMBO_VEI_PLACA", "S", "Veículo: mostrar a placa"},
		{"Combos", "COMBO_VEI_DESCRICAO", "S", "Veículo: mostrar a descrição"},
		{"Combos", "COMBO_VEI_PRIMEIRO_CAMPO", "S", "Veículo: descrição primeiro (desmarcado: placa primeiro)"},
		{"Combos", "COMBO_VEI_ORDENACAO", "S", "Veículo: ordenar pelo número de controle"},
		{"Combos", "COMBO_MOT_NCONTROLE", "S", "Motorista: mostrar o nome após o número de controle"},
		{"Combos", "COMBO_MOT_NOME", "S", "Motorista: não mostrar o número de controle após o nome"},
		{"Combos", "COMBO_MOT_PRIMEIRO_CAMPO", "S", "Motorista: nome primeiro (desmarcado: número de controle)"},
		{"Combos", "ORDEM_N_CONTROLE_DESC", "S", "Número de controle em ordem decrescente"},
		{"Solicitações", "HABILITA_SOLICITACAO", "S", "Verificar as solicitações eletrônicas"},
		{"Solicitações", "INTERVALO_SOLICITACAO", "N", "Intervalo entre as verificações (segundos)"},
		{"Solicitações", "TEMPO_ANTES_TRAVAR_VEICULO", "N", "Minutos antes da saída para atender a solicitação"},
		{"Solicitações", "USAR_FILA_AUTOMATICA", "S", "Usar a fila automática"},
		{"Solicitações", "OBS_SOLICITACAO_ATENDIDA", "T", "Observação da solicitação atendida"},
		{"Solicitações", "OBS_SOLICITACAO_NEGADA", "T", "Observação da solicitação negada"},
		{"Acesso", "ASSOCIAR_FROTA_ALMOXARIFADO", "S", "Usuários comuns veem só a frota do seu estoque"},
		{"Acesso", "MOSTRAR_SETOR", "S", "Mostrar setor e relatórios por setor"},
	};

	/**
	 * Kept for salvarRegistro, which runs the update through it and passes it to
	 * Main.atualizaConfiguracao.
	 */
	private Acesso acesso;
	/**
	 * May be null; fechar checks before calling it.
	 */
	private Callback callback;
	private boolean administrador;
	/**
	 * Wraps the tab pane and is the container given to addContainer, so every named field must be
	 * placed somewhere inside it.
	 */
	private JPanel pnlCentro;

	public Configuracao(Acesso acesso, Callback callback, String login, String id_aplicativo, boolean administrador) {
		super(acesso);
		this.acesso = acesso;
		this.callback = callback;
		this.administrador = administrador;

		// The fields must exist and carry their column names before addContainer and
		// preencherCampos run, so this call comes first.
		initComponents();

		super.setTabela("FROTA_CONFIGURACAO");
		super.getChavePrimaria().addCampo("ID_CONFIGURACAO", Types.VARCHAR, null);
		// One value per primary key column, here the single ID_CONFIGURACAO column, so the screen
		// always loads and saves the same row.
		super.setValor(new String[]{"1"});
		super.addContainer(this.pnlCentro);
		super.preencherCampos(true);
	}

	/**
	 * Monta uma aba por grupo, com um campo por configuração.
	 */
	private void initComponents() {
		this.setLayout(new BorderLayout());
		this.setBackground(Color.WHITE);

		JLabel lblTitulo = new JLabel("Configurações Gerais:");
		lblTitulo.setFont(new Font("Bitstream Vera Sans", 1, 11));
		lblTitulo.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(0, 102, 0)));
		this.add(lblTitulo, BorderLayout.NORTH);

		pnlCentro = new JPanel(new BorderLayout());
		JTabbedPane abas = new JTabbedPane();
		JPanel grupo = null;
		for (int i = 0; i < CAMPOS.length; i++) {
			// A new tab starts whenever the group differs from the previous row, so rows of one
			// group must stay contiguous in CAMPOS. For example, rows 0 to 4 share "Motorista" and
			// fill one tab, and row 5, "Veículo", opens the second. A group that reappeared later
			// would get a second tab with the same title.
			if (i == 0 || !CAMPOS[i][0].equals(CAMPOS[i - 1][0])) {
				// Zero rows with two columns lets the grid grow by one row per configuration, with
				// the label on the left and the field on the right.
				grupo = new JPanel(new GridLayout(0, 2, 6, 4));
				grupo.setBackground(Color.WHITE);
				grupo.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
				JPanel topo = new JPanel(new BorderLayout());
				// Placing the grid at NORTH of a BorderLayout keeps its rows at preferred height
				// instead of stretching them to fill the scroll pane.
				topo.add(grupo, BorderLayout.NORTH);
				abas.addTab(CAMPOS[i][0], new JScrollPane(topo));
			}
			JComponent campo;
			// Any type other than S, N and D, which in CAMPOS means T, falls through to a plain
			// text field.
			if (CAMPOS[i][2].equals("S")) {
				campo = new JCheckBox();
			} else if (CAMPOS[i][2].equals("N")) {
				EddyNumericField num = new EddyNumericField();
				num.setIntegerOnly(true);
				campo = num;
			} else if (CAMPOS[i][2].equals("D")) {
				EddyFormattedTextField data = new EddyFormattedTextField();
				data.setMask("##/##/####");
				campo = data;
			} else {
				campo = new JTextField();
			}
			// The column name becomes the component name, which is the only link this class makes
			// between a field and its column.
			campo.setName(CAMPOS[i][1]);
			campo.setFont(new Font("Bitstream Vera Sans", 0, 11));
			// Non-opaque so the white group panel shows through, notably behind the checkboxes.
			campo.setOpaque(false);
			JLabel rotulo = new JLabel(CAMPOS[i][3] + ":");
			rotulo.setFont(new Font("Bitstream Vera Sans", 0, 11));
			grupo.add(rotulo);
			grupo.add(campo);
		}
		pnlCentro.add(abas, BorderLayout.CENTER);
		this.add(pnlCentro, BorderLayout.CENTER);

		JPanel pnlBaixo = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pnlBaixo.setBackground(Color.WHITE);
		JButton btnSalvar = new JButton("Salvar - F3");
		JButton btnSalvarFechar = new JButton("Salvar & Fechar - F4");
		JButton btnCancelar = new JButton("Cancelar - F5");
		btnSalvar.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				Configuracao.this.eventoF3();
			}
		});
		btnSalvarFechar.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				Configuracao.this.eventoF4();
			}
		});
		btnCancelar.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				Configuracao.this.eventoF5();
			}
		});
		pnlBaixo.add(btnSalvar);
		pnlBaixo.add(btnSalvarFechar);
		pnlBaixo.add(btnCancelar);
		this.add(pnlBaixo, BorderLayout.SOUTH);
	}

	@Override
	protected void eventoF3() {
		this.salvarRegistro();
	}

	@Override
	protected void eventoF4() {
		// Closes only when the save succeeded, leaving the screen open with the user's values
		// after a failure.
		if (this.salvarRegistro()) {
			this.fechar();
		}
	}

	@Override
	protected void eventoF5() {
		this.fechar();
	}

	/**
	 * Grava a linha e relê as configurações como o sistema as lê ao entrar, refazendo os combos da
	 * janela principal, que dependem delas.
	 */
	public boolean salvarRegistro() {
		try {
			// Exactly one affected row counts as success. Zero, for instance when no row matches,
			// is turned into an exception, so it is rolled back and reported like any other
			// failure.
			if (this.acesso.executarUpdate(getTransacao(), super.gerarSqlAlteracao()) != 1) {
				throw new Exception("O registro não foi salvo.");
			}
			this.getTransacao().commit();
		} catch (Exception e) {
			try {
				// A failing rollback is only printed, so the original error is still shown and
				// false is still returned.
				this.getTransacao().rollback();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			Util.erro("Falha ao salvar registro.", e);
			return false;
		}
		// Runs only after a successful commit, so the reload reads the values just saved.
		Main.atualizaConfiguracao(this.acesso);
		Global.principal.preencherTodosCombos();
		return true;
	}

	@Override
	public void fechar() {
		super.fechar();
		// The callback runs after the base close, and only when one was given.
		if (this.callback != null) {
			this.callback.acao();
		}
	}
}
