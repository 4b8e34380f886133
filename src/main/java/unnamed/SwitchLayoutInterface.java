package unnamed;

import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * The viewer's swipe layout as seen by its pages: they hand it their touches first.
 */
public interface SwitchLayoutInterface {
    void drawOverlay(Canvas canvas);

    /**
     * Returns true when the layout takes the event.
     */
    boolean handleTouch(MotionEvent event);

    void onOverlaySize(int w, int h);

    void onOverlayTouch(MotionEvent e);
}
