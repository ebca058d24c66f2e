/*
 * Drives the fleet register screens through their Swing forms and checks the effect with SQL on
 * the database. Each test opens a list screen from the main menu with abrir, calls its protected
 * inserir or alterar by reflection to get the form embedded in the list, types into named fields,
 * clicks the form's buttons and counts matching rows through Sessao. The registro helper runs the
 * common path for single-table registers: insert, Salvar & Novo, edit and delete. The recusa
 * helper checks that a save with a required field left out adds exactly one message and no row. UI
 * steps run through edt, and dialog answers are queued with Sessao.responder before the action
 * that asks.
 */
package frota;

import static frota.Sessao.edt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import frota.Sessao.Acao;
import componente.Acesso;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.EddyTableModel;
import java.awt.Component;
import java.lang.reflect.Method;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import org.junit.Test;

/**
 * Register jobs (fuels, expenses, destinations, entities, suppliers, oils,
 * tolls, tyre brands, stations, sectors, vehicle types): each opened from its menu, a record
 * inserted through the form, then edited and deleted from the list.
 */
public class CadastrosTest {

    @Test
    public void combustivel() throws Exception {
        Combustivel lista = abrir(Combustivel.class, "Cadastro", "Combustível");
        Component cad = incluir(lista);
        preencher(cad, "txtNome", "Gasolina h12a", "txtValor", "5,4321");
        botao(cad, "btnSalvarNovo"); // Salvar & Novo: the form stays, empty
        preencher(cad, "txtNome", "Etanol h12a", "txtValor", "3,99");
        botao(cad, "btnSalvarFechar");
        // Both records are checked only after the single Salvar & Fechar; the comma decimal typed
        // as "5,4321" must be stored as the number 5.4321.
        assertEquals(1, Sessao.contar("select 1 from frota_combustivel where nome = 'Gasolina h12a' and valor = 5.4321"));
        assertEquals(1, Sessao.contar("select 1 from frota_combustivel where nome = 'Etanol h12a' and valor = 3.99"));
        // editar needs the Descrição filter to find exactly one row, then retypes txtValor and
        // saves; "4,10" is then matched as 4.1.
        editar(lista, "Descrição", "Etanol h12a", "txtValor", "4,10");
        assertEquals(1, Sessao.contar("select 1 from frota_combustivel where nome = 'Etanol h12a' and valor = 4.1"));
        excluir(lista, "Descrição", "Gasolina h12a");
        assertEquals(0, Sessao.contar("select 1 from frota_combustivel where nome = 'Gasolina h12a'"));
        sair(lista);
    }

    @Test
    public void despesaComItens() throws Exception {
        Despesa lista = abrir(Despesa.class, "Cadastro", "Despesa");
        // The cast works because incluir returns the form found inside the list, here the expense
        // form with its item grid.
        DespesaCad cad = (DespesaCad) incluir(lista);
        preencher(cad, "txtNome", "Pecas h12a");
        item(cad, "lblInserirHist", "Filtro", "Filtro de ar");
        // in the same form: a second item, edited, then the first one removed
        final DespesaCad n = cad;
        // The grid selection is cleared before the next Inserir, because item writes into whatever
        // row is selected after its link is clicked.
        edt(new Acao() {
            public void run() {
                n.getTblDespesaItem().clearSelection();
            }
        });
        item(cad, "lblInserirHist", "Vela", "Vela comum");
        edt(new Acao() {
            public void run() {
                // Row 1 is the second item, Vela, which lblAlterarHist then opens for editing.
                n.getTblDespesaItem().setRowSelectionInterval(1, 1);
            }
        });
        item(cad, "lblAlterarHist", "Vela", "Vela dupla");
        edt(new Acao() {
            public void run() {
                n.getTblDespesaItem().setRowSelectionInterval(0, 0);
            }
        });
        // Row 0 is Filtro; the Sim answer is queued before the remove link because removal asks
        // for confirmation.
        Sessao.responder("Sim");
        clicar(cad, "lblRemoverHist");
        botao(cad, "btnSalvarFechar");
        Object id = Sessao.valor("select id_despesa from frota_despesa where nome = 'Pecas h12a'");
        // string_agg joins every remaining item as nome/descricao, so a single "Vela/Vela dupla"
        // shows that both the edit and the removal reached the database on save.
        assertEquals("Vela/Vela dupla", Sessao.valor("select string_agg(nome_item || '/' || descricao, ',')"
                + " from frota_despesa_item where id_despesa = " + id));
        // Reopening the saved expense through Alterar loads its stored items; row 0 is the only
        // one left.
        cad = (DespesaCad) editar(lista, "Nome", "Pecas h12a");
        final DespesaCad c = cad;
        edt(new Acao() {
            public void run() {
                c.getTblDespesaItem().setRowSelectionInterval(0, 0);
            }
        });
        item(cad, "lblAlterarHist", "VELA", "Vela de ignicao");
        botao(cad, "btnSalvarFechar");
        assertEquals(1, Sessao.contar("select 1 from frota_despesa_item where id_despesa = " + id
                + " and descricao = 'Vela de ignicao'"));
        excluir(lista, "Nome", "Pecas h12a");
        // Deleting from the list must remove the header row for that id.
        assertEquals(0, Sessao.contar("select 1 from frota_despesa where id_despesa = " + id));
        sair(lista);
        // the main window still reads through its shared connection
        edt(new Acao() {
            public void run() {
                Global.principal.preencherComboDespesa();
            }
        });
    }

