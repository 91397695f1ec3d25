/*
 * Shows a partner page. onCreate reads web-service settings from string resources and starts the
 * partner query through WSInvokeThread with a progress dialog. On success it turns the THIRDPARTY
 * table of the response into PartnerBean items. The row whose org code is "0" becomes the banner
 * image above the list, and every other row fills the list bound by the inner adapter. Taps on a
 * list row, a row icon or the banner all go through ClickListener, which opens only links starting
 * with http: in the in-app web view.
 */
package misania.belnedex.bizquery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.data.DataTable;
import com.android.helper.ScreenHelper;
import com.android.image.AsyncImageLoader2;
import com.android.image.ImageLoadManager;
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
import java.util.Locale;
import java.util.Map;

import misania.belnedex.bizquery.entity.PartnerBean;
import misania.belnedex.bizquery.entity.PartnerFactory;
import misania.belnedex.web.MyWebviewActivity;

import brisatro.belnedex.activity.R;

public class BusinessPartnerActivity extends Activity {
    // 页面控件
    TextView txtNotice;
    ImageView ivBusiness;
    ListView lvPartner;

    /**
     * Holds the partner rows for the list. It stays null until a response with at least one row
     * arrives, and the adapter and the item click handler read it by position.
     */
    List<PartnerBean> itemList;
    /**
     * The org-code "0" entry shown as the banner. It stays null when the response has no such row,
     * and the banner is then left unset.
     */
    PartnerBean businessItem;

    String serviceUrl; // webservice服务地址
    String serviceNamespace; // webservice命名空间
    String serviceMethodName; // webservice方法名

