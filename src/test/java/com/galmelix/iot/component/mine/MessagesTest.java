/*
 * Checks the message home and the lists it leads to against the test server. Push messages and
 * comments are seeded on the server, while follows and likes are sent by a second user over raw
 * HTTP; the tests then read the counts and rows the page shows. The badge tests share one path
 * through countedUntilSeen: open the message home and see a badge of 1, tap its tile, open the
 * page it started, wait for the badge to hide, then check that a freshly opened home hides it too.
 */
package com.galmelix.iot.component.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.iot.component.community.ui.BeZanActivity;
import com.galmelix.iot.component.community.ui.UserRelationActivity;
import com.galmelix.iot.component.mine.ui.MessageHomeActivity;
import com.galmelix.iot.component.mine.ui.MessageListActivity;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;

import org.junit.Test;

import unnamed.AgreementUrls;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** Messages (J42): the message home with its unread counts and push messages, the comment list. */
public class MessagesTest extends MineTestBase {

    @Test
    public void pushMessagesAreReadAndCommentsOnMyPostsAreListed() {
        login("13800000051");
        server.mine().pushMessage("13800000051", "Photo week", "Share your best photo", 4, 0);
        // The comment targets the logged-in user's id, so the comment tile counts 1 and the
        // comment list later holds exactly this row.
        server.mine().commentPosted(AgreementUrls.userId, 77, 501, "Lovely picture!", "10000099", "Uncle", "", "");
        MessageHomeActivity home = open(MessageHomeActivity.class, route("MineComponent", "MessageHomeActivity", null));
        RecyclerView list = home.findViewById(R.id.recycler_home_msg_list);
        // Two rows are expected although only one push message was seeded, and the push message is
        // the first of them.
        settle(() -> list.getAdapter().getItemCount() == 2, 10);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Photo week", ((TextView) list.getChildAt(0).findViewById(R.id.tv_home_msg_item_title)).getText().toString());
        TextView comments = home.findViewById(R.id.tv_msg_comment_count);
        assertEquals("1", comments.getText().toString());
        // With no album message, that count is hidden rather than shown as 0.
        assertEquals(View.GONE, home.findViewById(R.id.tv_msg_album_count).getVisibility());
        list.getChildAt(0).performClick();
        // messageState returns an int array. Its first entry turns 1 after the row is tapped, and
        // its second after the exit_push_message event below; both are read from the server.
        settle(() -> server.mine().messageState("13800000051", 2)[0] == 1, 10);
        // The event is posted straight on the bus, and the test then waits for the second entry to
        // change.
        BRouterMessageBus.get("exit_push_message").post("exit_push_message");
        settle(() -> server.mine().messageState("13800000051", 2)[1] == 1, 10);
        assertArrayEquals(new int[]{1, 1}, server.mine().messageState("13800000051", 2));

        home.findViewById(R.id.fl_message_comments).performClick();
        Intent intent = next("MessageListActivity");
        assertEquals("message_type_comment", intent.getStringExtra("MESSAGE_TYPE"));
        MessageListActivity commentsPage = open(MessageListActivity.class, intent);
        RecyclerView rows = commentsPage.findViewById(R.id.rc_message_diff_list);
        settle(() -> rows.getChildCount() == 1, 10);
        assertEquals("Lovely picture!", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_comment_content)).getText().toString());
        // Opening the comment list hides the comment badge on the home page that is still open,
        // with no reload.
        assertEquals(View.GONE, comments.getVisibility());
    }

    /** Logs in as the author of a post, which a second user then reads: {uId, uToken}. */
    private String[] authorOfAPost(String phone) throws Exception {
        login(phone);
        // Copies the session that login stored, so later raw calls can act as this user.
        String[] me = {AgreementUrls.userId, AgreementUrls.userToken};
        // Creating a post gives the like test something to like; the fan test only needs the
        // author to exist.
        call("POST", "article", "{\"content\":\"My garden\"}", me);
        return me;
    }

    /** The message home counts 1 on the tile until the page the tile opens has been seen. */
    private void countedUntilSeen(int count, int tile, Class<? extends Activity> page) {
        MessageHomeActivity home = messageHome();
        TextView badge = home.findViewById(count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        home.findViewById(tile).performClick();
        // The class's simple name must match the intent the tile started, otherwise next returns
        // null and the page cannot be built.
        open(page, next(page.getSimpleName()));
        // The badge on the still-open home hides first; the fresh home opened below confirms the
        // seen state came from the server, not just the old view.
        settle(() -> badge.getVisibility() == View.GONE, 10);
        assertEquals(View.GONE, messageHome().findViewById(count).getVisibility());
    }

    @Test
    public void aNewFanIsCountedUntilTheFansListHasBeenSeen() throws Exception {
        // otherPhone logs in over HTTP only, so the app's own session still belongs to the author
        // logged in next.
        String[] fan = otherPhone("13800000052");
        String[] me = authorOfAPost("13800000051");
        call("POST", "follow/member/" + me[0], null, fan);
        countedUntilSeen(R.id.tv_msg_fans_count, R.id.fl_message_fans, UserRelationActivity.class);
    }

    @Test
    public void aLikeOnMyPostIsCountedUntilTheLikesListHasBeenSeen() throws Exception {
        String[] reader = otherPhone("13800000052");
        String[] me = authorOfAPost("13800000051");
        // The post id is the last path segment of a shareUrl in the author's article list;
        // replaceAll drops everything up to the last slash, so for example .../share/42 gives 42.
        String post = value(call("GET", "article/mine", null, me), "shareUrl").replaceAll(".*/", "");
        call("POST", "zumbea/article/" + post, null, reader);
        countedUntilSeen(R.id.tv_msg_liked_count, R.id.fl_message_liked, BeZanActivity.class);
    }
}
