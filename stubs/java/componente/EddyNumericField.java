/* Stand-in for the absent vendor library class componente.EddyNumericField: a text field for
   numbers in Brazilian notation (comma decimals), with an optional DecimalFormat pattern. */
package componente;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class EddyNumericField extends JTextField {

    private static final DecimalFormatSymbols SIMBOLOS = new DecimalFormatSymbols(new Locale("pt", "BR"));

    private DecimalFormat formato;
    private boolean integerOnly;
    private int maximumFractionDigits = -1;
    private boolean selectAllOnFocus = true;

    public EddyNumericField() {
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                char c = e.getKeyChar();
                if (c >= ' ' && c != KeyEvent.CHAR_UNDEFINED && c != 127 && !Character.isDigit(c)
                        && (integerOnly || (c != ',' && c != '.' && c != '-'))) {
                    e.consume();
                }
            }
        });
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                if (selectAllOnFocus) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            selectAll();
                        }
                    });
                }
            }
        });
    }

    /** A numeric field takes no letters: text that is not a number (a designer's placeholder) leaves it empty. */
    @Override
    public void setText(String texto) {
        super.setText(texto == null || texto.matches("[-0-9.,\\s]*") ? texto : "");
    }

    /** DecimalFormat pattern used by setValue; "" means plain digits. */
    public void setDecimalFormat(String padrao) {
        if (padrao == null || padrao.isEmpty()) {
            formato = null;
        } else {
            formato = new DecimalFormat(padrao, SIMBOLOS);
            if (maximumFractionDigits >= 0) {
                formato.setMaximumFractionDigits(maximumFractionDigits);
            }
        }
    }

    /** Accept digits only. */
    public void setIntegerOnly(boolean integerOnly) {
        this.integerOnly = integerOnly;
    }

    public void setMaximumFractionDigits(int digitos) {
        maximumFractionDigits = digitos;
        if (formato != null) {
            formato.setMaximumFractionDigits(digitos);
        }
    }

    public void setSelectAllOnFocus(boolean selectAllOnFocus) {
        this.selectAllOnFocus = selectAllOnFocus;
    }

    /** Shows the number in the field's format (plain digits for integer fields). */
    public void setValue(double valor) {
        if (formato != null) {
            setText(formato.format(valor));
        } else if (integerOnly) {
            setText(Long.toString((long) valor));
        } else {
            DecimalFormat f = new DecimalFormat("0", SIMBOLOS);
            f.setMaximumFractionDigits(maximumFractionDigits >= 0 ? maximumFractionDigits : 10);
            setText(f.format(valor));
        }
    }

    /** The text read as a Brazilian number (1.234,5 -> 1234.5); an empty field throws NumberFormatException. */
    public Double getDoubleValue() {
        String s = getText() == null ? "" : getText().trim();
        if (s.isEmpty()) {
            throw new NumberFormatException("Campo numérico vazio");
        }
        return Double.valueOf(s.replace(".", "").replace(',', '.'));
    }
}
