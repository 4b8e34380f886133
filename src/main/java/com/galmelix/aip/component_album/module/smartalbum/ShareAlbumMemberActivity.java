/*
 * Lists the members of one shared album in a pull-to-refresh list and lets the album master remove
 * ordinary members. initData reads the album's manage id and master id from the launching intent
 * and requests page 1. Refresh and load-more change pageNum and request again, and each page that
 * arrives goes through showMembers into members and the adapter. Tapping a removable row opens
 * DeleteMemberDialog, whose callback reaches this activity through the static removeMember and
 * then deleteMember. The master id sits in a static field so the static MemberViewHolder can read
 * it, so whichever instance ran initData last sets the value every holder reads.
 */
package com.galmelix.aip.component_album.module.smartalbum;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.aip.component_album.activity.BaseAlbumActivity;
import com.galmelix.aip.component_album.http.Common;
import com.galmelix.aip.component_album.http.Resource;
import com.galmelix.aip.component_album.http.bean.ShareAlbumBriefBean;
import com.galmelix.aip.component_album.http.bean.ShareMemberListBean;
import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.base_ui.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galmelix.iot.component_album.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

import unnamed.ConfirmDeleteCallback;
import unnamed.DeleteMemberDialog;
import unnamed.ImageLoaderManager;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import unnamed.RemoveMemberCallback;
import unnamed.ToastUtil2;

public class ShareAlbumMemberActivity extends BaseAlbumActivity implements View.OnClickListener {
    public SmartRefreshLayout refreshLayout;
    public RecyclerView memberList;
    /**
     * The page to request next. It starts at 1, is raised before each load-more request and is
     * lowered again when that request fails or errors.
     */
    public int pageNum = 1;
    /**
     * Set in initData from the intent, and -1 when the extra is missing. Used both for the member
     * list request and for member removal.
     */
    public int manageId;
    /**
     * Collects every member received since the last refresh, and onRefresh empties it. The rows on
     * screen come from the adapter's own list, which is cleared separately.
     */
    public List<ShareAlbumBriefBean.ShareAlbumUser> members = new ArrayList<>();
    public RecyclerArrayAdapter<ShareAlbumBriefBean.ShareAlbumUser> adapter;
    /**
     * Static so the static view holder can read it through getAlbumMasterId. Each initData
     * overwrites it, and it is -1 if the extra is absent.
     */
    public static int albumMasterId;
    public static final String ALBUM_MANAGE_ID_KEY = "album_manage_id";
    public static final String ALBUM_MASTER_ID_KEY = "album_master_id";

    public static int getAlbumMasterId() {
        return albumMasterId;
    }

    // Static hook used by the removal confirmation
    public static void removeMember(ShareAlbumMemberActivity activity, int userId, int clearType, int position) {
        activity.deleteMember(userId, clearType, position);
    }

    /**
     * The two extras are read back under the same keys in initData.
     */
    public static Intent createIntent(Context context, int manageId, int masterId) {
        Intent intent = new Intent(context, ShareAlbumMemberActivity.class);
        intent.putExtra(ALBUM_MANAGE_ID_KEY, manageId);
        intent.putExtra(ALBUM_MASTER_ID_KEY, masterId);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.component_album_activity_member_list;
    }

