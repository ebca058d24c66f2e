/*
 * Records the tires fitted to one vehicle. Each grid row holds one tire's wheel position, code,
 * brand type, rated duration, kilometres already run, and the odometer reading at which it is due
 * for change. The constructor builds the grid, loads the brand and position choices, and opens a
 * first blank row in insertion mode. ModeloTeclas routes the table's key actions to inserirItem,
 * alterarItem, salvarItem, cancelarItem and removerItem, which move the grid between StatusTabela
 * states. Saves and removals run as SQL on the shared connection c without a commit, and the
 * boolean array posicao records which wheel positions got a saved tire; OK closes earlier in-use
 * records for flagged positions, then commits c.
 */
package frota;

import componente.Acesso;
import componente.Util;

import eddydata.modelo.tabela.CorTabela;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;
import eddydata.modelo.tabela.ModeloTeclas;
import eddydata.modelo.tabela.StatusTabela;
import eddydata.sql.Valor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.Statement;
import java.sql.Types;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class VeiculoPneuTroca extends componente.HotkeyDialog {
    
    private javax.swing.ButtonGroup Group;
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnImprimir;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JTable jTable1;
    private javax.swing.JLabel labTitulo;
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JRadioButton rdMotorista4;
    private Acesso acesso;
    /**
     * Vehicle whose tire links are inserted by salvarItem and whose in-use records OK closes.
     */
    private int id_veiculo;
    /**
     * Row currently being inserted or altered; salvarItem sets it to null, and OK saves first only
     * while it is set and the grid is not in navigation.
     */
    private EddyTableModel.Row linhaEdicao;
     
    /**
     * Lays out a header panel at the north, the OK/Cancelar bar at the south and the scrollable
     * table in the centre; the empty DefaultTableModel set here is a placeholder that iniciarGrid
     * replaces, and the size from pack() is later overridden by centralizar_form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        Group = new javax.swing.ButtonGroup();
        rdMotorista4 = new javax.swing.JRadioButton();
        jPanel1 = new javax.swing.JPanel();
        labTitulo = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        btnImprimir = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JSeparator();
        btnCancelar = new javax.swing.JButton();
        pnlCorpo = new javax.swing.JPanel();
        jSeparator1 = new javax.swing.JSeparator();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();
          
        Group.add(rdMotorista4);
        rdMotorista4.setFont(new java.awt.Font("Dialog", 0, 11));
        rdMotorista4.setSelected(true);
        rdMotorista4.setText("Marca");
        rdMotorista4.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdMotorista4.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rdMotorista4.setOpaque(false);
          
        // The constructor later switches this to DO_NOTHING_ON_CLOSE, leaving closing to the
        // window listener that rolls back first.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Pneus do veículo");
          
        jPanel1.setBackground(new java.awt.Color(247, 247, 220));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));
        labTitulo.setFont(new java.awt.Font("Dialog", 1, 14));
        labTitulo.setText("Detalhes da inserção / troca de pneus:");
          
        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel2.setText("Confira as opções:");
          
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel2)
                    .add(GroupLayout.TRAILING, labTitulo, GroupLayout.DEFAULT_SIZE, 661, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(labTitulo, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel2)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        getContentPane().add(jPanel1, BorderLayout.NORTH);
          
        jPanel2.setLayout(new BorderLayout());
          
        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);
        btnImprimir.setFont(new java.awt.Font("Dialog", 0, 11));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("OK");
        btnImprimir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });
          
        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));
        btnCancelar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('O');
        btnCancelar.setText("Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });
          
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jSeparator3, GroupLayout.DEFAULT_SIZE, 685, Short.MAX_VALUE)
            .add(jPanel4Layout.createSequentialGroup()
                .add(182, 182, 182)
                .add(btnImprimir)
                .addPreferredGap(LayoutStyle.RELATED, 203, Short.MAX_VALUE)
                .add(btnCancelar)
                .add(169, 169, 169))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnImprimir, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
                    .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        jPanel2.add(jPanel4, BorderLayout.CENTER);
          
        getContentPane().add(jPanel2, BorderLayout.SOUTH);
          
        pnlCorpo.setBackground(new java.awt.Color(247, 247, 220));
        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));
        jScrollPane1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jScrollPane1MouseClicked(evt);
            }
        });
        jScrollPane1.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jScrollPane1FocusGained(evt);
            }
        });
        jTable1.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {},
                {},
                {},
                {}
            },
            new String [] {
                
            }
        ));
        jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTable1MouseClicked(evt);
            }
        });
        jTable1.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jTable1FocusGained(evt);
            }
        });
        jScrollPane1.setViewportView(jTable1);
          
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 685, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(12, 12, 12)
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 661, Short.MAX_VALUE)
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 189, GroupLayout.PREFERRED_SIZE)
                .add(157, 157, 157))
        );
        getContentPane().add(pnlCorpo, BorderLayout.CENTER);
          
        pack();
    }//GEN-END:initComponents

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        // Rollback errors are swallowed so dispose still runs even when c cannot roll back.
        try { c.rollback(); } catch (Exception err){}
        dispose();
    }//GEN-LAST:event_btnCancelarActionPerformed

    private void jScrollPane1FocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jScrollPane1FocusGained
        
    }//GEN-LAST:event_jScrollPane1FocusGained

    private void jScrollPane1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jScrollPane1MouseClicked
        
    }//GEN-LAST:event_jScrollPane1MouseClicked

    private void jTable1FocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jTable1FocusGained
        

    }//GEN-LAST:event_jTable1FocusGained

    private void jTable1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTable1MouseClicked
        
    }//GEN-LAST:event_jTable1MouseClicked

    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
        // A pending row is saved first; salvarItem returns the current status unchanged when
        // validation or its writes fail, so the check below then stops OK and leaves the dialog
        // open.
        if (linhaEdicao!=null && modeloTeclas.getStatusTabela() != StatusTabela.NAVEGACAO)
            modeloTeclas.setStatusTabela(salvarItem());
        
        // Proceeds only with no row in edit: either nothing was pending or it has just been saved.
        if (modeloTeclas.getStatusTabela() == StatusTabela.NAVEGACAO){
            // posicao[i] is set by salvarItem for each position that received a saved tire, and i
            // is the same value it stores in FROTA_VEI_PNEU.POSICAO.
            for (int i = 0; i < posicao.length; i++) {
                if (posicao[i]){
                    // Marks this vehicle's tire at position i that is still in use (uso = 1) as
                    // taken off, stamping today's date as data_saida.
                    String sql3 = "update frota_vei_pneu set uso = 0, data_saida="+Util.parseSqlDate(new Date())+" where id_veiculo="+id_veiculo+" and posicao = "+i+" and uso = 1";
                    // This local c shadows the field: each position is updated on a fresh
                    // connection that is committed and closed on its own, before the field's
                    // pending writes are committed.
                    Connection c = acesso.novaConexao();
                    try{
                        Statement s = c.createStatement();
                        s.executeUpdate(sql3);
                        s.close();
                        c.commit();
                        c.close();
                    }catch(Exception x){
                        x.printStackTrace();
                        // On failure this connection is rolled back and OK returns before the
                        // field c is committed, so the grid's writes stay pending while positions
                        // already processed keep their committed updates.
                        try{ c.rollback(); c.close(); }catch(Exception y){}
                        Util.mensagemAlerta("Erro ao atualizar os pneus anteriores!");
                        return;
                    }
                }
            }
            // This c is the field again: commits the inserts, updates and deletes made by
            // salvarItem and removerItem.
            try{ c.commit(); } catch(Exception x){
                x.printStackTrace();
                Util.mensagemAlerta("Erro ao gravar os pneus!");
                return;
            }
            fechar();
            
        }
    }//GEN-LAST:event_btnImprimirActionPerformed

//Tabela
  enum StatusGrid{
    INSERCAO,
    ALTERACAO,
    NAVEGACAO}
/**
 * Replaced in the constructor by the model built in iniciarGrid.
 */
private EddyTableModel m = new EddyTableModel();

/**
 * Row index being altered or removed, shared between alterarItem and removerItem.
 */
private int posicaoEdicao;
/**
 * Snapshot of a row's cell values taken by alterarItem and copied back when that alteration is
 * cancelled or removed.
 */
private EddyTableModel.Row linhaAntiga;
/**
 * Maps each brand id to its index in edtTipoPneu, filled by preencherCombos.
 */
private java.util.Hashtable combo1 = new java.util.Hashtable();
/**
 * Maps a grid row index to the ID_PNEU used for that row's inserts, updates and deletes;
 * inserirItem and refreshHashtable keep the keys in step with row positions.
 */
private java.util.Hashtable chave_primaria = new java.util.Hashtable();
private ModeloTeclas modeloTeclas;
/**
 * Vehicle's odometer reading, the base of every KM de troca value.
 */
private int km_atual;
/**
 * Guard for edtTipoPneuItemStateChanged: false while the handler runs so nested item events are
 * ignored, then set back to true.
 */
private boolean combo_inicializada = false;
/**
 * Next row index to receive a key in chave_primaria; incremented per insert and decremented per
 * removed row.
 */
private int aux_insercao = 0;
/**
 * Connection from acesso.getConexao() that holds every uncommitted write made by this dialog.
 */
private java.sql.Connection c;
/**
 * One flag per wheel position, indexed by the Valor value of the edtPneu items; sized in
 * preencherDados.
 */
private boolean[] posicao;
/**
 * Cell editors shared by every row and attached in GridSetEditors; podeSalvarItem and salvarItem
 * read their current values, not only the cells.
 */
private final componente.EddyNumericField edtKmRodados = new componente.EddyNumericField();
private final componente.EddyNumericField edtCodigo = new componente.EddyNumericField();

private final javax.swing.JComboBox edtPneu = new javax.swing.JComboBox();
private final javax.swing.JComboBox edtTipoPneu = new javax.swing.JComboBox();

private final javax.swing.JComboBox edtPosicao = new javax.swing.JComboBox();

/**
 * Builds a model whose setValueAt keeps KM de troca (column 5) in step whenever KM Rodados (column
 * 4) is edited.
 */
private EddyTableModel iniciarEddyModel(){
    EddyTableModel eddyModel = new EddyTableModel(){
        public void setValueAt(Object object, int linha, int coluna){
            // The new value is parsed from a String, and column 3 must already hold an Integer
            // duration; with km_atual 120000, duration 60000 and "15000" typed, column 5 becomes
            // 120000 + 60000 − 15000 = 165000.
            if (coluna == 4)
                getCellAt(linha,5).setData(km_atual+((Integer)getCellAt(linha,3).getData()-Integer.parseInt((String)object)));
            super.setValueAt(object,linha,coluna);
        }
    };
    return eddyModel;
}

/**
 * On a brand pick, looks up the brand's rated duration and writes it to column 3 of the selected
 * row. It makes that row linhaEdicao and recomputes column 5 from the KM Rodados editor.
 */
private void edtTipoPneuItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_edtTipoPneuItemStateChanged
    // Skips item events fired while a previous call is still running; the flag is set back to true
    // at the end on every path.
    if (combo_inicializada){
        combo_inicializada = false;
        Valor v = (Valor)edtTipoPneu.getSelectedItem();
        // An empty selection or brand id 0 changes nothing.
        if (v!=null && ((Integer)v.getValor())!=0){ 
            try {
                int posicao = jTable1.getSelectedRow();
            
                java.sql.ResultSet qry = acesso.getConexao().createStatement().executeQuery("select duracao from frota_pneu_marca where id_pneu_marca = " + v.getValor());
                // If the brand row is missing, getInt throws before any cell is written, and the
                // outer catch leaves the row unchanged.
                qry.next();
                m.getRow(posicao).setCellData(3, qry.getInt(1));
                linhaEdicao = m.getRow(posicao);
                qry.getStatement().close();
                // An unreadable KM Rodados editor is reset to 0 so the sum below still has a
                // value.
                try {
                    edtKmRodados.getDoubleValue();
                } catch (Exception x){
                    edtKmRodados.setValue(0L);
                }
                // Here KM de troca is km_atual + duração − km rodados, as in setValueAt: 50000 +
                // 40000 − 10000 = 80000.
                try{
                m.getRow(posicao).setCellData(5,km_atual + (Integer)m.getRow(posicao).getCell(3).getData() - edtKmRodados.getDoubleValue().intValue());
                }catch(Exception g){ g.printStackTrace(); }
                m.fireTableRowsUpdated(posicao,posicao);
            } catch (Exception e){ e.printStackTrace(); }
        }
    }
    combo_inicializada = true;
}//GEN-LAST:event_edtTipoPneuItemStateChanged



    /**
     * Order matters: iniciarGrid creates modeloTeclas and the model the first row goes into, and
     * preencherDados sizes posicao, which inserirItem reads, so both must run before inserirItem.
     */
    public VeiculoPneuTroca(Acesso acesso,int numero_pneus, int id_veiculo, int km_atual) {
        super(null,true);
        initComponents();
        centralizar_form();
        this.id_veiculo = id_veiculo;
        this.acesso = acesso;
        this.km_atual = km_atual;
        c = acesso.getConexao();
        preencherCombos();
        m = iniciarGrid();
        preencherDados(numero_pneus);
      	edtTipoPneu.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                edtTipoPneuItemStateChanged(evt);
              }
          });
        // Closing the window rolls back pending writes before disposing, as Cancelar does.
        addWindowListener(
            new WindowAdapter(){
                public void windowClosing(WindowEvent evt){
                    try { c.rollback(); } catch (Exception err){}
                    fechar();
                }
            }
        );
        // Set after the listener is added so the close button acts only through it, replacing
        // DISPOSE_ON_CLOSE from initComponents.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        combo_inicializada = true;
        // Opens the first blank row and puts the grid in insertion mode before the dialog is
        // shown.
        inserirItem();
        modeloTeclas.setStatusTabela(StatusTabela.INSERCAO);
        setVisible(true);
      
    }
          
