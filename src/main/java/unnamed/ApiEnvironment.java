package unnamed;

/**
 * Marker type that keys the index component's HttpEngine instance (HttpEngine.getInstance(ApiEnvironment.class)).
 */
public interface ApiEnvironment {
}