    @Override
    public void initView() {
        memberList = findViewById(R.id.rc_share_album_member_list);
        refreshLayout = findViewById(R.id.smart_refresh_member_list);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(R.string.component_album_share_member_list);
        View mVStatusBar = findViewById(R.id.view_album_member_view);
        setStatusViewColor(mVStatusBar, R.color.component_album_white);
        findViewById(R.id.img_more).setVisibility(View.INVISIBLE);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getApplicationContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getApplicationContext()));
        bindListeners();
    }

    private void bindListeners() {
        findViewById(R.id.rl_back).setOnClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request so that loadMembers asks for the next page. If that
                // page fails, the callback lowers pageNum again: a failed page 3 leaves pageNum at
                // 2, so the next pull asks for page 3 again.
                pageNum++;
                loadMembers(manageId);
                // The footer closes as soon as the request is started, not when its result
                // arrives, because loadMembers only registers an observer and returns.
                ShareAlbumMemberActivity.this.refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Back to page 1 with an empty members list. The adapter's rows are only cleared
                // in showMembers, once page 1 arrives with data.
                pageNum = 1;
                members.clear();
                loadMembers(manageId);
                ShareAlbumMemberActivity.this.refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void initData() {
        manageId = getIntent().getIntExtra(ALBUM_MANAGE_ID_KEY, -1);
        albumMasterId = getIntent().getIntExtra(ALBUM_MASTER_ID_KEY, -1);
        loadMembers(manageId);
    }

    private void loadMembers(int manageId) {
        // ViewModelProviders.of(this) gives back the same activity-scoped ViewModel on each call.
        // Each getMembers call returns a LiveData that gets its own observer, tied to this
        // activity's lifecycle. Pages hold 20 members.
        ShareDetailViewModel viewModel = ViewModelProviders.of(this).get(ShareDetailViewModel.class);
        viewModel.getMembers(manageId, pageNum, 20)
                .observe(this, new Observer<Resource<ShareMemberListBean>>() {
                    @Override
                    public void onChanged(Resource<ShareMemberListBean> shareMemberListBeanResource) {
                        shareMemberListBeanResource.handle(new BaseAlbumActivity.ResourceToastCallback<ShareMemberListBean>() {
                            @Override
                            public void onSuccess(ShareMemberListBean data) {
                                showMembers(data);
                            }

                            @Override
                            public void onFailure(String message) {
                                super.onFailure(message);
                                // Undoes the increment made by onLoadMore so the failed page can
                                // be requested again. Page 1 is never lowered to 0.
                                if (pageNum > 1) {
                                    pageNum--;
                                }
                                ToastUtil2.show(message);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // Same rollback as in onFailure. No toast is shown here beyond
                                // whatever the base callback does.
                                if (pageNum > 1) {
                                    pageNum--;
                                }
                            }

                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                            }
                        });
                    }
                });
    }

    /**
     * A non-empty page is appended to members and to the adapter, which is created once. Page 1
     * replaces the rows shown before. An empty page only marks that there
     * is no more data. data.getList() must not be null.
     */
    private void showMembers(ShareMemberListBean data) {
        if (data.getList().size() > 0) {
            members.addAll(data.getList());
            // The adapter and layout manager are created on the first non-empty page only. If the
            // first page is empty, no adapter is ever attached and the list stays blank.
            if (adapter == null) {
                adapter = new RecyclerArrayAdapter<ShareAlbumBriefBean.ShareAlbumUser>(getApplicationContext()) {
                    @Override
                    public BaseViewHolder OnCreateViewHolder(ViewGroup viewGroup, int viewType) {
                        // Every row gets the activity's single removeListener.
                        return new MemberViewHolder(viewGroup, removeListener);
                    }
                };
                LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                layoutManager.setOrientation(RecyclerView.VERTICAL);
                memberList.setLayoutManager(layoutManager);
                memberList.setHasFixedSize(true);
                memberList.setAdapter(adapter);
            }
            if (pageNum == 1) {
                adapter.clear();
            }
            adapter.addAll(data.getList());
        } else {
            refreshLayout.setNoMoreData(true);
        }
    }

    /**
     * As a field initializer it exists from construction onward, so it is ready before showMembers
     * hands it to view holders. The dialog is shown first and then given a ConfirmDeleteCallback
     * carrying this activity, the member's user id and the row position.
     */
    public MemberViewHolder.OnMemberRemoveListener removeListener = (userId, position) -> {
        DeleteMemberDialog deleteMemberDialog = new DeleteMemberDialog(this);
        deleteMemberDialog.show();
        deleteMemberDialog.setCallback(new ConfirmDeleteCallback(this, userId, position));
    };

    /**
     * Asks the ViewModel to remove userId from the album identified by manageId, using the given
     * clearType. RemoveMemberCallback receives this activity and the row position along with the
     * result.
     */
    private void deleteMember(int userId, int clearType, int position) {
        ShareDetailViewModel viewModel = ViewModelProviders.of(this).get(ShareDetailViewModel.class);
        viewModel.removeMember(manageId, userId, clearType).observe(this, objectResource -> {
            objectResource.handle(new RemoveMemberCallback(this, position));
        });
    }

    @Override
    public void onClick(View view) {
        // Only the back button is registered with this listener, in bindListeners.
        if (view.getId() == R.id.rl_back) {
            finish();
        }
    }

    /**
     * Binds one member row: avatar, VIP badge, nickname, and a role label that either names the
     * owner or offers removal.
     */
    public static class MemberViewHolder extends BaseViewHolder<ShareAlbumBriefBean.ShareAlbumUser> {
        public ImageView headIcon;
        public ImageView vipIcon;
        public TextView nickText;
        public TextView roleText;
        public OnMemberRemoveListener listener;
        /**
         * Captured from the inflated layout before any row recolors the label. Owner rows use it
         * to restore the original color when the holder is reused after showing a colored label.
         */
        private ColorStateList defaultRoleColors;

        public interface OnMemberRemoveListener {
            void onRemove(int userId, int position);
        }

        public MemberViewHolder(ViewGroup parent, OnMemberRemoveListener listener) {
            super(parent, R.layout.component_album_share_album_member_item_layout);
            this.listener = listener;
            headIcon = (ImageView) this.$(R.id.iv_member_list_head_icon);
            this.nickText = (TextView) this.$(R.id.tv_album_member_nick);
            this.roleText = (TextView) this.$(R.id.tv_album_member_role);
            this.defaultRoleColors = roleText.getTextColors();
            this.vipIcon = (ImageView) this.$(R.id.iv_member_list_vip);
        }

        @Override
        public void setData(ShareAlbumBriefBean.ShareAlbumUser data) {
            super.setData(data);
            ImageLoaderManager.getInstance().load(data.userImage).placeholder(R.drawable.component_album_user_default_icon).into(headIcon);
            if (data.isVip) {
                vipIcon.setVisibility(View.VISIBLE);
            } else {
                vipIcon.setVisibility(View.GONE);
            }
            nickText.setText(data.userNick);
            // masterLevel 9 marks the owner, who gets the owner label in the default color. Every
            // other level gets the delete label in the accent color.
            if (data.masterLevel == 9) {
                roleText.setText(R.string.component_album_share_album_owner);
                roleText.setTextColor(defaultRoleColors);
            } else {
                roleText.setText(R.string.component_album_delete_member);
                roleText.setTextColor(getContext().getResources().getColor(R.color.component_album_colorAccent));
            }

            // Only the album master may remove members
            if (getAlbumMasterId() != Integer.parseInt(Common.U_ID)) {
                // For a viewer who is not the master, gray overrides whichever color was set
                // above, and no click listener is attached.
                roleText.setTextColor(getContext().getResources().getColor(R.color.component_album_Gray));
            } else {
                roleText.setOnClickListener(v -> {
                    // Only masterLevel 0 rows trigger removal, so a level that is neither 0 nor 9
                    // shows the delete label but ignores clicks. getAdapterPosition is read at
                    // click time, so it reflects the row's current position.
                    if (data.masterLevel == 0) {
                        if (listener != null) {
                            listener.onRemove(data.uid, getAdapterPosition());
                        }
                    }
                });
            }
        }
    }
}
