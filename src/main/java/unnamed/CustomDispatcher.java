package unnamed;

/**
 * Custom dispatcher that BCenter.setCustomDispatcher hands to MessageDispatcher, for CUSTOM action types.
 */
public interface CustomDispatcher {
}
