/*
 * ValueSupplier singleton whose get returns zzkz.zzv() after reading FlagRegistry.longFlag, which
 * loads FlagRegistry if not yet initialized.
 */
package com.ixvonix.lib;

import com.google.android.gms.internal.measurement.zzkz;

public final class MeasurementTimestampSupplier implements ValueSupplier {
    public static final ValueSupplier INSTANCE = new MeasurementTimestampSupplier();

    @Override
    public final Object get() {
        ConfigFlag<Long> longFlag = FlagRegistry.longFlag;
        return zzkz.zzv();
    }
}
