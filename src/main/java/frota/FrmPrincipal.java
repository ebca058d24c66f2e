/*
 * Runs the vehicle fleet module's main window. initComponents builds the menu bar, the page of
 * link panels and the status bar. The constructor then fills the status labels, lets
 * UsuarioPermissao shape the menus for non-administrators, fills the shared combos and starts up
 * to two background threads chosen by Global.confCad. One thread loops verificaTabela, which locks
 * and frees queued vehicles around working and lunch hours and, with the automatic queue on, hands
 * the earliest pending requests a vehicle and driver through verificaRespostas,
 * respondeSolicitacoes and confirmaSolicitacao; these share the solicitacoes list and
 * Global.quantidade_antiga between passes. The other thread runs refreshListManutOf once to list
 * purchase orders in listManutOF, and the combos with their id-to-index Hashtables are rebuilt by
 * preencherTodosCombos and exposed through public getters.
 */
package frota;

import componente.Acesso;
import componente.EddyDataSource;
import componente.EddyLinkLabel;
import componente.Util;
import eddydata.FontePermissaoPadrao;
import eddydata.Permissao;
import eddydata.UsuarioPermissao;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import componente.Callback;
import comum.cadastro.OrgaoPublico;
import comum.cadastro.UsuarioAdministracaoCad;
import eddydata.usuario.v2.DlgUsuario;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import java.awt.BorderLayout;
import comum.cadastro.Exercicio;
import comum.cadastro.Seguradora;
import comum.consulta.DlgConsultaRotinaUsuario;
import contabil.consultapersonalizada.ConsultaMenu;
import contabil.consultapersonalizada.FrmConsultaPersonalizada;
import eddydata.usuario.v2.UsuarioCad;
import java.util.Hashtable;
import contabil.consultapersonalizada.FrmExibirConsultaPersonalizada;
import eddydata.sql.Valor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Janela principal contendo os menus principais do sistema, além de controlar
 * a parte principal da lógica do sistema.
 *
 * Tela Principal
 *
 * Menu Principal
 *
 * Main window of the frota module, built on comum.modelo.FrmPrincipal. Menu items and side links
 * only forward to private methods, and each of those builds one screen and shows it with
 * exibirPanel.
 */
@SuppressWarnings("serial")
public class FrmPrincipal extends comum.modelo.FrmPrincipal {
        /**
         * Public, and switched back on by exibirCorpoPadrao each time the default link page
         * returns; its action listener leads to logoff(), which asks for confirmation before
         * disconnecting.
         */
        public JMenuItem itemLogoff;
// <editor-fold defaultstate="collapsed" desc=" Design ">
	private JMenuItem itmConsumoSetorRelat;
  /**
   * Its enabled state follows Conf_TipoManutencao. The constructor disables it for 0, and
   * preencherTodosCombos sets it again on every call, so a combo refill also reapplies the current
   * setting.
   */
  private JMenuItem itmManutImportOF;
  private JMenuItem itmRltEntradaCombustivel;
  /**
   * Icon half of the pending-request indicator. It is always shown or hidden together with
   * lbSolicitacao2, by atualizarLabelsSolicitacao, by each pass of verificaTabela and by the
   * ConfigCad callback; it has no mouse listener of its own.
   */
  private JLabel lbSolicitacao1;
  /**
   * Public clickable text of the pending-request indicator. A click calls respostaSolicitacao, the
   * same screen the Solicitações item of the Viagem menu opens.
   */
  public EddyLinkLabel lbSolicitacao2;
  private JLabel lblCompetencia;
  private JLabel lblData;
  private JLabel lblEstoque;
  private JLabel lblUsuario;
  /**
   * Shows the lines built by refreshListManutOf. Until that method calls setListData it holds the
   * two-entry placeholder model set in initComponents, and that placeholder stays whenever the
   * refresh thread is not started.
   */
  private JList listManutOF;
  /**
   * Public. SwapMenus flips its enabled state and exibirCorpoPadrao forces it back on, together
   * with mnuMovimentacoes.
   */
  public JMenu mnuCadastro;
  public JMenu mnuMovimentacoes;
  private JMenuBar mnuPrincipal;
  private JPanel pnlCorpo;
  private JPanel pnlCorpoPadrao;
    // </editor-fold> 

    private Acesso acesso;               //conexao com o banco de dados
    /**
     * Built in the constructor from the logged-in user's profile. cadastroUsuario later hands its
     * Permissao tree to DlgUsuario, so that dialog edits the same structure that was built from
     * this window's menu bar.
     */
    private UsuarioPermissao permissao;
    /**
     * Holds the thread running verificaTabela. The ConfigCad callback may replace it with a fresh
     * one, cadastroSolicitacao suspends and resumes it, and pararThread stops it; each of them
     * reads the field when it runs, so they always act on the newest instance.
     */
    private Thread threadAtualizaSolicitacao;
    /**
     * Holds the thread running refreshListManutOf. The shared callback and the ConfigCad callback
     * both swap in a new thread when Conf_TipoManutencao is 1 and this one reports
     * isInterrupted().
     */
    private Thread threadRefresh;
    /**
     * Cache of today's open requests for the current stock. Each element is a Vector of departure
     * Time, requester name and request id, in that order. verificaRespostas reloads and sorts it
     * when the database count differs from its size, and confirmaSolicitacao removes index 0 after
     * answering it, so the head is the earliest request still waiting.
     */
    private ArrayList solicitacoes = new ArrayList();

    private static String path_subempenho_permissao = "  ";

    /**
     * Cria a instância da tela principal do aplicativo.
     *
     * @param acesso Fornece a conexão ao banco de dados para realizar as
     * consultas ou outras tarefas necessárias.
     */
    public FrmPrincipal(Acesso acesso) {
        // The superclass receives the partner from Global.getParceiro() and a window title made of
        // the version in Global.versao and Global.entidade.
        super(Global.getParceiro(), "Eddydata Frota - ver. " + Global.versao.getVersao() + " - " + Global.entidade);
        // Must run first: every label, menu and panel used below is created inside it, and calling
        // setText or setVisible on one of those fields before it runs would throw
        // NullPointerException.
        initComponents();

        // Assigned before exibirStatusPrincipal, which queries the ESTOQUE table through this
        // field to label the status bar.
        this.acesso = acesso;

        exibirStatusPrincipal();

        // The user label also reacts to clicks, through lblUsuarioMouseClicked, by opening the
        // logged-in user's own registration.
        lblUsuario.setText(Global.Usuario.nome);

        // The permission object reads its rules through the same Acesso and the profile in
        // Global.Usuario.perfil.
        permissao = new UsuarioPermissao(false, acesso);
	permissao.setFontePermissao(new FontePermissaoPadrao(acesso, Global.Usuario.perfil));

	// criarEstrutura registers the menu bar tree for every user. Only for non-administrators is
	// that structure applied to this window's components and are the permissions enforced, so
	// administrators keep every menu, item and link enabled.
	permissao.criarEstrutura(mnuPrincipal);
	if (!Global.administrador) {
	    permissao.aplicarEstruturaComponentes(this);
	    permissao.aplicarPermissoes();
	}

	// Run a second time after the permissions are applied; it sets the date, year and stock labels
	// again from Global and the ESTOQUE table.
	exibirStatusPrincipal();

	// pnlCorpo holds pnlCorpoPadrao, as initComponents arranges; both are handed to the superclass
	// before exibirCorpoPadrao, whose override here also enables the main menus and allows the
	// window to close.
	setCorpo(pnlCorpo);
	setCorpoPadrao(pnlCorpoPadrao);
	exibirCorpoPadrao();
	// Starts its own background thread and returns at once, so the Consultas Personalizadas
	// submenu may still be filling when the window first appears.
	criarMenuConsultasPersonalizadas();

	// Replaces the size chosen by pack() at the end of initComponents with a fixed 1024 by 768
	// before centralizar is called.
	setSize(1024, 768);
	centralizar();
	// Fills every shared combo and its Hashtable. A database error in the vehicle, expense, driver
	// or station filler is rethrown as RuntimeException and ends the constructor here, before any
	// thread is started.
	preencherTodosCombos();
        // The indicator starts hidden; the first polling pass or a call to
        // atualizarLabelsSolicitacao shows it when requests for today exist.
        lbSolicitacao1.setVisible(false);
        lbSolicitacao2.setVisible(false);
        
        
        // Both threads are created even when they are never started, so cadastroSolicitacao,
        // pararThread and the isInterrupted checks in the callbacks always find a Thread object in
        // these fields rather than null.
        threadAtualizaSolicitacao = novaThreadAtualizaSolicitacao();
        threadRefresh = novaThreadRefresh();
        if (Global.confCad[Constants.Conf_HabilitaSolicitacao] == 1) {
            threadAtualizaSolicitacao.start();
        }
        // Conf_TipoManutencao 0 disables the OF import item and leaves the refresh thread
        // unstarted. Any other value keeps the item enabled, but only 1 starts the thread, so for
        // values above 1 the OF list keeps its placeholder entries.
        if(Global.confCad[Constants.Conf_TipoManutencao] ==0){
            itmManutImportOF.setEnabled(false);
        }
        if (Global.confCad[Constants.Conf_TipoManutencao] == 1) {
            threadRefresh.start();
        }
        // Only 0 hides the two sector reports; any other value, including numbers other than 1,
        // shows them.
        if(Global.confCad[Constants.Conf_MostrarSetor] ==0){
            itmConsumoSetorRelat.setVisible(false);
            itmRltEntradaCombustivel.setVisible(false);
        }else{
            itmConsumoSetorRelat.setVisible(true);
            itmRltEntradaCombustivel.setVisible(true);
        }
        
    }

    /**
     * Runs verificaTabela, which polls until an error ends it. Started only when
     * Conf_HabilitaSolicitacao is 1. A finished thread can't be started again, so each restart
     * takes a new one.
     */
    private Thread novaThreadAtualizaSolicitacao() {
        return new Thread() {
            public void run() {
                verificaTabela();
                // Reached only when verificaTabela returns, which happens after an exception ends
                // its loop. Interrupting itself sets the flag that the ConfigCad callback tests
                // with isInterrupted() before it builds and starts a replacement thread.
                interrupt();
            }
        };
    }

