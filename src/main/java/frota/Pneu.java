/*
 * Lists vehicles with their tyre links by joining FROTA_VEICULO, FROTA_VEI_PNEU and FROTA_PNEU,
 * for a tyre-change search screen built on ModeloAbstratoBusca. The overrides supply the SQL,
 * headers, widths, filter and sort columns and the key that the superclass uses to fill its grid.
 * Insert and change both open VeiculoPneuTroca_1 for the selected vehicle, while remover deletes
 * that vehicle's tyres that are out of use. The callback is notified when the screen closes.
 */
package frota;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.JOptionPane;

public class Pneu extends ModeloAbstratoBusca {

    private Callback callback;
    private Acesso acesso;
    private String login, id_aplicativo;
    private boolean administrador;

    public Pneu(Acesso acesso, Callback callback, String login, String id_aplicativo, boolean administrador) {
        super(acesso, "Troca de Pneus");
        // Focus arriving at the screen is passed on to the search box.
        addFocusListener(new FocusAdapter() {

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
        preencherGrid();
    }

    @Override
    protected String condicoesSqlGrid() {
        // Tyre links in use (uso=1) and taken off (uso=0) are listed; remover acts on the latter.
        return "frota_vei_pneu.uso in (0, 1)";
    }

    /**
     * There is no separate insert form: new tyres are handled on the same change screen as an
     * existing vehicle.
     */
    @Override
    protected void inserir() {
        alterar();
    }

    @Override
    protected void alterar() {
        // The key holds the single ID_VEICULO value of the selected row, as named in
        // getChavePrimaria; null means no row is selected.
        String[] chave = getChaveSelecao();
        if (chave == null) {
            Util.mensagemInformacao("Selecione um veículo");
        } else {
            new VeiculoPneuTroca_1(acesso, new Integer(chave[0]));
            super.atualizarGrid();
        }
    }

    @Override
    protected String getTabela() {
        return "FROTA_VEICULO";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Placa", "Nome", "Posicao",
            "Km Rodados", "Data Inicial", "EM USO"};
    }

    @Override
    protected String getGridSql() {
        // Besides the six headed columns it selects ID_VEICULO as a seventh, the key column named
        // in getChavePrimaria. The CASE turns uso 1 or 0 into SIM or NÃO, the text that remover
        // checks in column 5.
        return "SELECT FROTA_VEICULO.PLACA, FROTA_VEICULO.NOME, FROTA_VEI_PNEU.POSICAO_DESC,"
                + " FROTA_PNEU.KM_RODADOS, FROTA_VEI_PNEU.DATA_ENTRADA, CASE FROTA_VEI_PNEU.USO "
                + " WHEN 1 THEN 'SIM' "
                + " WHEN 0 THEN 'NÃO' END , FROTA_VEICULO.ID_VEICULO "
                + "FROM FROTA_VEICULO "
                + "INNER JOIN FROTA_VEI_PNEU ON FROTA_VEICULO.ID_VEICULO=FROTA_VEI_PNEU.ID_VEICULO "
                + "INNER JOIN FROTA_PNEU ON FROTA_VEI_PNEU.ID_PNEU=FROTA_PNEU.ID_PNEU";
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{30, 100, 50, 50, 50, 50};
    }

    @Override
    protected String[] getFiltrarNomes() {
        return getGridColunas();
    }

    @Override
    protected String[] getFiltrarCampos() {
        // These match the headers index by index; the last one filters on the numeric uso column,
        // not on the SIM/NÃO text.
        return new String[]{"FROTA_VEICULO.PLACA", "FROTA_VEICULO.NOME", "FROTA_VEI_PNEU.POSICAO_DESC",
                    "FROTA_PNEU.KM_RODADOS", "FROTA_VEI_PNEU.DATA_ENTRADA", "FROTA_VEI_PNEU.USO"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return null;
    }

    @Override
    protected String[] getOrdenarNomes() {
        return getFiltrarNomes();
    }

    @Override
    protected String[] getOrdenarCampos() {
        return getFiltrarCampos();
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_VEICULO"};
    }

    @Override
    protected boolean remover(String[] chave) {
        // Column 5 is EM USO for the selected row, so it holds SIM or NÃO.
        String status_uso = (String) super.getEddyTableModel().getRow(
                super.getPosicaoSelecao()).getCell(5).getData();
        // Only rows showing NÃO offer the deletion. SIM rows, and a No answer, fall through to the
        // change screen.
        if (status_uso.equals("NÃO")) {
            String[] opcoes = {"Sim", "Nao"};
            if (JOptionPane.showOptionDialog(this,
                    "Deseja remover os pneus não utilizados nesse veículo?", "Confirmacao",
                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                    opcoes, opcoes[0]) == JOptionPane.YES_OPTION) {

                String sql = "select id_pneu from frota_vei_pneu where id_veiculo="+chave[0]+" and uso=0";
                // Runs on the connection from acesso, not on a form transaction.
                Connection transacao = acesso.getConexao();
                Statement consulta = null;
                Statement s = null;
                try {
                    consulta = transacao.createStatement();
                    ResultSet qry = consulta.executeQuery(sql);
                    // Each out-of-use tyre is deleted link first, then the tyre row, and committed
                    // on its own. A later failure therefore rolls back only the tyre in progress.
                    while(qry.next()){
                        String sql2 = "delete from frota_vei_pneu where id_pneu="+qry.getInt(1);
                        sql = "delete from frota_pneu where id_pneu="+qry.getInt(1);
                        s = transacao.createStatement();
                        s.executeUpdate(sql2);
                        s.executeUpdate(sql);
                        transacao.commit();
                        s.close();
                    }

                    qry.getStatement().close();
                    qry.close();
                    super.atualizarGrid();
                    // Returns false after this deletion. A failed deletion is rolled back and
                    // reported. Every other path also returns false, after opening the tyre
                    // change screen.
                    return false;
                } catch (Exception e) {
                    try {
                        transacao.rollback();
                    } catch (Exception ex) {
                    }
                    JOptionPane.showMessageDialog(this, "Erro ao remover os pneus: " + e.getMessage(),
                            "Erro", JOptionPane.ERROR_MESSAGE);
                    return false;
                } finally {
                    try {
                        if (s != null) {
                            s.close();
                        }
                    } catch (Exception ex) {
                    }
                    try {
                        if (consulta != null) {
                            consulta.close();
                        }
                    } catch (Exception ex) {
                    }
                }
            }
        }
        alterar();
        return false;
    }

    @Override
    protected void aoFechar() {
        if (callback != null) {
            callback.acao();
        }
    }
}
