/*
 * Lists active vehicles with due or overdue maintenance items in a search grid, and lets the user
 * open the matching edit form for a selected row. getGridSql joins up to nine pendency queries
 * (licensing, insurance, tires, oil, fees, fines, extinguisher, timing belt, service). Each query
 * is narrowed by the search clause in sql2, and the type search turns on single queries through
 * buscaCompleta and filtragem, which buscarPressionado sets before asking the base class to
 * refresh. alterar reads the row's type text and opens one form in place of the grid through
 * cadastro_geral or cadastro. Each form's callback removes it, shows the grid again and reloads
 * it.
 */
package frota;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JFrame;

public class ManutPrevent extends ModeloAbstratoBusca
{
	private Callback callback;
    private Acesso acesso;
	private String login, id_aplicativo;
	private boolean administrador;
	/**
	 * Extra WHERE text added to every pendency query, built by buscarPressionado; it may hold the
	 * #CODIGO2# placeholder, which getGridSql replaces per query.
	 */
	private String sql2 ="";
	/**
	 * True means all nine pendency queries are joined; false means only those whose filtragem flag
	 * is false are used.
	 */
	private boolean buscaCompleta = true;
	/**
	 * One flag per pendency query, in the same order as the numbered queries in getGridSql (0
	 * licensing … 8 service); false marks the query to run when buscaCompleta is false.
	 */
	private boolean[] filtragem = {true,true,true,true,true,true,true,true,true};
	
	
	public ManutPrevent(Acesso acesso,  Callback callback, String login, String id_aplicativo, 
    		boolean administrador)
	{		
		super( acesso, "Veiculos com pendências");

		// Focus that reaches this panel is passed on to the search field, so typing starts a
		// search at once.
		addFocusListener(new FocusAdapter()
                {
                    public void focusGained(FocusEvent e)
                    {
                        txtBuscar.requestFocus();
                    }
                });
		
		this.login             = login;
		this.callback          = callback;
		this.id_aplicativo     = id_aplicativo;
		this.administrador     = administrador;
		this.acesso            = acesso;
		super.lblExcluir.setVisible(false);
		super.lblIncluir.setVisible(false);

		// Formats only the sixth grid column (index 5, "Pendência"). A value is converted through
		// Util.parseSqlToBrDate only when SimpleDateFormat can parse a yyyy-MM-dd date at its
		// start; values such as an oil-change kilometre gap "400" or a tire position fail the
		// parse and are shown unchanged.
		super.addExternalFilter(new EddyTableModel.ExternalFilter()
        {
            public Object filter(EddyTableModel eddyTableModel, Object object, int row, int column)
            {
            		if (column == 5)
            		{
            			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
            			try {
							sf.parse(object.toString());
							return Util.parseSqlToBrDate(object); 
						} catch (ParseException e) {
						}            			
            		}
                    return object;
            }
        });
		
		// Runs after the external filter is installed, so the first load already uses the date
		// formatting.
		preencherGrid();
		
	}

	/**
	 * F6 closes the panel through fechar when the exit label is shown; otherwise it disposes the
	 * enclosing window, which must be a JFrame for the cast to work.
	 */
	protected void eventoF6() {
		if (super.lblSair.isVisible())
			fechar();
		else
			((JFrame)this.getTopLevelAncestor()).dispose();
	}

