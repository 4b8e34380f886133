/*
 * A Single that never emits; each subscriber only receives EmptyDisposable.NEVER.
 */
package unnamed;

public final class SingleNever extends Single<Object> {

    public static final Single<Object> INSTANCE = new SingleNever();

    @Override
    public void subscribeActual(SingleObserver<? super Object> observer) {
        observer.onSubscribe(EmptyDisposable.NEVER);
    }

}
