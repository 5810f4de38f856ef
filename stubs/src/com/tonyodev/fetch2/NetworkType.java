/* Stand-in for fetch2 (not served). */
package com.tonyodev.fetch2;

public enum NetworkType {
    GLOBAL_OFF, ALL, WIFI_ONLY
}
