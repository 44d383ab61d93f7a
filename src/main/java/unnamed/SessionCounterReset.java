package unnamed;

/**
 * Counts the API requests sent in the current sign-in session (ErrorInfo.enqueue adds one). The
 * count is kept by SessionManager while the app is in the background and is reported at sign-out.
 */
public final class SessionCounterReset {

    public static int sessionCounter;

    public static int getSessionCounter() {
        return sessionCounter;
    }

    public static void setSessionCounter(int count) {
        sessionCounter = count;
    }

    public static void reset(int count) {
        sessionCounter = count;
    }

    public static void increment() {
        sessionCounter++;
    }
}
