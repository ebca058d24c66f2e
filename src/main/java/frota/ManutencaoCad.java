/*
 * Keeps one vehicle maintenance record in FROTA_MANUTENCAO, its item lines in
 * FROTA_MANUTENCAO_ITENS and its links to purchase orders (OFs) in FROTA_MANUTENCAO_OF, as a Swing
 * form built on ModeloCadastro. A new record gets the next ID and its header row is inserted and
 * committed at once, so that items typed into the grid or copied from an OF's COMPRA_ITEM rows can
 * be written straight into the form's transaction. An existing record is instead loaded with its
 * items and its OF list. Two hashtables keep the grid and the database in step: ht3 maps each grid
 * row index to its item ID and OF number, and ht5 maps each OF to the grid rows it filled; every
 * insert, removal and reload has to keep both aligned with the rows. Saving validates the header,
 * writes it with an UPDATE, adds the OF links, opens the preventive-maintenance dialogs for
 * checked boxes and commits, while cancelling deletes a new record or rolls back an edit.
 */
package frota;

import componente.Acesso;
import componente.Callback;
import componente.EddyFormattedTextField;
import componente.EddyLinkLabel;
import componente.EddyNumericField;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.tabela.CorTabela;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;
import eddydata.modelo.tabela.EddyTableModel.Row;
import eddydata.modelo.tabela.ModeloTeclas;
import eddydata.modelo.tabela.StatusTabela;
import eddydata.sql.Valor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * All queries and writes here go through the base class's getTransacao(), except the COMPRA_ITEM
 * lookup in salvarRegistro, which uses acesso.getConexao(). Item rows written from the grid
 * therefore stay pending until the next commit on that transaction, which comes from
 * salvarRegistro, salvarRegistroNovo or the delete path of cancelar.
 */
public class ManutencaoCad extends ModeloCadastro {

    /**
     * True once the header row for the code in txtCodigo is known to exist. The vehicle and
     * control-number focus handlers insert the header only while this is false and the form is not
     * editing. novoRegistro sets it back to false for the next code.
     */
    private boolean currentSavedRecord = false;
    private Callback callback;
    /**
     * Used for updates, for table existence checks and for the raw connection; it is also handed
     * to VeiculoPneuTroca when tyres are changed.
     */
    public Acesso acesso;
    /**
     * insercao for a record started in this form, alteracao for one opened by key. It decides
     * whether cancelar deletes or rolls back, and whether the current km may be lower than the
     * previous one.
     */
    private TipoOperacao operacao;    
    /**
     * Shared result set reused by getKey, preencherCombos, recuperarFornecedor, preencherDados and
     * salvarRegistro. Each of them assigns it before reading it, and the edit-load path closes
     * whatever statement it last held.
     */
    private ResultSet qry;

  /**
   * Creates new form ManutencaoCad
   */
  public ManutencaoCad(Acesso acesso, String[] valorChavePrimaria) {
    // Order matters: the components must exist before anything else touches them, and
    // preencherCombos must install the combo models and the id-to-index maps before
    // iniciarCadastro loads the record's values into those combos.
    super(acesso);
    this.acesso = acesso;
    initComponents();
    linhasGrid = 0;
    // The default date is today in dd/MM/yyyy, which matches the ##/##/#### mask set on txtData.
    txtData.setText(getDate());

    // Loads the shared combo models and, in typed-items mode, the supplier combo.
    preencherCombos();
    // A null key starts a new record; any other key loads that record.
    iniciarCadastro(valorChavePrimaria);

// With Conf_TipoManutencao equal to 1, the manual supplier combo and the item links are disabled,
// leaving txtOF and the OF list. Otherwise txtOF and the OF list are disabled and items are typed
// in the grid.
if(Global.confCad[Constants.Conf_TipoManutencao] == 1)
{
        cmbFornecedor.setEnabled(false);
        lblInserir.setEnabled(false);
        lblAlterar.setEnabled(false);
        lblSalvar.setEnabled(false);
        lblCancelar.setEnabled(false);
        lblRemover.setEnabled(false);
}
    else
    {
        txtOF.setEnabled(false);
        lstFornecedor.setEnabled(false);
        lblInserir.setEnabled(true);
        lblAlterar.setEnabled(true);
        lblSalvar.setEnabled(false);
        lblCancelar.setEnabled(false);
        lblRemover.setEnabled(true);
    }
        // In edit mode the loaded record has already selected a vehicle, so this fills KM Anterior
        // and n_pneus and syncs the control-number combo. A new record's vehicle combo was set to
        // -1 by preencherCombos, so the call is skipped. operacao is alteracao or
        // currentSavedRecord is already true, so no second header insert happens here.
        if(cmbVeiculo.getSelectedIndex() > -1)
            cmbVeiculoFocusLost(null);

  }

  /**
   * The function keys mirror the on-screen controls: F3 saves and starts a new record, F4 saves
   * and closes, F5 cancels the record, and F6 to F10 drive the grid's insert, change, save, cancel
   * and remove. The grid keys go through the link-label handlers and from there into modeloTeclas.
   */
  protected void eventoF3() {
    btnSalvarNovoActionPerformed(null);
  }

  protected void eventoF4() {
    btnSalvarFecharActionPerformed(null);
  }

  protected void eventoF5() {
    btnCancelarActionPerformed(null);
  }

  protected void eventoF6() {
    lblInserirMouseClicked(null);
  }

  protected void eventoF7() {
    lblAlterarMouseClicked(null);
  }

  protected void eventoF8() {
    lblSalvarMouseClicked(null);
  }

  protected void eventoF9() {
    lblCancelarMouseClicked(null);
  }

  protected void eventoF10() {
    lblRemoverMouseClicked(null);
  }

  /**
   * Inserts a header row holding only ID_MANUTENCAO and commits. The row must exist beforehand
   * because salvarRegistro writes the form with an UPDATE, and item rows carry this ID_MANUTENCAO.
   * The commit also ends anything else pending in the form's transaction. A failed insert is
   * reported and id_manutencao keeps its previous value. Non-numeric txtCodigo throws before the
   * try.
   */
  private void salvarRegistroNovo() {
      Integer i = new Integer(txtCodigo.getText().toString());
      try
      {
          String sql = "insert into frota_manutencao (ID_MANUTENCAO) values (" + i + ")";

        acesso.executarUpdate(getTransacao(), sql);
        getTransacao().commit();
        // salvarItem and RefreshHashMaps read id_manutencao, so typed items and OF link deletes
        // are tied to this header from here on.
        id_manutencao = i;
        currentSavedRecord = true;
      }
    catch (Exception e)
    {
      e.printStackTrace();
      Util.erro("Falha ao inserir registro.", e);
    }
  }

