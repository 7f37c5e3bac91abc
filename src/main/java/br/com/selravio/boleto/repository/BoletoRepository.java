/*
 * Loads the data for one boleto from SQL Server. Each of three lookups builds a T-SQL batch as
 * text, appends the numeric id, runs it on the shared connection and turns the result row into a
 * BoletoVO. getBoletoPorCodTitulo reads a Titulo through TituloCarteira, Carteira and Banco.
 * getDebitoPorCodTitulo reads a Titulo through TituloConvenio, Convenio and Banco.
 * getBoletoTaxaAdesaoCorretora reads one TaxaAdesaoCorretora row. All three return the same set of
 * column aliases, filling unused ones with NULL, 0 or literals, and each returns null when no row
 * matches.
 */
package br.com.selravio.boleto.repository;

import br.com.selravio.boleto.model.BoletoVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Holds no state besides the connection, so calls can run in any order; each call opens and closes
 * its own statement and result set.
 */
public class BoletoRepository {
    /**
     * Supplied by the caller and never closed here, so the caller owns its lifetime and must keep
     * it open while these methods run.
     */
    private Connection connection;

    public BoletoRepository(Connection connection) {
        this.connection = connection;
    }

    /**
     * Returns the boleto for a Titulo id, or null when the id does not exist or lacks any row
     * required by the inner joins (Documento, lancamentos, carteira or bank).
     */
    public BoletoVO getBoletoPorCodTitulo(int codTitulo) throws SQLException {
        StringBuilder sb = new StringBuilder();

        // Each variable takes one Parametro value by key: NULL when the key is absent, and a SQL
        // Server error if the key occurs more than once.
        sb.append(" DECLARE @EMPRESA_RAZAO_SOCIAL NVARCHAR(MAX) = (SELECT VALOR_TEXTO FROM Administradora..Parametro WHERE CHAVE_PARAMETRO = 'EMPRESA.RAZAO_SOCIAL') ");
        sb.append(" DECLARE @EMPRESA_CNPJ NVARCHAR(MAX) = (SELECT VALOR_TEXTO FROM Administradora..Parametro WHERE CHAVE_PARAMETRO = 'EMPRESA.CNPJ') ");
        sb.append(" DECLARE @EMPRESA_ENDERECO NVARCHAR(MAX) = (SELECT VALOR_TEXTO FROM Administradora..Parametro WHERE CHAVE_PARAMETRO = 'EMPRESA.ENDERECO') ");

        // DISTINCT folds the identical rows produced when a title links to several lancamentos of
        // its document, and TOP 1 keeps a single row.
        sb.append(" select distinct top 1 ");
        sb.append(" t.COD_TITULO, ");
        sb.append(" t.COD_TIPO_TITULO, ");
        sb.append(" t.COD_RESPONSAVEL_FINANCEIRO COD_RESPONSAVEL, ");
        sb.append(" FA.COD_FAMILIA, ");
        // Reorders the stored competence as characters 5–6, a slash, then characters 1–4;
        // SUBSTRING from 0 with length 5 covers positions 1–4 because SQL positions start at 1.
        sb.append(" SUBSTRING(d.COMPETENCIA,5,2) +'/'+SUBSTRING(d.COMPETENCIA,0,5) COMPETENCIA, ");
        // Splits NOSSO_NUMERO into everything but its last character and that last character as
        // the check digit, e.g. '123456' gives '12345' and '6'.
        sb.append(" LEFT(t.NOSSO_NUMERO, len(t.NOSSO_NUMERO)-1) as NOSSO_NUMERO, ");
        sb.append(" SUBSTRING(t.NOSSO_NUMERO, len(t.NOSSO_NUMERO), 1) as DIGITO_NOSSO_NUMERO, ");
        sb.append(" t.SEU_NUMERO, ");
        sb.append(" t.VALOR_ATUALIZADO as VALOR, ");
        sb.append(" convert(varchar(10), t.DATA_CRIACAO, 103) DATA_CRIACAO, ");
        sb.append(" convert(varchar(10), t.VENCIMENTO, 103) VENCIMENTO, ");
        sb.append(" ca.LOCAL_PAGAMENTO as LOCAL_PAGAMENTO, ");
        // The family's billing address (FA) is used first, falling back to the entity's address
        // (rf1), which exists only when COD_CADASTRO is 4; other payers without a family get NULL
        // address fields.
        sb.append(" ISNULL(C.UF, C1.UF) UF, ");
        sb.append(" ISNULL(C.CIDADE, C1.CIDADE) CIDADE, ");
        sb.append(" ISNULL(FA.CEP_COB, RF1.CEP) CEP, ");
        sb.append(" ISNULL(FA.BAIRRO_COB , RF1.BAIRRO) BAIRRO, ");
        sb.append(" ISNULL(FA.LOGRADOURO_COB, RF1.ENDERECO) LOGRADOURO, ");
        sb.append(" ISNULL(FA.NUMERO_COB, RF1.NUMERO) NUMERO, ");
        sb.append(" ISNULL(FA.COMPLEMENTO_COB, RF1.COMPLEMENTO) COMPLEMENTO, ");
        // At most one of rf1, rf2 and rf3 can match, since their joins require COD_CADASTRO 4, 5
        // or 6 respectively. COALESCE therefore takes the CNPJ, name or email from whichever table
        // holds the payer.
        sb.append(" COALESCE(rf1.CNPJ,rf2.CPF,rf3.CPF)  CPF_SACADO, ");
        sb.append(" COALESCE(rf1.RAZAO_SOCIAL,rf2.NOME,rf3.NOME) NOME_SACADO, ");
        sb.append(" COALESCE(rf1.EMAIL,rf2.EMAIL,rf3.EMAIL) EMAIL, ");
        sb.append(" ba.BANCO, ");
        sb.append(" ba.CONTA, ");
        sb.append(" ba.CONTA_DIGITO, ");
        // The literal 1 makes the CASE result an int, so 'csb' becomes 1 and every other CARTEIRA
        // value is converted to int.
        sb.append(" case when ca.CARTEIRA = 'csb' then 1 else ca.CARTEIRA end CARTEIRA, ");
        sb.append(" ba.AGENCIA, ");
        sb.append(" ba.AGENCIA_DIGITO, ");
        sb.append(" t.COD_CADASTRO, ");
        sb.append(" format(t.PAGAMENTO,'dd/MM/yyyy')PAGAMENTO ");
        sb.append(" ,ca.COD_CEDENTE ");
        sb.append(" ,@EMPRESA_RAZAO_SOCIAL NOME_CEDENTE ");
        sb.append(" ,@EMPRESA_CNPJ CNPJ_CEDENTE ");
        sb.append(" ,@EMPRESA_ENDERECO ENDERECO_CEDENTE ");
        // Only for bank code '756' are the digitable line and barcode computed in the database by
        // these functions; for other banks both columns are NULL.
        sb.append(" ,CASE WHEN BA.BANCO = '756' THEN [Bkobranca].[dbo].[GERAR_LINHA_DIGITAVEL_SICOOB] (t.COD_TITULO) ELSE NULL END LINHA_DIGITAVEL ");
        sb.append(" ,CASE WHEN BA.BANCO = '756' THEN [Bkobranca].[dbo].[GERAR_CODIGO_BARRAS_SICOOB] (t.COD_TITULO) ELSE NULL END CODIGO_BARRAS ");
        sb.append(", ca.INSTRUCOES ");
        // sestSenat is 1 when either the title's family has a TabVidas member under an entity with
        // one of the listed CNPJs, or the title's financial responsible is such an entity
        // (COD_CADASTRO 4); otherwise 0.
        sb.append(" ,case when exists ( ");
        sb.append(" \tselect top 1 1  ");
        sb.append(" \tfrom Bkobranca..Titulo _t (nolock) ");
        sb.append(" \tinner join Administradora..TabVidas v (nolock) on _t.cod_familia = v.cod_familia ");
        sb.append(" \tinner join Administradora..TabEntidades e (nolock) on v.cod_entidade  = e.cod_entidade ");
        sb.append(" \twhere e.CNPJ in ('73471963000147', '73471989000195') ");
        sb.append(" and _t.cod_titulo = t.cod_titulo ");
        sb.append(" ) ");
        sb.append(" or exists ( ");
        sb.append(" \tselect top 1 1  ");
        sb.append(" \tfrom Bkobranca..Titulo _t (nolock) ");
        sb.append(" \tinner join Administradora..TabEntidades e (nolock) on _t.cod_cadastro = 4 and  _t.cod_responsavel_financeiro  = e.cod_entidade ");
        sb.append(" \twhere e.CNPJ in ('73471963000147', '73471989000195') ");
        sb.append(" \tand _t.cod_titulo = t.cod_titulo ");
        sb.append(" ) ");
        sb.append(" then 1 else 0 end sestSenat ");
        sb.append(" ,'(Processo: 00074/2020 e Edital: 029/2020)' instrucaoSestSenat ");
        // When COD_FAMILIA is set, this gives 'Família Exemplar: ' plus the number, e.g. 42 gives
        // 'Família Exemplar: 42'. A NULL family makes the concatenation NULL, so ISNULL falls back
        // to the subquery. The subquery pads the 'Lotação Exemplar: ' text with 130 spaces and
        // cuts it to exactly 130 characters, taking the highest such text when there are several.
        sb.append(" ,isnull( 'Família Exemplar: ' + convert(varchar,t.COD_FAMILIA),(select top 1 left('Lotação Exemplar: ' + convert(varchar, ee.cod_entidade_empresa) + replicate(' ',130),130) ");
        sb.append(" from Bkobranca..Titulo _t (nolock)   ");
        sb.append(" inner join Administradora..TabEntidades e (nolock) on _t.cod_cadastro = 4 and  _t.cod_responsavel_financeiro  = e.cod_entidade   ");
        sb.append(" inner join Administradora..TabEntidadeEmpresa ee (nolock) on e.cod_entidade = ee.cod_empresa ");
        sb.append(" where _t.cod_titulo = t.cod_titulo ");
        sb.append(" order by 1 desc ");
        sb.append(" )) textoLotacao ");
        // The title table drives the query; the NOLOCK hints read without taking shared locks, so
        // uncommitted data may be returned.
        sb.append(" from  Bkobranca..Titulo t with(nolock) ");
        sb.append(" inner join Bkobranca..Documento d with(nolock) on t.COD_DOCUMENTO = d.COD_DOCUMENTO ");
        sb.append(" inner join Bkobranca..DocumentoLancamento dl with(nolock) on d.COD_DOCUMENTO = dl.COD_DOCUMENTO ");
        sb.append(" inner join Bkobranca..TituloDocumentoLancamento tdl with(nolock) on t.COD_TITULO = tdl.COD_TITULO and dl.COD_DOCUMENTO_LANCAMENTO = tdl.COD_DOCUMENTO_LANCAMENTO ");
        sb.append(" inner join Bkobranca..TituloCarteira tca with(nolock) on t.COD_TITULO = tca.COD_TITULO ");
        sb.append(" inner join Bkobranca..Carteira ca with(nolock) on tca.COD_CARTEIRA = ca.COD_CARTEIRA ");
        sb.append(" inner join Bkobranca..Banco ba with(nolock) on ca.COD_BANCO = ba.COD_BANCO ");
        // These joins are conditional on COD_CADASTRO, so a title's payer row comes from
        // TabEntidades (4), TabPessoas (5) or TabVidas then TabPessoas (6).
        sb.append(" LEFT JOIN Administradora..TabEntidades rf1 (nolock) on t.COD_CADASTRO = 4 and t.COD_RESPONSAVEL_FINANCEIRO = rf1.COD_ENTIDADE ");
        sb.append(" LEFT JOIN Administradora..TabPessoas rf2 (nolock) on t.COD_CADASTRO = 5 and t.COD_RESPONSAVEL_FINANCEIRO = rf2.COD_PESSOA ");
        sb.append(" LEFT JOIN Administradora..TabVidas rfv (nolock) on t.COD_CADASTRO = 6 and t.COD_RESPONSAVEL_FINANCEIRO = rfv.COD_VIDA ");
        sb.append(" LEFT JOIN Administradora..TabPessoas rf3 (nolock) on t.COD_CADASTRO = 6 and rfv.COD_PESSOA = rf3.COD_PESSOA ");
        sb.append(" LEFT JOIN Administradora..TabFamilias FA with(nolock) ON T.COD_FAMILIA = FA.COD_FAMILIA ");
        sb.append(" LEFT JOIN Administradora..TabCidades C with(nolock) ON FA.COD_CIDADE_COB = C.COD_CIDADE ");
        sb.append(" LEFT JOIN Administradora..TabCidades C1 with(nolock) ON rf1.COD_CIDADE = C1.COD_CIDADE ");
        // The id is an int, so it is appended as plain decimal digits and the prepared statement
        // has no placeholders to bind.
        sb.append(" where t.COD_TITULO = ");
        sb.append(codTitulo);

        BoletoVO boleto = null;
        // Both resources are opened in try-with-resources so they are closed even when
        // executeQuery or the BoletoVO constructor throws.
        try (PreparedStatement stmt = this.connection.prepareStatement(sb.toString())) {
            try (ResultSet rs = stmt.executeQuery()) {
                // TOP 1 allows at most one row; the loop keeps the last row read, and boleto stays
                // null when there is none.
                while (rs.next()) {
                    boleto = new BoletoVO(rs);
                }

                // Calling close on an already closed JDBC object has no effect, so the automatic
                // close at the end of the blocks still runs without error.
                rs.close();
                stmt.close();
            }
        }

        return boleto;
    }

