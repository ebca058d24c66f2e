/*
 * Binds the item table of the ManutencaoCad2 form to the FROTA_MANUTENCAO_ITEM2 rows of the
 * maintenance record whose code is typed in that form. The constructor builds the columns and cell
 * editors, fills the expense combo, then loads the rows. inserir or alterar put one row into edit
 * mode and store its index in posicaoEdicao; salvar validates that row and writes it with INSERT
 * or UPDATE, cancelar drops or restores it, and remover deletes the selected row. chaveValor is a
 * key list kept at the same indexes as the table rows, so every row insert or removal must be
 * mirrored there. statusGrid decides which of the form's action labels are enabled.
 */
package frota;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyNumericField;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.CorTabela;
import eddydata.modelo.tabela.EddyTableModel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import javax.swing.JComboBox;
import javax.swing.JTextField;

public class ManutencaoCad2Item {

    /**
     * Each field below is one shared component: DefaultCellEditor wraps it once per column, so the
     * same instance edits every row of that column.
     */
    private final EddyNumericField edtQuantidade = new EddyNumericField();
    private final JTextField edtUnidade = new JTextField();
    private final JTextField edtDescricao = new JTextField();
    private final JComboBox edtDespesa = new JComboBox();
    private final EddyNumericField edtValor = new EddyNumericField();
    /**
     * Index of the row being inserted, altered or removed, or -1 before any action; salvar,
     * cancelar and the Valor editor listener all read it without checking it.
     */
    private int posicaoEdicao = -1;

    enum StatusGrid {
        INSERCAO, ALTERACAO, NAVEGACAO
    }
    private StatusGrid statusGrid;
    /**
     * Copy of the row's cell data taken by alterar, so cancelar can put the old values back.
     */
    private EddyTableModel.Row linhaAntiga;
    private EddyTableModel model;
    private ManutencaoCad2 manutencaoCad2;
    private final Acesso acesso;
    private final Connection connection;
    private final String idOrgao;
    /**
     * Key column name handed to preencherGrid; the first element of each chaveValor entry is used
     * as the ID_MANUTENCAO_ITEM2 value in UPDATE and DELETE.
     */
    private String[] chave = {"ID_MANUTENCAO_ITEM2"};
    /**
     * Holds one String[] per table row, at the same index as the row; an inserted row gets its
     * entry only after salvar succeeds.
     */
    private java.util.Vector chaveValor;

    public ManutencaoCad2Item(Acesso acesso, Connection connection, ManutencaoCad2 manutencaoCad2, String idOrgao) {
        this.acesso = acesso;
        this.connection = connection;
        this.manutencaoCad2 = manutencaoCad2;
        this.idOrgao = idOrgao;
        // iniciarTabela must run first: it creates the model and fills the expense combo, which
        // preencheTabela needs to turn stored ids into combo entries.
        this.iniciarTabela();
        this.preencheTabela();
    }

    /**
     * INSERCAO and ALTERACAO enable the same set, only Salvar and Cancelar; NAVEGACAO enables the
     * other three and disables those two, so only one row can be in edit mode at a time.
     */
    private void alterarStatusGrid(StatusGrid statusGrid) {
        this.statusGrid = statusGrid;
        switch (statusGrid) {
            case INSERCAO:
                manutencaoCad2.getLblAlterar().setEnabled(false);
                manutencaoCad2.getLblInserir().setEnabled(false);
                manutencaoCad2.getLblSalvar().setEnabled(true);
                manutencaoCad2.getLblRemover().setEnabled(false);
                manutencaoCad2.getLblCancelar().setEnabled(true);
                break;
            case ALTERACAO:
                manutencaoCad2.getLblAlterar().setEnabled(false);
                manutencaoCad2.getLblInserir().setEnabled(false);
                manutencaoCad2.getLblSalvar().setEnabled(true);
                manutencaoCad2.getLblRemover().setEnabled(false);
                manutencaoCad2.getLblCancelar().setEnabled(true);
                break;
            case NAVEGACAO:
                manutencaoCad2.getLblAlterar().setEnabled(true);
                manutencaoCad2.getLblInserir().setEnabled(true);
                manutencaoCad2.getLblSalvar().setEnabled(false);
                manutencaoCad2.getLblRemover().setEnabled(true);
                manutencaoCad2.getLblCancelar().setEnabled(false);
                break;
        }
    }

