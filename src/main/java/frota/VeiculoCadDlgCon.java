/*
 * Shows the tyres of one vehicle in a modal dialog, in a four-column grid backed by the
 * FROTA_VEICULO_PNEU table: position label, tyre type, duration and final km. The constructor
 * first loads the tyre types from FROTA_PNEU_MARCA into a combo box and builds the grid. It then
 * calls preencherDados, which either lists the vehicle's stored tyre rows or inserts a fresh set
 * of rows for it. chave_primaria maps each grid row index to its ID_VEICULO_PNEU, so salvarItem
 * and moverItem can write with UPDATE statements by key. Picking a type in the combo editor fills
 * duration and final km from that type and copies the type to rows that have none, while the arrow
 * links swap a row's data with its neighbour. The combo_inicializada flag gates the combo handler,
 * so selections made by code while loading do not trigger saves.
 */
package frota;

import componente.Acesso;
import componente.EddyLinkLabel;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;
import eddydata.modelo.tabela.ModeloTeclas;
import eddydata.modelo.tabela.StatusTabela;
import eddydata.sql.Valor;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Extends HotkeyDialog and overrides its eventoF5, eventoF6 and eventoF7 methods; of these,
 * eventoF5 closes the dialog the same way as the Cancelar button.
 */
public class VeiculoCadDlgCon extends HotkeyDialog {
    private ButtonGroup Group;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private javax.swing.JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JTable jTable1;
    private JTable jTable2;
    /**
     * The ACIMA (labLink) and ABAIXO (labLink1) links call moverItem with -1 and +1, moving the
     * selected tyre's data up or down one row.
     */
    public EddyLinkLabel labLink;
    public EddyLinkLabel labLink1;
    private javax.swing.JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton rdMotorista4;
    /**
     * Supplies the JDBC connection and executarSQL used by every query and update here. The
     * constructor assigns it before preencherCombos, because that method queries right away.
     */
    private Acesso acesso;
    protected void eventoF7() {
    
    }
    
