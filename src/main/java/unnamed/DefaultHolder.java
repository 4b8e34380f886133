/*
 * Concrete final subclass of ErrorSupport adding no members.
 */
package unnamed;

public final class DefaultHolder extends ErrorSupport {
}
