package com.misania.qsclient.msgpush.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.misania.library.ws.Response;
import com.misania.qsclient.msgpush.entity.MessageBean;
import com.misania.qsclient.msgpush.entity.MessageFactory;
import com.misania.qsclient.user.manager.SessionManager;

/**
 * 消息详细内容的返回
 */
public class GetMsgDetailHandler extends Handler {
	private InvokeMsgDetailWSCallBack listener;

	public GetMsgDetailHandler(InvokeMsgDetailWSCallBack listener) {
		this.listener = listener;
	}

	public interface InvokeMsgDetailWSCallBack {
		void OnGetMsgDetail(MessageBean detail);

		Context getContext();
	}

	@Override
	public void handleMessage(Message msg) {
		Context context = listener.getContext();
		switch (msg.what) {
		case 1:
			try {
				Response res = new Response();
				res.SetResponseObject(msg.obj);
				if (SessionManager.CheckIsSessionOutOrFail(res, context).isEmpty()
						&& res.DataSet.ContainDataTable(MessageFactory.TABLE_NAME)) {
					listener.OnGetMsgDetail(MessageFactory.CreateMessageBean(
							res.DataSet.GetDataTable(MessageFactory.TABLE_NAME).GetDataRow(0)));
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context, "读取消息失败！", Toast.LENGTH_SHORT).show();
			}
			break;
		case 2:
			Toast.makeText(context, msg.getData().getString("error"), Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
