package reports;

/**
 * A table of signatories; this report has none.
 */
public class SignatoryList {
}
