/*
 * Prepares bol and a ContaBancaria for BancosSuportados.BANCO_SAFRA, then delegates to
 * GerarBoletoGenerico. The two-argument overload defaults acao to 2. The mirror method instead
 * uses the already-paid notice and fixes acao at 1. Both return the viewer the generic builder
 * produces.
 */
package br.com.selravio.boleto.business;

import br.com.selravio.boleto.model.BoletoVO;

import java.net.URISyntaxException;

import org.jrimum.bopepo.BancosSuportados;
import org.jrimum.bopepo.view.BoletoViewer;
import org.jrimum.domkee.banco.ContaBancaria;

public class GerarBoletoSAFRA {
	
	public static BoletoViewer gerarBoletoViewerSAFRA(BoletoVO bol, int banco) throws URISyntaxException, Exception {
		return gerarBoletoViewerSAFRA(bol, banco, 2);
	}
	public static BoletoViewer gerarBoletoViewerSAFRA(BoletoVO bol, int banco, int acao) throws URISyntaxException, Exception {
		
		bol.setConta(bol.getConta());
		// Only the account digit is trimmed, so surrounding spaces never reach NumeroDaConta.
		// getDConta must not return null here.
		bol.setDConta(bol.getDConta().trim());
		bol.setCarteira(bol.getCarteira());
		bol.setAgencia(bol.getAgencia());
		bol.setDAgencia(bol.getDAgencia());
		
		// Used as instruction 6 only when acao is neither 2 nor 3.
		String instrucao6 = "APÓS O VENCIMENTO PAGUE SOMENTE NAS AGÊNCIAS DO SAFRA. ESTE PAGAMENTO NÃO ";

		ContaBancaria contaBancaria = new ContaBancaria(BancosSuportados.BANCO_SAFRA.create());
		
		// A variável acao deve ser colocada para a ação que deve ser feita se espelho(1), retaguarda(2) ou somente boleto(3)
		return new GerarBoletoGenerico().gerarBoletoViewer(bol, contaBancaria, instrucao6, banco, acao);
	}
	
	/**
	 * Skips the digit trim done above and always renders in mirror mode.
	 */
	public static BoletoViewer gerarBoletoViewerSAFRAEspelho(BoletoVO bol, int banco) throws URISyntaxException, Exception {

		String instrucao6 = "Senhor(a) caixa. NÃO receber esse boleto, pois o mesmo foi quitado no dia " + bol.getPagamento();
		
		ContaBancaria contaBancaria = new ContaBancaria(BancosSuportados.BANCO_SAFRA.create());
		
		return new GerarBoletoGenerico().gerarBoletoViewer(bol, contaBancaria, instrucao6, banco, 1);
	}

}
