package com.galmelix.iot.update_version;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 把请求参数和文件转成 multipart 的 RequestBody
 */
public class Utils {

    public static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");
    public static final MediaType FILE = MediaType.parse("application/octet-stream");

    /**
     * 每个参数一个文本 part
     */
    public static Map<String, RequestBody> generateRequestBody(Map<String, String> requestParams) {
        Map<String, RequestBody> parts = new HashMap<>();
        if (requestParams != null) {
            for (Map.Entry<String, String> entry : requestParams.entrySet()) {
                String value = entry.getValue() == null ? "" : entry.getValue();
                parts.put(entry.getKey(), RequestBody.create(TEXT, value));
            }
        }
        return parts;
    }

    /**
     * apk 文件 part "file" 和更新说明 part "changeLog"
     */
    public static Map<String, RequestBody> generateRequestBody(String filePath, String changeLog) {
        Map<String, RequestBody> parts = new HashMap<>();
        File file = new File(filePath);
        // The part name carries the file name, so the server sees an uploaded file.
        parts.put("file\"; filename=\"" + file.getName(), RequestBody.create(FILE, file));
        parts.put("changeLog", RequestBody.create(TEXT, changeLog == null ? "" : changeLog));
        return parts;
    }
}
