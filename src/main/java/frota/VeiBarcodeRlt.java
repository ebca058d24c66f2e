/*
 * Builds a dialog where the user picks vehicles and prints or previews their identification cards
 * through RptBarcodeVei. The constructor lays out the components, borrows the vehicle and
 * primary-sector combo models from Global.principal, then loads the secondary sectors and the
 * vehicle list. Picking a primary sector reloads the secondary sectors and then the list, and
 * picking a secondary sector reloads only the list. inicializarListas builds a WHERE suffix from
 * the sector and stock filters and keeps it in filtroLista. The user copies vehicles into a second
 * list, and ok() reports either those plates or, when that list is empty, every vehicle matching
 * filtroLista.
 */
package frota;

import componente.Acesso;
import componente.EddyLinkLabel;
import componente.HotkeyDialog;
import componente.Util;

import eddydata.sql.Valor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;

import org.jdesktop.layout.GroupLayout;

public class VeiBarcodeRlt extends HotkeyDialog {
    /**
     * Rows shown in listaTotal, each "placa / nome". The array is sized from the count query in
     * inicializarListas.
     */
    private String[] ListaTotal;
    /**
     * Backing data of listaParcial, holding strings copied from listaTotal. ok() splits each one
     * on " / " to get the plate back.
     */
    private Vector ListaParcial;
    private ButtonGroup Group;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private JComboBox cmbSetorPri;
    private JComboBox cmbSetorSec;
    private JComboBox cmbVeiculo;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    /**
     * Clickable arrow between the two lists that copies the left-hand selection into the print
     * list.
     */
    public EddyLinkLabel labTotalParcial;
    private JList listaParcial;
    private JList listaTotal;
    private JPanel pnlCorpo;
    /**
     * Supplies the JDBC connection for every query run here and is passed on to the report.
     */
    private Acesso acesso;

