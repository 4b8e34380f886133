/*
 * Wraps an upstream Maybe with an operator. Each subscription asks the operator for an upstream
 * observer built around the downstream one, then subscribes the source to it.
 */
package unnamed;

public final class MaybeLift<T, R>  extends AbstractMaybeWithUpstream<T, R> {

    public final MaybeOperator<? extends R, ? super T> operator;

    public MaybeLift(MaybeSource<T> source, MaybeOperator<? extends R, ? super T> operator) {
        super(source);
        this.operator = operator;
    }

    @Override
    public void subscribeActual(MaybeObserver<? super R> observer) {
        MaybeObserver<? super T> st;
        try {
            // If the operator returns null or throws, the downstream observer gets the error and
            // the source is never subscribed. Fatal errors are rethrown first.
            st = ObjectHelper.requireNonNull(operator.apply(observer), "The operator returned a null MaybeObserver");
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            EmptyDisposable.error(ex, observer);
            return;
        }

        source.subscribe(st);
    }
}