    /** Despesa Salvar & Novo: the next expense gets its own code, and its item goes under it. */
    @Test
    public void despesaSalvarNovo() throws Exception {
        Despesa lista = abrir(Despesa.class, "Cadastro", "Despesa");
        DespesaCad cad = (DespesaCad) incluir(lista);
        preencher(cad, "txtNome", "Pneus h08");
        item(cad, "lblInserirHist", "Camara", "Camara de ar");
        botao(cad, "btnSalvarNovo");
        // Salvar & Novo empties the item grid, so the next expense does not carry the first one's
        // item.
        assertEquals(0, cad.getTblDespesaItem().getRowCount());
        // The code shown for the new expense is kept, to check below that the second save used it
        // as id_despesa.
        String novo = cad.getTxtCodigo().getText();
        preencher(cad, "txtNome", "Graxas h08");
        item(cad, "lblInserirHist", "Graxa", "Graxa azul");
        botao(cad, "btnSalvarFechar");
        assertEquals(1, Sessao.contar("select 1 from frota_despesa d join frota_despesa_item i using (id_despesa)"
                + " where d.nome = 'Pneus h08' and i.nome_item = 'Camara'"));
        assertEquals(1, Sessao.contar("select 1 from frota_despesa d join frota_despesa_item i using (id_despesa)"
                + " where d.id_despesa = " + novo + " and d.nome = 'Graxas h08' and i.nome_item = 'Graxa'"));
        // Cancelar on a new expense leaves no row behind, nor its item
        cad = (DespesaCad) incluir(lista);
        // The code is read before anything is saved, so the two queries below can prove that
        // Cancelar wrote neither the header nor the item typed in.
        String cancelado = cad.getTxtCodigo().getText();
        item(cad, "lblInserirHist", "Oleo", "Oleo 20w50");
        botao(cad, "btnCancelar");
        assertEquals(0, Sessao.contar("select 1 from frota_despesa where id_despesa = " + cancelado));
        assertEquals(0, Sessao.contar("select 1 from frota_despesa_item where id_despesa = " + cancelado));
        // so does Cancelar on the new expense that Salvar & Novo opens from an edited one
        cad = (DespesaCad) editar(lista, "Nome", "Pneus h08");
        // Salvar & Novo on an edited expense saves it and opens a new one, whose code is read
        // next.
        botao(cad, "btnSalvarNovo");
        cancelado = cad.getTxtCodigo().getText();
        botao(cad, "btnCancelar");
        assertEquals(0, Sessao.contar("select 1 from frota_despesa where id_despesa = " + cancelado));
        sair(lista);
    }

