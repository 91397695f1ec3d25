package com.misania.qsclient.msgpush;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.misania.qsclient.main.cache.UserCache;
import com.misania.qsclient.msgpush.entity.MessageBean;
import com.misania.qsclient.msgpush.entity.PushStatusBean;
import com.misania.qsclient.msgpush.handler.GetMsgDetailHandler;
import com.misania.qsclient.msgpush.manager.MsgPushManager;
import com.misania.sdk.manager.ActionBarManager;

import java.util.List;

import brisatro.belnedex.activity.R;

/**
 * 消息中心：账户状态与分页加载的消息列表，点击查看详细内容
 */
public class MsgPushMainActivity extends Activity implements GetMsgDetailHandler.InvokeMsgDetailWSCallBack {
	public static final int PAGE_SIZE = 10;
	public static final String QUERY_TYPE_ALL = "0";

	private ListView listView;
	private View headerView;
	private View footerView;
	private MsgAdapter adapter;
	private boolean loading = false;
	private boolean stalled = false;
	private int requestedPage = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msgpush_main);
		ActionBarManager.InitActionBarLeftReturn(this, "消息中心");
		listView = (ListView) findViewById(R.id.msgpush_main_msg_list);
		headerView = getLayoutInflater().inflate(R.layout.util_listview_head_processbar, listView, false);
		((TextView) headerView.findViewById(R.id.authuer_msg_head_txt_tip)).setText("正在刷新…");
		footerView = getLayoutInflater().inflate(R.layout.util_processbar_circle, listView, false);
		((TextView) footerView.findViewById(R.id.authuer_msg_txt_tip)).setText("正在加载…");
		listView.addHeaderView(headerView, null, false);
		listView.addFooterView(footerView, null, false);
		adapter = new MsgAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ShowMessage((MessageBean) parent.getItemAtPosition(position));
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					stalled = false;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (!stalled && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
					LoadNextPage();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		PushStatusBean status = UserCache.getInstance().getPushStatusInfo();
		if (status.isFirstResume()) {
			MsgPushManager.ClearCacheSubMsg();
			status.setFirstResume(false);
		}
		if (!loading) {
			OnGetMsgList();
			LoadNextPage();
		}
	}

	/**
	 * 未到最后一页时请求下一页
	 */
	public void LoadNextPage() {
		PushStatusBean status = UserCache.getInstance().getPushStatusInfo();
		if (loading || status.isLastPage()) {
			return;
		}
		loading = true;
		requestedPage = status.getPageNo();
		int startNum = status.getPageNo() * PAGE_SIZE + 1;
		MsgPushManager.QueryMsgListThread(this, QUERY_TYPE_ALL, startNum, startNum + PAGE_SIZE - 1);
	}

	/**
	 * 一页消息已加入缓存（或请求失败），刷新列表
	 */
	public void OnGetMsgList() {
		PushStatusBean status = UserCache.getInstance().getPushStatusInfo();
		stalled = loading && !status.isLastPage() && status.getPageNo() == requestedPage;
		loading = false;
		if (status.getPageNo() > 0) {
			listView.removeHeaderView(headerView);
		}
		if (status.isLastPage()) {
			listView.removeFooterView(footerView);
		}
		adapter.notifyDataSetChanged();
	}

	private void ShowMessage(MessageBean message) {
		message.setReadFlag("1");
		adapter.notifyDataSetChanged();
		if ("1".equals(message.getQueryDetailFlag())) {
			MsgPushManager.GetMsgDetailThread(this, this, message.getMsgId());
		} else {
			OnGetMsgDetail(message);
		}
	}

	@Override
	public void OnGetMsgDetail(MessageBean detail) {
		View view = getLayoutInflater().inflate(R.layout.msgpush_main_msg_detail, null);
		((TextView) view.findViewById(R.id.msgpush_main_msg_detail_title)).setText(detail.getMsgTitle());
		((TextView) view.findViewById(R.id.msgpush_main_msg_detail_date)).setText(detail.getSendDate());
		((TextView) view.findViewById(R.id.msgpush_main_msg_detail_content)).setText(detail.getMsgDesc());
		new AlertDialog.Builder(this).setView(view).setPositiveButton("确定", null).show();
	}

	@Override
	public Context getContext() {
		return this;
	}

	private static int GetIconResource(MessageBean message) {
		try {
			return Integer.parseInt(message.getMsgIcon());
		} catch (NumberFormatException e) {
			return "0".equals(message.getReadFlag()) ? R.drawable.authuser_message_left_icon_notice
					: R.drawable.authuser_message_left_icon_common;
		}
	}

	private class MsgAdapter extends BaseAdapter {
		private List<MessageBean> list() {
			return UserCache.getInstance().getPushStatusInfo().getSubMsgList();
		}

		@Override
		public int getCount() {
			return list().size();
		}

		@Override
		public Object getItem(int position) {
			return list().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.msgpush_main_msglist_item, parent, false);
			}
			MessageBean message = list().get(position);
			((ImageView) convertView.findViewById(R.id.msgpush_main_list_item_left_icon)).setImageResource(GetIconResource(message));
			convertView.findViewById(R.id.msgpush_main_list_item_title_icon)
					.setVisibility("0".equals(message.getReadFlag()) ? View.VISIBLE : View.INVISIBLE);
			((TextView) convertView.findViewById(R.id.msgpush_main_list_item_title_text)).setText(message.getMsgTitle());
			((TextView) convertView.findViewById(R.id.msgpush_main_list_item_datetime)).setText(message.getSendDate());
			((TextView) convertView.findViewById(R.id.msgpush_main_list_item_content)).setText(message.getMsgDesc());
			return convertView;
		}
	}
}
