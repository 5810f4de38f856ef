/* Stand-in: androidx.core's TypefaceCompatApi28Impl (package-private in androidx.core 1.6.0) under the name the copy
   TypefaceCompat constructs; the work is TypefaceApi's. Its hidden
   FontFamily calls have no public equivalent below API 29, so it loads a family as the base implementation does. */
package com.ixvonix.lib;

public class TypefaceApi28 extends TypefaceApi {
}
