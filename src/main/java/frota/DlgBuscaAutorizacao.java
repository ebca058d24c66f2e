/*
 * A dialog that lists pending authorizations (FROTA_AUTORIZACAO rows with AUTORIZACAO_RETORNADA =
 * 0, joined to their driver) and hands the chosen one to a Callback. The constructor builds the
 * components, sets up three table columns and loads every pending row. buscar(String,int) or the
 * Enter key reruns the query, filtered by control number or by driver-name prefix. Each load fills
 * the table model and ht1 in the same order, so the selected row index is the key that fetches the
 * matching Autorizacao. OK or F5 passes the selection, or null, to the callback; closing the
 * window without confirming passes null.
 */
package frota;

import componente.HotkeyDialog;

import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Hashtable;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Tela de busca de autorizações pendentes
 *
 */
public class DlgBuscaAutorizacao extends HotkeyDialog {

    /**
     * Receives the chosen authorization or null; it may itself be null, so every use checks it
     * first.
     */
    private Callback callback;
    /**
     * Set to true only in btnOkActionPerformed, before the window is disposed; formWindowClosed
     * reads it so that a confirmed choice is not followed by a second call to the callback with
     * null.
     */
    private boolean ok = false;

    /**
     * Columns are added once in iniciarTabela; rows are cleared and refilled by each query.
     */
    private EddyTableModel dadosAutorizacao = new EddyTableModel();
    /**
     * Connection supplied by the caller and used for every query; nothing in this class closes it.
     */
    private Connection transacao;
    /**
     * Maps a row position, an Integer starting at 0, to the Autorizacao built from the same result
     * row; it is cleared on each load so its keys line up with the table rows.
     */
    private Hashtable ht1 = new Hashtable();

    /**
     * Both loading methods set this back to null when they finish, and formWindowClosed interrupts
     * it whenever it is not null.
     */
    private Thread preencherGrid = null;

    /**
     * Holds the three columns of one result row and is the value passed to Callback.acao.
     */
    public class Autorizacao {

        private int id_autorizacao;
      
        private String usuario_solicitacao;
        
        private String nome_motorista;

        

        public int getId_autorizacao() {
            return id_autorizacao;
        }

        public void setId_autorizacao(int id_autorizacao) {
            this.id_autorizacao = id_autorizacao;
        }

      

       

        public String getUsuario_solicitacao() {
            return usuario_solicitacao;
        }

        public void setUsuario_solicitacao(String usuario_solicitacao) {
            this.usuario_solicitacao= usuario_solicitacao;
        }

        /**
         * @return the nome_motorista
         */
        public String getNome_motorista() {
            return nome_motorista;
        }

        /**
         * @param nome_motorista the nome_motorista to set
         */
        public void setNome_motorista(String nome_motorista) {
            this.nome_motorista = nome_motorista;
        }
        }
    

    /**
     * Supplied by the caller; acao gets the chosen Autorizacao, or null when OK is pressed with no
     * row selected or the window is closed without confirming.
     */
    public static abstract class Callback {

        abstract public void acao(Autorizacao autorizacao);
    }

    /**
     * Fecha a tela
     *
     */
    private void fechar() {
        // dispose fires windowClosed, so formWindowClosed runs after this; on the OK path ok is
        // already true by then.
        dispose();
    }

