/* Stand-in: datatransport-cct client info of a log event (not served), as EventEnvelope (a copy) returns it. */
package com.ixvonix.lib;

public abstract class ClientInfoPayload {}
