/* Stand-in for the absent vendor library class comum.cadastro.OrgaoPublico: register of the public
 * bodies (table CONTABIL_ORGAO: code ##.##.## kept as 6 digits, name, address, city, state and the
 * coat of arms BRASAO, an image file chosen by the user that every report header prints), shown in
 * the main window's body. */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import eddydata.auditoria.Auditoria;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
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
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.MaskFormatter;

public class OrgaoPublico extends JPanel {

    private final Acesso acesso;
    private final Callback callback;
    private final DefaultTableModel modelo = new DefaultTableModel(new Object[]{"Código", "Nome", "Cidade", "UF"}, 0) {
        @Override
        public boolean isCellEditable(int r, int c) {
            return false;
        }
    };
    private final JTable tabela = new JTable(modelo);
    private final JFormattedTextField txtCodigo;
    private final JTextField txtNome = new JTextField(40);
    private final JTextField txtEndereco = new JTextField(40);
    private final JTextField txtCidade = new JTextField(25);
    private final JTextField txtEstado = new JTextField(3);
    private final JLabel lblBrasao = new JLabel();
    private String id;      // null = new record
    private byte[] brasao;  // image file bytes, null = none

    public OrgaoPublico(Callback callback, Acesso acesso) {
        this.acesso = acesso;
        this.callback = callback;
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

        setLayout(new BorderLayout(5, 5));
        setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        JLabel titulo = new JLabel("Órgão Público");
        titulo.setFont(new Font("SansSerif", Font.BOLD, 14));
        add(titulo, BorderLayout.NORTH);

        tabela.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tabela.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                int r = tabela.getSelectedRow();
                if (!e.getValueIsAdjusting() && r >= 0) {
                    abrir(((String) modelo.getValueAt(r, 0)).replace(".", ""));
                }
            }
        });
        add(new JScrollPane(tabela), BorderLayout.CENTER);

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

        btnImagem.addActionListener(e -> escolherImagem());
        btnSemImagem.addActionListener(e -> exibirBrasao(null));
        btnNovo.addActionListener(e -> novo());
        btnSalvar.addActionListener(e -> salvar());
        btnExcluir.addActionListener(e -> excluir());
        btnFechar.addActionListener(e -> {
            if (this.callback != null) this.callback.acao();
        });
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

    private void novo() {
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

    private void carregar() {
        modelo.setRowCount(0);
        try (Connection c = acesso.novaTransacao()) {
            ResultSet rs = c.createStatement().executeQuery(
                    "select ID_ORGAO, NOME, CIDADE, ESTADO from CONTABIL_ORGAO order by ID_ORGAO");
            while (rs.next()) {
                modelo.addRow(new Object[]{mascarar(rs.getString(1)), rs.getString(2), rs.getString(3), rs.getString(4)});
            }
            c.rollback();
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "Falha ao ler os órgãos.\n" + ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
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

    private void salvar() {
        String codigo = txtCodigo.getText().replace(".", "").trim();
        if (!codigo.matches("\\d{6}")) {
            JOptionPane.showMessageDialog(this, "Informe o código do órgão no formato ##.##.##!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return;
        }
        if (txtNome.getText().trim().isEmpty()) {
            JOptionPane.showMessageDialog(this, "Informe o nome do órgão!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return;
        }
        boolean insercao = id == null;
        try (Connection c = acesso.novaTransacao()) {
            PreparedStatement ps;
            if (insercao) {
                ps = c.prepareStatement("select count(*) from CONTABIL_ORGAO where ID_ORGAO = ?");
                ps.setString(1, codigo);
                ResultSet rs = ps.executeQuery();
                rs.next();
                if (rs.getInt(1) > 0) {
                    c.rollback();
                    JOptionPane.showMessageDialog(this, "Já existe um órgão com o código " + mascarar(codigo) + "!", "Atenção", JOptionPane.WARNING_MESSAGE);
                    return;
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
            c.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "Falha ao salvar o órgão.\n" + ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
            return;
        }
        Auditoria.registrar(acesso, "CONTABIL_ORGAO", insercao ? "INSERCAO" : "ALTERACAO");
        carregar();
        novo();
    }

    private void excluir() {
        if (tabela.getSelectedRow() < 0 || id == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Informação", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        if (JOptionPane.showConfirmDialog(this, "Excluir o órgão " + mascarar(id) + "?", "Confirmação",
                JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        try (Connection c = acesso.novaTransacao()) {
            PreparedStatement ps = c.prepareStatement("delete from CONTABIL_ORGAO where ID_ORGAO = ?");
            ps.setString(1, id);
            ps.executeUpdate();
            c.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "Falha ao excluir o órgão.\n" + ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
            return;
        }
        Auditoria.registrar(acesso, "CONTABIL_ORGAO", "EXCLUSAO");
        carregar();
        novo();
    }
}
