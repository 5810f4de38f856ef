/* Stand-in: datatransport-cct log-event extras (not served), the type EventEnvelope (a copy) returns. */
package com.ixvonix.lib;

public abstract class EventExtras {}
