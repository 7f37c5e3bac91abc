/*
 * Reads billing details for one title from SQL Server through a JDBC connection supplied by the
 * caller. Each method appends its integer code straight into a T-SQL string, runs it, and collects
 * the rows. Most methods return fixed-width text lines that the SQL itself builds: each column is
 * padded with replicate and cut with left to an exact width, so the columns line up when the lines
 * are stacked. One method returns a TituloVO built from the row instead. The financial-position
 * method runs two statements in order on the same connection, because the second reads a session
 * temporary table that the first creates.
 */
package br.com.selravio.boleto.repository;

import br.com.selravio.boleto.model.TituloVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Statements and result sets are closed by try-with-resources; the connection is never closed
 * here, so its lifetime belongs to the caller.
 */
public class TituloRepository {

    /**
     * Shared by every method; the temporary table read in getPosicoesFinanceiraPorCodTitulo is
     * only visible because both of its statements go through this same connection.
     */
    private Connection connection;

    public TituloRepository(Connection connection) {
        this.connection = connection;
    }

    /**
     * Selects only COD_TIPO_TITULO, so the TituloVO is built from that single column; TOP 1 means
     * at most one row comes back.
     */
    public TituloVO getTituloPorCodTitulo(int codTitulo) throws SQLException {
        StringBuilder sb = new StringBuilder();
        sb.append(" SELECT TOP 1 COD_TIPO_TITULO ");
        sb.append(" FROM [Bkobranca].[dbo].[Titulo] with(nolock) ");
        sb.append(" WHERE [COD_TITULO] = ");
        sb.append(codTitulo);

        TituloVO titulo = null;

        try (PreparedStatement stmt = connection.prepareStatement(sb.toString())) {
            try (ResultSet rs = stmt.executeQuery()) {
                // With no matching title the loop never runs and the method returns null, so
                // callers must check for it.
                while (rs.next()) {
                    titulo = new TituloVO(rs);
                }
                rs.close();
                stmt.close();
            }
        }

        return titulo;
    }

