/*
 * Carries the data of one boleto: payer, beneficiary, bank account, amount, dates and printed
 * texts. It is filled either through setters or from the current row of a JDBC ResultSet. The
 * Gerar classes read it, and GerarBoletoSICOOB also writes a padded nossoNumero back into it.
 * Apart from getNossoNumero, getNomeArquivo, getLinhaDigitavelFormatada and getInstrucoes, the
 * accessors only store and return fields. Of those four, getNomeArquivo and getInstrucoes also
 * write the field they read.
 */
package br.com.selravio.boleto.model;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

public class BoletoVO {

    private Long codTitulo;
    private Long codTipoTitulo;
    private String nomeCedente;
    private String cnpjCedente;
    private String nomeSacado;
    private String cpfSacado;
    private String uf;
    private String cidade;
    private String cep;
    private String bairro;
    private String logradouro;
    private String numero;
    private String complemento;
    /**
     * Loaded from the LOCAL_PAGAMENTO column.
     */
    private String bCCartLocalPagamento;
    /**
     * Conta, carteira and agencia are ints, so a leading zero cannot be kept: a stored "0123"
     * comes back as 123. Their check digits are kept as separate Strings.
     */
    private int conta;
    private String dConta;
    private int carteira;
    private int agencia;
    private String dAgencia;
    private String numeroDoDocumento;
    /**
     * Kept as text. GerarBoletoSICOOB replaces it with a seven-digit zero-padded form before
     * rendering.
     */
    private String nossoNumero;
    private String dNossoNumero;
    private BigDecimal valor;
    /**
     * Both dates are kept as the text the database or caller supplies; nothing here parses or
     * validates them.
     */
    private String dataCriacao;
    private String dataDoVencimento;
    private String email;
    private Integer banco;
    private String codFamilia;
    private String codResponsavel;
    private String competencia;
    private Integer codCadastro;
    /**
     * Kept as text and appended verbatim to the SICOOB paid-boleto instruction when acao is 1.
     */
    private String pagamento;
    private String nomeArquivo;
    /**
     * The three lists are never filled by the ResultSet constructor and stay null until their
     * setters run. Their getters return the stored reference itself.
     */
    private List<String> listaMensalidade;
    private List<String> listaCoparticipacao;
    private List<String> listaPosicaoFinanceira;
    private String enderecoCedente;
    private String codCedente;
    /**
     * Raw digits without separators. getLinhaDigitavelFormatada splits them for display.
     */
    private String linhaDigitavel;
    private String codigoBarras;
    private String instrucoes;
    private boolean sestSenat;
    private String instrucaoSestSenat;
    private String textoLotacao;

    /**
     * Leaves every object field null, ints 0 and sestSenat false. Set nossoNumero before calling
     * getNossoNumero, and numeroDoDocumento before calling getNomeArquivo, since both getters
     * throw on null.
     */
    public BoletoVO() {

    }

