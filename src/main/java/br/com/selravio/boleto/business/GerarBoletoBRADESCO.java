package br.com.selravio.boleto.business;

import br.com.selravio.boleto.model.BoletoVO;

import java.io.File;
import java.math.BigDecimal;

import org.jrimum.bopepo.BancosSuportados;
import org.jrimum.bopepo.Boleto;
import org.jrimum.bopepo.view.BoletoViewer;
import org.jrimum.domkee.pessoa.CEP;
import org.jrimum.domkee.pessoa.Endereco;
import org.jrimum.domkee.pessoa.UnidadeFederativa;
import org.jrimum.domkee.banco.Agencia;
import org.jrimum.domkee.banco.Carteira;
import org.jrimum.domkee.banco.Cedente;
import org.jrimum.domkee.banco.ContaBancaria;
import org.jrimum.domkee.banco.NumeroDaConta;
import org.jrimum.domkee.banco.Sacado;
import org.jrimum.domkee.banco.TipoDeCobranca;
import org.jrimum.domkee.banco.TipoDeTitulo;
import org.jrimum.domkee.banco.Titulo;

public class GerarBoletoBRADESCO {

	/**
	 * 
	 * Pega o boleto gerado e transforma em um PDF do tipo byte[].
	 * 
	 * @param bol
	 * @return PDF como um array de bytes.
	 */
	public static byte[] gerarBoletoPDF(BoletoVO bol) {

		BoletoViewer boletoViewer = gerarBoletoViewer(bol);

		if (boletoViewer != null) {
			return boletoViewer.getPdfAsByteArray();
		}

		return null;

	}

	/**
	 * Pega o boleto gerado e transforma em um PDF do tipo File.
	 * 
	 * @param bol
	 * @return Um File, que eh o PDF
	 */
	public static File gerarBoletoFile(BoletoVO bol) {

		if (bol != null) {
			BoletoViewer boletoViewer = gerarBoletoViewer(bol);
			if (boletoViewer != null) {
				return boletoViewer.getPdfAsFile(bol.getNomeArquivo());
			}
		}
		return null;
	}

	/**
	 * Monta o boleto a partir dos dados do objeto, com conta, carteira e
	 * agencia fixas.
	 * 
	 * @param bol
	 * @return O BoletoViewer do boleto, ou null se bol for nulo
	 */
	public static BoletoViewer gerarBoletoViewer(BoletoVO bol) {

		// Overwrites conta, carteira and agencia on the caller's BoletoVO before reading them back
		// below, so the caller sees the fixed values afterwards.
		if (bol != null) {

			bol.setConta(38201);
			bol.setDConta("1");
			bol.setCarteira(1);
			bol.setAgencia(874);
			bol.setDAgencia("1");

			// INFORMANDO DADOS SOBRE O CEDENTE E O SACADO.
			Cedente cedente = new Cedente(bol.getNomeCedente(), bol.getCnpjCedente());
			Sacado sacado = new Sacado(bol.getNomeSacado(), bol.getCpfSacado());

			// INFORMANDO O ENDEREÇO DO SACADO.
			Endereco enderecoSac = new Endereco();
			enderecoSac.setUF(UnidadeFederativa.valueOfSigla(bol.getUf()));
			enderecoSac.setLocalidade(bol.getCidade());
			enderecoSac.setCep(new CEP(bol.getCep()));
			enderecoSac.setBairro(bol.getBairro());
			enderecoSac.setLogradouro(bol.getLogradouro());
			// adicionando sacado
			sacado.addEndereco(enderecoSac);

			// INFORMANDO DADOS SOBRE A CONTA E A CARTEIRA.
			ContaBancaria contaBancaria = new ContaBancaria(BancosSuportados.HSBC.create());
			contaBancaria.setNumeroDaConta(new NumeroDaConta(bol.getConta(), bol.getDConta()));
			// The carteira is always built as registered collection, whatever number is stored.
			contaBancaria.setCarteira(new Carteira(bol.getCarteira(), TipoDeCobranca.COM_REGISTRO));
			contaBancaria.setAgencia(new Agencia(bol.getAgencia(), bol.getDAgencia()));

			// INFORMANDO OS DADOS SOBRE O TITULO
			Titulo titulo = new Titulo(contaBancaria, sacado, cedente);
			titulo.setNumeroDoDocumento(bol.getNumeroDoDocumento());
			titulo.setNossoNumero(bol.getNossoNumero());
			titulo.setDigitoDoNossoNumero(bol.getDNossoNumero());
			titulo.setValor(bol.getValor());
			titulo.setDataDoDocumento(Formatacao.getDataFormatada(bol.getDataCriacao()));
			titulo.setDataDoVencimento(Formatacao.getDataFormatada(bol.getDataDoVencimento()));
			titulo.setTipoDeDocumento(TipoDeTitulo.DS_DUPLICATA_DE_SERVICO);
			titulo.setAceite(Titulo.Aceite.N);
			titulo.setDesconto(BigDecimal.ZERO);
			titulo.setDeducao(BigDecimal.ZERO);
			titulo.setMora(BigDecimal.ZERO);
			titulo.setAcrecimo(BigDecimal.ZERO);
			titulo.setValorCobrado(BigDecimal.ZERO);

			// INFORMANDO SOBRE O BOLETO
			Boleto boleto = new Boleto(titulo);
			boleto.setLocalPagamento(bol.getBCCartLocalPagamento());
			// An empty instruction to the payer still sets the field, rather than leaving it
			// unset.
			boleto.setInstrucaoAoSacado("");
			// Instructions 2 and 3, and 6 to 8, each split one sentence across lines; keep the
			// parts in order with their trailing spaces.
			boleto.setInstrucao1("Após o vencimento cobrar mora de 1 ponto percentual ao mês ou fração, mais multa de 2 pontos percentuais.");
			boleto.setInstrucao2("De acordo com o código de Defesa do Consumidor, art.43 parágrafo 2, o não pagamento desta cobrança no ");
			boleto.setInstrucao3("vencimento poderá ocasionar sua inclusão no serviço de proteção ao Crédito.");
			boleto.setInstrucao4("O pagamento deste não liquida débitos anteriores e não implica a reativação do contrato caso esteja cancelado.");
			boleto.setInstrucao5("Não receber após 50 dias de vencido.");
			boleto.setInstrucao6("APÓS O VENCIMENTO PAGUE SOMENTE NAS AGÊNCIAS DO HSBC. ESTE PAGAMENTO NÃO ");
			boleto.setInstrucao7("QUITA DÉBITOS ANTERIORES. SUJEITO A RESTRIÇÕES NO ATENDIMENTO, CASO O PAGAMENTO ");
			boleto.setInstrucao8("ESTEJA EM ABERTO.");

			// INSTANCIA O OBJETO RESPONSAVEL POR GERAR O PDF
			BoletoViewer boletoViewer = new BoletoViewer(boleto);

			return boletoViewer;
		}
		return null;
	}
}