/**
 * Assembles the grid in order: columns, table model, key handling, fonts, cell editors and
 * renderer; GridSetEditors addresses the column model created when the model is set.
 */
private EddyTableModel iniciarGrid(){
    EddyTableModel model = iniciarEddyModel();
    model = GridSetColumns(model);
    jTable1.setModel(model);
    GridSetModel();
    GridSetFonts();
    GridSetEditors();
    jTable1.setDefaultRenderer(Object.class,new EddyTableCellRenderer());
    //ajustar tamanho das colunas
    int[] tamanhoColunas = {100, 50, 100, 50,50, 50};
    for (int i = 0; i < jTable1.getColumnModel().getColumnCount(); i++) 
      jTable1.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
    return model;
}
/**
 * Adds the six columns whose indexes the rest of the class uses: 0 position (a Valor from
 * edtPneu), 1 code, 2 brand, 3 duration, 4 km run, 5 km at which to change.
 */
private EddyTableModel GridSetColumns(EddyTableModel model)
  {	
	  EddyTableModel.Column c1     = new EddyTableModel.Column();
	  c1.setColumn("Pneu");
	  c1.setAlign(javax.swing.SwingConstants.LEFT);
	  c1.setDataType(Types.VARCHAR);
	  model.addColumn(c1);
	  
    EddyTableModel.Column c2     = new EddyTableModel.Column();
    c2.setColumn("Código");
    c2.setAlign(javax.swing.SwingConstants.LEFT);
    c2.setDataType(Types.NUMERIC);
    model.addColumn(c2);
	  
	  EddyTableModel.Column c3     = new EddyTableModel.Column();
	  c3.setColumn("Tipo de Pneu");
	  c3.setAlign(javax.swing.SwingConstants.LEFT);
	  c3.setDataType(Types.VARCHAR);
	  model.addColumn(c3);
	  
	  EddyTableModel.Column c4     = new EddyTableModel.Column();
	  c4.setColumn("Duração");
	  c4.setAlign(javax.swing.SwingConstants.LEFT);
	  c4.setDataType(Types.VARCHAR);
	  model.addColumn(c4);
	  
	  EddyTableModel.Column c5     = new EddyTableModel.Column();
	  c5.setColumn("KM Rodados");
	  c5.setAlign(javax.swing.SwingConstants.LEFT);
	  c5.setDataType(Types.NUMERIC);
	  model.addColumn(c5);
	  
	  EddyTableModel.Column c6     = new EddyTableModel.Column();
	  c6.setColumn("KM de troca");
	  c6.setAlign(javax.swing.SwingConstants.LEFT);
	  c6.setDataType(Types.NUMERIC);
	  model.addColumn(c6);
	  
	  return model;
    
  }
