/* Stand-in: Play services measurement event interceptor (internals, not served) that MeasurementEventInterceptor (a copy) implements. */
package com.ixvonix.lib;

import android.os.Bundle;

public interface MeasurementInterceptor {
    void onEvent(String origin, String name, Bundle params, long timestamp);
}
