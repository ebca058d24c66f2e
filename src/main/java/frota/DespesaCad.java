/*
 * Swing form that creates or edits one FROTA_DESPESA row, made of its ID_DESPESA key and a name,
 * and hosts a grid of that despesa's items driven by a DespesaItem. When a new record is opened,
 * the constructor draws a key from GEN_FROTA_DESPESA and commits a row holding only that key. The
 * save buttons run aplicar and salvar, then commit and close the connection, and either close the
 * form or start another record through novoRegistro. The connection, the key array, operacao and
 * despesaItem form one piece of state that novoRegistro replaces together; fechar also notifies an
 * optional Callback.
 */
package frota;

import componente.Acesso;
import componente.Callback;
import componente.EddyLinkLabel;
import componente.Util;

import eddydata.modelo.ModeloCadastro;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Form bound to table FROTA_DESPESA with the one-column key ID_DESPESA, as passed to the
 * ModeloCadastro constructor.
 */
public class DespesaCad extends ModeloCadastro {

    /**
     * Optional listener run by fechar after the form closes; while null, closing notifies nobody.
     */
    private Callback callback;
    /**
     * Kept so that novoRegistro can take the connection again after a save has closed it.
     */
    private final Acesso acesso;
    /**
     * Set to insercao for a record created by this form, and to alteracao for one that was passed
     * in; cancelar deletes rows only in the first case.
     */
    private ModeloCadastro.TipoOperacao operacao;
    /**
     * Controller for the item grid; the five link labels forward their clicks to it, and
     * novoRegistro replaces it for each new key.
     */
    private DespesaItem despesaItem;
    /**
     * The connection that commits and closes in the save handlers; it is handed to each
     * DespesaItem and reassigned in novoRegistro.
     */
    private Connection connection;
    /**
     * One-element array holding the key as text, so chaveValor[0] is what txtCodigo shows and what
     * cancelar parses.
     */
    private String[] chaveValor;
    private JButton btnCancelar;
    private JButton btnSalvarFechar;
    private JButton btnSalvarNovo;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JSeparator jSeparator7;
    public EddyLinkLabel lblAlterarHist;
    public EddyLinkLabel lblCancelarHist;
    public EddyLinkLabel lblInserirHist;
    public EddyLinkLabel lblRemoverHist;
    public EddyLinkLabel lblSalvarHist;
    private JPanel pnlCentro;
    private JPanel pnlTopo;
    private JScrollPane scrlTblDespesaItem;
    private JTable tblDespesaItem;
    private JTextField txtCodigo;
    private JTextField txtNome;

