/*
 * Single shared ValueSupplier whose getValue returns zzlc.zzf() cast to int and boxed as an
 * Integer.
 */
package com.ixvonix.lib;

import com.google.android.gms.internal.measurement.zzlc;

public final class IntValueSupplier
        implements ValueSupplier {
   public static final ValueSupplier instance = new IntValueSupplier();

   @Override
   public final Object getValue() {
      Flag<Long> flag = FlagRegistry.valueFlag;
      return (int)zzlc.zzf();
   }
}
