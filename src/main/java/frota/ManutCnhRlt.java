/*
 * Asks for a number of months and a sort order, builds a query for drivers not marked inactive
 * whose licence expiry falls before a cutoff, and hands it to RptManutCnh. eventoF3, also reached
 * from the Print button, calls ok(false) to print. eventoF4, also reached from Preview, calls
 * ok(true). eventoF5, Cancel and the window close button only dispose the dialog. Focus starts in
 * the period field, and the arrow and Enter keys move between it and the two sort options. ok
 * closes the dialog only when the report ran without an exception.
 */
package frota;

import componente.Acesso;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.border.TitledBorder;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Dialog that collects the period and sort order for the report of drivers whose licence (CNH)
 * is expired or about to expire, and passes the built SQL to RptManutCnh.
 */
public class ManutCnhRlt extends HotkeyDialog {

    /**
     * Holds the two sort options so that selecting one clears the other.
     */
    private ButtonGroup Group;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton rdNome;
    private JRadioButton rdDataVencimento;
    /**
     * Number of months that sets the cutoff; its text is also passed to the report.
     */
    private EddyNumericField txtPeriodo;

    /**
     * Database access handed in by the caller and passed on to the report unchanged.
     */
    private Acesso acesso;

    /**
     * Creates every component before configuring any, then builds the header, footer and body
     * panels and packs. centralizar_form later replaces the packed size.
     */
    private void initComponents() {

        Group = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel2 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnCancelar = new JButton();
        btnImprimir = new JButton();
        jSeparator3 = new JSeparator();
        btnVisualizar = new JButton();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        jLabel1 = new JLabel();
        jPanel3 = new JPanel();
        rdNome = new JRadioButton();
        rdDataVencimento = new JRadioButton();
        txtPeriodo = new EddyNumericField();
        jLabel6 = new JLabel();

        // The window close button disposes the dialog without running ok, the same outcome as
        // Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        // Opening the window puts the caret in the period field; see formWindowOpened.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        jPanel1.setBackground(new Color(250, 250, 255));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labTitulo.setFont(new Font("Bitstream Vera Sans", 1, 12));
        labTitulo.setText("MOTORISTAS COM CNH VENCIDAS / A VENCER");

        jLabel2.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel2.setText("Selecione as opções para a impressão");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The title may grow to fill the width, preferring 377 pixels, while the subtitle keeps
        // its natural width.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel2)
                    .add(GroupLayout.TRAILING, labTitulo, GroupLayout.DEFAULT_SIZE, 377, Short.MAX_VALUE))
                .addContainerGap())
        );
        // The title row is fixed at 26 pixels high, and spare height goes below the subtitle.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(labTitulo, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel2)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Header at the top, buttons at the bottom (jPanel2) and options in the centre (pnlCorpo),
        // so extra dialog height goes to the options area.
        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        // Each mnemonic lets Alt plus its letter press the button. The F-key in each label names
        // the eventoF3, eventoF4 or eventoF5 handler that the button calls.
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F3 - Imprimir");
        btnImprimir.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));

        btnVisualizar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnVisualizar.setMnemonic('V');
        btnVisualizar.setText("F4 - Visualizar");
        btnVisualizar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // Buttons sit right-aligned in the order Print, Preview, Cancel, with a fixed 30-pixel
        // margin after Cancel, under a separator that spans the width.
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 389, Short.MAX_VALUE)
                    .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                        .add(btnImprimir)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(btnVisualizar)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(btnCancelar)
                        .add(30, 30, 30))))
        );
        // The three buttons share a baseline. Preview and Cancel are held at 25 pixels, while
        // Print may stretch with the row.
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .add(3, 3, 3)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(250, 250, 255));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        jLabel1.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel1.setText("Período para análise (meses):");

        jPanel3.setBorder(BorderFactory.createTitledBorder(null, "Ordenar por", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Bitstream Vera Sans", 1, 11)));
        jPanel3.setOpaque(false);

        Group.add(rdNome);
        rdNome.setFont(new Font("Bitstream Vera Sans", 0, 11));
        // Name ordering is preselected, so a sort option is always chosen even if the user never
        // touches the radios.
        rdNome.setSelected(true);
        rdNome.setText("Nome");
        rdNome.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdNome.setMargin(new Insets(0, 0, 0, 0));
        rdNome.setOpaque(false);
        rdNome.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                rdNomeKeyPressed(evt);
            }
        });

        Group.add(rdDataVencimento);
        rdDataVencimento.setFont(new Font("Bitstream Vera Sans", 0, 11));
        rdDataVencimento.setText("Data de Vencimento");
        rdDataVencimento.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdDataVencimento.setMargin(new Insets(0, 0, 0, 0));
        rdDataVencimento.setOpaque(false);
        rdDataVencimento.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                rdDataVencimentoKeyPressed(evt);
            }
        });

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        // The two options keep fixed widths of 80 and 140 pixels. The flexible gap between them
        // absorbs any extra width, and 40 pixels follow the second.
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .add(rdNome, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(rdDataVencimento, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                .add(40, 40, 40))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(rdNome, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                    .add(rdDataVencimento, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        txtPeriodo.setDecimalFormat("");
        txtPeriodo.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtPeriodo.setIntegerOnly(true);
        txtPeriodo.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtPeriodoKeyPressed(evt);
            }
        });

        // The icon is loaded from the classpath. If the resource is missing, getResource returns
        // null and the ImageIcon constructor throws, so the dialog is not built.
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // The period label and field stack in the left column, and the icon sits at the right
        // behind a gap of at least 156 pixels. The sort panel below is indented by 35 pixels and
        // fixed at 323 wide.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 401, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel1)
                            .add(txtPeriodo, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED, 156, Short.MAX_VALUE)
                        .add(jLabel6))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(35, 35, 35)
                        .add(jPanel3, GroupLayout.PREFERRED_SIZE, 323, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // Vertically the separator comes first, then the period block beside the icon, 15 pixels
        // of space and the sort panel, with at least 17 pixels left at the bottom.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jLabel1)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtPeriodo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(jLabel6))
                .add(15, 15, 15)
                .add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(17, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        pack();
    }

    private void btnVisualizarActionPerformed(ActionEvent evt) {
        eventoF4();
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        eventoF5();
    }

    private void btnImprimirActionPerformed(ActionEvent evt) {
        eventoF3();
    }

    private void txtPeriodoKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        // Down or Enter leaves the period field for the first sort option; other keys are left to
        // the field.
        if ((code == KeyEvent.VK_DOWN) || (code == KeyEvent.VK_ENTER)) {
            rdNome.requestFocus();
        }
    }

    private void rdNomeKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        // Right moves to the other option without selecting it, Enter selects the focused one, and
        // Up returns to the period field.
        if (code == KeyEvent.VK_RIGHT) {
            rdDataVencimento.requestFocus();
        } else if (code == KeyEvent.VK_ENTER) {
            rdNome.setSelected(true);
        } else if (code == KeyEvent.VK_UP) {
            txtPeriodo.requestFocus();
        }
    }

    private void rdDataVencimentoKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        // Mirror of rdNomeKeyPressed, with Left going back to the name option.
        if (code == KeyEvent.VK_LEFT) {
            rdNome.requestFocus();
        } else if (code == KeyEvent.VK_ENTER) {
            rdDataVencimento.setSelected(true);
        } else if (code == KeyEvent.VK_UP) {
            txtPeriodo.requestFocus();
        }
    }

    private void formWindowOpened(WindowEvent evt) {
        // Runs once, when the dialog is first shown.
        txtPeriodo.requestFocus();
    }

    /**
     * Prints the report directly, without a preview.
     */
    @Override
    protected void eventoF3() {
        ok(false);
    }

    /**
     * Opens the report for viewing instead of printing.
     */
    @Override
    protected void eventoF4() {
        ok(true);
    }

    /**
     * Closes without building any query.
     */
    @Override
    protected void eventoF5() {
        fechar();
    }

    /**
     * Cria o diálogo de impressão das CNHs vencidas / a vencer.
     */
    public ManutCnhRlt(Acesso _acesso) {
        super(null, true);
        // acesso is stored before the components exist, and it is never reassigned, so ok always
        // passes the caller's instance.
        acesso = _acesso;
        initComponents();
        centralizar_form();
    }

    private void fechar() {
        dispose();
    }

    public void centralizar_form() {
        // Fixed 405 by 280 size, overriding the size computed by pack.
        setSize(405, 280);
        Dimension dimension = getToolkit().getScreenSize();
        // The cast applies to the difference before integer division by 2. On a 1920 by 1080
        // screen, x = (1920 - 405) / 2 = 757 and y = (1080 - 280) / 2 = 400.
        int x = (int) (dimension.getWidth() - this.getSize().getWidth()) / 2;
        int y = (int) (dimension.getHeight() - this.getSize().getHeight()) / 2;
        setLocation(x, y);
    }

    /**
     * Builds the report SQL from the period and the sort option, runs the report as a preview
     * when visualizar is true and as a print otherwise, then closes the dialog.
     */
    private void ok(Boolean visualizar) {
        // período vazio é tratado como zero meses
        if (txtPeriodo.getText().trim().length() <= 0) {
            txtPeriodo.setText("0");
        }

        // The cutoff is today shifted by the period, with a strict less-than: 0 keeps licences
        // already expired, 3 also those expiring within three months. Inactive drivers are left
        // out.
        String sql = "SELECT NOME, DT_VAL_CNH, TELEFONE FROM FROTA_MOTORISTA"
                + " WHERE DT_VAL_CNH < " + Util.parseSqlDate(ManutExtintorRlt.addMeses(new Integer(txtPeriodo.getText().trim())))
                + " AND (INATIVO IS NULL OR INATIVO = 'N')";

        // Expiry order breaks ties by name, so drivers whose licences expire on the same date
        // appear alphabetically.
        if (rdDataVencimento.isSelected()) {
            sql += " ORDER BY DT_VAL_CNH, NOME";
        } else {
            sql += " ORDER BY NOME";
        }

        // The dialog itself is passed along with the period text, which by now reads "0" when the
        // field was left blank.
        RptManutCnh rpt = new RptManutCnh(acesso, sql, txtPeriodo.getText(), visualizar, this);
        try {
            // On failure the error is printed, shown in a message box and the method returns, so
            // the dialog stays open for another attempt.
            rpt.exibirRelatorio();
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "Erro ao gerar o relatório: " + ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Reached only after exibirRelatorio returns normally.
        fechar();
    }
}
