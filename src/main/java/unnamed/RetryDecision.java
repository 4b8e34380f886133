/*
 * Retry outcomes whose apply ignores both arguments and returns the constant itself.
 */
package unnamed;

import io.reactivex.functions.BiFunction;

public enum RetryDecision implements BiFunction<Long, Throwable, RetryDecision> {
    STOP, ERROR, SKIP, RETRY;

    @Override
    public RetryDecision apply(Long times, Throwable e) {
        return this;
    }
}
