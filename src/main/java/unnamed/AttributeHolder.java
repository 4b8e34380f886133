/*
 * Reads and sets values by DependencyKey, attaches keys, and matches against another holder.
 */
package unnamed;

public interface AttributeHolder {

    Object get(DependencyKeys.DependencyKey key);

    AttributeHolder attach(Object key);

    void set(DependencyKeys.DependencyKey key, Object value);

    boolean matches(AttributeHolder holder);
}
