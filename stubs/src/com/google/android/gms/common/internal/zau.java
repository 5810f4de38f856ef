/* Stand-in: Play services sign-in account response zau (not served); the copies only pass it along. */
package com.google.android.gms.common.internal;

import android.os.Parcelable;
import com.ixvonix.lib.EmptyCreator;

public class zau {
    public static final Parcelable.Creator<zau> CREATOR = new EmptyCreator<>(zau::new, zau[]::new);
}