    private void preencheTabela() {
        // The first five selected columns follow the model's column order; the record id comes
        // from the form's code field as an integer, and the inner join leaves out items whose
        // ID_DESPESA has no FROTA_DESPESA_ITEM row.
        String sql = "SELECT I.QUANTIDADE, I.UNIDADE, I.VALOR, I.ID_DESPESA, I.DESCRICAO, ID_MANUTENCAO_ITEM2\n"
                + " FROM FROTA_MANUTENCAO_ITEM2 I\n"
                + " INNER JOIN FROTA_DESPESA_ITEM D ON D.ID_DESPESA_ITEM = I.ID_DESPESA\n"
                + " WHERE I.ID_MANUTENCAO2 = " + Util.extrairInteiro(manutencaoCad2.getTxtCodigo().getText());
        // A new key vector is created on every load, so keys from an earlier load never mix with
        // the new rows.
        chaveValor = new java.util.Vector();
        // The calcular callback is empty, so loading computes no totals; calculaValorTotalOf does
        // that separately.
        ModeloAbstratoBusca.preencherGrid(connection, model, sql, chave, new ModeloAbstratoBusca.CalcularGrid() {
            @Override
            public void calcular(EddyTableModel tabela, java.util.List lista) {
            }
        }, chaveValor);
        // Troca o id da despesa gravado na coluna pelo item correspondente do combo
        for (int i = 0; i < model.getRowCount(); i++) {
            // Quantity and value are rewritten as Brazilian-format strings; salvar later casts
            // these cells to String and parses them with parseBrStrToDouble.
            model.setValueAt(Util.parseSqlToBrFloat(model.getRow(i).getCell(0).getData()), i, 0);
            model.setValueAt(Util.parseSqlToBrFloat(model.getRow(i).getCell(2).getData()), i, 2);
            // A CampoValor with only the id is used as a lookup key; JComboBox.setSelectedItem
            // picks the list entry equal to it, and getSelectedItem returns that entry, which is
            // what column 3 then holds.
            CampoValor cv = new CampoValor(null, "" + (Integer) model.getRow(i).getCell(3).getData());
            edtDespesa.setSelectedItem(cv);
            model.setValueAt(edtDespesa.getSelectedItem(), i, 3);
        }

    }

