/*
 * Shows the signed-in user's avatar, nickname and uid, and lets the user replace the avatar or the
 * nickname. The user record arrives through the base class callbacks after requestUserInfo and is
 * kept in user, which refreshUserViews redraws from. An avatar change runs through these steps:
 * action sheet item, permission helper, camera or gallery intent, onActivityResult, the crop page,
 * ImageCropper, then the update request. A nickname change goes through the
 * NickNameSettingActivity page. Each successful change is written into user and broadcast as
 * UserInfoUpdate JSON to MineComponent synergy listeners, with type 0 for an image and type 1 for
 * a nickname.
 */
package com.galmelix.iot.component.mine.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galmelix.iot.component.mine.R;
import com.galmelix.iot.component.mine.base.MineBaseActivity;
import com.galmelix.iot.component.mine.base.MineHttpResult;
import com.galmelix.iot.component.mine.http.api.UpdateUserInfoApi;
import com.galmelix.iot.component.mine.model.component.UserBean;
import com.galmelix.iot.component.login.model.component.UserInfoUpdate;
import com.galmelix.iot.iapp.br.annotation.Page;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.callback.Callback;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.galmelix.iot.iapp.br.model.CenterResult;
import com.google.gson.Gson;

import java.io.File;

import unnamed.CropCallback;
import unnamed.MineFileUtils;
import unnamed.MineHttpCallback;
import unnamed.MineHttpClient;
import unnamed.ImageCropper;
import unnamed.ImageLoaderManager;
import unnamed.ActionSheetDialog;
import unnamed.LoadingDialog;
import unnamed.PermissionCallback;
import unnamed.PermissionHelper;
import unnamed.ToastUtil2;

/**
 * 个人信息页面
 */
@Page("PersonalInfoActivity")
public class PersonalInfoActivity extends MineBaseActivity implements View.OnClickListener {
    /**
     * Log tag used for the gallery path, nickname result and crop path messages.
     */
    public static final String tag = "PersonalInfoActivity";

    /**
     * Activity request codes. onActivityResult first drops any result that is not RESULT_OK, then
     * acts only on 4 (gallery pick) and 5 (camera capture).
     */
    public static final int pickImageRequestCode = 4;
    public static final int captureImageRequestCode = 5;
    public static final int cropImageRequestCode = 6;

    /**
     * The camera writes its full-size photo into this file under MineFileUtils.getImageDir(), and the
     * capture result is read back from the same file.
     */
    public static final String snapHeaderFileName = "snap_header.jpg";
    public static final String headerFileName = "header.jpg";

    public ImageView ivBack;
    public RelativeLayout rlHead;
    public ImageView ivHead;
    public TextView tvId;

    public RelativeLayout rlNickName;
    public TextView tvNickName;

    public UserBean user;

    public PermissionHelper storagePermissionHelper;
    public PermissionHelper cameraPermissionHelper;
    public ActionSheetDialog photoDialog;

    /**
     * Permissions asked before the gallery opens. They are served by cameraPermissionHelper, whose
     * grant callback calls openGallery.
     */
    public static String[] storagePermissions = new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static int getStoragePermissionRequestCode() {
        return storagePermissionRequestCode;
    }

    public static String[] getStoragePermissions() {
        return storagePermissions;
    }

    /**
     * Request code 2, reported by cameraPermissionHelper. onRequestPermissionsResult routes this
     * code back to that helper.
     */
    public static int storagePermissionRequestCode = 2;

