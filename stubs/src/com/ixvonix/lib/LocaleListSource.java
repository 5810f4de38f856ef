/* Stand-in: androidx.core's LocaleListInterface (package-private in every served androidx.core) under the name the copy
   LocaleListWrapper (LocaleListPlatformWrapper) implements; only the members it implements. */
package com.ixvonix.lib;

import java.util.Locale;

public interface LocaleListSource {
    Object getLocaleList();

    Locale get(int index);
}
