package unnamed;

import android.app.Activity;
import android.os.RemoteException;

public final class ActivityResumedTask extends MeasurementTask {
  public final Activity activity;
  public final ActivityHolder provider;

  public ActivityResumedTask(ActivityHolder holder, Activity activity) {
    super(holder.registry, true);
    this.provider = holder;
    this.activity = activity;
  }

  @Override
  public final void performAction() throws RemoteException {
    ActivityResumeListener listener = ActivityRegistry.getListener(provider.registry);
    Preconditions2.checkNotNull(listener);
    listener.onActivityResumed(RemoteObjectWrapper.wrap(activity), endTimeMs);
  }
}
