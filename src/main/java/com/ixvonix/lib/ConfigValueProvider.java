/*
 * Singleton ValueSupplier whose getConfigValue returns the result of zzmj.zzd(), fetched again on
 * every call.
 */
package com.ixvonix.lib;

import com.google.android.gms.internal.measurement.zzmj;

public final class ConfigValueProvider implements ValueSupplier {
    public static final ValueSupplier INSTANCE = new ConfigValueProvider();

    @Override
    public final Object getConfigValue() {
        Flag<Long> flag = FlagRegistry.longFlag;
        return zzmj.zzd();
    }
}
