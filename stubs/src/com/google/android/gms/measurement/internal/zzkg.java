/* Stand-in: Play services measurement internal zzkg, the user attribute parcel (not served); the copies only pass it along. */
package com.google.android.gms.measurement.internal;

import android.os.Parcelable;
import com.ixvonix.lib.EmptyCreator;

public class zzkg {
    public static final Parcelable.Creator<zzkg> CREATOR = new EmptyCreator<>(zzkg::new, zzkg[]::new);
}
