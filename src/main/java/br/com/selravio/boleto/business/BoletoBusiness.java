/*
 * Loads a title and its billing data through two repositories that share one connection, fills a
 * BoletoVO and renders it to PDF bytes with GerarBoleto.visualizarBoletoFile. Each public
 * generator catches every exception, prints the stack trace and returns null, so callers get null
 * for missing data and for rendering failures alike.
 */
package br.com.selravio.boleto.business;

import br.com.selravio.boleto.model.BoletoVO;
import br.com.selravio.boleto.model.TituloVO;
import br.com.selravio.boleto.repository.BoletoRepository;
import br.com.selravio.boleto.repository.TituloRepository;

import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;

public class BoletoBusiness {
	
	private BoletoRepository boletoRepository;
	private TituloRepository tituloRepository;
	
	public BoletoBusiness(Connection connection) {
		boletoRepository = new BoletoRepository(connection);
		tituloRepository = new TituloRepository(connection);
	}
	
	public byte[] getBoleto(int codTitulo, int acao) {

		System.out.println("-------- Init - getBoleto");
		try {
			TituloVO titulo = tituloRepository.getTituloPorCodTitulo(codTitulo);
					
			BoletoVO boleto;
			
			// Type 1 reads the bank-slip record, and any other type reads the debit record for the
			// same title.
			if (titulo.getTipo() == 1) {
				boleto = boletoRepository.getBoletoPorCodTitulo(codTitulo);
			} else {
				boleto = boletoRepository.getDebitoPorCodTitulo(codTitulo);  
			}
		
			// Registration code 4 gets only the business monthly-fee list and no coparticipation
			// list, while every other code gets both lists; a null code throws here and ends in
			// the catch.
			if (boleto.getCodCadastro().intValue() != 4) {
				boleto.setListaMensalidade(tituloRepository.getMensalidadesPorCodTitulo(codTitulo));
				boleto.setListaCoparticipacao(tituloRepository.getCoparticipacaoPorCodTitulo(codTitulo));
			} else {
				boleto.setListaMensalidade(tituloRepository.getMensalidadesEmpresarialPorCodTitulo(codTitulo));
			}	

			boleto.setListaPosicaoFinanceira(tituloRepository.getPosicoesFinanceiraPorCodTitulo(codTitulo));
	
			// Bank and acao pick the renderer; an unhandled bank yields null, so the length lookup
			// below throws and the method returns null.
			byte[] boletoPDF = GerarBoleto.visualizarBoletoFile(boleto, acao);
			System.out.println("-------- End - getBoleto");
			System.out.println("-------- boleto size: " + boletoPDF.length);
			return boletoPDF;
			
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("------------ Erro ao gerar boleto!");
		}

		return null;

	}
	
	public byte[] getBoletoTaxaAdesaoCorretora(int codTaxaAdesao) {
		// Fixed acao 3 sends GerarBoleto to its bank-slip branch instead of the mirror branch.
		int acao = 3;
		System.out.println("-------- Init - getBoleto");
		try {
			BoletoVO boleto = boletoRepository.getBoletoTaxaAdesaoCorretora(codTaxaAdesao);
			boleto.setListaMensalidade(tituloRepository.getDescricaoTaxaAdesao(codTaxaAdesao));
	
			byte[] boletoPDF = GerarBoleto.visualizarBoletoFile(boleto, acao);
			System.out.println("-------- End - getBoleto");
			System.out.println("-------- boleto size: " + boletoPDF.length);
			return boletoPDF;
			
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("------------ Erro ao gerar boleto!");
		}

		return null;

	}
	
	
	/**
	 * Writes under a fixed Windows folder with .pdf appended to nome, and write failures are only
	 * printed.
	 */
	void salvarArquivo(byte[] bFile, String nome) {
        String UPLOAD_FOLDER = "C:\\tools\\";
        writeBytesToFileClassic(bFile, UPLOAD_FOLDER + nome + ".pdf");
        System.out.println("Done");
	
	}
	
    private static void writeBytesToFileClassic(byte[] bFile, String fileDest) {

         try (FileOutputStream fileOutputStream = new FileOutputStream(fileDest)) {
           fileOutputStream.write(bFile);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }	
}
