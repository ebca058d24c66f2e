/*
 * Builds the answer dialog for one transport request. initComponents builds three panels: header,
 * body and button bar. The constructor fills the read-only request fields, gives the combos the
 * main window's vehicle and driver models, and preselects the queue's first pair through
 * sugerirFila. eventoF3 validates the choices and time, reads names and the last odometer, writes
 * the request and the queue in one transaction, commits, then prints the slip. eventoF6 marks the
 * request denied after a confirmation. Both close the dialog only after their commit; a failure
 * rolls back, shows an error and leaves the dialog open. Key handlers chain focus from vehicle to
 * driver, time and remark.
 */
package frota;

import componente.EddyFormattedTextField;
import componente.HotkeyDialog;
import componente.Util;

import eddydata.sql.Valor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Answers one pending transport request by hand: the user picks vehicle and driver (the first
 * available pair of the queue comes preselected), the departure time and a remark, and either
 * attends (F3) or denies (F6) the request. F4 closes without changes. Attending does what the
 * automatic answer of the main window does: updates FROTA_SOLICITACAO, takes the pair out of
 * FROTA_FILA and prints the request slip.
 */
public class ViagemSolicitacaoDlg extends HotkeyDialog {

    /**
     * Every query of the dialog runs on this connection. The dialog commits it but never closes
     * it.
     */
    private Connection transacao;
    /**
     * id_solicitacao and usuario_nome, together with Global.id_estoque, are the WHERE key of both
     * request updates; a key matching no row changes nothing, and the commit still runs.
     */
    private int id_solicitacao;
    private String usuario_nome;

