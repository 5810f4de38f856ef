/* Stand-in: measurement flag registry (Play services measurement internals, not served); the flags the copies name. */
package com.ixvonix.lib;

public final class FlagRegistry {
    public static final ConfigFlag<Long> longFlag = new ConfigFlag<>();
    public static final Flag<Long> valueFlag = new Flag<>();
    /** measurement.upload.max_batch_size and max_events_per_bundle, with the SDK's defaults. */
    public static final Flag<Integer> MAX_BATCH_BYTES = new Flag<>(65536);
    public static final Flag<Integer> MAX_BATCH_EVENTS = new Flag<>(1000);
    /** Read by HandlerTaskScheduler's copies (ActivityPausedTask, ScheduledTaskCanceller); off by default. */
    public static final Flag<Boolean> PAUSE_CHECK = new Flag<>(false);
    public static final Flag<Boolean> RESET_ON_CANCEL = new Flag<>(false);
    /** Read by AdvertisingIdHelper (a copy): the consent check is off, the id is kept 10 s. */
    public static final Flag<Boolean> AD_ID_CONSENT_CHECK = new Flag<>(false);
    public static final Flag<Long> AD_ID_CACHE_TIME = new Flag<>(10000L);
}
