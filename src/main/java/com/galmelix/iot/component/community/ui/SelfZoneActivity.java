/*
 * Shows a community member's profile page: it reads the uid and list position from the launching
 * intent, fetches the profile, and fills the counters, name, VIP badge, background and avatar.
 * When the uid equals UserSession.userId, the page shows two list pages and the more menu. It also
 * lets the user replace the background through camera or album, crop, token request, upload and a
 * server update. For any other uid it shows one list page and a follow button. Follow toggling
 * keys on followId: empty means follow and non-empty means cancel. Each success posts a
 * UserFocusBusBean on the "member_focus" bus with itemPosition, so the launching list can update
 * that row.
 */
package com.galmelix.iot.component.community.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galmelix.base_ui.activity.BaseActivity;
import com.galmelix.iot.component.community.R;
import com.galmelix.iot.component.community.base.CommunityHttpResult;
import com.galmelix.iot.component.community.base.ComponentCommunityBaseModel;
import com.galmelix.iot.component.community.http.api.CancelFocusMemberApi;
import com.galmelix.iot.component.community.http.api.FocusMemberApi;
import com.galmelix.iot.component.community.http.api.GetSelfZoneInfoApi;
import com.galmelix.iot.component.community.http.api.SetBackgroundApi;
import com.galmelix.iot.component.community.model.bus.UserFocusBusBean;
import com.galmelix.iot.component.community.model.component.MemoryMediaInfoBean;
import com.galmelix.iot.component.community.model.component.UploadProgressBean;
import com.galmelix.iot.component.community.model.component.UploadResultBean;
import com.galmelix.iot.component.community.model.request.ZoneBackgroundBean;
import com.galmelix.iot.component.community.model.response.FocusTopicResponseModel;
import com.galmelix.iot.component.community.model.response.SelfZoneInfoModel;
import com.galmelix.iot.component.community.ui.adapter.TopicPageTabAdapter;
import com.galmelix.iot.iapp.br.annotation.Page;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.callback.Callback;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.galmelix.iot.iapp.br.model.CenterResult;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.LoadingDialog;
import unnamed.LogManager;
import unnamed.ActionSheetDialog;
import unnamed.CountFormatter;
import unnamed.CommunityHttpClient;
import unnamed.ImageLoaderManager;
import unnamed.ImagePresenter;
import unnamed.LoginRedirectListener;
import unnamed.ImagePermissionCallback;
import unnamed.ToastUtil2;
import unnamed.UserSession;
import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * 我的空间
 */
