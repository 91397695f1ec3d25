/*
 * Builds the home page from a list of HomeItemBean settings: advertisement items fill an
 * auto-rotating pager, and application items fill one templated layout per row number.
 * GetHomeSettings either renders settings already stored on the device and then asks the server
 * for a version check, or, when nothing is stored, requests the full settings. Both server calls
 * report to OnGetServerSucResult through the GetWSResultHandler created in onCreateView. That
 * method fetches fresh settings when the version check calls for it, and otherwise rebuilds
 * itemList, saves it and redraws. itemList is the state every layout helper reads, and the pager
 * timer is paused in onStop and restarted in onResume.
 */
package misania.belnedex.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.data.DataTable;
import com.android.helper.ScreenHelper;
import com.android.image.AsyncImageLoader2;
import com.android.userview.MyViewPager;
import com.android.webservice.GetWSResultHandler;
import com.android.webservice.Response;
import com.belnedex.manager.QsFileManager;
import com.belnedex.manager.VersionManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import misania.belnedex.home.entity.HomeItemBean;
import misania.belnedex.home.entity.HomeItemFactory;

import brisatro.belnedex.activity.R;

public class HomePageFragment extends Fragment implements GetWSResultHandler.InvokeResultSuccessListener {
    Context mContext;
    /**
     * Created in onCreateView with this fragment as the success listener, so every server reply
     * started here arrives in OnGetServerSucResult.
     */
    Handler handler;

    LinearLayout appView;// 应用栏
    LinearLayout adView;// 广告栏

    // 广告循环播放
    MyViewPager pager;

    AsyncImageLoader2 imageLoader;

    /**
     * Current settings; null until loaded from disk or server, and read by GetMaxRowNum,
     * ItemFilter and UpdateViewBySettings.
     */
    List<HomeItemBean> itemList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 获取页面资源
        mContext = getActivity();

        // 初始化
        handler = new GetWSResultHandler(mContext, this, null);
        imageLoader = new AsyncImageLoader2();

        View rootView = inflater.inflate(R.layout.home_mainpage, container,
                false);

        // 获取资源
        appView = (LinearLayout) rootView
                .findViewById(R.id.main_firstpage_app);
        adView = (LinearLayout) rootView.findViewById(R.id.main_firstpage_ad);

        int width = ScreenHelper.GetScreenWidth(mContext);
        ViewGroup.LayoutParams par = adView.getLayoutParams();
        // The layout params object is changed in place before the first layout pass, giving the ad
        // strip a fixed 5:1 ratio; for example a 1080-pixel-wide screen gets a 216-pixel-high
        // strip.
        par.height = width / 5;

        // 构造应用图标,并加载数据
        GetHomeSettings();

