/*
 * Receives the outcome of a Call2: either a RetrofitResponse or a failure Throwable.
 */
package unnamed;

public interface ApiCallback<T> {
    void onResponse(final Call2<T> call, final RetrofitResponse<T> response);

    void onFailure(final Call2<T> call, final Throwable t);
}
