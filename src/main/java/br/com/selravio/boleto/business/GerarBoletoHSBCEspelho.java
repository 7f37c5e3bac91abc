/*
 * Builds mirror boletos for titles already paid. Each method pairs a new ContaBancaria for its
 * bank constant with a notice quoting bol.getPagamento. It then calls GerarBoletoGenerico with
 * acao fixed at 1, which for title type 1 selects the espelho template.
 */
package br.com.selravio.boleto.business;

import br.com.selravio.boleto.model.BoletoVO;

import java.net.URISyntaxException;

import org.jrimum.bopepo.BancosSuportados;
import org.jrimum.bopepo.view.BoletoViewer;
import org.jrimum.domkee.banco.ContaBancaria;

public class GerarBoletoHSBCEspelho {
	
	public static BoletoViewer gerarBoletoViewerHSBCEspelho(BoletoVO bol, int banco) throws URISyntaxException, Exception {

		// The payment date is concatenated exactly as returned, so a null value appears as "null".
		String instrucao6 = "Senhor(a) caixa. NÃO receber esse boleto, pois o mesmo foi quitado no dia " + bol.getPagamento();
		
		ContaBancaria contaBancaria = new ContaBancaria(BancosSuportados.HSBC.create());
		
		return new GerarBoletoGenerico().gerarBoletoViewer(bol, contaBancaria, instrucao6, banco, 1);
	}
	
	public static BoletoViewer gerarBoletoViewerITAUEspelho(BoletoVO bol, int banco) throws URISyntaxException, Exception {

		String instrucao6 = "Senhor(a) caixa. NÃO receber esse boleto, pois o mesmo foi quitado no dia " + bol.getPagamento();
		
		// Same flow as above, only the bank constant differs.
		ContaBancaria contaBancaria = new ContaBancaria(BancosSuportados.BANCO_ITAU.create());
		
		return new GerarBoletoGenerico().gerarBoletoViewer(bol, contaBancaria, instrucao6, banco, 1);
	}
}
