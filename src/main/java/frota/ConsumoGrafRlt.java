/*
 * A modal dialog asks for a date period and emits a consumption chart report, either printed or
 * previewed. The constructor builds the window with initComponents, then resizes and centres it.
 * The three buttons and the key handlers route to eventoF3, eventoF4 and eventoF5, which call ok
 * with a preview flag or dispose the dialog. ok builds a SQL query that sums quantidade_litros and
 * litros_adicionais per row of frota_combustivel, adds an optional vehicle restriction and an
 * optional date filter, and hands the query to RptConsumoGrafico.
 */
package frota;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class ConsumoGrafRlt extends HotkeyDialog {
	
	private ButtonGroup Group;
	private JButton btnCancelar;
	private JButton btnImprimir;
	private JButton btnVisualizar;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel4;
	private JSeparator jSeparator1;
	private JSeparator jSeparator2;
	private JSeparator jSeparator3;
	private JLabel labTitulo;
	private JPanel pnlCorpo;
	/**
	 * Start of the period. It is read as text by ok, and ok treats the blank mask text as "no date
	 * given".
	 */
	private EddyFormattedTextField txtData1;
	private EddyFormattedTextField txtData2;
	/**
	 * Kept only to be passed to RptConsumoGrafico when a report is emitted.
	 */
	private Acesso acesso;

	/**
	 * Builds three regions: a header panel in the NORTH, the button bar in the SOUTH and the date
	 * fields in the CENTER. pack() runs last, but the constructor's later call to centralizar_form
	 * replaces the packed size.
	 */
	private void initComponents() {
		Group = new ButtonGroup();
		jPanel1 = new JPanel();
		labTitulo = new JLabel();
		jLabel2 = new JLabel();
		jLabel6 = new JLabel();
		jSeparator1 = new JSeparator();
		jSeparator2 = new JSeparator();
		jPanel2 = new JPanel();
		jPanel4 = new JPanel();
		btnCancelar = new JButton();
		btnImprimir = new JButton();
		jSeparator3 = new JSeparator();
		btnVisualizar = new JButton();
		pnlCorpo = new JPanel();
		txtData2 = new EddyFormattedTextField();
		jLabel7 = new JLabel();
		txtData1 = new EddyFormattedTextField();
		jLabel1 = new JLabel();

		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle("Imprimir");
		// Once the window opens, focus goes to the start date so the user can type straight away.
		addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent evt) {
				formWindowOpened(evt);
			}
		});

		jPanel1.setBackground(new Color(250, 250, 255));
		jPanel1.setPreferredSize(new Dimension(100, 65));

		labTitulo.setFont(new Font("Bitstream Vera Sans", 1, 12));
		labTitulo.setText("GRÁFICO DE CONSUMO");

		jLabel2.setFont(new Font("Bitstream Vera Sans", 0, 11));
		jLabel2.setText("Selecione as opções para a impressão");

		// The icon is loaded from the classpath through getResource, so the image must be packaged
		// under img at the classpath root.
		jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/grafico.jpg")));

		jSeparator1.setBackground(new Color(239, 243, 231));
		jSeparator1.setForeground(new Color(183, 206, 228));

		jSeparator2.setBackground(new Color(239, 243, 231));
		jSeparator2.setForeground(new Color(183, 206, 228));

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout
				.createSequentialGroup().addContainerGap()
				.add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
						.add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
								.add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(labTitulo).add(jLabel2))
								.addPreferredGap(LayoutStyle.RELATED, 72, Short.MAX_VALUE).add(jLabel6)
								.addContainerGap())
						.add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup().add(jSeparator1, GroupLayout.DEFAULT_SIZE, 266,
								Short.MAX_VALUE).add(18, 18, 18).add(jSeparator2, GroupLayout.PREFERRED_SIZE, 69,
										GroupLayout.PREFERRED_SIZE)))));
		jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
				.add(jPanel1Layout.createSequentialGroup().addContainerGap()
						.add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
								.add(jLabel6, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
								.add(jPanel1Layout.createSequentialGroup().add(labTitulo)
										.addPreferredGap(LayoutStyle.RELATED).add(jLabel2)))
						.add(6, 6, 6)
						.add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING, false).add(jSeparator1)
								.add(jSeparator2))
						.add(20, 20, 20)));

		getContentPane().add(jPanel1, BorderLayout.NORTH);

		jPanel2.setPreferredSize(new Dimension(100, 50));
		jPanel2.setLayout(new BorderLayout());

		jPanel4.setBackground(new Color(237, 237, 237));
		jPanel4.setOpaque(false);

		btnCancelar.setFont(new Font("Bitstream Vera Sans", 0, 11));
		btnCancelar.setMnemonic('C');
		btnCancelar.setText("F5 - Cancelar");
		btnCancelar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnCancelarActionPerformed(evt);
			}
		});

		btnImprimir.setFont(new Font("Bitstream Vera Sans", 0, 11));
		btnImprimir.setMnemonic('O');
		btnImprimir.setText("F3 - Imprimir");
		btnImprimir.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnImprimirActionPerformed(evt);
			}
		});

		jSeparator3.setBackground(new Color(238, 238, 238));
		jSeparator3.setForeground(new Color(183, 206, 228));

		btnVisualizar.setFont(new Font("Bitstream Vera Sans", 0, 11));
		btnVisualizar.setMnemonic('O');
		btnVisualizar.setText("F4 - Visualizar");
		btnVisualizar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnVisualizarActionPerformed(evt);
			}
		});

		GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
		jPanel4.setLayout(jPanel4Layout);
		jPanel4Layout
				.setHorizontalGroup(
						jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
								.add(jSeparator3, GroupLayout.DEFAULT_SIZE, 365, Short.MAX_VALUE)
								.add(jPanel4Layout.createSequentialGroup().addContainerGap().add(btnImprimir)
										.addPreferredGap(LayoutStyle.RELATED).add(btnVisualizar)
										.addPreferredGap(LayoutStyle.RELATED).add(btnCancelar)
										.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
				.add(jPanel4Layout.createSequentialGroup()
						.add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
								.add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
								.add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
								.add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.add(9, 9, 9)));

		jPanel2.add(jPanel4, BorderLayout.CENTER);

		getContentPane().add(jPanel2, BorderLayout.SOUTH);

		pnlCorpo.setBackground(new Color(250, 250, 255));

		txtData2.setForeground(new Color(0, 0, 255));
		txtData2.setFont(new Font("Bitstream Vera Sans", 1, 11));
		// With this mask an untouched field reads as two spaces, slash, two spaces, slash, four
		// spaces, which is the exact string ok compares against.
		txtData2.setMask("##/##/####");
		txtData2.setName("");
		txtData2.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				txtData2KeyPressed(evt);
			}
		});

		jLabel7.setFont(new Font("Bitstream Vera Sans", 0, 11));
		jLabel7.setText("à");

		txtData1.setForeground(new Color(0, 0, 255));
		txtData1.setFont(new Font("Bitstream Vera Sans", 1, 11));
		txtData1.setMask("##/##/####");
		txtData1.setName("");
		// Arrow and Enter keys move between the two date fields; see txtData1KeyPressed and
		// txtData2KeyPressed.
		txtData1.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				txtData1KeyPressed(evt);
			}
		});

		jLabel1.setFont(new Font("Bitstream Vera Sans", 0, 11));
		jLabel1.setText("Período:");

		GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
		pnlCorpo.setLayout(pnlCorpoLayout);
		pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout
				.createSequentialGroup().addContainerGap().add(jLabel1).addPreferredGap(LayoutStyle.RELATED)
				.add(txtData1, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(jLabel7, GroupLayout.PREFERRED_SIZE, 12, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(txtData2, GroupLayout.PREFERRED_SIZE, 105, GroupLayout.PREFERRED_SIZE)
				.addContainerGap(59, Short.MAX_VALUE)));
		pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout
				.createSequentialGroup().addContainerGap()
				.add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel1)
						.add(txtData1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
						.add(txtData2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(jLabel7))
				.addContainerGap(30, Short.MAX_VALUE)));

		getContentPane().add(pnlCorpo, BorderLayout.CENTER);

		// Sizes the dialog from the preferred sizes given in the layouts above.
		pack();
	}

	private void btnVisualizarActionPerformed(ActionEvent evt) {
		eventoF4();
	}

	private void btnCancelarActionPerformed(ActionEvent evt) {
		eventoF5();
	}

	private void btnImprimirActionPerformed(ActionEvent evt) {
		eventoF3();
	}

	private void formWindowOpened(WindowEvent evt) {
		txtData1.requestFocus();
	}

	/**
	 * Right arrow or Enter in the start date moves focus to the end date. Other keys are left to
	 * the field.
	 */
	private void txtData1KeyPressed(KeyEvent evt) {
		if (evt.getKeyCode() == evt.VK_RIGHT || evt.getKeyCode() == evt.VK_ENTER)
			txtData2.requestFocus();
	}

	/**
	 * Enter in the end date emits with preview, the same as the F4 button. Left arrow returns to
	 * the start date.
	 */
	private void txtData2KeyPressed(KeyEvent evt) {
		if (evt.getKeyCode() == evt.VK_ENTER)
			eventoF4();
		else if (evt.getKeyCode() == evt.VK_LEFT)
			txtData1.requestFocus();
	}
	/**
	 * Matches the "F3 - Imprimir" button and emits without preview by passing false to ok.
	 */
	protected void eventoF3() {
		ok(false);
	}

	/**
	 * Matches the "F4 - Visualizar" button and emits with preview by passing true to ok.
	 */
	protected void eventoF4() {
		ok(true);
	}

	/**
	 * Matches the "F5 - Cancelar" button and closes the dialog without emitting anything.
	 */
	protected void eventoF5() {
		fechar();
	}

	private boolean inicializado = false;

	public ConsumoGrafRlt(Acesso acesso) {
		super(null, true);
		this.acesso = acesso;
		initComponents();
		// Must run after initComponents, because it overrides the size that pack() computed there.
		centralizar_form();

		inicializado = true;
	}

	private void fechar() {
		dispose();
	}

	public void centralizar_form() {
		// The fixed size replaces the packed size. The later calls to getSize read this 395x190.
		setSize(395, 190);

		Dimension dimension = getToolkit().getScreenSize();
		// The cast applies to the difference and integer division follows. On a 1280x1024 screen,
		// x = (1280 - 395) / 2 = 885 / 2 = 442 and y = (1024 - 190) / 2 = 834 / 2 = 417.
		int x = ((int) (dimension.getWidth() - getSize().getWidth()) / 2);
		int y = ((int) (dimension.getHeight() - getSize().getHeight()) / 2);
		this.setLocation(x, y);
	}

	/**
	 * visualizar chooses preview (true) or print (false). It is passed both to the report's
	 * constructor and to emitir.
	 */
	private void ok(Boolean visualizar) {

		// Records whether sql already holds a WHERE clause, so the date filter is joined with "
		// and " rather than " where ".
		boolean where_inicializado = false;
		String sql = "";

		// This branch runs when the configuration entry Conf_AssociarFrotaAlmoxarifado equals 1
		// and Global.administrador is false. It joins frota_veiculo to limit consumption to
		// vehicles of Global.id_estoque and the current Orgao. The Orgao id goes through
		// Util.quotarStr, while id_estoque is concatenated as is.
		if (Global.confCad[Constants.Conf_AssociarFrotaAlmoxarifado] == 1 && !Global.administrador) {
			sql = "select frota_combustivel.nome, frota_combustivel.id_combustivel, "
					+ "sum(frota_consumo.quantidade_litros), sum(frota_consumo.litros_adicionais) "
					+ "from frota_combustivel inner join frota_consumo inner join frota_veiculo "
					+ "on frota_consumo.id_veiculo=frota_veiculo.id_veiculo "
					+ "on frota_consumo.id_combustivel=frota_combustivel.id_combustivel "
					+ "where frota_veiculo.id_estoque = " + Global.id_estoque + " and frota_veiculo.id_orgao = "
					+ Util.quotarStr(Global.Orgao.id);
			where_inicializado = true;
		} else {
			// Every other case reads all consumption rows and leaves no WHERE clause, so a date
			// filter has to open one.
			sql = "select frota_combustivel.nome, frota_combustivel.id_combustivel, "
					+ "sum(frota_consumo.quantidade_litros), sum(frota_consumo.litros_adicionais) "
					+ "from frota_combustivel inner join frota_consumo "
					+ "on frota_consumo.id_combustivel=frota_combustivel.id_combustivel ";
		}

		try {
			// The date filter is added only when both fields differ from the blank mask. If only
			// one date is filled, the query covers all dates.
			if (!txtData1.getText().equals("  /  /    ") && !txtData2.getText().equals("  /  /    ")) {
				// When Util.parseSqlDate throws on either text, the catch below shows "Data
				// inválida." and returns. No query is run, and the dialog stays open.
				String filtro = " frota_consumo.data between " + Util.parseSqlDate(txtData1.getText()) + " and "
						+ Util.parseSqlDate(txtData2.getText());
				if (!where_inicializado) {
					sql += " where ";
				} else {
					sql += " and ";
				}

				sql += filtro;
			}

		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, "Data inválida.");
			return;
		}

		// Grouping by id and name gives one row per fuel record, carrying its two sums. The GROUP
		// BY is appended last, after any WHERE filter.
		sql += " group by frota_combustivel.id_combustivel,frota_combustivel.nome";

		// The raw field texts are passed alongside the query. A field left empty therefore reaches
		// the report as the blank mask string.
		RptConsumoGrafico rpt = new RptConsumoGrafico(acesso, visualizar, sql, txtData1.getText(), txtData2.getText());
		try {
			rpt.emitir(visualizar);
		} catch (Exception ex) {
			// The stack trace is printed and a message is shown. Returning here skips fechar, so
			// the dialog stays open and the user can try again.
			ex.printStackTrace();
			JOptionPane.showMessageDialog(this, "Erro ao emitir o relatório.");
			return;
		}

		// The dialog is disposed only when emitting succeeds.
		fechar();
	}

}