    private void iniciarTabela() {
        edtQuantidade.setFont(new java.awt.Font("Dialog", 0, 11));
        edtUnidade.setFont(new java.awt.Font("Dialog", 0, 11));
        edtDescricao.setFont(new java.awt.Font("Dialog", 0, 11));
        edtDespesa.setFont(new java.awt.Font("Dialog", 0, 11));
        edtValor.setFont(new java.awt.Font("Dialog", 0, 11));

        // The grid opens in navigation mode, with only Alterar, Inserir and Remover enabled.
        alterarStatusGrid(StatusGrid.NAVEGACAO);
        manutencaoCad2.getjScrollPane1().setViewportView(manutencaoCad2.getTblITens());
        model = new EddyTableModel();
        manutencaoCad2.getTblITens().setModel(model);
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Quantidade");
        c.setAlign(javax.swing.JLabel.LEFT);
        c.setDataType(Types.NUMERIC);
        model.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Unidade");
        c.setAlign(javax.swing.JLabel.LEFT);
        c.setDataType(Types.VARCHAR);
        model.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Valor");
        c.setAlign(javax.swing.JLabel.LEFT);
        c.setDataType(Types.DOUBLE);
        model.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Despesa");
        c.setAlign(javax.swing.JLabel.LEFT);
        c.setDataType(Types.VARCHAR);
        model.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Descricao");
        c.setAlign(javax.swing.JLabel.LEFT);
        c.setDataType(Types.VARCHAR);
        model.addColumn(c);
        manutencaoCad2.getTblITens().setModel(model);

        // One width per column, in model order; the loop runs over the table's column count, so a
        // new column needs a new entry here.
        int[] tamanhoColunas = new int[]{20, 20, 20, 100, 200};
        for (int i = 0; i < manutencaoCad2.getTblITens().getColumnModel().getColumnCount(); i++) {
            manutencaoCad2.getTblITens().getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
        // Column indexes here must match the order the columns were added: 0 quantity, 1 unit, 2
        // value, 3 expense combo, 4 description.
        manutencaoCad2.getTblITens().getColumnModel().getColumn(0).setCellEditor(new javax.swing.DefaultCellEditor(edtQuantidade));
        manutencaoCad2.getTblITens().getColumnModel().getColumn(1).setCellEditor(new javax.swing.DefaultCellEditor(edtUnidade));
        manutencaoCad2.getTblITens().getColumnModel().getColumn(2).setCellEditor(new javax.swing.DefaultCellEditor(edtValor));
        manutencaoCad2.getTblITens().getColumnModel().getColumn(3).setCellEditor(new javax.swing.DefaultCellEditor(edtDespesa));
        manutencaoCad2.getTblITens().getColumnModel().getColumn(4).setCellEditor(new javax.swing.DefaultCellEditor(edtDescricao));

        // Quantity and value editors use different patterns; the quantity one forces at least two
        // integer digits.
        edtQuantidade.setDecimalFormat("##,##00.00");
        edtValor.setDecimalFormat("##,##0.00");

        // The combo is filled after its editor is attached and before the constructor calls
        // preencheTabela.
        preencherItemDespesaFrota();
        instalarListenersEditoresManutencaoItem();

    }

    private void instalarListenersEditoresManutencaoItem() {
        // The cast holds because column 2 was given a DefaultCellEditor in iniciarTabela.
        javax.swing.DefaultCellEditor editorValor = (javax.swing.DefaultCellEditor) manutencaoCad2.getTblITens().getColumnModel().getColumn(2).getCellEditor();
        editorValor.addCellEditorListener(new javax.swing.event.CellEditorListener() {
            public void editingStopped(javax.swing.event.ChangeEvent e) {
                // When a Valor edit ends and the text has no comma, it is treated as SQL-style
                // input and converted to the Brazilian format, so salvar's parseBrStrToDouble gets
                // the form it reads.
                if (!model.getValueAt(posicaoEdicao, 2).toString().contains(",")) {
                    model.setValueAt(Util.parseSqlToBrFloat(model.getValueAt(posicaoEdicao, 2)), posicaoEdicao, 2);
                    model.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
                }
            }

            public void editingCanceled(javax.swing.event.ChangeEvent e) {

            }
        });
    }

    public void cancelar() {
        // JTable.editCellAt first stops any active cell editor and then refuses the invalid cell,
        // so any open edit is finished before the row is touched.
        manutencaoCad2.getTblITens().editCellAt(-1, -1);
        // A row added by inserir has no database row and no chaveValor entry yet, so removing it
        // from the model is enough.
        if (statusGrid != StatusGrid.ALTERACAO) {
            model.removeRow(posicaoEdicao);
        } else {
            EddyTableModel.Row row = model.getRow(posicaoEdicao);
            // Copies every cell back from the snapshot taken in alterar, then locks the row and
            // clears its colours.
            for (int i = 0; i < linhaAntiga.getCellCount(); i++) {
                row.setCellData(i, linhaAntiga.getCell(i).getData());
            }
            model.fireTableDataChanged();
            row.setRowEditable(false);
            row.setRowBackground(null);
            row.setRowForeground(null);
            model.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
        }
        alterarStatusGrid(StatusGrid.NAVEGACAO);
    }

    public void salvar() {
        try {
            // Commits the value still inside a cell editor so the model holds what was typed; when
            // no cell is being edited getCellEditor gives null and the exception is ignored.
            manutencaoCad2.getTblITens().getCellEditor().stopCellEditing();
        } catch (Exception e) {
        }
        try {
            String sql = null;
            PreparedStatement statement = null;
            String[] novaChave = null;
            // Cells 0 and 2 are cast to String, which matches the strings written on load, by
            // inserir and by the Valor listener.
            Double qtdItem = Util.parseBrStrToDouble((String) model.getValueAt(posicaoEdicao, 0));
            String unidade = model.getValueAt(posicaoEdicao, 1) == null ? "" : model.getValueAt(posicaoEdicao, 1).toString();
            Double valorItem = Util.parseBrStrToDouble((String) model.getValueAt(posicaoEdicao, 2));
            String desc = Util.extrairStr(model.getValueAt(posicaoEdicao, 4));
            // Column 3 holds the CampoValor chosen in the combo; its id becomes idDespesaItem, and
            // the check below rejects it when blank.
            String idDespesaItem = model.getValueAt(posicaoEdicao, 3) == null ? "" : Util.extrairStr(((CampoValor) model.getValueAt(posicaoEdicao, 3)).getId());
            // Checks run in order and stop at the first failure; on any failure nothing is written
            // and the grid stays in edit mode, so the user can correct the row and save again.
            if (qtdItem == null || qtdItem == 0) {
                Util.mensagemAlerta("Informe a quantidade do item");
            } else if (unidade.trim().isEmpty()) {
                Util.mensagemAlerta("Informe o tipo de unidade.");
            } else if (valorItem == null || valorItem <= 0) {
                Util.mensagemAlerta("Informe o valor do item");
            } else if (idDespesaItem.trim().isEmpty()) {
                Util.mensagemAlerta("Informe o tipo de despesa.");
            } else if (desc.trim().isEmpty()) {
                Util.mensagemAlerta("Informe a descrição do item.");
            } else {
                if (statusGrid == StatusGrid.INSERCAO) {
                    // The new key is taken from the generator before the INSERT, so it can be
                    // stored in chaveValor once the row is written.
                    int idManutencaoItem = Acesso.generator(acesso.getConexao(), "GEN_FROTA_MANUTENCAO_ITEM2");
                    sql = "INSERT INTO FROTA_MANUTENCAO_ITEM2 \n"
                            + " (ID_MANUTENCAO_ITEM2, \n"
                            + " ID_MANUTENCAO2, \n"
                            + " QUANTIDADE, \n"
                            + " VALOR, \n"
                            + " DESCRICAO, \n"
                            + " UNIDADE, \n"
                            + " ID_DESPESA,\n"
                            + " ID_RCMS_NF_SERVICO_ITEM) VALUES (?, ?, ?, ?, ?, ?, ?, null)";
                    statement = connection.prepareStatement(sql);
                    statement.setInt(1, idManutencaoItem);
                    statement.setInt(2, Util.extrairInteiro(manutencaoCad2.getTxtCodigo().getText()));
                    statement.setDouble(3, qtdItem);
                    statement.setDouble(4, valorItem);
                    statement.setString(5, desc);
                    statement.setString(6, unidade);
                    statement.setInt(7, Util.extrairInteiro(idDespesaItem));
                    // Held back until executeUpdate succeeds, so a failed insert leaves chaveValor
                    // unchanged.
                    novaChave = new String[]{String.valueOf(idManutencaoItem)};
                } else if (statusGrid == StatusGrid.ALTERACAO) {
                    // The key of the altered row comes from chaveValor at the row's index; idx[0]
                    // is the ID_MANUTENCAO_ITEM2 used in the WHERE clause.
                    String idx[] = (String[]) chaveValor.get(posicaoEdicao);
                    String where = " WHERE ID_MANUTENCAO_ITEM2 = ?";
                    sql = "UPDATE FROTA_MANUTENCAO_ITEM2 SET \n"
                            + " QUANTIDADE = ?\n"
                            + ", VALOR = ?\n"
                            + ", DESCRICAO = ?\n"
                            + ", UNIDADE = ?\n"
                            + ", ID_DESPESA = ?" + where;
                    statement = connection.prepareStatement(sql);
                    statement.setDouble(1, qtdItem);
                    statement.setDouble(2, valorItem);
                    statement.setString(3, desc);
                    statement.setString(4, unidade);
                    statement.setInt(5, Util.extrairInteiro(idDespesaItem));
                    statement.setInt(6, Util.extrairInteiro(idx[0]));
                    chaveValor.set(posicaoEdicao, idx);
                    System.out.println("SQL para alterar item da nota fiscal: " + sql);
                }
                try {
                    // The statement is closed in finally whether executeUpdate succeeds or throws.
                    statement.executeUpdate();
                } finally {
                    statement.close();
                }
                if (novaChave != null) {
                    // Vector.add at the row's index shifts later keys down by one, the same shift
                    // addRow made in the model, so keys and rows stay aligned.
                    chaveValor.add(posicaoEdicao, novaChave);
                }
                // Reached only after the write succeeds; after a SQLException the row stays
                // editable and the grid stays in edit mode.
                EddyTableModel.Row row = model.getRow(posicaoEdicao);
                row.setRowEditable(false);
                row.setRowBackground(null);
                row.setRowForeground(null);
                model.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
                alterarStatusGrid(StatusGrid.NAVEGACAO);
            }
        } catch (SQLException ex) {
            Util.erro("Falha ao salvar Nota Fiscal.", ex);
        }
    }

    public void inserir() {
        // An open insert or alteration is cancelled first, so posicaoEdicao and linhaAntiga refer
        // only to the new row.
        if (statusGrid != StatusGrid.NAVEGACAO) {
            cancelar();
        }
        // With no selection the row is appended, e.g. three rows give index 3; with row 1 selected
        // the new row goes in at 1 and the old row 1 moves to 2.
        posicaoEdicao = manutencaoCad2.getTblITens().getSelectedRow();
        EddyTableModel.Row row;
        if (posicaoEdicao == -1) {
            posicaoEdicao = model.getRowCount();
            row = model.addRow();
        } else {
            row = model.addRow(posicaoEdicao);
        }
        model.fireTableRowsInserted(posicaoEdicao, posicaoEdicao);
        row.setRowEditable(true);
        row.setRowForeground(CorTabela.CorInsercao);
        manutencaoCad2.getTblITens().setRowSelectionInterval(posicaoEdicao, posicaoEdicao);
        manutencaoCad2.getTblITens().setEditingRow(posicaoEdicao);
        model.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
        alterarStatusGrid(StatusGrid.INSERCAO);
        manutencaoCad2.getTblITens().requestFocus();
        // The new row's Valor cell goes through the same parseSqlToBrFloat conversion used on
        // load, so salvar reads it as a formatted string.
        if (manutencaoCad2.getTblITens().getRowCount() > 0) {
            model.setValueAt(Util.parseSqlToBrFloat(model.getValueAt(posicaoEdicao, 2)), posicaoEdicao, 2);
        }
    }

    public void alterar() {
        if (manutencaoCad2.getTblITens().getSelectedRow() != -1) {

            // posicaoEdicao is set inside the call to the selected row, which later calls to
            // salvar or cancelar use.
            EddyTableModel.Row row = model.getRow(posicaoEdicao = manutencaoCad2.getTblITens().getSelectedRow());
            // The snapshot copies each cell's data into a new Row, so edits to the live row do not
            // change linhaAntiga.
            linhaAntiga = new EddyTableModel.Row(row.getCellCount());
            for (int i = 0; i < row.getCellCount(); i++) {
                linhaAntiga.setCellData(i, row.getCell(i).getData());
            }
            row.setRowEditable(true);
            row.setRowForeground(CorTabela.CorAlteracao);
            manutencaoCad2.getTblITens().setEditingRow(posicaoEdicao);
            model.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
            alterarStatusGrid(StatusGrid.ALTERACAO);
            manutencaoCad2.getTblITens().requestFocus();
        } else {
            Util.mensagemAlerta("Selecione um item!");
        }
    }

    public void remover() {
        if (manutencaoCad2.getTblITens().getSelectedRow() == -1) {
            Util.mensagemAlerta("Selecione um item!");
            return;
        }
        if (Util.confirmado("Deseja remover o item selecionado?")) {
            try {
                // Uses the key stored at the selected row's index; the id is concatenated into the
                // DELETE text instead of being bound as a parameter.
                String idx[] = (String[]) chaveValor.get(posicaoEdicao = manutencaoCad2.getTblITens().getSelectedRow());
                String sql = "DELETE FROM FROTA_MANUTENCAO_ITEM2 WHERE ID_MANUTENCAO_ITEM2 = " + idx[0];
                System.out.println("SQL para remover Nota Fiscal: " + sql);
                Statement statement = connection.createStatement();
                try {
                    statement.executeUpdate(sql);
                } finally {
                    statement.close();
                }
                // Key and row are removed only after the DELETE succeeds, at the same index, so a
                // SQLException leaves grid and keys unchanged.
                chaveValor.remove(posicaoEdicao);
                // Any open cell edit is stopped before the row under it is removed.
                manutencaoCad2.getTblITens().editCellAt(-1, -1);
                model.removeRow(posicaoEdicao);
            } catch (SQLException ex) {
                Util.erro("Falha ao remover Nota Fiscal.", ex);
            }
        }
    }
    
    private void preencherItemDespesaFrota() {
        String sql = "SELECT ID_DESPESA_ITEM, UPPER(NOME_ITEM) FROM FROTA_DESPESA_ITEM";
        java.util.Vector matriz = acesso.getMatrizPura(sql);
        // The empty first entry gives the combo a blank choice, whose blank id salvar rejects.
        edtDespesa.addItem(new CampoValor());
        Object lin[];
        for (int i = 0; i < matriz.size(); i++) {
            lin = (Object[]) matriz.get(i);
            // Each entry takes the upper-cased item name as its label and ID_DESPESA_ITEM as its
            // id, the same argument order used to build the lookup key in preencheTabela.
            CampoValor cv = new CampoValor(Util.extrairStr(lin[1]), Util.extrairStr(lin[0]));
            edtDespesa.addItem(cv);
        }
    }
    
        /**
         * Shows in the form's value field the sum of quantity times value over the items stored in
         * the database for the record, so edits not yet saved are not counted. The field is first
         * set to the text 0.0 and keeps it when the grid has no rows; each pass of the loop runs
         * the same query and writes the same total, e.g. items 2 × 10.0 and 1 × 5.5 give 25.5.
         */
        public void calculaValorTotalOf() {
        Double valor = 0.00;
        (manutencaoCad2.getTxtValor()).setText(valor.toString());
        for (int i = 0; i < model.getRowCount(); i++) {
            try {
            valor = 0.00;
            String sql = "SELECT F.QUANTIDADE, F.VALOR\n"
                    + " FROM FROTA_MANUTENCAO_ITEM2 F\n"
                    + " WHERE F.ID_MANUTENCAO2 = "+Util.extrairInteiro(manutencaoCad2.getTxtCodigo().getText());
            Statement statement = connection.createStatement();
            try {
                ResultSet rs = statement.executeQuery(sql);
                while (rs.next()) {
                    valor = valor + Util.extrairDouble(rs.getString("QUANTIDADE")) * Util.extrairDouble(rs.getString("VALOR"));
                }
                rs.close();
            } finally {
                statement.close();
            }
                manutencaoCad2.getTxtValor().setValue(valor);
                
            } catch (SQLException ex) {
                // A failed query shows an error message and ends only that pass; the loop goes on
                // to the next row.
                Util.mensagemErro("Falha ao realizar consulta: " + ex);
            }
        }
    }
}
