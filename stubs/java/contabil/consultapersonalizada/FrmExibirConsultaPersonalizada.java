/* Stand-in for the absent vendor library class
 * contabil.consultapersonalizada.FrmExibirConsultaPersonalizada: runs one stored custom query
 * (CONSULTA_PERSONALIZADA.SQL_CONSULTA) and shows the result in a grid, which can be printed with
 * the footer text given by the caller. An SQL error shows a message. The query runs on its own
 * connection that is always rolled back, so a stored query never changes data. */
package contabil.consultapersonalizada;

import componente.Acesso;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.text.MessageFormat;
import java.util.Vector;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class FrmExibirConsultaPersonalizada extends JDialog {

    private final Acesso acesso;
    private final int idConsulta;
    private final String rodape;
    private final JTable tabela = new JTable();
    private final JLabel lblTotal = new JLabel(" ");
    private String nome = "";

    public FrmExibirConsultaPersonalizada(Frame owner, Acesso acesso, int idConsulta, int exercicio, String idAplicativo,
            String login, int mes, String rodape, String idOrgao) {
        super(owner, "Consulta personalizada", false);
        this.acesso = acesso;
        this.idConsulta = idConsulta;
        this.rodape = rodape;
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        tabela.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        getContentPane().add(new JScrollPane(tabela), BorderLayout.CENTER);
        JPanel sul = new JPanel(new BorderLayout());
        sul.setBorder(BorderFactory.createEmptyBorder(4, 8, 4, 8));
        sul.add(lblTotal, BorderLayout.WEST);
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
        JButton btnExecutar = new JButton("Executar novamente");
        JButton btnImprimir = new JButton("Imprimir");
        JButton btnFechar = new JButton("Fechar");
        botoes.add(btnExecutar);
        botoes.add(btnImprimir);
        botoes.add(btnFechar);
        sul.add(botoes, BorderLayout.EAST);
        getContentPane().add(sul, BorderLayout.SOUTH);
        btnExecutar.addActionListener(e -> executar());
        btnImprimir.addActionListener(e -> imprimir());
        btnFechar.addActionListener(e -> dispose());
        // The query runs once the window is on screen, so an error message has a visible parent.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                executar();
            }
        });
        setSize(800, 500);
        setLocationRelativeTo(owner);
    }

    private void executar() {
        DefaultTableModel modelo = new DefaultTableModel() {
            @Override
            public boolean isCellEditable(int r, int c) {
                return false;
            }
        };
        try (Connection c = acesso.novaTransacao()) {
            try {
                PreparedStatement ps = c.prepareStatement("select NOME, SQL_CONSULTA from CONSULTA_PERSONALIZADA where ID_CONSULTA = ?");
                ps.setInt(1, idConsulta);
                ResultSet rs = ps.executeQuery();
                if (!rs.next()) {
                    JOptionPane.showMessageDialog(this, "Consulta não encontrada.", "Atenção", JOptionPane.WARNING_MESSAGE);
                    return;
                }
                nome = rs.getString(1);
                setTitle("Consulta personalizada - " + nome);
                String sql = rs.getString(2);
                if (sql == null || sql.trim().isEmpty()) {
                    JOptionPane.showMessageDialog(this, "A consulta não tem comando SQL.", "Atenção", JOptionPane.WARNING_MESSAGE);
                    return;
                }
                rs = c.createStatement().executeQuery(sql);
                ResultSetMetaData md = rs.getMetaData();
                int n = md.getColumnCount();
                for (int i = 1; i <= n; i++) {
                    modelo.addColumn(md.getColumnLabel(i));
                }
                while (rs.next()) {
                    Vector<Object> linha = new Vector<Object>();
                    for (int i = 1; i <= n; i++) {
                        linha.add(rs.getObject(i));
                    }
                    modelo.addRow(linha);
                }
            } finally {
                c.rollback();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "Erro ao executar a consulta.\n" + ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
        }
        tabela.setModel(modelo);
        for (int i = 0; i < modelo.getColumnCount(); i++) {
            tabela.getColumnModel().getColumn(i).setPreferredWidth(150);
        }
        lblTotal.setText(modelo.getRowCount() + " registro(s)");
    }

    private void imprimir() {
        try {
            tabela.print(JTable.PrintMode.FIT_WIDTH, new MessageFormat(nome.replace("'", "''")),
                    new MessageFormat((rodape == null ? "" : rodape.replace("'", "''") + " - ") + "página {0}"));
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "Falha ao imprimir.\n" + ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
        }
    }
}
