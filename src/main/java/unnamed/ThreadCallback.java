/*
 * Narrows Callback3 to the Thread type and adds no methods.
 */
package unnamed;

public interface ThreadCallback extends Callback3<Thread> {
}
