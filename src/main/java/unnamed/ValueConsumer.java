/*
 * Consumer that keeps the latest Disposable it receives, replacing any earlier one.
 */
package unnamed;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class ValueConsumer implements Consumer<Disposable> {

    public Disposable value;


    @Override
    public void accept(final Disposable value) throws Exception {
        this.value = value;
    }
}
