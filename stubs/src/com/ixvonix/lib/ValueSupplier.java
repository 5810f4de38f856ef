/* Stand-in: measurement flag value supplier (Play services measurement internals, not served), under the
   three names the copied suppliers give its one method. */
package com.ixvonix.lib;

public interface ValueSupplier {
    default Object get() { return null; }
    default Object getValue() { return get(); }
    default Object getConfigValue() { return get(); }
}
