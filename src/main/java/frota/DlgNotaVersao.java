/*
 * Shows a dialog with the release notes of the running version and of the versions before it,
 * newest first, plus the JVM's maximum heap in whole megabytes. The constructor builds the widgets
 * and swaps a fresh styled document into the text pane. preencherNotasVersao then walks versions
 * backwards, reading one bundled text file per version through lerNotaVersao and appending a bold
 * header and a plain body through appendText.
 */
package frota;

import componente.HotkeyDialog;
import componente.Util;
import componente.Versao;

import java.awt.Rectangle;

import javax.swing.JFrame;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

/**
 * @description Dialogo Vizualiza anotações de versão
 */
public class DlgNotaVersao extends HotkeyDialog {

    //variavel privada
    private DefaultStyledDocument doc;

    /**
     * Construtor da classe; inicia os componentes
     * @param principal 
     */
    public DlgNotaVersao(JFrame principal) {
        super(principal, true);
        // initComponents has to run first, because the statements below use lblVersao, txtNotas
        // and lblMemoria, which it creates.
        initComponents();
        
        //titulo
        lblVersao.setText("versão " + Global.versao.getVersao());

        //scroll para cima
        txtNotas.scrollRectToVisible(new Rectangle(0, 0, 0, 0));

        //centralizar dialogo
        centralizar();

        // An empty document replaces the pane's default one; appendText writes into this field, so
        // it must be set before preencherNotasVersao runs.
        doc = new DefaultStyledDocument(new StyleContext());
        txtNotas.setDocument(doc);

        //preencher nota versão
        preencherNotasVersao();

        //atualiza memoria jva
        lblMemoria.setText("Memória disponível: " + (int) (Runtime.getRuntime().maxMemory() / Math.pow(1024, 2)) + " Mb");
    }

    /**
     * Indica o caminho de cada arquivo de notas de versão
     * @param versao  indica a versão
     * @return  retorna o conteúdo do arquivo
     */
    private String lerNotaVersao(int versao) {
        // The resource name is the version's integer value plus .txt; for a value of 120 the path
        // is /frota/notasversao/120.txt.
        String caminho = "/frota/notasversao/" + versao + ".txt";
        try {
            // Any exception from the read becomes null, and a null ends the loop in
            // preencherNotasVersao, so the first version without a readable note stops the
            // listing.
            return Util.lerTxt(caminho, getClass());
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Recebe o texto e formata a caixa de texto txtNotas
     * @param text  texto
     * @param attr  textformat
     */
    private void appendText(String text, AttributeSet attr) {
        try {
            // Inserting at the current length appends, so headers and bodies appear in the order
            // of the calls.
            doc.insertString(doc.getLength(), text, attr);
        } catch (BadLocationException ex) {
            throw new RuntimeException(ex);

        }
    }

    /**
     * Preenche as notas de versão
     */
    private void preencherNotasVersao() {

        //percorrer versoes anteriores a partir da atual
        Versao v = new Versao(Global.versao.getSistema(), Global.versao.getRevisao(), Global.versao.getCorrecao());
        // v is a separate object built from the three parts of Global.versao, so stepping it back
        // below leaves the global version unchanged.
        String notaVersao;
        // The note is read before count is tested, so a missing note ends the loop at once;
        // otherwise count runs from 0 to 5, giving at most six versions, the current one first.
        for (int count = 0; (notaVersao = lerNotaVersao(v.getIntValue())) != null && count <= 5; count++) {
            //imprime o cabeçalho de versão
            MutableAttributeSet attr = new SimpleAttributeSet();
            // The header and its dashed rule share these bold attributes.
            StyleConstants.setBold(attr, true);
            appendText("Versão " + v.getVersao(), attr);
            appendText("\n-------------------------------------------\n", attr);

            //imprime o conteudo
            attr = new SimpleAttributeSet();
            // A new attribute set with bold off is used for the body, so the header's bold does
            // not carry into the note text.
            StyleConstants.setBold(attr, false);
            appendText(notaVersao, attr);
            appendText("\n\n", attr);

            //avançar para proxima versao
            int correcao = v.getCorrecao() - 1;
            // Steps back one version with borrowing, each part running 0 to 99: parts (3, 4, 0)
            // become (3, 3, 99), and (2, 0, 0) become (1, 99, 99).
            if (correcao == -1) {
                correcao = 99;
                int revisao = v.getRevisao() - 1;
                if (revisao == -1) {
                    revisao = 99;
                    v.setSistema(v.getSistema() - 1);
                }
                v.setRevisao(revisao);
            }
            // correção is written in every case, after revisão and sistema may have been lowered
            // by the borrow.
            v.setCorrecao(correcao);
        }
        //scroll top
        txtNotas.setCaretPosition(0);
    }

    //<editor-fold defaultstate="collapsed" desc=" Cria os componentes de interface "> 
    /**    
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // The label texts set here are placeholders that the constructor overwrites.
        jLabel2 = new javax.swing.JLabel();
        lblVersao = new javax.swing.JLabel();
        scrlNotas = new javax.swing.JScrollPane();
        txtNotas = new javax.swing.JTextPane();
        lblMemoria = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Notas de versão");

        jLabel2.setText("Acme Veículos");

        lblVersao.setText("versão 0.0.00");

        txtNotas.setEditable(false);
        // DialogInput is a Java logical monospaced font, so the dashed rules and any aligned text
        // in the notes keep their columns.
        txtNotas.setFont(new java.awt.Font("DialogInput", 0, 11)); // NOI18N
        scrlNotas.setViewportView(txtNotas);

        lblMemoria.setText("Memória disponível: 0Mb");

        jLabel3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/frota.png"))); // NOI18N

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, scrlNotas, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 597, Short.MAX_VALUE)
                    .add(layout.createSequentialGroup()
                        .add(jLabel3)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(layout.createSequentialGroup()
                                .add(lblVersao)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 358, Short.MAX_VALUE)
                                .add(lblMemoria))
                            .add(jLabel2))))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(jLabel2)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(lblVersao)
                            .add(lblMemoria)))
                    .add(jLabel3))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(scrlNotas, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 345, Short.MAX_VALUE)
                .addContainerGap())
        );

        // pack sizes the dialog to the layout's preferred sizes; the constructor centres it
        // afterwards.
        pack();
    }// </editor-fold>                        
    // Variables declaration - do not modify                     
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel lblMemoria;
    private javax.swing.JLabel lblVersao;
    private javax.swing.JScrollPane scrlNotas;
    private javax.swing.JTextPane txtNotas;
    // End of variables declaration                   
}