/**
 * Routes the table's insert, save, cancel, remove and alter actions to this class; each callback
 * returns the StatusTabela for the grid, as OK does by hand with setStatusTabela.
 */
private void GridSetModel()
  {
	  modeloTeclas = new ModeloTeclas() {
          public StatusTabela inserir() {
            return inserirItem();
          }
          public StatusTabela salvar() {
            return salvarItem();
          }
          public StatusTabela cancelar() {
            return cancelarItem();
          }
          public StatusTabela remover() {
            return removerItem();
          }
          public StatusTabela alterar() {
            return alterarItem();
          }
        };
        modeloTeclas.instalar(jTable1);
  }
/**
 * Removes the selected saved tire, or discards the row being edited; it ends in navigation unless
 * the confirmation is declined or the DELETEs fail.
 */
private StatusTabela removerItem()
  {
    // A saved row in navigation is deleted from the database only after a Sim/Nao confirmation;
    // any other answer keeps the current status.
    if ((modeloTeclas.getStatusTabela() != StatusTabela.INSERCAO) && (modeloTeclas.getStatusTabela() != StatusTabela.ALTERACAO))
      {
        String[] opcoes = new String[]{"Sim", "Nao"};
        if (JOptionPane.showOptionDialog(this, "Deseja remover o item selecionado?", "Confirmacao", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]) != JOptionPane.YES_OPTION)
          return modeloTeclas.getStatusTabela();
        // Key and position come from the selected row; both DELETEs run on c uncommitted, and on
        // error the row, its key and its position flag stay as they were.
        int chave = ((Integer)chave_primaria.get(jTable1.getSelectedRow())).intValue();
        posicaoEdicao = jTable1.getSelectedRow();
        String sql = "DELETE FROM FROTA_PNEU WHERE ID_PNEU = " + chave;
        String sql2 = "DELETE FROM FROTA_VEI_PNEU WHERE ID_PNEU = " + chave;
        try{
            java.sql.Statement s = c.createStatement();
            s.executeUpdate(sql);
            s.executeUpdate(sql2);
            s.close();
        }catch(Exception e){
            e.printStackTrace();
            Util.mensagemAlerta("Erro ao remover o pneu!");
            return modeloTeclas.getStatusTabela();
        }
        // Frees the tire's position for a new row and closes the key gap left by the removed row.
        posicao[((Integer)((Valor)m.getValueAt(jTable1.getSelectedRow(),0)).getValor()).intValue()] = false;
        refreshHashtable(jTable1.getSelectedRow());
    	}
    	// While inserting, the row to drop is the one being edited rather than the selection.
    	if (modeloTeclas.getStatusTabela() == StatusTabela.INSERCAO)
    		posicaoEdicao = m.getRowIndex(linhaEdicao);
    	// Stops any open cell editor before the row is removed or restored.
    	jTable1.editCellAt(-1,-1);
    	if (modeloTeclas.getStatusTabela() != StatusTabela.ALTERACAO)
    	{
      		m.removeRow(posicaoEdicao,true);
      		jTable1.requestFocus();
    	}
    	else
    	{
            // While altering, nothing is deleted: the snapshot values are copied back and the edit
            // styling cleared.
            EddyTableModel.Row row;
      		row = m.getRow(posicaoEdicao);
	     	for (int i = 0;i<linhaAntiga.getCellCount();i++)
	     		row.setCellData(i,linhaAntiga.getCell(i).getData());
	     	m.fireTableDataChanged();
	    	row.setRowEditable(false);
	     	row.setRowBackground(null);
	    	row.setRowForeground(null);
	        m.fireTableRowsUpdated(posicaoEdicao,posicaoEdicao);
	    }
    	// An emptied grid gets a fresh blank row when a position is free, though the method still
    	// reports navigation.
    	if (m.getRowCount() == 0)
    		inserirItem();
    	return StatusTabela.NAVEGACAO;
  }
