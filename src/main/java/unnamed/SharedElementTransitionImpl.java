/*
 * Contract for shared-element transitions: subclasses add shared elements, capture them into a
 * name-to-view map and start delayed transitions, each for the named shared elements.
 */
package unnamed;

import android.view.View;

import java.util.List;
import java.util.Map;

public abstract class SharedElementTransitionImpl {
    public abstract void addSharedElements(List<String> shared, List<View> content, List<View> container);
    public abstract void captureSharedElements(List<String> shared, Map<String, View> container);
    public abstract void beginDelayedTransition(List<String> shared, List<View> content, List<View> container);
}