    /**
     * Builds three regions: a header panel in NORTH, a body in CENTER holding the grids and arrow
     * links, and a button bar in SOUTH. pack sizes the dialog at the end, but the constructor then
     * calls centralizar_form, which sets a fixed size.
     */
    private void initComponents() {
        Group = new ButtonGroup();
        rdMotorista4 = new JRadioButton();
        jPanel1 = new JPanel();
        labTitulo = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnCancelar = new JButton();
        btnImprimir = new JButton();
        jSeparator3 = new JSeparator();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();
        labLink = new EddyLinkLabel();
        labLink1 = new EddyLinkLabel();
        jScrollPane2 = new JScrollPane();
        jTable2 = new JTable();

        Group.add(rdMotorista4);
        rdMotorista4.setFont(new java.awt.Font("Dialog", 0, 11));
        rdMotorista4.setSelected(true);
        rdMotorista4.setText("Marca");
        rdMotorista4.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdMotorista4.setMargin(new Insets(0, 0, 0, 0));
        rdMotorista4.setOpaque(false);
        // DISPOSE_ON_CLOSE makes the window close box release the dialog just as fechar does.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Pneus do veículo");
        jPanel1.setBackground(new java.awt.Color(247, 247, 220));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));
        labTitulo.setFont(new java.awt.Font("Dialog", 1, 14));
        labTitulo.setText("Detalhes da troca de pneus:");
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
                .add(GroupLayout.TRAILING, labTitulo, GroupLayout.DEFAULT_SIZE, 591, Short.MAX_VALUE))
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
        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setLayout(new BorderLayout());
        
        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);
        btnCancelar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });
        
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
        
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(76, 76, 76)
                .add(btnImprimir)
                .addPreferredGap(LayoutStyle.RELATED, 324, Short.MAX_VALUE)
                .add(btnCancelar)
                .add(84, 84, 84))
                .add(GroupLayout.TRAILING, jSeparator3, GroupLayout.DEFAULT_SIZE, 615, Short.MAX_VALUE)
                );
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
                );
        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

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

        // A placeholder model of four empty rows with no columns. iniciarGrid replaces it on
        // jTable1 with an EddyTableModel during construction.
        jTable1.setModel(new javax.swing.table.DefaultTableModel(new Object [][] { {}, {}, {}, {}}, new String [] {}));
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

        labLink.setBackground(new java.awt.Color(255, 255, 255));
        // The icon is loaded from the classpath under /img. If the resource is missing,
        // getResource returns null and the ImageIcon constructor throws, so the dialog cannot be
        // built.
        labLink.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/seta_acima_sobre.gif")));
        labLink.setText("ACIMA");
        labLink.setFont(new java.awt.Font("Dialog", 1, 11));
        labLink.setName("FORNECEDOR");
        labLink.setOpaque(false);
        labLink.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labLinkMouseClicked(evt);
            }
        });

        labLink1.setBackground(new java.awt.Color(255, 255, 255));
        labLink1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/seta_abaixo_sobre.gif")));
        labLink1.setText("ABAIXO");
        labLink1.setFont(new java.awt.Font("Dialog", 1, 11));
        labLink1.setName("FORNECEDOR");
        labLink1.setOpaque(false);
        labLink1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labLink1MouseClicked(evt);
            }
        });

        jScrollPane2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jScrollPane2MouseClicked(evt);
            }
        });

        jScrollPane2.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jScrollPane2FocusGained(evt);
            }
        });

        jTable2.setModel(new javax.swing.table.DefaultTableModel(new Object [][] { {}, {}, {}, {}}, new String [] {}));
        jTable2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTable2MouseClicked(evt);
            }
        });

        jTable2.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jTable2FocusGained(evt);
            }
        });

        jScrollPane2.setViewportView(jTable2);

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // Both scroll panes are fixed at 513 pixels wide, with the arrow links right-aligned
        // beside the upper table and a 90-pixel minimum gap after the lower one.
        pnlCorpoLayout.setHorizontalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 615, Short.MAX_VALUE)
                .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 513, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING)
                .add(labLink, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(labLink1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
                .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jScrollPane2, GroupLayout.PREFERRED_SIZE, 513, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(90, Short.MAX_VALUE))
                );
        // The links sit 26 pixels below the separator and 87 pixels apart, beside the upper table.
        // Both tables are 189 pixels high, separated by a gap that starts at 34 pixels and can
        // grow.
        pnlCorpoLayout.setVerticalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlCorpoLayout.createSequentialGroup()
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 189, GroupLayout.PREFERRED_SIZE))
                .add(pnlCorpoLayout.createSequentialGroup()
                .add(26, 26, 26)
                .add(labLink, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(87, 87, 87)
                .add(labLink1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.RELATED, 34, Short.MAX_VALUE)
                .add(jScrollPane2, GroupLayout.PREFERRED_SIZE, 189, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
                );
        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        pack();
    }

    private void jScrollPane2FocusGained(java.awt.event.FocusEvent evt) {

    }

    private void jScrollPane2MouseClicked(java.awt.event.MouseEvent evt) {

    }

    private void jTable2FocusGained(java.awt.event.FocusEvent evt) {

    }

    private void jTable2MouseClicked(java.awt.event.MouseEvent evt) {

    }

    /**
     * ABAIXO passes +1, so the selected row's values go to the row below it.
     */
    private void labLink1MouseClicked(java.awt.event.MouseEvent evt) {
        moverItem(1);
    }

    /**
     * ACIMA passes -1, so the selected row's values go to the row above it.
     */
    private void labLinkMouseClicked(java.awt.event.MouseEvent evt) {
        moverItem(-1);
    }

    private void jScrollPane1FocusGained(java.awt.event.FocusEvent evt) {

    }

    private void jScrollPane1MouseClicked(java.awt.event.MouseEvent evt) {

    }

    private void jTable1FocusGained(java.awt.event.FocusEvent evt) {

    }

    private void jTable1MouseClicked(java.awt.event.MouseEvent evt) {

    }

    /**
     * Cancelar and the F5 hook both end in fechar, which disposes the dialog. Rows already saved
     * stay committed, because each update commits on its own.
     */
    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {
        fechar();
    }

    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {

    }
    protected void eventoF5() {
        fechar();
    }
    protected void eventoF6() {
    
    }
    private Hashtable ht1 = new Hashtable();
    
    /**
     * Selects this vehicle's rows in every query of preencherDados and is written into each INSERT
     * for a new vehicle.
     */
    private int id_veiculo;
    private String data;
    private int id_manutencao;
    
    /**
     * Only alterarStatusGrid assigns statusGrid, and the switch there has no actions for any mode.
     */
    enum StatusGrid {
        INSERCAO,
            ALTERACAO,
            NAVEGACAO
    };
    
    private boolean gridInicializado = false;
    private StatusGrid statusGrid;
    private ModeloTeclas modeloTeclas;
    /**
     * The row that salvarItem writes. alterarItem and the type handler set it, and salvarItem
     * resets it to null, so it must be set again before each save.
     */
    private EddyTableModel.Row linhaEdicao;
    /**
     * The initial instance is replaced in the constructor by the model that iniciarGrid installs
     * on jTable1. All row reads and writes go through m afterwards.
     */
    private EddyTableModel m = new EddyTableModel();
    private boolean somenteLeitura = false;
    /**
     * Index of the row being edited. moverItem also overwrites it with each of the two rows it
     * reads.
     */
    private int posicaoEdicao;
    /**
     * Copy of the edited row's cell values, taken by alterarItem before the row becomes editable.
     */
    private EddyTableModel.Row linhaAntiga;
    /**
     * Maps each ID_PNEU_MARCA, as returned by getObject, to that type's index in edtTipoPneu.
     * preencherDados looks it up with an Integer key to turn a stored id back into the combo's
     * Valor.
     */
    private Hashtable combo1 = new Hashtable();
    private Hashtable combo2 = new Hashtable();
    /**
     * Maps a grid row index (Integer) to its ID_VEICULO_PNEU. preencherDados rebuilds it together
     * with the rows, and every UPDATE looks up its key here; a row missing from the map makes the
     * unboxing throw.
     */
    private Hashtable chave_primaria = new Hashtable();
    /**
     * The vehicle's current km. A tyre's final km is this value plus the type's duration.
     */
    private int km_atual;
    private boolean combo_inicializada = false;
    private java.sql.Connection c;
    
    // Troca os dados do pneu selecionado com os do pneu vizinho na direção indicada
    private void moverItem(int direcao) {
        // A row must be selected. Moving the first row up, or the last row down, returns with
        // nothing changed; for example, with four rows and row 3 selected, direction +1 returns at
        // once.
        if (jTable1.getSelectedRow() != -1) {
            if (jTable1.getSelectedRow() == 0 && direcao == -1) return;
            if (jTable1.getSelectedRow() == jTable1.getRowCount()-1 && direcao == 1) return;
            int linha = jTable1.getSelectedRow();
            // Reads the key and cells 1 to 3 of the selected row. Cell 1 must hold a Valor with an
            // Integer id, and cells 2 and 3 must hold Integers, or the casts throw; a row with no
            // type yet fails here.
            int id_veiculo_pneu = ((Integer)chave_primaria.get(linha)).intValue();
            EddyTableModel.Row row =
            m.getRow(posicaoEdicao = jTable1.getSelectedRow());
            int id_pneu_marca = (Integer)((Valor)row.getCell(1).getData()).getValor();
            int duracao = ((Integer)row.getCell(2).getData()).intValue();
            int km_final = ((Integer)row.getCell(3).getData()).intValue();
            
            // The neighbour's index: for example, row 1 selected with direction -1 gives linha1 =
            // 0.
            int linha1 = (jTable1.getSelectedRow()+direcao);
            int id_veiculo_pneu2 = ((Integer)chave_primaria.get(linha1)).intValue();
            row = m.getRow(posicaoEdicao = jTable1.getSelectedRow()+direcao);
            int id_pneu_marca2 = (Integer)((Valor)row.getCell(1).getData()).getValor();
            int duracao2= ((Integer)row.getCell(2).getData()).intValue();
            int km_final2= ((Integer)row.getCell(3).getData()).intValue();
            // Clearing the flag makes edtTipoPneu item events skip their handler until it is set
            // back to true after the refill, so selections made while refilling don't start an
            // automatic fill.
            combo_inicializada = false;
            // The neighbour's key is read from chave_primaria for its row.
            String sql = "UPDATE FROTA_VEICULO_PNEU SET ID_PNEU_MARCA = "+id_pneu_marca+", duracao = "+duracao+", KM_FINAL = "+km_final+" WHERE ID_VEICULO_PNEU = "+id_veiculo_pneu2;
            // The neighbour's key receives the selected row's values, and then the selected row's
            // key receives the neighbour's values. The tyres trade type, duration and final km
            // while keys and position labels stay where they are. Each UPDATE commits on its own,
            // so if one fails, the error is shown and the other still runs and commits.
            if (!acesso.executarSQL(sql)) {
                Util.erro("Falha ao salvar item.", acesso.getUltimaMensagem());
            }
            // Any exception from commit is ignored, so a failed commit gives no message.
            try {
                acesso.getConexao().commit();
            } catch (Exception e) { }
            sql = "UPDATE FROTA_VEICULO_PNEU SET ID_PNEU_MARCA = "+id_pneu_marca2+", duracao = "+duracao2+", KM_FINAL = "+km_final2+" WHERE ID_VEICULO_PNEU = "+(id_veiculo_pneu);
            if (!acesso.executarSQL(sql)) {
                Util.erro("Falha ao salvar item.", acesso.getUltimaMensagem());
            }
            try {
                acesso.getConexao().commit();
            } catch (Exception e) { }
            // Reloads the grid from the database. Because the vehicle now has stored rows,
            // preencherDados takes its listing path, where the count argument is not used. That
            // path calls setSelectedIndex on edtTipoPneu for every row, which is why the flag
            // stays false until it returns.
            preencherDados(jTable1.getRowCount());
            combo_inicializada = true;
            // Selects the neighbour row so the selection follows the moved data; for example, row
            // 0 moved down ends with row 1 selected.
            jTable1.setRowSelectionInterval(linha1,linha1);
        } else {
            Util.mensagemAlerta("Selecione um item!");
        }
    }
    /**
     * The editors for columns 2 and 3; alterarItem locks those cells. edtTipoPneu edits column 1,
     * and its current selection is the type id that salvarItem stores.
     */
    private final EddyNumericField edtDuracao = new EddyNumericField();
    private final EddyNumericField edtKmFinal = new EddyNumericField();
    private final JComboBox edtPneu = new JComboBox();
    private final JComboBox edtTipoPneu = new JComboBox();
    /**
     * Runs for every item event of edtTipoPneu, both deselection and selection. Because the flag
     * is cleared before any work, an event raised during the work returns at once.
     */
    private void edtTipoPneuItemStateChanged(ItemEvent evt) {
        // combo_inicializada is cleared before any work, so the selection changes and salvarItem
        // calls below are not handled again. It is set back to true at the end of this block.
        if (combo_inicializada) {
            combo_inicializada = false;
            // A null selection or a type id of 0 does nothing except set the flag back.
            Valor v = (Valor)edtTipoPneu.getSelectedItem();
            if (v!=null) {
                if (((Integer)v.getValor()).intValue() != 0) {
                    java.sql.Statement st = null;
                    try {
                        int posicao = jTable1.getSelectedRow();
                        int i = 0;
                        st = acesso.getConexao().createStatement();
                        ResultSet qry = st.executeQuery("select duracao from frota_pneu_marca where id_pneu_marca = "+v.getValor());
                        // The result of next is not checked. If the marca has no row, getInt
                        // throws, and the catch reports the error.
                        qry.next();
                        // Column 2 gets the type's duration and column 3 gets km_atual plus that
                        // duration; for example, km_atual 50000 and duracao 40000 give a final km
                        // of 90000.
                        m.getRow(posicao).setCellData(2,new Integer(qry.getInt(1)));
                        m.getRow(posicao).setCellData(3, new Integer(km_atual+qry.getInt(1)));
                        // The selected row becomes the edit target. If no row has an empty type,
                        // nothing is saved here, and the save is left to the grid's save key,
                        // which calls salvarItem through ModeloTeclas.
                        linhaEdicao = m.getRow(posicao);
                        // Every row whose type cell is still null gets this type, duration and
                        // final km, and is saved at once. salvarItem nulls linhaEdicao, so the
                        // loop sets it to each row first. On a vehicle whose rows were just
                        // inserted, every type is null, so one pick fills every row.
                        for (i = 0; i < m.getRowCount();i++) {
                            if (m.getRow(i).getCell(1).getData() == null) {
                                linhaEdicao = m.getRow(i);
                                m.getRow(i).setCellData(1,v);
                                m.getRow(i).setCellData(2,new Integer(qry.getInt(1)));
                                m.getRow(i).setCellData(3,new Integer(km_atual+qry.getInt(1)));
                                salvarItem();
                            }
                        }
                        qry.getStatement().close();
                        qry.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Util.erro("Falha ao preencher os pneus.", e.toString());
                    } finally {
                        try {
                            if (st != null) st.close();
                        } catch (Exception e) { }
                    }
                }
            }
            // Set back to true on every path through this block, including after an exception has
            // been reported.
            combo_inicializada = true;
        }
    }
    /**
     * The order of steps matters. acesso is set before preencherCombos, which fills combo1 before
     * preencherDados needs it. m is replaced by iniciarGrid before rows are added. The item
     * listener is added, and the flag set, only after loading, so the setSelectedIndex calls made
     * during loading do not save anything. numero_pneus is used only when the vehicle has no
     * stored rows.
     */
    public VeiculoCadDlgCon(final componente.Acesso acesso, int numero_pneus, int id_veiculo, int km_atual) {
        // No owner frame, and modal, so showing the dialog blocks the caller until it is disposed.
        super((java.awt.Frame)null, true);
        initComponents();
        centralizar_form();
        this.id_veiculo = id_veiculo;
        this.data = data;
        this.acesso = acesso;
        this.id_manutencao = id_manutencao;
        this.km_atual = km_atual;
        preencherCombos();
        m = iniciarGrid();
        preencherDados(numero_pneus);
        edtTipoPneu.addItemListener(new ItemListener(){
            public void itemStateChanged(ItemEvent evt) {
                edtTipoPneuItemStateChanged(evt);
            }
        });
        combo_inicializada = true;
    }
    /**
     * Installs the EddyTableModel, the key model, fonts, cell editors, the renderer and column
     * widths on jTable1, and returns the model, which the constructor stores in m.
     */
    private EddyTableModel iniciarGrid() {
        alterarStatusGrid(StatusGrid.NAVEGACAO);
        EddyTableModel model = new EddyTableModel();
        definirFormatacao();
        model = GridSetColumns(model);
        this.jTable1.setModel(model);
        GridSetModel();
        GridSetFonts();
        GridSetEditors();
        jTable1.setDefaultRenderer(Object.class,new EddyTableCellRenderer());
        // Four widths matching the four columns from GridSetColumns. Adding a column needs a width
        // here, or the loop reads past the array.
        int[] tamanhoColunas = {100,100,50,50};
        for (int i = 0; i < jTable1.getColumnModel().getColumnCount(); i++) {
            jTable1.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
        gridInicializado = true;
        return model;
    }
    
    private void alterarStatusGrid(StatusGrid statusGrid) {
        this.statusGrid = statusGrid;
        switch (statusGrid) {
            case INSERCAO:
        } //end switch
    }
    
    /**
     * The column order defines the cell indexes used everywhere: 0 for the label, 1 for the type
     * as a Valor, 2 for the duration and 3 for the final km.
     */
    private EddyTableModel GridSetColumns(EddyTableModel model) {
        EddyTableModel.Column c1 = new EddyTableModel.Column();
        c1.setColumn("Pneu");
        c1.setAlign(SwingConstants.LEFT);
        c1.setDataType(Types.VARCHAR);
        model.addColumn(c1);
        EddyTableModel.Column c2 = new EddyTableModel.Column();
        c2.setColumn("Tipo de Pneu");
        c2.setAlign(SwingConstants.LEFT);
        c2.setDataType(Types.VARCHAR);
        model.addColumn(c2);
        EddyTableModel.Column c3 = new EddyTableModel.Column();
        c3.setColumn("Duração");
        c3.setAlign(SwingConstants.LEFT);
        c3.setDataType(Types.NUMERIC);
        model.addColumn(c3);
        EddyTableModel.Column c4 = new EddyTableModel.Column();
        c4.setColumn("KM Final");
        c4.setAlign(SwingConstants.LEFT);
        c4.setDataType(Types.NUMERIC);
        model.addColumn(c4);
        return model;
    }
    
    private void definirFormatacao() {
    
    }
    
    /**
     * The save key maps to salvarItem and the edit key to alterarItem. Insert, cancel and remove
     * only return NAVEGACAO, so the grid's keys never add or delete rows.
     */
    private void GridSetModel() {
        modeloTeclas = new ModeloTeclas() {
            public StatusTabela inserir() {
                return StatusTabela.NAVEGACAO;
            }
            
            public StatusTabela salvar() {
                return salvarItem();
            }
            
            public StatusTabela cancelar() {
                return StatusTabela.NAVEGACAO;
            }
            
            public StatusTabela remover() {
                return StatusTabela.NAVEGACAO;
            }
            
            public StatusTabela alterar() {
                return alterarItem();
            }
        };
        modeloTeclas.instalar(jTable1);
    }
    
    private void GridSetFonts() {
        jScrollPane1.setViewportView(jTable1);
        edtPneu.setFont(new Font("Dialog",Font.PLAIN,14));
        edtDuracao.setFont(new Font("Dialog",Font.PLAIN,14));
        edtKmFinal.setFont(new Font("Dialog",Font.PLAIN,14));
        edtTipoPneu.setFont(new Font("Dialog",Font.PLAIN,14));
    }
    
    /**
     * Only columns 1 to 3 get editors here; column 0 keeps the table's default editor.
     */
    private void GridSetEditors() {
        jTable1.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(edtTipoPneu));
        jTable1.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(edtDuracao));
        jTable1.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(edtKmFinal));
    }
    
    private void fechar() {
        dispose();
    }
    
    /**
     * Centres a fixed 627 by 340 window on the screen. For example, on a 1920 by 1080 screen, x =
     * 1293 / 2 = 646 after the int cast, and y = 740 / 2 = 370.
     */
    public void centralizar_form() {
        setSize(627,340);
        java.awt.Dimension dimension = getToolkit().getScreenSize();
        int x = (int)( dimension.getWidth() -  getSize().getWidth() ) / 2;
        int y = (int)( dimension.getHeight() -  getSize().getHeight() ) / 2;
        setLocation(x, y);
    }
    
    /**
     * Starts editing the selected row and returns ALTERACAO. With no selection it returns the key
     * model's current status unchanged.
     */
    private StatusTabela alterarItem() {
        if (jTable1.getSelectedRow() != -1) {
            EddyTableModel.Row row =
            m.getRow(posicaoEdicao = jTable1.getSelectedRow());
            // Copies each cell's data into a new row, keeping the values from before the edit.
            linhaAntiga = new EddyTableModel.Row(row.getCellCount());
            for (int i = 0; i < row.getCellCount(); i++) {
                linhaAntiga.setCellData(i, row.getCell(i).getData());
            }
            setFields();
            // Yellow marks the row being edited; salvarItem resets both colours to null.
            row.setRowBackground(java.awt.Color.YELLOW);
            row.setRowForeground(java.awt.Color.BLACK);
            linhaEdicao = row;
            jTable1.setRowSelectionInterval(posicaoEdicao,posicaoEdicao);
            jTable1.setEditingRow(posicaoEdicao);
            // The whole row is made editable and then cells 2 and 3 are locked, so duration and
            // final km change only through the type handler.
            linhaEdicao.setRowEditable(true);
            linhaEdicao.getCell(2).setEditable(false);
            linhaEdicao.getCell(3).setEditable(false);
            m.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
            return StatusTabela.ALTERACAO;
        } else {
            return modeloTeclas.getStatusTabela();
        }
    }
    
    private void setFields() {
    
    }
    
    /**
     * Each item's alias is NOME and ARO joined by " - ", and its value is ID_PNEU_MARCA. Errors
     * are only printed, so the combo may be left partly filled or empty.
     */
    private void preencherCombos() {
        try {
            ResultSet qry = acesso.getConexao().createStatement().executeQuery("SELECT ID_PNEU_MARCA, NOME, ARO FROM FROTA_PNEU_MARCA");
            int i = 0;
            while (qry.next()) {
                eddydata.sql.Valor valor = new eddydata.sql.Valor();
                valor.setAlias(qry.getString(2)+" - "+qry.getString(3));
                valor.setValor(qry.getObject(1));
                edtTipoPneu.addItem(valor);
                // i counts in insertion order, so the stored index equals the item's position in
                // the combo.
                combo1.put(qry.getObject(1), new Integer(i++));
            }
            qry.getStatement().close();
            qry.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Needs linhaEdicao to be a row of m and edtTipoPneu to have a selection; otherwise the casts
     * or unboxing throw. The type id comes from the combo's selection, not from the row's cell 1.
     * In the type handler, these two are the same value.
     */
    public StatusTabela salvarItem() {
        String sql = null;
        int id_pneu_marca = new Integer(((eddydata.sql.Valor)edtTipoPneu.getSelectedItem()).getValor().toString()).intValue();
        int duracao = 0;
        try {
            // A null or non-numeric duration is saved as 0, and the same applies to the final km
            // below.
            duracao = new Integer(linhaEdicao.getCell(2).getData().toString()).intValue();
        } catch (Exception e) {}
        int km_final = 0;
        try {
            km_final = new Integer(linhaEdicao.getCell(3).getData().toString()).intValue();
        } catch (Exception e) {}
        // The initial 1 is always overwritten by the key found for the row's current index.
        int id_veiculo_pneu = 1;
        id_veiculo_pneu = ((Integer)chave_primaria.get(m.getRowIndex(linhaEdicao))).intValue();
        sql = "UPDATE FROTA_VEICULO_PNEU SET ID_PNEU_MARCA = "+id_pneu_marca+", duracao = "+duracao+", KM_FINAL = "+km_final+" WHERE ID_VEICULO_PNEU = "+id_veiculo_pneu;
        
        // A failed UPDATE is reported, but the row is still unlocked and the grid still returns to
        // navigation.
        if (!acesso.executarSQL(sql)) {
            Util.erro("Falha ao salvar item.", acesso.getUltimaMensagem());
        }
        try {
            acesso.getConexao().commit();
        } catch (Exception e) { }
        // Clears the edit state: the row is locked, its colours are reset, linhaEdicao becomes
        // null and the key model is set to NAVEGACAO.
        EddyTableModel.Row row = m.getRow(m.getRowIndex(linhaEdicao));
        row.setRowEditable(false);
        row.setRowBackground(null);
        row.setRowForeground(null);
        m.fireTableRowsUpdated(m.getRowIndex(linhaEdicao),m.getRowIndex(linhaEdicao));
        linhaEdicao = null;
        modeloTeclas.setStatusTabela(StatusTabela.NAVEGACAO);
        return StatusTabela.NAVEGACAO;
    }
    
    /**
     * Clears the rows and keys, so each key lines up with the index of the row added after it.
     */
    private void preencherDados(int numero_pneus) {
        m.clearRows();
        chave_primaria.clear();
        int id_veiculo_pneu = 1;
        try {
            try {
                // The count decides the path: with stored tyres they are listed, and with none new
                // rows are inserted. Row keys of stored tyres are read from column 5.
                ResultSet qry = acesso.getConexao().createStatement().executeQuery("select count(id_veiculo_pneu), min(id_veiculo_pneu) from frota_veiculo_pneu where id_veiculo="+id_veiculo);
                // An aggregate query returns exactly one row, so next is called without a check.
                qry.next();
                if (qry.getInt(1) != 0) {
                    id_veiculo_pneu = qry.getInt(2);
                    String sql = "select id_pneu_marca, id_veiculo, duracao, km_final, id_veiculo_pneu from frota_veiculo_pneu where id_veiculo="+id_veiculo+" order by id_veiculo_pneu";
                    ResultSet qry2 = acesso.getConexao().createStatement().executeQuery(sql);
                    qry2.next();
                    int i = 0;
                    // The first half of the stored rows, in id order, are labelled left and the
                    // second half right. For example, a count of 4 gives ESQUERDO 1, ESQUERDO 2,
                    // DIREITO 1 and DIREITO 2.
                    i = qry.getInt(1)/2;
                    String auxString = "PNEU ESQUERDO ";
                    for (int aux = 0; aux<2;aux++) {
                        for (int j = 1; j < i+1 ; j++) {
                            EddyTableModel.Row r = m.addRow();
                            // The stored id is turned into a combo index through combo1, and the
                            // Valor is taken from the combo. Each setSelectedIndex call raises
                            // item events on edtTipoPneu.
                            int indice = ((Integer)combo1.get(new Integer(qry2.getInt(1)))).intValue();
                            edtTipoPneu.setSelectedIndex(indice);
                            Valor v = (eddydata.sql.Valor)edtTipoPneu.getSelectedItem();
                            r.setCellData(0,auxString+j);
                            r.setCellData(1,v);
                            r.setCellData(2,new Integer(qry2.getInt(3)));
                            r.setCellData(3,new Integer(qry2.getInt(4)));
                            // The key is stored against the index of the row just added, matching
                            // the lookups in salvarItem and moverItem.
                            chave_primaria.put(new Integer(m.getRowCount()-1),new Integer(qry2.getInt(5)));
                            qry2.next();
                        }
                        auxString = "PNEU DIREITO ";
                    }
                    qry2.getStatement().close();
                    qry2.close();
                    qry.getStatement().close();
                } else {
                    qry.getStatement().close();
                    // New keys continue from the table's current maximum. getInt returns 0 for a
                    // SQL NULL, so an empty table starts at 1; with a maximum of 10 and four
                    // tyres, the keys are 11 to 14 and the positions are E1, E2, D1 and D2.
                    qry = acesso.getConexao().createStatement().executeQuery("select max(ID_VEICULO_PNEU) from FROTA_VEICULO_PNEU");
                    qry.next();
                    id_veiculo_pneu = qry.getInt(1)+1;
                    int i = 0;
                    // Rows are inserted only when numero_pneus is even; an odd count leaves the
                    // grid empty and inserts nothing. The outer loop runs once, with aux equal to
                    // 1.
                    if (numero_pneus%2 == 0) {
                        int aux;
                        for (aux = 1;aux < 2;aux++) {
                            i = numero_pneus/2;
                            for (int j = 1; j < i+1 ; j++) {
                                EddyTableModel.Row r = m.addRow();
                                r.setCellData(0,"PNEU ESQUERDO "+j);
                                String posicao = "'E"+j+"'";
                                String sql  = "INSERT INTO FROTA_VEICULO_PNEU (ID_VEICULO_PNEU, POSICAO, ID_VEICULO) VALUES ("+id_veiculo_pneu+", "+(posicao)+", "+id_veiculo+")";
                                java.sql.Connection transacao = acesso.getConexao();
                                java.sql.Statement s = transacao.createStatement();
                                s.executeUpdate(sql);
                                s.close();
                                // Each INSERT commits on its own. If one fails, the earlier rows
                                // stay in the database, and the exception skips the remaining
                                // inserts.
                                transacao.commit();
                                chave_primaria.put(new Integer(m.getRowCount()-1),new Integer(id_veiculo_pneu++));
                            }
                            for (int j = 1; j < i+1 ; j++) {
                                EddyTableModel.Row r = m.addRow();
                                r.setCellData(0,"PNEU DIREITO "+j);
                                String posicao = "'D"+j+"'";
                                String sql  = "INSERT INTO FROTA_VEICULO_PNEU (ID_VEICULO_PNEU, POSICAO, ID_VEICULO) VALUES ("+id_veiculo_pneu+", "+(posicao)+", "+id_veiculo+")";
                                java.sql.Connection transacao = acesso.getConexao();
                                java.sql.Statement s = transacao.createStatement();
                                s.executeUpdate(sql);
                                s.close();
                                transacao.commit();
                                chave_primaria.put(new Integer(m.getRowCount()-1),new Integer(id_veiculo_pneu++));
                            }
                        }
                    }
                    qry.getStatement().close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
