/*
 * A shared Maybe that completes each subscriber at once with no value, and whose call reports a
 * null scalar.
 */
package unnamed;

public final class EmptyMaybeCallable extends Maybe<Object> implements ScalarCallable<Object> {

    public static final EmptyMaybeCallable INSTANCE = new EmptyMaybeCallable();

    @Override
    public void subscribeActual(MaybeObserver<? super Object> observer) {
        EmptyDisposable.complete(observer);
    }

    @Override
    public Object call() {
        return null; // null scalar
    }
}