    /**
     * Builds a boleto from a single TaxaAdesaoCorretora row, with no joins, so all payer and bank
     * fields come from that row and null is returned for an unknown id.
     */
    public BoletoVO getBoletoTaxaAdesaoCorretora(int codTaxaAdesao) throws SQLException {
        StringBuilder sb = new StringBuilder();

        sb.append(" select distinct top 1  ");
        sb.append(" TA.COD_TAXA_ADESAO COD_TITULO,  ");
        sb.append(" 1 COD_TIPO_TITULO,  ");
        sb.append(" NULL COD_RESPONSAVEL,  ");
        sb.append(" NULL COD_FAMILIA,  ");
        // The competence here is derived from the due date as month/year rather than from a
        // document.
        sb.append(" FORMAT(TA.VENCIMENTO,'MM/yyyy') COMPETENCIA,  ");
        sb.append(" LEFT(TA.NOSSO_NUMERO, len(TA.NOSSO_NUMERO)-1) as NOSSO_NUMERO,  ");
        sb.append(" SUBSTRING(TA.NOSSO_NUMERO, len(TA.NOSSO_NUMERO), 1) as DIGITO_NOSSO_NUMERO,  ");
        sb.append(" TA.COD_TAXA_ADESAO SEU_NUMERO,  ");
        sb.append(" TA.VALOR,  ");
        sb.append(" convert(varchar(10), TA.DATA_CRIACAO, 103) DATA_CRIACAO,  ");
        sb.append(" convert(varchar(10), TA.VENCIMENTO, 103) VENCIMENTO,  ");
        sb.append(" 'Pagável em qualquer Banco.' as LOCAL_PAGAMENTO,  ");
        sb.append(" TA.UF, TA.CIDADE, TA.CEP, TA.BAIRRO, TA.LOGRADOURO, TA.NUMERO, TA.COMPLEMENTO, TA.CPF_CNPJ CPF_SACADO, TA.NOME NOME_SACADO, TA.EMAIL,  ");
        sb.append(" TA.BANCO,  ");
        sb.append(" TA.CONTA,  ");
        sb.append(" TA.DIGITO_CONTA CONTA_DIGITO,  ");
        sb.append(" TA.CARTEIRA,  ");
        sb.append(" TA.AGENCIA,  ");
        sb.append(" TA.AGENCIA_DIGITO,  ");
        // Derives the registry code from the document length: a 14-character CPF_CNPJ gives 4, any
        // other length gives 5. These are the same codes the title queries use to choose between
        // TabEntidades and TabPessoas.
        sb.append(" CASE WHEN LEN(CPF_CNPJ) = 14 THEN 4 ELSE 5 END COD_CADASTRO,  ");
        sb.append(" NULL PAGAMENTO          ");
        // String concatenation makes COD_CEDENTE NULL if either CONTA or DIGITO_CONTA is NULL.
        sb.append(" ,CONTA + '-' + DIGITO_CONTA COD_CEDENTE  ");
        sb.append(" ,NULL LINHA_DIGITAVEL  ");
        sb.append(" ,NULL CODIGO_BARRAS          ");
        sb.append("  ,'' INSTRUCOES  ");
        // Cedente name, CNPJ and address are fixed literals here rather than the Parametro values
        // read by the other two queries.
        sb.append(", 'EXEMPLO CORRETORA DE SEGUROS LTDA' NOME_CEDENTE, '29.116.737/0001-56' CNPJ_CEDENTE, 'Rua Exemplo, Nº100, Sala 1, Centro, Cidade Exemplo, UF, CEP 00000-000, Brasil' ENDERECO_CEDENTE  ");
        // The placeholder columns keep the result shape the same as the title queries, with
        // sestSenat off and no lotação text.
        sb.append(" ,0 sestSenat ");
        sb.append(" ,NULL instrucaoSestSenat ");
        sb.append(" ,NULL textoLotacao ");
        sb.append(" from  Bkobranca..TaxaAdesaoCorretora ta (nolock) ");
        sb.append(" where TA.COD_TAXA_ADESAO = ");
        sb.append(codTaxaAdesao);

        BoletoVO boleto = null;
        try (PreparedStatement stmt = this.connection.prepareStatement(sb.toString())) {
            try (ResultSet rs = stmt.executeQuery()) {
                while (rs.next()) {
                    boleto = new BoletoVO(rs);
                }

                rs.close();
                stmt.close();
            }
        }

        return boleto;
    }