    /**
     * Returns one 160-character line (27 + 60 + 1 + 43 + 29) per group of name, payer name,
     * description and inclusion date among the title's launches with COD_SITUACAO_LANCAMENTO 1,
     * with their VALOR summed.
     */
    public List<String> getMensalidadesPorCodTitulo(int codTitulo) throws SQLException {
        StringBuilder sb = new StringBuilder();
        sb.append(" SELECT LINHA FROM (SELECT ");
        // Uses the financial responsible's name rf.NOME when the case test on tdl.NOME holds,
        // otherwise tdl.NOME. Either name is abbreviated by Abrevia, trimmed, has its semicolons
        // turned into commas, and is padded or cut to 27 characters.
        sb.append(" left(case when (tdl.NOME LIKE 6 or tdl.NOME LIKE 11) then replace(isnull(ltrim(rtrim(Administradora.dbo.Abrevia(rf.NOME))),''),';',',') else replace(isnull(ltrim(rtrim(Administradora.dbo.Abrevia(tdl.NOME))),''),';',',') end +replicate(' ',27),27)  ");
        sb.append(" +left(tdl.DESCRICAO +replicate(' ',60),60)+' '  ");
        // Style 103 prints the date as dd/mm/yyyy (10 characters); a null INCLUSAO becomes an
        // empty string, so the 43-character column is all spaces.
        sb.append(" +left(isnull(replace(ltrim(rtrim(CONVERT(varchar(10),I.INCLUSAO,103))),';',','),'') + replicate(' ',43),43)  ");
        // The summed value uses a comma as decimal mark, e.g. a sum of 150.50 is written as 150,50
        // and padded to 29 characters.
        sb.append(" +left(replace(ltrim(rtrim(sum(tdl.VALOR))),'.',',') + replicate(' ',29),29)  ");
        sb.append(" LINHA FROM [Bkobranca].[dbo].[TituloDocumentoLancamentoVO] tdl with(nolock)           ");
        sb.append(" inner join [dbo].Titulo t with(nolock) on tdl.COD_TITULO = t.COD_TITULO  ");
        // ROW_NUMBER with R = 1 keeps one payer row per cadastro and financial-responsible pair.
        // Without it, duplicate view rows would multiply the launches and inflate the summed
        // value.
        sb.append(" inner join  (select *, ROW_NUMBER() OVER(PARTITION BY COD_CADASTRO, COD_RESPONSAVEL_FINANCEIRO ORDER BY COD_CADASTRO) R from [dbo].VResponsavelFinanceiro) rf  on t.COD_RESPONSAVEL_FINANCEIRO = rf.COD_RESPONSAVEL_FINANCEIRO and t.COD_CADASTRO = rf.COD_CADASTRO and R = 1 ");
        // OUTER APPLY keeps launches that have no matching contract life. For those rows INCLUSAO
        // is null and the date column is left blank.
        sb.append(" OUTER APPLY ( ");
        sb.append(" SELECT MAX(VC.DATA_VIGENCIA_INICIAL) INCLUSAO ");
        sb.append(" FROM  ");
        sb.append(" Administradora..TabVidasContratos VC WITH(NOLOCK) ");
        sb.append(" INNER JOIN Administradora..TabContratos C WITH(NOLOCK)ON VC.COD_CONTRATO = C.COD_CONTRATO ");
        sb.append(" INNER JOIN Administradora..TabProdutos P WITH(NOLOCK) ON C.COD_PRODUTO =  P.COD_PRODUTO ");
        // Only lives in products with COD_BENEFICIO 1 or 5 count, and only if their validity lasts
        // more than one day; an open end is measured up to the current date. Of those, the latest
        // start date is taken.
        sb.append(" WHERE P.COD_BENEFICIO IN (1,5) AND DATEDIFF(DAY,VC.DATA_VIGENCIA_INICIAL,ISNULL(VC.DATA_VIGENCIA_FIM,GETDATE())) > 1 ");
        sb.append(" AND VC.COD_VIDA = TDL.COD_VIDA ");
        sb.append(" ) AS I ");
        sb.append(" WHERE tdl.COD_SITUACAO_LANCAMENTO = 1 and tdl.COD_TITULO = ");
        sb.append(codTitulo);
        // Launches sharing all four grouped values collapse into a single line, which is what
        // turns the VALOR column into a sum.
        sb.append(" GROUP BY tdl.NOME, rf.NOME, tdl.DESCRICAO, I.INCLUSAO ");
        sb.append(" )x");

        List<String> list = new ArrayList<>();

        try (PreparedStatement stmt = connection.prepareStatement(sb.toString())) {
            try (ResultSet rs = stmt.executeQuery()) {
                while (rs.next()) {
                    list.add(rs.getString("LINHA"));
                }
                rs.close();
                stmt.close();
            }
        }

        return list;
    }

    /**
     * Builds the same 160-character layout as the monthly-fee lines from a fee record keyed by its
     * own code: a fixed description and a date column of 43 blanks.
     */
    public List<String> getDescricaoTaxaAdesao(int codTaxaAdesao) throws SQLException {
        StringBuilder sb = new StringBuilder();
        sb.append(" SELECT  ");
        sb.append(" left(replace(isnull(ltrim(rtrim(Administradora.dbo.Abrevia(TA.NOME))),''),';',',') + replicate(' ',27),27)   ");
        sb.append(" +left('TAXA DE ADESÃO '+replicate(' ',60),60)+' '   ");
        sb.append(" +left(/*replace(ltrim(rtrim(CONVERT(varchar(10),I.INCLUSAO,103))),';',',') +*/ replicate(' ',43),43)   ");
        sb.append(" +left(replace(ltrim(rtrim(TA.VALOR)),'.',',') + replicate(' ',29),29)   ");
        sb.append(" LINHA  ");
        sb.append(" FROM [Bkobranca].[dbo].[TaxaAdesaoCorretora] TA (nolock) ");
        sb.append(" where ta.COD_TAXA_ADESAO = ");
        sb.append(codTaxaAdesao);

        List<String> list = new ArrayList<>();

        try (PreparedStatement stmt = connection.prepareStatement(sb.toString())) {
            try (ResultSet rs = stmt.executeQuery()) {
                while (rs.next()) {
                    list.add(rs.getString("LINHA"));
                }
                rs.close();
                stmt.close();
            }
        }

        return list;
    }

