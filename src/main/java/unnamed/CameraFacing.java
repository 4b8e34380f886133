package unnamed;

/**
 * Which physical camera is meant: the rear or the front one.
 */
public enum CameraFacing {

    /**
     * Rear-facing camera.
     */
    BACK,

    /**
     * Front-facing camera.
     */
    FRONT;
}
