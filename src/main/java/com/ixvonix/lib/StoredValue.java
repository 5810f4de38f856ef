/*
 * Record of a stored string value under its key, with a timestamp, a persistence flag and an
 * expiry. Only dirty can change after construction, and it starts false.
 */
package com.ixvonix.lib;

public final class StoredValue
{
    public final String key;
    public final String value;
    public final    long timestampMillis;
    public boolean dirty;

    public final boolean persistent;
    public final     long expiryMillis;

    public StoredValue(String key, String value, long timestampMillis) {
        // The short form makes a non-persistent value with an expiry of 0.
        this( key, value, timestampMillis, false, 0L );
    }

    public StoredValue(String key, String value, long timestampMillis, boolean persistent, long expiryMillis) {
        this.key = key;
        this.value = value;
        this.timestampMillis = timestampMillis;
        this.dirty = false;
        this.persistent = persistent;
        this.expiryMillis = expiryMillis;
    }
}