    /**
     * Returns one line per co-payment of the title's launches with COD_SITUACAO_LANCAMENTO 1 and
     * COD_TIPO_LANCAMENTO 2. Each line is made of attendance date (12), main guide (22),
     * abbreviated name (27), quantity (2), service (70), a space, provider (35), a space and value
     * (9).
     */
    public List<String> getCoparticipacaoPorCodTitulo(int codTitulo) throws SQLException {
        StringBuilder sb = new StringBuilder();
        sb.append(" select linha from ( ");
        // DISTINCT includes COD_LANCAMENTO. The outer select then drops that column, so identical
        // text from different launches still yields separate lines.
        sb.append(" SELECT distinct l.COD_LANCAMENTO, left(replace(ltrim(rtrim(CONVERT(varchar(10),c.DATA_ATENDIMENTO,103))),';',',') + replicate(' ',12),12) ");
        sb.append(" +left(replace(ltrim(rtrim(c.GUIA_PRINCIPAL)),';',',') + replicate(' ',22),22) ");
        sb.append(" +left(replace(ltrim(rtrim(Administradora.dbo.Abrevia(tdl.NOME))),';',',') + replicate(' ',27),27) ");
        // Quantity is cut to its first two characters, e.g. 7 becomes "7 " and 12 stays "12".
        sb.append(" +left(replace(ltrim(rtrim(c.QTDE)),';',',') + replicate(' ',2),2) ");
        sb.append(" +left(replace(ltrim(rtrim(c.NOME_SERVICO)),';',',') + replicate(' ',70),70) + ' ' ");
        sb.append(" +left(replace(ltrim(rtrim(c.NOME_PRESTADOR)),';',',') + replicate(' ',35),35) + ' ' ");
        sb.append(" +left(replace(ltrim(rtrim(c.VALOR)),'.',',') + replicate(' ',9),9) AS LINHA");
        sb.append(" FROM [Bkobranca].[dbo].[TituloDocumentoLancamentoVO] tdl with(nolock) ");
        sb.append(" INNER JOIN [Bkobranca].[dbo].Lancamento L with(nolock) on tdl.COD_LANCAMENTO = l.COD_LANCAMENTO ");
        sb.append(" INNER JOIN [Bkobranca].[dbo].CoparticipacaoLancamento cl with(nolock) on l.COD_LANCAMENTO = cl.COD_LANCAMENTO ");
        sb.append(" INNER JOIN [Bkobranca].[dbo].Coparticipacao c with(nolock) on cl.COD_COPARTICIPACAO = c.COD_COPARTICIPACAO ");
        sb.append(" WHERE l.COD_SITUACAO_LANCAMENTO = 1 and [COD_TITULO] = ");
        sb.append(codTitulo);
        sb.append(" and l.COD_TIPO_LANCAMENTO = 2 ");
        sb.append(" and [NOME] is not null  ");
        sb.append(" )x ");

        List<String> list = new ArrayList<>();

        try (PreparedStatement stmt = connection.prepareStatement(sb.toString())) {
            try (ResultSet rs = stmt.executeQuery()) {
                while (rs.next()) {
                    list.add(rs.getString("LINHA"));
                }
                rs.close();
                stmt.close();
            }
        }

        return list;
    }

