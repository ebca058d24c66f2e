/*
 * Lists fleet maintenance records of the current exercise year in a searchable grid and opens an
 * edit form in place of that grid. The class supplies the table, SQL, column labels, widths,
 * filter fields and key column that the inherited search grid uses. inserir and alterar both go
 * through cadastro, which hides the grid and main menu, adds a ManutencaoCad panel, and on that
 * panel's callback removes it, reloads the grid and restores focus. remover deletes the dependent
 * item and OF rows inside the inherited transaction, and aoFechar notifies the opener's callback.
 */
package frota;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class Manutencao extends ModeloAbstratoBusca {

    private Callback callback;
    private Acesso acesso;
    private String login;
    private String id_aplicativo;
    private boolean administrador;

    public Manutencao(Acesso acesso, Callback callback, String login, String id_aplicativo, boolean administrador) {
        super(acesso, "Manutenção");
        // Focus that reaches the panel itself is passed on to the search box, so typing goes
        // straight to the filter.
        this.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                txtBuscar.requestFocus();
            }
        });
        super.setExibirItensParcialmente(true);
        this.login = login;
        this.callback = callback;
        this.id_aplicativo = id_aplicativo;
        this.administrador = administrador;
        this.acesso = acesso;

        // This screen passes itself as the second argument and null as the third, while
        // Manutencao2 passes them the other way round.
        JPanel mnu = new Manutencaomnu(acesso, this, null);
        super.addSubmenu(mnu);
        mnu.setVisible(true);
        preencherGrid();
    }

    @Override
    protected String condicoesSqlGrid() {
        // Rows are limited to records whose DATA falls in the year held in Global.exercicio, which
        // is concatenated into the SQL text.
        String where = "EXTRACT(YEAR FROM DATA) = " + Global.exercicio;

        // When the configuration entry at Conf_AssociarFrotaAlmoxarifado is 1 and
        // Global.administrador is false, rows are narrowed to vehicles of the current stock and
        // organ. The organ id goes through Util.quotarStr, while id_estoque is inserted bare.
        if ((Global.confCad[Constants.Conf_AssociarFrotaAlmoxarifado] == 1) && (!Global.administrador)) {
            where += " and frota_veiculo.id_estoque = " + Global.id_estoque
                    + " and frota_veiculo.id_orgao= " + Util.quotarStr(Global.Orgao.id);
        }
        return where;
    }

    protected void inserir() {
        cadastro(ModeloCadastro.TipoOperacao.insercao, null);
    }

    protected void alterar() {
        // getChaveSelecao yields null when no row is selected, and that case shows a message
        // instead of opening the form.
        String[] chave = getChaveSelecao();
        if (chave == null) {
            Util.mensagemInformacao("Selecione um item!");
        } else {
            cadastro(ModeloCadastro.TipoOperacao.alteracao, chave);
        }
    }

    protected void cadastro(ModeloCadastro.TipoOperacao operacao, final String[] chave) {
        String[] chavePesquisa = chave;
        // Insertion always opens ManutencaoCad with a null key, even if a key was passed in.
        if (operacao == ModeloCadastro.TipoOperacao.insercao) {
            chavePesquisa = null;
        }

        final ManutencaoCad cad = new ManutencaoCad(acesso, chavePesquisa);
        // Runs when the form finishes: the form is taken out, and the grid is shown again and
        // reloaded so that saved changes appear.
        cad.setCallback(new Callback() {
            public void acao() {
                remove(cad);
                exibirGrid(true);
                preencherGrid();
                // getSelectedRow gives -1 when nothing is selected, which sends focus to the
                // search box; any selected row focuses the table.
                if (tblListagem.getSelectedRow() != -1) {
                    tblListagem.requestFocus();
                } else {
                    txtBuscar.requestFocus();
                }
                pnlMenuPrincipal.setVisible(true);
            }
        });

        // The grid and main menu are hidden before the form is added, so only the form shows. The
        // repaint then redraws the swapped content.
        exibirGrid(false);
        add(cad);
        pnlMenuPrincipal.setVisible(false);
        this.repaint();
        cad.setVisible(true);
        cad.requestFocus();
    }

    /**
     * F6 uses fechar when lblSair is visible. Otherwise it disposes the top-level window, which
     * must then be a JFrame or the cast throws.
     */
    protected void eventoF6() {
        if (super.lblSair.isVisible()) {
            fechar();
        } else {
            ((JFrame) getTopLevelAncestor()).dispose();
        }
    }

    protected String getTabela() {
        return "FROTA_MANUTENCAO";
    }

    protected String[] getGridColunas() {
        return new String[]{"Placa", "Veículo", "Data", "Despesa", "N. Fiscal", "Valor"};
    }

    /**
     * ID_MANUTENCAO is selected after the six displayed columns; it matches getChavePrimaria and
     * has no header. The LEFT JOIN keeps maintenance without an expense, with an empty expense
     * name, while the INNER JOIN drops rows with no matching vehicle.
     */
    protected String getGridSql() {
        return "SELECT FROTA_VEICULO.PLACA, FROTA_VEICULO.NOME, FROTA_MANUTENCAO.DATA,"
                + " FROTA_DESPESA.NOME, FROTA_MANUTENCAO.N_FISCAL, FROTA_MANUTENCAO.VALOR,"
                + " FROTA_MANUTENCAO.ID_MANUTENCAO"
                + " FROM FROTA_MANUTENCAO"
                + " INNER JOIN FROTA_VEICULO ON FROTA_MANUTENCAO.ID_VEICULO = FROTA_VEICULO.ID_VEICULO"
                + " LEFT JOIN FROTA_DESPESA ON FROTA_MANUTENCAO.ID_DESPESA = FROTA_DESPESA.ID_DESPESA";

    }

    protected int[] getGridColunasTamanho() {
        return new int[]{50, 150, 50, 150, 50, 50};
    }

    protected String[] getFiltrarNomes() {
        return getGridColunas();
    }

    protected String[] getFiltrarCampos() {
        // Fields are qualified by table because both joined tables have a NOME column.
        return new String[]{"FROTA_VEICULO.PLACA", "FROTA_VEICULO.NOME", "FROTA_MANUTENCAO.DATA",
            "FROTA_DESPESA.NOME", "FROTA_MANUTENCAO.N_FISCAL", "FROTA_MANUTENCAO.VALOR"};
    }

    protected int[] getFiltrarTipo() {
        return null;
    }

    protected String[] getOrdenarNomes() {
        return getFiltrarNomes();
    }

    protected String[] getOrdenarCampos() {
        return getFiltrarCampos();
    }

    protected String[] getChavePrimaria() {
        return new String[]{"ID_MANUTENCAO"};
    }

    protected boolean remover(String[] chave) {
        // Each delete is committed on getTransacao right after it runs. Any exception is printed
        // and reported as false, and chave[0] is concatenated directly into the SQL.
        try {

            String sql = "delete from frota_manutencao_itens where ID_MANUTENCAO = " + chave[0];
            acesso.executarUpdate(getTransacao(), sql);
            getTransacao().commit();
            
            sql = "delete from frota_manutencao_of where ID_MANUTENCAO = " + chave[0];
            acesso.executarUpdate(getTransacao(), sql);
            getTransacao().commit();
        
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    protected void aoFechar() {
        // The opener's callback is optional; null skips it.
        if (callback != null) {
            callback.acao();
        }
    }
}
