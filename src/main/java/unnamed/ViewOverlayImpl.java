package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Drawables drawn over a view, after its own content.
 */
public interface ViewOverlayImpl {
    void add(Drawable drawable);

    void remove(Drawable drawable);
}
