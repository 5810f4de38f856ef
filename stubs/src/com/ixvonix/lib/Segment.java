/* Stand-in: Okio's package-private Segment (okio 1.x is served; its Segment cannot be reached from outside okio),
   for SegmentPool (a copy): a block of buffer bytes with read/write positions, linked into a list. */
package com.ixvonix.lib;

/**
 * Lacks Okio's owner flag and pop, push, split, compact methods.
 */
public final class Segment {
    /** The size of all segments in bytes. */
    public static final int SIZE = 8192;

    public final byte[] data = new byte[SIZE];
    /** The next byte to read. */
    public int pos;
    /** The first byte free for writing. */
    public int limit;
    /** True if other segments or byte strings use the same data. */
    public boolean shared;
    public Segment next;
    public Segment prev;
}
