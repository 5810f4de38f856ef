/*
 * Holds one stored purchase record: a product id that is the Room primary key of table iab_info,
 * its purchase token, and two integer flags, each also bound to a JSON key. Equality, hashing and
 * toString cover all four fields.
 */
package com.norsalix.art.database.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

@JsonObject
@Entity(tableName = "iab_info")
public final class IabInfo implements Serializable {

    @JsonField(name = {"sku_id"})
    @PrimaryKey
    @NonNull
    public String skuId;

    @JsonField(name = {"purchase_token"})
    public String purchaseToken;

    @JsonField(name = {"auto_renewing"})
    public int autoRenewing;

    @JsonField(name = {"purchase_state"})
    public int purchaseState;

    /**
     * Both strings are checked for null up front and throw if missing, so the key column always
     * receives a value from this path.
     */
    public IabInfo(String id, String purchaseToken, int autoRenewing, int purchaseState) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(purchaseToken, "purchaseToken");
        skuId = id;
        this.purchaseToken = purchaseToken;
        this.autoRenewing = autoRenewing;
        this.purchaseState = purchaseState;
    }

    /**
     * No-argument form used by the JSON mapper, which creates an empty instance and then fills it;
     * it starts with empty strings and zeros.
     */
    public IabInfo() {
        this("", "", 0, 0);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof IabInfo)) {
            return false;
        }
        IabInfo iabInfo = (IabInfo) other;
        if (!Intrinsics.areEqual(skuId, iabInfo.skuId)) {
            return false;
        }
        if (!Intrinsics.areEqual(purchaseToken, iabInfo.purchaseToken)) {
            return false;
        }
        if (autoRenewing != iabInfo.autoRenewing) {
            return false;
        }
        return purchaseState == iabInfo.purchaseState;
    }

    @Override
    public int hashCode() {
        int hashCode = skuId.hashCode();
        // Uses the usual multiply-by-31 combination. With skuId "a" (hash 97), an empty token,
        // autoRenewing 1 and purchaseState 0 it gives ((97*31+0)*31+1)*31+0 = 2889758. It calls
        // hashCode on both strings, so both must be non-null.
        return (((((hashCode * 31) + purchaseToken.hashCode()) * 31) + autoRenewing) * 31) + purchaseState;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("IabInfo(id=");
        sb.append(skuId);
        sb.append(", purchaseToken=");
        sb.append(purchaseToken);
        sb.append(", autoRenewing=");
        sb.append(autoRenewing);
        sb.append(", purchaseState=");
        return sb.append(purchaseState).append(')').toString();
    }

}
