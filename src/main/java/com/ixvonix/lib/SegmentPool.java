package com.ixvonix.lib;

public final class SegmentPool {
  /**
   * The maximum number of bytes to pool.
   */
  private static final long MAX_SIZE = 64 * 1024L; // 64 KiB.

  /** Singly-linked list of segments. */
  public static Segment head;

  /** Total bytes in this pool. */
  public static long byteCount;

  /**
   * Each pooled segment counts as 8192 bytes, so at most 8 fit in 64 KiB.
   */
  public static Segment take() {
    synchronized (SegmentPool.class) {
      Segment result = head;
      if (result != null) {
        head = result.next;
        result.next = null;
        byteCount -= 8192L; // one segment
        return result;
      }
    }
    // Allocation happens outside the lock when the pool is empty.
    return new Segment(); // Pool is empty.
  }

  public static void recycle(Segment segment) {
    // The segment must be unlinked from any list before it is recycled.
    if (segment.next != null || segment.prev != null) {
      throw new IllegalArgumentException();
    }
    // Shared segments are never pooled, since other buffers may still read their data.
    if (segment.shared) return; // This segment cannot be recycled.

    synchronized (SegmentPool.class) {
      long newByteCount = byteCount + 8192L;
      if (newByteCount > MAX_SIZE) return; // Pool is full.
      byteCount = newByteCount;
      segment.next = head;
      // pos and limit are reset to zero so a taken segment starts empty.
      segment.limit = 0;
      segment.pos = segment.limit;
      head = segment;
    }
  }
}
