/*
 * Shows the vehicle-request workload of one stock unit (Global.id_estoque) in a tabbed screen and
 * lets the user answer requests, conclude trips and send messages to other users. The constructor
 * builds the widgets, then iniciarCadastro creates the four table models and starts a polling
 * thread; that thread counts open requests and refills the tables on the event thread whenever the
 * count changes. Filling a table also fills a row-index map (ht1 or ht2) with hidden key values,
 * which eventoF7 and eventoF12 read to open the answer and conclusion dialogs. breakLines and the
 * fill methods share max_lines to size wrapped rows. fechar stops the thread and fires the
 * optional callback.
 */
package frota;

import componente.Acesso;
import componente.Callback;
import componente.EddyLinkLabel;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;
import eddydata.modelo.tabela.EddyTableModel.Column;
import eddydata.modelo.tabela.EddyTableModel.Row;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Screen holding four request/queue tables and a messaging tab. The models exist only after
 * iniciarTabela, so nothing may call a preencherTabela method before the constructor has reached
 * iniciarCadastro.
 */
public class ViagemSolicitacaoResp extends ModeloCadastro {

    /**
     * Run by fechar after the thread is interrupted; stays null unless setCallback is called, and
     * fechar skips it then.
     */
    private Callback callback;
    /**
     * Supplies the connection behind every query and insert here, including those run from the
     * polling thread.
     */
    private Acesso acesso;
    /**
     * Written only by getKey; every other method reads into a local ResultSet of the same name.
     */
    private ResultSet qry;
    /**
     * eddyModel backs tblItem (pending), eddyModel2 backs tblItem1 (general), eddyModel3 backs
     * tblItem2 (in progress) and eddyModel4 backs tblFila (vehicle queue); all four are created in
     * iniciarTabela.
     */
    private EddyTableModel eddyModel,eddyModel2,eddyModel3,eddyModel4;
    /**
     * Open-request count from the previous poll. It starts at -1, which a count can never equal,
     * so the first poll always refills the tables; the poller sets it back to -1 after a failure.
     */
    private int registros_afetados=-1;
    /**
     * ht1 maps a pending-table row index to [requester name, request id, optional DESTINO_GLOBAL];
     * ht2 maps an in-progress row index to [driver id, vehicle id, requester name, request id,
     * formatted departure date, DESTINO_GLOBAL]. Both are keyed by the autoboxed row counter, so
     * lookups with the selected row number hit the same Integer keys.
     */
    private Hashtable ht1 = new Hashtable(), ht2 = new Hashtable();
    /**
     * Runs verificaTabela; started once in iniciarCadastro and interrupted by fechar.
     */
    private Thread threadAtualizaTabela;
    
    /**
     * The order matters: initComponents creates the JTables that iniciarTabela later installs
     * models on, and iniciarCadastro starts the poller, whose first refill can run as soon as
     * construction ends.
     */
    public ViagemSolicitacaoResp(Acesso acesso, String[] valorChavePrimaria) {
        super(acesso);
        this.acesso = acesso;
        initComponents();
        iniciarCadastro(valorChavePrimaria);
    }
    
    
    
  
    /**
     * Builds the header and five tabs: pending, in progress, general, vehicle queue and messages.
     * Each JTable gets a four-column placeholder model that iniciarTabela replaces. The general,
     * in-progress and queue panels refill their own table from componentShown, so switching tabs
     * reloads that tab from the database.
     */
    private void initComponents() {
        pnlTopo = new JPanel();
        jLabel8 = new JLabel();
        jSeparator6 = new JSeparator();
        pnlTab = new JTabbedPane();
        jPanel2 = new JPanel();
        jScrollPane2 = new JScrollPane();
        tblItem = new JTable();
        jPanel3 = new JPanel();
        labLink6 = new EddyLinkLabel();
        labLink7 = new EddyLinkLabel();
        cmbFiltragem = new JComboBox<>();
        jLabel1 = new JLabel();
        pnlCentro1 = new JPanel();
        jScrollPane4 = new JScrollPane();
        tblItem2 = new JTable();
        labLink9 = new EddyLinkLabel();
        labLink10 = new EddyLinkLabel();
        pnlCentro = new JPanel();
        jScrollPane3 = new JScrollPane();
        tblItem1 = new JTable();
        labLink8 = new EddyLinkLabel();
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        tblFila = new JTable();
        labLink11 = new EddyLinkLabel();
        jPanel4 = new JPanel();
        jPanel5 = new JPanel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jScrollPane5 = new JScrollPane();
        listOnLine = new JList<>();
        jScrollPane6 = new JScrollPane();
        listOffLine = new JList<>();
        jLabel4 = new JLabel();
        jScrollPane7 = new JScrollPane();
        listFire = new JList<>();
        jLabel6 = new JLabel();
        jLabel5 = new JLabel();
        jScrollPane8 = new JScrollPane();
        txtMessage = new JTextArea();
        jButton1 = new JButton();

        addFocusListener(new FocusAdapter() {
                public void focusGained(FocusEvent evt) {
                    formFocusGained(evt);
                }
            });

        setLayout(new BorderLayout());

        pnlTopo.setBackground(new Color(255, 255, 255));
        pnlTopo.setPreferredSize(new Dimension(100, 23));

        jLabel8.setFont(new Font("Bitstream Vera Sans", 1, 12));
        jLabel8.setText("Detalhes da Solicitação de Veículo");

        jSeparator6.setBackground(new Color(238, 238, 238));
        jSeparator6.setForeground(new Color(0, 102, 0));

        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);

        pnlTopoLayout.setHorizontalGroup(
            pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlTopoLayout.createSequentialGroup()
                .add(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel8)
                    .add(jSeparator6, GroupLayout.PREFERRED_SIZE, 609, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(186, Short.MAX_VALUE))
        );

