/*
 * Four boolean queries an implementation answers about screen logging options.
 */
package unnamed;

public interface ScreenFlags {

  boolean isManualLoggingEnabled();

  boolean isAutomaticReportingDisabled();

  boolean isFeatureActive();

  boolean isOptionEnabled();
}
