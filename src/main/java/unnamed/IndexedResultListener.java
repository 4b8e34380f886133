/*
 * Callback that receives a result item paired with an int start index.
 */
package unnamed;

public interface IndexedResultListener {
    void onResult(int startIndex, ResultItem result);
}
