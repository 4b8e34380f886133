package unnamed;

import io.reactivex.internal.fuseable.SimpleQueue;

/**
 * A {@link Fusable} that negotiates a fusion mode with its consumer
 * through {@link #requestFusion(int)}.
 *
 * @param <T> the type of the value in the stream
 */
public interface FusionSource<T> extends SimpleQueue<T> {
  /**
   * Codes passed to requestFusion. Its return value is one of these, the mode actually
   * established.
   */
  int FUSION_NONE = 0;
  int FUSION_ANY = 1;
  int FUSION_SYNC = 2;
  int FUSION_ASYNC = 3;
  int FUSION_BARRIER = 4;

  /**
   * Requests a fusion mode.
   *
   * @param mode the mode requested
   * @return the established fusion mode
   */
  int requestFusion(int mode);
}
