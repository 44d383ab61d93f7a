/*
 * Holds a user property. When run, it forwards the name, value, wrapped object and persist flag to
 * the listener kept by the registry, stamped with the task's inherited start time.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

public final class SetUserPropertyTask extends MeasurementTask {
  public final ActivityRegistry client;
  public final String name;
  public final String value;
  public final Object propertyValue;
  public final boolean persist;


  public SetUserPropertyTask(ActivityRegistry client, String name, String value, Object propertyValue, boolean persist) {
    super(client, true);
    this.client = client;
    this.name = name;
    this.value = value;
    this.propertyValue = propertyValue;
    this.persist = persist;
  }

  @Override
  public final void performAction() throws RemoteException {
    ActivityResumeListener listener = ActivityRegistry.getListener(this.client);
    // A missing listener throws NullPointerException, so nothing is sent.
    Preconditions.checkNotNull(listener);
    listener.setUserProperty(this.name, this.value, ObjectWrapper.wrap(this.propertyValue), this.persist, this.startTimeMs);
  }
}
