/* Stand-in: Play services measurement upload service (internals, not served); its host, whose config EventBuffer (a copy) reads. */
package com.ixvonix.lib;

public class MeasurementService {
    public AppContext host = new AppContext();
}
