package unnamed;

/**
 * Told by SpeedTestTask whether the home modem answered, so the Wi-Fi rounds can begin.
 */
public interface SpeedTestListener {

    void onTestStarted();

    void onTestFailed();
}
