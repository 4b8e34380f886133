package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;

/**
 * Interface to compose streams.
 *
 * @param <Upstream>   the value type of the upstream
 * @param <Downstream> the value type of the downstream
 */
public interface ObservableTransformer<Upstream, Downstream> {
  /**
   * Turns an Observable of Upstream values into an ObservableSource of Downstream values.
   */
  @NonNull
  ObservableSource<Downstream> apply(@NonNull Observable<Upstream> upstream);
}
