/*
 * Sends the message-push web-service calls (unread count, message list, message detail) and keeps
 * the shared sub-message cache held by the ExitApplication singleton. Each call builds a Request,
 * puts its arguments into an insertion-ordered map and serializes the whole request into one
 * "requestString" argument. It then hands that to a WSInvokeThread along with a result handler and
 * the URL and namespace read from string resources. ClearCacheSubMsg resets the paging state and
 * then calls ConvertHintInfo2SubMsgBean to re-add the synthetic account-status entry.
 */
package misania.belnedex.msgpush.manager;

import android.content.Context;

import com.android.helper.DateHelper;
import com.android.tool.PhoneManager;
import com.android.webservice.Request;
import com.android.webservice.WSInvokeThread;
import com.android.webservice.WSInvokeUtils;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import misania.belnedex.main.ExitApplication;
import misania.belnedex.msgpush.MsgPushMainActivity;
import misania.belnedex.msgpush.entity.MessageBean;
import misania.belnedex.msgpush.handler.GetMsgDetailHandler;
import misania.belnedex.msgpush.handler.GetMsgListHandler;
import misania.belnedex.msgpush.handler.GetUnReadMsgNumHandler;
import misania.belnedex.user.entity.HintInfoBean;

import brisatro.belnedex.activity.R;

public class MsgPushManager
{

	public static void ClearCacheSubMsg()
	{

		// Paging restarts from page 0 with the last-page flag off, so the next list query starts
		// over instead of appending.
		ExitApplication.getInstance().getPushStatusInfo().setLastPage(false);
		ExitApplication.getInstance().getPushStatusInfo().setPageNo(0);
		// The list is cleared before the hint entry is added, which leaves it holding only that
		// entry; calling ConvertHintInfo2SubMsgBean alone appends another copy.
		ExitApplication.getInstance().getPushStatusInfo().getSubMsgList().clear();
		ConvertHintInfo2SubMsgBean();

	}
	
	/**
	 * Turns the logged-in user's hint texts into one MessageBean titled "账户状态" and appends it to
	 * the shared sub-message list.
	 */
	public static void ConvertHintInfo2SubMsgBean()
	{
		List<HintInfoBean> hintList=ExitApplication.getInstance().getLoginUserInfo().getHintInfoList();
		String hintContent="";
		for(HintInfoBean hint:hintList)
		{
			// Each hint is followed by CRLF, so hints "A" and "B" give "A\r\nB\r\n"; an empty hint
			// list gives an empty description.
			hintContent=hintContent+hint.HintInfo+"\r\n";
		}
		MessageBean mapHint = new MessageBean();
		// The id "0", the empty type, query-detail flag "0", read flag "1" and business code "C"
		// are fixed values written the same way on every call.
		mapHint.setMsgId("0");
		mapHint.setMsgTitle("账户状态");
		mapHint.setMsgDesc(hintContent);
		// The icon is stored as the decimal string of the drawable resource id, not as a resource
		// name.
		mapHint.setMsgIcon(String.valueOf(R.drawable.msg_icon_charge));
		mapHint.setMsgType("");
		mapHint.setQueryDetailFlag(String.valueOf(0));
		mapHint.setReadFlag(String.valueOf(1));
		mapHint.setSendBussCode(String.valueOf("C"));
		// The send date is the moment the entry is built, formatted by DateHelper.
		mapHint.setSendDate(DateHelper.ConvertCalendar2StandardFormatString(Calendar.getInstance()));
		ExitApplication.getInstance().getPushStatusInfo().getSubMsgList().add(mapHint);
			
	}

	// 查询未读消息数量
	public static void GetUnReadMsgNumThread(final Context mContext,final String UserName, final String numType,final String UserId)
	{
		// The handler gets the same numType that is sent below as ReadType.
		GetUnReadMsgNumHandler handler = new GetUnReadMsgNumHandler(mContext);
		handler.setNumType(numType);
		// This request is filled in by hand, unlike the list and detail calls, which use
		// WSInvokeUtils.CreateNewRequest; Ticket and OrgCode are sent empty and UserId comes from
		// the caller.
		Request request = new Request();
		request.ServiceMethod = GetCountUnReadMsgMethodName(mContext);
		request.UserId = UserId;
		request.Ticket="";
		request.OrgCode="";
		request.MobileInfo = PhoneManager.getInstance(mContext).GetPhoneInfo();
		// ArgsInfo is an inner class, so it has to be created through the request instance.
		request.Args = request.new ArgsInfo();
		request.Args.params = new LinkedHashMap<String, Object>();
		request.Args.params.put("UserName", UserName);
		request.Args.params.put("ReadType", numType);
		WSInvokeThread webThread = new WSInvokeThread(handler, mContext, GetWebServiceUrl(mContext), GetWebServiceNamespace(mContext));
		// No progress dialog is shown for the count query.
		webThread.setShowProgressDialog(false);
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		// The server method is always InvokeServiceMethod; the real operation travels inside the
		// serialized request as ServiceMethod.
		params.put("requestString", request.toString());
		String methodName = "InvokeServiceMethod";
		webThread.doStart(methodName, params);
	}

