/*
 * Shows one question and its answer, read from the HTML_TITLE and HTML_TEXT intent extras.
 */
package misania.belnedex.bizquery;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.belnedex.manager.ActionBarManager;

import brisatro.belnedex.activity.R;

public class QuestionDetailActivity extends Activity {
	
	public static final String HTML_TEXT = "HTML_TEXT";
	public static final String HTML_TITLE = "HTML_TITLE";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bizquery_question_detail);
		
		//获取文本框对象
        TextView txtQes = (TextView)findViewById(R.id.question_detail_qes);
        TextView txtAnswer = (TextView)findViewById(R.id.question_detail_answer);
        
        //获取传递的参数
        String title = getIntent().getStringExtra(HTML_TITLE);
        // A missing extra is null, and string concatenation below would show it as "null".
        String text = getIntent().getStringExtra(HTML_TEXT);
        
        //设置左侧返回处理
		ActionBarManager.InitActionBarLeftReturn(this, "问题详情");
		
		//设置返回内容
		txtQes.setText("问题：" + title);
		// Labels are prefixed in code: "问题：" for the question and "答案：" for the answer.
		txtAnswer.setText("答案：" + text);
	}
}
