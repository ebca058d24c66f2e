/*
 * Fills a Jasper fuel-consumption requisition from values passed to a constructor and from lookups
 * in several frota tables, then opens it in a viewer or sends it straight to the printer. Each
 * constructor only stores its arguments and shows a progress dialog at once, so exibirRelatorio
 * must be called afterwards to query, fill and close that dialog. All printed content travels as
 * report parameters; the bean list carries only two items that differ by controle_grupo. The
 * constructors that take id_consumo select the requisicao3 template instead of requisicao2.
 */
package frota;

import componente.HotkeyDialog;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

/*******************************************************************************
 * Classe responsável por preencher e imprimir Relatórios utilizando a tecnologia IReport e a biblioteca JasperReport.
 * Consulta o BD, monta a lista do JRBeanCollectionDataSource,
 * popula os parâmetros em um HashMap e exibe ou imprime o relatório.
 ******************************************************************************/
public class RptConsumoRequisicao {

	private String obs;

	/**
	 * Connection used for every lookup in exibirRelatorio; statements are created and closed here,
	 * but the connection itself is never closed by this class.
	 */
	private Connection transacao;

	private String titulo = "";

	/**
	 * Matched against frota_posto_abastecimento.id_posto to fetch the "fornecedor" name.
	 */
	private int id_fornecedor;

	/**
	 * Used both for the vehicle lookup and to match the observation in frota_consumo.
	 */
	private int id_veiculo;

	/**
	 * Printed through String.valueOf only when idAutorizacao is 0, so 40.0 appears as "40.0" and a
	 * null value as "null".
	 */
	private Double litros;

	private Double preco;

	/**
	 * Opened by every constructor and disposed at the end of exibirRelatorio, or earlier when a
	 * lookup fails.
	 */
	private DlgProgresso progress;

	private Double total;

	private Double media;

	private int km_atual;

	private int km_anterior;

	private int id_motorista;
	
	/**
	 * Sent unchanged as the "data" parameter and converted with Util.parseSqlDate to match
	 * frota_consumo.data.
	 */
	private String data;
	
	private String responsavel;
	
	/**
	 * 0 means the requisition has no authorization number and the fuel figures are printed; any
	 * other value prints the number and blank lines instead.
	 */
	private int idAutorizacao;
	
	/**
	 * Looked up in frota_combustivel and printed as "nome"; this is the argument's fuel, not the
	 * vehicle's own.
	 */
	private int id_combustivel;
	
	private int id_consumo;
	
	/**
	 * True opens the viewer; false prints directly with no print dialog.
	 */
	private boolean ver_tela = true;
	/**
	 * Classpath resource of the compiled template; field initializers run before constructor
	 * bodies, so the id_consumo constructors can replace it.
	 */
	String caminho = "/rpt/requisicao2.jasper";