        pnlTopoLayout.setVerticalGroup(
            pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlTopoLayout.createSequentialGroup()
                .add(jLabel8)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jSeparator6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        add(pnlTopo, BorderLayout.NORTH);

        jPanel2.setBackground(new Color(255, 255, 255));

        // Placeholder only; iniciarTabela replaces it with eddyModel.
        tblItem.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Título 1", "Título 2", "Título 3", "Título 4"
            }
        ));
        jScrollPane2.setViewportView(tblItem);

        jPanel3.setBackground(new Color(255, 255, 255));

        labLink6.setBackground(new Color(255, 255, 255));
        labLink6.setIcon(new ImageIcon(getClass().getResource("/img/not_ok.gif")));
        labLink6.setText("Fechar");
        labLink6.setFont(new Font("Bitstream Vera Sans", 1, 11));
        labLink6.setName("");
        labLink6.setOpaque(false);
        labLink6.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent evt) {
                    labLink6MouseClicked(evt);
                }
            });

        labLink7.setBackground(new Color(255, 255, 255));
        labLink7.setIcon(new ImageIcon(getClass().getResource("/img/Confirmar.png")));
        labLink7.setText("Enviar Resposta - F7");
        labLink7.setFont(new Font("Bitstream Vera Sans", 1, 11));
        labLink7.setName("");
        labLink7.setOpaque(false);
        // A click runs eventoF7, which opens the answer dialog for the selected pending row.
        labLink7.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent evt) {
                    labLink7MouseClicked(evt);
                }
            });

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);

        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .add(labLink7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 46, Short.MAX_VALUE)
                .add(labLink6, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE)
                .add(30, 30, 30))
        );

        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(labLink7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(labLink6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        cmbFiltragem.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbFiltragem.setForeground(new Color(0, 0, 102));
        // Index 0 ("Data Atual") limits the pending and general queries to today's departures,
        // index 1 to yesterday's, and index 2 adds no date clause; preencherTabela and
        // preencherTabela2 read the index.
        cmbFiltragem.setModel(new DefaultComboBoxModel<>(new String[] { "Data Atual", "Ontem", "Geral" }));
        // Swing delivers a DESELECTED and a SELECTED ItemEvent for one change of choice, and the
        // handler does not look at the state, so one change runs the three fills twice.
        cmbFiltragem.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cmbFiltragemItemStateChanged(evt);
            }
        });

        jLabel1.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel1.setText("Filtragem:");

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);

        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 766, Short.MAX_VALUE)
                    .add(jPanel2Layout.createSequentialGroup()
                        .add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED, 138, Short.MAX_VALUE)
                        .add(jLabel1)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(cmbFiltragem, GroupLayout.PREFERRED_SIZE, 216, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );

        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 376, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jPanel2Layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(cmbFiltragem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(jLabel1))
                    .add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Tab indexes follow the addTab order: 0 pending, 1 in progress, 2 general, 3 queue, 4
        // messages.
        pnlTab.addTab("Solicitações Pendentes", jPanel2);

        pnlCentro1.setBackground(new Color(255, 255, 255));
        // JTabbedPane makes the selected tab's component visible, which raises componentShown, so
        // selecting this tab reloads the in-progress table.
        pnlCentro1.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                pnlCentro1ComponentShown(evt);
            }
        });

        tblItem2.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Título 1", "Título 2", "Título 3", "Título 4"
            }
        ));
        jScrollPane4.setViewportView(tblItem2);

        labLink9.setBackground(new Color(255, 255, 255));
        labLink9.setIcon(new ImageIcon(getClass().getResource("/img/not_ok.gif")));
        labLink9.setText("Fechar");
        labLink9.setFont(new Font("Bitstream Vera Sans", 1, 11));
        labLink9.setName("");
        labLink9.setOpaque(false);
        labLink9.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent evt) {
                    labLink9MouseClicked(evt);
                }
            });

        labLink10.setBackground(new Color(255, 255, 255));
        labLink10.setIcon(new ImageIcon(getClass().getResource("/img/Confirmar.png")));
        labLink10.setText("Concluir Viagem - F12");
        labLink10.setFont(new Font("Bitstream Vera Sans", 1, 11));
        labLink10.setName("");
        labLink10.setOpaque(false);
        // A click runs eventoF12, which opens the conclusion dialog for the selected in-progress
        // row.
        labLink10.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent evt) {
                    labLink10MouseClicked(evt);
                }
            });

        GroupLayout pnlCentro1Layout = new GroupLayout(pnlCentro1);
        pnlCentro1.setLayout(pnlCentro1Layout);

        pnlCentro1Layout.setHorizontalGroup(
            pnlCentro1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentro1Layout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCentro1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jScrollPane4, GroupLayout.DEFAULT_SIZE, 766, Short.MAX_VALUE)
                    .add(pnlCentro1Layout.createSequentialGroup()
                        .add(labLink10, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(18, 18, 18)
                        .add(labLink9, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );

        pnlCentro1Layout.setVerticalGroup(
            pnlCentro1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlCentro1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jScrollPane4, GroupLayout.DEFAULT_SIZE, 382, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentro1Layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(labLink9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(labLink10, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        pnlTab.addTab("Solicitações em Andamento", pnlCentro1);

        pnlCentro.setBackground(new Color(255, 255, 255));
        // Selecting this tab reloads the general table through preencherTabela2.
        pnlCentro.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                pnlCentroComponentShown(evt);
            }
        });

        tblItem1.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Título 1", "Título 2", "Título 3", "Título 4"
            }
        ));
        jScrollPane3.setViewportView(tblItem1);

        labLink8.setBackground(new Color(255, 255, 255));
        labLink8.setIcon(new ImageIcon(getClass().getResource("/img/not_ok.gif")));
        labLink8.setText("Fechar");
        labLink8.setFont(new Font("Bitstream Vera Sans", 1, 11));
        labLink8.setName("");
        labLink8.setOpaque(false);
        labLink8.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent evt) {
                    labLink8MouseClicked(evt);
                }
            });

        GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);

        pnlCentroLayout.setHorizontalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jScrollPane3, GroupLayout.DEFAULT_SIZE, 766, Short.MAX_VALUE)
                    .add(labLink8, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        pnlCentroLayout.setVerticalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(jScrollPane3, GroupLayout.DEFAULT_SIZE, 385, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(labLink8, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE))
        );

        pnlTab.addTab("Solicitações Gerais", pnlCentro);

        jPanel1.setBackground(new Color(255, 255, 255));
        // Selecting this tab reloads the vehicle queue through preencherTabela4.
        jPanel1.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                jPanel1ComponentShown(evt);
            }
        });

        tblFila.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Título 1", "Título 2", "Título 3", "Título 4"
            }
        ));
        jScrollPane1.setViewportView(tblFila);

        labLink11.setBackground(new Color(255, 255, 255));
        labLink11.setIcon(new ImageIcon(getClass().getResource("/img/not_ok.gif")));
        labLink11.setText("Fechar");
        labLink11.setFont(new Font("Bitstream Vera Sans", 1, 11));
        labLink11.setName("");
        labLink11.setOpaque(false);
        labLink11.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent evt) {
                    labLink11MouseClicked(evt);
                }
            });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);

        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 766, Short.MAX_VALUE)
                    .add(labLink11, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 382, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(labLink11, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        pnlTab.addTab("Fila de Veículos", jPanel1);

        jPanel4.setBackground(new Color(255, 255, 255));
        // Selecting this tab reloads the on-line and off-line user lists and empties the recipient
        // list.
        jPanel4.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                jPanel4ComponentShown(evt);
            }
        });

        jPanel5.setBackground(new Color(245, 245, 245));
        jPanel5.setBorder(BorderFactory.createTitledBorder(null,"Destinatário",0,0,new Font("Bitstream Vera Sans",1,11)));
        jLabel2.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel2.setText("Usuários on-line:");

        jLabel3.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel3.setText("Usuários off-line:");

        listOnLine.setFont(new Font("Bitstream Vera Sans", 0, 12));
        jScrollPane5.setViewportView(listOnLine);

        listOffLine.setFont(new Font("Bitstream Vera Sans", 0, 12));
        jScrollPane6.setViewportView(listOffLine);

        jLabel4.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel4.setText("Destinatário(s)");


        listFire.setFont(new Font("Bitstream Vera Sans", 0, 12));
        // Delete removes the selected recipients; keyTyped does nothing.
        listFire.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                listFireKeyReleased(evt);
            }
            public void keyTyped(KeyEvent evt) {
                listFireKeyTyped(evt);
            }
        });
        jScrollPane7.setViewportView(listFire);

        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/rightArrow.gif")));
        // The arrow label is the only way to move selected users into the recipient list.
        jLabel6.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jLabel6MouseClicked(evt);
            }
        });

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jScrollPane5, GroupLayout.DEFAULT_SIZE, 227, Short.MAX_VALUE)
                    .add(jLabel2, GroupLayout.DEFAULT_SIZE, 227, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED) 
                .add(jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel3, GroupLayout.DEFAULT_SIZE, 227, Short.MAX_VALUE)
                    .add(jScrollPane6, GroupLayout.DEFAULT_SIZE, 227, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel6)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel4, GroupLayout.DEFAULT_SIZE, 227, Short.MAX_VALUE)
                    .add(jScrollPane7, GroupLayout.DEFAULT_SIZE, 227, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .add(jPanel5Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(jLabel3)
                    .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED) 
                .add(jPanel5Layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, jScrollPane6, 0, 0, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, jLabel6, GroupLayout.DEFAULT_SIZE, 162, Short.MAX_VALUE)
                    .add(jScrollPane7, GroupLayout.DEFAULT_SIZE, 162, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, jPanel5Layout.createSequentialGroup()
                        .add(jScrollPane5, GroupLayout.DEFAULT_SIZE, 162, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.RELATED)))
                .addContainerGap())
        );

        jLabel5.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel5.setText("Mensagem:");

        txtMessage.setColumns(20);
        txtMessage.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtMessage.setRows(5);
        jScrollPane8.setViewportView(txtMessage);

        jButton1.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jButton1.setText("Enviar Mensagem");
        // Sends txtMessage to every login in fireUsers after checkConditions passes.
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jButton1)
                    .add(jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                        .add(jPanel4Layout.createParallelGroup(GroupLayout.TRAILING)
                            .add(GroupLayout.LEADING, jLabel5,GroupLayout.DEFAULT_SIZE,612,Short.MAX_VALUE)
                            .add(jScrollPane8,GroupLayout.DEFAULT_SIZE,612,Short.MAX_VALUE))
                            .add(154, 154, 154)))
                .addContainerGap())
        );
       jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel5)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane8, GroupLayout.PREFERRED_SIZE, 156, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jButton1)
                .addContainerGap())
        );

        pnlTab.addTab("Enviar Mensagens", jPanel4);

        add(pnlTab, BorderLayout.CENTER);

    }

    
    /**
     * Every time the queue tab becomes visible the queue is read again, regardless of the poller.
     */
    private void jPanel1ComponentShown(ComponentEvent evt) {                                       
        preencherTabela4();
    }                                      

    private void labLink11MouseClicked(MouseEvent evt) {                                       
        fechar();
    }                                      

    private void labLink10MouseClicked(MouseEvent evt) {                                       
        eventoF12();
    }                                      

    private void pnlCentro1ComponentShown(ComponentEvent evt) {                                          
        preencherTabela3();
    }                                         

    private void labLink9MouseClicked(MouseEvent evt) {                                      
        fechar();
    }                                     

    /**
     * Refills the pending, general and in-progress tables. preencherTabela3 builds its query
     * without the filter, so here it only picks up database changes made since its last fill.
     */
    private void cmbFiltragemItemStateChanged(ItemEvent evt) {                                              
        preencherTabela();
        preencherTabela2();
        preencherTabela3();
    }                                             

    private void pnlCentroComponentShown(ComponentEvent evt) {                                         
        preencherTabela2();
    }                                        

    private void labLink8MouseClicked(MouseEvent evt) {                                      
        fechar();
    }                                     

    private void labLink7MouseClicked(MouseEvent evt) {                                      
        eventoF7();
    }                                     

    private void labLink6MouseClicked(MouseEvent evt) {                                      
        fechar();
    }                                     

    private void formFocusGained(FocusEvent evt) {                                 
    }                                




    /**
     * Inserts one frota_solicitacao_msg row per recipient with lida 0, numbering messages per
     * login and stock unit. Each recipient has its own try and its own commit, so a failure for
     * one login is printed and the loop goes on; rows already committed for earlier logins stay.
     * After the loop every input is cleared whether or not the inserts succeeded.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {                                         
        
        if (!checkConditions()) return;        
        
        int id_msg;
        // The same connection serves every recipient; commit is called explicitly after each one.
        Connection transacao = acesso.getConexao();
        Statement s;
        // A login that appears twice in fireUsers gets two messages, each with its own id.
        for(int i=0;i<fireUsers.size();i++) {
        try {
            
            String currentUser = Util.quotarStr( (String) fireUsers.get(i) );
            // Numbering is per login and stock unit: if the highest id_msg for that login is 4,
            // the new message gets 5.
            String sql = "select max(id_msg) from frota_solicitacao_msg "+
                         "where login="+currentUser+" and id_estoque="+Global.id_estoque;
            
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            id_msg = 1;
            // An aggregate query always returns one row; with no messages yet, max is NULL, getInt
            // reads it as 0 and the id becomes 1.
            if (qry.next()) id_msg = qry.getInt(1)+1;
            
            qry.getStatement().close();
            
            // One Date feeds both the data and the hora columns so they describe the same instant;
            // hora keeps only hours and minutes, such as "14:05".
            Date d = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            
            sql = "insert into frota_solicitacao_msg "+
                "(id_msg, login, mensagem, data, hora, lida, id_estoque) values ("+
                id_msg+
                ", "+
                currentUser+
                ", "+
                Util.quotarStr(txtMessage.getText())+
                ", "+Util.parseSqlDate(d)+", "+Util.quotarStr(sdf.format(d))+", 0,"+
                Global.id_estoque+
                ")";
            
            s = transacao.createStatement(); s.executeUpdate(sql); s.close();
            
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when the insert above failed, committing whatever the connection holds at that
        // point.
        try { transacao.commit(); } catch (Exception e) { e.printStackTrace(); }
        }
        
        // limpar tudo
        fireUsers.clear();
        // fireUsers is the Vector behind listFire, so passing it again redraws the now empty list.
        listFire.setListData(fireUsers);
        listOnLine.setSelectedIndex(-1);
        listOffLine.setSelectedIndex(-1);
        txtMessage.setText("");

    }                                        

    /**
     * Loads logins of users with a FROTA profile for the current organ, exercise and stock unit
     * into two lists. On-line means ONLINE equal to 1; the second query takes any other value or
     * NULL, so each login falls into one list or the other. Recipients chosen earlier are dropped
     * as well.
     */
    private void jPanel4ComponentShown(ComponentEvent evt) {
        // recarregar listas de usuarios on-line e off-line
        onlineUsers.clear();
        offlineUsers.clear();
        fireUsers.clear();
        try {
            String sql = " select u.login from usuario u "+
                " inner join usuario_sistema s on s.id_usuario = u.id_usuario "+
                " inner join usuario_perfil p on p.id_perfil = s.id_perfil "+
                " inner join administracao_usuario au on au.id_usuario = u.id_usuario "+
                " where p.id_sistema='FROTA' AND p.ID_ORGAO="+
                Util.quotarStr(Global.Orgao.id) +
                " AND AU.ID_EXERCICIO = " + Global.exercicio + " AND u.ONLINE=1"+
                " and au.id_estoque="+Global.id_estoque;
            Connection transacao = acesso.getConexao();
            
            // The statement is closed through the result set before the second query reuses the
            // variable.
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            while (qry.next()) onlineUsers.add(qry.getString(1));
            qry.getStatement().close();
            
            
            sql = " select u.login from usuario u "+
                " inner join usuario_sistema s on s.id_usuario = u.id_usuario "+
                " inner join usuario_perfil p on p.id_perfil = s.id_perfil "+
                " inner join administracao_usuario au on au.id_usuario = u.id_usuario "+
                " where p.id_sistema='FROTA' AND p.ID_ORGAO="+
                Util.quotarStr(Global.Orgao.id) +
                " AND au.ID_EXERCICIO = " + Global.exercicio +" AND (u.ONLINE<>1 or u.online is null)"+
                " and au.id_estoque="+Global.id_estoque;
            
            qry=transacao.createStatement().executeQuery(sql);
            while (qry.next()) offlineUsers.add(qry.getString(1));
            qry.getStatement().close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // The JLists are built on these Vectors, so a selected list index is also an index into
        // onlineUsers or offlineUsers.
        listOnLine.setListData(onlineUsers);
        listOffLine.setListData(offlineUsers);
    }

    /**
     * Appends the users selected in both lists to fireUsers, on-line first. Indices are valid
     * because each list shows its Vector in order. No duplicate check is made, so clicking twice
     * with the same selection adds the same logins again.
     */
    private void jLabel6MouseClicked(MouseEvent evt) {                                     
        int[] aux_indexes = listOnLine.getSelectedIndices();
        for(int i=0; i<aux_indexes.length; i++)
            fireUsers.add( onlineUsers.get(aux_indexes[i]) );

        aux_indexes = listOffLine.getSelectedIndices();
        for(int i=0; i<aux_indexes.length; i++)
            fireUsers.add( offlineUsers.get(aux_indexes[i]) );
        
        listFire.setListData(fireUsers);          
    }                                    

    private void listFireKeyTyped(KeyEvent evt) {                                  
    }                                 

    /**
     * getSelectedIndices returns ascending indices, and each removal shifts later elements left,
     * so the i-th removal subtracts i. With [a,b,c,d] and indices [1,3]: remove 1 gives [a,c,d],
     * then remove 3-1=2 gives [a,c].
     */
    private void listFireKeyReleased(KeyEvent evt) {                                     
        // Only Delete removes the selected recipients; any other key is ignored.
        if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
            int[] aux_indexes = listFire.getSelectedIndices();
            for(int i=0; i<aux_indexes.length; i++)
                fireUsers.remove(aux_indexes[i]-i);
            listFire.setListData(fireUsers);
        }        
    } 
    
    /**
     * Only an empty text fails the message check, so text made of spaces is accepted; an empty
     * recipient list fails next. The first failing check shows its error and returns false.
     */
    private boolean checkConditions() {
        if (txtMessage.getText().length()==0) {
            componente.Util.mensagemErro("Digite a mensagem a ser enviada!");
            return false;
        } else if (fireUsers.size()==0) {
            componente.Util.mensagemErro("Escolha o(s) destinatário(s) da mensagem!");
            return false;
        } else return true;
    }

    /**
     * Opens ViagemSolicitacaoDlg for the selected pending row and refills the pending table after
     * setVisible returns. Visible cells come from eddyModel with the markup that breakLines added
     * removed; the requester name, request id and DESTINO_GLOBAL come from the ht1 entry for the
     * same row. Nothing happens when no row is selected.
     */
    protected void eventoF7() {
        int linha = tblItem.getSelectedRow(); if (linha == -1) return;
        Vector v = (Vector) ht1.get(linha);
        // 2 is used when the request has no DESTINO_GLOBAL.
        int destino_global = 2;
        try {
            // When DESTINO_GLOBAL was NULL the ht1 vector has only two elements, so get(2) throws
            // ArrayIndexOutOfBoundsException, the catch prints it and the default 2 stays.
            if (v.get(2)!= null) { destino_global = (Integer) v.get(2); }
        } catch (Exception e) { e.printStackTrace(); }
        ViagemSolicitacaoDlg vlg = new ViagemSolicitacaoDlg(
            acesso.getConexao(),
            ((String) eddyModel.getValueAt(linha,1)).replace("<html>","").replace("<br>",""),
            ((String) eddyModel.getValueAt(linha,4)).replace("<html>","").replace("<br>",""),
            (Integer) v.get(1),
            (String) v.get(0),
            ((String) eddyModel.getValueAt(linha,3)).replace("<html>","").replace("<br>",""),
            ((String) eddyModel.getValueAt(linha,5)).replace("<html>","").replace("<br>",""),
            destino_global
                                                          );
        vlg.setVisible(true);
        preencherTabela();
    }

    /**
     * Opens ViagemSolicitacaoConcDlg for the selected in-progress row, passing, in order:
     * interessado, destino, request id, requester name, hora, motivo, driver id, vehicle id,
     * observação, the formatted departure date and DESTINO_GLOBAL. Cell text comes from eddyModel3
     * without markup; ids and the rest come from the ht2 vector. The in-progress table is refilled
     * after setVisible returns; no selection means no action.
     */
    protected void eventoF12() {
        int linha = tblItem2.getSelectedRow(); if (linha == -1) return;
        Vector v = (Vector) ht2.get(linha);
        ViagemSolicitacaoConcDlg vlg = new ViagemSolicitacaoConcDlg(
            acesso.getConexao(),
            ((String) eddyModel3.getValueAt(linha,0)).replace("<html>","").replace("<br>",""),
            ((String) eddyModel3.getValueAt(linha,3)).replace("<html>","").replace("<br>",""),
            (Integer) v.get(3),
            (String) v.get(2),
            ((String) eddyModel3.getValueAt(linha,2)).replace("<html>","").replace("<br>",""),
            
            ((String) eddyModel3.getValueAt(linha,4)).replace("<html>","").replace("<br>",""),
            (Integer) v.get(0),
            (Integer) v.get(1),
            ((String) eddyModel3.getValueAt(linha,5)).replace("<html>","").replace("<br>","") ,
            (String) v.get(4),
            (Integer) v.get(5)
                                                                   );
        vlg.setVisible(true);
        preencherTabela3();
    }

    /**
     * The models must exist before the thread starts, because the thread's first refill writes
     * into them.
     */
    private void iniciarCadastro(String[] valorChavePrimaria) {
        iniciarTabela();
        // iniciar thread
        threadAtualizaTabela = new Thread() { public void run() { verificaTabela(); } };
        threadAtualizaTabela.start();
    }
    
    /**
     * Runs on the thread started in iniciarCadastro until fechar interrupts it, and refills the
     * pending, in-progress and queue tables whenever the open-request count changes.
     */
    private void verificaTabela() {
        while(1==1) {
            // Counts only open requests (baixa NULL), so if one request is answered while another
            // arrives the count stays the same and the poller does not refill; the tables then
            // change only on a filter change, a tab switch or an answer.
            String sql = "select count(id_solicitacao) from frota_solicitacao where baixa is null and id_estoque="+Global.id_estoque;

            try {
                ResultSet qry = acesso.getConexao().createStatement().executeQuery(sql);
                qry.next();
                // First pass: registros_afetados is -1, so a count of 0 differs and triggers the
                // refill.
                if (qry.getInt(1) != registros_afetados) {
                    registros_afetados = qry.getInt(1);
                    // The tables, their row maps and max_lines belong to the event thread, where
                    // the filter, the tabs and the answers refill them too.
                    SwingUtilities.invokeAndWait(new Runnable() { public void run() {
                        preencherTabela();
                        preencherTabela3();
                        preencherTabela4();
                    } });
                }
                // Closing the statement also closes its result set; a new statement is created on
                // each pass.
                qry.getStatement().close();
            } catch (InterruptedException e) {
                return; // fechar interrupted the thread: the screen is closed
            } catch (Exception e) {
                // A failed poll or refill is printed, and the next poll refills again.
                e.printStackTrace();
                registros_afetados = -1;
            }
            try {
                // Conf_IntervaloSolicitacao is taken as seconds, so a value of 30 means a 30000 ms
                // pause between polls.
                Thread.sleep(Global.confCad[Constants.Conf_IntervaloSolicitacao].intValue()*1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
    
    /**
     * Returns a quoted yyyy-MM-dd date: i equal to 0 gives now minus 86,400,000 ms (24 hours), any
     * other value gives today. preencherTabela and preencherTabela2 pass 1 for the "Data Atual"
     * filter and 0 for "Ontem".
     */
    private String getDate(int i) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        if (i == 0) {
            Date ontem = new Date(date.getTime() - 86400000L);
            return Util.quotarStr(dateFormat.format(ontem));
        } else {
            return Util.quotarStr(dateFormat.format(date));
        }
    }
    
    /**
     * Wraps text for an HTML table cell in chunks of chars characters joined by "<br>", and raises
     * max_lines to the number of chunks if that is larger. For 50 characters and chars 22: 50/22
     * is 2.27, truncated to 2, the remainder 6 adds a line, giving 3 chunks [0,22), [22,44),
     * [44,50). Newlines become spaces first so they don't add lines. An empty string gives 0
     * chunks and only the markup; a null string throws NullPointerException at replace.
     */
    private String breakLines(String string, int chars) {
        StringBuilder str = new StringBuilder();
        string = string.replace("\n", " ");
        str.append("<html>");
        // Floating division followed by intValue truncates toward zero, which is the floor for
        // these non-negative lengths; an exact multiple such as 44 with chars 22 gives 2 lines and
        // no extra one.
        Double quant = new Double(string.length()) / chars;
        int aux_lines = quant.intValue();
        if (string.length()%chars != 0)
            aux_lines++;
        int aux_begin = 0;
        int aux_end = 0;
        for(int i=0; i<aux_lines; i++) {
            // The last chunk runs to the string's end, so it may be shorter than chars.
            if (i==aux_lines-1) { // ultimo
                aux_end = string.length();
                str.append(string.substring(aux_begin, aux_end));
                str.append("<html>");
            } else {
                aux_end += chars;
                str.append(string.substring(aux_begin, aux_end));
                str.append("<br>");
            }
            // Both chunk bounds advance by chars per line; aux_end is recomputed only for the
            // non-final chunks.
            aux_begin += chars;
        }
        str.append("<html>");
        // Keeps the largest chunk count since the caller last reset it, so a row whose cells wrap
        // to 2, 4 and 1 lines leaves max_lines at 4.
        if (max_lines < aux_lines)
            max_lines = aux_lines;
        return str.toString();
    }
    
    /**
     * Shared between breakLines and the fill methods: each fill reads it after a row's cells are
     * set, stores it when above 1, and resets it to 1 before the next row.
     */
    private int max_lines = 1;
    private JComboBox cmbFiltragem;
    private JButton jButton1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel8;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JScrollPane jScrollPane4;
    private JScrollPane jScrollPane5;
    private JScrollPane jScrollPane6;
    private JScrollPane jScrollPane7;
    private JScrollPane jScrollPane8;
    private JSeparator jSeparator6;
    public componente.EddyLinkLabel labLink10;
    public componente.EddyLinkLabel labLink11;
    public componente.EddyLinkLabel labLink6;
    public componente.EddyLinkLabel labLink7;
    public componente.EddyLinkLabel labLink8;
    public componente.EddyLinkLabel labLink9;
    private JList listFire;
    private JList listOffLine;
    private JList listOnLine;
    private JPanel pnlCentro;
    private JPanel pnlCentro1;
    private JTabbedPane pnlTab;
    private JPanel pnlTopo;
    private JTable tblFila;
    private JTable tblItem;
    private JTable tblItem1;
    private JTable tblItem2;
    private JTextArea txtMessage;
    

    /**
     * Loads open requests (baixa NULL) of the stock unit into the pending table, filtered by
     * departure date as cmbFiltragem says and ordered by ORDEM. Columns are requester,
     * interessado, date, hora, destino and motivo; text columns wrap at 22 characters and motivo
     * at 35. ht1 is rebuilt alongside, and rows that wrapped get a height of 15 px per line.
     */
    private void preencherTabela() {
        Hashtable ht_aux_lines = new Hashtable();
        // Reset so a count left from another table cannot inflate the first row here.
        max_lines = 1;
        ht1.clear();
        eddyModel.clearRows();
        String sql="select USUARIO_NOME, INTERESSADO, HORA_SAIDA, DESTINO, MOTIVO,"+
                " ID_SOLICITACAO, DESTINO_GLOBAL, DATA_SAIDA "+
                "FROM FROTA_SOLICITACAO "+
                "WHERE baixa is null AND ID_ESTOQUE="+Global.id_estoque;
        // Index 0 maps to getDate(1), today; index 1 to getDate(0), yesterday; index 2 adds no
        // clause.
        if (cmbFiltragem.getSelectedIndex()==0) sql+= " and data_saida="+getDate(1); 
        else if (cmbFiltragem.getSelectedIndex()==1) sql+= " and data_saida="+getDate(0); 
        sql += " ORDER BY ORDEM";
        try {
            java.sql.ResultSet rs = acesso.getConexao().createStatement().executeQuery(sql);
            int i=0;
            while (rs.next()) {
                Row r = eddyModel.addRow();
                r.setCellData(0,breakLines(rs.getString(1), 22));
                r.setCellData(1,breakLines(rs.getString(2), 22));
                r.setCellData(2,Util.parseSqlToBrDate(rs.getDate(8)));
                r.setCellData(3,rs.getString(3));
                r.setCellData(4,breakLines(rs.getString(4), 22)); // destino
                r.setCellData(5,breakLines(rs.getString(5), 35)); // motivo
                Vector v = new Vector();
                v.add(rs.getString(1));
                v.add(new Integer(rs.getInt(6)));
                // DESTINO_GLOBAL is added only when not NULL, so the vector has two or three
                // elements; eventoF7 falls back to 2 when it has two.
                if (rs.getObject(7)!=null)
                    v.add(new Integer(rs.getInt(7)));
                // Rows are added in result order, so counter i equals the model row index that
                // eventoF7 later uses as the key.
                ht1.put(i++, v);
                // The stored height key is the index of the row just added; single-line rows are
                // skipped.
                if (max_lines > 1)
                    ht_aux_lines.put(eddyModel.getRowCount()-1, max_lines);
                max_lines = 1;
            }
            rs.getStatement().close();
            eddyModel.fireTableDataChanged();
            // Heights are set only after fireTableDataChanged; a row whose cells wrapped to 3
            // lines gets 3*15 = 45 px.
            for(i=0; i<tblItem.getRowCount(); i++) {
                if (ht_aux_lines.get(i)!= null)
                    tblItem.setRowHeight(i, ((Integer) ht_aux_lines.get(i))*15);
            }
        } catch (SQLException ex) {
            // Rethrown unchecked, as in the poller comment above.
            ex.printStackTrace();
            // Rethrown unchecked so event handlers need no throws clause. Inside the poller, its
            // catch prints it.
            throw new RuntimeException(ex);
        }
    }
    
    /**
     * Loads finished requests into the general table: baixa 2, or baixa 1 together with negada 1,
     * filtered by date and ordered like the pending table. Columns are interessado (wrapped at
     * 17), date, hora, destino and motivo (20 each) and observação (35). No row map is kept, so no
     * action on this tab reads a row's keys.
     */
    private void preencherTabela2() {
        eddyModel2.clearRows();
        Hashtable ht_aux_lines = new Hashtable();
        String sql = "select USUARIO_NOME, INTERESSADO, HORA_SAIDA, DESTINO, MOTIVO, OBS, DATA_SAIDA FROM FROTA_SOLICITACAO "+
            "WHERE (baixa = 2 or (baixa=1 and negada=1)) and id_estoque="+Global.id_estoque;
        
        if (cmbFiltragem.getSelectedIndex()==0) sql += " and data_saida="+getDate(1);
        else if (cmbFiltragem.getSelectedIndex()==1) sql += " and data_saida="+getDate(0); 
        sql += " ORDER BY ORDEM";
        try {
            java.sql.ResultSet rs = acesso.getConexao().createStatement().executeQuery(sql);
            int i=0;
            while (rs.next()) {
                Row r = eddyModel2.addRow();
                r.setCellData(0,breakLines(rs.getString(2), 17));
                r.setCellData(1,Util.parseSqlToBrDate(rs.getDate(7)));
                r.setCellData(2,rs.getString(3));
                r.setCellData(3,breakLines(rs.getString(4), 20));
                r.setCellData(4,breakLines(rs.getString(5), 20));
                r.setCellData(5,breakLines(rs.getString(6), 35)); // observacao
                if (max_lines > 1)
                    ht_aux_lines.put(eddyModel2.getRowCount()-1, max_lines);
                max_lines = 1;
            }
            rs.getStatement().close();
            eddyModel2.fireTableDataChanged();
            for(i=0; i<tblItem1.getRowCount(); i++) {
                if (ht_aux_lines.get(i)!= null)
                    tblItem1.setRowHeight(i, ((Integer) ht_aux_lines.get(i))*15);
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
    }
    
    /**
     * Loads requests that were accepted and are under way (baixa 1, negada NULL) into the
     * in-progress table, ordered by ORDEM and never filtered by date. Text wraps at 20 for
     * interessado, 18 for destino and motivo, and 30 for observação. ht2 is rebuilt in the same
     * order, so eventoF12 can look up the row's hidden keys.
     */
    private void preencherTabela3() {
        ht2.clear();
        eddyModel3.clearRows();
        Hashtable ht_aux_lines = new Hashtable();
        String sql      = "select USUARIO_NOME, INTERESSADO, HORA_SAIDA, DESTINO, MOTIVO, OBS,"+
            " ID_MOTORISTA, ID_VEICULO, ID_SOLICITACAO, DATA_SAIDA, DESTINO_GLOBAL "+
            "FROM FROTA_SOLICITACAO "+
            "WHERE baixa = 1 AND negada IS NULL and id_estoque="+Global.id_estoque;
        sql += " ORDER BY ORDEM";
        try {
            java.sql.ResultSet rs = acesso.getConexao().createStatement().executeQuery(sql);
            int i = 0;
            while(rs.next()) {
                Row r = eddyModel3.addRow();
                r.setCellData(0,breakLines(rs.getString(2), 20));
                r.setCellData(1,Util.parseSqlToBrDate(rs.getDate(10)));
                r.setCellData(2,rs.getString(3)); 
                r.setCellData(3,breakLines(rs.getString(4), 18));
                r.setCellData(4,breakLines(rs.getString(5), 18));
                r.setCellData(5,breakLines(rs.getString(6), 30)); // observacao

                Vector v = new Vector();
                // Vector positions are fixed: 0 driver id, 1 vehicle id, 2 requester name, 3
                // request id, 4 formatted date, 5 DESTINO_GLOBAL; eventoF12 casts by these
                // positions.
                v.add(new Integer(rs.getInt(7)));
                v.add(new Integer(rs.getInt(8)));
                v.add(rs.getString(1));
                v.add(new Integer(rs.getInt(9)));
                v.add(Util.parseSqlToBrDate(rs.getString(10)));

                // Unlike ht1, a NULL DESTINO_GLOBAL is replaced by 2 here, so every ht2 vector has
                // six elements.
                int destino_global=2;
                if (rs.getObject(11)!=null) destino_global = rs.getInt(11);
                v.add(new Integer(destino_global));
                
                ht2.put(i++,v);
                if (max_lines > 1)
                    ht_aux_lines.put(eddyModel3.getRowCount()-1, max_lines);
                max_lines = 1;
            }
            rs.getStatement().close();
            eddyModel3.fireTableDataChanged();
            for(i=0; i<tblItem2.getRowCount(); i++) {
                if (ht_aux_lines.get(i)!= null)
                    tblItem2.setRowHeight(i, ((Integer) ht_aux_lines.get(i))*15);
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
    }
    
    /**
     * Loads the vehicle queue (frota_fila) of the stock unit. The table has the columns
     * interessado, date, hora, destino, vehicle and driver; vehicle and driver come from the queue
     * joins, the others from the request when one matches. Unavailable entries are marked OCUPADO
     * and painted light gray.
     */
    private void preencherTabela4() {
        eddyModel4.clearRows();
        Date data = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        // The current time, quoted as HH:mm:ss, is compared inside the third UNION part with each
        // entry's inicio and volta_almoco.
        String hora_atual = sdf.format(data);
        hora_atual  = Util.quotarStr(hora_atual);
        // Three parts joined by UNION: queue entries whose vehicle and driver match an accepted,
        // not denied request; every queue entry of the stock unit with the request columns NULL;
        // and entries with break 1 labeled PARADO. For PARADO the hora is inicio if now is
        // earlier, else volta_almoco if now is earlier, else NULL. UNION drops only identical
        // rows, so an entry with a matching request shows up both with and without request data.
        // Rows are ordered by column 8, ultima_chegada.
        String sql  =   "select fs.INTERESSADO, fs.HORA, fs.DESTINO, fm.nome, fv.placa, fv.nome,"+
            " ff.disponivel, ff.ultima_chegada, fs.data_saida "+
            "FROM frota_fila ff "+
            "inner join frota_veiculo fv on ff.id_veiculo=fv.id_veiculo "+
            "inner join frota_motorista fm on ff.id_motorista=fm.id_motorista "+
            "inner join frota_solicitacao fs on (ff.id_veiculo=fs.id_veiculo and ff.id_motorista=fs.id_motorista) "+
            
            " WHERE fs.baixa=1 and fs.negada IS NULL and fs.id_estoque="+Global.id_estoque+
            " UNION "+
            
            "select NULL, NULL, NULL, fm.nome, fv.placa, fv.nome, "+
            "ff.disponivel, ff.ultima_chegada, NULL "+
            "from frota_fila ff "+
            "inner join frota_veiculo fv on ff.id_veiculo=fv.id_veiculo "+
            "inner join frota_motorista fm on ff.id_motorista=fm.id_motorista "+
            "where ff.id_estoque="+Global.id_estoque+" "+
            "UNION "+
            "select 'PARADO', case when "+hora_atual+"<inicio then inicio when "+hora_atual+"<volta_almoco then volta_almoco end, 'PARADO', fm.nome, fv.placa, fv.nome, "+
            "ff.disponivel, ff.ultima_chegada, NULL "+
            "from frota_fila ff "+
            "inner join frota_veiculo fv on ff.id_veiculo=fv.id_veiculo "+
            "inner join frota_motorista fm  on ff.id_motorista=fm.id_motorista "+
            "where ff.break=1 and ff.id_estoque="+Global.id_estoque+" "+
            "order by 8";
        try {
            java.sql.ResultSet rs = acesso.getConexao().createStatement().executeQuery(sql);
            int i=0;
            while (rs.next()) {
                Row r = eddyModel4.addRow();
                r.setCellData(0,rs.getString(1));
                // The date cell is blank when data_saida is NULL or renders as an empty string;
                // otherwise it is read as a date and formatted.
                if (rs.getObject(9)!= null && !rs.getObject(9).toString().equals("")) {
                    r.setCellData(1,Util.parseSqlToBrDate(rs.getDate(9)));
                } else {
                    r.setCellData(1,"");
                }
                r.setCellData(2,rs.getString(2)); // hora
                r.setCellData(3,rs.getString(3)); // destino
                r.setCellData(5,rs.getString(4)); // motorista
                // The vehicle cell joins plate and name with " / " and appends "  /  OCUPADO" when
                // disponivel is 0.
                r.setCellData(4,rs.getString(5)+" / "+rs.getString(6)+(rs.getInt(7)==0?"  /  OCUPADO":""));
                // The same disponivel 0 test paints the whole row light gray.
                if (rs.getInt(7)==0) r.setRowBackground( Color.LIGHT_GRAY );
            }
            rs.getStatement().close();
            eddyModel4.fireTableDataChanged();
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
    }
    
    /**
     * Creates the four models and their columns. Several Column objects are added to more than one
     * model, giving: pending = requester, interessado, date, hora, destino, motivo; general and in
     * progress = interessado, date, hora, destino, motivo, observação; queue = interessado, date,
     * hora, destino, vehicle, driver. The column positions must match the setCellData indexes in
     * the fill methods.
     */
    private void iniciarTabela() {
        eddyModel  = new EddyTableModel();
        eddyModel2 = new EddyTableModel();
        eddyModel3 = new EddyTableModel();
        eddyModel4 = new EddyTableModel();
        tblItem.   setFont( new Font("Dialog",Font.PLAIN,11) );
        tblItem1.  setFont( new Font("Dialog",Font.PLAIN,11) );
        tblItem2.  setFont( new Font("Dialog",Font.PLAIN,11) );
        tblFila.   setFont( new Font("Dialog",Font.PLAIN,11) );
        
        // ==== TABELA 1 ====
        Column c = new Column();
        c.setColumn("Requisitante");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        
        c = new Column();
        c.setColumn("Interessado");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        eddyModel2.addColumn(c);
        eddyModel3.addColumn(c);
        eddyModel4.addColumn(c);
        
        c = new Column();
        c.setColumn("Data");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        eddyModel2.addColumn(c);
        eddyModel3.addColumn(c);
        eddyModel4.addColumn(c);
        
        c = new Column();
        c.setColumn("Hora");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        eddyModel2.addColumn(c);
        eddyModel3.addColumn(c);
        eddyModel4.addColumn(c);
        
        c = new Column();
        c.setColumn("Destino");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        tblItem.setModel(eddyModel);
        eddyModel2.addColumn(c);
        eddyModel3.addColumn(c);
        eddyModel4.addColumn(c);
        
        c = new Column();
        c.setColumn("Motivo");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        eddyModel2.addColumn(c);
        eddyModel3.addColumn(c);
        tblItem.setModel(eddyModel);
        
        c = new Column();
        c.setColumn("Observação");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel2.addColumn(c);
        eddyModel3.addColumn(c);
        
        tblItem1.setModel(eddyModel2);
        tblItem2.setModel(eddyModel3);
        
        // ====== TABELA 4 ======
        c = new Column();
        c.setColumn("Veículo");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel4.addColumn(c);
        
        c = new Column();
        c.setColumn("Motorista");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel4.addColumn(c);
        
        tblFila.setModel(eddyModel4);
        
        // One preferred width per pending column, in order; the loop length comes from the table's
        // column model, so adding a column without adding a width here throws
        // ArrayIndexOutOfBoundsException.
        int[] tamanhoColunas = {50,100,30,20,100,200};
        for (int i=0; i<tblItem.getColumnModel().getColumnCount(); i++) {
            tblItem.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblItem.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
        
        // Used for both tblItem1 and tblItem2 by index, which relies on both having the same six
        // columns.
        int[] tamanhoColunas2 = {80,40,20,100,100,200};
        for (int i=0; i<tblItem1.getColumnModel().getColumnCount(); i++) {
            tblItem1.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblItem1.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas2[i]);
            
            tblItem2.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblItem2.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas2[i]);
        }
        
        
        // Widths for the queue columns, in the same order as eddyModel4.
        int[] tamanhoColunas3 = {50,40,20,100,200,150};
        for (int i=0; i<tblFila.getColumnModel().getColumnCount(); i++) {
            tblFila.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblFila.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas3[i]);
        }
        
    }

    /**
     * Hides the header and tabs, interrupts the poller and then runs the callback if one is set.
     * The interrupt ends the thread through the InterruptedException catches in verificaTabela: at
     * once when it is sleeping or waiting in invokeAndWait, otherwise when the flag is still set
     * as the loop reaches sleep.
     */
    @Override
    public void fechar() {
        pnlTab.setVisible(false);
        pnlTopo.setVisible(false);
        threadAtualizaTabela.interrupt();
        if (callback != null) {
            callback.acao();
        }
    }

    public Callback getCallback() {
        return callback;
    }

    /**
     * The callback is run by fechar after the screen is hidden.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Returns the next request number for the logged-in user, as a string: the highest
     * ID_SOLICITACAO with USUARIO_NOME equal to Global.Usuario.login plus one. With a highest of
     * 41 it returns "42"; with no rows max is NULL, getInt gives 0 and the result is "1". Any
     * exception is printed and "1" is returned too.
     */
    public String getKey() {
        try {
            String sql  = "select max(ID_SOLICITACAO) from FROTA_SOLICITACAO WHERE USUARIO_NOME=?";
            PreparedStatement ps = acesso.getConexao().prepareStatement(sql);
            ps.setString(1, Global.Usuario.login);
            qry = ps.executeQuery();
            qry.next();
            String s = Integer.toString(qry.getInt(1)+1);
            qry.getStatement().close();
            qry.close();
            return s;
        } catch (Exception e) { e.printStackTrace(); }
        return "1";
    }

    
    // ***** Lista de Usuário/Mensagem
    
    
    private Vector onlineUsers  = new Vector();
    /**
     * offlineUsers backs listOffLine; jLabel6MouseClicked reads it with listOffLine's selected
     * indices.
     */
    private Vector offlineUsers = new Vector();
    /**
     * fireUsers backs listFire and holds the recipients as login strings; it is filled by the
     * arrow label, trimmed by Delete, emptied after sending and when the messages tab is shown.
     */
    private Vector fireUsers    = new Vector();
    
    
}
