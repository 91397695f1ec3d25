/*
 * Runs a chat-style self-service question screen, keeping every bubble in itemList as a map with
 * GUID, LOCATION and CONTENT keys. Tapping send appends the user's text as a right-side entry,
 * then GetShowDataFromServer re-reads the same text box to build a keyword query and starts a
 * WSInvokeThread. The success or fail listener then appends a left-side reply. BizListViewAdapter
 * renders each entry by its LOCATION: a left entry shows either plain text or a numbered list of
 * question rows from a DataTable, and tapping a row opens QuestionDetailActivity.
 */
package com.misania.qsclient.bizquery;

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

import brisatro.belnedex.activity.R;
import com.misania.library.ws.DataTable;
import com.misania.library.ws.GetWSResultHandler;
import com.misania.library.ws.Request;
import com.misania.library.ws.Response;
import com.misania.library.ws.WSInvokeThread;
import com.misania.library.ws.WSInvokeUtils;
import com.misania.sdk.manager.ActionBarManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 自助客服(问题导航)
 */
public class QuestionActivity extends Activity {
    /**
     * LOCATION values for server and user bubbles; the same strings are set as view tags so a
     * recycled row is reused only for the same side.
     */
    static final String LEFT_SERVER_ITEM = "LEFT";
    static final String RIGHT_USER_ITEM = "RIGHT";
    /**
     * Map keys shared by every itemList entry; CONTENT holds either a String or a DataTable.
     */
    String GUID = "GUID";
    String LOCATION = "LOCATION";
    String CONTENT = "CONTENT";

    BizListViewAdapter mAdapter;
    /**
     * Backing list shared by the adapter, the send handler and both result listeners; each of them
     * appends an entry and then calls notifyDataSetChanged.
     */
    List<Map<String, Object>> itemList;
    ListView lvQes;
    TextView txtQes;
    Button btnSend;

