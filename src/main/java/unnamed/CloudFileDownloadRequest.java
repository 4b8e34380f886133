package unnamed;

/**
 * One file of a download batch: its local mark, address and task number, and the name and path
 * it is saved under.
 */
public class CloudFileDownloadRequest {

    public String localMark;
    public String url;
    public String fileName;
    public String filePath;
    public String title;
    public int taskIndex;

    public String getLocalMark() {
        return localMark;
    }

    public void setLocalMark(String localMark) {
        this.localMark = localMark;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Where the file was saved; null until the task has chosen it.
     */
    public String getPath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getTitle() {
        return title;
    }

    public int getTaskId() {
        return taskIndex;
    }

    public void setTaskIndex(int taskIndex) {
        this.taskIndex = taskIndex;
    }
}