    /**
     * Builds the line list for titles with COD_CADASTRO 4; other titles give an empty list. R2
     * rows are header lines naming product and accommodation (82 characters) once per price table.
     * R3 rows are detail lines per age band with count, unit value and total.
     */
    public List<String> getMensalidadesEmpresarialPorCodTitulo(int codTitulo) throws SQLException {
        StringBuilder sb = new StringBuilder();
        // The leading semicolon ends any preceding statement, as a WITH clause requires. The CTE
        // lists the title's launches with their descriptions, and the R3 part counts them.
        sb.append(" ;With cte as ( ");
        sb.append("  select  ");
        sb.append("   tdl.COD_TITULO Titulo,  ");
        sb.append("   tdl.COD_LANCAMENTO, ");
        sb.append("   tdl.DESCRICAO ");
        sb.append("    from titulo T with(nolock)  ");
        sb.append("    inner join [dbo].TituloDocumentoLancamentoVO tdl with(nolock)   on T.COD_TITULO = tdl.COD_TITULO   ");
        sb.append("    inner join [dbo].DocumentoLancamento dl with(nolock)  on tdl.COD_DOCUMENTO_LANCAMENTO = dl.COD_DOCUMENTO_LANCAMENTO  ");
        sb.append("    where t.COD_CADASTRO = 4  ");
        sb.append("    and t.COD_TITULO = ");
        sb.append(codTitulo);
        sb.append(" ) ");
        sb.append("   select Linha from(   ");
        sb.append(" select distinct  tdl.COD_TITULO Titulo,   ");
        sb.append("           2 ORDEM,   ");
        sb.append("           'R2' R,   ");
        sb.append("           ISNULL(tp.COD_TABELA_PRECO, 0) COD_TABELA_PRECO,   ");
        sb.append("           + left(ltrim(rtrim(co.ProdutoDesc) +' '+ co.AcomodacaoDescricao)+replicate(' ',82),82) Linha   ");
        sb.append("           from titulo T with(nolock)   ");
        sb.append("           inner join\t[dbo].TituloDocumentoLancamentoVO tdl with(nolock)\t   ");
        sb.append("           on T.COD_TITULO = tdl.COD_TITULO   ");
        sb.append("           inner join\t[dbo].MensalidadeLancamento ml with(nolock)    ");
        sb.append("           on tdl.COD_LANCAMENTO = ml.COD_LANCAMENTO   ");
        sb.append("           inner join\t[dbo].TabelaPrecoFaixa tpf with(nolock)   ");
        sb.append("           on ml.COD_TABELA_PRECO_FAIXA = tpf.COD_TABELA_PRECO_FAIXA   ");
        sb.append("           inner join\t[dbo].TabelaPreco tp with(nolock)    ");
        sb.append("           on tpf.COD_TABELA_PRECO = tp.COD_TABELA_PRECO   ");
        sb.append("           inner join\tCobranca..Contratos co with(nolock)    ");
        sb.append("           on tp.COD_CONTRATO = co.Contrato   ");
        sb.append("           and tp.COD_ACOMODACAO = co.Acomodacao   ");
        sb.append("           where t.COD_CADASTRO = 4   ");
        sb.append("           and t.COD_TITULO =  ");
        sb.append(codTitulo);
        sb.append(" \t\tunion all ");
        sb.append(" Select ");
        sb.append("   C.Titulo,  ");
        // Band lines get ORDEM 3 so they follow their table's header (ORDEM 2). Launches without a
        // price table get ORDEM 5.
        sb.append("   case when tp.COD_TABELA_PRECO is null then 5 else 3 end ORDEM,  ");
        sb.append("   'R3' R, ");
        // A missing price table becomes 999999999, so those lines sort after every real table.
        sb.append("   ISNULL(tp.COD_TABELA_PRECO, 999999999) COD_TABELA_PRECO,  + ");
        // When there is no age band, 'Faixa ' + null is null and isnull falls back to the second
        // expression, which uses the launch description instead. Example: three launches of 100.00
        // in one band give count 3, unit 100,00 and total 300,00 after the point-to-comma replace.
        sb.append("   isnull(   left(ltrim(rtrim('Faixa '+fe.DESCRICAO))+replicate(' ',90),90)  + left(cast(count(C.Titulo) as varchar)+replicate(' ',20),20)  + left(replace(CONVERT(varchar, (l.Valor) ),'.',',')+replicate(' ',17),17) ");
        sb.append("   + replace(CONVERT(varchar, count(C.Titulo) * (l.Valor) ),'.',','),  + left(ltrim(rtrim(isnull(fe.DESCRICAO,C.DESCRICAO)))+replicate(' ',90),90)  + ");
        sb.append("   left(cast(count(C.Titulo) as varchar)+replicate(' ',20),20)  + left(replace(CONVERT(varchar, (l.Valor)),'.',',')+replicate(' ',17),17)  + ");
        sb.append("   replace(CONVERT(varchar, count(C.Titulo) * (l.Valor) ),'.',',') ) Linha   ");
        sb.append(" From cte C ");
        sb.append(" Join Lancamento l on l.COD_LANCAMENTO = C.COD_LANCAMENTO ");
        sb.append(" left join [dbo].MensalidadeLancamento ml with(nolock)   on l.COD_LANCAMENTO = ml.COD_LANCAMENTO  ");
        sb.append(" left join [dbo].TabelaPrecoFaixa tpf with(nolock)  on ml.COD_TABELA_PRECO_FAIXA = tpf.COD_TABELA_PRECO_FAIXA  ");
        sb.append(" left join [dbo].TabelaPreco tp with(nolock)   on tpf.COD_TABELA_PRECO = tp.COD_TABELA_PRECO  ");
        sb.append(" left join [dbo].FaixaEtaria fe with(nolock)  on tpf.COD_FAIXA_ETARIA = fe.COD_FAIXA_ETARIA ");
        sb.append(" where l.COD_SITUACAO_LANCAMENTO = 1 ");
        sb.append(" group by C.Titulo, tp.COD_TABELA_PRECO, fe.DESCRICAO, l.VALOR , isnull(fe.DESCRICAO,C.DESCRICAO) ");
        sb.append(" ) empresarial   ");
        // Sorting by table then ORDEM places each R2 header directly above its R3 band lines.
        sb.append(" ORDER BY COD_TABELA_PRECO, ORDEM   ");

        List<String> list = new ArrayList<>();

        try (PreparedStatement stmt = connection.prepareStatement(sb.toString())) {
            try (ResultSet rs = stmt.executeQuery()) {
                while (rs.next()) {
                    list.add(rs.getString("LINHA"));
                }
                rs.close(); 
                stmt.close();
            }
        }

        return list;
    }

