/* Stand-in: androidx.core's TypefaceCompatBaseImpl (package-private in androidx.core 1.6.0) under the name the copy
   TypefaceCompat constructs; the work is TypefaceApi's. */
package com.ixvonix.lib;

public class TypefaceApiBase extends TypefaceApi {
}