    /** Loads the purchase list once. Started only when Conf_TipoManutencao is 1. */
    private Thread novaThreadRefresh() {
        return new Thread() {
            public void run() {
                try {
                    // refreshListManutOf catches its own query errors, so an SQLException reaches
                    // this catch mainly from opening or closing the transaction. interrupt() runs
                    // only after a successful return, and only then do the shared callback and the
                    // ConfigCad callback see isInterrupted() and start a replacement.
                    refreshListManutOf();
                    interrupt();
                } catch (SQLException ex) {
                    Logger.getLogger(FrmPrincipal.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
    }

    /**
     * Cria permissões extras para o aplicativo. Tais permissões não estão
     * contidas na permissão padrão.
     *
     * @param permissao Permissão onde serão criados os itens de permissão extra
     * para o aplicativo.
     */
    private void criarPermissoesExtras(UsuarioPermissao permissao) {
        Permissao p = permissao.getPermissao();

        Permissao.Item i = p.getItem(path_subempenho_permissao);
        i.addAcao('C', "Consulta", i.getAcao('S'));
    }

    /**
     * Counts today's requests that still have no baixa, across every stock since the query has no
     * id_estoque filter, unlike verificaTabela, and shows both indicator labels when at least one
     * exists. It uses the main connection from getConexao rather than a new transaction, and any
     * error is printed and leaves the labels as they were.
     */
    public void atualizarLabelsSolicitacao(){
        // Today's date is built into the SQL text on each call through Util.parseSqlDate, so the
        // count always refers to the day of the call.
        String sql = "select count(id_solicitacao) from frota_solicitacao where baixa is null and DATA_SAIDA="+Util.parseSqlDate(new Date());
        try {
            ResultSet qry = acesso.getConexao().createStatement().executeQuery(sql);
            // count() always yields exactly one row, so the result of next() is not checked before
            // getInt reads it.
            qry.next();
            if (qry.getInt(1) != 0) {
                lbSolicitacao1.setVisible(true);
                lbSolicitacao2.setVisible(true);
            } else {
                lbSolicitacao1.setVisible(false);
                lbSolicitacao2.setVisible(false);
            }
            qry.getStatement().close();
            qry.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Reused by every refresh: cleared at the start, refilled row by row, then passed to
     * setListData, so the list shows only the lines of the latest run.
     */
    Vector<String> vectorManutOfs = new Vector<String>();
    /**
     * Builds one line per matching purchase in the form ID_COMPRA, optional plate, then date,
     * separated by ' - '. The plate comes from the request's observation text and is left out when
     * neither pattern finds one. Runs on the refresh thread with its own transaction.
     */
    private void refreshListManutOf() throws SQLException {
        vectorManutOfs.clear();
        // Three word characters, any one optional character, four digits, all between word
        // boundaries. 'ABC-1234' matches with '-' as the optional character and 'ABC1234' matches
        // with it empty.
        Pattern standard = Pattern.compile("\\b\\w{3}.?\\d{4}\\b");
        // Fallback of two word characters, an optional character and two digits, such as 'VT-12'.
        // It is tried only when the first pattern finds nothing, and its match is treated as a
        // control number to look up in frota_veiculo.
        Pattern standard_NControl = Pattern.compile("\\b\\w{2}.?\\d{2}\\b");
        // Only purchases of this year and organ with ID_COMPRA above Conf_UltimaOF, whose expense
        // code has '39' at positions 7-8 or '3919' at positions 5-8.
        String sql = "SELECT C.ID_COMPRA, C.ID_RCMS, C.DATA, R.OBSERVACAO \n"
                + "FROM COMPRA C \n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = C.ID_SUBELEMENTO \n"
                + "INNER JOIN RCMS R ON R.ID_RCMS = C.ID_RCMS AND R.ID_EXERCICIO = C.ID_EXERCICIO AND R.ID_ORGAO = C.ID_ORGAO\n"
                + "WHERE (SUBSTRING(D.ID_DESPESA FROM 7 FOR 2) = '39' \n"
                + "OR SUBSTRING(D.ID_DESPESA FROM 5 FOR 4) = '3919')\n"
                + "AND C.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND C.ID_COMPRA >" + Global.confCad[Constants.Conf_UltimaOF] +"\n"
                + "AND C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "ORDER BY 1";
        // The outer loop and the nested plate lookups all run on this one transaction, which the
        // finally block closes whether the loop ends normally or fails.
        Connection c = acesso.novaTransacao();
        try {
            ResultSet qry = c.createStatement().executeQuery(sql);
            while (qry.next()) {
                String[] aux = new String[4];
                aux[0] = qry.getString(1);
                aux[1] = qry.getString(2);
                // Column 3 is the purchase date, converted by Util.parseSqlToBrDate; it always
                // ends the line, whether or not a plate was found.
                aux[2] = Util.parseSqlToBrDate(qry.getString(3));
                aux[3] = qry.getString(4);
                // Worked example: for ID_COMPRA 1520 whose observation holds 'ABC-1234', the line
                // becomes '1520 - ', then the matched text after Util.desmascarar with the
                // characters space, dot and hyphen, then ' - ' and the date. With no match, or a
                // null observation, it is just '1520 - ' followed by the date.
                String aux_vector = (aux[0] + " - ");
                if (aux[3] != null) {
                    Matcher match = standard.matcher(aux[3]);
                    if (match.find()) {
                        String placa = Util.desmascarar(" .-", match.group());

                        aux_vector = aux_vector + placa + " - ";
                    } else {
                        Matcher match2 = standard_NControl.matcher(aux[3]);
                        if (match2.find()) {
                            // Upper-cased before Util.desmascarar so it can be compared with
                            // UPPER(N_Controle). A control number that matches no vehicle adds
                            // nothing to the line, leaving the ID followed directly by the date.
                            String nControle = Util.desmascarar(" .-", match2.group().toUpperCase());
                            sql = "select placa from frota_veiculo where UPPER(N_Controle)=" + Util.quotarStr(nControle);
                            // Runs while the outer result set is still open, on the same
                            // connection; its statement and result set are closed right after the
                            // single row is read.
                            ResultSet qry2 = c.createStatement().executeQuery(sql);
                            if (qry2.next()) {
                                aux_vector = aux_vector + qry2.getString(1) + " - ";
                            }
                            qry2.getStatement().close();
                            qry2.close();
                        }
                    }
                }
                aux_vector = aux_vector + aux[2];
                vectorManutOfs.add(aux_vector);
            }
            qry.getStatement().close();
            qry.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            c.close();
        }
        listManutOF.setListData(vectorManutOfs);
    }
    /**
     * Endless polling loop on one transaction. Each pass locks or frees queue vehicles by the
     * clock, counts today's open or granted requests for this stock, toggles the indicator and may
     * call verificaRespostas, then sleeps. Only an exception leaves the loop, including the
     * InterruptedException thrown into Thread.sleep; the transaction is then closed in finally.
     */
    private void verificaTabela() {
        // The count covers requests still open (baixa null) and those already granted (baixa 1
        // with negada null). Granting a request therefore leaves the count unchanged, while
        // denying one, which sets negada, lowers it by one.
        String sql = "select count(id_solicitacao) from frota_solicitacao where (baixa is null or (baixa = 1 and negada is null)) and DATA_SAIDA=" + Util.parseSqlDate(new Date()) + " and id_estoque="+Global.id_estoque;
        // Renders the clock as HH:mm:ss text, the form inserted as quoted literals into the
        // frota_fila time comparisons below.
        SimpleDateFormat spd = new SimpleDateFormat("HH:mm:ss");

        Connection transacao = null;
        ResultSet qry;
        try {

            transacao = acesso.novaTransacao();
            while (true) {
                Date d = new Date();
                String hora_atual = spd.format(d);
                
                // Finds available vehicles outside their working window: before inicio, inside the
                // lunch break, or after fim. With inicio 08:00:00, saida_almoco 12:00:00,
                // volta_almoco 13:00:00 and fim 17:00:00, a pass at 12:30:00 or 17:30:00 matches,
                // while one at 10:00:00 does not.
                String sql2 = "select count(id_veiculo) from frota_fila where " +
                        "((inicio > '"+hora_atual+"') or " +
                        "('"+hora_atual+"' BETWEEN saida_almoco and volta_almoco) or " +
                        "(fim < '"+hora_atual+"')) and disponivel=1 and id_estoque="+Global.id_estoque;

                qry = transacao.createStatement().executeQuery(sql2);

                // The update and its commit run only when the count is positive, so passes with
                // nothing to lock touch nothing in frota_fila.
                if (qry.next() && qry.getInt(1) > 0) {
                    
                    travarVeiculosAlmoco(hora_atual,transacao);
                }

                qry.getStatement().close();
                qry.close();

                // Finds vehicles the lock step marked with break=1 whose clock is back inside a
                // working window; with the times above, a pass at 13:30:00 matches. BETWEEN
                // includes both ends, so at exactly 12:00:00 the lock runs first and this release
                // matches in the same pass.
                sql2 = "select count(id_veiculo) from frota_fila where " +
                        " (('"+hora_atual+"' BETWEEN inicio and saida_almoco) or " +
                        "('"+hora_atual+"' BETWEEN volta_almoco and fim)) and break=1 and id_estoque="+Global.id_estoque;

                qry = transacao.createStatement().executeQuery(sql2);

                // count() yields one row, so next() needs no check before getInt.
                qry.next();

                if (qry.getInt(1) > 0) {
                    liberarVeiculosAlmoco(hora_atual,transacao);
                }

                qry.getStatement().close();
                qry.close();

                // The request count is read after the lock and release steps, so verificaRespostas
                // works against a queue already adjusted for the current time.
                qry = transacao.createStatement().executeQuery(sql);
                qry.next();

                if (qry.getInt(1) != 0) {
                    lbSolicitacao1.setVisible(true);
                    lbSolicitacao2.setVisible(true);
                    // Requests are reprocessed only when the count differs from the last pass and
                    // Conf_UsarFilaAutomatica is 1. A zero count resets quantidade_antiga, so the
                    // next nonzero count triggers processing again.
                    if (qry.getInt(1) != Global.quantidade_antiga&&Global.confCad[Constants.Conf_UsarFilaAutomatica] == 1) {
                        Global.quantidade_antiga = qry.getInt(1);
                        verificaRespostas();
                    }
                } else {
                    lbSolicitacao1.setVisible(false);
                    lbSolicitacao2.setVisible(false);
                    Global.quantidade_antiga = 0;
                }

                qry.getStatement().close();

                // Conf_IntervaloSolicitacao is in seconds: a value of 30 waits 30 000 ms between
                // passes.
                Thread.sleep(Global.confCad[Constants.Conf_IntervaloSolicitacao] * 1000);
            }

        } catch (Exception e) {
            // Any exception ends the loop here, including the InterruptedException from sleep;
            // run() then interrupts its own thread so the ConfigCad callback can recognise it as
            // finished.
            e.printStackTrace();
        } finally {
            // transacao stays null when novaTransacao itself failed, hence the check before
            // closing.
            if (transacao != null) {
                try {
                    transacao.close();
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Applies the same window test as the first count in verificaTabela, setting disponivel 0 and
     * break 1. The break flag lets liberarVeiculosAlmoco tell clock-locked vehicles from ones
     * taken by confirmaSolicitacao, which sets only disponivel 0. It commits the polling
     * transaction; an error is printed and the pass carries on.
     */
    private void travarVeiculosAlmoco(String hora_atual,Connection transacao) {
       

        String sql2 = "update frota_fila set disponivel = 0, break=1 where " +
                "((inicio > '"+hora_atual+"') or " +
                "('"+hora_atual+"' BETWEEN saida_almoco and volta_almoco) or " +
                "(fim < '"+hora_atual+"')) and disponivel=1 and id_estoque="+Global.id_estoque;
           try {
                Statement s = transacao.createStatement();
                s.executeUpdate(sql2);
                s.close();
                transacao.commit();
           } catch(Exception e) {
               e.printStackTrace();
           }

    }

    /**
     * Undoes travarVeiculosAlmoco for vehicles whose clock is back inside inicio to saida_almoco
     * or volta_almoco to fim. Because it matches only break=1, a vehicle made unavailable by a
     * granted request stays unavailable. It commits the polling transaction and prints any error.
     */
    private void liberarVeiculosAlmoco(String hora_atual,Connection transacao) {
        

        String sql2 = "update frota_fila set disponivel = 1, break=0 where " +
                " (('"+hora_atual+"' BETWEEN inicio and saida_almoco) or " +
                "('"+hora_atual+"' BETWEEN volta_almoco and fim)) and break=1 and id_estoque="+Global.id_estoque;

           try {
                Statement s = transacao.createStatement();
                s.executeUpdate(sql2);
                s.close();
                transacao.commit();
           } catch(Exception e) {
               e.printStackTrace();
           }

    }

    

    /**
     * Reloads the solicitacoes cache only when the number of open requests for today and this
     * stock differs from its size, then always answers from it. It uses the main connection from
     * getConexao, not the polling transaction, and passes that connection on for the updates and
     * commits.
     */
    private void verificaRespostas() {
        Connection transacao = acesso.getConexao();
        String sql = "select count(id_solicitacao) from frota_solicitacao where baixa is null and data_saida=" + Util.parseSqlDate(new Date())+" and id_estoque="+Global.id_estoque;
        ResultSet qry;

        // -1 marks a failed count. As it differs from any list size, the reload below runs, reads
        // nothing because its loop needs size below -1, and leaves the list empty, so
        // respondeSolicitacoes returns at once.
        int contagem = -1;
        try {
            qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            contagem = qry.getInt(1);
            qry.getStatement().close();
            qry.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (contagem != solicitacoes.size()) {
            // Same filter as the count above, ordered by ordem descending; the rows are read into
            // the list and then re-sorted by departure time.
            sql = "select USUARIO_NOME, HORA_SAIDA, ID_SOLICITACAO FROM FROTA_SOLICITACAO WHERE baixa is null and data_saida="+Util.parseSqlDate(new Date())+" and id_estoque="+Global.id_estoque+" ORDER BY ordem DESC";

            try {
                qry = transacao.createStatement().executeQuery(sql);
                solicitacoes.clear();

                // Reads exactly contagem rows. If a request was answered between the count and
                // this query, next() returns false, the following getter throws, and the catch
                // keeps the rows read so far.
                while (solicitacoes.size() < contagem) {
                    qry.next();
                    // The element order is fixed: index 0 the departure Time, 1 the requester
                    // name, 2 the request id. Ordenar_Horario, respondeSolicitacoes and
                    // confirmaSolicitacao all read these positions, so the order must not change.
                    Vector v = new Vector();
                    v.add(qry.getTime(2));
                    v.add(qry.getString(1));
                    v.add(qry.getInt(3));
                    solicitacoes.add(v);

                }
                qry.getStatement().close();
                qry.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

             
            // Sorted ascending by departure time, with null times after real ones, so index 0
            // holds the earliest request.
            Collections.sort(solicitacoes, new Ordenar_Horario());
         
        }

        // Runs on every call, including when the cache was not reloaded, so requests left from an
        // earlier pass are tried again.
        respondeSolicitacoes(transacao);
       }

    /**
     * Grants or denies cached requests from the head while their departure time lies before a
     * limit a few minutes ahead, passing each request's own departure time as the HORA to store.
     */
    private void respondeSolicitacoes(Connection transacao) {
        // sem solicitações pendentes não há o que responder
        if (solicitacoes.isEmpty()) {
            return;
        }
        DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // The limit is now plus Conf_TempoAntesTravarVeiculo + 1 minutes. With the clock at
        // 10:00:00 and a value of 5, t is 10:06:00.
        calendar.add(Calendar.MINUTE, Global.confCad[Constants.Conf_TempoAntesTravarVeiculo] + 1);
        String s = dateFormat.format(calendar.getTime());
        String[] time_split = s.split(":");
        // The limit is rebuilt as a java.sql.Time from its text parts. Near midnight the added
        // minutes wrap: at 23:58:00 with a value of 5 the limit becomes 00:04:00, and only
        // departures in the first four minutes of the day come before it.
        Time t = new Time(Integer.parseInt(time_split[0]), Integer.parseInt(time_split[1]), Integer.parseInt(time_split[2]));
        // The head is the earliest request after the sort in verificaRespostas.
        Time t1 = (Time)((Vector) solicitacoes.get(0)).get(0) ;
        int i = 0;
        // Requests are answered while their departure time falls before the limit t. Each
        // confirmation removes the head of the list, and once the list is empty the get(0) below
        // throws and the method returns. A confirmation that fails leaves the head and ends it.
        while (t.after(t1)) {
            int tamanhoAntes = solicitacoes.size();
            // The request's own departure time, formatted as HH:mm:ss, is what confirmaSolicitacao
            // writes into HORA.
            confirmaSolicitacao(dateFormat.format(t1), transacao, i++);
            if (solicitacoes.size() == tamanhoAntes) {
                return;
            }
            try{
                t1 = (Time)((Vector) solicitacoes.get(0)).get(0) ;
            }catch(Exception e){
                return;
            }
        }
        
       
        
    }

    /**
     * Answers the head of solicitacoes. The available queue pair with the lowest ultima_chegada is
     * assigned and marked unavailable, or, with none available, the request is denied. In both
     * outcomes the head is removed and the connection committed; an exception before the removal
     * leaves the head in place, which is how respondeSolicitacoes knows to stop.
     */
    private void confirmaSolicitacao(String time, Connection transacao, int i) {
        try{
        // The id and requester name are read from positions 2 and 1 of the head Vector, as filled
        // in verificaRespostas.
        int id_solicitacao = (Integer) ((Vector) solicitacoes.get(0)).get(2);
        String usuario_nome = (String) ((Vector) solicitacoes.get(0)).get(1);
        
        String sql = "select ff.id_veiculo, fv.nome, ff.id_motorista,fm.nome from frota_fila ff " +
               "inner join frota_veiculo fv on ff.id_veiculo=fv.id_veiculo " +
               "inner join frota_motorista fm on ff.id_motorista=fm.id_motorista where ff.disponivel = 1 and ff.id_estoque="+Global.id_estoque+" order by ff.ultima_chegada";

        // Ordering by ff.ultima_chegada ascending puts the pair with the lowest value first, and
        // only that first row is used.
        ResultSet qry = transacao.createStatement().executeQuery(sql);

        // The ids and names are copied out before the result set is closed, because the same
        // connection is reused for the updates that follow.
        if (qry.next()) {
            int id_veiculo = qry.getInt(1);
            String veiculo = qry.getString(2);
            int id_motorista = qry.getInt(3);
            String motorista = qry.getString(4);

            qry.getStatement().close();
            qry.close();

            // The vehicle and driver names are parameters 1 and 2 and the requester name is
            // parameter 3, in that order. OBS takes Global.confSolicitacao[0] here, while the
            // denial branch below uses entry 1.
            sql = "update frota_solicitacao set "
                    + " MOTORISTA = ?, "
                    + "VEICULO = ?, "
                    + "HORA = '" + time + "', "
                    + "BAIXA = 1, " + " OBS = " + Util.quotarStr(Global.confSolicitacao[0]) + ", "
                    + " ID_VEICULO = " + id_veiculo + ", "
                    + " ID_MOTORISTA = " + id_motorista
                    + " WHERE ID_SOLICITACAO = " + id_solicitacao + " and USUARIO_NOME=? and id_estoque="+Global.id_estoque;

            PreparedStatement ps = transacao.prepareStatement(sql);
            ps.setString(1, motorista);
            ps.setString(2, veiculo);
            ps.setString(3, usuario_nome);
            ps.executeUpdate();
            ps.close();

            // Takes the pair out of the queue with disponivel 0 but leaves break untouched, so
            // liberarVeiculosAlmoco will not make it available again.
            sql = "update frota_fila set disponivel = 0 where id_veiculo=" + id_veiculo + " and id_motorista=" + id_motorista+" and id_estoque="+Global.id_estoque;
            Statement s = transacao.createStatement();
            s.executeUpdate(sql);

            s.close();

            // Removing the head is what lets respondeSolicitacoes see a smaller list and move on
            // to the next request.
            solicitacoes.remove(0);

            transacao.commit();
            
            // The receipt is built after the commit in its own try, so a failure here is only
            // printed and does not undo the grant.
            try {
                sql = "select interessado, destino, motivo, obs, hora from frota_solicitacao where id_solicitacao=" + id_solicitacao+" and usuario_nome=? and id_estoque="+Global.id_estoque;
                PreparedStatement psConsulta = transacao.prepareStatement(sql);
                psConsulta.setString(1, usuario_nome);
                qry = psConsulta.executeQuery();
                qry.next();
                // Nine slots, slot 8 left null: 0 today's date as dd/MM/yyyy, 1 interessado, 2
                // destino, 3 motivo, 4 vehicle name, 5 driver name, 6 the stored hora, 7 obs.
                // Slots 6 and 7 come from columns 5 and 4, the reverse of the SELECT order.
                String[] param_vet = new String[9];
                SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
                param_vet[0] = formato.format(new Date());
                param_vet[1] = qry.getString(1);
                param_vet[2] = qry.getString(2);
                param_vet[3] = qry.getString(3);
                param_vet[4] = veiculo;
                param_vet[5] = motorista;
                param_vet[6] = qry.getString(5);
                param_vet[7] = qry.getString(4);
                // The vehicle and driver names come from the queue row just assigned, not from a
                // reread of the request.
                RptSolicitacao rpt = new RptSolicitacao(false, param_vet);
                rpt.emitir(false);
                qry.getStatement().close();
                } catch (Exception ex) {
                    
                    ex.printStackTrace();
                }
        }else{
            // No available pair: the request is closed as denied with both BAIXA and NEGADA set to
            // 1 and OBS from Global.confSolicitacao[1]. The message is shown only after the
            // commit.
            sql = "update frota_solicitacao set "
                    + " BAIXA = 1, "
                    + " NEGADA = 1, "
                    + " OBS = " + Util.quotarStr(Global.confSolicitacao[1])
                    + " WHERE ID_SOLICITACAO = "
                    + id_solicitacao + " and USUARIO_NOME=? and id_estoque="+Global.id_estoque;
            // The empty result set is closed before the update, which reuses the same connection.
            qry.getStatement().close();
            qry.close();
            PreparedStatement s = transacao.prepareStatement(sql);
            s.setString(1, usuario_nome);
            s.executeUpdate();
            s.close();
            solicitacoes.remove(0);
            transacao.commit();
            Util.mensagemInformacao("Não há veículos disponíveis! Solicitação não atendida.");
        }

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Orders the request Vectors by element 0, their departure Time, earliest first; a null time
     * sorts after any real one.
     */
    private class Ordenar_Horario implements Comparator{

        @Override
        public int compare(Object o1, Object o2) {
            Time time1 = (Time)((Vector)o1).get(0);
            Time time2 = (Time)((Vector)o2).get(0);

            if (time1 != null && time2 != null) {

                if (time1.before(time2)) {
                    return -1;
                } else if (time1.after(time2)) {
                    return 1;
                } else {
                    return 0;
                }

            } else {
                if (time1 == null) {
                    return 1;
                } else {
                    return -1;
                }

            }
        }
        
    }


    /**
     * Exibe informações básicas do aplicativo na barra de status da tela
     * principal.
     */
    private void exibirStatusPrincipal() {
        lblData.setText(Util.hoje());
        String exercicio = "Falha ao obter exercicio";

        // The year comes from Global.Competencia.ano; AtualizaStatusPrincipal sets the same label
        // again whenever the default page returns.
        lblCompetencia.setText("Exercício de " + Global.Competencia.ano);

        // Falls back to the organ name. It is replaced below by the current stock's id and name,
        // joined with ' - ', when the ESTOQUE row exists.
        lblEstoque.setText(Global.Orgao.nome);

        String sql = "SELECT ID_ESTOQUE, NOME FROM ESTOQUE WHERE ID_ESTOQUE = " + Global.id_estoque;
        // Uses the Acesso query helper rather than a JDBC statement; with no row found, the organ
        // name stays in the label.
        EddyDataSource.Query qry = this.acesso.newQuery(sql);

        if (qry.next()) {
            lblEstoque.setText(qry.getInt(1) + " - " + qry.getString(2));
        }
    }

    /**
     * Refreshes only the year label from Global.Competencia.ano; exibirCorpoPadrao calls it each
     * time the default page returns.
     */
    private void AtualizaStatusPrincipal(){
        lblCompetencia.setText("Exercício de " + Global.Competencia.ano);
    }
    
    /**
     * Este método opera da mesma maneira que o método próprio da
     * superclasse {@link comum.modelo.FrmPrincipal}, habilitando ainda os
     * menus principais e a troca de usuário.
     */
    @Override
    public void exibirCorpoPadrao() {
        // The superclass version runs first. Then Cadastro and Movimentação are enabled, which
        // undoes a SwapMenus toggle for those two menus only; Relatório and the menu in
        // mnuConfiguracoes keep whatever state SwapMenus left.
        super.exibirCorpoPadrao();

        
            mnuCadastro.setEnabled(true);

            mnuMovimentacoes.setEnabled(true);

            AtualizaStatusPrincipal();
            // With this flag true, formWindowClosed lets a later dispose pass; with it false, that
            // handler throws.
            Global.podeFecharJanelaPrincipal = true;
            this.itemLogoff.setEnabled(true);

    }

    private JComboBox cmbVeiculo = new JComboBox();
    private JComboBox cmbVeiculoRelat = new JComboBox();
    private JComboBox cmbVeiculoBarcode = new JComboBox();
    private JComboBox cmbNControle = new JComboBox();
    private JComboBox cmbNControleRelat = new JComboBox();
    private JComboBox cmbMotorista = new JComboBox();
    private JComboBox cmbMotoristaRelat = new JComboBox();
    private JComboBox cmbMotoristaBarcode = new JComboBox();
    private JComboBox cmbPosto = new JComboBox();
    private JComboBox cmbPostoRelat = new JComboBox();
    private JComboBox cmbCombustivel = new JComboBox();
    private JComboBox cmbCombustivelRelat = new JComboBox();
    private JComboBox cmbSetorPri = new JComboBox();
    private JComboBox cmbSetorPriRelat = new JComboBox();
    private JComboBox cmbTipo = new JComboBox();
    private JComboBox cmbTipoRelat = new JComboBox();
    private JComboBox cmbDespesa = new JComboBox();
    private JComboBox cmbDespesaRelat = new JComboBox();

    /**
     * Default close callback handed to most screens opened here. Each of the eighteen combos loses
     * its selection, the refresh thread is restarted when the mode asks for it and the previous
     * thread has finished, and control then passes to the superclass callback.
     */
    private Callback callback = new Callback() {

        public void acao() {
            // Index -1 clears the selection without changing the items, so the next screen opened
            // starts with no vehicle, driver or other choice made.
            cmbVeiculo.setSelectedIndex(-1);
            cmbVeiculoRelat.setSelectedIndex(-1);
            cmbVeiculoBarcode.setSelectedIndex(-1);
            cmbNControle.setSelectedIndex(-1);
            cmbNControleRelat.setSelectedIndex(-1);
            cmbMotorista.setSelectedIndex(-1);
            cmbMotoristaRelat.setSelectedIndex(-1);
            cmbMotoristaBarcode.setSelectedIndex(-1);
            cmbPosto.setSelectedIndex(-1);
            cmbPostoRelat.setSelectedIndex(-1);
            cmbCombustivel.setSelectedIndex(-1);
            cmbCombustivelRelat.setSelectedIndex(-1);
            cmbSetorPri.setSelectedIndex(-1);
            cmbSetorPriRelat.setSelectedIndex(-1);
            cmbTipo.setSelectedIndex(-1);
            cmbTipoRelat.setSelectedIndex(-1);
            cmbDespesa.setSelectedIndex(-1);
            cmbDespesaRelat.setSelectedIndex(-1);

            // The refresh thread depends on Conf_TipoManutencao, the same flag that chooses the
            // supplier form.
            if (Global.confCad[Constants.Conf_TipoManutencao] == 1 && threadRefresh.isInterrupted()) {
                threadRefresh = novaThreadRefresh();
                threadRefresh.start();
            }

            // FrmPrincipal.super reaches the superclass's callback field from inside this
            // anonymous class; it runs last, after the combos are cleared and the thread check is
            // done.
            FrmPrincipal.super.callback.acao();
        }
    };

    /**
     * Public pass-through to the superclass; every panel-opening method below shows its screen
     * through it, under the title passed as janela.
     */
    public void exibirPanel(JPanel p, String janela) {
        super.exibirPanel(p, janela);
    }

    /**
     * Opened from the Setor Secundário item. Like most module screens it receives the connection,
     * the shared callback, the login, the module code 'FROTA' and the administrator flag.
     */
    private void cadastroSetor() {
        Setor setor = new Setor(acesso, callback, Global.Usuario.login, "FROTA", Global.administrador);

        exibirPanel(setor, "Setores");
        setor.requestFocus();
    }

    /**
     * Conf_TipoManutencao 0 opens this package's own Fornecedor screen. Any other value opens
     * comum.cadastro.fornecedor.Fornecedor for the current organ, with 0 as its last argument;
     * both show under the same title.
     */
    private void cadastroFornecedor() {
        if (Global.confCad[Constants.Conf_TipoManutencao] == 0) {
            Fornecedor fornec = new Fornecedor(acesso, callback, Global.Usuario.login, "FROTA", Global.administrador);
            exibirPanel(fornec, "Fornecedores");
            fornec.requestFocus();
        } else {
            comum.cadastro.fornecedor.Fornecedor fornec = new comum.cadastro.fornecedor.Fornecedor(callback, acesso, Global.Orgao.id, 0);
            exibirPanel(fornec, "Fornecedores");
            fornec.requestFocus();
        }

    }

    /**
     * DlgUsuario receives the permission tree built in the constructor, the current profile, organ
     * and login; UsuarioAdministracaoCad supplies extra data for the current exercise and organ.
     */
    private void cadastroUsuario() {
        DlgUsuario jan = new DlgUsuario(this, acesso, permissao.getPermissao(), "FROTA", Global.Usuario.perfil, Global.Orgao.id, Global.Usuario.login);
        jan.setInterfaceDadosExtra(new UsuarioAdministracaoCad(acesso, Global.exercicio, Global.Orgao.id));
        jan.setVisible(true);
    }

    private void cadastroOrgaoPublico() {
        OrgaoPublico pan = new OrgaoPublico (callback, acesso);
        exibirPanel(pan, "Órgão Público");
        pan.requestFocus();
    }


    /**
     * Opens the request-answering screen with a callback that removes the panel, shows the default
     * page and recounts today's requests, so the indicator reflects answers given on that screen.
     */
    private void respostaSolicitacao() {
        // Declared final so the callback below can remove this same panel.
        final ViagemSolicitacaoResp resp = new ViagemSolicitacaoResp(acesso, null);

        resp.setCallback(new Callback() {

            public void acao() {
                remove(resp);
                exibirCorpoPadrao();
                atualizarLabelsSolicitacao();
            }
        });

        exibirPanel(resp, "Solicitação de Veículos");
        resp.requestFocus();
    }

    private void logoff() {
        String[] opcoes = {"Sim", "Não"};

        // Option 0 is 'Sim'. Choosing 'Não', or closing the dialog, which returns -1, keeps the
        // session open.
        if (JOptionPane.showOptionDialog(this, "Deseja efetuar logoff?", "Confirmação", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]) == 0) {
            // Disconnects before disposing the window and before Main.exibirLogin shows the login
            // screen again with the saved properties.
            acesso.desconectar();
            this.dispose();
            Main.exibirLogin(Global.propriedades);
            System.gc();
        }
    }


    // Variables declaration - do not modify
    private javax.swing.JMenuItem itemConsultaPersonalizada;
    private javax.swing.JMenuItem itmAgendamento;
    private javax.swing.JMenuItem itmAuditoria;
    private javax.swing.JMenuItem itmCartaoMot;
    private javax.swing.JMenuItem itmCartaoVei;
    private javax.swing.JMenuItem itmCombustivel;
    private javax.swing.JMenuItem itmConAnt;
    private javax.swing.JMenuItem itmConfigCad;
    private javax.swing.JMenuItem itmConsumo;
    private javax.swing.JMenuItem itmConsumoRelat;
    private javax.swing.JMenuItem itmCorreia;
    private javax.swing.JMenuItem itmDespesa;
    private javax.swing.JMenuItem itmEntidade;
    private javax.swing.JMenuItem itmExercicio;
    private javax.swing.JMenuItem itmExtintor;
    private javax.swing.JMenuItem itmExtratoPassagem;
    private javax.swing.JMenuItem itmFornecedor;
    private javax.swing.JMenuItem itmGerCartoes;
    private javax.swing.JMenuItem itmGraficoConInd;
    private javax.swing.JMenuItem itmGraficoConsumo;
    private javax.swing.JMenuItem itmGraficoManut;
    private javax.swing.JMenuItem itmImportaPraca;
    private javax.swing.JMenuItem itmImportarPassagem;
    private javax.swing.JMenuItem itmManutCnh;
    private javax.swing.JMenuItem itmManutExtintor;
    private javax.swing.JMenuItem itmManutLicenciamento;
    private javax.swing.JMenuItem itmManutOleo;
    private javax.swing.JMenuItem itmManutPrevent;
    private javax.swing.JMenuItem itmManutSeguro;
    private javax.swing.JMenuItem itmManutencao;
    private javax.swing.JMenuItem itmManutencao1;
    private javax.swing.JMenuItem itmManutencaoPrevent;
    private javax.swing.JMenuItem itmManutencaoRelat;
    private javax.swing.JMenuItem itmMarcas_Pneu;
    private javax.swing.JMenuItem itmMenuConsulta;
    private javax.swing.JMenuItem itmMotorista;
    private javax.swing.JMenuItem itmMotoristaRelat;
    private javax.swing.JMenuItem itmMultaDeTransito;
    private javax.swing.JMenuItem itmMultaRlt;
    private javax.swing.JMenuItem itmNotaVersao;
    private javax.swing.JMenuItem itmOleo;
    private javax.swing.JMenuItem itmOrgaoPublico;
    private javax.swing.JMenuItem itmPasPedagio;
    private javax.swing.JMenuItem itmPedagio;
    private javax.swing.JMenuItem itmPneu;
    private javax.swing.JMenuItem itmPneuRelat;
    private javax.swing.JMenuItem itmPostosAbastecimento;
    private javax.swing.JMenuItem itmRepOleo;
    private javax.swing.JMenuItem itmRevisao;
    private javax.swing.JMenuItem itmRltEntradaCombustivel1;
    private javax.swing.JMenuItem itmSeguradora;
    private javax.swing.JMenuItem itmSetorPri;
    private javax.swing.JMenuItem itmSetorPri1;
    private javax.swing.JMenuItem itmSetorSec;
    private javax.swing.JMenuItem itmSetorSec1;
    private javax.swing.JMenuItem itmSolicitacao;
    private javax.swing.JMenuItem itmSolicitacoes;
    private javax.swing.JMenuItem itmTaxaRlt;
    private javax.swing.JMenuItem itmTaxas;
    private javax.swing.JMenuItem itmTrocaOleo;
    public javax.swing.JMenuItem itmUsuario;
    private javax.swing.JMenuItem itmVeiculo;
    private javax.swing.JMenuItem itmVeiculoRelat;
    private javax.swing.JMenuItem itmVeiculoTipo;
    private javax.swing.JMenuItem itmViagem;
    private javax.swing.JMenuItem itmViagemDestino;
    private javax.swing.JMenuItem itmViagemPort;
    private javax.swing.JMenuItem itmViagemRelat;
    private javax.swing.JMenuItem itmViagemSolicitacao;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JMenu jMenu2;
    private javax.swing.JMenu jMenu3;
    private javax.swing.JMenuItem jMenuItem1;
    private javax.swing.JMenuItem jMenuItem2;
    private javax.swing.JMenuItem jMenuItem3;
    private javax.swing.JMenuItem jMenuItem4;
    private javax.swing.JMenuItem jMenuItem5;
    private javax.swing.JMenuItem jMenuItem6;
    private javax.swing.JMenuItem jMenuItem7;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JPopupMenu.Separator jSeparator39;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JSeparator jSeparator6;
    private javax.swing.JSeparator jSeparator9;
    private org.jdesktop.swingx.JXTitledPanel jXTitledPanel2;
    private org.jdesktop.swingx.JXTitledPanel jXTitledPanel3;
    private org.jdesktop.swingx.JXTitledPanel jXTitledPanel4;
    private javax.swing.JTextPane labDescricao;
    private javax.swing.JTextPane labDescricao1;
    private javax.swing.JTextPane labDescricao10;
    private javax.swing.JTextPane labDescricao11;
    private javax.swing.JTextPane labDescricao12;
    private javax.swing.JTextPane labDescricao13;
    // End of variables declaration

    private void initComponents() {

        // Builds every component, wires each link label and menu item to its handler, lays out the
        // default page and status bar, and installs the menu bar. The constructor depends on all
        // of this existing before it touches any label or menu.
        pnlCorpo = new javax.swing.JPanel();
        pnlCorpoPadrao = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jXTitledPanel3 = new org.jdesktop.swingx.JXTitledPanel();
        jPanel4 = new javax.swing.JPanel();
        labLink2 = new componente.EddyLinkLabel();
        labDescricao2 = new javax.swing.JTextPane();
        jLabel10 = new javax.swing.JLabel();
        labLink10 = new componente.EddyLinkLabel();
        labDescricao10 = new javax.swing.JTextPane();
        jLabel13 = new javax.swing.JLabel();
        labLink16 = new componente.EddyLinkLabel();
        labDescricao16 = new javax.swing.JTextPane();
        jLabel19 = new javax.swing.JLabel();
        lbFornecedorIcon = new javax.swing.JLabel();
        lbFornecedor = new componente.EddyLinkLabel();
        lbFornecedorDesc = new javax.swing.JTextPane();
        jXTitledPanel2 = new org.jdesktop.swingx.JXTitledPanel();
        jPanel3 = new javax.swing.JPanel();
        labLink = new componente.EddyLinkLabel();
        labDescricao = new javax.swing.JTextPane();
        jLabel3 = new javax.swing.JLabel();
        labLink1 = new componente.EddyLinkLabel();
        jLabel4 = new javax.swing.JLabel();
        labDescricao1 = new javax.swing.JTextPane();
        labDescricao3 = new javax.swing.JTextPane();
        labLink3 = new componente.EddyLinkLabel();
        jLabel5 = new javax.swing.JLabel();
        labDescricao4 = new javax.swing.JTextPane();
        labLink4 = new componente.EddyLinkLabel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        labDescricao5 = new javax.swing.JTextPane();
        labLink5 = new componente.EddyLinkLabel();
        labDescricao7 = new javax.swing.JTextPane();
        labLink7 = new componente.EddyLinkLabel();
        jLabel9 = new javax.swing.JLabel();
        jXTitledPanel4 = new org.jdesktop.swingx.JXTitledPanel();
        jPanel5 = new javax.swing.JPanel();
        labLink11 = new componente.EddyLinkLabel();
        labDescricao11 = new javax.swing.JTextPane();
        jLabel14 = new javax.swing.JLabel();
        labDescricao12 = new javax.swing.JTextPane();
        jLabel15 = new javax.swing.JLabel();
        labLink12 = new componente.EddyLinkLabel();
        jLabel16 = new javax.swing.JLabel();
        labDescricao13 = new javax.swing.JTextPane();
        labLink13 = new componente.EddyLinkLabel();
        labDescricao14 = new javax.swing.JTextPane();
        labLink14 = new componente.EddyLinkLabel();
        jLabel17 = new javax.swing.JLabel();
        jLabel18 = new javax.swing.JLabel();
        labLink15 = new componente.EddyLinkLabel();
        labDescricao15 = new javax.swing.JTextPane();
        lbSolicitacao1 = new javax.swing.JLabel();
        lbSolicitacao2 = new componente.EddyLinkLabel();
        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        listManutOF = new javax.swing.JList<>();
        pnlStatusBar = new javax.swing.JPanel();
        jPanel9 = new javax.swing.JPanel();
        lblData = new javax.swing.JLabel();
        lblCompetencia = new javax.swing.JLabel();
        lblEstoque = new javax.swing.JLabel();
        jSeparator5 = new javax.swing.JSeparator();
        jSeparator6 = new javax.swing.JSeparator();
        jSeparator9 = new javax.swing.JSeparator();
        lblUsuario = new javax.swing.JLabel();
        mnuPrincipal = new javax.swing.JMenuBar();
        mnuCadastro = new javax.swing.JMenu();
        itmCombustivel = new javax.swing.JMenuItem();
        itmDespesa = new javax.swing.JMenuItem();
        itmViagemDestino = new javax.swing.JMenuItem();
        itmEntidade = new javax.swing.JMenuItem();
        itmFornecedor = new javax.swing.JMenuItem();
        itmSeguradora = new javax.swing.JMenuItem();
        itmMotorista = new javax.swing.JMenuItem();
        itmOleo = new javax.swing.JMenuItem();
        itmOrgaoPublico = new javax.swing.JMenuItem();
        itmPedagio = new javax.swing.JMenuItem();
        itmMarcas_Pneu = new javax.swing.JMenuItem();
        itmPostosAbastecimento = new javax.swing.JMenuItem();
        mnuSetor = new javax.swing.JMenu();
        itmSetorPri = new javax.swing.JMenuItem();
        itmSetorSec = new javax.swing.JMenuItem();
        mnuVeiculo = new javax.swing.JMenu();
        itmVeiculo = new javax.swing.JMenuItem();
        itmVeiculoTipo = new javax.swing.JMenuItem();
        mnuSolicitacao = new javax.swing.JMenu();
        itmSolicitacao = new javax.swing.JMenuItem();
        itmExercicio = new javax.swing.JMenuItem();
        mnuSetor1 = new javax.swing.JMenu();
        itmSetorPri1 = new javax.swing.JMenuItem();
        itmSetorSec1 = new javax.swing.JMenuItem();
        mnuMovimentacoes = new javax.swing.JMenu();
        mnuConsumo = new javax.swing.JMenu();
        itmConsumo = new javax.swing.JMenuItem();
        itmConAnt = new javax.swing.JMenuItem();
        jMenuItem1 = new javax.swing.JMenuItem();
        jMenuItem2 = new javax.swing.JMenuItem();
        jMenuItem5 = new javax.swing.JMenuItem();
        itmGerCartoes = new javax.swing.JMenuItem();
        itmManutImportOF = new javax.swing.JMenuItem();
        itmManutencao = new javax.swing.JMenuItem();
        itmManutencao1 = new javax.swing.JMenuItem();
        itmManutencaoPrevent = new javax.swing.JMenuItem();
        itmPasPedagio = new javax.swing.JMenuItem();
        itmRevisao = new javax.swing.JMenuItem();
        mnuTaxas = new javax.swing.JMenu();
        itmMultaDeTransito = new javax.swing.JMenuItem();
        itmTaxas = new javax.swing.JMenuItem();
        mnuTrocas = new javax.swing.JMenu();
        mnuOleos = new javax.swing.JMenu();
        itmTrocaOleo = new javax.swing.JMenuItem();
        itmRepOleo = new javax.swing.JMenuItem();
        itmCorreia = new javax.swing.JMenuItem();
        itmExtintor = new javax.swing.JMenuItem();
        itmPneu = new javax.swing.JMenuItem();
        mnuViagem = new javax.swing.JMenu();
        itmViagemPort = new javax.swing.JMenuItem();
        itmViagem = new javax.swing.JMenuItem();
        itmAgendamento = new javax.swing.JMenuItem();
        itmSolicitacoes = new javax.swing.JMenuItem();
        mnuImportaTxt = new javax.swing.JMenu();
        itmImportaPraca = new javax.swing.JMenuItem();
        itmImportarPassagem = new javax.swing.JMenuItem();
        mnuRelatorios = new javax.swing.JMenu();
        mnuCartoes = new javax.swing.JMenu();
        itmCartaoMot = new javax.swing.JMenuItem();
        itmCartaoVei = new javax.swing.JMenuItem();
        jMenu2 = new javax.swing.JMenu();
        itmConsumoRelat = new javax.swing.JMenuItem();
        itmConsumoSetorRelat = new javax.swing.JMenuItem();
        jMenuItem3 = new javax.swing.JMenuItem();
        jMenuItem6 = new javax.swing.JMenuItem();
        itmRltEntradaCombustivel = new javax.swing.JMenuItem();
        itmRltEntradaCombustivel1 = new javax.swing.JMenuItem();
        mnuManutencao = new javax.swing.JMenu();
        itmManutCnh = new javax.swing.JMenuItem();
        itmManutExtintor = new javax.swing.JMenuItem();
        itmManutLicenciamento = new javax.swing.JMenuItem();
        itmManutencaoRelat = new javax.swing.JMenuItem();
        itmManutPrevent = new javax.swing.JMenuItem();
        itmManutOleo = new javax.swing.JMenuItem();
        itmPneuRelat = new javax.swing.JMenuItem();
        itmManutSeguro = new javax.swing.JMenuItem();
        itmMotoristaRelat = new javax.swing.JMenuItem();
        jMenu3 = new javax.swing.JMenu();
        itmVeiculoRelat = new javax.swing.JMenuItem();
        jMenuItem4 = new javax.swing.JMenuItem();
        mnuViagens = new javax.swing.JMenu();
        itmViagemRelat = new javax.swing.JMenuItem();
        itmViagemSolicitacao = new javax.swing.JMenuItem();
        jMenuItem7 = new javax.swing.JMenuItem();
        mnuGraficos = new javax.swing.JMenu();
        itmGraficoConsumo = new javax.swing.JMenuItem();
        itmGraficoConInd = new javax.swing.JMenuItem();
        itmGraficoManut = new javax.swing.JMenuItem();
        mnuTaxasRlt = new javax.swing.JMenu();
        itmMultaRlt = new javax.swing.JMenuItem();
        itmTaxaRlt = new javax.swing.JMenuItem();
        mnuPedagio = new javax.swing.JMenu();
        itmExtratoPassagem = new javax.swing.JMenuItem();
        mnuConsultaPersonalizada = new javax.swing.JMenu();
        mnuConfiguracoes = new javax.swing.JMenu();
        itmConfigCad = new javax.swing.JMenuItem();
        itmUsuario = new javax.swing.JMenuItem();
        jSeparator2 = new javax.swing.JSeparator();
        itmAuditoria = new javax.swing.JMenuItem();
        itmNotaVersao = new javax.swing.JMenuItem();
        jSeparator39 = new javax.swing.JPopupMenu.Separator();
        itmMenuConsulta = new javax.swing.JMenuItem();
        itemConsultaPersonalizada = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JSeparator();
        itemLogoff = new javax.swing.JMenuItem();

        // EXIT_ON_CLOSE ends the program when the user closes the window. windowClosed also fires
        // after dispose, as in logoff, and then runs formWindowClosed, which throws unless
        // Global.podeFecharJanelaPrincipal is true.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setBackground(new java.awt.Color(255, 255, 255));
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        // Both body panels use BorderLayout so the panel placed in CENTER fills them; the link
        // page goes into pnlCorpoPadrao further below.
        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));
        pnlCorpo.setLayout(new java.awt.BorderLayout());

        pnlCorpoPadrao.setBackground(new java.awt.Color(255, 255, 255));
        pnlCorpoPadrao.setLayout(new java.awt.BorderLayout());

        jPanel2.setOpaque(false);
        jPanel2.addComponentListener(new java.awt.event.ComponentAdapter() {
            @Override
            public void componentShown(java.awt.event.ComponentEvent evt) {
                jPanel2ComponentShown(evt);
            }
        });

        jXTitledPanel3.setBackground(new java.awt.Color(255, 255, 255));
        jXTitledPanel3.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        jXTitledPanel3.setForeground(new java.awt.Color(255, 255, 255));
        jXTitledPanel3.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jXTitledPanel3.setTitle("Cadastro");
        jXTitledPanel3.setTitleFont(new java.awt.Font("Tahoma", 1, 12));

        jXTitledPanel3.getContentContainer().setLayout(new BorderLayout());

        jPanel4.setBackground(new java.awt.Color(245, 245, 245));
        // Null layout: each link, description and icon below is placed with setBounds in pixels,
        // in rows 60 pixels apart at y 10, 70, 130 and 190.
        jPanel4.setLayout(null);

        labLink2.setBackground(new java.awt.Color(255, 255, 255));
        labLink2.setText("Motorista");
        labLink2.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        // Link labels carry component names that repeat those of the matching menu items, here
        // 'c_motorista' as on itmMotorista; the constructor passes this window to
        // UsuarioPermissao.aplicarEstruturaComponentes for non-administrators.
        labLink2.setName("c_motorista");
        labLink2.setOpaque(false);
        labLink2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labLink2MouseClicked(evt);
            }
        });
        jPanel4.add(labLink2);
        labLink2.setBounds(60, 70, 90, 15);

        labDescricao2.setEditable(false);
        labDescricao2.setFont(new java.awt.Font("SansSerif", 0, 11));
        labDescricao2.setText("Clique aqui para cadastrar motoristas");
        labDescricao2.setOpaque(false);
        jPanel4.add(labDescricao2);
        labDescricao2.setBounds(70, 80, 170, 50);

        // Icons load from /img on the classpath; getResource returns null for a missing file, and
        // the ImageIcon constructor then throws while the window is being built.
        jLabel10.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/fornecedor.png"))); // NOI18N
        jPanel4.add(jLabel10);
        jLabel10.setBounds(10, 70, 48, 48);

        labLink10.setBackground(new java.awt.Color(255, 255, 255));
        labLink10.setText("Veículos");
        labLink10.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        labLink10.setName("c_veiculo");
        labLink10.setOpaque(false);
        labLink10.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labLink10MouseClicked(evt);
            }
        });
        jPanel4.add(labLink10);
        labLink10.setBounds(60, 130, 110, 15);

        labDescricao10.setEditable(false);
        labDescricao10.setFont(new java.awt.Font("SansSerif", 0, 11));
        labDescricao10.setText("Clique aqui para cadastrar os veículos");
        labDescricao10.setOpaque(false);
        jPanel4.add(labDescricao10);
        labDescricao10.setBounds(70, 140, 170, 50);

        jLabel13.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/car_compact_green.gif"))); // NOI18N
        jPanel4.add(jLabel13);
        jLabel13.setBounds(10, 130, 50, 48);

        labLink16.setBackground(new java.awt.Color(255, 255, 255));
        labLink16.setText("Configurações");
        labLink16.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        // Named 'CONFCAD' like itmConfigCad, and its click handler opens the same ConfigCad
        // screen.
        labLink16.setName("CONFCAD");
        labLink16.setOpaque(false);
        labLink16.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labLink16MouseClicked(evt);
            }
        });
        jPanel4.add(labLink16);
        labLink16.setBounds(60, 190, 110, 15);

        labDescricao16.setEditable(false);
        labDescricao16.setFont(new java.awt.Font("SansSerif", 0, 11));
        labDescricao16.setText("Clique aqui para alterar as configurações do software");
        labDescricao16.setOpaque(false);
        jPanel4.add(labDescricao16);
        labDescricao16.setBounds(70, 200, 170, 40);

        jLabel19.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/configuracao.gif"))); // NOI18N
        jPanel4.add(jLabel19);
        jLabel19.setBounds(10, 190, 50, 41);

        lbFornecedorIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/fornecedores.png"))); // NOI18N
        jPanel4.add(lbFornecedorIcon);
        lbFornecedorIcon.setBounds(10, 10, 48, 48);

        lbFornecedor.setBackground(new java.awt.Color(255, 255, 255));
        lbFornecedor.setText("Fornecedor");
        lbFornecedor.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        lbFornecedor.setName("c_fornecedor");
        lbFornecedor.setOpaque(false);
        lbFornecedor.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lbFornecedorMouseClicked(evt);
            }
        });
        jPanel4.add(lbFornecedor);
        lbFornecedor.setBounds(60, 10, 90, 15);

