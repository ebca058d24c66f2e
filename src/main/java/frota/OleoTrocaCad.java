/*
 * Edits one oil-change row of FROTA_OLEO_TROCA in a Swing form built on ModeloCadastro. The
 * constructors build the widgets, fill the vehicle, control-number and oil combos, and then call
 * iniciarCadastro, which chooses insert or update and either assigns the next code or loads the
 * existing row. Focus-lost handlers keep the vehicle and control-number combos on the same
 * vehicle. They also reject a current km below the vehicle's last consumption km and derive the
 * next-change km from the oil's DURACAO. Saving runs the generated SQL in the form's transaction
 * and commits only when exactly one row changed, then starts a fresh record or closes and fires
 * the callback.
 */
package frota;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.sql.Valor;

import java.awt.event.KeyEvent;
import java.sql.Types;

/**
 * Arrow keys and Enter move focus through the fields as a grid, from control number to plate,
 * vehicle, oil, date, quantity, km, value and next change. Enter on the value field saves and
 * starts a new record.
 */
public class OleoTrocaCad extends ModeloCadastro {

    /**
     * Optional hook run by fechar after the form closes. When it is null, closing does nothing
     * extra.
     */
    private Callback callback;
    private Acesso acesso;
    /**
     * Set to insercao or alteracao by iniciarCadastro and reset to insercao by novoRegistro.
     * salvarRegistro uses it to choose between the insert and update SQL generators.
     */
    private ModeloCadastro.TipoOperacao operacao;
    /**
     * Shared by getKey, preencherCombos and atualizaProximaTroca. Each of them opens, reads and
     * closes it in turn. Other handlers declare a local qry that hides this field.
     */
    private java.sql.ResultSet qry;

