/*
 * Stands in for the Oracle server, for tests and tries on this machine; it is not part of the
 * program. A JDBC driver for URLs "jdbc:oraclestandin:<script.sql>": each connection opens a fresh
 * in-memory H2 database in Oracle mode, runs schema.sql from the classpath and then the named
 * script, and hands every statement on to H2. H2 has no Oracle (+) outer-join mark, so SQL that
 * uses it is rewritten into a LEFT JOIN first.
 */
package oraclestandin;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.ArrayList;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.h2.tools.RunScript;

public class OracleStandInDriver implements Driver {
    static final String PREFIX = "jdbc:oraclestandin:";
    // "FROM a [alias], b [alias] WHERE conditions", up to the end of the statement.
    static final Pattern TWO_TABLES = Pattern.compile(
            "FROM\\s+(\\w+(?:\\s+(\\w+))?)\\s*,\\s*(\\w+(?:\\s+\\w+)?)\\s+WHERE\\s+(.*)",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    // "alias.column(+)": the alias names the table whose rows may be missing.
    static final Pattern OUTER_MARK = Pattern.compile("(\\w+)\\.\\w+\\s*\\(\\+\\)");

    static {
        try {
            DriverManager.registerDriver(new OracleStandInDriver());
        } catch (SQLException ex) {
            throw new ExceptionInInitializerError(ex);
        }
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url))
            return null;
        Connection h2 = org.h2.Driver.load().connect("jdbc:h2:mem:;MODE=Oracle;NON_KEYWORDS=VALUE", new Properties());
        try (Reader schema = new InputStreamReader(OracleStandInDriver.class.getResourceAsStream("/schema.sql"), StandardCharsets.UTF_8);
                Reader script = Files.newBufferedReader(Path.of(url.substring(PREFIX.length())))) {
            RunScript.execute(h2, schema);
            RunScript.execute(h2, script);
        } catch (IOException | SQLException ex) {
            h2.close();
            throw new SQLException("The stand-in could not load " + url, ex);
        }
        return (Connection) Proxy.newProxyInstance(OracleStandInDriver.class.getClassLoader(),
                new Class<?>[] {Connection.class}, (proxy, method, args) -> {
                    if (method.getName().startsWith("prepare") && args[0] instanceof String)
                        args[0] = rewriteOuterJoin((String) args[0]);
                    try {
                        return method.invoke(h2, args);
                    } catch (InvocationTargetException ex) {
                        throw ex.getCause();
                    }
                });
    }

    /**
     * Rewrites "FROM a, b WHERE ... AND x=b.col(+)" into "FROM a LEFT JOIN b ON x=b.col WHERE ...",
     * the conditions without the mark staying in WHERE, as Oracle applies them after the join.
     */
    static String rewriteOuterJoin(String sql) {
        Matcher from = TWO_TABLES.matcher(sql);
        if (!sql.contains("(+)") || !from.find())
            return sql;
        ArrayList<String> on = new ArrayList<>();
        ArrayList<String> where = new ArrayList<>();
        String optional = null;
        for (String condition : from.group(4).split("(?i)\\s+AND\\s+")) {
            Matcher mark = OUTER_MARK.matcher(condition);
            if (mark.find()) {
                optional = mark.group(1);
                on.add(condition.replace("(+)", ""));
            } else
                where.add(condition);
        }
        if (optional == null)
            return sql;
        String first = from.group(1);
        String second = from.group(3);
        String firstAlias = from.group(2) != null ? from.group(2) : first;
        if (optional.equalsIgnoreCase(firstAlias)) {
            second = first;
            first = from.group(3);
        }
        return sql.substring(0, from.start()) + "FROM " + first + " LEFT JOIN " + second + " ON "
                + String.join(" AND ", on) + (where.isEmpty() ? "" : " WHERE " + String.join(" AND ", where));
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
        throw new SQLFeatureNotSupportedException();
    }
}
