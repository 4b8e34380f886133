/*
 * Adds a public AtomicLong counter, starting at zero, to a BaseCounter subclass.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

public class AtomicCounterHolder extends BaseCounter {

    public final AtomicLong counter = new AtomicLong();

}
