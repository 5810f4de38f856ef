/* Stand-in for fetch2 (not served): settings of a Fetch instance. */
package com.tonyodev.fetch2;

import android.content.Context;

public class FetchConfiguration {
    final Context context;
    final String namespace;

    private FetchConfiguration(Builder builder) {
        context = builder.context.getApplicationContext();
        namespace = builder.namespace;
    }

    public static class Builder {
        private final Context context;
        private String namespace = "LibGlobalFetchLib";

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setNamespace(String namespace) {
            this.namespace = namespace;
            return this;
        }

        public FetchConfiguration build() {
            return new FetchConfiguration(this);
        }
    }
}
