/* Stand-in for Play services' tasks API (not served); no copy calls its method. */
package com.google.android.gms.tasks;

public interface OnCanceledListener {}
