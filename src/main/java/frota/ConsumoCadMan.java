/*
 * Records or edits one vehicle fuelling row of FROTA_CONSUMO through a Swing form built on
 * ModeloCadastro, whose fields in pnlCentro carry their column names. The constructor fills the
 * combos from Global.principal, and iniciarCadastro opens either a new row keyed max(ID_CONSUMO)+1
 * or an existing row with its km bounds and averages. Choosing a vehicle runs atualizarCombos,
 * which loads the fuel, its price and the previous km, while focus-lost handlers recompute the
 * total, the average and the km limits. salvarRegistro validates, writes the row, adds the driven
 * km to the vehicle's tyres in use and commits both connections. The flags controle_combos and
 * cmbCombustivelOn stop programmatic combo changes from starting these lookups.
 */
package frota;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.sql.CampoValor;
import eddydata.sql.Valor;

import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.JOptionPane;

/**
 * Form for a single FROTA_CONSUMO row. Each editable field is named after its column through
 * setName (txtKm is KM_ATUAL, txtQuantidade is QUANTIDADE_LITROS), and the base class is given
 * pnlCentro as the container it fills from and saves to.
 */
public class ConsumoCadMan extends ModeloCadastro {

    /**
     * Optional action run once at the end of fechar, after the base class has closed the form. It
     * stays null unless setCallback is called, and then nothing extra runs on close.
     */
    private Callback callback;
    /**
     * Access object from the constructor. It runs the main INSERT or UPDATE through
     * executarUpdate, and atualizarCombos asks it for a connection on every call.
     */
    private Acesso acesso;
    /**
     * Either insercao or alteracao. It is set by iniciarCadastro, reset to insercao by
     * novoRegistro, and picks the branch taken in salvarRegistro.
     */
    private TipoOperacao operacao;
    /**
     * Result set kept as a field and used only by getKey and txtDataFocusLost. The other methods
     * declare a local qry that hides this field.
     */
    private ResultSet qry;

    //Variaveis-----------------------

    public int controle_combos = 2;
    /**
     * KM_ANTERIOR of the row as it was loaded for editing. With KM_FINAL it forms the old driven
     * distance that the edit branch of salvarRegistro takes back out of each tyre before adding
     * the new one.
     */
    private int KM_ANTERIOR = 0;
    /**
     * KM_ATUAL of the row as it was loaded for editing, left at 0 for new rows or when reading it
     * fails. salvarRegistro compares it with the current km to decide whether tyre totals must be
     * re-adjusted.
     */
    private int KM_FINAL = 0;
    /**
     * KM_INICIAL of the vehicle last loaded by atualizarCombos. txtDataFocusLost shows it as the
     * previous km when no fuelling exists up to the chosen date, and it stays 0 until a vehicle
     * has been loaded.
     */
    private int km_inicial = 0;
    /**
     * Connection taken from acesso at construction. It serves the lookups, the fuel-price query
     * and the tyre updates, and it is committed or rolled back together with getTransacao() in
     * salvarRegistro.
     */
    private Connection transacao;
    /**
     * Gate for cmbCombustivelItemStateChanged. While it is false, selecting a fuel does not query
     * its price or recompute the total, so fuel combo selections made while the form fills or
     * clears leave txtCombustivel alone.
     */
    private boolean cmbCombustivelOn = true;
    /**
     * Internal column login_user, filled once in iniciarCadastro with the logged-in user's login
     * so that it is written with the row.
     */
    private CampoValor login_user;
    /** Internal field: the vehicle's primary sector, written into the saved row. */
    private CampoValor id_unidade;
    // ================================================
    /*Hashtable arrays, armazenar os valores Hashtable(identificador "ID_BANCO", numero vetor no ComboBox)
       -vetor ht1 = Veiculo
       -vetor ht2 = Número de Controle (N_CONTROLE)
       -vetor ht3 = Motorista (ID_MOTORISTA)
       -vetor ht4 = Posto Codigo (POSTOCODIGO)
       -vetor ht5 = Combustivel (ID_COMBUSTIVEL)
    
     */
    private Hashtable ht1, ht2, ht3, ht4, ht5;

    /**
     * Order matters here: the widgets must exist before preencherCombos gives them models, and the
     * combos must have models before iniciarCadastro selects or fills values.
     */
    public ConsumoCadMan(Acesso acesso, String[] valorChavePrimaria) {
        super(acesso);
        this.acesso = acesso;
        // Taken before initComponents so that the listeners registered there already have a
        // connection for their lookups.
        transacao = acesso.getConexao();
        // Switched off while the combos are filled and an existing row is loaded. Otherwise
        // selecting its fuel would replace the stored unit price with the current one from
        // FROTA_COMBUSTIVEL.
        cmbCombustivelOn = false;
        initComponents();
        preencherCombos();
        iniciarCadastro(valorChavePrimaria);
        // Paired with the same call in fechar, so each opened form makes one call on opening and
        // one on closing.
        Global.principal.SwapMenus();
        cmbCombustivelOn = true;
        cmbNControle.requestFocus();
        // Hands control to the control-number combo, which receives focus just above. Its first
        // user selection then runs atualizarCombos(1), and cmbNControleFocusGained sets the same
        // value.
        controle_combos = 1;
    }

    /**
     * Eventos de teclado.<br> Para serem utilizados sobrescreva esses métodos
     * na classe herdada
     * <i>Cadastro Manutencao</i> sem chamar o mesmo na classe pai.
     */
    protected void eventoF3() {
        // F3 path, also reached by the Salvar & Novo button and by Enter in txtObs: save, then
        // keep the form open for another record.
        salvarRegistro(true);
    }

    protected void eventoF4() {
        // F4 path, also reached by the Salvar & Fechar button: save, then close on success.
        salvarRegistro(false);
    }

    protected void eventoF5() {
        // F5 path, also reached by the Cancelar button. It closes without writing anything.
        cancelar();
    }
    //==========================================================================

