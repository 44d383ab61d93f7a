package com.lanviza.modules.monitor;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * Runs every collector of the session on each tick of the session timer, unless paused.
 */
public class CollectorTask extends TimerTask {

    public final List<Runnable> collectors = new ArrayList<>();
    public volatile boolean paused;

    public synchronized void addCollector(Runnable collector) {
        collectors.add(collector);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    @Override
    public void run() {
        if (paused) {
            return;
        }
        List<Runnable> current;
        synchronized (this) {
            current = new ArrayList<>(collectors);
        }
        for (Runnable collector : current) {
            try {
                collector.run();
            } catch (RuntimeException e) {
                // One failing collector does not stop the others.
            }
        }
    }

    /** Stops the task and forgets its collectors. */
    public synchronized void finish() {
        cancel();
        collectors.clear();
    }
}