    @Test
    public void destinoViagem() throws Exception {
        // Arguments: menu path, list filter column, table, SQL column expression, then the
        // field/value pairs of the two records.
        registro(ViagemDestino.class, new String[]{"Cadastro", "Destino das Viagens"}, "Local",
                "FROTA_VIAGEM_DESTINO", "nome",
                new String[]{"txtNome", "Campinas h12a"}, new String[]{"txtNome", "Sorocaba h12a"});
    }

    @Test
    public void entidade() throws Exception {
        registro(Entidade.class, new String[]{"Cadastro", "Entidade"}, "Descrição",
                "FROTA_ENTIDADE", "nome",
                new String[]{"txtNome", "Prefeitura h12a"}, new String[]{"txtNome", "Camara h12a"});
    }

    @Test
    public void oleo() throws Exception {
        // With expr nome || '/' || duracao, the first record must match the text Oleo h12a/5000
        // that esperado builds.
        registro(Oleo.class, new String[]{"Cadastro", "Óleo"}, "Descrição",
                "FROTA_OLEO", "nome || '/' || duracao",
                new String[]{"txtNome", "Oleo h12a", "txtDuracao", "5000"},
                new String[]{"txtNome", "Oleo sintetico h12a", "txtDuracao", "10000"});
    }

    @Test
    public void pedagio() throws Exception {
        // The comma decimal is compared in dot form: the first record is expected as Praca
        // h12a/Itu/12.35.
        registro(Pedagio.class, new String[]{"Cadastro", "Pedágio"}, "Praça",
                "FROTA_PEDAGIO", "praca || '/' || cidade || '/' || valor",
                new String[]{"txtNome", "Praca h12a", "txtCidade", "Itu", "txtValor", "12,35"},
                new String[]{"txtNome", "Praca Nova h12a", "txtCidade", "Salto", "txtValor", "8,55"});
    }

    @Test
    public void marcaPneu() throws Exception {
        registro(PneuMarca.class, new String[]{"Cadastro", "Pneu"}, "Descrição",
                "FROTA_PNEU_MARCA", "nome || '/' || aro || '/' || duracao",
                new String[]{"txtNome", "Marca h12a", "txtAro", "15", "txtDuracao", "40000"},
                new String[]{"txtNome", "Marca Nova h12a", "txtAro", "16", "txtDuracao", "50000"});
    }

    @Test
    public void postoAbastecimento() throws Exception {
        // cmbEstados appears only in the second record; esperado skips it because expr leaves the
        // state out, and the state is checked on its own after the edit.
        registro(PostoAbastecimento.class, new String[]{"Cadastro", "Posto de Abastecimento"}, "Nome",
                "FROTA_POSTO_ABASTECIMENTO", "nome || '/' || endereco || '/' || cidade || '/' || bairro",
                new String[]{"txtNome", "Posto h12a", "txtEndereco", "Rua A, 1", "txtCidade", "Itu", "txtBairro", "Centro"},
                new String[]{"txtNome", "Posto Novo h12a", "txtEndereco", "Rua B, 2", "txtCidade", "Salto", "txtBairro", "Vila", "cmbEstados", "RJ"});
        // the state is kept as its index in the combo (RJ = 18), also through the edit
        assertEquals(18, Sessao.valor("select estado from frota_posto_abastecimento where nome = 'Posto Novo h12a alt'"));
    }

    @Test
    public void setorPrimario() throws Exception {
        registro(SetorPri.class, new String[]{"Cadastro", "Setor", "Setor Primário"}, "Nome",
                "FROTA_UNIDADE", "nome",
                new String[]{"txtNome", "Saude h12a"}, new String[]{"txtNome", "Educacao h12a"});
    }

    @Test
    public void setorSecundario() throws Exception {
        // Primary sector 90121 is created first so that cmbSetorPri offers Obras h12a; esperado
        // turns that name back into its id_unidade for the row check.
        unidade(90121, "Obras h12a");
        registro(Setor.class, new String[]{"Cadastro", "Setor", "Setor Secundário"}, "Nome",
                "FROTA_VEICULO_SETOR", "nome || '/' || id_unidade",
                new String[]{"txtNome", "Garagem h12a", "cmbSetorPri", "Obras h12a"},
                new String[]{"txtNome", "Oficina h12a", "cmbSetorPri", "Obras h12a"});
    }

