package unnamed;

import android.view.View;

/**
 * Overlays for API levels without a platform overlay (below 18). This app's minimum API level
 * is 21, where {@link ViewUtils#getOverlay} always takes {@link ViewOverlayApi18}.
 */
public final class ViewOverlayApi14 {
    public static ViewOverlayImpl createFrom(View view) {
        throw new UnsupportedOperationException("View overlays need API 18; this app's minimum is 21");
    }
}
