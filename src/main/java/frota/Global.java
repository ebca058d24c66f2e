/*
 * Holds application-wide state in public static fields: the version, the logged-in user, the
 * competence month and year, the unit and the main window. It also provides date and combo
 * helpers. Any class can read or overwrite these fields, so values set at startup, such as
 * principal, are seen by every screen. The report dialog reads principal while it is being built.
 * The partner object is created lazily on first request.
 */
package frota;

import componente.Parceiro;
import componente.Propriedades;
import componente.Util;
import componente.Versao;

import eddydata.sql.Valor;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JComboBox;

public class Global {
	
	public static Versao versao = new Versao(21, 5, 2);

	public static Integer[] confCad;
	public static String[] confConsumo, confSolicitacao;
	public static int quantidade_antiga = -1;
	public static Versao versaoMinima = new Versao(11, 9, 1);
	public static boolean administrador;
	public static final String arquivoConfiguracao = "acesso.ini";
	public static final String id_aplicativo = "FROTA";

	public static String getDate() {
		DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		Date date = new Date();
		return dateFormat.format(date);
	}

	public static void setComboEstados(JComboBox cmb) {
		String s[] = { "AC", "AL", "AP", "AM", "BA", "CE", "DF", "GO", "ES", "MA", "MT", "MS", "MG", "PA", "PB", "PR", "PE", "PI", "RJ", "RN", "RS", "RO", "RR", "SP", "SC", "SE", "TO" };

		// Adds one Valor per abbreviation, in array order, with its position from 0 to 26 as the
		// value. Reordering the array changes the values that callers store.
		for (int i = 0; i < 27; i++) {
			Valor valor = new Valor();
			valor.setAlias(s[i]);
			valor.setValor(i);
			cmb.addItem(valor);
		}
	}

	
	public static String entidade;
	
	private static Parceiro parceiro;
	public static boolean podeFecharJanelaPrincipal = true;
	public static Propriedades propriedades;
	public static String id_unidade;
	public static int id_responsavel_saida = 0;

	public static boolean novoSistemaManutencao;
	public static FrmPrincipal principal;
	

	public static class Orgao {
		public static String id = "020000";
		public static String nome;
	}

	public static class Competencia {
		public static int ano = 0;
		public static byte mes = 0;
		/**
		 * Pads the month to two digits and the year to four, then joins them as yyyyMM. For
		 * example, ano 2007 and mes 3 give "2007" + "03" = 200703.
		 */
		public static int obterCompetencia() {
			java.text.DecimalFormat format = new java.text.DecimalFormat();

			format.applyPattern("00");
			String smes = format.format(mes);

			format.applyPattern("0000");
			String sano = format.format(ano);

			return Integer.parseInt(sano + smes);
		}
		public static int obterCompetencia(java.util.Date data) {
			java.text.DecimalFormat format = new java.text.DecimalFormat();

			format.applyPattern("00");
			String smes = format.format(Util.getMes(data));

			format.applyPattern("0000");
			String sano = Util.getAno(data) + "";

			return Integer.parseInt(sano + smes);
		}

		public static int obterCompetencia(byte mes, int ano) {
			java.text.DecimalFormat format = new java.text.DecimalFormat();

			format.applyPattern("00");
			String smes = format.format(mes);

			format.applyPattern("0000");
			String sano = format.format(ano);

			return Integer.parseInt(sano + smes);
		}
	}

	public static int exercicio = 2007;

	public static class Usuario {
		public static String nome = "";
		public static String login = "";
		public static int perfil = -1;
		public static int id_estoque = -1;
	}

	public static int id_estoque;

	/**
	 * Both strings must be valid dates, and the first must not fall before the second. Equal dates
	 * pass.
	 */
	public static boolean testDate(String dateStr, String dateStr2) {
		if (!testDate(dateStr))
			return false;

		if (!testDate(dateStr2))
			return false;

		if (Util.parseBrStrToDate(dateStr).before(Util.parseBrStrToDate(dateStr2))) {
			Util.mensagemAlerta("Data de vencimento não pode ser menor que a data da troca");
			return false;
		}
		return true;
	}

	public static boolean testDate( String dateStr ) {
		try {
			DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
			Calendar cal = new GregorianCalendar();
			// SimpleDateFormat is lenient here, so an impossible day such as 31 in February rolls
			// into March. Comparing each typed part with the parsed calendar catches this and
			// returns false without a message. Unparseable text, a missing part or a non-numeric
			// part shows "Data incorreta!!" instead.
			cal.setTime( df.parse(dateStr) );
			String data[] = dateStr.split("/");
			String dia = data[0];
			String mes = data[1];
			String ano = data[2];
			if(new Integer(dia).intValue() != new Integer( cal.get(Calendar.DATE) ).intValue())
				return false;
			if(new Integer(mes).intValue() != new Integer( cal.get(Calendar.MONTH)+1 ).intValue()) // começa do zero
				return false;
			if(new Integer(ano).intValue() != new Integer( cal.get(Calendar.YEAR) ).intValue())
				return false;
		} catch( Exception e ) {
			Util.mensagemErro("Data incorreta!!");
			return false;
		}
		return true;
	}

	/**
	 * Created on first request with the eddydata partnership. Passing null to setParceiro makes
	 * the next call create it again.
	 */
	public static Parceiro getParceiro() {
		if (parceiro == null)
			parceiro = new Parceiro(Parceiro.Parceiria.eddydata);
		return parceiro;
	}

	public static void setParceiro(Parceiro aParceiro) {
		parceiro = aParceiro;
	}

	public static String getRodape() {
		return getParceiro().toString();
	}

}
