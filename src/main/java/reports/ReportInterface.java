package reports;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TreeMap;

/**
 * A report that fills the placeholders of one document: its text, table cells, rows, sub-rows,
 * lists, sublists, list tables and machine data, each keyed by its placeholder.
 */
public interface ReportInterface {
    DateFormatSymbols RU_SYMBOLS = new DateFormatSymbols(new Locale("ru"));
    // Month names in the genitive, as a date is written in a document: "5 мая 1980".
    String[] RU_MONTHS = {"января", "февраля", "марта", "апреля", "мая", "июня",
        "июля", "августа", "сентября", "октября", "ноября", "декабря"};
    SimpleDateFormat RU_DATE = new SimpleDateFormat("dd.MM.yyyy");

    String getFileOutput();

    String getName();

    TreeMap<String, String> extractText() throws Exception;

    TreeMap<String, String> extractCells() throws Exception;

    TreeMap<String, ArrayList<ArrayList<String>>> extractRows() throws Exception;

    TreeMap<String, ArrayList<PersonsList>> extractSubRows() throws Exception;

    TreeMap<String, ArrayList<PersonsList>> extractLists() throws Exception;

    TreeMap<String, ArrayList<PersonsList>> extractSubLists() throws Exception;

    TreeMap<String, ArrayList<SignatoryList>> extractListTables() throws Exception;

    TreeMap<String, ArrayList<Machine>> extractMachine() throws Exception;
}