    /**
     * Reads the row the cursor is on, so the caller must have advanced it with rs.next(). Each
     * listed column must exist in the result set, or the driver throws SQLException.
     */
    public BoletoVO(ResultSet rs) throws SQLException {
        // getLong and getInt return 0 for SQL NULL. Because of this, codTitulo, codTipoTitulo,
        // banco and codCadastro are never null after this constructor, even though their types
        // allow null.
        this.codTitulo = rs.getLong("COD_TITULO");
        this.codTipoTitulo = rs.getLong("COD_TIPO_TITULO");
        this.codResponsavel = rs.getString("COD_RESPONSAVEL");
        this.codFamilia = rs.getString("COD_FAMILIA");
        this.competencia = rs.getString("COMPETENCIA");
        this.nossoNumero = rs.getString("NOSSO_NUMERO");
        this.dNossoNumero = rs.getString("DIGITO_NOSSO_NUMERO");
        // The document number comes from the SEU_NUMERO column.
        this.numeroDoDocumento = rs.getString("SEU_NUMERO");
        this.valor = rs.getBigDecimal("VALOR");
        this.dataCriacao = rs.getString("DATA_CRIACAO");
        this.dataDoVencimento = rs.getString("VENCIMENTO");
        this.bCCartLocalPagamento = rs.getString("LOCAL_PAGAMENTO");
        this.uf = rs.getString("UF");
        this.cidade = rs.getString("CIDADE");
        this.cep = rs.getString("CEP");
        this.bairro = rs.getString("BAIRRO");
        this.logradouro = rs.getString("LOGRADOURO");
        this.numero = rs.getString("NUMERO");
        this.complemento = rs.getString("COMPLEMENTO");
        this.cpfSacado = rs.getString("CPF_SACADO");
        this.nomeSacado = rs.getString("NOME_SACADO");
        this.email = rs.getString("EMAIL");
        this.banco = rs.getInt("BANCO");
        this.conta = rs.getInt("CONTA");
        this.dConta = rs.getString("CONTA_DIGITO");
        this.carteira = rs.getInt("CARTEIRA");
        this.agencia = rs.getInt("AGENCIA");
        this.dAgencia = rs.getString("AGENCIA_DIGITO");
        this.codCadastro = rs.getInt("COD_CADASTRO");
        this.pagamento = rs.getString("PAGAMENTO");
        this.codCedente = rs.getString("COD_CEDENTE");
        this.nomeCedente = rs.getString("NOME_CEDENTE");
        this.cnpjCedente = rs.getString("CNPJ_CEDENTE");
        this.enderecoCedente = rs.getString("ENDERECO_CEDENTE");
        this.linhaDigitavel = rs.getString("LINHA_DIGITAVEL");
        this.codigoBarras = rs.getString("CODIGO_BARRAS");
        this.instrucoes = rs.getString("INSTRUCOES");
        // getBoolean yields false for SQL NULL.
        this.sestSenat = rs.getBoolean("sestSenat");
        this.instrucaoSestSenat = rs.getString("instrucaoSestSenat");
        this.textoLotacao = rs.getString("textoLotacao");
    }

    public Long getCodTitulo() {
        return codTitulo;
    }

    public void setCodTitulo(Long codTitulo) {
        this.codTitulo = codTitulo;
    }

    public Long getCodTipoTitulo() {
        return codTipoTitulo;
    }

    public void setCodTipoTitulo(Long codTipoTitulo) {
        this.codTipoTitulo = codTipoTitulo;
    }

    public String getDataCriacao() {
        return dataCriacao;
    }

    public void setDataCriacao(String dataCriacao) {
        this.dataCriacao = dataCriacao;
    }

    public void setNomeCedente(String nomeCedente) {
        this.nomeCedente = nomeCedente;
    }

    public String getNomeCedente() {
        return nomeCedente;
    }

    public void setCnpjCedente(String cnpjCedente) {
        this.cnpjCedente = cnpjCedente;
    }

    public String getCnpjCedente() {
        return cnpjCedente;
    }

    public void setNomeSacado(String nomeSacado) {
        this.nomeSacado = nomeSacado;
    }

    public String getNomeSacado() {
        return nomeSacado;
    }

    public void setCpfSacado(String cpfSacado) {
        this.cpfSacado = cpfSacado;
    }

    public String getCpfSacado() {
        return cpfSacado;
    }

    public void setUf(String uf) {
        this.uf = uf;
    }

    public String getUf() {
        return uf;
    }

    public void setCidade(String cidade) {
        this.cidade = cidade;
    }

