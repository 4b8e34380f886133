/*
 * Delivers frame messages for a GifDrawable2 on the main thread. It holds the drawable only
 * through a weak reference, so queued messages do not keep it alive. WHAT_INVALIDATE redraws the
 * drawable, and any other code is passed to each listener as the onAnimationCompleted argument.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler with weak reference to {@link GifDrawable2}
 */
public class GifFrameHandler extends Handler {

    public static final int WHAT_INVALIDATE = -1;

    public final WeakReference<GifDrawable2> drawableRef;

    public GifFrameHandler(GifDrawable2 drawable) {
        super(Looper.getMainLooper());
        drawableRef = new WeakReference<>(drawable);
    }

    @Override
    public void handleMessage(Message msg) {
        GifDrawable2 gifDrawable = drawableRef.get();
        // The drawable has been garbage-collected, so the message is dropped.
        if (gifDrawable == null) {
            return;
        }
        if (msg.what == WHAT_INVALIDATE) {
            gifDrawable.invalidateSelf();
        } else {
            // any other message code is passed on to the listeners
            for (GifListener gifListener : gifDrawable.listeners) {
                gifListener.onAnimationCompleted(msg.what);
            }
        }
    }
}
