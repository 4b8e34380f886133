/*
 * Declares a boolean request attempt that takes requested and batch counts, plus access to an
 * ItemQueue.
 */
package unnamed;

public interface BatchProducer {
    boolean tryRequest(long requested, long batch);
    ItemQueue getQueue();
}
