/*
 * Callback receiving either a response string or a status code with an ApiException.
 */
package unnamed;

public interface ResultCallback4 {
    void onSuccess(String response);
    void onFailure(String statusCode, ApiException apiException);
}
