package br.com.selravio.boleto.business;

import br.com.selravio.boleto.model.BoletoVO;

import java.net.URISyntaxException;

import org.jrimum.bopepo.BancosSuportados;
import org.jrimum.bopepo.view.BoletoViewer;
import org.jrimum.domkee.banco.ContaBancaria;

public class GerarBoletoBanestes {

	/**
	 * sobrecarga BANESTES 
	 * 
	 * @param bol
	 * @param banco
	 * @return BANESTES boleto
	 * @throws URISyntaxException
	 * @throws Exception
	 */
	public static BoletoViewer gerarBoletoViewerBANESTES(BoletoVO bol, int banco) throws URISyntaxException, Exception {

		// Overload that fixes acao at 2, the payable boleto.
		return gerarBoletoViewerBANESTES(bol, banco, 2);

	}

	/**
	 * BANESTES
	 * 
	 * @param bol
	 * @param banco
	 * 
	 * @return BANESTES boleto
	 * 
	 * @throws URISyntaxException
	 * 
	 * @throws Exception
	 * 
	 */
	public static BoletoViewer gerarBoletoViewerBANESTES(BoletoVO bol, int banco, int acao) throws URISyntaxException, Exception {

		// Only DConta actually changes (trimmed); conta, agencia and DAgencia are written back
		// unchanged. A null DConta throws here.
		bol.setConta(bol.getConta());
		bol.setDConta(bol.getDConta().trim());
		// Code 21 always uses carteira 1; any other code keeps the carteira already in bol.
		if (banco == 21) { // BANESTES
			bol.setCarteira(1); // carteira fixo 1
		} else {
			bol.setCarteira(bol.getCarteira());
		}
		bol.setAgencia(bol.getAgencia());
		bol.setDAgencia(bol.getDAgencia());

		// Same wording as the HSBC instruction line in GerarBoletoBRADESCO, with the bank name
		// changed.
		String instrucao6 = "APÓS O VENCIMENTO PAGUE SOMENTE NAS AGÊNCIAS DO BANESTES. ESTE PAGAMENTO NÃO ";

		ContaBancaria contaBancaria = new ContaBancaria(BancosSuportados.BANCO_DO_ESTADO_DO_ESPIRITO_SANTO.create());

		return new GerarBoletoGenerico().gerarBoletoViewer(bol, contaBancaria, instrucao6, banco, acao);

	}

	/**
	 * Espelho do BANESTES
	 * 
	 * @param bol
	 * @param banco
	 * @return espelho boleto BANESTES
	 * @throws URISyntaxException
	 * @throws Exception
	 */
	public static BoletoViewer gerarBoletoViewerBANESTESEspelho(BoletoVO bol, int banco) throws URISyntaxException, Exception {

		String instrucao6 = "Senhor(a) caixa. NÃO receber esse boleto, pois o mesmo foi quitado no dia " + bol.getPagamento();

		ContaBancaria contaBancaria = new ContaBancaria(BancosSuportados.BANCO_DO_ESTADO_DO_ESPIRITO_SANTO.create());

		// Acao 1 marks the espelho, and bol is passed on without the account adjustments made for
		// the payable boleto.
		return new GerarBoletoGenerico().gerarBoletoViewer(bol, contaBancaria, instrucao6, banco, 1);

	}
}
