/*
 * Reads attribute values from a TypedArray only when the XML element being parsed declares that
 * attribute in the Android namespace, and otherwise returns the caller's default or null. Each
 * getter checks the name against the parser and then looks up the index in the array, so name and
 * resId must denote the same attribute. The complex-color getter also resolves references through
 * a theme, and obtainStyledAttributesCompat builds the TypedArray with or without one.
 */
package unnamed;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import org.xmlpull.v1.XmlPullParser;

public class AttributeUtils {

    /**
     * Looks only in the Android resource namespace, so an attribute of the same name declared
     * under another namespace counts as absent.
     */
    public static boolean hasAttribute(XmlPullParser parser, String name) {
        return parser.getAttributeValue("http://schemas.android.com/apk/res/android", name) != null;
    }

    public static int getIntAttribute(TypedArray a, XmlPullParser parser, String name, int resId, int defaultValue) {
        if (hasAttribute(parser, name)) {
            // Even when the attribute is declared, the TypedArray falls back to defaultValue if it
            // holds no value at resId.
            return a.getInt(resId, defaultValue);
        }
        return defaultValue;
    }

    public static int getResourceIdAttribute(TypedArray a, XmlPullParser parser, String name, int resId, int defaultValue) {
        if (hasAttribute(parser, name)) {
            return a.getResourceId(resId, defaultValue);
        }
        return defaultValue;
    }

    public static float getFloatAttribute(TypedArray a, XmlPullParser parser, String name, int resId, float defaultValue) {
        if (hasAttribute(parser, name)) {
            return a.getFloat(resId, defaultValue);
        }
        return defaultValue;
    }

    public static TypedValue peekAttributeValue(TypedArray a, XmlPullParser parser, String name, int resId) {
        if (hasAttribute(parser, name)) {
            return a.peekValue(resId);
        }
        return null;
    }

    public static boolean getBooleanAttribute(TypedArray a, XmlPullParser parser, String name, int resId, boolean defaultValue) {
        if (hasAttribute(parser, name)) {
            return a.getBoolean(resId, defaultValue);
        }
        return defaultValue;
    }

    public static int getColorAttribute(TypedArray a, XmlPullParser parser, String name, int resId, int defaultValue) {
        if (hasAttribute(parser, name)) {
            return a.getColor(resId, defaultValue);
        }
        return defaultValue;
    }

    public static ComplexColor getComplexColorAttribute(TypedArray a, XmlPullParser parser, Resources.Theme t, String name, int resId, int defaultValue) {
        ComplexColor value;
        boolean hasAttr = hasAttribute(parser, name);
        if(hasAttr) {
            TypedValue tv = new TypedValue();
            a.getValue(resId,tv);

            // Inline color literals fall in the color-int type range, so a value written as an
            // ARGB hex color becomes a single-color ComplexColor from tv.data; anything else is
            // treated as a resource reference.
            if(tv.type >= TypedValue.TYPE_FIRST_COLOR_INT && tv.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                return ComplexColor.ofColor(tv.data);
            } else {
                // getResourceId yields 0 when the value is not a reference. If inflation returns
                // null, control falls through to the default color, just as it does for an
                // undeclared attribute.
                value = ComplexColor.inflate(a.getResources(), a.getResourceId(resId, 0), t);
                if(value != null) {
                    return value;
                }
            }
        }
        return ComplexColor.ofColor(defaultValue);
    }

    public static String getStringAttribute(TypedArray a, XmlPullParser parser, String name, int resId) {
        if (hasAttribute(parser, name)) {
            return a.getString(resId);
        }
        return null;
    }

    public static TypedArray obtainStyledAttributesCompat(Resources resources, Resources.Theme theme, AttributeSet attrs, int[] attr) {
        // Without a theme, obtainAttributes resolves values with no theme lookups. With a theme,
        // no default style attribute or style resource is applied.
        if (theme == null) {
            return resources.obtainAttributes(attrs, attr);
        }
        return theme.obtainStyledAttributes(attrs, attr, 0, 0);
    }
}
