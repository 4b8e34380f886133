/*
 * Tests that share-album invitations from another account reach the invitee's message list and can
 * be answered there. A helper creates an album as the owner over the HTTP API and invites the
 * invitee's phone. Each test then logs in as the invitee, opens the list by route and clicks its
 * rows. Results are checked on screen and also by API calls made with the invitee's id and token.
 * The second test follows the unanswered-invitation count on the message home.
 */
package com.galmelix.iot.component.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.iot.component.mine.ui.MessageListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Shared-album invitations in the messages (J27): listed, accepted, declined, deleted, opened. */
public class ShareAlbumInviteTest extends MineTestBase {

    /**
     * Creates an album as the owner and invites the fixed phone 13800000112 to it, so that account
     * must exist before any call. Returns the album id read from the create answer; parseInt
     * throws if that id is not numeric.
     */
    private int sharedAlbumInvitingMe(String[] owner, String title) throws Exception {
        String id = value(call("POST", "albumManage", "{\"title\":\"" + title + "\",\"albumCategoryId\":\"7\"}", owner), "id");
        call("POST", "shareAlbum/invite", "{\"albumManageId\":" + id + ",\"refIdOrPhone\":\"13800000112\"}", owner);
        return Integer.parseInt(id);
    }

    private View row(RecyclerView rows, int position) {
        // findViewHolderForAdapterPosition returns null for a position that isn't bound, so the
        // row is scrolled to and the main looper run before the lookup.
        rows.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void invitationsFromASecondUserAreAcceptedDeclinedDeletedAndOpened() throws Exception {
        String[] grandma = otherPhone("13800000111");
        // The invitee's account is set up before invites name its phone; its credentials come
        // later from login.
        otherPhone("13800000112");
        int family = sharedAlbumInvitingMe(grandma, "Family");
        int work = sharedAlbumInvitingMe(grandma, "Work");
        sharedAlbumInvitingMe(grandma, "Trip");
        login("13800000112");
        // The invitee's id and token, used for direct API checks against what the screen did.
        String[] me = {unnamed.AgreementUrls.userId, unnamed.AgreementUrls.userToken};
        MessageListActivity page = open(MessageListActivity.class, route("MineComponent", "MessageListActivity",
                Collections.singletonMap("MESSAGE_TYPE", "message_type_share_album")));
        RecyclerView rows = page.findViewById(R.id.rc_message_diff_list);
        // One row per invite; the list loads asynchronously, so the test waits for all three rows
        // before asserting.
        settle(() -> rows.getAdapter().getItemCount() == 3, 10);
        assertEquals(3, rows.getAdapter().getItemCount());

        // Rows are newest first: Trip is 0, Work is 1 and Family is 2, so agreeing on row 2
        // accepts Family.
        row(rows, 2).findViewById(R.id.tv_album_msg_agree).performClick();
        // The answer buttons hide once the server has taken the answer, and that is the sign
        // waited on.
        settle(() -> row(rows, 2).findViewById(R.id.ll_album_msg_answer).getVisibility() == View.GONE, 10);
        assertEquals("0", value(call("GET", "shareAlbum/" + family + "/brief", null, me), "code"));
        row(rows, 1).findViewById(R.id.tv_album_msg_refuse).performClick();
        settle(() -> row(rows, 1).findViewById(R.id.ll_album_msg_answer).getVisibility() == View.GONE, 10);
        // After declining, the invitee can't read Work's brief, so its code is anything but "0".
        assertTrue(!"0".equals(value(call("GET", "shareAlbum/" + work + "/brief", null, me), "code")));
        row(rows, 0).findViewById(R.id.iv_album_msg_delete).performClick();
        settle(() -> rows.getAdapter().getItemCount() == 2, 10);
        // The deletion reached the server as well as the list: the invitee's messages total 2.
        assertTrue(call("GET", "shareAlbum/getMineMessage?pageNum=1&pageSize=10", null, me).contains("\"total\":2"));

        // With Trip deleted, Work moves to row 0 and Family to row 1, so this click opens Family.
        row(rows, 1).performClick();
        // A one-slot array lets the lambda store the intent it finds.
        Intent[] album = new Intent[1];
        settle(() -> (album[0] = next("ShareAlbumActivity")) != null, 10);
        assertEquals(family, album[0].getIntExtra("album_manage_id", -1));
    }

    @Test
    public void anInvitationIsCountedUntilItIsAnswered() throws Exception {
        String[] grandma = otherPhone("13800000111");
        otherPhone("13800000112");
        sharedAlbumInvitingMe(grandma, "Family");
        login("13800000112");
        TextView count = messageHome().findViewById(R.id.tv_msg_album_count);
        // Before the list is opened, the home shows a count of 1 for the single unanswered invite.
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("1", count.getText().toString());

        MessageListActivity page = open(MessageListActivity.class, route("MineComponent", "MessageListActivity",
                Collections.singletonMap("MESSAGE_TYPE", "message_type_share_album")));
        RecyclerView rows = page.findViewById(R.id.rc_message_diff_list);
        settle(() -> rows.getAdapter().getItemCount() == 1, 10);
        // Opening the list alone leaves the count at 1; only an answer clears it.
        assertEquals("1", ((TextView) messageHome().findViewById(R.id.tv_msg_album_count)).getText().toString());
        row(rows, 0).findViewById(R.id.tv_album_msg_agree).performClick();
        settle(() -> row(rows, 0).findViewById(R.id.ll_album_msg_answer).getVisibility() == View.GONE, 10);
        // Once the only invite is answered the count view hides, with no zero shown.
        assertEquals(View.GONE, messageHome().findViewById(R.id.tv_msg_album_count).getVisibility());
    }
}
