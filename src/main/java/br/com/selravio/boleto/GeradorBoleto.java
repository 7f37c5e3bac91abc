package br.com.selravio.boleto;

import br.com.selravio.boleto.business.BoletoBusiness;

import java.sql.Connection;

import org.apache.log4j.Logger;

public class GeradorBoleto {

	private BoletoBusiness boletoBusiness;

	/**
	 * Both the title lookups and the boleto lookups share this one connection through
	 * BoletoBusiness.
	 */
	public GeradorBoleto(Connection connection) {
		boletoBusiness = new BoletoBusiness(connection);
	}

	public static void main(String[] args) {
	}

	public byte[] getBoleto(int codTitulo, int acao) {
		Logger logger = Logger.getLogger(GeradorBoleto.class);
		return boletoBusiness.getBoleto(codTitulo, acao);
	}

	/**
	 * Delegates to getBoletoTaxaAdesaoCorretora, which always renders with acao 3, whatever acao
	 * is passed here.
	 */
	public byte[] getBoletoTaxaAdesao(int codTaxaAdesao, int acao) {
		Logger logger = Logger.getLogger(GeradorBoleto.class);
		return boletoBusiness.getBoletoTaxaAdesaoCorretora(codTaxaAdesao);
	}

}
