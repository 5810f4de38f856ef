/* Stand-in: Play services measurement consent settings (internals, not served) that AdvertisingIdHelper (a copy)
   asks whether ad storage is granted. */
package com.ixvonix.lib;

public class ConsentSettings {
    private final boolean adStorageGranted;

    public ConsentSettings(boolean adStorageGranted) {
        this.adStorageGranted = adStorageGranted;
    }

    public boolean isAdStorageGranted() {
        return adStorageGranted;
    }
}
