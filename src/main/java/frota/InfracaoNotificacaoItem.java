/*
 * Keeps the grid of notification items for one infraction in sync with FROTA_INFRACAO_NOTIFICACAO:
 * it loads the rows for idInfracao, lets the user insert, alter, remove or cancel a row, and saves
 * with an INSERT or UPDATE. The constructor builds the five columns and their editors, hooks
 * lookups to the sector code and name editors, then fills the table. Three fields are shared by
 * every step: posicaoEdicao (the model row being worked on), statusGridNotificacao (the mode) and
 * linhaAntiga (a backup for cancelling an alteration). Insert or alter must run before save or
 * cancel, since they set the row index and the mode that those calls read.
 */
package frota;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.EddyListModel;
import componente.EddyNumericField;
import componente.Util;

import eddydata.modelo.janela.DlgLista;
import eddydata.modelo.tabela.CorTabela;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.Font;
import java.awt.event.FocusEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

public class InfracaoNotificacaoItem {

    //<editor-fold defaultstate="collapsed" desc="Variáveis globais">
    private final Acesso acesso;
    /**
     * Key of the parent infraction. It filters the rows loaded in preencherTabela and is written
     * as ID_INFRACAO on every insert.
     */
    private final int idInfracao;
    private final InfracaoCad infracaoCad;
    private EddyTableModel eddyModelNotificacao;
    private final EddyNumericField txtIdSetor = new EddyNumericField();
    private final JTextField txtNomeSetor = new JTextField();
    private final JTextField txtResponsavelRecebimento = new JTextField();
    private final EddyFormattedTextField txtDataRecebimento = new EddyFormattedTextField();
    /**
     * Current grid mode. Save picks INSERT for INSERCAO and UPDATE for ALTERACAO, and cancel
     * removes the row unless the mode is ALTERACAO.
     */
    private StatusGrid statusGridNotificacao;
    /**
     * Model index of the row being edited, -1 until a row is chosen. The editor listeners, the
     * sector lookups and salvar all write to or read from this row.
     */
    private int posicaoEdicao = -1;
    /**
     * Copy of the row's cells taken when an alteration starts. cancelar copies it back, so it is
     * only meaningful while in ALTERACAO.
     */
    private EddyTableModel.Row linhaAntiga;
    /**
     * Used for loading, saving, deleting and sector-by-id queries. The insert key generator and
     * the name search go through acesso instead.
     */
    private Connection connection;
    //</editor-fold>

    public enum StatusGrid {

        INSERCAO, ALTERACAO, NAVEGACAO
    }
    //<editor-fold defaultstate="collapsed" desc="Construtor">

    public InfracaoNotificacaoItem(Acesso acesso, int idInfracao, InfracaoCad infracaoCad, Connection connection) {
        this.acesso = acesso;
        this.idInfracao = idInfracao;
        this.infracaoCad = infracaoCad;
        this.connection = connection;
        
        iniciarTabelaNotificacaoItem();
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Métodos privados">
    private final JTextField txtCodigo = new JTextField();
    /**
     * Filled by salvar() from the edited row and read right after by salvarNotificacaoItem to
     * build the SQL.
     */
    private String dataRepasse;
    private String setor;
    private String recebedor;

    /**
     * Order matters: the mode is set before the model exists, the columns are added before widths
     * and editors are set per column index, and the listeners are installed before the rows are
     * loaded.
     */
    private void iniciarTabelaNotificacaoItem() {

        txtIdSetor.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtNomeSetor.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtResponsavelRecebimento.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtDataRecebimento.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtCodigo.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtCodigo.setEnabled(false);
        txtIdSetor.setIntegerOnly(true);

        //Configura StatusGrid para Navegação
        alterarStatusGrid(StatusGrid.NAVEGACAO);
        //Setando o 'scroll' na tabela
        infracaoCad.getScrollNotificacao().setViewportView(infracaoCad.getTableNotificacao());
        //Criando o modelo 'GRID' de dados
        eddyModelNotificacao = new EddyTableModel();
        //Adicionando o modelo 'GRID' na tabela
        infracaoCad.getTableNotificacao().setModel(eddyModelNotificacao);

        // Column order defines the indexes used everywhere else: 0 id, 1 sector code, 2 sector
        // name, 3 recipient, 4 handover date.
        EddyTableModel.Column c;

        //Id
        c = new EddyTableModel.Column();
        c.setColumn("Id.");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModelNotificacao.addColumn(c);

        //Código Setor
        c = new EddyTableModel.Column();
        c.setColumn("Código Setor");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.INTEGER);
        eddyModelNotificacao.addColumn(c);

        //Setor
        c = new EddyTableModel.Column();
        c.setColumn("Setor");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModelNotificacao.addColumn(c);

        //Responsável
        c = new EddyTableModel.Column();
        c.setColumn("Responsavel");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModelNotificacao.addColumn(c);
        
        //Data
        c = new EddyTableModel.Column();
        c.setColumn("Data Repasse");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.NUMERIC);
        eddyModelNotificacao.addColumn(c);    

