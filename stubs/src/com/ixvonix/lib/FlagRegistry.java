/* Stand-in: measurement flag registry (Play services measurement internals, not served); the flags the copies name. */
package com.ixvonix.lib;

public final class FlagRegistry {
    public static final ConfigFlag<Long> longFlag = new ConfigFlag<>();
    public static final Flag<Long> valueFlag = new Flag<>();
}
