/*
 * Hosts a WebView page for community content, taking the page URL, a title and a share image path
 * from the launching Intent. Whether the share image is present picks the starting title bar
 * layout. Once a page finishes loading, its title picks the final layout and becomes the share
 * title. The share button is gated on that share title; it packs the URL, image, page title and
 * Intent title into a JSON bean and sends it to a share page through BCenter. Back steps through
 * the WebView history before closing the screen.
 */
package com.galmelix.iot.component.community.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galmelix.base_ui.activity.BaseActivity;
import com.galmelix.iot.component.community.R;
import com.galmelix.iot.component.community.model.component.IGalleryShareBean;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.callback.Callback;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.galmelix.iot.iapp.br.model.CenterResult;
import com.google.gson.Gson;

import unnamed.ToastUtil2;
import unnamed.CommunityJsBridge;
import unnamed.TagLogger;

public class CommunityWebActivity extends BaseActivity {
    private RelativeLayout titleBar;
    private ImageView backButton, shareButton;
    private WebView webView;
    private String url, title, shareTitle, shareImage;
    private TextView titleView;
    private TextView outerTitleView;

    /**
     * Packs the three values under the extra keys that initView reads back; path ends up as the
     * share image, whose presence decides the initial layout.
     */
    public static void start(Context context, String title, String path, String url) {
        Intent intent = new Intent();
        intent.setClass(context, CommunityWebActivity.class);
        intent.putExtra("web_view_title", title);
        intent.putExtra("share_topic_image", path);
        intent.putExtra("web_url", url);
        context.startActivity(intent);
    }

    /**
     * setListeners must run after initView, because backButton and shareButton are only assigned
     * there and would still be null before it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
        setListeners();
    }

    @Override
    public int getLayoutId() {
        return R.layout.component_community_web_activity;
    }

    /**
     * When no share image was passed, the title bar is hidden and the share button is invisible,
     * so this screen has no way to start a share. Otherwise the white bar shows and the back
     * button is hidden.
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    public void initView() {
        url = getIntent().getStringExtra("web_url");
        title = getIntent().getStringExtra("web_view_title");
        shareImage = getIntent().getStringExtra("share_topic_image");
        titleBar = findViewById(R.id.rl_web_title);
        webView = findViewById(R.id.community_web);
        titleView = findViewById(R.id.web_view_title);
        shareButton = findViewById(R.id.iv_web_share_topic);
        backButton = findViewById(R.id.iv_web_view_back);
        outerTitleView = findViewById(R.id.tv_title_web_outer);

        View webStatus = findViewById(R.id.web_status);
        // Set to white first, then overwritten by whichever branch runs below.
        setStatusViewColor(webStatus, R.color.component_community_white);
        if (TextUtils.isEmpty(shareImage)) {
            titleBar.setBackgroundResource(R.color.component_community_color_fcd93d);
            setStatusViewColor(webStatus, R.color.component_community_color_fcd93d);
            titleView.setVisibility(View.INVISIBLE);
            shareButton.setVisibility(View.INVISIBLE);
            titleBar.setVisibility(View.GONE);
        } else {
            titleBar.setBackgroundResource(R.color.component_community_white);
            setStatusViewColor(webStatus, R.color.component_community_white);
            titleBar.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
        }

        WebSettings webSettings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLightTouchEnabled(true);
        // Built-in zoom controls are turned on, but setSupportZoom(false) below switches off
        // zooming itself.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(false);
        // 取消震动
        webView.setHapticFeedbackEnabled(false);
        // Page scripts reach the bridge under the name "android"; it is registered before loadUrl
        // so the first page can already call it.
        webView.addJavascriptInterface(new CommunityJsBridge(this), "android");
        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleView.setText(view.getTitle());
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!TextUtils.isEmpty(view.getTitle())) {
                    shareTitle = view.getTitle();
                    titleView.setText(view.getTitle());
                    if (view.getTitle().equals("榜单规则")) {
                        titleBar.setBackgroundResource(R.color.component_community_white);
                        setStatusViewColor(webStatus, R.color.component_community_white);
                        titleView.setVisibility(View.VISIBLE);
                        titleBar.setVisibility(View.GONE);
                        backButton.setVisibility(View.VISIBLE);
                        outerTitleView.setVisibility(View.VISIBLE);
                        outerTitleView.setText(view.getTitle());
                    } else if (view.getTitle().equals("话题榜")) {
                        titleBar.setBackgroundResource(R.color.component_community_color_fcd93d);
                        setStatusViewColor(webStatus, R.color.component_community_color_fcd93d);
                        titleBar.setVisibility(View.GONE);
                        backButton.setVisibility(View.VISIBLE);
                        outerTitleView.setVisibility(View.GONE);
                    } else {
                        titleBar.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    /**
     * Intentionally empty; the Intent extras are read in initView instead.
     */
    @Override
    public void initData() {

    }

    /**
     * The web_view_back view and backButton both route to onBackPressed, so both follow the
     * WebView history first. Until shareTitle exists, the share button only shows a toast.
     */
    private void setListeners() {
        findViewById(R.id.web_view_back).setOnClickListener(view -> onBackPressed());
        backButton.setOnClickListener(view -> onBackPressed());
        shareButton.setOnClickListener(view -> {
            if (!TextUtils.isEmpty(shareTitle)) {
                shareContent();
            } else {
                ToastUtil2.showToast("资源加载中");
            }
        });
    }

    /**
     * Type 1002 is passed through unchanged. The description is the Intent title followed by a
     * fixed second line. The bean travels as a Gson JSON string under the key IGalleryShareBean,
     * and both callbacks only log the outcome.
     */
    private void shareContent() {
        IGalleryShareBean shareBean = new IGalleryShareBean();
        shareBean.setShareUrl(url);
        shareBean.setShareImg(shareImage);
        shareBean.setType(1002);
        shareBean.setShareTitle(shareTitle);
        shareBean.setShareDesc(title + "\n点击查看更多活动详情>>");
        Gson gson = new Gson();
        String json = gson.toJson(shareBean);

        BCenter.obtainBuilder("ThirdComponent").setActionName("ShareActivity")
                .setActionType(ActionType.PAGE)
                .setContext(this)
                .addParam("IGalleryShareBean", json)
                .setCallback(new Callback() {
                    @Override
                    public void onResult(CenterResult centerResult) {
                        TagLogger.getLogger07().setCustomLogTag("启动分享组件 centerResult " + centerResult);
                    }

                    @Override
                    public void onError(String s) {
                        TagLogger.getLogger07().setCustomLogTag("启动分享组件 onError " + s);
                    }
                }).build().post();
    }

    /**
     * Goes back one page in the WebView history while any exists, and finishes the activity only
     * when none is left.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }


}
