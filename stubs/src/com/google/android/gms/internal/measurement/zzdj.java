/* Stand-in: Play services measurement bundle header proto zzdj (not served); EventBuffer (a copy) only holds it. */
package com.google.android.gms.internal.measurement;

public class zzdj {}
