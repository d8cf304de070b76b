/*
 * Integer ARGB helpers that replace a colour's alpha byte and draw one colour over another,
 * computing each channel in 0 to 255 integer arithmetic.
 */
package colors;

import android.graphics.Color;

public final class ColorMath {
    public static final ThreadLocal<double[]> tempDoubles = new ThreadLocal<>();

    /**
     * Keeps the RGB bits and shifts alpha into the top byte without masking it, so RGB stays
     * intact only for an alpha of 0 to 255.
     */
    public static int setAlpha(int color, int alpha) {
        return (color & 0x00ffffff) | (alpha << 24);
    }

    /** foreground drawn over background, with alpha compositing. */
    public static int compositeColors(int foreground, int background) {
        int backgroundAlpha = Color.alpha(background);
        int foregroundAlpha = Color.alpha(foreground);
        // Combined alpha is 255 minus the product of both transparencies; for 128 over 128 it is
        // 255 - 127*127/255 = 255 - 63 = 192.
        int alpha = 0xff - (0xff - backgroundAlpha) * (0xff - foregroundAlpha) / 0xff;
        return Color.argb(alpha,
                component(Color.red(foreground), foregroundAlpha, Color.red(background), backgroundAlpha, alpha),
                component(Color.green(foreground), foregroundAlpha, Color.green(background), backgroundAlpha, alpha),
                component(Color.blue(foreground), foregroundAlpha, Color.blue(background), backgroundAlpha, alpha));
    }

    private static int component(int foreground, int foregroundAlpha, int background, int backgroundAlpha, int alpha) {
        // When both inputs are fully transparent, alpha is 0 and the channel is 0, which also
        // avoids dividing by zero below.
        if (alpha == 0) {
            return 0;
        }
        return (0xff * foreground * foregroundAlpha + background * backgroundAlpha * (0xff - foregroundAlpha)) / (alpha * 0xff);
    }
}
