/*
 * ValueSupplier singleton whose get returns zzne.zzb() after reading FlagRegistry.longFlag, which
 * loads FlagRegistry if not yet initialized.
 */
package com.ixvonix.lib;

import com.google.android.gms.internal.measurement.zzne;

public final class MeasurementFlagSupplierAlt implements ValueSupplier {
    public static final ValueSupplier INSTANCE = new MeasurementFlagSupplierAlt();

    @Override
    public final Object get() {
        ConfigFlag<Long> longFlag = FlagRegistry.longFlag;
        return zzne.zzb();
    }
}
