package frota;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JFrame;

/**
 * Grid of FROTA_CONSUMO rows with vehicle, driver and fuel station names. New and changed rows are
 * edited in a ConsumoCadMan shown inside this same panel in place of the grid.
 */
public class ConsumoMan extends ModeloAbstratoBusca {

  private Callback callback;
  private Acesso acesso;
  private String login;
  private String id_aplicativo;
  private boolean administrador;

  /**
   * Construtor padrão
   *
   * @param acesso
   * @param callback
   * @param login
   * @param id_aplicativo
   * @param administrador
   */
  public ConsumoMan(Acesso acesso, Callback callback, String login, String id_aplicativo, boolean administrador) {
    // Título da janela do grid
    super(acesso, "Consumo Anterior");

    // Evento para posicionar o cursor no campo de busca
    addFocusListener(new FocusAdapter() {

      @Override
      public void focusGained(FocusEvent e) {
        txtBuscar.requestFocus();
      }
    });

    // Exibir os itens do grid parcialmente
    super.setExibirItensParcialmente(true);

    this.login = login;
    this.callback = callback;
    this.id_aplicativo = id_aplicativo;
    this.administrador = administrador;
    this.acesso = acesso;

    preencherGrid();
  }

  protected String condicoesSqlGrid() {
    // Restringe aos veículos do estoque e órgão atuais quando configurado e o usuário não é administrador
    if ((Global.confCad[Constants.Conf_AssociarFrotaAlmoxarifado].intValue() == 1) && (Global.administrador == false)) {
      // The órgão id is text and goes through Util.quotarStr, while the stock id is concatenated
      // as is.
      return "frota_veiculo.id_estoque = " + Global.id_estoque + " and frota_veiculo.id_orgao= " + Util.quotarStr(Global.Orgao.id);
    } else {
      return null;
    }
  }

  /**
   * Inserir um registro na base de dados
   */
  protected void inserir() {
    // A null key opens an empty form.
    cadastro(ModeloCadastro.TipoOperacao.insercao, null);
  }

  /**
   * Alterar um registro na base de dados
   */
  protected void alterar() {
    // Captura a chave primária do registro que está selecionado
    String[] chave = getChaveSelecao();

    if (chave == null) {
      Util.mensagemInformacao("Selecione um item!");
    } else {
      // Passar a chave primária do registro como parâmetro
      cadastro(ModeloCadastro.TipoOperacao.alteracao, chave);
    }
  }

  /**
   * Abre a janela de cadastro
   *
   * @param operacao
   * @param chave
   */
  protected void cadastro(ModeloCadastro.TipoOperacao operacao, String[] chave) {
    // É inserção?
    if (operacao == ModeloCadastro.TipoOperacao.insercao) {
      // Passar nulo para não carregar as informações do registro
      chave = null;
    }

    // Cria uma instância da janela do cadastro
    final ConsumoCadMan cad = new ConsumoCadMan(acesso, chave);

    // Evento para fechar a janela
    cad.setCallback(new Callback() {

      // Runs when the cadastro closes: it drops the form, shows the grid again and reloads it so
      // edits appear.
      @Override
      public void acao() {
        // Remover o cadastro
        remove(cad);

        // Exibir a grid
        exibirGrid(true);

        // Alimentar a grid com as informações atualizadas
        preencherGrid();

        // Se houver linha selecionada na grid
        if (tblListagem.getSelectedRow() != -1) {
          // Definir foco na grid
          tblListagem.requestFocus();
        } else {
          // Definir foco no campo de busca
          txtBuscar.requestFocus();
        }
      }
    });

    // Esconder grid
    exibirGrid(false);

    // Adicionar o cadastro
    add(cad);

    // Exibir janela
    cad.setVisible(true);

    // Foco no cadastro
    cad.requestFocus();
  }

  /**
   * Configura o botão <code>F6</code>, utilizado para saída.
   */
  @Override
  protected void eventoF6() {
    // Se o botão SAIR estive visível
    if (super.lblSair.isVisible()) {
      // Without the Sair label the top-level ancestor is cast to JFrame. The panel must then sit
      // directly in a JFrame, or the cast fails.
      fechar();
    } else {
      ((JFrame) getTopLevelAncestor()).dispose();
    }
  }

  // --------------------------------------------------------------------------------------- //  
  // ***              Implementação de métodos e propriedades (Modelo)                    *** //
  // --------------------------------------------------------------------------------------- //
  protected String getTabela() {
    return "FROTA_CONSUMO";
  }

