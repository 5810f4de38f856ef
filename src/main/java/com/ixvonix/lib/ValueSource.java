/*
 * Combines the Tasks API cancel, failure and success listeners into one interface for results of
 * type T.
 */
package com.ixvonix.lib;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public interface ValueSource<T> extends OnCanceledListener, OnFailureListener, OnSuccessListener<T> {
}
