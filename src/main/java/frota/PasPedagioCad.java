/*
 * Swing form that records one vehicle's passage through a toll plaza as a row of
 * FROTA_PASS_PEDAGIO, using the ModeloCadastro base class for the SQL and the transaction. The
 * constructor builds the widgets, puts today's date in the form, loads the combos and their lookup
 * tables, and then binds the table, key and the column-named fields of pnlCentro. Typing a plate,
 * a driver control number or choosing a toll runs a query and moves the matching combo or fills
 * the value. Saving validates, runs an insert or update in the form's transaction and commits only
 * when exactly one row changed. After a save the form either resets for another entry or closes
 * and runs the callback.
 */
package frota;

import componente.Acesso;
import componente.Callback;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.sql.Valor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;

/**
 * 
 * Tela de cadastro para
 * registrar as passagens
 * pelos pedágios
 *
 */
public class PasPedagioCad extends ModeloCadastro{

	/**
	 * Optional hook that fechar runs after the base class has closed the form; it stays null
	 * unless setCallback is called.
	 */
	private Callback callback;
	private Acesso acesso;
	/**
	 * Set by iniciarCadastro and novoRegistro; it decides whether salvarRegistro generates insert
	 * or update SQL.
	 */
	private TipoOperacao operacao;
	/**
	 * Result set shared by getKey and preencherCombos, which close it before returning; the other
	 * lookups declare a local qry that hides this field.
	 */
	private ResultSet qry;

	/**
	 * Maps a vehicle id to its index in cmbVeiculo; atualizarCombos and txtPlacaActionPerformed
	 * pass the looked-up Integer to setSelectedIndex.
	 */
	private Hashtable ht1;
	/**
	 * Maps a vehicle id to its index in cmbNControle; both vehicle combos carry the vehicle id as
	 * the item value, so one id selects the same vehicle in either combo.
	 */
	private Hashtable ht2;
	/**
	 * Maps a driver id to its index in cmbMotorista; a missing key gives null, and the cast and
	 * intValue call in txtNControleMotActionPerformed then throw.
	 */
	private Hashtable ht3;

	private JButton btnCancelar;
	private JButton btnSalvarFechar;
	private JButton btnSalvarNovo;
	private JComboBox cmbMotorista;
	private JComboBox cmbNControle;
	private JComboBox cmbPedagio;
	private JComboBox cmbVeiculo;
	private JLabel jLabel10;
	private JLabel jLabel13;
	private JLabel jLabel17;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel8;
	private JLabel jLabel9;
	private JSeparator jSeparator5;
	private JSeparator jSeparator6;
	private JPanel pnlBaixo;
	private JPanel pnlCentro;
	private JPanel pnlTopo;
	/**
	 * Read-only; it holds the key from getKey on insert and is bound to ID_PASS_PEDAGIO through
	 * its component name.
	 */
	private JTextField txtCodigo;
	/**
	 * Starts with today's date from getDate; in edit mode the loaded record overwrites it.
	 */
	private EddyFormattedTextField txtDataSaida;
	private EddyFormattedTextField txtHrSaida;
	private EddyNumericField txtNControleMot;
	private JTextField txtPlaca;
	private EddyNumericField txtValor;

	/**
	 * Construtor padrao
	 * @param acesso - Objeto para acesso
	 * ao BD
	 * @param valorChavePrimaria - Valores
	 * da chave primaria para buscar um
	 * registro caso seja passado (atualizar
	 * registro)
	 */
	public PasPedagioCad(Acesso acesso, String[] valorChavePrimaria) {
		// The base class is given the same Acesso kept in the field, which is later used directly
		// for lookups outside the form's transaction.
		super(acesso);
		this.acesso = acesso;
		// Must come first because every later step writes into the components it creates.
		initComponents();
		// Runs before iniciarCadastro so that preencherCampos can replace the default date with
		// the stored one when editing.
		this.txtDataSaida.setText(getDate());
		preencherCombos();
		// Runs last; it needs pnlCentro fully built, and in edit mode it needs the combos already
		// loaded so the stored ids can be selected.
		iniciarCadastro(valorChavePrimaria);
	}

	/**
	 * F3 saves and keeps the form open for a new record.
	 */
	protected void eventoF3() {
		salvarRegistro(true);
	}

	/**
	 * F4 saves and closes.
	 */
	protected void eventoF4() {
		salvarRegistro(false);
	}

	/**
	 * F5 closes without saving.
	 */
	protected void eventoF5() {
		cancelar();
	}

	/**
	 * Configura parametros iniciais do cadastro
	 * @param valorChavePrimaria
	 */
	private void iniciarCadastro(String[] valorChavePrimaria) {
		// Especifica o nome da tabela no BD
		super.setTabela("FROTA_PASS_PEDAGIO");

		// Especifica os campos-chave da tabela
		super.getChavePrimaria().addCampo("ID_PASS_PEDAGIO", Types.VARCHAR,
				null);

		// Se nao foi passado valor de chave primaria
		// entao o registro eh novo (inserir), senao
		// entao carrega as informacoes do registro
		// que esta sendo alterado (alterar)
		super.setValor(valorChavePrimaria);

		// Adiciona todos os campos para mapeamento com o Banco de Dados
		super.addContainer(pnlCentro);

		// A null key array means a new record; otherwise the array identifies the row to load.
		if (valorChavePrimaria == null) {
			// operacao do tipo "Inserir novo registro"
			this.operacao = ModeloCadastro.TipoOperacao.insercao;
			// Takes the next key from the current maximum, for example 41 gives 42, and shows it
			// in the read-only field that the insert SQL reads.
			this.txtCodigo.setText(getKey());

			// dar foco ao primeiro campo editavel
			cmbVeiculo.requestFocus();
		} else {
			// operacao do tipo "Atualizar registro"
			this.operacao = ModeloCadastro.TipoOperacao.alteracao;

			// Preenche todos os campos cadrastrados
			// anteriormente segundo o mapeamento de
			// campos definido
			super.preencherCampos(true);
		}
	}