    public Float DeterminaMedias(int id_veiculo) {
        // Average km per litre for the vehicle, computed as (highest KM_ATUAL − lowest
        // KM_ANTERIOR) / total litres over the selected rows. Example: lowest 10000, highest 10600
        // and 50 litres give 600 / 50 = 12.0. With no matching rows both aggregates read as 0 and
        // the float division gives NaN. With rows but 0 litres it gives Infinity.
        String sql = "SELECT MAX(FROTA_CONSUMO.KM_ATUAL), MIN(FROTA_CONSUMO.KM_ANTERIOR) "
                + "FROM FROTA_CONSUMO WHERE ID_VEICULO=" + id_veiculo;

        // Formats today's date as yyyy-MM-dd and serves as the upper bound when the configured
        // period has no end date.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        try {
            // Global.confConsumo holds a configured period: [0] is the start and [1] is the end.
            // An end equal to the empty date mask means the period runs up to today.
            if (Global.confConsumo != null && Global.confConsumo.length > 0) {
                if (!Global.confConsumo[1].equals("  /  /    ")) {
                    sql += " AND FROTA_CONSUMO.DATA BETWEEN " + Util.parseSqlStr(Global.confConsumo[0]) + " AND " + Util.parseSqlStr(Global.confConsumo[1]);
                } else {
                    sql += " and frota_consumo.data between " + Util.parseSqlStr(Global.confConsumo[0]) + " AND '" + format.format(new Date()) + "'";
                }
            } else // Não foi definido o período
            {
                // With no configured period, only rows dated on or before the form's date are
                // counted. If the date field is still the empty mask, the vehicle's whole history
                // is used.
                if (!txtData.getText().equals("  /  /    ")) {
                    sql += " and frota_consumo.data<=" + Util.parseSqlDate(txtData.getText());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            // Distance covered by the selected rows. getFloat reads SQL NULL as 0.
            float km = qry.getFloat(1) - qry.getFloat(2);

            // The litres query is built with the same filter as the km query, so the numerator and
            // denominator cover the same rows. A change to one filter must be repeated in the
            // other.
            sql = "SELECT SUM(QUANTIDADE_LITROS) FROM FROTA_CONSUMO WHERE "
                    + "ID_VEICULO=" + id_veiculo;

            try {
                if (Global.confConsumo != null && Global.confConsumo.length > 0) {
                    if (!Global.confConsumo[1].equals("  /  /    ")) {
                        sql += " AND FROTA_CONSUMO.DATA BETWEEN " + Util.parseSqlStr(Global.confConsumo[0]) + " AND " + Util.parseSqlStr(Global.confConsumo[1]);
                    } else {
                        sql += " and frota_consumo.data between " + Util.parseSqlStr(Global.confConsumo[0]) + " AND '" + format.format(new Date()) + "'";
                    }
                } else // Não foi definido o período
                {
                    if (!txtData.getText().equals("  /  /    ")) {
                        sql += " and frota_consumo.data<=" + Util.parseSqlDate(txtData.getText());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Closes the first statement before qry is reassigned, since the result set object is
            // replaced.
            qry.getStatement().close();
            qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            float quantidade = qry.getFloat(1);

            qry.getStatement().close();
            qry.close();

            // Float division, so a zero sum of litres gives Infinity or NaN instead of throwing.
            return km / quantidade;
        } catch (Exception e) {
            e.printStackTrace();
            // Any SQL or read failure yields 0, so callers show an average of 0 instead of an
            // error.
            return new Float(0);
        }
    }

    /**
     * Configures the base class (table, key column, internal columns, field container) and then
     * opens the form in insert mode for a null key or in edit mode otherwise. In edit mode it also
     * reloads the km values and averages that the stored row does not hold.
     */
    private void iniciarCadastro(String[] valorChavePrimaria) {
        // Indique a tabela que está sendo inserido/alterado
        super.setTabela("FROTA_CONSUMO");
        // Indique as chaves primárias do formulário. Remova esta linha se não houver chave primária
        super.getChavePrimaria().addCampo("ID_CONSUMO", Types.VARCHAR, null);

        //Indique aqui o nome do usuário
        login_user = super.addCampoInterno("login_user", Types.VARCHAR, null);
        // Set only here. novoRegistro does not touch it, so later records saved from the same form
        // get the same login.
        login_user.setValor(Global.Usuario.login);
        // Left empty here. salvarRegistro looks up the vehicle's sector and sets it just before
        // the SQL is generated.
        id_unidade = super.addCampoInterno("ID_UNIDADE", Types.INTEGER, null);

        // A null key means a new record. A key array selects the row that preencherCampos will
        // load below.
        super.setValor(valorChavePrimaria);

        // Adiciona o container onde os campos estão para que possam ser preenchidos automaticamente
        // indique quais os painéis contém os campos desse cadastro
        super.addContainer(pnlCentro);

        // With controle_combos at -1 neither cmbVeiculoActionPerformed nor
        // cmbNControleItemStateChanged runs atualizarCombos, so clearing both selections starts no
        // lookups.
        controle_combos = -1;
        cmbNControle.setSelectedIndex(-1);
        controle_combos = -1;
        cmbVeiculo.setSelectedIndex(-1);

        // Iniciar o formulário como inserção ou alteração, contudo, o campos serão preenchidos automaticamente somente
        // se estiver indicado o painel em setContainer()
        if (valorChavePrimaria == null) {
            operacao = ModeloCadastro.TipoOperacao.insercao;
            // The key shown comes from getKey (max + 1) and goes into the read-only ID_CONSUMO
            // field. Example: with a highest ID_CONSUMO of 57 the new row shows 58.
            txtCodigo.setText(getKey());
            cmbNControle.requestFocus();
        } else {
            operacao = ModeloCadastro.TipoOperacao.alteracao;
            // Loads the stored row into the named fields. This runs while cmbCombustivelOn is
            // still false, so the stored fuel price is kept.
            super.preencherCampos(true);

            try {
                // Keeps the stored current km for the tyre adjustment. If the field cannot be
                // read, KM_FINAL stays 0.
                KM_FINAL = txtKm.getDoubleValue().intValue();
            } catch (Exception e) {
            }
            // Stored previous km as a plain integer, so text with separators or decimals does not
            // parse here.
            KM_ANTERIOR = new Integer(txtKmAnterior.getText());

            try {
                // Vehicle id taken from the Valor of the combo selection that preencherCampos set.
                int id_veiculo = (Integer) ((Valor) cmbVeiculo.getSelectedItem()).getValor();
                txtMediaAnterior.setValue(DeterminaMedias(id_veiculo));
                // Replaces the decimal comma so that Double can parse the text. Example: "12000,5"
                // becomes 12000.5.
                Double d = new Double(txtKmAnterior.getText().replace(",", "."));
                // Current average (current km − previous km) / litres. Example: (12600 − 12000) /
                // 50 = 12.0 km per litre.
                txtMediaAtual.setValue((txtKm.getDoubleValue() - d) / txtQuantidade.getDoubleValue());

                // The smallest km of any later fuelling is the upper bound ChecarKm checks the
                // edited km against. With no later fuelling MIN is NULL and the field stays empty.
                String s = "select min(km_atual) from frota_consumo where id_veiculo =" + id_veiculo 
                        + " and frota_consumo.data > " + Util.parseSqlDate(txtData.getText());
                ResultSet qry = super.getTransacao().createStatement().executeQuery(s);
                if (qry.next()) {
                    txtKmPosterior.setText(qry.getString(1));
                }
                // Closes the statement created for this query and then its result set.
                qry.getStatement().close();
                qry.close();

            } catch (Exception e) {
                // Failures here only leave the averages or the posterior km unfilled; the form
                // still opens.
                e.printStackTrace();
            }

        }
    }

    /**
     * Cancela as alterações desse formulário e fecha o mesmo
     */
    private void cancelar() {
        // Closing is all that cancelling does. fechar also resets the flags and runs the callback.
        fechar();
    }

    /**
     * Salva o registro. Se estiver um registro aberto para alteração o mesmo
     * será
     *
     * @param inserirNovo Se tiver que inserir novo caso uma nova transação no
     * banco de dados
     *
     * <i>inserirNovo</i> for falso, será fechado o cadastro ao concluir o
     * salvamento. Se for verdadeiro, será mantido o cadastro aberto e
     * inicializado como novo registro.
     */
    public void salvarRegistro(boolean inserirNovo) {
        // Validation comes first. If it fails, nothing is written and the form stays as it is,
        // with the relevant field focused or cleared by permitirSalvar.
        if (!permitirSalvar(txtData.getText())) {
            return;
        }

        // Number of rows the main INSERT or UPDATE touched. Only exactly 1 leads to a commit
        // below.
        int registrosAfetados = 0;

        try {
            // The refuelling carries its vehicle's primary sector (that of its secondary sector).
            PreparedStatement ps = getTransacao().prepareStatement("SELECT S.ID_UNIDADE FROM FROTA_VEICULO V"
                    + " INNER JOIN FROTA_VEICULO_SETOR S ON S.ID_VEICULO_SETOR = V.ID_SETOR WHERE V.ID_VEICULO = ?");
            // Uses the selected vehicle's id as the parameter. permitirSalvar has already made
            // sure a vehicle is selected.
            ps.setObject(1, ((Valor) cmbVeiculo.getSelectedItem()).getValor());
            ResultSet rs = ps.executeQuery();
            // Falls back to null when the vehicle has no matching sector row. It is set before
            // gerarSqlInsercao or gerarSqlAlteracao, so it is part of the generated SQL.
            id_unidade.setValor(rs.next() ? rs.getObject(1) : null);
            ps.close();
            switch (operacao) {
                case insercao:
                    // Inserting a new row. The base class builds the SQL from the named fields and
                    // internal columns.
                    String sql = super.gerarSqlInsercao();
                    registrosAfetados = acesso.executarUpdate(getTransacao(), sql);

                    // Every tyre currently mounted on the vehicle (uso = 1) gets the km driven in
                    // this fuelling added to its total.
                    String sql1 = "select frota_vei_pneu.id_pneu from frota_vei_pneu where frota_vei_pneu.id_veiculo="
                            + ((Valor) cmbVeiculo.getSelectedItem()).getValor() + " and frota_vei_pneu.uso=1";
                    ResultSet qry1 = transacao.createStatement().executeQuery(sql1);
                    try {
                        while (qry1.next()) {
                            String sql2 = "select frota_pneu.km_rodados from frota_pneu where id_pneu = " + qry1.getInt(1);
                            ResultSet qry = transacao.createStatement().executeQuery(sql2);

                            if (qry.next()) {
                                // New total = stored km_rodados + (current km − previous km).
                                // Example: 30000 + (12600 − 12000) = 30600.
                                String sql3 = "update frota_pneu set km_rodados=" + (qry.getInt(1) + txtKm.getDoubleValue().intValue() - new Integer(txtKmAnterior.getText())) + " where id_pneu=" + qry1.getInt(1);
                                Statement s = transacao.createStatement();
                                s.executeUpdate(sql3);
                                s.close();
                            }
                            qry.getStatement().close();
                            qry.close();
                        }
                        // The tyre updates on transacao are committed below, only after the main
                        // row. The catch only prints, so a tyre failure does not stop the main save.
                        qry1.getStatement().close();
                        qry1.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case alteracao:
                    // Editing an existing row. The SQL comes from the base class in the same way
                    // as for insertion.
                    sql = super.gerarSqlAlteracao();
                    registrosAfetados = acesso.executarUpdate(getTransacao(), sql);

                    sql1 = "select id_pneu from frota_vei_pneu where id_veiculo=" + ((Valor) cmbVeiculo.getSelectedItem()).getValor() + " and uso=1";

                    // Tyre totals are re-adjusted only when the current km differs from the value
                    // loaded into KM_FINAL. An edit that changes only the previous km leaves them
                    // as they are.
                    if (KM_FINAL != (txtKm.getDoubleValue().intValue())) {

                        qry1 = transacao.createStatement().executeQuery(sql1);
                        try {
                            while (qry1.next()) {

                                String sql2 = "select frota_pneu.km_rodados from frota_pneu where id_pneu = " + qry1.getInt(1);
                                ResultSet qry = transacao.createStatement().executeQuery(sql2);

                                if (qry.next()) {
                                    // Adds the new distance and takes back the one added when the
                                    // row was first saved. Example: stored 12000→12600 (600)
                                    // edited to 12000→12650 moves a tyre from 30600 to 30600 + 650
                                    // − 600 = 30650.
                                    String sql3 = "update frota_pneu set km_rodados=" + (qry.getInt(1) + txtKm.getDoubleValue().intValue() - new Integer(txtKmAnterior.getText()) - KM_FINAL + KM_ANTERIOR) + " where id_pneu=" + qry1.getInt(1);
                                    Statement s = transacao.createStatement();

                                    s.executeUpdate(sql3);
                                    s.close();
                                    // The tyre updates are committed below together with the
                                    // main row. A failing tyre is passed on to the outer catch.
                                }
                                qry.getStatement().close();
                                qry.close();
                            }
                            qry1.getStatement().close();
                            qry1.close();
                        } catch (Exception e) {
                            // Rethrown, so the outer catch rolls back both the row update and any
                            // tyre updates already made.
                            throw e;
                        }
                    }
                    break;
            }

            // Caso o método desta função ou algum evento associado salve algum registro
            // produzirá o commit, caso contrário, o registro estará concreto
            if (registrosAfetados == 0) {
                // Zero affected rows is treated as a failure and goes to the rollback in the catch
                // below.
                throw new Exception("O registro Múltiplos foi salvo.", null);
            }
            // Only a single affected row is committed on getTransacao(), followed by the tyre
            // updates on transacao.
            if (registrosAfetados == 1) {
                getTransacao().commit();
                transacao.commit();
            } else if (registrosAfetados > 1) /* inválido */ {
                // More than one affected row is rolled back here. The exception then reaches the
                // catch, which rolls back both connections again and reports it.
                getTransacao().rollback();
                throw new Exception("Múltiplos registros afetados.");
            }
        } catch (Exception e) {
            // Any failure above rolls back getTransacao() and transacao. A rollback that fails
            // itself is only printed, so the user sees the original error.
            try {
                getTransacao().rollback();
                transacao.rollback();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Shows the error to the user. The return keeps the form open with its data so the
            // user can correct and retry.
            Util.erro("Falha ao salvar registro.", e);
            return;
        }

        // Se confCad 13 estiver setado com 1, imprime um formulario de consumo para ser assinado pelo consumidor.
        try {
            // With Conf_ImprimirRequisicao == 1 the user is offered a signed requisition printout.
            // This block runs only after the save above succeeded.
            if (Global.confCad[Constants.Conf_ImprimirRequisicao] == 1) {
                // With custom options, showOptionDialog returns the chosen index, so YES_OPTION
                // (0) matches the first entry, "Sim".
                String[] opcoes = {"Sim", "Nao"};
                if (JOptionPane.showOptionDialog(this, "Deseja imprimir a requisição?", "Confirmacao",
                        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]) == JOptionPane.YES_OPTION) {

                    // Average printed on the requisition. It is read from the field and recomputed
                    // from km and litres if reading fails. Example: (12600 − 12000) / 50 = 12.0.
                    Double media = 0D;
                    try {
                        media = txtMediaAtual.getDoubleValue();
                    } catch (Exception e) {
                        media = (txtKm.getDoubleValue() - (new Integer(txtKmAnterior.getText()))) / txtQuantidade.getDoubleValue();
                    }
                    // The report is built from the values still on the form, which has not yet
                    // been cleared or closed, and uses the transacao connection.
                    RptConsumoRequisicao rpt = new RptConsumoRequisicao(txtObs.getText(), transacao, 
                            (Integer) ((Valor) cmbPosto.getSelectedItem()).getValor(), 
                            (Integer) ((Valor) cmbVeiculo.getSelectedItem()).getValor(), 
                            txtQuantidade.getDoubleValue(), 
                            txtCombustivel.getDoubleValue(), 
                            txtValorTotal.getDoubleValue(), 
                            txtKm.getDoubleValue().intValue(), 
                            new Integer(txtKmAnterior.getText()), 
                            media, 
                            (Integer) ((Valor) cmbMotorista.getSelectedItem()).getValor(), 
                            txtData.getText(), 
                            0, "", (Integer) ((Valor) cmbCombustivel.getSelectedItem()).getValor(), true);
                    try {
                        // A report failure is only printed, because the row is already committed
                        // at this point.
                        rpt.exibirRelatorio();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs only after a successful save. "Salvar & Novo" clears the form and "Salvar & Fechar"
        // closes it.
        if (inserirNovo) {
            // Salvar & Novo path: the form is reset for another record instead of closing.
            novoRegistro();
        } else {
            fechar();
        }
    }

    /**
     * Método para realizar um novo registro. Mas sem fechar o cadastro
     */
    private void novoRegistro() {
        // Puts the form back into insert mode with no primary key, empty fields, a fresh
        // transaction from the base class, a new key and today's date.
        operacao = ModeloCadastro.TipoOperacao.insercao;
        super.setValor(null);
        // Both flags are lowered before the fields are cleared, so clearing the combos starts no
        // price or vehicle lookups.
        cmbCombustivelOn = false;
        controle_combos = -1;
        Util.limparCampos(pnlCentro);
        // Gives the base class a new transaction after the commit. The new key below is computed
        // on getTransacao().
        novaTransacao();
        cmbNControle.requestFocus();
        // The key is computed after the fields are cleared, so the insert just committed is
        // counted in max(ID_CONSUMO).
        txtCodigo.setText(getKey());
        txtData.setText(Global.getDate());
        // Only the fuel gate is restored here. controle_combos stays -1 until a vehicle or
        // control-number combo gains focus and sets it.
        cmbCombustivelOn = true;
    }

    @Override
    public void fechar() {
        // Lowers both flags first, so events fired while the form is torn down start no lookups.
        controle_combos = -1;        
        cmbCombustivelOn = false;
        Global.principal.SwapMenus();
        super.fechar();
        // The callback runs after the base class has closed the form. Both the cancel path and a
        // successful Salvar & Fechar reach it.
        if (callback != null) {
            callback.acao();
        }
    }

    //Aqui você pode mudar o comportamento para permitir salvar o registro. Isso será
    //verificado sempre antes de salvar
    private boolean permitirSalvar(String data) {
        // The checks run in order and stop at the first failure, which shows a message and returns
        // false. Vehicle, driver and station must be chosen before the numeric fields are looked
        // at.
        if (cmbVeiculo.getSelectedItem() == null) {
            Util.mensagemAlerta("Informe o veículo que realizou o abastecimento");
            return false;
        }
        if (cmbMotorista.getSelectedItem() == null) {
            Util.mensagemAlerta("Informe o motorista que realizou o abastecimento");
            return false;
        }
        if (cmbPosto.getSelectedItem() == null) {
            Util.mensagemAlerta("Informe o posto onde o abastecimento foi realizado");
            return false;
        }

        // The total is filled only by PreencherTotal, so an empty total means the price or
        // quantity was never given.
        if (txtValorTotal.getText().length() == 0) {
            Util.mensagemAlerta("O Campo VALOR TOTAL não pode ser nulo. Preencha os campos Valor do Combustivel e Quantidade Abastecida");
            return false;
        }

        if (txtKm.getText().length() == 0) {
            Util.mensagemAlerta("Favor, digite a quilometragem atual do veiculo");
            return false;

        }

        // ChecarKm shows its own message and clears the km field when the km falls outside its
        // bounds.
        if (!ChecarKm()) {
            return false;
        }

        // An invalid date clears the date field and refocuses it, so the user must retype it.
        if (!Global.testDate(data)) {
            txtData.setText("");
            txtData.requestFocus();
            return false;
        }
        try {

            // Conf_ToleranciaConsumo is the largest km jump allowed per fuelling, and 0 turns the
            // check off. Example: limit 500, 12000 to 12600 is 600 and is rejected. Parse errors
            // skip the check.
            if ((txtKm.getDoubleValue() - new Double(txtKmAnterior.getText())) > Global.confCad[Constants.Conf_ToleranciaConsumo] && Global.confCad[Constants.Conf_ToleranciaConsumo] != 0) {
                Util.mensagemAlerta("Diferença entre quilometragem atual e anterior não pode exceder " + Global.confCad[Constants.Conf_ToleranciaConsumo] + " km!");
                txtKm.requestFocus();
                return false;
            }
        } catch (Exception e) {
        }

        // Conf_TravarDocumento == 1 makes the invoice number (DOCUMENTO) mandatory.
        if (Global.confCad[Constants.Conf_TravarDocumento] == 1) {
            if (txtNotaFiscal.getText().length() == 0) {
                Util.mensagemAlerta("Digite o número da nota fiscal!");
                return false;
            }
        }

        // Every check passed, so salvarRegistro may write.
        return true;
    }

    /**
     * Returns whatever setCallback stored, or null when none was set.
     */
    public Callback getCallback() {
        return callback;
    }

    /**
     * Define uma função para ser executado depois de concluir o cadastro.
     *
     * @param callback
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Next key = highest ID_CONSUMO + 1, read on getTransacao(). On an empty table MAX is NULL,
     * getInt reads it as 0, and the key is "1".
     */
    public String getKey() {
        try {
            String sql;

            sql = "select max(ID_CONSUMO) from FROTA_CONSUMO";

            qry = getTransacao().createStatement().executeQuery(sql);

            qry.next();
            String s = Integer.toString(qry.getInt(1) + 1);
            qry.getStatement().close();
            qry.close();
            return s;
        } catch (Exception e) {
            // Any SQL failure becomes an unchecked exception. When called from iniciarCadastro it
            // escapes the constructor.
            throw new RuntimeException(e);
        }
    }

    /**
     * Gives every combo the model of the matching combo from Global.principal and fetches the
     * id-to-index tables. ht1 (vehicle), ht2 (control number), ht3 (driver), ht4 (station) and ht5
     * (fuel) each turn a database id into a combo position.
     */
    private void preencherCombos() {
        // Hashtable.
        ht1 = new Hashtable();
        ht2 = new Hashtable();
        ht5 = new Hashtable();

        // Keeps the vehicle and control-number listeners idle while their models are replaced.
        controle_combos = -1;

        // Preenche todos os Combos dos formulários
        cmbVeiculo.setModel(Global.principal.getComboVeiculo(false).getModel());
        cmbNControle.setModel(Global.principal.getComboNControle(false).getModel());

        ht1 = Global.principal.getHashVeiculo(false);
        ht2 = Global.principal.getHashNControle(false);

        ht3 = Global.principal.getHashMotorista();
        ht4 = Global.principal.getHashPosto();
        ht5 = Global.principal.getHashCombustivel();

        cmbMotorista.setModel(Global.principal.getComboMotorista(false).getModel());
        cmbPosto.setModel(Global.principal.getComboPosto(false).getModel());
        cmbCombustivel.setModel(Global.principal.getComboCombustivel(false).getModel());

        // No fuel is preselected. atualizarCombos chooses it once a vehicle is known.
        cmbCombustivel.setSelectedIndex(-1);
    }

    /**
     * Total = price × (litres + extra litres) − discount. Example: 5.50 × (40 + 2) − 10 = 221.00.
     * It also refreshes the current average and is called by every field the total depends on.
     */
    private void PreencherTotal() {
        // Rotina separada que faz o cálculo do campo Valor total e faz uma pré - verificação
        // dos dados, zerando quando ocasionado algum erro
        try {
            // An empty discount or an empty extra-litres field is set to 0, so the formula always
            // has values.
            if (txtDesconto.getText().length() == 0) {
                txtDesconto.setValue(0L);
            }
            if (txtLitrosAd.getText().length() == 0) {
                txtLitrosAd.setValue(0L);
            }

            if (txtQuantidade.getText().length() != 0) {
                // Dots are turned into commas before parsing, so "40.5" and "40,5" both count as
                // forty and a half litres.
                txtQuantidade.setText(txtQuantidade.getText().replace(".", ","));
                if (txtCombustivel.getText().length() != 0) {
                    txtCombustivel.setText(txtCombustivel.getText().replace(".", ","));
                    try {
                        txtValorTotal.setValue((txtCombustivel.getDoubleValue() * (txtQuantidade.getDoubleValue() + txtLitrosAd.getDoubleValue())) - txtDesconto.getDoubleValue());
                    } catch (Exception e) {
                        Util.mensagemAlerta("Quantidade de litros incorreta!");
                    }
                } else {
                    // Litres without a price cannot give a total, so the user is asked for the
                    // price.
                    Util.mensagemAlerta("Favor, informe o valor do combustivel");
                    txtCombustivel.setText("");
                }
            }
            try {
                // The average needs km, previous km and litres. If any of them is missing or
                // unparsable, the field keeps its old value.
                txtMediaAtual.setValue((txtKm.getDoubleValue() - (new Integer(txtKmAnterior.getText()))) / txtQuantidade.getDoubleValue());
            } catch (Exception e) {
            }

        } catch (NumberFormatException nfe) {
            Util.mensagemAlerta("Quantidade de litros incorreta!");
        }

    }

    /**
     * Accepts the current km when previous ≤ current ≤ posterior. Example: with previous 12000 and
     * posterior 12800, 12500 passes and 12900 is rejected and cleared. The && checks the lower
     * bound first, so a km below the previous one fails even when the posterior field is empty.
     */
    private boolean ChecarKm() {
        //Verifica se a km_atual está entre a km_anterior e a kmposterior
        try {
            if (((Integer.parseInt(txtKm.getText().trim()) - Integer.parseInt(txtKmAnterior.getText().trim())) >= 0)
                    && (Integer.parseInt(txtKmPosterior.getText().trim()) - Integer.parseInt(txtKm.getText().trim())) >= 0) {
                return true;
            } else {
                Util.mensagemAlerta("A quilometragem atual deve estar entre a quilometragem anterior e a posterior");
                txtKm.setText("");
                return false;
            }
        } catch (Exception e) {
            // Any parse failure counts as a pass. For example an empty posterior km, once the
            // lower bound has held, or km text with separators lets the value through.
            return true;
        }
    }

    /**
     * The flag chooses the driving combo: 0 means the vehicle combo, anything else the
     * control-number combo. The method loads that vehicle's fuel, price and previous km, aligns
     * the other combo and recomputes the totals. Any error after the vehicle query starts is
     * rethrown unchecked.
     */
    private void atualizarCombos(int controle) {

        Valor valor = new Valor();
        Integer km = new Integer(0);
        // Clears the old average first, so a vehicle without history shows 0 rather than the
        // previous vehicle's average.
        txtMediaAnterior.setValue(0L);

        if (controle == 0) {
            //Valor= ht1=ID_VEICULO
            valor = (Valor) cmbVeiculo.getSelectedItem();
        } else {
            //Valor= ht2=ID_NCONTROLE
            valor = (Valor) cmbNControle.getSelectedItem();
        }

        // Nothing is selected, for example after a combo was cleared, so there is nothing to load.
        if (valor == null) {
            return;
        }

        try {

            // In both cases the selected Valor is matched against ID_VEICULO. Columns 1–3 and 7
            // (id, fuel, initial km, injector flag) are the ones read below.
            ResultSet qry = acesso.getConexao().createStatement().executeQuery("SELECT ID_VEICULO, ID_COMBUSTIVEL, KM_INICIAL, N_CONTROLE, PLACA, NOME, INJETOR FROM FROTA_VEICULO WHERE ID_VEICULO = " + valor.getValor());
            qry.next();

            try {
                if (controle == 0) {
                    // The other combo is moved to the same vehicle. controle_combos is unchanged,
                    // so that combo's own handler does not run atualizarCombos again. A missing
                    // mapping is skipped by the empty catch.
                    cmbNControle.setSelectedIndex(((Integer) ht2.get(qry.getObject(1))).intValue());
                } else {
                    cmbVeiculo.setSelectedIndex(((Integer) ht1.get(qry.getObject(1))).intValue());
                }

                // Extra litres are allowed only for vehicles with INJETOR = 1. The vehicle and
                // control-number focus handlers turn the field off again.
                if (qry.getInt(7) == 1) {
                    txtLitrosAd.setEnabled(true);
                }
            } catch (Exception e) {
            }
            int indice = qry.getInt(2);
            km = qry.getInt(3);
            // Kept so that txtDataFocusLost can fall back to it later without querying the vehicle
            // again.
            km_inicial = km;
            qry.getStatement().close();

            qry = acesso.getConexao().createStatement().executeQuery("SELECT ID_COMBUSTIVEL, VALOR  FROM FROTA_COMBUSTIVEL WHERE ID_COMBUSTIVEL = " + indice);
            qry.next();
            // A NULL price leaves the current value in the field.
            if (qry.getString(2) != null) {
                txtCombustivel.setValue(qry.getDouble(2));
            }

            // Selecting the fuel here fires cmbCombustivelItemStateChanged. When cmbCombustivelOn
            // is true it queries the price again and recomputes the total.
            cmbCombustivel.setSelectedIndex(((Integer) ht5.get(qry.getInt(1))).intValue());
            qry.getStatement().close();
            qry.close();

            // Km anterior: maior km já registrada para o veículo, ou a km inicial do veículo
            String s = "SELECT MAX(KM_ATUAL) FROM FROTA_CONSUMO WHERE ID_VEICULO = " + valor.getValor() + " GROUP BY ID_VEICULO";
            // With GROUP BY, a vehicle with no fuellings returns no row at all, unlike a bare MAX.
            // So the else branch below does run and shows the vehicle's initial km.
            qry = acesso.getConexao().createStatement().executeQuery(s);
            if (qry.next()) {
                txtKmAnterior.setText(qry.getString(1));
                try {
                    txtMediaAnterior.setValue(DeterminaMedias((Integer) valor.getValor()));
                } catch (Exception e) {
                    txtMediaAnterior.setText("");
                }
            } else {
                txtKmAnterior.setText(km.toString());
            }
            qry.getStatement().close();
            qry.close();

            // Recomputes the total and the current average with the newly loaded price and
            // previous km.
            PreencherTotal();

            //confCad 36 para Nao necessitar do número do posto
            if (Global.confCad[Constants.Conf_PostoPreFixado] == 1) {
                // Conf_PostoPreFixado == 1: the first station is selected automatically and no
                // station number needs to be typed.
                cmbPosto.setSelectedIndex(0);
            }


        } catch (Exception e) {
            // Wrapped unchecked. The call comes from a combo event handler, so the exception
            // leaves through the event dispatch.
            throw new RuntimeException(e);
        }
    }
    
    
    
    
    
    
    
    
    
    
    
    
    
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds the form's widgets, listeners and layout. Only the setName values affect saving,
        // since they tie each field to its FROTA_CONSUMO column.
        pnlTopo = new javax.swing.JPanel();
        jLabel8 = new javax.swing.JLabel();
        jSeparator6 = new javax.swing.JSeparator();
        pnlCentro = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        txtCodigo = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        cmbVeiculo = new javax.swing.JComboBox<>();
        jLabel6 = new javax.swing.JLabel();
        cmbMotorista = new javax.swing.JComboBox<>();
        jLabel7 = new javax.swing.JLabel();
        cmbPosto = new javax.swing.JComboBox<>();
        jLabel9 = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        jLabel13 = new javax.swing.JLabel();
        jLabel14 = new javax.swing.JLabel();
        jLabel15 = new javax.swing.JLabel();
        txtNotaFiscal = new javax.swing.JTextField();
        jLabel16 = new javax.swing.JLabel();
        labKmAnterior = new javax.swing.JLabel();
        txtKmAnterior = new javax.swing.JTextField();
        txtQuantidade = new componente.EddyNumericField();
        txtCombustivel = new componente.EddyNumericField();
        txtDesconto = new componente.EddyNumericField();
        txtData = new componente.EddyFormattedTextField();
        jLabel4 = new javax.swing.JLabel();
        cmbNControle = new javax.swing.JComboBox<>();
        txtValorTotal = new componente.EddyNumericField();
        txtKm = new componente.EddyNumericField();
        jLabel17 = new javax.swing.JLabel();
        txtMediaAnterior = new componente.EddyNumericField();
        jLabel18 = new javax.swing.JLabel();
        txtMediaAtual = new componente.EddyNumericField();
        jLabel19 = new javax.swing.JLabel();
        txtLitrosAd = new componente.EddyNumericField();
        jLabel20 = new javax.swing.JLabel();
        txtKmPosterior = new componente.EddyNumericField();
        txtPlaca = new javax.swing.JTextField();
        txtNControleMot = new componente.EddyNumericField();
        txtPostoCodigo = new componente.EddyNumericField();
        cmbCombustivel = new javax.swing.JComboBox<>();
        jLabel21 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        txtObs = new javax.swing.JTextArea();
        pnlBaixo = new javax.swing.JPanel();
        jSeparator5 = new javax.swing.JSeparator();
        btnSalvarFechar = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();
        btnSalvarNovo = new javax.swing.JButton();

        // When the form itself gains focus, formFocusGained sends focus on to the control-number
        // combo.
        addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new java.awt.BorderLayout());

        pnlTopo.setBackground(new java.awt.Color(255, 255, 255));
        pnlTopo.setPreferredSize(new java.awt.Dimension(100, 23));

        jLabel8.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel8.setForeground(new java.awt.Color(0, 0, 103));
        jLabel8.setText("Detalhes do Cosumo:");

        jSeparator6.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator6.setForeground(new java.awt.Color(0, 102, 0));

        org.jdesktop.layout.GroupLayout pnlTopoLayout = new org.jdesktop.layout.GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
            pnlTopoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlTopoLayout.createSequentialGroup()
                .add(pnlTopoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel8)
                    .add(jSeparator6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 609, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(29, Short.MAX_VALUE))
        );
        pnlTopoLayout.setVerticalGroup(
            pnlTopoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlTopoLayout.createSequentialGroup()
                .add(jLabel8)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 7, Short.MAX_VALUE)
                .add(jSeparator6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );

        add(pnlTopo, java.awt.BorderLayout.NORTH);

        pnlCentro.setBackground(new java.awt.Color(255, 255, 255));

        jLabel3.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel3.setText("Código:");

        txtCodigo.setEditable(false);
        txtCodigo.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        // Read-only key field. It is filled by getKey for new rows and by preencherCampos for
        // existing ones.
        txtCodigo.setName("ID_CONSUMO"); // NOI18N
        txtCodigo.setPreferredSize(new java.awt.Dimension(128, 21));

        jLabel5.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel5.setText("Veiculo:");

        cmbVeiculo.setBackground(new java.awt.Color(250, 250, 255));
        cmbVeiculo.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        cmbVeiculo.setForeground(new java.awt.Color(0, 0, 102));
        // Bound to ID_VEICULO. Its action handler, not its item handler, runs atualizarCombos(0).
        cmbVeiculo.setName("ID_VEICULO"); // NOI18N
        cmbVeiculo.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cmbVeiculoItemStateChanged(evt);
            }
        });
        cmbVeiculo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbVeiculoActionPerformed(evt);
            }
        });
        cmbVeiculo.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                cmbVeiculoFocusGained(evt);
            }
        });
        cmbVeiculo.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmbVeiculoKeyPressed(evt);
            }
        });

        jLabel6.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel6.setText("Motorista:");

        cmbMotorista.setBackground(new java.awt.Color(250, 250, 255));
        cmbMotorista.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        cmbMotorista.setForeground(new java.awt.Color(0, 0, 102));
        // Bound to ID_MOTORISTA. Leaving it copies the driver's control number into
        // txtNControleMot.
        cmbMotorista.setName("ID_MOTORISTA"); // NOI18N
        cmbMotorista.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                cmbMotoristaFocusLost(evt);
            }
        });
        cmbMotorista.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmbMotoristaKeyPressed(evt);
            }
        });

        jLabel7.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel7.setText("Posto:");

        cmbPosto.setBackground(new java.awt.Color(250, 250, 255));
        cmbPosto.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        cmbPosto.setForeground(new java.awt.Color(0, 0, 102));
        // Bound to ID_POSTO. It can be set by typing a station code in txtPostoCodigo.
        cmbPosto.setName("ID_POSTO"); // NOI18N
        cmbPosto.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmbPostoKeyPressed(evt);
            }
        });

        jLabel9.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel9.setText("Quantidade Abastecida (lts):");

        jLabel10.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel10.setText("Desconto:");

        jLabel11.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel11.setText("Data:");

        jLabel12.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel12.setText("Quilometragem Atual:");

        jLabel13.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel13.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel13.setText("Valor do Combustivel:");

        jLabel14.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel14.setForeground(new java.awt.Color(115, 0, 0));
        jLabel14.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel14.setText("Valor Total:");

        jLabel15.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel15.setText("N. Nota Fiscal:");

        txtNotaFiscal.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        // Bound to DOCUMENTO. permitirSalvar requires it when Conf_TravarDocumento is 1.
        txtNotaFiscal.setName("DOCUMENTO"); // NOI18N
        txtNotaFiscal.setPreferredSize(new java.awt.Dimension(67, 21));
        txtNotaFiscal.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtNotaFiscalKeyPressed(evt);
            }
        });

        jLabel16.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel16.setText("Quilometragem Anterior:");

        labKmAnterior.setFont(new java.awt.Font("Dialog", 0, 10));
        labKmAnterior.setText(" ");

        txtKmAnterior.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        // Bound to KM_ANTERIOR. It is a plain text field, so the code parses its text with Integer
        // or Double.
        txtKmAnterior.setName("KM_ANTERIOR"); // NOI18N
        txtKmAnterior.setPreferredSize(new java.awt.Dimension(67, 21));
        txtKmAnterior.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtKmAnteriorKeyPressed(evt);
            }
        });

        txtQuantidade.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        // Bound to QUANTIDADE_LITROS. Leaving it recomputes the total.
        txtQuantidade.setName("QUANTIDADE_LITROS"); // NOI18N
        txtQuantidade.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtQuantidadeFocusLost(evt);
            }
        });
        txtQuantidade.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtQuantidadeKeyPressed(evt);
            }
        });

        txtCombustivel.setText("eddyNumericField1");
        // The unit price shows four decimal places, one more level of precision than the other
        // money fields.
        txtCombustivel.setDecimalFormat("#,####0.0000");
        txtCombustivel.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtCombustivel.setMaximumFractionDigits(4);
        txtCombustivel.setName("VL_COMBUSTIVEL"); // NOI18N
        txtCombustivel.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCombustivelFocusLost(evt);
            }
        });
        txtCombustivel.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCombustivelKeyPressed(evt);
            }
        });

        txtDesconto.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        // Bound to DESCONTO, which PreencherTotal subtracts from the gross amount.
        txtDesconto.setName("DESCONTO"); // NOI18N
        txtDesconto.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtDescontoFocusLost(evt);
            }
        });
        txtDesconto.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDescontoKeyPressed(evt);
            }
        });

        txtData.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        // Mask for dd/mm/yyyy. The untouched mask text is what DeterminaMedias treats as no date.
        txtData.setMask("##/##/####");
        txtData.setName("DATA"); // NOI18N
        txtData.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtDataFocusLost(evt);
            }
        });
        txtData.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDataKeyPressed(evt);
            }
        });

        jLabel4.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel4.setText("N. de Controle:");

        cmbNControle.setBackground(new java.awt.Color(250, 250, 255));
        cmbNControle.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        cmbNControle.setForeground(new java.awt.Color(0, 0, 102));
        cmbNControle.setName(""); // NOI18N
        cmbNControle.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                // Runs atualizarCombos(1) only while controle_combos is 1.
                cmbNControleItemStateChanged(evt);
            }
        });
        cmbNControle.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                cmbNControleFocusGained(evt);
            }
        });
        cmbNControle.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmbNControleKeyPressed(evt);
            }
        });

        // Read-only. Only PreencherTotal writes the total.
        txtValorTotal.setEditable(false);
        txtValorTotal.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtValorTotal.setName("VL_TOTAL"); // NOI18N

        txtKm.setDecimalFormat("");
        txtKm.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        // Current km, bound to KM_ATUAL. Integer-only input keeps it parseable by ChecarKm.
        txtKm.setIntegerOnly(true);
        txtKm.setName("KM_ATUAL"); // NOI18N
        txtKm.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtKmFocusLost(evt);
            }
        });
        txtKm.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtKmKeyPressed(evt);
            }
        });

        jLabel17.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel17.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel17.setText("Média Anterior:");

        // Display-only average from DeterminaMedias. It is not named after a column.
        txtMediaAnterior.setEditable(false);
        txtMediaAnterior.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtMediaAnterior.setName(""); // NOI18N

        jLabel18.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel18.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel18.setText("Média Atual:");

        txtMediaAtual.setEditable(false);
        txtMediaAtual.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtMediaAtual.setName(""); // NOI18N

        jLabel19.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel19.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel19.setText("Litros Adicionais:");

        // Extra litres, bound to LITROS_ADICIONAIS and included in the total by PreencherTotal.
        txtLitrosAd.setEditable(false);
        txtLitrosAd.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtLitrosAd.setName("LITROS_ADICIONAIS"); // NOI18N
        txtLitrosAd.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtLitrosAdFocusLost(evt);
            }
        });

        jLabel20.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel20.setText("Quilometragem Posterior:");

        // Upper km bound for ChecarKm. Only the date handler and iniciarCadastro fill it.
        txtKmPosterior.setEditable(false);
        txtKmPosterior.setDecimalFormat("");
        txtKmPosterior.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtKmPosterior.setIntegerOnly(true);
        txtKmPosterior.setName(""); // NOI18N

        txtPlaca.setName(""); // NOI18N
        // Focus on the plate field sets controle_combos to 0. Leaving it looks the plate up and
        // selects that vehicle.
        txtPlaca.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtPlacaFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtPlacaFocusLost(evt);
            }
        });
        txtPlaca.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtPlacaKeyPressed(evt);
            }
        });

        txtNControleMot.setHorizontalAlignment(javax.swing.JTextField.LEFT);
        txtNControleMot.setDecimalFormat("");
        txtNControleMot.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtNControleMot.setIntegerOnly(true);
        txtNControleMot.setName(""); // NOI18N
        // Leaving the driver control-number field selects the matching driver.
        txtNControleMot.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtNControleMotFocusLost(evt);
            }
        });
        txtNControleMot.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtNControleMotKeyPressed(evt);
            }
        });

        txtPostoCodigo.setHorizontalAlignment(javax.swing.JTextField.LEFT);
        txtPostoCodigo.setDecimalFormat("");
        txtPostoCodigo.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtPostoCodigo.setIntegerOnly(true);
        txtPostoCodigo.setName(""); // NOI18N
        // Leaving the station code field selects the matching station.
        txtPostoCodigo.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtPostoCodigoFocusLost(evt);
            }
        });
        txtPostoCodigo.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtPostoCodigoKeyPressed(evt);
            }
        });

        cmbCombustivel.setBackground(new java.awt.Color(250, 250, 255));
        cmbCombustivel.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        cmbCombustivel.setForeground(new java.awt.Color(0, 0, 102));
        cmbCombustivel.setName("ID_COMBUSTIVEL"); // NOI18N
        // Price lookup on fuel change, gated by cmbCombustivelOn.
        cmbCombustivel.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cmbCombustivelItemStateChanged(evt);
            }
        });
        cmbCombustivel.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmbCombustivelKeyPressed(evt);
            }
        });

        jLabel21.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel21.setText("Combustível:");

        jLabel1.setText("OBS:");

        txtObs.setColumns(20);
        txtObs.setRows(5);
        txtObs.setName("obs"); // NOI18N
        // Enter in the observations saves and starts a new record, so Enter does not add a line
        // break there.
        txtObs.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtObsKeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(txtObs);

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 614, Short.MAX_VALUE)
            .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                    .add(5, 5, 5)
                    .add(jLabel1)
                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                    .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 557, Short.MAX_VALUE)
                    .add(5, 5, 5)))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 53, Short.MAX_VALUE)
            .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                    .add(7, 7, 7)
                    .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(jLabel1)
                        .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 38, Short.MAX_VALUE))
                    .add(7, 7, 7)))
        );

        org.jdesktop.layout.GroupLayout pnlCentroLayout = new org.jdesktop.layout.GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(
            pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .add(16, 16, 16)
                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(jLabel15)
                    .add(jLabel21)
                    .add(jLabel7)
                    .add(jLabel6)
                    .add(jLabel3)
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(jLabel5)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)))
                .add(12, 12, 12)
                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, txtNotaFiscal, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 286, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, pnlCentroLayout.createSequentialGroup()
                                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                                    .add(txtPlaca, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 84, Short.MAX_VALUE)
                                    .add(txtNControleMot, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 84, Short.MAX_VALUE)
                                    .add(txtPostoCodigo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 84, Short.MAX_VALUE))
                                .add(8, 8, 8)
                                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                                    .add(cmbPosto, 0, 436, Short.MAX_VALUE)
                                    .add(cmbMotorista, 0, 436, Short.MAX_VALUE)
                                    .add(cmbVeiculo, 0, 436, Short.MAX_VALUE)))
                            .add(org.jdesktop.layout.GroupLayout.LEADING, txtCodigo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 90, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, pnlCentroLayout.createSequentialGroup()
                                .add(cmbCombustivel, 0, 528, Short.MAX_VALUE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)))
                .addContainerGap())
            .add(pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel4)
                .add(12, 12, 12)
                .add(cmbNControle, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 239, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(289, Short.MAX_VALUE))
            .add(pnlCentroLayout.createSequentialGroup()
                .add(395, 395, 395)
                .add(jLabel17, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 103, Short.MAX_VALUE)
                .add(140, 140, 140))
            .add(pnlCentroLayout.createSequentialGroup()
                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(jLabel12)
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(labKmAnterior, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 33, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(22, 22, 22)
                        .add(jLabel16))
                    .add(jLabel20)
                    .add(jLabel9)
                    .add(jLabel10))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(txtDesconto, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(txtKmPosterior, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(txtQuantidade, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(txtKm, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(txtKmAnterior, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .add(51, 51, 51)
                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(jLabel19, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 125, Short.MAX_VALUE)
                    .add(jLabel13, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jLabel14, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 125, Short.MAX_VALUE)
                    .add(jLabel18, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 125, Short.MAX_VALUE)
                    .add(jLabel11, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 125, Short.MAX_VALUE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, txtCombustivel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 116, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, txtMediaAtual, 0, 116, Short.MAX_VALUE)
                    .add(txtLitrosAd, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 116, Short.MAX_VALUE)
                    .add(txtValorTotal, 0, 116, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, txtMediaAnterior, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 116, Short.MAX_VALUE)
                    .add(txtData, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 116, Short.MAX_VALUE))
                .addContainerGap())
            .add(pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        pnlCentroLayout.setVerticalGroup(
            pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(295, 295, 295)
                        .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(txtLitrosAd, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jLabel19))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jLabel14)
                            .add(txtValorTotal, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                    .add(pnlCentroLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(txtCodigo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jLabel3))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(cmbNControle, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 11, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jLabel4))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jLabel5)
                            .add(txtPlaca, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(cmbVeiculo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jLabel6)
                            .add(txtNControleMot, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(cmbMotorista, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .add(7, 7, 7)
                        .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jLabel7)
                            .add(txtPostoCodigo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(cmbPosto, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jLabel21)
                            .add(cmbCombustivel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jLabel15)
                            .add(jLabel17)
                            .add(txtNotaFiscal, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(txtMediaAnterior, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .add(15, 15, 15)
                        .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jLabel16)
                            .add(txtKmAnterior, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(labKmAnterior)
                            .add(txtData, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jLabel11))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(pnlCentroLayout.createSequentialGroup()
                                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                    .add(txtKm, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                    .add(jLabel12))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                    .add(txtKmPosterior, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                    .add(jLabel20)
                                    .add(txtMediaAtual, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                    .add(jLabel18)))
                            .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                .add(jLabel13)
                                .add(txtCombustivel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(txtQuantidade, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jLabel9))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jLabel10)
                            .add(txtDesconto, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(11, 11, 11))
        );

        // Gives the listed fields and combos one shared row height.
        pnlCentroLayout.linkSize(new java.awt.Component[] {cmbMotorista, cmbNControle, cmbPosto, cmbVeiculo, txtCodigo, txtCombustivel, txtData, txtKm, txtKmAnterior, txtNControleMot, txtNotaFiscal, txtPlaca, txtPostoCodigo, txtQuantidade, txtValorTotal}, org.jdesktop.layout.GroupLayout.VERTICAL);

        add(pnlCentro, java.awt.BorderLayout.CENTER);

        pnlBaixo.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator5.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator5.setForeground(new java.awt.Color(0, 102, 0));

        btnSalvarFechar.setBackground(new java.awt.Color(204, 204, 204));
        btnSalvarFechar.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.setText("Salvar & Fechar - F4");
        btnSalvarFechar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalvarFecharActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new java.awt.Color(204, 204, 204));
        btnCancelar.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar - F5");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnSalvarNovo.setBackground(new java.awt.Color(204, 204, 204));
        btnSalvarNovo.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        btnSalvarNovo.setMnemonic('O');
        btnSalvarNovo.setText("Salvar & Novo - F3");
        btnSalvarNovo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalvarNovoActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlBaixoLayout = new org.jdesktop.layout.GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 638, Short.MAX_VALUE)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnSalvarNovo)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnSalvarFechar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap(213, Short.MAX_VALUE))
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnSalvarNovo)
                    .add(btnSalvarFechar)
                    .add(btnCancelar))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        add(pnlBaixo, java.awt.BorderLayout.PAGE_END);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Looks up the chosen fuel's unit price, puts it in txtCombustivel and recomputes the total. A
     * NULL price leaves the field as it is.
     */
    private void cmbCombustivelItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_cmbCombustivelItemStateChanged
    //controle de estado dos combos: informa preço através de item
        if (cmbCombustivelOn) {
            try {
                ResultSet qry = transacao.createStatement().executeQuery("SELECT ID_COMBUSTIVEL, VALOR  FROM FROTA_COMBUSTIVEL WHERE ID_COMBUSTIVEL = " + ((Valor) cmbCombustivel.getSelectedItem()).getValor());
                qry.next();
                if (qry.getString(2) != null) {
                    txtCombustivel.setValue(qry.getDouble(2));
                }
                PreencherTotal();
                qry.getStatement().close();
                qry.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }//GEN-LAST:event_cmbCombustivelItemStateChanged

    /**
     * Enter and the arrow keys move focus between fields roughly as they are laid out. The
     * KeyPressed handlers below follow the same pattern.
     */
    private void txtQuantidadeKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtQuantidadeKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_DOWN) {
            txtDesconto.requestFocus();
        } else if (evt.getKeyCode() == KeyEvent.VK_UP) {
            txtKm.requestFocus();
        } else if (evt.getKeyCode() == KeyEvent.VK_RIGHT) {
            txtCombustivel.requestFocus();
        }
    }//GEN-LAST:event_txtQuantidadeKeyPressed

    private void txtKmKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtKmKeyPressed

        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_DOWN) {
            txtQuantidade.requestFocus();
        } else if (evt.getKeyCode() == KeyEvent.VK_RIGHT) {
            txtData.requestFocus();
        } else if (evt.getKeyCode() == KeyEvent.VK_UP) {
            txtKmAnterior.requestFocus();
        }
    }//GEN-LAST:event_txtKmKeyPressed

    private void txtDataKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDataKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            txtKm.requestFocus();
        } else if (evt.getKeyCode() == KeyEvent.VK_DOWN) {
            txtCombustivel.requestFocus();
        } else if (evt.getKeyCode() == KeyEvent.VK_UP) {
            txtNotaFiscal.requestFocus();
        } else if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
            txtKmAnterior.requestFocus();
        }
    }//GEN-LAST:event_txtDataKeyPressed

    private void txtPostoCodigoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtPostoCodigoKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            txtNotaFiscal.requestFocus();
        } else if (evt.getKeyCode() == KeyEvent.VK_DOWN) {
            cmbCombustivel.requestFocus();
        } else if (evt.getKeyCode() == KeyEvent.VK_UP) {
            txtNControleMot.requestFocus();
        } else if (evt.getKeyCode() == KeyEvent.VK_RIGHT) {
            cmbPosto.requestFocus();
        }
    }//GEN-LAST:event_txtPostoCodigoKeyPressed

    private void txtNControleMotKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNControleMotKeyPressed
        // Enter goes on to the station code when Conf_PostoPreFixado is 0.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            // When Conf_PostoPreFixado != 0 the station is already selected, so Enter skips the
            // station number and goes to the date.
            if (Global.confCad[Constants.Conf_PostoPreFixado] == 0) {
                txtPostoCodigo.requestFocus();
            } else {
                txtData.requestFocus();
            }
        } else if (evt.getKeyCode() == KeyEvent.VK_DOWN) {
            txtPostoCodigo.requestFocus();
        } else if (evt.getKeyCode() == KeyEvent.VK_UP) {
            txtPlaca.requestFocus();
        } else if (evt.getKeyCode() == KeyEvent.VK_RIGHT) {
            cmbMotorista.requestFocus();
        }
    }//GEN-LAST:event_txtNControleMotKeyPressed

    private void txtPlacaFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtPlacaFocusGained
        // Marks the vehicle as the driving combo, so the plate lookup on focus loss runs
        // atualizarCombos(0) through cmbVeiculoActionPerformed.
        controle_combos = 0;
        txtLitrosAd.setEnabled(false);
    }//GEN-LAST:event_txtPlacaFocusGained

    private void txtPlacaFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtPlacaFocusLost
        try {
            // Plates are compared without regard to case. An unknown plate clears the field and
            // leaves the vehicle combo as it was.
            String sql = "select id_veiculo from frota_veiculo where upper(placa)=upper(?)";
            PreparedStatement stmt = transacao.prepareStatement(sql);
            stmt.setString(1, txtPlaca.getText());
            ResultSet qry = stmt.executeQuery();
            if (qry.next()) {
                // ht1 turns the vehicle id into the vehicle combo's index. Selecting it fires the
                // combo's action handler.
                cmbVeiculo.setSelectedIndex(((Integer) ht1.get(qry.getInt(1))).intValue());
            } else {
                txtPlaca.setText("");
            }
            qry.getStatement().close();
            qry.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }//GEN-LAST:event_txtPlacaFocusLost

    private void txtPostoCodigoFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtPostoCodigoFocusLost
        try {
            // ht4 turns the typed station code into a combo index. An empty field or an unknown
            // code fails inside the empty catch and changes nothing.
            cmbPosto.setSelectedIndex(((Integer) ht4.get(txtPostoCodigo.getDoubleValue().intValue())).intValue());
        } catch (Exception e) {
        }
    }//GEN-LAST:event_txtPostoCodigoFocusLost

    private void txtNControleMotFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtNControleMotFocusLost
        try {
            // The number is concatenated as a double, for example ncontrole=12.0, which compares
            // numerically with the stored value. An unknown number clears the field.
            String sql = "select id_motorista from frota_motorista where ncontrole=" + txtNControleMot.getDoubleValue();
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                cmbMotorista.setSelectedIndex(((Integer) ht3.get(qry.getInt(1))).intValue());
            } else {
                txtNControleMot.setText("");
            }
            qry.getStatement().close();
            qry.close();
        } catch (Exception e) {
        }
    }//GEN-LAST:event_txtNControleMotFocusLost

    private void txtPlacaKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtPlacaKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_DOWN) {
            txtNControleMot.requestFocus();
        } else if (evt.getKeyCode() == KeyEvent.VK_UP) {
            cmbNControle.requestFocus();
        } else if (evt.getKeyCode() == KeyEvent.VK_RIGHT) {
            cmbVeiculo.requestFocus();
        }
    }//GEN-LAST:event_txtPlacaKeyPressed

    // atualiza km anterior, média anterior e km posterior conforme a data informada
    private void txtDataFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtDataFocusLost
        try {
            int id_veiculo = (Integer) ((Valor) cmbVeiculo.getSelectedItem()).getValor();
            // Previous km = highest KM_ATUAL on or before the chosen date. The query runs on the
            // base class transaction and uses the shared qry field.
            String s = "SELECT MAX(KM_ATUAL) FROM FROTA_CONSUMO WHERE ID_VEICULO = " + id_veiculo
                    + " and frota_consumo.data <= " + Util.parseSqlDate(txtData.getText())
                    + " GROUP BY ID_VEICULO";
            qry = super.getTransacao().createStatement().executeQuery(s);
            if (qry.next()) {
                txtKmAnterior.setText(qry.getString(1));
                try {
                    txtMediaAnterior.setValue(DeterminaMedias(id_veiculo));
                } catch (Exception e) {
                    txtMediaAnterior.setText("");
                }
            } else {
                // With no earlier fuelling, the vehicle's initial km from the last atualizarCombos
                // is used, which is 0 if none ran.
                txtKmAnterior.setText(new Integer(km_inicial).toString());
            }
            // Closes the first statement before qry is replaced with the posterior query on
            // transacao.
            qry.getStatement().close();

            // pegando a kmposterior
            s = "select min(km_atual) from frota_consumo where id_veiculo =" + id_veiculo + " and frota_consumo.data > "
                    + Util.parseSqlDate(txtData.getText());
            // The smallest km after the chosen date becomes the upper bound for ChecarKm. The
            // aggregate always returns a row: with no later fuelling MIN is NULL and the field
            // stays empty, so the else branch below is never reached.
            qry = transacao.createStatement().executeQuery(s);
            if (qry.next()) {
                txtKmPosterior.setText(qry.getString(1));
            } else {
                Util.mensagemAlerta("Veiculo sem consumo posterior. Favor utilize a janela de consumo convencional!");
                txtData.setText("");
            }

            qry.getStatement().close();
            qry.close();
        } catch (Exception e) {
        }
    }//GEN-LAST:event_txtDataFocusLost

    private void txtLitrosAdFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtLitrosAdFocusLost
        PreencherTotal();
    }//GEN-LAST:event_txtLitrosAdFocusLost

    /**
     * Intentionally empty. Vehicle changes are handled by cmbVeiculoActionPerformed instead.
     */
    private void cmbVeiculoItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_cmbVeiculoItemStateChanged
    }//GEN-LAST:event_cmbVeiculoItemStateChanged

    private void cmbVeiculoFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_cmbVeiculoFocusGained
        // Vehicle combo focus makes it the driving combo and disables extra litres until a vehicle
        // with INJETOR = 1 is loaded.
        controle_combos = 0;
        txtLitrosAd.setEnabled(false);
    }//GEN-LAST:event_cmbVeiculoFocusGained

    private void cmbNControleFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_cmbNControleFocusGained
        // Control-number focus makes it the driving combo for atualizarCombos, with the same
        // extra-litres reset.
        controle_combos = 1;
        txtLitrosAd.setEnabled(false);
    }//GEN-LAST:event_cmbNControleFocusGained

    private void cmbNControleItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_cmbNControleItemStateChanged
        if (controle_combos == 1) {
            atualizarCombos(1);
        }
    }//GEN-LAST:event_cmbNControleItemStateChanged

    private void txtKmFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtKmFocusLost
        // The result is ignored here. An out-of-range km is cleared with a message, and
        // permitirSalvar checks again before saving.
        ChecarKm();
    }//GEN-LAST:event_txtKmFocusLost

    private void txtDescontoFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtDescontoFocusLost
        PreencherTotal();
    }//GEN-LAST:event_txtDescontoFocusLost

    private void txtCombustivelFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtCombustivelFocusLost
        PreencherTotal();
    }//GEN-LAST:event_txtCombustivelFocusLost

    private void txtQuantidadeFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtQuantidadeFocusLost
        PreencherTotal();
    }//GEN-LAST:event_txtQuantidadeFocusLost

    private void btnSalvarNovoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSalvarNovoActionPerformed
        eventoF3();
    }//GEN-LAST:event_btnSalvarNovoActionPerformed

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        eventoF5();
    }//GEN-LAST:event_btnCancelarActionPerformed

    private void btnSalvarFecharActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSalvarFecharActionPerformed
        eventoF4();
    }//GEN-LAST:event_btnSalvarFecharActionPerformed

    private void cmbNControleKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_cmbNControleKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            txtNControleMot.requestFocus();
        } else if (evt.getKeyCode() == KeyEvent.VK_DOWN && !cmbNControle.isPopupVisible()) {
            txtPlaca.requestFocus();
        }
    }//GEN-LAST:event_cmbNControleKeyPressed

    private void cmbVeiculoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_cmbVeiculoKeyPressed
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_ENTER) {
            txtNControleMot.requestFocus();
        } else if (code == KeyEvent.VK_DOWN && !cmbVeiculo.isPopupVisible()) {
            cmbMotorista.requestFocus();
        } else if (code == KeyEvent.VK_UP && !cmbVeiculo.isPopupVisible()) {
            cmbNControle.requestFocus();
        } else if (code == KeyEvent.VK_LEFT) {
            txtPlaca.requestFocus();
        }
    }//GEN-LAST:event_cmbVeiculoKeyPressed

    private void cmbMotoristaKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_cmbMotoristaKeyPressed
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_ENTER) {
            txtPostoCodigo.requestFocus();
        } else if (code == KeyEvent.VK_DOWN && !cmbMotorista.isPopupVisible()) {
            cmbPosto.requestFocus();
        } else if (code == KeyEvent.VK_UP && !cmbMotorista.isPopupVisible()) {
            cmbVeiculo.requestFocus();
        } else if (code == KeyEvent.VK_LEFT) {
            txtNControleMot.requestFocus();
        }
    }//GEN-LAST:event_cmbMotoristaKeyPressed

    private void txtObsKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtObsKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            // Enter saves as F3 does. Up returns to the discount field.
            eventoF3();
        } else if (evt.getKeyCode() == KeyEvent.VK_UP) {
            txtDesconto.requestFocus();
        }
    }//GEN-LAST:event_txtObsKeyPressed

    private void txtDescontoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDescontoKeyPressed
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_ENTER || code == KeyEvent.VK_DOWN) {
            txtObs.requestFocus();
        } else if (code == KeyEvent.VK_UP) {
            txtQuantidade.requestFocus();
        }
    }//GEN-LAST:event_txtDescontoKeyPressed

    private void cmbPostoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_cmbPostoKeyPressed
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_ENTER || (code == KeyEvent.VK_DOWN && !cmbPosto.isPopupVisible())) {
            cmbCombustivel.requestFocus();
        } else if (code == KeyEvent.VK_UP && !cmbPosto.isPopupVisible()) {
            cmbMotorista.requestFocus();
        } else if (code == KeyEvent.VK_LEFT) {
            txtPostoCodigo.requestFocus();
        }
    }//GEN-LAST:event_cmbPostoKeyPressed

    private void cmbCombustivelKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_cmbCombustivelKeyPressed
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_ENTER || (code == KeyEvent.VK_DOWN && !cmbCombustivel.isPopupVisible())) {
            txtNotaFiscal.requestFocus();
        } else if (code == KeyEvent.VK_UP && !cmbCombustivel.isPopupVisible()) {
            txtPostoCodigo.requestFocus();
        }
    }//GEN-LAST:event_cmbCombustivelKeyPressed

    private void txtNotaFiscalKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNotaFiscalKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            txtData.requestFocus();
        } else if (evt.getKeyCode() == KeyEvent.VK_DOWN) {
            txtKmAnterior.requestFocus();
        } else if (evt.getKeyCode() == KeyEvent.VK_UP) {
            cmbCombustivel.requestFocus();
        }
    }//GEN-LAST:event_txtNotaFiscalKeyPressed

    private void txtKmAnteriorKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtKmAnteriorKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_RIGHT) {
            txtData.requestFocus();
        } else if (evt.getKeyCode() == KeyEvent.VK_DOWN) {
            txtKm.requestFocus();
        } else if (evt.getKeyCode() == KeyEvent.VK_UP) {
            txtNotaFiscal.requestFocus();
        }
    }//GEN-LAST:event_txtKmAnteriorKeyPressed

    private void txtCombustivelKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCombustivelKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            txtQuantidade.requestFocus();
        } else if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
            txtKm.requestFocus();
        } else if (evt.getKeyCode() == KeyEvent.VK_UP) {
            txtData.requestFocus();
        }
    }//GEN-LAST:event_txtCombustivelKeyPressed

    private void cmbMotoristaFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_cmbMotoristaFocusLost
        // Fills in the control number of the selected driver. A driver without a row leaves the
        // field as it was.
        if (cmbMotorista.getSelectedIndex() > -1) {
            try {
                String sql = "select ncontrole from frota_motorista where id_motorista=" + ((Valor) cmbMotorista.getSelectedItem()).getValor();
                ResultSet qry = transacao.createStatement().executeQuery(sql);
                if (qry.next()) {
                    txtNControleMot.setText(qry.getString(1));
                }
                qry.getStatement().close();
                qry.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }//GEN-LAST:event_cmbMotoristaFocusLost

    private void formFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_formFocusGained
        // Moves focus to the control-number combo and parks controle_combos at -1. The focus event
        // that follows sets it to 1.
        cmbNControle.requestFocus();
        controle_combos = -1;
    }//GEN-LAST:event_formFocusGained

    private void cmbVeiculoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbVeiculoActionPerformed
        //Preenche os campos corretamente se o evento vier do Combo Veiculo
        if (controle_combos == 0) {
            atualizarCombos(0);
        }
    }//GEN-LAST:event_cmbVeiculoActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnSalvarFechar;
    private javax.swing.JButton btnSalvarNovo;
    /**
     * Fuel combo. Its selection triggers price lookups only while cmbCombustivelOn is true.
     */
    private javax.swing.JComboBox cmbCombustivel;
    private javax.swing.JComboBox cmbMotorista;
    /**
     * Control-number combo, whose selection drives atualizarCombos(1). It is not bound to a
     * column.
     */
    private javax.swing.JComboBox cmbNControle;
    private javax.swing.JComboBox cmbPosto;
    private javax.swing.JComboBox cmbVeiculo;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel20;
    private javax.swing.JLabel jLabel21;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JSeparator jSeparator6;
    private javax.swing.JLabel labKmAnterior;
    private javax.swing.JPanel pnlBaixo;
    private javax.swing.JPanel pnlCentro;
    private javax.swing.JPanel pnlTopo;
    /**
     * Key field bound to ID_CONSUMO.
     */
    private javax.swing.JTextField txtCodigo;
    private componente.EddyNumericField txtCombustivel;
    private componente.EddyFormattedTextField txtData;
    private componente.EddyNumericField txtDesconto;
    private componente.EddyNumericField txtKm;
    /**
     * Plain text field read with Integer and Double parsing in several methods, so it must hold
     * digits only for those reads to succeed.
     */
    private javax.swing.JTextField txtKmAnterior;
    /**
     * Upper bound used by ChecarKm. An empty value disables the upper bound.
     */
    private componente.EddyNumericField txtKmPosterior;
    private componente.EddyNumericField txtLitrosAd;
    private componente.EddyNumericField txtMediaAnterior;
    private componente.EddyNumericField txtMediaAtual;
    private componente.EddyNumericField txtNControleMot;
    private javax.swing.JTextField txtNotaFiscal;
    private javax.swing.JTextArea txtObs;
    private javax.swing.JTextField txtPlaca;
    private componente.EddyNumericField txtPostoCodigo;
    private componente.EddyNumericField txtQuantidade;
    /**
     * Total computed by PreencherTotal and bound to VL_TOTAL. permitirSalvar rejects the save
     * while it is empty.
     */
    private componente.EddyNumericField txtValorTotal;
    // End of variables declaration//GEN-END:variables

}
