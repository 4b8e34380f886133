/*
 * Receives a finished exchange's result data together with two Response2 values, request and
 * response, all non-null.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

public interface RequestCallback {

    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.LIBRARY, RestrictTo.Scope.SUBCLASSES})
    void onComplete(
            @NonNull ResultData data,
            @NonNull Response2 request,
            @NonNull Response2 response
    );

}
