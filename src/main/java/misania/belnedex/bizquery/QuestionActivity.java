/*
 * Runs a chat-style self-service Q&A screen. itemList holds one map per bubble, with a GUID, a
 * LOCATION of LEFT (server) or RIGHT (user), and a CONTENT. Sending a question adds a RIGHT bubble
 * and calls GetShowDataFromServer. That method joins the words of the question into a query key
 * and, when the reply comes back, adds a LEFT bubble. The bubble holds either a table of matching
 * questions or a plain message. Tapping a listed question opens QuestionDetailActivity with its
 * title and answer.
 */
package misania.belnedex.bizquery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.data.DataTable;
import com.android.webservice.GetWSResultHandler;
import com.android.webservice.Request;
import com.android.webservice.Response;
import com.android.webservice.WSInvokeThread;
import com.android.webservice.WSInvokeUtils;
import com.belnedex.manager.ActionBarManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import brisatro.belnedex.activity.R;

public class QuestionActivity extends Activity {
	
	TextView txtQes;
	Button btnSend;
	ListView lvQes;
	String serviceUrl;
	String serviceNamespace;
	String serviceMethodName;
	/**
	 * The backing list for the adapter. Each append must be followed by notifyDataSetChanged so
	 * the ListView sees it.
	 */
	List<Map<String, Object>> itemList;
	BizListViewAdapter mAdapter;
	
	/**
	 * These three are map keys for each bubble, not values.
	 */
	String GUID = "GUID";
	String LOCATION = "LOCATION";
	String CONTENT = "CONTENT";
	
