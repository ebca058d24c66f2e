/*
 * Modal Swing dialog that searches the FROTA_MOTORISTA table by control number or by name prefix,
 * and passes the chosen driver to a Callback supplied by the caller. Each search builds one SQL
 * query from the combo box and the text field. It fills the two-column table model and, in the
 * same order, a Hashtable from row index to Motorista, so a selected table row maps straight to
 * its record. The public buscar(String, int) runs the search first, then either confirms a single
 * match without showing the window or shows the window so the user can pick. Confirming with the
 * button or F5 sends the selected Motorista, or null, to the callback and sets ok; closing the
 * window any other way sends null.
 */
package frota;

import componente.HotkeyDialog;
import componente.Util;

import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Hashtable;

import javax.swing.JTable;
import javax.swing.SwingConstants;

public class DlgBuscaMotorista extends HotkeyDialog {

    /**
     * Receives the result: the chosen Motorista from btnOk, or null when nothing is selected or
     * the window closes without confirmation. When this is null, no result is delivered at all.
     */
    private Callback callback;
    /**
     * Becomes true once Ok confirms; formWindowClosed reads it so that a confirmed dialog does not
     * also send a null result when it closes.
     */
    private boolean ok = false;
    private EddyTableModel dadosMotorista = new EddyTableModel();
    private Connection transacao;
    /**
     * Maps the Integer row index (0, 1, 2, ... in query order) to that row's Motorista. It is
     * rebuilt together with the table rows on each search, so table row i and key i describe the
     * same driver.
     */
    private Hashtable motoristas = new Hashtable();
    /**
     * Interrupted on close only when not null; buscar sets it back to null after each search.
     */
    private Thread preencherGrid = null;

    /**
     * One row of the query: ID_MOTORISTA, NOME and NCONTROLE as read in buscar. An SQL NULL in the
     * numeric columns arrives as 0, because ResultSet.getInt returns 0 for NULL.
     */
    public class Motorista {

        private int id_motorista;
        private String nome;
        private int ncontrole;

        public int getId_motorista() {
            return id_motorista;
        }

        public void setId_motorista(int id_motorista) {
            this.id_motorista = id_motorista;
        }

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }

        public int getNcontrole() {
            return ncontrole;
        }

