package unnamed;

import java.util.List;

/**
 * Progress of a batch download: the marks it starts with, then each finished file.
 */
public interface BatchDownloadProgressCallback {
    /**
     * The batch starts; localMarkList holds the marks of the files it downloads.
     */
    void OnStart(List<String> localMarkList);

    /**
     * One file finished: done of total, its local mark and the path it was saved to.
     */
    void OnProgress(int done, int total, String localMark, String filePath);
}