    @Test
    public void tipoVeiculo() throws Exception {
        registro(VeiculoTipo.class, new String[]{"Cadastro", "Veículo", "Tipo de Veículo"}, "Tipo",
                "FROTA_VEICULO_TIPO", "nome",
                new String[]{"txtNome", "Caminhao h12a"}, new String[]{"txtNome", "Onibus h12a"});
    }

    @Test
    public void fornecedorDaFrota() throws Exception {
        // The supplier register is used here only with tipo_manutencao 0, so the job runs inside
        // comFornecedorDaFrota, which restores the setting afterwards.
        comFornecedorDaFrota(new Acao() {
            public void run() throws Exception {
                // txtTipo values are expected without the accent: Pessoa Física is compared as
                // Pessoa Fisica.
                registro(Fornecedor.class, new String[]{"Cadastro", "Fornecedor"}, "Descrição",
                        "FROTA_FORNECEDOR", "nome || '/' || tipo || '/' || cpf_cnpj || '/' || cidade",
                        new String[]{"txtNome", "Joao Mecanico h12a", "txtTipo", "Pessoa Física",
                            "txtCPFCNPJ", "52998224725", "txtCidade", "Salto"},
                        new String[]{"txtNome", "Auto Pecas h12a", "txtTipo", "Pessoa Juridica",
                            "txtCPFCNPJ", "11222333000181", "txtCidade", "Itu"});
            }
        });
    }

    // ---- rules these jobs rest on ----

    /** Each form refuses an empty required field with its own message and saves nothing. */
    @Test
    public void camposObrigatoriosRecusados() throws Exception {
        // Each recusa call leaves one required field out; here txtValor is never typed.
        recusa(Combustivel.class, new String[]{"Cadastro", "Combustível"}, "FROTA_COMBUSTIVEL",
                new String[]{"txtNome", "Sem valor h12a"}, "E necessario digitar um valor padrao para o combustível!");
        recusa(Pedagio.class, new String[]{"Cadastro", "Pedágio"}, "FROTA_PEDAGIO",
                new String[]{"txtNome", "Sem cidade h12a", "txtValor", "1,00"},
                "É necessario digitar a cidade de localização do pedágio");
        recusa(Oleo.class, new String[]{"Cadastro", "Óleo"}, "FROTA_OLEO",
                new String[]{"txtNome", "Sem duracao h12a"}, "É necessário digitar a duração do óleo");
        recusa(PneuMarca.class, new String[]{"Cadastro", "Pneu"}, "FROTA_PNEU_MARCA",
                new String[]{"txtNome", "Sem aro h12a", "txtDuracao", "1000"},
                "E necessario informar o aro do pneu em questão");
        recusa(PostoAbastecimento.class, new String[]{"Cadastro", "Posto de Abastecimento"}, "FROTA_POSTO_ABASTECIMENTO",
                new String[]{"txtNome", "Sem endereco h12a", "txtCidade", "Itu"}, "É necessario digitar o endereço do posto");
        // A null combo value leaves cmbSetorPri with no selection; preencher accepts a missing
        // item only when the value is null.
        recusa(Setor.class, new String[]{"Cadastro", "Setor", "Setor Secundário"}, "FROTA_VEICULO_SETOR",
                new String[]{"txtNome", "Sem primario h12a", "cmbSetorPri", null},
                "É necessário informar um setor primário associado");
        // An empty txtNome is typed explicitly, so the name itself is the missing field.
        recusa(VeiculoTipo.class, new String[]{"Cadastro", "Veículo", "Tipo de Veículo"}, "FROTA_VEICULO_TIPO",
                new String[]{"txtNome", ""}, "É necessário digitar uma descrição do tipo de veículo");
        recusa(ViagemDestino.class, new String[]{"Cadastro", "Destino das Viagens"}, "FROTA_VIAGEM_DESTINO",
                new String[]{"txtNome", ""}, "É necessario digitar um local de destino para a viagem");
        recusa(Entidade.class, new String[]{"Cadastro", "Entidade"}, "FROTA_ENTIDADE",
                new String[]{"txtNome", ""}, "E necessario digitar uma descrição para a entidade!");
        recusa(SetorPri.class, new String[]{"Cadastro", "Setor", "Setor Primário"}, "FROTA_UNIDADE",
                new String[]{"txtNome", ""}, "É necessario digitar um nome para o setor");
    }

