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
 * Implementa uma instância com os registros da tabela <code>Frota Despesa</code> do banco.
 */
public class Despesa extends ModeloAbstratoBusca {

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
  public Despesa(Acesso acesso, Callback callback, String login, String id_aplicativo, boolean administrador) {
    // Título da janela do grid
    super(acesso, "Despesas");

    // Evento para posicionar o cursor no campo de busca
    addFocusListener(new FocusAdapter() {
      @Override
      public void focusGained(FocusEvent e) {
        txtBuscar.requestFocus();
      }
    });

    this.login = login;
    this.callback = callback;
    this.id_aplicativo = id_aplicativo;
    this.administrador = administrador;
    this.acesso = acesso;

    // Loads the grid once every field is set.
    preencherGrid();
  }

  @Override
  protected String condicoesSqlGrid() {
    // No restriction: every expense is listed, whatever the stock, órgão or user.
    return null;
  }

  /**
   * Inserir um registro na base de dados
   */
  @Override
  protected void inserir() {
    // A null key opens an empty form.
    cadastro(ModeloCadastro.TipoOperacao.insercao, null);
  }

  /**
   * Alterar um registro na base de dados
   */
  @Override
  protected void alterar() {
    // Captura a chave primária do registro que está selecionado
    final String[] chave = getChaveSelecao();

    if (chave == null) {
      Util.mensagemInformacao("Selecione um item!");
    } else {
      // Passar a chave primária do registro como parâmetro
      cadastro(ModeloCadastro.TipoOperacao.alteracao, chave);
    }
  }

  @Override
  protected void aposRemover(String[] chave) {
    // Deletion refreshes the expense combo in Global.principal so it stops offering the removed
    // row. The cadastro callback reloads only the grid.
    Global.principal.preencherComboDespesa();
  }

  /**
   * Abre a janela de cadastro de despesas
   *
   * @param operacao
   * @param chave
   */
  protected void cadastro(final ModeloCadastro.TipoOperacao operacao, String[] chave) {
    // É inserção?
    if (operacao == ModeloCadastro.TipoOperacao.insercao) {
      // Passar nulo para não carregar as informações do registro
      chave = null;
    }

    // Cria uma instância da janela do cadastro
    final DespesaCad cad = new DespesaCad(acesso, chave);

    // Evento para fechar a janela
    cad.setCallback(new Callback() {
      // Runs when DespesaCad closes: it removes the form, shows the grid again and reloads it.
      // Focus is left where DespesaCad left it.
      @Override
      public void acao() {
        // Remover o cadastro
        remove(cad);

        // Exibir a grid
        exibirGrid(true);

        // Alimentar a grid com as informações atualizadas
        preencherGrid();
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
      // Without the Sair label the top-level ancestor must be a JFrame, or the cast fails.
      fechar();
    } else {
      ((JFrame) getTopLevelAncestor()).dispose();
    }
  }
  // --------------------------------------------------------------------------------------- //  
  // ***              Implementação de métodos e propriedades (Modelo)                    *** //
  // --------------------------------------------------------------------------------------- //

  /**
   * Obter o nome da tabela no banco de dados.
   *
   * @return Nome da tabela
   */
  @Override
  protected String getTabela() {
    return "FROTA_DESPESA";
  }

  /**
   * Obter os nomes para preencher o cabeçalho no grid.
   *
   * @return Array com os nomes.
   */
  @Override
  protected String[] getGridColunas() {
    return new String[]{"Código", "Nome"};
  }

  /**
   * Obter SQL para preencher o grid.
   *
   * @return SQL pronto para ser executando.
   */
  @Override
  protected String getGridSql() {
    // ID_DESPESA is both the first visible column and the primary key from getChavePrimaria.
    return "SELECT ID_DESPESA, NOME FROM FROTA_DESPESA";
  }

  /**
   * Obter os tamanhos de cada coluna do grid.
   *
   * @return Array com os tamanhos.
   */
  @Override
  protected int[] getGridColunasTamanho() {
    // One width per header: the code column is narrow and the name column wide.
    return new int[]{30, 300};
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
    // Must match getGridColunas index by index, because getFiltrarNomes returns the headers. Names
    // are unqualified since only FROTA_DESPESA is queried.
    return new String[]{"ID_DESPESA", "NOME"};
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
    // Ordering reuses the filter lists, so changing one changes both.
    return getFiltrarCampos();
  }

  /**
   * Obter a(s) chave(s) primária(s) da tabela.
   *
   * @return Array com a(s) chave(s) primária(s).
   */
  @Override
  protected String[] getChavePrimaria() {
    return new String[]{"ID_DESPESA"};
  }

  /**
   * Excluir o registro.
   *
   * @param chave Conteúdo da(s) chave(s) primária(s) do registro do banco.
   * @return <code>true</code> para assumir o próprio modelo. Senão, <code>false</code> para implementar o <code>return</code> manual.
   */
  @Override
  protected boolean remover(String[] chave) {
    // true leaves the deletion to the model, which then calls aposRemover.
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
