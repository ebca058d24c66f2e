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

/**
 * Janela principal contendo os menus principais do sistema, além de controlar
 * a parte principal da lógica do sistema.
 */
public class FrmPrincipal extends comum.modelo.FrmPrincipal {
        public JMenuItem itemLogoff;
// <editor-fold defaultstate="collapsed" desc=" Design ">
	private JMenuItem itmConsumoSetorRelat;
  private JMenuItem itmManutImportOF;
  private JMenuItem itmRltEntradaCombustivel;
  private JLabel lbSolicitacao1;
  public EddyLinkLabel lbSolicitacao2;
  private JLabel lblCompetencia;
  private JLabel lblData;
  private JLabel lblEstoque;
  private JLabel lblUsuario;
  private JList listManutOF;
  public JMenu mnuCadastro;
  public JMenu mnuMovimentacoes;
  private JMenuBar mnuPrincipal;
  private JPanel pnlCorpo;
  private JPanel pnlCorpoPadrao;
    // </editor-fold> 

    private Acesso acesso;
    private UsuarioPermissao permissao;
    private Thread threadAtualizaSolicitacao;
    private Thread threadRefresh;
    private ArrayList solicitacoes = new ArrayList();

    private static String path_subempenho_permissao = "  ";

    /**
     * Cria a instância da tela principal do aplicativo.
     *
     * @param acesso Fornece a conexão ao banco de dados para realizar as
     * consultas ou outras tarefas necessárias.
     */
    public FrmPrincipal(Acesso acesso) {
        super(Global.getParceiro(), "Eddydata Frota - ver. " + Global.versao.getVersao() + " - " + Global.entidade);
        initComponents();

        this.acesso = acesso;

        exibirStatusPrincipal();

        lblUsuario.setText(Global.Usuario.nome);

        permissao = new UsuarioPermissao(false, acesso);
	permissao.setFontePermissao(new FontePermissaoPadrao(acesso, Global.Usuario.perfil));

	permissao.criarEstrutura(mnuPrincipal);
	// Administrators keep the full menu. Permissions are applied only to other users.
	if (!Global.administrador) {
	    permissao.aplicarEstruturaComponentes(this);
	    permissao.aplicarPermissoes();
	}

	exibirStatusPrincipal();

	setCorpo(pnlCorpo);
	setCorpoPadrao(pnlCorpoPadrao);
	exibirCorpoPadrao();
	criarMenuConsultasPersonalizadas();

	setSize(1024, 768);
	centralizar();
	preencherTodosCombos();
        lbSolicitacao1.setVisible(false);
        lbSolicitacao2.setVisible(false);
        
        
        // Runs verificaTabela, which polls until an error ends it. Started only when confCad[38]
        // is 1.
        threadAtualizaSolicitacao = new Thread() {
            public void run() {
                verificaTabela();
                interrupt();
            }
        };
        // Loads the purchase list once. Started only when confCad[15] is 1.
        threadRefresh = new Thread() {
            public void run() {
                try {
                    refreshListManutOf();
                    interrupt();
                } catch (SQLException ex) {
                    Logger.getLogger(FrmPrincipal.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        if (Global.confCad[38] == 1) {
            threadAtualizaSolicitacao.start();
        }
        if(Global.confCad[15] ==0){
            itmManutImportOF.setEnabled(false);
        }
        if (Global.confCad[15] == 1) {
            threadRefresh.start();
        }
        if(Global.confCad[47] ==0){
            itmConsumoSetorRelat.setVisible(false);
            itmRltEntradaCombustivel.setVisible(false);
        }else{
            itmConsumoSetorRelat.setVisible(true);
            itmRltEntradaCombustivel.setVisible(true);
        }
        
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

        // Adds a 'C' (Consulta) action to the item at path_subempenho_permissao, based on that
        // item's 'S' action.
        Permissao.Item i = p.getItem(path_subempenho_permissao);
        i.addAcao('C', "Consulta", i.getAcao('S'));
    }

    public void atualizarLabelsSolicitacao(){
        // Counts today's pending requests with no filter on stock. Unlike verificaTabela, it
        // leaves out requests that were answered.
        String sql = "select count(id_solicitacao) from frota_solicitacao where baixa is null and DATA_SAIDA="+Util.parseSqlDate(new Date());
        try {
            ResultSet qry = acesso.getConexao().createStatement().executeQuery(sql);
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
    Vector<String> vectorManutOfs = new Vector<String>();
    private void refreshListManutOf() throws SQLException {
        vectorManutOfs.clear();
        // Plate-like token: three word characters, one optional character of any kind, then four
        // digits, e.g. "ABC-1234" or "ABC1234".
        Pattern standard = Pattern.compile("\\b\\w{3}.?\\d{4}\\b");
        // Fallback control number: two word characters, an optional character, then two digits,
        // e.g. "AB-12". It is matched against frota_veiculo.N_Controle in upper case. With no
        // match, the entry gets no plate segment.
        Pattern standard_NControl = Pattern.compile("\\b\\w{2}.?\\d{2}\\b");
        // Only purchases of this year and organ with ID_COMPRA above confCad[43], whose expense
        // code has '39' at positions 7-8 or '3919' at positions 5-8.
        String sql = "SELECT C.ID_COMPRA, C.ID_RCMS, C.DATA, R.OBSERVACAO \n"
                + "FROM COMPRA C \n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = C.ID_SUBELEMENTO \n"
                + "INNER JOIN RCMS R ON R.ID_RCMS = C.ID_RCMS AND R.ID_EXERCICIO = C.ID_EXERCICIO AND R.ID_ORGAO = C.ID_ORGAO\n"
                + "WHERE (SUBSTRING(D.ID_DESPESA FROM 7 FOR 2) = '39' \n"
                + "OR SUBSTRING(D.ID_DESPESA FROM 5 FOR 4) = '3919')\n"
                + "AND C.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND C.ID_COMPRA >" + Global.confCad[43] +"\n"
                + "AND C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "ORDER BY 1";
        Connection c = acesso.novaTransacao();
        try {
            ResultSet qry = c.createStatement().executeQuery(sql);
            while (qry.next()) {
                String[] aux = new String[4];
                aux[0] = qry.getString(1);
                aux[1] = qry.getString(2);
                aux[2] = Util.parseSqlToBrDate(qry.getString(3));
                aux[3] = qry.getString(4);
                // Each entry reads "id_compra - plate - date", or "id_compra - date" when no plate
                // is found.
                String aux_vector = (aux[0] + " - ");
                if (aux[3] != null) {
                    Matcher match = standard.matcher(aux[3]);
                    if (match.find()) {
                        String placa = Util.desmascarar(" .-", match.group());

                        aux_vector = aux_vector + placa + " - ";
                    } else {
                        Matcher match2 = standard_NControl.matcher(aux[3]);
                        if (match2.find()) {
                            String nControle = Util.desmascarar(" .-", match2.group().toUpperCase());
                            sql = "select placa from frota_veiculo where UPPER(N_Controle)=" + Util.quotarStr(nControle);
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
            // Closed in finally so the connection is released even when reading fails.
            c.close();
        }
        // Runs even after a failure and shows whatever entries were gathered before it.
        listManutOF.setListData(vectorManutOfs);
    }
    private void verificaTabela() {
        // Counts today's requests of this stock that are pending or answered without being denied.
        String sql = "select count(id_solicitacao) from frota_solicitacao where (baixa is null or (baixa = 1 and negada is null)) and DATA_SAIDA=" + Util.parseSqlDate(new Date()) + " and id_estoque="+Global.id_estoque;
        SimpleDateFormat spd = new SimpleDateFormat("HH:mm:ss");

        Connection transacao;
        ResultSet qry;
        try {

            transacao = acesso.novaTransacao();
            // Polls until an exception ends the loop. Each pass locks vehicles outside working
            // hours, frees those back on duty and then updates the request labels. The count
            // queries let each update run only when some row matches it.
            while (true) {
                Date d = new Date();
                String hora_atual = spd.format(d);
                
                String sql2 = "select count(id_veiculo) from frota_fila where " +
                        "((inicio > '"+hora_atual+"') or " +
                        "('"+hora_atual+"' BETWEEN saida_almoco and volta_almoco) or " +
                        "(fim < '"+hora_atual+"')) and disponivel=1 and id_estoque="+Global.id_estoque;

                qry = transacao.createStatement().executeQuery(sql2);

                if (qry.next() && qry.getInt(1) > 0) {
                    
                    travarVeiculosAlmoco(hora_atual,transacao);
                }

                qry.getStatement().close();
                qry.close();

                sql2 = "select count(id_veiculo) from frota_fila where " +
                        " (('"+hora_atual+"' BETWEEN inicio and saida_almoco) or " +
                        "('"+hora_atual+"' BETWEEN volta_almoco and fim)) and break=1 and id_estoque="+Global.id_estoque;

                qry = transacao.createStatement().executeQuery(sql2);

                qry.next();

                if (qry.getInt(1) > 0) {
                    liberarVeiculosAlmoco(hora_atual,transacao);
                }

                qry.getStatement().close();
                qry.close();

                qry = transacao.createStatement().executeQuery(sql);
                qry.next();

                if (qry.getInt(1) != 0) {
                    lbSolicitacao1.setVisible(true);
                    lbSolicitacao2.setVisible(true);
                    // Requests are reprocessed only when the count differs from the last pass and
                    // confCad[42] is 1. A zero count resets quantidade_antiga, so the next nonzero
                    // count triggers processing again.
                    if (qry.getInt(1) != Global.quantidade_antiga&&Global.confCad[42] == 1) {
                        Global.quantidade_antiga = qry.getInt(1);
                        verificaRespostas();
                    }
                } else {
                    lbSolicitacao1.setVisible(false);
                    lbSolicitacao2.setVisible(false);
                    Global.quantidade_antiga = 0;
                }

                qry.getStatement().close();

                // confCad[39] is in seconds: a value of 30 waits 30 000 ms between passes.
                Thread.sleep(Global.confCad[39] * 1000);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes unavailable every available vehicle of this stock whose shift has not started, is in
     * its lunch break or has ended at hora_atual. The change is committed at once on the polling
     * connection.
     */
    private void travarVeiculosAlmoco(String hora_atual,Connection transacao) {
       

        // Setting break=1 marks the vehicles locked by this step. liberarVeiculosAlmoco frees only
        // rows with break=1, so a vehicle made unavailable by confirmaSolicitacao, which leaves
        // break untouched, is not freed by it.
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
     * Reverses travarVeiculosAlmoco for vehicles back inside a working period, either from inicio
     * to saida_almoco or from volta_almoco to fim.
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

    

    private void verificaRespostas() {
        Connection transacao = acesso.getConexao();
        String sql = "select count(id_solicitacao) from frota_solicitacao where baixa is null and data_saida=" + Util.parseSqlDate(new Date())+" and id_estoque="+Global.id_estoque;
        ResultSet qry;

        // Stays -1 if the count fails. -1 never equals the list size, but the loop below then adds
        // nothing.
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
            sql = "select USUARIO_NOME, HORA_SAIDA, ID_SOLICITACAO FROM FROTA_SOLICITACAO WHERE baixa is null and data_saida="+Util.parseSqlDate(new Date())+" and id_estoque="+Global.id_estoque+" ORDER BY ordem DESC";

            try {
                qry = transacao.createStatement().executeQuery(sql);

                // Appends rows from the top of the result until the list holds as many entries as
                // the count. Each entry is [HORA_SAIDA, USUARIO_NOME, ID_SOLICITACAO], the order
                // in which respondeSolicitacoes and confirmaSolicitacao read it.
                while (solicitacoes.size() < contagem) {
                    qry.next();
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

             
            // Sorted by departure time so that index 0 holds the earliest request.
            Collections.sort(solicitacoes, new Ordenar_Horario());
         
        }

        respondeSolicitacoes(transacao);
       }

    private void respondeSolicitacoes(Connection transacao) {
        // sem solicitações pendentes não há o que responder
        if (solicitacoes.isEmpty()) {
            return;
        }
        DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // The limit is now plus confCad[41] + 1 minutes. With the clock at 10:00:00 and a value of
        // 5, t is 10:06:00.
        calendar.add(Calendar.MINUTE, Global.confCad[41] + 1);
        String s = dateFormat.format(calendar.getTime());
        String[] time_split = s.split(":");
        // Rebuilt from hour, minute and second so the date part of now is dropped before comparing
        // with the departure times.
        Time t = new Time(Integer.parseInt(time_split[0]), Integer.parseInt(time_split[1]), Integer.parseInt(time_split[2]));
        Time t1 = (Time)((Vector) solicitacoes.get(0)).get(0) ;
        int i = 0;
        // Requests are answered while their departure time falls before the limit t. Each
        // confirmation removes the head of the list, and once the list is empty the get(0) below
        // throws and the method returns.
        while (t.after(t1)) {
            confirmaSolicitacao(dateFormat.format(t1), transacao, i++);
            try{
                t1 = (Time)((Vector) solicitacoes.get(0)).get(0) ;
            }catch(Exception e){
                return;
            }
        }
        
       
        
    }

    private void confirmaSolicitacao(String time, Connection transacao, int i) {
        try{
        int id_solicitacao = (Integer) ((Vector) solicitacoes.get(0)).get(2);
        String usuario_nome = (String) ((Vector) solicitacoes.get(0)).get(1);
        
        // Ordered by ultima_chegada, so the available vehicle that arrived longest ago is assigned
        // first.
        String sql = "select ff.id_veiculo, fv.nome, ff.id_motorista,fm.nome from frota_fila ff " +
               "inner join frota_veiculo fv on ff.id_veiculo=fv.id_veiculo " +
               "inner join frota_motorista fm on ff.id_motorista=fm.id_motorista where ff.disponivel = 1 and ff.id_estoque="+Global.id_estoque+" order by ff.ultima_chegada";

        ResultSet qry = transacao.createStatement().executeQuery(sql);

        if (qry.next()) {
            int id_veiculo = qry.getInt(1);
            String veiculo = qry.getString(2);
            int id_motorista = qry.getInt(3);
            String motorista = qry.getString(4);

            qry.getStatement().close();
            qry.close();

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

            // Clears only disponivel and leaves break as it is, so the lunch release step does not
            // free an assigned vehicle.
            sql = "update frota_fila set disponivel = 0 where id_veiculo=" + id_veiculo + " and id_motorista=" + id_motorista+" and id_estoque="+Global.id_estoque;
            Statement s = transacao.createStatement();
            s.executeUpdate(sql);

            s.close();

            // Removed before the commit. respondeSolicitacoes reads the next request from index 0
            // after this call.
            solicitacoes.remove(0);

            transacao.commit();
            
            // The report is printed after the commit, so a failure here leaves the assignment in
            // place.
            try {
                sql = "select interessado, destino, motivo, obs, hora from frota_solicitacao where id_solicitacao=" + id_solicitacao+" and usuario_nome=? and id_estoque="+Global.id_estoque;
                PreparedStatement psConsulta = transacao.prepareStatement(sql);
                psConsulta.setString(1, usuario_nome);
                qry = psConsulta.executeQuery();
                qry.next();
                String[] param_vet = new String[8];
                SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
                param_vet[0] = formato.format(new Date());
                param_vet[1] = qry.getString(1);
                param_vet[2] = qry.getString(2);
                param_vet[3] = qry.getString(3);
                param_vet[4] = veiculo;
                param_vet[5] = motorista;
                // Slots 6 and 7 take columns 5 (hora) and 4 (obs), in that order.
                param_vet[6] = qry.getString(5);
                param_vet[7] = qry.getString(4);
                RptSolicitacao rpt = new RptSolicitacao(false, param_vet);
                rpt.emitir(false);
                qry.getStatement().close();
                } catch (Exception ex) {
                    
                    ex.printStackTrace();
                }
        }else{
            // With no available vehicle, the request is closed as denied with the text from
            // confSolicitacao[1] and removed from the list like an answered one.
            sql = "update frota_solicitacao set "
                    + " BAIXA = 1, "
                    + " NEGADA = 1, "
                    + " OBS = " + Util.quotarStr(Global.confSolicitacao[1])
                    + " WHERE ID_SOLICITACAO = "
                    + id_solicitacao + " and USUARIO_NOME=? and id_estoque="+Global.id_estoque;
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
     * Orders request entries by departure time, earliest first. Entries with a null time go after
     * all others.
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

        lblCompetencia.setText("Exercício de " + Global.Competencia.ano);

        lblEstoque.setText(Global.Orgao.nome);

        String sql = "SELECT ID_ESTOQUE, NOME FROM ESTOQUE WHERE ID_ESTOQUE = " + Global.id_estoque;
        EddyDataSource.Query qry = this.acesso.newQuery(sql);

        // When the stock is not found, lblEstoque keeps the organ name set above.
        if (qry.next()) {
            lblEstoque.setText(qry.getInt(1) + " - " + qry.getString(2));
        }
    }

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
        super.exibirCorpoPadrao();

        
            mnuCadastro.setEnabled(true);

            mnuMovimentacoes.setEnabled(true);

            AtualizaStatusPrincipal();
            // Lets the main window be closed again once the default body is shown.
            Global.podeFecharJanelaPrincipal = true;
            this.itemLogoff.setEnabled(true);

    }
}
