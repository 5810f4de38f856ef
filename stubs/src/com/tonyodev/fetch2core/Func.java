/* Stand-in for fetch2 (not served): a callback with one result. */
package com.tonyodev.fetch2core;

public interface Func<T> {
    void call(T result);
}
