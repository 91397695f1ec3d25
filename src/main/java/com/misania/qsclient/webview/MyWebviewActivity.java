/*
 * Shows a web page in a WebView, with the address taken from the launching Intent. onCreate sets
 * things up in a fixed order: it binds the views and settings, sets focus and scroll bars, then
 * the progress and title callbacks, the page client, JavaScript with its bridge object, and zoom.
 * Only after all of that does it load the address, so every setting is in place before the first
 * request. Progress drives the bar, each received page title replaces the action bar title, and
 * Back walks the WebView history before closing the screen.
 */
package com.misania.qsclient.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.misania.sdk.manager.ActionBarManager;

import brisatro.belnedex.activity.R;

public class MyWebviewActivity extends Activity {

    /**
     * Intent extra key for the address to load; a caller that leaves it out or passes an empty
     * string gets a screen that closes at once.
     */
    public static final String OPEN_URL = "OPEN_URL";

    WebView mWebView;
    ProgressBar progressbar;
    WebSettings settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.web_main);

        // The fixed title is only a placeholder. This call installs the custom bar view that holds
        // android.R.id.title, which the onReceivedTitle callback later writes into.
        ActionBarManager.InitActionBarLeftReturn(this, "通关一点通");

        this.mWebView = (WebView) findViewById(R.id.web_main_webView);
        this.progressbar = (ProgressBar) findViewById(R.id.web_main_progressbar);
        // SetJavascript and SetZoom read this field, so it must be assigned before they are
        // called.
        this.settings = mWebView.getSettings();

        SetBaseItems();

        SetProgressBarAndTitle();
        SetClientListener();
        SetJavascript();
        SetZoom();

        OpenUrl();
    }

    private void OpenUrl(){
        String url = this.getIntent().getStringExtra(OPEN_URL);
        // A null or empty address finishes the activity instead of loading anything, though the
        // WebView setup above has already run.
        if(url==null||url.isEmpty()){
            finish();
        }
        else{
            mWebView.loadUrl(url);
        }
    }

    private void SetBaseItems() {
        mWebView.requestFocus();
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void SetJavascript() {
        settings.setJavaScriptEnabled(true);
        // The bridge object is exposed to page script under JS_NAME, and page script can only call
        // it because JavaScript was enabled on the line above.
        mWebView.addJavascriptInterface(new MyJavaScriptInterface(mWebView), MyJavaScriptInterface.JS_NAME);
    }

    //以进度条形式显示加载进度。以整个网页为进度条形式显示加载进度
    private void SetProgressBarAndTitle() {
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                progressbar.setProgress(newProgress);

                // Progress runs from 0 to 100. At 100 the bar is gone; any lower value shows it
                // again, so a later load brings it back.
                if (newProgress == 100) {
                    progressbar.setVisibility(View.GONE);
                } else {
                    progressbar.setVisibility(View.VISIBLE);
                }

                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Log.d("ANDROID_LAB", "TITLE=" + title);

                // Each title the page reports overwrites the fixed title set in onCreate.
                ActionBarManager.SetActionBarTitle(MyWebviewActivity.this,title);
            }
        });
    }

    private void SetZoom() {

        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        // With a wide viewport and an initial scale of 25 percent, pages open zoomed out; the
        // built-in controls let the user zoom in.
        settings.setUseWideViewPort(true);

        // 设置初始化的显示比例
        mWebView.setInitialScale(25);
    }


    private void SetClientListener(){
        // Each override only defers to the default WebViewClient behaviour. Having a client set at
        // all keeps followed links inside this WebView instead of handing them to another app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
    }

    // 设置回退
    // 覆写Activity类的onKeyDown(int keyCoder,KeyEvent event)方法
    @Override
    public boolean onKeyDown(int keyCoder, KeyEvent event) {
        boolean result = false;
        // If there is history, Back pops one page and the key counts as handled. If there is none,
        // Back finishes the screen, and any other key goes to the default handling.
        if (mWebView.canGoBack() && keyCoder == KeyEvent.KEYCODE_BACK) {
            mWebView.goBack(); // goBack()表示返回WebView的上一页面
            result = true;
        } else {
            if (keyCoder == KeyEvent.KEYCODE_BACK) {
                this.finish(); // 结束当前页面
            }
            result = super.onKeyDown(keyCoder, event);
        }
        return result;
    }


    @Override
    public void finish() {
        // All views are removed from the window's decor view before finishing, so the WebView is
        // detached from the screen as it closes.
        ViewGroup view = (ViewGroup) getWindow().getDecorView();
        view.removeAllViews();
        super.finish();
    }


}
