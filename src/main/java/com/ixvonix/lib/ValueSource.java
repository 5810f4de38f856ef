package com.ixvonix.lib;

/**
 * Combines cancel, failure and result callbacks so one object can receive all three.
 */
public interface ValueSource<T> extends CancelListener, FailureListener, ResultListener<T> {
}
