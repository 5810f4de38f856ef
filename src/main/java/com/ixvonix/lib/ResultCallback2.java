/*
 * Callback interface whose single method receives another ResultCallback2 instance.
 */
package com.ixvonix.lib;

public interface ResultCallback2 {
   void onResult(ResultCallback2 callback);
}
