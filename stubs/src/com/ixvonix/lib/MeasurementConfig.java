/* Stand-in: Play services measurement config (internals, not served): the flags the copies read, each its
   default, as no config is fetched here. */
package com.ixvonix.lib;

public class MeasurementConfig {
    public boolean getBoolean(String appId, Flag<Boolean> flag) {
        return flag.get(null);
    }

    public boolean isEnabled(String appId, Flag<Boolean> flag) {
        return getBoolean(appId, flag);
    }

    public long getLong(String appId, Flag<Long> flag) {
        return flag.get(null);
    }

    public boolean isPauseCheckEnabled() {
        return getBoolean(null, FlagRegistry.PAUSE_CHECK);
    }
}
