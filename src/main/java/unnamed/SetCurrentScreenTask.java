/*
 * Holds an activity, a screen name and a screen class. When run, it forwards a current-screen
 * report to the listener kept by the registry, stamped with the task's inherited start time.
 */
package unnamed;

import android.app.Activity;
import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

public final class SetCurrentScreenTask extends MeasurementTask {
  public final ActivityRegistry client;
  public final Activity activity;
  public final String screenName;
  public final String screenClass;

  public SetCurrentScreenTask(ActivityRegistry client, Activity activity, String screenName, String screenClass) {
    super(client, true);
    this.client = client;
    this.activity = activity;
    this.screenName = screenName;
    this.screenClass = screenClass;
  }

  @Override
  public final void performAction() throws RemoteException {
    ActivityResumeListener listener = ActivityRegistry.getListener(this.client);
    // Throws NullPointerException if the registry holds no listener, before anything is sent.
    Preconditions.checkNotNull(listener);
    listener.setCurrentScreen(ObjectWrapper.wrap(this.activity), this.screenName, this.screenClass, this.startTimeMs);
  }
}
