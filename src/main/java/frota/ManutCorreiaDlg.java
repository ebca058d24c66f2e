/*
 * Collects the details of a timing-belt change for one vehicle and stores them as a new row of
 * FROTA_TROCA_CORREIA. The constructor takes the vehicle, date and mileage from a calling
 * ManutencaoCad or ManutImportCad and uses that caller's acesso for the database. It prefills the
 * value and description from the caller's vetCorreia list. It also queries the last recorded belt
 * mileage and the vehicle's belt interval to fill the read-only field and the next-change field.
 * The user steps through the fields with Enter and the arrow keys. eventoF3 validates, inserts and
 * closes the dialog, while eventoF4 and the window close button discard the input.
 */
package frota;

import componente.Acesso;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;

/**
 * Dialog para informar os detalhes da troca da correia dentada.
 */
public class ManutCorreiaDlg extends HotkeyDialog {
	private ButtonGroup Group;
	private JButton btnCancelar;
	private JButton btnImprimir;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel8;
	private JPanel jPanel1;
	private JPanel jPanel4;
	private JSeparator jSeparator1;
	private JSeparator jSeparator3;
	private JLabel labTitulo;
	private JPanel pnlCorpo;
	private JRadioButton rdMotorista4;
	private JTextField txtDescricao;
	private EddyNumericField txtKmAnterior;
	private EddyNumericField txtKmAtual;
	private EddyNumericField txtProximaTroca;
	private EddyNumericField txtValor;
	/**
	 * Borrowed from m1 or m2 in the constructor; every query in this dialog runs on its
	 * connection, so it must be set before any SQL runs.
	 */
	private Acesso acesso;
	public ManutencaoCad m1;
	public ManutImportCad m2;
	/**
	 * Vehicle key used both for the history and interval lookups and as ID_VEICULO in the inserted
	 * row.
	 */
	private int id_veiculo;
	/**
	 * Kept as received and converted only at insert time through Util.parseSqlDate.
	 */
	private String data;
	private int id_manutencao;

