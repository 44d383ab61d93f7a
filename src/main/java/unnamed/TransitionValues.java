package unnamed;

import android.view.View;

import androidx.transition.Transition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds a {@link View} together with the values captured for it.
 */
public class TransitionValues {
    /**
     * The view these values were captured for.
     */
    public View view;

    /**
     * The captured values, keyed by property name.
     */
    public final Map<String, Object> values = new HashMap<>();


    /**
     * The transitions targeted at this specific view.
     */
    public final ArrayList<Transition> targetedTransitions = new ArrayList<>();

    /**
     * Equality compares the view by identity and the values map by content; targetedTransitions
     * plays no part.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof TransitionValues) {
            TransitionValues other = (TransitionValues) o;
            return (view == other.view && values.equals(other.values));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Requires a non-null view. Uses the same two fields as equals, so equal records hash
        // alike.
        int result = view.hashCode();
        result = 31 * result + values.hashCode();
        return result;
    }

    @Override
    public String toString() {
        String returnValue = "TransitionValues@" + Integer.toHexString(hashCode()) + ":\n";
        returnValue += "    view = " + view + "\n";
        returnValue += "    values:";
        for (String s : values.keySet()) {
            returnValue += "    " + s + ": " + values.get(s) + "\n";
        }
        return returnValue;
    }
}
