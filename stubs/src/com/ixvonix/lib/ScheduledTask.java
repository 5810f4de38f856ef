/* Stand-in: AppLovin SDK timed-task holder (internals, not served) that TimedTaskWrapper (a copy) runs. */
package com.ixvonix.lib;

import java.util.Timer;

public class ScheduledTask {
    public Runnable runnable;
    public SdkInstance sdk;
    public final Object lock = new Object();
    public Timer timer;
}
