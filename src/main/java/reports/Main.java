/*
 * Checks for exactly six arguments, opens one JDBC connection from the first and builds the
 * consent report from the other five. It then prints the document name, the text placeholders and
 * the list lines. run returns the exit status (2 for a wrong argument count, 0 after printing), so
 * tests can call it without the JVM exiting. print walks TreeMaps, so keys come out in sorted
 * order.
 */
package reports;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Map;

/**
 * Starts the consent document report on one database and prints what it fills: the document's
 * name, every text placeholder as "key=value", then each list's key and its lines.
 */
public class Main {
    static final String USAGE = "Usage: reports.Main <jdbc-url> <unionID> <IDDU> <SHIFR> <typeComission> <reportCode>";

    public static void main(String[] args) throws Exception {
        // An autoflushing UTF-8 stream on the raw descriptor prints Cyrillic the same whatever the
        // platform's default charset is.
        int status = run(args, new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        // Status 0 returns normally; only a failure ends the JVM with its code.
        if (status != 0)
            System.exit(status);
    }

    static int run(String[] args, PrintStream out) throws Exception {
        if (args.length != 6) {
            out.println(USAGE);
            return 2;
        }
        // The connection is closed after printing even when the report throws, and the exception
        // then leaves main.
        try (Connection connection = DriverManager.getConnection(args[0])) {
            print(new RepConsProxyStat(connection, args[1], args[2], args[3], args[4], args[5]), out);
        }
        return 0;
    }

    static void print(ReportInterface report, PrintStream out) throws Exception {
        // The two parts are joined with no separator between them.
        out.println(report.getName() + report.getFileOutput());
        for (Map.Entry<String, String> text : report.extractText().entrySet())
            out.println(text.getKey() + "=" + text.getValue());
        // Only text and lists are printed; cells, rows, sublists, list tables and machine data are
        // not.
        for (Map.Entry<String, ArrayList<PersonsList>> list : report.extractLists().entrySet()) {
            out.println(list.getKey());
            for (PersonsList persons : list.getValue()) {
                for (String line : persons.getDataLists())
                    out.println(line);
            }
        }
    }
}
