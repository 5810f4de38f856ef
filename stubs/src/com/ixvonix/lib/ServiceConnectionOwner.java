/* Stand-in: Play services measurement service connection (internals, not served) that ServiceConnectTask (a copy) locks. */
package com.ixvonix.lib;

public class ServiceConnectionOwner {
    public boolean connecting;
    public ConditionalPropertyClient client;
}
