/* Stand-in: Play services tasks Task implementation (zzw, not served) as the copy TaskCompletionSource
   uses it: lock a, listener queue b, completion flag c, result e, exception f. */
package com.google.android.gms.tasks;

public class zzw<TResult> {
    public final Object a = new Object();
    public final Listeners b = new Listeners();
    public boolean c;
    public TResult e;
    public Exception f;

    public static class Listeners {
        /** Flushes the completion listeners of task; none register with this stand-in. */
        public void a(zzw<?> task) {}
    }
}
