/*
 * Swing panel that loads a text file of toll plazas and inserts into FROTA_PEDAGIO the plaza codes
 * that table does not hold yet. The open button stores the chosen file in arquivo and shows its
 * raw lines in the text area. The import button then starts a background thread that rereads that
 * same file, turns the text area into a log of rejected records plus a final summary, and inserts
 * each new type 01 record. The close button or F12 removes the panel from its parent and asks the
 * main window to show its default body. The remaining query helpers read accounting and supplier
 * data scoped to the organ and exercise held in Global.
 */
package frota;

import componente.Acesso;
import componente.EddyDataSource;
import componente.HotkeyPanel;
import componente.Util;

import comum.Contabilizacao;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class ImportarPraca extends HotkeyPanel {

    private Acesso acesso;
    /**
     * May be null, in which case closing only removes the panel and does not ask the main window
     * to show anything.
     */
    private comum.modelo.FrmPrincipal principal;
    private boolean mudando_valor = false;
    /**
     * Null until the user approves the open dialog; importar refuses to run while it is null and
     * otherwise reads whatever file was chosen last.
     */
    private File arquivo;
    /**
     * Holds the running import thread and is null when no import runs; the import button checks it
     * to refuse a second concurrent import.
     */
    private Thread threadImportar;
    /**
     * Overwritten by every type 01 line that reaches the code extraction, so after an import it
     * holds the code of the last such line.
     */
    private String id_praca;

    protected void eventoF3() {
    }

    protected void eventoF4() {
    }

    protected void eventoF5() {
    }

    protected void eventoF7() {
    }

    protected void eventoF8() {
    }

    /**
     * Closing follows the close button's state. The import thread disables only the import and
     * open buttons, so F12 still closes the panel during an import.
     */
    protected void eventoF12() {
        if (btnFechar.isEnabled()) {
            fechar();
        }
    }

    public ImportarPraca(comum.modelo.FrmPrincipal principal, Acesso acesso) {
        this.acesso = acesso;
        this.principal = principal;
        // Must run before the next line, because the progress bar and the other components only
        // exist once initComponents has created them.
        initComponents();

        // The bar is shown only while an import thread runs; start and run toggle it.
        pbProgresso.setVisible(false);
    }

    private void abrirArquivo() {
        Object[] linha = new Object[4];
        JFileChooser fcArquivo = new JFileChooser();
        fcArquivo.setDialogType(JFileChooser.OPEN_DIALOG);
        fcArquivo.setDialogTitle("Abrir arquivo...");
        fcArquivo.setApproveButtonText("Abrir");  // Buton Open
        // Cancelling the dialog leaves arquivo, the label and the text area as they were.
        if (fcArquivo.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            arquivo = fcArquivo.getSelectedFile(); //Guarda o arquivo
            labArquivo.setText("Arquivo: " + fcArquivo.getSelectedFile().getName());
            try {
                BufferedReader entrada = new BufferedReader(new FileReader(arquivo));
                String conteudo = "";
                // Each line is appended with a newline to the text already in the area, so the
                // preview reproduces the file line by line.
                while ((conteudo = entrada.readLine()) != null) {
                    txtArq.setText(txtArq.getText() + conteudo + '\n');
                }
                entrada.close();
            } catch (FileNotFoundException ex) {
                JOptionPane.showMessageDialog(null, "Erro na abertura do arquivo!", "Praça", JOptionPane.ERROR_MESSAGE);
            } catch (IOException ex) {
                JOptionPane.showMessageDialog(null, "Erro na leitura dos dados!", "Praça", JOptionPane.ERROR_MESSAGE);
            }
        }
    }
    /**
     * These three fields are rewritten for every line importar reads; tipo is overwritten for
     * every line of two or more characters, and nome only for type 01 lines that reach the code
     * extraction.
     */
    private String nome = "";
    private String tipo = "";
    private int digito_total = 0;

    /**
     * Record layout: the first two characters are the record type, and only type "01" is imported.
     * Characters 7 to 11 are the plaza code, and everything from 12 to the end of the line is the
     * name. For a 40-character line the name is characters 12..39, which is 28 characters. Lines
     * shorter than two characters are skipped, and a type 01 line shorter than twelve is logged as
     * not imported.
     */
    private void importar() {
        String conteudo = "";
        String sql = "";
        // Starts true and is set false by any rejected or failed type 01 record; it chooses
        // between the two summary lines at the end.
        boolean out = true;

        // abrirArquivo must have run and been approved first, since arquivo is set only there.
        if (arquivo == null) {
            JOptionPane.showMessageDialog(null, "Selecione um arquivo!", "Praça", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // Clears the preview so that, from here on, the area shows only rejected records and the
        // summary.
        txtArq.setText("");


        BufferedReader entrada = null;
        try {
            entrada = new BufferedReader(new FileReader(arquivo));
            while ((conteudo = entrada.readLine()) != null) {
                digito_total = conteudo.length();
                // Blank and one-character lines are skipped without being logged and without
                // affecting the summary.
                if (digito_total < 2) {
                    continue;
                }
                tipo = conteudo.substring(0, 2);
                if (tipo.equals("01")) {
                    if (digito_total < 12) {
                        txtArq.setText(txtArq.getText() + "-> Registro NÃO efetuado: " + conteudo + '\n');
                        out = false;
                        continue;
                    }
                    // Characters 2 to 6 of the line are not read. A code such as "00042" parses to
                    // 42 below, while "AB123" yields null and the record is logged as not
                    // imported.
                    id_praca = conteudo.substring(7, 12);
                    // The name keeps any trailing spaces of the line, because nothing trims it
                    // before the insert.
                    nome = conteudo.substring(12, digito_total);

                    Integer codigo = codigoNumerico(id_praca);
                    if (codigo == null) {
                        txtArq.setText(txtArq.getText() + "-> Registro NÃO efetuado: Código = " + id_praca + " Nome = " + nome + '\n');
                        out = false;
                        continue;
                    }

                    // Only the parsed Integer is placed in the SQL, so the text of id_praca never
                    // reaches the query directly.
                    sql = "SELECT ID_PEDAGIO FROM FROTA_PEDAGIO WHERE ID_PEDAGIO = " + codigo;
                    EddyDataSource.Query qry = acesso.newQuery(sql);
                    // When the code already exists, the record is passed over with no log line and
                    // out stays true, so rerunning the same file reports success.
                    if (!qry.next()) {
                        sql = "INSERT INTO FROTA_PEDAGIO (ID_PEDAGIO, PRACA) VALUES ("
                                + codigo + ", "
                                + Util.quotarStr(nome)
                                + ")";
                        // On failure, the log line shows the raw code text and name, and the data
                        // source's last message goes to standard output.
                        if (!acesso.executarSQL(sql)) {
                            txtArq.setText(txtArq.getText() + "-> Registro NÃO efetuado: Código = " + id_praca + " Nome = " + nome + '\n');
                            out = false;
                            System.out.println(acesso.getUltimaMensagem());
                        } else {
                            // Runs only after a successful insert, once per inserted plaza.
                            aposInserir();
                        }
                    }
                }

            }
            // The summary is written only when the loop reaches the end of the file; a read error
            // skips it and shows a dialog instead.
            if (out == true) {
                txtArq.setText(txtArq.getText() + "-> Importação efetuada com sucesso!" + '\n');

            } else {
                txtArq.setText(txtArq.getText() + "-> Importação efetuada com problemas!" + '\n');
            }

            // The reader is closed here when the loop ends normally, and in the finally block
            // otherwise.
            entrada.close();
        } catch (FileNotFoundException ex) {
            JOptionPane.showMessageDialog(null, "Erro na abertura do arquivo!.", "Praça", JOptionPane.ERROR_MESSAGE);
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(null, "Erro na leitura dos dados!.", "Praça", JOptionPane.ERROR_MESSAGE);
        } finally {
            if (entrada != null) {
                try {
                    entrada.close();
                } catch (IOException ex) {
                }
            }
        }

    }

    /**
     * Trims, then parses as a decimal int, accepting a leading sign: "  42 " gives 42 and "-7"
     * gives -7. It returns null instead of throwing when the text is empty, contains non-digits,
     * or exceeds the int range, e.g. "99999999999".
     */
    private Integer codigoNumerico(String valor) {
        try {
            return Integer.valueOf(valor.trim());
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    /**
     * Looks up the plan account behind a revenue record of the current organ and exercise. The
     * account's ID_PLANO is "4" followed by the first eight characters of ID_RECEITA, so
     * ID_RECEITA "1112010100" matches ID_PLANO "411120101". It returns the first row's
     * ID_REGPLANO, or -1 when the code is not numeric or no row matches.
     */
    private int getIdPlano(String id_ficha) {
        Integer ficha = codigoNumerico(id_ficha);
        if (ficha == null) {
            return -1;
        }
        String sql = "SELECT P.ID_REGPLANO FROM CONTABIL_FICHA_RECEITA FR\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = FR.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_PLANO = '4' || SUBSTRING(R.ID_RECEITA FROM 1 FOR 8)\n"
                + "WHERE FR.ID_FICHA = " + ficha
                + " AND FR.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND FR.ID_EXERCICIO = " + Global.exercicio;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            return qry.getInt(1);
        }
        return -1;
    }

    /**
     * Same contract as getIdPlano, but it reads the plan registry directly from the extra-budget
     * record of type 'E' with that number. It returns -1 for a non-numeric code or when there is
     * no match.
     */
    private int getIdPlanoExtra(String id_ficha) {
        Integer ficha = codigoNumerico(id_ficha);
        if (ficha == null) {
            return -1;
        }
        String sql = "SELECT FE.ID_REGPLANO FROM CONTABIL_FICHA_EXTRA FE\n"
                + "WHERE FE.TIPO_FICHA = 'E' AND FE.ID_EXTRA = " + ficha
                + " AND FE.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND FE.ID_EXERCICIO = " + Global.exercicio;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            return qry.getInt(1);
        }
        return -1;
    }

    /**
     * Returns how many suppliers of the current organ have this id: 0 or 1 for a unique id, and 0
     * as well when the id is not numeric.
     */
    private int getFornecedor(String id) {
        Integer codigo = codigoNumerico(id);
        if (codigo == null) {
            return 0;
        }
        String sql = "select count(ID_FORNECEDOR) from FORNECEDOR F\n"
                + "where F.ID_FORNECEDOR = " + codigo
                + " AND F.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        // A COUNT query always yields exactly one row, so next is called without checking its
        // result.
        qry.next();
        return qry.getInt(1);

    }

    private void aposInserir() {
    }

    /**
     * Updates the cash balance for the given date twice, first for "REO" and then for "REE". Each
     * call has its own try, so a failure in the first still lets the second run; the error is only
     * printed.
     */
    private void recalcularCaixa(String data) {
        String tipos[] = {"REO", "REE"};
        for (int j = 0; j < tipos.length; j++) {
            // This local variable hides the field tipo, so the field written by importar is left
            // untouched.
            String tipo = tipos[j];
            try {
                Contabilizacao.atualizarCaixa(acesso, data, tipo, Global.Orgao.id, Global.exercicio);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void fechar() {
        // Assumes the panel is still inside a container; it detaches itself before the main window
        // switches to its default view.
        this.getParent().remove(this);
        if (principal != null) {
            principal.exibirCorpoPadrao();
        }
    }

    private void exibirPrevisao() {
    }
    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        pnlTopo1 = new JPanel();
        jLabel9 = new JLabel();
        jSeparator7 = new JSeparator();
        pnlCentro = new JPanel();
        labArquivo = new JLabel();
        jScrollPane1 = new JScrollPane();
        txtArq = new JTextArea();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnFechar = new JButton();
        btnImportar = new JButton();
        btnAbrir = new JButton();
        pbProgresso = new JProgressBar();

        // The layout places the title strip at the top, the file label and text area in the
        // centre, and the buttons with the progress bar at the bottom.
        setLayout(new BorderLayout());

        pnlTopo1.setBackground(new Color(255, 255, 255));
        pnlTopo1.setPreferredSize(new Dimension(100, 23));

        jLabel9.setFont(new Font("Dialog", 1, 11)); // NOI18N
        jLabel9.setForeground(new Color(0, 102, 153));
        jLabel9.setText("Importar Praças");

        jSeparator7.setBackground(new Color(238, 238, 238));
        jSeparator7.setForeground(new Color(0, 102, 0));

        GroupLayout pnlTopo1Layout = new GroupLayout(pnlTopo1);
        pnlTopo1.setLayout(pnlTopo1Layout);
        pnlTopo1Layout.setHorizontalGroup(
            pnlTopo1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator7, GroupLayout.DEFAULT_SIZE, 639, Short.MAX_VALUE)
            .add(pnlTopo1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel9)
                .addContainerGap(541, Short.MAX_VALUE))
        );
        pnlTopo1Layout.setVerticalGroup(
            pnlTopo1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlTopo1Layout.createSequentialGroup()
                .add(jLabel9)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jSeparator7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        add(pnlTopo1, BorderLayout.NORTH);

        pnlCentro.setBackground(new Color(255, 255, 255));

        labArquivo.setFont(new Font("Dialog", 1, 11)); // NOI18N
        labArquivo.setForeground(new Color(0, 0, 255));
        labArquivo.setText("Arquivo:");

        txtArq.setColumns(20);
        txtArq.setRows(5);
        jScrollPane1.setViewportView(txtArq);

        GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 619, Short.MAX_VALUE)
                    .add(labArquivo))
                .addContainerGap())
        );
        pnlCentroLayout.setVerticalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(labArquivo)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 184, Short.MAX_VALUE)
                .addContainerGap())
        );

        add(pnlCentro, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator5.setBackground(new Color(238, 238, 238));
        jSeparator5.setForeground(new Color(0, 102, 0));

        btnFechar.setBackground(new Color(204, 204, 204));
        btnFechar.setFont(new Font("Dialog", 0, 11)); // NOI18N
        btnFechar.setMnemonic('F');
        btnFechar.setText("F12 - Fechar");
        btnFechar.setMaximumSize(new Dimension(90, 25));
        btnFechar.setMinimumSize(new Dimension(90, 25));
        btnFechar.setPreferredSize(new Dimension(110, 25));
        btnFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnFecharActionPerformed(evt);
            }
        });

        btnImportar.setBackground(new Color(204, 204, 204));
        btnImportar.setFont(new Font("Dialog", 0, 11)); // NOI18N
        btnImportar.setMnemonic('I');
        btnImportar.setText("Importar");
        btnImportar.setMaximumSize(new Dimension(90, 25));
        btnImportar.setMinimumSize(new Dimension(90, 25));
        btnImportar.setPreferredSize(new Dimension(110, 25));
        btnImportar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnImportarActionPerformed(evt);
            }
        });

        btnAbrir.setBackground(new Color(204, 204, 204));
        btnAbrir.setFont(new Font("Dialog", 0, 11)); // NOI18N
        btnAbrir.setText("Abrir arquivo");
        btnAbrir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAbrirActionPerformed(evt);
            }
        });

        // Indeterminate because importar reports no record count, so the bar only signals that
        // work is in progress.
        pbProgresso.setIndeterminate(true);

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 639, Short.MAX_VALUE)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnAbrir, GroupLayout.PREFERRED_SIZE, 116, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnImportar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pbProgresso, GroupLayout.PREFERRED_SIZE, 244, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 27, Short.MAX_VALUE)
                .add(btnFechar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(btnImportar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                        .add(btnFechar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                        .add(btnAbrir, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                    .add(pbProgresso, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        add(pnlBaixo, BorderLayout.SOUTH);
    }// </editor-fold>                        

    private void btnAbrirActionPerformed(ActionEvent evt) {
        abrirArquivo();
    }

    /**
     * Only one import runs at a time. threadImportar is non-null while an import runs, and clicks
     * during that time are ignored.
     */
    private void btnImportarActionPerformed(ActionEvent evt) {
        if (threadImportar == null) {
            // Overriding start and run ties the control state to the thread's lifetime: start
            // disables the controls on the clicking thread, and run re-enables them when importar
            // returns.
            threadImportar = new Thread() {

                // Runs on the thread that clicked, before the worker exists, so the buttons are
                // already disabled when the import begins.
                public void start() {
                    btnImportar.setEnabled(false);
                    btnAbrir.setEnabled(false);
                    pbProgresso.setVisible(true);
                    super.start();
                }

                // The finally block restores the controls and clears threadImportar even if
                // importar() throws, so the next click can start a new import. setVisible refers
                // to the panel, because Thread has no such method.
                public void run() {
                    try {
                        importar();
                    } finally {
                        pbProgresso.setVisible(false);
                        btnImportar.setEnabled(true);
                        btnAbrir.setEnabled(true);
                        setVisible(true);
                        threadImportar = null;
                    }
                }

                // Restores the same state as run's finally block, but immediately, without waiting
                // for importar to return.
                public void interrupt() {
                    super.interrupt();
                    threadImportar = null;
                    btnImportar.setEnabled(true);
                    btnAbrir.setEnabled(true);
                    pbProgresso.setVisible(false);
                }
            };
            // Calls the overridden start above, which disables the controls before launching run.
            threadImportar.start();
        }

    }

    private void btnFecharActionPerformed(ActionEvent evt) {
        fechar();
    }
    // Variables declaration - do not modify                     
    private JButton btnAbrir;
    private JButton btnFechar;
    private JButton btnImportar;
    private JLabel jLabel9;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator5;
    private JSeparator jSeparator7;
    private JLabel labArquivo;
    private JProgressBar pbProgresso;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlTopo1;
    private JTextArea txtArq;
    // End of variables declaration                   
}
