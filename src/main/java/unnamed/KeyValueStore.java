/*
 * Abstracts a string-to-string store with single and bulk writes, reads and removal.
 */
package unnamed;

import java.util.Map;

public interface KeyValueStore {
    Map<String, String> getAll();
    void put(String key, String value);
    void putAll(Map<String, String> toAdd);
    void clear();
    String get(String key);
    void remove(String key);
}
