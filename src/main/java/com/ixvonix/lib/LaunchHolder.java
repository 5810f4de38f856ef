package com.ixvonix.lib;

public interface LaunchHolder {
    SerializableBase placeholder = new SerializableBase();
    /**
     * Interface fields are static, so begin() runs once when LaunchHolder is initialized. It
     * always yields true.
     */
    boolean begun = begin();

    static boolean begin() {
        new SerializedText(" ");
        return true;
    }

}
