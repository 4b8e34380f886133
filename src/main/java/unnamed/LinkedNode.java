/*
 * A singly linked node that holds a fixed value and a next link that can be set at most once, plus
 * a search over a chain by identity.
 */
package unnamed;

public final class LinkedNode<T> {

    public final T value;
    public LinkedNode<T> next;

    public LinkedNode(T value, LinkedNode<T> next) {
        this.value = value;
        this.next = next;
    }

    /**
     * Throws if a next node is already present, including one given to the constructor. Passing
     * null leaves the link open for a later call.
     */
    public void setNext(LinkedNode<T> next) {
        if (this.next != null) {
            throw new IllegalStateException();
        }
        this.next = next;
    }

    public LinkedNode<T> getNext() {
        return next;
    }

    public T getValue() {
        return value;
    }

    public static <ST> boolean containsValue(LinkedNode<ST> node, ST interceptor) {

        LinkedNode<ST> ele = node;
        while (ele != null) {
            // Uses == (identity), not equals, so an equal but distinct object is not found.
            if (ele.getValue() == interceptor) {
                return true;
            }
            ele = ele.getNext();
        }
        return false;
    }
}
