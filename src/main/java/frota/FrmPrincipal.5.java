package frota;

import componente.Acesso;
import componente.Callback;
import componente.Util;
import java.util.Hashtable;
import javax.swing.JComboBox;

@SuppressWarnings("serial")
public class FrmPrincipal extends comum.modelo.FrmPrincipal {

    /**
     * Passed as is to every screen and report opened from this window.
     */
    private Acesso acesso;
    private Thread threadAtualizaSolicitacao;
    private Thread threadRefresh;

    @SuppressWarnings("unchecked")
    private void cadastroTaxas() {
        // Every cadastro screen is built new on each menu action, with the shared access object,
        // the shared callback, the logged user, the "FROTA" module tag and the administrator flag.
        // It is then shown in the body and given focus. No instance is kept between calls.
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
     * Reports are not placed in the body panel. Each action builds a new report object with only
     * the access object and makes it visible by itself, so opening one twice gives two instances.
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
     * Each menu flips its own enabled state instead of being set to a value. Two calls bring back
     * the first state. A menu that starts out of step with the others stays out of step.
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

    private void ConfigCad() {
        // Configuracao gets its own callback instead of the shared one, so that saving settings
        // can also reset the body and the background threads.
        Configuracao config = new Configuracao(acesso, new Callback() {
            @Override
            public void acao() {
                // The default body is restored and both solicitation labels are hidden on every
                // close, whatever the settings now hold. Anything that needs them shown again has
                // to do it itself.
                exibirCorpoPadrao();
                lbSolicitacao1.setVisible(false);
                lbSolicitacao2.setVisible(false);
                // Closing the configuration screen re-reads the settings. Index 38 set to 1 lets
                // the solicitation updater run again, and only if that thread reports itself
                // interrupted.
                if (Global.confCad[38] == 1 && threadAtualizaSolicitacao.isInterrupted()) {
                    threadAtualizaSolicitacao.start();
                }
                // Index 15 of the same settings array gates the refresh thread. Only the exact
                // value 1 counts here.
                if (Global.confCad[15] == 1 && threadRefresh.isInterrupted()) {
                    threadRefresh.start();
                }
            }
        }, Global.Usuario.login, "FROTA", Global.administrador);
        exibirPanel(config, "Configurações");
        config.requestFocus();
    }

    private void trocaPneu() {
        // Index 18 of the settings array gates both the tyre screen and the tyre report. Any value
        // other than 1 only shows the alert and opens nothing.
        if (Global.confCad[18] == 1) {
            Pneu pne = new Pneu(acesso, callback, Global.Usuario.login, "FROTA", Global.administrador);
            exibirPanel(pne, "Troca de Pneus");
            pne.requestFocus();
        } else {
            Util.mensagemAlerta("Controle de pneus está desabilitado!");
        }
    }

    private void pneuRelat() {
        // Same tyre switch as trocaPneu. Keep both checks in step so the report is not reachable
        // while the screen is blocked.
        if (Global.confCad[18] == 1) {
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
     * Unlike SwapMenus, this sets the supplier link, its description and its menu item to the same
     * given state, so repeated calls with the same flag change nothing.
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
    
    /**
     * The combos come in pairs, one for screens and one with the Relat suffix for reports, and a
     * few have a Barcode variant. Filling one does not fill the other.
     */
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
    private Hashtable ht1 = new Hashtable();
    private Hashtable ht1Relat = new Hashtable();
    private Hashtable ht2 = new Hashtable();
    private Hashtable ht2Relat = new Hashtable();
    private Hashtable ht3 = new Hashtable();
    private Hashtable ht4 = new Hashtable();
    private Hashtable ht5 = new Hashtable();
    private Hashtable ht6 = new Hashtable();
    private javax.swing.JMenuItem itemConsultaPersonalizada;
    public javax.swing.JMenuItem itemLogoff;
    private javax.swing.JMenuItem itmAgendamento;
    private javax.swing.JMenuItem itmAuditoria;
    private javax.swing.JMenuItem itmCartaoMot;
    private javax.swing.JMenuItem itmCartaoVei;
    private javax.swing.JMenuItem itmCombustivel;
    private javax.swing.JMenuItem itmConAnt;
    private javax.swing.JMenuItem itmConfigCad;
    private javax.swing.JMenuItem itmConsumo;
    private javax.swing.JMenuItem itmConsumoRelat;
    private javax.swing.JMenuItem itmConsumoSetorRelat;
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
    private javax.swing.JMenuItem itmManutImportOF;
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
    private javax.swing.JMenuItem itmRltEntradaCombustivel;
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
    private javax.swing.JLabel lbSolicitacao1;
    public componente.EddyLinkLabel lbSolicitacao2;
    private javax.swing.JLabel lblCompetencia;
    private javax.swing.JLabel lblData;
    private javax.swing.JLabel lblEstoque;
    private javax.swing.JLabel lblUsuario;
    private javax.swing.JList listManutOF;
    public javax.swing.JMenu mnuCadastro;
    private javax.swing.JMenu mnuCartoes;
    public javax.swing.JMenu mnuConfiguracoes;
    private javax.swing.JMenu mnuConsultaPersonalizada;
    private javax.swing.JMenu mnuConsumo;
    private javax.swing.JMenu mnuGraficos;
    private javax.swing.JMenu mnuImportaTxt;
    private javax.swing.JMenu mnuManutencao;
    public javax.swing.JMenu mnuMovimentacoes;
    private javax.swing.JMenu mnuOleos;
    private javax.swing.JMenu mnuPedagio;
    private javax.swing.JMenuBar mnuPrincipal;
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
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JPanel pnlCorpoPadrao;
    private javax.swing.JPanel pnlStatusBar;
    // End of variables declaration//GEN-END:variables

    public void preencherTodosCombos(){
        // Only 0 disables the import item; any other value enables it. A value of 2 would enable
        // this item, yet the configuration callback would not start the refresh thread, because
        // that check wants exactly 1.
        if (Global.confCad[15] == 0) {
            itmManutImportOF.setEnabled(false);
        } else {
            itmManutImportOF.setEnabled(true);
        }

        // Every combo is refilled on each call, and the import item's state is read again from the
        // current settings before that.
        preencherCombosVeiculo();
        preencherComboCombustivel();
        preencherComboDespesa();
        preencherComboMotorista();
        preencherComboPosto();
        preencherComboSetorPri();
        preencherComboTipo();
        
    }
    
}