    /** Fornecedor: the CPF/CNPJ is checked by the person type chosen; a bad one saves nothing. */
    @Test
    public void fornecedorCpfCnpjVerificado() throws Exception {
        comFornecedorDaFrota(new Acao() {
            public void run() throws Exception {
                // This CNPJ differs from the one accepted in fornecedorDaFrota only in its last
                // digit.
                recusa(Fornecedor.class, new String[]{"Cadastro", "Fornecedor"}, "FROTA_FORNECEDOR",
                        new String[]{"txtNome", "CNPJ errado h12a", "txtTipo", "Pessoa Juridica", "txtCPFCNPJ", "11222333000180"},
                        "CPF / CNPJ Inválido");
                // a valid CNPJ typed under the CPF type is refused too
                recusa(Fornecedor.class, new String[]{"Cadastro", "Fornecedor"}, "FROTA_FORNECEDOR",
                        new String[]{"txtNome", "CPF errado h12a", "txtTipo", "Pessoa Física", "txtCPFCNPJ", "11222333000181"},
                        "CPF / CNPJ Inválido");
            }
        });
    }

    /** Despesa: an item without a name is not written. */
    @Test
    public void despesaItemSemNomeRecusado() throws Exception {
        Despesa lista = abrir(Despesa.class, "Cadastro", "Despesa");
        DespesaCad cad = (DespesaCad) incluir(lista);
        preencher(cad, "txtNome", "Sem item h12a");
        // Messages are read from the count taken before the item, so messages left by earlier
        // steps don't matter.
        int antes = Sessao.mensagens.size();
        item(cad, "lblInserirHist", "", "Sem nome");
        assertEquals("Informe o nome do item.", Sessao.mensagens.get(antes));
        botao(cad, "btnSalvarFechar");
        // The expense header is still saved; only the nameless item must be missing under its id.
        Object id = Sessao.valor("select id_despesa from frota_despesa where nome = 'Sem item h12a'");
        assertEquals(0, Sessao.contar("select 1 from frota_despesa_item where id_despesa = " + id));
        sair(lista);
    }

    /** The secondary-sector list filters on the primary sector's name (a joined column). */
    @Test
    public void setorFiltradoPeloSetorPrimario() throws Exception {
        unidade(90122, "Transporte h12a");
        // A secondary sector is inserted directly, so the list has a row joined to the new primary
        // sector.
        Sessao.executar("insert into frota_veiculo_setor (id_veiculo_setor, nome, id_unidade) values (90122, 'Patio h12a', 90122)");
        Setor lista = abrir(Setor.class, "Cadastro", "Setor", "Setor Secundário");
        // The search text differs in case from the stored name, and selecionar demands exactly one
        // hit, so the filter has to ignore case.
        selecionar(lista, "Setor Primário", "transporte H12A");
        final JTable t = Sessao.campo(lista, "tblListagem");
        // Column 1 of the single row holds the secondary sector's name.
        assertEquals("Patio h12a", t.getValueAt(0, 1));
        sair(lista);
    }

    // ---- helpers ----

    private static <T extends ModeloAbstratoBusca> T abrir(Class<T> classe, final String... menu) throws Exception {
        // Sessao.iniciar runs before each screen is opened; the menu path is walked on the event
        // thread, then the open screen of the given class is returned.
        Sessao.iniciar();
        edt(new Acao() {
            public void run() {
                Sessao.menu(menu);
            }
        });
        return Sessao.tela(classe);
    }

