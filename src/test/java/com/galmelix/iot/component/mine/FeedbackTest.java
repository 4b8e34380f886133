/*
 * Drives the feedback page the way the account page reaches it: each test logs in, opens the
 * account page by route, taps the feedback menu entry and builds the page from the intent that tap
 * started. One test attaches a photo and checks that the server stored the feedback with the
 * uploaded object's key. The other checks that blank text is refused and that a common question
 * opens its web page.
 */
package com.galmelix.iot.component.mine;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.iot.component.mine.ui.MineActivity;
import com.galmelix.iot.component.mine.ui.SuggestActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Feedback (J43) with a screenshot, its common questions (J3), empty feedback refused. */
public class FeedbackTest extends MineTestBase {

    private SuggestActivity feedbackPage(String phone) {
        login(phone);
        MineActivity mine = open(MineActivity.class, route("MineComponent", "MineActivity", null));
        ((GridView) mine.findViewById(R.id.home_item_grid_view)).performItemClick(null, MineActivity.MENU_FEEDBACK, 0);
        return open(SuggestActivity.class, next("SuggestActivity"));
    }

    @Test
    public void feedbackWithAScreenshotIsStoredWithThePicturesKey() throws Exception {
        // The photo has to exist before the page opens, so that the picker launched later finds
        // it.
        takePhoto("screen.jpg", 5);
        SuggestActivity suggest = feedbackPage("13800000061");
        RecyclerView pics = suggest.findViewById(R.id.rc_feed_back_item);
        // The picture list starts with the single add cell; once a photo is picked, a second cell
        // appears, hence the wait for 2.
        settle(() -> pics.getChildCount() == 1, 10);
        pics.getChildAt(0).findViewById(R.id.rl_start_add_feedback_pic).performClick();
        pickFirstPhoto(next("PictureSelectionFolderActivity"));
        settle(() -> pics.getChildCount() == 2, 15);
        ((TextView) suggest.findViewById(R.id.et_suggest)).setText("The upload button is hard to find");
        suggest.findViewById(R.id.btn_post).performClick();
        settle(suggest::isFinishing, 20);
        assertTrue(suggest.isFinishing());
        assertEquals(1, server.oss().keys().size());
        // The stored entry joins the phone, the text and the uploaded object's key with '|'. The
        // key is read back from the object store, so the check does not depend on how keys are
        // named.
        assertEquals("13800000061|The upload button is hard to find|" + server.oss().keys().get(0), server.mine().feedback().get(0));
    }

    @Test
    public void emptyFeedbackIsRefusedAndACommonQuestionOpensItsPage() {
        SuggestActivity suggest = feedbackPage("13800000062");
        TextView post = suggest.findViewById(R.id.btn_post);
        ((TextView) suggest.findViewById(R.id.et_suggest)).setText("   ");
        // Three spaces count as empty: the button is disabled, and a click still only shows the
        // not-allowed toast and sends nothing.
        assertFalse(post.isEnabled());
        post.performClick();
        assertEquals(suggest.getString(R.string.component_mine_suggest_not_allow_null), ShadowToast.getTextOfLatestToast());
        assertTrue(server.mine().feedback().isEmpty());

        RecyclerView questions = suggest.findViewById(R.id.rc_normal_issue);
        // The common questions load asynchronously. The first of the three opens the in-app web
        // page at help-1.html under the test server's base URL.
        settle(() -> questions.getAdapter().getItemCount() == 3, 10);
        questions.getChildAt(0).performClick();
        Intent web = next("WebViewActivity");
        assertEquals(server.baseUrl() + "/apk/help-1.html", web.getStringExtra("url"));
    }
}
