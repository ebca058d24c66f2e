/* Stand-in for the absent vendor library class eddydata.modelo.ModeloCadastro: base of the
   data-entry forms. It keeps the form's own transaction (a separate connection from
   componente.Acesso, autocommit off), the target table and key, and maps every named input
   component of the registered containers to the column of the same name (case-insensitive):
   preencherCampos loads the row into them, gerarSqlInsercao/gerarSqlAlteracao build the INSERT /
   UPDATE text from them (plus internal fields and camposExtrasSalvar). Saves done through those
   statements are recorded in the audit trail when the form transaction commits. F1..F12 pressed
   anywhere in the form call eventoF1..eventoF12. */
package eddydata.modelo;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.HotkeyPanel;
import eddydata.auditoria.Auditoria;
import eddydata.sql.CampoValor;
import eddydata.sql.Valor;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

public class ModeloCadastro extends HotkeyPanel implements OperacaoCadastro {

    /** Key columns of the form's table (the object returned by getChavePrimaria()). */
    public static class Chave {
        private final List<CampoValor> campos = new ArrayList<CampoValor>();

        public void addCampo(String coluna, int tipo, Object valor) {
            campos.add(new CampoValor(coluna, tipo, valor));
        }
    }

    private final Acesso acesso;
    private Connection transacao;
    private String tabela;
    private final Chave chave = new Chave();
    private final List<CampoValor> camposInternos = new ArrayList<CampoValor>();
    private final List<Container> containers = new ArrayList<Container>();
    private String[] valoresChave;
    private boolean insercao;
    private String ultimaMsgErro;
    /** Audit operation of the statement generated last, recorded when the transaction commits. */
    private String operacaoPendente;

    /** Classic mode: table, key and containers are given afterwards. */
    public ModeloCadastro(Acesso acesso) {
        super(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12);
        this.acesso = acesso;
        this.transacao = abrirTransacao();
    }

    /** Root mode: table and key columns up front; valoresChave null means a new record. */
    public ModeloCadastro(Acesso acesso, String tabela, String[] colunasChave, String[] valoresChave) {
        this(acesso);
        this.tabela = tabela;
        for (String c : colunasChave) {
            chave.addCampo(c, Types.VARCHAR, null);
        }
        this.valoresChave = valoresChave;
        this.insercao = valoresChave == null;
    }

    // ---------------------------------------------------------------- transaction

