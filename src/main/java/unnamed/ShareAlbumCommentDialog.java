/*
 * Bottom sheet dialog that shows a paged list of album comments with pull-to-refresh and
 * load-more. It also holds a comment input capped at MAX_COMMENT_LENGTH characters and a
 * long-press menu to copy or delete a comment. The dialog loads nothing itself: refresh,
 * load-more, send, close and delete are forwarded to the CommentActionListener, and the caller
 * pushes each result back through showComments or removeComment. onCreate must have run before
 * those calls, because it creates the views and adapter they use. The comments list is kept in
 * step with the adapter, so an adapter position indexes the matching entry in comments.
 */
package unnamed;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.base_ui.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galmelix.iot.component.detail.R;
import com.galmelix.iot.component.detail.holder.ShareAlbumCommentHolder;
import com.galmelix.iot.component.detail.model.ShareAlbumCommentBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

public class ShareAlbumCommentDialog extends Dialog {
    public final Context context;
    /**
     * Upper bound in characters enforced by the input watcher; longer text is cut to this length.
     */
    public static final int MAX_COMMENT_LENGTH = 60;

    public TextView titleView;

    public SmartRefreshLayout refreshLayout;
    public RecyclerArrayAdapter<ShareAlbumCommentBean.CommentPage.CommentItemList> commentAdapter;
    /**
     * Mirror of the adapter's items. Every add, clear and remove is applied to both, so positions
     * given to the long-click listener index this list correctly.
     */
    public ArrayList<ShareAlbumCommentBean.CommentPage.CommentItemList> comments = new ArrayList<>();

    public EditText inputEditText;
    public ImageView sendButton;
    public ImageView closeButton;
    /**
     * Compared with the current user's id in the long-press menu; when they match, delete is
     * offered for any comment.
     */
    public int masterId;
    public CommentActionListener listener;

    public interface CommentActionListener {

        void onClose();

        void onSendComment(String comment);

        void onLoadMore();

        void onRefresh();

        void onDeleteComment(int itemId, int pos);
    }

