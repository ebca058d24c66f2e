/*
 * Scans the program's Java sources for every quoted "/rpt/NAME.jasper" literal. It then checks
 * that each name resolves on the test class path and deserializes into a compiled JasperReport, so
 * a report named in code that is missing or broken fails here.
 */
package frota;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;
import org.junit.Test;

/** Every "/rpt/NAME.jasper" named in the program's sources loads from the class path. */
public class DesenhosRelatorioTest {

    @Test
    public void todoDesenhoNomeadoCarrega() throws Exception {
        File fontes = new File(System.getProperty("frota.fontes", "src/main/java/frota"));
        Set<String> nomes = new TreeSet<String>();
        Pattern p = Pattern.compile("\"(/rpt/[A-Za-z0-9_]+\\.jasper)\"");
        // listFiles does not recurse, so only .java files directly inside the sources directory
        // are read; the frota.fontes system property can point the scan elsewhere.
        for (File f : fontes.listFiles()) {
            if (f.getName().endsWith(".java")) {
                Matcher m = p.matcher(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
                while (m.find()) {
                    nomes.add(m.group(1));
                }
            }
        }
        // Requiring more than 30 distinct names makes a scan of the wrong directory fail instead
        // of passing with nothing checked; the TreeSet keeps each name once however many sources
        // repeat it.
        assertTrue("nenhum desenho achado em " + fontes, nomes.size() > 30);
        for (String nome : nomes) {
            assertNotNull("ausente: " + nome, getClass().getResource(nome));
            assertTrue(nome, JRLoader.loadObject(getClass().getResource(nome)) instanceof JasperReport);
        }
    }
}
