/*
 * Rebuilds a zzaa object from a Parcel written in the SafeParcel format. createFromParcel reads
 * the object header to learn where this object's data ends, then loops over tagged fields and
 * dispatches on each field's id to the matching SafeParcelReader call. Fields may arrive in any
 * order or be absent, in which case the locals keep their null, zero or false defaults. newArray
 * supplies typed zzaa arrays for the Parcelable machinery.
 */
package com.ixvonix.lib;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import com.google.android.gms.measurement.internal.zzaa;
import com.google.android.gms.measurement.internal.zzas;
import com.google.android.gms.measurement.internal.zzkg;

public final class ConditionalUserPropertyCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // validateObjectHeader returns the parcel position where this object's data ends, and the
        // loop reads fields until it reaches that position.
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        boolean z = false;
        long j = 0;
        long j2 = 0;
        long j3 = 0;
        String str = null;
        String str2 = null;
        zzkg propertyValue = null;
        String str3 = null;
        zzas firstEvent = null;
        zzas secondEvent = null;
        zzas thirdEvent = null;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = parcel.readInt();
            // Casting the header to char keeps only its low 16 bits, which is the field id the
            // cases match.
            switch ((char) readHeader) {
                case 2:
                    str = SafeParcelReader.createString(parcel, readHeader);
                    break;
                case 3:
                    str2 = SafeParcelReader.createString(parcel, readHeader);
                    break;
                case 4:
                    propertyValue = (zzkg) SafeParcelReader.createParcelable(parcel, readHeader, zzkg.CREATOR);
                    break;
                case 5:
                    j = SafeParcelReader.readLong(parcel, readHeader);
                    break;
                case 6:
                    z = SafeParcelReader.readBoolean(parcel, readHeader);
                    break;
                case 7:
                    str3 = SafeParcelReader.createString(parcel, readHeader);
                    break;
                case 8:
                    firstEvent = (zzas) SafeParcelReader.createParcelable(parcel, readHeader, zzas.CREATOR);
                    break;
                case 9:
                    j2 = SafeParcelReader.readLong(parcel, readHeader);
                    break;
                case 10:
                    secondEvent = (zzas) SafeParcelReader.createParcelable(parcel, readHeader, zzas.CREATOR);
                    break;
                case 11:
                    j3 = SafeParcelReader.readLong(parcel, readHeader);
                    break;
                case 12:
                    thirdEvent = (zzas) SafeParcelReader.createParcelable(parcel, readHeader, zzas.CREATOR);
                    break;
                // Unknown ids are skipped by their recorded length, so a writer that adds fields
                // does not break this reader.
                default:
                    SafeParcelReader.skipUnknownField(parcel, readHeader);
                    break;
            }
        }
        // Throws if the read position is not exactly at the declared end, so a corrupt length is
        // caught here rather than misreading later data.
        SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        return new zzaa(str, str2, propertyValue, j, z, str3, firstEvent, j2, secondEvent, j3, thirdEvent);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzaa[i];
    }
}