        public void setNcontrole(int ncontrole) {
            this.ncontrole = ncontrole;
        }
    }

    /**
     * Implemented by the caller; acao is invoked with the chosen Motorista, or with null when the
     * search ends without a selection.
     */
    public static abstract class Callback {

        public abstract void acao(Motorista motorista);
    }

    /**
     * Disposing a displayed window fires windowClosed, so formWindowClosed runs after this call as
     * well as after a close from the title bar.
     */
    private void fechar() {
        this.dispose();
    }

    /**
     * Replaces the placeholder model from initComponents with two columns, control number then
     * name. tamanhoColunas is indexed by column, so a column added here needs a matching width, or
     * the loop throws ArrayIndexOutOfBoundsException.
     */
    private void iniciarTabela() {
        EddyTableModel.Column c = new EddyTableModel.Column();

        //ncontrole
        c = new EddyTableModel.Column();
        c.setColumn("N. de Controle");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.NUMERIC);
        this.dadosMotorista.addColumn(c);

        //nome
        c = new EddyTableModel.Column();
        c.setColumn("Nome");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        this.dadosMotorista.addColumn(c);


        tblPrincipal.setModel(dadosMotorista);
        int[] tamanhoColunas = {80, 300};

        for (int i = 0; i < this.tblPrincipal.getColumnModel().getColumnCount(); i++) {
            this.tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            this.tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
    }

    /**
     * Cria um novo formulário DlgBuscaMotorista
     * @param transacao Conexão com o banco de dados
     * @param callback método callback para retornar o resultado da busca
     */
    public DlgBuscaMotorista(Connection transacao, Callback callback) {
        // initComponents must run before iniciarTabela because it creates tblPrincipal. setSize
        // comes after pack, so it overrides the packed size with 500 by 300.
        super(null, true);
        this.transacao = transacao;
        initComponents();
        this.setSize(500, 300);
        this.callback = callback;
        super.centralizar();
        this.iniciarTabela();
    }

    /**
     * Gives the column name for the WHERE clause from the combo index: 0 gives NCONTROLE and 1
     * gives NOME, matching the item order set in initComponents.
     */
    private String getCampo() {
        switch (this.txtBuscarPor.getSelectedIndex()) {
            case 0:
                return "NCONTROLE";
            case 1:
                return "NOME";
            default:
                return null;
        }
    }

    private String getBusca() {
        switch (this.txtBuscarPor.getSelectedIndex()) {
            case 0: {
                // somente números entram no SQL; qualquer outro texto não encontra nada
                String texto = this.txtBusca.getText().trim();
                // SQL evaluates NCONTROLE=NULL as unknown, so the query returns no rows. For
                // example, "12a" becomes NULL, while " 42 " becomes 42 after trim.
                return texto.matches("-?\\d+") ? texto : "NULL";
            }
            case 1: // Palavra-chave começando a busca por nome começa com...
                // Name searches keep the text untrimmed, upper-case it and append %, then pass it
                // through Util.quotarStr. For example, "ana" becomes the pattern ANA% and, with
                // UPPER applied to the column in buscar, matches any name starting with ANA in any
                // case.
                return Util.quotarStr(this.txtBusca.getText().toUpperCase() + '%');
            case 2:
                return Util.quotarStr(this.txtBusca.getText().toUpperCase() + '%');
            default:
                return null;
        }
    }

    /**
     * tipo_busca 0 selects the control-number search and any other value selects the name search.
     * With exactly one row, that row is selected and confirmed through btnOkActionPerformed, which
     * delivers it to the callback and disposes the dialog without showing it. Zero or several rows
     * open the dialog with the search text already filled in.
     */
    public void buscar(String descricao, int tipo_busca) {

        if (tipo_busca == 0) {
            this.txtBuscarPor.setSelectedIndex(0);
        } else {
            this.txtBuscarPor.setSelectedIndex(1);
        }

        this.txtBusca.setText(descricao);
        buscar();
        if (this.dadosMotorista.getRowCount() == 1) {
            tblPrincipal.setRowSelectionInterval(0, 0);
            btnOkActionPerformed(null);
        } else {
            this.setVisible(true);
        }
    }

    private void buscar() {
        // Old rows are cleared before the query, so a failed query leaves the table empty.
        this.dadosMotorista.clearRows(false);
        this.pbProgresso.setVisible(true);

        // For control number the clause reads NCONTROLE=<number or NULL>. For name it reads
        // UPPER(NOME) LIKE <pattern>, for example WHERE UPPER(NOME) LIKE 'ANA%'. In both cases the
        // rows come back in alphabetical order of name.
        String sql
                = "SELECT DISTINCT M.ID_MOTORISTA, M.NOME, M.NCONTROLE FROM FROTA_MOTORISTA M\n\n"
                + "WHERE "
                + (this.txtBuscarPor.getSelectedIndex() != 0 ? "UPPER(" + getCampo() + ") LIKE " : getCampo() + "=") + getBusca()
                + "\nORDER BY M.NOME";

        Statement stmt = null;
        try {
            stmt = this.transacao.createStatement();
            ResultSet qry = stmt.executeQuery(sql);
            int j = 0;
            // Cleared only after the query succeeds. j counts from 0, so its keys line up with the
            // indexes of the rows added to dadosMotorista.
            this.motoristas.clear();
            while (qry.next()) {
                Motorista m = new Motorista();
                m.setId_motorista(qry.getInt(1));
                m.setNcontrole(qry.getInt(3));
                m.setNome(qry.getString(2));

                // The grid shows NCONTROLE as text from getString(3), while the Motorista keeps
                // getInt(3). Each new row is announced to the table with fireTableRowsInserted for
                // its own index.
                EddyTableModel.Row r = this.dadosMotorista.addRow(false);
                r.setCellData(0, qry.getString(3));
                r.setCellData(1, qry.getString(2));
                this.motoristas.put(j++, m);
                int i = this.dadosMotorista.getRowCount() - 1;
                this.dadosMotorista.fireTableRowsInserted(i, i);
            }
            qry.getStatement().close();

        } catch (SQLException ex) {
            // SQL errors are rethrown unchecked after finally has run, so they leave buscar and
            // reach the key handler or the caller of the public buscar.
            throw new RuntimeException(ex);
        } finally {
            // Runs on both success and failure: it closes the statement, ignoring any close error,
            // and hides the progress bar again.
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException ex) {
                }
            }
            this.pbProgresso.setVisible(false);
        }
        this.preencherGrid = null;
        // A final full refresh redraws the table even when no rows were inserted.
        this.dadosMotorista.fireTableDataChanged();
    }

    /**
     * F5 confirms the current selection exactly like the Ok button, whose label names this key.
     */
    protected void eventoF5() {
        btnOkActionPerformed(null);
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new javax.swing.JPanel();
        pnlCentro = new javax.swing.JPanel();
        pnlCorpo = new javax.swing.JPanel();
        jSeparator1 = new javax.swing.JSeparator();
        jLabel1 = new javax.swing.JLabel();
        txtBusca = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        txtBuscarPor = new javax.swing.JComboBox();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblPrincipal = new javax.swing.JTable();
        pnlBaixo = new javax.swing.JPanel();
        btnOk = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JSeparator();
        pbProgresso = new javax.swing.JProgressBar();
        jPanel2 = new javax.swing.JPanel();
        lblTexto = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();

        // With DISPOSE_ON_CLOSE, a close from the title bar disposes the dialog, which fires
        // windowClosed and so the null callback in formWindowClosed.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Busca");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
        });
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(java.awt.event.ComponentEvent evt) {
                formComponentShown(evt);
            }
        });

        jPanel1.setLayout(new java.awt.BorderLayout());

        pnlCentro.setBackground(new java.awt.Color(255, 255, 255));
        pnlCentro.setLayout(new java.awt.BorderLayout());

        pnlCorpo.setBackground(new java.awt.Color(250, 250, 250));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        jLabel1.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel1.setText("Busca:");

        txtBusca.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtBusca.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtBuscaKeyPressed(evt);
            }
        });

        jLabel2.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel2.setText("Buscar por:");

        txtBuscarPor.setBackground(new java.awt.Color(250, 250, 255));
        txtBuscarPor.setFont(new java.awt.Font("Dialog", 1, 11));
        txtBuscarPor.setForeground(new java.awt.Color(0, 0, 102));
        // The order of these items defines the indexes that getCampo, getBusca and both buscar
        // methods rely on: 0 is control number and 1 is name.
        txtBuscarPor.setModel(new javax.swing.DefaultComboBoxModel(new String[]{"N. de Controle", "Nome"}));

        // Empty placeholder model; the constructor replaces it through iniciarTabela.
        tblPrincipal.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{},
                new String[]{}));
        jScrollPane1.setViewportView(tblPrincipal);

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
                pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 437, Short.MAX_VALUE).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jLabel2).add(txtBuscarPor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 106, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(txtBusca, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 295, Short.MAX_VALUE).add(jLabel1)).addContainerGap()).add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup().addContainerGap().add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 413, Short.MAX_VALUE).addContainerGap()));
        pnlCorpoLayout.setVerticalGroup(
                pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jLabel2).add(jLabel1)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(txtBuscarPor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(txtBusca, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 183, Short.MAX_VALUE).addContainerGap()));
        pnlCentro.add(pnlCorpo, java.awt.BorderLayout.CENTER);

        jPanel1.add(pnlCentro, java.awt.BorderLayout.CENTER);

        pnlBaixo.setBackground(new java.awt.Color(237, 237, 237));

        btnOk.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        btnOk.setMnemonic('O');
        btnOk.setText("F5 - Ok");
        btnOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOkActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        // Indeterminate and hidden until buscar shows it for the length of a query.
        pbProgresso.setIndeterminate(true);
        pbProgresso.setVisible(false);

        org.jdesktop.layout.GroupLayout pnlBaixoLayout = new org.jdesktop.layout.GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
                pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup().addContainerGap().add(pbProgresso, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 312, Short.MAX_VALUE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(btnOk, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 95, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addContainerGap()).add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 437, Short.MAX_VALUE));
        pnlBaixoLayout.setVerticalGroup(
                pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(pnlBaixoLayout.createSequentialGroup().add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING).add(pbProgresso, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 24, Short.MAX_VALUE).add(btnOk)).addContainerGap()));
        jPanel1.add(pnlBaixo, java.awt.BorderLayout.PAGE_END);

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));
        jPanel2.setPreferredSize(new java.awt.Dimension(100, 65));

        lblTexto.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 12));
        lblTexto.setText("Busca de motoristas");

        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/eddydata/img/lupa_47.png")));

        org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel2Layout.createSequentialGroup().addContainerGap().add(lblTexto).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 221, Short.MAX_VALUE).add(jLabel6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 59, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)));
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jLabel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 65, Short.MAX_VALUE).add(jPanel2Layout.createSequentialGroup().add(23, 23, 23).add(lblTexto).addContainerGap(27, Short.MAX_VALUE)));
        jPanel1.add(jPanel2, java.awt.BorderLayout.NORTH);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents

    private void formComponentShown(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentShown
        // Focus goes to the text field so that typing, Enter and the arrow keys reach
        // txtBuscaKeyPressed straight away.
        this.txtBusca.requestFocus();
    }//GEN-LAST:event_formComponentShown

    private void txtBuscaKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtBuscaKeyPressed

        // i stays -1 for Enter and other keys, which skips the scrolling step at the end. An arrow
        // key sets i to the target row: with three rows and row 1 selected, Down gives i = 2 and
        // selects the last row; with no selection, Down gives 0 and selects the first.
        int i = -1;

        switch (evt.getKeyCode()) {
            case KeyEvent.VK_ENTER:
                buscar();
                break;
            case KeyEvent.VK_UP:
                // Up from row 0 gives -1, which fails the i >= 0 test, so the selection stays on
                // the first row.
                if (this.tblPrincipal.getModel().getRowCount() != 0) {
                    i = tblPrincipal.getSelectedRow() - 1;
                    if (i >= 0) {
                        this.tblPrincipal.setRowSelectionInterval(i, i);
                    }
                }
                break;
            case KeyEvent.VK_DOWN:
                if (this.tblPrincipal.getModel().getRowCount() != 0) {
                    i = this.tblPrincipal.getSelectedRow() + 1;
                    // Down from the last row gives an index equal to the row count, so the
                    // selection stays on the last row.
                    if (i < tblPrincipal.getModel().getRowCount()) {
                        this.tblPrincipal.setRowSelectionInterval(i, i);
                    }
                }
                break;
            default:
                break;
        }

        // torna o item selecionado visível
        if (i != -1) {
            // Scrolls the table so the row just reached by the arrow key is visible while focus
            // stays in the text field.
            Rectangle r = this.tblPrincipal.getCellRect(i, 0, true);
            this.tblPrincipal.scrollRectToVisible(r);
        }
    }//GEN-LAST:event_txtBuscaKeyPressed

    private void formWindowClosed(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosed
        // Sends null only when Ok was not pressed. A confirmed dialog thus gives the callback one
        // result, and a dismissed one gives null.
        if (callback != null && this.ok == false) {
            callback.acao(null);
        }

        if (this.preencherGrid != null) {
            this.preencherGrid.interrupt();
        }

    }//GEN-LAST:event_formWindowClosed

    private void btnOkActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnOkActionPerformed
        if (callback != null) {
            // getSelectedRow is used directly as the key into motoristas. This works because
            // buscar filled both the table rows and the map in the same order.
            if (this.tblPrincipal.getSelectedRow() != -1) {
                Motorista m = (Motorista) this.motoristas.get(this.tblPrincipal.getSelectedRow());
                callback.acao(m);
            } else {
                callback.acao(null);
            }
        }
        // ok must be set before fechar: disposing fires windowClosed, and with ok still false,
        // formWindowClosed would send a second, null result.
        ok = true;
        fechar();
    }//GEN-LAST:event_btnOkActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnOk;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JLabel lblTexto;
    private javax.swing.JProgressBar pbProgresso;
    private javax.swing.JPanel pnlBaixo;
    private javax.swing.JPanel pnlCentro;
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JTable tblPrincipal;
    private javax.swing.JTextField txtBusca;
    private javax.swing.JComboBox txtBuscarPor;
    // End of variables declaration//GEN-END:variables
}
