/*
 * Holds an Action that onDisposed runs; any Throwable from it is rethrown as whatever
 * ExceptionUtil.wrap returns.
 */
package unnamed;

public final class RunnableDisposable extends ReferenceDisposable<Action> {

    public static final long serialVersionUID = -8219729196779211169L;

    public RunnableDisposable(Action value) {
        super(value);
    }

    @Override
    public void onDisposed(@NonNull2 Action value) {
        try {
            value.run();
        } catch (Throwable ex) {
            throw ExceptionUtil.wrap(ex);
        }
    }
}