    /**
     * Builds the header panel pnlTopo and the body panel pnlCentro, which holds the code and name
     * fields, the item table, five link labels and three buttons. It must run before setRoot,
     * since pnlCentro is null until this method creates it.
     */
    private void initComponents() {

        pnlTopo = new javax.swing.JPanel();
        jLabel8 = new javax.swing.JLabel();
        jSeparator6 = new javax.swing.JSeparator();
        pnlCentro = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        txtCodigo = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        txtNome = new javax.swing.JTextField();
        jSeparator5 = new javax.swing.JSeparator();
        scrlTblDespesaItem = new javax.swing.JScrollPane();
        tblDespesaItem = new javax.swing.JTable();
        jSeparator7 = new javax.swing.JSeparator();
        jLabel9 = new javax.swing.JLabel();
        lblInserirHist = new componente.EddyLinkLabel();
        lblAlterarHist = new componente.EddyLinkLabel();
        lblSalvarHist = new componente.EddyLinkLabel();
        lblCancelarHist = new componente.EddyLinkLabel();
        lblRemoverHist = new componente.EddyLinkLabel();
        btnCancelar = new javax.swing.JButton();
        btnSalvarFechar = new javax.swing.JButton();
        btnSalvarNovo = new javax.swing.JButton();

        // In the java.awt.Font constructor, style 0 is plain and style 1, used for the titles
        // below, is bold.
        setFont(new java.awt.Font("Dialog", 0, 11));

        pnlTopo.setBackground(new java.awt.Color(255, 255, 255));
        // A preferred height of 23 pixels fixes the height of the title strip, because the outer
        // layout keeps pnlTopo at its preferred size.
        pnlTopo.setPreferredSize(new java.awt.Dimension(100, 23));

        jLabel8.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel8.setForeground(new java.awt.Color(0, 51, 102));
        jLabel8.setText("Dados da Despesa");

        jSeparator6.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator6.setForeground(new java.awt.Color(0, 102, 0));

        org.jdesktop.layout.GroupLayout pnlTopoLayout = new org.jdesktop.layout.GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        // The separator stretches across the full width, from 756 pixels up to Short.MAX_VALUE,
        // while the title keeps its own width at the left.
        pnlTopoLayout.setHorizontalGroup(
            pnlTopoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 756, Short.MAX_VALUE)
            .add(pnlTopoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel8)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // The title sits above the separator, and a flexible gap between them pushes the separator
        // to the bottom of the strip.
        pnlTopoLayout.setVerticalGroup(
            pnlTopoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlTopoLayout.createSequentialGroup()
                .add(jLabel8)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jSeparator6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );

        pnlCentro.setBackground(new java.awt.Color(255, 255, 255));

        jLabel3.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel3.setText("Código:");

        // Read-only because the key comes either from the generator or from the array passed to
        // the constructor.
        txtCodigo.setEditable(false);
        txtCodigo.setFont(new java.awt.Font("Dialog", 0, 11));
        // The component names ID_DESPESA and NOME match column names of FROTA_DESPESA.
        txtCodigo.setName("ID_DESPESA");
        txtCodigo.setPreferredSize(new java.awt.Dimension(128, 21));

        jLabel5.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel5.setText("Nome:");

        txtNome.setFont(new java.awt.Font("Dialog", 0, 11));
        txtNome.setName("NOME");
        txtNome.setPreferredSize(new java.awt.Dimension(67, 21));

        jSeparator5.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator5.setForeground(new java.awt.Color(0, 102, 0));

        // The table is created with no model here and only placed in the scroll pane.
        scrlTblDespesaItem.setViewportView(tblDespesaItem);

        jSeparator7.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator7.setForeground(new java.awt.Color(0, 102, 0));

        jLabel9.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel9.setForeground(new java.awt.Color(0, 51, 102));
        jLabel9.setText("SubItem da Despesa");

        lblInserirHist.setBackground(new java.awt.Color(255, 255, 255));
        // Each icon must exist on the classpath under /img; otherwise getResource returns null,
        // the ImageIcon constructor throws, and the form can't be built.
        lblInserirHist.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/incluir_16.png"))); // NOI18N
        lblInserirHist.setToolTipText("Incluir");
        lblInserirHist.setFont(new java.awt.Font("Dialog", 0, 11));
        // An empty name, unlike txtCodigo and txtNome, which carry column names.
        lblInserirHist.setName("");
        lblInserirHist.setOpaque(false);
        // Each of the five link labels only forwards a mouse click to the matching handler, which
        // in turn calls despesaItem.
        lblInserirHist.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblInserirHistMouseClicked(evt);
            }
        });

        lblAlterarHist.setBackground(new java.awt.Color(255, 255, 255));
        lblAlterarHist.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/alterar_16.png"))); // NOI18N
        lblAlterarHist.setToolTipText("Alterar");
        lblAlterarHist.setFont(new java.awt.Font("Dialog", 0, 11));
        lblAlterarHist.setName("");
        lblAlterarHist.setOpaque(false);
        lblAlterarHist.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblAlterarHistMouseClicked(evt);
            }
        });

        lblSalvarHist.setBackground(new java.awt.Color(255, 255, 255));
        lblSalvarHist.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/salvar_16.png"))); // NOI18N
        lblSalvarHist.setToolTipText("Salvar");
        lblSalvarHist.setFont(new java.awt.Font("Dialog", 0, 11));
        lblSalvarHist.setName("");
        lblSalvarHist.setOpaque(false);
        lblSalvarHist.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblSalvarHistMouseClicked(evt);
            }
        });

        lblCancelarHist.setBackground(new java.awt.Color(255, 255, 255));
        lblCancelarHist.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/cancelar_16.png"))); // NOI18N
        lblCancelarHist.setToolTipText("Cancelar");
        lblCancelarHist.setFont(new java.awt.Font("Dialog", 0, 11));
        lblCancelarHist.setName("");
        lblCancelarHist.setOpaque(false);
        lblCancelarHist.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblCancelarHistMouseClicked(evt);
            }
        });

        lblRemoverHist.setBackground(new java.awt.Color(255, 255, 255));
        lblRemoverHist.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/excluir_16.png"))); // NOI18N
        lblRemoverHist.setToolTipText("Remover");
        lblRemoverHist.setFont(new java.awt.Font("Dialog", 0, 11));
        lblRemoverHist.setName("");
        lblRemoverHist.setOpaque(false);
        lblRemoverHist.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblRemoverHistMouseClicked(evt);
            }
        });

        btnCancelar.setBackground(new java.awt.Color(204, 204, 204));
        btnCancelar.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        // Alt+C triggers Cancelar; the other two buttons use F and O.
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnSalvarFechar.setBackground(new java.awt.Color(204, 204, 204));
        btnSalvarFechar.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.setText("Salvar & Fechar");
        btnSalvarFechar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalvarFecharActionPerformed(evt);
            }
        });

        btnSalvarNovo.setBackground(new java.awt.Color(204, 204, 204));
        btnSalvarNovo.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        btnSalvarNovo.setMnemonic('O');
        btnSalvarNovo.setText("Salvar & Novo ");
        btnSalvarNovo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalvarNovoActionPerformed(evt);
            }
        });

        // pnlCentro lays out the key and name rows, a separator, the items title, the table, the
        // link-label row, a second separator and the button row, in that order.
        org.jdesktop.layout.GroupLayout pnlCentroLayout = new org.jdesktop.layout.GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        // Both separators span the full width, and the table starts at 736 pixels and can grow. A
        // zero-minimum gap with a Short.MAX_VALUE maximum takes any extra width, so the field,
        // button and label rows stay left-aligned.
        pnlCentroLayout.setHorizontalGroup(
            pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator7)
            .add(jSeparator5)
            .add(pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(scrlTblDespesaItem, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 736, Short.MAX_VALUE)
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabel9)
                            .add(pnlCentroLayout.createSequentialGroup()
                                .add(jLabel3)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtCodigo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 54, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(pnlCentroLayout.createSequentialGroup()
                                .add(jLabel5)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                                .add(txtNome, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 301, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(pnlCentroLayout.createSequentialGroup()
                                .add(btnSalvarNovo)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(btnSalvarFechar)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(btnCancelar))
                            .add(pnlCentroLayout.createSequentialGroup()
                                .add(lblInserirHist, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(lblAlterarHist, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(lblSalvarHist, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                                .add(lblCancelarHist, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(lblRemoverHist, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                        .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Text fields are fixed at 21 pixels high, and the label row is aligned by trailing edges.
        // The table, which prefers 243 pixels with Short.MAX_VALUE as its maximum, is the row that
        // takes extra height.
        pnlCentroLayout.setVerticalGroup(
            pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtCodigo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel5)
                    .add(txtNome, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jSeparator7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel9)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(scrlTblDespesaItem, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 243, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, lblInserirHist, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, lblAlterarHist, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, lblSalvarHist, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, lblCancelarHist, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, lblRemoverHist, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnSalvarFechar)
                    .add(btnSalvarNovo)
                    .add(btnCancelar))
                .addContainerGap())
        );

        // The outer layout keeps pnlTopo at its preferred height and lets pnlCentro fill the rest
        // of the width and height.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlTopo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 756, Short.MAX_VALUE)
            .add(pnlCentro, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(pnlTopo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCentro, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

    }

    /**
     * Saves the current despesa, then starts a blank one on the same form without closing it.
     */
    private void btnSalvarNovoActionPerformed(ActionEvent evt) {
        // aplicar runs the name check in salvar before it writes; an empty name writes nothing.
        if (aplicar()) {
            if (!salvar()) {
                return;
            }
            try {
                // Commits all pending work on the connection; despesaItem was built on this same
                // connection.
                connection.commit();
                // This closes the connection taken from acesso in the constructor, the same one
                // held by despesaItem; novoRegistro takes it again, reopened.
                connection.close();
                novoRegistro();
            } catch (SQLException ex) {
                Util.erro("Falha ao salvar!", ex);
            }
        } else if (getUltimaMsgErro() != null) {
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
    }

    /**
     * Same sequence as Salvar & Novo, but it closes the form instead of opening a new record.
     */
    private void btnSalvarFecharActionPerformed(ActionEvent evt) {
        if (aplicar()) {
            if (!salvar()) {
                return;
            }
            // The commit and close run before the form closes and the callback runs.
            try {
                connection.commit();
                connection.close();
                fechar();
            } catch (SQLException ex) {
                Util.erro("Falha ao salvar!", ex);
            }
        } else if (getUltimaMsgErro() != null) {
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        // Delegates to cancelar, which decides from operacao whether rows are deleted.
        cancelar();
    }

    private void lblRemoverHistMouseClicked(MouseEvent evt) {
        // Each of these handlers calls the despesaItem current at click time, which is the one
        // built for the key shown in txtCodigo.
        despesaItem.remover();
    }

    private void lblCancelarHistMouseClicked(MouseEvent evt) {
        despesaItem.cancelar();
    }

    private void lblSalvarHistMouseClicked(MouseEvent evt) {
        despesaItem.salvar();
    }

    private void lblAlterarHistMouseClicked(MouseEvent evt) {
        despesaItem.alterar();
    }

    private void lblInserirHistMouseClicked(MouseEvent evt) {
        despesaItem.inserir();
    }

    /**
     * valorChavePrimaria goes to ModeloCadastro, which decides through isInsercao whether this is
     * a new record. For an existing record, the array must hold the ID_DESPESA at index 0, since
     * that value fills txtCodigo and the item grid.
     */
    public DespesaCad(Acesso acesso, String[] valorChavePrimaria) {
        super(acesso, "FROTA_DESPESA", new String[]{"ID_DESPESA"}, valorChavePrimaria);
        this.acesso = acesso;
        // Taken before the branch below, so both the insert and DespesaItem run over this
        // connection.
        connection = acesso.getConexao();
        initComponents();
        this.chaveValor = valorChavePrimaria;
        // Must come after initComponents, because pnlCentro is created there.
        setRoot(pnlCentro);
        if (isInsercao()) {
            operacao = TipoOperacao.insercao;
            Util.limparCampos(pnlCentro);
            // A fresh array replaces the one that was passed in, so the caller's array is never
            // written to.
            chaveValor = new String[1];
            // The generator value is turned into text by appending an empty string; for example, a
            // result of 42 becomes "42".
            chaveValor[0] = Acesso.generator(acesso.getConexao(), "GEN_FROTA_DESPESA") + "";
            super.setChaveValor(chaveValor);

            try {
                java.sql.Statement s = connection.createStatement();

                // With key "42", the statement sent is INSERT INTO FROTA_DESPESA  (ID_DESPESA)
                // VALUES(42), which creates a row with only its key set.
                s.executeUpdate("INSERT INTO FROTA_DESPESA ".
                        concat(" (ID_DESPESA)\nVALUES").
                        concat("(" + chaveValor[0] + ")"));
                s.close();
                // The commit puts the row on the database before any item row carrying this
                // ID_DESPESA is written.
                connection.commit();
            } catch (SQLException ex) {
                // After a failure the error is shown, but construction goes on: txtCodigo and
                // despesaItem still get the generated key.
                Util.erro("Falha ao iniciar cadastro", ex);
            }
        } else {
            operacao = TipoOperacao.alteracao;
            // For an existing record, chaveValor stays the array passed in and no row is created.
            inserirValoresCampos();
        }
        txtCodigo.setText(chaveValor[0]);
        // Receives the same value as chaveValor[0], read back from the field.
        despesaItem = new DespesaItem(acesso, connection, this, txtCodigo.getText());
    }

    /**
     * For a record opened for editing, nothing is deleted or rolled back here; only fechar runs.
     */
    private void cancelar() {
        // A new despesa's key-only row, committed when the form opened, is deleted with its items.
        // Cancelling goes through fechar, so it also fires the callback.
        if (operacao == TipoOperacao.insercao) {
            try {
                // Items are deleted before the despesa, so no FROTA_DESPESA_ITEM row is left with
                // an ID_DESPESA whose parent row is already gone.
                for (String tabela : new String[]{"FROTA_DESPESA_ITEM", "FROTA_DESPESA"}) {
                    PreparedStatement s = connection.prepareStatement("DELETE FROM " + tabela + " WHERE ID_DESPESA = ?");
                    // The key is numeric text from the generator; for example, "42" parses to 42.
                    // Text that isn't an integer throws NumberFormatException, which the
                    // SQLException catch doesn't handle.
                    s.setInt(1, Integer.parseInt(chaveValor[0]));
                    s.executeUpdate();
                    s.close();
                }
                // A single commit covers both deletes; if either one throws, the catch skips the
                // commit.
                connection.commit();
            } catch (SQLException ex) {
                Util.erro("Falha ao remover cadastro!", ex);
            }
        }
        // Runs after the catch, so the form closes even when the deletion failed.
        fechar();
    }

    private void novoRegistro() {
        // Like the constructor: a new key and its row, and the item grid on them, over the shared
        // connection that Acesso reopens after the save closed it.
        connection = acesso.getConexao();
        // Marks the new record as created here, so that Cancel on it deletes its rows.
        operacao = TipoOperacao.insercao;
        chaveValor = new String[]{Acesso.generator(connection, "GEN_FROTA_DESPESA") + ""};
        // The superclass gets the new key before the fields are cleared and before the insert.
        super.setChaveValor(chaveValor);
        Util.limparCampos(pnlCentro);
        try {
            // With generator value 43, this sends INSERT INTO FROTA_DESPESA (ID_DESPESA) VALUES
            // (43).
            acesso.executarUpdate(connection, "INSERT INTO FROTA_DESPESA (ID_DESPESA) VALUES (" + chaveValor[0] + ")");
            connection.commit();
        } catch (SQLException ex) {
            // On failure the error is shown, and the form still moves to the new key.
            Util.erro("Falha ao iniciar cadastro", ex);
        }
        txtCodigo.setText(chaveValor[0]);
        // The previous DespesaItem is dropped; the link labels now reach the grid for the new key.
        despesaItem = new DespesaItem(acesso, connection, this, chaveValor[0]);
    }

    /**
     * Every way out of the form passes through here: Salvar & Fechar, and cancelar for both new
     * and edited records.
     */
    @Override
    public void fechar() {
        // The superclass closes the form first, and the callback runs only afterwards.
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * Returns false and shows an alert only when the name field is empty. The check is on length
     * alone, so a name of three spaces has length 3 and passes.
     */
    public boolean salvar() {
        if (txtNome.getText().length() == 0) {
            Util.mensagemAlerta("E necessario digitar uma descrição para a despesa");
            return false;
        }
        return true;
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * This hook does nothing here, and neither do aposAlterar and aposInserir, so this form adds
     * no step around alteration or insertion.
     */
    protected void antesAlterar() {
    }

    protected void aposAlterar() {
    }

    protected void aposInserir() {
    }

    public EddyLinkLabel getLblAlterarHist() {
        return lblAlterarHist;
    }

    /**
     * Only the field is replaced; the label already laid out in pnlCentro and its click listener
     * stay as they were. The same holds for the other setters below.
     */
    public void setLblAlterarHist(EddyLinkLabel lblAlterarHist) {
        this.lblAlterarHist = lblAlterarHist;
    }

    public EddyLinkLabel getLblCancelarHist() {
        return lblCancelarHist;
    }

    public void setLblCancelarHist(EddyLinkLabel lblCancelarHist) {
        this.lblCancelarHist = lblCancelarHist;
    }

    public EddyLinkLabel getLblInserirHist() {
        return lblInserirHist;
    }

    public void setLblInserirHist(EddyLinkLabel lblInserirHist) {
        this.lblInserirHist = lblInserirHist;
    }

    public EddyLinkLabel getLblRemoverHist() {
        return lblRemoverHist;
    }

    public void setLblRemoverHist(EddyLinkLabel lblRemoverHist) {
        this.lblRemoverHist = lblRemoverHist;
    }

    public EddyLinkLabel getLblSalvarHist() {
        return lblSalvarHist;
    }

    public void setLblSalvarHist(EddyLinkLabel lblSalvarHist) {
        this.lblSalvarHist = lblSalvarHist;
    }

    /**
     * Returns the same scroll pane as getScrlTblDespesaItem, and its setter writes the same field.
     */
    public JScrollPane getScrlTblLiqServItem() {
        return scrlTblDespesaItem;
    }

    public void setScrlTblLiqServItem(JScrollPane scrlTblLiqServItem) {
        this.scrlTblDespesaItem = scrlTblLiqServItem;
    }

    public JTable getTblDespesaItem() {
        return tblDespesaItem;
    }

    /**
     * The scroll pane keeps showing the table set in initComponents; replacing this field doesn't
     * add a new table to it.
     */
    public void setTblDespesaItem(JTable tblDespesaItem) {
        this.tblDespesaItem = tblDespesaItem;
    }

    public JScrollPane getScrlTblDespesaItem() {
        return scrlTblDespesaItem;
    }

    public void setScrlTblDespesaItem(JScrollPane scrlTblDespesaItem) {
        this.scrlTblDespesaItem = scrlTblDespesaItem;
    }

    public JTextField getTxtCodigo() {
        return txtCodigo;
    }

    /**
     * Replacing this field means that later setText calls in the constructor path and novoRegistro
     * write to the new field, not to the one shown in pnlCentro.
     */
    public void setTxtCodigo(JTextField txtCodigo) {
        this.txtCodigo = txtCodigo;
    }
}