	/*************************************************************************************************
	 * Nome: Construtor Descrição: Construtor da classe.Seta os principais parâmetros que são usados
	 * no Ireport e exibe o diálogo de progresso.
	 ***********************************************************************************************/
	public RptConsumoRequisicao(String obs,Connection transacao, int id_fornecedor, int id_veiculo, Double litros, Double preco, Double total, int km_atual, int km_anterior, Double media,
			   int id_motorista, String data, int idAutorizacao, String responsavel, int id_combustivel, boolean visualizar) {

		// Serves only as the owner window of the progress dialog.
		HotkeyDialog dlg = new HotkeyDialog();

		this.transacao = transacao;
		this.id_fornecedor = id_fornecedor;
		this.id_veiculo = id_veiculo;
		this.litros = litros;
		this.preco = preco;
		this.total = total;
		this.km_atual = km_atual;
		this.km_anterior = km_anterior;
		this.media = media;
		this.id_motorista = id_motorista;
		this.data = data;
		this.ver_tela = visualizar;
		this.idAutorizacao = idAutorizacao;
		this.responsavel = responsavel;
		this.id_combustivel = id_combustivel;
		this.obs = obs;
		// overlay
		progress = new DlgProgresso(dlg, 0, 0);
		progress.getLabel().setText("Preparando relatório...");
		progress.setMinProgress(0);
		progress.setVisible(true);
		// Paints the dialog immediately so it is visible while the caller goes on to build the
		// report on the same thread.
		progress.update(progress.getGraphics());

	}
	/**
	 * Same as the first constructor, plus an id_consumo argument and the requisicao3 template.
	 */
	public RptConsumoRequisicao(String obs, Connection transacao, int id_fornecedor, int id_veiculo, Double litros, Double preco, Double total, int km_atual, int km_anterior, Double media,
			   int id_motorista, String data, int idAutorizacao, String responsavel, int id_combustivel, int id_consumo, boolean visualizar) {

		caminho = "/rpt/requisicao3.jasper";
		
		HotkeyDialog dlg = new HotkeyDialog();

		this.transacao = transacao;
		this.id_fornecedor = id_fornecedor;
		this.id_veiculo = id_veiculo;
		this.litros = litros;
		this.preco = preco;
		this.total = total;
		this.km_atual = km_atual;
		this.km_anterior = km_anterior;
		this.id_combustivel = id_consumo;
		this.media = media;
		this.ver_tela = visualizar;
		this.id_motorista = id_motorista;
		this.data = data;
		this.idAutorizacao = idAutorizacao;
		this.responsavel = responsavel;
		this.id_combustivel = id_combustivel;
		this.obs = obs;
		// overlay
		progress = new DlgProgresso(dlg, 0, 0);
		progress.getLabel().setText("Preparando relatório...");
		progress.setMinProgress(0);
		progress.setVisible(true);
		progress.update(progress.getGraphics());
		
		
	}
	
	/**
	 * Variant without fuel figures: litros, preco, total and media become 0.0 and km_atual 0, so
	 * with idAutorizacao 0 the report prints "0.0" in those fields.
	 */
	public RptConsumoRequisicao(String obs,Connection transacao, int id_fornecedor, int id_veiculo, int km_anterior,
			   int id_motorista, String data, int idAutorizacao, String responsavel, int id_combustivel, boolean visualizar) {

		HotkeyDialog dlg = new HotkeyDialog();

		this.transacao = transacao;
		this.id_fornecedor = id_fornecedor;
		this.id_veiculo = id_veiculo;
		this.litros = 0.0;
		this.preco = 0.0;
		this.total = 0.0;
		this.km_atual = 0;
		this.ver_tela = visualizar;
		this.media = 0.0;
		this.km_anterior = km_anterior;
		this.id_motorista = id_motorista;
		this.data = data;
		this.idAutorizacao = idAutorizacao;
		this.responsavel = responsavel;
		this.id_combustivel = id_combustivel;
		this.obs = obs;
		// overlay
		progress = new DlgProgresso(dlg, 0, 0);
		progress.getLabel().setText("Preparando relatório...");
		progress.setMinProgress(0);
		progress.setVisible(true);
		progress.update(progress.getGraphics());

	}
	/**
	 * Same as the previous variant, with id_consumo stored and the requisicao3 template selected.
	 */
	public RptConsumoRequisicao(String obs, Connection transacao, int id_fornecedor, int id_veiculo, int km_anterior,
			   int id_motorista, String data, int idAutorizacao, String responsavel, int id_combustivel, int id_consumo, boolean visualizar) {

		caminho = "/rpt/requisicao3.jasper";
		
		HotkeyDialog dlg = new HotkeyDialog();

		this.transacao = transacao;
		this.id_fornecedor = id_fornecedor;
		this.id_veiculo = id_veiculo;
		this.litros = 0.0;
		this.preco = 0.0;
		this.total = 0.0;
		this.km_atual = 0;		
		this.media = 0.0;
		this.id_consumo = id_consumo;
		this.km_anterior = km_anterior;
		this.id_motorista = id_motorista;
		this.data = data;
		this.ver_tela = visualizar;
		this.idAutorizacao = idAutorizacao;
		this.responsavel = responsavel;
		this.id_combustivel = id_combustivel;
		this.obs = obs;
		
		// overlay
		progress = new DlgProgresso(dlg, 0, 0);
		progress.getLabel().setText("Preparando relatório...");
		progress.setMinProgress(0);
		progress.setVisible(true);
		progress.update(progress.getGraphics());
		
		
	}
	
