/*
 * Holds the reply to a push request: a nested complete block telling whether the push finished and
 * listing the URLs that succeeded. Unknown JSON fields are ignored when it is read.
 */
package com.galmelix.iot.component.wallpaper.model.response;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PushResult {

    public CompleteResult complete;

    public CompleteResult getComplete() {
        return complete;
    }

    public void setComplete(CompleteResult complete) {
        this.complete = complete;
    }

    public class CompleteResult {
        public boolean isCompleted;
        public List<String> successfulUrls;

        public List<String> getSuccessfulUrls() {
            return successfulUrls;
        }

        public void setSuccessfulUrls(List<String> successfulUrls) {
            this.successfulUrls = successfulUrls;
        }

        /**
         * The flag's accessors are named getCompleted and setCompleted, so bean tools see a
         * property called completed while the field is named isCompleted.
         */
        public boolean getCompleted() {
            return isCompleted;
        }

        public void setCompleted(boolean completed) {
            isCompleted = completed;
        }
    }
}
