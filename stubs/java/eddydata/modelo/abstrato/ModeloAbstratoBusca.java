/* Stand-in for the absent vendor library class eddydata.modelo.abstrato.ModeloAbstratoBusca: base
   of the search/list screens. It shows a title, a search bar (field to filter, text, order), the
   grid tblListagem filled from the subclass's SQL, and a link menu (Incluir F3, Alterar F4,
   Excluir F5, Sair F6) plus the subclass's submenus. An embedded form added with add() takes the
   place of the grid after exibirGrid(false). Keys: Enter in the search text searches, Enter in the
   grid edits, Delete in the grid deletes. The grid is read and rows are deleted on the screen's
   own transaction (a separate connection from componente.Acesso). */
package eddydata.modelo.abstrato;

import componente.Acesso;
import componente.EddyLinkLabel;
import componente.Util;
import eddydata.auditoria.Auditoria;
import eddydata.modelo.OperacaoCadastro;
import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * preencherGrid must come first: its first call builds the grid columns and the filter and order
 * choices from the subclass hooks, and every call then runs atualizarGrid. atualizarGrid builds
 * the query with montarSql, where search text becomes two LIKE parameters and goes to HAVING when
 * the filtered expression calls an aggregate. It then refills the rows and the parallel list of
 * per-row key values that getChaveSelecao reads, and commits the read. Deletion asks for
 * confirmation, lets remover veto, deletes by the getChavePrimaria columns, commits, records the
 * audit entry and reloads the grid.
 */
public abstract class ModeloAbstratoBusca extends JPanel implements OperacaoCadastro {

    /** Called after every fill of the grid; key i belongs to row i (each key a String[]). */
    public interface CalcularGrid {
        void calcular(EddyTableModel model, java.util.List chaves);
    }

    protected JTextField txtBuscar;
    protected JComboBox txtFiltrar;
    protected JTable tblListagem;
    protected JLabel lblSair;
    protected JLabel lblIncluir;
    protected JLabel lblExcluir;
    protected JPanel pnlMenuPrincipal;

    private final Acesso acesso;
    private Connection transacao;
    private final JComboBox cmbOrdenar = new JComboBox();
    private final JPanel pnlCentro = new JPanel(new BorderLayout());
    private final JPanel pnlGrid = new JPanel(new BorderLayout());
    private final JPanel pnlMenus = new JPanel();
    private final EddyTableModel modelo = new EddyTableModel();
    private final List<String[]> chaves = new ArrayList<String[]>();
    private final List<EddyTableModel.ExternalFilter> filtros = new ArrayList<EddyTableModel.ExternalFilter>();
    private CalcularGrid calcularGrid;
    private boolean gridIniciado;
    private boolean exibirItensParcialmente;
    private boolean montado;
    private JLabel lblAlterar;

