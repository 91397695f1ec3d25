/*
 * Shows an article made of a title, a date and an HTML body taken from the launching Intent. The
 * three are put into one HTML page rendered by a WebView. The title and date also go into two
 * separate TextViews, each hidden when its value is null or empty. The title also goes to the
 * action bar.
 */
package com.misania.qsclient.webview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.misania.sdk.manager.ActionBarManager;

import brisatro.belnedex.activity.R;

public class WebViewHtmlActivity extends Activity {

    public static final String HTML_TITLE = "HTML_TITLE";
    public static final String HTML_TEXT = "HTML_TEXT";
    public static final String HTML_DATE = "HTML_DATE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.web_webview_html);

        WebView tView = (WebView) findViewById(R.id.web_webView_html);
        TextView txtTitle = (TextView) findViewById(R.id.web_webView_title);
        TextView txtDate = (TextView) findViewById(R.id.web_webView_date);

        String title = this.getIntent().getStringExtra(HTML_TITLE);
        String text = this.getIntent().getStringExtra(HTML_TEXT);
        String date = this.getIntent().getStringExtra(HTML_DATE);

        // The HTML text goes in as it is, so the WebView renders its markup. A null title or date
        // is written as the text "null".
        String htmlText = "<!DOCTYPE html><html><head><title>" + title + "</title></head><body>"+
                "<div>" +
                "<h2 style=\"font-weight: normal\">"+title+"</h2>"+
                "<h4 style=\"color: #666666; font-weight: normal;\">"+date+"</h4>" +
                "</div>"+
                "<div>"+text+"</div>" +
                "</body></html>";

        tView.getSettings().setDefaultTextEncodingName("utf-8");
        // A null base URL with an explicit UTF-8 charset makes the WebView decode the assembled
        // string as UTF-8, so non-ASCII text displays correctly.
        tView.loadDataWithBaseURL(null, htmlText, "text/html; charset=UTF-8", "utf-8", null);

        txtTitle.setText(title);
        txtDate.setText(date);
        // Only the separate TextViews are hidden here; the WebView page keeps its own heading and
        // date lines whatever these values are.
        if(title==null || title.isEmpty()){
            txtTitle.setVisibility(View.GONE);
        }
        if(date==null || date.isEmpty()){
            txtDate.setVisibility(View.GONE);
        }

        ActionBarManager.InitActionBarLeftReturn(this, title);

    }
}
