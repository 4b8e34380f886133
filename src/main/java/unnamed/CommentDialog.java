/*
 * Lets the user type a comment and send it from a sheet at the bottom of the screen. The
 * constructor inflates the layout, sets a reply hint, wires the send button and places the window.
 * On a tap, submit checks the text, picks comment or reply mode from replyUserId, disables the
 * button and sends a SubmitCommentApi through CommunityHttpClient. On success the text is cleared,
 * a bus event is posted and the dialog closes. onAfter enables the button again.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galmelix.iot.component.community.R;
import com.galmelix.iot.component.community.base.CommunityHttpResult;
import com.galmelix.iot.component.community.base.ComponentCommunityBaseModel;
import com.galmelix.iot.component.community.http.api.SubmitCommentApi;
import com.galmelix.iot.component.community.model.bus.ZoneCommentBusBean;
import com.galmelix.iot.component.community.model.request.SubmitCommentRequestBean;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;

/**
 * Bottom input sheet for writing a comment. Without a reply user it comments on the zone refId
 * and posts "zone_comment"; with one it answers the comment refId and posts "comment_reply". Both
 * events carry refId in zoneId and the caller's list position.
 */
public class CommentDialog extends Dialog {

    /**
     * Holds a zone id in comment mode and a comment id in reply mode; the same value also goes to
     * the bus event's zoneId.
     */
    public String refId;
    public String replyUserId;
    public int pos;
    public EditText contentEdit;
    public TextView sendView;

    public CommentDialog(@NonNull Context context, String refId, String replyUserId, String replyName, int pos) {
        super(context);
        this.refId = refId;
        this.replyUserId = replyUserId;
        this.pos = pos;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.component_community_dialog_comment);
        contentEdit = findViewById(R.id.commentEdt);
        sendView = findViewById(R.id.sendTv);
        // The reply hint is set only when replyName is non-empty; otherwise the layout's own hint
        // stays.
        if (!TextUtils.isEmpty(replyName)) {
            contentEdit.setHint(context.getString(R.string.component_community_reply_hint, replyName));
        }
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        Window window = getWindow();
        // Bottom gravity with full width and wrapped height makes the window a sheet along the
        // screen's lower edge.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public static CommentDialog create(Context context, String refId, String replyUserId, String replyName, int pos) {
        return new CommentDialog(context, refId, replyUserId, replyName, pos);
    }

    /**
     * The text typed so far; empty after a successful send.
     */
    public String getContent() {
        return contentEdit.getText().toString();
    }

    private void submit() {
        // The text is trimmed, so input made only of spaces sends nothing and the dialog stays
        // open.
        String content = getContent().trim();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Only replyUserId decides the mode; replyName changes just the hint. For example,
        // replyUserId "" with replyName "Ann" still comments on the zone.
        final boolean isReply = !TextUtils.isEmpty(replyUserId);
        // Disabled until the request ends, so one tap sends one comment.
        sendView.setEnabled(false);
        // Only refId and the content go into the request body; the type is passed to the API.
        SubmitCommentRequestBean requestBean = new SubmitCommentRequestBean();
        requestBean.setRefId(refId);
        requestBean.setContent(content);
        SubmitCommentApi api = new SubmitCommentApi(requestBean, isReply ? SubmitCommentApi.TYPE_COMMENT : SubmitCommentApi.TYPE_ZONE);
        CommunityHttpClient.getInstance().doHttpRequest(api, new LoginRedirectListener<CommunityHttpResult<ComponentCommunityBaseModel>>() {
            @Override
            public void onSuccess(CommunityHttpResult<ComponentCommunityBaseModel> result, String method) {
                // The text is cleared before dismissing, so showing this instance again starts
                // empty.
                contentEdit.setText("");
                ZoneCommentBusBean busBean = new ZoneCommentBusBean();
                busBean.setZoneId(refId);
                busBean.setPos(pos);
                busBean.setType(isReply ? SubmitCommentApi.TYPE_COMMENT : SubmitCommentApi.TYPE_ZONE);
                // The event name and the type set above both come from the same isReply flag, so
                // they always match.
                BRouterMessageBus.get(isReply ? "comment_reply" : "zone_comment", ZoneCommentBusBean.class).post(busBean);
                dismiss();
            }

            @Override
            public void onFailed(CommunityHttpResult<ComponentCommunityBaseModel> result, String method) {
                // On failure the dialog stays open and the typed text is kept, so the user can
                // send again.
                ToastUtil2.show(result.getMsg());
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The button is enabled again here, so a failed send can be retried.
                sendView.setEnabled(true);
            }
        });
    }
}
