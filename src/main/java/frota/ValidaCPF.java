package frota;

import componente.Util;

/**
 * CPF check used by MotoristaCad: strips the separators a typed CPF may carry and checks the
 * digits with Util.cpfValido, as FornecedorCad does.
 */
public class ValidaCPF
{

    public static boolean validaCPF(String cpf)
    {
        return Util.cpfValido(Util.desmascarar(".-/\\", cpf));
    }
}
