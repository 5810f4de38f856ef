/*
 * Contract for something that can be started and then polled for readiness.
 */
package com.ixvonix.lib;

public interface Readiness {

    public void start();

    public boolean isReady();
}