// shifts the primary keys of the following rows up one position after a row is removed
private void refreshHashtable(int linha){
    // The last entry is overwritten rather than deleted: with keys {0:10, 1:11, 2:12} and row 0
    // removed, the table becomes {0:11, 1:12, 2:12} and aux_insercao drops from 3 to 2, so the
    // next insert replaces entry 2.
    for (;linha < (chave_primaria.size()-1);linha++){
        chave_primaria.remove(linha);
        chave_primaria.put(linha,chave_primaria.get(linha+1));
    }
    aux_insercao--;
}

/**
 * Appends a blank editable row for a new tire and reserves its ID_PNEU in chave_primaria under the
 * next row index.
 */
private StatusTabela inserirItem()
{
    boolean teste = true;
    edtCodigo.setValue(0L);
    // Refuses when no position is free; with an empty posicao, as after an odd tire count, this
    // check also reports every tire as registered.
    for (int i = 0; i < posicao.length;i++)
        if (!posicao[i]){
            teste = false;
            break;
        } 
    if (teste){
        Util.mensagemAlerta("Todos pneus já foram cadastrados!");
        return modeloTeclas.getStatusTabela();
    }
    try {
        // The key is one above the highest ID_PNEU the query sees: with MAX 41 the row gets 42,
        // and an empty table yields NULL, which getInt reads as 0, giving 1.
        java.sql.PreparedStatement ps = acesso.getConexao().prepareStatement("SELECT MAX(id_pneu) "+
                                                                             "FROM frota_pneu");
        java.sql.ResultSet qry = ps.executeQuery();
        qry.next();
        chave_primaria.put(aux_insercao++,qry.getInt(1)+1);
        qry.close();
        ps.close();
    } catch (Exception e){e.printStackTrace();}

    linhaEdicao = m.addRow();
    // The new row is appended last, so its index is the row count minus one.
    int posicao = jTable1.getRowCount()-1;
    linhaEdicao.setRowForeground(CorTabela.CorInsercao);
    jTable1.setEditingRow(posicao);
    linhaEdicao.setRowEditable(true);
    m.fireTableRowsInserted(posicao,posicao);
    jTable1.setRowSelectionInterval(posicao,posicao);
    // Resets the KM Rodados editor, which salvarItem and the brand handler read, to 0.
    edtKmRodados.setValue(0L);
    return StatusTabela.INSERCAO;
}
/**
 * Besides setting fonts, makes both numeric editors accept whole numbers only with no decimal
 * pattern, matching the intValue reads in salvarItem.
 */
