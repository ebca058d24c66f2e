/*
 * Collects filters for a per-vehicle fuel average chart, turns them into one SQL query and hands
 * that query to RptConGraficoInd for printing or preview. The constructor builds the form, sizes
 * and centers it, seeds default values and fills the fuel and type combos. After that, the
 * eventoF3, eventoF4 and eventoF5 methods drive the dialog; they are reached from the buttons or
 * by Enter on the last field. ok builds the query step by step, and a local flag decides whether
 * each filter opens the WHERE clause or extends it with AND. Key handlers move focus through the
 * fields in screen order, so the form can be filled from the keyboard alone.
 */
package frota;

import componente.Acesso;
import componente.Util;

import eddydata.sql.Valor;

/**
 * Every report request goes through ok, which reads the fields' current text at the moment it
 * runs, so nothing is kept between runs except the field contents.
 */
public class ConsumoIndGrafRlt extends componente.HotkeyDialog {

    /**
     * Passed unchanged to the report constructor in ok; the dialog itself never reads it.
     */
    private Acesso acesso;

    /**
     * initComponents must run first because every field used below is null until it is created.
     * Centering comes after pack, so the fixed 420 by 390 size replaces the packed size before the
     * position is computed.
     */
    public ConsumoIndGrafRlt(Acesso acesso) {
        super(null, true);
        this.acesso = acesso;
        initComponents();
        centralizar_form();
        inicializado = true;

        // Default of ten vehicles in the chart; ok reads it with getDoubleValue().intValue(), so
        // 10 reaches the report as the int 10.
        txtQuantidade.setValue(10L);
        
        // Must follow initComponents, since the combos it fills are created there.
        preencherCombos();

        // Default minimum average of 4; ok puts this text after the '>' in the HAVING clause, so
        // only vehicles averaging strictly above 4 are listed.
        txtMediaMinima.setText("4");
    }

    /**
     * Shared by Cancel (eventoF5) and by the end of a successful ok; dispose releases the window,
     * matching the DISPOSE_ON_CLOSE used by the title-bar close.
     */
    private void fechar() {
        dispose();
    }

    /**
     * Both combos take their models from the main window's combos, fetched with true. Index 0 is
     * then selected, and ok treats index 0 as no filter, so only a choice at index 1 or later
     * narrows the query.
     */
    private void preencherCombos() {
        cmbCombustivel.setModel(Global.principal.getComboCombustivel(true).getModel());
        // JComboBox.setSelectedIndex(0) throws IllegalArgumentException on an empty model, so each
        // model must hold at least that first entry.
        cmbCombustivel.setSelectedIndex(0);
        cmbTipo.setModel(Global.principal.getComboTipo(true).getModel());
        cmbTipo.setSelectedIndex(0);
    }

    public void centralizar_form() {
        setSize(420, 390);
        java.awt.Dimension dimension = getToolkit().getScreenSize();
        // The cast applies to the difference, and the division by 2 is then done on ints. On a
        // 1920 by 1080 screen this gives x = (1920 - 420) / 2 = 750 and y = (1080 - 390) / 2 =
        // 345. A screen smaller than the dialog gives negative coordinates.
        int x = (int) (dimension.getWidth() - getSize().getWidth()) / 2;
        int y = (int) (dimension.getHeight() - getSize().getHeight()) / 2;
        setLocation(x, y);
    }

