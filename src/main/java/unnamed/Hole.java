package unnamed;

import android.graphics.RectF;

/**
 * One hole of a guide overlay (DetailGuideView): its bounds on the screen, its shape (0 circle,
 * 1 rectangle, 2 oval) and, for a circle, its radius.
 */
public class Hole {
    public RectF bounds;
    public int shape;
    public float radius;

    public RectF getBounds() {
        return bounds;
    }

    public int getShape() {
        return shape;
    }

    public float getRadius() {
        return radius;
    }
}
