/*
 * Resolves fragment class names to Class objects through a two-level cache, keyed first by class
 * loader and then by name. Lookup failures become Fragment.InstantiationException with a message
 * that names the class.
 */
package com.ixvonix.lib;

import androidx.collection.SimpleArrayMap;
import androidx.fragment.app.Fragment;

public class FragmentFactory {

    /**
     * Shared by all calls and never evicted, so every loader and class looked up stays referenced.
     */
    public static final SimpleArrayMap<ClassLoader, SimpleArrayMap<String, Class<?>>> fragmentClassCache = new SimpleArrayMap<>();

    /**
     * Creates the per-loader map on first use, then loads and stores the class. Class.forName runs
     * with initialize set to false, so static initializers do not run here. A missing class throws
     * before anything is stored, so a failed name is retried on the next call.
     */
    public static Class<?> loadCachedClass(ClassLoader classLoader, String className) throws ClassNotFoundException {
        SimpleArrayMap<String, Class<?>> classMap = fragmentClassCache.get(classLoader);
        if (classMap == null) {
            classMap = new SimpleArrayMap<>();
            fragmentClassCache.put(classLoader, classMap);
        }
        Class<?> clazz = classMap.get(className);
        if (clazz == null) {
            clazz = Class.forName(className, false, classLoader);
            classMap.put(className, clazz);
        }
        return clazz;
    }

    /**
     * Like {@link Class#forName(String)} but will use caches around the class loader.
     */
    public static Class<? extends Fragment> loadFragmentClass(ClassLoader classLoader, String className) {
        try {
            // 加入内部缓存
            Class<?> clazz = loadCachedClass(classLoader, className);
            return (Class<? extends Fragment>) clazz;
        } catch (ClassNotFoundException e) {
            // Wraps the cause and names the class, so a bad class name surfaces as a fragment
            // instantiation error.
            throw new Fragment.InstantiationException(StringHelper.concat("Unable to instantiate fragment ",
                    className, ": make sure class name exists"), e);
        } catch (ClassCastException e) {
            throw new Fragment.InstantiationException(StringHelper.concat("Unable to instantiate fragment ",
                    className, ": make sure class is a valid subclass of Fragment"), e);
        }
    }

    public FragmentFactory() {

    }

    public Fragment instantiate(ClassLoader classLoader, String className) {
        throw null;
    }
}
