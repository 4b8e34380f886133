/*
 * Holds retry settings for RxJava in a Function whose type fits retryWhen, which takes the stream
 * of errors and returns a trigger stream: an attempt count, a base delay and an added delay, both
 * in milliseconds.
 */
package com.galmelix.iot.hrc.library.exception;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class RetryWhenTokenException implements Function<Observable<? extends Throwable>, Observable<?>> {

    public int count = 3;//重试次数
    public long delay = 1000;//延迟
    public long increaseDelay = 1000;//叠加延迟


    public RetryWhenTokenException() {
    }

    /**
     * Leaves increaseDelay at its 1000 ms default.
     */
    public RetryWhenTokenException(int count, long delay) {
        this.count = count;
        this.delay = delay;
    }

    public RetryWhenTokenException(int count, long delay, long increaseDelay) {
        this.count = count;
        this.delay = delay;
        this.increaseDelay = increaseDelay;
    }


    @Override
    public Observable<?> apply(Observable<? extends Throwable> observable) throws Exception {
        return null;
    }


    /**
     * Inner, non-static class, so each Wrapper needs an enclosing instance; it pairs an attempt
     * index with its error.
     */
    public class Wrapper {

        public int index;
        public Throwable throwable;

        public Wrapper(int index, Throwable throwable) {
            this.index = index;
            this.throwable = throwable;
        }
    }

}
