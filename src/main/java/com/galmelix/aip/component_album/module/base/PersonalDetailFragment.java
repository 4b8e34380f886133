/*
 * Shows one personal album as a detail page: a cover header with the album name and time range
 * above the inherited image list, plus an action menu to rename, delete, back up, sync to a bound
 * device or add media. setupViewModel wires the view model into the image view, then subscribes to
 * the cover, the bound device list and the VIP status, which the menu handlers later read from the
 * fields cloudDevices and isVip. The cover is reloaded whenever the image view's change trigger
 * fires, the "update_album_cover_image" bus event arrives, or media is added. Changes go through
 * PersonalDetailViewModel calls, and page jumps go through BCenter with string action names.
 */
package com.galmelix.aip.component_album.module.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.galmelix.aip.component_album.bean.CloudDevicesListBean;
import com.galmelix.aip.component_album.bean.VipSpaceInfoBean;
import com.galmelix.aip.component_album.http.AlbumHttpRequestListener;
import com.galmelix.aip.component_album.http.BaseResult;
import com.galmelix.aip.component_album.http.Resource;
import com.galmelix.aip.component_album.http.Status;
import com.galmelix.aip.component_album.http.bean.MemoryMediaInfoBean;
import com.galmelix.aip.component_album.http.bean.SavePic2AlbumBean;
import com.galmelix.aip.component_album.http.response.AlbumDetailResult;
import com.galmelix.aip.component_album.module.smartalbum.AlbumListAlbumActivity;
import com.galmelix.iot.component_album.R;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.callback.Callback;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.galmelix.iot.iapp.br.model.CenterResult;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionSheetDialog;
import unnamed.AlbumUtils;
import unnamed.CommonDialog;
import unnamed.ConfirmListener;
import unnamed.ImageLoaderManager;
import unnamed.LogUtils;
import unnamed.MediaJsonParser;
import unnamed.ResourceHandler;
import unnamed.TipDialog;
import unnamed.TipUtils;
import unnamed.ToastUtil2;

public class PersonalDetailFragment extends CommonDetailFragment {

    /**
     * Category codes sent with a backup request; albumType2 holds one of these, or 0 while no
     * category is chosen.
     */
    public static final int TYPE_PERSONAL = 3;
    public static final int TYPE_SHARE = 7;
    /**
     * Log tag used only when printing the JSON returned by the media picker.
     */
    public static final String TAG2 = "PersonalDetailFragment";

    /**
     * Kept as a field so each menu handler can dismiss the sheet after running its action.
     */
    public Dialog actionSheetDialog;
    public CommonDialog backupDialog;
    public TextView tvAlbumName;
    public TextView tvAlbumDate;
    public ImageView ivTopImg;
    public ViewGroup topContainer;
    /**
     * Replaced by each emission of the device LiveData; null means no data yet or no LiveData, and
     * the sync handlers treat null like an empty list.
     */
    public List<CloudDevicesListBean> cloudDevices = null;
    /**
     * Stays false until a non-null VIP bean arrives, and is forced to true when the view model
     * returns no VIP LiveData.
     */
    public boolean isVip = false; // 是否是VIP

    /**
     * Looked up in setupViews and given its click listener in setupBackButton, so it may be null
     * if the layout lacks it.
     */
    public View moreButton;

    /**
     * 返回实例
     */
    public static PersonalDetailFragment newInstance(int id, String name, int albumType) {
        // Puts the album id, name and category into the arguments under the keys "id", "name" and
        // "type".
        PersonalDetailFragment result = new PersonalDetailFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putString("name", name);
        bundle.putInt("type", albumType);
        result.setArguments(bundle);

        return result;
    }

    @Override
    public int getLayoutId() {
        return R.layout.component_album_fragment_personal_detail;
    }

