/*
 * Shows one shared album in one of two modes, picked by the arguments that newInstance packs.
 * Member mode fills a five-column member grid through ShareDetailViewModel, and owner mode hands
 * the album id and the same view model to ShareImageListView, then listens on the message bus for
 * picture-list and cover updates. In both modes the upload switch starts from the permission
 * argument and sends a change request when toggled. The permission row, the invite tile and the
 * leave dialog all depend on whether masterId equals Common.U_ID. Server results arrive as
 * LiveData of Resource and are passed to callback objects, several of which receive this fragment.
 */
package com.galmelix.aip.component_album.module.smartalbum;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.aip.component_album.http.Common;
import com.galmelix.aip.component_album.http.Resource;
import com.galmelix.aip.component_album.http.bean.ChangePermissionBean;
import com.galmelix.aip.component_album.http.bean.InviteMemberBean;
import com.galmelix.aip.component_album.http.bean.ShareAlbumBriefBean;
import com.galmelix.aip.component_album.http.bean.ShareMemberListBean;
import com.galmelix.aip.component_album.module.base.BaseAlbumFragment;
import com.galmelix.aip.component_album.view.ShareImageListView;
import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.base_ui.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galmelix.base_ui.switchbutton.SwitchButton;
import com.galmelix.iot.component_album.R;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;

import java.util.List;

import unnamed.ClearAlbumCallback;
import unnamed.CommonDialog;
import unnamed.ConfirmDialog;
import unnamed.ImageLoaderManager;
import unnamed.MembersCallback;
import unnamed.UploadPermissionCallback;
import unnamed.ToastUtil2;

public class ShareAlbumFragment extends BaseAlbumFragment implements View.OnClickListener {
    public RecyclerView memberRecyclerView;
    public RecyclerArrayAdapter<ShareAlbumBriefBean.ShareAlbumUser> memberAdapter;
    /**
     * Album id from the arguments, used by every view-model request and by the full member-list
     * screen.
     */
    public int albumManageId;
    /**
     * Owner's user id, compared with Common.U_ID parsed as an int to decide which controls are
     * owner-only.
     */
    public int masterId;
    /**
     * Upload permission from the arguments, PERMISSION_OFF or PERMISSION_ON; any other value
     * leaves the switch as the layout set it.
     */
    public int permission;
    public ShareImageListView imageList;
    /**
     * Open invite or leave dialog; cancel dismisses it and sets it to null, while confirm only
     * dismisses it.
     */
    public CommonDialog dialog;
    public TextView currentAlbumText;

    /**
     * Stores the four values under the string keys that initViews reads back; a shareAlbumType
     * other than TYPE_ALBUM_OWNER or TYPE_ALBUM_MEMBER skips both mode setups.
     */
    public static ShareAlbumFragment newInstance(int shareAlbumType, int albumManageId, int masterId, int permission) {
        ShareAlbumFragment shareAlbumFragment = new ShareAlbumFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("shareAlbumType",shareAlbumType);
        bundle.putInt("albumManageId",albumManageId);
        bundle.putInt("masterId",masterId);
        bundle.putInt("permission",permission);
        shareAlbumFragment.setArguments(bundle);
        return shareAlbumFragment;
    }
    public SwitchButton uploadSwitch;

    // Static hook used by the member callback
    public static void dispatchMembers(ShareAlbumFragment fragment, ShareMemberListBean data) {
        // showMembers is private, so this static method is how code outside the fragment passes
        // loaded members in.
        fragment.showMembers(data);
    }

    public static final int TYPE_ALBUM_OWNER=1;
    public static final int TYPE_ALBUM_MEMBER=2;

    /**
     * Adapter view types; in the member grid the add tile is only ever the last position.
     */
    public static final int VIEW_TYPE_MEMBER=3;
    public static final int VIEW_TYPE_ADD_MEMBER=4;

