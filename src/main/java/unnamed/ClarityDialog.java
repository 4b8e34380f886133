package unnamed;

/**
 * Clarity (video quality) choice of the player. Controllers implement its listener to hear
 * whether the user changed the clarity.
 */
public class ClarityDialog {

    public interface ClarityListener {
        /**
         * The user picked the clarity at this index.
         */
        void onClarityChanged(int clarityIndex);

        /**
         * The choice was left without a change.
         */
        void onClarityNotChanged();
    }
}
