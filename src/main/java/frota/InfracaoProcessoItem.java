/*
 * Shows and edits, in the InfracaoCad screen, the FROTA_INFRACAO_PROTOCOLO records tied to one
 * infraction (idInfracao). The constructor builds a seven-column grid with its cell editors and
 * loads the saved rows. The outer screen then calls the public insert, alter, save, cancel and
 * delete methods, which move a three-state StatusGrid machine that enables or disables
 * InfracaoCad's "Recurso" labels. Every step shares posicaoEdicao, the index of the row being
 * edited, so an insert or alter must come before save or cancel. When the chapa or nome cell's
 * editing stops, a FROTA_MOTORISTA lookup fills columns 3 and 4 of that row.
 */
package frota;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyFormattedTextField;
import componente.EddyListModel;
import componente.EddyNumericField;
import componente.Util;

import eddydata.modelo.janela.DlgLista;
import eddydata.modelo.tabela.CorTabela;
import eddydata.modelo.tabela.EddyTableModel;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class InfracaoProcessoItem {

    /**
     * All four fields are assigned before iniciarTabelaProcessoItem runs, because that method
     * reads infracaoCad, idInfracao and connection when it builds and loads the grid.
     */
    public InfracaoProcessoItem(Acesso acesso, int idInfracao, InfracaoCad infracaoCad, Connection connection) {
        this.acesso = acesso;
        this.idInfracao = idInfracao;
        this.infracaoCad = infracaoCad;
        this.connection = connection;
        iniciarTabelaProcessoItem();

    }
    /**
     * INSERCAO marks a new row that is not yet in the database, ALTERACAO an existing row under
     * edit, and NAVEGACAO a grid with no row in edit. salvarProcessoItem picks INSERT or UPDATE
     * from this value, and cancelar restores the old data only in ALTERACAO.
     */
    public enum StatusGrid {
        INSERCAO, ALTERACAO, NAVEGACAO
    }
    private final Acesso acesso;
    private final int idInfracao;
    private final InfracaoCad infracaoCad;
    /**
     * Assigned once in iniciarTabelaProcessoItem and then shared by every method that reads or
     * writes grid cells.
     */
    private  EddyTableModel eddyModelProcesso;
    /**
     * The editor fields below are each shared by one column. The two lookup handlers read the text
     * of txtChapaMotorista and txtNomeMotorista directly, not the model cell.
     */
    private final EddyNumericField txtChapaMotorista = new EddyNumericField();
    private final JTextField txtNomeMotorista = new JTextField();
    private final EddyFormattedTextField txtData = new EddyFormattedTextField();
    private final JTextField txtOrgaoRecurso = new JTextField();
    private final EddyNumericField txtNumero = new EddyNumericField();
    private final JTextField txtCodigo = new JTextField();
    private StatusGrid statusGridProcesso;
    /**
     * Index of the row under edit. It is -1 until an insert, alter or delete sets it. salvar, both
     * driver lookups and cancelar all work on this row.
     */
    private int posicaoEdicao = -1;
    /**
     * Snapshot of the row's cell data, taken by alterarProcessoItem and written back by cancelar
     * when an alteration is abandoned.
     */
    private EddyTableModel.Row linhaAntiga;
    private final JComboBox txtTipo = new JComboBox();
    /**
     * Used for the load, save, delete and chapa lookups. The name search in consultarMatriz and
     * the id generator go through acesso.getConexao() instead.
     */
    private Connection connection;

    /**
     * These five values are copied from the edited row by salvar and then passed as statement
     * parameters by salvarProcessoItem.
     */
    private Integer numero;
    private String tipo;
    private Integer chapaMotorista;
    private String orgao;
    private String dataProtocolo;

    private void iniciarTabelaProcessoItem() {
        txtTipo.setFont(new java.awt.Font("Dialog", 0, 11));
        txtNumero.setFont(new java.awt.Font("Dialog", 0, 11));
        txtChapaMotorista.setFont(new java.awt.Font("Dialog", 0, 11));
        txtChapaMotorista.setIntegerOnly(true);
        txtNumero.setIntegerOnly(true);
        txtNomeMotorista.setFont(new java.awt.Font("Dialog", 0, 11));
        txtData.setFont(new java.awt.Font("Dialog", 0, 11));
        txtOrgaoRecurso.setFont(new java.awt.Font("Dialog", 0, 11));
        txtCodigo.setFont(new java.awt.Font("Dialog", 0, 11));
        txtCodigo.setEnabled(false);

        // Setting NAVEGACAO first gives statusGridProcesso a value before any public method reads
        // it. It also enables insert, alter and remove and disables save and cancel.
        alterarStatusGrid(StatusGrid.NAVEGACAO);

        // Cria a tabela
        infracaoCad.getScrollProcesso().setViewportView(infracaoCad.getTableProcesso());

        eddyModelProcesso = new EddyTableModel();
        infracaoCad.getTableProcesso().setModel(eddyModelProcesso);

        EddyTableModel.Column c;
        // Cria as colunas
        c = new EddyTableModel.Column();
        c.setColumn("Id.");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModelProcesso.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Tipo");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModelProcesso.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Numero");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.INTEGER);
        eddyModelProcesso.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Chapa Motorista");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.INTEGER);
        eddyModelProcesso.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Nome Motorista");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModelProcesso.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Orgão");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModelProcesso.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Data");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.NUMERIC);
        eddyModelProcesso.addColumn(c);

        infracaoCad.getTableProcesso().setModel(eddyModelProcesso);
        // Configuração das colunas
        int[] tamanhoColunas = new int[]{10, 20, 20, 25, 350, 350, 20};
        // tamanhoColunas holds one width per column, in column order. Adding a column without a
        // matching width here would index past the array.
        for (int i = 0; i < infracaoCad.getTableProcesso().getColumnModel().getColumnCount(); i++) {
            infracaoCad.getTableProcesso().getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
        // Each column gets a DefaultCellEditor over one of the shared fields. Column 1 edits
        // through the combo, so its cell ends up holding the chosen CampoValor. Column 6 uses the
        // masked date field.
        infracaoCad.getTableProcesso().getColumnModel().getColumn(0).setCellEditor(new javax.swing.DefaultCellEditor(txtCodigo));
        infracaoCad.getTableProcesso().getColumnModel().getColumn(1).setCellEditor(new javax.swing.DefaultCellEditor(txtTipo));
        infracaoCad.getTableProcesso().getColumnModel().getColumn(2).setCellEditor(new javax.swing.DefaultCellEditor(txtNumero));
        infracaoCad.getTableProcesso().getColumnModel().getColumn(3).setCellEditor(new javax.swing.DefaultCellEditor(txtChapaMotorista));
        infracaoCad.getTableProcesso().getColumnModel().getColumn(4).setCellEditor(new javax.swing.DefaultCellEditor(txtNomeMotorista));
        infracaoCad.getTableProcesso().getColumnModel().getColumn(5).setCellEditor(new javax.swing.DefaultCellEditor(txtOrgaoRecurso));
        infracaoCad.getTableProcesso().getColumnModel().getColumn(6).setCellEditor(new javax.swing.DefaultCellEditor(txtData));

        // Formata os campos
        txtData.setMask("##/##/####");
        // Preenchimento dos combos
        preencherTipo();
        // Instala os listeners dos editores de cela
        instalarListenersEditores();
        // Loading runs last, after the columns and editors exist, so the loaded rows show in the
        // configured grid.
        preencherTabela();
    }

    /**
     * Must run after the editors are installed, because it casts the editors of columns 3 and 4
     * back to DefaultCellEditor. Only these two columns trigger a driver lookup.
     */
    private void instalarListenersEditores() {
        javax.swing.DefaultCellEditor editorChapa = (javax.swing.DefaultCellEditor) infracaoCad.getTableProcesso().
                getColumnModel().getColumn(3).getCellEditor();
        editorChapa.addCellEditorListener(new javax.swing.event.CellEditorListener() {
            @Override
            public void editingStopped(javax.swing.event.ChangeEvent e) {
                // Ao encerrar a edição da cela, atualiza o dado na tabela
                eddyModelProcesso.setValueAt(eddyModelProcesso.getValueAt(posicaoEdicao, 3),
                        posicaoEdicao, 3);
                // The event argument is unused. The handler reads the chapa editor's text, queries
                // FROTA_MOTORISTA and writes the name into column 4 of posicaoEdicao.
                txtChapaMotoristaFocusLost(null);
                // Repaints the row so the values written by the lookup appear.
                eddyModelProcesso.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
            }

            // Cancelling an edit, for example with Escape, runs no lookup and leaves the row's
            // cells as they were.
            @Override
            public void editingCanceled(javax.swing.event.ChangeEvent e) {
            }
        });
        javax.swing.DefaultCellEditor editorNome = (javax.swing.DefaultCellEditor) infracaoCad.getTableProcesso().
                getColumnModel().getColumn(4).getCellEditor();
        editorNome.addCellEditorListener(new javax.swing.event.CellEditorListener() {
            @Override
            public void editingStopped(javax.swing.event.ChangeEvent e) {
                // Ao encerrar a edição da cela, atualiza o dado na tabela
                eddyModelProcesso.setValueAt(eddyModelProcesso.getValueAt(posicaoEdicao, 4),
                        posicaoEdicao, 4);
                // Looks up the typed name, through the motorista chooser when several match. If
                // nothing is chosen, the row keeps its current values.
                txtNomeMotoristaFocusLost(null);
                eddyModelProcesso.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
            }

            @Override
            public void editingCanceled(javax.swing.event.ChangeEvent e) {
            }
        });

    }

    /**
     * Util.extrairInteiro turns the editor's text into the int used as NCONTROLE in the query.
     */
    private void txtChapaMotoristaFocusLost(java.awt.event.FocusEvent evt) {
        // Busca o nome no banco de dados
        pesquisaMotoristaChapa(Util.extrairInteiro(txtChapaMotorista.getText()));
    }

    /**
     * The typed text is used as a name prefix. See pesquisaMotorista for how one or several
     * matches are handled.
     */
    private void txtNomeMotoristaFocusLost(java.awt.event.FocusEvent evt) {
        buscarMotorista(txtNomeMotorista.getText());
    }

    /**
     * Adds two CampoValor items whose id and label are the same literal. salvar reads getId from
     * the selected item. It runs once, during construction.
     */
    private void preencherTipo() {
        String[] tipos = {"PROTCOLO", "RECURSO"};
        for (String tipo : tipos) {
            CampoValor cv = new CampoValor(tipo, tipo);
            txtTipo.addItem(cv);
        }
    }

    /**
     * Validates only and touches no database. It copies the row at posicaoEdicao into the five
     * fields, checks tipo, chapa, orgão and date in that order, and shows one alert and returns
     * false at the first failure. Numero is not validated.
     */
    private boolean salvar() {

        // The type is read from column 1, which holds a CampoValor from the combo or a plain
        // String from the loader.
        Object valorTipo = eddyModelProcesso.getValueAt(posicaoEdicao, 1);
        tipo = valorTipo instanceof CampoValor ? ((CampoValor) valorTipo).getId() : (valorTipo == null ? null : valorTipo.toString());
        // A null cell is passed to Util.extrairInteiro as 0 instead of null, so an empty chapa
        // cell reaches the zero check below.
        numero = Util.extrairInteiro(eddyModelProcesso.getValueAt(posicaoEdicao, 2) == null ? 0 : eddyModelProcesso.getValueAt(posicaoEdicao, 2));
        chapaMotorista = Util.extrairInteiro(eddyModelProcesso.getValueAt(posicaoEdicao, 3) == null ? 0 : eddyModelProcesso.getValueAt(posicaoEdicao, 3));
        // A null orgão or date cell becomes "", which the blank checks below then reject.
        orgao = eddyModelProcesso.getValueAt(posicaoEdicao, 5) == null ? "" : eddyModelProcesso.getValueAt(posicaoEdicao, 5).toString();
        dataProtocolo = eddyModelProcesso.getValueAt(posicaoEdicao, 6) == null ? "" : eddyModelProcesso.getValueAt(posicaoEdicao, 6).toString();

        if (tipo == null || tipo.trim().isEmpty()) {
            Util.mensagemAlerta("Selecione um tipo.");
            return false;
        }
        if (chapaMotorista == null || chapaMotorista == 0) {
            Util.mensagemAlerta("Informe a chapa do motorista.");
            return false;
        }
        if (orgao == null || orgao.trim().isEmpty()) {
            Util.mensagemAlerta("Informe o orgão.");
            return false;
        }
        // The date text is checked with the ##/##/#### mask removed. A null or blank result counts
        // as a missing date.
        if (Util.desmascarar("##/##/####", dataProtocolo) == null
                || Util.desmascarar("##/##/####", dataProtocolo).trim().isEmpty()) {
            Util.mensagemAlerta("Informe a data.");
            return false;
        }
        return true;
    }

    /**
     * Must follow inserirProcessooItem or alterarProcessoItem, which set posicaoEdicao and the
     * status. JTable.getCellEditor returns null when no cell is being edited, and the empty catch
     * absorbs the resulting exception. When an editor is active, stopCellEditing commits its value
     * to the model before salvar reads it.
     */
    public void salvarProcessoItem() {
        // Força o fim de uma possivel edição corrente
        try {
            infracaoCad.getTableProcesso().getCellEditor().stopCellEditing();
        } catch (Exception e) {
        }
        // On failed validation the grid stays in INSERCAO or ALTERACAO with the row still
        // editable, so the user can correct it and save again.
        if (!salvar()) {
            return;
        }
        try {
            // Obtem o ID do registro
            String sql = null;
            // Starts as an empty array and gets the statement's parameters only in the INSERCAO or
            // ALTERACAO branch.
            Object[] parametros = new Object[0];
            // The parameter order matches the INSERT column list: the generated id, the
            // infraction, then the five values from salvar, with the date text converted by
            // Util.brToJavaDate.
            if (statusGridProcesso == StatusGrid.INSERCAO) {
                // ID_PROTOCOLO, ID_INFRACAO, NUMERO, TIPO, CHAPA_MOTORISTA, ORGAO, DATA_PROTOCOLO
                int id = Acesso.generator(acesso.getConexao(), "GEN_FROTA_INFRACAO_PROTOCOLO");

                sql = "INSERT INTO FROTA_INFRACAO_PROTOCOLO (ID_PROTOCOLO, ID_INFRACAO, NUMERO, TIPO, CHAPA_MOTORISTA, ORGAO, DATA_PROTOCOLO)"
                        + "\nVALUES (?, ?, ?, ?, ?, ?, ?)";
                parametros = new Object[]{id, idInfracao, numero, tipo, chapaMotorista, orgao,
                    Util.brToJavaDate(dataProtocolo)};
                // The new id is written to column 0 so that a later alter or delete of this row
                // can find it by ID_PROTOCOLO.
                eddyModelProcesso.setValueAt(id, posicaoEdicao, 0);

            } else if (statusGridProcesso == StatusGrid.ALTERACAO) {
                // The key comes from column 0. The five SET values come first and the key comes
                // last, matching the placeholder order.
                int idx = Util.extrairInteiro(eddyModelProcesso.getValueAt(posicaoEdicao, 0));
                String where = " WHERE ID_PROTOCOLO = ?";
                sql = "UPDATE FROTA_INFRACAO_PROTOCOLO SET \n"
                        + " NUMERO = ?"
                        + "\n, TIPO = ?"
                        + "\n, CHAPA_MOTORISTA = ?"
                        + "\n, ORGAO = ?"
                        + "\n, DATA_PROTOCOLO = ?"
                        + where;
                parametros = new Object[]{numero, tipo, chapaMotorista, orgao,
                    Util.brToJavaDate(dataProtocolo), idx};
            }
            // Prepara a inserção do registro
            System.out.println("SQL para salvar processol: " + sql);
            // The finally block closes the statement whether executeUpdate succeeds or throws.
            java.sql.PreparedStatement s = connection.prepareStatement(sql);
            try {
                for (int i = 0; i < parametros.length; i++) {
                    s.setObject(i + 1, parametros[i]);
                }
                s.executeUpdate();
            } finally {
                s.close();
            }

            // Limpa o modo de edição da linha
            EddyTableModel.Row row = eddyModelProcesso.getRow(posicaoEdicao);
            // Reached only after the statement succeeds. The row is locked, its colours are
            // cleared, and the grid returns to NAVEGACAO.
            row.setRowEditable(false);
            row.setRowBackground(null);
            row.setRowForeground(null);
            eddyModelProcesso.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
            // Sai do modo de edição
            alterarStatusGrid(StatusGrid.NAVEGACAO);
        } catch (SQLException ex) {
            // On failure the status and row are left as they were, so the user can retry the save
            // or cancel.
            Util.erro("Falha ao salvar protocolo.", ex);
        }
    }

    /**
     * Deletes the currently selected row, which becomes posicaoEdicao. The row is removed from
     * the grid only when the DELETE succeeds.
     */
    public void deletarProcessoItem() {
        if (Util.confirmado("Deseja remover o item selecionado?")) {
            // The selected row becomes the shared edit position that the key lookup and removeRow
            // use.
            posicaoEdicao = infracaoCad.getTableProcesso().getSelectedRow();
            try {
                // Obtem a chave do registro
                int idx = Util.extrairInteiro(eddyModelProcesso.getValueAt(posicaoEdicao, 0));
                // The key is taken from column 0 of the selected row, the id that loading or an
                // insert stored there.
                String sql = "DELETE FROM FROTA_INFRACAO_PROTOCOLO WHERE ID_PROTOCOLO = " + idx;
                // Executa o SQL
                System.out.println("SQL para remover processo: " + sql);
                java.sql.Statement s = connection.createStatement();
                try {
                    s.executeUpdate(sql);
                } finally {
                    s.close();
                }
            } catch (SQLException ex) {
                Util.erro("Falha ao remover protocolo.", ex);
                return;
            }
            // Força o final da edição corrente
            infracaoCad.getTableNotificacao().editCellAt(-1, -1);
            // Exclui a linha atual
            eddyModelProcesso.removeRow(posicaoEdicao);
        }
    }

    /**
     * Requires a selected row. It snapshots the row into linhaAntiga, unlocks the row, colours it
     * with CorTabela.CorAlteracao and enters ALTERACAO, so the next save issues an UPDATE.
     */
    public void alterarProcessoItem() {
        if (infracaoCad.getTableProcesso().getSelectedRow() != -1) {
            // Aplica mudanças em função do novo estado da tabela
            EddyTableModel.Row row = eddyModelProcesso.getRow(posicaoEdicao = infracaoCad.getTableProcesso().getSelectedRow());
            // Cell data is copied one value at a time, so cancelar can restore every column even
            // after the editors change the live row.
            linhaAntiga = new EddyTableModel.Row(row.getCellCount());
            // Guarda dados da linha atual
            for (int i = 0; i < row.getCellCount(); i++) {
                linhaAntiga.setCellData(i, row.getCell(i).getData());
            }
            row.setRowEditable(true);
            row.setRowForeground(CorTabela.CorAlteracao);
            // Marking the editing row and firing an update makes the table repaint the row in its
            // new colour.
            infracaoCad.getTableProcesso().setEditingRow(posicaoEdicao);
            eddyModelProcesso.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
            alterarStatusGrid(StatusGrid.ALTERACAO);
            // Coloca o foco na tabela
            infracaoCad.getTableProcesso().requestFocus();
        } else {
            Util.mensagemAlerta("Selecione um item!");
        }
    }

    /**
     * Any insert or alter still pending is cancelled first. This drops an unsaved new row or
     * restores an altered one, so only one row is ever in edit. With no selection the row is
     * appended: with three rows, posicaoEdicao becomes 3, which the code takes as the new row's
     * index. Otherwise addRow(posicaoEdicao) is called at the selected index.
     */
    public void inserirProcessooItem() {
        if (statusGridProcesso != StatusGrid.NAVEGACAO) {
            cancelar();
        }
        posicaoEdicao = infracaoCad.getTableProcesso().getSelectedRow();

        EddyTableModel.Row row;
        // Adiciona a no tabela
        if (posicaoEdicao == -1) {
            posicaoEdicao = eddyModelProcesso.getRowCount();
            row = eddyModelProcesso.addRow();
        } else {
            row = eddyModelProcesso.addRow(posicaoEdicao);
        }
        // Atualiza os dados
        eddyModelProcesso.fireTableRowsInserted(posicaoEdicao, posicaoEdicao);
        row.setRowEditable(true);
        row.setRowForeground(CorTabela.CorInsercao);
        // The new row is selected and marked as the editing row so the focused table edits it
        // directly.
        infracaoCad.getTableProcesso().setRowSelectionInterval(posicaoEdicao, posicaoEdicao);
        infracaoCad.getTableProcesso().setEditingRow(posicaoEdicao);
        eddyModelProcesso.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
        alterarStatusGrid(StatusGrid.INSERCAO);
        // Coloca o foco na tabela
        infracaoCad.getTableProcesso().requestFocus();
    }

    /**
     * Public entry to cancelar for the outer screen's cancel label.
     */
    public void cancelarProcessoItem() {
        cancelar();
    }

    /**
     * JTable.editCellAt first stops any active editor, committing its value, before the invalid
     * index makes it return false. This keeps a pending edit from landing after the row is removed
     * or restored.
     */
    private void cancelar() {
        // Forçao limpando a edição
        infracaoCad.getTableProcesso().editCellAt(-1, -1);

        // Lidando com o cancelamento de inserção ou alteração
        if (statusGridProcesso != StatusGrid.ALTERACAO) {
            // Elimina a linha (não estava gravada)
            eddyModelProcesso.removeRow(posicaoEdicao);
        } else {
            // In ALTERACAO the values saved in linhaAntiga are written back cell by cell, undoing
            // every change made since alterarProcessoItem.
            EddyTableModel.Row row = eddyModelProcesso.getRow(posicaoEdicao);
            // Retorna os dados antigos da linha antiga
            for (int i = 0; i < linhaAntiga.getCellCount(); i++) {
                row.setCellData(i, linhaAntiga.getCell(i).getData());
            }
            // The whole table is notified because any cell of the row may have been restored.
            eddyModelProcesso.fireTableDataChanged();
            // Limpa o modo de edição da linha
            row.setRowEditable(false);
            row.setRowBackground(null);
            row.setRowForeground(null);
            eddyModelProcesso.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
        }
        // Sai do modo de edição
        alterarStatusGrid(StatusGrid.NAVEGACAO);
    }

    /**
     * Stores the new status, then sets the labels. INSERCAO and ALTERACAO enable only save and
     * cancel. NAVEGACAO enables alter, insert and remove and disables save and cancel.
     */
    private void alterarStatusGrid(StatusGrid statusGrid) {
        this.statusGridProcesso = statusGrid;
        switch (statusGrid) {
            case INSERCAO:
                infracaoCad.getLblAlterarRecurso().setEnabled(false);
                infracaoCad.getLblInserirRecurso().setEnabled(false);
                infracaoCad.getLblSalvarRecurso().setEnabled(true);
                infracaoCad.getLblRemoverRecurso().setEnabled(false);
                infracaoCad.getLblCancelarRecurso().setEnabled(true);
                break;
            case ALTERACAO:
                infracaoCad.getLblAlterarRecurso().setEnabled(false);
                infracaoCad.getLblInserirRecurso().setEnabled(false);
                infracaoCad.getLblSalvarRecurso().setEnabled(true);
                infracaoCad.getLblRemoverRecurso().setEnabled(false);
                infracaoCad.getLblCancelarRecurso().setEnabled(true);
                break;
            case NAVEGACAO:
                infracaoCad.getLblAlterarRecurso().setEnabled(true);
                infracaoCad.getLblInserirRecurso().setEnabled(true);
                infracaoCad.getLblSalvarRecurso().setEnabled(false);
                infracaoCad.getLblRemoverRecurso().setEnabled(true);
                infracaoCad.getLblCancelarRecurso().setEnabled(false);
                break;
        }
    }

    /**
     * Takes the first FROTA_MOTORISTA row whose NCONTROLE equals chapa. On a match it writes NOME
     * to column 4 and NCONTROLE, as a string, back to column 3. With no match only the name is
     * cleared: chapa 57 with no driver leaves column 3 at 57 and column 4 at "". On SQLException
     * it shows an error and leaves the row unchanged.
     */
    public void pesquisaMotoristaChapa(int chapa) {
        // Pesquisa pelo codigo
        String sql
                = " SELECT M.NOME, M.NCONTROLE\n"
                + "FROM FROTA_MOTORISTA M \n"
                + "WHERE M.NCONTROLE = " + chapa;
        try {
            java.sql.Statement s = connection.createStatement();
            try {
                java.sql.ResultSet rs = s.executeQuery(sql);
                // Se encontrou, preenche o nome do motorista
                if (rs.next()) {
                    eddyModelProcesso.setValueAt(rs.getString(1), posicaoEdicao, 4);
                    eddyModelProcesso.setValueAt(rs.getString(2), posicaoEdicao, 3);
                } else {
                    // Limpa o nome do motorista
                    eddyModelProcesso.setValueAt("", posicaoEdicao, 4);
                }
            } finally {
                s.close();
            }
        } catch (java.sql.SQLException e) {
            Util.erro("Erro ao buscar no do motorista", e.getMessage());
        }
    }

    /**
     * Matches names by case-insensitive prefix: "sil" becomes "SIL%". More than one match opens
     * the list dialog, and a single match is taken directly. It returns {NCONTROLE, NOME}, or null
     * when nothing matched or the dialog answered -1.
     */
    public String[] pesquisaMotorista(String nome) {
        // Pesquisa pelo nome
        String sql
                = " SELECT M.NCONTROLE, M.NOME, M.ID_MOTORISTA \n"
                + "FROM FROTA_MOTORISTA M \n"
                + "WHERE  UPPER(M.NOME) LIKE ?"
                + "\nORDER BY M.NOME";

        // Traz a lista de itens
        final Vector matriz = consultarMatriz(sql, nome.toUpperCase() + '%');
        // The list shows NOME, column 1, in the query's name order, so dialog index i maps to row
        // i of matriz.
        if (matriz.size() > 1) {
            // Cria a lista
            EddyListModel mdl = new EddyListModel();
            for (int i = 0; i < matriz.size(); i++) {
                mdl.addElement(((Object[]) matriz.get(i))[1].toString());
            }
            // Cria a caixa de diálogo
            final String[] saida = new String[2];
            // saida is a final array so the anonymous callback can store the chosen NCONTROLE and
            // NOME. An index of -1 stores nulls.
            DlgLista.Callback callback
                    = new DlgLista.Callback() {
                @Override
                public void acao(int indice) {
                    if (indice == -1) {
                        saida[0] = null;
                        saida[1] = null;
                    } else {
                        Object lin[] = (Object[]) matriz.get(indice);
                        saida[0] = lin[0].toString();
                        saida[1] = lin[1].toString();
                    }
                    // Coloca o foco no campo em edição
                    txtChapaMotorista.requestFocus();
                }
            };
            DlgLista lista = new DlgLista(null, true, mdl, callback, "Motoristas");
            // saida is read right after setVisible returns, which relies on the dialog having run
            // the callback by then.
            lista.setVisible(true);
            if (saida[0] == null && saida[1] == null) {
                return null;
            }
            return saida;
        } else if (matriz.size() == 1) {
            // Acessa a linha
            Object[] lin = (Object[]) matriz.get(0);
            // A single match is taken without a dialog and converted with Util.extrairStr into
            // {NCONTROLE, NOME}.
            return new String[]{Util.extrairStr(lin[0]), Util.extrairStr(lin[1])};
        }
        return null;
    }

    /**
     * Returns each result row as an Object[] in select-column order. The vector is empty when
     * nothing matches, and also after an SQLException has been reported, so callers treat both
     * cases as no match.
     */
    private Vector consultarMatriz(String sql, Object... parametros) {
        Vector matriz = new Vector();
        try {
            java.sql.PreparedStatement s = acesso.getConexao().prepareStatement(sql);
            try {
                for (int i = 0; i < parametros.length; i++) {
                    s.setObject(i + 1, parametros[i]);
                }
                java.sql.ResultSet rs = s.executeQuery();
                // The array size comes from the result metadata, so any select list fits without
                // changing this method.
                int colunas = rs.getMetaData().getColumnCount();
                while (rs.next()) {
                    Object[] linha = new Object[colunas];
                    for (int i = 0; i < colunas; i++) {
                        linha[i] = rs.getObject(i + 1);
                    }
                    matriz.add(linha);
                }
                rs.close();
            } finally {
                s.close();
            }
        } catch (java.sql.SQLException e) {
            Util.erro("Erro ao buscar motoristas", e.getMessage());
        }
        return matriz;
    }

    /**
     * Writes the chosen name to column 4 and NCONTROLE to column 3 of posicaoEdicao. A null
     * result, from no match or a dismissed dialog, leaves the row as it was.
     */
    private void buscarMotorista(String nome) {
        // Chama a primeira tela da pesquisa de motorista
        String motorista[] = pesquisaMotorista(nome);
        if (motorista != null) {
            eddyModelProcesso.setValueAt(motorista[1], posicaoEdicao, 4);
            eddyModelProcesso.setValueAt(motorista[0], posicaoEdicao, 3);
        }
    }

    /**
     * @return the statusGridProcesso
     */
    public StatusGrid getStatusGridProcesso() {
        return statusGridProcesso;
    }

    /**
     * @param statusGridProcesso the statusGridProcesso to set
     */
    public void setStatusGridProcesso(StatusGrid statusGridProcesso) {
        // Unlike alterarStatusGrid, it only stores the value and does not enable or disable any
        // label.
        this.statusGridProcesso = statusGridProcesso;
    }

    /**
     * Runs once from the constructor. It empties the model and adds one row per protocol of
     * idInfracao. TIPO is stored as a plain String rather than a CampoValor, which is why salvar
     * accepts both.
     */
    private void preencherTabela() {

        try {
            eddyModelProcesso.clearRows();

            //ID_PROTOCOLO, TIPO, NUMERO, CHAPA_MOTORISTA, ORGAO, DATA_PROTOCOLO
            String sql = "SELECT ID_PROTOCOLO, TIPO, NUMERO, CHAPA_MOTORISTA, ORGAO, DATA_PROTOCOLO\n"
                    + "FROM FROTA_INFRACAO_PROTOCOLO\n"
                    + "WHERE ID_INFRACAO = " + idInfracao;
            java.sql.Statement s = connection.createStatement();
            try {
                java.sql.ResultSet rs = s.executeQuery(sql);

                while (rs.next()) {
                    EddyTableModel.Row r = eddyModelProcesso.addRow();
                    r.setCellData(0, rs.getInt(1));
                    r.setCellData(1, rs.getString(2));
                    r.setCellData(2, rs.getInt(3));
                    r.setCellData(3, rs.getInt(4));
                    // Each loaded row runs its own name query, so twenty protocols cost twenty-one
                    // queries in total.
                    r.setCellData(4, buscarMotoristaChapa(rs.getInt(4)));
                    r.setCellData(5, rs.getString(5));
                    // The SQL date is turned into text by Util.parseSqlToBrDate so that the masked
                    // date editor and salvar's check can read it.
                    r.setCellData(6, Util.parseSqlToBrDate(rs.getDate(6)));
                }
            } finally {
                s.close();
            }

             
        } catch (SQLException ex) {
           // Rows added before the failure stay in the grid.
           Util.erro("Erro: ", ex);
        }
    }

    /**
     * Returns the NOME of the first driver with this NCONTROLE. It returns "" both when no driver
     * matches and after an SQLException has been reported, so loading fills column 4 either way.
     */
    public String buscarMotoristaChapa(int chapa) {
        // Pesquisa pelo codigo
        String sql
                = " SELECT M.NOME\n"
                + "FROM FROTA_MOTORISTA M \n"
                + "WHERE M.NCONTROLE = " + chapa;
        try {
            java.sql.Statement s = connection.createStatement();
            try {
                java.sql.ResultSet rs = s.executeQuery(sql);
                // Se encontrou, devolve o nome do motorista
                if (rs.next()) {
                    return rs.getString(1);
                } else {
                    return "";
                }
            } finally {
                s.close();
            }
        } catch (java.sql.SQLException e) {
            Util.erro("Erro ao buscar no do motorista", e.getMessage());
            return "";
        }
    }
}
