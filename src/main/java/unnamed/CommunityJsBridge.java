package unnamed;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.galmelix.iot.component.community.ui.TopicDetailActivity;
import com.galmelix.iot.component.community.ui.ZoneDetailActivity;

/**
 * Methods the community's web pages call as "android": open a zone or a topic, or close the page.
 * Calls arrive on a web view thread, so each one runs on the activity's main thread.
 */
public class CommunityJsBridge {

    public Activity activity;

    public CommunityJsBridge(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void openZoneDetail(final String zoneId) {
        activity.runOnUiThread(() -> ZoneDetailActivity.start(activity, zoneId, -1));
    }

    @JavascriptInterface
    public void openTopicDetail(final String topicId) {
        activity.runOnUiThread(() -> TopicDetailActivity.start(activity, topicId, -1, false));
    }

    @JavascriptInterface
    public void close() {
        activity.runOnUiThread(activity::finish);
    }
}
