/*
 * Declares named int codes, from 0 to 47, for configuration options such as driver, vehicle, alert
 * margin, combo display and request settings. The class has no methods or instance state; callers
 * read the static final fields directly. Because they are compile-time constants, the compiler
 * inlines their values into any class that uses them.
 */
package frota;

/**
 * Armazena dados de configuração, como "constantes públicas".
 */
public class Constants {

    /**
     * Each code is unique; codes 0 to 45 run in order, one apart.
     */
    public static final int Conf_MotoristaEndereco = 0;
    public static final int Conf_MotoristaCNH = 1;
    public static final int Conf_ValidadeCNH = 2;
    public static final int Conf_NControle = 3;
    public static final int Conf_VeiculoMarca = 4;
    public static final int Conf_VeiculoAno = 5;
    public static final int Conf_VeiculoTroca = 6;
    public static final int Conf_VeiculoKMInicial = 7;
    public static final int Conf_VeiculoKMrevisao = 8;
    public static final int Conf_VeiculoKMCorreia = 9;
    public static final int Conf_VeiculoExtintor = 10;
    public static final int Conf_VeiculoSeguro = 11;
    public static final int Conf_VeiculoLicenciamento = 12;
    public static final int Conf_ImprimirRequisicao = 13;
    public static final int Conf_KMRelatorios = 14;
    public static final int Conf_TipoManutencao = 15;
    public static final int Conf_MotoristaRG = 16;
    public static final int Conf_MotoristaCPF = 17;
    public static final int Conf_ControlePneus = 18;
    public static final int Conf_MargemLicenciamento = 19;
    public static final int Conf_MargemSeguro = 20;
    public static final int Conf_MargemExtintor = 21;
    public static final int Conf_MargemTaxa = 22;
    public static final int Conf_MargemMulta = 23;
    public static final int Conf_MargemTrOleo = 24;
    public static final int Conf_MargemPneu = 25;
    public static final int Conf_MargemCorreia = 26;
    public static final int Conf_MargemRevisao = 27;
    /**
     * The margin codes (19 to 27) and this tolerance code sit in one contiguous block, after the
     * vehicle and driver document options.
     */
    public static final int Conf_ToleranciaConsumo = 28;
    public static final int Conf_ComboVeiPlaca = 29;
    public static final int Conf_ComboVeiDescricao = 30;
    public static final int Conf_ComboVeiPrimeiroCampo = 31;
    public static final int Conf_ComboVeiOrdenacao = 32;
    public static final int Conf_ComboMotNControle = 33;
    public static final int Conf_ComboMotNome = 34;
    public static final int Conf_ComboMotPrimCampo = 35;
    public static final int Conf_PostoPreFixado = 36;
    public static final int Conf_RelatorioConsumo = 37;
    public static final int Conf_HabilitaSolicitacao = 38;
    public static final int Conf_IntervaloSolicitacao = 39;
    public static final int Conf_AssociarFrotaAlmoxarifado = 40;
    public static final int Conf_TempoAntesTravarVeiculo = 41;
    public static final int Conf_UsarFilaAutomatica = 42;
    public static final int Conf_UltimaOF = 43;
    public static final int Conf_TravarDocumento = 44;
    public static final int Conf_MostrarUser = 45;
    /**
     * Code 46 is not assigned here, so this last option is numbered 47 rather than following 45
     * directly.
     */
    public static final int Conf_MostrarSetor = 47;

}