	//查询消息列表
	public static void QueryMsgListThread(final MsgPushMainActivity mContext,final String QueryType,final int StartNum,final int EndNum)
	{


		GetMsgListHandler handler = new GetMsgListHandler(mContext);


		// CreateNewRequest supplies the base fields, including the UserId that is copied into the
		// params below.
		Request request = WSInvokeUtils.CreateNewRequest(mContext, GetQueryMsgListMethodName(mContext), null);
		// A fresh map replaces whatever params the new request already had, so only the keys put
		// here are sent.
		request.Args.params = new LinkedHashMap<String, Object>();
		request.Args.params.put("CusCode", ExitApplication.getInstance().getLoginUserInfo().getOrganizationInformation().CusCode);
		request.Args.params.put("UserId", request.UserId);
		request.Args.params.put("UserName", ExitApplication.getInstance().getLoginUserInfo().getSessionBean().getLoginUserName());
		// StartNum and EndNum go out as ints exactly as given by the caller.
		request.Args.params.put("StartNum", StartNum);
		request.Args.params.put("EndNum", EndNum);
		request.Args.params.put("QueryType", QueryType);
		WSInvokeThread webThread = new WSInvokeThread(handler, mContext, GetWebServiceUrl(mContext), GetWebServiceNamespace(mContext));
		webThread.setShowProgressDialog(false);
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("requestString", request.toString());
		String methodName = "InvokeServiceMethod";
		webThread.doStart(methodName, params);
	}
	
	//查询消息内容
	public static void GetMsgDetailThread(GetMsgDetailHandler.InvokeMsgDetailWSCallBack mListener,Context mContext,final String MessageGuid)
	{

		// This handler wraps the caller's callback rather than a Context, so results go to the
		// listener.
		GetMsgDetailHandler handler = new GetMsgDetailHandler(mListener);


		Request request = WSInvokeUtils.CreateNewRequest(mContext, GetQueryMsgDetailMethodName(mContext), null);
		request.Args.params = new LinkedHashMap<String, Object>();
		request.Args.params.put("MessageGuid", MessageGuid);
		request.Args.params.put("CusCode", ExitApplication.getInstance().getLoginUserInfo().getOrganizationInformation().CusCode);
		request.Args.params.put("UserId", request.UserId);
		request.Args.params.put("UserName", ExitApplication.getInstance().getLoginUserInfo().getSessionBean().getLoginUserName());
		WSInvokeThread webThread = new WSInvokeThread(handler, mContext, GetWebServiceUrl(mContext), GetWebServiceNamespace(mContext));
		// Unlike the count and list calls, the detail query shows a progress dialog.
		webThread.setShowProgressDialog(true);
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("requestString", request.toString());
		String methodName = "InvokeServiceMethod";
		webThread.doStart(methodName, params);
	}
	
	/**
	 * The method names, URL and namespace all come from string resources, so every call needs a
	 * Context.
	 */
	private static String GetCountUnReadMsgMethodName(Context mContext)
	{
		return mContext.getResources().getString(R.string.push_webmethod_msg_count);
	}

	private static String GetQueryMsgListMethodName(Context mContext)
	{
		return mContext.getResources().getString(R.string.push_webmethod_msg_list);
	}
	
	private static String GetQueryMsgDetailMethodName(Context mContext)
	{
		return mContext.getResources().getString(R.string.push_webmethod_msg_detail);
	}

	private static String GetWebServiceUrl(Context mContext)
	{
		return mContext.getResources().getString(R.string.push_webservice_url);
	}

	private static String GetWebServiceNamespace(Context mContext)
	{
		return mContext.getResources().getString(R.string.push_webservice_namespace);
	}


}
