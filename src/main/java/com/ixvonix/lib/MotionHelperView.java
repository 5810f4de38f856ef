package com.ixvonix.lib;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

public class MotionHelperView extends ConstraintHelperView implements MotionLayoutView.TransitionCallback {
    protected MotionHelperView() {
        super(null);
    }

    public float getProgress() {
        return progress;
    }

    @Override
    public void parseAttributes(AttributeSet attrs) {
        // Attributes that are absent keep their current values. The TypedArray must be recycled
        // after reading.
        super.parseAttributes(attrs);
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, StyleableAttrs.MotionHelper);
            int N = array.getIndexCount();
            for (int i = 0; i < N; i++) {
                int attr = array.getIndex(i);
                if (attr == StyleableAttrs.MotionHelper_onShow) {
                    triggerOnShow = array.getBoolean(attr, triggerOnShow);
                } else if (attr == StyleableAttrs.MotionHelper_onHide) {
                    triggerOnHide = array.getBoolean(attr, triggerOnHide);
                }
            }
            array.recycle();
        }
    }

    @Override
    public void onTransitionChange(MotionLayoutView motionLayout, int startId, int endId, float progress) {

    }

    @Override
    public void onTransitionCompleted(MotionLayoutView motionLayout, int startId, int endId) {

    }

    public View[] views;
    public boolean triggerOnShow;
    public boolean triggerOnHide;
    public float progress;
    /**
     * When count is above zero the parent must be a ConstraintLayout, or the cast throws. The
     * array is reused while its length equals count, and ids are resolved against the parent on
     * every call.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        if (count > 0) {
            ConstraintLayout container = (ConstraintLayout) getParent();
            if (referencedViews == null || referencedViews.length != count) {
                referencedViews = new View[count];
            }
            for (int i = 0; i < count; i++) {
                int id = ids[i];
                referencedViews[i] = container.getViewById(id);
            }
            views = referencedViews;

            for (View view : views) {
            }
        } else {
            // Any ViewGroup parent works here, because only child types are inspected.
            ViewGroup container = (ViewGroup) getParent();
            final int N = container.getChildCount();
            for (int i = 0; i < N; i++) {
                if (container.getChildAt(i) instanceof MotionHelperView) {
                }
            }
        }
    }
}
