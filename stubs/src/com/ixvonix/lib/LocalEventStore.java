/* Stand-in: Google datatransport scheduler (internals, not served) that ServiceFactory (a copy, a Dagger provider
   factory) builds from the context, the event store and the scheduler config it is given. */
package com.ixvonix.lib;

import android.content.Context;

public class LocalEventStore {
    public final Context context;
    public final SettingsProvider settings;
    public final ApiConfig apiConfig;

    public LocalEventStore(Context context, SettingsProvider settings, ApiConfig apiConfig) {
        this.context = context;
        this.settings = settings;
        this.apiConfig = apiConfig;
    }
}
