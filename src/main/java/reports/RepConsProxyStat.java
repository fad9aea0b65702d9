/*
 * Assembles the data for a consent document to serve as a proxy or authorized representative,
 * using the person row in T_DOVERUPOL found by IDDU and the election context from T_UNION, VBRS,
 * T_316 and KOMISSOKRMAJ. The constructor runs first and loads that shared context into fields:
 * IDVBR, the level and kind of election, the nomination code, and the district number and wording.
 * extractText and extractLists then read those fields. extractText fills named template tags with
 * text chosen by SHIFR. extractLists reads a print layout from INFOBJECT_TXT, builds a query from
 * it and joins label and value pairs into lines. All queries go through one shared statement
 * field, and prepareStatement closes the previous statement before it opens the next.
 */
package reports;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The fields hold context read once in the constructor; a lookup that finds no row leaves its
 * field null unless the field has a default below.
 */
public class RepConsProxyStat implements ReportInterface {
    SimpleDateFormat dayFormat;
    SimpleDateFormat monthYearFormat;    
    Connection connection;
    String unionID;
    String IDVBR;
    String CODEINICIATIVEGROUP;
    String UROVPROVED;
    String VIDVIBREF;
    /**
     * Starts as "" so that when no branch assigns it, the "ПП" checks in extractText fail and the
     * self-nomination wording is used.
     */
    String CODESUBJVIDV = "";
    String NAMEIZBIROBJ;
    String IDDU;
    String IDPERSONA;
    String SHIFR;
    String NUMOKR;
    /**
     * Starts as "" so that the toLowerCase call in the constructor works when the district row has
     * no NAMDAT.
     */
    String NAMEOKR = "";
    /**
     * Stays "" when NAMEOKR already contains the word "округ", so the district name is not
     * followed by a second district noun.
     */
    String sNameMandOkr = "";
    String typeComission;
    boolean isCIK;
    /**
     * The party or association name in the genitive (sPartyR) and instrumental (sPartyT) forms,
     * chosen from UROVPROVED in the constructor.
     */
    String sPartyR, sPartyT;
    /**
     * Shared by every query in the class. Each new statement replaces this one after
     * prepareStatement has closed it, so only one cursor is open at a time.
     */
    PreparedStatement preparedStatement;
    ResultSet result;
    static String fileOutput = "Согласие быть доверенным(уполномоченным)";
    /**
     * Holds only the FROM and WHERE tail until extractLists passes it to Utils.generateSelect and
     * stores the returned query back here. The tail's single parameter is the T_DOVERUPOL ID.
     */
    String select;
    String reportCode;    
    /**
     * nameFields, typeField, namePrint and isUppercase are parallel: index j in each refers to the
     * same INFOBJECT_TXT row and to column j+1 of the generated query. dataFields holds one list
     * per result row, with one entry per field.
     */
    ArrayList<String> nameFields = new ArrayList<>();
    ArrayList<String> typeField = new ArrayList<>();
    ArrayList<String> namePrint = new ArrayList<>();
    ArrayList<ArrayList<String>> dataFields = new ArrayList<>();
    ArrayList<String> isUppercase = new ArrayList<>();
    