    /**
     * The values sent to changePermission and matched against the permission argument.
     */
    public static final int PERMISSION_OFF=0;
    public static final int PERMISSION_ON=1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflateView = inflater.inflate(R.layout.component_album_fragment_share_album,container,false);
        // initViews must run before bindListeners, because bindListeners attaches listeners to
        // currentAlbumText and uploadSwitch, which are found in initViews.
        initViews(inflateView);
        bindListeners(inflateView);
        return inflateView;
    }

    private void initViews(View inflateView) {
        imageList = inflateView.findViewById(R.id.custom_share_list);
        LinearLayout llShareAlbumMember = inflateView.findViewById(R.id.ll_share_album_member);
        currentAlbumText = inflateView.findViewById(R.id.tv_left_current_album);
        TextPaint paint = currentAlbumText.getPaint();
        // setFlags replaces the paint's whole flag set with the underline flag alone.
        paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        memberRecyclerView = inflateView.findViewById(R.id.rc_share_album_member_item);
        uploadSwitch = inflateView.findViewById(R.id.btn_switch_upload);
        RelativeLayout rlChangePerView = inflateView.findViewById(R.id.rl_change_permission_view);

        // Without arguments every field stays 0, so the switch is set off and the image list gets
        // permission 0 and master id 0.
        if(getArguments() != null){
            int shareAlbumType = getArguments().getInt("shareAlbumType");
            albumManageId = getArguments().getInt("albumManageId");
            masterId = getArguments().getInt("masterId");
            permission = getArguments().getInt("permission");
            switch (shareAlbumType) {
                case TYPE_ALBUM_MEMBER:
                    llShareAlbumMember.setVisibility(View.VISIBLE);
                    imageList.setVisibility(View.GONE);
                    loadShareMembers(albumManageId);
                    break;
                case TYPE_ALBUM_OWNER:
                    llShareAlbumMember.setVisibility(View.GONE);
                    imageList.setVisibility(View.VISIBLE);
                    bindAlbum();
                    observePicListUpdate();
                    // These message-bus observers are registered only in owner mode, and they live
                    // as long as the fragment's view.
                    observeBackgroundUpdate();
                    break;
                default:
                    break;
            }
        }
        // These calls run in both modes, including member mode where the image list is hidden.
        imageList.setAlbumPermission(permission);
        imageList.setMasterId(masterId);
        // The switch is set here, before bindListeners attaches its change listener, so setting
        // the initial state sends no permission request.
        switch (permission){
            case PERMISSION_OFF:
                uploadSwitch.setChecked(false);
                break;
            case PERMISSION_ON:
                uploadSwitch.setChecked(true);
                break;
            default:
                break;
        }
        // The permission row shows only for the album owner; Common.U_ID is parsed as a decimal
        // int on each comparison.
        rlChangePerView.setVisibility(masterId==Integer.parseInt(Common.U_ID)?View.VISIBLE:View.GONE);
    }

    private void loadShareMembers(int albumManageId) {
        // ViewModelProviders.of(this) gives the same ShareDetailViewModel for this fragment on
        // each call, so all requests here share one view model.
        ShareDetailViewModel shareDetailViewModel = ViewModelProviders.of(this).get(ShareDetailViewModel.class);
        // Requests page 1 with 14 entries.
        LiveData<Resource<ShareMemberListBean>> members = shareDetailViewModel.getMembers(albumManageId, 1, 14);
        // Each call observes a fresh LiveData with the view lifecycle owner, so its observer is
        // removed when the fragment's view is destroyed.
        members.observe(getViewLifecycleOwner(), resource -> resource.handle(new MembersCallback(this)));

    }

    private void showMembers(ShareMemberListBean data) {
        List<ShareAlbumBriefBean.ShareAlbumUser> shareAlbumUserList = data.getList();
        // A copy of the first member is appended to fill the add tile, so every member keeps its
        // own cell. For example, 3 members give 4 cells, and cell 3 is the add tile. This needs at
        // least one member, and it changes the returned list in place.
        shareAlbumUserList.add(shareAlbumUserList.get(0));
        // The anonymous adapter captures shareAlbumUserList, so getViewType measures against the
        // list size after the extra copy was added.
        memberAdapter = new RecyclerArrayAdapter<ShareAlbumBriefBean.ShareAlbumUser>(getContext()) {

            @Override
            public BaseViewHolder<ShareAlbumBriefBean.ShareAlbumUser> OnCreateViewHolder(ViewGroup parent, int viewType) {
                // One holder class serves both view types; MemberViewHolder checks getItemViewType
                // to choose between the avatar and the add icon.
                return new MemberViewHolder(parent);
            }

            @Override
            public int getViewType(int position) {
                if(position == shareAlbumUserList.size()-1){
                    return VIEW_TYPE_ADD_MEMBER;
                }else {
                    return VIEW_TYPE_MEMBER;
                }
            }
        };
        // With five columns, the 14 requested members plus the add tile fill at most three rows of
        // five.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 5);
        memberRecyclerView.setLayoutManager(gridLayoutManager);
        memberRecyclerView.setHasFixedSize(true);
        memberRecyclerView.setAdapter(memberAdapter);
        // A new adapter is built on each call, so a reload after a member is deleted replaces the
        // grid instead of adding to the old one.
        memberAdapter.addAll(shareAlbumUserList);
        memberAdapter.notifyDataSetChanged();
        // Clicks on member cells do nothing; only the add tile reacts, opening the invite dialog
        // for the owner or a no-permission toast for anyone else.
        memberAdapter.setOnItemClickListener(position -> {
            int itemViewType = memberAdapter.getViewType(position);
            if(itemViewType == VIEW_TYPE_ADD_MEMBER){
                if(masterId==Integer.parseInt(Common.U_ID)){
                    showLeaveOrInviteDialog(false);
                }else {
                    ToastUtil2.show(getString(R.string.component_album_have_not_permission));
                }
            }

        });
    }
    private void bindAlbum() {
        // Gives the image list the activity, the album id and the shared view model so it can load
        // and change pictures on its own.
        imageList.setFragmentActivity(getActivity());
        ShareDetailViewModel shareDetailViewModel = ViewModelProviders.of(this).get(ShareDetailViewModel.class);
        imageList.setAlbumId(albumManageId);
        imageList.setViewModel(shareDetailViewModel);

    }
    private void bindListeners(View inflateView) {
        inflateView.findViewById(R.id.tv_see_more_member).setOnClickListener(view -> {
            // Opens the full member list for this album, passing the owner id along.
            startActivity(ShareAlbumMemberActivity.createIntent(getContext(),albumManageId,masterId));
        });
        currentAlbumText.setOnClickListener(this);
        // Every later toggle sends a change request, whether the user or code flips the switch.
        uploadSwitch.setOnCheckedChangeListener((switchButton, isChecked) -> updatePermission(isChecked?PERMISSION_ON:PERMISSION_OFF));
        observeDeleteMember();
    }

    /**
     * The parameter shadows the permission field, so the field keeps the value read from the
     * arguments.
     */
    private void updatePermission(int permission) {
        ShareDetailViewModel shareDetailViewModel = ViewModelProviders.of(this).get(ShareDetailViewModel.class);
        LiveData<Resource<ChangePermissionBean>> resourceLiveData = shareDetailViewModel.changePermission(albumManageId,permission);
        resourceLiveData.observe(getViewLifecycleOwner(), resource -> resource.handle(new UploadPermissionCallback(this)));
    }
    private void observeDeleteMember(){
        // Registered in both modes, so a delete event reloads the member grid whichever mode is
        // shown.
        BRouterMessageBus.get(Common.DELETE_ALBUM_MEMBER).observe(getViewLifecycleOwner(), o -> {
            //删除之后，应该更新成员
            loadShareMembers(albumManageId);
        });
    }
    /**
     * One dialog layout serves both cases: true hides the name input and shows the leave
     * description, false keeps the input as an invite field whose trimmed text is sent as the
     * invitee's reference id.
     */
    private void showLeaveOrInviteDialog(boolean isLeftShareAlbum) {
        if(getActivity()!=null){
            // memberRecyclerView is passed only so the dialog view gets layout params;
            // attachToRoot false keeps it out of the grid.
            View view = getActivity().getLayoutInflater().inflate(R.layout.component_album_new_dialog_view, memberRecyclerView,false);
            TextView tvDialogTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
            EditText etNewAlbumName = (EditText) view.findViewById(R.id.et_new_album_name);
            TextView tvDialogContentDesc = (TextView) view.findViewById(R.id.tv_dialog_content_desc);
            View viewDialogView = view.findViewById(R.id.view_dialog_view);
            ImageView ivEditInputClear = view.findViewById(R.id.iv_edit_input_clear);
            if(isLeftShareAlbum){
                tvDialogTitle.setText(R.string.component_album_note_text);
                etNewAlbumName.setVisibility(View.GONE);
                tvDialogContentDesc.setVisibility(View.VISIBLE);
                viewDialogView.setVisibility(View.GONE);
            }else {
                tvDialogTitle.setText(R.string.component_album_interview_new_member);
                etNewAlbumName.setHint(R.string.component_album_interview_tips);
            }
            dialog = new CommonDialog(getContext());
            dialog.show(view);
            etNewAlbumName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The text is trimmed first, so whitespace-only input also hides the clear
                    // icon.
                    String inputStr = s.toString().trim();
                    if (TextUtils.isEmpty(inputStr)) {
                        ivEditInputClear.setVisibility(View.INVISIBLE);
                    } else {
                        ivEditInputClear.setVisibility(View.VISIBLE);
                    }
                }
            });
            ivEditInputClear.setOnClickListener(v -> etNewAlbumName.setText(""));

            TextView tvCancel = view.findViewById(R.id.tv_cancel);
            tvCancel.setOnClickListener(v -> {
                dialog.dismiss();
                dialog = null;
            });

            TextView tvOk = view.findViewById(R.id.tv_ok);
            tvOk.setOnClickListener(v -> {
                // For the leave dialog, confirming clears the album with clearType 1.
                if(isLeftShareAlbum){
                    //确定离开相册
                    quitAlbum(1);
                }else {
                    // An empty invite field shows the hint as a toast and returns early, which
                    // keeps the dialog open.
                    if (TextUtils.isEmpty(etNewAlbumName.getText().toString())) {
                        ToastUtil2.show(getString(R.string.component_album_interview_tips));
                        return;
                    }
                    inviteMember(etNewAlbumName.getText().toString().trim());
                }
                // Reached only after a leave or invite request has been started.
                dialog.dismiss();
            });
        }

    }

    private void inviteMember(String refId) {
        ShareDetailViewModel shareDetailViewModel = ViewModelProviders.of(this).get(ShareDetailViewModel.class);
        LiveData<Resource<InviteMemberBean>> resourceLiveData = shareDetailViewModel.inviteMember(albumManageId,refId);
        // Observed with the fragment itself rather than its view lifecycle, so this observer lives
        // until the fragment is destroyed.
        resourceLiveData.observe(this, new Observer<Resource<InviteMemberBean>>() {
            @Override
            public void onChanged(Resource<InviteMemberBean> inviteMemberBeanResource) {
                inviteMemberBeanResource.handle(new ResourceCallback<InviteMemberBean>() {
                    @Override
                    public void onSuccess(InviteMemberBean data) {
                        ToastUtil2.show(getString(R.string.component_album_invite_successful));
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Failures go to the default handling in ResourceCallback; only success
                        // shows a toast here.
                        super.onFailure(msg);
                    }
                });
            }
        });
    }

    /**
     * clearType is 1 from the owner's leave dialog and from ConfirmDialog's confirm, and 0 from
     * its cancel; ClearAlbumCallback gets the result.
     */
    private void quitAlbum(int clearType) {
        ShareDetailViewModel viewModel = ViewModelProviders.of(this).get(ShareDetailViewModel.class);
        LiveData<Resource<Object>> resourceLiveData = viewModel.clearAlbum(albumManageId, clearType);
        resourceLiveData.observe(this, resource -> resource.handle(new ClearAlbumCallback(this)));
    }

    @Override
    public void onClick(View v) {
        // The owner sees the leave dialog built in this fragment, and other members see
        // ConfirmDialog instead.
        if(v.getId()==R.id.tv_left_current_album){
            //离开相册
            if(masterId==Integer.parseInt(Common.U_ID)){
                //群主
                showLeaveOrInviteDialog(true);
            }else {
                if(getActivity()!=null){
                    // For non-owners both buttons send a clear request: confirm with clearType 1,
                    // cancel with clearType 0.
                    ConfirmDialog baseDialog = new ConfirmDialog(getActivity());
                    baseDialog.show();
                    baseDialog.setCallback(new ConfirmDialog.Callback() {
                        @Override
                        public void onConfirm() {
                            quitAlbum(1);
                        }

                        @Override
                        public void onCancel() {
                            quitAlbum(0);
                        }

                    });
                }

            }

        }
    }
    private void observePicListUpdate(){
        // Owner mode only: each message on UPDATE_PIC_LIST makes the image list reload its data.
        BRouterMessageBus.get(Common.UPDATE_PIC_LIST).observe(getViewLifecycleOwner(), o -> imageList.reloadData());
    }
    private void observeBackgroundUpdate(){
        // Owner mode only: each message on UPDATE_ALBUM_BG switches the image list into cover
        // selection.
        BRouterMessageBus.get(Common.UPDATE_ALBUM_BG).observe(getViewLifecycleOwner(), o -> imageList.enterCoverSelect());
    }
    /**
     * Static nested class, so it holds no reference to the fragment; it reads its view type from
     * the adapter position it is bound to.
     */
    public static class MemberViewHolder extends BaseViewHolder<ShareAlbumBriefBean.ShareAlbumUser>{
        public ImageView headIcon;
        public TextView ownerTag;
        public ImageView vipIcon;
        public MemberViewHolder(ViewGroup viewGroup) {
            super(viewGroup, R.layout.component_album_member_item_layout);
            headIcon = (ImageView) $(R.id.iv_album_member_head_icon);
            ownerTag = (TextView) $(R.id.tv_is_album_owner);
            vipIcon = (ImageView) $(R.id.iv_album_member_is_vip);
        }

        @Override
        public void setData(ShareAlbumBriefBean.ShareAlbumUser data) {
            super.setData(data);
            // masterLevel 9 shows the owner tag and suppresses the VIP icon.
            if(data.isVip&&data.masterLevel!=9){
                vipIcon.setVisibility(View.VISIBLE);
            }else {
                vipIcon.setVisibility(View.GONE);
            }
            ownerTag.setVisibility(data.masterLevel==9?View.VISIBLE:View.GONE);
            // The add tile holds a copy of a real member, so its owner tag and VIP icon are forced
            // off and the add icon replaces the avatar.
            if(getItemViewType()==VIEW_TYPE_ADD_MEMBER){
                headIcon.setImageResource(R.drawable.component_album_ic_add_member);
                ownerTag.setVisibility(View.GONE);
                vipIcon.setVisibility(View.GONE);
            }else if(getItemViewType()==VIEW_TYPE_MEMBER){
                // The default icon shows until the member's image has loaded.
                ImageLoaderManager.getInstance().load(data.userImage).placeholder(R.drawable.component_album_user_default_icon).into(headIcon);
            }
        }
    }
}
