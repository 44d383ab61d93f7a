/*
 * Packs and blends ARGB colors with 0–255 integer math: withAlpha replaces a color's alpha byte,
 * and blendColors draws its first argument over its second by getting the combined alpha from
 * blendAlpha and then each RGB channel from blendChannel, with integer division rounding down.
 */
package unnamed;

import android.graphics.Color;

public final class ColorUtils {
    static {
        new ThreadLocal<>();
    }

    /**
     * Keeps the low 24 RGB bits and puts alpha in the top byte, e.g. withAlpha(0xFF00FF00, 128)
     * gives 0x8000FF00; an alpha outside 0..255 throws instead of spilling into other bits.
     */
    public static int withAlpha(int color, int alpha) {
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        } else {
            return alpha << 24 | color & 16777215;
        }
    }

    public static int blendChannel(int source, int sourceAlpha, int destination, int destinationAlpha, int outAlpha) {
        // A fully transparent result would divide by zero, so it yields 0 directly.
        if (outAlpha == 0) {
            return 0;
        } else {
            return (source * 255 * sourceAlpha + destination * destinationAlpha * (255 - sourceAlpha)) / (outAlpha * 255);
        }
    }

    public static int blendAlpha(int source, int destination) {
        // Gives 255 when either alpha is 255; e.g. 128 and 128 give 255 - 127*127/255 = 255 - 63 =
        // 192.
        return 255 - (255 - destination) * (255 - source) / 255;
    }

    public static int blendColors(int source, int destination) {

        // The local sourceAlpha holds the second argument's alpha and destinationAlpha the
        // first's, so each color is weighted by its own alpha and the first argument ends up on
        // top: 0x80FF0000 over opaque white gives green (255*255*127)/65025 = 127.
        int sourceAlpha = Color.alpha(destination);
        int destinationAlpha = Color.alpha(source);
        int outAlpha = blendAlpha(destinationAlpha, sourceAlpha);
        return Color.argb(outAlpha, blendChannel(Color.red(source), destinationAlpha, Color.red(destination), sourceAlpha, outAlpha), blendChannel(Color.green(source), destinationAlpha, Color.green(destination), sourceAlpha, outAlpha), blendChannel(Color.blue(source), destinationAlpha, Color.blue(destination), sourceAlpha, outAlpha));
    }

}
