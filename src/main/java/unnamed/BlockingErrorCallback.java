/*
 * Latch with a count of one, released by either the error callback or the completion action, so a
 * waiting thread can await() and then read error, which stays null after a completion.
 */
package unnamed;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.CountDownLatch;

public final class BlockingErrorCallback extends CountDownLatch implements Consumer<Throwable>, Action {
    public Throwable error;

    public BlockingErrorCallback() {
        super(1);
    }

    @Override
    public void accept(Throwable e) {
        error = e;
        countDown();
    }

    @Override
    public void run() {
        countDown();
    }
}