private void GridSetFonts()
  {
    jScrollPane1.setViewportView(jTable1);
    edtPneu.setFont(new java.awt.Font("Dialog",0,11));
    edtKmRodados.setFont(new java.awt.Font("Dialog",0,11));
    edtTipoPneu.setFont(new java.awt.Font("Dialog",0,11));
    edtCodigo.setFont(new java.awt.Font("Dialog",0,11));
    edtKmRodados.setDecimalFormat("");
    edtKmRodados.setIntegerOnly(true);
    edtCodigo.setDecimalFormat("");
    edtCodigo.setIntegerOnly(true);
  }
/**
 * Columns 3 and 5 get no editor here; the brand handler and setValueAt compute their values.
 */
private void GridSetEditors()
  {
    jTable1.getColumnModel().getColumn(4).setCellEditor(new javax.swing.DefaultCellEditor(edtKmRodados));
    jTable1.getColumnModel().getColumn(2).setCellEditor(new javax.swing.DefaultCellEditor(edtTipoPneu));
    jTable1.getColumnModel().getColumn(1).setCellEditor(new javax.swing.DefaultCellEditor(edtCodigo));
    jTable1.getColumnModel().getColumn(0).setCellEditor(new javax.swing.DefaultCellEditor(edtPneu));
  }

