/*
 * Builds a Bopepo BoletoViewer for a Santander boleto by pairing the boleto data with a new
 * Santander bank account and a fixed after-due-date instruction text. Both go to
 * GerarBoletoGenerico, which does the rendering. The two-argument overload delegates with acao 2.
 */
package br.com.selravio.boleto.business;

import br.com.selravio.boleto.model.BoletoVO;

import java.net.URISyntaxException;

import org.jrimum.bopepo.BancosSuportados;
import org.jrimum.bopepo.view.BoletoViewer;
import org.jrimum.domkee.banco.ContaBancaria;

public class GerarBoletoSANTANDER {

    public static BoletoViewer gerarBoletoViewerSANTANDER(BoletoVO bol, int banco)
            throws URISyntaxException, Exception {
        // Callers without an acao get 2, which GerarBoletoGenerico receives unchanged.
        return gerarBoletoViewerSANTANDER(bol, banco, 2);
    }

    public static BoletoViewer gerarBoletoViewerSANTANDER(BoletoVO bol, int banco, int acao)
            throws URISyntaxException, Exception {

        bol.setConta(bol.getConta());
        bol.setDConta(bol.getDConta());
        bol.setCarteira(bol.getCarteira());
        bol.setAgencia(bol.getAgencia());
        bol.setDAgencia(bol.getDAgencia());

        // The same text is used for every acao.
        String instrucao6 = "APÓS O VENCIMENTO PAGUE SOMENTE NAS AGÊNCIAS DO SANTANDER. ESTE PAGAMENTO NÃO ";

        // The account starts with only the bank set to Santander.
        ContaBancaria contaBancaria = new ContaBancaria(BancosSuportados.BANCO_SANTANDER.create());

        return new GerarBoletoGenerico().gerarBoletoViewer(bol, contaBancaria, instrucao6, banco, acao);
    }
}
