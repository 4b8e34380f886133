/*
 * Marker interface: a Runnable under its own type, adding no methods.
 */
package unnamed;

public interface Task extends Runnable {
}