        lbFornecedorDesc.setEditable(false);
        lbFornecedorDesc.setFont(new java.awt.Font("SansSerif", 0, 11));
        lbFornecedorDesc.setText("Clique aqui para cadastrar manualmente os fornecedores");
        lbFornecedorDesc.setOpaque(false);
        jPanel4.add(lbFornecedorDesc);
        lbFornecedorDesc.setBounds(70, 20, 170, 50);

        // jPanel4 fills the titled panel's content container through the BorderLayout set above.
        jXTitledPanel3.getContentContainer().add(jPanel4, BorderLayout.CENTER);

        jXTitledPanel2.setBackground(new java.awt.Color(255, 255, 255));
        jXTitledPanel2.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        jXTitledPanel2.setForeground(new java.awt.Color(255, 255, 255));
        jXTitledPanel2.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jXTitledPanel2.setTitle("Movimento");
        jXTitledPanel2.setTitleDarkBackground(new java.awt.Color(0, 153, 0));
        jXTitledPanel2.setTitleFont(new java.awt.Font("Tahoma", 1, 12));
        jXTitledPanel2.setTitleLightBackground(new java.awt.Color(153, 255, 153));

        jXTitledPanel2.getContentContainer().setLayout(new BorderLayout());

        jPanel3.setBackground(new java.awt.Color(245, 245, 245));
        // Preferred size 550 by 550 with a null layout; placed at PAGE_START below, the panel gets
        // that preferred height whatever its children need.
        jPanel3.setPreferredSize(new java.awt.Dimension(550, 550));
        jPanel3.setLayout(null);

