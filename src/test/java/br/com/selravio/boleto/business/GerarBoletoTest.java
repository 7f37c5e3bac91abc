/*
 * Calls GerarBoleto.gerarBoletoPDF directly on hand-built BoletoVO objects, with no database. The
 * tests vary bank, layout, title type, cadastro and cedente CNPJ and read back the PDF text. They
 * check which template is picked by its first line, how each bank prints nosso numero, carteira
 * and linha digitavel, which combinations give null, the Bradesco generator, and the file written
 * by gerarBoletoFile.
 */
package br.com.selravio.boleto.business;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.selravio.boleto.PdfText;
import br.com.selravio.boleto.model.BoletoVO;

import java.io.File;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class GerarBoletoTest {

    /**
     * Builds a new VO on every call, so a test may change fields without touching other tests. By
     * default it is a type 1 title of cadastro 5, with one line in each list.
     */
    static BoletoVO boleto(int banco, String nossoNumero, String digito) {
        BoletoVO bol = new BoletoVO();
        bol.setCodTipoTitulo(1L);
        bol.setCodCadastro(5);
        bol.setBanco(banco);
        bol.setNomeCedente("Cedente Teste Ltda");
        bol.setCnpjCedente("11.073.058/0001-81");
        bol.setEnderecoCedente("Rua do Cedente, 1");
        bol.setNomeSacado("Joana Pagadora Teste");
        bol.setCpfSacado("123.456.789-09");
        bol.setUf("ES");
        bol.setCidade("Vitoria");
        bol.setCep("29000-000");
        bol.setBairro("Centro");
        bol.setLogradouro("Rua do Pagador, 2");
        bol.setConta(12345);
        bol.setDConta("6");
        bol.setCarteira(112);
        bol.setAgencia(1234);
        bol.setDAgencia("5");
        bol.setNumeroDoDocumento("4321");
        bol.setNossoNumero(nossoNumero);
        bol.setDNossoNumero(digito);
        bol.setValor(new BigDecimal("987.65"));
        // Dates are dd/MM/yyyy strings, the pattern Formatacao.getDataFormatada parses.
        bol.setDataCriacao("01/03/2027");
        bol.setDataDoVencimento("10/03/2027");
        bol.setBCCartLocalPagamento("Pagavel em qualquer banco");
        bol.setPagamento("05/03/2027");
        bol.setListaMensalidade(Collections.singletonList("JOANA P TESTE  MENSALIDADE DESCRITIVO TESTE  987,65"));
        bol.setListaCoparticipacao(Collections.singletonList("02/02/2027  GUIA 1  CONSULTA COPARTICIPACAO TESTE"));
        bol.setListaPosicaoFinanceira(Collections.singletonList("02/2027 POSICAO TESTE"));
        return bol;
    }

    /**
     * Columns are banco, acao, tipo, cadastro, CNPJ and expected heading. For example, cadastro 4
     * with acao 2 gives "Empresarial", while cadastro 4 with acao 1 and the second CNPJ gives
     * "Corretora". Tipo 2 gives "Debito" even on bank 341.
     */
    @ParameterizedTest
    @CsvSource({
        "341, 1, 1, 5, 11.073.058/0001-81, Espelho",
        "341, 2, 1, 5, 11.073.058/0001-81, Boleto",
        "341, 3, 1, 5, 11.073.058/0001-81, Somente boleto",
        "21,  2, 1, 5, 11.073.058/0001-81, Boleto Banestes",
        "21,  3, 1, 5, 11.073.058/0001-81, Somente boleto Banestes",
        "341, 2, 2, 5, 11.073.058/0001-81, Debito",
        "341, 2, 1, 4, 11.073.058/0001-81, Empresarial",
        "341, 1, 1, 4, 29.116.737/0001-56, Corretora",
    })
    void templateFollowsBankAcaoTipoCadastroAndCedente(int banco, int acao, long tipo, int cadastro, String cnpj,
            String heading) throws Exception {
        // Bank 21 is given a nine-digit nosso numero and every other bank eight digits.
        BoletoVO bol = boleto(banco, banco == 21 ? "123456789" : "12345678", "0");
        bol.setCodTipoTitulo(tipo);
        bol.setCodCadastro(cadastro);
        bol.setCnpjCedente(cnpj);

        String text = PdfText.of(GerarBoleto.gerarBoletoPDF(bol, acao));

        // Compares the whole first line, so "Boleto" would not match "Boleto Banestes".
        assertEquals(heading, text.split("\n")[0]);
        assertTrue(text.contains("Joana Pagadora Teste"), text);
        assertTrue(text.contains("987,65"), text);
        assertTrue(text.contains("MENSALIDADE DESCRITIVO TESTE"), text);
    }

    @Test
    void bankRulesShowInThePdf() throws Exception {
        // Bank 21 prints the first eight digits, a hyphen, then the ninth digit followed by the
        // dígito: "123456789" with "0" gives "12345678-90", and "000000001" with "3" gives
        // "00000000-13".
        String banestes = PdfText.of(GerarBoleto.gerarBoletoPDF(boleto(21, "123456789", "0"), 2));
        assertTrue(banestes.contains("12345678-90"), banestes);
        // A zero-padded nosso numero keeps its digits.
        String padded = PdfText.of(GerarBoleto.gerarBoletoPDF(boleto(21, "000000001", "3"), 2));
        assertTrue(padded.contains("00000000-13"), padded);

        BoletoVO itau = boleto(341, "12345678", "0");
        itau.setCarteira(109);
        // The carteira is printed followed by a slash.
        assertTrue(PdfText.of(GerarBoleto.gerarBoletoPDF(itau, 2)).contains("109/"));

        // Bank 422 prints the eight digits, a hyphen and the dígito: "12345678-4".
        String safra = PdfText.of(GerarBoleto.gerarBoletoPDF(boleto(422, "12345678", "4"), 2));
        assertTrue(safra.contains("12345678-4"), safra);

        // Sicoob: nosso numero padded to seven digits, the database's linha digitavel grouped.
        BoletoVO sicoob = boleto(756, "123", "5");
        sicoob.setCarteira(1);
        sicoob.setCodCedente("654321-0");
        sicoob.setLinhaDigitavel("75691123400101234566478901250015117460000035075");
        sicoob.setCodigoBarras("75691174600000350751123401012345667890125001");
        String sicoobText = PdfText.of(GerarBoleto.gerarBoletoPDF(sicoob, 3));
        // Read after generation, so the generator writes the seven-digit padding back into the VO.
        assertEquals("0000123", sicoob.getNossoNumero());
        // The 47 stored digits are grouped 5.5, 5.6, 5.6, then 1, then 14.
        assertTrue(sicoobText.contains("75691.12340 01012.345664 78901.250015 1 17460000035075"), sicoobText);
        // Agência and cedente code are printed as "1234 / 654321-0".
        assertTrue(sicoobText.contains("1234 / 654321-0"), sicoobText);

        // No viewer: a bank that is not routed, bank 1 outside the espelho and 33 inside it.
        assertNull(GerarBoleto.gerarBoletoPDF(boleto(237, "12345678", "0"), 2));
        assertNull(GerarBoleto.gerarBoletoPDF(boleto(1, "12345678", "0"), 2));
        assertNull(GerarBoleto.gerarBoletoPDF(boleto(33, "12345678", "0"), 1));
    }

    @Test
    void bradescoDrawsTheLibraryLayoutOnItsFixedAccount() throws Exception {
        BoletoVO bol = boleto(237, "12345678", "0");

        String text = PdfText.of(GerarBoletoBRADESCO.gerarBoletoPDF(bol));

        // The generator overwrites the account set by boleto() (12345) with 38201.
        assertEquals(38201, bol.getConta());
        assertTrue(text.contains("Joana Pagadora Teste"), text);
        assertTrue(text.contains("FICHA DE COMPENSAÇÃO"), text);
    }

    @Test
    void gerarBoletoFileWritesBoletoNumeroDoDocumento() throws Exception {
        BoletoVO bol = boleto(341, "12345678", "0");
        bol.setNumeroDoDocumento("77/1");

        // The file name comes from the numero do documento with "/" turned into "_": "77/1" gives
        // boleto_77_1.pdf.
        File file = GerarBoleto.gerarBoletoFile(bol, 2);
        try {
            assertEquals("boleto_77_1.pdf", file.getName());
            assertTrue(PdfText.of(java.nio.file.Files.readAllBytes(file.toPath())).contains("Joana Pagadora Teste"));
        } finally {
            // Deleted in finally so a failed assertion still leaves no file behind.
            file.delete();
        }
    }
}
