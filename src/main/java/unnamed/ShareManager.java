/*
 * Wraps the Umeng social SDK to share web pages and images, fetch platform user info and remove
 * authorization for an Android Activity. Each entry point first checks that the target app is
 * installed and shows a toast when it is not. Shares report back through the single shareListener,
 * which records a platform code in the static sharePlatformCode when a share starts and forwards a
 * key/value result to the registered ShareCallBack. Instances come from getInstance, which keeps
 * the Context of the first caller.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.galmelix.iot.component.third.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.util.Map;

/**
 * @describe：友盟第三方分享的实例
 */
public class ShareManager {

    /**
     * Used by the listeners for toasts and string lookups; in the singleton it is the context
     * passed on first creation.
     */
    public Context context;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    public static volatile ShareManager INSTANCE = null;
    /**
     * Static result pair handed to ShareCallBack on success; it is cleared to empty strings on
     * share error or cancel.
     */
    public static String authResultKey;
    public static String authResultValue;
    public static String lastShareUrl;
    /**
     * Receives share outcomes; when it is null, results are only logged.
     */
    public ShareCallBack shareCallBack;
    /**
     * Set when a share starts: "1" for WeChat, "2" for WeChat moments and "3" for QQ or Qzone,
     * while Sina leaves the previous value in place.
     */
    public static String sharePlatformCode;

    public ShareManager(Context context) {
        this.context = context;
    }

