/*
 * Callback pair for a flag turning on or off; each callback receives usesIndefiniteFlags.
 */
package unnamed;

public interface FlagChangeListener {

  void onFlagOn(boolean usesIndefiniteFlags);

  void onFlagOff(boolean usesIndefiniteFlags);

}
