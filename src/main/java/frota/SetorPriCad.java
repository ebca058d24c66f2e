/*
 * Edits one row of FROTA_UNIDADE, keyed by ID_UNIDADE, inside a ModeloCadastro panel that holds
 * the table name, the key, the bound field container and the database transaction. The constructor
 * builds the widgets. It then picks insert mode for a null key, filling the code field with the
 * next number, or update mode for a given key. Buttons, the F3/F4/F5 hooks and Enter in the name
 * field all lead into salvarRegistro or cancelar. A save runs one generated SQL statement on the
 * shared transaction and commits only when exactly one row changed; it then either resets the form
 * for another insert, or refreshes the main window's sector combo and closes, firing the optional
 * callback.
 */
package frota;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.ModeloCadastro;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

@SuppressWarnings("serial")
public class SetorPriCad extends ModeloCadastro
{
	/**
	 * Optional hook run by fechar after the panel closes; it stays null unless setCallback is
	 * called.
	 */
	private Callback callback;
	private Acesso acesso;
	/**
	 * Set in iniciarCadastro and reset by novoRegistro; salvarRegistro switches on it to choose
	 * between the generated INSERT and UPDATE.
	 */
	private TipoOperacao operacao;
    /**
     * Holds the result set of the last getKey query.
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
	 * Builds three stacked panels: a header strip, the code and name fields, and a button bar. It
	 * must run before iniciarCadastro, which registers pnlCentro and writes into txtCodigo.
	 */
	private void initComponents()
	{
		pnlTopo = new JPanel();
		jLabel8 = new JLabel();
		jSeparator6 = new JSeparator();
		pnlCentro = new JPanel();
		jLabel3 = new JLabel();
		txtCodigo = new JTextField();
		jLabel5 = new JLabel();
		txtNome = new JTextField();
		pnlBaixo = new JPanel();
		jSeparator5 = new JSeparator();
		btnSalvarFechar = new JButton();
		btnCancelar = new JButton();
		btnSalvarNovo = new JButton();

		// When the panel itself receives focus, focus is passed on to the name field, the only
		// editable input.
		addFocusListener(
			new FocusAdapter()
			{
				public void focusGained(FocusEvent evt)
				{
					formFocusGained(evt);
				}
			}
		);

		setLayout(new BorderLayout());

        pnlTopo.setBackground(new Color(255, 255, 255));
        pnlTopo.setPreferredSize(new Dimension(100, 23));

        jLabel8.setFont(new Font("Bitstream Vera Sans", 1, 11));
        jLabel8.setText("Dados do Setor Prim\u00e1rio");

        jSeparator6.setBackground(new Color(238, 238, 238));
        jSeparator6.setForeground(new Color(0, 102, 0));

        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
            pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator6, GroupLayout.DEFAULT_SIZE, 437, Short.MAX_VALUE)
            .add(pnlTopoLayout.createSequentialGroup()
            .add(jLabel8)
            .addContainerGap(282, Short.MAX_VALUE))
        );
        pnlTopoLayout.setVerticalGroup(
            pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(2, pnlTopoLayout.createSequentialGroup()
            .add(jLabel8)
            .addPreferredGap(LayoutStyle.RELATED, 7, Short.MAX_VALUE)
            .add(jSeparator6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        add(pnlTopo, BorderLayout.NORTH);

        pnlCentro.setBackground(new Color(255, 255, 255));

        jLabel3.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel3.setText("C\u00f3digo:");

        // The code is never typed: it comes from getKey for new rows, or from the stored row on
        // update.
        txtCodigo.setEditable(false);
        txtCodigo.setFont(new Font("Bitstream Vera Sans", 0, 12));
        // Component names match the column names ID_UNIDADE and NOME of FROTA_UNIDADE, the table
        // and key column set in iniciarCadastro.
        txtCodigo.setName("ID_UNIDADE");
        txtCodigo.setPreferredSize(new Dimension(128, 21));

        jLabel5.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel5.setText("Nome:");

        txtNome.setFont(new Font("Bitstream Vera Sans", 0, 12));
        txtNome.setName("NOME");
        txtNome.setPreferredSize(new Dimension(67, 21));
        // Enter in the name field saves and starts a new record, the same as F3; other keys are
        // left to the field.
        txtNome.addKeyListener(
			new KeyAdapter()
			{
				public void keyPressed(KeyEvent evt)
				{
					txtNomeKeyPressed(evt);
				}
			}
		);

        GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
            .addContainerGap()
            .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jLabel3)
            .add(txtCodigo, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
            .add(txtNome, GroupLayout.DEFAULT_SIZE, 413, Short.MAX_VALUE)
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
            .addContainerGap(24, Short.MAX_VALUE))
        );

        add(pnlCentro, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator5.setBackground(new Color(238, 238, 238));
        jSeparator5.setForeground(new Color(0, 102, 0));

        btnSalvarFechar.setBackground(new Color(204, 204, 204));
        btnSalvarFechar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.setText("Salvar & Fechar - F4");
        btnSalvarFechar.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					btnSalvarFecharActionPerformed(evt);
				}
			}
		);

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar - F5");
        btnCancelar.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					btnCancelarActionPerformed(evt);
				}
			}
		);

        btnSalvarNovo.setBackground(new Color(204, 204, 204));
        btnSalvarNovo.setFont(new Font("Bitstream Vera Sans", 0, 11));
        btnSalvarNovo.setMnemonic('O');
        btnSalvarNovo.setText("Salvar & Novo - F3");
        btnSalvarNovo.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					btnSalvarNovoActionPerformed(evt);
				}
			}
		);

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 437, Short.MAX_VALUE)
            .add(pnlBaixoLayout.createSequentialGroup()
            .addContainerGap()
            .add(btnSalvarNovo)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(btnSalvarFechar)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(btnCancelar)
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
            .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
            .add(btnSalvarFechar)
            .add(btnSalvarNovo)
            .add(btnCancelar))
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        add(pnlBaixo, BorderLayout.PAGE_END);
	}

	private void formFocusGained(FocusEvent evt)
	{
		txtNome.requestFocus();
	}

	private void btnSalvarNovoActionPerformed(ActionEvent evt)
	{ 
		eventoF3();
	}

	private void btnCancelarActionPerformed(ActionEvent evt)
	{ 
		eventoF5();
	}

	private void btnSalvarFecharActionPerformed(ActionEvent evt)
	{ 
		eventoF4();
	}

	private void txtNomeKeyPressed(KeyEvent evt)
	{ 
		if(evt.getKeyCode() == KeyEvent.VK_ENTER)
			eventoF3();
	} 
	
	/**
	 * A null valorChavePrimaria opens the form for insertion; otherwise it holds the ID_UNIDADE of
	 * the row to edit.
	 */
	public SetorPriCad(Acesso acesso, String[] valorChavePrimaria)
	{
		super(acesso);
		this.acesso = acesso;

		initComponents();
		iniciarCadastro(valorChavePrimaria);
	}

	//---------Eventos do atalho do teclado--------------------------------------------------
	protected void eventoF3()
	{
		// Passing true keeps the form open for another insert after saving; eventoF4 passes false
		// to close instead, and eventoF5 closes without saving.
		salvarRegistro(true);
	}

	protected void eventoF4()
	{
		salvarRegistro(false);
	}

	protected void eventoF5()
	{
		cancelar();
	}
	//---------------------------------------------------------------------------------------

	private void iniciarCadastro(String[] valorChavePrimaria)
	{
		// Registers the table, its single VARCHAR key column with its value, and the panel whose
		// fields are read and written, before the mode is chosen.
		super.setTabela("FROTA_UNIDADE");
		super.getChavePrimaria().addCampo("ID_UNIDADE", Types.VARCHAR, null);
		super.setValor(valorChavePrimaria);
		super.addContainer(pnlCentro);

		// Example: new SetorPriCad(acesso, null) gets insert mode and shows "8" when the highest
		// ID_UNIDADE is 7, while passing {"3"} opens row 3 in update mode.
		if(valorChavePrimaria == null)
		{
			operacao = TipoOperacao.insercao;
			txtCodigo.setText(getKey());
			txtNome.requestFocus();
		}
		else
		{
			operacao = TipoOperacao.alteracao;
			super.preencherCampos(true);
		}
	}

	private void cancelar()
	{
		fechar();
	}

	public void salvarRegistro(boolean inserirNovo)
	{
		// An empty name stops the save here with a warning, before any SQL runs.
		if(!permitirSalvar())
			return;

		int registrosAfetados = 0;
		try
		{
			// Both branches send the SQL built by ModeloCadastro through acesso on the same
			// transaction and keep the affected row count.
			switch(operacao)
			{
				case insercao:
					String sql = super.gerarSqlInsercao();
					registrosAfetados = acesso.executarUpdate(getTransacao(), sql);
				break;
				case alteracao:
					sql = super.gerarSqlAlteracao();
					registrosAfetados = acesso.executarUpdate(getTransacao(), sql);
				break;
			}

			// Exactly one row must change: 0 rows is treated as a failure, 1 commits, and more
			// than 1 is rolled back and reported as an error.
			if(registrosAfetados == 0)
				throw new Exception("O registro não foi salvo.", null);
			else
			if(registrosAfetados == 1)
				getTransacao().commit();
			else
			if(registrosAfetados > 1)
			{
				getTransacao().rollback();
				throw new Exception("Múltiplos registros afetados.");
			}
		}
		catch(Exception e)
		{
			// Every failure in the block above, including the two exceptions thrown there, rolls
			// back and shows an error. The method then returns with the form still open and its
			// data kept.
			try
			{
				getTransacao().rollback();
			}
			catch(Exception ex)
			{
				// A failed rollback is only printed, so the original error still reaches the user.
				ex.printStackTrace();
			}
			Util.erro("Falha ao salvar registro.", e);
			return;
		}

		// Reached only after a commit.
		if(inserirNovo)
			novoRegistro();
		else
		{
    		// Refreshes the sector combo on the main window so the saved row appears there before
    		// this panel closes.
    		Global.principal.preencherComboSetorPri();
			fechar();
		}
	}

	private void novoRegistro()
	{
		// Switches back to insert mode with no key value and empty fields, so the next save is an
		// INSERT even if this form began as an update.
		operacao = TipoOperacao.insercao;
		super.setValor(null);
		Util.limparCampos(pnlCentro);
		// A new transaction is opened before getKey, which queries through getTransacao(), so the
		// just-committed row counts in the max: after saving 8, the field shows 9.
		novaTransacao();
        txtNome.requestFocus();
        txtCodigo.setText(getKey());
	}

	public void fechar()
	{
		// Closes through the superclass first, then runs the callback so the caller can restore
		// its own view.
		super.fechar();
		if(callback != null)
			callback.acao();
	}

	private boolean permitirSalvar()
	{       
		// Only an empty string is refused; a name made of spaces passes.
		if(txtNome.getText().length() == 0)
		{
			Util.mensagemAlerta("É necessario digitar um nome para o setor");
			return false;
		}
		
	    return true;
	}
	
    public Callback getCallback()
    {
        return callback;
    }

    public void setCallback(Callback callback)
    {
        this.callback = callback;
    }
    
    /**
     * Returns the highest ID_UNIDADE plus one as text, read through the current transaction.
     */
    public String getKey()
	{
		Statement stmt = null;
		try
		{
			String sql = "select max(ID_UNIDADE) from FROTA_UNIDADE";
			stmt = getTransacao().createStatement();
			qry = stmt.executeQuery(sql);
			qry.next();
			String s;
			// An empty table yields SQL NULL, which getInt reads as 0, so the first key is "1";
			// with a maximum of 41 the result is "42".
			s = Integer.toString(qry.getInt(1) + 1);
			// On success the statement behind qry is closed along with the result set; on failure
			// only stmt is closed and the error is rethrown unchecked, so callers see a
			// RuntimeException.
			qry.getStatement().close();
			qry.close();
			return s;
		}
		catch (Exception e)
		{
			if(stmt != null)
			{
				try
				{
					stmt.close();
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
			throw new RuntimeException(e);
		}
	}
}
