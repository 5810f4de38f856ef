/* Stand-in: Play services measurement config (internals, not served); the copies read it without calling into it. */
package com.ixvonix.lib;

public class MeasurementConfig {}
