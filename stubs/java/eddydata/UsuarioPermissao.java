/* Stand-in for the absent vendor library class eddydata.UsuarioPermissao: builds the permission
 * tree (Permissao) from the main window's menu bar, binds other components of the window with
 * the same name to its items, and applies a profile's rights (FontePermissaoPadrao): menu items
 * the profile may not use are hidden, other bound components disabled.
 * An item is allowed when its name is granted or any item below it is allowed; an unnamed item
 * counts as granted when its parent is. Repeated names share the same grant. */
package eddydata;

import componente.Acesso;

import java.awt.Component;
import java.awt.Container;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class UsuarioPermissao {

    private final boolean flag;
    private final Acesso acesso;
    private FontePermissaoPadrao fontePermissao;
    private Permissao permissao = new Permissao();

    public UsuarioPermissao(boolean flag, Acesso acesso) {
        this.flag = flag;
        this.acesso = acesso;
    }

    public void setFontePermissao(FontePermissaoPadrao fontePermissao) {
        this.fontePermissao = fontePermissao;
    }

    public Permissao getPermissao() {
        return permissao;
    }

    /** One item per menu and menu item (separators skipped), in menu order. */
    public void criarEstrutura(JMenuBar barra) {
        permissao = new Permissao();
        permissao.getRaiz().getComponentes().add(barra);
        for (Component c : barra.getComponents()) {
            adicionar(permissao.getRaiz(), c);
        }
    }

    private void adicionar(Permissao.Item pai, Component c) {
        if (!(c instanceof JMenuItem)) {
            return;
        }
        JMenuItem mi = (JMenuItem) c;
        Permissao.Item item = new Permissao.Item(pai, mi.getName(), mi.getText());
        item.getComponentes().add(mi);
        if (mi instanceof JMenu) {
            for (Component f : ((JMenu) mi).getMenuComponents()) {
                adicionar(item, f);
            }
        }
    }

    /** Binds every named component of the container to the items of the same name. */
    public void aplicarEstruturaComponentes(Container container) {
        for (Component c : container.getComponents()) {
            if (c.getName() != null && !(c instanceof JMenuItem)) {
                for (Permissao.Item i : permissao.getItensPorNome(c.getName())) {
                    if (!i.getComponentes().contains(c)) {
                        i.getComponentes().add(c);
                    }
                }
            }
            if (c instanceof Container) {
                aplicarEstruturaComponentes((Container) c);
            }
        }
    }

    /** Hides menu items and disables other components of items the profile may not use. */
    public void aplicarPermissoes() {
        for (Permissao.Item f : permissao.getRaiz().getFilhos()) {
            aplicar(f, false);
        }
    }

    /** Applies the rights below item; returns whether item is allowed. */
    private boolean aplicar(Permissao.Item item, boolean paiConcedido) {
        boolean concedido = item.getNome() == null ? paiConcedido : fontePermissao.permitido(item.getNome());
        boolean permitido = concedido;
        for (Permissao.Item f : item.getFilhos()) {
            permitido |= aplicar(f, concedido);
        }
        if (!permitido) {
            List<Component> componentes = item.getComponentes();
            for (Component c : componentes) {
                if (c instanceof JMenuItem) {
                    c.setVisible(false);
                } else {
                    c.setEnabled(false);
                }
            }
        }
        return permitido;
    }
}
