/* Stand-in: androidx.core's TypefaceCompatApi24Impl (package-private in androidx.core 1.6.0) under the name the copy
   TypefaceCompat constructs; the work is TypefaceApi's. It uses no
   private method, so privateMethod is null and the copy takes the base implementation on API 24 and 25. */
package com.ixvonix.lib;

import java.lang.reflect.Method;

public class TypefaceApi24 extends TypefaceApi {
    public static final Method privateMethod = null;
}
