package reports;

import java.util.ArrayList;

/**
 * The lines of text that a report prints for one list placeholder.
 */
public class PersonsList {
    ArrayList<String> dataLists = new ArrayList<>();

    public ArrayList<String> getDataLists() {
        return dataLists;
    }
}
