package com.misania.qsclient.webview;

import android.os.Handler;
import android.webkit.WebView;

public final class MyJavaScriptInterface {

    public static String JS_NAME = "belnedex";
    WebView mWebView;

    MyJavaScriptInterface(WebView web) {
        mWebView = web;
    }

    /**
     * Post a runnable to invoke loadUrl on the UI thread.
     */
    public void clickonAndroid(final String order) {
        // The Handler is tied to the looper of the thread calling this method, and the runnable
        // runs on that thread.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                mWebView.loadUrl("javascript:wave()");
            }
        });
    }
}
