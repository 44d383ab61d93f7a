/*
 * Remote IInterface that trades one Bundle for another and may throw RemoteException.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface BundleRemote extends IInterface {
  Bundle call(Bundle bundle) throws RemoteException;
}
