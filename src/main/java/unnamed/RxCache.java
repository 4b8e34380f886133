/*
 * Concurrent map of cache entries in which every put goes through store. store numbers each entry
 * and files INSTALL entries under a prefixed key, which fetchInstall reads back; fetchInstall
 * ignores its keyType.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public class RxCache extends ConcurrentHashMap<String, CacheEntry> {

    public int updateCount;


    public enum CacheKeyType {
        INSTALL_TYPE,
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public CacheEntry put(String key, CacheEntry value) {
        // Routing put through store makes a null value return null, where ConcurrentHashMap would
        // throw.
        return store(key, value);
    }

    public CacheEntry fetchInstall(String key, CacheKeyType keyType) {
        return super.get("pre_hispace_install_" + key);
    }

    public CacheEntry store(String key, CacheEntry value) {
        if (null == value) {
            return null;
        }
        // Example: with the counter at 4, a new entry gets order 5; an order of -1 is left
        // unchanged.
        if (-1 != value.getOrder()) {
            value.setOrder(++updateCount);
        }
        if (value.getType() == TaskType.Kind.INSTALL) {
            // install entries are kept under a prefixed key
            key = "pre_hispace_install_" + key;
        }
        super.remove(key);
        return super.put(key, value);
    }
}
