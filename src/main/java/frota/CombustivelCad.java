/*
 * Edits one FROTA_COMBUSTIVEL record, a description and a four-decimal value, inside the panel
 * that Combustivel shows in place of its grid. The constructor builds the widgets; iniciarCadastro
 * then binds the table, the key and the center panel, and loads the record when a key is given.
 * Saving checks both fields and runs an INSERT (with a key one above the current maximum) or an
 * UPDATE in the form's transaction. It commits only when exactly one row changed. Closing runs the
 * callback set by the owner, which restores the list.
 */
package frota;

import componente.Acesso;
import componente.Callback;
import componente.EddyNumericField;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.sql.CampoValor;

import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.sql.Types;

public class CombustivelCad extends ModeloCadastro {

	/**
	 * Set by the owner after construction; fechar runs it so the owner can remove this form and
	 * reload its grid.
	 */
	private Callback callback;
	private Acesso acesso;
	/**
	 * Chooses INSERT or UPDATE in salvarRegistro; it is set in iniciarCadastro and reset to
	 * insercao by novoRegistro after a save-and-new.
	 */
	private TipoOperacao operacao;
	private CampoValor campoId_setor;

	/**
	 * Holds the result of the last getKey query, which is closed before getKey returns.
	 */
	private ResultSet qry;

	/**
	 * Internal field for ID_COMBUSTIVEL, filled with getKey's value just before the INSERT
	 * statement is generated.
	 */
	CampoValor campoId_combustivel;

	private javax.swing.JButton btnCancelar;
	private javax.swing.JButton btnSalvarFechar;
	private javax.swing.JButton btnSalvarNovo;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JLabel jLabel8;
	private javax.swing.JSeparator jSeparator5;
	private javax.swing.JSeparator jSeparator6;
	private javax.swing.JPanel pnlBaixo;
	private javax.swing.JPanel pnlCentro;
	private javax.swing.JPanel pnlTopo;
	private javax.swing.JTextField txtNome;
	private EddyNumericField txtValor;