    /**
     * One loader shared by the banner and by every list row icon.
     */
    AsyncImageLoader2 imageLoader = new AsyncImageLoader2();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bizquery_business_partner_main);
        txtNotice = (TextView) findViewById(R.id.business_main_content_text);
        lvPartner = (ListView) findViewById(R.id.business_main_parter_list);
        ivBusiness = (ImageView) findViewById(R.id.business_main_content_icon);

        // Order matters here: the service fields must be filled before the request is built and
        // the thread started, or the thread gets null URL, namespace and method.
        SetServiceInfo();
        GetShowDataFromServer();

        // 初始化Header
        ActionBarManager.InitActionBarLeftReturn(this, "口岸服务云招商");
    }

    /**
     * Only the method-name resource differs from the contact and handbook screens, which read the
     * same URL and namespace resources.
     */
    protected void SetServiceInfo() { // 设置默认参数，可从配置文件获取
        serviceUrl = getResources().getString(R.string.home_settings_ws_url);
        serviceNamespace = getResources().getString(R.string.home_settings_ws_namespace);
        serviceMethodName = getResources().getString(R.string.home_settings_wm_getpartner);
    }

    /*
     * 从服务器获取所有展示数据
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    protected void GetShowDataFromServer() {
        // 创建服务方法的Request
        Map<String, Object> queryParams = new HashMap<String, Object>();
        queryParams.put("BussType", "1"); // 固定值为1
        queryParams.put("OrgCode", ""); // 空值

        // Wraps the method name and parameters into a Request. Its string form is what gets sent,
        // under the key requestString.
        Request request = WSInvokeUtils.CreateNewRequest(this, serviceMethodName, queryParams);

        // 操作成功回掉函数
        GetWSResultHandler.InvokeResultSuccessListener invokerSucListener = new GetWSResultHandler.InvokeResultSuccessListener() {
            @Override
            public void OnGetServerSucResult(String methodName, Object wsResult) {
                // The result is cast to Response, and ShowQueryResult then drives everything that
                // appears on screen.
                ShowQueryResult((Response) wsResult);
            }

            @Override
            public void UpdateCurrViewLayout(Object wsResult) {
                // does nothing
            }
        };

        GetWSResultHandler handler = new GetWSResultHandler(this, invokerSucListener, null);

        // 下面的是服务调用的启动
        WSInvokeThread webThread = new WSInvokeThread(handler, this, serviceUrl, serviceNamespace);
        webThread.setShowProgressDialog(true); // 在调用后，访问服务前显示
        Map parameters = new LinkedHashMap();
        parameters.put("requestString", request.toString());
        // Calls the generic InvokeServiceMethod operation. The partner method itself travels
        // inside requestString.
        webThread.doStart("InvokeServiceMethod", parameters);
    }

    private void ShowQueryResult(Response res) {
        // 第一步：转换成本地ItemList
        ConvertRes2ItemList(res);
        // ConvertRes2ItemList leaves itemList null when the table is missing or empty, after
        // showing a toast, so nothing gets bound.
        if (itemList == null) {
            return;
        }

        // 第二步初始化ListView页面
        lvPartner.setAdapter(new BizListViewAdapter());
        // ListView点击事件监听函数
        lvPartner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes itemList directly. That list holds only the non-banner rows, so
                // the banner entry never shifts list positions.
                PartnerBean item = itemList.get(position);

                ClickListener(item.getOrgLink());
            }
        });
        // A response without an org-code "0" row still shows the list but leaves the banner image
        // unset.
        if (businessItem == null) {
            return;
        }
        // Show创新招商项
        int width = ScreenHelper.GetScreenWidth(this);
        ViewGroup.LayoutParams lp = ivBusiness.getLayoutParams();
        // Keeps the banner at the image's 638:359 ratio. For a 1080 px wide screen, 1080*359/638
        // gives 607 px. Multiplying first matters, because 359/638 in integer math is 0.
        lp.height = (width * 359 / 638); // 根据给出的图片大小计算出;638/359 这两个图片长和宽确定的
        ImageLoadManager.InitImageViewShow(ivBusiness, this, imageLoader, businessItem.getOrgIconLocalPath(),
                businessItem.getOrgIconLink());
        ivBusiness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickListener(businessItem.getOrgLink());
            }
        });
    }

    /**
     * The check runs on an upper-cased copy, so http: matches in any letter case. A link with any
     * other prefix, https: included, is ignored without a message.
     */
    private void ClickListener(String clickLink) {
        // 打开链接内容，URL为http开头；
        if (clickLink.toUpperCase(Locale.getDefault()).startsWith("HTTP:")) { // html站点
            Intent intentWebView = new Intent(this, MyWebviewActivity.class);
            intentWebView.putExtra("OPEN_URL", clickLink);
            startActivity(intentWebView);
        }
    }

    /*
     * 将获得的DataTable结果转换成List
     */
    private void ConvertRes2ItemList(Response res) {
        // A missing or empty THIRDPARTY table shows a toast and returns without touching itemList
        // or businessItem.
        DataTable dtContact = res.DataSet.GetDataTable("THIRDPARTY");
        if (dtContact == null || dtContact.Size() == 0) {
            Toast.makeText(this, "获取合作伙伴信息失败！", Toast.LENGTH_SHORT).show();
            return;
        }
        // A fresh list is made on each call, so a repeated response does not append duplicates.
        itemList = new ArrayList<PartnerBean>();
        // 变换itemList
        for (int index = 0; index < dtContact.Size(); index++) {
            PartnerBean item = PartnerFactory.CreatePartnerBean(this, dtContact.GetDataRow(index));
            // 编号0为招商项，其余为合作伙伴
            if (item.getOrgCode().equals("0")) {
                businessItem = item; // 招商区域信息
            } else {
                itemList.add(item);
            }
        }
    }

    /*
     * <b>合作伙伴列表适配器</b>
     * 
     */
    public class BizListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Counts only itemList, which excludes the banner row.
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
            // A row is inflated only when there is none to recycle. A reused row already carries
            // its holder in the tag.
            if (convertView == null) {
                convertView = BizItem2ViewHolder.GetItemView(parent, BusinessPartnerActivity.this);
            }
            BizItem2ViewHolder holder = (BizItem2ViewHolder) convertView.getTag();
            // Visibility is reset on every bind because a recycled row may carry any earlier
            // state. Here each row shows only the icon and the title.
            holder.txtTitle.setVisibility(View.VISIBLE);
            holder.btnIcon.setVisibility(View.VISIBLE);
            holder.txtClick.setVisibility(View.GONE);
            holder.txtDesc.setVisibility(View.GONE);
            holder.txtDescExpand.setVisibility(View.GONE);

            final PartnerBean item = itemList.get(position);

            ImageLoadManager.InitImageViewShow(holder.btnIcon, BusinessPartnerActivity.this, imageLoader, item.getOrgIconLocalPath(), item.getOrgIconLink());

            holder.txtTitle.setText(item.getOrgName());
            holder.txtDesc.setText(item.getOrgDesc() + "\r\n");
            // A new icon listener on each bind replaces the recycled row's old one, so a tap opens
            // this item's link.
            holder.btnIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickListener(item.getOrgLink());
                }
            });

            // Sizes the icon in pixels from the screen density. At density 2.0 it becomes 50*2.0 =
            // 100 px high and 120*2.0 = 240 px wide.
            float dpi = ScreenHelper.GetScreenDensity(BusinessPartnerActivity.this);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.layoutContentColumn.getLayoutParams();
            // The column fills the row height and is centred vertically, since the hidden second
            // row leaves only the title.
            lp.height = LinearLayout.LayoutParams.MATCH_PARENT; // -1信息Row总高度
            holder.layoutContentColumn.setGravity(Gravity.CENTER_VERTICAL);
            holder.layoutSecondRow.setVisibility(View.GONE);
            holder.btnIcon.getLayoutParams().height = (int) (50f * dpi);
            holder.btnIcon.getLayoutParams().width = (int) (120f * dpi);
            holder.btnIcon.setPadding(0, 0, 0, 0);

            return convertView;
        }
    }

}
