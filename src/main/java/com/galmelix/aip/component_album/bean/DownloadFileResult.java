package com.galmelix.aip.component_album.bean;

import java.util.ArrayList;
import java.util.List;

/** The files already downloaded to the phone: each file's path and the picture it came from. */
public class DownloadFileResult {
    public List<DownloadFile> downloadFiles = new ArrayList<>();

    public List<DownloadFile> getDownloadFiles() {
        return downloadFiles;
    }

    /** One downloaded file. */
    public static class DownloadFile {
        public String path;
        public String localMark;

        public String getPath() {
            return path;
        }

        public String getLocalMark() {
            return localMark;
        }

        @Override
        public String toString() {
            return localMark + "=" + path;
        }
    }
}
