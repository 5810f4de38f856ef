/* Stand-in: measurement flag registry (Play services measurement internals, not served). */
package com.ixvonix.lib;

public final class ConfigFlags {
    public static final ConfigFlag<Long> intValueFlag = new ConfigFlag<>();
}