  /**
   * Configures the base class for FROTA_MANUTENCAO, builds the grid and then takes one of two
   * paths. A new record gets a code and an immediately committed header row. An existing record is
   * loaded together with its items, and from those rows its ht3/ht5 bookkeeping and supplier list
   * are rebuilt.
   */
  private void iniciarCadastro(String[] valorChavePrimaria) {

    super.setTabela("FROTA_MANUTENCAO");
    // The key is bound as text; txtCodigo carries the number as a string, for example "42".
    super.getChavePrimaria().addCampo("ID_MANUTENCAO", java.sql.Types.VARCHAR, null);
    super.setValor(valorChavePrimaria);
    super.addContainer(pnlCentro);
    // SwapMenus is called here when the form opens and again in fechar when it closes.
    Global.principal.SwapMenus();

    // The grid is built before either branch because the edit path adds rows to m directly.
    // Setting gridInicializado makes later OF loads through preencherGrid1 reuse this model
    // instead of rebuilding it.
    m = iniciarGrid();
    gridInicializado = true;
    if (valorChavePrimaria == null) { //NOVO REGISTRO

      // The preventive boxes are enabled only for new records. salvarRegistro opens a dialog only
      // for a box that is both checked and enabled, so edits never start those dialogs.
      chkOleo.setEnabled(true);
      chkCorreia.setEnabled(true);
      chkExtintor.setEnabled(true);
      chkPneu.setEnabled(true);

      // txtCodigo must hold the new code before salvarRegistroNovo runs, because that method
      // parses it to build the INSERT.
      txtCodigo.setText(getKey());
      txtValor.setValue(0L);
      txtDesconto.setValue(0L);
      txtData.requestFocus();
      btnCancelar.setVisible(true);
      salvarRegistroNovo();
      currentSavedRecord = true;
      operacao = TipoOperacao.insercao;

    } else
    { //EDIÇÃO DE REGISTRO EXISTENTE

        if(Global.confCad[Constants.Conf_TipoManutencao] != 0)
        {
          cmbFornecedor.setName("");//como este campo não existe na Tabela, foi necessário
            // limpar o nome para que atualizarContainer desconsiderasse esse componente
          super.atualizarContainers();  //atualiza a referencia para os componentes a serem
        }                               // mapeados
        operacao = TipoOperacao.alteracao;

        super.preencherCampos(true);

        // A key that is not numeric throws here, outside any try, and the form is not built.
        id_manutencao = new Integer(valorChavePrimaria[0]);

        chkOleo.setEnabled(false);
        chkCorreia.setEnabled(false);    //não permitirá alterações nessas chaveclicadas
        chkExtintor.setEnabled(false);  //Tais alterações deverão ser feitas através do menu
        chkPneu.setEnabled(false);      //Movimentações >> Trocas
        int id_manutencao_itens=0;

        Vector aux = new Vector();

           try
           {
            // Reads the OF links of this record for the current organ and exercise in ascending OF
            // order. v receives the OF numbers and is consumed by the counting loop. v1 is a copy
            // that the grid walk below consumes.
            String sql = "SELECT ID_MANUTENCAO, ID_COMPRA FROM FROTA_MANUTENCAO_OF " +
                        "WHERE ID_MANUTENCAO = "+id_manutencao+" AND ID_ORGAO='"+ Global.Orgao.id+
                        "' AND ID_EXERCICIO = " + Global.exercicio + " ORDER BY ID_COMPRA";
            ResultSet qry2 = super.getTransacao().createStatement().executeQuery(sql);

            Vector v = new Vector();

            while(qry2.next())
            {
                v.add(qry2.getInt(2));
            }
                      qry2.getStatement().close();

            int aux_ind_vector = 0;
            int id_compra=0;
            Vector numero_itens = new Vector();
            Vector v1 = new Vector();
            v1=(Vector)v.clone();

          try
          {
            // For each OF, recuperarFornecedor appends its list entry in the same ascending order,
            // and the item count for that OF goes into numero_itens at the same position. For
            // example, OFs 7 and 9 with two and one items give numero_itens [2, 1].
            while(!v.isEmpty())
            {
                id_compra = (Integer)v.get(0);
                aux_ind_vector++;
                recuperarFornecedor(id_compra);

                qry2 = super.getTransacao().createStatement().executeQuery("SELECT COUNT(*) FROM FROTA_MANUTENCAO_ITENS WHERE ID_COMPRA = "+id_compra +
                                                                           " AND ID_MANUTENCAO="+id_manutencao);
                                                                                        
               try
                  {
                    qry2.next();
                    numero_itens.add(qry2.getInt(1));
                    v.remove(0);
                    qry2.getStatement().close();
                 }
                    catch(Exception e)
                 {
                    e.printStackTrace();
                 }              
            }
                    qry2 = super.getTransacao().createStatement().executeQuery("SELECT COUNT(*) FROM FROTA_MANUTENCAO_ITENS WHERE ID_COMPRA = -1 AND ID_MANUTENCAO="+id_manutencao);
                    qry2.next();
                    qry2.getInt(1);
                     qry2.getStatement().close();
              }    
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }

        // The counting walk below relies on these rows arriving grouped by ID_COMPRA, in the same
        // order as the OF list read above. Both queries order by ID_COMPRA, so manual items (-1) come first.
        qry2 = super.getTransacao().createStatement().executeQuery("SELECT QUANTIDADE, VALOR, DESCRICAO, UNIDADE, ID_MANUTENCAO_ITENS, ID_COMPRA FROM " +
                                                                              "FROTA_MANUTENCAO_ITENS WHERE ID_MANUTENCAO = "+id_manutencao+" ORDER BY ID_COMPRA, ID_MANUTENCAO_ITENS");

            // i counts how many rows of the current OF are still expected. It falls back to 1 when
            // there are no OFs, so the first row goes through the i > 0 branch.
            int indice_vector=0;
            int i=0;

           try {
                i=(Integer)numero_itens.get(indice_vector++);
           }
           catch(Exception e) {
            i=1;
           }
        int id_compra1=0;
        try {
            // id_compra1 is the OF being grouped; it starts at the first OF, or at -1 when the
            // record has none.
            id_compra1=(Integer)v1.get(0);
        }
        catch(Exception e) {
            id_compra1=-1;
        }

        // Example with one typed item and OFs 7 (two items) and 9 (one item). Row 0 has ID_COMPRA
        // -1 and is mapped to -1. Rows 1 and 2 bring i from 2 down to 0 and fill aux with [1, 2].
        // Row 3 finds i at 0, so it stores ht5[7] = [1, 2], takes count 1, starts aux = [3] and
        // moves id_compra1 to 9. The code after the loop then stores ht5[9] = [3].
        while(qry2.next())
        {
            Row r = m.addRow();
            // Quantity and value from the database go through Util.parseSqlToBrFloat, whereas rows
            // added by preencherDados hold the raw doubles. valorCelula and salvarItem accept
            // either form.
            r.setCellData(0,Util.parseSqlToBrFloat( qry2.getDouble(1)));
            r.setCellData(1,qry2.getString(4));
            r.setCellData(2,qry2.getString(3));
            r.setCellData(3,Util.parseSqlToBrFloat(qry2.getDouble(2)));
            id_manutencao_itens=qry2.getInt(5);
                // While the current OF still has rows, an OF row joins aux. A typed row (-1) only
                // sets id_compra1 to -1, so that its ht3 entry records no OF.
                if(i>0)
                {
                    if(qry2.getInt(6) != -1)
                    {
                        aux.add(linhasGrid);
                        i--;
                    }
                    else
                    {
                        id_compra1=-1;
                    }
                }
                else
                {
                    // When the current OF's count is used up, its group is stored as a copy,
                    // because aux is cleared and reused for the next OF. The next count is then
                    // read from numero_itens.
                    ht5.put(id_compra1, new Vector(aux));
                    try
                        {
                            i=(Integer)numero_itens.get(indice_vector);
                        }
                    catch (Exception e)
                        {
                            i=1;
                        }
                        aux.clear();
                    if(qry2.getInt(6)!=-1)
                    {
                        aux.add(linhasGrid);
                        i--;
                        indice_vector++;
                        // The next OF is at index 1 because the finished one is only dropped from
                        // v1 by the remove just below.
                        id_compra1=(Integer)v1.get(1);
                    }
                    else
                    {
                        id_compra1=-1;
                    }
                    try
                    {
                        v1.remove(0);
                    }
                    catch(Exception e) { }
                }
                    // The ht3 key is the grid row index. When loading ends, linhasGrid equals the
                    // number of rows loaded, which keeps later inserts keyed to their own row.
                    ht3.put(linhasGrid++,new int[]{id_manutencao_itens, id_compra1});
                try
                {
                    // Re-reads the OF at the head of v1, so the next row's ht3 entry and grouping
                    // use it; an empty v1 gives -1.
                    id_compra1=(Integer)v1.get(0);
                }
                catch(Exception e)
                {
                    id_compra1=-1;
                }
        }
        // Stores the group of the last OF once the rows run out. When v1 is already empty the get
        // throws and nothing is stored, which covers records that have only typed items.
        try
        {
            id_compra = (Integer)v1.get(0);
            ht5.put(id_compra1, new Vector(aux));
            aux.clear();
            v1.remove(0);  
        }
            catch (Exception e) { }
            lstFornecedor.requestFocus();
            // qry may still be unset or already closed at this point, so a failure to close it is
            // ignored.
            try { qry.getStatement().close(); } catch (Exception e) { }
            qry2.getStatement().close();
            currentSavedRecord = true;
        }
           catch(Exception e) { Util.erro("Falha ao carregar itens.", e); }
      }
    }

  /**
   * For a record started here, removes its item rows and then its header and commits, because the
   * header was committed in salvarRegistroNovo and items may already have been written. For an
   * edit, it rolls back everything written since the last commit, including grid inserts, updates
   * and deletes. The form closes in both cases, even when the cleanup fails.
   */
  private void cancelar()
  {
    if(operacao == TipoOperacao.insercao)
    {
      try
      {
          String sql = "delete from frota_manutencao_itens where ID_MANUTENCAO = " + txtCodigo.getText();
          acesso.executarUpdate(getTransacao(), sql);
          sql = "delete from frota_manutencao where ID_MANUTENCAO = " + txtCodigo.getText();
          acesso.executarUpdate(getTransacao(), sql);
          getTransacao().commit();
      }catch(Exception e)
      {
        e.printStackTrace();
      }
    }else
    {
      try
      {
        getTransacao().rollback();
      }catch(Exception e)
      {
        e.printStackTrace();
      }
    }
    fechar();
  }
  /**
   * Saves the header and finishes the record. It validates first, then updates FROTA_MANUTENCAO
   * from the form, creates one FROTA_MANUTENCAO_OF link per OF group found in ht3, opens the
   * dialogs for checked preventive boxes, and commits everything pending, including item rows
   * written earlier by the grid. id_compra only drives the optional COMPRA_ITEM lookup.
   */
  public void salvarRegistro(boolean inserirNovo, int id_compra)
  {
    // permitirSalvar shows its own message, so a refusal returns silently and leaves the form as
    // it was.
    if(!permitirSalvar(txtData.getText()))
      return;

    //indica qual é o registro que será atualizado
    super.setValor(new String[]{txtCodigo.getText()});
    super.setChaveValor(new String[]{txtCodigo.getText()});

    int registrosAfetados = 0;

    // The COMPRA_ITEM lookup runs only where that table exists, and any failure in it is ignored
    // so that the save goes on.
    if(acesso.tabelaExiste("COMPRA_ITEM"))  //se a tabela COMPRA_ITEM existir
    {
       try
       {
               PreparedStatement ps = acesso.getConexao().prepareStatement("SELECT ID_EXERCICIO, ID_ORGAO, ID_COMPRA, " +
                            "QUANTIDADE, UNIDADE, DESCRICAO, VL_UNITARIO " +
                            "FROM COMPRA_ITEM " +
                            "WHERE (ID_COMPRA = ?) AND (ID_EXERCICIO=? AND ID_ORGAO=?)");

                    ps.setInt(1, id_compra);
                    ps.setInt(2, Global.exercicio);
                    ps.setString(3, Global.Orgao.id);
                    qry = ps.executeQuery();
                    ps.close();

       }
       catch(Exception e)
       {}
    }
    try {
      //Usa o conjunto de campos da tela para gerar um comando UPDATE
      String sql = super.gerarSqlAlteracao();
      //Executar o comando na base de dados
      registrosAfetados = acesso.executarUpdate(getTransacao(), sql);

      // Walks ht3 by row index from 0 and removes each entry as it goes, so the keys must run
      // 0..n-1 with no gaps; an absent key makes the array access throw, and the whole save rolls
      // back. id_of_anterior remembers the last OF linked. Consecutive rows of one OF give a
      // single link, and typed items (-1) give none. For example, OFs per row [-1, 7, 7, 9] insert
      // links for 7 and 9.
      int linhaGrid = 0;
      int id_of = 0;
      int id_of_anterior = 0;

      while (!ht3.isEmpty())
      {
         id_of =((int[]) ht3.get(linhaGrid))[1];
         ht3.remove(linhaGrid++);

            if(id_of != id_of_anterior && id_of !=-1)
            {
                 id_of_anterior=id_of;
                    // A failed link insert is ignored and the walk continues with the next row.
                    try
                    {
                     sql = "insert into frota_manutencao_of (ID_MANUTENCAO, ID_EXERCICIO, " +
                           "ID_ORGAO, ID_COMPRA) values (" + new Integer(txtCodigo.getText())+
                           ", " + Global.exercicio + ", '" + Global.Orgao.id + "', " + id_of +")";
                        acesso.executarUpdate(getTransacao(), sql);
                    }
                    catch(Exception e)
                    {}
            }
      }
       // Each preventive dialog gets the record code, this form, the current and previous km, the
       // vehicle id and the date, and it is shown before the commit below.
       if(chkOleo.isSelected() && chkOleo.isEnabled())
       {
       // o usuário solicitou a troca de Óleo

           Valor veiculo = (Valor)cmbVeiculo.getSelectedItem();

           // A blank km field is passed as 0 and anything else is parsed as an integer, so ""
           // gives 0 and "15200" gives 15200. Text that is not numeric throws and rolls the save
           // back.
           ManutOleoDlg manutdlg = new ManutOleoDlg(new Integer(txtCodigo.getText()),
                                                this,
                                                ((txtKm.getText() != null &&  txtKm.getText().trim().isEmpty()) ?
                                                0 : new Integer(txtKm.getText())),
                                                (txtKmAnterior.getText() != null && txtKmAnterior.getText().trim().isEmpty() ?
                                                0 :new Integer(txtKmAnterior.getText())),
                                                (Integer)veiculo.getValor(),
                                                txtData.getText(),
                                                null);
           manutdlg.setVisible(true);
       }
       if(chkCorreia.isSelected() && chkCorreia.isEnabled())
       {
       // o usuário solicitou a troca de correia

           Valor veiculo =(Valor) cmbVeiculo.getSelectedItem();
           ManutCorreiaDlg manutdlg=new ManutCorreiaDlg(new Integer(txtCodigo.getText()),
                                                this,
                                                ((txtKm.getText() != null && txtKm.getText().trim().isEmpty()) ?
                                                0 : new Integer(txtKm.getText())),
                                                (txtKmAnterior.getText() != null && txtKmAnterior.getText().trim().isEmpty() ?
                                                0 :new Integer(txtKmAnterior.getText())),
                                                (Integer)veiculo.getValor(),
                                                txtData.getText(),
                                                null);
           manutdlg.setVisible(true);
       }
       if(chkExtintor.isSelected() && chkExtintor.isEnabled())
       {
       // o usuário solicitou a troca de extintor

           Valor veiculo =(Valor) cmbVeiculo.getSelectedItem();
           ManutExtintorDlg manutdlg=new ManutExtintorDlg(new Integer(txtCodigo.getText()),
                                                this,
                                                ((txtKm.getText() != null && txtKm.getText().trim().isEmpty()) ?
                                                0 : new Integer(txtKm.getText())),
                                                (txtKmAnterior.getText() != null && txtKmAnterior.getText().trim().isEmpty() ?
                                                0 :new Integer(txtKmAnterior.getText())),
                                                (Integer)veiculo.getValor(),
                                                txtData.getText(),
                                                null);
           manutdlg.setVisible(true);
       }
       // Tyre changes also need n_pneus, the N_PNEU count that atualizarCombos read for the
       // selected vehicle, to be non-zero.
       if(chkPneu.isSelected() && chkPneu.isEnabled() && n_pneus!=0)
       {
           Valor veiculo =(Valor) cmbVeiculo.getSelectedItem();
               new VeiculoPneuTroca(acesso,n_pneus,(Integer)veiculo.getValor(), ((txtKm.getText() != null && txtKm.getText().trim().isEmpty()) ?
                                                0 : new Integer(txtKm.getText())));
       }
        // The single commit covers the header UPDATE, the OF links and every item row the grid
        // wrote through this transaction since the last commit.
        getTransacao().commit();
        } 
    catch (Exception e)
    {
      // Rolls back the whole attempt and reports it. The early return keeps the form open so the
      // user can correct the data and save again.
      try
      {
        getTransacao().rollback();
        e.printStackTrace();
      } catch(Exception ex)
      {
        ex.printStackTrace();
      }
      Util.erro("Falha ao salvar registro.", e);
      return;
    }

    // Reached only after a committed save. A refusal from permitirSalvar or a failed save keeps
    // the form open.
    if (inserirNovo) {
      novoRegistro();
    } else
    {
      fechar();
    }

  }

  /**
   * Clears the form for another record after a successful save and nothing is written here. The
   * new code's header is inserted later by the vehicle or control-number focus handler, because
   * currentSavedRecord ends up false.
   */
  private void novoRegistro() {
    linhasGrid = 0;
    ht3.clear();
    ht4.clear();
    ht5.clear();
    Util.limparCampos(pnlCentro);
    txtCodigo.setText(getKey());
    txtData.setText(getDate());

    // Rows are removed from the last to the first so that the indexes still to be removed stay
    // valid.
    for (int j = jTable1.getRowCount()-1; j >-1 ; j--)
    {
        m.removeRow(j);
    }
    // The supplier list is emptied together with its backing vector, matching the cleared ht3 and
    // ht5.
    fornecedor.removeAllElements();
    lstFornecedor.setListData(fornecedor);
    chkOleo.setEnabled(true);
    chkCorreia.setEnabled(true);
    chkExtintor.setEnabled(true);
    chkOleo.setSelected(false);
    chkCorreia.setSelected(false);
    chkExtintor.setSelected(false);
    chkPneu.setSelected(false);

    txtCodigo.setText(getKey());
    txtValor.setValue(0L);
    txtDesconto.setValue(0L);
    operacao = TipoOperacao.insercao;

    // Selects the first vehicle, so the combo needs at least one entry.
    cmbVeiculo.setSelectedIndex(0);
    cmbVeiculo.requestFocus();

    txtData.requestFocus();
    currentSavedRecord = false;
  }

  /**
   * The base class closes first, then the callback set through setCallback runs if there is one,
   * and finally the menus are swapped back.
   */
  @Override
  public void fechar() {
    super.fechar();

    if (callback != null) {
      callback.acao();
    }
    Global.principal.SwapMenus();
  }

  /**
   * Runs the checks in order and stops at the first failure with its own message. Any exception,
   * such as an empty or non-numeric KM Anterior reaching new Integer, is reported as a validation
   * failure and returns false. For example, a new record with KM 15200 and previous 15350 is
   * refused, and KM is cleared and refocused. Edited records skip the rule that km may not go
   * down.
   */
  private boolean permitirSalvar(String data) {
    try {
      if (cmbVeiculo.getSelectedItem() == null) {

        Util.mensagemAlerta("Informe o veiculo em que a manutencao foi realizada");
        return false;
      } else if (cmbMotorista.getSelectedItem() == null) {
        Util.mensagemAlerta("Informe o motorista responsavel pela manutenção");
        return false;
      } else if (txtKm.getText().length() == 0) {
        Util.mensagemAlerta("Favor, digite a quilometragem atual do veiculo");
        return false;
      }else if(txtKm.getDoubleValue() - new Integer(txtKmAnterior.getText()) < 0 && this.operacao == TipoOperacao.insercao)
      {
          Util.mensagemAlerta("A quilometragem atual não pode ser menor que a anterior");
          txtKm.setText("");
          txtKm.requestFocus();
          return false;
      } else if (cmbDespesa.getSelectedItem() == null) {
        Util.mensagemAlerta("Informe o tipo de despesa referente a essa manutencao");
        return false;
      }else if (!ChecarKm())
      {
          return false;
      }
      else  if(!Global.testDate(data))
      {
          return false;
      }
      else  if(Util.getAno(Util.extrairDate(txtData.getText())) != Global.exercicio)
      {
            Util.mensagemAlerta("Atenção, data não permitida. Verifique!");
            return false;
      }

      return true;

    }
    catch (Exception e)
    {
      Util.erro("Falha ao validar registro.", e);
      return false;
    }
  }

  public Callback getCallback() {
    return callback;
  }

  public void setCallback(Callback callback) {
    this.callback = callback;
  }

  /**
   * Reads MAX(ID_MANUTENCAO) inside the form's transaction and adds one. On an empty table MAX is
   * SQL NULL, which getInt returns as 0, so the first code is "1"; a maximum of 41 gives "42".
   * Nothing reserves the number before salvarRegistroNovo inserts it. Failures become a
   * RuntimeException.
   */
  public String getKey() {
    try {
      //Retorna o proximo numero disponivel
      //Pesquisar o maior valor da chave e acrescentar 1
      String sql = "select max(ID_MANUTENCAO) from FROTA_MANUTENCAO";
      qry = getTransacao().createStatement().executeQuery(sql);
      qry.next();

      String s = Integer.toString(1 + qry.getInt(1));
      qry.getStatement().close();
      qry.close();
      return s;

    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Points the combos at the shared models from Global.principal and clears their selection. The
   * supplier combo is filled only when Conf_TipoManutencao is 0.
   */
  private void preencherCombos() {
    ht1 = new Hashtable<Integer, Integer>();
    ht2 = new Hashtable<Integer, Integer>();
    cmbVeiculo.setModel(Global.principal.getComboVeiculo(false).getModel());
    cmbVeiculo.setSelectedIndex(-1);

    cmbNControle.setModel(Global.principal.getComboNControle(false).getModel());
    cmbNControle.setSelectedIndex(-1);

    // ht1 maps a vehicle id to its index in cmbVeiculo, ht2 maps a vehicle id to its index in
    // cmbNControle, and ht7 maps a driver id to its index in cmbMotorista; the focus handlers and
    // atualizarCombos select items through them.
    ht1 = Global.principal.getHashVeiculo(false);
    ht2 = Global.principal.getHashNControle(false);
    ht7 = Global.principal.getHashMotorista();

    cmbMotorista.setModel(Global.principal.getComboMotorista(false).getModel());
    cmbMotorista.setSelectedIndex(-1);
    cmbDespesa.setModel(Global.principal.getComboDespesa(false).getModel());
    cmbDespesa.setSelectedIndex(-1);

   if(Global.confCad[Constants.Conf_TipoManutencao] == 0) //carrega os fornecedores da frota ou, se não houver, os do cadastro geral
   {
       try {
           int forne_sistema=0;
            // forne_sistema becomes 1 as soon as FROTA_FORNECEDOR returns any row, and that blocks
            // the fallback below.
            qry = super.getTransacao().createStatement().executeQuery("SELECT ID_ORGAO, ID_FORNECEDOR, NOME FROM FROTA_FORNECEDOR order by nome");
            while(qry.next())
            {
                forne_sistema=1;
                 Valor valor = new Valor();
                 // Shown as "NOME - ID_FORNECEDOR - ID_ORGAO". The value array holds ID_FORNECEDOR
                 // and then ID_ORGAO, the same order as the two names set on cmbFornecedor.
                 valor.setAlias(qry.getString(3) + " - " + qry.getString(2) + " - " + qry.getString(1));
                 Object[] vetor=new Object[2];
                    vetor[0]=qry.getObject(2);
                    vetor[1]=qry.getObject(1);
                 valor.setValor(vetor);
                 cmbFornecedor.addItem(valor);
            }

                // With no fleet-specific suppliers, the combo is filled from the general
                // FORNECEDOR table in the same format.
                if(forne_sistema==0)
                {
                qry = super.getTransacao().createStatement().executeQuery("SELECT ID_ORGAO, ID_FORNECEDOR, NOME FROM FORNECEDOR order by nome");
                    while(qry.next())
                    {
                        forne_sistema=1;
                         Valor valor = new Valor();
                         valor.setAlias(qry.getString(3) + " - " + qry.getString(2) + " - " + qry.getString(1));
                         Object[] vetor=new Object[2];
                            vetor[0]=qry.getObject(2);
                            vetor[1]=qry.getObject(1);
                         valor.setValor(vetor);
                         cmbFornecedor.addItem(valor);
                    }
                }
         qry.getStatement().close();
         qry.close();
        }
       catch (Exception e)
       {
           throw new RuntimeException(e);
       }
       cmbFornecedor.setSelectedIndex(-1);
       }

  }

  /**
   * Today's date in dd/MM/yyyy, the layout that txtData's mask expects.
   */
  private String getDate()
  {
    DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    return dateFormat.format(new Date());
  }

  /**
   * Compares the two km fields as integers, and for a new record rejects a drop, clearing KM for
   * re-entry. KM 15200 against a previous 15350 gives -150 and is refused; edited records always
   * pass. Blank or non-numeric text throws NumberFormatException to the caller.
   */
  private boolean ChecarKm()
    {
        if(((Integer.parseInt(txtKm.getText().trim()) - Integer.parseInt(txtKmAnterior.getText().trim())) < 0)
                 && this.operacao == TipoOperacao.insercao)
        {
            Util.mensagemAlerta("A quilometragem atual não ser menor que a quilometragem anterior");
            txtKm.setText("");
            return false;
        }
        else
        {
            return true;
        }
    }

  /**
   * Takes the vehicle from cmbVeiculo (controle 0) or cmbNControle (controle 1); both combos hold
   * Valor items whose value is the vehicle id. It syncs the other combo, fills KM Anterior and
   * n_pneus, and enables the tyre box only for vehicles with tyres on record. The chosen combo
   * needs a selection, and query failures surface as a RuntimeException.
   */
  private void atualizarCombos(int controle)
  {

        Valor valor=new Valor();
        if(controle == 0)
        valor = (Valor) cmbVeiculo.getSelectedItem();
        else if(controle == 1)
        valor = (Valor) cmbNControle.getSelectedItem();
        Integer km = new Integer(0);

    try
    {
      ResultSet qry = super.getTransacao().createStatement().executeQuery("SELECT ID_VEICULO, ID_COMBUSTIVEL, KM_INICIAL, N_CONTROLE, PLACA, NOME, N_PNEU  " +
          "FROM FROTA_VEICULO WHERE ID_VEICULO = " + valor.getValor());
        qry.next();
        try
        {
            // Selects the same vehicle in the other combo through the maps keyed by ID_VEICULO. An
            // id with no index, or any other failure, leaves that combo as it was.
            if(controle == 0)
                cmbNControle.setSelectedIndex((Integer)ht2.get(qry.getObject(1)));
            else
                cmbVeiculo.setSelectedIndex((Integer)ht1.get(qry.getObject(1)));
        }
        catch(Exception e)
        {
        }

    // KM_INICIAL is the fallback for KM Anterior, and N_PNEU feeds the tyre-change check in
    // salvarRegistro.
    km = qry.getInt(3);
    n_pneus = qry.getInt(7);

    // The previous km is the highest KM_ATUAL recorded in FROTA_CONSUMO for the vehicle. When
    // Global.confCad[46] is 1, only readings dated on or before txtData count.
    String s = "SELECT MAX(KM_ATUAL) FROM FROTA_CONSUMO WHERE ID_VEICULO = " + valor.getValor();
    if (Global.confCad[46] == 1)
    {
        s += " AND DATA <= " + Util.parseSqlDate(txtData.getText());
    }
      qry.getStatement().close();
      qry = super.getTransacao().createStatement().executeQuery(s);

      // Readings of 15000 and 15350 give 15350. With no readings MAX is NULL, getString returns
      // null, and the vehicle's KM_INICIAL is shown instead.
      if (qry.next() && qry.getString(1) != null)
        txtKmAnterior.setText(qry.getString(1));
      else
        txtKmAnterior.setText(km.toString());
      qry.getStatement().close();


        // The tyre box is enabled first and disabled again only when frota_vei_pneu has no row for
        // the vehicle. A failing lookup leaves it enabled.
        chkPneu.setEnabled(true);  //desabilitando chk PNEU se não houver pneus cadastrados
        try
        {
            qry = super.getTransacao().createStatement().executeQuery("select id_veiculo from frota_vei_pneu where id_veiculo="+valor.getValor());
            if(!qry.next())
            {
                chkPneu.setEnabled(false);
            }
            qry.getStatement().close();
            qry.close();
        }
        catch(Exception e)
        {        }

    } catch (Exception e)    {
      throw new RuntimeException(e);
    }

  }

  public Acesso getAcesso() {
    return acesso;
  }

  /**
   * The model created by the latest iniciarGrid call; m refers to the same object once iniciarGrid
   * returns.
   */
  private EddyTableModel model;

//A partir daqui começa o Grid
  
 private EddyTableModel iniciarGrid() {

    // Builds a new model on each call, so calling it again drops every row, and installs key
    // handling, editors, fonts and a renderer. The widths array is read by column index and needs
    // one entry for each of the four columns.
    alterarStatusGrid(StatusGrid.NAVEGACAO);

    model = new EddyTableModel();
    model = GridSetColumns(model);

    jTable1.setModel(model);

    GridSetModel();

    GridSetEditors();

    GridSetFonts();

    jTable1.setDefaultRenderer(Object.class, new EddyTableCellRenderer() );

    int[] tamanhoColunas = { 50, 50, 200, 90 };

    for (int i = 0; i < jTable1.getColumnModel().getColumnCount(); i++) {
      jTable1.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
    }

    gridInicializado = true;

    return model;
      
  }
  /**
   * Loads the OF typed in txtOF into the grid and rebuilds the model first only when it has not
   * been built yet. Callers pass gridInicializado, which iniciarCadastro sets, so the existing
   * model is normally kept.
   */
  private void preencherGrid1(boolean inicio){

        if(!inicio)
        {
            m=iniciarGrid();
            preencherDados(m);
        }
        else
        {
            preencherDados(m);
        }

  }
    /**
     * Looks up the purchase and its supplier for the current exercise and organ, and appends "OF -
     * NOME" to the supplier list. When no purchase matches, reading the first row throws; the user
     * is told the OF was not found, txtOF is cleared and false stops the caller from adding items.
     */
    private boolean recuperarFornecedor(int id_compra)
    {
        try
        {
            String sql_f = " SELECT C.ID_EXERCICIO, C.ID_ORGAO, C.ID_COMPRA,  C.ID_FORNECEDOR, F.ID_FORNECEDOR, " +
                            "F.NOME FROM COMPRA C "+
                            " INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO " +
                            " WHERE C.ID_COMPRA = ? AND C.ID_EXERCICIO = ? AND C.ID_ORGAO = ? ";

             PreparedStatement ps = super.getTransacao().prepareStatement(sql_f);
                ps.setInt(1, id_compra);
                ps.setInt(2, Global.exercicio);
                ps.setString(3, Global.Orgao.id);
             qry = ps.executeQuery();            
          
                qry.next();
                // The list entry format is parsed elsewhere by splitting on "-" and trimming the
                // first part, so "1234 - X" gives OF 1234.
                fornecedor.add(id_compra + " - " + qry.getString(6));
                lstFornecedor.setListData(fornecedor);

                qry.getStatement().close();
                qry.close();
             return true;
        }
        catch (Exception e)
        {
        Util.mensagemAlerta("Ordem de Fornecimento não encontrada!");
        txtOF.setText(null);
        e.printStackTrace();
        }
     return false;
    }

  private void alterarStatusGrid(StatusGrid statusGrid)
  {
    // Only records the status; the Insert, Change, Remove, Save and Cancel labels follow
    // modeloTeclas instead.
    this.statusGrid = statusGrid;

    switch (statusGrid)
    {
      case INSERCAO:

        break;

      case ALTERACAO:

        break;

      case NAVEGACAO:
      default:

        break;
    }
  }


  private void definirFormatacao()
  {
    //Formatar campos se necessario
    edtValor.setDecimalFormat("##,##00.00");
  }

  enum StatusGrid {
    INSERCAO,
    ALTERACAO,
    NAVEGACAO
  }


    /**
     * The column order fixes the cell indexes used throughout: 0 quantity, 1 unit, 2 description,
     * 3 value. setCellData, setFields, salvarItem, removerItemTabela and valorCelula all depend on
     * it.
     */
    private EddyTableModel GridSetColumns(EddyTableModel model)
    {
    // definir no modelo quais sao as colunas que serao exibidas em GRID
    EddyTableModel.Column c1 = new EddyTableModel.Column();
    c1.setColumn("Quantidade");
    c1.setAlign(SwingConstants.LEFT);
    c1.setDataType(java.sql.Types.NUMERIC);
    model.addColumn(c1);

    EddyTableModel.Column c2 = new EddyTableModel.Column();
    c2.setColumn("Unidade");
    c2.setAlign(SwingConstants.LEFT);
    c2.setDataType(java.sql.Types.VARCHAR);
    model.addColumn(c2);

    EddyTableModel.Column c3 = new EddyTableModel.Column();
    c3.setColumn("Descricao");
    c3.setAlign(SwingConstants.LEFT);
    c3.setDataType(java.sql.Types.VARCHAR);
    model.addColumn(c3);

    EddyTableModel.Column c4 = new EddyTableModel.Column();
    c4.setColumn("Valor");
    c4.setAlign(SwingConstants.LEFT);
    c4.setDataType(java.sql.Types.DOUBLE);
    model.addColumn(c4);

    return model;
    }

    /**
     * Copies one OF's COMPRA_ITEM rows into the grid and into FROTA_MANUTENCAO_ITENS, and adds
     * their VALOR to the total. Item IDs continue from the table's current maximum. Each new row
     * gets an ht3 entry, and the OF gets its ht5 group. An OF already on the record is refused.
     */
    private void preencherDados(EddyTableModel m)
    {
    int id_compra=0;
    try
        {
        // Text in txtOF that cannot be read becomes OF 0, which the supplier lookup below then
        // rejects unless it finds an OF 0.
        id_compra = (txtOF.getDoubleValue()).intValue();
        }
         catch(Exception e)
        {
            id_compra=0;
        }

    double valor;
    try
        {
           // The current total is the starting point, so loading an OF adds to what is already
           // there.
           valor = txtValor.getDoubleValue();
        }
        catch(Exception e)
        {
            valor=0;
        }
                                        
        // ht5 holds every OF already on the record, so a repeated OF stops here before anything is
        // written.
        if(!ht5.isEmpty())
        {
            if(ht5.get(id_compra)!= null)
            {
                Util.mensagemAlerta("OF ja cadastrada!");
                return;
            }
        }

    if( !recuperarFornecedor(id_compra) )
    {
        return;
    }

    try
    {
        // An empty item table gives MAX as NULL, read as 0, so numbering starts at 1. The numbers
        // increase by one per row inserted below.
        PreparedStatement ps = super.getTransacao().prepareStatement("SELECT MAX(ID_MANUTENCAO_ITENS) FROM FROTA_MANUTENCAO_ITENS");
        qry = ps.executeQuery();
        int id_manutencao_itens=0;
        if (qry.next())
        {
        id_manutencao_itens = qry.getInt(1)+1;
        }
        ps.close();

        ps = super.getTransacao().prepareStatement("SELECT ID_EXERCICIO, ID_ORGAO, ID_COMPRA, " +
                            "QUANTIDADE, UNIDADE, DESCRICAO, VL_UNITARIO, VALOR " +
                            "FROM COMPRA_ITEM " +
                            "WHERE (ID_COMPRA = ?) AND (ID_EXERCICIO=? AND ID_ORGAO=?)");

                    ps.setInt(1, id_compra);
                    ps.setInt(2, Global.exercicio);
                    ps.setString(3, Global.Orgao.id);

                    qry = ps.executeQuery();

          Integer  id_manutencao = new Integer(txtCodigo.getText().toString());
          int linhas = 0;
          ht4 = ht3;

          Vector aux = new Vector();

        while (qry.next())
        {
          //Preencher linha do grid 
          Row r = m.addRow();
          // The grid shows VL_UNITARIO in column 3, while the total adds the row's VALOR column.
          // Starting from 10.00, two items with VALOR 30.00 and 45.50 leave the total at 85.50.
          r.setCellData(0, qry.getDouble(4));
          r.setCellData(1, qry.getString(5));
          r.setCellData(2, qry.getString(6));
          r.setCellData(3, qry.getDouble(7));
          valor += qry.getDouble(8);

          // Each item is written at once with ID_COMPRA set to the OF. The write stays pending on
          // the transaction until salvarRegistro commits it or cancelar rolls it back or deletes
          // it.
          ps = super.getTransacao().prepareStatement("INSERT INTO FROTA_MANUTENCAO_ITENS (ID_MANUTENCAO_ITENS, " +
                           "ID_MANUTENCAO, QUANTIDADE,  VALOR, DESCRICAO, UNIDADE, ID_COMPRA) " +
                           " VALUES ( ?, ?, ?, ?, ?, ?, ?)");
                    ps.setInt(1, id_manutencao_itens);
                    ps.setInt(2, id_manutencao);
                    ps.setDouble(3, qry.getDouble(4));
                    ps.setDouble(4, qry.getDouble(7));
                    ps.setString(5, qry.getString(6));
                    ps.setString(6, qry.getString(5));
                    ps.setInt(7, id_compra);
                    ps.executeUpdate();
                    ps.close();
                    
                    // aux collects this OF's grid rows in order, and ht3 gets the row keyed by
                    // linhasGrid, which is the row's index as long as linhasGrid counts every row
                    // above it.
                    aux.add(linhasGrid);
                    ht3.put(linhasGrid++,new int[]{id_manutencao_itens,id_compra});
                    id_manutencao_itens++;
                    linhas ++ ;
                  //marca a manutenção preventiva conforme a descrição do item
                   atualizaManutPrevent(true,qry.getString(6), qry.getDouble(4), qry.getDouble(7));
        }
          // An OF that has no COMPRA_ITEM rows still gets its list entry and an empty group here.
          ht5.put(id_compra, aux);
          qry.getStatement().close();
          qry.close();
    } catch (NullPointerException e) {
        Util.mensagemAlerta("Ordem de Fornecimento não encontrada!");
        txtOF.setText(null);
        e.printStackTrace();
    } catch (Exception e) {
        e.printStackTrace();
    }
        //Inserindo o valor total dos itens
        txtValor.setValue(valor);
    }
    /**
     * Vehicle id to index in cmbVeiculo, filled by preencherCombos.
     */
    private Hashtable ht1 = new Hashtable();  
    /**
     * Vehicle id to index in cmbNControle.
     */
    private Hashtable ht2 = new Hashtable();  
    /**
     * Driver id to index in cmbMotorista, used when a driver is picked by control number.
     */
    private Hashtable ht7;
    /**
     * The four cell editor components are shared: GridSetEditors wraps them for columns 0 to 3,
     * and setFields writes into them before a change.
     */
    private final EddyNumericField edtQuantidade = new EddyNumericField();
    private final JTextField edtUnidade = new JTextField();
    private final JTextField edtDescricao = new JTextField();
    private final EddyNumericField edtValor = new EddyNumericField();
    /**
     * Row index of the row being changed or removed, set by alterarItem and removerItemTabela.
     */
    private int posicaoEdicao = -1;
    private StatusGrid statusGrid;
    /**
     * Copy of the row's cells taken before a change. cancelarItem restores them, and salvarItem
     * uses them to subtract the old amount from the total.
     */
    private Row linhaAntiga;
    private boolean gridInicializado = false;
    /**
     * The grid model all item methods add rows to and read from.
     */
    private EddyTableModel m;

    /**
     * Key actions for the grid. While Conf_TipoManutencao is non-zero, insert, save, cancel and
     * change return NAVEGACAO without doing anything. Remove works in both cases.
     */
    private void GridSetModel() {

    modeloTeclas = new ModeloTeclas() {

      public StatusTabela inserir() {
          if(Global.confCad[Constants.Conf_TipoManutencao] == 0)
            return inserirItem(false);
          else
              return StatusTabela.NAVEGACAO;

      }

      public StatusTabela salvar() {
          if(Global.confCad[Constants.Conf_TipoManutencao] == 0)
            return salvarItem();
          else
              return StatusTabela.NAVEGACAO;
      }

      public StatusTabela cancelar() {
          if(Global.confCad[Constants.Conf_TipoManutencao] == 0)
            return cancelarItem();
          else
              return StatusTabela.NAVEGACAO;
      }

      public StatusTabela remover() {
        return removerItem(true);
      }

      public StatusTabela alterar() {
          if(Global.confCad[Constants.Conf_TipoManutencao] == 0)
            return alterarItem();
          else
              return StatusTabela.NAVEGACAO;
      }

      @Override
      public void setStatusTabela (StatusTabela statusTabela) {
        // Acts only on a real change of status. While a row is being inserted or changed, only
        // Save and Cancel are enabled; while browsing, only Insert, Change and Remove are. The
        // status is then stored in the base class.
        if (statusTabela != this.getStatusTabela()) {
          switch (statusTabela) {
            case INSERCAO:
            case ALTERACAO:
              lblInserir.setEnabled(false);
              lblAlterar.setEnabled(false);
              lblRemover.setEnabled(false);
              lblCancelar.setEnabled(true);
              lblSalvar.setEnabled(true);
              break;
            case NAVEGACAO:
              lblInserir.setEnabled(true);
              lblAlterar.setEnabled(true);
              lblRemover.setEnabled(true);
              lblCancelar.setEnabled(false);
              lblSalvar.setEnabled(false);
              break;
          }
          super.setStatusTabela(statusTabela);
        }
      }

    };

    modeloTeclas.instalar(jTable1);
    }

    /**
     * Abandons the row being edited and always returns NAVEGACAO. An inserted row was never
     * written and has no ht3 entry, so it is only removed from the model. A changed row gets back
     * the values saved in linhaAntiga and loses its edit colours.
     */
    private StatusTabela cancelarItem()
    {
        if (linhaEdicao != null)
        {
            // editCellAt with -1, -1 stops the active cell editor and starts no new one, so a
            // value typed but not committed is dropped.
            jTable1.editCellAt(-1, -1);
            if (modeloTeclas.getStatusTabela() != StatusTabela.ALTERACAO)
            {
                //Estava em operacao de insercao, portando
                //solicitar a remocao
                m.removeRow(m.getRowIndex(linhaEdicao));
            }
            else
            {
                //Estava em operacao de alteracao
                //tentar reverter o estado anterior a edicao
                //atualizando o objeto com os valores originais
                Row row = linhaEdicao;
                for (int i = 0; i < linhaAntiga.getCellCount(); i++)
                {
                    row.setCellData(i, linhaAntiga.getCell(i).getData() );
                }
                m.fireTableDataChanged();
                row.setRowEditable(false);
                row.setRowBackground(null);
                row.setRowForeground(null);
                int idx_edicao = m.getRowIndex(linhaEdicao);
                m.fireTableRowsUpdated(idx_edicao, idx_edicao);
            }
            linhaEdicao = null;

            if(jTable1.getRowCount()==0)
                txtData.requestFocus();
        }
        return StatusTabela.NAVEGACAO;
    }

    /**
     * Appends an empty editable row, selects it and sends focus to the quantity editor. The row
     * becomes linhaEdicao; it reaches the database and ht3 only when salvarItem runs in INSERCAO
     * status.
     */
    private StatusTabela inserirItem(boolean forcado)
    {
        linhaEdicao = m.addRow();// criar nova linha no modelo
        int posicao = jTable1.getRowCount()-1;
        
        linhaEdicao.setRowForeground(CorTabela.CorInsercao);
        m.fireTableRowsInserted(posicao, posicao);
        jTable1.setRowSelectionInterval(posicao, posicao);
        jTable1.setEditingRow(posicao);
        linhaEdicao.setRowEditable(true);
        m.fireTableRowsUpdated(posicao, posicao);
        edtQuantidade.requestFocus();
        return StatusTabela.INSERCAO;
    }

    /**
     * Loads the editor components from row posicaoEdicao; quantity and value are converted with
     * Util.parseSqlToBrFloat before being shown.
     */
    private void setFields() {
    edtQuantidade.setText( Util.parseSqlToBrFloat(m.getValueAt(posicaoEdicao, 0)) );
    edtUnidade.setText((String) m.getValueAt(posicaoEdicao, 1));
    edtDescricao.setText((String) m.getValueAt(posicaoEdicao, 2));
    edtValor.setText( Util.parseSqlToBrFloat(m.getValueAt(posicaoEdicao, 3)) );
    }

    /**
     * Starts changing the selected row. It copies the row's cells into linhaAntiga, pre-fills the
     * editors, marks the row yellow and makes it editable. With no selection the current status is
     * returned unchanged, so nothing starts.
     */
    private StatusTabela alterarItem() {

    if (jTable1.getSelectedRow() != -1) {
      Row row = m.getRow(posicaoEdicao = jTable1.getSelectedRow());

      //guardar os valores das celulas antes de qualquer alteracao
      linhaAntiga = new Row(row.getCellCount());
      for (int i = 0; i < row.getCellCount(); i++) {
        linhaAntiga.setCellData(i, row.getCell(i).getData() );
      }

      setFields();

      row.setRowBackground(Color.YELLOW);
      row.setRowForeground(CorTabela.CorInsercao);

      linhaEdicao = row;

      jTable1.setRowSelectionInterval(posicaoEdicao, posicaoEdicao);
      jTable1.setEditingRow(posicaoEdicao);
      linhaEdicao.setRowEditable(true);
      m.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
      return StatusTabela.ALTERACAO;
    }
    return modeloTeclas.getStatusTabela();
  }


    /**
     * Writes the row in linhaEdicao according to the grid status and updates the total. INSERCAO
     * inserts a typed item with ID_COMPRA -1 and a new ht3 entry. ALTERACAO updates the item found
     * through ht3 and adjusts the total by the difference. In both cases the row then becomes
     * read-only again, and the grid goes back to NAVEGACAO.
     */
    private StatusTabela salvarItem()
    {
    try
    {
      // Commits the value still in the active editor; when no editor is active the exception is
      // ignored.
      jTable1.getCellEditor().stopCellEditing();
    } catch (Exception e) { }

    String sql = null;
    if (linhaEdicao == null)
    {
        return modeloTeclas.getStatusTabela();
    }

    double quantidade, valor;
    String unidade;
    String descricao;

    // A decimal comma is turned into a point, so "2,5" becomes 2.5. A blank cell throws here and
    // nothing is saved.
    quantidade = new Double((linhaEdicao.getCell(0).getData()).toString().replace(",","."));
    // The unit is cut to its first two characters, so "LITRO" is stored as "LI", and an empty unit
    // stays empty.
    unidade = !linhaEdicao.getCell(1).getData().equals("") ? ((String) linhaEdicao.getCell(1).getData()).substring(0, Math.min(2, ((String) linhaEdicao.getCell(1).getData()).length())) : "";
    descricao = (String) linhaEdicao.getCell(2).getData();
    valor = new Double(linhaEdicao.getCell(3).getData().toString().replace(",","."));

    if (modeloTeclas.getStatusTabela() == StatusTabela.INSERCAO)
        {
        int id_manutencao_itens =0;
      try {
      // The new item ID is MAX plus one, read inside the same transaction as the insert below.
      ResultSet qry = getTransacao().createStatement().executeQuery("select max(ID_MANUTENCAO_ITENS) from FROTA_MANUTENCAO_ITENS");
      qry.next();
      id_manutencao_itens = qry.getInt(1)+1;
      qry.getStatement().close();
      } catch (Exception e) {
      e.printStackTrace();
      }

      try
            {
                    PreparedStatement ps = super.getTransacao().prepareStatement("INSERT INTO FROTA_MANUTENCAO_ITENS (ID_MANUTENCAO_ITENS, " +
                           "ID_MANUTENCAO, QUANTIDADE, VALOR, DESCRICAO, UNIDADE, ID_COMPRA) " +
                           " VALUES ( ?, ?, ?, ?, ?, ?, ?)");
                    ps.setInt(1, id_manutencao_itens);
                    // id_manutencao must already hold this record's header ID, set by
                    // salvarRegistroNovo or when the record was loaded.
                    ps.setInt(2, id_manutencao);
                    ps.setDouble(3, quantidade);
                    ps.setDouble(4, valor);
                    ps.setString(5, descricao);
                    ps.setString(6, unidade);
                    ps.setInt(7, -1);  // item lançado manualmente, sem OF
                    ps.executeUpdate();

                    // The total grows by value times quantity: 2 at 15.50 adds 31.00.
                    txtValor.setValue(txtValor.getDoubleValue()+valor*quantidade);
                    // The ht3 key matches the new row's index only while linhasGrid equals the
                    // number of rows saved before it.
                    ht3.put(linhasGrid++,new int[]{id_manutencao_itens,-1});
          atualizaManutPrevent(true,descricao, quantidade, valor);
            }

            catch(Exception e1)
            {
                e1.printStackTrace();
                Util.erro("Falha ao salvar item.", e1);
                // When the failed row has no ht3 entry yet, it is dropped from the grid through
                // cancelarItem, so rows and ht3 stay aligned.
                if (ht3.size() < m.getRowCount())
                    return cancelarItem();
            }
        }

    else if (modeloTeclas.getStatusTabela() == StatusTabela.ALTERACAO)
        {
            // The item ID comes from ht3 for the selected row, which alterarItem selected as the
            // row being changed.
            int chave = ((int[])ht3.get(jTable1.getSelectedRow()))[0];

            double vl = new Double((linhaAntiga.getCell(3).getData()).toString().replace(",","."));
            double quant =  new Double((linhaAntiga.getCell(0).getData()).toString().replace(",","."));
            // The total moves by the new amount minus the old: changing 2 x 10.00 to 3 x 10.00
            // adds 10.00.
            double vl_antigo = vl*quant;
            
            sql = "UPDATE FROTA_MANUTENCAO_ITENS " +
                    "SET QUANTIDADE = ?, " +
                    "UNIDADE = ?, " +
                    "DESCRICAO = ?, " +
                    "VALOR = ? " +
                    "WHERE ID_MANUTENCAO_ITENS = ?";
      try {
        txtValor.setValue(txtValor.getDoubleValue()+valor*quantidade-vl_antigo);
        PreparedStatement ps = super.getTransacao().prepareStatement(sql);
        ps.setDouble(1, quantidade);
        ps.setString(2, unidade);
        ps.setString(3, descricao);
        ps.setDouble(4, valor);
        ps.setInt(5, chave);
        ps.executeUpdate();
        ps.close();
      }catch (Exception e1) {
        Util.erro("Falha ao salvar item.", e1);
      }
      }

    //tornar linha nao editavel
    Row row = m.getRow(m.getRowIndex(linhaEdicao) );

    row.setRowEditable(false);
    row.setRowBackground(null);
    row.setRowForeground(null);
    m.fireTableRowsUpdated(m.getRowIndex(linhaEdicao), m.getRowIndex(linhaEdicao) );
    linhaEdicao = null;
    return StatusTabela.NAVEGACAO;
  }

    /**
     * Each match in atualizaManutPrevent appends four elements in order: the inserir flag,
     * description, quantity and value. The vectors grow only and hold one group of four per
     * matching item.
     */
    public Vector vetOleo = new Vector();
    public Vector vetCorreia = new Vector();
    public Vector vetExtintor = new Vector();

    /**
     * Checks the description in upper case for any of several spellings per category, and one
     * description may match several categories. "troca de oleo e correia dentada" checks both Oil
     * and Belt, and adds one group of four to both vetOleo and vetCorreia. A tyre match only
     * checks the box.
     */
    private void atualizaManutPrevent(boolean inserir,String descricao, double quantidade, double valor)
    {
        if(descricao.toUpperCase().contains("ÓLEO") ||
           descricao.toUpperCase().contains("OLEO") ||
           descricao.toUpperCase().contains("OLIO") ||
           descricao.toUpperCase().contains("OLIEO"))
        {
            chkOleo.setSelected(true);
            vetOleo.addElement(inserir);
            vetOleo.addElement(descricao);
            vetOleo.addElement(quantidade);
            vetOleo.addElement(valor);
        }
        if(descricao.toUpperCase().contains("CORREIA") ||
           descricao.toUpperCase().contains("CORREA") ||
           descricao.toUpperCase().contains("COREIA") ||
           descricao.toUpperCase().contains("DENTADA"))
        {
            chkCorreia.setSelected(true);
            vetCorreia.addElement(inserir);
            vetCorreia.addElement(descricao);
            vetCorreia.addElement(quantidade);
            vetCorreia.addElement(valor);
        }
        if(descricao.toUpperCase().contains("EXTINTOR") ||
           descricao.toUpperCase().contains("ESTINTOR") ||
           descricao.toUpperCase().contains("EXT") ||
           descricao.toUpperCase().contains("EXTINT"))
        {
            chkExtintor.setSelected(true);
            vetExtintor.addElement(inserir);
            vetExtintor.addElement(descricao);
            vetExtintor.addElement(quantidade);
            vetExtintor.addElement(valor);
        }
        if(descricao.toUpperCase().contains("PNEU") ||
           descricao.toUpperCase().contains("PNNEU") ||
           descricao.toUpperCase().contains("PENEU") ||
           descricao.toUpperCase().contains("PINEU"))
        {
            chkPneu.setSelected(true);
        }
    }

    /**
     * Places the table in its scroll pane and gives the four editors the same font. The value
     * editor shows two decimals.
     */
    private void GridSetFonts()
    {
        jScrollPane1.setViewportView(jTable1);
        edtQuantidade.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        edtUnidade.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        edtDescricao.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        edtValor.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        edtValor.setDecimalFormat("##,##00.00");
        edtValor.setMaximumFractionDigits(2);
    }

 /**
  * Each column edits through one of the shared components, which is how setFields can pre-fill a
  * change by writing into them.
  */
 private void GridSetEditors()
    {
    final DefaultCellEditor editorQuantidade = new DefaultCellEditor(edtQuantidade);
    jTable1.getColumnModel().getColumn(0).setCellEditor(editorQuantidade);
    final DefaultCellEditor editorUnidade = new DefaultCellEditor(edtUnidade);
    jTable1.getColumnModel().getColumn(1).setCellEditor(editorUnidade);
    final DefaultCellEditor editorDescricao = new DefaultCellEditor(edtDescricao);
    jTable1.getColumnModel().getColumn(2).setCellEditor(editorDescricao);
    final DefaultCellEditor editorValor = new DefaultCellEditor(edtValor);
    jTable1.getColumnModel().getColumn(3).setCellEditor(editorValor);

    }


    /**
     * Removes the selected row and always returns NAVEGACAO. While a row is being edited, or when
     * perguntar is false, it removes without asking and leaves the supplier list alone; callers
     * that remove in bulk refresh that list themselves. Otherwise it asks first and refreshes the
     * supplier list after a confirmed removal.
     */
    private StatusTabela removerItem(boolean perguntar) 
    {
        if(modeloTeclas.getStatusTabela() == StatusTabela.INSERCAO || modeloTeclas.getStatusTabela() == StatusTabela.ALTERACAO || !perguntar )
        {
            removerItemTabela();
            return StatusTabela.NAVEGACAO;
        }
        else
        {
            String[] opcoes = {"Sim", "Nao"};

          if(JOptionPane.showOptionDialog(this,
                                      "Deseja remover o item selecionado?", //Passo uma mensagem
                                      "Confirmacao",
                                      JOptionPane.YES_NO_OPTION,
                                      JOptionPane.QUESTION_MESSAGE,
                                      null,
                                      opcoes,
                                      opcoes[0]) == JOptionPane.YES_OPTION)
        {
                removerItemTabela();
                AtualizarListaFornecedores();
                return StatusTabela.NAVEGACAO;
        }
            return StatusTabela.NAVEGACAO;
        }
    }

    /**
     * Deletes the selected item from FROTA_MANUTENCAO_ITENS, takes its amount off the total,
     * shifts ht3 and ht5 down by one row, and then removes the grid row. The selected row must
     * have an ht3 entry.
     */
    private void removerItemTabela()
    {
        // The item ID is read from ht3 before RefreshHashMaps shifts the entries.
        int chave = ((int[])ht3.get(jTable1.getSelectedRow()))[0];
          posicaoEdicao = jTable1.getSelectedRow();

          linhaEdicao = m.getRow(posicaoEdicao);
          
            // The total drops by value times quantity: a row of 3 at 12.00 removes 36.00.
            Double decrementaTotal = new Double((linhaEdicao.getCell(3).getData()).toString().replace(",","."));
            try
            {
            txtValor.setValue(txtValor.getDoubleValue()-decrementaTotal*(new Double((linhaEdicao.getCell(0).getData()).toString().replace(",","."))));
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

          String sql = "DELETE FROM FROTA_MANUTENCAO_ITENS WHERE ID_MANUTENCAO_ITENS = " + chave;

      try {
        acesso.executarUpdate(getTransacao(), sql);
      }catch (Exception e1) {
        // A failed DELETE is reported with acesso's last message, and the row still leaves the
        // grid and both maps.
        Util.erro("Falha ao remover item.", acesso.getUltimaMensagem());
      }
          jTable1.editCellAt(-1, -1);
          
          // The maps are shifted while the selection still points at the removed row, so that ht3
          // gives its OF; the model row goes only afterwards.
          RefreshHashMaps(posicaoEdicao,((int[])ht3.get(jTable1.getSelectedRow()))[1]);
          m.removeRow(posicaoEdicao, true);
          jTable1.requestFocus();                 
     }
     /**
      * Drops list entries whose OF no longer has rows. It collects the OFs in ht3 row order,
      * counting each run once and skipping typed items. Starting at 0 keeps the first comparison
      * valid, and the 0 is removed afterwards. OFs by row [-1, 7, 7, 9] give [7, 9]. The list is
      * compared position by position with that order, and each mismatch removes the entry and
      * checks the same position again.
      */
     private void AtualizarListaFornecedores()
    {
        int i=0;
        Vector v = new Vector();
        v.add(0);
            for(i=0;i<ht3.size();i++)
            {
              int j = ((int[])ht3.get(i))[1];

              if(((Integer)v.get(v.size()-1)) != j)
              {
                  if(j != -1)
                  {
                    v.add(j);
                  }
              }
            }
        // Removes the leading 0 that only served as the comparison seed.
        v.remove(0);
        int totalFornecedores=fornecedor.size();

        // When the list already has as many entries as there are OF runs, it is left untouched.
        if(fornecedor.size() != v.size())
            {

                for(i=0;i<totalFornecedores;i++)
                {
                    lstFornecedor.setSelectedIndex(i);
                    String linha = (String)lstFornecedor.getSelectedValue();

                    // A list position past the end of the OF order throws, and the entry there is
                    // removed while the counts still differ.
                    try
                    {
                        String[] teste = linha.split("-");
                        int id_of = new Integer(teste[0].trim());
                        int id_of_aux = (Integer)v.get(i);
                       
                        try
                        {
                            if(id_of_aux != id_of)
                            {
                                fornecedor.remove(lstFornecedor.getSelectedValue());
                                lstFornecedor.setListData(fornecedor);
                                i--;
                            }
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();

                                if(fornecedor.size() != v.size())
                                {
                                    fornecedor.remove(lstFornecedor.getSelectedValue());
                                    lstFornecedor.setListData(fornecedor);
                                }
                        }
                    }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                            if(fornecedor.size() != v.size())
                                {
                                    fornecedor.remove(lstFornecedor.getSelectedValue());
                                    lstFornecedor.setListData(fornecedor);
                                }
                        }
                }
            }

    }
     /**
      * Keeps ht3 and ht5 aligned after the grid row at posicaoEdicao is removed, and returns an
      * empty vector. ht3 entries above the row move down one key and the last key goes. In ht5,
      * groups lying after the removed row's group have each index lowered by one, and that group
      * loses one entry. When it becomes empty, its FROTA_MANUTENCAO_OF link is deleted and the OF
      * leaves ht5.
      */
     private Vector RefreshHashMaps(int posicaoEdicao, int id_of)
    {        //ht3---->armazena as chaves ht5---->armazena as OF's gravando as linhas respectivas tabela
        int i=ht3.size()-1;                         //ordenada por OF

        int[] aux = new int[2];
        aux[0]=0;
        aux[1]=0;
        Vector v=new Vector();
        v.add(0);
        int linha=0;
        // For a typed item (-1), the reference point is the row just above the removed one.
        linha=posicaoEdicao-1;

        // Example: with keys 0 to 3, removing row 1 copies entry 2 into 1 and entry 3 into 2, then
        // drops key 3, leaving keys 0 to 2.
        for(;posicaoEdicao<i;posicaoEdicao++)
        {
            aux[0]=((int[])ht3.get(posicaoEdicao+1))[0];
            aux[1]=((int[])ht3.get(posicaoEdicao+1))[1];

            ht3.put(posicaoEdicao, aux.clone());
        }
        ht3.remove(ht3.size()-1);  // após organizar, a ultima linha é deletada

        Enumeration e = ht5.keys();
        int chave = 0;
        int j = 0;
        int novo_indice = 0;
        Vector auxV;
        // novo_indice is the last row of the removed row's group, and groups ending after it are
        // the ones that move up.
        if(id_of != -1)
        {
            auxV = (Vector)ht5.get(id_of);
             novo_indice = (Integer)auxV.get(auxV.size()-1);
        }
        else
        {
                        auxV = new Vector();
                        auxV.add(linha);
                        novo_indice = (Integer)auxV.get(auxV.size()-1);
        }

        while (e.hasMoreElements())
        {
            chave = (Integer)e.nextElement();
            auxV = (Vector)ht5.get(chave);

            // Example: OF 7 on rows [0, 1] and OF 9 on rows [2, 3]; removing row 1 makes
            // novo_indice 1, so OF 9 becomes [1, 2].
            if((Integer)auxV.get(auxV.size()-1)>novo_indice)
            {
                for(j=0;j<auxV.size();j++)
                {
                    auxV.set(j,((Integer)auxV.get(j))-1);
                }
            }
            if(chave == id_of)
            {

                // Dropping the group's last entry is enough because its rows are contiguous: OF 7
                // above goes from [0, 1] to [0].
                auxV.remove(auxV.size()-1);

                if(auxV.size()>0)
                {
                    ht5.put(chave, auxV);
                }
                else
                {
                   try
                    {
                       // The link row goes once the OF has no rows left. A failure is ignored, and
                       // the OF still leaves ht5.
                       String sql = "delete from frota_manutencao_of where id_manutencao="+ id_manutencao +" AND id_compra="+chave;
                       acesso.executarUpdate(getTransacao(), sql);
                   }
                    catch (Exception e1)
                    {
                    }
                    ht5.remove(chave);
                }
            }
        }
        ht3.remove(posicaoEdicao);
        // Keeps linhasGrid equal to the number of saved rows, so that the next insert keys ht3 to
        // its own row index.
        linhasGrid--;   //decrementa o total de linhas do grid

        v.remove(0);
        return v;
    }

   /**
    * Grid row index mapped to int[]{ID_MANUTENCAO_ITENS, ID_COMPRA}, with -1 for typed items. Keys
    * have to stay 0..n-1 in row order for salvarRegistro's walk and for the removals.
    */
   private Hashtable ht3 = new Hashtable();
   private Hashtable ht4 = new Hashtable();
   /**
    * OF number mapped to the Vector of grid row indexes it filled, in ascending order. The
    * supplier list handlers read it to select or delete a whole OF.
    */
   private Hashtable ht5 = new Hashtable();
   /**
    * Next ht3 key, equal to the number of saved grid rows.
    */
   private int linhasGrid = new Integer(0);
   /**
    * Row currently being inserted or changed, or null while browsing.
    */
   private EddyTableModel.Row linhaEdicao;
   /**
    * Backing data for the supplier list, one "OF - NOME" entry per OF in the order the OFs appear
    * in the grid.
    */
   private Vector fornecedor = new Vector();
   /**
    * Header ID for the item inserts and link deletes, set when the header is inserted or the
    * record is loaded.
    */
   private int id_manutencao;
   /**
    * Grid key and status handler built in GridSetModel; the link labels and function keys act
    * through it.
    */
   private ModeloTeclas modeloTeclas;

  /** This method is called from within the constructor to
   * initialize the form.
   * WARNING: Do NOT modify this code. The content of this method is
   * always regenerated by the Form Editor.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
        pnlTopo = new JPanel();
        jLabel8 = new JLabel();
        jSeparator6 = new JSeparator();
        pnlCentro = new JPanel();
        jLabel3 = new JLabel();
        jScrollPane2 = new JScrollPane();
        lstFornecedor = new JList<>();
        txtCodigo = new JTextField();
        jLabel5 = new JLabel();
        cmbVeiculo = new JComboBox<>();
        jLabel6 = new JLabel();
        cmbMotorista = new JComboBox<>();
        jLabel7 = new JLabel();
        jLabel15 = new JLabel();
        jLabel4 = new JLabel();
        cmbNControle = new JComboBox<>();
        jLabel9 = new JLabel();
        cmbDespesa = new JComboBox<>();
        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();
        txtOF = new EddyNumericField();
        txtNDocumento = new JTextField();
        jLabel13 = new JLabel();
        jLabel14 = new JLabel();
        txtValor = new EddyNumericField();
        jSeparator1 = new JSeparator();
        jLabel17 = new JLabel();
        cmbFornecedor = new JComboBox<>();
        jLabel16 = new JLabel();
        txtKmAnterior = new JTextField();
        jLabel12 = new JLabel();
        txtKm = new EddyNumericField();
        jLabel11 = new JLabel();
        txtData = new EddyFormattedTextField();
        jPanel1 = new JPanel();
        chkOleo = new JCheckBox();
        chkCorreia = new JCheckBox();
        chkExtintor = new JCheckBox();
        chkPneu = new JCheckBox();
        txtPlaca = new JTextField();
        txtNControleMot = new EddyNumericField();
        lblRemover = new EddyLinkLabel();
        lblCancelar = new EddyLinkLabel();
        lblSalvar = new EddyLinkLabel();
        lblAlterar = new EddyLinkLabel();
        lblInserir = new EddyLinkLabel();
        jLabel18 = new JLabel();
        scpObservacao = new JScrollPane();
        jtaObservacao = new JTextArea();
        jLabel19 = new JLabel();
        txtDesconto = new EddyNumericField();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvarFechar = new JButton();
        btnCancelar = new JButton();
        btnSalvarNovo = new JButton();

        // Whenever the form itself gains focus, focus is passed on to the date field.
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new BorderLayout());

        pnlTopo.setBackground(new Color(255, 255, 255));
        pnlTopo.setPreferredSize(new Dimension(100, 23));

        jLabel8.setFont(new Font("Bitstream Vera Sans", 1, 11)); // NOI18N
        jLabel8.setForeground(new Color(0, 18, 107));
        jLabel8.setText("Detalhes da Manutenção");
        jLabel8.setAlignmentX(1.0F);

        jSeparator6.setBackground(new Color(238, 238, 238));
        jSeparator6.setForeground(new Color(0, 102, 0));

        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
            pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlTopoLayout.createSequentialGroup()
                .add(jLabel8)
                .addContainerGap(617, Short.MAX_VALUE))
            .add(jSeparator6, GroupLayout.DEFAULT_SIZE, 751, Short.MAX_VALUE)
        );
        pnlTopoLayout.setVerticalGroup(
            pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlTopoLayout.createSequentialGroup()
                .add(jLabel8)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jSeparator6, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE))
        );

        add(pnlTopo, BorderLayout.NORTH);

        pnlCentro.setBackground(new Color(255, 255, 255));

        jLabel3.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel3.setText("Código:");

        lstFornecedor.setFont(new Font("Bitstream Vera Sans", 0, 12));
        lstFornecedor.setName(""); // NOI18N
        lstFornecedor.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                lstFornecedorMousePressed(evt);
            }
        });
        lstFornecedor.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                lstFornecedorKeyPressed(evt);
            }
        });
        jScrollPane2.setViewportView(lstFornecedor);

        txtCodigo.setEditable(false);
        txtCodigo.setFont(new Font("Bitstream Vera Sans", 0, 12));
        // Components given a column name, such as ID_MANUTENCAO here, are the ones the base class
        // maps to FROTA_MANUTENCAO. An empty name keeps a component out of that mapping, as the
        // comment on cmbFornecedor in iniciarCadastro describes.
        txtCodigo.setName("ID_MANUTENCAO"); // NOI18N
        txtCodigo.setPreferredSize(new Dimension(128, 21));

        jLabel5.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel5.setText("Veiculo:");

        cmbVeiculo.setBackground(new Color(250, 250, 255));
        cmbVeiculo.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbVeiculo.setForeground(new Color(0, 0, 102));
        cmbVeiculo.setName("ID_VEICULO"); // NOI18N
        // Leaving the vehicle combo syncs the control number and KM Anterior, and inserts the
        // header of a new record that has not been saved yet.
        cmbVeiculo.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                cmbVeiculoFocusLost(evt);
            }
        });
        cmbVeiculo.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                cmbVeiculoKeyPressed(evt);
            }
        });

        jLabel6.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel6.setText("Motorista:");

        cmbMotorista.setBackground(new Color(250, 250, 255));
        cmbMotorista.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbMotorista.setForeground(new Color(0, 0, 102));
        cmbMotorista.setName("ID_MOTORISTA"); // NOI18N
        cmbMotorista.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                cmbMotoristaKeyPressed(evt);
            }
        });

        jLabel7.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel7.setForeground(new Color(108, 0, 0));
        jLabel7.setText("OF N:");

        jLabel15.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel15.setText("Fornecedor:");

        jLabel4.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel4.setText("N. de Controle:");

        cmbNControle.setBackground(new Color(250, 250, 255));
        cmbNControle.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbNControle.setForeground(new Color(0, 0, 102));
        cmbNControle.setName("N_CONTROLE"); // NOI18N
        // Leaving the control-number combo does the same sync in the other direction.
        cmbNControle.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                cmbNControleFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                cmbNControleFocusLost(evt);
            }
        });
        cmbNControle.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                cmbNControleKeyPressed(evt);
            }
        });

        jLabel9.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel9.setText("Despesa:");

        cmbDespesa.setBackground(new Color(250, 250, 255));
        cmbDespesa.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbDespesa.setForeground(new Color(0, 0, 102));
        cmbDespesa.setName("ID_DESPESA"); // NOI18N
        cmbDespesa.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                cmbDespesaKeyPressed(evt);
            }
        });

        jScrollPane1.setName(""); // NOI18N
        jScrollPane1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jScrollPane1MouseClicked(evt);
            }
        });

        // A placeholder model; iniciarGrid replaces it with the item grid's model.
        jTable1.setModel(new DefaultTableModel(
            new Object [][] {
                {},
                {},
                {},
                {}
            },
            new String [] {

            }
        ));
        // Leaving the grid cancels any insert or change in progress.
        jTable1.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                jTable1FocusLost(evt);
            }
        });
        jTable1.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jTable1KeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(jTable1);

        // The OF field takes integers only and has no column name, so it is never mapped; only its
        // Enter and focus-loss handlers read it.
        txtOF.setForeground(new Color(0, 26, 68));
        txtOF.setDecimalFormat("");
        txtOF.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtOF.setIntegerOnly(true);
        txtOF.setName(""); // NOI18N
        txtOF.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtOFFocusLost(evt);
            }
        });
        txtOF.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtOFKeyPressed(evt);
            }
        });

        txtNDocumento.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtNDocumento.setName("N_FISCAL"); // NOI18N
        txtNDocumento.setPreferredSize(new Dimension(67, 21));
        txtNDocumento.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtNDocumentoKeyPressed(evt);
            }
        });

        jLabel13.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel13.setText("N. Fiscal:");

        jLabel14.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel14.setForeground(new Color(97, 0, 0));
        jLabel14.setText("Valor Total:");

        // The total is read-only; it changes only through the grid operations, OF loads and the
        // discount handler.
        txtValor.setEditable(false);
        txtValor.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtValor.setName("VALOR"); // NOI18N

        jSeparator1.setPreferredSize(new Dimension(0, 1));

        jLabel17.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel17.setText("Fornecedor M:");

        cmbFornecedor.setBackground(new Color(250, 250, 255));
        cmbFornecedor.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbFornecedor.setForeground(new Color(0, 0, 102));
        // Two column names separated by a comma, matching the two-element value array each
        // supplier item carries.
        cmbFornecedor.setName("id_fornecedor,id_orgao"); // NOI18N
        cmbFornecedor.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                cmbFornecedorKeyPressed(evt);
            }
        });

        jLabel16.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel16.setText("KM Anterior:");

        // Filled by atualizarCombos from the vehicle's readings, and not mapped to a column.
        txtKmAnterior.setEditable(false);
        txtKmAnterior.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtKmAnterior.setName(""); // NOI18N
        txtKmAnterior.setPreferredSize(new Dimension(67, 21));

        jLabel12.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel12.setText("KM Atual:");

        txtKm.setDecimalFormat("");
        txtKm.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtKm.setIntegerOnly(true);
        txtKm.setName("KM_ATUAL"); // NOI18N
        txtKm.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtKmFocusLost(evt);
            }
        });
        txtKm.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtKmKeyPressed(evt);
            }
        });

        jLabel11.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel11.setText("Data:");

        txtData.setFont(new Font("Bitstream Vera Sans", 1, 12));
        // The mask fixes the dd/MM/yyyy layout that getDate produces and that permitirSalvar
        // checks.
        txtData.setMask("##/##/####");
        txtData.setName("DATA"); // NOI18N
        txtData.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtDataFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtDataFocusLost(evt);
            }
        });
        txtData.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtDataKeyPressed(evt);
            }
        });

        jPanel1.setBackground(new Color(255, 255, 255));
        jPanel1.setBorder(BorderFactory.createTitledBorder(null, "Manutenção preventiva", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Bitstream Vera Sans", 1, 11))); // NOI18N
        jPanel1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jPanel1MouseClicked(evt);
            }
        });

        chkOleo.setBackground(new Color(250, 250, 255));
        chkOleo.setFont(new Font("Bitstream Vera Sans", 0, 11));
        chkOleo.setText("Óleo");
        chkOleo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkOleo.setMargin(new Insets(0, 0, 0, 0));
        chkOleo.setName(""); // NOI18N
        chkOleo.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                chkOleoMouseClicked(evt);
            }
        });
        chkOleo.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                chkOleoKeyPressed(evt);
            }
        });

        chkCorreia.setBackground(new Color(250, 250, 255));
        chkCorreia.setFont(new Font("Bitstream Vera Sans", 0, 11));
        chkCorreia.setText("Correia");
        chkCorreia.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkCorreia.setMargin(new Insets(0, 0, 0, 0));
        chkCorreia.setName(""); // NOI18N
        chkCorreia.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                chkCorreiaMouseClicked(evt);
            }
        });
        chkCorreia.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                chkCorreiaKeyPressed(evt);
            }
        });

        chkExtintor.setBackground(new Color(250, 250, 255));
        chkExtintor.setFont(new Font("Bitstream Vera Sans", 0, 11));
        chkExtintor.setText("Extintor");
        chkExtintor.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkExtintor.setMargin(new Insets(0, 0, 0, 0));
        chkExtintor.setName(""); // NOI18N
        chkExtintor.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                chkExtintorMouseClicked(evt);
            }
        });
        chkExtintor.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                chkExtintorKeyPressed(evt);
            }
        });

        chkPneu.setBackground(new Color(250, 250, 255));
        chkPneu.setFont(new Font("Bitstream Vera Sans", 0, 11));
        chkPneu.setText("Pneu");
        chkPneu.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkPneu.setMargin(new Insets(0, 0, 0, 0));
        chkPneu.setName(""); // NOI18N
        chkPneu.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                chkPneuKeyPressed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(chkOleo, GroupLayout.PREFERRED_SIZE, 53, GroupLayout.PREFERRED_SIZE)
                    .add(chkCorreia, GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(chkPneu)
                    .add(chkExtintor, GroupLayout.DEFAULT_SIZE, 83, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(chkOleo, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                    .add(chkPneu, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(chkCorreia, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                    .add(chkExtintor, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE))
            )
        );

        txtPlaca.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtPlaca.setName(""); // NOI18N
        txtPlaca.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtPlacaFocusLost(evt);
            }
        });
        txtPlaca.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtPlacaKeyPressed(evt);
            }
        });

        txtNControleMot.setHorizontalAlignment(SwingConstants.LEFT);
        txtNControleMot.setDecimalFormat("");
        txtNControleMot.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtNControleMot.setIntegerOnly(true);
        txtNControleMot.setName(""); // NOI18N
        txtNControleMot.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtNControleMotFocusLost(evt);
            }
        });
        txtNControleMot.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtNControleMotKeyPressed(evt);
            }
        });

        lblRemover.setBackground(new Color(255, 255, 255));
        lblRemover.setIcon(new ImageIcon(getClass().getResource("/img/excluir_16.png"))); // NOI18N
        lblRemover.setText("Remover - F10");
        lblRemover.setFont(new Font("Bitstream Vera Sans", 0, 11));
        lblRemover.setName(""); // NOI18N
        lblRemover.setOpaque(false);
        lblRemover.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblRemoverMouseClicked(evt);
            }
        });

        lblCancelar.setBackground(new Color(255, 255, 255));
        lblCancelar.setIcon(new ImageIcon(getClass().getResource("/img/cancelar_16.png"))); // NOI18N
        lblCancelar.setText("Cancelar - F9");
        lblCancelar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        lblCancelar.setName(""); // NOI18N
        lblCancelar.setOpaque(false);
        lblCancelar.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblCancelarMouseClicked(evt);
            }
        });

        lblSalvar.setBackground(new Color(255, 255, 255));
        lblSalvar.setIcon(new ImageIcon(getClass().getResource("/img/salvar_16.png"))); // NOI18N
        lblSalvar.setText("Salvar - F8");
        lblSalvar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        lblSalvar.setName(""); // NOI18N
        lblSalvar.setOpaque(false);
        lblSalvar.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblSalvarMouseClicked(evt);
            }
        });

        lblAlterar.setBackground(new Color(255, 255, 255));
        lblAlterar.setIcon(new ImageIcon(getClass().getResource("/img/alterar_16.png"))); // NOI18N
        lblAlterar.setText("Alterar - F7");
        lblAlterar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        lblAlterar.setName(""); // NOI18N
        lblAlterar.setOpaque(false);
        lblAlterar.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblAlterarMouseClicked(evt);
            }
        });

        lblInserir.setBackground(new Color(255, 255, 255));
        lblInserir.setIcon(new ImageIcon(getClass().getResource("/img/incluir_16.png"))); // NOI18N
        lblInserir.setText("Inserir - F6");
        lblInserir.setFont(new Font("Bitstream Vera Sans", 0, 11));
        lblInserir.setName(""); // NOI18N
        lblInserir.setOpaque(false);
        lblInserir.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblInserirMouseClicked(evt);
            }
        });

        jLabel18.setFont(new Font("Dialog", 0, 10));
        jLabel18.setText("OBS.:");

        jtaObservacao.setColumns(20);
        jtaObservacao.setRows(5);
        // Observations map to the OBS column.
        jtaObservacao.setName("OBS"); // NOI18N
        scpObservacao.setViewportView(jtaObservacao);

        jLabel19.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel19.setForeground(new Color(97, 0, 0));
        jLabel19.setText("Desconto:");

        txtDesconto.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtDesconto.setName("DESCONTO"); // NOI18N
        txtDesconto.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtDescontoActionPerformed(evt);
            }
        });
        txtDesconto.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtDescontoFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtDescontoFocusLost(evt);
            }
        });

        GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(2, pnlCentroLayout.createSequentialGroup()
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING)
                            .add(pnlCentroLayout.createSequentialGroup()
                                .add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING)
                                    .add(jLabel18)
                                    .add(jLabel17)
                                    .add(jLabel9))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(cmbDespesa, 0, 440, Short.MAX_VALUE)
                                    .add(scpObservacao, GroupLayout.DEFAULT_SIZE, 440, Short.MAX_VALUE)
                                    .add(cmbFornecedor, 0, 440, Short.MAX_VALUE)))
                            .add(pnlCentroLayout.createSequentialGroup()
                                .add(11, 11, 11)
                                .add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING)
                                    .add(jLabel3)
                                    .add(jLabel6)
                                    .add(jLabel5)
                                    .add(jLabel15)
                                    .add(jLabel11))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 440, Short.MAX_VALUE)
                                    .add(pnlCentroLayout.createSequentialGroup()
                                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING, false)
                                            .add(GroupLayout.LEADING, txtData, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .add(txtCodigo, 0, 1, Short.MAX_VALUE)
                                            .add(txtNControleMot, GroupLayout.DEFAULT_SIZE, 87, Short.MAX_VALUE)
                                            .add(txtPlaca, GroupLayout.DEFAULT_SIZE, 87, Short.MAX_VALUE))
                                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                                            .add(2, pnlCentroLayout.createSequentialGroup()
                                                .add(70, 70, 70)
                                                .add(jLabel4)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(cmbNControle, GroupLayout.PREFERRED_SIZE, 179, GroupLayout.PREFERRED_SIZE))
                                            .add(pnlCentroLayout.createSequentialGroup()
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                                                    .add(cmbMotorista, 0, 347, Short.MAX_VALUE)
                                                    .add(cmbVeiculo, 0, 347, Short.MAX_VALUE))))))))
                        .add(12, 12, 12)
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCentroLayout.createSequentialGroup()
                                .add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING)
                                    .add(jLabel13)
                                    .add(jLabel12)
                                    .add(jLabel16)
                                    .add(jLabel7))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING, false)
                                    .add(txtOF, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(txtKm, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(txtKmAnterior, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(txtNDocumento, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                            .add(2, jPanel1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                        .add(13, 13, 13))
                    .add(jSeparator1, GroupLayout.DEFAULT_SIZE, 727, Short.MAX_VALUE)
                    .add(2, pnlCentroLayout.createSequentialGroup()
                        .add(lblInserir, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(lblAlterar, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(lblSalvar, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(lblCancelar, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(lblRemover, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED, 34, Short.MAX_VALUE)
                        .add(jLabel19)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtDesconto, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel14)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtValor, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE))
                    .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 727, Short.MAX_VALUE))
                .addContainerGap())
        );
        pnlCentroLayout.setVerticalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .add(21, 21, 21)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel7)
                    .add(txtOF, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel11)
                    .add(txtData, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING)
                            .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                                .add(txtCodigo, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                                .add(jLabel3))
                            .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                                .add(cmbNControle, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                                .add(jLabel4)))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel5)
                            .add(cmbVeiculo, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                            .add(txtPlaca, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel6)
                            .add(cmbMotorista, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                            .add(txtNControleMot, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                            .add(txtNDocumento, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel13)))
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel16)
                            .add(txtKmAnterior, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel12)
                            .add(txtKm, GroupLayout.PREFERRED_SIZE, 8, GroupLayout.PREFERRED_SIZE))))
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(9, 9, 9)
                        .add(jPanel1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                    .add(pnlCentroLayout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jScrollPane2, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel15))
                        .add(5, 5, 5)
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(cmbFornecedor, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel17))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(cmbDespesa, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel9))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(scpObservacao, GroupLayout.PREFERRED_SIZE, 47, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel18))))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .add(11, 11, 11)
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 118, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(lblInserir, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .add(lblAlterar, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                        .add(lblSalvar, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .add(lblCancelar, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .add(lblRemover, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                    .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(txtValor, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .add(jLabel14)
                        .add(txtDesconto, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .add(jLabel19)))
                .addContainerGap())
        );

        // Links the vertical sizes of these fields so that they stay the same height in both
        // layout columns.
        pnlCentroLayout.linkSize(new Component[] {txtKm, txtKmAnterior, txtOF}, GroupLayout.VERTICAL);

        pnlCentroLayout.linkSize(new Component[] {cmbMotorista, cmbVeiculo, txtNControleMot, txtPlaca}, GroupLayout.VERTICAL);

        add(pnlCentro, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator5.setBackground(new Color(238, 238, 238));
        jSeparator5.setForeground(new Color(0, 102, 0));

        btnSalvarFechar.setBackground(new Color(204, 204, 204));
        btnSalvarFechar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.setText("Salvar & Fechar - F4");
        btnSalvarFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalvarFecharActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar - F5");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnSalvarNovo.setBackground(new Color(204, 204, 204));
        btnSalvarNovo.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnSalvarNovo.setMnemonic('O');
        btnSalvarNovo.setText("Salvar & Novo - F3");
        btnSalvarNovo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalvarNovoActionPerformed(evt);
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 751, Short.MAX_VALUE)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnSalvarNovo)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnSalvarFechar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap(369, Short.MAX_VALUE))
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnSalvarNovo)
                    .add(btnSalvarFechar)
                    .add(btnCancelar))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        add(pnlBaixo, BorderLayout.SOUTH);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The key handlers move focus between fields. Where a target may be disabled by
     * Conf_TipoManutencao or by edit mode, they pick the enabled alternative.
     */
    private void txtNDocumentoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtNDocumentoKeyPressed
      int code = evt.getKeyCode();
      if (code == KeyEvent.VK_ENTER) {
          if(!cmbFornecedor.isEnabled())
        cmbDespesa.requestFocus();
          else
              cmbFornecedor.requestFocus();
      } else if (code == KeyEvent.VK_UP) {
        txtData.requestFocus();
      } else if (code == KeyEvent.VK_DOWN) {
          if(chkOleo.isEnabled())
        chkOleo.requestFocus();
          else jTable1.requestFocus();
      }else if(code == KeyEvent.VK_LEFT &&  txtOF.isEnabled())
          lstFornecedor.requestFocus();

    }//GEN-LAST:event_txtNDocumentoKeyPressed

    /**
     * Enter or Down goes to the control number, Up to the current km, and Left to the driver.
     */
    private void txtDataKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtDataKeyPressed
        int code = evt.getKeyCode();
        if(code==KeyEvent.VK_ENTER || code==KeyEvent.VK_DOWN)    //VK_ENTER || VK_DOWN
        {
            cmbNControle.requestFocus();
        }
        else if(code==KeyEvent.VK_UP)           //VK_UP
                txtKm.requestFocus();
        else if(code==KeyEvent.VK_LEFT)           //VK_LEFT
            cmbMotorista.requestFocus();

        }//GEN-LAST:event_txtDataKeyPressed

    /**
     * Up reaches the OF field only while it is enabled, which is the OF-driven mode.
     */
    private void txtKmKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtKmKeyPressed
        int code = evt.getKeyCode();
        if(code==KeyEvent.VK_ENTER || code==KeyEvent.VK_DOWN)
            txtNControleMot.requestFocus();
        else if(code==KeyEvent.VK_LEFT)
            cmbMotorista.requestFocus();
        else if(code==KeyEvent.VK_UP && txtOF.isEnabled())
            txtOF.requestFocus();
    }//GEN-LAST:event_txtKmKeyPressed

    /**
     * Down goes to the supplier list in OF mode and to the supplier combo otherwise.
     */
    private void txtNControleMotKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtNControleMotKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
            cmbMotorista.requestFocus();
        else if (evt.getKeyCode() == KeyEvent.VK_RIGHT)
            cmbMotorista.requestFocus();
        else if (evt.getKeyCode() == KeyEvent.VK_UP)
            txtPlaca.requestFocus();
        else if (evt.getKeyCode() == KeyEvent.VK_DOWN)
            if(txtOF.isEnabled())
                lstFornecedor.requestFocus();
            else
                cmbFornecedor.requestFocus();
    }//GEN-LAST:event_txtNControleMotKeyPressed

    /**
     * Looks up the vehicle by plate, ignoring case, and selects it through ht1. An unknown plate
     * clears the field. Focus then returns to the vehicle combo, whose focus loss fills the
     * dependent fields.
     */
    private void txtPlacaFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtPlacaFocusLost
        if(txtPlaca.getText().length() >0)
        {
            try
            {
                PreparedStatement ps = getTransacao().prepareStatement("select id_veiculo from frota_veiculo where upper(placa)=upper(?)");
                ps.setString(1, txtPlaca.getText());
                ResultSet qry = ps.executeQuery();
                if(qry.next())
                {
                    cmbVeiculo.setSelectedIndex((Integer)ht1.get(qry.getInt(1)));
                }
                else
                    txtPlaca.setText("");
                qry.getStatement().close();
                qry.close();
                cmbVeiculo.requestFocus();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }//GEN-LAST:event_txtPlacaFocusLost

    /**
     * Looks up the driver by control number and selects them through ht7; an unknown number clears
     * the field. The number is put into the SQL as a double, so 12 is sent as 12.0.
     */
    private void txtNControleMotFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtNControleMotFocusLost
    if(txtNControleMot.getText().length()==0)
        return;

        try
        {
            String sql = "select id_motorista from frota_motorista where ncontrole="+txtNControleMot.getDoubleValue();
            ResultSet qry = getTransacao().createStatement().executeQuery(sql);
            if(qry.next())
            {
                cmbMotorista.setSelectedIndex((Integer)ht7.get(qry.getInt(1)));
            }
            else
               txtNControleMot.setText("");
            qry.getStatement().close();
            qry.close();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }//GEN-LAST:event_txtNControleMotFocusLost

    private void txtPlacaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtPlacaKeyPressed
   if(evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_DOWN)
       txtNControleMot.requestFocus();
   else if(evt.getKeyCode() == KeyEvent.VK_RIGHT)
       cmbVeiculo.requestFocus();
    }//GEN-LAST:event_txtPlacaKeyPressed

    /**
     * The preventive boxes are disabled only while editing a record, so these messages appear only
     * then and point the user to the separate changes screen.
     */
    private void chkExtintorMouseClicked(MouseEvent evt) {//GEN-FIRST:event_chkExtintorMouseClicked
        if(!chkOleo.isEnabled())
            {
            Util.mensagemAlerta("Alterações dos dados de troca devem ser feitas manualente pelo menu Movimentações -> Trocas");
        }
    }//GEN-LAST:event_chkExtintorMouseClicked

    private void chkCorreiaMouseClicked(MouseEvent evt) {//GEN-FIRST:event_chkCorreiaMouseClicked
        if(!chkOleo.isEnabled())
            {
            Util.mensagemAlerta("Alterações dos dados de troca devem ser feitas manualente pelo menu Movimentações -> Trocas");
        }
    }//GEN-LAST:event_chkCorreiaMouseClicked

    private void chkOleoMouseClicked(MouseEvent evt) {//GEN-FIRST:event_chkOleoMouseClicked
        if(!chkOleo.isEnabled())
            {
            Util.mensagemAlerta("Alterações dos dados de troca devem ser feitas manualente pelo menu Movimentações -> Trocas");
        }
    }//GEN-LAST:event_chkOleoMouseClicked

    private void jPanel1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_jPanel1MouseClicked
        if(!chkOleo.isEnabled())
            {
            Util.mensagemAlerta("Alterações dos dados de troca devem ser feitas manualente pelo menu Movimentações -> Trocas");
        }
    }//GEN-LAST:event_jPanel1MouseClicked

    /**
     * Enter with an OF number loads it, clears the field and keeps focus there for the next OF.
     * Clearing the field first keeps the focus-loss handler from loading the same OF a second
     * time. Enter on an empty field moves on to the current km.
     */
    private void txtOFKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtOFKeyPressed
        if(evt.getKeyCode()==KeyEvent.VK_ENTER)
        {
            if(txtOF.getText().length()>0)
            {
                preencherGrid1(gridInicializado);// Metodo Grid
                txtOF.setText("");
                txtOF.requestFocus();
            }
            else
                txtKm.requestFocus();
        }
        else if(evt.getKeyCode()==KeyEvent.VK_DOWN )
            txtKm.requestFocus();
        else if(evt.getKeyCode()==KeyEvent.VK_LEFT)
            cmbNControle.requestFocus();
    }//GEN-LAST:event_txtOFKeyPressed

    /**
     * Clicking the empty area of the grid starts an insertion, only when Conf_TipoManutencao is 0
     * and there are no rows yet.
     */
    private void jScrollPane1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_jScrollPane1MouseClicked
        if(Global.confCad[Constants.Conf_TipoManutencao] != 0)
            return;

        if(m.getRowCount() != 0)
            return;

            inserirItem(true);
            modeloTeclas.setStatusTabela(StatusTabela.INSERCAO);
            jTable1.requestFocusInWindow();
            edtQuantidade.requestFocus();
}//GEN-LAST:event_jScrollPane1MouseClicked

    /**
     * In OF mode, pressing on a list entry selects that OF's grid rows, from the first to the last
     * index of its ht5 group.
     */
    private void lstFornecedorMousePressed(MouseEvent evt) {//GEN-FIRST:event_lstFornecedorMousePressed
    if(Global.confCad[Constants.Conf_TipoManutencao] != 0)
        {

            String linha = (String)lstFornecedor.getSelectedValue();
            if (linha == null)
                return;
            String[] teste = linha.split("-");
            int id_of = new Integer(teste[0].trim());
            Vector aux = new Vector();
             aux = (Vector)ht5.get(id_of);

            jTable1.setRowSelectionInterval((Integer)aux.get(0), (Integer)aux.get(aux.size()-1));

        }
    }//GEN-LAST:event_lstFornecedorMousePressed

    private void lstFornecedorKeyPressed(KeyEvent evt) {//GEN-FIRST:event_lstFornecedorKeyPressed
    if(evt.getKeyCode()==KeyEvent.VK_UP && lstFornecedor.getSelectedIndex()==0)
            txtNControleMot.requestFocus();
    else if(evt.getKeyCode()==KeyEvent.VK_DOWN && lstFornecedor.getSelectedIndex()==lstFornecedor.getLastVisibleIndex())
        cmbDespesa.requestFocus();

    String linha = (String)lstFornecedor.getSelectedValue();
    if (linha == null)
        return;
    String[] teste = linha.split("-");

    int id_of = new Integer(teste[0].trim());

    Vector aux = new Vector();

    aux = (Vector)ht5.get(id_of);

    if(evt.getKeyCode() == KeyEvent.VK_DELETE)  //vai remover todos os itens relacionados com essa OF
        {
            String opcoes[] = {"Sim", "Nao"};

            try
            {
              if(JOptionPane.showOptionDialog(this,
                                          "Deseja remover os itens selecionados?", //Passo uma mensagem
                                          "Confirmacao",
                                          JOptionPane.YES_NO_OPTION,
                                          JOptionPane.QUESTION_MESSAGE,
                                          null,
                                          opcoes,
                                          opcoes[0]) == JOptionPane.YES_OPTION)
              {

                  // Each pass removes the first row of the group. RefreshHashMaps then shortens
                  // that same vector in place, and the OF's next row moves up into that index. For
                  // rows [2, 3, 4], row 2 is removed three times.
                  int tamanho=aux.size();

                  for(int indice=0;indice<tamanho;indice++)
                  {
                    jTable1.setRowSelectionInterval((Integer)aux.get(0), (Integer)aux.get(0));
                    removerItem(false);
                  }
            // Bulk removal passes perguntar as false, which skips the list refresh per row, so the
            // list is refreshed once here.
            AtualizarListaFornecedores();
              }
            }
        catch (Exception e)
              {
                  e.printStackTrace();
              }
        }
    }//GEN-LAST:event_lstFornecedorKeyPressed

    /**
     * The km check runs only when something was typed, so leaving an empty field does not throw.
     */
    private void txtKmFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtKmFocusLost
        if(txtKm.getText().length() > 0)
        {
            ChecarKm();
        }
    }//GEN-LAST:event_txtKmFocusLost

    /**
     * Loads any OF still typed when focus leaves the field, and then clears it.
     */
    private void txtOFFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtOFFocusLost
         if(txtOF.getText().length()>0)
            {
                preencherGrid1(gridInicializado);
            }
            txtOF.setText("");
    }//GEN-LAST:event_txtOFFocusLost

    /**
     * operacao and currentSavedRecord limit the header insert to a new record that has no header
     * row yet.
     */
    private void cmbNControleFocusLost(FocusEvent evt) {//GEN-FIRST:event_cmbNControleFocusLost
    atualizarCombos(1);
    if(operacao != TipoOperacao.alteracao && !currentSavedRecord)
        salvarRegistroNovo();
    }//GEN-LAST:event_cmbNControleFocusLost

    private void cmbVeiculoFocusLost(FocusEvent evt) {//GEN-FIRST:event_cmbVeiculoFocusLost
        atualizarCombos(0);

        if(operacao != TipoOperacao.alteracao && !currentSavedRecord)
            salvarRegistroNovo();
    }//GEN-LAST:event_cmbVeiculoFocusLost

    private void formFocusGained(FocusEvent evt) {//GEN-FIRST:event_formFocusGained
        txtData.requestFocus();
    }//GEN-LAST:event_formFocusGained

    /**
     * salvarRegistro reports its own failures; anything else it throws is ignored, and the form
     * stays open. The 1 is only passed on as the OF for the optional COMPRA_ITEM lookup.
     */
    private void btnSalvarNovoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSalvarNovoActionPerformed
        try
        {
          salvarRegistro(true, 1);
        } catch(Exception e)
        {}
    }//GEN-LAST:event_btnSalvarNovoActionPerformed

    private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        cancelar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    private void btnSalvarFecharActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSalvarFecharActionPerformed
        try {
            salvarRegistro(false, 1);
        } catch(Exception e) {}
    }//GEN-LAST:event_btnSalvarFecharActionPerformed

    /**
     * Asks once, then removes a single selected row through modeloTeclas, or several rows directly
     * without asking again. Selected rows come in ascending order, and each removal moves the rows
     * below it up by one, so row i is taken at its index minus i. Selecting [1, 3, 4] removes
     * index 1, then 2, then 2.
     */
    private void lblRemoverMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblRemoverMouseClicked
    String[] opcoes = {"Sim", "Não"};
    if(JOptionPane.showOptionDialog(this,
                                    "Deseja remover o(s) item(s) selecionado(s)?", //Passo uma mensagem
                                    "Confirmacao",
                                    JOptionPane.YES_NO_OPTION,
                                    JOptionPane.QUESTION_MESSAGE,
                                    null,
                                    opcoes,
                                    opcoes[0]) == JOptionPane.YES_OPTION)
      {
          if(jTable1.getSelectedRows().length == 1)
          {
            modeloTeclas.invocarRemover();
          }
          else
          {
              int aux_index[] = jTable1.getSelectedRows();
              for(int i=0;i<aux_index.length;i++)
              {
                  jTable1.setRowSelectionInterval(aux_index[i]-i,aux_index[i]-i);
                  removerItem(false);
              }
          }
      }
    }//GEN-LAST:event_lblRemoverMouseClicked

    /**
     * The grid actions go through modeloTeclas so that the status and the Save/Cancel labels
     * change together.
     */
    private void lblCancelarMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblCancelarMouseClicked
        modeloTeclas.invocarCancelar();
    }//GEN-LAST:event_lblCancelarMouseClicked

    private void lblSalvarMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblSalvarMouseClicked
        modeloTeclas.invocarSalvar();
    }//GEN-LAST:event_lblSalvarMouseClicked

    private void lblAlterarMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblAlterarMouseClicked
        modeloTeclas.invocarAlterar();
    }//GEN-LAST:event_lblAlterarMouseClicked

    private void lblInserirMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblInserirMouseClicked
        modeloTeclas.invocarInserir();
    }//GEN-LAST:event_lblInserirMouseClicked

    /**
     * The arrow keys leave a combo only while its popup is closed, so they still move through an
     * open list.
     */
    private void cmbNControleKeyPressed(KeyEvent evt) {//GEN-FIRST:event_cmbNControleKeyPressed
        int code = evt.getKeyCode();
        if(code==KeyEvent.VK_RIGHT)
        {
            if(txtOF.isEnabled())
                txtOF.requestFocus();
        }
        else if((code == KeyEvent.VK_DOWN && !cmbNControle.isPopupVisible())||(code == KeyEvent.VK_ENTER))
            cmbVeiculo.requestFocus();
}//GEN-LAST:event_cmbNControleKeyPressed

    private void cmbVeiculoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_cmbVeiculoKeyPressed
        int code = evt.getKeyCode();
        if(code == KeyEvent.VK_RIGHT)
            txtKm.requestFocus();
        else if(code == KeyEvent.VK_UP && !cmbVeiculo.isPopupVisible())
            cmbNControle.requestFocus();
        else if(code == KeyEvent.VK_DOWN && !cmbVeiculo.isPopupVisible())
            cmbMotorista.requestFocus();
        else if(code == KeyEvent.VK_LEFT)
            txtPlaca.requestFocus();
        else if(code == KeyEvent.VK_ENTER)
            txtKm.requestFocus();
    }//GEN-LAST:event_cmbVeiculoKeyPressed

    private void cmbMotoristaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_cmbMotoristaKeyPressed
