package br.com.selravio.boleto.business;

import br.com.selravio.boleto.model.BoletoVO;

import java.io.File;
import java.net.URISyntaxException;

import org.jrimum.bopepo.view.BoletoViewer;

/**
 * 
 * Classe que gera um PDF ou um arquivo binario na memoria
 * 
 */
public class GerarBoleto {

	public GerarBoleto() {

	}

	/**
	 * 
	 * Pega o boleto gerado e transforma em um PDF do tipo byte[].
	 * 
	 * @param bol
	 * @param acao
	 * @return PDF como um array de bytes.
	 * @throws URISyntaxException
	 * @throws Exception
	 */
	public static byte[] gerarBoletoPDF(BoletoVO bol, Integer acao) throws URISyntaxException, Exception {

		// bol is not checked here, so a null bol throws inside gerarBoletoViewer; an unsupported
		// bank or acao gives null.
		BoletoViewer boletoViewer = gerarBoletoViewer(bol, acao);

		if (boletoViewer != null) {
			return boletoViewer.getPdfAsByteArray();
		}

		return null;

	}

	/**
	 * Pega o boleto gerado e transforma em um PDF do tipo File.
	 * 
	 * @param bol
	 * @param acao
	 * @return Um File, que eh o PDF
	 * @throws URISyntaxException
	 * @throws Exception
	 */
	public static File gerarBoletoFile(BoletoVO bol, Integer acao) throws URISyntaxException, Exception {

		// A null bol, or a bank with no viewer for the acao, gives null instead of a file.
		if (bol != null) {
			BoletoViewer boletoViewer = gerarBoletoViewer(bol, acao);
			if (boletoViewer != null) {
				return boletoViewer.getPdfAsFile(bol.getNomeArquivo());
			}
		}

		return null;

	}

	/**
	 * Pega o boleto gerado e transforma em um PDF do tipo byte[].
	 * 
	 * @param bol
	 * @param acao
	 * @return PDF como um array de bytes.
	 * @throws URISyntaxException
	 * @throws Exception
	 */
	public static byte[] visualizarBoletoFile(BoletoVO bol, Integer acao) throws URISyntaxException, Exception {

		// Same null rules as gerarBoletoFile; BoletoBusiness reads the length of the result, so
		// null ends up in its catch.
		if (bol != null) {
			BoletoViewer boletoViewer = gerarBoletoViewer(bol, acao);
			if (boletoViewer != null) {
				return boletoViewer.getPdfAsByteArray();
			}
		}
		return null;
	}

	/**
	 * Escolhe o gerador conforme o banco e a acao: com acao 2 ou 3 gera o
	 * boleto, nos demais casos gera o espelho.
	 * 
	 * @param bol
	 * @param acao
	 * @return O BoletoViewer do banco, ou null se o banco nao for atendido
	 */
	public static BoletoViewer gerarBoletoViewer(BoletoVO bol, Integer acao) throws URISyntaxException, Exception {

		// bol must not be null, since the bank is read unchecked; a null acao throws when unboxed
		// in the test below.
		int banco = bol.getBanco();
		BoletoViewer boletoViewer = null;

		// Only 2 and 3 produce a payable boleto; every other value, 1 and 0 included, produces the
		// espelho.
		if (acao == 2 || acao == 3) {
			// Codes not listed leave boletoViewer null: code 1 has only an espelho here, and code
			// 33 has only a payable boleto.
			switch (banco) {
				case 33: // SANTANDER
					boletoViewer = GerarBoletoSANTANDER.gerarBoletoViewerSANTANDER(bol, banco, acao);
					break;
				case 21: // BANESTES
					boletoViewer = GerarBoletoBanestes.gerarBoletoViewerBANESTES(bol, banco, acao);
					break;
				case 399: // HSBC
					boletoViewer = GerarBoletoHSBC.gerarBoletoViewerHSBC(bol, banco, acao);
					break;
				case 341: // ITAU
					boletoViewer = GerarBoletoITAU.gerarBoletoViewerITAU(bol, banco, acao);
					break;
                case 422: //SAFRA
                	boletoViewer= GerarBoletoSAFRA.gerarBoletoViewerSAFRA(bol, banco, acao);
                	break;
				case 756: // SICOOB
					boletoViewer = GerarBoletoSICOOB.gerarBoletoViewerSICOOB(bol, banco, acao);
					break;
			}
		} else { // espelho
			switch (banco) {
				case 1: // Banco Brasil
					boletoViewer = GerarBoletoBANCOBRASILEspelho.gerarBoletoViewerBANCOBRASILEspelho(bol, banco);
					break;
				case 399: // HSBC
					boletoViewer = GerarBoletoHSBCEspelho.gerarBoletoViewerHSBCEspelho(bol, banco);
					break;
				case 341: // ITAU
					boletoViewer = GerarBoletoHSBCEspelho.gerarBoletoViewerITAUEspelho(bol, banco);
					break;
				case 21: // BANESTES
					boletoViewer = GerarBoletoBanestes.gerarBoletoViewerBANESTESEspelho(bol, banco);
					break;
                case 422: //SAFRA
                	boletoViewer= GerarBoletoSAFRA.gerarBoletoViewerSAFRAEspelho(bol, banco);
                	break;
				case 756: // SICOOB
					boletoViewer = GerarBoletoSICOOB.gerarBoletoViewerSICOOBEspelho(bol, banco);
					break;
			}
		}
		return boletoViewer;
	}

}
