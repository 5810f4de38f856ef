/* Stand-in: unidentified event hub whose Listener the orphan NonIdentityEquality implements. */
package com.ixvonix.lib;

public final class EventHub {
    public interface Listener {}
}
