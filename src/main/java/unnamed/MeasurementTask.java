/*
 * Base Runnable for work routed through an ActivityRegistry: subclasses supply performAction, and
 * run either skips it or runs it, handing any exception and the rethrowErrors choice to the
 * registry.
 */
package unnamed;

import android.os.RemoteException;

public abstract class MeasurementTask implements Runnable {

    public final ActivityRegistry controller;
    public final long startTimeMs;
    public final long endTimeMs;
    public final boolean rethrowErrors;

    public MeasurementTask(ActivityRegistry controller, boolean rethrowErrors) {
        this.controller = controller;
        // Times are taken when the task is created, not when it runs: startTimeMs from
        // currentTimeMillis and endTimeMs from elapsedRealtime.
        this.startTimeMs = controller.b.currentTimeMillis();
        this.endTimeMs = controller.b.elapsedRealtime();
        this.rethrowErrors = rethrowErrors;
    }

    @Override
    public final void run() {
        // When this check is true, performAction is skipped and only onFinished runs.
        if (ActivityRegistry.a(controller)) {
            this.onFinished();
            return;
        }
        try {
            performAction();
        } catch (Exception e) {
            // onFinished runs only on the skip and failure paths; a normal return from
            // performAction does not call it.
            ActivityRegistry.a(controller, e, false, rethrowErrors);
            onFinished();
        }
    }

    public abstract void performAction() throws RemoteException;

    public void onFinished() {}
}