    @Override
    public void setupViews() {
        // The parent setup runs first, since the code below uses rootView, imagesView, topBar,
        // titleText and albumName.
        super.setupViews();

        moreButton = rootView.findViewById(R.id.img_more);
        if (moreButton != null) {
            // The menu button is hidden only for the album whose name is exactly "我的收藏"; every
            // other album shows it.
            if (albumName.equals("我的收藏")) {
                moreButton.setVisibility(View.GONE);
            } else {
                moreButton.setVisibility(View.VISIBLE);
            }
        }
        tvAlbumName = rootView.findViewById(R.id.tv_album_name);
        tvAlbumDate = rootView.findViewById(R.id.tv_album_date);
        ivTopImg = rootView.findViewById(R.id.top_img);
        topContainer = rootView.findViewById(R.id.top_container);

        imagesView.isAlbumMode = true;

        observeCoverChanges();

        imagesView.setAddNewButtonVisible(true);

        // When the list reports its header as visible, the cover block and top bar both hide; when
        // it is not, both return, so the two always switch together.
        imagesView.setOnHeaderListener(isHeaderVisible -> {
            if (isHeaderVisible) {
                topContainer.setVisibility(View.GONE);
                topBar.setVisibility(View.GONE);
            } else {
                topContainer.setVisibility(View.VISIBLE);
                topBar.setVisibility(View.VISIBLE);
            }
        });

        // Hides only the cover block and leaves the top bar as it is.
        imagesView.setOnHideCoverViewListener(() -> topContainer.setVisibility(View.GONE));

        // The page title is hidden because the album name is shown in the cover header instead.
        titleText.setVisibility(View.GONE);
    }

