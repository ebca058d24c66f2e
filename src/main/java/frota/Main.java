/*
 * Starts the application: main checks registration, sends stderr to an error log that also echoes
 * to stdout, loads acesso.ini into Global.propriedades and shows a splash whose callback opens the
 * login window. The login subclass adds a body with órgão and exercício choices, runs jar and
 * structure updates right after connecting, and requires both choices before login. After login it
 * checks for a web update in the background, fills the Global user, stock, órgão and configuration
 * state that other screens read, then opens FrmPrincipal. atualizaConfiguracao loads the
 * configuration row into Global.confCad, confConsumo and confSolicitacao.
 */
package frota;

import componente.Acesso;
import componente.Callback;
import componente.InfoComponente;
import componente.Parceiro;
import componente.Propriedades;
import componente.Util;

import comum.basedados.Atualizacoes2;

import eddydata.atualizador.AtualizacaoBd;
import eddydata.atualizador.Atualizador;
import eddydata.errorlog.ErrorLog;
import eddydata.modelo.Login2;
import eddydata.modelo.Splash;
import eddydata.modelo.abstrato.ModeloAtualizarEstruturaBdAbstrato;
import eddydata.registro.Registro;
import eddydata.registro.RegistroException;

import ireport_lib.Info;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class Main {

    /**
     * Command-line arguments kept by main so that exibirLogin, run later from the splash callback,
     * can pass them on to the login window.
     */
    private static String[] param;

    public static void exibirLogin(final Propriedades propriedades) {
        // Structure-update hook handed to the login window; any exception from Atualizacoes2
        // becomes an error message instead of propagating.
        final ModeloAtualizarEstruturaBdAbstrato atualizarEstruturaBd = new ModeloAtualizarEstruturaBdAbstrato() {

            public void atualizar(Acesso acesso) {
                try {
                    new Atualizacoes2(acesso);

                } catch (Exception e) {
                    Util.mensagemErro(e.getMessage());
                }
            }
        };

        // The anonymous subclass overrides four hooks; aposConectar, permitirLogar and aposLogar
        // all use corpoLogin, which only aposInstanciar creates, so they rely on it having run
        // first.
        new Login2("Vetorsis Frota",
                propriedades, "FROTA",
                Global.versao, Global.versaoMinima,
                atualizarEstruturaBd, param) {

            private CorpoLogin corpoLogin;
            // Kept as a field because the background thread in aposLogar reuses the updater built
            // in atualizar to look for web updates.
            private Atualizador atualizador;

            // Registers one AtualizacaoBd per jar, all sharing the updater's transaction, and runs
            // them together in a single atualizar call at the end; java-json.jar is fetched
            // directly instead.
            private void atualizar(Acesso acesso) {
                
                atualizador = new Atualizador(acesso,
                                              Global.versao);

                // The application jar and comum_administracao.jar are both registered under the
                // FROTA id with Global.versao; componente.jar uses the component's own id and
                // version.
                AtualizacaoBd upt = new AtualizacaoBd(
                                                      atualizador.getTransacao(),
                                                      "FROTA",
                                                      "./frota.jar",
                                                      Global.versao.getIntValue());
                atualizador.addAtualizacao(upt);

                upt = new AtualizacaoBd(atualizador.getTransacao(),
                                        InfoComponente.getId_aplicativo(),
                                        "./lib/componente.jar",
                                        InfoComponente.getVersaoComponente().getIntValue());
                atualizador.addAtualizacao(upt);
                upt = new AtualizacaoBd(atualizador.getTransacao(),
                                        "FROTA", 
                                        "./lib/comum_administracao.jar",
                                        Global.versao.getIntValue());
                atualizador.addAtualizacao(upt);
                
                
                
                //Atualiza java-json.jar
                try {
                    // Download the file.
                    File arquivoJava = new File("./lib/java-json.jar");
                    // The download is written to a .tmp file first and only replaces the real jar
                    // through Files.move once complete, so an interrupted transfer leaves the
                    // existing jar untouched.
                    File arquivoTemp = new File("./lib/java-json.jar.tmp");
                    // The update server comes from acesso.ini (url_atualizacao), so a test or a
                    // local start points it at this machine.
                    URL url = new URL(propriedades.getProperty("url_atualizacao", "https://atualizacao.example")
                            + "/atualizacao_javase/contabil_dev/sqlserver/java-json.jar");
                    InputStream entrada = url.openStream();
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(arquivoTemp);
                        // Copies in 4096-byte chunks until read returns -1 at end of stream.
                        byte[] buffer = new byte[4096];
                        int readCount;
                        while ((readCount = entrada.read(buffer)) != -1) {
                            fos.write(buffer, 0, readCount);
                        }
                    } finally {
                        // Both streams are closed even when copying throws; entrada is non-null
                        // here because openStream has already returned.
                        entrada.close();
                        if (fos != null) {
                            fos.close();
                        }
                    }
                    Files.move(arquivoTemp.toPath(), arquivoJava.toPath(), StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException io) {
                    // Only IOException is handled (a malformed URL is one too): the partial temp
                    // file is deleted, the error printed, and startup continues with whatever jar
                    // is already there.
                    new File("./lib/java-json.jar.tmp").delete();
                    System.out.println("Erro -> " + io);
                }
                //fim da atualização de java-json.jar

                Integer versao_ireport = null;
                String idIREPORT = "IREPORT";
                // Loading ireport_lib.Info through the system class loader tests whether the
                // report library is present; when it is not found, versao_ireport becomes -1.
                try {
                    ClassLoader.getSystemClassLoader().
                            loadClass("ireport_lib.Info");
                    versao_ireport = Info.getVersaoIReport().getIntValue();
                } catch (ClassNotFoundException ex) {
                    versao_ireport = -1;
                }

                // Every report jar below is registered under the IREPORT id with the version found
                // above.
                upt = new AtualizacaoBd(atualizador.getTransacao(),
                                        idIREPORT,
                                        "./lib/ireport_lib.jar",
                                        versao_ireport);
                atualizador.addAtualizacao(upt);
                upt = new AtualizacaoBd(atualizador.getTransacao(),
                                        idIREPORT,
                                        "./lib/barbecue-1.5-beta1.jar",
                                        versao_ireport);
                atualizador.addAtualizacao(upt);
                upt = new AtualizacaoBd(atualizador.getTransacao(),
                                        idIREPORT,
                                        "./lib/commons-beanutils-1.8.0.jar",
                                        versao_ireport);
                atualizador.addAtualizacao(upt);
                upt = new AtualizacaoBd(atualizador.getTransacao(),
                                        idIREPORT,
                                        "./lib/commons-collections-3.2.1.jar",
                                        versao_ireport);
                atualizador.addAtualizacao(upt);
                upt = new AtualizacaoBd(atualizador.getTransacao(),
                                        idIREPORT,
                                        "./lib/commons-digester-1.7.jar",
                                        versao_ireport);
                atualizador.addAtualizacao(upt);
                upt = new AtualizacaoBd(atualizador.getTransacao(),
                                        idIREPORT,
                                        "./lib/commons-javaflow-20060411.jar",
                                        versao_ireport);
                atualizador.addAtualizacao(upt);
                upt = new AtualizacaoBd(atualizador.getTransacao(),
                                        idIREPORT,
                                        "./lib/commons-logging-1.1.jar",
                                        versao_ireport);
                atualizador.addAtualizacao(upt);
                upt = new AtualizacaoBd(atualizador.getTransacao(),
                                        idIREPORT,
                                        "./lib/iText-2.1.0.jar",
                                        versao_ireport);
                atualizador.addAtualizacao(upt);
                upt = new AtualizacaoBd(atualizador.getTransacao(),
                                        idIREPORT,
                                        "./lib/jasperreports-3.6.0.jar",
                                        versao_ireport);
                atualizador.addAtualizacao(upt);
                upt = new AtualizacaoBd(atualizador.getTransacao(),
                                        idIREPORT,
                                        "./lib/jcommon-1.0.15.jar",
                                        versao_ireport);
                atualizador.addAtualizacao(upt);
                upt = new AtualizacaoBd(atualizador.getTransacao(),
                                        idIREPORT,
                                        "./lib/jdt-compiler-3.1.1.jar",
                                        versao_ireport);
                atualizador.addAtualizacao(upt);
                upt = new AtualizacaoBd(atualizador.getTransacao(),
                                        idIREPORT,
                                        "./lib/jfreechart-1.0.12.jar",
                                        versao_ireport);
                atualizador.addAtualizacao(upt);
                upt = new AtualizacaoBd(atualizador.getTransacao(),
                                        idIREPORT,
                                        "./lib/poi-3.2-FINAL-20081019.jar",
                                        versao_ireport);
                atualizador.addAtualizacao(upt);
                
                // SQL and IO failures are printed and shown to the user; atualizar then returns
                // and aposConectar carries on filling the combos.
                try {
               
                    atualizador.atualizar();
                } catch (SQLException ex) {
                    ex.printStackTrace();
                    Util.mensagemErro("Falha na atualização do sistema.\n\nCausa: '" + ex.getMessage() + "'");
                } catch (IOException ex) {
                    ex.printStackTrace();
                    Util.mensagemErro("Falha na atualização do sistema.\n\nCausa: '" + ex.getMessage() + "'");
                }
            }

            @Override
            public void aposConectar(Acesso acesso, Connection transacao) {
                // The update pass runs before the combos are filled from the same transaction; the
                // login animation starts last.
                atualizar(acesso);          

                corpoLogin.preencherCombos(transacao);
                super.iniciarAnimacao();
            }

            @Override
            public boolean permitirLogar() {
                // The órgão check comes first, so when both are missing only the órgão alert
                // appears and login is refused.
                if (corpoLogin.getOrgao() == null) {
                    Util.mensagemAlerta("Selecione um órgão!");
                    return false;
                }

                if (corpoLogin.getExercicio() == null) {
                    Util.mensagemAlerta("Selecione um exercício!");
                    return false;
                }
                return true;
            }

            @Override
            protected void aposInstanciar() {
                // The body is added as the extra area, the window is grown by its height, and
                // pack() then recomputes the final size.
                corpoLogin = new CorpoLogin(this);
                setExtra(corpoLogin);
                corpoLogin.setVisible(true);
                setSize(getWidth(), getHeight() + corpoLogin.getHeight());
                pack();
                super.aposInstanciar();
            }

            @Override
            public void aposLogar(final Acesso acesso,
                    Connection c,
                    int id_usuario,
                    int id_perfil) {
                // The web update check runs on its own thread so the main window opens without
                // waiting; if the user accepts, atualizarViaWeb runs on that thread and any error
                // is only printed.
                new Thread() {

                    @Override
                    public void run() {
                        try {
                            if (atualizador.possuiAtualizacaoWeb()) {
                                if (Util.confirmado(
                                        "Existe uma nova versão do sistema disponível na Web! Deseja atualizar agora?")) {
                                    atualizador.atualizarViaWeb();
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                }.start();

                corpoLogin.salvarPropriedades();
                // A profile id of zero or less marks an administrator; KmManual.condicoesSqlGrid
                // skips its stock filter for such users.
                Global.administrador = (id_perfil <= 0);
                Global.Usuario.perfil = id_perfil;
                String sql = "select NOME, LOGIN from USUARIO where ID_USUARIO = " + id_usuario;
                // Any SQLException from this lookup is rethrown unchecked, so aposLogar stops
                // before the main window opens.
                try {
                    ResultSet rs = c.createStatement().executeQuery(sql);
                    rs.next();
                    Global.Usuario.nome = rs.getString(1);
                    Global.Usuario.login = rs.getString(2);
                    rs.getStatement().close();
                } catch (SQLException ex) {
                    throw new RuntimeException(ex);
                }
                // The selected exercício must be an Integer, otherwise this cast throws
                // ClassCastException.
                Global.exercicio = (Integer) corpoLogin.getExercicio();
                try {
                    //BUSCA O ESTOQUE QUE O USUÁRIO FOI DESIGNADO
                    sql = "select ID_ESTOQUE, ID_UNIDADE from ADMINISTRACAO_USUARIO where ID_USUARIO = "
                            + id_usuario + " and ID_EXERCICIO = " + Global.exercicio;
                    ResultSet rs = c.createStatement().executeQuery(sql);
                    Global.id_estoque = 0; // a previous session's stock is not kept
                    if (rs.next()) {
                        Global.id_estoque = rs.getInt("ID_ESTOQUE");
                    }
                   
                    // A missing row or a stock id of zero or less only warns; login continues with
                    // id_estoque at that value, and the KmManual filter uses it as is.
                    if (Global.id_estoque<=0){
                        Util.mensagemAlerta("Atenção, usuário sem estoque definido!");        
                    }
                    rs.getStatement().close();
                    // The órgão id is stored as text and quoted in SQL; Orgao.nome keeps its
                    // earlier value when no row matches.
                    Global.Orgao.id = corpoLogin.getOrgao().toString();
                    sql = "select NOME from CONTABIL_ORGAO where ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
                    rs = c.createStatement().executeQuery(sql);
                    if (rs.next()) {
                        Global.Orgao.nome = rs.getString(1);
                    }
                    rs.getStatement().close();

                    //busca configurações
                    atualizaConfiguracao(acesso);
                } catch (SQLException ex) {
                    throw new RuntimeException(ex);
                }
                Global.Competencia.ano = Global.exercicio;

                try {
                    FrmPrincipal principal = new FrmPrincipal(acesso);
                    Global.principal = principal;
                    principal.setVisible(true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Util.mensagemErro("Falha ao abrir o sistema.\n\nCausa: '" + ex.getMessage() + "'");
                }

            }
        };


    }

    /**
     * Reads configuration row 1 into 49 integer flags indexed by the Constants positions used
     * elsewhere, such as Conf_AssociarFrotaAlmoxarifado in KmManual. On any exception every flag
     * becomes 0, so checks of the form == 1 turn off, and confConsumo and confSolicitacao may keep
     * earlier values.
     */
    public static void atualizaConfiguracao(Acesso acesso) {
        Integer[] vet = new Integer[49];
        String sql = "select * from FROTA_CONFIGURACAO WHERE ID_CONFIGURACAO=1";
        Statement st = null;

        try {
            st = acesso.getConexao().createStatement();
            ResultSet qry = st.executeQuery(sql);
            qry.next();

            // The mapping skips result columns: vet[0..15] come from columns 2 to 17, vet[16..40]
            // from columns 20 to 44 (i+4, so vet[16] is column 20 and vet[40] column 44), and
            // vet[41..48] from 47 to 54. Column 1 is not read; 18, 19, 45 and 46 are read below.
            // SQL NULL reads as 0 through getInt.
            for (int i = 0; i < 16; i++) {
                vet[i] = qry.getInt(i + 2);
            }

            for (int i = 16; i < 41; i++) {
                vet[i] = qry.getInt(i + 4);
            }

            vet[41] = qry.getInt(47);
            vet[42] = qry.getInt(48);
            vet[43] = qry.getInt(49);
            vet[44] = qry.getInt(50);
            vet[45] = qry.getInt(51);
            vet[46] = qry.getInt(52);
            vet[47] = qry.getInt(53);
            vet[48] = qry.getInt(54);
            
            //data consumo
            SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd");
            // Columns 18 and 19 form the consumption date range; a null end defaults to the day
            // after today in yyyy-MM-dd form, and a null start leaves Global.confConsumo
            // unchanged.
            if (qry.getDate(18) != null) {
                String[] d = new String[2];
                d[0] = qry.getString(18);
                if (qry.getDate(19) != null) {
                    d[1] = qry.getString(19);
                } else {
                    Calendar c = new GregorianCalendar();
                    c.add(Calendar.DATE, 1);
                    d[1] = formato.format(c.getTime());
                }
                Global.confConsumo = d;
            }

            // Columns 45 and 46 are stored as text in Global.confSolicitacao.
            String[] vetor = new String[2];
            vetor[0] = qry.getString(45);
            vetor[1] = qry.getString(46);
            Global.confSolicitacao = vetor;
            qry.getStatement().close();
            qry.close();
        } catch (Exception e) {
            e.printStackTrace();
            Arrays.fill(vet, 0);
        } finally {
            if (st != null) {
                try {
                    st.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }

        // Assigned after the finally block, so Global.confCad receives either the loaded flags or
        // the all-zero array.
        Global.confCad = vet;

    }


    public static void main(String[] args) {
        param = args;
        try {
            // A registration failure shows a message and exits with status 0 before the error log
            // or login start.
            Registro reg = new Registro(634532, "frota", 93);
            Global.entidade = reg.getNomeEntidade();
            // getIdParceiro is used directly as an index into Parceiria.values(), so it must be a
            // valid ordinal of that enum.
            Global.setParceiro(new Parceiro(Parceiro.Parceiria.values()[reg.getIdParceiro()]));
        } catch (RegistroException ex) {
            Util.mensagemErro("Falha no registro do sistema.\n\nCausa: '" + ex.getMessage() + "'");
            System.exit(0);
        }
        try {
            FileOutputStream fos = ErrorLog.iniciarErrorlog("FROTA", Global.versao, Global.entidade, null);
            // System.err is replaced by a stream into the error log file whose write also copies
            // each chunk to System.out; if opening the log fails, the original System.err stays in
            // place.
            System.setErr(new PrintStream(fos) {

                @Override
                public void write(byte[] buf, int off, int len) {
                    super.write(buf, off, len);
                    System.out.write(buf, off, len);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
       
        final Propriedades propriedades = new Propriedades("acesso.ini");
        
        try {

            // A missing or unreadable acesso.ini is only printed; startup continues with whatever
            // propriedades holds.
            propriedades.carregar();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        Global.propriedades = propriedades;

        Callback aposExibirSplash = new Callback() {

            public void acao() {
                exibirLogin(propriedades);
            }
        };

        String caminhoSplash = "/img/splash.png";

        // The splash receives the callback that calls exibirLogin, so the login window is opened
        // by the splash, not by main directly.
        Splash splash = new Splash(caminhoSplash, 3000, aposExibirSplash);
        splash.setVisible(true);
    }
}