    /**
     * visualizar is true for preview (F4) and false for print (F3); it is passed both to the
     * report constructor and to emitir. Each check that fails shows a message and returns early,
     * which leaves the dialog open with the values the user typed.
     */
    private void ok(Boolean visualizar) {

        // Label handed to the report; it stays "Geral" unless both dates are filled and parse.
        String periodo = "Geral";

        // An empty minimum is taken as 0, so the HAVING condition becomes average > 0 instead of a
        // '>' with nothing after it.
        if (txtMediaMinima.getText().length() == 0) {
            txtMediaMinima.setText("0");
        }
        try {
            // Parsed only to validate the text; the Double is discarded, and the original text is
            // what later goes into the HAVING clause.
            new Double(txtMediaMinima.getText());
        } catch (Exception e) {
            Util.mensagemErro("Informe uma média mínima!");
            return;
        }

        // Records whether the query already has a WHERE, so each later filter chooses between '
        // where ' and ' and '. Every branch that appends ' where ' must set it to true.
        boolean where_inicializado = false;
        String sql_almoxarifado = "";

        // When the configuration flag is 1 and the user is not an administrator, results are
        // limited to vehicles of the current stock and organ. This clause is added first, so every
        // later filter appends with and.
        if (Global.confCad[Constants.Conf_AssociarFrotaAlmoxarifado] == 1 && !Global.administrador) {
            sql_almoxarifado = " where frota_veiculo.id_estoque = " + Global.id_estoque + " and frota_veiculo.id_orgao = " + Util.quotarStr(Global.Orgao.id);
            where_inicializado = true;
        }

        // The third column is each vehicle's average: the distance from its lowest starting
        // odometer to its highest final one, divided by the total liters. Records of 1000 to 1200
        // km on 20 l and 1200 to 1500 km on 30 l give (1500 - 1000) / 50 = 10. The final clause
        // orders by position 3, so this column must stay third.
        String sql = "select frota_veiculo.placa, frota_veiculo.nome, ( (max(frota_consumo.km_atual) - min(frota_consumo.km_anterior)) / sum(frota_consumo.quantidade_litros)) "
                + "from frota_veiculo inner join frota_consumo on frota_veiculo.id_veiculo = frota_consumo.id_veiculo"
                + sql_almoxarifado;

        try {
            // '  /  /    ' is what the ##/##/#### mask shows when empty. The date filter applies
            // only when neither field is blank, so a single filled date is ignored rather than
            // rejected.
            if (!txtData1.getText().equals("  /  /    ") && !txtData2.getText().equals("  /  /    ")) {
                if (where_inicializado) {
                    // If parseSqlDate throws, the += never assigns, so sql and where_inicializado
                    // stay as they were. The catch below then reports the invalid date and no
                    // report is built.
                    sql += " and frota_consumo.data between " + Util.parseSqlDate(txtData1.getText()) + " and " + Util.parseSqlDate(txtData2.getText());
                } else {
                    // Reached when no stock restriction opened the WHERE, so the date range starts
                    // it.
                    sql += " where frota_consumo.data between " + Util.parseSqlDate(txtData1.getText()) + " and " + Util.parseSqlDate(txtData2.getText());
                    where_inicializado = true;
                }
                // The label shows the two dates as typed, joined by ' - '. It is set only after
                // both dates parsed.
                periodo = txtData1.getText() + " - " + txtData2.getText();
            }
        } catch (Exception e) {
            Util.mensagemErro("Informe um período válido!");
            return;
        }

        // Index 0 means no fuel filter; any other item is cast to Valor, and its getValor is
        // appended as the fuel id.
        if (cmbCombustivel.getSelectedIndex() > 0) {
            if (where_inicializado) {
                // getValor is placed straight into the SQL text, so each Valor in this model must
                // carry a fuel id the column can compare against.
                sql += " and frota_veiculo.id_combustivel = " + ((Valor) cmbCombustivel.getSelectedItem()).getValor();
            } else {
                sql += " where frota_veiculo.id_combustivel = " + ((Valor) cmbCombustivel.getSelectedItem()).getValor();
                where_inicializado = true;
            }
        }
        // Same pattern as the fuel filter: index 0 skips it, and any other item's getValor becomes
        // the vehicle type id.
        if (cmbTipo.getSelectedIndex() > 0) {
            if (where_inicializado) {
                sql += " and frota_veiculo.id_veiculo_tipo = " + ((Valor) cmbTipo.getSelectedItem()).getValor();
            } else {
                sql += " where frota_veiculo.id_veiculo_tipo = " + ((Valor) cmbTipo.getSelectedItem()).getValor();
                where_inicializado = true;
            }
        }
            
        // Grouping by plate and name gives one row per vehicle. HAVING repeats the average
        // expression because that column has no alias, and it keeps only rows strictly above the
        // minimum. order by 3 sorts by the average, ascending by SQL default.
        sql += " group by frota_veiculo.placa, frota_veiculo.nome having ((max(frota_consumo.km_atual) - min(frota_consumo.km_anterior)) / sum(frota_consumo.quantidade_litros))>" + txtMediaMinima.getText() + " order by 3";

        
        try {
            // The report receives the finished SQL, the vehicle count from txtQuantidade truncated
            // to int, and the period label. Any exception thrown while building or emitting the
            // report lands in the catch below.
            RptConGraficoInd rpt = new RptConGraficoInd(acesso, visualizar, sql, txtQuantidade.getDoubleValue().intValue(), periodo);
            rpt.emitir(visualizar);

        } catch (Exception ex) {
            // The stack trace goes to standard error and the user sees the exception message.
            // Returning skips fechar, so the filters stay on screen to be changed and tried again.
            ex.printStackTrace();
            Util.mensagemErro("Erro ao gerar o relatório: " + ex.getMessage());
            return;
        }


        // The dialog closes after the report is emitted, but not after a rejected minimum, date
        // or a failed report.
        fechar();

    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents

        Group = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        labTitulo = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jSeparator2 = new javax.swing.JSeparator();
        jLabel6 = new javax.swing.JLabel();
        jSeparator1 = new javax.swing.JSeparator();
        jPanel2 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        btnCancelar = new javax.swing.JButton();
        btnImprimir = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JSeparator();
        btnVisualizar = new javax.swing.JButton();
        pnlCorpo = new javax.swing.JPanel();
        txtData2 = new componente.EddyFormattedTextField();
        jLabel7 = new javax.swing.JLabel();
        txtData1 = new componente.EddyFormattedTextField();
        jLabel1 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        txtQuantidade = new componente.EddyNumericField();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        cmbCombustivel = new javax.swing.JComboBox();
        cmbTipo = new javax.swing.JComboBox();
        jLabel8 = new javax.swing.JLabel();
        txtMediaMinima = new componente.EddyNumericField();

        // Closing from the title bar disposes the dialog the same way fechar does.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        // Once the window appears, focus moves to the first date (see formWindowOpened).
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        jPanel1.setBackground(new java.awt.Color(250, 250, 255));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));
        labTitulo.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 12));
        labTitulo.setText("GRÁFICO DE MÉDIA DE VEÍCULOS");

        jLabel2.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel2.setText("Selecione as opções para a impressão");

        jSeparator2.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator2.setForeground(new java.awt.Color(183, 206, 228));

        jLabel6.setHorizontalAlignment(4);
        // getResource returns null when the image is not on the classpath, so the image must be
        // packaged with the classes.
        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/grafico.jpg")));
        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));
        // Header: title and subtitle on the left, the picture on the right and two separators
        // underneath; the panel is added at the top of the content pane.
        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel2)
                    .add(labTitulo))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 122, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
            .add(jPanel1Layout.createSequentialGroup()
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 257, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 87, Short.MAX_VALUE)
                .add(jSeparator2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 71, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(labTitulo)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jLabel2))
                    .add(jLabel6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 40, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(10, 10, 10))
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jSeparator2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE)
                        .addContainerGap())))
        );
        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);
        btnCancelar.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        // Each button only delegates to its eventoF method, so the button and any other caller of
        // that method follow the same path.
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

        // Button bar: print, preview and cancel in a row under a separator; the bar is placed at
        // the bottom of the content pane.
        org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 415, Short.MAX_VALUE)
            .add(jPanel4Layout.createSequentialGroup()
                .add(32, 32, 32)
                .add(btnImprimir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap(42, Short.MAX_VALUE))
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
        txtData2.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        // This mask produces the '  /  /    ' blank text that ok compares against to detect an
        // empty date.
        txtData2.setMask("##/##/####");
        txtData2.setName("");
        txtData2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtData2KeyPressed(evt);
            }
        });

        jLabel7.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel7.setText("à");
        txtData1.setForeground(new java.awt.Color(0, 0, 255));
        txtData1.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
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
        jLabel3.setText("Número de veículos no relatório:");
        // Integer-only with no decimal format; ok reads the value as a Double and truncates it to
        // int for the vehicle count.
        txtQuantidade.setDecimalFormat("");
        txtQuantidade.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        txtQuantidade.setIntegerOnly(true);
        txtQuantidade.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtQuantidadeKeyPressed(evt);
            }
        });

        jLabel4.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel4.setText("Combustível:");
        jLabel5.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel5.setText("Tipo:");
        cmbCombustivel.setBackground(new java.awt.Color(250, 250, 255));
        cmbCombustivel.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        cmbCombustivel.setForeground(new java.awt.Color(0, 0, 102));
        cmbCombustivel.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmbCombustivelKeyPressed(evt);
            }
        });

        cmbTipo.setBackground(new java.awt.Color(250, 250, 255));
        cmbTipo.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        cmbTipo.setForeground(new java.awt.Color(0, 0, 102));
        cmbTipo.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmbTipoKeyPressed(evt);
            }
        });

        jLabel8.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel8.setText("Considerar médias a partir de:");
        txtMediaMinima.setDecimalFormat("");
        txtMediaMinima.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        // Also integer-only, so the minimum average can only be typed as a whole number even
        // though ok parses it as a Double.
        txtMediaMinima.setIntegerOnly(true);
        txtMediaMinima.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtMediaMinimaKeyPressed(evt);
            }
        });

        // Body: a label above each input, stacked in the same order the key handlers follow:
        // dates, fuel, type, count, minimum.
        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(jLabel1)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 94, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(jLabel7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 105, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(jLabel4)
                            .add(cmbCombustivel, 0, 391, Short.MAX_VALUE)
                            .add(jLabel5)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(cmbTipo, 0, 334, Short.MAX_VALUE)
                                .add(57, 57, 57)))
                        .addContainerGap())
                    .add(jLabel3)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(txtQuantidade, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 153, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(250, Short.MAX_VALUE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jLabel8)
                        .addContainerGap(226, Short.MAX_VALUE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(txtMediaMinima, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 91, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel7))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel4)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(cmbCombustivel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel5)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(cmbTipo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jLabel3)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtQuantidade, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel8)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtMediaMinima, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(21, Short.MAX_VALUE))
        );
        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // pack sizes the window from the layouts; the constructor then replaces that size in
        // centralizar_form.
        pack();
    }//GEN-END:initComponents

    /**
     * Preview button; eventoF4 runs ok with visualizar true.
     */
    private void btnVisualizarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnVisualizarActionPerformed
        this.eventoF4();
    }//GEN-LAST:event_btnVisualizarActionPerformed

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        this.eventoF5();
    }//GEN-LAST:event_btnCancelarActionPerformed

    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
        this.eventoF3();
    }//GEN-LAST:event_btnImprimirActionPerformed

    private void formWindowOpened(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowOpened
        // The first date gets focus, so typing can start at once and follow the key-driven chain.
        txtData1.requestFocus();
    }//GEN-LAST:event_formWindowOpened

    /**
     * Right arrow and Enter go to the second date, and down arrow skips to the fuel combo.
     */
    private void txtData1KeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtData1KeyPressed
        //KEYCODE=39 : Right Arrow
        //KEYCODE=40 : Down Arrow
        if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_RIGHT || evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER){//right arrow or enter
            txtData2.requestFocus();
        }else if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_DOWN) {//down arrow
            // Down from the first date skips the second date and goes straight to the fuel combo.
            cmbCombustivel.requestFocus();
        }
}//GEN-LAST:event_txtData1KeyPressed

    /**
     * Left goes back to the first date; Down or Enter jumps to the fuel combo, which ends the date
     * row.
     */
    private void txtData2KeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtData2KeyPressed
        //KEYCODE=37 : Left Arrow
        //KEYCODE=40 : Down Arrow
        if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_LEFT){//left arrow
            txtData1.requestFocus();
        }else if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_DOWN || evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {//down arrow or enter
            cmbCombustivel.requestFocus();
        }
}//GEN-LAST:event_txtData2KeyPressed

    private void cmbCombustivelKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_cmbCombustivelKeyPressed
        //KEYCODE=38 : Up Arrow
        //KEYCODE=40 : Down Arrow
        int code = evt.getKeyCode();
        // Down moves on only while the list is closed, so the arrow keys can still step through
        // the items of an open popup; Enter always moves on.
        if (code == java.awt.event.KeyEvent.VK_ENTER || (code == java.awt.event.KeyEvent.VK_DOWN && !cmbCombustivel.isPopupVisible())){//enter,  or down arrow
            cmbTipo.requestFocus();
        }else if (code == java.awt.event.KeyEvent.VK_UP && !cmbCombustivel.isPopupVisible()){  //up arrow
            // Up returns to the first date, skipping the second.
            txtData1.requestFocus();
        }

}//GEN-LAST:event_cmbCombustivelKeyPressed

    private void cmbTipoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_cmbTipoKeyPressed
        //KEYCODE=38 : Up Arrow
        //KEYCODE=40 : Down Arrow
        int code = evt.getKeyCode();
        // Same rule as the fuel combo: Enter, or Down with the list closed, goes to the count; Up
        // with the list closed goes back to fuel.
        if (code == java.awt.event.KeyEvent.VK_ENTER || (code == java.awt.event.KeyEvent.VK_DOWN && !cmbTipo.isPopupVisible())){//enter,  or down arrow
            txtQuantidade.requestFocus();
        }else if (code == java.awt.event.KeyEvent.VK_UP && !cmbTipo.isPopupVisible()){  //up arrow
            cmbCombustivel.requestFocus();
        }
}//GEN-LAST:event_cmbTipoKeyPressed

    /**
     * A numeric field has no popup, so Down and Up move focus without any further check.
     */
    private void txtQuantidadeKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtQuantidadeKeyPressed
        //KEYCODE=38 : Up Arrow
        //KEYCODE=40 : Down Arrow
        int code = evt.getKeyCode();
        if (code == java.awt.event.KeyEvent.VK_ENTER || code == java.awt.event.KeyEvent.VK_DOWN){//enter,  or down arrow
            txtMediaMinima.requestFocus();
        }else if (code == java.awt.event.KeyEvent.VK_UP){  //up arrow
            cmbTipo.requestFocus();
        }
}//GEN-LAST:event_txtQuantidadeKeyPressed

    private void txtMediaMinimaKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtMediaMinimaKeyPressed
        if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER){//enter
            // Enter on the last field runs the preview directly and ends the keyboard chain; Down
            // has no target here.
            eventoF4();
        }else if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_UP){  //up arrow
            txtQuantidade.requestFocus();
        }
}//GEN-LAST:event_txtMediaMinimaKeyPressed



    /**
     * Print path: ok(false) emits the report without a preview.
     */
    protected void eventoF3() {
        ok(false);
    }

    /**
     * Preview path: ok(true); the Visualizar button and Enter on the minimum field both arrive
     * here.
     */
    protected void eventoF4() {
        ok(true);
    }

    /**
     * Closes the dialog without building a report.
     */
    protected void eventoF5() {
        fechar();
    }

    private boolean inicializado = false;

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup Group;
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnImprimir;
    private javax.swing.JButton btnVisualizar;
    /**
     * Models are set in preencherCombos; index 0 stands for no filter in ok.
     */
    private javax.swing.JComboBox cmbCombustivel;
    private javax.swing.JComboBox cmbTipo;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JLabel labTitulo;
    private javax.swing.JPanel pnlCorpo;
    /**
     * Start and end of the period; both must be filled for the date filter to apply.
     */
    private componente.EddyFormattedTextField txtData1;
    private componente.EddyFormattedTextField txtData2;
    private componente.EddyNumericField txtMediaMinima;
    private componente.EddyNumericField txtQuantidade;
    // End of variables declaration//GEN-END:variables
}
