/*
 * Callback handed one ResultData, annotated as never null.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface ResultCallback6 {
    void onResult(@NonNull ResultData data);
}
