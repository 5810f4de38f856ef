/*
 * Wraps a TypedArray of styled attributes together with the Context it came from. The static
 * factories obtain the array from that context, with or without a default style attribute and
 * resource. Most getters pass straight through to the array. Colour state lists, drawables and
 * fonts are looked up by resource id through AppCompat, AndroidX or a drawable cache, which is why
 * the Context is kept.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.res.ResourcesCompat;

public class StyledAttributes {
    public final Context context;
    public final TypedArray typedArray;
    /**
     * Scratch value created on the first getFont call that has a resource id, then reused by later
     * calls on this instance.
     */
    public TypedValue tempValue;

    public StyledAttributes(Context context, final TypedArray typedArray) {
        this.context = context;
        this.typedArray = typedArray;
    }

    public static StyledAttributes obtain(Context context, AttributeSet attrs, int[] styleableId) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, styleableId);
        return new StyledAttributes(context, typedArray);
    }

    /**
     * defStyleAttr and defStyleRes supply values for attributes that attrs leaves unset.
     */
    public static StyledAttributes obtainWithDefaults(Context context, AttributeSet attrs,
                                                      int[] styleableId, int defStyleAttr, int defStyleRes) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, styleableId, defStyleAttr, defStyleRes);
        return new StyledAttributes(context, typedArray);
    }

    public boolean getBoolean(int index, boolean defaultValue) {
    	return typedArray.getBoolean(index, defaultValue);
	}

	public int getColor(int index, int defaultColor) {
    	return typedArray.getColor(index, defaultColor);
	}

	public ColorStateList getColorStateList(int index) {
		// A resource id resolved by AppCompatResources comes first. If there is no id, or the
		// lookup gives null, the TypedArray decodes the value itself, for example an inline colour
		// literal.
		if (typedArray.hasValue(index)) {
			int resId = typedArray.getResourceId(index, 0);
			if (resId != 0) {
				ColorStateList list = AppCompatResources.getColorStateList(context, resId);
				if (list != null) {
					return list;
				}
			}
		}
    	return typedArray.getColorStateList(index);
	}

	public float getDimension(int index, float defaultValue) {
		return typedArray.getDimension(index, defaultValue);
	}

	public int getDimensionPixelOffset(int index, int defaultValue) {
		return typedArray.getDimensionPixelOffset(index, defaultValue);
	}

	public int getDimensionPixelSize(int index, int defaultValue) {
		return typedArray.getDimensionPixelSize(index, defaultValue);
	}

	public Drawable getDrawable(int index) {
		if (typedArray.hasValue(index)) {
			int resId = typedArray.getResourceId(index, 0);
			if (resId != 0) {
				// Unlike getColorStateList, a null from AppCompatResources is returned as is, with
				// no fallback.
				return AppCompatResources.getDrawable(context, resId);
			}
		}
		return typedArray.getDrawable(index);
	}

	public Drawable getCachedDrawable(int index) {
		// Gives null for an unset attribute or one that is not a resource reference, with no
		// fallback to the TypedArray.
		if (!typedArray.hasValue(index)) {
			return null;
		}

		int resId = typedArray.getResourceId(index, 0);
		if (resId == 0) {
			return null;
		}
		DrawableCache cache = DrawableCache.get();
		// Only resolves drawables the cache already knows about.
		synchronized (cache) {
			// The lookup runs while holding the cache's lock.
			return cache.resourceManager.getDrawable(context, resId, true);
		}
	}

	public Typeface getFont(int index, int style, ResourcesCompat.FontCallback fontCallback) {
		// Without a resource id there is no font to load, so null is returned before any other
		// work.
		int resId = typedArray.getResourceId(index, 0);
		if (resId == 0) {
			return null;
		}
		if (this.tempValue == null) {
			this.tempValue = new TypedValue();
		}
		// A restricted context gives null instead of a loaded font.
		if (context.isRestricted()) {
			return null;
		}
		// The requested style and the shared tempValue are passed through to ResourcesCompat.
		return ResourcesCompat.getFont(context, resId, tempValue, style, fontCallback);
	}

	public int getInt(int index, int defaultValue) {
		return typedArray.getInt(index, defaultValue);
	}

	public int getLayoutDimension(int index, int defaultValue) {
		return typedArray.getLayoutDimension(index, defaultValue);
	}

	public int getResourceId(int index, int defaultValue) {
		return typedArray.getResourceId(index, defaultValue);
	}

	public String getString(int index) {
		return typedArray.getString(index);
	}

	public CharSequence getText(int index) {
		return typedArray.getText(index);
	}

	public boolean hasValue(int index) {
		return typedArray.hasValue(index);
	}
}
