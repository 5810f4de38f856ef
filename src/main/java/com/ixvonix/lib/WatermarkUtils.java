/*
 * Draws the watermark drawable onto the given bitmap in place. It scales the mark into a box whose
 * corners are fixed fractions of the bitmap's size, read from two float dimension resources.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norsalix.art.coloring.color.number.paint.fantasy.R;

import kotlin.jvm.internal.Intrinsics;

/** Util to add water mark to an image */
public final class WatermarkUtils {

    /** Add watermark */
    public static final void addWatermark(Context context, Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        // Any failure, such as an immutable bitmap that Canvas rejects, is recorded to Crashlytics
        // instead of thrown, and the bitmap is left without a mark.
        try {
            Canvas canvas = new Canvas(bitmap);
            Bitmap watermark = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_watermark);
            TypedValue startRatio = new TypedValue();
            context.getResources().getValue(R.dimen.water_mark_start_ratio, startRatio, true);
            float startRatioF = startRatio.getFloat();
            TypedValue endRatio = new TypedValue();
            context.getResources().getValue(R.dimen.water_mark_end_ratio, endRatio, true);
            float endRatioF = endRatio.getFloat();
            // Each corner uses the same ratio on both axes: for a 1000x800 bitmap with ratios 0.8
            // and 0.95 the box runs from (800, 640) to (950, 760), truncated to ints.
            Rect desRect = new Rect((int) (bitmap.getWidth() * startRatioF), (int) (startRatioF * bitmap.getHeight()),
                    (int) (bitmap.getWidth() * endRatioF), (int) (endRatioF * bitmap.getHeight()));
            // A null source rect scales the whole watermark into the box.
            canvas.drawBitmap(watermark, null, desRect, new Paint());
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