    /**
     * Builds a header, a centre panel of inputs and a button bar, placed NORTH, CENTER and SOUTH.
     * The listeners registered here route every key and focus event to the private handlers below.
     * The centre panel is later passed to addContainer, so its fields are the ones the base class
     * works with.
     */
    private void initComponents() {

        pnlTopo = new javax.swing.JPanel();
        jLabel8 = new javax.swing.JLabel();
        jSeparator6 = new javax.swing.JSeparator();
        pnlCentro = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        txtCodigo = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        cmbVeiculo = new javax.swing.JComboBox<>();
        jLabel6 = new javax.swing.JLabel();
        cmbOleo = new javax.swing.JComboBox<>();
        jLabel9 = new javax.swing.JLabel();
        jLabel13 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        cmbNControle = new javax.swing.JComboBox<>();
        txtDataSaida = new componente.EddyFormattedTextField();
        jLabel10 = new javax.swing.JLabel();
        txtValor = new componente.EddyNumericField();
        txtKmAtual = new componente.EddyNumericField();
        txtQuantidade = new componente.EddyNumericField();
        jLabel11 = new javax.swing.JLabel();
        txtProximaTroca = new componente.EddyNumericField();
        jLabel12 = new javax.swing.JLabel();
        txtPlaca = new javax.swing.JTextField();
        pnlBaixo = new javax.swing.JPanel();
        jSeparator5 = new javax.swing.JSeparator();
        btnSalvarFechar = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();
        btnSalvarNovo = new javax.swing.JButton();

        // When the form itself gains focus, the handler passes focus on to the plate field so
        // typing starts there.
        addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }

        });
        setLayout(new java.awt.BorderLayout());

        pnlTopo.setBackground(new java.awt.Color(255, 255, 255));
        pnlTopo.setPreferredSize(new java.awt.Dimension(100, 23));

        jLabel8.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        jLabel8.setText("Detalhes da Troca de Oleo");

        jSeparator6.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator6.setForeground(new java.awt.Color(0, 102, 0));

        org.jdesktop.layout.GroupLayout pnlTopoLayout = new org.jdesktop.layout.GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
            pnlTopoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlTopoLayout.createSequentialGroup()
                .add(pnlTopoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel8)
                    .add(jSeparator6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 609, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(38, Short.MAX_VALUE))
        );
        pnlTopoLayout.setVerticalGroup(
            pnlTopoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlTopoLayout.createSequentialGroup()
                .add(jLabel8)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 7, Short.MAX_VALUE)
                .add(jSeparator6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );

        add(pnlTopo, java.awt.BorderLayout.NORTH);

        pnlCentro.setBackground(new java.awt.Color(255, 255, 255));

        jLabel3.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel3.setText("C\u00f3digo:");

        // Read-only, because the code comes from getKey as the current maximum plus one rather
        // than from the user.
        txtCodigo.setEditable(false);
        txtCodigo.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        // The name is the same column that iniciarCadastro registers as the primary key.
        txtCodigo.setName("ID_OLEO_TROCA");
        txtCodigo.setPreferredSize(new java.awt.Dimension(128, 21));

        jLabel5.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel5.setText("Veiculo:");

        cmbVeiculo.setBackground(new java.awt.Color(250, 250, 255));
        cmbVeiculo.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        cmbVeiculo.setForeground(new java.awt.Color(0, 0, 102));
        cmbVeiculo.setName("ID_VEICULO");
        cmbVeiculo.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                cmbVeiculoFocusLost(evt);
            }
        });
        cmbVeiculo.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmbVeiculoKeyPressed(evt);
            }
        });

        jLabel6.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel6.setText("Oleo:");

        cmbOleo.setBackground(new java.awt.Color(250, 250, 255));
        cmbOleo.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        cmbOleo.setForeground(new java.awt.Color(0, 0, 102));
        cmbOleo.setName("ID_OLEO");
        cmbOleo.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                cmbOleoFocusLost(evt);
            }
        });
        cmbOleo.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmbOleoKeyPressed(evt);
            }
        });

        jLabel9.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel9.setText("Km. Atual:");

        jLabel13.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel13.setText("Data:");

        jLabel4.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel4.setText("N. de Controle:");

        cmbNControle.setBackground(new java.awt.Color(250, 250, 255));
        cmbNControle.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 11));
        cmbNControle.setForeground(new java.awt.Color(0, 0, 102));
        cmbNControle.setName("");
        cmbNControle.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                cmbNControleFocusLost(evt);
            }
        });
        cmbNControle.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmbNControleKeyPressed(evt);
            }
        });

        txtDataSaida.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        // The mask uses the same dd/MM/yyyy layout that getDate writes into this field when the
        // form opens.
        txtDataSaida.setMask("##/##/####");
        txtDataSaida.setName("DATA");
        txtDataSaida.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDataSaidaKeyPressed(evt);
            }
        });

        jLabel10.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel10.setText("Valor:");

        txtValor.setText("eddyNumericField1");
        txtValor.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtValor.setName("VALOR");
        txtValor.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtValorKeyPressed(evt);
            }
        });

        txtKmAtual.setText("eddyNumericField1");
        // Kilometres are read from this text with Integer.parseInt in txtKmAtualFocusLost and
        // atualizaProximaTroca, so the field is limited to whole numbers without a decimal format.
        txtKmAtual.setDecimalFormat("");
        txtKmAtual.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtKmAtual.setIntegerOnly(true);
        txtKmAtual.setName("KM_ATUAL");
        // Leaving the km field checks it against the consumption history and recomputes the next
        // change.
        txtKmAtual.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtKmAtualFocusLost(evt);
            }
        });
        txtKmAtual.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtKmAtualKeyPressed(evt);
            }
        });

        txtQuantidade.setText("eddyNumericField1");
        txtQuantidade.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtQuantidade.setName("QUANTIDADE");
        txtQuantidade.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtQuantidadeKeyPressed(evt);
            }
        });

        jLabel11.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel11.setText("Quantidade:");

        txtProximaTroca.setText("eddyNumericField1");
        // Like the km field, this value is produced by adding whole kilometres, so it takes no
        // decimal format.
        txtProximaTroca.setDecimalFormat("");
        txtProximaTroca.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtProximaTroca.setIntegerOnly(true);
        txtProximaTroca.setName("PROXIMA_TROCA");
        // Leaving this field rejects a next-change km that does not exceed the current km.
        txtProximaTroca.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtProximaTrocaFocusLost(evt);
            }
        });
        txtProximaTroca.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtProximaTrocaKeyPressed(evt);
            }
        });

        jLabel12.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel12.setText("Proxima Troca:");

        txtPlaca.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 12));
        txtPlaca.setName("");
        // A JTextField fires its action on Enter, so pressing Enter in the plate field runs the
        // vehicle lookup.
        txtPlaca.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtPlacaActionPerformed(evt);
            }
        });
        txtPlaca.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtPlacaKeyPressed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlCentroLayout = new org.jdesktop.layout.GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(
            pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(jLabel13)
                    .add(jLabel9)
                    .add(jLabel6)
                    .add(jLabel5)
                    .add(jLabel4)
                    .add(jLabel3)
                    .add(jLabel12))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(cmbNControle, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 274, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtCodigo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 90, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, txtProximaTroca, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, txtKmAtual, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, txtDataSaida, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 110, Short.MAX_VALUE))
                        .add(35, 35, 35)
                        .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCentroLayout.createSequentialGroup()
                                .add(34, 34, 34)
                                .add(jLabel10, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE))
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, jLabel11, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, txtValor, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, txtQuantidade, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 125, Short.MAX_VALUE))
                        .add(182, 182, 182))
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, cmbOleo, 0, 525, Short.MAX_VALUE)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, pnlCentroLayout.createSequentialGroup()
                                .add(txtPlaca, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 83, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(cmbVeiculo, 0, 436, Short.MAX_VALUE)))
                        .add(12, 12, 12)))
                .add(0, 0, 0))
        );
        pnlCentroLayout.setVerticalGroup(
            pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtCodigo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 0, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(cmbNControle, 0, 0, Short.MAX_VALUE)
                    .add(jLabel4))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(txtPlaca, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(cmbVeiculo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 0, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel6)
                    .add(cmbOleo, 0, 0, Short.MAX_VALUE))
                .add(13, 13, 13)
                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel11)
                    .add(txtQuantidade, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel13)
                    .add(txtDataSaida, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel9)
                    .add(jLabel10)
                    .add(txtValor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtKmAtual, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(9, 9, 9)
                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel12)
                    .add(txtProximaTroca, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(156, 156, 156))
        );

        // Gives every input in the centre panel the same height, whatever its component type.
        pnlCentroLayout.linkSize(new java.awt.Component[] {cmbNControle, cmbOleo, cmbVeiculo, txtCodigo, txtDataSaida, txtKmAtual, txtProximaTroca, txtQuantidade, txtValor}, org.jdesktop.layout.GroupLayout.VERTICAL);

        add(pnlCentro, java.awt.BorderLayout.CENTER);

        pnlBaixo.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator5.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator5.setForeground(new java.awt.Color(0, 102, 0));

        btnSalvarFechar.setBackground(new java.awt.Color(204, 204, 204));
        btnSalvarFechar.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.setText("Salvar & Fechar - F4");
        btnSalvarFechar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalvarFecharActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new java.awt.Color(204, 204, 204));
        btnCancelar.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar - F5");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnSalvarNovo.setBackground(new java.awt.Color(204, 204, 204));
        btnSalvarNovo.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        btnSalvarNovo.setMnemonic('O');
        btnSalvarNovo.setText("Salvar & Novo - F3");
        btnSalvarNovo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalvarNovoActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlBaixoLayout = new org.jdesktop.layout.GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 647, Short.MAX_VALUE)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnSalvarNovo)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnSalvarFechar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap(222, Short.MAX_VALUE))
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnSalvarNovo)
                    .add(btnSalvarFechar)
                    .add(btnCancelar))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        add(pnlBaixo, java.awt.BorderLayout.SOUTH);

    }

    /**
     * Finds the vehicle whose plate matches the typed text, ignoring case. It then selects that
     * vehicle in the combo through ht1, which maps a vehicle id to its combo index. If no row
     * matches, the plate text is cleared so the user can retype it. Any database error, or an id
     * missing from ht1 (a null that fails to unbox), is only printed.
     */
    private void txtPlacaActionPerformed(java.awt.event.ActionEvent evt) {
        try {

            String sql = "select id_veiculo from frota_veiculo where upper(placa)=upper(?)";
            java.sql.PreparedStatement stmt = acesso.getConexao().prepareStatement(sql);
            stmt.setString(1, txtPlaca.getText());
            java.sql.ResultSet qry = stmt.executeQuery();

            if (qry.next() == true) {
                // Moving focus to the vehicle combo afterwards triggers its focus-lost later,
                // which syncs the control-number combo.
                cmbVeiculo.setSelectedIndex((Integer) ht1.get(qry.getInt(1)));
                cmbVeiculo.requestFocus();
            } else {
                txtPlaca.setText("");
            }

            qry.getStatement().close();
            qry.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void txtProximaTrocaFocusLost(java.awt.event.FocusEvent evt) {
        try {
            // The comparison uses whole kilometres and also rejects equality. For example, current
            // km 12000 with next change 12000 is refused, while 12001 is accepted.
            if (txtProximaTroca.getDoubleValue().intValue() <= txtKmAtual.getDoubleValue().intValue()) {

                Util.mensagemAlerta("A quilometragem da proxima troca nao pode ser menor que a quilometragem atual.");
                txtProximaTroca.setText("");
                txtProximaTroca.requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks that an oil and a vehicle are chosen, in that order, showing an alert for the first
     * one missing. It then compares the typed km with the highest KM_ATUAL in FROTA_CONSUMO for
     * the vehicle, and finally recalculates the next-change km from the oil.
     */
    private void txtKmAtualFocusLost(java.awt.event.FocusEvent evt) {

        if (cmbOleo.getSelectedItem() == null) {
            Util.mensagemAlerta("Favor, informe o oleo que foi trocado");
        } else {
            if (cmbVeiculo.getSelectedItem() != null) {
                Valor valorOleo = new Valor();
                Valor valorVeiculo = new Valor();
                valorOleo = (Valor) cmbOleo.getSelectedItem();
                valorVeiculo = (Valor) cmbVeiculo.getSelectedItem();

                try {
                    // The GROUP BY yields no row when the vehicle has no consumption records, so
                    // in that case the comparison below is skipped and any km is accepted.
                    String sqlKm = "SELECT MAX(KM_ATUAL) FROM FROTA_CONSUMO WHERE ID_VEICULO = " + valorVeiculo.getValor() + " GROUP BY ID_VEICULO";
                    java.sql.ResultSet qry = super.getTransacao().createStatement().executeQuery(sqlKm);

                    if (qry.next() == true) {
                        // An empty field skips the check. For example, if the last consumption km
                        // is 15000 and the user typed 14000, the alert shows 15000 and the field
                        // is cleared.
                        if (txtKmAtual.getText().length() > 0 && Integer.parseInt(txtKmAtual.getText()) < qry.getInt(1)) {

                            Util.mensagemAlerta("A quilometragem atual não pode ser menor que a ultima quilometragem cadastrada no movimento de consumo: " + qry.getInt(1));
                            txtKmAtual.setText("");
                            qry.getStatement().close();
                            // Returning here leaves the next-change field unchanged, because the
                            // km it would be derived from was just cleared.
                            return;
                        }
                    }

                    qry.getStatement().close();
                    qry.close();

                    // Runs only once the km passed the check (or the vehicle had no consumption
                    // rows), so the next change is always computed from an accepted km.
                    atualizaProximaTroca(valorOleo);

                } catch (Exception e) {
                    throw new RuntimeException(e);
                }

            } else {
                Util.mensagemAlerta("Favor, informe o veiculo");
            }
        }

    }

    /**
     * Changing the oil blanks the next-change value and locks the field first.
     * atualizaProximaTroca then refills it from the new oil's duration, or unlocks it for manual
     * entry when the oil has none.
     */
    private void cmbOleoFocusLost(java.awt.event.FocusEvent evt) {
        txtProximaTroca.setText("");
        txtProximaTroca.setEditable(false);
        atualizaProximaTroca((Valor) cmbOleo.getSelectedItem());
    }

    /**
     * The buttons call the same eventoF3/F4/F5 methods as their function keys, so both paths save
     * or cancel in the same way.
     */
    private void btnSalvarFecharActionPerformed(java.awt.event.ActionEvent evt) {
        eventoF4();
    }

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {
        eventoF5();
    }

    private void btnSalvarNovoActionPerformed(java.awt.event.ActionEvent evt) {
        eventoF3();
    }

    /**
     * Argument 1 means the control-number combo changed and the vehicle combo must follow.
     * Argument 0 means the reverse.
     */
    private void cmbNControleFocusLost(java.awt.event.FocusEvent evt) {
        atualizarCombos(1);
    }

    private void cmbVeiculoFocusLost(java.awt.event.FocusEvent evt) {
        atualizarCombos(0);
    }

    /**
     * Forwards the form's focus to the plate field, the first field a user types in.
     */
    private void formFocusGained(java.awt.event.FocusEvent evt) {
        txtPlaca.requestFocus();
    }

    private void cmbNControleKeyPressed(java.awt.event.KeyEvent evt) {

        int code = evt.getKeyCode();

        // Down only leaves the combo while its popup is closed. With the popup open, the arrow
        // keys still move through the list.
        if ((code == KeyEvent.VK_DOWN && cmbNControle.isPopupVisible() == false) || code == KeyEvent.VK_ENTER) {
            txtPlaca.requestFocus();
        }

    }

    /**
     * Up goes back to the control number, Right to the vehicle on the same row, and Down skips
     * past the vehicle to the oil combo.
     */
    private void txtPlacaKeyPressed(java.awt.event.KeyEvent evt) {

        int code = evt.getKeyCode();

        if (code == KeyEvent.VK_UP) {
            cmbNControle.requestFocus();
        } else if (code == KeyEvent.VK_RIGHT) {
            cmbVeiculo.requestFocus();
        } else if (code == KeyEvent.VK_DOWN) {
            cmbOleo.requestFocus();
        }
        
    }

    private void cmbVeiculoKeyPressed(java.awt.event.KeyEvent evt) {

        int code = evt.getKeyCode();

        // Up and Down are checked against the popup for the same reason as in the control-number
        // handler. Left returns to the plate beside it.
        if (code == KeyEvent.VK_UP && cmbVeiculo.isPopupVisible() == false) {
            cmbNControle.requestFocus();
        } else if (code == KeyEvent.VK_LEFT) {
            txtPlaca.requestFocus();
        } else if ((code == KeyEvent.VK_DOWN && cmbVeiculo.isPopupVisible() == false) || code == KeyEvent.VK_ENTER) {
            cmbOleo.requestFocus();
        }
        
    }

    private void cmbOleoKeyPressed(java.awt.event.KeyEvent evt) {

        int code = evt.getKeyCode();

        // Up goes back to the plate row. Down (with the popup closed) or Enter moves on to the
        // date.
        if (code == KeyEvent.VK_UP && cmbOleo.isPopupVisible() == false) {
            txtPlaca.requestFocus();
        } else if ((code == KeyEvent.VK_DOWN && cmbOleo.isPopupVisible() == false) || code == KeyEvent.VK_ENTER) {
            txtDataSaida.requestFocus();
        }

    }

    private void txtDataSaidaKeyPressed(java.awt.event.KeyEvent evt) {

        int code = evt.getKeyCode();

        // Down or Enter continues down the left column to km, and Right crosses to quantity on the
        // same row.
        if (code == KeyEvent.VK_UP) {
            cmbOleo.requestFocus();
        } else if (code == KeyEvent.VK_DOWN || code == KeyEvent.VK_ENTER) {
            txtKmAtual.requestFocus();
        } else if (code == KeyEvent.VK_RIGHT) {
            txtQuantidade.requestFocus();
        }

    }

    private void txtQuantidadeKeyPressed(java.awt.event.KeyEvent evt) {

        int code = evt.getKeyCode();

        // Up returns to the oil combo, Down or Enter goes to value, and Left goes back to the date
        // on the same row.
        if (code == KeyEvent.VK_UP) {
            cmbOleo.requestFocus();
        } else if (code == KeyEvent.VK_DOWN || code == KeyEvent.VK_ENTER) {
            txtValor.requestFocus();
        } else if (code == KeyEvent.VK_LEFT) {
            txtDataSaida.requestFocus();
        }

    }

    private void txtKmAtualKeyPressed(java.awt.event.KeyEvent evt) {

        int code = evt.getKeyCode();

        // Enter goes to quantity rather than down to the next-change field. Right crosses to
        // value.
        if (code == KeyEvent.VK_UP) {
            txtDataSaida.requestFocus();
        } else if (code == KeyEvent.VK_ENTER) {
            txtQuantidade.requestFocus();
        } else if (code == KeyEvent.VK_RIGHT) {
            txtValor.requestFocus();
        }

    }

    private void txtProximaTrocaKeyPressed(java.awt.event.KeyEvent evt) {

        int code = evt.getKeyCode();

        // Enter jumps back up to quantity. No key here leads on to value or saving.
        if (code == KeyEvent.VK_UP) {
            txtKmAtual.requestFocus();
        } else if (code == KeyEvent.VK_ENTER) {
            txtQuantidade.requestFocus();
        }

    }

    private void txtValorKeyPressed(java.awt.event.KeyEvent evt) {

        int code = evt.getKeyCode();

        if (code == KeyEvent.VK_UP) {
            txtQuantidade.requestFocus();
        } else if (code == KeyEvent.VK_ENTER) {
            // Enter on the last field saves and starts a new record, the same as F3.
            eventoF3();
        } else if (code == KeyEvent.VK_LEFT) {
            txtKmAtual.requestFocus();
        }

    }
    /**
     * True means a non-null key passed to the constructor identifies an existing oil-change row to
     * edit. The three-argument constructor can set it to false, and the key is then read as a
     * vehicle id for a new record.
     */
    private boolean controle = true;
    // Map vehicle ids to their index in the vehicle / control number combos
    private java.util.Hashtable ht1;
    private java.util.Hashtable ht2;
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnSalvarFechar;
    private javax.swing.JButton btnSalvarNovo;
    private javax.swing.JComboBox cmbNControle;
    private javax.swing.JComboBox cmbOleo;
    private javax.swing.JComboBox cmbVeiculo;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JSeparator jSeparator6;
    private javax.swing.JPanel pnlBaixo;
    private javax.swing.JPanel pnlCentro;
    private javax.swing.JPanel pnlTopo;
    private javax.swing.JTextField txtCodigo;
    private componente.EddyFormattedTextField txtDataSaida;
    private componente.EddyNumericField txtKmAtual;
    private javax.swing.JTextField txtPlaca;
    private componente.EddyNumericField txtProximaTroca;
    private componente.EddyNumericField txtQuantidade;
    private componente.EddyNumericField txtValor;

    /**
     * The order matters. The widgets must exist before the date and combos are filled, and
     * preencherCombos must load ht1 before iniciarCadastro can use it to preselect a vehicle.
     */
    public OleoTrocaCad(Acesso acesso, String[] valorChavePrimaria) {
        super(acesso);
        this.acesso = acesso;
        initComponents();
        txtDataSaida.setText(getDate());
        preencherCombos();
        iniciarCadastro(valorChavePrimaria);
    }

    /**
     * F3 saves and then clears the form for another record. F4 saves and closes. F5 closes without
     * saving.
     */
    protected void eventoF3() {
        salvarRegistro(true);
    }

    protected void eventoF4() {
        salvarRegistro(false);
    }

    protected void eventoF5() {
        cancelar();
    }

    /**
     * Same sequence as the two-argument constructor, except that the flag is stored before
     * iniciarCadastro reads it to decide how to treat valorChavePrimaria.
     */
    public OleoTrocaCad(Acesso acesso, String[] valorChavePrimaria, boolean controle) {
        super(acesso);
        this.acesso = acesso;
        this.controle = controle;
        initComponents();
        txtDataSaida.setText(getDate());
        preencherCombos();
        iniciarCadastro(valorChavePrimaria);
    }

    /**
     * Registers the table and its key column with the base class and hands it the centre panel. It
     * then picks one of three cases. A null key starts an insert with a fresh code. A key with
     * controle true loads that row for update. A key with controle false starts an insert for the
     * vehicle whose id is in the first element.
     */
    private void iniciarCadastro(String[] valorChavePrimaria) {
        
        super.setTabela("FROTA_OLEO_TROCA");
        super.getChavePrimaria().addCampo("ID_OLEO_TROCA", Types.VARCHAR, null);
        super.setValor(valorChavePrimaria);
        super.addContainer(pnlCentro);
        
        // New record: the code comes from getKey, so two forms open at the same time can show the
        // same number.
        if (valorChavePrimaria == null) {
            operacao = ModeloCadastro.TipoOperacao.insercao;
            txtCodigo.setText(getKey());
            cmbVeiculo.requestFocus();
        }else if (controle){

            operacao = ModeloCadastro.TipoOperacao.alteracao;
            // Loads the stored values into the centre panel's fields, so operacao becomes
            // alteracao and later saves produce an UPDATE.
            super.preencherCampos(true);
        }else {

            operacao = ModeloCadastro.TipoOperacao.insercao;
            txtCodigo.setText(getKey());
            // The key holds a vehicle id here, not an oil-change id. For example, {"7"} selects
            // the combo entry that ht1 maps from 7. An id that is not in ht1 fails when the null
            // is unboxed.
            cmbVeiculo.setSelectedIndex((Integer) ht1.get(new Integer(valorChavePrimaria[0])));
        }
    }

    private void cancelar() {
        fechar();
    }

    /**
     * The validation in permitirSalvar runs before anything touches the database. A refusal there
     * leaves the form open and unchanged.
     */
    public void salvarRegistro(boolean inserirNovo) {

        if (permitirSalvar(txtDataSaida.getText()) == false) {
            return;
        }

        int registrosAfetados = 0;

        try {
            // operacao decides whether the base class builds an INSERT or an UPDATE from the
            // current field values.
            switch (operacao) {
                case insercao: {

                    String sql = super.gerarSqlInsercao();
                    registrosAfetados = acesso.executarUpdate(getTransacao(), sql);
                    break;
                }

                case alteracao: {

                    String sql = super.gerarSqlAlteracao();
                    registrosAfetados = acesso.executarUpdate(getTransacao(), sql);
                    break;
                }
            }

            // Exactly one affected row commits. Zero, or more than one, raises an exception that
            // the catch below handles by rolling back and showing the error.
            if (registrosAfetados == 0) {
                throw new Exception("O registro núo foi salvo.", null);
            } else if (registrosAfetados == 1) {
                
                getTransacao().commit();
            } else if (registrosAfetados > 1) {
                 
                // Rolls back before throwing, so the extra rows are undone even though the catch
                // rolls back a second time.
                getTransacao().rollback();
                throw new Exception("Múltiplos registros afetados.");
            }

        } catch (Exception e) {

            // A failed rollback is only printed, so the user still sees the save error below.
            try {
                getTransacao().rollback();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            
            Util.erro("Falha ao salvar registro.", e);
            // Returning here keeps the form open with the user's input, so they can correct it and
            // try again.
            return;
        }

        // This runs only after a successful save, so the form goes on to a new record or closes.
        if (inserirNovo) {
            novoRegistro();
        } else {
            fechar();
        }
    }

    /**
     * Resets the form for another insert. It clears the stored key and the centre fields and opens
     * a new transaction. The code is fetched last, so getKey reads the maximum through the new
     * transaction after the previous insert was committed. For example, after saving 42 the next
     * code shown is 43.
     */
    private void novoRegistro() {
        operacao = ModeloCadastro.TipoOperacao.insercao;
        super.setValor(null);
        Util.limparCampos(pnlCentro);
        novaTransacao();
        txtPlaca.requestFocus();
        txtCodigo.setText(getKey());
    }

    /**
     * The base class closes the form first, and only then is the caller notified through the
     * callback.
     */
    public void fechar() {

        super.fechar();
        
        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * Checks, in order, that a vehicle is chosen, an oil is chosen, the next-change km is filled
     * in and the date is valid. The first failure stops the save. The first three show their own
     * alert. A bad date returns false without a message from this method.
     */
    private boolean permitirSalvar(String data) {

        if (cmbVeiculo.getSelectedItem() == null) {
            Util.mensagemAlerta("Informe o veiculo que realizará a troca do óleo");
            return false;
        } else if (cmbOleo.getSelectedItem() == null) {
            Util.mensagemAlerta("Informe o oleo a ser colocado no veículo");
            return false;
        } else if (txtProximaTroca.getText().length() == 0) {
            Util.mensagemAlerta("Informe a quilometragem para a proxima troca");
            return false;
        } else if (Global.testDate(data) == false) {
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
     * Returns the next code as the highest ID_OLEO_TROCA plus one. On an empty table MAX gives SQL
     * NULL, which getInt reads as 0, so the first code is "1". For example, a maximum of 41 gives
     * "42". Any database error is rethrown unchecked.
     */
    public String getKey() {

        try {
            String sql = "select max(ID_OLEO_TROCA) from FROTA_OLEO_TROCA";
            qry = getTransacao().createStatement().executeQuery(sql);
            qry.next();
            String proximo = Integer.toString(qry.getInt(1) + 1);
            qry.getStatement().close();
            qry.close();

            return proximo;

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The vehicle and control-number combos take their models from the main window, and ht1/ht2
     * come from the same place. That is why indices looked up in the maps can be passed straight
     * to setSelectedIndex on these combos. Neither combo starts with a selection.
     */
    private void preencherCombos() {

        ht1 = new java.util.Hashtable();
        ht2 = new java.util.Hashtable();

        cmbVeiculo.setModel(Global.principal.getComboVeiculo(false).getModel());
        cmbVeiculo.setSelectedIndex(-1);
        cmbNControle.setModel(Global.principal.getComboNControle(false).getModel());
        cmbNControle.setSelectedIndex(-1);

        ht1 = Global.principal.getHashVeiculo(false);
        ht2 = Global.principal.getHashNControle(false);

        try {

            // Each oil becomes a Valor that shows NOME and carries ID_OLEO, sorted by name.
            // atualizaProximaTroca later reads the id back as an Integer to look up DURACAO.
            qry = super.getTransacao().createStatement().executeQuery("SELECT ID_OLEO, NOME, DURACAO FROM FROTA_OLEO ORDER BY NOME");
            while (qry.next()) {
                Valor valor = new Valor();
                valor.setAlias(qry.getString(2));
                valor.setValor(qry.getObject(1));
                cmbOleo.addItem(valor);

            }

            qry.getStatement().close();
            qry.close();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        // No oil is preselected, so permitirSalvar and the km check insist that the user picks
        // one.
        cmbOleo.setSelectedIndex(-1);
    }

    /**
     * Today's date in the same dd/MM/yyyy form as the date field's mask.
     */
    private String getDate() {

        java.text.DateFormat dateFormat = new java.text.SimpleDateFormat("dd/MM/yyyy");
        java.util.Date date = new java.util.Date();

        return dateFormat.format(date);

    }

    /**
     * The parameter hides the field of the same name. Here 0 means the vehicle combo changed and 1
     * means the control-number combo changed. With no selection it returns at once.
     */
    private void atualizarCombos(int controle) {

        Valor valor = new Valor();

        if (controle == 0) {
            valor = (Valor) cmbVeiculo.getSelectedItem();
        } else {
            valor = (Valor) cmbNControle.getSelectedItem();
        }

        if (valor == null) {
            return;
        }

        try {

            // Both combos' values are vehicle ids, so either selection finds the same
            // FROTA_VEICULO row. Only its first column, ID_VEICULO, is used. If no row exists,
            // reading it fails and the error is rethrown unchecked.
            java.sql.ResultSet qry = super.getTransacao().createStatement().executeQuery("SELECT ID_VEICULO, ID_COMBUSTIVEL, KM_INICIAL, N_CONTROLE, PLACA, NOME FROM FROTA_VEICULO WHERE ID_VEICULO = " + valor.getValor());
            qry.next();

            // Picks the other combo's index from its map by vehicle id. For example, if vehicle 7
            // is chosen, ht2.get(7) gives the control-number entry for that same vehicle.
            if (controle == 0) {
                cmbNControle.setSelectedIndex((Integer) ht2.get(qry.getObject(1)));
            } else {
                cmbVeiculo.setSelectedIndex((Integer) ht1.get(qry.getObject(1)));
            }

            qry.getStatement().close();
            qry.close();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sets the next-change km to the current km plus the oil's DURACAO. The field is locked first
     * and only unlocked when the oil has no duration, so the user types a value only in that case.
     * A null oil does nothing.
     */
    private void atualizaProximaTroca(Valor valor) {

        if (valor == null) {
            return;
        }

        txtProximaTroca.setEditable(false);

        try {

            qry = getTransacao().createStatement().executeQuery("SELECT ID_OLEO, NOME, DURACAO FROM FROTA_OLEO WHERE ID_OLEO = " + (Integer) valor.getValor());
            qry.next();

            // With no current km there is nothing to add to, so the field keeps whatever it held
            // before, such as the blank that cmbOleoFocusLost sets.
            if (txtKmAtual.getText().length() > 0) {

                if (qry.getInt(3) != 0) {
                    // For example, DURACAO 5000 with a current km of 12000 writes 17000.
                    txtProximaTroca.setText(Integer.valueOf(qry.getInt(3) + Integer.parseInt(txtKmAtual.getText())).toString().replaceAll("//.", ""));
                } else {
                    // A DURACAO of 0, or NULL (read as 0 by getInt), cannot give a next change, so
                    // the user is asked to enter it and the field is made editable.
                    Util.mensagemAlerta("Oleo sem cadastro de duracao. Favor informe manualmente.");
                    txtProximaTroca.setEditable(true);
                }
            }
            qry.getStatement().close();
            qry.close();

        } catch (Exception e) {
        }
    }
}
