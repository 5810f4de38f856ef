/*
 * Color arithmetic on packed ARGB ints: relative luminance, compositing one color over another,
 * and replacing the alpha.
 */
package com.ixvonix.lib;

import android.graphics.Color;

public final class ColorUtils {
    /**
     * Per-thread scratch array, so calculateLuminance allocates once per thread and threads never
     * share it.
     */
    public static final ThreadLocal<double[]> xyzBuffer = new ThreadLocal<>();

    public static double calculateLuminance(int color) {
        double[] outXyz = xyzBuffer.get();
        if (outXyz == null) {
            outXyz = new double[3];
            xyzBuffer.set(outXyz);
        }
        if (outXyz.length != 3) {
            throw new IllegalArgumentException("outXyz must have a length of 3.");
        }
        double red = Color.red(color) / 255.0;
        // Each channel is converted from gamma-encoded sRGB to linear light, using the linear
        // segment below 0.04045.
        double d = red < 0.04045 ? red / 12.92 : Math.pow((red + 0.055) / 1.055, 2.4);
        double green = Color.green(color) / 255.0;
        double d2 = green < 0.04045 ? green / 12.92 : Math.pow((green + 0.055) / 1.055, 2.4);
        double blue = Color.blue(color) / 255.0;
        double d3 = blue < 0.04045 ? blue / 12.92 : Math.pow((blue + 0.055) / 1.055, 2.4);
        outXyz[0] = (0.1805 * d3 + (0.3576 * d2 + 0.4124 * d)) * 100.0;
        outXyz[1] = (0.0722 * d3 + (0.7152 * d2 + 0.2126 * d)) * 100.0;
        outXyz[2] = (d3 * 0.9505 + (d2 * 0.1192 + d * 0.0193)) * 100.0;
        // Returns Y rescaled to 0..1; white gives 0.2126 + 0.7152 + 0.0722 = 1.0, and black gives
        // 0.
        return outXyz[1] / 100.0;
    }

    public static int compositeColors(int background, int foreground) {
        int srcAlpha = Color.alpha(foreground);
        int dstAlpha = Color.alpha(background);
        // Two fully transparent colors give 255 - 255*255/255 = 0, and an opaque background always
        // gives 255.
        int outAlpha = 255 - ((255 - dstAlpha) * (255 - srcAlpha)) / 255;
        int red = compositeComponent(Color.red(background), dstAlpha, Color.red(foreground), srcAlpha, outAlpha);
        int green = compositeComponent(Color.green(background), dstAlpha, Color.green(foreground), srcAlpha, outAlpha);
        return Color.argb(outAlpha, red, green, compositeComponent(Color.blue(background), dstAlpha, Color.blue(foreground), srcAlpha, outAlpha));
    }

    public static int compositeComponent(int dstC, int dstA, int srcC, int srcA, int outA) {
        // Avoids dividing by zero when both inputs are fully transparent.
        if (outA == 0) {
            return 0;
        }
        // Integer division truncates: red 255 at alpha 128 over opaque black gives 255*255*128 /
        // (255*255) = 128.
        return ((255 * (srcC * srcA)) + ((dstC * (255 - srcA)) * dstA)) / (outA * 255);
    }

    public static int withAlpha(int color, int alpha) {
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        }
        // 16777215 keeps the low 24 RGB bits, so withAlpha(0xFF112233, 0x80) gives 0x80112233.
        return (color & 16777215) | (alpha << 24);
    }
}
