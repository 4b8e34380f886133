/*
 * Shows the user's current avatar from a URL passed in the launching intent, and its more button
 * offers three actions: take a photo, pick one through the picture component, or download the
 * shown image into the album. Both photo sources end in startCrop, which opens a crop page through
 * BCenter and passes its crop_path result to ImageCropper. A successful crop goes to
 * updateHeadIcon, which uploads it, redisplays the local crop and broadcasts the change. The
 * camera path waits for permission first: the sheet item asks PermissionHelper, whose grant
 * callback starts the capture, and the capture returns in onActivityResult under
 * REQUEST_IMAGE_CAPTURE.
 */
package com.galmelix.iot.component.mine.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.galmelix.iot.component_picture.bean.MemoryMediaInfoBean;
import com.galmelix.iot.component.mine.R;
import com.galmelix.iot.component.mine.base.MineBaseActivity;
import com.galmelix.iot.component.mine.base.MineHttpResult;
import com.galmelix.iot.component.mine.http.api.UpdateUserInfoApi;
import com.galmelix.iot.component.login.model.component.UserInfoUpdate;
import com.galmelix.iot.iapp.br.annotation.Page;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.callback.Callback;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.galmelix.iot.iapp.br.model.CenterResult;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActionSheetDialog;
import unnamed.MineHttpCallback;
import unnamed.MineHttpClient;
import unnamed.ImageCropper;
import unnamed.ImageLoaderManager;
import unnamed.LoadingDialog;
import unnamed.MediaSaver;
import unnamed.PermissionCallback;
import unnamed.PermissionHelper;
import unnamed.ToastUtil2;

@Page("UserHeadIconActivity")
public class UserHeadIconActivity extends MineBaseActivity implements View.OnClickListener {
    public static final String SNAP_HEADER_NAME = "snap_header.jpg";
    /**
     * onActivityResult matches this code to tell a returning camera capture apart from other
     * results.
     */
    public static final int REQUEST_IMAGE_CAPTURE = 5;
    /**
     * Fixed file in the root of external storage that the camera writes into. startCameraCapture
     * recreates it empty before each capture and onActivityResult crops from the same path, so
     * each capture overwrites the last.
     */
    public final String outputImagePath = Environment
            .getExternalStorageDirectory() + File.separator + "output_image.jpg";
    public ImageView headImage;
    public PermissionHelper permissionHelper;
    /**
     * Set from the intent in initData and read again by saveImageToAlbum. A null value makes the
     * replace call there throw inside its try, so the user sees only the failure toast.
     */
    public String headIconUrl;
    //拍照
    public static String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * The permission callback reads this code through getPermissionRequestCode, and
     * onRequestPermissionsResult forwards to PermissionHelper only results that carry it.
     */
    public static int PERMISSION_REQUEST_CODE = 3;
    /**
     * Each album result replaces the whole list, and only its first entry is used.
     */
    public List<MemoryMediaInfoBean> selectedMedia = new ArrayList<>();

    /**
     * The permission callback reads both statics through these accessors, so the helper's request
     * and the result filter use the same values.
     */
    public static int getPermissionRequestCode() {
        return PERMISSION_REQUEST_CODE;
    }

    public static String[] getPermissions2() {
        return PERMISSIONS;
    }

    @Override
    public int getLayoutId() {
        return R.layout.component_mine_activity_user_head_icon;
    }

    /**
     * initPermissionHelper has to run here, before any click reaches showChoiceDialog, because the
     * camera sheet item dereferences permissionHelper.
     */
    @Override
    public void initView() {
        View mVStatusBar = findViewById(R.id.view_user_icon_status);
        setStatusViewColor(mVStatusBar, R.color.component_mine_c7_e3e8f3);
        initPermissionHelper();
        findViewById(R.id.iv_user_head_icon_back).setOnClickListener(this);
        findViewById(R.id.iv_user_head_icon_more).setOnClickListener(this);
        headImage = findViewById(R.id.iv_user_detail_icon);
    }

