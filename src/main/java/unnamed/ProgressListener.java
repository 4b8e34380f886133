/*
 * Receives upload progress for an item as bytes sent so far and total bytes.
 */
package unnamed;

public interface ProgressListener<T> {
    void onProgress(T item, long uploadedBytes, long totalBytes);
}
