/*
 * Contract for building a non-null RefreshHeader from a Context and ResultData.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

public interface ViewFactory {

    @NonNull
    RefreshHeader createHolder(@NonNull Context context, @NonNull ResultData resultData);
}
