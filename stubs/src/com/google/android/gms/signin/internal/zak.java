/* Stand-in: Play services sign-in response zak (not served): the values SignInResponseCreator (a copy) reads into it. */
package com.google.android.gms.signin.internal;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zau;

public class zak {
    public final int zaa;
    public final ConnectionResult zab;
    public final zau zac;

    public zak(int version, ConnectionResult connectionResult, zau accountResponse) {
        zaa = version;
        zab = connectionResult;
        zac = accountResponse;
    }
}
