package br.com.selravio.boleto.business;

import br.com.selravio.boleto.model.BoletoVO;

import java.net.URISyntaxException;

import org.jrimum.bopepo.BancosSuportados;
import org.jrimum.bopepo.view.BoletoViewer;
import org.jrimum.domkee.banco.ContaBancaria;

public class GerarBoletoBANCOBRASILEspelho {

	/**
	 * Espelho do BANCO DO BRASIL
	 * 
	 * @param bol
	 * 
	 * @param banco
	 * 
	 * @return espelho boleto BANCO DO BRASIL
	 * 
	 * @throws URISyntaxException
	 * 
	 * @throws Exception
	 * 
	 */
	public static BoletoViewer gerarBoletoViewerBANCOBRASILEspelho(BoletoVO bol, int banco) throws URISyntaxException, Exception {

		// The payment date is appended exactly as getPagamento returns it; a null date would print
		// as null.
		String instrucao6 = "Senhor(a) caixa. NÃO receber esse boleto, pois o mesmo foi quitado no dia " + bol.getPagamento();

		ContaBancaria contaBancaria = new ContaBancaria(BancosSuportados.BANCO_DO_BRASIL.create());

		// Acao 1 is passed, as in every espelho, so the generic builder gets a value outside 2 and
		// 3.
		return new GerarBoletoGenerico().gerarBoletoViewer(bol, contaBancaria, instrucao6, banco, 1);

	}
}
