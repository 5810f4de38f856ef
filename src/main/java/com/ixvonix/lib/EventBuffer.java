/*
 * Collects events into one batch under a shared header, keeping parallel lists of events and their
 * added times, plus a running byte total. addEvent returns false when it rejects an event for a
 * different hour or for the size limit. Otherwise it stores the event and returns whether the
 * batch can still take more.
 */
package com.ixvonix.lib;

import com.google.android.gms.internal.measurement.zzdb;
import com.google.android.gms.internal.measurement.zzdj;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class EventBuffer {
    public final MeasurementService owner;
    public long totalSize;
    public List<zzdb> events;
    public zzdj header;
    public List<Long> timestamps;

    public final boolean addEvent(long added, zzdb event) {
        Objects.requireNonNull(event, "null reference");
        if (this.events == null) {
            this.events = new ArrayList();
        }
        if (this.timestamps == null) {
            this.timestamps = new ArrayList<>();
        }
        // Only events from the same hour are buffered together
        if (!this.events.isEmpty() && this.events.get(0).zzf() / 1000 / 60 / 60 != event.zzf() / 1000 / 60 / 60) {
            return false;
        }
        long totalSize = this.totalSize + event.zzbw();
        MeasurementConfig config = this.owner.host.config;
        // A rejected event leaves totalSize and both lists unchanged; a negative limit is clamped
        // to 0, which rejects every event.
        if (totalSize >= (long) Math.max(0, FlagRegistry.MAX_BATCH_BYTES.get(null).intValue())) {
            return false;
        }
        this.totalSize = totalSize;
        this.events.add(event);
        this.timestamps.add(Long.valueOf(added));
        int size = this.events.size();
        MeasurementConfig currentConfig = this.owner.host.config;
        // The result only reports whether there is room left: with a limit of 3, the third event
        // is stored and the call still returns false.
        return size < Math.max(1, FlagRegistry.MAX_BATCH_EVENTS.get(null).intValue());
    }

    public EventBuffer(MeasurementService service) {
        this.owner = service;
    }
}