private void fechar() {
    this.dispose();
}
          
  /**
   * Fixes the size at 600×340 and centres the dialog: on a 1280×1024 screen the corner lands at
   * (340, 342).
   */
  public void centralizar_form(){
      this.setSize(600,340);
      Dimension dimension=getToolkit().getScreenSize();
      int x=(int)(dimension.getWidth() - this.getSize().getWidth())/2;
      int y=(int)(dimension.getHeight() - this.getSize().getHeight())/2;
      setLocation(x,y);
  }          
  /**
   * Puts the selected saved row into edit mode, keeping a snapshot in linhaAntiga for cancelarItem
   * and removerItem.
   */
  private StatusTabela alterarItem()
  {
      try {
        // Loads the row's KM Rodados into the editor, or 0 when the cell is empty or not a whole
        // number.
        edtKmRodados.setValue(new Integer(m.getRow(jTable1.getSelectedRow()).getCell(4).getData().toString()));
      } catch (Exception u){
          edtKmRodados.setValue(0L);
      }
      // Clears the row's own position flag so podeSalvarItem does not reject the tire for its
      // current position; cancelarItem sets it back.
      posicao[((Integer)((Valor)m.getValueAt(jTable1.getSelectedRow(),0)).getValor()).intValue()] = false;
    	if (jTable1.getSelectedRow() != -1)
    	{
      		EddyTableModel.Row row;
      		posicaoEdicao = jTable1.getSelectedRow();
      		row = m.getRow(posicaoEdicao);
		    // Copies the cell values into a separate row so later edits leave the snapshot
		    // unchanged.
		    linhaAntiga = new EddyTableModel.Row(row.getCellCount());
		    for (int i = 0; i < row.getCellCount(); i++)
          linhaAntiga.setCellData(i,row.getCell(i).getData());
      		setFields();
            	row.setRowBackground(Color.YELLOW);
            	row.setRowForeground(Color.BLACK);
            	linhaEdicao = row;
           	jTable1.setRowSelectionInterval(posicaoEdicao,posicaoEdicao);
            	jTable1.setEditingRow(posicaoEdicao);
            	linhaEdicao.setRowEditable(true);
            	m.fireTableRowsUpdated(posicaoEdicao,posicaoEdicao);
            	try {
            	    // The code editor gets the row's code, or 0 when the cell has none.
            	    edtCodigo.setValue(new Integer(row.getCell(1).getData().toString()));
            	} catch (Exception u){
            	    edtCodigo.setValue(0L);
            	}
      		return StatusTabela.ALTERACAO;
    	}
    	return modeloTeclas.getStatusTabela();
  }
private void setFields()
  {
  }

/**
 * Fills the brand combo with one Valor per FROTA_PNEU_MARCA row, shown as "NOME - ARO" with the id
 * as value, and records each id's combo index in combo1.
 */
