/* Stand-in: BlockCanary's configuration base BlockCanaryContext (com.github.markzhai:blockcanary-android, not
   served), which AppBlockCanaryContext (the app's) extends: provideDumpInterval() the sampling interval,
   provideBlockThreshold() the block threshold in ms, onBlock() what to do on a block, b() a further switch;
   LooperMonitor reads provideBlockThreshold() and onBlock(). */
package com.ixvonix.lib;

public abstract class BlockCanaryContext {
    public abstract long provideDumpInterval();

    public abstract long provideBlockThreshold();

    public abstract void onBlock();

    public abstract boolean b();
}
