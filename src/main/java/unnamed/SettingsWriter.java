/*
 * Combines both parent interfaces and adds setters for a String value and a short value.
 */
package unnamed;

public interface SettingsWriter extends PayloadListener, ValueWriter {

    void setStringValue(String value);

    void setShortValue(short value);
}
