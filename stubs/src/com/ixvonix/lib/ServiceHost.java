/* Stand-in: Play services measurement scheduler host (internals, not served), the runtime that LongQueueWarning
   (a copy) hands its DelayedRunnable base. */
package com.ixvonix.lib;

public interface ServiceHost {}