    public String getCidade() {
        return cidade;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public String getCep() {
        return cep;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public String getBairro() {
        return bairro;
    }

    public void setLogradouro(String logradouro) {
        this.logradouro = logradouro;
    }

    public String getLogradouro() {
        return logradouro;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getNumero() {
        return numero;
    }

    public void setConta(int conta) {
        this.conta = conta;
    }

    public int getConta() {
        return conta;
    }

    public void setDConta(String dconta) {
        this.dConta = dconta;
    }

    public String getDConta() {
        return dConta;
    }

    public void setCarteira(int carteira) {
        this.carteira = carteira;
    }

    public int getCarteira() {
        return carteira;
    }

    public void setAgencia(int agencia) {
        this.agencia = agencia;
    }

    public int getAgencia() {
        return agencia;
    }

    public void setDAgencia(String dagencia) {
        this.dAgencia = dagencia;
    }

    public String getDAgencia() {
        return dAgencia;
    }

    public void setNumeroDoDocumento(String numeroDoDocumento) {
        this.numeroDoDocumento = numeroDoDocumento;
    }

    public String getNumeroDoDocumento() {
        return numeroDoDocumento;
    }

    /**
     * Stores the value as given. The all-zero shortening happens only in getNossoNumero, so the
     * field itself may still hold the longer string.
     */
    public void setNossoNumero(String nossoNumero) {
        this.nossoNumero = nossoNumero;
    }

    public String getNossoNumero() {
        // A value longer than eight characters that is all zeros is returned as "00000000". For
        // example, "0000000000" gives "00000000", while "0000000045" is returned unchanged. A null
        // nossoNumero throws NullPointerException here.
        if (nossoNumero.matches("0+") && nossoNumero.length() > 8) {
            return "00000000";
        }
        // Values of eight characters or fewer come back as stored, even all zeros: "0" stays "0".
        return this.nossoNumero;
    }

    public void setDNossoNumero(String digitoDoNossoNumero) {
        this.dNossoNumero = digitoDoNossoNumero;
    }

    public String getDNossoNumero() {
        return this.dNossoNumero;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public BigDecimal getValor() {
        return valor;
    }

    public void setDataDoVencimento(String dataDoVencimento) {
        this.dataDoVencimento = dataDoVencimento;
    }

    public String getDataDoVencimento() {
        return dataDoVencimento;
    }

    public void setComplemento(String complemento) {
        this.complemento = complemento;
    }

    public String getComplemento() {
        return complemento;
    }

    public void setBCCartLocalPagamento(String bCCartLocalPagamento) {
        this.bCCartLocalPagamento = bCCartLocalPagamento;
    }

    public String getBCCartLocalPagamento() {
        return this.bCCartLocalPagamento;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return this.email;
    }

    /**
     * Whatever is set here is overwritten by the next getNomeArquivo call.
     */
    public void setNomeArquivo(String nomeArquivo) {
        this.nomeArquivo = nomeArquivo;
    }

    public String getNomeArquivo() {
        // Rebuilt on every call from numeroDoDocumento, with each "/" replaced by "_": "12/3"
        // gives "boleto_12_3.pdf". A null numeroDoDocumento throws NullPointerException.
        this.nomeArquivo = "boleto_" + getNumeroDoDocumento().replaceAll("/", "_") + ".pdf";
        return this.nomeArquivo;
    }

    public List<String> getListaMensalidade() {
        return listaMensalidade;
    }

    public void setListaMensalidade(List<String> listaMensalidade) {
        this.listaMensalidade = listaMensalidade;
    }

    public List<String> getListaCoparticipacao() {
        return listaCoparticipacao;
    }

    public void setListaCoparticipacao(List<String> listaCoparticipacao) {
        this.listaCoparticipacao = listaCoparticipacao;
    }

    public List<String> getListaPosicaoFinanceira() {
        return listaPosicaoFinanceira;
    }

    public void setListaPosicaoFinanceira(List<String> listaPosicaoFinanceira) {
        this.listaPosicaoFinanceira = listaPosicaoFinanceira;
    }

    public Integer getBanco() {
        return banco;
    }

    public void setBanco(Integer banco) {
        this.banco = banco;
    }

    public String getCodFamilia() {
        return codFamilia;
    }

    public void setCodFamilia(String codFamilia) {
        this.codFamilia = codFamilia;
    }

    public String getCodResponsavel() {
        return codResponsavel;
    }

    public void setCodResponsavel(String codResponsavel) {
        this.codResponsavel = codResponsavel;
    }

    public String getCompetencia() {
        return competencia;
    }

    public void setCompetencia(String competencia) {
        this.competencia = competencia;
    }

    public Integer getCodCadastro() {
        return codCadastro;
    }

    public void setCodCadastro(Integer codCadastro) {
        this.codCadastro = codCadastro;
    }

    public String getPagamento() {
        return pagamento;
    }

    public void setPagamento(String pagamento) {
        this.pagamento = pagamento;
    }

    public String getEnderecoCedente() {
        return enderecoCedente;
    }

    public void setEnderecoCedente(String enderecoCedente) {
        this.enderecoCedente = enderecoCedente;
    }

    public String getCodCedente() {
        return codCedente;
    }

    public void setCodCedente(String codCedente) {
        this.codCedente = codCedente;
    }

    public String getLinhaDigitavel() {
        return linhaDigitavel;
    }

    public void setLinhaDigitavel(String linhaDigitavel) {
        this.linhaDigitavel = linhaDigitavel;
    }

    /**
     * Formats the typed line into groups separated by dots and spaces. Example:
     * "12345678901234567890123456789012345678901234567" (47 digits) becomes "12345.67890
     * 12345.678901 23456.789012 3 45678901234567".
     */
    public String getLinhaDigitavelFormatada() {
        StringBuilder linhaDigitavelBuilder = new StringBuilder();
        // Requires at least 47 characters, the last index used by substring(33, 47). Anything
        // beyond the 47th character is dropped from the output.
        if (this.linhaDigitavel != null && this.linhaDigitavel.length() > 46) {
            linhaDigitavelBuilder.append(this.linhaDigitavel.substring(0, 5));
            linhaDigitavelBuilder.append(".");
            linhaDigitavelBuilder.append(this.linhaDigitavel.substring(5, 10));
            linhaDigitavelBuilder.append(" ");
            linhaDigitavelBuilder.append(this.linhaDigitavel.substring(10, 15));
            linhaDigitavelBuilder.append(".");
            linhaDigitavelBuilder.append(this.linhaDigitavel.substring(15, 21));
            linhaDigitavelBuilder.append(" ");
            linhaDigitavelBuilder.append(this.linhaDigitavel.substring(21, 26));
            linhaDigitavelBuilder.append(".");
            linhaDigitavelBuilder.append(this.linhaDigitavel.substring(26, 32));
            linhaDigitavelBuilder.append(" ");
            linhaDigitavelBuilder.append(this.linhaDigitavel.substring(32, 33));
            linhaDigitavelBuilder.append(" ");
            linhaDigitavelBuilder.append(this.linhaDigitavel.substring(33, 47));
            return linhaDigitavelBuilder.toString();
        } else {
            // A null value, or one of 46 characters or fewer, is returned as stored, without
            // separators.
            return linhaDigitavel;
        }

    }

    public String getCodigoBarras() {
        return codigoBarras;
    }

    public void setCodigoBarras(String codigoBarras) {
        this.codigoBarras = codigoBarras;
    }

    public String getInstrucoes() {
        // Replaces null with "" and stores it, so this getter never returns null and later reads
        // of the field also see "".
        if (this.instrucoes == null) {
            this.instrucoes = "";
        }
        return this.instrucoes;
    }

    public void setInstrucoes(String instrucoes) {
        this.instrucoes = instrucoes;
    }

    public boolean isSestSenat() {
        return sestSenat;
    }

    public void setSestSenat(boolean sestSenat) {
        this.sestSenat = sestSenat;
    }

    public String getInstrucaoSestSenat() {
        return instrucaoSestSenat;
    }

    public void setInstrucaoSestSenat(String instrucaoSestSenat) {
        this.instrucaoSestSenat = instrucaoSestSenat;
    }

    public String getTextoLotacao() {
        return textoLotacao;
    }

    public void setTextoLotacao(String textoLotacao) {
        this.textoLotacao = textoLotacao;
    }

}
