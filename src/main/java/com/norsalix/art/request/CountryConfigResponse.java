/*
 * Holds a configuration read from JSON: a list of strings under show_splash_store, defaulting to
 * ["US"].
 */
package com.norsalix.art.request;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

@JsonObject
public final class CountryConfigResponse {

    @JsonField(name = "show_splash_store")
    public List<String> showSplashStoreList;

    /**
     * The default is a read-only single-element list from listOf, so adding to it throws. A parsed
     * array replaces it with a mutable ArrayList.
     */
    public CountryConfigResponse() {
        List<String> list = CollectionsKt.listOf("US");
        Intrinsics.checkNotNullParameter(list, "showSplashStoreList");
        showSplashStoreList = list;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CountryConfigResponse)) {
            return false;
        }
        CountryConfigResponse that = (CountryConfigResponse) o;
        if (!Intrinsics.areEqual(showSplashStoreList, that.showSplashStoreList)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Calls hashCode on the list directly, so a list set to null makes hashCode throw, while
        // equals still handles it.
        int result = showSplashStoreList.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "CountryConfigResponse("
                + "showSplashStoreList=" + this.showSplashStoreList
                + ')';
    }

}
