package unnamed;

/**
 * Custom dispatcher that BCenter.setCustomDispatcher hands to BCenter2, for CUSTOM action types.
 */
public interface Callback2 {
}
