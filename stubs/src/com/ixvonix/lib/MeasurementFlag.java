/* Stand-in: measurement config flag (Play services measurement internals, not served). */
package com.ixvonix.lib;

public class MeasurementFlag<T> extends Flag<T> {}
