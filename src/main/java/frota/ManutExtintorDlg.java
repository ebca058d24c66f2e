/*
 * Records a fire extinguisher change for one vehicle as a new row of FROTA_TROCA_EXTINTOR. The
 * constructor receives the vehicle, change date and current km. It takes the database access from
 * whichever of ManutencaoCad or ManutImportCad is given and pre-fills description and value from
 * that screen's vetExtintor list. It also shows the latest stored expiry for the vehicle as the
 * previous one. eventoF3, reached by OK or by Enter in the description, validates km, new expiry
 * and value, inserts the row with the next id and commits. eventoF4, reached by Cancel, only
 * disposes; both exits go through fechar.
 */
package frota;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

/**
 * Dialog para informar os detalhes da troca do extintor (novo vencimento e valor), gravada em
 * FROTA_TROCA_EXTINTOR na data da manutenção.
 */
public class ManutExtintorDlg extends HotkeyDialog {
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
	private JTextField txtDescricao;
	private EddyNumericField txtKmAtual;
	private EddyFormattedTextField txtVctAnterior;
	private EddyFormattedTextField txtVencimento;
	private EddyNumericField txtValor;
	private Acesso acesso;
	/**
	 * Hold the calling screens as given; the constructor reads acesso and vetExtintor from
	 * whichever of the two is not null.
	 */
	public ManutencaoCad m1;
	public ManutImportCad m2;
	/**
	 * Vehicle the change belongs to, used both for the insert and for looking up the previous
	 * expiry.
	 */
	private int id_veiculo;
	/**
	 * Change date as text, converted with Util.brToJavaDate for the DATA column and passed to
	 * Global.testDate together with the new expiry.
	 */
	private String data;
	private int id_manutencao;

