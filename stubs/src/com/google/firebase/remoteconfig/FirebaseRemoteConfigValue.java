/* Stand-in for Firebase Remote Config's value (not served): where a key's value comes from. */
package com.google.firebase.remoteconfig;

/**
 * Carries only the source; Firebase's also gives the value.
 */
public class FirebaseRemoteConfigValue {
    private final int source;

    FirebaseRemoteConfigValue(int source) {
        this.source = source;
    }

    public int getSource() {
        return source;
    }
}
