/*
 * Classifies a mime type string by plain prefix or suffix tests; each test returns false for null
 * and none checks full type syntax.
 */
package unnamed;

/**
 * Mime type names and tests of the picture component.
 */
public class MimeTypes {

    public static final String GIF = "image/gif";

    public static boolean isImage(String mimeType) {
        return mimeType != null && mimeType.startsWith("image");
    }

    public static boolean isJPEG(String mimeType) {
        // A suffix test, so "image/jpeg" and "image/jpg" both match.
        return mimeType != null && (mimeType.endsWith("jpeg") || mimeType.endsWith("jpg"));
    }

    public static boolean isVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video");
    }
}