    private void observeCoverChanges() {
        // The observer is bound to this fragment's lifecycle, so each trigger value re-requests
        // the cover only while the fragment is active.
        imagesView.albumChangeTrigger.observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long trigger) {
                refreshCover();
            }
        });
    }

    @Override
    public void setupBackButton() {
        // The back button setup also hosts the menu click and the bus subscription, so both rely
        // on the parent calling this method.
        super.setupBackButton();

        if(moreButton!=null){
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openActionSheet(getActivity());
                }
            });
        }

        // 封面改变时刷新封面
        BRouterMessageBus.get("update_album_cover_image").observe(this,value -> refreshCover());
    }

    @Override
    public void setupViewModel() {
        // An existing view model is reused, so the album id and type are pushed into it again on
        // every call.
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(PersonalDetailViewModel.class);
        }

        ((PersonalDetailViewModel) viewModel).setAlbumId(albumId);
        ((PersonalDetailViewModel) viewModel).setType(albumType);

        // The image view gets the same view model plus the id and category, so its list and this
        // header query one album.
        imagesView.setViewModel(viewModel);
        imagesView.setAlbumID(albumId);
        imagesView.setCategoryId(albumType);

        // These three subscriptions cast viewModel, so they must run after it is assigned above.
        refreshCover();
        observeCloudDevices();
        observeVipStatus();
    }

    /**
     * The one bound device, in the form that the sync page reads from its intent to open or close
     * that device's sync.
     */
    private com.galmelix.iot.component_picture.bean.CloudDevicesListBean syncDevice() {
        // Reads only the first device, and the menu calls it only when the list holds exactly one;
        // it copies the bean into the picture module's bean type by writing it to JSON with Gson
        // and reading it back.
        return new Gson().fromJson(new Gson().toJson(cloudDevices.get(0)), com.galmelix.iot.component_picture.bean.CloudDevicesListBean.class);
    }

    private void observeCloudDevices() {
        // The LiveData's data is cast unchecked to a device list, so an emission with null data
        // sets cloudDevices to null.
        MutableLiveData<Resource<Object>> liveDataCover = ((PersonalDetailViewModel) viewModel).requestDelete();
        if(liveDataCover != null) {
            liveDataCover.observe(this, new Observer<Resource<Object>>() {
                @Override
                public void onChanged(Resource<Object> listResource) {
                    List<CloudDevicesListBean> data = (List<CloudDevicesListBean>)listResource.data;
                    cloudDevices = data;
                }
            });
        } else {
            cloudDevices = null;
        }
    }

    private void observeVipStatus() {
        // A null bean leaves isVip at its last value instead of resetting it.
        MutableLiveData<Resource<Object>> liveDataCover = ((PersonalDetailViewModel) viewModel).requestInitial();
        if(liveDataCover != null) {
            liveDataCover.observe(this, new Observer<Resource<Object>>() {
                @Override
                public void onChanged(Resource<Object> objectResource) {
                    VipSpaceInfoBean data = (VipSpaceInfoBean)objectResource.data;
                    if(data != null) {
                        isVip = data.isVip();
                    }
                }
            });
        } else {
            isVip = true;
        }
    }

    @Override
    public void onAddPicture(){
        // 添加照片
        chooseAlbum();
    }

    public void refreshCover() {
        // Asks for the first page with size 1 and uses only the second LiveData of the returned
        // pair, the cover; each call adds a new observer to whatever LiveData the view model
        // returns.
        MutableLiveData<Resource<AlbumDetailResult.CoverInfo>> liveDataCover = ((PersonalDetailViewModel) viewModel).loadPicturesAndCover(0L,1).second;
        if (liveDataCover != null) {
            liveDataCover.observe(this, new Observer<Resource<AlbumDetailResult.CoverInfo>>() {
                @Override
                public void onChanged(Resource<AlbumDetailResult.CoverInfo> data) {
                    // A missing resource or missing cover data hides the whole header instead of
                    // showing stale text.
                    if (data != null && data.data != null) {
                        updateCover(data.data);
                    } else {
                        LogUtils.e(getContext(), "initSetViewModel() onChanged() data is null");
                        topContainer.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            LogUtils.e(getContext(), "initSetViewModel() cover view model is null");
        }
    }

    private void updateCover(AlbumDetailResult.CoverInfo converInfo) {
        if (converInfo == null) {
            LogUtils.e(getContext(), "updateCover() converInfo is null");
            return;
        }

        boolean isShowCoverView = false;

        // The name is written before the visibility check, so it is set even when the header ends
        // up hidden.
        tvAlbumName.setText(albumName);

        // 封面
        String imgPath = converInfo.cover;
        if (imgPath == null) {
            imgPath = "";
        }
        // 图片地址有值表示有封面, 有封面就需要显示封面
        isShowCoverView = (imgPath.length() > 0);
        loadCoverImage(imgPath);

        // 时间
        if (converInfo.albumManageTime != null) {
            String strTime = "";
            // Equal start and end show one value; otherwise they are joined, so start "A" and end
            // "B" show "A至B".
            if (converInfo.albumManageTime.getStartTime().equals(converInfo.albumManageTime.getEndTime())) {
                strTime = converInfo.albumManageTime.getStartTime();
            } else {
                strTime = String.format("%s至%s", converInfo.albumManageTime.getStartTime(), converInfo.albumManageTime.getEndTime());
            }
            tvAlbumDate.setText(strTime);
            //若开始时间和结束时间有值，则需显示时间内容
            if (converInfo.albumManageTime.getStartTime().length() > 0 || converInfo.albumManageTime.getEndTime().length() > 0) {
                isShowCoverView = true;
            }
        } else {
            // Without time data the header visibility rests on the cover path alone.
            LogUtils.e(getContext(), "updateCover() manage time is null");
        }

        //封面和时间都无值时，则不显示封面
        topContainer.setVisibility(isShowCoverView ? View.VISIBLE : View.GONE);
    }

    private void loadCoverImage(String path) {
        if (path == null) {
            path = "";
        }
        // The same failure drawable serves as placeholder and error image, so an empty path still
        // shows a drawable in the header.
        ImageLoaderManager.getInstance().load(path)
                .error(R.drawable.component_album_load_fail_bg).placeholder(R.drawable.component_album_load_fail_bg)
                .thumbnail(0.1f).into(ivTopImg);
    }

    private void openActionSheet(Activity context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        LayoutInflater inflater = LayoutInflater.from(context);
        @SuppressLint("InflateParams")
        View view = inflater.inflate(R.layout.component_album_view_actionsheet, null);
        // Setting the minimum width to the display width makes the bottom sheet span the full
        // screen.
        view.setMinimumWidth(display.getWidth());
        TextView txt_title_modify = (TextView) view.findViewById(R.id.txt_title_modify);
        TextView txt_title_del = (TextView) view.findViewById(R.id.txt_title_del);
        TextView txt_title_add = (TextView) view.findViewById(R.id.txt_title_add);
        RelativeLayout open_sysnc_vip = (RelativeLayout) view.findViewById(R.id.open_sysnc_vip);
        TextView txt_title_back_up = (TextView) view.findViewById(R.id.txt_title_back_up);

        // For category 5 only the backup item and cancel stay visible; rename, delete, add and
        // sync are hidden.
        if (albumType == 5) {
            txt_title_back_up.setVisibility(View.VISIBLE);

            txt_title_modify.setVisibility(View.GONE);
            txt_title_del.setVisibility(View.GONE);
            txt_title_add.setVisibility(View.GONE);
            open_sysnc_vip.setVisibility(View.GONE);
        }

        TextView txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);

        actionSheetDialog = new Dialog(context, R.style.componentalbumSheetDialogStyle);
        actionSheetDialog.setContentView(view);
        Window dialogWindow = actionSheetDialog.getWindow();
        // The window is pinned to the bottom-left with zero offsets so the sheet sits flush with
        // the bottom edge.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        //编辑名称
        txt_title_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumUtils.showRenameDialog(getActivity(), albumId, albumName, new AlbumUtils.NameCallback() {
                    @Override
                    public void onNameChanged(String name) {
                        // setTitle also updates albumName, so a later rename or backup prefill
                        // starts from the new name.
                        setTitle(name);
                    }
                });
                actionSheetDialog.dismiss();
            }
        });

        //删除相册
        txt_title_del.setOnClickListener(v -> {
            showDeleteConfirm();
            actionSheetDialog.dismiss();
        });

        //添加照片/视频
        txt_title_add.setOnClickListener(v -> {
            chooseAlbum();
            actionSheetDialog.dismiss();
        });


        //开启同步
        open_sysnc_vip.setOnClickListener(v -> {
            // This tip shows on every sync tap before the device check; with one device and no VIP
            // it shows a second time below.
            TipUtils.showTip(getActivity(), "此功能为未来VIP功能， " + "当前对所有用户开放~");
            // More than one device opens the device picker; exactly one opens that device's sync
            // page with the converted bean; none or null only shows a tip.
            if (cloudDevices != null && cloudDevices.size() > 1) {
                // 跳转至设备列表, 选择绑定的设备
                BCenter.obtainBuilder("PictureComponent")
                        .setActionType(ActionType.PAGE)
                        .setActionName("SelectSyncDeviceActivity")
                        .setContext(getContext())
                        .build()
                        .post();
            } else if (cloudDevices != null && cloudDevices.size() == 1) {
                if(!isVip) {
                    TipUtils.showTip(getActivity(), "此功能为未来VIP功能， " + "当前对所有用户开放~");
                }
                BCenter.obtainBuilder("PictureComponent")
                        .setActionType(ActionType.PAGE)
                        .setActionName("DevicesSyncActivity")
                        .addParam("cloudDevicesListBean", syncDevice())
                        .setContext(getContext())
                        .build()
                        .post();
            } else {
                // 提示没有绑定设备
                TipUtils.showTip(getActivity(), "您还没有绑定任何设备~");
            }
            actionSheetDialog.dismiss();
        });

        //取消
        txt_cancel.setOnClickListener(v -> actionSheetDialog.dismiss());
        //备份
        txt_title_back_up.setOnClickListener(v -> {
            // Resetting to 0 forces the user to pick personal or shared before OK is accepted.
            albumType2 = 0;
            showBackupDialog();
            actionSheetDialog.dismiss();
        });

        actionSheetDialog.show();
    }

    /**
     * 0 means no category chosen; the radio group sets TYPE_PERSONAL or TYPE_SHARE, and cancel or
     * a finished OK sets it back to TYPE_PERSONAL.
     */
    public int albumType2 = 0;
    private void showBackupDialog() {
        if (getActivity() == null) {
            return;
        }
        LayoutInflater inflater = getActivity().getLayoutInflater();
        @SuppressLint("InflateParams")
        final View viewDialog = inflater.inflate(R.layout.component_album_new_dialog_view, null);

        // Any earlier backup dialog is closed and released before a new one is built, so only one
        // is ever referenced.
        dismissBackupDialog();

        backupDialog = new CommonDialog(getContext());

        final EditText etTitle = (EditText) viewDialog.findViewById(R.id.et_new_album_name);
        final ImageView ivEditInputClear = viewDialog.findViewById(R.id.iv_edit_input_clear);
        TextView tvDialogTitle = viewDialog.findViewById(R.id.tv_dialog_title);
        tvDialogTitle.setText(R.string.component_album_back_up_title);

        RadioGroup rbAlbumSelect = viewDialog.findViewById(R.id.rb_album_select);
        rbAlbumSelect.setVisibility(View.VISIBLE);
        rbAlbumSelect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_album_personal) {//个人
                    albumType2 = TYPE_PERSONAL;
                } else if (checkedId == R.id.rb_album_share) {//共享
                    albumType2 = TYPE_SHARE;
                }
            }
        });

        // The field is prefilled with the current name and the cursor is placed at its end.
        etTitle.setText(albumName);
        //使光标一直处于该文字的末尾
        etTitle.setSelection(albumName.length());
        //弹出软件盘
        etTitle.post(() -> AlbumUtils.showSoftInput(etTitle));
        etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon follows the trimmed text, so a field of only spaces hides it
                // while the raw text is still non-empty.
                String s1 = s.toString().trim();
                if (TextUtils.isEmpty(s1)) {
                    ivEditInputClear.setVisibility(View.INVISIBLE);
                } else {
                    ivEditInputClear.setVisibility(View.VISIBLE);
                }
            }
        });
        ivEditInputClear.setOnClickListener(v -> etTitle.setText(""));

        TextView cancelTv = viewDialog.findViewById(R.id.tv_cancel);
        cancelTv.setOnClickListener(v -> {
            albumType2 = TYPE_PERSONAL;
            backupDialog.dismissDialog();
            backupDialog = null;
        });

        TextView okTv = viewDialog.findViewById(R.id.tv_ok);
        okTv.setOnClickListener(v -> {
            // With no category chosen the toast shows and the dialog stays open.
            if (albumType2 == 0) {
                ToastUtil2.showToast("请先选择相册类别！");
                return;
            }
            String newName = etTitle.getText().toString();
            // An empty field saves under the default name; the check uses the untrimmed text, so a
            // name of only spaces is sent as typed.
            if (TextUtils.isEmpty(newName)) {
                saveAlbumInfo("新建相册", albumType2);
            } else {
                // Names longer than AlbumUtils.MAX_NAME_LENGTH are rejected with a toast and the
                // dialog stays open for editing.
                if (newName.length() > AlbumUtils.MAX_NAME_LENGTH) {
                    showToast("相册名称不能超过17个字符");
                    return;
                } else {
                    if (albumType2 == 0) {
                        showToast("请选择创建相册类型");
                    } else {
                        saveAlbumInfo(newName, albumType2);
                    }
                }
            }
            // The dialog closes on every path that gets this far; a name that is too long returns
            // above and keeps it open.
            backupDialog.dismissDialog();
            albumType2 = TYPE_PERSONAL;
        });
        backupDialog.showDialog(viewDialog);
    }

    private void saveAlbumInfo(String albumToName, int albumType) {
        ((PersonalDetailViewModel) viewModel).updateStory(albumId, albumToName, albumType).observe(this, new Observer<Resource<Object>>() {
            @Override
            public void onChanged(Resource<Object> data) {
                if (data != null)
                    data.handle(new ResourceHandler(PersonalDetailFragment.this));
            }
        });
    }

    private void dismissBackupDialog() {
        if (backupDialog != null) {
            // Dismissal is attempted only if the dialog is showing and any exception is printed,
            // but the field is nulled in every case.
            if (backupDialog.isDialogShowing()) {
                try {
                    backupDialog.dismissDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            backupDialog = null;
        }
    }

    private void showMoreDialog() {
        if (getContext() == null) {
            return;
        }

        // Builds a second style of menu with rename, sync, add and delete items; delete is drawn
        // in a different color, and the sync item uses the same device-count rules as the action
        // sheet.
        ActionSheetDialog dialog = new ActionSheetDialog(getContext()).builder();

        dialog.addSheetItem(getContext().getString(R.string.component_album_change_album_name), null, "#2e344b", new ActionSheetDialog.ActionItemListener() {
            @Override
            public void onItemClick(int which) {
                // 更改相册名称
                AlbumUtils.showRenameDialog(getActivity(), albumId, albumName, new AlbumUtils.NameCallback() {
                    @Override
                    public void onNameChanged(String name) {
                        setTitle(name);
                    }
                });
            }
        });

        dialog.addSheetItem(getContext().getString(R.string.component_album_open_sync), null, "#2e344b", new ActionSheetDialog.ActionItemListener() {
            @Override
            public void onItemClick(int which) {
                TipUtils.showTip(getActivity(), "此功能为未来VIP功能， " + "当前对所有用户开放~");
                if (cloudDevices != null && cloudDevices.size() > 1) {
                    // 跳转至设备列表, 选择绑定的设备
                    BCenter.obtainBuilder("PictureComponent")
                            .setActionType(ActionType.PAGE)
                            .setActionName("SelectSyncDeviceActivity")
                            .setContext(getContext())
                            .build()
                            .post();
                } else if (cloudDevices != null && cloudDevices.size() == 1) {
                    if(!isVip) {
                        TipUtils.showTip(getActivity(), "此功能为未来VIP功能， " + "当前对所有用户开放~");
                    }
                    BCenter.obtainBuilder("PictureComponent")
                            .setActionType(ActionType.PAGE)
                            .setActionName("DevicesSyncActivity")
                            .addParam("cloudDevicesListBean", syncDevice())
                            .setContext(getContext())
                            .build()
                            .post();
                } else {
                    // 提示没有绑定设备
                    TipUtils.showTip(getActivity(), "您还没有绑定任何设备~");
                }
            }
        });

        dialog.addSheetItem(getContext().getString(R.string.component_album_add_photo_video), null, "#2e344b", new ActionSheetDialog.ActionItemListener() {
            @Override
            public void onItemClick(int which) {
                // 添加照片视频
                chooseAlbum();
            }
        });

        dialog.addSheetItem(getContext().getString(R.string.component_album_delete_this_album), null, "#f5587c", new ActionSheetDialog.ActionItemListener() {
            @Override
            public void onItemClick(int which) {
                // 删除该相册
                showDeleteConfirm();
            }
        });

        dialog.show();
    }

    private void setTitle(String name) {
        // An empty name is ignored, so albumName and both title views keep their old text.
        if (TextUtils.isEmpty(name)) {
            return;
        }

        albumName = name;
        // Each view is null-checked because this may run before the header views are looked up.
        if (titleText != null) {
            titleText.setText(name);
        }

        if (tvAlbumName != null) {
            tvAlbumName.setText(name);
        }
    }

    private void chooseAlbum() {
        // Opens the album picker page; its result arrives in the callback as a JSON string under
        // "choice_data".
        BCenter.obtainBuilder("AlbumComponent")
                .setActionType(ActionType.PAGE)
                .setActionName("AlbumChoiceActivity")
                .setContext(getContext())
                .setCallback(new Callback() {
                    @Override
                    public void onError(String s) {
                        // A picker error is only logged; no media is saved.
                        LogUtils.e(getContext(), "onError() when choice return " + (s == null ? "" : s));
                    }

                    @Override
                    public void onResult(CenterResult centerResult) {
                        String jsonStr = (String) centerResult.getPValue("choice_data");
                        Log.d(TAG2, "choice_data: " + jsonStr);
                        saveMediaToAlbum(jsonStr);
                    }
                })
                .build()
                .post();
    }

    private void saveMediaToAlbum(String jsonStr) {
        // An empty or null JSON string stops here, and so does a parsed list that is null or
        // empty.
        if (jsonStr == null || jsonStr.length() == 0) {
            LogUtils.e(getContext(), "saveToCurrentAlbum() jsonStr is empty");
            return;
        }

        List<MemoryMediaInfoBean> list = MediaJsonParser.parseMediaList(jsonStr);
        if (list == null || list.size() == 0) {
            LogUtils.e(getContext(), "saveToCurrentAlbum() list is empty");
            return;
        }

        List<Integer> ids = new ArrayList<>();

        // Null entries are skipped, so the id list can be shorter than the parsed list; ids keep
        // the picker's order.
        for (MemoryMediaInfoBean memoryMediaInfoBean : list) {
            if (memoryMediaInfoBean != null) {
                ids.add(memoryMediaInfoBean.getId());
            }
        }

        ((PersonalDetailViewModel) viewModel).saveToAlbum(albumId, ids, new AlbumHttpRequestListener<BaseResult<SavePic2AlbumBean>>() {
            @Override
            public void onSuccess(BaseResult<SavePic2AlbumBean> result, String url) {
                if (result != null) {
                    Resource<SavePic2AlbumBean> r = Resource.response(result);
                    // On success the list is reloaded and the cover refreshed, since added media
                    // can change the cover and date range; statuses other than success, error or
                    // failure are ignored.
                    if (r.status == Status.SUCCESS) {
                        showToastRes(R.string.component_album_add_success);

                        imagesView.reloadCloudImages();

                        refreshCover();
                    } else if (r.status == Status.ERROR || r.status == Status.FAILURE) {
                        showToastRes(R.string.component_album_add_fail);
                    }
                } else {
                    LogUtils.e(getContext(), "saveToAlbum onSuccess, but result is null");
                }
            }

            @Override
            public void onError(Throwable ex) {
                LogUtils.e(getContext(), "saveToAlbum onError");
            }

            @Override
            public void onFailed(BaseResult<SavePic2AlbumBean> result, String url) {
                LogUtils.e(getContext(), "saveToAlbum onFailed");
                showToastRes(R.string.component_album_add_fail);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    private void showDeleteConfirm() {
        TipDialog tipDialog = new TipDialog(getContext());// 删除相册提示
        // Only confirm does anything; cancel and input confirm are left empty, so the dialog
        // closes without effect.
        tipDialog.setListener(new ConfirmListener() {
            @Override
            public void onCancel(View view) {

            }

            @Override
            public void onConfirm(View view) {
                startDeleteAlbum();
            }

            @Override
            public void onInputConfirm(View view, String content) {

            }
        });
        tipDialog.setTitle(getContext().getResources().getString(R.string.component_album_delete_confirm));
        tipDialog.setCancelText(getContext().getResources().getString(R.string.component_album_cancel));
        tipDialog.setOkText(getContext().getResources().getString(R.string.component_album_delete));
        tipDialog.show();
    }

    private void startDeleteAlbum() {
        ((PersonalDetailViewModel) viewModel).deleteAlbum().observe(this, new Observer<Resource<Object>>() {
            @Override
            public void onChanged(Resource<Object> data) {
                if (data != null) {
                    // The delete event carries this album's id and is posted before the activity
                    // closes, so album list observers hear about the removal; failure only shows a
                    // toast and keeps the page open.
                    if (data.status == Status.SUCCESS) {
                        showToastRes(R.string.component_album_delete_success);

                        BRouterMessageBus.get(AlbumListAlbumActivity.ALBUM_DELETE_EVENT).post(albumId);
                        closeActivity();
                    } else if (data.status == Status.ERROR || data.status == Status.FAILURE) {
                        showToastRes(R.string.component_album_delete_fail);
                    }
                }
            }
        });
    }

}
