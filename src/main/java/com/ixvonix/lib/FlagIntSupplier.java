/*
 * Single shared ValueSupplier whose get returns zzkz.zzw() cast to int, boxed as an Integer.
 */
package com.ixvonix.lib;

import com.google.android.gms.internal.measurement.zzkz;

public final class FlagIntSupplier implements ValueSupplier {
    public static final ValueSupplier INSTANCE = new FlagIntSupplier();

    @Override
    public final Object get() {
        ConfigFlag<Long> flag = ConfigFlags.intValueFlag;
        return (int) zzkz.zzw();
    }
}
