/*
 * Lists service maintenance from FROTA_MANUTENCAO2 for the current exercise year, grouped into one
 * grid row per plate and ID_MANUTENCAO2, and edits entries through a ManutencaoCad2 panel swapped
 * in for the grid. condicoesSqlGrid adds the year filter and getOrderGroupBy adds the grouping
 * clause to the select from getGridSql. cadastro hides the grid and menu while the form is open
 * and reloads the grid through the form's callback. remover deletes the item rows in the inherited
 * transaction, and aoFechar notifies the opener's callback.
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

public class Manutencao2 extends ModeloAbstratoBusca {

    private Callback callback;
    private Acesso acesso;
    private String login;
    private String id_aplicativo;
    private boolean administrador;

    public Manutencao2(Acesso acesso, Callback callback, String login, String id_aplicativo, boolean administrador) {
        super(acesso, "Manutenção Serviço");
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

        // The argument slots are swapped compared with Manutencao: null goes second and this
        // screen goes third.
        JPanel mnu = new Manutencaomnu(acesso,null, this);
        super.addSubmenu(mnu);
        mnu.setVisible(true);
        preencherGrid();
    }

    @Override
    protected String condicoesSqlGrid() {
        // Only the year filter applies here, with no stock or organ restriction. The leading
        // newline separates the clause from the select text.
        String where = "\n EXTRACT(YEAR FROM M.DATA) = " + Global.exercicio;

        return where;
    }
        
    @Override
    protected String getOrderGroupBy(){
        // Grouping by plate and ID_MANUTENCAO2 gives one row per pair, which is why every other
        // selected column is wrapped in MAX.
        return  "\n GROUP BY M.PLACA_VEICULO, ID_MANUTENCAO2";
    }

    protected void inserir() {
        cadastro(ModeloCadastro.TipoOperacao.insercao, null);
    }

    protected void alterar() {
        String[] chave = getChaveSelecao();
        if (chave == null) {
            Util.mensagemInformacao("Selecione um item!");
        } else {
            cadastro(ModeloCadastro.TipoOperacao.alteracao, chave);
        }
    }

    protected void cadastro(ModeloCadastro.TipoOperacao operacao, final String[] chave) {
        String[] chavePesquisa = chave;
        if (operacao == ModeloCadastro.TipoOperacao.insercao) {
            chavePesquisa = null;
        }

        // ManutencaoCad2 also receives the organ id from Global.Orgao.id.
        final ManutencaoCad2 cad = new ManutencaoCad2(acesso, chavePesquisa,Global.Orgao.id);
        cad.setCallback(new Callback() {
            public void acao() {
                remove(cad);
                exibirGrid(true);
                preencherGrid();
                if (tblListagem.getSelectedRow() != -1) {
                    tblListagem.requestFocus();
                } else {
                    txtBuscar.requestFocus();
                }
                pnlMenuPrincipal.setVisible(true);
            }
        });

        exibirGrid(false);
        add(cad);
        pnlMenuPrincipal.setVisible(false);
        this.repaint();
        cad.setVisible(true);
        cad.requestFocus();
    }

    protected void eventoF6() {
        if (super.lblSair.isVisible()) {
            fechar();
        } else {
            ((JFrame) getTopLevelAncestor()).dispose();
        }
    }

    protected String getTabela() {
        return "FROTA_MANUTENCAO2";
    }

    protected String[] getGridColunas() {
        return new String[]{"OFEmpenho", "Nota Fiscal", "Placa","Veículo", "Data", "Valor"};
    }

    protected String getGridSql() {
        // ID_MANUTENCAO2 is selected unaggregated after the six displayed columns and matches
        // getChavePrimaria. The join matches vehicles by plate, and the LEFT JOIN keeps rows whose
        // plate has no vehicle, which then have an empty name.
        return "SELECT MAX(M.ID_COMPRA), MAX(M.NOTA_FISCAL), M.PLACA_VEICULO, MAX(V.NOME), MAX(M.DATA), MAX(M.VALOR), ID_MANUTENCAO2\n" +
               " FROM FROTA_MANUTENCAO2 M \n"+
               " LEFT JOIN FROTA_VEICULO V ON V.PLACA = M.PLACA_VEICULO";

    }

    protected int[] getGridColunasTamanho() {
        return new int[]{50, 150, 50, 150, 50, 50};
    }

    protected String[] getFiltrarNomes() {
        // The labels differ from getGridColunas only in the first entry.
        return new String[]{"OF/Empenho", "Nota Fiscal", "Placa","Veículo", "Data", "Valor"};
    }

    protected String[] getFiltrarCampos() {
        // Filter and sort fields repeat the select's MAX expressions, so each field names the same
        // value shown in its column.
        return new String[]{"MAX(M.ID_COMPRA)", "MAX(M.NOTA_FISCAL)", "M.PLACA_VEICULO", "MAX(V.NOME)", "MAX(M.DATA)",
            "MAX(M.VALOR)"};
    }

    protected int[] getFiltrarTipo() {
        return new int[]{};
    }

    protected String[] getOrdenarNomes() {
        return getFiltrarNomes();
    }

    protected String[] getOrdenarCampos() {
        return getFiltrarCampos();
    }

    protected String[] getChavePrimaria() {
        return new String[]{"ID_MANUTENCAO2"};
    }

    protected boolean remover(String[] chave) {
        // Items of the chosen ID_MANUTENCAO2 are deleted and committed. Any exception is printed
        // and returns false, and chave[0] is concatenated directly into the SQL.
        try {
            String sql = "DELETE FROM FROTA_MANUTENCAO_ITEM2 WHERE ID_MANUTENCAO2 = " + chave[0];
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
