/*
 * Builds and launches a report of vehicles whose insurance due date falls before today plus a
 * chosen number of months. The report can be narrowed to one sector, or to all sectors of a
 * primary unit. The constructor lays out the dialog and fills the primary combo, then loads the
 * secondary combo from FROTA_VEICULO_SETOR; each later change of the primary selection reloads it
 * through the item listener. Print and preview both go through ok, which reads the period field,
 * both combos and the order radio group into one SQL string. It hands that string to
 * RptManutExtintor with a preview flag, then disposes the dialog.
 */
package frota;

import componente.Acesso;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import eddydata.sql.Valor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class ManutSeguroRlt extends HotkeyDialog
{

	/**
	 * Holds all order-by radios, including rdMotorista4, so at most one is selected at a time; ok
	 * reads whichever is selected to choose the ORDER BY clause.
	 */
	private ButtonGroup Group;
	private JButton btnCancelar;
	private JButton btnImprimir;
	private JButton btnVisualizar;
	/**
	 * Primary unit filter: AtualizaSetorSec treats index 0 as no unit restriction and uses any
	 * other item's Valor value as ID_unidade when loading the secondary list.
	 */
	private JComboBox cmbSetorPri;
	/**
	 * Secondary sector list, refilled by AtualizaSetorSec with one Valor per FROTA_VEICULO_SETOR
	 * row (alias is NOME, value is ID_VEICULO_SETOR); index -1 means no single sector is chosen.
	 */
	private JComboBox cmbSetorSec;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel6;
	private JLabel jLabel8;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JSeparator jSeparator1;
	private JSeparator jSeparator3;
	private JLabel labTitulo;
	private JPanel pnlCorpo;
	private JRadioButton rdAno;
	private JRadioButton rdDataVencimento;
	private JRadioButton rdDescricao;
	private JRadioButton rdMarca;
	private JRadioButton rdMotorista4;
	private JRadioButton rdPlaca;
	private JRadioButton rdSetor;
	/**
	 * Number of months ahead to look; ok treats an empty field as 0.
	 */
	private EddyNumericField txtPeriodo;
	/**
	 * Supplies the connection for the secondary sector query and is passed on to the report.
	 */
	private Acesso acesso;


	/**
	 * Creates every widget and wires its listeners to the handlers below. Places the title panel
	 * north, the button bar south and the form body in the center of the content pane; pack()
	 * computes a size that centralizar_form later replaces.
	 */
	private void initComponents()
	{// GEN-BEGIN:initComponents
		Group = new ButtonGroup();
		rdMotorista4 = new JRadioButton();
		jPanel1 = new JPanel();
		labTitulo = new JLabel();
		jLabel2 = new JLabel();
		jPanel2 = new JPanel();
		jPanel4 = new JPanel();
		btnCancelar = new JButton();
		btnImprimir = new JButton();
		jSeparator3 = new JSeparator();
		btnVisualizar = new JButton();
		pnlCorpo = new JPanel();
		jSeparator1 = new JSeparator();
		jLabel1 = new JLabel();
		jPanel3 = new JPanel();
		rdPlaca = new JRadioButton();
		rdDataVencimento = new JRadioButton();
		rdDescricao = new JRadioButton();
		rdAno = new JRadioButton();
		rdMarca = new JRadioButton();
		rdSetor = new JRadioButton();
		txtPeriodo = new EddyNumericField();
		jLabel8 = new JLabel();
		cmbSetorPri = new JComboBox<>();
		jLabel3 = new JLabel();
		cmbSetorSec = new JComboBox<>();
		jLabel6 = new JLabel();
		// rdMotorista4 joins the same group and starts selected, but rdPlaca is selected later in
		// this method, which clears it because a ButtonGroup keeps a single selection.
		this.Group.add(rdMotorista4);
		this.rdMotorista4.setSelected(true);
		this.rdMotorista4.setText("Marca");
		this.rdMotorista4.setBorder(BorderFactory
				.createEmptyBorder(0, 0, 0, 0));
		this.rdMotorista4.setMargin(new Insets(0, 0, 0, 0));
		this.rdMotorista4.setOpaque(false);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Imprimir");
		this
				.addWindowListener(new WindowAdapter()
				{
					@Override
					public void windowOpened(WindowEvent evt)
					{
						formWindowOpened(evt);
					}
				});
		this.jPanel1.setBackground(new Color(250, 250, 255));
		this.jPanel1.setPreferredSize(new Dimension(100, 65));
		this.labTitulo.setFont(new Font("Bitstream Vera Sans", 1, 12));
		this.labTitulo.setText("VEÍCULOS COM SEGUROS VENCIDOS / A VENCER");
		this.jLabel2.setFont(new Font("Bitstream Vera Sans", 0, 11));
		this.jLabel2.setText("Selecione as opções para a impressão");
		GroupLayout jPanel1Layout = new GroupLayout(this.jPanel1);
		this.jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout
				.setHorizontalGroup(jPanel1Layout
						.createParallelGroup(GroupLayout.LEADING)
						.add(
								jPanel1Layout
										.createSequentialGroup()
										.addContainerGap()
										.add(
												jPanel1Layout
														.createParallelGroup(GroupLayout.LEADING)
														.add(this.jLabel2)
														.add(
																GroupLayout.TRAILING,
																this.labTitulo,
																GroupLayout.DEFAULT_SIZE,
																377,
																32767))
										.addContainerGap()));
		jPanel1Layout
				.setVerticalGroup(jPanel1Layout
						.createParallelGroup(GroupLayout.LEADING)
						.add(
								jPanel1Layout
										.createSequentialGroup()
										.addContainerGap()
										.add(this.labTitulo,
												GroupLayout.PREFERRED_SIZE, 26,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.RELATED).add(
												this.jLabel2).addContainerGap(
												-1, 32767)));
		getContentPane().add(this.jPanel1, "North");
		this.jPanel2.setPreferredSize(new Dimension(100, 50));
		this.jPanel2.setLayout(new BorderLayout());
		this.jPanel4.setBackground(new Color(237, 237, 237));
		this.jPanel4.setOpaque(false);
		this.btnCancelar.setFont(new Font("Bitstream Vera Sans", 0, 11));
		this.btnCancelar.setMnemonic('C');
		this.btnCancelar.setText("F5 - Cancelar");
		this.btnCancelar.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				btnCancelarActionPerformed(evt);
			}
		});
		this.btnImprimir.setFont(new Font("Bitstream Vera Sans", 0, 11));
		this.btnImprimir.setMnemonic('O');
		this.btnImprimir.setText("F3 - Imprimir");
		this.btnImprimir.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				btnImprimirActionPerformed(evt);
			}
		});
		this.jSeparator3.setBackground(new Color(238, 238, 238));
		this.jSeparator3.setForeground(new Color(183, 206, 228));
		this.btnVisualizar.setFont(new Font("Bitstream Vera Sans", 0, 11));
		this.btnVisualizar.setMnemonic('O');
		this.btnVisualizar.setText("F4 - Visualizar");
		this.btnVisualizar.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				btnVisualizarActionPerformed(evt);
			}
		});
		// Buttons sit right-aligned under a separator in the order Imprimir, Visualizar, Cancelar,
		// with a fixed 30-pixel gap after Cancelar.
		GroupLayout jPanel4Layout = new GroupLayout(this.jPanel4);
		this.jPanel4.setLayout(jPanel4Layout);
		jPanel4Layout
				.setHorizontalGroup(jPanel4Layout
						.createParallelGroup(GroupLayout.LEADING)
						.add(
								jPanel4Layout
										.createSequentialGroup()
										.addContainerGap()
										.add(
												jPanel4Layout
														.createParallelGroup(GroupLayout.LEADING)
														.add(
																this.jSeparator3,
																GroupLayout.DEFAULT_SIZE,
																389, 32767)
														.add(
																GroupLayout.TRAILING,
																jPanel4Layout
																		.createSequentialGroup()
																		.add(
																				this.btnImprimir)
																		.addPreferredGap(
																				LayoutStyle.RELATED)
																		.add(
																				this.btnVisualizar)
																		.addPreferredGap(
																				LayoutStyle.RELATED)
																		.add(
																				this.btnCancelar)
																		.add(
																				30,
																				30,
																				30)))));
		jPanel4Layout
				.setVerticalGroup(jPanel4Layout
						.createParallelGroup(GroupLayout.LEADING)
						.add(
								jPanel4Layout
										.createSequentialGroup()
										.add(
												this.jSeparator3,
												GroupLayout.PREFERRED_SIZE, 10,
												GroupLayout.PREFERRED_SIZE)
										.add(3, 3, 3)
										.add(
												jPanel4Layout
														.createParallelGroup(GroupLayout.BASELINE)
														.add(
																this.btnVisualizar,
																GroupLayout.PREFERRED_SIZE,
																25,
																GroupLayout.PREFERRED_SIZE)
														.add(
																this.btnCancelar,
																GroupLayout.PREFERRED_SIZE,
																25,
																GroupLayout.PREFERRED_SIZE)
														.add(
																this.btnImprimir,
																GroupLayout.DEFAULT_SIZE,
																-1, 32767))
										.addContainerGap()));
		this.jPanel2.add(this.jPanel4, "Center");
		getContentPane().add(this.jPanel2, "South");
		this.pnlCorpo.setBackground(new Color(250, 250, 255));
		this.jSeparator1.setBackground(new Color(239, 243, 231));
		this.jSeparator1.setForeground(new Color(183, 206, 228));
		this.jLabel1.setFont(new Font("Bitstream Vera Sans", 0, 11));
		this.jLabel1.setText("Período para análise (meses):");
		this.jPanel3.setBorder(BorderFactory.createTitledBorder(null,
				"Ordenar por", TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, new Font(
						"Bitstream Vera Sans", 1, 11)));
		this.jPanel3.setOpaque(false);
		this.Group.add(this.rdPlaca);
		this.rdPlaca.setFont(new Font("Bitstream Vera Sans", 0, 11));
		this.rdPlaca.setSelected(true);
		this.rdPlaca.setText("Placa");
		this.rdPlaca.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		this.rdPlaca.setMargin(new Insets(0, 0, 0, 0));
		this.rdPlaca.setOpaque(false);
		this.rdPlaca.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyPressed(KeyEvent evt)
			{
				rdPlacaKeyPressed(evt);
			}
		});
		this.Group.add(this.rdDataVencimento);
		this.rdDataVencimento.setFont(new Font("Bitstream Vera Sans", 0, 11));
		this.rdDataVencimento.setText("Data de Vencimento");
		this.rdDataVencimento.setBorder(BorderFactory
				.createEmptyBorder(0, 0, 0, 0));
		this.rdDataVencimento.setMargin(new Insets(0, 0, 0, 0));
		this.rdDataVencimento.setOpaque(false);
		this.rdDataVencimento.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyPressed(KeyEvent evt)
			{
				rdDataVencimentoKeyPressed(evt);
			}
		});
		this.Group.add(this.rdDescricao);
		this.rdDescricao.setFont(new Font("Bitstream Vera Sans", 0, 11));
		this.rdDescricao.setText("Descrição");
		this.rdDescricao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		this.rdDescricao.setMargin(new Insets(0, 0, 0, 0));
		this.rdDescricao.setOpaque(false);
		this.rdDescricao.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyPressed(KeyEvent evt)
			{
				rdDescricaoKeyPressed(evt);
			}
		});
		this.Group.add(this.rdAno);
		this.rdAno.setFont(new Font("Bitstream Vera Sans", 0, 11));
		this.rdAno.setText("Ano");
		this.rdAno.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		this.rdAno.setMargin(new Insets(0, 0, 0, 0));
		this.rdAno.setOpaque(false);
		this.rdAno.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyPressed(KeyEvent evt)
			{
				rdAnoKeyPressed(evt);
			}
		});
		this.Group.add(this.rdMarca);
		this.rdMarca.setFont(new Font("Bitstream Vera Sans", 0, 11));
		this.rdMarca.setText("Marca");
		this.rdMarca.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		this.rdMarca.setMargin(new Insets(0, 0, 0, 0));
		this.rdMarca.setOpaque(false);
		this.rdMarca.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyPressed(KeyEvent evt)
			{
				rdMarcaKeyPressed(evt);
			}
		});
		this.Group.add(this.rdSetor);
		this.rdSetor.setFont(new Font("Bitstream Vera Sans", 0, 11));
		this.rdSetor.setText("Setor");
		this.rdSetor.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		this.rdSetor.setMargin(new Insets(0, 0, 0, 0));
		this.rdSetor.setOpaque(false);
		this.rdSetor.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyPressed(KeyEvent evt)
			{
				rdSetorKeyPressed(evt);
			}
		});
		// The radios form two rows of three: Placa, Ano, Setor above and Descrição, Marca, Data de
		// Vencimento below; the key handlers further down move focus along this grid.
		GroupLayout jPanel3Layout = new GroupLayout(this.jPanel3);
		this.jPanel3.setLayout(jPanel3Layout);
		jPanel3Layout
				.setHorizontalGroup(jPanel3Layout
						.createParallelGroup(GroupLayout.LEADING)
						.add(
								jPanel3Layout
										.createSequentialGroup()
										.addContainerGap()
										.add(
												jPanel3Layout
														.createParallelGroup(GroupLayout.LEADING)
														.add(this.rdPlaca,
																GroupLayout.PREFERRED_SIZE,
																57,
																GroupLayout.PREFERRED_SIZE)
														.add(this.rdDescricao,
																GroupLayout.PREFERRED_SIZE,
																80,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.RELATED)
										.add(
												jPanel3Layout
														.createParallelGroup(GroupLayout.LEADING)
														.add(this.rdAno)
														.add(this.rdMarca,
																GroupLayout.PREFERRED_SIZE,
																60,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.RELATED, -1, 32767)
										.add(
												jPanel3Layout
														.createParallelGroup(GroupLayout.LEADING)
														.add(this.rdSetor,
																GroupLayout.PREFERRED_SIZE,
																56,
																GroupLayout.PREFERRED_SIZE)
														.add(
																this.rdDataVencimento,
																GroupLayout.PREFERRED_SIZE,
																142,
																GroupLayout.PREFERRED_SIZE))
										.add(65, 65, 65)));
		jPanel3Layout
				.setVerticalGroup(jPanel3Layout
						.createParallelGroup(GroupLayout.LEADING)
						.add(
								jPanel3Layout
										.createSequentialGroup()
										.add(
												jPanel3Layout
														.createParallelGroup(GroupLayout.BASELINE)
														.add(this.rdPlaca,
																GroupLayout.PREFERRED_SIZE,
																16,
																GroupLayout.PREFERRED_SIZE)
														.add(this.rdAno,
																GroupLayout.PREFERRED_SIZE,
																16,
																GroupLayout.PREFERRED_SIZE)
														.add(this.rdSetor,
																GroupLayout.PREFERRED_SIZE,
																16,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.RELATED)
										.add(
												jPanel3Layout
														.createParallelGroup(GroupLayout.BASELINE)
														.add(
																this.rdDescricao,
																GroupLayout.PREFERRED_SIZE,
																16,
																GroupLayout.PREFERRED_SIZE)
														.add(this.rdMarca,
																GroupLayout.PREFERRED_SIZE,
																16,
																GroupLayout.PREFERRED_SIZE)
														.add(
																this.rdDataVencimento,
																GroupLayout.PREFERRED_SIZE,
																16,
																GroupLayout.PREFERRED_SIZE))
										.addContainerGap(-1, 32767)));
		// Integer-only input matters because ok parses this text with new Integer.
		this.txtPeriodo.setDecimalFormat("");
		this.txtPeriodo.setFont(new Font("Bitstream Vera Sans", 0, 12));
		this.txtPeriodo.setIntegerOnly(true);
		this.txtPeriodo.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyPressed(KeyEvent evt)
			{
				txtPeriodoKeyPressed(evt);
			}
		});
		this.jLabel8.setFont(new Font("Bitstream Vera Sans", 0, 11));
		this.jLabel8.setText("Setor Primário:");
		this.cmbSetorPri.setBackground(new Color(250, 250, 255));
		this.cmbSetorPri.setFont(new Font("Bitstream Vera Sans", 1, 11));
		this.cmbSetorPri.setForeground(new Color(0, 0, 102));
		// Any selection change in the primary combo reaches AtualizaSetorSec, including a
		// programmatic one made while preencherCombos runs; the inicializado flag is what stops a
		// query at that point.
		this.cmbSetorPri.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent evt)
			{
				cmbSetorPriItemStateChanged(evt);
			}
		});
		this.cmbSetorPri.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyPressed(KeyEvent evt)
			{
				cmbSetorPriKeyPressed(evt);
			}
		});
		this.jLabel3.setFont(new Font("Bitstream Vera Sans", 0, 11));
		this.jLabel3.setText("Setor Secundário:");
		this.cmbSetorSec.setBackground(new Color(250, 250, 255));
		this.cmbSetorSec.setFont(new Font("Bitstream Vera Sans", 1, 11));
		this.cmbSetorSec.setForeground(new Color(0, 0, 102));
		this.cmbSetorSec.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyPressed(KeyEvent evt)
			{
				cmbSetorSecKeyPressed(evt);
			}
		});
		// The icon is loaded from the classpath resource /img/imprimir_48.png.
		this.jLabel6.setIcon(new ImageIcon(getClass().getResource(
				"/img/imprimir_48.png")));
		GroupLayout pnlCorpoLayout = new GroupLayout(this.pnlCorpo);
		this.pnlCorpo.setLayout(pnlCorpoLayout);
		// Body layout: the period label and field with the icon to their right, then the primary
		// label and combo, the secondary label and combo, and the order panel indented by 35
		// pixels.
		pnlCorpoLayout
				.setHorizontalGroup(pnlCorpoLayout
						.createParallelGroup(GroupLayout.LEADING)
						.add(
								GroupLayout.TRAILING,
								this.jSeparator1,
								GroupLayout.DEFAULT_SIZE, 401, 32767)
						.add(
								pnlCorpoLayout
										.createSequentialGroup()
										.addContainerGap()
										.add(
												pnlCorpoLayout
														.createParallelGroup(GroupLayout.LEADING)
														.add(
																pnlCorpoLayout
																		.createSequentialGroup()
																		.add(
																				pnlCorpoLayout
																						.createParallelGroup(GroupLayout.LEADING)
																						.add(
																								this.cmbSetorPri,
																								0,
																								377,
																								32767)
																						.add(
																								this.jLabel3)
																						.add(
																								this.cmbSetorSec,
																								0,
																								377,
																								32767)
																						.add(
																								pnlCorpoLayout
																										.createSequentialGroup()
																										.add(
																												35,
																												35,
																												35)
																										.add(
																												this.jPanel3,
																												GroupLayout.PREFERRED_SIZE,
																												317,
																												GroupLayout.PREFERRED_SIZE)))
																		.addContainerGap())
														.add(
																pnlCorpoLayout
																		.createSequentialGroup()
																		.add(
																				pnlCorpoLayout
																						.createParallelGroup(GroupLayout.LEADING)
																						.add(
																								this.jLabel1)
																						.add(
																								this.txtPeriodo,
																								GroupLayout.PREFERRED_SIZE,
																								-1,
																								GroupLayout.PREFERRED_SIZE)
																						.add(
																								this.jLabel8))
																		.addPreferredGap(
																				LayoutStyle.RELATED,
																				128,
																				32767)
																		.add(
																				this.jLabel6)
																		.add(40,
																				40,
																				40)))));
		pnlCorpoLayout
				.setVerticalGroup(pnlCorpoLayout
						.createParallelGroup(GroupLayout.LEADING)
						.add(
								pnlCorpoLayout
										.createSequentialGroup()
										.add(this.jSeparator1,
												GroupLayout.PREFERRED_SIZE, -1,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.RELATED)
										.add(
												pnlCorpoLayout
														.createParallelGroup(GroupLayout.LEADING)
														.add(
																pnlCorpoLayout
																		.createSequentialGroup()
																		.add(
																				this.jLabel1)
																		.addPreferredGap(
																				LayoutStyle.RELATED)
																		.add(
																				this.txtPeriodo,
																				GroupLayout.PREFERRED_SIZE,
																				-1,
																				GroupLayout.PREFERRED_SIZE)
																		.addPreferredGap(
																				LayoutStyle.RELATED)
																		.add(
																				this.jLabel8))
														.add(this.jLabel6))
										.addPreferredGap(
												LayoutStyle.RELATED)
										.add(this.cmbSetorPri,
												GroupLayout.PREFERRED_SIZE, -1,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.RELATED)
										.add(this.jLabel3)
										.addPreferredGap(
												LayoutStyle.RELATED)
										.add(this.cmbSetorSec,
												GroupLayout.PREFERRED_SIZE, -1,
												GroupLayout.PREFERRED_SIZE)
										.add(15, 15, 15)
										.add(this.jPanel3,
												GroupLayout.PREFERRED_SIZE, -1,
												GroupLayout.PREFERRED_SIZE)
										.addContainerGap(17, 32767)));
		getContentPane().add(this.pnlCorpo, "Center");
		pack();
	}// GEN-END:initComponents

	/**
	 * A JComboBox fires one deselect and one select event per change, so this can reload the
	 * secondary list twice for a single user choice.
	 */
	private void cmbSetorPriItemStateChanged(ItemEvent evt)
	{// GEN-FIRST:event_cmbSetorPriItemStateChanged
		AtualizaSetorSec();
	}// GEN-LAST:event_cmbSetorPriItemStateChanged

	/**
	 * Each button only delegates to its eventoF hook, so a click and any other caller of the hook
	 * take the same path.
	 */
	private void btnVisualizarActionPerformed(ActionEvent evt)
	{// GEN-FIRST:event_btnVisualizarActionPerformed
		eventoF4();
	}// GEN-LAST:event_btnVisualizarActionPerformed

	private void btnCancelarActionPerformed(ActionEvent evt)
	{// GEN-FIRST:event_btnCancelarActionPerformed
		eventoF5();
	}// GEN-LAST:event_btnCancelarActionPerformed

	private void btnImprimirActionPerformed(ActionEvent evt)
	{// GEN-FIRST:event_btnImprimirActionPerformed
		eventoF3();
	}// GEN-LAST:event_btnImprimirActionPerformed

	/**
	 * Down or Enter leave the period field for the primary combo; this begins the keyboard path
	 * from period to primary, then secondary, then the radio grid.
	 */
	private void txtPeriodoKeyPressed(KeyEvent evt)
	{// GEN-FIRST:event_txtPeriodoKeyPressed
		int c = evt.getKeyCode();
		if (c == KeyEvent.VK_DOWN || c == KeyEvent.VK_ENTER)
		{
			cmbSetorPri.requestFocus();
		}
	}// GEN-LAST:event_txtPeriodoKeyPressed

	private void cmbSetorPriKeyPressed(KeyEvent evt)
	{// GEN-FIRST:event_cmbSetorPriKeyPressed
		int c = evt.getKeyCode();
		// Down and Up move focus only while the popup is closed, so the arrows still browse an
		// open list; Enter always moves on.
		if ((c == KeyEvent.VK_DOWN && !cmbSetorPri.isPopupVisible())
				|| c == KeyEvent.VK_ENTER)
		{
			cmbSetorSec.requestFocus();
		}
		else if ((c == KeyEvent.VK_UP && !cmbSetorPri.isPopupVisible()))
		{
			txtPeriodo.requestFocus();
		}
	}// GEN-LAST:event_cmbSetorPriKeyPressed

	/**
	 * Same rule as the primary combo: Down or Enter go to rdPlaca, the first radio, and Up returns
	 * to the primary combo.
	 */
	private void cmbSetorSecKeyPressed(KeyEvent evt)
	{// GEN-FIRST:event_cmbSetorSecKeyPressed
		int c = evt.getKeyCode();
		if ((c == KeyEvent.VK_DOWN && !cmbSetorSec.isPopupVisible())
				|| c == KeyEvent.VK_ENTER)
		{
			rdPlaca.requestFocus();
		}
		else if ((c == KeyEvent.VK_UP && !cmbSetorSec.isPopupVisible()))
		{
			cmbSetorPri.requestFocus();
		}
	}// GEN-LAST:event_cmbSetorSecKeyPressed

	/**
	 * Inside the radio grid, arrows move focus without changing the selection; Enter is what
	 * selects the focused radio. Up from the top row returns to the secondary combo.
	 */
	private void rdPlacaKeyPressed(KeyEvent evt)
	{// GEN-FIRST:event_rdPlacaKeyPressed
		int keyCode = evt.getKeyCode();
		if (keyCode == KeyEvent.VK_RIGHT)
		{
			rdAno.requestFocus();
		}
		else if (keyCode == KeyEvent.VK_DOWN)
		{
			rdDescricao.requestFocus();
		}
		else if (keyCode == KeyEvent.VK_ENTER)
		{
			rdPlaca.setSelected(true);
		}
		else if (keyCode == KeyEvent.VK_UP)
		{
			cmbSetorSec.requestFocus();
		}
	}// GEN-LAST:event_rdPlacaKeyPressed

	/**
	 * Ano sits in the middle of the top row: Left and Right reach its neighbours, and Down reaches
	 * Marca below it.
	 */
	private void rdAnoKeyPressed(KeyEvent evt)
	{// GEN-FIRST:event_rdAnoKeyPressed
		int keyCode = evt.getKeyCode();
		if (keyCode == KeyEvent.VK_RIGHT)
		{
			rdSetor.requestFocus();
		}
		else if (keyCode == KeyEvent.VK_DOWN)
		{
			rdMarca.requestFocus();
		}
		else if (keyCode == KeyEvent.VK_ENTER)
		{
			rdAno.setSelected(true);
		}
		else if (keyCode == KeyEvent.VK_LEFT)
		{
			rdPlaca.requestFocus();
		}
		else if (keyCode == KeyEvent.VK_UP)
		{
			cmbSetorSec.requestFocus();
		}
	}// GEN-LAST:event_rdAnoKeyPressed

	/**
	 * Setor ends the top row, so Right has no target here; Down reaches Data de Vencimento below.
	 */
	private void rdSetorKeyPressed(KeyEvent evt)
	{// GEN-FIRST:event_rdSetorKeyPressed
		int keyCode = evt.getKeyCode();
		if (keyCode == KeyEvent.VK_DOWN)
		{
			rdDataVencimento.requestFocus();
		}
		else if (keyCode == KeyEvent.VK_ENTER)
		{
			rdSetor.setSelected(true);
		}
		else if (keyCode == KeyEvent.VK_LEFT)
		{
			rdAno.requestFocus();
		}
		else if (keyCode == KeyEvent.VK_UP)
		{
			cmbSetorSec.requestFocus();
		}
	}// GEN-LAST:event_rdSetorKeyPressed

	/**
	 * Descrição starts the bottom row, so Down and Left have no target; Right reaches Marca.
	 */
	private void rdDescricaoKeyPressed(KeyEvent evt)
	{// GEN-FIRST:event_rdDescricaoKeyPressed
		int keyCode = evt.getKeyCode();
		if (keyCode == KeyEvent.VK_RIGHT)
		{
			rdMarca.requestFocus();
		}
		else if (keyCode == KeyEvent.VK_ENTER)
		{
			rdDescricao.setSelected(true);
		}
		else if (keyCode == KeyEvent.VK_UP)
		{
			rdPlaca.requestFocus();
		}
	}// GEN-LAST:event_rdDescricaoKeyPressed

	/**
	 * Marca sits in the middle of the bottom row; Up goes to Ano above it.
	 */
	private void rdMarcaKeyPressed(KeyEvent evt)
	{// GEN-FIRST:event_rdMarcaKeyPressed
		int keyCode = evt.getKeyCode();
		if (keyCode == KeyEvent.VK_RIGHT)
		{
			rdDataVencimento.requestFocus();
		}
		else if (keyCode == KeyEvent.VK_ENTER)
		{
			rdMarca.setSelected(true);
		}
		else if (keyCode == KeyEvent.VK_UP)
		{
			rdAno.requestFocus();
		}
		else if (keyCode == KeyEvent.VK_LEFT)
		{
			rdDescricao.requestFocus();
		}
	}// GEN-LAST:event_rdMarcaKeyPressed

	/**
	 * Data de Vencimento is the last cell of the grid, so only Enter, Up and Left act.
	 */
	private void rdDataVencimentoKeyPressed(KeyEvent evt)
	{// GEN-FIRST:event_rdDataVencimentoKeyPressed
		int keyCode = evt.getKeyCode();
		if (keyCode == KeyEvent.VK_ENTER)
		{
			rdDataVencimento.setSelected(true);
		}
		else if (keyCode == KeyEvent.VK_UP)
		{
			rdSetor.requestFocus();
		}
		else if (keyCode == KeyEvent.VK_LEFT)
		{
			rdMarca.requestFocus();
		}
	}// GEN-LAST:event_rdDataVencimentoKeyPressed

	/**
	 * Focus is set once the window is shown, so typing starts in the period field.
	 */
	private void formWindowOpened(WindowEvent evt)
	{// GEN-FIRST:event_formWindowOpened
		txtPeriodo.requestFocus();
	}// GEN-LAST:event_formWindowOpened

	/**
	 * Print path: ok with visualizar false.
	 */
	protected void eventoF3()
	{
		ok(false);
	}

	/**
	 * Preview path: ok with visualizar true.
	 */
	protected void eventoF4()
	{
		ok(true);
	}

	/**
	 * Cancel path: closes the dialog without building a query.
	 */
	protected void eventoF5()
	{
		fechar();
	}

	/**
	 * Stays false until the primary combo has its model and selection, so item events raised
	 * during construction do not make AtualizaSetorSec query the database early.
	 */
	private boolean inicializado = false;

	/**
	 * The order matters: AtualizaSetorSec needs the widgets, a filled primary combo and
	 * inicializado set to true. The final explicit call loads the secondary list for the initial
	 * primary selection, index 0.
	 */
	public ManutSeguroRlt(Acesso acesso)
	{
		super(null, true);
		this.acesso = acesso;
		initComponents();
		centralizar_form();
		preencherCombos(acesso);
		inicializado = true;
		AtualizaSetorSec();
	}

	private void fechar()
	{
		this.dispose();
	}

	/**
	 * Fixes the size at 390 by 408, replacing what pack() chose, then centres the dialog. On a
	 * 1920 by 1080 screen, x = (1920 - 390) / 2 = 765 and y = (1080 - 408) / 2 = 336.
	 */
	public void centralizar_form()
	{
		setSize(390,408);
		Dimension dimension = getToolkit().getScreenSize();
		// The cast applies to the difference before the division, so the halving is integer
		// division: an odd difference of 1529 gives 764.
		int x = (int) (dimension.getWidth() - this.getSize().getWidth()) / 2;
		int y = (int) (dimension.getHeight() - this.getSize().getHeight()) / 2;
		this.setLocation(x, y);
	}

	private void preencherCombos(Acesso acesso)
	{
		// Takes the model object of the combo returned by Global.principal.getComboSetorPri(true),
		// so both combos share one item list. setSelectedIndex(0) throws IllegalArgumentException
		// if that model is empty.
		this.cmbSetorPri.setModel(Global.principal.getComboSetorPri(true)
				.getModel());
		this.cmbSetorPri.setSelectedIndex(0);
	}

	private void AtualizaSetorSec()
	{
		// Runs only after construction finishes and only while the primary combo has a selection.
		if (inicializado && this.cmbSetorPri.getSelectedIndex() >= 0)
		{
			String sql = "SELECT ID_VEICULO_SETOR, NOME FROM FROTA_VEICULO_SETOR";
			// Cleared before the query, so a failed query never leaves the previous unit's sectors
			// in the list.
			this.cmbSetorSec.removeAllItems();
			// Index 0 lists the sectors of every unit; any other index limits them to the chosen
			// unit, whose ID is concatenated into the SQL from the selected Valor.
			if (this.cmbSetorPri.getSelectedIndex() != 0)
			{
				sql += " WHERE ID_unidade="
						+ ((Valor) this.cmbSetorPri.getSelectedItem())
								.getValor();
			}
			Statement st = null;
			try
			{
				// Appended after the optional WHERE so the clause order stays valid; the list
				// comes out sorted by sector name.
				sql += " order by nome";
				st = acesso.getConexao().createStatement();
				ResultSet qry = st.executeQuery(sql);
				while (qry.next())
				{
					Valor valor = new Valor();
					valor.setAlias(qry.getString(2));
					valor.setValor(qry.getObject(1));
					this.cmbSetorSec.addItem(valor);
				}
				// Leaves no sector chosen, so by default ok filters by the whole primary unit
				// rather than a single sector.
				this.cmbSetorSec.setSelectedIndex(-1);
			}
			catch (Exception ignore)
			{
				// Any connection or SQL error is shown in a message box; the list keeps whatever
				// items were added before the failure.
				JOptionPane.showMessageDialog(this, "Erro ao carregar os setores secundários: " + ignore.getMessage());
			}
			finally
			{
				// The statement is closed whether or not the query succeeded, which under JDBC
				// also closes its ResultSet; errors while closing are ignored.
				try
				{
					if (st != null)
						st.close();
				}
				catch (Exception ignore)
				{
				}
			}
		}
	}

	/**
	 * Returns today shifted by the given months as dd/MM/yyyy text. Calendar clamps the day when
	 * the target month is shorter, so day 31 plus one month lands on that month's last day. A
	 * negative count moves back in time.
	 */
	public static String addMeses(int meses)
	{
		Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		c.add(Calendar.MONTH, meses);

		DateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
		return formato.format(c.getTime());
	}

	private void ok(Boolean visualizar)
	{
		// An empty period becomes 0, which makes the cutoff today, so only insurance that has
		// already expired is listed.
		if (this.txtPeriodo.getText().length() <= 0)
			this.txtPeriodo.setText("0");
		String sql_almoxarifado = "";
		// When Conf_AssociarFrotaAlmoxarifado is 1 and the user is not an administrator, the report is
		// limited to the current stock and organ.
		if (Global.confCad[Constants.Conf_AssociarFrotaAlmoxarifado] == 1 && !Global.administrador)
			sql_almoxarifado = " and frota_veiculo.id_estoque = "+Global.id_estoque +" and frota_veiculo.id_orgao = "+Util.quotarStr(Global.Orgao.id) +" ";
		
		// The cutoff is today plus the period. With 3, rows whose VCT_SEGURO is before the date
		// three months from now match, covering both expired and soon-to-expire insurance. new
		// Integer throws NumberFormatException for text that is not a whole number, and that
		// happens before the report try block.
		String sql = "SELECT FROTA_VEICULO.PLACA, FROTA_VEICULO.NOME, FROTA_VEICULO.MARCA, FROTA_VEICULO.ANO, "
				+ "FROTA_VEICULO_SETOR.NOME, FROTA_VEICULO.VCT_SEGURO "
				+ "FROM FROTA_VEICULO "
				+ "INNER JOIN FROTA_VEICULO_SETOR ON FROTA_VEICULO.ID_SETOR = FROTA_VEICULO_SETOR.ID_VEICULO_SETOR "
				+ "WHERE FROTA_VEICULO.VCT_SEGURO < " +
						Util.parseSqlDate(addMeses(new Integer(txtPeriodo.getText())))+sql_almoxarifado;
		
		// A chosen secondary sector takes priority over the primary unit and narrows the report to
		// that one sector.
		if (this.cmbSetorSec.getSelectedIndex() >= 0)
		{
			// The cast expects getObject in AtualizaSetorSec to have returned the ID column as an
			// Integer; any other type raises ClassCastException here.
			int id_setor = ((Integer) ((Valor) this.cmbSetorSec
					.getSelectedItem()).getValor());
			sql += " AND FROTA_VEICULO.ID_SETOR = " + id_setor;
		}
		else if (this.cmbSetorPri.getSelectedIndex() > 0)
		{
			// A unit with no loaded sectors adds a condition on ID -1, so the report does not fall
			// back to every vehicle; it matches only a sector with that ID, if one exists.
			if (this.cmbSetorSec.getItemCount() == 0)
			{
				sql += " AND FROTA_VEICULO.ID_SETOR = -1";
			}
			else
			{
				sql += " AND (";
				// Builds an OR list from every loaded sector while removing each item, so the
				// combo ends empty. With IDs 4 and 7 the clause is AND (FROTA_VEICULO.ID_SETOR = 4
				// OR FROTA_VEICULO.ID_SETOR = 7). The count check before each removal leaves out
				// OR after the last item.
				while (this.cmbSetorSec.getItemCount() > 0)
				{
					sql += "FROTA_VEICULO.ID_SETOR = "
							+ ((Valor) this.cmbSetorSec.getItemAt(0))
									.getValor();
					if (this.cmbSetorSec.getItemCount() != 1)
						sql += " OR ";
					this.cmbSetorSec.removeItemAt(0);
				}
				sql += ")";
			}
		}
		// ORDEM
		if (this.rdPlaca.isSelected())
		{
			sql += " ORDER BY FROTA_VEICULO.PLACA";
		}
		else if (this.rdDescricao.isSelected())
		{
			sql += " ORDER BY FROTA_VEICULO.NOME";
		}
		else if (this.rdAno.isSelected())
		{
			sql += " ORDER BY FROTA_VEICULO.ANO";
		}
		else if (this.rdMarca.isSelected())
		{
			sql += " ORDER BY FROTA_VEICULO.MARCA";
		}
		else if (this.rdSetor.isSelected())
		{
			sql += " ORDER BY FROTA_VEICULO_SETOR.NOME";
		}
		else if (this.rdDataVencimento.isSelected())
		{
			sql += " ORDER BY FROTA_VEICULO.VCT_SEGURO";
		}
		// EXIBIR_RELATORIO
		RptManutExtintor rpt = new RptManutExtintor(acesso, sql,
				txtPeriodo.getText(), visualizar, this);
		try
		{
			rpt.exibirRelatorio();
		}
		catch (Exception ex)
		{
			// A report error is printed and shown to the user, and the dialog still closes below.
			ex.printStackTrace();
			JOptionPane.showMessageDialog(this, "Erro ao gerar o relatório: "
					+ ex.getMessage());
		}
		// Reached after both a successful report and a report failure, so the dialog always closes
		// once ok gets this far.
		fechar();
	}
}
