/* Stand-in: BlockCanary's configuration base BlockCanaryContext (com.github.markzhai:blockcanary-android, not
   served), under the obfuscated name AppBlockCanaryContext (the app's) extends: e() the sampling interval,
   d() the block threshold in ms, c() what to do on a block, b() a further switch; LooperMonitor reads d() and c(). */
package com.ixvonix.lib;

public abstract class nv1 {
    public abstract long e();

    public abstract long d();

    public abstract void c();

    public abstract boolean b();
}
