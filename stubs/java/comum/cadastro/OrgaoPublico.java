/* Stand-in for the absent vendor library class comum.cadastro.OrgaoPublico: register of the public
 * bodies (table CONTABIL_ORGAO: code ##.##.## kept as 6 digits, name, address, city, state and the
 * coat of arms BRASAO, an image file chosen by the user that every report header prints), shown in
 * the main window's body. */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.text.MaskFormatter;

public class OrgaoPublico extends CadastroSimples {

    private final JFormattedTextField txtCodigo;
    private final JTextField txtNome = new JTextField(40);
    private final JTextField txtEndereco = new JTextField(40);
    private final JTextField txtCidade = new JTextField(25);
    private final JTextField txtEstado = new JTextField(3);
    private final JLabel lblBrasao = new JLabel();
    private String id;      // null = new record
    private byte[] brasao;  // image file bytes, null = none

    public OrgaoPublico(Callback callback, Acesso acesso) {
        super(acesso, callback, "Órgão Público", "CONTABIL_ORGAO", "o órgão", "os órgãos", "Código", "Nome", "Cidade", "UF");
        JFormattedTextField f;
        try {
            MaskFormatter m = new MaskFormatter("##.##.##");
            m.setPlaceholderCharacter(' ');
            f = new JFormattedTextField(m);
        } catch (ParseException ex) {
            f = new JFormattedTextField();
        }
        txtCodigo = f;
        txtCodigo.setColumns(8);

        JPanel campos = new JPanel(new GridBagLayout());
        linha(campos, 0, "Código:", txtCodigo);
        linha(campos, 1, "Nome:", txtNome);
        linha(campos, 2, "Endereço:", txtEndereco);
        linha(campos, 3, "Cidade:", txtCidade);
        linha(campos, 4, "Estado (UF):", txtEstado);
        JPanel pnlBrasao = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        JButton btnImagem = new JButton("Escolher imagem...");
        JButton btnSemImagem = new JButton("Remover imagem");
        lblBrasao.setPreferredSize(new java.awt.Dimension(80, 80));
        lblBrasao.setBorder(BorderFactory.createEtchedBorder());
        lblBrasao.setHorizontalAlignment(JLabel.CENTER);
        pnlBrasao.add(lblBrasao);
        pnlBrasao.add(btnImagem);
        pnlBrasao.add(btnSemImagem);
        linha(campos, 5, "Brasão:", pnlBrasao);
        montar(campos);

        btnImagem.addActionListener(e -> escolherImagem());
        btnSemImagem.addActionListener(e -> exibirBrasao(null));
        carregar();
        novo();
    }

    private static void linha(JPanel p, int y, String rotulo, JComponent c) {
        GridBagConstraints g = new GridBagConstraints();
        g.gridy = y;
        g.insets = new Insets(2, 2, 2, 2);
        g.anchor = GridBagConstraints.WEST;
        p.add(new JLabel(rotulo), g);
        g.gridx = 1;
        p.add(c, g);
    }

    private static String mascarar(String id) {
        return id != null && id.length() == 6 ? id.substring(0, 2) + "." + id.substring(2, 4) + "." + id.substring(4) : id;
    }

    private void exibirBrasao(byte[] bytes) {
        brasao = bytes;
        if (bytes == null) {
            lblBrasao.setIcon(null);
            lblBrasao.setText("(sem imagem)");
        } else {
            ImageIcon ic = new ImageIcon(bytes);
            int w = ic.getIconWidth(), h = ic.getIconHeight();
            double k = Math.min(78.0 / Math.max(w, 1), 78.0 / Math.max(h, 1));
            lblBrasao.setText(null);
            lblBrasao.setIcon(new ImageIcon(ic.getImage().getScaledInstance(
                    Math.max(1, (int) (w * k)), Math.max(1, (int) (h * k)), Image.SCALE_SMOOTH)));
        }
    }

