package com.lanviza.modules.capture;

public class AdaptiveDelay {

    public static final long MAX_DELAY = 32000;

    public static final long THRESHOLD_MS = 150;

    public final long minDelay;

    public long delay = 0;

    public AdaptiveDelay(long minDelay) {
        this.minDelay = minDelay;
        this.delay = minDelay;
    }

    // Doubles the delay when the last pass was slow, halves it when it was fast
    public void adjust(long passedTime) {
        // A pass of exactly 150 ms leaves the delay as it is. Starting at 500, slow passes give
        // 1000, 2000 and so on up to 32000.
        if (passedTime > THRESHOLD_MS) {
            delay = Math.min(MAX_DELAY, (delay * 2));
        } else if (passedTime < THRESHOLD_MS) {
            delay = Math.max(minDelay, (delay / 2));
        }
    }

    public long getDelay() {
        return delay;
    }
}