    /**
     * Returns the CONTEUDO rows the stored procedure produced for the title, in two steps: a batch
     * that fills the temporary table, then a select that reads it back.
     */
    public List<String> getPosicoesFinanceiraPorCodTitulo(int codTitulo) throws SQLException {
        // The stored procedure output is staged in a temporary table of this session and read back
        // afterwards, so concurrent requests on other connections never see or drop it.
        StringBuilder sb = new StringBuilder();
        // An earlier run on this connection may have left the table behind, so it is dropped first;
        // otherwise create would fail.
        sb.append(" IF OBJECT_ID('tempdb..#tabPosicaoFinanceira') IS NOT NULL DROP TABLE #tabPosicaoFinanceira; ");
        sb.append(" create Table #tabPosicaoFinanceira  (CONTEUDO varchar(max))  ");
        sb.append(" insert into #tabPosicaoFinanceira  ");
        sb.append(" EXECUTE [Bkobranca].[dbo].[SP_PosicaoFinanceira] @codTitulo=");
        sb.append(codTitulo);

        // A plain statement runs as a batch of the session: a prepared one would run inside
        // sp_executesql, which drops the #table as soon as it ends.
        try (Statement stmt = connection.createStatement()) {
            stmt.execute(sb.toString()); 
            stmt.close();           
        }    

        sb = new StringBuilder();
        // Must run on the same connection as the batch above, since the #table lives only in that
        // session; it stays there until the session ends or the next call drops it.
        sb.append(" select * from #tabPosicaoFinanceira ");

        List<String> list = new ArrayList<>();

        try (PreparedStatement stmt = connection.prepareStatement(sb.toString())) {
            try (ResultSet rs = stmt.executeQuery()) {
                while (rs.next()) {
                    list.add(rs.getString("CONTEUDO"));
                }
                rs.close();
                stmt.close();
            }
        }

        return list;
    }
    
}
