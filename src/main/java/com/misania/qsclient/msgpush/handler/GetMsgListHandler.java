package com.misania.qsclient.msgpush.handler;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.misania.library.ws.DataTable;
import com.misania.library.ws.Response;
import com.misania.qsclient.main.cache.UserCache;
import com.misania.qsclient.msgpush.MsgPushMainActivity;
import com.misania.qsclient.msgpush.entity.MessageFactory;
import com.misania.qsclient.msgpush.entity.PushStatusBean;
import com.misania.qsclient.user.manager.SessionManager;

import java.util.Map;

/**
 * 消息列表一页的返回：追加到缓存，翻页，不足一页即为最后一页
 */
public class GetMsgListHandler extends Handler {
	private MsgPushMainActivity activity;

	public GetMsgListHandler(MsgPushMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		PushStatusBean status = UserCache.getInstance().getPushStatusInfo();
		switch (msg.what) {
		case 1:
			try {
				Response res = new Response();
				res.SetResponseObject(msg.obj);
				if (!SessionManager.CheckIsSessionOutOrFail(res, activity).isEmpty()) {
					break;
				}
				int count = 0;
				if (res.DataSet.ContainDataTable(MessageFactory.TABLE_NAME)) {
					DataTable table = res.DataSet.GetDataTable(MessageFactory.TABLE_NAME);
					for (Map<String, Object> row : table.getDataRows()) {
						status.getSubMsgList().add(MessageFactory.CreateMessageBean(row));
					}
					count = table.Size();
				}
				status.setPageNo(status.getPageNo() + 1);
				status.setLastPage(count < MsgPushMainActivity.PAGE_SIZE);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(activity, "读取消息失败！", Toast.LENGTH_SHORT).show();
			}
			break;
		case 2:
			Toast.makeText(activity, msg.getData().getString("error"), Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
		activity.OnGetMsgList();
	}
}
