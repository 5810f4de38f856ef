/*
 * The interface fields initialize once, creating a placeholder and running begin, which always
 * returns true.
 */
package com.ixvonix.lib;

import com.fasterxml.jackson.core.io.SerializedString;

public interface LaunchHolder {
    SerializableBase placeholder = new SerializableBase();
    boolean begun = begin();

    static boolean begin() {
        new SerializedString(" ");
        return true;
    }

}
