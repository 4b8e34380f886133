/*
 * Contract for converting an object to JSON and for fetching a named instance of a given class.
 */
package unnamed;

public interface ServiceLocator {
    String toJson(final Object value);

    <T> T get(final String name, final Class<T> type);

}
