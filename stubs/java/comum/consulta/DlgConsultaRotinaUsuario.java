/* Stand-in for the absent vendor library class comum.consulta.DlgConsultaRotinaUsuario: the audit
 * viewer (Manutenção > Auditoria). Lists, per user and period, the rows of AUDITORIA recorded for
 * the application (eddydata.auditoria.Auditoria): date and time, user, table or screen, operation.
 * The period starts as the whole exercise. */
package comum.consulta;

import componente.Acesso;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public class DlgConsultaRotinaUsuario extends JDialog {

    private static final String TODOS = "(todos)";
    private final Acesso acesso;
    private final String idAplicativo;
    private final JComboBox<String> cmbUsuario = new JComboBox<String>();
    private final JTextField txtInicio = new JTextField(10);
    private final JTextField txtFim = new JTextField(10);
    private final JLabel lblTotal = new JLabel();
    private final DefaultTableModel modelo = new DefaultTableModel(
            new Object[]{"Data e hora", "Usuário", "Tabela / rotina", "Operação"}, 0) {
        @Override
        public boolean isCellEditable(int r, int c) {
            return false;
        }
    };

    public DlgConsultaRotinaUsuario(Frame owner, Acesso acesso, String idAplicativo, int exercicio) {
        super(owner, "Auditoria - rotinas por usuário", true);
        this.acesso = acesso;
        this.idAplicativo = idAplicativo;
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        JPanel filtro = new JPanel(new FlowLayout(FlowLayout.LEFT));
        filtro.add(new JLabel("Usuário:"));
        filtro.add(cmbUsuario);
        filtro.add(new JLabel("De:"));
        filtro.add(txtInicio);
        filtro.add(new JLabel("Até:"));
        filtro.add(txtFim);
        JButton btnConsultar = new JButton("Consultar");
        filtro.add(btnConsultar);
        getContentPane().add(filtro, BorderLayout.NORTH);

        JTable tabela = new JTable(modelo);
        tabela.getColumnModel().getColumn(0).setPreferredWidth(130);
        tabela.getColumnModel().getColumn(2).setPreferredWidth(200);
        getContentPane().add(new JScrollPane(tabela), BorderLayout.CENTER);

        JPanel sul = new JPanel(new BorderLayout());
        sul.setBorder(BorderFactory.createEmptyBorder(4, 8, 4, 8));
        sul.add(lblTotal, BorderLayout.WEST);
        JButton btnFechar = new JButton("Fechar");
        sul.add(btnFechar, BorderLayout.EAST);
        getContentPane().add(sul, BorderLayout.SOUTH);

        btnConsultar.addActionListener(e -> consultar());
        btnFechar.addActionListener(e -> dispose());

        txtInicio.setText("01/01/" + exercicio);
        txtFim.setText("31/12/" + exercicio);
        cmbUsuario.addItem(TODOS);
        try (Connection c = acesso.novaTransacao()) {
            ResultSet rs = c.createStatement().executeQuery("select LOGIN from USUARIO order by LOGIN");
            while (rs.next()) {
                cmbUsuario.addItem(rs.getString(1));
            }
            c.rollback();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        setSize(750, 500);
        setLocationRelativeTo(owner);
        consultar();
    }

    private static Date data(String texto) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
            f.setLenient(false);
            return f.parse(texto.trim());
        } catch (Exception ex) {
            return null;
        }
    }

    private void consultar() {
        Date inicio = data(txtInicio.getText());
        Date fim = data(txtFim.getText());
        if (inicio == null || fim == null) {
            JOptionPane.showMessageDialog(this, "Informe o período no formato dd/mm/aaaa!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return;
        }
        Calendar depois = Calendar.getInstance();
        depois.setTime(fim);
        depois.add(Calendar.DAY_OF_MONTH, 1);
        String usuario = (String) cmbUsuario.getSelectedItem();
        boolean todos = usuario == null || TODOS.equals(usuario);
        modelo.setRowCount(0);
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        try (Connection c = acesso.novaTransacao()) {
            PreparedStatement ps = c.prepareStatement("select DATA, LOGIN, TABELA, OPERACAO from AUDITORIA"
                    + " where ID_APLICATIVO = ? and DATA >= ? and DATA < ?" + (todos ? "" : " and LOGIN = ?")
                    + " order by DATA desc, ID_AUDITORIA desc");
            ps.setString(1, idAplicativo);
            ps.setTimestamp(2, new Timestamp(inicio.getTime()));
            ps.setTimestamp(3, new Timestamp(depois.getTimeInMillis()));
            if (!todos) {
                ps.setString(4, usuario);
            }
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                Timestamp t = rs.getTimestamp(1);
                modelo.addRow(new Object[]{t == null ? "" : f.format(t), rs.getString(2), rs.getString(3), rs.getString(4)});
            }
            c.rollback();
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "Falha ao consultar a auditoria.\n" + ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
        }
        lblTotal.setText(modelo.getRowCount() + " registro(s)");
    }
}
