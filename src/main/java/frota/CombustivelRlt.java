/*
 * Builds a dialog that collects a date range and a fuel choice and passes them to RptCombustivel,
 * either to print or to preview on screen. initComponents lays out three areas: a header, a body
 * with two masked date fields and a combo, and a button bar. The three buttons call eventoF3,
 * eventoF4 and eventoF5. Those overrides lead to ok(false), ok(true) and fechar, and fechar ends
 * in dispose. The constructor must run initComponents before it sizes the dialog, centres it and
 * fills the combo, because those steps use the components it creates. Arrow and Enter keys move
 * focus between the fields, and Enter on the combo starts a preview.
 */
package frota;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.HotkeyDialog;

import eddydata.sql.Valor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Tela para a impressão do relatório de consumo de combustíveis.
 */
public class CombustivelRlt extends HotkeyDialog {

    private ButtonGroup Group;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private ButtonGroup buttonGroup1;
    /**
     * Each item in this combo must be a Valor whose getValor returns an Integer, because ok casts
     * the selected item both ways and a different type throws ClassCastException.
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
     * Start of the period; txtData2 is the end, and the label "à" sits between them in the layout.
     */
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;

    /**
     * Kept only so ok can hand it to each RptCombustivel it creates.
     */
    private Acesso acesso;