	/**
	 * Each value marks a bubble's side and is also used as the tag of the inflated row view, to
	 * check whether a recycled view has the right layout.
	 */
	static final String LEFT_SERVER_ITEM = "LEFT";
	static final String RIGHT_USER_ITEM = "RIGHT";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bizquery_question_main);
		
		//设置左侧返回处理
		ActionBarManager.InitActionBarLeftReturn(this, "自助客服");
		
		//获取列表对象
		lvQes = (ListView)findViewById(R.id.question_main_listview);
		txtQes = (TextView)findViewById(R.id.question_main_question);
		btnSend = (Button)findViewById(R.id.question_main_send);
		
		//初始化信息列表，并添加提示信息
		itemList = new ArrayList<Map<String,Object>>();
		// The opening hint bubble is a server-side bubble with GUID "0".
		Map<String,Object> map = new HashMap<String,Object>();
		map.put(GUID, "0");
		map.put(LOCATION, LEFT_SERVER_ITEM);
		map.put(CONTENT, "请输入要查询的问题或关键字");
		itemList.add(map);
		
		//设置列表控制
		lvQes.setAdapter(mAdapter = new BizListViewAdapter());
		btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is trimmed, so input made only of spaces counts as empty and triggers
				// the "please enter a question" toast.
				String queryStr = txtQes.getText().toString().trim();
				if(queryStr != null && !queryStr.isEmpty()){
					
					Map<String,Object> map = new HashMap<String,Object>();
					// The GUID is the list size plus one. With only the hint present, the first
					// question gets "2".
					map.put(GUID, String.valueOf(itemList.size()+1));
					map.put(LOCATION, RIGHT_USER_ITEM);
					map.put(CONTENT, queryStr);
					itemList.add(map);
					mAdapter.notifyDataSetChanged();
					// Scrolls to the new last bubble. GetShowDataFromServer reads the text box
					// itself, so it must run before the box is cleared.
					lvQes.setSelection(lvQes.getCount() - 1);
					
					//加载服务器响应结果
					GetShowDataFromServer();
					
					//清空问题提问框
					txtQes.setText("");
				}else{
					Toast.makeText(QuestionActivity.this, "请输入查询问题！",Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		//获取服务器相关配置信息
		serviceUrl = getResources().getString(R.string.home_settings_ws_url);
		serviceNamespace = getResources().getString(R.string.home_settings_ws_namespace);
		serviceMethodName = getResources().getString(R.string.home_settings_wm_getquestion);		
	}

	/**
	 * Sends the text box content as a keyword query. No progress dialog is shown, and both success
	 * and failure append a LEFT bubble.
	 */
	protected void GetShowDataFromServer(){
		//初始化请求对象
		//加载问题信息
		String[] keys = txtQes.getText().toString().trim().split(" +");
		// Words split on runs of spaces are joined with "|". For example, "tax   refund" becomes
		// "tax|refund". Tabs are not separators.
		String qesContent = "";
		for(int i=0; i < keys.length; i++){
			qesContent = qesContent + keys[i] + (i==keys.length-1?"":"|");
		}
		Map<String, Object> queryParams = new HashMap<String, Object>();
		queryParams.put("BussType", "1");
		queryParams.put("QuestionId", "");
		queryParams.put("QueryKey", qesContent);
		Request request = WSInvokeUtils.CreateNewRequest(this, serviceMethodName, queryParams);
		
		//初始化结果处理对象
		GetWSResultHandler handler = new GetWSResultHandler(this, 
				new GetWSResultHandler.InvokeResultSuccessListener(){
					
					@Override
					public void OnGetServerSucResult(String methodName, Object res) {
						Response resultData = (Response)res;
						//显示内容
						Object o = null;
						// If the reply has a QUESTION table, the table itself becomes the bubble
						// content; otherwise the reply's ResultMessage text does.
						o = resultData.DataSet.ContainDataTable("QUESTION") ? resultData.DataSet.GetDataTable("QUESTION") : resultData.Info.ResultMessage;
						
						Map<String,Object> map = new HashMap<String,Object>();
						map.put(GUID, String.valueOf(itemList.size()+1));
						map.put(LOCATION, LEFT_SERVER_ITEM);
						map.put(CONTENT, o);
						itemList.add(map);
						mAdapter.notifyDataSetChanged();
						lvQes.setSelection(lvQes.getCount() - 1);
					}

					@Override
					public void UpdateCurrViewLayout(Object obj) {
					}
				}, 
				new GetWSResultHandler.InvokeResultFailListener(){
					@Override
					public void OnGetServerFailMsg(String methodName, String resMsg) {
						// A failed call still shows up in the chat, as a server bubble holding the
						// failure message.
						Map<String,Object> map = new HashMap<String,Object>();
						map.put(GUID, String.valueOf(itemList.size()+1));
						map.put(LOCATION, LEFT_SERVER_ITEM);
						map.put(CONTENT, resMsg);
						itemList.add(map);
						mAdapter.notifyDataSetChanged();
						lvQes.setSelection(lvQes.getCount() - 1);
					}
				});

		//执行服务请求操作
		WSInvokeThread webThread = new WSInvokeThread(handler, this, serviceUrl, serviceNamespace);
		webThread.setShowProgressDialog(false);
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("requestString", request.toString());
		String methodName = "InvokeServiceMethod";
		webThread.doStart(methodName, params);
	}
	
	/**
	 * Builds or reuses a server bubble. A table content becomes a heading plus one tappable,
	 * numbered row per question; any other content is shown as text through toString.
	 */
	@SuppressLint("InflateParams") 
	private View CreateItemLeft(View convertView, Map<String,Object> map){
		// The adapter uses a single view type, so a recycled view may be a user bubble. It is
		// reused only when its tag says LEFT.
		if(convertView == null || !convertView.getTag().equals(LEFT_SERVER_ITEM)){
			LayoutInflater mInflater= LayoutInflater.from(this);
			convertView = mInflater.inflate(R.layout.bizquery_question_main_item_left, null);
			convertView.setTag(LEFT_SERVER_ITEM);
		}
		LinearLayout llQes = (LinearLayout)convertView.findViewById(R.id.bizquery_question_item_left_qes_layout);
		// Clears rows left from the bubble this view showed before.
		llQes.removeAllViews();
		
		//填充内容
		if(map.get(CONTENT) instanceof DataTable){
			//组合问题列表
			LinearLayout title = CreateItemView(null, "请点击要查询的问题:", true, false);
		    llQes.addView(title);
			
			DataTable dt = (DataTable)map.get(CONTENT);
			// Rows are numbered from 1, as in "1、title". The separator line is shown under every
			// row but the last.
			for(int position=0; position < dt.Size(); position++){

				// Final so that the click listener can capture this row's title and answer.
				final Map<String,Object> row = dt.GetDataRow(position);
				LinearLayout item = CreateItemView(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							ShowDetail(row.get("QUES_TITLE").toString(), row.get("QUES_ANSWER").toString());
						}
					}, 
					String.valueOf(position+1) + "、" + row.get("QUES_TITLE").toString(), 
					(position != dt.Size()-1), 
					true);
			    llQes.addView(item);
			}
		}else{
			// For a string message, no line, no arrow and no click listener are used.
			LinearLayout content = CreateItemView(null, map.get(CONTENT).toString(), false, false);
		    llQes.addView(content);
		}
		
		return convertView;
	}
	
	/**
	 * Inflates one text line with an optional separator and arrow. The listener may be null for
	 * text that is not tappable.
	 */
	@SuppressLint("InflateParams")
	private LinearLayout CreateItemView(View.OnClickListener listener, String title, boolean showLine, boolean showArrow){
		LinearLayout ll = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.bizquery_question_main_item_left_listitem, null);
		TextView txt = (TextView)ll.findViewById(R.id.bizquery_question_item_left_content_listitemtext);
		View line = ll.findViewById(R.id.bizquery_question_item_left_content_line);
		ImageView arrow = (ImageView)ll.findViewById(R.id.bizquery_question_item_left_content_arrow);
		
		//设置信息
		txt.setText(title);
		txt.setOnClickListener(listener);

		//设置线条
		if(showLine){
			line.setVisibility(View.VISIBLE);
		}else{
			line.setVisibility(View.GONE);
		}
		
		if(showArrow){
			arrow.setVisibility(View.VISIBLE);
			// Tappable rows, those with an arrow, get white text. Others keep the layout's colour.
			txt.setTextColor(getResources().getColor(com.android.barcode.R.color.white));
		}else{
			// INVISIBLE rather than GONE keeps the arrow's space, so the text lines up across
			// rows.
			arrow.setVisibility(View.INVISIBLE);
		}
		
		return ll;
	}

	/**
	 * Builds or reuses a user bubble, with the same tag check as the server side.
	 */
	@SuppressLint("InflateParams") 
	private View CreateItemRight(View convertView, Map<String, Object> map) {
		if(convertView == null || !convertView.getTag().equals(RIGHT_USER_ITEM)){
			LayoutInflater mInflater = LayoutInflater.from(this);
			convertView = mInflater.inflate(R.layout.bizquery_question_main_item_right, null);
			convertView.setTag(RIGHT_USER_ITEM);
		}
		
		TextView txtTitle = (TextView)convertView.findViewById(R.id.bizquery_question_item_right_content);
		txtTitle.setText(map.get(CONTENT).toString());
		return convertView;
	}
	
	/**
	 * Passes title and answer under the key constants that QuestionDetailActivity reads.
	 */
	private void ShowDetail(String title, String desc) {
		//设置信息
		Intent intentHtmlView = new Intent(this, QuestionDetailActivity.class);
		intentHtmlView.putExtra(QuestionDetailActivity.HTML_TITLE, title);
		intentHtmlView.putExtra(QuestionDetailActivity.HTML_TEXT, desc);
		startActivity(intentHtmlView);
	}

	/**
	 * 列表项的自定义适配器
	 *
	 */
	public class BizListViewAdapter extends BaseAdapter {
		public int getCount() {
			return itemList.size();
		}

		public Object getItem(int position) {
			return itemList.get(position);
		}

		/**
		 * The position doubles as the id, since bubbles are only appended.
		 */
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Chooses the bubble layout from each map's LOCATION.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			Map<String,Object> map = itemList.get(position);
			if(map.get(LOCATION).toString().equals(LEFT_SERVER_ITEM)){
				convertView = CreateItemLeft(convertView, map);
			}else if(map.get(LOCATION).toString().equals(RIGHT_USER_ITEM)){
				convertView = CreateItemRight(convertView, map);
			}

			return convertView;
		}
	}
}
