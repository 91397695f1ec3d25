/*
 * Android Handler that turns web query outcomes on its thread's looper into UI feedback for a
 * SearchFragmentInterface. Code 1 carries a result in msg.obj and code 2 carries an error text in
 * the message bundle.
 */
package com.misania.qsclient.search;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/*-------------------------------------------------------------------------
 * 功能描述: //查询结果Handler，将结果回调给SearchFragmentInterface
 * ---------------------------------------------------------------------------*/
public class SearchFragmentHandler extends Handler {

	private Context parentContext;
	private SearchFragmentInterface fragemnt;

	public SearchFragmentHandler(Context Context,SearchFragmentInterface f) {
		parentContext = Context;
		fragemnt=f;
	}

	@Override
	public void handleMessage(Message msg) {		
		String s;
		switch (msg.what) {
		// A null msg.obj shows a long "no data found" toast; otherwise the text form of obj and
		// the whole Message go to the fragment.
		case 1:
			String result=msg.obj == null ? null : msg.obj.toString();
			if(result==null)
			{
				Toast.makeText(parentContext, "未查询到数据！", Toast.LENGTH_LONG).show();
			}
			else
				fragemnt.ShowQueryRreuslt(result, msg);
			break;
		case 2:
			// A missing or empty "error" value falls back to a generic "request failed, try again
			// later" text.
			s = msg.getData().getString("error");
			if (s == null || s.equals("")) {
				s = "访问失败，请稍后重试！";
			}
			AlertDialog.Builder build = new AlertDialog.Builder(parentContext)
					.setTitle("提示").setMessage(s)
					.setNegativeButton("关闭", new DialogInterface.OnClickListener() {

						// The listener is empty, so the close button only dismisses the dialog.
						@Override
						public void onClick(DialogInterface dlg, int which) {
						}
					});

			build.show();

			break;
		default:
			break;
		}
	}

}
