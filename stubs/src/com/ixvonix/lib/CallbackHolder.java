/* Stand-in: Play services tasks listener holder (internals, not served) that StopCallbackRunnable (a copy) reads. */
package com.ixvonix.lib;

public class CallbackHolder {
    public final Object lock = new Object();
    public StopCallback callback;
}