	/**
	 * Builds the bean list for the data source; it never touches the database.
	 */
	private List getRelatorio() {
		try {
			List lista = new ArrayList();

			// duas vias da requisição
			for (int i = 0; i < 2; i++) {
				Tabela tab = new Tabela();
				// Items get 0 and 1, the only field the template can read from the data source.
				tab.setControle_grupo(i);
				lista.add(tab);
			}
			return lista;
		}
		catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/*************************************************************************************************
	 * Nome: exibirRelatorio Descrição: Monta o mapeamento dos campo a serem imprimidos. Parâmetros:
	 * Nenhum. Argumentos: Nenhum.
	 ***********************************************************************************************/
	public void exibirRelatorio() {

		// Receives every printed value; keys must match the parameter names declared in the
		// template.
		Map parametros = new HashMap();
		// Monta a lista de dados do relatório
		List lista = this.getRelatorio();
		JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
		// objeto que imprime todo relatório
		JasperPrint impressao;
		// Holds the latest statement so the finally block can close it even when a query throws
		// midway.
		Statement st = null;

		// preenche campos cabecalho/rodape
		try {
			// variáveis cabecalho e rodapé
			String setor = null;
			String estado = null;
			String orgao = null;
			String cidade = null;
			String endereco = null;
			ImageIcon brasao = new ImageIcon();

			// retorna nome e bytes da imagem
			String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO " + "FROM CONTABIL_ORGAO " + "WHERE ID_ORGAO = "
					+ Util.quotarStr(Global.Orgao.id);
			byte[] brasao_bytes = null;

			// The result of next() is not checked, so the orgao row for Global.Orgao.id is assumed
			// to exist; only the logo column is read from it.
			ResultSet qry = (st = transacao.createStatement()).executeQuery(sql);
			qry.next();
			orgao = Global.entidade;
			brasao_bytes = qry.getBytes(2);
			// usuário data hora emissão
			String usuario_data = Global.Usuario.nome + " - ";
			// Produces "user name - issue date", for the footer.
			usuario_data += Util.parseSqlToBrDate(new Date());
			// cria imagem se tiver
			if (brasao_bytes != null)
				brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
			parametros.put("orgao", orgao);
			// An ImageIcon built without an image returns null here, so the logo is null when the
			// orgao has no brasao.
			parametros.put("logo", brasao.getImage());

			

			parametros.put("data", data);
				
			
			parametros.put("titulo", "Requisição de consumo de combustível");

			qry.getStatement().close();

			sql = "select frota_posto_abastecimento.nome from frota_posto_abastecimento " + "where id_posto="
					+ id_fornecedor;
			qry = (st = transacao.createStatement()).executeQuery(sql);
			// When no row matches, the key is simply absent from the map.
			if (qry.next()) {
				parametros.put("fornecedor", qry.getString(1).toUpperCase());
			}

			qry.getStatement().close();

			sql = "select frota_motorista.nome from frota_motorista where id_motorista=" + id_motorista;
			qry = (st = transacao.createStatement()).executeQuery(sql);
			if (qry.next()) {				
				parametros.put("condutor", qry.getString(1).toUpperCase());
			}

			qry.getStatement().close();

			// The fourth column is selected but not read; the fuel name comes from the separate
			// id_combustivel lookup.
			sql = "select frota_veiculo.nome, frota_veiculo.placa, frota_veiculo_setor.nome, frota_combustivel.nome from frota_veiculo "
					+ "left join frota_veiculo_setor on frota_veiculo.id_setor=frota_veiculo_setor.id_veiculo_setor "
					+ "left join frota_combustivel on frota_veiculo.id_combustivel=frota_combustivel.id_combustivel where id_veiculo ="
					+ id_veiculo;
			System.out.println(sql);
			qry = (st = transacao.createStatement()).executeQuery(sql);
			if (qry.next()) {
				parametros.put("modelo", qry.getString(1).toUpperCase());
				parametros.put("placa", qry.getString(2).toUpperCase());
				// The setor join is a left join, so the name may be null and is uppercased only
				// when present.
				parametros.put("setor", qry.getString(3) == null ? null : qry.getString(3).toUpperCase());
			}

			qry.getStatement().close();

			sql = "select frota_combustivel.nome from frota_combustivel where id_combustivel=" + id_combustivel;
			qry = (st = transacao.createStatement()).executeQuery(sql);
			if (qry.next()) {
				parametros.put("nome", qry.getString(1).toUpperCase());
			}

			qry.getStatement().close();
			
			
			// The observation is matched by date, driver and vehicle. When several consumos match,
			// only the first row returned is used. A refuelling saved without one has OBS null.
			sql = "select fc.obs from frota_consumo fc where fc.data = " + Util.parseSqlDate(data)
			+ "\nand fc.id_motorista = " + id_motorista + "\nand fc.id_veiculo = " + id_veiculo;	

			qry = (st = transacao.createStatement()).executeQuery(sql);
			if (qry.next() && qry.getString(1) != null) {
				parametros.put("observacao", qry.getString(1).toUpperCase());				
			}
			// For example idAutorizacao 15 takes the else branch and prints "Nº: 15" with
			// underscores for litros, preco and total.
			if (idAutorizacao == 0){
				parametros.put("idAutorizacao", "");
				parametros.put("litros", String.valueOf(this.litros));
				parametros.put("preco", String.valueOf(this.preco));
				parametros.put("total", String.valueOf(this.total));
				
			} else {
				parametros.put("idAutorizacao", "Nº: " + idAutorizacao);
				parametros.put("litros", "________________________");
				parametros.put("preco", "________________________");
				parametros.put("total", "________________________");
				
			}
			parametros.put("responsavel", responsavel);
			// Mileage and average go in as boxed numbers, not strings like the fuel figures.
			parametros.put("km_atual", km_atual);
			parametros.put("km_anterior",km_anterior);
			parametros.put("media", media);
			parametros.put("usuario_data", usuario_data);
			
			qry.getStatement().close();
			qry.close();

			impressao = null;
		}
		catch (SQLException ex) {
			progress.dispose();
			throw new RuntimeException(ex);
		}
		catch (RuntimeException ex) {
			progress.dispose();
			throw ex;
		}
		finally {
			// Closing an already closed JDBC statement has no effect, so closing st again after
			// the qry.getStatement().close() calls is harmless.
			if (st != null)
				try { st.close(); } catch (SQLException e) { }
		}

		try {
			// Leading slash makes the path absolute on the classpath; a missing resource yields
			// null, which the finally block tolerates.
			InputStream input = getClass().getResourceAsStream(caminho); // NÃO MUDAR

			try {
				impressao = JasperFillManager.fillReport(input, parametros, ds);
			} finally {
				if (input != null)
					input.close();
			}
			// exibe relatório
			if (ver_tela == true) {
				// The false flag keeps closing the viewer from exiting the whole application.
				JasperViewer viewer = new JasperViewer(impressao, false);
				// exibe relatório
				viewer.setVisible(true);
			}
			// Mandar diretamente para impressora
			else {
				// Esconde o overlay
				progress.setVisible(false);

				// Imprime relatório
				JasperPrintManager.printReport(impressao, false);
			}

		}
		catch (Exception e) {
			// Any fill, view or print failure is reported to the user and the method still returns
			// normally.
			JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}

		// Reached after the viewer opens or printing finishes, since the viewer is not modal.
		progress.dispose();
	}

	/**
	 * Returns a fresh two-item source; exibirRelatorio builds its own instead of calling this.
	 */
	protected JRDataSource obterFonteDados() {
		return new JRBeanCollectionDataSource(getRelatorio());
	}

	//--------------------------------------------------------------------------------------------------------
	// Classe interna que mapeia os campos a serem impressos no relatório.
	//--------------------------------------------------------------------------------------------------------

	public class Tabela {

		/**
		 * 0 for the first copy and 1 for the second, as set in getRelatorio.
		 */
		private int controle_grupo;

		public int getControle_grupo() {
			return controle_grupo;
		}

		public void setControle_grupo(int controle_grupo) {
			this.controle_grupo = controle_grupo;
		}

	}

}
