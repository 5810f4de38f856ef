/*
 * Supplier whose get returns the value of zzmv.zzf(); FACTORY holds a shared instance.
 */
package com.ixvonix.lib;

import com.google.android.gms.internal.measurement.zzmv;

public final class VersionProvider implements ValueSupplier {

  public static final ValueSupplier FACTORY = new VersionProvider();

  @Override
  public final Object get() {
    MeasurementFlag<Long> flag = MeasurementFlags.defaultFlag;
    return zzmv.zzf();
  }
}
