/*
 * Applies button tint and tint mode to a CompoundButton and reads its button drawable across
 * Android versions. Newer releases use platform methods; older ones use the TintableCompoundButton
 * interface for tint. Below API 23 the drawable comes from a reflected private field.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.CompoundButton;

import androidx.core.widget.TintableCompoundButton;

import java.lang.reflect.Field;

public final class CompoundButtonCompat {

    public static Field buttonDrawableField;
    /**
     * Set after the first lookup attempt, even a failed one, so the reflective field search runs
     * at most once per process.
     */
    public static boolean buttonDrawableFieldFetched;


    public static void setButtonTint(CompoundButton button,
                                     ColorStateList tint) {
        // Below API 21, a button that is not a TintableCompoundButton is left untouched.
        if (Build.VERSION.SDK_INT >= 21) {
            button.setButtonTintList(tint);
        } else if (button instanceof TintableCompoundButton) {
            ((TintableCompoundButton) button).setSupportButtonTintList(tint);
        }
    }

    public static void setButtonTintMode(CompoundButton button,
                                         PorterDuff.Mode tintMode) {
        if (Build.VERSION.SDK_INT >= 21) {
            button.setButtonTintMode(tintMode);
        } else if (button instanceof TintableCompoundButton) {
            ((TintableCompoundButton) button).setSupportButtonTintMode(tintMode);
        }
    }


    public static Drawable getButtonDrawable(CompoundButton button) {
        if (Build.VERSION.SDK_INT >= 23) {
            return button.getButtonDrawable();
        } else if (!buttonDrawableFieldFetched) {
            try {
                buttonDrawableField = CompoundButton.class.getDeclaredField("mButtonDrawable");
                buttonDrawableField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                // Failed to retrieve mButtonDrawable field
            }
            buttonDrawableFieldFetched = true;
        }
        // A null field means the lookup failed or an earlier read was denied, and in both cases
        // the method returns null. After an IllegalAccessException the field is cleared, so every
        // later call skips reflection.
        if (buttonDrawableField != null) {
            try {
                return (Drawable) buttonDrawableField.get(button);
            } catch (IllegalAccessException e) {
                // Failed to get mButtonDrawable via reflection
                buttonDrawableField = null;
            }
        }
        return null;
    }
}
