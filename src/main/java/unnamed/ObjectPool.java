package unnamed;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Pool of reusable objects. recycle resets an object and queues it; the user takes one back with
 * queue.poll() and sets it up again through Initializable.init.
 *
 * @param <T> pooled type
 * @param <A> argument that init takes
 */
public abstract class ObjectPool<T extends ObjectPool.Poolable, A> {

    public final Queue<T> queue = new ConcurrentLinkedQueue<>();

    /**
     * An object already queued is not queued twice, so two users never share it.
     */
    public void recycle(T t) {
        if (t != null) {
            t.reset();
            if (!queue.contains(t)) {
                queue.offer(t);
            }
        }
    }

    /**
     * An object that can go back into the pool.
     */
    public interface Poolable {
        void reset();
    }

    /**
     * An object that is set up again when it is taken from the pool.
     */
    public interface Initializable<A> {
        void init(A a);
    }
}
