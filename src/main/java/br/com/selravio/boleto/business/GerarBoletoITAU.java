/*
 * Chooses instruction 6 from acao, builds a ContaBancaria for BancosSuportados.BANCO_ITAU and
 * hands everything to GerarBoletoGenerico. The two-argument overload defaults acao to 2.
 */
package br.com.selravio.boleto.business;

import br.com.selravio.boleto.model.BoletoVO;

import java.net.URISyntaxException;

import org.jrimum.bopepo.BancosSuportados;
import org.jrimum.bopepo.view.BoletoViewer;
import org.jrimum.domkee.banco.ContaBancaria;

public class GerarBoletoITAU {
	
	public static BoletoViewer gerarBoletoViewerITAU(BoletoVO bol, int banco) throws URISyntaxException, Exception {
		return gerarBoletoViewerITAU(bol, banco, 2);
	}
	public static BoletoViewer gerarBoletoViewerITAU(BoletoVO bol, int banco, int acao) throws URISyntaxException, Exception {
		
		// Each setter stores back the value its getter just returned.
		bol.setConta(bol.getConta());
		bol.setDConta(bol.getDConta());
		bol.setCarteira(bol.getCarteira());
		bol.setAgencia(bol.getAgencia());
		bol.setDAgencia(bol.getDAgencia());
		
		String instrucao6;
		// Mirror (acao 1) gets the already-paid notice with the payment date; every other acao
		// gets the after-due-date text.
		if (acao == 1)
			instrucao6 = "Senhor(a) caixa. NÃO receber esse boleto, pois o mesmo foi quitado no dia " + bol.getPagamento();
		else {
			instrucao6 = "Após o vencimento o título pode ser liquidado em qualquer agência.";

		}
		
		ContaBancaria contaBancaria = new ContaBancaria(BancosSuportados.BANCO_ITAU.create());
		
		return new GerarBoletoGenerico().gerarBoletoViewer(bol, contaBancaria, instrucao6, banco, acao);
	}

}
