package com.ixvonix.lib;

/**
 * Implemented by anything that can supply an ActivityResultRegistry.
 */
public interface ActivityResultRegistryOwner {
    ActivityResultRegistry getActivityResultRegistry();
}
