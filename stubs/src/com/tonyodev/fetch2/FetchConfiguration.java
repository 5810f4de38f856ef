/* Stand-in for fetch2 (not served): settings of a Fetch instance. */
package com.tonyodev.fetch2;

import android.content.Context;

public class FetchConfiguration {
    final String namespace;

    private FetchConfiguration(Builder builder) {
        namespace = builder.namespace;
    }

    public static class Builder {
        private final String namespace = "LibGlobalFetchLib";

        /**
         * The context is ignored in this stub, unlike fetch2.
         */
        public Builder(Context context) {
        }

        public FetchConfiguration build() {
            return new FetchConfiguration(this);
        }
    }
}