    /**
     * Only stores its arguments; the views do not exist until onCreate runs.
     */
    public ShareAlbumCommentDialog(@NonNull Context context, int masterId, ShareAlbumCommentDialog.CommentActionListener listener) {
        super(context, R.style.component_detail_SheetDialogStyle);

        this.listener = listener;
        this.masterId = masterId;
        this.context = context;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.component_detail_album_comment_dialog_layout);
        setCanceledOnTouchOutside(true);
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Anchors the window to the bottom and sizes it to match the parent in both
            // directions.
            dialogWindow.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialogWindow.setAttributes(lp);
        }

        initViews();
        bindListeners();

    }

    private void initViews() {
        titleView = findViewById(R.id.tv_album_comment_title);
        refreshLayout = findViewById(R.id.refresh_album_comment_list);
        RecyclerView rcCommentList = findViewById(R.id.rc_comment_list);
        inputEditText = findViewById(R.id.et_comment_album);
        sendButton = findViewById(R.id.iv_send_album_comment);
        closeButton = findViewById(R.id.iv_close_comment_dialog);

        // Header and footer supply the refresh layout's pull-to-refresh and load-more indicators.
        refreshLayout.setRefreshHeader((RefreshHeader) new ClassicsHeader(getContext()));
        refreshLayout.setRefreshFooter((RefreshFooter) new ClassicsFooter(getContext()));

        rcCommentList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Every row is bound through ShareAlbumCommentHolder; the view type argument is ignored.
        commentAdapter = new RecyclerArrayAdapter<ShareAlbumCommentBean.CommentPage.CommentItemList>(getContext()) {
            @Override
            public BaseViewHolder<ShareAlbumCommentBean.CommentPage.CommentItemList> OnCreateViewHolder(ViewGroup viewGroup, int i) {
                return new ShareAlbumCommentHolder(viewGroup);
            }
        };


        rcCommentList.setAdapter(commentAdapter);
        // Tapping this view closes the dialog directly, without calling the listener's onClose.
        findViewById(R.id.view_dialog_empty_view).setOnClickListener(v -> dismiss());
    }

    private void showKeyboard(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * Applies one page of results: isRefresh true replaces the list and false appends to it. The
     * title is updated even when the page has no list. A missing page or list returns before the
     * refresh indicators are stopped.
     */
    public void showComments(ShareAlbumCommentBean shareData, boolean isRefresh) {
        if (shareData == null) {
            return;
        }
        if (TextUtils.isEmpty(shareData.getZumbeaInfo())) {
            titleView.setVisibility(View.INVISIBLE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(shareData.getZumbeaInfo());
        }
        if (shareData.getCommentPage() == null || shareData.getCommentPage().getList() == null) {
            return;
        }
        ArrayList<ShareAlbumCommentBean.CommentPage.CommentItemList> data = shareData.getCommentPage().getList();
        // Both indicators are stopped whichever gesture produced this page.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        if (data.size() > 0) {
            refreshLayout.setVisibility(View.VISIBLE);
            if (isRefresh) {
                commentAdapter.clear();
                comments.clear();
            }
            comments.addAll(data);
            commentAdapter.addAll(data);
        } else {
            // An empty load-more page tells the footer there is nothing more to load. An empty
            // refresh hides the list and raises the keyboard after a 100 ms delay.
            if (!isRefresh) {
                refreshLayout.setNoMoreData(true);
            } else {
                refreshLayout.setVisibility(View.GONE);
                new Handler().postDelayed(() -> showKeyboard(inputEditText), 100);
            }
        }
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * Removes from both lists at the same position to keep them aligned; pos must be a valid index
     * or ArrayList.remove throws.
     */
    public void removeComment(int pos) {
        comments.remove(pos);
        commentAdapter.remove(pos);
    }


    private void bindListeners() {
        // Both gestures only notify the listener; the indicators stop later, when showComments
        // receives the result.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (listener != null) listener.onLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (listener != null) listener.onRefresh();
            }
        });

        closeButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClose();
            }
        });

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Reads the whole field rather than the callback's arguments, so the checks apply
                // to the complete current text.
                Editable editable = inputEditText.getText();
                String text = editable.toString();
                int len = editable.length();
                // Empty text disables the send button and swaps its image; any other text enables
                // it.
                if (TextUtils.isEmpty(text)) {
                    sendButton.setImageResource(R.mipmap.component_detail_comment_disable);
                    sendButton.setEnabled(false);
                    return;
                } else {
                    sendButton.setImageResource(R.mipmap.component_detail_comment_enable);
                    sendButton.setEnabled(true);
                }

                // Example: a paste that makes the field 75 characters long keeps the first 60,
                // moves the cursor to the end and shows a toast. setText fires this watcher again,
                // but the shorter text no longer exceeds the limit, so it does not loop.
                if (len > MAX_COMMENT_LENGTH) {
                    text = text.substring(0, MAX_COMMENT_LENGTH);
                    inputEditText.setText(text);
                    editable = inputEditText.getText();

                    inputEditText.setSelection(editable.length());
                    ToastUtil2.showToast("最多输入60个字符");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Sends the trimmed text, hides the keyboard and clears the field. Clearing re-runs the
        // watcher, which also disables the button. With no listener a tap does nothing.
        sendButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSendComment(inputEditText.getText().toString().trim());
                ToastUtil2.hideKeyboard(inputEditText);
                inputEditText.setText("");
                //初始化图片
                sendButton.setImageResource(R.mipmap.component_detail_comment_disable);
                sendButton.setEnabled(false);
            }
        });

        commentAdapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(int i) {
                // A comment whose content is the deleted-comment placeholder text gets no menu.
                if (comments.get(i).getContent().equals("该评论已删除")) {
                    return false;
                }

                ActionSheetDialog sheetDialog = new ActionSheetDialog(getContext()).init();
                // Copy is always offered and puts the comment text on the clipboard as plain text.
                sheetDialog.addItem(getContext().getString(R.string.component_detail_copy), null, "#2e344b", which -> {// 获取剪贴板管理服务

                    ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);

                    ClipData clipData = ClipData.newPlainText(null, comments.get(i).getContent());
                    cm.setPrimaryClip(clipData);
                    ToastUtil2.showToast("复制成功!");

                });
                // Delete is added only when the current user wrote the comment or their id equals
                // masterId. The listener receives the comment id and its position, which
                // removeComment can later use.
                if (comments.get(i).getUid() == Integer.parseInt(DetailSession.getInstance().getUserId())
                        || masterId == Integer.parseInt(DetailSession.getInstance().getUserId())) {
                    sheetDialog.addItem(getContext().getString(R.string.component_detail_delete), null, "#f5587c", which -> {
                        if (listener != null)
                            listener.onDeleteComment(comments.get(i).getId(), i);
                    });
                }
                sheetDialog.show();
                // Returns false whether or not a menu was shown.
                return false;
            }
        });

    }

}