int code = evt.getKeyCode();

        if(code == KeyEvent.VK_RIGHT)
            txtKm.requestFocus();
        else if(code == KeyEvent.VK_UP && !cmbMotorista.isPopupVisible())
            cmbVeiculo.requestFocus();
        else if(code == KeyEvent.VK_DOWN && !cmbMotorista.isPopupVisible())
            {
            if(txtOF.isEnabled())
                lstFornecedor.requestFocus();
            else
                cmbFornecedor.requestFocus();
            }
        else if(code == KeyEvent.VK_LEFT)
            txtNControleMot.requestFocus();
        else if(code == KeyEvent.VK_ENTER)
            txtNDocumento.requestFocus();
}//GEN-LAST:event_cmbMotoristaKeyPressed

    private void chkOleoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_chkOleoKeyPressed
     int code = evt.getKeyCode();

        if(code == KeyEvent.VK_UP)
            txtNDocumento.requestFocus();
        else if(code == KeyEvent.VK_RIGHT)
            {if(chkPneu.isEnabled())
            chkPneu.requestFocus();}
        else if(code == KeyEvent.VK_DOWN)
            chkCorreia.requestFocus();
        else if(code == KeyEvent.VK_LEFT)
            {if(txtOF.isEnabled())
            lstFornecedor.requestFocus();
            else
                cmbFornecedor.requestFocus();
        }
      else if(code == KeyEvent.VK_ENTER)
          chkOleo.setSelected(!chkOleo.isSelected());
    }//GEN-LAST:event_chkOleoKeyPressed

    private void chkCorreiaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_chkCorreiaKeyPressed
