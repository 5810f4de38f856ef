/* Stand-in: measurement config flag (Play services measurement internals, not served). */
package com.ixvonix.lib;

public class Flag<T> {
    private final T defaultValue;

    public Flag() {
        this(null);
    }

    public Flag(T defaultValue) {
        this.defaultValue = defaultValue;
    }

    /** The flag's value: its default, as no config is fetched here. */
    public T get(Object unused) {
        return defaultValue;
    }
}
