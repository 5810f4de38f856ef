/* Stand-in: appcompat's AppCompatDrawableManager as the copy StyledAttributes (TintTypedArray) calls it: get() and its
   resourceManager, whose getDrawable(context, id, failIfNotKnown) is package-private in every served appcompat and
   has no public equivalent (a drawable only if appcompat knows how to tint it); it is reached by reflection on the
   served ResourceManagerInternal. */
package com.ixvonix.lib;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ResourceManagerInternal;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class DrawableCache {
    private static DrawableCache instance;

    public final ResourceManager resourceManager = new ResourceManager();

    public static synchronized DrawableCache get() {
        if (instance == null) {
            instance = new DrawableCache();
        }
        return instance;
    }

    public static final class ResourceManager {
        public Drawable getDrawable(Context context, int resId, boolean failIfNotKnown) {
            try {
                Method method = ResourceManagerInternal.class.getDeclaredMethod("getDrawable", Context.class, int.class,
                        boolean.class);
                method.setAccessible(true);
                return (Drawable) method.invoke(ResourceManagerInternal.get(), context, resId, failIfNotKnown);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                throw new IllegalStateException(cause);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
