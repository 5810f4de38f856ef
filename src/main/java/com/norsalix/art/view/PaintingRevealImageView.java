/*
 * Draws a bitmap over the image view's own drawable and punches a transparent circle through both
 * at a touch point, so a growing radius reveals what lies behind the view. Callers set bitmap, the
 * offsets, touchPoint and revealRadius directly, and onDraw reads them on each frame. When the
 * animator ends, or when reset is called, the view is hidden and the bitmap is recycled and
 * nulled, so that bitmap must not be used again.
 */
package com.norsalix.art.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PaintingRevealImageView extends AppCompatImageView {
    public static final String TAG;

    public Paint bitmapPaint;
    public Bitmap bitmap;
    public float offsetX;
    public float offsetY;
    public final Paint clearPaint;
    public final ValueAnimator animator;

    /**
     * touchPoint is the center of the cleared circle in view coordinates and revealRadius is its
     * radius; a radius of 0 clears nothing.
     */
    public final PointF touchPoint;

    public float revealRadius;

    public PaintingRevealImageView(Context context) {
        this(context, null, 0, 6, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public PaintingRevealImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    // Default-argument bridge: bit 2 drops the attributes, bit 4 zeroes the style.
    public PaintingRevealImageView(Context context, AttributeSet attributeSet, int n, int n2, DefaultConstructorMarker marker) {
        this(context, (n2 & 2) != 0 ? null : attributeSet, (n2 & 4) != 0 ? 0 : n);
    }

    public PaintingRevealImageView(Context context, AttributeSet attributeSet, int n) {
        super(context, attributeSet, n);
        Intrinsics.checkNotNullParameter(context, "context");
        this.bitmapPaint = new Paint(1);
        // -1 is 0xFFFFFFFF, opaque white, and drawBitmap uses the paint's alpha, so the bitmap is
        // drawn fully opaque.
        this.bitmapPaint.setColor(-1);
        this.bitmapPaint.setStyle(Paint.Style.FILL);
        final Paint clearPaint = new Paint();
        // Software layer so the CLEAR xfermode punches through the drawn bitmap
        this.setLayerType(1, null);
        clearPaint.setColor(0);
        // CLEAR with color 0 turns every pixel under the circle transparent, removing both the
        // bitmap and the image that super drew there.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        this.clearPaint = clearPaint;
        // Only an interpolator and an end listener are set here; no values, duration or update
        // listener are attached in this class.
        final ValueAnimator animator = new ValueAnimator();
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(final Animator animator) {
            }

            @Override
            public void onAnimationEnd(final Animator animator) {
                // At the end of a reveal the view is hidden and its bitmap is recycled and nulled,
                // so onDraw has nothing left to draw.
                PaintingRevealImageView.this.setVisibility(View.GONE);
                final Bitmap bitmap = PaintingRevealImageView.this.bitmap;
                if (bitmap != null) {
                    bitmap.recycle();
                }
                PaintingRevealImageView.this.bitmap = null;
            }

            @Override
            public void onAnimationRepeat(final Animator animator) {
            }

            @Override
            public void onAnimationStart(final Animator animator) {
            }
        });
        this.animator = animator;
        this.touchPoint = new PointF();
    }

    public final void reset() {
        // Runs the same cleanup as the end of the animation. Because the field is nulled, a second
        // call does not recycle the same bitmap again. A running reveal is cancelled first, so its
        // end cannot later hide the view and recycle a bitmap set after this call.
        this.animator.cancel();
        // clearAnimation stops any view animation, which is separate from the ValueAnimator
        // cancelled above.
        this.clearAnimation();
        this.setVisibility(View.GONE);
        final Bitmap bitmap = this.bitmap;
        if (bitmap != null) {
            bitmap.recycle();
        }
        this.bitmap = null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final float x = this.touchPoint.x;
        final float y = this.touchPoint.y;
        final Bitmap bitmap = this.bitmap;
        if (bitmap != null && canvas != null) {
            // The bitmap is drawn unscaled at the offsets, on top of the drawable that super has
            // just drawn.
            canvas.drawBitmap(bitmap, this.offsetX, this.offsetY, this.bitmapPaint);
            // The hole is cut after the bitmap, so within the software layer it clears both; with
            // touchPoint (50, 80) and revealRadius 30, everything within 30 px of that point shows
            // what lies behind the view.
            canvas.drawCircle(this.touchPoint.x, this.touchPoint.y, this.revealRadius, this.clearPaint);
        }
    }

    static {
        TAG = PaintingRevealImageView.class.getSimpleName();
    }
}
