/* Stand-in for the absent vendor library class componente.Util: static helpers for message boxes,
   Brazilian date/number text, SQL literals, masks, CPF/CNPJ check digits and form clearing. */
package componente;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

public class Util {

    private static final Locale BRASIL = new Locale("pt", "BR");

    private Util() {
    }

    // ---- message boxes

    public static void mensagemAlerta(String mensagem) {
        JOptionPane.showMessageDialog(null, mensagem, "Atenção", JOptionPane.WARNING_MESSAGE);
    }

    public static void mensagemInformacao(String mensagem) {
        JOptionPane.showMessageDialog(null, mensagem, "Informação", JOptionPane.INFORMATION_MESSAGE);
    }

    public static void mensagemErro(String mensagem) {
        JOptionPane.showMessageDialog(null, mensagem, "Erro", JOptionPane.ERROR_MESSAGE);
    }

    /** Yes/No question; true only for "Sim". */
    public static boolean confirmado(String pergunta) {
        Object[] opcoes = {"Sim", "Não"};
        int r = JOptionPane.showOptionDialog(null, pergunta, "Confirmação", JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[1]);
        return r == 0;
    }

    /** Error box with the message and the exception's message (the stack trace goes to stderr). */
    public static void erro(String mensagem, Throwable e) {
        e.printStackTrace();
        erro(mensagem, e.getMessage() != null ? e.getMessage() : e.toString());
    }

    /** Error box with the message and a detail text (which may be null). */
    public static void erro(String mensagem, String detalhe) {
        mensagemErro(detalhe == null || detalhe.isEmpty() ? mensagem : mensagem + "\n\n" + detalhe);
    }

    // ---- SQL literals

    /** SQL string literal of the value's text (embedded quotes doubled); null gives null. */
    public static String quotarStr(Object valor) {
        if (valor == null) {
            return "null";
        }
        return "'" + valor.toString().replace("'", "''") + "'";
    }

    /** Same as quotarStr. */
    public static String parseSqlStr(String valor) {
        return quotarStr(valor);
    }

    /** Brazilian date text dd/MM/yyyy (or a Date) to the SQL literal 'yyyy-MM-dd'; null gives null; throws on invalid input. */
    public static String parseSqlDate(Object data) {
        if (data == null) {
            return "null";
        }
        java.util.Date d = data instanceof java.util.Date ? (java.util.Date) data : parseBrStrToDate((String) data);
        return "'" + new SimpleDateFormat("yyyy-MM-dd").format(d) + "'";
    }

    /** A Date, or SQL text starting with yyyy-MM-dd, as dd/MM/yyyy; null gives "". */
    public static String parseSqlToBrDate(Object data) {
        if (data == null) {
            return "";
        }
        if (data instanceof java.util.Date) {
            return new SimpleDateFormat("dd/MM/yyyy").format((java.util.Date) data);
        }
        String s = data.toString().trim();
        return s.substring(8, 10) + "/" + s.substring(5, 7) + "/" + s.substring(0, 4);
    }

    /** A SQL time (or time text HH:mm:ss) as HH:mm; null gives "". */
    public static String parseSqlToBrTime(Object hora) {
        if (hora == null) {
            return "";
        }
        if (hora instanceof java.util.Date) {
            return new SimpleDateFormat("HH:mm").format((java.util.Date) hora);
        }
        String s = hora.toString().trim();
        return s.length() > 5 ? s.substring(0, 5) : s;
    }

    /** A number (or dot-decimal text) as comma-decimal text with two decimals, e.g. 15.5 -> 15,50. */
    public static String parseSqlToBrFloat(Object valor) {
        if (valor == null) {
            return "";
        }
        double d = valor instanceof Number ? ((Number) valor).doubleValue() : extrairDouble(valor);
        return new DecimalFormat("0.00", new DecimalFormatSymbols(BRASIL)).format(d);
    }

    /** Comma-decimal text (1.234,56) to an unquoted SQL numeric literal (1234.56). */
    public static String parseSqlFloat(String valor) {
        return new BigDecimal(valor.trim().replace(".", "").replace(',', '.')).toPlainString();
    }

    // ---- numbers

    /** Brazilian number text (1.234,56) to double; empty text gives 0. */
    public static double parseBrStrToDouble(String valor) {
        if (valor == null || valor.trim().isEmpty()) {
            return 0;
        }
        return Double.parseDouble(valor.trim().replace(".", "").replace(',', '.'));
    }

    /** Integer value of a number or of integer text; null or blank gives 0. */
    public static int extrairInteiro(Object valor) {
        if (valor == null) {
            return 0;
        }
        if (valor instanceof Number) {
            return ((Number) valor).intValue();
        }
        String s = valor.toString().trim();
        return s.isEmpty() ? 0 : Integer.parseInt(s);
    }

    /** Double value of a number or of numeric text (dot decimal; comma decimal also read); null or blank gives 0. */
    public static double extrairDouble(Object valor) {
        if (valor == null) {
            return 0;
        }
        if (valor instanceof Number) {
            return ((Number) valor).doubleValue();
        }
        String s = valor.toString().trim();
        if (s.isEmpty()) {
            return 0;
        }
        return s.indexOf(',') >= 0 ? parseBrStrToDouble(s) : Double.parseDouble(s);
    }

    /** Text form of any value; null gives "". */
    public static String extrairStr(Object valor) {
        return valor == null ? "" : valor.toString();
    }

    /** The number formatted with a DecimalFormat pattern, e.g. ("0000000", 42) -> 0000042. */
    public static String formatar(String padrao, long valor) {
        return new DecimalFormat(padrao, new DecimalFormatSymbols(BRASIL)).format(valor);
    }