	/**
	 * Builds the three stacked panels: the header at PAGE_START, the labelled fields at CENTER and
	 * the OK/Cancel buttons at PAGE_END. It finishes with pack(), but centralizar_form later
	 * replaces that packed size. All field objects exist only after this runs, so the constructor
	 * must call it before touching any of them.
	 */
	private void initComponents() {// GEN-BEGIN:initComponents
		Group = new ButtonGroup();
		rdMotorista4 = new JRadioButton();
		jPanel1 = new JPanel();
		labTitulo = new JLabel();
		jLabel2 = new JLabel();
		pnlCorpo = new JPanel();
		jSeparator1 = new JSeparator();
		jLabel1 = new JLabel();
		txtKmAtual = new EddyNumericField();
		jLabel8 = new JLabel();
		txtKmAnterior = new EddyNumericField();
		jLabel4 = new JLabel();
		jLabel5 = new JLabel();
		txtProximaTroca = new EddyNumericField();
		txtValor = new EddyNumericField();
		jLabel6 = new JLabel();
		txtDescricao = new JTextField();
		jPanel4 = new JPanel();
		btnCancelar = new JButton();
		btnImprimir = new JButton();
		jSeparator3 = new JSeparator();

		Group.add(rdMotorista4);
		rdMotorista4.setSelected(true);
		rdMotorista4.setText("Marca");
		rdMotorista4.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		rdMotorista4.setMargin(new Insets(0, 0, 0, 0));
		rdMotorista4.setOpaque(false);
		// Closing the window only disposes it, with no insert, which has the same effect as
		// Cancel.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Troca da Correia");
		// Focus goes to the current-km field as soon as the window opens, so typing can start
		// there without a click.
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowOpened(WindowEvent evt) {
				formWindowOpened(evt);
			}
		});
		jPanel1.setBackground(new Color(250, 250, 255));
		jPanel1.setPreferredSize(new Dimension(100, 65));
		labTitulo.setFont(new Font("Bitstream Vera Sans", 1, 12));
		labTitulo.setText("Detalhes da troca da correia dentada");
		jLabel2.setFont(new Font("Bitstream Vera Sans", 0, 11));
		jLabel2.setText("Preencha as opções:");
		org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(
				jPanel1Layout
					.createSequentialGroup()
					.addContainerGap()
					.add(
						jPanel1Layout
							.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
							.add(jLabel2)
							.add(
								org.jdesktop.layout.GroupLayout.TRAILING,
								labTitulo,
								org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
								329,
								Short.MAX_VALUE)).addContainerGap()));
		jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(
				jPanel1Layout
					.createSequentialGroup()
					.addContainerGap()
					.add(
						labTitulo,
						org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
						26,
						org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
					.add(jLabel2).addContainerGap(
						org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
						Short.MAX_VALUE)));
		getContentPane()
			.add(
				jPanel1,
				java.awt.BorderLayout.PAGE_START);
		pnlCorpo.setBackground(new Color(250, 250, 255));
		pnlCorpo.setMaximumSize(null);
		jSeparator1.setBackground(new Color(239, 243, 231));
		jSeparator1.setForeground(new Color(183, 206, 228));
		jLabel1.setFont(new Font("Bitstream Vera Sans", 0, 11));
		jLabel1.setText("KM atual:");
		txtKmAtual.setDecimalFormat("");
		txtKmAtual.setFont(new Font("Bitstream Vera Sans", 0, 12));
		txtKmAtual.setIntegerOnly(true);
		txtKmAtual.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				txtKmAtualKeyPressed(evt);
			}
		});
		jLabel8.setFont(new Font("Bitstream Vera Sans", 0, 11));
		jLabel8.setText("Descrição:");
		// The previous-change mileage is display only: the user cannot type in it, and no arrow or
		// Enter handler moves focus to it.
		txtKmAnterior.setEditable(false);
		txtKmAnterior.setDecimalFormat("");
		txtKmAnterior.setFont(new Font("Bitstream Vera Sans", 0, 12));
		txtKmAnterior.setIntegerOnly(true);
		jLabel4.setFont(new Font("Bitstream Vera Sans", 0, 11));
		jLabel4.setText("KM na última troca:");
		jLabel5.setFont(new Font("Bitstream Vera Sans", 0, 11));
		jLabel5.setText("KM Próxima Troca:");
		txtProximaTroca.setDecimalFormat("");
		txtProximaTroca.setFont(new Font("Bitstream Vera Sans", 0, 12));
		txtProximaTroca.setIntegerOnly(true);
		txtProximaTroca.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				txtProximaTrocaKeyPressed(evt);
			}
		});
		txtValor.setFont(new Font("Bitstream Vera Sans", 0, 12));
		txtValor.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				txtValorKeyPressed(evt);
			}
		});
		jLabel6.setFont(new Font("Bitstream Vera Sans", 0, 11));
		jLabel6.setText("Valor:");
		txtDescricao.setFont(new Font("Bitstream Vera Sans", 0, 12));
		txtDescricao.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				txtDescricaoKeyPressed(evt);
			}
		});
		org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
		pnlCorpo.setLayout(pnlCorpoLayout);
		// Horizontally, the labels form one right-aligned column and the fields form a second
		// column. The three numeric fields keep a fixed 72 px gap after them, so they are narrower
		// than the description field, which stretches to the edge.
		pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout
			.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(
				org.jdesktop.layout.GroupLayout.TRAILING,
				jSeparator1,
				org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
				353,
				Short.MAX_VALUE)
			.add(
				pnlCorpoLayout
					.createSequentialGroup()
					.addContainerGap()
					.add(
						pnlCorpoLayout
							.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
							.add(jLabel5)
							.add(jLabel4)
							.add(jLabel1)
							.add(jLabel6)
							.add(jLabel8))
					.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
					.add(
						pnlCorpoLayout
							.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
							.add(
								txtDescricao,
								org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
								198,
								Short.MAX_VALUE)
							.add(
								pnlCorpoLayout
									.createSequentialGroup()
									.add(
										txtValor,
										org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
										126,
										Short.MAX_VALUE)
									.add(72, 72, 72))
							.add(
								org.jdesktop.layout.GroupLayout.TRAILING,
								pnlCorpoLayout.createSequentialGroup().add(
									pnlCorpoLayout
										.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
										.add(
											txtKmAnterior,
											org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
											126,
											Short.MAX_VALUE)
										.add(
											txtKmAtual,
											org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
											126,
											Short.MAX_VALUE)).add(72, 72, 72))
							.add(
								pnlCorpoLayout
									.createSequentialGroup()
									.add(
										txtProximaTroca,
										org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
										126,
										Short.MAX_VALUE).add(72, 72, 72)))
					.add(21, 21, 21)));
		// The vertical groups fix the row order: last change, current km, next change, value,
		// description. Each row is baseline-aligned, and 48 px is left below the last row.
		pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(
			org.jdesktop.layout.GroupLayout.LEADING).add(
			pnlCorpoLayout
				.createSequentialGroup()
				.add(
					jSeparator1,
					org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
					org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
					org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(
					pnlCorpoLayout
						.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
						.add(jLabel4).add(
							txtKmAnterior,
							org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
							org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
							org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(
					pnlCorpoLayout
						.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
						.add(
							txtKmAtual,
							org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
							org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
							org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.add(jLabel1))
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(
					pnlCorpoLayout
						.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
						.add(jLabel5)
						.add(
							txtProximaTroca,
							org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
							org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
							org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(
					pnlCorpoLayout
						.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
						.add(
							txtValor,
							org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
							org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
							org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jLabel6))
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(
					pnlCorpoLayout
						.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
						.add(
							txtDescricao,
							org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
							org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
							org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.add(jLabel8)).add(48, 48, 48)

		));
		getContentPane()
			.add(
				pnlCorpo,
				java.awt.BorderLayout.CENTER);
		jPanel4.setBackground(new Color(237, 237, 237));
		jPanel4.setOpaque(false);
		btnCancelar.setFont(new Font("Dialog", 0, 11));
		btnCancelar.setMnemonic('C');
		btnCancelar.setText("Cancelar - F4");
		// Both buttons delegate to the same methods that the F4/F3 captions advertise, so any
		// change to the behaviour belongs in eventoF3/eventoF4 and not here.
		btnCancelar.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnCancelarActionPerformed(evt);
			}
		});

		btnImprimir.setFont(new Font("Dialog", 0, 11));
		btnImprimir.setMnemonic('O');
		btnImprimir.setText("OK - F3");
		btnImprimir.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnImprimirActionPerformed(evt);
			}
		});

		jSeparator3.setBackground(new Color(238, 238, 238));
		jSeparator3.setForeground(new Color(183, 206, 228));
		org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
		jPanel4.setLayout(jPanel4Layout);
		jPanel4Layout.setHorizontalGroup(jPanel4Layout
			.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(
				org.jdesktop.layout.GroupLayout.TRAILING,
				jSeparator3,
				org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
				353,
				Short.MAX_VALUE)
			.add(
				org.jdesktop.layout.GroupLayout.TRAILING,
				jPanel4Layout
					.createSequentialGroup()
					.addContainerGap(63, Short.MAX_VALUE)
					.add(btnImprimir).add(51, 51, 51)
					.add(btnCancelar).add(58, 58, 58)));
		jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(
			org.jdesktop.layout.GroupLayout.LEADING).add(
			jPanel4Layout.createSequentialGroup().add(
				jSeparator3,
				org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
				10,
				org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(
				org.jdesktop.layout.LayoutStyle.RELATED).add(
				jPanel4Layout
					.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
					.add(
						btnCancelar,
						org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
						25,
						org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
					.add(
						btnImprimir,
						org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
						25,
						Short.MAX_VALUE)).addContainerGap()));
		getContentPane().add(
			jPanel4,
			java.awt.BorderLayout.PAGE_END);
		pack();

	}// GEN-END:initComponents

	private void btnCancelarActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnCancelarActionPerformed
		eventoF4();
	}// GEN-LAST:event_btnCancelarActionPerformed

	private void btnImprimirActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnImprimirActionPerformed
		eventoF3();
	}// GEN-LAST:event_btnImprimirActionPerformed

	/**
	 * Focus chain down the form is km atual, then próxima troca, then valor, then descrição. Enter
	 * and Down move forward and Up moves back; the first field has no Up target.
	 */
	private void txtKmAtualKeyPressed(KeyEvent evt) {// GEN-FIRST:event_txtKmAtualKeyPressed
		int code = evt.getKeyCode();
		if (code == KeyEvent.VK_DOWN || code == KeyEvent.VK_ENTER) {
			txtProximaTroca.requestFocus();
		}
	}// GEN-LAST:event_txtKmAtualKeyPressed

	private void txtProximaTrocaKeyPressed(KeyEvent evt) {// GEN-FIRST:event_txtProximaTrocaKeyPressed
		int code = evt.getKeyCode();
		if (code == KeyEvent.VK_DOWN || code == KeyEvent.VK_ENTER) {
			txtValor.requestFocus();
		} else if (code == KeyEvent.VK_UP) {
			txtKmAtual.requestFocus();
		}
	}// GEN-LAST:event_txtProximaTrocaKeyPressed

	private void txtValorKeyPressed(KeyEvent evt) {// GEN-FIRST:event_txtValorKeyPressed
		int code = evt.getKeyCode();
		if (code == KeyEvent.VK_DOWN || code == KeyEvent.VK_ENTER) {
			txtDescricao.requestFocus();
		} else if (code == KeyEvent.VK_UP) {
			txtProximaTroca.requestFocus();
		}
	}// GEN-LAST:event_txtValorKeyPressed

	/**
	 * Enter in the last field submits the form instead of moving focus, so a user can fill the
	 * whole dialog from the keyboard.
	 */
	private void txtDescricaoKeyPressed(KeyEvent evt) {// GEN-FIRST:event_txtDescricaoKeyPressed
		int code = evt.getKeyCode();
		if (code == KeyEvent.VK_ENTER) {
			eventoF3();
		} else if (code == KeyEvent.VK_UP) {
			txtValor.requestFocus();
		}
	}// GEN-LAST:event_txtDescricaoKeyPressed

	private void formWindowOpened(WindowEvent evt) {// GEN-FIRST:event_formWindowOpened
		txtKmAtual.requestFocus();
	}// GEN-LAST:event_formWindowOpened

	/**
	 * Checks that the three required fields are non-empty; the description may stay blank. Each
	 * check stops at the first empty field with its own message, leaving the dialog open. It then
	 * takes a new key, inserts the row and commits on the shared connection.
	 */
	protected void eventoF3() {
		// Only emptiness is tested here; the text is turned into numbers later through
		// getDoubleValue.
		if (txtKmAtual.getText().length() == 0) {
			Util.mensagemErro("Informe a quilometragem atual do veículo!");
			return;
		}
		if (txtProximaTroca.getText().length() == 0) {
			Util.mensagemErro("Informe a quilometragem da próxima troca!");
			return;
		}
		if (txtValor.getText().length() == 0) {
			Util.mensagemErro("Informe o valor da correia!");
			return;
		}
		// The new key is one more than the current maximum over the whole table. An empty table
		// yields SQL NULL, which getInt reads as 0, so the first row gets ID_TROCA_CORREIA 1. For
		// example, if the max is 41, the new row uses 42.
		String sql = "select max(ID_TROCA_CORREIA) from FROTA_TROCA_CORREIA";
		try {
			Connection transacao = acesso.getConexao();
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			int id_troca_correia = qry.getInt(1) + 1;
			// The query statement is closed through the result set before a second statement is
			// created for the insert.
			qry.getStatement().close();
			// aspas simples da descrição são duplicadas para não quebrar o literal SQL
			sql = "insert into frota_TROCA_CORREIA (" +
				"ID_TROCA_CORREIA, ID_VEICULO, DESCRICAO, VALOR, DATA, KM_ATUAL, PROXIMA_TROCA) VALUES ( " +
				id_troca_correia +
				", " +
				id_veiculo +
				", '" +
				txtDescricao.getText().replace("'", "''") +
				"', " +
				txtValor.getDoubleValue() +
				", " +
				Util.parseSqlDate(data) +
				", " +
				txtKmAtual.getDoubleValue() +
				", " +
				txtProximaTroca.getDoubleValue() +
				")";
			// The statement is closed in finally, so it is released even when executeUpdate or
			// commit throws. The exception still reaches the outer catch.
			Statement s = transacao.createStatement();
			try {
				s.executeUpdate(sql);
				transacao.commit();
			} finally {
				s.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Util.mensagemErro("Erro ao gravar a troca da correia!");
			return;
		}
		// The dialog closes only when the insert succeeded.
		fechar();
	}

	/**
	 * Discards the entered data without touching the database.
	 */
	protected void eventoF4() {
		fechar();
	};

	/**
	 * Cria um novo dialog para correia dentada.
	 */
	public ManutCorreiaDlg(
		int id_manutencao,
		ManutencaoCad m,
		int km_atual,
		int km_anterior,
		int id_veiculo,
		String data,
		ManutImportCad m2) {
		// Order matters here: components must exist before centralizar_form and the setValue
		// calls, and acesso must be chosen before the queries below.
		super(null, true);
		m1 = m;
		this.m2 = m2;
		initComponents();
		centralizar_form();
		txtKmAtual.setValue(km_atual);
		txtKmAnterior.setValue(km_anterior);
		this.id_veiculo = id_veiculo;
		this.data = data;
		// Whichever of m or m2 is non-null supplies the connection; m takes precedence, and at
		// least one of them has to be passed.
		if (m != null) {
			acesso = m.acesso;
		} else {
			acesso = m2.acesso;
		}
		this.id_manutencao = id_manutencao;
		// Prefill reads index 3 as a Double value and index 1 as a String description from the
		// caller's vetCorreia. If the list is too short or holds other types, the empty catch
		// leaves both fields as they were.
		try {
			if (m != null) {
				txtValor.setValue((Double) m.vetCorreia.get(3));
				txtDescricao.setText((String) m.vetCorreia.get(1));
			} else {
				txtValor.setValue((Double) m2.vetCorreia.get(3));
				txtDescricao.setText((String) m2.vetCorreia.get(1));
			}
		} catch (Exception e) {
		}
		// Replaces the km_anterior argument set just above with the highest KM_ATUAL already
		// recorded for this vehicle. With no earlier change the MAX is NULL, getInt gives 0, and
		// the field shows "0".
		String sql = "select MAX(KM_ATUAL) FROM FROTA_TROCA_CORREIA WHERE ID_VEICULO=" +
			id_veiculo;
		try {
			ResultSet qry = acesso.getConexao().createStatement().executeQuery(sql);
			qry.next();
			txtKmAnterior.setText(new Integer(qry.getInt(1)).toString());
			qry.getStatement().close();
			qry.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The next-change mileage is the vehicle's CORREIA interval added to the current km, which
		// was set a few lines earlier and must stay before this query. For example, an interval of
		// 60000 with km_atual 45000 fills 105000. If the lookup fails, the field stays empty and
		// eventoF3 will demand it.
		sql = "select CORREIA from frota_veiculo where id_veiculo=" + id_veiculo;
		try {
			Statement st = acesso.getConexao().createStatement();
			try {
				ResultSet qry = st.executeQuery(sql);
				qry.next();
				txtProximaTroca.setValue(qry.getInt(1) + txtKmAtual.getDoubleValue().intValue());
				qry.getStatement().close();
				qry.close();
			} finally {
				st.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Single exit point used by both OK and Cancel.
	 */
	private void fechar() {
		dispose();
	}

	/**
	 * Overrides the packed size with a fixed 390x300 and centres the dialog on the primary screen.
	 * The cast applies to the difference before the integer division. On a 1920x1080 screen this
	 * gives x = (1920 - 390) / 2 = 765 and y = (1080 - 300) / 2 = 390.
	 */
	public void centralizar_form() {
		setSize(390, 300);
		Dimension dimension = getToolkit().getScreenSize();
		int x = (int) (dimension.getWidth() - getSize().getWidth()) / 2;
		int y = (int) (dimension.getHeight() - getSize().getHeight()) / 2;
		setLocation(x, y);
	}
}
