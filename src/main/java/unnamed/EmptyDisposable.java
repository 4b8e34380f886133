/*
 * Final subclass of BaseDisposable that adds no members of its own.
 */
package unnamed;

public final class EmptyDisposable extends BaseDisposable {
}
