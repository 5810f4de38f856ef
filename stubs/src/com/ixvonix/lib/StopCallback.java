/* Stand-in: Play services tasks cancel listener role (internals, not served) that StopCallbackRunnable (a copy) calls. */
package com.ixvonix.lib;

public interface StopCallback {
    void onStop();
}
