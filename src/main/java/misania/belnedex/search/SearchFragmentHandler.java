/*
 * Routes web-service results to a search fragment by message code. Code 1 passes a non-null result
 * string to the fragment, code 2 shows an error dialog, and any other code is ignored.
 */
package misania.belnedex.search;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class SearchFragmentHandler extends Handler
{
	private Context parentContext;
	private SearchFragmentInterface fragemnt;

	public SearchFragmentHandler(Context context,SearchFragmentInterface fragemnt)
	{
		this.parentContext=context;
		this.fragemnt=fragemnt;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 1:
			// A missing obj shows a "no data" toast and returns without calling the fragment.
			String result = msg.obj == null ? null : msg.obj.toString();
			if (result == null) {
				Toast.makeText(parentContext, "未查询到数据！",
						Toast.LENGTH_LONG).show();
				return;
			}
			fragemnt.ShowQueryRreuslt(result,msg);
			break;
		case 2:
			String str = msg.getData().getString("error");
			// A missing or empty error text falls back to a generic retry message.
			if (str == null||str.equals("")) 
			{
				str = "访问失败，请稍后重试！";
			}
			new AlertDialog.Builder(parentContext).setTitle("提示")
					.setMessage(str).setNegativeButton("关闭",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dlg,int sumthin) {}
							}).show();
			break;
		}
	}
}
