package br.com.selravio.boleto.business;

import br.com.selravio.boleto.model.BoletoVO;

import java.net.URISyntaxException;

import org.jrimum.bopepo.BancosSuportados;
import org.jrimum.bopepo.view.BoletoViewer;
import org.jrimum.domkee.banco.ContaBancaria;

public class GerarBoletoSICOOB {

    /**
     * Mirror of a boleto that is already paid. It always uses acao 1, so the paid-on message
     * is printed.
     */
    public static BoletoViewer gerarBoletoViewerSICOOBEspelho(BoletoVO bol, int banco)
            throws URISyntaxException, Exception {
        return gerarBoletoViewerSICOOB(bol, banco, 1);
    }

    public static BoletoViewer gerarBoletoViewerSICOOB(BoletoVO bol, int banco, int acao)
            throws URISyntaxException, Exception {

        bol.setConta(bol.getConta());
        bol.setDConta(bol.getDConta());
        bol.setCarteira(bol.getCarteira());
        bol.setAgencia(bol.getAgencia());
        bol.setDAgencia(bol.getDAgencia());

        // Pads nossoNumero to the seven digits that Bopepo checks for Bancoob and writes it back
        // into bol, so "123" becomes "0000123". Calling this twice gives the same result.
        // Non-numeric text throws NumberFormatException, and numbers longer than seven digits are
        // kept whole.
        bol.setNossoNumero(String.format("%1$07d", new Integer(bol.getNossoNumero())));

        String instrucao6;
        // acao 1 = espelho de boleto ja quitado
        if (acao == 1) {
            // getPagamento is inserted as stored, and a null value prints as "null".
            instrucao6 = "Senhor(a) caixa. NÃO receber esse boleto, pois o mesmo foi quitado no dia " + bol.getPagamento();
        } else {
            instrucao6 = "Após o vencimento o título pode ser liquidado em qualquer agência.";
        }

        ContaBancaria contaBancaria = new ContaBancaria(BancosSuportados.BANCOOB.create());

        return new GerarBoletoGenerico().gerarBoletoViewer(bol, contaBancaria, instrucao6, banco, acao);
    }
}