    /** Calls a (protected) method of the screen, e.g. its Incluir or Alterar, on the event thread. */
    private static void chamar(final Object tela, final String metodo, final Class<?>... tipos) throws Exception {
        edt(new Acao() {
            public void run() throws Exception {
                Method m = null;
                // Walks from the runtime class up through its superclasses, because
                // getDeclaredMethod finds only methods declared on the class it is asked on,
                // including non-public ones.
                for (Class<?> c = tela.getClass(); m == null && c != null; c = c.getSuperclass()) {
                    try {
                        m = c.getDeclaredMethod(metodo, tipos);
                    } catch (NoSuchMethodException e) {
                        // superclass
                    }
                }
                // setAccessible lifts the protected access; the call passes one null per parameter
                // type, which is an empty array for the no-argument inserir and alterar.
                m.setAccessible(true);
                m.invoke(tela, new Object[tipos.length]);
            }
        });
    }

    /** Clicks a button of the form. */
    private static void botao(final Object tela, final String nome) throws Exception {
        edt(new Acao() {
            public void run() throws Exception {
                // doClick runs the button's listeners at once, so the save or cancel has finished
                // when edt returns.
                Sessao.<javax.swing.AbstractButton>campo(tela, nome).doClick();
            }
        });
    }

    /** The form the list shows in place of its grid. */
    private static Component form(ModeloAbstratoBusca lista) {
        // The form is searched by type among the list's components; the assertion fails the test
        // if inserir or alterar opened none.
        Component c = Sessao.achar(lista, eddydata.modelo.ModeloCadastro.class);
        assertTrue("formulário não aberto", c != null);
        return c;
    }

    /** Incluir (F3) of the list. */
    private static Component incluir(ModeloAbstratoBusca lista) throws Exception {
        chamar(lista, "inserir");
        return form(lista);
    }

    /** Searches the record, Alterar (F4), types the changes and saves with F4 (if any change). */
    private static Component editar(ModeloAbstratoBusca lista, String filtro, String busca, String... pares) throws Exception {
        selecionar(lista, filtro, busca);
        chamar(lista, "alterar");
        Component cad = form(lista);
        // With no pairs the form is only returned open, so a caller such as despesaComItens can
        // work on the items before saving.
        if (pares.length > 0) {
            preencher(cad, pares);
            botao(cad, "btnSalvarFechar");
        }
        return cad;
    }

    /** Types (field name, text) pairs into the form; a combo gets the item with that text. */
    private static void preencher(final Object tela, final String... pares) throws Exception {
        edt(new Acao() {
            public void run() throws Exception {
                for (int i = 0; i < pares.length; i += 2) {
                    Object c = Sessao.campo(tela, pares[i]);
                    if (c instanceof JComboBox) {
                        JComboBox cb = (JComboBox) c;
                        // The selection is reset first so that an unmatched text leaves nothing
                        // chosen; with duplicate texts the last match wins. For example, Obras
                        // h12a selects that unit, while null selects nothing and passes the
                        // assertion.
                        cb.setSelectedIndex(-1);
                        for (int k = 0; k < cb.getItemCount(); k++) {
                            if (String.valueOf(cb.getItemAt(k)).equals(pares[i + 1])) {
                                cb.setSelectedIndex(k);
                            }
                        }
                        assertTrue(pares[i + 1] + " não está no combo", pares[i + 1] == null || cb.getSelectedIndex() >= 0);
                    } else {
                        ((JTextComponent) c).setText(pares[i + 1]);
                    }
                }
            }
        });
    }

    /** Picks the filter "Filtrar por", types the text and searches; then selects the only row. */
    private static void selecionar(final ModeloAbstratoBusca lista, final String filtro, final String busca) throws Exception {
        edt(new Acao() {
            public void run() throws Exception {
                // The filter combo chooses the column, and postActionEvent runs the search as
                // pressing Enter in the field would.
                Sessao.<JComboBox>campo(lista, "txtFiltrar").setSelectedItem(filtro);
                Sessao.<JTextField>campo(lista, "txtBuscar").setText(busca);
                Sessao.<JTextField>campo(lista, "txtBuscar").postActionEvent();
            }
        });
        // A second edt call reads the grid after the search step has finished; anything other than
        // exactly one row fails, so every search text must be unique in its table.
        edt(new Acao() {
            public void run() throws Exception {
                JTable t = Sessao.campo(lista, "tblListagem");
                assertEquals("linhas achadas por " + busca, 1, t.getRowCount());
                t.setRowSelectionInterval(0, 0);
            }
        });
    }

