package unnamed;

/** MIME types the media queries filter on. */
public class MediaConstants {
    public static final String GIF = "image/gif";
}
