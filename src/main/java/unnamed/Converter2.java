package unnamed;

/**
 * Converts an upstream into a source.
 */
public interface Converter2 {

    /**
     * Turns a non-null BaseObservable upstream into a non-null SourceSingle.
     */
    @NonNull2
    SourceSingle convert(@NonNull2 BaseObservable upstream);
}
