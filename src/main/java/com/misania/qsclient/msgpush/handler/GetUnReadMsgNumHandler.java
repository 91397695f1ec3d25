package com.misania.qsclient.msgpush.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.misania.library.ws.Response;
import com.misania.sdk.utils.SysNoticeUtils;

/**
 * 未读消息数量的返回，有未读消息时发通知
 */
public class GetUnReadMsgNumHandler extends Handler {
	public static final String TABLE_NAME = "Data";
	public static final String UNREAD_NUM = "UNREAD_NUM";

	private Context mContext;
	private String numType;

	public GetUnReadMsgNumHandler(Context context) {
		mContext = context;
	}

	public void setNumType(String numType) {
		this.numType = numType;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			try {
				Response res = new Response();
				res.SetResponseObject(msg.obj);
				if (!res.Info.ResultValue.equals("0") || !res.DataSet.ContainDataTable(TABLE_NAME)) {
					Log.d("未读消息", "查询未读消息失败：" + res.Info.ResultMessage);
					break;
				}
				int num = Integer.parseInt(res.DataSet.GetDataTable(TABLE_NAME).GetDataRow(0).get(UNREAD_NUM).toString());
				if (num > 0) {
					SysNoticeUtils.CreateOpenAppNotice(mContext, "通关一点通消息",
							"您有" + num + "条未读消息", SysNoticeUtils.ID.NEW_SUB);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2:
			Log.d("未读消息", "查询未读消息失败，请检查网络！" + numType);
			break;
		default:
			break;
		}
	}
}
