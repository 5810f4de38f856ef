/* Stand-in: Play services measurement component base (internals, not served) that TaskBase (a copy) extends. The copy
   calls it ContextHolder, a name the app's own ContextHolder object holds; the runtime it keeps goes by the names the
   copies use (context, runtime, service). */
package com.ixvonix.lib;

public class ContextComponent {
    public final AppContext context;
    public final AppContext runtime;
    public final AppContext service;

    public ContextComponent(AppContext context) {
        this.context = context;
        this.runtime = context;
        this.service = context;
    }

    public void checkOnWorkerThread() {
        context.getWorker().checkThread();
    }

    public void verifyThread() {
        context.getWorker().checkThread();
    }

    public void checkState() {
        context.getWorker().checkThread();
    }
}
