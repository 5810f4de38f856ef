/*
 * AutoValue value type pairing an event timestamp with its extras and client info; the generated
 * subclass holds the values.
 */
package com.ixvonix.lib;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class EventEnvelope {

    public EventEnvelope() {
    }

    public abstract long getTimestamp();

    public abstract EventExtras getExtras();

    public abstract ClientInfoPayload getClientInfo();
}