    /** Searches the record and deletes it with Excluir (F5), answering Sim. */
    private static void excluir(final ModeloAbstratoBusca lista, String filtro, String busca) throws Exception {
        selecionar(lista, filtro, busca);
        // The Sim answer is queued before F5 fires, because the deletion asks for confirmation
        // while the action runs.
        Sessao.responder("Sim");
        edt(new Acao() {
            public void run() {
                lista.getActionMap().get("busca.F5").actionPerformed(null);
            }
        });
    }

    private static void sair(final ModeloAbstratoBusca lista) throws Exception {
        edt(new Acao() {
            public void run() {
                // The list is closed through the action bound to busca.F6 in its action map.
                lista.getActionMap().get("busca.F6").actionPerformed(null);
            }
        });
    }

    /**
     * The common path of a register job: two records typed in (Salvar & Novo, then Salvar &
     * Fechar), the second one renamed through Alterar, the first one deleted through Excluir.
     * {@code expr} is the SQL text of the columns checked, {@code filtro} the list filter on the name.
     */
    private static <T extends ModeloAbstratoBusca> void registro(Class<T> classe, String[] menu, String filtro,
            String tabela, String expr, String[] um, String[] dois) throws Exception {
        T lista = abrir(classe, menu);
        Component cad = incluir(lista);
        preencher(cad, um);
        botao(cad, "btnSalvarNovo");
        preencher(cad, dois);
        botao(cad, "btnSalvarFechar");
        // Each row is matched by evaluating expr in SQL and comparing it with the text from
        // esperado; for tipoVeiculo that is nome = 'Caminhao h12a'.
        assertEquals(1, Sessao.contar("select 1 from " + tabela + " where " + expr + " = '" + esperado(cad, um) + "'"));
        assertEquals(1, Sessao.contar("select 1 from " + tabela + " where " + expr + " = '" + esperado(cad, dois) + "'"));
        // The clone keeps every other field of the second record; index 1 is taken as the txtNome
        // value, so every caller lists txtNome first.
        String[] alterado = dois.clone();
        alterado[1] = dois[1] + " alt";
        // The record is found by its old name, and only txtNome is retyped, to the name with "
        // alt" appended.
        editar(lista, filtro, dois[1], "txtNome", alterado[1]);
        assertEquals(1, Sessao.contar("select 1 from " + tabela + " where " + expr + " = '" + esperado(cad, alterado) + "'"));
        // The first record is deleted by its unchanged name, after the checks on the second.
        excluir(lista, filtro, um[1]);
        assertEquals(0, Sessao.contar("select 1 from " + tabela + " where " + expr + " = '" + esperado(cad, um) + "'"));
        sair(lista);
    }

    /** The row text expected from the typed values: numbers as stored, combos by their value. */
    private static String esperado(Component cad, String[] pares) throws Exception {
        // Builds the same slash-joined text that expr concatenates in SQL, from the values only
        // (odd indexes); for example the second toll becomes Praca Nova h12a/Salto/8.55.
        StringBuilder s = new StringBuilder();
        for (int i = 1; i < pares.length; i += 2) {
            String v = pares[i];
            if (pares[i - 1].equals("cmbSetorPri")) {
                // A sector combo is stored as an id, so the unit name is looked up again; Garagem
                // h12a under Obras h12a becomes Garagem h12a/90121.
                v = String.valueOf(Sessao.valor("select id_unidade from frota_unidade where nome = '" + v + "'"));
            } else if (pares[i - 1].equals("cmbEstados")) {
                continue;
            } else if (pares[i - 1].equals("txtTipo")) {
                v = v.replace("í", "i");
            } else if (v.matches("[0-9]+,[0-9]+")) {
                v = v.replace(',', '.');
            }
            s.append(s.length() > 0 ? "/" : "").append(v);
        }
        return s.toString();
    }