	@Override
	protected void buscarPressionado()
	{
		// A previous type search may have cleared one flag; all flags go back to true first so
		// that at most one query is ever selected at a time.
		if (!buscaCompleta)
		{
			buscaCompleta = true;
			for (int i = 0; i < 9 ; i++)
				filtragem[i] = true;
		}
		
		if (super.txtBuscar.getText().length() > 0)
		{
			// Filter index 0 is the vehicle code: the text is accepted only if it parses as an
			// Integer, so "12a" shows an alert and clears the field.
			if (super.txtFiltrar.getSelectedIndex() == 0)
			{
				try { new Integer(super.txtBuscar.getText());
				 	  sql2 = " and frota_veiculo.id_veiculo="+super.txtBuscar.getText(); }
				catch(Exception e){
					Util.mensagemAlerta("Codigo incorreto!");
					txtBuscar.setText("");
				}
			}
			else if (super.txtFiltrar.getSelectedIndex() == 1)
			{
				// Filter index 1 compares against the #CODIGO2# placeholder, which only the fee
				// and fine queries turn into their own id column; in the others it becomes
				// cast(null as integer), and a comparison with null matches no rows there.
				try { new Integer(super.txtBuscar.getText());
				 	  sql2 = " and #CODIGO2#="+super.txtBuscar.getText(); }
				catch(Exception e){
					Util.mensagemAlerta("Codigo incorreto!");
					txtBuscar.setText("");
				}
			}
			else if (super.txtFiltrar.getSelectedIndex() == 2) sql2 = " and upper(frota_veiculo.nome) like upper('%"+super.txtBuscar.getText().replace("'", "''")+"%') ";
			else if (super.txtFiltrar.getSelectedIndex() == 3) sql2 = " and upper(frota_veiculo.placa) like upper('%"+super.txtBuscar.getText().replace("'", "''")+"%') ";
			else if (super.txtFiltrar.getSelectedIndex() == 4) //tipo
			{
				// Checks run in this order and stop at the first keyword found, so "troca de pneu"
				// selects the tire query (index 2), not the oil query. Text with no keyword sets
				// buscaCompleta back to true and all queries run.
				buscaCompleta = false;
				String busca = txtBuscar.getText().toUpperCase();
				if (busca.contains("LICENCIAMENTO")) filtragem[0] = false;
				else if (busca.contains("SEGURO")) filtragem[1] = false;
				else if (busca.contains("PNEU")) filtragem[2] = false;
				else if (busca.contains("TROCA")) filtragem[3] = false;
				else if (busca.contains("TAXA")) filtragem[4] = false;
				else if (busca.contains("MULTA")) filtragem[5] = false;
				else if (busca.contains("EXTINTOR")) filtragem[6] = false;
				else if (busca.contains("CORREIA")) filtragem[7] = false;
				else if (busca.contains("REVIS")) filtragem[8] = false;
				else buscaCompleta = true;
			}
		}
		else
			sql2 ="";
			
		// The search field is cleared after every search; the criterion lives on only in sql2 and
		// the flags until the next search.
		super.txtBuscar.setText("");
		super.atualizarGrid();
	}
	
	protected String condicoesSqlGrid() {
		return null;
	}

	/**
	 * Insert is hidden in the constructor; any call falls back to editing the selected row.
	 */
	protected void inserir()
    {
        alterar();
    }

    protected void alterar()
    {
        // The base class returns the selected row's key values, or null when no row is selected.
        String[] chave = getChaveSelecao();
        if (chave == null)
        {
            Util.mensagemInformacao("Selecione um item!");
            return;
        }
        // Quotes are stripped so the vehicle code can be parsed as an Integer and concatenated
        // into the max() queries below as a bare number.
        chave[0]       = chave[0].replace("'","");
        // Cell 4 holds the type text written by getGridSql ("PNEU", "TROCA DE OLEO", "MULTA", …);
        // the contains checks below pick the form from it.
        String texto = super.getEddyTableModel().getRow(super.getPosicaoSelecao()).getCell(4).getData().toString();
	        	
        if (texto.contains("PNEU"))
        {
        	new VeiculoPneuTroca_1(acesso, new Integer(chave[0]));
        }
        else if (texto.contains("TROCA DE OLEO"))
        	cadastro_geral(chave, 1);
        else if (texto.contains("MULTA"))
        {
        	// Fines and fees open by their own id, which getGridSql puts in cell 1 ("Código 02"),
        	// not by the vehicle code.
        	String[] nova_chave = { getEddyTableModel().getRow(super.getPosicaoSelecao()).getCell(1).getData().toString() };
        	cadastro_geral(nova_chave, 2);
        }
        else if (texto.contains("TAXA"))
        {
        	String[] nova_chave = { getEddyTableModel().getRow(super.getPosicaoSelecao()).getCell(1).getData().toString() };
        	cadastro_geral(nova_chave, 3);
        }
        else if (texto.contains("CORREIA"))
        {
        	try {
	        	// The timing-belt form opens the vehicle's most recent record, taken as the
	        	// highest id. With no record the max is NULL, and getInt returns 0, so the key
	        	// becomes "0".
	        	ResultSet qry = acesso.getConexao().createStatement().executeQuery("select max(id_troca_correia) from frota_troca_correia where id_veiculo="+chave[0]);
	    		qry.next();
	    		String[] nova_chave = { new Integer(qry.getInt(1)).toString() }; 
	    		qry.getStatement().close();
	    		qry.close();
	    		cadastro_geral(nova_chave, 4);
        	}
        	catch (Exception e) 
        	{
        	}
        }
        else if (texto.contains("EXTINTOR"))
        {
        	try {
	        	// Same latest-record lookup as the belt case, on the extinguisher table.
	        	ResultSet qry = acesso.getConexao().createStatement().executeQuery("select max(id_troca_extintor) from frota_troca_extintor where id_veiculo="+chave[0]);
	    		qry.next();
	    		String[] nova_chave = { new Integer(qry.getInt(1)).toString() };   		
	    		qry.getStatement().close();
	    		qry.close();
	    		cadastro_geral(nova_chave, 5);
        	}
        	catch (Exception e) 
        	{
        	}
        }
        else if (texto.contains("REVISÃO"))
        {
        	try {
	        	// Same latest-record lookup, on the service table.
	        	ResultSet qry = acesso.getConexao().createStatement().executeQuery("select max(id_revisao) from frota_revisao where id_veiculo="+chave[0]);
	    		qry.next();
	    		String[] nova_chave = { new Integer(qry.getInt(1)).toString() };   		
	    		qry.getStatement().close();
	    		qry.close();
	    		cadastro_geral(nova_chave, 6);
        	}
        	catch (Exception e) 
        	{
        	}
        }
        else if (chave == null)
            Util.mensagemInformacao("Selecione um item!");
        else
            cadastro(ModeloCadastro.TipoOperacao.alteracao, chave);

        // Reloads the grid right after opening the form; the form's callback reloads it again when
        // it closes.
        super.atualizarGrid();
    }
	
