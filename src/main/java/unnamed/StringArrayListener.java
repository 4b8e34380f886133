/*
 * Fixes Callback3 to String[] so callers can name that type directly.
 */
package unnamed;

public interface StringArrayListener extends Callback3<String[]> {

}
