/*
 * AutoValue generates the immutable implementation of this provider-and-options pair from its two
 * abstract accessors.
 */
package com.ixvonix.lib;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class TaskPlatformConfig {

    public enum Provider {
        UNKNOWN(0),
        ANDROID_FIREBASE(23);

        private Provider(int value) {
        }
    }

    public abstract Provider provider();

    public abstract ClientInfo options();

}
