/*
 * Draws a ring progress indicator: a track in the inactive color with an arc in the active color,
 * both starting at the top, the arc sized by progress over max. Every constructor calls initPaints
 * once to set colors and stroke width, and onDraw reads the shared paints and counters on each
 * frame. setBackgroundColor fills an oval behind the ring.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;

import com.norsalix.art.coloring.color.number.paint.fantasy.R;

public class CircularProgressView extends View {
    public Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * progress and max are read only in onDraw, and nothing here redraws when they change, so a
     * caller that assigns them must also invalidate the view.
     */
    public int progress = 0;
    public int max = 0;
    public float strokeWidth;
    public RectF arcBounds = new RectF();

    public CircularProgressView(Context context) {
        super(context);
        initPaints(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context, attrs);
    }

    public CircularProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context, attrs);
    }

    public final void initPaints(Context context, AttributeSet attrs) {
        int activeColor, inactiveColor;
        Resources res = getResources();
        strokeWidth = res.getDimension(R.dimen.default_circular_progress_stroke_width);
        activeColor = getResources().getColor(R.color.default_circular_progress_active_color);
        inactiveColor = getResources().getColor(R.color.default_circular_progress_inactive_color);
        // Without an attribute set, the resource defaults read above stay in effect; with one,
        // each missing attribute falls back to that same default.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressView);
            // Attribute indices: 0 active color, 1 inactive color, 2 stroke width
            activeColor = a.getColor(0,
                    getResources().getColor(R.color.default_circular_progress_active_color));
            inactiveColor = a.getColor(1,
                    getResources().getColor(R.color.default_circular_progress_inactive_color));
            strokeWidth = a.getDimension(2,
                    res.getDimension(R.dimen.default_circular_progress_stroke_width));
            // The TypedArray is recycled right after the three reads, so it must not be used past
            // this point.
            a.recycle();
        }

        activePaint.setColor(activeColor);
        activePaint.setStyle(Paint.Style.STROKE);
        activePaint.setStrokeWidth(strokeWidth);
        // Only the active arc gets round caps, so its ends bulge slightly past the exact sweep
        // while the track's ends stay flat.
        activePaint.setStrokeCap(Paint.Cap.ROUND);
        activePaint.setAntiAlias(true);

        inactivePaint.setColor(inactiveColor);
        inactivePaint.setStyle(Paint.Style.STROKE);
        inactivePaint.setStrokeWidth(strokeWidth);
        inactivePaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Insetting by half the stroke keeps the whole stroke inside the view; without it the
        // outer half of the ring would be clipped.
        float half = strokeWidth / 2f;
        arcBounds.set(half, half, getWidth() - half, getHeight() - half);
        // For progress 30 and max 120, 360 * 30 = 10800 in int math, and dividing by 120f gives 90
        // degrees; a max of 0 or below gives 0 instead of dividing by zero.
        float degrees = max > 0 ? 360 * progress / (float)max : 0;

        // Angle 270 is the top of the oval, and a sweep of degrees - 360 runs counter-clockwise;
        // with 90 the track covers the other 270 degrees and meets the active arc at the right,
        // and with 0 it draws the whole circle.
        canvas.drawArc(arcBounds, 270, degrees - 360, false, inactivePaint);
        canvas.drawArc(arcBounds, 270, degrees, false, activePaint);
    }

    @Override
    public void setBackgroundColor(int color) {
        ShapeDrawable mCircleSHapeDrawable = new ShapeDrawable(new OvalShape());
        Paint circlePaint = mCircleSHapeDrawable.getPaint();
        circlePaint.setColor(color);
        setBackground(mCircleSHapeDrawable);
    }
}