    /**
     * Like getBoletoPorCodTitulo but for titles linked through TituloConvenio instead of a
     * carteira. It reads t.VALOR instead of VALOR_ATUALIZADO and fixes CARTEIRA at 1. Payment
     * place, cedente code, barcode and instructions are all left NULL.
     */
    public BoletoVO getDebitoPorCodTitulo(int codTitulo) throws SQLException {
        StringBuilder sb = new StringBuilder();

        sb.append(" DECLARE @EMPRESA_RAZAO_SOCIAL NVARCHAR(MAX) = (SELECT VALOR_TEXTO FROM Administradora..Parametro WHERE CHAVE_PARAMETRO = 'EMPRESA.RAZAO_SOCIAL') ");
        sb.append(" DECLARE @EMPRESA_CNPJ NVARCHAR(MAX) = (SELECT VALOR_TEXTO FROM Administradora..Parametro WHERE CHAVE_PARAMETRO = 'EMPRESA.CNPJ') ");
        sb.append(" DECLARE @EMPRESA_ENDERECO NVARCHAR(MAX) = (SELECT VALOR_TEXTO FROM Administradora..Parametro WHERE CHAVE_PARAMETRO = 'EMPRESA.ENDERECO') ");

        // Unlike the carteira query there is no DISTINCT. Multiple lancamentos still produce
        // several joined rows, and TOP 1 keeps one of them.
        sb.append(" select top 1 ");
        sb.append(" t.COD_TITULO, ");
        sb.append(" t.COD_TIPO_TITULO, ");
        sb.append(" t.COD_RESPONSAVEL_FINANCEIRO COD_RESPONSAVEL, ");
        sb.append(" FA.COD_FAMILIA, ");
        sb.append(" null as LOCAL_PAGAMENTO, ");
        sb.append(" SUBSTRING(d.COMPETENCIA,5,2) +'/'+SUBSTRING(d.COMPETENCIA,0,5) COMPETENCIA, ");
        sb.append(" LEFT(t.NOSSO_NUMERO, len(t.NOSSO_NUMERO)-1) as NOSSO_NUMERO, ");
        sb.append(" SUBSTRING(t.NOSSO_NUMERO, len(t.NOSSO_NUMERO), 1) as DIGITO_NOSSO_NUMERO, ");
        sb.append(" t.SEU_NUMERO, ");
        sb.append(" t.VALOR as VALOR, ");
        sb.append(" convert(varchar(10), t.DATA_CRIACAO, 103) DATA_CRIACAO, ");
        sb.append(" convert(varchar(10), t.VENCIMENTO, 103) VENCIMENTO, ");
        sb.append(" ISNULL(C.UF, C1.UF) UF, ");
        sb.append(" ISNULL(C.CIDADE, C1.CIDADE) CIDADE, ");
        sb.append(" ISNULL(FA.CEP_COB, RF1.CEP) CEP, ");
        sb.append(" ISNULL(FA.BAIRRO_COB , RF1.BAIRRO) BAIRRO, ");
        sb.append(" ISNULL(FA.LOGRADOURO_COB, RF1.ENDERECO) LOGRADOURO, ");
        sb.append(" ISNULL(FA.NUMERO_COB, RF1.NUMERO) NUMERO, ");
        sb.append(" ISNULL(FA.COMPLEMENTO_COB, RF1.COMPLEMENTO) COMPLEMENTO, ");
        sb.append(" COALESCE(rf1.CNPJ,rf2.CPF,rf3.CPF)  CPF_SACADO, ");
        sb.append(" COALESCE(rf1.RAZAO_SOCIAL,rf2.NOME,rf3.NOME) NOME_SACADO, ");
        sb.append(" COALESCE(rf1.EMAIL,rf2.EMAIL,rf3.EMAIL) EMAIL, ");
        sb.append(" ba.BANCO, ");
        sb.append(" ba.CONTA, ");
        sb.append(" ba.CONTA_DIGITO, ");
        sb.append(" 1 CARTEIRA, ");
        sb.append(" ba.AGENCIA, ");
        sb.append(" ba.AGENCIA_DIGITO, ");
        sb.append(" t.COD_CADASTRO, ");
        // FORMAT returns NULL when PAGAMENTO is NULL, so unpaid titles carry no payment date.
        sb.append(" format(t.PAGAMENTO,'dd/MM/yyyy')PAGAMENTO  ");
        sb.append(" ,NULL COD_CEDENTE ");
        sb.append(" ,@EMPRESA_RAZAO_SOCIAL NOME_CEDENTE ");
        sb.append(" ,@EMPRESA_CNPJ CNPJ_CEDENTE ");
        sb.append(" ,@EMPRESA_ENDERECO ENDERECO_CEDENTE ");
        sb.append(" ,NULL LINHA_DIGITAVEL ");
        sb.append(" ,NULL CODIGO_BARRAS ");
        sb.append(" ,NULL INSTRUCOES ");
        sb.append(" ,0 sestSenat ");
        sb.append(" ,NULL instrucaoSestSenat ");
        sb.append(" ,isnull( 'Família Exemplar: ' + convert(varchar,t.COD_FAMILIA),(select top 1 left('Lotação Exemplar: ' + convert(varchar, ee.cod_entidade_empresa) + replicate(' ',130),130) ");
        sb.append(" from Bkobranca..Titulo _t (nolock)   ");
        sb.append(" inner join Administradora..TabEntidades e (nolock) on _t.cod_cadastro = 4 and  _t.cod_responsavel_financeiro  = e.cod_entidade   ");
        sb.append(" inner join Administradora..TabEntidadeEmpresa ee (nolock) on e.cod_entidade = ee.cod_empresa ");
        sb.append(" where _t.cod_titulo = t.cod_titulo ");
        sb.append(" order by 1 desc ");
        sb.append(" )) textoLotacao ");
        sb.append(" from  Bkobranca..Titulo t with(nolock) ");
        // All joins from here to the bank are inner, so a title without a convenio or document
        // yields no row and the method returns null.
        sb.append(" inner join Bkobranca..TituloDocumentoLancamento tdl  with(nolock) on t.COD_TITULO = tdl.COD_TITULO ");
        sb.append(" inner join Bkobranca..DocumentoLancamento dl  with(nolock) on tdl.COD_DOCUMENTO_LANCAMENTO = dl.COD_DOCUMENTO_LANCAMENTO ");
        sb.append(" inner join Bkobranca..Documento d  with(nolock) on dl.COD_DOCUMENTO = d.COD_DOCUMENTO ");
        sb.append(" INNER JOIN\tBkobranca..TituloConvenio tco with(nolock) ON t.COD_TITULO = tco.COD_TITULO ");
        sb.append(" INNER JOIN\tBkobranca..Convenio cvo with(nolock) ON tco.COD_CONVENIO = cvo.COD_CONVENIO ");
        sb.append(" INNER JOIN\tBkobranca..Banco ba with(nolock) ON cvo.COD_BANCO = ba.COD_BANCO ");
        sb.append(" LEFT JOIN Administradora..TabEntidades rf1 (nolock) on t.COD_CADASTRO = 4 and t.COD_RESPONSAVEL_FINANCEIRO = rf1.COD_ENTIDADE ");
        sb.append(" LEFT JOIN Administradora..TabPessoas rf2 (nolock) on t.COD_CADASTRO = 5 and t.COD_RESPONSAVEL_FINANCEIRO = rf2.COD_PESSOA ");
        sb.append(" LEFT JOIN Administradora..TabVidas rfv (nolock) on t.COD_CADASTRO = 6 and t.COD_RESPONSAVEL_FINANCEIRO = rfv.COD_VIDA ");
        sb.append(" LEFT JOIN Administradora..TabPessoas rf3 (nolock) on t.COD_CADASTRO = 6 and rfv.COD_PESSOA = rf3.COD_PESSOA ");
        sb.append(" LEFT JOIN Administradora..TabFamilias FA with(nolock) ON T.COD_FAMILIA = FA.COD_FAMILIA ");
        sb.append(" LEFT JOIN Administradora..TabCidades C with(nolock) ON FA.COD_CIDADE_COB = C.COD_CIDADE ");
        sb.append(" LEFT JOIN Administradora..TabCidades C1 with(nolock) ON rf1.COD_CIDADE = C1.COD_CIDADE ");
        sb.append(" where t.COD_TITULO = ");
        sb.append(codTitulo);

        BoletoVO boleto = null;
        try (PreparedStatement stmt = this.connection.prepareStatement(sb.toString())) {
            try (ResultSet rs = stmt.executeQuery()) {
                while (rs.next()) {
                    boleto = new BoletoVO(rs);
                }

                rs.close();
                stmt.close();
            }
        }

        // Returns null when no row matched, so callers must check before using the result.
        return boleto;
    }
}
