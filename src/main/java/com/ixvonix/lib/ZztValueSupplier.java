/*
 * Singleton ValueSupplier, built once when the class loads, whose get returns whatever zzkz.zzt
 * returns.
 */
package com.ixvonix.lib;

import com.google.android.gms.internal.measurement.zzkz;

public final class ZztValueSupplier implements ValueSupplier {
   public static final ValueSupplier instance;

   static {
      instance = new ZztValueSupplier();
   }

   @Override
   public final Object get() {
      Flag<Long> flag = FlagRegistry.longFlag;
      return zzkz.zzt();
   }
}
