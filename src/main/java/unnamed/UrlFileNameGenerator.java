package unnamed;

import android.text.TextUtils;

/**
 * Builds a file name from the url, keeping an extension of at most four characters.
 */
public class UrlFileNameGenerator implements StringMapper {

    public static final int MAX_EXTENSION_LENGTH = 4;

    @Override
    public String map(String url) {
        String extension = extractExtension(url);
        String name = UrlUtils.toName(url);
        // With no extension, the bare name is returned.
        return TextUtils.isEmpty(extension) ? name : name + "." + extension;
    }

    private String extractExtension(String url) {
        int dotIndex = url.lastIndexOf('.');
        int slashIndex = url.lastIndexOf('/');
        // An extension is kept only if the last dot comes after the last slash with at most four
        // characters following it. "a/b.mp4" gives "mp4"; "a/b.html5x" gives "".
        return dotIndex != -1 && dotIndex > slashIndex && dotIndex + 2 + MAX_EXTENSION_LENGTH > url.length() ?
                url.substring(dotIndex + 1, url.length()) : "";
    }
}
