/*
 * Declares only an empty nested marker interface with no members.
 */
package unnamed;

public interface Downloads {
    interface Marker2
    {
    }
}