    /**
     * Inicia a tabela
     *
     */
    private void iniciarTabela() {
        // The column order set here must match the cell indices 0, 1 and 2 written by
        // preencherTabela and buscar.
        EddyTableModel.Column c = new EddyTableModel.Column();
        c = new EddyTableModel.Column();
        c.setColumn("N. de Controle");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.NUMERIC);
        dadosAutorizacao.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Nome Motorista");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        dadosAutorizacao.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Usuario");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        dadosAutorizacao.addColumn(c);

        tblPrincipal.setModel(dadosAutorizacao);

        // Widths are indexed by column position, so this array needs one entry per column added
        // above, or the loop below indexes past its end.
        int[] tamanhoColunas = new int[]{80, 300, 100};

        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }

    }

    /**
     * Order matters: initComponents creates tblPrincipal before iniciarTabela attaches the model
     * to it, and preencherTabela loads every pending row before the dialog is shown. setSize comes
     * after the pack call inside initComponents and replaces the packed size.
     */
    public DlgBuscaAutorizacao(Connection transacao, Callback callback) {
        super(null, true);
        this.transacao = transacao;
        initComponents();
        this.setSize(500, 300);
        this.callback = callback;

        super.centralizar();

        iniciarTabela();

        preencherTabela();
    }

    /**
     * A tipo_busca of 0 selects the control-number search and any other value selects the driver
     * search. With exactly one result the row is selected and confirmed at once, so the callback
     * gets it and the dialog is disposed without being made visible; with zero or several results
     * the dialog is shown. For example, buscar("12", 0) with one pending authorization 12 goes
     * straight to the callback.
     */
    public void buscar(String descricao, int tipo_busca) {

        if (tipo_busca == 0) {
            txtBuscarPor.setSelectedIndex(0);
        } else {
            txtBuscarPor.setSelectedIndex(1);
        }
        this.txtBusca.setText(descricao);
        buscar();
        if (dadosAutorizacao.getRowCount() == 1) {
            tblPrincipal.setRowSelectionInterval(0, 0);
            btnOkActionPerformed(null);
        } else {
            setVisible(true);
        }

    }

    /**
     * Preenche a tabela de dados com o conteúdo vindo do banco de dados
     */
    private void preencherTabela() {
        // Loads every pending authorization without a filter; DISTINCT removes repeated rows from
        // the join.
        dadosAutorizacao.clearRows(false);


        // The progress bar shows during the load, and the finally block hides it again even when
        // the query fails.
        pbProgresso.setVisible(true);

        String sql
                = "SELECT DISTINCT A.ID_AUTORIZACAO, M.NOME , A.USUARIO_SOLICITACAO FROM FROTA_AUTORIZACAO A  \n"
                + "INNER join frota_motorista M  ON A.ID_MOTORISTA = M.ID_MOTORISTA \nWHERE AUTORIZACAO_RETORNADA = 0 \n"
                + "ORDER BY A.ID_AUTORIZACAO";

        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);

            int j = 0;

            ht1.clear();

            // Each result row produces both an Autorizacao and a table row; j counts rows from 0,
            // so key j is the index of the row just added, given that the table was cleared first.
            while (qry.next()) {
                Autorizacao a = new Autorizacao();
                a.setId_autorizacao(qry.getInt(1));
                a.setNome_motorista(qry.getString(2));

                a.setUsuario_solicitacao(qry.getString(3));

                EddyTableModel.Row r = dadosAutorizacao.addRow(false);

                // The id is shown through getString as text, while the Autorizacao keeps it as an
                // int from getInt.
                r.setCellData(0, qry.getString(1));
                r.setCellData(1, qry.getString(2));
                r.setCellData(2, qry.getString(3));

                ht1.put(j++, a);

                //Faz a tabela ser atualizada de forma incremental
                int i = dadosAutorizacao.getRowCount() - 1;

                // Announces only the row just added: after the third row, i = 3 - 1 = 2.
                dadosAutorizacao.fireTableRowsInserted(i, i);
            }

            // Closing the Statement that produced the result set also closes the result set, as
            // JDBC specifies; this happens only when the loop completes.
            qry.getStatement().close();

        } catch (SQLException ex) {
            // SQL errors become unchecked exceptions, so a failure during construction propagates
            // out of the constructor.
            throw new RuntimeException(ex);
        } finally {
            pbProgresso.setVisible(false);
        }

        preencherGrid = null;

        // A full refresh notification after the incremental inserts, so the table repaints the
        // final contents.
        dadosAutorizacao.fireTableDataChanged();
    }

    /**
     * Atualiza o grid com base nos parametros digitados
     */
    private void buscar() {
        // The pending-only condition is always kept; the combo index picks which filter and
        // ordering are appended.
        String where_order_by = "\nWHERE AUTORIZACAO_RETORNADA = 0 ";

        dadosAutorizacao.clearRows(false);

    
        if (txtBuscarPor.getSelectedIndex() == 0) {
            // Index 0 ("N. de Controle") matches one id exactly, sorted by id; index 1
            // ("Motorista") matches a name prefix, sorted by name.
            where_order_by += "AND ID_AUTORIZACAO = ?\nORDER BY A.ID_AUTORIZACAO ASC";
        } else {
            where_order_by += "AND M.NOME LIKE ?\nORDER BY M.NOME ASC";
        }

        pbProgresso.setVisible(true);

        String sql = "SELECT A.ID_AUTORIZACAO, M.NOME , A.USUARIO_SOLICITACAO FROM FROTA_AUTORIZACAO A  "
                + "\n"
                + "INNER join frota_motorista M  ON A.ID_MOTORISTA = M.ID_MOTORISTA " + where_order_by;

        try {
            PreparedStatement stm = transacao.prepareStatement(sql);
            if (txtBuscarPor.getSelectedIndex() == 0) {
                try {
                    // The text is trimmed and parsed, so " 42 " becomes 42. Empty or non-numeric
                    // text throws NumberFormatException. The statement is closed before the
                    // exception is rethrown, the finally block still hides the progress bar, and
                    // the rows cleared above stay empty.
                    stm.setLong(1, Long.parseLong(txtBusca.getText().trim()));
                } catch (NumberFormatException ex) {
                    stm.close();
                    throw ex;
                }
            } else {
                // The input is uppercased and given a trailing wildcard, so "sil" becomes "SIL%",
                // which matches names that begin with SIL.
                stm.setString(1, txtBusca.getText().toUpperCase() + "%");
            }
            ResultSet qry = stm.executeQuery();

            int j = 0;

            // Cleared here for the same reason as in preencherTabela: the keys restart at 0 along
            // with the freshly cleared table rows.
            ht1.clear();

            while (qry.next()) {
               Autorizacao a = new Autorizacao();
                a.setId_autorizacao(qry.getInt(1));
                a.setNome_motorista(qry.getString(2));

                a.setUsuario_solicitacao(qry.getString(3));

                EddyTableModel.Row r = dadosAutorizacao.addRow(false);

                r.setCellData(0, qry.getString(1));
                r.setCellData(1, qry.getString(2));
                r.setCellData(2, qry.getString(3));

                ht1.put(j++, a);

                //Faz a tabela ser atualizada de forma incremental
                int i = dadosAutorizacao.getRowCount() - 1;

                dadosAutorizacao.fireTableRowsInserted(i, i);
            }

            qry.getStatement().close();

        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        } finally {
            pbProgresso.setVisible(false);
        }

        preencherGrid = null;

        dadosAutorizacao.fireTableDataChanged();
    }

    /**
     * Confirms the current selection exactly as the OK button does, matching the button's "F5 -
     * Ok" label.
     */
    protected void eventoF5() {
        this.btnOkActionPerformed(null);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Builds the header with title and icon at the top, the search fields and result table in
        // the centre, and the progress bar with the OK button at the bottom.
        jPanel1 = new JPanel();
        pnlCentro = new JPanel();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        jLabel1 = new JLabel();
        txtBusca = new javax.swing.JTextField();
        jLabel2 = new JLabel();
        txtBuscarPor = new JComboBox<>();
        jScrollPane1 = new JScrollPane();
        tblPrincipal = new JTable();
        pnlBaixo = new JPanel();
        btnOk = new JButton();
        jSeparator3 = new JSeparator();
        pbProgresso = new JProgressBar();
        jPanel2 = new JPanel();
        lblTexto = new JLabel();
        jLabel6 = new JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Busca");
        // The closed handler delivers null to the callback when nothing was confirmed; the shown
        // handler moves focus to the search field.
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
        // The index order is relied on elsewhere: 0 means control number and 1 means driver name,
        // in both search paths.
        txtBuscarPor.setModel(new DefaultComboBoxModel<>(new String[]{ "N. de Controle", "Motorista"}));

        // An empty placeholder model; iniciarTabela replaces it with dadosAutorizacao.
        tblPrincipal.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{

                },
                new String[]{}));
        jScrollPane1.setViewportView(tblPrincipal);

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(2, jSeparator1, GroupLayout.DEFAULT_SIZE, 601, Short.MAX_VALUE)
                .add(pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                                .add(jLabel2)
                                                .add(txtBuscarPor, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                                .add(txtBusca, GroupLayout.DEFAULT_SIZE, 469, Short.MAX_VALUE)
                                                .add(jLabel1)))
                                .add(2, jScrollPane1, GroupLayout.DEFAULT_SIZE, 581, Short.MAX_VALUE))
                        .addContainerGap())
                );
        pnlCorpoLayout.setVerticalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                                .add(jLabel2)
                                .add(jLabel1))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                .add(txtBuscarPor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .add(txtBusca, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 193, Short.MAX_VALUE)
                        .addContainerGap())
                );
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

        // Indeterminate mode animates without a known total; the bar stays hidden until a load
        // starts.
        pbProgresso.setIndeterminate(true);
        pbProgresso.setVisible(false);

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
                pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(2, pnlBaixoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(pbProgresso, GroupLayout.DEFAULT_SIZE, 480, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(btnOk, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())
                .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 601, Short.MAX_VALUE)
                );
        pnlBaixoLayout.setVerticalGroup(
                pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlBaixoLayout.createSequentialGroup()
                        .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(pnlBaixoLayout.createParallelGroup(GroupLayout.TRAILING)
                                .add(pbProgresso, GroupLayout.DEFAULT_SIZE, 24, Short.MAX_VALUE)
                                .add(btnOk))
                        .addContainerGap())
                );
        jPanel1.add(pnlBaixo, java.awt.BorderLayout.PAGE_END);

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));
        jPanel2.setPreferredSize(new java.awt.Dimension(100, 65));

        lblTexto.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 12));
        lblTexto.setText("Busca de Autorizações Pendentes");

        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/eddydata/img/lupa_47.png"))); // NOI18N

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                .add(2, jPanel2Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(lblTexto)
                        .addPreferredGap(LayoutStyle.RELATED, 337, Short.MAX_VALUE)
                        .add(jLabel6, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE))
                );
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jLabel6, GroupLayout.DEFAULT_SIZE, 65, Short.MAX_VALUE)
                .add(jPanel2Layout.createSequentialGroup()
                        .add(23, 23, 23)
                        .add(lblTexto)
                        .addContainerGap(27, Short.MAX_VALUE))
                );
        jPanel1.add(jPanel2, java.awt.BorderLayout.NORTH);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents

    /**
     * Focus goes to the search field so that typing, Enter and the arrow keys work as soon as the
     * dialog appears.
     */
    private void formComponentShown(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentShown
        txtBusca.requestFocus();
}//GEN-LAST:event_formComponentShown

    /**
     * Enter reruns the filtered search; Down and Up move the table selection by one row while
     * focus stays in the text field. With no selection getSelectedRow is -1, so Down gives -1 + 1
     * = 0 and selects the first row.
     */
    private void txtBuscaKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtBuscaKeyPressed
        int i = -1;

        switch (evt.getKeyCode()) {
            case KeyEvent.VK_ENTER:
                buscar();
                break;
            case KeyEvent.VK_DOWN:
                if (tblPrincipal.getModel().getRowCount() != 0) {
                    i = tblPrincipal.getSelectedRow() + 1;
                    if (i < tblPrincipal.getModel().getRowCount()) {
                        tblPrincipal.setRowSelectionInterval(i, i);
                    }
                }
                break;
            case KeyEvent.VK_UP:
                if (tblPrincipal.getModel().getRowCount() != 0) {

                    i = tblPrincipal.getSelectedRow() - 1;
                    // Up from the first row gives 0 - 1 = -1, so the selection stays put and the
                    // scroll step below is skipped.
                    if (i >= 0) {
                        tblPrincipal.setRowSelectionInterval(i, i);
                    }
                }
                break;  

        }

        // Scrolls so that the newly targeted row is visible inside the scroll pane.
        if (i != -1) {
            Rectangle r = tblPrincipal.getCellRect(i, 0, true);
            tblPrincipal.scrollRectToVisible(r);
        }
    }//GEN-LAST:event_txtBuscaKeyPressed

    /**
     * Runs after any dispose, whether from OK or from the window's close control; the callback
     * gets null only when OK was not used.
     */
    private void formWindowClosed(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosed
        if (callback != null) {
            if (ok == false) {
                callback.acao(null);
            }
        }

        if (preencherGrid != null) {
            preencherGrid.interrupt();
        }
}//GEN-LAST:event_formWindowClosed

    /**
     * The selected row index is the key into ht1, which works because both maps were filled in the
     * same order. ok is set before fechar so that formWindowClosed does not call the callback
     * again with null.
     */
    private void btnOkActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnOkActionPerformed
        if (callback != null) {
            if (tblPrincipal.getSelectedRow() != -1) {
                Autorizacao a = (Autorizacao) ht1.get(tblPrincipal.getSelectedRow());

                callback.acao(a);
            } else {
                callback.acao(null);
            }
        }

        ok = true;

        fechar();
}//GEN-LAST:event_btnOkActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnOk;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel lblTexto;
    private JProgressBar pbProgresso;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlCorpo;
    private JTable tblPrincipal;
    private JTextField txtBusca;
    private JComboBox txtBuscarPor;
    // End of variables declaration//GEN-END:variables

}
