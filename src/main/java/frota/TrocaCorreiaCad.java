/*
 * Implements a Swing form that records a timing-belt replacement for a vehicle in table
 * FROTA_TROCA_CORREIA, built on the ModeloCadastro base class. The constructor creates the widgets
 * and stamps today's date. It then loads the vehicle and control-number combos from
 * Global.principal, and either prepares an insert with a generated key or loads an existing row
 * for update. Focus-lost handlers keep both combos on the same vehicle, reject a current mileage
 * below the latest FROTA_CONSUMO reading, and suggest the next-change mileage from the vehicle's
 * belt interval. Saving runs one INSERT or UPDATE and commits only when exactly one row changed,
 * then either resets the form for another entry or closes it and fires the callback.
 */
package frota;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.sql.Valor;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Hashtable;

/**
 * Relies on ModeloCadastro for the transaction returned by getTransacao, the primary-key
 * definition, and the INSERT and UPDATE text produced by gerarSqlInsercao and gerarSqlAlteracao.
 */
public class TrocaCorreiaCad extends ModeloCadastro {

	/**
	 * Invoked by fechar after the base class closes the form. When it is null, nothing is
	 * notified.
	 */
	private Callback callback;
	/**
	 * Two uses: getConexao serves the plate lookup, outside the form's transaction, and
	 * executarUpdate runs the save statement on that transaction.
	 */
	private Acesso acesso;
	/**
	 * Chooses between INSERT and UPDATE in salvarRegistro. iniciarCadastro sets it from the key
	 * argument, and novoRegistro sets it back to insercao.
	 */
	private TipoOperacao operacao;
	/**
	 * Shared result set used by getKey and atualizaProximaTroca. The other query methods declare a
	 * local of the same name that hides this field.
	 */
	private ResultSet qry;
	/**
	 * Maps a vehicle id to its index in cmbVeiculo's model, and the result is passed straight to
	 * setSelectedIndex. It must therefore describe the same model that preencherCombos installs.
	 */
	private Hashtable hashVeiculo;
	/**
	 * Maps a vehicle id to its index in cmbNControle's model, in the same way that hashVeiculo
	 * serves cmbVeiculo.
	 */
	private Hashtable hashNControle;
	
	/**
	 * Arrow-key navigation from the plate field: Up goes to the control combo, Right to the
	 * vehicle combo and Down to the description. Other keys are ignored.
	 */
	private void txtPlacaKeyPressed(java.awt.event.KeyEvent evt) {
		int code = evt.getKeyCode();
		if (code == KeyEvent.VK_UP) {
			cmbNControle.requestFocus();
		} else if (code == KeyEvent.VK_RIGHT) {
			cmbVeiculo.requestFocus();
		} else if (code == KeyEvent.VK_DOWN) {
			txtDescricao.requestFocus();
		}
	}

