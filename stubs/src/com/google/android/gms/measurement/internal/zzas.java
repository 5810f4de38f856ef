/* Stand-in: Play services measurement internal zzas, the event parcel (not served); the copies only pass it along. */
package com.google.android.gms.measurement.internal;

import android.os.Parcelable;
import com.ixvonix.lib.EmptyCreator;

public class zzas {
    public static final Parcelable.Creator<zzas> CREATOR = new EmptyCreator<>(zzas::new, zzas[]::new);
}
