/*
 * Shows an HTML fragment as styled text in a scrolling TextView, with the title and body taken
 * from the launching Intent. Both go into a small HTML document that is converted to spans, and
 * the title is also placed in the action bar.
 */
package com.misania.qsclient.webview;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.misania.sdk.manager.ActionBarManager;

import brisatro.belnedex.activity.R;

public class TextViewHtmlActivity extends Activity {

    public static final String HTML_TITLE = "HTML_TITLE";
    public static final String HTML_TEXT = "HTML_TEXT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.web_textview_html);

        TextView tView = (TextView)findViewById(R.id.web_textview_html_text);

        String title = this.getIntent().getStringExtra(HTML_TITLE);
        String text = this.getIntent().getStringExtra(HTML_TEXT);

        // The HTML text is wrapped as it is, so the parse sees its tags together with the
        // wrapper tags.
        String htmlText = "<html><head><title>"+title+"</title></head><body>"
                +text+"</body></html>";

        // Html.fromHtml turns supported tags into spans; a missing extra becomes the literal text
        // "null" through string concatenation.
        Spanned html = Html.fromHtml(htmlText);

        // This movement method lets the TextView scroll its own text without an enclosing
        // ScrollView.
        tView.setMovementMethod(ScrollingMovementMethod.getInstance());
        tView.setText(html);

        ActionBarManager.InitActionBarLeftReturn(this, title);

    }
}
