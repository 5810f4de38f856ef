/*
 * Parcelable creator that rebuilds a zak from a SafeParcel-formatted Parcel. It reads the object
 * header to find the end offset, then reads fields until it reaches it. Each field starts with an
 * int header whose low 16 bits give its id: 1 is an int, 2 a ConnectionResult and 3 a zau, and any
 * other id is skipped.
 */
package com.ixvonix.lib;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zau;
import com.google.android.gms.signin.internal.zak;

public final class SignInResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        zau accountResponse = null;
        ConnectionResult connectionResult = null;
        int version = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // Only the low 16 bits pick the field; the full header is still passed to each reader,
            // which takes the rest of its layout from it.
            int fieldId = 65535 & readInt;
            if (fieldId == 1) {
                version = SafeParcelReader.readInt(parcel, readInt);
            } else if (fieldId == 2) {
                connectionResult = SafeParcelReader.createParcelable(parcel, readInt, ConnectionResult.CREATOR);
            } else if (fieldId != 3) {
                SafeParcelReader.skipUnknownField(parcel, readInt);
            } else {
                accountResponse = SafeParcelReader.createParcelable(parcel, readInt, zau.CREATOR);
            }
        }
        // Fields absent from the parcel keep 0 or null; ensureAtEnd checks that reading stopped
        // exactly at the end offset.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zak(version, connectionResult, accountResponse);
    }

    @Override
    public final Object[] newArray(int i) {
        // Typed as zak[] so the array matches the objects createFromParcel returns.
        return new zak[i];
    }
}