	/**
	 * Monta os componentes visuais do formulário
	 */
	private void initComponents() {

		// Builds a header strip, a center panel with the description and value fields, and a
		// button bar that the center panel's own layout places under the fields.
		pnlTopo = new javax.swing.JPanel();
		jLabel8 = new javax.swing.JLabel();
		jSeparator6 = new javax.swing.JSeparator();
		pnlCentro = new javax.swing.JPanel();
		jLabel5 = new javax.swing.JLabel();
		txtNome = new javax.swing.JTextField();
		pnlBaixo = new javax.swing.JPanel();
		jSeparator5 = new javax.swing.JSeparator();
		btnSalvarFechar = new javax.swing.JButton();
		btnCancelar = new javax.swing.JButton();
		btnSalvarNovo = new javax.swing.JButton();
		jLabel6 = new javax.swing.JLabel();
		txtValor = new EddyNumericField();

		// Focus given to the form goes straight to the description field.
		this.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusGained(java.awt.event.FocusEvent evt) {
				CombustivelCad.this.formFocusGained(evt);
			}
		});
		this.setLayout(new java.awt.BorderLayout());

		pnlTopo.setBackground(new java.awt.Color(255, 255, 255));
		pnlTopo.setPreferredSize(new java.awt.Dimension(100, 23));

		jLabel8.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
		jLabel8.setText("Dados do Combustível:");

		jSeparator6.setBackground(new java.awt.Color(238, 238, 238));
		jSeparator6.setForeground(new java.awt.Color(0, 102, 0));

		org.jdesktop.layout.GroupLayout pnlTopoLayout = new org.jdesktop.layout.GroupLayout(pnlTopo);
		pnlTopo.setLayout(pnlTopoLayout);
		pnlTopoLayout.setHorizontalGroup(pnlTopoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jSeparator6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 461, Short.MAX_VALUE).add(pnlTopoLayout.createSequentialGroup().add(jLabel8).addContainerGap(314, Short.MAX_VALUE)));
		pnlTopoLayout.setVerticalGroup(pnlTopoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, pnlTopoLayout.createSequentialGroup().add(jLabel8).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 7, Short.MAX_VALUE).add(jSeparator6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)));

		this.add(pnlTopo, java.awt.BorderLayout.NORTH);

		pnlCentro.setBackground(new java.awt.Color(255, 255, 255));

		jLabel5.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
		jLabel5.setText("Descrição:");

		txtNome.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
		// The component names equal the FROTA_COMBUSTIVEL column names, and pnlCentro, which holds
		// these fields, is passed to addContainer in iniciarCadastro.
		txtNome.setName("NOME");
		txtNome.setPreferredSize(new java.awt.Dimension(67, 21));
		txtNome.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				CombustivelCad.this.txtNomeKeyPressed(evt);
			}
		});

		pnlBaixo.setBackground(new java.awt.Color(255, 255, 255));

		jSeparator5.setBackground(new java.awt.Color(238, 238, 238));
		jSeparator5.setForeground(new java.awt.Color(0, 102, 0));

		// Each button only calls the matching eventoF3, eventoF4 or eventoF5 handler, the same
		// keys its label names.
		btnSalvarFechar.setBackground(new java.awt.Color(204, 204, 204));
		btnSalvarFechar.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
		btnSalvarFechar.setMnemonic('F');
		btnSalvarFechar.setText("Salvar & Fechar - F4");
		btnSalvarFechar.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				CombustivelCad.this.btnSalvarFecharActionPerformed(evt);
			}
		});

		btnCancelar.setBackground(new java.awt.Color(204, 204, 204));
		btnCancelar.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
		btnCancelar.setMnemonic('C');
		btnCancelar.setText("Cancelar - F5");
		btnCancelar.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				CombustivelCad.this.btnCancelarActionPerformed(evt);
			}
		});

		btnSalvarNovo.setBackground(new java.awt.Color(204, 204, 204));
		btnSalvarNovo.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
		btnSalvarNovo.setMnemonic('O');
		btnSalvarNovo.setText("Salvar & Novo - F3");
		btnSalvarNovo.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				CombustivelCad.this.btnSalvarNovoActionPerformed(evt);
			}
		});

		org.jdesktop.layout.GroupLayout pnlBaixoLayout = new org.jdesktop.layout.GroupLayout(pnlBaixo);
		pnlBaixo.setLayout(pnlBaixoLayout);
		pnlBaixoLayout.setHorizontalGroup(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jSeparator5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 437, Short.MAX_VALUE).add(pnlBaixoLayout.createSequentialGroup().addContainerGap().add(btnSalvarNovo).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(btnSalvarFechar).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(btnCancelar).addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		pnlBaixoLayout.setVerticalGroup(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(pnlBaixoLayout.createSequentialGroup().add(jSeparator5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(btnSalvarFechar).add(btnSalvarNovo).add(btnCancelar)).addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		jLabel6.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
		jLabel6.setText("Valor:");

		// The pattern and the four fraction digits match the grid's NUMERIC(15,4) cast, so a value
		// keeps four decimals both here and in the list.
		txtValor.setDecimalFormat("#,##0.0000");
		txtValor.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
		txtValor.setMaximumFractionDigits(4);
		txtValor.setName("VALOR");
		txtValor.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				CombustivelCad.this.txtValorKeyPressed(evt);
			}
		});

		org.jdesktop.layout.GroupLayout pnlCentroLayout = new org.jdesktop.layout.GroupLayout(pnlCentro);
		pnlCentro.setLayout(pnlCentroLayout);
		pnlCentroLayout.setHorizontalGroup(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(pnlCentroLayout.createSequentialGroup().addContainerGap().add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(pnlBaixo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(txtNome, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 437, Short.MAX_VALUE).add(txtValor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 104, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jLabel5).add(jLabel6)).addContainerGap()));
		// The flexible gap between the value field and pnlBaixo pushes the buttons to the bottom
		// as the panel grows.
		pnlCentroLayout.setVerticalGroup(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCentroLayout.createSequentialGroup().addContainerGap().add(jLabel5).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(txtNome, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(10, 10, 10).add(jLabel6).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(txtValor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(pnlBaixo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addContainerGap()));

		this.add(pnlCentro, java.awt.BorderLayout.CENTER);

	}

	private void formFocusGained(java.awt.event.FocusEvent evt) {
		this.txtNome.requestFocus();
	}

	private void btnSalvarNovoActionPerformed(java.awt.event.ActionEvent evt) {
		this.eventoF3();
	}

	private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {
		this.eventoF5();
	}

	private void btnSalvarFecharActionPerformed(java.awt.event.ActionEvent evt) {
		this.eventoF4();
	}

	/**
	 * Down or Enter in the description moves to the value field, giving a keyboard path through
	 * the form.
	 */
	private void txtNomeKeyPressed(KeyEvent evt) {
		if ((evt.getKeyCode() == KeyEvent.VK_DOWN) || evt.getKeyCode() == KeyEvent.VK_ENTER) {
			this.txtValor.requestFocus();
		}
	}

	/**
	 * Enter in the value field saves and clears the form for a new record, the same as F3; Up goes
	 * back to the description.
	 */
	private void txtValorKeyPressed(KeyEvent evt) {
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			this.eventoF3();
		} else if (evt.getKeyCode() == KeyEvent.VK_UP) {
			this.txtNome.requestFocus();
		}
	}

	/**
	 * The widgets are built before iniciarCadastro because it hands pnlCentro to addContainer and
	 * may fill the fields.
	 */
	public CombustivelCad(Acesso acesso, String[] valorChavePrimaria) {
		super(acesso);
		this.acesso = acesso;

		initComponents();
		iniciarCadastro(valorChavePrimaria);
	}

	/**
	 * F3 saves and keeps the form open for another insert, while F4 below saves and closes.
	 */
	@Override
	protected void eventoF3() {
		this.salvarRegistro(true);

	}

	@Override
	protected void eventoF4() {
		this.salvarRegistro(false);

	}

	/**
	 * F5 closes without saving; fechar still runs the callback, so the owner restores its grid.
	 */
	@Override
	protected void eventoF5() {
		this.cancelar();

	}

	private void iniciarCadastro(String[] valorChavePrimaria) {
		super.setTabela("FROTA_COMBUSTIVEL");

		// The key column is declared for the base class, and a separate internal field for the
		// same column carries the new id on inserts.
		super.getChavePrimaria().addCampo("ID_COMBUSTIVEL", Types.VARCHAR, null);
		this.campoId_combustivel = super.addCampoInterno("ID_COMBUSTIVEL", Types.INTEGER, null);

		// setValor receives null for an insert, so no existing record is targeted.
		super.setValor(valorChavePrimaria);
		super.addContainer(this.pnlCentro);

		// A null key means insert and the fields stay empty; otherwise the existing record is
		// loaded through preencherCampos(true).
		if (valorChavePrimaria == null) {
			this.operacao = ModeloCadastro.TipoOperacao.insercao;
			this.txtNome.requestFocus();
		} else {
			this.operacao = ModeloCadastro.TipoOperacao.alteracao;
			super.preencherCampos(true);
		}
	}

	private void cancelar() {
		this.fechar();
	}

	public void salvarRegistro(boolean inserirNovo) {
		// When a field is empty, nothing is written and the transaction is left untouched.
		if (!this.permitirSalvar()) {
			return;
		}

		String sql;
		int registrosAfetados = 0;

		try {
			switch (this.operacao) {
				case insercao:
					// The new id is read in the same transaction as the INSERT; for example, a
					// highest id of 7 gives "8".
					this.campoId_combustivel.setValor(getKey());
					sql = super.gerarSqlInsercao();
					registrosAfetados = this.acesso.executarUpdate(getTransacao(), sql);
					break;
				case alteracao:
					sql = super.gerarSqlAlteracao();
					registrosAfetados = this.acesso.executarUpdate(getTransacao(), sql);
					break;
			}

			// Exactly one row leads to a commit; zero rows throws, and more than one rolls back
			// and throws, so both failure paths reach the catch below.
			if (registrosAfetados == 0) {

				throw new Exception("O registro não foi salvo.", null);
			} else if (registrosAfetados == 1) {

				this.getTransacao().commit();
			} else if (registrosAfetados > 1) {
				this.getTransacao().rollback();
				throw new Exception("Múltiplos registros afetados.");
			}
		} catch (Exception e) {
			// The catch rolls back again and shows the error, then returns without closing, so the
			// typed values stay in the form for another try.
			try {
				this.getTransacao().rollback();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			Util.erro("Falha ao salvar registro.", e);
			return;
		}

		// Save-and-new resets the form; save-and-close first reloads the main screen's fuel combo,
		// then fechar runs the callback that reloads the owner's grid.
		if (inserirNovo) {
			this.novoRegistro();
		} else {
			Global.principal.preencherComboCombustivel();

			this.fechar();
		}
	}

	private void novoRegistro() {

		// Returns to insert mode with no key, empty fields and a fresh transaction, since this
		// point is reached only after the previous transaction was committed.
		this.operacao = ModeloCadastro.TipoOperacao.insercao;
		super.setValor(null);

		Util.limparCampos(this.pnlCentro);

		this.novaTransacao();

		this.txtNome.requestFocus();
	}

	@Override
	public void fechar() {
		// The base close runs before the callback, so the owner removes this form only after the
		// form has closed itself.
		super.fechar();
		if (this.callback != null) {
			this.callback.acao();
		}
	}

	/**
	 * Valida os campos obrigatórios antes de salvar
	 */
	private boolean permitirSalvar() {

		// Only empty text is rejected, and the description is checked first, so with both fields
		// empty only its message appears and focus goes to the description.
		if (this.txtNome.getText().length() == 0) {
			Util.mensagemAlerta("E necessario digitar uma descrição para o combustível!");
			this.txtNome.requestFocus();
			return false;
		}
		if (this.txtValor.getText().length() == 0) {
			Util.mensagemErro("E necessario digitar um valor padrao para o combustível!");
			this.txtValor.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * @return the callback
	 */
	public Callback getCallback() {
		return callback;
	}

	/**
	 * @param callback the callback to set
	 */
	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	/**
	 * Gera o próximo código a partir do maior ID_COMBUSTIVEL existente
	 */
	public String getKey() {
		// Reads MAX(ID_COMBUSTIVEL) through the form's transaction and adds one; on an empty table
		// MAX is SQL NULL, getInt returns 0 and the key is "1". Any failure is rethrown unchecked,
		// and salvarRegistro's catch turns it into a rollback and an error message.
		try {
			String sql = "select max(ID_COMBUSTIVEL) from FROTA_COMBUSTIVEL";
			this.qry = getTransacao().createStatement().executeQuery(sql);
			this.qry.next();
			String s = Integer.toString(this.qry.getInt(1) + 1);
			this.qry.getStatement().close();
			this.qry.close();

			return s;
		} catch (Exception e) {
			throw new RuntimeException(e);

		}
	}

}
