package frota;

import componente.Acesso;
import componente.Callback;
import componente.Util;
import contabil.consultapersonalizada.FrmExibirConsultaPersonalizada;
import eddydata.sql.Valor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Hashtable;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class FrmPrincipal extends comum.modelo.FrmPrincipal {

    private JComboBox cmbVeiculo = new JComboBox();
    private JComboBox cmbVeiculoRelat = new JComboBox();
    private JComboBox cmbVeiculoBarcode = new JComboBox();
    private JComboBox cmbNControle = new JComboBox();
    private JComboBox cmbNControleRelat = new JComboBox();
    private JComboBox cmbMotorista = new JComboBox();
    private JComboBox cmbMotoristaRelat = new JComboBox();
    private JComboBox cmbMotoristaBarcode = new JComboBox();
    private JComboBox cmbPosto = new JComboBox();
    private JComboBox cmbPostoRelat = new JComboBox();
    private JComboBox cmbCombustivel = new JComboBox();
    private JComboBox cmbCombustivelRelat = new JComboBox();
    private JComboBox cmbSetorPri = new JComboBox();
    private JComboBox cmbSetorPriRelat = new JComboBox();
    private JComboBox cmbTipo = new JComboBox();
    private JComboBox cmbTipoRelat = new JComboBox();
    private JComboBox cmbDespesa = new JComboBox();
    private JComboBox cmbDespesaRelat = new JComboBox();
    /**
     * Each table maps a record id to that record's position in the matching combo. Code that
     * selects a combo item by id depends on the tables and combos being rebuilt together.
     */
    private Hashtable ht1 = new Hashtable(), ht1Relat = new Hashtable(); //-- Veiculos
    private Hashtable ht2 = new Hashtable(), ht2Relat = new Hashtable(); //-- Numero do veiculo
    private Hashtable ht3 = new Hashtable(); //-- Motoristas
    private Hashtable ht4 = new Hashtable(); //-- Postos
    private Hashtable ht5 = new Hashtable(); //-- Combustivel
    private Hashtable ht6 = new Hashtable(); //-- Nome do Motorista

    /**
     * Rebuilds the vehicle, control-number and barcode combos from active vehicles. confCad[32]
     * and confCad[31] choose the sort order, and confCad[31] also chooses whether the label starts
     * with the plate or the name.
     */
    public void preencherCombosVeiculo() {
        cmbVeiculo.removeAllItems();
        cmbNControle.removeAllItems();
        cmbVeiculoBarcode.removeAllItems();
        cmbVeiculoRelat.removeAllItems();
        cmbNControleRelat.removeAllItems();
        ht1.clear();
        ht2.clear();
        ht1Relat.clear();
        ht2Relat.clear();
        Valor v = new Valor();
        v.setValor(-1);
        v.setAlias("Todos");
        cmbVeiculoRelat.addItem(v);
        cmbNControleRelat.addItem(v);
        cmbVeiculoBarcode.addItem(v);
        try {
            String sql_almoxarifado = "";
            // controle de faixa de almoxarifado
            if (Global.confCad[40].intValue() == 1 && !Global.administrador) {
                sql_almoxarifado = " and frota_veiculo.id_estoque=" + Global.id_estoque + " and frota_veiculo.id_orgao = " + Util.quotarStr(Global.Orgao.id) + " ";
            }
            String sql = "";
            if (Global.confCad[32].intValue() == 0) {
                if (Global.confCad[31].intValue() == 0) {
                    sql = "SELECT ID_VEICULO, NOME, PLACA, N_CONTROLE, CODBARRAS FROM FROTA_VEICULO "
                            + " WHERE ATIVO = 1 " + sql_almoxarifado + " order by placa";
                } else {
                    sql = "SELECT ID_VEICULO, NOME, PLACA, N_CONTROLE, CODBARRAS FROM FROTA_VEICULO "
                            + " WHERE ATIVO = 1 " + sql_almoxarifado + " order by nome";
                }
            } else {
                sql = "SELECT ID_VEICULO, NOME, PLACA, N_CONTROLE, CODBARRAS FROM FROTA_VEICULO "
                        + " WHERE ATIVO = 1 " + sql_almoxarifado + " order by n_controle";
            }
            ResultSet qry = acesso.getConexao().createStatement().executeQuery(sql);
            int i = 0;
            int j = 0;
            if (Global.confCad[31].intValue() == 0) {
                while (qry.next()) {
                    Valor valor = new Valor();
                    // Plate-first labels: 29=1/30=1 gives "PLACA - NOME", 29=1/30=0 gives "PLACA",
                    // 29=0/30=1 gives "NOME", and 29=0/30=0 gives "PLACA - NOME".
                    if (Global.confCad[29].intValue() == 1) {
                        if (Global.confCad[30].intValue() == 1) {
                            valor.setAlias(qry.getString(3) + " - " + qry.getString(2));
                        } else {
                            valor.setAlias(qry.getString(3));
                        }
                    } else if (Global.confCad[30].intValue() == 1) {
                        valor.setAlias(qry.getString(2));
                    } else {
                        valor.setAlias(qry.getString(3) + " - " + qry.getString(2));
                    }
                    valor.setValor(qry.getObject(1));
                    cmbVeiculo.addItem(valor);
                    ht1.put(qry.getObject(1), i);
                    // The same Valor object goes into both combos, so editing it changes both.
                    cmbVeiculoRelat.addItem(valor);
                    ht1Relat.put(qry.getObject(1), i + 1);
                    // A failure while reading the barcode drops only that row's barcode entry. The
                    // vehicle stays in the other combos.
                    try {
                        Valor valor1 = new Valor();
                        valor1.setAlias(new String(valor.getAlias()));
                        // By JDBC rules a null CODBARRAS reads as 0 here.
                        valor1.setValor(qry.getInt(5));
                        cmbVeiculoBarcode.addItem(valor1);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    Valor valor2 = new Valor();
                    // Only vehicles with a non-empty control number get an entry, so j counts
                    // separately from i and the two indexes drift apart.
                    if ((qry.getString(4) != null) && (!qry.getString(4).equals(""))) {
                        valor2.setAlias(qry.getString(4) + " / " + qry.getString(3) + " - " + qry.getString(2));
                        valor2.setValor(qry.getObject(1));
                        cmbNControle.addItem(valor2);
                        ht2.put(qry.getObject(1), j++);
                        cmbNControleRelat.addItem(valor2);
                        ht2Relat.put(qry.getObject(1), j);
                    }
                    i++;
                }
            } else {
                while (qry.next()) {
                    Valor valor = new Valor();
                    if (Global.confCad[29].intValue() == 1) {
                        if (Global.confCad[30].intValue() == 1) {
                            valor.setAlias(qry.getString(2) + " - " + qry.getString(3));
                        } else {
                            valor.setAlias(qry.getString(2));
                        }
                    } else if (Global.confCad[30].intValue() == 1) {
                        valor.setAlias(qry.getString(2));
                    } else {
                        valor.setAlias(qry.getString(2) + " - " + qry.getString(3));
                    }
                    valor.setValor(qry.getObject(1));
                    cmbVeiculo.addItem(valor);
                    ht1.put(qry.getObject(1), i);
                    cmbVeiculoRelat.addItem(valor);
                    ht1Relat.put(qry.getObject(1), i + 1);
                    try {
                        Valor valor1 = new Valor();
                        valor1.setAlias(new String(valor.getAlias()));
                        valor1.setValor(qry.getInt(5));
                        cmbVeiculoBarcode.addItem(valor1);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    Valor valor2 = new Valor();
                    if ((qry.getString(4) != null) && (!qry.getString(4).equals(""))) {
                        // Name-first mode shows only the control number in this combo, while
                        // plate-first mode shows "NCONTROLE / PLACA - NOME".
                        valor2.setAlias(qry.getString(4));
                        valor2.setValor(qry.getObject(1));
                        cmbNControle.addItem(valor2);
                        ht2.put(qry.getObject(1), j++);
                        cmbNControleRelat.addItem(valor2);
                        ht2Relat.put(qry.getObject(1), j);
                    }
                    i++;
                }
            }
            // Closing the statement also closes its ResultSet, so the second close has no further
            // effect. When an exception is thrown, neither close runs.
            qry.getStatement().close();
            qry.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Rebuilds the driver combos. confCad[35] chooses both the sort order and whether the label
     * starts with the control number or the name.
     */
    public void preencherComboMotorista() {
        cmbMotorista.removeAllItems();
        cmbMotoristaRelat.removeAllItems();
        cmbMotoristaBarcode.removeAllItems();
        ht3.clear();
        ht6.clear();
        Valor v = new Valor();
        v.setValor(-1);
        v.setAlias("Todos");
        cmbMotoristaRelat.addItem(v);
        cmbMotoristaBarcode.addItem(v);
        try {
            String sql = "";
            if (Global.confCad[35].intValue() == 0) {
                sql = "SELECT ID_MOTORISTA, NOME, NCONTROLE, COD_BARRAS FROM FROTA_MOTORISTA\nWHERE (INATIVO IS NULL OR INATIVO = 'N') order by NCONTROLE";
            } else {
                sql = "SELECT ID_MOTORISTA, NOME, NCONTROLE, COD_BARRAS FROM FROTA_MOTORISTA\nWHERE (INATIVO IS NULL OR INATIVO = 'N') order by nome";
            }
            ResultSet qry = acesso.getConexao().createStatement().executeQuery(sql);
            int i = 0;
            while (qry.next()) {
                Valor valor = new Valor();
                if (Global.confCad[35].intValue() == 0) {
                    valor.setAlias(qry.getString(3));
                    if (Global.confCad[33].intValue() == 1) {
                        valor.setAlias(valor.getAlias() + " - " + qry.getString(2));
                    }
                } else {
                    valor.setAlias(qry.getString(2));
                    if (Global.confCad[34].intValue() == 0) {
                        valor.setAlias(valor.getAlias() + " - " + qry.getString(3));
                    }
                }
                valor.setValor(qry.getObject(1));
                cmbMotorista.addItem(valor);
                ht3.put(qry.getObject(1), i++);
                // Maps driver name to id. With duplicate names the last row read wins. Hashtable
                // rejects null keys, so a null name ends the load with a RuntimeException.
                ht6.put(qry.getObject(2), qry.getObject(1));
                cmbMotoristaRelat.addItem(valor);
                // A failure while reading the barcode silently skips only that driver's barcode
                // entry.
                try {
                    Valor valor1 = new Valor();
                    valor1.setAlias(valor.getAlias());
                    valor1.setValor(qry.getInt(4));
                    cmbMotoristaBarcode.addItem(valor1);
                } catch (Exception e1) {
                }
            }
            qry.getStatement().close();
            qry.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Leaves the plain combo with nothing selected after a reload.
        cmbMotorista.setSelectedIndex(-1);
    }

    public void preencherComboPosto() {
        cmbPosto.removeAllItems();
        cmbPostoRelat.removeAllItems();
        ht4.clear();
        Valor v = new Valor();
        v.setValor(-1);
        v.setAlias("Todos");
        cmbPostoRelat.addItem(v);
        try {
            ResultSet qry = acesso.getConexao().createStatement().executeQuery("SELECT ID_POSTO, NOME FROM FROTA_POSTO_ABASTECIMENTO order by nome");
            int i = 0;
            while (qry.next()) {
                Valor valor = new Valor();
                valor.setAlias(qry.getString(2));
                valor.setValor(qry.getObject(1));
                cmbPosto.addItem(valor);
                cmbPostoRelat.addItem(valor);
                ht4.put(qry.getObject(1), i++);
            }
            qry.getStatement().close();
            qry.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        cmbPosto.setSelectedIndex(-1);
    }

    public void preencherComboCombustivel() {
        cmbCombustivel.removeAllItems();
        cmbCombustivelRelat.removeAllItems();
        ht5.clear();
        Valor v = new Valor();
        v.setValor(-1);
        v.setAlias("Todos");
        cmbCombustivelRelat.addItem(v);
        try {
            ResultSet qry = acesso.getConexao().createStatement().executeQuery(
                    "select id_combustivel, nome from frota_combustivel order by nome");
            int i = 0;
            while (qry.next()) {
                Valor valor = new Valor();
                valor.setValor(qry.getInt(1));
                valor.setAlias(qry.getString(2));
                cmbCombustivel.addItem(valor);
                cmbCombustivelRelat.addItem(valor);
                // The key is whatever object the driver returns for the column, while the Valor
                // stores getInt. Lookups must use a key that equals the driver's object.
                ht5.put(qry.getObject(1), i++);
            }
            qry.getStatement().close();
            qry.close();
        } catch (Exception e) {
        }
    }

    /**
     * Failures are swallowed here as well, and there is no id-to-index table for this combo.
     */
    public void preencherComboTipo() {
        cmbTipo.removeAllItems();
        cmbTipoRelat.removeAllItems();
        Valor v = new Valor();
        v.setValor(-1);
        v.setAlias("Todos");
        cmbTipoRelat.addItem(v);
        try {
            ResultSet qry = acesso.getConexao().createStatement().executeQuery(
                    "select id_veiculo_tipo, nome from frota_veiculo_tipo order by nome");
            while (qry.next()) {
                Valor valor = new Valor();
                valor.setValor(qry.getInt(1));
                valor.setAlias(qry.getString(2));
                cmbTipo.addItem(valor);
                cmbTipoRelat.addItem(valor);
            }
            qry.getStatement().close();
            qry.close();
        } catch (Exception e) {
        }
    }

    /**
     * Sectors are ordered by id, not by name. Failures are swallowed.
     */
    public void preencherComboSetorPri() {
        cmbSetorPri.removeAllItems();
        cmbSetorPriRelat.removeAllItems();
        Valor v = new Valor();
        v.setValor(-1);
        v.setAlias("Todos");
        cmbSetorPriRelat.addItem(v);
        try {
            ResultSet qry = acesso.getConexao().createStatement().executeQuery(
                    "SELECT ID_UNIDADE, NOME FROM FROTA_UNIDADE order by ID_UNIDADE");
            while (qry.next()) {
                Valor valor = new Valor();
                valor.setAlias(qry.getString(2));
                valor.setValor(qry.getObject(1));
                cmbSetorPri.addItem(valor);
                cmbSetorPriRelat.addItem(valor);
            }
            qry.getStatement().close();
            qry.close();
        } catch (Exception e) {
        }
    }

    /**
     * Unlike fuel, type and sector, a failure here is rethrown.
     */
    public void preencherComboDespesa() {
        cmbDespesa.removeAllItems();
        cmbDespesaRelat.removeAllItems();
        Valor v = new Valor();
        v.setValor(-1);
        v.setAlias("Todos");
        cmbDespesaRelat.addItem(v);
        try {
            ResultSet qry = acesso.getConexao().createStatement().executeQuery(
                    "SELECT ID_DESPESA, NOME FROM FROTA_DESPESA ORDER BY NOME");
            while (qry.next()) {
                Valor valor = new Valor();
                valor.setAlias(qry.getString(2));
                valor.setValor(qry.getObject(1));
                cmbDespesa.addItem(valor);
                cmbDespesaRelat.addItem(valor);
            }
            qry.getStatement().close();
            qry.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        cmbDespesa.setSelectedIndex(-1);
    }

    public JComboBox getComboVeiculo(boolean relat) {
        if (relat)
        {
            return cmbVeiculoRelat;
        }
        else {
            return cmbVeiculo;
        }
    }

    public JComboBox getComboNControle(boolean relat) {
        if (relat)
        {
            return cmbNControleRelat;
        }
        else {
            return cmbNControle;
        }
    }

    public JComboBox getComboMotorista(boolean relat) {
        if (relat)
        {
            return cmbMotoristaRelat;
        }
        else {
            return cmbMotorista;
        }
    }

    public JComboBox getComboPosto(boolean relat) {
        if (relat)
        {
            return cmbPostoRelat;
        }
        else {
            return cmbPosto;
        }
    }

    public JComboBox getComboCombustivel(boolean relat) {
        if (relat)
        {
            return cmbCombustivelRelat;
        }
        else {
            return cmbCombustivel;
        }
    }

    public JComboBox getComboTipo(boolean relat) {
        if (relat)
        {
            return cmbTipoRelat;
        }
        else {
            return cmbTipo;
        }
    }

    public JComboBox getComboSetorPri(boolean relat) {
        if (relat)
        {
            return cmbSetorPriRelat;
        }
        else {
            return cmbSetorPri;
        }
    }

    public JComboBox getComboDespesa(boolean relat) {
        if (relat)
        {
            return cmbDespesaRelat;
        }
        else {
            return cmbDespesa;
        }
    }

    public JComboBox getComboMotBarcode() {
        return cmbMotoristaBarcode;
    }

    public JComboBox getComboVeiculoBarcode() {
        return cmbVeiculoBarcode;
    }

    public Hashtable getHashVeiculo(boolean relat) {
        if (relat)
        {
            return ht1Relat;
        }
        else {
            return ht1;
        }
    }

    /**
     * Only vehicles with a control number appear here. The indexes are not the same as those in
     * getHashVeiculo.
     */
    public Hashtable getHashNControle(boolean relat) {
        if (relat)
        {
            return ht2Relat;
        }
        else {
            return ht2;
        }
    }

    public Hashtable getHashMotorista() {
        return ht3;
    }

    /**
     * Keyed by driver name, not by id.
     */
    public Hashtable getHashMotoristaViagem() {
        return ht6;
    }

    public Hashtable getHashPosto() {
        return ht4;
    }

    public Hashtable getHashCombustivel() {
        return ht5;
    }

    private Acesso acesso;
    private Thread threadAtualizaSolicitacao;

    /**
     * Suspends the refresh thread while the queue screen is open. Only the callback resumes it, so
     * if the screen closes without running the callback, the thread stays suspended.
     */
    private void cadastroSolicitacao() {
        threadAtualizaSolicitacao.suspend();
        final FilaCad fila = new FilaCad(acesso);
        fila.setCallback(new Callback() {
            public void acao() {
                // The callback must remove the panel and restore the default body before resuming,
                // so the refresh does not run against a screen that is still showing.
                FrmPrincipal.this.remove(fila);
                FrmPrincipal.this.exibirCorpoPadrao();
                threadAtualizaSolicitacao.resume();
            }
        });
        exibirPanel(fila, "Cadastro de Filas");
        fila.requestFocus();
    }

    private void veiculoEstatisticaRelat() {
        VeiculoResumoRlt rlt = new VeiculoResumoRlt(this.acesso);
        rlt.setVisible(true);
    }

    private JMenu mnuConsultaPersonalizada;

    /**
     * Builds the custom-query menu on a background thread with its own transaction connection. The
     * finally block always closes that connection.
     */
    private void criarMenuConsultasPersonalizadas() {
        new Thread() {
            @Override
            public void run() {
                try {
                    Connection c = acesso.novaTransacao();
                    try {
                        String sql = "select CP.NOME, CP.ID_CONSULTA, CN.NOME AS NOME_MENU \n"
                                + "from CONSULTA_PERSONALIZADA CP\n"
                                + "left join CONSULTA_MENU  CN ON CP.ID_CONSULTA_MENU = CN.ID_CONSULTA_MENU\n"
                                + "where CP.ID_APLICATIVO = " + Util.quotarStr("FROTA") + "\n"
                                + "order by CN.NOME, CP.nome";
                        ResultSet rs = c.createStatement().executeQuery(sql);
                        JMenu subMenu = null;
                        // Rows arrive sorted by menu name, so a new submenu starts only when the
                        // name changes. Without that ORDER BY, a repeated name could create a
                        // second submenu.
                        while (rs.next()) {
                            if (subMenu == null || !subMenu.getText().equals(rs.getString("NOME_MENU"))) {
                                subMenu = new JMenu(rs.getString("NOME_MENU"));
                                subMenu.setFont(mnuConsultaPersonalizada.getFont());
                                // Submenus with an empty name are never attached. Their items go
                                // straight into the top-level menu.
                                if (!subMenu.getText().isEmpty()) {
                                    mnuConsultaPersonalizada.add(subMenu);
                                }
                            }
                            JMenuItem mnu = new JMenuItem(rs.getString(1));
                            mnu.setFont(mnuConsultaPersonalizada.getFont());
                            if (!subMenu.getText().isEmpty()) {
                                subMenu.add(mnu);
                            } else {
                                mnuConsultaPersonalizada.add(mnu);
                            }

                            // Copied into a final local so each item's listener keeps its own
                            // query id.
                            final int id_consulta = rs.getInt(2);
                            mnu.addActionListener(new ActionListener() {
                                @Override
                                public void actionPerformed(ActionEvent e) {
                                    // The year, user, month and organ are read from Global at
                                    // click time, not when the menu is built.
                                    FrmExibirConsultaPersonalizada dlg = new FrmExibirConsultaPersonalizada(
                                            FrmPrincipal.this, acesso, id_consulta, Global.exercicio, "FROTA", Global.Usuario.login,
                                            Global.Competencia.mes, Global.getRodape(), Global.Orgao.id);
                                    dlg.setVisible(true);
                                }
                            });
                        }
                    } finally {
                        c.close();
                    }
                } catch (Exception ex) {
                    // Any failure, including a failed connection, is reported through Util.erro.
                    // The menu is left with whatever items were already added.
                    Util.erro("Falha ao criar menu de consultas personalizadas.", ex);
                }
            }
        }.start();
    }

}
