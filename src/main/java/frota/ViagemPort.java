/*
 * Records vehicle departures and arrivals in the FROTA_VIAGEM table from a Swing panel that pairs
 * a vehicle picker with a grid of trips. The vehicle is chosen by plate, by the vehicle combo or
 * by the control-number combo; the two combos are kept on the same vehicle through id-to-index
 * hashtables, and the grid is reloaded with the query chosen in the filter combo. The departure
 * button checks the schedule table and the latest open trip, then adds a prefilled row and saves
 * it through salvarItem, which opens a departure dialog and runs an INSERT. The arrival button
 * hands the latest open trip to an arrival dialog. Shared fields carry state between handlers:
 * controle_combo gates the combo item handlers, km_atual carries the last known odometer into new
 * rows, and a background thread refreshes the clock and date labels every second.
 */
package frota;

import componente.Acesso;
import componente.Callback;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.tabela.CorTabela;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;
import eddydata.modelo.tabela.ModeloTeclas;
import eddydata.modelo.tabela.StatusTabela;
import eddydata.sql.Valor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Time;
import java.sql.Types;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Extends ModeloCadastro and overrides its F3, F4 and F5 hooks so the keys run the same code as
 * the three buttons.
 */
public class ViagemPort extends ModeloCadastro {
    public Acesso acesso;
    private Callback callback;
    /**
     * Nothing in this class sets this to true; when it is true, alterarItem, removerItem and
     * inserirItem return the current grid status without touching any row.
     */
    private boolean somenteLeitura = false;
    /**
     * Model row index of the row being edited or removed; alterarItem and removerItem set it from
     * the table selection, and setFields reads it.
     */
    private int posicaoEdicao;

	  /**
	   * Row currently being inserted or edited; salvarItem reads the arrival cells from it, and it
	   * is cleared to null after a save, before the grid is reloaded.
	   */
	  private EddyTableModel.Row linhaEdicao;
	  
	  /**
	   * Key that salvarItem writes: the largest ID_VIAGEM plus one on insert, or the key looked up
	   * in ht3 for the edited row on update.
	   */
	  private int id_viagem;
	  /**
	   * Largest ID_VIAGEM of the selected vehicle, stored by the arrival button before the arrival
	   * dialog opens.
	   */
	  private int id_viagem1;
		
		/**
		 * Stays false until the first preencherGrid call builds the table model; after that,
		 * preencherGrid only reloads rows into that model.
		 */
		private boolean iniciogrid = false;
		/**
		 * Set by preencherCombos after the filter items are added, so the item events raised while
		 * the combos are being filled do not run a grid query.
		 */
		private boolean ativarfiltro = false;
		/**
		 * Odometer used to prefill KM Inicial of a new row. atualizarCombos sets it from the
		 * vehicle record, then from the largest KM_FINAL of that vehicle's trips, and salvarItem
		 * sets it from the saved arrival km.
		 */
		private int km_atual = 0;
		/**
		 * Gate for the combo item handlers: at -1 they do nothing, so code can change a selection
		 * without starting a sync; at 0 a selection change syncs the other combo and reloads the
		 * grid. Focus gained sets it to -1 and focus lost sets it to 0.
		 */
		private int controle_combo = -1;
		
	 
    /**
     * The access object's connection becomes transacao, which every read query here uses.
     * initComponents must run before preencherCombos, because preencherCombos fills combos that
     * initComponents creates.
     */
    public ViagemPort(Acesso acesso, Callback callback, String login, String id_aplicativo, boolean administrador) {
    super(acesso); 
    this.acesso = acesso;	
	 transacao = acesso.getConexao();

    this.callback = callback;
    posicaoEdicao=-1;
        initComponents();

        // Runs rodaRelogio, which loops until the thread is interrupted; nothing in this class
        // interrupts it.
        Thread threadRelogio = new Thread() {
            public void run() { rodaRelogio(); }
        };
         
        threadRelogio.start();   
        preencherCombos();
		   	        
    }//end constructor

		/**
		 * F3, F4 and F5 call the button handlers with a null event, which those handlers never
		 * read.
		 */
		protected void eventoF3() {
			btnConfirmaSaidaActionPerformed(null);
	  }

		protected void eventoF4() {
			btnConfirmaChegadaActionPerformed(null);
	  }

		protected void eventoF5() {
			btnFecharActionPerformed(null);
	 	}
    	
    /**
     * Each second, writes the current time as HH:mm and the date as dd/MM/yyyy into the two
     * labels. inserirItem reads the clock label text as the departure hour, so that format feeds
     * straight into new rows.
     */
    public void rodaRelogio() {
        try {
          while(true) {
        	DateFormat dateFormat = new SimpleDateFormat("HH:mm");
					Date data = new Date();
        	String hora = dateFormat.format(data);
        	dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    			data = new Date();
        	String data1 = dateFormat.format(data);
        	relogio.setText(String.valueOf(hora));
	        lData.setText(String.valueOf(data1));
	        Thread.sleep(1000);
          }
        } catch (InterruptedException e) {
          // terminar, possivelmente
        }
    }//end rodaRelogio

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Always reports success; grid rows are saved through modeloTeclas and salvarItem instead.
     */
    public boolean salvar() {
        return true;
    }
    
    /**
     * Called when a combo gains focus during an insert or edit. It only returns the grid to
     * navigation and points linhaEdicao at the last row; the pending row is neither removed nor
     * restored. Any exception is swallowed, for example when modeloTeclas is still null before the
     * first grid build.
     */
    private void cancelarItemGrid() {
		  try {
		      if ((modeloTeclas.getStatusTabela() == StatusTabela.ALTERACAO) || 
		    	  (modeloTeclas.getStatusTabela() == StatusTabela.INSERCAO)) {
		          linhaEdicao = m.getRow(m.getRowCount() - 1);		
		          modeloTeclas.setStatusTabela(StatusTabela.NAVEGACAO);
						}
		  } catch (Exception e) {
		  }
	  }
	    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        pnlMain = new JPanel();
        pnlCorpo = new JPanel();
        jLabel4 = new JLabel();
        cmbNControle = new JComboBox<>();
        jLabel5 = new JLabel();
        cmbVeiculo = new JComboBox<>();
        btnConfirmaSaida = new JButton();
        btnConfirmaChegada = new JButton();
        txtPlaca = new JTextField();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnFechar = new JButton();
        scrlItem = new JScrollPane();
        jTable1 = new JTable();
        cmbFiltroGrid = new JComboBox<>();
        jLabel7 = new JLabel();
        lData = new JLabel();
        relogio = new JLabel();

