/* Helper of the stand-ins (no vendor class of this name is used by the program): a CadastroSimples
 * whose records are an integer code and a name (grid "Código" / "Nome", one field "Nome:"), for the
 * stand-ins comum.cadastro.Seguradora, comum.cadastro.fornecedor.Fornecedor and
 * contabil.consultapersonalizada.ConsultaMenu; they give the SQL. */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import java.awt.FlowLayout;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public abstract class CadastroNome extends CadastroSimples {

    private final JTextField txtNome = new JTextField(40);
    private Integer id; // null = new record

    /** item / itens with their article ("o fornecedor", "os fornecedores"): the messages are built from them. */
    protected CadastroNome(Acesso acesso, Callback callback, String titulo, String tabelaAuditoria,
            String item, String itens) {
        super(acesso, callback, titulo, tabelaAuditoria, item, itens, "Código", "Nome");
        tabela.getColumnModel().getColumn(0).setMaxWidth(80);
        JPanel campos = new JPanel(new FlowLayout(FlowLayout.LEFT));
        campos.add(new JLabel("Nome:"));
        campos.add(txtNome);
        montar(campos);
    }

    /** The rows: code, name, ordered by name. */
    protected abstract ResultSet consultar(Connection c) throws SQLException;

    /** Inserts (id null: with the next free code) or updates the record. */
    protected abstract void escrever(Connection c, Integer id, String nome) throws SQLException;

    /** Deletes the record; returns a warning when it refuses, else null. */
    protected abstract String remover(Connection c, int id) throws SQLException;

    protected void selecionar(int r) {
        id = (Integer) modelo.getValueAt(r, 0);
        txtNome.setText((String) modelo.getValueAt(r, 1));
    }

    protected void novo() {
        tabela.clearSelection();
        id = null;
        txtNome.setText("");
        txtNome.requestFocus();
    }

    protected boolean temRegistro() {
        return id != null;
    }

    protected void listar(Connection c) throws SQLException {
        ResultSet rs = consultar(c);
        while (rs.next()) {
            modelo.addRow(new Object[]{rs.getInt(1), rs.getString(2)});
        }
    }

    protected String validar() {
        return txtNome.getText().trim().isEmpty() ? "Informe o nome d" + item + "!" : null;
    }

    protected String gravar(Connection c, boolean insercao) throws SQLException {
        escrever(c, insercao ? null : id, txtNome.getText().trim());
        return null;
    }

    protected String apagar(Connection c) throws SQLException {
        return remover(c, id);
    }

    /** "Excluir a seguradora selecionada?": the article of item gives the ending. */
    protected String confirmacaoExclusao() {
        return "Excluir " + item + " selecionad" + item.charAt(0) + "?";
    }
}
