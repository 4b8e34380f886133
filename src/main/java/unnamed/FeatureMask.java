package unnamed;

public interface FeatureMask {
    boolean enabledByDefault();

    /**
     * True when this feature is switched on in the given features bit set.
     */
    boolean enabledIn(int features);

    /**
     * @return bit mask of this feature
     */
    int getMask();
}