@Page("SelfZoneActivity")
public class SelfZoneActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the liked count on the user's own zone; for other users applyZoneInfo puts the
     * published count here and relabels it.
     */
    public TextView likedNumView;                // 获赞数
    public TextView followNumView;                    // 关注数
    public TextView fansNumView;                // 粉丝数
    public TextView userNameView;              // 用户昵称
    public TextView userIdView;              // 用户ID
    public ViewPager viewPager;            // ViewPage
    public TextView publishTab;              // 我发布的
    public TextView likedTab;               // 我赞过的
    public ImageView headIconView;          // 用户头像
    public ImageView backgroundView;          // 背景
    public TextView focusView;              // 关注
    public ImageView moreView;                // 更多
    public static final int unusedRequestCode = 4;  // 不使用的code
    /**
     * Request code passed to startActivityForResult by openCamera and matched in onActivityResult
     * to start cropping the captured photo.
     */
    public static final int captureRequestCode = 5; // 拍照请求code
    /**
     * File name combined with getMemoryImageDir in getSnapHeaderUri.
     */
    public static final String snapHeaderName = "snap_header.jpg";  // 拍照后的临时图片路径
    /**
     * Intent extra keys, all four written by launch; initData reads the uid and position keys
     * back.
     */
    public static final String FOLLOW_ID_KEY = "user_follow_id";    // 接口是否返回关注id
    public static final String ICON_IMAGE_KEY = "user_icon_image";  // 用户图像icon
    public static final String USER_UID_KEY = "user_uid";           // 用户uid
    public static final String ITEM_POSITION_KEY = "community_item_position";   // 跳转到关注页面之后，在更新状态用
    public static final String appFolderName = ".jdfang"; // APP包名路径
    /**
     * Evaluated once when the class loads and ends with a slash, so getMemoryImageDir can append
     * the folder name directly.
     */
    public static final String externalRootPath = Environment.getExternalStorageDirectory() + "/";
    /**
     * Camera output target: openCamera recreates this file and hands its URI to the camera, and
     * onActivityResult crops from this same path.
     */
    public final String outputImagePath = Environment.getExternalStorageDirectory() + File.separator + "output_image.jpg";
    /**
     * Replaced on every album pick by the JSON list the picture component returns; only its first
     * element is used.
     */
    public List<MemoryMediaInfoBean> mediaList = new ArrayList<>();
    public String userUid;
    /**
     * List position from the launcher, or -1 when the extra is missing; forwarded unchanged in
     * every focus bus event.
     */
    public int itemPosition;
    public ImagePresenter imagePresenter;
    /**
     * Permissions the ImagePresenter callback supplies before openCamera can run.
     */
    public static String[] cameraPermissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * onRequestPermissionsResult forwards results to imagePresenter only when the request code
     * equals this value.
     */
    public static int permissionRequestCode = 3;
    /**
     * Empty or null means the viewer does not follow this user. It is set from the profile
     * response and from a follow success, and cleared to "" after a cancel succeeds.
     */
    public String followId;
    /**
     * Created only after a crop path comes back, so every later step checks it for null before
     * dismissing.
     */
    public LoadingDialog loadingDialog;
    /**
     * Label above likedNumView; switched to the publish text when viewing another user.
     */
    public TextView likedOrPublishLabel;
    public ImageView vipLogoView;

    /**
     * Built in setupViewPager with TYPE_SELF_PUBLISH; switchTab passes the selected page type to
     * this instance.
     */
    public SingleZoneFragment singleZoneFragment;

    /**
     * launch
     *
     * @param uid      用户id
     * @param icon     用户头像
     * @param followId 关注id
     * @param position 从社区首页跳转的位置
     */
    public static void launch(Context context, String uid, String icon, String followId, int position) {
        // Writes all four extras; position lets focus changes made here be matched to the row the
        // user came from.
        Intent intent = new Intent();
        intent.setClass(context, SelfZoneActivity.class);
        intent.putExtra(USER_UID_KEY, uid);
        intent.putExtra(ICON_IMAGE_KEY, icon);
        intent.putExtra(FOLLOW_ID_KEY, followId);
        intent.putExtra(ITEM_POSITION_KEY, position);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.component_community_activity_self_zone;
    }

    @Override
    public void initView() {

        // Status bar placeholder view painted white.
        View statusView = findViewById(R.id.view_user_status);
        setStatusViewColor(statusView, R.color.component_community_white);

        headIconView = findViewById(R.id.iv_user_head_icon);
        backgroundView = findViewById(R.id.iv_user_image_bg);
        likedNumView = findViewById(R.id.tv_user_info_liked_num);
        followNumView = findViewById(R.id.tv_user_info_follow_num);
        fansNumView = findViewById(R.id.tv_user_info_fans_num);
        userNameView = findViewById(R.id.tv_community_user_name);
        userIdView = findViewById(R.id.tv_community_user_id);
        viewPager = findViewById(R.id.vp_community_home);
        publishTab = findViewById(R.id.tv_tab_my_publish);
        likedTab = findViewById(R.id.tv_tab_my_liked);
        titleView = findViewById(R.id.tv_user_title);

        focusView = findViewById(R.id.tv_focus_user);
        moreView = findViewById(R.id.iv_user_more);
        likedOrPublishLabel = findViewById(R.id.tv_text_liked_or_publish);
        vipLogoView = findViewById(R.id.iv_vip_logo);

        // Gives the first tab the same bold and 1.1 scale, and the second tab the 0.9 scale, that
        // switchTab applies, so page 0 looks selected before any swipe or click.
        publishTab.getPaint().setFakeBoldText(true);
        publishTab.setScaleX(1.1f);
        publishTab.setScaleY(1.1f);
        likedTab.getPaint().setFakeBoldText(false);
        likedTab.setScaleX(0.9f);
        likedTab.setScaleY(0.9f);

        // Both calls need the views found above: initListeners attaches to them, and
        // initPermissionHelper creates imagePresenter, which the background dialog uses.
        initListeners();
        initPermissionHelper();

    }

    private void setupViewPager() {

        // Separate instance from the ones created below for the adapter.
        singleZoneFragment = SingleZoneFragment.newInstance(SingleZoneFragment.TYPE_SELF_PUBLISH, userUid);

        //添加Fragment
        List<Fragment> fragmentList = new ArrayList<>();

        //根据进入方式的不同选择添加Fragment的个数
        if (UserSession.userId.equals(userUid)) {
            fragmentList.add(SingleZoneFragment.newInstance(SingleZoneFragment.TYPE_SELF_PUBLISH, userUid));
            fragmentList.add(SingleZoneFragment.newInstance(SingleZoneFragment.TYPE_FAVORITES, userUid));
        } else {
            fragmentList.add(SingleZoneFragment.newInstance(SingleZoneFragment.TYPE_USER_ZONES, userUid));
        }

        TopicPageTabAdapter pageTabAdapter = new TopicPageTabAdapter(getSupportFragmentManager());
        pageTabAdapter.setFragments(fragmentList);
        viewPager.setAdapter(pageTabAdapter);
        // The offscreen limit equals the page count (2 or 1), so every page stays alive while
        // swiping.
        viewPager.setCurrentItem(0);
        viewPager.setOffscreenPageLimit(fragmentList.size());
    }

    /**
     * Found in initView and set to the nickname in applyZoneInfo.
     */
    public TextView titleView;


    private void initListeners() {
        //设置点击监听和页面切换监听
        findViewById(R.id.iv_user_back).setOnClickListener(this);
        findViewById(R.id.ll_self_liked).setOnClickListener(this);
        findViewById(R.id.ll_self_focus).setOnClickListener(this);
        findViewById(R.id.ll_self_fans).setOnClickListener(this);
        moreView.setOnClickListener(this);
        focusView.setOnClickListener(this);
        publishTab.setOnClickListener(this);
        likedTab.setOnClickListener(this);
        backgroundView.setOnClickListener(this);


        // Keeps tab styling in step with swipes, using the same arguments as the tab clicks:
        // position 0 maps to page type 1 and position 1 to page type 2.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        switchTab(0, publishTab, likedTab, 1);
                        break;
                    case 1:
                        switchTab(1, likedTab, publishTab, 2);
                        break;
                    // With at most two pages, no other position occurs.
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void initData() {
        // The uid decides own versus other zone everywhere below; a missing position becomes -1.
        userUid = getIntent().getStringExtra(USER_UID_KEY);
        itemPosition = getIntent().getIntExtra(ITEM_POSITION_KEY, -1);
        // With an empty uid the method stops before the pager is set up or any request is sent, so
        // views keep their layout defaults.
        if (TextUtils.isEmpty(userUid)) {
            return;
        }
        // Own zone: follow button hidden, more menu and both tabs shown. Other users: only the
        // follow button.
        focusView.setVisibility((UserSession.userId.equals(userUid) ? View.GONE : View.VISIBLE));
        moreView.setVisibility((UserSession.userId.equals(userUid) ? View.VISIBLE : View.GONE));
        publishTab.setVisibility((UserSession.userId.equals(userUid) ? View.VISIBLE : View.GONE));
        likedTab.setVisibility((UserSession.userId.equals(userUid) ? View.VISIBLE : View.GONE));

        // The pager needs userUid for its fragments. loadSelfZoneInfo parses the uid as an int, so
        // a non-numeric uid throws NumberFormatException there.
        setupViewPager();
        loadSelfZoneInfo(userUid);
    }

    /**
     * 根据关注输入再做处理
     *
     * @param isFocus
     */
    private void updateFocusButton(boolean isFocus) {
        // Changes only text and background; the caller keeps followId in step.
        if (isFocus) {
            focusView.setText(R.string.component_community_focused_tips);
            focusView.setBackgroundResource(R.drawable.component_community_shape_topic_focused);
        } else {
            focusView.setText(R.string.component_community_focus_ta);
            focusView.setBackgroundResource(R.drawable.component_community_shape_topic_focus);
        }
    }

    //----------------------------------------------------------------------------------------------
    //------------------------------------------------ 权限相关 -------------------------------------
    //----------------------------------------------------------------------------------------------

    private void initPermissionHelper() {
        // Wires the permission flow: the presenter gets the request code and camera permissions
        // from these callbacks and calls openCamera once they are granted. A denial does nothing.
        imagePresenter = new ImagePresenter(this, new ImagePermissionCallback() {

            @Override
            public int getPermissionsRequestCode() {
                return getPermissionRequestCode();
            }

            @Override
            public String[] getPermissions() {
                return getCameraPermissions();
            }

            @Override
            public void onPermissionsGranted() {
                openCamera();
            }

            @Override
            public void onPermissionsDenied() {
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only results for permissionRequestCode reach the presenter.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == getPermissionRequestCode()) {
            imagePresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public static int getPermissionRequestCode() {
        return permissionRequestCode;
    }

    public static String[] getCameraPermissions() {
        return cameraPermissions;
    }

    /**
     * 当上方方法正常执行，返回到此方法
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK returns here, before the super call below.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case captureRequestCode:
                // The returned intent is ignored because EXTRA_OUTPUT made the camera write to
                // outputImagePath; that path goes to the crop page.
                startCrop(Uri.decode(outputImagePath));
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Background change flow: crop, then show the loading dialog, then fetch a token, then upload,
     * then post the new URL with SetBackgroundApi, then show it. The dialog is dismissed in the
     * SetBackgroundApi callbacks, or earlier when a step before it fails.
     */
    public void startCrop(String path) {
        // Opens the crop page of MineComponent with the source path; the cropped file path comes
        // back in the callback.
        BCenter.obtainBuilder("MineComponent")
                .setActionName("UserPhotoCropActivity")
                .setContext(SelfZoneActivity.this)
                .setActionType(ActionType.PAGE)
                .addParam("inputImage", path)
                .setCallback(new Callback() {
                    @Override
                    public void onResult(CenterResult result) {
                        // An empty crop_path, for example after cancelling, ends the flow before
                        // any dialog is shown.
                        String cropPhotoResult = (String) result.getPValue("crop_path");
                        if (!TextUtils.isEmpty(cropPhotoResult)) {
                            // Kept in a field so the token, upload and SetBackgroundApi callbacks
                            // can dismiss it later.
                            loadingDialog = LoadingDialog.show(SelfZoneActivity.this, getString(R.string.component_community_loading), false);
                            // The upload service takes a list, so the single cropped file is
                            // wrapped in one.
                            ArrayList<String> picUrlList = new ArrayList<>();
                            picUrlList.add(cropPhotoResult);
                            requestAliToken(picUrlList);
                        }
                    }

                    @Override
                    public void onError(String error) {

                    }
                }).build().post();
    }

    /**
     * 请求ali的token
     *
     * @param path
     */

    private void requestAliToken(List<String> path) {
        // Asks the login component's getAliToken service for the key the upload step needs.
        BCenter.obtainBuilder("LoginComponent")
                .setActionType(ActionType.SERVICE)
                .setActionName("ComponentLoginService")
                .setContext(this)
                .setServiceApi("getAliToken")
                .setCallback(new Callback() {

                    @Override
                    public void onResult(CenterResult centerResult) {
                        // An empty token stops the flow here and closes the dialog.
                        String aliToken = centerResult.getServiceData();
                        if (!TextUtils.isEmpty(aliToken)) {
                            uploadFiles(aliToken, path);
                        } else if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                    @Override
                    public void onError(String error) {
                        LogManager.getInstance().log(error);
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                })
                .keepAlive()
                .build()
                .post();
    }

    /**
     * 得到资源地址后开始上传文件
     *
     * @param aliToken
     * @param path
     */
    private void uploadFiles(String aliToken, List<String> path) {
        // Uploads the cropped file with the session user id, the token as "key" and the
        // "community" upload type; the callback's service data is a JSON upload result.
        BCenter.obtainBuilder("CloudFileComponent")
                .setActionType(ActionType.SERVICE)
                .setActionName("UploadFileService")
                .setServiceApi("normalUploadFiles")
                .addParam("files", path)
                .addParam("user", UserSession.userId)
                .addParam("key", aliToken)
                .addParam("uploadType", "community")
                .setContext(this)
                .keepAlive()
                .setCallback(new Callback() {
                    @Override
                    public void onResult(CenterResult result) {
                        handleUploadResult(result);
                    }
                    @Override
                    public void onError(String error) {
                        LogManager.getInstance().log(error);
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                })
                .build()
                .post();
    }

    /**
     * 处理上传数据
     *
     * @param result
     */
    private void handleUploadResult(CenterResult result) {
        // Empty service data returns here, with nothing parsed.
        String resultString = result.getServiceData();
        if (TextUtils.isEmpty(resultString)) {
            return;
        }
        UploadResultBean bean =
                new Gson().fromJson(resultString, UploadResultBean.class);
        // Without a progress object there is no URL, so the dialog closes and no background
        // request is sent.
        UploadProgressBean progress = bean.progress;
        if (progress == null && loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (progress != null) {
            String backGroundUrl = progress.getUrl();
            ZoneBackgroundBean background = new ZoneBackgroundBean();
            background.setBackground(backGroundUrl);
            // Sends the uploaded file's URL to the server as the new zone background.
            SetBackgroundApi api = new SetBackgroundApi(background);

            CommunityHttpClient.getInstance().doHttpRequest(api, new LoginRedirectListener<CommunityHttpResult<Object>>() {
                @Override
                public void onSuccess(CommunityHttpResult<Object> response, String message) {
                    // Loads the new URL with the current drawable as placeholder, so the old
                    // background stays visible until the new one arrives; the default background
                    // image is used on error.
                    super.onSuccess(response, message);
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    Glide.with(getApplicationContext())
                            .load(backGroundUrl)
                            .placeholder(backgroundView.getDrawable())
                            .error(R.mipmap.component_community_user_default_bg)
                            .into(backgroundView);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }

            });


        }
    }

    /**
     * For a null cursor it falls back to the URI's own path; otherwise it reads the media DATA
     * column of the first row and closes the cursor.
     */
    private String getRealPathFromUri(Uri contentURI) {
        String result;
        Cursor cursor = getContentResolver().query(contentURI, null, null, null, null);
        if (cursor == null) {
            result = contentURI.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            result = cursor.getString(idx);
            cursor.close();
        }
        return result;
    }

    /**
     * 获取用户空间信息
     */
    private void loadSelfZoneInfo(String uid) {
        // The uid string is converted to an int for the request.
        GetSelfZoneInfoApi api = new GetSelfZoneInfoApi(Integer.parseInt(uid));
        CommunityHttpClient.getInstance().doHttpRequest(api, new LoginRedirectListener<CommunityHttpResult<SelfZoneInfoModel>>() {
            @Override
            public void onSuccess(CommunityHttpResult<SelfZoneInfoModel> response, String message) {
                super.onSuccess(response, message);
                // Passes the response's data model to applyZoneInfo to fill the header.
                applyZoneInfo(response.getData());
            }

            @Override
            public void onFailed(CommunityHttpResult<SelfZoneInfoModel> response, String message) {
                super.onFailed(response, message);
                // Shows the server's header message as a toast.
                ToastUtil2.show(response.getResHeader().getMessage());
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    /**
     * 切换tab
     *
     * @param position
     * @param selectedPage
     * @param unSelectedPage
     * @param pageType
     */
    private void switchTab(int position, TextView selectedPage, TextView unSelectedPage, int pageType) {
        // Scrolls the pager to the position, styles the chosen tab and the other one, then passes
        // pageType to singleZoneFragment.
        viewPager.setCurrentItem(position, true);
        Drawable drawableHot = ContextCompat.getDrawable(getApplicationContext(),
                R.drawable.component_community_shape_self_type_tab_line);
        // setCompoundDrawables draws the drawable within its own bounds, so without setBounds the
        // underline would have zero size.
        drawableHot.setBounds(0, 0, drawableHot.getMinimumWidth(), drawableHot.getMinimumHeight());
        selectedPage.setCompoundDrawables(null, null, null, drawableHot);
        selectedPage.setTextColor(getResources().getColor(R.color.component_community_c3_2e344b));
        selectedPage.getPaint().setFakeBoldText(true);
        selectedPage.setScaleX(1.1f);
        selectedPage.setScaleY(1.1f);
        unSelectedPage.setCompoundDrawables(null, null, null, null);
        unSelectedPage.setTextColor(getResources().getColor(R.color.component_community_c5_bcc1cd));
        unSelectedPage.getPaint().setFakeBoldText(false);
        unSelectedPage.setScaleX(0.9f);
        unSelectedPage.setScaleY(0.9f);

        // pageType is 1 for the published tab and 2 for the liked tab.
        if (null != singleZoneFragment) {
            singleZoneFragment.setListType(pageType);
        }
    }

    /**
     * 展示数据
     *
     * @param data
     */
    private void applyZoneInfo(SelfZoneInfoModel data) {
        // Stored so onFocusClicked can decide between following and cancelling.
        followId = data.getFollowId();
        // INVISIBLE rather than GONE keeps the badge's space in the layout.
        vipLogoView.setVisibility(data.getIsVip() ? View.VISIBLE : View.INVISIBLE);
        if (TextUtils.isEmpty(data.getFollowId())) {
            updateFocusButton(false);
        } else {
            updateFocusButton(true);
        }

        // Own zone shows the liked total; another user's zone shows the published total under the
        // changed label.
        if (UserSession.userId.equals(userUid)) {
            likedNumView.setText(MessageFormat.format("{0}", CountFormatter.format(String.valueOf(data.getZumNum()))));
        } else {
            likedOrPublishLabel.setText(R.string.component_community_publish_tips);
            likedNumView.setText(MessageFormat.format("{0}", CountFormatter.format(String.valueOf(data.getPublishNum()))));
        }

        followNumView.setText(MessageFormat.format("{0}", CountFormatter.format(String.valueOf(data.getFollowNum()))));
        fansNumView.setText(MessageFormat.format("{0}", CountFormatter.format(String.valueOf(data.getFansNum()))));
        userNameView.setText(data.getNike());

        userIdView.setText(MessageFormat.format("ID:{0}", data.getUid()));
        titleView.setText(data.getNike());

        // A custom background loads as is. Otherwise the avatar URL is loaded blurred; with no
        // avatar either, the current drawable is blurred on the spot. That branch casts the
        // drawable, so it must be a BitmapDrawable.
        if (TextUtils.isEmpty(data.getBackground())) {
            if (TextUtils.isEmpty(data.getUserImage())) {
                Bitmap bitmap = blurBitmap(this,((BitmapDrawable)backgroundView.getDrawable()).getBitmap());
                backgroundView.setImageBitmap(bitmap);
            } else {
                Glide.with(getApplicationContext()).load(data.getUserImage())
                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(10, 15)))
                        .error(R.mipmap.component_community_user_default_bg).into(backgroundView);
            }
        } else {  // 用户有设置背景

            Glide.with(getApplicationContext()).load(data.getBackground())
                    .error(R.mipmap.component_community_user_default_bg).into(backgroundView);
        }
        // 加载用户头像
        ImageLoaderManager.getInstance().load(data.getUserImage())
                .placeholder(R.mipmap.component_community_user_default_icon)
                .into(headIconView);
    }

    /**
     * 高斯模糊效果
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap) {
        // Output matches the input's size in ARGB_8888, which fits the U8_4 element the blur
        // script uses. The input bitmap is read but not changed.
        Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation allIn = Allocation.createFromBitmap(rs, bitmap);
        Allocation allOut = Allocation.createFromBitmap(rs, outBitmap);

        // Blur radius 15; ScriptIntrinsicBlur accepts radii above 0 and up to 25.
        blurScript.setRadius(15f);
        blurScript.setInput(allIn);
        blurScript.forEach(allOut);
        allOut.copyTo(outBitmap);
        // Frees the RenderScript context created for this one call; outBitmap already holds the
        // copied pixels.
        rs.destroy();
        return outBitmap;
    }

    /**
     * One-item sheet; picking it opens BlockListActivity and closes the sheet.
     */
    private void showBlockDialog() {
        ActionSheetDialog delDialog = new ActionSheetDialog(this)
                .build();
        delDialog.addSheetItem(getString(R.string.component_community_block_setting), null, "#2e344b",
                        i -> {
                            BlockListActivity.start(this);
                            delDialog.dismiss();
                        })
                .setCancelable(true)
                .show();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Counter rows and the background react only on the user's own
        // zone; the follow button is only visible on other zones.
        if (v.getId() == R.id.iv_user_back) {
            finish();
        } else if (v.getId() == R.id.iv_user_more) {
            showBlockDialog();
        } else if (v.getId() == R.id.tv_tab_my_publish) {
            switchTab(0, publishTab, likedTab, 1);
        } else if (v.getId() == R.id.tv_tab_my_liked) {
            switchTab(1, likedTab, publishTab, 2);
        } else if (v.getId() == R.id.tv_focus_user) {
            onFocusClicked();
        } else if (v.getId() == R.id.ll_self_liked) {
            if (UserSession.userId.equals(userUid))
                BeZanActivity.start(this);
        } else if (v.getId() == R.id.ll_self_focus) {
            if (UserSession.userId.equals(userUid))
                UserRelationActivity.start(this, UserRelationActivity.TYPE_FOCUS);
        } else if (v.getId() == R.id.ll_self_fans) {
            if (UserSession.userId.equals(userUid))
                UserRelationActivity.start(this, UserRelationActivity.TYPE_FANS);
        } else if (v.getId() == R.id.iv_user_image_bg) {
            if (UserSession.userId.equals(userUid)) {   // 处理自己更换背景业务
                showAvatarChoiceDialog();
            }
        }
    }

    /**
     * 修改背景图
     */
    private void showAvatarChoiceDialog() {
        // Camera first goes through the permission check, which leads to openCamera; album goes to
        // pickFromAlbum. Both routes end in startCrop.
        String title = getString(R.string.component_community_take_photo);
        String album = getString(R.string.component_community_select_from_album);

        ActionSheetDialog choiceDialog = new ActionSheetDialog(this)
                .build();
        choiceDialog.addSheetItem(title, null, "#506cf4", i -> imagePresenter.checkPermissions());
        choiceDialog.addSheetItem(album, null, "#506cf4", i -> pickFromAlbum());
        choiceDialog.show();
    }

    private void onFocusClicked() {
        // Empty followId means not yet following, so the click follows; otherwise it cancels with
        // the stored id.
        if (TextUtils.isEmpty(followId)) {
            focusUser();
        } else {
            cancelFocus();
        }
    }

    /**
     * 从相册中选择图片
     */
    private void pickFromAlbum() {
        // Opens the picture picker limited to one image; the result's choice_data is a JSON array
        // of media beans.
        BCenter.obtainBuilder("PictureComponent")
                .setActionType(ActionType.PAGE)
                .setActionName("PictureSelectionFolderActivity")
                .addParam("maxNum", 1)
                .addParam("isShowBottom", false)
                .setContext(this)
                .setCallback(new Callback() {
                    @Override
                    public void onResult(CenterResult result) {
                        String pics = (String) result.getPValue("choice_data");
                        if (!TextUtils.isEmpty(pics)) {
                            mediaList = new Gson().fromJson(pics, new TypeToken<ArrayList<MemoryMediaInfoBean>>() {
                            }.getType());
                            if (mediaList.size() > 0) {
                                // Prefers the local path and falls back to the URL when the path
                                // is empty, then crops it like a camera photo.
                                String picPath = mediaList.get(0).getPath();
                                if (TextUtils.isEmpty(picPath)) {
                                    picPath = mediaList.get(0).getUrl();
                                }
                                startCrop(picPath);
                            }
                        }
                    }

                    @Override
                    public void onError(String s) {
                    }
                })
                .build()
                .post();
    }

    private void focusUser() {
        // On success it stores the new follow id, posts a focused bus event with the list
        // position, and switches the button; on failure it shows the server message.
        FocusMemberApi api = new FocusMemberApi(userUid);
        CommunityHttpClient.getInstance().doHttpRequest(api, new LoginRedirectListener<CommunityHttpResult<FocusTopicResponseModel>>() {
            @Override
            public void onSuccess(CommunityHttpResult<FocusTopicResponseModel> response, String message) {

                UserFocusBusBean busBean = new UserFocusBusBean();
                busBean.setuId(userUid);
                followId = response.getData().getId();
                busBean.setAdapterPos(itemPosition);
                busBean.setFocused(true);
                busBean.setFollowId(response.getData().getId());
                BRouterMessageBus.get("member_focus", UserFocusBusBean.class).post(busBean);
                updateFocusButton(true);
            }

            @Override
            public void onFailed(CommunityHttpResult<FocusTopicResponseModel> response, String message) {
                ToastUtil2.show(response.getResHeader().getMessage());
            }
        });

    }

    /**
     * 取消关注
     */
    private void cancelFocus() {

        // Uses the stored followId. Success posts an unfocused event with an empty follow id and
        // clears followId, so the next click follows again.
        CancelFocusMemberApi api = new CancelFocusMemberApi(followId);
        CommunityHttpClient.getInstance().doHttpRequest(api, new LoginRedirectListener<CommunityHttpResult<ComponentCommunityBaseModel>>() {
            @Override
            public void onSuccess(CommunityHttpResult<ComponentCommunityBaseModel> response, String message) {

                UserFocusBusBean busBean = new UserFocusBusBean();
                busBean.setuId(userUid);
                busBean.setAdapterPos(itemPosition);
                busBean.setFocused(false);
                busBean.setFollowId("");
                BRouterMessageBus.get("member_focus", UserFocusBusBean.class).post(busBean);
                updateFocusButton(false);
                followId = "";
            }

            @Override
            public void onFailed(CommunityHttpResult<ComponentCommunityBaseModel> response, String message) {
                ToastUtil2.show(response.getResHeader().getMessage());
            }
        });
    }

    private void openCamera() {
        // Makes sure the parent folder exists and replaces any old file with an empty one, so the
        // camera writes a fresh image.
        File outputImage = new File(outputImagePath);
        try {
            if (!outputImage.getParentFile().exists()) {
                outputImage.getParentFile().mkdirs();
            }
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();
            Uri imageUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(this,
                        "com.galmelix.iot.iapp.tra.registerlibrary.FileProvider", outputImage);
            } else {
                imageUri = Uri.fromFile(outputImage);
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, captureRequestCode);
        } catch (IOException e) {
            // On IOException the trace is printed and the camera is not started.
            e.printStackTrace();
        }
    }

    private Uri getSnapHeaderUri() {
        return Uri.fromFile(new File(getMemoryImageDir(), snapHeaderName));
    }

    public static String getMemoryImageDir() {
        // Builds the folder under the external root and app folder, creating it when missing, and
        // returns the path with a trailing slash.
        String path = externalRootPath + appFolderName + "/memory/img/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

}