        return rootView;
    }

    // -----------------新版首页配置-----------------//

    /**
     * 获取配置数据
     */
    private void GetHomeSettings() {

        // 本地没有配置数据时从服务器获取
        if (!QsFileManager.IsHasLocalSettings(mContext,
                QsFileManager.HomeFileName, HomeItemBean.class)) {
            // 获取服务器资源
            HomeSettingsManager.GetServerSettings(mContext, handler, false);// 请求服务器，保存最新数据至本地，并更新APP和AD
        } else {
            // 获取资源
            itemList = (List<HomeItemBean>) QsFileManager.GetSettings(mContext,
                    QsFileManager.HomeFileName, HomeItemBean.class);
            // 更新视图
            UpdateViewBySettings();
            // 检测服务器版本号 更新
            HomeSettingsManager.StartCheckUpdate(mContext, handler);
        }
    }

    /**
     * Rebuilds both containers from itemList; an empty or null list returns early and leaves the
     * views already on screen untouched.
     */
    public void UpdateViewBySettings() {

        if (itemList == null || itemList.size() == 0) {

            return;
        }

        // 清空之前的布局
        adView.removeAllViews();
        // Both containers are emptied first because this runs again after every server refresh and
        // would otherwise add duplicate rows and pagers.
        appView.removeAllViews();

        Log.e("UpdateViewBySettings", "itemList" + itemList.size());

        // 构造布局
        int rowCount = this.GetMaxRowNum();

        // 构造布局APP
        for (int i = 1; i <= rowCount; i++) {
            // Rows are numbered from 1, so row 0 (the AD row) is never laid out here; with APP
            // rows 1, 2 and 3 the loop runs three times, and a number that has no APP items is
            // skipped.
            List<HomeItemBean> gridItems = this.ItemFilter(HomeSettingsUtils.IconType.APP,
                    String.valueOf(i));
            if (!gridItems.isEmpty())
                this.AddAppView(gridItems);
        }
        appView.postInvalidate();

        // 构造布局AD
        List<HomeItemBean> adItems = this.ItemFilter(HomeSettingsUtils.IconType.AD, "0");
        // Called even when there are no AD items, in which case a pager with no pages is added.
        this.AddAdView(adItems);
        adView.postInvalidate();

    }

    /**
     * 将图标添加视图
     *
     * @param items 图标配置
     */
    private void AddAdView(List<HomeItemBean> items) {

        List<View> adViews = new ArrayList<View>();

        for (int i = 0; i < items.size(); i++) {

            ImageView iv = new ImageView(mContext);
            iv.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            HomeSettingsManager.SetImageViewDefault(mContext, items.get(i), iv,
                    imageLoader);

            adViews.add(iv);

        }
        // The old pager's timer is stopped before the field is replaced, otherwise it would keep
        // its timer running after losing its reference.
        if (pager != null)
            pager.stopTimer();
        pager = new MyViewPager(mContext, adViews);
        // 设置自动播放时间
        pager.SetAutoChangeTimer(5000);
        pager.startTimer();
        adView.addView(pager);
    }

    /**
     * 将图标添加视图
     *
     * @param items 图标配置
     */
    private void AddAppView(List<HomeItemBean> items) {

        // 加载模板 根据类型选择模板
        @SuppressWarnings("rawtypes")
        TempletViewLayout gridView = new TempletViewLayout(this, items,
                this.getTempletLayout(items.get(0).getTemplet()));

        // 加入布局
        gridView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // 添加布局
        appView.addView(gridView);
    }

    /**
     * 判断布局模板
     *
     * @param templet
     * @return
     */
    private int getTempletLayout(String templet) {

        int returnValue;
        // Compares against the string codes in HomeSettingsUtils.Templet; any other code,
        // including the AD code, falls through to the one-item layout.
        if (templet.equals(HomeSettingsUtils.Templet.GRID)) {

            returnValue = R.layout.home_templet_grid;
        } else if (templet.equals(HomeSettingsUtils.Templet.FOUR)) {

            returnValue = R.layout.home_templet_four;
        } else if (templet.equals(HomeSettingsUtils.Templet.THREE_LEFT)) {

            returnValue = R.layout.home_templet_three_left;
        } else if (templet.equals(HomeSettingsUtils.Templet.THREE_RIGHT)) {

            returnValue = R.layout.home_templet_three_right;
        } else if (templet.equals(HomeSettingsUtils.Templet.TWO)) {

            returnValue = R.layout.home_templet_two;
        } else {

            returnValue = R.layout.home_templet_one;
        }
        return returnValue;
    }

    /**
     * 筛选出布局的数据
     *
     * @param type  布局类别AD,APP,OTHER
     * @param rowNo 所在行数
     * @return
     */
    private List<HomeItemBean> ItemFilter(String type, String rowNo) {

        List<HomeItemBean> itemFilter = new ArrayList<HomeItemBean>();

        for (int i = 0; i < this.itemList.size(); i++) {
            HomeItemBean bean = this.itemList.get(i);
            // Matching is by exact string, so a row order stored as "01" would not match the "1"
            // produced by String.valueOf in the caller.
            if (bean.getType().equals(type) && bean.getRowOrder().equals(rowNo)) {
                itemFilter.add(bean);
            }
        }

        return this.ItemSort(itemFilter);
    }

    /**
     * 模板内数据排序
     *
     * @param itemFilter
     * @return
     */
    private List<HomeItemBean> ItemSort(List<HomeItemBean> itemFilter) {

        Object[] array = itemFilter.toArray();
        // Sorts with HomeItemBean's natural ordering (its compareTo); Arrays.sort on objects is
        // stable, so equal items keep their order in itemList.
        Arrays.sort(array);

        List<HomeItemBean> arrayList = new ArrayList<HomeItemBean>();
        for (int i = 0; i < array.length; i++) {
            arrayList.add((HomeItemBean) array[i]);
        }

        return arrayList;
    }

    /**
     * 取得所有数据中的最大生效行数
     *
     * @return
     */
    private int GetMaxRowNum() {
        int rownum = 0;
        for (int i = 0; i < itemList.size(); i++) {
            HomeItemBean bean = itemList.get(i);
            // Row orders are parsed as integers, so a non-numeric value throws
            // NumberFormatException out of this method and out of UpdateViewBySettings; with only
            // AD items the result is 0 and no APP row is built.
            if (Integer.parseInt(bean.getRowOrder()) > rownum) {
                rownum = Integer.parseInt(bean.getRowOrder());
            }
        }
        return rownum;
    }

    /* 实现监听接口 */
    @Override
    public void OnGetServerSucResult(String methodName, Object obj) {

        String serviceMethodName = mContext.getResources().getString(
                R.string.home_settings_wm_checkupdate);
        // The version-check reply is recognised by its method name; every other name is treated as
        // a settings reply, which GetServerSettings requests through the generic
        // InvokeServiceMethod.
        if (serviceMethodName.equals(methodName)) {

            // 检测更新
            if (VersionManager.CheckHomeVersion(mContext, obj)) {// 需要更新
                // true runs the fetch without a progress dialog, because the stored settings are
                // already on screen.
                HomeSettingsManager.GetServerSettings(mContext, handler, true);//获取新数据
            }

        } else {// 获取的数据
            Response res = (Response) obj;
            DataTable dtAD = res.DataSet.GetDataTable("ADVERTISEMENT");// 获取格式已经转换
            DataTable dtAPP = res.DataSet.GetDataTable("COLUMN");// 获取格式已经转换

            // 判断返回数据是否为空
            if (dtAD == null || dtAD.Size() == 0 || dtAPP == null
                    || dtAPP.Size() == 0) {

                return;
            }

            if (itemList != null) {
                itemList.clear();
                itemList = null;
            }

            itemList = new ArrayList<HomeItemBean>();


            // 获取广告数据
            for (int i = 0; i < dtAD.Size(); i++) {

                Map<String, Object> row = dtAD.GetDataRow(i);

                HomeItemBean item = HomeItemFactory.CreateHomeItemBeanByAD(
                        mContext, handler, row);

                // Rows the factory cannot turn into an item come back as null and are skipped; AD
                // items are added before APP items, which ItemSort keeps for equal items.
                if (item != null) {

                    itemList.add(item);
                }
            }

            // 获取应用数据
            for (int i = 0; i < dtAPP.Size(); i++) {

                Map<String, Object> row = dtAPP.GetDataRow(i);

                HomeItemBean item = HomeItemFactory.CreateHomeItemBeanByAPP(
                        mContext, handler, row);

                if (item != null) {

                    itemList.add(item);
                }
            }
            // The list is saved before redrawing, so the next GetHomeSettings finds local settings
            // and takes the check-update path.
            QsFileManager.SaveSettings(mContext, itemList,
                    QsFileManager.HomeFileName);

            // 隐式垃圾回收
            System.gc();

            // 更新配置
            UpdateViewBySettings();
        }

    }

    @Override
    public void UpdateCurrViewLayout(Object obj) {
        // do nothing
    }

    // 隐藏时候停止计时器
    @Override
    public void onStop() {
        super.onStop();
        // The try block keeps an exception thrown while stopping the timer, including one when no
        // pager has been built yet, from leaving onStop.
        try {
            // 停止计时器
            pager.stopTimer();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 当用户重新回来，重新开始计时器。
    @Override
    public void onResume() {
        super.onResume();
        try {
            // pager stays null until the first AD layout is built, so the first resume before any
            // settings are loaded starts nothing.
            if (pager != null)
                pager.startTimer();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public AsyncImageLoader2 getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(AsyncImageLoader2 imageLoader) {
        this.imageLoader = imageLoader;
    }
}
