package unnamed;

import io.reactivex.disposables.Disposable;

/**
 * Each method returns a boolean decision for the given disposable.
 */
public interface DisposalPolicy {
    /**
     * Allow disposing the disposable.
     *
     * @param disposable the disposable to be disposed.
     */
    boolean allowDispose(Disposable disposable);

    /**
     * Block disposing the disposable.
     *
     * @param disposable the disposable to be disposed.
     */
    boolean blockDispose(Disposable disposable);

    /**
     * Check the disposable.
     *
     * @param disposable the disposable to be disposed.
     */
    boolean checkDisposable(Disposable disposable);
}
