/* Stand-in for the absent vendor library class eddydata.errorlog.ErrorLog: opens the local error
 * log "<idaplicativo>_erros.log" (frota_erros.log) in the working folder (appending) and writes a header with the
 * application, version, entity and date. */
package eddydata.errorlog;

import componente.Versao;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ErrorLog {

    public static FileOutputStream iniciarErrorlog(String idAplicativo, Versao versao, String entidade,
            Object extra) throws IOException {
        FileOutputStream fos = new FileOutputStream(idAplicativo.toLowerCase() + "_erros.log", true);
        String cabecalho = "==== " + idAplicativo + " " + versao.getVersao() + " - " + entidade + " - "
                + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()) + " ====\n";
        fos.write(cabecalho.getBytes("UTF-8"));
        fos.flush();
        return fos;
    }
}
