package com.misania.qsclient.webview;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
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
    @JavascriptInterface
    public void clickonAndroid(final String order) {
        // A page calls this on the WebView's own thread, which has no looper; the runnable goes
        // to the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                mWebView.loadUrl("javascript:wave()");
            }
        });
    }
}
