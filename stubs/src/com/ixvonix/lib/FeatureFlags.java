/* Stand-in: measurement flag holder (Play services measurement internals, not served); the flag ActivityPausedTask
   (a copy) reads. */
package com.ixvonix.lib;

public final class FeatureFlags {
    /** When on, a pause does not store the paused flag. */
    public static final Flag<Boolean> PAUSE_STATE_FLAG = new Flag<>(false);
}
