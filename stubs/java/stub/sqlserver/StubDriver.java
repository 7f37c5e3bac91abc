/*
 * Stand-in for Microsoft SQL Server, for tests and local runs only: it runs no SQL. It tells which
 * of the repositories' queries a statement is from the tables that it names, and answers with the
 * rows of that query's data file whose key equals the number the SQL compares COD_TITULO or
 * COD_TAXA_ADESAO with. Only the JDBC members that the repositories and GeradorBoleto.main call
 * are implemented; any other throws SQLFeatureNotSupportedException.
 */
package stub.sqlserver;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * JDBC driver for URLs of the form jdbc:stub:&lt;data folder&gt;. The folder holds one tab-separated
 * file per query: a header of column names, then one row per line, the first column being the
 * key; an empty field is SQL NULL.
 */
public class StubDriver implements Driver {

    private static final String PREFIX = "jdbc:stub:";

    /**
     * A table that only one query names, in the order they are looked for, and its data file; null
     * reads what SP_PosicaoFinanceira staged. Both adhesion-fee queries read the one table.
     */
    private static final String[][] QUERIES = {
        {"SP_PosicaoFinanceira", "posicao_financeira"},
        {"tabPosicaoFinanceira", null},
        {"TaxaAdesaoCorretora", "taxa_adesao"},
        {"TituloCarteira", "boleto"},
        {"TituloConvenio", "debito"},
        {"VResponsavelFinanceiro", "mensalidade"},
        {"CoparticipacaoLancamento", "coparticipacao"},
        {"MensalidadeLancamento", "mensalidade_empresarial"},
        {"Titulo", "titulo"},
    };

    /**
     * tempdb..tabPosicaoFinanceira: as on a server, one table that every connection reads and
     * writes; a #table is the connection's own.
     */
    private static final List<Map<String, String>> TEMPDB_TABLE = new ArrayList<>();

    private static final Pattern KEY = Pattern.compile("cod_?(?:titulo|taxa_adesao)\\]?\\s*=\\s*(-?\\d+)",
            Pattern.CASE_INSENSITIVE);

    static {
        try {
            DriverManager.registerDriver(new StubDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Override
    public Connection connect(String url, Properties info) {
        if (!acceptsURL(url)) {
            return null;
        }
        Path folder = Paths.get(url.substring(PREFIX.length()));
        // What SP_PosicaoFinanceira staged into #tabPosicaoFinanceira, this connection's own table.
        List<Map<String, String>> staged = new ArrayList<>();
        return proxy(Connection.class, (p, method, args) -> {
            switch (method.getName()) {
                case "prepareStatement":
                case "createStatement":
                    String prepared = args == null ? null : (String) args[0];
                    return proxy(method.getReturnType(), (s, m, a) -> {
                        String sql = prepared == null && a != null ? (String) a[0] : prepared;
                        switch (m.getName()) {
                            case "executeQuery":
                                return resultSet(run(folder, sql, staged));
                            case "execute":
                                run(folder, sql, staged);
                                return false;
                            case "close":
                                return null;
                            default:
                                throw new SQLFeatureNotSupportedException(m.getName());
                        }
                    });
                case "close":
                    return null;
                default:
                    throw new SQLFeatureNotSupportedException(method.getName());
            }
        });
    }

    private static synchronized List<Map<String, String>> run(Path folder, String sql,
            List<Map<String, String>> connectionTable) throws SQLException {
        List<Map<String, String>> staged = sql.contains("#tabPosicaoFinanceira") ? connectionTable : TEMPDB_TABLE;
        for (String[] query : QUERIES) {
            if (!Pattern.compile("\\b" + query[0] + "\\b", Pattern.CASE_INSENSITIVE).matcher(sql).find()) {
                continue;
            }
            if (query[1] == null) {
                return new ArrayList<>(staged);
            }
            Matcher key = KEY.matcher(sql);
            if (!key.find()) {
                throw new SQLException("The stand-in finds no key in: " + sql);
            }
            List<Map<String, String>> rows = rows(folder.resolve(query[1] + ".tsv"), key.group(1));
            if (query[0].equals("SP_PosicaoFinanceira")) {
                staged.clear();
                staged.addAll(rows);
                return new ArrayList<>();
            }
            return rows;
        }
        throw new SQLException("The stand-in knows no query that names the tables of: " + sql);
    }

    private static List<Map<String, String>> rows(Path file, String key) throws SQLException {
        List<String> lines;
        try {
            lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new SQLException("The stand-in cannot read " + file, e);
        }
        String[] header = lines.get(0).split("\t");
        List<Map<String, String>> rows = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            String[] values = Arrays.copyOf(line.split("\t", -1), header.length);
            if (!values[0].equals(key)) {
                continue;
            }
            Map<String, String> row = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (int i = 0; i < header.length; i++) {
                row.put(header[i], values[i] == null || values[i].isEmpty() ? null : values[i]);
            }
            rows.add(row);
        }
        return rows;
    }

    private static ResultSet resultSet(List<Map<String, String>> rows) {
        int[] cursor = {-1};
        return proxy(ResultSet.class, (p, m, a) -> {
            if (m.getName().equals("next")) {
                return ++cursor[0] < rows.size();
            }
            if (m.getName().equals("close")) {
                return null;
            }
            if (a == null || a.length != 1 || !(a[0] instanceof String)) {
                throw new SQLFeatureNotSupportedException(m.getName());
            }
            Map<String, String> row = rows.get(cursor[0]);
            if (!row.containsKey((String) a[0])) {
                throw new SQLException("Invalid column name '" + a[0] + "'.");
            }
            String value = row.get((String) a[0]);
            switch (m.getName()) {
                case "getString":
                    return value;
                case "getInt":
                    return value == null ? 0 : Integer.parseInt(value);
                case "getLong":
                    return value == null ? 0L : Long.parseLong(value);
                case "getBoolean":
                    return value != null && (value.equals("1") || value.equalsIgnoreCase("true"));
                case "getBigDecimal":
                    return value == null ? null : new BigDecimal(value);
                default:
                    throw new SQLFeatureNotSupportedException(m.getName());
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(StubDriver.class.getClassLoader(), new Class<?>[] {type}, handler);
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion() {
        return 1;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException("getParentLogger");
    }
}