	/**
	 * Opens one edit form inside this panel in place of the grid: 1 oil change, 2 fine, 3 fee, 4
	 * timing belt, 5 extinguisher, 6 service; any other value does nothing. Each callback undoes
	 * the swap: it removes the form, shows the grid, reloads it and places focus.
	 */
	private void cadastro_geral(String[] chave, int tipo)
	{
		if (tipo == 1) //troca
		{
			final OleoTrocaCad cad = new OleoTrocaCad(acesso, chave, false);
	    	cad.setCallback(new Callback()
	        {
	            public void acao()
	            {
	            	remove(cad);
	                exibirGrid(true);
	                preencherGrid();
	                // getSelectedRow is -1 with no selection, which sends focus to the search field;
	                // any selected row sends it to the table.
	                if (tblListagem.getSelectedRow() != -1)
	                    tblListagem.requestFocus();
	                else
	                    txtBuscar.requestFocus();
	            }
	        });
			// The grid is hidden before the form is added, so only the form is visible until its
			// callback runs.
			exibirGrid(false);
	        add(cad);
	        cad.setVisible(true);
	        cad.requestFocus();
		}
		else if (tipo == 2) //multa
		{
			final MultaCad cad = new MultaCad(acesso, chave);
	    	cad.setCallback(new Callback()
	        {
	            public void acao()
	            {
	            	remove(cad);
	                exibirGrid(true);
	                preencherGrid();
	                if (tblListagem.getSelectedRow() != -1)
	                    tblListagem.requestFocus();
	                else
	                    txtBuscar.requestFocus();
	            }
	        });
			exibirGrid(false);
	        add(cad);
	        cad.setVisible(true);
	        cad.requestFocus();
		}
		else if (tipo == 3) //taxa
		{
			final TaxaCad cad = new TaxaCad(acesso, chave);
	    	cad.setCallback(new Callback()
	        {
	            public void acao()
	            {
	            	remove(cad);
	                exibirGrid(true);
	                preencherGrid();
	                if (tblListagem.getSelectedRow() != -1)
	                    tblListagem.requestFocus();
	                else
	                    txtBuscar.requestFocus();
	            }
	        });
			exibirGrid(false);
	        add(cad);
	        cad.setVisible(true);
	        cad.requestFocus();
		}
		else if (tipo == 4) //correia
		{
			final TrocaCorreiaCad cad = new TrocaCorreiaCad(acesso, chave);
	    	cad.setCallback(new Callback()
	        {
	            public void acao()
	            {
	            	remove(cad);
	                exibirGrid(true);
	                preencherGrid();
	                if (tblListagem.getSelectedRow() != -1)
	                    tblListagem.requestFocus();
	                else
	                    txtBuscar.requestFocus();
	            }
	        });
			exibirGrid(false);
	        add(cad);
	        cad.setVisible(true);
	        cad.requestFocus();
		}
		else if (tipo == 5) //extintor
		{
			final TrocaExtintorCad cad = new TrocaExtintorCad(acesso, chave);
	    	cad.setCallback(new Callback()
	        {
	            public void acao()
	            {
	            	remove(cad);
	                exibirGrid(true);
	                preencherGrid();
	                if (tblListagem.getSelectedRow() != -1)
	                    tblListagem.requestFocus();
	                else
	                    txtBuscar.requestFocus();
	            }
	        });
			exibirGrid(false);
	        add(cad);
	        cad.setVisible(true);
	        cad.requestFocus();
		}
		else if (tipo == 6) //revisão
		{
			final RevisaoCad cad = new RevisaoCad(acesso, chave);
	    	cad.setCallback(new Callback()
	        {
	            public void acao()
	            {
	            	remove(cad);
	                exibirGrid(true);
	                preencherGrid();
	                if (tblListagem.getSelectedRow() != -1)
	                    tblListagem.requestFocus();
	                else
	                    txtBuscar.requestFocus();
	            }
	        });
			exibirGrid(false);
	        add(cad);
	        cad.setVisible(true);
	        cad.requestFocus();
		}
		
	}
	