    /**
     * Permissions asked before the camera opens. They are served by storagePermissionHelper, whose
     * grant callback calls openCamera.
     */
    public static String[] cameraPermissions = new String[] {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static int getCameraPermissionRequestCode() {
        return cameraPermissionRequestCode;
    }

    public static String[] getCameraPermissions() {
        return cameraPermissions;
    }

    /**
     * Request code 3, reported by storagePermissionHelper. Any permission result whose code is not
     * 2 is routed to that helper.
     */
    public static int cameraPermissionRequestCode = 3;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int getLayoutId() {
        return R.layout.component_mine_activity_personal_info;
    }

    @Override
    public void initView() {
        View mVStatusBar = findViewById(R.id.v_status_bar);
        setStatusViewColor(mVStatusBar, R.color.component_mine_white);

        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        rlHead = findViewById(R.id.rl_head);
        ivHead = findViewById(R.id.iv_head);
        tvId = findViewById(R.id.tv_id);

        rlNickName = findViewById(R.id.rl_nick_name);
        tvNickName = findViewById(R.id.tv_nick_name);

        rlHead.setOnClickListener(this);
        rlNickName.setOnClickListener(this);

        // The dialog's items read the permission helper fields only when tapped, so the dialog can
        // be built here before initData creates the helpers.
        initPhotoDialog();
    }

    @Override
    public void initData() {
        // The answer to requestUserInfo arrives later in onUserInfoLoaded or onUserInfoError.
        // Until then user stays null, and the nickname row reads user when tapped.
        requestUserInfo();
        initPermissionHelpers();
    }

    @Override
    public void onUserInfoError(String error) {
        super.onUserInfoError(error);
        // A failed user load closes the page instead of leaving it with empty views.
        finish();
    }

    @Override
    public void onUserInfoLoaded(UserBean user) {
        super.onUserInfoLoaded(user);
        this.user = user;
        refreshUserViews();
    }

    @Override
    public void onLoginError(String error) {
        super.onLoginError(error);
        finish();
    }

    @Override
    public void onLoginResult(UserBean user) {
        super.onLoginResult(user);
        this.user = user;
        refreshUserViews();
    }

    /**
     * Redraws the avatar, nickname and uid from user, showing the default icon as a placeholder
     * while the avatar loads. user must be non-null here.
     */
    private void refreshUserViews() {
        //头像
        ImageLoaderManager.getInstance().load(user.getImage())
                .placeholder(R.mipmap.component_mine_user_default_icon).into(ivHead, true);

        // 昵称
        tvNickName.setText(user.getNike());

        // uid
        tvId.setText(user.getuId());
    }

    private void initPhotoDialog() {
        // Two-item action sheet. The first item (take picture) goes through
        // storagePermissionHelper, which asks for the camera permissions and opens the camera. The
        // second item (choose from album) goes through cameraPermissionHelper, which asks for the
        // storage permissions and opens the gallery.
        photoDialog = new ActionSheetDialog(this).build();
        photoDialog.addItem(getString(R.string.component_mine_take_picture), null,
                "#2e344b", new ActionSheetDialog.ActionItemListener() {
                    @Override
                    public void onItemClick(int position) {
                        storagePermissionHelper.checkAndRequest();
                    }
                });

        photoDialog.addItem(getString(R.string.component_mine_choice_from_album), null,
                "#2e344b", new ActionSheetDialog.ActionItemListener() {
                    @Override
                    public void onItemClick(int position) {
                        cameraPermissionHelper.checkAndRequest();
                    }
                });
    }

    /**
     * Each helper pairs a request code and permission set with the action to run on grant. A
     * denial is ignored.
     */
    private void initPermissionHelpers() {
        // Uses the storage permissions with request code 2, and opens the gallery once they are
        // granted.
        cameraPermissionHelper = new PermissionHelper(this, new PermissionCallback() {
            @Override
            public int getPermissionsRequestCode() {
                return getStoragePermissionRequestCode();
            }

            @Override
            public String[] getPermissions() {
                return getStoragePermissions();
            }

            @Override
            public void onPermissionGranted() {
                openGallery();
            }

            @Override
            public void onPermissionDenied() {

            }
        });

        // Uses the camera permissions with request code 3, and opens the camera once they are
        // granted.
        storagePermissionHelper = new PermissionHelper(this, new PermissionCallback() {
            @Override
            public int getPermissionsRequestCode() {
                return getCameraPermissionRequestCode();
            }

            @Override
            public String[] getPermissions() {
                return getCameraPermissions();
            }

            @Override
            public void onPermissionGranted() {
                openCamera();
            }

            @Override
            public void onPermissionDenied() {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Sends the result to the helper that made the request: code 2 to cameraPermissionHelper,
        // every other code to storagePermissionHelper.
        if (requestCode == storagePermissionRequestCode) {
            cameraPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else{
            storagePermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_head) {
            if (photoDialog != null) {
                photoDialog.show();
            }
        } else if (v.getId() == R.id.rl_nick_name) {
            // Opens the nickname page with the current nickname as lastName. Its callback carries
            // a boolean under result and, when that is true, the new name under nickName.
            BCenter.obtainBuilder("MineComponent")
                    .setActionType(ActionType.PAGE)
                    .setActionName("NickNameSettingActivity")
                    .addParam("lastName", user.getNike())
                    .setContext(this)
                    .setCallback(new Callback() {
                        @Override
                        public void onResult(CenterResult centerResult) {
                            boolean result = (boolean) centerResult.getPValue("result");
                            Log.d(tag, "resultOk: " + result);
                            if(result) {
                                String nickName = (String) centerResult.getPValue("nickName");
                                // The new name is stored in user and shown, then broadcast as
                                // UserInfoUpdate type 1 so MineComponent synergy listeners receive
                                // it.
                                user.setNike(nickName);
                                refreshUserViews();
                                UserInfoUpdate userInfoUpdate = new UserInfoUpdate();
                                userInfoUpdate.setNike(nickName);
                                userInfoUpdate.setType(1);
                                Gson gson = new Gson();
                                BCenter.notifySynergyListeners("MineComponent", "userInfoUpdate", gson.toJson(userInfoUpdate));
                            }
                        }

                        @Override
                        public void onError(String s) {

                        }
                    })
                    .build()
                    .post();
        } else if (v.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick or capture returns here without calling super.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == pickImageRequestCode) {
            Log.d(tag, "path: " + getRealPathFromUri(data.getData()));
            // The gallery result Uri is turned into a file path before it goes to the crop page,
            // using the DATA column when the resolver provides one.
            startPhotoCrop(getRealPathFromUri(data.getData()));
        } else if(requestCode == captureImageRequestCode) {
            // The capture path is not taken from data. The photo is read back from the file that
            // openCamera named as EXTRA_OUTPUT.
            startPhotoCrop(getRealPathFromUri(getSnapHeaderUri()));
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the crop page with the source image path. When the page returns a non-empty crop_path,
     * that file is processed by ImageCropper behind a loading dialog, and only a successful result
     * is uploaded through updateHeadImage. An empty crop_path, or an error from the page, ends the
     * flow with no message.
     */
    public void startPhotoCrop(String inputImage) {
        BCenter.obtainBuilder("MineComponent")
                .setActionName("UserPhotoCropActivity")
                .setContext(this)
                .setActionType(ActionType.PAGE)
                .addParam("inputImage", inputImage)
                .setCallback(new Callback() {
                    @Override
                    public void onResult(CenterResult centerResult) {
                        String cropPath = (String) centerResult.getPValue("crop_path");
                        if (!TextUtils.isEmpty(cropPath)) {
                            Log.d(tag, "cropPath: " + cropPath);
                            LoadingDialog loading = LoadingDialog.show(PersonalInfoActivity.this, getString(R.string.component_mine_loading), false);
                            ImageCropper.getInstance().cropImage(cropPath, new CropCallback() {
                                @Override
                                public void onCropFinished(boolean resultOk, String croppedPath) {
                                    loading.dismiss();
                                    if (resultOk) {
                                        // The processed file's path becomes the new head image
                                        // sent to the server; the crop page's path is passed along
                                        // as well.
                                        updateHeadImage(croppedPath, cropPath);
                                    } else {
                                        ToastUtil2.show(getString(R.string.component_mine_change_head_fail));
                                    }
                                }
                            }, PersonalInfoActivity.this);
                        }
                    }

                    @Override
                    public void onError(String s) {

                    }
                })
                .build()
                .post();
    }

    /**
     * 获取拍照的照片的存放地
     */
    private Uri getSnapHeaderUri() {
        // openCamera and the capture branch of onActivityResult both build this same file Uri,
        // which is how the photo is found again.
        return Uri.fromFile(new File(MineFileUtils.getImageDir(), snapHeaderFileName));
    }

    /**
     * 打开相册
     */
    private void openGallery() {
        Intent galleryIntent = new Intent();

        // Below API 19, a GET_CONTENT request for any image type is used. From API 19 on,
        // ACTION_PICK on the external images collection opens the media library.
        if (Build.VERSION.SDK_INT < 19) {
            galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
            galleryIntent.setType("image/*");
        }
        else {
            // Android 4.4以上的平台，直接打开系统媒体库
            galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            galleryIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        }

        startActivityForResult(galleryIntent, pickImageRequestCode);
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        if (Build.VERSION.SDK_INT >= 23) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the full-size photo to snap_header.jpg instead of returning a
        // thumbnail in the result Intent.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, getSnapHeaderUri());
        cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
        startActivityForResult(cameraIntent, captureImageRequestCode);
    }

    /**
     * 获取真实的照片路径
     */
    private String getRealPathFromUri(Uri contentURI) {
        String result;
        Cursor cursor = getContentResolver().query(contentURI, null, null, null, null);
        if (cursor == null) {
            result = contentURI.getPath();
        } else {
            try {
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                if (cursor.moveToFirst() && idx >= 0) {
                    result = cursor.getString(idx);
                } else {
                    result = contentURI.getPath();
                }
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Sends the new head image to the server behind a loading dialog, which onAfter dismisses.
     * Errors and failed responses show the change-head-fail toast. On success, headUrl is stored
     * in user, the views are redrawn, and a UserInfoUpdate of type 0 is broadcast.
     */
    private void updateHeadImage(String headUrl, String cropPath) {
        final LoadingDialog loading = LoadingDialog.show(this, getString(R.string.component_mine_loading), false);
        UpdateUserInfoApi updateUserInfoApi = new UpdateUserInfoApi(headUrl, null);
        MineHttpClient.getInstance().doHttpRequest(updateUserInfoApi, new MineHttpCallback<MineHttpResult>() {
            @Override
            public void onAfter() {
                loading.dismiss();
            }

            @Override
            public void onError(Throwable error) {
                ToastUtil2.show(getString(R.string.component_mine_change_head_fail));
            }

            @Override
            public void onFailed(MineHttpResult result, String error) {
                ToastUtil2.show(getString(R.string.component_mine_change_head_fail));
            }

            @Override
            public void onSuccess(MineHttpResult result, String msg) {
                user.setImage(headUrl);
                refreshUserViews();
                UserInfoUpdate userInfoUpdate = new UserInfoUpdate();
                userInfoUpdate.setImage(headUrl);
                userInfoUpdate.setType(0);
                Gson gson = new Gson();
                BCenter.notifySynergyListeners("MineComponent", "userInfoUpdate", gson.toJson(userInfoUpdate));
            }
        });
    }
}
