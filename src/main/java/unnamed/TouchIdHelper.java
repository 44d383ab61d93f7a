package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

/**
 * Fingerprint sign-in on FingerprintManagerCompat: whether the device can do it, the
 * USE_FINGERPRINT permission (request code 1), and one authentication at a time that can be
 * cancelled.
 */
public class TouchIdHelper {

    public final Context context;

    public FingerprintManagerCompat fingerprintManager;

    /**
     * Set while an authentication is listening; cancelAuthentication clears it.
     */
    public CancellationSignal cancellationSignal;

    public TouchIdHelper(Context context, Activity activity) {
        this.context = context;
        this.fingerprintManager = FingerprintManagerCompat.from(context);
    }

    public boolean isHardwareAvailable() {
        return fingerprintManager.isHardwareDetected();
    }

    public boolean hasEnrolledFingerprints() {
        return fingerprintManager.hasEnrolledFingerprints();
    }

    /**
     * True when the user has turned fingerprint sign-in on.
     */
    public boolean isTouchIdEnabled() {
        return SessionManager.getInstance().isFaSetup();
    }

    /**
     * Reads the device state again (the user may have changed it in the system settings) and
     * turns fingerprint sign-in off when the device no longer has a reader or any fingerprint.
     */
    public void refreshState() {
        fingerprintManager = FingerprintManagerCompat.from(context);
        if (isTouchIdEnabled() && !(isHardwareAvailable() && hasEnrolledFingerprints())) {
            SessionManager.getInstance().setFaSetup(false);
        }
    }

    /**
     * Asks for USE_FINGERPRINT with request code 1; the answer comes to the callback (the
     * activity's onRequestPermissionsResult). When it is already granted the callback is told at
     * once.
     */
    public void requestPermission(Activity activity, ActivityCompat.OnRequestPermissionsResultCallback callback) {
        String[] permissions = {Manifest.permission.USE_FINGERPRINT};
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
            callback.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        } else {
            ActivityCompat.requestPermissions(activity, permissions, 1);
        }
    }

    /**
     * Starts listening for a fingerprint; the result goes to the callback.
     */
    public void authenticate(FingerprintManagerCompat.AuthenticationCallback callback) {
        cancellationSignal = new CancellationSignal();
        fingerprintManager.authenticate(null, 0, cancellationSignal, callback, null);
    }

    public void cancelAuthentication() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }
}
