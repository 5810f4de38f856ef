/*
 * Static slots for a shared lock object, a boolean flag and one Method.
 */
package com.ixvonix.lib;

import java.lang.reflect.Method;

public class ReflectionCache {

    public static final Object lock = new Object();
    public static boolean methodResolved;
    public static Method cachedMethod;
}
