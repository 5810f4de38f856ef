/*
 * At 100 percent the view shows its image normally. Below that, onDraw stretches a background
 * resource into an offscreen buffer, tints a strip at the right edge as wide as the progress
 * fraction, and writes the percentage centered on top. setProgress clamps the value, hides the
 * view at 0 and requests a redraw. The buffer and background are created on the first
 * partial-progress frame and reused after that.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.ixvonix.lib.StringHelper;
import com.norsalix.art.coloring.color.number.paint.fantasy.R;

public final class ProgressImageView extends AppCompatImageView {

    public final Paint bitmapPaint;
    public Bitmap bufferBitmap;
    public Bitmap backgroundBitmap;
    public Canvas bufferCanvas;
    public final Paint progressPaint;
    public int progress;
    public final TextPaint textPaint;
    public float textBaseline;

    public ProgressImageView(final Context context) {
        this(context, null, 0, 6, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public ProgressImageView(final Context context, final AttributeSet set) {
        this(context, set, 0, 4, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    // Default-argument bridge: bit 2 drops the attributes, bit 4 zeroes the style.
    public ProgressImageView(final Context context, final AttributeSet set, final int n, final int n2, final DefaultConstructorMarker marker) {
        this(context, (n2 & 0x2) != 0x0 ? null : set, (int)((n2 & 0x4) != 0x0 ? 0 : n));
    }

    public ProgressImageView(final Context context, final AttributeSet set, final int n) {
        super(context, set, n);
        Intrinsics.checkNotNullParameter(context, "context");
        // Starting at 100 makes the view draw as a plain image until setProgress lowers the value.
        this.progress = 100;
        this.bitmapPaint = new Paint(1);
        final Paint progressPaint = new Paint(1);
        progressPaint.setColor(Color.parseColor("#A2E182"));
        // SRC_ATOP paints only where the buffer already has pixels, so the tint follows the
        // background's shape and leaves its transparent areas clear.
        progressPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        this.progressPaint = progressPaint;
        final TextPaint textPaint = new TextPaint(1);
        textPaint.setTextSize(10 * this.getResources().getDisplayMetrics().scaledDensity + 0.5f);
        textPaint.setColor(-1);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setShadowLayer(5.0f, 0.0f, 0.0f, Color.parseColor("#EEEEEE"));
        this.textPaint = textPaint;
        this.textBaseline = 10.0f;
        final float ascent = this.textPaint.ascent();
        // ascent is negative and descent positive, so ascent -9 and descent 3 give |-6| / 2 = 3;
        // putting the baseline 3 px below the center places the middle of the glyphs on the center
        // line.
        this.textBaseline = Math.abs(ascent + this.textPaint.descent()) / 2;
        this.setWillNotDraw(false);
    }

    @Override
    public void onDraw(final Canvas canvas) {
        // Below 100 super is skipped, so the buffer replaces the drawable entirely.
        if (this.progress == 100) {
            super.onDraw(canvas);
            return;
        }
        if (this.bufferBitmap == null) {
            // createBitmap throws on a zero width or height, so this path needs the view to be
            // laid out first.
            this.bufferBitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_4444);
            Intrinsics.checkNotNull(this.bufferBitmap);
            this.bufferCanvas = new Canvas(this.bufferBitmap);
            this.backgroundBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.tag_progress_bg);
        }
        if (this.bufferCanvas != null) {
            final Bitmap backgroundBitmap = this.backgroundBitmap;
            Intrinsics.checkNotNull(backgroundBitmap);
            final int width = this.getWidth();
            final int height = this.getHeight();
            // On each frame the background is stretched over the whole view before the tint is
            // drawn on it.
            this.bufferCanvas.drawBitmap(backgroundBitmap, null, new Rect(0, 0, width, height), this.bitmapPaint);
        }
        // With progress 30 and width 200, the rect starts at (1 - 0.3) * 200 = 140, which tints
        // the rightmost 60 px.
        if (this.bufferCanvas != null) {
            // Tint the part of the background that is not yet done
            this.bufferCanvas.drawRect((1 - this.progress / 100.0f) * this.getWidth(), 0.0f, this.getWidth(), this.getHeight(), this.progressPaint);
        }
        if (canvas != null) {
            final Bitmap bufferBitmap = this.bufferBitmap;
            Intrinsics.checkNotNull(bufferBitmap);
            canvas.drawBitmap(bufferBitmap, 0.0f, 0.0f, this.bitmapPaint);
        }
        if (canvas != null) {
            // save, translate and restore move the origin to the view center only for the label,
            // and leave the canvas state as it was.
            canvas.save();
        }
        final String string = StringHelper.appendIntAndChar(new StringBuilder(), this.progress, '%');
        if (canvas != null) {
            canvas.translate(this.getWidth() / 2.0f, this.getHeight() / 2.0f);
        }
        if (canvas != null) {
            canvas.drawText(string, 0.0f, this.textBaseline, this.textPaint);
        }
        if (canvas != null) {
            canvas.restore();
        }
    }

    public final void setProgress(int progress) {
        // Values are clamped first, so 150 becomes 100 and -5 becomes 0; a result of 0 hides the
        // view, and invalidate redraws it with the new value.
        if (progress > 100) {
            progress = 100;
        }
        else if (progress < 0) {
            progress = 0;
        }
        this.progress = progress;
        this.setVisibility((this.progress <= 0) ? View.GONE : View.VISIBLE);
        this.invalidate();
    }
}
