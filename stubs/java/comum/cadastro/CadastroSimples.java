/* Helper of the stand-ins (no vendor class of this name is used by the program): the common frame of
 * the stand-in registers of one table shown in the main window's body (comum.cadastro.OrgaoPublico,
 * and through CadastroNome comum.cadastro.Seguradora, comum.cadastro.fornecedor.Fornecedor and
 * contabil.consultapersonalizada.ConsultaMenu): title, grid, the subclass's fields, the buttons
 * Novo / Salvar / Excluir / Fechar, and the read / save / delete flows with their messages and
 * audit rows. */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import eddydata.auditoria.Auditoria;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.sql.Connection;
import java.sql.SQLException;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

public abstract class CadastroSimples extends JPanel {

    protected final Acesso acesso;
    private final Callback callback;
    private final String tabelaAuditoria;
    /** One record and the records, with their article ("a seguradora", "as seguradoras"), for the messages. */
    protected final String item;
    private final String itens;
    protected final DefaultTableModel modelo;
    protected final JTable tabela;

    /** Title and grid; the subclass then calls montar with its fields, and carregar. */
    protected CadastroSimples(Acesso acesso, Callback callback, String titulo, String tabelaAuditoria,
            String item, String itens, Object... colunas) {
        this.acesso = acesso;
        this.callback = callback;
        this.tabelaAuditoria = tabelaAuditoria;
        this.item = item;
        this.itens = itens;
        modelo = new DefaultTableModel(colunas, 0) {
            @Override
            public boolean isCellEditable(int r, int c) {
                return false;
            }
        };
        tabela = new JTable(modelo);
        setLayout(new BorderLayout(5, 5));
        setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        JLabel lblTitulo = new JLabel(titulo);
        lblTitulo.setFont(new Font("SansSerif", Font.BOLD, 14));
        add(lblTitulo, BorderLayout.NORTH);

        tabela.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tabela.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                int r = tabela.getSelectedRow();
                if (!e.getValueIsAdjusting() && r >= 0) {
                    selecionar(r);
                }
            }
        });
        add(new JScrollPane(tabela), BorderLayout.CENTER);
    }

    /** Puts the fields and the buttons under the grid. */
    protected final void montar(JComponent campos) {
        JPanel sul = new JPanel(new BorderLayout());
        sul.add(campos, BorderLayout.NORTH);
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JButton btnNovo = new JButton("Novo");
        JButton btnSalvar = new JButton("Salvar");
        JButton btnExcluir = new JButton("Excluir");
        JButton btnFechar = new JButton("Fechar");
        botoes.add(btnNovo);
        botoes.add(btnSalvar);
        botoes.add(btnExcluir);
        botoes.add(btnFechar);
        sul.add(botoes, BorderLayout.SOUTH);
        add(sul, BorderLayout.SOUTH);

        btnNovo.addActionListener(e -> novo());
        btnSalvar.addActionListener(e -> salvar());
        btnExcluir.addActionListener(e -> excluir());
        btnFechar.addActionListener(e -> {
            if (callback != null) callback.acao();
        });
    }

    // ---------------------------------------------------------------- hooks

    /** Shows the record of grid row r in the fields. */
    protected abstract void selecionar(int r);

    /** Empties the fields for a new record. */
    protected abstract void novo();

    /** True when the fields hold a record read from the table (false = new record). */
    protected abstract boolean temRegistro();

    /** Adds the table's rows to modelo. */
    protected abstract void listar(Connection c) throws SQLException;

    /** The warning for a missing or bad field, or null when the fields can be saved. */
    protected abstract String validar();

    /** Inserts or updates the record; returns a warning when it refuses (rolled back), else null. */
    protected abstract String gravar(Connection c, boolean insercao) throws SQLException;

    /** Deletes the record; returns a warning when it refuses (rolled back), else null. */
    protected abstract String apagar(Connection c) throws SQLException;

    protected abstract String confirmacaoExclusao();

    // ---------------------------------------------------------------- flows

    protected final void carregar() {
        modelo.setRowCount(0);
        try (Connection c = acesso.novaTransacao()) {
            listar(c);
            c.rollback();
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "Falha ao ler " + itens + ".\n" + ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void salvar() {
        String aviso = validar();
        if (aviso != null) {
            JOptionPane.showMessageDialog(this, aviso, "Atenção", JOptionPane.WARNING_MESSAGE);
            return;
        }
        final boolean insercao = !temRegistro();
        escrever(c -> gravar(c, insercao), "salvar", insercao ? "INSERCAO" : "ALTERACAO");
    }

    private void excluir() {
        if (tabela.getSelectedRow() < 0 || !temRegistro()) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Informação", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        if (JOptionPane.showConfirmDialog(this, confirmacaoExclusao(), "Confirmação",
                JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        escrever(this::apagar, "excluir", "EXCLUSAO");
    }

    private interface Escrita {
        String em(Connection c) throws SQLException;
    }

    /** Runs the write in its own transaction and commits it; then records the audit row, reloads the
     *  grid and empties the fields. A refusal or a failure is shown and leaves nothing written. */
    private void escrever(Escrita escrita, String verbo, String operacao) {
        try (Connection c = acesso.novaTransacao()) {
            String recusa = escrita.em(c);
            if (recusa != null) {
                c.rollback();
                JOptionPane.showMessageDialog(this, recusa, "Atenção", JOptionPane.WARNING_MESSAGE);
                return;
            }
            c.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "Falha ao " + verbo + " " + item + ".\n" + ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
            return;
        }
        Auditoria.registrar(acesso, tabelaAuditoria, operacao);
        carregar();
        novo();
    }
}