int code = evt.getKeyCode();

        if(code == KeyEvent.VK_RIGHT)
            chkExtintor.requestFocus();
        else if(code == KeyEvent.VK_UP)
            chkOleo.requestFocus();
        else if(code == KeyEvent.VK_LEFT)
           {if(txtOF.isEnabled())
            cmbDespesa.requestFocus();
            else
                cmbFornecedor.requestFocus();}
        else if(code == KeyEvent.VK_ENTER)
            chkCorreia.setSelected(!chkCorreia.isSelected());
        else if(code == KeyEvent.VK_DOWN){
            // Moving down into an empty grid starts a new row straight away.
            jTable1.requestFocus();
            if(jTable1.getRowCount()==0)
            modeloTeclas.invocarInserir();}
    }//GEN-LAST:event_chkCorreiaKeyPressed

    private void chkPneuKeyPressed(KeyEvent evt) {//GEN-FIRST:event_chkPneuKeyPressed
        int code = evt.getKeyCode();

        if(code == KeyEvent.VK_UP)
            txtNDocumento.requestFocus();
        else if(code == KeyEvent.VK_DOWN)
            chkExtintor.requestFocus();
        else if(code == KeyEvent.VK_LEFT)
            chkOleo.requestFocus();
        else if(code == KeyEvent.VK_ENTER)
            chkPneu.setSelected(!chkPneu.isSelected());
    }//GEN-LAST:event_chkPneuKeyPressed

    private void chkExtintorKeyPressed(KeyEvent evt) {//GEN-FIRST:event_chkExtintorKeyPressed
int code = evt.getKeyCode();

        if(code == KeyEvent.VK_UP)
        {
            if(chkPneu.isEnabled())
            chkPneu.requestFocus();
            else
            txtNDocumento.requestFocus();
        }
        else if(code == KeyEvent.VK_LEFT)
            chkCorreia.requestFocus();
        else if(code == KeyEvent.VK_ENTER)
            chkExtintor.setSelected(!chkExtintor.isSelected());
        else if(code == KeyEvent.VK_DOWN){
            jTable1.requestFocus();
            if(jTable1.getRowCount()==0)
            modeloTeclas.invocarInserir();}
    }//GEN-LAST:event_chkExtintorKeyPressed

    private void cmbFornecedorKeyPressed(KeyEvent evt) {//GEN-FIRST:event_cmbFornecedorKeyPressed
int code = evt.getKeyCode();

        if(code == KeyEvent.VK_RIGHT)
            {if(chkOleo.isEnabled())
            chkOleo.requestFocus();}
        else if(code == KeyEvent.VK_UP && !cmbFornecedor.isPopupVisible() )
            txtNControleMot.requestFocus();
        else if((code == KeyEvent.VK_DOWN && !cmbFornecedor.isPopupVisible() )||(code == KeyEvent.VK_ENTER))
            cmbDespesa.requestFocus();
    }//GEN-LAST:event_cmbFornecedorKeyPressed

    private void cmbDespesaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_cmbDespesaKeyPressed
