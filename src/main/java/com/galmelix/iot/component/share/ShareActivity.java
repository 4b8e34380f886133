/*
 * Shows a share sheet for one gallery item. onCreate parses the IGalleryShareBean JSON from the
 * intent, and when that yields nothing it reports fail and closes at once. Otherwise it wires the
 * buttons and registers shareCallBack on the shared ShareManager. A WeChat or Moments tap starts
 * shareWeb, and the outcome arrives later in shareCallBack. Cancel, fail and success all end in
 * notifyResult, which sends one result through BCenter and finishes, while onDestroy removes the
 * callback from ShareManager if it is still this page's.
 */
package com.galmelix.iot.component.share;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.galmelix.iot.component.community.model.component.IGalleryShareBean;
import com.galmelix.iot.component.share.bean.ShareDoneBean;
import com.galmelix.iot.component.share.net.ShareHttpResult;
import com.galmelix.iot.component.share.net.api.ShareCallBackApi;
import com.galmelix.iot.component.third.R;
import com.galmelix.iot.component.third.base.ThirdBaseActivity;
import com.galmelix.iot.hrc.library.HttpEngine;
import com.galmelix.iot.hrc.library.listener.HttpRequestListener;
import com.galmelix.iot.iapp.br.annotation.Page;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.google.gson.Gson;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import unnamed.ShareCallBack;
import unnamed.ShareHttpService;
import unnamed.ShareManager;
import unnamed.TagLogger;

/**
 * 分享面板：微信好友、微信朋友圈、取消。分享内容为参数 IGalleryShareBean（JSON），
 * 结果 result 为 success / fail / cancel
 */
@Page("ShareActivity")
public class ShareActivity extends ThirdBaseActivity implements View.OnClickListener {
    /**
     * Intent extra key whose value is the share content as JSON.
     */
    public static final String SHARE_BEAN_KEY = "IGalleryShareBean";

    public IGalleryShareBean shareBean;
    /**
     * Set by the first notifyResult; any later call, such as a back press after a share result, is
     * ignored, so the caller gets exactly one result.
     */
    public boolean resultSent;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.component_third_activity_share);

        String json = getIntent().getStringExtra(SHARE_BEAN_KEY);
        if (!TextUtils.isEmpty(json)) {
            // A parse exception is only logged and leaves shareBean null, which the check below
            // turns into a fail result.
            try {
                shareBean = new Gson().fromJson(json, IGalleryShareBean.class);
            } catch (Exception e) {
                TagLogger.getLogger07().log("share bean " + e);
            }
        }
        if (shareBean == null) {
            showToastRes(R.string.component_third_share_no_content);
            notifyResult("fail");
            // Returning here skips the click listeners and the callback registration; notifyResult
            // has already finished the page.
            return;
        }

        findViewById(R.id.share_root).setOnClickListener(this);
        // The panel gets a listener that onClick ignores, so taps inside the panel are consumed
        // there instead of reaching share_root, whose click cancels.
        findViewById(R.id.ll_share_panel).setOnClickListener(this);
        findViewById(R.id.tv_share_wechat).setOnClickListener(this);
        findViewById(R.id.tv_share_moments).setOnClickListener(this);
        findViewById(R.id.tv_share_cancel).setOnClickListener(this);

        // ShareManager is one shared instance, so this replaces whatever callback it held;
        // onDestroy takes it out again.
        ShareManager.getInstance(getApplicationContext()).setShareCallBack(shareCallBack);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_share_wechat) {
            share(SHARE_MEDIA.WEIXIN);
        } else if (id == R.id.tv_share_moments) {
            share(SHARE_MEDIA.WEIXIN_CIRCLE);
        } else if (id == R.id.tv_share_cancel || id == R.id.share_root) {
            notifyResult("cancel");
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called: notifyResult finishes the page itself, so back always means cancel
        // unless a result was already sent.
        notifyResult("cancel");
    }

    private void share(SHARE_MEDIA platform) {
        // The share runs outside this page; its outcome comes back through shareCallBack, not as a
        // return value.
        ShareManager.getInstance(getApplicationContext()).shareWeb(this, shareBean.getShareTitle(),
                shareBean.getShareDesc(), platform, shareBean.getShareImg(), shareBean.getShareUrl());
    }

    /**
     * "-2" is a cancel and "-3" a failure; anything else is a share made.
     */
    public ShareCallBack shareCallBack = new ShareCallBack() {
        @Override
        public void onShareResult(String key, String value) {
            // For example key "-2" sends cancel, "-3" sends fail, and any other key, including
            // null, counts as success.
            if ("-2".equals(key)) {
                notifyResult("cancel");
            } else if ("-3".equals(key)) {
                notifyResult("fail");
            } else {
                // The report is sent before notifyResult finishes the page; its answer is only
                // logged, so a failed report never changes the result.
                reportShare();
                notifyResult("success");
            }
        }
    };

    /**
     * Tells the server what was shared and on which platform; only a share with an id is told.
     */
    private void reportShare() {
        if (TextUtils.isEmpty(shareBean.getShareId())) {
            return;
        }
        // The platform code is read from ShareManager at report time and the bean's type is sent
        // as a string.
        ShareCallBackApi api = new ShareCallBackApi(shareBean.getShareId(),
                ShareManager.sharePlatformCode, String.valueOf(shareBean.getType()));
        HttpEngine.getInstance(ShareHttpService.class).doHttpRequest(api,
                new HttpRequestListener<ShareHttpResult<ShareDoneBean>>() {
                    @Override
                    public void onSuccess(ShareHttpResult<ShareDoneBean> result, String apiUrl) {
                        TagLogger.getLogger07().log("shareCallBack success");
                    }

                    @Override
                    public void onFailed(ShareHttpResult<ShareDoneBean> result, String apiUrl) {
                        TagLogger.getLogger07().log("shareCallBack failed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        TagLogger.getLogger07().log("shareCallBack error " + e);
                    }
                });
    }

    /**
     * Sends the result once and closes the sheet.
     */
    private void notifyResult(String result) {
        if (resultSent) {
            return;
        }
        resultSent = true;
        Map<String, Object> map = new HashMap<>();
        map.put("result", result);
        BCenter.notifyResult(this, map);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ShareManager manager = ShareManager.getInstance(getApplicationContext());
        // Clears the callback only while the manager still holds this page's one, so a callback
        // registered later by another page is left in place.
        if (manager.shareCallBack == shareCallBack) {
            manager.setShareCallBack(null);
        }
    }
}
