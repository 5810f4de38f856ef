/*
 * ValueSupplier singleton whose get returns zzms.zzb() after reading FlagRegistry.longFlag, which
 * loads FlagRegistry if not yet initialized.
 */
package com.ixvonix.lib;

import com.google.android.gms.internal.measurement.zzms;

public final class MeasurementFlagSupplier implements ValueSupplier {
    public static final ValueSupplier INSTANCE = new MeasurementFlagSupplier();

    @Override
    public final Object get() {
        ConfigFlag<Long> longFlag = FlagRegistry.longFlag;
        return zzms.zzb();
    }
}
