package unnamed;

import javax.annotation.Nullable;

/** A collection of unused segments, necessary to avoid GC churn and zero-fill. */
public final class SegmentPool {
  /** The maximum number of bytes to pool. */
  public static final long MAX_POOL_SIZE = 64 * 1024;

  /** Singly-linked list of segments. */
  public static @Nullable Segment next;

  /** Total bytes in this pool. */
  public static long poolByteCount;

  public static Segment take() {
    synchronized (SegmentPool.class) {
      if (next != null) {
        Segment result = next;
        next = result.next;
        result.next = null;
        poolByteCount -= 8192L;
        return result;
      }
    }
    return new Segment(); // Pool is empty. Don't zero-fill while holding a lock.
  }

  public static void recycle(Segment segment) {
    // Only unlinked segments may enter the pool, because next is reused as the link of the pool's
    // own list.
    if (segment.next != null || segment.prev != null) throw new IllegalArgumentException();
    if (segment.shared) return; // This segment cannot be recycled.
    synchronized (SegmentPool.class) {
      // Each segment counts as 8192 bytes, so at most 64 * 1024 / 8192 = 8 segments are pooled.
      if (poolByteCount + 8192L > MAX_POOL_SIZE) return; // Pool is full.
      poolByteCount += 8192L;
      segment.next = next;
      segment.pos = segment.limit = 0;
      next = segment;
    }
  }
}
