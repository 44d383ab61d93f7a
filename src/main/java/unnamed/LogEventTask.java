/*
 * Carries one event's fields to a measurement listener. The constructor only stores them.
 * performAction later looks up the listener for the controller and forwards the event, stamped
 * with the given timestamp, or with the task's startTimeMs when that timestamp is null.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

/**
 * Log an event.
 */
public final class LogEventTask extends MeasurementTask {

  public final Long timestamp;
  public final String category;
  public final String action;
  public final Bundle eventParams;
  public final boolean foreground;
  public final boolean userInitiated;
  public final ActivityRegistry controller;

  public LogEventTask(
      ActivityRegistry controller,
      Long timestamp,
      String category,
      String action,
      Bundle eventParams,
      boolean foreground,
      boolean userInitiated) {
    super(controller, true);
    this.controller = controller;

    this.timestamp = timestamp;
    this.category = category;
    this.action = action;
    this.eventParams = eventParams;
    this.foreground = foreground;
    this.userInitiated = userInitiated;
  }

  @Override
  public final void performAction() throws RemoteException {
    // Example: a null timestamp logs at startTimeMs, while a timestamp of 5000 logs at 5000.
    long logTimestamp = (timestamp == null) ? startTimeMs : timestamp;
    ActivityResumeListener service = ActivityRegistry.getListener(controller);
    // Throws NullPointerException before anything is logged when the controller has no listener.
    Preconditions.checkNotNull(service);
    service.logEvent(category, action, eventParams, foreground, userInitiated, logTimestamp);
  }
}
