package unnamed;

/**
 * ValueObserver that can also attach a disposable or cancellable and be serialized.
 */
public interface Emitter<T> extends ValueObserver<T> {
  void setDisposable(@NonNullMark Disposable disposable);

  void setCancellable(@NonNullMark Cancellable cancellable);

  boolean isDisposed();

  @NonNull2
  Emitter<T> serialize();

  boolean tryOnError(@NonNull2 Throwable error);
}