        // Setting the model again after the columns are added makes the column model hold all five
        // columns before widths and editors are applied.
        infracaoCad.getTableNotificacao().setModel(eddyModelNotificacao);

        // One width per column in column order. The loop runs to the table's column count, so a
        // new column needs a new width here.
        int tamanhoColunas[] = new int[]{10, 20, 400,400, 20};

        for (int i = 0; i
                < infracaoCad.getTableNotificacao().getColumnModel().getColumnCount(); i++) {
            infracaoCad.getTableNotificacao().getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }

        // The id column gets a disabled field, so its value only comes from the generator on
        // insert or from the database.
        infracaoCad.getTableNotificacao().getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(txtCodigo));
        infracaoCad.getTableNotificacao().getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(txtIdSetor));
        infracaoCad.getTableNotificacao().getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(txtNomeSetor));
        infracaoCad.getTableNotificacao().getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(txtResponsavelRecebimento));
        infracaoCad.getTableNotificacao().getColumnModel().getColumn(4).setCellEditor(new DefaultCellEditor(txtDataRecebimento));
        // The date editor takes the dd/mm/yyyy shape. salvar unmasks it and rejects an empty
        // result.
        txtDataRecebimento.setMask("##/##/####");

        instalarListenersEditores();

        preencherTabela();
    }

    /**
     * After an edit of the code or name cell stops, each listener writes the cell back, runs the
     * matching sector lookup to fill the other sector column, and repaints the row at
     * posicaoEdicao.
     */
    private void instalarListenersEditores() {
        //tabela
        DefaultCellEditor ed2 = ((DefaultCellEditor) infracaoCad.getTableNotificacao().getColumnModel().getColumn(1).getCellEditor());
        ed2.addCellEditorListener(new CellEditorListener() {
            @Override
            public void editingStopped(ChangeEvent e) {
                // The lookup that follows reads the editor's text, not this cell, so the code
                // typed into txtIdSetor decides which sector is found.
                eddyModelNotificacao.setValueAt(eddyModelNotificacao.getValueAt(posicaoEdicao, 1), posicaoEdicao, 1);
                txtIdSetorFocusLost(null);
                eddyModelNotificacao.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
            }

            @Override
            public void editingCanceled(ChangeEvent e) {
            }
        });

        ed2 = ((DefaultCellEditor) infracaoCad.getTableNotificacao().getColumnModel().getColumn(2).getCellEditor());
        ed2.addCellEditorListener(new CellEditorListener() {
            @Override
            public void editingStopped(ChangeEvent e) {
                eddyModelNotificacao.setValueAt(eddyModelNotificacao.getValueAt(posicaoEdicao, 2), posicaoEdicao, 2);
                txtNomeSetorFocusLost(null);
                eddyModelNotificacao.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
            }

            @Override
            public void editingCanceled(ChangeEvent e) {
            }
        });
    }

    /**
     * The event is unused and the method is called with null. The editor text is turned into an
     * integer and the sector with that id is fetched into the row.
     */
    private void txtIdSetorFocusLost(FocusEvent evt) {
        int id = Util.extrairInteiro(txtIdSetor.getText());
        pesquisaSetorId(id);
    }

    /**
     * Searches sectors whose name starts with the typed text. One match, or a match picked from
     * the list, fills both sector columns.
     */
    private void txtNomeSetorFocusLost(FocusEvent evt) {
        buscarSetor(txtNomeSetor.getText());
    }

    /**
     * Copies date (col 4), sector code (col 1) and recipient (col 3) of the edited row into
     * fields, then checks them in that order and stops at the first failure with an alert. The
     * cells must be non-null, since toString is called on each.
     */
    private boolean salvar() {

        dataRepasse = eddyModelNotificacao.getValueAt(posicaoEdicao, 4).toString();
        setor = eddyModelNotificacao.getValueAt(posicaoEdicao, 1).toString();
        recebedor = eddyModelNotificacao.getValueAt(posicaoEdicao, 3).toString();

        // A date left blank unmasks to blank text, which the trim check catches.
        String dataMascarada = Util.desmascarar("##/##/####", dataRepasse);
        if (dataMascarada.trim().isEmpty()) {
            Util.mensagemAlerta("Informe uma data,");
            return false;
        }        
        // A sector code of "0" counts as no sector, as does a blank one.
        if (setor.trim().isEmpty() || setor.equals("0")) {
            Util.mensagemAlerta("Informe um setor");
            return false;
        }   
        if (recebedor.trim().isEmpty()) {
            Util.mensagemAlerta("Informe um rsponsavel pelo recebimento.");
            return false;
        }        

        return true;
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Métodos públicos">
    public void salvarNotificacaoItem() {

        // Ends any active cell edit so the typed value reaches the model before salvar reads it.
        // When no editor is active, getCellEditor returns null, and the resulting exception is
        // ignored.
        try {
            infracaoCad.getTableNotificacao().getCellEditor().stopCellEditing();
        } catch (Exception e) {
        }

        if (!salvar()) {
            return;
        }

        try {

            String sql = null;

            if (statusGridNotificacao == StatusGrid.INSERCAO) {

                // A new key comes from the named generator. It is put in column 0 below so that a
                // later alteration or removal can find the row.
                int id = Acesso.generator(acesso.getConexao(), "GEN_FROTA_INFRACAO_PROTOCOLO");
                sql = "INSERT INTO FROTA_INFRACAO_NOTIFICACAO (ID_NOTIFICACAO, ID_INFRACAO, ID_SETOR_REPASSE, RECEBEDOR, DATA_REPASSE)\n"
                        + "VALUES ("
                        + id
                        + " ,"
                        + idInfracao
                        + " ,"
                        + "?"
                        + " ,"
                        + Util.quotarStr(recebedor)
                        + " ,"
                        + Util.quotarStr(Util.brToJavaDate(dataRepasse))
                        + ")";

                eddyModelNotificacao.setValueAt(id, posicaoEdicao, 0);

            } else if (statusGridNotificacao == StatusGrid.ALTERACAO) {
                // An alteration updates the record whose key is in column 0 of the edited row.
                int idx = Util.extrairInteiro(eddyModelNotificacao.getValueAt(posicaoEdicao, 0));
                String where = " WHERE "
                        + " ID_NOTIFICACAO = " + idx;
                sql = "UPDATE FROTA_INFRACAO_NOTIFICACAO SET \n"
                        + " ID_SETOR_REPASSE = ?" + "\n"
                        + ", RECEBEDOR = "+ Util.quotarStr(recebedor) + "\n"
                        + ", DATA_REPASSE = "+ Util.quotarStr(Util.brToJavaDate(dataRepasse)) + where;
            }

            System.out.println("SQL para salvar processol: " + sql);

            // Both statements have one placeholder, the sector code, bound as a string. Recipient
            // and date are already in the text.
            try (PreparedStatement s = connection.prepareStatement(sql)) {
                s.setString(1, setor);
                s.executeUpdate();
            }

            //atualizar na tabela caso seja alterado
            EddyTableModel.Row row = eddyModelNotificacao.getRow(posicaoEdicao);
            // On success the row is locked again and its colours are reset, matching a row that
            // was never edited.
            row.setRowEditable(false);
            row.setRowBackground(null);
            row.setRowForeground(null);

            eddyModelNotificacao.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
            // Navigation is restored only after the statement runs. On SQLException the row stays
            // editable and the mode is kept, so the user can save again or cancel.
            alterarStatusGrid(StatusGrid.NAVEGACAO);
        } catch (SQLException ex) {
            Util.erro("Falha ao salvar protocolo.", ex);
        }
    }

    /**
     * Removes the selected row. The user must confirm, the database delete by the column 0 key
     * runs first, and the row leaves the model only if that delete succeeds.
     */
    public void deletarNotificacaoItem() {

        //remove a linha selecionada na tabela
        posicaoEdicao = infracaoCad.getTableNotificacao().getSelectedRow();
        if (posicaoEdicao == -1) {
            Util.mensagemAlerta("Selecione um item!");
            return;
        }

        if (!Util.confirmado("Deseja remover o item selecionado?")) {
            return;
        }

        try {
            int idx = Util.extrairInteiro(eddyModelNotificacao.getValueAt(posicaoEdicao, 0));
            String sql = "DELETE FROM FROTA_INFRACAO_NOTIFICACAO WHERE ID_NOTIFICACAO = " + idx;

            System.out.println("SQL para remover notificação: " + sql);

            try (Statement s = connection.createStatement()) {
                s.executeUpdate(sql);
            }

        } catch (SQLException ex) {
            Util.erro("Falha ao remover notificação.", ex);
            return;
        }

        // Ends any cell edit still open before the row under it is removed from the model.
        infracaoCad.getTableNotificacao().editCellAt(-1, -1);

        eddyModelNotificacao.removeRow(posicaoEdicao);
    }

    /**
     * Starts an alteration only if a row is selected. It records the row index, backs up its
     * cells, unlocks the row, colours it and switches to ALTERACAO.
     */
    public void alterarNotificacaoItem() {
        //verifica se existe alguma celula selecionada
        if (infracaoCad.getTableNotificacao().getSelectedRow() != -1) {

            //Objeto EddyTable
            EddyTableModel.Row row = eddyModelNotificacao.getRow(posicaoEdicao = infracaoCad.getTableNotificacao().getSelectedRow());

            //Guardando uma cópia da linha de dados
            linhaAntiga = new EddyTableModel.Row(row.getCellCount());

            // The backup is a separate Row filled cell by cell, so edits to the live row leave its
            // cell slots alone.
            for (int i = 0; i < row.getCellCount(); i++) {
                linhaAntiga.setCellData(i, row.getCell(i).getData());
            }

            //Marcando a linha como editável
            row.setRowEditable(true);
            //Colocando a linha na cor de alteração
            row.setRowForeground(CorTabela.CorAlteracao);

            //Marcando a linha para edição
            infracaoCad.getTableNotificacao().setEditingRow(posicaoEdicao);
            //Atualizando a tabela
            eddyModelNotificacao.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
            //Configurando status para alteração
            alterarStatusGrid(StatusGrid.ALTERACAO);
            //Requisitando foco
            infracaoCad.getTableNotificacao().requestFocus();
        } else {
            Util.mensagemAlerta("Selecione um item!");
        }
    }

    /**
     * Only one row can be in edit at a time: a pending insert or alteration is cancelled first.
     * The new row goes at the selected index, or at the end when nothing is selected.
     */
    public void inserirNotificacaoItem() {

        // Cancelling an insert removes its row, so the selection read below comes after that
        // removal.
        if (statusGridNotificacao != StatusGrid.NAVEGACAO) {
            cancelar();
        }

        EddyTableModel.Row row;

        //Pega o foco da tabela (qual esta selecionado)
        posicaoEdicao = infracaoCad.getTableNotificacao().getSelectedRow();
        // With nothing selected the row is appended, and its index is the old row count: a grid of
        // 3 rows gets the new row at index 3.
        if (posicaoEdicao == -1) {
            //pega o numero de linhas
            posicaoEdicao = eddyModelNotificacao.getRowCount();
            //adiciona uma linha
            row = eddyModelNotificacao.addRow();
        } else {
            //adiciona uma linha
            row = eddyModelNotificacao.addRow(posicaoEdicao);
        }

        //atualiza a tabela
        eddyModelNotificacao.fireTableRowsInserted(posicaoEdicao, posicaoEdicao);

        //coloca a linha em modo de edicao
        row.setRowEditable(true);
        //cor de edicao
        row.setRowForeground(CorTabela.CorInsercao);

        //coloca a posicao da linha em edicao
        infracaoCad.getTableNotificacao().setRowSelectionInterval(posicaoEdicao, posicaoEdicao);

        // Marks the new row as the editing row so the following cell edits target it.
        infracaoCad.getTableNotificacao().setEditingRow(posicaoEdicao);

        //Atualiza a tabela
        eddyModelNotificacao.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);

        //Altera o status do grid para inserção
        alterarStatusGrid(StatusGrid.INSERCAO);

        //da foco a tabela
        infracaoCad.getTableNotificacao().requestFocus();
    }

    public void cancelarNotificacaoItem() {
        cancelar();
    }

    /**
     * Anything other than ALTERACAO is treated as an insertion, and the row at posicaoEdicao is
     * removed. An alteration gets its cells back from linhaAntiga and its row is locked again.
     */
    private void cancelar() {

        //caso esteja editando a celula, a cancela.
        infracaoCad.getTableNotificacao().editCellAt(-1, -1);

        if (statusGridNotificacao != StatusGrid.ALTERACAO) { //se não for alteração (que é inserção)
            //deleta a linha em edicao
            eddyModelNotificacao.removeRow(posicaoEdicao);
        } else { //se for alteracao
            //pega a linha em edicao
            EddyTableModel.Row row = eddyModelNotificacao.getRow(posicaoEdicao);

            //Copia os dados do backup para a linha em edição
            for (int i = 0; i < linhaAntiga.getCellCount(); i++) {
                // Restores each cell from the backup taken in alterarNotificacaoItem, so any typed
                // change or lookup result is undone.
                row.setCellData(i, linhaAntiga.getCell(i).getData());
            }

            //Atualiza o modelo
            eddyModelNotificacao.fireTableDataChanged();
            //coloca a linha editada no mesmo estado da linha original
            row.setRowEditable(false);
            // Resets the colours set for the alteration.
            row.setRowBackground(null);
            row.setRowForeground(null);

            //atualiza a tabela
            eddyModelNotificacao.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);

        }

        //muda o status da tabela para navegacao
        alterarStatusGrid(StatusGrid.NAVEGACAO);
    }

    /**
     * Records the mode and switches the five action labels. Both edit modes enable only Save and
     * Cancel, and navigation does the reverse.
     */
    private void alterarStatusGrid(StatusGrid statusGrid) {
        //muda o status dos botoes
        statusGridNotificacao = statusGrid;
        switch (statusGrid) {
            case INSERCAO:
                //desabilita os botoes alterar e inserir
                infracaoCad.getLblAlterar().setEnabled(false);
                infracaoCad.getLblInserir().setEnabled(false);
                //habilita o salvar e cancelar, desabilita o remover
                infracaoCad.getLblSalvar().setEnabled(true);
                infracaoCad.getLblRemover().setEnabled(false);
                infracaoCad.getLblCancelar().setEnabled(true);
                break;
            case ALTERACAO:
                //desabilita os botoes alterar, inserir e remover
                infracaoCad.getLblAlterar().setEnabled(false);
                infracaoCad.getLblInserir().setEnabled(false);
                //habilita o salvar e cancelar
                infracaoCad.getLblSalvar().setEnabled(true);
                infracaoCad.getLblRemover().setEnabled(false);
                infracaoCad.getLblCancelar().setEnabled(true);
                break;
            case NAVEGACAO:
                //habilita os botoes alterar e inserir
                infracaoCad.getLblAlterar().setEnabled(true);
                infracaoCad.getLblInserir().setEnabled(true);
                //desabilita o salvar e cancelar, habilita o remover
                infracaoCad.getLblSalvar().setEnabled(false);
                infracaoCad.getLblRemover().setEnabled(true);
                infracaoCad.getLblCancelar().setEnabled(false);
                break;
            default:
                break;
        }
    }
    //</editor-fold>

    public StatusGrid getStatusGridNotificacao() {
        // Lets the owning screen see whether a row is still being inserted or altered.
        return statusGridNotificacao;
    }

    /**
     * Changes only the mode value. The labels are not updated, unlike alterarStatusGrid.
     */
    public void setStatusGridNotificacao(StatusGrid statusGridNotificacao) {
        this.statusGridNotificacao = statusGridNotificacao;
    }

    /**
     * When the search gives nothing, or the list is dismissed, the row's sector cells are left as
     * they are.
     */
    private void buscarSetor(String nome) {

        String[] dadosSetor = pesquisaSetor(nome);

        if (dadosSetor != null) {
            eddyModelNotificacao.setValueAt(dadosSetor[0], posicaoEdicao, 1);
            eddyModelNotificacao.setValueAt(dadosSetor[1], posicaoEdicao, 2);
        }
    }

    //<editor-fold defaultstate="collapsed" desc="Retorno Tabela Setor.">
    public String[] pesquisaSetor(String nome) {
        // Case-insensitive prefix match: typing "adm" searches UPPER(NOME) LIKE 'ADM%', sorted by
        // name.
        String sql = " SELECT ID_VEICULO_SETOR, NOME \n"
                + "FROM FROTA_VEICULO_SETOR\n"
                + "WHERE  UPPER(NOME) LIKE " + Util.quotarStr(nome.toUpperCase() + '%') + "\n"
                + "ORDER BY NOME";
        // Each entry is an Object[] holding {id, name}, in the column order of the SELECT.
        final Vector matriz = acesso.getMatrizPura(sql);

        // Several matches show a list of names to pick from. Exactly one is returned directly, and
        // none returns null.
        if (matriz.size() > 1) {

            EddyListModel mdl = new EddyListModel();

            for (int i = 0; i < matriz.size(); i++) {
                Object[] lin = (Object[]) matriz.get(i);
                mdl.addElement(lin[1].toString());
            }

            final String[] saida = new String[2];

            // An index of -1 means no choice was made and clears the result. Otherwise the chosen
            // row's id and name are stored, and focus goes back to the code editor.
            DlgLista.Callback callback = new DlgLista.Callback() {
                @Override
                public void acao(int indice) {
                    if (indice == -1) {
                        saida[0] = null;
                        saida[1] = null;
                    } else {
                        Object[] lin = (Object[]) matriz.get(indice);
                        saida[0] = lin[0].toString();
                        saida[1] = lin[1].toString();
                    }
                    txtIdSetor.requestFocus();
                }
            };

            DlgLista lista = new DlgLista(null, true, mdl, callback, "Setor");
            // saida is read right after setVisible returns, so it holds whatever the callback
            // stored.
            lista.setVisible(true);

            // Both slots null means nothing was chosen, and the caller gets null.
            if (saida[0] == null && saida[1] == null) {
                return null;
            } else {
                return saida;
            }

        } else if (matriz.size() == 1) {
            Object[] lin;
            lin = (Object[]) matriz.get(0);
            // A single match skips the dialog and returns {id, name} at once.
            return new String[]{Util.extrairStr(lin[0]), Util.extrairStr(lin[1])};
        } else {
            return null;
        }
    }

    /**
     * Found: sets the name in column 2 and the code in column 1. Not found: clears only the name,
     * so the typed code stays in the cell.
     */
    public void pesquisaSetorId(int id) {
        String sql = " SELECT NOME, ID_VEICULO_SETOR\n"
                + "FROM FROTA_VEICULO_SETOR M \n"
                + "WHERE ID_VEICULO_SETOR = " + id;

        try {
            try (Statement s = connection.createStatement();
                    ResultSet rs = s.executeQuery(sql)) {

                if (rs.next()) {
                    eddyModelNotificacao.setValueAt(rs.getString(1), posicaoEdicao, 2);
                    eddyModelNotificacao.setValueAt(rs.getString(2), posicaoEdicao, 1);
                } else {
                    eddyModelNotificacao.setValueAt("", posicaoEdicao, 2);
                }
            }
        } catch (SQLException e) {
            // The SQL error message is shown and the row is left as it was.
            Util.erro("Erro ao buscar no do motorista", e.getMessage());
        }
    }

    /**
     * Clears the grid and reloads every notification of idInfracao. The SELECT order differs from
     * the grid order, so the result indexes are remapped: 1 to id, 3 to sector code, 4 to
     * recipient, 2 to date.
     */
    private void preencherTabela() {

        try {
            eddyModelNotificacao.clearRows();
            
            String sql = "SELECT ID_NOTIFICACAO, DATA_REPASSE, ID_SETOR_REPASSE, RECEBEDOR\n"
                       + "FROM FROTA_INFRACAO_NOTIFICACAO\n"
                       + "WHERE ID_INFRACAO = " + idInfracao;
            
            try (Statement s = connection.createStatement();
                    ResultSet rs = s.executeQuery(sql)) {

                while (rs.next()) {

                    EddyTableModel.Row r = eddyModelNotificacao.addRow();
                    r.setCellData(0, rs.getInt(1));
                    r.setCellData(1, rs.getInt(3));
                    // Each row runs one more query to show the sector name for its code.
                    r.setCellData(2, buscaSetorId(rs.getInt(3)));
                    r.setCellData(3, rs.getString(4));
                    // The SQL date is turned into the Brazilian display format that the date
                    // editor and salvar expect.
                    r.setCellData(4, Util.parseSqlToBrDate(rs.getDate(2)));
                }
            }

        } catch (SQLException ex) {
            Util.erro("Erro: ", ex);
        }
    }
    
    /**
     * Returns the sector name for an id. Both a missing id and a query error give "", so the name
     * cell shows blank.
     */
    public String buscaSetorId(int id) {
        String sql = " SELECT NOME\n"
                + "FROM FROTA_VEICULO_SETOR M \n"
                + "WHERE ID_VEICULO_SETOR = " + id;

        try {
            try (Statement s = connection.createStatement();
                    ResultSet rs = s.executeQuery(sql)) {

                if (rs.next()) {
                    return rs.getString(1);
                } else {
                    return "";
                }
            }
        } catch (SQLException e) {
            Util.erro("Erro ao buscar no do motorista", e.getMessage());
        }
        return "";
    }
    //</editor-fold>
}
