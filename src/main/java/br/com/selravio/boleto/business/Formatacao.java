package br.com.selravio.boleto.business;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Reads the dd/MM/yyyy dates that the queries produce (SQL Server style 103).
 */
public class Formatacao {

    public static Date getDataFormatada(String data) {
        try {
            return new SimpleDateFormat("dd/MM/yyyy").parse(data);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Data invalida: " + data, e);
        }
    }

}
