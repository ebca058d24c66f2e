/* Stand-in for the absent vendor library class eddydata.Permissao: the permission tree of an
 * application, built by UsuarioPermissao.criarEstrutura from the main window's menu bar. Each
 * item stands for one menu entry (its component name); components of the window with the same
 * name are bound to the item too. A profile's rights are the item names kept in
 * USUARIO_PERFIL_PERMISSAO (read by FontePermissaoPadrao). */
package eddydata;

import java.awt.Component;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Permissao {

    /** An action on an item, keyed by a character ('S' = access, present on every item). */
    public static class Acao {

        private final char codigo;
        private final String descricao;
        private final Acao base;

        public Acao(char codigo, String descricao, Acao base) {
            this.codigo = codigo;
            this.descricao = descricao;
            this.base = base;
        }

        public char getCodigo() {
            return codigo;
        }

        public String getDescricao() {
            return descricao;
        }
    }

    /** One node of the tree: a menu entry (name may be null) with its bound components. */
    public static class Item {

        private final String nome;
        private final String descricao;
        private final Item pai;
        private final List<Item> filhos = new ArrayList<Item>();
        private final List<Component> componentes = new ArrayList<Component>();
        private final Map<Character, Acao> acoes = new LinkedHashMap<Character, Acao>();

        public Item(Item pai, String nome, String descricao) {
            this.pai = pai;
            this.nome = nome;
            this.descricao = descricao;
            acoes.put('S', new Acao('S', "Acesso", null));
            if (pai != null) {
                pai.filhos.add(this);
            }
        }

        /** Component name (the key stored in USUARIO_PERFIL_PERMISSAO.ITEM); may be null. */
        public String getNome() {
            return nome;
        }

        /** Text shown for the item (the menu text). */
        public String getDescricao() {
            return descricao;
        }

        public Item getPai() {
            return pai;
        }

        public List<Item> getFilhos() {
            return filhos;
        }

        public List<Component> getComponentes() {
            return componentes;
        }

        /** Names from the first level down to this item, separated by "/" (unnamed: empty). */
        public String getCaminho() {
            if (pai == null) {
                return "";
            }
            String p = pai.getCaminho();
            String n = nome == null ? "" : nome;
            return p.length() == 0 && pai.pai == null ? n : p + "/" + n;
        }

        public Acao getAcao(char codigo) {
            return acoes.get(codigo);
        }

        public Acao addAcao(char codigo, String descricao, Acao base) {
            Acao a = new Acao(codigo, descricao, base);
            acoes.put(codigo, a);
            return a;
        }
    }

    private final Item raiz = new Item(null, null, "Permissões");

    /** The root (the menu bar itself); its children are the top menus. */
    public Item getRaiz() {
        return raiz;
    }

    /** All items below the root, depth first (menu order). */
    public List<Item> getItens() {
        List<Item> lista = new ArrayList<Item>();
        juntar(raiz, lista);
        return lista;
    }

    private void juntar(Item item, List<Item> lista) {
        for (Item f : item.filhos) {
            lista.add(f);
            juntar(f, lista);
        }
    }

    /** The first item whose path (see Item.getCaminho) equals caminho, or null. */
    public Item getItem(String caminho) {
        for (Item i : getItens()) {
            if (i.getCaminho().equals(caminho)) {
                return i;
            }
        }
        return null;
    }

    /** All items with the given component name (names may repeat). */
    public List<Item> getItensPorNome(String nome) {
        List<Item> lista = new ArrayList<Item>();
        for (Item i : getItens()) {
            if (nome != null && nome.equals(i.getNome())) {
                lista.add(i);
            }
        }
        return lista;
    }
}