        labLink.setBackground(new java.awt.Color(255, 255, 255));
        labLink.setText("Consumo");
        labLink.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        labLink.setName("m_consumo");
        labLink.setOpaque(false);
        labLink.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labLinkMouseClicked(evt);
            }
        });
        jPanel3.add(labLink);
        labLink.setBounds(60, 10, 90, 15);

        labDescricao.setEditable(false);
        labDescricao.setFont(new java.awt.Font("SansSerif", 0, 11));
        labDescricao.setText("Módulo para cadastro de dados sobre abastecimentos");
        labDescricao.setOpaque(false);
        jPanel3.add(labDescricao);
        labDescricao.setBounds(70, 20, 170, 50);

        jLabel3.setFont(new java.awt.Font("Dialog", 1, 10));
        jLabel3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/consumo.png"))); // NOI18N
        jPanel3.add(jLabel3);
        jLabel3.setBounds(10, 10, 48, 60);

        labLink1.setBackground(new java.awt.Color(255, 255, 255));
        labLink1.setText("Manutenção Peça");
        labLink1.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        labLink1.setName("m_manutencao");
        labLink1.setOpaque(false);
        labLink1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labLink1MouseClicked(evt);
            }
        });
        jPanel3.add(labLink1);
        labLink1.setBounds(60, 70, 160, 15);

        jLabel4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/manutencao.png"))); // NOI18N
        jPanel3.add(jLabel4);
        jLabel4.setBounds(10, 70, 50, 50);

        labDescricao1.setEditable(false);
        labDescricao1.setFont(new java.awt.Font("SansSerif", 0, 11));
        labDescricao1.setText("Módulo para controle das manutenções da frota");
        labDescricao1.setOpaque(false);
        jPanel3.add(labDescricao1);
        labDescricao1.setBounds(70, 80, 170, 50);

        labDescricao3.setEditable(false);
        labDescricao3.setFont(new java.awt.Font("SansSerif", 0, 11));
        labDescricao3.setText("Clique aqui para gerenciar as saídas e chegadas de veículos");
        labDescricao3.setOpaque(false);
        jPanel3.add(labDescricao3);
        labDescricao3.setBounds(70, 140, 170, 50);

        labLink3.setBackground(new java.awt.Color(255, 255, 255));
        labLink3.setText("Viagem");
        labLink3.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        labLink3.setName("m_viagem_port");
        labLink3.setOpaque(false);
        labLink3.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labLink3MouseClicked(evt);
            }
        });
        jPanel3.add(labLink3);
        labLink3.setBounds(60, 130, 160, 15);

        jLabel5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/viagem.png"))); // NOI18N
        jPanel3.add(jLabel5);
        jLabel5.setBounds(10, 130, 60, 47);

        labDescricao4.setEditable(false);
        labDescricao4.setFont(new java.awt.Font("SansSerif", 0, 11));
        labDescricao4.setText("Módulo para controle dos pneus de veículos da frota");
        labDescricao4.setOpaque(false);
        jPanel3.add(labDescricao4);
        labDescricao4.setBounds(70, 200, 170, 50);

        labLink4.setBackground(new java.awt.Color(255, 255, 255));
        labLink4.setText("Pneu");
        labLink4.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        labLink4.setName("m_pneu");
        labLink4.setOpaque(false);
        labLink4.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labLink4MouseClicked(evt);
            }
        });
        jPanel3.add(labLink4);
        labLink4.setBounds(60, 190, 160, 15);

        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/pneu.png"))); // NOI18N
        jPanel3.add(jLabel6);
        jLabel6.setBounds(10, 190, 49, 43);

        jLabel7.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/taxas.gif"))); // NOI18N
        jPanel3.add(jLabel7);
        jLabel7.setBounds(10, 250, 40, 50);

        labDescricao5.setEditable(false);
        labDescricao5.setFont(new java.awt.Font("SansSerif", 0, 11));
        labDescricao5.setText("Clique aqui para cadastrar taxas referentes à frota");
        labDescricao5.setOpaque(false);
        jPanel3.add(labDescricao5);
        labDescricao5.setBounds(70, 260, 170, 50);

        labLink5.setBackground(new java.awt.Color(255, 255, 255));
        labLink5.setText("Taxa");
        labLink5.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        labLink5.setName("m_taxa");
        labLink5.setOpaque(false);
        labLink5.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labLink5MouseClicked(evt);
            }
        });
        jPanel3.add(labLink5);
        labLink5.setBounds(60, 250, 160, 15);

        labDescricao7.setEditable(false);
        labDescricao7.setFont(new java.awt.Font("SansSerif", 0, 11));
        labDescricao7.setText("Módulo para controle das manutenções essenciais na frota");
        labDescricao7.setOpaque(false);
        jPanel3.add(labDescricao7);
        labDescricao7.setBounds(70, 320, 170, 70);

        labLink7.setBackground(new java.awt.Color(255, 255, 255));
        labLink7.setText("Manutenção Preventiva");
        labLink7.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        labLink7.setName("m_manut_prevent");
        labLink7.setOpaque(false);
        labLink7.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labLink7MouseClicked(evt);
            }
        });
        jPanel3.add(labLink7);
        labLink7.setBounds(60, 310, 160, 15);

        jLabel9.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/calendario.png"))); // NOI18N
        jPanel3.add(jLabel9);
        jLabel9.setBounds(10, 310, 48, 50);

        jXTitledPanel2.getContentContainer().add(jPanel3, BorderLayout.PAGE_START);

        jXTitledPanel4.setBackground(new java.awt.Color(255, 255, 255));
        jXTitledPanel4.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        jXTitledPanel4.setForeground(new java.awt.Color(255, 255, 255));
        jXTitledPanel4.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jXTitledPanel4.setPreferredSize(new java.awt.Dimension(300, 300));
        jXTitledPanel4.setTitle("Relatório");
        jXTitledPanel4.setTitleDarkBackground(new java.awt.Color(204, 0, 0));
        jXTitledPanel4.setTitleFont(new java.awt.Font("Tahoma", 1, 12));
        jXTitledPanel4.setTitleLightBackground(new java.awt.Color(255, 204, 204));

        jXTitledPanel4.getContentContainer().setLayout(new BorderLayout());

        jPanel5.setBackground(new java.awt.Color(245, 245, 245));
        // Same absolute layout as jPanel4, with rows at y 10, 70, 130, 190 and 250.
        jPanel5.setLayout(null);

        labLink11.setBackground(new java.awt.Color(255, 255, 255));
        labLink11.setText("Veículos");
        labLink11.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        labLink11.setName("r_veiculo_relat");
        labLink11.setOpaque(false);
        labLink11.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labLink11MouseClicked(evt);
            }
        });
        jPanel5.add(labLink11);
        labLink11.setBounds(60, 10, 90, 15);

        labDescricao11.setEditable(false);
        labDescricao11.setFont(new java.awt.Font("SansSerif", 0, 11));
        labDescricao11.setText("Clique aqui para impressão da listagem da frota de veículos");
        labDescricao11.setOpaque(false);
        jPanel5.add(labDescricao11);
        labDescricao11.setBounds(70, 20, 180, 50);

        jLabel14.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/documento.png"))); // NOI18N
        jPanel5.add(jLabel14);
        jLabel14.setBounds(10, 10, 48, 48);

        labDescricao12.setEditable(false);
        labDescricao12.setFont(new java.awt.Font("SansSerif", 0, 11));
        labDescricao12.setText("Clique aqui para imprimir a descrição dos consumos");
        labDescricao12.setOpaque(false);
        jPanel5.add(labDescricao12);
        labDescricao12.setBounds(70, 80, 150, 50);

        jLabel15.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/contrato.png"))); // NOI18N
        jPanel5.add(jLabel15);
        jLabel15.setBounds(10, 70, 48, 48);

        labLink12.setBackground(new java.awt.Color(255, 255, 255));
        labLink12.setText("Consumo");
        labLink12.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        labLink12.setName("r_consumo1");
        labLink12.setOpaque(false);
        labLink12.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labLink12MouseClicked(evt);
            }
        });
        jPanel5.add(labLink12);
        labLink12.setBounds(60, 70, 140, 15);

        jLabel16.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/extrato.png"))); // NOI18N
        jPanel5.add(jLabel16);
        jLabel16.setBounds(10, 130, 48, 48);

        labDescricao13.setEditable(false);
        labDescricao13.setFont(new java.awt.Font("SansSerif", 0, 11));
        labDescricao13.setText("Clique aqui para imprimir a descrição das viagens");
        labDescricao13.setOpaque(false);
        jPanel5.add(labDescricao13);
        labDescricao13.setBounds(70, 140, 170, 50);

        labLink13.setBackground(new java.awt.Color(255, 255, 255));
        labLink13.setText("Viagem");
        labLink13.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        labLink13.setName("r_viagem_relat");
        labLink13.setOpaque(false);
        labLink13.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labLink13MouseClicked(evt);
            }
        });
        jPanel5.add(labLink13);
        labLink13.setBounds(60, 130, 150, 15);

        labDescricao14.setEditable(false);
        labDescricao14.setFont(new java.awt.Font("SansSerif", 0, 11));
        labDescricao14.setText("Clique aqui para imprimir a descrição das manutenções");
        labDescricao14.setOpaque(false);
        jPanel5.add(labDescricao14);
        labDescricao14.setBounds(70, 200, 170, 50);

        labLink14.setBackground(new java.awt.Color(255, 255, 255));
        labLink14.setText("Manutenções");
        labLink14.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        labLink14.setName("r_manut_relat");
        labLink14.setOpaque(false);
        labLink14.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labLink14MouseClicked(evt);
            }
        });
        jPanel5.add(labLink14);
        labLink14.setBounds(60, 190, 150, 15);

        jLabel17.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/extrato.png"))); // NOI18N
        jPanel5.add(jLabel17);
        jLabel17.setBounds(10, 190, 48, 48);

        jLabel18.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/pneus.png"))); // NOI18N
        jPanel5.add(jLabel18);
        jLabel18.setBounds(10, 250, 57, 48);

        labLink15.setBackground(new java.awt.Color(255, 255, 255));
        labLink15.setText("Pneus");
        labLink15.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        labLink15.setName("r_pneu_relat");
        labLink15.setOpaque(false);
        labLink15.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labLink15MouseClicked(evt);
            }
        });
        jPanel5.add(labLink15);
        labLink15.setBounds(60, 250, 150, 15);

        labDescricao15.setEditable(false);
        labDescricao15.setFont(new java.awt.Font("SansSerif", 0, 11));
        labDescricao15.setText("Clique aqui para imprimir a descrição dos pneus da frota");
        labDescricao15.setOpaque(false);
        jPanel5.add(labDescricao15);
        labDescricao15.setBounds(70, 260, 170, 50);

        jXTitledPanel4.getContentContainer().add(jPanel5, BorderLayout.CENTER);

        lbSolicitacao1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/carro.jpg"))); // NOI18N

        lbSolicitacao2.setBackground(new java.awt.Color(255, 255, 255));
        lbSolicitacao2.setText("Solicitação Pendente");
        lbSolicitacao2.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        lbSolicitacao2.setName("FORNECEDOR");
        lbSolicitacao2.setOpaque(false);
        // Clicking the text opens respostaSolicitacao; the icon label lbSolicitacao1 has no
        // listener.
        lbSolicitacao2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lbSolicitacao2MouseClicked(evt);
            }
        });

        jPanel1.setBackground(new java.awt.Color(245, 245, 245));
        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Manutenção - OFs Pendentes", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Bitstream Vera Sans", 0, 11))); // NOI18N

        listManutOF.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        // Placeholder model with two fixed strings, shown only until refreshListManutOf calls
        // setListData. When the refresh thread is not started, as for any Conf_TipoManutencao
        // other than 1, these strings stay.
        listManutOF.setModel(new javax.swing.AbstractListModel() {
            String[] strings = { "É necessário o sistema", "ACME SISTEMAS" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        jScrollPane1.setViewportView(listManutOF);

        // jPanel1 holds the OF list in a scroll pane that grows from 251 by 124 pixels with the
        // panel.
        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 251, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 124, Short.MAX_VALUE)
        );

        // Three columns: the Movimento panel, then Cadastro above the OF list, then Relatório
        // above the pending-request indicator.
        org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jXTitledPanel2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 235, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(jPanel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jXTitledPanel3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 263, Short.MAX_VALUE))
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel2Layout.createSequentialGroup()
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(lbSolicitacao1)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(lbSolicitacao2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 218, Short.MAX_VALUE))
                    .add(jPanel2Layout.createSequentialGroup()
                        .add(6, 6, 6)
                        .add(jXTitledPanel4, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 270, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel2Layout.createSequentialGroup()
                        .add(jXTitledPanel4, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 369, Short.MAX_VALUE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                            .add(lbSolicitacao2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(lbSolicitacao1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 39, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                    .add(jPanel2Layout.createSequentialGroup()
                        .add(jXTitledPanel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 262, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jPanel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jXTitledPanel2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 416, Short.MAX_VALUE))
                .addContainerGap())
        );

        // The link page sits in pnlCorpoPadrao, which sits in pnlCorpo at the frame's centre; the
        // status bar goes to SOUTH below.
        pnlCorpoPadrao.add(jPanel2, BorderLayout.CENTER);

        pnlCorpo.add(pnlCorpoPadrao, BorderLayout.CENTER);

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        pnlStatusBar.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED, new java.awt.Color(99, 130, 191), new java.awt.Color(255, 255, 255)));
        pnlStatusBar.setPreferredSize(new java.awt.Dimension(100, 20));

        jPanel9.setOpaque(false);

        lblData.setFont(new java.awt.Font("Arial", 0, 11)); // NOI18N
        lblData.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblData.setText("00/00/0000");

        lblCompetencia.setFont(new java.awt.Font("Arial", 0, 11)); // NOI18N
        lblCompetencia.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);

        lblEstoque.setFont(new java.awt.Font("Arial", 0, 11)); // NOI18N
        lblEstoque.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);

        jSeparator5.setOrientation(javax.swing.SwingConstants.VERTICAL);

        jSeparator6.setOrientation(javax.swing.SwingConstants.VERTICAL);

        jSeparator9.setOrientation(javax.swing.SwingConstants.VERTICAL);

        lblUsuario.setFont(new java.awt.Font("Arial", 0, 11)); // NOI18N
        lblUsuario.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lblUsuario.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblUsuarioMouseClicked(evt);
            }
        });

        // Left to right: user, stock, year and date, split by vertical separators. Only the user
        // label stretches; the stock, year and date labels keep fixed widths of 232, 175 and 68
        // pixels.
        org.jdesktop.layout.GroupLayout jPanel9Layout = new org.jdesktop.layout.GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        jPanel9Layout.setHorizontalGroup(
            jPanel9Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel9Layout.createSequentialGroup()
                .addContainerGap()
                .add(lblUsuario, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 267, Short.MAX_VALUE)
                .add(8, 8, 8)
                .add(jSeparator5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(lblEstoque, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 232, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(lblCompetencia, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 175, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(lblData, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 68, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanel9Layout.setVerticalGroup(
            jPanel9Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel9Layout.createSequentialGroup()
                .add(jPanel9Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, lblCompetencia, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, lblEstoque, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jSeparator5)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, lblUsuario, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jSeparator9)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, lblData, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jSeparator6))
                .addContainerGap())
        );

        org.jdesktop.layout.GroupLayout pnlStatusBarLayout = new org.jdesktop.layout.GroupLayout(pnlStatusBar);
        pnlStatusBar.setLayout(pnlStatusBarLayout);
        pnlStatusBarLayout.setHorizontalGroup(
            pnlStatusBarLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel9, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        pnlStatusBarLayout.setVerticalGroup(
            pnlStatusBarLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlStatusBarLayout.createSequentialGroup()
                .add(jPanel9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 14, Short.MAX_VALUE)
                .addContainerGap())
        );

        getContentPane().add(pnlStatusBar, BorderLayout.SOUTH);

        // The menu bar is built top-down: Cadastro, Movimentação, Relatório and the menu titled
        // 'Manutenção' held in mnuConfiguracoes. Each menu and item gets a setName value, and the
        // constructor hands this whole bar to criarEstrutura.
        mnuCadastro.setMnemonic('c');
        mnuCadastro.setText("Cadastro");
        mnuCadastro.setFont(new java.awt.Font("SansSerif", 0, 11));
        mnuCadastro.setName("CADASTRO");

        itmCombustivel.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmCombustivel.setMnemonic('c');
        itmCombustivel.setText("Combustível");
        itmCombustivel.setName("c_combustivel");
        itmCombustivel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmCombustivelActionPerformed(evt);
            }
        });
        mnuCadastro.add(itmCombustivel);

        itmDespesa.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmDespesa.setMnemonic('d');
        itmDespesa.setLabel("Despesa");
        itmDespesa.setName("c_despesa");
        itmDespesa.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmDespesaActionPerformed(evt);
            }
        });
        mnuCadastro.add(itmDespesa);

        itmViagemDestino.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmViagemDestino.setMnemonic('e');
        itmViagemDestino.setText("Destino das Viagens");
        itmViagemDestino.setName("c_viagem_destino");
        itmViagemDestino.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmViagemDestinoActionPerformed(evt);
            }
        });
        mnuCadastro.add(itmViagemDestino);

        itmEntidade.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmEntidade.setMnemonic('f');
        itmEntidade.setText("Entidade");
        itmEntidade.setName("c_fornecedor");
        itmEntidade.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmEntidadeActionPerformed(evt);
            }
        });
        mnuCadastro.add(itmEntidade);

        itmFornecedor.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmFornecedor.setMnemonic('f');
        itmFornecedor.setText("Fornecedor");
        itmFornecedor.setName("c_fornecedor");
        itmFornecedor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmFornecedorActionPerformed(evt);
            }
        });
        mnuCadastro.add(itmFornecedor);

        itmSeguradora.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmSeguradora.setText("Seguradora");
        itmSeguradora.setName("ITMSEGURADORA");
        itmSeguradora.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmSeguradoraActionPerformed(evt);
            }
        });
        mnuCadastro.add(itmSeguradora);

        itmMotorista.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmMotorista.setMnemonic('m');
        itmMotorista.setText("Motorista");
        itmMotorista.setName("c_motorista");
        itmMotorista.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmMotoristaActionPerformed(evt);
            }
        });
        mnuCadastro.add(itmMotorista);

        itmOleo.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmOleo.setMnemonic('o');
        itmOleo.setText("Óleo");
        // Without this, the underline would fall on the final 'o' at index 3, since the accented
        // first letter does not match the mnemonic character; index 0 puts it under the first
        // letter.
        itmOleo.setDisplayedMnemonicIndex(0);
        itmOleo.setName("c_oleo");
        itmOleo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmOleoActionPerformed(evt);
            }
        });
        mnuCadastro.add(itmOleo);

        itmOrgaoPublico.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmOrgaoPublico.setText("Órgão Público");
        itmOrgaoPublico.setName("OrgaoPublico");
        itmOrgaoPublico.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmOrgaoPublicoActionPerformed(evt);
            }
        });
        mnuCadastro.add(itmOrgaoPublico);

        itmPedagio.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmPedagio.setMnemonic('p');
        itmPedagio.setText("Pedágio");
        itmPedagio.setName("c_pedagio");
        itmPedagio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmPedagioActionPerformed(evt);
            }
        });
        mnuCadastro.add(itmPedagio);

        itmMarcas_Pneu.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmMarcas_Pneu.setMnemonic('n');
        itmMarcas_Pneu.setText("Pneu");
        itmMarcas_Pneu.setName("c_marca_pneu");
        itmMarcas_Pneu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmMarcas_PneuActionPerformed(evt);
            }
        });
        mnuCadastro.add(itmMarcas_Pneu);

        itmPostosAbastecimento.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmPostosAbastecimento.setMnemonic('t');
        itmPostosAbastecimento.setText("Posto de Abastecimento");
        itmPostosAbastecimento.setName("c_posto");
        itmPostosAbastecimento.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmPostosAbastecimentoActionPerformed(evt);
            }
        });
        mnuCadastro.add(itmPostosAbastecimento);

        mnuSetor.setMnemonic('s');
        mnuSetor.setText("Setor");
        mnuSetor.setFont(new java.awt.Font("SansSerif", 0, 11));
        mnuSetor.setName("SETOR");

        itmSetorPri.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmSetorPri.setText("Setor Primário");
        itmSetorPri.setName("setor_pri");
        itmSetorPri.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmSetorPriActionPerformed(evt);
            }
        });
        mnuSetor.add(itmSetorPri);

        itmSetorSec.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmSetorSec.setText("Setor Secundário");
        itmSetorSec.setName("setor_sec");
        itmSetorSec.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmSetorSecActionPerformed(evt);
            }
        });
        mnuSetor.add(itmSetorSec);

        mnuCadastro.add(mnuSetor);

        mnuVeiculo.setMnemonic('v');
        mnuVeiculo.setText("Veículo");
        mnuVeiculo.setFont(new java.awt.Font("SansSerif", 0, 11));
        mnuVeiculo.setName("VEICULO");

        itmVeiculo.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmVeiculo.setText("Veículo");
        itmVeiculo.setName("c_veiculo");
        itmVeiculo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmVeiculoActionPerformed(evt);
            }
        });
        mnuVeiculo.add(itmVeiculo);

        itmVeiculoTipo.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmVeiculoTipo.setText("Tipo de Veículo");
        itmVeiculoTipo.setName("c_veiculo_tipo");
        itmVeiculoTipo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmVeiculoTipoActionPerformed(evt);
            }
        });
        mnuVeiculo.add(itmVeiculoTipo);

        mnuCadastro.add(mnuVeiculo);

        // No mnemonic is set; its one item opens the queue editor, which suspends the polling
        // thread while it is open.
        mnuSolicitacao.setText("Solicitação Eletrônica");
        mnuSolicitacao.setFont(new java.awt.Font("SansSerif", 0, 11));
        mnuSolicitacao.setName("solicitacao");

        itmSolicitacao.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmSolicitacao.setText("Fila Automática");
        itmSolicitacao.setName("solicitacao_fila");
        itmSolicitacao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmSolicitacaoActionPerformed(evt);
            }
        });
        mnuSolicitacao.add(itmSolicitacao);

        mnuCadastro.add(mnuSolicitacao);

        itmExercicio.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmExercicio.setMnemonic('c');
        itmExercicio.setText("Abertura de exercício");
        itmExercicio.setName("c_combustivel");
        itmExercicio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmExercicioActionPerformed(evt);
            }
        });
        mnuCadastro.add(itmExercicio);

        mnuSetor1.setMnemonic('s');
        mnuSetor1.setText("Multa de Trânsito");
        mnuSetor1.setFont(new java.awt.Font("SansSerif", 0, 11));
        mnuSetor1.setName("SETOR");

        itmSetorPri1.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmSetorPri1.setText("Aplicação de Infração");
        itmSetorPri1.setName("setor_pri");
        itmSetorPri1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmAplicacaoInfracaoActionPerformed(evt);
            }
        });
        mnuSetor1.add(itmSetorPri1);

        itmSetorSec1.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmSetorSec1.setText("Tipo de Infração");
        itmSetorSec1.setName("setor_sec");
        itmSetorSec1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmTipoInfracaoActionPerformed(evt);
            }
        });
        mnuSetor1.add(itmSetorSec1);

        mnuCadastro.add(mnuSetor1);

        mnuPrincipal.add(mnuCadastro);

        mnuMovimentacoes.setMnemonic('m');
        mnuMovimentacoes.setText("Movimentação");
        mnuMovimentacoes.setFont(new java.awt.Font("SansSerif", 0, 11));
        mnuMovimentacoes.setName("MOVIMENTACOES");

        mnuConsumo.setText("Consumo");
        mnuConsumo.setFont(new java.awt.Font("SansSerif", 0, 11));
        mnuConsumo.setName("consumo");

        itmConsumo.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmConsumo.setMnemonic('c');
        itmConsumo.setText("Consumo");
        itmConsumo.setName("m_consumo");
        itmConsumo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmConsumoActionPerformed(evt);
            }
        });
        mnuConsumo.add(itmConsumo);

        itmConAnt.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmConAnt.setMnemonic('a');
        itmConAnt.setText("Consumo Anterior");
        itmConAnt.setName("c_consumo_anterior");
        itmConAnt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmConAntActionPerformed(evt);
            }
        });
        mnuConsumo.add(itmConAnt);

        jMenuItem1.setFont(new java.awt.Font("SansSerif", 0, 11));
        jMenuItem1.setText("Modificação de Quilometragem");
        jMenuItem1.setName("c_mod_km");
        jMenuItem1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem1ActionPerformed(evt);
            }
        });
        mnuConsumo.add(jMenuItem1);

        jMenuItem2.setFont(new java.awt.Font("SansSerif", 0, 11));
        jMenuItem2.setText("Entrada de Combustíveis");
        jMenuItem2.setName("c_entrada_comb");
        jMenuItem2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem2ActionPerformed(evt);
            }
        });
        mnuConsumo.add(jMenuItem2);

        jMenuItem5.setFont(new java.awt.Font("SansSerif", 0, 11));
        jMenuItem5.setText("Notas Fiscais de Combustíveis");
        jMenuItem5.setName("c_nota_fiscal");
        jMenuItem5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem5ActionPerformed(evt);
            }
        });
        mnuConsumo.add(jMenuItem5);

        mnuMovimentacoes.add(mnuConsumo);

        itmGerCartoes.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmGerCartoes.setMnemonic('g');
        itmGerCartoes.setText("Geração de Cartões");
        itmGerCartoes.setName("ger_cartoes");
        itmGerCartoes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmGerCartoesActionPerformed(evt);
            }
        });
        mnuMovimentacoes.add(itmGerCartoes);

        itmManutImportOF.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmManutImportOF.setText("Manutenção - Importar OFs");
        itmManutImportOF.setName("ManutImportOFS");
        itmManutImportOF.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmManutImportOFActionPerformed(evt);
            }
        });
        mnuMovimentacoes.add(itmManutImportOF);

        itmManutencao.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmManutencao.setMnemonic('m');
        itmManutencao.setText("Manutenção Peça");
        itmManutencao.setName("m_manutencao");
        itmManutencao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmManutencaoActionPerformed(evt);
            }
        });
        mnuMovimentacoes.add(itmManutencao);

        itmManutencao1.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmManutencao1.setMnemonic('m');
        itmManutencao1.setText("Manutenção Serviço");
        itmManutencao1.setName("m_manutencao");
        itmManutencao1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmManutencao1ActionPerformed(evt);
            }
        });
        mnuMovimentacoes.add(itmManutencao1);

        itmManutencaoPrevent.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmManutencaoPrevent.setMnemonic('p');
        itmManutencaoPrevent.setText("Manutenção Preventiva");
        itmManutencaoPrevent.setName("m_manut_prevent");
        itmManutencaoPrevent.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmManutencaoPreventActionPerformed(evt);
            }
        });
        mnuMovimentacoes.add(itmManutencaoPrevent);

        itmPasPedagio.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmPasPedagio.setMnemonic('g');
        itmPasPedagio.setText("Passagem por pedágio");
        itmPasPedagio.setName("m_pas_pedagio");
        itmPasPedagio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmPasPedagioActionPerformed(evt);
            }
        });
        mnuMovimentacoes.add(itmPasPedagio);

        itmRevisao.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmRevisao.setMnemonic('r');
        itmRevisao.setText("Revisão");
        itmRevisao.setName("m_revisao");
        itmRevisao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRevisaoActionPerformed(evt);
            }
        });
        mnuMovimentacoes.add(itmRevisao);

        mnuTaxas.setMnemonic('t');
        mnuTaxas.setText("Taxa");
        mnuTaxas.setFont(new java.awt.Font("SansSerif", 0, 11));
        mnuTaxas.setName("TAXAS");

        itmMultaDeTransito.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmMultaDeTransito.setText("Multa de Transito");
        itmMultaDeTransito.setName("m_multa");
        itmMultaDeTransito.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmMultaDeTransitoActionPerformed(evt);
            }
        });
        mnuTaxas.add(itmMultaDeTransito);

        itmTaxas.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmTaxas.setText("Taxa Geral");
        itmTaxas.setName("m_taxa");
        itmTaxas.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmTaxasActionPerformed(evt);
            }
        });
        mnuTaxas.add(itmTaxas);

        mnuMovimentacoes.add(mnuTaxas);

        mnuTrocas.setMnemonic('c');
        mnuTrocas.setText("Troca");
        mnuTrocas.setFont(new java.awt.Font("SansSerif", 0, 11));
        mnuTrocas.setName("TROCAS");

        mnuOleos.setText("Óleo");
        mnuOleos.setFont(new java.awt.Font("SansSerif", 0, 11));
        mnuOleos.setName("OLEOS");

        itmTrocaOleo.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmTrocaOleo.setText("Troca de Óleo");
        itmTrocaOleo.setName("m_troca_oleo");
        itmTrocaOleo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmTrocaOleoActionPerformed(evt);
            }
        });
        mnuOleos.add(itmTrocaOleo);

        itmRepOleo.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmRepOleo.setText("Reposição de Oleo");
        itmRepOleo.setName("m_rep_oleo");
        itmRepOleo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRepOleoActionPerformed(evt);
            }
        });
        mnuOleos.add(itmRepOleo);

        mnuTrocas.add(mnuOleos);

        itmCorreia.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmCorreia.setText("Correia Dentada");
        itmCorreia.setName("m_correia");
        itmCorreia.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmCorreiaActionPerformed(evt);
            }
        });
        mnuTrocas.add(itmCorreia);

        itmExtintor.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmExtintor.setText("Extintor");
        itmExtintor.setName("m_extintor");
        itmExtintor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmExtintorActionPerformed(evt);
            }
        });
        mnuTrocas.add(itmExtintor);

        itmPneu.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmPneu.setText("Pneu");
        itmPneu.setName("m_pneu");
        itmPneu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmPneuActionPerformed(evt);
            }
        });
        mnuTrocas.add(itmPneu);

        mnuMovimentacoes.add(mnuTrocas);

        mnuViagem.setMnemonic('v');
        mnuViagem.setText("Viagem");
        mnuViagem.setFont(new java.awt.Font("SansSerif", 0, 11));
        mnuViagem.setName("VIAGEM");

        itmViagemPort.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmViagemPort.setText("Viagem");
        itmViagemPort.setName("m_viagem_port");
        itmViagemPort.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmViagemPortActionPerformed(evt);
            }
        });
        mnuViagem.add(itmViagemPort);

        itmViagem.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmViagem.setText("Viagem Manual");
        itmViagem.setName("m_viagem");
        itmViagem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmViagemActionPerformed(evt);
            }
        });
        mnuViagem.add(itmViagem);

        itmAgendamento.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmAgendamento.setText("Agendamento");
        itmAgendamento.setName("m_viagem_agend");
        itmAgendamento.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmAgendamentoActionPerformed(evt);
            }
        });
        mnuViagem.add(itmAgendamento);

        itmSolicitacoes.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmSolicitacoes.setText("Solicitações");
        itmSolicitacoes.setName("itm_solicitacoes");
        itmSolicitacoes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmSolicitacoesActionPerformed(evt);
            }
        });
        mnuViagem.add(itmSolicitacoes);

        mnuMovimentacoes.add(mnuViagem);

        mnuImportaTxt.setText("Importar Arquivos");
        mnuImportaTxt.setFont(new java.awt.Font("SansSerif", 0, 11));
        mnuImportaTxt.setName("MNUIMPORTATXT");

        itmImportaPraca.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmImportaPraca.setText("Praças de Pedágios");
        itmImportaPraca.setName("ITMIMPORTAPRACA");
        itmImportaPraca.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmImportaPracaActionPerformed(evt);
            }
        });
        mnuImportaTxt.add(itmImportaPraca);

        itmImportarPassagem.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmImportarPassagem.setText("Passagens por Pedágios");
        itmImportarPassagem.setName("ITMPASSAGEMPEDAGIO");
        itmImportarPassagem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmImportarPassagemActionPerformed(evt);
            }
        });
        mnuImportaTxt.add(itmImportarPassagem);

        mnuMovimentacoes.add(mnuImportaTxt);

        mnuPrincipal.add(mnuMovimentacoes);

        mnuRelatorios.setMnemonic('r');
        mnuRelatorios.setText("Relatório");
        mnuRelatorios.setFont(new java.awt.Font("SansSerif", 0, 11));
        mnuRelatorios.setName("RELATORIOS");

        mnuCartoes.setMnemonic('c');
        mnuCartoes.setText("Cartões");
        mnuCartoes.setFont(new java.awt.Font("SansSerif", 0, 11));
        mnuCartoes.setName("R_CARTOES");

        itmCartaoMot.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmCartaoMot.setText("Motorista");
        itmCartaoMot.setName("r_cartao_mot");
        itmCartaoMot.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmCartaoMotActionPerformed(evt);
            }
        });
        mnuCartoes.add(itmCartaoMot);

        itmCartaoVei.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmCartaoVei.setText("Veículo");
        itmCartaoVei.setName("r_cartao_vei");
        itmCartaoVei.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmCartaoVeiActionPerformed(evt);
            }
        });
        mnuCartoes.add(itmCartaoVei);

        mnuRelatorios.add(mnuCartoes);

        jMenu2.setText("Consumo");
        jMenu2.setFont(new java.awt.Font("SansSerif", 0, 11));
        jMenu2.setName("consumo_r");

        itmConsumoRelat.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmConsumoRelat.setMnemonic('o');
        itmConsumoRelat.setText("Consumo");
        itmConsumoRelat.setName("r_consumo1");
        itmConsumoRelat.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmConsumoRelatActionPerformed(evt);
            }
        });
        jMenu2.add(itmConsumoRelat);

        itmConsumoSetorRelat.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmConsumoSetorRelat.setMnemonic('o');
        itmConsumoSetorRelat.setText("Consumo por Setor");
        itmConsumoSetorRelat.setName("r_consumo1");
        itmConsumoSetorRelat.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmConsumoSetorRelatActionPerformed(evt);
            }
        });
        jMenu2.add(itmConsumoSetorRelat);

        jMenuItem3.setFont(new java.awt.Font("SansSerif", 0, 11));
        jMenuItem3.setText("Extrato de Consumo");
        jMenuItem3.setName("r_consumo");
        jMenuItem3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem3ActionPerformed(evt);
            }
        });
        jMenu2.add(jMenuItem3);

        jMenuItem6.setFont(new java.awt.Font("SansSerif", 0, 11));
        jMenuItem6.setText("Notas Fiscais");
        jMenuItem6.setName("r_notas_fiscais");
        jMenuItem6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem6ActionPerformed(evt);
            }
        });
        jMenu2.add(jMenuItem6);

        itmRltEntradaCombustivel.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmRltEntradaCombustivel.setMnemonic('o');
        itmRltEntradaCombustivel.setText("Entrada de Combustíveis por Setor");
        itmRltEntradaCombustivel.setName("r_consumo1");
        itmRltEntradaCombustivel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRltEntradaCombustivelActionPerformed(evt);
            }
        });
        jMenu2.add(itmRltEntradaCombustivel);

        itmRltEntradaCombustivel1.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmRltEntradaCombustivel1.setMnemonic('o');
        itmRltEntradaCombustivel1.setLabel("Combustíveis");
        itmRltEntradaCombustivel1.setName("r_consumo1");
        itmRltEntradaCombustivel1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmRltEntradaCombustivel1ActionPerformed(evt);
            }
        });
        jMenu2.add(itmRltEntradaCombustivel1);
        itmRltEntradaCombustivel1.getAccessibleContext().setAccessibleName("Combustíveis");

        mnuRelatorios.add(jMenu2);

        mnuManutencao.setMnemonic('m');
        mnuManutencao.setText("Manutenção");
        mnuManutencao.setFont(new java.awt.Font("SansSerif", 0, 11));
        mnuManutencao.setName("r_manutencao");

        itmManutCnh.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmManutCnh.setText("CNHs vencidas / a vencer");
        itmManutCnh.setName("r_manut_cnh");
        itmManutCnh.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmManutCnhActionPerformed(evt);
            }
        });
        mnuManutencao.add(itmManutCnh);

        itmManutExtintor.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmManutExtintor.setText("Extintores");
        itmManutExtintor.setName("r_manut_extintor");
        itmManutExtintor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmManutExtintorActionPerformed(evt);
            }
        });
        mnuManutencao.add(itmManutExtintor);

        itmManutLicenciamento.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmManutLicenciamento.setText("Licenciamentos");
        itmManutLicenciamento.setName("r_manut_licenc");
        itmManutLicenciamento.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmManutLicenciamentoActionPerformed(evt);
            }
        });
        mnuManutencao.add(itmManutLicenciamento);

        itmManutencaoRelat.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmManutencaoRelat.setText("Manutenção");
        itmManutencaoRelat.setName("r_manut_relat");
        itmManutencaoRelat.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmManutencaoRelatActionPerformed(evt);
            }
        });
        mnuManutencao.add(itmManutencaoRelat);

        itmManutPrevent.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmManutPrevent.setText("Manutenção Preventiva");
        itmManutPrevent.setName("r_manut_prevent");
        itmManutPrevent.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmManutPreventActionPerformed(evt);
            }
        });
        mnuManutencao.add(itmManutPrevent);

        itmManutOleo.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmManutOleo.setText("Trocas de Óleo");
        itmManutOleo.setName("r_manut_oleo");
        itmManutOleo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmManutOleoActionPerformed(evt);
            }
        });
        mnuManutencao.add(itmManutOleo);

        itmPneuRelat.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmPneuRelat.setText("Pneu");
        itmPneuRelat.setName("r_pneu_relat");
        itmPneuRelat.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmPneuRelatActionPerformed(evt);
            }
        });
        mnuManutencao.add(itmPneuRelat);

        itmManutSeguro.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmManutSeguro.setText("Seguros");
        itmManutSeguro.setName("r_manut_seguro");
        itmManutSeguro.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmManutSeguroActionPerformed(evt);
            }
        });
        mnuManutencao.add(itmManutSeguro);

        mnuRelatorios.add(mnuManutencao);

        itmMotoristaRelat.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmMotoristaRelat.setMnemonic('t');
        itmMotoristaRelat.setText("Motorista");
        itmMotoristaRelat.setName("MotoristaRelat");
        itmMotoristaRelat.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmMotoristaRelatActionPerformed(evt);
            }
        });
        mnuRelatorios.add(itmMotoristaRelat);

        jMenu3.setText("Veículos");
        jMenu3.setFont(new java.awt.Font("SansSerif", 0, 11));
        jMenu3.setName("r_veiculos");

        itmVeiculoRelat.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmVeiculoRelat.setMnemonic('v');
        itmVeiculoRelat.setText("Lista de Veículos");
        itmVeiculoRelat.setName("r_veiculo_relat");
        itmVeiculoRelat.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmVeiculoRelatActionPerformed(evt);
            }
        });
        jMenu3.add(itmVeiculoRelat);

        jMenuItem4.setFont(new java.awt.Font("SansSerif", 0, 11));
        jMenuItem4.setText("Estatísticas de Veículos");
        jMenuItem4.setName("v_estat_veiculos");
        jMenuItem4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem4ActionPerformed(evt);
            }
        });
        jMenu3.add(jMenuItem4);

        mnuRelatorios.add(jMenu3);

        mnuViagens.setText("Viagens");
        mnuViagens.setFont(new java.awt.Font("SansSerif", 0, 11));
        mnuViagens.setName("mnu_viagens");

        itmViagemRelat.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmViagemRelat.setMnemonic('g');
        itmViagemRelat.setText("Viagens");
        itmViagemRelat.setName("r_viagem_relat");
        itmViagemRelat.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmViagemRelatActionPerformed(evt);
            }
        });
        mnuViagens.add(itmViagemRelat);

        itmViagemSolicitacao.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmViagemSolicitacao.setText("Solicitação Eletrônica de Transporte");
        itmViagemSolicitacao.setName("viagem_solicitacao");
        itmViagemSolicitacao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmViagemSolicitacaoActionPerformed(evt);
            }
        });
        mnuViagens.add(itmViagemSolicitacao);

        jMenuItem7.setFont(new java.awt.Font("SansSerif", 0, 11));
        jMenuItem7.setText("Planilha de Viagens");
        jMenuItem7.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem7ActionPerformed(evt);
            }
        });
        mnuViagens.add(jMenuItem7);

        mnuRelatorios.add(mnuViagens);

        mnuGraficos.setMnemonic('r');
        mnuGraficos.setText("Gráficos");
        mnuGraficos.setFont(new java.awt.Font("SansSerif", 0, 11));
        mnuGraficos.setName("r_graficos");

        itmGraficoConsumo.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmGraficoConsumo.setText("Consumo geral");
        itmGraficoConsumo.setName("GrafConsumo");
        itmGraficoConsumo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmGraficoConsumoActionPerformed(evt);
            }
        });
        mnuGraficos.add(itmGraficoConsumo);

        itmGraficoConInd.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmGraficoConInd.setText("Consumo Individual");
        itmGraficoConInd.setName("GrafConsumoInd");
        itmGraficoConInd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmGraficoConIndActionPerformed(evt);
            }
        });
        mnuGraficos.add(itmGraficoConInd);

        itmGraficoManut.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmGraficoManut.setText("Manutenção");
        itmGraficoManut.setName("GrafManut");
        itmGraficoManut.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmGraficoManutActionPerformed(evt);
            }
        });
        mnuGraficos.add(itmGraficoManut);

        mnuRelatorios.add(mnuGraficos);

        mnuTaxasRlt.setText("Taxa");
        mnuTaxasRlt.setFont(new java.awt.Font("SansSerif", 0, 11));
        mnuTaxasRlt.setName("r_taxa");

        itmMultaRlt.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmMultaRlt.setText("Multa de trânsito");
        itmMultaRlt.setName("r_multa_transito");
        itmMultaRlt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmMultaRltActionPerformed(evt);
            }
        });
        mnuTaxasRlt.add(itmMultaRlt);

        itmTaxaRlt.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmTaxaRlt.setText("Taxa");
        itmTaxaRlt.setName("r_taxa");
        itmTaxaRlt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmTaxaRltActionPerformed(evt);
            }
        });
        mnuTaxasRlt.add(itmTaxaRlt);

        mnuRelatorios.add(mnuTaxasRlt);

        mnuPedagio.setText("Pedágio");
        mnuPedagio.setFont(new java.awt.Font("SansSerif", 0, 11));
        mnuPedagio.setName("MNUPEDAGIO");

        itmExtratoPassagem.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmExtratoPassagem.setText("Extrato de Passagens");
        itmExtratoPassagem.setName("ITMEXTRATOPASSAGEM");
        itmExtratoPassagem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmExtratoPassagemActionPerformed(evt);
            }
        });
        mnuPedagio.add(itmExtratoPassagem);

        mnuRelatorios.add(mnuPedagio);

        // Left empty here; criarMenuConsultasPersonalizadas fills it on its own thread once the
        // constructor calls it.
        mnuConsultaPersonalizada.setText("Consultas Personalizadas");
        mnuConsultaPersonalizada.setFont(new java.awt.Font("SansSerif", 0, 11));
        mnuRelatorios.add(mnuConsultaPersonalizada);

        mnuPrincipal.add(mnuRelatorios);

        mnuConfiguracoes.setMnemonic('a');
        mnuConfiguracoes.setText("Manutenção");
        mnuConfiguracoes.setFont(new java.awt.Font("SansSerif", 0, 11));
        mnuConfiguracoes.setName("CONFIGURACAO");

        itmConfigCad.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmConfigCad.setText("Configuração Geral");
        itmConfigCad.setName("CONFCAD");
        itmConfigCad.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Bound to itmConfigCadActionPerformed1, which opens ConfigCad like the
                // Configurações link on the default page.
                itmConfigCadActionPerformed1(evt);
            }
        });
        mnuConfiguracoes.add(itmConfigCad);

        itmUsuario.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmUsuario.setLabel("Usuário");
        itmUsuario.setName("conf_user");
        itmUsuario.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmUsuarioActionPerformed(evt);
            }
        });
        mnuConfiguracoes.add(itmUsuario);

        mnuConfiguracoes.add(jSeparator2);

        itmAuditoria.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmAuditoria.setText("Auditoria");
        itmAuditoria.setName("ITMAUDITORIA");
        itmAuditoria.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmAuditoriaActionPerformed(evt);
            }
        });
        mnuConfiguracoes.add(itmAuditoria);

        itmNotaVersao.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmNotaVersao.setText("Notas de versão");
        itmNotaVersao.setName("ITMNOTAVERSAO");
        itmNotaVersao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmNotaVersaoActionPerformed(evt);
            }
        });
        mnuConfiguracoes.add(itmNotaVersao);

        mnuConfiguracoes.add(jSeparator39);

        itmMenuConsulta.setFont(new java.awt.Font("SansSerif", 0, 11));
        itmMenuConsulta.setText("Menu Consulta");
        itmMenuConsulta.setName("CONSULTA_PERSON");
        itmMenuConsulta.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itmMenuConsultaActionPerformed(evt);
            }
        });
        mnuConfiguracoes.add(itmMenuConsulta);

        itemConsultaPersonalizada.setFont(new java.awt.Font("SansSerif", 0, 11));
        itemConsultaPersonalizada.setText("Consulta Personalizada");
        itemConsultaPersonalizada.setName("CONSULTA_PERSON");
        itemConsultaPersonalizada.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemConsultaPersonalizadaActionPerformed(evt);
            }
        });
        mnuConfiguracoes.add(itemConsultaPersonalizada);

        mnuConfiguracoes.add(jSeparator1);

        itemLogoff.setFont(new java.awt.Font("SansSerif", 0, 11));
        itemLogoff.setText("Fazer logoff");
        itemLogoff.setName("LOGOFF");
        itemLogoff.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                itemLogoffActionPerformed(evt);
            }
        });
        mnuConfiguracoes.add(itemLogoff);

        mnuPrincipal.add(mnuConfiguracoes);

        setJMenuBar(mnuPrincipal);

        // pack() sizes the frame from preferred sizes; the constructor then replaces that size
        // with 1024 by 768.
        pack();
    }


    /**
     * Opens the queue editor; cadastroSolicitacao suspends the polling thread for as long as that
     * editor stays open.
     */
    private void itmSolicitacaoActionPerformed(java.awt.event.ActionEvent evt)
    {
        cadastroSolicitacao();
    }

    private void itmViagemSolicitacaoActionPerformed(java.awt.event.ActionEvent evt)
    {
        viagemSolicitacaoRelat();
    }

    /**
     * Same target as itmSolicitacoesActionPerformed below: both open respostaSolicitacao.
     */
    private void lbSolicitacao2MouseClicked(java.awt.event.MouseEvent evt)
    {
        respostaSolicitacao();
    }

    private void itmSolicitacoesActionPerformed(java.awt.event.ActionEvent evt)
    {
        respostaSolicitacao();
    }

    private void itmTaxaRltActionPerformed(java.awt.event.ActionEvent evt)
    {
        taxaRelat();
    }

    private void itmMultaRltActionPerformed(java.awt.event.ActionEvent evt)
    {
        multaRelat();
    }

    private void jPanel2ComponentShown(java.awt.event.ComponentEvent evt)
    {

    }

    private void itmOrgaoPublicoActionPerformed(java.awt.event.ActionEvent evt)
    {
        cadastroOrgaoPublico();
    }

    private void itmGerCartoesActionPerformed(java.awt.event.ActionEvent evt)
    {
        geracaoCartoes();
    }

    private void itmMotoristaRelatActionPerformed(java.awt.event.ActionEvent evt)
    {
        motoristaRelat();
    }

    private void itmConAntActionPerformed(java.awt.event.ActionEvent evt)
    {
        cadastroConsumoAnt();
    }

    private void itmGraficoConIndActionPerformed(java.awt.event.ActionEvent evt)
    {
        relatGrafConInd();
    }

    private void itmGraficoManutActionPerformed(java.awt.event.ActionEvent evt)
    {
        relatGrafManut();
    }

    private void itmGraficoConsumoActionPerformed(java.awt.event.ActionEvent evt)
    {
        relatGrafConsumo();
    }

    private void itmUsuarioActionPerformed(java.awt.event.ActionEvent evt)
    {
        cadastroUsuario();
    }

    private void lbFornecedorMouseClicked(java.awt.event.MouseEvent evt)
    {
        cadastroFornecedor();
    }

    private void itmFornecedorActionPerformed(java.awt.event.ActionEvent evt)
    {
        cadastroFornecedor();
    }

    private void labLink16MouseClicked(java.awt.event.MouseEvent evt)
    {
        ConfigCad();
    }

    private void itmManutencaoPreventActionPerformed(java.awt.event.ActionEvent evt)
    {
        ManutencaoPrevent();
    }

    private void itmManutPreventActionPerformed(java.awt.event.ActionEvent evt)
    {
        RelatManutPrevent();
    }

    private void itmRevisaoActionPerformed(java.awt.event.ActionEvent evt)
    {
        RevisaoCad();
    }

    private void itmCartaoVeiActionPerformed(java.awt.event.ActionEvent evt)
    {
        veiBarcodeRlt();
    }

    private void itmCartaoMotActionPerformed(java.awt.event.ActionEvent evt)
    {
        motBarcodeRlt();
    }

    private void labLink15MouseClicked(java.awt.event.MouseEvent evt)
    {
        pneuRelat();
    }

    private void itmPneuRelatActionPerformed(java.awt.event.ActionEvent evt)
    {
        pneuRelat();
    }

    private void itmPneuActionPerformed(java.awt.event.ActionEvent evt)
    {
        trocaPneu();
    }

    private void itmExtintorActionPerformed(java.awt.event.ActionEvent evt)
    {
        trocaExtintor();
    }

    private void itmCorreiaActionPerformed(java.awt.event.ActionEvent evt)
    {
        trocaCorreia();
    }

    private void labLink14MouseClicked(java.awt.event.MouseEvent evt)
    {
        ManutencaoRelat();
    }

    private void labLink13MouseClicked(java.awt.event.MouseEvent evt)
    {
        ViagemRelat();
    }

    private void labLink12MouseClicked(java.awt.event.MouseEvent evt)
    {
        ConsumoRelat();
    }

    private void labLink11MouseClicked(java.awt.event.MouseEvent evt)
    {
        VeiculoRelat();
    }

    private void labLink10MouseClicked(java.awt.event.MouseEvent evt)
    {
        cadastroVeiculo();
    }

    private void labLink2MouseClicked(java.awt.event.MouseEvent evt)
    {
        cadastroMotorista();
    }

    private void labLink7MouseClicked(java.awt.event.MouseEvent evt)
    {
        ManutencaoPrevent();
    }

    private void labLink5MouseClicked(java.awt.event.MouseEvent evt)
    {
        cadastroTaxas();
    }

    private void labLink4MouseClicked(java.awt.event.MouseEvent evt)
    {
        trocaPneu();
    }

    private void labLink3MouseClicked(java.awt.event.MouseEvent evt)
    {
        cadastroViagem();
    }

    private void labLink1MouseClicked(java.awt.event.MouseEvent evt)
    {
        cadastroManutencao();
    }

    private void labLinkMouseClicked(java.awt.event.MouseEvent evt)
    {
        cadastroConsumo();
    }

    private void itmConfigCadActionPerformed(java.awt.event.ActionEvent evt)
    {
        ConfigCad();
    }

    private void itmSetorPriActionPerformed(java.awt.event.ActionEvent evt)
    {
        cadastroSetorPri();
    }

    private void itmManutOleoActionPerformed(java.awt.event.ActionEvent evt)
    {
        TrocaOleoRelat();
    }

    private void itmManutLicenciamentoActionPerformed(java.awt.event.ActionEvent evt)
    {
        LicenciamentoRelat();
    }

    private void itmManutSeguroActionPerformed(java.awt.event.ActionEvent evt)
    {
        SeguroRelat();
    }

    private void itmManutExtintorActionPerformed(java.awt.event.ActionEvent evt)
    {
        ExtintorRelat();
    }

    private void itmManutCnhActionPerformed(java.awt.event.ActionEvent evt)
    {
        CnhRelat();
    }

    private void itmViagemRelatActionPerformed(java.awt.event.ActionEvent evt)
    {
        ViagemRelat();
    }

    private void itmManutencaoRelatActionPerformed(java.awt.event.ActionEvent evt)
    {
        ManutencaoRelat();
    }

    private void itmConsumoRelatActionPerformed(java.awt.event.ActionEvent evt)
    {
        ConsumoRelat();
    }

    private void itmVeiculoRelatActionPerformed(java.awt.event.ActionEvent evt)
    {
        VeiculoRelat();
    }

    private void itmRepOleoActionPerformed(java.awt.event.ActionEvent evt)
    {
        cadastroRepOleo();
    }

    private void itmTrocaOleoActionPerformed(java.awt.event.ActionEvent evt)
    {
        cadastroTrocaOleo();
    }

    private void itmPasPedagioActionPerformed(java.awt.event.ActionEvent evt)
    {
        cadastroPasPedagio();
    }

    private void itmPedagioActionPerformed(java.awt.event.ActionEvent evt)
    {
        cadastroPedagio();
    }

    private void itmTaxasActionPerformed(java.awt.event.ActionEvent evt)
    {
        cadastroTaxas();
    }

    private void itmMultaDeTransitoActionPerformed(java.awt.event.ActionEvent evt)
    {
        cadastroMulta();
    }

    private void itmAgendamentoActionPerformed(java.awt.event.ActionEvent evt)
    {
        cadastroAgendamento();
    }

    private void itmViagemPortActionPerformed(java.awt.event.ActionEvent evt)
    {
        cadastroViagemPort();
    }

    private void itmViagemActionPerformed(java.awt.event.ActionEvent evt)
    {
        cadastroViagem();
    }

    private void itmManutencaoActionPerformed(java.awt.event.ActionEvent evt)
    {
        cadastroManutencao();
    }

    private void itmConsumoActionPerformed(java.awt.event.ActionEvent evt)
    {
        cadastroConsumo();
    }

    private void itmVeiculoActionPerformed(java.awt.event.ActionEvent evt)
    {
        cadastroVeiculo();
    }

    private void itmViagemDestinoActionPerformed(java.awt.event.ActionEvent evt)
    {
        cadastroViagemDestino();
    }

    private void itmVeiculoTipoActionPerformed(java.awt.event.ActionEvent evt)
    {
        cadastroVeiculoTipo();
    }

    private void itmPostosAbastecimentoActionPerformed(java.awt.event.ActionEvent evt)
    {
        cadastroPostosAbastecimento();
    }

    private void itmMarcas_PneuActionPerformed(java.awt.event.ActionEvent evt)
    {
        cadastroMarcasPneu();
    }

    private void itmOleoActionPerformed(java.awt.event.ActionEvent evt)
    {
        cadastroOleo();
    }

    private void itmMotoristaActionPerformed(java.awt.event.ActionEvent evt)
    {
        cadastroMotorista();
    }

    private void itmDespesaActionPerformed(java.awt.event.ActionEvent evt)
    {
        cadastroDespesa();
    }

    private void itmCombustivelActionPerformed(java.awt.event.ActionEvent evt)
    {
        cadastroCombustivel();
    }

    private void itmSetorSecActionPerformed(java.awt.event.ActionEvent evt)
    {
        cadastroSetor();
    }

    private void formWindowClosed(java.awt.event.WindowEvent evt)
    {
        // Throwing from the listener is the only effect when the flag is false; exibirCorpoPadrao
        // sets it to true.
        if(!Global.podeFecharJanelaPrincipal)
        {
            throw new RuntimeException("Fechamento da janela principal cancelado.");
        }
    }

    private void itmManutImportOFActionPerformed(java.awt.event.ActionEvent evt)
    {
        cadastroManutImport();
    }

    private void jMenuItem1ActionPerformed(java.awt.event.ActionEvent evt)
    {
        alterarQuilometragem();

    }

    private void jMenuItem2ActionPerformed(java.awt.event.ActionEvent evt)
    {
        cadastrarEntrada();
    }

    private void jMenuItem3ActionPerformed(java.awt.event.ActionEvent evt)
    {
        extratoConsumoRelat();
    }

    private void jMenuItem4ActionPerformed(java.awt.event.ActionEvent evt)
    {
        veiculoEstatisticaRelat();
    }

    private void jMenuItem5ActionPerformed(java.awt.event.ActionEvent evt)
    {
        cadastroNotaFiscal();
    }

    private void jMenuItem6ActionPerformed(java.awt.event.ActionEvent evt)
    {
        NotaFiscalRelat();
    }

    private void itemLogoffActionPerformed(java.awt.event.ActionEvent evt)
    {
        logoff();
    }

    private void itmImportaPracaActionPerformed(java.awt.event.ActionEvent evt)
    {
        exibirImportarPraca();
    }

    private void itmImportarPassagemActionPerformed(java.awt.event.ActionEvent evt)
    {
        exibirImportarPassagemPraca();
    }

    private void itmExtratoPassagemActionPerformed(java.awt.event.ActionEvent evt)
    {
       exibirRptExtratoPassagem();
    }

    private void itmAuditoriaActionPerformed(java.awt.event.ActionEvent evt)
    {
        // Opens the user routine query dialog for the 'FROTA' module and the current exercise,
        // owned by this frame.
        DlgConsultaRotinaUsuario dlg = new DlgConsultaRotinaUsuario(this,acesso,"FROTA",Global.exercicio);
        dlg.setVisible(true);
    }

    private void itmSeguradoraActionPerformed(java.awt.event.ActionEvent evt)
    {
        cadastroSeguradora();
    }

    private void lblUsuarioMouseClicked(java.awt.event.MouseEvent evt)
    {
        // Looks up the logged-in user's ID_USUARIO by LOGIN on the main connection, then opens
        // that user's own registration under the 'FROTA' module with the current organ and
        // profile.
        UsuarioCad.alterarCadastroUsuario(this,
                                            acesso,
                                            "FROTA",
                                            Global.Orgao.id,
                                            acesso.getPrimeiroValorInt( acesso.getConexao(),"select ID_USUARIO from USUARIO where LOGIN = "+ Util.quotarStr(Global.Usuario.login)),
                                            Global.Usuario.perfil);
    }

    private void itmNotaVersaoActionPerformed(java.awt.event.ActionEvent evt)
    {
        DlgNotaVersao nv = new DlgNotaVersao(this);
        nv.setVisible(true);
    }

    private void itmConfigCadActionPerformed1(java.awt.event.ActionEvent evt)
    {
        ConfigCad();
    }

    private void jMenuItem7ActionPerformed(java.awt.event.ActionEvent evt)
    {
        try
        {
           // Built on the main connection; emitir receives true here, while the request receipt in
           // confirmaSolicitacao passes false. A failure is only printed.
           RptViagemPlanilha rpt = new RptViagemPlanilha(acesso);
           rpt.emitir(true);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private void itmConsumoSetorRelatActionPerformed(java.awt.event.ActionEvent evt)
    {
       ConsumoSetorRelat();
    }

    private void itmRltEntradaCombustivelActionPerformed(java.awt.event.ActionEvent evt)
    {
        EntradaCombustivelPorSetor();
    }

    private void itmMenuConsultaActionPerformed(java.awt.event.ActionEvent evt)
    {
        // The query menu editor receives the shared callback, so closing it clears the combos like
        // the other panel screens.
        ConsultaMenu pan = new ConsultaMenu(acesso, callback, "FROTA");
        exibirPanel(pan, "Menu Consulta");
    }

    private void itemConsultaPersonalizadaActionPerformed(java.awt.event.ActionEvent evt)
    {
         // Opened as its own window with -1 and an empty string among its arguments; its callback
         // runs logoff(), so finishing in that window asks to end the session.
         FrmConsultaPersonalizada frmConsultaPersonalizada = new FrmConsultaPersonalizada(this, acesso, Global.exercicio, "FROTA", Global.Usuario.login,-1,"",Global.Orgao.id);
         frmConsultaPersonalizada.setCallback
         (
           new Callback()
           {
               @Override
               public void acao()
               {
                   logoff();
               }
           }
        );
        frmConsultaPersonalizada.setVisible(true);

    }

    private void itmExercicioActionPerformed(java.awt.event.ActionEvent evt)
    {
        cadastroExercicio();
    }

    private void itmEntidadeActionPerformed(java.awt.event.ActionEvent evt)
    {
        cadastroEntidade();
    }

    private void itmManutencao1ActionPerformed(java.awt.event.ActionEvent evt)
    {
        cadastroManutencao2();
    }

    private void itmAplicacaoInfracaoActionPerformed(java.awt.event.ActionEvent evt)
    {
        cadastroInfracao();
    }

    private void itmTipoInfracaoActionPerformed(java.awt.event.ActionEvent evt)
    {
        cadastroTipoInfracao();
    }

    private void itmRltEntradaCombustivel1ActionPerformed(java.awt.event.ActionEvent evt)
    {
         CombustivelRelat();
    }
    /**
     * TipoInfracao and Infracao take only the connection and the shared callback, and Infracao
     * also the current organ id.
     */
    private void cadastroTipoInfracao()
    {
        TipoInfracao inf = new TipoInfracao(acesso, callback);
        exibirPanel(inf, "Tipo de Infração");
        inf.requestFocus();
    }
    private void cadastroInfracao()
    {
        Infracao inf = new Infracao(acesso, callback, Global.Orgao.id);
        exibirPanel(inf, "Infração de Trânsito");
        inf.requestFocus();
    }

    private void cadastroExercicio()
    {
        // Its callback only calls exibirCorpoPadrao, which also refreshes the year label through
        // AtualizaStatusPrincipal; the shared callback is not used, so the combos keep their
        // selections.
        Exercicio pan = new Exercicio(acesso,Global.exercicio,Global.Orgao.id, new Callback()
                                        {
                                            @Override
                                            public void acao()
                                            {
                                                exibirCorpoPadrao();
                                            }
                                        });
             
        exibirPanel(pan,"Abertura de Exercício");
    }
     /**
      * The passage statement opens as its own window through setVisible rather than in the body
      * panel.
      */
     private void exibirRptExtratoPassagem()
     {
        DlgExtratoPassagem rlt = new DlgExtratoPassagem(acesso);
        rlt.setVisible(true);
     }

    /**
     * Both import screens receive this frame as their first argument and open in the body through
     * exibirPanel.
     */
    private void exibirImportarPraca()
    {
         ImportarPraca pan = new ImportarPraca(this,acesso);
         exibirPanel(pan,"Importar Praças");
    }
    private void exibirImportarPassagemPraca()
    {
         ImportarPassagemPraca pan = new ImportarPassagemPraca(this,acesso);         
         exibirPanel(pan,"Importar Passagens por Praças");
    }
    private void alterarQuilometragem()
    {
        KmManual mot = new KmManual(acesso, callback, Global.Usuario.login, "FROTA", Global.administrador);
        this.exibirPanel(mot, "Alteração de Quilometragem");
        mot.requestFocus();
    }
    /**
     * Acts on whatever thread the field holds when called, which after a ConfigCad restart is the
     * newest one; public so callers outside this class can end the polling.
     */
    public void pararThread()
    {
        threadAtualizaSolicitacao.stop();
    }
    private void cadastroManutImport()
    {
        ManutImportCad via = new ManutImportCad(acesso, callback);
        exibirPanel(via, "Manutenção - Importação de OFs");
        via.requestFocus();
    }
    /**
     * The panel screens from here on follow one pattern: build with the connection, the shared
     * callback, login, 'FROTA' and the administrator flag, show through exibirPanel under a title,
     * then request focus.
     */
    private void cadastroCombustivel()
    {
        Combustivel com = null;
        com = new Combustivel(acesso, callback, Global.Usuario.login, "FROTA", Global.administrador);
        exibirPanel(com, "Combustiveis");
        com.requestFocus();
    }
    private void cadastroEntidade()
    {
        Entidade com = null;
        com = new Entidade(acesso, callback, Global.Usuario.login, "FROTA", Global.administrador);
        exibirPanel(com, "Entidades");
        com.requestFocus();
    }
    private void cadastroDespesa()
    {
        Despesa des = new Despesa(acesso, callback, Global.Usuario.login, "FROTA", Global.administrador);
        exibirPanel(des, "Despesas");
        des.requestFocus();
    }

    private void cadastroSeguradora()
    {
        // Seguradora comes from comum.cadastro and takes only the connection and the shared
        // callback.
        Seguradora des = new Seguradora(acesso, callback);
        exibirPanel(des, "Seguradoras");
        des.requestFocus();
    }
    private void cadastroMotorista()
    {
        Motorista mot = new Motorista(acesso, callback, Global.Usuario.login, "FROTA", Global.administrador);
        exibirPanel(mot, "Motoristas");
        mot.requestFocus();
    }
    private void cadastrarEntrada()
    {
        Tanque tan = new Tanque(acesso, callback, Global.Usuario.login, "FROTA", Global.administrador);
        exibirPanel(tan, "Estoque de Combustíveis");
        tan.requestFocus();
    }
    private void cadastroOleo()
    {
        Oleo ole = new Oleo(acesso, callback, Global.Usuario.login, "FROTA", Global.administrador);
        exibirPanel(ole, "Oleos");
        ole.requestFocus();
    }
    private void cadastroMarcasPneu()
    {
        PneuMarca pne = new PneuMarca(acesso, callback, Global.Usuario.login, "FROTA", Global.administrador);
        exibirPanel(pne, "Marcas de Pneu");
        pne.requestFocus();
    }
    private void cadastroPostosAbastecimento()
    {
        PostoAbastecimento pos = new PostoAbastecimento(acesso, callback, Global.Usuario.login, "FROTA", Global.administrador);
        exibirPanel(pos, "Postos de Abastecimento");
        pos.requestFocus();
    }
    private void cadastroVeiculoTipo()
    {
        VeiculoTipo vei = new VeiculoTipo(acesso, callback, Global.Usuario.login, "FROTA", Global.administrador);
        exibirPanel(vei, "Tipos de Veiculo");
        vei.requestFocus();
    }
    private void cadastroViagemDestino()
    {
        ViagemDestino via = new ViagemDestino(acesso, callback, Global.Usuario.login, "FROTA", Global.administrador);
        exibirPanel(via, "Destinos das Viagens");
        via.requestFocus();
    }
    private void cadastroVeiculo()
    {
        Veiculo vei = new Veiculo(acesso, callback, Global.Usuario.login, "FROTA", Global.administrador);
        exibirPanel(vei, "Veiculos");
        vei.requestFocus();
    }
    private void cadastroConsumo()
    {
        Consumo con = new Consumo(acesso, callback, Global.Usuario.login, "FROTA", Global.administrador);
        exibirPanel(con, "Consumo");
        con.requestFocus();
    }
    private void cadastroManutencao()
    {
        Manutencao man = new Manutencao(acesso, callback, Global.Usuario.login, "FROTA", Global.administrador);
        exibirPanel(man, "Manutencao Peça");
        man.requestFocus();
    }
    private void cadastroManutencao2()
    {
        Manutencao2 man = new Manutencao2(acesso, callback, Global.Usuario.login, "FROTA", Global.administrador);
        exibirPanel(man, "Manutencao Serviço");
        man.requestFocus();
    }
    private void cadastroViagem()
    {
        Viagem via = new Viagem(acesso, callback, Global.Usuario.login, "FROTA", Global.administrador);
        exibirPanel(via, "Viagens");
        via.requestFocus();
    }
    private void cadastroViagemPort()
    {
        ViagemPort via = new ViagemPort(acesso, callback, Global.Usuario.login, "FROTA", Global.administrador);
        exibirPanel(via, "Viagens");
        via.requestFocus();
    }
    private void cadastroAgendamento()
    {
        ViagemAgend via = new ViagemAgend(acesso, callback, Global.Usuario.login, "FROTA", Global.administrador);
        exibirPanel(via, "Agendamento de Viagens");
        via.requestFocus();
    }
    private void cadastroMulta()
    {
        Multa mul = new Multa(acesso, callback, Global.Usuario.login, "FROTA", Global.administrador);
        exibirPanel(mul, "Multas");
        mul.requestFocus();
    }

    @SuppressWarnings("unchecked")
    private void cadastroTaxas() {
        Taxa tax = new Taxa(acesso, callback, Global.Usuario.login, "FROTA", Global.administrador);
        exibirPanel(tax, "Taxas");
        tax.requestFocus();
    }

    private void cadastroPedagio() {
        Pedagio ped = new Pedagio(acesso, callback, Global.Usuario.login, "FROTA", Global.administrador);
        exibirPanel(ped, "Pedagios");
        ped.requestFocus();
    }

    private void cadastroPasPedagio() {
        PasPedagio pap = new PasPedagio(acesso, callback, Global.Usuario.login, "FROTA", Global.administrador);
        exibirPanel(pap, "Passagem por Pedagios");
        pap.requestFocus();
    }

    private void cadastroTrocaOleo() {
        OleoTroca ole = new OleoTroca(acesso, callback, Global.Usuario.login, "FROTA", Global.administrador);
        exibirPanel(ole, "Troca de Oleos");
        ole.requestFocus();
    }

    private void cadastroRepOleo() {
        OleoRep ole = new OleoRep(acesso, callback, Global.Usuario.login, "FROTA", Global.administrador);
        exibirPanel(ole, "Reposicao de Oleos");
        ole.requestFocus();
    }

    /**
     * Report screens from here on are shown with setVisible on their own instead of through
     * exibirPanel, so the default page stays in place and the shared callback is not involved.
     */
    private void VeiculoRelat() {
        VeiculoRlt vrl = new VeiculoRlt(acesso);
        vrl.setVisible(true);
    }

    private void ConsumoRelat() {
        ConsumoRlt rlt = new ConsumoRlt(acesso);
        rlt.setVisible(true);
    }

    private void CombustivelRelat() {
        CombustivelRlt rlt = new CombustivelRlt(acesso);
        rlt.setVisible(true);
    }

    private void ConsumoSetorRelat() {
        ConsumoSetorRlt rlt = new ConsumoSetorRlt(acesso);
        rlt.setVisible(true);
    }

    private void EntradaCombustivelPorSetor() {
        EntradaCombustivelPorSetorRlt rlt = new EntradaCombustivelPorSetorRlt(acesso);
        rlt.setVisible(true);
    }

    private void ManutencaoRelat() {
        ManutencaoRlt rlt = new ManutencaoRlt(acesso);
        rlt.setVisible(true);
    }

    private void ViagemRelat() {
        ViagemRlt rlt = new ViagemRlt(acesso);
        rlt.setVisible(true);
    }

    private void ExtintorRelat() {
        ManutExtintorRlt rlt = new ManutExtintorRlt(acesso);
        rlt.setVisible(true);
    }

    private void CnhRelat() {
        ManutCnhRlt rlt = new ManutCnhRlt(acesso);
        rlt.setVisible(true);
    }

    private void SeguroRelat() {
        ManutSeguroRlt rlt = new ManutSeguroRlt(acesso);
        rlt.setVisible(true);
    }

    private void extratoConsumoRelat() {
        ConsumoExtratoRlt rlt = new ConsumoExtratoRlt(acesso);
        rlt.setVisible(true);
    }

    private void LicenciamentoRelat() {
        ManutLicencRlt rlt = new ManutLicencRlt(acesso);
        rlt.setVisible(true);
    }

    private void TrocaOleoRelat() {
        ManutTrOleoRlt rlt = new ManutTrOleoRlt(acesso);
        rlt.setVisible(true);
    }

    /**
     * Flips the enabled state of all four top-level menus, so two calls restore the starting
     * state; exibirCorpoPadrao forces only Cadastro and Movimentação back on.
     */
    public void SwapMenus() {
        mnuCadastro.setEnabled(!mnuCadastro.isEnabled());
        mnuMovimentacoes.setEnabled(!mnuMovimentacoes.isEnabled());
        mnuConfiguracoes.setEnabled(!mnuConfiguracoes.isEnabled());
        mnuRelatorios.setEnabled(!mnuRelatorios.isEnabled());
    }

    private void cadastroSetorPri() {
        SetorPri set = new SetorPri(acesso, callback, Global.Usuario.login, "FROTA", Global.administrador);
        exibirPanel(set, "Cadastro de Setores Primários");
        set.requestFocus();
    }

    private void trocaCorreia() {
        TrocaCorreia set = new TrocaCorreia(acesso, callback, Global.Usuario.login, "FROTA", Global.administrador);
        exibirPanel(set, "Troca de correia");
        set.requestFocus();
    }

    private void trocaExtintor() {
        TrocaExtintor set = new TrocaExtintor(acesso, callback, Global.Usuario.login, "FROTA", Global.administrador);
        exibirPanel(set, "Troca de extintores");
        set.requestFocus();
    }

    /**
     * Opens the settings screen with its own callback instead of the shared one. After it closes,
     * the default page is shown, the indicator hidden until the next polling pass, and each
     * background thread restarted when its setting is 1 and the previous thread reports
     * isInterrupted().
     */
    private void ConfigCad() {
        Configuracao config = new Configuracao(acesso, new Callback() {
            @Override
            public void acao() {
                exibirCorpoPadrao();
                // Hiding both labels means a pass that no longer runs leaves no indicator behind;
                // a running or restarted poll shows them again when it finds requests.
                lbSolicitacao1.setVisible(false);
                lbSolicitacao2.setVisible(false);
                if (Global.confCad[Constants.Conf_HabilitaSolicitacao] == 1 && threadAtualizaSolicitacao.isInterrupted()) {
                    threadAtualizaSolicitacao = novaThreadAtualizaSolicitacao();
                    threadAtualizaSolicitacao.start();
                }
                if (Global.confCad[Constants.Conf_TipoManutencao] == 1 && threadRefresh.isInterrupted()) {
                    threadRefresh = novaThreadRefresh();
                    threadRefresh.start();
                }
            }
        }, Global.Usuario.login, "FROTA", Global.administrador);
        exibirPanel(config, "Configurações");
        config.requestFocus();
    }

    private void trocaPneu() {
        // Conf_ControlePneus must be exactly 1; pneuRelat applies the same check to the tyre
        // report and shows the same alert otherwise.
        if (Global.confCad[Constants.Conf_ControlePneus] == 1) {
            Pneu pne = new Pneu(acesso, callback, Global.Usuario.login, "FROTA", Global.administrador);
            exibirPanel(pne, "Troca de Pneus");
            pne.requestFocus();
        } else {
            Util.mensagemAlerta("Controle de pneus está desabilitado!");
        }
    }

    private void pneuRelat() {
        if (Global.confCad[Constants.Conf_ControlePneus] == 1) {
            ManutPneuRlt rlt = new ManutPneuRlt(acesso);
            rlt.setVisible(true);
        } else {
            Util.mensagemAlerta("Controle de pneus está desabilitado!");
        }
    }

    private void motBarcodeRlt() {
        MotBarcodeRlt rlt = new MotBarcodeRlt(acesso);
        rlt.setVisible(true);
    }

    private void veiBarcodeRlt() {
        VeiBarcodeRlt rlt = new VeiBarcodeRlt(acesso);
        rlt.setVisible(true);
    }

    private void RevisaoCad() {
        Revisao set = new Revisao(acesso, callback, Global.Usuario.login, "FROTA", Global.administrador);
        exibirPanel(set, "Revisões de Veículos");
        set.requestFocus();
    }

    private void RelatManutPrevent() {
        ManutPreventivaRlt rlt = new ManutPreventivaRlt(acesso);
        rlt.setVisible(true);
    }

    private void ManutencaoPrevent() {
        ManutPrevent vei = new ManutPrevent(acesso, callback, Global.Usuario.login, "FROTA", Global.administrador);
        exibirPanel(vei, "Manutenção Preventiva de Veículos");
        vei.requestFocus();
    }

    /**
     * Enables or disables the supplier link, its description and the Fornecedor menu item
     * together; the Entidade item is left as it is.
     */
    public void swapFornecedor(boolean flag) {
        lbFornecedor.setEnabled(flag);
        lbFornecedorDesc.setEnabled(flag);
        itmFornecedor.setEnabled(flag);
    }

    private void relatGrafConsumo() {
        ConsumoGrafRlt rlt = new ConsumoGrafRlt(acesso);
        rlt.setVisible(true);
    }

    private void relatGrafManut() {
        ManutGrafRlt rlt = new ManutGrafRlt(acesso);
        rlt.setVisible(true);
    }

    private void relatGrafConInd() {
        ConsumoIndGrafRlt rlt = new ConsumoIndGrafRlt(acesso);
        rlt.setVisible(true);
    }

    private void cadastroConsumoAnt() {
        ConsumoMan con = new ConsumoMan(acesso, callback, Global.Usuario.login, "FROTA", Global.administrador);
        exibirPanel(con, "Consumos Anteriores");
        con.requestFocus();
    }

    private void cadastroNotaFiscal() {
        NotaFiscal not = new NotaFiscal(acesso, callback, Global.Usuario.login, "FROTA", Global.administrador);
        exibirPanel(not, "Notas Fiscais de Combustíveis");
        not.requestFocus();
    }

    private void motoristaRelat() {
        MotoristaRlt rlt = new MotoristaRlt(acesso);
        rlt.setVisible(true);
    }

    private void geracaoCartoes() {
        BarcodeGeracao bar = new BarcodeGeracao(acesso);
        bar.requestFocus();
        bar.setVisible(true);
    }

    private void multaRelat() {
        MultaRlt rlt = new MultaRlt(acesso);
        rlt.setVisible(true);
    }

    private void taxaRelat() {
        TaxaRlt rlt = new TaxaRlt(acesso);
        rlt.setVisible(true);
    }

    private void viagemSolicitacaoRelat() {
        ViagemSolicitacaoRlt rlt = new ViagemSolicitacaoRlt(acesso);
        rlt.setVisible(true);
    }

    private void NotaFiscalRelat() {
        NotaFiscalRlt rlt = new NotaFiscalRlt(acesso);
        rlt.setVisible(true);
    }
    private Hashtable ht1 = new Hashtable(), ht1Relat = new Hashtable(); //-- Veiculos
    private Hashtable ht2 = new Hashtable(), ht2Relat = new Hashtable(); //-- Numero do veiculo
    private Hashtable ht3 = new Hashtable(); //-- Motoristas
    private Hashtable ht4 = new Hashtable(); //-- Postos
    private Hashtable ht5 = new Hashtable(); //-- Combustivel
    /**
     * Unlike the other tables, ht6 maps a driver's name to the driver id, filled in
     * preencherComboMotorista.
     */
    private Hashtable ht6 = new Hashtable(); //-- Nome do Motorista
    private javax.swing.JTextPane labDescricao14;
    private javax.swing.JTextPane labDescricao15;
    private javax.swing.JTextPane labDescricao16;
    private javax.swing.JTextPane labDescricao2;
    private javax.swing.JTextPane labDescricao3;
    private javax.swing.JTextPane labDescricao4;
    private javax.swing.JTextPane labDescricao5;
    private javax.swing.JTextPane labDescricao7;

    public componente.EddyLinkLabel labLink;
    public componente.EddyLinkLabel labLink1;
    public componente.EddyLinkLabel labLink10;
    public componente.EddyLinkLabel labLink11;
    public componente.EddyLinkLabel labLink12;
    public componente.EddyLinkLabel labLink13;
    public componente.EddyLinkLabel labLink14;
    public componente.EddyLinkLabel labLink15;
    public componente.EddyLinkLabel labLink16;
    public componente.EddyLinkLabel labLink2;
    public componente.EddyLinkLabel labLink3;
    public componente.EddyLinkLabel labLink4;
    public componente.EddyLinkLabel labLink5;
    public componente.EddyLinkLabel labLink7;
    public componente.EddyLinkLabel lbFornecedor;
    private javax.swing.JTextPane lbFornecedorDesc;
    private javax.swing.JLabel lbFornecedorIcon;
    private javax.swing.JMenu mnuCartoes;
    public javax.swing.JMenu mnuConfiguracoes;
    private javax.swing.JMenu mnuConsultaPersonalizada;
    private javax.swing.JMenu mnuConsumo;
    private javax.swing.JMenu mnuGraficos;
    private javax.swing.JMenu mnuImportaTxt;
    private javax.swing.JMenu mnuManutencao;
    private javax.swing.JMenu mnuOleos;
    private javax.swing.JMenu mnuPedagio;
    public javax.swing.JMenu mnuRelatorios;
    private javax.swing.JMenu mnuSetor;
    private javax.swing.JMenu mnuSetor1;
    private javax.swing.JMenu mnuSolicitacao;
    private javax.swing.JMenu mnuTaxas;
    private javax.swing.JMenu mnuTaxasRlt;
    private javax.swing.JMenu mnuTrocas;
    private javax.swing.JMenu mnuVeiculo;
    private javax.swing.JMenu mnuViagem;
    private javax.swing.JMenu mnuViagens;
    private javax.swing.JPanel pnlStatusBar;
    // End of variables declaration//GEN-END:variables

    public void preencherTodosCombos(){
        // Reapplies the OF import item state for Conf_TipoManutencao, as the constructor does,
        // before the combos are refilled.
        if (Global.confCad[Constants.Conf_TipoManutencao] == 0) {
            itmManutImportOF.setEnabled(false);
        } else {
            itmManutImportOF.setEnabled(true);
        }

        // Vehicle, expense, driver and station fillers throw RuntimeException on a database error,
        // ending this method before the later combos are refilled; the fuel, type and sector
        // fillers swallow their errors.
        preencherCombosVeiculo();
        preencherComboCombustivel();
        preencherComboDespesa();
        preencherComboMotorista();
        preencherComboPosto();
        preencherComboSetorPri();
        preencherComboTipo();
        
    }
    

    /**
     * Rebuilds the vehicle, control-number and barcode combos from active vehicles.
     * Conf_ComboVeiOrdenacao and Conf_ComboVeiPrimeiroCampo choose the sort order, and
     * Conf_ComboVeiPrimeiroCampo also chooses whether the label starts with the plate or the name.
     */
    public void preencherCombosVeiculo() {
        // All five vehicle combos and four tables are cleared first, so a refill never leaves rows
        // from an earlier fill behind.
        cmbVeiculo.removeAllItems();
        cmbNControle.removeAllItems();
        cmbVeiculoBarcode.removeAllItems();
        cmbVeiculoRelat.removeAllItems();
        cmbNControleRelat.removeAllItems();
        ht1.clear();
        ht2.clear();
        ht1Relat.clear();
        ht2Relat.clear();
        Valor v = new Valor();
        v.setValor(-1);
        v.setAlias("Todos");
        cmbVeiculoRelat.addItem(v);
        cmbNControleRelat.addItem(v);
        cmbVeiculoBarcode.addItem(v);
        try {
            String sql_almoxarifado = "";
            // controle de faixa de almoxarifado
            if (Global.confCad[Constants.Conf_AssociarFrotaAlmoxarifado].intValue() == 1 && !Global.administrador) {
                sql_almoxarifado = " and frota_veiculo.id_estoque=" + Global.id_estoque + " and frota_veiculo.id_orgao = " + Util.quotarStr(Global.Orgao.id) + " ";
            }
            String sql = "";
            // Ordenacao 0 sorts by plate when the plate comes first and by name otherwise; any
            // other value sorts by control number.
            if (Global.confCad[Constants.Conf_ComboVeiOrdenacao].intValue() == 0) {
                if (Global.confCad[Constants.Conf_ComboVeiPrimeiroCampo].intValue() == 0) {
                    sql = "SELECT ID_VEICULO, NOME, PLACA, N_CONTROLE, CODBARRAS FROM FROTA_VEICULO "
                            + " WHERE ATIVO = 1 " + sql_almoxarifado + " order by placa";
                } else {
                    sql = "SELECT ID_VEICULO, NOME, PLACA, N_CONTROLE, CODBARRAS FROM FROTA_VEICULO "
                            + " WHERE ATIVO = 1 " + sql_almoxarifado + " order by nome";
                }
            } else {
                sql = "SELECT ID_VEICULO, NOME, PLACA, N_CONTROLE, CODBARRAS FROM FROTA_VEICULO "
                        + " WHERE ATIVO = 1 " + sql_almoxarifado + " order by n_controle";
            }
            ResultSet qry = acesso.getConexao().createStatement().executeQuery(sql);
            int i = 0;
            int j = 0;
            // Plate-first labels. With plate 'ABC1234' and name 'Van 3': ComboVeiPlaca 1 and
            // ComboVeiDescricao 1 give 'ABC1234 - Van 3', Placa 1 alone gives 'ABC1234', Descricao
            // 1 alone gives 'Van 3', and neither gives 'ABC1234 - Van 3' again.
            if (Global.confCad[Constants.Conf_ComboVeiPrimeiroCampo].intValue() == 0) {
                while (qry.next()) {
                    Valor valor = new Valor();
                    if (Global.confCad[Constants.Conf_ComboVeiPlaca].intValue() == 1) {
                        if (Global.confCad[Constants.Conf_ComboVeiDescricao].intValue() == 1) {
                            valor.setAlias(qry.getString(3) + " - " + qry.getString(2));
                        } else {
                            valor.setAlias(qry.getString(3));
                        }
                    } else if (Global.confCad[Constants.Conf_ComboVeiDescricao].intValue() == 1) {
                        valor.setAlias(qry.getString(2));
                    } else {
                        valor.setAlias(qry.getString(3) + " - " + qry.getString(2));
                    }
                    valor.setValor(qry.getObject(1));
                    cmbVeiculo.addItem(valor);
                    ht1.put(qry.getObject(1), i);
                    cmbVeiculoRelat.addItem(valor);
                    ht1Relat.put(qry.getObject(1), i + 1);
                    try {
                        Valor valor1 = new Valor();
                        valor1.setAlias(new String(valor.getAlias()));
                        // A separate Valor keeps the label but carries CODBARRAS as its value;
                        // getInt yields 0 for a null code, and a failure here only skips this
                        // barcode entry, so the barcode combo can hold fewer rows than cmbVeiculo.
                        valor1.setValor(qry.getInt(5));
                        cmbVeiculoBarcode.addItem(valor1);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    Valor valor2 = new Valor();
                    // Vehicles with a null or empty N_CONTROLE are left out of both control-number
                    // combos, which is why those combos keep their own counter j.
                    if ((qry.getString(4) != null) && (!qry.getString(4).equals(""))) {
                        // The label joins control number, plate and name, so control number '12'
                        // with the vehicle above gives '12 / ABC1234 - Van 3'.
                        valor2.setAlias(qry.getString(4) + " / " + qry.getString(3) + " - " + qry.getString(2));
                        valor2.setValor(qry.getObject(1));
                        cmbNControle.addItem(valor2);
                        ht2.put(qry.getObject(1), j++);
                        cmbNControleRelat.addItem(valor2);
                        ht2Relat.put(qry.getObject(1), j);
                    }
                    i++;
                }
            } else {
                // Name-first labels: the same four flag cases give 'Van 3 - ABC1234', 'Van 3',
                // 'Van 3' and 'Van 3 - ABC1234', and the control-number combos show only the
                // control number.
                while (qry.next()) {
                    Valor valor = new Valor();
                    if (Global.confCad[Constants.Conf_ComboVeiPlaca].intValue() == 1) {
                        if (Global.confCad[Constants.Conf_ComboVeiDescricao].intValue() == 1) {
                            valor.setAlias(qry.getString(2) + " - " + qry.getString(3));
                        } else {
                            valor.setAlias(qry.getString(2));
                        }
                    } else if (Global.confCad[Constants.Conf_ComboVeiDescricao].intValue() == 1) {
                        valor.setAlias(qry.getString(2));
                    } else {
                        valor.setAlias(qry.getString(2) + " - " + qry.getString(3));
                    }
                    valor.setValor(qry.getObject(1));
                    cmbVeiculo.addItem(valor);
                    ht1.put(qry.getObject(1), i);
                    cmbVeiculoRelat.addItem(valor);
                    ht1Relat.put(qry.getObject(1), i + 1);
                    try {
                        Valor valor1 = new Valor();
                        valor1.setAlias(new String(valor.getAlias()));
                        valor1.setValor(qry.getInt(5));
                        cmbVeiculoBarcode.addItem(valor1);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    Valor valor2 = new Valor();
                    if ((qry.getString(4) != null) && (!qry.getString(4).equals(""))) {
                        valor2.setAlias(qry.getString(4));
                        valor2.setValor(qry.getObject(1));
                        cmbNControle.addItem(valor2);
                        ht2.put(qry.getObject(1), j++);
                        cmbNControleRelat.addItem(valor2);
                        ht2Relat.put(qry.getObject(1), j);
                    }
                    i++;
                }
            }
            qry.getStatement().close();
            qry.close();
        } catch (Exception e) {
            // The SQL error reaches the caller as an unchecked exception, after the combos were
            // already cleared and partly refilled.
            throw new RuntimeException(e);
        }
    }

    /**
     * Rebuilds the driver combos. Conf_ComboMotPrimCampo chooses both the sort order and whether
     * the label starts with the control number or the name.
     */
    public void preencherComboMotorista() {
        cmbMotorista.removeAllItems();
        cmbMotoristaRelat.removeAllItems();
        cmbMotoristaBarcode.removeAllItems();
        ht3.clear();
        ht6.clear();
        Valor v = new Valor();
        v.setValor(-1);
        v.setAlias("Todos");
        cmbMotoristaRelat.addItem(v);
        cmbMotoristaBarcode.addItem(v);
        try {
            String sql = "";
            // NCONTROLE comes first and drives the order when Conf_ComboMotPrimCampo is 0;
            // otherwise the name comes first and drives it. Only drivers whose INATIVO is null or
            // 'N' are read.
            if (Global.confCad[Constants.Conf_ComboMotPrimCampo].intValue() == 0) {
                sql = "SELECT ID_MOTORISTA, NOME, NCONTROLE, COD_BARRAS FROM FROTA_MOTORISTA\nWHERE (INATIVO IS NULL OR INATIVO = 'N') order by NCONTROLE";
            } else {
                sql = "SELECT ID_MOTORISTA, NOME, NCONTROLE, COD_BARRAS FROM FROTA_MOTORISTA\nWHERE (INATIVO IS NULL OR INATIVO = 'N') order by nome";
            }
            ResultSet qry = acesso.getConexao().createStatement().executeQuery(sql);
            int i = 0;
            while (qry.next()) {
                Valor valor = new Valor();
                if (Global.confCad[Constants.Conf_ComboMotPrimCampo].intValue() == 0) {
                    valor.setAlias(qry.getString(3));
                    // With control number '07' and a driver named 'Motorista A',
                    // Conf_ComboMotNControle 1 gives '07 - Motorista A'; any other value leaves
                    // just '07'.
                    if (Global.confCad[Constants.Conf_ComboMotNControle].intValue() == 1) {
                        valor.setAlias(valor.getAlias() + " - " + qry.getString(2));
                    }
                } else {
                    valor.setAlias(qry.getString(2));
                    // The test is on 0: Conf_ComboMotNome 0 appends the control number, giving
                    // 'Motorista A - 07', while any other value leaves only the name.
                    if (Global.confCad[Constants.Conf_ComboMotNome].intValue() == 0) {
                        valor.setAlias(valor.getAlias() + " - " + qry.getString(3));
                    }
                }
                valor.setValor(qry.getObject(1));
                cmbMotorista.addItem(valor);
                ht3.put(qry.getObject(1), i++);
                // Keyed by name, so two drivers with the same name keep only the id of the one
                // read last.
                ht6.put(qry.getObject(2), qry.getObject(1));
                cmbMotoristaRelat.addItem(valor);
                try {
                    Valor valor1 = new Valor();
                    valor1.setAlias(valor.getAlias());
                    valor1.setValor(qry.getInt(4));
                    // Barcode failures are skipped without a trace, so the barcode combo can lack
                    // drivers that appear in the other two.
                    cmbMotoristaBarcode.addItem(valor1);
                } catch (Exception e1) {
                }
            }
            qry.getStatement().close();
            qry.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        cmbMotorista.setSelectedIndex(-1);
    }

    public void preencherComboPosto() {
        cmbPosto.removeAllItems();
        cmbPostoRelat.removeAllItems();
        ht4.clear();
        Valor v = new Valor();
        v.setValor(-1);
        v.setAlias("Todos");
        cmbPostoRelat.addItem(v);
        try {
            ResultSet qry = acesso.getConexao().createStatement().executeQuery("SELECT ID_POSTO, NOME FROM FROTA_POSTO_ABASTECIMENTO order by nome");
            int i = 0;
            while (qry.next()) {
                Valor valor = new Valor();
                valor.setAlias(qry.getString(2));
                valor.setValor(qry.getObject(1));
                cmbPosto.addItem(valor);
                cmbPostoRelat.addItem(valor);
                ht4.put(qry.getObject(1), i++);
            }
            qry.getStatement().close();
            qry.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        cmbPosto.setSelectedIndex(-1);
    }

    public void preencherComboCombustivel() {
        cmbCombustivel.removeAllItems();
        cmbCombustivelRelat.removeAllItems();
        ht5.clear();
        Valor v = new Valor();
        v.setValor(-1);
        v.setAlias("Todos");
        cmbCombustivelRelat.addItem(v);
        try {
            ResultSet qry = acesso.getConexao().createStatement().executeQuery(
                    "select id_combustivel, nome from frota_combustivel order by nome");
            int i = 0;
            while (qry.next()) {
                Valor valor = new Valor();
                valor.setValor(qry.getInt(1));
                valor.setAlias(qry.getString(2));
                cmbCombustivel.addItem(valor);
                cmbCombustivelRelat.addItem(valor);
                ht5.put(qry.getObject(1), i++);
            }
            qry.getStatement().close();
            qry.close();
        } catch (Exception e) {
        }
    }

    /**
     * Types have no id-to-position table and no selection reset, so cmbTipo keeps its first type
     * selected after a fill; a failure is swallowed.
     */
    public void preencherComboTipo() {
        cmbTipo.removeAllItems();
        cmbTipoRelat.removeAllItems();
        Valor v = new Valor();
        v.setValor(-1);
        v.setAlias("Todos");
        cmbTipoRelat.addItem(v);
        try {
            ResultSet qry = acesso.getConexao().createStatement().executeQuery(
                    "select id_veiculo_tipo, nome from frota_veiculo_tipo order by nome");
            while (qry.next()) {
                Valor valor = new Valor();
                valor.setValor(qry.getInt(1));
                valor.setAlias(qry.getString(2));
                cmbTipo.addItem(valor);
                cmbTipoRelat.addItem(valor);
            }
            qry.getStatement().close();
            qry.close();
        } catch (Exception e) {
        }
    }

    /**
     * Sectors come from FROTA_UNIDADE in id order, not name order, and a failure is swallowed like
     * the type filler's.
     */
    public void preencherComboSetorPri() {
        cmbSetorPri.removeAllItems();
        cmbSetorPriRelat.removeAllItems();
        Valor v = new Valor();
        v.setValor(-1);
        v.setAlias("Todos");
        cmbSetorPriRelat.addItem(v);
        try {
            ResultSet qry = acesso.getConexao().createStatement().executeQuery(
                    "SELECT ID_UNIDADE, NOME FROM FROTA_UNIDADE order by ID_UNIDADE");
            while (qry.next()) {
                Valor valor = new Valor();
                valor.setAlias(qry.getString(2));
                valor.setValor(qry.getObject(1));
                cmbSetorPri.addItem(valor);
                cmbSetorPriRelat.addItem(valor);
            }
            qry.getStatement().close();
            qry.close();
        } catch (Exception e) {
        }
    }

    /**
     * Like the station filler: name order, failures rethrown, and the selection cleared on
     * cmbDespesa at the end.
     */
    public void preencherComboDespesa() {
        cmbDespesa.removeAllItems();
        cmbDespesaRelat.removeAllItems();
        Valor v = new Valor();
        v.setValor(-1);
        v.setAlias("Todos");
        cmbDespesaRelat.addItem(v);
        try {
            ResultSet qry = acesso.getConexao().createStatement().executeQuery(
                    "SELECT ID_DESPESA, NOME FROM FROTA_DESPESA ORDER BY NOME");
            while (qry.next()) {
                Valor valor = new Valor();
                valor.setAlias(qry.getString(2));
                valor.setValor(qry.getObject(1));
                cmbDespesa.addItem(valor);
                cmbDespesaRelat.addItem(valor);
            }
            qry.getStatement().close();
            qry.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        cmbDespesa.setSelectedIndex(-1);
    }

    public JComboBox getComboVeiculo(boolean relat) {
        if (relat)
        {
            return cmbVeiculoRelat;
        }
        else {
            return cmbVeiculo;
        }
    }

    public JComboBox getComboNControle(boolean relat) {
        if (relat)
        {
            return cmbNControleRelat;
        }
        else {
            return cmbNControle;
        }
    }

    public JComboBox getComboMotorista(boolean relat) {
        if (relat)
        {
            return cmbMotoristaRelat;
        }
        else {
            return cmbMotorista;
        }
    }

    public JComboBox getComboPosto(boolean relat) {
        if (relat)
        {
            return cmbPostoRelat;
        }
        else {
            return cmbPosto;
        }
    }

    public JComboBox getComboCombustivel(boolean relat) {
        if (relat)
        {
            return cmbCombustivelRelat;
        }
        else {
            return cmbCombustivel;
        }
    }

    public JComboBox getComboTipo(boolean relat) {
        if (relat)
        {
            return cmbTipoRelat;
        }
        else {
            return cmbTipo;
        }
    }

    public JComboBox getComboSetorPri(boolean relat) {
        if (relat)
        {
            return cmbSetorPriRelat;
        }
        else {
            return cmbSetorPri;
        }
    }

    public JComboBox getComboDespesa(boolean relat) {
        if (relat)
        {
            return cmbDespesaRelat;
        }
        else {
            return cmbDespesa;
        }
    }

    public JComboBox getComboMotBarcode() {
        return cmbMotoristaBarcode;
    }

    public JComboBox getComboVeiculoBarcode() {
        return cmbVeiculoBarcode;
    }

    /**
     * Use the same relat flag as for getComboVeiculo so the stored positions match the combo
     * returned.
     */
    public Hashtable getHashVeiculo(boolean relat) {
        if (relat)
        {
            return ht1Relat;
        }
        else {
            return ht1;
        }
    }

    public Hashtable getHashNControle(boolean relat) {
        if (relat)
        {
            return ht2Relat;
        }
        else {
            return ht2;
        }
    }

    public Hashtable getHashMotorista() {
        return ht3;
    }

    /**
     * Returns the name-to-id table, not positions, so a driver's name can be turned back into an
     * id.
     */
    public Hashtable getHashMotoristaViagem() {
        return ht6;
    }

    public Hashtable getHashPosto() {
        return ht4;
    }

    public Hashtable getHashCombustivel() {
        return ht5;
    }

    /**
     * Suspends the polling thread while the queue editor is open. The editor's callback removes
     * its panel, shows the default page and only then resumes the thread, so no vehicle is locked
     * or freed by the clock while the queue is being edited.
     */
    private void cadastroSolicitacao() {
        threadAtualizaSolicitacao.suspend();
        final FilaCad fila = new FilaCad(acesso);
        fila.setCallback(new Callback() {
            public void acao() {
                FrmPrincipal.this.remove(fila);
                FrmPrincipal.this.exibirCorpoPadrao();
                threadAtualizaSolicitacao.resume();
            }
        });
        exibirPanel(fila, "Cadastro de Filas");
        fila.requestFocus();
    }

    private void veiculoEstatisticaRelat() {
        VeiculoResumoRlt rlt = new VeiculoResumoRlt(this.acesso);
        rlt.setVisible(true);
    }

    /**
     * Fills mnuConsultaPersonalizada from the CONSULTA_PERSONALIZADA rows of the 'FROTA'
     * application, on a background thread with its own transaction. Rows are ordered by menu name,
     * so consecutive rows with the same NOME_MENU share one submenu, and rows without a menu name
     * are added straight to the main menu.
     */
    private void criarMenuConsultasPersonalizadas() {
        new Thread() {
            @Override
            public void run() {
                try {
                    Connection c = acesso.novaTransacao();
                    try {
                        String sql = "select CP.NOME, CP.ID_CONSULTA, CN.NOME AS NOME_MENU \n"
                                + "from CONSULTA_PERSONALIZADA CP\n"
                                + "left join CONSULTA_MENU  CN ON CP.ID_CONSULTA_MENU = CN.ID_CONSULTA_MENU\n"
                                + "where CP.ID_APLICATIVO = " + Util.quotarStr("FROTA") + "\n"
                                + "order by CN.NOME, CP.nome";
                        ResultSet rs = c.createStatement().executeQuery(sql);
                        JMenu subMenu = null;
                        while (rs.next()) {
                            String nomeMenu = rs.getString("NOME_MENU");
                            if (nomeMenu == null) {
                                nomeMenu = "";
                            }
                            // A new submenu starts whenever the name differs from the previous
                            // row's; rows under 'Custos', 'Custos', 'Viagens' give two submenus. A
                            // submenu with an empty name only groups the rows without a menu and
                            // is never added to the bar.
                            if (subMenu == null || !subMenu.getText().equals(nomeMenu)) {
                                subMenu = new JMenu(nomeMenu);
                                subMenu.setFont(mnuConsultaPersonalizada.getFont());
                                if (!subMenu.getText().isEmpty()) {
                                    mnuConsultaPersonalizada.add(subMenu);
                                }
                            }
                            JMenuItem mnu = new JMenuItem(rs.getString(1));
                            mnu.setFont(mnuConsultaPersonalizada.getFont());
                            if (!subMenu.getText().isEmpty()) {
                                subMenu.add(mnu);
                            } else {
                                mnuConsultaPersonalizada.add(mnu);
                            }

                            // Copied into a final local so that each item's listener opens the
                            // query of its own row.
                            final int id_consulta = rs.getInt(2);
                            mnu.addActionListener(new ActionListener() {
                                @Override
                                public void actionPerformed(ActionEvent e) {
                                    // Each click builds a new window for the current exercise,
                                    // month, footer and organ, read from Global at click time
                                    // rather than when the menu was built.
                                    FrmExibirConsultaPersonalizada dlg = new FrmExibirConsultaPersonalizada(
                                            FrmPrincipal.this, acesso, id_consulta, Global.exercicio, "FROTA", Global.Usuario.login,
                                            Global.Competencia.mes, Global.getRodape(), Global.Orgao.id);
                                    dlg.setVisible(true);
                                }
                            });
                        }
                    } finally {
                        // Closed in finally whether the loop ends normally or fails; the catch
                        // below passes any failure to Util.erro with its message.
                        c.close();
                    }
                } catch (Exception ex) {
                    Util.erro("Falha ao criar menu de consultas personalizadas.", ex);
                }
            }
        }.start();
    }

}
