/*
 * Shows a small dialog for choosing an optional date range and a vehicle count, then builds a SQL
 * query that totals maintenance values per vehicle and passes it to RptManutGrafico to print or
 * preview. initComponents builds a header, a form body and a button bar; the buttons and the Enter
 * key route through eventoF3, eventoF4 and eventoF5, which call ok(false), ok(true) or fechar. ok
 * reads static settings from Global, the text of both date fields and the quantity field, and
 * takes its database connection from the Acesso given to the constructor. The constructor must run
 * initComponents before anything touches the fields, since that is where they are created.
 */
package frota;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.Dimension;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class ManutGrafRlt extends HotkeyDialog {

    private ButtonGroup Group;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    private EddyNumericField txtQuantidade;
    /**
     * Kept only to supply the database connection that ok passes to the report.
     */
    private Acesso acesso;

    private void initComponents() {

        Group = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel2 = new JLabel();
        jLabel6 = new JLabel();
        jSeparator2 = new JSeparator();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnCancelar = new JButton();
        btnImprimir = new JButton();
        jSeparator3 = new JSeparator();
        btnVisualizar = new JButton();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        txtData2 = new EddyFormattedTextField();
        jLabel7 = new JLabel();
        txtData1 = new EddyFormattedTextField();
        jLabel1 = new JLabel();
        jLabel3 = new JLabel();
        txtQuantidade = new EddyNumericField();



        // Closing with the window control therefore ends the same way as fechar, by disposing the
        // dialog.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        jPanel1.setBackground(new java.awt.Color(250, 250, 255));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 12)); // NOI18N
        labTitulo.setText("GRÁFICO DE MANUTENÇÃO");

        jLabel2.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11)); // NOI18N
        jLabel2.setText("Selecione as opções para a impressão");

        // The image must be on the classpath at this path, because getResource returns null when
        // it is not and ImageIcon cannot be built from a null URL.
        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/grafico.jpg"))); // NOI18N

        jSeparator2.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator2.setForeground(new java.awt.Color(183, 206, 228));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(labTitulo).add(jLabel2)).addPreferredGap(LayoutStyle.RELATED, 70, Short.MAX_VALUE).add(jPanel1Layout.createParallelGroup(GroupLayout.TRAILING).add(jSeparator2, GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE).add(jLabel6)).addContainerGap()));
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.TRAILING).add(jPanel1Layout.createSequentialGroup().add(labTitulo).addPreferredGap(LayoutStyle.RELATED).add(jLabel2)).add(jLabel6, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(jSeparator2, GroupLayout.DEFAULT_SIZE, 7, Short.MAX_VALUE)));

        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11)); // NOI18N
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11)); // NOI18N
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F3 - Imprimir");
        btnImprimir.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        btnVisualizar.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11)); // NOI18N
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F4 - Visualizar");
        btnVisualizar.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(jSeparator3, GroupLayout.DEFAULT_SIZE, 387, Short.MAX_VALUE).add(jPanel4Layout.createSequentialGroup().addContainerGap().add(btnImprimir).addPreferredGap(LayoutStyle.RELATED).add(btnVisualizar).addPreferredGap(LayoutStyle.RELATED).add(btnCancelar).addContainerGap(34, Short.MAX_VALUE))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel4Layout.createSequentialGroup().add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE).add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).add(9, 9, 9))
        );

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(250, 250, 255));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        txtData2.setForeground(new java.awt.Color(0, 0, 255));
        txtData2.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12)); // NOI18N
        // The mask keeps the text at ten characters, so an untouched field reads as spaces around
        // the slashes; ok compares against exactly that text to decide whether a date was entered.
        txtData2.setMask("##/##/####");
        txtData2.setName(""); // NOI18N
        txtData2.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtData2KeyPressed(evt);
            }
        });

        jLabel7.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11)); // NOI18N
        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel7.setText("à");

        txtData1.setForeground(new java.awt.Color(0, 0, 255));
        txtData1.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12)); // NOI18N
        txtData1.setMask("##/##/####");
        txtData1.setName(""); // NOI18N
        txtData1.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtData1KeyPressed(evt);
            }
        });

        jLabel1.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11)); // NOI18N
        jLabel1.setText("Período:");

        jLabel3.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11)); // NOI18N
        jLabel3.setText("Número de veículos:");

        // Configured to accept only whole numbers, because ok turns its value into an int count
        // for the report.
        txtQuantidade.setDecimalFormat("");
        txtQuantidade.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12)); // NOI18N
        txtQuantidade.setIntegerOnly(true);
        txtQuantidade.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtQuantidadeKeyPressed(evt);
            }
        });

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING, false).add(GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup().add(jLabel3).addPreferredGap(LayoutStyle.RELATED).add(txtQuantidade, 0, 0, Short.MAX_VALUE)).add(GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup().add(jLabel1).addPreferredGap(LayoutStyle.RELATED).add(txtData1, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jLabel7, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE))).addPreferredGap(LayoutStyle.RELATED).add(txtData2, GroupLayout.PREFERRED_SIZE, 105, GroupLayout.PREFERRED_SIZE)).add(jSeparator1, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE)).addContainerGap(79, Short.MAX_VALUE))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel1).add(txtData1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(txtData2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(jLabel7)).addPreferredGap(LayoutStyle.RELATED, 12, Short.MAX_VALUE).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel3).add(txtQuantidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap())
        );

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // pack sizes the dialog from the layouts, but the constructor then calls centralizar_form,
        // which replaces that with a fixed 390 by 220 size.
        pack();
    }

    private void btnVisualizarActionPerformed(java.awt.event.ActionEvent evt) {
        eventoF4();
    }

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {
        eventoF5();
    }

    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {
        eventoF3();
    }

    /**
     * Arrow and Enter keys move focus through the form in reading order: Right or Enter goes on to
     * the end date, and Down skips to the quantity field.
     */
    private void txtData1KeyPressed(java.awt.event.KeyEvent evt) {
        int code = evt.getKeyCode();
        if(code == KeyEvent.VK_RIGHT || code == KeyEvent.VK_ENTER){
            txtData2.requestFocus();
        }else if(code == KeyEvent.VK_DOWN){
            txtQuantidade.requestFocus();
        }
    }

    /**
     * Left goes back to the start date; Down or Enter moves on to the quantity field, so Enter
     * walks through every field in turn.
     */
    private void txtData2KeyPressed(java.awt.event.KeyEvent evt) {
        int code = evt.getKeyCode();
        if(code == KeyEvent.VK_LEFT){
            txtData1.requestFocus();
        }else if(code == KeyEvent.VK_DOWN || code == KeyEvent.VK_ENTER){
            txtQuantidade.requestFocus();
        }
    }

    /**
     * Enter in the last field runs eventoF4, so a user who only uses the keyboard ends up with a
     * preview rather than a print.
     */
    private void txtQuantidadeKeyPressed(java.awt.event.KeyEvent evt) {
        int code = evt.getKeyCode();
        if(code == KeyEvent.VK_UP){
            txtData1.requestFocus();
        }else if(code == KeyEvent.VK_ENTER){
            eventoF4();
        }
    }

    /**
     * Focus is requested once the window has been opened, so typing can start in the first date
     * field.
     */
    private void formWindowOpened(java.awt.event.WindowEvent evt) {
        txtData1.requestFocus();
    }

    @Override
    protected void eventoF3(){  ok(false);  }

    @Override
    protected void eventoF4(){  ok(true);  }

    @Override
    protected void eventoF5(){  fechar();  }
    
    private boolean inicializado = false;
    
    public ManutGrafRlt(Acesso acesso) {
        // The dialog has no owner window.
        super(null, true);
        this.acesso = acesso;
        // initComponents must come first, because the two calls after it work on the size and on
        // txtQuantidade, which do not exist until it runs.
        initComponents();
        centralizar_form();
        inicializado = true;
        // Pre-fills the vehicle count with 10. It is set as a Long, so the field shows a whole
        // number.
        txtQuantidade.setValue(10L);
    }

    private void fechar(){
        dispose();
    }

    /**
     * Centers on the primary screen using the fixed size set here. On a 1920 by 1080 screen, x =
     * (1920 - 390) / 2 = 765 and y = (1080 - 220) / 2 = 430. The cast applies to the difference
     * before integer division.
     */
    public void centralizar_form(){
        setSize(390, 220);
        Dimension dimension = getToolkit().getScreenSize();
        int x = (int) (dimension.getWidth() - getSize().getWidth()) / 2;
        int y = (int) (dimension.getHeight() - getSize().getHeight()) / 2;
        setLocation(x, y);
    }
 
    private void ok(Boolean visualizar){
        String sql_almoxarifado = "";
        // Report label used when no full date range was entered. It is only replaced once both
        // dates have been turned into a filter.
        String periodo = "Geral";
        // Restricts rows to the current stock and organ only when Conf_AssociarFrotaAlmoxarifado is
        // 1 and the user is not an administrator. Administrators always see every vehicle.
        if((Global.confCad[Constants.Conf_AssociarFrotaAlmoxarifado] == 1) && (!Global.administrador)){
            // This fragment opens the WHERE clause itself, so the date filter below must be joined
            // with and rather than where when this branch ran.
            sql_almoxarifado = " where frota_veiculo.id_estoque = " +Global.id_estoque+ " and frota_veiculo.id_orgao = " +Util.quotarStr(Global.Orgao.id);
        }
        
        // Returns one row per vehicle name with the total of its maintenance values. Because of
        // the inner join, vehicles with no maintenance rows never appear.
        String sql = "select frota_veiculo.nome, sum(frota_manutencao.valor) " +
                     "from frota_veiculo " +
                     "inner join frota_manutencao on frota_veiculo.id_veiculo=frota_manutencao.id_veiculo " +
                     sql_almoxarifado;
        
        try{
            // The filter is applied only when both fields differ from the blank mask. If only one
            // date is filled in, the report covers every date and the period stays Geral.
            if(!txtData1.getText().equals("  /  /    ") && !txtData2.getText().equals("  /  /    ")){
                //  Se for passado os parâmetros de data
                String filtro_data = " frota_manutencao.data between "+ Util.parseSqlDate(txtData1.getText())+" and "+ Util.parseSqlDate(txtData2.getText());
                // An empty sql_almoxarifado means no WHERE clause exists yet. For example, an
                // administrator gets "... where frota_manutencao.data between ...", while a
                // restricted user gets "... id_orgao = ... and frota_manutencao.data between ...".
                if(sql_almoxarifado.equals("")){
                    sql += " where ";
                }else{
                    sql += " and ";
                }
                sql += filtro_data;
                // The label shows the two fields exactly as typed, joined by a dash, in the form
                // dd/mm/yyyy - dd/mm/yyyy.
                periodo = txtData1.getText()+" - "+txtData2.getText();
            }
        }catch(Exception e){}
        // Grouping by name means vehicles that share a name are summed into one row. Ordering by
        // column 2 in descending order puts the largest maintenance total first.
        sql += " group by frota_veiculo.nome order by 2 DESC";

        try {
            // The vehicle count is read as a double and truncated to an int, so the default 10
            // arrives as 10. visualizar is true when the call comes from F4 and false when it
            // comes from F3.
            RptManutGrafico  rpt = new RptManutGrafico(acesso.getConexao(), sql, txtQuantidade.getDoubleValue().intValue(), periodo);
            rpt.emitir(visualizar);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Shows the exception message to the user next to a fixed prefix, after printing the
            // stack trace to standard error.
            javax.swing.JOptionPane.showMessageDialog(this, "Erro ao gerar o relatório: " + ex.getMessage(), "Imprimir", javax.swing.JOptionPane.ERROR_MESSAGE);
            return;
        }
        // The dialog is disposed after a successful attempt; on error it stays open.
        fechar();
        
        
    }
}
