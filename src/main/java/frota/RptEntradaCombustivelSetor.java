package frota;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoRelatorio;

import java.awt.Toolkit;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/*******************************************************************************
 * Classe responsável por preencher Relatórios utilizando a tecnologia IReport e a biblioteca JasperReport.
 * Consulta o BD, monta a lista do JRBeanCollectionDataSource
 * e popula os parâmetros do relatório.
 ******************************************************************************/
public class RptEntradaCombustivelSetor extends ModeloAbstratoRelatorio {

	private Connection transacao;

	/**
	 * Listing query supplied by the caller. It must return data, quantidade, combustível, valor,
	 * setor and posto in columns 1 to 6, in that order.
	 */
	private String sql = "";

	private Acesso acesso;

	private int id_setor;

	private String data1;

	private String data2;

	/*************************************************************************************************
	 * Nome: Construtor Descrição: Construtor da classe.Seta os principais parâmetros que são usados
	 * no Ireport.
	 ***********************************************************************************************/
	public RptEntradaCombustivelSetor(Acesso acesso, String sql, int id_setor, String data1, String data2) {

		// Quantidade de linhas para o progress e o caminho do jasper(relatorio)
		super(1, "/rpt/entrada_conbustivel_setor.jasper");

		// Setando as variaveis principais
		this.acesso = acesso;
		// The connection is kept for the header query in parametrosRelatorio. The listing itself
		// goes through acesso.
		this.transacao = acesso.getConexao();
		this.sql = sql;
		this.id_setor = id_setor;
		this.data1 = data1;
		this.data2 = data2;

	}

	/**
	 * Loads one bean per row of the caller's query. The progress total is set from the row count
	 * before the loop starts.
	 */
	private List getRelatorio() {

		List lista = new ArrayList();

		// Preenche o objeto lista usado no i-reports.
		EddyDataSource.Query qry = acesso.newQuery(sql);

		// Setando para contar a quantidade de linhas para o progress.
		super.setQuantidadeRegistro(qry.getRowCount());

		while (qry.next()) {
			// Monta o objeto ArrayList que conterá os valores de referência para o Ireport.
			Tabela tab = new Tabela();
			tab.setData(qry.getString(1));
			// Quantidade is kept as the text the query returns, not as a number.
			tab.setQuantidade(qry.getString(2));
			tab.setCombustivel(qry.getString(3));
			tab.setValor(qry.getDouble(4));
			tab.setSetor(qry.getString(5));
			tab.setPosto(qry.getString(6));

			lista.add(tab);
			// Setando para adiantar o progress.
			super.incrementarProgresso();
		}

		// Advances the progress once more per collected row, so n rows give 2 × n increments in
		// all, e.g. 10 for 5 rows.
		for (int i = 0; i < lista.size(); i++) {
			super.incrementarProgresso();
		}

		return lista;

	}

	/*************************************************************************************************
	 * Nome: parametrosRelatorio Descrição: Monta o mapeamento dos parâmetros do relatório. Parâmetros:
	 * [Map] parametros - Mapa a ser preenchido.
	 ***********************************************************************************************/
	protected void parametrosRelatorio(Map parametros) {

		try {
			// variáveis cabecalho e rodapé
			String orgao = null;
			String estado = null;
			ImageIcon brasao = new ImageIcon();

			// retorna nome e bytes da imagem
			String sql = "SELECT NOME, BRASAO, ESTADO  " + "FROM CONTABIL_ORGAO " + "WHERE ID_ORGAO = "
					+ Util.quotarStr(Global.Orgao.id);
			byte[] brasao_bytes = null;

			ResultSet qry = transacao.createStatement().executeQuery(sql);
			// Expects one row for Global.Orgao.id. With none, the column reads raise SQLException,
			// which is rethrown unchecked below.
			qry.next();
			orgao = Global.entidade;
			brasao_bytes = qry.getBytes(2);
			estado = qry.getString(3);
			// usuário data hora emissão
			String usuario_data = Global.Usuario.nome + " - ";
			usuario_data += Util.parseSqlToBrDate(new Date());
			// cria imagem se tiver
			if (brasao_bytes != null) {
				brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
			}
			
			// PARAMETROS FIXOS
			parametros.put("orgao", orgao);
			parametros.put("estado", estado);
			parametros.put("logo", brasao.getImage());
			parametros.put("empresa", Global.getRodape());
			parametros.put("usuario_data", usuario_data);
			parametros.put("titulo", "ENTRADA DE COMBUSTÍVEL POR SETOR");
			parametros.put("data", Global.getDate());
			
			// PARAMETROS DINAMICOS
			if (id_setor == 0) parametros.put("consumo", "MÉDIA (KM/L)");
			else parametros.put("consumo", "MÉDIA (L/H)");
			// Setor 0 labels the consumption column KM/L, and any other setor labels it L/H. data1
			// must not be null. The empty date mask "  /  /    " yields "GERAL"; otherwise the
			// period reads "data1 - data2", whatever data2 holds.
			if (!data1.equals("  /  /    ")) parametros.put("periodo", data1 +" - "+ data2);
			else parametros.put("periodo", "GERAL");
				

			qry.getStatement().close();

			qry.close();

		}
		catch (SQLException ex) {
			throw new RuntimeException(ex);
		}
	}

	protected JRDataSource obterFonteDados() {
		return new JRBeanCollectionDataSource(getRelatorio());
	}

	//--------------------------------------------------------------------------------------------------------
	// Classe interna que mapeia os campos a serem impressos no relatório.
	//--------------------------------------------------------------------------------------------------------

	public class Tabela {

		private String data;

		private String combustivel;

		private String quantidade;

		private Double valor;

		private String setor;

		private String posto;

		public String getData() {
			return data;
		}

		public void setData(String data) {
			this.data = data;
		}

		public String getCombustivel() {
			return combustivel;
		}

		public void setCombustivel(String combustivel) {
			this.combustivel = combustivel;
		}

		public String getQuantidade() {
			return quantidade;
		}

		public void setQuantidade(String quantidade) {
			this.quantidade = quantidade;
		}

		public Double getValor() {
			return valor;
		}

		public void setValor(Double valor) {
			this.valor = valor;
		}

		public String getSetor() {
			return setor;
		}

		public void setSetor(String setor) {
			this.setor = setor;
		}

		public String getPosto() {
			return posto;
		}

		public void setPosto(String posto) {
			this.posto = posto;
		}

	}

}
