package br.com.selravio.boleto.business;

import br.com.selravio.boleto.model.BoletoVO;

import java.net.URISyntaxException;

import org.jrimum.bopepo.BancosSuportados;
import org.jrimum.bopepo.view.BoletoViewer;
import org.jrimum.domkee.banco.ContaBancaria;

/**
 * Builds Santander boletos by handing GerarBoletoGenerico a Santander account and a fixed
 * instruction line.
 */
public class GerarBoletoSANTANDER {

    public static BoletoViewer gerarBoletoViewerSANTANDER(BoletoVO bol, int modeloImpressao)
            throws URISyntaxException, Exception {
        // Uses via type 2 when the caller gives none.
        return gerarBoletoViewerSANTANDER(bol, modeloImpressao, 2);
    }

    public static BoletoViewer gerarBoletoViewerSANTANDER(BoletoVO bol, int modeloImpressao, int tipoVia)
            throws URISyntaxException, Exception {

        bol.setConta(bol.getConta());
        bol.setDConta(bol.getDConta());
        bol.setCarteira(bol.getCarteira());
        bol.setAgencia(bol.getAgencia());
        bol.setDAgencia(bol.getDAgencia());

        // The same text is used for every tipoVia.
        String instrucao6 = "APÓS O VENCIMENTO PAGUE SOMENTE NAS AGÊNCIAS DO SANTANDER. ESTE PAGAMENTO NÃO ";

        ContaBancaria contaBancaria = new ContaBancaria(BancosSuportados.BANCO_SANTANDER.create());

        return new GerarBoletoGenerico().gerarBoletoViewer(bol, contaBancaria, instrucao6, modeloImpressao, tipoVia);
    }
}
