package br.com.selravio.boleto.model;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The title's type, read from a row that carries COD_TIPO_TITULO: 1 is a boleto, any other value
 * a debit.
 */
public class TituloVO {

    private int tipo;

    public TituloVO(ResultSet rs) throws SQLException {
        this.tipo = rs.getInt("COD_TIPO_TITULO");
    }

    public int getTipo() {
        return tipo;
    }

}