    public ModeloAbstratoBusca(Acesso acesso, String titulo) {
        this.acesso = acesso;
        setLayout(new BorderLayout());
        setBackground(Color.WHITE);

        JLabel lblTitulo = new JLabel(titulo);
        lblTitulo.setFont(new Font("Dialog", Font.BOLD, 16));
        lblTitulo.setForeground(new Color(0, 102, 0));
        lblTitulo.setBorder(BorderFactory.createEmptyBorder(6, 8, 6, 8));
        add(lblTitulo, BorderLayout.NORTH);

        // Search bar.
        txtFiltrar = new JComboBox();
        txtBuscar = new JTextField(20);
        JButton btnBuscar = new JButton("Buscar");
        JPanel pnlBusca = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pnlBusca.setOpaque(false);
        pnlBusca.add(new JLabel("Filtrar por:"));
        pnlBusca.add(txtFiltrar);
        pnlBusca.add(txtBuscar);
        pnlBusca.add(btnBuscar);
        pnlBusca.add(new JLabel("Ordenar por:"));
        pnlBusca.add(cmbOrdenar);
        ActionListener buscar = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                buscarPressionado();
            }
        };
        txtBuscar.addActionListener(buscar);
        btnBuscar.addActionListener(buscar);
        cmbOrdenar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (gridIniciado) {
                    atualizarGrid();
                }
            }
        });

        // Grid.
        tblListagem = new JTable(modelo);
        tblListagem.setDefaultRenderer(Object.class, new EddyTableCellRenderer());
        tblListagem.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tblListagem.getTableHeader().setReorderingAllowed(false);
        tblListagem.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "busca.alterar");
        tblListagem.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "busca.excluir");
        tblListagem.getActionMap().put("busca.alterar", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                acaoAlterar();
            }
        });
        tblListagem.getActionMap().put("busca.excluir", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                excluir();
            }
        });
        tblListagem.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    acaoAlterar();
                }
            }
        });
        pnlGrid.setOpaque(false);
        pnlGrid.add(pnlBusca, BorderLayout.NORTH);
        pnlGrid.add(new JScrollPane(tblListagem), BorderLayout.CENTER);
        pnlCentro.setOpaque(false);
        pnlCentro.add(pnlGrid, BorderLayout.CENTER);
        add(pnlCentro, BorderLayout.CENTER);

        // Menu.
        pnlMenuPrincipal = new JPanel();
        pnlMenuPrincipal.setLayout(new BoxLayout(pnlMenuPrincipal, BoxLayout.Y_AXIS));
        pnlMenuPrincipal.setBackground(new Color(230, 225, 216));
        pnlMenuPrincipal.setBorder(BorderFactory.createEmptyBorder(6, 8, 6, 8));
        JLabel lblMenu = new JLabel("Menu");
        lblMenu.setFont(new Font("Dialog", Font.BOLD, 11));
        lblMenu.setAlignmentX(Component.LEFT_ALIGNMENT);
        pnlMenuPrincipal.setAlignmentX(Component.LEFT_ALIGNMENT);
        pnlMenuPrincipal.add(lblMenu);
        pnlMenuPrincipal.add(Box.createVerticalStrut(4));
        lblIncluir = link("Incluir - F3", new Runnable() {
            public void run() {
                acaoInserir();
            }
        });
        lblAlterar = link("Alterar - F4", new Runnable() {
            public void run() {
                acaoAlterar();
            }
        });
        lblExcluir = link("Excluir - F5", new Runnable() {
            public void run() {
                excluir();
            }
        });
        lblSair = link("Sair - F6", new Runnable() {
            public void run() {
                eventoF6();
            }
        });
        pnlMenus.setLayout(new BoxLayout(pnlMenus, BoxLayout.Y_AXIS));
        pnlMenus.setOpaque(false);
        pnlMenus.add(pnlMenuPrincipal);
        JPanel lateral = new JPanel(new BorderLayout());
        lateral.setBackground(new Color(230, 225, 216));
        lateral.setPreferredSize(new Dimension(190, 100));
        lateral.add(pnlMenus, BorderLayout.NORTH);
        add(lateral, BorderLayout.WEST);

        teclas();
        montado = true;
    }

    private JLabel link(String texto, final Runnable acao) {
        final EddyLinkLabel l = new EddyLinkLabel();
        l.setText(texto);
        l.setFont(new Font("Dialog", Font.PLAIN, 11));
        l.setForeground(new Color(0, 51, 153));
        l.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        l.setAlignmentX(Component.LEFT_ALIGNMENT);
        l.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (l.isEnabled() && l.isVisible()) {
                    acao.run();
                }
            }
        });
        pnlMenuPrincipal.add(l);
        pnlMenuPrincipal.add(Box.createVerticalStrut(3));
        return l;
    }

    private void teclas() {
        String[] nomes = {"busca.F3", "busca.F4", "busca.F5", "busca.F6"};
        int[] teclas = {KeyEvent.VK_F3, KeyEvent.VK_F4, KeyEvent.VK_F5, KeyEvent.VK_F6};
        for (int i = 0; i < nomes.length; i++) {
            getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(teclas[i], 0), nomes[i]);
        }
        getActionMap().put("busca.F3", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                acaoInserir();
            }
        });
        getActionMap().put("busca.F4", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                acaoAlterar();
            }
        });
        getActionMap().put("busca.F5", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                excluir();
            }
        });
        getActionMap().put("busca.F6", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                eventoF6();
            }
        });
    }

    // The menu actions act only while the grid is shown and the link is visible.
    private void acaoInserir() {
        if (pnlGrid.isVisible() && lblIncluir.isVisible()) {
            inserir();
        }
    }

    private void acaoAlterar() {
        if (pnlGrid.isVisible() && lblAlterar.isVisible()) {
            alterar();
        }
    }

    // ---------------------------------------------------------------- embedded form

    /** After construction, components added to the screen go to the centre, where the grid is. */
    @Override
    protected void addImpl(Component comp, Object constraints, int index) {
        if (montado) {
            pnlCentro.add(comp, BorderLayout.CENTER);
            pnlCentro.revalidate();
            pnlCentro.repaint();
        } else {
            super.addImpl(comp, constraints, index);
        }
    }

    @Override
    public void remove(Component comp) {
        if (comp != null && comp.getParent() == pnlCentro) {
            pnlCentro.remove(comp);
            pnlCentro.revalidate();
            pnlCentro.repaint();
        } else {
            super.remove(comp);
        }
    }

    public void exibirGrid(boolean exibir) {
        pnlGrid.setVisible(exibir);
        if (exibir) {
            pnlCentro.add(pnlGrid, BorderLayout.CENTER);
        }
        pnlCentro.revalidate();
        pnlCentro.repaint();
    }

    public void addSubmenu(JPanel submenu) {
        submenu.setAlignmentX(Component.LEFT_ALIGNMENT);
        pnlMenus.add(submenu);
        pnlMenus.revalidate();
    }

    // ---------------------------------------------------------------- grid

    public void setExibirItensParcialmente(boolean exibir) {
        this.exibirItensParcialmente = exibir;
    }

    public void setCalcularGrid(CalcularGrid calcularGrid) {
        this.calcularGrid = calcularGrid;
    }

    public void addExternalFilter(EddyTableModel.ExternalFilter filtro) {
        filtros.add(filtro);
    }

    public EddyTableModel getEddyTableModel() {
        return modelo;
    }

    /** Sets up columns and choices on the first call, then (re)loads the grid. */
    public void preencherGrid() {
        if (!gridIniciado) {
            String[] colunas = getGridColunas();
            for (String c : colunas) {
                EddyTableModel.Column col = new EddyTableModel.Column();
                col.setColumn(c);
                col.setAlign(SwingConstants.LEFT);
                modelo.addColumn(col);
            }
            int[] tamanhos = getGridColunasTamanho();
            for (int i = 0; tamanhos != null && i < tamanhos.length && i < tblListagem.getColumnCount(); i++) {
                tblListagem.getColumnModel().getColumn(i).setPreferredWidth(tamanhos[i]);
            }
            String[] filtrar = getFiltrarNomes();
            if (filtrar != null) {
                for (String f : filtrar) {
                    txtFiltrar.addItem(f);
                }
            }
            String[] ordenar = getOrdenarNomes();
            if (ordenar != null) {
                for (String o : ordenar) {
                    cmbOrdenar.addItem(o);
                }
            }
            gridIniciado = true;
        }
        atualizarGrid();
    }

    /** Runs the query with the current filter and order and refills the grid. */
    public void atualizarGrid() {
        int selecionada = tblListagem.getSelectedRow();
        List<String> parametros = new ArrayList<String>();
        String sql = montarSql(parametros);
        modelo.clearRows(false);
        chaves.clear();
        try {
            PreparedStatement ps = getTransacao().prepareStatement(sql);
            try {
                for (int i = 0; i < parametros.size(); i++) {
                    ps.setString(i + 1, parametros.get(i));
                }
                ResultSet rs = ps.executeQuery();
                ResultSetMetaData md = rs.getMetaData();
                int n = Math.min(modelo.getColumnCount(), md.getColumnCount());
                int[] posChave = posicoes(md, getChavePrimaria());
                while (rs.next()) {
                    EddyTableModel.Row r = modelo.addRow(false);
                    for (int i = 0; i < n; i++) {
                        r.setCellData(i, formatar(rs.getObject(i + 1)));
                    }
                    String[] k = new String[posChave.length];
                    for (int i = 0; i < posChave.length; i++) {
                        k[i] = posChave[i] > 0 ? rs.getString(posChave[i]) : null;
                    }
                    chaves.add(k);
                }
            } finally {
                ps.close();
            }
            for (EddyTableModel.ExternalFilter f : filtros) {
                for (int l = 0; l < modelo.getRowCount(); l++) {
                    EddyTableModel.Row r = modelo.getRow(l);
                    for (int c = 0; c < r.getCellCount(); c++) {
                        r.setCellData(c, f.filter(modelo, r.getCell(c).getData(), l, c));
                    }
                }
            }
            modelo.fireTableDataChanged();
            if (calcularGrid != null) {
                calcularGrid.calcular(modelo, new ArrayList<String[]>(chaves));
            }
            // Ends the read, so the screen holds no locks while idle.
            getTransacao().commit();
        } catch (SQLException e) {
            modelo.fireTableDataChanged();
            try {
                getTransacao().rollback();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            Util.erro("Falha ao buscar os registros.", e);
        }
        if (modelo.getRowCount() > 0) {
            int linha = Math.max(0, Math.min(selecionada, modelo.getRowCount() - 1));
            tblListagem.setRowSelectionInterval(linha, linha);
            tblListagem.scrollRectToVisible(tblListagem.getCellRect(linha, 0, true));
        }
    }

    private static int[] posicoes(ResultSetMetaData md, String[] colunas) throws SQLException {
        if (colunas == null) {
            return new int[0];
        }
        int[] pos = new int[colunas.length];
        for (int k = 0; k < colunas.length; k++) {
            String nome = colunas[k].substring(colunas[k].lastIndexOf('.') + 1).trim();
            for (int i = md.getColumnCount(); i >= 1; i--) {
                if (md.getColumnLabel(i).equalsIgnoreCase(nome)) {
                    pos[k] = i;
                }
            }
        }
        return pos;
    }

    /** getGridSql + WHERE (condicoesSqlGrid, filter) + getOrderGroupBy + HAVING (aggregate filter) + ORDER BY. */
    private String montarSql(List<String> parametros) {
        String sql = getGridSql();
        List<String> where = new ArrayList<String>();
        String having = null;
        String cond = condicoesSqlGrid();
        if (cond != null && !cond.trim().isEmpty()) {
            where.add("(" + cond + ")");
        }
        String texto = txtBuscar.getText();
        String[] campos = getFiltrarCampos();
        int idx = txtFiltrar.getSelectedIndex();
        if (texto != null && !texto.trim().isEmpty() && campos != null && idx >= 0 && idx < campos.length) {
            String expr = campos[idx].trim();
            if (expr.matches("\\d+")) {
                expr = itemSelect(sql, Integer.parseInt(expr));
            }
            String t = texto.trim();
            String filtro = "(UPPER(CAST(" + expr + " AS VARCHAR)) LIKE ? OR CAST(" + expr + " AS VARCHAR) LIKE ?)";
            parametros.add("%" + t.toUpperCase() + "%");
            parametros.add("%" + textoSql(t) + "%");
            if (Pattern.compile("(?i)\\b(MAX|MIN|SUM|COUNT|AVG)\\s*\\(").matcher(expr).find()) {
                having = filtro;
            } else {
                where.add(filtro);
            }
        }
        StringBuilder s = new StringBuilder(sql);
        for (int i = 0; i < where.size(); i++) {
            s.append(i == 0 ? "\n WHERE " : "\n AND ").append(where.get(i));
        }
        String grupo = getOrderGroupBy();
        if (grupo != null) {
            s.append(' ').append(grupo);
        }
        if (having != null) {
            s.append("\n HAVING ").append(having);
        }
        String[] ordem = getOrdenarCampos();
        int o = cmbOrdenar.getSelectedIndex();
        if (ordem != null && o >= 0 && o < ordem.length) {
            s.append("\n ORDER BY ").append(ordem[o]);
        }
        return s.toString();
    }

    /** Brazilian text as PostgreSQL prints it: dd/MM/yyyy -> yyyy-MM-dd, 1.234,5 -> 1234.5. */
    private static String textoSql(String t) {
        Matcher m = Pattern.compile("^(\\d{1,2})/(\\d{1,2})(?:/(\\d{4}))?$").matcher(t);
        if (m.matches()) {
            String dm = String.format("%02d-%02d", Integer.parseInt(m.group(2)), Integer.parseInt(m.group(1)));
            return m.group(3) != null ? m.group(3) + "-" + dm : dm;
        }
        Matcher a = Pattern.compile("^(\\d{1,2})/(\\d{4})$").matcher(t);
        if (a.matches()) {
            return a.group(2) + "-" + String.format("%02d", Integer.parseInt(a.group(1)));
        }
        if (t.matches("[\\d.]*,\\d*")) {
            return t.replace(".", "").replace(',', '.');
        }
        return t;
    }

    /** The n-th (1-based) expression of the SELECT list of sql, without its alias. */
    private static String itemSelect(String sql, int n) {
        String u = sql.toUpperCase();
        int ini = u.indexOf("SELECT") + 6;
        int nivel = 0;
        int item = 1;
        int inicioItem = ini;
        for (int i = ini; i < sql.length(); i++) {
            char c = sql.charAt(i);
            if (c == '(') {
                nivel++;
            } else if (c == ')') {
                nivel--;
            } else if (nivel == 0 && (c == ',' || u.startsWith("FROM", i) && i > 0
                    && Character.isWhitespace(sql.charAt(i - 1)))) {
                if (item == n) {
                    return sql.substring(inicioItem, i).trim().replaceAll("(?is)\\s+AS\\s+\\w+$", "");
                }
                if (c != ',') {
                    break;
                }
                item++;
                inicioItem = i + 1;
            }
        }
        return String.valueOf(n);
    }

    /** Cell text: Brazilian numbers keeping the SQL scale, dd/MM/yyyy dates, HH:mm times. */
    private static Object formatar(Object v) {
        DecimalFormatSymbols br = new DecimalFormatSymbols(new Locale("pt", "BR"));
        if (v instanceof BigDecimal) {
            BigDecimal b = (BigDecimal) v;
            if (b.scale() <= 0) {
                return b.toPlainString();
            }
            StringBuilder p = new StringBuilder("#,##0.");
            for (int i = 0; i < b.scale(); i++) {
                p.append('0');
            }
            return new DecimalFormat(p.toString(), br).format(b);
        }
        if (v instanceof Double || v instanceof Float) {
            return new DecimalFormat("#,##0.00##", br).format(((Number) v).doubleValue());
        }
        if (v instanceof Number || v instanceof Boolean) {
            return v.toString();
        }
        if (v instanceof java.sql.Time) {
            return new SimpleDateFormat("HH:mm").format((java.util.Date) v);
        }
        if (v instanceof java.sql.Timestamp) {
            return new SimpleDateFormat("dd/MM/yyyy HH:mm").format((java.util.Date) v);
        }
        if (v instanceof java.util.Date) {
            return new SimpleDateFormat("dd/MM/yyyy").format((java.util.Date) v);
        }
        return v;
    }

    /** Key values of the selected row, or null without a selection. */
    public String[] getChaveSelecao() {
        int i = getPosicaoSelecao();
        if (i < 0 || i >= chaves.size()) {
            return null;
        }
        return chaves.get(i).clone();
    }

    public int getPosicaoSelecao() {
        int i = tblListagem.getSelectedRow();
        return i < 0 ? -1 : tblListagem.convertRowIndexToModel(i);
    }

    /** Appends one row per result row (raw JDBC values) and one key (String[]) per row to chaves. */
    public static void preencherGrid(Acesso acesso, EddyTableModel model, String sql, String[] colunasChave, Vector chaves) {
        preencherGrid(acesso.getConexao(), model, sql, colunasChave, null, chaves);
    }

    public static void preencherGrid(Connection conexao, EddyTableModel model, String sql, String[] colunasChave,
            CalcularGrid calcular, Vector chaves) {
        try {
            PreparedStatement ps = conexao.prepareStatement(sql);
            try {
                ResultSet rs = ps.executeQuery();
                ResultSetMetaData md = rs.getMetaData();
                int n = Math.min(model.getColumnCount(), md.getColumnCount());
                int[] pos = posicoes(md, colunasChave);
                while (rs.next()) {
                    EddyTableModel.Row r = model.addRow(false);
                    for (int i = 0; i < n; i++) {
                        r.setCellData(i, rs.getObject(i + 1));
                    }
                    String[] k = new String[pos.length];
                    for (int i = 0; i < pos.length; i++) {
                        k[i] = pos[i] > 0 ? rs.getString(pos[i]) : null;
                    }
                    chaves.add(k);
                }
            } finally {
                ps.close();
            }
        } catch (SQLException e) {
            try {
                conexao.rollback();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            Util.erro("Falha ao buscar os registros.", e);
        }
        model.fireTableDataChanged();
        if (calcular != null) {
            calcular.calcular(model, chaves);
        }
    }

    // ---------------------------------------------------------------- delete, close, transaction

    /** Asks, lets the subclass decide (remover), then deletes the selected row of getTabela(). */
    private void excluir() {
        if (!pnlGrid.isVisible() || !lblExcluir.isVisible()) {
            return;
        }
        String[] chave = getChaveSelecao();
        if (chave == null) {
            Util.mensagemInformacao("Selecione um item!");
            return;
        }
        if (!Util.confirmado("Confirma a exclusão do registro selecionado?")) {
            return;
        }
        if (!remover(chave)) {
            return;
        }
        String[] colunas = getChavePrimaria();
        StringBuilder sql = new StringBuilder("DELETE FROM " + getTabela() + " WHERE ");
        for (int i = 0; i < colunas.length; i++) {
            sql.append(i > 0 ? " AND " : "").append(colunas[i]).append(" = ?");
        }
        try {
            PreparedStatement ps = getTransacao().prepareStatement(sql.toString());
            try {
                for (int i = 0; i < colunas.length; i++) {
                    ps.setString(i + 1, chave[i]);
                }
                ps.executeUpdate();
            } finally {
                ps.close();
            }
            getTransacao().commit();
        } catch (SQLException e) {
            try {
                getTransacao().rollback();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            Util.erro("Não foi possível excluir o registro.", e);
            return;
        }
        Auditoria.registrar(acesso, getTabela(), "EXCLUSAO");
        aposRemover(chave);
        atualizarGrid();
        tblListagem.requestFocus();
    }

    public Connection getTransacao() {
        try {
            if (transacao == null || transacao.isClosed()) {
                transacao = acesso.novaTransacao();
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        return transacao;
    }

    /** Closes the screen: releases its transaction and calls aoFechar. */
    public void fechar() {
        if (transacao != null) {
            try {
                transacao.rollback();
                transacao.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            transacao = null;
        }
        aoFechar();
    }

    // ---------------------------------------------------------------- hooks

    protected abstract String getTabela();

    protected abstract String[] getGridColunas();

    protected abstract String getGridSql();

    protected abstract int[] getGridColunasTamanho();

    protected abstract String[] getFiltrarNomes();

    protected abstract String[] getFiltrarCampos();

    protected abstract int[] getFiltrarTipo();

    protected abstract String[] getOrdenarNomes();

    protected abstract String[] getOrdenarCampos();

    protected abstract String[] getChavePrimaria();

    protected abstract String condicoesSqlGrid();

    protected abstract void inserir();

    protected abstract void alterar();

    protected abstract boolean remover(String[] chave);

    protected abstract void aoFechar();

    protected void cadastro(ModeloCadastro.TipoOperacao operacao, String[] chave) throws SQLException {
    }

    protected void aposRemover(String[] chave) {
    }

    protected String getOrderGroupBy() {
        return "";
    }

    protected void buscarPressionado() {
        atualizarGrid();
    }

    /** F6 / Sair: closes the embedded screen, or disposes its own window when lblSair is hidden. */
    protected void eventoF6() {
        if (lblSair.isVisible()) {
            fechar();
        } else if (getTopLevelAncestor() instanceof JFrame) {
            ((JFrame) getTopLevelAncestor()).dispose();
        }
    }
}
