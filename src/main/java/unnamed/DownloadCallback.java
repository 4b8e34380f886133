package unnamed;

import java.util.List;

/**
 * Result of a download request: the code, and the local marks that were asked for.
 */
public class DownloadCallback {

    public void onResult(int code) {
    }

    /**
     * Hands the result on to onComplete.
     */
    public void onResult(int code, List<String> localMarks) {
        onComplete(code, localMarks);
    }

    public void onComplete(int code, List<String> localMarks) {
    }
}