    /**
     * Components are created first, then laid out in BorderLayout: header north, buttons south,
     * form body center. The packed size is later replaced by centralizar_form.
     */
    private void initComponents() {
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel2 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnAtender = new JButton();
        btnNegar = new JButton();
        btnCancelar = new JButton();
        jSeparator3 = new JSeparator();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        jLabel9 = new JLabel();
        txtInteressado = new JTextField();
        jLabel10 = new JLabel();
        txtDestino = new JTextField();
        jLabel11 = new JLabel();
        txtHoraDesejada = new JTextField();
        jLabel20 = new JLabel();
        lblTipo = new JLabel();
        jLabel13 = new JLabel();
        jScrollPane1 = new JScrollPane();
        txtMotivo = new JTextArea();
        jLabel12 = new JLabel();
        cmbVeiculo = new JComboBox();
        jLabel8 = new JLabel();
        cmbMotorista = new JComboBox();
        jLabel15 = new JLabel();
        txtHora = new EddyFormattedTextField();
        jLabel14 = new JLabel();
        jScrollPane2 = new JScrollPane();
        txtObs = new JTextArea();

        // Closing the window behaves like F4: the dialog goes away without any write.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Resposta da Solicitação");
        // Focus goes to the vehicle combo on open so the keyboard chain starts there.
        addWindowListener(new java.awt.event.WindowAdapter() {

            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        jPanel1.setBackground(new Color(250, 250, 255));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labTitulo.setFont(new Font("Bitstream Vera Sans", 1, 12));
        labTitulo.setText("Resposta de Solicitação");

        jLabel2.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel2.setText("Escolha o veículo e o motorista:");

        // The title stretches with the panel width while the subtitle keeps its natural size.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel2)
                    .add(GroupLayout.TRAILING, labTitulo, GroupLayout.DEFAULT_SIZE, 433, Short.MAX_VALUE))
                .addContainerGap()));
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(labTitulo, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel2)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);

        // Each button's mnemonic is an Alt letter; its label names the function key routed to the
        // same handler.
        btnAtender.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnAtender.setMnemonic('A');
        btnAtender.setText("Atender - F3");
        // The button calls the same method as the F3 hotkey, so both paths share the validation.
        btnAtender.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                eventoF3();
            }
        });

        btnNegar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnNegar.setMnemonic('N');
        btnNegar.setText("Negar - F6");
        btnNegar.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                eventoF6();
            }
        });

        btnCancelar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar - F4");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                eventoF4();
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jSeparator3, GroupLayout.DEFAULT_SIZE, 453, Short.MAX_VALUE)
            .add(jPanel4Layout.createSequentialGroup()
                .add(21, 21, 21)
                .add(btnAtender)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnNegar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .add(3, 3, 3)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnAtender, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnNegar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addContainerGap()));

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(250, 250, 255));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        jLabel9.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel9.setText("Interessado:");
        // The request fields are read-only: the constructor fills them, and eventoF3 copies them
        // onto the slip.
        txtInteressado.setEditable(false);
        txtInteressado.setFont(new Font("Bitstream Vera Sans", 0, 12));

        jLabel10.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel10.setText("Destino:");
        txtDestino.setEditable(false);
        txtDestino.setFont(new Font("Bitstream Vera Sans", 0, 12));

        jLabel11.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel11.setText("Hora desejada:");
        txtHoraDesejada.setEditable(false);
        txtHoraDesejada.setFont(new Font("Bitstream Vera Sans", 0, 12));

        jLabel20.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel20.setText("Tipo:");
        lblTipo.setFont(new Font("Bitstream Vera Sans", 1, 12));
        lblTipo.setForeground(new Color(102, 0, 0));

        jLabel13.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel13.setText("Motivo:");
        // The grey background marks the reason area as read-only, unlike the editable remark area.
        txtMotivo.setBackground(new Color(238, 238, 238));
        txtMotivo.setColumns(20);
        txtMotivo.setEditable(false);
        txtMotivo.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtMotivo.setLineWrap(true);
        txtMotivo.setRows(3);
        jScrollPane1.setViewportView(txtMotivo);

        jLabel12.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel12.setText("Veículo:");
        cmbVeiculo.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbVeiculo.setForeground(new Color(0, 0, 102));
        // Each input has a key listener that moves focus to the next or previous field.
        cmbVeiculo.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmbVeiculoKeyPressed(evt);
            }
        });

        jLabel8.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel8.setText("Motorista:");
        cmbMotorista.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbMotorista.setForeground(new Color(0, 0, 102));
        cmbMotorista.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmbMotoristaKeyPressed(evt);
            }
        });

        jLabel15.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel15.setText("Hora Saída:");
        txtHora.setFont(new Font("Bitstream Vera Sans", 0, 12));
        // With the "##:##" mask an untouched field reads "  :  ", which horaValida rejects.
        txtHora.setMask("##:##");
        txtHora.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtHoraKeyPressed(evt);
            }
        });

        jLabel14.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel14.setText("Observação:");
        txtObs.setColumns(20);
        txtObs.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtObs.setLineWrap(true);
        txtObs.setRows(3);
        jScrollPane2.setViewportView(txtObs);

        // Labels share one right-aligned column and inputs one left-aligned column, so every row
        // lines up.
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 453, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(jLabel9)
                    .add(jLabel10)
                    .add(jLabel11)
                    .add(jLabel13)
                    .add(jLabel12)
                    .add(jLabel8)
                    .add(jLabel15)
                    .add(jLabel14))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(txtInteressado, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                    .add(txtDestino, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(txtHoraDesejada, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .add(30, 30, 30)
                        .add(jLabel20)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(lblTipo, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE))
                    .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                    .add(cmbVeiculo, 0, 350, Short.MAX_VALUE)
                    .add(cmbMotorista, 0, 350, Short.MAX_VALUE)
                    .add(txtHora, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                    .add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE))
                .addContainerGap()));
        // Rows are baseline-aligned; the two text areas get a fixed height of 60.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel9)
                    .add(txtInteressado, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel10)
                    .add(txtDestino, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel11)
                    .add(txtHoraDesejada, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel20)
                    .add(lblTipo))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel13)
                    .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE))
                .add(12, 12, 12)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel12)
                    .add(cmbVeiculo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel8)
                    .add(cmbMotorista, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel15)
                    .add(txtHora, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel14)
                    .add(jScrollPane2, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        // pack computes a preferred size, which centralizar_form then overrides with a fixed
        // 500x560.
        pack();
    }

    /**
     * Arrows move only while a combo's popup is closed.
     */
    private void cmbVeiculoKeyPressed(java.awt.event.KeyEvent evt) {
        // Down moves on only while the popup is closed, so an open list still scrolls with the
        // arrows; Enter always moves on.
        int code = evt.getKeyCode();
        if ((code == java.awt.event.KeyEvent.VK_DOWN && !cmbVeiculo.isPopupVisible()) || code == java.awt.event.KeyEvent.VK_ENTER) {
            cmbMotorista.requestFocus();
        }
    }

    private void cmbMotoristaKeyPressed(java.awt.event.KeyEvent evt) {
        int code = evt.getKeyCode();
        if ((code == java.awt.event.KeyEvent.VK_DOWN && !cmbMotorista.isPopupVisible()) || code == java.awt.event.KeyEvent.VK_ENTER) {
            txtHora.requestFocus();
        } else if (code == java.awt.event.KeyEvent.VK_UP && !cmbMotorista.isPopupVisible()) {
            cmbVeiculo.requestFocus();
        }
    }

    private void txtHoraKeyPressed(java.awt.event.KeyEvent evt) {
        int code = evt.getKeyCode();
        // The time field has no popup, so Down, Enter and Up always move focus.
        if (code == java.awt.event.KeyEvent.VK_DOWN || code == java.awt.event.KeyEvent.VK_ENTER) {
            txtObs.requestFocus();
        } else if (code == java.awt.event.KeyEvent.VK_UP) {
            cmbMotorista.requestFocus();
        }
    }

    private void formWindowOpened(java.awt.event.WindowEvent evt) {
        cmbVeiculo.requestFocus();
    }

    /**
     * Atende a solicitação com o veículo, o motorista, a hora e a observação escolhidos.
     */
    protected void eventoF3() {
        // An index of -1 means nothing is selected, as after the constructor when the queue
        // offered no pair.
        if (cmbVeiculo.getSelectedIndex() < 0) {
            Util.mensagemAlerta("Selecione o veículo!");
            cmbVeiculo.requestFocus();
            return;
        }
        if (cmbMotorista.getSelectedIndex() < 0) {
            Util.mensagemAlerta("Selecione o motorista!");
            cmbMotorista.requestFocus();
            return;
        }
        // The check runs before any database work, so an invalid time writes nothing.
        if (!horaValida(txtHora.getText())) {
            Util.mensagemAlerta("Preencha a hora de saída!");
            txtHora.requestFocus();
            return;
        }
        // Items of the shared models must be Valor objects whose getValor is a Number id; that
        // number is what gets stored.
        int id_veiculo = ((Number) ((Valor) cmbVeiculo.getSelectedItem()).getValor()).intValue();
        int id_motorista = ((Number) ((Valor) cmbMotorista.getSelectedItem()).getValor()).intValue();
        // A remark of only spaces counts as empty and is replaced by the configured attend text;
        // typed text is stored untrimmed.
        String obs = txtObs.getText().trim().length() > 0 ? txtObs.getText() : Global.confSolicitacao[0];
        String veiculo = "";
        String motorista = "";
        // Stays null when the vehicle has no trip, and the slip then receives null for the
        // odometer.
        String kmInicial = null;
        try {
            // The request stores the plain names, as the automatic answer does.
            veiculo = buscarTexto("select nome from frota_veiculo where id_veiculo = ?", id_veiculo);
            motorista = buscarTexto("select nome from frota_motorista where id_motorista = ?", id_motorista);
            // Odometer on the slip: km_final of the vehicle's latest trip, as the closing dialog
            // proposes it.
            kmInicial = buscarTexto("select km_final from frota_viagem where id_viagem = "
                    + "(select max(id_viagem) from frota_viagem where id_veiculo = ?)", id_veiculo);

            // Sets BAIXA to 1 and stores both the names and the ids; HORA is the raw field text,
            // such as "08:30".
            PreparedStatement ps = transacao.prepareStatement("update frota_solicitacao set "
                    + "MOTORISTA = ?, VEICULO = ?, HORA = ?, BAIXA = 1, OBS = ?, ID_VEICULO = ?, ID_MOTORISTA = ? "
                    + "where ID_SOLICITACAO = ? and USUARIO_NOME = ? and id_estoque = ?");
            ps.setString(1, motorista);
            ps.setString(2, veiculo);
            ps.setString(3, txtHora.getText());
            ps.setString(4, obs);
            ps.setInt(5, id_veiculo);
            ps.setInt(6, id_motorista);
            ps.setInt(7, id_solicitacao);
            ps.setString(8, usuario_nome);
            ps.setInt(9, Global.id_estoque);
            // The updated row count is ignored, so a request that matched no row still leads to
            // the queue update and commit.
            ps.executeUpdate();
            ps.close();

            // The pair leaves the queue until the closing dialog makes it available again.
            ps = transacao.prepareStatement("update frota_fila set disponivel = 0 "
                    + "where id_veiculo = ? and id_motorista = ? and id_estoque = ?");
            ps.setInt(1, id_veiculo);
            ps.setInt(2, id_motorista);
            ps.setInt(3, Global.id_estoque);
            ps.executeUpdate();
            ps.close();

            // One commit covers both updates; any exception before it rolls both back, shows the
            // error and returns with the dialog still open.
            transacao.commit();
        } catch (Exception e) {
            try {
                transacao.rollback();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            Util.erro("Falha ao atender a solicitação.", e);
            return;
        }

        // The slip is printed after the commit, so a printing failure leaves the answer in place.
        try {
            // The nine slots, in order: today, requester, destination, reason, vehicle, driver,
            // departure time, remark, starting odometer.
            String[] param_vet = new String[9];
            param_vet[0] = Util.hoje();
            param_vet[1] = txtInteressado.getText();
            param_vet[2] = txtDestino.getText();
            param_vet[3] = txtMotivo.getText();
            param_vet[4] = veiculo;
            param_vet[5] = motorista;
            param_vet[6] = txtHora.getText();
            param_vet[7] = obs;
            param_vet[8] = kmInicial;
            RptSolicitacao rpt = new RptSolicitacao(false, param_vet);
            rpt.emitir(false);
        } catch (Exception ex) {
            Util.erro("Falha ao imprimir a solicitação.", ex);
        }
        // The dialog closes whether printing worked or not, since the answer is already committed.
        fechar();
    }

    /**
     * Nothing is written before closing; the connection's pending work is left as it is.
     */
    protected void eventoF4() {
        fechar();
    }

    /**
     * Nega a solicitação. The remark typed is stored; when empty, the configured denial text.
     */
    protected void eventoF6() {
        // Answering no leaves the dialog open with nothing written.
        if (!Util.confirmado("Confirma negar esta solicitação?")) {
            return;
        }
        // An empty remark is replaced by Global.confSolicitacao[1], the denial counterpart of
        // index 0 in eventoF3.
        String obs = txtObs.getText().trim().length() > 0 ? txtObs.getText() : Global.confSolicitacao[1];
        try {
            // The denial sets BAIXA and NEGADA only; no vehicle, driver or queue row is changed.
            PreparedStatement ps = transacao.prepareStatement("update frota_solicitacao set "
                    + "BAIXA = 1, NEGADA = 1, OBS = ? "
                    + "where ID_SOLICITACAO = ? and USUARIO_NOME = ? and id_estoque = ?");
            ps.setString(1, obs);
            ps.setInt(2, id_solicitacao);
            ps.setString(3, usuario_nome);
            ps.setInt(4, Global.id_estoque);
            ps.executeUpdate();
            ps.close();
            // On failure the rollback runs and the dialog stays open for another try.
            transacao.commit();
        } catch (Exception e) {
            try {
                transacao.rollback();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            Util.erro("Falha ao negar a solicitação.", e);
            return;
        }
        fechar();
    }

    /**
     * Modal dialog with no owner; the caller reloads its table after setVisible(true) returns.
     */
    public ViagemSolicitacaoDlg(Connection transacao, String interessado, String destino, int id_solicitacao, String usuario_nome, String hora_desejada, String motivo, int destino_global) {
        // Modal with no owner, so the caller's setVisible(true) blocks until the dialog is
        // disposed.
        super(null, true);

        this.transacao = transacao;
        this.id_solicitacao = id_solicitacao;
        this.usuario_nome = usuario_nome;

        // initComponents must run first because every component field is null until then;
        // centralizar_form comes after pack so its fixed size wins.
        initComponents();
        centralizar_form();

        // The models are the main window's lists, so the ids chosen here are keys of
        // getHashVeiculo(false) / getHashMotorista(), which the closing dialog relies on.
        cmbVeiculo.setModel(Global.principal.getComboVeiculo(false).getModel());
        cmbMotorista.setModel(Global.principal.getComboMotorista(false).getModel());
        // Because a JComboBox keeps its selection in the model, clearing or choosing here also
        // changes the main window's combos that share these models.
        cmbVeiculo.setSelectedIndex(-1);
        cmbMotorista.setSelectedIndex(-1);
        // Runs after the clear, so an empty queue leaves both combos unselected and eventoF3 asks
        // for a choice.
        sugerirFila();

        txtInteressado.setText(interessado);
        txtDestino.setText(destino);
        txtHoraDesejada.setText(hora_desejada);
        // HORA_SAIDA arrives as "HH:mm:ss" text; the field keeps "HH:mm".
        if (hora_desejada != null) {
            // "08:30:00" becomes "08:30"; a value of five characters or fewer is kept as is, and
            // null leaves the mask blank so F3 asks for a time.
            txtHora.setText(hora_desejada.length() > 5 ? hora_desejada.substring(0, 5) : hora_desejada);
        }
        txtMotivo.setText(motivo);

        // Only the label depends on destino_global: 2 shows nothing, 1 INTERMUNICIPAL, else LOCAL.
        if (destino_global == 2) {
            lblTipo.setText("");
        } else if (destino_global == 1) {
            lblTipo.setText("INTERMUNICIPAL");
        } else {
            lblTipo.setText("LOCAL");
        }
    }

    /**
     * Preselects the available vehicle/driver pair of this stock's queue that arrived longest ago,
     * the pair the automatic answer would take. Nothing is selected when none is available.
     */
    private void sugerirFila() {
        try {
            // Ascending ultima_chegada puts the earliest arrival first; only that first row is
            // read.
            PreparedStatement ps = transacao.prepareStatement("select id_veiculo, id_motorista from frota_fila "
                    + "where disponivel = 1 and id_estoque = ? order by ultima_chegada");
            ps.setInt(1, Global.id_estoque);
            ResultSet qry = ps.executeQuery();
            if (qry.next()) {
                // The hashtables map a database id to a combo index; the id object from getObject
                // must equal the table's key type for get to find it.
                Hashtable ht1 = Global.principal.getHashVeiculo(false);
                Hashtable ht3 = Global.principal.getHashMotorista();
                Object iv = ht1.get(qry.getObject(1));
                Object im = ht3.get(qry.getObject(2));
                // A pair whose vehicle or driver is missing from the tables gets only the found
                // half selected.
                if (iv != null) {
                    cmbVeiculo.setSelectedIndex(((Integer) iv).intValue());
                }
                if (im != null) {
                    cmbMotorista.setSelectedIndex(((Integer) im).intValue());
                }
            }
            ps.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * First column of the first row of a query taking one integer parameter, or null.
     */
    private String buscarTexto(String sql, int id) throws Exception {
        // Any column type comes back as getString text, such as the numeric km_final; with no row
        // the result is null.
        PreparedStatement ps = transacao.prepareStatement(sql);
        ps.setInt(1, id);
        ResultSet qry = ps.executeQuery();
        String texto = qry.next() ? qry.getString(1) : null;
        // Closing the statement also closes its ResultSet, so the text is read before this line.
        ps.close();
        return texto;
    }

    /**
     * "HH:mm" with hour 0-23 and minute 0-59; the blank mask "  :  " fails.
     */
    private boolean horaValida(String hora) {
        try {
            // For "08:30" the parts are 8 and 30, so it passes. "  :  " trims to empty strings,
            // parseInt throws and the result is false. "25:00" fails the range check. Text without
            // a colon throws on partes[1] and also gives false.
            String[] partes = hora.split(":");
            int h = Integer.parseInt(partes[0].trim());
            int m = Integer.parseInt(partes[1].trim());
            return h >= 0 && h < 24 && m >= 0 && m < 60;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Only disposes the window; the connection passed in stays open.
     */
    private void fechar() {
        dispose();
    }

    /**
     * Centers the fixed 500x560 size on the screen: on a 1920x1080 screen, x = (1920 - 500) / 2 =
     * 710 and y = (1080 - 560) / 2 = 260.
     */
    public void centralizar_form() {
        this.setSize(500, 560);
        Dimension dimension = this.getToolkit().getScreenSize();
        int x = (int) (dimension.getWidth() - this.getSize().getWidth()) / 2;
        int y = (int) (dimension.getHeight() - this.getSize().getHeight()) / 2;
        this.setLocation(x, y);
    }

    /**
     * The component fields are assigned in initComponents and stay null before it runs.
     */
    private JButton btnAtender;
    private JButton btnCancelar;
    private JButton btnNegar;
    private JComboBox cmbMotorista;
    private JComboBox cmbVeiculo;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel2;
    private JLabel jLabel20;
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
    private JLabel lblTipo;
    private JPanel pnlCorpo;
    private EddyFormattedTextField txtHora;
    private JTextField txtDestino;
    private JTextField txtHoraDesejada;
    private JTextField txtInteressado;
    private JTextArea txtMotivo;
    private JTextArea txtObs;
}
