package unnamed;

/**
 * Decoded content of a bus request as a service receives it; ServerMessage is the one kind.
 */
public interface MessageData {
}
