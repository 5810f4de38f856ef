/*
 * Injection provider that, on every get call, pulls a context, settings and an API config from its
 * providers and returns a new LocalEventStore built from them. Nothing is cached, so each call
 * yields a separate store.
 */
package com.ixvonix.lib;

import android.content.Context;

import javax.inject.Provider;

public final class ServiceFactory implements Provider {

    public final Provider<Context> contextProvider;
    public final Provider<SettingsProvider> settingsProvider;
    public final Provider<ApiConfig> apiConfigProvider;
    public final Provider<NetworkStatus> networkStatusProvider;

    public ServiceFactory(Provider<Context> contextProvider, Provider<SettingsProvider> settingsProvider,
            Provider<ApiConfig> apiConfigProvider, Provider<NetworkStatus> networkStatusProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.apiConfigProvider = apiConfigProvider;
        this.networkStatusProvider = networkStatusProvider;
    }

    @Override
    public Object get() {
        Context context = contextProvider.get();
        SettingsProvider settings = settingsProvider.get();
        ApiConfig apiConfig = apiConfigProvider.get();
        NetworkStatus networkStatus = networkStatusProvider.get();
        // A fresh store on every call; a caller that wants one shared store must hold on to it.
        return new LocalEventStore(context, settings, apiConfig);
    }
}
