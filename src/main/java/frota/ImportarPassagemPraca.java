/*
 * Swing panel that imports toll-booth passages from a fixed-column text file into the fleet
 * tables. "Abrir arquivo" stores the chosen file and copies its text into the text area.
 * "Importar" starts a worker thread that calls importar, which clears the text area, reads the
 * file again line by line and writes one outcome per failed line plus a final summary. Parsed
 * values live in fields shared across lines, so a plate set by a "02" line is used by every "03"
 * line after it until the next "02" line. F12 or the close button removes the panel and restores
 * the main form's default body.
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

public class ImportarPassagemPraca extends HotkeyPanel {

    /**
     * Database access used for every query, update and insert on this screen.
     */
    private Acesso acesso;
    /**
     * Main form to return to on close. It may be null, and fechar then only removes the panel.
     */
    private comum.modelo.FrmPrincipal principal;
    private boolean mudando_valor = false;
    /**
     * File chosen in abrirArquivo. It stays null until a choice is approved, and importar refuses
     * to run without it.
     */
    private File arquivo;
    /**
     * Set while an import thread exists. The Importar handler uses it to refuse a second
     * concurrent import, and the thread clears it when it ends or is interrupted.
     */
    private Thread threadImportar;

    /**
     * The F3 to F8 hotkeys do nothing on this screen.
     */
    @Override
    protected void eventoF3() {
    }

    @Override
    protected void eventoF4() {
    }

    @Override
    protected void eventoF5() {
    }

    @Override
    protected void eventoF7() {
    }

    @Override
    protected void eventoF8() {
    }

    @Override
    protected void eventoF12() {
        // F12 follows the Fechar button's enabled state, so the hotkey and the button behave
        // alike.
        if (btnFechar.isEnabled()) {
            fechar();
        }
    }


    public ImportarPassagemPraca(comum.modelo.FrmPrincipal principal, Acesso a) {
        acesso = a;
        this.principal = principal;
        initComponents();
        // The progress bar stays hidden until the import thread's start() shows it.
        pbProgresso.setVisible(false);
    }

    /**
     * Shows an open dialog and, on approval, remembers the file and appends each of its lines plus
     * a newline to txtArq. A cancelled dialog changes nothing. The text area is not cleared here,
     * so opening a second file appends after what is already shown.
     */
    private void abrirArquivo() {
        Object linha[] = new Object[4];
        JFileChooser fcArquivo = new JFileChooser();
        fcArquivo.setDialogType(JFileChooser.OPEN_DIALOG);
        fcArquivo.setDialogTitle("Abrir arquivo...");
        fcArquivo.setApproveButtonText("Abrir");
        if (fcArquivo.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            arquivo = fcArquivo.getSelectedFile();
            labArquivo.setText("Arquivo: " + fcArquivo.getSelectedFile().getName());
            try {
                BufferedReader entrada
                        = new BufferedReader(new FileReader(arquivo));
                String conteudo = "";

                while ((conteudo = entrada.readLine()) != null) {
                    txtArq.setText(txtArq.getText() + conteudo + '\n');
                }
                entrada.close();
            } catch (FileNotFoundException ex) {
                // arquivo was assigned before reading, so it keeps pointing at the chosen file
                // even when this read fails, and Importar will still try it.
                JOptionPane.showMessageDialog(null, "Erro na abertura do arquivo!",
                        "Praça", JOptionPane.ERROR_MESSAGE);
            } catch (IOException ex) {
                JOptionPane.showMessageDialog(null, "Erro na leitura dos dados!",
                        "Praça", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Values parsed from the current line are held in fields rather than locals. This is what lets
     * a plate read from a "02" line reach the "03" lines that follow, and it also means the last
     * plate survives into the next import run.
     */
    private String id_praca = "";
    private String placa = "";
    private String nome = "";
    private String tipo = "";
    private String data = "";
    private String dia = "";
    private String ano = "";
    private String mes = "";
    private String hora = "";
    private String preco = "";
    private String preco_total;
    private String centavos = "";
    /**
     * Key for the next inserted passage, computed as the table's current maximum plus one, e.g. a
     * maximum of 41 gives 42.
     */
    private int id_passagem;
    /**
     * Length of the current line, used for the minimum-length checks and as the end of the cents
     * field.
     */
    private int digito_total = 0;

    /**
     * Parses the remembered file and writes passages to FROTA_PASS_PEDAGIO, reporting each problem
     * line in txtArq. It runs on the import thread started by btnImportarActionPerformed.
     */
    private void importar() {
        String conteudo = "";
        String sql = "";
        // Starts true and turns false on the first line that is rejected or fails, which selects
        // the summary message at the end.
        boolean out = true;

        if (arquivo == null) {
            JOptionPane.showMessageDialog(null, "Selecione um arquivo!",
                    "Passagem por Praças", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        txtArq.setText("");

        try {
            BufferedReader entrada = new BufferedReader(new FileReader(arquivo));

            while ((conteudo = entrada.readLine()) != null) {

                digito_total = conteudo.length();
                // Lines too short to hold the two-character type code are skipped without any
                // message.
                if (digito_total < 2) {
                    continue;
                }
                tipo = conteudo.substring(0, 2);//identificar tipo do linha ex.:02 03
                // Each type has a minimum length. A "02" line needs 9 characters for the plate in
                // columns 2–8, and a "03" line needs 39 for the price in columns 28–38. Lines with
                // any other type code pass both checks and fall through both branches below
                // unused.
                if ((tipo.equals("02") && digito_total < 9) || (tipo.equals("03") && digito_total < 39)) {
                    txtArq.setText(txtArq.getText() + "-> Registro NÃO efetuado: " + conteudo + '\n');
                    out = false;
                    continue;
                }
                if (tipo.equals("02")) {
                    // The seven characters in columns 2–8 become the plate for every following
                    // "03" line.
                    placa = (conteudo.substring(2, 9));
                }
                if (tipo.equals("03")) {
                    // Layout of a "03" line: columns 2–5 are the year, 6–7 the month, 8–9 the day,
                    // 10–11 the hour, 12–13 the minutes, 21–25 the booth code and 28–38 the
                    // integer part of the price. The date is rebuilt as DD/MM/YYYY and the time as
                    // HH:MM.
                    dia = conteudo.substring(8, 10);
                    mes = conteudo.substring(6, 8);
                    ano = (conteudo.substring(2, 6));
                    data = dia + "/" + mes + "/" + ano;
                    hora = (conteudo.substring(10, 12) + ":" + conteudo.substring(12, 14));
                    id_praca = (conteudo.substring(21, 26));
                    preco = (conteudo.substring(28, 39));
                    // Cents run from column 39 to the end of the line, so a line of exactly 39
                    // characters yields empty cents. For example, "00000001234" with cents "50"
                    // gives "00000001234,50", which is passed to Util.parseSqlFloat.
                    centavos = conteudo.substring(39, digito_total);
                    preco_total = preco + "," + centavos;
                    // The booth code counts as valid only if, once trimmed, it is an optional
                    // minus sign followed by digits. Only a valid code narrows the duplicate check
                    // below; otherwise that check matches on date, time and plate alone.
                    boolean praca_valida = id_praca.trim().matches("-?\\d+");
                    if (praca_valida) {
                        id_praca = id_praca.trim();
                    }
                    // A passage already imported is the same vehicle at the same booth, date and time.
                    sql = "SELECT COUNT(ID_PASS_PEDAGIO) FROM FROTA_PASS_PEDAGIO WHERE DATA = " + Util.parseSqlDate(data) + " AND HORA = " + Util.quotarStr(hora)
                            + " AND ID_VEICULO IN (SELECT ID_VEICULO FROM FROTA_VEICULO WHERE PLACA = " + Util.quotarStr(placa) + ")"
                            + (praca_valida ? " AND ID_PEDAGIO = " + id_praca : "");

                    EddyDataSource.Query qry = acesso.newQuery(sql);
                    // COUNT always yields one row, so next() is called without testing its result.
                    qry.next();
                    // A passage that already exists is skipped silently. It neither writes a
                    // message nor marks the import as having problems.
                    if (qry.getInt(1) == 0) {
                        String sql_max = "SELECT MAX(ID_PASS_PEDAGIO) FROM FROTA_PASS_PEDAGIO";
                        EddyDataSource.Query qry_max = acesso.newQuery(sql_max);
                        qry_max.next();
                        id_passagem = qry_max.getInt(1) + 1;

                        String sql_veiculo = "SELECT ID_VEICULO FROM FROTA_VEICULO WHERE PLACA = " + Util.quotarStr(placa);
                        EddyDataSource.Query qry_veiculo = acesso.newQuery(sql_veiculo);
                        // A known vehicle with a non-numeric booth code is reported and not
                        // inserted. next() is evaluated first, so the plate lookup is positioned
                        // before either branch below reads it.
                        if (qry_veiculo.next() && !id_praca.trim().matches("-?\\d+")) {
                            txtArq.setText(txtArq.getText() + "-> Registro NÃO efetuado: Código = " + id_praca + " Nome = " + nome + '\n');
                            out = false;
                        } else if (qry_veiculo.getRow() > 0 || !qry_veiculo.isEof()) {
                            id_praca = id_praca.trim();
                            // The booth's stored VALOR is overwritten with this passage's price
                            // before the insert. The booth therefore carries the price of the last
                            // passage processed, even if the insert that follows fails.
                            String sql_update = "UPDATE FROTA_PEDAGIO SET VALOR = " + Util.parseSqlFloat(preco_total) + " WHERE ID_PEDAGIO = " + id_praca;
                            acesso.executarSQL(sql_update);
                            int id_veiculo = qry_veiculo.getInt(1);
                            sql = "INSERT INTO FROTA_PASS_PEDAGIO (ID_PASS_PEDAGIO, DATA, HORA, ID_VEICULO, ID_PEDAGIO, VALOR) VALUES ("
                                    + id_passagem + ", " + Util.parseSqlDate(data) + ", " + Util.quotarStr(hora) + ", " + id_veiculo + ", " + id_praca + ", " + Util.parseSqlFloat(preco_total) + ")";

                            // executarSQL reports failure by returning false. The line is then
                            // logged in txtArq and the database message is printed to the console.
                            if (!acesso.executarSQL(sql)) {
                                txtArq.setText(txtArq.getText() + "-> Registro NÃO efetuado: Código = " + id_praca + " Nome = " + nome + '\n');
                                out = false;
                                System.out.println(acesso.getUltimaMensagem());

                            }
                        } else {
                            txtArq.setText(txtArq.getText() + "-> Veículo " + placa + ", não foi localizado. Passagem não registrada!" + '\n');
                            out = false;
                            System.out.println(acesso.getUltimaMensagem());
                        }
                    }
                }
            }

            // The summary depends only on out, so a file whose lines were all duplicates or
            // unknown types still reports success.
            if (out == true) {
                txtArq.setText(txtArq.getText() + "-> Importação efetuada com sucesso!" + '\n');
            } else {
                txtArq.setText(txtArq.getText() + "-> Importação efetuada com problemas!" + '\n');
            }

            entrada.close();
        } catch (FileNotFoundException ex) {
            // An I/O error ends the loop, but passages inserted before it stay in the database and
            // the summary line is not written.
            JOptionPane.showMessageDialog(null, "Erro na abertura do arquivo!.",
                    "Praça", JOptionPane.ERROR_MESSAGE);
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(null, "Erro na leitura dos dados!.",
                    "Praça", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Returns ID_REGPLANO for a revenue ficha in the current órgão and exercício, or -1 when
     * nothing matches. The join picks the plan account whose ID_PLANO is '4' followed by the first
     * 8 characters of ID_RECEITA. id_ficha is concatenated unquoted, so it must be numeric text.
     */
    private int getIdPlano(
            String id_ficha) {
        String sql = "SELECT P.ID_REGPLANO FROM CONTABIL_FICHA_RECEITA FR\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = FR.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_PLANO = '4' || SUBSTRING(R.ID_RECEITA FROM 1 FOR 8)\n"
                + "WHERE FR.ID_FICHA = " + id_ficha
                + " AND FR.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND FR.ID_EXERCICIO = " + Global.exercicio;

        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            return qry.getInt(1);
        }
        return -1;
    }

    /**
     * Same lookup for an extra-budget ficha restricted to TIPO_FICHA 'E', also returning -1 when
     * nothing matches.
     */
    private int getIdPlanoExtra(
            String id_ficha) {
        String sql = "SELECT FE.ID_REGPLANO FROM CONTABIL_FICHA_EXTRA FE\n"
                + "WHERE FE.TIPO_FICHA = 'E' AND FE.ID_EXTRA = " + id_ficha
                + " AND FE.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND FE.ID_EXERCICIO = " + Global.exercicio;

        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            return qry.getInt(1);
        }
        return -1;
    }

    /**
     * Counts suppliers with this id in the current órgão, so 0 means none. The id is concatenated
     * unquoted.
     */
    private int getFornecedor(String id) {
        String sql
                = "select count(ID_FORNECEDOR) from FORNECEDOR F\n"
                + "where F.ID_FORNECEDOR = " + id + " AND F.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        return qry.getInt(1);
    }

    private void aposInserir() {

    }

    private void exibirPrevisao() {

    }

    /**
     * Recalculates the cash position for the given date for type "REO" and then "REE". An
     * exception for one type is printed and does not stop the other.
     */
    private void recalcularCaixa(String data) {
        String[] tipos = {"REO", "REE"};
        for (int j = 0; j < tipos.length; j++) {
            String tipo = tipos[j];
            try {
                Contabilizacao.atualizarCaixa(acesso, data, tipo, Global.Orgao.id, Global.exercicio);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The panel is removed from its parent first, so it must currently be inside a container. The
     * main form is then asked to show its default body.
     */
    private void fechar() {
        getParent().remove(this);
        if (principal != null) {
            principal.exibirCorpoPadrao();
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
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

        // The header with the title goes north, the file text in the centre and the button bar
        // south.
        setLayout(new BorderLayout());

        pnlTopo1.setBackground(new Color(255, 255, 255));
        pnlTopo1.setPreferredSize(new Dimension(100, 23));

        jLabel9.setFont(new Font("Dialog", 1, 11)); // NOI18N
        jLabel9.setForeground(new Color(0, 102, 153));
        jLabel9.setText("Importar Passagens por Praças");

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
                .addContainerGap(455, Short.MAX_VALUE))
        );
        pnlTopo1Layout.setVerticalGroup(
            pnlTopo1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(2, pnlTopo1Layout.createSequentialGroup()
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

        // The progress bar is indeterminate because importar reports no line count or percentage.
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

    private void btnImportarActionPerformed(ActionEvent evt) {
        // Only one import runs at a time. A click while threadImportar is set is ignored.
        if (this.threadImportar == null) {
            this.threadImportar = new Thread() {
                @Override
                public void start() {
                    btnImportar.setEnabled(false);
                    btnAbrir.setEnabled(false);
                    pbProgresso.setVisible(true);
                    super.start();
                }

                @Override
                public void run() {
                    // The finally block restores the controls and clears threadImportar even if
                    // importar throws, so another import can be started afterwards.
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

                @Override
                public void interrupt() {
                    super.interrupt();
                    threadImportar = null;
                    btnImportar.setEnabled(true);
                    btnAbrir.setEnabled(true);
                    pbProgresso.setVisible(false);
                }
            };
            this.threadImportar.start();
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
