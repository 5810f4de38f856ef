/* Stand-in: Play services measurement network component base (internals, not served) that TimeoutHttpConnector (a copy) extends. */
package com.ixvonix.lib;

public abstract class HttpTaskBase {
    public final AppContext appContext;

    public HttpTaskBase(AppContext appContext) {
        this.appContext = appContext;
    }

    public abstract boolean canInitialize();
}
