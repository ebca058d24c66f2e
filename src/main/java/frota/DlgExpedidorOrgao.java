/*
 * Keeps the FROTA_INFRACAO_EXPEDIDOR table of issuing bodies through a dialog. A grid lists each
 * stored ID_ORGAO_EXPEDIDOR and NOME. The top text field with the Cadastrar button inserts a new
 * name, and the Alterar, Salvar and Cancelar links edit a grid row in place. All SQL runs on the
 * transaction connection opened in the constructor, and each successful write is committed at
 * once. The edit methods share statusGrid, posicaoEdicao and linhaAntiga: alterar or inserirInicia
 * first picks the row and sets the mode, then salvar or cancelar closes it and returns to
 * NAVEGACAO.
 */
package frota;

import componente.Acesso;
import componente.EddyLinkLabel;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import eddydata.modelo.tabela.CorTabela;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class DlgExpedidorOrgao extends HotkeyDialog {

    /**
     * Edit mode of the grid, applied by alterarStatusGrid: NAVEGACAO enables only Alterar, while
     * INSERCAO and ALTERACAO enable Salvar and Cancelar and disable Alterar.
     */
    enum StatusGrid {

        /**
         * Set by inserirInicia while a newly added blank row is being typed into; cancelar removes
         * that row again.
         */
        INSERCAO,
        /**
         * Set by alterar while an existing row is edited; linhaAntiga then holds its previous
         * cells, and valida reads the name from the grid instead of txtOrgao.
         */
        ALTERACAO,
        /**
         * Resting state with no row under edit; inserir reloads the whole grid only in this mode.
         */
        NAVEGACAO
    };
    // Controle da instância 
    private Acesso acesso;
    /**
     * **** Componentes extras ***********
     */
    // Conexão com o bando da dados em transação 
    private Connection connection;
    // Tabela de órgãos expedidores
    private EddyTableModel eddyModel;
    // Guarda o status da tabela
    private StatusGrid statusGrid;
    // Controla os campos para o modelo de inserção e edição
    private final EddyNumericField txtCodigo = new EddyNumericField();
    /**
     * Cell editor for the Nome column; typed text stays in this field until JTable stops editing
     * and writes it back into eddyModel.
     */
    private final JTextField txtNome = new JTextField();
    // Linha antiga. (Utilizada para alteração) de um campo
    private EddyTableModel.Row linhaAntiga;
    // Posição que está sendo editada (alterada ou inserida). 
    private int posicaoEdicao = -1;

    /**
     * Creates new form DlgExpedidorOrgao
     */
    public DlgExpedidorOrgao(Acesso acesso) {
        this.acesso = acesso;
        // Opened before iniciarTabela runs, because iniciarTabela ends in preencherTabela, which
        // queries through this connection; later inserts, updates and the rollback in salvar use
        // the same connection.
        this.connection = acesso.novaTransacao();
        initComponents();
        centralizar();
        // Must follow initComponents, since it replaces the generated tabela inside scrl, and its
        // first step, alterarStatusGrid, needs the link labels to exist already.
        iniciarTabela();
    }

    /**
     * Records the mode and toggles the three link labels; the click handlers shown call alterar,
     * salvar and cancelar without checking statusGrid themselves.
     */
    private void alterarStatusGrid(StatusGrid statusGrid) {
        this.statusGrid = statusGrid;
        // ALTERACAO falls through into INSERCAO, so both edit modes show the same label states.
        switch (statusGrid) {
            case ALTERACAO:
            case INSERCAO:
                lblAlterar.setEnabled(false);
                lblCancelar.setEnabled(true);
                lblSalvar.setEnabled(true);
                break;
            case NAVEGACAO:
                lblAlterar.setEnabled(true);
                lblCancelar.setEnabled(false);
                lblSalvar.setEnabled(false);
                break;
        }
    }

    /**
     * Builds the working grid: a fresh JTable on scrl with an EddyTableModel of two columns,
     * Código (INTEGER, right aligned) and Nome (VARCHAR, left aligned), then loads the stored rows
     * into it.
     */
    private void iniciarTabela() {
        // Starts in NAVEGACAO, so only Alterar is active before any edit begins.
        alterarStatusGrid(StatusGrid.NAVEGACAO);
        // A new JTable replaces the one from initComponents, and it has to be set as the viewport
        // of scrl for the grid to appear.
        tabela = new JTable();
        tabela.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11)); // NOI18N
        scrl.setViewportView(tabela);

        eddyModel = new EddyTableModel();

        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Código"); // NOI18N
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.INTEGER);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Nome"); // NOI18N
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        tabela.setModel(eddyModel);

        // Compondo a formatação das colunas.
        int[] tamanhoColunas = {10, 300};
        // The loop runs over the column model's count, so tamanhoColunas needs one width per
        // column; a third column with no third width would throw ArrayIndexOutOfBoundsException at
        // i = 2.
        for (int i = 0; i < tabela.getColumnModel().getColumnCount(); i++) {
            tabela.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tabela.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }

        txtCodigo.setSelectAllOnFocus(false);
        // Editors are attached by index: column 0 gets txtCodigo and column 1 gets txtNome, so the
        // addColumn order above decides which field edits which column.
        tabela.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(txtCodigo));
        tabela.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(txtNome));
        txtCodigo.setIntegerOnly(true);
        // With its editor disabled, Código cannot be typed in the grid, so only Nome is editable;
        // new ids come from the generator in inserir.
        txtCodigo.setEnabled(false);

        // Clears the model and loads all stored rows; if the query fails, the error is shown and
        // the grid stays empty.
        preencherTabela();
    }
    
    /**
     * Inserts the text of txtOrgao under a new id. On success it reloads the grid, or appends the
     * new row while a row is being edited, and clears the field. On SQLException the error is
     * shown and the typed text stays in the field.
     */
    public void inserir(){
        // validaNome shows its own alert for a blank or repeated name, so a false result simply
        // ends the method with the text kept in txtOrgao.
        if(validaNome(txtOrgao.getText())){
            try {
                
                // The id comes from GEN_FROTA_INFRACAO_EXPEDIDOR through acesso.getConexao(), not
                // through the dialog's connection field that runs the INSERT.
                int id = Acesso.generator(acesso.getConexao(), "GEN_FROTA_INFRACAO_EXPEDIDOR");
                
                // The id goes in as a plain number and the name through Util.quotarStr; for
                // example, id 7 gives VALUES (7 , followed by the quoted text and a closing
                // parenthesis.
                String sql = "INSERT INTO FROTA_INFRACAO_EXPEDIDOR (ID_ORGAO_EXPEDIDOR, NOME)\n"
                           + "VALUES (" + id + " ," + Util.quotarStr(txtOrgao.getText()) + ")";
                
                System.out.println("SQL para salvar expedidor: " + sql);
                Statement s = connection.createStatement();
                s.executeUpdate(sql);
                // Committed at once, so the new entry is stored even while a grid row is in edit
                // mode; that row's typed values are in the model only and are not written by this
                // commit.
                connection.commit();
                s.close();
                
                // In NAVEGACAO the grid is reloaded. During an edit, preencherTabela would clear
                // the row being edited, so the new entry is appended at the end instead, and
                // posicaoEdicao still points at the edited row.
                if (statusGrid == StatusGrid.NAVEGACAO) {
                    preencherTabela();
                } else {
                    EddyTableModel.Row r = eddyModel.addRow();
                    r.setCellData(0, String.valueOf(id));
                    r.setCellData(1, txtOrgao.getText());
                    // Fired for the last index only, which is where addRow just appended the new
                    // entry.
                    eddyModel.fireTableRowsInserted(eddyModel.getRowCount() - 1, eddyModel.getRowCount() - 1);
                }
                txtOrgao.setText("");
            } catch (SQLException ex) {
                Util.erro("Falha ao salvar protocolo.", ex);
            }
        }
    }
    
    /**
     * Chooses which name to check: the Nome cell of the edited row in ALTERACAO, otherwise the
     * txtOrgao text. salvar calls it after stopping cell editing, so the cell already holds the
     * typed value.
     */
    public boolean valida(){
        String nome = txtOrgao.getText();
        
        if(statusGrid == StatusGrid.ALTERACAO){
            nome = eddyModel.getValueAt(posicaoEdicao, 1).toString();
        }
        
        return validaNome(nome);
    }

    /**
     * Rejects a name whose trimmed form is empty, such as three spaces, then one that buscarNome
     * finds already stored. Each rejection shows an alert before returning false, so callers need
     * no message of their own.
     */
    private boolean validaNome(String nome){
        
        if(nome.trim().isEmpty()){
            Util.mensagemAlerta("Informe um orgão");
            return false;
        }
        
        // The lookup gets the untrimmed name, so only the blank test ignores surrounding spaces.
        if(buscarNome(nome)){
            Util.mensagemAlerta("Orgão informado já existente");
            return false;
        }
        
        return true;
    }

    /**
     * Writes the Nome of the row at posicaoEdicao to the database, keyed by that row's Código, and
     * on success ends the row edit and returns to NAVEGACAO. It relies on alterar having set
     * posicaoEdicao first.
     */
    public void salvar() {        
        // editCellAt with row -1 first stops any active cell editor, which copies the typed text
        // into eddyModel, and then returns false; without this the cells read below would still
        // hold the values from before editing.
        tabela.editCellAt(-1, -1);
        if (!valida()) {
            return;
        }
        
        try {
            
            // Util.extrairInteiro turns the Código cell into the key; for example, a row showing
            // 12 updates only the record with ID_ORGAO_EXPEDIDOR = 12.
            int id = Util.extrairInteiro(eddyModel.getValueAt(posicaoEdicao, 0));
            String nome = eddyModel.getValueAt(posicaoEdicao, 1).toString();
            
            String sql = "UPDATE FROTA_INFRACAO_EXPEDIDOR SET NOME = " + Util.quotarStr(nome)
                       + "\nWHERE ID_ORGAO_EXPEDIDOR = " + id;
            
            System.out.println("SQL para atualizar expedidor: " + sql);
            Statement s = connection.createStatement();
            s.executeUpdate(sql);
            // Committed immediately, the same as inserir, so each saved row is final on its own.
            connection.commit();
            s.close();
        
        } catch (SQLException ex) {
                Util.erro("Falha ao salvar expedidor.", ex);
                // A failed update is rolled back and the method returns before the row is reset,
                // so the row stays editable in ALTERACAO and the user can correct it or cancel.
                try {
                    connection.rollback();
                } catch (SQLException e) {
                    Util.erro("Erro: ", e);
                }
                return;
        }
        
        // Reached only after the commit; clearing the colours set by alterar and locking the row
        // shows it as saved.
        EddyTableModel.Row row = eddyModel.getRow(posicaoEdicao);
        row.setRowEditable(false);
        row.setRowBackground(null);
        row.setRowForeground(null);
        eddyModel.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
        alterarStatusGrid(StatusGrid.NAVEGACAO);
    }

    /**
     * Starts editing the selected row: it stores the index in posicaoEdicao, copies every cell
     * into linhaAntiga so cancelar can restore it, makes the row editable and tints it with
     * CorTabela.CorAlteracao.
     */
    public void alterar() {
        if (tabela.getSelectedRow() != -1) {
            // posicaoEdicao is assigned inside the call, so the stored index and the fetched row
            // are always the same one.
            EddyTableModel.Row row = eddyModel.getRow(posicaoEdicao = tabela.getSelectedRow());

            // A separate Row receives the cell data, so later typing into the grid row leaves the
            // saved values unchanged.
            linhaAntiga = new EddyTableModel.Row(row.getCellCount());

            for (int i = 0; i < row.getCellCount(); i++) {
                linhaAntiga.setCellData(i, row.getCell(i).getData());
            }
            row.setRowEditable(true);
            row.setRowForeground(CorTabela.CorAlteracao);

            // setEditingRow only marks the row; a cell editor opens when the user starts editing a
            // cell.
            tabela.setEditingRow(posicaoEdicao);
            eddyModel.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);

            alterarStatusGrid(StatusGrid.ALTERACAO);
            tabela.requestFocus();

        } else {

            // With no selection nothing changes, and the mode stays as it was.
            Util.mensagemAlerta("Selecione um item!");
        }
    }

    /**
     * Ends the current edit without touching the database.
     */
    private void cancelar() {
        // Stops the open cell editor first, so a later stop cannot write the typed text over the
        // removed or restored row.
        tabela.editCellAt(-1, -1);
        // Any mode other than ALTERACAO removes the row at posicaoEdicao; in INSERCAO that is the
        // blank row added by inserirInicia.
        if (statusGrid != StatusGrid.ALTERACAO) {
            eddyModel.removeRow(posicaoEdicao);
        } else {
            EddyTableModel.Row row = eddyModel.getRow(posicaoEdicao);
            // Copies linhaAntiga back cell by cell, undoing whatever was typed since alterar.
            for (int i = 0; i < linhaAntiga.getCellCount(); i++) {
                row.setCellData(i, linhaAntiga.getCell(i).getData());
            }
            eddyModel.fireTableDataChanged();
            row.setRowEditable(false);
            row.setRowBackground(null);
            row.setRowForeground(null);
            eddyModel.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
        }

        alterarStatusGrid(StatusGrid.NAVEGACAO);
    }

    /**
     * Replaces the grid contents with every row of FROTA_INFRACAO_EXPEDIDOR, reading both columns
     * as strings; with no ORDER BY, rows appear in whatever order the database returns them.
     */
    public void preencherTabela() {
        try {
            // Cleared before the query runs, so a query error leaves the grid empty after the
            // error message.
            eddyModel.clearRows();
            
            String sql = "SELECT ID_ORGAO_EXPEDIDOR, NOME FROM FROTA_INFRACAO_EXPEDIDOR";
            
            Statement s = connection.createStatement();
            ResultSet rs = s.executeQuery(sql);

            while (rs.next()) {
                
                EddyTableModel.Row r = eddyModel.addRow();
                r.setCellData(0, rs.getString(1));
                r.setCellData(1, rs.getString(2));
            }
            // Closing the Statement also closes its ResultSet under JDBC rules.
            s.close();
        } catch (SQLException ex) {
            Util.erro("Erro: ", ex);
        }
    }
    
    /**
     * Reports whether at least one stored row has a NOME equal to the given text, using the
     * database's own comparison. On SQLException it shows the error and returns false, so
     * validaNome then treats the name as new.
     */
    public boolean buscarNome(String nome){
        try {
            
            String sql = "SELECT * FROM FROTA_INFRACAO_EXPEDIDOR WHERE NOME = " + Util.quotarStr(nome);
           
            Statement s = connection.createStatement();
            ResultSet rs = s.executeQuery(sql);

            boolean existe = rs.next();
            s.close();
            if(!existe)
               return false; 
            
            return true;
            
        } catch (SQLException ex) {
            Util.erro("Erro: ", ex);
            return false;
        }
    }

    /**
     * Opens a blank editable row for a new entry at the selected index, or at the end when nothing
     * is selected, then selects it, tints it with CorTabela.CorInsercao and switches to INSERCAO.
     */
    public void inserirInicia() {
        // An unfinished edit is cancelled first: an INSERCAO blank row is removed and an ALTERACAO
        // row gets its old values back, so the previous row is closed before a new one opens.
        if (statusGrid != StatusGrid.NAVEGACAO) {
            cancelar();
        }

        posicaoEdicao = tabela.getSelectedRow();

        EddyTableModel.Row row;

        // With 5 rows and no selection, posicaoEdicao becomes 5, the index addRow appends at; with
        // row 2 selected, the new row is added at index 2.
        if (posicaoEdicao == -1) {
            posicaoEdicao = eddyModel.getRowCount();
            row = eddyModel.addRow();
        } else {
            row = eddyModel.addRow(posicaoEdicao);
        }

        // Tells the table about the added row, so its selection model and view shift before the
        // row is selected below.
        eddyModel.fireTableRowsInserted(posicaoEdicao, posicaoEdicao);
        row.setRowEditable(true);

        row.setRowForeground(CorTabela.CorInsercao);
        tabela.setRowSelectionInterval(posicaoEdicao, posicaoEdicao);
        tabela.setEditingRow(posicaoEdicao);
        eddyModel.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
        alterarStatusGrid(StatusGrid.INSERCAO);
        tabela.requestFocus();

    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jSeparator1 = new JSeparator();
        jLabel18 = new JLabel();
        txtOrgao = new JTextField();
        btnCancelar1 = new JButton();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnCancelar = new JButton();
        jSeparator3 = new JSeparator();
        pnlCorpo = new JPanel();
        jSeparator2 = new JSeparator();
        lblAlterar = new EddyLinkLabel();
        lblSalvar = new EddyLinkLabel();
        lblCancelar = new EddyLinkLabel();
        scrl = new JScrollPane();
        tabela = new JTable();

        // Closing the window disposes the dialog, the same as the Sair button.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        // Both window hooks lead to handlers whose bodies are empty.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        jPanel1.setBackground(new java.awt.Color(250, 250, 255));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setBackground(new java.awt.Color(0, 0, 0));
        labTitulo.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        labTitulo.setText("Cadastro de Orgão Expedidor");

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        jLabel18.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel18.setText("Orgão:");

        txtOrgao.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        txtOrgao.setName("LOCAL");
        txtOrgao.setPreferredSize(new Dimension(67, 21));

        btnCancelar1.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnCancelar1.setMnemonic('C');
        btnCancelar1.setText("Cadastrar");
        btnCancelar1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelar1ActionPerformed(evt);
            }
        });

        // Header panel: the title and separator on top, then the Orgão label, the 292-pixel
        // txtOrgao field and the Cadastrar button aligned on one baseline.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jSeparator1)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jLabel18)
                        .addPreferredGap(LayoutStyle.RELATED, -1, Short.MAX_VALUE)
                        .add(txtOrgao, GroupLayout.PREFERRED_SIZE, 292, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(btnCancelar1)
                        .add(30, 30, 30))
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(labTitulo)
                        .addContainerGap(-1, Short.MAX_VALUE)))
            )
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(5, 5, 5)
                .add(labTitulo)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(10, 10, 10)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel18)
                    .add(txtOrgao, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(btnCancelar1))
            )
        );

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Sair");
        // Sair disposes the dialog; a grid row still in edit mode is dropped without being
        // written.
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        // Footer panel: a separator on top and the Sair button pushed right by a gap of at least
        // 395 pixels.
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator3)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(395, Short.MAX_VALUE)
                .add(btnCancelar)
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(0, 0, 0)
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, -1, Short.MAX_VALUE)
                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(6, 6, 6)
                .add(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pnlCorpo.setBackground(new java.awt.Color(250, 250, 255));
        pnlCorpo.setMinimumSize(new java.awt.Dimension(430, 493));

        jSeparator2.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator2.setForeground(new java.awt.Color(183, 206, 228));

        lblAlterar.setBackground(new java.awt.Color(255, 255, 255));
        lblAlterar.setIcon(new ImageIcon(getClass().getResource("/img/alterar_16.png"))); // NOI18N
        lblAlterar.setText("Alterar");
        lblAlterar.setFont(new Font("Bitstream Vera Sans", 0, 11));

        lblAlterar.setName(""); // NOI18N
        lblAlterar.setOpaque(false);
        // Clicks on the three link labels lead to alterar, salvar and cancelar in turn.
        lblAlterar.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblAlterarMouseClicked(evt);
            }
        });

        lblSalvar.setBackground(new java.awt.Color(255, 255, 255));
        lblSalvar.setIcon(new ImageIcon(getClass().getResource("/img/salvar_16.png"))); // NOI18N
        lblSalvar.setText("Salvar");
        lblSalvar.setFont(new Font("Bitstream Vera Sans", 0, 11));

        lblSalvar.setName(""); // NOI18N
        lblSalvar.setOpaque(false);
        lblSalvar.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblSalvarMouseClicked(evt);
            }
        });

        lblCancelar.setBackground(new java.awt.Color(255, 255, 255));
        lblCancelar.setIcon(new ImageIcon(getClass().getResource("/img/cancelar_16.png"))); // NOI18N
        lblCancelar.setText("Cancelar");
        lblCancelar.setFont(new Font("Bitstream Vera Sans", 0, 11));

        lblCancelar.setName(""); // NOI18N
        lblCancelar.setOpaque(false);
        lblCancelar.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblCancelarMouseClicked(evt);
            }
        });

        scrl.setName(""); // NOI18N

        // Placeholder model with four empty rows and no columns; iniciarTabela replaces this table
        // with one that uses an EddyTableModel.
        tabela.setModel(new DefaultTableModel(
            new Object [][] {
                {},
                {},
                {},
                {}
            },
            new String [] {

            }
        ));
        scrl.setViewportView(tabela);

        // Body panel: the grid in scrl at a fixed height of 248, with the Alterar, Salvar and
        // Cancelar links in a row beneath it.
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator2)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(scrl, GroupLayout.DEFAULT_SIZE, 436, Short.MAX_VALUE)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(lblAlterar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(lblSalvar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(lblCancelar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jSeparator2, GroupLayout.PREFERRED_SIZE, 1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(scrl, GroupLayout.PREFERRED_SIZE, 248, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblAlterar, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                    .add(lblSalvar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(lblCancelar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Stacks the header (74 high), body (288) and footer (44), with the header and footer 456
        // wide; pack sizes the dialog to this layout before centralizar in the constructor places
        // it.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1, GroupLayout.PREFERRED_SIZE, 456, GroupLayout.PREFERRED_SIZE)
            .add(pnlCorpo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .add(jPanel2, GroupLayout.PREFERRED_SIZE, 456, GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jPanel1, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)
                .add(0, 0, 0)
                .add(pnlCorpo, GroupLayout.PREFERRED_SIZE, 288, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel2, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Empty; closing depends only on DISPOSE_ON_CLOSE.
     */
    private void formWindowClosing(WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        
    }//GEN-LAST:event_formWindowClosing

    private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        this.dispose();
    }//GEN-LAST:event_btnCancelarActionPerformed

    private void formWindowOpened(WindowEvent evt) {//GEN-FIRST:event_formWindowOpened
        
    }//GEN-LAST:event_formWindowOpened

    /**
     * Alterar link: starts editing the selected grid row.
     */
    private void lblAlterarMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblAlterarMouseClicked
        alterar();
    }//GEN-LAST:event_lblAlterarMouseClicked

    /**
     * Salvar applies the edited grid row through salvar, while the Cadastrar button runs inserir
     * for the txtOrgao text.
     */
    private void lblSalvarMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblSalvarMouseClicked
       salvar();
    }//GEN-LAST:event_lblSalvarMouseClicked

    /**
     * Cancelar link: removes or restores the row being edited.
     */
    private void lblCancelarMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblCancelarMouseClicked
        cancelar();
    }//GEN-LAST:event_lblCancelarMouseClicked

    private void btnCancelar1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelar1ActionPerformed
        inserir();
    }//GEN-LAST:event_btnCancelar1ActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnCancelar;
    /**
     * This is the button labelled "Cadastrar", which calls inserir.
     */
    private JButton btnCancelar1;
    private JLabel jLabel18;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    /**
     * The three link labels are public fields; alterarStatusGrid enables and disables them by
     * mode.
     */
    public EddyLinkLabel lblAlterar;
    public EddyLinkLabel lblCancelar;
    public EddyLinkLabel lblSalvar;
    private JPanel pnlCorpo;
    private JScrollPane scrl;
    /**
     * Reassigned by iniciarTabela after initComponents, so the instance built by the form code is
     * only a placeholder.
     */
    private JTable tabela;
    /**
     * Holds the name for a new entry. inserir reads it, and valida reads it in every mode except
     * ALTERACAO.
     */
    private JTextField txtOrgao;
    // End of variables declaration//GEN-END:variables
}