        // Whenever the panel itself gains focus, the focus is passed on to the plate field.
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });

        setLayout(new BorderLayout());

        pnlMain.setLayout(new BorderLayout());

        pnlCorpo.setBackground(new Color(255, 255, 255));
        pnlCorpo.setPreferredSize(new Dimension(100, 70));
        jLabel4.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel4.setText("N. de Controle:");

        cmbNControle.setBackground(new Color(250, 250, 255));
        cmbNControle.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbNControle.setForeground(new Color(0, 0, 102));
        cmbNControle.setName("");
        cmbNControle.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cmbNControleItemStateChanged(evt);
            }
        });
        cmbNControle.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                cmbNControleFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                cmbNControleFocusLost(evt);
            }
        });
        cmbNControle.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                cmbNControleKeyPressed(evt);
            }
        });

        jLabel5.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel5.setText("Veiculo:");

        cmbVeiculo.setBackground(new Color(250, 250, 255));
        cmbVeiculo.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbVeiculo.setForeground(new Color(0, 0, 102));
        cmbVeiculo.setName("ID_VEICULO");
        cmbVeiculo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cmbVeiculoItemStateChanged(evt);
            }
        });
        cmbVeiculo.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                cmbVeiculoFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                cmbVeiculoFocusLost(evt);
            }
        });
        cmbVeiculo.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                cmbVeiculoKeyPressed(evt);
            }
        });

        btnConfirmaSaida.setBackground(new Color(204, 204, 204));
        btnConfirmaSaida.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnConfirmaSaida.setMnemonic('C');
        btnConfirmaSaida.setText("Confima Saída - F3");
        btnConfirmaSaida.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnConfirmaSaidaActionPerformed(evt);
            }
        });

        btnConfirmaChegada.setBackground(new Color(204, 204, 204));
        btnConfirmaChegada.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnConfirmaChegada.setMnemonic('C');
        btnConfirmaChegada.setText("Confirma Chegada - F4");
        btnConfirmaChegada.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnConfirmaChegadaActionPerformed(evt);
            }
        });

        txtPlaca.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtPlaca.setName("");
        txtPlaca.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtPlacaActionPerformed(evt);
            }
        });
        txtPlaca.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtPlacaFocusLost(evt);
            }
        });
        txtPlaca.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtPlacaKeyPressed(evt);
            }
        });

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(jLabel5)
                    .add(jLabel4))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(txtPlaca, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(cmbVeiculo, 0, 448, Short.MAX_VALUE))
                    .add(cmbNControle, GroupLayout.PREFERRED_SIZE, 282, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING, false)
                    .add(btnConfirmaChegada, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(btnConfirmaSaida, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(cmbNControle, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel4)
                    .add(btnConfirmaSaida))
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE, false)
                            .add(jLabel5)
                            .add(btnConfirmaChegada)
                            .add(txtPlaca, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(7, 7, 7)
                        .add(cmbVeiculo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .add(36, 36, 36))
        );
        pnlMain.add(pnlCorpo, BorderLayout.NORTH);

        pnlBaixo.setBackground(new Color(255, 255, 255));
        jSeparator5.setBackground(new Color(238, 238, 238));
        jSeparator5.setForeground(new Color(0, 102, 0));
        btnFechar.setBackground(new Color(204, 204, 204));
        btnFechar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnFechar.setMnemonic('C');
        btnFechar.setText("Fechar - F5");
        btnFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnFecharActionPerformed(evt);
            }
        });

        scrlItem.setBackground(new Color(250, 250, 250));
        // Placeholder model with four empty rows and no columns; iniciarGrid replaces it with the
        // trip model on the first preencherGrid call.
        jTable1.setModel(new DefaultTableModel(new Object[][] { {}, {}, {}, {} }, new String[] {  }));
        jTable1.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jTable1KeyPressed(evt);
            }
        });

        scrlItem.setViewportView(jTable1);

        cmbFiltroGrid.setBackground(new Color(250, 250, 255));
        cmbFiltroGrid.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbFiltroGrid.setForeground(new Color(0, 0, 102));
        cmbFiltroGrid.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cmbFiltroGridItemStateChanged(evt);
            }
        });
        cmbFiltroGrid.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                cmbFiltroGridFocusGained(evt);
            }
        });

        jLabel7.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel7.setHorizontalAlignment(4);
        jLabel7.setText("Filtragem:");

        lData.setFont(new Font("Bitstream Vera Sans", 1, 16));
        lData.setHorizontalAlignment(0);
        lData.setText("DATA");

        relogio.setFont(new Font("Bitstream Vera Sans", 1, 16));
        relogio.setHorizontalAlignment(0);
        relogio.setText("RELÓGIO");

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 792, Short.MAX_VALUE)
                    .add(GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup()
                        .add(btnFechar)
                        .add(12, 12, 12)
                        .add(lData, GroupLayout.PREFERRED_SIZE, 159, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(relogio, GroupLayout.PREFERRED_SIZE, 144, GroupLayout.PREFERRED_SIZE)
                        .add(60, 60, 60)
                        .add(jLabel7, GroupLayout.DEFAULT_SIZE, 67, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(cmbFiltroGrid, GroupLayout.PREFERRED_SIZE, 241, GroupLayout.PREFERRED_SIZE))
                    .add(scrlItem, GroupLayout.DEFAULT_SIZE, 792, Short.MAX_VALUE))
                .addContainerGap())
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 7, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(scrlItem, GroupLayout.DEFAULT_SIZE, 175, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(btnFechar)
                        .add(lData)
                        .add(relogio))
                    .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(cmbFiltroGrid, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(jLabel7)))
                .addContainerGap())
        );
        pnlMain.add(pnlBaixo, BorderLayout.CENTER);

        add(pnlMain, BorderLayout.CENTER);

    }// GEN-END:initComponents

    /**
     * Enter in the plate field looks up the vehicle by plate, ignoring case and including inactive
     * vehicles. controle_combo is set to -1 first, so the combo selection below does not start the
     * combo sync. A plate not listed in ht1 unboxes null, and the resulting exception is printed.
     * When no vehicle matches, the field is cleared.
     */
    private void txtPlacaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtPlacaActionPerformed
    try {
      String sql = "select id_veiculo from frota_veiculo where upper(placa)=upper(?)";
      PreparedStatement ps = acesso.getConexao().prepareStatement(sql);
      ps.setString(1, txtPlaca.getText());
      ResultSet qry = ps.executeQuery();		 
      if (qry.next()) {
					controle_combo = -1;
					cmbVeiculo.setSelectedIndex((Integer) ht1.get(qry.getInt(1)));   
    			cmbVeiculo.requestFocus();
    			txtPlaca.requestFocus();
    			if (jTable1.getRowCount() > 0) {
    				jTable1.requestFocus();
    				jTable1.setRowSelectionInterval(0, 0);
    			}
      } else {
        txtPlaca.setText("");
      }
			qry.getStatement().close();
      qry.close();
    } catch(Exception e) { 
    	e.printStackTrace();
    }
    }//GEN-LAST:event_txtPlacaActionPerformed

    /**
     * Runs only when verificaViagemAberto reports an open trip. The two maxima are computed
     * independently over all trips of the vehicle, and id_viagem1 keeps the largest trip id. With
     * no vehicle selected, the check fails with an exception, returns 1, and the alert is shown.
     */
    private void btnConfirmaChegadaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnConfirmaChegadaActionPerformed
    	if (verificaViagemAberto(true) == 0) {
    		Valor v = (Valor)cmbVeiculo.getSelectedItem();
    		int km_inicial = 0;
    		try {
    			ResultSet qry = transacao.createStatement().executeQuery(
					"select max(KM_INICIAL), max(id_viagem) from FROTA_VIAGEM WHERE ID_VEICULO="+(Integer)v.getValor());
    			qry.next();
    			km_inicial = qry.getInt(1);
    			id_viagem1 = qry.getInt(2);
    			qry.getStatement().close();
					qry.close();
				} catch(Exception e) {
					e.printStackTrace();
				}
    		// Driver and destination come from id_motorista_atual and destino_atual, which hold
    		// the last row loaded by preencherDados under the current filter, not necessarily the
    		// open trip.
    		ViagemPortDlgCheg viagemdlg = new ViagemPortDlgCheg(transacao, this, km_inicial, id_motorista_atual, destino_atual);
    		viagemdlg.setVisible(true);
    	} else {
    		Util.mensagemAlerta("Veículo não possui viagens em aberto");
    	}
    }//GEN-LAST:event_btnConfirmaChegadaActionPerformed

    /**
     * A refused schedule check stops here, and verificaViagemAberto(false) shows its own alert
     * when a trip is still open. inserirItem returns INSERCAO but does not set it, so the status
     * is set here before salvarItem opens the departure dialog. modeloTeclas exists only after
     * preencherGrid has built the grid.
     */
    private void btnConfirmaSaidaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnConfirmaSaidaActionPerformed
    	if (verificaAgendamento() == false) return;
    	if (verificaViagemAberto(false) != 0) {
    		inserirItem(true);
    		modeloTeclas.setStatusTabela(StatusTabela.INSERCAO);
    		salvarItem(false, 0);
    	}
    }//GEN-LAST:event_btnConfirmaSaidaActionPerformed
    
    /**
     * While a combo has focus, its item changes are ignored; the sync waits for focus lost.
     */
    private void cmbNControleFocusGained(FocusEvent evt) {
    	controle_combo = -1;
    	cancelarItemGrid();
    }//GEN-LAST:event_cmbNControleFocusGained
    
    private void cmbVeiculoFocusGained(FocusEvent evt) {
			controle_combo = -1;
 			cancelarItemGrid();
 		}//GEN-LAST:event_cmbVeiculoFocusGained
    
    private void cmbFiltroGridFocusGained(FocusEvent evt) {
    	cancelarItemGrid();   	
    }//GEN-LAST:event_cmbFiltroGridFocusGained
    
    /**
     * When controle_combo is 0, a change here selects the same vehicle in the vehicle combo and
     * reloads the grid. If that changes the vehicle combo's index, its own handler also runs and
     * reloads the grid again.
     */
    private void cmbNControleItemStateChanged(ItemEvent evt) {
    	if (controle_combo == 0) {
		    atualizarCombos(1);
		    preencherGrid();
    	}	
    }//GEN-LAST:event_cmbNControleItemStateChanged

    private void cmbVeiculoItemStateChanged(ItemEvent evt) {
    	if (controle_combo == 0) {
		    preencherGrid();
		    atualizarCombos(0);		    
			}	  	
    }//GEN-LAST:event_cmbVeiculoItemStateChanged

    /**
     * preencherGrid itself returns early when no vehicle is selected or the filter is not yet
     * active.
     */
    private void cmbFiltroGridItemStateChanged(ItemEvent evt) {
          preencherGrid();
    }//GEN-LAST:event_cmbFiltroGridItemStateChanged
    
    /**
     * Opens the gate first so the index that atualizarCombos sets on the control-number combo,
     * when it changes, runs that combo's handler as well.
     */
    private void cmbVeiculoFocusLost(FocusEvent evt) {
    	controle_combo = 0; 
    	atualizarCombos(0);  
    	preencherGrid();
    }//GEN-LAST:event_cmbVeiculoFocusLost

    private void cmbNControleFocusLost(FocusEvent evt) {
    	controle_combo = 0;
    	atualizarCombos(1);
    	preencherGrid();
    }//GEN-LAST:event_cmbNControleFocusLost

    /**
     * Runs the owner's callback, if any, then hides the main panel. The panel object itself stays
     * in place.
     */
    private void btnFecharActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnFecharActionPerformed
    	controle_combo = -1;
    	if (callback != null) callback.acao();
    	pnlMain.setVisible(false);
    }//GEN-LAST:event_btnFecharActionPerformed

    private void formFocusGained(FocusEvent evt) {//GEN-FIRST:event_formFocusGained
    	txtPlaca.requestFocus();
    }//GEN-LAST:event_formFocusGained

		/**
		 * && binds tighter than ||, so Enter moves focus even while the popup is open, but Down
		 * moves it only when the popup is closed.
		 */
		private void cmbNControleKeyPressed(KeyEvent evt) {
   		int code = evt.getKeyCode();
   		if (code == KeyEvent.VK_DOWN && !cmbNControle.isPopupVisible() || code == KeyEvent.VK_ENTER) {
    		txtPlaca.requestFocus();
    	} 
		}//GEN-LAST:event_cmbNControleKeyPressed

 /**
  * Enter also reaches txtPlacaActionPerformed through the action listener, so that lookup runs as
  * well as this focus move.
  */
 private void txtPlacaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtPlacaKeyPressed
    int code = evt.getKeyCode();
    if (code == KeyEvent.VK_UP) {
  			cmbNControle.requestFocus();	
  	} else if (code == KeyEvent.VK_RIGHT || code == KeyEvent.VK_ENTER) {
  			cmbVeiculo.requestFocus();
  	} else if (code == KeyEvent.VK_DOWN) {
 			jTable1.requestFocus();
    	if (jTable1.getRowCount() > 0) {
    		jTable1.setRowSelectionInterval(0, 0);
    	}
  }
  }//GEN-LAST:event_txtPlacaKeyPressed

    private void cmbVeiculoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_cmbVeiculoKeyPressed
    int code = evt.getKeyCode();
    if (code == KeyEvent.VK_DOWN && !cmbVeiculo.isPopupVisible() || code == KeyEvent.VK_ENTER) {
    	jTable1.requestFocus();
    	if (jTable1.getRowCount() > 0) {
    		jTable1.setRowSelectionInterval(0, 0);
    	}
    } else if (code == KeyEvent.VK_UP && !cmbVeiculo.isPopupVisible()) {
			cmbNControle.requestFocus();
    } else if (code == KeyEvent.VK_LEFT) {
        txtPlaca.requestFocus();
    }
    }//GEN-LAST:event_cmbVeiculoKeyPressed

    /**
     * Up on the first grid row leaves the table and returns to the plate field.
     */
    private void jTable1KeyPressed(KeyEvent evt) {//GEN-FIRST:event_jTable1KeyPressed
    int code = evt.getKeyCode();
    if (code == KeyEvent.VK_UP && jTable1.getSelectedRow() == 0) {
    	txtPlaca.requestFocus();
    }
    }//GEN-LAST:event_jTable1KeyPressed

    /**
     * Unlike the Enter lookup, this one accepts active vehicles only, so an inactive plate is
     * cleared when the field loses focus. The combo changes happen with controle_combo at -1, so
     * atualizarCombos syncs the control number and km_atual without a cascade. The grid is not
     * reloaded here.
     */
    private void txtPlacaFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtPlacaFocusLost
    try {
      String sql = "select id_veiculo from frota_veiculo where upper(placa)=upper(?) and frota_veiculo.ativo=1";
      PreparedStatement ps = acesso.getConexao().prepareStatement(sql);
      ps.setString(1, txtPlaca.getText());
      ResultSet qry = ps.executeQuery();		 
      if (qry.next()) {
					controle_combo = -1;
					cmbVeiculo.setSelectedIndex((Integer) ht1.get(qry.getInt(1)));
					atualizarCombos(0);
					controle_combo = 0;
      } else {
        txtPlaca.setText("");
      }
			qry.getStatement().close();
      qry.close();
    } catch(Exception e) { 
    	e.printStackTrace();
    }
    }//GEN-LAST:event_txtPlacaFocusLost
    
    /**
     * Returns false only when the operator answers Nao. The latest scheduled date and latest time
     * are read independently. No schedule rows gives a null date and true. If the latest date is
     * today, its time is compared with now plus four hours: at 09:30 the limit is 13:30:00, so
     * 11:00 warns and asks, while 15:00 passes silently. Closing the dialog returns CLOSED_OPTION,
     * which is not NO_OPTION, so it counts as yes. Exceptions are printed, and the method returns
     * true.
     */
    private boolean verificaAgendamento() {
    	Valor v = (Valor)cmbVeiculo.getSelectedItem();
    	try {
    		ResultSet qry = transacao.createStatement().executeQuery(
    				"select max(dt_saida), max(hr_saida) from FROTA_VIAGEM_agend WHERE ID_VEICULO="+(Integer)v.getValor());
    		qry.next();
    		SimpleDateFormat fData = new SimpleDateFormat("dd/MM/yyyy");
    		SimpleDateFormat fHora = new SimpleDateFormat("HH:mm:ss");
    		if (qry.getObject(1) == null) {
    			return true;
    		}
    		
    		Date data = new Date();
    		if(fData.format(data).equals(fData.format(qry.getDate(1)))){
	    		// addHoras wraps at midnight: at 22:00 the limit becomes 02:00:00, so no time
	    		// later today is before it and no warning appears.
	    		String[] s = addHoras().split(":");
	    		Time t = new Time(Integer.parseInt(s[0]), Integer.parseInt(s[1]), Integer.parseInt(s[2]));
					
					if(qry.getTime(2).before(t)){
						Util.mensagemAlerta("Veículo está agendado para sair às "+fHora.format((qry.getTime(2))));
						qry.getStatement().close();
						String[] opcoes = {"Sim", "Nao"};

						if (JOptionPane.showOptionDialog(this, "Deseja realmente autorizar esta viagem?", 
								"Confirmacao", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, 
								null, opcoes, opcoes[0]) == JOptionPane.NO_OPTION){
							return false;
						}
						return true;
					}
    		}
				qry.getStatement().close();
			} catch(Exception e) {
				e.printStackTrace();
			}
    		   		
    	return true;
    }
    
		 /**
		  * Adds four hours to the current time and formats only the clock part, so the date change
		  * is lost: 21:15:00 gives 01:15:00.
		  */
		 public static String addHoras(){
	     Calendar calendar = Calendar.getInstance();
	     Date date = new Date();
	     calendar.setTime(date);
	     calendar.add(Calendar.HOUR_OF_DAY, 4);
	     DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
	     return dateFormat.format(calendar.getTime());
   }    
		
    /**
     * A controle of 0 takes the vehicle combo as the source and selects the matching control
     * number; any other value does the reverse. A null selection returns at once. SQL failures are
     * rethrown as RuntimeException rather than printed.
     */
    private void atualizarCombos(int controle) {
		    Valor valor = new Valor();
		    if (controle == 0) { 
		      valor = (Valor)cmbVeiculo.getSelectedItem();
		    } else { 
		     	valor = (Valor)cmbNControle.getSelectedItem();
		    }
		    if (valor == null) return;
		    try {
		    	ResultSet qry = transacao.createStatement().executeQuery("SELECT ID_VEICULO, ID_COMBUSTIVEL, KM_INICIAL, N_CONTROLE, PLACA, NOME FROM FROTA_VEICULO WHERE ID_VEICULO = " +valor.getValor());
		      qry.next();
		      try {
		      	// Looking up an id that is missing from the map unboxes null; the inner catch
		      	// ignores that, so the other combo keeps its selection.
		      	if (controle == 0)
		        	cmbNControle.setSelectedIndex((Integer) ht2.get(qry.getObject(1)));
		        else 
		        	cmbVeiculo.setSelectedIndex((Integer) ht1.get(qry.getObject(1)));
		      } catch (Exception e) {
		      }
		      // Starts km_atual from the vehicle record's KM_INICIAL.
		      km_atual = qry.getInt(3);
					qry.getStatement().close();
		      // GROUP BY makes this query return no row for a vehicle without trips, so km_atual
		      // keeps the vehicle's KM_INICIAL. Example: KM_INICIAL 1000 with trips ending at 1200
		      // and 1350 gives 1350. If trips exist but every KM_FINAL is null, getInt returns 0,
		      // and km_atual becomes 0.
		      String s = "SELECT MAX(KM_FINAL) FROM FROTA_VIAGEM " +
							    "WHERE ID_VEICULO = " + valor.getValor() + 
							    " GROUP BY ID_VEICULO"; 
							    
		      qry = transacao.createStatement().executeQuery(s);
		      if (qry.next()) {
		      	km_atual = qry.getInt(1);
		      }		
					qry.getStatement().close();		 
		    } catch (Exception e) {
		    	throw new RuntimeException(e);
		    }
    }
    
 	 /**
 	  * The five filter items are added in the order of the case indexes in preencherGrid, so the
 	  * two must be changed together. Adding the first item selects it, and its item event reaches
 	  * preencherGrid, which returns early because ativarfiltro is still false. The combos share
 	  * their models with Global.principal's combos and start with no selection. ht1 and ht2 map a
 	  * vehicle id to its index in the vehicle and control-number combos.
 	  */
 	 private void preencherCombos(){
	   	ht1 = new Hashtable();
	   	ht2 = new Hashtable();
	   	cmbFiltroGrid.addItem("Saidas do Veiculo nessa data");
	   	cmbFiltroGrid.addItem("Saidas do dia");
	   	cmbFiltroGrid.addItem("Todas as saídas do veiculo");
	   	cmbFiltroGrid.addItem("Todas as saídas gerais");
	   	cmbFiltroGrid.addItem("Saídas ocorridas ontem");
	   	ativarfiltro = true;
	    cmbVeiculo.setModel(Global.principal.getComboVeiculo(false).getModel());
	   	cmbVeiculo.setSelectedIndex(-1);
			cmbNControle.setModel(Global.principal.getComboNControle(false).getModel());
	    cmbNControle.setSelectedIndex(-1);   	
	   	ht1 = Global.principal.getHashVeiculo(false);
		  ht2 = Global.principal.getHashNControle(false);
		}
 	 
	    /**
	     * The eight fields below are the cell editors for grid columns 0 to 7, in column order;
	     * salvarItem reads the departure values and the driver and destination from them.
	     */
	    public final EddyFormattedTextField edtDataSaida = new EddyFormattedTextField();
	    public final EddyFormattedTextField edtHoraSaida = new EddyFormattedTextField();
	    public final EddyNumericField edtKmInicial = new EddyNumericField();
	    public final JComboBox edtMotorista = new JComboBox();
	    public final JTextField edtDestino = new JTextField();
	    public final EddyFormattedTextField edtDataChegada = new EddyFormattedTextField();
	    public final EddyFormattedTextField edtHoraChegada = new EddyFormattedTextField();
	    public final EddyNumericField edtKmChegada = new EddyNumericField();
	    /**
	     * Created in GridSetModel; it routes the grid's insert, save, cancel, remove and edit
	     * actions to the methods of this class.
	     */
	    private ModeloTeclas modeloTeclas;
	    /**
	     * Copy of the edited row's cell values, taken when editing starts; cancelarItem and
	     * removerItem restore the row from it.
	     */
	    private EddyTableModel.Row linhaAntiga;
	    private EddyTableModel m = new EddyTableModel();
	    /**
	     * Reads go through this connection, while writes go through acesso.executarSQL followed by
	     * a commit on acesso's connection.
	     */
	    private Connection transacao;

	    /**
	     * Overwritten for every row that preencherDados reads, so after a load they hold the last
	     * row in KM_INICIAL order, under whatever filter is active.
	     */
	    private int id_motorista_atual = -1;
	    private String destino_atual = "";
	    
	    private Hashtable ht1;
	    private Hashtable ht2;
	    /**
	     * Clears the rows and ht3, then copies query columns 1 to 8 into cells 0 to 7 and stores
	     * column 10 (ID_VIAGEM) in ht3 under the row index. ht3 therefore lines up with model rows
	     * only until rows are added or removed. On an exception, the error is printed and the rows
	     * read so far stay in the grid.
	     */
	    private void preencherDados(String s, EddyTableModel m) {
	        m.clearRows();
	        try {
		     PreparedStatement ps = transacao.prepareStatement(s);
	         ResultSet qry = ps.executeQuery();
	         int i;
	         EddyTableModel.Row r;
	         i = 0;
	         if (ht3 != null) ht3.clear();
	         while (qry.next()) {
	             r = m.addRow();
	            	 r.setCellData(0, Util.parseSqlToBrDate(qry.getDate(1)));
	            	 r.setCellData(1, qry.getTime(2));
	            	 r.setCellData(2, qry.getInt(3));
	            	 r.setCellData(3, qry.getString(4));
	            	 r.setCellData(4, qry.getString(5));
	            	 r.setCellData(5, Util.parseSqlToBrDate(qry.getDate(6)));
	            	 r.setCellData(6, qry.getTime(7));
	            	 r.setCellData(7, qry.getInt(8));
	            	 ht3.put(i++, qry.getInt(10));
		             id_motorista_atual = qry.getInt(9);			 
	            	 destino_atual = qry.getString(5);
	            
	           }
	         ps.close();
	          } catch (Exception e) {
	              e.printStackTrace();
	          }
	    }
	    /**
	     * Sets the editor fonts and masks: dd/MM/yyyy-shaped ##/##/#### for dates, ##:## for
	     * hours, and integer-only for kilometres.
	     */
	    private void GridSetFonts() {
                    scrlItem.setViewportView(jTable1);
	            edtDataSaida.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
	            edtHoraSaida.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
	            edtKmInicial.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
	            edtMotorista.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
	            edtDestino.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
	            edtDataChegada.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
	            edtHoraChegada.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
	            edtKmChegada.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
					 	    	
					 	    	edtHoraSaida.setMask("##:##");	
					 	        edtKmInicial.setIntegerOnly(true);
					 	    	edtKmInicial.setDecimalFormat("");
					 	 				
					 	 				edtDataChegada.setMask("##/##/####");
					 	 				edtHoraChegada.setMask("##:##");
					 	 				edtKmChegada.setIntegerOnly(true);
					 	 				edtKmChegada.setDecimalFormat("");
					 	 				edtKmChegada.setIntegerOnly(true);
					 	 				edtDataSaida.setMask("##/##/####");
	      }

	    /**
	     * Column order must match the cell indexes in preencherDados, the editors in
	     * GridSetEditors and the widths in GridSetSize; a change in one needs all four.
	     */
	    private EddyTableModel GridSetColumns(EddyTableModel m) {
	            	    EddyTableModel.Column c;

	            	    c = new EddyTableModel.Column();
	            	    c.setColumn("Data Inicial");
	            	    c.setAlign(SwingConstants.LEFT);
	            	    c.setDataType(Types.DATE);
	            	    m.addColumn(c);

	            	    c = new EddyTableModel.Column();
	            	    c.setColumn("Hora Inicial");
	            	    c.setAlign(SwingConstants.LEFT);
	            	    c.setDataType(Types.TIME);
	            	    m.addColumn(c);

	            	    c = new EddyTableModel.Column();
	            	    c.setColumn("KM Inicial");
	            	    c.setAlign(SwingConstants.LEFT);
	            	    c.setDataType(Types.INTEGER);
	            	    m.addColumn(c);

	            	    c = new EddyTableModel.Column();
	            	    c.setColumn("Motorista");
	            	    c.setAlign(SwingConstants.LEFT);
	            	    c.setDataType(Types.VARCHAR);
	            	    m.addColumn(c);	     					     
					 	
	            	    c = new EddyTableModel.Column();
	            	    c.setColumn("Destino");
	            	    c.setAlign(SwingConstants.LEFT);
	            	    c.setDataType(Types.VARCHAR);
	            	    m.addColumn(c);

	            	    c = new EddyTableModel.Column();
	            	    c.setColumn("Data Final");
	            	    c.setAlign(SwingConstants.LEFT);
	            	    c.setDataType(Types.DATE);
	            	    m.addColumn(c);
	            	    
	            	    c = new EddyTableModel.Column();
	            	    c.setColumn("Hora Final");
	            	    c.setAlign(SwingConstants.LEFT);
	            	    c.setDataType(Types.TIME);
	            	    m.addColumn(c);

	            	    c = new EddyTableModel.Column();
	            	    c.setColumn("KM Final");
	            	    c.setAlign(SwingConstants.LEFT);
	            	    c.setDataType(Types.INTEGER);
	            	    m.addColumn(c);
	        return m;

	    }
	    
	    private void GridSetSize() {
		            jTable1.setDefaultRenderer(Object.class, new EddyTableCellRenderer());
		        	// One width per column; a ninth column would index past this array and throw.
		        	int[] tamanhoColunas = new int[] {100, 80, 110, 200, 150, 100, 80, 110};
		     	    for (int i = 0; i < jTable1.getColumnModel().getColumnCount(); i++) {
		     	        jTable1.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
		    	    }

	    }

	    private void GridSetEditors() {
		            		    jTable1.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(edtDataSaida));
		            		    jTable1.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(edtHoraSaida));
		            		    jTable1.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(edtKmInicial));
		            		    jTable1.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(edtMotorista));
		            		    jTable1.getColumnModel().getColumn(4).setCellEditor(new DefaultCellEditor(edtDestino));
		            		    jTable1.getColumnModel().getColumn(5).setCellEditor(new DefaultCellEditor(edtDataChegada));
		            		    jTable1.getColumnModel().getColumn(6).setCellEditor(new DefaultCellEditor(edtHoraChegada));
		            		    jTable1.getColumnModel().getColumn(7).setCellEditor(new DefaultCellEditor(edtKmChegada));
	    }
	    
	    /**
	     * Save becomes an update when the grid is in ALTERACAO and an insert otherwise; both pass
	     * fonte_grid 0, which enables the open-trip check and the departure dialog in salvarItem.
	     */
	    private void GridSetModel() {
	            	    modeloTeclas = new ModeloTeclas() {
	                	        @Override
	                	        public eddydata.modelo.tabela.StatusTabela inserir() {
	                	            return inserirItem(false);
	                	        }

	                	        @Override
	                	        public eddydata.modelo.tabela.StatusTabela salvar() {
	                	            if (modeloTeclas.getStatusTabela() == StatusTabela.ALTERACAO) return salvarItem(true, 0);
		                            return salvarItem(false, 0);
	                	        }

	                	        @Override
	                	        public eddydata.modelo.tabela.StatusTabela cancelar() {
	                	            return cancelarItem();
	                	        }

	                	        @Override
	                	        public eddydata.modelo.tabela.StatusTabela remover() {
	                	            return removerItem();
	                	        }

	                	        @Override
	                	        public eddydata.modelo.tabela.StatusTabela alterar() {
	                	            return alterarItem();
	                	        }
	                	    };
	                	    modeloTeclas.instalar(jTable1);

	    }

	    /**
	     * Columns are added and the model set before sizes and editors are applied, because those
	     * steps address columns by index. The motorist model is filled before the editors are
	     * created. No query runs here, so the first preencherGrid call leaves the grid empty.
	     */
	    private EddyTableModel iniciarGrid(String s) {
	        EddyTableModel m = new EddyTableModel() {
	            @Override
	            public void setValueAt(Object object, int linha, int coluna) {
	                super.setValueAt(object, linha, coluna);
	            }
	        };
	        GridSetFonts();
	        m = GridSetColumns(m);
	        jTable1.setModel(m);
	        GridSetSize();
	        preencherCombosEdicao();
	        GridSetEditors();
	        GridSetModel();
		return m;
	    }
	    
	    /**
	     * The driver cell holds a name, so ht4 turns it into an id to build a Valor for the combo.
	     * Any exception in that lookup clears the combo selection instead.
	     */
	    private void setFields() {
	    	ht4 = Global.principal.getHashMotoristaViagem();
	    	edtDataSaida.setText(Util.extrairStr(m.getValueAt(posicaoEdicao, 0)));
  			edtHoraSaida.setText(Util.extrairStr(m.getValueAt(posicaoEdicao, 1)));
  			edtKmInicial.setText(Util.extrairStr(m.getValueAt(posicaoEdicao, 2)));
  			edtDestino.setText(Util.extrairStr(m.getValueAt(posicaoEdicao, 4)));
  			Valor v = new Valor();
  			Object o = new Object();
  			try {
  				o = ht4.get(m.getValueAt(posicaoEdicao, 3));
  				v.setValor((Integer)o);
  				v.setAlias((String)m.getValueAt(posicaoEdicao, 3));
  				edtMotorista.setSelectedItem(v);
  			}catch (Exception e){
  				edtMotorista.setSelectedIndex(-1);
  			}
  			edtDataChegada.setText(Util.extrairStr(m.getValueAt(posicaoEdicao, 5)));
  			edtHoraChegada.setText(Util.extrairStr(m.getValueAt(posicaoEdicao, 6)));
  			edtKmChegada.setText(Util.extrairStr(m.getValueAt(posicaoEdicao, 7)));
	    }

	    /**
	     * The old values are copied into linhaAntiga before the editors are filled and the row is
	     * opened, so cancelarItem can put them back. With no selected row, the status is left
	     * unchanged.
	     */
	    private StatusTabela alterarItem() {
	        if (somenteLeitura) return modeloTeclas.getStatusTabela();

	        if (jTable1.getSelectedRow() != -1) {
	            posicaoEdicao = jTable1.getSelectedRow();
	            EddyTableModel.Row l = m.getRow(posicaoEdicao);
		    	linhaAntiga = new EddyTableModel.Row(l.getCellCount());
		    	for (int i = 0; i < l.getCellCount(); i++) {
		    		linhaAntiga.setCellData(i, l.getCell(i).getData());
		    	}
	            setFields();
	            
	            l.setRowBackground(Color.YELLOW);
		    	l.setRowForeground(Color.BLACK);
	
		    	    linhaEdicao = l;
		    	    linhaEdicao.getCell(3).setData(m.getValueAt(posicaoEdicao, 3));
				    linhaEdicao.getCell(4).setData(m.getValueAt(posicaoEdicao, 4));
				            					
	    	    // Selects and marks the row; definirCamposEditaveisNaTabela then opens every cell
	    	    // except Data Inicial for editing.
	    	    jTable1.setRowSelectionInterval(posicaoEdicao, posicaoEdicao);
	    		jTable1.setEditingRow(posicaoEdicao);
	    		definirCamposEditaveisNaTabela();


	            return StatusTabela.ALTERACAO;
	        } else
	            return modeloTeclas.getStatusTabela();
	    }

	    /**
	     * editCellAt(-1, -1) drops any active cell edit first. An inserted row is removed; an
	     * edited row gets its linhaAntiga values back and loses its highlight. Afterwards,
	     * linhaEdicao points at the last row, or is null when the grid is empty. The result is
	     * NAVEGACAO even when there was nothing to cancel.
	     */
	    private StatusTabela cancelarItem() {
		    	if (linhaEdicao != null) {
		            jTable1.editCellAt(-1, -1);
		            if (modeloTeclas.getStatusTabela() != StatusTabela.ALTERACAO) {
		                m.removeRow(m.getRowIndex(linhaEdicao));
		            } else {
		            	EddyTableModel.Row l = linhaEdicao;
		            	for (int i = 0; i < linhaAntiga.getCellCount(); i++) {
		                    l.setCellData(i, linhaAntiga.getCell(i).getData());
		            	}
		                m.fireTableDataChanged();
		                l.setRowEditable(false);
		                l.setRowBackground(null);
		                l.setRowForeground(null);
		                
		            	final int idx_edicao = m.getRowIndex(linhaEdicao);
		            	m.fireTableRowsUpdated(idx_edicao, idx_edicao);
		            }
		            if (m.getRowCount() != 0)
		            	linhaEdicao = m.getRow(m.getRowCount()-1);
		            else
		            	linhaEdicao = null;
	            }
	    		return StatusTabela.NAVEGACAO;
	    }
	    
	    /**
	     * Returns 0 when the vehicle's highest-id trip has a null or zero KM_FINAL, meaning it is
	     * open, and 1 otherwise. The alert is shown only when saida is false. A vehicle without
	     * trips yields a max of 0 through getInt, the lookup for id 0 normally finds no row, and
	     * the result is 1. Exceptions also return 1.
	     */
	    private int verificaViagemAberto(boolean saida) {
	    		Valor v = (Valor)cmbVeiculo.getSelectedItem();
	    		try {
	    			ResultSet qry = transacao.createStatement().executeQuery(
						"select max(ID_VIAGEM) from FROTA_VIAGEM WHERE ID_VEICULO="+(Integer)v.getValor());
	    			qry.next();
	    			// This local shadows the field of the same name, which stays unchanged.
	    			int id_viagem1 = qry.getInt(1);
	    			qry.getStatement().close();
	    			qry = transacao.createStatement().executeQuery("SELECT KM_FINAL FROM FROTA_VIAGEM WHERE ID_VIAGEM="+ id_viagem1);
	    					if(qry.next() && ((qry.getObject(1)== null) || (qry.getInt(1) == 0))) {
	    							if (saida == false) {
		    								Util.mensagemAlerta("Esse veículo já possui uma viagem em aberto!");
	    							} 
	    							return 0;
	    					}
	    					qry.getStatement().close();
				    		return 1;
	    		} catch(Exception e) {
					e.printStackTrace();
					return 1;
				}
	    }

	    /**
	     * teste true validates the row with podeSalvarItem. teste false with fonte_grid 0 instead
	     * drops the last row when the vehicle still has an open trip. stopCellEditing runs first
	     * so a value still in an editor reaches the model; without an active editor, getCellEditor
	     * is null and the exception is ignored.
	     */
	    public StatusTabela salvarItem(boolean teste, int fonte_grid) {
		    	Valor v = (Valor)cmbVeiculo.getSelectedItem();
		    	try{
		    		jTable1.getCellEditor().stopCellEditing();
		    	}catch(Exception e){
		    		
		    	}		    	

					if (teste == true) {
							if (podeSalvarItem() == false) {
									return modeloTeclas.getStatusTabela();
							}
	
					} else {
							if ((fonte_grid == 0) && (verificaViagemAberto(false) == 0)) {
									m.removeRow(m.getRowCount()-1);
									return StatusTabela.NAVEGACAO;		    				
							}	
					}
		    	String sql = null;
		    	if (fonte_grid == 0) {
		      		if(modeloTeclas.getStatusTabela() == StatusTabela.INSERCAO){
		      				int r_teste = Util.extrairInteiro(linhaEdicao.getCell(2).getData());
		      				// Opens the departure dialog with the prefilled date, hour and km. If
		      				// it ends without confirmation, the new row is cancelled and nothing
		      				// is written.
		      				ViagemPortDlgSai dlgSai = new ViagemPortDlgSai(transacao, this, linhaEdicao.getCell(0).getData().toString(),linhaEdicao.getCell(1).getData().toString(), r_teste);
		      				dlgSai.setVisible(true);
		      				// Cancelar, F4 or closing the dialog records no departure.
		      				if (!dlgSai.confirmado) {
		      					modeloTeclas.setStatusTabela(cancelarItem());
		      					return StatusTabela.NAVEGACAO;
		      				}
	        	}
		          		Date DataSaida = Util.parseBrStrToDate(edtDataSaida.getText());  
			    	 		String HoraSaida = Util.quotarStr(edtHoraSaida.getText());
			    	 		int KmSaida = Util.extrairInteiro(edtKmInicial.getText());
			    	 		String id_motorista;
			    	 		// With no driver selected, the first driver in the list is used; with
			    	 		// an empty list, the id stays null and is concatenated as the text
			    	 		// null into the SQL.
			    	 		try {
			    	 			id_motorista = ((Valor) edtMotorista.getSelectedItem()).getValor().toString();
								} catch (NullPointerException e) {
									try {
										id_motorista = ((Valor) edtMotorista.getItemAt(0)).getValor().toString();
									} catch (Exception ex) {
										id_motorista = null;
									}
								}
			    		    String destino;
			    		    try {
			    		     	destino = Util.quotarStr(edtDestino.getText());
								} catch (Exception ex) {
									ex.printStackTrace();
									destino = "";
								}

		          	// Missing arrival cells become null and are written as null; the arrival
		          	// columns are read from the row, while the departure values come from the
		          	// editor fields.
		          	Date DataChegada;
							try {
			          		DataChegada = Util.parseBrStrToDate(linhaEdicao.getCell(5).getData().toString());
							} catch (NullPointerException e) {
						 	DataChegada = null;
							} 
							 String HoraChegada = "00:00";
							 try { 
									HoraChegada = Util.quotarStr(linhaEdicao.getCell(6).getData().toString());
							 } catch (NullPointerException e) {
							 	HoraChegada = null;
							 }
							 String KmChegada;
							 try {
								KmChegada = linhaEdicao.getCell(7).getData().toString(); 
							 } catch (NullPointerException e) {
							 	KmChegada = null;
							 }

							if (modeloTeclas.getStatusTabela() == StatusTabela.INSERCAO) {
									try {
	    								// The new key is the table-wide maximum plus one: a
	    								// largest id of 57 gives 58.
	    								ResultSet qry = transacao.createStatement().executeQuery("select max(ID_VIAGEM) from FROTA_VIAGEM");
	    								qry.next();
	  	    						id_viagem = qry.getInt(1)+1;
	  	    						qry.getStatement().close();
							    	}catch(Exception e){
								 	    	e.printStackTrace();
	    						}
									sql = "INSERT INTO FROTA_VIAGEM (" +
													  "ID_VIAGEM, DT_INICIAL, HR_INICIAL, KM_INICIAL, ID_MOTORISTA, " +
													  "DESTINO, DT_FINAL, HR_FINAL, KM_FINAL, ID_VEICULO, ID_RESPONSAVEL) " +
													  "VALUES ("+id_viagem+
							    				  ", "+Util.parseSqlDate(DataSaida)+", "+HoraSaida+
							    				  ", "+KmSaida+", "+id_motorista+", "+destino+", "+Util.parseSqlDate(DataChegada)+
							    				  ", "+HoraChegada+", "+KmChegada+", "+(Integer)v.getValor()+", "+Global.id_responsavel_saida+")";

		        	} else if  (modeloTeclas.getStatusTabela() == StatusTabela.ALTERACAO) {
							 	  		// The edited row's index finds its ID_VIAGEM in ht3, which
							 	  		// preencherDados filled in row order.
							 	  		id_viagem = (Integer) ht3.get(m.getRowIndex(linhaEdicao));
		              			sql = "UPDATE FROTA_VIAGEM SET DT_INICIAL = " +Util.parseSqlDate(DataSaida)+
			                                              ", HR_INICIAL = " +HoraSaida+
			                                              ", KM_INICIAL = " +KmSaida+
			                                              ", ID_MOTORISTA = " +id_motorista+
						                                  ", DESTINO = " +destino+
						                                  ", DT_FINAL = " +Util.parseSqlDate(DataChegada) +
							                              ", HR_FINAL = " +HoraChegada+
							                              ", KM_FINAL = " +KmChegada +
							                              " WHERE ID_VIAGEM = " +id_viagem;
		        	} 
                 	   	if (!acesso.executarSQL(sql))
		                      Util.erro("Falha ao salvar item.", acesso.getUltimaMensagem());
		                try {
		                	acesso.getConexao().commit();
		                } catch (Exception e) {}
						// A saved arrival km becomes the new odometer for the next prefilled
						// departure.
						if (KmChegada != null)
			            	km_atual = new Integer(KmChegada).intValue();
				        EddyTableModel.Row l = m.getRow(m.getRowIndex(linhaEdicao)); 
				        l.setRowEditable(false);
				        l.setRowBackground(null);
				        l.setRowForeground(null);
				        m.fireTableRowsUpdated(m.getRowIndex(linhaEdicao), m.getRowIndex(linhaEdicao));
			        // Cleared before the reload, because preencherDados removes every row,
			        // including this one.
			        linhaEdicao = null;
			        preencherGrid();
			        modeloTeclas.setStatusTabela(StatusTabela.NAVEGACAO);
					return StatusTabela.NAVEGACAO;
	    }
		
        	int id_motorista = ((Integer)(((Valor) edtMotorista.getSelectedItem()).getValor())).intValue();
        	    String destino = Util.quotarStr(edtDestino.getText());
        	    String DataChegada = edtDataChegada.getText();
         			String HoraChegada = Util.quotarStr(edtHoraChegada.getText());
         			int KmChegada = 0;
         			try {
         				KmChegada = edtKmChegada.getDoubleValue().intValue();
         			} catch (Exception e) {
     			}
         			sql = "UPDATE FROTA_VIAGEM SET ID_MOTORISTA = " +id_motorista+
         				  	                      ", DESTINO = " +destino+
	        		                      ", DT_FINAL = " +Util.parseSqlDate(DataChegada)+
	        		                      ", HR_FINAL = " +HoraChegada+
	        		                      ", KM_FINAL = " +KmChegada +
	        		                      " WHERE ID_VIAGEM = " +id_viagem1;
		    	 if (!acesso.executarSQL(sql))
		    		 Util.erro("Falha ao salvar item.", acesso.getUltimaMensagem());
		     	try {
		     		acesso.getConexao().commit();
		     	} catch (Exception e) {}
		     	km_atual = new Integer(KmChegada).intValue();	
				return StatusTabela.NAVEGACAO;
	    }
    
	    /**
	     * Only the departure date is mandatory. A null arrival date raises a NullPointerException
	     * that skips both arrival checks, while an arrival date earlier than the departure date,
	     * for example 09/05/2024 against 10/05/2024, is rejected and cleared. The later checks
	     * catch only null cells, so an empty string still passes.
	     */
	    private boolean podeSalvarItem() {
			boolean out = true;
			if (Global.testDate(linhaEdicao.getCell(0).getData().toString()) == false) {
                Util.mensagemAlerta("Data de saída incorreta!");
                edtDataSaida.requestFocus();
                linhaEdicao.getCell(0).setData("");
                return false;
			}
			try {
				if (Global.testDate(linhaEdicao.getCell(5).getData().toString()) == false) {
	                Util.mensagemAlerta("Data de chegada incorreta!");
	                edtDataChegada.requestFocus();
	                edtDataChegada.setText("");
	                linhaEdicao.getCell(5).setData("");
	                return false;
				}
				if (Util.parseBrStrToDate(linhaEdicao.getCell(5).getData().toString()).before(Util.parseBrStrToDate(linhaEdicao.getCell(0).getData().toString())) == true) {
				    Util.mensagemAlerta("Data de chegada menor que data de saída");
			        edtDataChegada.requestFocus();
			        edtDataChegada.setText("");
			        linhaEdicao.getCell(5).setData("");
			        return false;
				}
			} catch(NullPointerException e) {}
			
			try {
				linhaEdicao.getCell(1).getData().toString().length();	
			} catch(NullPointerException e) {
				JOptionPane.showMessageDialog(this, "É necessário digitar a hora de saída!", "Atencao", JOptionPane.WARNING_MESSAGE);
				return false;
			}		
				
			try {
				linhaEdicao.getCell(2).getData().toString().length();
			} catch(NullPointerException e) {
				JOptionPane.showMessageDialog(this, "É necessário informar a quilometragem de saida!", "Atencao", JOptionPane.WARNING_MESSAGE);
				return false;
			}
					
			try {
				linhaEdicao.getCell(3).getData().toString().length();
			} catch(NullPointerException e) {
				JOptionPane.showMessageDialog(this, "É necessário informar o nome do motorista!", "Atencao", JOptionPane.WARNING_MESSAGE);
				return false;
			}
			
			try {
				linhaEdicao.getCell(4).getData().toString().length();
			} catch(NullPointerException e) {
				JOptionPane.showMessageDialog(this, "É necessário informar um destino!", "Atencao", JOptionPane.WARNING_MESSAGE);
				return false;
			}
			
			try {
				linhaEdicao.getCell(6).getData().toString().length();
			} catch(NullPointerException e) {
				JOptionPane.showMessageDialog(this, "É necessário informar o horário de saida!", "Atencao", JOptionPane.WARNING_MESSAGE);
				return false;
			}
			
			return out;	
    }
    
   /**
    * In navigation, it asks for confirmation and deletes the selected row's trip, using the key
    * stored in ht3. Any answer other than Sim, including closing the dialog, keeps the row. During
    * an insert or edit, no DELETE runs.
    */
   private StatusTabela removerItem() {
	     if (somenteLeitura) return modeloTeclas.getStatusTabela();
	    
	     if (modeloTeclas.getStatusTabela() != StatusTabela.INSERCAO && 
        		
        	  modeloTeclas.getStatusTabela() != StatusTabela.ALTERACAO) {
        
			String[] opcoes = {"Sim", "Nao"};
            int opt = JOptionPane.showOptionDialog(this, "Deseja remover o item selecionado?", 
            		"Confirmacao", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, 
            		null, opcoes, opcoes[0]);
            if (opt != JOptionPane.YES_OPTION)
                return modeloTeclas.getStatusTabela();
	
            	int chave = (Integer) ht3.get(jTable1.getSelectedRow());
            	posicaoEdicao = jTable1.getSelectedRow();
            	String sql = "DELETE FROM FROTA_VIAGEM " +
            				 "WHERE ID_VIAGEM = " +chave;
                if (!acesso.executarSQL(sql))
                    Util.erro("Falha ao remover item.", acesso.getUltimaMensagem());

	    }
	    // Outside ALTERACAO, the row at posicaoEdicao is removed and the grid reloaded; in
	    // ALTERACAO, the row is restored from linhaAntiga instead.
	    jTable1.editCellAt(-1, -1);
	    if (modeloTeclas.getStatusTabela() != StatusTabela.ALTERACAO) {
	    	m.removeRow(posicaoEdicao, true);
	    	preencherGrid();
	    	jTable1.requestFocus();
	    } else {
	    	EddyTableModel.Row l = m.getRow(posicaoEdicao); 
	        for (int i = 0; i < linhaAntiga.getCellCount(); i++) {
	            l.setCellData(i, linhaAntiga.getCell(i).getData());
	    	}
	        m.fireTableDataChanged();
	        l.setRowEditable(false);
	        l.setRowBackground(null);
	        l.setRowForeground(null);
	    	m.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
	    }
	   	// An emptied grid immediately gets a new forced row for entry.
	   	if (m.getRowCount() == 0) inserirItem(true);
			return StatusTabela.NAVEGACAO;
    }
    //end removerItem()
    
    private StatusTabela inserirItem(boolean forcado) {
    	// On an empty grid, ht3 entry 0 is preset to the next trip id, so the row about to become
    	// index 0 already has a key.
    	if (m.getRowCount() == 0){
	    	try {                 
		         PreparedStatement ps = transacao.prepareStatement("SELECT MAX(ID_VIAGEM) FROM FROTA_VIAGEM");
		         ResultSet qry = ps.executeQuery();
		         qry.next();
		     	 ht3.put(0,qry.getInt(1)+1);	          	
	         } catch (Exception e) {
	             e.printStackTrace();
	         }
    	}
        if (!somenteLeitura) {
            // A non-forced insert needs the last row to have a departure hour; otherwise, the last
            // row is removed and the grid stays in navigation.
            if (!forcado && !permitirCadastroItem()) {
                m.removeRow(m.getRowCount()-1);
                return StatusTabela.NAVEGACAO;
            }

            linhaEdicao = m.addRow();
            final int posicao = jTable1.getRowCount()-1;
			
	            	linhaEdicao.setRowForeground(CorTabela.CorInsercao);
	            m.fireTableRowsInserted(posicao, posicao);
	            jTable1.setRowSelectionInterval(posicao, posicao);
	            jTable1.setEditingRow(posicao);
	            // The clock label's HH:mm text loses its colon before it goes into the ##:##
	            // masked hour field: 08:45 becomes 0845.
	            String s = relogio.getText().replace(":", "");
	            edtDataSaida.setText(getDate());
	            edtKmInicial.setText(new Integer(km_atual).toString());
	            edtHoraSaida.setText(s);
	            linhaEdicao.getCell(0).setData((edtDataSaida.getText()));
	            linhaEdicao.getCell(1).setData((edtHoraSaida.getText()));
	            linhaEdicao.getCell(2).setData((edtKmInicial.getText()));
	            
        		definirCamposEditaveisNaTabela();
            return StatusTabela.INSERCAO;
        } else
            return modeloTeclas.getStatusTabela();
    }
    
    private String getDate() {
		final DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		final Date data = new Date();
  	return dateFormat.format(data);
  }
    
    /**
     * Every cell of the row becomes editable except column 0, Data Inicial; the table is then told
     * to repaint the row being edited.
     */
    private void definirCamposEditaveisNaTabela() {
        if (linhaEdicao != null) {
            linhaEdicao.setRowEditable(true);
            linhaEdicao.getCell(0).setEditable(false);

            m.fireTableRowsUpdated(jTable1.getEditingRow(), jTable1.getEditingRow());
        }
    }//end definirCamposEditaveisNaTabela()
    
    // só permite uma nova linha se a última já tiver hora de saída
    public boolean permitirCadastroItem() {
        // A null hour cell, or an empty grid, ends in an exception that is printed, and the method
        // returns false without the warning dialog.
        EddyTableModel.Row l = m.getRow(m.getRowCount() - 1);
           
			try {
				if (l.getCell(1).getData().toString().length() > 0) {
        		return true;
        	} else {
        		JOptionPane.showMessageDialog(this, "É necessário digitar a hora de saída!", "Atenção", JOptionPane.WARNING_MESSAGE);
        	    return false;
        	}
			} catch(Exception e) {
				e.printStackTrace();
			}
        return false;
    }

    /**
     * The yyyy-MM-dd format matches the DT_INICIAL literals in preencherGrid. An argument of 0
     * gives yesterday by subtracting 86,400,000 ms, which is 1000*60*60*24; any other value gives
     * today.
     */
    private String getDate(int i){
    		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    		Date data = new Date();
    		if(i == 0){
    			Date ontem = new Date(data.getTime()-(1000*60*60*24));
    			return dateFormat.format(ontem);
    		}
    		return dateFormat.format(data);
  	}
    
		/**
		 * The first call only builds the grid and sets iniciogrid; rows are queried only on later
		 * calls.
		 */
		private void preencherGrid(boolean inicializado, String s){
        if (!inicializado) {
            m = iniciarGrid(s);
            iniciogrid = true;
        } else
            preencherDados(s, m);
    }

		
		 /**
		  * Every case selects the same ten columns in the order that preencherDados reads, sorted
		  * by KM_INICIAL. Case 0 lists today's trips of the selected vehicle, 1 today's trips of
		  * all vehicles, 2 every trip of the vehicle, 3 every trip, and 4 yesterday's trips of all
		  * vehicles. Cases 1, 3 and 4 ignore the vehicle but still need one selected to run.
		  */
		 public void preencherGrid() {
		
 		if (cmbVeiculo.getSelectedIndex() == -1) return;
 		if (ativarfiltro == false) return;
     	switch (cmbFiltroGrid.getSelectedIndex()) {
	        case 0:
		            String s1 = "SELECT DT_INICIAL, HR_INICIAL, KM_INICIAL, FROTA_MOTORISTA.NOME, " +
		            "FROTA_VIAGEM.DESTINO, DT_FINAL, HR_FINAL, KM_FINAL, " +
		            "FROTA_VIAGEM.ID_MOTORISTA, FROTA_VIAGEM.ID_VIAGEM " +
		            "FROM FROTA_VIAGEM LEFT JOIN FROTA_MOTORISTA ON " +
		            "FROTA_VIAGEM.ID_MOTORISTA=FROTA_MOTORISTA.ID_MOTORISTA " +
		            "WHERE FROTA_VIAGEM.DT_INICIAL='"+getDate(1)+"' " +
		            " AND FROTA_VIAGEM.ID_VEICULO="+((Valor)cmbVeiculo.getSelectedItem()).getValor()+" ORDER BY KM_INICIAL";
		            preencherGrid(iniciogrid, s1);
		    break;
	        case 1:
	            String s1a = "SELECT DT_INICIAL, HR_INICIAL, KM_INICIAL, FROTA_MOTORISTA.NOME, " +
	            "FROTA_VIAGEM.DESTINO, DT_FINAL, HR_FINAL, KM_FINAL, " +
	            "FROTA_VIAGEM.ID_MOTORISTA, FROTA_VIAGEM.ID_VIAGEM " +
	            "FROM FROTA_VIAGEM LEFT JOIN FROTA_MOTORISTA ON " +
	            "FROTA_VIAGEM.ID_MOTORISTA=FROTA_MOTORISTA.ID_MOTORISTA " +
	            "WHERE FROTA_VIAGEM.DT_INICIAL='"+getDate(1)+"' ORDER BY KM_INICIAL";
	            preencherGrid(iniciogrid, s1a);
        break;
        case 2:
            String s2 = "SELECT DT_INICIAL, HR_INICIAL, KM_INICIAL, FROTA_MOTORISTA.NOME, " +
            "FROTA_VIAGEM.DESTINO, DT_FINAL, HR_FINAL, KM_FINAL, " +
            "FROTA_VIAGEM.ID_MOTORISTA, FROTA_VIAGEM.ID_VIAGEM " +
            "FROM FROTA_VIAGEM LEFT JOIN FROTA_MOTORISTA ON " +
            "FROTA_VIAGEM.ID_MOTORISTA=FROTA_MOTORISTA.ID_MOTORISTA " +
            "WHERE FROTA_VIAGEM.ID_VEICULO="+((Valor)cmbVeiculo.getSelectedItem()).getValor()+" ORDER BY KM_INICIAL";
    	    preencherGrid(iniciogrid, s2);
        break;
        case 3:
            String s3 = "SELECT DT_INICIAL, HR_INICIAL, KM_INICIAL, FROTA_MOTORISTA.NOME, " +
            "FROTA_VIAGEM.DESTINO, DT_FINAL, HR_FINAL, KM_FINAL, " +
            "FROTA_VIAGEM.ID_MOTORISTA, FROTA_VIAGEM.ID_VIAGEM " +
            "FROM FROTA_VIAGEM LEFT JOIN FROTA_MOTORISTA ON " +
            "FROTA_VIAGEM.ID_MOTORISTA=FROTA_MOTORISTA.ID_MOTORISTA ORDER BY KM_INICIAL";
    	    preencherGrid(iniciogrid, s3);
    	break;
        case 4:
            String s4 = "SELECT DT_INICIAL, HR_INICIAL, KM_INICIAL, FROTA_MOTORISTA.NOME, " +
            "FROTA_VIAGEM.DESTINO, DT_FINAL, HR_FINAL, KM_FINAL, " +
            "FROTA_VIAGEM.ID_MOTORISTA, FROTA_VIAGEM.ID_VIAGEM " +
            "FROM FROTA_VIAGEM LEFT JOIN FROTA_MOTORISTA ON " +
            "FROTA_VIAGEM.ID_MOTORISTA=FROTA_MOTORISTA.ID_MOTORISTA " +
            "WHERE FROTA_VIAGEM.DT_INICIAL='"+getDate(0)+"' ORDER BY KM_INICIAL";
    	    preencherGrid(iniciogrid, s4);
	}
}
    /**
     * The driver editor shares its model with Global.principal's motorist combo.
     */
    private void preencherCombosEdicao() {    	
    	edtMotorista.setModel(Global.principal.getComboMotorista(false).getModel());
  }    

    /**
     * Maps a grid row index to the ID_VIAGEM of that row, as filled by preencherDados and preset
     * by inserirItem.
     */
    private Hashtable ht3 = new Hashtable();
    /**
     * Maps a driver name to its id, reloaded from Global.principal each time setFields runs.
     */
    private Hashtable ht4 = new Hashtable();
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnConfirmaChegada;
    private JButton btnConfirmaSaida;
    private JButton btnFechar;
    private JComboBox cmbFiltroGrid;
    private JComboBox cmbNControle;
    private JComboBox cmbVeiculo;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel7;
    private JSeparator jSeparator5;
    private JTable jTable1;
    private JLabel lData;
    private JPanel pnlBaixo;
    private JPanel pnlCorpo;
    private JPanel pnlMain;
    private JLabel relogio;
    private JScrollPane scrlItem;
    private JTextField txtPlaca;
    // End of variables declaration//GEN-END:variables

}//end class ViagemPort
