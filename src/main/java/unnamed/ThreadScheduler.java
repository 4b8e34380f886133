/*
 * Declares a final BaseScheduler subclass that adds no members of its own.
 */
package unnamed;

public final class ThreadScheduler extends BaseScheduler {

}
