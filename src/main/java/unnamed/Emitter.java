/*
 * Emitter contract extending ValueObserver with RxJava Disposable and Cancellable hooks, a
 * disposed check, a serialize view and a boolean tryOnError.
 */
package unnamed;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Cancellable;

public interface Emitter<T> extends ValueObserver<T> {
  void setDisposable(@NonNull Disposable disposable);

  void setCancellable(@NonNull Cancellable cancellable);

  boolean isDisposed();

  @NonNull
  Emitter<T> serialize();

  boolean tryOnError(@NonNull Throwable error);
}
