/*
 * Shows one question and its answer, taken from the launching Intent's HTML_TITLE and HTML_TEXT
 * extras, each behind a fixed label prefix.
 */
package com.misania.qsclient.bizquery;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import brisatro.belnedex.activity.R;
import com.misania.sdk.manager.ActionBarManager;

/**
 * 问题详情
 */
public class QuestionDetailActivity extends Activity {
    /**
     * Extra keys that the launching activity fills with the question title and the answer text.
     */
    public static final String HTML_TITLE = "HTML_TITLE";
    public static final String HTML_TEXT = "HTML_TEXT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bizquery_question_detail);

        TextView txtQes = (TextView) findViewById(brisatro.belnedex.activity.R.id.question_detail_qes);
        TextView txtAnswer = (TextView) findViewById(brisatro.belnedex.activity.R.id.question_detail_answer);

        // If an extra is missing, getStringExtra returns null and the label is followed by "null".
        String title = getIntent().getStringExtra(HTML_TITLE);
        String text = getIntent().getStringExtra(HTML_TEXT);

        ActionBarManager.InitActionBarLeftReturn(this, "问题详情");

        txtQes.setText("问题：" + title);
        txtAnswer.setText("答案：" + text);
    }
}
