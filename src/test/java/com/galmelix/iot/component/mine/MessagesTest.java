package com.galmelix.iot.component.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
        server.mine().commentPosted(AgreementUrls.userId, 77, 501, "Lovely picture!", "10000099", "Uncle", "", "");
        MessageHomeActivity home = open(MessageHomeActivity.class, route("MineComponent", "MessageHomeActivity", null));
        RecyclerView list = home.findViewById(R.id.recycler_home_msg_list);
        settle(() -> list.getAdapter().getItemCount() == 2, 10);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Photo week", ((TextView) list.getChildAt(0).findViewById(R.id.tv_home_msg_item_title)).getText().toString());
        TextView comments = home.findViewById(R.id.tv_msg_comment_count);
        assertEquals("1", comments.getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.tv_msg_album_count).getVisibility());
        list.getChildAt(0).performClick();
        settle(() -> server.mine().messageState("13800000051", 2)[0] == 1, 10);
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
        assertEquals(View.GONE, comments.getVisibility());
    }
}
