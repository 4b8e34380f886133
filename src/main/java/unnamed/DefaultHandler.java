package unnamed;

/**
 * What MessageDispatcher.dispatchMessage returns for a message whose action type is neither PAGE nor
 * SERVICE: such a message is not handled here.
 */
public class DefaultHandler {
}
