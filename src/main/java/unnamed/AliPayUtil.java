package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Hands a signed Alipay order string to the Alipay SDK (PayTask.payV2, off the main thread) and
 * reports its resultStatus to the callback on the main thread.
 */
public class AliPayUtil {

    private final Activity activity;
    private final AliPayCallback callback;

    public AliPayUtil(Activity activity, AliPayCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void pay(final String orderInfo) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
            handler.post(() -> report(result));
        }, "alipay").start();
    }

    private void report(Map<String, String> result) {
        String status = result.get("resultStatus");
        if ("9000".equals(status)) {
            callback.onSuccess(result.get("result"));
        } else if ("6001".equals(status)) {
            callback.onCancel();
        } else if ("8000".equals(status) || "6004".equals(status)) {
            callback.onProcessing();
        } else {
            callback.onFailure(result);
        }
    }
}
