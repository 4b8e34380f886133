package unnamed;

import java.util.ArrayList;

/**
 * End of an upload task: whether it ran to its end, four lists of paths or URLs (their meaning is
 * set by each task), the task type and a message.
 */
public interface UploadCompletedCallback {
    void onCompleted(boolean completed, ArrayList<String> list1, ArrayList<String> list2, ArrayList<String> list3,
            ArrayList<String> list4, CloudUploadTaskType uploadTaskType, String message);
}
