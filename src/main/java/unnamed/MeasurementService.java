package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * The remote measurement service, as {@link MeasurementServiceProxy} calls it across processes.
 */
public interface MeasurementService extends IInterface {
    void logEvent(EventParcel event, AppInfo appInfo) throws RemoteException;

    void setUserProperty(UserPropertyParcel property, AppInfo appInfo) throws RemoteException;

    void registerApp(AppInfo appInfo) throws RemoteException;

    void clearData(AppInfo appInfo) throws RemoteException;

    List<UserPropertyParcel> getUserProperties(AppInfo appInfo, boolean includeInternal)
            throws RemoteException;

    byte[] fetchData(EventParcel event, String appId) throws RemoteException;

    void recordEvent(long timestamp, String name, String screenName, String screenClass)
            throws RemoteException;

    String getAppInstanceId(AppInfo appInfo) throws RemoteException;

    void setConditionalUserProperty(TokenRecord property, AppInfo appInfo) throws RemoteException;

    void clearConditionalUserProperty(TokenRecord property) throws RemoteException;

    List<UserPropertyParcel> fetchUserProperties(String origin, String name, boolean includeInternal,
            AppInfo appInfo) throws RemoteException;

    List<UserPropertyParcel> getUserPropertiesByOrigin(String appId, String origin, String name,
            boolean includeInternal) throws RemoteException;

    List<TokenRecord> getConditionalUserProperties(String origin, String name, AppInfo appInfo)
            throws RemoteException;

    List<TokenRecord> getConditionalUserPropertiesByOrigin(String appId, String origin, String name)
            throws RemoteException;

    void unregisterApp(AppInfo appInfo) throws RemoteException;

    void setDefaultEventParameters(Bundle params, AppInfo appInfo) throws RemoteException;

    void resetAnalyticsData(AppInfo appInfo) throws RemoteException;

    void setEventInterceptor(EventParcel event, String origin, String appId) throws RemoteException;
}
