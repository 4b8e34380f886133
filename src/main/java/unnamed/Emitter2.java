package unnamed;

/**
 * Terminal side of an emitter: completion, error and disposal hooks.
 */
public interface Emitter2 {

    void onComplete();

    void onError(@NonNull2 Throwable t);

    void setDisposable(@Nullable2 Disposable d);

    void setCancellable(@Nullable2 Cancellable c);

    boolean isDisposed();

    boolean tryOnError(@NonNull2 Throwable t);
}
