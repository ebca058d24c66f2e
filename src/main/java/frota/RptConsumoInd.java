/*
 * Builds a vehicle fuel-consumption JasperReports report: the caller's SQL is run through Acesso,
 * and each row becomes a Tabela, TabModelo2 or TabelaRetrato bean depending on the paisagem and
 * modelo2 flags. The bean list feeds the report as its main data source. While rows are read, fuel
 * litres and values are also summed per fuel name into a second list, passed as the
 * listarCombustiveis parameter, so getRelatorio must run before that parameter is built. Header
 * values come from a query on CONTABIL_ORGAO, and the filled report is either shown in a viewer or
 * printed directly, under a progress dialog opened by the constructor.
 */
package frota;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptConsumoInd {
	private Connection transacao;
	private Acesso acesso;
	private String sql="";
	private Boolean ver_tela = true;
	private DlgProgresso progress;
	private String titulo = "";
	private String datas;
	private int id_veiculo = 0;
	
	public RptConsumoInd() {
		
	}
	
	/**
	 * Running totals for the current plate, used by the default portrait and landscape branches of
	 * getRelatorio and reset when the plate changes; as fields they keep their last values between
	 * calls.
	 */
	double consumo = 0.0;
	int quilometragem =0;
	private String data1;
	private String data2;
	private int id_consumo;
	private int id_quilometragem;
	private Map globalParametros;
	private boolean reportPaisagem = false;
	private boolean modelo2 = false;
	private String reportPath;
	
	/**
	 * Per-fuel Combustivel totals; starts empty and is replaced at the end of getRelatorio, which
	 * is why exibirRelatorio wraps it only after building the main list.
	 */
	List listarCombustiveis = new ArrayList();
	
	/**
	 * Stores the report options and opens the progress dialog at once, so it is visible before any
	 * row is read; visualizar chooses viewer versus direct printing, and sql must return columns
	 * in the positions getRelatorio reads for the chosen layout.
	 */
	public RptConsumoInd(Acesso acesso, String sql ,String datas, boolean visualizar , Dialog dlg, boolean paisagem , boolean modelo2, String reportPath, int tipo_consumo) {

		this.acesso = acesso;
		
		this.transacao = acesso.getConexao();
		this.ver_tela = visualizar;
		this.id_consumo = tipo_consumo;
		this.reportPaisagem = paisagem;
		this.modelo2 = modelo2;
		this.sql = sql; 
		this.datas = datas; 
		this.reportPath = reportPath;

		
		progress = new DlgProgresso(dlg, 0, 0);
		progress.getLabel().setText("Preparando relatório...");
		progress.setMinProgress(0);
		progress.setVisible(true);
		// Painting through update with the dialog's own Graphics draws the label immediately
		// instead of waiting for a later repaint.
		progress.update(progress.getGraphics());
	}

	/**
	 * Builds the bean list first (which also fills listarCombustiveis), then the header
	 * parameters, then fills the report from the resource at reportPath and shows or prints it;
	 * the progress dialog is disposed at the end in both cases.
	 */
	public void exibirRelatorio()	{

		String orgao = null;
		String cidade = null;
		String setor = null;
		String estado = null;
		
	//Relatório de combustível	
		List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        
		// The organ id is quoted by Util.quotarStr and concatenated into the statement.
		String  sql = 	"SELECT NOME, BRASAO, CIDADE, ESTADO" +
				" FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
				
				String sql_count = "";

				ResultSet qry = acesso.getQuery(sql);
				
				byte[] brasao_bytes = null;
				
				
				try {
					// The result of next() is not checked: with no organ row the getters throw,
					// the catch logs it, and orgao, estado and the coat of arms stay null while
					// the report is still filled.
					qry.next();
					orgao = qry.getString(1);
					cidade = qry.getString(3);
					estado = qry.getString(4);
					brasao_bytes = qry.getBytes(2);
				} catch (Exception e) {
					System.out.println("Falha ao obter orgao. " + e);
				}
				
				// With no image bytes the icon holds no image, so the "logo" parameter is null.
				ImageIcon brasao = new ImageIcon();
				if (brasao_bytes != null)
					brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));

				// Shown as the user name, a dash and today's date converted by
				// Util.parseSqlToBrDate.
				String usuario_data = Global.Usuario.nome + " - ";
				usuario_data += Util.parseSqlToBrDate(new Date());
				
				Map parametros = new HashMap();
				parametros.put("orgao", orgao);
				parametros.put("logo", brasao.getImage());
				parametros.put("empresa", Global.getRodape());
				parametros.put("usuario_data", usuario_data);
				parametros.put("setor", setor);
				parametros.put("estado", estado);
				parametros.put("titulo", titulo);
				parametros.put("nome", Global.Orgao.nome);
				parametros.put("exercicio", String.valueOf(Global.exercicio));			
				SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
				parametros.put("data" , formato.format(new Date()));
				parametros.put("periodo", datas);
	
				
				//Coleção de combustível
				JRBeanCollectionDataSource bcd = new JRBeanCollectionDataSource(listarCombustiveis);
				// This wraps the list assigned inside getRelatorio above; moving the getRelatorio
				// call below this line would give the report an empty fuel table.
				parametros.put("listarCombustiveis", bcd);
				

				JasperPrint impressao = null;
				InputStream input = null;
				try {
					// A path without a leading slash is resolved relative to this class's package;
					// a missing resource yields null, fillReport then throws, and the catch shows
					// the error dialog.
					input  = this.getClass().getResourceAsStream(reportPath);
					impressao = JasperFillManager.fillReport(input, parametros,ds);
					if (ver_tela)	{
						// The false flag keeps closing the viewer window from exiting the whole
						// application.
						JasperViewer viewer = new JasperViewer(impressao, false);
						viewer.setVisible(true);
					}
					else {
						// The dialog is hidden first so it does not stay over the printing; false
						// means no print dialog, sending the job straight to the default printer.
						progress.setVisible(false);
						JasperPrintManager.printReport(impressao , false);
					}
				}
				catch (Exception e) {
					JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
					e.printStackTrace();
				}
				finally {
					// Closed in finally so the stream is released whether filling succeeded or
					// failed.
					if (input != null) {
						try {
							input.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

		// Runs after the viewer is shown, after printing returns, or after a caught failure.
		progress.dispose();
	
	}
	
	/**
	 * Runs the stored SQL once and maps each row to a bean for the selected layout, advancing the
	 * progress bar per row and feeding each fuel row into a TabelaCombustivel whose totals end up
	 * in listarCombustiveis.
	 */
	private List getRelatorio(){

		List lista = new ArrayList();
		EddyDataSource.Query qry = acesso.newQuery(sql);

		// The bar's maximum is the row count; i counts rows read, including the skipped ones.
		progress.setMaxProgress(qry.getRowCount());
		
		int i = 0;
		
		String placa_ant = "";
		Double litros = 0.0;	
		TabelaCombustivel tabCombustivel = new TabelaCombustivel();
	
	
	//--------Relatório padrão para retrato -----------------
		if (!reportPaisagem && !modelo2) {
		 
			while (qry.next()){
				progress.setProgress(i++);
				// Only this branch skips rows whose plate (column 1) is null.
				if (qry.getString(1) != null) {
				
					Tabela tab = new Tabela();
					tab.setN_controle(qry.getString(17));
					tab.setVeiculo(qry.getString(2));
					tab.setAno(qry.getInt(3));
					tab.setQuantidade(qry.getDouble(4)); //(Litros)
					tab.setValor(qry.getDouble(5)); // Valor total
					// The date is parsed only when column 6 is not an empty string; otherwise the
					// bean's data stays null.
					if (!qry.getString(6).equals(""))
						tab.setData(Util.parseSqlToBrDate(qry.getDate(6)));
					tab.setMotorista(qry.getString(7));
					tab.setPosto(qry.getString(8));
					// Column 20 holds the fuel name here, and the same column keys the per-fuel
					// totals below.
					tab.setCombustivel(qry.getString(20));
					tab.setKm_inicial(qry.getInt(12));
					tab.setKm_final(qry.getInt(13));
				
					tab.setMarca(qry.getString(18));
					String placa = qry.getString(1);
					tab.setPlaca(placa);
					tab.setSetor(qry.getString(19));
					tab.setDocumento(qry.getString(14)); // Documento do modelo 1

					
					// Totals restart whenever the plate differs from the previous row, so the
					// query must return rows grouped by plate; if the same plate appears twice
					// with another plate in between, its totals start again from zero.
					if((!placa.equals(placa_ant)) || qry.isEnd()){
						quilometragem = 0;			
						consumo = 0;			
						litros = 0.0;
						placa_ant = placa;			
					}		
		
					// Adds this row's distance, final minus initial odometer (columns 13 and 12);
					// for a plate with rows 1000→1300 then 1300→1500, quilometragem becomes 300
					// and then 500.
					quilometragem += qry.getInt(13) - qry.getInt(12);
			
						
						if((qry.getDouble(4)>0))
						consumo += ((qry.getInt(13) - qry.getInt(12)) / (qry.getDouble(4)));					
			
					litros += (qry.getDouble(4));
					tab.setQuilometragem(quilometragem);
					// Consumption is accumulated distance over accumulated litres, an int divided
					// by a Double giving a double: with 30 L then 20 L in the example above, it is
					// 300/30 = 10 and then 500/50 = 10. While the litres total is still zero the
					// floating-point division yields Infinity or NaN instead of throwing.
					tab.setConsumo(quilometragem/litros);
					
					tabCombustivel.addCombustivel(new Combustivel(qry.getString(20) , qry.getDouble(4) , qry.getDouble(5)));
					// ID_CONSUMO is read by column name: 0 gives the km/L and mileage labels, 1
					// the L/H and hour-meter labels, and any other value leaves both labels null.
					int  tipo_consumo = qry.getInt("ID_CONSUMO");
					 
					if (tipo_consumo == 0) {
						tab.setTipo_consumo("Consumo (KM/L)");
						tab.setTipo_quilometragem("Quilometragem");
						
					}
						
					else if (tipo_consumo == 1) {
						tab.setTipo_consumo("Consumo (L/H)");
						tab.setTipo_quilometragem("Horímetro");	
					}
				
					
					lista.add(tab);
				}
			} 
		}
	 	
	//--------Relátorio modelo 02 para retrato -----------------	
		if (modelo2) {
			// This layout accumulates nothing: consumption is read ready-made from column 10, no
			// plate is filtered, and the column layout differs (previous and current reading 13
			// and 14, fuel 15, control number 12); no fuel totals are collected, so
			// listarCombustiveis ends empty here.
			while (qry.next()){
				progress.setProgress(i++);
				TabModelo2 tabModelo2 = new TabModelo2();
				
				// Unlike the other branches, the date is parsed with no empty-value check.
				tabModelo2.setData(Util.parseSqlToBrDate(qry.getDate(6)));
				tabModelo2.setKm_anterior(qry.getInt(13));
				tabModelo2.setQuilometragem(qry.getInt(14));
				tabModelo2.setCombustivel(qry.getString(15));
				tabModelo2.setQuantidade(qry.getDouble(4)); //(Litros)
				tabModelo2.setValor(qry.getDouble(5)); // Valor total
				tabModelo2.setConsumo(qry.getDouble(10));
				tabModelo2.setPosto(qry.getString(8));
				tabModelo2.setN_controle(qry.getString(12));
				tabModelo2.setMotorista(qry.getString(7));
				tabModelo2.setPlaca(qry.getString(1));
				tabModelo2.setVeiculo(qry.getString(2));
				tabModelo2.setAno(qry.getInt(3));
				tabModelo2.setMarca(qry.getString(16));
				tabModelo2.setSetor(qry.getString(17));
				
				int  tipo_consumo = qry.getInt("ID_CONSUMO");
				 
				if (tipo_consumo == 0) {
					tabModelo2.setTipo_consumo("Consumo (KM/L)");
					tabModelo2.setTipo_quilometragem("Quilometragem");
				}
					
				else if (tipo_consumo == 1) {
					tabModelo2.setTipo_consumo("Consumo (L/H)");
					tabModelo2.setTipo_quilometragem("Horímetro");	
				}
				
				lista.add(tabModelo2); 
			}
		}
		else {
	 //--------Relatório padrão para deitado -----------------
			while (qry.next()){
				progress.setProgress(i++);
				// Column layout here: 12 control number, 13 previous and 14 final odometer, 15
				// fuel, 16 make, 17 sector.
				TabelaRetrato tabRetrato = new TabelaRetrato();
				
					String placa = qry.getString(1);
					tabRetrato.setPlaca(placa);
					tabRetrato.setVeiculo(qry.getString(2));
					tabRetrato.setAno(qry.getInt(3));
					// Litres and quantity both come from column 4, and value and final value both
					// from column 5, so each pair carries the same number.
					tabRetrato.setLitros(qry.getDouble(4));
					tabRetrato.setQuantidade(qry.getDouble(4));
					tabRetrato.setValor(qry.getDouble(5));
					tabRetrato.setValorfinal(qry.getDouble(5));
					if (!qry.getString(6).equals("")) 
						tabRetrato.setData(Util.parseSqlToBrDate(qry.getString(6))); 
					tabRetrato.setMotorista(qry.getString(7));
					tabRetrato.setPosto(qry.getString(8));
					tabRetrato.setN_controle(qry.getString(12));
					tabRetrato.setKm_anterior(qry.getInt(13));
					tabRetrato.setKmfinal(qry.getInt(14));
					tabRetrato.setMarca(qry.getString(16));
					tabRetrato.setSetor(qry.getString(17));
					
					if((!placa.equals(placa_ant)) || qry.isEnd()){
						quilometragem = 0;			
						consumo = 0;			
						litros = 0.0;
							
						placa_ant = placa;			
					}		
	
					// Distance for this row is column 14 minus column 13, added to the running
					// total of the current plate.
					quilometragem += qry.getInt(14) - qry.getInt(13);
						
							
							if((qry.getDouble(4)>0))
							consumo += ((qry.getInt(14) - qry.getInt(13)) / (qry.getDouble(4)));					
		
							litros += (qry.getDouble(4));
							tabRetrato.setQuilometragem(quilometragem);
							tabRetrato.setConsumo(quilometragem/litros);
							// Fuel totals are keyed by column 15 in this layout.
							tabCombustivel.addCombustivel(new Combustivel(qry.getString(15) , qry.getDouble(4) , qry.getDouble(5)));
							int  tipo_consumo = qry.getInt("ID_CONSUMO");
							 
							if (tipo_consumo == 0) {
								tabRetrato.setTipo_consumo("Consumo (KM/L)");
								tabRetrato.setTipo_quilometragem("Quilometragem");
							}
								
							else if (tipo_consumo == 1) {
								tabRetrato.setTipo_consumo("Consumo (L/H)");
								tabRetrato.setTipo_quilometragem("Horímetro");	
							}
					
							lista.add(tabRetrato);
			}
		}
		//Preenchendo o combustíveis 
	listarCombustiveis = tabCombustivel.tabelaCombustiveis();
	
		return lista;
	}

	/*
	 * Retorno de dados da consulta de combustíveis
	 */
	public class Combustivel{
	
		private String combustivel;
		private Double valorTotal;
		private Double litrosTotal;
		
		/**
		 * The argument order is name, litres, value; callers pass columns 4 and 5 in that order.
		 */
		public Combustivel(String combustivel, Double litros,Double valorTotal) {
			this.combustivel = combustivel;
			this.litrosTotal = litros;
			this.valorTotal  = valorTotal;
		}
		public String getCombustivel() {
			return combustivel;
		}
		public void setCombustivel(String combustivel) {
			this.combustivel = combustivel;
		}
		public Double getValorTotal() {
			return valorTotal;
		}
		public void setValorTotal(Double valorTotal) {
			this.valorTotal = valorTotal;
		}
		public Double getLitrosTotal() {
			return litrosTotal;
		}
		public void setLitrosTotal(Double litrosTotal) {
			this.litrosTotal = litrosTotal;
		}
	
	}
	
	/*
	 * Classe para acumular os totais de cada combustível
	 */
	public class TabelaCombustivel{
		
		/**
		 * Maps fuel name to the Combustivel carrying its totals; HashMap accepts a null key, so
		 * rows with no fuel name are grouped together.
		 */
		private Map map = new HashMap();
		
		/**
		 * The first row of a fuel is stored as given; a later one gets the stored totals added
		 * onto itself and replaces the stored object, so the caller's instance is mutated.
		 * Gasoline 30 L/150 then 20 L/100 leaves one entry with 50 L and 250.
		 */
		public void addCombustivel(Combustivel tabela) {
			String combustivel = tabela.getCombustivel();
			Double total = 0.0;
			Double totalLitro = 0.0;
			if(!map.containsKey(combustivel)){
				map.put(combustivel, tabela);
			}else{
				total = ((Combustivel)map.get(combustivel)).getValorTotal() + tabela.getValorTotal();
				totalLitro = ((Combustivel)map.get(combustivel)).getLitrosTotal() + tabela.getLitrosTotal();
				tabela.setValorTotal(total);
				tabela.setLitrosTotal(totalLitro);
				map.remove(combustivel);
				map.put(combustivel, tabela);
			}
		}

		/**
		 * Copies the accumulated objects into a new list in HashMap iteration order, which is not
		 * the order the fuels were first seen.
		 */
		public List tabelaCombustiveis() {
			List lista = new ArrayList();
			Iterator it = map.entrySet().iterator();
			while(it.hasNext()){
				Map.Entry par = (Map.Entry)it.next();
				lista.add((Combustivel)par.getValue());
			}
			return lista;
		}
		
	}
	
	/*
	 * Classe para transportar os dados do relatório paisagem padrão
	 */
	public class TabelaRetrato extends Tabela {
		
		/**
		 * These fields shadow Tabela's; the overridden accessors below use them, while inherited
		 * accessors such as getKm_inicial, getDocumento or getTipo_consumo still use the fields
		 * declared in Tabela.
		 */
		private String data;
		private String posto;
		private String motorista;
		private double quantidade;
		private double valor;
		private String placa;
		private String n_controle;
		private String veiculo;
		private Integer ano;
		private String marca;
		private String setor;
		private int quilometragem;
		private double consumo;
		private int km_anterior;
		private String combustivel;
		private String nome;
		private String telefone;
		private Integer km;
		private String tipo;
		private Integer kminicial;
		private Integer kmfinal;
		private double litros;
		private double valorfinal;
		private String tipo_quilometragem;
		private String tipo_consumo;
		
	
		public TabelaRetrato() {
		
		}
		
		
		public double getValorfinal() {
			return valorfinal;
		}


		public void setValorfinal(double valorfinal) {
			this.valorfinal = valorfinal;
		}


		public double getLitros() {
			return litros;
		}


		public void setLitros(double litros) {
			this.litros = litros;
		}
		
		public void setKmfinal(Integer kmfinal) {
			this.kmfinal = kmfinal;
		}

		
		public Integer getKmfinal() {
			return kmfinal;
		}

		@Override
		public String getData() {
			return data;
		}

		@Override
		public void setData(String data) {
			this.data = data;
		}

		@Override
		public String getPosto() {
			return posto;
		}

		@Override
		public void setPosto(String posto) {
			this.posto = posto;
		}

		@Override
		public String getMotorista() {
			return motorista;
		}

		@Override
		public void setMotorista(String motorista) {
			this.motorista = motorista;
		}

		@Override
		public double getQuantidade() {
			return quantidade;
		}

		@Override
		public void setQuantidade(double quantidade) {
			this.quantidade = quantidade;
		}

		@Override
		public double getValor() {
			return valor;
		}

		@Override
		public void setValor(double valor) {
			this.valor = valor;
		}

		@Override
		public String getPlaca() {
			return placa;
		}

		@Override
		public void setPlaca(String placa) {
			this.placa = placa;
		}

		@Override
		public String getN_controle() {
			return n_controle;
		}

		@Override
		public void setN_controle(String n_controle) {
			this.n_controle = n_controle;
		}

		@Override
		public String getVeiculo() {
			return veiculo;
		}

		@Override
		public void setVeiculo(String veiculo) {
			this.veiculo = veiculo;
		}

		@Override
		public Integer getAno() {
			return ano;
		}

		@Override
		public void setAno(Integer ano) {
			this.ano = ano;
		}

		@Override
		public String getMarca() {
			return marca;
		}

		@Override
		public void setMarca(String marca) {
			this.marca = marca;
		}

		@Override
		public String getSetor() {
			return setor;
		}

		@Override
		public void setSetor(String setor) {
			this.setor = setor;
		}

		@Override
		public int getQuilometragem() {
			return quilometragem;
		}

		@Override
		public void setQuilometragem(int quilometragem) {
			this.quilometragem = quilometragem;
		}

		@Override
		public double getConsumo() {
			return consumo;
		}

		@Override
		public void setConsumo(double consumo) {
			this.consumo = consumo;
		}

		@Override
		public int getKm_anterior() {
			return km_anterior;
		}

		@Override
		public void setKm_anterior(int km_anterior) {
			this.km_anterior = km_anterior;
		}

		@Override
		public String getCombustivel() {
			return combustivel;
		}

		@Override
		public void setCombustivel(String combustivel) {
			this.combustivel = combustivel;
		}


		public String getNome() {
			return nome;
		}


		public void setNome(String nome) {
			this.nome = nome;
		}


		public String getTelefone() {
			return telefone;
		}


		public void setTelefone(String telefone) {
			this.telefone = telefone;
		}


		@Override
		public Integer getKm() {
			return km;
		}


		@Override
		public void setKm(Integer km) {
			this.km = km;
		}


		@Override
		public String getTipo() {
			return tipo;
		}


		@Override
		public void setTipo(String tipo) {
			this.tipo = tipo;
		}


		public Integer getKminicial() {
			return kminicial;
		}


		public void setKminicial(Integer kminicial) {
			this.kminicial = kminicial;
		}


		/**
		 * getRelatorio calls the inherited setTipo_consumo, so its label lands in Tabela's field
		 * and is read by the inherited getTipo_consumo; this pair reaches only the field declared
		 * in this class.
		 */
		public String getTipoConsumo() {
			return tipo_consumo;
		}


		public void setTipoConsumo(String tipoConsumo) {
			this.tipo_consumo = tipoConsumo;
		}


		@Override
		public String getTipo_quilometragem() {
			
			return tipo_quilometragem;
		}


		@Override
		public void setTipo_quilometragem(String tipo_quilometragem) {
			this.tipo_quilometragem = tipo_quilometragem;
			
		}


		
	}
	
	/*
	 * Classe para transportar os dados do relatório modelo 02 para retrato
	 */
	public class TabModelo2 {
		
		/**
		 * Boxed fields start as null and stay null unless a setter is called, so the report
		 * receives null rather than zero for anything getRelatorio does not fill.
		 */
		private String data;
		private Integer km_anterior;
		private Integer quilometragem;
		private String combustivel;
		private Double quantidade;
		private Double consumo;
		private Double valor;
		private int id_combustivel;
		private Double litros;
		private String posto;
		private String n_controle;
		private String motorista;
		private String placa;
		private String veiculo;
		private Integer ano;
		private String tipo_quilometragem;
		private String tipo_consumo;
		private String marca;
		private String setor;
		
		
		public Integer getAno() {
			return ano;
		}

		public void setAno(Integer ano) {
			this.ano = ano;
		}

		public String getSetor() {
			return setor;
		}

		public void setSetor(String setor) {
			this.setor = setor;
		}

		public String getMarca() {
			return marca;
		}

		public void setMarca(String marca) {
			this.marca = marca;
		}

		public String getVeiculo() {
			return veiculo;
		}

		public void setVeiculo(String veiculo) {
			this.veiculo = veiculo;
		}

		public String getPlaca() {
			return placa;
		}

		public void setPlaca(String placa) {
			this.placa = placa;
		}

		public String getMotorista() {
			return motorista;
		}

		public void setMotorista(String motorista) {
			this.motorista = motorista;
		}

		public String getN_controle() {
			return n_controle;
		}

		public void setN_controle(String n_controle) {
			this.n_controle = n_controle;
		}

		public String getPosto() {
			return posto;
		}

		public void setPosto(String posto) {
			this.posto = posto;
		}

		public String getCombustivel() {
			return combustivel;
		}

		public void setCombustivel(String combustivel) {
			this.combustivel = combustivel;
		}

		public int getId_combustivel() {
			return id_combustivel;
		}

		public void setId_combustivel(int id_combustivel) {
			this.id_combustivel = id_combustivel;
		}

		public Double getLitros() {
			return litros;
		}

		public void setLitros(Double litros) {
			this.litros = litros;
		}

		public String getData() {
			return data;
		}

		public void setData(String data) {
			this.data = data;
		}

		public Integer getKm_anterior() {
			return km_anterior;
		}

		public void setKm_anterior(Integer km_anterior) {
			this.km_anterior = km_anterior;
		}

		public Integer getQuilometragem() {
			return quilometragem;
		}

		public void setQuilometragem(Integer quilometragem) {
			this.quilometragem = quilometragem;
		}

		public Double getQuantidade() {
			return quantidade;
		}

		public void setQuantidade(Double quantidade) {
			this.quantidade = quantidade;
		}

		public Double getConsumo() {
			return consumo;
		}

		public void setConsumo(Double consumo) {
			this.consumo = consumo;
		}

		public Double getValor() {
			return valor;
		}

		public void setValor(Double valor) {
			this.valor = valor;
		} 
		
		public String getTipo_consumo() {
			return tipo_consumo;
		}

		public void setTipo_consumo(String tipo_consumo) {
			this.tipo_consumo = tipo_consumo;
		}

		public String getTipo_quilometragem() {
			return tipo_quilometragem;
		}

		public void setTipo_quilometragem(String tipo_quilometragem) {
			this.tipo_quilometragem = tipo_quilometragem;
		}
		
	}
	
	/*
	 * Classe para transportar os dados do relatório padrão para retrato
	 */
	public class Tabela {
		/**
		 * JRBeanCollectionDataSource reads these beans through their public getters, so a getter's
		 * name must match the field name used in the report template.
		 */
		private String data;
		private String posto;
		private String motorista;
		private double quantidade;
		private double valor;
		private String placa;
		private String n_controle;
		private String veiculo;
		private Integer ano;
		private String marca;
		private String setor;
		private int quilometragem;
		private double consumo;
		private int km_anterior;
		private String combustivel;
		private String nome;
		private String telefone;
		private Integer km;
		private String tipo;
		private int km_inicial;
		private int km_final;
		private String documento;
		private String tipo_quilometragem;
		private String tipo_consumo;
	
	
		

		
		public String getDocumento() {
		return documento;
	}


	public void setDocumento(String documento) {
		this.documento = documento;
	}


		public String getN_controle() {
			return n_controle;
		}


		public void setN_controle(String n_controle) {
			this.n_controle = n_controle;
		}


		public String getData() {
			return data;
		}

		
		public void setData(String data) {
			this.data = data;
		}

		
		public String getPosto() {
			return posto;
		}

		
		public void setPosto(String posto) {
			this.posto = posto;
		}

		
		public String getMotorista() {
			return motorista;
		}

		
		public void setMotorista(String motorista) {
			this.motorista = motorista;
		}

		
		public double getQuantidade() {
			return quantidade;
		}

		
		public void setQuantidade(double quantidade) {
			this.quantidade = quantidade;
		}

		
		public double getValor() {
			return valor;
		}

		
		public void setValor(double valor) {
			this.valor = valor;
		}

		
		public String getPlaca() {
			return placa;
		}

		
		public void setPlaca(String placa) {
			this.placa = placa;
		}

		
		public String getVeiculo() {
			return veiculo;
		}

		
		public void setVeiculo(String veiculo) {
			this.veiculo = veiculo;
		}

		
		public Integer getAno() {
			return ano;
		}

		
		public void setAno(Integer ano) {
			this.ano = ano;
		}

		
		public String getMarca() {
			return marca;
		}

		
		public void setMarca(String marca) {
			this.marca = marca;
		}

		
		public String getSetor() {
			return setor;
		}

		
		public void setSetor(String setor) {
			this.setor = setor;
		}

		
		public int getQuilometragem() {
			return quilometragem;
		}

		
		public void setQuilometragem(int quilometragem) {
			this.quilometragem = quilometragem;
		}

		
		public double getConsumo() {
			return consumo;
		}

		
		public void setConsumo(double consumo) {
			this.consumo = consumo;
		}

		
		public int getKm_anterior() {
			return km_anterior;
		}

		
		public void setKm_anterior(int km_anterior) {
			this.km_anterior = km_anterior;
		}

		
		public String getCombustivel() {
			return combustivel;
		}

		
		public void setCombustivel(String combustivel) {
			this.combustivel = combustivel;
		}


		private void setNome(String nome) {
			this.nome = nome;
		}

		@SuppressWarnings("unused")
		private void setTelefone(String telefone) {
			this.telefone = telefone;
		}


		public Integer getKm() {
			return km;
		}


		public void setKm(Integer km) {
			this.km = km;
		}


		public String getTipo() {
			return tipo;
		}


		public void setTipo(String tipo) {
			this.tipo = tipo;
		}


		public Integer getKm_inicial() {
			return km_inicial;
		}


		/**
		 * The Integer argument is unboxed into an int field, so passing null throws
		 * NullPointerException; the getter boxes the value back.
		 */
		public void setKm_inicial(Integer km_inicial) {
			this.km_inicial = km_inicial;
		}


		public Integer getKm_final() {
			return km_final;
		}


		public void setKm_final(Integer km_final) {
			this.km_final = km_final;
		}
		public String getTipo_consumo() {
			return tipo_consumo;
		}

		public void setTipo_consumo(String tipo_consumo) {
			this.tipo_consumo = tipo_consumo;
		}

		public String getTipo_quilometragem() {
			return tipo_quilometragem;
		}

		public void setTipo_quilometragem(String tipo_quilometragem) {
			this.tipo_quilometragem = tipo_quilometragem;
		}
	}
			
}
