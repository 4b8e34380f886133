/*
 * Callback for upload results and status updates, keyed by an id.
 */
package unnamed;

public interface TransferListener {

    void onUploadResult(int success, String filePath, String url, String id, int rsVersion ,String jsonResult);

    void onStatus(int rs, String id, String data);
}
