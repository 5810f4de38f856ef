/*
 * A ConstraintHelper that also listens to MotionLayout transitions. init reads the onShow and
 * onHide XML attributes into triggerOnShow and triggerOnHide. setProgress records a progress value
 * and resolves the helper's referenced ids into views of its parent. The four transition callbacks
 * are empty.
 */
package com.ixvonix.lib;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintHelper;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.R;

public class MotionHelperView extends ConstraintHelper implements MotionLayout.TransitionListener {
    protected MotionHelperView() {
        super(null);
    }

    public float getProgress() {
        return progress;
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);
        if (attrs != null) {
            // Only attributes present in the set are visited, and each one keeps its current field
            // value as the default.
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.MotionHelper);
            int N = array.getIndexCount();
            for (int i = 0; i < N; i++) {
                int attr = array.getIndex(i);
                if (attr == R.styleable.MotionHelper_onShow) {
                    triggerOnShow = array.getBoolean(attr, triggerOnShow);
                } else if (attr == R.styleable.MotionHelper_onHide) {
                    triggerOnHide = array.getBoolean(attr, triggerOnHide);
                }
            }
            // The TypedArray is recycled after the loop so the framework can reuse it.
            array.recycle();
        }
    }

    @Override
    public void onTransitionChange(MotionLayout motionLayout, int startId, int endId, float progress) {

    }

    @Override
    public void onTransitionCompleted(MotionLayout motionLayout, int currentId) {

    }

    @Override
    public void onTransitionStarted(MotionLayout motionLayout, int startId, int endId) {

    }

    @Override
    public void onTransitionTrigger(MotionLayout motionLayout, int triggerId, boolean positive, float progress) {

    }

    /**
     * After setProgress runs with referenced ids, this holds the same array as referencedViews.
     */
    public View[] views;
    // ConstraintHelper keeps its own view array private: this helper keeps the one setProgress fills.
    public View[] referencedViews;
    public boolean triggerOnShow;
    public boolean triggerOnHide;
    public float progress;
    public void setProgress(float progress) {
        this.progress = progress;
        // With referenced ids the parent must be a ConstraintLayout, or the cast throws
        // ClassCastException.
        if (mCount > 0) {
            ConstraintLayout container = (ConstraintLayout) getParent();
            // The array is reallocated only when the id count changes, so three ids reuse a
            // length-3 array on later calls.
            if (referencedViews == null || referencedViews.length != mCount) {
                referencedViews = new View[mCount];
            }
            for (int i = 0; i < mCount; i++) {
                int id = mIds[i];
                referencedViews[i] = container.getViewById(id);
            }
            views = referencedViews;

            for (View view : views) {
            }
        } else {
            // Without referenced ids, the parent's children are scanned for MotionHelperView
            // instances.
            ViewGroup container = (ViewGroup) getParent();
            final int N = container.getChildCount();
            for (int i = 0; i < N; i++) {
                if (container.getChildAt(i) instanceof MotionHelperView) {
                }
            }
        }
    }
}
