/* Stand-in: AppLovin SDK core object as TimedTaskWrapper (a copy) names it (internals, not served). */
package com.ixvonix.lib;

public class SdkInstance {
    public final SdkLogger logger = new SdkLogger();
}
