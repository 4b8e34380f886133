package unnamed;

/**
 * Image loading engines ImageLoaderManager can be set up with.
 */
public class ImageEngines {
    public enum EngineType {
        GLIDE,
        PICASSO,
        FRESCO
    }
}
