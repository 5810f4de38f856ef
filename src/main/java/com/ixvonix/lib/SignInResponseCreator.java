package com.ixvonix.lib;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zau;
import com.google.android.gms.signin.internal.zak;

/**
 * The header gives the end position. Each field starts with an int whose low 16 bits are the field
 * id.
 */
public final class SignInResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = JsonReader.readHeader(parcel);
        zau accountResponse = null;
        ConnectionResult connectionResult = null;
        int version = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // Example: a header of 0x00040002 gives field id 2.
            int fieldId = 65535 & readInt;
            // Field 1 is an int, field 2 a ConnectionResult and field 3 a nested parcelable.
            // Unknown ids are skipped. A missing field keeps 0 or null.
            if (fieldId == 1) {
                version = JsonReader.readInt(parcel, readInt);
            } else if (fieldId == 2) {
                connectionResult = JsonReader.readParcelable(parcel, readInt, ConnectionResult.CREATOR);
            } else if (fieldId != 3) {
                JsonReader.skipField(parcel, readInt);
            } else {
                accountResponse = JsonReader.readParcelable(parcel, readInt, zau.CREATOR);
            }
        }
        JsonReader.ensureAtEnd(parcel, end);
        return new zak(version, connectionResult, accountResponse);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zak[i];
    }
}