	/**
	 * Builds the header, form and button panels. The order in which the keyboard moves through the
	 * fields comes from the key handlers, not from the layout.
	 */
	private void initComponents() {
		jPanel1 = new JPanel();
		labTitulo = new JLabel();
		jLabel2 = new JLabel();
		pnlCorpo = new JPanel();
		jSeparator1 = new JSeparator();
		jLabel1 = new JLabel();
		txtKmAtual = new EddyNumericField();
		jLabel4 = new JLabel();
		txtVctAnterior = new EddyFormattedTextField();
		jLabel5 = new JLabel();
		txtVencimento = new EddyFormattedTextField();
		jLabel6 = new JLabel();
		txtValor = new EddyNumericField();
		jLabel8 = new JLabel();
		txtDescricao = new JTextField();
		jPanel4 = new JPanel();
		btnCancelar = new JButton();
		btnImprimir = new JButton();
		jSeparator3 = new JSeparator();

		// Closing the window behaves like Cancel and saves nothing.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Troca do Extintor");
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowOpened(WindowEvent evt) {
				formWindowOpened(evt);
			}
		});
		jPanel1.setBackground(new Color(250, 250, 255));
		jPanel1.setPreferredSize(new Dimension(100, 65));
		labTitulo.setFont(new Font("Bitstream Vera Sans", 1, 12));
		labTitulo.setText("Detalhes da troca do extintor");
		jLabel2.setFont(new Font("Bitstream Vera Sans", 0, 11));
		jLabel2.setText("Preencha as opções:");
		org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(jPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
					.add(jLabel2)
					.add(org.jdesktop.layout.GroupLayout.TRAILING, labTitulo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 329, Short.MAX_VALUE))
				.addContainerGap()));
		jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(jPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.add(labTitulo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 26, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(jLabel2)
				.addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		// Header at PAGE_START, form in the centre and buttons at PAGE_END, so extra height goes
		// to the form.
		getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_START);

		pnlCorpo.setBackground(new Color(250, 250, 255));
		jSeparator1.setBackground(new Color(239, 243, 231));
		jSeparator1.setForeground(new Color(183, 206, 228));
		jLabel1.setFont(new Font("Bitstream Vera Sans", 0, 11));
		jLabel1.setText("KM atual:");
		txtKmAtual.setDecimalFormat("");
		txtKmAtual.setFont(new Font("Bitstream Vera Sans", 0, 12));
		// Entry is integer-only, yet eventoF3 still reads the value through
		// getDoubleValue().intValue().
		txtKmAtual.setIntegerOnly(true);
		txtKmAtual.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				txtKmAtualKeyPressed(evt);
			}
		});
		jLabel4.setFont(new Font("Bitstream Vera Sans", 0, 11));
		jLabel4.setText("Vencimento anterior:");
		// Read-only and shown only for reference. Its value is not part of the insert.
		txtVctAnterior.setEditable(false);
		txtVctAnterior.setFont(new Font("Bitstream Vera Sans", 0, 12));
		txtVctAnterior.setMask("##/##/####");
		jLabel5.setFont(new Font("Bitstream Vera Sans", 0, 11));
		jLabel5.setText("Novo vencimento:");
		txtVencimento.setFont(new Font("Bitstream Vera Sans", 0, 12));
		// The text typed here goes straight to Global.testDate and then to Util.brToJavaDate for
		// DT_VENCIMENTO.
		txtVencimento.setMask("##/##/####");
		txtVencimento.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				txtVencimentoKeyPressed(evt);
			}
		});
		jLabel6.setFont(new Font("Bitstream Vera Sans", 0, 11));
		jLabel6.setText("Valor:");
		// Not restricted to integers, unlike the km field; the value is written with setDouble.
		txtValor.setFont(new Font("Bitstream Vera Sans", 0, 12));
		txtValor.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				txtValorKeyPressed(evt);
			}
		});
		jLabel8.setFont(new Font("Bitstream Vera Sans", 0, 11));
		jLabel8.setText("Descrição:");
		txtDescricao.setFont(new Font("Bitstream Vera Sans", 0, 12));
		txtDescricao.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				txtDescricaoKeyPressed(evt);
			}
		});
		org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
		pnlCorpo.setLayout(pnlCorpoLayout);
		// Labels form a right-aligned column and the fields a left-aligned one. The description
		// may stretch, while the four other fields prefer 126 pixels with 72 spare on their right.
		pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 353, Short.MAX_VALUE)
			.add(pnlCorpoLayout.createSequentialGroup()
				.addContainerGap()
				.add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
					.add(jLabel1)
					.add(jLabel4)
					.add(jLabel5)
					.add(jLabel6)
					.add(jLabel8))
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
					.add(txtDescricao, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 198, Short.MAX_VALUE)
					.add(pnlCorpoLayout.createSequentialGroup()
						.add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
							.add(txtKmAtual, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 126, Short.MAX_VALUE)
							.add(txtVctAnterior, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 126, Short.MAX_VALUE)
							.add(txtVencimento, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 126, Short.MAX_VALUE)
							.add(txtValor, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 126, Short.MAX_VALUE))
						.add(72, 72, 72)))
				.add(21, 21, 21)));
		// One baseline-aligned row per label and field, in the same top-to-bottom order the
		// keyboard navigation follows, with 24 pixels below the last.
		pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(pnlCorpoLayout.createSequentialGroup()
				.add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
					.add(jLabel1)
					.add(txtKmAtual, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
					.add(jLabel4)
					.add(txtVctAnterior, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
					.add(jLabel5)
					.add(txtVencimento, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
					.add(jLabel6)
					.add(txtValor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
					.add(jLabel8)
					.add(txtDescricao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
				.add(24, 24, 24)));
		getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

		jPanel4.setBackground(new Color(237, 237, 237));
		jPanel4.setOpaque(false);
		// The footer buttons use the Dialog font, unlike the Bitstream Vera Sans of the rest of
		// the dialog.
		btnCancelar.setFont(new Font("Dialog", 0, 11));
		btnCancelar.setMnemonic('C');
		// In this dialog F4 is Cancel, and eventoF4 is the method this button reaches.
		btnCancelar.setText("Cancelar - F4");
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
		// OK then Cancel sit right-aligned, with 51 pixels between them, 58 after Cancel and at
		// least 63 before OK.
		jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 353, Short.MAX_VALUE)
			.add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
				.addContainerGap(63, Short.MAX_VALUE)
				.add(btnImprimir)
				.add(51, 51, 51)
				.add(btnCancelar)
				.add(58, 58, 58)));
		jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(jPanel4Layout.createSequentialGroup()
				.add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
					.add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
					.add(btnImprimir, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE))
				.addContainerGap()));
		getContentPane().add(jPanel4, java.awt.BorderLayout.PAGE_END);
		// The packed size is replaced by the fixed one set in centralizar_form, called from the
		// constructor right after this.
		pack();
	}

	private void btnCancelarActionPerformed(ActionEvent evt) {
		// Cancel goes through eventoF4, so the button and that handler share one exit.
		eventoF4();
	}

	private void btnImprimirActionPerformed(ActionEvent evt) {
		// OK shares eventoF3 with Enter in the description field.
		eventoF3();
	}

	private void txtKmAtualKeyPressed(KeyEvent evt) {
		int code = evt.getKeyCode();
		// The previous expiry is read-only, so focus goes straight to the new one.
		if (code == KeyEvent.VK_DOWN || code == KeyEvent.VK_ENTER) {
			txtVencimento.requestFocus();
		}
	}

	private void txtVencimentoKeyPressed(KeyEvent evt) {
		int code = evt.getKeyCode();
		// Down or Enter advance and Up goes back. The chain runs km, new expiry, value,
		// description, skipping the read-only field in both directions.
		if (code == KeyEvent.VK_DOWN || code == KeyEvent.VK_ENTER) {
			txtValor.requestFocus();
		} else if (code == KeyEvent.VK_UP) {
			txtKmAtual.requestFocus();
		}
	}

	private void txtValorKeyPressed(KeyEvent evt) {
		int code = evt.getKeyCode();
		if (code == KeyEvent.VK_DOWN || code == KeyEvent.VK_ENTER) {
			txtDescricao.requestFocus();
		} else if (code == KeyEvent.VK_UP) {
			txtVencimento.requestFocus();
		}
	}

	private void txtDescricaoKeyPressed(KeyEvent evt) {
		int code = evt.getKeyCode();
		// Enter in the last field submits the form.
		if (code == KeyEvent.VK_ENTER) {
			eventoF3();
		} else if (code == KeyEvent.VK_UP) {
			txtValor.requestFocus();
		}
	}

	/**
	 * Focus starts on the new expiry date, the one field that has no value yet.
	 */
	private void formWindowOpened(WindowEvent evt) {
		txtVencimento.requestFocus();
	}

	/**
	 * Saves the extinguisher change for id_veiculo on the date given to the constructor.
	 */
	protected void eventoF3() {
		// Each check stops at the first empty or invalid field, focuses it and returns with the
		// dialog still open.
		if (txtKmAtual.getText().trim().length() == 0) {
			Util.mensagemErro("Informe a quilometragem atual do veículo!");
			txtKmAtual.requestFocus();
			return;
		}
		// Checks the new expiry is a real date not earlier than the change date.
		if (!Global.testDate(txtVencimento.getText(), data)) {
			// No message is shown here, unlike the two other checks; only focus moves.
			txtVencimento.requestFocus();
			return;
		}
		if (txtValor.getText().trim().length() == 0) {
			Util.mensagemErro("Informe o valor do extintor!");
			txtValor.requestFocus();
			return;
		}
		PreparedStatement ps = null;
		try {
			Connection transacao = acesso.getConexao();
			// The highest id is read before the insert and is not locked in between.
			ResultSet qry = transacao.createStatement().executeQuery(
				"select max(ID_TROCA_EXTINTOR) from FROTA_TROCA_EXTINTOR");
			qry.next();
			// With 41 as the current highest id, the new row gets 42. On an empty table MAX is
			// NULL, getInt returns 0 and the first row gets 1.
			int id_troca_extintor = qry.getInt(1) + 1;
			// Closes the plain statement that produced qry, which under JDBC also closes the
			// ResultSet.
			qry.getStatement().close();
			ps = transacao.prepareStatement("insert into FROTA_TROCA_EXTINTOR (" +
				"ID_TROCA_EXTINTOR, ID_VEICULO, DESCRICAO, VALOR, DATA, KM_ATUAL, DT_VENCIMENTO) " +
				"VALUES (?, ?, ?, ?, ?, ?, ?)");
			ps.setInt(1, id_troca_extintor);
			ps.setInt(2, id_veiculo);
			ps.setString(3, txtDescricao.getText());
			ps.setDouble(4, txtValor.getDoubleValue());
			// DATA takes the change date given to the constructor, not the current date.
			ps.setDate(5, Util.brToJavaDate(data));
			// The km is stored as a whole number: a value of 12345.0 is written as 12345, and any
			// fraction is dropped.
			ps.setInt(6, txtKmAtual.getDoubleValue().intValue());
			ps.setDate(7, Util.brToJavaDate(txtVencimento.getText()));
			ps.executeUpdate();
			// Closed here and again in finally; in JDBC, closing an already closed statement has
			// no effect.
			ps.close();
			// The commit runs on the connection shared through acesso.
			transacao.commit();
		} catch (Exception e) {
			Util.erro("Falha ao gravar a troca do extintor.", e);
			return;
		} finally {
			// Releases the statement also when a step before or during the insert threw.
			if (ps != null) {
				try {
					ps.close();
				} catch (Exception e) {
				}
			}
		}
		// Reached only after a successful commit.
		fechar();
	}

	/**
	 * Cancel only disposes the dialog. Nothing is written to the database.
	 */
	protected void eventoF4() {
		fechar();
	}

	/**
	 * Cria um novo dialog para troca de extintor.
	 */
	public ManutExtintorDlg(
		int id_manutencao,
		ManutencaoCad m,
		int km_atual,
		int km_anterior,
		int id_veiculo,
		String data,
		ManutImportCad m2) {
		// The components exist before any value is set, and the dialog is sized and centred before
		// km and date are stored.
		super(null, true);
		m1 = m;
		this.m2 = m2;
		initComponents();
		centralizar_form();
		txtKmAtual.setValue(km_atual);
		this.id_veiculo = id_veiculo;
		this.data = data;
		// Exactly one of m and m2 is given by the callers.
		if (m != null) {
			// The access, like vetExtintor below, comes from the calling screen, so the insert and
			// the commit run on that screen's Acesso.
			acesso = m.acesso;
		} else {
			acesso = m2.acesso;
		}
		this.id_manutencao = id_manutencao;
		// Position 1 holds the item description and position 3 its value. Any failure leaves
		// both fields blank without a message.
		try {
			if (m != null) {
				txtDescricao.setText((String) m.vetExtintor.get(1));
				txtValor.setValue((Double) m.vetExtintor.get(3));
			} else {
				txtDescricao.setText((String) m2.vetExtintor.get(1));
				txtValor.setValue((Double) m2.vetExtintor.get(3));
			}
		} catch (Exception e) {
		}
		// Latest stored expiry for this vehicle. MAX over no rows still returns one row holding
		// NULL, which leaves the field blank.
		try {
			PreparedStatement ps = acesso.getConexao().prepareStatement(
				"select MAX(DT_VENCIMENTO) from FROTA_TROCA_EXTINTOR where ID_VEICULO = ?");
			ps.setInt(1, id_veiculo);
			ResultSet qry = ps.executeQuery();
			if (qry.next() && qry.getDate(1) != null) {
				// Converted to display text with Util.parseSqlToBrDate before being shown.
				txtVctAnterior.setText(Util.parseSqlToBrDate(qry.getDate(1)));
			}
			ps.close();
		} catch (Exception e) {
			// A lookup failure is only printed, and the dialog opens with the previous expiry
			// blank.
			e.printStackTrace();
		}
	}

	/**
	 * Every exit from the dialog goes through here.
	 */
	private void fechar() {
		dispose();
	}

	public void centralizar_form() {
		// The fixed size replaces the packed one. On a 1366 by 768 screen the dialog lands at x =
		// (1366 - 390) / 2 = 488 and y = (768 - 320) / 2 = 224.
		setSize(390, 320);
		Dimension dimension = getToolkit().getScreenSize();
		int x = (int) (dimension.getWidth() - getSize().getWidth()) / 2;
		int y = (int) (dimension.getHeight() - getSize().getHeight()) / 2;
		setLocation(x, y);
	}
}
