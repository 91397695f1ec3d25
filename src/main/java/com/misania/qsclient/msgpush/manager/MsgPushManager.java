/*
 * Builds and sends the message-push web service calls and keeps the cached push sub-message list
 * seeded with a local account-status entry. Each query method builds a Request whose Args.params
 * carry the query fields, serializes it into one "requestString" argument and starts a
 * WSInvokeThread against the "InvokeServiceMethod" operation. Results go to a handler object built
 * for that call. The endpoint URL, namespace and service method names all come from string
 * resources, so switching servers is a resource change. ClearCacheSubMsg resets paging in
 * UserCache's push status and then calls ConvertHintInfo2SubMsgBean, so the list restarts with the
 * status entry first.
 */
package com.misania.qsclient.msgpush.manager;

import android.content.Context;

import brisatro.belnedex.activity.R;
import com.misania.library.ws.Request;
import com.misania.library.ws.WSInvokeThread;
import com.misania.library.ws.WSInvokeUtils;
import com.misania.qsclient.main.cache.UserCache;
import com.misania.qsclient.msgpush.MsgPushMainActivity;
import com.misania.qsclient.msgpush.entity.MessageBean;
import com.misania.qsclient.msgpush.handler.GetMsgDetailHandler;
import com.misania.qsclient.msgpush.handler.GetMsgListHandler;
import com.misania.qsclient.msgpush.handler.GetUnReadMsgNumHandler;
import com.misania.qsclient.user.entity.HintInfoBean;
import com.misania.sdk.helper.DateHelper;
import com.misania.sdk.tool.PhoneManager;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MsgPushManager {

	/**
	 * Resets paging to page 0 and not-last-page, and empties the list before re-adding the status
	 * entry, so after this call the list holds exactly that one entry.
	 */
	public static void ClearCacheSubMsg()
	{
		//清除原有未读短信缓存信息
		UserCache.getInstance().getPushStatusInfo().setLastPage(false);
		UserCache.getInstance().getPushStatusInfo().setPageNo(0);
		//清空后重新填入账户状态消息
		UserCache.getInstance().getPushStatusInfo().getSubMsgList().clear();
		
		ConvertHintInfo2SubMsgBean();
	}
	/**
	 * Appends one locally built MessageBean to the cached sub-message list and never removes an
	 * earlier one, so calling it twice without clearing adds a second status entry.
	 */
	public static void ConvertHintInfo2SubMsgBean()
	{
		//填入账户状态消息
		List<HintInfoBean> hintList=UserCache.getInstance().getLoginUserInfo().getHintInfoList();
		// Each hint's HintInfo is followed by CRLF, so hints "A" and "B" give "A\r\nB\r\n"; an
		// empty hint list gives an empty description.
		String hintContent="";
		for (HintInfoBean hint : hintList) {
			hintContent=hintContent+hint.HintInfo+"\r\n";
		}
		MessageBean mapHint=new MessageBean();
		// Every field is a fixed local value rather than server data; the send date is the current
		// time in DateHelper's standard format.
		mapHint.setMsgId("0");
		mapHint.setMsgTitle("账户状态");
		mapHint.setMsgDesc(hintContent);
		// The icon is stored as the drawable resource id in decimal string form, not as a URL.
		mapHint.setMsgIcon(String.valueOf(R.drawable.msg_icon_charge));
		mapHint.setMsgType("");
		mapHint.setQueryDetailFlag(String.valueOf(0));
		mapHint.setReadFlag(String.valueOf(1));
		mapHint.setSendBussCode(String.valueOf("C"));
		mapHint.setSendDate(DateHelper.ConvertCalendar2StandardFormatString(Calendar.getInstance()));
		UserCache.getInstance().getPushStatusInfo().getSubMsgList().add(mapHint); 
	}

	
	//查询未读信息,返回数量
	public static void GetUnReadMsgNumThread(Context mContext,String UserName,String numType,String UserId)
	{
		// The handler is given numType so it can tell which count kind this reply answers.
		GetUnReadMsgNumHandler handler=new GetUnReadMsgNumHandler(mContext);
		handler.setNumType(numType);
		// The Request is built by hand here instead of with WSInvokeUtils.CreateNewRequest, so
		// UserId comes from the caller and Ticket and OrgCode are sent empty.
		Request request = new Request();
		request.ServiceMethod =GetCountUnReadMsgMethodName(mContext);
		request.UserId =UserId;
		request.Ticket ="";
		request.OrgCode="";
		request.MobileInfo=PhoneManager.getInstance(mContext).GetPhoneInfo();
		request.Args = request.new ArgsInfo();
		request.Args.params = new LinkedHashMap<String,Object>();
		request.Args.params.put("UserName", UserName);
		request.Args.params.put("ReadType", numType);
		//进行WebSerivce调用
		WSInvokeThread webThread = new WSInvokeThread(handler, mContext,
				GetWebServiceUrl(mContext),
				GetWebServiceNamespace(mContext));
		webThread.setShowProgressDialog(false); //不显示进度框
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		// The whole request travels as one string produced by Request.toString under the single
		// "requestString" argument.
		params.put("requestString", request.toString());
		webThread.doStart("InvokeServiceMethod", params);
	}
	//查询消息列表
	public static void QueryMsgListThread(MsgPushMainActivity mContext,String QueryType,int StartNum,int EndNum)
	{
		GetMsgListHandler GetMsgListHandler = new GetMsgListHandler(mContext);
		// CreateNewRequest must run first because it fills request.UserId, which is copied into
		// the params below.
		Request request = WSInvokeUtils.CreateNewRequest(mContext, GetQueryMsgListMethodName(mContext), null);
		// Args.params is replaced with a fresh LinkedHashMap, which keeps the keys in insertion
		// order.
		request.Args.params = new LinkedHashMap<String,Object>();
		request.Args.params.put("CusCode", UserCache.getInstance().getLoginUserInfo().getOrganizationInformation().CusCode);
		request.Args.params.put("UserId", request.UserId);
		request.Args.params.put("UserName", UserCache.getInstance().getLoginUserInfo().getSessionBean().getLoginUserName());
		// StartNum and EndNum are put as Integer values, not strings, and set the range of the
		// list query.
		request.Args.params.put("StartNum",StartNum);
		request.Args.params.put("EndNum",EndNum);
		request.Args.params.put("QueryType", QueryType);
		//进行WebSerivce调用
		WSInvokeThread webThread = new WSInvokeThread(GetMsgListHandler, mContext,
				GetWebServiceUrl(mContext),
				GetWebServiceNamespace(mContext));
		// The list query runs without a progress dialog, while the detail query below shows one.
		webThread.setShowProgressDialog(false); //不显示进度框
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("requestString", request.toString());
		webThread.doStart("InvokeServiceMethod", params);
	}
	//查询互推消息详细内容
	public static void GetMsgDetailThread(GetMsgDetailHandler.InvokeMsgDetailWSCallBack mListener,Context mContext,String MessageGuid)
	{
		
		// The detail reply goes to the listener wrapped by this handler instead of to an activity.
		GetMsgDetailHandler GetMsgDetailHandler = new GetMsgDetailHandler(mListener);
		Request request = WSInvokeUtils.CreateNewRequest(mContext, GetQueryMsgDetailMethodName(mContext), null);
		request.Args.params = new LinkedHashMap<String,Object>();
		request.Args.params.put("MessageGuid",MessageGuid);
		request.Args.params.put("CusCode", UserCache.getInstance().getLoginUserInfo().getOrganizationInformation().CusCode);
		request.Args.params.put("UserId", request.UserId);
		request.Args.params.put("UserName", UserCache.getInstance().getLoginUserInfo().getSessionBean().getLoginUserName());
		
		//进行WebSerivce调用
		WSInvokeThread webThread = new WSInvokeThread(GetMsgDetailHandler, mContext,
				GetWebServiceUrl(mContext),
				GetWebServiceNamespace(mContext));
		webThread.setShowProgressDialog(true); 
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("requestString", request.toString());
		webThread.doStart("InvokeServiceMethod", params);
	}
	//获取未读数量方法名
	private static String GetCountUnReadMsgMethodName(Context mContext)
	{
		 // Reads the count method name from string resources, like the four helpers below.
		 return mContext.getResources().getString(brisatro.belnedex.activity.R.string.push_webmethod_msg_count);
	}
	//获取查询消息列表方法名
	private static String GetQueryMsgListMethodName(Context mContext)
	{
		 return mContext.getResources().getString(brisatro.belnedex.activity.R.string.push_webmethod_msg_list);
	}
	//获取互推消息详细内容方法名
	private static String GetQueryMsgDetailMethodName(Context mContext)
	{
		 return mContext.getResources().getString(brisatro.belnedex.activity.R.string.push_webmethod_msg_detail);
	}
	private static String GetWebServiceUrl(Context mContext)
	{
		return mContext.getResources().getString(brisatro.belnedex.activity.R.string.push_webservice_url);
	}

	private static String GetWebServiceNamespace(Context mContext) {
		return mContext.getResources().getString(
				brisatro.belnedex.activity.R.string.push_webservice_namespace);
	}

}
