/*
 * Reports an upload task's progress, result code and file paths along with its task type.
 */
package unnamed;

import java.util.List;

public interface ResultCallback5 {

    void onResult(int progress, int code, List<String> filePathList, CloudUploadTaskType uploadTaskType);
}