    /** The number formatted with a DecimalFormat pattern and Brazilian symbols: ("#,##0.00", 1234.5) -> 1.234,50. */
    public static String formatarDecimal(String padrao, double valor) {
        return new DecimalFormat(padrao, new DecimalFormatSymbols(BRASIL)).format(valor);
    }

    /** Cuts the value to that many decimals, without rounding. */
    public static double truncarValor(double valor, int casas) {
        return BigDecimal.valueOf(valor).setScale(casas, RoundingMode.DOWN).doubleValue();
    }

    /** True if the text is a number (digits, optional sign and decimal part); blank text counts as numeric (nothing wrong typed). */
    public static boolean isNumeric(String valor) {
        if (valor == null || valor.trim().isEmpty()) {
            return true;
        }
        return valor.trim().matches("-?\\d+([.,]\\d+)?");
    }

    // ---- dates

    /** dd/MM/yyyy to a Date at local midnight; throws IllegalArgumentException on invalid text. */
    public static java.util.Date parseBrStrToDate(String data) {
        if (!isDate(data)) {
            throw new IllegalArgumentException("Data inválida: " + data);
        }
        try {
            return formatoBr().parse(data.trim());
        } catch (ParseException e) {
            throw new IllegalArgumentException("Data inválida: " + data);
        }
    }

    /** Same as parseBrStrToDate. */
    public static java.util.Date extrairDate(String data) {
        return parseBrStrToDate(data);
    }

    /** dd/MM/yyyy to a JDBC date. */
    public static java.sql.Date brToJavaDate(String data) {
        return new java.sql.Date(parseBrStrToDate(data).getTime());
    }

    /** True for a valid date dd/MM/yyyy. */
    public static boolean isDate(String data) {
        if (data == null || !data.trim().matches("\\d{2}/\\d{2}/\\d{4}")) {
            return false;
        }
        try {
            formatoBr().parse(data.trim());
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    public static int getAno(java.util.Date data) {
        Calendar c = Calendar.getInstance();
        c.setTime(data);
        return c.get(Calendar.YEAR);
    }

    /** Month 1-12. */
    public static int getMes(java.util.Date data) {
        Calendar c = Calendar.getInstance();
        c.setTime(data);
        return c.get(Calendar.MONTH) + 1;
    }

    /** Today as dd/MM/yyyy. */
    public static String hoje() {
        return formatoBr().format(new java.util.Date());
    }

    private static SimpleDateFormat formatoBr() {
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
        f.setLenient(false);
        return f;
    }

    // ---- masks and documents

    /** Puts the value's characters into the '#' positions of the mask; null gives "". */
    public static String mascarar(String mascara, String valor) {
        if (valor == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int j = 0;
        for (int i = 0; i < mascara.length() && j < valor.length(); i++) {
            char m = mascara.charAt(i);
            sb.append(m == '#' ? valor.charAt(j++) : m);
        }
        return sb.toString();
    }

    /** Removes from the value every character that occurs in the first argument. */
    public static String desmascarar(String caracteres, String valor) {
        if (valor == null) {
            return "";
        }
        if (caracteres == null) {
            return valor;
        }
        StringBuilder sb = new StringBuilder();
        for (char c : valor.toCharArray()) {
            if (caracteres.indexOf(c) < 0) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** CPF (11 digits) check-digit validation. */
    public static boolean cpfValido(String cpf) {
        if (cpf == null || !cpf.matches("\\d{11}") || cpf.matches("(\\d)\\1{10}")) {
            return false;
        }
        return digito(cpf, 9, new int[]{10, 9, 8, 7, 6, 5, 4, 3, 2}) == cpf.charAt(9) - '0'
                && digito(cpf, 10, new int[]{11, 10, 9, 8, 7, 6, 5, 4, 3, 2}) == cpf.charAt(10) - '0';
    }

    /** CNPJ (14 digits) check-digit validation. */
    public static boolean cgcValido(String cnpj) {
        if (cnpj == null || !cnpj.matches("\\d{14}") || cnpj.matches("(\\d)\\1{13}")) {
            return false;
        }
        return digito(cnpj, 12, new int[]{5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2}) == cnpj.charAt(12) - '0'
                && digito(cnpj, 13, new int[]{6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2}) == cnpj.charAt(13) - '0';
    }

    private static int digito(String numero, int n, int[] pesos) {
        int soma = 0;
        for (int i = 0; i < n; i++) {
            soma += (numero.charAt(i) - '0') * pesos[i];
        }
        int resto = soma % 11;
        return resto < 2 ? 0 : 11 - resto;
    }

    // ---- other

    /** Whole text (UTF-8) of a class-path resource read through the class. */
    public static String lerTxt(String caminho, Class<?> classe) throws IOException {
        InputStream in = classe.getResourceAsStream(caminho);
        if (in == null) {
            throw new IOException("Arquivo não encontrado: " + caminho);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }

    /** Clears every input widget inside the container, recursively: texts emptied, combos deselected, check boxes unticked. */
    public static void limparCampos(Container painel) {
        for (Component c : painel.getComponents()) {
            if (c instanceof JTextComponent) {
                ((JTextComponent) c).setText("");
            } else if (c instanceof JComboBox) {
                ((JComboBox) c).setSelectedIndex(-1);
            } else if (c instanceof JCheckBox) {
                ((JCheckBox) c).setSelected(false);
            } else if (c instanceof Container) {
                limparCampos((Container) c);
            }
        }
    }
}