int code = evt.getKeyCode();

        if(code == KeyEvent.VK_RIGHT)
            {if(chkCorreia.isEnabled())
            chkCorreia.requestFocus();}
        else if(code == KeyEvent.VK_UP && !cmbDespesa.isPopupVisible() )
            {if(txtOF.isEnabled())
            lstFornecedor.requestFocus();
            else
                cmbFornecedor.requestFocus();
            }
        else if((code == KeyEvent.VK_DOWN && !cmbDespesa.isPopupVisible() )||(code == KeyEvent.VK_ENTER))
            txtOF.requestFocus();
    }//GEN-LAST:event_cmbDespesaKeyPressed

    /**
     * Up on the first grid row leaves the grid for the expense combo.
     */
    private void jTable1KeyPressed(KeyEvent evt) {//GEN-FIRST:event_jTable1KeyPressed
     if(evt.getKeyCode() == KeyEvent.VK_UP && jTable1.getSelectedRow() == 0 )
            cmbDespesa.requestFocus();
    }//GEN-LAST:event_jTable1KeyPressed

    /**
     * Cancel is enabled only while a row is being inserted or changed, so leaving the grid then
     * abandons that edit through cancelarItem.
     */
    private void jTable1FocusLost(FocusEvent evt) {//GEN-FIRST:event_jTable1FocusLost
    if(lblCancelar.isEnabled())
            lblCancelarMouseClicked(null);
    }//GEN-LAST:event_jTable1FocusLost

    private void txtDataFocusGained(FocusEvent evt) {//GEN-FIRST:event_txtDataFocusGained
        
    }//GEN-LAST:event_txtDataFocusGained

    /**
     * Leaving the date always moves on to the plate field.
     */
    private void txtDataFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtDataFocusLost
        txtPlaca.requestFocus();

    }//GEN-LAST:event_txtDataFocusLost

    /**
     * Recomputes the total from the grid, replacing what txtValor held. Rows 2 x 15.50 and 1 x
     * 40.00 with a discount of 5.00 give 71.00 - 5.00 = 66.00. Cells in columns 0 and 3 may hold
     * numbers or text in the Brazilian format.
     */
    private void txtDescontoFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtDescontoFocusLost
