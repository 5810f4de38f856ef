/*
 * Singleton ValueSupplier whose getConfigValue returns the result of zznb.zzc(), fetched again on
 * every call.
 */
package com.ixvonix.lib;

import com.google.android.gms.internal.measurement.zznb;

public final class NbConfigValueProvider implements ValueSupplier {
    public static final ValueSupplier INSTANCE = new NbConfigValueProvider();

    @Override
    public final Object getConfigValue() {
        Flag<Long> flag = FlagRegistry.longFlag;
        return zznb.zzc();
    }
}
