/* Stand-in: Play services Preconditions (not served) under the obfuscated name the copy TaskCompletionSource uses. */
package com.ixvonix.lib;

public final class el {
    public static <T> T o0(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }
}
