package unnamed;

/**
 * One call to a bus service, as the router and the bus client hold it; ServiceCall is the one kind.
 */
public interface BusCall {
}
