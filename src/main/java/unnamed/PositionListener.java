/*
 * Callback that receives a position as three float coordinates x, y and z.
 */
package unnamed;

/**
 * Position listener.
 */
public interface PositionListener {
    void onPositionChanged(float x, float y, float z);
}