    /**
     * Creates the instance once; later calls return it and ignore their context argument, so the
     * static field keeps the first context.
     */
    public static ShareManager getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (ShareManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ShareManager(context);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 分享网页
     *
     * @param mActivity       分享的页面
     * @param titleText       分享标题
     * @param descriptionText 描述信息
     * @param sharetype       分享平台
     * @param imgUrl          分享图标
     * @param shareUrl        分享内容地址
     */
    public void shareWeb(final Activity mActivity, String titleText, String descriptionText, SHARE_MEDIA sharetype, String imgUrl, String shareUrl) {
        // Nothing is shared when the app is missing; the user only sees the install toast.
        if (isPlatformInstalled(mActivity, sharetype)) {
            UMWeb web = new UMWeb(shareUrl);
            web.setTitle(titleText);
            // The thumbnail is optional, so an empty or null imgUrl shares the link without one.
            if (!TextUtils.isEmpty(imgUrl)) {
                UMImage image = new UMImage(mActivity, imgUrl);
                web.setThumb(image);
            }
            web.setDescription(descriptionText);
            Log.e("ShareCallBack", "share content==" + descriptionText);
            // The description is sent both as text and inside the web media, and shareListener
            // receives the start, result, error and cancel events.
            new ShareAction(mActivity).setPlatform(sharetype).withText(descriptionText)
                    .withMedia(web).setCallback(shareListener).share();
        }

    }

    /**
     * 获取平台是否安装
     *
     * @param mActivity 分享的Activity
     * @param sharetype QQ/微信/微信朋友圈/新浪微博
     * @return 是否已安装
     */
    private boolean isPlatformInstalled(Activity mActivity, SHARE_MEDIA sharetype) {
        // Qzone shares go through the QQ app, so the install check is made against QQ.
        if (sharetype == SHARE_MEDIA.QZONE) {
            sharetype = SHARE_MEDIA.QQ;
        }
        boolean isInstall = UMShareAPI.get(mActivity).isInstall(mActivity, sharetype);
        // Only QQ, WeChat and Sina get a toast; any other missing platform just returns false
        // without a message.
        if (!isInstall) {
            if (sharetype == SHARE_MEDIA.QQ ||
                    sharetype == SHARE_MEDIA.QZONE) {
                Toast.makeText(mActivity, R.string.component_third_QQ_install, Toast.LENGTH_SHORT).show();
            } else if (sharetype == SHARE_MEDIA.WEIXIN ||
                    sharetype == SHARE_MEDIA.WEIXIN_CIRCLE) {
                Toast.makeText(mActivity, R.string.component_third_weixin_install, Toast.LENGTH_SHORT).show();
            } else if (sharetype == SHARE_MEDIA.SINA) {
                Toast.makeText(mActivity, R.string.component_third_sina_install, Toast.LENGTH_SHORT).show();
            }
        }
        return isInstall;
    }


    /**
     * 授权
     * @param mActivity 授权页面
     * @param sharetype 授权平台
     * @param mUMAuthListener 授权回调
     */
    public void authorize(Activity mActivity, SHARE_MEDIA sharetype, final UMAuthListener mUMAuthListener) {
        if (isPlatformInstalled(mActivity, sharetype)) {
            // A null listener could not receive the user info, so this case is reported as an auth
            // failure and the SDK is not called.
            if (mUMAuthListener != null) {
                UMShareAPI.get(mActivity).getPlatformInfo(mActivity, sharetype, mUMAuthListener);
            } else {
                Toast.makeText(mActivity, R.string.component_third_login_auth_failed, Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * 取消授权
     */
    public void logout(Activity mActivity, SHARE_MEDIA sharetype) {
        // Removes the stored authorization; every callback is empty, so the outcome is neither
        // reported nor checked.
        UMShareAPI.get(mActivity).deleteOauth(mActivity, sharetype, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
    }


    /**
     * This listener only toasts and logs authorization results and stores none of the returned
     * data.
     */
    public UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * @param platform 平台名称
         * @desc 授权成功的回调
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Uses the context stored in this instance, not the Activity that started the
            // authorization.
            Toast.makeText(context, R.string.component_third_auth_success, Toast.LENGTH_SHORT).show();
            Log.e("data", data.toString());
        }

        /**
         * @param platform 平台名称
         * @param action   行为序号，开发者用不上
         * @param t        错误原因
         * @desc 授权失败的回调
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(context, R.string.component_third_auth_failed, Toast.LENGTH_SHORT).show();
            Log.e("data", "" + t.toString());
        }

        /**
         * @param platform 平台名称
         * @desc 授权取消的回调
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(context, R.string.component_third_auth_closed, Toast.LENGTH_SHORT).show();
            Log.e("data", "关闭授权");
        }
    };


    /**
     * shareWeb and shareImages both use this one listener, so results go to whichever
     * shareCallBack is set at that moment.
     */
    public UMShareListener shareListener = new UMShareListener() {
        public String shareTitle = "";

        /**
         * 分享开始的回调
         * @param sharetype 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA sharetype) {
            // Maps the platform to a code; for example WEIXIN_CIRCLE sets "2", while SINA only
            // sets the title.
            if (sharetype == SHARE_MEDIA.QQ ||
                    sharetype == SHARE_MEDIA.QZONE) {
                shareTitle = context.getString(R.string.component_third_text_qq_key);
                sharePlatformCode = "3";

            } else if (sharetype == SHARE_MEDIA.WEIXIN ||
                    sharetype == SHARE_MEDIA.WEIXIN_CIRCLE) {
                shareTitle = context.getString(R.string.component_third_text_weixin_key);
                if (sharetype == SHARE_MEDIA.WEIXIN) {
                    sharePlatformCode = "1";
                } else {
                    sharePlatformCode = "2";
                }
            } else if (sharetype == SHARE_MEDIA.SINA) {
                shareTitle = context.getString(R.string.component_third_share_sina);
            }
            Log.e("ShareCallBack", "shareCallBack==");
            Toast.makeText(context, R.string.component_third_share_begin, Toast.LENGTH_SHORT).show();
        }

        /**
         * 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.e("ShareCallBack", "shareCallBack==" + shareCallBack);
            // On success the callback gets the current static authResultKey and authResultValue,
            // which stay empty after an earlier error or cancel unless set again.
            if (shareCallBack != null) {
                shareCallBack.onShareResult(authResultKey, authResultValue);
            }
            if (!TextUtils.isEmpty(authResultKey) && !TextUtils.isEmpty(authResultValue)) {
                return;
            }

        }

        /**
         * 分享失败的回调
         * @param platform 平台类型
         * @param t        错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.e("ShareCallBack",
                    "type=============" + t.getMessage());
            if (t != null) {
                Log.e("throw", "throw:" + t.getMessage());
            }
            if (shareCallBack != null) {
                // Failure is marked by "-3" in both fields.
                shareCallBack.onShareResult("-3", "-3");
            }
            // Cleared after the callback, so a later success does not pass along an older pair.
            authResultKey = "";
            authResultValue = "";
        }

        /**
         * 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Cleared before the callback; a cancelled share is then marked by "-2" in both
            // fields.
            authResultKey = "";
            authResultValue = "";
            if (shareCallBack != null) {
                shareCallBack.onShareResult("-2", "-2");
            }
        }
    };


    public void setShareCallBack(ShareCallBack shareCallBack) {
        this.shareCallBack = shareCallBack;
    }

    /**
     * 分享图片
     *
     * @param activity  分享的页面
     * @param shareType 分享平台
     * @param imgUri    图片地址，多个以逗号分隔
     */
    public void shareImages(Activity activity, SHARE_MEDIA shareType, String imgUri) {
        if (isPlatformInstalled(activity, shareType)) {
            String[] strs = imgUri.split(",");
            UMImage[] shareResorces= new UMImage[strs.length];
            for (int i=0;i<strs.length;i++){
            UMImage imgShareResorce;
            // Any string starting with "http", including https, is treated as a remote URL, and
            // each image serves as its own thumbnail.
            if (strs[i].startsWith("http")) {
                imgShareResorce = new UMImage(activity, strs[i]);
                imgShareResorce.setThumb(imgShareResorce);
            } else {
                File file = new File(strs[i]);
                // Existing local paths are loaded as a File; any other string is passed to UMImage
                // unchanged.
                if (file.exists()) {
                    imgShareResorce = new UMImage(activity, file);
                } else {
                    imgShareResorce = new UMImage(activity, strs[i]);
                }
                imgShareResorce.setThumb(imgShareResorce);
            }
                shareResorces[i]=imgShareResorce;
            }
            new ShareAction(activity).setPlatform(shareType).withMedias(shareResorces).setCallback(shareListener).share();
        }
    }


}
