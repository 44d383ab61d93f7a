package unnamed;

/**
 * An entry of a history list: a test result or a section header, told apart by getSection().
 */
public interface HistoryItem {

    String getSection();
}
