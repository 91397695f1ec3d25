/*
 * Turns a web-service Response into a message for the caller, reacting on the way: it opens the
 * login screen, shows a toast, or returns an empty string when the result is usable.
 */
package com.misania.qsclient.user.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.misania.library.ws.Response;
import com.misania.qsclient.user.UserLoginActivity;

public class SessionManager {
	
	public static String CheckIsSessionOutOrFail(Response res,Context parentContext)
	{
		// "-1008" is treated as an expired session: the login activity is opened with IsSessionOut
		// set to true.
		if (res.Info.ResultValue.equals("-1008")) {
			Intent intent = new Intent(parentContext, UserLoginActivity.class);

			Bundle sessionout = new Bundle();
			sessionout.putBoolean("IsSessionOut", true);
			intent.putExtras(sessionout);
			parentContext.startActivity(intent);
			return "会话失效";
		} else if (!res.Info.ResultValue.equals("0")) {
			Log.e("查询失败", res.Info.ResultMessage);
			Toast.makeText(parentContext, "提示：" + res.Info.ResultMessage, Toast.LENGTH_LONG).show();
			return "提示：" + res.Info.ResultMessage;
		} else if (res.DataSet == null || res.DataSet.Size() == 0) {
			Log.e("查询失败", "查询结果为空。" + res.Info.ResultMessage);
			Toast.makeText(parentContext, "提示：查询结果为空。", Toast.LENGTH_LONG).show();
			// Falls back to the fixed empty-result text when the server gave no message.
			return "提示：" + ((res.Info.ResultMessage == null || res.Info.ResultMessage.isEmpty()) ? "查询结果为空。" : res.Info.ResultMessage);
		}
		else
		{
			// An empty string tells the caller the data can be used.
			return "";
		}
	}
}
