package unnamed;

/**
 * Callback3 fixed to String, adding no members of its own.
 */
public interface StringStore extends Callback3<String> {
}
