/*
 * Supplier whose get returns zzkz.zzz() cast to int; FACTORY holds a shared instance.
 */
package com.ixvonix.lib;

import com.google.android.gms.internal.measurement.zzkz;

public final class IntFlagProvider implements ValueSupplier {

  public static final ValueSupplier FACTORY = new IntFlagProvider();

  @Override
  public final Object get() {
    MeasurementFlag<Long> flag = MeasurementFlags.defaultFlag;
    return (int) zzkz.zzz();
  }
}
