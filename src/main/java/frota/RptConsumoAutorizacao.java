/*
 * Builds and shows a one-page fuel authorization report for a single authorization. The
 * constructor stores the ids and the km texts and opens an indeterminate progress dialog.
 * exibirRelatorio then reads the organ's coat of arms and the station, driver and vehicle names by
 * id, and puts them with the km texts into a parameter map. It fills
 * /rpt/requisicaoAutorizacao.jasper from that map and a one-row bean source. It always closes the
 * connection at the end, so a second call on the same instance would query a closed connection.
 */
package frota;

import componente.Acesso;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Toolkit;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptConsumoAutorizacao {

    /**
     * Connection taken from acesso in the constructor, used for every lookup in exibirRelatorio
     * and closed when it ends.
     */
    private Connection transacao;
    private String sql = "";
    private Acesso acesso;
    private DlgProgresso progress;
    private int id_fornecedor;
    private int id_veiculo;
    private int id_motorista;
    /**
     * Kept as text because it is the only value the report reads from the Tabela bean.
     */
    private String idAutorizacao;
    /**
     * These three texts reach the report unchanged as km_atual, km_anterior and media.
     */
    private String txtKm;
    private String txtKmAnterior;
    private String txtMedia;

    public RptConsumoAutorizacao(Acesso acesso, int id_autorizacao, int id_fornecedor,
            int id_veiculo, int id_motorista, String txtKm, String txtKmAnterior,  String txtMediaAtual) {
        this.acesso = acesso;
        this.transacao = acesso.getConexao();
        this.idAutorizacao = String.valueOf(id_autorizacao);
        this.id_fornecedor = id_fornecedor;
        this.id_motorista = id_motorista;
        this.id_veiculo = id_veiculo;
        this.txtKm = txtKm;
        this.txtKmAnterior = txtKmAnterior;
        this.txtMedia = txtMediaAtual;

        // The dialog opens as soon as the object is built, before exibirRelatorio runs, and stays
        // up until one of the dispose calls there.
        progress = new DlgProgresso(null, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setIndeterminado(true);
        progress.setVisible(true);
        // Paints the dialog at once with its own graphics instead of waiting for a later repaint.
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {
        // Built before any lookup; it always holds exactly one row, so the report's detail band
        // prints once.
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(getDetalhes());

        this.sql = "SELECT ID_ORGAO, NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(this.sql);

        byte[] brasao_bytes = null;

        try {
            String setor = null;
            String estado = null;
            String orgao = null;
            String cidade = null;
            String endereco = null;
            ImageIcon brasao = new ImageIcon();
            String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

            if (qry != null) {
                qry.close();
            }
            // The earlier result set is closed before this one replaces qry.
            qry = transacao.createStatement().executeQuery(sql);
            // The row is not checked. If the organ is missing, getBytes throws, the outer catch
            // reports the error, and no report appears.
            qry.next();
            orgao = Global.entidade;
            // Column 2 of this SELECT is BRASAO, the stored image bytes.
            brasao_bytes = qry.getBytes(2);


            // Gives the user name, a dash, and today's date as Util.parseSqlToBrDate formats it.
            String usuario_data = Global.Usuario.nome + " - ";
            usuario_data += Util.parseSqlToBrDate(new Date());


            // With no stored image the icon stays unset, so the logo parameter gets no picture.
            if (brasao_bytes != null) {
                brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
            }

            Map parametros = new HashMap();

            parametros.put("orgao", orgao);
            parametros.put("logo", brasao.getImage());
            parametros.put("data", Global.getDate());
            parametros.put("titulo", "Autorização de Abastecimento");

            // Each lookup closes the previous statement before opening the next, so only one
            // statement is open at a time.
            qry.getStatement().close();
            // The id is an int joined straight into the SQL, so no quoting is needed.
            sql = "select frota_posto_abastecimento.nome from frota_posto_abastecimento where id_posto=" + id_fornecedor;
            qry = transacao.createStatement().executeQuery(sql);

            // As with the organ, a missing station row makes getString throw; the outer catch
            // reports it and no report appears.
            qry.next();
            // A null name would make toUpperCase throw, which also ends in the outer catch.
            parametros.put("fornecedor", qry.getString(1).toUpperCase());

            qry.getStatement().close();
            sql = "select frota_motorista.nome from frota_motorista where id_motorista=" + id_motorista;
            qry = transacao.createStatement().executeQuery(sql);

            qry.next();
            parametros.put("condutor", qry.getString(1).toUpperCase());

            qry.getStatement().close();
            // Columns 1 to 4 feed modelo, placa, setor and nome. Setor and combustível come from
            // left joins, so a vehicle without them yields null, which is passed as empty text.
            sql = "select frota_veiculo.nome, frota_veiculo.placa, frota_veiculo_setor.nome, frota_combustivel.nome from frota_veiculo left join frota_veiculo_setor on frota_veiculo.id_setor=frota_veiculo_setor.id_veiculo_setor left join frota_combustivel on frota_veiculo.id_combustivel=frota_combustivel.id_combustivel where id_veiculo =" + id_veiculo;
            qry = transacao.createStatement().executeQuery(sql);

            qry.next();
            // Unlike setor and nome below, modelo and placa have no null guard, so a null there
            // ends in the outer catch.
            parametros.put("modelo", qry.getString(1).toUpperCase());
            parametros.put("placa", qry.getString(2).toUpperCase());
            parametros.put("setor", qry.getString(3) == null ? "" : qry.getString(3).toUpperCase());
            parametros.put("nome", qry.getString(4) == null ? "" : qry.getString(4).toUpperCase());
            
            parametros.put("km_atual", txtKm);
            parametros.put("km_anterior", txtKmAnterior);
            parametros.put("media", txtMedia);
            parametros.put("usuario_data", usuario_data);
            qry.getStatement().close();
            qry.close();

            JasperPrint impressao = null;

            // A failure while filling or showing is reported here, and control still reaches the
            // dispose below, so the dialog closes.
            try {
                impressao = JasperFillManager.fillReport(
                        getClass().getResourceAsStream("/rpt/requisicaoAutorizacao.jasper"),
                        parametros, ds);
                // The false flag keeps the application running when the viewer window is closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } catch (Exception e) {
                Util.erro("Falha ao gerar relatorio. ", e);
            }

            progress.dispose();
        } catch (Exception e) {
            // The dialog is also closed on a lookup failure, so it never stays open after an
            // error.
            progress.dispose();
            Util.erro("Falha ao obter orgao. ", e);
        }

        // Runs whatever happened above, so the connection is closed on success and on failure.
        try {
            transacao.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns a list with a single Tabela that carries the stored authorization id.
     */
    public List getDetalhes() {
        List lista = new ArrayList();
        Tabela tab = new Tabela();
        tab.setIdAutorizacao(idAutorizacao);
        lista.add(tab);
        return lista;
    }

    /**
     * Read by JRBeanCollectionDataSource through its getter, so the report field must be named
     * idAutorizacao.
     */
    public class Tabela {

        private String idAutorizacao;

        public String getIdAutorizacao() {
            return idAutorizacao;
        }

        public void setIdAutorizacao(String idAutorizacao) {
            this.idAutorizacao = idAutorizacao;
        }
    }
}
