/*
 * Converts an array of RemoteInputHelper objects into platform RemoteInput objects one element at
 * a time. A null array gives null, and each element goes through toRemoteInput.
 */
package unnamed;

import android.app.RemoteInput;

public final class RemoteInputHelper {

    // Always throws a NullPointerException.
    public String getResultKey() {
        throw null;
    }

    public static RemoteInput[] toRemoteInputs(RemoteInputHelper[] remoteInputCompats) {
        if (remoteInputCompats == null) {
            return null;
        }
        // The output array has the same length and order as the input.
        RemoteInput[] remoteInputs = new RemoteInput[remoteInputCompats.length];
        for (int i = 0; i < remoteInputs.length; i ++) {
            remoteInputs[i] = toRemoteInput(remoteInputCompats[i]);
        }
        return remoteInputs;
    }

    // Always throws a NullPointerException.
    public static RemoteInput toRemoteInput(RemoteInputHelper remoteInput) {
        remoteInput.getResultKey();
        throw null;
    }
}
