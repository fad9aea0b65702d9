/*
 * Drives the report through Main.run and Main.print against an in-memory database that the
 * oraclestandin driver builds from consent.sql on every connection. Each case's UPDATE, INSERT or
 * ALTER statements therefore change only that case's data. print wraps the connection in a proxy
 * that records every Statement the report opens and asserts afterwards that all are closed. text
 * and list then pick values out of the printed lines. The cases cover the document name, the
 * addressee, the wording of each SHIFR code (144, 145, 17, 203, 311), the mandate adjective, the
 * nomination code and the details list.
 */
package reports;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/**
 * Runs the report as reports.Main joins it, on the Oracle stand-in of stubs/ with the data of
 * consent.sql, changed per case by the statements given.
 */
class RepConsProxyStatTest {
    /**
     * The path after the prefix names the script the driver runs after schema.sql; every
     * getConnection builds a new database from it.
     */
    static final String URL = "jdbc:oraclestandin:src/test/resources/reports/consent.sql";
    static final String FILE = "Согласие быть доверенным(уполномоченным)";
    static final String GOSMUN = "Копия приказа (иного документа) об освобождении меня от исполнения "
            + "служебных обязанностей (в том числе на период отпуска) на период "
            + "осуществления полномочий доверенного лица прилагается.";