private void preencherCombos(){
     try{
         java.sql.ResultSet qry = acesso.getConexao().createStatement().executeQuery ("SELECT ID_PNEU_MARCA, NOME, ARO FROM FROTA_PNEU_MARCA");
         int i = 0;
         while (qry.next()){
             Valor valor = new Valor();
             valor.setAlias(qry.getString(2)+" - "+qry.getString(3));
             valor.setValor(qry.getObject(1));
             edtTipoPneu.addItem(valor);
             combo1.put(qry.getObject(1),i++);
         }
         qry.getStatement().close();
         qry.close();
     }catch(Exception e){ e.printStackTrace(); }
}

/**
 * Abandons the row being edited and returns to navigation; with no such row, only the code editor
 * is reset.
 */
private StatusTabela cancelarItem(){
	int idx_edicao;
    if (linhaEdicao != null)
    {
      jTable1.editCellAt(-1,-1);
      EddyTableModel.Row row;
    	if (modeloTeclas.getStatusTabela() != StatusTabela.ALTERACAO)
    	{
    		// A row being inserted was never saved, so its reserved key is shifted out of
    		// chave_primaria and the row dropped.
    		refreshHashtable(m.getRowIndex(linhaEdicao));
    		m.removeRow(m.getRowIndex(linhaEdicao));
    	}
    	else
    	{
      		row = linhaEdicao;
      		// An aborted alteration gives the old position its flag back and copies the snapshot
      		// values into the row.
      		posicao[((Integer)((Valor)linhaAntiga.getCell(0).getData()).getValor()).intValue()] = true;
      		for (int i = 0;i<linhaAntiga.getCellCount();i++)
      			row.setCellData(i,linhaAntiga.getCell(i).getData());
      			m.fireTableDataChanged();
	        	row.setRowEditable(false);
	        	row.setRowBackground(null);
	        	row.setRowForeground(null);
	        	idx_edicao = m.getRowIndex(linhaEdicao);
      		m.fireTableRowsUpdated(idx_edicao, idx_edicao);
    	}
    	// linhaEdicao is left on the last row, or null for an empty grid; OK skips saving it while
    	// the status is navigation.
    	if (m.getRowCount() != 0)
      		linhaEdicao = m.getRow(m.getRowCount()-1);
	else linhaEdicao = null ;
  }
   	edtCodigo.setValue(0L);
   	return StatusTabela.NAVEGACAO;
  }
 /**
  * Validates the row being edited: it needs a position and a brand, the position must not already
  * hold a saved tire, and a nonzero code must not belong to another ID_PNEU. Cell checks use
  * linhaEdicao and the rest use the selected row, so the edited row must be the selected one, as
  * inserirItem and alterarItem arrange.
  */
 public boolean podeSalvarItem(){
 	EddyTableModel.Row row = m.getRow(m.getRowIndex(linhaEdicao));
    if (row.getCell(0).getData()==null)
    	return false;
 	else if (row.getCell(2).getData()==null)
    	return false;
    else if (posicao[((Integer)((Valor)m.getValueAt(jTable1.getSelectedRow(),0)).getValor()).intValue()]){
		componente.Util.mensagemAlerta(((Valor)edtPneu.getSelectedItem()).getAlias() + " já cadastrado");
        return false;
    } else {
        try{
            // Code 0 skips the uniqueness query, so several tires can be saved with no code; any
            // exception here rejects the save.
            if (edtCodigo.getDoubleValue().intValue()==0) return true;
            java.sql.ResultSet qry = c.createStatement().executeQuery("select codigo from frota_pneu where codigo = "+edtCodigo.getDoubleValue().intValue()+" and id_pneu <> "+chave_primaria.get(jTable1.getSelectedRow()));
            if (!qry.next()){ qry.getStatement().close(); qry.close(); return true; }
            else { componente.Util.mensagemAlerta("Código do pneu já cadastrado"); qry.getStatement().close(); qry.close(); return false; }
        } catch (Exception e) {return false;}
    }
  }
 /**
  * Writes the validated row as an INSERT pair for a new tire or an UPDATE pair for an altered one,
  * then ends its edit state.
  */
 public StatusTabela salvarItem() 
  {
      if (!podeSalvarItem())
        return modeloTeclas.getStatusTabela();
      // The position is flagged before the writes and cleared again if they fail.
      posicao[((Integer)((Valor)m.getValueAt(jTable1.getSelectedRow(),0)).getValor()).intValue()] = true;
    	String sql = null;
        String sql2 = null;
        // Brand, km and code are read from the editors rather than the cells; km and code fall
        // back to 0 when unreadable.
        int id_pneu_marca = new Integer (((Valor)edtTipoPneu.getSelectedItem()).getValor().toString()).intValue();
        int km_rodados = 0;
        try {
            km_rodados = edtKmRodados.getDoubleValue().intValue();
        } catch (Exception x){
            km_rodados = 0;
        }
        int codigo = 0;
        try{ codigo = edtCodigo.getDoubleValue().intValue(); }catch(Exception y){}
        // The ID_PNEU that inserirItem reserved for this row index.
        int id_pneu = ((Integer)chave_primaria.get(jTable1.getSelectedRow())).intValue();
    	// Insertion creates the tire and links it to the vehicle as in use (USO 1) from today,
    	// with the position value and label taken from edtPneu.
    	if (modeloTeclas.getStatusTabela() == StatusTabela.INSERCAO)
    		{
            sql  = "INSERT INTO FROTA_PNEU (ID_PNEU, ID_PNEU_MARCA, KM_RODADOS, CODIGO) VALUES ("
            +id_pneu+", "
            +id_pneu_marca+", "
            +km_rodados+", "
            +codigo+")";
            sql2 = "INSERT INTO FROTA_VEI_PNEU (ID_PNEU, ID_VEICULO, USO, POSICAO, data_entrada, posicao_desc) "+
                   "VALUES ("+
                   id_pneu+", "+id_veiculo+", "+1+", " +
                   ((Valor)edtPneu.getSelectedItem()).getValor()+", "+Util.parseSqlDate(new Date())+", '"+((Valor)edtPneu.getSelectedItem()).getAlias()+"')";
        } else {
            // Alteration updates the tire's brand, km and code, and moves its link to the position
            // now in column 0.
            sql  = "UPDATE FROTA_PNEU SET ID_PNEU_MARCA = "+
                    id_pneu_marca+", km_rodados = "+
                    km_rodados+", codigo = "+
                    codigo+" WHERE ID_PNEU = "+
                    id_pneu;
            sql2 = "UPDATE FROTA_VEI_PNEU SET posicao = "+((Valor)m.getValueAt(jTable1.getSelectedRow(),0)).getValor() +
            ", posicao_DESC = '" + ((Valor)m.getValueAt(jTable1.getSelectedRow(),0)).getAlias() + "' where id_pneu = " + id_pneu;
        }
          
    	// Written through c without a commit: OK commits, Cancelar rolls back. A failing statement
    	// is reported, and the row stays in edit mode.
    	try{
    		java.sql.Statement s = c.createStatement();
    		s.executeUpdate(sql);
            s.executeUpdate(sql2);
	    	s.close();
    	}catch(Exception e) {
    		e.printStackTrace();
    		posicao[((Integer)((Valor)m.getValueAt(jTable1.getSelectedRow(),0)).getValor()).intValue()] = false;
    		Util.mensagemAlerta("Erro ao salvar o pneu!");
    		return modeloTeclas.getStatusTabela();
    	}
    	
    	// Only after both statements succeed is the row locked and unstyled; linhaEdicao becomes
    	// null so OK has nothing pending.
    	EddyTableModel.Row row = m.getRow(m.getRowIndex(linhaEdicao));
        row.setRowEditable(false);
        row.setRowBackground(null);
        row.setRowForeground(null);
        m.fireTableRowsUpdated(m.getRowIndex(linhaEdicao),m.getRowIndex(linhaEdicao));
        linhaEdicao = null;
        return StatusTabela.NAVEGACAO;
  }
