/*
 * Builds a Swing form that adds or edits one row of the FROTA_VIAGEM_DESTINO table, with a
 * generated ID_VIAGEM_DESTINO code and a NOME location field. The constructor lays out the panels
 * first, and then iniciarCadastro tells the ModeloCadastro base which table and key column to use.
 * It chooses insertion when no key is passed and editing otherwise. Saving checks the name, runs
 * the insert or update SQL that the base class generates on its shared transaction, and commits
 * only when exactly one row changed. After a save, the form either resets for another insertion or
 * closes and fires the optional callback.
 */
package frota;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.sql.CampoValor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.sql.Types;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class ViagemDestinoCad extends ModeloCadastro {

	
    /**
     * Optional listener that fechar runs after the base class closes the form, whether the form
     * was closed by Cancelar or by Salvar & Fechar.
     */
    private Callback callback;
	private Acesso acesso;
	/**
	 * Picks insert or update SQL in salvarRegistro. It is set to insercao for a null key and by
	 * novoRegistro, and to alteracao when an existing key is loaded.
	 */
	private TipoOperacao operacao;
	private CampoValor campoId_setor;
	/**
	 * Holds only the result of the max-key query in getKey, which closes it before returning.
	 */
	private ResultSet qry; 
	private JButton btnCancelar;
    private JButton btnSalvarFechar;
    private JButton btnSalvarNovo;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JLabel jLabel8;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlTopo;
    private JTextField txtCodigo;
    private JTextField txtNome;

    /**
     * Builds three stacked panels: a header with the title, the central field panel that
     * iniciarCadastro hands to the base class, and a button bar whose buttons call the save and
     * cancel handlers.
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
        pnlBaixo = new javax.swing.JPanel();
        jSeparator5 = new javax.swing.JSeparator();
        btnSalvarFechar = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();
        btnSalvarNovo = new javax.swing.JButton();
        
        // Whenever the form itself gains focus, focus is passed on to the name field, which is the
        // only field the user types in.
        this.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
            	formFocusGained(evt);
            }
        });
        
                setLayout(new BorderLayout());

                pnlTopo.setBackground(new Color(255, 255, 255));
                pnlTopo.setPreferredSize(new Dimension(100, 23));

                jLabel8.setFont(new Font("Bitstream Vera Sans", 1, 11)); // NOI18N
                jLabel8.setText("Destinos das Viagens");

                jSeparator6.setBackground(new Color(238, 238, 238));
                jSeparator6.setForeground(new Color(0, 102, 0));
                

                GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
                pnlTopo.setLayout(pnlTopoLayout);
                pnlTopoLayout.setHorizontalGroup(
                    pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jSeparator6, GroupLayout.DEFAULT_SIZE, 397, Short.MAX_VALUE)
                    .add(pnlTopoLayout.createSequentialGroup()
                        .add(jLabel8)
                        .addContainerGap(259, Short.MAX_VALUE))
                );
                pnlTopoLayout.setVerticalGroup(
                    pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, pnlTopoLayout.createSequentialGroup()
                        .add(jLabel8)
                        .addPreferredGap(LayoutStyle.RELATED, 7, Short.MAX_VALUE)
                        .add(jSeparator6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                );

                // The header goes north, the fields take the center, and the button bar goes to
                // PAGE_END, so only the field panel grows when the form is resized.
                add(pnlTopo, BorderLayout.NORTH);

                pnlCentro.setBackground(new Color(255, 255, 255));

                jLabel3.setFont(new Font("Bitstream Vera Sans", 0, 11)); // NOI18N
                jLabel3.setText("C\u00f3digo:");

                // Read-only because its value comes from getKey, not from the user.
                txtCodigo.setEditable(false);
                txtCodigo.setFont(new Font("Bitstream Vera Sans", 0, 12)); // NOI18N
                // The component name equals the key column registered in iniciarCadastro, and
                // txtNome below carries the NOME column name in the same way.
                txtCodigo.setName("ID_VIAGEM_DESTINO");
                txtCodigo.setPreferredSize(new Dimension(128, 21));

                jLabel5.setFont(new Font("Bitstream Vera Sans", 0, 11)); // NOI18N
                jLabel5.setText("Local:");

                txtNome.setFont(new Font("Bitstream Vera Sans", 0, 12)); // NOI18N
                txtNome.setName("NOME");
                txtNome.setPreferredSize(new Dimension(67, 21));
               
                

                GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
                pnlCentro.setLayout(pnlCentroLayout);
                pnlCentroLayout.setHorizontalGroup(
                    pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCentroLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel3)
                            .add(txtCodigo, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                            .add(txtNome, GroupLayout.DEFAULT_SIZE, 373, Short.MAX_VALUE)
                            .add(jLabel5))
                        .addContainerGap())
                );
                pnlCentroLayout.setVerticalGroup(
                    pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCentroLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(jLabel3)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtCodigo, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel5)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtNome, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(17, Short.MAX_VALUE))
                );
                

                add(pnlCentro, BorderLayout.CENTER);

                pnlBaixo.setBackground(new Color(255, 255, 255));

                jSeparator5.setBackground(new Color(238, 238, 238));
                jSeparator5.setForeground(new Color(0, 102, 0));
                

                btnSalvarFechar.setBackground(new Color(204, 204, 204));
                btnSalvarFechar.setFont(new Font("Bitstream Vera Sans", 0, 11)); // NOI18N
                btnSalvarFechar.setMnemonic('F');
                btnSalvarFechar.setText("Salvar & Fechar");
                btnSalvarFechar.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                    	btnSalvarFecharActionPerformed(evt);
                    }
                });

                btnCancelar.setBackground(new Color(204, 204, 204));
                btnCancelar.setFont(new Font("Bitstream Vera Sans", 0, 11)); // NOI18N
                btnCancelar.setMnemonic('C');
                btnCancelar.setText("Cancelar");
                btnCancelar.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                    	btnCancelarActionPerformed(evt);
                    }
                });

                btnSalvarNovo.setBackground(new Color(204, 204, 204));
                btnSalvarNovo.setFont(new Font("Bitstream Vera Sans", 0, 11)); // NOI18N
                btnSalvarNovo.setMnemonic('O');
                btnSalvarNovo.setText("Salvar & Novo");
                btnSalvarNovo.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                    	btnSalvarNovoActionPerformed(evt);
                    }
                });

                GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
                pnlBaixo.setLayout(pnlBaixoLayout);
                pnlBaixoLayout.setHorizontalGroup(
                    pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 397, Short.MAX_VALUE)
                    .add(pnlBaixoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(btnSalvarNovo)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(btnSalvarFechar)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(36, Short.MAX_VALUE))
                );
                pnlBaixoLayout.setVerticalGroup(
                    pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlBaixoLayout.createSequentialGroup()
                        .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(btnSalvarFechar)
                            .add(btnCancelar)
                            .add(btnSalvarNovo))
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                );

                add(pnlBaixo, BorderLayout.PAGE_END);
    }
    private void formFocusGained(java.awt.event.FocusEvent evt) {
    	txtNome.requestFocus();

    }
    
    private void btnSalvarNovoActionPerformed(ActionEvent evt) {
        salvarRegistro(true);
    }
    private void btnCancelarActionPerformed(ActionEvent evt) {
        cancelar();
    }
    private void btnSalvarFecharActionPerformed(ActionEvent evt) {
        salvarRegistro(false);
    }
    /**
     * Pass null for valorChavePrimaria to create a new destination, or the key values of an
     * existing row to edit it.
     */
    public ViagemDestinoCad(Acesso acesso, String[] valorChavePrimaria) {
        super(acesso);
        this.acesso= acesso;
        // Must run before iniciarCadastro, which registers pnlCentro and writes into txtCodigo; if
        // the components were not built yet, those calls would hit null fields.
        initComponents();
        iniciarCadastro(valorChavePrimaria);
    }
    
    private void iniciarCadastro(String[] valorChavePrimaria) {
    	super.setTabela("FROTA_VIAGEM_DESTINO");
        // The key is registered as VARCHAR even though getKey builds it from an integer maximum,
        // so the generated number travels as text.
        super.getChavePrimaria().addCampo("ID_VIAGEM_DESTINO", Types.VARCHAR, null);
        super.setValor(valorChavePrimaria);
        super.addContainer(pnlCentro);
        
        // A null key means a new row, and the code is filled from getKey at once so it shows
        // before the first save. With a key, preencherCampos(true) loads the existing row into the
        // fields instead.
        if (valorChavePrimaria == null) {
            operacao = TipoOperacao.insercao;
            txtCodigo.setText(getKey());
            txtNome.requestFocus();
       } else {
            operacao = TipoOperacao.alteracao;
            super.preencherCampos(true);
       }
        
    }

	/**
	 * Closes without saving; through fechar the callback still runs.
	 */
	private void cancelar() {
    	fechar();
    }

	@Override
	protected void antesInserir() {
		
		
	}

    /**
     * inserirNovo true keeps the form open for another entry (Salvar & Novo); false closes it
     * (Salvar & Fechar).
     */
    public void salvarRegistro(boolean inserirNovo) {
    	// When validation fails, the method returns before any SQL runs, and the transaction is
    	// left untouched.
    	if (!permitirSalvar())
    		return;
    	
        int registrosAfetados= 0;        

		try {
			// Both branches send the base class's generated SQL through acesso on the same
			// transaction and keep the row count it returns.
			switch (operacao) {
	        case insercao:
	        	String sql= super.gerarSqlInsercao();
	            registrosAfetados= acesso.executarUpdate(super.getTransacao(), sql);
	            break;
	        case alteracao:
	    		sql= super.gerarSqlAlteracao();
	            registrosAfetados= acesso.executarUpdate(super.getTransacao(), sql);
	    		break;
	        }
	
	        // Commit happens only when exactly one row was affected. Zero rows raises an error,
	        // and more than one rolls back and raises too; either exception lands in the catch
	        // below, which rolls back again and reports the failure.
	        if (registrosAfetados == 0)
	            throw new Exception("O registro não foi salvo.", null);
	        else if (registrosAfetados == 1)
	            super.getTransacao().commit();
	        else if (registrosAfetados > 1) {
	        	super.getTransacao().rollback();
	            throw new Exception("Múltiplos registros afetados.");
	        }
			} catch (Exception e) {
				// The rollback is wrapped on its own, so a failure there is only printed and the
				// original error still reaches the user through Util.erro.
				try {super.getTransacao().rollback();}
				catch (Exception ex) {ex.printStackTrace();}
				Util.erro("Falha ao salvar registro.", e);
				return;
			}
		
        // This step runs only after a successful save; the catch above returns.
        if (inserirNovo)
        	novoRegistro();
        else
            fechar();
    }
    
    /**
     * Resets the form for a further insertion after a committed save.
     */
    private void novoRegistro() {
        operacao= operacao.insercao;
        // Clearing the key value stops the next save from reusing the row that was just inserted.
        super.setValor(null);
        Util.limparCampos(pnlCentro);
        // A fresh transaction is opened because the previous one was committed. getKey below reads
        // through getTransacao(), so calling it after this line makes it query through the new
        // transaction.
        super.novaTransacao();
        txtNome.requestFocus();
        // For example, if the row just saved was 7 and it is now the highest, the field shows 8.
        this.txtCodigo.setText(getKey());
    }
    
    /**
     * Also reached from Cancelar, so the callback runs whether or not anything was saved.
     */
    public void fechar() {
    	super.fechar();
    	if (callback != null)
    		callback.acao();
    }
    
    /**
     * Only an empty name blocks saving; a name made only of spaces has a non-zero length and
     * passes. On failure the user is warned and focus returns to the name field.
     */
    private boolean permitirSalvar() {
    	if (txtNome.getText().length() == 0) {
    		Util.mensagemAlerta("É necessario digitar um local de destino para a viagem");
    		txtNome.requestFocus();
			return false;
    	}
    	else {
    		return true;
    	}
	}
    
    public Callback getCallback() {
		return callback;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}
	
	/**
	 * Proposes the next code as the current maximum plus one, so a maximum of 41 gives "42". It
	 * runs on the form's current transaction.
	 */
	public String getKey() {
        try {
        	String sql= 
        		"select max(ID_VIAGEM_DESTINO) from FROTA_VIAGEM_DESTINO";
        	qry= getTransacao().createStatement().executeQuery(sql);
            qry.next();
            // On an empty table, max returns SQL NULL, which getInt reads as 0, so the first code
            // is "1".
            String s = Integer.toString(qry.getInt(1) + 1);
            // Closing the statement also closes its result set, so the following close has nothing
            // left to do. Any SQL failure in this method is rethrown unchecked, so callers such as
            // iniciarCadastro and novoRegistro receive a RuntimeException.
            qry.getStatement().close();
            qry.close();
            return s;
		} catch (Exception e) {
			throw new java.lang.RuntimeException(e);
		}
	}


}