    /**
     * Loads the context in dependency order. IDPERSONA comes from the T_DOVERUPOL row and IDVBR
     * from the union. The election level and kind then come from VBRS by that IDVBR, so a missing
     * union row leaves the later VBRS queries bound to null.
     */
    public RepConsProxyStat(Connection _connection, String _unionID, String _IDDU, String _SHIFR, 
            String _typeComission, String _reportCode) {
        connection = _connection;
        unionID = _unionID;
        IDDU = _IDDU;
        SHIFR = _SHIFR;
        typeComission = _typeComission;
        reportCode = _reportCode;
        // setMonths has to run before monthYearFormat is built, because SimpleDateFormat copies the
        // symbols it is given, so months set afterwards would not reach monthYearFormat.
        RU_SYMBOLS.setMonths(RU_MONTHS);
        // dayFormat gives the day without a leading zero and monthYearFormat gives the month name
        // from RU_MONTHS plus a four-digit year. Callers join them with a non-breaking space, so
        // the 5th of a month in 1980 prints as "5", a non-breaking space, then the month name and
        // "1980".
        dayFormat = new SimpleDateFormat("d");
        monthYearFormat = new SimpleDateFormat("MMMM yyyy", RU_SYMBOLS);        
        
        try {
            // The IDPERSONA found here is the candidate key later used for the T_316 lookups and
            // for the PERSONA lookups in extractText.
            preparedStatement = prepareStatement("SELECT IDPERSONA FROM T_DOVERUPOL WHERE ID=?");
            preparedStatement.setString(1, IDDU);
            result = preparedStatement.executeQuery();
            if (result.next())
                IDPERSONA = result.getString("IDPERSONA");
            // CODEINICIATIVEGROUP is read only in the SHIFR 17 branch of extractText.
            preparedStatement = prepareStatement("SELECT IDVBR, CODEINICIATIVEGROUP FROM T_UNION WHERE IDUNION=?");
            preparedStatement.setString(1, unionID);
            result = preparedStatement.executeQuery();
            if (result.next()) {
                IDVBR = result.getString("IDVBR");
                CODEINICIATIVEGROUP = result.getString("CODEINICIATIVEGROUP");
            }
            preparedStatement = prepareStatement("SELECT UROVPROVED FROM VBRS WHERE IDVBR=?");
            preparedStatement.setString(1, IDVBR);
            result = preparedStatement.executeQuery();
            if (result.next()) {
                UROVPROVED = result.getString("UROVPROVED");
            }
            // Only UROVPROVED "1" gives the political party wording; any other value, null
            // included, gives the electoral association wording. Calling "1".equals keeps a null
            // from throwing.
            if ("1".equals(UROVPROVED)) {
                sPartyR = "политической партии ";
                sPartyT = "политической партией ";
            }
            else {
                sPartyR = "избирательного объединения ";
                sPartyT = "избирательным объединением ";
            }
            preparedStatement = prepareStatement("SELECT VIDVIBREF FROM VBRS WHERE IDVBR=?");
            preparedStatement.setString(1, IDVBR);
            result = preparedStatement.executeQuery();
            if (result.next()) {
                VIDVIBREF = result.getString("VIDVIBREF");
            }
            // Set to "" when the union row is missing, so the startsWith calls in extractText have
            // a string to test in that case.
            preparedStatement = prepareStatement("SELECT NAMEIZBIROBJ FROM T_UNION WHERE IDUNION=?");
            preparedStatement.setString(1, unionID);
            result = preparedStatement.executeQuery();
            if (result.next()) {
                NAMEIZBIROBJ = result.getString("NAMEIZBIROBJ");
            }
            else 
                NAMEIZBIROBJ = "";
            // For VIDVIBREF "1" the nomination code is read straight from the union; otherwise it
            // depends on the distribution mode in KD_CONFIG and on SHIFR.
            if ("1".equals(VIDVIBREF)) {
                preparedStatement = prepareStatement("SELECT CODESUBJVIDV FROM T_UNION WHERE IDUNION=?");
                preparedStatement.setString(1, unionID);
                result = preparedStatement.executeQuery();
                if (result.next()) {
                    CODESUBJVIDV = result.getString("CODESUBJVIDV");
                }                
            }
            else {
                preparedStatement = prepareStatement("SELECT DISTRMODE FROM KD_CONFIG");
                result = preparedStatement.executeQuery();
                if (result.next()) {
                    // With a nonzero DISTRMODE and a SHIFR other than 144, 17 and 203, the code is
                    // read from T_316 and mapped by Oracle DECODE: "политическая партия" becomes
                    // "ПП", "самовыдвижение" becomes "СМ", and anything else becomes ''. With
                    // DISTRMODE "0", or with one of those SHIFR values, the code is "ПП". If
                    // KD_CONFIG has no row, the code keeps its "" default.
                    if (!"0".equals(result.getString("DISTRMODE")) && !"144".equals(SHIFR) && !"17".equals(SHIFR) && !"203".equals(SHIFR)) {
                        preparedStatement = prepareStatement("SELECT DECODE(lower(CODESUBJVIDV), "
                                + "'политическая партия', 'ПП', 'самовыдвижение', 'СМ', '') CODESUBJVIDV FROM T_316 WHERE IDUNION=? AND IDPERSONA=?");
                        preparedStatement.setString(1, unionID);
                        preparedStatement.setString(2, IDPERSONA);
                        result = preparedStatement.executeQuery();
                        if (result.next()) {
                            CODESUBJVIDV = result.getString("CODESUBJVIDV");
                        }
                    } else
                        CODESUBJVIDV = "ПП";
                }
            }
            
            // Reads the candidate's district number and the district names; the (+) marks an
            // Oracle outer join on KOMISSOKRMAJ.
            preparedStatement = prepareStatement("SELECT T2.NAMOKR, T2.NAMDAT, T1.NUMOKR FROM T_316 T1, "
                    + "KOMISSOKRMAJ T2 WHERE T1.IDPERSONA=? AND T1.IDUNION=? AND T2.IDVBR=? AND T1.numokr=T2.numokr(+)");
            preparedStatement.setString(1, IDPERSONA);
            preparedStatement.setString(2, unionID);
            preparedStatement.setString(3, IDVBR);
            result = preparedStatement.executeQuery();
            if (result.next()) {
                // NUMOKR and NAMEOKR change only for non-empty values, so NUMOKR can stay null and
                // NAMEOKR can stay "".
                if (result.getString("NUMOKR") != null && !"".equals(result.getString("NUMOKR")))
                    NUMOKR = result.getString("NUMOKR");
                if (result.getString("NAMDAT") != null && !"".equals(result.getString("NAMDAT")))
                    NAMEOKR = result.getString("NAMDAT");
                // The district suffix is built only when the district name lacks "округ". With
                // UROVPROVED "1" it is the fixed single-member phrase; otherwise
                // Utils.getNumMandate supplies the word, with Padej.DatEd passed. For example,
                // NAMEOKR "Центральному" with NUMOKR "5" and UROVPROVED "1" later gives "по
                // Центральному одномандатному избирательному округу № 5" in extractText.
                if (!NAMEOKR.toLowerCase().contains("округ")) {
                    if ("1".equals(UROVPROVED)) {
                        sNameMandOkr =" одномандатному избирательному округу";
                    } else {
                        sNameMandOkr =" " + Utils.getNumMandate(connection, IDVBR, NUMOKR, Padej.DatEd) + " избирательному округу";
                    }
                }
            }
        } catch (SQLException ex) {
            // Failures are logged and not rethrown, so the object is still built with whatever
            // fields were set before the error.
            Logger.getLogger(RepConsProxyStat.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            closeStatement();
        }
        // The LEFT JOIN keeps the person row when VIDDOC has no matching DOCTYPES entry; any
        // DOCTYPES column in the generated select then reads as null and becomes "" in
        // extractLists.
        select = " FROM T_DOVERUPOL LEFT JOIN DOCTYPES ON DOCTYPES.VALUE=T_DOVERUPOL.VIDDOC WHERE T_DOVERUPOL.ID=?";
    }
    
    /**
     * Closes the statement of the previous query, and with it its result set, before the next one
     * is prepared, so that the report holds one open cursor at a time.
     */
    PreparedStatement prepareStatement(String sql) throws SQLException {
        closeStatement();
        return connection.prepareStatement(sql);
    }

    /**
     * Closes the last statement when a step ends, so that no cursor stays open after it.
     */
    void closeStatement() {
        try {
            if (preparedStatement != null)
                preparedStatement.close();
        } catch (SQLException ex) {
            Logger.getLogger(RepConsProxyStat.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Returns the same static title for every instance.
     */
    @Override
    public String getFileOutput() {
        return fileOutput;
    }    
    
    /**
     * Builds a display prefix from FAM, IMIA and OTCH, adding each later part with a leading space
     * only when it is non-empty. For FAM "A", IMIA "B" and an empty OTCH the result is "A B - ".
     * With no row, or on an SQL error, it returns "".
     */
    @Override
    public String getName() {
        try {
            preparedStatement = prepareStatement("SELECT FAM, IMIA, OTCH FROM T_DOVERUPOL WHERE ID=?");
            preparedStatement.setString(1, IDDU);
            result = preparedStatement.executeQuery();
            if (!result.next()) 
                return "";
            String buf = result.getString("FAM");
            if (result.getString("IMIA") != null && !"".equals(result.getString("IMIA")))
                buf += " " + result.getString("IMIA");
            if (result.getString("OTCH") != null && !"".equals(result.getString("OTCH")))
                buf += " " + result.getString("OTCH");
            // The " - " separator is added only when the joined name is non-empty.
            if (buf != null && !"".equals(buf))
                buf += " - ";
            return buf;
        } catch (SQLException ex) {
            Logger.getLogger(RepConsProxyStat.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            closeStatement();
        }
        return "";
    }
    
    /**
     * Returns a map from template tags to text, where the set of tags depends on SHIFR. Unlike the
     * constructor, it logs any SQLException and rethrows it wrapped in Exception.
     */
    @Override
    public TreeMap<String, String> extractText() throws Exception {
        TreeMap<String, String> arrayText = new TreeMap<>();
        String buf = "";
        String about = "";
        String candID = "";
        boolean isGOSMUN = false;
        String gosmun = "";
        try {
            // For typeComission "ORG" the addressee is the organizing commission of the election;
            // otherwise it is the district commission found by NUMOKR. buf keeps its "" start when
            // the name is missing or empty.
            if ("ORG".equals(typeComission)) {
                preparedStatement = prepareStatement("SELECT KOMISSORGNAMEVN FROM VBRS WHERE IDVBR=?");
                preparedStatement.setString(1, IDVBR);
                result = preparedStatement.executeQuery();
                if (result.next()) {
                    if (result.getString("KOMISSORGNAMEVN") != null && 
                            !"".equals(result.getString("KOMISSORGNAMEVN"))) 
                        buf = "В " + result.getString("KOMISSORGNAMEVN");
                } else 
                    buf = "";
            } else {
                preparedStatement = prepareStatement("SELECT NAMIKVN FROM KOMISSOKRMAJ WHERE IDVBR=? AND NUMOKR=?");
                preparedStatement.setString(1, IDVBR);
                preparedStatement.setString(2, NUMOKR);
                result = preparedStatement.executeQuery();
                if (result.next()) {
                    if (result.getString("NAMIKVN") != null && !"".equals(result.getString("NAMIKVN"))) {
                        buf = "В " + result.getString("NAMIKVN");
                    }                    
                } else 
                    buf = "";
            }
            arrayText.put("<text_komiss>", buf);

            // The FIO joins surname, name and patronymic with spaces and skips empty parts. A
            // non-empty GOSMUN sets the flag that later adds the attachment sentence, but only in
            // the presidential branches of SHIFR 144 and 145.
            preparedStatement = prepareStatement("SELECT FAM, IMIA, OTCH, GOSMUN FROM T_DOVERUPOL WHERE ID=?");
            preparedStatement.setString(1, IDDU);
            result = preparedStatement.executeQuery();
            if (result.next()) {
                if (result.getString("FAM") != null && 
                        !"".equals(result.getString("FAM"))) 
                    buf = result.getString("FAM");
                if (result.getString("IMIA") != null && 
                        !"".equals(result.getString("IMIA"))) 
                    buf += " " + result.getString("IMIA");
                if (result.getString("OTCH") != null && 
                        !"".equals(result.getString("OTCH"))) 
                    buf += " " + result.getString("OTCH");
                arrayText.put("<text_fio>", buf);
                
                if (result.getString("GOSMUN") != null && !"".equals(result.getString("GOSMUN")))
                    isGOSMUN = true;
            } else
                arrayText.put("<text_fio>", "");

            // SHIFR picks the document variant. Each known branch sets buf for <text_iogicand> and
            // puts <text_fiocand>, <text_drcand>, <text_candinfo> and <text_aboutmyself>, some of
            // them only when a row is found. An unknown SHIFR leaves those four tags absent and
            // sets buf to "".
            if ("144".equals(SHIFR)) {
                buf = sPartyR;
                // Wraps the name in quotes unless it already starts with one, then adds a closing
                // quote only if buf does not end with one. A name Alpha becomes "Alpha", and
                // "Alpha" stays as it is.
                if (NAMEIZBIROBJ.startsWith("\""))
                    buf += NAMEIZBIROBJ;
                else
                    buf += "\"" + NAMEIZBIROBJ;
                if (!buf.endsWith("\""))
                    buf += "\"";                
                
                arrayText.put("<text_candinfo>", "");          
                // The presidential wording applies only when both VIDVIBREF and UROVPROVED are
                // "1". The attachment sentence is added only in that case, and only when GOSMUN is
                // set.
                if ("1".equals(VIDVIBREF) && "1".equals(UROVPROVED)) {
                    buf += " на выборах Президента Российской Федерации";
                    arrayText.put("<text_aboutmyself>", "Сведения о себе:");   
                    if (isGOSMUN) {
                        gosmun = "Копия приказа (иного документа) об освобождении меня от исполнения "
                        + "служебных обязанностей (в том числе на период отпуска) на период "
                        + "осуществления полномочий доверенного лица прилагается.";
                    }                    
                }
                else
                    arrayText.put("<text_aboutmyself>", "О себе сообщаю следующие сведения:");  
                arrayText.put("<text_fiocand>", "");
                arrayText.put("<text_drcand>", "");                    
            } else if ("145".equals(SHIFR)) {
                if ("1".equals(VIDVIBREF) && "1".equals(UROVPROVED)) {
                    // In the presidential case the candidate comes from the union. The genitive
                    // name parts FAMILROD, IMIAROD and OTCHROD each get a leading space, and the
                    // union's IDPERSONA is kept for the birth date query.
                    buf = "кандидата на должность Президента Российской Федерации";
                    String buf2 = "";
                    preparedStatement = prepareStatement("SELECT FAMILROD, IMIAROD, "
                            + "OTCHROD, IDPERSONA FROM T_UNION WHERE IDUNION=?");
                    preparedStatement.setString(1, unionID);
                    result = preparedStatement.executeQuery();
                    if (result.next()) {
                        if (result.getString("FAMILROD") != null && 
                                !"".equals(result.getString("FAMILROD"))) 
                            buf2 += " " + result.getString("FAMILROD");
                        if (result.getString("IMIAROD") != null && 
                                !"".equals(result.getString("IMIAROD"))) 
                            buf2 += " " + result.getString("IMIAROD");
                        if (result.getString("OTCHROD") != null && 
                                !"".equals(result.getString("OTCHROD"))) 
                            buf2 += " " + result.getString("OTCHROD");
                        arrayText.put("<text_fiocand>", buf2);
                        if (result.getString("IDPERSONA") != null && 
                                !"".equals(result.getString("IDPERSONA"))) 
                            candID = result.getString("IDPERSONA");                        
                    } else
                        arrayText.put("<text_fiocand>", "");
                    // candID stays "" when the union row or its IDPERSONA is missing, and the
                    // query then runs with "". When a row is found but DATEROJ is empty,
                    // <text_drcand> is not put at all.
                    preparedStatement = prepareStatement("SELECT DATEROJ FROM PERSONA WHERE IDPERSONA=?");
                    preparedStatement.setString(1, candID);
                    result = preparedStatement.executeQuery();
                    if (result.next()) {
                        if (result.getString("DATEROJ") != null && 
                                !"".equals(result.getString("DATEROJ"))) {
                            buf2 = ", " +
                            dayFormat.format(result.getDate("DATEROJ")) + "\u00a0" +
                            monthYearFormat.format(result.getDate("DATEROJ")) + "\u00a0г.р";
                            arrayText.put("<text_drcand>", buf2);
                        }
                    } else 
                        arrayText.put("<text_drcand>", "");   
                    if (isGOSMUN) {
                        gosmun = "Копия приказа (иного документа) об освобождении меня от исполнения "
                        + "служебных обязанностей (в том числе на период отпуска) на период "
                        + "осуществления полномочий доверенного лица прилагается.";
                    }                    
                } else {
                    // Outside the presidential case the nominator is the party or association when
                    // CODESUBJVIDV is "ПП". Any other value, including "" and "СМ", gives the
                    // self-nomination wording.
                    buf = "кандидата, выдвинутого ";
                    if ("ПП".equals(CODESUBJVIDV)) {
                        buf += sPartyT;
                        if (NAMEIZBIROBJ.startsWith("\""))
                            buf += NAMEIZBIROBJ;
                        else
                            buf += "\"" + NAMEIZBIROBJ;
                        if (!buf.endsWith("\""))
                            buf += "\"";
                    } else {
                        buf += "в порядке самовыдвижения";
                    }
                    
                    // Only VIDVIBREF "2" appends the district, as "по " followed by NAMEOKR,
                    // sNameMandOkr, "№", a non-breaking space and NUMOKR.
                    if ("2".equals(VIDVIBREF)) {
                        buf += " по ";
                        buf += NAMEOKR + sNameMandOkr + " №\u00a0" + NUMOKR;
                    }
                    // The candidate described here is the IDPERSONA read in the constructor, not
                    // the union's person used in the presidential branch. Missing name parts are
                    // skipped, and the date uses the same day and month-year formats.
                    about = "Сведения о кандидате, доверенным лицом которого я даю согласие быть: ";
                    preparedStatement = prepareStatement("SELECT FAM, IMIA, OTCH, DATEROJ FROM PERSONA WHERE IDPERSONA=?");
                    preparedStatement.setString(1, IDPERSONA);
                    result = preparedStatement.executeQuery();
                    if (result.next()) {
                        if (result.getString("FAM") != null && 
                                !"".equals(result.getString("FAM"))) 
                            about += result.getString("FAM");
                        if (result.getString("IMIA") != null && 
                                !"".equals(result.getString("IMIA"))) 
                            about += " " + result.getString("IMIA");
                        if (result.getString("OTCH") != null && 
                                !"".equals(result.getString("OTCH")))
                            about += " " + result.getString("OTCH");
                        if (result.getString("DATEROJ") != null && 
                                !"".equals(result.getString("DATEROJ"))) 
                            about += ", " + dayFormat.format(result.getDate("DATEROJ")) + "\u00a0" +
                            monthYearFormat.format(result.getDate("DATEROJ")) + "\u00a0г.р.";                        
                    }
                    arrayText.put("<text_fiocand>", "");
                    arrayText.put("<text_drcand>", "");                    
                }
                
                // about stays "" in the presidential branch, so <text_candinfo> is empty there.
                arrayText.put("<text_candinfo>", about);
                arrayText.put("<text_aboutmyself>", "Сведения о себе:");   
            } else if ("17".equals(SHIFR)) {
                // reportCode "23" adds the financial-matters prefix; any other code leaves a
                // single space before the group or party text.
                if ("23".equals(reportCode))
                    buf = "по финансовым вопросам ";
                else
                    buf = " ";
                // CODEINICIATIVEGROUP "2" gives the voter-group wording, with the candidate read
                // from the union as in the presidential branch of SHIFR 145. Any other value gives
                // the party or association wording.
                if ("2".equals(CODEINICIATIVEGROUP)) {
                    buf += "группы избирателей, созданной для поддержки самовыдвижения кандидата на должность Президента Российской Федерации";
                    String buf2 = "";
                    preparedStatement = prepareStatement("SELECT FAMILROD, IMIAROD, "
                            + "OTCHROD, IDPERSONA FROM T_UNION WHERE IDUNION=?");
                    preparedStatement.setString(1, unionID);
                    result = preparedStatement.executeQuery();
                    if (result.next()) {
                        if (result.getString("FAMILROD") != null && 
                                !"".equals(result.getString("FAMILROD"))) 
                            buf2 += " " + result.getString("FAMILROD");
                        if (result.getString("IMIAROD") != null && 
                                !"".equals(result.getString("IMIAROD"))) 
                            buf2 += " " + result.getString("IMIAROD");
                        if (result.getString("OTCHROD") != null && 
                                !"".equals(result.getString("OTCHROD"))) 
                            buf2 += " " + result.getString("OTCHROD");
                        arrayText.put("<text_fiocand>", buf2);
                        if (result.getString("IDPERSONA") != null && 
                                !"".equals(result.getString("IDPERSONA"))) 
                            candID = result.getString("IDPERSONA");                        
                    } else
                        arrayText.put("<text_fiocand>", "");
                    preparedStatement = prepareStatement("SELECT DATEROJ FROM PERSONA WHERE IDPERSONA=?");
                    preparedStatement.setString(1, candID);
                    result = preparedStatement.executeQuery();
                    if (result.next()) {
                        if (result.getString("DATEROJ") != null && 
                                !"".equals(result.getString("DATEROJ"))) {
                            buf2 = ", " +
                                    dayFormat.format(result.getDate("DATEROJ")) + "\u00a0" +
                                    monthYearFormat.format(result.getDate("DATEROJ")) + "\u00a0г.р";
                            arrayText.put("<text_drcand>", buf2);
                        }
                    } else 
                        arrayText.put("<text_drcand>", "");
                    arrayText.put("<text_aboutmyself>", "Сведения о себе:");                      
                } else {
                    buf += sPartyR;
                    if (NAMEIZBIROBJ.startsWith("\""))
                        buf += NAMEIZBIROBJ;
                    else
                        buf += "\"" + NAMEIZBIROBJ;
                    if (!buf.endsWith("\""))
                        buf += "\"";                    
                    // The presidential election phrase is added only when both VIDVIBREF and
                    // UROVPROVED are "1".
                    if ("1".equals(VIDVIBREF) && "1".equals(UROVPROVED)) {
                        buf += " на выборах Президента Российской Федерации";
                    }
                    arrayText.put("<text_fiocand>", "");
                    arrayText.put("<text_drcand>", "");                    
                    arrayText.put("<text_aboutmyself>", "О себе сообщаю следующие сведения:");                    
                }                
                arrayText.put("<text_candinfo>", "");
            } else if ("203".equals(SHIFR)) {
                // The regional office name comes from the person's own T_DOVERUPOL row. With no
                // row, or with a null REGOPPNAME, buf keeps the prefix without a name.
                buf = "по финансовым вопросам регионального отделения ";
                preparedStatement = prepareStatement("SELECT REGOPPNAME FROM T_DOVERUPOL WHERE ID=?");
                preparedStatement.setString(1, IDDU);
                result = preparedStatement.executeQuery();
                if (result.next() && result.getString("REGOPPNAME") != null) {
                    if (result.getString("REGOPPNAME").startsWith("\""))
                        buf += result.getString("REGOPPNAME");
                    else
                        buf += "\"" + result.getString("REGOPPNAME");
                    if (!buf.endsWith("\""))
                        buf += "\"";          
                }
                arrayText.put("<text_fiocand>", "");
                arrayText.put("<text_drcand>", "");
                arrayText.put("<text_candinfo>", "");
                arrayText.put("<text_aboutmyself>", "О себе сообщаю следующие сведения:");
            } else if ("311".equals(SHIFR)) {
                // Follows the SHIFR 145 branch but adds the financial-matters prefix and uses its
                // own lead-in for <text_candinfo>; no GOSMUN sentence is added here.
                buf = "по финансовым вопросам ";
                if ("1".equals(VIDVIBREF) && "1".equals(UROVPROVED)) {
                    buf += "кандидата на должность Президента Российской Федерации";
                    String buf2 = "";
                    preparedStatement = prepareStatement("SELECT FAMILROD, IMIAROD, "
                            + "OTCHROD, IDPERSONA FROM T_UNION WHERE IDUNION=?");
                    preparedStatement.setString(1, unionID);
                    result = preparedStatement.executeQuery();
                    if (result.next()) {
                        if (result.getString("FAMILROD") != null && 
                                !"".equals(result.getString("FAMILROD"))) 
                            buf2 += " " + result.getString("FAMILROD");
                        if (result.getString("IMIAROD") != null && 
                                !"".equals(result.getString("IMIAROD"))) 
                            buf2 += " " + result.getString("IMIAROD");
                        if (result.getString("OTCHROD") != null && 
                                !"".equals(result.getString("OTCHROD"))) 
                            buf2 += " " + result.getString("OTCHROD");
                        arrayText.put("<text_fiocand>", buf2);
                        if (result.getString("IDPERSONA") != null && 
                                !"".equals(result.getString("IDPERSONA"))) 
                            candID = result.getString("IDPERSONA");                        
                    } else
                        arrayText.put("<text_fiocand>", "");
                    preparedStatement = prepareStatement("SELECT DATEROJ FROM PERSONA WHERE IDPERSONA=?");
                    preparedStatement.setString(1, candID);
                    result = preparedStatement.executeQuery();
                    if (result.next()) {
                        if (result.getString("DATEROJ") != null && 
                                !"".equals(result.getString("DATEROJ"))) {
                            buf2 = ", " +
                                    dayFormat.format(result.getDate("DATEROJ")) + "\u00a0" +
                                    monthYearFormat.format(result.getDate("DATEROJ")) + "\u00a0г.р";
                            arrayText.put("<text_drcand>", buf2);
                        }
                    } else 
                        arrayText.put("<text_drcand>", "");  
                } else {
                    buf += "кандидата, выдвинутого ";
                    if ("ПП".equals(CODESUBJVIDV)) {
                        buf += sPartyT;
                        if (NAMEIZBIROBJ.startsWith("\""))
                            buf += NAMEIZBIROBJ;
                        else
                            buf += "\"" + NAMEIZBIROBJ;
                        if (!buf.endsWith("\""))
                            buf += "\"";
                    } else {
                        buf += "в порядке самовыдвижения";
                    }
                    
                    if ("2".equals(VIDVIBREF)) {
                        buf += " по ";
                        buf += NAMEOKR + sNameMandOkr + " №\u00a0" + NUMOKR;
                    }                
                    about = "Сведения о кандидате, чьим уполномоченным представителем по финансовым вопросам я даю согласие быть: ";
                    preparedStatement = prepareStatement("SELECT FAM, IMIA, OTCH, DATEROJ FROM PERSONA WHERE IDPERSONA=?");
                    preparedStatement.setString(1, IDPERSONA);
                    result = preparedStatement.executeQuery();
                    if (result.next()) {
                        if (result.getString("FAM") != null && 
                                !"".equals(result.getString("FAM"))) 
                            about += result.getString("FAM");
                        if (result.getString("IMIA") != null && 
                                !"".equals(result.getString("IMIA"))) 
                            about += " " + result.getString("IMIA");
                        if (result.getString("OTCH") != null && 
                                !"".equals(result.getString("OTCH")))
                            about += " " + result.getString("OTCH");
                        if (result.getString("DATEROJ") != null && 
                                !"".equals(result.getString("DATEROJ"))) 
                            about += ", " + dayFormat.format(result.getDate("DATEROJ")) + "\u00a0" +
                            monthYearFormat.format(result.getDate("DATEROJ")) + "\u00a0г.р.";                        
                    }
                    arrayText.put("<text_fiocand>", "");
                    arrayText.put("<text_drcand>", "");                    
                }
                arrayText.put("<text_candinfo>", about);
                arrayText.put("<text_aboutmyself>", "Сведения о себе:");                  
            }
            else
                buf = "";
            // <text_iogicand> and <text_gosmun> are put for every SHIFR; gosmun keeps its "" start
            // where no branch set it.
            arrayText.put("<text_iogicand>", buf);
            arrayText.put("<text_gosmun>", gosmun);

            // The election name in the genitive gets the prefix "депутатов " for VIDVIBREF "2" and
            // "на должность " for "1". With no VBRS row the tag is "".
            preparedStatement = prepareStatement("SELECT NAMESOZIVROD FROM VBRS WHERE IDVBR=?");
            preparedStatement.setString(1, IDVBR);
            result = preparedStatement.executeQuery();
            if (result.next()) {
                if ("2".equals(VIDVIBREF))
                    buf = "депутатов "+result.getString("NAMESOZIVROD");
                else if ("1".equals(VIDVIBREF))
                    buf = "на должность "+result.getString("NAMESOZIVROD");
                arrayText.put("<text_namesoziv>", buf);
            } else
                arrayText.put("<text_namesoziv>", "");          
        } catch (SQLException ex) {
            Logger.getLogger(RepConsProxyStat.class.getName()).log(Level.SEVERE, null, ex);
            throw new Exception(ex);
        } finally {
            closeStatement();
        }
        return arrayText;
    }

    /**
     * This report fills no cells, rows, sublists, tables or machine data, so these methods return
     * empty maps.
     */
    @Override
    public TreeMap<String, String> extractCells() throws Exception {
        return new TreeMap<>();
    }
    
    @Override
    public TreeMap<String, ArrayList<ArrayList<String>>> extractRows() throws Exception {
        return new TreeMap<>();
    }
    
    @Override
    public TreeMap<String, ArrayList<PersonsList>> extractSubRows() throws Exception {
        return new TreeMap<>();
    }    
    
    /**
     * Reads the print layout for this election and SHIFR in NUMPRINTZAYAV order, then builds and
     * runs one select for the person row. Each result row becomes one label-and-value line under
     * the "<list>" tag.
     */
    @Override
    public TreeMap<String, ArrayList<PersonsList>> extractLists() throws Exception {
        ArrayList<PersonsList> dataList = new ArrayList<>();
        TreeMap<String, ArrayList<PersonsList>> arrayLists = new TreeMap<>();
        int i=0, j=0, cData=0;
        String buf="";
        ArrayList<String> row;
        try {
            preparedStatement = prepareStatement("SELECT NAMEFIELDDB, TYPEFIL, NAMEPRINTZAYAV, PRUPPERCASEZAYAV FROM "
                    + "INFOBJECT_TXT WHERE IDVBR=? AND SHIFROBJ=? AND PRPRINTZAYAV=1 ORDER BY NUMPRINTZAYAV");
            preparedStatement.setString(1, IDVBR);
            preparedStatement.setString(2, SHIFR);
            result = preparedStatement.executeQuery();
            while (result.next()) {
                nameFields.add(result.getString("NAMEFIELDDB"));
                typeField.add(result.getString("TYPEFIL"));
                // Empty labels are stored as "" so that namePrint stays aligned with nameFields;
                // hyphens in labels become en dashes.
                if (result.getString("NAMEPRINTZAYAV") != null && 
                        !"".equals(result.getString("NAMEPRINTZAYAV")))
                    namePrint.add(result.getString("NAMEPRINTZAYAV").replace("-", "–"));
                else
                    namePrint.add("");
                isUppercase.add(result.getString("PRUPPERCASEZAYAV"));
            }
            select = Utils.generateSelect(nameFields, isUppercase, select);
            PersonsList candidate = new PersonsList();
            
            preparedStatement = prepareStatement(select);
            preparedStatement.setString(1, IDDU);
            result = preparedStatement.executeQuery();
            i = 0;
            // Each value is formatted by field: the birth date column in the long form ending in
            // "года", other "D" columns through RU_DATE, and the rest as plain text. Null or empty
            // values become "", so every row has one entry per field.
            while (result.next()) {
                row = new ArrayList<>();
                for (j=0;j<nameFields.size();j++) {
                    if (result.getString(j+1) != null && !"".equals(result.getString(j+1))) {
                        if ("T_DOVERUPOL.DATEROJ".equals(nameFields.get(j))) {
                            row.add(dayFormat.format(result.getDate(j+1)) + "\u00a0" + 
                                    monthYearFormat.format(result.getDate(j+1)) + "\u00a0года");
                        } else if ("D".equals(typeField.get(j))) {
                            row.add(RU_DATE.format(result.getDate(j+1)));
                        } else {
                            row.add(result.getString(j+1));
                        }
                    } else
                        row.add("");
                }
                // i counts the result rows; it becomes cData, the bound for the second pass.
                dataFields.add(row);
                i++;
            }

            // The second pass appends each non-empty value right after its label. The code adds no
            // separator of its own, so spacing and punctuation come from the labels, and the
            // finished line is trimmed.
            cData = i;
            for (i=0;i<cData;i++) {
                for (j=0;j<nameFields.size();j++) {
                    if (dataFields.get(i).get(j) != null && !"".equals(dataFields.get(i).get(j))) {
                        // The state is left out when it equals "РОССИЯ" after upper-casing; any
                        // other value is printed with its label.
                        if ("T_DOVERUPOL.IDSTATE".equals(nameFields.get(j))) {
                            if (!"РОССИЯ".equals(dataFields.get(i).get(j).toUpperCase()))
                                buf += namePrint.get(j) + dataFields.get(i).get(j);
                        } else if ("T_DOVERUPOL.DOLRAB".equals(nameFields.get(j))) {
                            // For the position field, a label that Utils.isAlphabet accepts is
                            // used as is. Otherwise, when the previous field is an empty
                            // workplace, the workplace label is printed before the position value.
                            // For example, an empty workplace and a position X give the workplace
                            // label followed by X.
                            if (Utils.isAlphabet(namePrint.get(j))) {
                                buf += namePrint.get(j) + dataFields.get(i).get(j);
                            } else if ("T_DOVERUPOL.MESTORAB".equals(nameFields.get(j-1)) && 
                                    (dataFields.get(i).get(j-1) == null || "".equals(dataFields.get(i).get(j-1)))) {
                                buf += namePrint.get(j-1) + dataFields.get(i).get(j);
                            } else {
                                buf += namePrint.get(j) + dataFields.get(i).get(j);
                            }
                        } else {
                            buf += namePrint.get(j) + dataFields.get(i).get(j);
                        }
                    }
                }
                // One trimmed line per result row goes into a single PersonsList, which is the
                // only entry placed under "<list>".
                candidate.getDataLists().add(buf.trim());
                buf = "";
            }
            dataList.add(candidate);               
        } catch (SQLException ex) {
            Logger.getLogger(RepConsProxyStat.class.getName()).log(Level.SEVERE, null, ex);
            // On an SQLException the method throws, so no map is returned.
            throw new Exception(ex);
        } finally {
            closeStatement();
        }
        arrayLists.put("<list>", dataList);
        return arrayLists;
    }
    
    @Override
    public TreeMap<String, ArrayList<PersonsList>> extractSubLists() throws Exception {
        return new TreeMap<>();
    }
    
    @Override
    public TreeMap<String, ArrayList<SignatoryList>> extractListTables() throws Exception {
        return new TreeMap<>();
    }
    
    @Override
    public TreeMap<String, ArrayList<Machine>> extractMachine() throws Exception {
        return new TreeMap<>();
    }
}
