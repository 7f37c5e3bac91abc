/*
 * Serves as a command-line entry point and thin facade. It wraps a JDBC connection in a
 * BoletoBusiness and forwards title and adhesion-fee requests to it, returning the PDF bytes it
 * renders.
 */
package br.com.selravio.boleto;

import br.com.selravio.boleto.business.BoletoBusiness;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;

public class GeradorBoleto {

	private BoletoBusiness boletoBusiness;

	/**
	 * The caller keeps ownership of the connection, and BoletoBusiness passes it to both of its
	 * repositories.
	 */
	public GeradorBoleto(Connection connection) {
		boletoBusiness = new BoletoBusiness(connection);
	}

	/**
	 * GeradorBoleto &lt;jdbc-url&gt; &lt;codTitulo&gt; &lt;acao&gt; &lt;arquivo.pdf&gt;: writes the title's PDF, or
	 * writes nothing and exits with status 1 when getBoleto gives null.
	 */
	public static void main(String[] args) throws Exception {
		byte[] pdf;
		// Try-with-resources closes the connection before the file is written, so the PDF bytes
		// are fully built inside this block.
		try (Connection connection = DriverManager.getConnection(args[0])) {
			pdf = new GeradorBoleto(connection).getBoleto(Integer.parseInt(args[1]), Integer.parseInt(args[2]));
		}
		if (pdf == null) {
			System.exit(1);
		}
		Files.write(Paths.get(args[3]), pdf);
	}

	public byte[] getBoleto(int codTitulo, int acao) {
		return boletoBusiness.getBoleto(codTitulo, acao);
	}

	public byte[] getBoletoTaxaAdesao(int codTaxaAdesao, int acao) {
		return boletoBusiness.getBoletoTaxaAdesaoCorretora(codTaxaAdesao);
	}

}
