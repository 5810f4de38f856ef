/* Stand-in: measurement config flag (Play services measurement internals, not served). */
package com.ixvonix.lib;

public class ConfigFlag<T> extends Flag<T> {
    public ConfigFlag() {}

    public ConfigFlag(T defaultValue) {
        super(defaultValue);
    }
}
