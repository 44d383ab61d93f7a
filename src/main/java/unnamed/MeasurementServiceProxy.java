/*
 * Client-side binder proxy for a remote measurement service. Most methods pack their arguments
 * into a Parcel in a fixed order and send it under a numeric transaction code. Methods that expect
 * an answer use transactAndRead, decode the reply, and then recycle the reply parcel. Parcel
 * fields carry no names, so the argument order and the codes must match what the remote side
 * reads.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public final class MeasurementServiceProxy extends RemoteServiceProxy implements MeasurementService {

   public MeasurementServiceProxy(IBinder iBinder) {
      super(iBinder, "com.google.android.gms.measurement.internal.IMeasurementService");
   }

   @Override
   public final void logEvent(EventParcel eventParcel, AppInfo appInfoParcel) throws RemoteException {
      // Event first, app info second; swapping them would make the remote side read each value as
      // the wrong type.
      Parcel parcel = obtainParcelWithToken();
      ParcelUtils.writeParcelable(parcel, eventParcel);
      ParcelUtils.writeParcelable(parcel, appInfoParcel);
      transact(1, parcel);
   }

   @Override
   public final void clearData(AppInfo appInfoParcel) throws RemoteException {
      Parcel parcel = obtainParcelWithToken();
      ParcelUtils.writeParcelable(parcel, appInfoParcel);
      transact(6, parcel);
   }

   @Override
   public final String getAppInstanceId(AppInfo appInfoParcel) throws RemoteException {
      Parcel parcel = obtainParcelWithToken();
      ParcelUtils.writeParcelable(parcel, appInfoParcel);
      // The reply is recycled only after the string is read, since a recycled Parcel goes back to
      // Android's pool and must not be read again.
      Parcel parcel2 = transactAndRead(11, parcel);
      String string = parcel2.readString();
      parcel2.recycle();
      return string;
   }

   @Override
   public final void registerApp(AppInfo appInfoParcel) throws RemoteException {
      Parcel parcel = obtainParcelWithToken();
      ParcelUtils.writeParcelable(parcel, appInfoParcel);
      // Register (4) and unregister (18) send identical payloads; only the code tells the remote
      // side which action to take.
      transact(4, parcel);
   }

   @Override
   public final void unregisterApp(AppInfo appInfoParcel) throws RemoteException {
      Parcel parcel = obtainParcelWithToken();
      ParcelUtils.writeParcelable(parcel, appInfoParcel);
      transact(18, parcel);
   }

   @Override
   public final void setUserProperty(UserPropertyParcel userPropertyParcel, AppInfo appInfoParcel) throws RemoteException {
      Parcel parcel = obtainParcelWithToken();
      ParcelUtils.writeParcelable(parcel, userPropertyParcel);
      ParcelUtils.writeParcelable(parcel, appInfoParcel);
      transact(2, parcel);
   }

   @Override
   public final List<UserPropertyParcel> getUserProperties(AppInfo appInfoParcel, boolean bl) throws RemoteException {
      Parcel parcel = obtainParcelWithToken();
      ParcelUtils.writeParcelable(parcel, appInfoParcel);
      // Code 7 takes the app info and then the boolean; the reply is a typed list built with
      // UserPropertyParcel.CREATOR.
      ParcelUtils.writeBoolean(parcel, bl);
      Parcel parcel2 = transactAndRead(7, parcel);
      // createTypedArrayList reads an element count and then that many items through CREATOR.
      ArrayList arrayList = parcel2.createTypedArrayList(UserPropertyParcel.CREATOR);
      parcel2.recycle();
      return arrayList;
   }

   @Override
   public final byte[] fetchData(EventParcel eventParcel, String string) throws RemoteException {
      Parcel parcel = obtainParcelWithToken();
      ParcelUtils.writeParcelable(parcel, eventParcel);
      // The string is written directly after the event, and this request carries no app info.
      parcel.writeString(string);
      Parcel parcel2 = transactAndRead(9, parcel);
      byte[] byArray = parcel2.createByteArray();
      parcel2.recycle();
      return byArray;
   }

   @Override
   public final void recordEvent(long l, String string, String string2, String string3) throws RemoteException {
      Parcel parcel = obtainParcelWithToken();
      // Four values go in declaration order and no app info is sent, unlike most calls here.
      parcel.writeLong(l);
      parcel.writeString(string);
      parcel.writeString(string2);
      parcel.writeString(string3);
      transact(10, parcel);
   }

   @Override
   public final void setConditionalUserProperty(TokenRecord conditionalUserPropertyParcel, AppInfo appInfoParcel) throws RemoteException {
      Parcel parcel = obtainParcelWithToken();
      // The TokenRecord is written ahead of the app info, the same layout as setUserProperty's
      // code 2 but with a different first type.
      ParcelUtils.writeParcelable(parcel, conditionalUserPropertyParcel);
      ParcelUtils.writeParcelable(parcel, appInfoParcel);
      transact(12, parcel);
   }

   @Override
   public final void clearConditionalUserProperty(TokenRecord conditionalUserPropertyParcel) throws RemoteException {
      throw null;
   }

   @Override
   public final List<UserPropertyParcel> fetchUserProperties(String string, String string2, boolean bl, AppInfo appInfoParcel) throws RemoteException {
      Parcel parcel = this.obtainParcelWithToken();
      // Strings come first and app info last, the reverse of the layout used by getUserProperties.
      parcel.writeString(string);
      parcel.writeString(string2);
      ParcelUtils.writeBoolean(parcel, bl);
      ParcelUtils.writeParcelable(parcel, appInfoParcel);
      Parcel parcel2 = this.transactAndRead(14, parcel);
      ArrayList arrayList = parcel2.createTypedArrayList(UserPropertyParcel.CREATOR);
      parcel2.recycle();
      return arrayList;
   }

   @Override
   public final List<UserPropertyParcel> getUserPropertiesByOrigin(String str, String str2, String str3, boolean z) throws RemoteException {
      Parcel parcel = obtainParcelWithToken();
      parcel.writeString(null);
      parcel.writeString(str2);
      parcel.writeString(str3);
      ParcelUtils.writeBoolean(parcel, z);
      // Code 15 carries no app info; its reply is decoded like the replies to codes 7 and 14.
      Parcel parcel2 = transactAndRead(15, parcel);
      ArrayList arrayList = parcel2.createTypedArrayList(UserPropertyParcel.CREATOR);
      parcel2.recycle();
      return arrayList;
   }

   @Override
   public final List<TokenRecord> getConditionalUserProperties(String string, String string2, AppInfo appInfoParcel) throws RemoteException {
      Parcel parcel = obtainParcelWithToken();
      parcel.writeString(string);
      parcel.writeString(string2);
      ParcelUtils.writeParcelable(parcel, appInfoParcel);
      // The reply is read with TokenRecord.CREATOR, so the element type is tied to the code: 16
      // and 17 return TokenRecord lists.
      Parcel parcel2 = transactAndRead(16, parcel);
      ArrayList arrayList = parcel2.createTypedArrayList(TokenRecord.CREATOR);
      parcel2.recycle();
      return arrayList;
   }

   @Override
   public final List<TokenRecord> getConditionalUserPropertiesByOrigin(String str, String str2, String str3) throws RemoteException {
      Parcel parcel = obtainParcelWithToken();
      parcel.writeString(null);
      parcel.writeString(str2);
      parcel.writeString(str3);
      // Same request shape as code 15, minus the boolean.
      Parcel parcel2 = transactAndRead(17, parcel);
      ArrayList arrayList = parcel2.createTypedArrayList(TokenRecord.CREATOR);
      parcel2.recycle();
      return arrayList;
   }

   @Override
   public final void setDefaultEventParameters(Bundle bundle, AppInfo appInfoParcel) throws RemoteException {
      Parcel parcel = obtainParcelWithToken();
      // The Bundle goes through ParcelUtils.writeParcelable like the other parcelables, ahead of
      // the app info.
      ParcelUtils.writeParcelable(parcel, bundle);
      ParcelUtils.writeParcelable(parcel, appInfoParcel);
      transact(19, parcel);
   }

   @Override
   public final void resetAnalyticsData(AppInfo appInfoParcel) throws RemoteException {
      Parcel parcel = obtainParcelWithToken();
      ParcelUtils.writeParcelable(parcel, appInfoParcel);
      // Same one-argument layout as codes 4, 6 and 18.
      transact(20, parcel);
   }

   @Override
   public final void setEventInterceptor(EventParcel eventParcel, String string, String string2) throws RemoteException {
      throw null;
   }
}