	/**
	 * Fecha a tela de cadastro
	 */
	private void cancelar() {
		// Goes through the overridden fechar, so the callback still runs when the user cancels.
		this.fechar();
	}

	/** Insere/Atualiza um registro */
	public void salvarRegistro(boolean inserirNovo) {

		// Validation fails before any SQL is generated, so the transaction is left untouched and
		// the form keeps the entered data.
		if (!permitirSalvar(this.txtDataSaida.getText()))
			return;

		// This count decides the outcome below; zero means nothing was stored.
		int registrosAfetados = 0;
		
		try {
			// The sql variable declared in the insercao case is still in scope in the alteracao
			// case because both share the switch block.
			switch (operacao) {
			case insercao:
				String sql = super.gerarSqlInsercao();
				registrosAfetados = acesso
						.executarUpdate(this.getTransacao(), sql);
				break;

			case alteracao:
				sql = super.gerarSqlAlteracao();
				registrosAfetados = acesso
						.executarUpdate(this.getTransacao(), sql);
				break;
			}
			
			// An update that matches no row, or an insert that adds none, is turned into an
			// exception so the catch block rolls back and shows the message.
			if (registrosAfetados == 0) {
				throw new Exception("O registro não foi salvo.", null);

			} else if (registrosAfetados == 1) {
				
				// Commit happens only for exactly one affected row, the only result counted as
				// success.
				this.getTransacao().commit();
			
			} else if (registrosAfetados > 1) {
				
				// More than one row means the key did not identify a single record, so the change
				// is undone; the catch block then rolls back as well.
				this.getTransacao().rollback();
				throw new Exception("Múltiplos registros afetados.");
			}

		} catch (Exception e) {
			// Any failure lands here, including SQL generation, execution and commit; a rollback
			// error is only printed so the user still gets the message below.
			try {
				this.getTransacao().rollback();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			Util.erro("Falha ao salvar registro.", e);
			// Returning here skips the reset or close, so the user can correct the data and save
			// again.
			return;
		}

		// Runs only after a successful commit.
		if (inserirNovo) {
			novoRegistro();
		} else {
			this.fechar();
		}
	}

	/** Limpa componentes e prepara para um novo registro */
	private void novoRegistro() {
		// Order matters: the operation and the empty primary key make the next save an insert.
		operacao = ModeloCadastro.TipoOperacao.insercao;
		super.setValor(null);
		// Empties the mapped fields of the centre panel.
		Util.limparCampos(pnlCentro);
		// The old transaction was just committed, so a new one is started for the next record and
		// for the key query below.
		novaTransacao();
		txtPlaca.requestFocus();
		// Runs after limparCampos so the new code is not wiped; for example, after saving key 42
		// the maximum is 42 and the field shows 43.
		txtCodigo.setText(getKey());
	}

	/** Fecha a tela de cadastro */
	@Override
	public void fechar() {
		// The base class closes first, and then the callback lets the caller react, for example by
		// refreshing its list.
		super.fechar();

		// executa callback, se houver
		if (callback != null)
			callback.acao();
	}

	/**
	 * Verifica se permite a operacao de salvar
	 * registro
	 * 
	 * @return TRUE se pode salvar ou FALSE
	 */
	private boolean permitirSalvar(String data) {

		/** Verifica se foi selecionado o veiculo */
		if (this.cmbVeiculo.getSelectedItem() == null) {
			// The vehicle is the only combo checked here; the driver, toll and value are not
			// required by this method.
			Util.mensagemAlerta("Informe o veiculo que realizou o abastecimento");
			return false;
		}
		
		// The date text is passed exactly as typed in the masked field; a false result stops the
		// save.
		if (!Global.testDate(data))
			return false;

		return true;
	}

	/**
	 * Retorna uma funcao de retorno quando
	 * o cadastro for fechado
	 * @return Objeto chamado na funcao de
	 * retorno
	 */
	public Callback getCallback() {
		return callback;
	}

	/**
	 * Seta uma funcao de retorno
	 * @param callback Objeto que
	 * recebera o metodo de retorno
	 */
	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	/**
	 * Recupera o ID_PASS_PEDAGIO para
	 * gerar o novo cadastro
	 * 
	 * @return valor chave primaria
	 */
	public String getKey() {

		try {
			// The next key is the numeric maximum plus one, read in the form's transaction.
			String sql = "select max(ID_PASS_PEDAGIO) from FROTA_PASS_PEDAGIO";
			qry = this.getTransacao().createStatement().executeQuery(sql);
			qry.next();
			// On an empty table MAX returns SQL NULL, which getInt reads as 0, so the first key is
			// "1".
			String s = Integer.toString(qry.getInt(1) + 1);
			qry.getStatement().close();
			qry.close();
			return s;

		} catch (Exception e) {
			// Wraps the checked exception so callers such as the constructor need no throws
			// clause.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Recarrega o conteudo de todos os combobox
	 */
	private void preencherCombos() {
		
		ht1 = new Hashtable();
		ht2 = new Hashtable();

		// Preenche combo de veiculos
		cmbVeiculo.setModel(Global.principal.getComboVeiculo(false).getModel());
		// No item is preselected, so the user must choose the vehicle that permitirSalvar checks.
		cmbVeiculo.setSelectedIndex(-1);

		// Preenche combo de numero de controle
		cmbNControle.setModel(Global.principal.getComboNControle(false)
				.getModel());
		cmbNControle.setSelectedIndex(-1);

		// Carrega as hashtables com todos os veiculos e numeros

		ht1 = Global.principal.getHashVeiculo(false);
		ht2 = Global.principal.getHashNControle(false);
		ht3 = Global.principal.getHashMotorista();

		cmbMotorista.setModel(Global.principal.getComboMotorista(false)
				.getModel());
		cmbMotorista.setSelectedIndex(-1);
		
		/** Carregar os pedagios cadastrados */
		try {
			// Each toll becomes a Valor that shows PRACA and carries ID_PEDAGIO as its value, in
			// PRACA order.
			qry = this
					.getTransacao()
					.createStatement()
					.executeQuery(
							"SELECT ID_PEDAGIO, PRACA " + "FROM FROTA_PEDAGIO "
									+ "ORDER BY PRACA");

			// An empty FROTA_PEDAGIO table simply leaves the combo empty.
			while (qry.next()) {
				Valor valor = new Valor();
				valor.setAlias(qry.getString(2));
				valor.setValor(qry.getObject(1));
				cmbPedagio.addItem(valor);
			}

			// recupera memoria
			qry.getStatement().close();
			qry.close();

		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// Cleared only after loading, because adding items to an empty JComboBox selects the first
		// one.
		cmbPedagio.setSelectedIndex(-1);
	}

	/* Retorna a Data Atual */
	private String getDate() {
		
		// The dd/MM/yyyy pattern fits the ##/##/#### mask on txtDataSaida.
		DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		Date date = new Date();
		return dateFormat.format(date);
	}

	/**
	 * Sincroniza os combos de veiculo e de numero
	 * de controle: ao selecionar um deles, o outro
	 * passa a mostrar o mesmo veiculo
	 * @param controle 0 quando o veiculo foi
	 * selecionado, outro valor quando foi o
	 * numero de controle
	 */
	private void atualizarCombos(int controle) {
		
		// The source combo is 0 for cmbVeiculo and any other value for cmbNControle; the other
		// combo is the one that gets moved.
		Valor valor = new Valor();
		
		if (controle == 0) {
			valor = (Valor) cmbVeiculo.getSelectedItem();	
		} else {
			valor = (Valor) cmbNControle.getSelectedItem();
		}
			// Nothing selected in the source combo, so there is nothing to mirror.
			if (valor == null)
			return;

		/** recuperar o veiculo selecionado */
		try {
			// The item value is a vehicle id in both combos, so the same query works for either
			// source; only ID_VEICULO is read below.
			ResultSet qry = this
					.getTransacao()
					.createStatement()
					.executeQuery(
							"SELECT ID_VEICULO, ID_COMBUSTIVEL, KM_INICIAL, N_CONTROLE, PLACA, NOME "
									+ "FROM FROTA_VEICULO "
									+ "WHERE ID_VEICULO = " + valor.getValor());

			qry.next();
			if (controle == 0) {
				// Example: vehicle id 7 chosen in cmbVeiculo, and ht2 maps 7 to 3, so cmbNControle
				// moves to index 3.
				cmbNControle.setSelectedIndex(((Integer) this.ht2
						.get(qry.getObject(1))).intValue());
			} else {
				cmbVeiculo.setSelectedIndex(((Integer) this.ht1
						.get(qry.getObject(1))).intValue());
			}

			// recupera memoria
			qry.getStatement().close();
			qry.close();

		} catch (Exception e) {
			// Lookup errors reach the focus-lost handler as unchecked exceptions.
			throw new RuntimeException(e);
		}
	}

	/** Inicializa os componentes da tela */
	private void initComponents() {//GEN-BEGIN:initComponents
		this.pnlTopo = new JPanel();
		this.jLabel8 = new JLabel();
		this.jSeparator6 = new JSeparator();
		this.pnlCentro = new JPanel();
		this.jLabel3 = new JLabel();
		this.txtCodigo = new JTextField();
		this.jLabel5 = new JLabel();
		this.cmbVeiculo = new JComboBox();
		this.jLabel6 = new JLabel();
		this.cmbMotorista = new JComboBox();
		this.jLabel9 = new JLabel();
		this.jLabel13 = new JLabel();
		this.jLabel4 = new JLabel();
		this.cmbNControle = new JComboBox();
		this.txtDataSaida = new EddyFormattedTextField();
		this.txtHrSaida = new EddyFormattedTextField();
		this.jLabel17 = new JLabel();
		this.jLabel10 = new JLabel();
		this.txtValor = new EddyNumericField();
		this.cmbPedagio = new JComboBox();
		this.txtPlaca = new JTextField();
		this.txtNControleMot = new EddyNumericField();
		this.pnlBaixo = new JPanel();
		this.jSeparator5 = new JSeparator();
		this.btnSalvarFechar = new JButton();
		this.btnCancelar = new JButton();
		this.btnSalvarNovo = new JButton();
		
		// When the form itself gets focus, focus goes to the plate field, the first lookup field.
		this.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent evt) {
				formFocusGained(evt);
			}
		});
		
		this.setLayout(new BorderLayout());
		
		this.pnlTopo.setBackground(new Color(255, 255, 255));
		this.pnlTopo.setPreferredSize(new Dimension(100, 23));
		
		// Style 1 is Font.BOLD; the fields below use 0, Font.PLAIN.
		this.jLabel8.setFont(new Font("Bitstream Vera Sans", 1, 11));
		this.jLabel8.setText("Registro de Passagem por Pedagio");
		
		this.jSeparator6.setBackground(new Color(238, 238, 238));
		this.jSeparator6.setForeground(new Color(0, 102, 0));
		
		// In this GroupLayout, 1 is LEADING, -1 is DEFAULT_SIZE, -2 is PREFERRED_SIZE and 32767
		// lets a part grow without limit.
		GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
		pnlTopo.setLayout(pnlTopoLayout);
		
		pnlTopoLayout.setHorizontalGroup(
			pnlTopoLayout.createParallelGroup(1)
			.add(pnlTopoLayout.createSequentialGroup()
				.add(this.jLabel8)
				.addContainerGap(443, 32767))
			.add(this.jSeparator6, -1, 637, 32767)
		);
		pnlTopoLayout.setVerticalGroup(
			pnlTopoLayout.createParallelGroup(1)
			.add(pnlTopoLayout.createSequentialGroup()
				.add(this.jLabel8)
				.addPreferredGap(0, -1, 32767)
				.add(this.jSeparator6, -2, 2, -2))
		);
		// The title bar sits at the top of the BorderLayout, pnlCentro in the centre and the
		// buttons at the bottom.
		this.add(pnlTopo, "North");
		
		this.pnlCentro.setBackground(new Color(255, 255, 255));
		
		this.jLabel3.setFont(new Font("Bitstream Vera Sans", 0, 11));
		this.jLabel3.setText("Código:");
		
		this.txtCodigo.setEditable(false);
		this.txtCodigo.setFont(new Font("Bitstream Vera Sans", 0, 12));
		// Components named with a column are mapped by addContainer; this one binds the primary
		// key ID_PASS_PEDAGIO.
		this.txtCodigo.setName("ID_PASS_PEDAGIO");
		this.txtCodigo.setPreferredSize(new Dimension(128, 21));
		
		this.jLabel5.setFont(new Font("Bitstream Vera Sans", 0, 11));
		this.jLabel5.setText("Veiculo:");
		
		this.cmbVeiculo.setBackground(new Color(250, 250, 255));
		this.cmbVeiculo.setFont(new Font("Bitstream Vera Sans", 1, 11));
		this.cmbVeiculo.setForeground(new Color(0, 0, 102));
		// Bound to ID_VEICULO; its Valor items carry the vehicle id that is saved.
		this.cmbVeiculo.setName("ID_VEICULO");
		this.cmbVeiculo.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent evt) {
				cmbVeiculoFocusLost(evt);
			}
		});
		this.cmbVeiculo.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				cmbVeiculoKeyPressed(evt);
			}
		});
		
		this.jLabel6.setFont(new Font("Bitstream Vera Sans", 0, 11));
		this.jLabel6.setText("Motorista:");
		
		this.cmbMotorista.setBackground(new Color(250, 250, 255));
		this.cmbMotorista.setFont(new Font("Bitstream Vera Sans", 1, 11));
		this.cmbMotorista.setForeground(new Color(0, 0, 102));
		this.cmbMotorista.setName("ID_MOTORISTA");
		this.cmbMotorista.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				cmbMotoristaKeyPressed(evt);
			}
		});
		
		this.jLabel9.setFont(new Font("Bitstream Vera Sans", 0, 11));
		this.jLabel9.setText("Hora:");
		
		
		this.jLabel13.setFont(new Font("Bitstream Vera Sans", 0, 11));
		this.jLabel13.setText("Data:");
		
		this.jLabel4.setFont(new Font("Bitstream Vera Sans", 0, 11));
		this.jLabel4.setText("N. de Controle:");
		
		this.cmbNControle.setBackground(new Color(250, 250, 255));
		this.cmbNControle.setFont(new Font("Bitstream Vera Sans", 1, 11));
		this.cmbNControle.setForeground(new Color(0, 0, 102));
		// Given an empty name, unlike the column-named fields, because it only mirrors the vehicle
		// choice.
		this.cmbNControle.setName("");
		this.cmbNControle.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent evt) {
				cmbNControleFocusLost(evt);
			}
		});
		this.cmbNControle.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				cmbNControleKeyPressed(evt);
			}
		});
		
		this.txtDataSaida.setFont(new Font("Bitstream Vera Sans", 0, 12));
		// Fixed input pattern of two digits, two digits and four digits, matching getDate's
		// output.
		this.txtDataSaida.setMask("##/##/####");
		this.txtDataSaida.setName("DATA");
		this.txtDataSaida.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				txtDataSaidaKeyPressed(evt);
			}
		});
		
		this.txtHrSaida.setFont(new Font("Bitstream Vera Sans", 0, 12));
		this.txtHrSaida.setMask("##:##");
		this.txtHrSaida.setName("HORA");
		this.txtHrSaida.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				txtHrSaidaKeyPressed(evt);
			}
		});
		
		this.jLabel17.setFont(new Font("Bitstream Vera Sans", 0, 11));
		this.jLabel17.setText("Pedagio:");
		
		
		this.jLabel10.setFont(new Font("Bitstream Vera Sans", 0, 11));
		this.jLabel10.setText("Valor:");
		
		this.txtValor.setFont(new Font("Bitstream Vera Sans", 0, 12));
		// Bound to VALOR; choosing a toll fills it from that toll's stored value, and the user can
		// still edit it.
		this.txtValor.setName("VALOR");
		this.txtValor.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				txtValorKeyPressed(evt);
			}
		});
		
		this.cmbPedagio.setBackground(new Color(250, 250, 255));
		this.cmbPedagio.setFont(new Font("Bitstream Vera Sans", 1, 11));
		this.cmbPedagio.setForeground(new Color(0, 0, 102));
		this.cmbPedagio.setName("ID_PEDAGIO");
		this.cmbPedagio.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent evt) {
				cmbPedagioFocusLost(evt);
			}
		});
		this.cmbPedagio.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				cmbPedagioKeyPressed(evt);
			}
		});
		
		this.txtPlaca.setFont(new Font("Bitstream Vera Sans", 0, 12));
		// Given an empty name because it is only used to look up a vehicle by plate.
		this.txtPlaca.setName("");
		this.txtPlaca.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				txtPlacaActionPerformed(evt);
			}
		});
		this.txtPlaca.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				txtPlacaKeyPressed(evt);
			}
		});
		
		// Alignment 2 is SwingConstants.LEFT.
		this.txtNControleMot.setHorizontalAlignment(2);
		this.txtNControleMot.setDecimalFormat("");
		this.txtNControleMot.setFont(new Font("Bitstream Vera Sans", 0, 12));
		// Accepts whole numbers only, since the text is the driver's control number used in the
		// lookup.
		this.txtNControleMot.setIntegerOnly(true);
		this.txtNControleMot.setName("");
		this.txtNControleMot.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				txtNControleMotActionPerformed(evt);
			}
		});
		this.txtNControleMot.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				txtNControleMotKeyPressed(evt);
			}
		});
		
		GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
		pnlCentro.setLayout(pnlCentroLayout);
		
		// Labels form a right-aligned column; the plate and driver-number boxes sit to the left of
		// the vehicle and driver combos, with date, time and value on one row below.
		pnlCentroLayout.setHorizontalGroup(
			pnlCentroLayout.createParallelGroup(1)
			.add(pnlCentroLayout.createSequentialGroup()
				.addContainerGap()
				.add(pnlCentroLayout.createParallelGroup(1)
					.add(2, this.jLabel3)
					.add(2, this.jLabel4)
					.add(2, this.jLabel5)
					.add(2, this.jLabel6)
					.add(2, this.jLabel17))
				.addPreferredGap(0)
				.add(pnlCentroLayout.createParallelGroup(1)
					.add(pnlCentroLayout.createSequentialGroup()
						.add(pnlCentroLayout.createParallelGroup(1)
							.add(this.cmbNControle, -2, 274, -2)
							.add(this.txtCodigo, -2, 90, -2)
							.add(this.cmbPedagio, 0, 540, 32767)
							.add(pnlCentroLayout.createSequentialGroup()
								.add(pnlCentroLayout.createParallelGroup(1, false)
									.add(this.txtNControleMot, 0, 0, 32767)
									.add(this.txtPlaca, -1, 84, 32767))
								.addPreferredGap(0)
								.add(pnlCentroLayout.createParallelGroup(1)
									.add(pnlCentroLayout.createSequentialGroup()
										.add(this.cmbVeiculo, 0, 450, 32767)
										.addPreferredGap(0))
									.add(this.cmbMotorista, 0, 450, 32767))))
						.addPreferredGap(0))
					.add(pnlCentroLayout.createSequentialGroup()
						.add(45, 45, 45)
						.add(pnlCentroLayout.createParallelGroup(1)
							.add(this.jLabel13, -1, 109, 32767)
							.add(this.txtDataSaida, -1, 109, 32767))
						.add(46, 46, 46)
						.add(pnlCentroLayout.createParallelGroup(1)
							.add(this.jLabel9, -1, 80, 32767)
							.add(this.txtHrSaida, -1, 80, 32767))
						.add(72, 72, 72)
						.add(pnlCentroLayout.createParallelGroup(1)
							.add(this.jLabel10, -1, 102, 32767)
							.add(this.txtValor, -1, 102, 32767))
						.add(86, 86, 86)
						))
				.add(12, 12, 12))
		);
		// Group 3 is BASELINE, so each label lines up with the text of its field.
		pnlCentroLayout.setVerticalGroup(
			pnlCentroLayout.createParallelGroup(1)
			.add(pnlCentroLayout.createSequentialGroup()
				.addContainerGap()
				.add(pnlCentroLayout.createParallelGroup(3)
					.add(this.txtCodigo, -2, 20, -2)
					.add(this.jLabel3))
				.add(6, 6, 6)
				.add(pnlCentroLayout.createParallelGroup(3)
					.add(this.cmbNControle, -2, 20, -2)
					.add(this.jLabel4))
				.addPreferredGap(0)
				.add(pnlCentroLayout.createParallelGroup(3)
					.add(this.txtPlaca, -2, 20, -2)
					.add(this.jLabel5)
					.add(this.cmbVeiculo, -2, 20, -2))
				.addPreferredGap(0)
				.add(pnlCentroLayout.createParallelGroup(1)
					.add(pnlCentroLayout.createSequentialGroup()
						.add(pnlCentroLayout.createParallelGroup(3)
							.add(this.cmbMotorista, -2, 20, -2)
							.add(this.txtNControleMot, -2, 20, -2))
						.addPreferredGap(0)
						.add(this.cmbPedagio, -2, 20, -2)
						.addPreferredGap(0)
						.add(pnlCentroLayout.createParallelGroup(1)
							.add(pnlCentroLayout.createSequentialGroup()
								.add(this.jLabel10)
								.add(7, 7, 7)
								.add(this.txtValor, -2, 20, -2))
							.add(pnlCentroLayout.createSequentialGroup()
								.add(this.jLabel9)
								.addPreferredGap(0)
								.add(this.txtHrSaida, -2, 20, -2))
							.add(pnlCentroLayout.createSequentialGroup()
								.add(this.jLabel13)
								.addPreferredGap(0)
								.add(this.txtDataSaida, -2, 20, -2))
				
						))
					.add(pnlCentroLayout.createSequentialGroup()
						.add(this.jLabel6)
							.add(18, 18, 18)
						.add(this.jLabel17)))
				.addContainerGap(13, 32767))
		);
		
		// Axis 2 is vertical, so these components share one height.
		pnlCentroLayout.linkSize(new Component[] {this.cmbVeiculo, this.txtNControleMot, this.txtPlaca}, 2);
		pnlCentroLayout.linkSize(new Component[] {this.cmbPedagio, this.txtDataSaida, this.txtHrSaida, this.txtValor}, 2);
		
		this.add(pnlCentro, "Center");
		
		this.pnlBaixo.setBackground(new Color(255, 255, 255));
		
		this.jSeparator5.setBackground(new Color(238, 238, 238));
		this.jSeparator5.setForeground(new Color(0, 102, 0));
		
		this.btnSalvarFechar.setBackground(new Color(204, 204, 204));
		this.btnSalvarFechar.setFont(new Font("Bitstream Vera Sans", 0, 11));
		// Alt+F triggers the same save-and-close path as F4.
		this.btnSalvarFechar.setMnemonic('F');
		this.btnSalvarFechar.setText("Salvar & Fechar - F4");
		this.btnSalvarFechar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnSalvarFecharActionPerformed(evt);
			}
		});
		
		this.btnCancelar.setBackground(new Color(204, 204, 204));
		this.btnCancelar.setFont(new Font("Bitstream Vera Sans", 0, 11));
		this.btnCancelar.setMnemonic('C');
		this.btnCancelar.setText("Cancelar - F5");
		this.btnCancelar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnCancelarActionPerformed(evt);
			}
		});
		
		this.btnSalvarNovo.setBackground(new Color(204, 204, 204));
		this.btnSalvarNovo.setFont(new Font("Bitstream Vera Sans", 0, 11));
		this.btnSalvarNovo.setMnemonic('O');
		this.btnSalvarNovo.setText("Salvar & Novo - F3");
		this.btnSalvarNovo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnSalvarNovoActionPerformed(evt);
			}
		});
		
		GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
		pnlBaixo.setLayout(pnlBaixoLayout);
		
		// The buttons are laid out left to right in F3, F4, F5 order, and the trailing gap absorbs
		// extra width.
		pnlBaixoLayout.setHorizontalGroup(
			pnlBaixoLayout.createParallelGroup(1)
			.add(this.jSeparator5, -1, 637, 32767)
			.add(pnlBaixoLayout.createSequentialGroup()
				.addContainerGap()
				.add(this.btnSalvarNovo)
				.addPreferredGap(0)
				.add(this.btnSalvarFechar)
				.addPreferredGap(0)
				.add(this.btnCancelar)
				.addContainerGap(262, 32767))
		);
		pnlBaixoLayout.setVerticalGroup(
			pnlBaixoLayout.createParallelGroup(1)
			.add(pnlBaixoLayout.createSequentialGroup()
				.add(this.jSeparator5, -2, 2, -2)
				.addPreferredGap(0)
				.add(pnlBaixoLayout.createParallelGroup(3)
					.add(this.btnSalvarNovo)
					.add(this.btnSalvarFechar)
					.add(this.btnCancelar))
				.addContainerGap(-1, 32767))
		);
		
		this.add(pnlBaixo, "South");
	}//GEN-END:initComponents

	/**
	 * Runs on Enter in the driver-number field and selects the driver whose ncontrole matches.
	 */
	private void txtNControleMotActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtNControleMotActionPerformed
		
		Statement stmt = null;
		try {
			// busca o motorista pelo numero de controle informado
			String sql = "select id_motorista from frota_motorista " +
					"where ncontrole=" + txtNControleMot.getDoubleValue();
			
			// Uses the connection directly instead of the form's transaction; the finally block
			// closes this statement even when the lookup fails.
			stmt = acesso.getConexao().createStatement();
			ResultSet qry = stmt.executeQuery(sql);
			// A match selects the driver through ht3; no match clears the field so the user can
			// type again.
			if ( qry.next() ) {
				cmbMotorista.setSelectedIndex( ((Integer)ht3.get(qry.getInt(1))).intValue() );
				cmbMotorista.requestFocus();
			} else {
				this.txtNControleMot.setText("");
			}
			
			// recupera a memoria
			qry.getStatement().close();
			qry.close();

		} catch ( Exception e ) {
			// Errors are only printed, and the form keeps its current state.
			e.printStackTrace();
		} finally {
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}//GEN-LAST:event_txtNControleMotActionPerformed

	/**
	 * Runs on Enter in the plate field and selects the vehicle whose plate matches.
	 */
	private void txtPlacaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtPlacaActionPerformed
		
		try {
			// busca o veiculo pela placa informada
			PreparedStatement st = acesso.getConexao().prepareStatement(
					"select id_veiculo from frota_veiculo " +
					"where upper(placa)=upper(?)");
			st.setString(1, txtPlaca.getText());
			
			ResultSet qry = st.executeQuery();
			if ( qry.next() ) {
				// Moving cmbVeiculo and giving it focus means leaving it later fires
				// atualizarCombos, which also syncs cmbNControle.
				cmbVeiculo.setSelectedIndex( ((Integer)ht1.get(qry.getInt(1))).intValue() );
				cmbVeiculo.requestFocus();
			} else {
				this.txtPlaca.setText("");
			}
			
			// recupera a memoria
			qry.getStatement().close();
			qry.close();

		} catch ( Exception e ) {
			e.printStackTrace();
		} 
	}//GEN-LAST:event_txtPlacaActionPerformed

	/**
	 * Leaving the toll combo always overwrites txtValor with that toll's stored value, even if the
	 * user had typed another amount.
	 */
	private void cmbPedagioFocusLost(FocusEvent evt) {//GEN-FIRST:event_cmbPedagioFocusLost
		
		Valor valor = (Valor) cmbPedagio.getSelectedItem();
		if (valor == null)
			return;

		try {
			ResultSet qry = this
					.getTransacao()
					.createStatement()
					.executeQuery(
							"SELECT ID_PEDAGIO, PRACA, VALOR "
									+ "FROM FROTA_PEDAGIO "
									+ "WHERE ID_PEDAGIO = "
									+ valor.getValor());

			qry.next();

			// The cast requires the driver to return VALOR as a Double; any other type throws, and
			// the exception is wrapped below.
			txtValor.setValue((Double) qry.getObject(3));

			// recupera memoria
			qry.getStatement().close();
			qry.close();

		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}//GEN-LAST:event_cmbPedagioFocusLost

	private void btnSalvarFecharActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSalvarFecharActionPerformed
		
		// The buttons call the F-key methods, so mouse and keyboard follow the same save and
		// cancel path.
		this.eventoF4();
	}//GEN-LAST:event_btnSalvarFecharActionPerformed

	private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
		
		this.eventoF5();
	}//GEN-LAST:event_btnCancelarActionPerformed

	private void btnSalvarNovoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSalvarNovoActionPerformed
		
		this.eventoF3();
	}//GEN-LAST:event_btnSalvarNovoActionPerformed

	private void cmbNControleFocusLost(FocusEvent evt) {//GEN-FIRST:event_cmbNControleFocusLost
		
		// A value of 1 marks cmbNControle as the source, so cmbVeiculo is moved to the same
		// vehicle.
		atualizarCombos(1);
	}//GEN-LAST:event_cmbNControleFocusLost

	private void cmbVeiculoFocusLost(FocusEvent evt) {//GEN-FIRST:event_cmbVeiculoFocusLost
		
		// A value of 0 marks cmbVeiculo as the source, so cmbNControle is moved to the same
		// vehicle.
		atualizarCombos(0);
	}//GEN-LAST:event_cmbVeiculoFocusLost

	private void formFocusGained(FocusEvent evt) {//GEN-FIRST:event_formFocusGained
		
		this.txtPlaca.requestFocus();
	}//GEN-LAST:event_formFocusGained

	private void cmbNControleKeyPressed(KeyEvent evt) {//GEN-FIRST:event_cmbNControleKeyPressed
		
		int code = evt.getKeyCode();

		// The && binds before the ||, so Enter moves on even while the popup is open, but Down moves on only
		// when the popup is closed.
		if (code == KeyEvent.VK_DOWN && !cmbNControle.isPopupVisible() || code == KeyEvent.VK_ENTER) { // setta

			// Leads to the plate field, the next lookup entry point.
			this.txtPlaca.requestFocus();
			return;
		}
	}//GEN-LAST:event_cmbNControleKeyPressed

	private void txtPlacaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtPlacaKeyPressed
		
		int code = evt.getKeyCode();

		// keyUp
		if (code == KeyEvent.VK_UP) {
			this.cmbNControle.requestFocus();
			return;
		}

		// keyRight
		if (code == KeyEvent.VK_RIGHT) {
			this.cmbVeiculo.requestFocus();
			return;
		}

		// keyDown
		if (code == KeyEvent.VK_DOWN) {
			this.txtNControleMot.requestFocus();
			return;
		}
	}//GEN-LAST:event_txtPlacaKeyPressed

	private void cmbVeiculoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_cmbVeiculoKeyPressed
		
		int code = evt.getKeyCode();

		// Up and Down move focus only while the list is closed, so they can still pick items in an
		// open popup; Left always moves focus.
		if (code == KeyEvent.VK_UP && !cmbVeiculo.isPopupVisible()) { // setta
			this.cmbNControle.requestFocus();
			return;
		}

		if (code == KeyEvent.VK_LEFT) { // setta
			this.txtPlaca.requestFocus();
			return;
		}

		if (code == KeyEvent.VK_DOWN && !cmbVeiculo.isPopupVisible()) { // setta
			this.cmbMotorista.requestFocus();
			return;
		}

		// Enter skips to the driver-number field.
		if (code == KeyEvent.VK_ENTER) { // enter

			this.txtNControleMot.requestFocus();
			return;
		}
	}//GEN-LAST:event_cmbVeiculoKeyPressed

	private void txtNControleMotKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtNControleMotKeyPressed
		
		int code = evt.getKeyCode();

		// keyUp
		if (code == KeyEvent.VK_UP) {
			this.txtPlaca.requestFocus();
			return;
		}

		// keyRight
		if (code == KeyEvent.VK_RIGHT) {
			this.cmbMotorista.requestFocus();
			return;
		}

		// keyDown
		if (code == KeyEvent.VK_DOWN) {
			this.cmbPedagio.requestFocus();
			return;
		}
	}//GEN-LAST:event_txtNControleMotKeyPressed

	private void cmbMotoristaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_cmbMotoristaKeyPressed
		
		int code = evt.getKeyCode();

		// Same pattern as the vehicle combo, one row lower: Up goes to the vehicle, Left to the
		// driver number.
		if (code == KeyEvent.VK_UP && !cmbMotorista.isPopupVisible()) { // setta
			this.cmbVeiculo.requestFocus();
			return;
		}

		if (code == KeyEvent.VK_LEFT) { // setta
			this.txtNControleMot.requestFocus();
			return;
		}

		// Because && binds first, Enter moves on even with the popup open, but Down moves on only
		// with it closed.
		if (code == KeyEvent.VK_DOWN && !cmbMotorista.isPopupVisible() || code == KeyEvent.VK_ENTER) { // setta

			this.cmbPedagio.requestFocus();
			return;
		}
	}//GEN-LAST:event_cmbMotoristaKeyPressed

	private void cmbPedagioKeyPressed(KeyEvent evt) {//GEN-FIRST:event_cmbPedagioKeyPressed
		
		int code = evt.getKeyCode();

		if (code == KeyEvent.VK_UP && !cmbPedagio.isPopupVisible()) { // setta
			this.txtNControleMot.requestFocus();
			return;
		}

		// Same precedence as above; the next stop is the date field.
		if (code == KeyEvent.VK_DOWN && !cmbPedagio.isPopupVisible() || code == KeyEvent.VK_ENTER) { // setta

			this.txtDataSaida.requestFocus();
			return;
		}
	}//GEN-LAST:event_cmbPedagioKeyPressed

	private void txtDataSaidaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtDataSaidaKeyPressed
		
		int code = evt.getKeyCode();

		// keyUp
		if (code == KeyEvent.VK_UP) {

			this.cmbPedagio.requestFocus();
			return;
		}

		// keyRight
		if (code == KeyEvent.VK_RIGHT || code == KeyEvent.VK_ENTER) {

			this.txtHrSaida.requestFocus();
			return;
		}
	}//GEN-LAST:event_txtDataSaidaKeyPressed

	private void txtHrSaidaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtHrSaidaKeyPressed
		
		int code = evt.getKeyCode();

		// keyUp
		if (code == KeyEvent.VK_UP) {

			this.cmbPedagio.requestFocus();
			return;
		}

		// keyRight
		if (code == KeyEvent.VK_RIGHT || code == KeyEvent.VK_ENTER) {

			this.txtValor.requestFocus();
			return;
		}

		// keyLeft
		if (code == KeyEvent.VK_LEFT) {

			this.txtDataSaida.requestFocus();
			return;
		}
	}//GEN-LAST:event_txtHrSaidaKeyPressed

	private void txtValorKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtValorKeyPressed
		
		int code = evt.getKeyCode();

		// keyUp
		if (code == KeyEvent.VK_UP) {
			this.cmbPedagio.requestFocus();
			return;
		}

		// return
		if (code == KeyEvent.VK_ENTER) {
			this.eventoF3();
			return;
		}

		// keyLeft
		if (code == KeyEvent.VK_LEFT) {

			this.txtHrSaida.requestFocus();
			return;
		}
	}//GEN-LAST:event_txtValorKeyPressed

}
