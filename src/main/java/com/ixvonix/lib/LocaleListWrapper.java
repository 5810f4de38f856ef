/*
 * Adapts an android LocaleList to LocaleListSource by delegating get, hashCode and toString to it
 * and exposing it through getLocaleList. It equals any LocaleListSource whose getLocaleList equals
 * the wrapped list, so wrappers of equal lists compare equal and hash alike.
 */
package com.ixvonix.lib;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListWrapper implements LocaleListSource {
    public final LocaleList localeList;

    public LocaleListWrapper(LocaleList localeList) {
        this.localeList = localeList;
    }

    @Override
    public Object getLocaleList() {
        return this.localeList;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LocaleListSource && this.localeList.equals(((LocaleListSource) o).getLocaleList());
    }

    @Override
    public Locale get(int index) {
        return this.localeList.get(index);
    }

    @Override
    public int hashCode() {
        return this.localeList.hashCode();
    }

    @Override
    public String toString() {
        return this.localeList.toString();
    }
}
