/* Stand-in for the absent vendor library class componente.Propriedades: settings kept in a
   properties file (e.g. acesso.ini in the working folder). */
package componente;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class Propriedades extends Properties {

    private final String arquivo;

    public Propriedades(String arquivo) {
        this.arquivo = arquivo;
    }

    /** Loads the file; a missing file leaves the settings empty (first run). */
    public void carregar() throws IOException {
        if (!new File(arquivo).exists()) {
            return;
        }
        InputStream in = new FileInputStream(arquivo);
        try {
            load(in);
        } finally {
            in.close();
        }
    }

    /** Writes every key back, keeping the keys already in the file that were not set here. */
    public void salvar() throws IOException {
        Properties tudo = new Properties();
        if (new File(arquivo).exists()) {
            InputStream in = new FileInputStream(arquivo);
            try {
                tudo.load(in);
            } finally {
                in.close();
            }
        }
        tudo.putAll(this);
        OutputStream out = new FileOutputStream(arquivo);
        try {
            tudo.store(out, null);
        } finally {
            out.close();
        }
    }
}
