package unnamed;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

/**
 * Outcome of one upload request: its result, or the client or service error.
 */
public interface ResultListener<T, R> {
    void onSuccess(T request, R result);

    void onFailure(T request, ClientException clientException, ServiceException serviceException);
}
