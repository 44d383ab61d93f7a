package unnamed;

import android.view.OrientationEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches how the device is turned and tells its listeners the rotation (0, 90, 180 or 270
 * degrees) each time it changes. The sensor runs only while someone listens.
 */
public class NetworkMonitor {

    public interface Listener {
        void onStateChanged(int rotation);
    }

    public static NetworkMonitor instance;

    public final List<Listener> listeners = new ArrayList<>();
    public OrientationEventListener orientationListener;
    public int rotation = -1;

    public static synchronized NetworkMonitor getInstance() {
        if (instance == null) {
            instance = new NetworkMonitor();
        }
        return instance;
    }

    public void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (orientationListener == null) {
            orientationListener = new OrientationEventListener(AppHelper.getAppContext()) {
                @Override
                public void onOrientationChanged(int orientation) {
                    onOrientation(orientation);
                }
            };
        }
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty() && orientationListener != null) {
            orientationListener.disable();
            rotation = -1;
        }
    }

    /**
     * The sensor's degrees are rounded to the nearest quarter turn; listeners hear only changes.
     */
    public void onOrientation(int orientation) {
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return;
        }
        int newRotation = ((orientation + 45) / 90 % 4) * 90;
        if (newRotation == rotation) {
            return;
        }
        rotation = newRotation;
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onStateChanged(newRotation);
        }
    }
}
