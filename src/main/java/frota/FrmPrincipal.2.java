package frota;

import componente.Acesso;
import componente.Callback;
import comum.cadastro.OrgaoPublico;
import comum.cadastro.UsuarioAdministracaoCad;
import eddydata.UsuarioPermissao;
import eddydata.usuario.v2.DlgUsuario;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Tela Principal
 */
public class FrmPrincipal extends comum.modelo.FrmPrincipal {

    private Acesso acesso;
    private UsuarioPermissao permissao;
    private Thread threadRefresh;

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
     * This is the callback handed to the forms opened from this window, so each of them triggers
     * it when it finishes.
     */
    private Callback callback = new Callback() {

        public void acao() {
            cmbVeiculo.setSelectedItem(-1);
            cmbVeiculoRelat.setSelectedItem(-1);
            cmbVeiculoBarcode.setSelectedItem(-1);
            cmbNControle.setSelectedItem(-1);
            cmbNControleRelat.setSelectedItem(-1);
            cmbMotorista.setSelectedItem(-1);
            cmbMotoristaRelat.setSelectedItem(-1);
            cmbMotoristaBarcode.setSelectedItem(-1);
            cmbPosto.setSelectedItem(-1);
            cmbPostoRelat.setSelectedItem(-1);
            cmbCombustivel.setSelectedItem(-1);
            cmbCombustivelRelat.setSelectedItem(-1);
            cmbSetorPri.setSelectedItem(-1);
            cmbSetorPriRelat.setSelectedItem(-1);
            cmbTipo.setSelectedItem(-1);
            cmbTipoRelat.setSelectedItem(-1);
            cmbDespesa.setSelectedItem(-1);
            cmbDespesaRelat.setSelectedItem(-1);

            // The refresh thread depends on confCad[15], the same flag that chooses the supplier
            // form.
            if (Global.confCad[15] == 1 && threadRefresh.isInterrupted()) {
                threadRefresh.start();
            }

            // The qualified super reference reaches the inherited callback field, which this field
            // hides. The inherited callback runs last, after the combos and the refresh thread are
            // handled.
            FrmPrincipal.super.callback.acao();
        }
    };

    public void exibirPanel(JPanel p, String janela) {
        super.exibirPanel(p, janela);
    }

    private void cadastroSetor() {
        Setor setor = new Setor(acesso, callback, Global.Usuario.login, "FROTA", Global.administrador);

        exibirPanel(setor, "Setores");
        setor.requestFocus();
    }

    private void cadastroFornecedor() {
        // Only the value 0 picks the frota Fornecedor form. Any other value opens the comum form
        // bound to the current Orgao.
        if (Global.confCad[15] == 0) {
            Fornecedor fornec = new Fornecedor(acesso, callback, Global.Usuario.login, "FROTA", Global.administrador);
            exibirPanel(fornec, "Fornecedores");
            fornec.requestFocus();
        } else {
            comum.cadastro.fornecedor.Fornecedor fornec = new comum.cadastro.fornecedor.Fornecedor(callback, acesso, Global.Orgao.id, 0);
            exibirPanel(fornec, "Fornecedores");
            fornec.requestFocus();
        }

    }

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


    private void respostaSolicitacao() {
        final ViagemSolicitacaoResp resp = new ViagemSolicitacaoResp(acesso, null);

        // When the response panel finishes, it removes itself, the default body is shown again and
        // the request labels are refreshed.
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

        // Index 0 is "Sim". Choosing "Não" returns 1 and closing the dialog returns -1, so both
        // leave the session open.
        if (JOptionPane.showOptionDialog(this, "Deseja efetuar logoff?", "Confirmação", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]) == 0) {
            // The connection is closed before the window is disposed and the login screen is
            // reopened with the same properties.
            acesso.desconectar();
            this.dispose();
            Main.exibirLogin(Global.propriedades);
            System.gc();
        }
    }

}
