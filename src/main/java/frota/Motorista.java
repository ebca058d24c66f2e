/*
 * Provides a search screen over the FROTA_MOTORISTA table on top of ModeloAbstratoBusca, whose
 * overrides supply the table, grid query, column titles and widths, filter and sort fields and the
 * key column ID_MOTORISTA. Insert and edit both go through cadastro, which swaps the grid for a
 * MotoristaCad panel and, when that panel calls back, swaps it back and reloads the grid. A
 * removal refills the driver combo on Global.principal, and closing the screen runs the callback
 * the caller passed in, if there is one.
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

public class Motorista extends ModeloAbstratoBusca{

    /**
     * Caller's hook, run by aoFechar only when it is not null.
     */
    private  Callback callback;
    private  Acesso acesso;
    private String login;
    private String id_aplicativo;
    private boolean administrador;

    public Motorista(final Acesso acesso, Callback callback, String login, String id_aplicativo,boolean administrador){
        super(acesso,"Motoristas");
        // When the screen itself gains focus, the focus is passed on to the search field.
        super.addFocusListener(new FocusAdapter(){
            @Override
            public void focusGained(FocusEvent e) {
                txtBuscar.requestFocus();
            }
        });

        super.setExibirItensParcialmente(true);

        this.login=login;
        this.callback = callback;
        this.id_aplicativo=id_aplicativo;
        this.administrador = administrador;
        this.acesso = acesso;

        // The submenu receives this screen as an argument, so its actions can act on this
        // instance.
        JPanel mnu = new Motoristamnu(acesso, this);
        super.addSubmenu(mnu);
        mnu.setVisible(true);

        // The grid is filled last, after every field has been assigned.
        preencherGrid();
    }

    @Override
    protected String condicoesSqlGrid(){
        return null;
    }

    @Override
    protected void inserir() {
        cadastro(ModeloCadastro.TipoOperacao.insercao,null);
    }

    @Override
    protected void alterar() {
        String[] chave = getChaveSelecao();
        // A null key means no row is selected, so a message is shown and no edit form opens.
        if (chave==null) {
            Util.mensagemInformacao("Selecione um item!");
        } else {
            cadastro(ModeloCadastro.TipoOperacao.alteracao,chave);
        }
    }

    @Override
    protected void aposRemover(String[] chave){
        // Refills the driver combo kept by Global.principal after a removal.
        Global.principal.preencherComboMotorista();
    }

    protected void cadastro(ModeloCadastro.TipoOperacao operacao, String[] chave){
        // Insertion always passes a null key to MotoristaCad, whatever key the caller gave.
        if(operacao==ModeloCadastro.TipoOperacao.insercao){
            chave= null;
        }
        final MotoristaCad cad = new MotoristaCad(acesso, chave);
        // On return from the form, the panel is removed before the grid is shown and reloaded.
        // Focus goes to the table if a row is still selected, otherwise to the search field.
        cad.setCallback(new Callback(){
            public void acao(){
                Motorista.this.remove(cad);
                exibirGrid(true);
                Motorista.this.preencherGrid();
                if(tblListagem.getSelectedRow()!=-1){
                    tblListagem.requestFocus();
                }else{
                    txtBuscar.requestFocus();
                }
            }
        });
        // The grid is hidden before the form is added, so only the form is on screen.
        exibirGrid(false);
        add(cad);
        cad.setVisible(true);
        cad.requestFocus();

    }
    
    @Override
     protected void eventoF6() {
     // When lblSair is visible, F6 closes through fechar; otherwise it disposes the enclosing
     // window, which must then be a JFrame for the cast to hold.
     if (super.lblSair.isVisible()) {
     fechar();
     } else {
     ((JFrame) getTopLevelAncestor()).dispose();
     }
     }

    @Override
    protected String getTabela() {
        return "FROTA_MOTORISTA";
    }
    @Override
    protected String[] getGridColunas(){
        return new String[]{"Código", "Chapa","Nome","Telefone"};
    }
    @Override
    protected String getGridSql(){
        // Column order matches getGridColunas and getGridColunasTamanho by index; for example,
        // NOME is shown as "Nome" with width 200.
        return "SELECT ID_MOTORISTA, NCONTROLE, NOME, TELEFONE FROM FROTA_MOTORISTA";
    }
    @Override
    protected int[] getGridColunasTamanho(){
        return new int[]{15, 30, 200, 50};
    }
    @Override
    protected String[] getFiltrarNomes(){
        return getGridColunas();
    }
    @Override
    protected String[] getFiltrarCampos(){
        return new String[]{"ID_MOTORISTA", "NCONTROLE","NOME","TELEFONE"};
    }
    @Override
    protected int[] getFiltrarTipo(){
     return null;
    }
    @Override
    protected String[] getOrdenarNomes(){
        return getFiltrarNomes();
    }
    @Override
    protected String[] getOrdenarCampos(){
         return getFiltrarCampos();
    }
    @Override
    protected String[] getChavePrimaria(){
        return new String[]{"ID_MOTORISTA"};
    }
    @Override
    protected boolean remover(String[] chave){
        return true;
    }
   
    @Override
    protected void aoFechar(){
        if(callback!=null){
            callback.acao();
        }
    }

}
