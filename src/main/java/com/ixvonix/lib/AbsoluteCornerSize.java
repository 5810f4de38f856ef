/*
 * Corner size that ignores the bounds it is given and always reports one fixed float, with
 * equality decided by that float alone.
 */
package com.ixvonix.lib;

import android.graphics.RectF;

import java.util.Arrays;

import com.google.android.material.shape.CornerSize;

/**
 * A {@link CornerSize} implementation that returns the same fixed size for any bounds.
 */
public final class AbsoluteCornerSize implements CornerSize {

    public final float size;

    public AbsoluteCornerSize(float size) {
        this.size = size;
    }

    @Override
    public float getCornerSize(RectF bounds) {
        return size;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof AbsoluteCornerSize)) {
            return false;
        }

        return size == ((AbsoluteCornerSize) o).size;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode over the single boxed Float gives 31 plus Float.hashCode(size); for a
        // size of 0f that is 31.
        return Arrays.hashCode(new Object[]{
                this.size
        });
    }
}
