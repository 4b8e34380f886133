package unnamed;

import android.view.View;

/**
 * Turns a drop-down arrow: up while its list is open, back down when it closes.
 */
public class ArrowAnimUtil {

    /**
     * down true turns the arrow back to its resting, downward position; false turns it half a
     * turn, to point up.
     */
    public static void rotate(View arrow, boolean down) {
        arrow.animate().rotation(down ? 0f : 180f).setDuration(200).start();
    }
}
