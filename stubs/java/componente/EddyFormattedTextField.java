/* Stand-in for the absent vendor library class componente.EddyFormattedTextField: a text field
   with an input mask ('#' = digit, anything else literal). An empty masked field reads back as the
   mask with spaces in the digit places, e.g. "  /  /    ". */
package componente;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

public class EddyFormattedTextField extends JTextField {

    private String mask;

    public EddyFormattedTextField() {
        ((AbstractDocument) getDocument()).setDocumentFilter(new Filtro());
    }

    /** Sets the mask (null removes it); the digits already in the field are laid into the new mask. */
    public void setMask(String mask) {
        String digitos = Util.desmascarar(this.mask, getText()).trim();
        this.mask = null;
        setText(mask == null ? digitos : mask.replace('#', ' '));
        this.mask = mask;
        if (mask != null) {
            setText(digitos);
        }
    }

    public String getMask() {
        return mask;
    }

    /** Keeps the document equal to the mask with digits or spaces in the '#' places. */
    private class Filtro extends DocumentFilter {

        @Override
        public void remove(FilterBypass fb, int offset, int length) throws BadLocationException {
            replace(fb, offset, length, "", null);
        }

        @Override
        public void insertString(FilterBypass fb, int offset, String texto, AttributeSet attr) throws BadLocationException {
            replace(fb, offset, 0, texto, attr);
        }

        @Override
        public void replace(FilterBypass fb, int offset, int length, String texto, AttributeSet attr) throws BadLocationException {
            if (mask == null) {
                fb.replace(offset, length, texto, attr);
                return;
            }
            if (texto == null) {
                texto = "";
            }
            String atual = fb.getDocument().getText(0, fb.getDocument().getLength());
            char[] novo = new char[mask.length()];
            for (int i = 0; i < novo.length; i++) {
                char m = mask.charAt(i);
                char c = i < atual.length() && atual.length() == mask.length() ? atual.charAt(i) : ' ';
                novo[i] = m != '#' ? m : (Character.isDigit(c) ? c : ' ');
            }
            int pos = Math.min(offset, novo.length);
            if (offset == 0 && formatado(texto)) {
                for (int i = 0; i < novo.length; i++) {
                    if (mask.charAt(i) == '#') {
                        novo[i] = Character.isDigit(texto.charAt(i)) ? texto.charAt(i) : ' ';
                    }
                }
                pos = novo.length;
            } else {
                for (int i = offset; i < offset + length && i < novo.length; i++) {
                    if (mask.charAt(i) == '#') {
                        novo[i] = ' ';
                    }
                }
                for (char c : texto.toCharArray()) {
                    if (!Character.isDigit(c)) {
                        continue;
                    }
                    while (pos < novo.length && mask.charAt(pos) != '#') {
                        pos++;
                    }
                    if (pos >= novo.length) {
                        break;
                    }
                    novo[pos++] = c;
                }
                while (texto.length() > 0 && pos < novo.length && mask.charAt(pos) != '#') {
                    pos++;
                }
            }
            fb.replace(0, fb.getDocument().getLength(), new String(novo), attr);
            setCaretPosition(Math.min(pos, novo.length));
        }

        /** True if the text has the mask's shape (literals in place), e.g. "12/03/2024" or "  :  ". */
        private boolean formatado(String texto) {
            if (texto.length() != mask.length()) {
                return false;
            }
            for (int i = 0; i < mask.length(); i++) {
                if (mask.charAt(i) != '#' && texto.charAt(i) != mask.charAt(i)) {
                    return false;
                }
            }
            return true;
        }
    }
}
