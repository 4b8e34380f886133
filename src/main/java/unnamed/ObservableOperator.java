package unnamed;

import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;

/**
 * Maps a downstream instance to an upstream one when lifting an operator.
 *
 * @param <Downstream> the value type of the output flow
 * @param <Upstream>   the value type of the input flow
 */
public interface ObservableOperator<Downstream, Upstream> {
    /**
     * Returns the upstream instance for the given downstream one.
     *
     * @param downstream the downstream instance
     * @return the upstream instance
     * @throws Exception on failure
     */
    @NonNull
    ObservableSource<? super Upstream> apply(@NonNull ObservableSource<? super Downstream> downstream) throws Exception;
}
