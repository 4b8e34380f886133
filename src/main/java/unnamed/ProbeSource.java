/*
 * Implementers turn an int threshold and a long instant into a string and report whether they are
 * ready.
 */
package unnamed;

public interface ProbeSource {
    public String format(int thresholdMs, long stallInstantMs);
    public boolean isReady();
}
