/* Stand-in for the absent vendor library class eddydata.modelo.tabela.EddyTableModel: a table model
   made of Columns (header, alignment, SQL data type) and Rows of Cells (data, editable flag), with
   per-row colours and editability. */
package eddydata.modelo.tabela;

import java.awt.Color;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

public class EddyTableModel extends AbstractTableModel {

    /** Display transform of a cell value; returns the value to show. */
    public interface ExternalFilter {
        Object filter(EddyTableModel model, Object valor, int linha, int coluna);
    }

    public static class Cell {
        private Object data;
        private boolean editable = true;

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }

        public boolean isEditable() {
            return editable;
        }

        public void setEditable(boolean editable) {
            this.editable = editable;
        }
    }

    public static class Row {
        private final List<Cell> cells = new ArrayList<Cell>();
        private boolean rowEditable;
        private Color rowBackground;
        private Color rowForeground;

        public Row(int cellCount) {
            for (int i = 0; i < cellCount; i++) {
                cells.add(new Cell());
            }
        }

        public Cell getCell(int i) {
            return cells.get(i);
        }

        public int getCellCount() {
            return cells.size();
        }

        public void setCellData(int i, Object data) {
            cells.get(i).setData(data);
        }

        public boolean isRowEditable() {
            return rowEditable;
        }

        public void setRowEditable(boolean rowEditable) {
            this.rowEditable = rowEditable;
        }

        public Color getRowBackground() {
            return rowBackground;
        }

        public void setRowBackground(Color c) {
            this.rowBackground = c;
        }

        public Color getRowForeground() {
            return rowForeground;
        }

        public void setRowForeground(Color c) {
            this.rowForeground = c;
        }
    }

    public static class Column {
        private String column = "";
        private int align = SwingConstants.LEFT;
        private int dataType = Types.VARCHAR;

        public Column() {
        }

        public String getColumn() {
            return column;
        }

        public void setColumn(String column) {
            this.column = column;
        }

        public int getAlign() {
            return align;
        }

        public void setAlign(int align) {
            this.align = align;
        }

        public int getDataType() {
            return dataType;
        }

        public void setDataType(int dataType) {
            this.dataType = dataType;
        }
    }

    private final List<Column> columns = new ArrayList<Column>();
    private final List<Row> rows = new ArrayList<Row>();

    public EddyTableModel() {
    }

    public void addColumn(Column c) {
        columns.add(c);
        fireTableStructureChanged();
    }

    public Column getColumn(int i) {
        return columns.get(i);
    }

    public Row addRow() {
        return addRow(true);
    }

    public Row addRow(boolean disparar) {
        Row r = new Row(columns.size());
        rows.add(r);
        if (disparar) {
            fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
        }
        return r;
    }

    public Row addRow(int index) {
        Row r = new Row(columns.size());
        rows.add(index, r);
        fireTableRowsInserted(index, index);
        return r;
    }

    public void clearRows() {
        clearRows(true);
    }

    public void clearRows(boolean disparar) {
        rows.clear();
        if (disparar) {
            fireTableDataChanged();
        }
    }

    public void removeRow(int index) {
        removeRow(index, true);
    }

    public void removeRow(int index, boolean disparar) {
        rows.remove(index);
        if (disparar) {
            fireTableRowsDeleted(index, index);
        }
    }

    public Row getRow(int index) {
        return rows.get(index);
    }

    public int getRowIndex(Row r) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) == r) {
                return i;
            }
        }
        return -1;
    }

    public Cell getCellAt(int row, int col) {
        return rows.get(row).getCell(col);
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return columns.size();
    }

    @Override
    public String getColumnName(int col) {
        return columns.get(col).getColumn();
    }

    @Override
    public Object getValueAt(int row, int col) {
        Row r = rows.get(row);
        return col < r.getCellCount() ? r.getCell(col).getData() : null;
    }

    @Override
    public void setValueAt(Object valor, int row, int col) {
        rows.get(row).getCell(col).setData(valor);
        fireTableCellUpdated(row, col);
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        Row r = rows.get(row);
        return r.isRowEditable() && col < r.getCellCount() && r.getCell(col).isEditable();
    }
}
