/*
 * A Swing form creates or edits one row of FROTA_VIAGEM_AGEND, a scheduled trip that ties a
 * vehicle, driver, destination, requester, departure date and departure time together. The
 * constructor builds the widgets, puts today's date in the date field and loads the combos and
 * their id-to-index tables from Global.principal. iniciarCadastro then registers the table, its
 * key and the centre panel with the ModeloCadastro base, whose fields are named after columns.
 * Pressing Enter in the plate or driver control-number box selects the matching combo entry, and
 * the vehicle and control-number combos keep each other in step. Saving validates the input,
 * commits only when exactly one row changed, and then either resets the form or closes it and
 * fires the callback.
 */
package frota;

import componente.Acesso;
import componente.Callback;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.sql.CampoValor;
import eddydata.sql.Valor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class ViagemAgendCad extends ModeloCadastro {
    /**
     * Notified by fechar after the base class closes the form; when null, closing does nothing
     * extra.
     */
    private Callback callback;
    private Acesso acesso;
    /**
     * Chooses between the insert and update SQL in salvarRegistro; set by iniciarCadastro and
     * reset to insercao by novoRegistro.
     */
    private TipoOperacao operacao;
    private CampoValor campoId_setor;
    /**
     * Holds getKey's max-key result; the other methods use local variables that share this name.
     */
    private ResultSet qry;
    /**
     * Maps a vehicle id to its index in cmbVeiculo's model, so a looked-up id can be passed
     * straight to setSelectedIndex.
     */
    private Hashtable ht1;
    /**
     * Maps a vehicle id, not a control number, to its index in cmbNControle's model;
     * atualizarCombos looks it up by ID_VEICULO.
     */
    private Hashtable ht2;
    /**
     * Maps a driver id to its index in cmbMotorista's model, used by the control-number lookup.
     */
    private Hashtable ht3;
    private JButton btnCancelar;
    private JButton btnSalvarFechar;
    private JButton btnSalvarNovo;
    private JComboBox cmbDestino;
    private JComboBox cmbMotorista;
    /**
     * Lists vehicles by control number; its selection is kept in step with cmbVeiculo through
     * atualizarCombos.
     */
    private JComboBox cmbNControle;
    private JComboBox cmbVeiculo;
    private JLabel jLabel13;
    private JLabel jLabel17;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlTopo;
    private JTextField txtCodigo;
    private EddyFormattedTextField txtDataSaida;
    private EddyFormattedTextField txtHrSaida;
    private JTextField txtInteressado;
    /**
     * Integer-only entry for a driver's control number; Enter selects that driver in cmbMotorista.
     */
    private EddyNumericField txtNControleMot;
    /**
     * Free-text plate entry; Enter selects the matching vehicle in cmbVeiculo.
     */
    private JTextField txtPlaca;
    
    /**
     * Builds a BorderLayout with a title bar on top, the form fields in the centre and the buttons
     * at the bottom, and routes every listener to the handler methods further down.
     */
    private void initComponents() {
        pnlTopo = new JPanel();
        jLabel8 = new JLabel();
        jSeparator6 = new JSeparator();
        pnlCentro = new JPanel();
        jLabel3 = new JLabel();
        txtCodigo = new JTextField();
        jLabel5 = new JLabel();
        cmbVeiculo = new JComboBox<>();
        jLabel6 = new JLabel();
        cmbMotorista = new JComboBox<>();
        jLabel7 = new JLabel();
        cmbDestino = new JComboBox<>();
        jLabel9 = new JLabel();
        jLabel13 = new JLabel();
        jLabel4 = new JLabel();
        cmbNControle = new JComboBox<>();
        txtDataSaida = new EddyFormattedTextField();
        txtHrSaida = new EddyFormattedTextField();
        jLabel17 = new JLabel();
        txtInteressado = new JTextField();
        txtPlaca = new JTextField();
        txtNControleMot = new EddyNumericField();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvarFechar = new JButton();
        btnCancelar = new JButton();
        btnSalvarNovo = new JButton();

        // When the form itself gains focus, focus is passed on to the vehicle combo, the first
        // field to fill in.
        addFocusListener(new FocusAdapter() {

            @Override
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });

        setLayout(new BorderLayout());

        pnlTopo.setBackground(new Color(255, 255, 255));
        pnlTopo.setPreferredSize(new Dimension(100, 23));

        jLabel8.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel8.setText("Detalhes do Agendamento");

        jSeparator6.setBackground(new Color(238, 238, 238));
        jSeparator6.setForeground(new Color(0, 102, 0));

        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
            pnlTopoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlTopoLayout.createSequentialGroup().add(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING).add(jLabel8).add(jSeparator6, GroupLayout.PREFERRED_SIZE, 609, GroupLayout.PREFERRED_SIZE)).addContainerGap(17, Short.MAX_VALUE))
        );
        pnlTopoLayout.setVerticalGroup(
            pnlTopoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlTopoLayout.createSequentialGroup().add(jLabel8).addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(jSeparator6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        add(pnlTopo, BorderLayout.NORTH);

        pnlCentro.setBackground(new Color(255, 255, 255));

        jLabel3.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel3.setText("C\u00F3digo:");

        txtCodigo.setEditable(false);
        txtCodigo.setFont(new Font("Bitstream Vera Sans", 0, 12));
        // The name matches the key column that iniciarCadastro adds to the primary key, and the
        // field is read-only because getKey supplies its value.
        txtCodigo.setName("ID_VIAGEM_AGEND");
        txtCodigo.setPreferredSize(new Dimension(128, 21));

        jLabel5.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel5.setText("Veiculo:");

        cmbVeiculo.setBackground(new Color(250, 250, 255));
        cmbVeiculo.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbVeiculo.setForeground(new Color(0, 0, 102));
        cmbVeiculo.setName("ID_VEICULO");
        // Leaving the vehicle combo runs atualizarCombos(0), which moves the control-number combo
        // to the same vehicle.
        cmbVeiculo.addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent evt) {
                cmbVeiculoFocusLost(evt);
            }
        });

        jLabel6.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel6.setText("Motorista:");

        cmbMotorista.setBackground(new Color(250, 250, 255));
        cmbMotorista.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbMotorista.setForeground(new Color(0, 0, 102));
        cmbMotorista.setName("ID_MOTORISTA");

        jLabel7.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel7.setText("Destino:");

        cmbDestino.setBackground(new Color(250, 250, 255));
        cmbDestino.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbDestino.setForeground(new Color(0, 0, 102));
        cmbDestino.setName("ID_DESTINO");

        jLabel9.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel9.setText("Hora de Sa\u00EDda:");

        jLabel13.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel13.setText("Data de Sa\u00EDda:");

        jLabel4.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel4.setText("N. de Controle:");

        cmbNControle.setBackground(new Color(250, 250, 255));
        cmbNControle.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbNControle.setForeground(new Color(0, 0, 102));
        // Unlike the column-named fields, this combo, the plate box and the driver control-number
        // box have empty names; they only drive the selection of other combos.
        cmbNControle.setName("");
        // Leaving this combo runs atualizarCombos(1), which moves the vehicle combo to the chosen
        // vehicle.
        cmbNControle.addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent evt) {
                cmbNControleFocusLost(evt);
            }
        });

        txtDataSaida.setFont(new Font("Bitstream Vera Sans", 0, 12));
        // The mask has the same dd/MM/yyyy shape as the text getDate writes into this field.
        txtDataSaida.setMask("##/##/####");
        txtDataSaida.setName("DT_SAIDA");

        txtHrSaida.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtHrSaida.setMask("##:##");
        txtHrSaida.setName("HR_SAIDA");

        jLabel17.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel17.setText("Interessado:");

        txtInteressado.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtInteressado.setName("INTERESSADO");
        txtInteressado.setPreferredSize(new Dimension(67, 21));
        txtInteressado.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                txtInteressadoActionPerformed(evt);
            }
        });

        txtPlaca.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtPlaca.setName("");
        txtPlaca.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                txtPlacaActionPerformed(evt);
            }
        });
        txtPlaca.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                txtPlacaKeyPressed(evt);
            }
        });

        txtNControleMot.setHorizontalAlignment(JTextField.LEFT);
        // An empty decimal format together with integer-only mode restricts the entry to whole
        // control numbers.
        txtNControleMot.setDecimalFormat("");
        txtNControleMot.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtNControleMot.setIntegerOnly(true);
        txtNControleMot.setName("");
        txtNControleMot.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                txtNControleMotActionPerformed(evt);
            }
        });
        txtNControleMot.addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent evt) {
                txtNControleMotFocusLost(evt);
            }
        });
        // Text changes go to a handler with an empty body; caret changes are ignored.
        txtNControleMot.addInputMethodListener(new InputMethodListener() {

            public void caretPositionChanged(InputMethodEvent evt) {
            }

            public void inputMethodTextChanged(InputMethodEvent evt) {
                txtNControleMotInputMethodTextChanged(evt);
            }
        });

        GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        // Labels form one right-aligned column and inputs a second one; the plate and driver
        // control-number boxes sit to the left of the vehicle and driver combos on the same rows,
        // and date and time share a row below.
        pnlCentroLayout.setHorizontalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCentroLayout.createSequentialGroup().add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCentroLayout.createSequentialGroup().add(20, 20, 20).add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING).add(jLabel4).add(jLabel3).add(jLabel5).add(jLabel6).add(jLabel7).add(jLabel17)).addPreferredGap(LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(txtInteressado, GroupLayout.DEFAULT_SIZE, 521, Short.MAX_VALUE).add(cmbDestino, 0, 521, Short.MAX_VALUE).add(txtCodigo, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE).add(pnlCentroLayout.createSequentialGroup().add(cmbNControle, 0, 291, Short.MAX_VALUE).add(230, 230, 230)).add(pnlCentroLayout.createSequentialGroup().add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING, false).add(txtNControleMot, 0, 0, Short.MAX_VALUE).add(txtPlaca, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(cmbMotorista, 0, 430, Short.MAX_VALUE).add(cmbVeiculo, 0, 430, Short.MAX_VALUE))))).add(pnlCentroLayout.createSequentialGroup().add(159, 159, 159).add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(jLabel13, GroupLayout.DEFAULT_SIZE, 86, Short.MAX_VALUE).add(txtDataSaida, GroupLayout.DEFAULT_SIZE, 86, Short.MAX_VALUE)).add(162, 162, 162).add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(jLabel9, GroupLayout.DEFAULT_SIZE, 86, Short.MAX_VALUE).add(txtHrSaida, GroupLayout.DEFAULT_SIZE, 86, Short.MAX_VALUE)).add(123, 123, 123))).addContainerGap())
        );
        pnlCentroLayout.setVerticalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCentroLayout.createSequentialGroup().add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCentroLayout.createSequentialGroup().addContainerGap().add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE).add(txtCodigo, GroupLayout.PREFERRED_SIZE, 0, GroupLayout.PREFERRED_SIZE).add(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))).add(pnlCentroLayout.createSequentialGroup().add(37, 37, 37).add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE).add(cmbNControle, GroupLayout.PREFERRED_SIZE, 0, GroupLayout.PREFERRED_SIZE).add(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))).addPreferredGap(LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE).add(txtPlaca, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(jLabel5).add(cmbVeiculo, 0, 0, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE).add(txtNControleMot, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(cmbMotorista, GroupLayout.PREFERRED_SIZE, 0, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel7).add(cmbDestino, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel17).add(txtInteressado, 0, 0, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.UNRELATED).add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCentroLayout.createSequentialGroup().add(jLabel9).addPreferredGap(LayoutStyle.RELATED).add(txtHrSaida, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).add(pnlCentroLayout.createSequentialGroup().add(jLabel13).addPreferredGap(LayoutStyle.RELATED).add(txtDataSaida, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))).addContainerGap(18, Short.MAX_VALUE))
        );

        // Gives every input in the centre panel the same height, whatever its own preferred size.
        pnlCentroLayout.linkSize(new Component[]{cmbDestino, cmbMotorista, cmbNControle, cmbVeiculo, txtCodigo, txtDataSaida, txtHrSaida, txtInteressado, txtNControleMot, txtPlaca}, GroupLayout.VERTICAL);

        add(pnlCentro, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator5.setBackground(new Color(238, 238, 238));
        jSeparator5.setForeground(new Color(0, 102, 0));

        btnSalvarFechar.setBackground(new Color(204, 204, 204));
        btnSalvarFechar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        // Alt+F saves and closes, Alt+C cancels and Alt+O saves and starts a new record.
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.setText("Salvar & Fechar");
        btnSalvarFechar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnSalvarFecharActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar");
        btnCancelar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnSalvarNovo.setBackground(new Color(204, 204, 204));
        btnSalvarNovo.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnSalvarNovo.setMnemonic('O');
        btnSalvarNovo.setText("Salvar & Novo");
        btnSalvarNovo.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnSalvarNovoActionPerformed(evt);
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING).add(jSeparator5, GroupLayout.DEFAULT_SIZE, 626, Short.MAX_VALUE).add(pnlBaixoLayout.createSequentialGroup().addContainerGap().add(btnSalvarNovo).addPreferredGap(LayoutStyle.RELATED).add(btnSalvarFechar).addPreferredGap(LayoutStyle.RELATED).add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE).addContainerGap(297, Short.MAX_VALUE))
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlBaixoLayout.createSequentialGroup().add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE).add(btnCancelar).add(btnSalvarNovo).add(btnSalvarFechar)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        add(pnlBaixo, BorderLayout.PAGE_END);

    }
    
    private void txtNControleMotInputMethodTextChanged(InputMethodEvent evt) {
    }
    
    private void txtNControleMotFocusLost(FocusEvent evt) {
    }
    
    /**
     * Looks up the driver whose ncontrole equals the typed number and selects it. The number is
     * appended as a double, so typing 12 gives "ncontrole=12.0". When no driver matches, the box
     * is cleared and keeps focus for another try. Any exception is only printed, and the selection
     * is left as it was.
     */
    private void txtNControleMotActionPerformed(ActionEvent evt) {
        try {
            String sql = "select id_motorista from frota_motorista where ncontrole=" + this.txtNControleMot.getDoubleValue();
            ResultSet qry = this.acesso.getConexao().createStatement().executeQuery(sql);
            if (qry.next()) {
                // ht3 turns the driver id into the combo index; the cast unboxes whatever the
                // table holds for that id.
                this.cmbMotorista.setSelectedIndex((Integer) this.ht3.get(qry.getInt(1)));
            } else {
                this.txtNControleMot.setText("");
                this.txtNControleMot.requestFocus();
            }
            qry.getStatement().close();
            qry.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void txtPlacaKeyPressed(KeyEvent evt) {
    }
    
    /**
     * Matches the plate without regard to case through a bound parameter, so typing abc1234 finds
     * ABC1234. A hit selects the vehicle; a miss clears the box and refocuses it.
     */
    private void txtPlacaActionPerformed(ActionEvent evt) {
        try {
            String sql = "select id_veiculo from frota_veiculo where upper(placa)=upper(?)";
            PreparedStatement ps = this.acesso.getConexao().prepareStatement(sql);
            ps.setString(1, this.txtPlaca.getText());
            ResultSet qry = ps.executeQuery();
            if (qry.next()) {
                this.cmbVeiculo.setSelectedIndex((Integer) this.ht1.get(qry.getInt(1)));
                // Moving focus into the vehicle combo and back to the plate lets the combo's
                // focus-lost handler sync the control-number combo to the vehicle just selected.
                this.cmbVeiculo.requestFocus();
                this.txtPlaca.requestFocus();
            } else {
                this.txtPlaca.setText("");
                this.txtPlaca.requestFocus();
            }
            qry.getStatement().close();
            qry.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void btnSalvarFecharActionPerformed(ActionEvent evt) {
        // false means the form closes after a successful save.
        salvarRegistro(false);
    }
    
    private void btnCancelarActionPerformed(ActionEvent evt) {
        cancelar();
    }
    
    private void btnSalvarNovoActionPerformed(ActionEvent evt) {
        // true means the form clears for another entry after a successful save.
        salvarRegistro(true);
    }
    
    private void txtInteressadoActionPerformed(ActionEvent evt) {
    }
    
    private void cmbNControleFocusLost(FocusEvent evt) {
        this.atualizarCombos(1);
    }
    
    private void cmbVeiculoFocusLost(FocusEvent evt) {
        this.atualizarCombos(0);
    }
    
    private void formFocusGained(FocusEvent evt) {
        this.cmbVeiculo.requestFocus();
    }
    
    /**
     * valorChavePrimaria is null for a new booking, or holds the key of the row to edit.
     * initComponents must run first because every later step uses the widgets. The combos are
     * loaded before iniciarCadastro, which in edit mode fills the fields from the stored row.
     */
    public ViagemAgendCad(Acesso acesso, String[] valorChavePrimaria) {
        super(acesso);
        this.acesso = acesso;
        this.initComponents();
        this.txtDataSaida.setText(this.getDate());
        this.preencherCombos();
        this.iniciarCadastro(valorChavePrimaria);
    }
    
    /**
     * The key column is declared as VARCHAR even though getKey computes it as a number. In insert
     * mode the next key is shown in txtCodigo; in edit mode preencherCampos(true) loads the
     * existing record into the registered centre panel.
     */
    private void iniciarCadastro(String[] valorChavePrimaria) {
        super.setTabela("FROTA_VIAGEM_AGEND");
        super.getChavePrimaria().addCampo("ID_VIAGEM_AGEND", Types.VARCHAR, null);
        super.setValor(valorChavePrimaria);
        super.addContainer(this.pnlCentro);
        if (valorChavePrimaria == null) {
            this.operacao = TipoOperacao.insercao;
            this.txtCodigo.setText(this.getKey());
            this.cmbVeiculo.requestFocus();
        } else {
            this.operacao = TipoOperacao.alteracao;
            super.preencherCampos(true);
        }
    }
    
    private void cancelar() {
        this.fechar();
    }
    
    protected void antesInserir() {
    }
    
    /**
     * Runs permitirSalvar first and returns early, leaving the form open, if it refuses. Otherwise
     * it builds the insert or update SQL according to operacao and runs it in the form's
     * transaction. The row count decides the outcome: 0 throws, 1 commits, more than 1 rolls back
     * and throws. Every exception rolls back in the catch and reports through Util.erro, and the
     * form stays open. Only a commit leads on to novoRegistro or fechar.
     */
    public void salvarRegistro(boolean inserirNovo) {
        String sql;
        if (!this.permitirSalvar(this.txtDataSaida.getText())) {
            return;
        }
        int registrosAfetados = 0;
        try {
            switch (this.operacao) {
                case insercao: {
                    sql = super.gerarSqlInsercao();
                    registrosAfetados = this.acesso.executarUpdate(this.getTransacao(), sql);
                    break;
                }
                case alteracao: {
                    sql = super.gerarSqlAlteracao();
                    registrosAfetados = this.acesso.executarUpdate(this.getTransacao(), sql);
                    break;
                }
            }
            // A save that touches no row is treated as a failure, so it ends in the rollback and
            // error message below.
            if (registrosAfetados == 0) {
                throw new Exception("O registro n\u00e3o foi salvo.", null);
            }
            if (registrosAfetados == 1) {
                this.getTransacao().commit();
            } else if (registrosAfetados > 1) {
                // With 2 rows changed, this rollback runs and the thrown exception then reaches
                // the catch, which calls rollback a second time before showing the message.
                this.getTransacao().rollback();
                throw new Exception("M\u00faltiplos registros afetados.");
            }
        } catch (Exception e) {
            try {
                this.getTransacao().rollback();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            Util.erro("Falha ao salvar registro.", e);
            return;
        }
        if (inserirNovo) {
            this.novoRegistro();
        } else {
            this.fechar();
        }
    }
    
    /**
     * Switches back to insert mode and clears the key value and the centre fields. novaTransacao
     * runs before getKey, so the next key is read on the new transaction, after the commit of the
     * previous save.
     */
    private void novoRegistro() {
        this.operacao = TipoOperacao.insercao;
        super.setValor(null);
        Util.limparCampos(this.pnlCentro);
        this.novaTransacao();
        this.cmbVeiculo.requestFocus();
        this.txtCodigo.setText(this.getKey());
    }
    
    @Override
    public void fechar() {
        // The base close runs before the callback, so the callback sees the form already closed.
        super.fechar();
        if (this.callback != null) {
            this.callback.acao();
        }
    }
    
    /**
     * Checks run in order: vehicle, driver, destination, date format, date not in the past, and no
     * other booking for the same vehicle on the same day. The vehicle check comes first because
     * the SQL string is built from the selected vehicle's id. That SQL lists the vehicle's
     * departure dates from today on, but it only runs after the field checks pass. Any exception
     * during the query or the date parsing is printed and the save goes ahead.
     */
    private boolean permitirSalvar(String data) {
        if (this.cmbVeiculo.getSelectedItem() == null) {
            Util.mensagemAlerta("Informe o veiculo a ser usado na viagem");
            return false;
        }
        // Today's date comes from Global.getDate, which is formatted by Util.parseSqlStr; the
        // entered date is compared against these rows afterwards.
        String sql = "select DT_SAIDA from frota_viagem_agend where " + "id_veiculo=" + (Integer) ((Valor) this.cmbVeiculo.getSelectedItem()).getValor() + " AND " + "DT_SAIDA>=" + Util.parseSqlStr(Global.getDate());
        if (this.cmbMotorista.getSelectedItem() == null) {
            Util.mensagemAlerta("Informe o motorista que far\u00e1 a viagem");
            return false;
        }
        if (this.cmbDestino.getSelectedItem() == null) {
            Util.mensagemAlerta("Informe o destino da viagem");
            return false;
        }
        // A failed format check clears and refocuses the field, with no message shown here.
        if (!Global.testDate(data)) {
            this.txtDataSaida.setText("");
            this.txtDataSaida.requestFocus();
            return false;
        }
        try {
            ResultSet qry = this.acesso.getConexao().createStatement().executeQuery(sql);
            // c is this moment one day earlier. A date at midnight today is not before it and
            // passes, while yesterday's date fails.
            GregorianCalendar c = new GregorianCalendar();
            c.add(java.util.Calendar.DATE, -1);
            if (Util.parseBrStrToDate(this.txtDataSaida.getText()).before(c.getTime())) {
                Util.mensagemAlerta("Data do agendamento n\u00e3o pode ser menor que a data atual");
                this.txtDataSaida.setText("");
                this.txtDataSaida.requestFocus();
                qry.getStatement().close();
                return false;
            }
            // Steps through the stored dates and returns true once they run out. It stops early
            // when one equals the entered date. For example, with stored bookings on two later
            // days and one on the entered day, the loop halts at the match and the alert below is
            // shown.
            do {
                if (!qry.next()) {
                    qry.getStatement().close();
                    return true;
                }
            } while (!Util.parseBrStrToDate(this.txtDataSaida.getText()).equals(qry.getDate(1)));
            Util.mensagemAlerta("Ve\u00edculo j\u00e1 possui um agendamento para essa data");
            this.txtDataSaida.setText("");
            this.txtDataSaida.requestFocus();
            qry.getStatement().close();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }
    
    /**
     * Returns the callback that fechar will notify, or null if none was set.
     */
    public Callback getCallback() {
        return this.callback;
    }
    
    public void setCallback(Callback callback) {
        this.callback = callback;
    }
    
    /**
     * The next key is the largest stored ID_VIAGEM_AGEND plus one, as text: a maximum of 41 yields
     * "42". On an empty table, max returns SQL NULL, getInt reads it as 0, and the key becomes
     * "1". Failures are rethrown unchecked, so the constructor or novoRegistro fails with them.
     */
    public String getKey() {
        try {
            String sql = "select max(ID_VIAGEM_AGEND) from FROTA_VIAGEM_AGEND";
            this.qry = this.getTransacao().createStatement().executeQuery(sql);
            this.qry.next();
            String s = Integer.toString(this.qry.getInt(1) + 1);
            this.qry.getStatement().close();
            this.qry.close();
            return s;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Vehicle, control-number and driver combos take the models of combos supplied by
     * Global.principal, and their id-to-index tables come from the same source, which keeps
     * indexes and models consistent. The two empty tables created first are replaced at once.
     * Destinations are read here, ordered by name, as Valor items whose alias is the name and
     * whose value is the id. Every combo starts with nothing selected, so permitirSalvar insists
     * on a choice.
     */
    private void preencherCombos() {
        this.ht1 = new Hashtable();
        this.ht2 = new Hashtable();
        this.cmbVeiculo.setModel(Global.principal.getComboVeiculo(false).getModel());
        this.cmbVeiculo.setSelectedIndex(-1);
        this.cmbNControle.setModel(Global.principal.getComboNControle(false).getModel());
        this.cmbNControle.setSelectedIndex(-1);
        this.ht1 = Global.principal.getHashVeiculo(false);
        this.ht2 = Global.principal.getHashNControle(false);
        this.ht3 = Global.principal.getHashMotorista();
        this.cmbMotorista.setModel(Global.principal.getComboMotorista(false).getModel());
        this.cmbMotorista.setSelectedIndex(-1);
        try {
            ResultSet qry = super.getTransacao().createStatement().executeQuery("SELECT ID_VIAGEM_DESTINO, NOME FROM FROTA_VIAGEM_DESTINO order by nome");
            while (qry.next()) {
                Valor valor = new Valor();
                valor.setAlias(qry.getString(2));
                valor.setValor(qry.getObject(1));
                this.cmbDestino.addItem(valor);
            }
            qry.getStatement().close();
            qry.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        this.cmbDestino.setSelectedIndex(-1);
    }
    
    /**
     * Today's date as dd/MM/yyyy, the same shape as the date field's mask.
     */
    private String getDate() {
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        return dateFormat.format(new Date());
    }
    
    /**
     * controle 0 means the vehicle combo changed and the control-number combo follows; any other
     * value runs the reverse. Both combos hold vehicle ids as their values, so one query by
     * ID_VEICULO serves both directions, and only the first column is read. With nothing selected
     * it returns at once.
     */
    private void atualizarCombos(int controle) {
        Valor valor = new Valor();
        if (controle == 0) {
            valor = (Valor) this.cmbVeiculo.getSelectedItem();
        } else {
            valor = (Valor) this.cmbNControle.getSelectedItem();
        }
        if (valor == null) {
            return;
        }
        try {
            ResultSet qry = super.getTransacao().createStatement().executeQuery("SELECT ID_VEICULO, ID_COMBUSTIVEL, KM_INICIAL, N_CONTROLE, PLACA, NOME FROM FROTA_VEICULO WHERE ID_VEICULO = " + valor.getValor());
            // The result of next is not checked, so if no vehicle row matches, reading the column
            // throws and is rethrown unchecked.
            qry.next();
            if (controle == 0) {
                // ht2 and ht1 are both keyed by vehicle id, so the same column 1 value picks the
                // target index in either combo.
                this.cmbNControle.setSelectedIndex((Integer) this.ht2.get(qry.getObject(1)));
            } else {
                this.cmbVeiculo.setSelectedIndex((Integer) this.ht1.get(qry.getObject(1)));
            }
            qry.getStatement().close();
            qry.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
