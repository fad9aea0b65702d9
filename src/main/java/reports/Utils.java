package reports;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Helpers that the reports share.
 */
public class Utils {
    // The first part of the mandate adjective for 1 to 10 mandates.
    static final String[] MANDATE_COUNTS = {"одно", "двух", "трех", "четырех", "пяти",
        "шести", "семи", "восьми", "девяти", "десяти"};

    /**
     * Returns "SELECT " + the fields in nameFields order, each inside UPPER(...) where its
     * isUppercase entry is "1", followed by the FROM/WHERE tail in select.
     */
    public static String generateSelect(ArrayList<String> nameFields, ArrayList<String> isUppercase, String select) {
        ArrayList<String> fields = new ArrayList<>();
        for (int i = 0; i < nameFields.size(); i++) {
            if ("1".equals(isUppercase.get(i)))
                fields.add("UPPER(" + nameFields.get(i) + ")");
            else
                fields.add(nameFields.get(i));
        }
        return "SELECT " + String.join(", ", fields) + select;
    }

    /**
     * Returns true when the label holds at least one letter.
     */
    public static boolean isAlphabet(String label) {
        return label.codePoints().anyMatch(Character::isLetter);
    }

    /**
     * Returns the mandate adjective of the district in the given case, such as "двухмандатному",
     * or "" when the district has no row or no number of mandates.
     */
    public static String getNumMandate(Connection connection, String IDVBR, String NUMOKR, Padej padej) throws SQLException {
        int KOLMAND;
        try (PreparedStatement preparedStatement = connection.prepareStatement("SELECT KOLMAND FROM KOMISSOKRMAJ WHERE IDVBR=? AND NUMOKR=?")) {
            preparedStatement.setString(1, IDVBR);
            preparedStatement.setString(2, NUMOKR);
            ResultSet result = preparedStatement.executeQuery();
            if (!result.next() || result.getString("KOLMAND") == null)
                return "";
            KOLMAND = result.getInt("KOLMAND");
        }
        if (KOLMAND > MANDATE_COUNTS.length)
            return "многомандатн" + padej.ending;
        if (KOLMAND < 1)
            return "";
        return MANDATE_COUNTS[KOLMAND - 1] + "мандатн" + padej.ending;
    }
}
