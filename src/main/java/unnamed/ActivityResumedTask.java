/*
 * A MeasurementTask that, when run, finds the resume listener registered for the holder's owner
 * and passes it the stored activity, wrapped with ObjectWrapper, along with the inherited
 * endTimeMs.
 */
package unnamed;

import android.app.Activity;
import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

public final class ActivityResumedTask extends MeasurementTask {
  public final Activity activity;
  public final ActivityHolder provider;

  public ActivityResumedTask(ActivityHolder holder, Activity activity) {
    super(holder.owner, true);
    this.provider = holder;
    this.activity = activity;
  }

  @Override
  public final void performAction() throws RemoteException {
    ActivityResumeListener listener = ActivityRegistry.getListener(provider.owner);
    // checkNotNull throws a NullPointerException when no listener is registered for the owner, so
    // the task fails rather than silently dropping the event.
    Preconditions.checkNotNull(listener);
    listener.onActivityResumed(ObjectWrapper.wrap(activity), endTimeMs);
  }
}
