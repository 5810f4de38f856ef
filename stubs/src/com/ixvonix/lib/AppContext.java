/* Stand-in: Play services measurement component context (internals, not served): the config that the copied
   components read. */
package com.ixvonix.lib;

public class AppContext {
    public MeasurementConfig config = new MeasurementConfig();
}
