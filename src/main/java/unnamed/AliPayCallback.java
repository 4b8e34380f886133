package unnamed;

/**
 * Result of one Alipay payment as AliPayUtil reports it, on the main thread.
 */
public interface AliPayCallback {
    /**
     * Paid (Alipay status 9000); aliPayInfo is Alipay's result string.
     */
    void onSuccess(String aliPayInfo);

    /**
     * The user left the payment (status 6001).
     */
    void onCancel();

    /**
     * Not paid; e is Alipay's result map.
     */
    void onFailure(Object e);

    /**
     * Payment still being processed (status 8000 or 6004).
     */
    void onProcessing();
}
