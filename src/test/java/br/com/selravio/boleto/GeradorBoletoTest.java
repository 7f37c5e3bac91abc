/*
 * Runs GeradorBoleto's public entry points against a jdbc:stub connection, whose StubDriver
 * answers each query from the tab-separated files in stubs/data by the title or adhesion-fee
 * number in its SQL. Each test then reads the first page of the returned PDF and checks it for
 * text. The second argument picks the layout: 1 gives the espelho, 2 the boleto and 3 the "Somente
 * boleto" page. A fresh connection is opened before each test and closed after it, so rows that
 * one test stages into the connection's own #tabPosicaoFinanceira never reach another test.
 */
package br.com.selravio.boleto;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The jobs through GeradorBoleto, on the SQL Server stand-in and its sample data in stubs/data. */
class GeradorBoletoTest {

    /**
     * The folder is a relative path, so StubDriver resolves it against the working directory.
     */
    static final String URL = "jdbc:stub:stubs/data";

    Connection connection;
    GeradorBoleto gerador;

    @BeforeEach
    void connect() throws Exception {
        connection = DriverManager.getConnection(URL);
        gerador = new GeradorBoleto(connection);
    }

    @AfterEach
    void close() throws Exception {
        connection.close();
    }

    /**
     * Checks only that each value occurs somewhere, not their order. A failure prints the whole
     * page so the missing value can be found.
     */
    static void assertShows(String text, String... values) {
        for (String value : values) {
            assertTrue(text.contains(value), "no [" + value + "] in:\n" + text);
        }
    }

    @Test
    void payableBoletoAndSomenteBoleto() throws Exception {
        // The trailing newline makes "Boleto" match a whole line, so a heading such as "Boleto
        // Banestes" would not satisfy it.
        String boleto = PdfText.of(gerador.getBoleto(1001, 2));
        assertShows(boleto, "Boleto\n", "Maria da Silva Exemplo", "R$ 350,75", "12345678-9",
                "MENSALIDADE PLANO SAUDE EXEMPLO", "CONSULTA ELETIVA EXEMPLO", "EM ABERTO");

        assertShows(PdfText.of(gerador.getBoleto(1001, 3)), "Somente boleto", "Maria da Silva Exemplo");
    }

    @Test
    void anotherRequestBetweenStagingAndReadingLeavesThePosicaoFinanceiraAlone() throws Exception {
        // The second connection gets its own #tabPosicaoFinanceira list from StubDriver but shares
        // the tempdb table with the first.
        try (Connection other = DriverManager.getConnection(URL)) {
            // Title 1002 is made on another connection after 1001's position is staged, before it is read.
            boolean[] done = {false};
            Connection between = (Connection) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] {Connection.class}, (p, m, a) -> {
                        // Fires on the first Connection call whose SQL argument selects from
                        // tabPosicaoFinanceira, which is after SP_PosicaoFinanceira has staged
                        // title 1001's rows. The a != null check skips calls without arguments,
                        // and (?s) lets the match run across line breaks in the SQL.
                        if (!done[0] && a != null && ((String) a[0]).matches("(?s).*select.*tabPosicaoFinanceira.*")) {
                            // Set before the nested call so the interleaving runs only once.
                            done[0] = true;
                            byte[] espelho = new GeradorBoleto(other).getBoleto(1002, 1);
                            assertShows(PdfText.of(espelho), "PAGO EM 09/02/2027");
                        }
                        try {
                            return m.invoke(connection, a);
                        } catch (InvocationTargetException e) {
                            // Unwraps the reflection wrapper so the caller sees the driver's own
                            // SQLException.
                            throw e.getCause();
                        }
                    });

            String boleto = PdfText.of(new GeradorBoleto(between).getBoleto(1001, 2));

            // Without this the test could pass without the interleaving ever happening.
            assertTrue(done[0]);
            assertShows(boleto, "Maria da Silva Exemplo", "02/2027  MENSALIDADE  EM ABERTO");
            // 09/02/2027 is title 1002's payment date, so its absence shows that 1001's staged
            // position was not replaced.
            assertFalse(boleto.contains("09/02/2027"), boleto);
        }
    }

    @Test
    void espelhoSaysTheSlipWasPaid() throws Exception {
        String espelho = PdfText.of(gerador.getBoleto(1002, 1));
        assertShows(espelho, "Espelho", "Maria da Silva Exemplo", "R$ 350,75", "quitado no dia 05/03/2027",
                "MENSALIDADE PLANO ODONTO EXEMPLO", "PAGO EM 08/01/2027");
    }

    @Test
    void debitTitleReadsTheDebitRecord() throws Exception {
        // Title 2001's COD_TIPO_TITULO is not 1, so it is read as a debit.
        String debito = PdfText.of(gerador.getBoleto(2001, 2));
        assertShows(debito, "Debito", "Maria da Silva Exemplo", "R$ 199,90", "MENSALIDADE PLANO SAUDE EXEMPLO",
                "EM ABERTO");
    }

    @Test
    void empresarialTitleHasItsLinesAndNoCoparticipacao() throws Exception {
        String empresarial = PdfText.of(gerador.getBoleto(3001, 2));
        assertShows(empresarial, "Empresarial", "Empresa Exemplo Ltda", "PLANO EMPRESARIAL EXEMPLO ENFERMARIA",
                "Faixa 00 a 18 anos", "451,50", "PAGO EM 08/01/2027");
        assertFalse(empresarial.contains("CONSULTA ELETIVA EXEMPLO"), empresarial);
    }

    @Test
    void adhesionFeeOfABroker() throws Exception {
        // StubDriver keys this query on COD_TAXA_ADESAO rather than COD_TITULO.
        String cpf = PdfText.of(gerador.getBoletoTaxaAdesao(501, 2));
        assertShows(cpf, "Corretora", "Ana Pagadora Exemplo", "123.456.789-09", "R$ 120,00", "TAXA DE ADESÃO");
    }

    @Test
    void sestSenatTitleShowsTheProcessBeforeTheLotacao() throws Exception {
        assertShows(PdfText.of(gerador.getBoleto(1008, 2)),
                "(Processo: 00074/2020 e Edital: 029/2020) - Família Exemplar: 501");
    }

    @Test
    void unknownTitleGivesNull() {
        // No data file has a row for 424242, and both entry points answer that with null rather
        // than an exception.
        assertNull(gerador.getBoleto(424242, 2));
        assertNull(gerador.getBoletoTaxaAdesao(424242, 2));
    }

    @Test
    void mainWritesTheTitlesPdf(@TempDir Path dir) throws Exception {
        Path pdf = dir.resolve("boleto.pdf");

        // Arguments in order: JDBC URL, title number, layout, output file.
        GeradorBoleto.main(new String[] {URL, "1001", "2", pdf.toString()});

        assertShows(PdfText.of(Files.readAllBytes(pdf)), "Boleto\n", "Maria da Silva Exemplo", "12345678-9");
    }
}