    public Connection getTransacao() {
        try {
            if (transacao == null || transacao.isClosed()) {
                transacao = abrirTransacao();
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        return transacao;
    }

    public void novaTransacao() {
        encerrarTransacao();
        transacao = abrirTransacao();
    }

    /** Ends the form: rolls back what was not committed and closes the form transaction. */
    public void fechar() {
        encerrarTransacao();
    }

    private void encerrarTransacao() {
        if (transacao != null) {
            try {
                if (!transacao.isClosed()) {
                    transacao.rollback();
                    transacao.close();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            transacao = null;
        }
    }

    /** A new connection from Acesso, wrapped so that a commit records the pending audit entry. */
    private Connection abrirTransacao() {
        final Connection real = acesso.novaTransacao();
        return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(),
                new Class[]{Connection.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
                        Object r;
                        try {
                            r = m.invoke(real, args);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        if (m.getName().equals("commit")) {
                            registrarPendente();
                        } else if (m.getName().equals("rollback") && args == null) {
                            operacaoPendente = null;
                        }
                        return r;
                    }
                });
    }

    private void registrarPendente() {
        if (operacaoPendente != null && tabela != null) {
            String op = operacaoPendente;
            operacaoPendente = null;
            Auditoria.registrar(acesso, tabela, op);
        }
    }

    // ---------------------------------------------------------------- configuration

    public void setTabela(String tabela) {
        this.tabela = tabela;
    }

    public Chave getChavePrimaria() {
        return chave;
    }

    public CampoValor addCampoInterno(String coluna, int tipo, Object valor) {
        CampoValor c = new CampoValor(coluna, tipo, valor);
        camposInternos.add(c);
        return c;
    }

    /** Key values of the current record, in the order of addCampo; null = new record. */
    public void setValor(String[] valoresChave) {
        this.valoresChave = valoresChave;
    }

    public void setChaveValor(String[] valoresChave) {
        this.valoresChave = valoresChave;
    }

    public void addContainer(Container c) {
        containers.add(c);
    }

    public void setRoot(JPanel root) {
        containers.add(root);
    }

    /** Components are looked up at every use, so there is nothing to refresh. */
    public void atualizarContainers() {
    }

    public boolean isInsercao() {
        return insercao;
    }

    public String getUltimaMsgErro() {
        return ultimaMsgErro;
    }

    // ---------------------------------------------------------------- hooks (and eventoF1..eventoF12 of HotkeyPanel)

    /** Extra (value, column) pairs written by every save; null = none. */
    protected componente.CampoValor[] camposExtrasSalvar() {
        return null;
    }

    /** Called before an INSERT is generated. */
    protected void antesInserir() {
    }

    /** Root mode: the form's own checks, run by aplicar before it writes; false = nothing written. */
    public boolean salvar() {
        return true;
    }

    // ---------------------------------------------------------------- loading

    /** Loads the record named by the key values into the named components. */
    public void preencherCampos(boolean atualizar) {
        if (valoresChave == null) {
            return;
        }
        StringBuilder sql = new StringBuilder("SELECT * FROM " + tabela + " WHERE ");
        for (int i = 0; i < chave.campos.size(); i++) {
            sql.append(i > 0 ? " AND " : "").append(chave.campos.get(i).getColuna()).append(" = ?");
        }
        Map<String, Object> linha = new HashMap<String, Object>();
        try {
            PreparedStatement ps = getTransacao().prepareStatement(sql.toString());
            try {
                for (int i = 0; i < chave.campos.size(); i++) {
                    ps.setString(i + 1, valoresChave[i]);
                }
                ResultSet rs = ps.executeQuery();
                if (!rs.next()) {
                    return;
                }
                ResultSetMetaData md = rs.getMetaData();
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    linha.put(md.getColumnLabel(i).toUpperCase(), rs.getObject(i));
                }
            } finally {
                ps.close();
            }
        } catch (SQLException e) {
            try {
                getTransacao().rollback();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            throw new RuntimeException("Falha ao carregar o registro de " + tabela + ": " + e.getMessage(), e);
        }
        List<JComponent> lista = componentes();
        // Combos first: a combo's listener may set the mask of a field loaded after it.
        Collections.sort(lista, new java.util.Comparator<JComponent>() {
            public int compare(JComponent a, JComponent b) {
                return Boolean.compare(!(a instanceof JComboBox), !(b instanceof JComboBox));
            }
        });
        for (JComponent c : lista) {
            String[] colunas = c.getName().split(",");
            Object[] valores = new Object[colunas.length];
            boolean achou = false;
            for (int i = 0; i < colunas.length; i++) {
                String col = colunas[i].trim().toUpperCase();
                if (linha.containsKey(col)) {
                    achou = true;
                    valores[i] = linha.get(col);
                }
            }
            if (achou) {
                escrever(c, valores.length == 1 ? valores[0] : valores);
            }
        }
    }

    /** Root-mode loading: same as preencherCampos. */
    public void inserirValoresCampos() {
        preencherCampos(true);
    }

    private void escrever(JComponent c, Object v) {
        if (c instanceof JComboBox) {
            selecionar((JComboBox) c, v);
        } else if (c instanceof JCheckBox) {
            ((JCheckBox) c).setSelected(v != null && "1".equals(v.toString().trim()));
        } else if (c instanceof EddyNumericField) {
            EddyNumericField f = (EddyNumericField) c;
            if (v == null) {
                f.setText("");
            } else if (v instanceof Number) {
                f.setValue(((Number) v).doubleValue());
            } else {
                f.setText(v.toString());
            }
        } else if (c instanceof EddyFormattedTextField) {
            EddyFormattedTextField f = (EddyFormattedTextField) c;
            f.setText(v == null ? "" : textoData(v, f.getMask()));
        } else if (c instanceof JTextComponent) {
            ((JTextComponent) c).setText(v == null ? "" : textoData(v, null));
        }
    }

    private static String textoData(Object v, String mascara) {
        if (v instanceof java.sql.Time || (v instanceof java.util.Date && "##:##".equals(mascara))) {
            return new SimpleDateFormat("HH:mm").format((java.util.Date) v);
        }
        if (v instanceof java.util.Date) {
            return new SimpleDateFormat("dd/MM/yyyy").format((java.util.Date) v);
        }
        return v.toString();
    }

    private static void selecionar(JComboBox combo, Object v) {
        String alvo = v instanceof Object[] ? juntar((Object[]) v) : (v == null ? null : v.toString());
        for (int i = 0; i < combo.getItemCount(); i++) {
            Object item = combo.getItemAt(i);
            Object valor = valorItem(item);
            String texto = valor instanceof Object[] ? juntar((Object[]) valor) : (valor == null ? null : valor.toString());
            if (alvo != null && alvo.equals(texto)) {
                combo.setSelectedIndex(i);
                return;
            }
        }
        combo.setSelectedIndex(-1);
    }

    private static String juntar(Object[] valores) {
        StringBuilder s = new StringBuilder();
        for (Object o : valores) {
            s.append(o).append('\u0001');
        }
        return s.toString();
    }

    private static Object valorItem(Object item) {
        if (item instanceof Valor) {
            return ((Valor) item).getValor();
        }
        if (item instanceof componente.CampoValor) {
            return ((componente.CampoValor) item).getId();
        }
        return item;
    }

    /** Selects the item whose value, as text, equals the given string. */
    public static void selecionarItemCombo(JComboBox combo, String valor) {
        for (int i = 0; i < combo.getItemCount(); i++) {
            Object v = valorItem(combo.getItemAt(i));
            if (v != null && valor != null && v.toString().equals(valor)) {
                combo.setSelectedIndex(i);
                return;
            }
        }
    }

    // ---------------------------------------------------------------- SQL generation

    public String gerarSqlInsercao() {
        antesInserir();
        Map<String, String[]> campos = valoresParaSalvar();
        StringBuilder cols = new StringBuilder();
        StringBuilder vals = new StringBuilder();
        for (String[] cv : campos.values()) {
            cols.append(cols.length() > 0 ? ", " : "").append(cv[0]);
            vals.append(vals.length() > 0 ? ", " : "").append(cv[1]);
        }
        operacaoPendente = "INSERCAO";
        return "INSERT INTO " + tabela + " (" + cols + ") VALUES (" + vals + ")";
    }

    public String gerarSqlAlteracao() {
        Map<String, String[]> campos = valoresParaSalvar();
        StringBuilder set = new StringBuilder();
        for (String[] cv : campos.values()) {
            set.append(set.length() > 0 ? ", " : "").append(cv[0]).append(" = ").append(cv[1]);
        }
        operacaoPendente = "ALTERACAO";
        return "UPDATE " + tabela + " SET " + set + " WHERE " + condicaoChave();
    }

    private String condicaoChave() {
        StringBuilder w = new StringBuilder();
        for (int i = 0; i < chave.campos.size(); i++) {
            CampoValor c = chave.campos.get(i);
            w.append(i > 0 ? " AND " : "").append(c.getColuna()).append(" = ")
                    .append(literal(valoresChave == null ? null : valoresChave[i], c.getTipo()));
        }
        return w.toString();
    }

    /** Root mode: checks (salvar), then writes the record (INSERT when there is no key, else UPDATE) and commits. */
    public boolean aplicar() {
        ultimaMsgErro = null;
        if (!salvar()) {
            return false;
        }
        try {
            String sql = valoresChave == null ? gerarSqlInsercao() : gerarSqlAlteracao();
            int n = acesso.executarUpdate(getTransacao(), sql);
            if (n != 1) {
                getTransacao().rollback();
                ultimaMsgErro = n == 0 ? "O registro não foi encontrado." : "Múltiplos registros afetados.";
                return false;
            }
            getTransacao().commit();
            return true;
        } catch (Exception e) {
            try {
                getTransacao().rollback();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            ultimaMsgErro = e.getMessage();
            return false;
        }
    }

    /** Column (upper case) -> {column, SQL literal}: components, then internal fields, then extras. */
    private Map<String, String[]> valoresParaSalvar() {
        Map<String, String[]> campos = new LinkedHashMap<String, String[]>();
        for (JComponent c : componentes()) {
            String[] colunas = c.getName().split(",");
            Object v = ler(c);
            for (int i = 0; i < colunas.length; i++) {
                Object vi = v;
                if (colunas.length > 1) {
                    vi = v instanceof Object[] && i < ((Object[]) v).length ? ((Object[]) v)[i] : null;
                }
                String col = colunas[i].trim();
                campos.put(col.toUpperCase(), new String[]{col, literal(vi)});
            }
        }
        for (CampoValor c : camposInternos) {
            if (c.getValor() != null) {
                campos.put(c.getColuna().toUpperCase(), new String[]{c.getColuna(), literal(c.getValor(), c.getTipo())});
            }
        }
        componente.CampoValor[] extras = camposExtrasSalvar();
        if (extras != null) {
            for (componente.CampoValor e : extras) {
                campos.put(e.getCampo().toUpperCase(), new String[]{e.getCampo(), literal(e.toString())});
            }
        }
        return campos;
    }

    /** Value of a component for SQL: String, Number, java.sql.Date/Time, Object[] or null. */
    private Object ler(JComponent c) {
        if (c instanceof JComboBox) {
            return valorItem(((JComboBox) c).getSelectedItem());
        }
        if (c instanceof JCheckBox) {
            return ((JCheckBox) c).isSelected() ? "1" : "0";
        }
        if (c instanceof EddyNumericField) {
            EddyNumericField f = (EddyNumericField) c;
            if (f.getText() == null || f.getText().trim().isEmpty()) {
                return null;
            }
            try {
                return f.getDoubleValue();
            } catch (Exception e) {
                throw new IllegalArgumentException("Valor numérico inválido: " + f.getText());
            }
        }
        if (c instanceof EddyFormattedTextField) {
            EddyFormattedTextField f = (EddyFormattedTextField) c;
            return lerMascarado(f.getText(), f.getMask());
        }
        String t = ((JTextComponent) c).getText();
        return t == null || t.trim().isEmpty() ? null : t;
    }

    private static Object lerMascarado(String texto, String mascara) {
        if (texto == null) {
            return null;
        }
        if (mascara == null || mascara.isEmpty()) {
            return texto.trim().isEmpty() ? null : texto;
        }
        if (!texto.matches(".*[0-9A-Za-z].*")) {
            return null;
        }
        try {
            if (mascara.equals("##/##/####")) {
                SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
                f.setLenient(false);
                return new java.sql.Date(f.parse(texto.trim()).getTime());
            }
            if (mascara.equals("##:##")) {
                SimpleDateFormat f = new SimpleDateFormat("HH:mm");
                f.setLenient(false);
                return new java.sql.Time(f.parse(texto.trim()).getTime());
            }
        } catch (ParseException e) {
            throw new IllegalArgumentException("Data/hora inválida: " + texto);
        }
        // Other masks (phone, CPF, CEP ...) are stored as the typed characters without the literals.
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < texto.length() && i < mascara.length(); i++) {
            if (mascara.charAt(i) == '#' && texto.charAt(i) != ' ') {
                s.append(texto.charAt(i));
            }
        }
        return s.length() == 0 ? null : s.toString();
    }

    private static String literal(Object v) {
        if (v == null) {
            return "NULL";
        }
        if (v instanceof Double || v instanceof Float) {
            return BigDecimal.valueOf(((Number) v).doubleValue()).stripTrailingZeros().toPlainString();
        }
        if (v instanceof Number) {
            return v.toString();
        }
        if (v instanceof Boolean) {
            return v.toString().toUpperCase();
        }
        return "'" + v.toString().replace("'", "''") + "'";
    }

    private static String literal(Object v, int tipo) {
        if (v != null) {
            switch (tipo) {
                case Types.INTEGER:
                case Types.SMALLINT:
                case Types.BIGINT:
                case Types.NUMERIC:
                case Types.DECIMAL:
                case Types.DOUBLE:
                case Types.FLOAT:
                case Types.REAL:
                    try {
                        return new BigDecimal(v.toString().trim()).toPlainString();
                    } catch (NumberFormatException e) {
                        break;
                    }
                default:
                    return "'" + v.toString().replace("'", "''") + "'";
            }
        }
        return literal(v);
    }

    // ---------------------------------------------------------------- component scan

    /** Named input components of the registered containers (combos and text fields are leaves). */
    private List<JComponent> componentes() {
        List<JComponent> lista = new ArrayList<JComponent>();
        for (Container c : containers) {
            coletar(c, lista);
        }
        return lista;
    }

    private static void coletar(Container pai, List<JComponent> lista) {
        for (Component c : pai.getComponents()) {
            if (c instanceof JComboBox || c instanceof JTextComponent || c instanceof JCheckBox) {
                String nome = c.getName();
                if (nome != null && !nome.trim().isEmpty()) {
                    lista.add((JComponent) c);
                }
            } else if (c instanceof Container) {
                coletar((Container) c, lista);
            }
        }
    }
}