    /**
     * Creates every component first and configures it afterwards, because the layout groups below
     * refer to components that must already exist; pack at the end sets a preferred size, which
     * centralizar_form later replaces with a fixed 440x210.
     */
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
        cmbCombustivel = new JComboBox<>();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        // Closing the window goes through fechar so inicializado is reset, and opening it puts
        // focus on the first date field so the user can type straight away.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
            public void windowOpened(WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        jPanel1.setBackground(new Color(250, 250, 255));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labTitulo.setFont(new Font("Bitstream Vera Sans", 1, 12));
        labTitulo.setText("COMBUSTÍVEL DE CONSUMO ");

        jLabel2.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel2.setText("Selecione as opções para a impressão");

        // The icon is looked up on the classpath, so the image must be bundled with the
        // application for this line to succeed.
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED, 160, Short.MAX_VALUE)
                .add(jLabel6)
                .add(23, 23, 23))
            .add(jSeparator1, GroupLayout.DEFAULT_SIZE, 429, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(labTitulo)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel2))
                    .add(jLabel6))
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // The header goes NORTH, the button bar SOUTH and the form body CENTER, so extra height
        // from resizing goes to the body.
        getContentPane().add(jPanel1, BorderLayout.NORTH);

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
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 429, Short.MAX_VALUE)
            .add(jPanel4Layout.createSequentialGroup()
                .add(27, 27, 27)
                .add(btnImprimir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap(99, Short.MAX_VALUE))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .add(9, 9, 9))
        );

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(250, 250, 255));

        txtData2.setForeground(new Color(0, 0, 255));
        txtData2.setFont(new Font("Bitstream Vera Sans", 1, 11));
        // Each # takes one digit, so both fields give fixed-width text with slashes in place, and
        // ok passes that text on as typed.
        txtData2.setMask("##/##/####");
        txtData2.setName("");
        txtData2.setPreferredSize(new Dimension(55, 40));
        txtData2.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtData2KeyPressed(evt);
            }
        });

        jLabel7.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel7.setText("à");

        txtData1.setForeground(new Color(0, 0, 255));
        txtData1.setFont(new Font("Bitstream Vera Sans", 1, 11));
        txtData1.setMask("##/##/####");
        txtData1.setName("");
        txtData1.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtData1KeyPressed(evt);
            }
        });

        jLabel1.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel1.setText("Período:");

        jLabel3.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel3.setText("Combustível:");

        cmbCombustivel.setBackground(new Color(250, 250, 255));
        cmbCombustivel.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbCombustivel.setForeground(new Color(0, 0, 102));
        cmbCombustivel.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                cmbCombustivelKeyPressed(evt);
            }
        });

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // The labels are right-aligned in one column and the inputs left-aligned in the next; the
        // combo stretches from 331 pixels up to any width, while the date fields keep fixed widths
        // of 89 and 95.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(jLabel3)
                    .add(jLabel1))
                .addPreferredGap(LayoutStyle.RELATED, 17, Short.MAX_VALUE)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(txtData1, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel7)
                        .add(11, 11, 11)
                        .add(txtData2, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE))
                    .add(cmbCombustivel, 0, 331, Short.MAX_VALUE))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtData1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(txtData2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel1)
                    .add(jLabel7))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(cmbCombustivel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(28, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        // Must come after all panels are added so the packed size takes every component into
        // account.
        pack();
    }

    private void formWindowClosing(WindowEvent evt) {
        fechar();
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

    private void formWindowOpened(WindowEvent evt) {
        txtData1.requestFocus();
    }

    private void txtData1KeyPressed(KeyEvent evt) {
        // Right or Enter moves forward to the end date and Down skips to the combo; other keys
        // fall through to normal text editing.
        if (evt.getKeyCode() == KeyEvent.VK_RIGHT || evt.getKeyCode() == KeyEvent.VK_ENTER) {
            txtData2.requestFocus();
        } else if (evt.getKeyCode() == KeyEvent.VK_DOWN) {
            cmbCombustivel.requestFocus();
        }
    }

    private void txtData2KeyPressed(KeyEvent evt) {
        // Left goes back to the start date; Down and Enter both move on to the combo.
        if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
            txtData1.requestFocus();
        } else if (evt.getKeyCode() == KeyEvent.VK_DOWN || evt.getKeyCode() == KeyEvent.VK_ENTER) {
            cmbCombustivel.requestFocus();
        }
    }

    private void cmbCombustivelKeyPressed(KeyEvent evt) {
        // Enter on the combo previews the report directly, so a keyboard user can go from the
        // first field to a preview using only Enter.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            eventoF4();
        } else if (evt.getKeyCode() == KeyEvent.VK_UP && !cmbCombustivel.isPopupVisible()) {
            txtData1.requestFocus();
        }
    }    

    
    /**
     * Print path: ok(false) sends the report straight to output without a preview.
     */
    @Override
    protected void eventoF3(){
        ok(false);
    }
    
    /**
     * Preview path, also reached by Enter on the combo; ok(true) tells the report to show on
     * screen.
     */
    @Override
    protected void eventoF4(){ // Visualizar
        ok(true);
    }
    
    @Override
    protected void eventoF5(){
        fechar();
    }
    
    /**
     * Set to true only at the end of the constructor and back to false in fechar.
     */
    private boolean inicializado = false;
    
    /**
     * Cria um novo form CombustivelRlt .
     */
    public CombustivelRlt(Acesso acesso) {
        // Passes no owner frame and true to the HotkeyDialog constructor.
        super((java.awt.Frame) null, true);
        this.acesso = acesso;
        initComponents();
        centralizar_form();
        inicializado = true;
        
        // Runs after initComponents so it replaces the empty model created there; the model object
        // comes from Global.principal's fuel combo, with true passed as its argument.
        cmbCombustivel.setModel(Global.principal.getComboCombustivel(true).getModel());
    }
    
    /**
     * The single exit point: the window-closing handler, Cancel (F5) and a successful ok all end
     * here.
     */
    private void fechar(){
        inicializado = false;
        dispose(); 
    }

    
    /**
     * Centraliza um form na tela.
     */
    public void centralizar_form() { // Centraliza o form na tela
        // The fixed size is set before the position is computed, because the centring maths reads
        // getSize.
        this.setSize(440, 210);
        Dimension dimension = this.getToolkit().getScreenSize();
        // The subtraction is cast to int before the division, so this is integer division; e.g. a
        // 1920x1080 screen gives x = (1920 - 440) / 2 = 740 and y = (1080 - 210) / 2 = 435.
        int x = (int) (dimension.getWidth() - this.getSize().getWidth()) / 2;
        int y = (int) (dimension.getHeight() - this.getSize().getHeight()) / 2;
        this.setLocation(x, y);
    }
    
    private void ok(Boolean visualizar) {
        // The fuel id, the raw masked text of both dates and the same visualizar flag go into the
        // report, and the flag is passed again to emitir below; a null selection would fail here,
        // before the try block.
        RptCombustivel rpt = new RptCombustivel(acesso, visualizar, (Integer) ((Valor) cmbCombustivel.getSelectedItem()).getValor(), txtData1.getText(), txtData2.getText());
        try {
            rpt.emitir(visualizar);
        } catch (Exception ex) {
            // Only failures inside emitir are caught. They are printed and shown to the user,
            // and the dialog stays open.
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "Erro ao emitir o relatório: " + ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Reached only when emitir returns normally, so the dialog closes after a successful print
        // or preview.
        fechar();
    }    
  
}
