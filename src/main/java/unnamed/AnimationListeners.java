package unnamed;

/**
 * Listener types for the small view animations.
 */
public class AnimationListeners {

    public interface OnAnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }
}