    /**
     * Read from string resources at the end of onCreate, before any send can reach
     * GetShowDataFromServer.
     */
    String serviceUrl;
    String serviceNamespace;
    String serviceMethodName;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bizquery_question_main);

        ActionBarManager.InitActionBarLeftReturn(this, "自助客服");

        lvQes = (ListView) findViewById(brisatro.belnedex.activity.R.id.question_main_listview);
        txtQes = (TextView) findViewById(brisatro.belnedex.activity.R.id.question_main_question);
        btnSend = (Button) findViewById(brisatro.belnedex.activity.R.id.question_main_send);

        // Seeds the list with a server-side prompt under GUID "0", so the screen is never empty
        // and later GUIDs start at "2".
        itemList = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put(GUID, "0");
        map.put(LOCATION, QuestionActivity.LEFT_SERVER_ITEM);
        map.put(CONTENT, "请输入要查询的问题或关键字");
        itemList.add(map);

        lvQes.setAdapter(mAdapter = new BizListViewAdapter());

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String queryStr = txtQes.getText().toString().trim();
                if (queryStr != null && !queryStr.isEmpty()) {
                    Map<String, Object> map = new HashMap<>();
                    // GUID is the list size plus one; with only the prompt present the size is 1,
                    // so this entry gets "2".
                    map.put(GUID, String.valueOf(itemList.size() + 1));
                    map.put(LOCATION, QuestionActivity.RIGHT_USER_ITEM);
                    map.put(CONTENT, queryStr);
                    itemList.add(map);

                    mAdapter.notifyDataSetChanged();
                    // Scrolls to the newest bubble, the one just added.
                    lvQes.setSelection(lvQes.getCount() - 1);

                    // Must run before the text box is cleared, because the query is rebuilt from
                    // txtQes and not from queryStr.
                    GetShowDataFromServer();
                    txtQes.setText("");
                } else {
                    Toast.makeText(QuestionActivity.this, "请输入查询问题！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        serviceUrl = getResources().getString(brisatro.belnedex.activity.R.string.home_settings_ws_url);
        serviceNamespace = getResources().getString(brisatro.belnedex.activity.R.string.home_settings_ws_namespace);
        serviceMethodName = getResources().getString(brisatro.belnedex.activity.R.string.home_settings_wm_getquestion);
    }

    /**
     * 从服务器查询信息
     */
    protected void GetShowDataFromServer() {
        // The trimmed input is split on runs of whitespace and joined with "|". For example,
        // "tax refund" becomes "tax|refund".
        String[] keys = txtQes.getText().toString().trim().split("\\s+");
        String qesContent = "";
        for (int i = 0; i < keys.length; i++) {
            qesContent += keys[i] + (i == keys.length - 1 ? "" : "|");
        }

        // BussType "1" with an empty QuestionId marks a keyword search; QueryKey carries the
        // "|"-joined keywords.
        Map<String, Object> queryParams = new HashMap<>();
        queryParams.put("BussType", "1");
        queryParams.put("QuestionId", "");
        queryParams.put("QueryKey", qesContent);
        // The business method name goes inside the request, which is then sent as one
        // "requestString" argument to the generic InvokeServiceMethod call.
        Request request = WSInvokeUtils.CreateNewRequest(this, serviceMethodName, queryParams);

        GetWSResultHandler handler = new GetWSResultHandler(this, new SuccessListener(), new FailListener());

        WSInvokeThread webThread = new WSInvokeThread(handler, this, serviceUrl, serviceNamespace);
        // The reply arrives as a new bubble, so no blocking progress dialog is shown.
        webThread.setShowProgressDialog(false);
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("requestString", request.toString());

        String methodName = "InvokeServiceMethod";
        webThread.doStart(methodName, params);
    }

    /**
     * 请求成功
     */
    private class SuccessListener implements GetWSResultHandler.InvokeResultSuccessListener {
        @Override
        public void UpdateCurrViewLayout(Object obj) {
        }

        @Override
        public void OnGetServerSucResult(String bizMethodName, Object resObj) {
            Response res = (Response) resObj;

            Object o;
            // When the response holds a QUESTION table, the table itself becomes CONTENT and
            // CreateItemLeft draws it as a clickable list. Otherwise the text of
            // Info.ResultMessage is shown.
            if (res.DataSet.ContainDataTable("QUESTION")) {
                DataTable dt = res.DataSet.GetDataTable("QUESTION");
                o = dt;
            } else {
                o = res.Info.ResultMessage;
            }

            Map<String, Object> map = new HashMap<>();
            map.put(GUID, String.valueOf(itemList.size() + 1));
            map.put(LOCATION, QuestionActivity.LEFT_SERVER_ITEM);
            map.put(CONTENT, o);
            itemList.add(map);

            mAdapter.notifyDataSetChanged();
            lvQes.setSelection(lvQes.getCount() - 1);
        }
    }

    /**
     * 请求失败
     */
    private class FailListener implements GetWSResultHandler.InvokeResultFailListener {
        @Override
        public void OnGetServerFailMsg(String bizMethodName, String resMsg) {
            // A failure message is shown as an ordinary server bubble, so the conversation
            // continues.
            Map<String, Object> map = new HashMap<>();
            map.put(GUID, String.valueOf(itemList.size() + 1));
            map.put(LOCATION, QuestionActivity.LEFT_SERVER_ITEM);
            map.put(CONTENT, resMsg);
            itemList.add(map);

            mAdapter.notifyDataSetChanged();
            lvQes.setSelection(lvQes.getCount() - 1);
        }
    }

    /**
     * Renders itemList; the item ID is simply the position.
     */
    public class BizListViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return itemList.size();
        }

        @Override
        public Object getItem(int position) {
            return itemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Map<String, Object> map = itemList.get(position);

            // Chooses the row builder by LOCATION. Each entry added in this class uses one of the
            // two values, so one branch always applies.
            if (map.get(QuestionActivity.this.LOCATION).toString().equals(QuestionActivity.LEFT_SERVER_ITEM)) {
                convertView = QuestionActivity.this.CreateItemLeft(convertView, map);
            } else if (map.get(QuestionActivity.this.LOCATION).toString().equals(QuestionActivity.RIGHT_USER_ITEM)) {
                convertView = QuestionActivity.this.CreateItemRight(convertView, map);
            }
            return convertView;
        }
    }

    @SuppressLint("InflateParams")
    private View CreateItemLeft(View convertView, Map<String, Object> map) {
        // A recycled view is reused only if its tag says it is a left bubble; a right bubble's
        // view is replaced by a fresh inflation.
        if (convertView == null || !convertView.getTag().equals(QuestionActivity.LEFT_SERVER_ITEM)) {
            convertView = LayoutInflater.from(this).inflate(R.layout.bizquery_question_main_item_left, null);
            convertView.setTag(QuestionActivity.LEFT_SERVER_ITEM);
        }

        LinearLayout llQes = (LinearLayout) convertView.findViewById(brisatro.belnedex.activity.R.id.bizquery_question_item_left_qes_layout);
        // Clears the rows of the previous entry, since the container may come from a recycled
        // view.
        llQes.removeAllViews();
        if (map.get(CONTENT) instanceof DataTable) {
            // Header row: no click listener, no divider and no arrow.
            LinearLayout title = CreateItemView(null, "请点击要查询的问题:", true, false);
            llQes.addView(title);

            DataTable dt = (DataTable) map.get(CONTENT);
            for (int position = 0; position < dt.Size(); position++) {
                // The row is captured per iteration, so each click listener opens the detail for
                // its own question.
                final Map<String, Object> row = dt.GetDataRow(position);
                LinearLayout item = CreateItemView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShowDetail(row.get("QUES_TITLE").toString(), row.get("QUES_ANSWER").toString());
                    }
                }, String.valueOf(position + 1) + "、" + row.get("QUES_TITLE").toString(), position != dt.Size() - 1, true);
                llQes.addView(item);
            }
        } else {
            LinearLayout content = CreateItemView(null, map.get(CONTENT).toString(), false, false);
            llQes.addView(content);
        }

        return convertView;
    }

    @SuppressLint("InflateParams")
    private LinearLayout CreateItemView(View.OnClickListener listener, String title, boolean showLine, boolean showArrow) {
        LinearLayout ll = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.bizquery_question_main_item_left_listitem, null);
        TextView txt = (TextView) ll.findViewById(brisatro.belnedex.activity.R.id.bizquery_question_item_left_content_listitemtext);
        View line = ll.findViewById(brisatro.belnedex.activity.R.id.bizquery_question_item_left_content_line);
        ImageView arrow = (ImageView) ll.findViewById(brisatro.belnedex.activity.R.id.bizquery_question_item_left_content_arrow);

        txt.setText(title);
        txt.setOnClickListener(listener);
        if (showLine) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }
        if (showArrow) {
            arrow.setVisibility(View.VISIBLE);
            txt.setTextColor(getResources().getColor(com.android.barcode.R.color.white));
        } else {
            arrow.setVisibility(View.INVISIBLE);
        }

        return ll;
    }

    @SuppressLint("InflateParams")
    private View CreateItemRight(View convertView, Map<String, Object> map) {
        // Same tag-based reuse as CreateItemLeft, but for user bubbles, which always hold plain
        // text.
        if (convertView == null || !convertView.getTag().equals(QuestionActivity.RIGHT_USER_ITEM)) {
            convertView = LayoutInflater.from(this).inflate(R.layout.bizquery_question_main_item_right, null);
            convertView.setTag(QuestionActivity.RIGHT_USER_ITEM);
        }

        TextView txtTitle = (TextView) convertView.findViewById(brisatro.belnedex.activity.R.id.bizquery_question_item_right_content);
        txtTitle.setText(map.get(CONTENT).toString());
        return convertView;
    }

    /**
     * Passes title and answer as extras under the keys that QuestionDetailActivity reads.
     */
    private void ShowDetail(String title, String desc) {
        Intent intentHtmlView = new Intent(this, QuestionDetailActivity.class);
        intentHtmlView.putExtra(QuestionDetailActivity.HTML_TITLE, title);
        intentHtmlView.putExtra(QuestionDetailActivity.HTML_TEXT, desc);
        this.startActivity(intentHtmlView);
    }
}
