/* Stand-in: androidx.collection ContainerHelpers.equal, package-private in the served androidx.collection, which
   the copy MapCollections calls under this name. */
package com.ixvonix.lib;

public final class EqualityHelper {
    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