    /**
     * Prints the report for union 1 and IDDU 1 after running the statements, and checks that the
     * report leaves none of the statements it prepared open.
     */
    static List<String> print(String SHIFR, String typeComission, String reportCode, String... statements) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Filled by the proxy below with each Statement the report's connection hands out.
        List<Statement> prepared = new ArrayList<>();
        // Setup statements run on the unwrapped connection, so they are neither recorded nor
        // checked.
        try (Connection connection = DriverManager.getConnection(URL); Statement statement = connection.createStatement()) {
            for (String sql : statements)
                statement.execute(sql);
            // Every Connection call is forwarded to the real connection; any result that is a
            // Statement, from createStatement, prepareStatement or prepareCall, is recorded.
            Connection watched = (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(),
                    new Class<?>[] {Connection.class}, (proxy, method, args) -> {
                        try {
                            Object value = method.invoke(connection, args);
                            if (value instanceof Statement opened)
                                prepared.add(opened);
                            return value;
                        } catch (InvocationTargetException ex) {
                            // Rethrowing the cause lets the caller see the driver's own exception
                            // rather than the reflection wrapper.
                            throw ex.getCause();
                        }
                    });
            // unionID and IDDU are always "1"; the cases vary only SHIFR, the commission type and
            // the report code.
            Main.print(new RepConsProxyStat(watched, "1", "1", SHIFR, typeComission, reportCode),
                    new PrintStream(bytes, true, StandardCharsets.UTF_8));
            // The check runs inside the try, while the connection is still open, so a statement
            // counts as closed only if the report closed it.
            for (Statement opened : prepared)
                assertTrue(opened.isClosed(), "a statement of the report is left open");
        }
        // Splitting on line terminators keeps the checks independent of the platform's line
        // separator.
        return bytes.toString(StandardCharsets.UTF_8).lines().toList();
    }

    /** The value printed for a placeholder. */
    static String text(List<String> out, String key) {
        // Takes the first line starting with "key=" and returns what follows, so a placeholder
        // printed as "key=" yields "". A missing key fails with the whole output in the message.
        return out.stream().filter(line -> line.startsWith(key + "=")).findFirst()
                .orElseThrow(() -> new AssertionError(key + " not in " + out)).substring(key.length() + 1);
    }

    /** The line printed under "<list>". */
    static String list(List<String> out) {
        // Returns only the first line after the "<list>" key.
        return out.get(out.indexOf("<list>") + 1);
    }

    @Test
    void startPrintsTheDocumentOrHowToCallIt() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PrintStream out = new PrintStream(bytes, true, StandardCharsets.UTF_8);
        // Six arguments make a valid call, and a full print returns status 0.
        assertEquals(0, Main.run(new String[] {URL, "1", "1", "144", "ORG", "0"}, out));
        List<String> lines = bytes.toString(StandardCharsets.UTF_8).lines().toList();
        assertEquals("Петров Пётр Петрович - " + FILE, lines.get(0));
        assertEquals(List.of("<text_aboutmyself>", "<text_candinfo>", "<text_drcand>", "<text_fio>",
                "<text_fiocand>", "<text_gosmun>", "<text_iogicand>", "<text_komiss>", "<text_namesoziv>"),
                lines.subList(1, 10).stream().map(line -> line.substring(0, line.indexOf('='))).toList());
        assertEquals(List.of("<list>", "дата рождения – 5\u00a0мая 1980\u00a0года, документ – ПАСПОРТ, место работы – инженер"),
                lines.subList(10, lines.size()));

        // Clearing the buffer lets the next check see only the usage text.
        bytes.reset();
        // Two arguments fail the count check, so run prints the usage and returns 2 without
        // opening a connection.
        assertEquals(2, Main.run(new String[] {URL, "1"}, out));
        assertTrue(bytes.toString(StandardCharsets.UTF_8).startsWith("Usage: reports.Main <jdbc-url> <unionID>"));
    }

    @Test
    void documentNameLeavesOutEmptyPartsAndMissingRow() throws Exception {
        // A NULL first name drops that part without leaving a double space; with no T_DOVERUPOL
        // row, only the file name is left.
        assertEquals("Петров Петрович - " + FILE, print("144", "ORG", "0", "UPDATE T_DOVERUPOL SET IMIA=NULL").get(0));
        assertEquals(FILE, print("144", "ORG", "0", "DELETE FROM T_DOVERUPOL").get(0));
    }

    @Test
    void addresseeIsTheOrganisingOrTheDistrictCommission() throws Exception {
        List<String> org = print("144", "ORG", "0");
        assertEquals("В ИК области", text(org, "<text_komiss>"));
        assertEquals("Петров Пётр Петрович", text(org, "<text_fio>"));
        // The same data addressed to the district commission names commission number 5 instead of
        // the region's.
        assertEquals("В ОИК № 5", text(print("144", "OKR", "0"), "<text_komiss>"));
    }

    @Test
    void trusteeOfPartyOrAssociation144() throws Exception {
        List<String> association = print("144", "ORG", "0");
        assertEquals("избирательного объединения \"Единство\"", text(association, "<text_iogicand>"));
        assertEquals("О себе сообщаю следующие сведения:", text(association, "<text_aboutmyself>"));
        assertEquals("", text(association, "<text_gosmun>"));

        // Setting both VBRS columns to '1' switches the association wording to the
        // party-and-President form, the heading to "Сведения о себе:", and fills <text_gosmun>.
        List<String> president = print("144", "ORG", "0", "UPDATE VBRS SET UROVPROVED='1', VIDVIBREF='1'",
                "UPDATE T_UNION SET NAMEIZBIROBJ='\"Единство\"'");
        assertEquals("политической партии \"Единство\" на выборах Президента Российской Федерации",
                text(president, "<text_iogicand>"));
        assertEquals("Сведения о себе:", text(president, "<text_aboutmyself>"));
        assertEquals(GOSMUN, text(president, "<text_gosmun>"));
        assertEquals("на должность Думы", text(president, "<text_namesoziv>"));
    }

    @Test
    void trusteeOfCandidate145() throws Exception {
        // For SHIFR 145 the district wording includes "двухмандатному", which getNumMandate gives
        // for KOLMAND 2: MANDATE_COUNTS[1] + "мандатн" + "ому".
        List<String> district = print("145", "OKR", "0");
        assertEquals("кандидата, выдвинутого избирательным объединением \"Единство\" по Центральному "
                + "двухмандатному избирательному округу №\u00a05", text(district, "<text_iogicand>"));
        assertEquals("Сведения о кандидате, доверенным лицом которого я даю согласие быть: Иванов Иван Иванович, "
                + "12\u00a0марта 1975\u00a0г.р.", text(district, "<text_candinfo>"));
        assertEquals("депутатов Думы", text(district, "<text_namesoziv>"));

        // Under the President settings the candidate's name and birth date move into
        // <text_fiocand> and <text_drcand>, in the genitive, with leading separators.
        List<String> president = print("145", "ORG", "0", "UPDATE VBRS SET UROVPROVED='1', VIDVIBREF='1'");
        assertEquals("кандидата на должность Президента Российской Федерации", text(president, "<text_iogicand>"));
        assertEquals(" Иванова Ивана Ивановича", text(president, "<text_fiocand>"));
        assertEquals(", 12\u00a0марта 1975\u00a0г.р", text(president, "<text_drcand>"));
        assertEquals(GOSMUN, text(president, "<text_gosmun>"));
    }

    @Test
    void districtWordingTakesTheMandateAdjectiveUnlessTheNameHoldsOkrug() throws Exception {
        assertEquals("кандидата, выдвинутого избирательным объединением \"Единство\" по Центральному "
                + "многомандатному избирательному округу №\u00a05",
                text(print("145", "OKR", "0", "UPDATE KOMISSOKRMAJ SET KOLMAND=12"), "<text_iogicand>"));
        assertEquals("кандидата, выдвинутого избирательным объединением \"Единство\" по Центральному "
                + "избирательному округу №\u00a05", text(print("145", "OKR", "0",
                        "UPDATE KOMISSOKRMAJ SET NAMDAT='Центральному избирательному округу'"), "<text_iogicand>"));
    }

    @Test
    void nominationCodeComesFromTUnionT316OrIsForced() throws Exception {
        String self = "кандидата, выдвинутого в порядке самовыдвижения";
        // A self-nomination code in T_316 gives the self-nomination wording.
        assertTrue(text(print("145", "OKR", "0", "UPDATE T_316 SET CODESUBJVIDV='Самовыдвижение'"),
                "<text_iogicand>").startsWith(self + " по Центральному"));
        // DISTRMODE '0' brings back the association wording despite the same T_316 code.
        assertTrue(text(print("145", "OKR", "0", "UPDATE T_316 SET CODESUBJVIDV='Самовыдвижение'",
                "UPDATE KD_CONFIG SET DISTRMODE='0'"), "<text_iogicand>").startsWith("кандидата, выдвинутого избирательным"));
        // With VIDVIBREF '1' the association wording is used and the district part is left out.
        assertEquals("кандидата, выдвинутого избирательным объединением \"Единство\"", text(print("145", "OKR", "0",
                "UPDATE VBRS SET VIDVIBREF='1'", "UPDATE T_316 SET CODESUBJVIDV='Самовыдвижение'"), "<text_iogicand>"));
    }

    @Test
    void authorisedRepresentative17() throws Exception {
        // Report code "23" with SHIFR 17 gives the finance representative wording of the
        // association.
        assertEquals("по финансовым вопросам избирательного объединения \"Единство\"",
                text(print("17", "ORG", "23"), "<text_iogicand>"));
        // CODEINICIATIVEGROUP '2' switches to the voters' group form, which also fills the
        // candidate's name and birth date.
        List<String> group = print("17", "ORG", "0", "UPDATE T_UNION SET CODEINICIATIVEGROUP='2'");
        assertEquals(" группы избирателей, созданной для поддержки самовыдвижения кандидата на должность "
                + "Президента Российской Федерации", text(group, "<text_iogicand>"));
        assertEquals(" Иванова Ивана Ивановича", text(group, "<text_fiocand>"));
        assertEquals(", 12\u00a0марта 1975\u00a0г.р", text(group, "<text_drcand>"));
    }

    @Test
    void financeRepresentativeOfRegionalBranch203() throws Exception {
        assertEquals("по финансовым вопросам регионального отделения \"Энское отделение\"",
                text(print("203", "ORG", "0"), "<text_iogicand>"));
        // With no branch name the wording keeps its prefix and trailing space and ends there.
        assertEquals("по финансовым вопросам регионального отделения ",
                text(print("203", "ORG", "0", "UPDATE T_DOVERUPOL SET REGOPPNAME=NULL"), "<text_iogicand>"));
    }

    @Test
    void financeRepresentativeOfCandidate311() throws Exception {
        List<String> out = print("311", "OKR", "0");
        assertEquals("по финансовым вопросам кандидата, выдвинутого избирательным объединением \"Единство\" "
                + "по Центральному двухмандатному избирательному округу №\u00a05", text(out, "<text_iogicand>"));
        assertEquals("Сведения о кандидате, чьим уполномоченным представителем по финансовым вопросам я даю "
                + "согласие быть: Иванов Иван Иванович, 12\u00a0марта 1975\u00a0г.р.", text(out, "<text_candinfo>"));
    }

    @Test
    void detailsListLabelRules() throws Exception {
        // The ALTER and INSERT add a date field whose label ", выдан - " is printed with an en
        // dash. The date appears as dd.MM.yyyy, and the NULL VIDDOC drops the document part.
        assertEquals("дата рождения – 5\u00a0мая 1980\u00a0года, гражданство – Беларусь, место работы – ООО, "
                + "инженер, выдан – 01.02.2010", list(print("144", "ORG", "0",
                        "ALTER TABLE T_DOVERUPOL ADD DATEVID DATE",
                        "UPDATE T_DOVERUPOL SET IDSTATE='Беларусь', MESTORAB='ООО', VIDDOC=NULL, DATEVID=DATE '2010-02-01'",
                        "INSERT INTO INFOBJECT_TXT VALUES (1, '144', 'T_DOVERUPOL.DATEVID', 'D', ', выдан - ', '0', 1, 7)")));
        // Changing NAMEPRINTZAYAV for DOLRAB changes the printed label, so labels come from
        // INFOBJECT_TXT rows.
        assertEquals("дата рождения – 5\u00a0мая 1980\u00a0года, документ – ПАСПОРТ, должность – инженер",
                list(print("144", "ORG", "0", "UPDATE INFOBJECT_TXT SET NAMEPRINTZAYAV=', должность - ' "
                        + "WHERE NAMEFIELDDB='T_DOVERUPOL.DOLRAB'")));
    }

    @Test
    void extractListsFailsWhenItsQueryFails() {
        // Renaming the field to a column that does not exist makes the report's query fail, and
        // the exception must reach the caller rather than be swallowed.
        assertThrows(Exception.class, () -> print("203", "ORG", "0",
                "UPDATE INFOBJECT_TXT SET NAMEFIELDDB='T_DOVERUPOL.NOSUCH'"));
    }
}
