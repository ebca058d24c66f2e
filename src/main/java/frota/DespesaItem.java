/*
 * Keeps the item grid of one expense inside the table that DespesaCad provides. It loads rows from
 * FROTA_DESPESA_ITEM, lets the user add or edit one row inline, and sends INSERT, UPDATE and
 * DELETE statements straight through the connection. chaveValor holds one key array per grid row,
 * in row order, so each row added to or removed from the model must be matched in it at the same
 * index. A three-state mode controls which history labels are enabled. inserir and alterar start
 * an edit at posicaoEdicaoDespesaItem, and salvar or cancelar end it and return to navigation.
 */
package frota;

import componente.Acesso;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.CorTabela;
import eddydata.modelo.tabela.EddyTableModel;
import eddydata.modelo.tabela.EddyTableModel.Row;

import java.awt.Font;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Vector;

import javax.swing.JTextField;

public class DespesaItem
{
    private EddyTableModel             eddyModelDespesaItem;
    /**
     * Key column name handed to the grid loader together with chaveValor.
     */
    private final String []             chaveDespesaItem = {"ID_DESPESA_ITEM"};
    /**
     * Holds String[] keys indexed by grid row; salvar, alterar and remover read element 0 as the
     * ID_DESPESA_ITEM of the row at the same index.
     */
    private Vector                     chaveValor;
    private StatusGrid                 statusGridDespesaItem;
    /**
     * Row being inserted or edited; -1 until inserir, alterar or remover first sets it.
     */
    private int                        posicaoEdicaoDespesaItem = -1;
    /**
     * Cell values of the row as they were when alterar began, so that cancelar can put them back.
     */
    private EddyTableModel.Row            linhaAntiga;
    private final DespesaCad                    despesaCad;
    private final JTextField             txtDescricao = new JTextField();
    private final JTextField             txtNomeItem = new JTextField();
    /**
     * Foreign key written on INSERT; loading filters on DespesaCad's code field instead.
     */
    private String idDespesa;
    /**
     * Grid mode: INSERCAO while a new row is unsaved, ALTERACAO while an existing row is being
     * edited, NAVEGACAO otherwise.
     */
    enum StatusGrid 
    {
        INSERCAO, ALTERACAO, NAVEGACAO
    }
    private Acesso acesso;
    private Connection connection;