/**
 * Builds the position choices: for an even count n, values 0 to n/2−1 are left wheels and n/2 to
 * n−1 right wheels. With 4 tires: ESQUERDO 1→0, ESQUERDO 2→1, DIREITO 1→2, DIREITO 2→3. An odd
 * count, or a failing query, adds no position.
 */
private void preencherDados(int numero_pneus){
    m.clearRows();
    int aux_pneu = 0;
    try {
        java.sql.ResultSet qry = acesso.getConexao().createStatement().executeQuery("select max(ID_PNEU) from FROTA_PNEU");
        qry.next();
        int id_pneu = qry.getInt(1) + 1;
        int i = 0;
        if (numero_pneus%2==0){
            int aux = 1;
            i = numero_pneus/2;
            for (int j = 1; j < i+1; j++){ 
                    Valor v = new Valor();
                    v.setValor(aux_pneu++);
                    v.setAlias("PNEU ESQUERDO "+j);
                    edtPneu.addItem(v);
            }
            for (int j = 1; j < i+1; j++){
                Valor v = new Valor();
                v.setValor(aux_pneu++);
                v.setAlias("PNEU DIREITO "+j);
                edtPneu.addItem(v);
            }
        }
        qry.getStatement().close();
        qry.close();
    } catch (Exception e){e.printStackTrace();}
    // One flag per position added, all false, so nothing is marked for OK yet.
    posicao = new boolean[aux_pneu];
}

}