	/**
	 * Opens the vehicle form in place of the grid; for an insertion the key is dropped so the form
	 * starts empty.
	 */
	protected void cadastro(ModeloCadastro.TipoOperacao operacao, String[] chave)
    {
        if (operacao == ModeloCadastro.TipoOperacao.insercao)
            chave = null;

        final VeiculoCad cad = new VeiculoCad(acesso, chave);
        cad.setCallback(new Callback()
        {
            public void acao()
            {
            	remove(cad);
                exibirGrid(true);
                preencherGrid();
                if(tblListagem.getSelectedRow() != -1)
                	tblListagem.requestFocus();
                else
                	txtBuscar.requestFocus();
            }
        });

        exibirGrid(false);
        add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

	/**
	 * Table name given to the base class; the grid rows themselves come from getGridSql.
	 */
	protected String getTabela() {
		return "FROTA_VEICULO";
	}

	/**
	 * Six headings for the first six columns each query selects; the seventh selected value, the
	 * sector name, has no heading here.
	 */
	protected String[] getGridColunas() {
		return new String[] { "Código 01", "Código 02", "Nome", "Placa", "Tipo", "Pendência" };	}

	protected String getGridSql() {	
			// Built from nothing on every call, so each refresh reflects the current sql2, flags
			// and configuration.
			String sql = "";
			String sql_almoxarifado ="";
			// With Conf_AssociarFrotaAlmoxarifado == 1, non-administrators only see vehicles of their own
			// stock and organ.
			if ((Global.confCad[Constants.Conf_AssociarFrotaAlmoxarifado] == 1) && (!Global.administrador))
				sql_almoxarifado = " and frota_veiculo.id_estoque = "+Global.id_estoque+" and frota_veiculo.id_orgao = "+Util.quotarStr(Global.Orgao.id)+" ";

			// Every query yields the same seven columns: vehicle code, second code (fee or fine
			// id, otherwise ''), name, plate, type text, pendency value, sector. UNION merges
			// identical rows. Each margin comes from Global.confCad; date margins go through
			// addDias, for example a licensing margin of 30 keeps vehicles whose expiry falls
			// within 30 days from today or earlier.
			if (buscaCompleta)
			{
				// 1 - licenciamento
				sql += "SELECT ID_VEICULO,'', frota_veiculo.NOME, PLACA, 'LICENCIAMENTO', ''||VCT_LICENCIAMENTO, frota_VEICULO_setor.nome " +
					   "FROM FROTA_VEICULO " +
					   "LEFT JOIN FROTA_VEICULO_SETOR on FROTA_VEICULO.ID_SETOR=FROTA_VEICULO_SETOR.ID_VEICULO_SETOR " + 
					   "where FROTA_VEICULO.VCT_LICENCIAMENTO<="+addDias(Global.confCad[Constants.Conf_MargemLicenciamento])+" and frota_veiculo.ativo=1 "+sql_almoxarifado+sql2;
				// 2 - seguro
				sql += " UNION SELECT FROTA_VEICULO.ID_VEICULO, '', frota_veiculo.NOME, PLACA, 'SEGURO', ''||VCT_SEGURO, FROTA_VEICULO_SETOR.NOME " +
					   "FROM FROTA_VEICULO " +
					   "LEFT JOIN FROTA_VEICULO_SETOR on FROTA_VEICULO.ID_SETOR=FROTA_VEICULO_SETOR.ID_VEICULO_SETOR " +
					   "where VCT_SEGURO<"+addDias(Global.confCad[Constants.Conf_MargemSeguro])+" and frota_veiculo.ativo=1 "+sql_almoxarifado+sql2;

				// 3 - pneu
				sql += " UNION SELECT FROTA_VEICULO.ID_VEICULO, '', frota_veiculo.NOME, PLACA, 'PNEU         ', ''||POSICAO_DESC, FROTA_VEICULO_SETOR.NOME " +
						"FROM FROTA_VEICULO " +
						"left join frota_vei_pneu on frota_veiculo.id_veiculo=frota_vei_pneu.id_veiculo " +
						"left join frota_pneu on frota_vei_pneu.id_pneu=frota_pneu.id_pneu " +
						"left join frota_pneu_marca on frota_pneu_marca.id_pneu_marca = frota_pneu.id_pneu_marca " +
						"LEFT JOIN FROTA_VEICULO_SETOR ON FROTA_VEICULO.ID_SETOR=FROTA_VEICULO_SETOR.ID_VEICULO_SETOR " +
						"WHERE (frota_pneu.km_rodados+"+Global.confCad[Constants.Conf_MargemPneu]+")>=frota_pneu_marca.duracao and frota_vei_pneu.uso=1 and frota_veiculo.ativo=1 "+sql_almoxarifado+sql2;
				// 4 - troca de óleo
				sql += " UNION SELECT FROTA_VEICULO.ID_VEICULO, '',frota_veiculo.NOME, PLACA, 'TROCA DE OLEO', ''||( max(frota_oleo_troca.proxima_troca)-max(frota_consumo.km_atual)), FROTA_VEICULO_SETOR.NOME " +
						"FROM FROTA_VEICULO " +
						"LEFT JOIN FROTA_OLEO_TROCA ON FROTA_VEICULO.ID_VEICULO=FROTA_OLEO_TROCA.ID_VEICULO " +
						"LEFT JOIN FROTA_CONSUMO ON FROTA_CONSUMO.ID_VEICULO=FROTA_VEICULO.ID_VEICULO " +
						"LEFT JOIN FROTA_VEICULO_SETOR ON FROTA_VEICULO.ID_SETOR=FROTA_VEICULO_SETOR.ID_VEICULO_SETOR " +
						"WHERE FROTA_VEICULO.ATIVO = 1"+sql_almoxarifado+sql2+" GROUP BY 1,2,3,4,5,7 HAVING ( (MAX(FROTA_CONSUMO.KM_ATUAL)+"+Global.confCad[Constants.Conf_MargemTrOleo]+")>=MAX(FROTA_OLEO_TROCA.PROXIMA_TROCA))";
				// 5 - taxa
				sql += " UNION SELECT frota_veiculo.id_veiculo, ''||FROTA_TAXA.ID_TAXA, frota_veiculo.NOME, PLACA, 'TAXA', ''||DATA, FROTA_VEICULO_SETOR.NOME " +
						"FROM FROTA_VEICULO " +
						"LEFT JOIN FROTA_TAXA ON FROTA_TAXA.ID_VEICULO=FROTA_VEICULO.ID_VEICULO " +
						"LEFT JOIN FROTA_VEICULO_SETOR ON FROTA_VEICULO.ID_SETOR=FROTA_VEICULO_SETOR.ID_VEICULO_SETOR " + 
						"WHERE ativa=1 and FROTA_TAXA.DATA<="+addDias(Global.confCad[Constants.Conf_MargemTaxa])+" and frota_veiculo.ativo=1 "+sql_almoxarifado+sql2.replace("#CODIGO2#", "FROTA_TAXA.ID_TAXA");
				// 6 - multa
				sql += " UNION SELECT frota_veiculo.id_veiculo,''||FROTA_MULTA.ID_MULTA, frota_veiculo.NOME, PLACA, 'MULTA', ''||DATA_vencimento, FROTA_VEICULO_SETOR.NOME " +
						"FROM FROTA_VEICULO " +
						"LEFT JOIN FROTA_MULTA ON FROTA_VEICULO.ID_VEICULO=FROTA_MULTA.ID_VEICULO " +
						"LEFT JOIN FROTA_VEICULO_SETOR ON FROTA_VEICULO.ID_SETOR=FROTA_VEICULO_SETOR.ID_VEICULO_SETOR " + 
						"WHERE DATA_VENCIMENTO<="+addDias(Global.confCad[Constants.Conf_MargemMulta])+" and pendente=1 and frota_veiculo.ativo=1 "+sql_almoxarifado+sql2.replace("#CODIGO2#", "FROTA_MULTA.ID_MULTA");
				// 7 - extintor
				sql += " UNION SELECT frota_veiculo.ID_VEICULO,'', frota_veiculo.NOME, FROTA_VEICULO.PLACA, 'EXTINTOR', ''||MAX(DT_VENCIMENTO), FROTA_VEICULO_SETOR.NOME " +
						"FROM FROTA_VEICULO " +
						"LEFT JOIN FROTA_TROCA_EXTINTOR ON FROTA_VEICULO.ID_VEICULO=FROTA_TROCA_EXTINTOR.ID_VEICULO " +
						"LEFT JOIN FROTA_VEICULO_SETOR ON FROTA_VEICULO.ID_SETOR=FROTA_VEICULO_SETOR.ID_VEICULO_SETOR " + 
						"where frota_veiculo.ativo=1 "+sql_almoxarifado+sql2+" GROUP BY 1,2,3,4,5,7 HAVING MAX(DT_VENCIMENTO)<="+addDias(Global.confCad[Constants.Conf_MargemExtintor]);
				// 8 - troca de correia
				sql += " UNION SELECT FROTA_VEICULO.id_veiculo,'', frota_veiculo.NOME, FROTA_VEICULO.PLACA, 'CORREIA DENTADA', ' '||MAX(PROXIMA_TROCA), FROTA_VEICULO_SETOR.NOME " +
						"FROM FROTA_VEICULO " +
						"LEFT JOIN FROTA_TROCA_CORREIA ON FROTA_VEICULO.ID_VEICULO = FROTA_TROCA_CORREIA.ID_VEICULO " +
						"LEFT JOIN FROTA_VEICULO_SETOR ON FROTA_VEICULO.ID_SETOR=FROTA_VEICULO_SETOR.ID_VEICULO_SETOR " + 
						"where frota_veiculo.ativo=1"+sql_almoxarifado+sql2+" GROUP BY 1,2,3,4,5,7 HAVING MAX(PROXIMA_TROCA)<="+Global.confCad[Constants.Conf_MargemCorreia];
				// 9 - revisao
				sql += " UNION SELECT frota_revisao.ID_VEICULO,'', frota_veiculo.NOME, PLACA, 'REVISÃO', ' '||MAX(PROXIMA_REVISAO), FROTA_VEICULO_SETOR.NOME " +
						"FROM FROTA_VEICULO " +
						"LEFT JOIN FROTA_REVISAO ON FROTA_VEICULO.ID_VEICULO=FROTA_REVISAO.ID_VEICULO " +
						"LEFT JOIN FROTA_VEICULO_SETOR ON FROTA_VEICULO.ID_SETOR=FROTA_VEICULO_SETOR.ID_VEICULO_SETOR " + 
						"where frota_veiculo.ativo=1"+sql_almoxarifado+sql2+" GROUP BY 1,2,3,4,5,7 HAVING MAX(PROXIMA_REVISAO) <="+Global.confCad[Constants.Conf_MargemRevisao];
			}
			else
			{
				// Type search path: buscarPressionado clears at most one flag, so this loop
				// appends a single query with no UNION. The query text matches the numbered one
				// above with the same index.
				for (int i =0; i < filtragem.length; i++)
				{
					if (!filtragem[i])
					{
						switch (i)
						{
							case 0:
								sql += "SELECT ID_VEICULO,'', frota_veiculo.NOME, PLACA, 'LICENCIAMENTO', ''||VCT_LICENCIAMENTO, frota_VEICULO_setor.nome " +
									   "FROM FROTA_VEICULO " +
									   "LEFT JOIN FROTA_VEICULO_SETOR on FROTA_VEICULO.ID_SETOR=FROTA_VEICULO_SETOR.ID_VEICULO_SETOR " + 
									   "where FROTA_VEICULO.VCT_LICENCIAMENTO<="+addDias(Global.confCad[Constants.Conf_MargemLicenciamento])+" and frota_veiculo.ativo=1 "+sql_almoxarifado+sql2;
								break;
							case 1:
								sql += " SELECT FROTA_VEICULO.ID_VEICULO, '', frota_veiculo.NOME, PLACA, 'SEGURO', ''||VCT_SEGURO, FROTA_VEICULO_SETOR.NOME " +
									   "FROM FROTA_VEICULO " +
									   "LEFT JOIN FROTA_VEICULO_SETOR on FROTA_VEICULO.ID_SETOR=FROTA_VEICULO_SETOR.ID_VEICULO_SETOR " +
									   "where VCT_SEGURO<"+addDias(Global.confCad[Constants.Conf_MargemSeguro])+" and frota_veiculo.ativo=1 "+sql_almoxarifado+sql2;
								break;
							case 2:
								sql += "SELECT FROTA_VEICULO.ID_VEICULO, '', frota_veiculo.NOME, PLACA, 'PNEU         ', ''||POSICAO_DESC, FROTA_VEICULO_SETOR.NOME " +
										"FROM FROTA_VEICULO " +
										"left join frota_vei_pneu on frota_veiculo.id_veiculo=frota_vei_pneu.id_veiculo " +
										"left join frota_pneu on frota_vei_pneu.id_pneu=frota_pneu.id_pneu " +
										"left join frota_pneu_marca on frota_pneu_marca.id_pneu_marca = frota_pneu.id_pneu_marca " +
										"LEFT JOIN FROTA_VEICULO_SETOR ON FROTA_VEICULO.ID_SETOR=FROTA_VEICULO_SETOR.ID_VEICULO_SETOR " +
										"WHERE (frota_pneu.km_rodados+"+Global.confCad[Constants.Conf_MargemPneu]+")>=frota_pneu_marca.duracao and frota_vei_pneu.uso=1 and frota_veiculo.ativo=1 "+sql_almoxarifado+sql2;
								break;
							case 3:
								sql += "SELECT FROTA_VEICULO.ID_VEICULO, '',frota_veiculo.NOME, PLACA, 'TROCA DE OLEO', ''||( max(frota_oleo_troca.proxima_troca)-max(frota_consumo.km_atual)), FROTA_VEICULO_SETOR.NOME " +
										"FROM FROTA_VEICULO " +
										"LEFT JOIN FROTA_OLEO_TROCA ON FROTA_VEICULO.ID_VEICULO=FROTA_OLEO_TROCA.ID_VEICULO " +
										"LEFT JOIN FROTA_CONSUMO ON FROTA_CONSUMO.ID_VEICULO=FROTA_VEICULO.ID_VEICULO " +
										"LEFT JOIN FROTA_VEICULO_SETOR ON FROTA_VEICULO.ID_SETOR=FROTA_VEICULO_SETOR.ID_VEICULO_SETOR " +
										"WHERE FROTA_VEICULO.ATIVO = 1"+sql_almoxarifado+sql2+" GROUP BY 1,2,3,4,5,7 HAVING ( (MAX(FROTA_CONSUMO.KM_ATUAL)+"+Global.confCad[Constants.Conf_MargemTrOleo]+")>=MAX(FROTA_OLEO_TROCA.PROXIMA_TROCA))";
								break;
							case 4:
								sql += "SELECT frota_veiculo.id_veiculo, ''||FROTA_TAXA.ID_TAXA, frota_veiculo.NOME, PLACA, 'TAXA', ''||DATA, FROTA_VEICULO_SETOR.NOME " +
										"FROM FROTA_VEICULO " +
										"LEFT JOIN FROTA_TAXA ON FROTA_TAXA.ID_VEICULO=FROTA_VEICULO.ID_VEICULO " +
										"LEFT JOIN FROTA_VEICULO_SETOR ON FROTA_VEICULO.ID_SETOR=FROTA_VEICULO_SETOR.ID_VEICULO_SETOR " + 
										"WHERE ativa=1 and FROTA_TAXA.DATA<="+addDias(Global.confCad[Constants.Conf_MargemTaxa])+" and frota_veiculo.ativo=1 "+sql_almoxarifado+sql2.replace("#CODIGO2#", "FROTA_TAXA.ID_TAXA");
								break;
							case 5:
								sql += "SELECT frota_veiculo.id_veiculo,''||FROTA_MULTA.ID_MULTA, frota_veiculo.NOME, PLACA, 'MULTA', ''||DATA_vencimento, FROTA_VEICULO_SETOR.NOME " +
										"FROM FROTA_VEICULO " +
										"LEFT JOIN FROTA_MULTA ON FROTA_VEICULO.ID_VEICULO=FROTA_MULTA.ID_VEICULO " +
										"LEFT JOIN FROTA_VEICULO_SETOR ON FROTA_VEICULO.ID_SETOR=FROTA_VEICULO_SETOR.ID_VEICULO_SETOR " + 
										"WHERE DATA_VENCIMENTO<="+addDias(Global.confCad[Constants.Conf_MargemMulta])+" and pendente=1 and frota_veiculo.ativo=1 "+sql_almoxarifado+sql2.replace("#CODIGO2#", "FROTA_MULTA.ID_MULTA");
								break;
							case 6:
								sql += "SELECT frota_veiculo.ID_VEICULO,'', frota_veiculo.NOME, FROTA_VEICULO.PLACA, 'EXTINTOR', ''||MAX(DT_VENCIMENTO), FROTA_VEICULO_SETOR.NOME " +
										"FROM FROTA_VEICULO " +
										"LEFT JOIN FROTA_TROCA_EXTINTOR ON FROTA_VEICULO.ID_VEICULO=FROTA_TROCA_EXTINTOR.ID_VEICULO " +
										"LEFT JOIN FROTA_VEICULO_SETOR ON FROTA_VEICULO.ID_SETOR=FROTA_VEICULO_SETOR.ID_VEICULO_SETOR " + 
										"where frota_veiculo.ativo=1 "+sql_almoxarifado+sql2+" GROUP BY 1,2,3,4,5,7 HAVING MAX(DT_VENCIMENTO)<="+addDias(Global.confCad[Constants.Conf_MargemExtintor]);
								break;
							case 7:
								sql += "SELECT FROTA_VEICULO.id_veiculo,'', frota_veiculo.NOME, FROTA_VEICULO.PLACA, 'CORREIA DENTADA', ' '||MAX(PROXIMA_TROCA), FROTA_VEICULO_SETOR.NOME " +
										"FROM FROTA_VEICULO " +
										"LEFT JOIN FROTA_TROCA_CORREIA ON FROTA_VEICULO.ID_VEICULO = FROTA_TROCA_CORREIA.ID_VEICULO " +
										"LEFT JOIN FROTA_VEICULO_SETOR ON FROTA_VEICULO.ID_SETOR=FROTA_VEICULO_SETOR.ID_VEICULO_SETOR " + 
										"where frota_veiculo.ativo=1"+sql_almoxarifado+sql2+" GROUP BY 1,2,3,4,5,7 HAVING MAX(PROXIMA_TROCA)<="+Global.confCad[Constants.Conf_MargemCorreia];
								break;
							case 8:
								sql += "SELECT frota_revisao.ID_VEICULO,'', frota_veiculo.NOME, PLACA, 'REVISÃO', ' '||MAX(PROXIMA_REVISAO), FROTA_VEICULO_SETOR.NOME " +
										"FROM FROTA_VEICULO " +
										"LEFT JOIN FROTA_REVISAO ON FROTA_VEICULO.ID_VEICULO=FROTA_REVISAO.ID_VEICULO " +
										"LEFT JOIN FROTA_VEICULO_SETOR ON FROTA_VEICULO.ID_SETOR=FROTA_VEICULO_SETOR.ID_VEICULO_SETOR " + 
										"where frota_veiculo.ativo=1"+sql_almoxarifado+sql2+" GROUP BY 1,2,3,4,5,7 HAVING MAX(PROXIMA_REVISAO) <="+Global.confCad[Constants.Conf_MargemRevisao];
								break;
						}
					}
				}
			}
			
		// Queries that did not replace #CODIGO2# with their own id column get a typed null,
		// keeping the SQL valid whatever the filter.
		return sql.replace("#CODIGO2#", "cast(null as integer)");
	}
	
	/**
	 * Returns the date that lies dias days from now, formatted dd/MM/yyyy and passed through
	 * Util.parseSqlDate. The result is spliced straight into WHERE and HAVING text. Calendar.add
	 * carries across month and year ends, and a negative value moves back in time.
	 */
	public static String addDias(int dias) {

		  Calendar c = Calendar.getInstance();
		  c.setTime(new Date()); 
		  c.add(Calendar.DAY_OF_YEAR, dias);
		   
		  DateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");		  
		  return Util.parseSqlDate(sdf.format(c.getTime()));

		 }

	protected int[] getGridColunasTamanho()
    {
        // Widths for the six grid columns, in the same order as getGridColunas.
        return new int[] { 10, 10, 200, 40, 30, 50 };
    }

    /**
     * Search choices, by index: 0 vehicle code, 1 second code, 2 name, 3 plate, 4 type;
     * buscarPressionado branches on these same indexes.
     */
    protected String[] getFiltrarNomes()
    {
        return new String[] { "CÓDIGO 1", "CODIGO 2", "NOME", "PLACA", "TIPO" };
    }

    protected String[] getFiltrarCampos()
    {
        return new String[] { "1", "2", "3", "4", "5" };
    }

    protected int[] getFiltrarTipo()
    {
        return null;
    }

    /**
     * Sorting offers the same choices and fields as filtering.
     */
    protected String[] getOrdenarNomes()
    {
        return getFiltrarNomes();
    }

    protected String[] getOrdenarCampos()
    {
        return getFiltrarCampos();
    }

    /**
     * Key read back by getChaveSelecao in alterar; its first value is the vehicle code.
     */
    protected String[] getChavePrimaria()
    {
        return new String[] { "id_veiculo" };
    }

    /**
     * Reports success without touching the database; delete is also hidden in the constructor.
     */
    protected boolean remover(String[] chave)
    {      
    	return true;
    }
    
    /**
     * Notifies whoever opened this panel, if a callback was given, when the panel closes.
     */
    protected void aoFechar()
    {
        if (callback != null)
            callback.acao();
    }

	
}
