package reports;

/**
 * The grammatical case of a word, with the ending that an adjective takes in it.
 */
public enum Padej {
    // Dative singular: "двухмандатному".
    DatEd("ому");

    final String ending;

    Padej(String _ending) {
        ending = _ending;
    }
}
