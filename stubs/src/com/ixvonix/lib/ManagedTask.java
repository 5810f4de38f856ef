/* Stand-in: task of an unidentified ads SDK (internals, not served), passed along by DeferredCallRunnable (a copy). */
package com.ixvonix.lib;

public class ManagedTask {}