    /** Opens the form from the list, types, saves (F4): the code's message shows, no row is added. */
    private static <T extends ModeloAbstratoBusca> void recusa(Class<T> classe, String[] menu, String tabela,
            String[] pares, String mensagem) throws Exception {
        T lista = abrir(classe, menu);
        // The table's row count is taken before the form opens, so any row written by the refused
        // save would change it.
        int linhas = Sessao.contar("select 1 from " + tabela);
        Component cad = incluir(lista);
        preencher(cad, pares);
        int antes = Sessao.mensagens.size();
        botao(cad, "btnSalvarFechar");
        // Exactly one new message must appear, and it must be the screen's own text for the
        // missing field.
        assertEquals(antes + 1, Sessao.mensagens.size());
        assertEquals(mensagem, Sessao.mensagens.get(antes));
        assertEquals(linhas, Sessao.contar("select 1 from " + tabela));
        // Cancelar closes the refused form before the list is left.
        botao(cad, "btnCancelar");
        sair(lista);
    }

    /** Types an item in the expense form's item grid (Inserir or Alterar link) and saves it (Salvar link). */
    private static void item(final DespesaCad cad, final String link, final String nome, final String descricao) throws Exception {
        // The Inserir or Alterar link must leave its target row selected; nome goes into column 0
        // and descricao into column 1 of the model, then the Salvar link commits the row.
        clicar(cad, link);
        edt(new Acao() {
            public void run() {
                JTable t = cad.getTblDespesaItem();
                int l = t.getSelectedRow();
                EddyTableModel m = (EddyTableModel) t.getModel();
                m.setValueAt(nome, l, 0);
                m.setValueAt(descricao, l, 1);
            }
        });
        clicar(cad, "lblSalvarHist");
    }

    private static void clicar(final Object tela, final String link) throws Exception {
        edt(new Acao() {
            public void run() throws Exception {
                Component c = Sessao.campo(tela, link);
                // Every mouse listener of the link is called directly with one synthetic single
                // click at (1,1), without passing through the event queue.
                for (java.awt.event.MouseListener l : c.getMouseListeners()) {
                    l.mouseClicked(new java.awt.event.MouseEvent(c, java.awt.event.MouseEvent.MOUSE_CLICKED,
                            System.currentTimeMillis(), 0, 1, 1, 1, false));
                }
            }
        });
    }

    /** A primary sector of the test's own, listed in the main window's combo. */
    private static void unidade(int id, String nome) throws Exception {
        Sessao.iniciar();
        // Sector rows that point at the id are deleted before the unit itself, so the fixed id can
        // be reused when the test runs again.
        Sessao.executar("delete from frota_veiculo_setor where id_unidade = " + id);
        Sessao.executar("delete from frota_unidade where id_unidade = " + id);
        Sessao.executar("insert into frota_unidade (id_unidade, nome) values (" + id + ", '" + nome + "')");
        edt(new Acao() {
            public void run() {
                // The main window's sector combo is refilled so that the forms list the new unit.
                Global.principal.preencherComboSetorPri();
            }
        });
    }

    /** Runs with Conf_TipoManutencao = 0 (the fleet's own supplier register), restoring the setting. */
    private static void comFornecedorDaFrota(Acao a) throws Exception {
        Sessao.iniciar();
        Acesso acesso = Sessao.campo(Global.principal, "acesso");
        // The previous value is read first and written back in finally, then reloaded with
        // Main.atualizaConfiguracao, so a failure inside the job does not leave the setting at 0.
        Object antes = Sessao.valor("select tipo_manutencao from frota_configuracao where id_configuracao = 1");
        try {
            Sessao.executar("update frota_configuracao set tipo_manutencao = 0 where id_configuracao = 1");
            Main.atualizaConfiguracao(acesso);
            a.run();
        } finally {
            Sessao.executar("update frota_configuracao set tipo_manutencao = " + antes + " where id_configuracao = 1");
            Main.atualizaConfiguracao(acesso);
        }
    }
}