  /**
   * Obter os nomes para preencher o cabeçalho no grid.
   *
   * @return Array com os nomes.
   */
  @Override
  protected String[] getGridColunas() {
    return new String[]{"Veiculo", "Motorista", "Posto", "Quantidade", "Data", "Valor Total"};
  }

  /**
   * Obter SQL para preencher o grid.
   *
   * @return SQL pronto para ser executando.
   */
  @Override
  protected String getGridSql() {
    // Seven columns for six headers: the trailing ID_CONSUMO matches getChavePrimaria. The INNER
    // JOINs drop any consumption whose vehicle, driver or station row is missing.
    return "SELECT FROTA_VEICULO.NOME, FROTA_MOTORISTA.NOME, FROTA_POSTO_ABASTECIMENTO.NOME, FROTA_CONSUMO.QUANTIDADE_LITROS, FROTA_CONSUMO.DATA, FROTA_CONSUMO.VL_TOTAL, FROTA_CONSUMO.ID_CONSUMO FROM FROTA_CONSUMO INNER JOIN FROTA_VEICULO ON FROTA_CONSUMO.ID_VEICULO = FROTA_VEICULO.ID_VEICULO INNER JOIN FROTA_MOTORISTA ON FROTA_CONSUMO.ID_MOTORISTA = FROTA_MOTORISTA.ID_MOTORISTA INNER JOIN FROTA_POSTO_ABASTECIMENTO ON FROTA_CONSUMO.ID_POSTO = FROTA_POSTO_ABASTECIMENTO.ID_POSTO";
  }

  /**
   * Obter os tamanhos de cada coluna do grid.
   *
   * @return Array com os tamanhos.
   */
  @Override
  protected int[] getGridColunasTamanho() {
    // One width per header, six in all.
    return new int[]{150, 150, 150, 30, 40, 50};
  }

  /**
   * Obter os nomes do filtro. Os nomes serão exibidos em um combo para o usuário selecionar a coluna.
   *
   * @return Array com os nomes.
   */
  @Override
  protected String[] getFiltrarNomes() {
    return getGridColunas();
  }

  /**
   * Obter os campos do filtro. São os campos no banco de dados usados na pesquisa (filtro).
   *
   * @return Array com os campos.
   */
  @Override
  protected String[] getFiltrarCampos() {
    // This must match getGridColunas index by index, because getFiltrarNomes returns the headers.
    // The three NOME fields are table-qualified since every joined table has a NOME column.
    return new String[]{"FROTA_VEICULO.NOME", "FROTA_MOTORISTA.NOME", "FROTA_POSTO_ABASTECIMENTO.NOME", "QUANTIDADE_LITROS", "DATA", "VL_TOTAL"};
  }

  /**
   * Obter os tipos de campos para montagem do SQL do filtro.
   *
   * @return Array com os tipos.
   */
  @Override
  protected int[] getFiltrarTipo() {
    return null;
  }

  /**
   * Obter os nomes para ordenar o grid. Os nomes serão exibidos em um combo para o usuário selecionar qual coluna ordenar.
   *
   * @return Array com os nomes.
   */
  @Override
  protected String[] getOrdenarNomes() {
    return getFiltrarNomes();
  }

  /**
   * Obter os campos para ordenar o grid. São os campos no banco de dados.
   *
   * @return Array com os campos.
   */
  @Override
  protected String[] getOrdenarCampos() {
    // Ordering reuses the filter lists, so the same index alignment applies.
    return getFiltrarCampos();
  }

  /**
   * Obter a(s) chave(s) primária(s) da tabela.
   *
   * @return Array com a(s) chave(s) primária(s).
   */
  @Override
  protected String[] getChavePrimaria() {
    return new String[]{"ID_CONSUMO"};
  }

  /**
   * Excluir o registro.
   *
   * @param chave Conteúdo da(s) chave(s) primária(s) do registro do banco.
   * @return <code>true</code> para assumir o próprio modelo. Senão, <code>false</code> para implementar o <code>return</code> manual.
   */
  @Override
  protected boolean remover(String[] chave) {
    // true leaves the deletion to the model.
    return true;
  }

  /**
   * Implementar evento para fechamento da janela.
   */
  @Override
  protected void aoFechar() {
    // Se tiver sido definido um evento
    if (callback != null) {
      // Invocar o evento
      callback.acao();
    }
  }
}
