/* Stand-in: measurement flag registry (Play services measurement internals, not served). */
package com.ixvonix.lib;

public final class MeasurementFlags {
    public static final MeasurementFlag<Long> defaultFlag = new MeasurementFlag<>();
}