    private void initComponents() {
        ListaParcial = new Vector();
        Group = new ButtonGroup();

        jPanel1 = new JPanel();

        labTitulo = new JLabel();

        jLabel2 = new JLabel();

        jLabel9 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();

        btnCancelar = new JButton();

        btnImprimir = new JButton();

        jSeparator3 = new JSeparator();

        btnVisualizar = new JButton();

        pnlCorpo = new JPanel();

        jSeparator1 = new JSeparator();

        jLabel1 = new JLabel();

        cmbVeiculo = new JComboBox();

        jScrollPane1 = new JScrollPane();

        listaTotal = new JList();

        jScrollPane2 = new JScrollPane();
        listaParcial = new JList();
        labTotalParcial = new EddyLinkLabel();

        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel8 = new JLabel();

        cmbSetorPri = new JComboBox();

        jLabel5 = new JLabel();

        cmbSetorSec = new JComboBox();
        // DISPOSE_ON_CLOSE, so closing the window disposes it and fires windowClosed below.
        setDefaultCloseOperation(2);
        setTitle("Imprimir");
        addWindowListener(new WindowAdapter() {

            public void windowOpened(WindowEvent evt) {
                formWindowOpened(evt);
            }

            public void windowClosed(WindowEvent evt) {
                // Swapping in empty models detaches these combos from the models borrowed from
                // Global.principal in preencherCombo, so they stop listening to them after the
                // dialog is gone.
                cmbVeiculo.setModel(new DefaultComboBoxModel());
                cmbSetorPri.setModel(new DefaultComboBoxModel());
            }
        });
        jPanel1.setBackground(new Color(250, 250, 255));

        jPanel1.setPreferredSize(new Dimension(100, 65));
        labTitulo.setFont(new Font("Bitstream Vera Sans", 1, 12));

        labTitulo.setText("CARTÃO DE IDENTIFICAÇÃO - VEÍCULO(S)");
        jLabel2.setFont(new Font("Bitstream Vera Sans", 0, 11));

        jLabel2.setText("Selecione as opções para a impressão");
        jLabel9.setHorizontalAlignment(0);
        jLabel9.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);

        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(1).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(1).add(labTitulo).add(jLabel2)).add(205, 205, 205).add(jLabel9, -1, -1, 32767).add(49, 49, 49)));
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(1).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(1).add(jLabel9).add(jPanel1Layout.createSequentialGroup().add(labTitulo).addPreferredGap(0).add(jLabel2))).addContainerGap(-1, 32767)));

        getContentPane().add(jPanel1, "North");

        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setFont(new Font("Bitstream Vera Sans", 0, 11));

        btnCancelar.setMnemonic('C');

        btnCancelar.setText("F5 - Cancelar");

        btnCancelar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });
        btnImprimir.setFont(new Font("Bitstream Vera Sans", 0, 11));

        btnImprimir.setMnemonic('O');

        btnImprimir.setText("F3 - Imprimir");

        btnImprimir.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });
        jSeparator3.setBackground(new Color(238, 238, 238));

        jSeparator3.setForeground(new Color(183, 206, 228));

        btnVisualizar.setFont(new Font("Bitstream Vera Sans", 0, 11));

        btnVisualizar.setMnemonic('O');

        btnVisualizar.setText("F4 - Visualizar");

        btnVisualizar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);

        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(1).add(jSeparator3, -1, 589, 32767).add(jPanel4Layout.createSequentialGroup().addContainerGap().add(btnImprimir).addPreferredGap(0).add(btnVisualizar).addPreferredGap(0).add(btnCancelar).addContainerGap(236, 32767)));
        jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(1).add(jPanel4Layout.createSequentialGroup().add(jSeparator3, -2, 10, -2).addPreferredGap(0).add(jPanel4Layout.createParallelGroup(3).add(btnVisualizar, -2, 25, -2).add(btnCancelar, -2, 25, -2).add(btnImprimir, -1, -1, 32767)).add(9, 9, 9)));

        jPanel2.add(jPanel4, "Center");

        getContentPane().add(jPanel2, "South");

        pnlCorpo.setBackground(new Color(250, 250, 255));

        jSeparator1.setBackground(new Color(239, 243, 231));

        jSeparator1.setForeground(new Color(183, 206, 228));

        jLabel1.setFont(new Font("Bitstream Vera Sans", 0, 11));

        jLabel1.setText("Veículo:");
        cmbVeiculo.setBackground(new Color(250, 250, 255));

        cmbVeiculo.setFont(new Font("Bitstream Vera Sans", 1, 11));

        cmbVeiculo.setForeground(new Color(0, 0, 102));

        cmbVeiculo.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                cmbVeiculoKeyPressed(evt);
            }
        });
        listaTotal.setFont(new Font("Bitstream Vera Sans", 0, 12));

        listaTotal.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                listaTotalKeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(listaTotal);
        listaParcial.setFont(new Font("Bitstream Vera Sans", 0, 12));

        listaParcial.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                listaParcialKeyPressed(evt);
            }
        });
        jScrollPane2.setViewportView(listaParcial);
        labTotalParcial.setBackground(new Color(255, 255, 255));
        labTotalParcial.setIcon(new ImageIcon(getClass().getResource("/img/rightArrow.gif")));
        labTotalParcial.setFont(new Font("Dialog", 1, 11));

        labTotalParcial.setName("FORNECEDOR");
        labTotalParcial.setOpaque(false);
        labTotalParcial.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                labTotalParcialMouseClicked(evt);
            }
        });
        jLabel3.setFont(new Font("Bitstream Vera Sans", 0, 11));

        jLabel3.setHorizontalAlignment(0);
        jLabel3.setText("Veículos cadastrados");
        jLabel4.setFont(new Font("Bitstream Vera Sans", 0, 11));

        jLabel4.setHorizontalAlignment(0);
        jLabel4.setText("Cartões a serem impressos");
        jLabel8.setFont(new Font("Bitstream Vera Sans", 0, 11));

        jLabel8.setText("Setor Primário:");
        cmbSetorPri.setBackground(new Color(250, 250, 255));

        cmbSetorPri.setFont(new Font("Bitstream Vera Sans", 1, 11));

        cmbSetorPri.setForeground(new Color(0, 0, 102));

        cmbSetorPri.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                cmbSetorPriItemStateChanged(evt);
            }
        });
        cmbSetorPri.addFocusListener(new FocusAdapter() {

            public void focusGained(FocusEvent evt) {
                cmbSetorPriFocusGained(evt);
            }
        });
        cmbSetorPri.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                cmbSetorPriKeyPressed(evt);
            }
        });
        jLabel5.setFont(new Font("Bitstream Vera Sans", 0, 11));

        jLabel5.setText("Setor Secundário:");
        cmbSetorSec.setBackground(new Color(250, 250, 255));

        cmbSetorSec.setFont(new Font("Bitstream Vera Sans", 1, 11));

        cmbSetorSec.setForeground(new Color(0, 0, 102));

        cmbSetorSec.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                cmbSetorSecItemStateChanged(evt);
            }
        });
        cmbSetorSec.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                cmbSetorSecKeyPressed(evt);
            }
        });
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);

        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(1).add(2, jSeparator1, -1, 589, 32767).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(jLabel1).addContainerGap(533, 32767)).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(jLabel8).addContainerGap(490, 32767)).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(jLabel5).addContainerGap(474, 32767)).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(pnlCorpoLayout.createParallelGroup(2).add(jLabel3, -1, 259, 32767).add(1, jScrollPane1)).addPreferredGap(0).add(labTotalParcial, -2, -1, -2).add(14, 14, 14).add(pnlCorpoLayout.createParallelGroup(2).add(jScrollPane2, -1, 265, 32767).add(1, jLabel4, -1, 265, 32767)).addContainerGap()).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(pnlCorpoLayout.createParallelGroup(1).add(cmbSetorSec, 0, 565, 32767).add(cmbVeiculo, 0, 565, 32767).add(cmbSetorPri, 0, 565, 32767)).addContainerGap()));
        pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(1).add(pnlCorpoLayout.createSequentialGroup().add(jSeparator1, -2, -1, -2).addPreferredGap(0).add(jLabel1).addPreferredGap(0).add(cmbVeiculo, -2, -1, -2).addPreferredGap(0).add(jLabel8).addPreferredGap(0).add(cmbSetorPri, -2, -1, -2).addPreferredGap(0).add(jLabel5).addPreferredGap(0).add(cmbSetorSec, -2, -1, -2).add(14, 14, 14).add(pnlCorpoLayout.createParallelGroup(3).add(jLabel3).add(jLabel4)).addPreferredGap(0).add(pnlCorpoLayout.createParallelGroup(1).add(jScrollPane2, -1, 279, 32767).add(jScrollPane1, -1, 279, 32767).add(labTotalParcial, -1, 279, 32767)).addContainerGap()));

        getContentPane().add(pnlCorpo, "Center");

        pack();
    }

    /**
     * JComboBox fires this for both the deselected and the selected item, so one change can
     * rebuild the list twice.
     */
    private void cmbSetorSecItemStateChanged(ItemEvent evt) {
        inicializarListas();
    }

    private void cmbSetorPriFocusGained(FocusEvent evt) {
        // Clearing the secondary selection fires its item listener, which reloads the list
        // filtered by all sectors of the current primary.
        cmbSetorSec.setSelectedIndex(-1);
    }

    private void cmbSetorPriItemStateChanged(ItemEvent evt) {
        // The secondary combo must be refilled first, because inicializarListas reads its item
        // count and items to build the filter.
        AtualizaSetorSec();
        inicializarListas();
    }

    private void listaParcialKeyPressed(KeyEvent evt) {
        // Delete removes every selected entry from the print list.
        if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
            int i;

            // getSelectedIndices returns ascending indices, and each removal shifts later entries
            // left by one, so the j-th removal subtracts j. For selection [1,3,4] this removes at
            // 1, then 3-1=2, then 4-2=2, which hits the original items 1, 3 and 4.
            int aux_vector[] = listaParcial.getSelectedIndices().clone();
            for (int j = 0; j < aux_vector.length; j++) {
                i = aux_vector[j];
                ListaParcial.removeElementAt(i - j);
            }

            // setListData must be called again after editing the Vector, or the JList keeps
            // showing the old entries.
            listaParcial.setListData(ListaParcial);
        } else if ((evt.getKeyCode() == KeyEvent.VK_UP) && (listaParcial.getSelectedIndex() == 0)) {
            cmbSetorSec.requestFocus();

            listaParcial.clearSelection();
        } else if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
            listaTotal.requestFocus();

            listaParcial.clearSelection();
        }
    }

    /**
     * Also called with a null event from listaTotalKeyPressed, which works because evt is never
     * read. Entries already in the print list are appended again, with no check for duplicates.
     */
    private void labTotalParcialMouseClicked(MouseEvent evt) {
        ListaParcial.size();
        for (int j = 0; j < listaTotal.getSelectedValues().length; j++) {
            ListaParcial.add(listaTotal.getSelectedValues()[j]);
        }

        listaParcial.setListData(ListaParcial);
    }

    private void btnVisualizarActionPerformed(ActionEvent evt) {
        eventoF4();
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        eventoF5();
    }

    private void btnImprimirActionPerformed(ActionEvent evt) {
        eventoF3();
    }

    private void cmbVeiculoKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        // && binds tighter than ||, so Enter always advances, but Down advances only while the
        // popup is closed and leaves arrow navigation inside an open popup.
        if (code == KeyEvent.VK_DOWN && !cmbVeiculo.isPopupVisible() || code == KeyEvent.VK_ENTER) {
            cmbSetorPri.requestFocus();
        }
    }

    private void cmbSetorPriKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        // Up and Down move between the combos only when the popup is closed. Otherwise they change
        // the highlighted item as usual.
        if (code == KeyEvent.VK_UP && !cmbSetorPri.isPopupVisible()) {
            cmbVeiculo.requestFocus();
        } else if (code == KeyEvent.VK_DOWN && !cmbSetorPri.isPopupVisible() || code == KeyEvent.VK_ENTER) {
            cmbSetorSec.requestFocus();
        }
    }

    private void cmbSetorSecKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        if (code == KeyEvent.VK_UP && !cmbSetorSec.isPopupVisible()) {
            cmbSetorPri.requestFocus();
        } else if (code == KeyEvent.VK_DOWN && !cmbSetorSec.isPopupVisible() || code == KeyEvent.VK_ENTER) {
            listaTotal.requestFocus();
        }
    }

    private void listaTotalKeyPressed(KeyEvent evt) {
        int code = evt.getKeyCode();
        // Enter copies the current selection, the same as clicking the arrow label.
        if (code == KeyEvent.VK_ENTER) {
            labTotalParcialMouseClicked(null);
        } else if (code == KeyEvent.VK_UP && listaTotal.getSelectedIndex() == 0) {
            cmbSetorSec.requestFocus();

            listaTotal.clearSelection();
        } else if (code == KeyEvent.VK_RIGHT && ListaParcial.size() > 0) {
            listaParcial.requestFocus();

            listaParcial.setSelectedIndex(0);

            listaTotal.clearSelection();
        }
    }

    private void formWindowOpened(WindowEvent evt) {
        cmbVeiculo.requestFocus();
    }

    protected void eventoF3() {
        // F3 passes false as the visualizar flag, F4 passes true, and both end up in
        // RptBarcodeVei.emitir.
        ok(false);
    }

    protected void eventoF4() {
        ok(true);
    }

    protected void eventoF5() {
        fechar();
    }
    /**
     * Stays false while preencherCombo sets the primary selection. The item event that fires then
     * cannot load secondary sectors before the constructor asks for them itself.
     */
    private boolean inicializado = false;
    /**
     * Filter suffix saved by inicializarListas and appended by ok() when no vehicle is chosen. It
     * starts empty, which adds no condition.
     */
    private String filtroLista = "";

    public VeiBarcodeRlt(Acesso acesso) {
        super(null, true);
        this.acesso = acesso;
        // initComponents must come first because centralizar_form fills combos that it creates.
        // The flag is set only after that, so the two explicit loads below run exactly once with
        // every component ready.
        initComponents();
        centralizar_form();
        inicializado = true;
        AtualizaSetorSec();
        inicializarListas();
    }

    private void AtualizaSetorSec() {
        // Does nothing before construction finishes or when no primary sector is selected.
        if (inicializado && cmbSetorPri.getSelectedIndex() >= 0) {
            String sql = "SELECT ID_VEICULO_SETOR, NOME FROM FROTA_VEICULO_SETOR";
            Valor valor;
            cmbSetorSec.removeAllItems();
            // Index 0 of the primary combo is treated as no unit filter, so every sector is
            // listed. Any other index filters by the ID_UNIDADE held in the selected Valor.
            if (cmbSetorPri.getSelectedIndex() != 0) {
                sql += " WHERE ID_UNIDADE=" + ((Valor) cmbSetorPri.getSelectedItem()).getValor();
            }
            try {
                sql += " order by nome";
                ResultSet qry = acesso.getConexao().createStatement().executeQuery(sql);
                while (qry.next()) {
                    // Each Valor carries the sector name as alias and ID_VEICULO_SETOR as value.
                    // inicializarListas puts that value into the ID_SETOR conditions.
                    valor = new Valor();
                    valor.setAlias(qry.getString(2));
                    valor.setValor(qry.getObject(1));
                    // Adding to an empty DefaultComboBoxModel selects the first item, which fires
                    // the secondary item listener and reloads the list while this loop is still
                    // running.
                    cmbSetorSec.addItem(valor);
                }
                qry.getStatement().close();
                qry.close();
                // Ends with nothing selected, so the vehicle list is filtered by all of these
                // sectors and not by the first one.
                cmbSetorSec.setSelectedIndex(-1);
            } catch (Exception e) {
                e.printStackTrace();
                javax.swing.JOptionPane.showMessageDialog(this, "Erro ao carregar os setores secundários: " + e.getMessage());
            }
        }
    }

    /**
     * Rebuilds listaTotal and filtroLista from the current combos. A selected secondary sector
     * limits the list to that sector. With no secondary chosen and a primary above index 0, it
     * lists every secondary loaded for that unit, or adds ID_SETOR = -1 when none were loaded.
     * With primary index 0 and no secondary, only the stock restriction applies.
     */
    private void inicializarListas() {
        boolean where_inicializado = false;
        String sql = "";
        int i;
        int numero_veiculos = 1;
        String sql_almoxarifado = "";
        // The print list is cleared because earlier picks may fall outside the new filter.
        ListaParcial.clear();
        listaParcial.setListData(ListaParcial);

        // Non-administrators are limited to their own stock and orgao when
        // Conf_AssociarFrotaAlmoxarifado is 1. This sets where_inicializado so later filters join
        // with AND.
        if (Global.confCad[Constants.Conf_AssociarFrotaAlmoxarifado] == 1 && !Global.administrador) {
            // Util.quotarStr is applied only to the orgao id. The stock id is concatenated as it
            // is.
            sql_almoxarifado += " where frota_veiculo.id_estoque = " + Global.id_estoque + " and frota_veiculo.id_orgao= " + Util.quotarStr(Global.Orgao.id);
            where_inicializado = true;
        }

        try {
            sql = "select count (placa) from frota_veiculo " + sql_almoxarifado;
            if (cmbSetorSec.getSelectedIndex() >= 0) { // caso método 3
                if (where_inicializado) {
                    sql += " AND FROTA_VEICULO.ID_SETOR = " + ((Valor) cmbSetorSec.getSelectedItem()).getValor();
                } else {
                    sql += " WHERE FROTA_VEICULO.ID_SETOR = " + ((Valor) cmbSetorSec.getSelectedItem()).getValor();
                    where_inicializado = true;
                }
            } else if (cmbSetorPri.getSelectedIndex() > 0) { // caso método 2
                if (cmbSetorSec.getItemCount() == 0) {
                    if (where_inicializado) {
                        sql += " AND FROTA_VEICULO.ID_SETOR = -1";
                    } else {
                        sql += " WHERE FROTA_VEICULO.ID_SETOR = -1";
                        where_inicializado = true;
                    }
                } else {
                    Vector v = new Vector();
                    int size = cmbSetorSec.getItemCount();
                    for (i = 0; i < size; i++) {
                        v.add((Valor) cmbSetorSec.getItemAt(i));
                    }
                    // The setor values are copied into a throwaway combo and consumed from index
                    // 0. This leaves cmbSetorSec's items and selection untouched and fires none of
                    // its listeners. The result groups "(ID_SETOR = a OR ID_SETOR = b ...)".
                    JComboBox cmbSetorSec2 = new JComboBox(v);
                    // Opens the group with AND or WHERE, then reuses where_inicializado as a
                    // first-term flag inside the parentheses. After the loop the flag is true
                    // again.
                    sql += where_inicializado ? " AND (" : " WHERE (";
                    where_inicializado = false;
                    // For sectors 4 and 7 this appends " WHERE ( FROTA_VEICULO.ID_SETOR = 4 OR
                    // FROTA_VEICULO.ID_SETOR = 7)".
                    while (cmbSetorSec2.getItemCount() > 0) {
                        if (where_inicializado) {
                            sql += " OR FROTA_VEICULO.ID_SETOR = " + ((Valor) cmbSetorSec2.getItemAt(0)).getValor();
                        } else {
                            sql += " FROTA_VEICULO.ID_SETOR = " + ((Valor) cmbSetorSec2.getItemAt(0)).getValor();
                            where_inicializado = true;
                        }
                        cmbSetorSec2.removeItemAt(0);
                    }
                    sql += ")";
                }
            } // caso método 1 - não coloca nenhum WHERE a mais, pois sql já está correto
            // The count only sizes ListaTotal. If this query fails, numero_veiculos stays 1.
            ResultSet qry = acesso.getConexao().createStatement().executeQuery(sql);
            qry.next();
            numero_veiculos = qry.getInt(1);
            qry.getStatement().close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // reaproveita os filtros da consulta de contagem
        String sql2 = sql.substring(39);
        // filtroLista always starts with a space, so ok() can append it straight after its join
        // clause.
        filtroLista = sql2;
        sql = "select placa, nome from frota_veiculo" + sql2;
        try {
            int i1;
            ResultSet qry = acesso.getConexao().createStatement().executeQuery(sql);
            i1 = 0;
            // Rows fill the array in query order, and a new array replaces the previous one on
            // every reload.
            ListaTotal = new String[numero_veiculos];
            while (qry.next()) {
                ListaTotal[i1++] = qry.getString(1) + " / " + qry.getString(2);
            }
            qry.getStatement().close();
            qry.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        listaTotal.removeAll();
        // setListData with a fresh array replaces the whole left-hand list.
        listaTotal.setListData(ListaTotal);
    }

    private void fechar() {
        dispose();
    }

    public void centralizar_form() {
        // The fixed size is set before centering because the position is computed from it.
        this.setSize(720, 570);

        Dimension dimension = this.getToolkit().getScreenSize();
        // With a 1920x1080 screen, x = (1920-720)/2 = 600 and y = (1080-570)/2 = 255.
        int x = ((int) (dimension.getWidth() - this.getSize().getWidth())) / 2;
        int y = ((int) (dimension.getHeight() - this.getSize().getHeight())) / 2;

        this.setLocation(x, y);

        // Runs from the constructor before inicializado is set, so selecting index 0 below reloads
        // the list but not the secondary sectors.
        preencherCombo();
    }

    private void preencherCombo() {
        // The models are shared with combos owned by Global.principal, so selections made here
        // change those models too, and windowClosed detaches them again.
        cmbVeiculo.setModel(Global.principal.getComboVeiculoBarcode().getModel());
        cmbVeiculo.setSelectedIndex(0);
        cmbSetorPri.setModel(Global.principal.getComboSetorPri(true).getModel());
        // Index 0 is the entry that AtualizaSetorSec treats as no unit filter.
        cmbSetorPri.setSelectedIndex(0);
    }

    private void ok(Boolean visualizar) {
        String sql = "";
        // With vehicles chosen, only their plates go to the report. Otherwise the query below
        // reuses the vehicle list's filters and covers every listed vehicle.
        if (ListaParcial.size() > 0) {
            // The nested join pairs frota_veiculo with frota_veiculo_setor first and then with
            // frota_unidade, so only vehicles whose sector belongs to a unit can appear.
            sql = "select frota_unidade.nome, frota_veiculo.nome, frota_veiculo.placa, frota_veiculo.codbarras, frota_veiculo.n_controle "
                    + "from frota_unidade "
                    + "inner join frota_veiculo "
                    + "inner join frota_veiculo_setor "
                    + "on frota_veiculo.id_setor=frota_veiculo_setor.id_veiculo_setor "
                    + "on frota_veiculo_setor.id_unidade = frota_unidade.id_unidade "
                    + "where ";
            for (int i = 0; i < ListaParcial.size(); i++) {
                // Each entry's plate is the text before " / ", with single quotes doubled for SQL.
                // For ["ABC1234 / Truck", "XYZ9876 / Van"] this yields "frota_veiculo.placa =
                // 'ABC1234' or frota_veiculo.placa = 'XYZ9876'".
                sql += " frota_veiculo.placa = '" + ((String) ListaParcial.get(i)).split(" / ")[0].replace("'", "''") + "'";
                if (i != ListaParcial.size() - 1) { //Se NÃO for a ultima iteração coloca um OR
                    sql += " or";
                }
            }
            RptBarcodeVei rpt = new RptBarcodeVei(acesso, sql);
            try {
                // A failure in emitir is only printed, and the dialog still closes below.
                rpt.emitir(visualizar);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The return keeps the filter-based report below from also running when vehicles were
            // picked.
            fechar();
            return;
        }
        // With nothing picked, the report covers every vehicle matching the list's last filter,
        // including the stock restriction and sector conditions saved in filtroLista.
        sql = "select frota_unidade.nome, frota_veiculo.nome, frota_veiculo.placa, frota_veiculo.codbarras, frota_veiculo.n_controle "
                + "from frota_unidade "
                + "inner join frota_veiculo "
                + "inner join frota_veiculo_setor "
                + "on frota_veiculo.id_setor=frota_veiculo_setor.id_veiculo_setor "
                + "on frota_veiculo_setor.id_unidade = frota_unidade.id_unidade" + filtroLista;
        RptBarcodeVei rpt = new RptBarcodeVei(acesso, sql);
        try {
            rpt.emitir(visualizar);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The dialog closes after either print or preview, so a new selection needs a new dialog.
        fechar();
    }
}