    /**
     * Table setup reads despesaCad, so it is assigned first; rows are loaded last, once a model
     * exists.
     */
    public DespesaItem(Acesso acesso, Connection connection, DespesaCad despesaCad, String  idDespesa)
    {
        this.acesso = acesso;
        this.connection = connection;
        this.despesaCad = despesaCad;
        iniciarTabelaDespesaItem();
        this.idDespesa = idDespesa;
        iniciarTabelaDespesaItem();
        preencheTabelaDespesaItem();
    }
    /**
     * Clears the model and refills it with the items of the expense whose code is in DespesaCad's
     * code field, replacing chaveValor with a new vector before the fill.
     */
    private void preencheTabelaDespesaItem()
    {
        eddyModelDespesaItem.clearRows();
        // An empty code field gives the filter value 0, so an unsaved expense loads no items.
        String sql = "SELECT UPPER(I.NOME_ITEM), I.DESCRICAO, I.ID_DESPESA_ITEM \n"+
                     " FROM FROTA_DESPESA_ITEM I\n"+
                     " WHERE I.ID_DESPESA = "+Util.extrairInteiro(despesaCad.getTxtCodigo().getText().isEmpty() ? 0 : Util.extrairInteiro(despesaCad.getTxtCodigo().getText()));
        chaveValor = new Vector();
        ModeloAbstratoBusca.preencherGrid(acesso, eddyModelDespesaItem, sql, chaveDespesaItem, chaveValor);
    }
    /**
     * Puts the grid in navigation mode and attaches a new model with two VARCHAR columns, Nome and
     * Descrição, to DespesaCad's table.
     */
    private void iniciarTabelaDespesaItem()
    {

        alterarStatusGrid(StatusGrid.NAVEGACAO);
        despesaCad.getScrlTblDespesaItem().setViewportView(despesaCad.getTblDespesaItem());
        txtDescricao.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtNomeItem.setFont(new Font("Dialog", Font.PLAIN, 11));
        eddyModelDespesaItem = new EddyTableModel();
        despesaCad.getTblDespesaItem().setModel(eddyModelDespesaItem);
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Nome");
        c.setAlign(javax.swing.SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModelDespesaItem.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Descrição");
        c.setAlign(javax.swing.SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModelDespesaItem.addColumn(c);
        
        despesaCad.getTblDespesaItem().setModel(eddyModelDespesaItem);

        // Widths are indexed by column position, so the table may hold at most two columns; a
        // third would index past the array.
        int[] tamanhoColunas = {200, 300};
        for(int i=0; i<despesaCad.getTblDespesaItem().getColumnModel().getColumnCount(); i++)
            despesaCad.getTblDespesaItem().getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        instalarListenersEditoresDespesaItem();
    }
    private void instalarListenersEditoresDespesaItem()
    {
    }
    /**
     * Stores the mode and switches the history labels. INSERCAO and ALTERACAO enable only save and
     * cancel. NAVEGACAO enables insert, alter and remove.
     */
    private void alterarStatusGrid(StatusGrid statusGrid)
    {
        statusGridDespesaItem = statusGrid;
        switch (statusGrid)
        {
            case INSERCAO:
                despesaCad.getLblAlterarHist().setEnabled(false);
                despesaCad.getLblInserirHist().setEnabled(false);
                despesaCad.getLblSalvarHist().setEnabled(true);
                despesaCad.getLblRemoverHist().setEnabled(false);
                despesaCad.getLblCancelarHist().setEnabled(true);
                break;
            case ALTERACAO:
                despesaCad.getLblAlterarHist().setEnabled(false);
                despesaCad.getLblInserirHist().setEnabled(false);
                despesaCad.getLblSalvarHist().setEnabled(true);
                despesaCad.getLblRemoverHist().setEnabled(false);
                despesaCad.getLblCancelarHist().setEnabled(true);                
                break;
            case NAVEGACAO:
                despesaCad.getLblAlterarHist().setEnabled(true);
                despesaCad.getLblInserirHist().setEnabled(true);
                despesaCad.getLblSalvarHist().setEnabled(false);
                despesaCad.getLblRemoverHist().setEnabled(true);
                despesaCad.getLblCancelarHist().setEnabled(false);                
                break;                
        }
    }

    /**
     * Validates the edited row, then runs an INSERT with a newly generated id or an UPDATE keyed
     * by the row's stored id. On success it restores the row's normal look and returns to
     * navigation.
     */
    public void salvar()
    {
        // Commits any text still in the cell editor into the model before reading it; when no cell
        // is being edited, getCellEditor returns null and the exception is swallowed.
        try {despesaCad.getTblDespesaItem().getCellEditor().stopCellEditing();}catch (Exception ex){}
        try
        {
            String sql = null;
            int idItem = 0;

            // A null cell counts as empty, so a blank new row fails the checks below.
            String nome = eddyModelDespesaItem.getValueAt(posicaoEdicaoDespesaItem, 0) == null ? "" : eddyModelDespesaItem.getValueAt(posicaoEdicaoDespesaItem, 0).toString();
            String desc = eddyModelDespesaItem.getValueAt(posicaoEdicaoDespesaItem, 1) == null ? "" : eddyModelDespesaItem.getValueAt(posicaoEdicaoDespesaItem, 1).toString();

            // On a failed check the mode is kept, so the user can finish the row and save again.
            if (nome.trim().isEmpty())
            {
                Util.mensagemAlerta("Informe o nome do item.");
            }
            else if (desc.trim().isEmpty())
            {
                Util.mensagemAlerta("Informe a descrição do item.");
            }
            else
            {
                if (statusGridDespesaItem == StatusGrid.INSERCAO)
                {
                    // New primary key taken from the GEN_FROTA_DESPESA_ITEM generator.
                    idItem = Acesso.generator(connection, "GEN_FROTA_DESPESA_ITEM");

                    sql = "INSERT INTO FROTA_DESPESA_ITEM (ID_DESPESA_ITEM, ID_DESPESA, NOME_ITEM, DESCRICAO) \n"+
                          "VALUES("+idItem+", "+Util.extrairInteiro(idDespesa)+", "+Util.quotarStr(nome)+", "+Util.quotarStr(desc)+")";
                    System.out.println("SQL para inserir: "+sql);
                }
                else
                {
                    String []idx = (String[])chaveValor.get(posicaoEdicaoDespesaItem);
                    String where = " WHERE ID_DESPESA_ITEM = "+idx[0];

                    sql = "UPDATE FROTA_DESPESA_ITEM SET\n"+
                          " NOME_ITEM = "+Util.quotarStr(nome)+"\n"+
                          ", DESCRICAO = "+Util.quotarStr(desc)+"\n"+
                          where;
                    chaveValor.set(posicaoEdicaoDespesaItem, idx);
                    System.out.println("SQL para update: "+sql);
                }

                Statement s = connection.createStatement();
                // The statement is closed even when executeUpdate throws.
                try { s.executeUpdate(sql); } finally { s.close(); }
                // The new key goes in at the same index as the new row, keeping chaveValor
                // aligned; for example, a row inserted at index 2 of 5 moves the old keys 2..4 to
                // 3..5.
                if (statusGridDespesaItem == StatusGrid.INSERCAO)
                    chaveValor.add(posicaoEdicaoDespesaItem, new String[]{idItem + ""});
                // Makes the saved row read-only and clears its insert or edit colours.
                EddyTableModel.Row r = eddyModelDespesaItem.getRow(posicaoEdicaoDespesaItem);
                r.setRowEditable(false);
                r.setRowBackground(null);
                r.setRowForeground(null);
                eddyModelDespesaItem.fireTableRowsUpdated(posicaoEdicaoDespesaItem, posicaoEdicaoDespesaItem);
                alterarStatusGrid(StatusGrid.NAVEGACAO);
            }
        }
        catch (SQLException ex)
        {
            // After a database error the mode is kept, so the edit can be retried or cancelled.
            Util.erro("Falha ao salvar Item Despesa.", ex);
        }
    }

    /**
     * Abandons any edit in progress, then adds a blank editable row, above the selected row or,
     * with no selection, at the end.
     */
    public void inserir()
    {
        if (statusGridDespesaItem != StatusGrid.NAVEGACAO)
            cancelar();
        posicaoEdicaoDespesaItem = despesaCad.getTblDespesaItem().getSelectedRow();
        Row r;
        if (posicaoEdicaoDespesaItem == -1)
        {
            // With no selection the row is appended; for example, 4 rows give position 4.
            posicaoEdicaoDespesaItem = eddyModelDespesaItem.getRowCount();
            r = eddyModelDespesaItem.addRow();
        }
        else
            r = eddyModelDespesaItem.addRow(posicaoEdicaoDespesaItem);
        eddyModelDespesaItem.fireTableRowsInserted(posicaoEdicaoDespesaItem, posicaoEdicaoDespesaItem);
        r.setRowEditable(true);
        r.setRowForeground(CorTabela.CorInsercao);
        // Selects the new row and marks it as the editing row, so typing goes into it.
        despesaCad.getTblDespesaItem().setRowSelectionInterval(posicaoEdicaoDespesaItem, posicaoEdicaoDespesaItem);
        despesaCad.getTblDespesaItem().setEditingRow(posicaoEdicaoDespesaItem);
        eddyModelDespesaItem.fireTableRowsUpdated(posicaoEdicaoDespesaItem, posicaoEdicaoDespesaItem);
        alterarStatusGrid(StatusGrid.INSERCAO);
        despesaCad.getTblDespesaItem().requestFocus();
    }

    /**
     * Makes the selected row editable and keeps a copy of its cells for cancelar; with no
     * selection it only warns.
     */
    public void alterar()
    {
        if (despesaCad.getTblDespesaItem().getSelectedRow() != -1)
        {
            Row r = eddyModelDespesaItem.getRow(posicaoEdicaoDespesaItem = despesaCad.getTblDespesaItem().getSelectedRow());
            // Cell values are copied into a separate Row, so later edits to r do not change the
            // snapshot.
            linhaAntiga = new Row(r.getCellCount());
            for (int i=0; i<r.getCellCount(); i++)
                linhaAntiga.setCellData(i, r.getCell(i).getData());
            String []idx = (String[])chaveValor.get(posicaoEdicaoDespesaItem);
            r.setRowEditable(true);
            r.setRowForeground(CorTabela.CorAlteracao);
            despesaCad.getTblDespesaItem().setEditingRow(posicaoEdicaoDespesaItem);
            eddyModelDespesaItem.fireTableRowsUpdated(posicaoEdicaoDespesaItem, posicaoEdicaoDespesaItem);
            alterarStatusGrid(StatusGrid.ALTERACAO);
            despesaCad.getTblDespesaItem().requestFocus();
        }
        else
        {
            Util.mensagemAlerta("Selecione um item!");
        }
    }

    /**
     * After confirmation, deletes the selected row's item by its stored key, then drops the key
     * and the row at the same index.
     */
    public void remover()
    {
        if (!Util.confirmado("Deseja remover o item selecionado?"))
            return;
        try
        {
            String []idx = (String[])chaveValor.get(posicaoEdicaoDespesaItem = despesaCad.getTblDespesaItem().getSelectedRow());
            String sql = "DELETE FROM FROTA_DESPESA_ITEM WHERE ID_DESPESA_ITEM = "+idx[0];
            System.out.println("SQL para remover Despesa: "+sql);
            Statement s = connection.createStatement();
            try { s.executeUpdate(sql); } finally { s.close(); }
            chaveValor.remove(posicaoEdicaoDespesaItem);
        }
        catch (SQLException ex)
        {
            // Returns before the grid or chaveValor is changed, so both still match the database.
            Util.erro("Falha ao remover Despesa.", ex);
            return;
        }
        // editCellAt stops any active cell editing before it rejects the -1 position, so no editor
        // is left on the row being removed.
        despesaCad.getTblDespesaItem().editCellAt(-1, -1);
        eddyModelDespesaItem.removeRow(posicaoEdicaoDespesaItem);
    }

    /**
     * Ends the current edit without saving and returns to navigation.
     */
    public void cancelar()
    {
        despesaCad.getTblDespesaItem().editCellAt(-1, -1);
        // Any mode other than ALTERACAO removes the row at the edit position. After an unsaved
        // insert that is the blank row, which has no key yet, because salvar adds a key only after
        // a successful INSERT.
        if (statusGridDespesaItem != StatusGrid.ALTERACAO)
            eddyModelDespesaItem.removeRow(posicaoEdicaoDespesaItem);
        else
        {
            Row r = eddyModelDespesaItem.getRow(posicaoEdicaoDespesaItem);
            // Writes the alterar snapshot back cell by cell, then restores the row's read-only
            // state and colours.
            for (int i=0; i<linhaAntiga.getCellCount(); i++)
                r.setCellData(i, linhaAntiga.getCell(i).getData());
            eddyModelDespesaItem.fireTableDataChanged();
            r.setRowEditable(false);
            r.setRowBackground(null);
            r.setRowForeground(null);
            eddyModelDespesaItem.fireTableRowsUpdated(posicaoEdicaoDespesaItem, posicaoEdicaoDespesaItem);
        }
        alterarStatusGrid(StatusGrid.NAVEGACAO);
    }
}
