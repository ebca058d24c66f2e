/*
 * Records the replacement of a vehicle's fire extinguisher as one row of FROTA_TROCA_EXTINTOR,
 * through the ModeloCadastro base class that owns the transaction and builds the INSERT or UPDATE.
 * The constructor builds the widgets and loads the vehicle and control-number combos from shared
 * models on Global.principal. It then either proposes a new key (insert mode) or loads an existing
 * row by its key (update mode). Picking a vehicle by plate, by vehicle combo or by control number
 * keeps both combos on the same ID_VEICULO, using the ht1/ht2 index tables, and shows that
 * vehicle's latest stored expiry date. Arrow and Enter handlers move focus between fields, and
 * saving validates, writes, commits only when exactly one row changed, then resets the form or
 * closes it.
 */
package frota;

import componente.Acesso;
import componente.Callback;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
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
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class TrocaExtintorCad extends ModeloCadastro
{
    /**
     * Optional listener set by the opener; fechar calls its acao after the base class has closed
     * the form.
     */
    private Callback callback;
    /**
     * Source of the database connection, used directly for the plate lookup and for executing the
     * generated save SQL.
     */
    private Acesso acesso;
    /**
     * Chooses which SQL salvarRegistro generates: insercao builds an INSERT, alteracao an UPDATE;
     * set by iniciarCadastro and forced back to insercao by novoRegistro.
     */
    private TipoOperacao operacao;
    /**
     * Only getKey uses this field; the other query methods declare their own local ResultSet of
     * the same name.
     */
    private ResultSet qry;
    /**
     * Maps a vehicle id to its index in the vehicle combo's model, so a looked-up id can be turned
     * into setSelectedIndex.
     */
    private Hashtable ht1;
    /**
     * Maps a vehicle id to its index in the control-number combo's model, used to keep that combo
     * in step with the vehicle combo.
     */
    private Hashtable ht2;
    private JButton btnCancelar;
    private JButton btnSalvarFechar;
    private JButton btnSalvarNovo;
    private JComboBox cmbNControle;
    private JComboBox cmbVeiculo;
    private JLabel jLabel10;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlTopo;
    private JTextField txtCodigo;
    private EddyFormattedTextField txtDataAtual;
    private EddyFormattedTextField txtDataVct;
    private JTextField txtDescricao;
    private EddyNumericField txtKmAtual;
    private JTextField txtPlaca;
    private EddyNumericField txtValor;
    private EddyFormattedTextField txtVctAnterior;

    /**
     * Builds three panels (title at top, buttons at bottom, fields in the centre) and wires every
     * listener to the handler methods below; the constructor runs it before touching any field.
     */
    private void initComponents()
    {
        pnlTopo = new JPanel();
        jLabel8 = new JLabel();
        jSeparator6 = new JSeparator();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvarFechar = new JButton();
        btnCancelar = new JButton();
        btnSalvarNovo = new JButton();
        pnlCentro = new JPanel();
        jLabel3 = new JLabel();
        txtCodigo = new JTextField();
        jLabel5 = new JLabel();
        cmbVeiculo = new JComboBox();
        jLabel6 = new JLabel();
        jLabel9 = new JLabel();
        jLabel13 = new JLabel();
        jLabel4 = new JLabel();
        cmbNControle = new JComboBox();
        txtDataAtual = new EddyFormattedTextField();
        jLabel10 = new JLabel();
        txtValor = new EddyNumericField();
        txtKmAtual = new EddyNumericField();
        jLabel12 = new JLabel();
        txtDescricao = new JTextField();
        txtDataVct = new EddyFormattedTextField();
        jLabel14 = new JLabel();
        txtVctAnterior = new EddyFormattedTextField();
        txtPlaca = new JTextField();

        // When the form itself gains focus, focus is passed on to the plate field, the usual
        // starting point of data entry.
        addFocusListener(new FocusAdapter()
        {
            public void focusGained(FocusEvent evt)
            {
            TrocaExtintorCad.this.formFocusGained(evt);
            }
        });
        setLayout(new BorderLayout());

        pnlTopo.setBackground(new Color(255, 255, 255));
        pnlTopo.setPreferredSize(new Dimension(100, 23));
        jLabel8.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel8.setText("Detalhes da Troca do Extintor");

        jSeparator6.setBackground(new Color(238, 238, 238));
        jSeparator6.setForeground(new Color(0, 102, 0));

        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlTopoLayout.createSequentialGroup()
                .add(jLabel8)
                .addContainerGap(395, Short.MAX_VALUE))
            .add(jSeparator6, GroupLayout.DEFAULT_SIZE, 586, Short.MAX_VALUE)
        );
        pnlTopoLayout.setVerticalGroup(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlTopoLayout.createSequentialGroup()
                .add(jLabel8)
                .addPreferredGap(0, 7, Short.MAX_VALUE)
                .add(jSeparator6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        // BorderLayout string constraints: "North" puts the title strip on top, and "Last"
        // (BorderLayout.PAGE_END) puts the button strip at the bottom.
        add(pnlTopo, "North");

        pnlBaixo.setBackground(new Color(255, 255, 255));
        jSeparator5.setBackground(new Color(238, 238, 238));
        jSeparator5.setForeground(new Color(0, 102, 0));

        btnSalvarFechar.setBackground(new Color(204, 204, 204));
        btnSalvarFechar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.setText("Salvar & Fechar - F4");
        btnSalvarFechar.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
            TrocaExtintorCad.this.btnSalvarFecharActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar - F5");
        btnCancelar.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
            TrocaExtintorCad.this.btnCancelarActionPerformed(evt);
            }
        });

        btnSalvarNovo.setBackground(new Color(204, 204, 204));
        btnSalvarNovo.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnSalvarNovo.setMnemonic('O');
        btnSalvarNovo.setText("Salvar & Novo - F3");
        btnSalvarNovo.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
            TrocaExtintorCad.this.btnSalvarNovoActionPerformed(evt);
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 586, Short.MAX_VALUE)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnSalvarNovo)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnSalvarFechar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap(161, Short.MAX_VALUE))
        );
        pnlBaixoLayout.setVerticalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnSalvarNovo)
                    .add(btnSalvarFechar)
                    .add(btnCancelar))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        add(pnlBaixo, "Last");

        pnlCentro.setBackground(new Color(255, 255, 255));
        jLabel3.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel3.setText("C\u00f3digo:");
        // The code is never typed; getKey fills it with the next free number for new records, and
        // update mode loads it from the row.
        txtCodigo.setEditable( false );
        txtCodigo.setFont(new Font("Bitstream Vera Sans", 0, 12));
        // Component names in this panel match column names of the table (ID_TROCA_EXTINTOR here,
        // ID_VEICULO, KM_ATUAL and DATA below), and the panel is registered with the base class in
        // iniciarCadastro.
        txtCodigo.setName("ID_TROCA_EXTINTOR");
        txtCodigo.setPreferredSize(new Dimension(128, 21));

        jLabel5.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel5.setText("Veiculo:");
        cmbVeiculo.setBackground(new Color(250, 250, 255));
        cmbVeiculo.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbVeiculo.setForeground(new Color(0, 0, 102));
        cmbVeiculo.setName("ID_VEICULO");
        // Gaining focus clears the previous expiry display; losing focus resynchronises the
        // control-number combo and reloads that display.
        cmbVeiculo.addFocusListener(new FocusAdapter()
        {
            public void focusGained(FocusEvent evt)
            {
            TrocaExtintorCad.this.cmbVeiculoFocusGained(evt);
            }
            public void focusLost(FocusEvent evt)
            {
            TrocaExtintorCad.this.cmbVeiculoFocusLost(evt);
            }
        });
        cmbVeiculo.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
            TrocaExtintorCad.this.cmbVeiculoKeyPressed(evt);
            }
        });



        jLabel6.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel6.setText("Descri\u00e7\u00e3o:");

        jLabel9.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel9.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel9.setText("Km. Atual:");

        jLabel13.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel13.setText("Data Atual:");

        jLabel4.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel4.setText("N. de Controle:");
        cmbNControle.setBackground(new Color(250, 250, 255));
        cmbNControle.setFont(new Font("Bitstream Vera Sans", 1, 11));
        cmbNControle.setForeground(new Color(0, 0, 102));
        cmbNControle.setName("");
        // Leaving this combo selects the matching vehicle in cmbVeiculo via atualizarCombos(1).
        cmbNControle.addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent evt)
            {
            TrocaExtintorCad.this.cmbNControleFocusLost(evt);
            }
        });
        cmbNControle.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
            TrocaExtintorCad.this.cmbNControleKeyPressed(evt);
            }
        });



        txtDataAtual.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtDataAtual.setMask("##/##/####");
        txtDataAtual.setName("DATA");
        txtDataAtual.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
            TrocaExtintorCad.this.txtDataAtualKeyPressed(evt);
            }
        });

        jLabel10.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel10.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel10.setText("Valor:");

        txtValor.setText("eddyNumericField1");
        txtValor.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtValor.setName("VALOR");
        txtValor.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
            TrocaExtintorCad.this.txtValorKeyPressed(evt);
            }
        });

        txtKmAtual.setText("eddyNumericField1");
        // Integer-only with no decimal format, because txtKmAtualFocusLost reads the text with
        // Integer.parseInt.
        txtKmAtual.setDecimalFormat("");
        txtKmAtual.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtKmAtual.setIntegerOnly(true);
        txtKmAtual.setName("KM_ATUAL");
        // The kilometre check runs when focus leaves the field, not on every key.
        txtKmAtual.addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent evt)
            {
            TrocaExtintorCad.this.txtKmAtualFocusLost(evt);
            }
        });
        txtKmAtual.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
            TrocaExtintorCad.this.txtKmAtualKeyPressed(evt);
            }
        });



        jLabel12.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel12.setText("Data de Vct:");

        txtDescricao.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtDescricao.setName("DESCRICAO");
        txtDescricao.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
            TrocaExtintorCad.this.txtDescricaoKeyPressed(evt);
            }
        });



        txtDataVct.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtDataVct.setMask("##/##/####");
        // The lower-case name is dt_vencimento; atualizarCombos reads the same column as
        // DT_VENCIMENTO to show the previous expiry.
        txtDataVct.setName("dt_vencimento");
        txtDataVct.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
            TrocaExtintorCad.this.txtDataVctKeyPressed(evt);
            }
        });

        jLabel14.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel14.setText("Vct. Anterior:");

        // Display only: filled by atualizarCombos with the latest expiry already stored for the
        // chosen vehicle, and emptied when the vehicle combo gains focus.
        txtVctAnterior.setEditable( false );
        txtVctAnterior.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtVctAnterior.setMask("##/##/####");
        txtVctAnterior.setName("");

        txtPlaca.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtPlaca.setName("");
        // Enter in the plate field fires this action, which looks the vehicle up by plate; arrow
        // keys are handled separately by txtPlacaKeyPressed.
        txtPlaca.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
            TrocaExtintorCad.this.txtPlacaActionPerformed(evt);
            }
        });
        txtPlaca.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
            TrocaExtintorCad.this.txtPlacaKeyPressed(evt);
            }
        });



        GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(jLabel3)
                    .add(jLabel4)
                    .add(jLabel5)
                    .add(jLabel6)
                    .add(jLabel14)
                    .add(jLabel13)
                    .add(jLabel12))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(cmbNControle, GroupLayout.PREFERRED_SIZE, 274, GroupLayout.PREFERRED_SIZE)
                    .add(txtCodigo, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING, false)
                            .add(GroupLayout.LEADING, txtDataVct, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(GroupLayout.LEADING, txtDataAtual, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(GroupLayout.LEADING, txtVctAnterior, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE))
                        .add(110, 110, 110)
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(GroupLayout.TRAILING, pnlCentroLayout.createSequentialGroup()
                                .add(22, 22, 22)
                                .add(jLabel10, GroupLayout.DEFAULT_SIZE, 36, Short.MAX_VALUE))
                            .add(GroupLayout.TRAILING, jLabel9))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING, false)
                            .add(GroupLayout.TRAILING, txtValor, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(GroupLayout.TRAILING, txtKmAtual, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .add(69, 69, 69))
                    .add(txtDescricao, GroupLayout.DEFAULT_SIZE, 464, Short.MAX_VALUE)
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(txtPlaca, GroupLayout.PREFERRED_SIZE, 103, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(cmbVeiculo, 0, 355, Short.MAX_VALUE)))
                .addContainerGap())
        );
        pnlCentroLayout.setVerticalGroup(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(txtCodigo, GroupLayout.PREFERRED_SIZE, 0, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(cmbNControle, 0, 0, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(txtPlaca, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(cmbVeiculo, GroupLayout.PREFERRED_SIZE, 0, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel6)
                    .add(txtDescricao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(6, 6, 6)
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel14)
                            .add(txtVctAnterior, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel9)
                            .add(txtKmAtual, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel13)
                            .add(txtDataAtual, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(32, 32, 32)
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel10)
                            .add(txtValor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel12)
                    .add(txtDataVct, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(74, 74, 74))
        );

        // Forces the two combos and the code, date, kilometre and value fields to one common
        // height so the rows line up.
        pnlCentroLayout.linkSize(new Component[] {cmbNControle, cmbVeiculo, txtCodigo, txtDataAtual, txtKmAtual, txtValor}, GroupLayout.VERTICAL);

        add(pnlCentro, "Center");

    }

    /**
     * Looks up the typed plate without regard to case, so "abc1234" finds a stored "ABC1234". On a
     * hit the vehicle combo is selected and focused; when focus later leaves that combo,
     * cmbVeiculoFocusLost syncs the control number and the previous expiry. On a miss the plate is
     * cleared so the user can retype it. Any exception is printed and the form stays as it was.
     */
    private void txtPlacaActionPerformed(ActionEvent evt)
    {
        try
        {
            String sql = "select id_veiculo from frota_veiculo where upper(placa)=upper(?)";
            PreparedStatement stmt = acesso.getConexao().prepareStatement(sql);
            stmt.setString(1, txtPlaca.getText());
            ResultSet qry = stmt.executeQuery();
            if (qry.next())
            {
                // The int id is boxed to Integer to match the keys of ht1, and the stored value is
                // the combo index to select.
                cmbVeiculo.setSelectedIndex((Integer)ht1.get(qry.getInt(1)));
                cmbVeiculo.requestFocus();
            }
            else
            {
                txtPlaca.setText("");
            }
            // Closes the statement, then the result set.
            qry.getStatement().close();
            qry.close();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Clears the previous expiry so that the value shown for the former vehicle is not left on
     * screen; atualizarCombos refills it when focus leaves the combo.
     */
    private void cmbVeiculoFocusGained(FocusEvent evt)
    {
        txtVctAnterior.setText("");
    }

    /**
     * Rejects a kilometre reading below the highest KM_ATUAL in FROTA_CONSUMO for the selected
     * vehicle. For example, with a recorded maximum of 15000, typing 14900 raises the alert and
     * empties the field, while 15000 or more is kept. An empty field is left alone, and with no
     * vehicle chosen only a reminder is shown. Database errors are rethrown as RuntimeException.
     */
    private void txtKmAtualFocusLost(FocusEvent evt)
    {
        if(txtKmAtual.getText().length() == 0)
            return;

        if(cmbVeiculo.getSelectedItem() != null)
        {
            Valor valor2 = new Valor();
            valor2 = (Valor)cmbVeiculo.getSelectedItem();
            try
            {
                // Because of GROUP BY, a vehicle with no consumption rows yields no row at all
                // instead of a NULL maximum, so qry.next() is false and any reading is accepted.
                String s = "SELECT MAX(KM_ATUAL) FROM FROTA_CONSUMO WHERE ID_VEICULO = " + valor2.getValor() + " GROUP BY ID_VEICULO";
                ResultSet qry = super.getTransacao().createStatement().executeQuery(s);
                if(qry.next())
                {
                    // Strictly less than: equal to the last recorded kilometre passes.
                    if(Integer.parseInt(txtKmAtual.getText()) < qry.getInt(1))
                    {
                        Util.mensagemAlerta("A quilometragem atual n\u00e3o pode ser menor que a ultima quilometragem cadastrada no movimento de consumo: " + qry.getInt(1));
                        txtKmAtual.setText("");
                        qry.getStatement().close();
                        return;
                    }
                }
                qry.getStatement().close();
                return;
            }
            catch (Exception e)
            {
                throw new RuntimeException( e );
            }
        }
        else
        {
            Util.mensagemAlerta("Favor, informe o veiculo");
            return;
        }
    }

    /**
     * Same path as the F4 key: save, then close.
     */
    private void btnSalvarFecharActionPerformed(ActionEvent evt)
    {
        eventoF4();
    }

    /**
     * Same path as the F5 key: close without saving.
     */
    private void btnCancelarActionPerformed(ActionEvent evt)
    {
        eventoF5();
    }

    /**
     * Same path as the F3 key: save, then clear the form for another entry.
     */
    private void btnSalvarNovoActionPerformed(ActionEvent evt)
    {
        eventoF3();
    }

    /**
     * Control number changed: select the matching vehicle and show its previous expiry.
     */
    private void cmbNControleFocusLost(FocusEvent evt)
    {
        atualizarCombos(1);
    }

    /**
     * Vehicle changed: select the matching control number and show its previous expiry.
     */
    private void cmbVeiculoFocusLost(FocusEvent evt)
    {
        atualizarCombos(0);
    }

    private void formFocusGained(FocusEvent evt)
    {
        txtPlaca.requestFocus();
    }

    private void cmbNControleKeyPressed(KeyEvent evt)
    {
        int code = evt.getKeyCode();
        // Down leaves the combo only while its popup is closed,
        // so an open list can still be browsed with the arrows. Enter always leaves.
        if(code == KeyEvent.VK_DOWN && !cmbNControle.isPopupVisible() || code == KeyEvent.VK_ENTER)
            txtPlaca.requestFocus();
    }

    /**
     * Enter is not handled here because it fires the plate lookup action; Up, Right and Down only
     * move focus.
     */
    private void txtPlacaKeyPressed(KeyEvent evt)
    {
        int code = evt.getKeyCode();
        if(code == KeyEvent.VK_UP)
            cmbNControle.requestFocus();
        else
        if(code == KeyEvent.VK_RIGHT)
            cmbVeiculo.requestFocus();
        else
        if(code == KeyEvent.VK_DOWN)
            txtDescricao.requestFocus();
    }

    /**
     * Up and Down leave the combo only while its popup is closed, so an open list can still be
     * browsed; Left always returns to the plate field.
     */
    private void cmbVeiculoKeyPressed(KeyEvent evt)
    {
        int code = evt.getKeyCode();
        if(code == KeyEvent.VK_UP && !cmbVeiculo.isPopupVisible())
            cmbNControle.requestFocus();
        else
        if(code == KeyEvent.VK_LEFT)
            txtPlaca.requestFocus();
        else
        if(code == KeyEvent.VK_DOWN && !cmbVeiculo.isPopupVisible() || code == KeyEvent.VK_ENTER)
            txtDescricao.requestFocus();
    }

    /**
     * Up goes back to the plate field; Down or Enter goes on to the change date.
     */
    private void txtDescricaoKeyPressed(KeyEvent evt)
    {
        int code = evt.getKeyCode();
        if(code == KeyEvent.VK_UP)
            txtPlaca.requestFocus();
        else
        if(code == KeyEvent.VK_DOWN || code == KeyEvent.VK_ENTER)
            txtDataAtual.requestFocus();
    }

    /**
     * Right jumps across to the value field, which sits on the same side of the layout as the
     * kilometre field.
     */
    private void txtDataAtualKeyPressed(KeyEvent evt)
    {
        int code = evt.getKeyCode();
        if(code == KeyEvent.VK_UP)
            txtDescricao.requestFocus();
        else
        if(code == KeyEvent.VK_DOWN || code == KeyEvent.VK_ENTER)
            txtDataVct.requestFocus();
        else
        if(code == KeyEvent.VK_RIGHT)
            txtValor.requestFocus();
    }

    /**
     * Enter goes to the kilometre field; Down is not handled here.
     */
    private void txtDataVctKeyPressed(KeyEvent evt)
    {
        int code = evt.getKeyCode();
        if(code == KeyEvent.VK_UP)
            txtDataAtual.requestFocus();
        else
        if(code == KeyEvent.VK_ENTER)
            txtKmAtual.requestFocus();
    }

    /**
     * Up skips back to the description, not to the expiry field.
     */
    private void txtKmAtualKeyPressed(KeyEvent evt)
    {
        int code = evt.getKeyCode();
        if(code == KeyEvent.VK_UP)
            txtDescricao.requestFocus();
        else
        if((code == KeyEvent.VK_DOWN || code == KeyEvent.VK_ENTER))
            txtValor.requestFocus();
    }

    /**
     * Enter in the last field saves and keeps the form open for the next entry, like F3; Left
     * returns to the change date.
     */
    private void txtValorKeyPressed(KeyEvent evt)
    {
        int code = evt.getKeyCode();
        if(code == KeyEvent.VK_UP)
            txtKmAtual.requestFocus();
        else if(code == KeyEvent.VK_ENTER)
            eventoF3();
        else if(code == KeyEvent.VK_LEFT)
            txtDataAtual.requestFocus();
    }

    /**
     * Order matters: the base class is set up with acesso first, widgets must exist before any
     * field is used, and the combos receive their models before iniciarCadastro may load a stored
     * row into them. The change date defaults to today; for a new record it stays unless edited.
     */
    public TrocaExtintorCad(Acesso acesso, String valorChavePrimaria[])
    {
        super(acesso);
        this.acesso = acesso;
        initComponents();

        txtDataAtual.setText(getDate());

        preencherCombos();
        iniciarCadastro(valorChavePrimaria);
    }

    /**
     * Save and stay: on success the form is reset for a new record.
     */
    protected void eventoF3()
    {
        salvarRegistro(true);
    }

    /**
     * Save and close: on success the form closes and the callback runs.
     */
    protected void eventoF4()
    {
        salvarRegistro(false);
    }

    /**
     * Leave without saving.
     */
    protected void eventoF5()
    {
        cancelar();
    }

    /**
     * Configures the base class with the table and its key column, then picks the mode: a null key
     * array means a new record that gets the next free code, and otherwise the stored row is
     * loaded into the panel fields and saving will update it.
     */
    private void iniciarCadastro(String valorChavePrimaria[])
    {
        super.setTabela("FROTA_TROCA_EXTINTOR");
        // The key column is declared as VARCHAR even though getKey computes it as max plus one.
        super.getChavePrimaria().addCampo("ID_TROCA_EXTINTOR",java.sql.Types.VARCHAR, null);
        super.setValor(valorChavePrimaria);
        super.addContainer(pnlCentro);
        if (valorChavePrimaria == null)
        {
            operacao = TipoOperacao.insercao;
            txtCodigo.setText(getKey());
        }
        else
        {
            operacao = TipoOperacao.alteracao;
            super.preencherCampos(true);
        }
    }

    /**
     * Closes through fechar, so the callback also runs on cancel.
     */
    private void cancelar()
    {
        fechar();
    }

    /**
     * Commits only when exactly one row is affected. Zero rows, or more than one, end in rollback
     * and an error message. After a successful save, the form then resets for a new
     * entry when manterCadastro is true, or closes otherwise. After a failure it stays open.
     */
    public void salvarRegistro(boolean manterCadastro)
    {
        // permitirSalvar has already shown its message and moved focus to the first missing field.
        if (!permitirSalvar())
        {
            return;
        }
        int registrosAfetados = 0;
        try
        {
            String sql;
            switch (operacao)
            {
            case insercao:
            {
                sql = super.gerarSqlInsercao();
                registrosAfetados = acesso.executarUpdate(getTransacao(), sql);

                break;
            }

            case alteracao:
            {
                sql = super.gerarSqlAlteracao();
                registrosAfetados = acesso.executarUpdate(getTransacao(), sql);

                break;
            }
            }
            if (registrosAfetados == 0)
            {
                // Thrown into the catch below, which rolls back and shows the error; the form
                // stays open.
                throw new Exception("O registro n\u00e3o foi salvo.", null);
            }
            else
            {
                if (registrosAfetados == 1)
                {
                    getTransacao().commit();
                }
                else if (registrosAfetados > 1)
                {
                    // Rolled back here and again in the catch; a failure of that second rollback
                    // is only printed.
                    getTransacao().rollback();
                    throw new Exception("M\u00faltiplos registros afetados.");
                }
            }
        }
        catch (Exception e)
        {
            try
            {
                getTransacao().rollback();
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
            Util.erro("Falha ao salvar registro.", e);
            return;
        }
        // Reached only after a commit, since every failure path returns from the catch.
        if (manterCadastro)
        {
            novoRegistro();
        }
        else
        {
            fechar();
        }
    }

    /**
     * The mode is reset to insertion so the next save builds an INSERT. limparCampos runs first,
     * so the date and code are set after it. getKey runs after novaTransacao: after saving code 18
     * it offers 19.
     */
    private void novoRegistro()
    {
        operacao = TipoOperacao.insercao;
        // Drops the key of the previous row so the base class no longer targets it.
        super.setValor(null);
        Util.limparCampos(pnlCentro);
        // Opens a fresh transaction after the previous one was committed.
        novaTransacao();
        txtDataAtual.setText(getDate());
        txtPlaca.requestFocus();
        txtCodigo.setText(getKey());
    }

    /**
     * The base class closes the form first; the callback then lets the opener react, for example
     * by refreshing its own data.
     */
    public void fechar()
    {
        super.fechar();
        if (callback != null)
        {
            callback.acao();
        }
    }

    /**
     * Checks fields in a fixed order and reports only the first problem. For example, with both
     * the expiry date and the kilometre empty, only the expiry alert appears and focus goes to
     * that field. The vehicle check does not move focus.
     */
    private boolean permitirSalvar()
    {
        if(cmbVeiculo.getSelectedItem() == null)
        {
            Util.mensagemAlerta("Informe o veiculo cujo extintor sera reposto");
            return false;
        }
        if(txtDataVct.getText().length() == 0)
        {
            Util.mensagemAlerta("Informe a data de vencimento do novo extintor!");
            txtDataVct.requestFocus();
            return false;
        }
        if(txtDataAtual.getText().length() == 0)
        {
            Util.mensagemAlerta("Informe a data da troca do extintor!");
            txtDataAtual.requestFocus();
            return false;
        }
        if(txtKmAtual.getText().length() == 0)
        {
            Util.mensagemAlerta("Informe a quilometragem atual!");
            txtKmAtual.requestFocus();
            return false;
        }
        if(txtValor.getText().length() == 0)
        {
            Util.mensagemAlerta("Informe o valor do extintor!");
            txtValor.requestFocus();
            return false;
        }
        // When Global.testDate rejects the expiry date paired with the change date, focus returns
        // to the expiry field and saving stops; no alert is raised here.
        if(!Global.testDate(txtDataVct.getText(), txtDataAtual.getText()))
        {
            txtDataVct.requestFocus();
            return false;
        }
        return true;
    }

    public Callback getCallback()
    {
        return callback;
    }

    public void setCallback(Callback retorno)
    {
        callback = retorno;
    }

    /**
     * Proposes the next code as the highest stored ID_TROCA_EXTINTOR plus one, read on the form's
     * own transaction. For an empty table MAX is NULL, getInt returns 0 and the result is "1";
     * after 18 the result is "19". Failures are rethrown as RuntimeException.
     */
    public String getKey()
    {
        try
        {
            String sql = "select max(ID_TROCA_EXTINTOR) from FROTA_TROCA_EXTINTOR";
            qry = getTransacao().createStatement().executeQuery(sql);
            qry.next();
            String s = Integer.toString(qry.getInt(1) + 1);
            qry.getStatement().close();
            qry.close();
            return s;
        }
        catch (Exception e)
        {
            throw new RuntimeException( e );
        }
    }

    /**
     * The combos reuse models held by Global.principal, and ht1/ht2 come from the same place, so
     * the indexes stored in the tables refer to those same models. Both selections start empty
     * (-1), so a vehicle must be picked before saving.
     */
    private void preencherCombos()
    {
        ht1 = new Hashtable();
        ht2 = new Hashtable();

        cmbVeiculo.setModel(Global.principal.getComboVeiculo(false).getModel());
        cmbVeiculo.setSelectedIndex(-1);

        cmbNControle.setModel(Global.principal.getComboNControle(false).getModel());
        cmbNControle.setSelectedIndex(-1);

        ht1 = Global.principal.getHashVeiculo(false);
        ht2 = Global.principal.getHashNControle(false);
    }

    /**
     * Formats today with zero-padded day and month (day 5 becomes 05), matching the ##/##/####
     * mask of the date fields.
     */
    private String getDate()
    {
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * controle 0 means the vehicle combo changed and the control-number combo must follow; 1 means
     * the reverse. Items of both combos are Valor objects whose value is used as ID_VEICULO. For
     * example, choosing a control number whose value is 7 reads vehicle 7, selects ht1.get(7) in
     * the vehicle combo, then shows the latest DT_VENCIMENTO stored for vehicle 7. No selection
     * means nothing to sync.
     */
    private void atualizarCombos(int controle)
    {
        Valor valor = new Valor();
        if(controle == 0)
            valor = (Valor)cmbVeiculo.getSelectedItem();
        else
            valor = (Valor)cmbNControle.getSelectedItem();
        if(valor == null)
            return;
        try
        {
            ResultSet qry = super.getTransacao().createStatement().executeQuery("SELECT ID_VEICULO, ID_COMBUSTIVEL, KM_INICIAL, N_CONTROLE, PLACA, NOME FROM FROTA_VEICULO WHERE ID_VEICULO = " + valor.getValor());
            qry.next();
            // The vehicle id from column 1 is the key into the other combo's index table.
            if(controle == 0)
                cmbNControle.setSelectedIndex((Integer)ht2.get(qry.getObject(1)));
            else
                cmbVeiculo.setSelectedIndex((Integer)ht1.get(qry.getObject(1)));

            qry.getStatement().close();

            // With GROUP BY, a vehicle without earlier extinguisher rows returns no row, which
            // leads to the alert branch below rather than a NULL date.
            qry = super.getTransacao().createStatement().executeQuery("SELECT MAX(DT_VENCIMENTO)FROM FROTA_TROCA_EXTINTOR WHERE ID_VEICULO = " + valor.getValor() + " GROUP BY ID_VEICULO");
            if(qry.next())
                txtVctAnterior.setText(Util.parseSqlToBrDate(qry.getDate(1)));
            else
            {
                txtVctAnterior.setText("");
                Util.mensagemAlerta("Veiculo sem informa\u00e7\u00e3o de extintor!");
            }
            qry.getStatement().close();
            return;
        }
        catch(Exception e)
        {
            // Database errors are rethrown as RuntimeException.
            throw new RuntimeException( e );
        }
    }

}
