/* Stand-in: datatransport-cct ClientInfo (not served), the type TaskPlatformConfig (a copy) returns. */
package com.ixvonix.lib;

public abstract class ClientInfo {}
