/*
 * Callback reporting a batch's success flag, its successful, failed and skipped files, plus custom
 * data.
 */
package unnamed;

import java.util.ArrayList;

public interface BatchCompleteListener {
    void OnComplete(boolean success, ArrayList<String> successFiles, ArrayList<String> failedFiles, ArrayList<String> skipFiles, String customData);
}
