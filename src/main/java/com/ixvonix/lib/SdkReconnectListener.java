/*
 * One-shot connectivity listener. On connection it logs, re-initializes the environment under its
 * init lock if that environment is not yet initialized, and then removes itself from the
 * receiver's listeners. Disconnection is ignored.
 */
package com.ixvonix.lib;

public class SdkReconnectListener implements ConnectivityReceiver.ConnectivityListener {
   public final AppEnvironment sdk;

   public SdkReconnectListener(AppEnvironment sdk) {
      this.sdk = sdk;
   }

   @Override
   public void onConnected() {
      this.sdk.logger.logInfo("AppLovinSdk", "Connected to internet - re-initializing SDK");
      // The initialized check and the reinitialize call run together under initLock.
      synchronized(this.sdk.initLock) {
         AppEnvironment environment = this.sdk;
         if(!environment.initialized) {
            environment.reinitialize();
         }
      }

      this.sdk.connectivityReceiver.listeners.remove(this);
   }

   @Override
   public void onDisconnected() {
   }
}
