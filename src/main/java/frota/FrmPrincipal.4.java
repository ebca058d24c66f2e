package frota;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import comum.cadastro.Exercicio;
import comum.cadastro.Seguradora;
import comum.consulta.DlgConsultaRotinaUsuario;

import contabil.consultapersonalizada.ConsultaMenu;
import contabil.consultapersonalizada.FrmConsultaPersonalizada;
import eddydata.usuario.v2.UsuarioCad;

/**
 * Main window of the frota module, built on comum.modelo.FrmPrincipal. Menu items and side links
 * only forward to private methods, and each of those builds one screen and shows it with
 * exibirPanel.
 */
public class FrmPrincipal extends comum.modelo.FrmPrincipal
{
    private Acesso acesso;               //conexao com o banco de dados
    /**
     * Only pararThread touches this thread here, so it must be assigned before pararThread is
     * called or that call fails with a NullPointerException.
     */
    private Thread threadAtualizaSolicitacao;

    /**
     * The handlers below do nothing but forward. Several menu items and side links lead to the
     * same method, so renaming or removing a screen method means changing every handler that calls
     * it.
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
     * The label and the itmSolicitacoes menu item both open respostaSolicitacao, so a change there
     * affects both.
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

    /**
     * labLink16, itmConfigCad and itmConfigCadActionPerformed1 all open ConfigCad.
     */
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

    /**
     * This runs after the window has closed. When Global.podeFecharJanelaPrincipal is false it
     * throws out of the event handler, so the close event ends in a RuntimeException instead of
     * returning normally.
     */
    private void formWindowClosed(java.awt.event.WindowEvent evt)
    {
        // Closing passes through quietly only while the global flag is true, so whatever allows
        // the close has to set it before dispose or close is triggered.
        if(!Global.podeFecharJanelaPrincipal)
        {
            throw new RuntimeException("Fechamento da janela principal cancelado.");
        }
    }

    private void itmManutImportOFActionPerformed(java.awt.event.ActionEvent evt)
    {
        cadastroManutencao();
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
        // The audit query is limited to the "FROTA" routine tag and the current Global.exercicio,
        // so other modules and other years are not listed.
        DlgConsultaRotinaUsuario dlg = new DlgConsultaRotinaUsuario(this,acesso,"FROTA",Global.exercicio);
        dlg.setVisible(true);
    }

    private void itmSeguradoraActionPerformed(java.awt.event.ActionEvent evt)
    {
        cadastroSeguradora();
    }

    private void lblUsuarioMouseClicked(java.awt.event.MouseEvent evt)
    {
        // The user id is read from USUARIO by login on every click, not cached. The login goes
        // through Util.quotarStr before it is joined into the SQL text, so that quoting must stay
        // if the query changes. If no row matches, the result depends on getPrimeiroValorInt.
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
        // Report failures are only printed to the error stream. The user gets no dialog, and the
        // menu stays usable afterwards.
        try
        {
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
        // The shared callback goes to the consultation menu, so that screen leaves the same way
        // the cadastro screens do.
        ConsultaMenu pan = new ConsultaMenu(acesso, callback, "FROTA");
        exibirPanel(pan, "Menu Consulta");
    }

    private void itemConsultaPersonalizadaActionPerformed(java.awt.event.ActionEvent evt)
    {
         // This opens its own frame instead of a panel in the main body. The -1 and "" arguments
         // are passed as they stand.
         FrmConsultaPersonalizada frmConsultaPersonalizada = new FrmConsultaPersonalizada(this, acesso, Global.exercicio, "FROTA", Global.Usuario.login,-1,"",Global.Orgao.id);
         // The callback must be set before setVisible so it is in place when the frame first fires
         // it.
         frmConsultaPersonalizada.setCallback
         (
           new Callback()
           {
               @Override
               public void acao()
               {
                   // When the personalised-query frame calls back, the whole session logs off, not
                   // just that frame.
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
     * Focus is requested only after exibirPanel has put the panel into the window, because Swing
     * focus requests on a component not yet displayed do not take effect. Every cadastro method
     * below keeps this order.
     */
    private void cadastroTipoInfracao()
    {
        TipoInfracao inf = new TipoInfracao(acesso, callback);
        exibirPanel(inf, "Tipo de Infração");
        inf.requestFocus();
    }
    private void cadastroInfracao()
    {
        // Only Infracao among the traffic screens is scoped by Global.Orgao.id.
        Infracao inf = new Infracao(acesso, callback, Global.Orgao.id);
        exibirPanel(inf, "Infração de Trânsito");
        inf.requestFocus();
    }

    private void cadastroExercicio()
    {
        // Exercicio gets its own callback instead of the shared one. When it fires, the default
        // body is restored through exibirCorpoPadrao.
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
      * This report is a modal-style dialog and not a panel, so it does not replace the current
      * body.
      */
     private void exibirRptExtratoPassagem()
     {
        DlgExtratoPassagem rlt = new DlgExtratoPassagem(acesso);
        rlt.setVisible(true);
     }

    private void exibirImportarPraca()
    {
         // The import screens receive the frame itself as well as acesso, as their owner.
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
        // Like the other cadastro screens, it receives the login, the "FROTA" tag and
        // Global.administrador, all read from the globals when the screen opens. Changes to them
        // later do not reach a panel that is already open.
        KmManual mot = new KmManual(acesso, callback, Global.Usuario.login, "FROTA", Global.administrador);
        this.exibirPanel(mot, "Alteração de Quilometragem");
        mot.requestFocus();
    }
    /**
     * This stops the solicitation thread directly with Thread.stop. The field is never cleared
     * afterwards, so a second call goes to the same, already stopped thread.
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
     * A new Combustivel panel is built on each call, so reopening the screen drops any unsaved
     * state of the previous instance.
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

    /**
     * Seguradora comes from comum.cadastro and only takes acesso and the callback, without login
     * or admin flag.
     */
    private void cadastroSeguradora()
    {
        Seguradora des = new Seguradora(acesso, callback);
        exibirPanel(des, "Despesas");
        des.requestFocus();
    }
    private void cadastroMotorista()
    {
        Motorista mot = new Motorista(acesso, callback, Global.Usuario.login, "FROTA", Global.administrador);
        exibirPanel(mot, "Motoristas");
        mot.requestFocus();
    }
    /**
     * The tank entry screen is what the menu labels as fuel stock entry; it is built from the
     * Tanque class.
     */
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
    /**
     * Manutencao and Manutencao2 are separate screens, one titled for parts and one for services,
     * each with its own menu item.
     */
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
}
