/*
 * Immutable value holding a hint count, a MerchandiseType and a purchase flag, passed around as a
 * Parcelable. Only count and the type's enum name are written, and createFromParcel reads them
 * back in that order. Any change to one method must be matched in the other.
 */
package com.norsalix.art.activity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvonix.lib.MerchandiseType;

public final class Merchandise implements Parcelable {
    public final int count;
    /**
     * Must be non-null, because writeToParcel and hashCode both call methods on it.
     */
    public final MerchandiseType type;
    public final boolean makePurchase;

    public Merchandise(
            int count, MerchandiseType type, boolean makePurchase) {
        this.count = count;
        this.type = type;
        this.makePurchase = makePurchase;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count);
        dest.writeString(type.name());
    }

    public static final Creator<Merchandise> CREATOR =
            new Creator<Merchandise>() {
                @Override
                public Merchandise createFromParcel(Parcel source) {
                    int count = source.readInt();
                    String name = source.readString();
                    // valueOf throws IllegalArgumentException if the parcel holds a name that
                    // MerchandiseType does not define.
                    MerchandiseType type = MerchandiseType.valueOf(name);
                    // makePurchase is not parcelled; restored instances default to true
                    return new Merchandise(count, type, true);
                }

                @Override
                public Merchandise[] newArray(int size) {
                    return new Merchandise[size];
                }
            };

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else{
            if (obj instanceof Merchandise) {
                Merchandise another = (Merchandise) obj;
                // Type is compared by identity, which is exact for enum constants.
                return count == another.count && type == another.type &&
                        makePurchase == another.makePurchase;
            } else {
                return false;
            }
        }
    }

    @Override
    public int hashCode() {
        // Example: count 12 and makePurchase true give (12 * 31 + type.hashCode()) * 31 + 1.
        int result = this.count;
        result = result * 31 + this.type.hashCode();
        return result * 31 + (this.makePurchase ? 1 : 0);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Merchandise(count=");
        sb.append(count);
        sb.append(", type=");
        sb.append(type);
        sb.append(", makePurchase=");
        sb.append(makePurchase);
        sb.append(')');
        return sb.toString();
    }
}
