/*
 * A final BaseCallback subclass that adds no members of its own.
 */
package unnamed;

public final class FallbackCallback extends BaseCallback {
}