    private void escolherImagem() {
        JFileChooser fc = new JFileChooser();
        fc.setFileFilter(new FileNameExtensionFilter("Imagens (png, jpg, gif)", "png", "jpg", "jpeg", "gif"));
        if (fc.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File arq = fc.getSelectedFile();
        try {
            if (ImageIO.read(arq) == null) {
                JOptionPane.showMessageDialog(this, "O arquivo escolhido não é uma imagem válida.", "Atenção", JOptionPane.WARNING_MESSAGE);
                return;
            }
            exibirBrasao(Files.readAllBytes(arq.toPath()));
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "Falha ao ler a imagem.\n" + ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
        }
    }

    protected void selecionar(int r) {
        abrir(((String) modelo.getValueAt(r, 0)).replace(".", ""));
    }

    protected boolean temRegistro() {
        return id != null;
    }

    protected void novo() {
        tabela.clearSelection();
        id = null;
        txtCodigo.setValue(null);
        txtCodigo.setText("");
        txtCodigo.setEditable(true);
        txtNome.setText("");
        txtEndereco.setText("");
        txtCidade.setText("");
        txtEstado.setText("");
        exibirBrasao(null);
        txtCodigo.requestFocus();
    }

    protected void listar(Connection c) throws SQLException {
        ResultSet rs = c.createStatement().executeQuery(
                "select ID_ORGAO, NOME, CIDADE, ESTADO from CONTABIL_ORGAO order by ID_ORGAO");
        while (rs.next()) {
            modelo.addRow(new Object[]{mascarar(rs.getString(1)), rs.getString(2), rs.getString(3), rs.getString(4)});
        }
    }

    private void abrir(String idOrgao) {
        try (Connection c = acesso.novaTransacao()) {
            PreparedStatement ps = c.prepareStatement(
                    "select ID_ORGAO, NOME, ENDERECO, CIDADE, ESTADO, BRASAO from CONTABIL_ORGAO where ID_ORGAO = ?");
            ps.setString(1, idOrgao);
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                id = rs.getString(1);
                txtCodigo.setText(mascarar(id));
                txtCodigo.setEditable(false);
                txtNome.setText(rs.getString(2));
                txtEndereco.setText(rs.getString(3));
                txtCidade.setText(rs.getString(4));
                txtEstado.setText(rs.getString(5));
                exibirBrasao(rs.getBytes(6));
            }
            c.rollback();
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "Falha ao ler o órgão.\n" + ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
        }
    }

    protected String validar() {
        if (!txtCodigo.getText().replace(".", "").trim().matches("\\d{6}")) {
            return "Informe o código do órgão no formato ##.##.##!";
        }
        if (txtNome.getText().trim().isEmpty()) {
            return "Informe o nome do órgão!";
        }
        return null;
    }

    protected String gravar(Connection c, boolean insercao) throws SQLException {
        String codigo = txtCodigo.getText().replace(".", "").trim();
        PreparedStatement ps;
        if (insercao) {
            ps = c.prepareStatement("select count(*) from CONTABIL_ORGAO where ID_ORGAO = ?");
            ps.setString(1, codigo);
            ResultSet rs = ps.executeQuery();
            rs.next();
            if (rs.getInt(1) > 0) {
                return "Já existe um órgão com o código " + mascarar(codigo) + "!";
            }
            ps = c.prepareStatement("insert into CONTABIL_ORGAO (NOME, ENDERECO, CIDADE, ESTADO, BRASAO, ID_ORGAO) values (?, ?, ?, ?, ?, ?)");
        } else {
            ps = c.prepareStatement("update CONTABIL_ORGAO set NOME = ?, ENDERECO = ?, CIDADE = ?, ESTADO = ?, BRASAO = ? where ID_ORGAO = ?");
        }
        ps.setString(1, txtNome.getText().trim());
        ps.setString(2, txtEndereco.getText().trim());
        ps.setString(3, txtCidade.getText().trim());
        ps.setString(4, txtEstado.getText().trim().toUpperCase());
        ps.setBytes(5, brasao);
        ps.setString(6, codigo);
        ps.executeUpdate();
        return null;
    }

    protected String confirmacaoExclusao() {
        return "Excluir o órgão " + mascarar(id) + "?";
    }

    protected String apagar(Connection c) throws SQLException {
        PreparedStatement ps = c.prepareStatement("delete from CONTABIL_ORGAO where ID_ORGAO = ?");
        ps.setString(1, id);
        ps.executeUpdate();
        return null;
    }
}
