package reports;

/**
 * Machine data of a report; this report has none.
 */
public class Machine {
}
