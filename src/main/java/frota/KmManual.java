/*
 * Lists vehicles joined with their consumption records and lets the user overwrite the mileage of
 * the selected vehicle. The base search class calls the overrides here for the grid query,
 * columns, filters, ordering and key; the include and delete labels are hidden. alterar asks for a
 * whole number, confirms twice, writes it into both mileage columns of the vehicle's consumption
 * rows on the connection from acesso, commits, and reloads the grid. When the screen closes,
 * aoFechar fires the callback received at construction.
 */
package frota;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.sql.Connection;
import java.sql.Statement;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class KmManual extends ModeloAbstratoBusca {

    private Callback callback;
    private Acesso acesso;
    private String login;

    /**
     * preencherGrid runs last, after the fields are set and the include and delete labels are
     * hidden; the focus listener forwards focus to the search field so typing lands there straight
     * away.
     */
    public KmManual(Acesso acesso, Callback callback, String login, String id_aplicativo, boolean administrador) {
        super(acesso, "Alteração de quilometragem");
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
        lblIncluir.setVisible(false);
        lblExcluir.setVisible(false);
        preencherGrid();
    }


    /**
     * When the Sair label is shown the screen closes through fechar; otherwise its top-level
     * ancestor is cast to JFrame and disposed, which throws ClassCastException if that ancestor is
     * not a JFrame.
     */
    @Override
    protected void eventoF6() {
        if (super.lblSair.isVisible()) {
            fechar();
        } else {
            ((JFrame) getTopLevelAncestor()).dispose();
        }
    }

    @Override
    protected void inserir() {
    }

    /**
     * Returns true for any key without running SQL.
     */
    @Override
    protected boolean remover(String[] chave) {
        return true;
    }

    private String id_aplicativo;
    private boolean administrador;

    /**
     * When flag Conf_AssociarFrotaAlmoxarifado is 1 and the user is not an administrator, the grid
     * is limited to the user's stock and órgão, with the órgão id quoted and the stock id numeric.
     * Main.atualizaConfiguracao sets every flag to 0 if loading fails, which leaves this filter
     * off; returning null means no extra condition.
     */
    @Override
    protected String condicoesSqlGrid() {
        if (Global.confCad[Constants.Conf_AssociarFrotaAlmoxarifado] == 1 && !Global.administrador) {
            return "frota_veiculo.id_estoque = " + Global.id_estoque 
                + " and frota_veiculo.id_orgao= " +Util.quotarStr(Global.Orgao.id);
        }
        return null;
    }
    @Override
    protected void alterar() {
       // A null key means no grid row is selected.
       if(super.getChaveSelecao()== null){
           Util.mensagemErro("Selecione um item!");
           return;
       } else {
           // Cancelling returns null and new Integer(null) throws NumberFormatException, so cancel
           // ends with the invalid-value message; parsing does not trim, so " 120" or "12a" is
           // rejected too.
           String km = JOptionPane.showInputDialog(this,
                    "Digite um valor para atualizar a quilometragem do veículo",
                    "Atualizar Quilometragem",
                    JOptionPane.INFORMATION_MESSAGE );
           int km_int=0;
           try{
            km_int = new Integer(km);
           }catch(Exception e){
              Util.mensagemErro("Valor informado é inválido!");
              return;
           }

           if(Util.confirmado("Deseja realmente modificar as quilometragens desse veículo?")){
               if(Util.confirmado("Essa operação não pode ser revertida. Deseja continuar?")){
                    // Both km_atual and km_anterior of every frota_consumo row for the vehicle get
                    // the same value; getChaveSelecao()[0] is ID_VEICULO, the single key column.
                    // For example, 45000 on vehicle 7 gives "update frota_consumo set
                    // km_atual=45000, km_anterior=45000 where id_veiculo=7".
                    String sql = "update frota_consumo set km_atual=" + km_int
                            + ", km_anterior="+km_int+" where id_veiculo="+super.getChaveSelecao()[0];
                    //atualizar a quilometragem para o valor informado
                    Connection transacao = acesso.getConexao();
                    Statement s = null;
                    try{
                        s = transacao.createStatement();
                        s.executeUpdate(sql);
                        transacao.commit();
                    }catch(Exception e){
                        e.printStackTrace();
                        try{
                            transacao.rollback();
                        }catch(Exception ex){
                            ex.printStackTrace();
                        }
                        Util.mensagemErro("Não foi possível atualizar a quilometragem!");
                    }finally{
                        // The statement is closed whether the update succeeded or failed; a failed
                        // close is only printed.
                        if(s != null){
                            try{
                                s.close();
                            }catch(Exception ex){
                                ex.printStackTrace();
                            }
                        }
                    }
               }
           }

           // Reached whether or not the user confirmed or the update succeeded, so the grid
           // reloads from the stored values every time.
           atualizarGrid();
       }
    }

    @Override
    protected String getTabela() {
        return "FROTA_VEICULO";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Placa", "Veiculo","Última quilometragem"};
    }
    /**
     * The third column is the highest km_atual among the vehicle's consumption rows, so after
     * alterar it shows the value just typed; the inner join drops vehicles with no consumption
     * row. ID_VEICULO comes fourth, beyond the three named columns, to supply the key.
     */
    @Override
    protected String getGridSql(){
        return "SELECT PLACA, NOME, MAX(FROTA_CONSUMO.KM_ATUAL), frota_veiculo.ID_VEICULO" +
                " FROM FROTA_VEICULO inner join frota_consumo on frota_veiculo.id_veiculo=frota_consumo.id_veiculo";
    }
    @Override
    protected String getOrderGroupBy(){
        // Positional grouping on placa, nome and id_veiculo leaves the MAX as the only aggregate.
        return " GROUP BY 1,2,4";
    }
    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{50, 200,50};
    }

    @Override
    protected String[] getFiltrarNomes() {
        return getGridColunas();
    }

    @Override
    protected String[] getFiltrarCampos() {
       // Pairs by index with the names from getFiltrarNomes; the third entry is the text "3"
       // rather than a column name.
       return new String[] {"PLACA","NOME","3"};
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

    protected void aoFechar(){
        if(callback != null) callback.acao();
    }
}
