/* Stand-in: Play services measurement Handler subclass zzl (not served) that HandlerTaskScheduler (a copy) makes
   on the main looper. */
package com.google.android.gms.internal.measurement;

import android.os.Handler;
import android.os.Looper;

public class zzl extends Handler {
    public zzl(Looper looper) {
        super(looper);
    }
}
