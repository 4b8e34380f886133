/*
 * Shows a web page inside a WebView, opened through the companion start() with the url and title
 * passed as Intent extras. onCreate inflates the layout and initView pads it below the status bar,
 * wires the back icon, then configures the WebView in initWebView before loading the url. The
 * on-screen back icon and the hardware back key both step back through the WebView history and
 * close the activity only when no history is left. Network images are held back while a page
 * loads; BoeWebViewClient releases them when the page finishes and copies the page title into the
 * header.
 */
package com.galmelix.iot.component.login.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.galmelix.iot.component.login.R
import com.galmelix.iot.component.login.base.LoginBaseActivity
import com.galmelix.iot.iapp.br.annotation.Page

import unnamed.LoginStatusBarUtil

@Page("WebViewActivity")
class WebViewActivity :LoginBaseActivity(), View.OnClickListener {
    companion object{

        /**
         * Puts the url and title as string extras under the keys "url" and "title", which initView
         * reads back, then starts this activity from the given context.
         */
        fun start(mActivity: Context, url: String,title:String) {
            var intent = Intent(mActivity, WebViewActivity::class.java)
            intent.putExtra("url",url)
            intent.putExtra("title",title)
            mActivity.startActivity(intent)

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.logincomponent_activity_webview)
        initView()
    }

    fun initView(){
        // Top padding equals the status bar height reported by LoginStatusBarUtil, shifting the
        // whole container down by that many pixels.
        findViewById<ConstraintLayout>(R.id.container).setPadding(0, LoginStatusBarUtil.getStatusBarHeight(this),0,0)
        findViewById<ImageView>(R.id.backImg).setOnClickListener(this)
        var url=intent.getStringExtra("url")
        // TextUtils.isEmpty is true for both a missing extra (null) and an empty string.
        if (TextUtils.isEmpty(url)){
            finish()
        }
        // Settings and clients are applied before loadUrl, so the first load already uses them.
        initWebView()
        findViewById<WebView>(R.id.webView).loadUrl(url)

    }

    override fun onClick(v: View?) {
        // Matches the clicked view by equality with backImg; that is the only view registered with
        // this listener.
        when(v){
            findViewById<ImageView>(R.id.backImg) -> {
                // Goes back one page while the WebView has history, so the activity closes only
                // from the first page.
                if(findViewById<WebView>(R.id.webView).canGoBack()){
                    findViewById<WebView>(R.id.webView).goBack()
                }else{
                    finish()
                }
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        // setMixedContentMode exists only from API 21 (LOLLIPOP), hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById<WebView>(R.id.webView).settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        findViewById<WebView>(R.id.webView).settings.cacheMode = WebSettings.LOAD_NO_CACHE
        findViewById<WebView>(R.id.webView).settings.useWideViewPort = true
        findViewById<WebView>(R.id.webView).settings.setSupportZoom(false)
        findViewById<WebView>(R.id.webView).settings.builtInZoomControls = false
        findViewById<WebView>(R.id.webView).settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        // Network images stay blocked during the first load; onPageFinished sets the flag back to
        // false.
        findViewById<WebView>(R.id.webView).settings.blockNetworkImage = true
        findViewById<WebView>(R.id.webView).settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        findViewById<WebView>(R.id.webView).settings.domStorageEnabled = true
        findViewById<WebView>(R.id.webView).isVerticalScrollBarEnabled = false
        findViewById<WebView>(R.id.webView).isHorizontalScrollBarEnabled = false
        findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
        // Setting a WebViewClient keeps link navigation inside this WebView rather than handing it
        // to another app.
        findViewById<WebView>(R.id.webView).webViewClient = BoeWebViewClient()
        findViewById<WebView>(R.id.webView).webChromeClient = BoeWebViewChromeClient()
    }

    inner class BoeWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            return super.shouldOverrideUrlLoading(view, url)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            findViewById<WebView>(R.id.webView).settings.blockNetworkImage = false
            // The header is replaced only when the page has a non-empty title; otherwise the
            // previous text remains.
            if(!TextUtils.isEmpty(view!!.getTitle())){
                findViewById<TextView>(R.id.titleTv).setText(view.getTitle())
            }
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }
    }


    /**
     * 硬件返回键
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is consumed (returns true) in both branches so the system default does not also
        // run; other keys go to the superclass.
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if(findViewById<WebView>(R.id.webView).canGoBack()){
                    findViewById<WebView>(R.id.webView).goBack()
                }else{
                    finish()
                }
                return true
            }
            else -> return super.onKeyDown(keyCode, event)
        }
    }

    inner class BoeWebViewChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
        }

    }
}
