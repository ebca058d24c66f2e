/* Stand-in for the absent vendor library class eddydata.modelo.tabela.EddyTableCellRenderer:
   draws EddyTableModel cells with the row's colours (when set), the column's alignment and a
   Brazilian display format for numbers, dates and times. */
package eddydata.modelo.tabela;

import java.awt.Component;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class EddyTableCellRenderer extends DefaultTableCellRenderer {

    public EddyTableCellRenderer() {
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, formatar(value), isSelected, hasFocus, row, column);
        setHorizontalAlignment(SwingConstants.LEFT);
        if (table.getModel() instanceof EddyTableModel) {
            EddyTableModel m = (EddyTableModel) table.getModel();
            int linha = table.convertRowIndexToModel(row);
            int coluna = table.convertColumnIndexToModel(column);
            if (coluna < m.getColumnCount()) {
                setHorizontalAlignment(m.getColumn(coluna).getAlign());
            }
            if (linha < m.getRowCount()) {
                EddyTableModel.Row r = m.getRow(linha);
                if (!isSelected) {
                    setBackground(r.getRowBackground() != null ? r.getRowBackground() : table.getBackground());
                    setForeground(r.getRowForeground() != null ? r.getRowForeground() : table.getForeground());
                } else if (r.getRowForeground() != null) {
                    setForeground(r.getRowForeground());
                }
            }
        }
        return this;
    }

    private static Object formatar(Object v) {
        if (v instanceof java.sql.Time) {
            return new SimpleDateFormat("HH:mm").format((java.util.Date) v);
        }
        if (v instanceof java.sql.Timestamp) {
            return new SimpleDateFormat("dd/MM/yyyy HH:mm").format((java.util.Date) v);
        }
        if (v instanceof java.util.Date) {
            return new SimpleDateFormat("dd/MM/yyyy").format((java.util.Date) v);
        }
        if (v instanceof Double || v instanceof Float || v instanceof BigDecimal) {
            return new DecimalFormat("#,##0.00##", new DecimalFormatSymbols(new Locale("pt", "BR")))
                    .format(((Number) v).doubleValue());
        }
        return v;
    }
}