	/**
	 * Runs when Enter is pressed in the plate field. It looks up the vehicle by plate, selects it
	 * in cmbVeiculo through hashVeiculo and moves focus there.
	 */
	private void txtPlacaActionPerformed(java.awt.event.ActionEvent evt) {
		PreparedStatement stmt = null;
		try {
			// Upper-casing both sides makes the match case-insensitive, so a typed "abc1234" finds
			// a stored "ABC1234".
			String sql = "select id_veiculo from frota_veiculo where upper(placa)=upper(?)";
			stmt = acesso.getConexao().prepareStatement(sql);
			stmt.setString(1, txtPlaca.getText());
			ResultSet qry = stmt.executeQuery();
			// Only the first matching row is used if several vehicles share a plate.
			if (qry.next()) {
				// A vehicle id missing from hashVeiculo makes the unboxing throw. That exception
				// is caught below and reported.
				this.cmbVeiculo.setSelectedIndex((Integer) hashVeiculo
						.get(qry.getInt(1)));
				this.cmbVeiculo.requestFocus();
			} else {
				// An unknown plate clears the text so it can be retyped. The current combo
				// selection is left as it was.
				txtPlaca.setText("");
			}
			// The statement is closed before the result set. If an exception is thrown earlier,
			// the finally block still closes the statement.
			qry.getStatement().close();
			qry.close();
		} catch (Exception e) {
			Util.erro("Falha ao localizar o veículo pela placa.", e);
		} finally {
			// Closes the statement on every path, including after an exception thrown before the
			// explicit close.
			try {
				if (stmt != null)
					stmt.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Rejects a next-change mileage that is not greater than the current mileage. On rejection it
	 * clears the field and returns focus to it, so the user cannot leave with a bad value.
	 * Exceptions are only printed and leave the field as it is.
	 */
	private void txtProximaTrocaFocusLost(FocusEvent evt) {
		try {
			// Both values are truncated to int before comparing, and equality is rejected too. For
			// example, next 50000 with current 50000 triggers the alert, while 50001 passes.
			if (txtProximaTroca.getDoubleValue().intValue() <= txtKmAtual
					.getDoubleValue().intValue()) {
				Util.mensagemAlerta("A quilometragem da proxima troca "
						+ "nao pode ser menor que a quilometragem atual.");
				txtProximaTroca.setText("");
				txtProximaTroca.requestFocus();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Validates the typed current mileage against the vehicle's consumption history, then fills
	 * the next-change suggestion. It needs a selected vehicle; without one, only an alert is
	 * shown.
	 */
	private void txtKmAtualFocusLost(FocusEvent evt) {
		if (cmbVeiculo.getSelectedItem() != null) {
			Valor valorVeiculo = new Valor();
			valorVeiculo = (Valor) cmbVeiculo
					.getSelectedItem();
			try {
				// With the WHERE restricted to one vehicle, GROUP BY returns no row at all when
				// the vehicle has no FROTA_CONSUMO records. qry.next() is then false and the
				// comparison is skipped.
				String sql = "SELECT MAX(KM_ATUAL) FROM FROTA_CONSUMO "
						+ "WHERE ID_VEICULO = " + valorVeiculo.getValor() + 
						" GROUP BY ID_VEICULO";
				ResultSet qry = super.getTransacao().createStatement()
						.executeQuery(sql);
				// An empty mileage field skips the comparison and still reaches
				// atualizaProximaTroca, which then only locks the next-change field.
				if (qry.next() && txtKmAtual.getText().length() > 0) {
					// For example, if the last consumption reading is 120000 and 119500 is typed,
					// the alert shows 120000 and the field is cleared. Typing 120000 passes,
					// because equality is allowed.
					if (Integer.parseInt(txtKmAtual.getText()) < qry.getInt(1)) {
						Util.mensagemAlerta("A quilometragem atual " 
						+"não pode ser menor que a ultima quilometragem " 
						+"cadastrada no movimento de consumo: "+ qry.getInt(1));
						txtKmAtual.setText("");
						qry.getStatement().close();
						// Returns before atualizaProximaTroca, so no next-change value is
						// suggested from a rejected mileage.
						return;
					}
				}
				qry.getStatement().close();
				atualizaProximaTroca(valorVeiculo); // verifica a correia do
													// veiculo e sugere a
													// proxima quilometragem
			} catch (Exception e) {
				// Wraps any failure, including a non-numeric text for Integer.parseInt, so it
				// propagates out of the focus listener.
				throw new RuntimeException(e);
			}
		} else {
			Util.mensagemAlerta("Favor, informe o veiculo");
		}
	}
	
	/**
	 * Each button delegates to its function-key handler, so clicking and pressing the key run the
	 * same code.
	 */
	private void btnSalvarFecharActionPerformed(ActionEvent evt) {
		this.eventoF4();
	}
	
	private void btnCancelarActionPerformed(ActionEvent evt) {
		this.eventoF5();
	}
	
	private void btnSalvarNovoActionPerformed(ActionEvent evt) {
		this.eventoF3();
	}
	
	/**
	 * Focus leaving the control combo copies its vehicle into cmbVeiculo. Argument 1 names the
	 * control combo as the source.
	 */
	private void cmbNControleFocusLost(FocusEvent evt) {
		this.atualizarCombos(1);
	}

	/**
	 * Focus leaving the vehicle combo copies its vehicle into cmbNControle. Argument 0 names the
	 * vehicle combo as the source.
	 */
	private void cmbVeiculoFocusLost(FocusEvent evt) {
		this.atualizarCombos(0);
	}

	/**
	 * Whenever the form itself gains focus, focus goes to the plate field as the entry point.
	 */
	private void formFocusGained(FocusEvent evt) {
		txtPlaca.requestFocus();
	}

	/**
	 * Because && binds tighter than ||, Down leaves the combo only while its popup is closed, so
	 * Down still moves inside an open list. Enter always leaves.
	 */
	private void cmbNControleKeyPressed(KeyEvent evt) {
		int code = evt.getKeyCode();
		if (code == KeyEvent.VK_DOWN && !this.cmbNControle.isPopupVisible()
				|| code == KeyEvent.VK_ENTER) {
			txtPlaca.requestFocus();
		}
	}

	/**
	 * Uses the same popup rule as cmbNControleKeyPressed for Up and Down. Left returns to the
	 * plate field, and Down or Enter continue to the description.
	 */
	private void cmbVeiculoKeyPressed(KeyEvent evt) {
		int code = evt.getKeyCode();
		if (code == KeyEvent.VK_UP && !this.cmbVeiculo.isPopupVisible()) {
			cmbNControle.requestFocus();
		} else if (code == KeyEvent.VK_LEFT) {
			txtPlaca.requestFocus();
		} else if (code == KeyEvent.VK_DOWN && !this.cmbVeiculo.isPopupVisible()
				|| code == KeyEvent.VK_ENTER) {
			txtDescricao.requestFocus();
		}
	}

	/**
	 * Up goes back to the plate field, and Down or Enter go forward to the date.
	 */
	private void txtDescricaoKeyPressed(KeyEvent evt) {
		int code = evt.getKeyCode();
		if (code == KeyEvent.VK_UP) {
			txtPlaca.requestFocus();
		} else if (code == KeyEvent.VK_DOWN || code == KeyEvent.VK_ENTER) {
			txtDataSaida.requestFocus();
		}
	}

	/**
	 * Up goes back to the description, and Down or Enter go forward to the current mileage.
	 */
	private void txtDataSaidaKeyPressed(KeyEvent evt) {
		int code = evt.getKeyCode();
		if (code == KeyEvent.VK_UP) {
			txtDescricao.requestFocus();
		} else if (code == KeyEvent.VK_DOWN || code == KeyEvent.VK_ENTER) {
			txtKmAtual.requestFocus();
		}
	}
	
	/**
	 * Up goes back to the date, and Right or Enter go forward to the value field.
	 */
	private void txtKmAtualKeyPressed(KeyEvent evt) {
		int code = evt.getKeyCode();
		if (code == KeyEvent.VK_UP) {
			txtDataSaida.requestFocus();
		} else if (code == KeyEvent.VK_RIGHT || code == KeyEvent.VK_ENTER) {
			txtValor.requestFocus();
		}
	}
	
	/**
	 * Last field in the Enter chain: Enter saves and prepares a new entry, like F3. Up skips past
	 * the date to the description, and Left returns to the mileage.
	 */
	private void txtValorKeyPressed(KeyEvent evt) {
		int code = evt.getKeyCode();
		if (code == KeyEvent.VK_UP) {
			txtDescricao.requestFocus();
		} else if (code == KeyEvent.VK_LEFT) {
			txtKmAtual.requestFocus();
		} else if (code == KeyEvent.VK_ENTER) {
			this.eventoF3();
		}
	}
	
	/**
	 * A null valorChavePrimaria opens the form for a new record, and a non-null one loads that
	 * record for update. initComponents has to run first because every later step touches the
	 * widgets it creates. iniciarCadastro runs last, so an existing record is loaded after the
	 * combos have their models.
	 */
	public TrocaCorreiaCad(Acesso acesso, String[] valorChavePrimaria) {
		super(acesso);
		this.acesso = acesso;
		initComponents();
		this.txtDataSaida.setText(getDate());
		this.preencherCombos();
		iniciarCadastro(valorChavePrimaria);

	}

	/**
	 * F3 saves and keeps the form open for another entry.
	 */
	protected void eventoF3() {
		salvarRegistro(true);
	}

	/**
	 * F4 saves and closes the form.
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
	 * Registers FROTA_TROCA_CORREIA and its key column ID_TROCA_CORREIA (VARCHAR) with the base
	 * class, together with pnlCentro as the panel holding the fields. It then picks insert or
	 * update mode from the key argument.
	 */
	private void iniciarCadastro(String[] valorChavePrimaria) {
		super.setTabela("FROTA_TROCA_CORREIA");
		super.getChavePrimaria().addCampo("ID_TROCA_CORREIA", Types.VARCHAR,
				null);

		super.setValor(valorChavePrimaria);
		super.addContainer(pnlCentro);
		if (valorChavePrimaria == null) {
			operacao = TipoOperacao.insercao;
			// In insert mode the code shown to the user is the current maximum plus one, computed
			// by getKey at this moment.
			txtCodigo.setText(this.getKey());
		} else {
			operacao = TipoOperacao.alteracao;
			super.preencherCampos(true);

		}
	}

	/**
	 * Closes through fechar, so the callback also fires when the user cancels.
	 */
	private void cancelar() {
		fechar();
	}

	/**
	 * Validates first, then runs one statement and decides by affected row count. Zero rows raises
	 * an exception, one row commits, and more than one rolls back and raises. Any exception rolls
	 * back, is reported and keeps the form open.
	 */
	public void salvarRegistro(boolean inserirNovo) {
		if (!permitirSalvar(txtDataSaida.getText()))
			return;
		
		int registrosAfetados = 0;
		txtProximaTroca.setText(txtProximaTroca.getText().replace("//.", ""));
		try {
			String sql;
			switch (operacao) {
			case insercao:
				sql = super.gerarSqlInsercao();
				registrosAfetados = acesso.executarUpdate(getTransacao(), sql);
				break;
			case alteracao:
				sql = super.gerarSqlAlteracao();
				registrosAfetados = acesso.executarUpdate(getTransacao(), sql);
				break;
			}
			// For example, an UPDATE touching 2 rows rolls back here, throws, and the catch rolls
			// back again before showing "Falha ao salvar registro."
			if (registrosAfetados == 0) {
				throw new Exception("O registro não foi salvo.", null);
			} else if (registrosAfetados == 1) {
				getTransacao().commit();
			} else if (registrosAfetados > 1) {
				getTransacao().rollback();
				throw new Exception("Múltiplos registros afetados.");
			}
		} catch (Exception e) {
			// A failing rollback is only printed, so the original save error is still reported to
			// the user.
			try {
				getTransacao().rollback();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			Util.erro("Falha ao salvar registro.", e);
			return;
		}
		// This runs only when the save succeeded, because the catch returns. A failed save keeps
		// the form open with its data.
		if (inserirNovo) {
			novoRegistro();
		} else {
			fechar();
		}
	}
	
	/**
	 * Resets the form for another insert. The key and date are written after limparCampos, because
	 * clearing pnlCentro also empties txtCodigo and txtDataSaida. getKey comes after
	 * novaTransacao, so the next key is read on the new transaction.
	 */
	private void novoRegistro() {
		operacao = TipoOperacao.insercao;
		super.setValor(null);
		Util.limparCampos(pnlCentro);
		novaTransacao();
		this.txtPlaca.requestFocus();
		txtCodigo.setText(this.getKey());
		this.txtDataSaida.setText(getDate());
	}

	/**
	 * The base class closes the form before the callback runs. Save-and-new never passes through
	 * here, so it does not fire the callback.
	 */
	@Override
	public void fechar() {
		super.fechar();
		if (callback != null) {
			callback.acao();
		}
	}

	/**
	 * Checks run in order and the first failure stops the save: the vehicle must be chosen, the
	 * next-change mileage must not be empty, and the date text passed in must pass
	 * Global.testDate. A bad date clears the date field and focuses it, with no alert from this
	 * method.
	 */
	private boolean permitirSalvar(String data) {
		if (cmbVeiculo.getSelectedItem() == null) {
			Util
					.mensagemAlerta("Informe o veículo cuja correia dentada sera reposta");
			return false;
		} else if (txtProximaTroca.getText().length() == 0) {
			Util
					.mensagemAlerta("Informe a quilometragem para a proxima troca");
			return false;
		} else if (!Global.testDate(data)) {
			txtDataSaida.setText("");
			txtDataSaida.requestFocus();
			return false;
		}
		return true;
	}

	public Callback getCallback() {
		return callback;
	}

	/**
	 * The callback set here fires on each close through fechar, whether from Cancel or from Save &
	 * Close.
	 */
	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	/**
	 * Returns the next key as the highest ID_TROCA_CORREIA plus one, read on the form's
	 * transaction. For example, a maximum of 41 gives "42". On an empty table MAX returns SQL
	 * NULL, getInt reads it as 0, and the key is "1".
	 */
	public String getKey() {
		try {
			String sql = "select max(ID_TROCA_CORREIA) from FROTA_TROCA_CORREIA";
			qry = getTransacao().createStatement().executeQuery(sql);
			qry.next();
			String key = Integer.toString(qry.getInt(1) + 1);
			qry.getStatement().close();
			qry.close();
			return key;
		} catch (Exception e) {
			// Failures are wrapped unchecked, so the constructor or novoRegistro caller sees them
			// as a RuntimeException.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Gives both combos the models of the combos returned by Global.principal and deselects them
	 * with index -1. Nothing is preselected, so permitirSalvar catches a missing vehicle. The
	 * id-to-index tables come from the same source, so lookups stay consistent with those models.
	 */
	private void preencherCombos() {
		this.hashVeiculo = new Hashtable();
		this.hashNControle = new Hashtable();
		this.cmbVeiculo
				.setModel(Global.principal.getComboVeiculo(false).getModel());
		this.cmbVeiculo.setSelectedIndex(-1);

		this.cmbNControle.setModel(Global.principal
				.getComboNControle(false).getModel());
		this.cmbNControle.setSelectedIndex(-1);

		hashVeiculo = Global.principal.getHashVeiculo(false);
		hashNControle = Global.principal.getHashNControle(false);
	}

	/**
	 * Formats the current date as two-digit day, two-digit month and four-digit year separated by
	 * slashes. This matches the ##/##/#### mask on txtDataSaida.
	 */
	private String getDate() {
		java.text.DateFormat dateFormat = new java.text.SimpleDateFormat(
				"dd/MM/yyyy");
		java.util.Date date = new java.util.Date();
		return dateFormat.format(date);
	}

	/**
	 * Keeps cmbVeiculo and cmbNControle on the same vehicle. controle 0 means the vehicle combo is
	 * the source and the control combo is updated; any other value means the reverse. The query
	 * treats either combo's value as an ID_VEICULO, and a null selection leaves both combos
	 * unchanged.
	 */
	private void atualizarCombos(int controle) {
		Valor valor = new Valor();
		if (controle == 0) {
			valor = (Valor) this.cmbVeiculo.getSelectedItem();
		} else {
			valor = (Valor) this.cmbNControle.getSelectedItem();
		}
		if (valor == null)
			return;
		try {
			ResultSet qry = super
					.getTransacao()
					.createStatement()
					.executeQuery(
							"SELECT ID_VEICULO, ID_COMBUSTIVEL, KM_INICIAL, "
									+ "N_CONTROLE, PLACA, NOME FROM FROTA_VEICULO WHERE "
									+ "ID_VEICULO = " + valor.getValor());

			// The result of next() is not checked. If no vehicle has that id, getObject fails and
			// the exception surfaces wrapped in a RuntimeException.
			qry.next();
			if (controle == 0) {
				// Only column 1 (ID_VEICULO) is used, as the key into the other combo's
				// id-to-index table.
				this.cmbNControle.setSelectedIndex((Integer) hashNControle
						.get(qry.getObject(1)));
			} else {
				this.cmbVeiculo.setSelectedIndex((Integer) hashVeiculo.get(qry
						.getObject(1)));
			}
			qry.getStatement().close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Suggests the next-change mileage as the vehicle's belt interval plus the typed current
	 * mileage. For example, an interval of 60000 with 45000 km gives 105000. The field is locked
	 * first, so an automatic value cannot be edited.
	 */
	private void atualizaProximaTroca(Valor valor) {
		txtProximaTroca.setEditable(false);
		try {
			qry = super
					.getTransacao()
					.createStatement()
					.executeQuery(
							"SELECT correia FROM FROTA_veiculo WHERE ID_veiculo = "
									+ (Integer) valor.getValor());
			qry.next();
			if (txtKmAtual.getText().length() > 0) {
				// A zero interval, which is also what getInt returns for SQL NULL, unlocks the
				// field so the user enters the value by hand. This is the only path that makes it
				// editable again.
				if (qry.getInt(1) != 0) {
					txtProximaTroca.setText(Integer.valueOf(qry.getInt(1)
							+ Integer.parseInt(txtKmAtual.getText())).toString().replace(".", ""));
				} else {
					Util
							.mensagemAlerta("Veículo sem informação de correia dentada. Favor informe manualmente.");
					txtProximaTroca.setEditable(true);
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			// Closes the statement behind the shared qry on every path. Failures while closing are
			// only printed.
			try {
				if (qry != null)
					qry.getStatement().close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is
	 * always regenerated by the Form Editor.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		this.pnlTopo = new javax.swing.JPanel();
		this.jLabel8 = new javax.swing.JLabel();
		this.jSeparator6 = new javax.swing.JSeparator();
		this.pnlCentro = new javax.swing.JPanel();
		this.jLabel3 = new javax.swing.JLabel();
		this.txtCodigo = new javax.swing.JTextField();
		this.jLabel5 = new javax.swing.JLabel();
		this.cmbVeiculo = new javax.swing.JComboBox();
		this.jLabel6 = new javax.swing.JLabel();
		this.jLabel9 = new javax.swing.JLabel();
		this.jLabel13 = new javax.swing.JLabel();
		this.jLabel4 = new javax.swing.JLabel();
		this.cmbNControle = new javax.swing.JComboBox();
		this.txtDataSaida = new componente.EddyFormattedTextField();
		this.jLabel10 = new javax.swing.JLabel();
		this.txtValor = new componente.EddyNumericField();
		this.txtKmAtual = new componente.EddyNumericField();
		this.txtProximaTroca = new componente.EddyNumericField();
		this.jLabel12 = new javax.swing.JLabel();
		this.txtDescricao = new javax.swing.JTextField();
		this.txtPlaca = new javax.swing.JTextField();
		this.pnlBaixo = new javax.swing.JPanel();
		this.jSeparator5 = new javax.swing.JSeparator();
		this.btnSalvarFechar = new javax.swing.JButton();
		this.btnCancelar = new javax.swing.JButton();
		this.btnSalvarNovo = new javax.swing.JButton();

		// Sends focus to the plate field whenever the form gains focus.
		this.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusGained(java.awt.event.FocusEvent evt) {
				TrocaCorreiaCad.this.formFocusGained(evt);
			}
		});

		this.setLayout(new java.awt.BorderLayout());

		this.pnlTopo.setBackground(new java.awt.Color(255, 255, 255));
		this.pnlTopo.setPreferredSize(new java.awt.Dimension(100, 23));
		this.jLabel8.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
		this.jLabel8.setText("Detalhes da Troca da Correia Dentada");

		this.jSeparator6.setBackground(new java.awt.Color(238, 238, 238));
		this.jSeparator6.setForeground(new java.awt.Color(0, 102, 0));

		org.jdesktop.layout.GroupLayout pnlTopoLayout = new org.jdesktop.layout.GroupLayout(
				this.pnlTopo);
		this.pnlTopo.setLayout(pnlTopoLayout);
		pnlTopoLayout
				.setHorizontalGroup(pnlTopoLayout
						.createParallelGroup(
								org.jdesktop.layout.GroupLayout.LEADING)
						.add(
								pnlTopoLayout
										.createSequentialGroup()
										.add(this.jLabel8)
										.addContainerGap(398,
												Short.MAX_VALUE))
						.add(this.jSeparator6,
								org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
								644, Short.MAX_VALUE));
		pnlTopoLayout
				.setVerticalGroup(pnlTopoLayout
						.createParallelGroup(
								org.jdesktop.layout.GroupLayout.LEADING)
						.add(
								pnlTopoLayout
										.createSequentialGroup()
										.add(this.jLabel8)
										.addPreferredGap(
												org.jdesktop.layout.LayoutStyle.RELATED,
												7, Short.MAX_VALUE)
										.add(this.jSeparator6,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
												org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)));

		this.add(this.pnlTopo, java.awt.BorderLayout.NORTH);

		this.pnlCentro.setBackground(new java.awt.Color(255, 255, 255));

		this.jLabel3.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
		this.jLabel3.setText("C\u00f3digo:");

		// Not editable, because its value comes from getKey or from the loaded record.
		this.txtCodigo.setEditable(false);
		this.txtCodigo.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
		// Gets the same name as the key column registered in iniciarCadastro.
		this.txtCodigo.setName("ID_TROCA_CORREIA");
		this.txtCodigo.setPreferredSize(new java.awt.Dimension(128, 21));

		this.jLabel5.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
		this.jLabel5.setText("Veiculo:");

		this.cmbVeiculo.setBackground(new java.awt.Color(250, 250, 255));
		this.cmbVeiculo.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
		this.cmbVeiculo.setName("ID_VEICULO");
		// Leaving the vehicle combo syncs the control combo.
		this.cmbVeiculo.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent evt) {
				TrocaCorreiaCad.this.cmbVeiculoFocusLost(evt);
			}
		});
		this.cmbVeiculo.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				TrocaCorreiaCad.this.cmbVeiculoKeyPressed(evt);
			}
		});

		this.jLabel6.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
		this.jLabel6.setText("Descri\u00e7\u00e3o:");

		this.jLabel9.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
		this.jLabel9.setText("Km. Atual:");

		this.jLabel13.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
		this.jLabel13.setText("Data:");

		this.jLabel4.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
		this.jLabel4.setText("N. de Controle:");

		this.cmbNControle.setBackground(new java.awt.Color(250, 250, 255));
		this.cmbNControle.setFont(new java.awt.Font("Bitstream Vera Sans", 1,
				11));
		// cmbNControle and txtPlaca get empty names. In this class they serve only navigation and
		// syncing of cmbVeiculo.
		this.cmbNControle.setName("");
		this.cmbNControle.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent evt) {
				TrocaCorreiaCad.this.cmbNControleFocusLost(evt);
			}
		});
		this.cmbNControle.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				TrocaCorreiaCad.this.cmbNControleKeyPressed(evt);
			}
		});

		this.txtDataSaida.setFont(new java.awt.Font("Bitstream Vera Sans", 0,
				12));
		// The mask matches the format returned by getDate.
		this.txtDataSaida.setMask("##/##/####");
		this.txtDataSaida.setName("DATA");
		this.txtDataSaida.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				TrocaCorreiaCad.this.txtDataSaidaKeyPressed(evt);
			}
		});

		this.jLabel10.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
		this.jLabel10.setHorizontalAlignment(4);
		this.jLabel10.setText("Valor:");

		this.txtValor.setText("eddyNumericField1");
		this.txtValor.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
		this.txtValor.setName("VALOR");
		this.txtValor.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				TrocaCorreiaCad.this.txtValorKeyPressed(evt);
			}
		});

		this.txtKmAtual.setText("eddyNumericField1");
		this.txtKmAtual.setDecimalFormat("");
		this.txtKmAtual.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
		// txtKmAtualFocusLost and atualizaProximaTroca call Integer.parseInt on this field's text,
		// so they depend on the field accepting only integers.
		this.txtKmAtual.setIntegerOnly(true);
		this.txtKmAtual.setName("KM_ATUAL");
		// Leaving the mileage field runs the consumption check and fills txtProximaTroca.
		this.txtKmAtual.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent evt) {
				TrocaCorreiaCad.this.txtKmAtualFocusLost(evt);
			}
		});
		this.txtKmAtual.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				TrocaCorreiaCad.this.txtKmAtualKeyPressed(evt);
			}
		});

		// Starts locked. atualizaProximaTroca unlocks it only when the vehicle has no belt
		// interval.
		this.txtProximaTroca.setEditable(false);
		this.txtProximaTroca.setText("eddyNumericField1");
		this.txtProximaTroca.setDecimalFormat("");
		this.txtProximaTroca
				.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
		this.txtProximaTroca.setIntegerOnly(true);
		this.txtProximaTroca.setName("PROXIMA_TROCA");
		// Leaving this field checks that the next change lies beyond the current mileage.
		this.txtProximaTroca.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent evt) {
				TrocaCorreiaCad.this.txtProximaTrocaFocusLost(evt);
			}
		});

		this.jLabel12.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
		this.jLabel12.setHorizontalAlignment(4);
		this.jLabel12.setText("Proxima Troca:");

		this.txtDescricao.setFont(new java.awt.Font("Bitstream Vera Sans", 0,
				12));
		this.txtDescricao.setName("DESCRICAO");
		this.txtDescricao.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				TrocaCorreiaCad.this.txtDescricaoKeyPressed(evt);
			}
		});

		this.txtPlaca.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
		this.txtPlaca.setName("");
		// Enter in the plate field runs the plate lookup.
		this.txtPlaca.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				TrocaCorreiaCad.this.txtPlacaActionPerformed(evt);
			}
		});
		this.txtPlaca.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				TrocaCorreiaCad.this.txtPlacaKeyPressed(evt);
			}
		});

		org.jdesktop.layout.GroupLayout pnlCentroLayout = new org.jdesktop.layout.GroupLayout(
				this.pnlCentro);
		this.pnlCentro.setLayout(pnlCentroLayout);
		pnlCentroLayout
				.setHorizontalGroup(pnlCentroLayout
						.createParallelGroup(
								org.jdesktop.layout.GroupLayout.LEADING)
						.add(
								pnlCentroLayout
										.createSequentialGroup()
										.addContainerGap()
										.add(
												pnlCentroLayout
														.createParallelGroup(
																org.jdesktop.layout.GroupLayout.TRAILING)
														.add(this.jLabel13)
														.add(this.jLabel9)
														.add(this.jLabel6)
														.add(this.jLabel5)
														.add(this.jLabel4)
														.add(this.jLabel3))
										.addPreferredGap(
												org.jdesktop.layout.LayoutStyle.RELATED)
										.add(
												pnlCentroLayout
														.createParallelGroup(
																org.jdesktop.layout.GroupLayout.LEADING)
														.add(
																this.cmbNControle,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																274,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
														.add(
																this.txtCodigo,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																90,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
														.add(
																pnlCentroLayout
																		.createSequentialGroup()
																		.add(
																				pnlCentroLayout
																						.createParallelGroup(
																								org.jdesktop.layout.GroupLayout.TRAILING)
																						.add(
																								org.jdesktop.layout.GroupLayout.LEADING,
																								pnlCentroLayout
																										.createSequentialGroup()
																										.add(
																												pnlCentroLayout
																														.createParallelGroup(
																																org.jdesktop.layout.GroupLayout.LEADING,
																																false)
																														.add(
																																this.txtDataSaida,
																																org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																																org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																																Short.MAX_VALUE)
																														.add(
																																this.txtKmAtual,
																																org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																																90,
																																Short.MAX_VALUE))
																										.add(
																												pnlCentroLayout
																														.createParallelGroup(
																																org.jdesktop.layout.GroupLayout.LEADING)
																														.add(
																																pnlCentroLayout
																																		.createSequentialGroup()
																																		.add(
																																				122,
																																				122,
																																				122)
																																		.add(
																																				this.jLabel10,
																																				org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																																				49,
																																				Short.MAX_VALUE)
																																		.addPreferredGap(
																																				org.jdesktop.layout.LayoutStyle.RELATED)
																																		.add(
																																				this.txtValor,
																																				org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																																				org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																																				org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
																														.add(
																																pnlCentroLayout
																																		.createSequentialGroup()
																																		.add(
																																				76,
																																				76,
																																				76)
																																		.add(
																																				this.jLabel12,
																																				org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																																				93,
																																				Short.MAX_VALUE)
																																		.addPreferredGap(
																																				org.jdesktop.layout.LayoutStyle.RELATED)
																																		.add(
																																				this.txtProximaTroca,
																																				org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																																				org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																																				org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																																		.add(
																																				2,
																																				2,
																																				2)))
																										.add(
																												147,
																												147,
																												147))
																						.add(
																								org.jdesktop.layout.GroupLayout.LEADING,
																								pnlCentroLayout
																										.createSequentialGroup()
																										.add(
																												this.txtPlaca,
																												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																												83,
																												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																										.addPreferredGap(
																												org.jdesktop.layout.LayoutStyle.RELATED)
																										.add(
																												this.cmbVeiculo,
																												0,
																												445,
																												Short.MAX_VALUE))
																						.add(
																								org.jdesktop.layout.GroupLayout.LEADING,
																								this.txtDescricao,
																								org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																								534,
																								Short.MAX_VALUE))
																		.addPreferredGap(
																				org.jdesktop.layout.LayoutStyle.RELATED)))
										.add(0, 0, 0)));
		pnlCentroLayout
				.setVerticalGroup(pnlCentroLayout
						.createParallelGroup(
								org.jdesktop.layout.GroupLayout.LEADING)
						.add(
								pnlCentroLayout
										.createSequentialGroup()
										.addContainerGap()
										.add(
												pnlCentroLayout
														.createParallelGroup(
																org.jdesktop.layout.GroupLayout.BASELINE)
														.add(
																this.txtCodigo,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																0,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
														.add(
																this.jLabel3,
																org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE))
										.addPreferredGap(
												org.jdesktop.layout.LayoutStyle.RELATED)
										.add(
												pnlCentroLayout
														.createParallelGroup(
																org.jdesktop.layout.GroupLayout.BASELINE)
														.add(
																this.cmbNControle,
																0,
																0,
																Short.MAX_VALUE)
														.add(this.jLabel4))
										.addPreferredGap(
												org.jdesktop.layout.LayoutStyle.RELATED)
										.add(
												pnlCentroLayout
														.createParallelGroup(
																org.jdesktop.layout.GroupLayout.BASELINE)
														.add(
																this.jLabel5,
																org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE)
														.add(
																this.txtPlaca,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
														.add(
																this.cmbVeiculo,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																0,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												org.jdesktop.layout.LayoutStyle.RELATED)
										.add(
												pnlCentroLayout
														.createParallelGroup(
																org.jdesktop.layout.GroupLayout.BASELINE)
														.add(this.jLabel6)
														.add(
																this.txtDescricao,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												org.jdesktop.layout.LayoutStyle.RELATED)
										.add(
												pnlCentroLayout
														.createParallelGroup(
																org.jdesktop.layout.GroupLayout.LEADING)
														.add(
																pnlCentroLayout
																		.createSequentialGroup()
																		.add(
																				6,
																				6,
																				6)
																		.add(
																				pnlCentroLayout
																						.createParallelGroup(
																								org.jdesktop.layout.GroupLayout.BASELINE)
																						.add(
																								this.jLabel13)
																						.add(
																								this.txtDataSaida,
																								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																								org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																						.add(
																								this.txtProximaTroca,
																								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																								org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																						.add(
																								this.jLabel12)))
														.add(
																pnlCentroLayout
																		.createSequentialGroup()
																		.add(
																				32,
																				32,
																				32)
																		.add(
																				pnlCentroLayout
																						.createParallelGroup(
																								org.jdesktop.layout.GroupLayout.BASELINE)
																						.add(
																								this.jLabel9)
																						.add(
																								this.txtKmAtual,
																								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																								org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																						.add(
																								this.jLabel10)
																						.add(
																								this.txtValor,
																								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
																								org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
										.addContainerGap()));
		// Gives the listed inputs a common height, whatever their individual preferred sizes.
		pnlCentroLayout
				.linkSize(
						new java.awt.Component[] { this.cmbNControle,
								this.cmbVeiculo, this.txtCodigo,
								this.txtDataSaida, this.txtKmAtual,
								this.txtProximaTroca, this.txtValor },
						org.jdesktop.layout.GroupLayout.VERTICAL);

		this.add(this.pnlCentro, java.awt.BorderLayout.CENTER);

		this.pnlBaixo.setBackground(new java.awt.Color(255, 255, 255));

		this.jSeparator5.setBackground(new java.awt.Color(238, 238, 238));
		this.jSeparator5.setForeground(new java.awt.Color(0, 102, 0));

		this.btnSalvarFechar.setBackground(new java.awt.Color(204, 204, 204));
		this.btnSalvarFechar
				.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
		// Mnemonics F, C and O are Alt shortcuts for the buttons, separate from the F-key labels
		// in their texts.
		this.btnSalvarFechar.setMnemonic('F');
		this.btnSalvarFechar.setText("Salvar & Fechar - F4");
		this.btnSalvarFechar
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						TrocaCorreiaCad.this.btnSalvarFecharActionPerformed(evt);
					}
				});

		this.btnCancelar.setBackground(new java.awt.Color(204, 204, 204));
		this.btnCancelar.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
		this.btnCancelar.setMnemonic('C');
		this.btnCancelar.setText("Cancelar - F5");
		this.btnCancelar.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				TrocaCorreiaCad.this.btnCancelarActionPerformed(evt);
			}
		});

		this.btnSalvarNovo.setBackground(new java.awt.Color(204, 204, 204));
		this.btnSalvarNovo
				.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
		this.btnSalvarNovo.setMnemonic('O');
		this.btnSalvarNovo.setText("Salvar & Novo - F3");
		this.btnSalvarNovo
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						TrocaCorreiaCad.this.btnSalvarNovoActionPerformed(evt);
					}
				});

		org.jdesktop.layout.GroupLayout pnlBaixoLayout = new org.jdesktop.layout.GroupLayout(
				this.pnlBaixo);
		this.pnlBaixo.setLayout(pnlBaixoLayout);
		pnlBaixoLayout.setHorizontalGroup(pnlBaixoLayout.createParallelGroup(
				org.jdesktop.layout.GroupLayout.LEADING).add(
				this.jSeparator5,
				org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 644,
				Short.MAX_VALUE).add(
				pnlBaixoLayout.createSequentialGroup().addContainerGap().add(
						this.btnSalvarNovo).addPreferredGap(
						org.jdesktop.layout.LayoutStyle.RELATED).add(
						this.btnSalvarFechar).addPreferredGap(
						org.jdesktop.layout.LayoutStyle.RELATED).add(
						this.btnCancelar).addContainerGap(219,
						Short.MAX_VALUE)));
		pnlBaixoLayout.setVerticalGroup(pnlBaixoLayout.createParallelGroup(
				org.jdesktop.layout.GroupLayout.LEADING).add(
				pnlBaixoLayout.createSequentialGroup().add(
						this.jSeparator5,
						org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2,
						org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(
								org.jdesktop.layout.LayoutStyle.RELATED).add(
								pnlBaixoLayout
										.createParallelGroup(
												org.jdesktop.layout.GroupLayout.BASELINE)
										.add(this.btnSalvarNovo).add(
												this.btnSalvarFechar).add(
												this.btnCancelar))
						.addContainerGap(-1, Short.MAX_VALUE)));

		// The button bar sits below the input panel.
		this.add(this.pnlBaixo, java.awt.BorderLayout.SOUTH);
	}//GEN-END:initComponents

	
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton btnCancelar;
	private javax.swing.JButton btnSalvarFechar;
	private javax.swing.JButton btnSalvarNovo;
	/**
	 * Holds the control-number list. Its selection is kept in step with cmbVeiculo by
	 * atualizarCombos.
	 */
	private javax.swing.JComboBox cmbNControle;
	/**
	 * Its selected Valor supplies the vehicle id used by the mileage check, the belt-interval
	 * lookup and permitirSalvar.
	 */
	private javax.swing.JComboBox cmbVeiculo;
	private javax.swing.JLabel jLabel10;
	private javax.swing.JLabel jLabel12;
	private javax.swing.JLabel jLabel13;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JLabel jLabel8;
	private javax.swing.JLabel jLabel9;
	private javax.swing.JSeparator jSeparator5;
	private javax.swing.JSeparator jSeparator6;
	private javax.swing.JPanel pnlBaixo;
	private javax.swing.JPanel pnlCentro;
	private javax.swing.JPanel pnlTopo;
	private javax.swing.JTextField txtCodigo;
	private componente.EddyFormattedTextField txtDataSaida;
	private javax.swing.JTextField txtDescricao;
	/**
	 * Its text is parsed with Integer.parseInt when focus leaves.
	 */
	private componente.EddyNumericField txtKmAtual;
	private javax.swing.JTextField txtPlaca;
	/**
	 * Filled automatically from the belt interval, or by hand when the vehicle has none. It must
	 * not be empty for a save to proceed.
	 */
	private componente.EddyNumericField txtProximaTroca;
	private componente.EddyNumericField txtValor;
	// End of variables declaration//GEN-END:variables

}
