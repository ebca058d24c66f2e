/*
 * Shows a dialog that collects a date range and a sector, then passes an SQL query over fuel
 * entries to RptEntradaCombustivelSetor for preview or printing. The constructor lays out the
 * widgets, sizes and centres the window, then loads the sector combo from Global.principal, which
 * must already be set. The Imprimir, Visualizar and Cancelar buttons delegate to eventoF3,
 * eventoF4 and eventoF5. The first two run ok with false or true, which checks the dates, builds
 * the WHERE clause and emits the report. Arrow and Enter keys move focus between the two date
 * fields, the sector combo and the print button.
 */
package frota;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.HotkeyDialog;
import componente.Util;

import eddydata.sql.Valor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class EntradaCombustivelPorSetorRlt extends HotkeyDialog {

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private ButtonGroup Group;
	private JButton btnCancelar;
	private JButton btnImprimir;
	private JButton btnVisualizar;
	private ButtonGroup buttonGroup1;
	private JComboBox cmbSetor;
	private JLabel jLabel1;
	private JLabel jLabel10;
	private JLabel jLabel2;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel4;
	private JSeparator jSeparator1;
	private JSeparator jSeparator2;
	private JSeparator jSeparator3;
	private JLabel labTitulo;
	private JPanel pnlCorpo;
	private EddyFormattedTextField txtData1;
	private EddyFormattedTextField txtData2;
	// End of variables declaration//GEN-END:variables


	private void initComponents() {//GEN-BEGIN:initComponents
		Group = new ButtonGroup();
		buttonGroup1 = new ButtonGroup();
		jPanel1 = new JPanel();
		labTitulo = new JLabel();
		jLabel2 = new JLabel();
		jLabel10 = new JLabel();
		jPanel2 = new JPanel();
		jPanel4 = new JPanel();
		btnCancelar = new JButton();
		btnImprimir = new JButton();
		jSeparator3 = new JSeparator();
		btnVisualizar = new JButton();
		pnlCorpo = new JPanel();
		jSeparator1 = new JSeparator();
		jLabel7 = new JLabel();
		jLabel1 = new JLabel();
		jLabel8 = new JLabel();
		cmbSetor = new JComboBox<Object>();
		jSeparator2 = new JSeparator();
		txtData2 = new EddyFormattedTextField();
		txtData1 = new EddyFormattedTextField();
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Imprimir");
		// The window's close button goes through fechar, so inicializado is reset the same way as
		// with Cancelar. DISPOSE_ON_CLOSE also releases the dialog.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent evt) {
				formWindowClosing(evt);
			}

			@Override
			public void windowOpened(WindowEvent evt) {
				formWindowOpened(evt);
			}
		});

		jPanel1.setBackground(new Color(250, 250, 255));
		jPanel1.setPreferredSize(new Dimension(100, 65));
		labTitulo.setText("ENTRADA DE COMBUST\u00cdVEL POR SETOR");
		jLabel2.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
		jLabel2.setText("Selecione as op\u00e7\u00f5es para a impress\u00e3o");
		// getResource returns null when /img/imprimir_48.png is not on the classpath, and the
		// ImageIcon constructor then throws, so the dialog cannot be built without that image.
		jLabel10.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));
		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jLabel2, GroupLayout.PREFERRED_SIZE, 195, GroupLayout.PREFERRED_SIZE).add(labTitulo, GroupLayout.PREFERRED_SIZE, 203, GroupLayout.PREFERRED_SIZE)).add(112, 112, 112).add(jLabel10).addContainerGap(50, Short.MAX_VALUE)));
		jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(labTitulo).addPreferredGap(LayoutStyle.RELATED).add(jLabel2)).add(jLabel10, GroupLayout.PREFERRED_SIZE, 41, GroupLayout.PREFERRED_SIZE)).addContainerGap(13, Short.MAX_VALUE)));
		getContentPane().add(jPanel1, BorderLayout.NORTH);
		jPanel2.setPreferredSize(new Dimension(100, 50));
		jPanel2.setLayout(new BorderLayout());
		jPanel4.setBackground(new Color(237, 237, 237));
		jPanel4.setOpaque(false);
		btnCancelar.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
		btnCancelar.setMnemonic('C');
		btnCancelar.setText("F5 - Cancelar");
		btnCancelar.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				btnCancelarActionPerformed(evt);
			}
		});

		jPanel4.add(btnCancelar);
		btnImprimir.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
		btnImprimir.setMnemonic('O');
		btnImprimir.setText("F3 - Imprimir");
		btnImprimir.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				btnImprimirActionPerformed(evt);
			}
		});

		jPanel4.add(btnImprimir);
		jSeparator3.setBackground(new Color(238, 238, 238));
		jSeparator3.setForeground(new Color(183, 206, 228));
		jPanel4.add(jSeparator3);
		btnVisualizar.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
		btnVisualizar.setMnemonic('O');
		btnVisualizar.setText("F4 - Visualizar");
		btnVisualizar.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				btnVisualizarActionPerformed(evt);
			}
		});

		jPanel4.add(btnVisualizar);
		jPanel2.add(jPanel4, BorderLayout.CENTER);
		getContentPane().add(jPanel2, BorderLayout.SOUTH);
		pnlCorpo.setBackground(new Color(250, 250, 255));
		jSeparator1.setBackground(new Color(239, 243, 231));
		jSeparator1.setForeground(new Color(183, 206, 228));
		jLabel7.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
		jLabel7.setText("\u00e0");
		jLabel1.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
		jLabel1.setText("Per\u00edodo:");
		jLabel8.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
		jLabel8.setText("Setor:");
		cmbSetor.setBackground(new Color(250, 250, 255));
		cmbSetor.setFont(new Font("Bitstream Vera Sans", Font.BOLD, 11));
		cmbSetor.setForeground(new Color(0, 0, 102));
		cmbSetor.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent evt) {
				cmbSetorItemStateChanged(evt);
			}
		});

		cmbSetor.addKeyListener(new KeyAdapter() {

			@Override
			public void keyPressed(KeyEvent evt) {
				cmbSetorKeyPressed(evt);
			}
		});

		jSeparator2.setBackground(new Color(239, 243, 231));
		jSeparator2.setForeground(new Color(183, 206, 228));
		txtData2.setForeground(new Color(0, 0, 255));
		txtData2.setFont(new Font("Dialog", Font.BOLD, 11));
		// ok compares each date field's text with the blank form of this mask, "  /  /    ", to
		// decide whether the date filter applies, so the mask and that string must be kept in
		// step.
		txtData2.setMask("##/##/####");
		txtData2.setName("");
		txtData2.setPreferredSize(new Dimension(55, 40));
		txtData2.addKeyListener(new KeyAdapter() {

			@Override
			public void keyPressed(KeyEvent evt) {
				txtData2KeyPressed(evt);
			}
		});

		txtData1.setForeground(new Color(0, 0, 255));
		txtData1.setFont(new Font("Dialog", Font.BOLD, 11));
		txtData1.setMask("##/##/####");
		txtData1.setName("");
		txtData1.setPreferredSize(new Dimension(55, 40));
		txtData1.addKeyListener(new KeyAdapter() {

			@Override
			public void keyPressed(KeyEvent evt) {
				txtData1KeyPressed(evt);
			}
		});

		GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
		pnlCorpo.setLayout(pnlCorpoLayout);
		pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(jLabel8).add(pnlCorpoLayout.createSequentialGroup().add(jLabel1).addPreferredGap(LayoutStyle.RELATED).add(txtData1, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jLabel7, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(txtData2, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)).add(cmbSetor, GroupLayout.PREFERRED_SIZE, 403, GroupLayout.PREFERRED_SIZE)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).add(jSeparator2).add(jSeparator1));
		pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel1).add(jLabel7).add(txtData2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(txtData1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(jSeparator2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jLabel8).addPreferredGap(LayoutStyle.RELATED).add(cmbSetor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		getContentPane().add(pnlCorpo, BorderLayout.CENTER);
		pack();
	}//GEN-END:initComponents

	private void formWindowClosing(WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
		fechar();
	}//GEN-LAST:event_formWindowClosing

	private void cmbSetorItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_cmbSetorItemStateChanged
	}//GEN-LAST:event_cmbSetorItemStateChanged

	private void btnVisualizarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnVisualizarActionPerformed
		eventoF4();
	}//GEN-LAST:event_btnVisualizarActionPerformed

	private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
		eventoF5();
	}//GEN-LAST:event_btnCancelarActionPerformed

	private void btnImprimirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
		eventoF3();
	}//GEN-LAST:event_btnImprimirActionPerformed

	private void formWindowOpened(WindowEvent evt) {//GEN-FIRST:event_formWindowOpened
		// Focus starts on the first date so keyboard entry can begin at once.
		txtData1.requestFocus();
	}//GEN-LAST:event_formWindowOpened

	private void txtData1KeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtData1KeyPressed
		// Right or Enter moves to the end date and Down jumps to the sector combo. Right moves
		// focus on every press, wherever the caret is.
		int code = evt.getKeyCode();
		if (code == KeyEvent.VK_RIGHT || code == KeyEvent.VK_ENTER)
			txtData2.requestFocus();
		else if (code == KeyEvent.VK_DOWN)
			cmbSetor.requestFocus();
	}//GEN-LAST:event_txtData1KeyPressed

	private void cmbSetorKeyPressed(KeyEvent evt) {//GEN-FIRST:event_cmbSetorKeyPressed
		// Up leaves the combo only while its popup is closed, so with the list open Up still moves
		// through the items. Down moves focus to btnImprimir whether or not the popup is open.
		int code = evt.getKeyCode();

		if (code == KeyEvent.VK_UP && !cmbSetor.isPopupVisible())
			txtData2.requestFocus();

		else if (code == KeyEvent.VK_DOWN)
			btnImprimir.requestFocus();

	}//GEN-LAST:event_cmbSetorKeyPressed

	private void txtData2KeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtData2KeyPressed
		// Right, Enter and Down all go forward to the sector combo, and Left returns to the start
		// date.
		int code = evt.getKeyCode();

		if (code == KeyEvent.VK_RIGHT || code == KeyEvent.VK_ENTER || code == KeyEvent.VK_DOWN)
			cmbSetor.requestFocus();
		else if (code == KeyEvent.VK_LEFT)
			txtData1.requestFocus();
	}//GEN-LAST:event_txtData2KeyPressed

	/**
	 * The buttons call these three methods rather than acting directly, so the print, preview and
	 * cancel actions each live in one place.
	 */
	protected void eventoF3() {
		ok(false);
	}

	protected void eventoF4() {
		ok(true);
	}

	protected void eventoF5() {
		fechar();
	}

	private boolean inicializado = false;
	private boolean cmbveiculo = true;
	private boolean cmbveiculo1 = true;
	private int ordenacao = -1;
	private Hashtable ht1;
	private Hashtable ht2;
	private Acesso acesso;

	public EntradaCombustivelPorSetorRlt(Acesso acesso) {
		super(null, true);
		this.acesso = acesso;
		// Order matters: initComponents must create cmbSetor before preencherCombos sets its
		// model. centralizar_form runs after pack, so its fixed size replaces the packed one.
		initComponents();
		centralizar_form();
		preencherCombos();
		inicializado = true;
	}

	private void preencherCombos() {
		ht1 = new Hashtable();
		ht2 = new Hashtable();

		// This uses the model of the combo returned by Global.principal, and a null principal
		// throws NullPointerException here. Selecting index 0 needs the model to hold at least one
		// item, otherwise JComboBox throws IllegalArgumentException. ok treats index 0 as "no
		// sector filter".
		cmbSetor.setModel(Global.principal.getComboSetorPri(true).getModel());
		cmbSetor.setSelectedIndex(0);

		ht1 = Global.principal.getHashVeiculo(true);
		ht2 = Global.principal.getHashNControle(true);

		Valor v2 = new Valor();
		v2.setValor(0);
		v2.setAlias("KM / LITRO");

		Valor v3 = new Valor();
		v3.setValor(1);
		v3.setAlias("LITROS / HORA");

	}

	/**
	 * Shared by Cancelar, the window close and a successful report. It clears inicializado before
	 * releasing the dialog's resources.
	 */
	private void fechar() {
		inicializado = false;
		dispose();
	}

	public void centralizar_form() {
		// The size is fixed and then centred. On a 1366x768 screen, x = (1366 - 455) / 2 = 455,
		// because integer division drops the half, and y = (768 - 600) / 2 = 84. A screen smaller
		// than the dialog gives a negative coordinate.
		setSize(455, 600);
		Dimension dimension = getToolkit().getScreenSize();
		int x = (int) (dimension.getWidth() - this.getSize().getWidth()) / 2;
		int y = (int) (dimension.getHeight() - this.getSize().getHeight()) / 2;
		setLocation(x, y);
	}

	/**
	 * visualizar true previews and false prints. An invalid date or a failed emitir returns early
	 * and keeps the dialog open. Every other path closes it.
	 */
	private void ok(Boolean visualizar) {
		// Joins each tank entry with its fuel, station and unit. The trailing space after
		// t.id_unidade lets the WHERE text be appended directly.
		String sql = " select\n" + "t.dt_entrada,\n" + "t.quantidade,\n" + "c.nome as combustivel,\n" + "c.valor,\n" + "p.nome as posto,\n" + "s.nome as setor from frota_tanque t\n" + "inner join frota_combustivel c on c.id_combustivel = t.id_combustivel\n" + "inner join frota_posto_abastecimento p on p.id_posto = t.id_posto\n" + "inner join frota_unidade s on s.id_unidade =  t.id_unidade ";

		// Starts as the bare keyword so that later steps can tell whether any condition was added
		// by comparing it with "where".
		String where = "where";

		// Any item after index 0 puts its Valor number straight into the SQL text; for example,
		// value 5 gives "where s.id_unidade = 5".
		if (cmbSetor.getSelectedIndex() > 0) {
			where += " s.id_unidade = " + ((Valor) cmbSetor.getSelectedItem()).getValor();
		}

		// Filtering by date applies when either date differs from the empty mask. Then both must
		// be valid dates, and testDate shows its own message before this returns.
		if (!txtData1.getText().equals("  /  /    ") || !txtData2.getText().equals("  /  /    ")) {
			if (!Global.testDate(txtData1.getText()))
				return;
			if (!Global.testDate(txtData2.getText()))
				return;

			// The "and" is needed only when the sector clause came first, as in "where
			// s.id_unidade = 5 and t.dt_entrada between ...". With no sector the clause reads
			// "where t.dt_entrada between ...". The between test includes both end dates.
			if (!where.equals("where"))
				where += " and";

			where += " t.dt_entrada between " + Util.parseSqlDate(txtData1.getText()) + " AND " + Util.parseSqlDate(txtData2.getText());
		}

		// With neither filter the keyword is dropped, leaving the query over all entries.
		sql += where.equals("where") ? "" : where;

		// Both date texts are passed as typed, so with no date filter the report receives the
		// blank mask strings. The selected item's value must be an Integer, index 0 included, or
		// the cast throws ClassCastException.
		RptEntradaCombustivelSetor rpt = new RptEntradaCombustivelSetor(acesso, sql, (Integer) ((Valor) cmbSetor.getSelectedItem()).getValor(), txtData1.getText(), txtData2.getText());

		// Report errors are printed and shown to the user, and the dialog stays open.
		try {
			rpt.emitir(visualizar);
		} catch (Exception ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(this, "Erro ao emitir o relatório: " + ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
			return;
		}

		fechar();
	}

}
