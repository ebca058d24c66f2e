/*
 * Shows the tyres currently in use on one vehicle in a six-column grid and lets the user insert,
 * edit, retire and reorder them. The constructor reads the vehicle's tyre count, fills the
 * tyre-type combo and loads rows from FROTA_VEI_PNEU joined with FROTA_PNEU and FROTA_PNEU_MARCA.
 * chave_primaria maps each grid row index to its tyre id and is updated by loading, inserting and
 * removing. The ModeloTeclas installed on the table calls back into the insert, alter, save,
 * cancel and remove methods, which write through connection c. OK checks the row count and
 * positions and then commits; Cancelar and closing the window roll back.
 */
package frota;

import componente.Acesso;
import componente.EddyLinkLabel;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import eddydata.modelo.tabela.CorTabela;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;
import eddydata.modelo.tabela.StatusTabela;
import eddydata.sql.Valor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * The constructor builds the dialog, loads its data and calls setVisible itself, so creating an
 * instance is all a caller does to open it.
 */
public class VeiculoPneuTroca_1 extends componente.HotkeyDialog
{
    private ButtonGroup Group;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JTable jTable1;
    /**
     * ACIMA arrow; a click moves the selected tyre one row up through moverItem.
     */
    public EddyLinkLabel labLink;
    /**
     * ABAIXO arrow; a click moves the selected tyre one row down through moverItem.
     */
    public EddyLinkLabel labLink1;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton rdMotorista4;
    /**
     * Supplies the database connection. The queries, the saves and the commit all get their
     * connection from it.
     */
    private Acesso acesso;
    /**
     * Vehicle whose tyres are shown; it is concatenated into the WHERE clause of the per-vehicle
     * queries and written into new FROTA_VEI_PNEU rows.
     */
    private int id_veiculo;
    /**
     * Holds the grid's StatusTabela (INSERCAO, ALTERACAO or NAVEGACAO) and routes its callbacks to
     * the item methods; created in GridSetModel.
     */
    private eddydata.modelo.tabela.ModeloTeclas modeloTeclas;
    /**
     * Row being inserted or altered, or null when none is; the OK button saves it first if the
     * grid is not in navigation.
     */
    private eddydata.modelo.tabela.EddyTableModel.Row linhaEdicao;
    /**
     * Lays out the header in the north, the grid with the two arrow links in the center and
     * OK/Cancelar in the south. The table model set here is a placeholder that iniciarGrid
     * replaces.
     */
    private void initComponents()
    {//GEN-BEGIN:initComponents
        Group = new ButtonGroup();
        rdMotorista4 = new JRadioButton();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel2 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnImprimir = new JButton();
        jSeparator3 = new JSeparator();
        btnCancelar = new JButton();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();
        labLink = new EddyLinkLabel();
        labLink1 = new EddyLinkLabel();

        Group.add(rdMotorista4);
        rdMotorista4.setFont(new Font("Dialog", 0, 11));
        rdMotorista4.setSelected(true);
        rdMotorista4.setText("Marca");
        rdMotorista4.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdMotorista4.setMargin(new Insets(0, 0, 0, 0));
        rdMotorista4.setOpaque(false);
        setDefaultCloseOperation(2);
        setTitle("Pneus do ve\u00edculo");
        jPanel1.setBackground(new Color(247, 247, 220));
        jPanel1.setPreferredSize(new Dimension(100, 65));
        labTitulo.setFont(new Font("Dialog", 1, 14));
        labTitulo.setText("Detalhes da inser\u00e7\u00e3o / troca de pneus:");
        jLabel2.setFont(new Font("Dialog", 0, 12));
        jLabel2.setText("Confira as op\u00e7\u00f5es:");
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
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        getContentPane().add(jPanel1, BorderLayout.NORTH);
        jPanel2.setLayout(new BorderLayout());
        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);
        btnImprimir.setFont(new Font("Dialog", 0, 11));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("OK");
        btnImprimir.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnImprimirActionPerformed(evt);
            }
        });
        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));
        btnCancelar.setFont(new Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('O');
        btnCancelar.setText("Cancelar");
        btnCancelar.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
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
        pnlCorpo.setBackground(new Color(247, 247, 220));
        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));
        jScrollPane1.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                jScrollPane1MouseClicked(evt);
            }
        });
        jScrollPane1.addFocusListener(new FocusAdapter()
        {
            public void focusGained(FocusEvent evt)
            {
                jScrollPane1FocusGained(evt);
            }
        });
        // Placeholder of four empty rows and no columns; the constructor swaps it for the real
        // model before the dialog is shown.
        jTable1.setModel(new DefaultTableModel(
            new Object[][] 
            { 
                new Object[0], 
                new Object[0], 
                new Object[0], 
                new Object[0] 
            }, 
            new String[0]
        ));
        jTable1.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                jTable1MouseClicked(evt);
            }
        });
        jTable1.addFocusListener(new FocusAdapter()
        {
            public void focusGained(FocusEvent evt)
            {
                jTable1FocusGained(evt);
            }
        });
        jScrollPane1.setViewportView(jTable1);
        labLink.setBackground(new Color(255, 255, 255));
        // If the image is not on the classpath, getResource returns null and the ImageIcon
        // constructor fails, so the dialog cannot be built.
        labLink.setIcon(new ImageIcon(getClass().getResource("/img/seta_acima_sobre.gif")));
        labLink.setText("ACIMA");
        labLink.setFont(new Font("Dialog", 1, 11));
        labLink.setName("FORNECEDOR");
        labLink.setOpaque(false);
        labLink.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                labLinkMouseClicked(evt);
            }
        });
        labLink1.setBackground(new Color(255, 255, 255));
        labLink1.setIcon(new ImageIcon(getClass().getResource("/img/seta_abaixo_sobre.gif")));
        labLink1.setText("ABAIXO");
        labLink1.setFont(new Font("Dialog", 1, 11));
        labLink1.setName("FORNECEDOR");
        labLink1.setOpaque(false);
        labLink1.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                labLink1MouseClicked(evt);
            }
        });
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 685, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(12, 12, 12)
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 661, Short.MAX_VALUE)
                .addContainerGap())
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(122, 122, 122)
                .add(labLink, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 264, Short.MAX_VALUE)
                .add(labLink1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .add(172, 172, 172))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 189, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(labLink, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .add(labLink1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .add(138, 138, 138))
        );
        getContentPane().add(pnlCorpo, BorderLayout.CENTER);
        pack();
    }//GEN-END:initComponents

    /**
     * Moves the selected row down. The flag is cleared while moverItem runs and set again after,
     * because moverItem can return early without restoring it.
     */
    private void labLink1MouseClicked(MouseEvent evt)//GEN-FIRST:event_labLink1MouseClicked 
    {//GEN-HEADEREND:event_labLink1MouseClicked
        combo_inicializada = false;
        moverItem(1);
        combo_inicializada = true;
    }//GEN-LAST:event_labLink1MouseClicked

    /**
     * Same as the ABAIXO handler, with direction -1 to move the selected row up.
     */
    private void labLinkMouseClicked(MouseEvent evt)//GEN-FIRST:event_labLinkMouseClicked 
    {//GEN-HEADEREND:event_labLinkMouseClicked
        combo_inicializada = false;
        moverItem(-1);
        combo_inicializada = true;
    }//GEN-LAST:event_labLinkMouseClicked

    /**
     * Also called with a null event when the window is closing. A failed rollback is ignored, so
     * the dialog is disposed in every case.
     */
    private void btnCancelarActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnCancelarActionPerformed 
    {//GEN-HEADEREND:event_btnCancelarActionPerformed
        try
        {
            // Undoes everything saved on c since the last commit, moves included.
            this.c.rollback();
        } catch (Exception e) { }

        this.dispose();
    }//GEN-LAST:event_btnCancelarActionPerformed

    private void jScrollPane1FocusGained(FocusEvent evt)//GEN-FIRST:event_jScrollPane1FocusGained 
    {//GEN-HEADEREND:event_jScrollPane1FocusGained
    }//GEN-LAST:event_jScrollPane1FocusGained

    private void jScrollPane1MouseClicked(MouseEvent evt)//GEN-FIRST:event_jScrollPane1MouseClicked 
    {//GEN-HEADEREND:event_jScrollPane1MouseClicked
    }//GEN-LAST:event_jScrollPane1MouseClicked

    private void jTable1FocusGained(FocusEvent evt)//GEN-FIRST:event_jTable1FocusGained 
    {//GEN-HEADEREND:event_jTable1FocusGained
    }//GEN-LAST:event_jTable1FocusGained

    private void jTable1MouseClicked(MouseEvent evt)//GEN-FIRST:event_jTable1MouseClicked 
    {//GEN-HEADEREND:event_jTable1MouseClicked
    }//GEN-LAST:event_jTable1MouseClicked

    /**
     * Saves a row still in edit, then requires exactly numero_pneus rows with distinct positions
     * before committing and closing. On any failed check the dialog stays open and nothing is
     * committed.
     */
    private void btnImprimirActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnImprimirActionPerformed 
    {//GEN-HEADEREND:event_btnImprimirActionPerformed
        // If the save is refused or fails, salvarItem returns the current status, so the row stays
        // in edit while the checks below still run.
        if (linhaEdicao != null && modeloTeclas.getStatusTabela() != StatusTabela.NAVEGACAO)
            modeloTeclas.setStatusTabela(salvarItem());

        // Example: a vehicle with n_pneu 6 and only 5 rows in the grid gets the alert and the
        // dialog stays open.
        if (m.getRowCount() != this.numero_pneus)
        {
            Util.mensagemAlerta("Número de pneus cadastrados é incorreto!");
            return;
        }

        // One flag per allowed position. Column 0 of every row must hold a Valor whose value is an
        // Integer from 0 to numero_pneus-1, because that value indexes this array.
        boolean[] posicao = new boolean [this.numero_pneus];
        for (int i = 0 ; i < this.numero_pneus ; i++)
        {
            // A position already flagged by an earlier row is a duplicate. Example: positions 0,
            // 1, 1, 3 stop at the third row.
            if (posicao[((Integer)(((Valor)m.getRow(i).getCell(0).getData()).getValor())).intValue()])
            {
                Util.mensagemAlerta("Duplicidade nas posições dos pneus!");
                return;
            }

            posicao[((Integer)(((Valor)m.getRow(i).getCell(0).getData()).getValor())).intValue()] = true;
        }

        // Commits every pending insert, update, retirement and swap made on c. If the commit
        // throws, the error is shown and the dialog stays open with the changes still pending.
        try
        {
             this.c.commit();
        } catch (Exception e)
        {
            Util.erro("Falha ao salvar item.", e.getMessage());
            return;
        }
        
        fechar();
    }//GEN-LAST:event_btnImprimirActionPerformed

    enum StatusGrid
    {
        INSERCAO,
        ALTERACAO,
        NAVEGACAO
    }

    /**
     * Replaced in the constructor by the model from iniciarGrid; every row read and write in this
     * class goes through it.
     */
    private EddyTableModel m = new EddyTableModel();

    /**
     * Index of the row being altered or removed; set by alterarItem and removerItem and used to
     * restore or drop that row.
     */
    private int posicaoEdicao;

    /**
     * Cell-by-cell copy taken by alterarItem; cancelarItem and removerItem write it back when
     * leaving ALTERACAO.
     */
    private EddyTableModel.Row linhaAntiga;

    /**
     * Maps a FROTA_PNEU_MARCA id to that entry's index in edtTipoPneu, so preencherDados can
     * select a tyre's type by id.
     */
    private java.util.Hashtable combo1 = new java.util.Hashtable();
    
    /**
     * Maps a grid row index (Integer) to the id_pneu shown on that row. It is filled by
     * preencherDados and inserirItem and shifted by refreshHashtable, and every save, move and
     * removal reads its id from here.
     */
    private java.util.Hashtable chave_primaria = new java.util.Hashtable();

    /**
     * While false, edtTipoPneuItemStateChanged ignores combo events. It is set true only at the
     * end of the constructor and after each move, so selections made while loading rows do not
     * recompute them.
     */
    private boolean combo_inicializada = false;
    
    private int aux_insercao = 0;

    /**
     * Connection taken from acesso at construction; saves, removals, the commit and the rollback
     * use it.
     */
    private Connection c;
    
    /**
     * The vehicle's n_pneu; the grid must hold exactly this many rows for OK to commit, and zero
     * skips the initial load.
     */
    private int numero_pneus = 0;

    /*
     * GRID
     */
    private final EddyNumericField edtKmRodados = new EddyNumericField();
    /**
     * Editor for column 1. A value of 0 means no code was typed: podeSalvarItem then skips the
     * duplicate check and an update leaves the stored code unchanged.
     */
    private final EddyNumericField edtCodigo = new EddyNumericField();
    /**
     * Editor for column 0; its items are Valor objects carrying a position number and description,
     * added as rows are loaded.
     */
    private final JComboBox edtPneu = new JComboBox();
    /**
     * Editor for column 2; picking an entry fills the row's duration and km de troca through
     * edtTipoPneuItemStateChanged.
     */
    private final JComboBox edtTipoPneu = new JComboBox();
    private final JComboBox edtPosicao = new JComboBox();

    /**
     * Swaps the stored position and description of the selected tyre with its neighbour in the
     * database, reloads the grid and keeps the moved tyre selected. Example: selected row 2 with
     * direcao 1 gives the tyre on row 2 the posicao and posicao_desc of row 3 and the reverse.
     * After the reload, ordered by posicao_desc, row 3 is selected. Moving the first row up or the
     * last row down returns without doing anything.
     */
    private void moverItem(int direcao)
    {
        if (jTable1.getSelectedRow() != -1)
        {
            if (jTable1.getSelectedRow() == 0 && direcao == -1)
                return;
            if (jTable1.getSelectedRow() == jTable1.getRowCount()-1 && direcao == 1)
                return;

            combo_inicializada = false;
            
            try
            {
                int linha = jTable1.getSelectedRow();
                // Both tyre ids come from chave_primaria, so it must match the current row order.
                int id_pneu = ((Integer)chave_primaria.get(linha)).intValue();

                Statement x = c.createStatement();            
                // Reads the selected tyre's current position on this vehicle; the first result row
                // is used.
                ResultSet qry = x.executeQuery("select posicao_desc, posicao from frota_vei_pneu where id_pneu =" + id_pneu + " and id_veiculo=" + id_veiculo);
                qry.next();

                String posicao_desc = qry.getString(1);
                int posicao = qry.getInt(2);
                qry.getStatement().close();

                int id_pneu2 = ((Integer)chave_primaria.get(linha+direcao)).intValue();

                x = c.createStatement();            
                qry = x.executeQuery("select posicao_desc, posicao from frota_vei_pneu where id_pneu =" + id_pneu2 + " and id_veiculo=" + id_veiculo);
                qry.next();

                String posicao_desc2 = qry.getString(1);
                int posicao2 = qry.getInt(2);
                qry.getStatement().close();

                combo_inicializada = false;
                atualizarPosicao(id_pneu, posicao2, posicao_desc2);
                // Both halves of the swap stay pending on c with the other edits, so OK commits
                // them and Cancelar rolls them back.

                atualizarPosicao(id_pneu2, posicao, posicao_desc);

                // preencherDados clears the model and reads the rows again in posicao_desc order,
                // so the swapped descriptions decide where each tyre now appears.
                this.preencherDados(this.jTable1.getRowCount());
                // The moved tyre now sits one row away in the chosen direction, so the selection
                // follows it there.
                this.jTable1.setRowSelectionInterval(linha + direcao, linha + direcao);
            } catch (Exception e)
            {
                // A failure is only printed; the flag is still restored below.
                e.printStackTrace();
            }
        } else {
            Util.mensagemAlerta("Selecione um item!");

        }

        combo_inicializada = true;
    }

    /**
     * Writes one tyre's position and description. The WHERE clause filters by tyre id only. An
     * error is shown and not thrown, so moverItem goes on to the second half of the swap.
     */
    private void atualizarPosicao(int id_pneu, int posicao, String posicao_desc)
    {
        try
        {
            PreparedStatement ps = acesso.getConexao().prepareStatement("UPDATE FROTA_VEI_PNEU SET POSICAO = ?, POSICAO_DESC = ? where id_pneu = ?");
            try
            {
                ps.setInt(1, posicao);
                ps.setString(2, posicao_desc);
                ps.setInt(3, id_pneu);
                ps.executeUpdate();
            } finally
            {
                ps.close();
            }
        } catch (Exception e)
        {
            Util.erro("Falha ao salvar item.", e.getMessage());
        }
    }

    /**
     * Model whose column 4 (KM Rodados) also recomputes column 5 as duration (column 3) minus the
     * new km. Example: duration 50000 and a typed "12000" store 38000 in column 5. The new value
     * must be a numeric String and column 3 an Integer, otherwise the cast or parse throws before
     * the cell is set.
     */
    private eddydata.modelo.tabela.EddyTableModel iniciarEddyModel()
    {
        eddydata.modelo.tabela.EddyTableModel eddyModel = new eddydata.modelo.tabela.EddyTableModel()
        {

            public void setValueAt(Object object, int linha, int coluna)
            {
                if (coluna == 4)
                {
                    this.getCellAt(linha, 5).setData(((Integer) this.getCellAt(linha,3).getData()).intValue() - Integer.parseInt((String) object));
                }
        		
                super.setValueAt(object, linha, coluna);
            }
        	
        };
        return eddyModel;
    }
    
    /**
     * When the user picks a tyre type, reads its duracao from FROTA_PNEU_MARCA into column 3 of
     * the selected row and recomputes column 5 as duracao minus the km editor's value. Example:
     * duracao 40000 and 15000 in the km field give 25000. The flag is cleared for the duration, so
     * nested combo events are ignored. An entry whose id is 0 changes nothing.
     */
    private void edtTipoPneuItemStateChanged(ItemEvent evt)
    {
        if (combo_inicializada)
        {
            combo_inicializada = false;
            
            Valor v = (Valor)edtTipoPneu.getSelectedItem();
            if (v != null && ((Integer)v.getValor()).intValue() != 0)
            {
                try
                {
                    int posicao = jTable1.getSelectedRow();

                    Statement x = acesso.getConexao().createStatement();
                    ResultSet qry = x.executeQuery("select duracao from frota_pneu_marca where id_pneu_marca = " + v.getValor());
                    qry.next();

                    m.getRow(posicao).setCellData(3, qry.getInt(1));
                    // The row becomes linhaEdicao, so the OK button saves it even if no other key
                    // action started an edit.
                    linhaEdicao = m.getRow(posicao);

                    qry.getStatement().close();
                    qry.close();

                    try
                    {
                        // Only checks whether the field yields a value. If it does not, the field
                        // is reset to 0 so the subtraction below gives the full duration.
                        this.edtKmRodados.getDoubleValue();
                    } catch (Exception e)
                    {
                        this.edtKmRodados.setValue(0L);
                    }

                    try
                    {
                        m.getRow(posicao).setCellData(5, ((Integer)m.getRow(posicao).getCell(3).getData()).intValue() - this.edtKmRodados.getDoubleValue().intValue());
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    // Repaints the updated row so the new duration and km de troca show at once.
                    m.fireTableRowsUpdated(posicao, posicao);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            combo_inicializada = true;
        }
    }

    /**
     * The order matters. The combo is filled before the rows, because loading looks up combo1. The
     * grid model exists before loading. The type listener is added and the flag set only after
     * loading, so the combo selections made while loading rows do not recompute them.
     */
    public VeiculoPneuTroca_1(Acesso acesso, int id_veiculo)
    {
        super(null, true);
        initComponents();
        centralizar_form();

        this.id_veiculo = id_veiculo;
        this.acesso = acesso;

        c = acesso.getConexao();
        preencherCombos();

        m = iniciarGrid();

        try { 
            Statement x = c.createStatement();
            // The vehicle's n_pneu. A count of 0 skips the load, so the grid starts empty and OK
            // can only commit once it matches.
            ResultSet qry = x.executeQuery("select n_pneu from frota_veiculo where id_veiculo=" + id_veiculo);
            qry.next();
            this.numero_pneus = qry.getInt(1);

            qry.getStatement().close();
            qry.close();
            
            if (this.numero_pneus != 0)
            {
                this.preencherDados(this.numero_pneus);
            }
        } catch (Exception e) { e.printStackTrace(); }

        edtTipoPneu.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent evt)
            {
                edtTipoPneuItemStateChanged(evt);
            }
        });

        // Routes the title-bar close to Cancelar, so closing the window rolls back like the button
        // does.
        this.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent evt)
            {
                btnCancelarActionPerformed(null);
            }
        });

        // This replaces the dispose-on-close set in initComponents. Closing the window goes
        // through the Cancelar action, which rolls back and disposes.
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        combo_inicializada = true;
        setVisible(true);
    }

    /**
     * Builds the table: columns first, then model, key handling, fonts, editors, the shared
     * renderer and column widths. The width array has one entry per column from GridSetColumns, so
     * adding a column needs a width here too.
     */
    private eddydata.modelo.tabela.EddyTableModel iniciarGrid()
    {
        eddydata.modelo.tabela.EddyTableModel model = this.iniciarEddyModel();

        // Columns are added before the model is set on the table, so the column model has all six
        // columns when GridSetEditors addresses them by index.
        model = GridSetColumns(model);
        jTable1.setModel(model);
        GridSetModel();
        GridSetFonts();
        GridSetEditors();

        jTable1.setDefaultRenderer(Object.class, new EddyTableCellRenderer());

        // tamanho das colunas
        int[] tamanhoColunas = { 100, 50, 100, 50, 50, 50 };
        for (int i = 0; i < jTable1.getColumnModel().getColumnCount(); i++)
            jTable1.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);

        return model;
    }

    /**
     * Defines the column order the rest of the class relies on: 0 position (Valor), 1 code, 2 tyre
     * type (Valor), 3 duration, 4 km run, 5 km de troca. setValueAt, preencherDados, salvarItem
     * and the OK check all use these indices, so reordering breaks them.
     */
    private eddydata.modelo.tabela.EddyTableModel GridSetColumns(eddydata.modelo.tabela.EddyTableModel model)
    {
        eddydata.modelo.tabela.EddyTableModel.Column c1 = new eddydata.modelo.tabela.EddyTableModel.Column();
        {
            c1.setColumn("Pneu");
            c1.setAlign(javax.swing.SwingConstants.LEFT);
            c1.setDataType(java.sql.Types.VARCHAR);
            model.addColumn(c1);
        }

        eddydata.modelo.tabela.EddyTableModel.Column c2 = new eddydata.modelo.tabela.EddyTableModel.Column();
        {
            c2.setColumn("Código");
            c2.setAlign(javax.swing.SwingConstants.LEFT);
            c2.setDataType(java.sql.Types.NUMERIC);
            model.addColumn(c2);
        }

        eddydata.modelo.tabela.EddyTableModel.Column c3 = new eddydata.modelo.tabela.EddyTableModel.Column();
        {
            c3.setColumn("Tipo de Pneu");
            c3.setAlign(javax.swing.SwingConstants.LEFT);
            c3.setDataType(java.sql.Types.VARCHAR);
            model.addColumn(c3);
        }

        eddydata.modelo.tabela.EddyTableModel.Column c4 = new eddydata.modelo.tabela.EddyTableModel.Column();
        {
            c4.setColumn("Duração");
            c4.setAlign(javax.swing.SwingConstants.LEFT);
            c4.setDataType(java.sql.Types.VARCHAR);
            model.addColumn(c4);
        }

        eddydata.modelo.tabela.EddyTableModel.Column c5 = new eddydata.modelo.tabela.EddyTableModel.Column();
        {
            c5.setColumn("KM Rodados");
            c5.setAlign(javax.swing.SwingConstants.LEFT);
            c5.setDataType(java.sql.Types.NUMERIC);
            model.addColumn(c5);
        }

        eddydata.modelo.tabela.EddyTableModel.Column c6 = new eddydata.modelo.tabela.EddyTableModel.Column();
        {
            c6.setColumn("KM de troca");
            c6.setAlign(javax.swing.SwingConstants.LEFT);
            c6.setDataType(java.sql.Types.NUMERIC);
            model.addColumn(c6);
        }

        return model;
    }

    /**
     * Each ModeloTeclas callback delegates to the matching item method and returns the
     * StatusTabela that method produces.
     */
    private void GridSetModel()
    {
        modeloTeclas = new eddydata.modelo.tabela.ModeloTeclas()
        {

            public StatusTabela inserir()
            {
                return inserirItem();
            }

            public StatusTabela salvar()
            {
                return salvarItem();
            }

            public StatusTabela cancelar()
            {
                return cancelarItem();
            }

            public StatusTabela remover()
            {
                return removerItem();
            }

            public StatusTabela alterar()
            {
                return alterarItem();
            }

        };
        modeloTeclas.instalar(jTable1);
    }

    /**
     * In navigation, after a Sim answer, retires the selected tyre (uso=0 and today's data_saida
     * on c), shifts the row keys and drops the row. In INSERCAO it drops the unsaved new row
     * without touching the database. In ALTERACAO it only restores the row from linhaAntiga. If
     * the grid ends up empty, an insert starts at once.
     */
    private eddydata.modelo.tabela.StatusTabela removerItem()
    {
        if (modeloTeclas.getStatusTabela() != eddydata.modelo.tabela.StatusTabela.INSERCAO && modeloTeclas.getStatusTabela() != eddydata.modelo.tabela.StatusTabela.ALTERACAO)
        {
            String[] opcoes = 
            { "Sim", "Nao" };
            // Any answer other than Sim, including closing the prompt, leaves the status and the
            // data unchanged.
            if (JOptionPane.showOptionDialog(this, "Deseja remover o item selecionado?", "Confirmacao", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]) != JOptionPane.YES_OPTION)
                return modeloTeclas.getStatusTabela();

            if (this.jTable1.getSelectedRow() == -1)
                return modeloTeclas.getStatusTabela();

            int chave = ((Integer)(this.chave_primaria.get(this.jTable1.getSelectedRow()))).intValue();

            this.posicaoEdicao = jTable1.getSelectedRow();
            
            // The tyre is kept but marked uso=0, which takes it out of preencherDados' uso=1 query
            // on the next load.
            String sql2 = "update FROTA_VEI_PNEU set uso=0, data_saida=" + Util.parseSqlDate(new Date()) + " WHERE ID_PNEU = " + chave;
            
            // The keys are shifted only once the update has succeeded.

            try
            {
                Statement s = c.createStatement();
                s.executeUpdate(sql2);
                s.close();
            } catch (Exception e)
            {
                Util.erro("Falha ao remover item.", e.getMessage());
                return modeloTeclas.getStatusTabela();
            }
            refreshHashtable(this.posicaoEdicao);
        }

        // JTable stops the active cell editor before rejecting the out-of-range cell, so a pending
        // edit is applied first.
        jTable1.editCellAt(-1, -1);
        
        if (modeloTeclas.getStatusTabela() != eddydata.modelo.tabela.StatusTabela.ALTERACAO)
        {
            if (modeloTeclas.getStatusTabela() == eddydata.modelo.tabela.StatusTabela.INSERCAO)
            {
                // During an insert the row index is taken from the new row itself rather than from
                // the selection.
                posicaoEdicao = m.getRowIndex(linhaEdicao);
                linhaEdicao = null;
            }
            m.removeRow(posicaoEdicao, true);
            jTable1.requestFocus();
        } else
        {
            // Writes each saved cell back into the row being altered, then clears its edit colours
            // and makes it read-only again.
            EddyTableModel.Row row = m.getRow(posicaoEdicao);
            for (int i = 0; i < linhaAntiga.getCellCount(); i++)
            {
                row.setCellData(i, linhaAntiga.getCell(i).getData());
            }
            m.fireTableDataChanged();
            row.setRowEditable(false);
            row.setRowBackground(null);
            row.setRowForeground(null);

            m.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
        }

            // Removing the last row starts a new insert, so the method returns INSERCAO in that
            // case.
            if (m.getRowCount() == 0)
            {
                return this.inserirItem();
            }

        return StatusTabela.NAVEGACAO;
    }

    /**
     * Moves each key above the removed index down one slot. Example: keys {0:11, 1:12, 2:13} with
     * linha 1 become {0:11, 1:13, 2:13}. The top index keeps its old id until inserirItem puts a
     * new id under the next row count, which is that same index.
     */
    private void refreshHashtable(int linha)
    {
        for (; linha < this.chave_primaria.size()-1; linha++)
        {
            this.chave_primaria.remove(new Integer(linha));
            this.chave_primaria.put(linha, this.chave_primaria.get(linha+1)); 
        }
        
        aux_insercao--;
    }

    /**
     * Reserves MAX(id_pneu)+1 from frota_pneu as the new tyre's id under the new row's index, then
     * adds an editable row highlighted with CorInsercao and selects it. Example: a highest id of
     * 120 with 4 rows puts key 4 to 121. On an empty table MAX is NULL, getInt returns 0 and the
     * id is 1.
     */
    private eddydata.modelo.tabela.StatusTabela inserirItem()
    {
        this.edtCodigo.setValue(0L);

        try
        {
            PreparedStatement ps = acesso.getConexao().prepareStatement("SELECT MAX(id_pneu) FROM frota_pneu");
            ResultSet qry = ps.executeQuery();
            qry.next();

            this.chave_primaria.put(m.getRowCount(), qry.getInt(1) + 1);
            qry.close();
            ps.close();
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        linhaEdicao = m.addRow();
        int posicao = jTable1.getRowCount() - 1;
        
        linhaEdicao.setRowForeground(CorTabela.CorInsercao);
        jTable1.setEditingRow(posicao);
        linhaEdicao.setRowEditable(true);
        m.fireTableRowsInserted(posicao, posicao);
        jTable1.setRowSelectionInterval(posicao, posicao);

        // The km editor starts at 0 for the new row, so a save without typing km stores 0 km run.
        edtKmRodados.setValue(0L);
        return StatusTabela.INSERCAO;
    }

    /**
     * The code and km editors accept whole numbers only, with an empty decimal format.
     */
    private void GridSetFonts()
    {
        jScrollPane1.setViewportView(jTable1);
        edtPneu.setFont(new Font("Dialog", Font.PLAIN, 11));
        edtKmRodados.setFont(new Font("Dialog", Font.PLAIN, 11));
        edtTipoPneu.setFont(new Font("Dialog", Font.PLAIN, 11));
        edtCodigo.setFont(new Font("Dialog", Font.PLAIN, 11));

        edtKmRodados.setDecimalFormat("");
        edtKmRodados.setIntegerOnly(true);

        edtCodigo.setDecimalFormat("");
        edtCodigo.setIntegerOnly(true);
    }

    /**
     * Columns 3 and 5 get no editor here; they are filled from the tyre type and the km value.
     */
    private void GridSetEditors()
    {
        jTable1.getColumnModel().getColumn(4).setCellEditor(new DefaultCellEditor(edtKmRodados));
        jTable1.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(edtTipoPneu));
        jTable1.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(edtCodigo));
        jTable1.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(edtPneu));
    }

    /**
     * Only disposes; it neither commits nor rolls back. OK calls it after its commit.
     */
    private void fechar()
    {
        dispose();
    }

    /**
     * Fixes the size at 600x340, replacing the packed size, and centres the dialog. Example: on a
     * 1920x1080 screen x = (1920-600)/2 = 660 and y = (1080-340)/2 = 370.
     */
    public void centralizar_form()
    {
        setSize(600, 340);

        //Método utilizado para centralizar o formulário
        Dimension dimension = getToolkit().getScreenSize();
        int x = (int) (dimension.getWidth() - this.getSize().getWidth()) / 2;
        int y = (int) (dimension.getHeight() - this.getSize().getHeight()) / 2;
        setLocation(x, y);
    }

    /**
     * Loads the selected row's km into the editor (0 if the cell cannot be read), copies the row
     * into linhaAntiga, highlights it yellow, makes it editable and returns ALTERACAO. With no
     * selection, the km read throws and is caught, and the status stays unchanged.
     */
    private eddydata.modelo.tabela.StatusTabela alterarItem()
    {
        try
        {
            edtKmRodados.setValue(new Integer(m.getRow(jTable1.getSelectedRow()).getCell(4).getData().toString()));
        } catch (Exception e)
        {
            edtKmRodados.setValue(0L);
        }

        if (jTable1.getSelectedRow() != -1)
        {
            EddyTableModel.Row row = m.getRow(posicaoEdicao = jTable1.getSelectedRow());

            linhaAntiga = new EddyTableModel.Row(row.getCellCount());
            for (int i = 0; i < row.getCellCount(); i++)
            {
                linhaAntiga.setCellData(i, row.getCell(i).getData());
            }

            setFields();

            row.setRowBackground(Color.YELLOW);
            row.setRowForeground(Color.BLACK);

            linhaEdicao = row;

            jTable1.setRowSelectionInterval(posicaoEdicao, posicaoEdicao);
            jTable1.setEditingRow(posicaoEdicao);
            linhaEdicao.setRowEditable(true);
            m.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);

             // The code field starts at 0, so an update without a newly typed code keeps the
             // stored code.
             edtCodigo.setValue(0L);

            return StatusTabela.ALTERACAO;
        }
        return this.modeloTeclas.getStatusTabela();
    }

    private void setFields()
    {

    }

    /**
     * Loads every tyre type as a Valor shown as "NOME - ARO" with its id as the value, and records
     * its combo index in combo1. Example: the third row read gets index 2. It must run before
     * preencherDados, which looks types up by id.
     */
    private void preencherCombos()
    {
        try
        {
            Statement x = acesso.getConexao().createStatement();
            ResultSet qry = x.executeQuery("SELECT ID_PNEU_MARCA, NOME, ARO FROM FROTA_PNEU_MARCA");
            int i = 0;
            while (qry.next())
            {
                Valor valor = new Valor();
                valor.setAlias(qry.getString(2) + " - " + qry.getString(3));
                valor.setValor(qry.getObject(1));

                edtTipoPneu.addItem(valor);
                combo1.put(qry.getObject(1), i++);
            }

            qry.getStatement().close();
            qry.close();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Drops an unsaved insert row or restores an altered row from linhaAntiga, without touching
     * the database. Afterwards linhaEdicao points at the last row, or is null when the grid is
     * empty. A key reserved for a dropped insert stays under that row index until the next
     * inserirItem overwrites it.
     */
    private eddydata.modelo.tabela.StatusTabela cancelarItem()
    {
        if (linhaEdicao != null)
        {
            jTable1.editCellAt(-1, -1);
            if (modeloTeclas.getStatusTabela() != eddydata.modelo.tabela.StatusTabela.ALTERACAO)
            {
                m.removeRow(m.getRowIndex(linhaEdicao));
            } else
            {
                EddyTableModel.Row row = linhaEdicao;
                for (int i = 0; i < linhaAntiga.getCellCount(); i++)
                {
                    row.setCellData(i, linhaAntiga.getCell(i).getData());
                }
                m.fireTableDataChanged();
                row.setRowEditable(false);
                row.setRowBackground(null);
                row.setRowForeground(null);
                int idx_edicao = m.getRowIndex(linhaEdicao);
                m.fireTableRowsUpdated(idx_edicao, idx_edicao);
            }
            if (m.getRowCount() != 0)
            {
                linhaEdicao = m.getRow(m.getRowCount() - 1);
            } else
            {
                linhaEdicao = null;
            }
        }
        
        this.edtCodigo.setValue(0L);

        return StatusTabela.NAVEGACAO;
    }

    /**
     * Requires a position and a tyre type on the edited row. A code of 0 passes without a query.
     * Any other code must not already exist in frota_pneu, otherwise an alert is shown and false
     * returned. If the query throws, the save is allowed.
     */
    public boolean podeSalvarItem()
    {
        EddyTableModel.Row row = m.getRow(m.getRowIndex(linhaEdicao));
        
        if (row.getCell(0).getData() == null)
            return false;
        
        if (row.getCell(2).getData() == null)
            return false;

        try
        {
            if (this.edtCodigo.getDoubleValue().intValue() == 0)
                return true;

            Statement x = c.createStatement();            
            ResultSet qry = x.executeQuery("select codigo from frota_pneu where codigo = " + this.edtCodigo.getDoubleValue().intValue());

            if (!qry.next())
            {
                qry.getStatement().close();
                qry.close();

                return true;
            } else
            {
                Util.mensagemAlerta("Código do pneu já cadastrado");
                qry.getStatement().close();
                qry.close();

                return false;
            }
            
        } catch (Exception e)
        {
            return true;
        }
    }

    /**
     * Writes the edited row on c and returns NAVEGACAO, or the current status if the row is
     * refused or a statement fails. The tyre type and km come from the editors' current values,
     * and the tyre id from the selected row's key, so the selection must stay on the edited row.
     */
    public eddydata.modelo.tabela.StatusTabela salvarItem()
    {
        if (!podeSalvarItem())
            return this.modeloTeclas.getStatusTabela();
        
        String sql = null;
        
        int id_pneu_marca = (new Integer(((Valor)this.edtTipoPneu.getSelectedItem()).getValor().toString())).intValue();
        int km_rodados = 0;
        // A km field that cannot be read is saved as 0.
        try { km_rodados = this.edtKmRodados.getDoubleValue().intValue(); } catch (Exception e) { km_rodados = 0; }
        int codigo = 0;
        try { codigo = this.edtCodigo.getDoubleValue().intValue(); } catch (Exception e) { }

        int id_pneu = ((Integer)(this.chave_primaria.get(this.jTable1.getSelectedRow()))).intValue(); 
        String sql2;
        Object posicao_valor;
        String posicao_desc;
        
        // An insert creates the FROTA_PNEU record under the reserved id and links it to the
        // vehicle with uso=1 and today's entry date. An alteration updates the record and its
        // position, setting codigo only when it is not 0.
        if (modeloTeclas.getStatusTabela() == eddydata.modelo.tabela.StatusTabela.INSERCAO)
        {
            sql = "INSERT INTO FROTA_PNEU (ID_PNEU, ID_PNEU_MARCA, KM_RODADOS, CODIGO) VALUES (" +
                    id_pneu + ", " + id_pneu_marca + ", " + km_rodados + ", " +
                    codigo + ")";

            sql2 = "INSERT INTO FROTA_VEI_PNEU (ID_PNEU, ID_VEICULO, USO, POSICAO, data_entrada, posicao_desc) VALUES (" +
                    id_pneu + ", " + id_veiculo + ", " + 1 + ", ?, " + Util.parseSqlDate(new Date()) + ", ?)";
            // On insert the position comes from the position editor's selected item.
            posicao_valor = ((Valor)edtPneu.getSelectedItem()).getValor();
            posicao_desc = ((Valor)edtPneu.getSelectedItem()).getAlias();
        } else
        {
            sql = "UPDATE FROTA_PNEU SET ID_PNEU_MARCA = " + id_pneu_marca + ", km_rodados = " + km_rodados +
                (codigo != 0 ? ", codigo = " + codigo : "") + " WHERE ID_PNEU = " + id_pneu;
            
            sql2 = "UPDATE FROTA_VEI_PNEU SET posicao = ?, posicao_DESC = ? where id_pneu = " + id_pneu;
            // On alteration the position comes from the Valor already stored in column 0 of the
            // selected row.
            posicao_valor = ((Valor)m.getRow(jTable1.getSelectedRow()).getCell(0).getData()).getValor();
            posicao_desc = ((Valor)m.getRow(jTable1.getSelectedRow()).getCell(0).getData()).getAlias();
        }
            
        // Nothing is committed here. The changes stay pending on c until OK commits or Cancelar
        // rolls back. A failed statement is reported and the row stays in edit.
        try
        {
            Statement s = c.createStatement();
            s.executeUpdate(sql);
            s.close();
            PreparedStatement ps = c.prepareStatement(sql2);
            ps.setObject(1, posicao_valor);
            ps.setString(2, posicao_desc);
            ps.executeUpdate();
            ps.close();
        } catch (Exception e)
        {
            e.printStackTrace();
            Util.erro("Falha ao salvar item.", e.getMessage());
            return this.modeloTeclas.getStatusTabela();
        }

        // The edit colours and editable flag are cleared on linhaEdicao's row, found by identity
        // rather than by the selection.
        EddyTableModel.Row row = m.getRow(m.getRowIndex(linhaEdicao));
        {
            row.setRowEditable(false);
            row.setRowBackground(null);
            row.setRowForeground(null);
            m.fireTableRowsUpdated(m.getRowIndex(linhaEdicao), m.getRowIndex(linhaEdicao));
        }

        linhaEdicao = null;
        return StatusTabela.NAVEGACAO;
    }

    /**
     * Clears the grid and reloads the vehicle's in-use tyres in posicao_desc order. For each one
     * it selects the tyre type through combo1, adds a position Valor to edtPneu and fills the six
     * cells. It also records the tyre id in chave_primaria under the row index. Reloading
     * overwrites keys from index 0 up.
     */
    private void preencherDados(int numero_pneus)
    {
        m.clearRows();
        int aux_pneu = 0;
        String sql;

        try
        {
            int id_veiculo_pneu = 1;

            try
            {
                Statement x = acesso.getConexao().createStatement();
                // Only tyres with uso=1 are counted and loaded, so retired tyres disappear from
                // the grid.
                ResultSet qry = x.executeQuery("select count(id_pneu) from frota_vei_pneu where id_veiculo=" + this.id_veiculo + " and uso=1");
                qry.next();

                if (qry.getInt(1) != 0)
                {
                    sql = "select FROTA_VEI_PNEU.POSICAO, FROTA_PNEU.CODIGO, FROTA_PNEU.ID_PNEU_MARCA, FROTA_PNEU_MARCA.DURACAO, " +
                        "FROTA_PNEU.KM_RODADOS, FROTA_VEI_PNEU.ID_PNEU, frota_vei_pneu.posicao_desc " +
                        "FROM FROTA_VEI_PNEU INNER JOIN FROTA_PNEU ON FROTA_VEI_PNEU.ID_PNEU = FROTA_PNEU.ID_PNEU " +
                        "INNER JOIN FROTA_PNEU_MARCA ON FROTA_PNEU_MARCA.ID_PNEU_MARCA = FROTA_PNEU.ID_PNEU_MARCA " +
                        "WHERE FROTA_VEI_PNEU.ID_VEICULO = " + this.id_veiculo + " AND USO=1 " +
                        "order by frota_vei_pneu.posicao_desc";

                    Statement s2 = acesso.getConexao().createStatement();
                    ResultSet qry2 = s2.executeQuery(sql);
                    qry2.next();

                    // Half of the in-use count is read in the first pass and the rest in the
                    // second, in posicao_desc order. A count of 5 gives i = 2 and loads 2 then 3 rows.
                    int i = qry.getInt(1) / 2;
                    int j;
                    String auxString = "PNEU ESQUERDO ";

                    for (int aux = 0; aux < 2; aux++)
                    {
                        for (j = 1; j < (aux == 0 ? i : qry.getInt(1) - i) + 1; j++)
                        {
                            EddyTableModel.Row r = m.addRow();

                            // The tyre's marca id must be in combo1, or the unboxing throws and
                            // loading stops. Loading runs while combo_inicializada is false, so
                            // this selection does not trigger the row recomputation.
                            this.edtTipoPneu.setSelectedIndex(((Integer)(combo1.get(new Integer(qry2.getInt(3))))).intValue());
                            Valor v = new Valor();
                            v.setValor(qry2.getInt(1));
                            v.setAlias(qry2.getString(7));

                            this.edtPneu.addItem(v);
                            this.edtPneu.setSelectedItem(v);
                            r.setCellData(0, v);
                            r.setCellData(1, qry2.getInt(2));
                            r.setCellData(2, this.edtTipoPneu.getSelectedItem());
                            r.setCellData(3, qry2.getInt(4));
                            r.setCellData(4, qry2.getInt(5));
                            // km de troca is duracao minus km_rodados; example: 60000 and 20000
                            // give 40000.
                            r.setCellData(5, qry2.getInt(4)-qry2.getInt(5));
                            // The key is the index of the row just added, so chave_primaria
                            // follows the order of this query.
                            this.chave_primaria.put(m.getRowCount()-1, qry2.getInt(6));

                            // Advances only after the row is filled; the two passes together read
                            // exactly the number of tyres counted.
                            qry2.next();
                        }
                        auxString = "PNEU DIREITO ";
                    }

                    qry2.getStatement().close();
                    qry2.close();

                    qry.getStatement().close();
                    qry.close();
                } else
                {
                    qry.getStatement().close();

                    Statement st = acesso.getConexao().createStatement();
                    qry = st.executeQuery("select max(ID_VEICULO_PNEU) from FROTA_VEICULO_PNEU");
                    qry.next();

                    id_veiculo_pneu = qry.getInt(1)+1;
                    int i = 0;
                    qry.getStatement().close();
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
