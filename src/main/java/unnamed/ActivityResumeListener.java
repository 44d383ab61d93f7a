package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * The measurement service as the measurement tasks call it. Calls may cross processes.
 */
public interface ActivityResumeListener extends IInterface {
    void logEvent(String origin, String name, Bundle params, boolean foreground,
            boolean userInitiated, long timestamp) throws RemoteException;

    void setUserProperty(String origin, String name, IObjectWrapper value, boolean persist,
            long timestamp) throws RemoteException;

    void setCurrentScreen(IObjectWrapper activity, String screenName, String screenClass,
            long timestamp) throws RemoteException;

    void onActivityResumed(IObjectWrapper activity, long timestamp) throws RemoteException;

    void onActivityDestroyed(IObjectWrapper activity, long timestamp) throws RemoteException;

    void setMeasurementEnabled(boolean enabled, long timestamp) throws RemoteException;

    void clearMeasurementEnabled(long timestamp) throws RemoteException;

    void resetAnalyticsData(long timestamp) throws RemoteException;

    void setConsentThirdParty(Bundle consent, long timestamp) throws RemoteException;

    void generateEventId(BundleCallback receiver) throws RemoteException;

    void getMaxUserProperties(String origin, BundleCallback receiver) throws RemoteException;

    void getConditionalUserProperties(String origin, String name, BundleCallback receiver)
            throws RemoteException;

    void unregisterOnMeasurementEventListener(MeasurementEventListener listener)
            throws RemoteException;

    void logHealthData(int level, String message, IObjectWrapper first, IObjectWrapper second,
            IObjectWrapper third) throws RemoteException;
}
