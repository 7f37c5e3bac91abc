/*
 * Builds a Bopepo BoletoViewer from a BoletoVO. The value object's fields become a Cedente, a
 * Sacado with address, and a Titulo tied to the ContaBancaria the caller passes in. That account
 * is changed in place with its number, carteira and agência. The bank code and acao decide the
 * number padding, the extra texts and images keyed by template field names, and how the
 * instruction lines are laid out. They also decide which PDF template getFile loads from the
 * classpath. Steps run in a fixed order, so later bank-specific blocks overwrite Titulo and
 * account values set earlier.
 */
package br.com.selravio.boleto.business;

import br.com.selravio.boleto.model.BoletoVO;

import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URISyntaxException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import org.jrimum.bopepo.Boleto;
import org.jrimum.bopepo.pdf.CodigoDeBarras;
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

public class GerarBoletoGenerico {
    public GerarBoletoGenerico() {
    }

    /**
     * Returns null when bol is null; otherwise it returns a viewer on the template chosen at the
     * end. The callers describe acao as mirror (1), back-office (2) and boleto only (3). For 2 and
     * 3, instrucao6 goes into txtHeaderObservacao and the eight instruction lines come from
     * bol.getInstrucoes. For any other acao, instrucao6 becomes instruction 6.
     */
    public BoletoViewer gerarBoletoViewer(BoletoVO bol, ContaBancaria contaBancaria, String instrucao6, int banco, int acao) throws URISyntaxException, IOException, Exception {
        if (bol == null)
            return null;

        // Informando o Cedente
        Cedente cedente = new Cedente(bol.getNomeCedente(), bol.getCnpjCedente());

        // Informando o Sacado
        Sacado sacado = null;
        // A CPF/CNPJ of all zeros, bare or punctuated, counts as absent, and the Sacado is built
        // from the name alone. getCpfSacado must not return null here.
        if (!bol.getCpfSacado().equals("00000000000000") && !bol.getCpfSacado().equals("00.000.000/0000-00"))
            sacado = new Sacado(bol.getNomeSacado(), bol.getCpfSacado());
        else
            sacado = new Sacado(bol.getNomeSacado());

        //Informando o endereco do Sacado
        Endereco enderecoSac = new Endereco();
        enderecoSac.setUF(UnidadeFederativa.valueOfSigla(bol.getUf()));
        enderecoSac.setLocalidade(bol.getCidade());
        enderecoSac.setCep(new CEP(bol.getCep()));
        enderecoSac.setBairro(bol.getBairro());
        enderecoSac.setLogradouro(bol.getLogradouro());
        sacado.addEndereco(enderecoSac);

        // Informando os dados particulares do boleto
        contaBancaria.setNumeroDaConta(new NumeroDaConta(bol.getConta(), bol.getDConta()));
        // Only bank code 341 gets a carteira without registration; every other code is registered.
        if ( banco == 341 )
            contaBancaria.setCarteira(new Carteira(bol.getCarteira(), TipoDeCobranca.SEM_REGISTRO));
        else
            contaBancaria.setCarteira(new Carteira(bol.getCarteira(), TipoDeCobranca.COM_REGISTRO));
        // Only bank 422 passes the agency check digit along.
        if (banco == 422)
            contaBancaria.setAgencia(new Agencia(bol.getAgencia(), bol.getDAgencia()));
        else
            contaBancaria.setAgencia(new Agencia(bol.getAgencia()));

        // Informando os dados do Título para dar origem ao Boleto
        Titulo titulo = new Titulo(contaBancaria, sacado, cedente);

        // For codes 341, 422 and 1 the document number is left-padded with zeros to nine
        // characters: "1234" becomes "000001234". A value of nine or more characters is kept as it
        // is.
        if (banco == 341 || banco == 422 || banco == 1) {
            String numeroDocumento = "";
            int qtdNumero = bol.getNumeroDoDocumento().length();
            // Completa o número do documento com zeros à esquerda até 9 dígitos
            for (int i = qtdNumero; i < 9; i++)
                numeroDocumento = numeroDocumento + "0";
            titulo.setNumeroDoDocumento(numeroDocumento + bol.getNumeroDoDocumento());
            // Title type 2 gets an all-zero nosso número, ten zeros for bank 1 and eight for 341
            // and 422. Other title types use bol's value.
            if (bol.getCodTipoTitulo() == 2) {
                if (banco != 1)
                    titulo.setNossoNumero("00000000");
                else
                    titulo.setNossoNumero("0000000000");
            }
            else
                titulo.setNossoNumero(bol.getNossoNumero());
        }
        else {
            titulo.setNumeroDoDocumento(bol.getNumeroDoDocumento());
            titulo.setNossoNumero(bol.getNossoNumero());
        }
        titulo.setDigitoDoNossoNumero(bol.getDNossoNumero());

        // For 422 the check digit is appended to nosso número and the separate digit is blanked,
        // replacing the digit set just above.
        if (banco == 422) {
            titulo.setNossoNumero(bol.getNossoNumero() + bol.getDNossoNumero());
            titulo.setDigitoDoNossoNumero("");

        }

        // Bank 21 keeps the first eight characters of nosso número, which throws if it is shorter.
        // It rebuilds the account as one integer from number and digit: conta 1234 with digit "5"
        // gives 12345. parseInt throws if the digit isn't numeric or the joined value exceeds int
        // range. The carteira code is forced to 4.
        if (banco == 21 ) {
            titulo.setNossoNumero(bol.getNossoNumero().substring(0, 8));
            Integer numeroConta = Integer.parseInt(Integer.toString(bol.getConta()) + (bol.getDConta()));
            contaBancaria.setNumeroDaConta(new NumeroDaConta(numeroConta));
            contaBancaria.getCarteira().setCodigo(4);
            titulo.setDigitoDoNossoNumero("");
        }

        titulo.setValor(bol.getValor());
        // Both dates pass through Formatacao.getDataFormatada. Discount, deduction, mora,
        // acréscimo and charged value are all zero, and the document type defaults to service
        // duplicata.
        titulo.setDataDoDocumento(Formatacao.getDataFormatada(bol.getDataCriacao()));
        titulo.setDataDoVencimento(Formatacao.getDataFormatada(bol.getDataDoVencimento()));
        titulo.setTipoDeDocumento(TipoDeTitulo.DS_DUPLICATA_DE_SERVICO);
        titulo.setAceite(Titulo.Aceite.N);
        titulo.setDesconto(BigDecimal.ZERO);
        titulo.setDeducao(BigDecimal.ZERO);
        titulo.setMora(BigDecimal.ZERO);
        titulo.setAcrecimo(BigDecimal.ZERO);
        titulo.setValorCobrado(BigDecimal.ZERO);

        // Verifica se é boleto da Corretora (Tipo Título é Duplicata Mercantil)
        if ("29.116.737/0001-56".equals(bol.getCnpjCedente())) {
            // For this one cedente CNPJ the document type is switched to mercantile duplicata. The
            // same CNPJ also picks its own template at the end.
            titulo.setTipoDeDocumento(TipoDeTitulo.DM_DUPLICATA_MERCANTIL);
        }

        // Informando o Boleto bancário gerado a partir do título.
        Boleto boleto = new Boleto(titulo);
        boleto.setLocalPagamento(bol.getBCCartLocalPagamento());
        // The payer instruction is always blank; instructions go into the numbered instruction
        // lines instead.
        boleto.setInstrucaoAoSacado("");

        /*
         * Adicionando imagens extras.
         */
        String imgMarcaDagua;
        String imgTopoEspelho2Via;

        // The cedente CNPJ picks the watermark and second-copy header images. Any unknown CNPJ
        // falls back to the same pair as the first case.
        switch (bol.getCnpjCedente()){
            case "11.073.058/0001-81":
                imgMarcaDagua = "marca_dagua_benevix.png";
                imgTopoEspelho2Via = "topo_espelho_2_via_benevix.png";
                break;
            case "22.340.694/0001-49":
                imgMarcaDagua = "marca_dagua_vital.png";
                imgTopoEspelho2Via = "topo_espelho_2_via_vital.png";
                break;
            default:
                imgMarcaDagua = "marca_dagua_benevix.png";
                imgTopoEspelho2Via = "topo_espelho_2_via_benevix.png";
        }

        // Injeta imagem de Marca Dagua
        try (InputStream pathToFile = getFile(imgMarcaDagua)){
            // I/O errors while reading are only logged, and the boleto is built without this
            // image.
            Image image = ImageIO.read(pathToFile);
            boleto.addImagensExtras("imgMarcaDagua", image);
        } catch (IOException ex){
            Logger.getLogger( GerarBoletoGenerico.class.getName() ).log(Level.SEVERE, null, ex);
        }

        //Injeta Logo de aviso para segunda via no Topo
        try (InputStream pathToFile = getFile(imgTopoEspelho2Via)){
            Image image = ImageIO.read(pathToFile);
            boleto.addImagensExtras("imgTopoEspelho2Via", image);
        } catch (IOException ex){
            Logger.getLogger( GerarBoletoGenerico.class.getName() ).log(Level.SEVERE, null, ex);
        }

        /**
         Caso seja carteira 109 o boleto tem que receber a string "109/" antes do nosso numero
         */
        if (bol.getCarteira() == 109) {
            boleto.addTextosExtras("txtFcCarteiraNN", "109/");
        }

        // This block checks bol.getBanco, not the banco argument. Both nosso-número fields show
        // number and digit joined by a hyphen: "12345678" and "9" give "12345678-9".
        if (bol.getBanco() == 422) {
            boleto.addTextosExtras("txtRsNossoNumero", bol.getNossoNumero() + "-" + bol.getDNossoNumero());
            boleto.addTextosExtras("txtFcNossoNumero", bol.getNossoNumero() + "-" + bol.getDNossoNumero());
        }

        if (bol.getBanco() == 21) {
            // Nosso número needs at least nine characters: the first eight, a hyphen, the ninth,
            // then the separate digit. "123456789" with "0" shows "12345678-90". It is written
            // under the same key as the carteira-109 prefix, and txtFcNossoNumero is blanked.
            boleto.addTextosExtras("txtRsNossoNumero", bol.getNossoNumero().substring(0, 8) + "-" + bol.getNossoNumero().substring(8, 9) + bol.getDNossoNumero());
            boleto.addTextosExtras("txtFcCarteiraNN", bol.getNossoNumero().substring(0, 8) + "-" + bol.getNossoNumero().substring(8, 9) + bol.getDNossoNumero());
            boleto.addTextosExtras("txtFcNossoNumero", "");
            // Injeta logo do banco
            try (InputStream pathToFileLogo = getFile("logoBanestes.png")){
                // Unlike the two image loads above, an IOException here is not caught and reaches
                // the caller.
                Image imageLogo = ImageIO.read(pathToFileLogo);
                boleto.addImagensExtras("txtFcLogoBanco", imageLogo);
            }
            String contaNumero = Integer.toString(bol.getConta()) + "-" + bol.getDConta();
            boleto.addTextosExtras("txtFcAgenciaCodigoCedente", bol.getAgencia() + " / " + contaNumero);
            // The printed carteira is "11", while the carteira code stored in the account was set
            // to 4 above.
            boleto.addTextosExtras("txtFcCarteira", "11");
        }

        boleto.addTextosExtras("txtFcCedenteCNPJ", "CNPJ " + bol.getCnpjCedente());
        boleto.addTextosExtras("txtFcCedenteEndereco", bol.getEnderecoCedente());
        boleto.addTextosExtras("txtHeaderSacado", bol.getNomeSacado());
        boleto.addTextosExtras("txtHeaderCodFamilia", bol.getCodFamilia());
        boleto.addTextosExtras("txtHeaderCodCliente", bol.getCodResponsavel());
        boleto.addTextosExtras("txtHeaderCodCliente2", bol.getCodResponsavel());
        boleto.addTextosExtras("txtHeaderEndereco", bol.getLogradouro() + ", " + bol.getBairro() + ", " + bol.getCidade());
        boleto.addTextosExtras("txtHeaderCompetencia", bol.getCompetencia());
        boleto.addTextosExtras("txtHeaderCompetencia2", bol.getCompetencia());

        // For this bank the barcode image, linha digitável and agency/cedente code are taken
        // precomputed from bol rather than derived by the library.
        if (bol.getBanco().equals(756)) {
            /*Gerando CoDigo de barras*/
            boleto.addImagensExtras("txtFcCodigoBarra", CodigoDeBarras.valueOf(bol.getCodigoBarras()).toImage());
            /*Adiocionando Agencia e Coddigo Cedente*/
            boleto.addTextosExtras("txtFcAgenciaCodigoCedente", bol.getAgencia() + " / " + bol.getCodCedente());
            /*Adiocionando linha digitável*/
            boleto.addTextosExtras("txtRsLinhaDigitavel", bol.getLinhaDigitavelFormatada());
            /*Adiocionando Codigo Agencia e Coddigo Cedente*/
            boleto.addTextosExtras("txtRsAgenciaCodigoCedente", bol.getAgencia() + " / " + bol.getCodCedente());
        }

        if (acao == 2 || acao == 3)
            boleto.addTextosExtras("txtHeaderObservacao", instrucao6);

        // Reads the carteira name from the account configured above, after any bank-21 change to
        // its code.
        boleto.addTextosExtras("txtHeaderCarteira", contaBancaria.getCarteira().getNome());
        boleto.addTextosExtras("txtRsDataProcessamento", bol.getDataCriacao());

        //Adiciona Descritivos, Coparticipação e Posição Financeira dentro do VO boleto
        //Adicionando Mensalidades
        for (int i = 0; i < bol.getListaMensalidade().size(); i++) {
            // Each entry becomes a numbered field, so three mensalidades fill txtHeaderDescritivo0
            // to txtHeaderDescritivo2. This list is not null-checked, unlike the two below.
            boleto.addTextosExtras("txtHeaderDescritivo" + i, bol.getListaMensalidade().get(i));
        }
        //Adicionando Coparticipações
        if (bol.getListaCoparticipacao() != null) {
            for (int i = 0; i < bol.getListaCoparticipacao().size(); i++) {
                boleto.addTextosExtras("txtHeaderCoparticipacao" + i, bol.getListaCoparticipacao().get(i));
            }
        }
        //Adicionando Posição Financeira
        if (bol.getListaPosicaoFinanceira() != null) {
            for (int i = 0; i < bol.getListaPosicaoFinanceira().size(); i++) {
                boleto.addTextosExtras("txtFooterPosicaoFinanceira" + i, bol.getListaPosicaoFinanceira().get(i));
            }
        }
        //Adicionando Observação
        boleto.addTextosExtras("txtHeaderMensagem", "");

        // Se ação não for retaguarda(2) ou somente boleto(3)
        if (!(acao == 2 || acao == 3))
            boleto.setInstrucao6(instrucao6);
        else {
            // The instructions are right-padded to 8 × 142 = 1136 characters and cut into eight
            // lines of 142. Text longer than 1136 isn't padded, and only its first 1136 characters
            // are used.
            Integer tamanhoLinha = 142;
            String instrucoes = String.format("%-" + (tamanhoLinha * 8) + "s", bol.getInstrucoes());
            boleto.setInstrucao1(instrucoes.substring(tamanhoLinha * 0, tamanhoLinha * 1));
            boleto.setInstrucao2(instrucoes.substring(tamanhoLinha * 1, tamanhoLinha * 2));
            boleto.setInstrucao3(instrucoes.substring(tamanhoLinha * 2, tamanhoLinha * 3));
            boleto.setInstrucao4(instrucoes.substring(tamanhoLinha * 3, tamanhoLinha * 4));
            boleto.setInstrucao5(instrucoes.substring(tamanhoLinha * 4, tamanhoLinha * 5));
            boleto.setInstrucao6(instrucoes.substring(tamanhoLinha * 5, tamanhoLinha * 6));
            boleto.setInstrucao7(instrucoes.substring(tamanhoLinha * 6, tamanhoLinha * 7));
            boleto.setInstrucao8(instrucoes.substring(tamanhoLinha * 7, tamanhoLinha * 8));
        }

        // The SEST/SENAT text, or otherwise a non-null lotação text, is written to
        // txtHeaderObservacao. That is the key already used for instrucao6 when acao is 2 or 3.
        if (bol.isSestSenat()) {
            boleto.addTextosExtras("txtHeaderObservacao", bol.getInstrucaoSestSenat() + " - " + bol.getTextoLotacao());
        } else {
            if (bol.getTextoLotacao() != null) {
                boleto.addTextosExtras("txtHeaderObservacao", bol.getTextoLotacao());
            }
        }

        // The corretora CNPJ always gets its own boleto-only template. Otherwise codCadastro 4
        // gets the empresarial template. Title type 1 gets the espelho template when acao is 1,
        // else the simple one (a separate variant for bank 21), with the SoBoleto suffix when acao
        // is 3. Any other title type gets the débito template.
        if ("29.116.737/0001-56".equals(bol.getCnpjCedente())) {
            return new BoletoViewer(boleto, getFile("BoletoTemplatePersonalizacaoSimplesSoBoletoCorretora.pdf"));

        } else if (bol.getCodCadastro() != 4) {
            if (bol.getCodTipoTitulo() == 1L) {
                if (acao == 1) {
                    return new BoletoViewer(boleto, getFile("EspelhoTemplatePersonalizacaoSimples.pdf"));
                } else {
                    if (bol.getBanco() == 21) {
                        return new BoletoViewer(boleto, getFile("BoletoTemplatePersonalizacaoSimplesBanestes" + (acao == 3 ? "SoBoleto" : "") + ".pdf"));
                    } else {
                        return new BoletoViewer(boleto, getFile("BoletoTemplatePersonalizacaoSimples" + (acao == 3 ? "SoBoleto" : "") + ".pdf"));
                    }
                }
            }
            else {
                return new BoletoViewer(boleto, getFile("DebitoPersonalizacao.pdf"));
            }
        }
        else {
            return new BoletoViewer(boleto, getFile("BoletoTemplatePersonalizacaoEmpresarial.pdf"));
        }
    }
    /**
     * Opens a resource under the fixed bopepo templates folder on the classpath and prints the
     * path to standard output. getResourceAsStream returns null when the name isn't found.
     */
    private InputStream getFile(String name) throws Exception {
        String path = "br/com/selravio/boleto/templates/jrimum/bopepo/"+name;
        System.out.println("CAMINHO1: " + path);
        return this.getClass().getClassLoader().getResourceAsStream(path);
    }
}
