/*
 * Pairs a new ContaBancaria for BancosSuportados.HSBC with a fixed after-due-date instruction and
 * delegates to GerarBoletoGenerico. The two-argument overload defaults acao to 2 (back-office).
 */
package br.com.selravio.boleto.business;

import br.com.selravio.boleto.model.BoletoVO;

import java.net.URISyntaxException;

import org.jrimum.bopepo.BancosSuportados;
import org.jrimum.bopepo.view.BoletoViewer;
import org.jrimum.domkee.banco.ContaBancaria;

public class GerarBoletoHSBC {
	
	public static BoletoViewer gerarBoletoViewerHSBC(BoletoVO bol, int banco) throws URISyntaxException, Exception {
		return gerarBoletoViewerHSBC(bol, banco, 2);
	}
	public static BoletoViewer gerarBoletoViewerHSBC(BoletoVO bol, int banco, int acao) throws URISyntaxException, Exception {
		
		// Each setter stores back the value its getter just returned.
		bol.setConta(bol.getConta());
		bol.setDConta(bol.getDConta());
		bol.setCarteira(bol.getCarteira());
		bol.setAgencia(bol.getAgencia());
		bol.setDAgencia(bol.getDAgencia());
		
		// Used as instruction 6 only when acao is neither 2 nor 3. Otherwise the generic builder
		// shows it in the header observation.
		String instrucao6 = "APÓS O VENCIMENTO PAGUE SOMENTE NAS AGÊNCIAS DO HSBC. ESTE PAGAMENTO NÃO ";

		ContaBancaria contaBancaria = new ContaBancaria(BancosSuportados.HSBC.create());
		
		// A variável acao deve ser colocada para a ação que deve ser feita se espelho(1), retaguarda(2) ou somente boleto(3)
		return new GerarBoletoGenerico().gerarBoletoViewer(bol, contaBancaria, instrucao6, banco, acao);
	}

}
