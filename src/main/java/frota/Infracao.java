package frota;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;

/**
 * <p>Classe de listagem de Infracao.</p>
 */
public class Infracao extends ModeloAbstratoBusca {

    private Callback callback;
    private Acesso acesso;
    private String idOrgao;

    public Infracao(Acesso acesso, Callback callback, String idOrgao) {
        super(acesso, "Infração de Trânsito");
        

        // Focus given to the listing is passed on to the search field.
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                txtBuscar.requestFocus();
            }

        });

        this.callback = callback;
        this.acesso = acesso;
        this.idOrgao = idOrgao;

        preencherGrid();
        
        // The submenu receives the first key of the selected row as an int, or -1 when no row is
        // selected. The key must be numeric for parseInt to succeed.
        Infracaomnu mmu = new Infracaomnu(acesso, new Infracaomnu.Callback() {

            public int acao() {
                String[] c = getChaveSelecao();
                if (c != null) {
                    return Integer.parseInt(c[0]);
                }
                return -1;
            }
        });
        addSubmenu(mmu);        

    }

    /**
     * Delimita um conjunto de resultados a serem exibidos pelo grid.
     */
    protected String condicoesSqlGrid() {
        return null;
    }

    /**
     * Metodo acionado no evento de inclusao de registro.
     */
    protected void inserir() {
        try {
            // A one-element array lets cadastro() fill chave[0] with the id generated for the new
            // record.
            cadastro(ModeloCadastro.TipoOperacao.insercao, new String[1]);
        } catch (SQLException ex) {
            Logger.getLogger(Infracao.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Metodo acionado no evento de alteracao de registro.
     */
    protected void alterar() {
        String[] chave = getChaveSelecao();
        if (chave == null) {
            Util.mensagemInformacao("Selecione um item!");
        } else {
            try {
                cadastro(ModeloCadastro.TipoOperacao.alteracao, chave);
            } catch (SQLException ex) {
                Logger.getLogger(Infracao.class.getName()).log(Level.SEVERE, null, ex);
            }

        }
    }

    /**
     * Cria e exibe a tela de cadastro associada a esta listagem.
     *
     * @param operacao operacao que orientara a construcao do cadastro.
     * @param chave vetor contendo os dados da chave primaria associada a este
     * cadastro, para utilizado somente em operacoes realizadas em registros
     * previamente inseridos, como na edicao ou remocao.
     */
    protected void cadastro(ModeloCadastro.TipoOperacao operacao, String[] chave) throws SQLException {

        boolean novo = false;
        Connection transacao = acesso.novaTransacao();
        String sql_inserir = "";

        try {
            if (operacao == ModeloCadastro.TipoOperacao.insercao) {
                String sql = "\n"
                        + "SELECT max(ID_INFRACAO) FROM FROTA_INFRACAO\n";

                PreparedStatement ps = transacao.prepareStatement(sql);
                ResultSet rs = ps.executeQuery();

                rs.next();
                // The new id is the current maximum plus one. For example, a maximum of 41 gives 42.
                // On an empty table MAX returns NULL, getInt gives 0, and the first id is 1.
                int teste = rs.getInt(1) + 1;
                chave[0] = Util.extrairStr(rs.getInt(1) + 1);
                System.out.println("Ultimo ID: " + teste);
                rs.close();
                ps.close();
                novo = true;
            }
        } finally {
            transacao.close();
        }
        // Any operation other than insercao leaves novo false.
        if (operacao == ModeloCadastro.TipoOperacao.alteracao) {
            novo = false;
        }

        InfracaoCad cad = new InfracaoCad(acesso, chave, idOrgao, novo);
        cad.setCallback(new Callback() {

            // Runs when the form finishes: it removes the form, shows the refreshed grid, and puts
            // focus on the table when a row is selected, otherwise on the search field.
            public void acao() {
                remove(cad);
                exibirGrid(true);
                preencherGrid();
                if (tblListagem.getSelectedRow() != -1) {
                    tblListagem.requestFocus();
                } else {
                    txtBuscar.requestFocus();
                }
            }
        });
        // The grid is hidden before the form is added, so only one of them is shown at a time.
        exibirGrid(false);
        add(cad);

        cad.setVisible(true);
        cad.requestFocus();

    }

    /**
     * Associa acao a tecla de atalho F6 (sair).
     */
    protected void eventoF6() {
        // With the exit label visible the listing closes itself. Otherwise it disposes its
        // top-level window, which must be a JFrame.
        if (super.lblSair.isVisible()) {
            fechar();
        } else {
            ((JFrame) getTopLevelAncestor()).dispose();

        }
    }

    /**
     * Nome da tabela das infracoes cadastradas.
     */
    protected String getTabela() {
        return "FROTA_INFRACAO";
    }

    protected String[] getGridColunas() {
        return new String[]{"Veiculo", "Descrição", "Valor", "Pontuação", "Gravidade", "Data Infração"};
    }

    protected String getGridSql() {
        // ID_INFRACAO is selected after the six displayed columns and serves as the primary key.
        // The inner joins leave out infractions that have no matching type or vehicle.
        return "SELECT V.PLACA, T.DESCRICAO, T.VALOR, T.PONTUACAO, T.TIPO_INFRACAO, I.DATA_INFRACAO, I.ID_INFRACAO FROM FROTA_INFRACAO I\n"
                + "INNER JOIN FROTA_TIPO_INFRACAO T ON T.ID_TIPO_INFRACAO = I.ID_TIPO_INFRACAO\n"
                + "INNER JOIN FROTA_VEICULO V ON V.ID_VEICULO = I.ID_VEICULO";
    }

    protected int[] getGridColunasTamanho() {
        // One width per column of getGridColunas(), in the same order.
        return new int[]{100, 100, 20, 20, 40, 40};
    }

    /**
     * Nomes exibidos para os campos consultados no filtro.
     *
     * @return vetor de nomes para os campos de filtro.
     */
    protected String[] getFiltrarNomes() {
        return getGridColunas();
    }

    protected String[] getFiltrarCampos() {
        // Must stay in the same order as getGridColunas(), because those names label these fields
        // in the filter and in ordering.
        return new String[]{"V.PLACA", "T.DESCRICAO", "T.VALOR", "T.PONTUACAO", "T.TIPO_INFRACAO", "I.DATA_INFRACAO"};
    }

    /**
     * Array que define o tipo de filtro a ser utilizado de acordo com o tipo de
     * campo.
     */
    protected int[] getFiltrarTipo() {
        return null;
    }

    /**
     * Array de nomes de campos, que orientam a ordenacao dos registros do grid.
     *
     * @return vetor de nomes para os campos.
     */
    protected String[] getOrdenarNomes() {
        return getFiltrarNomes();
    }

    /**
     * Array de campos, que orientam a ordenacao dos registros do grid.
     */
    protected String[] getOrdenarCampos() {
        return getFiltrarCampos();
    }

    /**
     * Vetor com o nome dos campos que originam a chave primaria da tabela.
     */
    protected String[] getChavePrimaria() {
        return new String[]{"ID_INFRACAO"};
    }

    protected boolean remover(String[] chave) {
        return true;
    }

    protected void aoFechar() {
        // Notifies the caller only if a callback was given.
        if (callback != null) {
            callback.acao();
        }
    }

}
