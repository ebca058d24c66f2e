/*
 * Shows a modal-style dialog that collects a date range and a fuel type, then emits the
 * RptExtratoConsumo consumption statement either as a preview (F4) or sent straight to print (F3).
 * initComponents builds the header, body and button panels. The constructor then fixes the size,
 * centres the window and fills the fuel combo from a model taken from Global.principal. The
 * buttons, Enter in the combo and the F-key hooks all lead to ok or fechar. ok keeps the dialog
 * open when the report fails and closes it only after it is emitted.
 */
package frota;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.HotkeyDialog;

import eddydata.sql.Valor;

import java.awt.Dimension;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class ConsumoExtratoRlt extends HotkeyDialog {

    private ButtonGroup Group;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private ButtonGroup buttonGroup1;
    /**
     * Each item must be a Valor holding an Integer, because ok casts the selection that way to get
     * the fuel id for the report.
     */
    private JComboBox cmbCombustivel;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    /**
     * txtData1 and txtData2 hold the start and end of the period. Their masked text, slashes
     * included, goes to the report unchanged.
     */
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    private Acesso acesso;

    /** Este método é chamado de dentro do construtor para
     * inicializar o form.
     * ATENÇÃO: Não modifique este código. O conteúdo deste método é
     * sempre regenerado pelo Editor de Formulários.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        Group = new ButtonGroup();
        buttonGroup1 = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel2 = new JLabel();
        jLabel6 = new JLabel();
        jSeparator1 = new JSeparator();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnCancelar = new JButton();
        btnImprimir = new JButton();
        jSeparator3 = new JSeparator();
        btnVisualizar = new JButton();
        pnlCorpo = new JPanel();
        txtData2 = new EddyFormattedTextField();
        jLabel7 = new JLabel();
        txtData1 = new EddyFormattedTextField();
        jLabel1 = new JLabel();
        jLabel3 = new JLabel();
        cmbCombustivel = new JComboBox();

        // Closing through the window frame disposes the dialog. The listener also sends it through
        // fechar so the inicializado flag is cleared. When the window opens, focus goes to the
        // first date.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        jPanel1.setBackground(new java.awt.Color(250, 250, 255));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 12));
        labTitulo.setText("EXTRATO DE CONSUMO ");

        jLabel2.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel2.setText("Selecione as opções para a impressão");

        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png")));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        // The title and subtitle stay on the left and the printer icon on the right. The separator
        // below them starts at 429 wide and stretches with the dialog.
        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 160, Short.MAX_VALUE)
                .add(jLabel6)
                .add(23, 23, 23))
            .add(jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 429, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(labTitulo)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jLabel2))
                    .add(jLabel6))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        // The header goes north, the button strip south and the form body centre in the dialog's
        // BorderLayout.
        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        btnCancelar.setMnemonic('C');
        // The button labels name the keys whose hooks, eventoF3, eventoF4 and eventoF5, are the
        // same methods the buttons call.
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F3 - Imprimir");
        btnImprimir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        btnVisualizar.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F4 - Visualizar");
        btnVisualizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // The buttons run left to right as Imprimir, Visualizar, Cancelar, after a 27-pixel
        // indent.
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 429, Short.MAX_VALUE)
            .add(jPanel4Layout.createSequentialGroup()
                .add(27, 27, 27)
                .add(btnImprimir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap(99, Short.MAX_VALUE))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnVisualizar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .add(9, 9, 9))
        );

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(250, 250, 255));

        txtData2.setForeground(new java.awt.Color(0, 0, 255));
        txtData2.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        // The mask accepts two digits, two digits and four digits separated by slashes.
        txtData2.setMask("##/##/####");
        txtData2.setName("");
        // The GroupLayout below gives this field its own preferred size of 95 by 21, which governs
        // its size in place of this value.
        txtData2.setPreferredSize(new java.awt.Dimension(55, 40));
        txtData2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtData2KeyPressed(evt);
            }
        });

        jLabel7.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel7.setText("à");

        txtData1.setForeground(new java.awt.Color(0, 0, 255));
        txtData1.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        txtData1.setMask("##/##/####");
        txtData1.setName("");
        txtData1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtData1KeyPressed(evt);
            }
        });

        jLabel1.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel1.setText("Período:");

        jLabel3.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel3.setText("Combustível:");

        cmbCombustivel.setBackground(new java.awt.Color(250, 250, 255));
        cmbCombustivel.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        cmbCombustivel.setForeground(new java.awt.Color(0, 0, 102));
        cmbCombustivel.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmbCombustivelKeyPressed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // The two labels sit right-aligned in one column. The date pair and the combo sit
        // left-aligned in the next, and the combo's width can grow from 331.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(jLabel3)
                    .add(jLabel1))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 17, Short.MAX_VALUE)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 89, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jLabel7)
                        .add(11, 11, 11)
                        .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 95, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(cmbCombustivel, 0, 331, Short.MAX_VALUE))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel1)
                    .add(jLabel7))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(cmbCombustivel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(28, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // pack sizes the dialog to its layout, but the constructor then calls centralizar_form,
        // which sets a fixed 440 by 210.
        pack();
    }

    /**
     * Sends a close from the window frame through fechar as well, so the flag reset happens on
     * every way out.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {

        fechar();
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

    private void formWindowOpened(java.awt.event.WindowEvent evt) {
        txtData1.requestFocus();
    }

    /**
     * Right or Enter moves on to the end date. Down skips straight to the combo.
     */
    private void txtData1KeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_RIGHT || evt.getKeyCode() == KeyEvent.VK_ENTER)
            txtData2.requestFocus();
        else{

            if(evt.getKeyCode() == KeyEvent.VK_DOWN)
                cmbCombustivel.requestFocus();
        }
    }

    /**
     * Left goes back to the start date. Down or Enter goes on to the combo. Right is not handled
     * here.
     */
    private void txtData2KeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_LEFT){
            txtData1.requestFocus();

        }else{
            if(evt.getKeyCode() == KeyEvent.VK_DOWN || evt.getKeyCode() == KeyEvent.VK_ENTER)
                cmbCombustivel.requestFocus();
        }
    }

    /**
     * Enter in the combo previews the report. Up returns to the first date only while the popup is
     * closed, so with the list open Up still moves the selection.
     */
    private void cmbCombustivelKeyPressed(java.awt.event.KeyEvent evt) {

        if (evt.getKeyCode() == KeyEvent.VK_ENTER){
            eventoF4();
        }else{
            if (evt.getKeyCode() == KeyEvent.VK_UP){
                if (!cmbCombustivel.isPopupVisible())
                    txtData1.requestFocus();
            }
        }
    }
    
    @Override
    protected void eventoF3(){
        // Prints directly. Like F4, it closes the dialog through ok once the report succeeds.
        ok(false);
    }

    @Override
    protected void eventoF4(){
        ok(true);
    }

    @Override
    protected void eventoF5() {

        // Cancel closes without emitting anything.
        fechar();
    }

    /**
     * True from the end of the constructor until fechar runs.
     */
    private boolean inicializado = false;

    public ConsumoExtratoRlt(Acesso acesso) {

        super(null, true);
        this.acesso = acesso;

        // initComponents has to run first, because sizing and the combo model both use the
        // components it creates.
        initComponents();
        centralizar_form();

        inicializado=true;

        // The fuel list is filled with the model of the combo returned by
        // getComboCombustivel(true). ok casts the selection before its try block, so an empty
        // selection or a non-Valor item fails outside the error dialog.
        cmbCombustivel.setModel(Global.principal.getComboCombustivel(true).getModel());
    }

    /**
     * Clears the flag before disposing, so every close path leaves inicializado false.
     */
    private void fechar() {

        inicializado = false;

        dispose();
    }
    
    /**
     * The fixed size is set before centring, because the position is worked out from getSize. On a
     * 1920 by 1080 screen, x = (1920 - 440) / 2 = 740 and y = (1080 - 210) / 2 = 435.
     */
    public void  centralizar_form() {

        //Define o tamanho FIXO.
        setSize(440, 210);

        Dimension d = getToolkit().getScreenSize();

        // The int cast applies to the difference before the division by 2, so the division is on
        // ints and an odd gap rounds down. For example, (1367 - 440) / 2 = 463.
        int x = (int) (d.getWidth() - getSize().getWidth()) / 2;
        int y = (int) (d.getHeight() - getSize().getHeight()) / 2;

        setLocation(x, y);
    }

    /**
     * visualizar is true for a preview and false for direct printing. It is passed both to the
     * report constructor and to emitir.
     */
    private void ok(Boolean visualizar){

        RptExtratoConsumo rpt = new RptExtratoConsumo(acesso,visualizar,
                (Integer)((Valor)cmbCombustivel.getSelectedItem()).getValor(),
                txtData1.getText(), txtData2.getText());
        
        // Report errors are shown to the user and the dialog stays open. It closes only after a
        // successful report.
        try{

            // The fuel id and the raw date texts were bound to the report when it was constructed,
            // so emitir works only from those values.
            rpt.emitir(visualizar);

        }catch(Exception ex){

            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "Falha ao emitir o relatório: " + ex.getMessage(),
                    "Erro", JOptionPane.ERROR_MESSAGE);
            return;
        }

        fechar();
    }

}