    @Override
    public void initData() {
        // saveImageToAlbum later downloads this same URL again.
        headIconUrl = getIntent().getStringExtra("user_head_icon_image");
        ImageLoaderManager.getInstance().load(headIconUrl)
                .placeholder(R.mipmap.component_mine_user_default_icon)
                .error(R.mipmap.component_mine_user_default_icon)
                .into(headImage);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_user_head_icon_back) {
            finish();
        } else if (view.getId() == R.id.iv_user_head_icon_more) {
            showChoiceDialog();
        }
    }

    /**
     * Every item callback ignores which. Taking a picture goes through the permission check
     * instead of opening the camera directly.
     */
    private void showChoiceDialog() {
        ActionSheetDialog choiceDialog = new ActionSheetDialog(this).builder();
        choiceDialog.addSheetItem(getString(R.string.component_mine_take_picture),
                null, "#2e344b",
                which -> permissionHelper.checkPermissions());
        choiceDialog.addSheetItem(getString(R.string.component_mine_choice_from_album),
                null, "#2e344b",
                which -> pickFromAlbum());
        choiceDialog.addSheetItem(getString(R.string.component_mine_save), null, "#2e344b",
                which -> saveImageToAlbum());
        choiceDialog.show();
    }

    /**
     * Opens the picture component's folder page with a limit of one item. Its result comes back as
     * JSON under choice_data and holds a list of MemoryMediaInfoBean.
     */
    private void pickFromAlbum() {
        BCenter.obtainBuilder("PictureComponent")
                .setActionType(ActionType.PAGE)
                .setActionName("PictureSelectionFolderActivity")
                .addParam("maxNum", 1)
                .addParam("isShowBottom", false)
                .setContext(this)
                .setCallback(new Callback() {
                    @Override
                    public void onError(String message) {

                    }

                    @Override
                    public void onResult(CenterResult centerResult) {
                        // A missing or empty choice_data ends the flow with no message.
                        String pics = (String) centerResult.getPValue("choice_data");
                        if (!TextUtils.isEmpty(pics)) {
                            // The TypeToken keeps the element type for Gson. Parsing into a plain
                            // list class would give untyped maps instead of beans.
                            selectedMedia = new Gson().fromJson(pics,
                                    new TypeToken<ArrayList<MemoryMediaInfoBean>>() {
                                    }.getType());
                            if (selectedMedia.size() > 0) {
                                // The local path is preferred, and an item with an empty path
                                // falls back to its url, so startCrop may receive either form.
                                String picPath = selectedMedia.get(0).getPath();
                                if (TextUtils.isEmpty(picPath)) {
                                    picPath = selectedMedia.get(0).getUrl();
                                }
                                startCrop(picPath);
                            }
                        }
                    }
                }).build()
                .post();
    }

    private void saveImageToAlbum() {
        // Network I/O runs off the main thread, and each toast is posted back with runOnUiThread.
        new Thread(() -> {
            try {
                String newUrl = headIconUrl.replace("http://", "https://");
                URL url = new URL(newUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                Bitmap bitmap;
                // The finally disconnects even when reading or decoding throws. The outer catch
                // then turns any failure, including a malformed URL, into the failure toast.
                try {
                    conn.setDoInput(true);
                    conn.connect();
                    try (InputStream is = conn.getInputStream()) {
                        bitmap = BitmapFactory.decodeStream(is);
                    }
                } finally {
                    conn.disconnect();
                }
                // decodeStream returns null for data it cannot decode. That case is reported as a
                // failed save, not as an exception.
                if (bitmap != null) {
                    MediaSaver.saveImage(this, bitmap);
                    runOnUiThread(() -> ToastUtil2.show("保存成功"));
                } else {
                    runOnUiThread(() -> ToastUtil2.show("保存失败"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(() -> ToastUtil2.show("保存失败"));
            }
        }).start();
    }

    private void initPermissionHelper() {
        // When permission is denied, this callback does nothing and the user gets no message.
        PermissionCallback permissionCallback = new PermissionCallback() {
            @Override
            public int getPermissionsRequestCode() {
                return getPermissionRequestCode();
            }

            @Override
            public String[] getPermissions() {
                return getPermissions2();
            }

            @Override
            public void onPermissionGranted() {
                startCameraCapture();
            }

            @Override
            public void onPermissionDenied() {
            }
        };
        permissionHelper = new PermissionHelper(this, permissionCallback);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results with any other request code are handled by the superclass only.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            permissionHelper.handleRequestPermissionsResult(requestCode, permissions,
                    grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result returns early, before super.onActivityResult runs.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case REQUEST_IMAGE_CAPTURE:
                // The camera wrote to outputImagePath, which was passed through EXTRA_OUTPUT, so
                // data is not read. Uri.decode only changes percent escapes and leaves a plain
                // path as it is.
                startCrop(Uri.decode(outputImagePath));

                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The camera and album paths both end here. This opens the crop page with inputImage, then
     * hands the returned crop_path to ImageCropper while a non-cancelable loading dialog is shown.
     * An empty crop_path ends the flow with no message.
     */
    public void startCrop(String path) {
        BCenter.obtainBuilder("MineComponent")
                .setActionName("UserPhotoCropActivity")
                .setContext(this)
                .setActionType(ActionType.PAGE)
                .addParam("inputImage", path)
                .setCallback(new Callback() {
                    @Override
                    public void onError(String message) {

                    }

                    @Override
                    public void onResult(CenterResult centerResult) {
                        String cropPath = (String) centerResult.getPValue("crop_path");
                        if (!TextUtils.isEmpty(cropPath)) {
                            final LoadingDialog loading = LoadingDialog.show(UserHeadIconActivity.this,
                                    getString(R.string.component_mine_loading), false);
                            // On success, the cropper's output path is sent to the server, while
                            // cropPath, the local crop, is the file redisplayed.
                            ImageCropper.getInstance().crop(cropPath, (isSuccess, path) -> {
                                loading.dismiss();
                                if (isSuccess) {
                                    updateHeadIcon(path, cropPath);
                                } else {
                                    ToastUtil2.show(
                                            getString(R.string.component_mine_change_head_fail));
                                }
                            }, UserHeadIconActivity.this);
                        }
                    }
                }).build()
                .post();
    }

    /**
     * UpdateUserInfoApi gets only its first argument, the path. The loading dialog is dismissed
     * only in onAfter, not in onSuccess, onError or onFailed.
     */
    private void updateHeadIcon(String path, String cropPath) {
        final LoadingDialog loading = LoadingDialog.show(this,
                getString(R.string.component_mine_loading), false);
        UpdateUserInfoApi updateUserInfoApi = new UpdateUserInfoApi(path, null);
        MineHttpClient.getInstance().doHttpRequest(updateUserInfoApi,
                new MineHttpCallback<MineHttpResult<Object>>() {
                    @Override
                    public void onSuccess(MineHttpResult data, String msg) {
                        // The view shows the local cropped file, not the uploaded path.
                        ImageLoaderManager.getInstance()
                                .load(cropPath)
                                .error(R.mipmap.component_mine_user_default_icon)
                                .into(headImage);

                        // The same update object goes out twice: as JSON to the MineComponent
                        // synergy listeners, and as an object on the
                        // update_user_head_icon_successful bus.
                        UserInfoUpdate userInfoUpdate = new UserInfoUpdate();
                        userInfoUpdate.setImage(path);
                        userInfoUpdate.setType(0);
                        Gson gson = new Gson();
                        BCenter.notifySynergyListeners("MineComponent", "userInfoUpdate",
                                gson.toJson(userInfoUpdate));
                        BRouterMessageBus.get("update_user_head_icon_successful")
                                .post(userInfoUpdate);
                        ToastUtil2.show("修改头像成功");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtil2.show(getString(R.string.component_mine_change_head_fail));
                    }

                    @Override
                    public void onFailed(MineHttpResult data, String msg) {
                        ToastUtil2.show(getString(R.string.component_mine_change_head_fail));
                    }

                    @Override
                    public void onAfter() {
                        loading.dismiss();
                    }
                });
    }

    /**
     * Called only from the permission-granted callback.
     */
    private void startCameraCapture() {
        File outputImage = new File(outputImagePath);
        try {
            // The parent directory is created and any earlier image is deleted, so the camera
            // writes into a fresh, empty file. The results of mkdirs, delete and createNewFile are
            // ignored.
            if (!outputImage.getParentFile().exists()) {
                //noinspection ResultOfMethodCallIgnored
                outputImage.getParentFile().mkdirs();
            }
            if (outputImage.exists()) {
                //noinspection ResultOfMethodCallIgnored
                outputImage.delete();
            }
            //noinspection ResultOfMethodCallIgnored
            outputImage.createNewFile();
            Uri imageUri;
            if (Build.VERSION.SDK_INT >= 24) {
                imageUri = FileProvider.getUriForFile(this,
                        "com.galmelix.iot.iapp.tra.registerlibrary.FileProvider",
                        outputImage);
            } else {
                imageUri = Uri.fromFile(outputImage);
            }
            Intent intent = new Intent(MediaStore.
                    ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
        } catch (final IOException e) {
            e.printStackTrace();
        }
    }
}