double desconto = Util.parseBrStrToDouble(txtDesconto.getText());
double vl_atual = 0;
double valor =0;
double total=0;

for(int i=0;i<jTable1.getModel().getRowCount();i++)
{
    total+=valorCelula(jTable1.getModel().getValueAt(i,0))*valorCelula(jTable1.getModel().getValueAt(i,3));
}
                valor = total-desconto;

txtValor.setValue(valor);
    }//GEN-LAST:event_txtDescontoFocusLost

    /**
     * Rows loaded from an OF hold raw numbers, while rows loaded in edit mode or typed by the user
     * may hold text in the Brazilian format, so both are accepted. A null cell throws.
     */
    private double valorCelula(Object dado) {
        if (dado instanceof Number)
            return ((Number) dado).doubleValue();
        return Util.parseBrStrToDouble(dado.toString());
    }

    /**
     * Clears the zero value on entry so that a new discount can be typed without deleting it
     * first.
     */
    private void txtDescontoFocusGained(FocusEvent evt) {//GEN-FIRST:event_txtDescontoFocusGained
        if(txtDesconto.getText().equals("0,00"))
            txtDesconto.setText("");
    }//GEN-LAST:event_txtDescontoFocusGained

    private void txtDescontoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtDescontoActionPerformed
    }//GEN-LAST:event_txtDescontoActionPerformed

    private void cmbNControleFocusGained(FocusEvent evt) {//GEN-FIRST:event_cmbNControleFocusGained
    }//GEN-LAST:event_cmbNControleFocusGained

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnCancelar;
    private JButton btnSalvarFechar;
    private JButton btnSalvarNovo;
    private JCheckBox chkCorreia;
    private JCheckBox chkExtintor;
    private JCheckBox chkOleo;
    private JCheckBox chkPneu;
    private JComboBox cmbDespesa;
    private JComboBox cmbFornecedor;
    private JComboBox cmbMotorista;
    private JComboBox cmbNControle;
    private JComboBox cmbVeiculo;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSeparator jSeparator1;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JTable jTable1;
    private JTextArea jtaObservacao;
    public EddyLinkLabel lblAlterar;
    public EddyLinkLabel lblCancelar;
    public EddyLinkLabel lblInserir;
    public EddyLinkLabel lblRemover;
    public EddyLinkLabel lblSalvar;
    private JList lstFornecedor;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlTopo;
    private JScrollPane scpObservacao;
    private JTextField txtCodigo;
    private EddyFormattedTextField txtData;
    private EddyNumericField txtDesconto;
    private EddyNumericField txtKm;
    private JTextField txtKmAnterior;
    private EddyNumericField txtNControleMot;
    private JTextField txtNDocumento;
    private EddyNumericField txtOF;
    private JTextField txtPlaca;
    private EddyNumericField txtValor;
    // End of variables declaration//GEN-END:variables
    private int n_pneus=0;
}
